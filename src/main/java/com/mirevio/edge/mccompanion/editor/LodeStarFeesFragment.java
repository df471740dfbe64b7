/*
 * Collects property and loan details, resolves location lookups (state, county, city, township,
 * title agent) and requests tax questions and fee products through DataUtils, whose static fields
 * carry most results between calls. onCreateView seeds the ls* fields from the saved analysis,
 * builds the spinners and attaches listeners that copy each widget's value back into those fields.
 * Next shows a progress dialog, published as DataUtils.progressDialog, then runs getCCFeeData on
 * the UI thread. When tax questions come back it saves defaults and opens
 * CCFeeCustomQuestionsFragment; otherwise it builds a GetFeesRequest and lists the returned fees
 * in a dialog whose IMPORT copies them into the current loan product.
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

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfAgent;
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
 * Implements ReportLoadTask.ReportReceiver because loadReportAdmin passes this fragment to the
 * ReportLoadTask it starts. Every widget field below is null until setupUI runs, and setupUI runs
 * only when the editor has both an analysis and a client analysis, so the helpers that touch
 * widgets are only meaningful after that point.
 */
public class LodeStarFeesFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {
    private static final String LOG_TAG = "LodeStarFeesFragment";

    private boolean isDirty = false;
    /**
     * Bound by setupUI; each checkbox's listener mirrors its state into the matching ls* boolean,
     * and the request builders read only those booleans, never the checkboxes themselves.
     */
    private CheckBox refiOption, refiCashout, refiStreamline, subFinancing, plannedUnitOption, CTPOption, jumboLoanOption;
    /**
     * Text fields whose values are copied into lsLotSize, numberOfExistingLiens,
     * numberOfSubordination and numberOfBorrowers by focus listeners; getCCFeeData also reads
     * lotSize and borrowers directly at submit time.
     */
    private EditText lotSize, existingLiens, subLiens, borrowers;
    /**
     * zipCode is checked at submit: getCCFeeData, getTownshipsData and getAgentsData each compare
     * its text with lsZipCode and redo the county lookup when they differ.
     */
    private EditText propertyStreet, zipCode, state, county;
    private EditText occupancy;
    /**
     * Position in cityList, -1 meaning none chosen yet; readers map -1 to 0, and setCityPosition
     * recomputes it whenever the city list is rebuilt.
     */
    int lsCityPos = -1;
    /**
     * Rebuilt by setCityAdapter from DataUtils.cities after each state or county change; stays
     * null if no cities have come back yet.
     */
    String[] cityList = null;
    Spinner citySpinner = null;
    /**
     * When true every loan lookup here uses secondTd and the report's Ltv2; when false, firstTd
     * and Ltv1.
     */
    private boolean is2nd = false;

    //variables to be sent to CC Fee webserice
    String lsCity = null;
    /**
     * Upper-case state abbreviation sent as State in the township, agent, tax-question and fee
     * calls; getCCFeeData calls equalsIgnoreCase on it, so it must be set before Next is pressed.
     */
    String lsAbbrState = null;
    /**
     * Full state name from stateList, used to detect a changed state selection and passed to
     * getCityList.
     */
    String lsState = null;
    String lsPropertyStreet = null;
    /**
     * Last zip code that was looked up; handlers compare the zip field with "" + lsZipCode, so a
     * null value compares as the text "null" instead of throwing.
     */
    String lsZipCode = null;
    String lsExistingLiens = null;
    String lsSubLiens = null;
    String lsDevType = null;
    String lsTranType = null;
    String lsPropertyTypeSpinner = null;
    String lsWaterQualityInspectionSpinner = null;
    /**
     * Starts at "2400"; getCCFeeData replaces it by state before any request, and
     * getCCFeeProductResponse converts it to whole square feet.
     */
    String lsLotSize = "2400";
    /**
     * Index into stateList and stateAbbrList, -1 until a state is chosen; set by setStateAdapter
     * from a zip's state code or by the state listener when no zip is entered.
     */
    int lsStatePos = -1;
    boolean lsSubFinancing = false;
    boolean lsConstructionOption = false;
    boolean lsHELOCOption = false;
    boolean lsRefiOption = false;
    boolean lsJumboLoanOption = false;
    boolean lsPlannedUnitOption = false;
    boolean lsCTPOption = false;
    boolean lsIsRefinanceCashOut = false;
    boolean lsIsRefinanceStreamline = false;
    boolean lsNewSubordinateFinancing = false;

    /**
     * Only tested in onCreateView: while it stays null, every view creation starts a new report
     * load.
     */
    public Report tempReport = null;
    ReportLoadTask currentReportTask = null;
    /**
     * Progress dialog created by the Next button and also stored in DataUtils.progressDialog,
     * which the BACK and CANCEL buttons of the fee dialog dismiss and reset to null.
     */
    private ProgressDialog currentProgressDialog1 = null;

    private RadioGroup rgLandStatus;

    /**
     * Starts at 0 and gains one for a current mortgage and one for a current second mortgage in
     * onCreateView, so the field shows 0 to 2 until the user edits it.
     */
    int numberOfExistingLiens = 0;
    /**
     * Count of subordinate liens taken from the subLiens field and sent as NumberOfSubordination.
     */
    int numberOfSubordination = 0;

    /**
     * Position in countySelections; setCountyAdapter(ArrayOfCounty) and the zip branch of
     * setCountyAdapter() reset it to 0 because they load a single county.
     */
    int lsCountyPos = -1;
    int lsOccupancy = 0;
    /**
     * Position in townshipList; the request carries the township name at this position, and only
     * when the position lies inside the list.
     */
    int lsTownship = 0;
    /**
     * Position in discountList: 0 None, 1 Refinance, 2 Reissue. The value 2 skips the tax-question
     * call and drops TaxQuestions from the fee request.
     */
    int lsDiscount = 0;
    /**
     * Index into agents (and the matching titleAgentList) used to pick AgentClientId and
     * AgentOfficeId for the requests.
     */
    int lsTitleAgent = 0;

    int lsOccupancyPos = -1;
    int lsPropertyTypeSpinnerPos = -1;
    int lsWaterQualityInspectionSpinnerPos = -1;
    int lsDiscountPos = -1;
    int lsTitleAgentPos = -1;

    /**
     * Passed unchanged as FeeProviderType to the tax-question call, the fee request and the custom
     * questions screen; the agent lookup uses the user setting's feeProviderType instead.
     */
    int lsFeeProviderType = 2;
    int lsResidenceType = 0;
    int lsPropertyType = 0;
    int lsTrustDeed = 0;
    /**
     * 0 when the initial-acquisition radio button is checked, 1 for any other choice.
     */
    int lsLandStatus = 0;

    /**
     * Copied from the signed-in user's OrganizationId in onCreateView; stays 0 without user info.
     */
    int lsOrganizationId = 0;

    String lsCounty = null;
    /**
     * FIPS code of the chosen county, set by zip lookups and county adapter rebuilds.
     */
    String lsCountyFIPS = null;

    Spinner stateSpinner = null;
    Spinner occupancySpinner = null;
    Spinner propertyTypeSpinner = null;
    Spinner waterQualityInspectionSpinner = null;
    Spinner townshipSpinner = null;
    Spinner discountSpinner = null;
    Spinner titleAgentSpinner = null;

    double lsRehabilitationCost = 0.0;
    double lsSubordinateFinancingAmount = 0.0;

    View refiCashoutLayoutDivider = null;
    View refiStreamlineLayoutDivider = null;
    View existingLiensLayoutDivider = null;
    View lotLandStatusLayoutDivider = null;

    /**
     * Parallel arrays: countySelections[i] is a county name and countyFIPSSelections[i] its FIPS
     * code, both built from DataUtils.countyList or a single zip lookup.
     */
    String[] countySelections = null;
    String[] countyFIPSSelections = null;

    Spinner countySpinner = null;
    /**
     * Parallel state name and abbreviation arrays built from DataUtils.states; index i in one
     * matches index i in the other.
     */
    String[] stateList = null;
    String[] stateAbbrList = null;

    CCFeeCustomQuestionsFragment ccFeeCustomQuestionsFragment = null;

    /**
     * Fixed spinner choices. The fee request sends positions, not labels, so the order of
     * waterQualityInspectionList and discountList is part of the request (WaterQualityScanType,
     * DiscountType). propertyTypeList is replaced by the server property types when available;
     * townshipList and titleAgentList start empty and are filled by getTownshipsData and
     * getAgentsData.
     */
    String[]
            waterQualityInspectionList = {"Standard", "Comprehension", "Health", "Health and Pesticide", "Comp. and Pesticide", "Environmental"},
            propertyTypeList = {"Single Family", "Condo", "Duplex", "Manufactured Home", "Townhouse", "Cooperative"},
            occupancyList = {"Primary Residence", "Secondary Residence", "Investment"},
            townshipList = new String[0],
            discountList = {"None", "Refinance", "Reissue"},
            titleAgentList = new String[0];
    int checkedProductItem = 0;
    int selectedProductId = 0;
    int selectedLoanType = 0;

    boolean isFirstTDRefi = false;

