/*
 * Collects pricing inputs for the editor's current loan product and runs a product pricing search
 * for one of three provider types. onCreateView calls usePersistedDefaults to fill the ob* fields
 * from the analysis, loan product and price template, then seeds each widget from those fields,
 * and listeners write edits back. Next calls getOBData, which re-reads and validates the form,
 * stores it through persistDefaults and opens either the custom questions screen or
 * getOBProductResponse. Found products pass through one or two choice dialogs to
 * getPricingProductDetails or getPricingProductQuoteDetails, which update the loan product and
 * return to Product1Fragment. Lists, channels and results are shared through static DataUtils
 * fields.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.PropertyType;
import com.mirevio.edge.webservices.PricingAPI.OBOriginatorChannel;
import com.mirevio.edge.webservices.PricingAPI.PricingQuote;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingRequest;
import com.mirevio.edge.webservices.PricingAPI.StateCounty;
import com.mirevio.edge.webservices.PricingAPI.VectorCustomFieldAnswer;
import com.mirevio.edge.webservices.PricingAPI.VectorString;
import com.mirevio.edge.webservices.ReportLoadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ListIterator;

/**
 * Acts as the DatePickerDialog callback through onDateSet, which rewrites the application date
 * field and obApplicationDate.
 */
public class OBPricingFragment extends ReportEditorBaseFragment implements DatePickerDialog.OnDateSetListener, ReportLoadTask.ReportReceiver {

    private static final String LOG_TAG = "OBPricingFragment";
    private EditText fico;
    private EditText dti;
    Button btnCancel;
    private EditText desiredLockPeriod;
    private EditText desiredPrice;
    private EditText applicationDate;
    private EditText income;
    private EditText stories;
    private EditText cashOut;
    private CheckBox firstTimeHomeBuyer;
    private CheckBox waiveEscrows;
    private EditText state;
    private EditText county;
    private EditText occupancy;
    private TextView providerTitle;

    Button btnNext;
    private RadioGroup rgLoanType;
    private boolean isDirty = false;

    /**
     * Date the picker opens on: the current time from the constructor, then moved by onDateSet, so
     * reopening the picker starts at the last chosen day.
     */
    private Calendar mDate = null;

    /**
     * Chooses secondTd over firstTd in getOBData and is passed to the DataUtils loan-product
     * updates; it starts false.
     */
    private boolean is2nd = false;

    /**
     * Application date as MM/dd/yyyy text, sent as applicationDate in the request and in the
     * custom-questions arguments; set to today in onCreateView and replaced by onDateSet.
     */
    String obApplicationDate = null;
    int obFICO = 750;
    double obDesiredPrice = 0.0;
    /**
     * Amortization choice from the radio group: 0 fixed, 1 ARM, 2 both; sent as amortizationTypes.
     */
    public int obLoanType = 0;
    Double obCashOut = 0.0;
    boolean bOBFirstTimeHomeBuyer = false;
    boolean obWaiveEscrows = false;
    String obState = null;
    /**
     * Raw index into DataUtils.obStateCounty, found by matching obState against state names;
     * getOBData reads the abbreviation and counties of this entry, so it must point into that
     * list.
     */
    int obStatePos = -1;
    /**
     * Position in the current state's county list; getOBData reads counties.get(obCountyPos) from
     * the entry at obStatePos.
     */
    int obCountyPos = -1;
    int obOccupancy = 0;
    int obPropertyType = 0;
    /**
     * Spinner index 0 to 3 for one to four units; persistDefaults and the request add 1, so index
     * 1 is stored and sent as 2.
     */
    int obNumberOfUnits = 0;
    /**
     * Underwriting value that is both shown and sent: the chosen position, with -1 turned into 0.
     */
    int obAU = -1;
    int obPropertyTypePos = -1;
    int obAUPos = -1;
    /**
     * DTI as percent text; usePersistedDefaults replaces this default with the template ratio
     * times 100, and the request parses it with Double.parseDouble.
     */
    String obDTI = "42.5";
    int obDesiredLockPeriod = 30;
    String obCity = null;
    String obZip = null;
    String obCounty = null;
    Spinner stateSpinner = null;
    Spinner occupancySpinner = null;
    Spinner AUSpinner = null;
    Spinner obUserSpinner = null;
    Spinner propertyTypeSpinner = null;
    Spinner numOfUnitsSpinner = null;
    Spinner countySpinner = null;

    String[] stateList = null;
    /**
     * Spinner entries; the chosen position in each list is the stored value, so occupancy 0 is the
     * first entry and the AU position is sent as the underwriting code.
     */
    String[] occupancyList = {"Primary", "2nd Home", "Investment"};
    String[] AUList = {"Not Specified", "DU", "Investor AUS", "LP", "Manual/Traditional"};
    String[] propertyTypeList = new String[0];
    String[] numOfUnitsList = {"OneUnit", "TwoUnits", "ThreeUnits", "FourUnits"};
    int checkedProductItem = 0;
    int checkedProductQuoteItem = 0;
    int selectedProductId = 0;
    int selectedLoanType = 0;
    LinearLayout cashOutLayout = null;
    LinearLayout obUserListLayout = null;
    View cashOutDividerLayout = null;
    boolean isFirstTDRefi = false;
    String obUserNameSelected = null;
    /**
     * Picker entries: channel names with non-empty selectionData, packed to the front; null while
     * no picker is built, which makes getOBChannelAt index the channel list directly.
     */
    String[] obUserList = null;
    /**
     * Picker position of the chosen channel, -1 until one is set; wherever it is used, -1 maps to
     * position 0.
     */
    int obUserPos = -1;
    /**
     * Income sent in the request; starts from the stored partner income or 85000 and is re-read
     * from the income field before each search.
     */
    double borrowerIncome = 0.0;
    VectorCustomFieldAnswer customFieldAnswers = null;
    boolean isMilitary = false;
    int numberOfStories = 1;
    double grossIncome = 0.0;
    int officeId = 0;
    String employeeId = "";
    int providerType = 0;
    int userId = 0;
    String zipCode = "";
    String streetAddress = null;
    Analysis analysis = null;
    /**
     * The apt* values come from the price template in usePersistedDefaults and act as fallbacks
     * when the analysis or loan product holds none.
     */
    int aptFICO = 750;
    double aptDesiredPrice = 102;
    String aptDTI = "42.5";
    int aptDesiredLockPeriod = 45;
    int aptAU = -1;
    /**
     * When true the borrower income row is hidden.
     */
    boolean isClient = true;
    LinearLayout borrowerIncomeLayout = null;

    public OBPricingFragment() {
        mDate = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pricing_details, container, false);

        init();

        editor.setProductIndex(DataUtils.mProductIndex);

