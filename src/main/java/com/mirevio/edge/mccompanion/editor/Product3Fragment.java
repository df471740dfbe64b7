/*
 * Editor page for the monthly housing costs and mortgage insurance of the selected loan product:
 * hazard insurance, property tax, HOA, other fee, MI amount or rate, cutoffs, reserve months and
 * the second-lien switch. onCreateView fills the widgets from the product's first lien, first
 * applying any MI pricing values passed in the fragment arguments. It then attaches formatting and
 * calculation watchers and the button handlers. saveData copies the widgets back into the chosen
 * lien, recalculates fees, syncs, and may reload the report through loadReportAdmin and
 * handleReport. The flags bSetupDone, isSkipSave and isDirty, shared by these methods, decide
 * whether a save call writes anything.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.util.List;

/**
 * Fragment for one product's escrow and MI fields; hazard, property tax and MI can each be entered
 * as a dollar amount or as an annual percent from which the monthly amount is derived.
 */
public class Product3Fragment extends ReportEditorBaseFragment {
	
	private static final String LOG_TAG = "Product3Fragment";

	/**
	 * Currency fields; saveData reads them back by stripping non-numeric characters, and stores a
	 * value only when the text differs from the formatted stored value.
	 */
	private EditText propertyTaxAmount;
	private EditText hoaAmount;
	private EditText hazardAmount;
	
	private EditText miAmount;
	private EditText miCutoffPercent;
	private EditText miCutoffMonth;
	private EditText otherFee;
	
	/**
	 * Month counts for reserves; saveData keeps digits only and compares them with the stored int
	 * as strings.
	 */
	private EditText hazardInsReserveMonth;
	private EditText mortgageInsReserveMonth;
	private EditText taxReserveMonth;
	private CheckBox collectHazardPremium;
	private CheckBox collectMIPremium;

	private CheckBox secondLien;
	private CheckBox pptyTaxDeductible;
	/**
	 * Shown only while a positive property tax amount or percent is present.
	 */
	LinearLayout pptyTaxDeductibleLayout = null;
	LinearLayout MITaxDeductibleLayout = null;

	LinearLayout calcMIOnBalanceLayout = null;
	LinearLayout MIQuoteLayout = null;
	private CheckBox cb_mi_tax_deduct;
	private CheckBox cb_calc_mi_on_balance;
	private EditText otherLabel;
	
	/**
	 * Set by handleReport when a report parses, and cleared each time loadReportAdmin starts a new
	 * load.
	 */
	public Report tempReport = null;
	/**
	 * Non-null while a report load is pending; handleReport ignores results when it is null or
	 * cancelled.
	 */
	private ReportLoadTask currentReportTask = null;
	
	/**
	 * Selects which lien (first or second) saveData and isUpfrontPremiumType read and write; set
	 * only by the second-lien checkbox listener.
	 */
	private boolean is2nd = false;
	private boolean is2nLienModified = false;
	
	/**
	 * When true, the matching percent field is editable and its watcher derives the dollar field;
	 * when false, the dollar field is edited directly and the stored percent is reset to 0 on
	 * save.
	 */
	boolean isPercentMortgage = false;
	boolean isPercentHazard = false;
	boolean isPercentProperty = false;
	
	private Button buttonPercentMortgage;
	private Button buttonPercentHazard;
	private Button buttonPercentProperty;
	private EditText textPercentHazard;
	private EditText textPercentMortgage;
	private EditText textPercentProperty;
	
	private Button buttonSaveAsTemplate;
	
	private Button buttonMIQuote;
	private Button buttonMIQuoteID;
	
	private Button buttonAdd;
	
	/**
	 * Save gate: saveData does nothing while false and sets it back to false each time it passes,
	 * so each save needs the gate reopened (end of onCreateView, or the on-balance checkbox).
	 */
	private boolean bSetupDone = false;
	
	private String saveTemplateName = null;
	/**
	 * While true, saveData returns at once; set around the sync call, and left set after
	 * addProduct.
	 */
	private boolean isSkipSave = false;
	
	/**
	 * MI pricing values read from the arguments; mipMIDurationType of -1 means no pricing result
	 * was supplied.
	 */
	public double mipMIAmount = 0.0;
	public double mipMIPercent = 0.0;
	public int mipMIDurationType = -1;
	/**
	 * Upfront copies of the pricing values; the percent is held scaled by 100, e.g. 0.0085 becomes
	 * 0.85.
	 */
	double upfMIPAmount = 0;
	double textPercentUPFMIPAmount = 0;
	/**
	 * Set whenever a saved value changes; saveData clears it after fee recalculation and sync.
	 */
	boolean isDirty = false;

	/**
	 * -1 means not supplied; otherwise saveData sets loan.isRenovation true only for 1.
	 */
	private int renovationVal = -1;
	
	ImageView miProviderTitleList = null;
	RelativeLayout rlTitleWithLogo = null;
	/**
	 * Provider type: -1 until taken from the arguments or the product; 0, 1 and 2 each pick a
	 * logo, any other value hides the title row.
	 */
	int mipType = -1;
	/**
	 * Set by the on-balance checkbox so saveData writes that flag even outside percent mode, then
	 * reloads the report.
	 */
	boolean bMICalcOnBalance = false;
	String sessKey = "";
	
	private String MIRateQuoteID = null;
	private String MI_PDF_Link = null;
	
	/**
	 * True only when the arguments carried a pricing duration type; when false, the quote ID and
	 * link fall back to the product's stored ones.
	 */
	private boolean bGotMIinfo = false;
	
