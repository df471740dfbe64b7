package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * List of FeeItemDescription, one FeeItemDescription element per item on the wire.
 */
public class VectorFeeItemDescription extends Vector<FeeItemDescription> implements KvmSerializable {

	public VectorFeeItemDescription() {
	}

	public VectorFeeItemDescription(SoapObject so) {
		if (so == null)
			return;
		for (int i = 0; i < so.getPropertyCount(); i++) {
			Object obj = so.getProperty(i);
			if (obj instanceof SoapObject)
				add(new FeeItemDescription((SoapObject) obj));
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
		info.name = "FeeItemDescription";
		info.type = FeeItemDescription.class;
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
