/*
 * Maps an originator's business-channel record between a ksoap2 SoapObject and seven public
 * fields. The SoapObject constructor copies each property it finds, parsing text primitives to int
 * or boolean, and leaves absent ones at Java defaults. For serialization, ksoap2 pairs getProperty
 * values with the names and types from getPropertyInfo over indices 0 to 6, so both switches and
 * getPropertyCount must stay aligned.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class OBOriginatorChannel implements KvmSerializable {

    /**
     * selectionData and strategyName are held as plain strings, and their content is never parsed
     * here.
     */
    public int businessChannelId;
    public boolean businessChannelIdSpecified;
    public String businessChannelName;
    public int originatorId;
    public boolean originatorIdSpecified;
    public String selectionData;
    public String strategyName;

    public OBOriginatorChannel()
    {
    }

    /**
     * A null SoapObject returns at once with all defaults. Otherwise each property block runs
     * independently, so a missing property affects only its own field.
     */
    public OBOriginatorChannel(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("businessChannelId"))        {
            Object obj = soapObject.getProperty("businessChannelId");
            // Only an object whose class is exactly SoapPrimitive is parsed from text; "7" gives
            // 7, and non-numeric text throws NumberFormatException and aborts construction.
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
            // Text other than "true" in any letter case, including "1", parses to false without
            // error.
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
            // The primitive's text is stored as is; an already-typed String is cast directly, and
            // any other type leaves the field null.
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
        // originatorIdSpecified is read on its own, so it stays false when only originatorId is
        // present.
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
        if (soapObject.hasProperty("selectionData"))        {
            Object obj = soapObject.getProperty("selectionData");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                selectionData = j.toString();
            }
            else if (obj!= null && obj instanceof String)
            {
                selectionData = (String)obj;
            }
        }
        if (soapObject.hasProperty("strategyName"))        {
            Object obj = soapObject.getProperty("strategyName");
            if ((null != obj) && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class))
            {
                org.ksoap2.serialization.SoapPrimitive j =(org.ksoap2.serialization.SoapPrimitive) obj;
                strategyName = j.toString();
            }
            else if (obj!= null && obj instanceof String)
            {
                strategyName = (String)obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // Ints and booleans come back boxed; index 5 returns selectionData. Indices outside 0 to 6
        // return null.
        switch (index)        {
            case 0:
                return businessChannelId;
            case 1:
                return businessChannelIdSpecified;
            case 2:
                return businessChannelName;
            case 3:
                return originatorId;
            case 4:
                return originatorIdSpecified;
            case 5:
                return selectionData;
            case 6:
                return strategyName;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must match the seven cases in getProperty and getPropertyInfo.
        return 7;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties , PropertyInfo info) {
        switch (index)        {
            case 0:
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
                info.name = "originatorId";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "originatorIdSpecified";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "selectionData";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "strategyName";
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
