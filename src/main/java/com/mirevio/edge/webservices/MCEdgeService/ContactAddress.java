package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Address of a contact or of the subject property.
 */
public class ContactAddress implements KvmSerializable {
	public int AddressId;
	public String StreetAddress;
	public String City;
	public String State;
	public String Zip;
	public String County;
	public String Township;

	public ContactAddress() {
	}

	public ContactAddress(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("AddressId")) {
			Object obj = so.getProperty("AddressId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				AddressId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				AddressId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("StreetAddress")) {
			Object obj = so.getProperty("StreetAddress");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				StreetAddress = j.toString();
			} else if (obj != null && obj instanceof String) {
				StreetAddress = (String) obj;
			}
		}
		if (so.hasProperty("City")) {
			Object obj = so.getProperty("City");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				City = j.toString();
			} else if (obj != null && obj instanceof String) {
				City = (String) obj;
			}
		}
		if (so.hasProperty("State")) {
			Object obj = so.getProperty("State");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				State = j.toString();
			} else if (obj != null && obj instanceof String) {
				State = (String) obj;
			}
		}
		if (so.hasProperty("Zip")) {
			Object obj = so.getProperty("Zip");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				Zip = j.toString();
			} else if (obj != null && obj instanceof String) {
				Zip = (String) obj;
			}
		}
		if (so.hasProperty("County")) {
			Object obj = so.getProperty("County");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				County = j.toString();
			} else if (obj != null && obj instanceof String) {
				County = (String) obj;
			}
		}
		if (so.hasProperty("Township")) {
			Object obj = so.getProperty("Township");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				Township = j.toString();
			} else if (obj != null && obj instanceof String) {
				Township = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return AddressId;
		case 1:
			return StreetAddress;
		case 2:
			return City;
		case 3:
			return State;
		case 4:
			return Zip;
		case 5:
			return County;
		case 6:
			return Township;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AddressId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StreetAddress";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "State";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Zip";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "County";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Township";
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
