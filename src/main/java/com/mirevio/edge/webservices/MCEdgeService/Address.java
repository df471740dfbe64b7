/*
 * Turns a SOAP response node into a mailing address record and hands it back to ksoap2
 * serialization by index. The SoapObject constructor reads each named property only if the node
 * has it. It accepts either a SoapPrimitive, whose text is parsed, or a value that is already
 * typed. Properties that are absent or null leave the field at its Java default (0, null or
 * false). getProperty, getPropertyInfo and getPropertyCount share one index order from 0 to 7, so
 * a change to one must be made in all three.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Mailing address. Primary address will be used as the main address for the
 * Identity.
 */
public class Address implements KvmSerializable {

	/**
	 * Address street address
	 */
	public String StreetAddress;

    /**
     * Address city
     */
	public String City;

    /**
     * Address state 
     */
	public String State;

    /**
     * Address zip code
     */
	public String ZipCode;

    /**
     * Flag to determine if the address is the primary address
     */
	public boolean IsPrimary;
	
	/**
	 * Default Empty Constructor
	 */
	public Address() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param so SoapObject
	 */
	public Address(SoapObject so) {
		// A null node gives an object whose fields all hold their defaults, the same as the
		// no-argument constructor.
		if (so == null)
			return;
		if (so.hasProperty("AddressId")) {
			Object obj = so.getProperty("AddressId");
			// The class must equal SoapPrimitive exactly, not a subclass; its text is parsed, so
			// "42" gives 42, while non-numeric text throws NumberFormatException out of the
			// constructor.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				AddressId = Integer.parseInt(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				// This branch expects the value to be an Integer object; the cast unboxes it into
				// the int field.
				AddressId = (Integer) obj;
			}
		}
		if (so.hasProperty("IdentityType")) {
			Object obj = so.getProperty("IdentityType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				IdentityType = Integer.parseInt(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				IdentityType = (Integer) obj;
			}
		}
		if (so.hasProperty("IdentityId")) {
			Object obj = so.getProperty("IdentityId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				IdentityId = Integer.parseInt(primitive.toString());
			} else if (obj != null && obj instanceof Number) {
				IdentityId = (Integer) obj;
			}
		}
		// String fields take the primitive's text unchanged, with no trimming or empty-to-null
		// conversion.
		if (so.hasProperty("StreetAddress")) {
			Object obj = so.getProperty("StreetAddress");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				StreetAddress = primitive.toString();
			} else if (obj != null && obj instanceof String) {
				StreetAddress = (String) obj;
			}
		}
		if (so.hasProperty("City")) {
			Object obj = so.getProperty("City");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				City = primitive.toString();
			} else if (obj != null && obj instanceof String) {
				City = (String) obj;
			}
		}
		if (so.hasProperty("State")) {
			Object obj = so.getProperty("State");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				State = primitive.toString();
			} else if (obj != null && obj instanceof String) {
				State = (String) obj;
			}
		}
		if (so.hasProperty("ZipCode")) {
			Object obj = so.getProperty("ZipCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				ZipCode = primitive.toString();
			} else if (obj != null && obj instanceof String) {
				ZipCode = (String) obj;
			}
		}
		// Boolean.parseBoolean returns true only for "true" in any letter case; any other text,
		// for example "1" or "yes", leaves IsPrimary false.
		if (so.hasProperty("IsPrimary")) {
			Object obj = so.getProperty("IsPrimary");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) obj;
				IsPrimary = Boolean.parseBoolean(primitive.toString());
			} else if (obj != null && obj instanceof Boolean) {
				IsPrimary = (Boolean) obj;
			}
		}
	}

	/** Address ID */
	public int AddressId;
	/** Identity Type */
	public int IdentityType;	
	/** Identity ID */
	public int IdentityId;

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty(int index) {
		// Indices here must line up with getPropertyInfo, so each returned value is paired with
		// the right name and type; an index outside 0–7 returns null.
		switch (index) {
		case 0:
			return AddressId;
		case 1:
			return IdentityType;
		case 2:
			return IdentityId;
		case 3:
			return StreetAddress;
		case 4:
			return City;
		case 5:
			return State;
		case 6:
			return ZipCode;
		case 7:
			return IsPrimary;
		default:
			return null;
		}
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	@Override
	public int getPropertyCount() {
		// The serializer asks only for indices below this count, so it must grow with every new
		// case added to both switches.
		return 8;
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int,
	 *      java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	@Override
	public void getPropertyInfo(int index,
			@SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// These names are the element names written to the wire, and they match the keys the
		// constructor reads; an unknown index leaves info untouched.
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AddressId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdentityType";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdentityId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StreetAddress";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "State";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZipCode";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsPrimary";
			break;
		}
	}

	/**
	 * No inner text is carried; the address is represented only by its child properties.
	 */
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
