/*
 * Holds a loan template's name, path and description, read from a ksoap2 SoapObject and served
 * back through three indexed KvmSerializable string slots. The wire names are capitalized (Name,
 * Path, Description) while the Java fields are lower case. The constructor and getPropertyInfo use
 * the same capitalized names.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EncompassLoanTemplate implements KvmSerializable 
{
	public String name;
	public String path;
	public String description;

	public EncompassLoanTemplate()
	{
	}

	/**
	 * All three properties are text, so no parsing step can throw here. A null object or a missing
	 * property leaves the field null.
	 */
	public EncompassLoanTemplate(SoapObject obj)
	{
		if (obj == null)
			return;
		
	    if(obj.hasProperty("Name"))
	    {
	        Object j = obj.getProperty("Name");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             name = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	name = (String) j;
	        }
	    }
	    if(obj.hasProperty("Path"))
	    {
	        Object j = obj.getProperty("Path");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             path = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	path = (String) j;
	        }
	    }
	    if(obj.hasProperty("Description"))
	    {
	        Object j = obj.getProperty("Description");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             description = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	description = (String) j;
	        }
	    }

	}

	@Override
	public Object getProperty(int arg0) 
	{
	    // The order 0 Name, 1 Path, 2 Description must match getPropertyInfo and the count of 3.
	    switch (arg0)
	        {
	          case 0:
	              return(name);
	          case 1:
	              return(path);
	          case 2:
	              return(description);
	          
	          default:
	            return null;
	      }
	}

	@Override
	public int getPropertyCount() 
	{
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
		  // Changing a name here without changing the matching hasProperty key in the constructor
		  // would make serialized names and parsed names disagree.
		  switch (index){
          case 0:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "Name";
              break;
          case 1:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "Path";
              break;
          case 2:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "Description";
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
