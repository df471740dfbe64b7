/*
 * Maps a SOAP state record, holding an abbreviation, a name and a list of county names, onto
 * fields through ksoap2 KvmSerializable. The SoapObject constructor fills the fields, taking
 * strings from SoapPrimitive text or from values that are already String. The index-based
 * accessors expose the fields in the fixed order abbreviation, counties, name, and setProperty
 * ignores what it is given.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StateCounty implements KvmSerializable {
	
	
    public String abbreviation;
    public VectorString counties;
    public String name;
    
    
    public StateCounty(){
    }
    
    /**
     * Fields whose element is missing or null stay null, and a null SoapObject leaves all three
     * unset.
     */
    public StateCounty(SoapObject so){
        if (so == null)
            return;

        if (so.hasProperty("abbreviation"))
        {
            Object j =so.getProperty("abbreviation");
            if (j==null) {}
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	abbreviation=j2.toString();
            }
            else if (j instanceof String){
            	abbreviation =(String)j;
            }
        }
        
        
        
        if (so.hasProperty("counties"))
        {
            // counties stays null unless the element is a SoapObject (an empty or nil one is not).
            Object c =so.getProperty("counties");
            if (c instanceof SoapObject){
            	SoapObject s =(SoapObject) c;
            	counties =new VectorString(s);
            }
        }
        
        if (so.hasProperty("name"))
        {
            Object j =so.getProperty("name");
            if (j==null) {}
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	name=j2.toString();
            }
            else if (j instanceof String){
            	name =(String)j;
            }
        }
    }
    
    /**
     * The order must match getPropertyInfo, because ksoap2 pairs each value with its name by
     * index.
     */
    public Object getProperty(int arg0) {
        switch(arg0){
            case 0:
                return abbreviation;
            case 1:
                return counties;
            case 2:
                return name;
        }
        return null;
    }

    /**
     * This count must equal the number of cases handled in getProperty and getPropertyInfo.
     */
    public int getPropertyCount() {
        return 3;
    }

    /**
     * Written values are discarded.
     */
    public void setProperty(int arg0, Object arg1) {
    }
    
	/**
	 * The counties entry is described as a vector of strings built from VectorString. An index
	 * outside 0–2 leaves info untouched.
	 */
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
	    switch(index){
	    case 0:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name="abbreviation";
	        break;
	    case 1:
	        info.type = PropertyInfo.VECTOR_CLASS;
	        info.name="counties";
	        break;
	    case 2:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name="name";
	        break;
	    default:break;
	    }
	}

	public String getInnerText() {
	    return null;
	}

	public void setInnerText(String s) {
	}


}
