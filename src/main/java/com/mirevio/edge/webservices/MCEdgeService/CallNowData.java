/*
 * Holds one call record as eight public fields and moves it between a ksoap2 SOAP message and
 * Java. The SoapObject constructor reads each field by name from a response. getPropertyCount,
 * getProperty and getPropertyInfo let the ksoap2 serializer write the fields out by index when the
 * object is sent. Those index tables must list the same field at each position, or a value is
 * written under another field's name and type.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CallNowData implements KvmSerializable {
	
	public int callNowDataId;
	public int userId;
	public String customerName;
	public String customerPhone;
	public int callDuration;
	public String callDate;
	public boolean connected;
	public String reportParams;

	public CallNowData() {
		
	}

	/**
	 * Copies each field whose property is present; a null object or an absent property leaves the
	 * field at its Java default (0, false or null). A value is taken either from a SoapPrimitive,
	 * whose text is parsed, or from an object ksoap2 already converted to a Java type.
	 */
	public CallNowData(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("callNowDataId")) {
			Object obj = soapObject.getProperty("callNowDataId");
			// The class test is exact, so only a plain SoapPrimitive takes this branch; its text
			// must be a decimal int, e.g. "42" gives 42, while "" or "4.5" throws
			// NumberFormatException out of the constructor.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				callNowDataId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				callNowDataId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("userId")) {
			Object obj = soapObject.getProperty("userId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				userId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				userId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("customerName")) {
			Object obj = soapObject.getProperty("customerName");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				customerName= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				customerName= (String)obj;
			}
		}
		if (soapObject.hasProperty("customerPhone")) {
			Object obj = soapObject.getProperty("customerPhone");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				customerPhone= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				customerPhone= (String)obj;
			}
		}
		if (soapObject.hasProperty("callDuration")) {
			Object obj = soapObject.getProperty("callDuration");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				callDuration = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				callDuration = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("callDate")) {
			Object obj = soapObject.getProperty("callDate");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				callDate= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				callDate= (String)obj;
			}
		}
		if (soapObject.hasProperty("connected")) {
			Object obj = soapObject.getProperty("connected");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean yields true only for "true" in any letter case; "1" or
				// "yes" give false.
				connected = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				connected = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("reportParams")) {
			Object obj = soapObject.getProperty("reportParams");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				reportParams= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				reportParams= (String)obj;
			}
		}
	}

	public String getInnerText() {
		return null;
	}

	/**
	 * Returns the field at a serialization index as a boxed value, e.g. 6 gives the Boolean for
	 * connected; any index outside 0 to 7 gives null.
	 */
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return callNowDataId;
		case 1:
			return userId;
		case 2:
			return customerName;
		case 3:
			return customerPhone;
		case 4:
			return callDuration;
		case 5:
			return callDate;
		case 6:
			return connected;
		case 7:
			return reportParams;
		}
		return null;
	}

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo, since the serializer asks
	 * for indexes 0 up to this count minus one.
	 */
	public int getPropertyCount() {
		return 8;
	}

	/**
	 * Fills in the SOAP name and type for an index; the Hashtable is not read, and an index
	 * outside 0 to 7 leaves info as passed in.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "callNowDataId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customerName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customerPhone";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "callDuration";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "callDate";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "connected";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "reportParams";
			break;
		}
	}

	public void setInnerText(String arg0) {
	}

	/**
	 * Ignores its arguments, so values set here by index are dropped; fields are filled through
	 * the SoapObject constructor or by direct assignment.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
