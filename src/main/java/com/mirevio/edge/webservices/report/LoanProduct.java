/*
 * Carries one loan product's figures for a report. Almost every figure is a preformatted display
 * string, alongside lists of amortization rows, payment streams, custom payments, fees and debts.
 * Whether a second lien exists is decided by parsing LoanAmount2 after removing commas and dollar
 * signs. When it is positive, each execute method joins the first-lien and second-lien values with
 * " / ", and otherwise it returns only the first value. hasReduction and hasConstructionLoan
 * report whether reduction and construction figures are present, and EdgeReport relies on them
 * when scanning its products.
 */
package com.mirevio.edge.webservices.report;

import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;

import java.util.List;

public class LoanProduct {
	public String Name;
	public String Ltv;
	public String Ltv1;
	public String Ltv2;
	public String LoanAmount;
	public String LoanAmount1;
	public String LoanAmount2;
	public String DownPayment;
	public String InterestRate;
	public String InterestRate1;
	public String InterestRate2;
	public String DisplaySavingsPayment;
	public String InitialSavings;
	public String PropertyTaxAmount;
	public String HoaAmount;
	public String HazardAmount;
	public String UPMIP;
	public String UpfrontMIPAmount;
	public String PriceReduction;
	public String PaymentBreakdownPayment;
	public String NetMonthlyPayment;
	public String IncomeToQuality;
	public String TotalClosingAndPoints;
	public String CosttoSeller;
	public String FiveYrCost;
	public String LongTermTotalPayment;
	public String LongTermPrinciple;
	public String LongTermInterest;
	public String AmountFinanced;
	public String LoanType;
	public String LoanType2;
	public String PAndITotal;
	public String MtgInsurance;
	public String Piti;
	public String DisplayReductionPayment;
	public String PurchasePriceOrPropertyValue;
	public String CashToClose;
	public String EarnestMoney;
	public String SellerConcessions;
	public String PrepaidFees;
	public String LongTermDebtPayment;
	public String LongTermTaxBenefit;
	public String LongTermDebtInt;
	public String LongTermIntAndMI;
	public String LongTermEquity;
	public String LongTermPropertyValue;
	public String NetMonthlySavings;
	public String InterestAPR;
	public String AprCosts;
	public String Apr1;
	public String Apr2;
	public String FiveYrCost2;
	public String MaxRate;
	public String TermMonths;
	public String TermMonths2;
	public String GraphLong;
	public String GraphShort;
	public String ConstructionRate;
	public String ConstructionMonth;
	public String ConstructionInterest;
	public String MidTermPayment;
	public String MidTermPrinciple;
	public String MidTermTaxBenefit;
	public String MidTermDebtPayment;
	public String MidTermDebtInt;
	public String MidTermDebtBalance;
	public String MidTermClosingCosts;
	public String Payment;
	public String MidTermIntAndMI;
	public String MidTermEquity;
	public String MidTermPropertyValue;
	public String LongTermDebtBalance;
	public String ExistingBalance;
	public String ExistingBalance2;
	public String LongTermFirstBalance;
	public String LongTermSecondBalance;
	public String LongTermBalance;
	public String ReinvestmentPAndI1;
	public String DebtInterestPaid;
	public String PAndI1;
	public String PAndI2;
	public String DebtMonthlyPayment;
	public String ReductionPayment2;
	public String MidTermSavings;
	public String MidTermNetCost;
	public String LongTermSavings;
	public String MidTermTotalCost;
	public String LongTermNetCost;
	public String FeesLenderPaid;
	public String FeesBorrowerPaid;
	public String FeesBrokerPaid;
	public String FeesSellerPaid;
	public String Piti1;
	public String Piti2;
	public String MiAmount;
	public String MidTermBalance;
	public String FreedomPoint1;
	public String FreedomPoint2;
	public String MaxRate2;
	public String FloorRate;
	public String FloorRate2;
	public String AccumulationYield;
	public String PaymentStreamIndex;
	public String MiCutOff;
	public String MiCutOff2;
	public String AccumulationStartBalance;
	public String SavingsStart;
	public String SavingsRate;
	public String DbBlendedRate;
	public String NetProceeds;
	public String OtherFee;
	public String Principal;
	public String PerDiemDays;
	public String PerDiemAmount;
	public String DisplayReductionPayment2;
	public String DisplayAccumulationPayment;
	public String TotalAccumulationPayment;
	public String AccumulationPayment;
	public String PayoffWithInvestment;
	public String TotalPayment;
	public String TotalInt;
	public String ReductionPaymentValue;
	public String LongTermNetWorth;
	public String LongTermTotalAccumulation;
	public String LongTermAssetAccumulation;
	public String LongTermSavingsAccumulation;
	public String LongTermReduction;
	public String SavingsAmount;
	public String SavingsPayment;
	public String Dti;
	public String TotalInt2;
	public String PaymentStreamIndex2;
	public String NonAprClosingCosts;
	public String PaymentStreamMargin;
	public String PaymentStreamMargin2;
	public String Equity;
	public String ReductionPayment;
	public String Points;
	public String PointsPercentage;
	public String TaxBenefit;
	/**
	 * These are amortization rows for the first and second loans. The report code reads them
	 * directly and does not derive them here.
	 */
	public List<Amortization> Schedule;
	public List<Amortization> Schedule2;
	public List<PaymentStream> PaymentStream;
	public List<PaymentStream> PaymentStream2;
	public List<CustomPayment> AccumulationPayments;
	public List<CustomPayment> LoanReductions;
	public List<CustomPayment> LoanReductions2;
	public List<CustomPayment> SavingsPayments;
	/**
	 * EdgeReport.hasAnyFees calls size() on this list, so it is expected to be non-null.
	 */
	public List<Fee> Fees;
	public List<DebtItem> Debts;

