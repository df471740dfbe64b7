/*
 * Holds a report tracking result made of a list of highlight items, an integer tracking id and a
 * short URL string. It is built from a ksoap2 SoapObject and described back to the serializer
 * through indices 0 to 2.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LiveReport1 implements KvmSerializable {

    public VectorHighlightItem HighlightItems;
    public int ReportTrackingId;
    public String ShortUrl;

    public LiveReport1() {

    }

    public LiveReport1(SoapObject response){
        if (response == null)
            return;
        if (response.hasProperty("HighlightItems"))
        {
            // Unlike the scalar fields, this value is cast straight to SoapObject and handed to
            // VectorHighlightItem, so the element must arrive as a complex object. A primitive
            // value here throws ClassCastException.
            SoapObject j=(SoapObject)response.getProperty("HighlightItems");
            this.HighlightItems=new VectorHighlightItem(j);
        }
        if (response.hasProperty("ReportTrackingId"))
        {
            Object obj=response.getProperty("ReportTrackingId");
            // Only an exact SoapPrimitive is parsed. Its text must be a plain integer, or
            // NumberFormatException leaves the constructor.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.ReportTrackingId= Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.ReportTrackingId = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("ShortUrl"))
        {
            Object obj=response.getProperty("ShortUrl");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.ShortUrl=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.ShortUrl = (String)obj;
            }
        }
    }

    @Override
    public Object getProperty(int arg0) {
        // Index 0 returns the VectorHighlightItem object itself, not a copy, and any index past 2
        // returns null.
        switch(arg0){
            case 0:
                return this.HighlightItems;
            case 1:
                return this.ReportTrackingId;
            case 2:
                return this.ShortUrl;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch(index){
            case 0:
                // The vector type tells the serializer that HighlightItems is a list element
                // rather than a single value.
                info.type = PropertyInfo.VECTOR_CLASS;;
                info.name = "HighlightItems";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ReportTrackingId";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ShortUrl";
                break;
        }
    }


    @Override
    public void setProperty(int arg0, Object arg1) {


    }


    public String getInnerText(){
        return null;
    }
    public void setInnerText(String s){};


}
