/*
 * Carries five integer report parameters between Java fields and a ksoap2 SOAP message. The
 * SoapObject constructor reads incoming values once, copying each named property into its public
 * field. Outgoing values go through the KvmSerializable methods, where getPropertyCount,
 * getProperty and getPropertyInfo must agree on the same index order, 0 to 4. setProperty ignores
 * its input, so fields change only through the constructor or by direct assignment.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ReportParameters implements KvmSerializable
{
	// Member Variables
	public int analysisId;
	public int analysisType;
	public int reportType;
	public int contactId;
	public int userId;

	// Deserialization Constructors
	public ReportParameters()
	{
		// Intentionally Blank
	}

	/**
	 * A null argument returns with every field at 0. A property that is absent, null, or neither a
	 * SoapPrimitive nor a Number also leaves its field at 0.
	 */
	public ReportParameters(SoapObject soapObject)
	{
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("AnalysisId"))
		{
			Object obj = soapObject.getProperty("AnalysisId");
			// The class test is exact, so only a plain SoapPrimitive takes the text path. Its text
			// is parsed as a decimal: "42" gives 42, while "abc" throws NumberFormatException out
			// of the constructor.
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
		if (soapObject.hasProperty("AnalysisType"))
		{
			Object obj = soapObject.getProperty("AnalysisType");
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
		if (soapObject.hasProperty("ReportType"))
		{
			Object obj = soapObject.getProperty("ReportType");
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
		if (soapObject.hasProperty("ContactId"))
		{
			Object obj = soapObject.getProperty("ContactId");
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
		if (soapObject.hasProperty("UserId"))
		{
			Object obj = soapObject.getProperty("UserId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				userId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				userId = (int) obj;
			}
		}
	}


	//    Object Functions
	@Override
	public Object getProperty(int propertyIndex)
	{
		// Values are returned boxed as Integer, and any index outside 0 to 4 yields null.
		switch (propertyIndex)
		{
		case 0:
			return analysisId;

		case 1:
			return analysisType;

		case 2:
			return reportType;

		case 3:
			return contactId;

		case 4:
			return userId;
		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// The serializer asks for each index below this count, so it must equal the number of
		// cases in getProperty and getPropertyInfo.
		return 5;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
	{
		// Each index names the same field that getProperty returns and the same capitalised
		// element that the constructor reads. Reordering one switch without the others would send
		// values under the wrong names.
		switch (propertyIndex)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AnalysisId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AnalysisType";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ReportType";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ContactId";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "UserId";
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
