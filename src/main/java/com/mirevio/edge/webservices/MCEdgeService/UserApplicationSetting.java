/*
 * Holds one per-application account record read from a SOAP response and describes the same record
 * back to the ksoap2 serializer. The SoapObject constructor copies each known property into a
 * public field. getProperty, getPropertyInfo and getPropertyCount describe the same eight fields
 * by index 0 to 7, so the two switch blocks and the count must stay in step when a field is added
 * or moved. A field whose property is absent keeps its Java default.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserApplicationSetting implements KvmSerializable {
	
    public int ApplicationId;
    public String ApplicationName;
    public int UserId;
    /**
     * Dates are kept as the raw text of the SOAP value; no conversion to a date type happens here.
     */
    public String LastLoginDate;
    public int FailedPasswordAttemptCount;
    public boolean LockedOut;
    public String LastLockOutDate;
    public int Connections;

    public UserApplicationSetting()
    {
    }

    /**
     * Builds the record from a parsed SOAP element. A null element returns at once and leaves
     * every field at its default (0, null or false). Each property is checked with hasProperty
     * first, so a missing property is skipped rather than failing.
     */
    public UserApplicationSetting(SoapObject paramSoapObject)
    {
		if (paramSoapObject == null)
			return;
		if (paramSoapObject.hasProperty("ApplicationId"))
		{
			Object obj = paramSoapObject.getProperty("ApplicationId");
			// A SoapPrimitive carries its value as text, so integers go through Integer.parseInt:
			// "12" gives 12, while non-numeric text throws NumberFormatException out of the
			// constructor. The Number branch covers an element that already holds a boxed value.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				ApplicationId = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				ApplicationId = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("ApplicationName"))
		{
			Object obj = paramSoapObject.getProperty("ApplicationName");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					ApplicationName = primitive.toString();
				else
					ApplicationName = null;
				}
			else if (obj!= null && obj instanceof String){
				ApplicationName = (String)obj;
				}
			}
		if (paramSoapObject.hasProperty("UserId"))
		{
			Object obj = paramSoapObject.getProperty("UserId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				UserId = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				UserId = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("LastLoginDate"))
		{
			Object obj = paramSoapObject.getProperty("LastLoginDate");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					LastLoginDate = primitive.toString();
				else
					LastLoginDate = null;
				}
			else if (obj!= null && obj instanceof String){
				LastLoginDate = (String)obj;
				}
			}
		if (paramSoapObject.hasProperty("FailedPasswordAttemptCount"))
		{
			Object obj = paramSoapObject.getProperty("FailedPasswordAttemptCount");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				FailedPasswordAttemptCount = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				FailedPasswordAttemptCount = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("LockedOut"))
		{
			Object obj = paramSoapObject.getProperty("LockedOut");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// parseBoolean returns true only for the text "true" in any letter case, so "1" or
				// "yes" gives false.
				LockedOut = Boolean.parseBoolean(primitive.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				LockedOut = (java.lang.Boolean)obj;
				}
			}
		if (paramSoapObject.hasProperty("LastLockOutDate"))
		{
			Object obj = paramSoapObject.getProperty("LastLockOutDate");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					LastLockOutDate = primitive.toString();
				else
					LastLockOutDate = null;
				}
			else if (obj!= null && obj instanceof String){
				LastLockOutDate = (String)obj;
				}
			}
		if (paramSoapObject.hasProperty("Connections"))
		{
			Object obj = paramSoapObject.getProperty("Connections");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Connections = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				Connections = (java.lang.Integer)obj;
				}
			}
    }
    
	/**
	 * The index order is the order the serializer walks, from 0 for ApplicationId through 7 for
	 * Connections, matching getPropertyInfo. Primitive fields are boxed on return, and an index
	 * outside 0..7 returns null.
	 */
	@Override
	public Object getProperty(int arg0) {
		Object result = null;
		switch(arg0){
			case 0: result =  ApplicationId; break;
			case 1: result =  ApplicationName; break;
			case 2: result =  UserId; break;
			case 3: result =  LastLoginDate; break;
			case 4: result =  FailedPasswordAttemptCount; break;
			case 5: result =  LockedOut; break;
			case 6: result =  LastLockOutDate; break;
			case 7: result =  Connections; break;
		}
		return result;
	}

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo; the serializer asks for
	 * indexes 0 up to this count minus one.
	 */
	@Override
	public int getPropertyCount() {
		return 8;
	}

	/**
	 * Fills the caller's PropertyInfo with the element name and ksoap2 type for the given index.
	 * An index outside the cases leaves it as it was passed in.
	 */
	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo arg2) {
		switch(arg0){
			case 0: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "ApplicationId"; 
				break;
			case 1: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "ApplicationName"; 
				break;
			case 2: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "UserId"; 
				break;
			case 3: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "LastLoginDate"; 
				break;
			case 4: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "FailedPasswordAttemptCount"; 
				break;
			case 5: 
				arg2.type = PropertyInfo.BOOLEAN_CLASS; 
				arg2.name = "LockedOut"; 
				break;
			case 6: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "LastLockOutDate"; 
				break;
			case 7: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "Connections"; 
				break;
		}
		
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String text) {
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
