/*
 * Maps one pricing product record between ksoap2 SOAP data and plain Java fields. The SoapObject
 * constructor is the read path. It looks up each element by name and converts its text, or an
 * already typed value, into the matching public field, and anything missing keeps its Java
 * default. The write path goes by index: getPropertyCount reports 35 slots, getPropertyInfo gives
 * each slot's name and type, and getProperty gives its value, so those three methods must list the
 * same fields in the same order. Writes by index and inner text are not stored.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Holds one product's terms and pricing figures as public fields, which callers read and assign
 * directly with no getters. Most numeric fields have a companion boolean whose name ends in
 * Specified. Each pair travels as two separate properties, and nothing in this class sets one from
 * the other.
 */
public class OBProduct implements KvmSerializable {
	/**
	 * The fields are declared in the same order as property indices 0 to 34 in getProperty and
	 * getPropertyInfo; keep all three in step when adding or moving a field.
	 */
	public String amortizationTerm;
	public String amortizationType;
	public double apr;
	/**
	 * True only when the source sent an aprSpecified element that parses as true; receiving an apr
	 * value on its own leaves this false.
	 */
	public boolean aprSpecified;
	public String armIndexDescription;
	public double closingCost;
	public boolean closingCostSpecified;
	public double discount;
	public boolean discountSpecified;
	public String investor;
	/**
	 * Kept as the raw element text with no date parsing, so any format check is up to the caller.
	 */
	public String lastUpdate;
	/**
	 * Stored as the parsed integer with no range check; this class gives no meaning to the
	 * individual codes.
	 */
	public int loanType;
	public boolean loanTypeSpecified;
	public int lockPeriod;
	public boolean lockPeriodSpecified;
	public double margin;
	public boolean marginSpecified;
	/**
	 * Held as a double, so decimal text is stored in binary floating point; a value such as 0.1 is
	 * kept only approximately.
	 */
	public double price;
	public boolean priceSpecified;
	public String priceStatus;
	public double principalAndInterest;
	public boolean principalAndInterestSpecified;
	public String productCode;
	public int productId;
	public boolean productIdSpecified;
	public String productName;
	public double rate;
	public boolean rateSpecified;
	public double rebate;
	public boolean rebateSpecified;
	public int term;
	public boolean termSpecified;
	public String upfrontPremiumDescription;
	public int upfrontPremiumType;
	public boolean upfrontPremiumTypeSpecified;

	/**
	 * Leaves every field at its Java default (null strings, zero numbers, false flags), ready for
	 * direct assignment before serialization.
	 */
	public OBProduct () {}

