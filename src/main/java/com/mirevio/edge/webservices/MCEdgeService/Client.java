/*
 * Maps one client record between a ksoap2 SOAP response and plain Java fields. The SoapObject
 * constructor reads each named property that is present, either parsing a SoapPrimitive's text or
 * casting a value that already has a Java type, and passes the nested contact object to Contact's
 * own SoapObject constructor. For serialization, ksoap2 walks indexes 0 to getPropertyCount()-1
 * and calls getPropertyInfo for each index's name and type and getProperty for its value. The
 * three index tables must therefore stay aligned.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Client implements KvmSerializable {
	/**
	 * Fields are public and keep their Java defaults (0, 0.0, false, null) whenever the response
	 * lacks the matching property.
	 */
	public int clientId;
	public String referredBy;
	public boolean isProspect;
	public boolean isRenter;
	public double rentAmount;
	public double rentInsurance;
	public double annualRentIncrease;
	public double otherRentExpense;
	public double currentMortgage;
	public String coborrowerfirstName;
	public String coborrowerlastName;
	public Contact contact;
	public double standardDeduction;
	public double annualMCCTaxCredit;
	public int maxMCCTaxCredit;
	public String partnerEmail;

	/**
	 * A null SoapObject returns at once, leaving every field at its default.
	 */
	public Client(SoapObject so)
	{
		if (so == null)
			return;

		// Each block below follows one pattern. A missing property or a null value leaves the
		// field untouched. A SoapPrimitive is parsed from its text, so text "42" gives clientId
		// 42. Any other Number is cast directly.
		if (so.hasProperty("clientId"))
		{
			Object obj = so.getProperty("clientId");
			// getClass().equals matches SoapPrimitive exactly, so a subclass of it skips this
			// branch and reaches the instanceof test instead.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Text that is not a plain integer makes Integer.parseInt throw
				// NumberFormatException, and that exception leaves the constructor.
				clientId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				clientId = (Integer) obj;
			}
		}
		if (so.hasProperty("referredBy"))
		{
			Object obj = so.getProperty("referredBy");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				referredBy = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				referredBy = (String) obj;
			}
		}
		if (so.hasProperty("isProspect"))
		{
			Object obj = so.getProperty("isProspect");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean gives true only for "true" in any letter case, so text such
				// as "1" or "yes" yields false.
				isProspect = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				isProspect = (Boolean) obj;
			}
		}
		if (so.hasProperty("isRenter"))
		{
			Object obj = so.getProperty("isRenter");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				isRenter = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				isRenter = (Boolean) obj;
			}
		}
		if (so.hasProperty("rentAmount"))
		{
			Object obj = so.getProperty("rentAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Double.parseDouble accepts decimal text, so "1250.50" becomes 1250.5.
				rentAmount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rentAmount = (Double) obj;
			}
		}
		if (so.hasProperty("rentInsurance"))
		{
			Object obj = so.getProperty("rentInsurance");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rentInsurance = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rentInsurance = (Double) obj;
			}
		}
		if (so.hasProperty("annualRentIncrease"))
		{
			Object obj = so.getProperty("annualRentIncrease");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				annualRentIncrease = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				annualRentIncrease = (Double) obj;
			}
		}
		if (so.hasProperty("otherRentExpense"))
		{
			Object obj = so.getProperty("otherRentExpense");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				otherRentExpense = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				otherRentExpense = (Double) obj;
			}
		}
		if (so.hasProperty("currentMortgage"))
		{
			Object obj = so.getProperty("currentMortgage");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				currentMortgage = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				currentMortgage = (Double) obj;
			}
		}
		if (so.hasProperty("coborrowerfirstName"))
		{
			Object obj = so.getProperty("coborrowerfirstName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				coborrowerfirstName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				coborrowerfirstName = (String) obj;
			}
		}
		if (so.hasProperty("coborrowerlastName"))
		{
			Object obj = so.getProperty("coborrowerlastName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				coborrowerlastName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				coborrowerlastName = (String) obj;
			}
		}
		if (so.hasProperty("contact"))
		{
			// Unlike the other properties, contact has no SoapPrimitive branch. Its value is cast
			// straight to SoapObject, and a non-SoapObject value throws ClassCastException.
			// Whenever the property exists, a Contact is built, even if the value is null.
			SoapObject j =(SoapObject) so.getProperty("contact");
			contact = new Contact(j);
		}
		if (so.hasProperty("standardDeduction"))
		{
			Object obj = so.getProperty("standardDeduction");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				standardDeduction = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				standardDeduction = (Double) obj;
			}
		}
		if (so.hasProperty("annualMCCTaxCredit"))
		{
			Object obj = so.getProperty("annualMCCTaxCredit");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				annualMCCTaxCredit = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				annualMCCTaxCredit = (Double) obj;
			}
		}
		if (so.hasProperty("maxMCCTaxCredit"))
		{
			Object obj = so.getProperty("maxMCCTaxCredit");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// This field is parsed as an int, unlike annualMCCTaxCredit, so decimal text such
				// as "2000.0" throws NumberFormatException.
				maxMCCTaxCredit = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				maxMCCTaxCredit = (Integer) obj;
			}
		}
		if (so.hasProperty("partnerEmail"))
		{
			Object obj = so.getProperty("partnerEmail");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				partnerEmail = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				partnerEmail = (String) obj;
			}
		}
	}

	/**
	 * Leaves every field at its default, for callers that fill the public fields directly.
	 */
	public Client()
	{
	}

	@Override
	public Object getProperty(int arg0) {
		// Each index here must name the same field as the matching case in getPropertyInfo.
		// Primitive fields are autoboxed, for example clientId becomes an Integer. Any index
		// outside 0 to 15 returns null.
		switch(arg0){
		case 0:
			return clientId;
		case 1:
			return referredBy;
		case 2:
			return isProspect;
		case 3:
			return isRenter;
		case 4:
			return rentAmount;
		case 5:
			return rentInsurance;
		case 6:
			return annualRentIncrease;
		case 7:
			return otherRentExpense;
		case 8:
			return currentMortgage;
		case 9:
			return coborrowerfirstName;
		case 10:
			return coborrowerlastName;
		case 11:
			return contact;
		case 12:
			return standardDeduction;
		case 13:
			return annualMCCTaxCredit;
		case 14:
			return maxMCCTaxCredit;
		case 15:
			return partnerEmail;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// 16 matches cases 0 through 15 in both switches. Adding a field means updating this
		// count, getProperty and getPropertyInfo together.
		return 16;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Fills the name and type that ksoap2 uses to write each element. An index with no case
		// leaves info as it was passed in.
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			  info.name = "clientId";
			  break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			  info.name = "referredBy";
			  break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			  info.name = "isProspect";
			  break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			  info.name = "isRenter";
			  break;
		case 4:
			// The double fields use Double.class directly, where the other scalar fields use
			// PropertyInfo's class constants.
			info.type = Double.class;
			  info.name = "rentAmount";
			  break;
		case 5:
			info.type = Double.class;
			  info.name = "rentInsurance";
			  break;
		case 6:
			info.type = Double.class;
			  info.name = "annualRentIncrease";
			  break;
		case 7:
			info.type = Double.class;
			  info.name = "otherRentExpense";
			  break;
		case 8:
			info.type = Double.class;
			  info.name = "currentMortgage";
			  break;
			  case 9:
				  info.type = PropertyInfo.STRING_CLASS;
				  info.name = "coborrowerfirstName";
				  break;
			  case 10:
				  info.type = PropertyInfo.STRING_CLASS;
				  info.name = "coborrowerlastName";
				  break;
		case 11:
			// Giving the Contact class as the type marks index 11 as a nested object rather than a
			// scalar.
			info.type = Contact.class;
			info.name = "contact";
			break;
		case 12:
			info.type = Double.class;
			info.name = "standardDeduction";
			break;
		case 13:
			info.type = Double.class;
			info.name = "annualMCCTaxCredit";
			break;
		case 14:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "maxMCCTaxCredit";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "partnerEmail";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public String getInnerText() {
		// Client carries no inner text, so this always returns null and setInnerText discards its
		// argument.
		return null;
	}

	@Override
	public void setInnerText(String value) {
	}
}
