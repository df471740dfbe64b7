/*
 * Holds one set of loan and mortgage-insurance inputs as public fields and lets ksoap2 serialize
 * them as a SOAP object with 37 named properties. The SoapObject constructor fills the fields from
 * a received object by name. It parses text from SoapPrimitive values, casts values that are
 * already typed, and leaves any absent property at its Java default. For outgoing messages the
 * serializer asks getPropertyCount for the size, then calls getPropertyInfo for the name and type
 * and getProperty for the value at each index, so these three methods must agree index by index.
 * Writing a value back by index does nothing, because setProperty ignores its arguments.
 */
package com.mirevio.edge.webservices.MI_API;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implementing KvmSerializable lets an instance be added to a ksoap2 request as a complex value.
 * The order in which the fields are declared has no effect on the output; only the index switches
 * below decide it.
 */
public class MI_Request implements KvmSerializable {
	
	/**
	 * Int fields start at 0, doubles at 0.0, booleans at false and Strings at null. They keep
	 * those values whenever the constructor's input lacks the property, so a zero here can mean
	 * either a zero that was sent or no value at all.
	 */
	public	int					AnalysisId;
	public	double				BaseLoanAmount;
	public	int					BorrowerCount;
	public	boolean				BuydownTemporarySubsidyFundingIndicator;
	public	int					ConstructionType;
	public	String				CountyName;
	public	double				FinancedUnitCount;
	public	int					FirstRateChangeMonthsCount;
	public	double				LTV;
	public	int					LoanLevelCreditScoreValue;
	public	int					LoanOriginatorType;
	public	int					LoanPurposeType;
	public	int					LoanType;
	public	int					MC_UserId;
	public	double				MICoveragePercent;
	public	int					MIDurationType;
	public	String				MIProviderId;
	public	int					MIProviderType;
	public	int					Occupancy;
	public	String				PropertyPostalCode;
	public	String				PropertyStateCode;
	public	int					RefinanceCashOutDeterminationType;
	public	int					RefinancePrimaryPurposeType;
	public	int					Term;
	public	double				TotalDebtExpenseRatioPercent;
	
	/**
	 * The fields from here down are serialized at indices 25 to 36, in an order unlike their
	 * declaration. For example, HousingExpenseRatioPercent is index 32, InterestRate is 34 and
	 * ArmPeriodicAdjMonth is 25.
	 */
	public	double				HousingExpenseRatioPercent;
	public	double				InterestRate;
	public	int					ArmPeriodicAdjMonth;
	public	int					SpecialProgram;
	public	int					UnderwritingDecision;
	public	int					BalloonMonth;					
	public	double				PurchasePrice;

	/**
	 * These three strings and two flags are read and sent like the fields above. The strings stay
	 * null unless set, and getProperty then returns null for their index.
	 */
	public	String				PropertyCity;
	public	String				PropertyStreetAddress;
	public	String				UserEmail;
	public	boolean				SelfEmployed;
	public	boolean				FirstTimeBuyer;

	/**
	 * Leaves every field at its default, so a caller can assign fields directly before handing the
	 * object to the serializer.
	 */
	public MI_Request() {}
	
