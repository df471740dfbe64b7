/*
 * Bundles a user record with related data returned by the service: the user's settings, an
 * expiration string, a terms-accepted flag, release notes, requirement text and a price template.
 * The constructor parses three nested elements by passing them to the User, UserSetting and
 * AutoPriceTemplate constructors, and copies the scalar properties directly. The KvmSerializable
 * methods describe the seven properties by index 0 to 6, with the nested ones typed by their own
 * classes.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserInfo implements KvmSerializable {
	
    public User user;
    public UserSetting userSetting;
    public String edgeExpiration;
    public boolean IsTermsAccepted;
    public String releaseNotes;
    public String requirementVerbiage;
    public AutoPriceTemplate PriceTemplate;

    public UserInfo()
    {
    }

    /**
     * Nested properties are cast straight to SoapObject before they are parsed, and a missing one
     * leaves its field null. A null argument returns with every field at its default.
     */
    public UserInfo(SoapObject paramSoapObject)
    {
		if (paramSoapObject == null)
			return;
		if (paramSoapObject.hasProperty("user")){
			SoapObject soapObj = (SoapObject)paramSoapObject.getProperty("user");
			user = new User(soapObj);
		}
		if (paramSoapObject.hasProperty("userSetting")){
			SoapObject soapObj = (SoapObject)paramSoapObject.getProperty("userSetting");
			userSetting = new UserSetting(soapObj);
		}
		if (paramSoapObject.hasProperty("edgeExpiration"))
		{
			Object obj = paramSoapObject.getProperty("edgeExpiration");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					edgeExpiration = primitive.toString();
				else
					edgeExpiration = null;
				}
			else if (obj!= null && obj instanceof String){
				edgeExpiration = (String)obj;
				}
			}
		// Only the text "true", in any letter case, sets the flag; a Boolean value that is already
		// decoded is unboxed as it is.
		if (paramSoapObject.hasProperty("IsTermsAccepted"))
		{
			Object obj = paramSoapObject.getProperty("IsTermsAccepted");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				IsTermsAccepted = Boolean.parseBoolean(primitive.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				IsTermsAccepted = (java.lang.Boolean)obj;
				}
			}
		if (paramSoapObject.hasProperty("releaseNotes"))
		{
			Object obj = paramSoapObject.getProperty("releaseNotes");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					releaseNotes = primitive.toString();
				else
					releaseNotes = null;
				}
			else if (obj!= null && obj instanceof String){
				releaseNotes = (String)obj;
				}
			}
		if (paramSoapObject.hasProperty("requirementVerbiage"))
		{
			Object obj = paramSoapObject.getProperty("requirementVerbiage");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					requirementVerbiage = primitive.toString();
				else
					requirementVerbiage = null;
				}
			else if (obj!= null && obj instanceof String){
				requirementVerbiage = (String)obj;
				}
			}
		
		// The price template is parsed the same way as user and userSetting; if it is absent, the
		// field stays null.
		if (paramSoapObject.hasProperty("PriceTemplate")){
			SoapObject soapObj = (SoapObject)paramSoapObject.getProperty("PriceTemplate");
			PriceTemplate = new AutoPriceTemplate(soapObj);
		}
    }
	
	/**
	 * Index 0 returns user and index 6 returns PriceTemplate. IsTermsAccepted at index 3 is boxed,
	 * and indexes outside 0..6 give null.
	 */
	@Override
	public Object getProperty(int arg0) {
		Object result = null;
		switch(arg0){
			case 0: result =  user; break;
			case 1: result =  userSetting; break;
			case 2: result =  edgeExpiration; break;
			case 3: result =  IsTermsAccepted; break;
			case 4: result =  releaseNotes; break;
			case 5: result =  requirementVerbiage; break;
			case 6: result =  PriceTemplate; break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * For the nested objects the type is set to the class itself rather than to a PropertyInfo
	 * constant, so ksoap2 handles them as complex elements.
	 */
	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo arg2) {
		switch(arg0){
			case 0: 
				arg2.type = User.class; 
				arg2.name = "user"; 
				break;
			case 1: 
				arg2.type = UserSetting.class; 
				arg2.name = "userSetting"; 
				break;
			case 2: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "edgeExpiration"; 
				break;
			case 3: 
				arg2.type = PropertyInfo.BOOLEAN_CLASS; 
				arg2.name = "IsTermsAccepted"; 
				break;
			case 4: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "releaseNotes"; 
				break;
			case 5: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "requirementVerbiage"; 
				break;
			case 6: 
				arg2.type = AutoPriceTemplate.class; 
				arg2.name = "PriceTemplate"; 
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
