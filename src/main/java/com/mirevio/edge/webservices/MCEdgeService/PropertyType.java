/*
 * Maps a property type's id and description between a ksoap2 SoapObject and two public fields. The
 * constructor looks up the capitalized element names, taking the description as text and parsing
 * the id from text. For outgoing serialization, the indexed methods expose the description at
 * index 0 and the id at index 1.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PropertyType implements KvmSerializable
{
	public String PropertyTypeDescription;
	public int PropertyTypeId;
	
	/**
	 * Leaves the description null and the id 0, for callers that set both fields directly.
	 */
	public PropertyType()
	{
	};
		
	public PropertyType(SoapObject soapObject)
	{
		// A null object, or an absent element, leaves the field or fields concerned at their
		// defaults.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("PropertyTypeDescription"))
		{
			Object obj = soapObject.getProperty("PropertyTypeDescription");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				PropertyTypeDescription = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				PropertyTypeDescription = (String)obj;
			}
		}
		if (soapObject.hasProperty("PropertyTypeId"))
		{
			Object obj = soapObject.getProperty("PropertyTypeId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Text "3" gives 3. Non-integer or empty text throws NumberFormatException out of
				// the constructor.
				PropertyTypeId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				PropertyTypeId = (Integer)obj;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		// Index 0 returns the description and index 1 the boxed id. Any other index returns null.
		switch(arg0){
			case 0:
				return PropertyTypeDescription;
			case 1:
				return PropertyTypeId;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// The serializer asks getProperty and getPropertyInfo for indexes 0 and 1 only.
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PropertyTypeDescription";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "PropertyTypeId";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "name";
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
