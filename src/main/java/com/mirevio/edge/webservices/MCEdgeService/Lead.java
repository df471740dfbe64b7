/*
 * Represents a lead: a contact with an id, names, mobile and email, together with a nested
 * LeadMetaData block and an error flag with a message. The SoapObject constructor reads each
 * element by its wire name, mostly capitalized, with hasError kept lowercase. It hands the Meta
 * element whole to LeadMetaData. getProperty, getPropertyInfo and getPropertyCount expose the
 * eight fields by index 0 to 7 for serialization. Meta is typed there as LeadMetaData rather than
 * a primitive class.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Lead implements KvmSerializable {
    public int leadId;

    public String firstName;

    public String lastName;

    public String mobile;

    public String email;

    /**
     * Returned as-is by getProperty at index 5, so it can be serialized as null.
     */
    public LeadMetaData meta;

    public boolean hasError;

    public String message;

    public Lead() { }

    /**
     * A null source returns immediately. Every element is optional, and a missing one leaves its
     * field at the default of 0, null or false.
     */
    public Lead(SoapObject soapObject) {
        if (soapObject == null)
            return;
        // Element names differ from field names in case ("LeadId" fills leadId); getPropertyInfo
        // writes back these same element names.
        if (soapObject.hasProperty("LeadId")) {
            Object object = soapObject.getProperty("LeadId");
            // Only an exact SoapPrimitive is parsed as text: "105" gives 105, while non-numeric
            // text throws NumberFormatException from parseInt.
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.leadId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.leadId = ((Integer)object).intValue();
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
        if (soapObject.hasProperty("LastName")) {
            Object object = soapObject.getProperty("LastName");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.lastName = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.lastName = (String)object;
            }
        }
        if (soapObject.hasProperty("Mobile")) {
            Object object = soapObject.getProperty("Mobile");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.mobile = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.mobile = (String)object;
            }
        }
        if (soapObject.hasProperty("Email")) {
            Object object = soapObject.getProperty("Email");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.email = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.email = (String)object;
            }
        }
        if (soapObject.hasProperty("Meta")) {
            // Meta is a nested complex element handed whole to LeadMetaData. meta stays null when
            // the element is absent or is not a complex element.
            Object metaObject = soapObject.getProperty("Meta");
            if (metaObject instanceof SoapObject) {
                this.meta = new LeadMetaData((SoapObject)metaObject);
            }
        }
        if (soapObject.hasProperty("hasError")) {
            Object object = soapObject.getProperty("hasError");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                // Text other than "true" in any case, for example "1", leaves hasError false.
                this.hasError = Boolean.parseBoolean(soapPrimitive.toString());
            } else if (object != null && object instanceof Boolean) {
                this.hasError = ((Boolean)object).booleanValue();
            }
        }
        if (soapObject.hasProperty("Message")) {
            Object object = soapObject.getProperty("Message");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.message = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.message = (String)object;
            }
        }
    }

    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return Integer.valueOf(this.leadId);
        case 1:
            return this.firstName;
        case 2:
            return this.lastName;
        case 3:
            return this.mobile;
        case 4:
            return this.email;
        case 5:
            // Returns the nested object itself, which is null when Meta was absent or not a
            // complex element.
            return this.meta;
        case 6:
            return Boolean.valueOf(this.hasError);
        case 7:
            return this.message;
        }
        // Indexes outside 0 to 7 return null.
        return null;
    }

    /**
     * Eight, matching the case labels 0 to 7 in both switch statements.
     */
    public int getPropertyCount() {
        return 8;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "LeadId";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FirstName";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LastName";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Mobile";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Email";
            break;
        case 5:
            // This slot names the LeadMetaData class as its type instead of one of the
            // PropertyInfo primitive class constants.
            info.type = LeadMetaData.class;
            info.name = "Meta";
            break;
        case 6:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            // Lowercase "hasError" is the name both read and written, unlike the capitalized names
            // of the other elements.
            info.name = "hasError";
            break;
        case 7:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Message";
            break;
        }
    }

    public String getInnerText() {
        return null;
    }

    public void setInnerText(String text) {}

    public void setProperty(int index, Object value) {}
}
