/*
 * Carries the status of a service call, parsed from a ksoap2 SoapObject and exposed through six
 * indexed KvmSerializable slots. The status covers a save id, an error flag with its message, a
 * numeric version, a server version string and a version error flag. The constructor reads each
 * property by name, parsing SoapPrimitive text or accepting a value that already has the right
 * type, and leaves absent properties at their Java defaults. getProperty and getPropertyInfo must
 * list the same six properties in the order getPropertyCount covers, from 0 saveId to 5
 * versionError.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EncompassAPIResult implements KvmSerializable 
{
	public int saveId;
	public boolean hasError;
	public String errorMsg;
	public double version;
	public String serverVersion;
	public boolean versionError;

	public EncompassAPIResult()
	{
	}

	/**
	 * With a null object both flags stay false, so the result reads as having no error and no
	 * version error. saveId stays 0, version 0.0 and both strings null.
	 */
	public EncompassAPIResult(SoapObject obj)
	{
		if (obj == null)
			return;
		
	    if(obj.hasProperty("saveId"))
	    {
	        Object j = obj.getProperty("saveId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             saveId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            saveId = (Integer) j;
	        }
	    }
	    
	    if(obj.hasProperty("hasError"))
	    {
	        Object j = obj.getProperty("hasError");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // Boolean.parseBoolean is true only for "true" in any letter case, so a value
	             // such as "1" leaves hasError false, the same as when the property is absent.
	             hasError = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            hasError = (Boolean) j;
	        }
	    }
	    	    
	    if(obj.hasProperty("errorMsg"))
	    {
	        Object j = obj.getProperty("errorMsg");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             errorMsg = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	            errorMsg = (String) j;
	        }
	    }
	    
	    if(obj.hasProperty("version"))
	    {
	        Object j = obj.getProperty("version");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // version is parsed as a double, so "2.5" becomes 2.5, while serverVersion below
	             // is kept as raw text. Non-numeric version text throws NumberFormatException and
	             // stops the constructor before serverVersion and versionError are read.
	             version = Double.parseDouble(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            version = (Double) j;
	        }
	    }

	    if(obj.hasProperty("serverVersion"))
	    {
	        Object j = obj.getProperty("serverVersion");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             serverVersion = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	            serverVersion = (String) j;
	        }
	    }
	    
	    if(obj.hasProperty("versionError"))
	    {
	        Object j = obj.getProperty("versionError");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             versionError = Boolean.parseBoolean(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Boolean){
	            versionError = (Boolean) j;
	        }
	    }
	    
	}
	
	@Override
	public Object getProperty(int arg0) 
	{
	    switch (arg0)
	      {
	        case 0:
	            return(saveId);
	        case 1:
	            return(hasError);
	        case 2:
	            return(errorMsg);
		        case 3:
		            return(version);
		        case 4:
		            return(serverVersion);
		        case 5:
		            return(versionError);
	        default:
	           return null;
          }
	}
	
	
	@Override
	public int getPropertyCount() 
	{
		return 6;
	}

	
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
		  // An index outside 0..5 matches no case and leaves info unchanged.
		  switch (index)
		  {
			  case 0:
			      info.type =PropertyInfo.INTEGER_CLASS;
			      info.name = "saveId";
			      break;
			  case 1:
			      info.type =PropertyInfo.BOOLEAN_CLASS;
			      info.name = "hasError";
			      break;
			  case 2:
			      info.type =PropertyInfo.STRING_CLASS;
			      info.name = "errorMsg";
			      break;
			  case 3:
				  // version's type is given as Double.class rather than a PropertyInfo constant.
				  info.type =Double.class;
			      info.name = "version";
			      break;
			  case 4:
				  info.type =PropertyInfo.STRING_CLASS;
			      info.name = "serverVersion";
			      break;
			  case 5:
			      info.type =PropertyInfo.BOOLEAN_CLASS;
			      info.name = "versionError";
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
