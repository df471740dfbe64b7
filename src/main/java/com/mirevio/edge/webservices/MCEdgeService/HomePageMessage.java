/*
 * Maps one home page message between a ksoap2 SoapObject and four plain public fields. The
 * SoapObject constructor reads each named element when present, turning text primitives into an
 * int, String or boolean. getPropertyCount, getPropertyInfo and getProperty describe the same four
 * fields by index 0 to 3 so ksoap2 can write the object back out. The index order, names and types
 * in those methods must stay in step with each other.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class HomePageMessage implements KvmSerializable {
    public int messageId;

    public String message;

    public String dateCreated;

    public boolean isActive;

    public HomePageMessage() { }

    /**
     * A null source or an absent element leaves the field at its Java default. So messageId 0,
     * message null and isActive false can mean either sent that way or missing.
     */
    public HomePageMessage(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("messageId")) {
            Object object = soapObject.getProperty("messageId");
            // The class match is exact, so only a plain SoapPrimitive takes the text-parsing path.
            // Non-numeric text such as "abc" makes parseInt throw NumberFormatException and aborts
            // construction.
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.messageId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.messageId = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("message")) {
            Object object = soapObject.getProperty("message");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.message = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.message = (String)object;
            }
        }
        if (soapObject.hasProperty("dateCreated")) {
            Object object = soapObject.getProperty("dateCreated");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.dateCreated = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.dateCreated = (String)object;
            }
        }
        if (soapObject.hasProperty("isActive")) {
            Object object = soapObject.getProperty("isActive");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                // parseBoolean ignores case and treats anything but "true" as false, so "TRUE"
                // gives true while "1" or "yes" give false.
                this.isActive = Boolean.parseBoolean(soapPrimitive.toString());
            } else if (object != null && object instanceof Boolean) {
                this.isActive = ((Boolean)object).booleanValue();
            }
        }
    }

    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return Integer.valueOf(this.messageId);
        case 1:
            return this.message;
        case 2:
            return this.dateCreated;
        case 3:
            return Boolean.valueOf(this.isActive);
        }
        // Any index outside 0 to 3 yields null.
        return null;
    }

    public int getPropertyCount() {
        return 4;
    }

    /**
     * Fills the element name and type ksoap2 uses for the field at this index; an index outside 0
     * to 3 leaves info untouched.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "messageId";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "message";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "dateCreated";
            break;
        case 3:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "isActive";
            break;
        }
    }

    public String getInnerText() {
        return null;
    }

    public void setInnerText(String text) {}

    public void setProperty(int index, Object value) {}
}
