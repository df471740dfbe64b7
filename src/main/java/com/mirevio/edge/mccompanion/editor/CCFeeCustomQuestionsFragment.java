/*
 * Android fragment that shows up to ten tax questions from the shared DataUtils.ccFeeQnsResult as
 * checkbox, spinner or text rows, then requests fee products using those answers and the property
 * and loan settings passed in its arguments. onCreateView reads the arguments and starts a report
 * load, whose result handleReport stores in DataUtils.tempReport. It then runs initializeGUI,
 * which hides every question slot, and setupListeners, which reveals and binds one slot per
 * question. The Next button runs getCCFeeProductResponse, which needs the loaded report for the
 * loan product's LTV and amount financed, writes the answers back into the shared questions, calls
 * DataUtils.GetCCFeeProducts and reads DataUtils.ccFeeProducts. Depending on the response it opens
 * the discount questions fragment or a product dialog whose import copies fees into the current
 * loan product and opens closing cost details.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReportLoadTask.ReportReceiver so the report load started in onCreateView calls back
 * into handleReport on this fragment.
 */
public class CCFeeCustomQuestionsFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {

	private static final String LOG_TAG = "CCFeeCustomQuestions";

	private boolean isDirty = false;

	/**
	 * Sizes every per-slot view array below when the fragment is constructed and caps the slots
	 * setupListeners fills; each id array lists exactly this many entries, because initializeGUI
	 * reads index 0 through MAXIMUM_CUSTOM_QUESTIONS - 1 from every one of them.
	 */
	private int MAXIMUM_CUSTOM_QUESTIONS = 10;

	/**
	 * Entry i of this and of every following id array belongs to question slot i, so all of them
	 * must keep the same length and the same order.
	 */
	int [] cbQuestionLabelArray = {
			R.id.label_cb_question1,
			R.id.label_cb_question2,
			R.id.label_cb_question3,
			R.id.label_cb_question4,
			R.id.label_cb_question5,
			R.id.label_cb_question6,
			R.id.label_cb_question7,
			R.id.label_cb_question8,
			R.id.label_cb_question9,
			R.id.label_cb_question10
	};

	int [] etQuestionLabelArray = {
			R.id.label_et_question1,
			R.id.label_et_question2,
			R.id.label_et_question3,
			R.id.label_et_question4,
			R.id.label_et_question5,
			R.id.label_et_question6,
			R.id.label_et_question7,
			R.id.label_et_question8,
			R.id.label_et_question9,
			R.id.label_et_question10
	};
	int [] spinnerQuestionLabelArray = {
			R.id.spinner_question1,
			R.id.spinner_question2,
			R.id.spinner_question3,
			R.id.spinner_question4,
			R.id.spinner_question5,
			R.id.spinner_question6,
			R.id.spinner_question7,
			R.id.spinner_question8,
			R.id.spinner_question9,
			R.id.spinner_question10
	};

	int [] cbQuestionLayoutArray = {
			R.id.cb_question1_layout,
			R.id.cb_question2_layout,
			R.id.cb_question3_layout,
			R.id.cb_question4_layout,
			R.id.cb_question5_layout,
			R.id.cb_question6_layout,
			R.id.cb_question7_layout,
			R.id.cb_question8_layout,
			R.id.cb_question9_layout,
			R.id.cb_question10_layout

	};

	int [] etQuestionLayoutArray = {
			R.id.et_question1_layout,
			R.id.et_question2_layout,
			R.id.et_question3_layout,
			R.id.et_question4_layout,
			R.id.et_question5_layout,
			R.id.et_question6_layout,
			R.id.et_question7_layout,
			R.id.et_question8_layout,
			R.id.et_question9_layout,
			R.id.et_question10_layout
	};

	/**
	 * The et1, et2 and et3 rows hold the Number, Date and Input or Text answer fields, chosen by
	 * the question Type in setupListeners.
	 */
	int [] et1AnswerLayoutArray = {
			R.id.et1_answer1_layout,
			R.id.et1_answer2_layout,
			R.id.et1_answer3_layout,
			R.id.et1_answer4_layout,
			R.id.et1_answer5_layout,
			R.id.et1_answer6_layout,
			R.id.et1_answer7_layout,
			R.id.et1_answer8_layout,
			R.id.et1_answer9_layout,
			R.id.et1_answer10_layout
	};
	int [] et2AnswerLayoutArray = {
			R.id.et2_answer1_layout,
			R.id.et2_answer2_layout,
			R.id.et2_answer3_layout,
			R.id.et2_answer4_layout,
			R.id.et2_answer5_layout,
			R.id.et2_answer6_layout,
			R.id.et2_answer7_layout,
			R.id.et2_answer8_layout,
			R.id.et2_answer9_layout,
			R.id.et2_answer10_layout
	};

	int [] et3AnswerLayoutArray = {
			R.id.et3_answer1_layout,
			R.id.et3_answer2_layout,
			R.id.et3_answer3_layout,
			R.id.et3_answer4_layout,
			R.id.et3_answer5_layout,
			R.id.et3_answer6_layout,
			R.id.et3_answer7_layout,
			R.id.et3_answer8_layout,
			R.id.et3_answer9_layout,
			R.id.et3_answer10_layout
	};

	int[] cbAnswerArray = {
			R.id.cb_answer1,
			R.id.cb_answer2,
			R.id.cb_answer3,
			R.id.cb_answer4,
			R.id.cb_answer5,
			R.id.cb_answer6,
			R.id.cb_answer7,
			R.id.cb_answer8,
			R.id.cb_answer9,
			R.id.cb_answer10

	};

	int[] et1AnswerArray = {
			R.id.et1_answer1,
			R.id.et1_answer2,
			R.id.et1_answer3,
			R.id.et1_answer4,
			R.id.et1_answer5,
			R.id.et1_answer6,
			R.id.et1_answer7,
			R.id.et1_answer8,
			R.id.et1_answer9,
			R.id.et1_answer10

	};

