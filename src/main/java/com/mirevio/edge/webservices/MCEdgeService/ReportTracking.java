/*
 * Holds one report-tracking record of fifteen values for exchange over ksoap2 SOAP: integer ids
 * and alert timings, date text, two flags, a short link and a device string. The SoapObject
 * constructor copies each camel-case property into its field. The KvmSerializable methods expose
 * the same fields in index order, 0 to 14, for serialization. Both directions use identical
 * element names, so a renamed property must change in the constructor and in getPropertyInfo
 * together. setProperty and setInnerText do nothing, so fields change only through the constructor
 * or by direct assignment.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ReportTracking implements KvmSerializable
{
	// Member Variables
	public int reportTrackingId;
	public int analysisId;
	public int analysisType;
	public int reportType;
	/**
	 * Kept as the raw text of the element with no date parsing, so it holds whatever format
	 * arrives; the same holds for closeDate and the two ...String fields.
	 */
	public String viewDate;
	public String closeDate;
	/**
	 * Stays false when the element is missing, so false does not distinguish "absent" from "sent
	 * as false"; the same holds for alertShown.
	 */
	public boolean alertReady;
	public boolean alertShown;
	public String viewDateString;
	public String closeDateString;
	/**
	 * Minutes and seconds are stored as two separate integers, and nothing in this class combines
	 * them into one duration.
	 */
	public int alertMinutes;
	public int alertSeconds;
	public int contactId;
	public String shortUrl;
	public String device;


	// Deserialization Constructors
	public ReportTracking()
	{
		// Intentionally Blank
	}

	/**
	 * A null argument returns at once, leaving ints at 0, booleans false and strings null. Any
	 * single property that is missing or of an unmatched type keeps the same default, while the
	 * other fields are still filled.
	 */
	public ReportTracking(SoapObject soapObject)
	{
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("reportTrackingId"))
		{
			Object obj = soapObject.getProperty("reportTrackingId");
			// The test matches SoapPrimitive exactly, not subclasses. The text "7" parses to 7,
			// while empty or non-numeric text throws NumberFormatException and aborts
			// construction.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				reportTrackingId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				reportTrackingId = (int) obj;
			}
		}
		if (soapObject.hasProperty("analysisId"))
		{
			Object obj = soapObject.getProperty("analysisId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				analysisId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				analysisId = (int) obj;
			}
		}
		if (soapObject.hasProperty("analysisType"))
		{
			Object obj = soapObject.getProperty("analysisType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				analysisType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				analysisType = (int) obj;
			}
		}
		if (soapObject.hasProperty("reportType"))
		{
			Object obj = soapObject.getProperty("reportType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				reportType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				reportType = (int) obj;
			}
		}
		if (soapObject.hasProperty("viewDate"))
		{
			Object obj = soapObject.getProperty("viewDate");
			// String properties copy the SoapPrimitive text unchanged, with no trimming or format
			// check.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				viewDate = j.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				viewDate = (String) obj;
			}
		}
		if (soapObject.hasProperty("closeDate"))
		{
			Object obj = soapObject.getProperty("closeDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				closeDate = j.toString();;
			}
			else if (obj!= null && obj instanceof String)
			{
				closeDate = (String) obj;
			}
		}
		if (soapObject.hasProperty("alertReady"))
		{
			Object obj = soapObject.getProperty("alertReady");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean returns true only for "true" in any letter case. Text such
				// as "1", "yes" or "" gives false without throwing.
				alertReady = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				// A Boolean value from the SoapObject is unboxed directly, so no text conversion
				// happens on this path.
				alertReady = (boolean) obj;
			}
		}
		if (soapObject.hasProperty("alertShown"))
		{
			Object obj = soapObject.getProperty("alertShown");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				alertShown = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				alertShown = (boolean) obj;
			}
		}
		if (soapObject.hasProperty("viewDateString"))
		{
			Object obj = soapObject.getProperty("viewDateString");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				viewDateString = j.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				viewDateString = (String) obj;
			}
		}
		if (soapObject.hasProperty("closeDateString"))
		{
			Object obj = soapObject.getProperty("closeDateString");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				closeDateString = j.toString();;
			}
			else if (obj!= null && obj instanceof String)
			{
				closeDateString = (String) obj;
			}
		}
		// This follows the same integer rule as the ids: the text "5" becomes 5, and a Number
		// value is used as is.
		if (soapObject.hasProperty("alertMinutes"))
		{
			Object obj = soapObject.getProperty("alertMinutes");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				alertMinutes = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				alertMinutes = (int) obj;
			}
		}
		if (soapObject.hasProperty("alertSeconds"))
		{
			Object obj = soapObject.getProperty("alertSeconds");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				alertSeconds = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				alertSeconds = (int) obj;
			}
		}
		if (soapObject.hasProperty("contactId"))
		{
			Object obj = soapObject.getProperty("contactId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				contactId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				contactId = (int) obj;
			}
		}
		if (soapObject.hasProperty("shortUrl"))
		{
			Object obj = soapObject.getProperty("shortUrl");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				shortUrl = j.toString();;
			}
			else if (obj!= null && obj instanceof String)
			{
				shortUrl = (String) obj;
			}
		}
		if (soapObject.hasProperty("device"))
		{
			Object obj = soapObject.getProperty("device");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				device = j.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				device = (String) obj;
			}
		}
	}

	//    Object Functions
	@Override
	public Object getProperty(int propertyIndex)
	{
		// int and boolean fields come back boxed, and string fields come back as stored, null
		// included. Any index outside 0 to 14 yields null.
		switch (propertyIndex)
		{
		case 0:
			return reportTrackingId;

		case 1:
			return analysisId;

		case 2:
			return analysisType;

		case 3:
			return reportType;

		case 4:
			return viewDate;

		case 5:
			return closeDate;

		case 6:
			return alertReady;

		case 7:
			return alertShown;

		case 8:
			return viewDateString;

		case 9:
			return closeDateString;

		case 10:
			return alertMinutes;

		case 11:
			return alertSeconds;

		case 12:
			return contactId;

		case 13:
			return shortUrl;

		case 14:
			return device;
		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// This count must equal the fifteen cases in getProperty and getPropertyInfo, since
		// serialization walks every index below it.
		return 15;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
	{
		// INTEGER_CLASS covers indexes 0–3 and 10–12, STRING_CLASS covers 4, 5, 8, 9, 13 and 14,
		// and BOOLEAN_CLASS covers 6 and 7. Each index's type matches the Java type of the field
		// that getProperty returns for that same index.
		switch (propertyIndex)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reportTrackingId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisId";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisType";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reportType";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "viewDate";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "closeDate";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "alertReady";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "alertShown";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "viewDateString";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "closeDateString";
			break;
		case 10:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "alertMinutes";
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "alertSeconds";
			break;
		case 12:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "shortUrl";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "device";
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
