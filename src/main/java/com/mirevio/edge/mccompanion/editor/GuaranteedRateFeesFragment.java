/*
 * Collects property, loan-option and borrower details for a closing-cost fee quote, asks a fee
 * service for tax questions and fee products, and hands off to the next screen. onCreateView seeds
 * the gr-prefixed fields from the saved analysis and starts a report load. It then fills the
 * state, county and city spinners from DataUtils lookups and wires listeners that copy each
 * widget's value into those fields. The fields are the shared state that getCCFeeData,
 * toCCFeeCustomQuestions and getCCFeeProductResponse read, next to a few widgets read directly.
 * Next runs getCCFeeData on the UI thread, which opens CCFeeCustomQuestionsFragment when tax
 * questions come back, or else sends a GetFeesRequest and lists the returned fees in a dialog
 * whose IMPORT button copies them into the current loan product. The report delivered to
 * handleReport must be in DataUtils.tempReport before a fee request, because
 * getCCFeeProductResponse takes LTV and amount figures from it.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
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
 * Implements ReportLoadTask.ReportReceiver so the report started in loadReportAdmin comes back
 * through handleReport.
 */
public class GuaranteedRateFeesFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver{
    private boolean isDirty = false;
    /**
     * Picks the trust deed that feeds every request: false uses loanProduct.firstTd and true uses
     * secondTd. isRefiLoan, getCCFeeData and the LTV choice in getCCFeeProductResponse all follow
     * it.
     */
    private boolean is2nd = false;
    String grCity = null;
    String grDevType = null;

    String grTranType = null;
    String grState = null;
    String grAbbrState = null;
    String grPropertyStreet = null;
    String grZipCode = null;
    String grExistingLiens = null;
    String grSubLiens = null;
    String grPropertyTypeSpinner = null;
    String grWaterQualityInspectionSpinner = null;
    /**
     * Lot size in square feet, kept as text. getCCFeeData replaces it by state before either
     * request, and getCCFeeProductResponse turns it into an int.
     */
    String grLotSize = "2400";

    /**
     * Index into stateList and stateAbbrList. -1 means no match, and every reader maps -1 to index
     * 0, the first state.
     */
    int grStatePos = -1;



    boolean grSubFinancing = false;

    boolean grConstructionOption = false;
    boolean grHELOCOption = false;

    boolean grRefiOption = false;
    boolean grJumboLoanOption = false;
    boolean grPlannedUnitOption = false;
    boolean grCTPOption = false;
    boolean grIsRefinanceCashOut = false;
    boolean grIsRefinanceStreamline = false;
    boolean grNewSubordinateFinancing = false;

    /**
     * Starts at 0 and onCreateView adds one for each current first and second mortgage. A
     * non-empty edit of the existing-liens field then replaces it, and it is sent as
     * NumberOfExistingLiens.
     */
    int numberOfExistingLiens = 0;
    int numberOfSubordination = 0;

    /**
     * Position in countySelections. The county adapters reset it to 0 when it is past the end of a
     * new, shorter list, and they read -1 as 0.
     */
    int grCountyPos = -1;
    int grOccupancy = 0;
    int grTownship = 0;
    /**
     * Holds the discount spinner position, which is also the discount code: 0 None, 1 Refinance, 2
     * Reissue. The value 2 skips the tax-question request and sends no TaxQuestions.
     */
    int grDiscount = 0;
    int grTitleAgent = 0;

    /**
     * The position fields below use -1 for nothing chosen, and most readers map it to 0 before
     * using it as an index or sending it.
     */
    int  grOccupancyPos  = -1;
    int  grPropertyTypeSpinnerPos = -1;
    int  grWaterQualityInspectionSpinnerPos = -1;
    int  grDiscountPos = -1;
    int  grTitleAgentPos = -1;




    private EditText propertyStreet, zipCode, lotSize, existingLiens, subLiens;
    private CheckBox refiOption , subFinancing, plannedUnitOption, jumboLoanOption, refiCashout, refiStreamline, CTPOption;
    private EditText county, occupancy, borrowers;
    Button btnNext, btnCancel;

    /**
     * Fee provider type, sent unchanged in the tax-question call and in GetFeesRequest, and passed
     * on as ccFeeProviderType.
     */
    int grFeeProviderType = 4;
    int grResidenceType = 0;


    int grPropertyType = 0;
    int grTrustDeed = 0 ;
    int grOrganizationId = 0;
    String grCounty = null;
    String grCountyFIPS = null;

    Spinner stateSpinner = null;
    Spinner occupancySpinner = null;
    Spinner propertyTypeSpinner = null;
    Spinner waterQualityInspectionSpinner = null;
    Spinner townshipSpinner = null;
    Spinner discountSpinner = null;
    Spinner titleAgentSpinner = null;

    int grCityPos = -1;
    /**
     * City names for the current state and county, rebuilt by setCityAdapter. grCityPos indexes
     * into it.
     */
    String [] cityList = null;
    Spinner citySpinner = null;


    double grRehabilitationCost = 0.00;
        double grSubordinateFinancingAmount = 0.00;


    View refiCashoutLayoutDivider = null;
    View refiStreamlineLayoutDivider = null;
    View existingLiensLayoutDivider = null;
    View lotLandStatusLayoutDivider = null;


    /**
     * Parallel arrays: index i of countySelections and index i of countyFIPSSelections describe
     * the same county, so one spinner position picks both.
     */
    String [] countySelections = null;
    String [] countyFIPSSelections = null;
    Spinner countySpinner = null;
    /**
     * Parallel to stateList. Both are built in the same loop over DataUtils.states, which skips a
     * null entry in both at once, so index i names the same state in each.
     */
    String [] stateList = null;
    String [] stateAbbrList = null;

    String [] citySelections = null;

    CCFeeCustomQuestionsFragment ccFeeCustomQuestionsFragment = null;

    /**
     * The chosen position in this list is sent as WaterQualityScanType and as
     * ccWaterQualityInspectio, so the order of the entries sets the codes sent.
     */
    String [] waterQualityInspectionList = {
            "Standard",
            "Comprehension",
            "Health",
            "Health and Pesticide",
            "Comp. and Pesticide",
            "Environmental"

    };

    /**
     * Empty until onCreateView fills it from DataUtils.propertyTypes. The chosen position is sent
     * as the property type code.
     */
    String [] propertyTypeList = {};

    /**
     * Occupancy spinner entries. The chosen position is stored in grOccupancy.
     */
    String [] occupancyList = {
            "Primary Residence",
            "Secondary Residence",
            "Investment"
    };

    String [] discountList = {
            "None",
            "Refinance",
            "Reissue"

    };

    private static final String LOG_TAG = "GuaranteedRateFees";
    int checkedProductItem = 0;
    int selectedProductId  = 0;
    int selectedLoanType   = 0;

    boolean isFirstTDRefi = false;
    LinearLayout llRefiCashout =null;
    LinearLayout llRefiStreamLine =null;
    LinearLayout llDiscount =null;
    LinearLayout llExistingLiens =null;
    ArrayList<String> stateArray = null;

    ArrayList<String> stateAbbrArray = null;

    /**
     * Read from the logged-in user's settings when the fragment object is built, so
     * DataUtils.mUserInfo must be set by then. A FeeProviderId argument replaces it in
     * onCreateView, and it is sent as UserId and ccUserId.
     */
    String feeProvideId = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId);


/**
 * Report parsed in handleReport. onCreateView starts a new load only while this is null, so a
 * fragment object that gets its view built again does not reload.
 */
