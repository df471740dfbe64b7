/*
 * Carries a credit report applicant's name, SSN and address as nine strings, converted to and from
 * a ksoap2 SoapObject. The constructor reads each property by element name when it is present. The
 * KvmSerializable methods describe the same nine values by index for the serializer. Indexes
 * follow the alphabetical order of the element names (Address 0 through Zip 8), not the order the
 * fields are declared in, so getProperty and getPropertyInfo must change together.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CreditReportRequestPII implements KvmSerializable {

	public String FirstName;
	public String LastName;
	public String MiddleName;
	public String SSN;
	public String StateCode;
	public String Address;
	public String City;
	public String Zip;
	public String CountryCode;
	/**
	 * Leaves all nine fields null, for callers that fill them in before sending.
	 */
	public CreditReportRequestPII()
	{
		
	}
	/**
	 * A null object returns at once with every field null. Each later block is independent, so a
	 * missing element such as MiddleName leaves only that field null.
	 */
	public CreditReportRequestPII(SoapObject obj)
	{
		if (obj == null)
			return;
		if (obj.hasProperty("Address"))
		{
			Object j2 = obj.getProperty("Address");
			// With this exact class match, a SoapPrimitive's toString text is taken and a plain
			// String is used as is. Any other value type leaves the field unset.
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				Address=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				Address=j;
			}
		}
		if (obj.hasProperty("City"))
		{
			Object j2 = obj.getProperty("City");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				City=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				City=j;
			}
		}
		if (obj.hasProperty("CountryCode"))
		{
			Object j2 = obj.getProperty("CountryCode");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				CountryCode=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				CountryCode=j;
			}
		}
		// Reading order here does not matter because lookups are by name; only the index order in
		// the methods below fixes the element layout.
		if (obj.hasProperty("FirstName"))
		{
			Object j2 = obj.getProperty("FirstName");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				FirstName=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				FirstName=j;
			}
		}
		if (obj.hasProperty("LastName"))
		{
			Object j2 = obj.getProperty("LastName");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				LastName=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				LastName=j;
			}
		}
		if (obj.hasProperty("MiddleName"))
		{
			Object j2 = obj.getProperty("MiddleName");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				MiddleName=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				MiddleName=j;
			}
		}
		if (obj.hasProperty("SSN"))
		{
			Object j2 = obj.getProperty("SSN");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				SSN=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				SSN=j;
			}
		}
		if (obj.hasProperty("StateCode"))
		{
			Object j2 = obj.getProperty("StateCode");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				StateCode=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				StateCode=j;
			}
		}
		if (obj.hasProperty("Zip"))
		{
			Object j2 = obj.getProperty("Zip");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				Zip=j.toString();
			}
			else if (j2 != null && j2 instanceof String)
			{
				String j = (String) j2;
				Zip=j;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		// Indexes map to fields alphabetically, so 3 returns FirstName and 6 returns SSN; anything
		// outside 0 to 8 returns null.
		switch(arg0)
		{
		case 0:
			return Address;
		case 1:
			return City;
		case 2:
			return CountryCode;
		case 3:
			return FirstName;
		case 4:
			return LastName;
		case 5:
			return MiddleName;
		case 6:
			return SSN;
		case 7:
			return StateCode;
		case 8:
			return Zip;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo, since the serializer
		// asks for each index below this count.
		return 9;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Every entry is typed as a string; an index outside 0 to 8 leaves info untouched.
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Address";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CountryCode";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FirstName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MiddleName";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SSN";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StateCode";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Zip";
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
