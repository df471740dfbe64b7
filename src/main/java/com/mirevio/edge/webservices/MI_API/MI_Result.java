package com.mirevio.edge.webservices.MI_API;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of GetRates: status, quote id and disclaimer, and the quoted Rate.
 */
public class MI_Result implements KvmSerializable {
	public String StatusCode;
	public String ErrorDescription;
	public String RateQuoteID;
	public String RateQuoteDisclaimer;
	public MI_Rate Rate;

	public MI_Result() {
	}

	public MI_Result(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("StatusCode")) {
			Object obj = so.getProperty("StatusCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				StatusCode = j.toString();
			} else if (obj != null && obj instanceof String) {
				StatusCode = (String) obj;
			}
		}
		if (so.hasProperty("ErrorDescription")) {
			Object obj = so.getProperty("ErrorDescription");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				ErrorDescription = j.toString();
			} else if (obj != null && obj instanceof String) {
				ErrorDescription = (String) obj;
			}
		}
		if (so.hasProperty("RateQuoteID")) {
			Object obj = so.getProperty("RateQuoteID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				RateQuoteID = j.toString();
			} else if (obj != null && obj instanceof String) {
				RateQuoteID = (String) obj;
			}
		}
		if (so.hasProperty("RateQuoteDisclaimer")) {
			Object obj = so.getProperty("RateQuoteDisclaimer");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				RateQuoteDisclaimer = j.toString();
			} else if (obj != null && obj instanceof String) {
				RateQuoteDisclaimer = (String) obj;
			}
		}
		if (so.hasProperty("Rate")) {
			Object obj = so.getProperty("Rate");
			if (obj instanceof SoapObject)
				Rate = new MI_Rate((SoapObject) obj);
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return StatusCode;
		case 1:
			return ErrorDescription;
		case 2:
			return RateQuoteID;
		case 3:
			return RateQuoteDisclaimer;
		case 4:
			return Rate;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StatusCode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ErrorDescription";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RateQuoteID";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RateQuoteDisclaimer";
			break;
		case 4:
			info.type = MI_Rate.class;
			info.name = "Rate";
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
	public void setInnerText(String s) {
	}
}