	int[] et2AnswerArray = {
			R.id.et2_answer1,
			R.id.et2_answer2,
			R.id.et2_answer3,
			R.id.et2_answer4,
			R.id.et2_answer5,
			R.id.et2_answer6,
			R.id.et2_answer7,
			R.id.et2_answer8,
			R.id.et2_answer9,
			R.id.et2_answer10

	};

	int[] et3AnswerArray = {
			R.id.et3_answer1,
			R.id.et3_answer2,
			R.id.et3_answer3,
			R.id.et3_answer4,
			R.id.et3_answer5,
			R.id.et3_answer6,
			R.id.et3_answer7,
			R.id.et3_answer8,
			R.id.et3_answer9,
			R.id.et3_answer10

	};


	/**
	 * Outer container of each slot; setupListeners makes it visible for each shown question, while
	 * its inner rows start GONE.
	 */
	int[] questionLayoutArray = {
			R.id.layout_question1,
			R.id.layout_question2,
			R.id.layout_question3,
			R.id.layout_question4,
			R.id.layout_question5,
			R.id.layout_question6,
			R.id.layout_question7,
			R.id.layout_question8,
			R.id.layout_question9,
			R.id.layout_question10
	};

	/**
	 * Separator after each slot; it is shown for every visible question except the last one.
	 */
	int[] questionDividerLayoutArray = {
			R.id.question1_layout_divider,
			R.id.question2_layout_divider,
			R.id.question3_layout_divider,
			R.id.question4_layout_divider,
			R.id.question5_layout_divider,
			R.id.question6_layout_divider,
			R.id.question7_layout_divider,
			R.id.question8_layout_divider,
			R.id.question9_layout_divider,
			R.id.question10_layout_divider

	};
	int[] spinnerQuestionLayoutArray = {
			R.id.spinner_question1_layout,
			R.id.spinner_question2_layout,
			R.id.spinner_question3_layout,
			R.id.spinner_question4_layout,
			R.id.spinner_question5_layout,
			R.id.spinner_question6_layout,
			R.id.spinner_question7_layout,
			R.id.spinner_question8_layout,
			R.id.spinner_question9_layout,
			R.id.spinner_question10_layout
	};

	int[] questionSpinnerArray = {
			R.id.question1Spinner,
			R.id.question2Spinner,
			R.id.question3Spinner,
			R.id.question4Spinner,
			R.id.question5Spinner,
			R.id.question6Spinner,
			R.id.question7Spinner,
			R.id.question8Spinner,
			R.id.question9Spinner,
			R.id.question10Spinner
	};

	TextView tvLabel = null;
	/**
	 * Views found in initializeGUI and indexed by slot; they stay null when onCreateView returns
	 * before initializeGUI, which happens when there is no analysis, no tax questions or no client
	 * analysis.
	 */
	TextView[] cbQuestionLabels = new TextView[MAXIMUM_CUSTOM_QUESTIONS];
	TextView[] etQuestionLabels = new TextView[MAXIMUM_CUSTOM_QUESTIONS];

	final EditText[] et1Answers = new EditText[MAXIMUM_CUSTOM_QUESTIONS];
	final EditText[] et2Answers = new EditText[MAXIMUM_CUSTOM_QUESTIONS];
	final EditText[] et3Answers = new EditText[MAXIMUM_CUSTOM_QUESTIONS];
	final CheckBox[] cbAnswers = new CheckBox[MAXIMUM_CUSTOM_QUESTIONS];

	TextView[] spinnerQuestionLabels = new TextView [MAXIMUM_CUSTOM_QUESTIONS];
	Spinner[] questionSpinner = new Spinner [MAXIMUM_CUSTOM_QUESTIONS];


	/**
	 * One adapter per spinner slot, rebuilt in setupListeners from that question's option values.
	 */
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

