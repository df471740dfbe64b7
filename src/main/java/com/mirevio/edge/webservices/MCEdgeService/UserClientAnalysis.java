/*
 * Holds a client's analysis entry read from SOAP: two integer ids, a renter flag and a nested list
 * of user analyses. The constructor reads the scalar properties, then hands the userAnalysis
 * element to VectorUserAnalysis. On the serializer side the four properties are listed by index
 * with the flag at 2 and the list at 3, an order that differs from the field declarations.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserClientAnalysis implements KvmSerializable {
	
    public int clientId;
    public int contactId;
    public VectorUserAnalysis userAnalysis;
    public boolean isRenter;

    public UserClientAnalysis()
    {
    }

    /**
     * A null element returns with both ids at 0, isRenter false and userAnalysis null. An id whose
     * text is not numeric throws NumberFormatException.
     */
    public UserClientAnalysis(SoapObject paramSoapObject)
    {
		if (paramSoapObject == null)
			return;
		if (paramSoapObject.hasProperty("clientId"))
		{
			Object obj = paramSoapObject.getProperty("clientId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				clientId = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				clientId = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("contactId"))
		{
			Object obj = paramSoapObject.getProperty("contactId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				contactId = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				contactId = (java.lang.Integer)obj;
				}
			}
		// Only the text "true", ignoring case, sets the flag; a Boolean value that is already
		// decoded is unboxed directly.
		if (paramSoapObject.hasProperty("isRenter"))
		{
			Object obj = paramSoapObject.getProperty("isRenter");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				isRenter = Boolean.parseBoolean(primitive.toString());
				}
			else if (obj!= null && obj instanceof java.lang.Boolean){
				isRenter = (boolean)obj;
				}
			}
		// The property is cast straight to SoapObject and parsed by VectorUserAnalysis; when it is
		// absent, userAnalysis stays null.
		if (paramSoapObject.hasProperty("userAnalysis")){
			SoapObject soapObj = (SoapObject)paramSoapObject.getProperty("userAnalysis");
			userAnalysis = new VectorUserAnalysis(soapObj);
		}
    }
	
	@Override
	public Object getProperty(int arg0) {
		Object result = null;
		switch(arg0){
			case 0: result =  clientId; break;
			case 1: result =  contactId; break;
			case 2: result =  isRenter; break;
			case 3: result =  userAnalysis; break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo arg2) {
		switch(arg0){
			case 0: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "clientId"; 
				break;
			case 1: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "contactId"; 
				break;
			case 2: 
				arg2.type = PropertyInfo.BOOLEAN_CLASS; 
				arg2.name = "isRenter"; 
				break;
			// VECTOR_CLASS tells ksoap2 to treat this property as a sequence of items.
			case 3: 
				arg2.type = PropertyInfo.VECTOR_CLASS; 
				arg2.name = "userAnalysis"; 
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