	public String DebtBalance;

	public boolean hasReduction() {
		// The test checks only that the text is non-empty and does not check the amount. For
		// example, "" gives false, while "$0" gives true.
		if (((ReductionPayment != null) && (ReductionPayment.length() > 0)) || ((ReductionPayment != null) && (ReductionPayment.length() > 0))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasConstructionLoan() {
		// Both values must be positive after stripping formatting. For example, a month of "6"
		// with a rate of "0" gives false.
		double constructionMonth = EdgeUtils.stripFormatting(ConstructionMonth);
		double constructionRate = EdgeUtils.stripFormatting(ConstructionRate);

		if ((constructionMonth > 0) && (constructionRate > 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns 0.0 when the cleaned text does not parse, for example "N/A", because the
	 * NumberFormatException is swallowed.
	 */
	private double calculateLoanAmount2() {
		double loanAmount2 = 0.0;
		try {
			// Commas and dollar signs are removed before parsing, so "$25,000.00" becomes
			// "25000.00" and parses to 25000.0.
			loanAmount2 = Double.parseDouble(LoanAmount2.replaceAll("[\\,\\$]", ""));
		} catch (NumberFormatException nfe) {
		}
		return loanAmount2;
	}

	/**
	 * A second loan amount of 0 or less, or one that does not parse, reports a first lien only.
	 */
	public String executeLienPosition() {
		if (calculateLoanAmount2() > 0.0) {
			return "1st / 2nd";
		} else {
			return "1st";
		}
	}

	/**
	 * For example, LoanAmount1 "$200,000" with LoanAmount2 "$50,000" gives "$200,000 / $50,000".
	 * Unset parts are concatenated as "null".
	 */
	public String executeAmountFinanced() {
		if (calculateLoanAmount2() > 0.0) {
			return LoanAmount1 + " / " + LoanAmount2;
		} else {
			return LoanAmount1;
		}
	}

	/**
	 * LoanAmount2 is parsed again on each call, so every execute method reflects the current field
	 * values.
	 */
	public String executeInterestRate() {
		if (calculateLoanAmount2() > 0.0) {
			return InterestRate1 + " / " + InterestRate2;
		} else {
			return InterestRate1;
		}
	}

	/**
	 * The combined form pairs ReinvestmentPAndI1 with PAndI2, and the single form returns
	 * ReinvestmentPAndI1 alone.
	 */
	public String executePITI() {
		if (calculateLoanAmount2() > 0.0) {
			return ReinvestmentPAndI1 + " / " + PAndI2;
		} else {
			return ReinvestmentPAndI1;
		}
	}

	/**
	 * The result is chosen by the second-lien test, not by hasReduction, so it can return null
	 * when ReductionPayment is unset.
	 */
	public String executeReductionPayment() {
		if (calculateLoanAmount2() > 0.0) {
			return ReductionPayment + " / " + ReductionPayment2;
		} else {
			return ReductionPayment;
		}
	}

	/**
	 * This follows the same rule as the other execute methods: a positive LoanAmount2 yields
	 * "FreedomPoint1 / FreedomPoint2".
	 */
	public String executeFreedomPoint() {
		if (calculateLoanAmount2() > 0.0) {
			return FreedomPoint1 + " / " + FreedomPoint2;
		} else {
			return FreedomPoint1;
		}
	}

	/**
	 * With a positive LoanAmount2 this returns "MiCutOff / MiCutOff2", and otherwise the first
	 * cutoff alone.
	 */
	public String executeMiCutoff() {
		if (calculateLoanAmount2() > 0.0) {
			return MiCutOff + " / " + MiCutOff2;
		} else {
			return MiCutOff;
		}

	}

	/**
	 * This uses the first and second balances, not LongTermBalance, when building the display
	 * text.
	 */
	public String executeLongTermBalance() {
		if (calculateLoanAmount2() > 0.0) {
			return LongTermFirstBalance + " / " + LongTermSecondBalance;
		} else {
			return LongTermFirstBalance;
		}
	}

}
