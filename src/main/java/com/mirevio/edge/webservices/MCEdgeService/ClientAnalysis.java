/*
 * Maps a client-analysis record between ksoap2 SOAP messages and plain Java fields. The SoapObject
 * constructor pulls each named property out of a response. It parses text from SoapPrimitive
 * values, unboxes values that are already typed, and hands the two nested loan records to Loan's
 * own constructor. In the other direction, ksoap2 calls getPropertyCount for the size, then
 * getPropertyInfo and getProperty for each index from 0 to 33 to get a name, a type and a value.
 * Those three methods share one index order, so adding or moving a property means changing all
 * three together.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ClientAnalysis implements KvmSerializable{
	/**
	 * Fields are public so callers can fill them directly before sending; each one is also listed
	 * at a fixed index in getProperty and getPropertyInfo.
	 */
	public int clientAnalysisId;
	public int analysisId;
	public boolean reducePaymentGoal;
	public double reducePaymentAmount;
	public boolean buyLargerHomeGoal;
	public boolean supportRetirementGoal;
	public boolean tapIntoEquityGoal;
	public double equityAmount;
	public boolean firstHomeGoal;
	public boolean lowerInterestGoal;
	public boolean payoffDebtGoal;
	public double debtAmount;
	public boolean otherGoal;
	public double otherAmount;
	public double grossIncome;
	/**
	 * Integer code that is sent and received as a plain int; the code here gives its values no
	 * meaning.
	 */
	public int creditStatus;
	public double approxDebt;
	public double totalExpense;
	public boolean expenseIsMonthly;
	public double taxBracket;
	public double maxMortgagePayment;
	public double idealMortgagePayment;
	public double newHomePriceRangeStart;
	public double newHomePriceRangeEnd;
	public double desiredCashOut;
	/**
	 * Nested loan records built by Loan from a child SoapObject. They stay null when the response
	 * omits them or carries a null child.
	 */
	public Loan existingFirst;
	public Loan existingSecond;
	public int existingReportFlag;
	public double savingsAmount;
	public double savingsRate;
	public boolean purchaseInvestmentProperty;
	public boolean improveTaxSituation;
	public int filingStatus;
	/**
	 * Last property, at index 33, which is the highest index counted by getPropertyCount.
	 */
	public boolean isFree;
	
	/// <summary>
    /// Parameterless constructor, which can be used to generate a blank ClientAnalysis object
    /// </summary>
    public ClientAnalysis()
    {
        
    }

	/**
	 * Fills the fields from a parsed SOAP response and leaves each field at its Java default when
	 * its property is absent. For example, a response with only analysisId set yields zero for
	 * every other number, false for every flag and null for both loans.
	 */
	public ClientAnalysis(SoapObject soapObject)
    {
    	// A null response gives the same blank object as the parameterless constructor rather than
    	// throwing.
    	if(soapObject == null) return;
    	
    	if(soapObject.hasProperty("clientAnalysisId"))
    	{
    		Object o = soapObject.getProperty("clientAnalysisId");
    		// The class match is exact, so a subclass of SoapPrimitive is not parsed here; it also
    		// fails the Number test below and leaves the field unchanged.
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// SoapPrimitive holds the raw element text, so "42" becomes 42. Text such as
    			// "42.0" or an empty string makes Integer.parseInt throw NumberFormatException,
    			// which escapes the constructor so no object is returned.
    			this.clientAnalysisId = Integer.parseInt(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			// For this branch the value must be an Integer instance, since it is cast to
    			// Integer before unboxing.
    			Integer j = (Integer)o;
				this.clientAnalysisId = (int) j;
			}
    	}

    	// Every property below follows the same shape: test for presence, then parse text or
    	// unbox. A property that is present but null leaves its field at the default.
    	if(soapObject.hasProperty("analysisId"))
    	{
    		Object o = soapObject.getProperty("analysisId");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.analysisId = Integer.parseInt(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Integer j = (Integer)o;
				this.analysisId = (int) j;
			}
    	}

    	if(soapObject.hasProperty("reducePaymentGoal"))
    	{
    		Object o = soapObject.getProperty("reducePaymentGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Boolean.parseBoolean returns true only for "true" in any letter case, so "True"
    			// gives true, while "1", "yes" or an empty string give false without throwing.
    			this.reducePaymentGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				// A Boolean already built by the envelope parser is unboxed directly.
				this.reducePaymentGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("reducePaymentAmount"))
    	{
    		Object o = soapObject.getProperty("reducePaymentAmount");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Double.parseDouble reads decimal text, so "1250.75" becomes 1250.75; non-numeric
    			// text throws NumberFormatException out of the constructor.
    			this.reducePaymentAmount = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			// As with the integer fields, this branch needs a Double instance, because the
    			// cast comes before unboxing.
    			Double j = (Double)o;
				this.reducePaymentAmount = (double) j;
			}
    	}

    	if(soapObject.hasProperty("buyLargerHomeGoal"))
    	{
    		Object o = soapObject.getProperty("buyLargerHomeGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.buyLargerHomeGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.buyLargerHomeGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("supportRetirementGoal"))
    	{
    		Object o = soapObject.getProperty("supportRetirementGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.supportRetirementGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.supportRetirementGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("tapIntoEquityGoal"))
    	{
    		Object o = soapObject.getProperty("tapIntoEquityGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.tapIntoEquityGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.tapIntoEquityGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("equityAmount"))
    	{
    		Object o = soapObject.getProperty("equityAmount");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// The amount is read independently of tapIntoEquityGoal, so it is stored even when
    			// that flag is false or absent.
    			this.equityAmount = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.equityAmount = (double) j;
			}
    	}

    	if(soapObject.hasProperty("firstHomeGoal"))
    	{
    		Object o = soapObject.getProperty("firstHomeGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.firstHomeGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.firstHomeGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("lowerInterestGoal"))
    	{
    		Object o = soapObject.getProperty("lowerInterestGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.lowerInterestGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.lowerInterestGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("payoffDebtGoal"))
    	{
    		Object o = soapObject.getProperty("payoffDebtGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.payoffDebtGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.payoffDebtGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("debtAmount"))
    	{
    		Object o = soapObject.getProperty("debtAmount");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Like equityAmount, debtAmount is stored regardless of the payoffDebtGoal flag.
    			this.debtAmount = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.debtAmount = (double) j;
			}
    	}

    	if(soapObject.hasProperty("otherGoal"))
    	{
    		Object o = soapObject.getProperty("otherGoal");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.otherGoal = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.otherGoal = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("otherAmount"))
    	{
    		Object o = soapObject.getProperty("otherAmount");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.otherAmount = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.otherAmount = (double) j;
			}
    	}

    	if(soapObject.hasProperty("grossIncome"))
    	{
    		Object o = soapObject.getProperty("grossIncome");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.grossIncome = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.grossIncome = (double) j;
			}
    	}

    	if(soapObject.hasProperty("creditStatus"))
    	{
    		Object o = soapObject.getProperty("creditStatus");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Parsed the same way as the ids, so the text "3" becomes 3; no range check is
    			// applied to the code.
    			this.creditStatus = Integer.parseInt(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Integer j = (Integer)o;
				this.creditStatus = (int) j;
			}
    	}

    	if(soapObject.hasProperty("approxDebt"))
    	{
    		Object o = soapObject.getProperty("approxDebt");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.approxDebt = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.approxDebt = (double) j;
			}
    	}

    	if(soapObject.hasProperty("totalExpense"))
    	{
    		Object o = soapObject.getProperty("totalExpense");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.totalExpense = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.totalExpense = (double) j;
			}
    	}

    	if(soapObject.hasProperty("expenseIsMonthly"))
    	{
    		Object o = soapObject.getProperty("expenseIsMonthly");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// The constructor stores totalExpense as received, whatever this flag says; no
    			// conversion between periods happens here.
    			this.expenseIsMonthly = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.expenseIsMonthly = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("taxBracket"))
    	{
    		Object o = soapObject.getProperty("taxBracket");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Stored exactly as written: "0.25" stays 0.25 and "25" stays 25, with no scaling.
    			this.taxBracket = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.taxBracket = (double) j;
			}
    	}

    	if(soapObject.hasProperty("maxMortgagePayment"))
    	{
    		Object o = soapObject.getProperty("maxMortgagePayment");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.maxMortgagePayment = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.maxMortgagePayment = (double) j;
			}
    	}

    	if(soapObject.hasProperty("idealMortgagePayment"))
    	{
    		Object o = soapObject.getProperty("idealMortgagePayment");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.idealMortgagePayment = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.idealMortgagePayment = (double) j;
			}
    	}

    	if(soapObject.hasProperty("newHomePriceRangeStart"))
    	{
    		Object o = soapObject.getProperty("newHomePriceRangeStart");

    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Start and end are parsed separately with no ordering check, so a start of 300000
    			// and an end of 250000 are both kept as given.
    			this.newHomePriceRangeStart = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.newHomePriceRangeStart = (double) j;
			}
    	}

    	if(soapObject.hasProperty("newHomePriceRangeEnd"))
    	{
    		Object o = soapObject.getProperty("newHomePriceRangeEnd");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.newHomePriceRangeEnd = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.newHomePriceRangeEnd = (double) j;
			}
    	}

    	if(soapObject.hasProperty("desiredCashOut"))
    	{
    		Object o = soapObject.getProperty("desiredCashOut");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.desiredCashOut = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.desiredCashOut = (double) j;
			}
    	}

    	if(soapObject.hasProperty("existingFirst"))
    	{
    		// The child is cast straight to SoapObject, so a property that arrives as any other
    		// type, such as a SoapPrimitive, raises ClassCastException here.
    		SoapObject j = (SoapObject) soapObject.getProperty("existingFirst");
    		// A null child clears the field; otherwise Loan parses the nested element's own
    		// properties.
    		if(j == null)
    		    this.existingFirst = null;
    		else
    		    this.existingFirst = new Loan(j);
    	}

    	if(soapObject.hasProperty("existingSecond"))
    	{
    		// Handled on its own, whether or not existingFirst was present.
    		SoapObject j = (SoapObject) soapObject.getProperty("existingSecond");
    		if(j == null)
    		    this.existingSecond = null;
    		else
    		    this.existingSecond = new Loan(j);
    	}

    	if(soapObject.hasProperty("existingReportFlag"))
    	{
    		Object o = soapObject.getProperty("existingReportFlag");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Integer flag parsed like the ids; any int the server sends is kept.
    			this.existingReportFlag = Integer.parseInt(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Integer j = (Integer)o;
				this.existingReportFlag = (int) j;
			}
    	}

    	if(soapObject.hasProperty("savingsAmount"))
    	{
    		Object o = soapObject.getProperty("savingsAmount");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.savingsAmount = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.savingsAmount = (double) j;
			}
    	}

    	if(soapObject.hasProperty("savingsRate"))
    	{
    		Object o = soapObject.getProperty("savingsRate");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Like taxBracket, the rate is kept in whatever scale the text uses.
    			this.savingsRate = Double.parseDouble(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Double j = (Double)o;
				this.savingsRate = (double) j;
			}
    	}

    	if(soapObject.hasProperty("purchaseInvestmentProperty"))
    	{
    		Object o = soapObject.getProperty("purchaseInvestmentProperty");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.purchaseInvestmentProperty = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.purchaseInvestmentProperty = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("improveTaxSituation"))
    	{
    		Object o = soapObject.getProperty("improveTaxSituation");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			this.improveTaxSituation = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.improveTaxSituation = (boolean) o;
			}
    	}

    	if(soapObject.hasProperty("filingStatus"))
    	{
    		Object o = soapObject.getProperty("filingStatus");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Parsed as an int code, in the same way as creditStatus.
    			this.filingStatus = Integer.parseInt(j.toString());
    		}
    		else if(o != null && o instanceof Number)
			{
    			Integer j = (Integer)o;
				this.filingStatus = (int) j;
			}
    	}

    	if(soapObject.hasProperty("isFree"))
    	{
    		Object o = soapObject.getProperty("isFree");
    		if(o != null && o.getClass().equals(SoapPrimitive.class))
    		{
    			SoapPrimitive j =(SoapPrimitive) o;
    			// Parsed like the other flags; text other than "true" in any case leaves it false.
    			this.isFree = Boolean.parseBoolean(j.toString());
    		}
    		else if(o != null && o instanceof Boolean)
			{
				this.isFree = (boolean) o;
			}
    	}

    }
	
	/**
	 * Returns the value at a serialization index, autoboxing primitives so that an int field comes
	 * back as an Integer and a double as a Double. ksoap2 pairs this value with the name and type
	 * that getPropertyInfo gives for the same index.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index)
    	{
    		case 0:
    			return clientAnalysisId;
    		case 1:
    			return analysisId;
    		case 2:
    			return reducePaymentGoal;
    		case 3:
    			return reducePaymentAmount;
    		case 4:
    			return buyLargerHomeGoal;
    		case 5:
    			return supportRetirementGoal;
    		case 6:
    			return tapIntoEquityGoal;
    		case 7:
    			return equityAmount;
    		case 8:
    			return firstHomeGoal;
    		case 9:
    			return lowerInterestGoal;
    		case 10:
    			return payoffDebtGoal;
    		case 11:
    			return debtAmount;
    		case 12:
    			return otherGoal;
    		case 13:
    			return otherAmount;
    		case 14:
    			return grossIncome;
    		case 15:
    			return creditStatus;
    		case 16:
    			return approxDebt;
    		case 17:
    			return totalExpense;
    		case 18:
    			return expenseIsMonthly;
    		case 19:
    			return taxBracket;
    		case 20:
    			return maxMortgagePayment;
    		case 21:
    			return idealMortgagePayment;
    		case 22:
    			return newHomePriceRangeStart;
    		case 23:
    			return newHomePriceRangeEnd;
    		case 24:
    			return desiredCashOut;
    		case 25:
    			// Returns the Loan object itself, which may be null. Its declared type at this
    			// index in getPropertyInfo is Loan.class.
    			return existingFirst;
    		case 26:
    			return existingSecond;
    		case 27:
    			return existingReportFlag;
    		case 28:
    			return savingsAmount;
    		case 29:
    			return savingsRate;
    		case 30:
    			return purchaseInvestmentProperty;
    		case 31:
    			return improveTaxSituation;
    		case 32:
    			return filingStatus;
    		case 33:
    			return isFree;
            default:
                // Any index outside 0 to 33, including a negative one, yields null.
                return null;
    	}
	}


	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo, which is 34 for
		// indexes 0 to 33. A larger count would make ksoap2 ask for indexes that return null and
		// have no name set.
		return 34;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
		    case 0:
		    	// The int and boolean fields use ksoap2's PropertyInfo class constants, while the
		    	// double fields below name Double.class directly.
		    	info.type = PropertyInfo.INTEGER_CLASS;
		    	// Each name must match the key the constructor tests with hasProperty, so a value
		    	// that is sent can be read back into the same field.
		    	info.name = "clientAnalysisId";
		    	break;
		    case 1:
		    	info.type = PropertyInfo.INTEGER_CLASS;
		    	info.name = "analysisId";
		    	break;
		    case 2:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "reducePaymentGoal";
		    	break;
		    case 3:
		    	info.type = Double.class;
		    	info.name = "reducePaymentAmount";
		    	break;
		    case 4:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "buyLargerHomeGoal";
		    	break;
		    case 5:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "supportRetirementGoal";
		    	break;
		    case 6:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "tapIntoEquityGoal";
		    	break;
		    case 7:
		    	info.type = Double.class;
		    	info.name = "equityAmount";
		    	break;
		    case 8:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "firstHomeGoal";
		    	break;
		    case 9:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "lowerInterestGoal";
		    	break;
		    case 10:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "payoffDebtGoal";
		    	break;
		    case 11:
		    	info.type = Double.class;
		    	info.name = "debtAmount";
		    	break;
		    case 12:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "otherGoal";
		    	break;
		    case 13:
		    	info.type = Double.class;
		    	info.name = "otherAmount";
		    	break;
		    case 14:
		    	info.type = Double.class;
		    	info.name = "grossIncome";
		    	break;
		    case 15:
		    	info.type = PropertyInfo.INTEGER_CLASS;
		    	info.name = "creditStatus";
		    	break;
		    case 16:
		    	info.type = Double.class;
		    	info.name = "approxDebt";
		    	break;
		    case 17:
		    	info.type = Double.class;
		    	info.name = "totalExpense";
		    	break;
		    case 18:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "expenseIsMonthly";
		    	break;
		    case 19:
		    	info.type = Double.class;
		    	info.name = "taxBracket";
		    	break;
		    case 20:
		    	info.type = Double.class;
		    	info.name = "maxMortgagePayment";
		    	break;
		    case 21:
		    	info.type = Double.class;
		    	info.name = "idealMortgagePayment";
		    	break;
		    case 22:
		    	info.type = Double.class;
		    	info.name = "newHomePriceRangeStart";
		    	break;
		    case 23:
		    	info.type = Double.class;
		    	info.name = "newHomePriceRangeEnd";
		    	break;
		    case 24:
		    	info.type = Double.class;
		    	info.name = "desiredCashOut";
		    	break;
		    case 25:
		    	// The element name matches the child element that the constructor passes to Loan.
		    	info.type = Loan.class;
		    	info.name = "existingFirst";
		    	break;
		    case 26:
		    	info.type = Loan.class;
		    	info.name = "existingSecond";
		    	break;
		    case 27:
		    	info.type = PropertyInfo.INTEGER_CLASS;
		    	info.name = "existingReportFlag";
		    	break;
		    case 28:
		    	info.type = Double.class;
		    	info.name = "savingsAmount";
		    	break;
		    case 29:
		    	info.type = Double.class;
		    	info.name = "savingsRate";
		    	break;
		    case 30:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "purchaseInvestmentProperty";
		    	break;
		    case 31:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "improveTaxSituation";
		    	break;
		    case 32:
		    	info.type = PropertyInfo.INTEGER_CLASS;
		    	info.name = "filingStatus";
		    	break;
		    case 33:
		    	info.type = PropertyInfo.BOOLEAN_CLASS;
		    	info.name = "isFree";
		    	break;
			// For an unknown index, info is left exactly as it was passed in.
			default:
				break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		
	}

	@Override
	public String getInnerText() {
		// No inner text is carried; all data travels in the indexed properties.
		return null;
	}

	@Override
	public void setInnerText(String s) {

	}

}
