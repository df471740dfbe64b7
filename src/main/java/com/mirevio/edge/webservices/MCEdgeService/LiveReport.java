/*
 * Decodes one live report record from a ksoap2 SoapObject into nine public fields and offers them
 * back to the serializer by index. The constructor reads each child element by its lowercase name
 * and parses primitive text into int, boolean or String. It leaves a field at its default when the
 * element is missing. getPropertyCount, getProperty and getPropertyInfo share one index order, 0
 * to 8, which must stay in step whenever fields change.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LiveReport implements KvmSerializable {

    public int liveReportId;
    public int analysisId;
    public int reportType;
    public String controlType;
    public String controlName;
    public int controlIndex;
    public boolean highlight;
    public boolean processed;
    /**
     * Kept as the raw element text. No date parsing happens here, so whatever format the service
     * sends is stored unchanged.
     */
    public String createDate;

    /**
     * Creates a report with ids 0, flags false and strings null, to be filled in by the caller.
     */
    public LiveReport() {

    }

    /**
     * Each element is looked up with hasProperty, so a missing element leaves its field at the
     * default. A null response returns at once with every field at its default.
     */
    public LiveReport(SoapObject response){
        if (response == null)
            return;
        if (response.hasProperty("liveReportId"))
        {
            Object obj=response.getProperty("liveReportId");
            // Only an object whose class is exactly SoapPrimitive takes this branch. Its text must
            // be a plain integer: "42" gives 42, while "42.0" throws NumberFormatException out of
            // the constructor.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.liveReportId= Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.liveReportId = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("analysisId"))
        {
            Object obj=response.getProperty("analysisId");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.analysisId= Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.analysisId = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("reportType"))
        {
            Object obj=response.getProperty("reportType");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.reportType= Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.reportType = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("controlType"))
        {
            Object obj=response.getProperty("controlType");
            // The element text is copied as is into the string field, with no trimming or check
            // for content.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.controlType=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.controlType = (String)obj;
            }
        }
        if (response.hasProperty("controlName"))
        {
            Object obj=response.getProperty("controlName");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.controlName=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.controlName = (String)obj;
            }
        }
        if (response.hasProperty("controlIndex"))
        {
            Object obj=response.getProperty("controlIndex");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.controlIndex= Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.controlIndex = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("highlight"))
        {
            Object obj=response.getProperty("highlight");
            // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" sets
            // highlight but "1" leaves it false.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.highlight=Boolean.parseBoolean(j.toString());
            }
        else if (obj != null && obj instanceof Boolean){
                this.highlight = ((Boolean)obj).booleanValue();
            }
        }
        if (response.hasProperty("processed"))
        {
            Object obj=response.getProperty("processed");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.processed=Boolean.parseBoolean(j.toString());
            }
        else if (obj != null && obj instanceof Boolean){
                this.processed = ((Boolean)obj).booleanValue();
            }
        }
        if (response.hasProperty("createDate"))
        {
            Object obj=response.getProperty("createDate");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.createDate=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.createDate = (String)obj;
            }
        }
    }

    @Override
    public Object getProperty(int arg0) {
        // Boxes the field at the given index, for example an Integer for 0 to 2 and 5, or a
        // Boolean for 6 and 7. Any other index returns null.
        switch(arg0){
            case 0:
                return this.liveReportId;
            case 1:
                return this.analysisId;
            case 2:
                return this.reportType;
            case 3:
                return this.controlType;
            case 4:
                return this.controlName;
            case 5:
                return this.controlIndex;
            case 6:
                return this.highlight;
            case 7:
                return this.processed;
            case 8:
                return this.createDate;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // The serializer walks indices 0 to 8 from this count, so it must equal the number of
        // cases in both switches.
        return 9;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // Names and types here must match the element names the constructor reads, including their
        // lowercase spelling, so that a serialized report round-trips. An unknown index leaves
        // info unchanged.
        switch(index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "liveReportId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "analysisId";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "reportType";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "controlType";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "controlName";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "controlIndex";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "highlight";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "processed";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "createDate";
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
