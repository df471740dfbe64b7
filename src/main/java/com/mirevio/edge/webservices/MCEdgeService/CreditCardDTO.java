/*
 * Maps a card's number, month, year and cvv2 between Java string fields and a ksoap2 SOAP object.
 * The SoapObject constructor copies each named property that is present into its field. The
 * KvmSerializable methods expose the same four fields to the serializer by index 0 to 3, pairing
 * each index with its element name and string type.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CreditCardDTO implements KvmSerializable {

	public String number;
	public String month;
	public String year;
	public String cvv2;

	public CreditCardDTO()
	{
		
	}
	/**
	 * A null argument or an absent property leaves the field null, and so does a value that is
	 * neither exactly a SoapPrimitive nor a String.
	 */
	public CreditCardDTO(SoapObject obj)
	{
		if (obj == null)
			return;
		if (obj.hasProperty("Number"))
		{
			Object j2 = obj.getProperty("Number");
			// getClass().equals matches only SoapPrimitive itself, not a subclass; its toString
			// text becomes the field.
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				number=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				number=j;
			}
		}
		if (obj.hasProperty("Month"))
		{
			Object j2 = obj.getProperty("Month");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				month=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				month=j;
			}
		}
		if (obj.hasProperty("Year"))
		{
			Object j2 = obj.getProperty("Year");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				year=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				year=j;
			}
		}
		// This element name is lowercase "cvv2" while the others are capitalized; lookups are
		// exact, so it must match the name given in getPropertyInfo.
		if (obj.hasProperty("cvv2"))
		{
			Object j2 = obj.getProperty("cvv2");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				cvv2=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				cvv2=j;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		// Indexes must line up with getPropertyInfo; for example, index 2 returns year and is
		// named "Year". Any index outside 0 to 3 yields null.
		switch(arg0)
		{
		case 0:
			return number;
		case 1:
			return month;
		case 2:
			return year;
		case 3:
			return cvv2;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Number";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Month";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Year";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cvv2";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {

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
