/*
 * Shows up to ten dropdown questions from DataUtils.obCustomQns, collects one answer per question,
 * and uses them with the fragment arguments and the current loan to request products through
 * DataUtils.GetOBProducts. onCreateView reads the arguments, initializeGUI hides all ten rows, and
 * setupListeners shows and fills the first questionCount rows; each spinner writes its position
 * into questionValuePosArray, which updateCustomFieldRequest maps back to field values. Results
 * arrive in the shared DataUtils.obProducts. A single-choice dialog picks one product, and
 * getOBDataDetails fetches its details, updates the loan product and replaces the product
 * container with Product1Fragment.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.PricingAPI.CustomFieldRequest;
import com.mirevio.edge.webservices.PricingAPI.OBCustomValue;
import com.mirevio.edge.webservices.PricingAPI.OBProductRequest;
import com.mirevio.edge.webservices.PricingAPI.VectorCustomFieldRequest;
import com.mirevio.edge.webservices.PricingAPI.VectorOBCustomValue;
import com.mirevio.edge.webservices.PricingAPI.VectorOBProduct;
import com.mirevio.edge.webservices.ReportLoadTask;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Depends on the inherited editor for the analysis, the client analysis, the current loan product,
 * the contact and the fragment manager.
 */
public class OBCustomQuestionsFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {

	private static final String LOG_TAG = "OBCustomQuestionsFragment";

	private boolean isDirty = false;

	/**
	 * Sets the length of every per-question view array below and must equal the length of each
	 * resource id array, since index i in all of them refers to the same question row.
	 */
	private int MAXIMUM_CUSTOM_QUESTIONS = 10;

	/**
	 * The four id arrays are parallel: entry i of each names the label, spinner, row layout and
	 * divider of question i.
	 */
	int[] questionIdArray  = {R.id.question1, R.id.question2, R.id.question3,
			R.id.question4, R.id.question5, R.id.question6, R.id.question7, 
			R.id.question8, R.id.question9, R.id.question10 };

	int[] questionSpinnerArray = {R.id.question1Spinner, R.id.question2Spinner, R.id.question3Spinner,
			R.id.question4Spinner, R.id.question5Spinner, R.id.question6Spinner, R.id.question7Spinner,
			R.id.question8Spinner, R.id.question9Spinner, R.id.question10Spinner };

	int[] questionLayoutArray = {R.id.layout_question1, R.id.layout_question2,
			R.id.layout_question3, R.id.layout_question4, R.id.layout_question5,
			R.id.layout_question6, R.id.layout_question7, R.id.layout_question8,
			R.id.layout_question9, R.id.layout_question10 };

	int[] questionDividerLayoutArray = {R.id.question1_layout_divider, R.id.question2_layout_divider,
			R.id.question3_layout_divider, R.id.question4_layout_divider, R.id.question5_layout_divider,
			R.id.question6_layout_divider, R.id.question7_layout_divider, R.id.question8_layout_divider,
			R.id.question9_layout_divider, R.id.question9_layout_divider };

	private TextView question[] = new TextView[MAXIMUM_CUSTOM_QUESTIONS];



	/* instantiating the objects */
	Spinner questionSpinner[] = new Spinner[MAXIMUM_CUSTOM_QUESTIONS];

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

	private LinearLayout questionLinearLayout[] = new LinearLayout[MAXIMUM_CUSTOM_QUESTIONS];

	private View questionDividerLayout[] = new View[MAXIMUM_CUSTOM_QUESTIONS];

	/**
	 * Holds each question's inputName, sent later as customFieldInputName so each answer is
	 * matched to its field.
	 */
	private String[] columnName = new String[MAXIMUM_CUSTOM_QUESTIONS];

	/**
	 * Chooses between the first and second trust deed in getOBProductResponse and is passed on to
	 * updateLoanProduct.
	 */
	private boolean is2nd = false;

	Button btnNext;

	Button btnCancel;

	/**
	 * Request inputs; onCreateView overwrites them from the saved analysis and then from the
	 * fragment arguments before any request is built.
	 */
	int obFICO = 750;

	int obLoanType = 0;

	String obApplicationDate = null;

	double obCashOut = 0.0;

	double obDesiredPrice = 0.0;

	String obCounty = null;

	boolean bOBFirstTimeHomeBuyer = false;

	boolean obWaiveEscrows = false;


	String obState = null;

