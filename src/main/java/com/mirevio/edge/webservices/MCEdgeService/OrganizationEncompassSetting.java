/*
 * Carries one organization's settings (an id, a folder-lock flag, a default folder, and a loan
 * template name and path) between a ksoap2 SoapObject and public fields. The constructor looks up
 * each child by name and parses primitive text into int or boolean. For output, getPropertyCount,
 * getPropertyInfo and getProperty describe the same five fields at indexes 0 to 4, which is the
 * order they are serialized in. Element names are identical on the read and write sides.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OrganizationEncompassSetting implements KvmSerializable {

public int organizationId;
public boolean lockEncompassFolder;
public String defaultEncompassFolder;
public String encompassLoanTemplateName; 
public String encompassLoanTemplatePath;


public OrganizationEncompassSetting () {}

/**
 * Every child is optional. Missing or null values leave organizationId at 0, lockEncompassFolder
 * at false and the strings at null. A null source gives an all-default object.
 */
public OrganizationEncompassSetting (SoapObject from){
	if (from == null)
		return;
	
	if (from.hasProperty("OrganizationId")) {
		Object obj = from.getProperty("OrganizationId");

		if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
			// Text such as "17" gives 17. Non-numeric text throws NumberFormatException and stops
			// the constructor before any later field is read.
			organizationId = Integer.parseInt(((SoapPrimitive) obj).toString());
		}
		else if (obj != null && obj instanceof Number) {
			organizationId = (Integer) obj;
		}
	}
	
	if (from.hasProperty("LockEncompassFolder")) {
		Object obj = from.getProperty("LockEncompassFolder");

		if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
			// Only "true" in any letter case gives true. Any other text, including "1", leaves the
			// flag false.
			lockEncompassFolder = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
		}
		else if (obj != null && obj instanceof java.lang.Boolean) {
			lockEncompassFolder = (Boolean) ((java.lang.Boolean)obj).booleanValue();
		}
	   }
	if (from.hasProperty("DefaultEncompassFolder")) {
	    Object obj = from.getProperty("DefaultEncompassFolder");

	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      defaultEncompassFolder = ((SoapPrimitive) obj).toString();
	    }
	    else if (obj != null && obj instanceof String) {
	      defaultEncompassFolder = (String) obj;
	    }
	   }
	
	if (from.hasProperty("EncompassLoanTemplateName")) {
	    Object obj = from.getProperty("EncompassLoanTemplateName");

	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      encompassLoanTemplateName = ((SoapPrimitive) obj).toString();
	    }
	    else if (obj != null && obj instanceof String) {
	    	encompassLoanTemplateName = (String) obj;
	    }
	}
	if (from.hasProperty("EncompassLoanTemplatePath")) {
	    Object obj = from.getProperty("EncompassLoanTemplatePath");

	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      encompassLoanTemplatePath = ((SoapPrimitive) obj).toString();
	    }
	    else if (obj != null && obj instanceof String) {
	      encompassLoanTemplatePath = (String) obj;
	    }
	}

	
}

@Override
public Object getProperty(int i) {
 // Cases 0 to 4 must line up with getPropertyInfo; for example, index 1 is the lock flag in both.
 // Any other index gives null.
 switch (i){
 case 0: 
	 return organizationId;
	 	 
 case 1:
	 return lockEncompassFolder;
	 
 case 2:
	 return defaultEncompassFolder;
	 
 case 3:
	 return encompassLoanTemplateName;
	 
case 4:
	 return encompassLoanTemplatePath;
	 
 default:
	 return null;
 }
}

@Override
public int getPropertyCount() {
	// ksoap2 serializes indexes 0 to count minus one, so this must stay equal to the five cases
	// handled.
	return 5;
}

@Override
public void getPropertyInfo(int i, Hashtable arg1, PropertyInfo arg2) {
 // The names set here must be spelled exactly like the lookups in the constructor, or a round trip
 // would lose values.
 switch (i) {
 case 0:
	 arg2.type = PropertyInfo.INTEGER_CLASS;
	 arg2.name = "OrganizationId";
	 break;

 case 1: 
	 arg2.type = PropertyInfo.BOOLEAN_CLASS;
	 arg2.name = "LockEncompassFolder";
	 break;

 case 2: 
	 arg2.type = PropertyInfo.STRING_CLASS;
	 arg2.name = "DefaultEncompassFolder";
	 break;

 case 3: 
	 arg2.type = PropertyInfo.STRING_CLASS;
	 arg2.name = "EncompassLoanTemplateName";
	 break;
	 
 case 4: 
	 arg2.type = PropertyInfo.STRING_CLASS;
	 arg2.name = "EncompassLoanTemplatePath";
	 break;
 }
	
}

@Override
public void setProperty(int i, Object arg1) {
	// This ignores its arguments, so the constructor is the only way values are filled.
	return;
	
}

@Override
public String getInnerText() {
  // This returns null and setInnerText does nothing, because the settings travel only as child
  // elements.
  return null;
}

@Override
public void setInnerText(String s) {
	
}

}