    /**
     * Rows shown or hidden as groups: the refi rows by disableRefiOptions, the lot land status row
     * by the CTPOption checkbox.
     */
    LinearLayout
            llRefiCashout = null,
            llRefiStreamLine = null,
            llDiscount = null,
            llExistingLiens = null,
            llLotLandStatus = null;
    ArrayList
            <String> stateArray = null,
            stateAbbrArray = null;
    ArrayAdapter<String> townshipAdapter = null;
    Button btnNext, btnCancel;

    /**
     * Agents from the last non-empty agent lookup; titleAgentList holds their names in the same
     * order, so a title agent spinner position indexes both.
     */
    ArrayOfAgent[] agents = null;

    /**
     * Defaults to 1; usePersistedDefaults loads the saved count (0 becomes 1) and onCreateView
     * then sets it to 2 when a co-borrower first or last name exists, so a saved 3 with a
     * co-borrower shows as 2.
     */
    int numberOfBorrowers = 1;

    View rootView = null;
    /**
     * Id of the analysis being edited, sent as AnalysisId and ccAnalysisId.
     */
    int lsAnalysisId = 0;

    public LodeStarFeesFragment() {
    }

    /**
     * Builds the screen in a fixed order: defaults from the saved analysis first, then widget
     * binding, lookups, adapters and listeners. When the analysis is null the inflated view is
     * returned with nothing bound; when the client analysis is null no widget is bound either, so
     * the Next and Cancel buttons get no listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lode_star_fees, container, false);
        init();
        // The same DataUtils.mProductIndex later chooses which report loan product supplies the
        // LTV values in getCCFeeProductResponse.
        editor.setProductIndex(DataUtils.mProductIndex);

        Contact contact = editor.getContact();
        Analysis analysis = editor.getAnalysis();

        if (analysis == null) {

            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        lsAnalysisId = analysis.analysisId;
        // Runs before setupUI, whose last step writes lsZipCode into the zip field.
        usePersistedDefaults(analysis);

        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        // Initial refi state comes from the chosen loan's isRefi, or false when there is no
        // current loan product.
        lsRefiOption = isRefiLoan();

        if (clientAnalysis != null) {
            // Each existing mortgage on the client adds one lien, so the count starts at 0, 1 or
            // 2.
            if (editor.hasCurrentMortgage()) {
                numberOfExistingLiens++;
            }
            if (editor.hasCurrent2ndMortgage()) {
                numberOfExistingLiens++;
            }
            //Let's populate with analysis of the current property
            if (tempReport == null)
                loadReportAdmin(editor.getContact().analysis.analysisId, 0);
            // Binds every widget; all widget access below depends on it.
            setupUI();

            int OrganizationId = 0;
            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
                OrganizationId = DataUtils.mUserInfo.user.OrganizationId;
                lsOrganizationId = OrganizationId;
            }
            stateArray = new ArrayList();
            stateAbbrArray = new ArrayList();

            // Property types are fetched only when the cache is empty, then their trimmed
            // descriptions replace propertyTypeList. Entries without a description get no slot,
            // and the saved analysis property type is used directly as a position in this list.
            if (DataUtils.propertyTypes == null || DataUtils.propertyTypes.size() == 0) {
                DataUtils.getPropertyTypes();
            }
            if (DataUtils.propertyTypes != null && DataUtils.propertyTypes.size() > 0) {
                DataUtils.gPropertyTypeArray = new ArrayList<String>();
                DataUtils.gPropertyTypeArray = new ArrayList<>();
                for (ListIterator<PropertyType> iterator =
                     DataUtils.propertyTypes.listIterator(); iterator.hasNext(); ) {
                    PropertyType propertyType = iterator.next();
                    if (propertyType != null && propertyType.PropertyTypeDescription != null) {

                        DataUtils.gPropertyTypeArray.add(propertyType.PropertyTypeDescription.trim());
                    }
                }
                propertyTypeList = DataUtils.gPropertyTypeArray.toArray(new String[0]);

            }
            // States are fetched only when the cache is empty; names and abbreviations are added
            // together so gStateArray and gStateAbbrArray stay index-aligned, which
            // getStateNameIndex and setStateAdapter depend on.
            if (DataUtils.states == null || DataUtils.states.size() == 0) {
                DataUtils.getStates();
            }
            if (DataUtils.states != null && DataUtils.states.size() > 0) {
                DataUtils.gStateArray = new ArrayList<String>();
                DataUtils.gStateAbbrArray = new ArrayList<>();
                for (ListIterator<AddressState> iterator =
                     DataUtils.states.listIterator(); iterator.hasNext(); ) {
                    AddressState tempUserInfo = iterator.next();
                    if (tempUserInfo != null && tempUserInfo.name != null) {

                        DataUtils.gStateArray.add(tempUserInfo.name.trim());
                        DataUtils.gStateAbbrArray.add(tempUserInfo.abbr.trim());
                    }
                }
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
            }

            // lsStatePos is still -1 here, so the first state is selected and lsState and
            // lsAbbrState take its values, replacing the abbreviation loaded by
            // usePersistedDefaults; a valid saved zip code below moves the selection to the zip's
            // state.
            if (stateList != null && stateList.length > 0) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateSpinner.setAdapter(adapter);
                stateSpinner.setSelection((lsStatePos == -1 ? 0 : lsStatePos));
                lsState = stateList[(lsStatePos == -1 ? 0 : lsStatePos)];
                lsAbbrState = stateAbbrList[(lsStatePos == -1 ? 0 : lsStatePos)].toUpperCase().trim();
                // Called before setCountyAdapter(), whose branch without a zip code builds the
                // county choices from DataUtils.countyList.
                DataUtils.getCountyListByState(lsAbbrState);
            }
            // With a saved zip this narrows the county list to the zip's single county and fills
            // the city list.
            setCountyAdapter();

            if (contact.analysis != null && contact.analysis.property != null && contact.analysis.property.address != null) {

                propertyStreet.setText(contact.analysis.property.address.StreetAddress);
                // A valid saved zip selects its state and county; setStateAdapter and
                // setCountyAdapter(cf) each call getTownshipsData and getAgentsData, so both
                // lookups run twice. An unknown zip shows a toast and clears both the field and
                // lsZipCode.
                if (contact.analysis.property.address.Zip != null &&
                        contact.analysis.property.address.Zip.trim().length() > 0) {

                    lsZipCode = contact.analysis.property.address.Zip.trim();
                    zipCode.setText(lsZipCode);
                    ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
                    if (cf != null) {

                        lsCountyFIPS = cf.CountyFIPS;
                        lsCounty = cf.CountyName;
                        setStateAdapter(cf.StateCode);
                        setCountyAdapter(cf);
                        int
                                pos = getCountyPos(cf.CountyName.trim());
                        if (pos != -1) {
                            countySpinner.setSelection(pos);
                        }
                    } else {

                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", 1, Color.parseColor("#ffffff"), R.color.red);
                        lsZipCode = "";
                        zipCode.setText("");
                    }

                }

            }

            // The street saved in the analysis, if non-empty, replaces whatever the contact
            // address put in the field.
            if (lsPropertyStreet != null && !lsPropertyStreet.isEmpty()) {

                propertyStreet.setText(lsPropertyStreet);
            }

            // Runs on both gaining and losing focus and copies the text only when it differs from
            // lsPropertyStreet; the "" + concatenation lets a null field compare as the text
            // "null".
            propertyStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!propertyStreet.getText().toString().equals("" + lsPropertyStreet)) {

                        lsPropertyStreet = propertyStreet.getText().toString();
                    }
                }
            });
            if (lsZipCode != null && !lsZipCode.isEmpty()) {

                zipCode.setText(lsZipCode);
            }
            // Looks up a changed, non-empty zip: a hit resets state, county and cities (and
            // through them townships and agents); a miss shows a toast and clears the field and
            // lsZipCode. An emptied field is ignored, so lsZipCode keeps its last value.
            zipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (zipCode != null && zipCode.getText() != null && !zipCode.getText().toString().isEmpty() && !zipCode.getText().toString().equals("" + lsZipCode)) {

                        lsZipCode = zipCode.getText().toString();
                        ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
                        if (cf != null) {

                            lsCountyFIPS = cf.CountyFIPS;
                            lsCounty = cf.CountyName;
                            setStateAdapter(cf.StateCode);
                            setCountyAdapter(cf);
                            int pos = getCountyPos(cf.CountyName.trim());
                            if (pos != -1) {
                                countySpinner.setSelection(pos);
                            }
                        } else {

                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", 1, Color.parseColor("#ffffff"), R.color.red);
                            lsZipCode = "";
                            zipCode.setText(lsZipCode);
                        }

                    }
                }
            });

            // The city spinner may still have no adapter if no cities came back for the current
            // county.
            citySpinner.setSelection((lsCityPos == -1 ? 0 : lsCityPos));
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsCityPos = position;
                    citySpinner.setSelection((lsCityPos == -1 ? 0 : lsCityPos));
                    // cityList lines up with the spinner's adapter because setCityAdapter builds
                    // both from the same array.
                    lsCity = cityList[(lsCityPos == -1 ? 0 : lsCityPos)];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Any co-borrower name sets the count to 2, overriding the saved count.
            if ((editor.getCoBorrowerFirstName() != null
                    && editor.getCoBorrowerFirstName().length() > 0) || (editor.getCoBorrowerLastName() != null
                    && editor.getCoBorrowerLastName().length() > 0)) {
                numberOfBorrowers = 2;
            }

            borrowers.addTextChangedListener(percentWatcher);
            borrowers.setText("" + numberOfBorrowers);
            // Copies a changed, non-empty entry into numberOfBorrowers on any focus change; an
            // emptied field leaves the previous count.
            borrowers.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String numOfBorrowers = borrowers.getText().toString();
                    if (numOfBorrowers != null && numOfBorrowers.length() > 0 &&
                            !numOfBorrowers.equals("" + numberOfBorrowers)) {

                        numberOfBorrowers = Integer.parseInt(numOfBorrowers);
                    }
                }
            });
            // The value entered here is replaced in getCCFeeData before any request, so it does
            // not reach the fee request.
            lotSize.setText("" + lsLotSize);
            lotSize.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!lotSize.getText().toString().equals("" + lsLotSize)) {

                        lsLotSize = lotSize.getText().toString();
                    }
                }
            });
            // Shows the lien count derived from the current mortgages; an edit replaces it only
            // when non-empty and different.
            existingLiens.setText("" + numberOfExistingLiens);
            existingLiens.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String liensNumberString = existingLiens.getText().toString();
                    if (liensNumberString != null && liensNumberString.length() > 0 &&
                            !liensNumberString.equals("" + numberOfExistingLiens)) {

                        numberOfExistingLiens = Integer.parseInt(liensNumberString);
                    }
                }
            });
            subLiens.setText("" + numberOfSubordination);
            subLiens.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    String subLiensString = subLiens.getText().toString();
                    if (subLiensString != null && subLiensString.length() > 0 &&
                            !subLiensString.equals("" + numberOfSubordination)) {

                        numberOfSubordination = Integer.parseInt(subLiensString);
                    }
                }
            });
            // Sets the box and the refi rows before the listener exists, so the initial layout
            // matches the loan without firing the listener.
            refiOption.setChecked(lsRefiOption);
            disableRefiOptions(lsRefiOption);
            refiOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    lsRefiOption = isChecked;
                    disableRefiOptions(lsRefiOption);
                }
            });
            refiCashout.setChecked(lsIsRefinanceCashOut);
            refiCashout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    lsIsRefinanceCashOut = isChecked;
                }
            });
            refiStreamline.setChecked(lsIsRefinanceStreamline);
            refiStreamline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    lsIsRefinanceStreamline = isChecked;
                }
            });
            subFinancing.setChecked(lsSubFinancing);
            subFinancing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    lsSubFinancing = isChecked;

                }
            });
            jumboLoanOption.setChecked(lsJumboLoanOption);
            jumboLoanOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    lsJumboLoanOption = isChecked;

                }
            });
            plannedUnitOption.setChecked(lsPlannedUnitOption);
            plannedUnitOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    lsPlannedUnitOption = isChecked;

                }
            });
            // Checking it shows the lot land status row and unchecking hides it.
            CTPOption.setChecked(lsCTPOption);
            CTPOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    lsCTPOption = isChecked;
                    if (lsCTPOption) {
                        llLotLandStatus.setVisibility(View.VISIBLE);
                    } else {
                        llLotLandStatus.setVisibility(View.GONE);
                    }
                }
            });
            // lsCTPOption is still false at this point, so the row and its divider start hidden.
            if (lsCTPOption) {
                llLotLandStatus.setVisibility(View.VISIBLE);
                lotLandStatusLayoutDivider.setVisibility(View.VISIBLE);

            } else {
                llLotLandStatus.setVisibility(View.GONE);
                lotLandStatusLayoutDivider.setVisibility(View.GONE);
            }

            // Handles three cases. If the zip field differs from lsZipCode, the zip is looked up
            // as in the zip listener and townships and agents are fetched again. If the zip is
            // unchanged and a different state was picked, the zip's state is compared with the
            // picked name and a mismatch clears the zip with a toast, leaving lsState and
            // lsStatePos as they were. With no zip, the picked state is accepted and its county
            // and city lists are reloaded.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    int pos;
                    if (zipCode != null && zipCode.getText() != null && !zipCode.getText().toString().isEmpty()) {

                        if (!zipCode.getText().toString().equals("" + lsZipCode)) {

                            lsZipCode = zipCode.getText().toString();
                            ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
                            if (cf != null) {

                                lsCountyFIPS = cf.CountyFIPS;
                                lsCounty = cf.CountyName;
                                setStateAdapter(cf.StateCode);
                                setCountyAdapter(cf);
                                pos = getCountyPos(cf.CountyName.trim());
                                if (pos != -1) {
                                    countySpinner.setSelection(pos);
                                }
                                getTownshipsData();
                                getAgentsData();
                            } else {

                                EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", 1, Color.parseColor("#ffffff"), R.color.red);
                                lsZipCode = "";
                                zipCode.setText(lsZipCode);
                            }

                        } else {

                            String selectedState = stateList[(position == -1 ? 0 : position)];

                            if (!selectedState.equals("" + lsState)) {

                                // A null result from getStateFromZipCode skips the check and keeps
                                // the zip.
                                String zcState = EdgeUtils.getStateFromZipCode(lsZipCode);
                                if (zcState != null && !zcState.equals("" + selectedState)) {

                                    EdgeUtils.DisplayGenericToast(getActivity(), "Zip Code of " + lsZipCode + " does not correspond to the state (" + selectedState + ") selected. Please enter a valid Zip Code.", 1, Color.parseColor("#ffffff"), R.color.red);
                                    lsZipCode = null;
                                    zipCode.setText("");
                                }
                            }

                        }

                    } else {

                        // Without a zip the spinner decides: counties come from the state's list
                        // and the existing lsCountyPos picks the starting position.
                        lsStatePos = position;
                        stateSpinner.setSelection((lsStatePos == -1 ? 0 : lsStatePos));
                        lsState = stateList[(lsStatePos == -1 ? 0 : lsStatePos)];
                        lsAbbrState = stateAbbrList[(lsStatePos == -1 ? 0 : lsStatePos)].toUpperCase().trim();
                        DataUtils.getCountyListByState(lsAbbrState);
                        setCountyAdapter();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Restores the saved county position, mapping -1 to 0.
            countySpinner.setSelection((lsCountyPos == -1 ? 0 : lsCountyPos));
            countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsCountyPos = position;
                    countySpinner.setSelection((lsCountyPos == -1 ? 0 : lsCountyPos));
                    // Updates the county name only; lsCountyFIPS is set by the adapter rebuilds.
                    lsCounty = countySelections[(lsCountyPos == -1 ? 0 : lsCountyPos)];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Property Type spinner
            ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, propertyTypeList);
            propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            propertyTypeSpinner.setAdapter(propertyTypeAdapter);
            // Uses the saved analysis property type directly as the position, so the stored number
            // must be an index into propertyTypeList.
            propertyTypeSpinner.setSelection(lsPropertyTypeSpinnerPos);
            propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsPropertyTypeSpinnerPos = position;
                    propertyTypeSpinner.setSelection((lsPropertyTypeSpinnerPos == -1 ? 0 : lsPropertyTypeSpinnerPos));
                    // lsPropertyType feeds the tax-question call, while the fee request and the
                    // custom questions screen read lsPropertyTypeSpinnerPos; both hold the same
                    // position.
                    lsPropertyType = lsPropertyTypeSpinnerPos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Water Quality Inspection Method spinner
            ArrayAdapter<String> waterQualityInspectionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, waterQualityInspectionList);
            waterQualityInspectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            waterQualityInspectionSpinner.setAdapter(waterQualityInspectionAdapter);
            // The position chosen here is sent as WaterQualityScanType and
            // ccWaterQualityInspectio, not the label.
            waterQualityInspectionSpinner.setSelection(lsWaterQualityInspectionSpinnerPos);
            waterQualityInspectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsWaterQualityInspectionSpinnerPos = position;
                    waterQualityInspectionSpinner.setSelection((lsWaterQualityInspectionSpinnerPos == -1 ? 0 : lsWaterQualityInspectionSpinnerPos));
                    lsWaterQualityInspectionSpinner = waterQualityInspectionList[lsWaterQualityInspectionSpinnerPos != -1 ? lsWaterQualityInspectionSpinnerPos : 0];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Occupancy spinner
            ArrayAdapter<String> occupancyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occupancyList);
            occupancyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            occupancySpinner.setAdapter(occupancyAdapter);
            occupancySpinner.setSelection((lsOccupancyPos == -1 ? 0 : lsOccupancyPos));
            occupancySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsOccupancyPos = position;
                    occupancySpinner.setSelection((lsOccupancyPos == -1 ? 0 : lsOccupancyPos));
                    lsOccupancy = (lsOccupancyPos != -1 ? lsOccupancyPos : 0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Uses the townships already fetched by a zip lookup, if any. On a first view creation
            // townshipList is still the empty array when usePersistedDefaults runs, so
            // getTownshipIndex returns 0 and the first township is selected.
            setTownshipsAdapter();
            townshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The stored position is turned into a township name through townshipList when
                    // a request is built.
                    lsTownship = position;
                    townshipSpinner.setSelection((lsTownship));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Discount spinner
            ArrayAdapter<String> discountAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, discountList);
            discountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            discountSpinner.setAdapter(discountAdapter);
            discountSpinner.setSelection((lsDiscountPos != -1 ? lsDiscountPos : 0));
            discountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsDiscountPos = position;
                    discountSpinner.setSelection((lsDiscountPos == -1 ? 0 : lsDiscountPos));
                    // Selecting Reissue (position 2) makes getCCFeeData skip the tax-question
                    // call.
                    lsDiscount = (lsDiscountPos != -1 ? lsDiscountPos : 0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
            // Shows the agents fetched by a zip lookup, if any; lsTitleAgentPos picks the starting
            // position.
            setAgentsAdapter();
            titleAgentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    lsTitleAgentPos = position;
                    titleAgentSpinner.setSelection((lsTitleAgentPos == -1 ? 0 : lsTitleAgentPos));
                    // lsTitleAgent indexes agents when the request is built, so it must stay
                    // inside the agent list the spinner shows.
                    lsTitleAgent = (lsTitleAgentPos != -1 ? lsTitleAgentPos : 0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });

            rgLandStatus = (RadioGroup) rootView.findViewById(R.id.rg_land_status);
            // Restores the land status choice: 0 checks the initial-acquisition button, anything
            // else the other one.
            if (lsLandStatus == 0) {
                rgLandStatus.check(R.id.rb_initial_acqiusition);
            } else {
                rgLandStatus.check(R.id.rb_refinace);
            }
            rgLandStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_initial_acqiusition) {
                        lsLandStatus = 0;
                    } else {
                        lsLandStatus = 1;
                    }
                }
            });

            // Shows the progress dialog from the Worker runnable, then, about a second later,
            // posts getCCFeeData to the UI thread through editor.runOnUiThread, where all the
            // lookups and navigation that follow take place.
            btnNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Worker.doWork(new Runnable() {

                        public void run() {

                            try {
                                // Any loading indicator already showing is dismissed before the
                                // new dialog replaces DataUtils.progressDialog.
                                DataUtils.dismissLoading();
                                currentProgressDialog1 = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                                currentProgressDialog1.setMessage("Requesting your Products");
                                currentProgressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                currentProgressDialog1.setTitle("Please Wait while we connect with LodeStar...");
                                currentProgressDialog1.setIndeterminate(false);
                                currentProgressDialog1.setCanceledOnTouchOutside(true);
                                currentProgressDialog1.show();
                                DataUtils.getInstance();
                                // Published so the fee dialog's BACK and CANCEL buttons can
                                // dismiss it.
                                DataUtils.progressDialog = currentProgressDialog1;
                                Thread.sleep(1000);
                            } catch (InterruptedException e1) {
                                // An interrupted sleep is only logged; getCCFeeData is still
                                // posted.
                                e1.printStackTrace();
                            }
                            editor.runOnUiThread(new Runnable() {

                                public void run() {

                                    getCCFeeData();
                                }
                            });

                        }
                    });
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Pops this screen immediately without saving any of the edited values.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();

                }
            });
        }
        return rootView;
    }

    /**
     * Case-insensitive match of a township name against townshipList; returns 0 when the list is
     * null, the name is null or nothing matches, so an unknown township selects the first entry.
     */
    private int getTownshipIndex(String selectedName) {

        int selIndex = 0;
        if (townshipList != null) {

            for (int i = 0; i < townshipList.length; i++) {

                if (townshipList[i].equalsIgnoreCase(selectedName)) {
                    selIndex = i;
                    break;
                }
            }
        }
        return selIndex;
    }

