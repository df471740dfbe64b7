/*
 * Holds one custom question read from a SOAP response and exposes it again through ksoap2's
 * KvmSerializable interface. The SoapObject constructor copies each named property into a public
 * field. getProperty, getPropertyCount and getPropertyInfo describe the same seven values by
 * index, so ksoap2 can walk indices 0 to 6 and pair each value with its element name and type. The
 * nested CustomValues list is handed to VectorOBCustomValue.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OBCustomQuestion implements KvmSerializable {

	public String columnName;

	public VectorOBCustomValue customValues;

	public String description;

	public String inputName;

	public String isRequired;

	public String typeOfField;

	public String DefaultValue;


	public OBCustomQuestion() {
	}

	/**
	 * Copies only the properties that are present, so a null soapObject or an absent property
	 * leaves that field null. Scalar values arrive either as a SoapPrimitive, read through
	 * toString, or as a plain String. The getClass equality check matches SoapPrimitive exactly,
	 * so any other type, a subclass included, leaves the field unset.
	 */
	public OBCustomQuestion(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("ColumnName")) {
			Object obj = soapObject.getProperty("ColumnName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				columnName = primitive.toString();
			} else if (obj != null && obj instanceof String){
				columnName = (String)obj;
			}
		}
		if (soapObject.hasProperty("CustomValues")) {
			// The cast requires CustomValues to be a nested SoapObject; any other value type
			// throws ClassCastException here.
			SoapObject values = (SoapObject)soapObject.getProperty("CustomValues");
			customValues = new VectorOBCustomValue(values);
		}
		if (soapObject.hasProperty("Description")) {
			Object obj = soapObject.getProperty("Description");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				description = primitive.toString();
			} else if (obj != null && obj instanceof String){
				description = (String)obj;
			}
		}
		if (soapObject.hasProperty("InputName")) {
			Object obj = soapObject.getProperty("InputName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				inputName = primitive.toString();
			} else if (obj != null && obj instanceof String){
				inputName = (String)obj;
			}
		}
		// IsRequired stays text, so a value of true arrives as the string "true" rather than as a
		// boolean.
		if (soapObject.hasProperty("IsRequired")) {
			Object obj = soapObject.getProperty("IsRequired");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				isRequired = primitive.toString();
			} else if (obj != null && obj instanceof String){
				isRequired = (String)obj;
			}
		}
		if (soapObject.hasProperty("TypeOfField")) {
			Object obj = soapObject.getProperty("TypeOfField");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				typeOfField = primitive.toString();
			} else if (obj != null && obj instanceof String){
				typeOfField = (String)obj;
			}
		}
		if (soapObject.hasProperty("DefaultValue")) {
			Object obj = soapObject.getProperty("DefaultValue");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				DefaultValue = primitive.toString();
			} else if (obj != null && obj instanceof String){
				DefaultValue = (String)obj;
			}
		}
	}

	/**
	 * Index order here must match getPropertyInfo, since ksoap2 pairs the value at index i with
	 * the name and type given for i. Indices outside 0 to 6 yield null.
	 */
	@Override
	public Object getProperty(int arg0) {

		switch(arg0)
		{
			case 0:
				return columnName;

			case 1:
				return customValues;

			case 2:
				return description;

			case 3:
				return inputName;

			case 4:
				return isRequired;

			case 5:
				return typeOfField;

			case 6:
				return DefaultValue;

		}
		return null;
	}

	/**
	 * Bounds the indices that ksoap2 passes to getProperty and getPropertyInfo, so it must change
	 * together with them when a property is added.
	 */
	@Override
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * Fills info with the element name and type for the given index; an index outside 0 to 6
	 * leaves info as it was. CustomValues is declared as a vector so that it serializes as a list.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ColumnName";
				break;

			case 1:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "CustomValues";
				break;

			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Description";
				break;

			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "InputName";
				break;

			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsRequired";
				break;

			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TypeOfField";
				break;

			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DefaultValue";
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
