/*
 * Represents one impersonation assignment decoded from SOAP: who assigned it and when, the user it
 * belongs to, its own id, and the user to be impersonated along with that user's name. The
 * constructor copies seven properties into fields, parsing the ids as integers and keeping the
 * names and the date as text. getPropertyCount reports seven, so the serializer walks indexes 0 to
 * 6 in getProperty and getPropertyInfo. Both methods list the fields in declaration order.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserImpersonation implements KvmSerializable {
	
    public int assignedByUserIdField;
    public String assignedByUserNameField;
    public String dateAssignedField;
    public int userIdField;
    public int userImpersonationIdField;
    public int userToImpersonateIdField;
    public String userToImpersonateNameField;
    
    public UserImpersonation()
    {
    }

    /**
     * Each of the seven properties is optional, and a missing one leaves its field at 0 or null.
     * Integer properties arrive either as SoapPrimitive text, parsed with Integer.parseInt, or as
     * a boxed number. A null element returns before any property is read.
     */
    public UserImpersonation(SoapObject paramSoapObject)
    {
		if (paramSoapObject == null)
			return;
		if (paramSoapObject.hasProperty("assignedByUserIdField"))
		{
			Object obj = paramSoapObject.getProperty("assignedByUserIdField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				assignedByUserIdField = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				assignedByUserIdField = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("assignedByUserNameField"))
		{
			Object obj = paramSoapObject.getProperty("assignedByUserNameField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					assignedByUserNameField = primitive.toString();
				else
					assignedByUserNameField = null;
				}
			else if (obj!= null && obj instanceof String){
				assignedByUserNameField = (String)obj;
				}
			}
		// The assignment date is stored as the SOAP text unchanged, so any format conversion is
		// left to the caller.
		if (paramSoapObject.hasProperty("dateAssignedField"))
		{
			Object obj = paramSoapObject.getProperty("dateAssignedField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					dateAssignedField = primitive.toString();
				else
					dateAssignedField = null;
				}
			else if (obj!= null && obj instanceof String){
				dateAssignedField = (String)obj;
				}
			}
		if (paramSoapObject.hasProperty("userIdField"))
		{
			Object obj = paramSoapObject.getProperty("userIdField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				userIdField = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				userIdField = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("userImpersonationIdField"))
		{
			Object obj = paramSoapObject.getProperty("userImpersonationIdField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				userImpersonationIdField = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				userImpersonationIdField = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("userToImpersonateIdField"))
		{
			Object obj = paramSoapObject.getProperty("userToImpersonateIdField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				userToImpersonateIdField = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				userToImpersonateIdField = (java.lang.Integer)obj;
				}
			}
		// The name is copied from the primitive's text or a String; other value types leave the
		// field null.
		if (paramSoapObject.hasProperty("userToImpersonateNameField"))
		{
			Object obj = paramSoapObject.getProperty("userToImpersonateNameField");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					userToImpersonateNameField = primitive.toString();
				else
					userToImpersonateNameField = null;
				}
			else if (obj!= null && obj instanceof String){
				userToImpersonateNameField = (String)obj;
				}
			}
    }
    
	/**
	 * Maps a property index to its field and boxes the ints; for example, index 5 returns
	 * userToImpersonateIdField. Indexes with no case return null.
	 */
	@Override
	public Object getProperty(int arg0) {
		Object result = null;
		switch(arg0){
			case 0: result =  assignedByUserIdField; break;
			case 1: result =  assignedByUserNameField; break;
			case 2: result =  dateAssignedField; break;
			case 3: result =  userIdField; break;
			case 4: result =  userImpersonationIdField; break;
			case 5: result =  userToImpersonateIdField; break;
			case 6: result =  userToImpersonateNameField; break;
			case 7: result =  dateAssignedField; break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * Gives each index its element name and ksoap2 type: indexes 1, 2 and 6 are strings, and 0, 3,
	 * 4 and 5 are integers.
	 */
	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo arg2) {
		switch(arg0){
			case 0: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "assignedByUserIdField"; 
				break;
			case 1: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "assignedByUserNameField"; 
				break;
			case 2: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "dateAssignedField"; 
				break;
			case 3: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "userIdField"; 
				break;
			case 4: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "userImpersonationIdField"; 
				break;
			case 5: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "userToImpersonateIdField"; 
				break;
			case 6: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "userToImpersonateNameField"; 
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
