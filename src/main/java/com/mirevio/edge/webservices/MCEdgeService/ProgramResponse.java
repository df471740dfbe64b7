/*
 * Maps one program record between a ksoap2 SoapObject and plain public fields. The SoapObject
 * constructor reads each named element. It converts text primitives to int or boolean and takes
 * already-typed values as they are. getPropertyCount, getPropertyInfo and getProperty expose the
 * same six fields by index for outgoing serialization. Adding or moving a field means giving it
 * the same index in getProperty and getPropertyInfo and updating the count.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProgramResponse implements KvmSerializable
{
	public String abbreviation;
	public int id;
	public int interval;
	public boolean isFixed;
	public boolean isHecm;
	public String name;
	/**
	 * Leaves every field at its Java default (null, 0 or false), for callers that fill the fields
	 * by direct assignment.
	 */
	public ProgramResponse()
	{
	};

	public ProgramResponse(SoapObject soapObject)
	{
		// A null object leaves all fields at their defaults instead of failing, just as an absent
		// element leaves its one field untouched.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("abbreviation"))
		{
			Object obj = soapObject.getProperty("abbreviation");
			// Only an exact SoapPrimitive is read as text. A plain String value is taken by the
			// next branch, and null or any other type leaves the field unset.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				abbreviation = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				abbreviation = (String)obj;
			}
		}
		if (soapObject.hasProperty("id"))
		{
			Object obj = soapObject.getProperty("id");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// The element text must be a whole decimal number: "42" gives 42, while "42.0" or
				// empty text makes Integer.parseInt throw NumberFormatException out of the
				// constructor.
				id = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				id = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("interval"))
		{
			Object obj = soapObject.getProperty("interval");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				interval = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				interval = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("isFixed"))
		{
			Object obj = soapObject.getProperty("isFixed");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// parseBoolean gives true only for "true" in any letter case, so text such as "1"
				// or "yes" yields false.
				isFixed = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				isFixed = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("isHecm"))
		{
			Object obj = soapObject.getProperty("isHecm");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				isHecm = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				isHecm = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("name"))
		{
			Object obj = soapObject.getProperty("name");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				name = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				name = (String)obj;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		// Indexes 0 to 5 return the fields named for the same index in getPropertyInfo. Any other
		// index returns null.
		switch(arg0){
			case 0:
				return abbreviation;
			case 1:
				return id;
			case 2:
				return interval;
			case 3:
				return isFixed;
			case 4:
				return isHecm;
			case 5:
				return name;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes handled by getProperty and getPropertyInfo, since the
		// serializer asks for indexes 0 to count minus one.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "abbreviation";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "id";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "interval";
				break;
			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "isFixed";
				break;
			case 4:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "isHecm";
				break;
			case 5:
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
