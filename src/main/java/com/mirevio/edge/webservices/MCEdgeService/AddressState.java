/*
 * Reads a US state's id, name and abbreviation from a SOAP node and exposes them to ksoap2
 * serialization by index. The Java fields are lower-case, but the wire names are "Id", "Name" and
 * "Abbr", and the constructor and getPropertyInfo both use those capitalized keys. Any property
 * that is missing or null keeps its default, 0 or null. Indices 0, 1 and 2 stand for id, name and
 * abbreviation in every index-based method.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * US state.
 */
public class AddressState implements KvmSerializable {

	/**
	 * Default Empty Constructor
	 */
	public AddressState() {
	}

	/**
	 * Constructor.
	 * 
	 * @param so SoapObject
	 */
	public AddressState(SoapObject so) {
		// A null node leaves id at 0 and both strings null.
		if (so == null)
			return;
		// The key is "Id", not the field name id, because lookup goes by the wire element name.
		if (so.hasProperty("Id")) {
			Object obj = so.getProperty("Id");
			// A SoapPrimitive's text is parsed, so "5" gives id 5; non-numeric text makes
			// Integer.parseInt throw.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				id = Integer.parseInt(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				id = (Integer) obj;
			}
		}
		if (so.hasProperty("Name")) {
			Object obj = so.getProperty("Name");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				name = primitive.toString();
			} else if (obj != null && obj instanceof String) {
				name = (String) obj;
			}
		}
		// The abbreviation is stored as received, with no change of case or length check.
		if (so.hasProperty("Abbr")) {
			Object obj = so.getProperty("Abbr");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				abbr = primitive.toString();
			} else if (obj != null && obj instanceof String) {
				abbr = (String) obj;
			}
		}
	}

	// Id of the state
	public int id;

	/**
	 * Name of the state
	 */
	public String name;

	/**
	 * Abbreviation of the state
	 */
	public String abbr;

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty(int index) {
		// The order must match getPropertyInfo; an index past 2 returns null.
		switch (index) {
		case 0:
			return id;
		case 1:
			return name;
		case 2:
			return abbr;
		default:
			return null;
		}
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	@Override
	public int getPropertyCount() {
		// This count limits the indices the serializer requests, so it must change with the
		// switches.
		return 3;
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int,
	 *      java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	@Override
	public void getPropertyInfo(int index,
			@SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// These capitalized names are written on the wire, which lets a serialized object be read
		// back by the constructor's matching keys.
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Id";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Name";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Abbr";
			break;
		}
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {

	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int,
	 *      java.lang.Object)
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

}
