package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Reverse mortgage model snapshot; its content is not read.
 */
public class MCModelSnapshotResponse implements KvmSerializable {
	public MCModelSnapshotResponse() {
	}

	public MCModelSnapshotResponse(SoapObject so) {
	}

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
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
