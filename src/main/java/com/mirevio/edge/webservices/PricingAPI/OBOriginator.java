/*
 * Maps an originator record between a ksoap2 SoapObject and typed public Java fields, so ksoap2
 * can read and write it through the KvmSerializable interface. The SoapObject constructor reads
 * each named property, parsing text primitives or taking values that are already typed, and leaves
 * any absent or unrecognized property at its Java default. For outgoing data, ksoap2 walks indices
 * 0 to getPropertyCount()-1. For each index it asks getPropertyInfo for the name and type and
 * getProperty for the value, so those three methods must keep the same fourteen-slot index order.
 * Several values are paired with a ...Specified boolean that is carried as a separate property.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class OBOriginator implements KvmSerializable {

    /**
     * Fields are public and are filled either by the SoapObject constructor or by direct
     * assignment from callers. Each ...Specified boolean is stored and sent as its own property,
     * and nothing in this class sets it when its partner value is assigned.
     */
    public int businessChannelId;
    public boolean businessChannelIdSpecified;
    public String businessChannelName;
    public int duplicateCount;
    public boolean duplicateCountSpecified;
    public int edgeUserId;
    public boolean edgeUserIdSpecified;
    public String email;
    public String firstName;
    public boolean hasLogin;
    public boolean hasLoginSpecified;
    public String lastName;
    public int originatorId;
    public boolean originatorIdSpecified;

    /**
     * Leaves every int at 0, every boolean at false and every string at null until callers assign
     * fields directly.
     */
    public OBOriginator()
    {
    }

    /**
     * A field is copied only when hasProperty reports it, so fields missing from the response keep
     * their defaults. Each block touches one field, so their order has no effect on the result.
     */
    public OBOriginator(SoapObject soapObject)
    {
        // A null SoapObject yields an object identical to one from the no-argument constructor.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("businessChannelId"))        {
            Object obj = soapObject.getProperty("businessChannelId");
            // The exact-class test means a subclass of SoapPrimitive skips this branch and falls
            // through to the instanceof check. Text "42" parses to 42, while non-numeric or empty
            // text makes Integer.parseInt throw NumberFormatException out of the constructor, so
            // no object is produced at all.
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                businessChannelId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number)
            {
                businessChannelId = (int)obj;
            }
        }
        if (soapObject.hasProperty("businessChannelIdSpecified"))        {
            Object obj = soapObject.getProperty("businessChannelIdSpecified");
            // Boolean.parseBoolean gives true only for the text "true" in any letter case. Text
            // such as "1", "yes" or an empty string gives false, and no exception is thrown.
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                businessChannelIdSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean)
            {
                businessChannelIdSpecified = (boolean)obj;
            }
        }
        if (soapObject.hasProperty("businessChannelName"))        {
            Object obj = soapObject.getProperty("businessChannelName");
            // For strings, the primitive's toString text is stored unchanged. A property that is
            // present but holds null leaves the field null.
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                businessChannelName = j.toString();
            }
            else if (obj!= null && obj instanceof String)
            {
                businessChannelName = (String)obj;
            }
        }
        if (soapObject.hasProperty("duplicateCount"))        {
            Object obj = soapObject.getProperty("duplicateCount");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                duplicateCount = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number)
            {
                duplicateCount = (int)obj;
            }
        }
        if (soapObject.hasProperty("duplicateCountSpecified"))        {
            Object obj = soapObject.getProperty("duplicateCountSpecified");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                duplicateCountSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean)
            {
                duplicateCountSpecified = (boolean)obj;
            }
        }
        if (soapObject.hasProperty("edgeUserId"))        {
            Object obj = soapObject.getProperty("edgeUserId");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                edgeUserId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number)
            {
                edgeUserId = (int)obj;
            }
        }
        if (soapObject.hasProperty("edgeUserIdSpecified"))        {
            Object obj = soapObject.getProperty("edgeUserIdSpecified");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                edgeUserIdSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean)
            {
                edgeUserIdSpecified = (boolean)obj;
            }
        }
        if (soapObject.hasProperty("email"))        {
            Object obj = soapObject.getProperty("email");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                email = j.toString();
            }
            else if (obj!= null && obj instanceof String)
            {
                email = (String)obj;
            }
        }
        if (soapObject.hasProperty("firstName"))        {
            Object obj = soapObject.getProperty("firstName");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                firstName = j.toString();
            }
            else if (obj!= null && obj instanceof String)
            {
                firstName = (String)obj;
            }
        }
        // hasLogin and hasLoginSpecified are read independently. A response carrying only
        // hasLogin="true" sets hasLogin to true and leaves hasLoginSpecified false.
        if (soapObject.hasProperty("hasLogin"))        {
            Object obj = soapObject.getProperty("hasLogin");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                hasLogin = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean)
            {
                hasLogin = (boolean)obj;
            }
        }
        if (soapObject.hasProperty("hasLoginSpecified"))        {
            Object obj = soapObject.getProperty("hasLoginSpecified");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                hasLoginSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean)
            {
                hasLoginSpecified = (boolean)obj;
            }
        }
        if (soapObject.hasProperty("lastName"))        {
            Object obj = soapObject.getProperty("lastName");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                lastName = j.toString();
            }
            else if (obj!= null && obj instanceof String)
            {
                lastName = (String)obj;
            }
        }
        // Like the other int fields, a malformed originatorId text aborts construction, while a
        // missing one leaves 0.
        if (soapObject.hasProperty("originatorId"))        {
            Object obj = soapObject.getProperty("originatorId");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                originatorId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number)
            {
                originatorId = (int)obj;
            }
        }
        // This is the last block. A new field needs a block like this, plus a matching case in
        // getProperty and getPropertyInfo and a higher count in getPropertyCount.
        if (soapObject.hasProperty("originatorIdSpecified"))        {
            Object obj = soapObject.getProperty("originatorIdSpecified");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                originatorIdSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean)
            {
                originatorIdSpecified = (boolean)obj;
            }
        }
    }

    /**
     * Returns the field stored in a slot, with ints and booleans autoboxed to Integer and Boolean;
     * for example, index 7 returns email. Any index outside 0 to 13 falls past the switch and
     * returns null.
     */
    @Override
    public Object getProperty(int index) {
        switch (index)        {
            case 0:
                return businessChannelId;
            case 1:
                return businessChannelIdSpecified;
            case 2:
                return businessChannelName;
            case 3:
                return duplicateCount;
            case 4:
                return duplicateCountSpecified;
            case 5:
                return edgeUserId;
            case 6:
                return edgeUserIdSpecified;
            case 7:
                return email;
            case 8:
                return firstName;
            case 9:
                return hasLogin;
            case 10:
                return hasLoginSpecified;
            case 11:
                return lastName;
            case 12:
                return originatorId;
            case 13:
                return originatorIdSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This count must equal the number of cases handled by getProperty and getPropertyInfo.
        // Raising it without adding cases would make the extra slots return a null value and leave
        // their PropertyInfo untouched.
        return 14;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties , PropertyInfo info) {
        switch (index)        {
            case 0:
                // INTEGER_CLASS matches the Integer that getProperty boxes from the int field at
                // the same index.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "businessChannelId";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "businessChannelIdSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "businessChannelName";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "duplicateCount";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "duplicateCountSpecified";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "edgeUserId";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "edgeUserIdSpecified";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "email";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "firstName";
                break;
            case 9:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "hasLogin";
                break;
            case 10:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "hasLoginSpecified";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "lastName";
                break;
            case 12:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "originatorId";
                break;
            case 13:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "originatorIdSpecified";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index)        {
        }
    }

    @Override
    public void setInnerText(String s) {  }

    @Override
    public String getInnerText() {return null;}
}
