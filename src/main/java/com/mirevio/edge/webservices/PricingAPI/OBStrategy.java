/*
 * Holds a strategy's name and numeric id, copied from a ksoap2 SoapObject by element name. It
 * exposes them back to the serializer as three indexed properties in the fixed order name,
 * strategyId, strategyIdSpecified. Children that are missing or null keep their Java defaults.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OBStrategy implements KvmSerializable {
    public String name;
    /**
     * Parsed with Integer.parseInt, so "7" gives 7, while "7.0" or non-numeric text throws
     * NumberFormatException from the constructor.
     */
    public int strategyId;
    public boolean strategyIdSpecified;

    public OBStrategy() {
        super();
    }

    /**
     * A null SoapObject yields a strategy with a null name, an id of 0 and a flag of false.
     */
    public OBStrategy(SoapObject soapObject) {
        super();
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("name")) {
            Object oRoot = (Object) soapObject.getProperty("name");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                name = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                name = (String) oRoot;
            }
        }
        if (soapObject.hasProperty("strategyId")) {
            Object oRoot = (Object) soapObject.getProperty("strategyId");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                strategyId = Integer.parseInt(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                strategyId = (Integer) oRoot;
            }
        }
        if (soapObject.hasProperty("strategyIdSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("strategyIdSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                // Only "true" in any letter case sets the flag; anything else leaves it false.
                strategyIdSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                strategyIdSpecified = (Boolean) oRoot;
            }
        }
    }

    /**
     * Out-of-range indexes return null; the case order must stay aligned with getPropertyInfo.
     */
    @Override
    public Object getProperty(int arg0) {
        switch (arg0) {
            case 0:
                return name;
            case 1:
                return Integer.valueOf(strategyId);
            case 2:
                return strategyIdSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must match the three cases in getProperty and getPropertyInfo.
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "name";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "strategyId";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "strategyIdSpecified";
                break;
        }
    }

    /**
     * Empty, so values passed in by index are discarded.
     */
    @Override
    public void setProperty(int i, Object val) {
        //WARNING: Warning - Class may not de-serialize correctly unless this method is implemented!
    }

    @Override
    public String getInnerText() {
        return null;
    }

    @Override
    public void setInnerText(String text) {
    }
}
