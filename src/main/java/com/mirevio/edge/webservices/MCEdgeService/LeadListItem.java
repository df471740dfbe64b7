/*
 * Carries one row of a lead list: first and last name, an int ID, a creation date kept as text,
 * and two boolean flags named as companions of ID and CreateDate. The SoapObject constructor reads
 * the six elements by name, parsing text primitives to each field's type. getProperty,
 * getPropertyInfo and getPropertyCount expose them by index 0 to 5 for ksoap2 serialization. The
 * flags are read and written as independent elements; nothing in the class sets them from whether
 * ID or CreateDate was present.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LeadListItem implements KvmSerializable {
    /**
     * Kept as the raw text of the element; no date parsing happens here.
     */
    public String createDate;

    public boolean createDateSpecified;

    public String firstName;

    public int iD;

    public boolean iDSpecified;

    public String lastName;

    public LeadListItem() { }

    /**
     * With a null source or missing elements, the strings stay null, iD stays 0 and both flags
     * stay false.
     */
    public LeadListItem(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("CreateDate")) {
            Object object = soapObject.getProperty("CreateDate");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.createDate = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.createDate = (String)object;
            }
        }
        if (soapObject.hasProperty("CreateDateSpecified")) {
            Object object = soapObject.getProperty("CreateDateSpecified");
            // parseBoolean accepts only "true", ignoring case, so "false", "1" or an empty value
            // all give false.
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.createDateSpecified = Boolean.parseBoolean(soapPrimitive.toString());
            } else if (object != null && object instanceof Boolean) {
                this.createDateSpecified = ((Boolean)object).booleanValue();
            }
        }
        if (soapObject.hasProperty("FirstName")) {
            Object object = soapObject.getProperty("FirstName");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.firstName = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.firstName = (String)object;
            }
        }
        if (soapObject.hasProperty("ID")) {
            Object object = soapObject.getProperty("ID");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                // Exact SoapPrimitive text is parsed as a decimal int: "12" gives 12, while empty
                // or non-numeric text throws NumberFormatException and fails the whole
                // constructor.
                this.iD = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.iD = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("IDSpecified")) {
            Object object = soapObject.getProperty("IDSpecified");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.iDSpecified = Boolean.parseBoolean(soapPrimitive.toString());
            } else if (object != null && object instanceof Boolean) {
                this.iDSpecified = ((Boolean)object).booleanValue();
            }
        }
        if (soapObject.hasProperty("LastName")) {
            Object object = soapObject.getProperty("LastName");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.lastName = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.lastName = (String)object;
            }
        }
    }

    /**
     * The index order here is createDate, its flag, firstName, iD, its flag, lastName, and it must
     * match getPropertyInfo case for case.
     */
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return this.createDate;
        case 1:
            return Boolean.valueOf(this.createDateSpecified);
        case 2:
            return this.firstName;
        case 3:
            return Integer.valueOf(this.iD);
        case 4:
            return Boolean.valueOf(this.iDSpecified);
        case 5:
            return this.lastName;
        }
        // Out-of-range indexes return null.
        return null;
    }

    public int getPropertyCount() {
        return 6;
    }

    /**
     * Supplies the element name and type for each index; an index outside 0 to 5 leaves info
     * unchanged.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CreateDate";
            break;
        case 1:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "CreateDateSpecified";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FirstName";
            break;
        case 3:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "ID";
            break;
        case 4:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "IDSpecified";
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LastName";
            break;
        }
    }

    public String getInnerText() {
        return null;
    }

    public void setInnerText(String text) {}

    public void setProperty(int index, Object value) {}
}
