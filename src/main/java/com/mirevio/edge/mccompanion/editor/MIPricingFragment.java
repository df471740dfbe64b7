/*
 * Collects the loan, borrower and property details needed for a mortgage insurance rate quote,
 * requests the quote through DataUtils.GetMGICMIRate and shows the result in
 * MIPricingDialogFragment. onCreateView loads saved choices from the editor's Analysis and current
 * LoanProduct (usePersistedDefaults), binds widgets in setupUI, fills spinners from lookup lists
 * cached in DataUtils, and wires listeners that keep the mip* fields in step with the widgets.
 * State, county and city spinners cascade: a zip code resolves to one county and its state, the
 * state drives the county list, and state plus county drive the city list. A report load
 * (loadReportAdmin, then handleReport) later fills the debt-to-income and housing ratios. Pressing
 * Next commits field text and builds an MI_Request in getMIRate; on success showMIRate writes the
 * choices back with persistDefaults before opening the dialog.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.MCEdgeService.AddressCity;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.PropertyType;
import com.mirevio.edge.webservices.MI_API.MI_Request;
import com.mirevio.edge.webservices.MI_API.MI_Result;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * As a ReportLoadTask.ReportReceiver the fragment receives the report started by loadReportAdmin
 * in handleReport.
 */
public class MIPricingFragment extends ReportEditorBaseFragment
		implements ReportLoadTask.ReportReceiver {

	private static final String LOG_TAG = "MIPricingFragment";
	/**
	 * Provider type code compared against userSetting.miProviderType and each miProviders entry's
	 * MIProviderType; elsewhere the code uses the literals 1 and 2 for the other two providers,
	 * matching mipType values 1 and 2.
	 */
	private static final int MI_PROVIDER_TYPE_MGIC = 0;
	private static final String MI_PROVIDER_ID_MGIC = "YOUR_MGIC_PROVIDER_ID";

		// fields of the dialog
	private EditText borrowers;
	private EditText debtToIncome;
	private EditText housingExpense;
	private EditText creditScore;
	private EditText miCoveragePercent;
	private EditText street;
	private EditText zipCode;
	private CheckBox buydownOption;
	private EditText refiCashout;
	private EditText occupancy;
	private EditText refiPrimaryPurpose;
	private EditText miDurationType;
	private EditText county;
	private RadioGroup rgLandStatus;
	private CheckBox cb_selfEmployed;
	private CheckBox cb_firstTimeHB;
	private CheckBox mipMGIC;
	private CheckBox mipArch;
	private CheckBox mipNational;

	Button btnNext, btnCancel;
	private boolean isDirty = false;

	/**
	 * Starts from the persisted FICO set in usePersistedDefaults; onCreateView then replaces it
	 * with a fixed score when the client analysis has creditStatus 1, 2 or 3.
	 */
	int mipCreditScore = 0;
	/**
	 * Coverage in whole percent (12.0 means 12%); getMIRate divides by 100, and uses the
	 * getMIPPercent table instead when this is 0 or less.
	 */
	double mipCoveragePercent = 12.0;

	ReportLoadTask currentReportTask = null;
	/**
	 * Chooses which Loan of the LoanProduct every loan helper reads: secondTd when true, firstTd
	 * otherwise.
	 */
	private boolean is2nd = false;
	private boolean isBuydown = false;
	private boolean isSelfEmployed = false;
	private boolean is1stTimeHB = false;

	/**
	 * Normally the full state name taken from the state list by setStateAdapter; setCityAdapter
	 * receives it as its state argument.
	 */
	String mipState = null;
	/**
	 * Upper-cased abbreviation matched against DataUtils.gStateAbbrArray and sent as
	 * PropertyStateCode.
	 */
	String mipAbbrState = null;
	String mipZipCode = null;
	String mipDebtToIncome = null;
	String mipHousingExpense = null;
	String mipPropertyTypeSpinner = null;
	/**
	 * Zero-based position in numOfUnitsList; the unit count sent and persisted is this value plus
	 * one.
	 */
	int mipNumberOfUnitsSpinner = 0;
	/**
	 * Parsed report set by handleReport; while it is null onCreateView starts a report load.
	 */
	public Report tempReport = null;

	/**
	 * For each *Pos field, -1 means no stored selection, and the spinner setup falls back to a
	 * default position, mostly 0.
	 */
	int mipStatePos = -1;
	int numberOfBorrowers = 1;
	boolean mipConstructionOption = false;
	int numberOfExistingLiens = 1;
	double numberOfDebtToIncome = 0.00;
	double numberOfHousingExpense = 0.00;
	/**
	 * The numeric codes sent in the request are the zero-based positions in the matching fixed
	 * lists below.
	 */
	int mipOccupancy = 0;
	int mipOriginatorType = 0;
	int mipMIDurationType = 0;
	int mipRefiCashout = 0;
	int mipRefiPrimaryPurpose = 0;

	int mipOriginatorTypePos = -1;
	int mipDurationTypePos = -1;
	int mipMIDurationTypePos = -1;
	int mipRefiCashoutPos = -1;
	int mipRefiPrimaryPurposePos = -1;

	Spinner stateSpinner = null;
	Spinner occupancySpinner = null;
	Spinner originatorTypeSpinner = null;
	Spinner miDurationTypeSpinner = null;
		Spinner refiCashoutSpinner = null;
	Spinner refiPrimaryPurposeSpinner = null;
	Spinner numOfUnitsSpinner = null;

	/**
	 * Chosen provider: -1 none, 0 MGIC, 1 Arch, 2 National, matching the progress dialog titles in
	 * getMIRate. Set by setMIProviderUI, setEnableMIProvider and the provider check boxes, and
	 * used to pick the miProviders entry for the request.
	 */
	private int mipType = -1;
	/**
	 * Size of userSetting.miProviders, 0 when unavailable; 0 or 1 hides the provider check boxes,
	 * 2 or 3 shows them.
	 */
	private int mipCount = 0;

	int mipPropertyTypeSpinnerPos = -1;
	int mipAUDecisionsSpinnerPos = -1;
	int mipMISpecialProgramsSpinnerPos = -1;

	int mipPropertyType = 0;
	int mipAUDecisions = 0;
	int mipMISpecialPrograms = 0;

	Spinner AUDecisionsSpinner = null;
	Spinner MISpecialProgramsSpinner = null;
	Spinner propertyTypeSpinner = null;

	/**
	 * Start empty so the adapters built in onCreateView get an array even when a lookup returns
	 * nothing.
	 */
	String[] propertyTypeList = new String[0];
	String[] AUDecisionsList = new String[0];
	String[] MISpecialProgramsList = new String[0];

	int mipNumberOfUnits = 0;
	int mipNumberOfUnitsPos = -1;

	int loanType = 0;
	boolean isRefi = false;

	TextView label_county = null;

	View refiCashoutLayoutDivider = null;
	String[] stateList = null;
	String[] stateAbbrList = null;

	/**
	 * Fixed spinner contents; the selected position in each list is the value the request and the
	 * persisted fields carry.
	 */
	String[] numOfUnitsList = {"One Unit", "Two Units", "Three Units", "Four Units"};
	String[] occupancyList = {"Primary", "2nd Home", "Investment"};
	String[] originatorTypeList = {"Lender", "Broker", "Correspondent"};
	String[] miDurationTypeList = {"Periodic Monthly", "Single Premium"};
	String[] refiCashoutList = {"Cash Out", "Limited Cash Out", "No Cash Out"};
	String[] refiPrimaryPurposeList = {"Debt Consolidation", "Home Improvement"};

	LinearLayout llRefiCashout = null;
	LinearLayout llRefiPurpose = null;
	LinearLayout llAUDecisions = null;
	LinearLayout llMISpecialPrograms = null;

	LinearLayout llMGIC = null;
	LinearLayout llArch = null;
	LinearLayout llNational = null;
	LinearLayout llMIPSelection = null;
	LinearLayout llBuydown = null;
	LinearLayout llMIDetails = null;
	LinearLayout llButtons = null;

	RelativeLayout rlTitle = null;
	RelativeLayout rlTitleWithMGICLogo = null;
	RelativeLayout rlTitleWithArchLogo = null;
	RelativeLayout rlTitleWithNationalLogo = null;

	int mipCountyPos = -1;
	String mipCounty = null;
	String mipCountyFIPS = null;
	/**
	 * Parallel arrays: index i of countyFIPSSelections is the FIPS code of countySelections[i].
	 */
	String[] countySelections = null;
	String[] countyFIPSSelections = null;
	Spinner countySpinner = null;

	String[] cityList = null;
	Spinner citySpinner = null;

	View buydownDividerLayout = null;
	View refiPurposeDividerLayout = null;
	View fthbDividerLayout = null;
	View auDeciosnsDividerLayout = null;

	ArrayList<String> stateArray = null;
	ArrayList<String> stateAbbrArray = null;

	View rootView = null;
	/**
	 * Analysis id copied in onCreateView and sent as MI_Request.AnalysisId.
	 */
	int mipAnalysisId = 0;

	String mipPropertyStreet = null;
	String mipCity = null;
	int mipCityPos = -1;

	int screenWidth = 0;
	int screenHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be set before setupUI, which finds every widget through it.
		rootView = inflater.inflate(R.layout.fragment_mi_pricing, container, false);

		init();
		
		editor.setProductIndex(DataUtils.mProductIndex);

		final Contact contact = editor.getContact();

		final Analysis analysis = editor.getAnalysis();
		// Without an analysis the screen is returned inflated but unbound: no widgets are filled
		// and no listeners are attached.
		if (analysis == null)
		{
			Log.e(LOG_TAG, "analysis null");
			return rootView;
		}

	  		mipAnalysisId = analysis.analysisId;

		Bundle arguments = getArguments();
		// is2nd is settled here, before any loan helper reads it; saved instance state takes
		// priority over the arguments, and it stays false when neither is present.
		if (savedInstanceState != null) {
			is2nd = savedInstanceState.getBoolean("LoanIs2ndId");
		} else if (arguments != null) {
			is2nd = arguments.getBoolean("LoanIs2ndId");
		}

		// Loads stored choices into the mip* fields; this must come before the spinners below
		// receive their starting selections.
		usePersistedDefaults(analysis);

		final ClientAnalysis ca = editor.getClientAnalysis();

		// get screen height and width
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// All spinner filling and listener wiring below needs the client analysis; with none, the
		// view is returned with nothing bound.
		if (ca != null) {

			// The AU decision and special program lists are fetched once and cached in DataUtils.
			// Names are copied in list order, so a spinner position is later used directly as an
			// index back into these DataUtils lists in getMIRate.
			if (DataUtils.AUDecisions == null)
				DataUtils.GetAUDecisions();

			if (DataUtils.MISpecialPrograms == null)
				DataUtils.GetMISpecialPrograms();

			int size = 0;
			if (DataUtils.AUDecisions != null && DataUtils.AUDecisions.size() > 0) {
				size = DataUtils.AUDecisions.size();
				AUDecisionsList = new String[size];
				Log.d("AUDecisions", "AUDecisions-" + size + " Items");
				for (int i = 0; i < size; i++) {
					AUDecisionsList[i] = DataUtils.AUDecisions.get(i).AU_DecisionName;
				}
			}

			// As with the AU decisions, MISpecialProgramsList[i] names
			// DataUtils.MISpecialPrograms.get(i).
			if (DataUtils.MISpecialPrograms != null && DataUtils.MISpecialPrograms.size() > 0) {
				if (DataUtils.MISpecialPrograms != null)
					size = DataUtils.MISpecialPrograms.size();

				MISpecialProgramsList = new String[size];
				Log.d("MISpecialPrograms", "MISpecialPrograms-" + size + " Items");
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						MISpecialProgramsList[i] = DataUtils.MISpecialPrograms.get(i).SpecialProgramName;
					}
				}
			}

			// setupUI binds the widgets, sets mipCount and a provider from the user settings;
			// setEnableMIProvider then lets the loan product's miProvidedBy override that choice.
			// Both run before the check box listeners are attached below, so their setChecked
			// calls trigger no listener.
			setupUI();

			// Set MI Provider Selection
			setEnableMIProvider();

			// With at most one provider the details and buttons are shown; with several they stay
			// hidden until a provider box is checked.
			if(mipCount <= 1)
			{
				llButtons.setVisibility(View.VISIBLE);
				llMIDetails.setVisibility(View.VISIBLE);
			}
			else if(mipCount > 1)
			{
				if(!mipMGIC.isChecked() && !mipArch.isChecked() && !mipNational.isChecked())
				{
					llButtons.setVisibility(View.GONE);
					llMIDetails.setVisibility(View.GONE);
				}
			}

		   // Starts the report load; handleReport fills the DTI and housing ratio fields when it
		   // arrives.
		   if (tempReport == null) {
			   // get this from Admin
			   loadReportAdmin(editor.getContact().analysis.analysisId, 0);
		   }

			// Property types are fetched when missing or empty; names follow DataUtils order, so
			// the selected position is sent as ConstructionType and persisted as propertyType.
			if (DataUtils.propertyTypes == null
				|| DataUtils.propertyTypes.size() == 0)
				DataUtils.getPropertyTypes();

			if (DataUtils.propertyTypes != null
					&& DataUtils.propertyTypes.size() > 0) {

				DataUtils.gPropertyTypeArray = new ArrayList<String>();
				DataUtils.gPropertyTypeArray = new ArrayList<String>();

			ListIterator<PropertyType> li = DataUtils.propertyTypes.listIterator();

			while (li.hasNext())
			{
				PropertyType item = li.next();
				if (item != null && item.PropertyTypeDescription != null) {
					DataUtils.gPropertyTypeArray.add(item.PropertyTypeDescription.trim());
				}
			}

			if (DataUtils.gPropertyTypeArray != null)
				propertyTypeList = DataUtils.gPropertyTypeArray.toArray(new String[0]);
			}

			stateArray = new ArrayList<String>();
			stateAbbrArray = new ArrayList<String>();

		// Builds the parallel name and abbreviation arrays used by getStateNameIndex and
		// setStateAdapter; each state adds to both together, so index i names the same state in
		// each.
		if (DataUtils.states == null
				|| (DataUtils.states != null
					&& DataUtils.states.size() == 0))
				DataUtils.getStates();

			if (DataUtils.states != null
					&& DataUtils.states.size() > 0) {

				DataUtils.gStateArray = new ArrayList<String>();
				DataUtils.gStateAbbrArray = new ArrayList<String>();

				ListIterator<AddressState> li = DataUtils.states.listIterator();

				while (li.hasNext())
				{
					AddressState item = li.next();
					if (item != null && item.name != null) {
						DataUtils.gStateArray.add(item.name.trim());
						DataUtils.gStateAbbrArray.add(item.abbr.trim());
					}
				}

				if (DataUtils.gStateArray != null)
					stateList = DataUtils.gStateArray.toArray(new String[0]);

				if (DataUtils.gStateAbbrArray != null)
					stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
			}

			if (stateList != null
				&& stateList.length > 0) {
				final ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<String>(getActivity(),
										R.layout.spinner_item,
										stateList);

				stateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				stateSpinner.setAdapter(stateSpinnerAdapter);
				// Selects the persisted abbreviation's row, or the first state when it is unknown,
				// then sets the current state name and abbreviation from that row.
				mipStatePos = getStateNameIndex(mipAbbrState);

				stateSpinner.setSelection(mipStatePos != -1 ? mipStatePos : 0);
				mipState = stateList[mipStatePos != -1 ? mipStatePos : 0];
				mipAbbrState = stateAbbrList[mipStatePos != -1 ? mipStatePos : 0].toUpperCase().trim();
				DataUtils.getCountyListByState(mipAbbrState);
			}

			// County spinner: one county for a stored zip code, otherwise the counties in
			// DataUtils.countyList; this also fills the city spinner.
			setCountyAdapter(); //load counties list based on value of a current state

			//other persisted data define here
			if (contact.analysis != null &&
					contact.analysis.property != null &&
					contact.analysis.property.address != null) {
				street.setText(contact.analysis.property.address.StreetAddress);
				if (contact.analysis.property.address.Zip != null &&
						contact.analysis.property.address.Zip.trim().length() > 0) {
					mipZipCode = contact.analysis.property.address.Zip.trim();
					zipCode.setText(mipZipCode);

					ArrayOfCounty countyInfo = DataUtils.getCountyInfoByZipCode(mipZipCode);

					if (countyInfo != null) {
						mipCountyFIPS = countyInfo.CountyFIPS;
						mipCounty = countyInfo.CountyName;

						setStateAdapter(countyInfo.StateCode);
						setCountyAdapter(countyInfo);
						int countyPos = getCountyPos(countyInfo.CountyName.trim());
						if(countyPos != -1)
							countySpinner.setSelection(countyPos);
					} else {
                		EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG,  Color.parseColor("#ffffff"), R.color.red);
						mipZipCode = "";
						zipCode.setText(mipZipCode);
					}
				}
			}

			// The street saved in the analysis replaces the contact's street when it is non-empty.
			if (mipPropertyStreet != null
				&& !mipPropertyStreet.isEmpty()) {
				street.setText(mipPropertyStreet);
			}

			// The street text is copied to mipPropertyStreet on any focus change, gained or lost,
			// when it differs.
			street.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!street.getText().toString().equals("" + mipPropertyStreet)) {
						mipPropertyStreet = street.getText().toString();
					}
				}
			});

			// Re-derives the state from the zip text, then reloads the county spinner to match the
			// state just selected.
			setStatePerZipCode();

			if (mipZipCode != null
				&& !mipZipCode.isEmpty()) {
				zipCode.setText(mipZipCode);
			}

			setCountyAdapter();

			// On any focus change with non-empty, changed zip text, the zip is looked up: a known
			// zip resets state, county and city to match; an unknown one is cleared with a toast.
			// Empty text is ignored, so mipZipCode keeps its previous value.
			zipCode.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (zipCode == null || zipCode.getText() == null || zipCode.getText().toString().isEmpty())
						return;

					if (!zipCode.getText().toString().equals(""+ mipZipCode)) {

						mipZipCode = zipCode.getText().toString();
						ArrayOfCounty countyInfo = DataUtils.getCountyInfoByZipCode(mipZipCode);
						if (countyInfo != null) {
							mipCountyFIPS = countyInfo.CountyFIPS;
							mipCounty = countyInfo.CountyName;

							setStateAdapter(countyInfo.StateCode);
							setCountyAdapter(countyInfo);
							int countyPos = getCountyPos(countyInfo.CountyName.trim());
							if(countyPos != -1)
								countySpinner.setSelection(countyPos);
						} else {
							EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG,  Color.parseColor("#ffffff"), R.color.red);
							mipZipCode = "";
							zipCode.setText(mipZipCode);
						}
					}
				}
			});

			// creditStatus 2, 1 and 3 map to 620, 700 and 800; any other status keeps the
			// persisted FICO.
			if (ca.creditStatus == 2)
				mipCreditScore = 620;
			else if (ca.creditStatus == 1)
				mipCreditScore = 700;
			else if (ca.creditStatus == 3)
				mipCreditScore = 800;

			// The watcher is attached before setText so it also sees the initial value.
			creditScore.addTextChangedListener(percentWatcher);
			creditScore.setText(""+mipCreditScore);

			// Only non-empty text that differs from the stored score is parsed and stored.
			creditScore.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String tmp = creditScore.getText().toString();
					if (tmp != null && tmp.length() > 0 &&
						!tmp.equals(""+ mipCreditScore)) {
						mipCreditScore = Integer.parseInt(tmp);
					}
				}
			});

			// Initial coverage comes from getMIPPercent and is shown rounded to three decimals;
			// for National MI that is the DataUtils default, otherwise the LTV and term table.
			mipCoveragePercent = getMIPPercent();
			miCoveragePercent.setText(percentWatcher.format(EdgeUtils.round(mipCoveragePercent, 3)));
			miCoveragePercent.addTextChangedListener(percentWatcher);
			miCoveragePercent.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// A result of -1 leaves the stored coverage unchanged; any other result
					// becomes the new value.
					double tmp = EdgeUtils.setCurrencyDoubleData(miCoveragePercent, mipCoveragePercent);
					if (tmp != -1)
						mipCoveragePercent = tmp;
				}
			});

			// This adapter and listener are replaced further down, where the same spinner gets a
			// new adapter selected from mipNumberOfUnitsSpinner; only that later listener stays
			// attached.
			final ArrayAdapter<String> numOfUnitsSpinnerAdapter = new ArrayAdapter<String>(getActivity(),
										R.layout.spinner_item,
										numOfUnitsList);

			numOfUnitsSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			numOfUnitsSpinner.setAdapter(numOfUnitsSpinnerAdapter);
			numOfUnitsSpinner.setSelection(mipNumberOfUnitsPos != -1 ? mipNumberOfUnitsPos : 0);

			numOfUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
											int pos, long arg3) {

					mipNumberOfUnitsPos = pos;
					numOfUnitsSpinner.setSelection(mipNumberOfUnitsPos != -1 ? mipNumberOfUnitsPos : 0);
					mipNumberOfUnits = mipNumberOfUnitsPos != -1 ? mipNumberOfUnitsPos:0;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// The ratio fields start at the stored values, 0 by default, and are refilled by
			// handleReport once the report is parsed.
			debtToIncome.setText(percentWatcher.format(numberOfDebtToIncome));
			debtToIncome.addTextChangedListener(percentWatcher);
			debtToIncome.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					double tmp = EdgeUtils.setCurrencyDoubleData(debtToIncome, numberOfDebtToIncome);
					if (tmp != -1)
						numberOfDebtToIncome = tmp;
				}
			});

			housingExpense.setText(percentWatcher.format(numberOfHousingExpense));
			housingExpense.addTextChangedListener(percentWatcher);
			housingExpense.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					double tmp = EdgeUtils.setCurrencyDoubleData(housingExpense, numberOfHousingExpense);
					if (tmp != -1)
						numberOfHousingExpense = tmp;
				}
			});

			// numberOfBorrowers starts at the persisted count, at least 1; getMIRate forces 2 when
			// a co-borrower name exists.
			borrowers.addTextChangedListener(percentWatcher);
			borrowers.setText(""+numberOfBorrowers);
			borrowers.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String tmp = borrowers.getText().toString();
					if (tmp != null && tmp.length() > 0 &&
						!tmp.equals(""+numberOfBorrowers)) {
						numberOfBorrowers = Integer.parseInt(tmp);
					}
				}
			});

			loanType = getLoanType();

			// the buydown option is only shown for loan type 1
			llBuydown.setVisibility(loanType == 1 ? View.VISIBLE : View.GONE);
			buydownDividerLayout.setVisibility(loanType == 1 ? View.VISIBLE : View.GONE);
			// isBuydown is only sent in the request; persistDefaults does not store it.
			buydownOption.setChecked(isBuydown);
			buydownOption.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					isBuydown = isChecked;
				}
			});

			// Self-employed and first-time-buyer flags go both into the request and back into the
			// analysis through persistDefaults.
			cb_selfEmployed.setChecked(isSelfEmployed);
			cb_selfEmployed.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isSelfEmployed = isChecked;
				}
			});

			cb_firstTimeHB.setChecked(is1stTimeHB);
			cb_firstTimeHB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					is1stTimeHB = isChecked;
				}
			});

			// Provider boxes act as one choice. Checking one unchecks the other two before showing
			// the details and buttons; that order matters because each unchecked box's listener
			// may hide those panels, and the later setVisibility calls restore them. Unchecking
			// hides the panels whenever either other box is unchecked, and mipType keeps its last
			// value.
			mipMGIC.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mipMGIC.setChecked(isChecked);
					if(isChecked) {
						mipArch.setChecked(false);
						mipNational.setChecked(false);
						mipType = 0;

						llMIDetails.setVisibility(View.VISIBLE);
						llButtons.setVisibility(View.VISIBLE);

						// MGIC hides the AU decision and special program rows; getMIRate sends
						// neither value for mipType 0.
						fthbDividerLayout.setVisibility(View.GONE);
						auDeciosnsDividerLayout.setVisibility(View.GONE);
						llAUDecisions.setVisibility(View.GONE);
						llMISpecialPrograms.setVisibility(View.GONE);
					} else {
						mipArch.setEnabled(true);
						if(!mipArch.isChecked()) {
							llMIDetails.setVisibility(View.GONE);
							llButtons.setVisibility(View.GONE);
						}

						mipNational.setEnabled(true);
						if(!mipNational.isChecked()) {
							llMIDetails.setVisibility(View.GONE);
							llButtons.setVisibility(View.GONE);
						}
					}
				}
			});

			mipArch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mipArch.setChecked(isChecked);
					if(isChecked) {
						// Arch shows the AU decision and special program rows, whose positions
						// getMIRate sends, and turns the county label black; unchecking makes it
						// red.
						label_county.setTextColor(Color.parseColor("#000000"));

						fthbDividerLayout.setVisibility(View.VISIBLE);
						auDeciosnsDividerLayout.setVisibility(View.VISIBLE);
						llAUDecisions.setVisibility(View.VISIBLE);
						llMISpecialPrograms.setVisibility(View.VISIBLE);

						mipType = 1;
						mipMGIC.setChecked(false);
						mipNational.setChecked(false);

						llMIDetails.setVisibility(View.VISIBLE);
						llButtons.setVisibility(View.VISIBLE);
					} else {
						label_county.setTextColor(Color.parseColor("#FF0000"));

						mipMGIC.setEnabled(true);
						if(!mipMGIC.isChecked()) {
							llMIDetails.setVisibility(View.GONE);
							llButtons.setVisibility(View.GONE);
						}

						mipNational.setEnabled(true);
						if(!mipNational.isChecked()) {
							llMIDetails.setVisibility(View.GONE);
							llButtons.setVisibility(View.GONE);
						}
					}
				}
			});

			mipNational.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mipNational.setChecked(isChecked);

					// National recomputes the default coverage on both check and uncheck, which
					// also rewrites the coverage field when the loan amount is positive.
					mipCoveragePercent = updateDefaultMICoverage();

					if(isChecked) {
						mipArch.setChecked(false);
						mipMGIC.setChecked(false);
						mipType = 2;

						llMIDetails.setVisibility(View.VISIBLE);
						llButtons.setVisibility(View.VISIBLE);

						// National keeps the AU decision row hidden but shows special programs;
						// getMIRate still reads the AU decision position for mipType 2.
						fthbDividerLayout.setVisibility(View.GONE);
						auDeciosnsDividerLayout.setVisibility(View.GONE);
						llAUDecisions.setVisibility(View.GONE);
						llMISpecialPrograms.setVisibility(View.VISIBLE);
					} else {
						mipArch.setEnabled(true);
						if(!mipArch.isChecked()) {
							llMIDetails.setVisibility(View.GONE);
							llButtons.setVisibility(View.GONE);
						}

						mipMGIC.setEnabled(true);
						if(!mipMGIC.isChecked()) {
							llMIDetails.setVisibility(View.GONE);
							llButtons.setVisibility(View.GONE);
						}
					}
				}
			});

			// Three cases. Zip text unchanged: a different state is compared with the state
			// derived from the zip, and on a mismatch the zip is cleared; mipState and the
			// counties are not changed in this branch. Zip text changed: the zip is looked up as
			// in the zip listener. No zip: the picked state becomes current and its counties and
			// cities are reloaded.
			stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {

					if (zipCode != null && zipCode.getText() != null && !zipCode.getText().toString().isEmpty()) {
						if (zipCode.getText().toString().equals("" + mipZipCode)) {

							String newState = stateList[pos != -1 ? pos : 0];
							if (!newState.equals("" + mipState)) {
								String tmpState = EdgeUtils.getStateFromZipCode(mipZipCode);
								if (tmpState != null && !tmpState.equals("" + newState)) {
									EdgeUtils.DisplayGenericToast(getActivity(),
											"Zip Code of " + mipZipCode + " does not correspond to the state (" + newState + ") selected. Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
									mipZipCode = null; //reset zipcode.
									zipCode.setText("");
								}
							}
						} else {

								mipZipCode = zipCode.getText().toString();
								ArrayOfCounty countyInfo = DataUtils.getCountyInfoByZipCode(mipZipCode);
								if (countyInfo != null) {
									mipCountyFIPS = countyInfo.CountyFIPS;
									mipCounty = countyInfo.CountyName;
									setStateAdapter(countyInfo.StateCode);
									setCountyAdapter(countyInfo);
									int countyPos = getCountyPos(countyInfo.CountyName.trim());
									if (countyPos != -1)
										countySpinner.setSelection(countyPos);
								} else {
                                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG,  Color.parseColor("#ffffff"), R.color.red);
									mipZipCode = "";
									zipCode.setText(mipZipCode);
								}

						}
					} else {
						mipStatePos = pos;
						stateSpinner.setSelection(mipStatePos != -1 ? mipStatePos : 0);
						mipState = stateList[mipStatePos != -1 ? mipStatePos : 0];
						mipAbbrState = stateAbbrList[mipStatePos != -1 ? mipStatePos : 0].toUpperCase().trim();
						DataUtils.getCountyListByState(mipAbbrState);
						setCountyAdapter();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// Choosing a county updates only the name; mipCountyFIPS keeps what the adapter
			// methods last set.
			countySpinner.setSelection(mipCountyPos != -1 ? mipCountyPos: 0);
			countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					mipCountyPos = pos;
					countySpinner.setSelection(mipCountyPos != -1 ? mipCountyPos:0);
					mipCounty = countySelections[mipCountyPos != -1 ? mipCountyPos:0];
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});


			// City choice starts from the position found by setCityPosition and records the chosen
			// name as mipCity.
			citySpinner.setSelection(mipCityPos != -1? mipCityPos: 0);
			citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					mipCityPos = pos;
					citySpinner.setSelection(mipCityPos != -1 ? mipCityPos:0);
					mipCity = cityList[mipCityPos != -1 ? mipCityPos:0];
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			final ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					propertyTypeList);

			propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			propertyTypeSpinner.setAdapter(propertyTypeAdapter);
			// The selected position is both the persisted propertyType and the ConstructionType
			// code in the request.
			propertyTypeSpinner.setSelection(mipPropertyTypeSpinnerPos);

			propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipPropertyTypeSpinnerPos = pos;
					propertyTypeSpinner.setSelection(mipPropertyTypeSpinnerPos != -1 ? mipPropertyTypeSpinnerPos:0);
					mipPropertyType = mipPropertyTypeSpinnerPos;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});


			final ArrayAdapter<String> auDecisionsAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					AUDecisionsList);

			auDecisionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			AUDecisionsSpinner.setAdapter(auDecisionsAdapter);
			// The selected position indexes DataUtils.AUDecisions in getMIRate to fetch
			// AU_DecisionId.
			AUDecisionsSpinner.setSelection(mipAUDecisionsSpinnerPos);
			AUDecisionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipAUDecisionsSpinnerPos = pos;
					AUDecisionsSpinner.setSelection(mipAUDecisionsSpinnerPos != -1 ? mipAUDecisionsSpinnerPos:0);
					mipAUDecisions = mipAUDecisionsSpinnerPos;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			final ArrayAdapter<String> miSpecialProgramsAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					MISpecialProgramsList);

			miSpecialProgramsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			MISpecialProgramsSpinner.setAdapter(miSpecialProgramsAdapter);
			MISpecialProgramsSpinner.setSelection(mipMISpecialProgramsSpinnerPos);
			MISpecialProgramsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipMISpecialProgramsSpinnerPos = pos;
					MISpecialProgramsSpinner.setSelection(mipMISpecialProgramsSpinnerPos != -1 ? mipMISpecialProgramsSpinnerPos:0);
					mipMISpecialPrograms = mipMISpecialProgramsSpinnerPos;

					// Changing the special program recomputes the default coverage, which
					// overwrites the coverage field and any value typed there.
					mipCoveragePercent = updateDefaultMICoverage();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// This is the number-of-units setup that stays in effect: position 0 is one unit, and
			// getMIRate sends position plus one.
			final ArrayAdapter<String> numOfUnitsAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					numOfUnitsList);

			numOfUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			numOfUnitsSpinner.setAdapter(numOfUnitsAdapter);
			numOfUnitsSpinner.setSelection(mipNumberOfUnitsSpinner);

			numOfUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipNumberOfUnitsSpinner = pos;
					numOfUnitsSpinner.setSelection(mipNumberOfUnitsSpinner);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			final ArrayAdapter<String> occupancyAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					occupancyList);

			occupancyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			occupancySpinner.setAdapter(occupancyAdapter);
			// Occupancy position 0 Primary, 1 2nd Home, 2 Investment is sent and persisted as is.
			occupancySpinner.setSelection(mipOccupancy);
			occupancySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipOccupancy = pos;
					occupancySpinner.setSelection(mipOccupancy);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			final ArrayAdapter<String> originatorTypeAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					originatorTypeList);

			originatorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			originatorTypeSpinner.setAdapter(originatorTypeAdapter);
			// Originator position 0 Lender, 1 Broker, 2 Correspondent is sent as
			// LoanOriginatorType and persisted as originatorType.
			originatorTypeSpinner.setSelection(mipOriginatorTypePos != -1? mipOriginatorTypePos: 0);
			originatorTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipOriginatorTypePos = pos;
					originatorTypeSpinner.setSelection(mipOriginatorTypePos != -1 ? mipOriginatorTypePos:0);
					mipOriginatorType = mipOriginatorTypePos != -1 ? mipOriginatorTypePos:0;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			final ArrayAdapter<String> miDurationTypeAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					miDurationTypeList);

			miDurationTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			miDurationTypeSpinner.setAdapter(miDurationTypeAdapter);
			// When the loan's upfrontPremiumType is 4, duration is forced to position 1, Single
			// Premium, overriding the persisted choice.
			if(isUpfrontPremiumType(4))
				mipMIDurationTypePos = 1;

			miDurationTypeSpinner.setSelection(mipMIDurationTypePos != -1? mipMIDurationTypePos: 0);
			miDurationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipMIDurationTypePos = pos;
					miDurationTypeSpinner.setSelection(mipMIDurationTypePos != -1 ? mipMIDurationTypePos:0);
					mipMIDurationType = mipMIDurationTypePos != -1 ? mipMIDurationTypePos:0;
					Log.d("mipMIDurationType1", ""+mipMIDurationType);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			final ArrayAdapter<String> refiCashoutAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					refiCashoutList);

			refiCashoutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			refiCashoutSpinner.setAdapter(refiCashoutAdapter);
			// With no stored position the spinner shows No Cash Out (2); setupUI stores 0 for a
			// renovation refinance and 2 for other refinances.
			refiCashoutSpinner.setSelection(mipRefiCashoutPos != -1? mipRefiCashoutPos: 2);
			refiCashoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipRefiCashoutPos = pos;
					refiCashoutSpinner.setSelection(mipRefiCashoutPos);
					mipRefiCashout = (mipRefiCashoutPos == -1 ? 2 : mipRefiCashoutPos);

					// Any cash-out choice other than No Cash Out shows the purpose row and forces
					// Home Improvement (1).
					if((mipRefiCashoutPos != -1 && mipRefiCashoutPos != 2)) {
						llRefiPurpose.setVisibility(View.VISIBLE);
						mipRefiPrimaryPurpose = mipRefiPrimaryPurposePos = 1;
						refiPrimaryPurposeSpinner.setSelection(mipRefiPrimaryPurposePos);
					} else
						llRefiPurpose.setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			final ArrayAdapter<String> refiPrimaryPurposeAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					refiPrimaryPurposeList);

			refiPrimaryPurposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			refiPrimaryPurposeSpinner.setAdapter(refiPrimaryPurposeAdapter);
			refiPrimaryPurposeSpinner.setSelection(mipRefiPrimaryPurposePos != -1? mipRefiPrimaryPurposePos: 0);
			refiPrimaryPurposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					mipRefiPrimaryPurposePos = pos;
					mipRefiPrimaryPurpose = (mipRefiPrimaryPurposePos == -1 ? 0: mipRefiPrimaryPurposePos);

					refiPrimaryPurposeSpinner.setSelection(mipRefiPrimaryPurposePos);
					// Home Improvement forces Cash Out (0), so the two refinance spinners are
					// coupled in both directions.
					if(mipRefiPrimaryPurpose == 1) {
						mipRefiCashout = mipRefiCashoutPos = 0;
						refiCashoutSpinner.setSelection(mipRefiCashoutPos);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// Focus listeners only commit a field when focus moves, so Next re-reads every text
			// field first; otherwise the last-edited field could be missed. A changed zip is
			// checked again, and an unknown one is cleared, which getMIRate then refuses as an
			// empty zip.
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mipMGIC.isChecked() && !mipArch.isChecked() && !mipNational.isChecked()) {
						EdgeUtils.DisplayGenericToast(getActivity(), "Please select a MI Provider.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					} else {

						double tmp = EdgeUtils.setCurrencyDoubleData(debtToIncome, numberOfDebtToIncome);
						if (tmp != -1)
							numberOfDebtToIncome = tmp;

						tmp = EdgeUtils.setCurrencyDoubleData(housingExpense, numberOfHousingExpense);
						if (tmp != -1)
							numberOfHousingExpense = tmp;

							String tmpNums;
							tmpNums = borrowers.getText().toString();
							if (tmpNums != null && tmpNums.length() > 0 &&
							!tmpNums.equals("" + numberOfBorrowers))
								numberOfBorrowers = Integer.parseInt(tmpNums);

							tmp = EdgeUtils.setCurrencyDoubleData(miCoveragePercent, mipCoveragePercent);
							if (tmp != -1)
								mipCoveragePercent = tmp;

							tmpNums = creditScore.getText().toString();
							if (tmpNums != null && tmpNums.length() > 0 &&
							!tmpNums.equals("" + mipCreditScore)) {
								mipCreditScore = Integer.parseInt(tmpNums);
							}

							if (zipCode != null && zipCode.getText() != null && !zipCode.getText().toString().isEmpty()) {
								if (!zipCode.getText().toString().equals("" + mipZipCode)) {
									mipZipCode = zipCode.getText().toString();
									ArrayOfCounty countyInfo = DataUtils.getCountyInfoByZipCode(mipZipCode);
									if (countyInfo == null) {
                                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
										mipZipCode = "";
										zipCode.setText(mipZipCode);
									} else {
										setStateAdapter(countyInfo.StateCode);
									}
								}
							}

							getMIRate();
					}
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().getSupportFragmentManager().popBackStackImmediate(); // navigate back to previous fragment on the stack
				}
			});
		}

		return rootView;
	}

	/**
	 * Asks DataUtils.GetDefaultMICoverage for the default coverage fraction from term, loanType,
	 * LTV and the selected special program, converts it to percent and shows it rounded to three
	 * decimals. Example: 270000 / 300000 gives LTV 0.9, and a returned 0.25 becomes 25.0. Returns
	 * 0, leaving the field untouched, when there is no loan product or the loan amount is not
	 * positive.
	 */
	private double updateDefaultMICoverage() {
		final LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return 0;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;

		double purchasePriceOrPropertyValue = loan.purchasePriceOrPropertyValue;
		double actualLoanAmount = loan.loanAmount;
		double actualLTV = actualLoanAmount / purchasePriceOrPropertyValue;

		double covg = 0;
		if (actualLoanAmount > 0) {
			covg = DataUtils.GetDefaultMICoverage(loan.term,
				loanType,
				actualLTV, mipMISpecialPrograms) * 100;
			miCoveragePercent.setText(percentWatcher.format(EdgeUtils.round(covg, 3)));
		}

		return covg;
	}

	/**
	 * Replaces the county choices with the single county resolved from a zip code, also
	 * overwriting DataUtils.countyList with that one entry, selects it and reloads the cities.
	 * Callers run setStateAdapter first so mipState matches the county.
	 */
	private void setCountyAdapter(ArrayOfCounty countyInfo) {
		ArrayList<String> tmpArray = new ArrayList<>();
		ArrayList<String> countyFIPSArray = new ArrayList<>();

		DataUtils.countyList = new ArrayOfCounty[1];
		DataUtils.countyList[0] = countyInfo;
		mipCountyPos = 0;
		tmpArray.add(countyInfo.CountyName);
		countyFIPSArray.add(countyInfo.CountyFIPS);

        // Always true here, since exactly one county was added.
        if (tmpArray.size() > 0) {

            countySelections = tmpArray.toArray(new String[tmpArray.size()]);
            countyFIPSSelections = countyFIPSArray.toArray(new String[countyFIPSArray.size()]);

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					countySelections);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countySpinner.setAdapter(adapter);
            countySpinner.setSelection(mipCountyPos != -1 ? mipCountyPos:0);
            mipCounty = countySelections[mipCountyPos != -1 ? mipCountyPos:0];
            mipCountyFIPS = countyFIPSSelections[mipCountyPos != -1 ? mipCountyPos:0];
        }
		
		setCityAdapter(mipState, mipCounty);
	}
	
	/**
	 * Case-insensitive linear search of the current county names; -1 when absent or when the list
	 * is not built, and callers only select on a match.
	 */
	private int getCountyPos(String countyName) {
		int countyPos = -1;
		if (countySelections != null) {
			for (int i = 0; i < countySelections.length; i++) {
				if (countySelections[i].equalsIgnoreCase(countyName)) {
					countyPos = i;
					break;
				}
			}
		}
		return countyPos;
	}

	/**
	 * Copies stored choices from the analysis and current loan product into the fields before
	 * widgets are filled. Units are stored 1-based and the spinner is 0-based: 2 units gives
	 * position 1, while 0 stays 0. A borrower count of 0 becomes 1. Address parts are taken only
	 * when non-empty, so blank stored values keep the defaults.
	 */
	private void usePersistedDefaults(Analysis a) {
		LoanProduct lp = editor.getCurrentLoanProduct();

		mipPropertyTypeSpinnerPos = a.property.propertyType;
		mipOriginatorTypePos = a.originatorType;
		mipCreditScore = a.FICO;
		numberOfBorrowers = a.borrowerCount == 0 ? 1 : a.borrowerCount;
		mipMIDurationTypePos = lp.miDurationType;
		mipOccupancy = lp.occupancy;
		mipNumberOfUnitsSpinner = lp.financedUnits > 0 ? lp.financedUnits - 1 : lp.financedUnits;
		isSelfEmployed = a.selfEmployed;
		is1stTimeHB = a.firstTimeBuyer;
		if (a.property.address.City != null && !a.property.address.City.isEmpty()) {
			mipCity = a.property.address.City.trim();
		}
		if (a.property.address.Zip != null && !a.property.address.Zip.isEmpty()) {
			mipZipCode = a.property.address.Zip.trim();
		}
		if (a.property.address.StreetAddress != null && !a.property.address.StreetAddress.isEmpty()) {
			mipPropertyStreet = a.property.address.StreetAddress.trim();
		}
		if (a.property.address.State != null && !a.property.address.State.isEmpty()) {
			mipAbbrState = a.property.address.State.trim();
		}
	}

	/**
	 * Writes the current choices back into the editor's analysis and loan product, the inverse of
	 * usePersistedDefaults: units position 1 is stored as 2, and a borrower count of 0 or less is
	 * stored as 1. Called from showMIRate, so choices are written back only after a successful
	 * quote.
	 */
	private void persistDefaults() {
		Analysis a = editor.getAnalysis();
		LoanProduct lp = editor.getCurrentLoanProduct();

		a.property.propertyType = mipPropertyTypeSpinnerPos;
		a.originatorType = mipOriginatorTypePos;
		a.FICO = mipCreditScore;
		a.borrowerCount = numberOfBorrowers <= 0 ? 1 : numberOfBorrowers;
		lp.miDurationType = mipMIDurationTypePos;
		lp.occupancy = mipOccupancy;
		lp.financedUnits = mipNumberOfUnitsSpinner + 1;
		a.selfEmployed = isSelfEmployed;
		a.firstTimeBuyer = is1stTimeHB;
		a.property.address.City = mipCity;
		a.property.address.Zip = mipZipCode;
		a.property.address.StreetAddress = mipPropertyStreet;
		a.property.address.State = mipAbbrState;
	}

	/**
	 * Persists the choices, then opens the quote dialog with the duration type, amounts, quote id,
	 * disclaimer, PDF link, renovation value and provider from the result.
	 */
	public void showMIRate(int mipDurationType, double mip, double miTotalAmount, String rateQuoteId, String disc, int isRenov, String MI_PDF_Link)
	{
		persistDefaults();

		MIPricingDialogFragment miPricingDlg = new MIPricingDialogFragment();
		miPricingDlg.setDisclaimerText(disc);
		miPricingDlg.setMIDurationType(mipDurationType);
		miPricingDlg.setMITotalAmount(miTotalAmount);
		// The quote's percent is a whole percent (0.86 for 0.86%); Product3Fragment takes a fraction.
		miPricingDlg.setMIPercent(mip / 100);
		miPricingDlg.setMIRateQuoteID(rateQuoteId);
		miPricingDlg.setMIRatePDFLink(MI_PDF_Link);
		miPricingDlg.setRenovationVal(isRenov);
		miPricingDlg.setMIPType(mipType);
		miPricingDlg.show(getActivity().getSupportFragmentManager(), "MI Pricing Rate Quote Dialog");
	}

	/**
	 * National MI (mipType 2) uses the DataUtils default instead. Otherwise coverage comes from an
	 * LTV and term table: above 0.95 gives 35; above 0.90 gives 30 for terms over 240 and 25
	 * otherwise; above 0.85 gives 25 or 12; anything lower gives 12 or 6. Example: 276000 / 300000
	 * = 0.92 with term 360 gives 30.
	 */
	private double getMIPPercent()
	{
		if(mipType == 2) //national mi
			return updateDefaultMICoverage();

		final LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return 0;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;

		double purchasePriceOrPropertyValue = loan.purchasePriceOrPropertyValue;
		double actualLoanAmount = loan.loanAmount;
		double actualLTV = actualLoanAmount / purchasePriceOrPropertyValue;

		// An LTV of 1 or more, including the infinite value from a zero property value, is reset
		// to 0 and so falls in the lowest band; a 0 / 0 NaN fails every comparison and lands there
		// too.
		if (actualLTV > 0 && actualLTV >= 1)
			actualLTV = 0;

		double mipPercent = 0;
		if (actualLTV > 0.95)
		{
			mipPercent = 35.0;
		}
		else if (actualLTV > 0.9)
		{
			if (loan.term > 240)
				mipPercent = 30.0;
			else
				mipPercent = 25.0;
		}
		else if (actualLTV > 0.85)
		{
			if (loan.term > 240)
				mipPercent = 25.0;
			else
				mipPercent = 12.0;
		}
		else
		{
			if (loan.term > 240)
				mipPercent = 12.0;
			else
				mipPercent = 6.0;
		}
		return mipPercent;
	}

	/**
	 * Uses the parsed report's PITI for the current product and the client's income and expenses:
	 * pos 0 returns total debt-to-income, any other pos the housing ratio, both in percent rounded
	 * to three decimals. Example: yearly gross income 120000 is 10000 monthly; PITI 2000 plus
	 * monthly expenses 1000 gives DTI 30 and housing 20. Both are 0 when income is not positive or
	 * no report product is chosen.
	 */
	private double getMIPDTI(int pos) {
		ClientAnalysis ca = editor.getClientAnalysis();

		double dti = 0.0, ltiiti = 0.0;

		List<com.mirevio.edge.webservices.report.LoanProduct> lpList = DataUtils.tempReport.edgeReport.LoanProducts;
		int reportLPSize = lpList.size();
		// When the report has more loan products than the analysis, the index is shifted by one,
		// skipping the report's first item. Example: report with 4 products, analysis with 3 and
		// mProductIndex 1 gives item 2.
		int offset = reportLPSize > editor.getLoanProductSizeFromAnalysis() ? 1 : 0;
		com.mirevio.edge.webservices.report.LoanProduct reportProduct = null;
		if (lpList != null && reportLPSize > 0) {
			int lpCount = DataUtils.mProductIndex + offset;
			// A single-product report always uses item 0. An index past the end leaves reportProduct null,
			// and both ratios then come back as 0.
			if (reportLPSize == 1)
				reportProduct = lpList.get(0);
			else if (lpCount < reportLPSize)
				reportProduct = lpList.get(lpCount);
		}

		double housing = 0;
		if (ca != null && ca.grossIncome > 0) {
			double totalExpense = ca.totalExpense;
			// Yearly expenses are divided by 12 so expenses and income are both monthly.
			if (ca != null
					&& ca.expenseIsMonthly == false)
				totalExpense = ca.totalExpense / 12;

			// get loan total PITI
			if (ca != null && ca.grossIncome > 0 && reportProduct != null) {
				// Piti1 is text; removeNonDoubles strips it before parsing.
				double piti = Double.parseDouble(EdgeUtils.removeNonDoubles(reportProduct.Piti1));
				dti = ((piti + totalExpense) / (ca.grossIncome / 12)) * 100;
				housing = (piti / (ca.grossIncome / 12)) * 100;
			}
		}

		if (pos == 0)
			return EdgeUtils.round(dti, 3);
		else
			return EdgeUtils.round(housing, 3);
	}

	/**
	 * Finds a state abbreviation's position in DataUtils.gStateAbbrArray, ignoring case and
	 * trimming the list entries; -1 for null, empty or unknown input. The position is valid for
	 * the name list too, since both were built together in onCreateView.
	 */
	private int getStateNameIndex(String state) {

		if (state != null &&
			!state.isEmpty()) {

			String[] abbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);

			for (int i = 0; i < abbrList.length; i++) {
				if (abbrList[i] != null &&
					abbrList[i].trim().equalsIgnoreCase(state)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Binds every widget from rootView, so it must run after inflation and before any listener
	 * setup; it also counts providers, lays out the provider area and sets the refinance defaults.
	 */
	private void setupUI() {
		zipCode = (EditText)rootView.findViewById(R.id.property_zipCode);

        stateSpinner = (Spinner) rootView.findViewById(R.id.spinner_state);

		countySpinner = (Spinner) rootView.findViewById(R.id.spinner_county);
		label_county = (TextView) rootView.findViewById(R.id.label_county);

		occupancySpinner = (Spinner) rootView.findViewById(R.id.occupancyList);
		originatorTypeSpinner = (Spinner) rootView.findViewById(R.id.originatorTypeList);
		miDurationTypeSpinner = (Spinner) rootView.findViewById(R.id.miDurationTypeList);
		refiCashoutSpinner = (Spinner) rootView.findViewById(R.id.refiCashoutList);
		refiPrimaryPurposeSpinner = (Spinner) rootView.findViewById(R.id.refiPrimaryPurposeList);
		propertyTypeSpinner = (Spinner) rootView.findViewById(R.id.constructionTypeList);
		AUDecisionsSpinner = (Spinner) rootView.findViewById(R.id.au_decisions);
		MISpecialProgramsSpinner = (Spinner) rootView.findViewById(R.id.mi_special_programs);
		numOfUnitsSpinner = (Spinner) rootView.findViewById(R.id.numOfUnitsList);
		miCoveragePercent = (EditText) rootView.findViewById(R.id.mi_coverage_percent);
		creditScore = (EditText) rootView.findViewById(R.id.credit_score);

		numOfUnitsSpinner = (Spinner) rootView.findViewById(R.id.numOfUnitsList);
		debtToIncome = (EditText) rootView.findViewById(R.id.debt_to_income);
		housingExpense = (EditText) rootView.findViewById(R.id.housing_expense_ratio);
		borrowers = (EditText) rootView.findViewById(R.id.number_of_borrowers);
		buydownOption = (CheckBox) rootView.findViewById(R.id.buydown_subsidy);
		cb_selfEmployed = (CheckBox) rootView.findViewById(R.id.self_employed);
		cb_firstTimeHB = (CheckBox) rootView.findViewById(R.id.first_time_home_buyer);
		mipMGIC = (CheckBox) rootView.findViewById(R.id.cb_mip_mgic);
		mipArch = (CheckBox) rootView.findViewById(R.id.cb_mip_arch);
		mipNational = (CheckBox) rootView.findViewById(R.id.cb_mip_national);

		llRefiCashout = (LinearLayout) rootView.findViewById(R.id.layout_refi_cashout_determination);
		llRefiPurpose = (LinearLayout) rootView.findViewById(R.id.layout_refi_primary_purpose);
		llBuydown = (LinearLayout) rootView.findViewById(R.id.layout_buydown_subsidy);
		llMIDetails = (LinearLayout) rootView.findViewById(R.id.mi_details_layout);
		llButtons= (LinearLayout) rootView.findViewById(R.id.btns_layout);

		llMGIC = (LinearLayout) rootView.findViewById(R.id.layout_mip_mgic);
		llArch = (LinearLayout) rootView.findViewById(R.id.layout_mip_arch);
		llNational = (LinearLayout) rootView.findViewById(R.id.layout_mip_national);
		llMIPSelection = (LinearLayout) rootView.findViewById(R.id.layout_mip_selection);
		llAUDecisions = (LinearLayout) rootView.findViewById(R.id.layout_au_decsions);
		llMISpecialPrograms = (LinearLayout) rootView.findViewById(R.id.layout_mi_special_programs);

		rlTitle = (RelativeLayout) rootView.findViewById(R.id.layout_title_without_logo);
		rlTitleWithMGICLogo = (RelativeLayout) rootView.findViewById(R.id.layout_title_with_mgic_logo);
		rlTitleWithArchLogo = (RelativeLayout) rootView.findViewById(R.id.layout_title_with_arch_logo);
		rlTitleWithNationalLogo = (RelativeLayout) rootView.findViewById(R.id.layout_title_with_national_logo);

		street = (EditText) rootView.findViewById(R.id.property_street);

		citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);

		buydownDividerLayout = rootView.findViewById(R.id.buydown_subsidy_divider_layout);
		refiPurposeDividerLayout = rootView.findViewById(R.id.refi_primary_purpose_divider_layout);
		fthbDividerLayout = rootView.findViewById(R.id.first_time_home_buyer_divider_layout);
		auDeciosnsDividerLayout = rootView.findViewById(R.id.au_decisions_divider_layout);

		// mipCount drives the provider layout here and later chooses the miProviders entry in
		// getMIRate.
		mipCount = getMIProviderCount();

		// Setup Provider Selection UI
		setMIProviderUI(mipCount);

		// Refinance rows only appear for a refinance loan. A renovation refinance defaults to Cash
		// Out with Home Improvement; any other refinance to No Cash Out with the purpose row
		// hidden.
		if (isRefiLoan()) {
			llRefiCashout.setVisibility(View.VISIBLE);
			refiPurposeDividerLayout.setVisibility(View.VISIBLE);
			if(isCashoutForRenovation()) {
				mipRefiCashout = mipRefiCashoutPos = 0;
				mipRefiPrimaryPurpose = mipRefiPrimaryPurposePos = 1;

				llRefiPurpose.setVisibility(View.VISIBLE);
				refiPurposeDividerLayout.setVisibility(View.VISIBLE);
			} else {
				mipRefiCashout = mipRefiCashoutPos = 2;
				llRefiPurpose.setVisibility(View.GONE);
				refiPurposeDividerLayout.setVisibility(View.GONE);
			}
		} else {
			llRefiCashout.setVisibility(View.GONE);
			llRefiPurpose.setVisibility(View.GONE);
			refiPurposeDividerLayout.setVisibility(View.GONE);
		}

		btnNext = (Button) rootView.findViewById(R.id.btn_next);
		btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

		refiCashoutLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_cashout);
	}

	//-- Setup MI Provider Selection UI
	private void setMIProviderUI(int mipCount) {

		// With zero or one provider the check boxes are hidden and a header for the single
		// provider is shown; mipType comes from userSetting.miProviderType or, when the list has
		// an entry, the first entry's type, tested in MGIC, Arch, National order. Missing user
		// info or settings leave every header hidden and mipType untouched.
		switch(mipCount) {

			case 0:
			case 1:
				rlTitle.setVisibility(View.GONE);
				llMIPSelection.setVisibility(View.GONE);

				if (DataUtils.mUserInfo == null || DataUtils.mUserInfo.userSetting == null)
					break;

				if(DataUtils.mUserInfo.userSetting.miProviderType == MI_PROVIDER_TYPE_MGIC || (mipCount > 0 && DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == MI_PROVIDER_TYPE_MGIC)) {
					rlTitleWithMGICLogo.setVisibility(View.VISIBLE);
					mipType = 0;

					rlTitleWithArchLogo.setVisibility(View.GONE);
					rlTitleWithNationalLogo.setVisibility(View.GONE);
				} else if(DataUtils.mUserInfo.userSetting.miProviderType == 1 || (mipCount > 0 && DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == 1)) {
					rlTitleWithArchLogo.setVisibility(View.VISIBLE);
					mipType = 1;

					rlTitleWithMGICLogo.setVisibility(View.GONE);
					rlTitleWithNationalLogo.setVisibility(View.GONE);
				} else if(DataUtils.mUserInfo.userSetting.miProviderType == 2 || (mipCount > 0 && DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == 2)) {
					rlTitleWithNationalLogo.setVisibility(View.VISIBLE);
					mipType = 2;

					rlTitleWithMGICLogo.setVisibility(View.GONE);
					rlTitleWithArchLogo.setVisibility(View.GONE);
				}

				break;
			// Two providers: only the MGIC and Arch boxes can be shown, each when either of the
			// first two entries has its type; National stays hidden.
			case 2:
				rlTitle.setVisibility(View.VISIBLE);
				rlTitleWithMGICLogo.setVisibility(View.GONE);
				rlTitleWithArchLogo.setVisibility(View.GONE);
				rlTitleWithNationalLogo.setVisibility(View.GONE);
				llMIPSelection.setVisibility(View.VISIBLE);

				if(DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == MI_PROVIDER_TYPE_MGIC || DataUtils.mUserInfo.userSetting.miProviders.get(1).MIProviderType == MI_PROVIDER_TYPE_MGIC)
					llMGIC.setVisibility(View.VISIBLE);

				if(DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == 1 || DataUtils.mUserInfo.userSetting.miProviders.get(1).MIProviderType == 1)
					llArch.setVisibility(View.VISIBLE);

				llNational.setVisibility(View.GONE);
				break;
			// Three providers: each box is shown when the first or second entry has its type; the
			// third entry is not examined. Counts above three match no case and change nothing.
			case 3:
				rlTitle.setVisibility(View.VISIBLE);
				rlTitleWithMGICLogo.setVisibility(View.GONE);
				rlTitleWithArchLogo.setVisibility(View.GONE);
				rlTitleWithNationalLogo.setVisibility(View.GONE);
				llMIPSelection.setVisibility(View.VISIBLE);

				if(DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == MI_PROVIDER_TYPE_MGIC || DataUtils.mUserInfo.userSetting.miProviders.get(1).MIProviderType == MI_PROVIDER_TYPE_MGIC)
					llMGIC.setVisibility(View.VISIBLE);

				if(DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == 1 || DataUtils.mUserInfo.userSetting.miProviders.get(1).MIProviderType == 1)
					llArch.setVisibility(View.VISIBLE);

				if(DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType == 2 || DataUtils.mUserInfo.userSetting.miProviders.get(1).MIProviderType == 2)
					llNational.setVisibility(View.VISIBLE);

				break;
		}
	}

	/**
	 * Selects the state from the zip text when present, via the zip's county info; an unknown zip
	 * leaves the state as is. Without a zip it uses mipState: a two-letter value is taken as an
	 * abbreviation, a longer one is converted first, and null becomes an empty string, which
	 * matches nothing and selects the first state.
	 */
	private void setStatePerZipCode() {
		if (zipCode != null && zipCode.getText() != null && !zipCode.getText().toString().isEmpty())
		{
			ArrayOfCounty countyInfo = DataUtils.getCountyInfoByZipCode(mipZipCode.trim());
			if (countyInfo != null) {
				setStateAdapter(countyInfo.StateCode);
			}
		} else {
			mipState = mipState;
			if (mipState != null) {
				if (mipState.length() == 2)
					setStateAdapter(mipState);
				else {
					mipState = EdgeUtils.getStateAbbreviation(mipState);
					setStateAdapter(mipState);
				}
			} else
				setStateAdapter("");
		}
	}

	/**
	 * Rebuilds the state spinner and selects the given abbreviation, or the first state when it is
	 * unknown, then sets mipState to the full name and mipAbbrState to the upper-cased
	 * abbreviation and asks DataUtils for that state's counties. The local lists are used only
	 * when the DataUtils name list is empty.
	 */
	private void setStateAdapter(String state) {

		String[] stateNames = DataUtils.gStateArray.toArray(new String[0]);
		String[] stateAbbreviations = DataUtils.gStateAbbrArray.toArray(new String[0]);

		if (stateNames == null
			|| (stateNames != null
			&& stateNames.length <= 0)) {
			stateNames = stateList;
			stateAbbreviations = stateAbbrList;
		}

		if (stateNames != null
			&& stateNames.length > 0) {
			mipStatePos = getStateNameIndex(state);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinner_item,
					stateNames);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stateSpinner.setAdapter(adapter);
			stateSpinner.setSelection(mipStatePos != -1 ? mipStatePos : 0);
			mipState = stateNames[mipStatePos != -1 ? mipStatePos : 0];
			mipAbbrState = stateAbbreviations[mipStatePos != -1 ? mipStatePos : 0].toUpperCase().trim();
			DataUtils.getCountyListByState(mipAbbrState);
		}
	}
	
	/**
	 * With a stored zip: resolves it to one county exactly as setCountyAdapter(ArrayOfCounty)
	 * does, and changes nothing when the zip is unknown. Without a zip: lists every county in
	 * DataUtils.countyList, keeps the current mipCountyPos (0 when -1) and reloads cities; an
	 * empty list leaves the county spinner as it was but still reloads cities.
	 */
	private void setCountyAdapter() {
		if (mipZipCode != null && !mipZipCode.isEmpty()) {

			ArrayOfCounty countyInfo = DataUtils.getCountyInfoByZipCode(mipZipCode);

			if (countyInfo != null) {
				mipCountyFIPS = countyInfo.CountyFIPS;
				mipCounty = countyInfo.CountyName;

				ArrayList<String> tmpArray = new ArrayList<>();
				ArrayList<String> countyFIPSArray = new ArrayList<>();

				DataUtils.countyList = new ArrayOfCounty[1];
				DataUtils.countyList[0] = countyInfo;
				mipCountyPos = 0;
				tmpArray.add(countyInfo.CountyName);
				countyFIPSArray.add(countyInfo.CountyFIPS);

				if (tmpArray.size() > 0) {

					countySelections = tmpArray.toArray(new String[tmpArray.size()]);
					countyFIPSSelections = countyFIPSArray.toArray(new String[countyFIPSArray.size()]);


					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
							R.layout.spinner_item,
							countySelections);

					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					countySpinner.setAdapter(adapter);
					countySpinner.setSelection(mipCountyPos != -1 ? mipCountyPos : 0);
					mipCounty = countySelections[mipCountyPos != -1 ? mipCountyPos : 0];
					mipCountyFIPS = countyFIPSSelections[mipCountyPos != -1 ? mipCountyPos : 0];
				}

				setCityAdapter(mipState, mipCounty);
			}
		} else {

				ArrayList<String> tmpArray = new ArrayList<>();
				ArrayList<String> countyFIPSArray = new ArrayList<>();

				if (DataUtils.countyList != null) {
					for (int i = 0; i < DataUtils.countyList.length; i++) {
						tmpArray.add(DataUtils.countyList[i].CountyName);
						countyFIPSArray.add(DataUtils.countyList[i].CountyFIPS);
					}
				}

			if (tmpArray.size() > 0) {

				countySelections = tmpArray.toArray(new String[tmpArray.size()]);
				countyFIPSSelections = countyFIPSArray.toArray(new String[countyFIPSArray.size()]);


				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
						R.layout.spinner_item,
						countySelections);

				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				countySpinner.setAdapter(adapter);
				countySpinner.setSelection(mipCountyPos != -1 ? mipCountyPos : 0);
				mipCounty = countySelections[mipCountyPos != -1 ? mipCountyPos : 0];
				mipCountyFIPS = countyFIPSSelections[mipCountyPos != -1 ? mipCountyPos : 0];
			}

			setCityAdapter(mipState, mipCounty);
		}
	}

	/**
	 * Parameters shadow the fields of the same name. Fetches cities for the state and county
	 * through DataUtils.getCityList, lists their trimmed names and selects the persisted city by
	 * name or else the first one; mipCity then becomes the shown name. With no cities, the
	 * spinner, cityList and mipCity are left unchanged.
	 */
	private void setCityAdapter(String mipState, String mipCounty) {

		DataUtils.getCityList(mipState, mipCounty);

		if (DataUtils.cities != null
				&& DataUtils.cities.size() > 0) {

			DataUtils.gCityArray = new ArrayList<String>();

			ListIterator<AddressCity> li = DataUtils.cities.listIterator();

			while (li.hasNext()) {

				AddressCity item = li.next();
				if (item != null && item.CityName != null) {
					DataUtils.gCityArray.add(item.CityName.trim());
				}
			}

			// cityList must be set before setCityPosition, which searches it.
			cityList = DataUtils.gCityArray.toArray(new String[0]);

			if (DataUtils.gCityArray != null)
				setCityPosition();

			if (cityList != null
					&& cityList.length > 0) {
				final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.spinner_item,
						cityList);

				cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySpinner.setAdapter(cityAdapter);
				citySpinner.setSelection(mipCityPos != -1 ? mipCityPos : 0);

				mipCity = cityList[mipCityPos != -1 ? mipCityPos : 0];
			}
		}
	}

	/**
	 * Defaults to the first city; a case-insensitive match on mipCity moves to its row.
	 */
	private void setCityPosition() {
		mipCityPos = 0;

		if (mipCity != null
			&& !mipCity.isEmpty()) {
			if (cityList != null
				&& cityList.length > 0) {
				for (int i = 0; i < cityList.length; i++) {
					if (cityList[i].equalsIgnoreCase(mipCity)) {
						mipCityPos = i;
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns today's date as MM/dd/yyyy in the device's default time zone and locale.
	 */
	private String setCurrentApplicationDate() {

		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		return formatter.format(date);
	}

	/**
	 * The loan helpers below read the first or second trust deed according to is2nd and return
	 * false or 0 when there is no current loan product.
	 */
	private boolean isRefiLoan() {
		LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return false;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;
		return loan.isRefi;
	}

	/**
	 * Applies the loan product's miProvidedBy (0 MGIC, 1 Arch, 2 National) to the check boxes,
	 * mipType and row visibility; any other value keeps the choice made by setMIProviderUI. Unlike
	 * the National check box listener, this path shows the AU decision row for National.
	 */
	private void setEnableMIProvider() {
		LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return;

		if (lp.miProvidedBy == 0) {
			mipMGIC.setChecked(true);
			mipArch.setChecked(false);
			mipNational.setChecked(false);

			mipType = 0;
			llMIDetails.setVisibility(View.VISIBLE);
			llButtons.setVisibility(View.VISIBLE);

			fthbDividerLayout.setVisibility(View.GONE);
			auDeciosnsDividerLayout.setVisibility(View.GONE);
			llAUDecisions.setVisibility(View.GONE);
			llMISpecialPrograms.setVisibility(View.GONE);

		} else if (lp.miProvidedBy == 1) {
			mipArch.setChecked(true);
			mipMGIC.setChecked(false);
			mipNational.setChecked(false);

			fthbDividerLayout.setVisibility(View.VISIBLE);
			auDeciosnsDividerLayout.setVisibility(View.VISIBLE);
			llAUDecisions.setVisibility(View.VISIBLE);
			llMISpecialPrograms.setVisibility(View.VISIBLE);

			mipType = 1;

			llMIDetails.setVisibility(View.VISIBLE);
			llButtons.setVisibility(View.VISIBLE);
		} else if (lp.miProvidedBy == 2) {
			mipNational.setChecked(true);
			mipMGIC.setChecked(false);
			mipArch.setChecked(false);

			fthbDividerLayout.setVisibility(View.VISIBLE);
			auDeciosnsDividerLayout.setVisibility(View.VISIBLE);
			llAUDecisions.setVisibility(View.VISIBLE);
			llMISpecialPrograms.setVisibility(View.VISIBLE);

			mipType = 2;

			llMIDetails.setVisibility(View.VISIBLE);
			llButtons.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renovation flag that setupUI uses for the refinance defaults and getMIRate uses for the
	 * renovation value.
	 */
	private boolean isCashoutForRenovation() {
		LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return false;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;
		return loan.isRenovation;
	}

	/**
	 * Compares the current loan's upfrontPremiumType with the given code; onCreateView passes 4 to
	 * decide whether to force Single Premium.
	 */
	private boolean isUpfrontPremiumType(int upfrontPremiumType) {
		LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return false;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;
		return (loan.upfrontPremiumType == upfrontPremiumType);
	}

	/**
	 * Returns 0 when user info, settings or the provider list is missing.
	 */
	private int getMIProviderCount() {
		if (DataUtils.mUserInfo != null &&
			DataUtils.mUserInfo.userSetting != null &&
			DataUtils.mUserInfo.userSetting.miProviders != null)
			return DataUtils.mUserInfo.userSetting.miProviders.size();
		else
			return 0;
	}

	/**
	 * loanType 1 is the only value that shows the buydown option; the same type feeds the default
	 * coverage lookup.
	 */
	private int getLoanType() {
		LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return 0;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;
		return loan.loanType;
	}

	/**
	 * Validates the form, builds an MI_Request from the fields and the current loan, shows a
	 * progress dialog and requests the quote; success opens the result through showMIRate, failure
	 * shows the status code and error text. Checks run in the order city, state, zip, DTI, each
	 * stopping with a toast; only DTI must be positive, so a housing ratio of 0 is sent.
	 */
	private void getMIRate()
	{
		LoanProduct lp = editor.getCurrentLoanProduct();
		if (lp == null) return;
		Loan loan = !is2nd ? lp.firstTd : lp.secondTd;

		if (mipCity == null
			|| mipCity.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter City.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			return;
		}

		if (mipState == null
			|| mipState.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			return;
		}

		if (zipCode == null
			|| zipCode.getText() == null
			|| zipCode.getText().length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			return;
		}

		// The request takes the zip from the field text even when no focus change has validated
		// it.
		if (!zipCode.getText().toString().equals("" + mipZipCode)) {
			mipZipCode = zipCode.getText().toString();
		}

		if (numberOfDebtToIncome <= 0)
		{
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Debt to Income Value.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			return;
		}

		// LTV rounded to three decimals, e.g. 285000 / 300000 = 0.95; a value of 1 or more is sent
		// as 0.
		double tmpLTV = EdgeUtils.round(loan.loanAmount / loan.purchasePriceOrPropertyValue, 3);

		if (tmpLTV > 0 && tmpLTV >= 1)
			tmpLTV = 0;

		// Table coverage is used only when the entered coverage is 0 or less.
		double mipPercent = getMIPPercent();

		// Any co-borrower first or last name forces two borrowers, overriding the entered count.
		if ((editor.getCoBorrowerFirstName() != null && editor.getCoBorrowerFirstName().length() > 0) ||
			(editor.getCoBorrowerLastName() != null && editor.getCoBorrowerLastName().length() > 0))
			numberOfBorrowers = 2;

		// Prep the request
		final MI_Request req = new MI_Request();
		req.AnalysisId = mipAnalysisId;

		req.BaseLoanAmount = loan.loanAmount;
		req.BorrowerCount = numberOfBorrowers;

		req.BuydownTemporarySubsidyFundingIndicator = isBuydown;
		req.ConstructionType = mipPropertyType;
		// Spinner position is 0-based: position 1 (Two Units) is sent as 2.
		req.FinancedUnitCount = mipNumberOfUnitsSpinner + 1;

		req.FirstRateChangeMonthsCount = loan.armDetail.firstAdjMonth;

		req.LTV = tmpLTV;

		req.LoanLevelCreditScoreValue = mipCreditScore;

		req.LoanOriginatorType = mipOriginatorType;
		// Purpose code: 1 for a refinance, 0 when a purchase price or value is set, 2 otherwise.
		if (loan.isRefi)
			req.LoanPurposeType = 1;
		else if (loan.purchasePriceOrPropertyValue > 0)
			req.LoanPurposeType = 0;
		else
			req.LoanPurposeType = 2;

		// The interest rate is sent only for an Arch quote.
		if (mipArch.isChecked()) {
			req.InterestRate = loan.interestRate;
		}

		req.UserEmail = DataUtils.mUserInfo.user.Email;
		req.LoanType = loan.loanType;
		req.MC_UserId = DataUtils.getInstance().userId;
		// Percent to fraction: 25 becomes 0.25.
		req.MICoveragePercent = mipCoveragePercent > 0? mipCoveragePercent / 100: mipPercent / 100;
		req.MIDurationType = mipMIDurationType;

		// mipType picks the miProviders entry by index: 0 uses entry 0, 1 uses entry 1, 2 uses
		// entry 2. The list order must therefore match the provider types. A list too short for
		// that index uses entry 0. With no type chosen
		// (-1), the request falls back to the single provider id and type in userSetting.
		if(mipType == 0) {
			req.MIProviderId = DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderId;
			req.MIProviderType = DataUtils.mUserInfo.userSetting.miProviders.get(0).MIProviderType;
		} else if(mipType == 1) {
			req.MIProviderId = DataUtils.mUserInfo.userSetting.miProviders.get(mipCount > 1 ? 1 : 0).MIProviderId;
			req.MIProviderType = DataUtils.mUserInfo.userSetting.miProviders.get(mipCount > 1 ? 1 : 0).MIProviderType;

			req.UnderwritingDecision = DataUtils.AUDecisions.get(mipAUDecisions).AU_DecisionId;
			req.SpecialProgram = DataUtils.MISpecialPrograms.get(mipMISpecialPrograms).SpecialProgramId;
		} else if(mipType == 2) {
			req.MIProviderId = DataUtils.mUserInfo.userSetting.miProviders.get(mipCount > 2 ? 2 : 0).MIProviderId;
			req.MIProviderType = DataUtils.mUserInfo.userSetting.miProviders.get(mipCount > 2 ? 2 : 0).MIProviderType;

			req.UnderwritingDecision = DataUtils.AUDecisions.get(mipAUDecisions).AU_DecisionId;
			req.SpecialProgram = DataUtils.MISpecialPrograms.get(mipMISpecialPrograms).SpecialProgramId;
		} else {
			req.MIProviderId = DataUtils.mUserInfo.userSetting.miProviderId;
			req.MIProviderType = DataUtils.mUserInfo.userSetting.miProviderType;
		}

		req.CountyName = mipCounty;
		req.Occupancy = mipOccupancy;
		req.PropertyPostalCode = mipZipCode.trim();
		req.PurchasePrice = loan.purchasePriceOrPropertyValue;

		String tmp = street.getText().toString();
		if (tmp != null) {
			req.PropertyStreetAddress = tmp.trim();
		} else
			req.PropertyStreetAddress = "";

		req.PropertyCity = mipCity;
		req.PropertyStateCode = mipAbbrState;
		req.RefinanceCashOutDeterminationType = mipRefiCashout;
		req.RefinancePrimaryPurposeType = mipRefiPrimaryPurpose;
		req.Term = loan.term;

		req.SelfEmployed = isSelfEmployed;
		req.FirstTimeBuyer = is1stTimeHB;

		req.ArmPeriodicAdjMonth = 0;
		req.BalloonMonth = 0;

		// Ratios are kept in percent and sent as fractions: 30 becomes 0.30.
		req.TotalDebtExpenseRatioPercent = numberOfDebtToIncome / 100;
		req.HousingExpenseRatioPercent = numberOfHousingExpense / 100;

		// Any progress dialog already held in DataUtils is dismissed before a new one is created,
		// so only one is referenced there. mipType -1 or 0 gets the MGIC title, 1 Arch, anything
		// else National.
		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				if (DataUtils.getInstance().progressDialog != null) {
					DataUtils.getInstance().progressDialog.dismiss();
					DataUtils.getInstance().progressDialog = null;
					Log.d("DataUtils", "Dismissing Progress Dialog");
				}

				DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
				DataUtils.getInstance().progressDialog.setMessage("Requesting your MI Rate");
				DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				if(mipType <= 0)
					DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with MGIC ...");
				else if(mipType == 1)
					DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with Arch ...");
				else
					DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with National MI ...");

				DataUtils.getInstance().progressDialog.setIndeterminate(false);
				DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
				DataUtils.getInstance().progressDialog.show(); }
		});

		// The same DataUtils quote call serves every provider type; the chosen provider travels
		// inside the request.
		final MI_Result res = DataUtils.GetMGICMIRate(req);
		if (res != null) {
			// A null or "0" StatusCode counts as success.
			if ((res.StatusCode == null
				|| res.StatusCode.equals("0"))) {
				// renovVal stays -1 unless the purpose differs from the loan's renovation flag:
				// Home Improvement (1) on a non-renovation loan gives 1, Debt Consolidation (0) on
				// a renovation loan gives 0.
				int renovVal = -1;
                    if (!loan.isRenovation && mipRefiPrimaryPurpose == 1)
                        renovVal = mipRefiPrimaryPurpose;
                    else if (loan.isRenovation && mipRefiPrimaryPurpose == 0)
                        renovVal = mipRefiPrimaryPurpose;
				// The substituted "Empty" text only goes to the log; showMIRate receives the raw
				// PDF_Link.
				String MI_PDF_Link = (res.Rate.PDF_Link != null && !res.Rate.PDF_Link.isEmpty())? res.Rate.PDF_Link: "Empty";
				Log.d("MIPDFLink00", MI_PDF_Link);
				showMIRate(mipMIDurationType, res.Rate.MIRatePercent, res.Rate.MITotalAmount, res.RateQuoteID, res.RateQuoteDisclaimer, renovVal, res.Rate.PDF_Link);
			} else {
                EdgeUtils.DisplayGenericToast(getActivity(), "" + res.StatusCode + ", " + res.ErrorDescription, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
			}
		} else
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting MI Result.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.bar_blue);
	}


	/**
	 * Clears the shared report and last-update date, then starts a report load that reports back
	 * to this fragment through handleReport. The task is kept so handleReport can ignore a
	 * cancelled load.
	 */
	public void loadReportAdmin(int analysisId, int loanIndex) {
		DataUtils.tempReport = null;
		DataUtils.mLastUpdateDate = null;
		currentReportTask = new ReportLoadTask(analysisId, loanIndex, false, 0, true, this, true);
		currentReportTask.start();
	}

	/**
	 * Runs its work on the UI thread because it updates widgets. A live task with null JSON
	 * returns without clearing currentReportTask.
	 */
	@Override
	public void handleReport(final String reportJSON) {

		editor.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (currentReportTask != null && !currentReportTask.isCancelled()) {

					if (reportJSON == null)
						return;

					// The report is also stored in DataUtils.tempReport because getMIPDTI reads it
					// from there; the DTI and housing fields are then filled from it. Any
					// exception here is dropped, leaving those fields as they were.
					try {
						tempReport = new Report(reportJSON, null, "", !CompanionUtils.USE_PROD);
						DataUtils.tempReport = tempReport;
						numberOfDebtToIncome = EdgeUtils.round(getMIPDTI(0), 3);
						debtToIncome.setText(percentWatcher.format(numberOfDebtToIncome));
						debtToIncome.addTextChangedListener(percentWatcher);

						numberOfHousingExpense = EdgeUtils.round(getMIPDTI(1), 3);
						housingExpense.setText(percentWatcher.format(numberOfHousingExpense));
						housingExpense.addTextChangedListener(percentWatcher);
					} catch (Exception e) {
					}

					// currentReportTask is cleared only when a report with an edgeReport was
					// parsed, or when the task was already null or cancelled.
					if (tempReport == null ||
						tempReport.edgeReport == null)
						return;
				}

				currentReportTask = null;
			}
		});
	}

}