        // Without an analysis the bare layout is returned before any default is loaded or any
        // widget is wired, so Next and Cancel have no listener.
        analysis = editor.getAnalysis();
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return view;
        }

        // Must run before the widgets are built, since each widget is seeded from the ob* fields
        // this call fills.
        usePersistedDefaults(analysis);

        isClient = editor.isClient();

        // Reset the stored income when the partner has changed, then fall back to a default.
        if (DataUtils.partner != null && DataUtils.currentPartnerId != DataUtils.partner.partnerId) {
            DataUtils.partnerBorrowerIncome = 0.0;
        }

        // Example: with 120000 saved by an earlier search for the same partner, the field shows
        // 120000; after a partner change, reset above to 0, it shows 85000.
        borrowerIncome = DataUtils.partnerBorrowerIncome == 0.0 ? 85000.0 : DataUtils.partnerBorrowerIncome;

        final ClientAnalysis clientAnalysis = editor.getClientAnalysis();

        // The arguments must be present; a key missing from them gives the type's default, 0,
        // false or null.
        Bundle extras = getArguments();
        isFirstTDRefi = extras.getBoolean("IS_FIRST_TD_REFI_ENABLED");
        grossIncome = extras.getDouble("BorrowerIncome");
        obCity = extras.getString("BorrowerCity");
        streetAddress = extras.getString("BorrowerStreetAddress");
        zipCode = extras.getString("BorrowerZipCode");
        // Trimmed, with null turned into an empty string, so the request never carries a null zip.
        zipCode = zipCode == null ? "" : zipCode.trim();
        userId = extras.getInt("BorrowerUserId");
        officeId = extras.getInt("BorrowerOfficeId");
        employeeId = extras.getString("EmployeeId");
        providerType = extras.getInt("ProviderType");

        income = (EditText) view.findViewById(R.id.income);
        // The first text is set before currencyWatcher is attached as the field's text watcher.
        income.setText(currencyWatcher.format(borrowerIncome));
        income.addTextChangedListener(currencyWatcher);

        //Populate Property Types
        if (DataUtils.propertyTypes == null || DataUtils.propertyTypes.size() == 0) {
            DataUtils.getPropertyTypes();
        }

        // Property types are fetched into DataUtils only when missing and then reused; their
        // trimmed descriptions, with null entries skipped, become propertyTypeList, and
        // obPropertyType is a position in it. If the fetch leaves the list empty, propertyTypeList
        // stays an empty array.
        if (DataUtils.propertyTypes != null && DataUtils.propertyTypes.size() > 0) {
            DataUtils.gPropertyTypeArray = new ArrayList<String>();
            DataUtils.gPropertyTypeArray = new ArrayList<String>();

            for (ListIterator<PropertyType> iter = DataUtils.propertyTypes.listIterator(); iter.hasNext(); ) {
                PropertyType value = iter.next();
                if (value != null && value.PropertyTypeDescription != null) {
                    DataUtils.gPropertyTypeArray.add(value.PropertyTypeDescription.trim());
                }
            }

            propertyTypeList = DataUtils.gPropertyTypeArray.toArray(new String[0]);
        }

        // Every widget below is wired only when a client analysis exists; otherwise only the
        // income field is set up.
        if (clientAnalysis != null) {

            applicationDate = (EditText) view.findViewById(R.id.application_date);

            providerTitle = (TextView) view.findViewById(R.id.title);

            // Provider type picks the heading: 0, 1 and 2 each have their own title, and any other
            // value leaves the layout's title.
            switch (providerType) {
                case 0:
                    providerTitle.setText("Optimal Blue Products");
                    break;
                case 1:
                    providerTitle.setText("EPPS Pricing Products");
                    break;
                case 2:
                    providerTitle.setText("Guaranteed Rate Pricing Products");
                    break;
            }

            income.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Re-parses the income on every focus change, gained or lost, after
                    // EdgeUtils.removeNonDoubles filters the text.
                    borrowerIncome = Double.parseDouble(EdgeUtils.removeNonDoubles(income.getText().toString()));
                }
            });

            ImageButton picker = (ImageButton) view.findViewById(R.id.action_date_picker);
            picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the picker at the currently selected date
                    int year = mDate.get(Calendar.YEAR);
                    int month = mDate.get(Calendar.MONTH);
                    int day = mDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle,
                            OBPricingFragment.this, year, month, day);
                    datePickerDialog.show();
                }
            });


            // Today's date is shown first; mDate is left as set by the constructor, so the picker
            // also opens on today.
            obApplicationDate = setCurrentApplicationDate();

            if (obApplicationDate != null) {
                // Only the part before the first whitespace is shown; the MM/dd/yyyy text has
                // none, so the whole date is used.
                String[] result = obApplicationDate.split("\\s");
                if (result != null && result.length >= 1) {
                    applicationDate.setText(result[0]);
                }
            }

            fico = (EditText) view.findViewById(R.id.fico);
            fico.setText("" + obFICO);

            fico.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only a non-empty value that differs from the stored score is parsed, so an
                    // empty field keeps the previous score until getOBData checks it.
                    if (fico.getText().length() != 0 && !fico.getText().toString().equals("" + obFICO)) {
                        obFICO = Integer.parseInt(fico.getText().toString());
                    }
                }
            });

            rgLoanType = (RadioGroup) view.findViewById(R.id.rg_loan_type);
            // At load, 0 checks fixed and 1 checks ARM. Any other value, including 2,
            // checks both.
            if (obLoanType == 0) {
                rgLoanType.check(R.id.rb_fixed);
            } else if (obLoanType == 1) {
                rgLoanType.check(R.id.rb_arm);
            } else {
                rgLoanType.check(R.id.rb_both);
            }
            rgLoanType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any id other than the fixed or ARM button, including the both button, stores
                    // 2.
                    if (checkedId == R.id.rb_fixed) {
                        obLoanType = 0;
                    } else if (checkedId == R.id.rb_arm) {
                        obLoanType = 1;
                    } else {
                        obLoanType = 2;
                    }
                }
            });

            borrowerIncomeLayout = (LinearLayout) view.findViewById(R.id.borrower_income_layout);
            // Hiding the row does not drop the value: getOBProductResponse still reads the income
            // field.
            borrowerIncomeLayout.setVisibility(isClient ? View.GONE : View.VISIBLE);

            cashOutLayout = (LinearLayout) view.findViewById(R.id.cash_out_layout);
            cashOutDividerLayout = view.findViewById(R.id.cash_out_layout_divider);
            cashOut = (EditText) view.findViewById(R.id.cash_out);

            // Cash out is asked only when the first trust deed refinance flag from the arguments
            // is set; getOBData checks the field only while this row is shown.
            if (!isFirstTDRefi) {
                cashOutLayout.setVisibility(View.GONE);
                cashOutDividerLayout.setVisibility(View.GONE);
            } else {
                cashOutLayout.setVisibility(View.VISIBLE);
                cashOutDividerLayout.setVisibility(View.VISIBLE);

                cashOut.setText(currencyWatcher.format(obCashOut.doubleValue()));
                cashOut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        //check if the value was changed
                        if (cashOut.getText().length() != 0 && !cashOut.getText().toString().equals(currencyWatcher.format(obCashOut))) {
                            obCashOut = Double.parseDouble(EdgeUtils.removeNonDoubles(cashOut.getText().toString()));
                        }
                    }
                });
            }
            desiredPrice = (EditText) view.findViewById(R.id.desired_price);
            // Seeded from obDesiredPrice as formatted by percentWatcher; the focus listener parses
            // changed text back into obDesiredPrice.
            desiredPrice.setText(percentWatcher.format(obDesiredPrice));

            desiredPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (desiredPrice.getText().length() != 0 && !desiredPrice.getText().toString().equals(currencyWatcher.format(obDesiredPrice))) {
                        obDesiredPrice = Double.parseDouble(EdgeUtils.removeNonDoubles(desiredPrice.getText().toString()));
                    }
                }
            });

            firstTimeHomeBuyer = (CheckBox) view.findViewById(R.id.first_time_home_buyer);
            // Seeded from the analysis first-time buyer flag; each toggle writes the field, which
            // persistDefaults later saves.
            firstTimeHomeBuyer.setChecked(bOBFirstTimeHomeBuyer);
            firstTimeHomeBuyer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bOBFirstTimeHomeBuyer = isChecked;
                }
            });

            waiveEscrows = (CheckBox) view.findViewById(R.id.waive_escrows);
            // Seeded from the loan product's waiveEscrows and written back on each toggle.
            waiveEscrows.setChecked(obWaiveEscrows);
            waiveEscrows.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    obWaiveEscrows = isChecked;
                }
            });

            dti = (EditText) view.findViewById(R.id.dti);
            dti.setText(obDTI);

            dti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (dti.getText().toString().length() != 0) {
                        // Stores the DTI as filtered by EdgeUtils.removeNonDigits; getOBData later
                        // replaces it with the field text as typed.
                        obDTI = EdgeUtils.removeNonDigits(dti.getText().toString());
                    }
                }
            });

            stories = (EditText) view.findViewById(R.id.number_of_stories);
            stories.addTextChangedListener(percentWatcher);
            stories.setText("" + numberOfStories);

            stories.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String value = stories.getText().toString();
                    // Empty text keeps the current count; a parsed value of 0 or less becomes 1,
                    // so typing 0 stores 1.
                    if (value != null && value.length() > 0) {
                        if (!value.equals("" + numberOfStories)) {
                            numberOfStories = Integer.parseInt(value);
                            if (numberOfStories <= 0) {
                                numberOfStories = 1;
                            }
                        }
                    }
                }
            });

            desiredLockPeriod = (EditText) view.findViewById(R.id.desired_lock_period);
            desiredLockPeriod.setText(String.valueOf(obDesiredLockPeriod));

            desiredLockPeriod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Parsed only when non-empty; getOBData parses it again before the search.
                    if (desiredLockPeriod.getText().toString().length() != 0) {
                        obDesiredLockPeriod = Integer.parseInt(EdgeUtils.removeNonDigits(desiredLockPeriod.getText().toString()));
                    }
                }
            });

            stateSpinner = (Spinner) view.findViewById(R.id.spinner_state);
            countySpinner = (Spinner) view.findViewById(R.id.spinner_county);
            occupancySpinner = (Spinner) view.findViewById(R.id.occupancy);
            AUSpinner = (Spinner) view.findViewById(R.id.automated_underwriting);
            obUserSpinner = (Spinner) view.findViewById(R.id.spinner_ob_user);
            propertyTypeSpinner = (Spinner) view.findViewById(R.id.spinner_ob_propertyType);
            numOfUnitsSpinner = (Spinner) view.findViewById(R.id.spinner_ob_numOfUnits);

            //Add State
            ArrayList<String> stateListT = new ArrayList<String>();
            // State names are copied in DataUtils.obStateCounty order, then null or empty names
            // are dropped and the rest packed to the front of stateList.
            if (DataUtils.obStateCounty != null && DataUtils.obStateCounty.size() > 0) {
                for (ListIterator<StateCounty> iter = DataUtils.obStateCounty.listIterator(); iter.hasNext(); ) {
                    StateCounty value = iter.next();
                    stateListT.add(value.name);
                }
            }
            String[] stateListM = stateListT.toArray(new String[0]);
            stateList = new String[stateListM.length];
            int pos = 0;
            for (int i = 0; i < stateListM.length; i++) {
                if (stateListM[i] == null || stateListM[i].length() == 0) {
                } else {
                    stateList[pos++] = stateListM[i];
                    // The loop does not stop at a match, so obStatePos ends as the raw index of
                    // the last name containing the stored state text.
                    if (obState != null && !obState.isEmpty()) {
                        String state = obState;
                        if (stateListM[i].contains(state)) {
                            obStatePos = i;
                        }
                    }
                }
            }
            // The packed stateList is the adapter data, so the spinner shows no null or empty
            // names.
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, stateList);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(stateAdapter);
            // With no match obStatePos stays -1 and the first state is shown.
            stateSpinner.setSelection(obStatePos == -1 ? 0 : obStatePos);
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("111111-state pos", "pos =" + position);
                    // The raw position is kept so getOBData can read the same entry of
                    // DataUtils.obStateCounty.
                    obStatePos = position;
                    stateSpinner.setSelection(obStatePos == -1 ? 0 : obStatePos);
                    String newState = stateList[obStatePos == -1 ? 0 : obStatePos];
                    Log.d("111111-state old", "stae =" + obState + ", new state = " + newState);
                    // A stored two-character state counts as unchanged when the picked name
                    // contains it, so selecting the entry it was restored from keeps the county
                    // list and its selection; any other stored value must match exactly. A real
                    // change stores the new name and rebuilds the counties at position 0.
                    if (obState != null && obState.length() == 2) {
                        if (!newState.contains(obState)) {
                            obState = newState;
                            setCountyAdapter(obState, 0);
                        }
                    } else {
                        if (!newState.equals(obState)) {
                            obState = newState;
                            setCountyAdapter(obState, 0);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            //Add County
            setCountyAdapter(obState, obCountyPos);

            // The county spinner was already filled just above for the restored state, at the
            // position found in usePersistedDefaults, which also set obCounty. This listener
            // rebuilds it only when the position really changes, and the rebuild copies the picked
            // name into obCounty.
            countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    int oldPos = obCountyPos;
                    obCountyPos = position;
                    if (oldPos != position) {
                        countySpinner.setSelection(obCountyPos);
                        setCountyAdapter(obState, obCountyPos);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            //Add Occupancy
            ArrayAdapter<String> occupancyAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, occupancyList);
            occupancyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            occupancySpinner.setAdapter(occupancyAdapter);
            occupancySpinner.setSelection(obOccupancy);
            occupancySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // The position is the stored occupancy code, written to the loan product by
                    // persistDefaults.
                    obOccupancy = position;
                    occupancySpinner.setSelection(obOccupancy);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            //Add AU
            ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, AUList) {

                @Override
                public boolean isEnabled(int position) {
                    // With LockDefaultAUS set, only the default underwriting position can be
                    // chosen; otherwise every entry is enabled.
                    if (DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                        if (DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem == position) {
                            return true;
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    // While locked, the default row is black and the rest gray, and each row is
                    // set disabled; when not locked, rows are set black and enabled again, since a
                    // reused convertView may still carry the locked look.
                    if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                        if (DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem == position) {
                            mTextView.setTextColor(Color.BLACK);
                        } else {
                            mTextView.setTextColor(Color.GRAY);
                        }
                        mTextView.setEnabled(false);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                        mTextView.setEnabled(true);
                    }
                    return mView;
                }
            };

            // A locked setting forces the default position before the template fallback below.
            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                obAUPos = DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem;
            }

            auAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            AUSpinner.setAdapter(auAdapter);

            // Example: not locked, with template AU 3, obAUPos becomes 3 and the fourth entry is
            // shown. A position of 0 or less, including a locked default of 0, takes aptAU, and -1
            // then becomes 0.
            obAUPos = obAUPos <= 0 ? aptAU : obAUPos;

            obAU = obAUPos == -1 ? 0 : obAUPos;
            // obAU, not obAUPos, is both the shown position and the value sent in the request.
            AUSpinner.setSelection(obAU);
            AUSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    //if option is locked, then override default selection
                    if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                        obAUPos = DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem;
                    } else {
                        obAUPos = position;
                    }

                    obAU = obAUPos == -1 ? 0 : obAUPos;
                    AUSpinner.setSelection(obAU);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            obUserListLayout = (LinearLayout) view.findViewById(R.id.ob_user_list_layout);

            // The channel picker exists only for provider type 0; other types keep obUserList null
            // and obUserPos -1, so channel 0 is used.
            if (providerType != 0) {
                obUserListLayout.setVisibility(View.GONE);
            } else {
                obUserListLayout.setVisibility(View.VISIBLE);

                ArrayList<String> obUserListT = getOBUserList();

                if (obUserListT != null && obUserListT.size() > 0) {
                    obUserListLayout.setVisibility(View.VISIBLE);

                    String[] obUserListM = obUserListT.toArray(new String[0]);

                    // Same packing as the state list, dropping null or empty names; getOBUserList
                    // has already left those out.
                    pos = 0;
                    obUserList = new String[obUserListM.length];
                    for (int i = 0; i < obUserListM.length; i++) {
                        if (obUserListM[i] == null || obUserListM[i].length() == 0) {
                        } else {
                            obUserList[pos++] = obUserListM[i];
                        }
                    }

                    //Add USer List
                    ArrayAdapter<String> obUserAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, obUserList);
                    obUserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    obUserSpinner.setAdapter(obUserAdapter);

                    // The template's originator id picks the starting channel.
                    obUserPos = getBusinessChannelIndex(DataUtils.priceTemplate.OBOriginatorId);
                    // getBusinessChannelIndex returns the picker length when no channel matches;
                    // e.g. channels [no selectionData, id 5, id 7] and id 9 give 2, equal to the
                    // two picker entries, so it is reset to -1 and the first entry shown.
                    if (obUserPos >= obUserList.length) {
                        obUserPos = -1;
                    }
                    // -1 shows the first entry.
                    obUserSpinner.setSelection(obUserPos == -1 ? 0 : obUserPos);

                    obUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            // A channel change fetches custom questions only while none are
                            // cached, so questions loaded for an earlier channel stay in
                            // DataUtils.obCustomQns.
                            obUserPos = position;
                            obUserSpinner.setSelection(obUserPos == -1 ? 0 : obUserPos);
                            // The picked name is kept; the channel itself is looked up by position
                            // through getOBChannelAt.
                            obUserNameSelected = obUserList[obUserPos == -1 ? 0 : obUserPos];

                            if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0 && (DataUtils.obCustomQns == null || DataUtils.obCustomQns.size() <= 0)) {
                                DataUtils.GetCustomQuestions(getOBChannelAt(obUserPos != -1 ? obUserPos : 0).businessChannelId, true);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                } else {
                    obUserListLayout.setVisibility(View.GONE);
                }
            }

            // Runs after obUserPos is set from the template, so the first fetch uses the
            // template's channel, or channel 0 when there is no picker.
            if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0 && (DataUtils.obCustomQns == null || DataUtils.obCustomQns.size() <= 0)) {
                DataUtils.GetCustomQuestions(getOBChannelAt(obUserPos != -1 ? obUserPos : 0).businessChannelId, true);
            }

            btnNext = (Button) view.findViewById(R.id.btn_next);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All reading, validation and the search happen in getOBData.
                    getOBData();
                }
            });

            btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops this screen at once; edits are not written back, since only
                    // persistDefaults stores the ob* fields.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

            //Add Property Types
            ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, propertyTypeList);
            propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            propertyTypeSpinner.setAdapter(propertyTypeAdapter);
            // obPropertyType, from the analysis, is used as a position in propertyTypeList.
            propertyTypeSpinner.setSelection(obPropertyType);
            propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    obPropertyTypePos = position;
                    propertyTypeSpinner.setSelection(obPropertyTypePos);
                    // The position itself is the property type that persistDefaults writes to the
                    // analysis.
                    obPropertyType = obPropertyTypePos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            //Add Num Of Units
            ArrayAdapter<String> numOfUnitsAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, numOfUnitsList);
            numOfUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            numOfUnitsSpinner.setAdapter(numOfUnitsAdapter);
            numOfUnitsSpinner.setSelection(obNumberOfUnits);
            numOfUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // Stored as an index; persistDefaults and the request add 1 to get the unit
                    // count.
                    obNumberOfUnits = position;
                    numOfUnitsSpinner.setSelection(obNumberOfUnits);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }

        return view;
    }

    /**
     * Returns the raw index of the first county named exactly county in the given state's list, or
     * 0 when the state, its counties or a match are missing; e.g. counties [A, B, C] and B give 1.
     * usePersistedDefaults stores the result as obCountyPos.
     */
    private int getOBCountyIndex(String state, String county) {
        ArrayList<String> countyListT = new ArrayList<String>();
        if (DataUtils.obStateCounty != null && DataUtils.obStateCounty.size() > 0) {
            VectorString stateCounty = getStateCounty(state);
            if (stateCounty != null) {
                for (ListIterator<String> iter = stateCounty.listIterator(); iter.hasNext(); ) {
                    String value = iter.next();
                    countyListT.add(value.toString());
                }
            }
        }
        int pos = 0;
        if (countyListT.size() > 0) {
            String[] countyList = countyListT.toArray(new String[0]);
            String[] countyArray = new String[countyList.length];
            pos = 0;
            for (int i = 0; i < countyList.length; i++) {
                if (countyList[i] == null || countyList[i].length() == 0) {
                } else {
                    if (countyList[i].equals(county)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }


    /**
     * This returns the picker position of the first listed channel whose originatorId matches,
     * counting only channels with selectionData. With no match it returns the number of listed
     * channels. With no list it returns 0.
     */
    private int getBusinessChannelIndex(int oBOriginatorId) {
        int pos = 0;
        if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0) {
            for (OBOriginatorChannel oBOriginatorChannel : DataUtils.obOriginatorChannel) {
                // Skipping comes before the id test, so a matching channel without selectionData
                // is never found and is not counted.
                if (oBOriginatorChannel.selectionData == null || oBOriginatorChannel.selectionData.length() == 0) {
                    continue;
                }
                if (oBOriginatorChannel.originatorId == oBOriginatorId) {
                    break;
                }
                pos++;
            }
        }
        return pos;
    }

    /**
     * Returns the channel listed at the given picker position, skipping channels the picker leaves
     * out. Without a picker it returns the channel at that index.
     */
    private OBOriginatorChannel getOBChannelAt(int pos) {
        // A built picker means positions count only channels with selectionData.
        if (obUserList != null) {
            int n = 0;
            // Example: channels [A without selectionData, B, C] and pos 1 give C, since only B and
            // C are counted.
            for (OBOriginatorChannel c : DataUtils.obOriginatorChannel) {
                if (c.selectionData != null && c.selectionData.length() > 0) {
                    if (n == pos) {
                        return c;
                    }
                    n++;
                }
            }
        }
        // Also reached when pos is past the counted channels; pos must then be a valid index of
        // the full list.
        return DataUtils.obOriginatorChannel.get(pos);
    }

    /**
     * Fills the ob* and apt* fields, preferring the analysis and current loan product, then the
     * price template, then fixed defaults. It also sets DataUtils.priceTemplate, whose
     * OBOriginatorId the channel picker reads later. Needs a current loan product and an analysis
     * with a property address.
     */
    private void usePersistedDefaults(Analysis analysis) {

        //Prefer the price template of the signed-in user
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.PriceTemplate != null) {
            DataUtils.priceTemplate = DataUtils.mUserInfo.PriceTemplate;
        }

        // Fetched for the signed-in user's id, or -1 without one; 3 is passed as the second
        // argument.
        if (DataUtils.priceTemplate == null) {
            DataUtils.getPriceTemplate(DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null ? DataUtils.mUserInfo.user.UserId : -1, 3);
        }

        if (DataUtils.priceTemplate != null) {
            aptFICO = DataUtils.priceTemplate.FICO;
            aptDesiredPrice = DataUtils.priceTemplate.DesiredPrice;
            // Example: a template ratio of 0.425 becomes 42.5 and replaces the default DTI text.
            aptDTI = Double.toString(EdgeUtils.roundAvoid(DataUtils.priceTemplate.DebtToIncomeRatio * 100d, 3));
            obDTI = aptDTI;
            aptDesiredLockPeriod = DataUtils.priceTemplate.DesiredLockPeriod;
            aptAU = DataUtils.priceTemplate.AutomatedUnderwritingSystem;
        }

        bOBFirstTimeHomeBuyer = analysis.firstTimeBuyer;

        // A stored score above 0 wins; otherwise a template score above 0; otherwise credit status
        // 2 gives 620, 1 gives 700, 3 gives 800, and any other status, or no client analysis, 750.
        if (analysis.FICO <= 0) {
            final ClientAnalysis clientAnalysis = editor.getClientAnalysis();
            //determine default FICO from credit status.
            if (aptFICO > 0) {
                obFICO = aptFICO;
            } else if (clientAnalysis == null) {
                obFICO = 750;
            } else if (clientAnalysis.creditStatus == 2) {
                obFICO = 620;
            } else if (clientAnalysis.creditStatus == 1) {
                obFICO = 700;
            } else if (clientAnalysis.creditStatus == 3) {
                obFICO = 800;
            } else {
                obFICO = 750;
            }
        } else {
            obFICO = analysis.FICO;
        }


        final LoanProduct loanProduct = editor.getCurrentLoanProduct();

        obWaiveEscrows = loanProduct.waiveEscrows;
        obDesiredPrice = loanProduct.desiredPrice;
        obDesiredLockPeriod = loanProduct.desiredLockPeriod;
        numberOfStories = loanProduct.numberOfStories;

        // A non-positive price or lock period takes the template's value; e.g. lock 0 with no
        // template gives the field default of 45.
        if (obDesiredPrice <= 0.0) {
            obDesiredPrice = aptDesiredPrice;
        }

        if (obDesiredLockPeriod <= 0) {
            obDesiredLockPeriod = aptDesiredLockPeriod;
        }

        obOccupancy = loanProduct.occupancy;
        // Example: 2 financed units give index 1; 0 stays 0, so a missing count shows one unit.
        obNumberOfUnits = loanProduct.financedUnits > 0 ? loanProduct.financedUnits - 1 : loanProduct.financedUnits;

        obState = analysis.property.address.State;
        obCounty = analysis.property.address.County;
        obPropertyType = analysis.property.propertyType;

        // Must follow the state and county reads above, since the county position is looked up
        // from them.
        obCountyPos = getOBCountyIndex(obState, obCounty);

    }

    /**
     * Writes the form back into the editor's analysis and current loan product, the reverse of
     * usePersistedDefaults; units are stored as index plus 1 and stories of 0 or less as 1.
     * Callers run it before saving so the save holds the latest entries.
     */
    private void persistDefaults() {
        Analysis analysis = editor.getAnalysis();

        analysis.FICO = obFICO;
        analysis.property.propertyType = obPropertyType;
        analysis.firstTimeBuyer = bOBFirstTimeHomeBuyer;

        LoanProduct loanProduct = editor.getCurrentLoanProduct();

        loanProduct.waiveEscrows = obWaiveEscrows;
        loanProduct.desiredPrice = obDesiredPrice;
        loanProduct.desiredLockPeriod = obDesiredLockPeriod;
        loanProduct.occupancy = obOccupancy;
        loanProduct.financedUnits = obNumberOfUnits + 1;
        loanProduct.numberOfStories = numberOfStories > 0 ? numberOfStories : 1;

        analysis.property.address.State = obState;
        analysis.property.address.County = obCounty;
    }


    /**
     * Rebuilds the county spinner for state and selects obCountyPos, the parameter, which shadows
     * the field; it also sets the obCounty field to that entry. Null or empty names are dropped
     * and the rest packed to the front, leaving null slots at the end. With no counties, the
     * spinner and obCounty stay as they were.
     */
    private void setCountyAdapter(String state, int obCountyPos) {
        ArrayList<String> countyListT = new ArrayList<String>();
        if (DataUtils.obStateCounty != null && DataUtils.obStateCounty.size() > 0) {
            VectorString stateCounty = getStateCounty(state);
            if (stateCounty != null) {
                for (ListIterator<String> iter = stateCounty.listIterator(); iter.hasNext(); ) {
                    String value = iter.next();
                    countyListT.add(value.toString());
                }
            }
        }
        Log.d("111111-state", "stae =" + state);
        if (countyListT.size() > 0) {
            Log.d("111111-county", "county size =" + countyListT.size());
            String[] countyList = countyListT.toArray(new String[0]);
            String[] countyArray = new String[countyList.length];
            int pos = 0;
            for (int i = 0; i < countyList.length; i++) {
                if (countyList[i] == null || countyList[i].length() == 0) {
                } else {
                    countyArray[pos++] = countyList[i];
                }
            }
            //Add County
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, countyArray);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countySpinner.setAdapter(arrayAdapter);
            countySpinner.setSelection(obCountyPos);
            obCounty = countyArray[obCountyPos];
        }
    }

    /**
     * Finds the counties of the first entry whose trimmed name or abbreviation equals state
     * exactly; entries with a null name are skipped. A null, empty or unmatched state gives null,
     * which callers treat as no counties. DataUtils.obStateCounty must be non-null, which both
     * callers check.
     */
    private VectorString getStateCounty(String state) {
        VectorString stateCounty = null;
        if (state == null || state.length() == 0) {
            return null;
        }

        for (int i = 0; i < DataUtils.obStateCounty.size(); i++) {
            if (DataUtils.obStateCounty.get(i).name != null) {
                if (state.equals(DataUtils.obStateCounty.get(i).name.trim()) || state.equals(DataUtils.obStateCounty.get(i).abbreviation.trim())) {
                    stateCounty = DataUtils.obStateCounty.get(i).counties;
                    return stateCounty;
                }
            }
        }
        return stateCounty;
    }

    /**
     * Names are listed only when there are at least two channels, so a single channel gives an
     * empty list and the picker row is hidden. Channels with empty selectionData are left out;
     * getOBChannelAt maps a spinner position back to its channel.
     */
    private ArrayList<String> getOBUserList() {
        ArrayList<String> userListT = new ArrayList<String>();
        if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 1) {
            for (OBOriginatorChannel keysm : DataUtils.obOriginatorChannel) {
                if (keysm.selectionData != null && keysm.selectionData.length() > 0) {
                    userListT.add(keysm.selectionData);
                }
            }
        }
        return userListT;
    }

    /**
     * The month arrives zero-based, the same as Calendar.MONTH, so it is stored unchanged. The
     * field and obApplicationDate both get the date as MM/dd/yyyy text.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, month);
        mDate.set(Calendar.DAY_OF_MONTH, day);

        java.text.SimpleDateFormat sdf =
                new java.text.SimpleDateFormat("MM/dd/yyyy");
        applicationDate.setText(sdf.format(new java.util.Date(mDate.getTimeInMillis())));
        obApplicationDate = applicationDate.getText().toString();
    }

    /**
     * Returns today's date as MM/dd/yyyy text in the default time zone and locale; it changes no
     * field.
     */
    private String setCurrentApplicationDate() {
        String currentDate = null;

        Calendar c = Calendar.getInstance();
        java.util.Date date = c.getTime();
        java.text.SimpleDateFormat sdf =
                new java.text.SimpleDateFormat("MM/dd/yyyy");
        currentDate = sdf.format(date);
        return currentDate;
    }

    /**
     * Shows the search results as a single-choice list, with the search id and LTV in the title
     * view. BACK closes this dialog and the shared progress dialog; GET RATE VARIATIONS continues
     * with the checked product; CANCEL also closes both and shows Product1Fragment.
     */
    private void toOBProductSelection(final String businessChannel, final String originatorId, final String searchId, final double ltvAmount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.ob_logo_layout, null);
        builder.setCustomTitle(v);

        ImageView img = (ImageView) v.findViewById(R.id.dialog_imageview);
        Button btnEPPS = (Button) v.findViewById(R.id.pricingButtonEPPS);
        Button btnGRate = (Button) v.findViewById(R.id.pricingButtonGRate);

        // Provider type 0 shows the image, 1 the btnEPPS button and 2 the btnGRate button; any
        // other value leaves the layout's defaults.
        switch (providerType) {
            case 0:
                img.setVisibility(View.VISIBLE);
                btnEPPS.setVisibility(View.GONE);
                btnGRate.setVisibility(View.GONE);
                break;
            case 1:
                btnEPPS.setVisibility(View.VISIBLE);
                btnGRate.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                break;
            case 2:
                btnGRate.setVisibility(View.VISIBLE);
                btnEPPS.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                break;
        }


        final TextView ltv = (TextView) v.findViewById(R.id.ltv);
        ltv.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #606060;\"><span style=\"font-size:1%;\"><b>LTV: " + ltvAmount + "%"));

        final TextView txtSearchId = (TextView) v.findViewById(R.id.searchId);
        txtSearchId.setText("Search ID: " + searchId);
        // The styled text replaces the plain text set just above.
        txtSearchId.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #f29644;\"><span style=\"font-size:1%;\"><b>Search ID: " + searchId));

        // Reset to 0 to match the initially checked row, so accepting without touching the list
        // takes the first product.
        checkedProductItem = 0;
        builder.setSingleChoiceItems(EdgeUtils.getFormattedPricingItem(), 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        checkedProductItem = item;
                    }
                });

        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (DataUtils.getInstance().progressDialog != null) {
                    DataUtils.getInstance().progressDialog.dismiss();
                    DataUtils.getInstance().progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("GET RATE VARIATIONS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A product with quotes opens the quote dialog; one without goes straight to
                // getPricingProductDetails. An empty product list only shows a toast.
                if (DataUtils.pricingProducts.products != null && DataUtils.pricingProducts.products.size() > 0) {
                    if (DataUtils.pricingProducts.products.get(checkedProductItem).quotes != null && DataUtils.pricingProducts.products.get(checkedProductItem).quotes.size() > 0) {
                        toOBProductQuoteSelection(searchId, ltvAmount);
                    } else {
                        getPricingProductDetails();
                    }
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "There are no OB pricing products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
                dialog.dismiss();

            }
        });
        builder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DataUtils.getInstance().progressDialog != null) {
                    DataUtils.getInstance().progressDialog.dismiss();
                    DataUtils.getInstance().progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                dialog.dismiss();
                // Replaces this screen in the product container without a back stack entry.
                final Fragment productFragment = new Product1Fragment();
                Bundle extras = new Bundle();
                extras.putBoolean("LoanIs2ndId", false);
                productFragment.setArguments(extras);
                final FragmentManager fm = editor.getSupportFragmentManager();
                final FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.product_container, productFragment);
                transaction.commit();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Second step for a product with quotes: lists the quotes of the product at checkedProductItem
     * and sends the checked one to getPricingProductQuoteDetails on SELECT. BACK and CANCEL act as
     * in toOBProductSelection.
     */
    private void toOBProductQuoteSelection(final String searchId, final double ltvAmount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.ob_quote_layout, null);
        builder.setCustomTitle(v);

        final TextView txtSearchId = (TextView) v.findViewById(R.id.searchId);
        txtSearchId.setText("Search ID: " + searchId);
        txtSearchId.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #f29644;\"><span style=\"font-size:1%;\"><b>Search ID: " + searchId));

        ImageView img = (ImageView) v.findViewById(R.id.dialog_imageview);
        Button btnEPPS = (Button) v.findViewById(R.id.pricingButtonEPPS);
        Button btnGRate = (Button) v.findViewById(R.id.pricingButtonGRate);

        switch (providerType) {
            case 0:
                img.setVisibility(View.VISIBLE);
                btnEPPS.setVisibility(View.GONE);
                btnGRate.setVisibility(View.GONE);
                break;
            case 1:
                btnEPPS.setVisibility(View.VISIBLE);
                btnGRate.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                break;
            case 2:
                btnGRate.setVisibility(View.VISIBLE);
                btnEPPS.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                break;
        }

        final TextView ltv = (TextView) v.findViewById(R.id.ltv);
        ltv.setText(Html.fromHtml("<span style=\"font-family:arial;\"><span style=\"color: #606060;\"><span style=\"font-size:1%;\"><b>LTV: " + ltvAmount + "%"));

        // Reset to 0 for the same reason as checkedProductItem: the first row starts checked.
        checkedProductQuoteItem = 0;
        builder.setSingleChoiceItems(EdgeUtils.getFormattedOBQuoteItems(checkedProductItem), 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        checkedProductQuoteItem = item;
                    }
                });

        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DataUtils.getInstance().progressDialog != null) {
                    DataUtils.getInstance().progressDialog.dismiss();
                    DataUtils.getInstance().progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("SELECT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPricingProductQuoteDetails();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DataUtils.getInstance().progressDialog != null) {
                    DataUtils.getInstance().progressDialog.dismiss();
                    DataUtils.getInstance().progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                dialog.dismiss();
                final Fragment productFragment = new Product1Fragment();
                Bundle extras = new Bundle();
                extras.putBoolean("LoanIs2ndId", false);
                productFragment.setArguments(extras);
                final FragmentManager fm = editor.getSupportFragmentManager();
                final FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.product_container, productFragment);
                transaction.commit();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Builds the pricing request from the ob* fields and the loan, shows the shared progress
     * dialog, runs DataUtils.GetProductPricing and then reads DataUtils.pricingProducts right
     * after that call returns, opening the results dialog or showing toasts.
     */
    private void getOBProductResponse(final Loan loan, String businessChannel, String originatorId) {
        ProductPricingRequest obProductPricingRequest = new ProductPricingRequest();

        borrowerIncome = Double.parseDouble(EdgeUtils.removeNonDoubles(income.getText().toString()));
        // Saves the income with the current partner id, or 0 without a partner; onCreateView drops
        // it when the partner id differs. An income of 0 is saved as 85000.
        DataUtils.partnerBorrowerIncome = borrowerIncome == 0 ? 85000.0 : borrowerIncome;
        DataUtils.currentPartnerId = DataUtils.partner != null ? DataUtils.partner.partnerId : 0;

        obProductPricingRequest.FICO = obFICO;
        obProductPricingRequest.amortizationTypes = obLoanType;
        obProductPricingRequest.applicationDate = obApplicationDate;
        obProductPricingRequest.appraisedValue = loan.purchasePriceOrPropertyValue;
        obProductPricingRequest.automatedUnderwritingSystem = obAU;
        obProductPricingRequest.borrowerIncome = borrowerIncome;
        // Channel and originator ids arrive as strings from getOBData; null becomes 0.
        obProductPricingRequest.businessChannel = businessChannel == null ? 0 : Integer.parseInt(businessChannel);
        obProductPricingRequest.cashOutAmount = obCashOut;
        obProductPricingRequest.city = obCity;
        obProductPricingRequest.county = obCounty;
        obProductPricingRequest.customFieldAnswers = customFieldAnswers;
        // An empty DTI falls back to the template DTI text.
        if (obDTI != null && obDTI.length() > 0) {
            obProductPricingRequest.debtToIncomeRatio = Double.parseDouble(obDTI);
        } else {
            obProductPricingRequest.debtToIncomeRatio = Double.parseDouble(aptDTI);
        }
        obProductPricingRequest.desiredLockPeriod = obDesiredLockPeriod;
        obProductPricingRequest.desiredPrice = obDesiredPrice;
        obProductPricingRequest.employeeId = employeeId;
        obProductPricingRequest.firstName = "Alex";
        obProductPricingRequest.firstTimeHomeBuyer = bOBFirstTimeHomeBuyer;
        obProductPricingRequest.interestOnly = false;
        obProductPricingRequest.interestRate = loan.interestRate;
        obProductPricingRequest.isMilitary = isMilitary;
        obProductPricingRequest.isRefi = loan.isRefi;
        obProductPricingRequest.lastName = "Sample";
        // Example: with the upfront premium added to the loan, 300000 with a 5000 premium is sent
        // as 295000; otherwise loanAmount as stored.
        obProductPricingRequest.loanAmount = loan.addUpfrontMIPToLoanAmount ? loan.loanAmount - loan.upfrontMIPAmount : loan.loanAmount;
        obProductPricingRequest.loanTerm = loan.term;
        // Stories of 0 or less become 1, and the field keeps that corrected count.
        if (numberOfStories <= 0) {
            numberOfStories = 1;
        }
        obProductPricingRequest.numberOfStories = numberOfStories;
        // Index 0 to 3 becomes one to four units.
        obProductPricingRequest.numberOfUnits = obNumberOfUnits + 1;
        obProductPricingRequest.occupancy = obOccupancy;
        obProductPricingRequest.officeId = officeId;
        obProductPricingRequest.originatorId = originatorId == null ? 0 : Integer.parseInt(originatorId);
        obProductPricingRequest.propertyType = obPropertyType;
        obProductPricingRequest.providerType = providerType;
        obProductPricingRequest.salesPrice = loan.purchasePriceOrPropertyValue;
        obProductPricingRequest.secondLienAmount = 0.0;
        obProductPricingRequest.state = obState;
        obProductPricingRequest.streetAddress = streetAddress;
        obProductPricingRequest.trustDeed = 1;
        obProductPricingRequest.upfrontPremiumType = loan.upfrontPremiumType;
        obProductPricingRequest.userId = userId;
        obProductPricingRequest.waiveEscrows = obWaiveEscrows;
        obProductPricingRequest.zipCode = zipCode;

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                // Any earlier progress dialog is closed before a new one takes the shared
                // DataUtils slot, so only one is tracked.
                if (DataUtils.getInstance().progressDialog != null) {
                    DataUtils.getInstance().progressDialog.dismiss();
                    DataUtils.getInstance().progressDialog = null;
                    Log.d("DataUtils", "Dismissing Progress Dialog");
                }
                DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                DataUtils.getInstance().progressDialog.setMessage("Requesting your Products");
                DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                // Title by provider type; other values leave no title.
                switch (providerType) {
                    case 0:
                        DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with Optimal Blue...");
                        break;
                    case 1:
                        DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with EPPS...");
                        break;
                    case 2:
                        DataUtils.getInstance().progressDialog.setTitle("Please Wait while we connect with Guaranteed Rate...");
                        break;
                }
                DataUtils.getInstance().progressDialog.setIndeterminate(false);
                DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                DataUtils.getInstance().progressDialog.show();
            }
        });

        // Cleared first so a result from an earlier search is not shown if this call sets nothing.
        DataUtils.pricingProducts = null;
        DataUtils.GetProductPricing(obProductPricingRequest, businessChannel, originatorId, false);

        if (DataUtils.pricingProducts != null && DataUtils.pricingProducts.products != null && DataUtils.pricingProducts.products.size() > 0) {
            // LTV example: a 400000 loan over a 500000 appraised value gives 80.0, passed to
            // EdgeUtils.roundAvoid with 3.
            toOBProductSelection(businessChannel, originatorId, DataUtils.pricingProducts.searchId, EdgeUtils.roundAvoid((obProductPricingRequest.loanAmount / obProductPricingRequest.appraisedValue) * 100.0, 3));
        } else {
            // A server message, when present, is shown before the generic no-results toast, so two
            // toasts can appear.
            if (DataUtils.pricingProducts != null && DataUtils.pricingProducts.message != null) {
                EdgeUtils.DisplayGenericToast(getActivity(), DataUtils.pricingProducts.message, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            }
            EdgeUtils.DisplayGenericToast(getActivity(), "No results returned. Please revise your search criteria and try again.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }
    }

    /**
     * Runs when Next is pressed: resolves state and county, validates date, FICO, cash out when
     * shown, DTI and lock period in that order, stopping with a toast at the first empty one,
     * re-reads the fields, saves them, then goes to the custom questions or straight to the
     * search.
     */
    protected void getOBData() {
        // Resolves the picked state to its abbreviation and the picked county to its trimmed name
        // from DataUtils.obStateCounty by position; this runs before validation, so obState and
        // obCounty change even when a check fails.
        obState = DataUtils.obStateCounty.get(obStatePos).abbreviation.trim().toString();
        obCounty = DataUtils.obStateCounty.get(obStatePos).counties.get(obCountyPos).trim().toString();

        final LoanProduct loanProduct = editor.getCurrentLoanProduct();

        if (loanProduct == null) {
            return;
        }
        // The first trust deed is used unless is2nd is set.
        Loan loan = is2nd ? loanProduct.secondTd : loanProduct.firstTd;

        if (applicationDate == null || applicationDate.getText() == null || applicationDate.getText().length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please select application date.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        if (fico == null || fico.getText() == null || fico.getText().length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter FICO score.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        // isShown is true only while the row and its parents are visible, so cash out is checked
        // and parsed only for a first trust deed refinance.
        if (cashOutLayout.isShown()) {
            if (cashOut == null || cashOut.getText() == null || cashOut.getText().length() == 0) {
                EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Cashout value.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                return;
            }
            // Parsed here so the request has the value even if the field never lost focus.
            obCashOut = Double.parseDouble(EdgeUtils.removeNonDoubles(cashOut.getText().toString()));
        }

        if (dti == null || dti.getText() == null || dti.getText().length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter DTI.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        // Stories are not required; text that differs from the current count is parsed, and 0 or
        // less becomes 1.
        final String value = stories.getText().toString();
        if (value != null && value.length() > 0) {
            if (!value.equals("" + numberOfStories)) {
                numberOfStories = Integer.parseInt(value);
                if (numberOfStories <= 0) {
                    numberOfStories = 1;
                }
            }
        }

        if (desiredLockPeriod == null || desiredLockPeriod.getText() == null || desiredLockPeriod.getText().length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Desired Lock Period.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            return;
        }

        // The DTI field text is taken as typed here, replacing the value filtered by the focus
        // listener.
        if (dti != null && dti.getText().toString().length() != 0) {
            obDTI = dti.getText().toString();
        }

        // Lock period, price and FICO are parsed from the fields again here, since the focus
        // listeners only run when focus changes.
        if (desiredLockPeriod != null && desiredLockPeriod.getText().toString().length() != 0) {
            if (desiredLockPeriod.getText().toString().length() != 0) {
                obDesiredLockPeriod = Integer.parseInt(EdgeUtils.removeNonDigits(desiredLockPeriod.getText().toString()));
            }
        }

        if (desiredPrice != null && desiredPrice.getText().toString().length() != 0) {
            obDesiredPrice = Double.parseDouble(EdgeUtils.removeNonDoubles(desiredPrice.getText().toString()));
        }

        String businessChannel = null;
        String originatorId = null;

        // With channels loaded, the picker position, or 0, selects both ids from the same channel;
        // without channels both stay null and the request sends 0 for each.
        if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0) {
            businessChannel = Integer.toString(getOBChannelAt(obUserPos == -1 ? 0 : obUserPos).businessChannelId);
            originatorId = Integer.toString(getOBChannelAt(obUserPos != -1 ? obUserPos : 0).originatorId);
        }

        if (fico != null && fico.getText().toString().length() != 0) {
            obFICO = Integer.parseInt(fico.getText().toString());
        }

        // persistDefaults must follow the reads above so the saved analysis and loan product carry
        // the values just entered.
        persistDefaults();
        ((ReportEditorActivity) getActivity()).saveClientPartnerSync();
        // Cached custom questions divert to OBCustomQuestionsFragment with the values passed in
        // its arguments; the loan picked above is used only on the direct path.
        if (DataUtils.obCustomQns != null && DataUtils.obCustomQns.size() > 0) {
            toOBCustomQuestions(obFICO, obLoanType, obApplicationDate, obCashOut, obCounty, bOBFirstTimeHomeBuyer, obWaiveEscrows, obState, obDesiredLockPeriod, obOccupancy, obDesiredPrice, obAU, obDTI, businessChannel, originatorId);
        } else {
            // Direct path: the search runs with the loan chosen above.
            getOBProductResponse(loan, businessChannel, originatorId);
        }


    }

    /**
     * Packs the search values into the arguments of OBCustomQuestionsFragment under the keys below
     * and replaces the product container with it.
     */
    private void toOBCustomQuestions(int obFICO, int obLoanType, String obApplicationDate, double obCashOut, String obCounty, boolean bOBFirstTimeHomeBuyer, boolean obWaiveEscrows, String obState, int obDesiredLockPeriod, int obOccupancy, double obDesiredPrice, int obAU, String obDTI, String businessChannel, String originatorId) {

        final Fragment productFragment = new OBCustomQuestionsFragment();

        Bundle extras = new Bundle();
        extras.putInt("OBFICO", obFICO);
        extras.putInt("OBLoanType", obLoanType);
        extras.putString("OBApplicationDate", obApplicationDate);
        extras.putDouble("OBCashOut", obCashOut);
        extras.putString("OBCounty", obCounty);
        extras.putBoolean("OBFirstHomeBuyer", bOBFirstTimeHomeBuyer);
        extras.putBoolean("OBWaiveEscrows", obWaiveEscrows);
        extras.putString("OBState", obState);
        extras.putInt("OBDesiredLockPeriod", obDesiredLockPeriod);
        extras.putInt("OBOccupancy", obOccupancy);
        extras.putDouble("OBDESIREDPRICE", obDesiredPrice);
        extras.putInt("OBAU", obAU);
        extras.putString("OBDTI", obDTI);
        extras.putString("OBBusinessChannel", businessChannel);
        extras.putString("OBOriginatorId", originatorId);

        productFragment.setArguments(extras);
        final FragmentManager fm = editor.getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // Added to the back stack, so Back returns to this form; the Product1Fragment replacements
        // in this class are not added.
        transaction.replace(R.id.product_container, productFragment).addToBackStack(null);
        transaction.commit();
    }

    /**
     * Fetches detail for the product at checkedProductItem in DataUtils.obProducts, a list
     * separate from DataUtils.pricingProducts, passing its id, rebate and discount with their
     * specified flags. With a detail it saves the form, updates the loan product and returns to
     * Product1Fragment; otherwise it shows a toast.
     */
    protected void getOBDataDetails(String businessChannel, String originatorId, String searchId) {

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

        if (DataUtils.obProducts.products != null && DataUtils.obProducts.products.size() > 0) {
            DataUtils.GetOBProductDetail(businessChannel, originatorId, searchId, DataUtils.obProducts.products.get(checkedProductItem).productId,
                    DataUtils.obProducts.products.get(checkedProductItem).rebate, DataUtils.obProducts.products.get(checkedProductItem).rebateSpecified,
                    DataUtils.obProducts.products.get(checkedProductItem).discount, DataUtils.obProducts.products.get(checkedProductItem).discountSpecified);

            // The progress dialog is closed right after the detail call returns, before the result
            // is checked.
            if (DataUtils.getInstance().progressDialog != null) {
                DataUtils.getInstance().progressDialog.dismiss();
                DataUtils.getInstance().progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }

            if (DataUtils.obProductDetail != null) {

                // Order matters: the form is written back first, then DataUtils.updateLoanProduct
                // applies the product, then the save runs.
                persistDefaults();
                DataUtils.updateLoanProduct(editor.getCurrentLoanProduct(), obState, checkedProductItem, editor.getContact(), is2nd);
                ((ReportEditorActivity) getActivity()).saveClientPartnerSync();

                final Fragment productFragment = new Product1Fragment();
                Bundle extras = new Bundle();
                extras.putBoolean("LoanIs2ndId", false);
                productFragment.setArguments(extras);
                final FragmentManager fm = editor.getSupportFragmentManager();
                final FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.product_container, productFragment);
                transaction.commit();


            } else {
                EdgeUtils.DisplayGenericToast(getActivity(), "Error getting OB product details", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            }

        } else {
            EdgeUtils.DisplayGenericToast(getActivity(), "There are no OB products", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }
    }

    /**
     * Rate and points stay 0 when the product has no quotes, and are then passed to
     * updateLoanProductFromPricingQuote as 0.
     */
    protected void getPricingProductQuoteDetails() {
        double rate = 0.0;
        double points = 0.0;

        if (DataUtils.pricingProducts.products.get(checkedProductItem).quotes != null && DataUtils.pricingProducts.products.get(checkedProductItem).quotes.size() > 0) {
            // The quote is taken by checkedProductQuoteItem from the product at
            // checkedProductItem; its rate and points are what updateLoanProductFromPricingQuote
            // receives.
            PricingQuote quote = DataUtils.pricingProducts.products.get(checkedProductItem).quotes.get(checkedProductQuoteItem);
            if (quote != null) {
                double apr = quote.apr;
                double discountDollar = quote.discountDollar;
                int lockPeriod = quote.lockPeriod;
                points = quote.points;
                rate = quote.rate;
                double rebateDollar = quote.rebateDollar;
            }
        }

        // Recorded as DataUtils.currentPricingProduct before the loan product is updated.
        DataUtils.currentPricingProduct = DataUtils.pricingProducts.products.get(checkedProductItem);

        if (DataUtils.currentPricingProduct != null) {

            // persistDefaults runs before the pricing update, so the form values are stored first
            // and the quote's rate and points are applied on top; the save follows.
            persistDefaults();
            DataUtils.updateLoanProductFromPricingQuote(editor.getCurrentLoanProduct(), obState, checkedProductItem, editor.getContact(), is2nd, rate, points);
            ((ReportEditorActivity) getActivity()).saveClientPartnerSync();

            final Fragment productFragment = new Product1Fragment();
            Bundle extras = new Bundle();
            extras.putBoolean("LoanIs2ndId", false);
            productFragment.setArguments(extras);
            final FragmentManager fm = editor.getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.product_container, productFragment);
            transaction.commit();

        } else {
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting pricing product details", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }
    }

    /**
     * Applies the checked product without a quote: saves the form, updates the loan product from
     * the product, saves again through the activity and returns to Product1Fragment. A null
     * product entry gives a toast instead.
     */
    protected void getPricingProductDetails() {

        DataUtils.currentPricingProduct = DataUtils.pricingProducts.products.get(checkedProductItem);

        if (DataUtils.currentPricingProduct != null) {

            persistDefaults();
            DataUtils.updateLoanProductFromPricingProduct(editor.getCurrentLoanProduct(), obState, checkedProductItem, editor.getContact(), is2nd);
            ((ReportEditorActivity) getActivity()).saveClientPartnerSync();

            final Fragment productFragment = new Product1Fragment();
            Bundle extras = new Bundle();
            extras.putBoolean("LoanIs2ndId", false);
            productFragment.setArguments(extras);
            final FragmentManager fm = editor.getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.product_container, productFragment);
            transaction.commit();

        } else {
            EdgeUtils.DisplayGenericToast(getActivity(), "Error getting pricing product details", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }
    }

    /**
     * Returns the first fee in loan.loanFees with the given feeItemDefaultId, or null when the
     * list is null, empty or has no match; e.g. fees with ids [4, 7, 7] and 7 give the second fee.
     */
    public static LoanFeeItem getLoanFeeItemUsingFeeDefaultID(Loan loan, int feeItemDefaultId) {
        LoanFeeItem loanFeeItem = null;

        if (loan.loanFees != null && loan.loanFees.size() > 0) {
            for (int i = 0; i < loan.loanFees.size(); i++) {
                if (loan.loanFees.get(i).feeItemDefaultId == feeItemDefaultId) {
                    loanFeeItem = loan.loanFees.get(i);
                    break;
                }
            }
        }
        return loanFeeItem;
    }

}
