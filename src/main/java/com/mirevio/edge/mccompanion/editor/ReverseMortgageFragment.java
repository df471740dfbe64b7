/*
 * Android fragment that edits the reverse-mortgage settings of the current loan product: the
 * property zip, the property state and the chosen reverse program. onCreateView fills the form
 * from the editor's loan and contact. It builds state and program name arrays from the shared
 * static caches in DataUtils, fetching them first when empty, and looks up the contact's zip to
 * fix the state. Listeners are attached last. The program spinner position later indexes
 * DataUtils.RMAvailablePrograms in saveData, which writes a new ReverseRequestHelper into the loan
 * and asks the hosting ReportEditorActivity to save.
 */
package com.mirevio.edge.mccompanion.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.ContactAddress;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.ProgramResponse;
import com.mirevio.edge.webservices.MCEdgeService.ReverseRequestHelper;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Editor page whose editor field, init() and saveData contract come from ReportEditorBaseFragment;
 * all fields below live across view recreation, so selections and collapse flags survive a new
 * onCreateView.
 */
public class ReverseMortgageFragment extends ReportEditorBaseFragment {

    /**
     * Tag used for the lifecycle and error messages this fragment logs.
     */
    private static final String LOG_TAG = "ImportDebtsFrg";

    /**
     * Parallel arrays copied from DataUtils.gStateArray and gStateAbbrArray, so index i gives both
     * the state name and its abbreviation.
     */
    String [] stateList = null;
    String [] stateAbbrList = null;
    Spinner propertyStateSpinner = null;
    Spinner rmProgramSpinner = null;

    /**
     * Program names trimmed from DataUtils.RMAvailablePrograms; rmNamePos is the selected spinner
     * position, and -1 means none yet, which every reader maps to 0.
     */
    String [] rmNameList = null;
    int rmNamePos = -1;
    String rmNameSelected = null;

    /**
     * Index found by getStateNameIndex, -1 when no abbreviation matched; readers treat -1 as the
     * first state.
     */
    int propertyStatePos = -1;
    /**
     * propertyAbbrState starts as the contact's state, is replaced by a zip lookup's state code,
     * and is upper-cased and trimmed whenever it is taken from stateAbbrList.
     */
    String propertyState = null;
    String propertyAbbrState = null;

    private EditText propertyZip, homePrice, escrow, appreciation_rate, propertyStreet;

    private EditText ssn;
    /**
     * Last zip that was looked up; listeners compare the field's text with it so the same zip is
     * not looked up twice, and it is reset to "" after a failed lookup.
     */
    String propertyZipCode = "";

    Button btnRefreshCalculations = null;
    Button btnCancel = null;

    int analysisId = 0;
    /**
     * Stays 0 unless DataUtils.mUserInfo carries a user; it is passed to the program fetch.
     */
    int userId = 0;

    LinearLayout llProgramDetails = null;
    LinearLayout llPropertyDetails = null;

    ImageView ivProgramDetails;
    ImageView ivPropertyDetails;

    /**
     * Both sections start expanded; the arrow click listeners flip these flags and setupUI
     * reapplies them.
     */
    boolean bProgramDetailsShown = true;
    boolean bPropertyDetailsShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(LOG_TAG, "onCreateView()");
        final View view = inflater.inflate(R.layout.fragment_reverse_mortgage, container, false);
        init();

        Analysis analysis = editor.getAnalysis();
        // Without an analysis the bare view is returned before setupUI and setupListeners, so no
        // widget fields are assigned and no listeners exist.
        if (analysis == null) {
           Log.e(LOG_TAG, "analysis null");
           return view;
        }

        analysisId = analysis.analysisId;
        setupUI(view);

        Contact contact = editor.getContact();

        Loan loan = getLoan();
        if (loan != null) {

            // Double.toString gives text such as 250000.0 for a value of 250000, and the
            // appreciation field is seeded from the loan's interestRate.
            homePrice.setText(Double.toString(loan.purchasePriceOrPropertyValue));
            escrow.setText(Double.toString(loan.prepaidFees));
            appreciation_rate.setText(Double.toString(loan.interestRate));
        }


