package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * An ARM index and its current value.
 */
public class ArmIndex implements KvmSerializable {
	public String description;
	public double value;

	public ArmIndex() {
	}

	public ArmIndex(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("description")) {
			Object obj = so.getProperty("description");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				description = j.toString();
			} else if (obj != null && obj instanceof String) {
				description = (String) obj;
			}
		}
		if (so.hasProperty("value")) {
			Object obj = so.getProperty("value");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				value = Double.parseDouble(j.toString());
			} else if (obj != null && obj instanceof Number) {
				value = ((Number) obj).doubleValue();
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return description;
		case 1:
			return value;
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
			info.name = "description";
			break;
		case 1:
			info.type = Double.class;
			info.name = "value";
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
