/*
 * Holds the inputs of one pricing request as public fields and converts them to and from ksoap2
 * SOAP objects. The SoapObject constructor looks up each property by its wire name. It parses
 * SoapPrimitive text or unboxes a value that is already typed, and leaves any absent or null
 * property at its Java default. For sending, ksoap2 reads the object by index through
 * getPropertyCount, getPropertyInfo and getProperty, so those three must agree on 51 entries in
 * the same order. Every numeric and boolean value except numberOfUnits and propertyType has a
 * companion ...Specified flag, which is read and written as a separate property of its own.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * KvmSerializable lets ksoap2 serialize this object without reflection: it asks for the count,
 * then the name, type and value at each index from 0 to 50, and writes them in that index order.
 */
public class OBProductRequest implements KvmSerializable {

	/**
	 * The wire name is "FICO", not the field's spelling. The constructor key and the name in
	 * getPropertyInfo both use "FICO", so a rename must change both places.
	 */
	public int fICO;
	/**
	 * This flag travels as its own property at index 1. The constructor sets it only from an
	 * incoming FICOSpecified element and never infers it from whether FICO was present, so a
	 * caller that fills fICO must set this flag itself.
	 */
	public boolean fICOSpecified;
	public int amortizationTypes;
	public boolean amortizationTypesSpecified;
	/**
	 * Kept as raw text with no date parsing, so whatever format the sender used is passed through
	 * unchanged in both directions.
	 */
	public String applicationDate;
	public double appraisedValue;
	public boolean appraisedValueSpecified;
	public int automatedUnderwritingSystem;
	public boolean automatedUnderwritingSystemSpecified;
	public double cashOutAmount;
	public boolean cashOutAmountSpecified;
	public String county;
	/**
	 * Filled from a nested SoapObject rather than a primitive and declared as VECTOR_CLASS at
	 * index 12. It stays null when the input has no customFields property or when the no-arg
	 * constructor is used.
	 */
	public VectorCustomFieldRequest customFields;
	/**
	 * Like the other String fields, it defaults to null and is returned as null from getProperty
	 * when never set.
	 */
	public String customerInternalIdentifier;
	public double debtToIncomeRatio;
	public boolean debtToIncomeRatioSpecified;
	public int desiredLockPeriod;
	public boolean desiredLockPeriodSpecified;
	public double desiredPrice;
	public boolean desiredPriceSpecified;
	public String firstName;
	public boolean firstTimeHomeBuyer;
	public boolean firstTimeHomeBuyerSpecified;
	public boolean interestOnly;
	public boolean interestOnlySpecified;
	public double interestRate;
	public boolean interestRateSpecified;
	/**
	 * The value and its Specified flag are independent booleans. Reading isRefi=true without
	 * isRefiSpecified leaves the flag false.
	 */
	public boolean isRefi;
	public boolean isRefiSpecified;
	public String lastName;
	public double loanAmount;
	public boolean loanAmountSpecified;
	public int loanTerm;
	public boolean loanTermSpecified;
	public int occupancy;
	public boolean occupancySpecified;
	public String propertyStreetAddress;
	public double salesPrice;
	public boolean salesPriceSpecified;
	public double secondLienAmount;
	public boolean secondLienAmountSpecified;
	public String state;
	public int trustDeed;
	public boolean trustDeedSpecified;
	public int upfrontPremiumType;
	public boolean upfrontPremiumTypeSpecified;
	public boolean waiveEscrows;
	public boolean waiveEscrowsSpecified;
	public String zipCode;
	/**
	 * numberOfUnits and propertyType have no Specified companion. An unset value therefore goes
	 * out as 0, which the receiver cannot tell apart from an explicit 0.
	 */
	public int numberOfUnits;
	public int propertyType;
	
	
	/**
	 * Leaves every int and double at 0, every boolean false and every reference null. Callers then
	 * assign the public fields directly before handing the object to ksoap2.
	 */
	public OBProductRequest(){}
	
