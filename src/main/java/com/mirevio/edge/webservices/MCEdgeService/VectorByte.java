package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

import android.util.Base64;

/**
 * Binary content (images, files). On the wire it is one base64Binary element, so it is sent as its
 * base64 text and has no child properties.
 */
public class VectorByte extends Vector<Byte> implements KvmSerializable {

	public VectorByte() {
	}

	public VectorByte(byte[] data) {
		if (data == null)
			return;
		for (byte b : data)
			add(b);
	}

	public VectorByte(SoapPrimitive primitive) {
		this(primitive == null || primitive.toString() == null ? null
				: Base64.decode(primitive.toString(), Base64.DEFAULT));
	}

	public byte[] toBytes() {
		byte[] data = new byte[size()];
		for (int i = 0; i < data.length; i++)
			data[i] = get(i);
		return data;
	}

	@Override
	public synchronized String toString() {
		return Base64.encodeToString(toBytes(), Base64.NO_WRAP);
	}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "base64Binary";
		info.type = PropertyInfo.STRING_CLASS;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public String getInnerText() {
		return toString();
	}

	@Override
	public void setInnerText(String s) {
	}
}