	/**
	 * Inflates the layout, applies pricing arguments to the first lien, binds every widget to the
	 * lien values and attaches listeners; early returns leave bSetupDone false, so later saveData
	 * calls write nothing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_product3, container, false);
		init();
		
		Analysis analysis = editor.getAnalysis();
		if (analysis == null) {
			Log.e(LOG_TAG, "analysis null");
			return v;
		}
		
		Bundle bundle = getArguments();
		// Arguments are read only on a fresh creation; after a state restore the pricing values
		// keep their defaults.
		if (savedInstanceState == null && bundle != null){
			mipMIDurationType = bundle.getInt("MIP_DURATION_TYPE", -1);
			mipMIAmount = bundle.getDouble("MIP_MI_AMOUNT");
			mipMIPercent = bundle.getDouble("MIP_MI_PERCENT");
			renovationVal = bundle.getInt("CASHOUT_FOR_RENOVATION", -1);
			mipType = bundle.getInt("MIPType", -1);
			MIRateQuoteID = bundle.getString("MIPRateQuoteID", "");
			MI_PDF_Link = bundle.getString("MIPRatePDFLink", "");
			
			upfMIPAmount = mipMIAmount;
			textPercentUPFMIPAmount = mipMIPercent * 100;
			
			renovationVal = bundle.getInt("CASHOUT_FOR_RENOVATION", -1);
			sessKey = bundle.getString("SessionKey", "");
			
			if (MIRateQuoteID == null || MIRateQuoteID.isEmpty()){
				Log.d("MIRateQuoteID", "Empty");
			} else {
				Log.d("MIRateQuoteID", MIRateQuoteID);
			}
			if (MI_PDF_Link == null || MI_PDF_Link.isEmpty()){
				Log.d("MIPDFLink", "Empty");
			} else {
				Log.d("MIPDFLink", MI_PDF_Link);
			}
			
			// Any supplied duration type counts as having MI info, whatever the amount and percent
			// are.
			if (mipMIDurationType == -1){
				bGotMIinfo = false;
			}
			else
				bGotMIinfo = true;
		}
		else
			bGotMIinfo = false;
		
		// Lookup lists shared through DataUtils are loaded only when absent or empty.
		if (DataUtils.states == null || (DataUtils.states != null && DataUtils.states.size() == 0)) {
			DataUtils.getStates();
		}
		if (DataUtils.AUDecisions == null) {
			DataUtils.GetAUDecisions();
		}
		if (DataUtils.MISpecialPrograms == null) {
			DataUtils.GetMISpecialPrograms();
		}
		
		cb_mi_tax_deduct = (CheckBox) v.findViewById(R.id.cb_mi_tax_deduct);
		cb_calc_mi_on_balance = (CheckBox) v.findViewById(R.id.cb_calc_mi_on_balance);
		
		hoaAmount = (EditText) v.findViewById(R.id.et_hoa_dues);
		hazardAmount = (EditText) v.findViewById(R.id.et_hzd_insurance);
		propertyTaxAmount = (EditText) v.findViewById(R.id.et_property_tax);
		otherFee = (EditText) v.findViewById(R.id.et_other_monthly);
		miCutoffPercent = (EditText) v.findViewById(R.id.et_mi_cutoff_percent);
		miAmount = (EditText) v.findViewById(R.id.et_mi_amount);
		miCutoffMonth = (EditText) v.findViewById(R.id.et_mi_cutoff_month);
		
		hazardInsReserveMonth = (EditText) v.findViewById(R.id.et_hzd_reserves_month);
		mortgageInsReserveMonth = (EditText) v.findViewById(R.id.et_mi_reserves_month);
		taxReserveMonth = (EditText) v.findViewById(R.id.et_tax_reserves_month);
		collectHazardPremium = (CheckBox) v.findViewById(R.id.cb_hzd_reserves_collect);
		collectMIPremium = (CheckBox) v.findViewById(R.id.cb_mi_reserves_collect);
		
		secondLien = (CheckBox) v.findViewById(R.id.cb_second_lien);
		
		otherLabel = (EditText) v.findViewById(R.id.et_other);
		pptyTaxDeductible = (CheckBox) v.findViewById(R.id.cb_property_tax_deductible);
		pptyTaxDeductibleLayout = (LinearLayout) v.findViewById(R.id.cb_property_tax_deductible_layout);
		MITaxDeductibleLayout = (LinearLayout) v.findViewById(R.id.cb_mi_tax_deduct_layout);
		
		MIQuoteLayout = (LinearLayout) v.findViewById(R.id.miQuoteLayout);
		calcMIOnBalanceLayout = (LinearLayout) v.findViewById(R.id.cb_calc_mi_on_balance_layout);
		
		miProviderTitleList = (ImageView) v.findViewById(R.id.mi_provider_logo);
		rlTitleWithLogo = (RelativeLayout) v.findViewById(R.id.layout_title_with_logo);
		
		buttonPercentMortgage = (Button) v.findViewById(R.id.MortgagePercentButton);
		buttonPercentHazard = (Button) v.findViewById(R.id.HazardPercentButton);
		buttonPercentProperty = (Button) v.findViewById(R.id.PropertyPercentButton);
		
		textPercentMortgage = (EditText) v.findViewById(R.id.MortgagePercentText);
		textPercentHazard = (EditText) v.findViewById(R.id.HazardPercentText);		
		textPercentProperty = (EditText) v.findViewById(R.id.PropertyPercentText);		
		
		buttonSaveAsTemplate = (Button) v.findViewById(R.id.saveAsTemplateButton);
		
		buttonMIQuote = (Button) v.findViewById(R.id.miQuote);
		buttonMIQuoteID = (Button) v.findViewById(R.id.miQuoteID);
		
		buttonAdd = (Button) v.findViewById(R.id.addProductButton);
		
		// With no products there is nothing to bind, but the save gate is opened anyway.
		if (analysis == null || analysis.loanProducts == null || analysis.loanProducts.size() <= 0) {
			bSetupDone = true;
			return v;
		}
		
		// Clamps the stored index into range: with 2 products an index of 2 becomes 1 and -1
		// becomes 0; it is only decremented once.
		int size = analysis.loanProducts.size();
		int index = editor.getCurrentProductIndex();
		if (index >= size)
			index--;
		if (index < 0)
			index = 0;
		final LoanProduct loanProd = analysis.loanProducts.get(index);
		// A missing or deleted first lien ends setup here with the save gate still closed.
		if (loanProd.firstTd == null || loanProd.firstTd.deleted) return v;
		
		Loan loan = loanProd.firstTd;
		
		// Pricing results are written straight into the lien and marked dirty, so the next passing
		// save persists them.
		if (mipMIDurationType != -1){
			isDirty = true;
			
			// Duration type 1 is the upfront case: premium type 4, then either the percent (with
			// the amount derived by calculateUPFMIP) or the plain amount; the pricing fields are
			// zeroed so later checks use the lien's values.
			if (mipMIDurationType == 1){
				loan.upfrontPremiumType = 4;
				if (mipMIPercent > 0){
					loan.upfrontMIPPercent = mipMIPercent;
					// The percent is passed scaled by 100 and divided again inside
					// calculateUPFMIP: 0.85 becomes 0.0085 of the loan amount.
					calculateUPFMIP(upfMIPAmount, textPercentUPFMIPAmount);
				}
				else
					loan.upfrontMIPAmount = mipMIAmount;
				
				mipMIPercent = 0;
				mipMIAmount = 0;
			}else{
				// Monthly case: premium type 0, and the pricing percent wins over the amount when
				// positive.
				loan.upfrontPremiumType = 0;
				if (mipMIPercent > 0){
					loan.miPercent = mipMIPercent;
				}else{
					loan.miAmount = mipMIAmount;
				}
				
				// No percent from pricing or the lien puts MI in dollar mode and hides the
				// on-balance row.
				if ((mipMIPercent <= 0) && loan.miPercent <= 0){					
					setEditTextEnabled(textPercentMortgage, false);
					setEditTextEnabled(miAmount, true);
					
					String df = currencyFullWatcher.format(loan.miAmount);
					miAmount.setText(df);
					miAmount.addTextChangedListener(currencyFullWatcher);
					
					calcMIOnBalanceLayout.setVisibility(View.GONE);
				}
				else{
					// Percent mode shows the rate times 100 with a percent sign, e.g. 0.005 as
					// "0.5%"; the amount is derived only when the rate came from pricing.
					isPercentMortgage = true;
					
					String df = (mipMIPercent > 0) ? percentWatcher.format(mipMIPercent * 100) : percentWatcher.format(loan.miPercent*100);
					String percent = new StringBuilder().append(df).append("%").toString();
					textPercentMortgage.setText(percent);
					
					if (mipMIPercent > 0)
						calculateMortgage();
					setEditTextEnabled(textPercentMortgage, true);
					setEditTextEnabled(miAmount, false);
					
					calcMIOnBalanceLayout.setVisibility(View.VISIBLE);
				}
			}

		}else{
			// Without pricing results the same dollar or percent choice is made from the stored
			// lien values.
			textPercentMortgage.addTextChangedListener(percentWatcher);
			if ((mipMIPercent <= 0) && loan.miPercent <= 0){
				setEditTextEnabled(textPercentMortgage, false);
				setEditTextEnabled(miAmount, true);
				
				calcMIOnBalanceLayout.setVisibility(View.GONE);
			}
			else{
				isPercentMortgage = true;
				
				String df = (mipMIPercent > 0) ? percentWatcher.format(mipMIPercent * 100) : percentWatcher.format(loan.miPercent*100);
				String percent = new StringBuilder().append(df).append("%").toString();
				textPercentMortgage.setText(percent);
				setEditTextEnabled(textPercentMortgage, true);
				setEditTextEnabled(miAmount, false);
				
				calcMIOnBalanceLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Falls back to the quote ID and PDF link saved on the product; the link is trimmed when
		// present.
		if (bGotMIinfo == false){
			if (MIRateQuoteID == null || MIRateQuoteID.isEmpty()){
				MIRateQuoteID = loanProd.miQuoteID;
				MI_PDF_Link = loanProd.miQuotePDF == null ? loanProd.miQuotePDF : loanProd.miQuotePDF.trim();
				if (MIRateQuoteID == null || MIRateQuoteID.isEmpty()){
					Log.d("MIRateQuoteID1", "Empty");
				} else {
					Log.d("MIRateQuoteID1", MIRateQuoteID);
				}
				if (MI_PDF_Link == null || MI_PDF_Link.isEmpty()){
					Log.d("MIPDFLink1", "Empty");
				} else {
					Log.d("MIPDFLink1", MI_PDF_Link);
				}
			}
		}
		
		// The quote button opens the PDF only when both an ID and a link exist; otherwise it stays
		// visible but disabled and styled as inactive.
		if (MIRateQuoteID != null && !MIRateQuoteID.isEmpty() && MI_PDF_Link != null && !MI_PDF_Link.isEmpty()){
			buttonMIQuoteID.setVisibility(View.VISIBLE);
			buttonMIQuoteID.setEnabled(true);
			buttonMIQuoteID.setClickable(true);
			buttonMIQuoteID.setTextAppearance(getActivity(), R.style.MCEditText2);
			buttonMIQuoteID.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_button2));
			buttonMIQuoteID.setText("Quote ID: " + MIRateQuoteID);
			
		} else {
			buttonMIQuoteID.setVisibility(View.VISIBLE);
			buttonMIQuoteID.setEnabled(false);
			buttonMIQuoteID.setTextAppearance(getActivity(), R.style.MCEditTextLight2);
			buttonMIQuoteID.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
			buttonMIQuoteID.setClickable(false);
			buttonMIQuoteID.setText("Quote ID: " + MIRateQuoteID);			
		}

		// The MI tax-deductible row appears when any pricing or stored MI amount or percent is
		// positive.
		if ((mipMIAmount > 0) || (mipMIPercent > 0) || (loan.miAmount > 0) || (loan.miPercent > 0)){
			MITaxDeductibleLayout.setVisibility(View.VISIBLE);
		}else{
			MITaxDeductibleLayout.setVisibility(View.GONE);
		}
		
		// In the upfront case the MI amount field shows the upfront premium; otherwise it prefers
		// the pricing amount whenever pricing supplied a value, else the stored monthly amount.
		if (mipMIDurationType == 1){
			miAmount.setText(currencyFullWatcher.format(loan.upfrontMIPAmount));
		}else{
			double newMiAmount = (mipMIAmount > 0 || mipMIPercent > 0) ? mipMIAmount : loan.miAmount;
			miAmount.setText(currencyFullWatcher.format(newMiAmount));
		}
		miAmount.addTextChangedListener(currencyFullWatcher);
		
		hoaAmount.setText(currencyFullWatcher.format(loan.hoaAmount));
		hoaAmount.addTextChangedListener(currencyFullWatcher);
		
		hazardAmount.setText(currencyFullWatcher.format(loan.hazardAmount));
		hazardAmount.addTextChangedListener(currencyFullWatcher);
		
		propertyTaxAmount.setText(currencyFullWatcher.format(loan.propertyTaxAmount));
		propertyTaxAmount.addTextChangedListener(currencyFullWatcher);
		
		// Shows the deductible row while the tax text, after removing $, £, €, % and commas,
		// parses above zero; e.g. "$1,250.00" parses as 1250.0 and shows it, while empty text
		// hides it.
		propertyTaxAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				
				if(propertyTaxAmount != null  && propertyTaxAmount.length() > 0) {
					String tempPropVal = propertyTaxAmount.getText().toString();
					tempPropVal = tempPropVal.replaceAll("[\\$£€%,]", "");						
					double ptpd =  Double.parseDouble(tempPropVal);
	
					if(ptpd > 0) {
						pptyTaxDeductibleLayout.setVisibility(View.VISIBLE);
					} else {
						pptyTaxDeductibleLayout.setVisibility(View.GONE);
					}
				} else {
					pptyTaxDeductibleLayout.setVisibility(View.GONE);
				}		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
		});

		otherFee.setText(currencyFullWatcher.format(loan.otherFee));
		otherFee.addTextChangedListener(currencyFullWatcher);
		
		// The MI quote row is hidden for loan type 2 or premium types other than 0 and 4, and
		// otherwise shown only if the user has MI providers configured.
		if (loan.loanType == 2 
				|| !isUpfrontPremiumType()) {
			MIQuoteLayout.setVisibility(View.GONE);
		} else {
			if (DataUtils.mUserInfo.userSetting.miProviders != null 
					&& DataUtils.mUserInfo.userSetting.miProviders.size() > 0) {
				MIQuoteLayout.setVisibility(View.VISIBLE);
			} else {
				MIQuoteLayout.setVisibility(View.GONE);
			}
		}
		
		// An unset cutoff defaults to 0.78, shown as 78 through the percent formatter.
		if (loan.miCutoffPercent <= 0) loan.miCutoffPercent = 0.78;
		miCutoffPercent.setText(percentWatcher.format(loan.miCutoffPercent * 100));
		miCutoffPercent.addTextChangedListener(percentWatcher);
		
		miCutoffMonth.setText(percentWatcher.format(loan.miCutoffMonth));
		miCutoffMonth.addTextChangedListener(percentWatcher);
		
		hazardInsReserveMonth.setText(percentWatcher.format(loan.hazardInsReserveMonth));
		hazardInsReserveMonth.addTextChangedListener(percentWatcher);
		
		mortgageInsReserveMonth.setText(percentWatcher.format(loan.mortgageInsReserveMonth));
		mortgageInsReserveMonth.addTextChangedListener(percentWatcher);
		
		taxReserveMonth.setText(percentWatcher.format(loan.taxReserveMonth));
		taxReserveMonth.addTextChangedListener(percentWatcher);
		
		collectHazardPremium.setChecked(loan.collectHazardPremium);		
		collectMIPremium.setChecked(loan.collectMIPremium);
		
		cb_mi_tax_deduct.setChecked(loan.miTaxDeductable);
		
		// Starts a report load for the product index held in DataUtils; the result arrives through
		// handleReport.
		loadReportAdmin(DataUtils.mProductIndex);
		
		cb_calc_mi_on_balance.setChecked(loan.miCalcedOnBalance);
		// Toggling the box reopens the save gate and flags the change, so saveData writes
		// miCalcedOnBalance and then reloads the report.
		cb_calc_mi_on_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bMICalcOnBalance = true;
				bSetupDone = true;
				saveData();
			}
			
		});
		
		if (analysis.otherMonthlyCost.length() > 0) {
			otherLabel.setText(analysis.otherMonthlyCost);
		}
		
		// The checkbox is set before its listener is attached below, so the initial state does not
		// run the second-lien listener.
		if (loanProd.secondTd != null)
		{
			secondLien.setChecked(loanProd.secondTd.deleted ? false:true);
			setAddButtonViewVisibility();
			updateSecondLienTabs(loanProd.secondTd.deleted ? View.GONE : View.VISIBLE);
		}
		else
		{
			setAddButtonViewVisibility();
			updateSecondLienTabs(View.GONE);
		}
		
		setSecondLienCheckBoxListener(secondLien);
		
		// With no tax amount or percent, tax reserve months are locked and forced to 0.
		if (loan.propertyTaxAmount <= 0 && loan.propertyTaxPercent <= 0){
			pptyTaxDeductibleLayout.setVisibility(View.GONE);
			setEditTextEnabled(taxReserveMonth, false);
			taxReserveMonth.setText(percentWatcher.format(0));
		} else {
			pptyTaxDeductibleLayout.setVisibility(View.VISIBLE);
			setEditTextEnabled(taxReserveMonth, true);
		}
		// Also set before the listener is attached, for the same reason as the second-lien box.
		pptyTaxDeductible.setChecked(loan.isPropertyTaxDeductable);
		pptyTaxDeductibleCheckBoxListener(pptyTaxDeductible);
		
		if ((DataUtils.feeListing == null) || (DataUtils.feeListing.size() == 0)) {
			DataUtils.getFeeListing();
		}
		
		buttonPercentMortgage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				togglePercentMortgage();
			}
		});
		
		buttonPercentHazard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				togglePercentHazard();
			}
		});
		
		buttonPercentProperty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				togglePercentProperty();
			}
		});
		
		// The hazard and property percent fields get their formatting watcher before their initial
		// text is set; positive stored percents switch the field to percent mode.
		textPercentHazard.addTextChangedListener(percentWatcher);					
		if ((loan.hazardPercent > 0)) {
			isPercentHazard = true;			
			String df = percentWatcher.format(loan.hazardPercent * 100);
			String percent = new StringBuilder().append(df).append("%").toString();
			textPercentHazard.setText(percent);
			setEditTextEnabled(textPercentHazard, true);
			setEditTextEnabled(hazardAmount, false);
		} else{
			setEditTextEnabled(textPercentHazard, false);
			setEditTextEnabled(hazardAmount, true);
		}
		
		textPercentProperty.addTextChangedListener(percentWatcher);					
		if ((loan.propertyTaxPercent > 0) ){
			isPercentProperty = true;
			String df = percentWatcher.format(loan.propertyTaxPercent * 100);
			String percent = new StringBuilder().append(df).append("%").toString();
			textPercentProperty.setText(percent);		
			setEditTextEnabled(textPercentProperty, true);
			setEditTextEnabled(propertyTaxAmount, false);
		} else{
			setEditTextEnabled(textPercentProperty, false);
			setEditTextEnabled(propertyTaxAmount, true);
		}
		
		// Syncs the three toggle buttons and enabled states with the flags; fields not in percent
		// mode have their percent text cleared here.
		togglePercentUI();
		
		
		// Calculation watchers are attached only after the fields are filled and cleared, so setup
		// does not overwrite the stored dollar amounts.
		textPercentHazard.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {				
				calculateHazard();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
		});
		
		textPercentMortgage.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {				
				calculateMortgage();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
		});
		
		textPercentProperty.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {				
				calculateProperty();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
		});
		
		buttonSaveAsTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProductAsTemplate(loanProd);				
			}
		});
		
		buttonMIQuote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGetMIPricing();
			}
		});

		buttonMIQuoteID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGetMIQuotePDF();
			}
		});
		
		buttonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				addProduct();				
			}
		});
		
		setAddButtonViewVisibility();
		
		// A provider type from the arguments overrides the product's when they differ, marking the
		// product dirty; otherwise the product's type is adopted.
		if (mipType == -1){
			mipType = loanProd.miProvidedBy;
		}else if (loanProd.miProvidedBy != mipType){
			loanProd.miProvidedBy = mipType;
			isDirty = true;
			saveData();
		}
		if (mipType == 0){
			rlTitleWithLogo.setVisibility(View.VISIBLE);
			miProviderTitleList.setBackgroundDrawable(getResources().getDrawable(R.drawable.mgic_logo_700));
		}else if (mipType == 1){
			rlTitleWithLogo.setVisibility(View.VISIBLE);
			miProviderTitleList.setBackgroundDrawable(getResources().getDrawable(R.drawable.arch_logo_active));
		}else if (mipType == 2){
			rlTitleWithLogo.setVisibility(View.VISIBLE);
			miProviderTitleList.setBackgroundDrawable(getResources().getDrawable(R.drawable.nationalmi_logo_normal));
		}else{
			rlTitleWithLogo.setVisibility(View.GONE);
		}
		
		// Opened last so that saves fired while fields were being filled are ignored.
		bSetupDone = true;
		
		return v;
	}

	/**
	 * Reads the lien chosen by is2nd and returns true only for premium types 0 and 4; false when
	 * there is no current product.
	 */
	private boolean isUpfrontPremiumType(){
		LoanProduct loanProd = editor.getCurrentLoanProduct();
		if(loanProd == null)
			return false;
		
		Loan loan = null;	
		if (!(is2nd))
			loan = loanProd.firstTd;
		else
			loan = loanProd.secondTd;
		
		if (loan.upfrontPremiumType == 0 || loan.upfrontPremiumType == 4)
			return true;
		
		return false;
	}
	
