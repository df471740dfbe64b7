/*
 * Converts office settings (an id, a logo and a lock flag) to and from ksoap2 objects. The
 * constructor reads the three children by lower-case name, and the KvmSerializable methods write
 * them out in the same order. The logo is kept as a VectorByte built from the incoming primitive
 * and is sent back as that object's string form.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OfficeSetting implements KvmSerializable {
	
public int officeId;
public VectorByte logo;
public boolean lockLogo;

public OfficeSetting () {}

public OfficeSetting (SoapObject from) {
	if (from == null)
		return;

	if (from.hasProperty("officeId")) {
		Object obj = from.getProperty("officeId");

		if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
			officeId = Integer.parseInt(((SoapPrimitive) obj).toString());
		}
		else if (obj != null && obj instanceof Number) {
			officeId = (Integer) obj;
		}
	}

	if (from.hasProperty("logo")) {
		// The logo value is cast straight to SoapPrimitive and handed to VectorByte, with no null
		// or type check.
		SoapPrimitive obj = (SoapPrimitive) from.getProperty("logo");
		logo = new VectorByte(obj);
	}
	
	if (from.hasProperty("lockLogo")) {
	    Object obj = from.getProperty("lockLogo");
	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	    	lockLogo = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
	    }
	    else if (obj != null && obj instanceof java.lang.Boolean) {
	    	lockLogo = (Boolean) ((Boolean) obj).booleanValue();
	    }
	}

}

@Override
public Object getProperty(int i) {
 switch (i){
 case 0: 
	 return officeId;
 case 1: 
	 // This gives null when no logo was read. Otherwise it gives the VectorByte's string form,
	 // which getPropertyInfo declares as a string.
	 return logo == null ? null : logo.toString();
	 
 case 2:
	 return lockLogo;
	 
 default:
	 return null;
 }
}

@Override
public int getPropertyCount() {
	// This must match the three cases in getProperty and getPropertyInfo.
	return 3;
}

@Override
public void getPropertyInfo(int i, Hashtable arg1, PropertyInfo arg2) {
 switch (i) {
 case 0:
	 arg2.type = PropertyInfo.INTEGER_CLASS;
	 arg2.name = "officeId";
	 break;
 case 1: 
	 arg2.type = PropertyInfo.STRING_CLASS;
	 arg2.name = "logo";
	 break;
	 
 case 2: 
	 arg2.type = PropertyInfo.BOOLEAN_CLASS;
	 arg2.name = "lockLogo";
	 break;
 }
	
}

@Override
public void setProperty(int i, Object arg1) {
	// This ignores its arguments, so fields are set only by the SoapObject constructor.
	return;
	
}

@Override
public String getInnerText() {
  return null;
}

@Override
public void setInnerText(String s) {
	
}

}