	/**
	 * Holds a choice index, not days: getOBProductResponse maps 0 or below to 15, 1 to 30 and
	 * anything higher to 45.
	 */
	int obDesiredLockPeriod = 0;

	int obOccupancy = 0;

	int obAU = -1;

	/**
	 * Kept as text and parsed only when the request is built.
	 */
	String obDTI = null;

	String obBusinessChannel = null;

	String obOriginatorId = null;

	int questionCount = 0;

	/**
	 * Index into DataUtils.obProducts.products chosen in the product dialog; reset to 0 each time
	 * the dialog opens.
	 */
	int checkedProductItem = 0;

	/**
	 * Spinner position chosen for each question. Positions line up with the customValues order,
	 * because both the labels and the values are built by walking that list in the same order.
	 */
	int[] questionValuePosArray = new int[]{0,0,0,0,0,0,0,0,0,0};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_ob_custom_questions, container, false);
		init();

		editor.setProductIndex(DataUtils.mProductIndex);
		Analysis analysis = editor.getAnalysis();

		// With no analysis, no rows are set up and neither button gets a listener.
		if(analysis == null){
			Log.e(LOG_TAG,"analysis null");
			return rootView;
		}

		// With no questions the view is still returned, but the rows are not set up and the
		// buttons get no listeners.
		if ((DataUtils.obCustomQns == null || DataUtils.obCustomQns.size() <= 0)) {
			Log.e(LOG_TAG,"No custom questions");
		} else {
			usePersistedDefaults(analysis);

			// Bounds every loop over the questions, so it must not exceed MAXIMUM_CUSTOM_QUESTIONS
			// because the view arrays have only ten slots.
			questionCount = DataUtils.obCustomQns.size();

			ClientAnalysis clientAnalysis = editor.getClientAnalysis();

			Bundle args = getArguments();

			// Arguments are read after usePersistedDefaults, so their values win. Bundle getters
			// return 0, false or null for absent keys, and getArguments must not be null here.
			obFICO = args.getInt("OBFICO");
			obLoanType = args.getInt("OBLoanType");
			obApplicationDate = args.getString("OBApplicationDate");
			obCashOut = args.getDouble("OBCashOut");
			obCounty = args.getString("OBCounty");
			bOBFirstTimeHomeBuyer = args.getBoolean("OBFirstHomeBuyer");
			obWaiveEscrows = args.getBoolean("OBWaiveEscrows");
			obState = args.getString("OBState");
			obDesiredLockPeriod = args.getInt("OBDesiredLockPeriod");
			obOccupancy = args.getInt("OBOccupancy");
			obDesiredPrice = args.getDouble("OBDESIREDPRICE");
			obAU = args.getInt("OBAU");
			obDTI = args.getString("OBDTI");
			obBusinessChannel = args.getString("OBBusinessChannel");
			obOriginatorId = args.getString("OBOriginatorId");

			// The rows and buttons are set up only when a client analysis exists; initializeGUI
			// must run before setupListeners fills the view arrays.
			if(clientAnalysis!=null) {
				initializeGUI(rootView);
				setupListeners(questionCount);
				btnNext = (Button) rootView.findViewById(R.id.btn_next);
				btnNext.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The whole product request runs from this click; its result is read from
						// DataUtils.obProducts right after GetOBProducts returns.
						getOBProductResponse();
					}
				});
				btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Cancel returns to the previous fragment on the back stack.
						getActivity().getSupportFragmentManager().popBackStackImmediate();
					}
				});
			}
		}
		return rootView;
	}

	private void usePersistedDefaults(Analysis analysis){
		obFICO = analysis.FICO;
		bOBFirstTimeHomeBuyer = analysis.firstTimeBuyer;
	}

	/**
	 * Looks up all ten rows by their parallel ids and hides them. setupListeners later shows only
	 * as many rows as there are questions.
	 */
	private void initializeGUI(View rootView){

		for(int i=0;i<MAXIMUM_CUSTOM_QUESTIONS;i++){
			questionLinearLayout[i] =  (LinearLayout) rootView.findViewById(questionLayoutArray[i]);
			questionDividerLayout[i] = rootView.findViewById(questionDividerLayoutArray[i]);
			question[i] =  (TextView) rootView.findViewById(questionIdArray[i]);
			questionSpinner[i] =  (Spinner) rootView.findViewById(questionSpinnerArray[i]);

			// Hiding the question layout and its divider
			questionLinearLayout[i].setVisibility(View.GONE);
			questionDividerLayout[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the spinner for question indx from its value labels, keeps the adapter in that
	 * question's own field, selects the default position and records later choices into
	 * questionValuePosArray.
	 */
	private void setCustomQuestionAdapter(final int indx, int customValuePos){

		switch(indx){
		case 0:
			questionAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter1
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter1);
			break;
		case 1:
			questionAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter2
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter2);
			break;
		case 2:
			questionAdapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter3
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter3);
			break;
		case 3:
			questionAdapter4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter4
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter4);
			break;
		case 4:
			questionAdapter5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter5
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter5);
			break;
		case 5:
			questionAdapter6 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter6
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter6);
			break;
		case 6:
			questionAdapter7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter7
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter7);
			break;
		case 7:
			questionAdapter8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter8
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter8);
			break;
		case 8:
			questionAdapter9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter9
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter9);
			break;
		case 9:
			questionAdapter10 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,getQuestionCustomValueDescription(indx));
			questionAdapter10
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner[indx].setAdapter(questionAdapter10);
			break;
		}

		// The initial selection is applied before the listener is attached; setupListeners has
		// already stored the same position, so the stored answer matches the spinner.
		questionSpinner[indx].setSelection(customValuePos);

		questionSpinner[indx].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// An invalid position is stored as 0 so that updateCustomFieldRequest always
				// indexes a real value.
				questionValuePosArray[indx] = position == AdapterView.INVALID_POSITION ? 0 : position;
				questionSpinner[indx].setSelection(position == AdapterView.INVALID_POSITION ? 0 : position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * For each of cnt questions it finds the default position, stores it, shows the row and
	 * divider, sets the label to the description plus a colon, records the inputName, and builds
	 * the spinner.
	 */
	private void setupListeners(int cnt) {
		for(int i=0;i<cnt;i++){
			int questionCustomValuePos = getQuestionCustomValuePos(i);
			
			questionValuePosArray[i] = questionCustomValuePos;

			// Setting Linear Layout to visible
			questionLinearLayout[i].setVisibility(View.VISIBLE);
			questionDividerLayout[i].setVisibility(View.VISIBLE);

			question[i].setText(DataUtils.obCustomQns.get(i).description + ":");
			columnName[i] = DataUtils.obCustomQns.get(i).inputName;
			setCustomQuestionAdapter(i,questionCustomValuePos);
		}
	}

	/**
	 * Returns the value labels in customValues order, or null when there are none. A null or empty
	 * description becomes "" instead of being dropped, which keeps positions aligned with the
	 * values; for example labels ["Yes", null] give ["Yes", ""].
	 */
	private String[] getQuestionCustomValueDescription(int index) {

		ArrayList<String> QuestionValueList = new ArrayList<String>();

		VectorOBCustomValue tempQns = DataUtils.obCustomQns.get(index).customValues;

		if (tempQns != null && tempQns.size() > 0) {
			ListIterator<OBCustomValue> myValues = tempQns.listIterator();
			while (myValues.hasNext()) {
				QuestionValueList.add(myValues.next().description);
			}
		}

		String customValue[];

		if (QuestionValueList.size() > 0) {

			int j = 0;
			// converting arraylist to arrays for spinner
			String allQuestionValues[];
			allQuestionValues = (String[]) QuestionValueList
					.toArray(new String[QuestionValueList.size()]);

			customValue = new String[allQuestionValues.length];

			for (int i = 0; i < allQuestionValues.length; i++) {
				if (allQuestionValues[i] != null
						&& allQuestionValues[i].length() != 0) {
					customValue[j] = allQuestionValues[i].toString();
				} else {
					customValue[j] = "";
				}
				j += 1;
			}
		}

		else {
			customValue = null;
		}

		return customValue;

	}

	/**
	 * Parses DefaultValue as an int and returns the index of the first custom value whose
	 * fieldValue matches, or 0 when the default is empty or nothing matches. For example,
	 * DefaultValue "2" with fieldValues [1, 2, 3] gives 1. Integer.parseInt throws
	 * NumberFormatException on non-numeric text.
	 */
	private int getQuestionCustomValuePos(int index) {

		// Getting default value for question
		if (DataUtils.obCustomQns.get(index).DefaultValue.length() > 0) {
			int questionDefaultValue = Integer
					.parseInt(DataUtils.obCustomQns.get(index).DefaultValue);

			VectorOBCustomValue tempQns = DataUtils.obCustomQns.get(index).customValues;

			if (tempQns != null && tempQns.size() > 0) {
				for (int i = 0; i < tempQns.size(); i++) {
					if (tempQns.get(i).fieldValue == questionDefaultValue) {
						return i;
					}
				}
			}
		}


		return 0;

	}

	/**
	 * Returns each custom value's fieldValue as decimal text, in the same order as the labels, or
	 * null when there are none. Integer.toString never yields null or empty text, so no entry is
	 * skipped and index i here is the same choice as label i.
	 */
	private String[] getQuestionCustomValue(int index) {
		ArrayList<String> QuestionValueList = new ArrayList<String>();

		VectorOBCustomValue tempQns = DataUtils.obCustomQns.get(index).customValues;

		if (tempQns != null && tempQns.size() > 0) {
			ListIterator<OBCustomValue> myValues = tempQns.listIterator();
			while (myValues.hasNext()) {
				QuestionValueList.add(Integer.toString(myValues.next().fieldValue));
			}
		}

		String customValue[];
		if (QuestionValueList.size() > 0) {
			int j = 0;

			String allQuestionValues[];
			// converting arraylist to array
			allQuestionValues = (String[]) QuestionValueList
					.toArray(new String[QuestionValueList.size()]);

			customValue = new String[allQuestionValues.length];

			for (int i = 0; i < allQuestionValues.length; i++) {
				if (allQuestionValues[i] != null
						&& allQuestionValues[i].length() != 0) {
					customValue[j] = allQuestionValues[i].toString();
					j += 1;
				}
			}
		}

		else {
			customValue = null;
		}

		return customValue;
	}

	/**
	 * Builds one custom field entry per question, pairing its inputName with the value at its
	 * chosen position, and replaces the request's customFields. For example, position 1 with
	 * fieldValues [10, 20] sends "20".
	 */
	private void updateCustomFieldRequest(OBProductRequest myProductRequest){
		VectorCustomFieldRequest mCustomFieldRequests = new VectorCustomFieldRequest();

		for(int i=0;i<questionCount;i++){
			CustomFieldRequest mCustomFieldReq = new CustomFieldRequest();
			int mValuePos = questionValuePosArray[i];
			mCustomFieldReq.customFieldInputName = columnName[i];
			mCustomFieldReq.customFieldValue = getQuestionCustomValue(i)[mValuePos];
			mCustomFieldRequests.add(mCustomFieldReq);
		}

		myProductRequest.customFields = mCustomFieldRequests;		
	}

	/**
	 * Returns the text between the first "(" and the first ")", so "Texas (TX)" gives "TX". With
	 * no "(" the start is 0; a missing ")" gives an end of -1, and substring then throws.
	 */
	private String getStateShortForm(String obState){
		return obState.substring(obState.indexOf("(")+1,obState.indexOf(")"));
	}

	/**
	 * Builds the product request from the stored inputs and the chosen trust deed, sends it, and
	 * either shows a toast or opens the product dialog.
	 */
	private void getOBProductResponse() {
		LoanProduct currentLoanProduct = editor.getCurrentLoanProduct();
		
		// Without a current loan product the click does nothing and shows no message.
		if(currentLoanProduct==null){
			return;
		}

		Loan firstLoan = null;
		if (!is2nd)
			firstLoan = currentLoanProduct.firstTd;
		else
			firstLoan = currentLoanProduct.secondTd;

		OBProductRequest myProductRequest = new OBProductRequest();

		myProductRequest.fICO = obFICO;
		myProductRequest.amortizationTypes = obLoanType;
		myProductRequest.applicationDate = obApplicationDate;
		// Appraised value and sales price both come from purchasePriceOrPropertyValue; the LTV
		// shown later divides by this value.
		myProductRequest.appraisedValue = firstLoan.purchasePriceOrPropertyValue;
		myProductRequest.cashOutAmount = obCashOut;
		myProductRequest.county = obCounty;
		myProductRequest.firstName = "alex";
		myProductRequest.firstTimeHomeBuyer = bOBFirstTimeHomeBuyer;
		myProductRequest.waiveEscrows = obWaiveEscrows;
		myProductRequest.interestOnly = false;
		myProductRequest.interestRate = firstLoan.interestRate;
		myProductRequest.isRefi = firstLoan.isRefi;
		myProductRequest.isRefiSpecified = false;
		myProductRequest.lastName = "sample";
		myProductRequest.loanAmount = firstLoan.loanAmount;
		myProductRequest.loanTerm = firstLoan.term;
		myProductRequest.salesPrice = firstLoan.purchasePriceOrPropertyValue;
		myProductRequest.secondLienAmount = 0.0;
		myProductRequest.state = obState;
		// Maps the lock index to days: 0 gives 15, 1 gives 30, 2 or more gives 45.
		if(obDesiredLockPeriod <= 0){
			myProductRequest.desiredLockPeriod = 15;
		} else if(obDesiredLockPeriod == 1) {
			myProductRequest.desiredLockPeriod = 30;
		} else {
			myProductRequest.desiredLockPeriod = 45;
		}
		myProductRequest.desiredPrice = obDesiredPrice;
		myProductRequest.occupancySpecified = false;
		myProductRequest.occupancy = obOccupancy;
		myProductRequest.automatedUnderwritingSystem = obAU;
		myProductRequest.trustDeed = 1;
		myProductRequest.upfrontPremiumType = firstLoan.upfrontPremiumType;

		// Non-numeric text would make Double.parseDouble throw NumberFormatException.
		if(obDTI!=null && obDTI.length()>0) {
			// Null or empty sends 0.
			myProductRequest.debtToIncomeRatio = Double.parseDouble(obDTI);
		} else {
			myProductRequest.debtToIncomeRatio = 0;
		}

		// The progress dialog is set up through Worker.doWork. Any existing shared dialog is
		// dismissed and cleared first, so DataUtils holds only one.
		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				if (DataUtils.getInstance().progressDialog != null) {
					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog = null;
					Log.d("DataUtils", "Dismissing Progress Dialog");
				}
				DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
				DataUtils.getInstance().progressDialog.setMessage("Requesting your Products");
				DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with Optimal Blue...");
				DataUtils.getInstance().progressDialog.setIndeterminate(false);
				DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
				DataUtils.getInstance().progressDialog.show();
			}
		});

		// Cleared before the call so that a failed request shows up as no results rather than as
		// the previous search's products.
		DataUtils.obProducts = null;

		// Custom answers must be attached before the request is sent.
		updateCustomFieldRequest(myProductRequest);

		//Get the OB Product Response
		DataUtils
		.GetOBProducts(
				myProductRequest, obBusinessChannel,
				obOriginatorId, true);

		// Missing results, a missing product list and an empty list all get the same toast.
		if (DataUtils.obProducts == null || DataUtils.obProducts.products == null || DataUtils.obProducts.products.size() <= 0) {

			EdgeUtils.DisplayGenericToast(getActivity(),
					"No results returned. Please revise your search criteria and try again.",
					Toast.LENGTH_SHORT, Color
					.parseColor("#ffffff"),
					R.color.red);
		} else {
			// LTV is loanAmount divided by appraisedValue times 100, passed to roundAvoid with 3;
			// for example 300000 over 400000 gives 75.0.
			toOBProductSelection(obBusinessChannel, obOriginatorId, DataUtils.obProducts.searchId,EdgeUtils.roundAvoid((myProductRequest.loanAmount/myProductRequest.appraisedValue)*100, 3));
		}
	}

	/**
	 * Shows the products in a single-choice dialog whose custom title gives the search id and LTV.
	 * BACK only closes dialogs, SELECT fetches details for the checked product, and CANCEL resets
	 * the product container.
	 */
	private void toOBProductSelection(final String businessChannel,
			final String originatorId,
			final String searchId,
			double mLTVAmount) {
		final AlertDialog.Builder getOBProducts = new AlertDialog.Builder(
				getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		// Custom Title of the Product Dialog
		View OBTitle = getActivity().getLayoutInflater()
				.inflate(R.layout.ob_logo_layout, null);

		getOBProducts.setCustomTitle(OBTitle);

		final TextView searchIdTextView = (TextView) OBTitle.findViewById(R.id.searchId);
		searchIdTextView.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #f29644;\"><span style=\"font-size:1%;\"><b>Search ID: " + searchId));

		// LTV Added to Custom Title of the Product Dialog
		final TextView ltvTextView = (TextView) OBTitle.findViewById(R.id.ltv);
		ltvTextView.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #606060;\"><span style=\"font-size:1%;\"><b>LTV: " +mLTVAmount+"%"));

		// Reset to match the preselected item 0, so SELECT without a tap uses the first product.
		checkedProductItem = 0;
		getOBProducts.setSingleChoiceItems(EdgeUtils.getFormattedOBItem(),
				0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int item) {
				checkedProductItem = item;
			}
		});

		getOBProducts.setNeutralButton("BACK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (DataUtils.getInstance().progressDialog != null) {
					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog = null;
					Log.d("DataUtils", "Dismissing Progress Dialog");
				}
				dialog.dismiss();
			}
		});

		getOBProducts.setNegativeButton("SELECT",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Uses checkedProductItem, set by the list's click listener, to choose the
				// product.
				getOBDataDetails(businessChannel, originatorId, searchId);
				dialog.dismiss();
			}
		});

		getOBProducts.setPositiveButton("CANCEL", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (DataUtils.getInstance().progressDialog != null) {
					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog = null;
					Log.d("DataUtils", "Dismissing Progress Dialog");
				}
				dialog.dismiss();
				// Replaces the product container with a new Product1Fragment whose LoanIs2ndId
				// argument is false.
				Fragment newFragment = new Product1Fragment();
				Bundle args = new Bundle();
				args.putBoolean("LoanIs2ndId", false);
				newFragment.setArguments(args);
				FragmentTransaction transaction = editor.getSupportFragmentManager().beginTransaction();

				// Replace whatever is in the product_container view with this
				// fragment
				transaction.replace(R.id.product_container, newFragment);
				transaction.commit();
			}});

		AlertDialog getOBAlert = getOBProducts.create();
		getOBAlert.show();
	}

	/**
	 * Fetches details for the checked product from the last search, applies them to the current
	 * loan product, saves, and returns to Product1Fragment; shows a toast when products or details
	 * are missing.
	 */
	protected void getOBDataDetails(final String businessChannel, final String originatorId, final String searchId) {

		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				if (DataUtils.getInstance().progressDialog != null) {
					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog = null;
					Log.d("DataUtils", "Dismissing Progress Dialog");
				}
				DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
				DataUtils.getInstance().progressDialog.setMessage("Getting OB Product Details");
				DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
				DataUtils.getInstance().progressDialog.setIndeterminate(false);
				DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
				DataUtils.getInstance().progressDialog.show();
			}
		});

		// Reads the list left by the last GetOBProducts call; checkedProductItem must be a valid
		// index into it.
		VectorOBProduct tempObProducts = DataUtils.obProducts.products;

		if (tempObProducts != null && tempObProducts.size() > 0) {
			// Passes the chosen product's id together with its rebate and discount values and
			// their specified flags.
			DataUtils.GetOBProductDetail(businessChannel,originatorId,searchId, tempObProducts.get(checkedProductItem).productId, tempObProducts.get(checkedProductItem).rebate, tempObProducts.get(checkedProductItem).rebateSpecified, tempObProducts.get(checkedProductItem).discount, tempObProducts.get(checkedProductItem).discountSpecified);

			// The progress dialog is dismissed once the detail call returns, before the result is
			// checked.
			if (DataUtils.getInstance().progressDialog != null) {
				DataUtils.getInstance().progressDialog.dismiss();
				DataUtils.getInstance().progressDialog = null;
				Log.d("DataUtils", "Dismissing Progress Dialog");
			}

			// GetOBProductDetail leaves its result in DataUtils.obProductDetail; null means the
			// details could not be fetched.
			if (DataUtils.obProductDetail != null) {

				// Update product with OB response.
				DataUtils.updateLoanProduct(
						editor.getCurrentLoanProduct(),
						obState,checkedProductItem,
						editor.getContact(), is2nd);


				((ReportEditorActivity) getActivity()).saveClientPartnerSync();

				// Commits a fresh Product1Fragment into the product container so the updated
				// product is shown.
				Fragment newFragment = new Product1Fragment();
				Bundle args = new Bundle();
				args.putBoolean("LoanIs2ndId", false);
				newFragment.setArguments(args);
				editor.getSupportFragmentManager()
				.beginTransaction().replace(R.id.product_container, newFragment).commit();

			} else {
				EdgeUtils.DisplayGenericToast(getActivity(),
						"Error getting OB product details",
						Toast.LENGTH_SHORT, Color
						.parseColor("#ffffff"),
						R.color.red);
			}

		} else {
			EdgeUtils.DisplayGenericToast(getActivity(),
					"There are no OB products",
					Toast.LENGTH_SHORT, Color
					.parseColor("#ffffff"),
					R.color.red);
		}

	}
}
