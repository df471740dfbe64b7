/*
 * Holds one saved report entry as read from a SOAP response: a contact's name parts, several
 * integer ids and types, a url and a save date kept as text. The SoapObject constructor looks up
 * each of nine keys and copies what it finds, parsing SoapPrimitive text for the int fields and
 * taking the text as is for the strings. The KvmSerializable methods list the same nine values at
 * indexes 0 to 8, which ksoap2 uses to name, type and read each field when serializing.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserReport  implements KvmSerializable {

	public String firstName;
	public String middleName;
	public String lastName;
	public int contactId;
	public int analysisId;
	public int analysisType;
	public int reportType;
	public String url;
	public String saveDate;

	/**
	 * Every key is optional: a missing one, or a value that is neither a SoapPrimitive nor of the
	 * expected Java type, leaves the field at null or 0, and a null soapObject skips all of them.
	 */
	public UserReport(SoapObject soapObject) {

		if(soapObject == null) return;
		if (soapObject.hasProperty("firstName")) 
		{
			Object obj = soapObject.getProperty("firstName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				firstName = j.toString();
			}
			else if (obj != null && obj instanceof String){
				firstName = (String) obj;
			}
		}	
		if (soapObject.hasProperty("middleName")) 
		{
			Object obj = soapObject.getProperty("middleName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				middleName = j.toString();
			}
			else if (obj != null && obj instanceof String){
				middleName = (String) obj;
			}
		}	
		if (soapObject.hasProperty("lastName")) 
		{
			Object obj = soapObject.getProperty("lastName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				lastName = j.toString();
			}
			else if (obj != null && obj instanceof String){
				lastName = (String) obj;
			}
		}	
		if (soapObject.hasProperty("contactId")) 
		{
			Object obj = soapObject.getProperty("contactId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				// A SoapPrimitive "1057" becomes 1057; non-numeric text throws
				// NumberFormatException, and no later property is read.
				contactId = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				contactId = (Integer) obj;
			}
		}	
		if (soapObject.hasProperty("analysisId")) 
		{
			Object obj = soapObject.getProperty("analysisId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				analysisId = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				analysisId = (Integer) obj;
			}
		}	
		
		if (soapObject.hasProperty("analysisType")) 
		{
			Object obj = soapObject.getProperty("analysisType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				analysisType = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				analysisType = (Integer) obj;
			}
		}		
		if (soapObject.hasProperty("reportType")) 
		{
			Object obj = soapObject.getProperty("reportType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				reportType = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				reportType = (Integer) obj;
			}
		}	
		if (soapObject.hasProperty("url")) 
		{
			Object obj = soapObject.getProperty("url");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				url = j.toString();
			}
			else if (obj != null && obj instanceof String){
				url = (String) obj;
			}
		}	
		if (soapObject.hasProperty("saveDate")) 
		{
			Object obj = soapObject.getProperty("saveDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				// Stored as the raw text of the value with no date parsing, so its format is
				// whatever the service sent.
				saveDate = j.toString();
			}
			else if (obj != null && obj instanceof String){
				saveDate = (String) obj;
			}
		}			
	}
	
	public UserReport() 
	{
		super();
	}
	
	
	/**
	 * Index order 0 to 8 must stay aligned with getPropertyInfo and the count of 9; ints come back
	 * boxed, and an index outside that range returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return firstName;
		case 1:
			return this.middleName;
		case 2:
			return this.lastName;
		case 3:
			return this.contactId;
		case 4:
			return this.analysisId;
		case 5:
			return this.analysisType;
		case 6:
			return reportType;
		case 7:
			return this.url;
		case 8:
			return this.saveDate;
		}
		return null;
	}

	/**
	 * ksoap2 asks for indexes from 0 up to this count minus one, so adding a field means raising 9
	 * and adding matching cases in both switch methods.
	 */
	public int getPropertyCount() {
		return 9;
	}

	/**
	 * Sets both type and name for each index, so index 3, for example, is written as an integer
	 * element named contactId; an index outside 0 to 8 leaves info untouched.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "middleName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisId";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisType";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reportType";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "url";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "saveDate";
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
