/*
 * Holds the display text for a report's labels, buttons and messages as plain mutable strings.
 * Each value can be written through its own setter or its public field and read through a getter,
 * and every field stays null until something writes it. The bulk loader setMenuItemLabels copies
 * an array into the fields by position, so the order of entries in that array is the contract
 * between the caller and this class. Fields outside that positional map can only be filled through
 * their individual setters or by direct field access.
 */
package com.mirevio.edge.webservices.report;

import java.util.Arrays;
import java.util.List;

public class MenuItemLabels {
	/**
	 * Fields from here down to debts are declared in roughly the order setMenuItemLabels reads
	 * them, starting with disclosure at index 0; check the switch rather than this order when
	 * mapping an index to a field.
	 */
	public String disclosure;
	public String understand_clause;
	public String understand_stmt;
	public String broughtToYouBy;
	public String TnC;
	public String back_btn;
	public String more_btn;
	public String graph_btn;
	public String videoMsg_stmt;
	public String videoMsg_clause;
	public String watchNow;
	public String cancel_btn;
	public String tca_summary_btn;
	public String monthlySavings;
	public String shortTermSavings;
	public String longTermSavings;
	public String rvo_summary_btn;
	public String savingsOver60Months;
	public String InMIPaid15Years;
	public String rvo_monthlySavings;
	public String analysis60Months;
	public String analysis15Years;
	public String paymentBreakdown;
	public String closingCosts;
	public String reinvestment;
	public String totalMonthlyPayment;
	public String totalCashToClose;
	public String reinvestmentStrategy;
	public String payment_btn;
	public String escrows_btn;
	public String reductionPayment;
	public String investmentPayment;
	public String equity_btn;
	public String assets_btn;
	public String propertyAppreciation;
	public String taxBracket;
	public String rentalIncrease;
	public String paymentStream;
	public String numberOfPayments;
	public String paymentAmount;
	/**
	 * Written by setMenuItemLabels at both index 40 and index 61; when the array has 62 or more
	 * entries, the value at index 61 replaces the one stored from index 40.
	 */
	public String interestRate;
	public String endBalance;
	public String feeDetail;
	/**
	 * Read through getFeeValue, and total below through getTotalValue, so the getter names for
	 * these two fields do not match the field names.
	 */
	public String fee;
	public String total;
	public String paidBy;
	public String APRFee;
	public String prepaidEscrows;
	public String financed;
	public String tcaTitle;
	/**
	 * Reached through setUFMIPHeader and getUFMIPHeader rather than accessors named after the
	 * field; the positional load fills it from index 50.
	 */
	public String ufmip_ff_gf_sp;
	public String clickToAcceptDisclosure;
	public String reportFor;
	public String quoteDate;
	public String hopeUEnjoyedReport;
	public String wantToKnowMore;
	public String propertyTitle;
	public String paymentsEqual;
	public String principalReduction;
	/**
	 * Package-private, unlike most fields here, so code outside this package reaches it only
	 * through setPaymentMonth and getPaymentMonth; the positional load fills it from index 59.
	 */
	String paymentsMonth;
	/**
	 * Package-private; filled from index 60 and reachable outside the package only through
	 * setReductionPayments and getReductionPayments.
	 */
	String reductionPayments;
	/**
	 * Package-private; written by setReductionBalance and read by getReductionBalance, and filled
	 * from index 62 in the positional load.
	 */
	String reductionBal;
	public String construction;
	/**
	 * Package-private; filled from index 64 in the positional load.
	 */
	String debtConsolidation;
	/**
	 * Package-private; setMenuItemLabels never copies an array entry into it and instead assigns a
	 * fixed text once the array has at least 66 entries.
	 */
	String debts;
	/**
	 * This field and every field declared after it have no case in setMenuItemLabels, so they stay
	 * null unless their own setter is called or the public field is assigned.
	 */
	public String constructionDetails;
	public String customText;
	public String quoteText;
	public String chooseLienText;
	public String customPaymentText;
	public String lienText;
	public String okText;
	public String noText;
	public String yesText;
	public String notesLabel;
	
