/*
 * Maps a SOAP node holding a city's id and name into a small record that ksoap2 can serialize back
 * out. Each property is read only when present, either by parsing a SoapPrimitive's text or by
 * taking a value that is already typed; otherwise the field keeps its default. Index 0 is the id
 * and index 1 is the name, in all three index-based methods.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Cities.
 */
public class AddressCity implements KvmSerializable {

	/**
	 * Default Constructor
	 */
	public AddressCity() {
		// Default Constructor
	}
	
	/**
	 * Constructor.
	 * 
	 * @param so SoapObject
	 */
	public AddressCity(SoapObject so)
	{
		// With a null node the city stays at CityId 0 and CityName null.
		if (so == null)
			return;
		if (so.hasProperty("CityId"))
		{
			Object obj = so.getProperty("CityId");
			// Text such as "17" parses to 17; text that is not a number throws
			// NumberFormatException from the constructor.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				CityId = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				CityId = (Integer) obj;
			}
		}
		// The name is copied exactly as the primitive's text.
		if (so.hasProperty("CityName"))
		{
			Object obj = so.getProperty("CityName");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				CityName = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				CityName = (String) obj;
			}
		}
	}
	
	/**
	 * Id for this city.
	 */
	public int CityId;

	/**
	 * Name of this city.
	 */
	public String CityName;

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty(int index) {
		// Any index other than 0 or 1 yields null.
		switch (index)
		{
		case 0:
			return CityId;
		case 1:
			return CityName;
		default:
			return null;
		}
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	@Override
	public int getPropertyCount() {
		return 2;
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties,
			PropertyInfo info) {
		// The wire names here must match the constructor's keys for a round trip to keep both
		// fields.
		switch (index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CityId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CityName";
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
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	@Override
	public void setProperty(int index, Object value) {
	}
}
