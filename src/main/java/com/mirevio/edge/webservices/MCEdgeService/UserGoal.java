/*
 * Carries one goal row from a SOAP response: a type code, a name, a target value and an actual
 * value. The constructor fills each field from the SOAP element when the property is present. The
 * KvmSerializable methods report the same four fields by index 0 to 3 so they can be written back.
 * getProperty, getPropertyInfo and getPropertyCount must agree on that order and count.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserGoal implements KvmSerializable {
	
    public int goalType;
    public String goalName;
    public int goal;
    public int actual;

    public UserGoal()
    {
    }

    /**
     * A null element leaves goalType, goal and actual at 0 and goalName null. Integers come either
     * from SoapPrimitive text via Integer.parseInt, where non-numeric text throws
     * NumberFormatException, or from a boxed number.
     */
    public UserGoal(SoapObject paramSoapObject)
    {
		if (paramSoapObject == null)
			return;
		if (paramSoapObject.hasProperty("goalType"))
		{
			Object obj = paramSoapObject.getProperty("goalType");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				goalType = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				goalType = (java.lang.Integer)obj;
				}
			}
		// The name is taken from the primitive's text or from a String value; any other value type
		// leaves goalName as it was.
		if (paramSoapObject.hasProperty("goalName"))
		{
			Object obj = paramSoapObject.getProperty("goalName");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				if (primitive.toString() != null)
					goalName = primitive.toString();
				else
					goalName = null;
				}
			else if (obj!= null && obj instanceof String){
				goalName = (String)obj;
				}
			}
		if (paramSoapObject.hasProperty("goal"))
		{
			Object obj = paramSoapObject.getProperty("goal");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				goal = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				goal = (java.lang.Integer)obj;
				}
			}
		if (paramSoapObject.hasProperty("actual"))
		{
			Object obj = paramSoapObject.getProperty("actual");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				actual = Integer.parseInt(primitive.toString());
				}
			else if (obj!= null && obj instanceof Number){
				actual = (java.lang.Integer)obj;
				}
			}
    }
	
	/**
	 * Index 2 returns goal and index 3 returns actual, both boxed to Integer; any other index
	 * outside 0..3 gives null.
	 */
	@Override
	public Object getProperty(int arg0) {
		Object result = null;
		switch(arg0){
			case 0: result =  goalType; break;
			case 1: result =  goalName; break;
			case 2: result =  goal; break;
			case 3: result =  actual; break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	/**
	 * Index 1 is the only string property; the other three are declared as integers.
	 */
	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo arg2) {
		switch(arg0){
			case 0: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "goalType"; 
				break;
			case 1: 
				arg2.type = PropertyInfo.STRING_CLASS; 
				arg2.name = "goalName"; 
				break;
			case 2: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "goal"; 
				break;
			case 3: 
				arg2.type = PropertyInfo.INTEGER_CLASS; 
				arg2.name = "actual"; 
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
