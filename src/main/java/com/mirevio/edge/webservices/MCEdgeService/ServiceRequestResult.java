package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Outcome of a service request such as a password reset.
 */
public class ServiceRequestResult implements KvmSerializable {
	public boolean hasError;
	public String message;

	public ServiceRequestResult() {
	}

	public ServiceRequestResult(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("hasError")) {
			Object obj = so.getProperty("hasError");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				hasError = Boolean.parseBoolean(j.toString());
			} else if (obj != null && obj instanceof Boolean) {
				hasError = (Boolean) obj;
			}
		}
		if (so.hasProperty("message")) {
			Object obj = so.getProperty("message");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				message = j.toString();
			} else if (obj != null && obj instanceof String) {
				message = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return hasError;
		case 1:
			return message;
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
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "hasError";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "message";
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
