/*
 * Shows one loan product's reinvestment figures from a server report and writes the user's edits
 * back into the analysis loans. onCreateView picks the product index. setUpLoanProduct binds loan1
 * and loan2 from the analysis. The report comes either from the shared DataUtils.tempReport cache
 * or from loadReportAdmin, whose reply reaches handleReport and is drawn by setupUI and then
 * setInfoFromReports. Leaving an editable payment, balance or rate field, or pressing Enter in it,
 * runs saveData2, which copies every field into loan1/loan2, syncs through the host activity and
 * reloads the report when something changed. pendingReportLoads and isRefresh decide which replies
 * get drawn.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.util.List;

/**
 * editor, currencyWatcher, percentWatcher, setEditTextEnabled and init are not declared here, so
 * they are inherited from ReportEditorBaseFragment. This class relies on editor for the analysis,
 * the contact, the fragment manager and the UI thread.
 */
public class ReinvestmentStrategyFragment extends ReportEditorBaseFragment {
	private static final String LOG_TAG = "ReinvestmentStrategy";

    /**
     * Position of the shown product in the report's LoanProducts list. setUpLoanProduct maps the
     * same number onto analysis.loanProducts with an offset, so one value addresses both lists.
     */
    private int productIndex = 0;

    /**
     * One key for three uses: the saved instance state, this fragment's own arguments, and the
     * arguments handed to ReinvestmentPaymentScheduleFragment.
     */
    public static final String PRODUCT_INDEX = "ProductIndex";
    public static final String POSITION_INDEX = "PositionIndex";

    private TextView labelSavingsYears = null, labelInvestmentYears = null, labelAccumulationYears = null;
    RadioButton lien_1st = null, lien_2nd = null;
	private LinearLayout lien1_ARM_layout = null, lien2_ARM_layout = null;

	/**
	 * Last parsed report drawn by this screen. handleReport also stores it in
	 * DataUtils.tempReport, so a later onCreateView or setProductIndex can draw from the cache
	 * without a network load.
	 */
	public Report tempReport = null;

    // edit text:
    private EditText
            lien1_amtFinanced, lien1_interestRate, lien1_piti, lien1_freedomPoint, lien1_miCutOff, lien1_loanBal15Yrs, lien1_reductionPmt,
            lien2_amtFinanced, lien2_interestRate, lien2_piti, lien2_freedomPoint, lien2_miCutOff, lien2_loanBal15Yrs, lien2_reductionPmt,
            savingsBal, cashToClose, savingsStart, savingsRate, savings15yrs,
            investment15Yrs, accumulation15Yrs,
            monthlySavings, savingsPmt, investmentBal, ROR, investmentPmt;
    private TextView productName = null;
    private LinearLayout lien_position_2_label = null;

    private TextView Lien1LoanBalanceName = null;
    private TextView Lien2LoanBalanceName = null;

    private CheckBox cbPayoff1st;
	private CheckBox lien1_adjustWithARM, lien2_adjustWithARM;

    // end edit text:

    private ProgressDialog currentProgressDialog = null;

    /**
     * Most recently started load. handleReport applies a reply only while this is non-null and not
     * cancelled, and clears it once a reply has been handled.
     */
    private ReportLoadTask currentReportTask = null;

    /**
     * Count of loads started but not yet answered. Each loadReportAdmin call raises it by one and
     * each reply lowers it by one. Only the reply that brings it back to zero is applied.
     */
    private int pendingReportLoads = 0;

    /**
     * Report row currently drawn by setupUI, chosen by productIndex.
     */
    LoanProduct loanProduct = null;
    /**
     * True only when the editor reports a current mortgage and the analysis is not free. While
     * true, product index 0 means the existing loans rather than an entry of
     * analysis.loanProducts.
     */
    private boolean bHasCurrentMortgage=false;

    /**
     * Set when a field value differs from the loan, or when an ARM or payoff checkbox is toggled.
     * saveData syncs when it is set, and saveData2 reloads and then clears it.
     */
    boolean isDirty = false;

    /**
     * Copied from clientAnalysis.isFree in onCreateView. When true, a current mortgage is ignored
     * for indexing.
     */
    private boolean bIsFree = false;

    public static final String REINVESTMENT_PAYMENT_SCHEDULE_TYPE = "ReinvestmentPaymentSchedule";

    /**
     * Schedule kinds passed under REINVESTMENT_PAYMENT_SCHEDULE_TYPE to
     * ReinvestmentPaymentScheduleFragment. Reduction uses a lien position; savings and investment
     * always pass position 0.
     */
    public static final int REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE = 1;
    public static final int REINVESTMENT_SAVINGS_PAYMENT_SCHEDULE = 2;
    public static final int REINVESTMENT_INVESTMENT_PAYMENT_SCHEDULE = 3;

    /**
     * Argument key and values telling the schedule fragment which lien a reduction schedule
     * belongs to.
     */
    public static final String LIEN_POSITION = "LienPosition";
    public static final int LIEN1_POSITION_INDEX = 0;
    public static final int LIEN2_POSITION_INDEX = 1;

    /**
     * Loan objects taken from the analysis by setUpLoanProduct. saveData writes the edited values
     * straight into them before syncing. Savings and investment values are kept on loan1 only.
     */
    Loan loan1,loan2;

    Button btnCustomReductionPayment1 = null;
    Button btnCustomReductionPayment2 = null;

    /**
     * When false, the next applied report reply updates the cache without redrawing, and this flag
     * is then set back to true. setProductIndex clears it so that a reload started by saving the
     * old product does not redraw over the new one.
     */
    boolean isRefresh = true;

