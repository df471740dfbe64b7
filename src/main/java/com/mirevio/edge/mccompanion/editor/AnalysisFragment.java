/*
 * Shows and edits one analysis report of the editor's contact: appreciation, short- and long-term
 * periods, benchmark products, chart types, sidebar texts, three bar charts and a DTI/LTV table.
 * onCreateView picks the report type, wires the controls and starts a ReportLoadTask through
 * loadReportAdmin. That task's result reaches handleReport, which parses it on the UI thread into
 * tempReport and DataUtils.tempReport, then draws through setupGraph and setupDTInLTVData. Edits
 * pass through saveData2, where saveData copies view values into the model and any change starts a
 * fresh load. graphType picks the chart to redraw, and currentReportTask marks the only load whose
 * result counts.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.MCDialogBuilder;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.MCBarChartFactory;
import com.mirevio.edge.utils.MCTextWatcher;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnalysisFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {

	private static final String LOG_TAG = "AnalysisFragment";

	/**
	 * Latest load started by loadReportAdmin; handleReport drops results from any other task, so
	 * only the newest load is drawn.
	 */
	private volatile ReportLoadTask currentReportTask = null;
	private ProgressDialog currentProgressDialog = null;
	/**
	 * Parsed result of the latest load, mirrored in DataUtils.tempReport; it is null from the
	 * start of each load until a result parses, and setupGraph draws nothing while it is null.
	 */
	public Report tempReport = null;
	
	RadioButton rbProduct1 = null;
	RadioButton rbProduct2 = null;
	RadioButton rbProduct3 = null;
	RadioButton rbProduct4 = null;
	RadioButton rbProduct5 = null;

	/**
	 * Taken from the activity when the fragment is attached, otherwise from the editor.
	 */
	Resources res = null;
	
	/**
	 * Row widgets of the DTI/LTV table: product index 0 fills the fields ending in 1, and so on up
	 * to index 4 in the fields ending in 5.
	 */
	TextView prd1 = null;
	TextView prd2 = null;
	TextView prd3 = null;
	TextView prd4 = null;
	TextView prd5 = null;
	
	TextView dti1 = null;
	TextView dti2 = null;
	TextView dti3 = null;
	TextView dti4 = null;
	TextView dti5 = null;

	TextView ltv1 = null;
	TextView ltv2 = null;
	TextView ltv3 = null;
	TextView ltv4 = null;
	TextView ltv5 = null;

	
	private static final String[] shortTermDataArray = { "Rent Vs Principal Paid", "Rent Vs Tax Benefit", "Tax Benefit Analysis" };
	private static final String[] longTermDataArray = { "Total Principal Paid", "Total Net Worth", "Total Interest and MI Paid" };

	
	// chart type options for the short and long term graphs
	RadioButton rbRentvsPrincipal = null;
	RadioButton rbRentvsTax = null;
	RadioButton rbTaxBenefitAnalysis = null;
	RadioButton rbPrincipalPaid = null;
	RadioButton rbNetWorth = null;
	RadioButton rbInterestMI = null;
	
	/**
	 * Targets of graph types 5, 6 and 7 in setupGraph.
	 */
	XYPlot monthlyGraph = null;
	XYPlot shortTermGraph = null;
	XYPlot longTermGraph = null;
	View rootView = null;
	/**
	 * Entries for both benchmark spinners: slot 0 is "Current" or "Highest" and slot i holds loan
	 * product i-1, so the array is one longer than analysis.loanProducts.
	 */
	private String[] productSelectionArray = null;
	private RadioGroup rgProduct;
	
	
	// last known chart types, -1 until set
	private Integer gMidTermChartType = -1;
	/**
	 * saveData compares these with the report's current chart types to detect a change; setupGraph
	 * also overwrites them from the loaded report.
	 */
	private Integer gLongTermChartType = -1;	
	
	private static final DecimalFormat rangeFormat = new DecimalFormat("#,##0");
	private static final DecimalFormat decimalFormat = new DecimalFormat("$#,##0");
	/**
	 * Which chart handleReport redraws next: 6 or 7 as set by the chart option groups, -1
	 * otherwise.
	 */
	int graphType = -1;
	/**
	 * One watcher shared by the appreciation, short-term and long-term fields; its format output
	 * is also what saveData and the listeners compare the text against.
	 */
	MCTextWatcher percentWatcher = null;
	/**
	 * Report of type selectedReport; most handlers re-read it through getReport before use.
	 */
	AnalysisReport analysisReport = null;
	/**
	 * Set by saveData when any value changed; saveData2 reloads the report when it is true and
	 * then clears it.
	 */
	boolean isDirty = false;
	/**
	 * Defaults for the selected report type; only organizationLock is read here, to lock the
	 * sidebar editors.
	 */
	UserReportDefault reportDefault = null;
	/**
	 * True on the final step, which shows the sidebar editors and NEXT buttons instead of the
	 * reinvestment and copy buttons.
	 */
	private boolean isFinal = false;
	/**
	 * Report type of this screen: forced to 0, 2 or 3 by contact type when not final, the editor's
	 * value otherwise; setupGraph branches on it.
	 */
	private int selectedReport = -1;
	
	private CheckBox cbMICutoff;
	private CheckBox cbExcludeReinvestments;
	
	/**
	 * Only the final-step flag is saved; every other value is rebuilt from the editor in
	 * onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("LoanIsFinalStep", isFinal);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_analysis, container, false);

		// init runs before the null check, so it also runs when the method returns the bare
		// layout.
		init();

		// Without an analysis no listener is wired and no load starts, so the charts stay empty.
		if (editor.getAnalysis() == null) {
			Log.e(LOG_TAG, "analysis null");
			return rootView;
		}
		Bundle bundle = getArguments();
		
		// Saved state takes precedence over the arguments, so the flag survives recreation of the
		// fragment.
		if (savedInstanceState != null)
		{
			isFinal = savedInstanceState.getBoolean("LoanIsFinalStep");
		}
		else if (bundle != null)
		{
			isFinal = bundle.getBoolean("LoanIsFinalStep");
		}

		selectedReport = editor.getCurrentReportType();		
		
    	// Before the fragment is attached isAdded is false and the editor's resources are used
    	// instead.
    	if (this.isAdded()) {
    		res = this.getActivity().getResources();
    	}
    	if (res == null)
    	{
    		res = editor.getResources();
    	}
		
		final Contact contact = editor.getContact();
		percentWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_PERCENT);
		Analysis analysis = contact.analysis;
		VectorAnalysisReport reports = analysis.reports;
		
		Button btnNext = (Button)rootView.findViewById(R.id.btn_next);
		Button btnNext2 = (Button)rootView.findViewById(R.id.btn_next1);
		Button btnCopyAnalysis = (Button)rootView.findViewById(R.id.btn_copy);
		
		
		
		// Outside the final step the report type follows the contact: client renter 2, other
		// client 0, partner 3; on the final step the editor's type stays. Clients get both
		// Reinvestment Strategy buttons, partners have them hidden.
		if (!isFinal)
		{
			if (editor.isClient())
			{
				if (editor.isRenter())
				{
					selectedReport = 2;
				}
				else
				{
					selectedReport = 0;					
				}
				
				
				btnNext.setVisibility(View.VISIBLE);
				btnNext.setText("Reinvestment Strategy");
				
				btnNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toReinvestment();
					}
				});
				
				btnNext2.setVisibility(View.VISIBLE);
				btnNext2.setText("Reinvestment Strategy");
				
				btnNext2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toReinvestment();
					}
				});				
			}
			else
			{
				
				btnNext.setVisibility(View.GONE);				
				btnNext2.setVisibility(View.GONE);
				selectedReport = 3;
			}
			
			btnCopyAnalysis.setVisibility(View.VISIBLE);
			btnCopyAnalysis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toCopyAnalysis();
				}
			});
		}
		else
		{
			// On the final step both buttons read NEXT and open launchPopup, and copying is
			// hidden.
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setText("NEXT");
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchPopup();
				}
			});	
			
			
			btnNext2.setVisibility(View.VISIBLE);
			btnNext2.setText("NEXT");
			btnNext2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchPopup();
				}
			});				
			btnCopyAnalysis.setVisibility(View.GONE);				
		}
		
		
		// The load starts before the controls are looked up. handleReport posts its drawing to the
		// UI thread, which is busy in this method, so the graphs, radio buttons and
		// productSelectionArray assigned below exist before any result is drawn.
		loadReportAdmin(contact.analysis.analysisId, selectedReport, false, 0);
				
		// A report of the selected type that does not exist yet is created and appended to the
		// analysis, so every later getReport call finds it.
		analysisReport = getReport(selectedReport);	
		
		if (analysisReport == null && selectedReport > -1)
		{
			analysisReport = ClientUtil.createAnalysisReport(selectedReport);
			editor.getAnalysis().reports.add(analysisReport);
		}
		
		if (analysis == null && reports.size() > 0)
		{
			analysisReport = reports.firstElement();
		}
		
		// Starting values for the chart-change check in saveData.
		gMidTermChartType = analysisReport.midTermChartType;
		gLongTermChartType = analysisReport.longTermChartType;
		
		// build local references to the controls we're interested in.
		final EditText etAppreciation = (EditText)rootView.findViewById(R.id.et_property_appreciation);
		final EditText etShortTermMonths = (EditText)rootView.findViewById(R.id.et_short_term_months);
		final EditText etLongTermYears = (EditText)rootView.findViewById(R.id.et_long_term_years);
		final EditText etMonthly = (EditText)rootView.findViewById(R.id.et_monthly_sidebar);
		final EditText etShortTerm = (EditText)rootView.findViewById(R.id.et_short_term_sidebar);
		final EditText etLongTerm = (EditText)rootView.findViewById(R.id.et_long_term_sidebar);
		final LinearLayout layoutMonthly = (LinearLayout)rootView.findViewById(R.id.et_monthly_sidebar_layout);
		final LinearLayout layoutShortTerm = (LinearLayout)rootView.findViewById(R.id.et_short_term_sidebar_layout);
		final LinearLayout layoutLongTerm = (LinearLayout)rootView.findViewById(R.id.et_long_term_sidebar_layout);			
		final Spinner spinnerMonthly = (Spinner)rootView.findViewById(R.id.spinner_monthly_savings);
		final Spinner spinnerShortTerm = (Spinner)rootView.findViewById(R.id.spinner_short_term_savings);

		// showData reads selectedReport, which is settled by this point.
		showData(rootView);		
		
		monthlyGraph = (XYPlot)rootView.findViewById(R.id.edge_monthly_graph);
		shortTermGraph = (XYPlot)rootView.findViewById(R.id.edge_short_term_graph);
		longTermGraph = (XYPlot)rootView.findViewById(R.id.edge_long_term_graph);
		
		
		// chart type toggles for the short term and long term graphs.
		rbRentvsPrincipal = (RadioButton)rootView.findViewById(R.id.rb_rent_vs_principal);
		rbRentvsTax = (RadioButton)rootView.findViewById(R.id.rb_rent_vs_tax);
		rbTaxBenefitAnalysis = (RadioButton)rootView.findViewById(R.id.rb_tax_benefit_analysis);
		
		rbPrincipalPaid = (RadioButton)rootView.findViewById(R.id.rb_principal_paid);
		rbNetWorth = (RadioButton)rootView.findViewById(R.id.rb_net_worth);
		rbInterestMI = (RadioButton)rootView.findViewById(R.id.rb_interest_mi);
		
		cbMICutoff = (CheckBox)rootView.findViewById(R.id.cb_adjust_mi_cutoff);
		cbExcludeReinvestments = (CheckBox)rootView.findViewById(R.id.cb_exclude_reinvestments);
		
		prd1 = (TextView)rootView.findViewById(R.id.mc_product1);
		prd2 = (TextView)rootView.findViewById(R.id.mc_product2);
		prd3 = (TextView)rootView.findViewById(R.id.mc_product3);
		prd4 = (TextView)rootView.findViewById(R.id.mc_product4);
		prd5 = (TextView)rootView.findViewById(R.id.mc_product5);
		
		dti1 = (TextView)rootView.findViewById(R.id.dti_1);
		dti2 = (TextView)rootView.findViewById(R.id.dti_2);
		dti3 = (TextView)rootView.findViewById(R.id.dti_3);
		dti4 = (TextView)rootView.findViewById(R.id.dti_4);
		dti5 = (TextView)rootView.findViewById(R.id.dti_5);
	
		ltv1 = (TextView)rootView.findViewById(R.id.ltv_1);
		ltv2 = (TextView)rootView.findViewById(R.id.ltv_2);
		ltv3 = (TextView)rootView.findViewById(R.id.ltv_3);
		ltv4 = (TextView)rootView.findViewById(R.id.ltv_4);
		ltv5 = (TextView)rootView.findViewById(R.id.ltv_5);
		
		// The boxes start from the analysis flags; saveData writes them back only when they
		// differ.
		cbMICutoff.setChecked(analysis.appreciationAdjustMICutoff);	
		setMICutoffCheckBoxListener(cbMICutoff);
		
		cbExcludeReinvestments.setChecked(analysis.excludeReinvestmentPayment);
		setReinvetmentExclusionCheckBoxListener(cbExcludeReinvestments);
		
		// On the final step the three sidebar editors appear, preloaded with any stored non-empty
		// text.
		if (isFinal)
		{
			AnalysisReport rep = getReport(selectedReport);
			layoutMonthly.setVisibility(View.VISIBLE);
			layoutShortTerm.setVisibility(View.VISIBLE);
			layoutLongTerm.setVisibility(View.VISIBLE);
			
			if (rep.summarySideBar != null && rep.summarySideBar.length() > 0)
				etMonthly.setText("" + rep.summarySideBar);

			if (rep.midTermSideBar != null && rep.midTermSideBar.length() > 0)
				etShortTerm.setText("" + rep.midTermSideBar);

			if (rep.longTermSideBar != null && rep.longTermSideBar.length() > 0)
				etLongTerm.setText("" + rep.longTermSideBar);
			
			reportDefault = ClientUtil.getReportDefault(selectedReport);
			// organizationLock equal to 1 disables all three sidebar editors with the light style;
			// any other value leaves them editable.
			if (reportDefault.organizationLock == 1)
			{
				etMonthly.setEnabled(false);
				etMonthly.setTextAppearance(getActivity(), R.style.MCEditTextLight);
				etMonthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));

				etShortTerm.setEnabled(false);				
				etShortTerm.setTextAppearance(getActivity(), R.style.MCEditTextLight);
				etShortTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
				
				etLongTerm.setEnabled(false);			
				etLongTerm.setTextAppearance(getActivity(), R.style.MCEditTextLight);
				etLongTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
			}
			else
			{
				etMonthly.setEnabled(true);
				etMonthly.setTextAppearance(getActivity(), R.style.MCEditText);
				etMonthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));

				etShortTerm.setEnabled(true);				
				etShortTerm.setTextAppearance(getActivity(), R.style.MCEditText);
				etShortTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
				
				etLongTerm.setEnabled(true);	
				etLongTerm.setTextAppearance(getActivity(), R.style.MCEditText);
				etLongTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
			}
		}
		else
		{
			layoutMonthly.setVisibility(View.GONE);
			layoutShortTerm.setVisibility(View.GONE);
			layoutLongTerm.setVisibility(View.GONE);		
		}
		
		// for benchmark spinners.
		int csize = editor.getAnalysis().loanProducts.size();
		boolean addCurrent = editor.hasCurrentMortgage();		
		productSelectionArray = new String[csize + 1];
		if (addCurrent)
		{
			productSelectionArray[0] = "Current";
		}
		else
		{
			productSelectionArray[0] = "Highest";
		}
		for (int i=1; i <= csize; i++)
		{
			productSelectionArray[i] = editor.getAnalysis().loanProducts.get(i-1).productName;
		}
		
		spinnerMonthly.setAdapter(new ArrayAdapter<String>(editor, R.layout.spinner_item, productSelectionArray));
		spinnerShortTerm.setAdapter(new ArrayAdapter<String>(editor, R.layout.spinner_item, productSelectionArray));
		// Spinner position is list index plus one, and an id not in the list (-1) selects slot 0.
		// Example: the id of loanProducts[1] selects position 2, and productIdFromPosition maps
		// position 2 back to that id.
		int index = getIndexfromProductId(analysis, analysisReport.summaryBenchmarkProductId);
		Log.d(LOG_TAG, "summary product index: " + index);
		if (index == -1)
			index = 0;
		else
			index++;		
		spinnerMonthly.setSelection(index);
		index = getIndexfromProductId(analysis, analysisReport.midTermBenchmarkProductId);
		Log.d(LOG_TAG, "short term product index: " + index);
		if (index == -1)
			index = 0;
		else
			index++;		
		spinnerShortTerm.setSelection(index);
		// Choosing a benchmark stores its id and redraws only the monthly chart from the current
		// tempReport; it neither saves nor reloads.
		spinnerMonthly.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
		
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				analysisReport.summaryBenchmarkProductId = productIdFromPosition(position);
				setupGraph(rootView, monthlyGraph, 5, selectedReport);
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Same as the monthly spinner, but for the mid-term benchmark and the short-term chart.
		spinnerShortTerm.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					analysisReport.midTermBenchmarkProductId = productIdFromPosition(position);
					setupGraph(rootView, shortTermGraph, 6, selectedReport);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		
		// Chart types outside 0 to 2 leave every option in the group unchecked.
		if (analysisReport.midTermChartType == 0)
		{
			rbRentvsPrincipal.setChecked(true);
		}
		else if (analysisReport.midTermChartType == 1)
		{
			rbRentvsTax.setChecked(true);			
		}
		else if (analysisReport.midTermChartType == 2)
		{
			rbTaxBenefitAnalysis.setChecked(true);			
		}
		
		
		if (analysisReport.longTermChartType == 0)
		{
			rbPrincipalPaid.setChecked(true);
		}
		else if (analysisReport.longTermChartType == 1)
		{
			rbNetWorth.setChecked(true);			
		}
		else if (analysisReport.longTermChartType == 2)
		{
			rbInterestMI.setChecked(true);			
		}		
		
			
	    // Appreciation is kept as a fraction and shown as a percent, so 0.035 is formatted from
	    // 3.5; saveData multiplies the parsed text by .01 to store it back.
	    etAppreciation.setText(percentWatcher.format(contact.analysis.property.appreciationPercent * 100.0));
	    etAppreciation.addTextChangedListener(percentWatcher);
	    
	    etShortTermMonths.setText(percentWatcher.format(analysisReport.midTermMonths));
	    etShortTermMonths.addTextChangedListener(percentWatcher);	    
	    
	    // Months are shown as whole years by integer division: 360 shows 30, and 366 also shows
	    // 30.
	    etLongTermYears.setText(percentWatcher.format(analysisReport.longTermMonths/12));
	    etLongTermYears.addTextChangedListener(percentWatcher);	  
	    
	    // Runs on both focus gain and loss. Empty text, or text equal to the formatted stored
	    // percent, does nothing; any other text hides the keyboard and saves through saveData2.
	    etAppreciation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				analysisReport = getReport(selectedReport);
				
				String newValue = etAppreciation.getText().toString();

				if (newValue != null && newValue.length() > 0)
				{
					String s = percentWatcher.format(contact.analysis.property.appreciationPercent * 100.0);
					if (newValue.equals(s))
					{
						return;
					}
				}
				else
				{
					return;
				}
				
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etAppreciation.getWindowToken(), 0);
				
				saveData2();
			}
	    });

	    // Enter or D-pad center on key down is consumed even when nothing changed; other keys
	    // return false so the field handles them.
	    etAppreciation.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				    (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {

					String newValue = etAppreciation.getText().toString();

					if (newValue != null && newValue.length() > 0)
					{
						String s = percentWatcher.format(contact.analysis.property.appreciationPercent * 100.0);
						if (newValue.equals(s))
						{
							return true;
						}
					}
					else
					{
						return true;
					}
					
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etAppreciation.getWindowToken(), 0);
					
					saveData2();					
			      
			      return true;
				}
				return false;
			}
		});
	    // Compares the raw text with the stored months written as a plain integer string.
	    etShortTermMonths.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				analysisReport = getReport(selectedReport);
				
				String newValue = etShortTermMonths.getText().toString();

				if (newValue != null && newValue.length() > 0)
				{
					if (newValue.equals("" + analysisReport.midTermMonths))
					{
						return;
					}
				}
				else
				{
					return;
				}
				
				
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etShortTermMonths.getWindowToken(), 0);
				
				saveData2();
			}
	    });

	    // Same flow as the appreciation key listener, checked against midTermMonths.
	    etShortTermMonths.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				    (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {

					analysisReport = getReport(selectedReport);
					
					String newValue = etShortTermMonths.getText().toString();

					if (newValue != null && newValue.length() > 0)
					{
						if (newValue.equals("" + analysisReport.midTermMonths))
						{
							return true;
						}
					}
					else
					{
						return true;
					}
					
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etShortTermMonths.getWindowToken(), 0);
					
					saveData2();						
			      
			      return true;
				}
				return false;
			}
		});
 
	    // Also returns when no report of the selected type exists.
	    etLongTermYears.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				analysisReport = getReport(selectedReport);
				
				String newValue = etLongTermYears.getText().toString();

				if (analysisReport != null && newValue != null && newValue.length() > 0)
				{
					if (newValue.equals("" + analysisReport.longTermMonths / 12))
					{
						return;
					}
				}
				else
				{
					return;
				}
				
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etLongTermYears.getWindowToken(), 0);
				
				
				saveData2();
			}
	    });


	    // Compares the text with the stored months divided by 12, the value the field shows.
	    etLongTermYears.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				    (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {

					analysisReport = getReport(selectedReport);
					
					String newValue = etLongTermYears.getText().toString();

					if (newValue != null && newValue.length() > 0)
					{
						if (newValue.equals("" + analysisReport.longTermMonths / 12))
						{
							return true;
						}
					}
					else
					{
						return true;
					}
					
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etLongTermYears.getWindowToken(), 0);
					
					
					saveData2();					
			      
			      return true;
				}
				return false;
			}
		});

	    
	    final RadioGroup rgShortTerm = (RadioGroup)rootView.findViewById(R.id.rg_short_term_data_options);
	    
	    // The short-term options and their listener exist only for client reports other than type
	    // 0.
	    if (selectedReport != 0 && editor.isClient())
	    {
	    	rgShortTerm.setVisibility(View.VISIBLE);
		    rgShortTerm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					analysisReport = getReport(selectedReport);
					if (analysisReport != null)
					{
						// 6 makes the reload started by saveData2 redraw only the short-term
						// chart. saveData sees the new type because gMidTermChartType still holds
						// the old one; switching from 0 to 1 marks the data dirty. If nothing
						// changed, no reload runs and graphType stays 6 for the next load.
						graphType = 6;
						if (rbRentvsPrincipal.isChecked())
						{
							analysisReport.midTermChartType = 0;
						}
						else if (rbRentvsTax.isChecked())
						{
							analysisReport.midTermChartType = 1;
						}
						else if (rbTaxBenefitAnalysis.isChecked())
						{
							analysisReport.midTermChartType = 2;
						}
	
						saveData2();	
					}
				}
			});	  	
	    }
	    else
	    {
	    	rgShortTerm.setVisibility(View.GONE);
	    }
	    
	    
		final RadioGroup rgLongTerm = (RadioGroup)rootView.findViewById(R.id.rg_long_term_data_options);
	    
	    // Partners never see the long-term options, though the listener below is attached for
	    // every contact.
	    if (!editor.isClient())
	    {
	    	rgLongTerm.setVisibility(View.GONE);
	    }
	    
	    rgLongTerm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				analysisReport = getReport(selectedReport);
				if (analysisReport != null)
				{
					// As in the short-term group, 7 limits the next redraw to the long-term chart.
					graphType = 7;
					if (rbPrincipalPaid.isChecked())
					{
						analysisReport.longTermChartType = 0;
					}
					else if (rbNetWorth.isChecked())
					{
						analysisReport.longTermChartType = 1;
					}
					else if (rbInterestMI.isChecked())
					{
						analysisReport.longTermChartType = 2;
					}

					saveData2();	
				}
			}
		});	  
	    
		// loadReportAdmin cleared DataUtils.tempReport above, so this call fills no rows;
		// handleReport calls it again after parsing.
		setupDTInLTVData();		
		
		return rootView;
	}
	
	/**
	 * The listener stores no model value; saveData reads the box and compares it with
	 * analysis.appreciationAdjustMICutoff.
	 */
	private void setMICutoffCheckBoxListener(final CheckBox checkBox)
	{
		checkBox.setOnCheckedChangeListener(
		        new CompoundButton.OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(CompoundButton buttonView,
		                    boolean isChecked) {
		                if (isChecked) {
		                	cbMICutoff.setChecked(isChecked);
		                } else {
		                	cbMICutoff.setChecked(isChecked);
		                }
		            }

		        });
	}
	
	/**
	 * As with the MI box, saveData compares this box with analysis.excludeReinvestmentPayment.
	 */
	private void setReinvetmentExclusionCheckBoxListener(final CheckBox checkBox)
	{
		checkBox.setOnCheckedChangeListener(
		        new CompoundButton.OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(CompoundButton buttonView,
		                    boolean isChecked) {
		                if (isChecked) {
		                	cbExcludeReinvestments.setChecked(isChecked);
		                } else {
		                	cbExcludeReinvestments.setChecked(isChecked);
		                }
		            }

		        });
	}	
	
	/**
	 * Gives every name, DTI and LTV cell the same width of 11 through EdgeUtils.padRight.
	 */
	private String padColumn(String s)
	{
		return EdgeUtils.padRight(s, 11);
	}
	
	/**
	 * Posted to the UI thread, so it can be called from any thread. It shows and fills one row per
	 * product in DataUtils.tempReport; only indexes 0 to 4 have rows, and rows beyond the product
	 * count keep their previous state.
	 */
	public void setupDTInLTVData() {
		editor.runOnUiThread(new Runnable() {
			
			public void run() {
				int numberofLoanProducts = DataUtils.tempReport == null ? 0 : DataUtils.tempReport.edgeReport.LoanProducts.size();
				
				for (int i = 0; i < numberofLoanProducts; i++)
				{
						setupDTInLTVVisibility(i);
						setupDTInLTVData(i, 
											padColumn(DataUtils.tempReport.edgeReport.LoanProducts.get(i).Name), 
											padColumn(DataUtils.tempReport.edgeReport.LoanProducts.get(i).Dti), 
											padColumn(DataUtils.tempReport.edgeReport.LoanProducts.get(i).Ltv));
				}
			}
		});
	}
	
	/**
	 * Indexes outside 0 to 4 match no case and are ignored.
	 */
	public void setupDTInLTVData(int i,String name, String dti, String ltv)
	{
		switch (i) {
		case 0:
			prd1.setText(name);
			dti1.setText(dti);
			ltv1.setText(ltv);
			break;
		case 1:
			prd2.setText(name);
			dti2.setText(dti);
			ltv2.setText(ltv);
			break;
		case 2:
			prd3.setText(name);
			dti3.setText(dti);
			ltv3.setText(ltv);
			break;
		case 3:
			prd4.setText(name);
			dti4.setText(dti);
			ltv4.setText(ltv);
			break;
		case 4:
			prd5.setText(name);
			dti5.setText(dti);
			ltv5.setText(ltv);
			break;
		}
	}
	
	public void setupDTInLTVVisibility(int i) {
		switch (i) {
		case 0:
			prd1.setVisibility(View.VISIBLE);
			dti1.setVisibility(View.VISIBLE);
			ltv1.setVisibility(View.VISIBLE);
			break;
		case 1:
			prd2.setVisibility(View.VISIBLE);
			dti2.setVisibility(View.VISIBLE);
			ltv2.setVisibility(View.VISIBLE);
			break;
		case 2:
			prd3.setVisibility(View.VISIBLE);
			dti3.setVisibility(View.VISIBLE);
			ltv3.setVisibility(View.VISIBLE);
			break;
		case 3:
			prd4.setVisibility(View.VISIBLE);
			dti4.setVisibility(View.VISIBLE);
			ltv4.setVisibility(View.VISIBLE);
			break;
		case 4:
			prd5.setVisibility(View.VISIBLE);
			dti5.setVisibility(View.VISIBLE);
			ltv5.setVisibility(View.VISIBLE);
			break;
		}
	}	
	
	
	/**
	 * Replaces this fragment in the editor's tab container; commit schedules the transaction
	 * rather than running it at once.
	 */
	private void toReinvestment()
	{
		ReinvestmentFragment nextFragment = new ReinvestmentFragment();
		editor.getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, nextFragment).commit();		
	}
	/**
	 * Saves first, then shows a dialog whose two actions map to choices 2 and 3 in
	 * createPopupHandler.
	 */
	private void toCopyAnalysis()
	{
		// pop up menu with options.
		saveData2();
		setShouldSave(false);	
		final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), "Copy Analysis", "", "", 3, true);
		dialog.show();
		dialog.showCopyAnalysisAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createPopupHandler(dialog, 2);
			}
			
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createPopupHandler(dialog, 3);
			}
			
		});		
	}
		
	
	/**
	 * Choice 2 copies with false and any other choice with true. The copy goes through
	 * DataUtils.updateClient or updatePartner; a null reply shows a toast and leaves the cached
	 * DataUtils contact unchanged. Either way the dialog closes and the editor returns to tab 0.
	 */
	private void createPopupHandler(MCDialogBuilder dialog, int choice)
	{
		int userId = DataUtils.mUserInfo.user.UserId;			
		if (editor.isClient())
		{
			Client currentClient = editor.getClient();
			
			switch (choice)
			{
				case 2: 
				{
					currentClient = ClientUtil.copyClientAnalysis(currentClient, false, userId);					
				}
				break;
				default: 
				{
					currentClient = ClientUtil.copyClientAnalysis(currentClient, true, userId);
				}
				break;
			}
			

			Client updatedClient = DataUtils.updateClient(currentClient);
			if (updatedClient == null) {
				EdgeUtils.DisplayGenericToast(this.getActivity(), "Oops. Saving Client info has issues.",
								Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			} else {
				DataUtils.client = updatedClient;
			}

		}
		else
		{
			Partner currentPartner = editor.getPartner();

			switch (choice)
			{
				case 2: 
				{
					currentPartner = ClientUtil.copyPartnerAnalysis(currentPartner, false, userId);					
				}
				break;
				default: 
				{
					currentPartner = ClientUtil.copyPartnerAnalysis(currentPartner, true, userId);
				}
				break;
			}
					
			Partner updatedPartner = DataUtils.updatePartner(currentPartner);
			if (updatedPartner == null) {
				EdgeUtils.DisplayGenericToast(this.getActivity(), "Oops. Saving Partner info has issues.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			} else {
				DataUtils.partner = updatedPartner;
			}

		}
		
		dialog.dismiss();
		editor.gotoTab(0);
		
		
	}
	
	/**
	 * The monthly and short-term savings sections appear only for report type 0.
	 */
	private void showData(View root) {
		final View layoutMonthly = root.findViewById(R.id.layout_monthly_savings);

		final View layoutShortTerm = root.findViewById(R.id.layout_short_term_savings);
		
		if (selectedReport == 0)
		{
			layoutMonthly.setVisibility(View.VISIBLE);
			layoutShortTerm.setVisibility(View.VISIBLE);
		}
		else
		{
			layoutMonthly.setVisibility(View.GONE);
			layoutShortTerm.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Linear scan that returns the first report whose reportType matches, or null when none does.
	 */
	private AnalysisReport getReport(int id)
	{
		AnalysisReport rep = null;
		
		Iterator<AnalysisReport> it = editor.getAnalysis().reports.iterator();
		while (it.hasNext())
		{
			AnalysisReport r = it.next();
			if (r.reportType == id)
			{
				return r;
			}
		}
		return rep;
	}

	/**
	 * Saves first, then hands chooseAction the account name, a CLIENTS or PARTNERS subtitle and an
	 * id string. The report of the selected type must exist here.
	 */
	private void launchPopup() {

		saveData2();
		
		setShouldSave(false);	
		
		analysisReport = getReport(selectedReport);
		
		final String accountName = editor.getFirstName() + " " + editor.getLastName();
		String subTitle = editor.isClient() ? "CLIENTS" : "PARTNERS";
		int isPartner = !editor.isClient() ? 1 : 0;
		
		// Format is analysisId-isPartner-reportType-contactId; for example analysis 17, a partner,
		// report 3 and contact 42 give 17-1-3-42.
		String userData = analysisReport.analysisId+"-"+isPartner+"-"+this.selectedReport+"-"+editor.getContact().contactId;
		
		
		chooseAction(accountName, subTitle, userData, null);
	}
	
	
	/**
	 * Returns the list index of the first product whose loanProductId equals Id, or -1 when none
	 * does.
	 */
	private int getIndexfromProductId(Analysis analysis, int Id)
	{
		Log.i(LOG_TAG, "getIndexfromProductId() " + Id);
		int index = -1;
		VectorLoanProduct p = analysis.loanProducts;
		
		int size = p.size();
		for (int i=0; i < size; i++)
		{
			LoanProduct product = p.get(i);
			if (Id == product.loanProductId)
			{
				index = i;
				break;
			}
		}
		
		return index;
	}	
	
	/**
	 * Maps a benchmark spinner position to a loanProductId. Entry 0 is the "Current" or
	 * "Highest" slot and is stored as 0, as before.
	 */
	private int productIdFromPosition(int position)
	{
		if (position == 0)
			return 0;
		return editor.getAnalysis().loanProducts.get(position - 1).loanProductId;
	}

	/**
	 * saveData clears isDirty on entry, so the flag here reflects only this call. The reload is
	 * how the charts pick up edited values.
	 */
	private void saveData2()
	{
		saveData();
		
		if (isDirty)
		{
			loadReportAdmin(editor.getContact().analysis.analysisId, selectedReport, false, 0);
			isDirty = false;
		}
	}
	
	/**
	 * Copies each edited value into the analysis or the report, marking isDirty for each real
	 * change, and asks the host activity to save when anything changed. It does nothing without
	 * loan products or without a report of the selected type.
	 */
	@Override
	protected void saveData() {
		
		isDirty = false;
		
		// Must be the view onCreateView returned; every findViewById below depends on it.
		View root = this.getView();
		// get contact data
		Contact contact = editor.getContact();
		Analysis analysis = editor.getAnalysis();
		if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0)
		{
			analysisReport = getReport(selectedReport);	
			
			if (analysisReport == null)
				return;	
			
			if (isFinal)
			{
				EditText etMonthly = (EditText)root.findViewById(R.id.et_monthly_sidebar);
				String newData = etMonthly.getText().toString();
				// A sidebar is written when the text is non-empty and differs, or when it is empty
				// and the stored text is not. Example: stored null and an empty field means no
				// change, while stored "Note" and an empty field stores "".
				if ((!newData.equals(""+analysisReport.summarySideBar) && newData.length() > 0)
						||
					(newData.length() == 0 && (analysisReport.summarySideBar != null && analysisReport.summarySideBar.length() > 0)))
				{
					analysisReport.summarySideBar = newData;
					isDirty = true;
				}
				
				EditText etShortTerm = (EditText)root.findViewById(R.id.et_short_term_sidebar);
				newData = etShortTerm.getText().toString();
				if ((!newData.equals(""+analysisReport.midTermSideBar) && newData.length() > 0)
						||
					(newData.length() == 0 && (analysisReport.midTermSideBar != null && analysisReport.midTermSideBar.length() > 0)))
				{				
					analysisReport.midTermSideBar = newData;
					isDirty = true;
				}
	
				
				EditText etLongTerm = (EditText)root.findViewById(R.id.et_long_term_sidebar);
				newData = etLongTerm.getText().toString();
				if ((!newData.equals(""+analysisReport.longTermSideBar) && newData.length() > 0)
						||
					(newData.length() == 0 && (analysisReport.longTermSideBar != null && analysisReport.longTermSideBar.length() > 0)))					
				{				
					analysisReport.longTermSideBar = newData;
					isDirty = true;
				}
			}
			
			EditText etAppreciation = (EditText)root.findViewById(R.id.et_property_appreciation);
			String s = etAppreciation.getText().toString();
			// Text equal to the formatted stored percent is skipped; otherwise the cleaned number
			// is multiplied by .01, so 3.5 becomes 0.035.
			if (EdgeUtils.removeNonDoubles(s).length() > 0 && !s.equals(percentWatcher.format(contact.analysis.property.appreciationPercent * 100.0)))
			{
				double d = Double.parseDouble(EdgeUtils.removeNonDoubles(s));
				contact.analysis.property.appreciationPercent = d * .01;
				isDirty = true;
			}
			
			EditText etShortTermMonths = (EditText)root.findViewById(R.id.et_short_term_months);
			s = etShortTermMonths.getText().toString();
			// The raw text is compared, but only the digits left after cleaning are parsed.
			if (EdgeUtils.removeNonDigits(s).length() > 0 && !s.equals("" + analysisReport.midTermMonths))
			{
				int i = Integer.parseInt(EdgeUtils.removeNonDigits(s));
				analysisReport.midTermMonths = i;
				isDirty = true;
			}
			
			EditText etLongTermYears = (EditText)root.findViewById(R.id.et_long_term_years);
			s = etLongTermYears.getText().toString();
			if (EdgeUtils.removeNonDigits(s).length() > 0 && !s.equals("" + analysisReport.longTermMonths/12))
			{
				// Years are stored as months, so 30 becomes 360.
				int i = Integer.parseInt(EdgeUtils.removeNonDigits(s)) * 12;
				analysisReport.longTermMonths = i;
				isDirty = true;
			}
			
			// While a remembered type is -1 no change is reported. Otherwise a differing type is
			// remembered and marks the data dirty, which is how a chart option change leads to a
			// reload.
			if (gMidTermChartType != -1 && gMidTermChartType != analysisReport.midTermChartType)
			{
				gMidTermChartType = analysisReport.midTermChartType;
				isDirty = true;
			}
			if (gLongTermChartType != -1 && gLongTermChartType != analysisReport.longTermChartType)
			{
				gLongTermChartType = analysisReport.longTermChartType;
				isDirty = true;
			}
			
			if (cbMICutoff.isChecked() != analysis.appreciationAdjustMICutoff)
			{
				analysis.appreciationAdjustMICutoff = cbMICutoff.isChecked();
				isDirty = true;
			}
			
			if (cbExcludeReinvestments.isChecked() != analysis.excludeReinvestmentPayment)
			{
				analysis.excludeReinvestmentPayment = cbExcludeReinvestments.isChecked();
				isDirty = true;
			}
			// check client data vs view
			if (isDirty)
			{
				// The host must be a ReportEditorActivity for this cast.
				ReportEditorActivity act = (ReportEditorActivity) this.getActivity();
				act.saveClientPartnerSync();						
			}
		}
	}

	/**
	 * Clears both report copies and the last update date, then makes a new task current, so
	 * handleReport drops results of any earlier task. Charts and table draw nothing until the new
	 * result is parsed.
	 */
	public void loadReportAdmin(int analysis_id, int report_id, boolean isEdge, int pos) {
		tempReport = null;
		DataUtils.tempReport = null;
		DataUtils.mLastUpdateDate = null;
		currentReportTask = new ReportLoadTask(analysis_id, report_id, isEdge, pos, editor.isClient(), this, true);
		currentReportTask.start();
	}	

	/**
	 * Parsing and drawing run on the UI thread, which owns the views, not on the caller's thread.
	 * The caller is the ReportLoadTask itself. A result is dropped when the task was cleared or
	 * cancelled in the meantime, or when a newer load has replaced it. A null result returns without clearing
	 * currentReportTask. Only the path that reaches the end resets currentReportTask to null, and
	 * only while it is still the task whose result was drawn.
	 */
	@Override
	public void handleReport(final String result) {
		// Captured before posting, because the runnable runs on the UI thread; it is matched
		// against currentReportTask below.
		final Thread task = Thread.currentThread();
		editor.runOnUiThread(new Runnable() {
			public void run() {
				// A result from a replaced task is dropped without touching the field.
				if (currentReportTask != task)
					return;
				// A cancelled current task is cleared, so no result counts until the next
				// loadReportAdmin.
				if (currentReportTask == null
						|| currentReportTask.isCancelled()) {
					currentReportTask = null;
					return;
				}
				if (result == null) {
					return;
				}
				
				try {
					// The last argument is true unless CompanionUtils.USE_PROD is set.
					tempReport = new Report(result, null, "", !CompanionUtils.USE_PROD);
					DataUtils.tempReport = tempReport;
					int count = DataUtils.tempReport.edgeReport.LoanProducts.size();
					
					// Copies product names from the report into the spinner entries without
					// passing the array's end; slot 0 keeps Current or Highest. Example: three
					// report products and a four-entry array fill slots 1 to 3.
					for (int i = 0; i < count && i + 1 < productSelectionArray.length; i++)
					{
						productSelectionArray[i + 1] = DataUtils.tempReport.edgeReport.LoanProducts.get(i).Name;
					}			
					setupDTInLTVData();
				} catch (Exception ex) {
					Log.d("AnalysisFrag", "Error in getting report");
					ex.printStackTrace();
					// Already on the UI thread, so runOnUiThread shows the toast at once.
					editor.runOnUiThread(new Runnable() {
						public void run() {
							EdgeUtils.DisplayGenericToast(editor, "Oops. Loading the report has issues.",
									Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
						}
					});
				}	
				
			    // If the Report constructor threw, tempReport is still null from loadReportAdmin,
			    // drawing stops here and currentReportTask stays set.
			    if (tempReport == null || tempReport.edgeReport == null)
			    	return;
			    
			    // graphType chooses what is redrawn. 6 redraws only the short term graph and 7
			    // only the long term graph, as set by the chart option radio groups. Any other
			    // value, including the initial -1, redraws all three graphs. The value is reset
			    // after drawing, so later reloads redraw all three graphs.
			    switch (graphType)
			    {
			    	case 6:
			    		setupGraph(rootView, shortTermGraph, 6, selectedReport);
			    		if (rbPrincipalPaid.isChecked())
			    		{
			    			rbPrincipalPaid.setChecked(true);
			    		}
			    		else if (rbNetWorth.isChecked())
			    		{
			    			rbNetWorth.setChecked(true);
			    		}
			    		else if (rbInterestMI.isChecked())
			    		{
			    			rbInterestMI.setChecked(true);
			    		}			    		
			    		break;
			    	case 7:
			    		setupGraph(rootView, longTermGraph, 7, selectedReport);
			    		if (rbPrincipalPaid.isChecked())
			    		{
			    			rbPrincipalPaid.setChecked(true);
			    		}
			    		else if (rbNetWorth.isChecked())
			    		{
			    			rbNetWorth.setChecked(true);
			    		}
			    		else if (rbInterestMI.isChecked())
			    		{
			    			rbInterestMI.setChecked(true);
			    		}			    		
			    		break;
			    	default:
			    		setupGraph(rootView, monthlyGraph, 5, selectedReport);
			    		setupGraph(rootView, shortTermGraph, 6, selectedReport);
			    		setupGraph(rootView, longTermGraph, 7, selectedReport);
			    		break;
			    }
			    graphType = -1;
				setupDTInLTVData();
				if (currentReportTask == task)
					currentReportTask = null;
			}
		});
	}

	private void setupGraph(View root, XYPlot plot, int graphType, int reportIndex)
	{
		 // Reads the field into a local; the graphType parameter hides the field of the same name.
		 Report tempReport = this.tempReport;
		 if (tempReport == null || tempReport.edgeReport == null || graphType == -1)
			 return;
		 
		 Analysis analysis = editor.getAnalysis();
		

		// Bars come from the report's products, but nothing is drawn unless the analysis also has
		// loan products.
		if (analysis == null || analysis.loanProducts == null || analysis.loanProducts.size() == 0)
			return;
		 
		 List<com.mirevio.edge.webservices.report.LoanProduct> products = tempReport.edgeReport.LoanProducts;
		 
		 int count = products.size();
		 
		// Report types 1 and 3 share three single-series charts.
		if (reportIndex == 3 || reportIndex == 1)
         {
			switch (graphType)
			{
				case 5:
				{
					String title = "Monthly Savings";
					List<Number> data = new ArrayList<Number>();
					String[] labels = new String[count];
					for (int i = 0; i < count; i++)
					{
						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
						String val = "";
						
						// Within each case these checks reduce to the case's own value: case 5
						// plots InitialSavings, case 6 MidTermSavings and case 7 LongTermNetWorth.
						if (graphType == 7)
						{
							val = p.LongTermNetWorth;
						}
						else if (graphType == 6)
						{
							val = p.MidTermSavings;
						}
						else if (graphType == 5)
						{
							val = p.InitialSavings;
						}					
						
						// A value that does not parse makes Double.valueOf throw
						// NumberFormatException out of setupGraph.
						data.add(Double.valueOf(EdgeUtils.stripFormatting(val)));
						labels[i] = p.Name;
					}
																
					int color = Color.parseColor("#2A86BD");
					
					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
				}
				break;
				case 6:
				{
					String title = "Short Term Interest Savings";
					List<Number> data = new ArrayList<Number>();
					String[] labels = new String[count];
					for (int i = 0; i < count; i++)
					{
						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
						String val = "";
						
						if (graphType == 7)
						{
							val = p.LongTermNetWorth;
						}
						else if (graphType == 6)
						{
							val = p.MidTermSavings;
						}
						else if (graphType == 5)
						{
							val = p.InitialSavings;
						}					
						
						data.add(Double.valueOf(EdgeUtils.stripFormatting(val)));
						labels[i] = p.Name;
					}
																
					int color = Color.parseColor("#F39A32");
					
					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
				}
				break;
				case 7:
				{
					String title = "Long-Term Total Net Worth";
					List<Number> data = new ArrayList<Number>();
					String[] labels = new String[count];
					for (int i = 0; i < count; i++)
					{
						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
						String val = "";
						
						if (graphType == 7)
						{
							val = p.LongTermNetWorth;
						}
						else if (graphType == 6)
						{
							val = p.MidTermSavings;
						}
						else if (graphType == 5)
						{
							val = p.InitialSavings;
						}					
						
						data.add(Double.valueOf(EdgeUtils.stripFormatting(val)));
						labels[i] = p.Name;
					}
																
					int color = Color.parseColor("#7CB42B");
					
					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
				}
				break;				
			}
        	 
         }
		else if (reportIndex == 2) //  renter
    	{
			switch (graphType)
			{
				case 5:
				{
					String title = "Net Monthly Payments";
					List<Number> data = new ArrayList<Number>();
					String[] labels = new String[count];
					for (int i = 0; i < count; i++)
					{
						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
						data.add(Double.valueOf(EdgeUtils.stripFormatting(p.NetMonthlyPayment)));
						labels[i] = p.Name;
					}
																
					int color = Color.parseColor("#2A86BD");
					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
				}
				break;
    			case 6:
    			{
    				// The chart type comes from the loaded report and also replaces
    				// gMidTermChartType, the value saveData compares against.
    				gMidTermChartType = tempReport.edgeReport.MidTermChartType;
    				String title = "";
    				int color = Color.parseColor("#F39A32");
    				switch (gMidTermChartType)
    				{
    					// Example: ShortTermMonths 60 with type 0 gives Rent vs Principal Paid, a
    					// line break, then in 60 months; types 1 and 2 use a space instead, and
    					// any other type leaves the title empty.
    					case 0: title = "Rent vs Principal Paid" + "\n" + "in " + tempReport.edgeReport.ShortTermMonths + " " + "months";break;
    					case 1:title = "Rent vs Tax Benefit Paid" + " " + "in " + tempReport.edgeReport.ShortTermMonths + " " + "months";break;
    					case 2: title = "Tax Benefit Analysis" + " " + "in " + tempReport.edgeReport.ShortTermMonths + " " + "months";break;
    				}
    				
    				List<Number> data = new ArrayList<Number>();
    				String[] labels = new String[count];
    				for (int i = 0; i < count; i++)
    				{
    					com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
    					data.add(Double.valueOf(EdgeUtils.stripFormatting(p.GraphShort)));
    					labels[i] = p.Name;
    				}
    																
    				MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
    				// Only types 0 and 1 highlight the first bar here; the long-term chart below
    				// always does.
    				if (gMidTermChartType == 1 || gMidTermChartType == 0)
    				{
	    				MCBarChartFactory.MCBarRenderer renderer = (MCBarChartFactory.MCBarRenderer)plot.getRenderer(MCBarChartFactory.MCBarRenderer.class);
	    				
	    				// first bar is drawn in red
	    				renderer.setSpecialFormatter(new MCBarChartFactory.MCBarRenderer.SpecialFormatter() {
							
							@Override
							public MCBarChartFactory.MCBarFormatter getFormatter(int index,
									XYSeries series, MCBarChartFactory.MCBarFormatter defaultFormatter) {
								if (index == 0)
									return MCBarChartFactory.getBarFormatter(Color.parseColor("#CA2D1B"));
								else
									return defaultFormatter;
							}
						});
    				}
    				
    			}
    			break;
				case 7:
				{
					// Type 0, or any value other than 1 and 2, keeps the Principal Paid title.
					gLongTermChartType = tempReport.edgeReport.LongTermChartType;
					String title = "Long-Term Total Principal Paid";
					switch (gLongTermChartType)
					{
						case 1: title = "Long-Term Total Net Worth";break;
						case 2: title = "Long-Term Total Interest and MI Paid";break;
					}
					
					List<Number> data = new ArrayList<Number>();
					String[] labels = new String[count];
					for (int i = 0; i < count; i++)
					{
						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
						data.add(Double.valueOf(EdgeUtils.stripFormatting(p.GraphLong)));
						labels[i] = p.Name;
					}
																
					int color = Color.parseColor("#7CB42B");
					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
					
					MCBarChartFactory.MCBarRenderer renderer = (MCBarChartFactory.MCBarRenderer)plot.getRenderer(MCBarChartFactory.MCBarRenderer.class);
					
					// first bar is drawn in red
					renderer.setSpecialFormatter(new MCBarChartFactory.MCBarRenderer.SpecialFormatter() {
						
						@Override
						public MCBarChartFactory.MCBarFormatter getFormatter(int index,
								XYSeries series, MCBarChartFactory.MCBarFormatter defaultFormatter) {
							if (index == 0)
								return MCBarChartFactory.getBarFormatter(Color.parseColor("#CA2D1B"));
							else
								return defaultFormatter;
						}
					});
				}
				break;				
			}	    		
    	}
         else if (reportIndex == 0)
         {
    		// Report type 0 draws its monthly chart from InitialSavings and its short-term chart
    		// from MidTermSavings.
    		switch (graphType)
    		{
    			case 6:
    			{
    				List<Number> data = new ArrayList<Number>();
    				String title = DataUtils.getInstance().getMenuLabelSavingsOver60Months();
    				String[] labels = new String[count];
    				for (int i = 0; i < count; i++)
    				{
    					com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
    					data.add(Double.valueOf(EdgeUtils.stripFormatting(p.MidTermSavings)));
    					labels[i] = p.Name;
    				}
    				
    				int color = Color.parseColor("#F39A32");
    				MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);
    			}
    			break;
    			case 7:
    			{
    				// Integer years: 180 months give 15, used in the principal title.
    				int mTermYears = (tempReport.edgeReport.LongTermMonths.intValue() / 12);
    				gLongTermChartType = tempReport.edgeReport.LongTermChartType;
    				
    				// Type 1, or any type other than 0 and 2, draws two series per product, Assets
    				// from LongTermNetWorth and Equity from LongTermEquity, with a legend.
    				if (gLongTermChartType != 2 && gLongTermChartType != 0)
    				{
    					List<List<Number>> data = new ArrayList<List<Number>>();
    					String[] legends = new String[] { "Assets", "Equity"};
    					data.add(new ArrayList<Number>());
    					data.add(new ArrayList<Number>());
    					String[] labels = new String[count];
    					for (int i = 0; i < count; i++)
    					{
    						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
    						data.get(0).add(Double.valueOf(EdgeUtils.stripFormatting(p.LongTermNetWorth)));
    						data.get(1).add(Double.valueOf(EdgeUtils.stripFormatting(p.LongTermEquity)));
    						labels[i] = p.Name;
    					}
																	
    					int[] colors = new int[] { Color.parseColor("#852724"), Color.parseColor("#7CB42B")};
    					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), legends, labels, data, colors, true);    					
    				}
    				else
    				{
    					String title;
    					List<Number> data = new ArrayList<Number>();
    					String[] labels = new String[count];
    					for (int i = 0; i < count; i++)
    					{
    						com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
    						
    						String val = "";
    						
    						// Type 2 plots interest and MI, type 0 plots principal.
    						if (gLongTermChartType == 2)
    						{
    							val = p.LongTermIntAndMI;
    						}
    						else
    						{
    							val = p.LongTermPrinciple;	
    						}	    						
    						
    						data.add(Double.valueOf(EdgeUtils.stripFormatting(val)));
    						labels[i] = p.Name;
    					}
    					/* for principal saved over years for 0*/
    					int tempScheduleSummary = gLongTermChartType;
    					/* MI/Interest paid label for 2*/
    					if(tempScheduleSummary == 2)
    						title = DataUtils.getInstance().getMenuLabelInMIPaid15Years();
    					else		
							title = "Principal Paid Over " + mTermYears + " Years";
    					
    					
    					int color = Color.parseColor("#7CB42B");
    					MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), title, labels, data, color, true);    					
    				}
    			}
    			break;				
    			case 5:
    			{
    				List<Number> data = new ArrayList<Number>();
    				String[] labels = new String[count];
    				for (int i = 0; i < count; i++)
    				{
    					com.mirevio.edge.webservices.report.LoanProduct p = products.get(i);
    					labels[i] = p.Name;
    					data.add(Double.valueOf(EdgeUtils.stripFormatting(p.InitialSavings)));
    				}
																
    				int color = Color.parseColor("#2A86BD");
    				
    				MCBarChartFactory.createAnalysisBarChart(plot, getActivity(), DataUtils.getInstance().getMenuLabelInitialSavingsLabel(), labels, data, color, true);
    			}
    			break;				
    		}    		 
         }
    		
		// Runs after every branch, including when no case matched and the plot was not rebuilt.
		plot.redraw();	
	}

	/**
	 * Always true, whatever isDirty holds.
	 */
	@Override
	protected boolean needsSaving() {
		return true;
	}
}
