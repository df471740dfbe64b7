/*
 * Carries one rate quote, three double amounts and a link string, read from a SOAP response and
 * exposed to ksoap2 by index in the order MIAmount, MIRatePercent, MITotalAmount, PDF_Link.
 */
package com.mirevio.edge.webservices.MI_API;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MI_Rate implements KvmSerializable {

	public double MIAmount;
	public double MIRatePercent;
	public double MITotalAmount;
	public String PDF_Link;		

	public MI_Rate () { }
	
	/**
	 * Each field is set only when present and non-null; text primitives are parsed, so "1250.5"
	 * becomes 1250.5, while a missing or null property leaves 0.0 or null, as does a null SOAP
	 * object for every field.
	 */
	public MI_Rate (SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("MIAmount"))
		{
			Object obj = soapObject.getProperty("MIAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Double.parseDouble throws NumberFormatException on non-numeric text, and the
				// exception leaves this constructor.
				MIAmount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number) {
				MIAmount = (Double) obj;
			}
		}
		if (soapObject.hasProperty("MIRatePercent"))
		{
			Object obj = soapObject.getProperty("MIRatePercent");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				MIRatePercent = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number) {
				MIRatePercent = (Double) obj;
			}
		}
		if (soapObject.hasProperty("MITotalAmount"))
		{
			Object obj = soapObject.getProperty("MITotalAmount");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				MITotalAmount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number) {
				MITotalAmount = (Double) obj;
			}
		}
		if (soapObject.hasProperty("PDF_Link"))
		{
			Object obj = soapObject.getProperty("PDF_Link");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				PDF_Link = j.toString();
			}
			else if (obj!= null && obj instanceof String) {
				PDF_Link = (String) obj;
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0) {
		
		// This index order, the count of 4 and getPropertyInfo must agree, since ksoap2 walks
		// indexes from 0 to the count minus one.
		switch(arg0){
		case 0:
			return MIAmount;
		case 1:
			return MIRatePercent;
		case 2:
			return MITotalAmount;
		case 3:
			return PDF_Link;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			// Double.class is used here rather than a PropertyInfo constant; writing these values
			// relies on a float marshaller being registered on the envelope.
			info.type = Double.class;
			info.name = "MIAmount";
			break;
		case 1:
			info.type = Double.class;
			info.name = "MIRatePercent";
			break;
		case 2:
			info.type = Double.class;
			info.name = "MITotalAmount";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PDF_Link";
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