	/**
	 * Only productIndex survives recreation. The report is taken again from DataUtils.tempReport
	 * or loaded anew.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(PRODUCT_INDEX, productIndex);
	}

	/**
	 * Builds the screen. It binds the views, picks the product, binds the loans, and then draws
	 * from the cached report or starts a load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_reinvestment_strategy, container, false);
		
		init();

        final Analysis analysis = editor.getAnalysis();
        // Without an analysis the bare layout is returned: no view is bound and no load is
        // started.
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

		// Restore saved state
		Bundle args = getArguments();
		// Saved state takes precedence over the arguments. Both default to product 0.
		if (savedInstanceState != null) {
            productIndex = savedInstanceState.getInt(PRODUCT_INDEX, 0);
		} else if (args != null) {
            productIndex = args.getInt(PRODUCT_INDEX, 0);
		}

        if(analysis.clientAnalysis != null) {
            bIsFree = analysis.clientAnalysis.isFree;
        }
		
		// setupUIelements already starts a load at its end. When there is no cached report, the
		// call below starts a second one. pendingReportLoads then reaches 2, so the first reply is
		// skipped and only the second is drawn.
		setupUIelements(rootView);
        // Must run before setupUI, because setupUI reads loan1.loanType and loan2.loanType and its
        // field listeners compare against these loans.
        setUpLoanProduct();

    	// A cached report is drawn at once. Note the load from setupUIelements is still pending
    	// and will redraw when it answers.
    	if (DataUtils.tempReport == null)
    		loadReportAdmin(editor.getContact().analysis.analysisId, 0);
    	else {
    		tempReport = DataUtils.tempReport;
			setupUI();
    	}

		return rootView;
	}

    /**
     * Switches the screen to another product. Pending edits are saved against the product being
     * left, then loan1/loan2 are rebound and the new product is drawn.
     */
    public void setProductIndex(int nProdIndex) {
		isRefresh = false;
        // Runs while loan1/loan2 still point at the old product, so its edits land there. With
        // isRefresh false, a reload started here refreshes the cache without redrawing.
        saveData2();
        productIndex = nProdIndex;
        setUpLoanProduct();
        // Without a cache this starts its own load with redrawing on. If saveData2 also started a
        // load, the counter leaves only the later reply to be drawn.
        if (DataUtils.tempReport == null) {
            isRefresh = true;
            loadReportAdmin(editor.getContact().analysis.analysisId, 0);
        } else {
            tempReport = DataUtils.tempReport;
            setupUI();
        }
    }

    /**
     * Binds loan1 and loan2 for productIndex. It returns without touching them when the analysis
     * has no loan products.
     */
    private void setUpLoanProduct() {
        final Analysis analysis = editor.getContact().analysis;
        if (analysis == null || analysis.loanProducts == null || analysis.loanProducts.size() <= 0)
            return;

        bHasCurrentMortgage = editor.hasCurrentMortgage() && !bIsFree;
        int _nProdIndex = productIndex;

        // With a current mortgage, product 0 is the existing first and second loans from
        // clientAnalysis.
        if(bHasCurrentMortgage && productIndex == 0) {
            loan1 = analysis.clientAnalysis.existingFirst;
            loan2 = analysis.clientAnalysis.existingSecond;
        }
        else {
            // the analysis list has no entry for the current mortgage, so shift the index back
            if (!bHasCurrentMortgage && productIndex != analysis.loanProducts.size()) {
            } else {
                // Reached when there is a current mortgage and productIndex is above 0, or when
                // there is none and productIndex equals the list size. For example, with a
                // mortgage and 3 products, index 2 reads loanProducts.get(1). Without a mortgage,
                // index 3 of 3 reads get(2), while index 1 reads get(1) unchanged.
                _nProdIndex--;
            }
            // firstTd becomes loan1 and secondTd becomes loan2. Either may be null when the
            // product has no such lien.
            loan1 = analysis.loanProducts.get(_nProdIndex).firstTd;
            loan2 = analysis.loanProducts.get(_nProdIndex).secondTd;
        }

    }

