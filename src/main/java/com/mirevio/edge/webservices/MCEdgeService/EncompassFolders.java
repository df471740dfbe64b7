/*
 * Pairs a list of folder names with an EncompassAPIResult, building both nested objects from child
 * SoapObjects of the response. Index 0 is folderNames, declared as a vector type, and index 1 is
 * apiResult.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import com.mirevio.edge.webservices.PricingAPI.VectorString;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class EncompassFolders implements KvmSerializable
{
	public VectorString folderNames;
	public EncompassAPIResult apiResult;

	public EncompassFolders()
	{
	}


	public EncompassFolders(SoapObject obj)
	{
		if (obj == null)
			return;
		
	    if(obj.hasProperty("folderNames"))
	    {
	        // The property is cast straight to SoapObject, so it must arrive as a complex element
	        // rather than a primitive value.
	        SoapObject j = (SoapObject) obj.getProperty("folderNames");
	        folderNames = new VectorString(j);
	    }  	        

	    if(obj.hasProperty("apiResult"))
	    {
	        SoapObject j = (SoapObject) obj.getProperty("apiResult");
	        // If the child is null, the EncompassAPIResult constructor returns early, so apiResult
	        // becomes an all-default object with hasError false rather than null.
	        apiResult = new EncompassAPIResult(j);
	    }  	        

	}


	@Override
	public int getPropertyCount() 
	{
		return 2;
	}

	@Override
	public Object getProperty(int arg0) 
	{
	    switch (arg0)
	      {
	        case 0:
	            return(folderNames);
	        case 1:
	            return(apiResult);
	        	
	        default:
	           return null;
	      }
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
	  switch(index)
	 {
		  case 0:
		      info.type =PropertyInfo.VECTOR_CLASS;
		      info.name = "folderNames";
		      break;
	  case 1:
		  info.type =EncompassAPIResult.class;
	      info.name ="apiResult";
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
