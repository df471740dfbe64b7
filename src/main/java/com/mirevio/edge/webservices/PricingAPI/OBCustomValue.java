/*
 * Holds one custom value entry read from a SOAP response: a description, an integer value and a
 * flag marking that value as specified. The SoapObject constructor fills the fields. The
 * KvmSerializable methods expose the same three values by index 0 to 2, with matching names and
 * types.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OBCustomValue implements KvmSerializable {

	public String description;

	public int fieldValue;

	public boolean fieldValueSpecified;


	public OBCustomValue() {
	}

	/**
	 * Absent properties leave description null, fieldValue 0 and fieldValueSpecified false.
	 * FieldValue text that is not an integer, such as "4.5", makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public OBCustomValue(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("Description")) {
			Object obj = soapObject.getProperty("Description");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				description = primitive.toString();
			} else if (obj != null && obj instanceof String){
				description = (String)obj;
			}
		}
		if (soapObject.hasProperty("FieldValue")) {
			Object obj = soapObject.getProperty("FieldValue");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				fieldValue = Integer.parseInt(primitive.toString());
			} else if (obj!= null && obj instanceof Number){
				fieldValue = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("FieldValueSpecified")) {
			Object obj = soapObject.getProperty("FieldValueSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE" gives
				// true and "1" gives false.
				fieldValueSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				fieldValueSpecified = (Boolean)obj;
			}
		}
	}

	/**
	 * fieldValue and fieldValueSpecified come back autoboxed as Integer and Boolean; any index
	 * outside 0 to 2 returns null.
	 */
	@Override
	public Object getProperty(int arg0) {

		switch(arg0)
		{
			case 0:
				return description;

			case 1:
				return fieldValue;

			case 2:
				return fieldValueSpecified;

		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Description";
				break;

			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "FieldValue";
				break;

			case 2:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "FieldValueSpecified";
				break;

		}
	}

	@Override
	public void setProperty(int index, Object arg1) {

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
