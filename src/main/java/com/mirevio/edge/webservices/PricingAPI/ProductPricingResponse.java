/*
 * Maps a SOAP pricing response onto plain fields through the ksoap2 KvmSerializable interface. The
 * SoapObject constructor is the only code that fills the fields. It reads each property by name,
 * and a scalar is accepted either as a SoapPrimitive, which is converted from its text, or as a
 * value already of the field's type. getProperty, getPropertyCount and getPropertyInfo describe
 * the same six fields with the same index order, so adding a field means updating all three
 * together.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductPricingResponse implements KvmSerializable {
	
	
    /**
     * A missing or null element leaves 0.0, so an absent value cannot be told apart from a zero
     * sent by the service.
     */
    public double cltv;
    public double ltv;
    public String message;
    public VectorPricingProduct products;
    public String searchId;
    public String searchTime;
    
    
    public ProductPricingResponse(){
    }
    
    /**
     * A null SoapObject yields an object with every field at its default: 0.0 for the doubles and
     * null for the rest.
     */
    public ProductPricingResponse(SoapObject so){
        if (so == null)
            return;

        if (so.hasProperty("cltv"))
        {
            Object j =so.getProperty("cltv");
            // A property that is present but null leaves the field at its default.
            if (j==null) {}
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	// Parses the primitive's text, for example "80.5" gives 80.5. Text that is not a
            	// number throws NumberFormatException out of the constructor.
            	cltv=Double.parseDouble(j2.toString());
            }
            else if (j instanceof Number){
            	cltv =(Double)j;
            }
        }
        
        if (so.hasProperty("ltv"))
        {
            Object j =so.getProperty("ltv");
            if (j==null) {}
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	ltv=Double.parseDouble(j2.toString());
            }
            else if (j instanceof Number){
            	ltv =(Double)j;
            }
        }
        
        if (so.hasProperty("message"))
        {
            Object j =so.getProperty("message");
            if (j==null) {
            	
            }
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	message=j2.toString();
            }
            else if (j instanceof String){
            	message =(String)j;
            }
        }
        
        
        if (so.hasProperty("products"))
        {
            // The products element is handed whole to VectorPricingProduct, which builds the
            // product list from it.
            SoapObject s =(SoapObject) so.getProperty("products");
            products =new VectorPricingProduct(s);
        }
        
        if (so.hasProperty("searchId"))
        {
            Object j =so.getProperty("searchId");
            if (j==null) {}
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	searchId=j2.toString();
            }
            else if (j instanceof String){
            	searchId =(String)j;
            }
        }
        
        if (so.hasProperty("searchTime"))
        {
            Object j =so.getProperty("searchTime");
            if (j==null) {}
            else if (j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2=(SoapPrimitive) j;
            	searchTime=j2.toString();
            }
            else if (j instanceof String){
            	searchTime =(String)j;
            }
        }
    }
    
    /**
     * Indices follow the order used in getPropertyInfo. Any index outside 0–5 returns null.
     */
    public Object getProperty(int arg0) {
        switch(arg0){
            case 0:
                return cltv;
            case 1:
                return ltv;
            case 2:
                return message;
            case 3:
                return products;
            case 4:
                return searchId;
            case 5:
                return searchTime;
        }
        return null;
    }

    public int getPropertyCount() {
        return 6;
    }

    /**
     * Values written through this interface are discarded.
     */
    public void setProperty(int arg0, Object arg1) {
    }
    
	/**
	 * Gives ksoap2 the name and type for each index. Products is reported as a vector, and an
	 * index outside 0–5 leaves info unchanged.
	 */
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
	    switch(index){
	    case 0:
	        info.type = Double.class;
	        info.name="cltv";
	        break;
	    case 1:
	        info.type = Double.class;
	        info.name="ltv";
	        break;
	    case 2:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name="message";
	        break;
	    case 3:
	        info.type = PropertyInfo.VECTOR_CLASS;
	        info.name="products";
	        break;
	    case 4:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name="searchId";
	        break;
	    case 5:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name="searchTime";
	        break;
	    default:break;
	    }
	}

	/**
	 * This type has no inner text, so it always returns null and setInnerText does nothing.
	 */
	public String getInnerText() {
	    return null;
	}

	public void setInnerText(String s) {
	}


}
