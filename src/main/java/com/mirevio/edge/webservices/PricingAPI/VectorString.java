package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * List of strings, one string element per item on the wire.
 */
public class VectorString extends Vector<String> implements KvmSerializable {

	public VectorString() {
	}

	public VectorString(SoapObject so) {
		if (so == null)
			return;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			Object obj = so.getProperty(i);
			// An empty <string/> is read as an empty SoapObject.
			if (obj != null)
				add(obj instanceof SoapObject ? "" : obj.toString());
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
		info.name = "string";
		info.type = PropertyInfo.STRING_CLASS;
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