	/**
	 * Replaces this page in the product container with the MI pricing page, passing which lien is
	 * active, a not-existing flag and the current provider type.
	 */
	private void toGetMIPricing(){
		MIPricingFragment mipFragment = new MIPricingFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("LoanIs2ndId", is2nd);
		bundle.putBoolean("LoanIsExistId", false);
		bundle.putInt("MIPType", mipType);
		
		mipFragment.setArguments(bundle);
		editor.getSupportFragmentManager().beginTransaction().replace(R.id.product_container, mipFragment).commit();
	}
	
	/**
	 * Shows a notice, then hands the stored PDF link to any app that can view it through an
	 * ACTION_VIEW intent; the button is enabled only when the link is non-empty.
	 */
	private void toGetMIQuotePDF(){
		EdgeUtils.DisplayGenericToast(getActivity(), "Getting MI Quote PDF...", Toast.LENGTH_LONG, Color.parseColor("#ffffff"),
				R.color.red);

		String aDocumentUrl = MI_PDF_Link;
        
        //Create an implicit intent, passing the VIEW Action and passing the url
	    Intent inte = new Intent(Intent.ACTION_VIEW);    
	    inte.setData(Uri.parse(aDocumentUrl));        
	    getActivity().startActivity(inte);
	}
	
	/**
	 * Appends a product numbered one past the current count; when its first lien has no positive
	 * property value, it takes the analysis property value and a zero loan amount.
	 */
	private void addProduct()
	{
		LoanProduct newProduct = ClientUtil.createNewLoanProduct(editor.getAnalysis().loanProducts.size() + 1);		
		newProduct.productName = newProduct.productName;
		
		Analysis analysis = editor.getAnalysis();
		analysis.loanProducts.add(newProduct);
		
		if (newProduct.firstTd != null && newProduct.firstTd.purchasePriceOrPropertyValue <= 0){
			newProduct.firstTd.purchasePriceOrPropertyValue = analysis.property.propertyValue;
			newProduct.firstTd.loanAmount = 0.0;
	  	}
		
		// Saves (subject to the gate), then blocks further saves from this page before switching
		// the editor to the new last product.
		isDirty = true;
		saveData();
		
		isSkipSave = true;		
		int index = DataUtils.getNumProducts();
		editor.setCurrentProductIndex(index - 1);
		
	}
	
