/*
 * Carries one report's settings for an analysis between this client and a SOAP service via ksoap2:
 * a report type, a short link and two flags. The SoapObject constructor reads the five named
 * properties into typed fields, and the serializer reads them back by index through
 * getPropertyCount, getPropertyInfo and getProperty, whose shared order 0 to 4 must stay aligned.
 * Properties missing from the response leave 0, null or false.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserReportSetting implements KvmSerializable {
    
    public int analysisId;
    public int reportType;
    public String shortLink;
    public boolean repeatVideo;
    public boolean mediaAttached;

    public UserReportSetting()
    {        
    }
    
    /**
     * Each block parses a SoapPrimitive's text or takes an already typed value; absent or null
     * properties leave the default, and bad numeric text throws NumberFormatException out of the
     * constructor.
     */
    public UserReportSetting(SoapObject so) 
    {
        if (so == null)
            return;
        
        if (so.hasProperty("analysisId")) {
            Object obj = so.getProperty("analysisId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.analysisId = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                // Only an Integer survives this cast; a Long or other Number subtype throws
                // ClassCastException.
                this.analysisId = (int) obj;
            }
        }
        if (so.hasProperty("reportType")) {
            Object obj = so.getProperty("reportType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reportType = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.reportType = (int) obj;
            }
        }
        if (so.hasProperty("shortLink")) {
            Object obj = so.getProperty("shortLink");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.shortLink = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.shortLink = (String) obj;
            }
        }
        if (so.hasProperty("repeatVideo")) {
            Object obj = so.getProperty("repeatVideo");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // The flag is true only for the text "true" in any letter case, so a primitive
                // holding "1" sets false.
                this.repeatVideo = Boolean.parseBoolean(j.toString());
            }
            else if (obj != null && obj instanceof Boolean){
                this.repeatVideo = (boolean) obj;
            }
        }
        if (so.hasProperty("mediaAttached")) {
            Object obj = so.getProperty("mediaAttached");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.mediaAttached = Boolean.parseBoolean(j.toString());
            }
            else if (obj != null && obj instanceof Boolean){
                this.mediaAttached = (boolean) obj;
            }
        }
    }
    
    @Override
    public String getInnerText() {
        return null;
    }
    
    @Override
    public void setInnerText(String s) {
        
    }
    
    @Override
    public Object getProperty(int arg0) {
        switch(arg0){
            case 0:
                return this.analysisId;
            case 1:
                return this.reportType;
            case 2:
                return this.shortLink;
            case 3:
                return this.repeatVideo;
            case 4:
                return this.mediaAttached;
        }
        // Indexes outside 0 to 4 give null.
        return null;
    }
    
    @Override
    public int getPropertyCount() {
        // Five cases in getProperty and getPropertyInfo; raise this together with both when a
        // field is added.
        return 5;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        switch(propertyIndex){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "analysisId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "reportType";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "shortLink";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "repeatVideo";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "mediaAttached";
                break;
        }
    }

    /**
     * The empty body stores nothing; fields are set by the constructor or by direct assignment.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
		
	}
    
 
}
