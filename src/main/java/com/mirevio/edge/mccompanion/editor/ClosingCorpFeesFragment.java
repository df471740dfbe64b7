/*
 * Collects property and loan details for a Closing Corp fee quote, then requests tax questions and
 * fee products and moves the user to the next screen. onCreateView loads saved values from the
 * analysis and current loan product into the cc* fields, fills the state, county and city spinners
 * from DataUtils lookups, and attaches listeners that copy each widget back into those fields. The
 * zip code drives location: a zip lookup picks the state, cuts the county list to one entry and
 * reloads cities, while a state picked with no zip loads that state's counties. Next syncs the
 * fields, then getCCFeeData validates state, zip and lot size, asks for tax questions unless the
 * discount is Reissue, and either opens CCFeeCustomQuestionsFragment or calls
 * getCCFeeProductResponse. That method sends a GetFeesRequest and leads to discount questions or
 * to a dialog whose IMPORT copies the fees into the loan product, writes the defaults back to the
 * analysis and opens ClosingCostDetailsFragment.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.AddressCity;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.PropertyType;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * Implements ReportReceiver so that it can pass itself to the ReportLoadTask started in
 * loadReportAdmin. All form state lives in the cc* and count fields below, which the widget
 * listeners write and the request and bundle builders read. Each listener only updates fields and
 * never calls the service, so a request always reflects whatever the fields held when Next was
 * pressed.
 */
public class ClosingCorpFeesFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {

    private static final String LOG_TAG = "ClosingCorpFeesFragment";
    private EditText propertyStreet;
    private EditText zipCode;
    private EditText lotSize;
    private RadioGroup rgLandStatus;
    private EditText existingLiens;
    private EditText subLiens;

    private CheckBox refiOption;
    private CheckBox cemaOption;
    private CheckBox subFinancing;
    private CheckBox jumboLoanOption;
    private CheckBox plannedUnitOption;
    private CheckBox option203K;
    private CheckBox CTPOption;
    private EditText occupancy;
    private EditText borrowers;
    private EditText state;
    private EditText county;
    private boolean isDirty = false;

    /**
     * Selects which trust deed the fee request uses: false reads LoanProduct.firstTd, true reads
     * secondTd. Nothing in this class assigns it, so isRefiLoan, getCCFeeData and the LTV pick in
     * getCCFeeProductResponse all work on the first trust deed.
     */
    private boolean is2nd = false;

    /**
     * Current selections as plain values. ccState holds the full state name taken from stateList,
     * while ccAbbrState holds the upper-cased abbreviation from stateAbbrList; the fee request
     * sends ccAbbrState as State and the NY check in setStateAdapter tests it.
     */
    String ccCity = null;
    String ccDevType = null;
    String ccTranType = null;
    String ccState = null;
    String ccAbbrState = null;
    String ccPropertyStreet = null;
    String ccZipCode = null;

    String ccPropertyTypeSpinner = null;
    String ccWaterQualityInspectionSpinner = null;
    Spinner discountSpinner = null;

    /**
     * Lot size kept as text because it is mirrored straight from the EditText.
     * usePersistedDefaults replaces this default with the saved size unless that size is 0, and
     * getCCFeeData sets it again by state just before the request.
     */
    String ccLotSize = "2400";

    /**
     * Index into stateList and stateAbbrList. The value -1 means nothing has been picked yet, and
     * every read maps -1 to 0, so with no choice the first state in the list is shown and used.
     */
    int ccStatePos = -1;
    boolean ccSubFinancing = false;
    boolean cc203KOption = false;
    boolean ccCEMAOption = false;
    boolean ccConstructionOption = false;
    boolean ccHELOCOption = false;
    boolean ccRefiOption = false;
    boolean ccJumboLoanOption = false;
    boolean ccPlannedUnitOption = false;
    boolean ccCTPOption = false;
    boolean ccIsRefinanceCashOut = false;
    boolean ccIsRefinanceStreamline = false;
    boolean ccNewSubordinateFinancing = false;

    private ProgressDialog currentProgressDialog = null;

    /**
     * Starts at 0 and is raised in onCreateView by one for each current mortgage the editor
     * reports, so it begins as 0, 1 or 2 before the user edits it.
     */
    int numberOfExistingLiens = 0;
    int numberOfSubordination = 0;

    /**
     * Index into countySelections and countyFIPSSelections. Both setCountyAdapter variants built
     * from a plain list reset it to 0 when it is past the end of the new list, because a zip
     * lookup shrinks the list to a single county.
     */
    int ccCountyPos = -1;
    /**
     * Position in occupancyList. It is restored from and saved to the current loan product's
     * occupancy, so the list order fixes what each saved number means.
     */
    int ccOccupancy = 0;
    int ccPropertyTypeSpinnerPos = -1;
    int ccWaterQualityInspectionSpinnerPos = -1;

    /**
     * Values sent in the fee request and passed in the question bundles. Only ccPropertyType,
     * ccLandStatus and ccOrganizationId are assigned in this class; ccFeeProviderType,
     * ccResidenceType and ccTrustDeed keep their initial 0.
     */
    int ccFeeProviderType = 0;
    int ccResidenceType = 0;
    int ccPropertyType = 0;
    int ccTrustDeed = 0;
    int ccLandStatus = 0;
    int ccOrganizationId = 0;

    String ccCounty = null;
    String ccCountyFIPS = null;
    Spinner stateSpinner = null;
    Spinner occupancySpinner = null;
    Spinner propertyTypeSpinner = null;
    Spinner waterQualityInspectionSpinner = null;

    /**
     * ccRehabilitationCost is loaded from the current loan product and saved back by
     * persistDefaults. ccSubordinateFinancingAmount is not assigned in this class, so requests and
     * bundles carry 0.0.
     */
    double ccRehabilitationCost = 0.0;
    double ccSubordinateFinancingAmount = 0.0;
    View refiCashoutLayoutDivider = null;
    View refiStreamlineLayoutDivider = null;
    View existingLiensLayoutDivider = null;
    View cemaLayoutDivider = null;
    View lotLandStatusLayoutDivider = null;
    int numberOfBorrowers = 1;
    /**
     * Parallel arrays: the same index gives a county name and its FIPS code. They are always
     * replaced together by the setCountyAdapter methods, and the county spinner's adapter is built
     * from countySelections.
     */
    String[] countySelections = null;
    String[] countyFIPSSelections = null;
    Spinner countySpinner = null;
    /**
     * Parallel arrays built in one loop from DataUtils.states, so index i in both describes the
     * same state. A state whose name is null is skipped in both, which keeps them aligned.
     */
    String[] stateList = null;
    String[] stateAbbrList = null;
    int ccCityPos = -1;
    String[] cityList = null;
    Spinner citySpinner = null;
    /**
     * The selected position, not the text, is saved as the loan product's waterQualityInspection
     * and sent as WaterQualityScanType, so reordering or inserting entries changes how saved
     * values are read.
     */
    String[] waterQualityInspectionList = {"Standard", "Comprehension", "Health", "Health and Pesticide", "Comp. and Pesticide", "Environmental"};
    /**
     * Empty until onCreateView fills it from DataUtils.propertyTypes. As with the lists below, the
     * spinner position is what gets saved and sent as PropertyType.
     */
    String[] propertyTypeList = {};
    String[] occupancyList = {"Primary Residence", "Secondary Residence", "Investment"};
    /**
     * The position chosen here becomes lsDiscount and is sent as DiscountType: 0 None, 1
     * Refinance, 2 Reissue. Position 2 also makes getCCFeeData skip the tax-question call.
     */
    String[] discountList = {"None", "Refinance", "Reissue"};
    /**
     * lsDiscount is the discount type used in requests and bundles; lsDiscountPos is the raw
     * spinner position, where -1 means none and falls back to 0.
     */
    int lsDiscount = 0;
    int lsDiscountPos = -1;

    int checkedProductItem = 0;
    int selectedProductId = 0;
    int selectedLoanType = 0;
    boolean isFirstTDRefi = false;
    LinearLayout llRefiCashout = null;
    LinearLayout llRefiStreamLine = null;
    LinearLayout llDiscount = null;
    LinearLayout llExistingLiens = null;
    LinearLayout llCEMA = null;
    LinearLayout llLotLandStatus = null;
    ArrayList<String> stateArray = null;
    ArrayList<String> stateAbbrArray = null;
    Button btnNext;
    Button btnCancel;

    /**
     * Only tested against null in onCreateView; while it is null a fresh report load is started
     * whenever the view is created.
     */
    public Report tempReport = null;
    ReportLoadTask currentReportTask = null;

    View rootView = null;

    int ccAnalysisId = 0;
    /**
     * Starts a background report load for the analysis, with this fragment as receiver and PDF
     * creation requested. DataUtils.tempReport is cleared first because getCCFeeProductResponse
     * reads its loan products for LTV and CLTV, so values from an earlier report cannot be used
     * while this one loads.
     */
    public void loadReportAdmin(int analysisId, int reportType) {

        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;
        boolean isCreatePDF = true;
        currentReportTask = new ReportLoadTask(analysisId, reportType, false, 0, true, this, isCreatePDF);
        currentReportTask.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_closing_corp_fees, container, false);

