package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Answer to one lender custom question, sent with the product request.
 */
public class CustomFieldRequest implements KvmSerializable {
	public String customFieldInputName;
	public String customFieldValue;

	public CustomFieldRequest() {
	}

	public CustomFieldRequest(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("customFieldInputName")) {
			Object obj = so.getProperty("customFieldInputName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				customFieldInputName = j.toString();
			} else if (obj != null && obj instanceof String) {
				customFieldInputName = (String) obj;
			}
		}
		if (so.hasProperty("customFieldValue")) {
			Object obj = so.getProperty("customFieldValue");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				customFieldValue = j.toString();
			} else if (obj != null && obj instanceof String) {
				customFieldValue = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return customFieldInputName;
		case 1:
			return customFieldValue;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customFieldInputName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customFieldValue";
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