	/**
	 * Each property is handled by its own guarded block, so a missing or null element affects only
	 * its own field. The one exception is a parse failure: it throws and aborts the remaining
	 * blocks, because nothing here catches it.
	 */
	public OBProductRequest(SoapObject input)
	{
		// With null input the object is left exactly as the no-arg constructor would leave it.
		if (input == null)
			return;
		// Example: SoapPrimitive text "720" gives fICO = 720. Text that is not a plain decimal
		// integer, such as "" or "720.5", makes Integer.parseInt throw NumberFormatException out
		// of the constructor.
		if ((input.hasProperty("FICO"))&&(input.getProperty("FICO")!= null))
		{
			Object obj = input.getProperty("FICO");
			// This is an exact class comparison, not instanceof. A subclass of SoapPrimitive skips
			// this branch and falls to the Number test.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				fICO = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				// This branch is reached when the envelope already holds a typed value. The cast
				// goes through Integer before unboxing, so the object must actually be an Integer.
				fICO = (int) ((int)(Integer)obj);
			}
		}
		// Boolean.parseBoolean gives true only for "true" in any letter case. "1", "yes" or "" all
		// give false, and it never throws, so malformed flags silently become false.
		if ((input.hasProperty("FICOSpecified"))&&(input.getProperty("FICOSpecified")!= null))
		{
			Object obj = input.getProperty("FICOSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				fICOSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				fICOSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same integer pattern as FICO. The value is stored as an int code, and no range check is
		// made here.
		if ((input.hasProperty("amortizationTypes"))&&(input.getProperty("amortizationTypes")!= null))
		{
			Object obj = input.getProperty("amortizationTypes");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				amortizationTypes = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				amortizationTypes = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("amortizationTypesSpecified"))&&(input.getProperty("amortizationTypesSpecified")!= null))
		{
			Object obj = input.getProperty("amortizationTypesSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				amortizationTypesSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				amortizationTypesSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// String properties take the SoapPrimitive's text as is, with no trimming. An element
		// whose text is empty gives "" rather than null.
		if ((input.hasProperty("applicationDate"))&&(input.getProperty("applicationDate")!= null))
		{
			Object obj = input.getProperty("applicationDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				applicationDate = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				// An already typed String is stored by reference.
				applicationDate = (String) obj;
			}
		}
		// Example: "350000.50" gives 350000.5. Double.parseDouble also accepts exponent form such
		// as "3.5E5" and ignores surrounding whitespace, but "" or "abc" throws
		// NumberFormatException.
		if ((input.hasProperty("appraisedValue"))&&(input.getProperty("appraisedValue")!= null))
		{
			Object obj = input.getProperty("appraisedValue");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				appraisedValue = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				// This branch unboxes through Double, so the object must actually be a Double.
				appraisedValue = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("appraisedValueSpecified"))&&(input.getProperty("appraisedValueSpecified")!= null))
		{
			Object obj = input.getProperty("appraisedValueSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				appraisedValueSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				appraisedValueSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Stored as a numeric code with the same parse rules as FICO; its companion flag follows
		// in the next block.
		if ((input.hasProperty("automatedUnderwritingSystem"))&&(input.getProperty("automatedUnderwritingSystem")!= null))
		{
			Object obj = input.getProperty("automatedUnderwritingSystem");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				automatedUnderwritingSystem = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				automatedUnderwritingSystem = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("automatedUnderwritingSystemSpecified"))&&(input.getProperty("automatedUnderwritingSystemSpecified")!= null))
		{
			Object obj = input.getProperty("automatedUnderwritingSystemSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				automatedUnderwritingSystemSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				automatedUnderwritingSystemSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same double pattern as appraisedValue. A negative amount is accepted unchanged, since
		// nothing here checks sign or range.
		if ((input.hasProperty("cashOutAmount"))&&(input.getProperty("cashOutAmount")!= null))
		{
			Object obj = input.getProperty("cashOutAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				cashOutAmount = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				cashOutAmount = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("cashOutAmountSpecified"))&&(input.getProperty("cashOutAmountSpecified")!= null))
		{
			Object obj = input.getProperty("cashOutAmountSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				cashOutAmountSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				cashOutAmountSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same string pattern as applicationDate.
		if ((input.hasProperty("county"))&&(input.getProperty("county")!= null))
		{
			Object obj = input.getProperty("county");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				county = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				county = (String) obj;
			}
		}
		// Unlike the other blocks, this one checks only that the property exists, not that its
		// value is non-null. The value must be a SoapObject, because any other runtime type fails
		// the cast with ClassCastException.
		if (input.hasProperty("customFields"))
		{
			SoapObject customFieldsObject = (SoapObject)input.getProperty("customFields");
			// The nested object is handed whole to VectorCustomFieldRequest, which builds the
			// collection. This class keeps only the resulting reference.
			customFields = new VectorCustomFieldRequest(customFieldsObject);
		}
		if ((input.hasProperty("customerInternalIdentifier"))&&(input.getProperty("customerInternalIdentifier")!= null))
		{
			Object obj = input.getProperty("customerInternalIdentifier");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				customerInternalIdentifier = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				customerInternalIdentifier = (String) obj;
			}
		}
		// Example: "0.43" gives 0.43 and "43" gives 43.0. The text is not rescaled, so the
		// receiver's expected unit decides which one is right.
		if ((input.hasProperty("debtToIncomeRatio"))&&(input.getProperty("debtToIncomeRatio")!= null))
		{
			Object obj = input.getProperty("debtToIncomeRatio");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				debtToIncomeRatio = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				debtToIncomeRatio = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("debtToIncomeRatioSpecified"))&&(input.getProperty("debtToIncomeRatioSpecified")!= null))
		{
			Object obj = input.getProperty("debtToIncomeRatioSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				debtToIncomeRatioSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				debtToIncomeRatioSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Example: "30" gives 30. Its Specified flag is read separately in the next block and
		// defaults to false if that element is absent.
		if ((input.hasProperty("desiredLockPeriod"))&&(input.getProperty("desiredLockPeriod")!= null))
		{
			Object obj = input.getProperty("desiredLockPeriod");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				desiredLockPeriod = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				desiredLockPeriod = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("desiredLockPeriodSpecified"))&&(input.getProperty("desiredLockPeriodSpecified")!= null))
		{
			Object obj = input.getProperty("desiredLockPeriodSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				desiredLockPeriodSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				desiredLockPeriodSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same double pattern as appraisedValue. A value like "101.25" keeps its fraction as
		// 101.25.
		if ((input.hasProperty("desiredPrice"))&&(input.getProperty("desiredPrice")!= null))
		{
			Object obj = input.getProperty("desiredPrice");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				desiredPrice = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				desiredPrice = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("desiredPriceSpecified"))&&(input.getProperty("desiredPriceSpecified")!= null))
		{
			Object obj = input.getProperty("desiredPriceSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				desiredPriceSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				desiredPriceSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same string pattern as applicationDate, and null when absent.
		if ((input.hasProperty("firstName"))&&(input.getProperty("firstName")!= null))
		{
			Object obj = input.getProperty("firstName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				firstName = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				firstName = (String) obj;
			}
		}
		// A boolean value and its Specified flag use identical parsing. Text "TRUE" gives true,
		// while "1" gives false.
		if ((input.hasProperty("firstTimeHomeBuyer"))&&(input.getProperty("firstTimeHomeBuyer")!= null))
		{
			Object obj = input.getProperty("firstTimeHomeBuyer");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				firstTimeHomeBuyer = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				firstTimeHomeBuyer = (boolean) ((boolean)(Boolean)obj);
			}
		}
		if ((input.hasProperty("firstTimeHomeBuyerSpecified"))&&(input.getProperty("firstTimeHomeBuyerSpecified")!= null))
		{
			Object obj = input.getProperty("firstTimeHomeBuyerSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				firstTimeHomeBuyerSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				firstTimeHomeBuyerSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same boolean pattern as firstTimeHomeBuyer.
		if ((input.hasProperty("interestOnly"))&&(input.getProperty("interestOnly")!= null))
		{
			Object obj = input.getProperty("interestOnly");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				interestOnly = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				interestOnly = (boolean) ((boolean)(Boolean)obj);
			}
		}
		if ((input.hasProperty("interestOnlySpecified"))&&(input.getProperty("interestOnlySpecified")!= null))
		{
			Object obj = input.getProperty("interestOnlySpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				interestOnlySpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				interestOnlySpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Example: "6.875" gives 6.875. The value is kept in whatever unit the sender used.
		if ((input.hasProperty("interestRate"))&&(input.getProperty("interestRate")!= null))
		{
			Object obj = input.getProperty("interestRate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				interestRate = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				interestRate = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("interestRateSpecified"))&&(input.getProperty("interestRateSpecified")!= null))
		{
			Object obj = input.getProperty("interestRateSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				interestRateSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				interestRateSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same boolean pattern. The value and isRefiSpecified arrive as separate elements and may
		// disagree.
		if ((input.hasProperty("isRefi"))&&(input.getProperty("isRefi")!= null))
		{
			Object obj = input.getProperty("isRefi");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				isRefi = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				isRefi = (boolean) ((boolean)(Boolean)obj);
			}
		}
		if ((input.hasProperty("isRefiSpecified"))&&(input.getProperty("isRefiSpecified")!= null))
		{
			Object obj = input.getProperty("isRefiSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				isRefiSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				isRefiSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same string pattern as firstName.
		if ((input.hasProperty("lastName"))&&(input.getProperty("lastName")!= null))
		{
			Object obj = input.getProperty("lastName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				lastName = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				lastName = (String) obj;
			}
		}
		// Example: "400000" gives 400000.0, because parseDouble accepts integer text as well.
		if ((input.hasProperty("loanAmount"))&&(input.getProperty("loanAmount")!= null))
		{
			Object obj = input.getProperty("loanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				loanAmount = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				loanAmount = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("loanAmountSpecified"))&&(input.getProperty("loanAmountSpecified")!= null))
		{
			Object obj = input.getProperty("loanAmountSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				loanAmountSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				loanAmountSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Example: "360" gives 360. Text such as "360.0" would throw, because this field uses
		// Integer.parseInt.
		if ((input.hasProperty("loanTerm"))&&(input.getProperty("loanTerm")!= null))
		{
			Object obj = input.getProperty("loanTerm");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				loanTerm = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				loanTerm = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("loanTermSpecified"))&&(input.getProperty("loanTermSpecified")!= null))
		{
			Object obj = input.getProperty("loanTermSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				loanTermSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				loanTermSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same integer pattern as FICO, stored as a numeric code.
		if ((input.hasProperty("occupancy"))&&(input.getProperty("occupancy")!= null))
		{
			Object obj = input.getProperty("occupancy");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				occupancy = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				occupancy = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("occupancySpecified"))&&(input.getProperty("occupancySpecified")!= null))
		{
			Object obj = input.getProperty("occupancySpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				occupancySpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				occupancySpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same string pattern, kept as raw text with no address parsing.
		if ((input.hasProperty("propertyStreetAddress"))&&(input.getProperty("propertyStreetAddress")!= null))
		{
			Object obj = input.getProperty("propertyStreetAddress");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				propertyStreetAddress = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				propertyStreetAddress = (String) obj;
			}
		}
		// Same double pattern as appraisedValue.
		if ((input.hasProperty("salesPrice"))&&(input.getProperty("salesPrice")!= null))
		{
			Object obj = input.getProperty("salesPrice");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				salesPrice = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				salesPrice = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("salesPriceSpecified"))&&(input.getProperty("salesPriceSpecified")!= null))
		{
			Object obj = input.getProperty("salesPriceSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				salesPriceSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				salesPriceSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same double pattern. An absent element leaves 0.0, and secondLienAmountSpecified stays
		// false unless it is sent.
		if ((input.hasProperty("secondLienAmount"))&&(input.getProperty("secondLienAmount")!= null))
		{
			Object obj = input.getProperty("secondLienAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				secondLienAmount = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				secondLienAmount = (double) ((double)(Double)obj);
			}
		}
		if ((input.hasProperty("secondLienAmountSpecified"))&&(input.getProperty("secondLienAmountSpecified")!= null))
		{
			Object obj = input.getProperty("secondLienAmountSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				secondLienAmountSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				secondLienAmountSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same string pattern, and null when absent.
		if ((input.hasProperty("state"))&&(input.getProperty("state")!= null))
		{
			Object obj = input.getProperty("state");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				state = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				state = (String) obj;
			}
		}
		// Same integer pattern as FICO.
		if ((input.hasProperty("trustDeed"))&&(input.getProperty("trustDeed")!= null))
		{
			Object obj = input.getProperty("trustDeed");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				trustDeed = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				trustDeed = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("trustDeedSpecified"))&&(input.getProperty("trustDeedSpecified")!= null))
		{
			Object obj = input.getProperty("trustDeedSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				trustDeedSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				trustDeedSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same integer pattern as FICO. Its companion flag follows in the next block.
		if ((input.hasProperty("upfrontPremiumType"))&&(input.getProperty("upfrontPremiumType")!= null))
		{
			Object obj = input.getProperty("upfrontPremiumType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				upfrontPremiumType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				upfrontPremiumType = (int) ((int)(Integer)obj);
			}
		}
		if ((input.hasProperty("upfrontPremiumTypeSpecified"))&&(input.getProperty("upfrontPremiumTypeSpecified")!= null))
		{
			Object obj = input.getProperty("upfrontPremiumTypeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				upfrontPremiumTypeSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				upfrontPremiumTypeSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Same boolean pattern as firstTimeHomeBuyer.
		if ((input.hasProperty("waiveEscrows"))&&(input.getProperty("waiveEscrows")!= null))
		{
			Object obj = input.getProperty("waiveEscrows");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				waiveEscrows = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				waiveEscrows = (boolean) ((boolean)(Boolean)obj);
			}
		}
		if ((input.hasProperty("waiveEscrowsSpecified"))&&(input.getProperty("waiveEscrowsSpecified")!= null))
		{
			Object obj = input.getProperty("waiveEscrowsSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				waiveEscrowsSpecified = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				waiveEscrowsSpecified = (boolean) ((boolean)(Boolean)obj);
			}
		}
		// Held as a String, so leading zeros survive. Text "01234" stays "01234" rather than
		// becoming 1234.
		if ((input.hasProperty("zipCode"))&&(input.getProperty("zipCode")!= null))
		{
			Object obj = input.getProperty("zipCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				zipCode = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				zipCode = (String) obj;
			}
		}
		// One of the two fields without a Specified companion; only its own element is read.
		if ((input.hasProperty("numberOfUnits"))&&(input.getProperty("numberOfUnits")!= null))
		{
			Object obj = input.getProperty("numberOfUnits");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				numberOfUnits = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				numberOfUnits = (int) ((int)(Integer)obj);
			}
		}
		// The last block. Like numberOfUnits it has no companion flag, and an absent element
		// leaves 0.
		if ((input.hasProperty("propertyType"))&&(input.getProperty("propertyType")!= null))
		{
			Object obj = input.getProperty("propertyType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				propertyType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				propertyType = (int) ((int)(Integer)obj);
			}
		}
	}

	/**
	 * The index-to-field map must line up with getPropertyInfo case by case. A value placed at the
	 * wrong index would be written under another property's name and type.
	 */
	public Object getProperty(int index) {
		switch(index){
		case 0:
			// Primitive fields are autoboxed on return, so ksoap2 receives Integer, Boolean or
			// Double objects.
			return fICO;
		case 1:
			return fICOSpecified;
		case 2:
			return amortizationTypes;
		case 3:
			return amortizationTypesSpecified;
		case 4:
			return applicationDate;
		case 5:
			return appraisedValue;
		case 6:
			return appraisedValueSpecified;
		case 7:
			return automatedUnderwritingSystem;
		case 8:
			return automatedUnderwritingSystemSpecified;
		case 9:
			return cashOutAmount;
		case 10:
			return cashOutAmountSpecified;
		case 11:
			return county;
		case 12:
			// This returns the VectorCustomFieldRequest reference itself, or null when it was
			// never set.
			return customFields;
		case 13:
			return customerInternalIdentifier;
		case 14:
			return debtToIncomeRatio;
		case 15:
			return debtToIncomeRatioSpecified;
		case 16:
			return desiredLockPeriod;
		case 17:
			return desiredLockPeriodSpecified;
		case 18:
			return desiredPrice;
		case 19:
			return desiredPriceSpecified;
		case 20:
			return firstName;
		case 21:
			return firstTimeHomeBuyer;
		case 22:
			return firstTimeHomeBuyerSpecified;
		case 23:
			return interestOnly;
		case 24:
			return interestOnlySpecified;
		case 25:
			return interestRate;
		case 26:
			return interestRateSpecified;
		case 27:
			return isRefi;
		case 28:
			return isRefiSpecified;
		case 29:
			return lastName;
		case 30:
			return loanAmount;
		case 31:
			return loanAmountSpecified;
		case 32:
			return loanTerm;
		case 33:
			return loanTermSpecified;
		case 34:
			return occupancy;
		case 35:
			return occupancySpecified;
		case 36:
			return propertyStreetAddress;
		case 37:
			return salesPrice;
		case 38:
			return salesPriceSpecified;
		case 39:
			return secondLienAmount;
		case 40:
			return secondLienAmountSpecified;
		case 41:
			return state;
		case 42:
			return trustDeed;
		case 43:
			return trustDeedSpecified;
		case 44:
			return upfrontPremiumType;
		case 45:
			return upfrontPremiumTypeSpecified;
		case 46:
			return waiveEscrows;
		case 47:
			return waiveEscrowsSpecified;
		case 48:
			return zipCode;
		case 49:
			return numberOfUnits;
		case 50:
			return propertyType;
		// Indexes outside 0 to 50 give null. ksoap2 only asks for indexes below getPropertyCount.
		default:
			return null;
		}
	}

	/**
	 * This must equal the number of cases in getProperty and getPropertyInfo. Adding a field means
	 * adding an index 51 to both and raising this count to 52.
	 */
	public int getPropertyCount() {
		return (int)51;
	}

	/**
	 * This fills the caller's PropertyInfo with the wire name and type for one index. The
	 * properties table is not used.
	 */
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			// The name "FICO" must match the key the SoapObject constructor reads, so that a round
			// trip keeps the value.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "FICO";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "FICOSpecified";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "amortizationTypes";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "amortizationTypesSpecified";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "applicationDate";
			break;
		case 5:
			// Double fields use Double.class directly, while int, boolean and String fields use
			// the PropertyInfo class constants.
			info.type = Double.class;
			info.name = "appraisedValue";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "appraisedValueSpecified";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "automatedUnderwritingSystem";
			break;
		case 8:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "automatedUnderwritingSystemSpecified";
			break;
		case 9:
			info.type = Double.class;
			info.name = "cashOutAmount";
			break;
		case 10:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "cashOutAmountSpecified";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "county";
			break;
		case 12:
			// VECTOR_CLASS marks customFields as a collection, matching the nested SoapObject the
			// constructor expects for it.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "customFields";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customerInternalIdentifier";
			break;
		case 14:
			info.type = Double.class;
			info.name = "debtToIncomeRatio";
			break;
		case 15:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "debtToIncomeRatioSpecified";
			break;
		case 16:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "desiredLockPeriod";
			break;
		case 17:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "desiredLockPeriodSpecified";
			break;
		case 18:
			info.type = Double.class;
			info.name = "desiredPrice";
			break;
		case 19:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "desiredPriceSpecified";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 21:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "firstTimeHomeBuyer";
			break;
		case 22:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "firstTimeHomeBuyerSpecified";
			break;
		case 23:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "interestOnly";
			break;
		case 24:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "interestOnlySpecified";
			break;
		case 25:
			info.type = Double.class;
			info.name = "interestRate";
			break;
		case 26:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "interestRateSpecified";
			break;
		case 27:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isRefi";
			break;
		case 28:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isRefiSpecified";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 30:
			info.type = Double.class;
			info.name = "loanAmount";
			break;
		case 31:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "loanAmountSpecified";
			break;
		case 32:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "loanTerm";
			break;
		case 33:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "loanTermSpecified";
			break;
		case 34:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "occupancy";
			break;
		case 35:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "occupancySpecified";
			break;
		case 36:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "propertyStreetAddress";
			break;
		case 37:
			info.type = Double.class;
			info.name = "salesPrice";
			break;
		case 38:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "salesPriceSpecified";
			break;
		case 39:
			info.type = Double.class;
			info.name = "secondLienAmount";
			break;
		case 40:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "secondLienAmountSpecified";
			break;
		case 41:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "state";
			break;
		case 42:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "trustDeed";
			break;
		case 43:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "trustDeedSpecified";
			break;
		case 44:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "upfrontPremiumType";
			break;
		case 45:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "upfrontPremiumTypeSpecified";
			break;
		case 46:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "waiveEscrows";
			break;
		case 47:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "waiveEscrowsSpecified";
			break;
		case 48:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "zipCode";
			break;
		case 49:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "numberOfUnits";
			break;
		case 50:
			// The last index is 50. There is no default case, so an out-of-range index leaves info
			// as the caller passed it.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "propertyType";
			break;
		}
	}
	
	/**
	 * This object carries no text content of its own; all data is in its indexed properties.
	 */
	public String getInnerText() {
		return null;
	}
	
	public void setInnerText(String text) {
		
	}
	
	/**
	 * Ignores every index and value, so the fields change only through the SoapObject constructor
	 * or direct assignment.
	 */
	public void setProperty(int index, Object value) {
		
	}
}
