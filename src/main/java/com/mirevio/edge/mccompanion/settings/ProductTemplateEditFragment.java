/*
 * Lets the user edit a loan product template and posts each change to the server. onCreateView
 * builds a blank template or loads one into the shared DataUtils.productTemplate, then calls
 * setupUI, setupListeners and disableFields in that order. setupUI fills the views from
 * lpTemplate. setupListeners attaches focus and Enter listeners that call saveData when a field's
 * parsed text differs from the value the field held when the listeners were attached. saveData
 * copies every view back into lpTemplate, updates the cached DataUtils.loanProductTemplates
 * listing and sends the template through saveLoanTemplateViaJson. The navigation methods swap in
 * detail editors, passing the template id as an argument.
 */
package com.mirevio.edge.mccompanion.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ClosingCostDetailsFragment;
import com.mirevio.edge.mccompanion.editor.LoanConstructionFragment;
import com.mirevio.edge.mccompanion.editor.OwnerAssumptions3Fragment;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.MCTextWatcher;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateFee;

/**
 * Edits one loan product template. An "LoanProductTemplateId" argument of -1 means a new template.
 * Edits collect in lpTemplate, which is the same object held in DataUtils.productTemplate, and
 * saveData sends it through DataUtils.saveLoanTemplateViaJson.
 */