	/**
	 * The add button shows only on the first-lien view, when the current product is the last one,
	 * its index is below 3 and it has no active second lien; e.g. 3 products at index 2 show it, 4
	 * products at index 3 do not.
	 */
	private void setAddButtonViewVisibility() 
	{
		LoanProduct product = editor.getCurrentLoanProduct();
		
		boolean visible = false;
		
		if (!is2nd)
		{
			int index = editor.getCurrentProductIndex() < 0 ? 0 : editor.getCurrentProductIndex();
			if (((index >= (editor.getAnalysis().loanProducts.size() - 1)) && index < 3) && (product.secondTd == null || product.secondTd.deleted))
			{
				visible = true;
			}
		}
		
		setViewVisibility(buttonAdd, visible);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
	 */
	@Override
	protected void setViewVisibility(View view, boolean visible) 
	{
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	
	/**
	 * Prompts for a template name and copies the product into a template under that name; an empty
	 * name only shows a reminder. "Ok" sits in the negative slot and "Cancel" in the positive one.
	 */
	private void saveProductAsTemplate(final LoanProduct loanProd) {
	
	    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

	    alert.setTitle("Save Product Template");
	    alert.setMessage(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #ff0000;\"><span style=\"font-size:2%;\"><br>Enter a name for this template: *"));
	    
	    // Set an EditText view to get user input 
	    final EditText input = new EditText(getActivity());
	    LayoutParams paramsWidth = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    
	    input.setLayoutParams(paramsWidth);
	    alert.setView(input);

	    alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
	    {
		    public void onClick(DialogInterface dialog, int which) 
		    { 
		    	dialog.dismiss();
		    	saveTemplateName = input.getText().toString();
		    	
		    	dialog.dismiss();
		
		    	if (saveTemplateName != null && saveTemplateName.length() > 0)
		    	{
		    		ClientUtil.copyLoanProductToTemplate(loanProd,saveTemplateName);
		    		EdgeUtils.DisplayGenericToast(getActivity(), "Saved product as " + saveTemplateName + " template.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"),
							R.color.red);
		    	}
		    	else
		    	{
		    		EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a template name.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"),
							R.color.red);
		    	}
		    }
	    });

	    alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() 
	    {
		    public void onClick(DialogInterface dialog, int whichButton) 
		    {
		    	  dialog.cancel();
		    }
	    });