	/**
	 * Copies each known element out of a SOAP object by name, one block per field, all following
	 * the same pattern. If the element is absent or its value is null, the field keeps its
	 * default. An exact SoapPrimitive is converted from its text, and an already typed String,
	 * Number or Boolean is cast directly. Elements not named here are ignored.
	 */
	public OBProduct (SoapObject soapObject)
	{
		// A null input gives the same all-default object as the no-argument constructor instead of
		// throwing.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("amortizationTerm"))
		{
			Object obj = soapObject.getProperty("amortizationTerm");
			// getClass().equals matches SoapPrimitive itself only, not a subclass; a subclass
			// falls through to the instanceof test below. The primitive's toString supplies the
			// element text.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				amortizationTerm = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				amortizationTerm = (String)obj;
			}

		}
		if (soapObject.hasProperty("amortizationType"))
		{
			Object obj = soapObject.getProperty("amortizationType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				amortizationType = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				amortizationType = (String)obj;
			}

		}
		if (soapObject.hasProperty("apr"))
		{
			Object obj = soapObject.getProperty("apr");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Double.parseDouble accepts text such as 6.125 or 1E2 and ignores surrounding
				// whitespace. Non-numeric or empty text throws NumberFormatException, which leaves
				// the constructor, so no object is produced.
				apr = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				apr = (Double)obj;
			}

		}
		if (soapObject.hasProperty("aprSpecified"))
		{
			Object obj = soapObject.getProperty("aprSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean is true only for the text true in any letter case, so TRUE
				// gives true while 1, yes or empty text give false. It never throws, so a
				// malformed flag simply reads as false.
				aprSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				aprSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("armIndexDescription"))
		{
			Object obj = soapObject.getProperty("armIndexDescription");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				armIndexDescription = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				armIndexDescription = (String)obj;
			}

		}
		if (soapObject.hasProperty("closingCost"))
		{
			Object obj = soapObject.getProperty("closingCost");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Same double parsing as apr; closingCost and closingCostSpecified come from
				// separate elements, so either can be present without the other.
				closingCost = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				closingCost = (Double)obj;
			}

		}
		if (soapObject.hasProperty("closingCostSpecified"))
		{
			Object obj = soapObject.getProperty("closingCostSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				closingCostSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				closingCostSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("discount"))
		{
			Object obj = soapObject.getProperty("discount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				discount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				discount = (Double)obj;
			}

		}
		if (soapObject.hasProperty("discountSpecified"))
		{
			Object obj = soapObject.getProperty("discountSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				discountSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				discountSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("investor"))
		{
			Object obj = soapObject.getProperty("investor");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				investor = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				investor = (String)obj;
			}

		}
		if (soapObject.hasProperty("lastUpdate"))
		{
			Object obj = soapObject.getProperty("lastUpdate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				lastUpdate = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				lastUpdate = (String)obj;
			}

		}
		if (soapObject.hasProperty("loanType"))
		{
			Object obj = soapObject.getProperty("loanType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Integer.parseInt needs whole-number text. For example, 30 becomes 30, but 30.0,
				// an empty string or anything above 2147483647 throws NumberFormatException out of
				// the constructor.
				loanType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				loanType = (Integer)obj;
			}

		}
		if (soapObject.hasProperty("loanTypeSpecified"))
		{
			Object obj = soapObject.getProperty("loanTypeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				loanTypeSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				loanTypeSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("lockPeriod"))
		{
			Object obj = soapObject.getProperty("lockPeriod");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Same integer parsing as loanType; the value is stored as sent, with no check on
				// its range or unit.
				lockPeriod = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				lockPeriod = (Integer)obj;
			}

		}
		if (soapObject.hasProperty("lockPeriodSpecified"))
		{
			Object obj = soapObject.getProperty("lockPeriodSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				lockPeriodSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				lockPeriodSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("margin"))
		{
			Object obj = soapObject.getProperty("margin");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				margin = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				margin = (Double)obj;
			}

		}
		if (soapObject.hasProperty("marginSpecified"))
		{
			Object obj = soapObject.getProperty("marginSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				marginSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				marginSpecified = (Boolean)obj;
			}

		}
		// Same double path as apr; a missing price element leaves 0.0, which looks the same in
		// this field as a sent zero.
		if (soapObject.hasProperty("price"))
		{
			Object obj = soapObject.getProperty("price");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				price = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				price = (Double)obj;
			}

		}
		if (soapObject.hasProperty("priceSpecified"))
		{
			Object obj = soapObject.getProperty("priceSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				priceSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				priceSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("priceStatus"))
		{
			Object obj = soapObject.getProperty("priceStatus");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				priceStatus = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				priceStatus = (String)obj;
			}

		}
		if (soapObject.hasProperty("principalAndInterest"))
		{
			Object obj = soapObject.getProperty("principalAndInterest");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Parsed like the other double fields; the value is taken as sent and not computed
				// from rate, term or any other field here.
				principalAndInterest = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				principalAndInterest = (Double)obj;
			}

		}
		if (soapObject.hasProperty("principalAndInterestSpecified"))
		{
			Object obj = soapObject.getProperty("principalAndInterestSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				principalAndInterestSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				principalAndInterestSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("productCode"))
		{
			Object obj = soapObject.getProperty("productCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				productCode = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				productCode = (String)obj;
			}

		}
		if (soapObject.hasProperty("productId"))
		{
			Object obj = soapObject.getProperty("productId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Parsed with Integer.parseInt like the other int fields; a missing element leaves
				// productId at 0, so a sent 0 and an absent element look alike in this field
				// alone.
				productId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				productId = (Integer)obj;
			}

		}
		if (soapObject.hasProperty("productIdSpecified"))
		{
			Object obj = soapObject.getProperty("productIdSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				productIdSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				productIdSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("productName"))
		{
			Object obj = soapObject.getProperty("productName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				productName = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				productName = (String)obj;
			}

		}
		if (soapObject.hasProperty("rate"))
		{
			Object obj = soapObject.getProperty("rate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rate = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rate = (Double)obj;
			}

		}
		if (soapObject.hasProperty("rateSpecified"))
		{
			Object obj = soapObject.getProperty("rateSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rateSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				rateSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("rebate"))
		{
			Object obj = soapObject.getProperty("rebate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rebate = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rebate = (Double)obj;
			}

		}
		if (soapObject.hasProperty("rebateSpecified"))
		{
			Object obj = soapObject.getProperty("rebateSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rebateSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				rebateSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("term"))
		{
			Object obj = soapObject.getProperty("term");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				term = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				term = (Integer)obj;
			}

		}
		if (soapObject.hasProperty("termSpecified"))
		{
			Object obj = soapObject.getProperty("termSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				termSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				termSpecified = (Boolean)obj;
			}

		}
		if (soapObject.hasProperty("upfrontPremiumDescription"))
		{
			Object obj = soapObject.getProperty("upfrontPremiumDescription");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Copied as text exactly as received; upfrontPremiumType below is read from its
				// own element and is not derived from this description.
				upfrontPremiumDescription = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				upfrontPremiumDescription = (String)obj;
			}

		}
		if (soapObject.hasProperty("upfrontPremiumType"))
		{
			Object obj = soapObject.getProperty("upfrontPremiumType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				upfrontPremiumType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				upfrontPremiumType = (Integer)obj;
			}

		}
		// Last element read. The reads are independent, so their order does not change the result,
		// but an exception on any earlier element stops the constructor before this one.
		if (soapObject.hasProperty("upfrontPremiumTypeSpecified"))
		{
			Object obj = soapObject.getProperty("upfrontPremiumTypeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				upfrontPremiumTypeSpecified = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				upfrontPremiumTypeSpecified = (Boolean)obj;
			}

		}
	}
	/**
	 * Returns the field at a serialization index, boxing primitives: index 2 gives a Double
	 * holding apr, index 3 a Boolean holding aprSpecified. A string field that was never set comes
	 * back as null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
			case 0:
				return amortizationTerm;
			case 1:
				return amortizationType;
			case 2:
				return apr;
			case 3:
				return aprSpecified;
			case 4:
				return armIndexDescription;
			case 5:
				return closingCost;
			case 6:
				return closingCostSpecified;
			case 7:
				return discount;
			case 8:
				return discountSpecified;
			case 9:
				return investor;
			case 10:
				return lastUpdate;
			case 11:
				return loanType;
			case 12:
				return loanTypeSpecified;
			case 13:
				return lockPeriod;
			case 14:
				return lockPeriodSpecified;
			case 15:
				return margin;
			case 16:
				return marginSpecified;
			case 17:
				return price;
			case 18:
				return priceSpecified;
			case 19:
				return priceStatus;
			case 20:
				return principalAndInterest;
			case 21:
				return principalAndInterestSpecified;
			case 22:
				return productCode;
			case 23:
				return productId;
			case 24:
				return productIdSpecified;
			case 25:
				return productName;
			case 26:
				return rate;
			case 27:
				return rateSpecified;
			case 28:
				return rebate;
			case 29:
				return rebateSpecified;
			case 30:
				return term;
			case 31:
				return termSpecified;
			case 32:
				return upfrontPremiumDescription;
			case 33:
				return upfrontPremiumType;
			case 34:
				return upfrontPremiumTypeSpecified;
			// Any index below 0 or above 34 gets null rather than an exception.
			default:
				return null;
		}
	}

	/**
	 * No text content is kept for this element, so this is always null.
	 */
	public String getInnerText() {
		return null;
	}

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo. Raising it without adding
	 * cases would expose slots with null values and no names.
	 */
	public int getPropertyCount() {
		return 35;
	}

	/**
	 * Fills the supplied PropertyInfo with the element name and Java type for an index, in the
	 * same order as getProperty. The Hashtable argument is not read. For an index outside 0 to 34
	 * the switch matches nothing, and info keeps whatever it held before.
	 */
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1,
								PropertyInfo info) {
				switch(index){
				case 0:
					// String fields use PropertyInfo.STRING_CLASS, matching the String or null
					// that getProperty returns for index 0.
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "amortizationTerm";
					break;
				case 1:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "amortizationType";
					break;
				case 2:
					// Double fields are described with Double.class, which matches the boxed
					// Double that getProperty returns for the same index.
					info.type = Double.class;
					info.name = "apr";
					break;
				case 3:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "aprSpecified";
					break;
				case 4:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "armIndexDescription";
					break;
				case 5:
					info.type = Double.class;
					info.name = "closingCost";
					break;
				case 6:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "closingCostSpecified";
					break;
				case 7:
					info.type = Double.class;
					info.name = "discount";
					break;
				case 8:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "discountSpecified";
					break;
				case 9:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "investor";
					break;
				case 10:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "lastUpdate";
					break;
				case 11:
					// INTEGER_CLASS matches the Integer that getProperty boxes from the int field
					// at index 11.
					info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "loanType";
					break;
				case 12:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "loanTypeSpecified";
					break;
				case 13:
					info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "lockPeriod";
					break;
				case 14:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "lockPeriodSpecified";
					break;
				case 15:
					info.type = Double.class;
					info.name = "margin";
					break;
				case 16:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "marginSpecified";
					break;
				case 17:
					info.type = Double.class;
					info.name = "price";
					break;
				case 18:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "priceSpecified";
					break;
				case 19:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "priceStatus";
					break;
				case 20:
					info.type = Double.class;
					info.name = "principalAndInterest";
					break;
				case 21:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "principalAndInterestSpecified";
					break;
				case 22:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "productCode";
					break;
				case 23:
					info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "productId";
					break;
				case 24:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "productIdSpecified";
					break;
				case 25:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "productName";
					break;
				case 26:
					info.type = Double.class;
					info.name = "rate";
					break;
				case 27:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "rateSpecified";
					break;
				case 28:
					info.type = Double.class;
					info.name = "rebate";
					break;
				case 29:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "rebateSpecified";
					break;
				case 30:
					info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "term";
					break;
				case 31:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "termSpecified";
					break;
				case 32:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "upfrontPremiumDescription";
					break;
				case 33:
					info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "upfrontPremiumType";
					break;
				case 34:
					info.type = PropertyInfo.BOOLEAN_CLASS;
					info.name = "upfrontPremiumTypeSpecified";
					break;
				}
	}

	/**
	 * Inner text is not stored; any value passed here is discarded.
	 */
	public void setInnerText(String s) {
	}

	/**
	 * Writes by index are ignored, so fields change only through the SoapObject constructor or by
	 * assigning the public fields directly.
	 */
	public void setProperty(int index, Object arg1) {
	}

}
