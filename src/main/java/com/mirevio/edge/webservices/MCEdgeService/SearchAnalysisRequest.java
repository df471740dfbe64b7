/*
 * Carries the fourteen criteria of an analysis search, nine strings and five ints, between a SOAP
 * message and ksoap2's KvmSerializable interface. The SoapObject constructor picks each named
 * element out of a parsed message. It turns SoapPrimitive text into the field's type or takes an
 * already typed value, and it leaves absent elements at null or 0. When an instance is written,
 * the serializer walks indices 0 to 13 through getPropertyInfo and getProperty. The element order
 * therefore follows those switches, starting with userId, not the alphabetical order of the field
 * declarations.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SearchAnalysisRequest implements KvmSerializable 
{
	public int analysisType;
	public String analysisName;
	public String applicationName;
	public String email;
	public String firstName;
	/**
	 * isClosedType, isProspect and isShared are ints parsed with Integer.parseInt, so the message
	 * must carry numbers such as 0 or 1. Text like "true" throws NumberFormatException.
	 */
	public int isClosedType;
	public int isProspect;
	public int isShared;
	public String lastName;
	/**
	 * Kept as the raw element text with no date parsing, so its format is whatever the message
	 * carries.
	 */
	public String lastUpdated;
	public String propertyCity;
	public String propertyStreet;
	public String referredBy;
	public int userId;

	/**
	 * All strings start null and all ints 0, so every int criterion the caller does not set is
	 * sent as 0.
	 */
	public SearchAnalysisRequest()
	{
	}
	
	/**
	 * Each element is looked up by name on its own, and a null soapObject or a missing element
	 * leaves the defaults in place. The reading order here matches the index order used by
	 * getProperty and getPropertyInfo.
	 */
	public SearchAnalysisRequest(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("userId"))
		{
			Object obj = soapObject.getProperty("userId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Whole-number text only: "17" gives 17. Empty text or a value beyond the int
				// range throws NumberFormatException, which propagates out of the constructor.
				this.userId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.userId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("firstName"))
		{
			Object obj = soapObject.getProperty("firstName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Text criteria are copied from the primitive's string form without trimming or
				// validation.
				this.firstName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.firstName = (String) obj;
			}
		}
		if (soapObject.hasProperty("lastName"))
		{
			Object obj = soapObject.getProperty("lastName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.lastName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.lastName = (String) obj;
			}
		}
		if (soapObject.hasProperty("analysisName"))
		{
			Object obj = soapObject.getProperty("analysisName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.analysisName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.analysisName = (String) obj;
			}
		}
		if (soapObject.hasProperty("lastUpdated"))
		{
			Object obj = soapObject.getProperty("lastUpdated");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.lastUpdated = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.lastUpdated = (String) obj;
			}
		}
		if (soapObject.hasProperty("email"))
		{
			Object obj = soapObject.getProperty("email");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.email = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.email = (String) obj;
			}
		}
		if (soapObject.hasProperty("referredBy"))
		{
			Object obj = soapObject.getProperty("referredBy");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.referredBy = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.referredBy = (String) obj;
			}
		}
		if (soapObject.hasProperty("propertyStreet"))
		{
			Object obj = soapObject.getProperty("propertyStreet");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.propertyStreet = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.propertyStreet = (String) obj;
			}
		}
		if (soapObject.hasProperty("propertyCity"))
		{
			Object obj = soapObject.getProperty("propertyCity");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.propertyCity = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.propertyCity = (String) obj;
			}
		}
		if (soapObject.hasProperty("isProspect"))
		{
			Object obj = soapObject.getProperty("isProspect");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// A flag sent as "1" becomes 1 here. The value is kept as an int and is not
				// converted to a boolean.
				this.isProspect = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.isProspect = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("isShared"))
		{
			Object obj = soapObject.getProperty("isShared");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.isShared = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.isShared = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("analysisType"))
		{
			Object obj = soapObject.getProperty("analysisType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.analysisType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.analysisType = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("applicationName"))
		{
			Object obj = soapObject.getProperty("applicationName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.applicationName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.applicationName = (String) obj;
			}
		}
		if (soapObject.hasProperty("isClosedType"))
		{
			Object obj = soapObject.getProperty("isClosedType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.isClosedType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.isClosedType = (Integer) obj;
			}
		}
	}
	
	/**
	 * Ints come back boxed as Integer, so with userId 17, getProperty(0) returns the Integer 17.
	 * An index outside 0 to 13 returns null.
	 */
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return this.userId;
		case 1:
			return this.firstName;
		case 2:
			return this.lastName;
		case 3:
			return this.analysisName;
		case 4:
			return this.lastUpdated;
		case 5:
			return this.email;
		case 6:
			return this.referredBy;
		case 7:
			return this.propertyStreet;
		case 8:
			return this.propertyCity;
		case 9:
			return this.isProspect;
		case 10:
			return this.isShared;
		case 11:
			return this.analysisType;
		case 12:
			return this.applicationName;
		case 13:
			return this.isClosedType;
		}
		return null;
	}

	/**
	 * Fourteen slots. The serializer asks only for indices 0 to 13, so this count must stay in
	 * step with the switches in getProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * Declares the element name and type for each index. The names equal the ones the constructor
	 * reads, and the int fields report INTEGER_CLASS, so the flags are written as numbers. arg1 is
	 * not used, and an unknown index leaves info as passed in.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "userId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "firstName";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "lastName";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "analysisName";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "lastUpdated";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "email";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "referredBy";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "propertyStreet";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "propertyCity";
                break;
            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "isProspect";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "isShared";
                break;
            case 11:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "analysisType";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "applicationName";
                break;
            case 13:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "isClosedType";
                break;
        }
	}

	@Override
	public void setProperty(int arg0, Object obj) {
	}
	
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String arg0) {
	}

}
