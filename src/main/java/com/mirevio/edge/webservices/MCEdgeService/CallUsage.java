/*
 * Holds a user's call usage counters and limit flags as seven public fields and converts them
 * between a ksoap2 SoapObject and Java. The SoapObject constructor reads each field by name from a
 * response. getPropertyCount, getProperty and getPropertyInfo expose the same fields by index, 0
 * for userId through 6 for locked, for the serializer to write out. The fields are copied as
 * received; nothing here compares usage against the limits or sets limitReached or locked.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CallUsage implements KvmSerializable {
	
	public int userId;
	public int creditsUsed;
	public int secondsUsed;
	public int callLimit;
	public int secondsLimit;
	public boolean limitReached;
	public boolean locked;

	public CallUsage() {
		
	}

	/**
	 * Each property is read only when present and non-null; ints come from SoapPrimitive text via
	 * Integer.parseInt, so "120" gives 120 and non-numeric text throws NumberFormatException,
	 * while an already converted Integer is used directly.
	 */
	public CallUsage(SoapObject soapObject) {
		if (soapObject == null)
			return;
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
		if (soapObject.hasProperty("creditsUsed")) {
			Object obj = soapObject.getProperty("creditsUsed");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				creditsUsed = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				creditsUsed = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("secondsUsed")) {
			Object obj = soapObject.getProperty("secondsUsed");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				secondsUsed = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				secondsUsed = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("callLimit")) {
			Object obj = soapObject.getProperty("callLimit");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				callLimit = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				callLimit = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("secondsLimit")) {
			Object obj = soapObject.getProperty("secondsLimit");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				secondsLimit = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				secondsLimit = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("limitReached")) {
			Object obj = soapObject.getProperty("limitReached");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// parseBoolean returns true only for "true" ignoring case, so an absent or any
				// other value leaves limitReached false.
				limitReached = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				limitReached = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("locked")) {
			Object obj = soapObject.getProperty("locked");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				locked = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				locked = (Boolean) obj;
			}
		}
	}

	public String getInnerText() {
		return null;
	}

	/**
	 * Returns boxed values, so an index outside 0 to 6 is the only way to get null here.
	 */
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return userId;
		case 1:
			return creditsUsed;
		case 2:
			return secondsUsed;
		case 3:
			return callLimit;
		case 4:
			return secondsLimit;
		case 5:
			return limitReached;
		case 6:
			return locked;
		}
		return null;
	}

	/**
	 * Seven matches the cases 0 to 6 in both switches.
	 */
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * Indexes 5 and 6 are the two boolean entries; the other five are integers, in the same order
	 * as getProperty.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "creditsUsed";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "secondsUsed";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "callLimit";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "secondsLimit";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "limitReached";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "locked";
			break;
		}
	}

	public void setInnerText(String arg0) {
	}

	/**
	 * Ignores its arguments, so the serializer cannot fill this object by index.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