	public String viewVideoLabel;
	public String viewVideoMsg;
	
	public String phoneMsg_stmt;
	
    public String pleaseWaitLabel;
    public String loadingReportLabel;
    public String errorLabel;
    public String processingImageWaitLabel;
    public String initialSavingsLabel;
    public String phoneConfirmMsg;
    public String textConfirmMsg;
    public String emailConfirmMsg;

	/**
	 * Each setter stores its argument as given, with no null check or trimming, and a later setter
	 * call or a later positional load overwrites it.
	 */
	public void setDisclosure(String data) { this.disclosure = data; }
	public void setUnderstand_clause(String data) { this.understand_clause = data; }
	public void setUnderstand_stmt(String data) { this.understand_stmt = data; }
	public void setBroughtToYouBy(String data) { this.broughtToYouBy = data; }
	public void setTnC(String data) { this.TnC = data; }
	public void setBack_btn(String data) { this.back_btn = data; }	
	public void setMore_btn(String data) { this.more_btn = data; }
	public void setGraph_btn(String data) { this.graph_btn = data; }
	public void setVideoMsg_stmt(String data) { this.videoMsg_stmt = data; }
	public void setVideoMsg_clause(String data) { this.videoMsg_clause = data; }
	public void setWatchNow(String data) { this.watchNow = data; }
	public void setCancel_btn(String data) { this.cancel_btn = data; }
	public void setTca_summary_btn(String data) { this.tca_summary_btn = data; }
	public void setMonthlySavings(String data) { this.monthlySavings = data; }
	public void setShortTermSavings(String data) { this.shortTermSavings = data; }
	public void setLongTermSavings(String data) { this.longTermSavings = data; }
	public void setRvo_summary_btn(String data) { this.rvo_summary_btn = data; }
	public void setSavingsOver60Months(String data) { this.savingsOver60Months = data; }
	public void setInMIPaid15Years(String data) { this.InMIPaid15Years = data; }
	public void setRvo_monthlySavings(String data) { this.rvo_monthlySavings = data; }
	public void setAnalysis60Months(String data) { this.analysis60Months = data; }
	public void setAnalysis15Years(String data) { this.analysis15Years = data; }
	public void setPaymentBreakdown(String data) { this.paymentBreakdown = data; }
	public void setClosingCosts(String data) { this.closingCosts = data; }
	public void setReinvestment(String data) { this.reinvestment = data; }
	public void setTotalMonthlyPayment(String data) { this.totalMonthlyPayment = data; }
	public void setTotalCashToClose(String data) { this.totalCashToClose = data; }
	public void setReinvestmentStrategy(String data) { this.reinvestmentStrategy = data; }
	public void setPayment_btn(String data) { this.payment_btn = data; }
	public void setDebts(String data) {	this.debts=data; }
	public void setEscrows_btn(String data) { this.escrows_btn = data; }
	public void setReductionPayment(String data) { this.reductionPayment = data; }
	public void setInvestmentPayment(String data) { this.investmentPayment = data; }
	public void setEquity_btn(String data) { this.equity_btn = data; }
	public void setAssets_btn(String data) { this.assets_btn = data; }
	public void setPropertyAppreciation(String data) { this.propertyAppreciation = data; }
	public void setTaxBracket(String data) { this.taxBracket = data; }
	public void setRentalIncrease(String data) { this.rentalIncrease = data; }
	public void setPaymentStream(String data) { this.paymentStream = data; }
	public void setPrincipalReduction(String data) { this.principalReduction = data; }
	public void setNumberOfPayments(String data) { this.numberOfPayments = data; }
	public void setPaymentAmount(String data) { this.paymentAmount = data; }
	public void setInterestRate(String data) { this.interestRate = data; }
	public void setEndBalance(String data) { this.endBalance = data; }
	public void setFeeDetail(String data) { this.feeDetail = data; }
	public void setFee(String data) { this.fee = data; }
	public void setTotal(String data) { this.total = data; }
	public void setPaidBy(String data) { this.paidBy = data; }
	public void setAPRFee(String data) { this.APRFee = data; }
	public void setPrepaidEscrows(String data) { this.prepaidEscrows = data; }
	public void setFinanced(String data) { this.financed = data; }
	public void setTCATitle(String data) { this.tcaTitle = data; }
	public void setUFMIPHeader(String data) { this.ufmip_ff_gf_sp = data; }
	public void setClickToAcceptDisclosure(String data) { this.clickToAcceptDisclosure = data; }
	public void setReportFor(String data) { this.reportFor = data; }
	public void setQuoteDate(String data) { this.quoteDate = data; }
	public void setHopeUEnjoyedReport(String data) { this.hopeUEnjoyedReport = data; }
	public void setWantToKnowMore(String data) { this.wantToKnowMore = data; }
	public void setPropertyTitle(String data) { this.propertyTitle = data; }
	public void setPaymentsEqual(String data) { this.paymentsEqual = data; }
	/**
	 * Writes paymentsMonth, whose name differs from this setter's; getPaymentMonth reads the same
	 * field back.
	 */
	public void setPaymentMonth(String data) { this.paymentsMonth = data; }
	public void setReductionPayments(String data) { this.reductionPayments = data; }
	/**
	 * Writes the field reductionBal; getReductionBalance is its matching reader.
	 */
	public void setReductionBalance(String data) { this.reductionBal = data; }
	public void setDebtConsolidation(String data) { this.debtConsolidation = data; }
	public void setConstruction(String data) { this.construction = data; }
	/**
	 * Writes constructionDetails, which getConstructionDetails reads back; no case in
	 * setMenuItemLabels calls this setter.
	 */
	public void setConstructiondetails(String data) { this.constructionDetails = data; }
	public void setCustomText(String data) { this.customText = data; }
	/**
	 * Paired with getQuoteText; only this setter writes quoteText apart from direct field access.
	 */
	public void set_quoteText(String data) { this.quoteText = data; }
	public void setCustomPaymentText(String data) {	this.customPaymentText=data; }
	
