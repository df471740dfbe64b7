package com.mirevio.edge.webservices.report;

import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;

import java.util.List;

public class EdgeReport {
	public String ReportId;
	public String ReportGuid;
	public String QuoteDate;

	public String WelcomeMsg;
	public int NumViews;

	// The report owner/sender
	public MobileContact user;

	// The contact
	public MobileContact contact;

	public String AnalysisName;
	public String MidTermSideBar;
	public String LongTermSideBar;

	public boolean IsPrint;
	public boolean IsShare;
	public boolean IsPassword;
	public boolean IsClickToCall;
	public boolean IsRecording;

	// The flag to turn off translation features on the report
	public boolean IsNoTranslation;

	// The amount of savings
	public double SavingsAmount;

	// The property appreciation (%)
	public double PropertyAppreciation;

	// The rent increase (%)
	public double RentIncrease;

	// The savings rate (%)
	public double SavingsRate;

	// The tax bracket (%)
	public double TaxBracket;

	// The long term months
	public Integer LongTermMonths;

	// The short term months
	public Integer ShortTermMonths;

	// The list of debt items
	public List<DebtItem> Debts;

	// The list of loan product items
	public List<LoanProduct> LoanProducts;

	// The property value
	public double PropertyValue;

	// The property features
	public List<String> PropertyFeatures;

	// Notes added to report
	public String Notes;

	// The flag is pending
	public boolean IsPending;

	// The URL of the start now link
	public String StartNowUrl;

	// The flag to show and hide the apply now button
	public boolean IsApplyNow;

	// The summary sidebar info
	public String SummarySideBar;

	// The disclaimer info
	public String Disclaimer;

	// Disclaimer extension
	public String ExtDisclaimer;

	// The disclaimer info for 2nd page only
	public String Disclaimer_1;

	// Disclaimer extension for 2nd page only
	public String ExtDisclaimer_1;

	// Hide mobile banner
	public boolean IsHideMobileBanner;

	// Theme setting
	public String ThemeSetting;

	// Theme setting 2
	public String ThemeSetting2;

	// Theme id
	public String ThemeId;

	// The video name (without the path)
	public String VideoName;

	// The flag to indicate the state of the video
	public int VideoState;

	// Mid term shading
	public Integer MidTermChartType;

	// Long term shading
	public Integer LongTermChartType;

	// Date of last update of report
	public String LastUpdateDate;

	public boolean HasReduction;
	public boolean IsCashOut;

	/**
	 * LoanProducts must be non-null, and an empty list gives false. A product counts only when
	 * LoanAmount2 is non-null, non-empty and above 0 once formatting is stripped.
	 */
	public boolean doesAnyProductHaveSecondMortgage() {
		for (LoanProduct item : LoanProducts) {
			if (item.LoanAmount2 != null && !item.LoanAmount2.equals("")
					&& EdgeUtils.stripFormatting(item.LoanAmount2) > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This checks each product's own Debts list, not the report-level Debts field.
	 */
	public boolean hasDebts() {
		for (LoanProduct item : LoanProducts) {
			if (item.Debts != null && item.Debts.size() > 0) {
				return true;
			}
		}

		return false;
	}

	public boolean hasAnyConstructionLoans() {
		for (LoanProduct item : LoanProducts) {
			if (item.hasConstructionLoan()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Every product must have a non-null Fees list, since size() is called on each one without a
	 * check.
	 */
	public boolean hasAnyFees() {
		for (LoanProduct item : LoanProducts) {
			if (item.Fees.size() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This is computed from the products. The HasReduction field is not read or set here.
	 */
	public boolean hasAnyReduction() {
		for (LoanProduct item : LoanProducts) {
			if (item.hasReduction()) {
				return true;
			}
		}

		return false;
	}

}
