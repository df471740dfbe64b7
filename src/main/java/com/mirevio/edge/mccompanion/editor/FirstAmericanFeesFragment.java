/*
 * Collects the property location and transaction purpose for a First American closing-cost fee
 * lookup, requests fee products, and imports the chosen fees into the current loan product.
 * onCreateView fills fields from the saved analysis and starts a report load, whose JSON
 * handleReport parses into DataUtils.tempReport. It then wires cascading spinners: a zip or state
 * choice sets the county list, the county sets the city list, and a state change refetches
 * transaction types. Most shared state lives in static DataUtils fields (county, city and
 * transaction-type lists, tax-question and fee-product results, the progress dialog), and each is
 * read right after the DataUtils call that fills it. Pressing Next runs getCCFeeData, which
 * validates input and then either opens a custom tax-question screen or builds a GetFeesRequest
 * and shows the returned fees with Back, Import and Cancel choices.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.MessageDialog;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.MCKeyValue;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.AddressCity;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * Implements ReportLoadTask.ReportReceiver so that loadReportAdmin can pass this fragment to the
 * task and get the report JSON back through handleReport.
 */
public class FirstAmericanFeesFragment extends ReportEditorBaseFragment  implements ReportLoadTask.ReportReceiver {
    private static final String LOG_TAG = "FirstAmericanFeesFragment";
    private EditText borrowers;
    private EditText city;
    private EditText county;
    private boolean isDirty = false;
    private EditText lotSize;
    private CheckBox subFinancing;
    private CheckBox refiCashout;
    private CheckBox refiStreamline;
    private RadioGroup rgLandStatus;
    private EditText existingLiens;
    private EditText subLiens;
    private EditText occupancy;
    private EditText propertyStreet;
    private CheckBox refiOption;
    private EditText state;
    private EditText zipCode;
    LinearLayout llLotLandStatus = null;
    private boolean is2nd = false;
    String faCity = null;
    String faDevType = null;
    String faTranType = null;
    String faState = null;
    String faAbbrState = null;
    String faPropertyStreet = null;
    String faZipCode = null;
    String faExistingLiens = null;
    String faSubLiens = null;
    String faPropertyTypeSpinner = null;
    String faWaterQualityInspectionSpinner = null;
    /**
     * Lot size is kept as text. getCCFeeProductResponse parses it with
     * EdgeUtils.convertStringToDouble and truncates it to an int for LotSizeSquareFeet, and
     * toCCFeeCustomQuestions passes the string on as ccLotSize.
     */
    String faLotSize = "2400";
    /**
     * A value of -1 means no state has been chosen yet. Every read of it maps -1 to index 0, so
     * the first state in stateList stands in until a selection or a zip lookup sets a real
     * position.
     */
    int faStatePos = -1;
    boolean faSubFinancing = false;
    boolean faConstructionOption = false;
    boolean faHELOCOption = false;
    boolean faRefiOption = false;
    boolean faIsRefinanceCashOut = false;
    boolean faIsRefinanceStreamline = false;
    boolean faNewSubordinateFinancing = false;
    /**
     * onCreateView adds one for a current first mortgage and one for a current second mortgage.
     * The count goes unchanged into both the custom-questions bundle and the fee request.
     */
    int numberOfExistingLiens = 0;
    int numberOfSubordination = 0;
    int faCountyPos = -1;
    int faOccupancy = 0;
    int faTownship = 0;
    int faDiscount = 0;
    int faTitleAgent = 0;
    int faDevelopmentType = 0;
    /**
     * Stays -1 until the transaction-type spinner reports a choice. getCCFeeProductResponse maps
     * -1 to entry 0 when it reads transactionTypeList.
     */
    int faTransactionTypeSpinnerPos = -1;
    int faTransactionType = 0;
    int faDiscountPos = -1;
    int faTitleAgentPos = -1;
    /**
     * Default provider type. onCreateView replaces it with the "FeeProviderType" argument when
     * arguments are present and that key is set.
     */
    int faFeeProviderType = 3;
    int faResidenceType = 0;
    int faPropertyType = 0;
    int faTrustDeed = 0;
    int faOrganizationId = 0;
    int faDevlopmentType = 0;
    String faCounty = null;
    String faCountyFIPS = null;
    Spinner stateSpinner = null;
    Spinner occupancySpinner = null;
    Spinner townshipSpinner = null;
    Spinner discountSpinner = null;
    Spinner titleAgentSpinner = null;
    Spinner transactionTypeSpinner = null;
    Spinner countySpinner = null;
    int faCityPos = -1;
    String[] cityList = null;
    Spinner citySpinner = null;
    double faRehabilitationCost = 0;
    double faSubordinateFinancingAmount = 0;
    Button btnNext;
    Button btnCancel;
    private ProgressDialog currentProgressDialog = null;
    View existingLiensLayoutDivider = null;
    View lotLandStatusLayoutDivider = null;
    /**
     * countySelections and countyFIPSSelections are parallel arrays: the county name and FIPS code
     * for one spinner row share an index, and the county listener reads both at the selected
     * position.
     */
    String[] countySelections = null;
    String[] countyFIPSSelections = null;
    /**
     * Parallel to stateAbbrList. Both are built together from DataUtils.states in onCreateView,
     * skipping entries with a null name, so index i in each refers to the same state.
     */
    String[] stateList = null;
    String[] stateAbbrList = null;
    String[] citySelections = null;
    CCFeeCustomQuestionsFragment ccFeeCustomQuestionsFragment = null;
    String[] waterQualityInspectionList = {"Standard", "Comprehension", "Health", "Health and Pesticide", "Comp. and Pesticide", "Environmental"};
    String[] transactionTypeList = new String[0];
    /**
     * Holds the key/value pairs from DataUtils.faTransactionTypeResult. transactionTypeList holds
     * their Value strings in the same order, and only that text is sent as the request's
     * TransactionType.
     */
    MCKeyValue[] transactionTypeValues = null;
    String[] tansactionPruposeList = {};
    String[] occupancyList = {"Primary Residence", "Secondary Residence", "Investment"};
    String[] discountList = {"None", "Refinance", "Reissue"};
    int checkedProductItem = 0;
    int selectedProductId = 0;
    int selectedLoanType = 0;
    boolean isFirstTDRefi = false;
    LinearLayout llExistingLiens = null;
    ArrayList<String> stateArray = null;
    ArrayList<String> stateAbbrArray = null;
    /**
     * Provider id used both for the transaction-type lookup and as UserId in the tax-question and
     * fee requests. onCreateView replaces it with the "FeeProviderId" argument when arguments are
     * present.
     */
    String feeProvideId = "615";
    /**
     * Set by handleReport once the report JSON parses. onCreateView starts a new load only while
     * this is null.
     */
    public Report tempReport = null;
    View rootView = null;
    int faAnalysisId = 0;
    /**
     * Holds the running report task. handleReport ignores a result when this is null or the task
     * is cancelled, and sets it to null once a result has been processed.
     */
    ReportLoadTask currentReportTask = null;
    /**
     * Starts at 1. usePersistedDefaults sets it from the analysis, turning a count of 0 into 1,
     * and onCreateView raises it to 2 when a co-borrower first or last name is present.
     */
    int numberOfBorrowers = 1;
    int faLandStatus = 0;