public Report tempReport = null;
    View rootView = null;
    /**
     * Analysis id taken from the editor in onCreateView, and sent as AnalysisId and ccAnalysisId.
     */
    int grAnalysisId = 0;
    /**
     * The running report load. handleReport ignores a result that arrives when this is null or
     * cancelled.
     */
    ReportLoadTask currentReportTask = null;
    /**
     * Starts at 1. It is replaced by the saved borrowerCount, set to 2 when the co-borrower has a
     * name, and can be overwritten from the borrowers field.
     */
    int numberOfBorrowers = 1;
    /**
     * Builds the view and all bindings, and the order matters. usePersistedDefaults fills the gr
     * fields before setupUI binds widgets, the state lists load before getStateNameIndex runs, and
     * the state's counties are fetched before setCountyAdapter. With no analysis the bare layout
     * is returned. With no client analysis the widgets are never bound or wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.fragment_guaranteed_rate_fees, container, false);
        init();
        // Hands the shared product index to the editor before any loan product is read from it
        // below.
        editor.setProductIndex(DataUtils.mProductIndex);
        Contact contact   = editor.getContact();
        Analysis analysis = editor.getAnalysis();
        if (analysis == null){
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }
        grAnalysisId = analysis.analysisId;


        // Seeds street, city, zip, state, property type and borrower count from the saved
        // analysis, so the widgets below start with the stored values.
        usePersistedDefaults(analysis);

        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        // The refinance checkbox defaults to the isRefi flag of the active trust deed.
        grRefiOption = isRefiLoan();
        Bundle args = getArguments();
        // A FeeProviderId argument wins over the user setting. When the key is absent, getString
        // falls back to that same user-setting value.
        if ( args != null )
            this.feeProvideId =  args.getString("FeeProviderId",String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderId));



        // The report supplies LTV and loan amount to getCCFeeProductResponse. It loads in the
        // background and arrives in handleReport.
        if (tempReport == null) {
            loadReportAdmin(editor.getContact().analysis.analysisId, 0);
        }

        if(clientAnalysis != null) {

            setupUI();
            // Each current mortgage adds one to the existing-lien count, so the field shows 0, 1
            // or 2 by default.
            if (editor.hasCurrentMortgage() ){
                numberOfExistingLiens++;
            }


            if (editor.hasCurrent2ndMortgage() ) {
                numberOfExistingLiens++;
            }

            // The organization id stays 0 when user info or its user is missing.
            if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null){
                grOrganizationId = DataUtils.mUserInfo.user.OrganizationId;
            }

            // Property types are fetched only when the shared list is empty. The display strings
            // are then rebuilt, and entries with no description are skipped, so spinner positions
            // follow the filtered list.
            if (DataUtils.propertyTypes == null || DataUtils.propertyTypes.size() == 0)
                DataUtils.getPropertyTypes();
            if (DataUtils.propertyTypes != null && DataUtils.propertyTypes.size() > 0) {
                DataUtils.gPropertyTypeArray = new ArrayList<String>();
                DataUtils.gPropertyTypeArray = new ArrayList<String>();
                ListIterator<PropertyType> Iter = DataUtils.propertyTypes.listIterator();

                while (Iter.hasNext()) {
                    PropertyType prop = Iter.next();
                    if (prop != null && prop.PropertyTypeDescription != null) {
                        DataUtils.gPropertyTypeArray.add(prop.PropertyTypeDescription.trim());
                    }
                }
                propertyTypeList = DataUtils.gPropertyTypeArray.toArray(new String[0]);
            }

            stateArray = new ArrayList<String>();
            stateAbbrArray = new ArrayList<String>();

            // States are fetched only when the shared list is empty. The name and abbreviation
            // lists are rebuilt together so their indexes stay aligned.
            if (DataUtils.states == null || DataUtils.states.size() == 0)
                DataUtils.getStates();

            if (DataUtils.states != null && DataUtils.states.size() > 0) {
                DataUtils.gStateArray = new ArrayList<String>();
                DataUtils.gStateAbbrArray = new ArrayList<String>();
                ListIterator<AddressState> Iter = DataUtils.states.listIterator();

                while (Iter.hasNext()) {
                    AddressState state = Iter.next();
                    if (state != null && state.name != null){
                        DataUtils.gStateArray.add(state.name.trim());
                        DataUtils.gStateAbbrArray.add(state.abbr.trim());
                    }
                }
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
            }


            if (this.stateList != null && this.stateList.length > 0) {
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
                        getActivity(), R.layout.spinner_item, stateList);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateSpinner.setAdapter(stateAdapter);
                // Finds the saved abbreviation in the shared list, ignoring case. With no match,
                // position 0 is shown and grState and grAbbrState reset to the first state.
                this.grStatePos = getStateNameIndex(this.grAbbrState);

                this.stateSpinner.setSelection((this.grStatePos == -1 ? 0 : this.grStatePos));
                this.grState = stateList[(this.grStatePos == -1 ? 0 : this.grStatePos)];
                this.grAbbrState =  stateAbbrList[(this.grStatePos == -1 ? 0 : this.grStatePos)].toUpperCase().trim();


                    // Fetches the counties of the chosen state into DataUtils.countyList, which
                    // the no-zip branch of setCountyAdapter reads.
                    DataUtils.getCountyListByState(this.grAbbrState);
            }
            // With a saved zip this builds a one-county list from the zip lookup, and without one
            // it lists the state's counties. Either way the city spinner is refilled afterwards.
            setCountyAdapter();

            // The saved street and zip are applied again here. A zip the lookup cannot resolve
            // shows a toast and is cleared, so the user has to enter another.
            if(contact.analysis != null && contact.analysis.property != null && contact.analysis.property.address != null ){
                propertyStreet.setText(contact.analysis.property.address.StreetAddress);
                if (contact.analysis.property.address.Zip != null && contact.analysis.property.address.Zip.trim().length() > 0) {
                    this.grZipCode = contact.analysis.property.address.Zip.trim();

                    zipCode.setText(this.grZipCode );
                    ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(this.grZipCode);
                    if(zipCounty != null)
                    {
                        this.grCountyFIPS = zipCounty.CountyFIPS;
                        this.grCounty = zipCounty.CountyName;
                        // The zip's state code drives the state spinner, so a zip from another
                        // state switches the selected state.
                        this.setStateAdapter(zipCounty.StateCode);
                        this.setCountyAdapter(zipCounty);

                        // The county list was just set to this one county, so pos is 0 unless
                        // trimming changes the name.
                        int pos = this.getCountyPos(zipCounty.CountyName.trim());
                        if (pos != -1) {
                            this.countySpinner.setSelection(pos);
                        }
                    }
                    else{
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        this.grZipCode = "";
                        zipCode.setText(this.grZipCode);
                    }
                }

            }

            if (this.grPropertyStreet != null && this.grPropertyStreet.isEmpty() == false)
                propertyStreet.setText(this.grPropertyStreet);

            // Focus listeners fire on both gaining and losing focus. Each one copies the field
            // into its gr field only when the text differs from the stored value.
            propertyStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (propertyStreet.getText().toString().equals("" + grPropertyStreet) == false){                            //do an update only if the user entered data is different
                        grPropertyStreet = propertyStreet.getText().toString();
                    }
                }
            });
            if (this.grZipCode != null && this.grZipCode.isEmpty() == false)
                zipCode.setText(this.grZipCode);

            // A changed, non-empty zip is looked up at once. A hit sets the state, county list and
            // city list from it, and a miss shows a toast and empties the field. For example, a
            // new zip from another state moves the state spinner there and leaves a one-county
            // list.
            zipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(zipCode != null && zipCode.getText() != null && zipCode.getText().toString().isEmpty() == false) {
                        if (zipCode.getText().toString().equals("" + grZipCode) == false)                            //do an update only if the user entered data is different
                        {
                            grZipCode = zipCode.getText().toString();
                            ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(grZipCode);
                            if (zipCounty != null) {
                                grCountyFIPS = zipCounty.CountyFIPS;
                                grCounty = zipCounty.CountyName;

                                setStateAdapter(zipCounty.StateCode);

                                setCountyAdapter(zipCounty);
                                int pos = getCountyPos(zipCounty.CountyName.trim());
                                if (pos != -1) {
                                    countySpinner.setSelection(pos);
                                }
                            } else {
                                EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);

                                grZipCode = "";
                                zipCode.setText(grZipCode);
                            }
                        }
                    }
                }
            });

            // Two borrowers when the co-borrower has any first or last name. Otherwise the count
            // read from the saved analysis stays.
            if ((editor.getCoBorrowerFirstName() != null && editor.getCoBorrowerFirstName().length() > 0) || (editor.getCoBorrowerLastName() != null && editor.getCoBorrowerLastName().length() > 0))
                numberOfBorrowers = 2;


            // The watcher is attached before setText, so it also sees the initial count.
            borrowers.addTextChangedListener(percentWatcher);

            borrowers.setText("" + numberOfBorrowers);
            borrowers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String borrowersText = borrowers.getText().toString();
                    if (borrowersText != null && borrowersText.length() > 0)                            //do an update only if the user entered data is different
                    {
                        if (borrowersText.equals("" + numberOfBorrowers) == false)
                            numberOfBorrowers = Integer.parseInt(borrowersText);
                    }
                }
            });

            lotSize.setText("" + grLotSize);
            lotSize.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (lotSize.getText().toString().equals("" + grLotSize))                            //do an update only if the user entered data is different
                        return;
                    else {
                        grLotSize = lotSize.getText().toString();
                    }
                }
            });


            // Shows the lien count worked out above. A non-empty edit that differs replaces it.
            existingLiens.setText("" + numberOfExistingLiens);
            existingLiens.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String liensText = existingLiens.getText().toString();
                    if (liensText != null && liensText.length() > 0)                            //do an update only if the user entered data is different
                    {
                        if (liensText.equals("" + numberOfExistingLiens) == false)
                            numberOfExistingLiens = Integer.parseInt(liensText);
                    }
                }
            });
            subLiens.setText("" + numberOfSubordination );
            subLiens.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String subLiensText = subLiens.getText().toString();
                    if (subLiensText != null && subLiensText.length() > 0)                            //do an update only if the user entered data is different
                    {
                        if (subLiensText.equals("" + numberOfSubordination) == false)
                            numberOfSubordination = Integer.parseInt(subLiensText);
                    }
                }
            });


            // The refinance rows start shown or hidden to match the loan, and follow the checkbox
            // after that.
            refiOption.setChecked(this.grRefiOption);
            disableRefiOptions(this.grRefiOption);
            refiOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grRefiOption = isChecked;
                    disableRefiOptions(grRefiOption);

                }
            });

            // Each option checkbox starts from its gr field and writes its state straight back on
            // every change. getCCFeeProductResponse sends those fields.
            refiCashout.setChecked(this.grIsRefinanceCashOut);
            refiCashout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grIsRefinanceCashOut = isChecked;
                }
            });

            refiStreamline.setChecked(this.grIsRefinanceStreamline);
            refiStreamline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grIsRefinanceStreamline = isChecked;
                }
            });

            subFinancing.setChecked(this.grSubFinancing);
            subFinancing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grSubFinancing = isChecked;
                }
            });

            jumboLoanOption.setChecked(this.grJumboLoanOption);
            jumboLoanOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grJumboLoanOption = isChecked;
                }
            });

            plannedUnitOption.setChecked(this.grPlannedUnitOption);
            plannedUnitOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grPlannedUnitOption = isChecked;
                }
            });

            CTPOption.setChecked(this.grCTPOption);
            CTPOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    grCTPOption = isChecked;
                }
            });


            // A state pick is handled two ways. With a zip entered, the zip wins: a changed zip is
            // looked up and resets state and county, and an unchanged zip is checked against the
            // picked state and cleared on mismatch. With no zip, the pick becomes grState and
            // grAbbrState and that state's counties are loaded.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if(zipCode != null && zipCode.getText() != null && zipCode.getText().toString().isEmpty() == false) {

                            if (zipCode.getText().toString().equals("" + grZipCode) == false)                            //do an update only if the user entered data is different
                            {
                                grZipCode = zipCode.getText().toString();
                                ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(grZipCode);
                                if (zipCounty != null) {
                                    grCountyFIPS = zipCounty.CountyFIPS;
                                    grCounty = zipCounty.CountyName;

                                    setStateAdapter(zipCounty.StateCode);

                                    setCountyAdapter(zipCounty);
                                    int countyPos = getCountyPos(zipCounty.CountyName.trim());
                                    if (countyPos != -1) {
                                        countySpinner.setSelection(countyPos);
                                    }

                                } else {
                                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);

                                    grZipCode = "";
                                    zipCode.setText(grZipCode);


                                }

                            }
                            else{
                                // Same zip, new state: when the state found for the zip differs
                                // from the picked name, the field is emptied and grZipCode set to
                                // null, so getCCFeeData will ask for a zip.
                                String selectedText = stateList[(position == -1 ? 0: position)];
                                if (selectedText.equals("" + grState) == false)                            //do an update only if the user entered data is different
                                {
                                    String tmpState = EdgeUtils.getStateFromZipCode(grZipCode);
                                    if (tmpState != null) {

                                        if ( tmpState.equals("" + selectedText) == false) {
                                            EdgeUtils.DisplayGenericToast(getActivity(), "Zip Code of " + grZipCode + " does not correspond to the state (" + selectedText + ") selected. Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);

                                            grZipCode = null;
                                            zipCode.setText("");

                                        }
                                    }
                                }
                            }
                        }
                    else {
                        // No zip: the pick is taken as is, and its counties are fetched to rebuild
                        // the county and city spinners.
                        grStatePos = position;
                        stateSpinner.setSelection( (grStatePos == -1 ? 0: grStatePos) );
                        grState = stateList[ (grStatePos == -1 ? 0: grStatePos) ];
                        grAbbrState = stateAbbrList[ (grStatePos == -1 ? 0: grStatePos) ].toUpperCase().trim();

                        DataUtils.getCountyListByState(grAbbrState);
                        setCountyAdapter();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // A county pick changes only the county name. grCountyFIPS keeps the value from the
            // last list build.
            countySpinner.setSelection((grCountyPos == -1 ? 0 : grCountyPos));

            countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    grCountyPos = position;

                    countySpinner.setSelection((grCountyPos == -1? 0: grCountyPos));
                    grCounty = countySelections[(grCountyPos == -1? 0: grCountyPos)]; //positions should be the same

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            citySpinner.setSelection((grCityPos == -1 ? 0 : grCityPos));

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    grCityPos = position;

                    citySpinner.setSelection((grCityPos == -1? 0: grCityPos));
                    grCity = cityList[(grCityPos == -1? 0: grCityPos)]; //positions should be the same

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // The property type position is stored both as the spinner position and as
            // grPropertyType. The tax-question call sends grPropertyType and the fee request sends
            // the position.
            ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, propertyTypeList);
            propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            propertyTypeSpinner.setAdapter(propertyTypeAdapter);
            propertyTypeSpinner.setSelection(grPropertyTypeSpinnerPos);
            propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    grPropertyTypeSpinnerPos = position;
                    propertyTypeSpinner.setSelection((grPropertyTypeSpinnerPos == -1 ? 0 : grPropertyTypeSpinnerPos));
                    grPropertyType = grPropertyTypeSpinnerPos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ArrayAdapter<String> waterQualityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, waterQualityInspectionList);
            waterQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            waterQualityInspectionSpinner.setAdapter(waterQualityAdapter);
            waterQualityInspectionSpinner.setSelection(grWaterQualityInspectionSpinnerPos);
            waterQualityInspectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    grWaterQualityInspectionSpinnerPos = position;
                    waterQualityInspectionSpinner.setSelection((grWaterQualityInspectionSpinnerPos == -1 ? 0 : grWaterQualityInspectionSpinnerPos));

                    grWaterQualityInspectionSpinner = waterQualityInspectionList[(grWaterQualityInspectionSpinnerPos == -1 ? 0 : grWaterQualityInspectionSpinnerPos)]; //positions should be the same
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            ArrayAdapter<String> occupancyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occupancyList);
            occupancyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            occupancySpinner.setAdapter(occupancyAdapter);
            occupancySpinner.setSelection((grOccupancyPos == -1 ? 0 : grOccupancyPos));
            occupancySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    grOccupancyPos = position;
                    occupancySpinner.setSelection((grOccupancyPos == -1 ? 0 : grOccupancyPos));
                    // grOccupancy equals the position: 0 primary, 1 secondary, 2 investment.
                    grOccupancy = (grOccupancyPos == -1 ? 0 : grOccupancyPos); //positions should be the same

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ArrayAdapter<String> discountAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, discountList);
            discountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The discount spinner shows None when no position is stored.
            discountSpinner.setAdapter(discountAdapter);
            discountSpinner.setSelection((grDiscountPos != -1 ? grDiscountPos : 0));
            discountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    grDiscountPos = position;
                    discountSpinner.setSelection((grDiscountPos == -1 ? 0 : grDiscountPos));
                    grDiscount = (grDiscountPos != -1 ? grDiscountPos : 0); //positions should be the same
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is registered in DataUtils.progressDialog so it can be
                    // dismissed once getCCFeeData is done. getCCFeeData is posted to the UI
                    // thread after a one-second sleep, and it is posted even when the sleep is
                    // interrupted.
                    Worker.doWork(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // Any earlier loading dialog is closed before this one is shown.
                                DataUtils.dismissLoading();
                                currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                                currentProgressDialog.setMessage("Requesting your Products");
                                currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                currentProgressDialog.setTitle("Please Wait while we connect with Guaranteed Rate...");
                                currentProgressDialog.setIndeterminate(false);
                                currentProgressDialog.setCanceledOnTouchOutside(true);
                                currentProgressDialog.show();
                                DataUtils.getInstance();
                                DataUtils.progressDialog = currentProgressDialog;
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // getCCFeeData reads widgets and shows toasts, dialogs and fragments,
                            // so it runs on the UI thread. dismissLoading runs after it returns,
                            // whichever branch it took.
                            editor.runOnUiThread(new Runnable() {
                                @Override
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
                public void onClick(View v)
                {
                    // Cancel goes back to the previous screen by popping the back stack at once.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();

                }
            });

        }
        return rootView;
    }

    /**
     * Copies the saved property fields into the gr fields, and null or empty values leave the
     * field defaults. analysis.property and its address must be non-null. A stored borrowerCount
     * of 0 becomes 1, so 0 gives 1 and 3 stays 3.
     */
    private void usePersistedDefaults(Analysis analysis)
    {
        grPropertyTypeSpinnerPos = analysis.property.propertyType;


        if (analysis.property.address.City != null && analysis.property.address.City.isEmpty()==false) {

            grCity = analysis.property.address.City.trim();

        }

        if (analysis.property.address.Zip != null && analysis.property.address.Zip.isEmpty()==false) {

            grZipCode = analysis.property.address.Zip.trim();

        }

        if (analysis.property.address.StreetAddress != null && analysis.property.address.StreetAddress.isEmpty()==false) {

            grPropertyStreet = analysis.property.address.StreetAddress.trim();

        }

        if (analysis.property.address.State != null && analysis.property.address.State.isEmpty()==false) {

            grAbbrState = analysis.property.address.State.trim();

        }
        numberOfBorrowers  = (analysis.borrowerCount == 0 ? 1 : analysis.borrowerCount) ;
    }

    /**
     * Writes the gr fields back into the editor's analysis, the reverse of usePersistedDefaults,
     * so a later visit starts from them. Null gr fields overwrite the stored values with null, and
     * a borrower count of 0 or less is saved as 1.
     */
    private void persistDefaults(){
        Analysis analysis = editor.getAnalysis();
        analysis.property.propertyType = grPropertyTypeSpinnerPos;
        analysis.property.address.City = this.grCity;
        analysis.property.address.Zip = this.grZipCode;
        analysis.property.address.StreetAddress = this.grPropertyStreet;
        analysis.property.address.State = this.grAbbrState;
        analysis.borrowerCount  = (numberOfBorrowers > 0 ? numberOfBorrowers : 1) ;

    }

    /**
     * Searches DataUtils.gStateAbbrArray ignoring case and returns the first matching index, or
     * -1. For example, "tx" matches a stored "TX". The index also fits the name list because both
     * lists are built together.
     */
    private int getStateNameIndex(String abbrv)
    {
        int retIndx = -1;
        String[] stateTemp = DataUtils.gStateAbbrArray.toArray(new String[0]);
        for(int cntr = 0; cntr < stateTemp.length;cntr++)
        {             if (stateTemp[cntr] != null && stateTemp[cntr].trim().equalsIgnoreCase(abbrv) ){
            retIndx = cntr;
            break;
        }
        }
        return retIndx;

    }
    /**
     * Binds every widget field from rootView. It must run before any listener, adapter or
     * disableRefiOptions call that uses these fields, and it fills the zip field from grZipCode.
     */
    private void setupUI(){

        propertyStreet		= (EditText)rootView.findViewById(R.id.property_street);
        zipCode		= (EditText)rootView.findViewById(R.id.property_zipCode);
        lotSize		= (EditText)rootView.findViewById(R.id.property_lotSize);
        existingLiens  = (EditText)rootView.findViewById(R.id.existing_liens);
        subLiens  = (EditText)rootView.findViewById(R.id.subordinate_liens);
        refiOption = (CheckBox) rootView.findViewById(R.id.refi_option);
        refiCashout = (CheckBox) rootView.findViewById(R.id.refi_cashout_option);
        refiStreamline = (CheckBox) rootView.findViewById(R.id.refi_streamline_option);
        subFinancing = (CheckBox)rootView.findViewById(R.id.sub_financing);

        plannedUnitOption  = (CheckBox) rootView.findViewById(R.id.planned_unit_option);
        CTPOption = (CheckBox) rootView.findViewById(R.id.construction_to_perm_option);
        jumboLoanOption  = (CheckBox) rootView.findViewById(R.id.jumbo_loan_option);

        stateSpinner = (Spinner) rootView.findViewById(R.id.spinner_state);
        countySpinner = (Spinner) rootView.findViewById(R.id.spinner_county);
        citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);
        occupancySpinner = (Spinner) rootView.findViewById(R.id.occupancyList);
        discountSpinner = (Spinner)rootView.findViewById(R.id.discountList);
        titleAgentSpinner = (Spinner)rootView.findViewById(R.id.titleAgentList);
        propertyTypeSpinner = (Spinner)rootView.findViewById(R.id.propertyTypeList);
        waterQualityInspectionSpinner = (Spinner)rootView.findViewById(R.id.waterQualityInspectionList);
        llRefiCashout = (LinearLayout)rootView.findViewById(R.id.layout_refi_cashout);
        llDiscount   = (LinearLayout)rootView.findViewById(R.id.layout_discount);
        llRefiStreamLine  = (LinearLayout)rootView.findViewById(R.id.layout_refi_streamline);
        llExistingLiens =    (LinearLayout)rootView.findViewById(R.id.existing_liens_layout);

        borrowers = (EditText)rootView.findViewById(R.id.number_of_borrowers);

        btnNext = (Button) rootView.findViewById(R.id.btn_next);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

        refiCashoutLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_cashout);
        refiStreamlineLayoutDivider = rootView.findViewById(R.id.divider_layout_refi_streamline);
        existingLiensLayoutDivider = rootView.findViewById(R.id.divider_existing_liens_layout);
        lotLandStatusLayoutDivider = rootView.findViewById(R.id.divider_lot_land_status_layout);


        zipCode.setText(grZipCode);

    }


    /**
     * true shows the refinance cash-out, streamline, discount and existing-liens rows and their
     * dividers. false hides them with GONE so they take no space. The lot-land divider is left as
     * it is.
     */
    private void disableRefiOptions(boolean bEnable){
        if (bEnable==true){
            llRefiCashout.setVisibility(View.VISIBLE);
            llDiscount.setVisibility(View.VISIBLE);
            llRefiStreamLine.setVisibility(View.VISIBLE);
            llExistingLiens.setVisibility(View.VISIBLE);
            refiCashoutLayoutDivider.setVisibility(View.VISIBLE);
            refiStreamlineLayoutDivider.setVisibility(View.VISIBLE);
            existingLiensLayoutDivider.setVisibility(View.VISIBLE);

        }
        else {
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
     * Rebuilds the county spinner. With a zip, the zip lookup gives one county and
     * DataUtils.countyList is replaced by it. Without a zip, the counties already fetched for the
     * state are listed. grCounty and grCountyFIPS then follow the selected position, and the city
     * list is reloaded for grState and that county.
     */
    private void setCountyAdapter(){

        if(this.grZipCode != null && this.grZipCode.isEmpty() == false)
        {

            ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(this.grZipCode);
            if(zipCounty != null){
                this.grCountyFIPS = zipCounty.CountyFIPS;
                this.grCounty = zipCounty.CountyName;
                ArrayList countyNames = new ArrayList();
                ArrayList CountyFIPS = new ArrayList();
                DataUtils.countyList  = new ArrayOfCounty[1];
                DataUtils.countyList[0] = zipCounty;
                countyNames.add(zipCounty.CountyName);
                CountyFIPS.add(zipCounty.CountyFIPS);
                if (countyNames.size() > 0) {

                    this.countySelections = (String[]) (countyNames.toArray(new String[0]));
                    this.countyFIPSSelections = (String[]) (CountyFIPS.toArray(new String[0]));

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            getActivity(), R.layout.spinner_item, this.countySelections);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countySpinner.setAdapter(dataAdapter);

                    // A stored position past the end of the new list resets to 0. For example,
                    // position 4 with a one-county list selects index 0.
                    if (this.grCountyPos >= this.countySelections.length) {
                        this.grCountyPos = 0;
                    }
                    this.countySpinner.setSelection(this.grCountyPos == -1 ? 0 : this.grCountyPos);
                    this.grCounty = this.countySelections[(this.grCountyPos == -1 ? 0 : this.grCountyPos)];
                    this.grCountyFIPS = this.countyFIPSSelections[(this.grCountyPos == -1 ? 0 : this.grCountyPos)];
                }
                // In the zip path, cities are reloaded only when the zip resolves. A failed lookup
                // leaves the county and city spinners unchanged.
                setCityAdapter(this.grState, this.grCounty);
            }

        }
        else
        {
            ArrayList countyNames = new ArrayList();
            ArrayList CountyFIPS = new ArrayList();
            // An empty or null DataUtils.countyList leaves the county spinner as it was. Cities
            // are still reloaded for the current grCounty.
            if (DataUtils.countyList != null) {
                int countyLength = DataUtils.countyList.length;

                for (int tempCntr = 0; tempCntr < countyLength; tempCntr++) {

                    countyNames.add(DataUtils.countyList[tempCntr].CountyName);
                    CountyFIPS.add(DataUtils.countyList[tempCntr].CountyFIPS);
                }
            }
            if (countyNames.size() > 0) {

                this.countySelections = (String[]) (countyNames.toArray(new String[0]));
                this.countyFIPSSelections = (String[]) (CountyFIPS.toArray(new String[0]));

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        getActivity(), R.layout.spinner_item, this.countySelections);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countySpinner.setAdapter(dataAdapter);

                if (this.grCountyPos >= this.countySelections.length) {
                    this.grCountyPos = 0;
                }
                this.countySpinner.setSelection(this.grCountyPos == -1 ? 0 : this.grCountyPos);
                this.grCounty  = this.countySelections[(this.grCountyPos == -1 ? 0 : this.grCountyPos)];
                this.grCountyFIPS = this.countyFIPSSelections[(this.grCountyPos == -1 ? 0 : this.grCountyPos)];

            }

            this.setCityAdapter(this.grState, this.grCounty);


        }

    }


    /**
     * Asks DataUtils for the cities of the given state and county, rebuilds cityList, then finds
     * the earlier city by name and selects it. When no cities come back, the spinner keeps its old
     * adapter and grCity is unchanged.
     */
    private void setCityAdapter(String state, String county){

        DataUtils.getCityList(state, county);

        if (DataUtils.cities != null && DataUtils.cities.size() > 0) {
            DataUtils.gCityArray = new ArrayList<String>();
            ListIterator<AddressCity> Iter = DataUtils.cities.listIterator();

            while (Iter.hasNext()) {
                AddressCity city = Iter.next();
                if (city != null && city.CityName != null){
                    DataUtils.gCityArray.add(city.CityName.trim());
                }
            }
            cityList = DataUtils.gCityArray.toArray(new String[0]);


            // setCityPosition must run after cityList is rebuilt, because it searches the new
            // list.
            setCityPosition();

            if (this.cityList != null && this.cityList.length > 0) {
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
                        getActivity(), R.layout.spinner_item, cityList);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);

                this.citySpinner.setSelection(this.grCityPos == -1 ? 0 : this.grCityPos);
                this.grCity = this.cityList[(this.grCityPos == -1 ? 0 : this.grCityPos)];
            }


        }
    }

    /**
     * Finds grCity in cityList ignoring case. With no city, no list or no match the position is 0.
     * For example, grCity "springfield" with the list Aurora, Springfield gives 1.
     */
    private void setCityPosition(){
        this.grCityPos = 0;
        if(this.grCity != null && this.grCity.isEmpty() == false) {
            if (cityList != null && cityList.length > 0) {
                for (int cntrTmp = 0; cntrTmp < cityList.length; cntrTmp++) {
                    if (cityList[cntrTmp].equalsIgnoreCase(this.grCity)) {
                        this.grCityPos = cntrTmp;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the state spinner and selects the state whose abbreviation matches abbrvState.
     * grState and grAbbrState follow the selection, and a failed match falls back to the first
     * state. The fragment's own lists are used when the shared name list is empty.
     */
    private void setStateAdapter(String abbrvState){
        String [] stateTempAdapt =  DataUtils.gStateArray.toArray(new String[0]);
        String [] stateTempAdapt2 =  DataUtils.gStateAbbrArray.toArray(new String[0]);


        if (stateTempAdapt == null || (stateTempAdapt!= null && stateTempAdapt.length <= 0) ){
            stateTempAdapt = this.stateList;
            stateTempAdapt2 = this.stateAbbrList;
        }

        if (stateTempAdapt != null && stateTempAdapt.length > 0) {


            // The index comes from the shared abbreviation list, so it relies on that list lining
            // up with stateTempAdapt.
            this.grStatePos = getStateNameIndex(abbrvState);
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_item, stateTempAdapt);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(stateAdapter);
            this.stateSpinner.setSelection((this.grStatePos == -1 ? 0 : this.grStatePos));
            this.grState = stateTempAdapt[(this.grStatePos == -1 ? 0 : this.grStatePos)];
            this.grAbbrState = stateTempAdapt2[(this.grStatePos == -1 ? 0 : this.grStatePos)].toUpperCase().trim();

        }
    }




    /**
     * zipCounty must be non-null. The county list becomes this single entry, and the global county list
     * is replaced to match.
     */
    private void setCountyAdapter(ArrayOfCounty zipCounty){

        ArrayList countyNames = new ArrayList();
        ArrayList CountyFIPS = new ArrayList();
        DataUtils.countyList  = new ArrayOfCounty[1];
        DataUtils.countyList[0] = zipCounty;
        // Only one name is added, so the size check below always passes and the list has exactly
        // one entry.
        countyNames.add(zipCounty.CountyName);
        CountyFIPS.add(zipCounty.CountyFIPS);

        if (countyNames.size() > 0) {

            this.countySelections = (String[]) (countyNames.toArray(new String[0]));
            this.countyFIPSSelections = (String[]) (CountyFIPS.toArray(new String[0]));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_item, this.countySelections);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countySpinner.setAdapter(dataAdapter);

            if (this.grCountyPos >= this.countySelections.length) {
                this.grCountyPos = 0;
            }
            this.countySpinner.setSelection(this.grCountyPos == -1 ? 0 : this.grCountyPos);
            this.grCounty  = this.countySelections[(this.grCountyPos == -1 ? 0 : this.grCountyPos)];
            this.grCountyFIPS  = this.countyFIPSSelections[(this.grCountyPos == -1 ? 0 : this.grCountyPos)];
        }

        // The city list follows the new county.
        this.setCityAdapter(this.grState, this.grCounty);
    }



    /**
     * Looks for an exact match in countySelections, ignoring case. It returns -1 when there is no
     * list or no match, and callers then leave the selection alone.
     */
    private int getCountyPos(String countyName){
        int retPos = -1;
        if (this.countySelections != null) {
            for(int  tempCntr= 0; tempCntr < this.countySelections.length; tempCntr++){
                if (this.countySelections[tempCntr].equalsIgnoreCase(countyName)){
                    retPos = tempCntr;
                    break;
                }
            }
        }
        return retPos;
    }

    /**
     * Today's date in the default time zone, formatted as month/day/four-digit year.
     */
    private String setCurrentApplicationDate(){
        final Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String sNewApplicationDate = df.format(currentDate);

        return sNewApplicationDate;
    }

    /**
     * Reads isRefi from the active trust deed. It returns false when there is no current loan
     * product.
     */
    private boolean isRefiLoan(){
        LoanProduct loanProduct = editor.getCurrentLoanProduct();

        if(loanProduct == null)
            return false;

        Loan loanObjectForCalc = (!is2nd ? loanProduct.firstTd : loanProduct.secondTd);
        return (loanObjectForCalc.isRefi);
    }

    /**
     * Validates the form and copies the typed zip, street, lot size and borrower count into
     * fields, then asks for tax questions. It stops with a toast at the first missing state, zip
     * or street. The reply picks the next step: questions go to toCCFeeCustomQuestions, no
     * questions go straight to getCCFeeProductResponse, and an error reply shows its first error
     * or status message.
     */
    protected void getCCFeeData() {

        LoanProduct lp = editor.getCurrentLoanProduct();
        // Without a current loan product nothing happens, not even a toast.
        if (lp == null)
            return;
        Loan loanObjectForCalc = (!is2nd ? lp.firstTd : lp.secondTd);

        if (this.grState == null || this.grState.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

            return;
        }

        if(zipCode == null || zipCode.getText() == null || zipCode.getText().length() == 0)
        {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

            return;
        }
        else if (zipCode.getText().toString().equals("" + grZipCode) == false)                            //do an update only if the user entered data is different
        {
            // A zip typed without leaving the field is looked up here. Only fields change:
            // grAbbrState takes the zip's state code and the county spinner is reselected, but the
            // state spinner and lists are not rebuilt.
            grZipCode = zipCode.getText().toString();
            ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(grZipCode);
            if (zipCounty != null) {
                grCountyFIPS = zipCounty.CountyFIPS;
                grCounty = zipCounty.CountyName;

                grAbbrState = zipCounty.StateCode;
                // The word County is stripped before the search, so "Travis County" is searched as
                // "Travis".
                int pos = getCountyPos(zipCounty.CountyName.replace("County", "").trim());
                if (pos != -1) {
                    countySpinner.setSelection(pos);
                }
            }
        }

        String streetText = propertyStreet.getText().toString();
        // The street is stored before it is checked, so an empty street is stored as empty too.
        grPropertyStreet = streetText;
        if(streetText == null || streetText.length() == 0)
        {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Street Address.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        if(lotSize == null || lotSize.getText() == null || lotSize.getText().length() == 0)
        {
            grLotSize = "2400";
        }
        else if (lotSize.getText().toString().equals("" + grLotSize) == false)                            //do an update only if the user entered data is different
        {
            grLotSize = lotSize.getText().toString();
        }
        // The state then sets the lot size that is sent: TX, in any case, gives 3000, and every
        // other state gives 2400. grAbbrState must be non-null here.
        if(grAbbrState.equalsIgnoreCase("TX")==true){
            grLotSize = "3000";
        }
        else
            grLotSize = "2400";

        // Takes the borrower count typed without leaving the field, so the request sees the latest
        // value.
        String borrowersText = borrowers.getText().toString();
        if (borrowersText != null && borrowersText.length() > 0)                            //do an update only if the user entered data is different
        {
            if (borrowersText.equals("" + numberOfBorrowers) == false)
                numberOfBorrowers = Integer.parseInt(borrowersText);
        }


        // Reset first so a reply from an earlier request is never reused. With a Reissue discount
        // it stays null, and the flow goes straight to the fee request.
        DataUtils.ccFeeQnsResult = null;
        if (this.grDiscount != 2){ // no tax questions for a reissue discount
            DataUtils.getCCFeeTaxQuestions(grPropertyStreet, grCity, grCountyFIPS, grCounty, grDevType, grFeeProviderType, false, grRefiOption, loanObjectForCalc.loanAmount, loanObjectForCalc.loanType, grPropertyType, loanObjectForCalc.purchasePriceOrPropertyValue, loanObjectForCalc.purchasePriceOrPropertyValue, grResidenceType, grAbbrState, grTranType, loanObjectForCalc.upfrontPremiumType, this.feeProvideId, grZipCode);
        }

        if (DataUtils.ccFeeQnsResult != null) {
            if (DataUtils.ccFeeQnsResult.StatusCode == 0) {
                if (this.grDiscount != 2 && DataUtils.ccFeeQnsResult.TaxQuestions != null && DataUtils.ccFeeQnsResult.TaxQuestions.size() > 0) {
                    // The entries are saved before leaving, because the questions screen replaces
                    // this fragment.
                    persistDefaults();
                    toCCFeeCustomQuestions();
                }
                else {
                    getCCFeeProductResponse(loanObjectForCalc);
                }
            }
            else {
                // An error reply shows only its first error message and goes no further.
                if (DataUtils.ccFeeQnsResult.Errors != null && DataUtils.ccFeeQnsResult.Errors.size() > 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.Errors.get(0).Message, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else {
                    if (DataUtils.ccFeeQnsResult.StatusMessage != null && DataUtils.ccFeeQnsResult.StatusMessage.length() > 0) {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.StatusMessage, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    } else {
                        getCCFeeProductResponse(loanObjectForCalc);

                    }
                }
            }
        }
        else {
            // No reply at all is not treated as an error, and the fee request is tried without tax
            // questions.
            getCCFeeProductResponse(loanObjectForCalc);
        }
    }

    /**
     * Packs the fields the fee request needs into arguments and replaces the product container
     * with CCFeeCustomQuestionsFragment. The tax questions are not in the bundle; they stay in
     * DataUtils.ccFeeQnsResult. The keys, ccWaterQualityInspectio included, must match what that
     * fragment reads, and unset positions are sent as 0.
     */
    private void toCCFeeCustomQuestions(){
        Bundle args = new Bundle();
        args.putString("ccPropertyStreet", this.grPropertyStreet);
        args.putInt("ccAnalysisId",this.grAnalysisId);
        args.putString("ccCity", this.grCity);
        args.putString("ccCountyFIPS", this.grCountyFIPS);
        args.putInt("ccFeeProviderType",this.grFeeProviderType);
        args.putBoolean("ccConstructionOption",this.grConstructionOption);
        args.putBoolean("ccHELOCOption",this.grHELOCOption);
        args.putBoolean("ccJumboLoanOption", this.grJumboLoanOption);
        args.putBoolean("ccPlannedUnitOption", this.grPlannedUnitOption);
        args.putBoolean("ccRefiOption",this.grRefiOption);
        args.putBoolean("ccIsRefinanceCashOut",this.grIsRefinanceCashOut);
        args.putBoolean("ccIsRefinanceStreamline",this.grIsRefinanceStreamline);
        args.putString("ccLotSize",this.grLotSize);
        args.putBoolean("ccNewSubordinateFinancing", this.grNewSubordinateFinancing);
        args.putInt("numberOfExistingLiens",this.numberOfExistingLiens);
        args.putInt("numberOfSubordination",this.numberOfSubordination);
        args.putInt("ccOrganizationId",this.grOrganizationId);
        args.putInt("ccPropertyType",(grPropertyTypeSpinnerPos == -1? 0 :grPropertyTypeSpinnerPos) );
        args.putDouble("ccRehabilitationCost", grRehabilitationCost);
        args.putInt("ccResidenceType",this.grResidenceType);
        args.putString("ccAbbrState", this.grAbbrState);
        args.putString("ccState", this.grState);
        args.putDouble("ccSubordinateFinancingAmount", grSubordinateFinancingAmount);
        args.putInt("ccTrustDeed", this.grTrustDeed);
        args.putString("ccUserId", this.feeProvideId);
        args.putInt("ccWaterQualityInspectio", (grWaterQualityInspectionSpinnerPos != -1 ? grWaterQualityInspectionSpinnerPos : 0)  );
        args.putString("ccZipCode", this.grZipCode );
        args.putString("ccCountyName", this.grCounty);
        args.putInt("productType", 2);
        args.putInt("discountType",this.grDiscount);

        // Closes the loading dialog before the screen is swapped.
        DataUtils.dismissLoading();
        CCFeeCustomQuestionsFragment customQuestionsFragment = new CCFeeCustomQuestionsFragment();
        customQuestionsFragment.setArguments(args);

        editor.getSupportFragmentManager().beginTransaction().replace(R.id.product_container, customQuestionsFragment).commit();
    }
    /**
     * Builds a GetFeesRequest from the fields, the active trust deed and the matching product in
     * the loaded report. It sends the request through DataUtils.GetCCFeeProducts and reads the
     * reply from DataUtils.ccFeeProducts. Without a loaded report, or with no report product at
     * the computed index, it stops with a toast.
     */
    private void getCCFeeProductResponse(Loan loanObjectForCalc){

        GetFeesRequest feeReq = new GetFeesRequest();
        LoanProduct currentLoanProduct = null;
        com.mirevio.edge.webservices.report.LoanProduct reportProduct = null;

        currentLoanProduct = editor.getCurrentLoanProduct();
        Analysis savedAnalysis =  editor.getAnalysis();
        List<com.mirevio.edge.webservices.report.LoanProduct> loanProducts = null;

        // DataUtils.tempReport is set by handleReport. If Next is pressed before the report
        // arrives, the list stays null and the request is refused.
        if( DataUtils.tempReport != null  ){
            loanProducts =  DataUtils.tempReport.edgeReport.LoanProducts;
        }

        int loanProducts_size = (loanProducts != null ? loanProducts.size() : 0);
        // the report may hold one more product than the analysis, shift the index past it
        boolean diff = loanProducts_size > editor.getLoanProductSizeFromAnalysis();
        if (loanProducts != null && loanProducts_size > 0) {
            // For example, product index 1 with three report products and two in the analysis
            // gives index 2. A single report product is always used, whatever the index.
            int productIndex = DataUtils.mProductIndex + (diff ? 1 : 0);
            if (loanProducts_size == 1) {
                reportProduct = loanProducts.get(0);
            } else if (productIndex < loanProducts_size) {
                reportProduct = loanProducts.get(productIndex);
            }

        }
        if (reportProduct == null) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        feeReq.DiscountType          = this.grDiscount;
        feeReq.CountyName             = this.grCounty;
        feeReq.Address                = this.grPropertyStreet;
        feeReq.AnalysisId			= this.grAnalysisId;
        feeReq.City				= this.grCity;
        feeReq.CountyFIPS			= this.grCountyFIPS;
        feeReq.FeeProviderType		= this.grFeeProviderType;
        feeReq.IsConstruction		= this.grConstructionOption;
        feeReq.IsHELOC			= this.grHELOCOption;
        feeReq.IsJumboLoan		=this.grJumboLoanOption;
        feeReq.IsPlannedUnitDevelopment	= this.grPlannedUnitOption;
        feeReq.IsRefi           = this.grRefiOption;
        feeReq.IsRefinanceCashOut	= this.grIsRefinanceCashOut;
        feeReq.IsRefinanceStreamline		= this.grIsRefinanceStreamline;
        feeReq.LoanAmount			= loanObjectForCalc.loanAmount;
        feeReq.LoanType			= loanObjectForCalc.loanType;

        // The cast drops any fraction of the converted lot size.
        feeReq.LotSizeSquareFeet	= (int)EdgeUtils.convertStringToDouble(this.grLotSize);
        feeReq.NewSubordinateFinancing		= this.grNewSubordinateFinancing;
        feeReq.NumberOfExistingLiens		= this.numberOfExistingLiens;
        feeReq.NumberOfSubordination		= this.numberOfSubordination;
        feeReq.OrganizationId		= this.grOrganizationId;
        feeReq.PropertyType			= (grPropertyTypeSpinnerPos == -1? 0 :grPropertyTypeSpinnerPos);
        feeReq.PropertyValue			= loanObjectForCalc.purchasePriceOrPropertyValue;
        feeReq.PurchasePrice			= loanObjectForCalc.purchasePriceOrPropertyValue;

        feeReq.RehabilitationCost		= grRehabilitationCost;
        feeReq.ResidenceType			= this.grResidenceType;
        // grAbbrState must be set here. It is sent upper-cased and trimmed.
        feeReq.State				= this.grAbbrState.toUpperCase().trim();
        feeReq.SubordinateFinancingAmount	= this.grSubordinateFinancingAmount;
        // Tax questions are sent only for a non-Reissue discount with a reply that holds a
        // question list. When the questions screen was skipped, that list can still be empty.
        if (this.grDiscount != 2 && DataUtils.ccFeeQnsResult != null && DataUtils.ccFeeQnsResult.TaxQuestions != null)
            feeReq.TaxQuestions		= DataUtils.ccFeeQnsResult.TaxQuestions;
        else
            feeReq.TaxQuestions		= null;
        feeReq.TrustDeed			= this.grTrustDeed;

        feeReq.UpfrontPremiumType	= loanObjectForCalc.upfrontPremiumType;
        feeReq.BorrowerCount          =  this.numberOfBorrowers;
        feeReq.UserId				= this.feeProvideId;
        feeReq.WaterQualityScanType	= (grWaterQualityInspectionSpinnerPos == -1? 0 :grWaterQualityInspectionSpinnerPos);
        feeReq.ZipCode				= this.grZipCode;

        feeReq.Term                   =  loanObjectForCalc.term;
        // The LTV field follows is2nd: Ltv2 for the second trust deed, Ltv1 otherwise. The
        // report's overall Ltv goes into CLTV.
        String tmpCLTV = EdgeUtils.removeNonDoubles( this.is2nd ? reportProduct.Ltv2 : reportProduct.Ltv1 );
        // percentages from the report are sent as fractions
        feeReq.CLTV         = EdgeUtils.roundAvoid(Double.valueOf(EdgeUtils.removeNonDoubles(reportProduct.Ltv)) / 100.0, 3);
        // For example, a cleaned value of 80 gives 80 / 100 = 0.8, which roundAvoid is asked to
        // keep to three places.
        feeReq.LTV          = EdgeUtils.roundAvoid(Double.valueOf(tmpCLTV) / 100.0, 3);

        // AmountFinanced comes from the report's LoanAmount1 text, not from the trust deed's
        // loanAmount.
        feeReq.AmountFinanced      = Double.valueOf(EdgeUtils.removeNonDoubles(reportProduct.LoanAmount1));
        feeReq.InterestRate         = loanObjectForCalc.interestRate;

        feeReq.FinancedUnits        = currentLoanProduct.financedUnits;
        feeReq.PayOffAmount         = savedAnalysis.property.payOffAmount;

        feeReq.Impounds            = 0;


        // Reset so that a call which sets nothing leaves null and is reported as an error, instead
        // of showing the previous reply.
        DataUtils.ccFeeProducts = null;
        DataUtils.GetCCFeeProducts(feeReq);



        // Status 0 and status 100 both count as success. Status 100 also shows its status message
        // before the results dialog opens.
        if (DataUtils.ccFeeProducts != null && (DataUtils.ccFeeProducts.StatusCode == 0 || DataUtils.ccFeeProducts.StatusCode == 100)) {

            if (DataUtils.ccFeeProducts.StatusCode == 100 && DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0){
                EdgeUtils.DisplayGenericToast(getActivity(), DataUtils.ccFeeProducts.StatusMessage, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

            }
            toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);

        } else {
            if (DataUtils.ccFeeProducts == null) {
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            } else {
                if (DataUtils.ccFeeProducts.Errors != null && DataUtils.ccFeeProducts.Errors.size() > 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), DataUtils.ccFeeProducts.Errors.get(0).Message, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

                } else {
                    if (DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0) {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products-" + DataUtils.ccFeeProducts.StatusMessage, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

                    } else {
                        // An error status with neither errors nor a message still opens the
                        // results dialog.
                        toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId);
                    }
                }
            }
        }
    }

    /**
     * Shows the fees from DataUtils.ccFeeProducts in a dialog titled with the search id, so
     * ccFeeProducts must be non-null. BACK and CANCEL both close the registered progress dialog.
     * CANCEL then moves to ClosingCostDetailsFragment without importing, and IMPORT copies the
     * fees through getCCFeeDataDetails.
     */
    private void  toCCFeeProductSelection(String SmartGFEId){

        //start fee product selection

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View footerView =  inflater.inflate(R.layout.grfee_layout, null);

        builder.setCustomTitle(footerView);

        TextView searchId = (TextView) footerView.findViewById(R.id.searchId);
        searchId.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #16a5cf;\"><span style=\"font-size:1%;\"><b>Search ID: "+SmartGFEId));

        // The rows come from EdgeUtils.getFormattedLSFeeItem, and tapping a row does nothing; the
        // list is for reading only.
        builder.setItems(EdgeUtils.getFormattedLSFeeItem(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            }
        });

        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataUtils.getInstance();
                if (DataUtils.progressDialog != null) {
                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    android.util.Log.d("DataUtils", "Dismissing Progress Dialog");
                }

                dialogInterface.dismiss();
            }
        });


        builder.setNegativeButton("IMPORT",  new DialogInterface.OnClickListener() { //importing

            public void onClick(DialogInterface dialog, int which) {

                getCCFeeDataDetails();
                dialog.dismiss();

            }
        });

        builder.setPositiveButton("CANCEL",  new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                DataUtils.getInstance();
                if (DataUtils.progressDialog != null) {
                    DataUtils.getInstance();
                    DataUtils.progressDialog.dismiss();
                    DataUtils.getInstance();
                    DataUtils.progressDialog = null;
                    android.util.Log.d("DataUtils", "Dismissing Progress Dialog");
                }

                dialog.dismiss();
                ClosingCostDetailsFragment nextFrag = new ClosingCostDetailsFragment();
                Bundle bundle = new Bundle();
                // These template ids, -1, -1 and 1, match the ones getCCFeeDataDetails passes, so
                // both routes open the same screen setup.
                bundle.putInt("LoanProductTemplateId", -1 );
                bundle.putInt("FeeTemplateId", -1 );
                bundle.putInt("CCFeeTemplateId", 1 );

                nextFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.product_container, nextFrag)
                        .commit();


            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's list view is ready once the dialog is shown, which is why show comes before
        // the dividers. Dividers are added only when fee items exist.
        List<MCLoanFeeItem> feeItems = DataUtils.ccFeeProducts.LoanFees; //get the added fee items
        if (feeItems != null && feeItems.size() > 0){
            dialog.getListView().setDivider(new ColorDrawable(Color.GRAY));
            dialog.getListView().setDividerHeight(2);
        }

        dialog.show();
    }

    /**
     * Copies the returned fees into the current loan product and marks the analysis with the
     * user's fee provider type. It fills a blank address state and zip, saves the fields and opens
     * ClosingCostDetailsFragment. With no fee items it only shows a toast and stays here.
     */
    protected void getCCFeeDataDetails() {

        List<MCLoanFeeItem> feeItems  = DataUtils.ccFeeProducts.LoanFees;

        if (feeItems != null && feeItems.size() > 0) {

            ClientUtil.copyCCFeeToLoan(editor.getCurrentLoanProduct(), feeItems);

            Contact contact   = editor.getContact();

            if (contact.analysis !=null)
                contact.analysis.FeeProviderType = String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderType);

            if(contact.analysis != null && contact.analysis.property != null && contact.analysis.property.address != null ){
                // State and zip are written only when both are null, or both are present but
                // blank. For example, a stored zip with a blank state is left alone.
                if (  (contact.analysis.property.address.State == null && contact.analysis.property.address.Zip == null) || (contact.analysis.property.address.State != null && contact.analysis.property.address.Zip != null && contact.analysis.property.address.State.trim().length() <= 0 &&  contact.analysis.property.address.Zip.trim().length() <= 0)) {
                    contact.analysis.property.address.State = this.grState;
                    contact.analysis.property.address.Zip = this.grZipCode;
                }
            }

            persistDefaults();
            ClosingCostDetailsFragment nextFrag = new ClosingCostDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("LoanProductTemplateId", -1 );
            bundle.putInt("FeeTemplateId", -1 );
            bundle.putInt("CCFeeTemplateId", 1 );

            nextFrag.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.product_container, nextFrag)
                    .commit();
        }else
            EdgeUtils.DisplayGenericToast(getActivity(), "There are no Guaranteed Rate products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
    }

    /**
     * Clears the shared report and last update date, then starts a background ReportLoadTask with
     * this fragment as receiver. The result arrives in handleReport, and onCreateView calls this
     * with atype 0.
     */
    public void loadReportAdmin(int analysisId,  int atype) {

        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(analysisId, atype, false, 0, true, this, true);
        currentReportTask.start();
    }


    /**
     * Parses the report text on the UI thread and stores it both here and in DataUtils.tempReport,
     * which getCCFeeProductResponse reads. A null report, or a task that is cancelled or cleared,
     * is ignored. After a successful parse the method returns before currentReportTask is cleared,
     * so the task stays set. Paths that reach the end set it to null.
     */
    @Override
    public void handleReport(final String report) {
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (currentReportTask != null && !currentReportTask.isCancelled()){
                    if(report == null) return;
                    try {

                        tempReport = new Report(report, null, "", !CompanionUtils.USE_PROD);
                        DataUtils.tempReport = tempReport;
                        return;

                    } catch (Exception e) {

                        if (tempReport == null || tempReport.edgeReport == null )
                            return;
                    }
                }
                currentReportTask = null;
            }
        });
    }

    /**
     * Loading dialog shown by Next. It is also stored in DataUtils.progressDialog so the BACK and
     * CANCEL buttons of the results dialog can close it.
     */
    private ProgressDialog currentProgressDialog = null;
}
