/*
 * Holds one user's settings as read from a SOAP response and exposes them to ksoap2 through
 * KvmSerializable. The SoapObject constructor copies each named property it finds into a public
 * field, and absent properties keep Java defaults (0, null, false). The no-argument constructor
 * leaves every field at its default. getPropertyCount, getPropertyInfo and getProperty describe
 * the same eight fields by indexes 0 to 7, so ksoap2 can walk them in that order when writing the
 * object out.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserLosSetting  implements KvmSerializable {

	public int userId;
	public String server;
	public String losUid;
	public String losPwd;
	public boolean losSetup;
	public String losVersion;

	public String defaultEncompassFolder;
	public boolean lockEncompassFolder;

	/**
	 * Reads each property only when hasProperty reports it; a null soapObject returns at once with
	 * every field at its default. A value is parsed only if its class is exactly SoapPrimitive;
	 * anything else is copied only if it is already a Number, String or Boolean as the field
	 * needs.
	 */
	public UserLosSetting(SoapObject soapObject) {

		if(soapObject == null) return;
		if (soapObject.hasProperty("userId")) 
		{
			Object obj = soapObject.getProperty("userId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				// Text "42" gives 42, but text that is not a plain decimal int, such as "12.0",
				// makes parseInt throw NumberFormatException out of the constructor.
				userId = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				// The unboxing cast requires the Number to be an Integer; a Long here would throw
				// ClassCastException.
				userId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("server")) 
		{
			Object obj = soapObject.getProperty("server");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				server = j.toString();
			}
			else if (obj != null && obj instanceof String){
				server = (String) obj;
			}
		}	
		if (soapObject.hasProperty("losUid")) 
		{
			Object obj = soapObject.getProperty("losUid");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				losUid = j.toString();
			}
			else if (obj != null && obj instanceof String){
				losUid = (String) obj;
			}
		}			
		if (soapObject.hasProperty("losPwd")) 
		{
			Object obj = soapObject.getProperty("losPwd");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				losPwd = j.toString();
			}
			else if (obj != null && obj instanceof String){
				losPwd = (String) obj;
			}
		}	
		if (soapObject.hasProperty("losSetup")) 
		{
			Object obj = soapObject.getProperty("losSetup");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				// Boolean.parseBoolean yields true only for the text "true" in any letter case;
				// "1" or "yes" give false, and it never throws.
				losSetup = Boolean.parseBoolean(j.toString());
			}
			else if (obj != null && obj instanceof Boolean){
				losSetup = (Boolean) obj;
			}
		}	
		if (soapObject.hasProperty("losVersion")) 
		{
			Object obj = soapObject.getProperty("losVersion");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				losVersion = j.toString();
			}
			else if (obj != null && obj instanceof String){
				losVersion = (String) obj;
			}
		}							
		if (soapObject.hasProperty("defaultEncompassFolder")) 
		{
			Object obj = soapObject.getProperty("defaultEncompassFolder");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				defaultEncompassFolder = j.toString();
			}
			else if (obj != null && obj instanceof String){
				defaultEncompassFolder = (String) obj;
			}
		}
		if (soapObject.hasProperty("lockEncompassFolder")) 
		{
			Object obj = soapObject.getProperty("lockEncompassFolder");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				lockEncompassFolder = Boolean.parseBoolean(j.toString());
			}
			else if (obj != null && obj instanceof Boolean){
				lockEncompassFolder = (Boolean) obj;
			}
		}
	}
	
	public UserLosSetting() 
	{
		super();
	}
	
	
	/**
	 * Index order must match getPropertyInfo and the count of 8; int and boolean fields come back
	 * boxed, and an index outside 0 to 7 returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
			case 0:
				return userId;
			case 1:
				return server;
			case 2:
				return losUid;
			case 3:
				return losPwd;
			case 4:
				return losSetup;
			case 5:
				return losVersion;
			case 6:
				return defaultEncompassFolder;
			case 7:
				return lockEncompassFolder;			
		}
		return null;
	}

	public int getPropertyCount() {
		return 8;
	}

	/**
	 * Fills the caller's PropertyInfo with the wire name and ksoap2 type for the index, using the
	 * same keys the SoapObject constructor reads; an index outside 0 to 7 leaves info as it was.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "server";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "losUid";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "losPwd";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "losSetup";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "losVersion";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "defaultEncompassFolder";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "lockEncompassFolder";
			break;			
		}
	}

	public void setProperty(int arg0, Object arg1) 
	{
	}

	public String getInnerText() {
		return null;	
	}
	public void setInnerText(String s) {
	}
}
