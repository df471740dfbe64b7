package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * List of OBCustomValue, one OBCustomValue element per item on the wire.
 */
public class VectorOBCustomValue extends Vector<OBCustomValue> implements KvmSerializable {

	public VectorOBCustomValue() {
	}

	public VectorOBCustomValue(SoapObject so) {
		if (so == null)
			return;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			Object obj = so.getProperty(i);
			if (obj instanceof SoapObject)
				add(new OBCustomValue((SoapObject) obj));
		}
	}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "OBCustomValue";
		info.type = OBCustomValue.class;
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
