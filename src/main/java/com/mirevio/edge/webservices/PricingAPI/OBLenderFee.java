/*
 * Holds one lender fee read from a SOAP response: amounts, a percentage with what it is based on,
 * payer and payee text, and boolean options, most of them paired with a Specified flag. The
 * SoapObject constructor copies each present property into its field, converting SoapPrimitive
 * text with the matching parse method. The KvmSerializable methods then expose the sixteen values
 * under the same camelCase names. getProperty and getPropertyInfo share one index order from 0 to
 * 15, so ksoap2 can pair each value with its name and type.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OBLenderFee implements KvmSerializable {

	public boolean addToLoanAmount;

	/**
	 * The constructor reads this flag separately from addToLoanAmount, so a value sent without its
	 * flag leaves the flag false.
	 */
	public boolean addToLoanAmountSpecified;


	/**
	 * feeAmount, feePercent and feeTotal are 0.0 when absent, the same as an explicit zero, so
	 * only the matching Specified flag, when sent, separates the two.
	 */
	public double feeAmount;

	public boolean feeAmountSpecified;

	public String feeDescription;

	public int feeDetailNumber;

	public boolean feeDetailNumberSpecified;

	public String feePaidBy;

	public String feePaidTo;

	public double feePercent;

	public boolean feePercentSpecified;

	public String feePercentageBasedOn;

	public double feeTotal;

	public boolean feeTotalSpecified;

	public boolean prepaidFee;

	public boolean prepaidFeeSpecified;


	public OBLenderFee() {
	}

	/**
	 * A null soapObject returns with every field at its default: false, 0, 0.0 or null. Each
	 * property is matched by its exact camelCase name, so a differently cased element is skipped.
	 * Values arrive either as a SoapPrimitive, parsed from its text, or as an already typed
	 * object. Because of the exact class check, any other type leaves the field unchanged.
	 */
	public OBLenderFee(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("addToLoanAmount")) {
			Object obj = soapObject.getProperty("addToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Boolean.parseBoolean yields true only for "true" in any letter case, so "True"
				// gives true while "1" or "yes" give false.
				addToLoanAmount = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				addToLoanAmount = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("addToLoanAmountSpecified")) {
			Object obj = soapObject.getProperty("addToLoanAmountSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				addToLoanAmountSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				addToLoanAmountSpecified = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("feeAmount")) {
			Object obj = soapObject.getProperty("feeAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Double.parseDouble accepts plain decimal text, so "1250.75" becomes 1250.75.
				// Text such as "1,250.75" throws NumberFormatException and ends construction.
				feeAmount = Double.parseDouble(primitive.toString());
			} else if (obj!= null && obj instanceof Number){
				feeAmount = (Double)obj;
			}
		}
		if (soapObject.hasProperty("feeAmountSpecified")) {
			Object obj = soapObject.getProperty("feeAmountSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feeAmountSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				feeAmountSpecified = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("feeDescription")) {
			Object obj = soapObject.getProperty("feeDescription");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feeDescription = primitive.toString();
			} else if (obj != null && obj instanceof String){
				feeDescription = (String)obj;
			}
		}
		if (soapObject.hasProperty("feeDetailNumber")) {
			Object obj = soapObject.getProperty("feeDetailNumber");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// feeDetailNumber must be whole-number text: "3" gives 3, while "3.0" throws
				// NumberFormatException.
				feeDetailNumber = Integer.parseInt(primitive.toString());
			} else if (obj!= null && obj instanceof Number){
				feeDetailNumber = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("feeDetailNumberSpecified")) {
			Object obj = soapObject.getProperty("feeDetailNumberSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feeDetailNumberSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				feeDetailNumberSpecified = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("feePaidBy")) {
			Object obj = soapObject.getProperty("feePaidBy");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feePaidBy = primitive.toString();
			} else if (obj != null && obj instanceof String){
				feePaidBy = (String)obj;
			}
		}
		if (soapObject.hasProperty("feePaidTo")) {
			Object obj = soapObject.getProperty("feePaidTo");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feePaidTo = primitive.toString();
			} else if (obj != null && obj instanceof String){
				feePaidTo = (String)obj;
			}
		}
		if (soapObject.hasProperty("feePercent")) {
			Object obj = soapObject.getProperty("feePercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// feePercent is stored exactly as sent. Nothing here scales it or applies it to an
				// amount, and feePercentageBasedOn only records its basis as text.
				feePercent = Double.parseDouble(primitive.toString());
			} else if (obj!= null && obj instanceof Number){
				feePercent = (Double)obj;
			}
		}
		if (soapObject.hasProperty("feePercentSpecified")) {
			Object obj = soapObject.getProperty("feePercentSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feePercentSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				feePercentSpecified = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("feePercentageBasedOn")) {
			Object obj = soapObject.getProperty("feePercentageBasedOn");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feePercentageBasedOn = primitive.toString();
			} else if (obj != null && obj instanceof String){
				feePercentageBasedOn = (String)obj;
			}
		}
		if (soapObject.hasProperty("feeTotal")) {
			Object obj = soapObject.getProperty("feeTotal");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// feeTotal is taken as sent and is not derived here from feeAmount or feePercent.
				feeTotal = Double.parseDouble(primitive.toString());
			} else if (obj!= null && obj instanceof Number){
				feeTotal = (Double)obj;
			}
		}
		if (soapObject.hasProperty("feeTotalSpecified")) {
			Object obj = soapObject.getProperty("feeTotalSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				feeTotalSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				feeTotalSpecified = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("prepaidFee")) {
			Object obj = soapObject.getProperty("prepaidFee");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				prepaidFee = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				prepaidFee = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("prepaidFeeSpecified")) {
			Object obj = soapObject.getProperty("prepaidFeeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive =(SoapPrimitive) obj;
				prepaidFeeSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (obj!= null && obj instanceof Boolean){
				prepaidFeeSpecified = (Boolean)obj;
			}
		}
	}

	/**
	 * Doubles, ints and booleans come back autoboxed, and indices outside 0 to 15 return null.
	 * Reordering cases here without the same change in getPropertyInfo would send values under the
	 * wrong element names.
	 */
	@Override
	public Object getProperty(int arg0) {

		switch(arg0)
		{
			case 0:
				return addToLoanAmount;

			case 1:
				return addToLoanAmountSpecified;

			case 2:
				return feeAmount;

			case 3:
				return feeAmountSpecified;

			case 4:
				return feeDescription;

			case 5:
				return feeDetailNumber;

			case 6:
				return feeDetailNumberSpecified;

			case 7:
				return feePaidBy;

			case 8:
				return feePaidTo;

			case 9:
				return feePercent;

			case 10:
				return feePercentSpecified;

			case 11:
				return feePercentageBasedOn;

			case 12:
				return feeTotal;

			case 13:
				return feeTotalSpecified;

			case 14:
				return prepaidFee;

			case 15:
				return prepaidFeeSpecified;

		}
		return null;
	}

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 iterates
	 * from 0 up to this count.
	 */
	@Override
	public int getPropertyCount() {
		return 16;
	}

	/**
	 * Sets the name and type for each index; any index outside 0 to 15 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch(index)
		{
			case 0:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "addToLoanAmount";
				break;

			case 1:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "addToLoanAmountSpecified";
				break;

			case 2:
				// The three double properties, feeAmount, feePercent and feeTotal, declare their
				// type as Double.class, which matches the Double that getProperty boxes them into.
				info.type = Double.class;
				info.name = "feeAmount";
				break;

			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "feeAmountSpecified";
				break;

			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "feeDescription";
				break;

			case 5:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "feeDetailNumber";
				break;

			case 6:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "feeDetailNumberSpecified";
				break;

			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "feePaidBy";
				break;

			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "feePaidTo";
				break;

			case 9:
				info.type = Double.class;
				info.name = "feePercent";
				break;

			case 10:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "feePercentSpecified";
				break;

			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "feePercentageBasedOn";
				break;

			case 12:
				info.type = Double.class;
				info.name = "feeTotal";
				break;

			case 13:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "feeTotalSpecified";
				break;

			case 14:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "prepaidFee";
				break;

			case 15:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "prepaidFeeSpecified";
				break;

		}
	}

	@Override
	public void setProperty(int index, Object arg1) {

	}

	@Override
	public String getInnerText()
	{
		return null;
	}
	@Override
	public void setInnerText(String s)
	{
	}
}