public class ProductTemplateEditFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "ProductTmplateEdit";

    /**
     * Adds nothing to the saved state; onCreateView rebuilds everything from the
     * "LoanProductTemplateId" argument and the DataUtils cache.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Field views and their add-to-loan checkboxes, bound in setupUI. Percent fields show the
     * stored fraction times 100, and saveData reads them back.
     */
    private EditText templateName, aprCosts, contributions, nonAPRCosts, prepaidFees, upfMIPAmount, prepaidDays, downPmt, intRate, points, termMonths, mtgInsMonths, hazInsMonths, taxReserveMonths, intOnlyMonths, balloonMonths;
    private RadioGroup rgUFPremium, rgLoanType;
    private RadioButton rbUFPNone, rbUFPFHA, rbUFPVA, rbUFPUSDA, rbUFPSingle, rbFixed, rbARM;
    private CheckBox cb_addAPR, cb_addPoints, cb_addPrepaidFees, cb_addNonAPR, cb_addContribution, cb_mtg_ins, cb_haz_premium, cb_addUPFMIP;
    private LinearLayout upfMIPLayout1, upfMIPLayout2, hazIns2LoanLayout, ARMDetailsLayout, upfMIP2LoanLayout, mtgIns2LoanLayout, taxReserveMonthsLayout;
    private Button btnDone, btnARMDetails, buttonPercentUPFMIPAmount, buttonClosing, buttonMonthlyCosts, buttonConstruction;

    private boolean is2nd = false;
    /**
     * Stays -1 for a new template even after saves. saveData and the navigation methods branch on
     * it rather than on lpTemplate.loanProductTemplateId.
     */
    private int loanProductTemplateId = -1;
    /**
     * Caption and checkbox label for the upfront premium rows. setupUI, the premium radio listener
     * and saveData rename them for each premium type.
     */
    TextView upfLabel = null;
    TextView upfAddToLoanLabel = null;
    private TextView createWarning;

    /**
     * Used only through format() to turn template numbers into display text. They are never
     * attached to a view as text watchers.
     */
    MCTextWatcher currencyWatcher = null;
    MCTextWatcher percentWatcher = null;

    /**
     * Null until onCreateView. If it is still null after loading, no listeners are wired, and
     * every other method assumes it is set.
     */
    LoanProductTemplate lpTemplate = null;

    /**
     * Set whenever saveData or the name watcher sees a change. It is cleared only after
     * saveLoanTemplateViaJson has been called.
     */
    boolean isDirty = false;

    /**
     * Holds the upfront premium as a percent. It is editable only in percent mode, and
     * upfMIPAmount is editable only in dollar mode.
     */
    private EditText textPercentUPFMIPAmount;

    /**
     * True when the upfront premium is entered as a percent, false when it is entered as a dollar
     * amount. It starts true only if the loaded template has a positive upfrontMIPPercent.
     */
    boolean isPercentUPFMIPAmount = false;

    /**
     * Rows holding each add-to-loan checkbox. disableFields shows a row only when its amount on
     * lpTemplate is nonzero.
     */
    LinearLayout aprCosts2LoanLayout, addPts2LoanLayout, addPPF2LoanLayout, addNonAPR2LoanLayout, addContributions2LoanLayout;




    /**
     * Returns false whatever isDirty holds. This fragment saves on its own through saveData, which
     * the field listeners and the Done button call.
     */
    @Override
    protected boolean needsSaving() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        initSetting();

        View rootView = inflater.inflate(R.layout.fragment_edit_product_template, container, false);

        Bundle bundle = getArguments();

        // A missing key also gives -1, so the fragment then treats the template as new.
        loanProductTemplateId = bundle.getInt("LoanProductTemplateId", -1);

        if (loanProductTemplateId == -1) {
            // A new template gets an empty fee list, a model id of 0 and the current user's id.
            // DataUtils.mUserInfo and its user must already be loaded here.
            lpTemplate = new LoanProductTemplate();
            lpTemplate.templateFees = new VectorProductTemplateFee();
            lpTemplate.loanProductTemplateId = 0;
            lpTemplate.userId = DataUtils.mUserInfo.user.UserId;
            // Publishing the same object means other code reading DataUtils.productTemplate sees
            // edits as they are made.
            DataUtils.productTemplate = lpTemplate;
        } else {
            // lpTemplate is read from DataUtils.productTemplate right after this call, so whatever
            // that field holds when the call returns is what gets edited.
            DataUtils.getLoanProductTemplateData(loanProductTemplateId);
            lpTemplate = DataUtils.productTemplate;
            // Copies the loaded name into the matching cached listing so the list screen shows the
            // current name.
            updateLoanPrductTemplateListingDisplay(lpTemplate);
        }

        // With no template the bare layout is returned: no values are filled in and no listeners
        // are attached.
        if (lpTemplate == null) {
            return rootView;
        }

        // ARM indexes are fetched only when the cache is null or empty, so repeated visits reuse
        // the first result.
        if (DataUtils.armIndexes == null || DataUtils.armIndexes.size() == 0) {
            Log.d("getArmIndexes", "Get ARM indices");
            DataUtils.getArmIndexes();
        }

        // setupUI must run first because setupListeners and disableFields use the views it binds,
        // including the buttons it binds near its end.
        setupUI(rootView);
        setupListeners();

        // Sets the initial enabled and visible state from the values just loaded.
        disableFields();

        return rootView;
    }

    private void setupUI(View rootView) {
        currencyWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_CURRENCY);
        percentWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_PERCENT);
        templateName = (EditText)rootView.findViewById(R.id.product_template_name);
        rgUFPremium = (RadioGroup)rootView.findViewById(R.id.rg_premium);
        rbUFPNone = (RadioButton)rootView.findViewById(R.id.rb_none);
        rbUFPFHA = (RadioButton)rootView.findViewById(R.id.rb_fha);
        rbUFPVA = (RadioButton)rootView.findViewById(R.id.rb_va);
        rbUFPUSDA = (RadioButton)rootView.findViewById(R.id.rb_usda);
        rbUFPSingle = (RadioButton)rootView.findViewById(R.id.rb_single);
        downPmt = (EditText)rootView.findViewById(R.id.down_payment);
        intRate = (EditText)rootView.findViewById(R.id.interest_rate);
        prepaidDays = (EditText)rootView.findViewById(R.id.ppi_days);
        termMonths = (EditText)rootView.findViewById(R.id.term_months);

        rgLoanType = (RadioGroup)rootView.findViewById(R.id.rgLoanType);
        rbFixed = (RadioButton)rootView.findViewById(R.id.rb_fixed);
        rbARM = (RadioButton)rootView.findViewById(R.id.rb_arm);
        ARMDetailsLayout = (LinearLayout)rootView.findViewById(R.id.ARMDetailsLayout);

        aprCosts2LoanLayout = (LinearLayout)rootView.findViewById(R.id.apr_costs_to_loan_layout);
        addPts2LoanLayout = (LinearLayout)rootView.findViewById(R.id.add_pts_to_loan_layout);
        addPPF2LoanLayout = (LinearLayout)rootView.findViewById(R.id.add_ppf_to_loan_layout);
        addNonAPR2LoanLayout = (LinearLayout)rootView.findViewById(R.id.add_non_aprto_loan_layout);
        addContributions2LoanLayout = (LinearLayout)rootView.findViewById(R.id.add_contributions_to_loan_layout);

        hazIns2LoanLayout = (LinearLayout)rootView.findViewById(R.id.haz_ins_to_loan_layout);
        mtgIns2LoanLayout = (LinearLayout)rootView.findViewById(R.id.mtg_ins_to_loan_layout);
        taxReserveMonthsLayout = (LinearLayout)rootView.findViewById(R.id.tax_reserves_month_layout);

        buttonPercentUPFMIPAmount = (Button)rootView.findViewById(R.id.upf_mip_amt_percent);

        intOnlyMonths = (EditText)rootView.findViewById(R.id.interest_only_months);
        balloonMonths = (EditText)rootView.findViewById(R.id.balloon_months);

        aprCosts = (EditText)rootView.findViewById(R.id.apr_cc);
        cb_addAPR = (CheckBox)rootView.findViewById(R.id.cb_apr_costs_to_loan);

        points = (EditText)rootView.findViewById(R.id.points);
        cb_addPoints = (CheckBox)rootView.findViewById(R.id.cb_add_pts_to_loan);

        prepaidFees = (EditText)rootView.findViewById(R.id.ppf);
        cb_addPrepaidFees = (CheckBox)rootView.findViewById(R.id.cb_add_ppf_to_loan);

        nonAPRCosts = (EditText)rootView.findViewById(R.id.non_apr_cc);
        cb_addNonAPR = (CheckBox)rootView.findViewById(R.id.cb_add_non_apr_cc_to_loan);

        contributions = (EditText)rootView.findViewById(R.id.seller_contributions);
        cb_addContribution = (CheckBox) rootView.findViewById(R.id.cb_add_contributions_to_loan);

        cb_addUPFMIP = (CheckBox)rootView.findViewById(R.id.cb_upf_mip_amt_to_loan);
        upfMIPLayout1 = (LinearLayout)rootView.findViewById(R.id.upf_mip_layout1);
        upfMIPLayout2 = (LinearLayout)rootView.findViewById(R.id.upf_mip_layout2);
        upfMIP2LoanLayout = (LinearLayout)rootView.findViewById(R.id.add_upf_mip_amt_to_loan_layout);
        upfMIPAmount = (EditText)rootView.findViewById(R.id.upf_mip_amt);

        hazInsMonths = (EditText)rootView.findViewById(R.id.haz_ins_months);
        cb_haz_premium = (CheckBox)rootView.findViewById(R.id.cb_collect_haz_ins_premium);
        mtgInsMonths = (EditText)rootView.findViewById(R.id.mtg_ins_months);
        cb_mtg_ins = (CheckBox)rootView.findViewById(R.id.cb_collect_mtg_ins_premium);
        taxReserveMonths = (EditText)rootView.findViewById(R.id.tax_reserves_month);

        textPercentUPFMIPAmount = (EditText)rootView.findViewById(R.id.upf_mip_amt_percent_text);

        createWarning = (TextView) rootView.findViewById(R.id.edit_cc_warning);

        upfLabel = (TextView)rootView.findViewById(R.id.label_upf_mip_amt);
        upfAddToLoanLabel = (TextView)rootView.findViewById(R.id.label_add_upf_mip_amt_to_loan);

        // The name is set only when it is non-empty, so a new template leaves the field blank.
        if (lpTemplate.templateName != null && lpTemplate.templateName.length() > 0) {
            templateName.setText(lpTemplate.templateName);
        }

        // Types 0 to 4 map to None, FHA, VA, USDA and Single. Type 0 hides all three premium rows,
        // and the other types show them and rename the labels. Any other value checks no button
        // and leaves the rows as the layout defines them.
        if (lpTemplate.upfrontPremiumType == 0) {
            rbUFPNone.setChecked(true);
            setViewVisibility(upfMIPLayout1, false);
            setViewVisibility(upfMIPLayout2, false);
            setViewVisibility(upfMIP2LoanLayout, false);
        } else if (lpTemplate.upfrontPremiumType == 1) {
            rbUFPFHA.setChecked(true);
            setViewVisibility(upfMIPLayout1, true);
            setViewVisibility(upfMIPLayout2, true);
            setViewVisibility(upfMIP2LoanLayout, true);
            upfLabel.setText("Upfront MIP amount:");
            upfAddToLoanLabel.setText("Add Upfront MIP to loan amount");
        } else if (lpTemplate.upfrontPremiumType == 2) {
            rbUFPVA.setChecked(true);
            setViewVisibility(upfMIPLayout1, true);
            setViewVisibility(upfMIPLayout2, true);
            setViewVisibility(upfMIP2LoanLayout, true);
            upfLabel.setText("Funding Fee amount:");
            upfAddToLoanLabel.setText("Add Funding Fee to loan amount");
        } else if (lpTemplate.upfrontPremiumType == 3) {
            rbUFPUSDA.setChecked(true);
            setViewVisibility(upfMIPLayout1, true);
            setViewVisibility(upfMIPLayout2, true);
            setViewVisibility(upfMIP2LoanLayout, true);
            upfLabel.setText("Guarantee Fee amount:");
            upfAddToLoanLabel.setText("Add Guarantee Fee to loan amount");
        } else if (lpTemplate.upfrontPremiumType == 4) {
            rbUFPSingle.setChecked(true);
            setViewVisibility(upfMIPLayout1, true);
            setViewVisibility(upfMIPLayout2, true);
            setViewVisibility(upfMIP2LoanLayout, true);
            upfLabel.setText("Single Premium amount:");
            upfAddToLoanLabel.setText("Add Single Premium to loan amount");
        }
        // Rates are stored as fractions and shown as percents. For example, a downPaymentPercent
        // of 0.25 is formatted from 25.0.
        downPmt.setText(percentWatcher.format(lpTemplate.downPaymentPercent * 100));
        intRate.setText(percentWatcher.format(lpTemplate.interestRate * 100));
        // Whole-number fields are shown as plain text with no formatting.
        prepaidDays.setText("" + lpTemplate.perDiemDays);
        termMonths.setText("" + lpTemplate.term);

        intOnlyMonths.setText("" + lpTemplate.interestOnlyMonth);
        balloonMonths.setText("" + lpTemplate.balloonMonth);

        // loanType 0 means fixed and hides the ARM details row. Any other value selects ARM and
        // shows the row.
        if (lpTemplate.loanType == 0) {
            rbFixed.setChecked(true);
            setViewVisibility(ARMDetailsLayout, false);
        } else {
            rbARM.setChecked(true);
            setViewVisibility(ARMDetailsLayout, true);
        }

        intOnlyMonths.setText("" + lpTemplate.interestOnlyMonth);
        balloonMonths.setText("" + lpTemplate.balloonMonth);

        aprCosts.setText(currencyWatcher.format(lpTemplate.closingCosts));
        cb_addAPR.setChecked(lpTemplate.addCostsToLoanAmount);

        points.setText(percentWatcher.format(lpTemplate.points * 100));
        cb_addPoints.setChecked(lpTemplate.addPointsToLoanAmount);

        // Prepaid fees are shown unformatted, unlike the other amounts, so a value of 250 appears
        // as "250.0".
        prepaidFees.setText("" + lpTemplate.prepaidFees);
        cb_addPrepaidFees.setChecked(lpTemplate.addPrepaidsToLoanAmount);

        nonAPRCosts.setText(currencyWatcher.format(lpTemplate.nonAPRClosingCosts));
        cb_addNonAPR.setChecked(lpTemplate.addNonAprToLoanAmount);

        contributions.setText(currencyWatcher.format(lpTemplate.sellerConcessions));
        cb_addContribution.setChecked(lpTemplate.addContributionToLoanAmount);

        // The reserve month counts and their collect-premium checkboxes. disableFields may disable
        // the month counts right after this.
        hazInsMonths.setText("" + lpTemplate.hazardInsReserveMonth);
        cb_haz_premium.setChecked(lpTemplate.collectHazardPremium);

        mtgInsMonths.setText("" + lpTemplate.mortgageInsReserveMonth);
        cb_mtg_ins.setChecked(lpTemplate.collectMIPremium);

        taxReserveMonths.setText("" + lpTemplate.taxReserveMonth);

        // The dollar premium is always filled in. In percent mode setupListeners later makes this
        // field read-only.
        upfMIPAmount.setText(currencyWatcher.format(lpTemplate.upfrontMIPAmount));
        cb_addUPFMIP.setChecked(lpTemplate.addUpfrontMIPToLoanAmount);

        btnARMDetails = (Button)rootView.findViewById(R.id.btn_arm_details);
        buttonClosing = (Button) rootView.findViewById(R.id.btnCC);
        buttonMonthlyCosts = (Button) rootView.findViewById(R.id.btnMonthlyCosts);
        buttonConstruction = (Button)rootView.findViewById(R.id.btnConstruction);
        btnDone = (Button) rootView.findViewById(R.id.btn_done);
        // A new template has no id yet, so the detail editors are hidden until it is saved
        if (loanProductTemplateId == -1) {
            buttonClosing.setVisibility(View.GONE);
            buttonMonthlyCosts.setVisibility(View.GONE);
            buttonConstruction.setVisibility(View.GONE);
            createWarning.setVisibility(View.VISIBLE);

        } else {
            buttonClosing.setVisibility(View.VISIBLE);
            buttonMonthlyCosts.setVisibility(View.VISIBLE);
            buttonConstruction.setVisibility(View.VISIBLE);
            createWarning.setVisibility(View.GONE);

        }

    }

    /**
     * Wires focus and Enter handling for a decimal field. dSrc is copied when the listeners are
     * attached and is never refreshed. For example, if closingCosts was 1000 at setup, typing 1500
     * saves, and every later check still compares against 1000.
     */
    private void setupCurrencyDoubleListeners(final EditText eSrc, final double dSrc) {
        eSrc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so this runs both when the field gains focus and when
                // it loses it.
                String s = eSrc.getText().toString();
                // Strips percent signs, dollar signs and commas before parsing. For example,
                // "$1,250.00" becomes "1250.00".
                s = s.replaceAll("[\\%$,]", "");
                // Empty text, such as a field the user cleared, is ignored and nothing is saved.
                if (s == null || s.length() <= 0) {
                    return;
                }
                // disableFields reads lpTemplate, which only saveData updates, so this call
                // reflects the values as of the last save.
                disableFields();
                double newData = Double.parseDouble(s);
                if (newData != dSrc) {
                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eSrc.getWindowToken(), 0);
                    saveData();
                }
            }
        });

        eSrc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down is handled, so one Enter press saves once rather than on both down
                // and up.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            String s = eSrc.getText().toString();
                            s = s.replaceAll("[\\%$,]", "");
                            if (s != null && s.length() > 0) {
                                disableFields();
                                double newData = Double.parseDouble(s);
                                if (newData != dSrc) {
                                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eSrc.getWindowToken(), 0);
                                    saveData();
                                }
                            }
                            // Enter is consumed even when nothing was saved, so the EditText never
                            // gets a newline or its default Enter action.
                            return true;
                        default:
                            break;
                    }
                }
                // Every other key returns false and reaches the EditText as normal typing.
                return false;
            }
        });
    }

    private void setupListeners() {

        // Only changes which premium rows are visible and what the labels say. The chosen type is
        // written to lpTemplate later, when saveData reads the radio buttons.
        rgUFPremium.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (rbUFPNone.isChecked()) {
                            setViewVisibility(upfMIPLayout1, false);
                            setViewVisibility(upfMIPLayout2, false);
                            setViewVisibility(upfMIP2LoanLayout, false);
                        } else if (rbUFPFHA.isChecked()) {
                            setViewVisibility(upfMIPLayout1, true);
                            setViewVisibility(upfMIPLayout2, true);
                            setViewVisibility(upfMIP2LoanLayout, true);
                            upfLabel.setText("Upfront MIP amount:");
                            upfAddToLoanLabel.setText("Add Upfront MIP to loan amount");
                        } else if (rbUFPVA.isChecked()) {
                            setViewVisibility(upfMIPLayout1, true);
                            setViewVisibility(upfMIPLayout2, true);
                            setViewVisibility(upfMIP2LoanLayout, true);
                            upfLabel.setText("Funding Fee amount:");
                            upfAddToLoanLabel.setText("Add Funding Fee to loan amount");
                        } else if (rbUFPUSDA.isChecked()) {
                            setViewVisibility(upfMIPLayout1, true);
                            setViewVisibility(upfMIPLayout2, true);
                            setViewVisibility(upfMIP2LoanLayout, true);
                            upfLabel.setText("Guarantee Fee amount:");
                            upfAddToLoanLabel.setText("Add Guarantee Fee to loan amount");
                        } else if (rbUFPSingle.isChecked()) {
                            setViewVisibility(upfMIPLayout1, true);
                            setViewVisibility(upfMIPLayout2, true);
                            setViewVisibility(upfMIP2LoanLayout, true);
                            upfLabel.setText("Single Premium amount:");
                            upfAddToLoanLabel.setText("Add Single Premium to loan amount");
                        }
                    }
                });

        // Toggles only the ARM details row. The loan type is stored when saveData next runs.
        rgLoanType.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (rbFixed.isChecked()) {
                            setViewVisibility(ARMDetailsLayout, false);
                        } else if (rbARM.isChecked()) {
                            setViewVisibility(ARMDetailsLayout, true);
                        }
                    }
                });

        // Each listener compares against the template value at this moment. Percent fields pass
        // the value times 100, so a stored 0.25 is compared with a typed "25%" as 25.0 and does
        // not trigger a save.
        setupCurrencyDoubleListeners(aprCosts, lpTemplate.closingCosts);

        setupCurrencyDoubleListeners(contributions, lpTemplate.sellerConcessions);
        setupCurrencyDoubleListeners(nonAPRCosts, lpTemplate.nonAPRClosingCosts);
        setupCurrencyDoubleListeners(prepaidFees, lpTemplate.prepaidFees);
        // The whole-number perDiemDays goes through the decimal listener and is widened, for
        // example 15 to 15.0. saveData still parses this field as an integer.
        setupCurrencyDoubleListeners(prepaidDays, lpTemplate.perDiemDays);
        setupCurrencyDoubleListeners(downPmt, lpTemplate.downPaymentPercent*100);
        setupCurrencyDoubleListeners(intRate, lpTemplate.interestRate*100);


        setupCurrencyDoubleListeners(points, lpTemplate.points*100);

        // The reserve month fields hold whole numbers, so they use the digit-only integer
        // listeners.
        setupCurrencyIntegerListeners(hazInsMonths, lpTemplate.hazardInsReserveMonth);
        setupCurrencyIntegerListeners(mtgInsMonths, lpTemplate.mortgageInsReserveMonth);
        setupCurrencyIntegerListeners(taxReserveMonths, lpTemplate.taxReserveMonth);

        setupCurrencyDoubleListeners(upfMIPAmount, lpTemplate.upfrontMIPAmount);

        // Every keystroke trims the name into lpTemplate and marks it dirty, but nothing is posted
        // until saveData next runs, for example when Done is pressed.
        templateName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lpTemplate.templateName = templateName.getText().toString().trim();
                isDirty = true;
            }
        });

        btnARMDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toARMDetails();
            }
        });

        buttonPercentUPFMIPAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePercentUPFMIPAmount();
            }
        });

        buttonClosing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClosingCost();
            }
        });

        buttonMonthlyCosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMonthlyCost();
            }
        });

        // && binds tighter than ||. The button is hidden either when the user setting disables it
        // (with mUserInfo and userSetting both non-null) or when the template is new; only
        // otherwise does it get a click handler.
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.disableConstructionButton || loanProductTemplateId == -1) {
            buttonConstruction.setVisibility(View.GONE);
        } else {
            buttonConstruction.setVisibility(View.VISIBLE);
            buttonConstruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toConstruction();
                }
            });
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager();
                // Saving first means the edits are posted before this fragment is removed.
                saveData();
                final ProductTemplateListFragment ptlFrag = new ProductTemplateListFragment();
                // Not added to the back stack, so Back does not return to this editor after Done.
                getActivity().getSupportFragmentManager().beginTransaction().remove(ProductTemplateEditFragment.this).replace(R.id.testtab_container, ptlFrag).commit();

            }
        });

        // A stored positive percent starts the editor in percent mode with that value shown.
        if (lpTemplate.upfrontMIPPercent > 0) {
            isPercentUPFMIPAmount = true;
            textPercentUPFMIPAmount.setText(percentWatcher.format(lpTemplate.upfrontMIPPercent));
        }
        // Runs before the watcher below is attached, so setting the percent text above does not
        // trigger calculateUPFMIPAmount.
        togglePercentUI();
        textPercentUPFMIPAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every change to the percent text re-checks whether the dollar field must be
                // reset.
                calculateUPFMIPAmount();
            }
        });


    }

    /**
     * Integer version of setupCurrencyDoubleListeners, with the same triggers and the same
     * setup-time comparison. Both paths keep only the digits before Integer.parseInt, and text
     * without digits is ignored.
     */
    private void setupCurrencyIntegerListeners(final EditText eSrc, final int dSrc) {
        eSrc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = eSrc.getText().toString();
                // After this only digits remain. For example, "6 months" becomes "6", and text
                // with no digits becomes empty and is ignored below.
                s = EdgeUtils.removeNonDigits(s);
                if (s == null || s.length() <= 0) {
                    return;
                }
                disableFields();
                int newData = Integer.parseInt(s);
                if (newData != dSrc) {
                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eSrc.getWindowToken(), 0);
                    saveData();
                }
            }
        });

        eSrc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            String s = eSrc.getText().toString();
                            s = EdgeUtils.removeNonDigits(s);
                            if (s != null && s.length() > 0) {
                                disableFields();
                                int newData = Integer.parseInt(s);
                                if (newData != dSrc) {
                                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eSrc.getWindowToken(), 0);
                                    saveData();
                                }
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Switching modes clears the field the new mode will disable. Going to dollars zeroes the
     * percent text, and going to percent zeroes the dollar amount. lpTemplate is changed only when
     * saveData next runs.
     */
    private void togglePercentUPFMIPAmount() {
        isPercentUPFMIPAmount = !isPercentUPFMIPAmount;
        if (!isPercentUPFMIPAmount) {
            textPercentUPFMIPAmount.setText(percentWatcher.format(0.0));
        } else {
            upfMIPAmount.setText(currencyFullWatcher.format(0.0));
        }
        togglePercentUI();
    }

    /**
     * The button names the mode a tap switches to, and only the current mode's field can be
     * edited.
     */
    private void togglePercentUI() {
        if (isPercentUPFMIPAmount) {
            buttonPercentUPFMIPAmount.setText(" to $");
            setEditTextEnabled(textPercentUPFMIPAmount, true);
            setEditTextEnabled(upfMIPAmount, false);
        } else {
            buttonPercentUPFMIPAmount.setText(" to %");
            setEditTextEnabled(textPercentUPFMIPAmount, false);
            setEditTextEnabled(upfMIPAmount, true);
        }
    }

    private void calculateUPFMIPAmount() {
        // The checks short-circuit in order, so charAt(0) runs only on non-empty text. Only empty
        // text or text starting with '.' resets the dollar field to 0; any other text leaves it as
        // it is.
        if ((textPercentUPFMIPAmount == null) || (textPercentUPFMIPAmount.length() <= 0) || (textPercentUPFMIPAmount.getText().toString().charAt(0) == '.')) {
            upfMIPAmount.setText(currencyFullWatcher.format(0.0));
        }
    }

    /**
     * Works only from lpTemplate, not from the text fields. For example, with closingCosts 500 and
     * the other three amounts at 0, the reserve month fields are greyed out, and only the APR
     * add-to-loan row is shown if points is 0.
     */
    private void disableFields() {
        // The reserve month fields stay editable only while all four of these amounts are exactly
        // zero; any nonzero amount disables them.
        if (lpTemplate.closingCosts == 0 &&
                lpTemplate.sellerConcessions == 0 &&
                lpTemplate.nonAPRClosingCosts == 0 &&
                lpTemplate.prepaidFees == 0) {

            hazInsMonths.setEnabled(true);
            hazInsMonths.setBackgroundDrawable( getResources().getDrawable(R.drawable.mc_edittext_border) );
            hazInsMonths.setTextColor(Color.parseColor("#000000"));
            hazIns2LoanLayout.setVisibility(View.VISIBLE);
            mtgInsMonths.setBackgroundDrawable( getResources().getDrawable(R.drawable.mc_edittext_border) );
            mtgInsMonths.setTextColor(Color.parseColor("#000000"));
            mtgInsMonths.setEnabled(true);
            mtgIns2LoanLayout.setVisibility(View.VISIBLE);
            taxReserveMonths.setBackgroundDrawable( getResources().getDrawable(R.drawable.mc_edittext_border) );
            taxReserveMonths.setTextColor(Color.parseColor("#000000"));
            taxReserveMonths.setEnabled(true);

        } else {

            hazInsMonths.setEnabled(false);
            hazInsMonths.setBackgroundDrawable( getResources().getDrawable(R.drawable.mc_edittext_border_light) );
            hazInsMonths.setTextColor(Color.parseColor("#999999"));
            // The points row hidden here is decided again by the points check below, so its final
            // state depends only on points.
            addPts2LoanLayout.setVisibility(View.GONE);
            hazIns2LoanLayout.setVisibility(View.GONE);

            mtgInsMonths.setEnabled(false);
            mtgInsMonths.setBackgroundDrawable( getResources().getDrawable(R.drawable.mc_edittext_border_light) );
            mtgInsMonths.setTextColor(Color.parseColor("#999999"));
            mtgIns2LoanLayout.setVisibility(View.GONE);

            taxReserveMonths.setEnabled(false);
            taxReserveMonths.setBackgroundDrawable( getResources().getDrawable(R.drawable.mc_edittext_border_light) );
            taxReserveMonths.setTextColor(Color.parseColor("#999999"));
        }

        // Each add-to-loan checkbox is enabled, and its row shown, only when its own amount is
        // nonzero.
        if (lpTemplate.points == 0) {
            cb_addPoints.setEnabled(false);
            addPts2LoanLayout.setVisibility(View.GONE);
        } else {
            cb_addPoints.setEnabled(true);
            addPts2LoanLayout.setVisibility(View.VISIBLE);
        }

        if (lpTemplate.closingCosts == 0) {
            cb_addAPR.setEnabled(false);
            aprCosts2LoanLayout.setVisibility(View.GONE);
        } else {
            cb_addAPR.setEnabled(true);
            aprCosts2LoanLayout.setVisibility(View.VISIBLE);
        }

        if (lpTemplate.sellerConcessions == 0) {
            cb_addContribution.setEnabled(false);
            addContributions2LoanLayout.setVisibility(View.GONE);
        } else {
            cb_addContribution.setEnabled(true);
            addContributions2LoanLayout.setVisibility(View.VISIBLE);
        }

        if (lpTemplate.nonAPRClosingCosts == 0) {
            cb_addNonAPR.setEnabled(false);
            addNonAPR2LoanLayout.setVisibility(View.GONE);
        } else {
            cb_addNonAPR.setEnabled(true);
            addNonAPR2LoanLayout.setVisibility(View.VISIBLE);
        }

        if (lpTemplate.prepaidFees == 0) {
            cb_addPrepaidFees.setEnabled(false);
            addPPF2LoanLayout.setVisibility(View.GONE);
        } else {
            cb_addPrepaidFees.setEnabled(true);
            addPPF2LoanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the ARM details editor with the template id and container_type 3. Nothing is saved
     * first, so text not yet committed by a listener is not copied into lpTemplate.
     */
    private void toARMDetails() {


        Fragment frag = new OwnerAssumptions3Fragment();

        Bundle b = new Bundle();
        b.putInt("LoanProductTemplateId", loanProductTemplateId);
        b.putBoolean("LoanIs2ndId", false);
        b.putBoolean("LoanIsExistId", false);
        b.putInt("container_type", 3);

        frag.setArguments(b);

        // An existing template replaces testtab_container, while a new one (id -1) replaces
        // product_container. Neither is added to the back stack.
        if (loanProductTemplateId != -1) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.testtab_container, frag)
                    .commit();
        } else {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.product_container, frag)
                    .commit();
        }
    }

    private void toClosingCost() {

        Fragment frag = new ClosingCostDetailsFragment();

        // Clears the shared template before the switch. The closing cost editor receives only the
        // id, and coming back to this screen through the back stack runs onCreateView again, which
        // reloads the template.
        DataUtils.productTemplate = null;

        Bundle b = new Bundle();

        b.putInt("LoanProductTemplateId", loanProductTemplateId);
        b.putInt("container_type", 3);

        frag.setArguments(b);

        // Added to the back stack, so Back returns to this editor.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.testtab_container, frag)
                .addToBackStack(null)
                .commit();
    }

    private void toMonthlyCost() {
        // Gets only the template id, without the container_type that the ARM and closing cost
        // editors receive.
        Fragment frag = new MonthlyCostsFragment();

        Bundle b = new Bundle();
        b.putInt("LoanProductTemplateId", loanProductTemplateId);

        frag.setArguments(b);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.testtab_container, frag)
                .addToBackStack(null)
                .commit();
    }

    private void toConstruction() {
        // Opened only from the construction button, which setupListeners wires just for saved
        // templates when the user setting allows it.
        final LoanConstructionFragment lecd_frag = new LoanConstructionFragment();

        Bundle b = new Bundle();
        b.putInt("LoanProductTemplateId", loanProductTemplateId);

        lecd_frag.setArguments(b);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.testtab_container, lecd_frag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Each field goes through an EdgeUtils helper given the view and the current value. A return
     * of -1 leaves that field as it is; any other value is stored and marks the template dirty.
     */
    @Override
    protected void saveData() {

        // Percent fields are passed times 100 and the result is divided back. For example, typing
        // 3.5 stores an interestRate of 0.035.
        double retVal = EdgeUtils.setCurrencyDoubleData(downPmt, lpTemplate.downPaymentPercent * 100);
        if (retVal != -1) {
            lpTemplate.downPaymentPercent = retVal/100;
            isDirty = true;
        }

        retVal = EdgeUtils.setCurrencyDoubleData(intRate, lpTemplate.interestRate * 100);
        if (retVal != -1) {
            lpTemplate.interestRate = retVal/100;
            isDirty = true;
        }

        // Whole-number fields use the integer helper with the same -1 rule.
        int iValue = EdgeUtils.setCurrencyIntegerData(termMonths, lpTemplate.term);
        if (iValue != -1) {
            lpTemplate.term = iValue;
            isDirty = true;
        }

        iValue = EdgeUtils.setCurrencyIntegerData(intOnlyMonths, lpTemplate.interestOnlyMonth);
        if (iValue != -1) {
            lpTemplate.interestOnlyMonth = iValue;
            isDirty = true;
        }

        iValue = EdgeUtils.setCurrencyIntegerData(balloonMonths, lpTemplate.balloonMonth);
        if (iValue != -1) {
            lpTemplate.balloonMonth = iValue;
            isDirty = true;
        }

        // prepaidDays is read here as a whole number, although its listener parses it as a
        // decimal.
        iValue = EdgeUtils.setCurrencyIntegerData(prepaidDays, lpTemplate.perDiemDays);
        if (iValue != -1) {
            lpTemplate.perDiemDays = iValue;
            isDirty = true;
        }

        retVal = EdgeUtils.setCurrencyDoubleData(aprCosts, lpTemplate.closingCosts);
        if (retVal != -1) {
            lpTemplate.closingCosts = retVal;
            isDirty = true;
        }
        // A checkbox marks the template dirty only when it differs from the stored flag.
        if (cb_addAPR.isChecked() != lpTemplate.addCostsToLoanAmount) {
            lpTemplate.addCostsToLoanAmount = cb_addAPR.isChecked();
            isDirty = true;
        }

        retVal = EdgeUtils.setCurrencyDoubleData(points, lpTemplate.points * 100);
        if (retVal != -1) {
            lpTemplate.points = retVal/100;
            isDirty = true;
        }
        if (cb_addPoints.isChecked() != lpTemplate.addPointsToLoanAmount) {
            lpTemplate.addPointsToLoanAmount = cb_addPoints.isChecked();
            isDirty = true;
        }

        retVal = EdgeUtils.setCurrencyDoubleData(prepaidFees, lpTemplate.prepaidFees);
        if (retVal != -1) {
            lpTemplate.prepaidFees = retVal;
            isDirty = true;
        }
        if (cb_addPrepaidFees.isChecked() != lpTemplate.addPrepaidsToLoanAmount) {
            lpTemplate.addPrepaidsToLoanAmount = cb_addPrepaidFees.isChecked();
            isDirty = true;
        }

        retVal = EdgeUtils.setCurrencyDoubleData(nonAPRCosts, lpTemplate.nonAPRClosingCosts);
        if (retVal != -1) {
            lpTemplate.nonAPRClosingCosts = retVal;
            isDirty = true;
        }
        if (cb_addNonAPR.isChecked() != lpTemplate.addNonAprToLoanAmount) {
            lpTemplate.addNonAprToLoanAmount = cb_addNonAPR.isChecked();
            isDirty = true;
        }

        retVal = EdgeUtils.setCurrencyDoubleData(contributions, lpTemplate.sellerConcessions);
        if (retVal != -1) {
            lpTemplate.sellerConcessions = retVal;
            isDirty = true;
        }
        if (cb_addContribution.isChecked() != lpTemplate.addContributionToLoanAmount) {
            lpTemplate.addContributionToLoanAmount = cb_addContribution.isChecked();
            isDirty = true;
        }

        iValue = EdgeUtils.setCurrencyIntegerData(hazInsMonths, lpTemplate.hazardInsReserveMonth);
        if (iValue != -1) {
            lpTemplate.hazardInsReserveMonth = iValue;
            isDirty = true;
        }
        if (cb_haz_premium.isChecked() != lpTemplate.collectHazardPremium) {
            lpTemplate.collectHazardPremium = cb_haz_premium.isChecked() ;
            isDirty = true;
        }

        iValue = EdgeUtils.setCurrencyIntegerData(mtgInsMonths, lpTemplate.mortgageInsReserveMonth);
        if (iValue != -1) {
            lpTemplate.mortgageInsReserveMonth = iValue;
            isDirty = true;
        }
        if (cb_mtg_ins.isChecked() != lpTemplate.collectMIPremium) {
            lpTemplate.collectMIPremium = cb_mtg_ins.isChecked();
            isDirty = true;
        }

        iValue = EdgeUtils.setCurrencyIntegerData(taxReserveMonths, lpTemplate.taxReserveMonth);
        if (iValue != -1) {
            lpTemplate.taxReserveMonth = iValue;
            isDirty = true;
        }

        // Dirty only when the radio button disagrees with the stored type. The assignment below
        // then writes 0 for fixed and 1 for anything else.
        if (rbFixed.isChecked()) {
            if (lpTemplate.loanType == 1)
                isDirty = true;
        } else if (rbARM.isChecked()) {
            if (lpTemplate.loanType == 0)
                isDirty = true;
        }
        lpTemplate.loanType = rbFixed.isChecked() ? 0:1;

        // Maps the checked premium button to types 0 to 4 and renames the labels to match. If no
        // button is checked, the stored type is left unchanged.
        if (rbUFPNone.isChecked()) {
            if (lpTemplate.upfrontPremiumType != 0)
                isDirty = true;
            lpTemplate.upfrontPremiumType = 0;
        } else if (rbUFPFHA.isChecked()) {
            if (lpTemplate.upfrontPremiumType != 1)
                isDirty = true;
            lpTemplate.upfrontPremiumType = 1;
            upfLabel.setText("Upfront MIP amount:");
            upfAddToLoanLabel.setText("Add Upfront MIP to loan amount");
        } else if (rbUFPVA.isChecked()) {
            if (lpTemplate.upfrontPremiumType != 2)
                isDirty = true;
            lpTemplate.upfrontPremiumType = 2;
            upfLabel.setText("Funding Fee amount:");
            upfAddToLoanLabel.setText("Add Funding Fee to loan amount");
        } else if (rbUFPUSDA.isChecked()) {
            if (lpTemplate.upfrontPremiumType != 3)
                isDirty = true;
            lpTemplate.upfrontPremiumType = 3;
            upfLabel.setText("Guarantee Fee amount:");
            upfAddToLoanLabel.setText("Add Guarantee Fee to loan amount");
        } else if (rbUFPSingle.isChecked()) {
            if (lpTemplate.upfrontPremiumType != 4)
                isDirty = true;
            lpTemplate.upfrontPremiumType = 4;
            upfLabel.setText("Single Premium amount:");
            upfAddToLoanLabel.setText("Add Single Premium to loan amount");
        }

        // Dollar mode stores the amount, zeroes the stored percent and resets the percent text, so
        // only one of the two values is ever kept nonzero.
        if (!isPercentUPFMIPAmount) {
            retVal = EdgeUtils.setCurrencyDoubleData(upfMIPAmount, lpTemplate.upfrontMIPAmount);
            if (retVal != -1) {
                lpTemplate.upfrontMIPAmount = retVal;
                lpTemplate.upfrontMIPPercent = 0;
                textPercentUPFMIPAmount.setText(percentWatcher.format(0.0));
                isDirty = true;
            }
        } else {
            // Percent mode stores the result only when it is not -1 and differs from the stored
            // percent. It then zeroes the dollar amount and its text.
            retVal = EdgeUtils.setCurrencyDoubleData(textPercentUPFMIPAmount, lpTemplate.upfrontMIPPercent/100);
            if (retVal != -1  && retVal != lpTemplate.upfrontMIPPercent) {
                lpTemplate.upfrontMIPPercent = retVal;
                lpTemplate.upfrontMIPAmount = 0;
                upfMIPAmount.setText(currencyFullWatcher.format(0.0));
                isDirty = true;
            }
        }

        if (cb_addUPFMIP.isChecked() != lpTemplate.addUpfrontMIPToLoanAmount) {
            lpTemplate.addUpfrontMIPToLoanAmount = cb_addUPFMIP.isChecked();
            isDirty = true;
        }

        // A new template gets a listing with id -1 unless a listing with the same name already
        // exists, which prevents a second entry when the same name is saved again. An existing
        // template only has its listing name refreshed.
        if (isDirty) {
            if (loanProductTemplateId ==-1) {
                boolean present = isTemplatePresent(lpTemplate.templateName);

                if (!present) {
                    ProductTemplateListing ptl = new ProductTemplateListing();
                    ptl.isOrganizationTemplate = false;
                    ptl.templateName = lpTemplate.templateName;
                    ptl.loanProductTemplateId = -1;
                    DataUtils.loanProductTemplates.add(ptl);
                }
            } else {
                updateLoanPrductTemplateListingDisplay(lpTemplate);
            }

            // isDirty is cleared right after posting, so an unchanged form does not post again on
            // the next call.
            DataUtils.saveLoanTemplateViaJson(lpTemplate);
            isDirty = false;
        }


    }

    /**
     * Uses an exact, case-sensitive match. Listings with a null name are skipped, and a null name
     * argument never matches.
     */
    private boolean isTemplatePresent(String name) {
        for (int i=0; i < DataUtils.loanProductTemplates.size(); i++) {
            if (DataUtils.loanProductTemplates.get(i).templateName != null && DataUtils.loanProductTemplates.get(i).templateName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every listing whose id equals the template's id gets the template's name. Assigning the id
     * back does not change it.
     */
    private void updateLoanPrductTemplateListingDisplay(LoanProductTemplate lpTemplate) {
        for (ProductTemplateListing ptl : DataUtils.loanProductTemplates) {
            if (ptl.loanProductTemplateId == lpTemplate.loanProductTemplateId) {
                ptl.templateName = lpTemplate.templateName;
                ptl.loanProductTemplateId = lpTemplate.loanProductTemplateId;
            }
        }
    }

}