	    AlertDialog alertDialog = alert.create();
	    
	    alertDialog.show();
	    
	    // Buttons are styled only after show(), because AlertDialog.getButton returns null before
	    // the dialog is shown.
	    Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    
		positive.setBackgroundColor(getResources().getColor(R.color.optimal_blue_button_color));
		negative.setBackgroundColor(getResources().getColor(R.color.optimal_blue_button_color));
		negative.setTextColor(getResources().getColor(R.color.optimal_blue_text_color));
		positive.setTextColor(getResources().getColor(R.color.optimal_blue_text_color));
		negative.setGravity(Gravity.CENTER);
		positive.setGravity(Gravity.CENTER);
			
		LinearLayout.LayoutParams paramsNewLine = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsNewLine.setMargins(10, 10, 10, 10);
		negative.setLayoutParams(paramsNewLine);
		positive.setLayoutParams(paramsNewLine);
		
		LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) positive
		        .getLayoutParams();
		
		params1.gravity = Gravity.CENTER;
		positive.setLayoutParams(params1);
		
		LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) negative
		        .getLayoutParams();
		
		params2.gravity = Gravity.CENTER;
		negative.setLayoutParams(params1);
		
	    alertDialog.show();
	}
		
	/**
	 * Each toggle flips its flag, then refreshes the matching button label and field states.
	 */
	private void togglePercentMortgage(){
		isPercentMortgage = !isPercentMortgage;
		
		togglePercentMtgUI();
	}
	
	private void togglePercentHazard(){
		isPercentHazard = !isPercentHazard;
		
		togglePercentHazardUI();
	}
	
	private void togglePercentProperty(){
		isPercentProperty = !isPercentProperty;
		
		togglePercentPropertyUI();
	}
	
	/**
	 * In percent mode the button offers " to $" and the amount is locked; leaving it clears the
	 * percent text, which makes calculateHazard return without changing the amount.
	 */
	private void togglePercentHazardUI(){
		if (isPercentHazard){
			buttonPercentHazard.setText(" to $");
			
			setEditTextEnabled(textPercentHazard, true);
			setEditTextEnabled(hazardAmount, false);
		}
		else{
			buttonPercentHazard.setText(" to %");
			setEditTextEnabled(textPercentHazard, false);
			setEditTextEnabled(hazardAmount, true);
			textPercentHazard.setText("");
		}
	}
	
	/**
	 * Same switching as for hazard, applied to property tax.
	 */
	private void togglePercentPropertyUI(){
		if (isPercentProperty){
			buttonPercentProperty.setText(" to $");
			
			setEditTextEnabled(textPercentProperty, true);
			setEditTextEnabled(propertyTaxAmount, false);
		}
		else{
			buttonPercentProperty.setText(" to %");
			setEditTextEnabled(textPercentProperty, false);
			setEditTextEnabled(propertyTaxAmount, true);
			textPercentProperty.setText("");
		}
	}
	
	/**
	 * Same switching for MI; clearing the percent text leaves the derived MI amount as it was.
	 */
	private void togglePercentMtgUI(){
		if (isPercentMortgage){
			buttonPercentMortgage.setText(" to $");
			setEditTextEnabled(textPercentMortgage, true);
			setEditTextEnabled(miAmount, false);
		}else{
			buttonPercentMortgage.setText(" to %");
			setEditTextEnabled(textPercentMortgage, false);
			setEditTextEnabled(miAmount, true);
			textPercentMortgage.setText("");
		}
	}
	
	private void togglePercentUI(){
		togglePercentPropertyUI();
		togglePercentMtgUI();
		togglePercentHazardUI();
	}
	
	
	/**
	 * Monthly hazard from an annual percent of the first lien's property value: 300000 at "0.35%"
	 * gives 300000 / 12 * 0.0035 = 87.50; text that fails to parse sets the amount to 0.
	 */
	private void calculateHazard(){		
		
		int index = editor.getCurrentProductIndex();
		Analysis analy = editor.getAnalysis();
		LoanProduct l = analy.loanProducts.get(index < 0 ? 0 : index);
		Loan ln = l.firstTd;
		
		// Empty percent text leaves the amount untouched.
		if(textPercentHazard != null && textPercentHazard.length() > 0) {
			
			try {
				String tempTextHazardPerc = null;				
				tempTextHazardPerc = textPercentHazard.getText().toString();
				
				if(tempTextHazardPerc != null && tempTextHazardPerc.length() > 0) {
					tempTextHazardPerc = tempTextHazardPerc.replaceAll("[\\$£€%,]", "");
					
					double thp = Double.parseDouble(tempTextHazardPerc);
					thp = thp / 100;
					double result = 0;
										
					result = (ln.purchasePriceOrPropertyValue / 12) * thp;				
					hazardAmount.setText(currencyFullWatcher.format(result));
				}	
				
			} catch (Exception e) {
				Log.e("calculateHazard","ParseDouble excception");	
				e.printStackTrace();
				hazardAmount.setText(currencyFullWatcher.format(0));				
			}
			
		}
		
	}
	
	/**
	 * Monthly MI from an annual rate of the first lien's loan amount: 240000 at "0.5%" gives
	 * 240000 / 12 * 0.005 = 100; parse failure zeroes the amount and hides the deductible row.
	 */
	private void calculateMortgage(){		
		
		int index = editor.getCurrentProductIndex();
		Analysis analy = editor.getAnalysis();
		LoanProduct l = analy.loanProducts.get(index < 0 ? 0 : index);
		Loan ln = l.firstTd;
		if(textPercentMortgage != null && textPercentMortgage.length() > 0) {
			
			MITaxDeductibleLayout.setVisibility(View.VISIBLE);
			
			try {
				String tempTextMortgagePerc = null;				
				tempTextMortgagePerc = textPercentMortgage.getText().toString();		
				if(tempTextMortgagePerc != null && tempTextMortgagePerc.length() > 0) {
					tempTextMortgagePerc = tempTextMortgagePerc.replaceAll("[\\$£€%,]", "");
				
					double miRate = Double.parseDouble(tempTextMortgagePerc);			
					miRate = miRate / 100;
					double result = 0;							
					
					result = (ln.loanAmount / 12) * miRate;												
					miAmount.setText(currencyFullWatcher.format(result));
					
					// The on-balance row follows the rate and the deductible row follows the
					// result, so a 0% rate hides both.
					int calcVisibility = View.GONE;
					if (miRate > 0) {
						calcVisibility = View.VISIBLE;
					}
					MITaxDeductibleLayout.setVisibility(View.GONE);
					if (result > 0)
					{
						MITaxDeductibleLayout.setVisibility(View.VISIBLE);
					}
					
					calcMIOnBalanceLayout.setVisibility(calcVisibility);
					// The box is checked only for premium types above 0 with the stored flag set;
					// a change here fires its listener, which reopens the save gate and saves.
					if(calcVisibility == View.VISIBLE) {
						boolean bCheckBOBalance = false;
						if (ln.upfrontPremiumType > 0){
							bCheckBOBalance = ln.miCalcedOnBalance;
						}
						cb_calc_mi_on_balance.setChecked(bCheckBOBalance);
					}	
				}				
				
			} catch (Exception e) {
				Log.e("calculateMortgage","ParseDouble excception");	
				e.printStackTrace();
				miAmount.setText(currencyFullWatcher.format(0));
				MITaxDeductibleLayout.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/**
	 * Upfront MI: with no stored percent the given amount is kept; otherwise the percent is
	 * unscaled, rounded to 5 places and applied to the full loan amount, e.g. 200000 at 0.85 gives
	 * 0.0085 and 1700.
	 */
	private void calculateUPFMIP(double mipAmount, double percentMIP){		
		
		int index = editor.getCurrentProductIndex();
		Analysis analy = editor.getAnalysis();
		LoanProduct l = analy.loanProducts.get(index < 0 ? 0 : index);
		Loan ln = l.firstTd;
		
		if (ln.upfrontMIPPercent <= 0){
			ln.upfrontMIPAmount = mipAmount;
		}else{
			ln.upfrontMIPPercent = percentMIP / 100;
			ln.upfrontMIPPercent = EdgeUtils.round(ln.upfrontMIPPercent, 5);			
			ln.upfrontMIPAmount = (ln.loanAmount / 12) * ln.upfrontMIPPercent;
			ln.upfrontMIPAmount = ln.upfrontMIPAmount * 12;
		}
	}
	
	/**
	 * Monthly property tax from an annual percent of the first lien's property value: 400000 at
	 * "1.2%" gives 400000 / 12 * 0.012 = 400.
	 */
	private void calculateProperty(){
		
		int index = editor.getCurrentProductIndex();
		Analysis analy = editor.getAnalysis();
		LoanProduct l = analy.loanProducts.get(index < 0 ? 0 : index);
		Loan ln = l.firstTd;
		
		if(textPercentProperty != null && textPercentProperty.length() > 0) {
			
			pptyTaxDeductibleLayout.setVisibility(View.VISIBLE);
			
			try {
				String tempTextPropertyPerc = null;				
				tempTextPropertyPerc = textPercentProperty.getText().toString();		
				
				double ptp = 0;
				
				if(tempTextPropertyPerc != null && tempTextPropertyPerc.length() > 0) {
					tempTextPropertyPerc = tempTextPropertyPerc.replaceAll("[\\$£€%,]", "");
				
					ptp = Double.parseDouble(tempTextPropertyPerc);			
					ptp = ptp / 100;
					
					double result = 0;
										
					result = (ln.purchasePriceOrPropertyValue / 12) * ptp;						
					propertyTaxAmount.setText(currencyFullWatcher.format(result));							
				}
				
				// A positive rate enables tax reserve months; zero or empty locks them and resets
				// them to 0.
				if(ptp > 0) {
					setEditTextEnabled(taxReserveMonth, true);
				} else {
					setEditTextEnabled(taxReserveMonth, false);
					taxReserveMonth.setText(percentWatcher.format(0));
				}
				
			} catch (Exception e) {
				Log.e("calculateProperty","ParseDouble excception");	
				e.printStackTrace();
				propertyTaxAmount.setText(currencyFullWatcher.format(0));				
			}
			
		}
				
	}
	
	/**
	 * Switches the page between first- and second-lien editing and updates the add button and the
	 * second-lien tabs; the lien itself is created or deleted later by saveData.
	 */
	private void setSecondLienCheckBoxListener(CheckBox cb)
	{
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Log.i(LOG_TAG, "Second Lien is checked: " + isChecked);
		    	
				is2nLienModified = true;
				int visibility = View.VISIBLE;
				
    			// Setting the box to the state it already has does not fire the listener again.
    			if(isChecked) {
    				secondLien.setChecked(true);
    				is2nd = true;   				
    			} else {
    				secondLien.setChecked(false);   				
    				is2nd = false;
    				visibility = View.GONE;
    			}
    			
    			setAddButtonViewVisibility();
    			updateSecondLienTabs(visibility);
			}	    	
		});						
		
	}
	
	/**
	 * The deductible value is not stored here; saveData reads the box state.
	 */
	private void pptyTaxDeductibleCheckBoxListener(CheckBox cb) {
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pptyTaxDeductible.setChecked(isChecked);
			}	    	
		});						
		
	}
	
	/**
	 * Shows or hides the second-lien tabs in the host activity; the ARM tab stays hidden while the
	 * second lien is missing, deleted or of loan type 0, whatever visibility is requested.
	 */
	private void updateSecondLienTabs(int visibility)
	{
		// Info tab
		getActivity().findViewById(R.id.rb_info2).setVisibility(visibility);
			
		// Closing Details tab
		getActivity().findViewById(R.id.rb_closing2).setVisibility(visibility);
		
		int armvisibility = visibility;
		
		// ARM tab
		if (editor.getCurrentLoanProduct().secondTd == null || 
			editor.getCurrentLoanProduct().secondTd.deleted ||
			editor.getCurrentLoanProduct().secondTd.loanType == 0)
			armvisibility = View.GONE;
		
		getActivity().findViewById(R.id.rb_arm_details2).setVisibility(armvisibility);
	}
	
	/**
	 * Writes widget values into the lien chosen by is2nd, consuming the save gate; each field is
	 * stored only when it differs from the stored formatted value, so untouched fields do not mark
	 * the product dirty.
	 */
	@Override
	protected void saveData() {
		Analysis analysis = editor.getAnalysis();
		
		if (isSkipSave) return;
		
		if(bSetupDone == false)
		{
			return;
		}
		else
			bSetupDone = false;
		
		if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
			
			if (editor.getCurrentProductIndex() < 0) {
				Log.d(LOG_TAG, "Error - Negative current product index");
			} else {
		
				LoanProduct loanProd = analysis.loanProducts.get(editor.getCurrentProductIndex());
				
				Loan loan = null;	
				if (!(is2nd)) 
					loan = loanProd.firstTd;
				else 
					loan = loanProd.secondTd;
				
				double hv = 0;
				
				// Dollar mode resets the stored percent to 0; percent mode stores the fraction
				// (e.g. "0.35%" as 0.0035) with the derived amount when the fraction changed.
				if(!isPercentHazard) {
					String v = hazardAmount.getText().toString();
					loan.hazardPercent = 0;
					if (v != null && v.length() > 0 && !v.equals(currencyFullWatcher.format(loan.hazardAmount))) {
						loan.hazardAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(v));
						isDirty = true;
					}
				} else {
					String tempTextHazardPerc = textPercentHazard.getText().toString();
					
					if(tempTextHazardPerc != null && tempTextHazardPerc.length() > 0) {
						hv = Double.parseDouble(EdgeUtils.removeNonDoubles(tempTextHazardPerc)) / 100;
					}	
					
					if (hv != loan.hazardPercent) {
						loan.hazardPercent = hv;
						loan.hazardAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(hazardAmount.getText().toString()));
						isDirty = true;
					}
				}
				
				double ppv = 0;
				
				if(!isPercentProperty) {
					String v = propertyTaxAmount.getText().toString();
					loan.propertyTaxPercent = 0;
					if (v != null && v.length() > 0 && !v.equals(currencyFullWatcher.format(loan.propertyTaxAmount))) {
						loan.propertyTaxAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(v));
						isDirty = true;
					}
				} else {
					String tempTextPropertyPerc = textPercentProperty.getText().toString();
					
					if(tempTextPropertyPerc != null && tempTextPropertyPerc.length() > 0) {
						ppv = Double.parseDouble(EdgeUtils.removeNonDoubles(tempTextPropertyPerc)) / 100;
					}	
					
					if (ppv != loan.propertyTaxPercent) {
						loan.propertyTaxPercent = ppv;
						loan.propertyTaxAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(propertyTaxAmount.getText().toString()));
						isDirty = true;
					}
				}
				
				
				
				double mv = 0;
				// Unlike hazard and tax, MI percent mode always rewrites the rate, rounded to 5
				// places, and the amount and marks dirty.
				if(!isPercentMortgage) {
					String v = miAmount.getText().toString();
					loan.miPercent = 0;
					if (v != null && v.length() > 0 && !v.equals(currencyFullWatcher.format(loan.miAmount))) {
						loan.miAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(v));
						isDirty = true;
					}
					
					Log.d("MGIC: ", "percent,amt=" + loan.miPercent + ", " + loan.miAmount);
					
				} else {
					
					String tempTextMortgagePerc = textPercentMortgage.getText().toString();
					
					if(tempTextMortgagePerc != null && tempTextMortgagePerc.length() > 0) {
						mv = Double.parseDouble(EdgeUtils.removeNonDoubles(tempTextMortgagePerc));
						mv = EdgeUtils.round(mv/100, 5);
					}
					
					loan.miPercent = mv;
					loan.miAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(miAmount.getText().toString()));
					
					Log.d("MGIC: ", "percent,amt=" + loan.miPercent + ", " + loan.miAmount);
					
					isDirty = true;

				}
				
				String v = hoaAmount.getText().toString();
				if (v != null && v.length() > 0 && !v.equals(currencyFullWatcher.format(loan.hoaAmount))) {
					loan.hoaAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(hoaAmount.getText().toString()));
					isDirty = true;
				}
				
				v = otherFee.getText().toString();
				if (v != null && v.length() > 0 && !v.equals(currencyFullWatcher.format(loan.otherFee))) {
					loan.otherFee = Double.parseDouble(EdgeUtils.removeNonDoubles(v));
					isDirty = true;
				}
				
				// The cutoff is typed as a percent and stored as a fraction: "80" becomes 0.8.
				v = miCutoffPercent.getText().toString();
				if (v != null && v.length() > 0 && !v.equals(percentWatcher.format(loan.miCutoffPercent * 100))) {
					loan.miCutoffPercent = Double.parseDouble(EdgeUtils.removeNonDoubles(v));
					loan.miCutoffPercent = loan.miCutoffPercent*0.01;
					isDirty = true;
				}
				
				v = miCutoffMonth.getText().toString();
				v = EdgeUtils.removeNonDigits(v);
				if (v != null && v.length() > 0 && !v.equals("" + loan.miCutoffMonth)) {
					loan.miCutoffMonth = Integer.parseInt(EdgeUtils.removeNonDigits(v));
					isDirty = true;
				}
				
				// The label is stored only when non-empty and not the literal "Other".
				v = otherLabel.getText().toString();
				if (v != null && v.length() > 0 && !v.equals("Other")) {
					if (analysis.otherMonthlyCost == null || !analysis.otherMonthlyCost.equals(v)) {
						analysis.otherMonthlyCost = v;
						isDirty = true;
					}
				}
				
				if (cb_mi_tax_deduct.isChecked() != loan.miTaxDeductable) {
					loan.miTaxDeductable = cb_mi_tax_deduct.isChecked();
					isDirty = true;
				}
				
				// The on-balance flag is written only when the typed MI percent is above zero,
				// even if the box changed.
				if (isPercentMortgage || cb_calc_mi_on_balance.isChecked() != loan.miCalcedOnBalance || bMICalcOnBalance) {
					double mp = 0;
					String tempTextMortgagePerc = textPercentMortgage.getText().toString();
					
					if(tempTextMortgagePerc != null && tempTextMortgagePerc.length() > 0) {
						mp = Double.parseDouble(EdgeUtils.removeNonDoubles(tempTextMortgagePerc));
					}
					
					// if percentage is 0, do not set
					if (mp > 0) {
						loan.miCalcedOnBalance = cb_calc_mi_on_balance.isChecked();
						isDirty = true;
					}
				}
				
				// Changed reserve months push a fee of months times the monthly amount under fee
				// id 16, e.g. 3 months at 100 gives 300.
				String n = EdgeUtils.removeNonDigits(hazardInsReserveMonth.getText().toString());		
				if (n != null && n.length() >0 && !n.equals("" + loan.hazardInsReserveMonth)) {
					loan.hazardInsReserveMonth = Integer.parseInt(EdgeUtils.removeNonDigits(n));
					isDirty = true;
					ClientUtil.copyCustomFeeToLoan(loan, 16, loan.hazardInsReserveMonth * loan.hazardAmount);
				}

				n = EdgeUtils.removeNonDigits(mortgageInsReserveMonth.getText().toString());
				if (n != null && n.length() >0 && !n.equals("" + loan.mortgageInsReserveMonth)) {
					loan.mortgageInsReserveMonth = Integer.parseInt(EdgeUtils.removeNonDigits(n));
					isDirty = true;
					ClientUtil.copyCustomFeeToLoan(loan, 20, loan.mortgageInsReserveMonth * loan.miAmount);
				}

				// Collect toggles pass twelve months of the MI amount when checked and 0 when
				// unchecked.
				if (collectHazardPremium.isChecked() != loan.collectHazardPremium) {
					loan.collectHazardPremium = collectHazardPremium.isChecked();
					isDirty = true;
					ClientUtil.copyCustomFeeToLoan(loan, 37, (loan.collectHazardPremium ? 12 : 0) * loan.miAmount);
				}	
				
				if (collectMIPremium.isChecked() != loan.collectMIPremium) {
					loan.collectMIPremium = collectMIPremium.isChecked();
					isDirty = true;
					ClientUtil.copyCustomFeeToLoan(loan, 38, (loan.collectMIPremium ? 12 : 0) * loan.miAmount);
				}
				
				n = EdgeUtils.removeNonDigits(taxReserveMonth.getText().toString());		
				if (n != null && n.length() >0 && !n.equals("" + loan.taxReserveMonth)) {
					loan.taxReserveMonth = Integer.parseInt(EdgeUtils.removeNonDigits(n));
					isDirty = true;
					ClientUtil.copyCustomFeeToLoan(loan, 30, loan.taxReserveMonth * loan.propertyTaxAmount);
				}
						
				// A checked box creates or restores the second lien and an unchecked one marks it
				// deleted; each change also gives the other products a deleted placeholder.
				if (secondLien.isChecked()) {
					if (loanProd.secondTd == null) {
						isDirty = true;
						loanProd.secondTd = ClientUtil.createNewLoan(false);
						setOtherSecondTdInfo();
					}
					else if (loanProd.secondTd.deleted == true) {
						isDirty = true;
						loanProd.secondTd.deleted = false;
						setOtherSecondTdInfo();
					}
				}
				else {
					if (loanProd.secondTd != null && !loanProd.secondTd.deleted) {
						loanProd.secondTd.deleted = true;
						isDirty = true;
						setOtherSecondTdInfo();
					}
				}
				
				if (pptyTaxDeductible.isChecked() != loan.isPropertyTaxDeductable) {
					loan.isPropertyTaxDeductable = pptyTaxDeductible.isChecked();
					isDirty = true;
				}
				
				if (renovationVal != -1){
					isDirty = true;
					loan.isRenovation = (renovationVal == 1) ? true : false;
				}
				
				// A known quote ID is copied to the product; a single space is stored when there
				// is no PDF link.
				if (MIRateQuoteID != null && !MIRateQuoteID.isEmpty()){
					isDirty = true;
					loanProd.miQuoteID = MIRateQuoteID;
					loanProd.miQuotePDF = (MI_PDF_Link != null && !MI_PDF_Link.isEmpty()) ? MI_PDF_Link : " ";
					if (MIRateQuoteID == null || MIRateQuoteID.isEmpty()){
						Log.d("MIRateQuoteID2", "Empty");
					} else {
						Log.d("MIRateQuoteID2", MIRateQuoteID);
					}
					if (MI_PDF_Link == null || MI_PDF_Link.isEmpty()){
						Log.d("MIPDFLink2", "Empty");
					} else {
						Log.d("MIPDFLink2", MI_PDF_Link);
					}
				}
				
				// Any change reruns the fee calculation for this lien before syncing.
				if(isDirty) {
					new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);
				}
			}
		}
		
		// isSkipSave is held during the sync so any save it triggers is ignored; an on-balance
		// change then reloads the report.
		if (isDirty){
			isDirty = false;
			isSkipSave = true;
			((ReportEditorActivity)getActivity()).saveClientPartnerSync();
			isSkipSave = false;
			if (bMICalcOnBalance){
				bMICalcOnBalance = false;
				loadReportAdmin(DataUtils.mProductIndex);
			}
		}
		
	}
	
	/**
	 * Products other than the current one with no second lien get a new one already marked
	 * deleted; existing second liens are left unchanged.
	 */
	private void setOtherSecondTdInfo() 
	{
		// Give every other product a deleted second lien placeholder
		Analysis analysis = editor.getAnalysis();
		int currentIndex = editor.getCurrentProductIndex();
		int size = analysis.loanProducts.size();
		
		for (int i = 0; i < size; i++) {
			
			if (i != currentIndex) {
				LoanProduct loanProd = analysis.loanProducts.get(i);				
				if (loanProd.secondTd == null) {
					loanProd.secondTd = ClientUtil.createNewLoan(false);
					loanProd.secondTd.deleted = true;
				}	
				
			}
		}
	}
	
	/**
	 * Clears the cached report and last-update date, then starts a load for the analysis and
	 * product index, with this fragment as the receiver; the previous task reference is replaced.
	 */
	private void loadReportAdmin(int productIndex){
		
		tempReport = null;
	
		Contact contact = editor.getContact();
	
		DataUtils.mLastUpdateDate = null;

		currentReportTask = new ReportLoadTask(contact.analysis.analysisId, 0, false, productIndex, editor.isClient(), this, true);
		currentReportTask.start();
	}
	
	/**
	 * Runs on the UI thread; the result is dropped when no task is pending or it was cancelled,
	 * and a null, unparseable or empty report returns early, leaving the task reference set.
	 */
	@Override
	public void handleReport(final String json) {
		editor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (currentReportTask != null && !currentReportTask.isCancelled()) {
				
					if(json == null) return;
					
					try {
						// Parse errors are swallowed, so tempReport stays null and the next check
						// returns.
						tempReport = new Report(json, null, "", (CompanionUtils.USE_PROD?false:true));
					} catch (Exception e) {}
					
					if(tempReport == null || tempReport.edgeReport == null) return;
					
					DataUtils.tempReport = tempReport;
					DataUtils.tempReport.edgeReport = tempReport.edgeReport;
					
					List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = tempReport.edgeReport.LoanProducts;
					int totalProducts = loanProducts.size();
				    // A report whose first product is named "Current" shifts the index by one:
				    // mProductIndex 1 maps to position 2.
				    int hasCurrentLoanProduct = 0;
					if (totalProducts > 0)
				    {
				    	if (loanProducts.get(0).Name.equalsIgnoreCase("Current"))
				    	{
				    		hasCurrentLoanProduct = 1;
				    	}
				    }
					
					if (loanProducts != null && totalProducts > 0){
						int currentProductIndex = DataUtils.mProductIndex + hasCurrentLoanProduct;

						com.mirevio.edge.webservices.report.LoanProduct loanProduct = null;
									
						// A single-product report always uses its only entry; otherwise the
						// shifted index must be in range.
						if (totalProducts == 1)
						{
							 loanProduct = loanProducts.get(0);	
						}
						else if (currentProductIndex < totalProducts)
						{
							loanProduct = loanProducts.get(currentProductIndex);
						}
					}
				}
				currentReportTask = null;
			}
		});
	}
	
	/**
	 * Always requests saving; the gates inside saveData decide whether anything is written.
	 */
	@Override
	protected boolean needsSaving() {
		return true;
	}
}
