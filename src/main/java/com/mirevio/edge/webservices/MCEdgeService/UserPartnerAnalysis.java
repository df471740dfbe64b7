/*
 * Holds a partner analysis record read from a SOAP response: two integer ids plus a nested
 * userAnalysis list built by VectorUserAnalysis from its own SoapObject. The constructor fills
 * fields from whichever properties are present, and the three KvmSerializable methods expose
 * partnerId, contactId and userAnalysis at indexes 0, 1 and 2 for ksoap2.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserPartnerAnalysis implements KvmSerializable {

	public int partnerId;
	public int contactId;
	public VectorUserAnalysis userAnalysis;
	

	public UserPartnerAnalysis(SoapObject soapObject) {
		
		if(soapObject == null) return;
		else {		
			if (soapObject.hasProperty("partnerId")) 
			{
				Object obj = soapObject.getProperty("partnerId");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j = (SoapPrimitive) obj;
					partnerId = Integer.parseInt(j.toString());
				}
				else if (obj != null && obj instanceof Number){
					partnerId = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("contactId")) 
			{
				Object obj = soapObject.getProperty("contactId");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j = (SoapPrimitive) obj;
					contactId = Integer.parseInt(j.toString());
				}
				else if (obj != null && obj instanceof Number){
					contactId = (Integer) obj;
				}				
			}
			if( soapObject.hasProperty("userAnalysis")){
				// The cast requires the userAnalysis property to be a SoapObject or null; any
				// other value throws ClassCastException before VectorUserAnalysis is built.
				SoapObject soapArray = (SoapObject)soapObject.getProperty("userAnalysis");
				userAnalysis = new VectorUserAnalysis(soapArray);		
			}
			
		}
	}
	
	public UserPartnerAnalysis() 
	{
		super();
	}
	
	
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return partnerId;
		case 1:
			return contactId;
		case 2:
			return userAnalysis;
		}
		return null;
	}

	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partnerId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";			
			break;		
		case 2:
			// Declared as VECTOR_CLASS, while getProperty returns the VectorUserAnalysis instance
			// itself, which stays null when the response had no userAnalysis property.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "userAnalysis";			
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
