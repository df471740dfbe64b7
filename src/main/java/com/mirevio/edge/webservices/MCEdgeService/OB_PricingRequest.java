/*
 * Holds one pricing request as fourteen public fields and converts it to and from ksoap2 objects.
 * The SoapObject constructor fills the fields from named children, parsing primitive text into
 * int, double or boolean. For output, ksoap2 asks getPropertyCount for the size. It then walks
 * indexes 0 to 13, pairing getPropertyInfo's name and type with getProperty's value at each index.
 * Adding a field means adding a lookup in the constructor and one matching case in both switches,
 * and raising the count.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OB_PricingRequest implements KvmSerializable{
	
public String city;
public String county;
public String gUID;
public boolean includeSubFinancing;
public double loanAmount;
public String partnerTransactionIdentifier;
public double purchasePrice;
public String state;
public String streetAddress;
public String zip;
public String loanOfficerEmailAddress;
public String loanOfficerUsername;
public int loanTerm;
public int amortizationType;

public OB_PricingRequest () {}

/**
 * Each block is independent and optional. Absent or null children leave strings null, numbers 0
 * and includeSubFinancing false. The shared obj variable is reassigned before every read, so one
 * block's value never leaks into the next.
 */
public OB_PricingRequest (SoapObject from) {
  if (from == null)
    return;
  Object obj = null;
  if (from.hasProperty("City")) {
    obj = from.getProperty("City");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      city = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      city = (String) obj;
    }
   }
  
  if (from.hasProperty("County")) {
    obj = from.getProperty("County");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      county = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      county = (String) obj;
    }
   }
  
  if (from.hasProperty("GUID")) {
    obj = from.getProperty("GUID");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      gUID = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      gUID = (String) obj;
    }
   }
  
  // This is the only lookup name starting in lower case, and getPropertyInfo uses the same
  // spelling, so both must stay identical.
  if (from.hasProperty("includeSubFinancing")) {
    obj = from.getProperty("includeSubFinancing");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      // Boolean.parseBoolean is true only for "true" in any letter case. Text such as "1" or "yes"
      // gives false.
      includeSubFinancing = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
    }
    else if (obj != null && obj instanceof java.lang.Boolean) {
      includeSubFinancing = (boolean) ((java.lang.Boolean)obj).booleanValue();
    }
   }
  
  if (from.hasProperty("LoanAmount")) {
    obj = from.getProperty("LoanAmount");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      // Double.parseDouble accepts decimal text; for example, "250000.50" gives 250000.5.
      // Non-numeric text throws NumberFormatException and stops the constructor, leaving all later
      // fields unset.
      loanAmount = Double.parseDouble(((SoapPrimitive) obj).toString());
    }
    else if (obj != null && obj instanceof java.lang.Number) {
      loanAmount = (Double) obj;
    }
   }
  
  if (from.hasProperty("PartnerTransactionIdentifier")) {
    obj = from.getProperty("PartnerTransactionIdentifier");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      partnerTransactionIdentifier = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      partnerTransactionIdentifier = (String) obj;
    }
   }
  
  if (from.hasProperty("PurchasePrice")) {
    obj = from.getProperty("PurchasePrice");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      purchasePrice = Double.parseDouble(((SoapPrimitive) obj).toString());
    }
    else if (obj != null && obj instanceof java.lang.Number) {
      purchasePrice = (Double) obj;
    }
   }
  
  if (from.hasProperty("State")) {
    obj = from.getProperty("State");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      state = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      state = (String) obj;
    }
   }
  
  if (from.hasProperty("StreetAddress")) {
    obj = from.getProperty("StreetAddress");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      streetAddress = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      streetAddress = (String) obj;
    }
   }
  
  if (from.hasProperty("Zip")) {
    obj = from.getProperty("Zip");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      zip = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      zip = (String) obj;
    }
   }
  
  // The last four fields follow the same pattern as the ones above. They sit at indexes 10 to 13,
  // after Zip, in both switches.
  if (from.hasProperty("LoanOfficerEmailAddress")) {
	    obj = from.getProperty("LoanOfficerEmailAddress");
	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      loanOfficerEmailAddress = ((SoapPrimitive) obj).toString();
	    }
	    else if (obj != null && obj instanceof String) {
	      loanOfficerEmailAddress = (String) obj;
	    }
	   }
  if (from.hasProperty("LoanOfficerUsername")) {
	    obj = from.getProperty("LoanOfficerUsername");
	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      loanOfficerUsername = ((SoapPrimitive) obj).toString();
	    }
	    else if (obj != null && obj instanceof String) {
	      loanOfficerUsername = (String) obj;
	    }
	   }
  if (from.hasProperty("LoanTerm")) {
	    obj = from.getProperty("LoanTerm");
	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      // LoanTerm and AmortizationType are read as plain integers. Any meaning of their values
	      // is left to the service.
	      loanTerm = Integer.parseInt(((SoapPrimitive) obj).toString());
	    }
	    else if (obj != null && obj instanceof java.lang.Number) {
	      loanTerm = (Integer) obj;
	    }
	   }
  if (from.hasProperty("AmortizationType")) {
	    obj = from.getProperty("AmortizationType");
	    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
	      amortizationType = Integer.parseInt(((SoapPrimitive) obj).toString());
	    }
	    else if (obj != null && obj instanceof java.lang.Number) {
	      amortizationType = (Integer) obj;
	    }
	   }
}

