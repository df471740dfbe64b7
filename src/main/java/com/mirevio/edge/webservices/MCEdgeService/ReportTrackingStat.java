/*
 * Carries a view count and the first and last view date text of a tracked report through ksoap2
 * SOAP. The constructor reads three named properties into fields. getPropertyCount, getProperty
 * and getPropertyInfo expose the same fields in index order, 0 to 2, under the same names.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ReportTrackingStat implements KvmSerializable
{
	// Member Variables
	public int viewCount;
	public String firstViewDate;
	public String lastViewDate;

	// Deserialization Constructors
	public ReportTrackingStat()
	{
		// Intentionally Blank
	}

	/**
	 * When the argument is null or a property is missing, viewCount stays 0 and both dates stay
	 * null. A count given as SoapPrimitive text "17" becomes 17, while non-numeric text throws
	 * NumberFormatException.
	 */
	public ReportTrackingStat(SoapObject soapObject)
	{
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("viewCount"))
		{
			Object obj = soapObject.getProperty("viewCount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				viewCount = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				viewCount = (int) obj;
			}
		}
		if (soapObject.hasProperty("firstViewDate"))
		{
			Object obj = soapObject.getProperty("firstViewDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// The date text is stored verbatim with no parsing, so any format the service
				// sends is accepted.
				firstViewDate = j.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				firstViewDate = (String) obj;
			}
		}
		if (soapObject.hasProperty("lastViewDate"))
		{
			Object obj = soapObject.getProperty("lastViewDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				lastViewDate = j.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				lastViewDate = (String) obj;
			}
		}
	}


	//    Object Functions
	@Override
	public Object getProperty(int propertyIndex)
	{
		switch (propertyIndex)
		{
		case 0:
			return viewCount;

		case 1:
			return firstViewDate;

		case 2:
			return lastViewDate;
		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// This must stay equal to the three indexes handled in getProperty and getPropertyInfo.
		return 3;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
	{
		switch (propertyIndex)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "viewCount";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstViewDate";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastViewDate";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1)
	{
		// Not Implemented
	}
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
		// Not Implemented
	}
}