	private LinearLayout[] questionLinearLayout = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];
	private View[]  questionDividerLayout= new View [MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] cbQuestionLinearLayout= new LinearLayout [MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] etQuestionLinearLayout =new LinearLayout [MAXIMUM_CUSTOM_QUESTIONS];

	private LinearLayout[] et1AnswerLinearLayout =new LinearLayout [MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] et2AnswerLinearLayout =new LinearLayout [MAXIMUM_CUSTOM_QUESTIONS];
	private LinearLayout[] et3AnswerLinearLayout =new LinearLayout [MAXIMUM_CUSTOM_QUESTIONS];

	private LinearLayout[] spinnerQuestionLinearLayout = new LinearLayout [MAXIMUM_CUSTOM_QUESTIONS];
	private String[] columnName = new String[MAXIMUM_CUSTOM_QUESTIONS];
	/**
	 * When true, the request takes its amount, loan type, term, rate, price and premium type from
	 * secondTd instead of firstTd.
	 */
	private boolean is2nd = false;
	String ccFeeCounty = null;
	String ccState = null;
	int questionCount = 0;
	Button btnNext;
	Button btnCancel;
	int checkedProductItem = 0;
	/**
	 * Last spinner position chosen in each slot; a position of -1 is stored as 0.
	 */
	int [] questionValuePosArray = {0,0,0,0,0,0,0,0,0,0};

	String ccPropertyStreet = null;

	String ccCity = null;

	String ccCountyFIPS= null;

	String ccAbbrState = null;

	String ccUserId = null;

	String ccZipCode = null;

	String countyName = null;

	/**
	 * Default lot size string. onCreateView replaces it with the ccLotSize argument, and
	 * usePersistedDefaults sets it back to "2400" when the analysis lot size is 0.
	 */
	String ccLotSize = "2400";

	Double ccRehabilitationCost = 0.;

	Double ccSubordinateFinancingAmount = 0.;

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
	 * Report parsed by handleReport and also published as DataUtils.tempReport; onCreateView
	 * starts a load only while this is null.
	 */
	public Report tempReport = null;

	/**
	 * Running report load; handleReport ignores a result unless this is set and not cancelled.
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

	int discountType = 0;


	/**
	 * Provider selector read from the productType argument. A value of 1 adds session, agent,
	 * township and county fields to the request and picks the second dialog layout and message
	 * text; 0, 1 and 2 each pick a page title.
	 */
	int product_type = 0;

	/**
	 * Inflates the page and returns it early when there is no analysis or no tax questions.
	 * Otherwise it copies the arguments into fields before building the questions, so the request
	 * sent later uses these values.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout
		final View view = inflater.inflate(R.layout.fragment_cc_fee_custom_questions, container, false);

		// Setup the page
		init();

		// Test that we have an analysis
		editor.setProductIndex(DataUtils.mProductIndex);
		// Returns before any view lookup; the page keeps its inflated layout with no question
		// slots bound.
		if (editor.getAnalysis() == null) {
			Log.e(LOG_TAG, "analysis null");
			return view;
		}

		// Tax questions come from the shared DataUtils.ccFeeQnsResult, which is filled before this
		// page opens; a null result or an empty list leaves nothing to show.
		if (DataUtils.ccFeeQnsResult == null ||
				DataUtils.ccFeeQnsResult.TaxQuestions.size() <= 0) {
			Log.e(LOG_TAG, "No tax questions");
			return view;
		}

		// Sets one existing lien when there is a current mortgage; the numberOfExistingLiens
		// argument read below reassigns this field.
		if (editor.hasCurrentMortgage()) {

			numberOfExistingLiens = 1;
		}

		// Starts loading the analysis report in the background once per fragment instance.
		// handleReport receives it, and getCCFeeProductResponse will not build a request until a
		// report is stored.
		if (tempReport == null) {
			loadReportAdmin(editor.getContact().analysis.analysisId, 0);
		}

		// Number of questions from the service; it may exceed the ten slots, and setupListeners
		// clamps it.
		questionCount = DataUtils.ccFeeQnsResult.TaxQuestions.size();
		ClientAnalysis ca = editor.getClientAnalysis();

		// The caller must supply arguments, since a null Bundle makes the first getString throw.
		// Missing keys fall back to the Bundle defaults: null, 0, false or 0.0.
		final Bundle args = getArguments();
		ccPropertyStreet = args.getString("ccPropertyStreet");
		ccAnalysisId = args.getInt("ccAnalysisId");
		ccCity = args.getString("ccCity");
		ccCountyFIPS = args.getString("ccCountyFIPS");
		ccFeeProviderType = args.getInt("ccFeeProviderType");
		cc203KOption = args.getBoolean("cc203KOption");
		ccCEMAOption = args.getBoolean("ccCEMAOption");
		ccConstructionOption = args.getBoolean("ccConstructionOption");
		ccHELOCOption = args.getBoolean("ccHELOCOption");
		ccJumboLoanOption = args.getBoolean("ccJumboLoanOption");
		ccPlannedUnitOption = args.getBoolean("ccPlannedUnitOption");
		ccRefiOption = args.getBoolean("ccRefiOption");
		ccIsRefinanceCashOut = args.getBoolean("ccIsRefinanceCashOut");
		ccIsRefinanceStreamline = args.getBoolean("ccIsRefinanceStreamline");
		ccLotSize = args.getString("ccLotSize");
		ccNewSubordinateFinancing = args.getBoolean("ccNewSubordinateFinancing");
		numberOfExistingLiens = args.getInt("numberOfExistingLiens");
		numberOfSubordination = args.getInt("numberOfSubordination");
		ccOrganizationId = args.getInt("ccOrganizationId");
		ccPropertyType = args.getInt("ccPropertyType");
		ccRehabilitationCost = args.getDouble("ccRehabilitationCost");
		ccResidenceType = args.getInt("ccResidenceType");
		ccState = args.getString("ccState");
		ccAbbrState =  args.getString("ccAbbrState");
		ccSubordinateFinancingAmount = args.getDouble("ccSubordinateFinancingAmount");
		ccTrustDeed = args.getInt("ccTrustDeed");
		ccUserId = args.getString("ccUserId");
		// This key spelling must match the one put by the caller and by toCCFeeDiscountQuestions.
		ccWaterQualityInspection = args.getInt("ccWaterQualityInspectio");
		ccZipCode = args.getString("ccZipCode");
		product_type = args.getInt("productType");
		agentClientId = args.getInt("agentClientId");
		agentOfficeId = args.getInt("agentOfficeId");
		transactionId = args.getString("transactionId");
		township = args.getString("township");
		discountType = args.getInt("discountType");
		countyName = args.getString("ccCountyName");

		// Exit if there are no client analysis
		if (ca == null) return view;
				
		// initializeGUI must run before setupListeners, because setupListeners only reveals slots
		// whose views initializeGUI has found and hidden.
		initializeGUI(view);

		setupListeners(questionCount);

		btnNext = (Button)view.findViewById(R.id.btn_next);

		// Next builds the fee request from the current answers and moves on to discount questions
		// or product selection.
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				getCCFeeProductResponse();
			}

		});

		btnCancel = (Button)view.findViewById(R.id.btn_cancel);

		// Cancel returns to the previous page on the back stack without sending anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				getActivity().getSupportFragmentManager().popBackStackImmediate();

			}

		});


		return view;
	}

	/**
	 * Clears the shared report and last update date first, so getCCFeeProductResponse cannot use a
	 * report from an earlier analysis while the new load runs; the task reports back through
	 * handleReport on this fragment.
	 */
	public void loadReportAdmin(int analysiId, int reportSessionId) {

		DataUtils.tempReport = null;
		DataUtils.mLastUpdateDate= null;
		currentReportTask = new ReportLoadTask(analysiId, reportSessionId, false, 0, true, this, true);
		currentReportTask.start();
	}

	/**
	 * Binds slot i of each view array to the id at index i of its id array, then hides every
	 * container so that only the questions setupListeners reveals are visible.
	 */
	private void initializeGUI(View view) {

		for (int i = 0; i < MAXIMUM_CUSTOM_QUESTIONS; i++) {

			questionLinearLayout[i] =  (LinearLayout) view.findViewById(questionLayoutArray[i]);
			cbQuestionLinearLayout[i] = (LinearLayout) view.findViewById(cbQuestionLayoutArray[i]);
			etQuestionLinearLayout[i] =  (LinearLayout) view.findViewById(etQuestionLayoutArray[i]);

			et1AnswerLinearLayout[i] =  (LinearLayout) view.findViewById(et1AnswerLayoutArray[i]);
			et2AnswerLinearLayout[i] =  (LinearLayout) view.findViewById(et2AnswerLayoutArray[i]);
			et3AnswerLinearLayout[i] =  (LinearLayout) view.findViewById(et3AnswerLayoutArray[i]);

			spinnerQuestionLinearLayout[i] =  (LinearLayout) view.findViewById(spinnerQuestionLayoutArray[i]);

			questionDividerLayout[i] = view.findViewById(questionDividerLayoutArray[i]);

			questionSpinner[i] = (Spinner) view.findViewById(questionSpinnerArray[i]);

			// The title view is shared by all slots, so it is looked up and titled again on every
			// pass. product_type values 0, 1 and 2 each get their own title, and any other value
			// keeps the layout's text.
			tvLabel = (TextView) view.findViewById(R.id.title);
			cbQuestionLabels[i] = (TextView)view.findViewById(cbQuestionLabelArray[i]);
			etQuestionLabels[i] = (TextView)view.findViewById(etQuestionLabelArray[i]);
			cbAnswers[i] = (CheckBox)view.findViewById(cbAnswerArray[i]);
			et1Answers[i] = (EditText)view.findViewById(et1AnswerArray[i]);
			et2Answers[i] = (EditText)view.findViewById(et2AnswerArray[i]);
			et3Answers[i] = (EditText)view.findViewById(et3AnswerArray[i]);

			spinnerQuestionLabels[i] = (TextView)view.findViewById(spinnerQuestionLabelArray[i]);

			switch (product_type) {

				case 0:
					tvLabel.setText("Closing Corp Fees Tax Questions");



					break;

				case 1:
					tvLabel.setText("LodeStar Fees Tax Questions");

					break;

				case 2:
					tvLabel.setText("Guaranteed Rate Fees Tax Questions");

					break;

				default:
					break;
			}

			// Everything starts GONE, so a slot beyond the question count stays hidden.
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
	 * Shows at most MAXIMUM_CUSTOM_QUESTIONS questions, because each question uses the view
	 * slot with its own index.
	 */
	private void setupListeners(int cnt) {

		// Example: with 12 questions cnt becomes 10, so questions 11 and 12 get no slot, and
		// getCCFeeProductResponse sends their stored values unchanged.
		cnt = Math.min(cnt, MAXIMUM_CUSTOM_QUESTIONS);

		for (int i = 0; i < cnt; i++) {

			questionLinearLayout[i].setVisibility(View.VISIBLE);

			// Dividers only separate visible slots: with cnt 3, dividers 0 and 1 show and the last
			// slot has none.
			if (i <cnt -1) {

				questionDividerLayout[i].setVisibility(View.VISIBLE);
			}
			// The option count decides whether an Option question can use a spinner; a null option
			// list counts as zero.
			int spinnerValueCnt = 0;
			if (DataUtils.ccFeeQnsResult.TaxQuestions.get(i).QuestionOption != null) {

				spinnerValueCnt = DataUtils.ccFeeQnsResult.TaxQuestions.get(i).QuestionOption.size();

			}



			// Layout for Boolean

			if (DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Type.equalsIgnoreCase("Boolean")) {

				cbQuestionLinearLayout[i].setVisibility(View.VISIBLE);

				cbQuestionLabels[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Name);

				// The box is checked only when the stored Value is exactly "1". Any other text,
				// such as "true", shows unchecked, and a null Value throws here.
				cbAnswers[i].setChecked(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Value.equals("1"));

				// Setup the change listener

				final int indx = i;
				// Each toggle writes "1" or "0" back into the shared question;
				// getCCFeeProductResponse also reads the checkbox again before sending.
				cbAnswers[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean checked) {
						cbAnswers[indx].setChecked(checked);

						DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Value = checked ? "1" : "0";
					}
				});

			}

			// Layout for Option (spinner)
			else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Type.equalsIgnoreCase("Option") && spinnerValueCnt > 0) {


				// An Option question with no options falls through to the later Type checks. None
				// of them match "Option", so only its empty outer container shows.
				spinnerQuestionLinearLayout[i].setVisibility(View.VISIBLE);

				spinnerQuestionLabels[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Name);


				// Only the first 10 questions have a spinner in the layout
				switch (i) {

					// Each case builds that slot's adapter from getCCFeeQuestionCustomValue, so
					// spinner entry n lines up with QuestionOption n.
					case 0:

						questionAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						questionSpinner[i].setAdapter(questionAdapter1);

						break;

					case 1:

						questionAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						questionSpinner[i].setAdapter(questionAdapter2);

						break;

					case 2:

						questionAdapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						questionSpinner[i].setAdapter(questionAdapter3);

						break;

					case 3:

						questionAdapter4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						questionSpinner[i].setAdapter(questionAdapter4);

						break;

					case 4:

						questionAdapter5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						questionSpinner[i].setAdapter(questionAdapter5);

						break;

					case 5:

						questionAdapter6 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						questionSpinner[i].setAdapter(questionAdapter6);

						break;


					case 6:

						questionAdapter7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						questionSpinner[i].setAdapter(questionAdapter7);

						break;


					case 7:

						questionAdapter8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


						questionSpinner[i].setAdapter(questionAdapter8);

						break;


					case 8:

						questionAdapter9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


						questionSpinner[i].setAdapter(questionAdapter9);

						break;


					case 9:

						questionAdapter10 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getCCFeeQuestionCustomValue(i));
						questionAdapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						questionSpinner[i].setAdapter(questionAdapter10);

						break;

				}


				// Setup the change listener

				final int indx = i;

				// Choosing position p copies the Value of QuestionOption p into the shared
				// question. The spinner text is that same Value, with a null shown as blank, and a
				// position of -1 is treated as 0.
				questionSpinner[i].setOnItemSelectedListener(
						new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


								questionValuePosArray[indx] = (position == -1)?0:position;

								questionSpinner[indx].setSelection((position == -1)?0:position);

								DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Value = DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).QuestionOption.get((position == -1)?0:position).Value;

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});


			}else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Type.equalsIgnoreCase("Number")) {


				// A Number question uses the first edit row. Its starting text is the stored Value
				// passed through EdgeUtils.removeNonDigits, and the inherited currencyWatcher is
				// attached to the field.
				etQuestionLinearLayout[i].setVisibility(View.VISIBLE);
				et1AnswerLinearLayout[i].setVisibility(View.VISIBLE);
				et2AnswerLinearLayout[i].setVisibility(View.GONE);
				et3AnswerLinearLayout[i].setVisibility(View.GONE);

				etQuestionLabels[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Name);


				et1Answers[i].setText(EdgeUtils.removeNonDigits(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Value));

				et1Answers[i].addTextChangedListener(currencyWatcher);
				et1Answers[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count ) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {

					}

				});


			}else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Type.equalsIgnoreCase("Date")) {


				// A Date question uses the second edit row and shows the stored Value as it is;
				// the typed text is read back, trimmed, in getCCFeeProductResponse.
				etQuestionLinearLayout[i].setVisibility(View.VISIBLE);
				et1AnswerLinearLayout[i].setVisibility(View.GONE);
				et2AnswerLinearLayout[i].setVisibility(View.VISIBLE);
				et3AnswerLinearLayout[i].setVisibility(View.GONE);

				etQuestionLabels[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Name);


				et2Answers[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Value);

				et2Answers[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count ) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {

					}

				});

			}else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Type.equalsIgnoreCase("Input") ||
					DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Type.equalsIgnoreCase("Text")) {

				// Input and Text share the third edit row. As with the other edit rows, the
				// answers reach the shared question only when the request is built.
				etQuestionLinearLayout[i].setVisibility(View.VISIBLE);
				et1AnswerLinearLayout[i].setVisibility(View.GONE);
				et2AnswerLinearLayout[i].setVisibility(View.GONE);
				et3AnswerLinearLayout[i].setVisibility(View.VISIBLE);

				etQuestionLabels[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Name);

				et3Answers[i].setText(DataUtils.ccFeeQnsResult.TaxQuestions.get(i).Value);


				et3Answers[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count ) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {

					}

				});

			}


		}

	}

	// Build the option values of a question for its spinner, one entry per option
	private String[] getCCFeeQuestionCustomValue(int indx) {


		// The caller must ensure QuestionOption is non-null; setupListeners only calls this when
		// the question has at least one option.
		ArrayList<String> qAnswers = new ArrayList<String>();

		for (int i = 0; i < DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).QuestionOption.size(); i++) {

			qAnswers.add(DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).QuestionOption.get(i).Value);

		}

		// Stays null when the question has no options.
		String[] retArray = null;

		if (qAnswers.size() > 0) {

			String[] tempArray = qAnswers.toArray(new String[0]);
			retArray = new String[tempArray.length];

			int pos = 0;

			// Example: option Values A, null and C give the entries A, blank and C at positions 0,
			// 1 and 2.
			for (int val = 0; val < tempArray.length; val++) {


					// Empty values stay as blank entries so positions match QuestionOption.
					retArray[pos] = (tempArray[val] != null) ? tempArray[val] : "";

					pos++;


			}

		}


		return retArray;

	}


	/**
	 * Builds a GetFeesRequest from the argument fields, the current loan product, the loaded
	 * report and the answered questions. It then calls DataUtils.GetCCFeeProducts, reads the
	 * result from DataUtils.ccFeeProducts right after the call returns, and routes to the next
	 * page.
	 */
	private	void getCCFeeProductResponse() {


		final LoanProduct loanProduct = editor.getCurrentLoanProduct();
		Analysis analysis = editor.getAnalysis();
		List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = null;

		if (DataUtils.tempReport != null) {

			loanProducts = DataUtils.tempReport.edgeReport.LoanProducts;

		}

		// The report can list more loan products than the analysis; when it does, the report's
		// entries are read one position further on.
		boolean reportUpdateCheckNeeded = false;

		final int size = (loanProducts != null) ? loanProducts.size() : 0;

		if (size > editor.getLoanProductSizeFromAnalysis()) {
			reportUpdateCheckNeeded = true;
		}

		com.mirevio.edge.webservices.report.LoanProduct loanProduct_edge = null;

		// If the report has more loan products than the analysis, offset the index by one.

		int index = DataUtils.mProductIndex + (reportUpdateCheckNeeded?1:0);

		// Example: mProductIndex 1, with 2 products in the analysis and 3 in the report, gives
		// index 2. A report with a single product is used whatever the index, and an index past
		// the end leaves no report product.
		if (loanProducts != null && size > 0) {

			if (size == 1) {
				loanProduct_edge = loanProducts.get(0);

			} else if (index < size) {
				loanProduct_edge = loanProducts.get(index);

			}
		}

		// Returns silently when there is no current loan product. When there is no report product,
		// it shows a retry message, for example while the load started in onCreateView has not yet
		// finished.
		if (loanProduct == null) return;

		if (loanProduct_edge == null) {
			EdgeUtils.DisplayGenericToast(getActivity(), "The report is not ready, please try again", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			return;
		}

		Loan firstTD = !is2nd?loanProduct.firstTd:loanProduct.secondTd;

		GetFeesRequest request = new GetFeesRequest();

		// Provider 1 also needs the session, agent, township and county fields.
		if (product_type == 1) {

			request.SessionId = transactionId;
			request.AgentClientId = agentClientId ;
			request.AgentOfficeId = agentOfficeId;
			request.TownshipName = township;
			request.CountyName = countyName;

		}

		request.Address = ccPropertyStreet;
		request.AnalysisId = ccAnalysisId;
		request.City = ccCity;
		request.CountyFIPS = ccCountyFIPS;
		request.FeeProviderType = ccFeeProviderType;
		request.Is203K = cc203KOption;
		request.IsCEMA = ccCEMAOption;
		request.IsConstruction = ccConstructionOption;
		request.IsHELOC = ccHELOCOption;
		request.IsJumboLoan = ccJumboLoanOption;
		request.IsPlannedUnitDevelopment = ccPlannedUnitOption;
		request.IsRefi = ccRefiOption;
		request.IsRefinanceCashOut = ccIsRefinanceCashOut;
		request.IsRefinanceStreamline = ccIsRefinanceStreamline;
		request.LoanAmount = firstTD.loanAmount;
		request.LoanType = firstTD.loanType;
		// The lot size string goes through EdgeUtils.convertStringToDouble, and the int cast
		// truncates the resulting double toward zero.
		request.LotSizeSquareFeet = (int)EdgeUtils.convertStringToDouble(ccLotSize);
		request.NewSubordinateFinancing = ccNewSubordinateFinancing;
		request.NumberOfExistingLiens = numberOfExistingLiens;
		request.NumberOfSubordination = numberOfSubordination;
		request.OrganizationId = ccOrganizationId;
		request.PropertyType = ccPropertyType;
		// Property value and purchase price both come from the same loan field.
		request.PropertyValue = firstTD.purchasePriceOrPropertyValue;
		request.PurchasePrice = firstTD.purchasePriceOrPropertyValue;
		request.RehabilitationCost = ccRehabilitationCost;
		request.ResidenceType = ccResidenceType;
		request.State = ccAbbrState;
		request.SubordinateFinancingAmount = ccSubordinateFinancingAmount;
		request.DiscountType = discountType;
		request.Term = firstTD.term;
		// The report's Ltv is a percentage string. After EdgeUtils.removeNonDoubles it is parsed
		// and divided by 100, so 80 becomes 0.8 before EdgeUtils.roundAvoid with 3. A string that
		// does not parse makes Double.valueOf throw, and the same holds for AmountFinanced below.
		request.LTV = EdgeUtils.roundAvoid((Double.valueOf(EdgeUtils.removeNonDoubles(loanProduct_edge.Ltv))/100.0), 3) ;
		request.AmountFinanced = Double.valueOf(EdgeUtils.removeNonDoubles(loanProduct_edge.AmountFinanced));

		request.InterestRate = firstTD.interestRate;
		request.FinancedUnits = loanProduct.financedUnits;
		request.PayOffAmount = analysis.property.payOffAmount;

		// Impounds are sent as 0.
		request.Impounds = 0;

		String[] originalNames = null;

		if (DataUtils.ccFeeQnsResult != null) {

			if (DataUtils.ccFeeQnsResult.TaxQuestions != null) {

				// Names are URL-encoded in place on the shared DataUtils.ccFeeQnsResult for the
				// request, and the original names are put back once the request returns.
				originalNames = new String[questionCount];
				// Every question, including those past the ten slots, has its Name saved and
				// URL-encoded, and a failed encoding sends an empty name. Only the first ten take
				// their answers from the views.
				for (int indx = 0; indx < questionCount; indx++) {

					originalNames[indx] = DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Name;
					try {
						DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Name = URLEncoder.encode(DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Name, "UTF-8");

					} catch (Exception ex) {

						DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Name = "";

					}
					if (indx >= MAXIMUM_CUSTOM_QUESTIONS) continue;
					// Empty Number, Date and Text fields keep the question's previous Value
					// instead of sending a blank one.
					if (DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Type.equalsIgnoreCase("Boolean")) {

						DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Value = (cbAnswers[indx].isChecked())?"1":"0";
					} else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Type.equalsIgnoreCase("Number")) {

						String temp = et1Answers[indx].getText().toString();

						if (temp != null) {

							if (temp.length() != 0) {

								// The field text passes through EdgeUtils.removeNonDigits before
								// it is stored.
								DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Value = EdgeUtils.removeNonDigits(temp);
							}
						}

					} else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Type.equalsIgnoreCase("Date")) {

						String temp = et2Answers[indx].getText().toString().trim();

						if (temp != null) {

							if (temp.length() != 0) {

								DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Value = temp;
							}
						}

					} else if (DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Type.equalsIgnoreCase("Text") ||
							DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Type.equalsIgnoreCase("Input")) {

						String temp = et3Answers[indx].getText().toString().trim();

						if (temp != null) {

							if (temp.length() != 0) {

								DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Value = temp;
							}
						}

					}

				}

				// The request holds the same shared list, so it sends the encoded names and the
				// answers just written.
				request.TaxQuestions = DataUtils.ccFeeQnsResult.TaxQuestions;

			}
		}

		request.TrustDeed = ccTrustDeed;
		request.UpfrontPremiumType = firstTD.upfrontPremiumType;
		// UserId is the fee provider id from the user settings, not the ccUserId argument.
		request.UserId= String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId);
		request.WaterQualityScanType = ccWaterQualityInspection;
		request.ZipCode = ccZipCode;

		// Replaces any shared progress dialog with a new spinner titled for the provider. The
		// dialog lives in DataUtils, so other pages and the dialog buttons below can dismiss it.
		Worker.doWork(new Runnable() {

			@Override
			public void run() {

				if(DataUtils.getInstance().progressDialog!=null){

					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog=null;
					Log.d("DataUtils","Dismissing Progress Dialog");
				}

				DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(),R.style.MCAlertDialogStyle);
				DataUtils.getInstance().progressDialog.setMessage("Requesting your Products");
				DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				DataUtils.getInstance().progressDialog.setTitle((product_type == 1)?"Please wait while we connect with LodeStar...":"Please wait while we connect with Closing Corp...");
				DataUtils.getInstance().progressDialog.setIndeterminate(false);
				DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
				DataUtils.getInstance().progressDialog.show();
			}
		});


		// Cleared before the call so that a result from an earlier request cannot be mistaken for
		// this one.
		DataUtils.ccFeeProducts = null;

		DataUtils.GetCCFeeProducts(request);

		// Restores the readable names on the shared questions after the call, so the page and any
		// later request start from the original text instead of encoding it twice.
		if (originalNames != null) {
			for (int indx = 0; indx < originalNames.length; indx++) {
				DataUtils.ccFeeQnsResult.TaxQuestions.get(indx).Name = originalNames[indx];
			}
		}

		// No result shows a no-products message. A non-zero status shows the first error, or else
		// the status message, or else still opens product selection. Status 0 goes to discount
		// questions when there are any, and to product selection otherwise.
		if ( DataUtils.ccFeeProducts == null || DataUtils.ccFeeProducts.StatusCode != 0 ) {

			if ( DataUtils.ccFeeProducts != null ) {

				if ( DataUtils.ccFeeProducts.Errors != null && DataUtils.ccFeeProducts.Errors.size() > 0 ) {

					EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.Errors.get(0).Message, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red );

				} else if ( DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0 ) {

					EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.StatusMessage, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red );

				} else {

					toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
				}

			} else {

				EdgeUtils.DisplayGenericToast(getActivity(), product_type == 1 ? "There are no LodeStar products" : "There are no Closing Corp products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

			}

		} else if ( DataUtils.ccFeeProducts.DiscountQuestions != null && DataUtils.ccFeeProducts.DiscountQuestions.size() > 0) {

			// If we have discount questions
			if ( DataUtils.ccFeeProducts.DiscountQuestions != null && DataUtils.ccFeeProducts.DiscountQuestions.size() > 0) {
				toCCFeeDiscountQuestions(DataUtils.ccFeeProducts.SmartGFEId);
			} else {
				toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
			}

		} else {

			// No discount questions, go straight to product selection
			toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
		}
	}


	/**
	 * Passes the request inputs plus the search id to CCFeeDiscountQuestionsFragment under the
	 * same keys onCreateView reads. It then closes the loading indicator and puts the new fragment
	 * in the product container.
	 */
	private void toCCFeeDiscountQuestions(String smarGFEid) {

		// Add the Discount Questions

		final Bundle args = new Bundle();

		args.putString("ccPropertyStreet", ccPropertyStreet);
		args.putInt("ccAnalysisId", ccAnalysisId);
		args.putString("ccCity", ccCity);
		args.putString("ccCountyFIPS", ccCountyFIPS);
		args.putInt("ccFeeProviderType", ccFeeProviderType);
		args.putBoolean("cc203KOption", cc203KOption);
		args.putBoolean("ccCEMAOption", ccCEMAOption);
		args.putBoolean("ccConstructionOption", ccConstructionOption);
		args.putBoolean("ccHELOCOption", ccHELOCOption);
		args.putBoolean("ccJumboLoanOption", ccJumboLoanOption);
		args.putBoolean("ccPlannedUnitOption", ccPlannedUnitOption);
		args.putBoolean("ccRefiOption", ccRefiOption);
		args.putBoolean("ccIsRefinanceCashOut", ccIsRefinanceCashOut);
		args.putBoolean("ccIsRefinanceStreamline", ccIsRefinanceStreamline);
		args.putString("ccLotSize", ccLotSize);
		args.putBoolean("ccNewSubordinateFinancing", ccNewSubordinateFinancing);
		args.putInt("numberOfExistingLiens", numberOfExistingLiens);
		args.putInt("numberOfSubordination", numberOfSubordination);
		args.putInt("ccOrganizationId", ccOrganizationId);
		args.putInt("ccPropertyType", ccPropertyType);
		args.putDouble("ccRehabilitationCost", ccRehabilitationCost);
		args.putInt("ccResidenceType", ccResidenceType);
		args.putString("ccAbbrState", ccAbbrState);
		args.putString("ccState", ccState);
		args.putDouble("ccSubordinateFinancingAmount", ccSubordinateFinancingAmount);
		args.putString("ccSmartGFEId", smarGFEid);
		args.putInt("ccTrustDeed", ccTrustDeed);
		args.putString("ccUserId", "SAMPLE_API_USER");
		args.putInt("ccWaterQualityInspectio", ccWaterQualityInspection);
		args.putString("ccZipCode", ccZipCode);
		// A discountType of 2 is left out, so the next page reads the Bundle default for that key.
		if ( discountType != 2 ) {
			args.putInt("discountType", discountType);
		}


		DataUtils.dismissLoading();

		CCFeeDiscountQuestionsFragment CCFeeDiscountQuestionsFragment = new CCFeeDiscountQuestionsFragment();
		CCFeeDiscountQuestionsFragment.setArguments(args);
		editor.getSupportFragmentManager().beginTransaction().replace(R.id.product_container, CCFeeDiscountQuestionsFragment).commit();

	}

	/**
	 * Shows the fee result in a dialog titled with the provider's layout and the search id. The
	 * list shows EdgeUtils.getFormattedCCFeeItem, and tapping an item does nothing.
	 */
	private void toCCFeeProductSelection(String SmartGFEId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialoglayout = inflater.inflate(( product_type == 1 ) ? R.layout.lsfee_logo_layout : R.layout.ccfee_logo_layout, null);
		builder.setCustomTitle(dialoglayout);
		TextView tvSearchId = (TextView)dialoglayout.findViewById(R.id.searchId);

		tvSearchId.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #16a5cf;\"><span style=\"font-size:1%;\"><b>Search ID: " + SmartGFEId));

		builder.setItems(EdgeUtils.getFormattedCCFeeItem(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {


			}
		});

		// BACK closes the shared progress dialog and this dialog, leaving the user on the
		// questions page.
		builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if(DataUtils.getInstance().progressDialog!=null){

					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog=null;
					Log.d("DataUtils","Dismissing Progress Dialog");
				}
				dialog.dismiss();

			}
		});


		// IMPORT copies the fetched fees into the loan and opens closing cost details through
		// getCCFeeDataDetails.
		builder.setNegativeButton("IMPORT", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				getCCFeeDataDetails();

				dialog.dismiss();
			}
		});

		// CANCEL also opens closing cost details, but without copying any fees.
		builder.setPositiveButton("CANCEL",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {

				if(DataUtils.getInstance().progressDialog!=null){

					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog=null;
					Log.d("DataUtils","Dismissing Progress Dialog");
				}
				dialogInterface.dismiss();

				ClosingCostDetailsFragment ccDetailsFragment = new ClosingCostDetailsFragment();

				Bundle args = new Bundle();

				// Template ids -1, -1 and 1 are the same values getCCFeeDataDetails passes.
				args.putInt("LoanProductTemplateId", -1);
				args.putInt("FeeTemplateId", -1);
				args.putInt("CCFeeTemplateId", 1);

				ccDetailsFragment.setArguments(args);

				getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.product_container, ccDetailsFragment).commit();
			}
		});

		AlertDialog dialog = builder.create();

		dialog.show();

		// Dividers are set only when there are fee items. DataUtils.ccFeeProducts is non-null on
		// every route in getCCFeeProductResponse that reaches this method.
		List<MCLoanFeeItem> feeItems = DataUtils.ccFeeProducts.LoanFees;

		if (feeItems != null && feeItems.size() > 0) {

			dialog.getListView().setDivider(new ColorDrawable(Color.GRAY));
			dialog.getListView().setDividerHeight(2);

		}

		dialog.show();

	}

	/**
	 * Loads the address, CEMA and refinance settings from the analysis and the current loan
	 * product into the fields. persistDefaults writes the same fields back, so the two methods
	 * must list the same fields.
	 */
	private void usePersistedDefaults(Analysis analysis) {

		String lotSize = String.valueOf(analysis.property.lotSize);
		ccLotSize = lotSize;

		// Example: a lot size of 0 becomes the string "0" and is replaced by "2400".
		if (lotSize == null || lotSize.equals("0")) {
			ccLotSize = "2400";
		}

		ccCEMAOption = analysis.isCEMA;
		ccCity = analysis.property.address.City;
		ccZipCode = analysis.property.address.Zip;
		ccPropertyStreet = analysis.property.address.StreetAddress;
		ccState = analysis.property.address.State;

		LoanProduct loanProduct = editor.getCurrentLoanProduct();

		ccIsRefinanceStreamline = loanProduct.isStreamline;
		ccIsRefinanceCashOut = loanProduct.isCashOut;
		ccNewSubordinateFinancing = loanProduct.newSubFinancing;
		ccRehabilitationCost = loanProduct.rehabilitationCost;
	}

	/**
	 * Writes the fields back onto the analysis and the current loan product, the reverse of
	 * usePersistedDefaults; it needs a non-null analysis, address and current loan product.
	 */
	private void persistDefaults() {

		Analysis analysis = editor.getAnalysis();

		analysis.isCEMA = ccCEMAOption;
		analysis.property.address.City = ccCity;
		analysis.property.address.Zip = ccZipCode;
		analysis.property.address.StreetAddress = ccPropertyStreet;
		analysis.property.address.State = ccState;

		LoanProduct loanProduct = editor.getCurrentLoanProduct();

		loanProduct.isStreamline = ccIsRefinanceStreamline;
		loanProduct.isCashOut = ccIsRefinanceCashOut;
		loanProduct.newSubFinancing = ccNewSubordinateFinancing;
		loanProduct.rehabilitationCost = ccRehabilitationCost;
	}

	/**
	 * Copies the fetched loan fees into the current loan product through
	 * ClientUtil.copyCCFeeToLoan, records the user's fee provider type on the analysis and opens
	 * closing cost details. With no fees it only shows a no-products message.
	 */
	protected void getCCFeeDataDetails() {

		List<MCLoanFeeItem> feeItems = DataUtils.ccFeeProducts.LoanFees;

		if (feeItems != null && feeItems.size() > 0) {

			ClientUtil.copyCCFeeToLoan(editor.getCurrentLoanProduct(), feeItems);

			Contact contact = editor.getContact();

			if (contact.analysis != null) {
				contact.analysis.FeeProviderType = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderType);
			}

			// Fill in the state and zip when the property address has none
			if (contact.analysis != null && contact.analysis.property != null && contact.analysis.property.address != null
					&& ((contact.analysis.property.address.State == null && contact.analysis.property.address.Zip == null)
					|| (contact.analysis.property.address.State != null && contact.analysis.property.address.Zip != null
					&& contact.analysis.property.address.State.trim().length() <= 0
					&& contact.analysis.property.address.Zip.trim().length() <= 0))) {

				// Example: State "" and Zip " " both trim to empty and are replaced. State null
				// with Zip "" matches neither case and is left as it is.
				contact.analysis.property.address.State = ccState;
				contact.analysis.property.address.Zip = ccZipCode;
			}

			ClosingCostDetailsFragment ccDetailsFragment = new ClosingCostDetailsFragment();

			Bundle args = new Bundle();

			args.putInt("LoanProductTemplateId", -1);
			args.putInt("FeeTemplateId", -1);
			args.putInt("CCFeeTemplateId", 1);

			ccDetailsFragment.setArguments(args);

			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.product_container, ccDetailsFragment).commit();

		} else {

			EdgeUtils.DisplayGenericToast(getActivity(), product_type == 1 ? "There are no LodeStar products" : "There are no Closing Corp products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
		}
	}


	// Implementation for ReportReceiver interface
	@Override
	public void handleReport(String value) {

		// Called by the report load task; the work is moved to the UI thread before it touches
		// fragment state.
		final String reportJson = value;

		editor.runOnUiThread(new Runnable() {
			// A null report, or a parse that leaves no edgeReport, returns before the reset below,
			// so currentReportTask stays set. A cleared or cancelled task skips straight to the
			// reset.
			@Override			public void run() {

				// Only handle the report while our report load task is still active
				if (currentReportTask != null && !currentReportTask.isCancelled()) {

					// If we don't have a report return
					if (reportJson == null) return;

					// Parse the report and share it through DataUtils
					try {

						// A parse failure is swallowed and leaves tempReport as it was;
						// DataUtils.tempReport is set only after a successful parse.
						tempReport = new Report(reportJson, null, "",!CompanionUtils.USE_PROD );

						DataUtils.tempReport = tempReport;


					} catch (Exception ex) {

					}

					// Return if we didn't actually create a report
					if (tempReport == null || tempReport.edgeReport == null) return;
				}

				// Setup the current ReportSync task to null
				currentReportTask = null;
			}
		});
    }

}