    /**
     * Copies saved address values into the ls* fields; each string is replaced only when non-empty
     * and is trimmed. It reads analysis.property and its address without checks, so both must be
     * present. A borrower count of 0 becomes 1.
     */
    private void usePersistedDefaults(Analysis analysis) {

        lsPropertyTypeSpinnerPos = analysis.property.propertyType;
        lsTownship = getTownshipIndex(analysis.property.address.Township);
        if (analysis.property.address.City != null && !analysis.property.address.City.isEmpty()) {

            lsCity = analysis.property.address.City.trim();
        }
        if (analysis.property.address.Zip != null && !analysis.property.address.Zip.isEmpty()) {

            lsZipCode = analysis.property.address.Zip.trim();
        }
        if (analysis.property.address.StreetAddress != null && !analysis.property.address.StreetAddress.isEmpty()) {

            lsPropertyStreet = analysis.property.address.StreetAddress.trim();
        }
        if (analysis.property.address.State != null && !analysis.property.address.State.isEmpty()) {

            lsAbbrState = analysis.property.address.State.trim();
        }
        numberOfBorrowers = (analysis.borrowerCount == 0 ? 1 : analysis.borrowerCount);
    }

    /**
     * Writes the screen's values back to the analysis, mirroring usePersistedDefaults.
     * The township is written only when townshipList contains lsTownship, and a borrower count of
     * 0 or less is stored as 1.
     */
    private void persistDefaults() {

        Analysis analysis = editor.getAnalysis();
        analysis.property.propertyType = lsPropertyTypeSpinnerPos;
        if (townshipList != null && townshipList.length > lsTownship) {
            analysis.property.address.Township = townshipList[lsTownship];
        }
        // Unlike usePersistedDefaults, null values are written as they are, so an unset lsCity
        // clears the saved city.
        analysis.property.address.City = lsCity;
        analysis.property.address.Zip = lsZipCode;
        analysis.property.address.StreetAddress = lsPropertyStreet;
        analysis.property.address.State = lsAbbrState;
        analysis.borrowerCount = (numberOfBorrowers <= 0 ? 1 : numberOfBorrowers);
    }