	/**
	 * Copies each known property by name, so the order of properties in the incoming object does
	 * not matter and properties with other names are ignored. A parse or cast failure on any
	 * property throws out of the constructor, so the caller gets no object rather than a partly
	 * filled one.
	 */
	public MI_Request(SoapObject soapObject)
	{
		// A null input yields the same all-default object as the no-argument constructor.
		if (soapObject == null)
			return;
		
		// Each block checks hasProperty first and reads the value only then, so a missing name
		// leaves the field at its default.
		if (soapObject.hasProperty("AnalysisId"))
		{
			// The value read by name may be a SoapPrimitive carrying text or an object that is
			// already typed, so the two branches below handle each form.
			Object obj = soapObject.getProperty("AnalysisId");
			
			// The exact-class test means only a SoapPrimitive itself, not a subclass, takes the
			// text-parsing branch. A property that is present but null skips both branches and
			// leaves the field unchanged.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// The primitive's text must be a plain decimal integer. For example, "42" gives
				// 42, while "42.0" or an empty string makes Integer.parseInt throw
				// NumberFormatException.
				AnalysisId = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				// The test accepts any Number, but the cast needs an Integer, so a Long or Double
				// value here raises ClassCastException. The same rule holds for every int field
				// below.
				AnalysisId = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("BaseLoanAmount"))
		{
			Object obj = soapObject.getProperty("BaseLoanAmount");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Double.parseDouble accepts surrounding whitespace and forms such as "250000.5"
				// or "2.5E5", both of which give 250000.5. Other text throws
				// NumberFormatException.
				BaseLoanAmount = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				// As with the ints, the Number must actually be a Double for this cast to succeed,
				// so an Integer value raises ClassCastException.
				BaseLoanAmount = (Double) obj;
			}
		}
		
		if (soapObject.hasProperty("BorrowerCount"))
		{
			Object obj = soapObject.getProperty("BorrowerCount");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				BorrowerCount = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				BorrowerCount = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("BuydownTemporarySubsidyFundingIndicator"))
		{
			Object obj = soapObject.getProperty("BuydownTemporarySubsidyFundingIndicator");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// Boolean.parseBoolean never throws. "true" in any letter case gives true, while
				// "1", "yes" or any other text gives false.
				BuydownTemporarySubsidyFundingIndicator = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				// Here the instanceof test matches the cast exactly, so a typed Boolean is unboxed
				// directly.
				BuydownTemporarySubsidyFundingIndicator = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("ConstructionType"))
		{
			Object obj = soapObject.getProperty("ConstructionType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				ConstructionType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				ConstructionType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("CountyName"))
		{
			Object obj = soapObject.getProperty("CountyName");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// String properties take the primitive's toString text as it is, with no trimming
				// or validation.
				CountyName = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				CountyName = (String) obj;
			}
		}

		if (soapObject.hasProperty("FinancedUnitCount"))
		{
			Object obj = soapObject.getProperty("FinancedUnitCount");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				FinancedUnitCount = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				// FinancedUnitCount is parsed and sent as a double, so text such as "2" becomes
				// 2.0.
				FinancedUnitCount = (Double) obj;
			}
		}