@Override
public Object getProperty(int index) {

  // Each case returns its field boxed, so primitives go out as Integer, Double or Boolean objects.
  switch(index){
  case 0:
	  return city;
  case 1:
	  return county;
  case 2:
	  return gUID;
  case 3:
	  return includeSubFinancing;
  case 4:
	  return loanAmount;
  case 5:
	  return partnerTransactionIdentifier;
  case 6:
	  return purchasePrice;
  case 7:
	  return state;
  case 8:
	  return streetAddress;
  case 9:
	  return zip;
  case 10:
	  return loanOfficerEmailAddress;
  case 11:
	  return loanOfficerUsername;
  case 12:
	  return loanTerm;
  case 13:
	  return amortizationType;
  }
  
	
  // Indexes outside 0 to 13 give null.
  return null;
}

@Override
public int getPropertyCount() {
  // This must equal the highest case index plus one, or ksoap2 will skip trailing fields or ask
  // for indexes the switches do not handle.
  return 14;
}

@Override
public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
  // This case's index must match getProperty's case for the same field, or values would be written
  // under the wrong element names.
  switch(index){
  case 0: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "City";
		break;
  case 1: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "County";
		break;
  case 2: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "GUID";
		break;
  case 3: 
		info.type = PropertyInfo.BOOLEAN_CLASS;
		info.name = "includeSubFinancing";
		break;
  case 4: 
		// The type is set as Double.class directly because PropertyInfo has no double constant.
		info.type = Double.class;
		info.name = "LoanAmount";
		break;
  case 5: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "PartnerTransactionIdentifier";
		break;
  case 6: 
		info.type = Double.class;
		info.name = "PurchasePrice";
		break;
  case 7: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "State";
		break;
  case 8: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "StreetAddress";
		break;
  case 9: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "Zip";
		break;
  case 10: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "LoanOfficerEmailAddress";
		break;
  case 11: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "LoanOfficerUsername";
		break;
  case 12: 
		info.type = PropertyInfo.INTEGER_CLASS;
		info.name = "LoanTerm";
		break;
  case 13: 
		info.type = PropertyInfo.INTEGER_CLASS;
		info.name = "AmortizationType";
		break;
  }
  
  
}

/**
 * This ignores its arguments, so values come in only through the SoapObject constructor.
 */
@Override
public void setProperty(int index, Object arg1) {
  
}

/**
 * This returns null and setInnerText does nothing, because the request is carried only as child
 * elements.
 */
@Override
public String getInnerText() {

  return null;
}

@Override
public void setInnerText(String s) {

  
}

}