    /**
     * A null list, left by an empty township result, keeps the spinner's previous adapter.
     */
    private void setTownshipsAdapter() {
        if (townshipList != null) {
            townshipAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, townshipList);
            townshipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            townshipSpinner.setAdapter(townshipAdapter);
            townshipSpinner.setSelection(lsTownship == -1 ? 0 : lsTownship);
        }
    }

    /**
     * getAgentsData leaves titleAgentList unchanged on an empty or missing result, so the previous
     * agents remain on screen.
     */
    private void setAgentsAdapter() {

        if (titleAgentList != null) {

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, titleAgentList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            titleAgentSpinner.setAdapter(adapter);
            titleAgentSpinner.setSelection((lsTitleAgentPos == -1 ? 0 : lsTitleAgentPos));
        }
    }

    /**
     * Finds an abbreviation in DataUtils.gStateAbbrArray, ignoring case and surrounding spaces in
     * the list; -1 when absent, which callers treat as position 0. Example: "ca" matches a list
     * entry "CA".
     */
    private int getStateNameIndex(String someStateNameAbbr) {

        int sIndex = -1;
        String[] stateNameArr = DataUtils.gStateAbbrArray.toArray(new String[0]);
        for (int i = 0; i < stateNameArr.length; i++) {

            if (stateNameArr[i] != null && stateNameArr[i].trim().equalsIgnoreCase(someStateNameAbbr)) {

                sIndex = i;
                break;
            }
        }
        return sIndex;
    }

    /**
     * Binds the widgets from rootView. The last step shows lsZipCode, so usePersistedDefaults must
     * run first; a null value leaves the field empty.
     */
    private void setupUI() {

        propertyStreet = (EditText) rootView.findViewById(R.id.property_street);
        zipCode = (EditText) rootView.findViewById(R.id.property_zipCode);
        lotSize = (EditText) rootView.findViewById(R.id.property_lotSize);
        existingLiens = (EditText) rootView.findViewById(R.id.existing_liens);
        subLiens = (EditText) rootView.findViewById(R.id.subordinate_liens);

        refiOption = (CheckBox) rootView.findViewById(R.id.refi_option);
        refiCashout = (CheckBox) rootView.findViewById(R.id.refi_cashout_option);
        refiStreamline = (CheckBox) rootView.findViewById(R.id.refi_streamline_option);
        subFinancing = (CheckBox) rootView.findViewById(R.id.sub_financing);
        plannedUnitOption = (CheckBox) rootView.findViewById(R.id.planned_unit_option);
        CTPOption = (CheckBox) rootView.findViewById(R.id.construction_to_perm_option);
        jumboLoanOption = (CheckBox) rootView.findViewById(R.id.jumbo_loan_option);

        citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);
        stateSpinner = (Spinner) rootView.findViewById(R.id.spinner_state);
        countySpinner = (Spinner) rootView.findViewById(R.id.spinner_county);

        occupancySpinner = (Spinner) rootView.findViewById(R.id.occupancyList);
        townshipSpinner = (Spinner) rootView.findViewById(R.id.townshipList);
        discountSpinner = (Spinner) rootView.findViewById(R.id.discountList);
        titleAgentSpinner = (Spinner) rootView.findViewById(R.id.titleAgentList);
        propertyTypeSpinner = (Spinner) rootView.findViewById(R.id.propertyTypeList);
        waterQualityInspectionSpinner = (Spinner) rootView.findViewById(R.id.waterQualityInspectionList);

        llRefiCashout = (LinearLayout) rootView.findViewById(R.id.layout_refi_cashout);
        llDiscount = (LinearLayout) rootView.findViewById(R.id.layout_discount);
        llRefiStreamLine = (LinearLayout) rootView.findViewById(R.id.layout_refi_streamline);
        llExistingLiens = (LinearLayout) rootView.findViewById(R.id.existing_liens_layout);
        llLotLandStatus = (LinearLayout) rootView.findViewById(R.id.lot_land_status_info_layout);
        btnNext = (Button) rootView.findViewById(R.id.btn_next);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

        refiCashoutLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_cashout);
        refiStreamlineLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_streamline);
        existingLiensLayoutDivider = rootView.findViewById(R.id.divider_existing_liens_layout);
        lotLandStatusLayoutDivider = rootView.findViewById(R.id.divider_lot_land_status_layout);

        borrowers = (EditText) rootView.findViewById(R.id.number_of_borrowers);

        zipCode.setText(lsZipCode);
    }

    /**
     * Despite the name, true shows the refi-only rows (cash-out, streamline, discount, existing
     * liens) with their dividers, and false removes them from the layout with GONE.
     */
    private void disableRefiOptions(boolean isRefi) {

        if (isRefi) {
            llRefiCashout.setVisibility(View.VISIBLE);
            llDiscount.setVisibility(View.VISIBLE);
            llRefiStreamLine.setVisibility(View.VISIBLE);
            llExistingLiens.setVisibility(View.VISIBLE);
            refiCashoutLayoutDivider.setVisibility(View.VISIBLE);
            refiStreamlineLayoutDivider.setVisibility(View.VISIBLE);
            existingLiensLayoutDivider.setVisibility(View.VISIBLE);

        } else {
            llRefiCashout.setVisibility(View.GONE);
            llDiscount.setVisibility(View.GONE);
            llRefiStreamLine.setVisibility(View.GONE);
            llExistingLiens.setVisibility(View.GONE);
            refiCashoutLayoutDivider.setVisibility(View.GONE);
            refiStreamlineLayoutDivider.setVisibility(View.GONE);
            existingLiensLayoutDivider.setVisibility(View.GONE);
        }
    }

    /**
     * With a zip code, looks it up and narrows both the spinner and DataUtils.countyList to that
     * single county at position 0, then loads its cities; an unknown zip changes nothing. Without
     * a zip, lists every county in DataUtils.countyList, keeps lsCountyPos and loads the cities
     * for lsState and lsCounty.
     */
    private void setCountyAdapter() {

        if (lsZipCode != null && !lsZipCode.isEmpty()) {

            ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
            if (cf != null) {

                lsCountyFIPS = cf.CountyFIPS;
                lsCounty = cf.CountyName;
                ArrayList<String> cList = new ArrayList<String>();
                ArrayList<String> cFIPSList = new ArrayList<String>();
                // DataUtils.countyList is shared: after this it holds one county until something
                // refills it for a state.
                DataUtils.countyList = new ArrayOfCounty[1];
                DataUtils.countyList[0] = cf;
                lsCountyPos = 0;
                cList.add(cf.CountyName);
                cFIPSList.add(cf.CountyFIPS);
                if (cList.size() > 0) {

                    countySelections = cList.toArray(new String[0]);
                    countyFIPSSelections = cFIPSList.toArray(new String[0]);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countySelections);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countySpinner.setAdapter(adapter);
                    countySpinner.setSelection((lsCountyPos == -1 ? 0 : lsCountyPos));
                    lsCounty = countySelections[(lsCountyPos == -1 ? 0 : lsCountyPos)];
                    lsCountyFIPS = countyFIPSSelections[(lsCountyPos != -1 ? lsCountyPos : 0)];

                }
                setCityAdapter(lsState, lsCounty);

            }

        } else {

            ArrayList<String> cList = new ArrayList<String>();
            ArrayList<String> cFIPSList = new ArrayList<String>();

            if (DataUtils.countyList != null) {
                for (int j = 0; j < DataUtils.countyList.length; j++) {
                    cList.add(DataUtils.countyList[j].CountyName);
                    cFIPSList.add(DataUtils.countyList[j].CountyFIPS);
                }
            }
            if (cList.size() > 0) {

                countySelections = cList.toArray(new String[0]);
                countyFIPSSelections = cFIPSList.toArray(new String[0]);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countySelections);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countySpinner.setAdapter(adapter);
                countySpinner.setSelection((lsCountyPos == -1 ? 0 : lsCountyPos));
                lsCounty = countySelections[(lsCountyPos == -1 ? 0 : lsCountyPos)];
                lsCountyFIPS = countyFIPSSelections[(lsCountyPos != -1 ? lsCountyPos : 0)];

            }
            setCityAdapter(lsState, lsCounty);
        }

    }

    /**
     * Asks DataUtils.getCityList for the given state and county, then builds cityList from the
     * trimmed names in DataUtils.cities. When no cities come back the spinner and lsCity are left
     * as they were; otherwise lsCity becomes the matching city or the first one.
     */
    private void setCityAdapter(String state, String somecountySelections) {

        DataUtils.getCityList(state, somecountySelections);
        if (DataUtils.cities != null && DataUtils.cities.size() > 0) {

            ArrayList<String> tempCityList = new ArrayList<String>();

            DataUtils.gCityArray = new ArrayList<String>();
            for (ListIterator<AddressCity> iterator =
                 DataUtils.cities.listIterator(); iterator.hasNext(); ) {
                AddressCity tempUserInfo = iterator.next();
                if (tempUserInfo != null && tempUserInfo.CityName != null) {

                    DataUtils.gCityArray.add(tempUserInfo.CityName.trim());
                }
            }
            cityList = DataUtils.gCityArray.toArray(new String[0]);
            setCityPosition();
            if (cityList != null && cityList.length > 0) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cityList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(adapter);
                citySpinner.setSelection((lsCityPos == -1 ? 0 : lsCityPos));
                lsCity = cityList[(lsCityPos != -1 ? lsCityPos : 0)];
            }
        }
    }

    /**
     * Resets lsCityPos to 0, then moves it to the first case-insensitive match of lsCity. Example:
     * lsCity "springfield" with cityList {"Ashland", "Springfield"} gives 1; no match leaves 0,
     * and setCityAdapter then takes the first city as lsCity.
     */
    private void setCityPosition() {

        int pos = 0;
        lsCityPos = pos;
        if (lsCity != null && !lsCity.isEmpty() && cityList != null && cityList.length > 0) {

            for (int i = 0; i < cityList.length; i++) {

                if (cityList[i].equalsIgnoreCase(lsCity)) {

                    lsCityPos = i;
                    break;
                }

            }
        }

    }

    /**
     * Selects a state by its code: the position comes from getStateNameIndex over
     * DataUtils.gStateAbbrArray, falling back to 0 when not found, and lsState and lsAbbrState
     * follow it. It then fetches townships and agents for the new state and the current lsCounty,
     * which callers set from the zip lookup beforehand.
     */
    private void setStateAdapter(String StateCode) {

        String[] stateNameArr = DataUtils.gStateArray.toArray(new String[0]);
        String[] stateNameAbbrArr = DataUtils.gStateAbbrArray.toArray(new String[0]);
        // When the DataUtils lists are empty, the fragment's own state arrays supply the names and
        // abbreviations.
        if (stateNameArr == null || (stateNameArr != null && stateNameArr.length <= 0)) {
            stateNameArr = stateList;
            stateNameAbbrArr = stateAbbrList;

        }
        if (stateNameArr != null && stateNameArr.length > 0) {

            lsStatePos = getStateNameIndex(StateCode);
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateNameArr);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(stateAdapter);
            stateSpinner.setSelection(lsStatePos == -1 ? 0 : lsStatePos);
            lsState = stateNameArr[lsStatePos == -1 ? 0 : lsStatePos];
            lsAbbrState = stateNameAbbrArr[(lsStatePos != -1 ? lsStatePos : 0)].toUpperCase().trim();
            getTownshipsData();
            getAgentsData();

        }
    }

    /**
     * Clears DataUtils.tempReport and DataUtils.mLastUpdateDate, then starts a ReportLoadTask for
     * the analysis with this fragment as its receiver; getCCFeeProductResponse later reads the
     * loan products from DataUtils.tempReport.
     */
    public void loadReportAdmin(int analysisId, int reportType) {

        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(analysisId, reportType, false, 0, true, this, true);
        currentReportTask.start();
    }

    /**
     * Narrows the county choices to the one county in cf, at position 0, and replaces
     * DataUtils.countyList with it. The list always has one entry, so townships and agents are
     * always fetched, and the city list is then rebuilt for lsState and that county.
     */
    private void setCountyAdapter(ArrayOfCounty cf) {

        lsCountyPos = 0;
        ArrayList<String> cList = new ArrayList<String>();
        ArrayList<String> cFIPSList = new ArrayList<String>();
        DataUtils.countyList = new ArrayOfCounty[1];
        DataUtils.countyList[0] = cf;
        cList.add(cf.CountyName);
        cFIPSList.add(cf.CountyFIPS);
        if (cList.size() > 0) {

            countySelections = cList.toArray(new String[0]);
            countyFIPSSelections = cFIPSList.toArray(new String[0]);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countySelections);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countySpinner.setAdapter(adapter);
            countySpinner.setSelection((lsCountyPos == -1 ? 0 : lsCountyPos));
            lsCounty = countySelections[(lsCountyPos == -1 ? 0 : lsCountyPos)];
            lsCountyFIPS = countyFIPSSelections[(lsCountyPos != -1 ? lsCountyPos : 0)];

            getTownshipsData();
            getAgentsData();
        }
        setCityAdapter(lsState, lsCounty);
    }


    /**
     * Case-insensitive lookup in countySelections; -1 when the name is absent or the list is null.
     * The submit-time callers strip the word County first, so with the list {"Adams County"} a
     * stripped "Adams" returns -1, while onCreateView's full name returns 0.
     */
    private int getCountyPos(String propertyCounty) {

        int sIndex = -1;

        if (countySelections != null) {

            for (int i = 0; i < countySelections.length; i++) {

                if (countySelections[i].equalsIgnoreCase(propertyCounty)) {

                    sIndex = i;
                    break;
                }
            }
        }

        return sIndex;

    }

    /**
     * Formats the current date as MM/dd/yyyy in the device's default time zone and locale.
     */
    private String setCurrentApplicationDate() {

        Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String todayString = sdf.format(today);
        return todayString;
    }

    /**
     * Reads isRefi from the first or second loan of the current product, chosen by is2nd; false
     * when no product is selected.
     */
    private boolean isRefiLoan() {

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null)
            return false;
        Loan td = (is2nd ? loanProduct.secondTd : loanProduct.firstTd);
        return td.isRefi;
    }

    /**
     * Runs on the UI thread after Next. Checks state and zip, re-syncs the county if the zip field
     * changed, fixes lot size and borrower count, then asks for tax questions unless the discount
     * is Reissue. Each failure path dismisses the loading indicator, and the state, zip and
     * service failures also show a toast; every other path ends in the custom questions screen or
     * in getCCFeeProductResponse.
     */
    protected void getCCFeeData() {

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null) {
            DataUtils.dismissLoading();
            return;
        }
        Loan td = (is2nd ? loanProduct.secondTd : loanProduct.firstTd);

        if (lsState == null || lsState.length() == 0) {

            DataUtils.dismissLoading();
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", 0, Color.parseColor("#ffffff"), R.color.red);
            return;
        }
        if (zipCode == null || zipCode.getText() == null || zipCode.getText().length() == 0) {

            DataUtils.dismissLoading();
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.", 0, Color.parseColor("#ffffff"), R.color.red);
            return;
        }
        // A zip typed but not yet looked up is resolved here; this sets lsAbbrState from the zip's
        // state code without touching the state spinner or lsState, and an unknown zip keeps the
        // old county values.
        if (!zipCode.getText().toString().equals("" + lsZipCode)) {

            lsZipCode = zipCode.getText().toString();
            ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
            if (cf != null) {

                lsCountyFIPS = cf.CountyFIPS;
                lsCounty = cf.CountyName;
                lsAbbrState = cf.StateCode;
                int pos = getCountyPos(cf.CountyName.replace("County", "").trim());
                if (pos != -1) {
                    countySpinner.setSelection(pos);
                }
            }
        }

        // The typed lot size is read here but replaced just below by the state rule; the
        // comparison ignores case, so "tx" also gives 3000.
        if (lotSize != null && lotSize.getText() != null && lotSize.getText().length() != 0) {

            if (!lotSize.getText().toString().equals("" + lsLotSize)) {

                lsLotSize = lotSize.getText().toString();
            }
        } else {

            lsLotSize = "2400";
        }
        // Lot size is 3000 for TX and 2400 for every other state.
        if (lsAbbrState.equalsIgnoreCase("TX")) {

            lsLotSize = "3000";
        } else {

            lsLotSize = "2400";
        }
        // Borrower count is read again in case the field still has focus and its listener has not
        // copied the latest entry.
        String numOfBorrowers = borrowers.getText().toString();
        if (numOfBorrowers != null && numOfBorrowers.length() > 0 &&
                !numOfBorrowers.equals("" + numberOfBorrowers)) {

            numberOfBorrowers = Integer.parseInt(numOfBorrowers);
        }
        // Cleared so that a skipped call leaves it null, which routes straight to the fee request
        // below instead of reusing an earlier result.
        DataUtils.ccFeeQnsResult = null;
        // Property value is passed twice from purchasePriceOrPropertyValue, and the fee provider
        // id from the user's settings is passed as a string.
        if (lsDiscount != 2) {

            // Get CC Fee Tax Questions
            DataUtils.
                    getCCFeeTaxQuestions(
                            lsPropertyStreet,
                            lsCity,
                            lsCountyFIPS,
                            lsCounty,
                            lsDevType,
                            lsFeeProviderType,
                            false,
                            lsRefiOption,
                            td.loanAmount,
                            td.loanType,
                            lsPropertyType,
                            td.purchasePriceOrPropertyValue,
                            td.purchasePriceOrPropertyValue,
                            lsResidenceType,
                            lsAbbrState,
                            lsTranType,
                            td.upfrontPremiumType,
                            String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId),
                            lsZipCode);
        }
        // Status 0 with questions goes to the questions screen after saving defaults; status 0
        // without questions, a non-zero status with neither errors nor a message, or no result at
        // all goes straight to the fee request. A non-zero status with errors shows the first
        // error's Message, otherwise the StatusMessage.
        if (DataUtils.ccFeeQnsResult != null) {

            if (DataUtils.ccFeeQnsResult.StatusCode == 0) {

                if (lsDiscount != 2 && (DataUtils.ccFeeQnsResult.TaxQuestions != null && DataUtils.ccFeeQnsResult.TaxQuestions.size() > 0)) {

                    // Saves the screen's values to the analysis before this fragment is replaced.
                    persistDefaults();
                    toCCFeeCustomQuestions();
                } else {

                    getCCFeeProductResponse(td);
                }
            } else if (DataUtils.ccFeeQnsResult.Errors != null && DataUtils.ccFeeQnsResult.Errors.size() > 0) {

                DataUtils.dismissLoading();
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.Errors.get(0).Message, 0, Color.parseColor("#ffffff"), R.color.red);
            } else if (DataUtils.ccFeeQnsResult.StatusMessage != null && DataUtils.ccFeeQnsResult.StatusMessage.length() > 0) {

                DataUtils.dismissLoading();
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.StatusMessage, 0, Color.parseColor("#ffffff"), R.color.red);
            } else {

                getCCFeeProductResponse(td);
            }
        } else {

            getCCFeeProductResponse(td);
        }
    }

    /**
     * Validates state and zip as getCCFeeData does but without dismissing the loading indicator,
     * re-syncs a changed zip, then asks DataUtils for the townships of lsAbbrState and lsCounty.
     * Returns true and shows the names when some come back; an empty result clears townshipList
     * and a missing result keeps it, both with a toast and false.
     */
    protected boolean getTownshipsData() {

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null)
            return false;
        Loan td = (is2nd ? loanProduct.secondTd : loanProduct.firstTd);

        if (lsState == null || lsState.length() == 0) {

            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", 0, Color.parseColor("#ffffff"), R.color.red);
            return false;
        }
        if (zipCode == null || zipCode.getText() == null || zipCode.getText().length() == 0) {

            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.", 0, Color.parseColor("#ffffff"), R.color.red);
            return false;
        }
        if (!zipCode.getText().toString().equals("" + lsZipCode)) {

            lsZipCode = zipCode.getText().toString();
            ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
            if (cf != null) {

                lsCountyFIPS = cf.CountyFIPS;
                lsCounty = cf.CountyName;
                int pos = getCountyPos(cf.CountyName.replace("County", "").trim());
                if (pos != -1) {
                    countySpinner.setSelection(pos);
                }
            }
        }

        // The result arrives through DataUtils.lsTownshipsResult, read right after the call.
        DataUtils.getInstance().getTownships(getActivity(), DataUtils.mUserInfo.userSetting.feeProviderId, lsAbbrState, lsCounty, "");
        if (DataUtils.lsTownshipsResult != null) {

            if (DataUtils.lsTownshipsResult.TownshipNames != null && DataUtils.lsTownshipsResult.TownshipNames.length > 0) {

                townshipList = DataUtils.lsTownshipsResult.TownshipNames;
                setTownshipsAdapter();
                return true;
            } else {

                townshipList = null;
                EdgeUtils.DisplayGenericToast(getActivity(), "Unable to fetch Townships data from LodeStar", 0, Color.parseColor("#ffffff"), R.color.red);
                return false;
            }
        } else {

            EdgeUtils.DisplayGenericToast(getActivity(), "Unable to fetch Townships data from LodeStar", 0, Color.parseColor("#ffffff"), R.color.red);
            return false;
        }
    }

    /**
     * Same checks and zip re-sync as getTownshipsData, then asks DataUtils for the title agents of
     * lsAbbrState and lsCounty, passing the refi flag as 1 or 0. A non-empty list replaces agents
     * and titleAgentList; an empty list changes nothing and shows no toast, and a missing result
     * shows a toast. Returns false only from the product, state and zip checks.
     */
    protected boolean getAgentsData() {

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null)
            return false;
        Loan td = (is2nd ? loanProduct.secondTd : loanProduct.firstTd);

        if (lsState == null || lsState.length() == 0) {

            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", 0, Color.parseColor("#ffffff"), R.color.red);
            return false;
        }
        if (zipCode == null || zipCode.getText() == null || zipCode.getText().length() == 0) {

            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.", 0, Color.parseColor("#ffffff"), R.color.red);
            return false;
        }
        if (!zipCode.getText().toString().equals("" + lsZipCode)) {

            lsZipCode = zipCode.getText().toString();
            ArrayOfCounty cf = DataUtils.getCountyInfoByZipCode(lsZipCode);
            if (cf != null) {

                lsCountyFIPS = cf.CountyFIPS;
                lsCounty = cf.CountyName;
                int pos = getCountyPos(cf.CountyName.replace("County", "").trim());
                if (pos != -1) {
                    countySpinner.setSelection(pos);
                }
            }
        }
        int refiOn = (lsRefiOption ? 1 : 0);
        DataUtils.getInstance().getAgents(DataUtils.mUserInfo.userSetting.feeProviderId, DataUtils.mUserInfo.userSetting.feeProviderType, lsAbbrState, lsCounty, refiOn, "");
        if (DataUtils.lsAgentsResult != null) {

            if (DataUtils.lsAgentsResult.AgentList != null && DataUtils.lsAgentsResult.AgentList.size() > 0) {

                // agents and titleAgentList are built together so a spinner position indexes both.
                agents = DataUtils.lsAgentsResult.AgentList.toArray(new ArrayOfAgent[0]);
                String[] nameArr = new String[agents.length];
                for (int j = 0; j < agents.length; j++) {

                    nameArr[j] = agents[j].AgentName;
                }
                titleAgentList = nameArr;
                setAgentsAdapter();
                return true;
            }
        } else {

            EdgeUtils.DisplayGenericToast(getActivity(), "Unable to fetch Agents list from LodeStar", 0, Color.parseColor("#ffffff"), R.color.red);
        }
        return true;
    }

    /**
     * Packs the screen's values into a Bundle for CCFeeCustomQuestionsFragment and swaps it into
     * product_container. Agent ids go in only when the last agent lookup returned agents, taken
     * from agents at lsTitleAgent; the township goes in only when lsTownship lies inside
     * townshipList. The loading indicator is dismissed just before the swap.
     */
    private void toCCFeeCustomQuestions() {

        Bundle extras = new Bundle();
        extras.putString("ccPropertyStreet", lsPropertyStreet);
        extras.putInt("ccAnalysisId", lsAnalysisId);
        extras.putString("ccCity", lsCity);
        extras.putString("ccCountyFIPS", lsCountyFIPS);
        extras.putInt("ccFeeProviderType", lsFeeProviderType);
        extras.putBoolean("ccConstructionOption", lsConstructionOption);
        extras.putBoolean("ccHELOCOption", lsHELOCOption);
        extras.putBoolean("ccJumboLoanOption", lsJumboLoanOption);
        extras.putBoolean("ccPlannedUnitOption", lsPlannedUnitOption);
        extras.putBoolean("ccRefiOption", lsRefiOption);
        extras.putBoolean("ccIsRefinanceCashOut", lsIsRefinanceCashOut);
        extras.putBoolean("ccIsRefinanceStreamline", lsIsRefinanceStreamline);
        extras.putString("ccLotSize", lsLotSize);
        extras.putBoolean("ccNewSubordinateFinancing", lsNewSubordinateFinancing);
        extras.putInt("numberOfExistingLiens", numberOfExistingLiens);
        extras.putInt("numberOfSubordination", numberOfSubordination);
        extras.putInt("ccOrganizationId", lsOrganizationId);
        // A -1 position is sent as 0 here and in the fee request.
        extras.putInt("ccPropertyType", (lsPropertyTypeSpinnerPos == -1 ? 0 : lsPropertyTypeSpinnerPos));
        extras.putDouble("ccRehabilitationCost", lsRehabilitationCost);
        extras.putInt("ccResidenceType", lsResidenceType);
        extras.putString("ccAbbrState", lsAbbrState);
        extras.putString("ccState", lsState);
        extras.putDouble("ccSubordinateFinancingAmount", lsSubordinateFinancingAmount);
        extras.putInt("ccTrustDeed", lsTrustDeed);
        extras.putString("ccUserId", String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId));
        // Bundle keys are matched as exact strings, so this spelling is the one any reader of the
        // bundle must use.
        extras.putInt("ccWaterQualityInspectio", (lsWaterQualityInspectionSpinnerPos != -1 ? lsWaterQualityInspectionSpinnerPos : 0));
        extras.putString("ccZipCode", lsZipCode);
        extras.putString("ccCountyName", lsCounty);
        extras.putInt("productType", 1);
        if (DataUtils.lsAgentsResult != null && DataUtils.lsAgentsResult.AgentList != null && DataUtils.lsAgentsResult.AgentList.size() > 0) {

            extras.putInt("agentClientId", agents[lsTitleAgent].AgentClientId);
            extras.putInt("agentOfficeId", agents[lsTitleAgent].AgentOfficeId);
        }
        if (DataUtils.lsAgentsResult != null) {

            extras.putString("transactionId", DataUtils.lsAgentsResult.TransactionId);
        }
        if (townshipList != null && townshipList.length > lsTownship) {

            extras.putString("township", townshipList[lsTownship]);
        }
        extras.putInt("discountType", lsDiscount);
        DataUtils.dismissLoading();
        CCFeeCustomQuestionsFragment fragment = new CCFeeCustomQuestionsFragment();
        fragment.setArguments(extras);
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.product_container, fragment).commit();
    }

    /**
     * Chooses the report loan product that supplies the LTV values, fills a GetFeesRequest from
     * the ls* fields and the loan, sends it through DataUtils.GetCCFeeProducts and routes the
     * result to the product dialog or an error toast.
     */
    private void getCCFeeProductResponse(Loan td) {

        GetFeesRequest gfr = new GetFeesRequest();
        List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = null;
        com.mirevio.edge.webservices.report.LoanProduct reportProduct = null;
        if (DataUtils.tempReport != null) {

            loanProducts = DataUtils.tempReport.edgeReport.LoanProducts;
        }
        // When the report holds more loan products than the analysis, positions shift by one.
        // Example: 3 report products, 2 in the analysis and mProductIndex 1 give position 2. A
        // report with exactly one product always uses it; a position past the end leaves
        // reportProduct null, which stops the request below.
        int loanProductCnt = (loanProducts != null ? loanProducts.size() : 0);
        int loanProductDifference = loanProductCnt - editor.getLoanProductSizeFromAnalysis();
        int productIndex = (loanProductDifference > 0 ? (1) : 0);

        if (loanProducts != null && loanProductCnt > 0) {

            int productIndexPos = (DataUtils.mProductIndex + productIndex);

            if (loanProductCnt == 1) {

                reportProduct = loanProducts.get(0);

            } else if (productIndexPos < loanProductCnt) {

                reportProduct = loanProducts.get(productIndexPos);
            }
        }
        // SessionId reuses the agent lookup's TransactionId, and the agent ids come from agents at
        // lsTitleAgent.
        if (DataUtils.lsAgentsResult != null && DataUtils.lsAgentsResult.AgentList != null && DataUtils.lsAgentsResult.AgentList.size() > 0) {

            gfr.SessionId = DataUtils.lsAgentsResult.TransactionId;
            gfr.AgentClientId = agents[lsTitleAgent].AgentClientId;
            gfr.AgentOfficeId = agents[lsTitleAgent].AgentOfficeId;
        }
        // The township is sent only when townshipList contains index lsTownship.
        if (townshipList != null && townshipList.length > lsTownship) {
            gfr.TownshipName = townshipList[lsTownship];
        }
        gfr.DiscountType = lsDiscount;
        gfr.CountyName = lsCounty;
        gfr.Address = lsPropertyStreet;
        gfr.AnalysisId = lsAnalysisId;
        gfr.City = lsCity;
        gfr.CountyFIPS = lsCountyFIPS;
        gfr.FeeProviderType = lsFeeProviderType;
        gfr.IsConstruction = lsConstructionOption;
        gfr.IsHELOC = lsHELOCOption;
        gfr.IsJumboLoan = lsJumboLoanOption;
        gfr.IsPlannedUnitDevelopment = lsPlannedUnitOption;
        gfr.IsRefi = lsRefiOption;
        gfr.IsRefinanceCashOut = lsIsRefinanceCashOut;
        gfr.IsRefinanceStreamline = lsIsRefinanceStreamline;
        gfr.LoanAmount = td.loanAmount;
        gfr.LoanType = td.loanType;
        // The lot size string is parsed by EdgeUtils.convertStringToDouble and truncated, so
        // "2400" becomes 2400.
        gfr.LotSizeSquareFeet = (int) EdgeUtils.convertStringToDouble(lsLotSize);

        gfr.NewSubordinateFinancing = lsNewSubordinateFinancing;
        gfr.NumberOfExistingLiens = numberOfExistingLiens;
        gfr.NumberOfSubordination = numberOfSubordination;
        gfr.OrganizationId = lsOrganizationId;
        gfr.PropertyType = (lsPropertyTypeSpinnerPos == -1 ? 0 : lsPropertyTypeSpinnerPos);
        gfr.PropertyValue = td.purchasePriceOrPropertyValue;
        gfr.PurchasePrice = td.purchasePriceOrPropertyValue;
        gfr.RehabilitationCost = lsRehabilitationCost;
        gfr.ResidenceType = lsResidenceType;
        gfr.State = lsAbbrState.toUpperCase().trim();
        gfr.SubordinateFinancingAmount = lsSubordinateFinancingAmount;
        // Tax questions are attached only when the discount is not Reissue and a tax-question
        // result exists.
        if (lsDiscount != 2 && (DataUtils.ccFeeQnsResult != null &&
                DataUtils.ccFeeQnsResult.TaxQuestions != null)) {
            gfr.TaxQuestions = DataUtils.ccFeeQnsResult.TaxQuestions;
        } else {

            gfr.TaxQuestions = null;
        }
        gfr.TrustDeed = lsTrustDeed;
        gfr.UpfrontPremiumType = td.upfrontPremiumType;
        gfr.BorrowerCount = numberOfBorrowers;
        gfr.UserId = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId);
        gfr.WaterQualityScanType = (lsWaterQualityInspectionSpinnerPos == -1 ? 0 : lsWaterQualityInspectionSpinnerPos);
        gfr.ZipCode = lsZipCode;
        gfr.Term = td.term;
        gfr.InterestRate = td.interestRate;

        // All fields are set before this check, but nothing is sent when no report product was
        // found.
        if (reportProduct == null) {

            DataUtils.dismissLoading();
            EdgeUtils.DisplayGenericToast(getActivity(), "Unable to read the loan products of this analysis.", 0, Color.parseColor("#ffffff"), R.color.red);
            return;
        }
        // Percentages are cleaned with EdgeUtils.removeNonDoubles, divided by 100 and rounded to 3
        // places: a cleaned "80.5" gives 0.805. CLTV comes from Ltv, LTV from Ltv1 or Ltv2 by
        // is2nd.
        String ltvPercentStr = is2nd ? reportProduct.Ltv2 : reportProduct.Ltv1;
        ltvPercentStr = EdgeUtils.removeNonDoubles(ltvPercentStr);
        double cltvDbl = EdgeUtils.roundAvoid((Double.valueOf(EdgeUtils.removeNonDoubles(reportProduct.Ltv)) / 100.0), 3);
        double ltvDbl = EdgeUtils.roundAvoid((Double.valueOf(ltvPercentStr) / 100.0), 3);

        gfr.CLTV = cltvDbl;
        gfr.LTV = ltvDbl;

        // Cleared so a null after the call means no response rather than an earlier one.
        DataUtils.ccFeeProducts = null;
        DataUtils.GetCCFeeProducts(gfr);
        // Status 0 opens the product dialog; a null result, an error list or a status message
        // shows a toast instead. A non-zero status with none of these details still opens the
        // dialog.
        if (DataUtils.ccFeeProducts != null && DataUtils.ccFeeProducts.StatusCode == 0) {

            // this opens dialog showing search id for confirmation
            toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
        } else if (DataUtils.ccFeeProducts == null) {

            DataUtils.dismissLoading();
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products", 0, Color.parseColor("#ffffff"), R.color.red);
        } else if (DataUtils.ccFeeProducts.Errors != null && DataUtils.ccFeeProducts.Errors.size() > 0) {

            DataUtils.dismissLoading();
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.Errors.get(0).Message, 0, Color.parseColor("#ffffff"), R.color.red);
        } else if (DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0) {
            DataUtils.dismissLoading();
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.StatusMessage, 0, Color.parseColor("#ffffff"), R.color.red);
        } else {

            toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);

        }
    }

    /**
     * Shows the fee items from EdgeUtils.getFormattedLSFeeItem under a title holding the search
     * id; tapping an item does nothing. BACK closes the progress dialog and this dialog; IMPORT
     * copies the fees through getCCFeeDataDetails; CANCEL closes both dialogs and opens the
     * closing cost details without importing. IMPORT is the negative button and CANCEL the
     * positive one, so their behaviour follows the labels, not the Android button roles.
     */
    private void toCCFeeProductSelection(String searchId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.lsfee_logo_layout, null);
        builder.setCustomTitle(view);
        TextView searchIdView = (TextView) view.findViewById(R.id.searchId);

        searchIdView.setText(Html.fromHtml(
                "<span style=\"font-family:arial;\"><span style=\"color: #16a5cf;\"><span style=\"font-size:1%;\"><b>Search ID: " + searchId));

        final CharSequence[] ccProducts = EdgeUtils.getFormattedLSFeeItem();

        builder.setItems(ccProducts, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // here we could put code to display the loan fee details if wanted
            }

        });
        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                DataUtils.getInstance();
                if (DataUtils.progressDialog != null) {

                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }


                dialog.dismiss();
            }
        });
        builder.setNegativeButton("IMPORT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                DataUtils.dismissLoading();
                getCCFeeDataDetails();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                DataUtils.getInstance();
                if (DataUtils.progressDialog != null) {

                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }


                dialog.dismiss();

                // Same template arguments as the import path: -1 for the loan product and fee
                // templates and 1 for the CC fee template.
                ClosingCostDetailsFragment frag = new ClosingCostDetailsFragment();
                Bundle fArgs = new Bundle();
                fArgs.putInt("LoanProductTemplateId", -1);
                fArgs.putInt("FeeTemplateId", -1);
                fArgs.putInt("CCFeeTemplateId", 1);
                frag.setArguments(fArgs);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.product_container, frag).commit();

            }
        });
        AlertDialog alert = builder.create();

        alert.show();
        // Both callers reach this with DataUtils.ccFeeProducts set, so LoanFees can be read; gray
        // 2-pixel dividers are added only when there are fee items, after the dialog's list view
        // exists.
        if(DataUtils.ccFeeProducts.LoanFees != null && DataUtils.ccFeeProducts.LoanFees.size() > 0){

            alert.getListView().setDivider(new ColorDrawable(Color.GRAY));
            alert.getListView().setDividerHeight(2);
        }
        alert.show();
    }

    /**
     * Copies the fetched fee items into the current loan product through
     * ClientUtil.copyCCFeeToLoan, records the user's fee provider type on the analysis, saves the
     * screen's values and opens the closing cost details. With no fee items it only shows a toast
     * and saves nothing.
     */
    protected void getCCFeeDataDetails() {

        List<MCLoanFeeItem> loanFeeItems = DataUtils.ccFeeProducts.LoanFees;
        if ((loanFeeItems != null && loanFeeItems.size() > 0)) {

            ClientUtil.copyCCFeeToLoan(editor.getCurrentLoanProduct(), loanFeeItems);
            Contact contact = editor.getContact();
            if (contact.analysis != null) {

                contact.analysis.FeeProviderType = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderType);
            }
            // persist zip code and state in case not already set in a default analysis.
            if (contact.analysis != null &&
                    contact.analysis.property != null &&
                    contact.analysis.property.address != null) {

                // Fills State and Zip only when both are null or both are blank; one null and one
                // blank, or either one set, leaves them. persistDefaults runs afterwards and
                // writes State and Zip again from lsAbbrState and lsZipCode, so those are the
                // values that remain.
                if (
                        (contact.analysis.property.address.State == null &&
                                contact.analysis.property.address.Zip == null) ||
                                (contact.analysis.property.address.State != null &&
                                        contact.analysis.property.address.Zip != null &&
                                        contact.analysis.property.address.State.trim().length() <= 0 &&
                                        contact.analysis.property.address.Zip.trim().length() <= 0)) {

                    contact.analysis.property.address.State = lsState;
                    contact.analysis.property.address.Zip = lsZipCode;

                }
            }

            persistDefaults();
            ClosingCostDetailsFragment frag = new ClosingCostDetailsFragment();
            Bundle fArgs = new Bundle();
            fArgs.putInt("LoanProductTemplateId", -1);
            fArgs.putInt("FeeTemplateId", -1);
            fArgs.putInt("CCFeeTemplateId", 1);
            frag.setArguments(fArgs);
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.product_container, frag).commit();

        } else {

            EdgeUtils.DisplayGenericToast(getActivity(), "There are no LodeStar products", 0, Color.parseColor("#ffffff"), R.color.red);
        }
    }

}
