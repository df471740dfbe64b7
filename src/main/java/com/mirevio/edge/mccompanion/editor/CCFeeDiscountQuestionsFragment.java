/*
 * Shows up to ten discount questions from the shared fee-product result in
 * DataUtils.ccFeeProducts, lets the user answer them, and sends the answers in an
 * ApplyDiscountRequest. onCreateView reads the request parameters from the fragment arguments,
 * starts a background report load that returns through handleReport, hides all ten question slots
 * in initializeGUI, and then shows and fills one slot per question in setupListeners. The Next
 * button runs getCCFeeProductResponse, which writes the on-screen answers into the shared question
 * list, sends the request and turns the reply into a discount status code for
 * toCCFeeProductSelection. That dialog's IMPORT button runs getCCFeeDataDetails, which copies the
 * returned fees into the current loan product and swaps in a ClosingCostDetailsFragment. The
 * shared question list is state held in common with the rest of the app: answers are stored
 * straight into its Value fields, and its Name fields are rewritten for the duration of the
 * request.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.FeeProviderAPI.ApplyDiscountRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.net.URLEncoder;
import java.util.List;

public class CCFeeDiscountQuestionsFragment extends ReportEditorBaseFragment
		implements ReportLoadTask.ReportReceiver {
	
	/**
	 * Tag for this class's Log.e messages; the progress-dialog messages use "DataUtils" instead.
	 */
	private static final String LOG_TAG = "CCFeeCustomQuestions";

	private ArrayAdapter<String> questionAdapter1;
	private ArrayAdapter<String> questionAdapter2;
	private ArrayAdapter<String> questionAdapter3;
	private ArrayAdapter<String> questionAdapter4;
	private ArrayAdapter<String> questionAdapter5;
	private ArrayAdapter<String> questionAdapter6;
	private ArrayAdapter<String> questionAdapter7;
	private ArrayAdapter<String> questionAdapter8;
	private ArrayAdapter<String> questionAdapter9;
	private ArrayAdapter<String> questionAdapter10;

	/**
	 * Bound in onCreateView, and only when the client analysis is present.
	 */
	Button btnNext;
	Button btnCancel;

    private boolean isDirty = false;

	/**
	 * Number of question slots the layout provides. Every view array below is sized by it and
	 * initializeGUI walks all of them, so each id array must hold at least this many ids.
	 */
	private int MAXIMUM_CUSTOM_QUESTIONS = 10;

	// Define Array used to set the Question Labels
	int[] cbQuestionLabelArray = { R.id.label_cb_question1,
		R.id.label_cb_question2,
		R.id.label_cb_question3,
		R.id.label_cb_question4,
		R.id.label_cb_question5,
		R.id.label_cb_question6,
		R.id.label_cb_question7,
		R.id.label_cb_question8,
		R.id.label_cb_question9,
		R.id.label_cb_question10 };

	/**
	 * Ids of the label above the text-entry answer of each slot. All the id arrays share one
	 * index, so entry i of each array belongs to question i.
	 */
	int[] etQuestionLabelArray = { R.id.label_et_question1,
		R.id.label_et_question2,
		R.id.label_et_question3,
		R.id.label_et_question4,
		R.id.label_et_question5,
		R.id.label_et_question6,
		R.id.label_et_question7,
		R.id.label_et_question8,
		R.id.label_et_question9,
		R.id.label_et_question10 };

	/**
	 * Ids of the label in each slot's spinner row, resolved in initializeGUI together with the
	 * other slot views.
	 */
	int[] spinnerQuestionLabelArray = { R.id.spinner_question1,
		R.id.spinner_question2,
		R.id.spinner_question3,
		R.id.spinner_question4,
		R.id.spinner_question5,
		R.id.spinner_question6,
		R.id.spinner_question7,
		R.id.spinner_question8,
		R.id.spinner_question9,
		R.id.spinner_question10 };

	/**
	 * Ids of the checkbox row container of each slot, made visible for questions of type Boolean.
	 */
	int[] cbQuestionLayoutArray = { R.id.cb_question1_layout,
		R.id.cb_question2_layout,
		R.id.cb_question3_layout,
		R.id.cb_question4_layout,
		R.id.cb_question5_layout,
		R.id.cb_question6_layout,
		R.id.cb_question7_layout,
		R.id.cb_question8_layout,
		R.id.cb_question9_layout,
		R.id.cb_question10_layout };

	/**
	 * Ids of the text-entry row container, made visible for questions of type Number, Date, Text
	 * and Input.
	 */
	int[] etQuestionLayoutArray = { R.id.et_question1_layout,
		R.id.et_question2_layout,
		R.id.et_question3_layout,
		R.id.et_question4_layout,
		R.id.et_question5_layout,
		R.id.et_question6_layout,
		R.id.et_question7_layout,
		R.id.et_question8_layout,
		R.id.et_question9_layout,
		R.id.et_question10_layout };

	/**
	 * Ids of the containers around the first answer field, which is shown for Number questions.
	 */
	int[] et1AnswerLayoutArray = { R.id.et1_answer1_layout,
		R.id.et1_answer2_layout,
		R.id.et1_answer3_layout,
		R.id.et1_answer4_layout,
		R.id.et1_answer5_layout,
		R.id.et1_answer6_layout,
		R.id.et1_answer7_layout,
		R.id.et1_answer8_layout,
		R.id.et1_answer9_layout,
		R.id.et1_answer10_layout };

	/**
	 * Ids of the containers around the second answer field, which is shown for Date questions.
	 */
	int[] et2AnswerLayoutArray = { R.id.et2_answer1_layout,
		R.id.et2_answer2_layout,
		R.id.et2_answer3_layout,
		R.id.et2_answer4_layout,
		R.id.et2_answer5_layout,
		R.id.et2_answer6_layout,
		R.id.et2_answer7_layout,
		R.id.et2_answer8_layout,
		R.id.et2_answer9_layout,
		R.id.et2_answer10_layout };

	/**
	 * Ids of the containers around the third answer field, which is shown for Text and Input
	 * questions.
	 */
	int[] et3AnswerLayoutArray = { R.id.et3_answer1_layout,
		R.id.et3_answer2_layout,
		R.id.et3_answer3_layout,
		R.id.et3_answer4_layout,
		R.id.et3_answer5_layout,
		R.id.et3_answer6_layout,
		R.id.et3_answer7_layout,
		R.id.et3_answer8_layout,
		R.id.et3_answer9_layout,
		R.id.et3_answer10_layout };

	/**
	 * Ids of the checkboxes whose checked state is sent as "1" or "0".
	 */
	int[] cbAnswerArray = { R.id.cb_answer1,
		R.id.cb_answer2,
		R.id.cb_answer3,
		R.id.cb_answer4,
		R.id.cb_answer5,
		R.id.cb_answer6,
		R.id.cb_answer7,
		R.id.cb_answer8,
		R.id.cb_answer9,
		R.id.cb_answer10 };

	/**
	 * Ids of the Number answer fields. Their text passes through EdgeUtils.removeNonDigits both
	 * when shown and when sent.
	 */
	int[] et1AnswerArray = { R.id.et1_answer1,
		R.id.et1_answer2,
		R.id.et1_answer3,
		R.id.et1_answer4,
		R.id.et1_answer5,
		R.id.et1_answer6,
		R.id.et1_answer7,
		R.id.et1_answer8,
		R.id.et1_answer9,
		R.id.et1_answer10 };

	/**
	 * Ids of the Date answer fields, whose text is trimmed before it is sent.
	 */
	int[] et2AnswerArray = { R.id.et2_answer1,
		R.id.et2_answer2,
		R.id.et2_answer3,
		R.id.et2_answer4,
		R.id.et2_answer5,
		R.id.et2_answer6,
		R.id.et2_answer7,
		R.id.et2_answer8,
		R.id.et2_answer9,
		R.id.et2_answer10 };

	/**
	 * Ids of the Text and Input answer fields, whose text is trimmed before it is sent.
	 */
	int[] et3AnswerArray = { R.id.et3_answer1,
		R.id.et3_answer2,
		R.id.et3_answer3,
		R.id.et3_answer4,
		R.id.et3_answer5,
		R.id.et3_answer6,
		R.id.et3_answer7,
		R.id.et3_answer8,
		R.id.et3_answer9,
		R.id.et3_answer10 };

	/**
	 * Ids of the outer layout of each slot. All ten are hidden first; then the first questionCount
	 * of them are shown.
	 */
	int[] questionLayoutArray = { R.id.layout_question1,
		R.id.layout_question2,
		R.id.layout_question3,
		R.id.layout_question4,
		R.id.layout_question5,
		R.id.layout_question6,
		R.id.layout_question7,
		R.id.layout_question8,
		R.id.layout_question9,
		R.id.layout_question10};

	/**
	 * Ids of the dividers between slots. A divider is shown under each visible slot except the
	 * last one.
	 */
	int[] questionDividerLayoutArray = { R.id.question1_layout_divider,
		R.id.question2_layout_divider,
		R.id.question3_layout_divider,
		R.id.question4_layout_divider,
		R.id.question5_layout_divider,
		R.id.question6_layout_divider,
		R.id.question7_layout_divider,
		R.id.question8_layout_divider,
		R.id.question9_layout_divider,
		R.id.question10_layout_divider,
	};

	/**
	 * Ids of the spinner row containers, which initializeGUI hides.
	 */
	int[] spinnerQuestionLayoutArray = { R.id.spinner_question1_layout,
		R.id.spinner_question2_layout,
		R.id.spinner_question3_layout,
		R.id.spinner_question4_layout,
		R.id.spinner_question5_layout,
		R.id.spinner_question6_layout,
		R.id.spinner_question7_layout,
		R.id.spinner_question8_layout,
		R.id.spinner_question9_layout,
		R.id.spinner_question10_layout };

	/**
	 * Ids of the spinner views, resolved into questionSpinner in initializeGUI.
	 */
	int[] questionSpinnerArray = { R.id.question1Spinner,
		R.id.question2Spinner,
		R.id.question3Spinner,
		R.id.question4Spinner,
		R.id.question5Spinner,
		R.id.question6Spinner,
		R.id.question7Spinner,
		R.id.question8Spinner,
		R.id.question9Spinner,
		R.id.question10Spinner };

    /**
     * Heading of the screen. It is found on each pass of the initializeGUI loop and given a text
     * chosen by product_type.
     */
    TextView tvLabel = null;

	private String[] columnName = new String[MAXIMUM_CUSTOM_QUESTIONS];
	
	/**
	 * Label views resolved from the id arrays in initializeGUI. Index i matches question i of the
	 * shared list.
	 */
	TextView[] cbQuestionLabels = new TextView[MAXIMUM_CUSTOM_QUESTIONS];
	TextView[] etQuestionLabels = new TextView[MAXIMUM_CUSTOM_QUESTIONS];
	
	/**
	 * Answer fields that getCCFeeProductResponse reads back when it builds the request.
	 */
	final EditText[] et1Answers = new EditText[MAXIMUM_CUSTOM_QUESTIONS];
	final EditText[] et2Answers = new EditText[MAXIMUM_CUSTOM_QUESTIONS];
	final EditText[] et3Answers = new EditText[MAXIMUM_CUSTOM_QUESTIONS];
	
	/**
	 * Checkboxes for Boolean questions. Their change listener also copies the state into the
	 * question Value.
	 */
	final CheckBox[] cbAnswers = new CheckBox[MAXIMUM_CUSTOM_QUESTIONS];

	/**
	 * Spinner label and spinner views, resolved per slot in initializeGUI.
	 */
	TextView[] spinnerQuestionLabels = new TextView[MAXIMUM_CUSTOM_QUESTIONS];
	Spinner[] questionSpinner = new Spinner[MAXIMUM_CUSTOM_QUESTIONS];

	/**
	 * Slot containers resolved in initializeGUI; setupListeners toggles their visibility by
	 * question type.
	 */
	private LinearLayout[] questionLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private View[] questionDividerLayout = new View[MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] cbQuestionLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] etQuestionLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] et1AnswerLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] et2AnswerLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] et3AnswerLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] spinnerQuestionLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];

	/**
	 * When true, getCCFeeProductResponse takes the current product's secondTd instead of its
	 * firstTd.
	 */
	private boolean is2nd = false;

    String ccFeeCounty = null;
    String ccState = null;
    /**
     * Number of discount questions, taken from the shared list in onCreateView. It sets how many
     * slots are shown and how many names are encoded and restored, so it must not exceed
     * MAXIMUM_CUSTOM_QUESTIONS.
     */
    int questionCount = 0;
    int checkedProductItem = 0;
    
    int [] questionValuePosArray = { 0, 0, 0, 0, 0,
                                     0, 0, 0, 0, 0 };

    String ccPropertyStreet = null;
    String ccCity = null;
    String ccCountyFIPS = null;
    String ccAbbrState = null;
    String ccUserId = null;
    String ccZipCode = null;
    String countyName = null;

    /**
     * Default lot size text. onCreateView replaces it with the ccLotSize argument.
     */
    String ccLotSize = "2400";
    Double ccRehabilitationCost = (double)0;
    Double ccSubordinateFinancingAmount = (double)0;
    
    boolean cc203KOption = false;
    boolean ccCEMAOption = false;
    boolean ccConstructionOption = false;
    boolean ccHELOCOption = false;
    boolean ccJumboLoanOption = false;
    boolean ccPlannedUnitOption = false;
    boolean ccRefiOption = false;
    boolean ccIsRefinanceCashOut = false;
    boolean ccIsRefinanceStreamline = false;
    boolean ccNewSubordinateFinancing = false;

	/**
	 * Report parsed in handleReport. onCreateView starts a load only while this is null, so a
	 * fragment that already holds a report skips the reload.
	 */
	public Report tempReport = null;

    /**
     * The report load in flight. handleReport parses a result only while this is set and not
     * cancelled.
     */
    ReportLoadTask currentReportTask = null;

    int ccAnalysisId = 0;
    int ccFeeProviderType = 0;
    int numberOfSubordination = 0;
    int numberOfExistingLiens = 0;
    int ccOrganizationId = 0;
    int ccPropertyType = 0;
    int ccResidenceType = 0;
    int ccTrustDeed = 0;
    int ccWaterQualityInspection = 0;
    
    int agentClientId = 0;
    int agentOfficeId = 0;
    String transactionId = "";
    String township = "";
    /**
     * 0 means products only. Any other value makes getCCFeeProductResponse derive the status code
     * from the DiscountApplied and DiscountAvailable flags.
     */
    int discountType = 0;

    /**
     * Selects brand texts. Headings cover values 0 to 3. The dialogs, logo and toasts use LodeStar
     * texts for 1 and Closing Corp texts for any other value.
     */
    int product_type = 0;

	/**
	 * Read from the arguments. The request and the result dialog use the id held in the shared
	 * result instead.
	 */
	String SmartGFEId = null;

	/**
	 * Builds the screen in a fixed order: base setup, product index, report load, argument reads,
	 * slot setup, then button wiring. It returns the bare inflated layout early when the analysis,
	 * the shared result, its question list or the client analysis is missing; in those cases no
	 * slots are filled and no buttons respond.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cc_fee_custom_questions,
				container, false);

		init();

		// Set current LoanProduct
		editor.setProductIndex(DataUtils.mProductIndex);

		Analysis analysis = editor.getAnalysis();
		if (analysis == null) {
			Log.e(LOG_TAG, "analysis null");
			return view;
		}

		// Leaves early when there is no shared result at all or its question list is empty, so the
		// screen then has nothing to show or send.
		if (DataUtils.ccFeeProducts == null || (DataUtils.ccFeeProducts != null && DataUtils.ccFeeProducts.DiscountQuestions.size() <= 0)) {

			Log.e(LOG_TAG, "No Discount questions");
			return view;
		}

		// numberOfExistingLiens is read again from the arguments further down. That read returns 0
		// when the argument is absent, and its result is the value that remains.
		if(editor.hasCurrentMortgage())
			numberOfExistingLiens = 1;

		// The load finishes later through handleReport, so nothing below can rely on tempReport
		// being set.
		if (tempReport == null)
			loadReportAdmin(editor.getContact().analysis.analysisId, 0);

		// Taken before the arguments are read. setupListeners and the request loop both index the
		// shared list from 0 to this count minus one.
		questionCount = DataUtils.ccFeeProducts.DiscountQuestions.size();

		ClientAnalysis ca = editor.getClientAnalysis();

        // The fragment must be created with an arguments Bundle; with none, each read below
        // throws. Keys that are absent give 0, false or null.
        Bundle bundle = this.getArguments();
        ccPropertyStreet = bundle.getString("ccPropertyStreet");
        ccAnalysisId = bundle.getInt("ccAnalysisId");
        ccCity = bundle.getString("ccCity");
        ccCountyFIPS = bundle.getString("ccCountyFIPS");
        ccFeeProviderType = bundle.getInt("ccFeeProviderType");
        cc203KOption = bundle.getBoolean("cc203KOption");
        ccCEMAOption = bundle.getBoolean("ccCEMAOption");
        ccConstructionOption = bundle.getBoolean("ccConstructionOption");
        ccHELOCOption = bundle.getBoolean("ccHELOCOption");
        ccJumboLoanOption = bundle.getBoolean("ccJumboLoanOption");
        ccPlannedUnitOption = bundle.getBoolean("ccPlannedUnitOption");
        ccRefiOption = bundle.getBoolean("ccRefiOption");
        ccIsRefinanceCashOut = bundle.getBoolean("ccIsRefinanceCashOut");
        ccIsRefinanceStreamline = bundle.getBoolean("ccIsRefinanceStreamline");
        ccLotSize = bundle.getString("ccLotSize");
        ccNewSubordinateFinancing = bundle.getBoolean("ccNewSubordinateFinancing");
        
        numberOfExistingLiens = bundle.getInt("numberOfExistingLiens");
        numberOfSubordination = bundle.getInt("numberOfSubordination");
        ccOrganizationId = bundle.getInt("ccOrganizationId");
        ccPropertyType = bundle.getInt("ccPropertyType");
        ccRehabilitationCost = bundle.getDouble("ccRehabilitationCost");
        ccResidenceType = bundle.getInt("ccResidenceType");
        ccState = bundle.getString("ccState");
        ccAbbrState = bundle.getString("ccAbbrState");
        ccSubordinateFinancingAmount = bundle.getDouble("ccSubordinateFinancingAmount");
        ccTrustDeed = bundle.getInt("ccTrustDeed");
        ccUserId = bundle.getString("ccUserId");
        ccWaterQualityInspection = bundle.getInt("ccWaterQualityInspectio");
		ccZipCode = bundle.getString("ccZipCode");

		product_type = bundle.getInt("productType");
		
		agentClientId = bundle.getInt("agentClientId");
        agentOfficeId = bundle.getInt("agentOfficeId");
        transactionId = bundle.getString("transactionId");
        township = bundle.getString("township");
        discountType = bundle.getInt("discountType");
		countyName = bundle.getString("ccCountyName");
		SmartGFEId = bundle.getString("ccSmartGFEId");

		// Without a client analysis the view is returned before initializeGUI, so the slots stay
		// as the XML lays them out and neither button is wired.
		if (ca == null)
			return view;

		// initializeGUI must run before setupListeners, because setupListeners uses the view
		// arrays it fills and only turns on slots it has hidden.
		initializeGUI(view);
		
		setupListeners(questionCount);

        // Handle Next button
		btnNext = (Button) view.findViewById(R.id.btn_next);
		// The whole request happens inside this click handler. getCCFeeProductResponse waits for
		// the reply before it decides which dialog or toast to show.
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCCFeeProductResponse();
				
			}
		});

		// Handle Cancel button
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		// Cancel pops the back stack at once and sends nothing. Checkbox answers have already been
		// written into the shared question list by their listeners, and they stay there.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

		return view;
	}

	/**
	 * Clears the shared cached report and its last-update date so no earlier report is read, then
	 * starts a ReportLoadTask with this fragment as receiver; its result comes back through
	 * handleReport. loDirtyIndex and the flag values are passed through to the task as they stand.
	 */
	public void loadReportAdmin(int analysisId, int loDirtyIndex) {
		DataUtils.tempReport = null;
		DataUtils.mLastUpdateDate = null;

		currentReportTask = new ReportLoadTask(analysisId, loDirtyIndex,false,0, true, this, true);
		currentReportTask.start();
	}

	/**
	 * Dismisses the shared progress dialog and clears the reference so later null checks see no
	 * dialog. It does nothing when no dialog is held.
	 */
	private void dismissProgressDialog() {
		if (DataUtils.progressDialog != null) {
			DataUtils.progressDialog.dismiss();
			DataUtils.progressDialog = null;
			Log.d("DataUtils", "Dismissing Progress Dialog");
		}
	}
    
	/**
	 * For each of the ten slots, resolves the slot's views from the id arrays into the matching
	 * view arrays and hides every part of the slot. A slot id missing from the layout makes the
	 * setVisibility calls below throw on a null view.
	 */
	private void initializeGUI(View rootLayout) {
		
		for(int i=0; i < MAXIMUM_CUSTOM_QUESTIONS; i++) {

			questionLinearLayout[i] = (LinearLayout) rootLayout.findViewById(questionLayoutArray[i]);
			
			cbQuestionLinearLayout[i] = (LinearLayout) rootLayout.findViewById(cbQuestionLayoutArray[i]);
			etQuestionLinearLayout[i] = (LinearLayout) rootLayout.findViewById(etQuestionLayoutArray[i]);
			et1AnswerLinearLayout[i] = (LinearLayout) rootLayout.findViewById(et1AnswerLayoutArray[i]);
			et2AnswerLinearLayout[i] = (LinearLayout) rootLayout.findViewById(et2AnswerLayoutArray[i]);
			et3AnswerLinearLayout[i] = (LinearLayout) rootLayout.findViewById(et3AnswerLayoutArray[i]);
			spinnerQuestionLinearLayout[i] = (LinearLayout) rootLayout.findViewById(spinnerQuestionLayoutArray[i]);
			questionDividerLayout[i] = rootLayout.findViewById(questionDividerLayoutArray[i]);
			questionSpinner[i] = (Spinner) rootLayout.findViewById(questionSpinnerArray[i]);
			
			tvLabel = (TextView) rootLayout.findViewById(R.id.title);

			cbQuestionLabels[i] = (TextView)rootLayout.findViewById(cbQuestionLabelArray[i]);
			etQuestionLabels[i] = (TextView)rootLayout.findViewById(etQuestionLabelArray[i]);

			cbAnswers[i] = ((CheckBox)rootLayout.findViewById(cbAnswerArray[i]));
			
			et1Answers[i] = ((EditText)rootLayout.findViewById(et1AnswerArray[i]));
			et2Answers[i] = ((EditText)rootLayout.findViewById(et2AnswerArray[i]));
			et3Answers[i] = ((EditText)rootLayout.findViewById(et3AnswerArray[i]));

			spinnerQuestionLabels[i] = (TextView)rootLayout.findViewById(spinnerQuestionLabelArray[i]);
			
			// A product_type outside 0 to 3 leaves the heading text from the layout.
			if (product_type == 0)
				tvLabel.setText("Closing Corp Discount Type Questions");
			else if (product_type == 1)
				tvLabel.setText("LodeStar Discount Type Questions");
			else if (product_type == 2)
				tvLabel.setText("Guaranteed Rate Discount Type Questions");
			else if (product_type == 3)
				tvLabel.setText("First American Discount Type Questions");

			// Each slot starts hidden, so only the slots filled by setupListeners become visible.
			questionLinearLayout[i].setVisibility(View.GONE);
			questionDividerLayout[i].setVisibility(View.GONE);
			
			cbQuestionLinearLayout[i].setVisibility(View.GONE);
			etQuestionLinearLayout[i].setVisibility(View.GONE);
			et1AnswerLinearLayout[i].setVisibility(View.GONE);
			et2AnswerLinearLayout[i].setVisibility(View.GONE);
			et3AnswerLinearLayout[i].setVisibility(View.GONE);
			spinnerQuestionLinearLayout[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows slots 0 to size minus one and fills each by its question Type, compared
	 * case-insensitively: Boolean gets a checkbox, Number the first field, Date the second, Text
	 * or Input the third. A type matching none of these shows an empty slot. For example, types
	 * Boolean, Date and Text give a checkbox in slot 0, the second field in slot 1 and the third
	 * field in slot 2.
	 */
	private void setupListeners(int size) {

		for(int i=0; i < size; i++) {
			questionLinearLayout[i].setVisibility(View.VISIBLE);

			// Only slots before the last visible one get a divider; with size 3, the dividers of
			// slots 0 and 1 are shown.
			if (i < (size-1))
				questionDividerLayout[i].setVisibility(View.VISIBLE);

			// If type is 'Boolean' then it's a checkbox to be displayed
			if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Boolean")) {

				// The type test calls equalsIgnoreCase on Type, so a question with a null Type
				// throws here.
				cbQuestionLinearLayout[i].setVisibility(View.VISIBLE);

				cbQuestionLabels[i].setText(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name);

				// Only the exact text "1" checks the box; "0", "true" or any other text leaves it
				// unchecked, and a null Value throws.
				cbAnswers[i].setChecked(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value.equals("1"));

				// Fixed copy of the loop index for the listener to capture.
				final int indx=i;

				// Checkbox Listener
				cbAnswers[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					// Writes the new state into the shared question at once, so the list reflects
					// it even when Next is never pressed. Setting the same state again does not
					// fire the listener a second time, because CompoundButton only notifies on an
					// actual change.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						cbAnswers[indx].setChecked(isChecked);

						DataUtils.ccFeeProducts.DiscountQuestions.get(indx).Value = isChecked ? "1" : "0";
					}
				});
			}

			// If type is 'Number' then it's a EditText Field to be displayed
			else if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Number")) {

				// Within the text-entry row, only the first field is shown for Number questions.
				etQuestionLinearLayout[i].setVisibility(View.VISIBLE);
				et1AnswerLinearLayout[i].setVisibility(View.VISIBLE);
				et2AnswerLinearLayout[i].setVisibility(View.GONE);
				et3AnswerLinearLayout[i].setVisibility(View.GONE);

				etQuestionLabels[i].setText(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name);

				// The stored value is shown only after EdgeUtils.removeNonDigits has processed it.
				et1Answers[i].setText(EdgeUtils.removeNonDigits(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value));

				et1Answers[i].addTextChangedListener(percentWatcher);

				// Edit Field Listener
				et1Answers[i].addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,	int count) {
					}
				});
			}

			// If type is 'Date' then it's a EditText Field to be displayed
			else if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Date")) {

				// Within the text-entry row, only the second field is shown for Date questions.
				// The stored text is shown unchanged.
				etQuestionLinearLayout[i].setVisibility(View.VISIBLE);
				et1AnswerLinearLayout[i].setVisibility(View.GONE);
				et2AnswerLinearLayout[i].setVisibility(View.VISIBLE);
				et3AnswerLinearLayout[i].setVisibility(View.GONE);

				etQuestionLabels[i].setText(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name);

				et2Answers[i].setText(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value);

				// Edit Field Listener
				et2Answers[i].addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,	int count) {
					}
				});
			}

			// If type is 'Text' or 'Input' then it's a EditText Field to be displayed
			else if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Input")
						|| DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Text")) {

				// Within the text-entry row, only the third field is shown for Text and Input
				// questions.
				etQuestionLinearLayout[i].setVisibility(View.VISIBLE);
				et1AnswerLinearLayout[i].setVisibility(View.GONE);
				et2AnswerLinearLayout[i].setVisibility(View.GONE);
				et3AnswerLinearLayout[i].setVisibility(View.VISIBLE);

				etQuestionLabels[i].setText(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name);

				et3Answers[i].setText(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value);

				// Edit Field Listener
				et3Answers[i].addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,	int count) {
					}
				});
			}
		}
	}

	/**
	 * Builds and sends the discount request, then routes the reply. It copies each on-screen
	 * answer into the shared question list and URL-encodes each name for the request. It shows a
	 * progress dialog, calls GetCCFeeDiscountProducts, restores the names, and then opens the
	 * result dialog with a status code or shows an error toast. It returns without sending
	 * anything when there is no current loan product.
	 */
	private void getCCFeeProductResponse() {
		LoanProduct currentLoanProduct = editor.getCurrentLoanProduct();
		editor.getAnalysis();
		//Get the most recent reportproducts
		List<com.mirevio.edge.webservices.report.LoanProduct> products = (DataUtils.tempReport != null ? DataUtils.tempReport.edgeReport.LoanProducts : null);
		if (products != null) {
			int reportProductsCount = products.size();
			// An addendum product is present when the report holds more products than the
			// analysis, and the index is then moved up by one. For example, 2 analysis products, 3
			// report products and mProductIndex 1 give report index 2.
			int addendumAddition = reportProductsCount > editor.getLoanProductSizeFromAnalysis() ? 1 : 0;
			if (products != null && reportProductsCount > 0) {
				int currentproduct = DataUtils.mProductIndex + addendumAddition;
				// A report with one product uses that product whatever the selected index.
				if (reportProductsCount == 1) {
					//No addendum.
					com.mirevio.edge.webservices.report.LoanProduct p = products.get(0);
				} else if (currentproduct < reportProductsCount) {
					//Addendum. Get the currently selected product.
					com.mirevio.edge.webservices.report.LoanProduct p = products.get(currentproduct);
				}
			}
		}
		// Without a current product no request is sent and no dialog or toast appears.
		if (currentLoanProduct == null)
			return;
		
		Loan loan;
		if (is2nd == false) {
			// Get the first Loan
			 loan = currentLoanProduct.firstTd;
		} else {
			// Get the second Loan
			loan = currentLoanProduct.secondTd;
		}

        // Populate the discount request
        final ApplyDiscountRequest searchRequest = new ApplyDiscountRequest();

        // These request fields come from the fragment arguments. SmartGFEId comes from the shared
        // result, and UserId from the user settings.
        searchRequest.AnalysisId = ccAnalysisId;
        searchRequest.FeeProviderType = ccFeeProviderType;
        searchRequest.OrganizationId = ccOrganizationId;
        searchRequest.DiscountType = discountType;
        searchRequest.SmartGFEId = DataUtils.ccFeeProducts.SmartGFEId;

		String[] originalNames = null;
		if (DataUtils.ccFeeProducts != null && DataUtils.ccFeeProducts.DiscountQuestions != null) {
			// The plain names are kept so they can be written back after the request. The list
			// itself is changed in place for the request.
			originalNames = new String[questionCount];
			for(int i=0; i < questionCount; i++) {
				originalNames[i] = DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name;
				try {
					// The name is URL-encoded in the shared list for the request and restored
					// after it. If encoding throws, the name is sent as an empty string.
					DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name = URLEncoder.encode(DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name, "UTF-8");
				} catch(Exception ex) {
					DataUtils.ccFeeProducts.DiscountQuestions.get(i).Name = "";
				}

				// Handle Check box questions
				if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Boolean")) {
					// Boolean answers are always taken from the checkbox, whatever the stored
					// Value was.
					DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value = cbAnswers[i].isChecked() ? "1" : "0";
				}
				// Handle Number questions
				else if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Number")) {
					String nValue = et1Answers[i].getText().toString();
					// An empty Number field leaves the earlier Value in place, so clearing the
					// field does not clear the answer.
					if (nValue != null && nValue.length() != 0) {
						DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value = EdgeUtils.removeNonDigits(nValue);
					}
				}	
				// Handle Date questions
				else if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Date")) {
					// A blank Date field keeps the earlier Value. Otherwise the trimmed text
					// replaces it.
					String dValue = et2Answers[i].getText().toString().trim();
					if (dValue != null && dValue.length() != 0)
						DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value = dValue;
				}
				// Handle Text and Input questions
				else if (DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Text")
						 || DataUtils.ccFeeProducts.DiscountQuestions.get(i).Type.equalsIgnoreCase("Input")) {
					// A blank Text or Input field keeps the earlier Value. Otherwise the trimmed
					// text replaces it.
					String tValue = et3Answers[i].getText().toString().trim();
					if (tValue != null && tValue.length() != 0)
						DataUtils.ccFeeProducts.DiscountQuestions.get(i).Value = tValue;
				}
					

			}

            // The request holds the shared list itself, so DataUtils.ccFeeProducts shows the
            // encoded names until they are restored below.
            searchRequest.DiscountQuestions = DataUtils.ccFeeProducts.DiscountQuestions;
		}
    
        // The user id sent is the fee provider id from the user settings, not the ccUserId
        // argument.
        searchRequest.UserId = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId);

        // Need to first popup a Progress Dialog so user knows something is going on
        Worker.doWork(new Runnable() {
            // Dismisses any dialog already held before making a new one, so
            // DataUtils.progressDialog refers to just one dialog. The new dialog stays up until an
            // error branch or a result-dialog button dismisses it.
            public void run() {
                DataUtils.getInstance();
                if(DataUtils.progressDialog != null) {
                  DataUtils.getInstance();
                  DataUtils.progressDialog.dismiss();
                  DataUtils.getInstance();
                  DataUtils.progressDialog = null;
                  Log.d("DataUtils", "Dismissing Progress Dialog");

                }
                DataUtils.getInstance();
				DataUtils.progressDialog = new ProgressDialog(getActivity(),R.style.MCAlertDialogStyle);

                // Setup Progress Dialog according to the product type
                DataUtils.getInstance();
                DataUtils.progressDialog.setMessage("Requesting your Products");
                DataUtils.getInstance();
				DataUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				DataUtils.getInstance();
                // A product_type of 1 gives the LodeStar title; every other value gives the
                // Closing Corp title.
                DataUtils.progressDialog.setTitle(product_type == 1 ? "Please wait while we connect with LodeStar..." : "Please wait while we connect with Closing Corp...");
				DataUtils.getInstance();
                DataUtils.progressDialog.setIndeterminate(false);

                DataUtils.getInstance();
                // A touch outside the dialog cancels it; the request itself goes on.
                DataUtils.progressDialog.setCanceledOnTouchOutside(true);
                DataUtils.getInstance();
                DataUtils.progressDialog.show();                    
            }
        });
        
        // Success is judged from searchResp. The discount flags, errors, status message and fee
        // list are all read from DataUtils.ccFeeProducts.
        GetFeesResult searchResp = DataUtils.GetCCFeeDiscountProducts(searchRequest);

        // Names are restored by position, so the list must still hold the same questions in the
        // same order after the call.
        if (originalNames != null) {
            for (int i = 0; i < originalNames.length; i++)
                searchRequest.DiscountQuestions.get(i).Name = originalNames[i];
        }

		// Status 0 counts as success. For example, discountType 1 with DiscountApplied false and
		// DiscountAvailable true gives code 2, shown as "Not Applied".
		if (searchResp != null && searchResp.StatusCode == 0) {
			// In products-only mode the discount flags are not consulted and code 0 is passed.
			if (discountType == 0) { //Products Only
				toCCFeeProductSelection(0, DataUtils.ccFeeProducts.SmartGFEId);
			} else {
				// Codes: 1 means the discount was applied, 2 that it is available but not applied,
				// and 3 that it is not available.
				if (DataUtils.ccFeeProducts.DiscountApplied)
					toCCFeeProductSelection(1, DataUtils.ccFeeProducts.SmartGFEId);
				else if (!DataUtils.ccFeeProducts.DiscountApplied && DataUtils.ccFeeProducts.DiscountAvailable)
					toCCFeeProductSelection(2, DataUtils.ccFeeProducts.SmartGFEId);
				else if (!DataUtils.ccFeeProducts.DiscountApplied && !DataUtils.ccFeeProducts.DiscountAvailable)
					toCCFeeProductSelection(3, DataUtils.ccFeeProducts.SmartGFEId);
				else
					toCCFeeProductSelection(0, DataUtils.ccFeeProducts.SmartGFEId); //Products only if unknown status.
			}
		} else if (DataUtils.ccFeeProducts == null) {
			// A missing shared result closes the progress dialog and shows a no-products toast.
			dismissProgressDialog();
			EdgeUtils.DisplayGenericToast(getActivity(), product_type == 1 ? "There are no LodeStar products" : "There are no Closing Corp products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
		} else if (DataUtils.ccFeeProducts.Errors != null && DataUtils.ccFeeProducts.Errors.size() > 0) {
			// Only the first error message is shown in the toast.
			dismissProgressDialog();
			EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.Errors.get(0).Message, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
		} else if (DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0) {
			// A non-empty status message is shown when no error list is present.
			dismissProgressDialog();
			EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.StatusMessage, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
		} else {
			// A failed reply with no shared errors or status message still opens the result
			// dialog, with code 0.
			toCCFeeProductSelection(0, DataUtils.ccFeeProducts.SmartGFEId); //Products only if unknown status.
		}
	}

	/**
	 * Builds the result dialog. Its header holds a brand logo and title, the SmartFees id and, for
	 * codes 1 to 3, a discount status line; code 0 leaves that line as the layout sets it. The fee
	 * list comes from EdgeUtils.getFormattedCCFeeItem. BACK closes the dialogs, IMPORT copies the
	 * fees in, and CANCEL moves on to the closing-cost details screen without copying.
	 */
	private void toCCFeeProductSelection(int type, String SmartGFEId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A product_type of 1 uses the LodeStar logo layout; every other value uses the Closing
		// Corp one.
		View logo = getActivity().getLayoutInflater().inflate(product_type == 1 ? R.layout.lsfee_logo_layout : R.layout.ccfee_logo_layout, null);
		
        builder.setCustomTitle(logo);
        
        TextView title = (TextView) logo.findViewById(R.id.title);

		if (product_type == 0)
			title.setText("Closing Corp Fees Products");
		else if (product_type == 1)
			title.setText("LodeStar Fees Products");
		else if (product_type == 2)
			title.setText("Guaranteed Rate Fees Products");
		else if (product_type == 3)
			title.setText("First American Fees Products");

        TextView searchIdTV = (TextView) logo.findViewById(R.id.searchId);
        // The id is appended as given, so a null id shows as the text "null".
        searchIdTV.setText(Html.fromHtml(
				new StringBuilder().append(
						"<span style=\"font-family:arial;\">"
								+ "<span style=\"color: #16a5cf;\">"
								+ "<span style=\"font-size:" + 01 + "%;\">"
								+ "<b>").append("SMARTFEES ID: "+SmartGFEId).toString()));

		TextView discountOption = (TextView) logo.findViewById(R.id.discountOptionId);
		// Codes come from getCCFeeProductResponse; any code outside 1 to 3 leaves the status line
		// untouched.
		switch (type) {
			case 0:// Show nothing in Dialog.

				break;
			case 1:// Show status of Discount Applied
				discountOption.setText(Html.fromHtml(
						new StringBuilder().append(
								"<span style=\"font-family:arial;\">"
										+ "<span style=\"color: #16a5cf;\">"
										+ "<span style=\"font-size:" + 01 + "%;\">" + "<b>")
										.append("Fees Discount: Applied").toString()));
				break;
			case 2:// Show status of Discount Available but Not Applied
				discountOption.setText(Html.fromHtml(
						new StringBuilder().append(
								"<span style=\"font-family:arial;\">"
										+ "<span style=\"color: #16a5cf;\">"
										+ "<span style=\"font-size:" + 01 + "%;\">" + "<b>")
										.append("Fees Discount: Not Applied").toString()));
				break;
			case 3:// Show status of Discount Not Available
				discountOption.setText(Html.fromHtml(
						new StringBuilder().append(
								"<span style=\"font-family:arial;\">"
										+ "<span style=\"color: #16a5cf;\">"
										+ "<span style=\"font-size:" + 01 + "%;\">" + "<b>")
										.append("Fees Discount: Not Available").toString()));
				break;

		}

		CharSequence[] items = EdgeUtils.getFormattedCCFeeItem();

        // Clicking an item runs no code of its own; the list shows the fees.
        builder.setItems(items, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int item) {

			}

		});

        // BACK closes the progress dialog and this dialog and stays on the question screen, so the
        // answers can be changed and sent again.
        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {

            	DataUtils.getInstance();
                if(DataUtils.progressDialog != null) {

        			DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }

                dialog.dismiss();
            }
        });

        // IMPORT closes the progress dialog first, then copies the fees and replaces the product
        // container.
        builder.setNegativeButton("IMPORT", new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int which) {

            	dismissProgressDialog();
            	getCCFeeDataDetails();

            	dialog.dismiss();
            }

        });

        // CANCEL closes both dialogs and shows ClosingCostDetailsFragment with the same arguments
        // the import path uses, but no fees are copied into the loan.
        builder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {

            	DataUtils.getInstance();
                if(DataUtils.progressDialog != null) {
                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                
                dialog.dismiss();

           	 	ClosingCostDetailsFragment ccFrag = new ClosingCostDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("LoanProductTemplateId", -1);
                bundle.putInt("FeeTemplateId", -1);
                bundle.putInt("CCFeeTemplateId", 1);
                ccFrag.setArguments(bundle);

        		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container, ccFrag).commit();
            }

         });
        
		AlertDialog alert = builder.create();

        alert.show();
        
		// The fee list is taken from the shared result. Gray dividers two pixels high are set on
		// the dialog's list only when that list holds fees.
		List<MCLoanFeeItem> feeList = DataUtils.ccFeeProducts.LoanFees;

        if(feeList != null &&  feeList.size() > 0) {

	        ListView feeListView = alert.getListView();
	        feeListView.setDivider(new ColorDrawable(Color.GRAY));
	        feeListView.setDividerHeight(2);
		}		
        alert.show();
    }
 

    /**
     * Loads the address, CEMA flag and refinance settings from the analysis and the current loan
     * product into the fragment's fields. The analysis must have a property with an address, and a
     * current product must exist, or a null reference throws.
     */
    private void usePersistedDefaults(Analysis analysis) {
    	ccLotSize = String.valueOf(analysis.property.lotSize);
    	// A lot size whose text form is "0" is replaced by the default "2400".
    	if(ccLotSize == null || ccLotSize.equals("0"))
    		ccLotSize = "2400";
    	
        ccCEMAOption = analysis.isCEMA;
        
        ccCity = analysis.property.address.City;
        ccZipCode = analysis.property.address.Zip;
        ccPropertyStreet = analysis.property.address.StreetAddress;
    	ccState = analysis.property.address.State;
    	LoanProduct lp = editor.getCurrentLoanProduct();
    	ccIsRefinanceStreamline = lp.isStreamline;
    	ccIsRefinanceCashOut = lp.isCashOut;
    	ccNewSubordinateFinancing = lp.newSubFinancing;
    	ccRehabilitationCost = lp.rehabilitationCost;
    	
    }

    /**
     * Writes the fragment's address, CEMA and refinance fields back into the analysis and current
     * loan product; lot size is not written back. It needs the same non-null analysis, address and
     * product as usePersistedDefaults.
     */
    private void persistDefaults() {
    	Analysis analysis = editor.getAnalysis();
        analysis.isCEMA = ccCEMAOption;
        analysis.property.address.City = ccCity;
        analysis.property.address.Zip = ccZipCode;
        analysis.property.address.StreetAddress = ccPropertyStreet;
        analysis.property.address.State = ccState;
    	LoanProduct lp = editor.getCurrentLoanProduct();
    	lp.isStreamline = ccIsRefinanceStreamline;
    	lp.isCashOut = ccIsRefinanceCashOut;
    	lp.newSubFinancing = ccNewSubordinateFinancing;
    	lp.rehabilitationCost=ccRehabilitationCost;
    }

    /**
     * Copies the fees from the shared result into the current loan product, records the fee
     * provider type on the analysis, and fills an empty property State and Zip from the arguments.
     * It then replaces the product container with ClosingCostDetailsFragment. With no fees it only
     * shows a toast and the screen stays as it is.
     */
    protected void getCCFeeDataDetails() {
    	List<MCLoanFeeItem> feeList = DataUtils.ccFeeProducts.LoanFees;

		if ((feeList != null) && feeList.size() > 0) {
			ClientUtil.copyCCFeeToLoan(editor.getCurrentLoanProduct(), feeList);
			Contact contact = editor.getContact();
			// Stored as text, taken from the user settings rather than from the ccFeeProviderType
			// argument.
			if (contact.analysis != null)
				contact.analysis.FeeProviderType = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderType);
			// copy address data to analysis if empty.
			if(contact.analysis != null 
				&& contact.analysis.property != null 
				&& contact.analysis.property.address != null 
				&& 
					((contact.analysis.property.address.State == null && contact.analysis.property.address.Zip == null) 
							|| (contact.analysis.property.address.State !=null && contact.analysis.property.address.Zip !=null && contact.analysis.property.address.State.trim().length() < 1 && contact.analysis.property.address.Zip.trim().length() < 1))) {
				// Replaced only when State and Zip are both null, or both present and blank. For
				// example, State "" and Zip "  " are replaced, while State null with Zip "" is
				// kept.
				contact.analysis.property.address.State = ccState;
				contact.analysis.property.address.Zip = ccZipCode;
			}

			// Replace container view so it updates
	        ClosingCostDetailsFragment ccFrag = new ClosingCostDetailsFragment();
	        // These argument values match the ones the CANCEL button of the result dialog passes.
	        Bundle bundle = new Bundle();
	        bundle.putInt("LoanProductTemplateId", -1);
	        bundle.putInt("FeeTemplateId", -1);
	        bundle.putInt("CCFeeTemplateId", 1);
	        ccFrag.setArguments(bundle);

			// replace removes this fragment from the container, so the new screen shows the fees
			// just copied.
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container, ccFrag).commit();

		} else {
			EdgeUtils.DisplayGenericToast(this.getActivity(),  product_type == 1 ? "There are no LodeStar products" : "There are no Closing Corp products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
		}
	}

	/**
	 * Runs on the UI thread through editor.runOnUiThread. A result from a cancelled or cleared
	 * task is ignored apart from clearing the reference. A null string, or a report that fails to
	 * parse or has no edgeReport, returns before the reference is cleared, so currentReportTask
	 * then stays set.
	 */
	@Override
	public void handleReport(final String reportString){

		editor.runOnUiThread(new Runnable() {
			public void run() {

				if (currentReportTask != null && !currentReportTask.isCancelled()) {
					//Process Report
					if (reportString == null)
						return;

					// A parse exception leaves tempReport with its earlier value, which is null on
					// the first load.
					try {
						tempReport = new Report(reportString, null, "", !CompanionUtils.USE_PROD);
						// Also stored in DataUtils so getCCFeeProductResponse can read the latest
						// report products.
						DataUtils.tempReport = tempReport;
					} catch (Exception ex) {
						// An unparsable report leaves tempReport unset
					}

					if (tempReport == null || tempReport.edgeReport == null)
						return;
				}
				// Cleared once the result has been handled, so a later callback for the same task
				// is ignored.
				currentReportTask = null;
			}
		});
	}

}