	public void setLienText(String data) { this.lienText = data; }
	public void setChooseLienText(String data) { this.chooseLienText = data; }
	public void setOKText(String data) { this.okText = data; }
	public void setNoText(String data) { this.noText = data;	}
	public void setYesText(String data) { this.yesText = data; }
	public void setNotesLabel(String data) { this.notesLabel = data; }
	public void setViewVideoLabel(String data) { this.viewVideoLabel = data; }
	public void setViewVideoMsg(String data) { this.viewVideoMsg = data; }
	
	public void setPleaseWaitLabel(String data) { this.pleaseWaitLabel = data; }
	public void setLoadingReportLabel(String data) { this.loadingReportLabel = data; }
	public void setErrorLabel(String data) { this.errorLabel = data; }
	public void setProcessingImageWaitLabel(String data) { this.processingImageWaitLabel = data; }
	public void setInitialSavingsLabel(String data) { this.initialSavingsLabel = data; }
	public void setPhoneMsg_stmt(String data) { this.phoneMsg_stmt = data; }
	public void setPhoneConfirmMsg(String data) { this.phoneConfirmMsg = data; }
	public void setTextConfirmMsg(String data) { this.textConfirmMsg = data; }
	public void setEmailConfirmMsg(String data) { this.emailConfirmMsg = data; }
	
