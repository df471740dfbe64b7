/*
 * Maps one product record from a ksoap2 SOAP response onto public fields, and hands those same
 * fields back to the ksoap2 serializer by index. The SoapObject constructor reads each named
 * property. It parses text primitives with the matching parse method and builds the nested fee and
 * quote collections through VectorLenderFee and VectorPricingQuote. getProperty, getPropertyInfo
 * and getPropertyCount share one fixed order of 27 properties. This lets the serializer walk
 * indices 0 to 26 and pair each value with its element name and type. Any property missing from
 * the response leaves its field at the Java default.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PricingProduct implements KvmSerializable
{
	public String amortizationType;
	public double armIndex;
	public String armIndexDescription;
	public double closingCosts;
	public double discount;
	/**
	 * Set only from a nested "fees" SoapObject; it stays null when the response has no such
	 * property.
	 */
	public VectorLenderFee fees;
	public double firstAdjCap;
	/**
	 * Held and parsed as a double, and declared to the serializer as Double.class, while
	 * periodicAdjMonth below is an int.
	 */
	public double firstAdjMonth;
	public String investor;
	public String lastUpdate;
	public double lifeCap;
	public int loanType;
	public int lockPeriod;
	public double margin;
	public double nonAPRClosingCosts;
	public double periodicAdjCap;
	public int periodicAdjMonth;
	public double points;
	public double price;
	public int productId;
	public String productName;
	/**
	 * Set only from a nested "quotes" SoapObject; it stays null when the response lacks that
	 * property.
	 */
	public VectorPricingQuote quotes;
	public double rate;
	public double rebate;
	/**
	 * Filled through Boolean.parseBoolean when it comes as text, so only "true" (in any letter
	 * case) gives true and every other string gives false.
	 */
	public boolean searchId;
	public int term;
	public int upfrontPremiumType;
	
	/**
	 * Builds an instance with every field at its Java default: zero for numbers, false for
	 * searchId, null for strings and collections.
	 */
	public PricingProduct()
	{
		
	}
	
	/**
	 * Fills fields from a decoded response node. A null node returns at once, giving the same
	 * all-default object as the no-argument constructor.
	 */
	public PricingProduct(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		// Every scalar block follows one pattern. A text SoapPrimitive is parsed, an already typed
		// Java value is cast, and anything else, including a null value, is skipped so the field
		// keeps its default.
		if (soapObject.hasProperty("amortizationType"))
		{
			Object obj = soapObject.getProperty("amortizationType");
			// The exact class is compared rather than using instanceof, so only a plain
			// SoapPrimitive takes the text-parsing path.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				amortizationType = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				amortizationType = (String) obj;
			}
		}
		if (soapObject.hasProperty("armIndex"))
		{
			Object obj = soapObject.getProperty("armIndex");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Double.parseDouble accepts text such as "4.25" or "1E2". Text that is not a
				// number throws NumberFormatException, which ends the constructor with later
				// fields still unset.
				armIndex = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				armIndex = (Double) obj;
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
				armIndexDescription = (String) obj;
			}
		}
		if (soapObject.hasProperty("closingCosts"))
		{
			Object obj = soapObject.getProperty("closingCosts");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				closingCosts = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				closingCosts = (Double) obj;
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
				discount = (Double) obj;
			}
		}
		if (soapObject.hasProperty("fees"))
		{
			// The fees node is cast to SoapObject and passed whole to the VectorLenderFee
			// constructor, which receives the nested element rather than a scalar.
			SoapObject j = (SoapObject) soapObject.getProperty("fees");
			fees = new VectorLenderFee(j);
		}
		if (soapObject.hasProperty("firstAdjCap"))
		{
			Object obj = soapObject.getProperty("firstAdjCap");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				firstAdjCap = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				firstAdjCap = (Double) obj;
			}
		}
		if (soapObject.hasProperty("firstAdjMonth"))
		{
			Object obj = soapObject.getProperty("firstAdjMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				firstAdjMonth = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				firstAdjMonth = (Double) obj;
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
				investor = (String) obj;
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
				lastUpdate = (String) obj;
			}
		}
		if (soapObject.hasProperty("lifeCap"))
		{
			Object obj = soapObject.getProperty("lifeCap");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				lifeCap = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				lifeCap = (Double) obj;
			}
		}
		if (soapObject.hasProperty("loanType"))
		{
			Object obj = soapObject.getProperty("loanType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Integer.parseInt needs plain integer text. For example, "30" gives 30, while
				// "30.0" throws NumberFormatException.
				loanType = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				loanType = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("lockPeriod"))
		{
			Object obj = soapObject.getProperty("lockPeriod");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				lockPeriod = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				lockPeriod = (Integer) obj;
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
				margin = (Double) obj;
			}
		}
		if (soapObject.hasProperty("nonAPRClosingCosts"))
		{
			Object obj = soapObject.getProperty("nonAPRClosingCosts");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				nonAPRClosingCosts = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				nonAPRClosingCosts = (Double) obj;
			}
		}
		if (soapObject.hasProperty("periodicAdjCap"))
		{
			Object obj = soapObject.getProperty("periodicAdjCap");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				periodicAdjCap = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				periodicAdjCap = (Double) obj;
			}
		}
		if (soapObject.hasProperty("periodicAdjMonth"))
		{
			Object obj = soapObject.getProperty("periodicAdjMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				periodicAdjMonth = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				periodicAdjMonth = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("points"))
		{
			Object obj = soapObject.getProperty("points");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				points = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				points = (Double) obj;
			}
		}
		if (soapObject.hasProperty("price"))
		{
			Object obj = soapObject.getProperty("price");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				price = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				price = (Double) obj;
			}
		}
		if (soapObject.hasProperty("productId"))
		{
			Object obj = soapObject.getProperty("productId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				productId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				productId = (Integer) obj;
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
				productName = (String) obj;
			}
		}
		if (soapObject.hasProperty("quotes"))
		{
			// As with fees, the quotes node goes whole to VectorPricingQuote, which turns the
			// nested element into the collection kept on this product.
			SoapObject j = (SoapObject) soapObject.getProperty("quotes");
			quotes = new VectorPricingQuote(j);
		}
		if (soapObject.hasProperty("rate"))
		{
			Object obj = soapObject.getProperty("rate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rate = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rate = (Double) obj;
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
				rebate = (Double) obj;
			}
		}
		if (soapObject.hasProperty("searchId"))
		{
			Object obj = soapObject.getProperty("searchId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// For example, "TRUE" sets true and "1" sets false, because parseBoolean compares
				// against "true" only.
				searchId = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				searchId = (Boolean) obj;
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
				term = (Integer) obj;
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
				upfrontPremiumType = (Integer) obj;
			}
		}
	}
	
	/**
	 * Returns the field at the given serialization index, boxing primitives, so index 1 yields
	 * armIndex as a Double. Indices outside 0 to 26 fall through to null. This ordering must stay
	 * in step with getPropertyInfo so that each value is written under its own name.
	 */
	public Object getProperty(int arg0)
	{
		switch(arg0)
		{
			case 0:
				return amortizationType;
			case 1:
				return armIndex;
			case 2:
				return armIndexDescription;
			case 3:
				return closingCosts;
			case 4:
				return discount;
			case 5:
				return fees;
			case 6:
				return firstAdjCap;
			case 7:
				return firstAdjMonth;
			case 8:
				return investor;
			case 9:
				return lastUpdate;
			case 10:
				return lifeCap;
			case 11:
				return loanType;
			case 12:
				return lockPeriod;
			case 13:
				return margin;
			case 14:
				return nonAPRClosingCosts;
			case 15:
				return periodicAdjCap;
			case 16:
				return periodicAdjMonth;
			case 17:
				return points;
			case 18:
				return price;
			case 19:
				return productId;
			case 20:
				return productName;
			case 21:
				return quotes;
			case 22:
				return rate;
			case 23:
				return rebate;
			case 24:
				return searchId;
			case 25:
				return term;
			case 26:
				return upfrontPremiumType;
		}
		return null;
	}
	
	/**
	 * Must equal the number of cases handled in getProperty and getPropertyInfo. ksoap2 uses it as
	 * the upper bound of the indices it passes to those two lookups, so adding a field means
	 * changing all three together.
	 */
	public int getPropertyCount()
	{
		return 27;
	}
	
	/**
	 * Fills the caller's PropertyInfo with the element name and type for one index. For example,
	 * index 12 sets "lockPeriod" with INTEGER_CLASS. An index outside 0 to 26 matches no case and
	 * leaves info unchanged.
	 */
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "amortizationType";
				break;
			case 1:
				info.type = Double.class;
				info.name = "armIndex";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "armIndexDescription";
				break;
			case 3:
				info.type = Double.class;
				info.name = "closingCosts";
				break;
			case 4:
				info.type = Double.class;
				info.name = "discount";
				break;
			case 5:
				// Both collections are declared as VECTOR_CLASS, while getProperty returns the
				// VectorLenderFee and VectorPricingQuote objects themselves for indices 5 and 21.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "fees";
				break;
			case 6:
				info.type = Double.class;
				info.name = "firstAdjCap";
				break;
			case 7:
				info.type = Double.class;
				info.name = "firstAdjMonth";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "investor";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "lastUpdate";
				break;
			case 10:
				info.type = Double.class;
				info.name = "lifeCap";
				break;
			case 11:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "loanType";
				break;
			case 12:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "lockPeriod";
				break;
			case 13:
				info.type = Double.class;
				info.name = "margin";
				break;
			case 14:
				info.type = Double.class;
				info.name = "nonAPRClosingCosts";
				break;
			case 15:
				info.type = Double.class;
				info.name = "periodicAdjCap";
				break;
			case 16:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "periodicAdjMonth";
				break;
			case 17:
				info.type = Double.class;
				info.name = "points";
				break;
			case 18:
				info.type = Double.class;
				info.name = "price";
				break;
			case 19:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "productId";
				break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "productName";
				break;
			case 21:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "quotes";
				break;
			case 22:
				info.type = Double.class;
				info.name = "rate";
				break;
			case 23:
				info.type = Double.class;
				info.name = "rebate";
				break;
			case 24:
				// searchId is the only property declared with BOOLEAN_CLASS, matching its boolean
				// field and the parseBoolean path in the constructor.
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "searchId";
				break;
			case 25:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "term";
				break;
			case 26:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "upfrontPremiumType";
				break;
		}
	}
	
	public String getInnerText()
	{
		return null;
	}
	
	public void setInnerText(String s)
	{
		
	}
	
	public void setProperty(int index, Object arg1)
	{
		
	}
}
