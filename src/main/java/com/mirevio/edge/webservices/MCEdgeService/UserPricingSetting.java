/*
 * Holds a user's pricing flags and one integer setting as read from a SOAP response, and exposes
 * them to ksoap2 by index through KvmSerializable. The SoapObject constructor copies each present
 * property into its public field, either parsing SoapPrimitive text or unboxing an already typed
 * value; absent properties keep false or 0. The field names start with a capital letter and are
 * the exact keys both read in the constructor and written by getPropertyInfo.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserPricingSetting  implements KvmSerializable {

	public boolean HideDiscountRebate;
	public int DefaultUnderwritingSystem;
	public boolean LockDefaultAUS;	
	public boolean PricingEnabled;	
	public boolean HideInvestor;
	
	/**
	 * A null soapObject returns before any property is read, leaving all five fields false or 0.
	 */
	public UserPricingSetting(SoapObject soapObject) {
		if(soapObject == null) return;
		if (soapObject.hasProperty("HideDiscountRebate")) 
		{
			Object obj = soapObject.getProperty("HideDiscountRebate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				// For example, text "True" parses to true, while "1" parses to false; parseBoolean
				// never throws.
				HideDiscountRebate = Boolean.parseBoolean(j.toString());
			}
			else if (obj != null && obj instanceof Boolean){
				HideDiscountRebate = (Boolean) obj;
			}
		}	
		if (soapObject.hasProperty("DefaultUnderwritingSystem")) 
		{
			Object obj = soapObject.getProperty("DefaultUnderwritingSystem");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				// Text such as "2" gives 2; text that is not a decimal int makes parseInt throw
				// NumberFormatException out of the constructor, so later properties are not read.
				DefaultUnderwritingSystem = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				DefaultUnderwritingSystem = (Integer) obj;
			}
		}		
		if (soapObject.hasProperty("LockDefaultAUS")) 
		{
			Object obj = soapObject.getProperty("LockDefaultAUS");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				LockDefaultAUS = Boolean.parseBoolean(j.toString());
			}
			else if (obj != null && obj instanceof Boolean){
				LockDefaultAUS = (Boolean) obj;
			}	
		}	
		if (soapObject.hasProperty("PricingEnabled")) 
		{
			Object obj = soapObject.getProperty("PricingEnabled");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				PricingEnabled = Boolean.parseBoolean(j.toString());
			}
			else if (obj != null && obj instanceof Boolean){
				PricingEnabled = (Boolean) obj;
			}	
		}
		if (soapObject.hasProperty("HideInvestor")) 
		{
			Object obj = soapObject.getProperty("HideInvestor");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j = (SoapPrimitive) obj;
				HideInvestor = Boolean.parseBoolean(j.toString());
			}
			else if (obj != null && obj instanceof Boolean){
				HideInvestor = (Boolean) obj;
			}				
		}	
	}
	
	public UserPricingSetting() 
	{
		super();
	}
	/**
	 * Indexes 0 to 4 follow the same order as getPropertyInfo and the count of 5 from
	 * getPropertyCount; any other index returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
			case 0:
				return HideDiscountRebate;
			case 1:
				return DefaultUnderwritingSystem;
			case 2:
				return LockDefaultAUS;
			case 3:
				return PricingEnabled;	
			case 4:
				return HideInvestor;
		}
		return null;
	}

	public int getPropertyCount() {
		return 5;
	}

	/**
	 * Four booleans plus one INTEGER_CLASS entry at index 1; changing an index here without the
	 * same change in getProperty would pair a name with the wrong value.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "HideDiscountRebate";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "DefaultUnderwritingSystem";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "LockDefaultAUS";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "PricingEnabled";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "HideInvestor";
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