	/**
	 * Getters return the stored reference directly, so each returns null for any label never set.
	 * Several drop the underscore or rename the field, as getBackBtn for back_btn and getLientText
	 * for lienText, so search by field name when tracing a label.
	 */
	public String getDisclosure() { return this.disclosure; }
	public String getUnderstandClause() { return this.understand_clause; }
	public String getUnderstandStmt() { return this.understand_stmt; }
	public String getBroughtToYouBy() { return this.broughtToYouBy; }
	public String getTnC() { return this.TnC; }
	public String getBackBtn() { return this.back_btn; }	
	public String getMoreBtn() { return this.more_btn; }
	public String getGraphBtn() { return this.graph_btn; }
	public String getVideoMsg_stmt() { return this.videoMsg_stmt; }
	public String getVideoMsg_clause() { return this.videoMsg_clause; }
	public String getWatchNow() { return this.watchNow; }
	public String getCancelBtn() { return this.cancel_btn; }
	public String getTca_summaryBtn() { return this.tca_summary_btn; }
	public String getMonthlySavings() { return this.monthlySavings; }
	public String getShortTermSavings() { return this.shortTermSavings; }
	public String getLongTermSavings() { return this.longTermSavings; }
	public String getRvo_summaryBtn() { return this.rvo_summary_btn; }
	public String getSavingsOver60Months() { return this.savingsOver60Months; }
	public String getInMIPaid15Years() { return this.InMIPaid15Years; }
	public String getRvo_monthlySavings() { return this.rvo_monthlySavings; }
	public String getAnalysis60Months() { return this.analysis60Months; }
	public String getAnalysis15Years() { return this.analysis15Years; }
	public String getPaymentBreakdown() { return this.paymentBreakdown; }
	public String getClosingCosts() { return this.closingCosts; }
	public String getReinvestment() { return this.reinvestment; }
	public String getTotalMonthlyPayment() { return this.totalMonthlyPayment; }
	public String getTotalCashToClose() { return this.totalCashToClose; }
	public String getReinvestmentStrategy() { return this.reinvestmentStrategy; }
	public String getPaymentBtn() { return this.payment_btn; }
	public String getPrincipalReduction() { return this.principalReduction; }
	public String getPaymentMonth() { return this.paymentsMonth; }
	public String getReductionPayments() { return this.reductionPayments; }
	public String getReductionBalance() { return this.reductionBal; }
	public String getDebtConsolidation() { return this.debtConsolidation; }
	public String getDebts() { return this.debts; }
	public String getEscrowsBtn() { return this.escrows_btn; }
	public String getReductionPayment() { return this.reductionPayment; }
	public String getInvestmentPayment() { return this.investmentPayment; }
	public String getEquityBtn() { return this.equity_btn; }
	public String getAssetsBtn() { return this.assets_btn; }
	public String getPropertyAppreciation() { return this.propertyAppreciation; }
	public String getTaxBracket() { return this.taxBracket; }
	public String getRentalIncrease() { return this.rentalIncrease; }
	public String getPaymentStream() { return this.paymentStream; }
	public String getNumberOfPayments() { return this.numberOfPayments; }
	public String getPaymentAmount() { return this.paymentAmount; }
	public String getInterestRate() { return this.interestRate; }
	public String getEndBalance() { return this.endBalance; }
	public String getFeeDetail() { return this.feeDetail; }
	/**
	 * The Value suffix exists only on this reader; the matching writer is setFee.
	 */
	public String getFeeValue() { return this.fee; }
	public String getTotalValue() { return this.total; }
	public String getPaidBy() { return this.paidBy; }
	public String getAPRFee() { return this.APRFee; }
	public String getPrepaidEscrows() { return this.prepaidEscrows; }
	public String getFinanced() { return this.financed; }
	public String getTCATitle() { return this.tcaTitle; }
	/**
	 * Returns ufmip_ff_gf_sp, the same field setUFMIPHeader writes.
	 */
	public String getUFMIPHeader() { return this.ufmip_ff_gf_sp; }
	public String getClickToAcceptDisclosure() { return this.clickToAcceptDisclosure; }
	public String getReportFor() { return this.reportFor; }
	public String getQuoteDate() { return this.quoteDate; }
	public String getHopeUEnjoyedReport() { return this.hopeUEnjoyedReport; }
	public String getWantToKnowMore() { return this.wantToKnowMore; }
	public String getPropertyTitle() { return this.propertyTitle; }
	public String getPaymentsEqual() { return this.paymentsEqual; }	
	public String getConstruction() { return this.construction; }
	public String getConstructionDetails() { return this.constructionDetails; }
	public String getCustomText() { return this.customText; }
	public String getQuoteText() { return this.quoteText; }
	public String getCustomPaymentText() { return this.customPaymentText; }
	/**
	 * Returns lienText, written by setLienText; getChooseLientText below likewise returns
	 * chooseLienText.
	 */
	public String getLientText() { return this.lienText; }
	public String getChooseLientText() { return this.chooseLienText; }
	public String getOKText() { return this.okText; }
	public String getNoText() {	return this.noText; }
	public String getYesText() { return this.yesText; }
	public String getNotesLabel() { return this.notesLabel; }
	public String getViewVideoLabel() { return this.viewVideoLabel; }
	public String getViewVideoMsg() { return this.viewVideoMsg; }
	public String getPleaseWaitLabel() { return this.pleaseWaitLabel; }
	public String getLoadingReportLabel() {	return this.loadingReportLabel; }
	public String getErrorLabel() {	return this.errorLabel; }
	public String getProcessingImageWaitLabel() { return this.processingImageWaitLabel; }
	public String getInitialSavingsLabel() { return this.initialSavingsLabel; }
	public String getPhoneMsg_stmt() { return this.phoneMsg_stmt; }
	public String getPhoneConfirmMsg() { return this.phoneConfirmMsg; }
	public String getTextConfirmMsg() { return this.textConfirmMsg; }
	public String getEmailConfirmMsg() { return this.emailConfirmMsg; }
	
