/*
 * Holds one decision entry, an integer id and a name, read from a SOAP response and exposed to
 * ksoap2 through the KvmSerializable index-based property contract, where index 0 is the id and
 * index 1 is the name.
 */
package com.mirevio.edge.webservices.MI_API;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AU_Decision implements KvmSerializable {
	
	
	public int AU_DecisionId;
	
	public String AU_DecisionName;

	public AU_Decision () { }
	
	/**
	 * Fills the fields from a parsed SOAP object; a null object or an absent property leaves that
	 * field at its default (0 or null), and a text primitive such as "7" is parsed to 7.
	 */
	public AU_Decision (SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("AU_DecisionId"))
		{
			Object obj = soapObject.getProperty("AU_DecisionId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Integer.parseInt throws NumberFormatException on non-integer text, and the
				// exception leaves this constructor.
				AU_DecisionId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number) {
				AU_DecisionId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("AU_DecisionName"))
		{
			Object obj = soapObject.getProperty("AU_DecisionName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				AU_DecisionName = j.toString();
			}
			else if (obj!= null && obj instanceof String) {
				AU_DecisionName = (String) obj;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		
		// These indexes must stay in step with getPropertyInfo and getPropertyCount.
		switch(arg0){
		case 0:
			return AU_DecisionId;
		case 1:
			return AU_DecisionName;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AU_DecisionId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AU_DecisionName";
			break;
		}
	}
	
	@Override
	public void setProperty(int arg0, Object arg1) {
	}
	
	@Override
	public String getInnerText() {
		return null;
	}
	
	@Override
	public void setInnerText(String arg0) {
	}

}
