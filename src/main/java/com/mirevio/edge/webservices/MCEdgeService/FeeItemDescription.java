/*
 * Holds one fee item as received in a SOAP response: two ids, a name, an identity id and type, and
 * four boolean flags. The SoapObject constructor reads nine named properties. It converts
 * SoapPrimitive text with Integer.parseInt or Boolean.parseBoolean, takes values that already have
 * the right type as they are, and leaves absent or null properties at Java defaults. getProperty,
 * getPropertyInfo and getPropertyCount describe those nine properties in one shared order, from
 * index 0 feeItemCustomId to index 8 defaultApr.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class FeeItemDescription implements KvmSerializable 
{
	public int feeItemCustomId;
	public int feeItemDefaultId;
	public String feeItemName;
	public boolean calcOnPropertyValue;
	public int identityId;
	public int identityType;
	public boolean isCustom;
	public boolean defaultPrepaid;
	public boolean defaultApr;
	
	public FeeItemDescription()
	{
	}
	
	/**
	 * Properties are read one after another and independently. A response that carries only
	 * feeItemName fills that field and leaves both ids 0 and every flag false.
	 */
	public FeeItemDescription(SoapObject obj)
	{
		if (obj == null)
			return;
		
	    if(obj.hasProperty("feeItemCustomId"))
	    {
	        Object j = obj.getProperty("feeItemCustomId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // Text such as "15" becomes 15. Non-numeric text throws NumberFormatException,
	             // which stops the constructor before the later properties are read.
	             feeItemCustomId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            feeItemCustomId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("feeItemDefaultId"))
	    {
	        Object j = obj.getProperty("feeItemDefaultId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             feeItemDefaultId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            feeItemDefaultId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("feeItemName"))
	    {
	        Object j = obj.getProperty("feeItemName");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             feeItemName = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	feeItemName = (String) j;
	        }
	    }
	    if(obj.hasProperty("calcOnPropertyValue"))
	    {
	        Object j = obj.getProperty("calcOnPropertyValue");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // Only the text "true", in any letter case, sets a flag. "false", "1" or an empty
	             // value all give false, the same as an absent property, so after parsing a
	             // missing flag looks the same as a false one.
	             calcOnPropertyValue = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            calcOnPropertyValue = (Boolean) j;
	        }
	    }
	    if(obj.hasProperty("identityId"))
	    {
	        Object j = obj.getProperty("identityId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             identityId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            identityId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("identityType"))
	    {
	        Object j = obj.getProperty("identityType");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             identityType = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            identityType = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("isCustom"))
	    {
	        Object j = obj.getProperty("isCustom");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             isCustom = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            isCustom = (Boolean) j;
	        }
	    }
	    if(obj.hasProperty("defaultPrepaid"))
	    {
	        Object j = obj.getProperty("defaultPrepaid");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             defaultPrepaid = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            defaultPrepaid = (Boolean) j;
	        }
	    }
	    if(obj.hasProperty("defaultApr"))
	    {
	        Object j = obj.getProperty("defaultApr");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             defaultApr = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            defaultApr = (Boolean) j;
	        }
	    }

	}

	@Override
	public Object getProperty(int arg0) 
	{
	    // Each int or boolean field is boxed on return, so index 3 gives a Boolean and index 4 an
	    // Integer. Indices outside 0..8 return null.
	    switch (arg0)
	        {
	          case 0:
	              return(feeItemCustomId);
	          case 1:
	              return(feeItemDefaultId);
	          case 2:
	              return(feeItemName);
	          case 3:
	              return(calcOnPropertyValue);
	          case 4:
	              return(identityId);
	          case 5:
	              return(identityType);
	          case 6:
	              return(isCustom);
	          case 7:
	              return(defaultPrepaid);
	          case 8:
	              return(defaultApr);
	          default:
	            return null;
	      }
	}

	@Override
	public int getPropertyCount() 
	{
		// Equals the nine cases in getProperty and getPropertyInfo. Adding a field means adding a
		// case to both methods and raising this to 10.
		return 9;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
		  // Types follow the fields: the ids and identityType are integers, feeItemName is a
		  // string and the four flags are booleans. An unknown index leaves info untouched.
		  switch (index){
          case 0:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "feeItemCustomId";
              break;
          case 1:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "feeItemDefaultId";
              break;
          case 2:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "feeItemName";
              break;
          case 3:
              info.type =PropertyInfo.BOOLEAN_CLASS;
              info.name = "calcOnPropertyValue";
              break;
          case 4:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "identityId";
              break;
          case 5:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "identityType";
              break;
          case 6:
              info.type =PropertyInfo.BOOLEAN_CLASS;
              info.name = "isCustom";
              break;
          case 7:
              info.type =PropertyInfo.BOOLEAN_CLASS;
              info.name = "defaultPrepaid";
              break;
          case 8:
              info.type =PropertyInfo.BOOLEAN_CLASS;
              info.name = "defaultApr";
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
	public void setInnerText(String s) {
	}

}