	/**
	 * Copies label texts into fields by array position, one case per index from 0 to 65, so the
	 * switch is the authoritative map from index to field. Entries past index 65 are skipped, and
	 * a shorter array leaves the remaining fields with what they held before, null if never set.
	 * For example, a three-entry array fills only disclosure, understand_clause and
	 * understand_stmt. A null array makes Arrays.asList throw NullPointerException.
	 */
	public void setMenuItemLabels(String[] menuItemLabels) { 

		// Arrays.asList wraps the array as a fixed-size list view backed by it; the loop only
		// reads from it by index.
		List<String> menuItemList = Arrays.asList(menuItemLabels);
		// Visits every position of the input; positions with no matching case pass through the
		// switch without effect.
		for(int x=0; x < menuItemList.size(); x++) {
			switch(x) {
			// Each case passes the entry unchanged, so a null entry stores null in its field.
			case 0: this.setDisclosure(menuItemList.get(x)); break;
			case 1: this.setUnderstand_clause(menuItemList.get(x)); break;
			case 2: this.setUnderstand_stmt(menuItemList.get(x)); break;
			case 3: this.setBroughtToYouBy(menuItemList.get(x)); break;
			case 4: this.setTnC(menuItemList.get(x)); break;
			case 5: this.setBack_btn(menuItemList.get(x)); break;
			case 6: this.setMore_btn(menuItemList.get(x)); break;
			case 7: this.setGraph_btn(menuItemList.get(x)); break;
			case 8: this.setVideoMsg_stmt(menuItemList.get(x)); break;
			case 9: this.setVideoMsg_clause(menuItemList.get(x)); break;
			case 10: this.setWatchNow(menuItemList.get(x)); break;
			case 11: this.setCancel_btn(menuItemList.get(x)); break;
			case 12: this.setTca_summary_btn(menuItemList.get(x)); break;
			case 13: this.setMonthlySavings(menuItemList.get(x)); break;
			case 14: this.setShortTermSavings(menuItemList.get(x)); break;
			case 15: this.setLongTermSavings(menuItemList.get(x)); break;
			case 16: this.setRvo_summary_btn(menuItemList.get(x)); break;
			case 17: this.setSavingsOver60Months(menuItemList.get(x)); break;
			case 18: this.setInMIPaid15Years(menuItemList.get(x));break;
			case 19: this.setRvo_monthlySavings(menuItemList.get(x));break;
			case 20: this.setAnalysis60Months(menuItemList.get(x));break;
			case 21: this.setAnalysis15Years(menuItemList.get(x));break;
			case 22: this.setPaymentBreakdown(menuItemList.get(x));break;
			case 23: this.setClosingCosts(menuItemList.get(x));break;
			case 24: this.setReinvestment(menuItemList.get(x));break;
			case 25: this.setTotalMonthlyPayment(menuItemList.get(x));break;
			case 26: this.setTotalCashToClose(menuItemList.get(x));break;
			case 27: this.setReinvestmentStrategy(menuItemList.get(x));break;
			case 28: this.setPayment_btn(menuItemList.get(x));break;
			case 29: this.setEscrows_btn(menuItemList.get(x));break;
			case 30: this.setReductionPayment(menuItemList.get(x));break;
			case 31: this.setInvestmentPayment(menuItemList.get(x));break;
			case 32: this.setEquity_btn(menuItemList.get(x));break;
			case 33: this.setAssets_btn(menuItemList.get(x));break;
			case 34: this.setPropertyAppreciation(menuItemList.get(x));break;
			case 35: this.setTaxBracket(menuItemList.get(x));break;
			case 36: this.setRentalIncrease(menuItemList.get(x));break;
			case 37: this.setPaymentStream(menuItemList.get(x));break;
			case 38: this.setNumberOfPayments(menuItemList.get(x));break;
			case 39: this.setPaymentAmount(menuItemList.get(x));break;
			case 40: this.setInterestRate(menuItemList.get(x));break;
			case 41: this.setEndBalance(menuItemList.get(x));break;
			case 42: this.setFeeDetail(menuItemList.get(x));break;
			case 43: this.setFee(menuItemList.get(x));break;
			case 44: this.setTotal(menuItemList.get(x));break;
			case 45: this.setPaidBy(menuItemList.get(x));break;
			case 46: this.setAPRFee(menuItemList.get(x));break;
			case 47: this.setPrepaidEscrows(menuItemList.get(x));break;
			case 48: this.setFinanced(menuItemList.get(x));break;
			case 49: this.setTCATitle(menuItemList.get(x));break;
			case 50: this.setUFMIPHeader(menuItemList.get(x));break;
			case 51: this.setClickToAcceptDisclosure(menuItemList.get(x));break;
			case 52: this.setReportFor(menuItemList.get(x));break;
			case 53: this.setQuoteDate(menuItemList.get(x));break;
			case 54: this.setHopeUEnjoyedReport(menuItemList.get(x));break;
			case 55: this.setWantToKnowMore(menuItemList.get(x));break;
			case 56: this.setPropertyTitle(menuItemList.get(x));break;
			case 57: this.setPaymentsEqual(menuItemList.get(x));break;
			// Index 58 maps to principalReduction even though paymentsEqual and principalReduction
			// are declared in swapped order relative to their setters.
			case 58: this.setPrincipalReduction(menuItemList.get(x));break;
			case 59: this.setPaymentMonth(menuItemList.get(x));break;
			case 60: this.setReductionPayments(menuItemList.get(x));break;
			// Second write to interestRate in one load; index 40 set it first, and this index-61
			// value replaces it.
			case 61: this.setInterestRate(menuItemList.get(x));break;
			case 62: this.setReductionBalance(menuItemList.get(x));break;
			case 63: this.setConstruction(menuItemList.get(x));break;
			case 64: this.setDebtConsolidation(menuItemList.get(x));break;
			// Ignores the entry at index 65 and stores a fixed text; this runs only when the array
			// has at least 66 entries, otherwise debts keeps its prior value.
			case 65: this.setDebts("Non-Mtg Debt");break;
			}
		}
		
	}
	

}