		if (soapObject.hasProperty("FirstRateChangeMonthsCount"))
		{
			Object obj = soapObject.getProperty("FirstRateChangeMonthsCount");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				FirstRateChangeMonthsCount = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				FirstRateChangeMonthsCount = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("LTV"))
		{
			Object obj = soapObject.getProperty("LTV");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				LTV = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				LTV = (Double) obj;
			}
		}

		if (soapObject.hasProperty("LoanLevelCreditScoreValue"))
		{
			Object obj = soapObject.getProperty("LoanLevelCreditScoreValue");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				LoanLevelCreditScoreValue = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				LoanLevelCreditScoreValue = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("LoanOriginatorType"))
		{
			Object obj = soapObject.getProperty("LoanOriginatorType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				LoanOriginatorType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				LoanOriginatorType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("LoanPurposeType"))
		{
			Object obj = soapObject.getProperty("LoanPurposeType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				LoanPurposeType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				LoanPurposeType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("LoanType"))
		{
			Object obj = soapObject.getProperty("LoanType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				LoanType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				LoanType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("MC_UserId"))
		{
			Object obj = soapObject.getProperty("MC_UserId");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				MC_UserId = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				MC_UserId = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("MICoveragePercent"))
		{
			Object obj = soapObject.getProperty("MICoveragePercent");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				MICoveragePercent = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				MICoveragePercent = (Double) obj;
			}
		}

		if (soapObject.hasProperty("MIDurationType"))
		{
			Object obj = soapObject.getProperty("MIDurationType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				MIDurationType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				MIDurationType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("MIProviderId"))
		{
			Object obj = soapObject.getProperty("MIProviderId");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				MIProviderId = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				MIProviderId = (String) obj;
			}
		}

		if (soapObject.hasProperty("MIProviderType"))
		{
			Object obj = soapObject.getProperty("MIProviderType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				MIProviderType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				MIProviderType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("Occupancy"))
		{
			Object obj = soapObject.getProperty("Occupancy");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				Occupancy = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				Occupancy = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("PropertyPostalCode"))
		{
			Object obj = soapObject.getProperty("PropertyPostalCode");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				PropertyPostalCode = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				PropertyPostalCode = (String) obj;
			}
		}

		if (soapObject.hasProperty("PropertyStateCode"))
		{
			Object obj = soapObject.getProperty("PropertyStateCode");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				PropertyStateCode = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				PropertyStateCode = (String) obj;
			}
		}

		if (soapObject.hasProperty("RefinanceCashOutDeterminationType"))
		{
			Object obj = soapObject.getProperty("RefinanceCashOutDeterminationType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				RefinanceCashOutDeterminationType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				RefinanceCashOutDeterminationType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("RefinancePrimaryPurposeType"))
		{
			Object obj = soapObject.getProperty("RefinancePrimaryPurposeType");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				RefinancePrimaryPurposeType = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				RefinancePrimaryPurposeType = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("Term"))
		{
			Object obj = soapObject.getProperty("Term");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				Term = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				Term = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("TotalDebtExpenseRatioPercent"))
		{
			Object obj = soapObject.getProperty("TotalDebtExpenseRatioPercent");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				TotalDebtExpenseRatioPercent = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				TotalDebtExpenseRatioPercent = (Double) obj;
			}
		}

		if (soapObject.hasProperty("HousingExpenseRatioPercent"))
		{
			Object obj = soapObject.getProperty("HousingExpenseRatioPercent");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				HousingExpenseRatioPercent = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				HousingExpenseRatioPercent = (Double) obj;
			}
		}

		if (soapObject.hasProperty("InterestRate"))
		{
			Object obj = soapObject.getProperty("InterestRate");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				InterestRate = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				InterestRate = (Double) obj;
			}
		}

		if (soapObject.hasProperty("ArmPeriodicAdjMonth"))
		{
			Object obj = soapObject.getProperty("ArmPeriodicAdjMonth");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				ArmPeriodicAdjMonth = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				ArmPeriodicAdjMonth = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("SpecialProgram"))
		{
			Object obj = soapObject.getProperty("SpecialProgram");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				SpecialProgram = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				SpecialProgram = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("UnderwritingDecision"))
		{
			Object obj = soapObject.getProperty("UnderwritingDecision");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				UnderwritingDecision = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				UnderwritingDecision = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("BalloonMonth"))
		{
			Object obj = soapObject.getProperty("BalloonMonth");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				BalloonMonth = Integer.parseInt(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				BalloonMonth = (Integer) obj;
			}
		}

		if (soapObject.hasProperty("PurchasePrice"))
		{
			Object obj = soapObject.getProperty("PurchasePrice");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				PurchasePrice = Double.parseDouble(primitive.toString());
			}
			else if (obj != null && obj instanceof Number)
			{
				PurchasePrice = (Double) obj;
			}
		}

		if (soapObject.hasProperty("SelfEmployed"))
		{
			Object obj = soapObject.getProperty("SelfEmployed");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// SelfEmployed is read before the address strings, and FirstTimeBuyer is read
				// last. Each block touches only its own field, so this reading order need not
				// follow the index order used for output.
				SelfEmployed = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				SelfEmployed = (Boolean) obj;
			}
		}

		if (soapObject.hasProperty("PropertyCity"))
		{
			Object obj = soapObject.getProperty("PropertyCity");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				PropertyCity = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				PropertyCity = (String) obj;
			}
		}

		if (soapObject.hasProperty("PropertyStreetAddress"))
		{
			Object obj = soapObject.getProperty("PropertyStreetAddress");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				PropertyStreetAddress = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				PropertyStreetAddress = (String) obj;
			}
		}

		if (soapObject.hasProperty("UserEmail"))
		{
			Object obj = soapObject.getProperty("UserEmail");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				UserEmail = primitive.toString();
			}
			else if (obj != null && obj instanceof String)
			{
				UserEmail = (String) obj;
			}
		}

		if (soapObject.hasProperty("FirstTimeBuyer"))
		{
			Object obj = soapObject.getProperty("FirstTimeBuyer");
			
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive = (SoapPrimitive) obj;
				// FirstTimeBuyer follows the same rule: only "true", ignoring letter case, sets it
				// to true.
				FirstTimeBuyer = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj != null && obj instanceof Boolean)
			{
				FirstTimeBuyer = (Boolean) obj;
			}
		}
		
	}
	
	/**
	 * Returns the value for an index, boxed as an Integer, Double or Boolean, or a String, taken
	 * from the fields at the time of the call. The serializer pairs each result with the name and
	 * type that getPropertyInfo gives for the same index.
	 */
	@Override
	public Object getProperty(int index)
	{
		// Indices 0 to 24 follow the declaration order of the first group of fields, while 25 to
		// 36 follow a different order that getPropertyInfo repeats case by case. Adding or
		// renumbering a case here needs the same change there and in getPropertyCount.
		switch (index)
		{
			case 0:
				return AnalysisId;

			case 1:
				return BaseLoanAmount;

			case 2:
				return BorrowerCount;

			case 3:
				return BuydownTemporarySubsidyFundingIndicator;

			case 4:
				return ConstructionType;

			case 5:
				return CountyName;

			case 6:
				return FinancedUnitCount;

			case 7:
				return FirstRateChangeMonthsCount;

			case 8:
				return LTV;

			case 9:
				return LoanLevelCreditScoreValue;

			case 10:
				return LoanOriginatorType;

			case 11:
				return LoanPurposeType;

			case 12:
				return LoanType;

			case 13:
				return MC_UserId;

			case 14:
				return MICoveragePercent;

			case 15:
				return MIDurationType;

			case 16:
				return MIProviderId;

			case 17:
				return MIProviderType;

			case 18:
				return Occupancy;

			case 19:
				return PropertyPostalCode;

			case 20:
				return PropertyStateCode;

			case 21:
				return RefinanceCashOutDeterminationType;

			case 22:
				return RefinancePrimaryPurposeType;

			case 23:
				return Term;

			case 24:
				return TotalDebtExpenseRatioPercent;

			case 25:
				return ArmPeriodicAdjMonth;

			case 26:
				return BalloonMonth;

			case 27:
				return PropertyCity;

			case 28:
				return PropertyStreetAddress;

			case 29:
				return PurchasePrice;

			case 30:
				return SelfEmployed;

			case 31:
				return UserEmail;

			case 32:
				return HousingExpenseRatioPercent;

			case 33:
				// The parentheses have no effect; the boolean is boxed just like SelfEmployed at
				// index 30.
				return (FirstTimeBuyer);

			case 34:
				return InterestRate;

			case 35:
				return SpecialProgram;

			case 36:
				return UnderwritingDecision;

			// Any index outside 0 to 36, negatives included, returns null.
			default:
				return null;
			}

	}

	@Override
	public int getPropertyCount()
	{
		// This must equal the number of cases above, one per field. The serializer walks indices 0
		// up to this count minus 1, so a smaller value drops the highest-numbered properties, and
		// a larger one reaches indices that return null and get no name.
		return 37;
	}

	/**
	 * Fills in the name and declared type for one index by writing into the supplied propInfo.
	 * Doubles are declared with Double.class, while ints, booleans and strings use the
	 * PropertyInfo class constants.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashTable, PropertyInfo propInfo)
	{
			// There is no default case, so an index outside 0 to 36 leaves propInfo as the caller
			// passed it.
			switch (i)
			{
			// Each name string here is the element name used in the output. It must match the name
			// the SoapObject constructor looks up, or a round trip will lose that field.
			case 0:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "AnalysisId";
				break;

			case 1:
				propInfo.type = Double.class;
				propInfo.name = "BaseLoanAmount";
				break;

			case 2:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "BorrowerCount";
				break;

			case 3:
				propInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propInfo.name = "BuydownTemporarySubsidyFundingIndicator";
				break;

			case 4:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "ConstructionType";
				break;

			case 5:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "CountyName";
				break;

			case 6:
				propInfo.type = Double.class;
				propInfo.name = "FinancedUnitCount";
				break;

			case 7:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "FirstRateChangeMonthsCount";
				break;

			case 8:
				propInfo.type = Double.class;
				propInfo.name = "LTV";
				break;

			case 9:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "LoanLevelCreditScoreValue";
				break;

			case 10:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "LoanOriginatorType";
				break;

			case 11:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "LoanPurposeType";
				break;

			case 12:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "LoanType";
				break;

			case 13:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "MC_UserId";
				break;

			case 14:
				propInfo.type = Double.class;
				propInfo.name = "MICoveragePercent";
				break;

			case 15:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "MIDurationType";
				break;

			case 16:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "MIProviderId";
				break;

			case 17:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "MIProviderType";
				break;

			case 18:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "Occupancy";
				break;

			case 19:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "PropertyPostalCode";
				break;

			case 20:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "PropertyStateCode";
				break;

			case 21:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "RefinanceCashOutDeterminationType";
				break;

			case 22:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "RefinancePrimaryPurposeType";
				break;

			case 23:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "Term";
				break;

			case 24:
				propInfo.type = Double.class;
				propInfo.name = "TotalDebtExpenseRatioPercent";
				break;

			case 25:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "ArmPeriodicAdjMonth";
				break;

			case 26:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "BalloonMonth";
				break;

			case 27:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "PropertyCity";
				break;

			case 28:
				propInfo.type 	= PropertyInfo.STRING_CLASS;
				propInfo.name 	= "PropertyStreetAddress";
				break;

			case 29:
				propInfo.type 	= Double.class;
				propInfo.name 	= "PurchasePrice";
				break;

			case 30:
				propInfo.type 	= PropertyInfo.BOOLEAN_CLASS;
				propInfo.name 	= "SelfEmployed";
				break;

			case 31:
				propInfo.type 	= PropertyInfo.STRING_CLASS;
				propInfo.name 	= "UserEmail";
				break;

			case 32:
				propInfo.type 	= Double.class;
				propInfo.name 	= "HousingExpenseRatioPercent";
				break;

			case 33:
				propInfo.type  = PropertyInfo.BOOLEAN_CLASS;
				propInfo.name  = "FirstTimeBuyer";
				break;

			case 34:
				propInfo.type 	= Double.class;
				propInfo.name 	= "InterestRate";
				break;

			case 35:
				propInfo.type 	= PropertyInfo.INTEGER_CLASS;
				propInfo.name 	= "SpecialProgram";
				break;

			case 36:
				propInfo.type 	= PropertyInfo.INTEGER_CLASS;
				propInfo.name 	= "UnderwritingDecision";
				break;
		}
				
	}

	/**
	 * No text content is carried; the object is expressed only through its properties.
	 */
	@Override
	public String getInnerText()
	{
		return null;
	}

	/**
	 * Any text passed in is discarded, so getInnerText keeps returning null.
	 */
	@Override
	public void setInnerText(String arg0)
	{ }

	/**
	 * Values are never written by index. Fields change only through the SoapObject constructor or
	 * direct assignment, so anything that relies on this method to fill an instance gets all
	 * default values.
	 */
	@Override
	public void setProperty(int arg0, Object arg1)
	{ }

}
