/*
 * Converts an impersonation session record between a ksoap2 SoapObject and three int fields. The
 * SoapObject constructor pulls each id by element name. getProperty, getPropertyInfo and
 * getPropertyCount expose the same three values by index 0 to 2 for writing back. The index order
 * and element names in those methods must match the ones the constructor reads.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ImpersonationSession implements KvmSerializable {
    public int ImpersonatedUserId;

    public int ImpersonatingUserId;

    public int ImpersonationSessionId;

    public ImpersonationSession() { }

    /**
     * A null source or any missing element leaves that id at 0, which cannot be told apart from an
     * id that really is 0.
     */
    public ImpersonationSession(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("ImpersonatedUserId")) {
            Object object = soapObject.getProperty("ImpersonatedUserId");
            // Only an exact SoapPrimitive is parsed as text. Text that is not a base-10 int, such
            // as "12a" or an empty value, makes parseInt throw NumberFormatException.
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.ImpersonatedUserId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.ImpersonatedUserId = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("ImpersonatingUserId")) {
            Object object = soapObject.getProperty("ImpersonatingUserId");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.ImpersonatingUserId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.ImpersonatingUserId = ((Integer)object).intValue();
            }
        }
        if (soapObject.hasProperty("ImpersonationSessionId")) {
            Object object = soapObject.getProperty("ImpersonationSessionId");
            if (object != null && object.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive soapPrimitive = (SoapPrimitive)object;
                this.ImpersonationSessionId = Integer.parseInt(soapPrimitive.toString());
            } else if (object != null && object instanceof Number) {
                this.ImpersonationSessionId = ((Integer)object).intValue();
            }
        }
    }

    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return Integer.valueOf(this.ImpersonatedUserId);
        case 1:
            return Integer.valueOf(this.ImpersonatingUserId);
        case 2:
            return Integer.valueOf(this.ImpersonationSessionId);
        }
        // Indexes outside 0 to 2 return null.
        return null;
    }

    public int getPropertyCount() {
        return 3;
    }

    /**
     * Sets the element name and type for the index, INTEGER_CLASS for all three; an out-of-range
     * index leaves info as passed in.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "ImpersonatedUserId";
            break;
        case 1:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "ImpersonatingUserId";
            break;
        case 2:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "ImpersonationSessionId";
            break;
        }
    }

    public String getInnerText() {
        return null;
    }

    public void setInnerText(String text) {}

    public void setProperty(int index, Object value) {}
}
