/*
 * Converts a user's settings record, an integer id and three flags, between a ksoap2 SOAP object
 * and public fields, and gives the same four values to the serializer at indexes 0 to 3. The
 * SoapObject constructor reads each property only when it is present and non-null, parsing
 * SoapPrimitive text or taking an already typed value, so missing ones keep their defaults of 0 or
 * false.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ECMSUserSetting implements KvmSerializable 
{
	public int userId;
	public boolean allowContactExport;
	public boolean disablePartner;
	public boolean disableDeleting;
    

	public ECMSUserSetting()
	{
		
	}

	/**
	 * A null argument gives the all-default object; each property is read on its own, so one
	 * missing flag does not affect the others.
	 */
	public ECMSUserSetting(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("userId"))
		{
			Object obj = soapObject.getProperty("userId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// The text must be a plain integer such as "17"; any other text throws
				// NumberFormatException from the constructor.
				userId = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				userId = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("allowContactExport"))
		{
			Object obj = soapObject.getProperty("allowContactExport");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Only the text "true", in any letter case, sets a flag; "1" or "yes" leaves it
				// false.
				allowContactExport = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				allowContactExport = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("disablePartner"))
		{
			Object obj = soapObject.getProperty("disablePartner");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				disablePartner = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				disablePartner = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("disableDeleting"))
		{
			Object obj = soapObject.getProperty("disableDeleting");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				disableDeleting = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				disableDeleting = (Boolean)obj;
			}
		}
		
	}
	/**
	 * Index order must match getPropertyInfo; any other index returns null.
	 */
	@Override
	public Object getProperty(int index) 
	{
		switch(index)
		{
		case 0:
			return userId;
		case 1:
			return allowContactExport;
		case 2:
			return disablePartner;
		case 3:
			return disableDeleting;
		}
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// One for each case handled in getProperty and getPropertyInfo.
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "allowContactExport";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "disablePartner";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "disableDeleting";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}
	@Override
	public String getInnerText() {
		return null;
	}
	@Override
	public void setInnerText(String innerText) {
		
	}

}