	/**
	 * Looks up every view, wires the four schedule buttons and the Done button, then starts a
	 * report load.
	 */
	private void setupUIelements(View rootView) {

        lien1_amtFinanced = (EditText) rootView.findViewById(R.id.lien1_amt_financed);
        lien1_interestRate = (EditText) rootView.findViewById(R.id.lien1_interest_rate);
        lien1_piti = (EditText) rootView.findViewById(R.id.lien1_piti);
        lien1_freedomPoint = (EditText) rootView.findViewById(R.id.lien1_freedom_pt);
        lien1_miCutOff = (EditText) rootView.findViewById(R.id.lien1_mi_cut_off);
        lien1_loanBal15Yrs = (EditText) rootView.findViewById(R.id.lien1_loan_bal_15yrs);

        lien_position_2_label = (LinearLayout) rootView.findViewById(R.id.lien_position_2_label);
        lien2_amtFinanced = (EditText) rootView.findViewById(R.id.lien2_amt_financed);
        lien2_interestRate = (EditText) rootView.findViewById(R.id.lien2_interest_rate);
        lien2_piti = (EditText) rootView.findViewById(R.id.lien2_piti);
        lien2_freedomPoint = (EditText) rootView.findViewById(R.id.lien2_freedom_pt);
        lien2_miCutOff = (EditText) rootView.findViewById(R.id.lien2_mi_cut_off);
        lien2_loanBal15Yrs = (EditText) rootView.findViewById(R.id.lien2_loan_bal_15yrs);

        savingsBal = (EditText) rootView.findViewById(R.id.savings_bal);
		cashToClose = (EditText) rootView.findViewById(R.id.cash_to_close);
		savingsStart = (EditText) rootView.findViewById(R.id.savings_start);
		savingsRate = (EditText) rootView.findViewById(R.id.savings_rate);
		savings15yrs = (EditText) rootView.findViewById(R.id.savings_15yrs);
		investment15Yrs = (EditText) rootView.findViewById(R.id.investment_15yrs);
		accumulation15Yrs = (EditText) rootView.findViewById(R.id.accumulation_15ys);

        lien1_reductionPmt = (EditText) rootView.findViewById(R.id.lien1_reduction_pmt);
        lien2_reductionPmt = (EditText) rootView.findViewById(R.id.lien2_reduction_pmt);

        savingsPmt = (EditText) rootView.findViewById(R.id.savings_pmt);
        investmentBal = (EditText) rootView.findViewById(R.id.investment_bal);
        ROR = (EditText) rootView.findViewById(R.id.ror);
		investmentPmt = (EditText) rootView.findViewById(R.id.investment_pmt);

        productName = (TextView) rootView.findViewById(R.id.product_name);
        monthlySavings = (EditText) rootView.findViewById(R.id.monthly_savings);

        Lien1LoanBalanceName = (TextView) rootView.findViewById(R.id.label_lien1_loan_bal_yrs);
        Lien2LoanBalanceName = (TextView) rootView.findViewById(R.id.label_lien2_loan_bal_yrs);

        labelSavingsYears = (TextView) rootView.findViewById(R.id.label_savings_years);
        labelInvestmentYears = (TextView) rootView.findViewById(R.id.label_investment_years);
        labelAccumulationYears = (TextView) rootView.findViewById(R.id.label_accumulation_years);

		lien1_ARM_layout = (LinearLayout) rootView.findViewById(R.id.lien1_ARM_layout);
        lien1_adjustWithARM = (CheckBox) rootView.findViewById(R.id.lien1_adjust_with_arm);

        lien2_ARM_layout = (LinearLayout) rootView.findViewById(R.id.lien2_ARM_layout);
        lien2_adjustWithARM = (CheckBox) rootView.findViewById(R.id.lien2_adjust_with_arm);

        cbPayoff1st = (CheckBox) rootView.findViewById(R.id.payoff_1st);


        btnCustomReductionPayment1 = (Button) rootView.findViewById(R.id.lien1_custom_reduction_pmt);
        btnCustomReductionPayment2 = (Button) rootView.findViewById(R.id.lien2_custom_reduction_pmt);
        Button btnCustomSavingsPayment = (Button) rootView.findViewById(R.id.custom_savings_pmt);
        Button btnCustomInvestmentPayment = (Button) rootView.findViewById(R.id.custom_investment_pmt);
        Button btnReinvDone = (Button) rootView.findViewById(R.id.btn_done);

        // Each schedule button passes the report index productIndex, the schedule kind and the
        // lien position to toReinvestmentPaymentSchedule.
        btnCustomReductionPayment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReinvestmentPaymentSchedule(productIndex,REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE,LIEN1_POSITION_INDEX);
            }
        });

        btnCustomReductionPayment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReinvestmentPaymentSchedule(productIndex,REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE,LIEN2_POSITION_INDEX);
            }
        });

        btnCustomSavingsPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReinvestmentPaymentSchedule(productIndex,REINVESTMENT_SAVINGS_PAYMENT_SCHEDULE,0);
            }
        });


        btnCustomInvestmentPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReinvestmentPaymentSchedule(productIndex,REINVESTMENT_INVESTMENT_PAYMENT_SCHEDULE,0);
            }
        });

        // Done saves the fields, which syncs if anything is dirty, and then swaps this screen for
        // AnalysisFragment.
        btnReinvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment newFragment = new AnalysisFragment();
				Bundle nextArguments = new Bundle();
				nextArguments.putBoolean("LoanIsFinalStep", false);
				newFragment.setArguments(nextArguments);
				// Uses remove plus add without a back stack entry, so pressing back from
				// AnalysisFragment does not return here.
				fragmentManager.beginTransaction().remove(ReinvestmentStrategyFragment.this).add(R.id.testtab_container, newFragment).commit();
            }
        });

        // Reports are loaded with report type 0 in every call of this class.
        loadReportAdmin(editor.getContact().analysis.analysisId, 0);
	}

	/**
	 * Fills every field from the report row at productIndex and attaches the listeners that save
	 * edits. It returns silently when the report, its edgeReport, the analysis products or the
	 * report products are missing.
	 */
	private void setupUI() {
		if (tempReport == null || tempReport.edgeReport == null)
			return;
		
		final Analysis analysis = editor.getAnalysis();
		 if (analysis == null || analysis.loanProducts == null || analysis.loanProducts.size() <= 0)
		 	return;
		 
		List<LoanProduct> reportProducts = tempReport.edgeReport.LoanProducts;
		if (reportProducts.size() <= 0)
			return;

        // Always true after the check above. Reaching this block means the analysis has loan
        // products.
        if (analysis != null && analysis.loanProducts != null &&
                analysis.loanProducts.size() > 0) {
        	
    		bHasCurrentMortgage = editor.hasCurrentMortgage() && !bIsFree;

            // The report list is indexed by productIndex directly, with no offset.
            // setUpLoanProduct applies an offset to analysis.loanProducts instead.
            loanProduct = reportProducts.get(productIndex);
            productName.setText(loanProduct.Name.toString());
            // Integer division: 180 months gives 15, and 174 months gives 14. This figure drives
            // all five long-term labels.
            int years = (tempReport.edgeReport.LongTermMonths / 12);
            Lien1LoanBalanceName.setText("Loan Bal. " + years + " yrs:");
            Lien2LoanBalanceName.setText("Loan Bal. " + years + " yrs:");
            labelSavingsYears.setText("Savings " + years + " yrs:");
            labelInvestmentYears.setText("Investment " + years + " yrs:");
            labelAccumulationYears.setText("Accumulation " + years + " yrs:");

            // Each numeric text from the report goes through EdgeUtils.removeNonDoubles before
            // Double.parseDouble. The currency watcher then formats the value for display.
            String valStr = loanProduct.InitialSavings.toString();
            valStr = EdgeUtils.removeNonDoubles(valStr);
            monthlySavings.setText(currencyWatcher.format(Double.parseDouble(valStr)));

            double lien1_amtFinanced = 0, lien2_amtFinanced = 0;
            // Both loan amounts default to 0 when the text is empty or "NA". lien2_amtFinanced
            // later decides whether the second lien is shown.
            if(loanProduct.LoanAmount != null && loanProduct.LoanAmount.length() > 0&& !loanProduct.LoanAmount.toString().equalsIgnoreCase("NA")) {
                valStr = loanProduct.LoanAmount.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                lien1_amtFinanced = Double.parseDouble(valStr);
            }
            if(loanProduct.LoanAmount2 != null && loanProduct.LoanAmount2.length() > 0&& !loanProduct.LoanAmount2.toString().equalsIgnoreCase("NA")) {
                valStr = loanProduct.LoanAmount2.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                lien2_amtFinanced = Double.parseDouble(valStr);
            }

            // Lien 1
            this.lien1_amtFinanced.setText(currencyWatcher.format(lien1_amtFinanced));
            // The rate text loses its % signs and commas, is parsed and formatted with
            // percentWatcher, and then gets "%" appended.
            this.lien1_interestRate.setText(percentWatcher.format(Double.parseDouble(loanProduct.InterestRate1.toString().replaceAll("[\\%,]", "")) ) + "%");
            this.lien1_piti.setText(currencyWatcher.format(Double.parseDouble(loanProduct.PAndI1.toString().replaceAll("[\\$*,]", "") )));

            // Freedom point and MI cut-off are shown exactly as the report sends them, without
            // parsing.
            this.lien1_freedomPoint.setText(loanProduct.FreedomPoint1.toString());
            this.lien1_miCutOff.setText(loanProduct.MiCutOff.toString());

            valStr = loanProduct.LongTermFirstBalance.toString();
            valStr = EdgeUtils.removeNonDoubles(valStr);
            this.lien1_loanBal15Yrs.setText(currencyWatcher.format(Double.parseDouble(valStr)));

            // The first-lien schedule button is enabled and its text made black on every draw.
            btnCustomReductionPayment1.setEnabled(true);
            btnCustomReductionPayment1.setTextColor(Color.parseColor("#000000"));

            // A numeric reduction payment is shown formatted and is editable. The text "Custom"
            // (any case) or an empty value is shown as is and the field is disabled. Both saveData
            // and the listeners skip that text.
            if(loanProduct.ReductionPayment != null && loanProduct.ReductionPayment.length() > 0 && !loanProduct.ReductionPayment.toString().equalsIgnoreCase("Custom")) {
                valStr = loanProduct.ReductionPayment.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                this.lien1_reductionPmt.setText(currencyWatcher.format(Double.parseDouble(valStr)));
                this.lien1_reductionPmt.addTextChangedListener(currencyWatcher);
                setEditTextEnabled(this.lien1_reductionPmt, true);
            } else {
                this.lien1_reductionPmt.setText(loanProduct.ReductionPayment.toString());
                setEditTextEnabled(this.lien1_reductionPmt, false);
            }

            // Fires on gaining as well as losing focus. It saves only when the parsed text differs
            // from loan1.reductionPayment, then hides the keyboard and runs saveData2, which may
            // reload the report.
            this.lien1_reductionPmt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String valStr = ReinvestmentStrategyFragment.this.lien1_reductionPmt.getText().toString();
                    valStr = EdgeUtils.removeNonDoubles(valStr);
                    if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                            Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.reductionPayment) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.lien1_reductionPmt.getWindowToken(), 0);
                        saveData2();
                    }
                }
            });
            // Handles Enter and DPAD centre on key down by running the same check as the focus
            // listener. It consumes the key even when nothing changed, so the field never receives
            // it. All other keys pass through.
            this.lien1_reductionPmt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                        String valStr = ReinvestmentStrategyFragment.this.lien1_reductionPmt.getText().toString();
                        valStr = EdgeUtils.removeNonDoubles(valStr);
                        if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                                Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.reductionPayment) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.lien1_reductionPmt.getWindowToken(), 0);
                            saveData2();
                        }

                        return true;
                    } else
                        return false;
                }
            });

            // Loan type 1 shows the ARM option and preloads the box from the loan. Any other type
            // hides it.
            if(loan1.loanType == 1) {
                this.lien1_ARM_layout.setVisibility(View.VISIBLE);
                this.lien1_adjustWithARM.setChecked(loan1.adjustReductionWithPayments);
                // Toggling only marks the screen dirty. The box state is copied into
                // loan1.adjustReductionWithPayments by the next saveData.
                this.lien1_adjustWithARM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        lien1_adjustWithARM.setChecked(isChecked);
                        isDirty = true;
                    }
                });
            } else
                this.lien1_ARM_layout.setVisibility(View.GONE);

            // Lien 2
            if(lien2_amtFinanced > 0){
                // The second lien is shown only when LoanAmount2 parses above 0. Otherwise,
                // including "NA" or empty, its row label is hidden and its fields keep their
                // earlier text.
                this.lien_position_2_label.setVisibility(View.VISIBLE);
                this.lien2_amtFinanced.setText(currencyWatcher.format(lien2_amtFinanced));
                this.lien2_interestRate.setText(percentWatcher.format(Double.parseDouble(loanProduct.InterestRate2.toString().replaceAll("[\\%,]", "")) ) + "%");
                this.lien2_piti.setText(currencyWatcher.format(Double.parseDouble(loanProduct.PAndI2.toString().replaceAll("[\\$*,]", "") )));

                this.lien2_freedomPoint.setText(loanProduct.FreedomPoint2.toString());
                this.lien2_miCutOff.setText(loanProduct.MiCutOff2.toString());

                valStr = loanProduct.LongTermSecondBalance.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                this.lien2_loanBal15Yrs.setText(currencyWatcher.format(Double.parseDouble(valStr)));

                btnCustomReductionPayment2.setEnabled(true);
                btnCustomReductionPayment2.setTextColor(Color.parseColor("#000000"));

                // Same numeric-versus-"Custom" rule as the first lien, applied to
                // ReductionPayment2.
                if(loanProduct.ReductionPayment2 != null && loanProduct.ReductionPayment2.length() > 0 && !loanProduct.ReductionPayment2.toString().equalsIgnoreCase("Custom")) {
                    valStr = loanProduct.ReductionPayment2.toString();
                    valStr = EdgeUtils.removeNonDoubles(valStr);
                    this.lien2_reductionPmt.setText(currencyWatcher.format(Double.parseDouble(valStr)));
                    this.lien2_reductionPmt.addTextChangedListener(currencyWatcher);
                    setEditTextEnabled(this.lien2_reductionPmt, true);
                } else {
                    this.lien2_reductionPmt.setText(loanProduct.ReductionPayment2.toString());
                    setEditTextEnabled(this.lien2_reductionPmt, false);
                }

                // Compares against loan2.reductionPayment. That is the only second-lien value that
                // saveData writes besides the ARM flag.
                this.lien2_reductionPmt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String valStr = ReinvestmentStrategyFragment.this.lien2_reductionPmt.getText().toString();
                        valStr = EdgeUtils.removeNonDoubles(valStr);
                        if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                                Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan2.reductionPayment) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.lien2_reductionPmt.getWindowToken(), 0);
                            saveData2();
                        }
                    }
                });
                this.lien2_reductionPmt.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                            String valStr = ReinvestmentStrategyFragment.this.lien2_reductionPmt.getText().toString();
                            valStr = EdgeUtils.removeNonDoubles(valStr);
                            if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                                    Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan2.reductionPayment) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.lien2_reductionPmt.getWindowToken(), 0);
                                saveData2();
                            }

                            return true;
                        } else
                            return false;
                    }
                });

                // ARM option for the second lien, shown for loan type 1. Its box is copied by
                // saveData only when loan2 is non-null.
                if(loan2.loanType == 1) {
                    this.lien2_ARM_layout.setVisibility(View.VISIBLE);
                    this.lien2_adjustWithARM.setChecked(loan2.adjustReductionWithPayments);
                    this.lien2_adjustWithARM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            lien2_adjustWithARM.setChecked(isChecked);
                            isDirty = true;
                        }
                    });
                } else
                    this.lien2_ARM_layout.setVisibility(View.GONE);
            }
            else
                this.lien_position_2_label.setVisibility(View.GONE);





            // Each savings figure defaults to 0 when empty or "NA". A value is parsed only when
            // text is present.
            double savingsAmount = 0, cashToClose = 0, savingsStart = 0, savingsRate = 0;
            if(loanProduct.SavingsAmount != null && loanProduct.SavingsAmount.length() > 0&& !loanProduct.SavingsAmount.toString().equalsIgnoreCase("NA")) {
                valStr = loanProduct.SavingsAmount.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                savingsAmount = Double.parseDouble(valStr);
            }
            if(loanProduct.CashToClose != null && loanProduct.CashToClose.length() > 0&& !loanProduct.CashToClose.toString().equalsIgnoreCase("NA")) {
                valStr = loanProduct.CashToClose.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                cashToClose = Double.parseDouble(valStr);
            }
            if(loanProduct.SavingsStart != null && loanProduct.SavingsStart.length() > 0&& !loanProduct.SavingsStart.toString().equalsIgnoreCase("NA")) {
                valStr = loanProduct.SavingsStart.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                savingsStart = Double.parseDouble(valStr);
            }
            // The rate loses only % signs and commas before parsing, not other characters.
            if(loanProduct.SavingsRate != null && loanProduct.SavingsRate.length() > 0&& !loanProduct.SavingsRate.toString().equalsIgnoreCase("NA"))
                savingsRate = Double.parseDouble(loanProduct.SavingsRate.toString().replaceAll("[\\%,]", ""));

            this.savingsBal.setText(currencyWatcher.format(savingsAmount));
            this.cashToClose.setText(currencyWatcher.format(cashToClose));
            this.savingsStart.setText(currencyWatcher.format(savingsStart));
            this.savingsRate.setText(currencyWatcher.format(savingsRate));

            // Savings payment follows the same "Custom" rule as the reduction payments. Its edits
            // are stored on loan1.savingsPayment.
            if(loanProduct.SavingsPayment != null && loanProduct.SavingsPayment.length() > 0 && !loanProduct.SavingsPayment.toString().equalsIgnoreCase("Custom")) {
                valStr = loanProduct.SavingsPayment.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                this.savingsPmt.setText(currencyWatcher.format(Double.parseDouble(valStr)));
                this.savingsPmt.addTextChangedListener(currencyWatcher);
                setEditTextEnabled(this.savingsPmt, true);
            } else {
                this.savingsPmt.setText(loanProduct.SavingsPayment.toString());
                setEditTextEnabled(this.savingsPmt, false);
            }

            // The comparison uses loan1 even when a second lien exists, because savings values
            // live on the first loan only.
            this.savingsPmt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String valStr = ReinvestmentStrategyFragment.this.savingsPmt.getText().toString();
                    valStr = EdgeUtils.removeNonDoubles(valStr);
                    if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                            Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.savingsPayment) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.savingsPmt.getWindowToken(), 0);
                        saveData2();
                    }
                }
            });
            this.savingsPmt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                        String valStr = ReinvestmentStrategyFragment.this.savingsPmt.getText().toString();
                        valStr = EdgeUtils.removeNonDoubles(valStr);
                        if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                                Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.savingsPayment) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.savingsPmt.getWindowToken(), 0);
                            saveData2();
                        }

                        return true;
                    } else
                        return false;
                }
            });

            // An empty accumulation text is shown as the empty string instead of being parsed,
            // which avoids a parse of "". A null value would fail here.
            if(loanProduct.LongTermSavingsAccumulation != null && loanProduct.LongTermSavingsAccumulation.length() > 0 )
                this.savings15yrs.setText(currencyWatcher.format(Double.parseDouble(EdgeUtils.removeNonDoubles(loanProduct.LongTermSavingsAccumulation.toString()))));
            else
                this.savings15yrs.setText(loanProduct.LongTermSavingsAccumulation.toString());

            // Starting investment balance is always editable and has no "Custom" form, so its
            // listeners skip only empty text.
            if(loanProduct.AccumulationStartBalance != null && loanProduct.AccumulationStartBalance.length() > 0 )
                this.investmentBal.setText(currencyWatcher.format(Double.parseDouble(EdgeUtils.removeNonDoubles(loanProduct.AccumulationStartBalance.toString()))));
            else
                this.investmentBal.setText(loanProduct.AccumulationStartBalance.toString());

            // The currency watcher is attached after setText, so the initial value is formatted
            // once above rather than by the watcher.
            this.investmentBal.addTextChangedListener(currencyWatcher);
            // Saves when the parsed balance differs from loan1.accumulationStartBalance. The check
            // and the save path match the reduction payment listener.
            this.investmentBal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String valStr = ReinvestmentStrategyFragment.this.investmentBal.getText().toString();
                    valStr = EdgeUtils.removeNonDoubles(valStr);
                    if (valStr != null && valStr.length() > 0 &&
                            Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.accumulationStartBalance) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.investmentBal.getWindowToken(), 0);
                        saveData2();
                    }
                }
            });
            this.investmentBal.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                        String valStr = ReinvestmentStrategyFragment.this.investmentBal.getText().toString();
                        valStr = EdgeUtils.removeNonDoubles(valStr);
                        if (valStr != null && valStr.length() > 0 &&
                                Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.accumulationStartBalance) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.investmentBal.getWindowToken(), 0);
                            saveData2();
                        }

                        return true;
                    } else
                        return false;
                }
            });

            // The yield is kept as a fraction on the loan but shown as a percent, without the "%"
            // suffix used for interest rates.
            this.ROR.setText(percentWatcher.format(Double.parseDouble(loanProduct.AccumulationYield.toString().replaceAll("[\\%,]", "")) ));
            this.ROR.addTextChangedListener(percentWatcher);
            // The raw field text is parsed without stripping and compared with accumulationYield
            // times 100, so the field must hold a plain number for the comparison to parse.
            this.ROR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String valStr = ReinvestmentStrategyFragment.this.ROR.getText().toString();
                    if (valStr != null && valStr.length() > 0 && Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.accumulationYield*100) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.ROR.getWindowToken(), 0);
                        saveData2();
                    }
                }
            });
            this.ROR.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                        String valStr = ReinvestmentStrategyFragment.this.ROR.getText().toString();
                        if (valStr != null && valStr.length() > 0 &&
                                Double.parseDouble(valStr) != 100.0 * ReinvestmentStrategyFragment.this.loan1.accumulationYield) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.ROR.getWindowToken(), 0);
                            saveData2();
                        }

                        return true;
                    } else
                        return false;
                }
            });

            // The investment payment follows the same numeric-versus-"Custom" rule and is stored
            // on loan1.accumulationPayment.
            if(loanProduct.AccumulationPayment != null && loanProduct.AccumulationPayment.length() > 0 && !loanProduct.AccumulationPayment.toString().equalsIgnoreCase("Custom")) {
                valStr = loanProduct.AccumulationPayment.toString();
                valStr = EdgeUtils.removeNonDoubles(valStr);
                this.investmentPmt.setText(currencyWatcher.format(Double.parseDouble(valStr)));
                this.investmentPmt.addTextChangedListener(currencyWatcher);
                setEditTextEnabled(this.investmentPmt, true);
            } else {
                this.investmentPmt.setText(loanProduct.AccumulationPayment.toString());
                setEditTextEnabled(this.investmentPmt, false);
            }

            this.investmentPmt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String valStr = ReinvestmentStrategyFragment.this.investmentPmt.getText().toString();
                    valStr = EdgeUtils.removeNonDoubles(valStr);
                    if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                            Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.accumulationPayment) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.investmentPmt.getWindowToken(), 0);
                        saveData2();
                    }
                }
            });
            this.investmentPmt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                        String valStr = ReinvestmentStrategyFragment.this.investmentPmt.getText().toString();
                        valStr = EdgeUtils.removeNonDoubles(valStr);
                        if (valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("Custom") &&
                                Double.parseDouble(valStr) != ReinvestmentStrategyFragment.this.loan1.accumulationPayment) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ReinvestmentStrategyFragment.this.investmentPmt.getWindowToken(), 0);
                            saveData2();
                        }

                        return true;
                    } else
                        return false;
                }
            });


            // Long-term investment and total accumulation are shown stripped but not
            // currency-formatted, and no listener saves them.
            this.investment15Yrs.setText(EdgeUtils.removeNonDoubles(loanProduct.LongTermAssetAccumulation.toString()));
            this.accumulation15Yrs.setText(EdgeUtils.removeNonDoubles(loanProduct.LongTermTotalAccumulation.toString()));


            // Checked only when PayoffWithInvestment equals "yes" in any case. The listener below
            // only marks the screen dirty.
            cbPayoff1st.setChecked(loanProduct.PayoffWithInvestment.equalsIgnoreCase("yes")?true:false);
            cbPayoff1st.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    cbPayoff1st.setChecked(isChecked);
                    isDirty = true;
                }
            });
        } // end of if
		
		setInfoFromReports();
	}

    /**
     * Opens the custom payment schedule for one product, schedule kind and lien position, passing
     * all three as arguments.
     */
    private void toReinvestmentPaymentSchedule(int nProdIndex, int nType, int nPosition)
    {
        Fragment reinvPmtSchdlFragment = new ReinvestmentPaymentScheduleFragment();
        Bundle args = new Bundle();
        args.putInt(PRODUCT_INDEX, nProdIndex);
        args.putInt(REINVESTMENT_PAYMENT_SCHEDULE_TYPE, nType);
        args.putInt(LIEN_POSITION, nPosition);

        reinvPmtSchdlFragment.setArguments(args);

        // The schedule is added on top, not swapped in, inside reinvestment_container with a back
        // stack entry. Pressing back removes it and leaves this fragment in place.
        FragmentManager fragmentManager = editor.getSupportFragmentManager();
        //add the detail fragment to the container
        fragmentManager.beginTransaction()
                .add(R.id.reinvestment_container, reinvPmtSchdlFragment)
                .addToBackStack(null)
                .commit();
 }

    /**
     * Saves the fields and, only if something changed, reloads the report so the derived figures
     * reflect the edits. The load starts after saveData has already synced.
     */
    private void saveData2() {
        saveData();
        if(isDirty) {
            // isDirty is cleared only after the load is started, so the next save starts from a
            // clean state.
            loadReportAdmin(editor.getContact().analysis.analysisId, 0);
            isDirty = false;
        }
    }

    /**
     * Copies each editable field into loan1/loan2 and syncs through the host activity when any
     * value changed. It returns without writing when the analysis has no loan products.
     */
    @Override
    protected void saveData() {
        final Analysis analysis = editor.getAnalysis();
        if (analysis == null || analysis.loanProducts == null || analysis.loanProducts.size() <= 0)
            return;
        double valDouble;
        String valStr;

        // Pattern for each field: skip null views, empty text and "custom" in any case, then parse
        // the stripped text. A value is written, and the screen marked dirty, only if it differs
        // from the loan's.
        valStr = lien1_reductionPmt == null ? null : lien1_reductionPmt.getText().toString();
        if(valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("custom")) {
            valDouble = Double.parseDouble(EdgeUtils.removeNonDoubles(valStr));
            if (valDouble != loan1.reductionPayment) {
                loan1.reductionPayment = valDouble;
                isDirty = true;
            }
        }

        valStr = savingsPmt == null ? null : savingsPmt.getText().toString();
        if(valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("custom")) {
            valDouble = Double.parseDouble(EdgeUtils.removeNonDoubles(valStr));
            if (valDouble != loan1.savingsPayment) {
                loan1.savingsPayment = valDouble;
                isDirty = true;
            }
        }

        valStr = investmentBal == null ? null : investmentBal.getText().toString();
        if(valStr != null && valStr.length() > 0) {
            valDouble = Double.parseDouble(EdgeUtils.removeNonDoubles(valStr));
            if (valDouble != loan1.accumulationStartBalance) {
                loan1.accumulationStartBalance = valDouble;
                isDirty = true;
            }
        }
        // The text loses $, €, £, % and commas, is compared with the percent form, and is stored
        // as a fraction. For example, "6.5" is stored as 0.065.
        valStr = ROR == null ? null : ROR.getText().toString();
        if(valStr != null && valStr.length() > 0) {
            valDouble = Double.parseDouble(valStr.replaceAll("[\\$€£%,]", "") );
            if (valDouble != 100*loan1.accumulationYield) {
                loan1.accumulationYield = valDouble/100;
                isDirty = true;
            }
        }
        valStr = investmentPmt == null ? null : investmentPmt.getText().toString();
        if(valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("custom")) {
            valDouble = Double.parseDouble(EdgeUtils.removeNonDoubles(valStr));
            if (valDouble != loan1.accumulationPayment) {
                loan1.accumulationPayment = valDouble;
                isDirty = true;
            }
        }

        // Always overwritten, with false when the box is missing. This assignment does not mark
        // the screen dirty; a change counts only through the checkbox listener.
        loan1.payoffWithInvestment = cbPayoff1st == null ? false : cbPayoff1st.isChecked();

        // ARM flags are copied only for loan type 1. For other types the loan's flag is left
        // untouched.
        if(loan1.loanType == 1) {
            loan1.adjustReductionWithPayments = this.lien1_adjustWithARM.isChecked();
        }

        // The second lien is written only when the product has one, and only its ARM flag and
        // reduction payment are written.
        if(loan2 != null) {
            if(loan2.loanType == 1) {
                loan2.adjustReductionWithPayments = this.lien2_adjustWithARM.isChecked();
            }

            valStr = this.lien2_reductionPmt == null ? null : this.lien2_reductionPmt.getText().toString();
            if(valStr != null && valStr.length() > 0 && !valStr.equalsIgnoreCase("custom")) {
                valDouble = Double.parseDouble(EdgeUtils.removeNonDoubles(valStr));
                if (valDouble != loan2.reductionPayment) {
                    loan2.reductionPayment = valDouble;
                    isDirty = true;
                }
            }
        }
        
        // The cast assumes the host activity is a ReportEditorActivity. isDirty is left set here
        // for saveData2 to act on.
        if(isDirty) {
            ((ReportEditorActivity)getActivity()).saveClientPartnerSync();
        }

    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always returns true, whatever the field state.
     */
    @Override
    protected boolean needsSaving() {
        return true;
    }


    /**
     * Dismisses and forgets the dialog only when it is showing. A dialog that exists but is hidden
     * keeps its reference.
     */
    @Override
    protected void dismissLoading() {
        if( currentProgressDialog != null && currentProgressDialog.isShowing() ) {

            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }

    /**
     * Builds and shows a spinner dialog titled "Please Wait..." through Worker.doWork, storing it
     * in currentProgressDialog so that dismissLoading can close it. A touch outside cancels it.
     */
    void showProgress() {

        Worker.doWork( new Runnable() {
            @Override
            public void run() {
                currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                currentProgressDialog.setMessage("Loading Report");
                currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                currentProgressDialog.setTitle("Please Wait...");
                currentProgressDialog.setIndeterminate(false);
                currentProgressDialog.setCanceledOnTouchOutside(true);

                currentProgressDialog.show();
            } } );
    }


    /**
     * Starts one asynchronous report load with this fragment as the callback. The reply comes back
     * through handleReport.
     */
    public void loadReportAdmin(int analysisId, int reportType) {

        // Cleared before every load.
        DataUtils.mLastUpdateDate = null;

        // Each call replaces currentReportTask, but earlier tasks keep running. Their replies are
        // absorbed by the pendingReportLoads count.
        currentReportTask = new ReportLoadTask(
                analysisId,
                reportType,
                false,
                0,
                true,
                this,
                false);

        // Raised before start so that the matching decrement in handleReport cannot run first.
        pendingReportLoads++;
        currentReportTask.start();
    }

    /**
     * Receives a load's raw reply and handles it on the UI thread. The reply that brings
     * pendingReportLoads to zero is parsed, cached and, if isRefresh is set, drawn.
     */
    @Override
    public void handleReport(final String report) {

        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Results of loads overtaken by a newer one are skipped.
                if (--pendingReportLoads > 0)
                    return;

                // A result is applied only while its task is still current and not cancelled. Once
                // the latest load has answered, the task reference is cleared and the spinner dismissed.
                if ( currentReportTask != null && !currentReportTask.isCancelled() )
                {
                    // A null reply leaves the old report, the cache and currentReportTask as they
                    // were, and only closes the spinner.
                    if ( report == null )
                    {
                        dismissLoading();
                        return;
                    }

                    try
                    {
                        // If parsing throws, the error is logged and the report loaded before is
                        // neither redrawn nor cached again.
                        tempReport = new Report( report, null, "", ! CompanionUtils.USE_PROD );

                        // The cache is updated as soon as parsing succeeds, before the edgeReport
                        // check below.
                        DataUtils.tempReport = ReinvestmentStrategyFragment.this.tempReport;
                    }
                    catch (Exception e)
                    {
                        Log.e(LOG_TAG, "report parse failed", e);
                        dismissLoading();
                        return;
                    }

                    // A report without edgeReport is not drawn, though it has already replaced the
                    // cached one.
                    if ( tempReport == null || tempReport.edgeReport == null )
                    {
                        dismissLoading();
                        return;
                    }

					// A reply with redrawing off only refreshes the cache and turns redrawing back
					// on for later replies.
					if(isRefresh)
						setupUI();
					else
						isRefresh = true;

                    DataUtils.tempReport = tempReport;
                    DataUtils.tempReport.edgeReport = tempReport.edgeReport;
                }

                // Cleared on every path that gets here, including when the task was already null
                // or cancelled.
                currentReportTask = null;

                dismissLoading();

            } } );



    }

    /**
     * Refills the lien-1 P&I, loan amount and interest rate fields from the report row. It runs at
     * the end of setupUI.
     */
    private void setInfoFromReports() {
        List<LoanProduct> reportProducts = tempReport.edgeReport.LoanProducts;
        int size = reportProducts.size();
        LoanProduct loanProduct = null;		// the full product

        if (size > 0) {
            boolean current = (reportProducts.get(0).Name.equalsIgnoreCase("Current"));

        }
        if (reportProducts != null && reportProducts.size() > 0) {

            // A single-row report always uses row 0, whatever productIndex is. Otherwise the row
            // at productIndex is used.
            if (reportProducts.size() == 1)
                loanProduct = reportProducts.get(0);
            else
                loanProduct = reportProducts.get(productIndex);
        }

        if (loanProduct != null) {
            String valStr;

            // An empty Piti is shown as 0. The text otherwise loses $, * and commas before
            // parsing.
            valStr = loanProduct.Piti.isEmpty() ? "0" : loanProduct.Piti;
            lien1_piti.setText(currencyWatcher.format(Double.parseDouble(valStr.replaceAll("[\\$*,]", ""))));

            // An empty or "NA" loan amount is shown as 0, matching the default used in setupUI.
            valStr = loanProduct.LoanAmount.isEmpty() || loanProduct.LoanAmount.equalsIgnoreCase("NA") ? "0" : loanProduct.LoanAmount;
            // Current Loan Amt
            this.lien1_amtFinanced.setText(currencyWatcher.format(Double.parseDouble(EdgeUtils.removeNonDoubles(valStr))));

            // An empty rate is shown as 0%. The text otherwise loses % signs and commas, and "%"
            // is appended after formatting.
            valStr = loanProduct.InterestRate1.isEmpty() ? "0" : loanProduct.InterestRate1;
            // Current Interest Rate:
            this.lien1_interestRate.setText(percentWatcher.format(Double.parseDouble(valStr.replaceAll("[\\%,]", ""))) + "%");
        }

    }


}