    /**
     * Builds the form and wires its listeners. It returns the bare inflated view when the editor
     * has no analysis, and skips all view setup when there is no client analysis. Order matters
     * here: usePersistedDefaults fills faZipCode, faAbbrState, faCity and the street before
     * setupUI copies the zip into its field. The state lists must also be built before
     * setCountyAdapter and the listeners index stateList and stateAbbrList.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first_american_fees, container, false);
        init();
        // Keeps the editor's product index in step with DataUtils.mProductIndex.
        // getCCFeeProductResponse uses the same shared index to pick its report product template.
        editor.setProductIndex(DataUtils.mProductIndex);

        Contact contact = editor.getContact();
        Analysis analysis = editor.getAnalysis();

        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        faAnalysisId = analysis.analysisId;
        usePersistedDefaults(analysis);
        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        // True when the selected loan (the second TD when is2nd is set, otherwise the first) is a
        // refinance. False when the editor has no current loan product.
        faRefiOption = isRefiLoan();
        Bundle passedArgs = getArguments();
        // Missing keys fall back to the same defaults as the field initializers, 3 and "615".
        if (passedArgs != null) {
            faFeeProviderType = passedArgs.getInt("FeeProviderType", 3);
            feeProvideId = passedArgs.getString("FeeProviderId", "615");
        }

        // The report supplies the LTV, CLTV and financed-amount template that
        // getCCFeeProductResponse needs. Its load starts here and the result arrives later through
        // handleReport, keyed by the contact's analysis id.
        if (tempReport == null) {
            loadReportAdmin(editor.getContact().analysis.analysisId, 0);
        }

        if (clientAnalysis != null) {

            setupUI();
            if (editor.hasCurrentMortgage())
                numberOfExistingLiens = numberOfExistingLiens + 1;
            if (editor.hasCurrent2ndMortgage())
                numberOfExistingLiens = numberOfExistingLiens + 1;

            // The organization id comes from the signed-in user and stays 0 when no user info is
            // loaded.
            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
                faOrganizationId = DataUtils.mUserInfo.user.OrganizationId;
            }

            stateArray = new ArrayList<String>();
            stateAbbrArray = new ArrayList<String>();
            // States are fetched only when the shared list is missing or empty. The list is
            // checked again afterwards because the fetch may still leave it empty, and in that
            // case stateList stays null and the state spinner gets no adapter.
            if (DataUtils.states == null || DataUtils.states.size() == 0)
                DataUtils.getStates();
            if (DataUtils.states != null && DataUtils.states.size() > 0) {
                // Rebuilds the global name and abbreviation lists in step, trimming each value. A
                // state with a null name is left out of both lists, which keeps their indices
                // aligned for getStateNameIndex and setStateAdapter.
                DataUtils.gStateArray = new ArrayList<String>();
                DataUtils.gStateAbbrArray = new ArrayList<String>();
                ListIterator<AddressState> it = DataUtils.states.listIterator();
                while (it.hasNext()) {
                    AddressState addressState = it.next();
                    if (addressState != null && addressState.name != null) {
                        DataUtils.gStateArray.add(addressState.name.trim());
                        DataUtils.gStateAbbrArray.add(addressState.abbr.trim());
                    }
                }
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
            }
            if (stateList != null && stateList.length > 0) {
                ArrayAdapter<String> aaTemp = new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_item, stateList);
                // Create a new ArrayAdapter and add data to the Adapter.
                aaTemp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateSpinner.setAdapter(aaTemp);
                // faStatePos is still -1 on first entry, because usePersistedDefaults sets only
                // faAbbrState. Index 0 is therefore used, and faState and faAbbrState take the
                // first state's values until a zip lookup below moves them.
                stateSpinner.setSelection(faStatePos == -1 ? 0 : faStatePos);
                faState = stateList[faStatePos == -1 ? 0 : faStatePos];
                faAbbrState = stateAbbrList[faStatePos == -1 ? 0 : faStatePos].toUpperCase().trim();
                // Loads counties for the chosen state. setCountyAdapter reads DataUtils.countyList
                // when no zip is known.
                DataUtils.getCountyListByState(faAbbrState);
                // Transaction types are fetched only when no result is cached in DataUtils.
                if (DataUtils.faTransactionTypeResult == null) {
                    DataUtils.getInstance();
                    DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                    updateTransactionTypeList();
                }
            }
            setCountyAdapter();
            // Three cases. With nothing cached, getTransactionTypeData tries to fetch. With a
            // cached, non-empty result, the list is built from it directly. With a cached but
            // empty result, the list is null, which getCCFeeData later rejects with a "valid
            // Transaction Purpose" toast.
            if (DataUtils.faTransactionTypeResult == null)
                getTransactionTypeData();
            else if (DataUtils.faTransactionTypeResult != null && DataUtils.faTransactionTypeResult.result != null
                    && DataUtils.faTransactionTypeResult.result.size() > 0) {
                transactionTypeValues = DataUtils.faTransactionTypeResult.result.toArray(new MCKeyValue[0]);
                transactionTypeList = new String[transactionTypeValues.length];
                int i = 0;
                while (i < transactionTypeValues.length) {
                    transactionTypeList[i] = transactionTypeValues[i].Value;
                    i++;
                }
                setTransactionTypeAdapter();
            } else {
                transactionTypeList = null;
            }

            // Fills the form from the contact's saved address. A known zip resolves to a single
            // county and its state through setStateAdapter and setCountyAdapter(ArrayOfCounty). An
            // unknown zip shows a toast and blanks both faZipCode and the field.
            if (contact.analysis != null && contact.analysis.property != null && contact.analysis.property.address != null) {
                propertyStreet.setText(contact.analysis.property.address.StreetAddress);
                if (contact.analysis.property.address.Zip != null && contact.analysis.property.address.Zip.trim().length() > 0) {
                    faZipCode = contact.analysis.property.address.Zip.trim();
                    zipCode.setText(faZipCode);
                    ArrayOfCounty zipCounty=DataUtils.getCountyInfoByZipCode(faZipCode);
                    if(zipCounty!=null){
                        faCountyFIPS=zipCounty.CountyFIPS;
                        faCounty=zipCounty.CountyName;
                        setStateAdapter(zipCounty.StateCode);
                        setCountyAdapter(zipCounty);
                        // After setCountyAdapter(ArrayOfCounty) the list holds only this county,
                        // so a match gives position 0.
                        int countyPos = getCountyPos(zipCounty.CountyName.trim());
                        if(countyPos!=-1)
                            countySpinner.setSelection(countyPos);
                    }else{
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        faZipCode="";
                        zipCode.setText("");
                    }
                }
            }

            // The trimmed street from usePersistedDefaults replaces the untrimmed value set from
            // the contact above.
            if (faPropertyStreet != null && !faPropertyStreet.isEmpty())
                propertyStreet.setText(faPropertyStreet);

            // Runs on both gaining and losing focus and copies the field into faPropertyStreet
            // whenever they differ. Prefixing "" turns a null faPropertyStreet into the text
            // "null", so the comparison cannot throw.
            propertyStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!propertyStreet.getText().toString().equals("" + faPropertyStreet))
                        faPropertyStreet = propertyStreet.getText().toString();
                }
            });


            if (faZipCode != null && !faZipCode.isEmpty())
                zipCode.setText(faZipCode);
            // Resolves a newly typed zip when focus changes. An empty or unchanged field returns
            // at once. A known zip moves the state, rebuilds a one-entry county list and refetches
            // transaction types for the new faAbbrState. An unknown zip shows a toast and sets
            // faZipCode and the field to an empty string.
            zipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (zipCode != null) {
                        if (zipCode.getText() == null || zipCode.getText().toString().isEmpty())
                            return;
                        if (zipCode.getText().toString().equals("" + faZipCode))
                            return;
                        faZipCode = zipCode.getText().toString();

                        ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(faZipCode);
                        if (zipCounty != null) {
                            faCountyFIPS = zipCounty.CountyFIPS;
                            faCounty = zipCounty.CountyName;
                            setStateAdapter(zipCounty.StateCode);
                            // The cache is cleared before the county rebuild so that the check
                            // below fetches transaction types for the state that setStateAdapter
                            // has just chosen.
                            DataUtils.faTransactionTypeResult = null;
                            setCountyAdapter(zipCounty);

                            int countyPos = getCountyPos(zipCounty.CountyName.trim());
                            if (countyPos != -1)
                                countySpinner.setSelection(countyPos);
                            if (DataUtils.faTransactionTypeResult == null) {
                                DataUtils.getInstance();
                                DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                                updateTransactionTypeList();
                            }
                        } else {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            faZipCode = "";
                            zipCode.setText(faZipCode);
                        }
                    }
                }
            });



            // Either part of the co-borrower name is enough to count two borrowers. With no
            // co-borrower name, the value from usePersistedDefaults is kept.
            if ((editor.getCoBorrowerFirstName() != null && editor.getCoBorrowerFirstName().length() > 0)
                    || (editor.getCoBorrowerLastName() != null && editor.getCoBorrowerLastName().length() > 0)
                    ) {
                numberOfBorrowers = 2;
            }


            // The state choice is handled in one of three ways, depending on the zip field. An
            // empty zip lets the state decide the county list and transaction types. An unchanged
            // zip only checks that the zip belongs to the new state. A zip typed but not yet
            // resolved is looked up here, as in the zip focus listener.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    if (zipCode != null) {
                        if (zipCode.getText() == null || zipCode.getText().toString().isEmpty()) {
                            faStatePos = pos;
                            stateSpinner.setSelection(faStatePos == -1 ? 0 : faStatePos);
                            faState = stateList[faStatePos == -1 ? 0 : faStatePos];
                            faAbbrState = stateAbbrList[faStatePos == -1 ? 0 : faStatePos].toUpperCase().trim();
                            DataUtils.getCountyListByState(faAbbrState);
                            DataUtils.faTransactionTypeResult = null;
                            setCountyAdapter();
                            if (DataUtils.faTransactionTypeResult == null) {
                                DataUtils.getInstance();
                                DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                                updateTransactionTypeList();
                            }
                            return;
                        }
                        // The zip is unchanged, so a different state is checked against
                        // EdgeUtils.getStateFromZipCode. A mismatch shows a toast, sets faZipCode
                        // to null and empties the field. A null lookup result changes nothing. In
                        // this branch faStatePos, faState and faAbbrState are left as they were.
                        if (zipCode.getText().toString().equals("" + faZipCode)) {
                            String selectedState = stateList[pos == -1 ? 0 : pos];
                            if (!selectedState.equals("" + faState)) {
                                String tmpState = EdgeUtils.getStateFromZipCode(faZipCode);
                                if (tmpState != null) {
                                    if (!tmpState.equals("" + selectedState)) {
                                        EdgeUtils.DisplayGenericToast(getActivity(), "Zip Code of " + faZipCode + " does not correspond to the state ("
                                                        + selectedState + ") selected. Please enter a valid Zip Code."
                                                , Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                                        faZipCode = null;
                                        zipCode.setText("");
                                    }
                                }
                            }
                            return;
                        }
                        // The zip was typed without the field losing focus, so it is resolved now.
                        // On a failed lookup faTransactionTypeResult is not cleared, so the check
                        // below refetches only if nothing was cached before, using the existing
                        // faAbbrState.
                        faZipCode = zipCode.getText().toString();

                        ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(faZipCode);
                        if (zipCounty != null) {
                            faCountyFIPS = zipCounty.CountyFIPS;
                            faCounty = zipCounty.CountyName;
                            setStateAdapter(zipCounty.StateCode);
                            DataUtils.faTransactionTypeResult = null;
                            setCountyAdapter(zipCounty);

                            int countyPos = getCountyPos(zipCounty.CountyName.trim());
                            if (countyPos != -1)
                                countySpinner.setSelection(countyPos);
                        } else {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            faZipCode = "";
                            zipCode.setText(faZipCode);
                        }

                        if (DataUtils.faTransactionTypeResult == null) {
                            DataUtils.getInstance();
                            DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                            updateTransactionTypeList();
                        }
                        return;

                    } else {
                        // The zip field view was not found, so the state alone drives the county
                        // list and transaction types, the same as the empty-zip branch.
                        faStatePos = pos;
                        stateSpinner.setSelection(faStatePos == -1 ? 0 : faStatePos);
                        faState = stateList[faStatePos == -1 ? 0 : faStatePos];
                        faAbbrState = stateAbbrList[faStatePos == -1 ? 0 : faStatePos].toUpperCase().trim();
                        DataUtils.getCountyListByState(faAbbrState);
                        DataUtils.faTransactionTypeResult = null;
                        setCountyAdapter();
                        if (DataUtils.faTransactionTypeResult == null) {
                            DataUtils.getInstance();
                            DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                            updateTransactionTypeList();
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });
            // Restores the saved county row, or row 0. The listener reads the name and FIPS code
            // from the parallel arrays at that row, then rebuilds the city list for faState and
            // the chosen county.
            countySpinner.setSelection(faCountyPos == -1 ? 0 : faCountyPos);
            countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    faCountyPos = position;
                    countySpinner.setSelection(faCountyPos == -1 ? 0 : faCountyPos);
                    faCounty = countySelections[faCountyPos == -1 ? 0 : faCountyPos];
                    faCountyFIPS = countyFIPSSelections[faCountyPos == -1 ? 0 : faCountyPos];
                    setCityAdapter(faState, faCounty);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });

            // Restores the saved city row, or row 0. The listener keeps faCityPos and faCity in
            // step with the spinner.
            citySpinner.setSelection(faCityPos == -1 ? 0 : faCityPos);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    faCityPos = position;
                    citySpinner.setSelection(faCityPos == -1 ? 0 : faCityPos);
                    faCity = cityList[faCityPos == -1 ? 0 : faCityPos];
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });

            // The transaction-type listener is attached only when types are available at this
            // point. The adapter built here repeats what setTransactionTypeAdapter does.
            if (transactionTypeList != null && transactionTypeList.length > 0) {
                ArrayAdapter<String> aaTrans = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, transactionTypeList);
                // Create a new ArrayAdapter and add data to the Adapter.
                aaTrans.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                transactionTypeSpinner.setAdapter(aaTrans);
                transactionTypeSpinner.setSelection(faTransactionTypeSpinnerPos);
                transactionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only the position is stored. getCCFeeProductResponse looks up the text
                        // at this position in transactionTypeList when it builds the request.
                        faTransactionTypeSpinnerPos = position;
                        transactionTypeSpinner.setSelection(faTransactionTypeSpinnerPos == -1 ? 0 : faTransactionTypeSpinnerPos);
                        faTransactionType = faTransactionTypeSpinnerPos;
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });

            }


            // Next shows a progress dialog inside Worker.doWork, waits one second, and then posts
            // getCCFeeData and dismissFeeProgress through editor.runOnUiThread.
            btnNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Worker.doWork(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Closes any loading dialog still open from an earlier step before
                                // a new one is shown.
                                DataUtils.dismissLoading();
                                currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                                currentProgressDialog.setMessage("Requesting your Products");
                                currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                currentProgressDialog.setTitle("Please Wait while we connect with First American...");
                                currentProgressDialog.setIndeterminate(false);
                                // Tapping outside closes the dialog, but the request it stands for
                                // keeps going.
                                currentProgressDialog.setCanceledOnTouchOutside(true);
                                currentProgressDialog.show();
                                DataUtils.getInstance();
                                // Kept in DataUtils.progressDialog so it can be dismissed and the
                                // reference cleared once the request is done.
                                DataUtils.progressDialog = currentProgressDialog;

                                // If the one-second pause is interrupted, the trace is printed and
                                // the fee lookup is still posted below.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // getCCFeeData reads each DataUtils result right after the call that
                            // fills it, so dismissFeeProgress runs only once it returns. That
                            // covers any switch to another screen or the showing of the fee
                            // dialog.
                            editor.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getCCFeeData();
                                    dismissFeeProgress();
                                }
                            });
                        }

                    });
                }
            });

            // Cancel leaves the screen at once by popping the back stack, without saving anything.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();

                }
            });
        }
        return rootView;
    }

    /**
     * Does nothing when the list is null. Otherwise it rebuilds the spinner and selects the saved
     * position, or row 0 when none was chosen.
     */
    private void setTransactionTypeAdapter() {
        if (transactionTypeList != null) {
            ArrayAdapter<String> aaTrans = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, transactionTypeList);
            // Create a new ArrayAdapter and add data to the Adapter.
            aaTrans.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            transactionTypeSpinner.setAdapter(aaTrans);
            transactionTypeSpinner.setSelection(faTransactionTypeSpinnerPos == -1 ? 0 : faTransactionTypeSpinnerPos);
        }
    }

    /**
     * Turns the cached DataUtils result into the parallel value and text arrays and refreshes the
     * spinner. A missing or empty result sets the list to null and leaves the spinner's previous
     * adapter in place.
     */
    private void updateTransactionTypeList() {
        if (DataUtils.faTransactionTypeResult != null && DataUtils.faTransactionTypeResult.result != null
                && DataUtils.faTransactionTypeResult.result.size() > 0) {
            transactionTypeValues = DataUtils.faTransactionTypeResult.result.toArray(new MCKeyValue[0]);
            transactionTypeList = new String[transactionTypeValues.length];
            int i = 0;
            while (i < transactionTypeValues.length) {
                transactionTypeList[i] = transactionTypeValues[i].Value;
                i++;
            }
            setTransactionTypeAdapter();
        } else {
            transactionTypeList = null;
        }
    }


    /**
     * Returns false with no current loan product, or with a toast when no state is chosen. It
     * fetches transaction types only when none are cached and faAbbrState is known. The block
     * below then rebuilds the arrays from the cache either way, so the result is true exactly when
     * the cached list is non-empty.
     */
    protected boolean getTransactionTypeData() {

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null) {
            return false;
        }

        Loan currentLoan = loanProduct.firstTd;
        if (is2nd) {
            currentLoan = loanProduct.secondTd;
        }

        if (faState == null || faState.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return false;
        }

        if (DataUtils.faTransactionTypeResult == null) {
            if (faAbbrState!=null){
            DataUtils.getInstance();
            DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
            updateTransactionTypeList();}
        }

        if (DataUtils.faTransactionTypeResult != null && DataUtils.faTransactionTypeResult.result != null
                && DataUtils.faTransactionTypeResult.result.size() > 0) {
            transactionTypeValues = DataUtils.faTransactionTypeResult.result.toArray(new MCKeyValue[0]);
            transactionTypeList = new String[transactionTypeValues.length];
            int i = 0;
            while (i < transactionTypeValues.length) {
                transactionTypeList[i] = transactionTypeValues[i].Value;
                i++;
            }
            setTransactionTypeAdapter();
            return true;
        } else {
            transactionTypeList = null;
            return false;
        }
    }


    /**
     * Requires analysis.property and its address to be non-null, since both are dereferenced. Only
     * non-empty saved values replace the defaults, and each is trimmed. A borrowerCount of 0
     * becomes 1 and any other value is kept, so 3 stays 3.
     */
    private void usePersistedDefaults(Analysis analysis) {
        if (analysis.property.address.City != null && !analysis.property.address.City.isEmpty())
            faCity = analysis.property.address.City.trim();
        if (analysis.property.address.Zip != null && !analysis.property.address.Zip.isEmpty())
            faZipCode = analysis.property.address.Zip.trim();
        if (analysis.property.address.StreetAddress != null && !analysis.property.address.StreetAddress.isEmpty())
            faPropertyStreet = analysis.property.address.StreetAddress.trim();
        if (analysis.property.address.State != null && !analysis.property.address.State.isEmpty())
            faAbbrState = analysis.property.address.State.trim();
        numberOfBorrowers= analysis.borrowerCount==0?1:analysis.borrowerCount;
    }

    /**
     * Writes the form's address back into the editor's analysis, including null or empty values,
     * so a zip cleared after a failed lookup is stored as "". State receives the abbreviation, not
     * the full name. A borrower count of 0 or less is stored as 1. Called before the
     * custom-questions screen and after fees are imported.
     */
    private void persistDefaults() {
        Analysis analysis = editor.getAnalysis();
        analysis.property.address.City=faCity;
        analysis.property.address.Zip=faZipCode;
        analysis.property.address.StreetAddress=faPropertyStreet;
        analysis.property.address.State=faAbbrState;
        analysis.borrowerCount=numberOfBorrowers<=0?1:numberOfBorrowers;
    }


    /**
     * Matches the given text against DataUtils.gStateAbbrArray, trimming each entry and ignoring
     * case, so "ca" finds "CA". Returns the first matching index, or -1 when none match. The
     * global list must already exist.
     */
    private int getStateNameIndex(String name) {
        String[] stateAbbrs = DataUtils.gStateAbbrArray.toArray(new String[0]);
        for (int i = 0; i < stateAbbrs.length; i++) {
            if (stateAbbrs[i] != null && stateAbbrs[i].trim().equalsIgnoreCase(name)) {
                return i;
            }

        }

        return -1;
    }


    /**
     * Binds the views that onCreateView dereferences next, so it must run before any adapter or
     * listener setup. It also copies the faZipCode set by usePersistedDefaults into the zip field.
     */
    private void setupUI() {
        propertyStreet = (EditText) rootView.findViewById(R.id.property_street);
        city = (EditText) rootView.findViewById(R.id.property_city);
        zipCode = (EditText) rootView.findViewById(R.id.property_zipCode);
        lotSize = (EditText) rootView.findViewById(R.id.property_lotSize);
        subFinancing = (CheckBox) rootView.findViewById(R.id.sub_financing);

        stateSpinner = (Spinner) rootView.findViewById(R.id.spinner_state);
        countySpinner = (Spinner) rootView.findViewById(R.id.spinner_county);
        citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);
        titleAgentSpinner = (Spinner) rootView.findViewById(R.id.titleAgentList);
        transactionTypeSpinner = (Spinner) rootView.findViewById(R.id.transactionTypeList);

        btnNext = (Button) rootView.findViewById(R.id.btn_next);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        zipCode.setText(faZipCode);
    }

    /**
     * With a zip, the county list comes from the zip lookup alone, and DataUtils.countyList is
     * replaced by that single entry. A zip the lookup does not know changes nothing, not even the
     * cities. Without a zip, the list comes from DataUtils.countyList as loaded for the state.
     * Both paths end by rebuilding the city list.
     */
    private void setCountyAdapter() {
        if (faZipCode != null && !faZipCode.isEmpty()) {
            ArrayOfCounty zipCounty=DataUtils.getCountyInfoByZipCode(faZipCode);
            if(zipCounty!=null){
                faCountyFIPS=zipCounty.CountyFIPS;
                faCounty=zipCounty.CountyName;
                ArrayList<String> tmpCountyNames = new ArrayList<String>();
                ArrayList<String> tmpCountyFIPS = new ArrayList<String>();


                DataUtils.countyList=new ArrayOfCounty[1];
                DataUtils.countyList[0]=zipCounty;
                tmpCountyNames.add(zipCounty.CountyName);
                tmpCountyFIPS.add(zipCounty.CountyFIPS);


                if (tmpCountyNames.size() > 0) {
                    countySelections = tmpCountyNames.toArray(new String[0]);
                    countyFIPSSelections = tmpCountyFIPS.toArray(new String[0]);
                    // A saved position past the end of the new list falls back to row 0. For
                    // example, position 5 with a three-county list becomes 0, while -1 stays -1
                    // and is read as 0.
                    if (faCountyPos >= countySelections.length)
                        faCountyPos = 0;
                    ArrayAdapter<String> aaContacts = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, countySelections);
                    // Create a new ArrayAdapter and add data to the Adapter.
                    aaContacts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countySpinner.setAdapter(aaContacts);
                    countySpinner.setSelection(faCountyPos == -1 ? 0 : faCountyPos);
                    faCounty = countySelections[faCountyPos == -1 ? 0 : faCountyPos];
                    faCountyFIPS = countyFIPSSelections[faCountyPos == -1 ? 0 : faCountyPos];
                }
                setCityAdapter(faState, faCounty);
            }
        } else {
            ArrayList<String> tmpCountyNames = new ArrayList<String>();
            ArrayList<String> tmpCountyFIPS = new ArrayList<String>();


            if (DataUtils.countyList != null) {
                for (int i = 0; i < DataUtils.countyList.length; i++) {
                    tmpCountyNames.add(DataUtils.countyList[i].CountyName);
                    tmpCountyFIPS.add(DataUtils.countyList[i].CountyFIPS);
                }
            }

            // When the state has no counties, the county spinner keeps its old adapter, but the
            // cities are still reloaded below using faState and the previous faCounty.
            if (tmpCountyNames.size() > 0) {
                countySelections = tmpCountyNames.toArray(new String[0]);
                countyFIPSSelections = tmpCountyFIPS.toArray(new String[0]);
                if (faCountyPos >= countySelections.length)
                    faCountyPos = 0;
                ArrayAdapter<String> aaTemp = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, countySelections);
                // Create a new ArrayAdapter and add data to the Adapter.
                aaTemp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countySpinner.setAdapter(aaTemp);
                countySpinner.setSelection(faCountyPos == -1 ? 0 : faCountyPos);
                faCounty = countySelections[faCountyPos == -1 ? 0 : faCountyPos];
                faCountyFIPS = countyFIPSSelections[faCountyPos == -1 ? 0 : faCountyPos];
            }
            setCityAdapter(faState, faCounty);

        }
    }

    /**
     * Callers pass faState, the full state name, along with the county name. The city list is
     * rebuilt from DataUtils.cities, filled by getCityList, skipping null names and trimming the
     * rest. When no cities come back, cityList, faCity and the spinner keep their previous values.
     */
    private void setCityAdapter(String state, String county) {

        DataUtils.getCityList(state, county);
        if (DataUtils.cities != null && DataUtils.cities.size() > 0) {
            DataUtils.gCityArray = new ArrayList<String>();
            ListIterator<AddressCity> it = DataUtils.cities.listIterator();
            while (it.hasNext()) {
                AddressCity addressCity = it.next();
                if (addressCity != null && addressCity.CityName != null) {
                    DataUtils.gCityArray.add(addressCity.CityName.trim());
                }
            }
            cityList = DataUtils.gCityArray.toArray(new String[0]);
            setCityPosition();
            if (cityList != null && cityList.length > 0) {
                ArrayAdapter<String> aaTemp = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cityList);
                // Create a new ArrayAdapter and add data to the Adapter.
                aaTemp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(aaTemp);
                citySpinner.setSelection(faCityPos == -1 ? 0 : faCityPos);
                faCity = cityList[faCityPos == -1 ? 0 : faCityPos];

            }
        }
    }

    /**
     * Restarts at 0 and then takes the first city equal to faCity, ignoring case, so "springfield"
     * selects "Springfield". An empty faCity or an unmatched name leaves row 0.
     */
    private void setCityPosition() {
        faCityPos = 0;
        if (faCity != null && !faCity.isEmpty())
            if (cityList != null && cityList.length > 0) {
                for (int i = 0; i < cityList.length; i++) {
                    if (cityList[i].equalsIgnoreCase(faCity)) {
                        faCityPos = i;
                        return;
                    }
                }
            }
    }

    /**
     * Uses the global state lists, and falls back to the fragment's own lists when the global name
     * list is empty. An abbreviation not found by getStateNameIndex gives -1, which selects the
     * first state. faAbbrState is stored in upper case and trimmed.
     */
    private void setStateAdapter(String abbr) {
        String[] tempstateList = DataUtils.gStateArray.toArray(new String[0]);
        String[] tempstateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
        if (tempstateList == null || (tempstateList != null && tempstateList.length <= 0)) {
            tempstateList = stateList;
            tempstateAbbrList = stateAbbrList;
        }

        if (tempstateList != null && tempstateList.length > 0) {
            faStatePos = getStateNameIndex(abbr);
            ArrayAdapter<String> aaTemp = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, tempstateList);
            // Create a new ArrayAdapter and add data to the Adapter.
            aaTemp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(aaTemp);
            stateSpinner.setSelection(faStatePos == -1 ? 0 : faStatePos);
            faState = tempstateList[faStatePos == -1 ? 0 : faStatePos];
            faAbbrState = tempstateAbbrList[faStatePos == -1 ? 0 : faStatePos].toUpperCase().trim();
        }
    }

    /**
     * zipCounty must be non-null. The county list becomes this single entry, as in setCountyAdapter()
     * when a zip is set.
     */
    private void setCountyAdapter(ArrayOfCounty zipCounty) {

        // Unlike the no-argument version, this one resets faCountyPos to 0 whatever was saved,
        // because the list holds only the zip's county.
        ArrayList<String> tmpCountyNames = new ArrayList<String>();
        ArrayList<String> tmpCountyFIPS = new ArrayList<String>();
        DataUtils.countyList=new ArrayOfCounty[1];
        DataUtils.countyList[0]=zipCounty;
        tmpCountyNames.add(zipCounty.CountyName);
        tmpCountyFIPS.add(zipCounty.CountyFIPS);

        if (tmpCountyNames.size() > 0) {
            countySelections = tmpCountyNames.toArray(new String[0]);
            countyFIPSSelections = tmpCountyFIPS.toArray(new String[0]);
            faCountyPos = 0;
            ArrayAdapter<String> aaContacts = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countySelections);
            // Create a new ArrayAdapter and add data to the Adapter.
            aaContacts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countySpinner.setAdapter(aaContacts);
            countySpinner.setSelection(faCountyPos == -1 ? 0 : faCountyPos);
            faCounty = countySelections[faCountyPos == -1 ? 0 : faCountyPos];
            faCountyFIPS = countyFIPSSelections[faCountyPos == -1 ? 0 : faCountyPos];
        }
        setCityAdapter(faState, faCounty);
    }


    /**
     * Returns the first county whose whole name equals the given name, ignoring case. Returns -1
     * when no list is loaded or nothing matches.
     */
    private int getCountyPos(String name) {
        if (countySelections != null) {
            for (int i = 0; i < countySelections.length; i++) {
                if (countySelections[i].equalsIgnoreCase(name)) {
                    return i;
                }
            }
        }
        return -1;
    }



    /**
     * Formats the current moment as month/day/four-digit year, using the default time zone and
     * locale.
     */
    private String setCurrentApplicationDate() {
        Calendar c = Calendar.getInstance();
        Date time = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String dateString = df.format(time);
        return dateString;
    }

    /**
     * Chooses the second TD when is2nd is set and otherwise the first. Returns false only when the
     * editor has no current loan product.
     */
    private boolean isRefiLoan() {
        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null)
            return false;

        Loan currentLoan = loanProduct.firstTd;
        if (is2nd) {
            currentLoan = loanProduct.secondTd;
        }

        return currentLoan.isRefi;

    }


    /**
     * Checks state, zip, street and transaction types in that order, stopping at the first gap
     * with a toast. It then asks for tax questions unless faDiscount is 2. Depending on that
     * answer it either opens the custom-questions screen or requests fee products directly.
     */
    protected void getCCFeeData() {

        LoanProduct loanProduct = editor.getCurrentLoanProduct();

        if (loanProduct == null) {
            return;
        }


        Loan currentLoan = loanProduct.firstTd;
        if (is2nd) {
            currentLoan = loanProduct.secondTd;
        }

        if (faState == null || faState.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter State.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        if (zipCode == null || zipCode.getText() == null || zipCode.getText().length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Zip Code.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }
        // The zip field may have been edited without losing focus, so a changed value is resolved
        // again here. The state follows the lookup, and a zip the lookup does not
        // know leaves county and state as they were.
        if (!zipCode.getText().toString().equals("" + faZipCode)) {
            faZipCode = zipCode.getText().toString();
            ArrayOfCounty zipCounty = DataUtils.getCountyInfoByZipCode(faZipCode);
            if (zipCounty != null) {
                faCountyFIPS = zipCounty.CountyFIPS;
                faCounty = zipCounty.CountyName;
                setStateAdapter(zipCounty.StateCode);
                // The zip may move the property to another state, so cached transaction types are
                // dropped to force the refetch below.
                DataUtils.faTransactionTypeResult = null;
                setCountyAdapter(zipCounty);
                // Spinner entries are compared whole and case-insensitively.
                int countyPos = getCountyPos(zipCounty.CountyName.trim());
                if (countyPos != -1)
                    countySpinner.setSelection(countyPos);
                if (DataUtils.faTransactionTypeResult == null) {
                    DataUtils.getInstance();
                    DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                    updateTransactionTypeList();
                }
            }
        }
        // The street is read from the field here rather than relying on the focus listener, so an
        // edit still in progress is included.
        faPropertyStreet = propertyStreet.getText().toString();

        if (faPropertyStreet == null || faPropertyStreet.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Street Address.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }


        // With no transaction types, the user is told, and a refetch is tried when nothing is
        // cached, so that pressing Next again can pass this check.
        if (transactionTypeList == null || transactionTypeList.length == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please select a valid Transaction Purpose", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            if (DataUtils.faTransactionTypeResult == null) {
                if (faAbbrState!=null){
                    DataUtils.getInstance();
                    DataUtils.getFATransactionTypeList(feeProvideId, faAbbrState);
                    updateTransactionTypeList();
                }
            }
            return;
        }

        // When faDiscount is 2 the tax-question call is skipped, and the branch below then goes
        // straight to fee products. An earlier result is cleared first, so it is never read here.
        DataUtils.ccFeeQnsResult = null;
        if (faDiscount != 2) {
            DataUtils.getCCFeeTaxQuestions(faPropertyStreet, faCity, faCountyFIPS, faCounty, faDevType,
                    faFeeProviderType, false, faRefiOption, currentLoan.loanAmount,
                    currentLoan.loanType, faDevelopmentType, currentLoan.purchasePriceOrPropertyValue, currentLoan.purchasePriceOrPropertyValue,
                    faResidenceType, faAbbrState, faTranType,
                    currentLoan.upfrontPremiumType, feeProvideId, faZipCode);

        }

        // Branches on the tax-question result. A null result, from faDiscount 2 or an empty reply,
        // goes straight to products. Status 0 with questions saves defaults and opens the question
        // screen. Status 0 without questions goes to products. A nonzero status shows the first
        // error or the status message, and goes to products only when both are missing.
        if (DataUtils.ccFeeQnsResult != null) {
            if (DataUtils.ccFeeQnsResult.StatusCode == 0) {
                if (faDiscount != 2 && DataUtils.ccFeeQnsResult.TaxQuestions != null && DataUtils.ccFeeQnsResult.TaxQuestions.size() > 0) {
                    persistDefaults();
                    toCCFeeCustomQuestions();
                } else {
                    getCCFeeProductResponse(currentLoan);
                }
            } else {
                if (DataUtils.ccFeeQnsResult.Errors != null && DataUtils.ccFeeQnsResult.Errors.size() > 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.Errors.get(0).Message,
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else if (DataUtils.ccFeeQnsResult.StatusMessage != null && DataUtils.ccFeeQnsResult.StatusMessage.length() > 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Tax Questions-" + DataUtils.ccFeeQnsResult.StatusMessage,
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else {
                    getCCFeeProductResponse(currentLoan);
                }
            }
        } else {
            getCCFeeProductResponse(currentLoan);
        }
    }

    /**
     * Passes every current input to CCFeeCustomQuestionsFragment under cc-prefixed keys and
     * replaces product_container with it. faDevelopmentType travels as ccPropertyType and
     * feeProvideId as ccUserId. The jumbo and planned-unit flags are fixed at false, water-quality
     * inspection at 0 and productType at 3.
     */
    private void toCCFeeCustomQuestions() {
        Bundle bundle = new Bundle();
        bundle.putString("ccPropertyStreet", faPropertyStreet);
        bundle.putInt("ccAnalysisId", faAnalysisId);
        bundle.putString("ccCity", faCity);
        bundle.putString("ccCountyFIPS", faCountyFIPS);
        bundle.putInt("ccFeeProviderType", faFeeProviderType);
        bundle.putBoolean("ccConstructionOption", faConstructionOption);
        bundle.putBoolean("ccHELOCOption", faHELOCOption);
        bundle.putBoolean("ccJumboLoanOption", false);
        bundle.putBoolean("ccPlannedUnitOption", false);
        bundle.putBoolean("ccRefiOption", faRefiOption);
        bundle.putBoolean("ccIsRefinanceCashOut", faIsRefinanceCashOut);
        bundle.putBoolean("ccIsRefinanceStreamline", faIsRefinanceStreamline);
        bundle.putString("ccLotSize", faLotSize);
        bundle.putBoolean("ccNewSubordinateFinancing", faNewSubordinateFinancing);
        bundle.putInt("numberOfExistingLiens", numberOfExistingLiens);
        bundle.putInt("numberOfSubordination", numberOfSubordination);
        bundle.putInt("ccOrganizationId", faOrganizationId);
        bundle.putInt("ccPropertyType", faDevelopmentType);
        bundle.putDouble("ccRehabilitationCost", faRehabilitationCost);
        bundle.putInt("ccResidenceType", faResidenceType);
        bundle.putString("ccAbbrState", faAbbrState);
        bundle.putString("ccState", faState);
        bundle.putDouble("ccSubordinateFinancingAmount", faSubordinateFinancingAmount);
        bundle.putInt("ccTrustDeed", faTrustDeed);
        bundle.putString("ccUserId", feeProvideId);
        bundle.putInt("ccWaterQualityInspectio", 0);
        bundle.putString("ccZipCode", faZipCode);
        bundle.putString("ccCountyName", faCounty);
        bundle.putInt("productType", 3);
        bundle.putInt("discountType", faDiscount);
        DataUtils.dismissLoading();
        CCFeeCustomQuestionsFragment customQuestionsFragment = new CCFeeCustomQuestionsFragment();
        customQuestionsFragment.setArguments(bundle);
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.product_container, customQuestionsFragment).commit();
    }

    /**
     * Picks a product template from the loaded report, builds a GetFeesRequest from the form and
     * the given loan, and sends it. A missing report, or a template index past the end of the
     * report's products, stops here with an error toast. This includes the case where handleReport
     * has not yet stored a report.
     */
    private void getCCFeeProductResponse(Loan loan) {

        GetFeesRequest request = new GetFeesRequest();
        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        Analysis analysis = editor.getAnalysis();

        List<com.mirevio.edge.webservices.report.LoanProduct> products = null;
        if (DataUtils.tempReport != null)
            products = DataUtils.tempReport.edgeReport.LoanProducts;

        int sz = products == null ? 0 : products.size();
        // The report may carry one extra product template ahead of the analysis products
        int shiftProdIndex = 0;
        // For example, with 4 report products against 3 analysis products and mProductIndex 1, the
        // template used is at index 2. A single-product report uses index 0 whatever the index is.
        if (sz > editor.getLoanProductSizeFromAnalysis()) {
            shiftProdIndex = 1;
        }

        com.mirevio.edge.webservices.report.LoanProduct productTemplate = null;
        if (products != null && sz > 0) {
            int productTemplateIndex = DataUtils.mProductIndex + shiftProdIndex;
            if (sz == 1) {
                productTemplate = products.get(0);
            } else if (productTemplateIndex < sz) {
                productTemplate = products.get(productTemplateIndex);
            }
        }
        if (productTemplate == null) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products..", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }
        request.DiscountType = faDiscount;
        request.CountyName = faCounty;
        request.Address = faPropertyStreet;
        request.AnalysisId = faAnalysisId;
        request.City = faCity;
        request.CountyFIPS = faCountyFIPS;
        request.FeeProviderType = faFeeProviderType;
        request.IsConstruction = faConstructionOption;
        request.IsHELOC = faHELOCOption;
        request.IsJumboLoan = false;
        request.IsPlannedUnitDevelopment = false;
        request.IsRefi = faRefiOption;
        request.IsRefinanceCashOut = faIsRefinanceCashOut;
        request.IsRefinanceStreamline = faIsRefinanceStreamline;
        request.LoanAmount = loan.loanAmount;
        request.LoanType = loan.loanType;
        // The default "2400" converts to 2400.0 and then to 2400 square feet, dropping any
        // fraction.
        request.LotSizeSquareFeet = (int) EdgeUtils.convertStringToDouble(faLotSize);
        request.NewSubordinateFinancing = faNewSubordinateFinancing;
        request.NumberOfExistingLiens = numberOfExistingLiens;
        request.NumberOfSubordination = numberOfSubordination;
        request.OrganizationId = faOrganizationId;
        // Sends the displayed text of the chosen type, or the first entry when none was picked.
        request.TransactionType = transactionTypeList[faTransactionTypeSpinnerPos == -1 ? 0 : faTransactionTypeSpinnerPos];
        request.PropertyValue = loan.purchasePriceOrPropertyValue;
        request.PurchasePrice = loan.purchasePriceOrPropertyValue;
        request.RehabilitationCost = faRehabilitationCost;
        request.ResidenceType = faResidenceType;
        // faAbbrState must be set here, since it is dereferenced without a null check.
        request.State = faAbbrState.toUpperCase().trim();
        request.SubordinateFinancingAmount = faSubordinateFinancingAmount;
        // DataUtils.ccFeeQnsResult is shared; getCCFeeData clears it before asking again. Tax
        // questions are attached only when faDiscount is not 2, the same case in which
        // getCCFeeData asked for them.
        if (faDiscount != 2 && DataUtils.ccFeeQnsResult != null && DataUtils.ccFeeQnsResult.TaxQuestions != null)
            request.TaxQuestions = DataUtils.ccFeeQnsResult.TaxQuestions;
        else
            request.TaxQuestions = null;
        request.TrustDeed = faTrustDeed;
        request.UpfrontPremiumType = loan.upfrontPremiumType;
        request.BorrowerCount = numberOfBorrowers;
        request.UserId = feeProvideId;
        request.WaterQualityScanType = 0;
        request.ZipCode = faZipCode;
        request.Term = loan.term;
        // LTV comes from Ltv2 for a second TD and Ltv1 otherwise, and CLTV from Ltv. Each value is
        // cleaned by EdgeUtils.removeNonDoubles, parsed and divided by 100, so a cleaned 80
        // becomes 0.8 before EdgeUtils.roundAvoid with 3. Text that does not parse makes
        // Double.valueOf throw a NumberFormatException.
        String ltvTmp = EdgeUtils.removeNonDoubles(is2nd ? productTemplate.Ltv2 : productTemplate.Ltv1);
        request.CLTV = EdgeUtils.roundAvoid((Double.valueOf(EdgeUtils.removeNonDoubles(productTemplate.Ltv)) / 100), 3);
        request.LTV = EdgeUtils.roundAvoid((Double.valueOf(ltvTmp) / 100), 3);
        request.AmountFinanced = Double.valueOf(EdgeUtils.removeNonDoubles(productTemplate.LoanAmount1));
        request.InterestRate = loan.interestRate;
        request.FinancedUnits = loanProduct.financedUnits;
        request.PayOffAmount = analysis.property.payOffAmount;
        request.Impounds = 0;
        // The shared result is cleared first so that an earlier reply cannot be mistaken for the
        // answer to this request.
        DataUtils.ccFeeProducts = null;
        DataUtils.GetCCFeeProducts(request);

        // Status 0 shows the fee dialog. A null reply shows a generic error. A nonzero status
        // shows the first error, or else the status message. When a nonzero status carries
        // neither, the dialog is still shown.
        if (DataUtils.ccFeeProducts != null && DataUtils.ccFeeProducts.StatusCode == 0) {
            toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId, DataUtils.ccFeeProducts.Disclaimer);

        } else if (DataUtils.ccFeeProducts == null) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products..", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        } else if (DataUtils.ccFeeProducts.Errors != null && DataUtils.ccFeeProducts.Errors.size() > 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), DataUtils.ccFeeProducts.Errors.get(0).Message,
                    Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        } else if (DataUtils.ccFeeProducts.StatusMessage != null && DataUtils.ccFeeProducts.StatusMessage.length() > 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting Fee Products- " + DataUtils.ccFeeProducts.StatusMessage,
                    Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        } else {
            toCCFeeProductSelection(DataUtils.ccFeeProducts.SmartGFEId, DataUtils.ccFeeProducts.Disclaimer);
        }
    }

    /**
     * Clearing the shared reference makes a second call do nothing. The BACK and CANCEL buttons of
     * the fee dialog use the same pattern.
     */
    private void dismissFeeProgress() {
        if (DataUtils.progressDialog != null) {
            DataUtils.progressDialog.dismiss();
            DataUtils.progressDialog = null;
        }
    }

    /**
     * Shows the disclaimer from the last fee-product reply in a MessageDialog, with use case 3 and
     * the language option disabled.
     */
    private void displayFeeDisclaimer() {
        MessageDialog editNameDialog = new MessageDialog();
        editNameDialog.setButtonPreamble("");
        editNameDialog.setDisclaimerText(DataUtils.ccFeeProducts.Disclaimer);
        editNameDialog.setRetainInstance(true);
        editNameDialog.disableLanguageOption();
        editNameDialog.setTitleText("Fee Disclaimer");
        editNameDialog.setUseCase(3);
        editNameDialog.show(FirstAmericanFeesFragment.this.getActivity().getSupportFragmentManager(), "Fee Disclaimer");
    }


    /**
     * Both callers reach this only with a non-null DataUtils.ccFeeProducts, which the divider
     * check below dereferences. The fee rows from EdgeUtils.getFormattedLSFeeItem do nothing when
     * tapped. BACK closes the dialog, IMPORT copies the fees through getCCFeeDataDetails, and
     * CANCEL opens the closing-cost details without importing.
     */
    private void toCCFeeProductSelection(String SmartGFEId, String disclaimer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.fafee_layout, null);
        builder.setCustomTitle(dialogView);


        TextView title = (TextView) dialogView.findViewById(R.id.title);
        Button disclaimerButton = (Button) dialogView.findViewById(R.id.disclaimer);
        title.setText("First American Fees");
        TextView searchIdLabel = (TextView) dialogView.findViewById(R.id.searchId);
        // Html.fromHtml renders the provider's search id in bold after a "Search ID:" label.
        searchIdLabel.setText(Html.fromHtml("<span style=\"font-family:arial;\">" +
                "<span style=\"color: #16a5cf;\">" +
                "<span style=\"font-size:1%;\"><b>Search ID: " + SmartGFEId));
        // The disclaimer button appears only when the reply includes disclaimer text.
        if (disclaimer != null && disclaimer.length() > 0) {
            disclaimerButton.setVisibility(View.VISIBLE);
            disclaimerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    displayFeeDisclaimer();
                }
            });
        } else {
            disclaimerButton.setVisibility(View.GONE);
        }

        builder.setItems(EdgeUtils.getFormattedLSFeeItem(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int item) {
                    }
                });


        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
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
            public void onClick(DialogInterface dialog, int which) {
                getCCFeeDataDetails();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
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
                // Opens the closing-cost details with both template ids set to -1 and
                // CCFeeTemplateId set to 1, the same arguments the import path uses.
                ClosingCostDetailsFragment clientIncomeFragment = new ClosingCostDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("LoanProductTemplateId", -1);
                bundle.putInt("FeeTemplateId", -1);
                bundle.putInt("CCFeeTemplateId", 1);
                clientIncomeFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container, clientIncomeFragment).commit();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Gray dividers 2 pixels high separate the fee rows, and are added only when the reply
        // lists fees.
        if (DataUtils.ccFeeProducts.LoanFees != null && DataUtils.ccFeeProducts.LoanFees.size() > 0) {
            dialog.getListView().setDivider(new ColorDrawable(Color.GRAY)); // set color
            dialog.getListView().setDividerHeight(2); // set height
        }
        dialog.show();
    }


    /**
     * Copies the returned fees into the current loan product through ClientUtil.copyCCFeeToLoan,
     * saves the form defaults and opens the closing-cost details. With no fees, it shows a toast
     * and stays on the dialog's result.
     */
    protected void getCCFeeDataDetails() {
        List<MCLoanFeeItem> loanFees = DataUtils.ccFeeProducts.LoanFees;
        if (loanFees != null && loanFees.size() > 0) {

            LoanProduct currentLoanProduct = editor.getCurrentLoanProduct();
            ClientUtil.copyCCFeeToLoan(currentLoanProduct, loanFees);


            // Sync over basic params that are missing from the CC Fee.
            Contact contact = editor.getContact();
            // DataUtils.mUserInfo and its userSetting must be loaded here, since both are
            // dereferenced to record the provider type as text.
            if(contact.analysis!=null)
                contact.analysis.FeeProviderType=String.valueOf(DataUtils.mUserInfo.userSetting.feeProviderType);
            if (contact.analysis != null && contact.analysis.property != null && contact.analysis.property.address != null) {
                // The contact's state and zip are filled only when both are null, or both are
                // present but blank. A contact with one of the two already set keeps its address.
                // Note that the full state name is written here.
                if ((contact.analysis.property.address.State == null && contact.analysis.property.address.Zip == null)
                        || (contact.analysis.property.address.State != null && contact.analysis.property.address.Zip != null
                        && (contact.analysis.property.address.State.trim().length() <= 0 && contact.analysis.property.address.Zip.trim().length() <= 0))) {
                    contact.analysis.property.address.State = faState;
                    contact.analysis.property.address.Zip = faZipCode;
                }
            }

            // Writes faAbbrState, faZipCode, the city, the street and the borrower count into the
            // editor's analysis.
            persistDefaults();


            ClosingCostDetailsFragment clientIncomeFragment = new ClosingCostDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("LoanProductTemplateId", -1);
            bundle.putInt("FeeTemplateId", -1);
            bundle.putInt("CCFeeTemplateId", 1);
            clientIncomeFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container, clientIncomeFragment).commit();
        } else {
            EdgeUtils.DisplayGenericToast(getActivity(), "There are no First American products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }
    }

    /**
     * Clears the shared report and its last-update date, so getCCFeeProductResponse cannot use an
     * older report, and then starts a ReportLoadTask that reports back to this fragment.
     */
    public void loadReportAdmin(int analysisId, int reportType) {
        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(analysisId, reportType, false, 0,
                true, this, true);
        currentReportTask.start();
    }


    /**
     * Processes the result on the UI thread. A result from a cancelled or already-finished task is
     * dropped, and currentReportTask is set to null. A null JSON or a report without edgeReport
     * returns early and leaves the task field set. A parse exception is swallowed, so both
     * tempReport fields keep their earlier values.
     */
    @Override
    public void handleReport(final String reportJson) {
        editor.runOnUiThread(new Runnable() {
            public void run() {
                if (currentReportTask != null && !currentReportTask.isCancelled()) {
                    if (reportJson == null) {
                        return;
                    }
                    try {
                        tempReport = new Report(reportJson, null, "", !CompanionUtils.USE_PROD);
                        DataUtils.tempReport = tempReport;
                    } catch (Exception e) {

                    }
                    if (tempReport == null || tempReport.edgeReport == null) {
                        return;
                    }
                }
                currentReportTask = null;

            }
        });
    }
}
