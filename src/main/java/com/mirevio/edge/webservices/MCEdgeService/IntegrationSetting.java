/*
 * Holds one integration setting record of three int ids, an active flag and three strings, read
 * from and written to SOAP through ksoap2. The SoapObject constructor checks each of the seven
 * element names in turn and converts a text primitive to the field's type. A field keeps its
 * default when its element is missing. getProperty, getPropertyInfo and getPropertyCount expose
 * the fields for serialization by index 0 to 6, and an index must mean the same field in both
 * switch statements.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class IntegrationSetting implements KvmSerializable {
    public int IdentityId;

    public int IdentityType;

    public int IntegrationId;

    public boolean IsActive;

    public String Other;

    public String ProviderName;

    public String Secret;

    public IntegrationSetting() { }

    /**
     * A null SoapObject returns at once, leaving the ints at 0, IsActive false and the strings
     * null.
     */
    public IntegrationSetting(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("IdentityId")) {
            Object object = soapObject.getProperty("IdentityId");
            // Because the class test is exact equality, a subclass of SoapPrimitive skips this
            // branch. For a plain primitive, text like "7" becomes 7, while empty or non-numeric
            // text throws NumberFormatException.
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.IdentityId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.IdentityId = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("IdentityType")) {
            Object object = soapObject.getProperty("IdentityType");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.IdentityType = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.IdentityType = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("IntegrationId")) {
            Object object = soapObject.getProperty("IntegrationId");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.IntegrationId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.IntegrationId = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("IsActive")) {
            Object object = soapObject.getProperty("IsActive");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                // Text "True" or "true" sets IsActive; any other text, such as "1", leaves it
                // false.
                this.IsActive = Boolean.parseBoolean(soapPrimitive.toString());
            } else if (object != null && object instanceof Boolean) {
                this.IsActive = ((Boolean)object).booleanValue();
            }
        }
        if (soapObject.hasProperty("Other")) {
            Object object = soapObject.getProperty("Other");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                // String fields take the primitive's text unchanged, with no trimming or
                // conversion.
                this.Other = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.Other = (String)object;
            }
        }
        if (soapObject.hasProperty("ProviderName")) {
            Object object = soapObject.getProperty("ProviderName");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.ProviderName = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.ProviderName = (String)object;
            }
        }
        if (soapObject.hasProperty("Secret")) {
            Object object = soapObject.getProperty("Secret");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.Secret = soapPrimitive.toString();
            } else if (object != null && object instanceof String) {
                this.Secret = (String)object;
            }
        }
    }

    /**
     * Boxes the ints and the boolean so every index returns an Object; the strings go out as
     * stored, possibly null.
     */
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return Integer.valueOf(this.IdentityId);
        case 1:
            return Integer.valueOf(this.IdentityType);
        case 2:
            return Integer.valueOf(this.IntegrationId);
        case 3:
            return Boolean.valueOf(this.IsActive);
        case 4:
            return this.Other;
        case 5:
            return this.ProviderName;
        case 6:
            return this.Secret;
        }
        // Indexes below 0 or above 6 fall through to null.
        return null;
    }

    /**
     * Must equal the number of cases handled in getProperty and getPropertyInfo, here seven.
     */
    public int getPropertyCount() {
        return 7;
    }

    /**
     * Gives ksoap2 the element name and type for each index. These names must equal the ones the
     * constructor reads, or a value written out would not be found again when read back. Unknown
     * indexes leave info unchanged.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "IdentityId";
            break;
        case 1:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "IdentityType";
            break;
        case 2:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "IntegrationId";
            break;
        case 3:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "IsActive";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Other";
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ProviderName";
            break;
        case 6:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Secret";
            break;
        }
    }

    public String getInnerText() {
        return null;
    }

    public void setInnerText(String text) {}

    public void setProperty(int index, Object value) {}
}
