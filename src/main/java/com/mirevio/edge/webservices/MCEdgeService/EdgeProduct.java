/*
 * Maps one product record from a ksoap2 SOAP response onto public fields, and exposes the same
 * fields back through the KvmSerializable index protocol. The SoapObject constructor looks up each
 * property by name. It parses text from a SoapPrimitive or takes a value that already has the
 * right type, and leaves absent or null properties at their Java defaults. getProperty,
 * getPropertyInfo and getPropertyCount share one fixed index order, from 0 isFreeTrial to 7
 * shippingTypeId. That shared order lets a serializer pair each index's value with its name and
 * type.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EdgeProduct implements KvmSerializable 
{
	public boolean isFreeTrial;
	public int productId;
	public int productTypeId;
	public int productPriceId;
	public String productTypeTitle;
	public double price;
	public String title;
	public int shippingTypeId;
	
	public EdgeProduct()
	{
	}
	

	/**
	 * A null object gives the same all-default instance as the no-argument constructor. Each
	 * property is checked with hasProperty first, so a response that lacks some fields still
	 * builds, with those fields left at false, 0, 0.0 or null.
	 */
	public EdgeProduct(SoapObject obj)
	{
		if (obj == null)
			return;
		
	    if(obj.hasProperty("isFreeTrial"))
	    {
	        Object j = obj.getProperty("isFreeTrial");
	        // The exact class test means only a plain SoapPrimitive takes the text path.
	        // Boolean.parseBoolean gives true only for "true" in any letter case, so text such as
	        // "1" leaves isFreeTrial false.
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             isFreeTrial = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            isFreeTrial = (Boolean) j;
	        }
	    }
	    if(obj.hasProperty("productId"))
	    {
	        Object j = obj.getProperty("productId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // Integer.parseInt turns "42" into 42, but throws NumberFormatException on text
	             // like "12.0" or an empty value, which ends the constructor before the later
	             // properties are read.
	             productId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            productId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("productTypeId"))
	    {
	        Object j = obj.getProperty("productTypeId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             productTypeId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            productTypeId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("productPriceId"))
	    {
	        Object j = obj.getProperty("productPriceId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             productPriceId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            productPriceId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("productTypeTitle"))
	    {
	        Object j = obj.getProperty("productTypeTitle");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             productTypeTitle = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	productTypeTitle = (String) j;
	        }
	    }
	    if(obj.hasProperty("price"))
	    {
	        Object j = obj.getProperty("price");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // Double.parseDouble accepts forms such as "19.99" or "1E2", the last giving
	             // 100.0; text it cannot parse throws NumberFormatException.
	             price = Double.parseDouble(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            price = (Double) j;
	        }
	    }
	    if(obj.hasProperty("title"))
	    {
	        Object j = obj.getProperty("title");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             title = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	title = (String) j;
	        }
	    }
	    if(obj.hasProperty("shippingTypeId"))
	    {
	        Object j = obj.getProperty("shippingTypeId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             shippingTypeId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            shippingTypeId = (Integer) j;
	        }
	    }


	}

	
	@Override
	public Object getProperty(int arg0) 
	{
	    // Primitive fields are boxed on return, so index 5 gives a Double and index 0 a Boolean.
	    // Indices outside 0..7 return null.
	    switch (arg0)
	        {
	          case 0:
	              return(isFreeTrial);
	          case 1:
	              return(productId);
	          case 2:
	              return(productTypeId);
	          case 3:
	              return(productPriceId);
	          case 4:
	              return(productTypeTitle);
	          case 5:
	              return(price);
	          case 6:
	              return(title);
	          case 7:
	              return(shippingTypeId);
  	        
	          default:
	            return null;
	      }
	}

	
	
	@Override
	public int getPropertyCount() 
	{
		// Must equal the number of cases in getProperty and getPropertyInfo. Raising it without
		// adding a case to both would expose an index whose value is null and whose info has no
		// name.
		return 8;
	}

	
	
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
		  // Fills in the PropertyInfo the caller passes in; for an index outside 0..7 it leaves
		  // info untouched.
		  switch (index){
          case 0:
              info.type =PropertyInfo.BOOLEAN_CLASS;
              info.name = "isFreeTrial";
              break;
          case 1:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "productId";
              break;
          case 2:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "productTypeId";
              break;
          case 3:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "productPriceId";
              break;
          case 4:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "productTypeTitle";
              break;
          case 5:
              // price is the only property here whose type is given as Double.class rather than a
              // PropertyInfo constant.
              info.type =Double.class;
              info.name = "price";
              break;
          case 6:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "title";
              break;
          case 7:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "shippingTypeId";
              break;

	    default:
	        break;
	  }
	}

	
	
	@Override
	public void setProperty(int index, Object arg1) 
	{
	}

	
	
	@Override
	public String getInnerText() 
	{
		return null;
	}

	
	
	@Override
	public void setInnerText(String s) 
	{
	}

}