        init();

        editor.setProductIndex(DataUtils.mProductIndex);

        Contact contact = editor.getContact();
        Analysis curAnalysis = editor.getAnalysis();

        // With no analysis the bare inflated view is returned; setupUI is never reached, so the
        // widget fields stay null and no listener is attached.
        if (curAnalysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        ccAnalysisId = curAnalysis.analysisId;

        // Must run before setupUI, which writes ccZipCode into the zip field; it also needs
        // analysis.property, its address and the current loan product to be non-null, since it
        // reads them without checks.
        usePersistedDefaults(curAnalysis);

        ClientAnalysis cAnalysis = editor.getClientAnalysis();

        // The refi checkbox starts from the loan's own isRefi flag, not from any value saved by
        // this screen.
        ccRefiOption = isRefiLoan();

        // When the editor has no client analysis the same bare view is returned with no widgets
        // bound or listeners set.
        if (cAnalysis != null) {

            //get liensheld
            if (editor.hasCurrentMortgage()) {
                // Each existing mortgage adds one lien: a current first and second mortgage
                // together give 2, which is then shown in the existing liens field.
                numberOfExistingLiens += 1;
            }
            if (editor.hasCurrent2ndMortgage()) {
                numberOfExistingLiens += 1;
            }

            // Starts loading report 0 for the contact's analysis so that LTV figures may be
            // available by the time fees are requested.
            if (tempReport == null) {
                loadReportAdmin(editor.getContact().analysis.analysisId, 0);
            }

            // Binds every widget field; each line below uses those fields, so this call must stay
            // ahead of them.
            setupUI();

            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
                ccOrganizationId = DataUtils.mUserInfo.user.OrganizationId;
            }

            stateArray = new ArrayList<String>();
            stateAbbrArray = new ArrayList<String>();

            // Rebuilds the shared property type names from DataUtils.propertyTypes, trimming each
            // and skipping null entries or null descriptions. If there are no property types,
            // propertyTypeList stays empty.
            if (DataUtils.propertyTypes != null && DataUtils.propertyTypes.size() > 0) {
                DataUtils.gPropertyTypeArray = new ArrayList<String>();
                DataUtils.gPropertyTypeArray = new ArrayList<String>();

                for (ListIterator it = DataUtils.propertyTypes.listIterator(); it.hasNext(); ) {
                    PropertyType propertyType = (PropertyType) it.next();
                    if (propertyType != null) {
                        if (propertyType.PropertyTypeDescription != null) {
                            DataUtils.gPropertyTypeArray.add(propertyType.PropertyTypeDescription.trim());
                        }
                    }
                }
                propertyTypeList = DataUtils.gPropertyTypeArray.toArray(new String[0]);
            }

            // Fetches states only when none are cached, then checks the list again, since the
            // fetch may still leave it empty.
            if (DataUtils.states == null || DataUtils.states.size() == 0) {
                DataUtils.getStates();
            }

            // Names and abbreviations are added in the same step and only when the name is
            // non-null, so gStateArray and gStateAbbrArray stay index-aligned; getStateNameIndex
            // depends on that.
            if (DataUtils.states != null && DataUtils.states.size() > 0) {
                DataUtils.gStateArray = new ArrayList<String>();
                DataUtils.gStateAbbrArray = new ArrayList<String>();

                for (ListIterator it = DataUtils.states.listIterator(); it.hasNext(); ) {
                    AddressState cstate = (AddressState) it.next();
                    if (cstate != null) {
                        if (cstate.name != null) {
                            DataUtils.gStateArray.add(cstate.name.trim());
                            DataUtils.gStateAbbrArray.add(cstate.abbr.trim());
                        }
                    }
                }
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
            }

            // First state selection. On a new screen ccStatePos is still -1, so index 0 is used
            // and ccState and ccAbbrState are set from the first list entry; a zip lookup below
            // may move the selection.
            if (stateList != null && stateList.length > 0) {

                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                stateSpinner.setAdapter(stateAdapter);
                stateSpinner.setSelection(ccStatePos == -1 ? 0 : ccStatePos);

                ccState = stateList[ccStatePos == -1 ? 0 : ccStatePos];
                ccAbbrState = stateAbbrList[ccStatePos == -1 ? 0 : ccStatePos].toUpperCase().trim();
                // Requests the county list for the chosen state before any county adapter is
                // built; the no-argument setCountyAdapter reads DataUtils.countyList when no zip
                // is set.
                DataUtils.getCountyListByState(ccAbbrState);
            }

            //if need load county list api
            if (contact.analysis != null && contact.analysis.property != null
                    && contact.analysis.property.address != null) {

                // A saved zip is trimmed, shown, and looked up to find its state and single
                // county.
                if (contact.analysis.property.address.Zip != null && contact.analysis.property.address.Zip.trim().length() > 0) {
                    ccZipCode = contact.analysis.property.address.Zip.trim();

                    zipCode.setText(ccZipCode);

                    ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(ccZipCode);

                    // setStateAdapter runs first so ccState is current when setCountyAdapter
                    // passes it on to setCityAdapter.
                    if (zipCounty != null) {
                        setStateAdapter(zipCounty.StateCode);
                        setCountyAdapter(zipCounty);

                        ccCountyFIPS = zipCounty.CountyFIPS;

                        int mCountyPos = -1;
                        // After setCountyAdapter the list holds this one county, so the position
                        // found is 0 or, when the name differs in case only, still 0 through
                        // equalsIgnoreCase; -1 leaves the selection alone.
                        mCountyPos = getCountyPos(zipCounty.CountyName.trim());

                        if (mCountyPos != -1) {
                            countySpinner.setSelection(mCountyPos);
                        }

                    } else {
                        // An unknown zip is reported and cleared from both the field and
                        // ccZipCode, so later steps treat the form as having no zip.
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        ccZipCode = "";
                        zipCode.setText("");
                    }

                } else {

                    // No saved zip: asks for a single county for the saved state abbreviation; if
                    // one comes back it becomes the only county, otherwise the state's county list
                    // is used.
                    ArrayOfCounty stateCounty = DataUtils.getCountyInfoByState(ccAbbrState);

                    if (stateCounty != null) {
                        setCountyAdapter(stateCounty);

                        ccCountyFIPS = stateCounty.CountyFIPS;

                        int mCountyPos = -1;
                        mCountyPos = getCountyPos(stateCounty.CountyName.trim());

                        if (mCountyPos != -1) {
                            countySpinner.setSelection(mCountyPos);
                        }
                    } else {
                        setCountyAdapter();
                    }

                }

            }else{
                setCountyAdapter();
            }


            //Street Address
            if (ccPropertyStreet != null) {
                if (!ccPropertyStreet.isEmpty()) {
                    propertyStreet.setText(ccPropertyStreet);
                }
            }

            // Runs on both gaining and losing focus, since hasFocus is not checked. Empty text is
            // ignored, so clearing the field never clears ccPropertyStreet.
            propertyStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (propertyStreet != null) {
                        if (propertyStreet.getText() != null) {
                            if (!propertyStreet.getText().toString().isEmpty()) {
                                if (!propertyStreet.getText().toString().equals("" + ccPropertyStreet)) {
                                    ccPropertyStreet = propertyStreet.getText().toString();
                                }
                            }
                        }
                    }
                }
            });

            //Zip Code
            if (ccZipCode != null) {
                if (!ccZipCode.isEmpty()) {
                    zipCode.setText(ccZipCode);
                }
            }

            // Runs on each focus change but only acts when the text differs from ccZipCode, so a
            // repeat focus does not repeat the lookup. A new zip is looked up and updates state,
            // county and city exactly as on first load.
            zipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (zipCode != null) {
                        if (zipCode.getText() != null) {
                            if (!zipCode.getText().toString().isEmpty()) {
                                if (!zipCode.getText().toString().equals("" + ccZipCode)) {

                                    ccZipCode = zipCode.getText().toString();

                                    ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(
                                            ccZipCode);
                                    if (zipCounty != null) {
                                        setStateAdapter(zipCounty.StateCode);
                                        setCountyAdapter(zipCounty);

                                        ccCountyFIPS = zipCounty.CountyFIPS;

                                        int mCountyPos = -1;
                                        mCountyPos = getCountyPos(zipCounty.CountyName.trim());

                                        if (mCountyPos != -1) {
                                            countySpinner.setSelection(mCountyPos);
                                        }

                                    } else {
                                        // The rejected zip is cleared in the field and in
                                        // ccZipCode, so tapping Next without a new zip stops at
                                        // the zip check in getCCFeeData.
                                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                                Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                                        ccZipCode = "";
                                        zipCode.setText(ccZipCode);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            //Number of Borrowers
            if ((editor.getCoBorrowerFirstName() != null && editor.getCoBorrowerFirstName().length() > 0)
                    || (editor.getCoBorrowerLastName() != null && editor.getCoBorrowerLastName().length() > 0)) {
                // Any co-borrower first or last name sets the count to 2, replacing the count
                // restored by usePersistedDefaults; for example a saved count of 3 shows as 2 when
                // a co-borrower name exists.
                numberOfBorrowers = 2;
            }
            borrowers.addTextChangedListener(percentWatcher);
            borrowers.setText("" + numberOfBorrowers);

            // Empty text keeps the last count. The text must be a whole number, because
            // Integer.parseInt throws for anything else and this listener does not catch it.
            borrowers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    String num = borrowers.getText().toString();

                    if (num != null && num.length() > 0) {
                        if (!num.equals("" + numberOfBorrowers)) {
                            numberOfBorrowers = Integer.parseInt(num);
                        }
                    }
                }
            });

            //Lot Size
            lotSize.setText("" + ccLotSize);
            // Unlike the count fields, any text is copied, including empty text; the lot size sent
            // is decided later in getCCFeeData.
            lotSize.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!lotSize.getText().toString().equals("" + ccLotSize)) {
                        ccLotSize = lotSize.getText().toString();
                    }
                }
            });

            //Existing Liens
            existingLiens.setText("" + numberOfExistingLiens);
            // Same rule as the borrower count: empty text keeps the previous lien count and
            // non-empty text must parse as an int.
            existingLiens.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    String num = existingLiens.getText().toString();

                    if (num != null && num.length() > 0) {
                        if (!num.equals("" + numberOfExistingLiens)) {
                            numberOfExistingLiens = Integer.parseInt(num);
                        }
                    }

                }
            });

            //Number of Subordination
            subLiens.setText("" + numberOfSubordination);
            // Subordinate lien count, handled like the existing lien count and sent as
            // NumberOfSubordination.
            subLiens.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    String num = subLiens.getText().toString();

                    if (num != null && num.length() > 0) {
                        if (!num.equals("" + numberOfSubordination)) {
                            numberOfSubordination = Integer.parseInt(num);
                        }
                    }

                }
            });


            //isRefi save
            refiOption.setChecked(ccRefiOption);
            // Shows or hides the refi-only rows (cash-out, streamline, discount, existing liens)
            // to match the flag, both now and on each toggle.
            disableRefiOptions(ccRefiOption);
            refiOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ccRefiOption = isChecked;
                    disableRefiOptions(ccRefiOption);
                }
            });

            //isCema save
            cemaOption.setChecked(ccCEMAOption);
            cemaOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ccCEMAOption = isChecked;
                }
            });

            //Subordinate Financing save
            subFinancing.setChecked(ccSubFinancing);
            subFinancing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ccSubFinancing = isChecked;
                }
            });

            //Jumbo Loan save
            jumboLoanOption.setChecked(ccJumboLoanOption);
            jumboLoanOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ccJumboLoanOption = isChecked;
                }
            });

            //Planned Unit Option save
            plannedUnitOption.setChecked(ccPlannedUnitOption);
            plannedUnitOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ccPlannedUnitOption = isChecked;
                }
            });

            //CTPOption save
            CTPOption.setChecked(ccCTPOption);
            CTPOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling shows or hides the lot and land status block; the divider is set
                    // only by the initial check below.
                    ccCTPOption = isChecked;

                    if (ccCTPOption) {
                        llLotLandStatus.setVisibility(View.VISIBLE);
                    }else{
                        llLotLandStatus.setVisibility(View.GONE);
                    }
                }
            });

            // Initial visibility of the lot and land status block and its divider follows the
            // flag.
            if (ccCTPOption) {
                llLotLandStatus.setVisibility(View.VISIBLE);
                lotLandStatusLayoutDivider.setVisibility(View.VISIBLE);
            }else{
                llLotLandStatus.setVisibility(View.GONE);
                lotLandStatusLayoutDivider.setVisibility(View.GONE);
            }

            //State List
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (zipCode != null) {
                        if (zipCode.getText() != null) {
                            if (!zipCode.getText().toString().isEmpty()) {

                                // A zip typed but not yet saved by a focus change is handled here
                                // first, so the state follows the zip rather than the spinner.
                                if (!zipCode.getText().toString().equals("" + ccZipCode)) {

                                    ccZipCode = zipCode.getText().toString();

                                    ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(
                                            ccZipCode);
                                    if (zipCounty != null) {
                                        setStateAdapter(zipCounty.StateCode);
                                        setCountyAdapter(zipCounty);

                                        ccCountyFIPS = zipCounty.CountyFIPS;

                                        int mCountyPos = -1;
                                        mCountyPos = getCountyPos(zipCounty.CountyName.trim());

                                        if (mCountyPos != -1) {
                                            countySpinner.setSelection(mCountyPos);
                                        }

                                    } else {
                                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                                Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                                        ccZipCode = "";
                                        zipCode.setText(ccZipCode);
                                    }
                                } else {

                                    // An index of -1 is read as 0 here, the same fallback used for
                                    // every spinner in this class.
                                    String selectedState = stateList[i == -1 ? 0 : i];
                                    if (!selectedState.equals("" + ccState)) {

                                        String mStateAbbr = EdgeUtils.getStateFromZipCode(ccZipCode);

                                        if (mStateAbbr != null) {
                                            //Test If State & Zip Don't Match
                                            if (!mStateAbbr.equals("" + selectedState)) {
                                                EdgeUtils.DisplayGenericToast(getActivity(), "Zip Code of " + ccZipCode + " does not correspond to the state (" + selectedState + ") selected. Please enter a valid Zip Code.",
                                                        Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                                                // ccZipCode becomes null here, unlike the empty
                                                // string set on other rejections; both forms fail
                                                // the non-empty zip checks later.
                                                ccZipCode = null;
                                                zipCode.setText("");
                                            }
                                        }
                                    }
                                }
                            }else{
                                // No zip entered: the picked state becomes current, its county
                                // list is requested, and the county and city spinners are rebuilt
                                // from it.
                                ccStatePos = i;
                                stateSpinner.setSelection(ccStatePos == -1 ? 0 : ccStatePos);

                                ccState = stateList[ccStatePos == -1 ? 0 : ccStatePos];
                                ccAbbrState = stateAbbrList[ccStatePos == -1 ? 0 : ccStatePos].toUpperCase().trim();
                                DataUtils.getCountyListByState(ccAbbrState);

                                setCountyAdapter();
                            }
                        }else{
                            ccStatePos = i;
                            stateSpinner.setSelection(ccStatePos == -1 ? 0 : ccStatePos);

                            ccState = stateList[ccStatePos == -1 ? 0 : ccStatePos];
                            ccAbbrState = stateAbbrList[ccStatePos == -1 ? 0 : ccStatePos].toUpperCase().trim();
                            DataUtils.getCountyListByState(ccAbbrState);

                            setCountyAdapter();
                        }
                    }else{
                        ccStatePos = i;
                        stateSpinner.setSelection(ccStatePos == -1 ? 0 : ccStatePos);

                        ccState = stateList[ccStatePos == -1 ? 0 : ccStatePos];
                        ccAbbrState = stateAbbrList[ccStatePos == -1 ? 0 : ccStatePos].toUpperCase().trim();
                        DataUtils.getCountyListByState(ccAbbrState);

                        setCountyAdapter();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //County List
            countySpinner.setSelection(ccCountyPos == -1 ? 0 : ccCountyPos);

            countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // ccCounty follows the picked row; ccCountyFIPS is set by the adapter builders
                    // and zip lookups.
                    ccCountyPos = i;
                    countySpinner.setSelection(ccCountyPos == -1 ? 0 : ccCountyPos);

                    ccCounty = countySelections[ccCountyPos == -1 ? 0 : ccCountyPos];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //City List
            citySpinner.setSelection(ccCityPos == -1 ? 0 : ccCityPos);

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ccCityPos = i;
                    citySpinner.setSelection(ccCityPos == -1 ? 0 : ccCityPos);

                    ccCity = cityList[ccCityPos == -1 ? 0 : ccCityPos];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //Property Type List
            ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, propertyTypeList);
            propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            propertyTypeSpinner.setAdapter(propertyTypeAdapter);
            propertyTypeSpinner.setSelection(ccPropertyTypeSpinnerPos);
            propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ccPropertyTypeSpinnerPos = i;
                    propertyTypeSpinner.setSelection(ccPropertyTypeSpinnerPos == -1 ? 0 : ccPropertyTypeSpinnerPos);
                    // ccPropertyType is the spinner position, the value later passed to the
                    // discount-question bundle.
                    ccPropertyType = ccPropertyTypeSpinnerPos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //water Quality Inspection List
            ArrayAdapter<String> wqAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, waterQualityInspectionList);
            wqAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            waterQualityInspectionSpinner.setAdapter(wqAdapter);
            waterQualityInspectionSpinner.setSelection(ccWaterQualityInspectionSpinnerPos);
            waterQualityInspectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ccWaterQualityInspectionSpinnerPos = i;
                    waterQualityInspectionSpinner.setSelection(ccWaterQualityInspectionSpinnerPos == -1 ? 0 : ccWaterQualityInspectionSpinnerPos);
                    ccWaterQualityInspectionSpinner = waterQualityInspectionList[ccWaterQualityInspectionSpinnerPos == -1 ? 0 : ccWaterQualityInspectionSpinnerPos];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //occupancy List
            ArrayAdapter<String> occupancyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occupancyList);
            occupancyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            occupancySpinner.setAdapter(occupancyAdapter);
            occupancySpinner.setSelection(ccOccupancy);
            occupancySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ccOccupancy = i;
                    occupancySpinner.setSelection(ccOccupancy);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //discount List
            ArrayAdapter<String> adapterDiscount = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, discountList);
            adapterDiscount.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            discountSpinner.setAdapter(adapterDiscount);
            // lsDiscountPos of -1 means none yet and selects row 0, None.
            discountSpinner.setSelection(lsDiscountPos!= -1 ? lsDiscountPos : 0);
            discountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    lsDiscountPos = i;
                    discountSpinner.setSelection(lsDiscountPos== -1 ? 0 : lsDiscountPos);
                    lsDiscount = lsDiscountPos!= -1 ? lsDiscountPos : 0;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //land status
            rgLandStatus = (RadioGroup) rootView.findViewById(R.id.rg_land_status);
            // ccLandStatus 0 selects initial acquisition; any other value selects the refinance
            // radio button.
            if (ccLandStatus == 0) {
                rgLandStatus.check(R.id.rb_initial_acqiusition);
            } else {
                rgLandStatus.check(R.id.rb_refinace);
            }

            rgLandStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                    if (checkedId == R.id.rb_initial_acqiusition) {
                        ccLandStatus = 0;
                    } else {
                        ccLandStatus = 1;
                    }
                }
            });

            // Next first copies every field, because a field that still has focus has not fired
            // its focus listener and its typed value would otherwise be missed.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkEditFields();

                    // The progress dialog is built inside the Runnable passed to Worker.doWork,
                    // and after a one-second pause getCCFeeData is posted to the editor's UI
                    // thread; any dialog left over is dismissed first.
                    Worker.doWork(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                DataUtils.dismissLoading();

                                // Kept in DataUtils.progressDialog so it can be dismissed and the
                                // reference cleared once the request is done.
                                currentProgressDialog =
                                        new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);

                                currentProgressDialog.setMessage("Requesting your Products");
                                currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                currentProgressDialog.setTitle("Please Wait while we connect with Closing Corp...");
                                currentProgressDialog.setIndeterminate(false);
                                currentProgressDialog.setCanceledOnTouchOutside(true);
                                currentProgressDialog.show();

                                DataUtils.getInstance();
                                DataUtils.progressDialog = currentProgressDialog;
                                Thread.sleep(1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }

                            // The fee request, its navigation and the closing dismissLoading all
                            // run inside this UI-thread Runnable, so a question or product screen
                            // opened by getCCFeeData appears before the loading dialog is
                            // dismissed.
                            editor.runOnUiThread(new Runnable() {
                                public void run() {
                                    getCCFeeData();
                                    DataUtils.dismissLoading();
                                }
                            });

                        }
                    });
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves at once by popping the back stack; nothing typed here is
                    // written back to the analysis.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

        }

        return rootView;
    }

    /**
     * Copies every form field into its backing field, with the same rules as the focus listeners:
     * empty street, zip and count text keep the old values, while the lot size copies any text.
     * Unlike the zip focus listener, an unknown zip here leaves state and county as they were and
     * shows no message.
     */
    private void checkEditFields() {
        //Street Address
        if (propertyStreet != null) {
            if (propertyStreet.getText() != null) {
                if (!propertyStreet.getText().toString().isEmpty()) {
                    if (!propertyStreet.getText().toString().equals("" + ccPropertyStreet)) {
                        ccPropertyStreet = propertyStreet.getText().toString();
                    }
                }
            }
        }

        //Zip Code
        if (zipCode != null) {
            if (zipCode.getText() != null) {
                if (!zipCode.getText().toString().isEmpty()) {
                    // Only a zip that differs from ccZipCode is looked up again, so pressing Next
                    // twice with the same zip costs one lookup.
                    if (!zipCode.getText().toString().equals("" + ccZipCode)) {

                        ccZipCode = zipCode.getText().toString();

                        ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(
                                ccZipCode);
                        if (zipCounty != null) {
                            setStateAdapter(zipCounty.StateCode);
                            setCountyAdapter(zipCounty);

                            ccCountyFIPS = zipCounty.CountyFIPS;

                            int mCountyPos = -1;
                            mCountyPos = getCountyPos(zipCounty.CountyName.trim());

                            if (mCountyPos != -1) {
                                countySpinner.setSelection(mCountyPos);
                            }

                        }
                    }
                }
            }
        }

        //Number of Borrowers
        String num = borrowers.getText().toString();

        // Count texts must be whole numbers when non-empty; Integer.parseInt throws otherwise.
        if (num != null && num.length() > 0) {
            if (!num.equals("" + numberOfBorrowers)) {
                numberOfBorrowers = Integer.parseInt(num);
            }
        }

        //Lot Size
        if (!lotSize.getText().toString().equals("" + ccLotSize)) {
            ccLotSize = lotSize.getText().toString();
        }

        //Existing Liens
        num = existingLiens.getText().toString();

        if (num != null && num.length() > 0) {
            if (!num.equals("" + numberOfExistingLiens)) {
                numberOfExistingLiens = Integer.parseInt(num);
            }
        }

        //Number of Subordination
        num = subLiens.getText().toString();

        if (num != null && num.length() > 0) {
            if (!num.equals("" + numberOfSubordination)) {
                numberOfSubordination = Integer.parseInt(num);
            }
        }
    }

    /**
     * Loads the values this screen saved earlier. Property and address values come from the
     * analysis; refi flags, rehab cost, water quality, jumbo flag and occupancy come from the
     * current loan product. Blank address strings leave the matching cc* field untouched, so a
     * blank saved zip keeps ccZipCode null.
     */
    private void usePersistedDefaults(Analysis analysis) {
        //Property type
        ccPropertyTypeSpinnerPos = analysis.property.propertyType;

        //Lot Size
        ccLotSize = String.valueOf(analysis.property.lotSize);
        // A saved lot size of 0 means none was stored, so the 2400 default is kept; for example
        // lotSize 0 gives "0", which is replaced, while 3000 gives "3000".
        if (!(ccLotSize != null) || ccLotSize.equals("0")) {
            ccLotSize = "2400";
        }

        //isCEMA save
        ccCEMAOption = analysis.isCEMA;

        //City
        if (analysis.property.address.City != null) {
            if (!analysis.property.address.City.isEmpty()) {
                ccCity = analysis.property.address.City.trim();
            }
        }

        //Zip
        if (analysis.property.address.Zip != null) {
            if (!analysis.property.address.Zip.isEmpty()) {
                ccZipCode = analysis.property.address.Zip.trim();
            }
        }

        //Street Address
        if (analysis.property.address.StreetAddress != null) {
            if (!analysis.property.address.StreetAddress.isEmpty()) {
                ccPropertyStreet = analysis.property.address.StreetAddress.trim();
            }
        }

        //State
        if (analysis.property.address.State != null) {
            if (!analysis.property.address.State.isEmpty()) {
                // Only the abbreviation is restored; ccStatePos is not derived from it here, so
                // the state spinner still starts at index 0 until a zip lookup moves it.
                ccAbbrState = analysis.property.address.State.trim();
            }
        }

        //Refinance Streamline
        ccIsRefinanceStreamline = editor.getCurrentLoanProduct().isStreamline;

        //Refinance Cash Out
        ccIsRefinanceCashOut = editor.getCurrentLoanProduct().isCashOut;

        //New Subordinate Financing
        ccNewSubordinateFinancing = editor.getCurrentLoanProduct().newSubFinancing;

        //RehabilitationCost
        ccRehabilitationCost = editor.getCurrentLoanProduct().rehabilitationCost;

        //WaterQualityInspection
        ccWaterQualityInspectionSpinnerPos = editor.getCurrentLoanProduct().waterQualityInspection;

        //Jumbo Option
        ccJumboLoanOption = editor.getCurrentLoanProduct().isJumbo;

        //Occupancy Option
        ccOccupancy = editor.getCurrentLoanProduct().occupancy;

        //Borrower Count
        numberOfBorrowers = analysis.borrowerCount == 0 ? 1 :  analysis.borrowerCount;
    }

    /**
     * Writes the current form back to the analysis and current loan product, as the mirror of
     * usePersistedDefaults. It is called only once a fee step succeeds: after tax questions come
     * back with StatusCode 0, and on IMPORT.
     */
    private void persistDefaults() {
        Analysis analysis = editor.getAnalysis();

        //Property type
        analysis.property.propertyType = ccPropertyTypeSpinnerPos;

        //Lot Size
        analysis.property.lotSize = Integer.parseInt(ccLotSize);

        //isCEMA save
        analysis.isCEMA = ccCEMAOption;

        //City
        analysis.property.address.City = ccCity;

        //Zip
        analysis.property.address.Zip = ccZipCode;

        //Street Address
        analysis.property.address.StreetAddress = ccPropertyStreet;

        //State
        analysis.property.address.State = ccAbbrState;

        //Refinance Streamline
        editor.getCurrentLoanProduct().isStreamline = ccIsRefinanceStreamline;

        //Refinance Cash Out
        editor.getCurrentLoanProduct().isCashOut = ccIsRefinanceCashOut;

        //New Subordinate Financing
        editor.getCurrentLoanProduct().newSubFinancing = ccNewSubordinateFinancing;

        //RehabilitationCost
        editor.getCurrentLoanProduct().rehabilitationCost = ccRehabilitationCost;

        //WaterQualityInspection
        editor.getCurrentLoanProduct().waterQualityInspection = ccWaterQualityInspectionSpinnerPos;

        //Jumbo Option
        editor.getCurrentLoanProduct().isJumbo = ccJumboLoanOption;

        //Occupancy Option
        editor.getCurrentLoanProduct().occupancy = ccOccupancy;

        //Borrower Count
        analysis.borrowerCount = numberOfBorrowers <= 0 ? 1 :  numberOfBorrowers;
    }

    /**
     * Finds a state's index by abbreviation, trimmed and compared without case, in the shared
     * gStateAbbrArray; for example "ny" matches "NY". It returns -1 when nothing matches, which
     * callers read as index 0.
     */
    private int getStateNameIndex(String abbr) {

        String[] strAbbr = DataUtils.gStateAbbrArray.toArray(new String[0]);

        for (int x = 0; x < strAbbr.length; x++) {
            if (strAbbr[x] != null) {
                if (strAbbr[x].trim().equalsIgnoreCase(abbr)) {
                    return x;
                }
            }
        }

        return -1;
    }

    /**
     * Looks up every widget in rootView and keeps it in a field. It must run after
     * usePersistedDefaults, since the last step puts the restored ccZipCode into the zip field.
     */
    private void setupUI() {

        propertyStreet = (EditText) rootView.findViewById(R.id.property_street);
        zipCode = (EditText) rootView.findViewById(R.id.property_zipCode);
        lotSize = (EditText) rootView.findViewById(R.id.property_lotSize);
        existingLiens = (EditText) rootView.findViewById(R.id.existing_liens);
        subLiens = (EditText) rootView.findViewById(R.id.subordinate_liens);

        refiOption = (CheckBox) rootView.findViewById(R.id.refi_option);
        cemaOption = (CheckBox) rootView.findViewById(R.id.cema_option);
        subFinancing = (CheckBox) rootView.findViewById(R.id.sub_financing);
        plannedUnitOption = (CheckBox) rootView.findViewById(R.id.planned_unit_option);
        CTPOption = (CheckBox) rootView.findViewById(R.id.construction_to_perm_option);
        jumboLoanOption = (CheckBox) rootView.findViewById(R.id.jumbo_loan_option);

        citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);

        stateSpinner = (Spinner) rootView.findViewById(R.id.spinner_state);
        countySpinner = (Spinner) rootView.findViewById(R.id.spinner_county);
        occupancySpinner = (Spinner) rootView.findViewById(R.id.occupancyList);
        propertyTypeSpinner = (Spinner) rootView.findViewById(R.id.propertyTypeList);

        waterQualityInspectionSpinner = (Spinner) rootView.findViewById(R.id.waterQualityInspectionList);
        discountSpinner = (Spinner) rootView.findViewById(R.id.discountList);

        llRefiCashout = (LinearLayout) rootView.findViewById(R.id.layout_refi_cashout);
        llRefiStreamLine = (LinearLayout) rootView.findViewById(R.id.layout_refi_streamline);
        llDiscount = (LinearLayout) rootView.findViewById(R.id.layout_discount);
        llExistingLiens = (LinearLayout) rootView.findViewById(R.id.existing_liens_layout);
        llCEMA = (LinearLayout) rootView.findViewById(R.id.layout_cema);
        llLotLandStatus = (LinearLayout) rootView.findViewById(R.id.lot_land_status_info_layout);

        btnNext = (Button) rootView.findViewById(R.id.btn_next);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

        refiCashoutLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_cashout);
        refiStreamlineLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_streamline);
        existingLiensLayoutDivider = rootView.findViewById(R.id.divider_existing_liens_layout);
        cemaLayoutDivider = rootView.findViewById(R.id.divider_cema_layout);
        lotLandStatusLayoutDivider = rootView.findViewById(R.id.divider_lot_land_status_layout);

        borrowers = (EditText) rootView.findViewById(R.id.number_of_borrowers);

        zipCode.setText(ccZipCode);
    }

    /**
     * true shows the refi rows (cash-out, streamline, discount, existing liens) and their
     * dividers; false hides them with GONE so they take no space. The discount row has no divider
     * to toggle.
     */
    private void disableRefiOptions(boolean bEnable) {

        //enabled
        if (bEnable) {
            llRefiCashout.setVisibility(View.VISIBLE);
            llRefiStreamLine.setVisibility(View.VISIBLE);
            llDiscount.setVisibility(View.VISIBLE);
            llExistingLiens.setVisibility(View.VISIBLE);

            refiCashoutLayoutDivider.setVisibility(View.VISIBLE);
            refiStreamlineLayoutDivider.setVisibility(View.VISIBLE);
            existingLiensLayoutDivider.setVisibility(View.VISIBLE);

        } else {
            llRefiCashout.setVisibility(View.GONE);
            llRefiStreamLine.setVisibility(View.GONE);
            llDiscount.setVisibility(View.GONE);
            llExistingLiens.setVisibility(View.GONE);

            refiCashoutLayoutDivider.setVisibility(View.GONE);
            refiStreamlineLayoutDivider.setVisibility(View.GONE);
            existingLiensLayoutDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the county spinner for the current location. With a zip set, the zip's single
     * county is looked up and becomes the only entry; if that lookup fails nothing changes. With
     * no zip, the list is taken from DataUtils.countyList. Either way the city spinner is then
     * reloaded for the chosen county.
     */
    private void setCountyAdapter() {

        if (ccZipCode != null && !ccZipCode.isEmpty()) {

            ArrayOfCounty countyZip = DataUtils.getCountyInfoByZipCode(ccZipCode);

            if (countyZip != null) {

                ccCountyFIPS = countyZip.CountyFIPS;
                ccCounty = countyZip.CountyName;

                ArrayList<String> countiesARR = new ArrayList<String>();
                ArrayList<String> countyFIPSCodeARR = new ArrayList<String>();

                // DataUtils.countyList is replaced with a one-element array, so a later call to
                // the no-zip branch sees only this county until a state's county list is requested
                // again.
                DataUtils.countyList = new ArrayOfCounty[1];
                DataUtils.countyList[0] = countyZip;
                countiesARR.add(countyZip.CountyName);
                countyFIPSCodeARR.add(countyZip.CountyFIPS);

                if (countiesARR.size() > 0) {
                    countySelections = countiesARR.toArray(new String[0]);
                    countyFIPSSelections = countyFIPSCodeARR.toArray(new String[0]);

                    ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.spinner_item,
                            countySelections);

                    countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countySpinner.setAdapter(countyAdapter);
                    countySpinner.setSelection(ccCountyPos == -1 ? 0 : ccCountyPos);
                    ccCounty = countySelections[ccCountyPos == -1 ? 0 : ccCountyPos];
                    ccCountyFIPS = countyFIPSSelections[ccCountyPos == -1 ? 0 : ccCountyPos];
                }

                // Cities are loaded only when the zip lookup succeeded; a failed lookup leaves the
                // city spinner as it was.
                setCityAdapter(ccState, ccCounty);

            }

        }else{
            ArrayList<String> countiesARR = new ArrayList<String>();
            ArrayList<String> countyFIPSCodeARR = new ArrayList<String>();

            // Each county in the shared list adds its name and FIPS code at the same index; a null
            // shared list leaves both lists empty and the spinner unchanged.
            if (DataUtils.countyList != null) {
                for (int i = 0; i < DataUtils.countyList.length; i++) {
                    countiesARR.add(DataUtils.countyList[i].CountyName);
                    countyFIPSCodeARR.add(DataUtils.countyList[i].CountyFIPS);

                }
            }

            if (countiesARR.size() > 0) {
                countySelections = countiesARR.toArray(new String[0]);
                countyFIPSSelections = countyFIPSCodeARR.toArray(new String[0]);

                ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countySelections);

                countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countySpinner.setAdapter(countyAdapter);
                // Keeps the old position valid for a shorter list: with ccCountyPos 5 and three
                // counties the position becomes 0, so the first county is chosen.
                if (ccCountyPos >= countySelections.length) {
                    ccCountyPos = 0;
                }
                countySpinner.setSelection(ccCountyPos == -1 ? 0 : ccCountyPos);
                ccCounty = countySelections[ccCountyPos == -1 ? 0 : ccCountyPos];
                ccCountyFIPS = countyFIPSSelections[ccCountyPos == -1 ? 0 : ccCountyPos];
            }

            // Cities are loaded even when no county list was built, using whatever ccCounty
            // already holds.
            setCityAdapter(ccState, ccCounty);

        }

    }

    /**
     * Requests the cities for a state and county, then rebuilds the city spinner from
     * DataUtils.cities. If no cities come back, cityList and the spinner keep their old contents.
     */
    private void setCityAdapter(String state, String mCountyName) {

        DataUtils.getCityList(state, mCountyName);

        if (DataUtils.cities != null && DataUtils.cities.size() > 0) {
            ArrayList<String> citychoices = new ArrayList<String>();
            DataUtils.gCityArray = new ArrayList<String>();

            for (ListIterator it = DataUtils.cities.listIterator(); it.hasNext(); ) {
                AddressCity cCity = (AddressCity) it.next();
                if (cCity != null) {
                    if (cCity.CityName != null) {
                        // City names are trimmed and null entries or names are skipped, so
                        // positions in cityList can differ from positions in DataUtils.cities.
                        DataUtils.gCityArray.add(cCity.CityName.trim());
                    }
                }

            }

            cityList = DataUtils.gCityArray.toArray(new String[0]);

            // Runs after cityList is rebuilt, so the saved city is matched against the new names
            // before the adapter and selection are set.
            setCityPosition();

            if (cityList != null && cityList.length > 0) {
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cityList);

                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
                citySpinner.setSelection(ccCityPos == -1 ? 0 : ccCityPos);
                // ccCity is replaced by the matched or first city, so a saved city missing from
                // the new list is lost at this point.
                ccCity = cityList[ccCityPos == -1 ? 0 : ccCityPos];
            }

        }
    }

    /**
     * Sets ccCityPos to the first case-insensitive match of ccCity in cityList, or 0 when ccCity
     * is empty or not found; for example ccCity "springfield" in ["Ashland", "Springfield"] gives
     * 1.
     */
    private void setCityPosition() {
        ccCityPos = 0;

        if (ccCity != null && !ccCity.isEmpty()) {
            if (cityList != null && cityList.length > 0) {

                for (int x = 0; x < cityList.length; x++) {
                    if (cityList[x].equalsIgnoreCase(ccCity)) {
                        ccCityPos = x;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Selects the state matching a two-letter code, usually from a zip lookup, and updates
     * ccStatePos, ccState and ccAbbrState. It prefers the shared DataUtils arrays and falls back
     * to this fragment's own lists when the shared ones are empty. A code that is not found
     * selects the first state.
     */
    private void setStateAdapter(String mStateCode) {

        String[] stateListFINAL = DataUtils.gStateArray.toArray(new String[0]);
        String[] stateAbbrListFINAL = DataUtils.gStateAbbrArray.toArray(new String[0]);

        if(stateListFINAL == null ||
                (stateListFINAL != null && stateListFINAL.length <= 0)){
            stateListFINAL = stateList;
            stateAbbrListFINAL = stateAbbrList;
        }

        if (stateListFINAL != null && stateListFINAL.length > 0) {

            // The index comes from the shared abbreviation list even when the fallback arrays are
            // in use, so both sources must keep the same order.
            ccStatePos = getStateNameIndex(mStateCode);

            ArrayAdapter<String> stateAdapter =
                    new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,
                            stateListFINAL);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            stateSpinner.setAdapter(stateAdapter);
            stateSpinner.setSelection(ccStatePos == -1 ? 0 : ccStatePos);

            ccState = stateListFINAL[ccStatePos == -1 ? 0 : ccStatePos];
            ccAbbrState = stateAbbrListFINAL[ccStatePos == -1 ? 0 : ccStatePos].toUpperCase().trim();

            // The CEMA option row and its divider appear only for New York; for any other state
            // they are hidden, though ccCEMAOption keeps its value.
            if(ccAbbrState.equalsIgnoreCase("NY")){
                llCEMA.setVisibility(View.VISIBLE);
                cemaLayoutDivider.setVisibility(View.VISIBLE);
            }else{
                llCEMA.setVisibility(View.GONE);
                cemaLayoutDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Makes the given county the only choice: the shared county list, both selection arrays and
     * the spinner all hold just this entry, so ccCountyPos always ends at 0. The city spinner is
     * then reloaded for ccState and this county.
     */
    private void setCountyAdapter(ArrayOfCounty county) {

        ArrayList<String> countiesARR = new ArrayList<String>();
        ArrayList<String> countyCodeARR = new ArrayList<String>();

        DataUtils.countyList = new ArrayOfCounty[1];
        DataUtils.countyList[0] = county;
        countiesARR.add(county.CountyName);
        countyCodeARR.add(county.CountyFIPS);

        if (countiesARR.size() > 0) {
            countySelections = countiesARR.toArray(new String[0]);
            countyFIPSSelections = countyCodeARR.toArray(new String[0]);

            ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, countySelections);

            countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countySpinner.setAdapter(countyAdapter);
            if (ccCountyPos >= countySelections.length) {
                ccCountyPos = 0;
            }
            countySpinner.setSelection(ccCountyPos == -1 ? 0 : ccCountyPos);
            ccCounty = countySelections[ccCountyPos == -1 ? 0 : ccCountyPos];
            ccCountyFIPS = countyFIPSSelections[ccCountyPos == -1 ? 0 : ccCountyPos];
        }

        setCityAdapter(ccState, ccCounty);

    }

    /**
     * Returns the index of the first county whose name equals the given name without regard to
     * case, or -1 when there is no match or no list yet.
     */
    private int getCountyPos(String mCountyName) {

        if (countySelections != null) {
            for (int i = 0; i < countySelections.length; i++) {
                if (countySelections[i].equalsIgnoreCase(mCountyName)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Formats the current date as two-digit month, two-digit day and four-digit year, separated by
     * slashes.
     */
    private String setCurrentApplicationDate() {
        Date appdate = Calendar.getInstance().getTime();

        SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yyyy");
        String currentApplicationDate = dt.format(appdate);

        return currentApplicationDate;
    }


    /**
     * Reports whether the trust deed picked by is2nd is a refinance; without a current loan
     * product it returns false.
     */
    private boolean isRefiLoan() {

        LoanProduct lp = editor.getCurrentLoanProduct();
        if (lp == null) {
            return false;
        }

        Loan loan = !is2nd ? lp.firstTd : lp.secondTd;

        return loan.isRefi;
    }


    /**
     * Validates the location and lot size, fetches Closing Corp tax questions, and picks the next
     * step from the result. Any failed check shows a message and returns before any service call.
     * The checks run in order: loan product, state, zip text, then lot size, so only the first
     * missing item is reported.
     */
    protected void getCCFeeData() {

        LoanProduct lp = editor.getCurrentLoanProduct();
        if (lp == null) {
            return;
        }

        Loan vLoan = !is2nd ? lp.firstTd : lp.secondTd;

        // ccState is the full state name set by the state spinner or a zip lookup; empty means no
        // state list was loaded.
        if (ccState == null || (ccState != null && ccState.length() == 0)) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", Toast.LENGTH_SHORT,
                    Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        if (zipCode != null) {
            if (zipCode.getText() != null) {
                if (zipCode.getText().length() != 0) {

                    // A zip typed since the last sync is looked up here too, so ccCountyFIPS
                    // follows it even when no focus change has fired.
                    if (!zipCode.getText().toString().equals("" + ccZipCode)) {
                        ccZipCode = zipCode.getText().toString();

                        ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(
                                ccZipCode);
                        if (zipCounty != null) {

                            ccCountyFIPS = zipCounty.CountyFIPS;

                            int mCountyPos = -1;
                            // The word County is removed from the looked-up name before matching
                            // the spinner entries; for example "Kings County" is matched as
                            // "Kings".
                            mCountyPos = getCountyPos(zipCounty.CountyName.replace("County", "").trim());

                            if (mCountyPos != -1) {
                                countySpinner.setSelection(mCountyPos);
                            }

                        }
                    }

                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.",
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    return;
                }

                // Lot size text only has to be non-empty to pass; its value is not used for the
                // request, as the state rule below sets it.
                if (lotSize != null) {
                    if (lotSize.getText() != null) {
                        if (lotSize.getText().length() == 0) {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Lot Size.",
                                    Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                            return;
                        }
                    } else {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Lot Size.",
                                Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                        return;
                    }
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Lot Size.",
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    return;
                }

            } else {
                EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.",
                        Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                return;
            }
        } else {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.",
                    Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        if (!lotSize.getText().toString().equals("" + ccLotSize)) {
            ccLotSize = lotSize.getText().toString();
        }

        // The lot size sent depends only on the state: "3000" for TX and "2400" for every other
        // state, replacing the text read just above.
        if (ccAbbrState.equalsIgnoreCase("TX")) {
            ccLotSize = "3000";
        } else {
            ccLotSize = "2400";
        }

        //Number of Borrowers
        String num = borrowers.getText().toString();

        if (num != null && num.length() > 0) {
            if (!num.equals("" + numberOfBorrowers)) {
                numberOfBorrowers = Integer.parseInt(num);
            }
        }

        // Discount index 2 is "Reissue" in discountList. With it the tax-question service is not
        // called, so the result is cleared first and the flow goes straight to fee products
        // without a tax-question screen.
        DataUtils.ccFeeQnsResult = null;
        if (lsDiscount != 2) {
            DataUtils.getCCFeeTaxQuestions(ccPropertyStreet, ccCity, ccCountyFIPS, ccCounty,
                    ccDevType, ccFeeProviderType, cc203KOption, ccRefiOption,
                    vLoan.loanAmount, vLoan.loanType,
                    ccPropertyType, vLoan.purchasePriceOrPropertyValue, vLoan.purchasePriceOrPropertyValue,
                    ccResidenceType, ccAbbrState, ccTranType,
                    vLoan.upfrontPremiumType, "MIREVIO_API", ccZipCode);
        }

        // A null result, which includes every Reissue request, goes straight to fee products
        // without tax questions.
        if (DataUtils.ccFeeQnsResult != null) {

            // StatusCode 0 is success: defaults are saved, then the user answers tax questions
            // when any came back, or the flow moves on to products.
            if (DataUtils.ccFeeQnsResult.StatusCode == 0) {

                persistDefaults();

                if ((lsDiscount != 2) &&
                        (DataUtils.ccFeeQnsResult.TaxQuestions != null)
                        && (DataUtils.ccFeeQnsResult.TaxQuestions.size() > 0)) {
                    toCCFeeCustomQuestions();
                } else {
                    getCCFeeProductResponse(vLoan);
                }

            } else if (DataUtils.ccFeeQnsResult.Errors != null && DataUtils.ccFeeQnsResult.Errors.size() > 0) {
                // On errors only the first message is shown and the flow stops here; defaults are
                // not saved.
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.Errors.get(0).Message,
                        Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            } else if (DataUtils.ccFeeQnsResult.StatusMessage != null && DataUtils.ccFeeQnsResult.StatusMessage.length() > 0) {
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.StatusMessage,
                        Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            } else {
                // A non-zero status with no errors and no message still moves on to fee products.
                getCCFeeProductResponse(vLoan);
            }

        } else {
            getCCFeeProductResponse(vLoan);
        }
    }

    /**
     * Opens the tax-question screen with every request value in a Bundle, since the next fragment
     * must rebuild the same request. The receiving fragment can read these values only under these
     * exact key strings, so renaming a key here breaks that screen.
     */
    private void toCCFeeCustomQuestions() {
        Bundle args = new Bundle();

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

        // A property type position of -1 is sent as 0, the same mapping the fee request uses.
        args.putInt("ccPropertyType", ccPropertyTypeSpinnerPos == -1 ? 0:
                ccPropertyTypeSpinnerPos);

        args.putDouble("ccRehabilitationCost", ccRehabilitationCost);
        args.putInt("ccResidenceType", ccResidenceType);
        args.putString("ccAbbrState", ccAbbrState);
        args.putString("ccState", ccState);
        args.putDouble("ccSubordinateFinancingAmount", ccSubordinateFinancingAmount);
        args.putInt("ccTrustDeed", ccTrustDeed);
        args.putString("ccUserId", "MIREVIO_API");
        args.putInt("ccWaterQualityInspectio", ccWaterQualityInspectionSpinnerPos == -1? 0 :
                ccWaterQualityInspectionSpinnerPos);
        args.putString("ccZipCode", ccZipCode);

        // This method is only reached when lsDiscount is not 2, so discountType is always included
        // here.
        if (lsDiscount != 2) {
            args.putInt("discountType", lsDiscount);
        }

        DataUtils.dismissLoading();

        CCFeeCustomQuestionsFragment ldFrag = new CCFeeCustomQuestionsFragment();
        ldFrag.setArguments(args);

        // The question screen replaces this fragment in product_container without a back stack
        // entry.
        editor.getSupportFragmentManager().beginTransaction()
                .replace(R.id.product_container, ldFrag)
                .commit();
    }

    /**
     * Builds a GetFeesRequest from the form fields and the chosen loan, sends it, and opens the
     * next screen. Discount questions in a successful result lead to
     * CCFeeDiscountQuestionsFragment; otherwise the product dialog opens. Errors or a status
     * message only show a message, and a null result does nothing at all.
     */
    private void getCCFeeProductResponse(Loan mLoan) {

        GetFeesRequest getClosingCorpFeeRequest = new GetFeesRequest();

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        Analysis analysis = editor.getAnalysis();

        List<com.mirevio.edge.webservices.report.LoanProduct> lpList = null;
        // LTV and CLTV come from the loan products of the report loaded by loadReportAdmin; with
        // no report lp stays null and both ratios are left unset.
        if (DataUtils.tempReport != null) {
            lpList = DataUtils.tempReport.edgeReport.LoanProducts;
        }

        com.mirevio.edge.webservices.report.LoanProduct lp = null;
        if(lpList!=null) {
            int lpSize = lpList.size();

            // When the report has more loan products than the analysis, the index is moved up by
            // one. For example with 3 report products, 2 in the analysis and mProductIndex 1,
            // product 2 is used; with exactly one report product it is always used.
            boolean bIncr = (lpSize > editor.getLoanProductSizeFromAnalysis());
            int loanProductIndex = DataUtils.mProductIndex;
            if (bIncr) {
                loanProductIndex += 1;
            }

            if (lpList != null && lpSize > 0) {
                if (lpSize == 1) {
                    lp = lpList.get(0);
                } else {
                    if (loanProductIndex < lpSize) {
                        lp = lpList.get(loanProductIndex);
                    }
                }
            }
        }

        getClosingCorpFeeRequest.Address = ccPropertyStreet;
        getClosingCorpFeeRequest.AnalysisId = ccAnalysisId;
        getClosingCorpFeeRequest.City = ccCity;
        getClosingCorpFeeRequest.CountyFIPS = ccCountyFIPS;
        getClosingCorpFeeRequest.FeeProviderType = ccFeeProviderType;
        getClosingCorpFeeRequest.Is203K = cc203KOption;
        getClosingCorpFeeRequest.IsCEMA = ccCEMAOption;
        getClosingCorpFeeRequest.IsConstruction = ccConstructionOption;
        getClosingCorpFeeRequest.IsHELOC = ccHELOCOption;
        getClosingCorpFeeRequest.IsJumboLoan = ccJumboLoanOption;
        getClosingCorpFeeRequest.IsPlannedUnitDevelopment = ccPlannedUnitOption;
        getClosingCorpFeeRequest.DiscountType = lsDiscount;//discountType
        getClosingCorpFeeRequest.IsRefi = ccRefiOption;
        getClosingCorpFeeRequest.IsRefinanceCashOut = ccIsRefinanceCashOut;
        getClosingCorpFeeRequest.IsRefinanceStreamline = ccIsRefinanceStreamline;
        getClosingCorpFeeRequest.LoanAmount = mLoan.loanAmount;
        getClosingCorpFeeRequest.LoanType = mLoan.loanType;

        // The lot size text is converted to a double and cast to int, which drops any fraction;
        // "2400" becomes 2400.
        getClosingCorpFeeRequest.LotSizeSquareFeet = (int) EdgeUtils.convertStringToDouble(ccLotSize);
        getClosingCorpFeeRequest.NewSubordinateFinancing = ccNewSubordinateFinancing;
        getClosingCorpFeeRequest.NumberOfExistingLiens = numberOfExistingLiens;
        getClosingCorpFeeRequest.NumberOfSubordination = numberOfSubordination;
        getClosingCorpFeeRequest.OrganizationId = ccOrganizationId;

        getClosingCorpFeeRequest.PropertyType = ccPropertyTypeSpinnerPos == -1 ? 0 : ccPropertyTypeSpinnerPos;

        // Property value and purchase price both come from the loan's single
        // purchasePriceOrPropertyValue.
        getClosingCorpFeeRequest.PropertyValue = mLoan.purchasePriceOrPropertyValue;
        getClosingCorpFeeRequest.PurchasePrice = mLoan.purchasePriceOrPropertyValue;
        getClosingCorpFeeRequest.RehabilitationCost = ccRehabilitationCost;
        getClosingCorpFeeRequest.ResidenceType = ccResidenceType;
        // The state is sent as an upper-case, trimmed abbreviation.
        getClosingCorpFeeRequest.State = ccAbbrState.toUpperCase().trim();
        getClosingCorpFeeRequest.SubordinateFinancingAmount = ccSubordinateFinancingAmount;

        // Tax answers are attached only when questions were fetched, which never happens for a
        // Reissue discount.
        if ((lsDiscount != 2) && DataUtils.ccFeeQnsResult != null &&
                DataUtils.ccFeeQnsResult.TaxQuestions != null) {
            getClosingCorpFeeRequest.TaxQuestions = DataUtils.ccFeeQnsResult.TaxQuestions;
        }

        getClosingCorpFeeRequest.TrustDeed = ccTrustDeed;
        getClosingCorpFeeRequest.UpfrontPremiumType = mLoan.upfrontPremiumType;
        getClosingCorpFeeRequest.BorrowerCount = numberOfBorrowers;
        getClosingCorpFeeRequest.UserId = "MIREVIO_API";
        getClosingCorpFeeRequest.WaterQualityScanType = ccWaterQualityInspectionSpinnerPos == -1 ? 0 :
                ccWaterQualityInspectionSpinnerPos;
        getClosingCorpFeeRequest.ZipCode = ccZipCode;
        getClosingCorpFeeRequest.Term = mLoan.term;

        getClosingCorpFeeRequest.InterestRate = mLoan.interestRate;

        // Ltv1 is used for the first trust deed and Ltv2 for the second; both strings are stripped
        // of non-numeric characters and divided by 100, so a value of 80 becomes 0.8 before being
        // passed to roundAvoid with 3.
        if (lp != null) {
            String ltv = EdgeUtils.removeNonDoubles(!is2nd ? lp.Ltv1 : lp.Ltv2);
            String cltv = EdgeUtils.removeNonDoubles(lp.Ltv);

            getClosingCorpFeeRequest.CLTV = EdgeUtils.roundAvoid(Double.valueOf(cltv) / 100, 3);
            getClosingCorpFeeRequest.LTV = EdgeUtils.roundAvoid(Double.valueOf(ltv) / 100, 3);
        }

        // The shared result is cleared before the call so that a result from an earlier request
        // cannot be shown if this one returns nothing.
        DataUtils.ccFeeProducts = null;
        DataUtils.GetCCFeeProducts(getClosingCorpFeeRequest);

        if (DataUtils.ccFeeProducts != null) {

            if (DataUtils.ccFeeProducts.StatusCode == 0) {

                // A non-empty list of discount questions sends the user to answer them; otherwise
                // the product dialog opens.
                if ((DataUtils.ccFeeProducts.DiscountQuestions != null)
                        && (DataUtils.ccFeeProducts.DiscountQuestions.size() > 0)) {
                    if (DataUtils.ccFeeProducts.DiscountQuestions.size() > 0) {
                        toCCFeeDiscountQuestions(DataUtils.ccFeeProducts.SmartGFEId);
                    } else {
                        toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
                    }
                } else {
                    toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
                }

            } else if (DataUtils.ccFeeProducts.Errors != null && DataUtils.ccFeeProducts.Errors.size() > 0) {
                // On errors only the first message is shown; the user stays on this screen.
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.Errors.get(0).Message,
                        Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            } else if (DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0) {
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.StatusMessage,
                        Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            } else {
                // A non-zero status with no errors and no message still shows the product dialog.
                toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
            }

        }

    }

    /**
     * Opens the discount-question screen with the same values as the tax-question bundle plus the
     * SmartGFE id from the fee result. The key strings must match what the receiving fragment
     * reads. Here ccPropertyType is taken from the spinner listener value rather than the clamped
     * position.
     */
    private void toCCFeeDiscountQuestions(String smarGFEid) {

        Bundle args = new Bundle();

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
        args.putString("ccUserId", "MIREVIO_API");
        args.putInt("ccWaterQualityInspectio", ccWaterQualityInspectionSpinnerPos == -1 ? 0 :
                ccWaterQualityInspectionSpinnerPos);
        args.putString("ccZipCode", ccZipCode);

        // discountType is always included here, so a Reissue choice also reaches the
        // discount-question screen.
        args.putInt("discountType", lsDiscount);

        DataUtils.dismissLoading();
        CCFeeDiscountQuestionsFragment ccfFragment = new CCFeeDiscountQuestionsFragment();
        ccfFragment.setArguments(args);

        editor.getSupportFragmentManager().beginTransaction()
                .replace(R.id.product_container, ccfFragment)
                .commit();

    }

    /**
     * Shows the fee result in a dialog: a custom title carrying the search id, the formatted fee
     * items as the list, and three buttons. BACK only closes the dialog, IMPORT copies the fees
     * into the loan, and CANCEL opens the closing cost details without importing.
     */
    private void toCCFeeProductSelection(String SmartGFEId) {
        AlertDialog.Builder oDialog = new AlertDialog.Builder(getActivity());

        // Inflate the custom dialog layout
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.ccfee_logo_layout, null);
        oDialog.setCustomTitle(dialog);
        TextView searchIdText = (TextView) dialog.findViewById(R.id.searchId);

        // The search id is shown as bold HTML text in the custom title view.
        String htmlText = "<span style=\"font-family:arial;\"><span style=\"color: #16a5cf;\"><span style=\"font-size:1%;\"><b>" + "Search ID: " + SmartGFEId;
        searchIdText.setText(Html.fromHtml(htmlText));
        //ATTACH DATASET
        oDialog.setItems(EdgeUtils.getFormattedCCFeeItem(), new DialogInterface.OnClickListener() {
            // Tapping a fee row does nothing; only the buttons act.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //ITEM CLICKED
            }
        });

        // BACK clears the shared progress dialog, then closes this dialog and leaves the form as
        // it is for another request.
        oDialog.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataUtils.getInstance();
                if (DataUtils.progressDialog != null) {
                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                dialogInterface.dismiss();
            }
        });

        // IMPORT does the import before closing the dialog; getCCFeeDataDetails also moves to the
        // details screen when fees exist.
        oDialog.setNegativeButton("IMPORT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                getCCFeeDataDetails();

                dialogInterface.dismiss();
            }
        });

        // CANCEL clears the shared progress dialog and opens the closing cost details with the
        // same template ids as an import, but no fees are copied and no defaults are saved.
        oDialog.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataUtils.getInstance();
                if (DataUtils.progressDialog != null) {
                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }

                dialogInterface.dismiss();

                ClosingCostDetailsFragment ccdFragment = new ClosingCostDetailsFragment();
                Bundle args = new Bundle();
                args.putInt("LoanProductTemplateId", -1);//LoanProductTemplateId
                args.putInt("FeeTemplateId", -1);//FeeTemplateId
                args.putInt("CCFeeTemplateId", 1);//CCFeeTemplateId
                ccdFragment.setArguments(args);

                ClosingCorpFeesFragment.this.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.product_container, ccdFragment)
                        .commit();
            }
        });

        // The list view's divider is set after show, and only when there are fees to separate.
        final AlertDialog ccdialog = oDialog.create();
        ccdialog.show();

        if(DataUtils.ccFeeProducts.LoanFees != null &&
                DataUtils.ccFeeProducts.LoanFees.size()>0) {
            ccdialog.getListView().setDivider(new ColorDrawable(Color.GRAY));
            ccdialog.getListView().setDividerHeight(2);
        }
    }

    /**
     * Copies the fetched Closing Corp fees into the current loan product, records the user's fee
     * provider type on the analysis, fills in the property state and zip only when both were
     * empty, saves the form defaults, and opens the closing cost details. With no fees only a
     * message is shown and nothing is changed.
     */
    protected void getCCFeeDataDetails() {

        List<MCLoanFeeItem> ccLoanFees = DataUtils.ccFeeProducts.LoanFees;

        if(ccLoanFees != null && ccLoanFees.size() > 0) {

            LoanProduct currentLoanProduct = editor.getCurrentLoanProduct();

            ClientUtil.copyCCFeeToLoan(currentLoanProduct, ccLoanFees);

            Contact contact = editor.getContact();
            if(contact.analysis!= null) {
                    // The fee provider type is taken from the signed-in user's settings and stored
                    // as text.
                    contact.analysis.FeeProviderType = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderType);
                }

            if (contact.analysis != null && contact.analysis.property != null
                    && contact.analysis.property.address != null) {
                // State and zip are written only when both are null, or both non-null and blank; a
                // saved address with just one of them is left unchanged. The State written here is
                // ccState, the full state name.
                if ((contact.analysis.property.address.State == null &&
                        contact.analysis.property.address.Zip == null) ||
                        ((contact.analysis.property.address.State != null &&
                                contact.analysis.property.address.Zip != null) &&
                                contact.analysis.property.address.State.trim().length() <= 0 &&
                                contact.analysis.property.address.Zip.trim().length() <= 0)) {

                    contact.analysis.property.address.State = ccState;
                    contact.analysis.property.address.Zip = ccZipCode;
                }
            }

            // Saved only after the fees are copied, so a screen with no fees leaves the analysis
            // as it was.
            persistDefaults();

            // Template ids are -1 for loan product and fee templates and 1 for the Closing Corp
            // fee template, the same values CANCEL passes.
            ClosingCostDetailsFragment ccdFragment = new ClosingCostDetailsFragment();
            Bundle args = new Bundle();
            args.putInt("LoanProductTemplateId", -1);//LoanProductTemplateId
            args.putInt("FeeTemplateId", -1);//FeeTemplateId
            args.putInt("CCFeeTemplateId", 1);//CCFeeTemplateId
            ccdFragment.setArguments(args);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.product_container, ccdFragment)
                    .commit();

        }else{
            // An empty or null fee list only shows this message; the dialog still closes through
            // the IMPORT handler.
            EdgeUtils.DisplayGenericToast(getActivity(), "There are no Closing Corp products",
                    Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }
    }
}