        // The contact's address only seeds the state abbreviation and zip text here; the zip
        // lookup further down may override the state.
        if (contact.contactAddress != null) {

            ContactAddress contactAddress;
            contactAddress = contact.contactAddress;

            if (contactAddress.State != null) {
                propertyAbbrState = contactAddress.State.trim();
            }

            propertyZip.setText(contactAddress.Zip);
        }

        // user id
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
            userId = DataUtils.mUserInfo.user.UserId;
        }

        // states
        if (DataUtils.gStateArray != null && DataUtils.gStateArray.size() > 0) {

            // convert array list to array
            stateList = DataUtils.gStateArray.toArray(new String[DataUtils.gStateArray.size()]);
            stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[DataUtils.gStateAbbrArray.size()]);

        }
        else {
            // Otherwise the states are requested through getStatesSync and the cache is checked
            // again, so this path relies on that call filling DataUtils.states before it returns.
            if (DataUtils.states == null || DataUtils.states.size() == 0) {
                DataUtils.getStatesSync();
            }

            // check again
            if (DataUtils.states != null && DataUtils.states.size() > 0) {

                DataUtils.gStateArray = new ArrayList<String>();
                DataUtils.gStateAbbrArray = new ArrayList<String>();

                AddressState addressState;
                ListIterator<AddressState> li = DataUtils.states.listIterator();
                while (li.hasNext()) {
                    addressState = li.next();
                    // Entries with a null name are skipped for both lists at once, keeping name
                    // and abbreviation lists the same length and index-aligned.
                    if (addressState != null && addressState.name != null) {
                        DataUtils.gStateArray.add(addressState.name.trim());
                        DataUtils.gStateAbbrArray.add(addressState.abbr.trim());
                    }
                }

                // convert array list to array
                stateList = DataUtils.gStateArray.toArray(new String[DataUtils.gStateArray.size()]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[DataUtils.gStateAbbrArray.size()]);

            }
        }

        // set state adapter
        setPropertyStateAdapter(propertyAbbrState);

        // Programs are fetched only while the cache is empty. The fetch uses the contact's state,
        // before the zip lookup below can change it, and later state changes do not refetch.
        if (DataUtils.RMAvailablePrograms == null || DataUtils.RMAvailablePrograms.size() == 0) {
            DataUtils.getReverseVisionAvailablePrograms(userId, propertyAbbrState, "");
        }


        // gRMArray is rebuilt from scratch on each view creation, skipping programs with a null
        // name.
        if (DataUtils.RMAvailablePrograms != null && DataUtils.RMAvailablePrograms.size() > 0) {

            DataUtils.gRMArray = new ArrayList<String>();

            ProgramResponse programResponse;

            ListIterator<ProgramResponse> li = DataUtils.RMAvailablePrograms.listIterator();
            while (li.hasNext()) {
                programResponse = li.next();
                if (programResponse != null && programResponse.name != null) {

                    DataUtils.gRMArray.add(programResponse.name.trim());
                }
            }

            // convert array list to array
            rmNameList = DataUtils.gRMArray.toArray(new String[DataUtils.gRMArray.size()]);
        }

        // A non-blank contact zip is looked up; when county data comes back its StateCode replaces
        // the contact's state and reselects the spinner, and when it is null the contact's state
        // stays.
        if (contact.contactAddress != null && contact.contactAddress.Zip != null && contact.contactAddress.Zip.trim().length() > 0 ) {

            propertyZipCode = contact.contactAddress.Zip.trim();
            propertyZip.setText(propertyZipCode);

            ArrayOfCounty arrayOfCounty =  DataUtils.getCountyInfoByZipCode(propertyZipCode);
            if (arrayOfCounty != null) {
                propertyAbbrState = arrayOfCounty.StateCode;
                setPropertyStateAdapter(arrayOfCounty.StateCode);
            }
        }

        // Listeners are attached last because the program spinner setup inside needs rmNameList
        // built above.
        setupListeners();
        return view;
    }

    /**
     * Binds the widgets and restores each section's visibility from its collapse flag, so a
     * recreated view keeps the last expanded or collapsed state.
     */
    private void setupUI(View view) {
        rmProgramSpinner = (Spinner) view.findViewById(R.id.spinner_reverse_mortgage);
        propertyStateSpinner = (Spinner) view.findViewById(R.id.spinner_property_state);

        propertyZip = ((EditText) view.findViewById(R.id.property_zip));
        homePrice = ((EditText) view.findViewById(R.id.home_value));
        escrow = ((EditText) view.findViewById(R.id.escrow_deposit));
        appreciation_rate = ((EditText) view.findViewById(R.id.appreciation_rate));


        llProgramDetails = (LinearLayout) view.findViewById(R.id.reverse_mortgage_program_details_layout);
        llProgramDetails.setVisibility(bProgramDetailsShown ? View.VISIBLE : View.GONE);

        llPropertyDetails = (LinearLayout) view.findViewById(R.id.reverse_mortgage_property_layout);
        llPropertyDetails.setVisibility(bPropertyDetailsShown ? View.VISIBLE : View.GONE);

        ivProgramDetails = (ImageView) view.findViewById(R.id.rm_program_details_section_direction);
        ivPropertyDetails = (ImageView) view.findViewById(R.id.rm_property_details_section_direction);

        btnRefreshCalculations = (Button) view.findViewById(R.id.btn_calculations);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    }

    /**
     * Wires the zip, state and program listeners, the two section toggles, and the refresh and
     * cancel buttons; it must run after setupUI and after rmNameList is built.
     */
    private void setupListeners() {

        // property zip
        propertyZip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both focus gain and loss but looks up only non-empty text that differs
                // from the last zip; the "" + prefix keeps the comparison working if
                // propertyZipCode were null. Example: field 30301 against last "" triggers one
                // lookup.
                if (propertyZip != null && propertyZip.getText() != null && !propertyZip.getText().toString().isEmpty() && !propertyZip.getText().toString().equals("" + propertyZipCode)) {
                    propertyZipCode = propertyZip.getText().toString();

                    ArrayOfCounty arrayOfCounty =  DataUtils.getCountyInfoByZipCode(propertyZipCode);
                    if (arrayOfCounty != null) {
                        propertyAbbrState = arrayOfCounty.StateCode;
                        setPropertyStateAdapter(arrayOfCounty.StateCode);
                    }
                    else {
                        // invalid zip code
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        // Clearing both the field and propertyZipCode makes the next typed zip
                        // count as new.
                        propertyZipCode = "";
                        propertyZip.setText(propertyZipCode);
                    }

                }
            }
        });

        // property state
        propertyStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With a zip present the picked state is not stored: a changed zip is looked up
                // and its state reapplied through setPropertyStateAdapter, which installs a fresh
                // adapter, and an unchanged zip leaves everything as is.
                if (propertyZip != null && propertyZip.getText() != null && !propertyZip.getText().toString().isEmpty()) {
                    // property zip not empty
                    if (!propertyZip.getText().toString().equals("" + propertyZipCode)) {
                        // property zip code no matches
                        propertyZipCode = propertyZip.getText().toString();
                        ArrayOfCounty arrayOfCounty =  DataUtils.getCountyInfoByZipCode(propertyZipCode);
                        if (arrayOfCounty != null) {
                            propertyAbbrState = arrayOfCounty.StateCode;
                            setPropertyStateAdapter(arrayOfCounty.StateCode);
                        }
                        else {
                            // invalid zip code
                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            propertyZipCode = "";
                            propertyZip.setText(propertyZipCode);
                        }
                    }
                }
                else {
                    // property zip is empty
                    propertyStatePos = position;
                    // Only with an empty zip is the user's pick recorded, taking the name and
                    // abbreviation from the same index of the parallel arrays.
                    propertyStateSpinner.setSelection((propertyStatePos == -1 ? 0 : propertyStatePos));
                    propertyState = stateList[(propertyStatePos == -1 ? 0 : propertyStatePos)];
                    propertyAbbrState = stateAbbrList[(propertyStatePos == -1 ? 0 : propertyStatePos)];
                    propertyAbbrState = propertyAbbrState.toUpperCase().trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // reverse programs Spinner
        if (rmNameList != null && rmNameList.length > 0) {

            // The program spinner is filled only when names exist, and it preselects the
            // ProgramResponseIndex stored on the loan, defaulting to 0.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, rmNameList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rmProgramSpinner.setAdapter(adapter);

            rmNamePos = getReverseProgramIndex();

            rmProgramSpinner.setSelection((rmNamePos == -1 ? 0 : rmNamePos));

        }

        rmProgramSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Records the chosen position, which saveData later uses as the index into
                // DataUtils.RMAvailablePrograms.
                rmNamePos = position;
                rmProgramSpinner.setSelection((rmNamePos == -1 ? 0 : rmNamePos));
                rmNameSelected = rmNameList[(rmNamePos == -1 ? 0 : rmNamePos)];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // program details shown
        ivProgramDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag; a collapsed section shows the up arrow and hides its layout, and
                // an expanded one shows the down arrow.
                bProgramDetailsShown = !bProgramDetailsShown;
                if (!bProgramDetailsShown) {
                    ivProgramDetails.setImageDrawable(v.getResources().getDrawable(R.drawable.up_arrow_angle));
                    llProgramDetails.setVisibility(View.GONE);
                }
                else {
                    ivProgramDetails.setImageDrawable(v.getResources().getDrawable(R.drawable.down_arrow_angle));
                    llProgramDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        // property details shown
        ivPropertyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bPropertyDetailsShown = !bPropertyDetailsShown;
                if (!bPropertyDetailsShown) {
                    ivPropertyDetails.setImageDrawable(v.getResources().getDrawable(R.drawable.up_arrow_angle));
                    llPropertyDetails.setVisibility(View.GONE);
                }
                else {
                    ivPropertyDetails.setImageDrawable(v.getResources().getDrawable(R.drawable.down_arrow_angle));
                    llPropertyDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        // refresh calculations
        btnRefreshCalculations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: home value, appreciation rate, zip, then a non-empty
                // program list. The first failure shows a short toast and nothing is saved; only a
                // full pass calls saveData.
                if (homePrice == null || homePrice.getText() == null || homePrice.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter first name.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else if (appreciation_rate == null || appreciation_rate.getText() == null || appreciation_rate.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter last name.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else if (propertyZip == null || propertyZip.getText() == null || propertyZip.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter zip code.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else if (rmNameList == null || rmNameList.length <= 0 ) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please select a Credit Reporting Agency.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else {
                    // form is validated
                    saveData();
                }

            }
        });

        // cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the page by popping the back stack at once, without saving.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * A negative current product index is clamped to 0, so -1 reads the first product;
     * loanProducts must hold at least that entry or get throws.
     */
    private Loan getLoan() {
        int index = editor.getCurrentProductIndex();
        index = index<0 ? 0 : index;

        LoanProduct loanProduct = editor.getAnalysis().loanProducts.get(index);
        return loanProduct.firstTd;
    }

    /**
     * Switches an EditText between the editable look and the light disabled look by toggling
     * enabled, clickable, text style and border drawable together.
     */
    private void setButtonState(EditText editText, boolean enabled) {

        if(enabled) {

            editText.setEnabled(true);
            editText.setClickable(true);
            editText.setTextAppearance(getActivity(), R.style.MCEditText);
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border1));

        }
        else {

            editText.setEnabled(false);
            editText.setClickable(false);
            editText.setTextAppearance(R.style.MCEditTextLight1);
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        }
    }

    // set property state adapter
    private void setPropertyStateAdapter(String stateAbbr) {
        // A two-letter code such as ga is matched case-insensitively against the cached
        // abbreviations, and no match selects position 0. Any other input reloads the arrays from
        // the cache and reapplies the previous propertyStatePos.
        if (stateAbbr != null && stateAbbr.length() == 2) {
            // set state code
            if (stateList != null && stateList.length > 0) {

                propertyStatePos = getStateNameIndex(stateAbbr);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                propertyStateSpinner.setAdapter(adapter);

                propertyStateSpinner.setSelection((propertyStatePos == -1 ? 0 : propertyStatePos));
                propertyState = stateList[(propertyStatePos == -1 ? 0 : propertyStatePos)];
                propertyAbbrState = stateAbbrList[(propertyStatePos == -1 ? 0 : propertyStatePos)];
                propertyAbbrState = propertyAbbrState.toUpperCase().trim();

            }
        }
        else {
            // get state list from memory
            if (DataUtils.gStateArray != null && DataUtils.gStateArray.size() > 0) {

                // convert array list to array
                stateList = DataUtils.gStateArray.toArray(new String[DataUtils.gStateArray.size()]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[DataUtils.gStateAbbrArray.size()]);

                if (stateList != null && stateList.length > 0) {

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    propertyStateSpinner.setAdapter(adapter);

                    propertyStateSpinner.setSelection((propertyStatePos == -1 ? 0 : propertyStatePos));
                    propertyState = stateList[(propertyStatePos == -1 ? 0 : propertyStatePos)];
                    propertyAbbrState = stateAbbrList[(propertyStatePos == -1 ? 0 : propertyStatePos)];
                    propertyAbbrState = propertyAbbrState.toUpperCase().trim();
                }
            }
        }
    }

    // set RM program adapter
    private void setRMAdapter(String stateAbbr) {
        // A two-character argument is matched against the cached program names through
        // getRMNameIndex, with no match selecting position 0. Otherwise rmNameList is reloaded
        // from gRMArray and the previous rmNamePos is reselected.
        if (stateAbbr != null && stateAbbr.length() == 2) {
            // select the matching program
            if (rmNameList != null && rmNameList.length > 0) {

                rmNamePos = getRMNameIndex(stateAbbr);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, rmNameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                rmProgramSpinner.setAdapter(adapter);

                rmProgramSpinner.setSelection((rmNamePos == -1 ? 0 : rmNamePos));
                rmNameSelected = rmNameList[(rmNamePos == -1 ? 0 : rmNamePos)];
            }
        }
        else {
            // get program list from memory
            if (DataUtils.gRMArray != null && DataUtils.gRMArray.size() > 0) {

                // convert array list to array
                rmNameList = DataUtils.gRMArray.toArray(new String[DataUtils.gRMArray.size()]);

                if (rmNameList != null && rmNameList.length > 0) {

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, rmNameList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    rmProgramSpinner.setAdapter(adapter);

                    rmProgramSpinner.setSelection((rmNamePos == -1 ? 0 : rmNamePos));
                    rmNameSelected = rmNameList[(rmNamePos == -1 ? 0 : rmNamePos)];

                }
            }
        }
    }

    /**
     * Linear search over a snapshot of DataUtils.gStateAbbrArray, which must be non-null; entries
     * are trimmed and compared ignoring case, and the first match wins. Returns -1 when nothing
     * matches.
     */
    private int getStateNameIndex(String stateAbbr) {
        int index = -1;

        // convert array list to array

        String[] tempStateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[DataUtils.gStateAbbrArray.size()]);

        for (int i=0; i < tempStateAbbrList.length; i++) {
            if (tempStateAbbrList[i] != null) {
                if (tempStateAbbrList[i].trim().equalsIgnoreCase(stateAbbr)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same first-match, case-insensitive search over DataUtils.gRMArray, which must be non-null;
     * returns -1 on no match.
     */
    private int getRMNameIndex(String rmName) {
        int index = -1;

        // convert array list to array
        String[] tempRMNameList = DataUtils.gRMArray.toArray(new String[DataUtils.gRMArray.size()]);

        for (int i=0; i < tempRMNameList.length; i++) {
            if (tempRMNameList[i] != null) {
                if (tempRMNameList[i].trim().equalsIgnoreCase(rmName)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onPause() {
        // Only logs; no state is saved on pause.
        Log.i(LOG_TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected boolean needsSaving() {
        // Reports to the base class that this page always has data to save, whatever was edited.
        return true;
    }

    @Override
    protected void saveData() {

        // Returns quietly when the editor, the current product or its first loan is missing, so
        // nothing is written and no save is triggered.
        if(editor == null) {
            return;
        }

        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if(loanProduct == null) {
            return;
        }

        Loan loan = loanProduct.firstTd;
        if(loan == null) {
            return;
        }

        // reverse loan
        boolean isValidData = false;

        if (DataUtils.RMAvailablePrograms != null && DataUtils.RMAvailablePrograms.size() > 0){
            // The spinner position, with -1 mapped to 0, picks the program from the shared
            // RMAvailablePrograms list.
            ProgramResponse pResp = DataUtils.RMAvailablePrograms.get((rmNamePos == -1 ? 0 : rmNamePos));
            if (pResp != null) {

                isValidData = true;
                // A new helper replaces any earlier one on the loan. Adjustable and fixed are
                // written as complements of pResp.isFixed, and the remaining fields are given the
                // fixed values below rather than values read from the form.
                loan.reverseRequestHelper = new ReverseRequestHelper(); // fill loan data
                loan.reverseRequestHelper.ProgramResponseIndex = (rmNamePos == -1 ? 0 : rmNamePos);
                loan.reverseRequestHelper.ProgramResponseSetHECMAdjustable = !pResp.isFixed;
                loan.reverseRequestHelper.ProgramResponseSetHECMFixed = pResp.isFixed;
                loan.reverseRequestHelper.ModelId = "YOUR_MODEL_ID";
                loan.reverseRequestHelper.AllocationPriorityOrder = "";
                loan.reverseRequestHelper.AppreciationRate = 0;
                loan.reverseRequestHelper.Credits = 0;
                loan.reverseRequestHelper.EscrowDeposit = 0;
                loan.reverseRequestHelper.ExpectedRate = 0;
                loan.reverseRequestHelper.IdlCap = false;
                loan.reverseRequestHelper.MipPaid = 0;
                loan.reverseRequestHelper.OriginationFee = 0;
                loan.reverseRequestHelper.PreviousMaxClaimAmount = 0;
                loan.reverseRequestHelper.ServicingFee = 0;
                loan.reverseRequestHelper.ThirdPartyFees = 0;

                Log.d("00000000000000", "ProgramResponseIndex = " + loan.reverseRequestHelper.ProgramResponseIndex);
            }
        }

        // The activity's save runs only after a program was found and written, and getActivity()
        // is cast to ReportEditorActivity for it.
        if (isValidData) {
            ((ReportEditorActivity) getActivity()).saveClientPartnerSync();
        }

    }

    /**
     * Reads the program index saved on the current product's loan, with a negative product index
     * clamped to 0, and returns 0 when no helper exists. Example: a saved 2 preselects the third
     * program name.
     */
    private int getReverseProgramIndex() {

        int editorIndex = editor.getCurrentProductIndex();
        LoanProduct loanProduct = editor.getAnalysis().loanProducts.get((editorIndex<0 ? 0 : editorIndex));
        Loan loan = loanProduct.firstTd;

        int rmProgramIndex = 0;

        if (loan.reverseRequestHelper != null) {
            rmProgramIndex = loan.reverseRequestHelper.ProgramResponseIndex;
            Log.d("111111111111-rmProgramIndex", "rmProgramIndex = " + rmProgramIndex);
        }

        return rmProgramIndex;
    }
}
