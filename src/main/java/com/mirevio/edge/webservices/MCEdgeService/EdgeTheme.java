/*
 * Holds a theme's id and name, filled from a ksoap2 SoapObject by property name and read back
 * through two KvmSerializable index slots: index 0 is edgeThemeId and index 1 is themeName.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EdgeTheme implements KvmSerializable 
{
	public int edgeThemeId;
	public String themeName;
	
	public EdgeTheme()
	{
	}
	

	/**
	 * A null object or a missing property leaves edgeThemeId at 0 and themeName at null.
	 */
	public EdgeTheme(SoapObject obj)
	{
		if (obj == null)
			return;
		
	    if(obj.hasProperty("edgeThemeId"))
	    {
	        Object j = obj.getProperty("edgeThemeId");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             // If the id arrives as non-integer text, Integer.parseInt throws
	             // NumberFormatException and themeName is never read.
	             edgeThemeId = Integer.parseInt(((SoapPrimitive) j).toString());
	        }else if (j!= null && j instanceof Number){
	            edgeThemeId = (Integer) j;
	        }
	    }
	    if(obj.hasProperty("themeName"))
	    {
	        Object j = obj.getProperty("themeName");
	        if(j!= null && j.getClass().equals(SoapPrimitive.class)){
	             themeName = ((SoapPrimitive) j).toString();
	        }else if (j!= null && j instanceof String){
	        	themeName = (String) j;
	        }
	    }

	}

	@Override
	public Object getProperty(int arg0) 
	{
	    switch (arg0)
	        {
	          case 0:
	              return(edgeThemeId);
	          case 1:
	              return(themeName);
	          
	          default:
	            return null;
	      }
	}

	@Override
	public int getPropertyCount() 
	{
		// Matches the two cases in getProperty and getPropertyInfo, so all three must change
		// together.
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
		  switch (index){
          case 0:
              info.type =PropertyInfo.INTEGER_CLASS;
              info.name = "edgeThemeId";
              break;
          case 1:
              info.type =PropertyInfo.STRING_CLASS;
              info.name = "themeName";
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
