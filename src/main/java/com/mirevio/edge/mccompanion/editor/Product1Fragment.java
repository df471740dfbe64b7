/*
 * Edits one lien of the editor's current loan product: the first lien, or the second lien when the
 * "LoanIs2ndId" flag is set in the saved state or the arguments. onCreateView fetches the analysis
 * and the shared lookup lists, then setupUI binds the views, fills them from the chosen Loan kept
 * in mLoan, and attaches listeners that show or hide rows and keep price, down payment and loan
 * amount in step. saveData copies edited values back into the Loan. When anything changed, or the
 * debts screen was asked for, it starts a ReportLoadTask whose result arrives in handleReport. The
 * bSetupDone flag keeps saveData idle until setup has finished and while a save is running, and
 * bCalcBalance decides whether the reloaded report overwrites the remaining balance.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for both date pickers it opens (onDateSet) and as the receiver of the
 * report reload started by saveData (handleReport). Other screens (template, copy, construction,
 * pricing, debts, reverse mortgage) are pushed into the editor's containers from here.
 */
public class Product1Fragment extends ReportEditorBaseFragment implements DatePickerDialog.OnDateSetListener, ReportLoadTask.ReportReceiver {
    public static final int           CASH_OUT_FOR_RENOVATION_DISPLAY = 2;
    public static final int           EXISTING_2ND_DISPLAY     = 1;
    public static final int           EXISTING_FIRST_LISTENER  = 2;
    public static final int           EXISTING_SECOND_LISTENER = 3;
    public static final int           NO_EXISTING_LISTENER     = 1;
    private static final String       LOG_TAG = "Product1Fragment";
    private TextView                  txtPurchasePrice, txtDownPayment;
    private RadioGroup                rgPremium, rgLoan = null;
    private CheckBox                  cbApplyMcc, cbExisting1st, cbExisting2nd, cbCashout, cbRefi,
                                      cbIsDebt, cbReverseMortgage, cbTaxBenefit;
    private EditText                  productName, purchasePrice, downPayment,
                                      baseLoanAmount, interestRate, termMonths,
                                      minPayment, remainingBal, textPercentDown,
                                      textMinPercentDown, monthsTillBalloon, interestOnlyMonths;
    private EditText                  firstPayment             = null;
    private Button                    buttonCopy, buttonPercentDown, buttonMinPercentDown;
    private ImageButton               buttonPricingOB;
    private Button                    buttonTemplate, buttonReverseMortgage;
    private Button                    buttonConstruction, buttonPricingEPPS, buttonPricingGRate;
    private TextView                  cashoutText, existing2ndText;
    private Button                    buttonDebts;
    private TextView                  txtIntOnlyMonths;
    /**
     * Chooses which lien is edited: false means product.firstTd, true means product.secondTd. It
     * is saved in onSaveInstanceState so a recreated fragment edits the same lien.
     */
    private boolean                   is2nd                    = false;
    /**
     * One calendar seeds both date pickers. onDateSet writes the picked day back into it, so the
     * next picker opens on the last chosen date. It starts at the time the fragment was
     * constructed.
     */
    private Calendar                  mDate                    = null;
    /**
     * Set by the debts button. handleReport clears it and opens DebtDetailsFragment once the
     * reload started by saveData has come back.
     */
    private boolean                   bToDebts                 = false;
    /**
     * Pricing provider from the user settings; setupUI shows the OB button for 0, EPPS for 1 and
     * GRate for 2. It stays 0 when no settings are loaded.
     */
    private int                       providerType = 0;
    private int                       userId = 0;
    private int                       officeId = 0;
    private String                    employeeId = "";
    /**
     * Set only when the user changes the loan type radio group. saveData writes loanType to the
     * Loan only while this is set, so the preselection done in setupUI is never saved as a change.
     */
    boolean                           brgLoanChecked           = false;
    /**
     * True while the down payment is entered as a percent in textPercentDown instead of as an
     * amount. saveData reads it to choose between storing downPaymentPercent and
     * downPaymentAmount.
     */
    boolean                           isPercentDown            = false;
    /**
     * Same switch as isPercentDown, for the HELOC minimum payment fields.
     */
    boolean                           isMinPercentDown         = false;

    View                              rootView                 = null;
    /**
     * Gate for saveData. It stays false until setupUI finishes, and saveData closes it while it
     * runs, so saves caused by focus changes or by setText during setup or during a save return at
     * once.
     */
    private boolean                   bSetupDone               = false;
    LinearLayout                      cashoutLayout            = null;
    LinearLayout                      existing1stLayout        = null;
    LinearLayout                      existing2ndLayout        = null;
    LinearLayout                      fundLoanLayout           = null;
    LinearLayout                      firstpaymentLayout       = null;
    TextView                          baseLoanAmountTxt        = null;
    LinearLayout                      taxBenefitLayout         = null;
    LinearLayout                      remainingBalLayout       = null;
    View                              remainingBalDividerLayout = null;
    View                              taxBenefitDividerLayout  = null;
    LinearLayout                      isDebtLayout             = null;
    LinearLayout                      llpayoffDebt             = null;
    LinearLayout                      llReverseMortgage        = null;
    CheckBox                          cbFundLoan               = null;
    LinearLayout                      llFundLoanLayout         = null;
    LinearLayout                      llFirstPaymentLayout     = null;
    TextView                          tvProductLienLabel       = null;
    EditText                          paymentDateLien          = null;
    ImageButton                       dayIconLoanFund          = null;
    ImageButton                       dayIcon                  = null;
    View                              loanFundDividerLayout    = null;
    /**
     * Current first payment or fund date text, holding only the token before the first whitespace.
     * setupCloseLoanButton fills it from the stored firstPaymentDate; the date watchers and
     * onDateSet refresh it; saveData compares it with the field and stores it when bDateChanged is
     * set.
     */
    String                            clPaymentDate            = null;

    /**
     * Set by the first-lien fund date icon just before its picker opens. onDateSet then writes to
     * paymentDateLien and clears it; otherwise the date goes to firstPayment.
     */
    boolean                           bDayIconPressed          = false;
    /**
     * Set when a date field receives a valid date. saveData then writes clPaymentDate into the
     * Loan's firstPaymentDate even if the fund checkbox itself did not change.
     */
    boolean                           bDateChanged             = false;

    /**
     * Any saved change sets this. saveData starts a report reload only while it is true, or when
     * bToDebts is set.
     */
    boolean                           isDirty                  = false;
    /**
     * Set when loan amount, rate or term changes, or when refi recomputes the loan amount.
     * handleReport then replaces the remaining balance with the balance computed in the report;
     * typing a balance by hand clears it so the typed value is kept.
     */
    boolean                           bCalcBalance             = false;

    public Report                     tempReport               = null;
    /**
     * The reload in flight. handleReport ignores a result when this is null or cancelled, and
     * clears it after handling.
     */
    private ReportLoadTask            currentReportTask        = null;
    ClientAnalysis                    clientAnalysis           = null;
    Analysis                          analysis                 = null;
    /**
     * The lien shown on screen, product.firstTd or product.secondTd of the current product, chosen
     * in setupUI.
     */
    Loan                              mLoan;
    /**
     * Reverse mortgage program index from the first lien's reverseRequestHelper; it stays -1 when
     * no helper is present.
     */
    int                               rmProgramIndex           = -1;

    /**
     * mDate is set here, so both date pickers have a default date before the view exists.
     */
    public Product1Fragment() {
        mDate = Calendar.getInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the arguments read in onCreateView, so the restored value and the initial
        // value come from one flag.
        outState.putBoolean("LoanIs2ndId", is2nd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product1, container, false);

        init();

        analysis = editor.getAnalysis();
        // Without an analysis no fields are bound and setupUI is skipped, so bSetupDone stays
        // false and any later saveData returns before touching the model.
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }
        clientAnalysis = editor.getClientAnalysis();

        Bundle args = getArguments();
        // A saved state wins over the arguments, so after recreation the lien last shown is kept.
        if (savedInstanceState != null) {
            is2nd = savedInstanceState.getBoolean("LoanIs2ndId");
        }
        else if (args != null) {
		    is2nd = args.getBoolean("LoanIs2ndId");
        }

        // Shared lookup lists are requested only when empty, so later visits reuse what DataUtils
        // already holds. setupUI reads obOriginatorChannel to decide whether the OB pricing button
        // is shown.
        if (DataUtils.loanProductTemplates == null || DataUtils.loanProductTemplates.size() == 0) {
            DataUtils.getAllLoanProductTemplates();
        }

        if (DataUtils.obOriginatorChannel == null || DataUtils.obOriginatorChannel.size() == 0) {
            DataUtils.GetOriginatorChannels();
        }

        if(DataUtils.obStateCounty == null || DataUtils.obStateCounty.size() == 0){
            DataUtils.GetOBStateCounties();
        }

        setupUI();

        return rootView;
    }

    /**
     * Binds every view, sets up the reverse mortgage row, the payment date rows and the pricing
     * buttons, then fills the fields from the current product's lien and attaches listeners. It
     * sets bSetupDone when it completes or when there are no products. When the chosen lien is
     * missing or deleted it returns early with the flag still false, which keeps saveData from
     * writing anything.
     */
    private void setupUI() {
        Analysis analysis = editor.getAnalysis();
        txtPurchasePrice = rootView.findViewById(R.id.label_purchase_price);
        txtDownPayment = rootView.findViewById(R.id.label_down_payment);
        txtIntOnlyMonths = rootView.findViewById(R.id.label_interest_only_months);
        buttonTemplate = rootView.findViewById(R.id.templateButton);
        buttonCopy     = rootView.findViewById(R.id.productButton);
        buttonConstruction = rootView.findViewById(R.id.constructionButton);
        buttonPricingOB    = rootView.findViewById(R.id.pricingButtonOB);
        buttonPricingEPPS = rootView.findViewById(R.id.pricingButtonEPPS);
        buttonPricingGRate = rootView.findViewById(R.id.pricingButtonGRate);
        buttonPercentDown = rootView.findViewById(R.id.DownpaymentPercentButton);
        textPercentDown   = rootView.findViewById(R.id.DownpaymentPercentText);
        buttonMinPercentDown = rootView.findViewById(R.id.MinpaymentPercentButton);
        textMinPercentDown   = rootView.findViewById(R.id.MinpaymentPercentText);

        productName     = rootView.findViewById(R.id.product_name);
        purchasePrice   = rootView.findViewById(R.id.purchase_price);
        rgPremium       = rootView.findViewById(R.id.rg_premium);
        cbApplyMcc      = rootView.findViewById(R.id.cb_mccCredit);
        downPayment     = rootView.findViewById(R.id.down_payment);
        minPayment      = rootView.findViewById(R.id.min_payment);
        baseLoanAmount  = rootView.findViewById(R.id.base_loan_amount);
        remainingBal    = rootView.findViewById(R.id.remaining_balance);
        interestRate    = rootView.findViewById(R.id.interest_rate);
        termMonths      = rootView.findViewById(R.id.term);
        monthsTillBalloon = rootView.findViewById(R.id.balloon_months);
        interestOnlyMonths = rootView.findViewById(R.id.interest_only_months);

        cashoutLayout   = rootView.findViewById(R.id.cash_out_layout);
        existing1stLayout = rootView.findViewById(R.id.existing_1st_layout);
        existing2ndLayout = rootView.findViewById(R.id.existing_2nd_layout);
        fundLoanLayout    = rootView.findViewById(R.id.fund_loan_label_layout);
        cashoutText     = rootView.findViewById(R.id.cash_out_text);
        existing2ndText = rootView.findViewById(R.id.existing_2nd_text);

        firstpaymentLayout = rootView.findViewById(R.id.first_payment_layout);
        baseLoanAmountTxt = rootView.findViewById(R.id.base_loan_amount_txt);

        taxBenefitLayout = rootView.findViewById(R.id.tax_benefit_layout);
        remainingBalLayout = rootView.findViewById(R.id.remaining_balance_layout);
        remainingBalDividerLayout = rootView.findViewById(R.id.remaining_balance_layout_divider);

        isDebtLayout = rootView.findViewById(R.id.is_debt_layout);
        buttonDebts = rootView.findViewById(R.id.debtsButton);

        taxBenefitDividerLayout = rootView.findViewById(R.id.tax_benefit_divider);

        cbRefi = rootView.findViewById(R.id.cb_refi);
        cbReverseMortgage = rootView.findViewById(R.id.cb_reverse_mortgage);
        llReverseMortgage = rootView.findViewById(R.id.layout_reverse_mortgage);
        cbFundLoan = rootView.findViewById(R.id.cb_fund_loan);
        llFirstPaymentLayout = rootView.findViewById(R.id.lien_payment_layout);
        llFundLoanLayout = rootView.findViewById(R.id.fund_loan_layout);
        tvProductLienLabel = rootView.findViewById(R.id.label_1st_payment);
        paymentDateLien = rootView.findViewById(R.id.lien_payment_date);
        dayIconLoanFund = rootView.findViewById(R.id.lien_action_date_picker);
        loanFundDividerLayout = rootView.findViewById(R.id.fund_loan_layout_divider);

        cbCashout = rootView.findViewById(R.id.cb_cash_out);
        cbExisting1st = rootView.findViewById(R.id.cb_existing_1st);
        cbExisting2nd  = rootView.findViewById(R.id.cb_existing_2nd);
        firstPayment   = rootView.findViewById(R.id.first_payment);
        dayIcon = rootView.findViewById(R.id.action_date_picker);
        buttonReverseMortgage = rootView.findViewById(R.id.reverseDetailsButton);

        // The reverse mortgage row appears only when the feature constant is on. Its checked state
        // comes from the current product's first lien and is also copied into the shared
        // DataUtils.bIsReverse.
        if (CompanionUtils.REVERSE_MORTGAGE_ENABLED) {
            llReverseMortgage.setVisibility(View.VISIBLE);
            DataUtils.bIsReverse = isReverse();
            cbReverseMortgage.setChecked(DataUtils.bIsReverse);
            enableReverseMortgageButton(DataUtils.bIsReverse);
            rmProgramIndex = getReverseProgramIndex();
            buttonReverseMortgage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toReverseMortgage();
                }
            });
            cbReverseMortgage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    enableReverseMortgageButton(isChecked);
                }
            });
        }
        else {
            llReverseMortgage.setVisibility(View.GONE);
        }

        // Today's date in MM/dd/yyyy with a leading space is the fallback for either date field
        // when no stored payment date is found. onDateSet uses the same leading space, and the
        // watchers trim it off.
        String purchaseDate = " " + setCurrentPaymentDate();
        llFundLoanLayout.setVisibility(View.VISIBLE);
        loanFundDividerLayout.setVisibility(View.VISIBLE);

        // This must run before the lien branches below, because it sets cbFundLoan and
        // clPaymentDate, and both are read right after.
        setupCloseLoanButton(analysis);

        // First lien: the fund date row shows when the loan is existing or marked funded, and the
        // second-lien payment row is always hidden.
        if (!is2nd) {
            if(cbExisting1st.isChecked() || cbFundLoan.isChecked()) {
                llFirstPaymentLayout.setVisibility(View.VISIBLE);
            } else {
                llFirstPaymentLayout.setVisibility(View.GONE);
            }
            firstpaymentLayout.setVisibility(View.GONE);
            // A stored date may carry more after whitespace, such as a time; only the first token
            // is shown. An empty clPaymentDate falls back to today's date.
            if (clPaymentDate != null && clPaymentDate.length() > 0) {
                String[] dates = clPaymentDate.split("\\s");
                if (dates != null && dates.length >= 1) {
                    purchaseDate = " " + dates[0];
                    paymentDateLien.setText(purchaseDate);
                }
            } else {
                paymentDateLien.setText(purchaseDate);
            }

            // clPaymentDate is taken from the date field before the picker opens. The flag sends
            // the picked date to paymentDateLien.
            dayIconLoanFund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clPaymentDate = paymentDateLien.getText().toString().trim();
                    int iyear = mDate.get(Calendar.YEAR);
                    int iMonth = mDate.get(Calendar.MONTH);
                    int iDay = mDate.get(Calendar.DAY_OF_MONTH);
                    bDayIconPressed = true;
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, Product1Fragment.this, iyear, iMonth, iDay);
                    dialog.show();
                }
            });


            // The watcher is attached after the initial setText, so filling the field during setup
            // does not mark the date as changed.
            paymentDateLien.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Every edit is checked with EdgeUtils.isDateFormatted. A bad value only shows a
                // toast and leaves bDateChanged alone; a good one sets bDateChanged so saveData
                // stores clPaymentDate.
                public void afterTextChanged(Editable s) {
                    clPaymentDate = (paymentDateLien != null ? paymentDateLien.getText().toString().trim() : null);
                    if (!EdgeUtils.isDateFormatted(clPaymentDate)) {
                        int color = Color.parseColor("#ffffff");
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please select or enter valid Date.", 1, color, R.color.red);
                    } else {
                        bDateChanged = true;
                    }
                }
            });
        } else {
        	// the first lien payment row is not shown for a second lien product
        	llFirstPaymentLayout.setVisibility(View.GONE);
        	// Second lien: the payment date row shows when the loan is existing or funded.
        	if(cbExisting2nd.isChecked() || cbFundLoan.isChecked()) {
            	firstpaymentLayout.setVisibility(View.VISIBLE);
            } else {
            	firstpaymentLayout.setVisibility(View.GONE);
            }
            // clPaymentDate here was filled from secondTd by setupCloseLoanButton; as on the first
            // lien, only the first whitespace token is used.
            if (clPaymentDate != null && clPaymentDate.length() > 0) {
                String[] dates = clPaymentDate.split("\\s");
                if (dates != null && dates.length >= 1) {
                    purchaseDate = " " + dates[0];
                    firstPayment.setText(purchaseDate);
                }
            } else {
                firstPayment.setText(purchaseDate);
            }

            firstPayment.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Same check as the first-lien watcher. The trimmed text goes into clPaymentDate,
                // which saveData writes to secondTd.firstPaymentDate when bDateChanged is set.
                public void afterTextChanged(Editable s) {
                    clPaymentDate = (firstPayment != null ? firstPayment.getText().toString().trim() : null);
                    if (!EdgeUtils.isDateFormatted(clPaymentDate)) {
                        int color = Color.parseColor("#ffffff");
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please select or enter valid Date.", 1, color, R.color.red);
                    } else {
                        bDateChanged = true;
                    }
                }
            });
        }

        // bDayIconPressed is not set here, so onDateSet sends the picked date to firstPayment
        // instead of the first-lien field.
        dayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iyear = mDate.get(Calendar.YEAR);
                int iMonth = mDate.get(Calendar.MONTH);
                int iDay = mDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, Product1Fragment.this, iyear, iMonth, iDay);
                dialog.show();
            }
        });

        buttonPercentDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between entering the down payment as an amount and as a percent; see
                // togglePercentUI.
                togglePercentDown();
            }
        });

        buttonMinPercentDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMinPercentDown();
            }
        });

        buttonTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductFromTemplate();
            }
        });

        buttonCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyFromProduct();
            }
        });

        // The construction button is hidden only when the user setting says so; with no user
        // settings it stays visible.
        if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.disableConstructionButton){
            buttonConstruction.setVisibility(View.GONE);
        } else {
            buttonConstruction.setVisibility(View.VISIBLE);
            buttonConstruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toConstruction();
                }
            });
        }

        if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
            providerType = DataUtils.mUserInfo.userSetting.pricingProviderType;

		if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
        	userId = DataUtils.mUserInfo.user.UserId;
        	officeId = DataUtils.mUserInfo.user.OfficeId;
		}

        // Exactly one pricing button is set up per provider type, and all of them lead to
        // toProductPricing. Provider 0 shows the OB button only when originator channels are
        // loaded and pricing is enabled, or when no user settings exist at all. Other provider
        // values change no pricing button.
        switch (providerType) {
            case 0: {
                buttonPricingEPPS.setVisibility(View.GONE);
                buttonPricingGRate.setVisibility(View.GONE);
                if(DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0) {
                    if(DataUtils.mUserInfo == null || DataUtils.mUserInfo.userSetting == null
                            || DataUtils.mUserInfo.userSetting.pricingSetting.PricingEnabled) {
                        buttonPricingOB.setVisibility(View.VISIBLE);
                        buttonPricingOB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toProductPricing();
                            }
                        });
                    }
                    else {
                        buttonPricingOB.setVisibility(View.GONE);
                    }
                }
                else
                    buttonPricingOB.setVisibility(View.GONE);
                break;
            }
            case 1: {
                buttonPricingOB.setVisibility(View.GONE);
                buttonPricingGRate.setVisibility(View.GONE);
                buttonPricingEPPS.setVisibility(View.VISIBLE);
                buttonPricingEPPS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toProductPricing();
                    }
                });
                break;
            }
            case 2: {
                buttonPricingOB.setVisibility(View.GONE);
                buttonPricingEPPS.setVisibility(View.GONE);
                buttonPricingGRate.setVisibility(View.VISIBLE);
                buttonPricingGRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toProductPricing();
                    }
                });
                break;
            }
            default:
                break;
        }

        // No products to edit: setup is marked done so the gate is open, and no field is filled.
        if (analysis == null || analysis.loanProducts == null || analysis.loanProducts.size() <= 0) {
            bSetupDone = true;
            return;
        }

        // An index at or past the product count is moved back by one, so with 3 products an index
        // of 3 becomes 2. A negative index becomes 0.
        int nCurrentProductIndex = editor.getCurrentProductIndex();
        int nProductCount = analysis.loanProducts.size();
        if(nCurrentProductIndex >= nProductCount) {
            nCurrentProductIndex = nCurrentProductIndex - 1;
        }
        if (nCurrentProductIndex < 0)
            nCurrentProductIndex = 0;
        LoanProduct currentProduct = analysis.loanProducts.get(nCurrentProductIndex);

        // The closing tab is hidden for an existing first lien, since an existing loan has no
        // closing step here.
        int visible = currentProduct.firstTd.isExisting ? View.GONE : View.VISIBLE;
        updateFirstLienTabs(visible);

        // The second-lien tabs show only when a second lien exists and is not deleted;
        // updateSecondLienTabs also decides the ARM tab.
        if (currentProduct.secondTd != null) {
            visible = currentProduct.secondTd.deleted ? View.GONE : View.VISIBLE;
            updateSecondLienTabs(visible);
        }
        else {
            visible = View.GONE;
            updateSecondLienTabs(visible);
        }

        // Attached after setupCloseLoanButton set the checkbox, so it reacts only to later clicks.
        // On the first lien it enables and styles the fund date row. On the second lien, checking
        // it unchecks existing 2nd, since a loan cannot be both funded and existing there, and
        // shows the payment row.
        cbFundLoan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!is2nd) {	// Lien-1
                    cbExisting2nd.setVisibility(View.GONE);
                    cbCashout.setVisibility(View.VISIBLE);
                    firstpaymentLayout.setVisibility(View.GONE);
                    if (isChecked) {
                        tvProductLienLabel.setEnabled(true);
                        paymentDateLien.setEnabled(true);
                        dayIconLoanFund.setEnabled(true);
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditText);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditText);
                        llFirstPaymentLayout.setVisibility(View.VISIBLE);
                    } else {
                        tvProductLienLabel.setEnabled(false);
                        paymentDateLien.setEnabled(false);
                        dayIconLoanFund.setEnabled(false);
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        llFirstPaymentLayout.setVisibility(View.GONE);
                    }
                } else {
                    cbCashout.setVisibility(View.GONE);
                    cbExisting2nd.setVisibility(View.VISIBLE);
                    llFirstPaymentLayout.setVisibility(View.GONE);
                    if (isChecked) {
	                	cbExisting2nd.setChecked(false);
                        firstpaymentLayout.setVisibility(View.VISIBLE);
                    } else {
                        firstpaymentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        LoanProduct product = currentProduct;
        if (!is2nd) {
            // A missing or deleted first lien ends setup with bSetupDone still false, so saveData
            // skips this screen.
            if (product.firstTd == null || product.firstTd.deleted)
                return;
            mLoan = product.firstTd;

            productName.setText(product.productName);

            // The text is set before the currency watcher is attached, so the watcher only sees
            // later edits.
            purchasePrice.setText(currencyWatcher.format(mLoan.purchasePriceOrPropertyValue));
            purchasePrice.addTextChangedListener(currencyWatcher);
            // Runs on both gaining and losing focus, so the loan amount is recomputed from price
            // minus down payment whenever the user moves through this field.
            purchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    calculateLoanAmount();
                }
            });

            // Premium codes: 0 none, 1 FHA, 2 VA, 3 USDA. Any other stored value selects
            // rb_single, which saveData writes back as 4.
            switch (mLoan.upfrontPremiumType) {
                case 0: // NONE
                    rgPremium.check(R.id.rb_none);
                    break;
                case 1: // FHA
                    rgPremium.check(R.id.rb_fha);
                    break;
                case 2: // VA
                    rgPremium.check(R.id.rb_va);
                    break;
                case 3: // USDA
                    rgPremium.check(R.id.rb_usda);
                    break;
                default:
                    rgPremium.check(R.id.rb_single);
                    break;
            }

            cbApplyMcc.setChecked(mLoan.applyMCCCredit);

            downPayment.setText(currencyWatcher.format(mLoan.downPaymentAmount));
            downPayment.addTextChangedListener(currencyWatcher);
            downPayment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    calculateLoanAmount();
                    // The field is compared with the stored amount in the same format, so only a
                    // real edit marks the screen dirty.
                    if (!downPayment.getText().toString().equals(currencyWatcher.format(mLoan.downPaymentAmount)))
                        isDirty = true;
                }
            });
            // A stored down payment percent replaces the amount shown: 300000 price times 0.2
            // gives 60000, and calculateLoanAmount then shows 240000 as the loan amount.
            if (mLoan.downPaymentPercent > 0 && downPayment != null) {
                double downpercent = mLoan.purchasePriceOrPropertyValue * mLoan.downPaymentPercent;
                String strDownpercent = currencyWatcher.format(downpercent);
                downPayment.setText(strDownpercent);
                calculateLoanAmount();
            }

            minPayment.setText(currencyWatcher.format(mLoan.minimumPayment));
            minPayment.addTextChangedListener(currencyWatcher);
            minPayment.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            // Same rule for the HELOC minimum payment: price times the stored fraction.
            if (mLoan.minimumPaymentPct > 0 && minPayment != null) {
                double downpercent = mLoan.purchasePriceOrPropertyValue * mLoan.minimumPaymentPct;
                String strDownpercent = currencyWatcher.format(downpercent);
                minPayment.setText(strDownpercent);
            }

            // On the first lien only the existing-1st checkbox and the cash-out row are offered.
            existing1stLayout.setVisibility(View.VISIBLE);
            existing2ndLayout.setVisibility(View.GONE);
            cbExisting1st.setVisibility(View.VISIBLE);
            cbExisting2nd.setVisibility(View.GONE);
            cashoutLayout.setVisibility(View.VISIBLE);
            cbExisting1st.setChecked(mLoan.isExisting);

            // An existing first lien has a fund date row, hides the closing tab, shows the
            // remaining balance and relabels the amount as the original loan amount. Otherwise the
            // fund date row follows the fund checkbox.
            if (cbExisting1st.isChecked()) {
                llFirstPaymentLayout.setVisibility(View.VISIBLE);
                tvProductLienLabel.setEnabled(true);
                paymentDateLien.setEnabled(true);
                dayIconLoanFund.setEnabled(true);
                tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditText);
                paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditText);
                visible = View.GONE;
                updateFirstLienTabs(visible);
                remainingBalLayout.setVisibility(View.VISIBLE);
                remainingBalDividerLayout.setVisibility(View.VISIBLE);
                baseLoanAmountTxt.setText("Original loan amount: *");
            } else {
                llFirstPaymentLayout.setVisibility(cbFundLoan.isChecked() ? View.VISIBLE : View.GONE);
                visible = View.VISIBLE;
                updateFirstLienTabs(visible);
                remainingBalLayout.setVisibility(View.GONE);
                remainingBalDividerLayout.setVisibility(View.GONE);
                baseLoanAmountTxt.setText("Loan amount: *");
            }

            // The cash-out checkbox reflects isRenovation only for a refi; a purchase always
            // starts unchecked.
            if (mLoan.isRefi) {
                cashoutText.setVisibility(View.VISIBLE);
                cashoutText.setText("Use Cash out for Renovation?");
                cbCashout.setChecked(mLoan.isRenovation);
            } else {
                cbCashout.setChecked(false);
            }
            taxBenefitLayout.setVisibility(View.GONE);
            firstpaymentLayout.setVisibility(View.GONE);
            taxBenefitDividerLayout.setVisibility(View.GONE);

            manageLien1DebtFields(mLoan.isRefi);
        } else {
		    // A missing or deleted second lien ends setup with bSetupDone still false.
		    if (product.secondTd == null || product.secondTd.deleted) return;

            mLoan = product.secondTd;

            // A second lien has no name, premium, purchase price, down payment or MCC credit of
            // its own, so those rows and the copy and construction buttons are hidden.
            TextView titleLabel = rootView.findViewById(R.id.titleLabel);
            titleLabel.setText("Enter the second lien info.");

            View name_layout = rootView.findViewById(R.id.name_layout);
            name_layout.setVisibility(View.GONE);
            View name_layout_divider = rootView.findViewById(R.id.name_layout_divider);
            name_layout_divider.setVisibility(View.GONE);

            View premium_layout = rootView.findViewById(R.id.premium_layout);
            premium_layout.setVisibility(View.GONE);
            View premium_layout_divider = rootView.findViewById(R.id.premium_layout_divider);
            premium_layout_divider.setVisibility(View.GONE);

            View premium_layout2 = rootView.findViewById(R.id.premium_layout2);
            premium_layout2.setVisibility(View.GONE);
            View premium_layout2_divider = rootView.findViewById(R.id.premium_layout2_divider);
            premium_layout2_divider.setVisibility(View.GONE);

            View price_layout_divider = rootView.findViewById(R.id.price_layout_divider);
            price_layout_divider.setVisibility(View.GONE);
            View price_layout = rootView.findViewById(R.id.price_layout);
            price_layout.setVisibility(View.GONE);

            View down_payment_layout = rootView.findViewById(R.id.down_payment_layout);
            down_payment_layout.setVisibility(View.GONE);

            View down_payment_percent_layout = rootView.findViewById(R.id.down_payment_percent_layout);
            down_payment_percent_layout.setVisibility(View.GONE);
            View down_payment_percent_layout_divider = rootView.findViewById(R.id.down_payment_percent_layout_divider);
            down_payment_percent_layout_divider.setVisibility(View.GONE);

            View view_mccCredit = rootView.findViewById(R.id.view_mccCredit);
            view_mccCredit.setVisibility(View.GONE);
            View view_mccCreditDivider = rootView.findViewById(R.id.view_mccCreditDivider);
            view_mccCreditDivider.setVisibility(View.GONE);
            // This is later set again from the loan type, further down in setupUI.
            displayHELOCFields(false);
            buttonCopy.setVisibility(View.GONE);
            buttonConstruction.setVisibility(View.GONE);
            View constructionButton = rootView.findViewById(R.id.constructionButton);
            constructionButton.setVisibility(View.GONE);
            cashoutLayout.setVisibility(View.GONE);
            existing1stLayout.setVisibility(View.GONE);
            existing2ndLayout.setVisibility(View.VISIBLE);
            cbExisting2nd.setVisibility(View.VISIBLE);
            cbExisting2nd.setChecked(mLoan.isExisting);
            taxBenefitLayout.setVisibility(View.VISIBLE);
            taxBenefitDividerLayout.setVisibility(View.VISIBLE);

            // When the stored lien is existing but cbFundLoan was set from isClosed, funded takes
            // precedence: existing is unchecked and the label goes back to loan amount.
            if (cbExisting2nd.isChecked()){
                firstpaymentLayout.setVisibility(View.VISIBLE);
                remainingBalLayout.setVisibility(View.VISIBLE);
                remainingBalDividerLayout.setVisibility(View.VISIBLE);
                baseLoanAmountTxt.setText("Original loan amount: *");
                if(cbFundLoan.isChecked()) {
                    cbExisting2nd.setChecked(false);
                    baseLoanAmountTxt.setText("Loan amount: *");
                }
            } else {
                baseLoanAmountTxt.setText("Loan amount: *");
                remainingBalLayout.setVisibility(View.GONE);
                remainingBalDividerLayout.setVisibility(View.GONE);
            }

            manageLien2DebtFields(mLoan.isRefi);
        }

        // The balance listener compares with dRemainingBal, the value at setup time. Any edit
        // clears bCalcBalance so the reload does not overwrite the typed balance, then saves.
        remainingBal.setText(currencyWatcher.format(mLoan.currentBalance));
        remainingBal.addTextChangedListener(currencyWatcher);
        final double dRemainingBal = mLoan.currentBalance;
        remainingBal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!remainingBal.getText().toString().equals(currencyWatcher.format(dRemainingBal))) {
                    bCalcBalance = false;
                    saveData2();
                }
            }
        });

        baseLoanAmount.setText(currencyWatcher.format(mLoan.loanAmount));
        baseLoanAmount.addTextChangedListener(currencyWatcher);
        // Editing the loan amount derives the down payment as price minus loan amount; the dirty
        // check works like the one on the down payment field.
        baseLoanAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                calculateDownPaymentFromLoanAmount();
                if (!baseLoanAmount.getText().toString().equals(currencyWatcher.format(mLoan.loanAmount)))
                    isDirty = true;
            }
        });

        // The rate is stored as a fraction and shown as a percent, so 0.065 is displayed from 6.5.
        // Term, interest-only and balloon months reuse percentWatcher only for number formatting.
        interestRate.setText(percentWatcher.format(mLoan.interestRate * 100.0));
        interestRate.addTextChangedListener(percentWatcher);

        termMonths.setText(percentWatcher.format(mLoan.term));
        termMonths.addTextChangedListener(percentWatcher);

        interestOnlyMonths.setText(percentWatcher.format(mLoan.interestOnlyMonth));
        interestOnlyMonths.addTextChangedListener(percentWatcher);

        monthsTillBalloon.setText(percentWatcher.format(mLoan.balloonMonth));
        monthsTillBalloon.addTextChangedListener(percentWatcher);

        interestRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A changed rate saves at once, which also sets bCalcBalance in saveData so the
                // reloaded report refreshes the remaining balance.
                if (!interestRate.getText().toString().equals(percentWatcher.format(mLoan.interestRate * 100.0))) {
                    saveData2();
                }
            }
        });

        termMonths.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The term is compared with the plain integer string, not the watcher format, so
                // any formatting the watcher adds also counts as a change and triggers a save.
                if (!termMonths.getText().toString().equals("" + mLoan.term)) {
                    saveData2();
                }
            }
        });

        monthsTillBalloon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Balloon months only mark the screen dirty; they are written on the next save.
                if (!monthsTillBalloon.getText().toString().equals("" + mLoan.balloonMonth))
                    isDirty = true;
            }
        });

        // A stored percent puts the screen in percent mode: 0.2 is shown as 20 with "%" appended,
        // the percent field becomes editable and the amount field is locked.
        if (mLoan.downPaymentPercent > 0) {
            isPercentDown = true;
            textPercentDown.setText(percentWatcher.format(mLoan.downPaymentPercent * 100.0) + "%");
            setEditTextEnabled(textPercentDown, true);
            setEditTextEnabled(downPayment, false);
        } else {
            isPercentDown = false;
            setEditTextEnabled(textPercentDown, false);
            setEditTextEnabled(downPayment, true);
        }
        // This runs before the percent watcher is attached, so clearing the percent text in amount
        // mode does not trigger a recalculation during setup.
        togglePercentUI();
        textPercentDown.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Each percent edit derives the down payment from the price and then the loan amount
            // from that down payment, in this order so the loan amount uses the new down payment.
            public void afterTextChanged(Editable s) {
                calculateDownPayment();
                calculateLoanAmount();
            }
        });

        if (mLoan.minimumPaymentPct > 0) {
            isMinPercentDown = true;
            textMinPercentDown.setText(percentWatcher.format(mLoan.minimumPaymentPct * 100.0) + "%");
            setEditTextEnabled(textMinPercentDown, true);
            setEditTextEnabled(minPayment, false);
        } else {
            isMinPercentDown = false;
            setEditTextEnabled(textMinPercentDown, false);
            setEditTextEnabled(minPayment, true);
        }
        toggleMinPercentUI();
        textMinPercentDown.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Fixed is preselected and then replaced from loanType. This happens before the group's
        // listener is attached, so brgLoanChecked stays false.
        rgLoan = rootView.findViewById(R.id.rg1);
        rgLoan.check(R.id.rb_fixed);

        // loanType 0 is fixed, 1 is ARM, and 2 or above selects HELOC. The ARM details tab lives
        // in the activity, under a different id for each lien.
        if (mLoan.loanType == 0) {	// fixed
            rgLoan.check(R.id.rb_fixed);
            View rb_arm_details = null;
            if (!is2nd) {
                rb_arm_details = getActivity().findViewById(R.id.rb_arm_details);
            } else {
                rb_arm_details = getActivity().findViewById(R.id.rb_arm_details2);
            }
            if (rb_arm_details != null)
                rb_arm_details.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.rb_heloc).setVisibility(View.VISIBLE);
        if (mLoan.loanType >= 1) {	// ARM or HELOC
            rgLoan.check(mLoan.loanType == 1 ? R.id.rb_arm : R.id.rb_heloc);
            View rb_arm_details = null;
            if (!is2nd) {
                rb_arm_details = getActivity().findViewById(R.id.rb_arm_details);
            } else {
                rb_arm_details = getActivity().findViewById(R.id.rb_arm_details2);
            }
            if (rb_arm_details != null)
                rb_arm_details.setVisibility(View.VISIBLE);
        }
        if (mLoan.loanType == 2) {	// HELOC
            displayHELOCFields(true);
        } else {
            displayHELOCFields(false);
        }

        // Any user change marks brgLoanChecked so saveData stores the new type. The ARM tab shows
        // for both ARM and HELOC, and the HELOC-only fields follow the HELOC button.
        rgLoan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                brgLoanChecked = true;
                View rb_arm_details = null;
                if (!is2nd) {
                    rb_arm_details = getActivity().findViewById(R.id.rb_arm_details);
                } else {
                    rb_arm_details = getActivity().findViewById(R.id.rb_arm_details2);
                }
                if (checkedId == R.id.rb_arm || checkedId == R.id.rb_heloc) {
                    rb_arm_details.setVisibility(View.VISIBLE);
                } else {
                    rb_arm_details.setVisibility(View.GONE);
                }
                displayHELOCFields((checkedId == R.id.rb_heloc));
            }
        });

        View agentsNotRealtors = rootView.findViewById(R.id.refi_layout);
        View agentsExisting2nd = rootView.findViewById(R.id.existing_2nd_layout);
        // Renters, or a missing client, get neither the refi row nor the existing 2nd row.
        if(editor.getClient() == null || editor.getClient().isRenter) {
            agentsNotRealtors.setVisibility(View.GONE);
            agentsExisting2nd.setVisibility(View.GONE);
        } else {
            agentsNotRealtors.setVisibility(View.VISIBLE);
            agentsExisting2nd.setVisibility(View.VISIBLE);
        }

        // Checked before the listener is attached, so setupRefiValues sets the initial labels
        // without the loan amount recalculation done by setupRefiUI.
        cbRefi.setChecked(mLoan.isRefi);
        setupRefiValues(mLoan.isRefi);

        boolean oldRefi      = mLoan.isRefi;
        boolean oldExisting = mLoan.isExisting;
        boolean oldCashOut   = mLoan.isRenovation;

        // A user toggle goes through setupRefiUI. Turning refi off, or any toggle on the second
        // lien, also clears cash-out, which is only offered for a first-lien refi.
        cbRefi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                setupRefiUI(isChecked);

                if (!isChecked || is2nd) {
                    cbCashout.setChecked(false);
                }
            }
        });

        cbCashout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbCashout.setChecked(isChecked);
            }
        });

        cbExisting1st.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbExisting1st.setChecked(isChecked);
                // Existing and refi exclude each other on the first lien: checking existing
                // unchecks refi, which runs the refi listener with false.
                if(!is2nd) {	//  only for the first lien
                    if (isChecked) {
                        cbRefi.setChecked(false);
                        llFirstPaymentLayout.setVisibility(View.VISIBLE);
                        baseLoanAmountTxt.setText("Original loan amount: *");

                        // Fields are refilled from the model only when the stored loan is already
                        // existing and every amount, rate, term and month count is zero or less.
                        if(mLoan.isExisting
                                && mLoan.loanAmount <= 0
                                && mLoan.downPaymentAmount <= 0
                                && mLoan.interestRate <= 0
                                && (mLoan.term <= 0 & mLoan.interestOnlyMonth <= 0)
                                && mLoan.balloonMonth <= 0) {
                            baseLoanAmount.setText(currencyWatcher.format(mLoan.loanAmount));
                            downPayment.setText(currencyWatcher.format(mLoan.downPaymentAmount));
                            interestRate.setText(percentWatcher.format(mLoan.interestRate * 100.0));
                            termMonths.setText(percentWatcher.format(mLoan.term));
                            interestOnlyMonths.setText(percentWatcher.format(mLoan.interestOnlyMonth));
                            monthsTillBalloon.setText(percentWatcher.format(mLoan.balloonMonth));
                        }

                        // An existing loan cannot also be funded here, so the fund row is hidden,
                        // the fund date is enabled and the closing tab goes away. The remaining
                        // balance is shown from the stored balance.
                        fundLoanLayout.setVisibility(View.GONE);
                        tvProductLienLabel.setEnabled(true);
                        paymentDateLien.setEnabled(true);
                        dayIconLoanFund.setEnabled(true);
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditText);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditText);
                        int visible = View.GONE;
                        updateFirstLienTabs(visible);
                        remainingBalLayout.setVisibility(View.VISIBLE);
                        remainingBalDividerLayout.setVisibility(View.VISIBLE);
                        remainingBal.setText(currencyWatcher.format(mLoan.currentBalance));
                    } else {
                        // Back to a new loan: the fund row and closing tab return, and the fund
                        // date row stays only if the fund checkbox is on.
                        fundLoanLayout.setVisibility(View.VISIBLE);
                        int visible = View.VISIBLE;
                        updateFirstLienTabs(visible);
                        remainingBalLayout.setVisibility(View.GONE);
                        remainingBalDividerLayout.setVisibility(View.GONE);
                        baseLoanAmountTxt.setText("Loan amount: *");
                        if(cbFundLoan.isChecked()) {
                            llFirstPaymentLayout.setVisibility(View.VISIBLE);
                            tvProductLienLabel.setEnabled(true);
                            paymentDateLien.setEnabled(true);
                            dayIconLoanFund.setEnabled(true);
                            tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditText);
                            paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditText);
                        } else {
                            llFirstPaymentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        cbExisting2nd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbExisting2nd.setChecked(isChecked);

                // Only the second lien reacts. Checking existing unchecks refi and funded and
                // shows the balance and payment rows; unchecking hides them and greys out the
                // first-lien date controls.
                if(is2nd) {	// Lien-2
                    llFirstPaymentLayout.setVisibility(View.GONE);
                    if (isChecked) {
                        cbRefi.setChecked(false);
                        cbFundLoan.setChecked(false);
                        firstpaymentLayout.setVisibility(View.VISIBLE);

                        remainingBalLayout.setVisibility(View.VISIBLE);
                        remainingBalDividerLayout.setVisibility(View.VISIBLE);
                        baseLoanAmountTxt.setText("Original loan amount: *");
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        remainingBal.setText(currencyWatcher.format(mLoan.currentBalance));
                    } else {
                        firstpaymentLayout.setVisibility(View.GONE);
                        remainingBalLayout.setVisibility(View.GONE);
                        remainingBalDividerLayout.setVisibility(View.GONE);
                        baseLoanAmountTxt.setText("Loan amount: *");
                        cbCashout.setVisibility(View.GONE);
                        cbExisting2nd.setVisibility(View.VISIBLE);
                        tvProductLienLabel.setVisibility(View.VISIBLE);
                        paymentDateLien.setVisibility(View.VISIBLE);
                        tvProductLienLabel.setEnabled(false);
                        paymentDateLien.setEnabled(false);
                        dayIconLoanFund.setEnabled(false);
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    }
                }
            }
        });

        cbTaxBenefit  = rootView.findViewById(R.id.cb_tax_benefit);
        cbTaxBenefit.setChecked(mLoan.includeInTaxBenefit);
        cbTaxBenefit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbTaxBenefit.setChecked(isChecked);
            }
        });

        // Debt payoff follows the product, not the lien; its button shows only while the checkbox
        // is on.
        cbIsDebt  = rootView.findViewById(R.id.cb_is_debt);
        cbIsDebt.setChecked(product.isDebts);
        cbIsDebt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbIsDebt.setChecked(isChecked);
                buttonDebts.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        buttonDebts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the debts screen is opened once the report has been reloaded
                bToDebts = true;
                // saveData starts a reload whenever bToDebts is set, even if nothing is dirty, so
                // this click always reaches the debts screen once saveData passes its visibility
                // and setup checks.
                saveData2();
            }
        });

        bSetupDone = true;
    }

    private void toReverseMortgage() {
        // The reverse mortgage screen is added on top of the tab container with a back stack
        // entry, so going back shows this screen again.
        ReverseMortgageFragment reverseMortgageFragment = new ReverseMortgageFragment();
        FragmentManager fragmentManager = editor.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.testtab_container, reverseMortgageFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The debt row shows only for a non-renter first-lien refi when DataUtils allows debt
     * consolidation editing; the button then follows the product's isDebts.
     */
    private void manageLien1DebtFields(boolean b1stRefi) {
        LoanProduct product = editor.getCurrentLoanProduct();
        if (editor.isRenter() || !b1stRefi || !DataUtils.bAllowDebtConsolidationEdit()) {
            isDebtLayout.setVisibility(View.GONE);
            buttonDebts.setVisibility(View.GONE);
        } else {
            isDebtLayout.setVisibility(View.VISIBLE);
            buttonDebts.setVisibility(product.isDebts ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same rule as for the first lien, with one extra case: the row is hidden when the first lien
     * is already a refi, so debts are offered on only one lien.
     */
    private void manageLien2DebtFields(boolean b2ndRefi) {
        LoanProduct product = editor.getCurrentLoanProduct();
        if (editor.isRenter() || !b2ndRefi || !DataUtils.bAllowDebtConsolidationEdit()
               || product.firstTd.isRefi) {
            isDebtLayout.setVisibility(View.GONE);
            buttonDebts.setVisibility(View.GONE);
        } else {
            isDebtLayout.setVisibility(View.VISIBLE);
            buttonDebts.setVisibility(product.isDebts ? View.VISIBLE : View.GONE);
        }
    }

    private void enableReverseMortgageButton(boolean bFlag) {
        if (bFlag) {
            buttonReverseMortgage.setVisibility(View.VISIBLE);
        }
        else {
            buttonReverseMortgage.setVisibility(View.GONE);
        }
    }

    /**
     * The closing tab lives in the activity's tab bar, not in this fragment's view, hence the
     * activity lookup.
     */
    private void updateFirstLienTabs(int visible) {
        getActivity().findViewById(R.id.rb_closing).setVisibility(visible);
    }

    private void updateSecondLienTabs(int visible) {
        // show or hide the second lien tabs; the ARM tab only for a non-fixed second loan
        getActivity().findViewById(R.id.rb_info2).setVisibility(visible);
        getActivity().findViewById(R.id.rb_closing2).setVisibility(visible);

        // Whatever visibility was passed, the second lien's ARM tab is hidden when that lien is
        // missing, deleted or fixed.
        if (editor.getCurrentLoanProduct().secondTd == null || editor.getCurrentLoanProduct().secondTd.deleted)
            visible= View.GONE;
        else if (editor.getCurrentLoanProduct().secondTd.loanType == 0)
            visible= View.GONE;
        getActivity().findViewById(R.id.rb_arm_details2).setVisibility(visible);
    }

    /**
     * HELOC loans show the minimum payment rows, and their interest-only months field is
     * relabelled as the draw period.
     */
    private void displayHELOCFields(boolean bShow) {

        View min_payment_layout = rootView.findViewById(R.id.min_payment_layout);
        min_payment_layout.setVisibility(bShow ? View.VISIBLE : View.GONE);

        View min_payment_percent_layout = rootView.findViewById(R.id.min_payment_percent_layout);
        min_payment_percent_layout.setVisibility(bShow ? View.VISIBLE : View.GONE);

        View min_payment_percent_layout_divider = rootView.findViewById(R.id.min_payment_percent_layout_divider);
        min_payment_percent_layout_divider.setVisibility(bShow ? View.VISIBLE : View.GONE);

        if (bShow) {
            txtIntOnlyMonths.setText("Draw Period:");
        }
        else {
            txtIntOnlyMonths.setText("Interest only months:");
        }
    }

    private void manageExtsing2nd(boolean bStatus) {
        cbExisting2nd.setChecked(bStatus);
        if (bStatus) {
            firstpaymentLayout.setVisibility(View.VISIBLE);
        }
        else  {
            firstpaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The picked day is stored in mDate and formatted as MM/dd/yyyy. For the first lien the text
     * is set twice, the second time with a leading space to match setup; each setText runs the
     * date watcher, which refreshes clPaymentDate and sets bDateChanged. The screen is always
     * marked dirty.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, monthOfYear);
        mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String ft = "";
        ft = new SimpleDateFormat("MM/dd/yyyy").format(new Date(mDate.getTimeInMillis()));
        if (bDayIconPressed) {
            bDayIconPressed = false;
            paymentDateLien.setText(ft);
            clPaymentDate = paymentDateLien.getText().toString().trim();
            String[] dates = clPaymentDate.split("\\s");
            if(dates != null && dates.length >= 1) {
                ft = " " + dates[0];
                paymentDateLien.setText(ft);
            }
        } else {
            firstPayment.setText(" "+ft);
        }
        isDirty = true;
    }

    /**
     * Used only for the initial display. A first-lien refi relabels price and down payment as
     * property value and equity, enables cash-out, and refreshes the monthly MI: 240000 / 12 ×
     * 0.005 gives 100. A second lien goes to setupExisting2ndUI.
     */
    private void setupRefiValues(boolean isRefi) {
        if (!is2nd) {
            cashoutLayout.setVisibility(View.VISIBLE);
            existing1stLayout.setVisibility(View.VISIBLE);
            existing2ndLayout.setVisibility(View.GONE);
            if (isRefi) {
                txtPurchasePrice.setText("Property Value: *");
                txtDownPayment.setText("Equity: *");
                cashoutText.setEnabled(true);
                cashoutText.setTextAppearance(getActivity(), R.style.MCEditText);
                cbCashout.setEnabled(true);
                cbCashout.setTextAppearance(getActivity(), R.style.MCEditText);
                baseLoanAmount.setText(currencyWatcher.format(mLoan.loanAmount));
                downPayment.setText(currencyWatcher.format(mLoan.downPaymentAmount));
                if (mLoan.miPercent > 0) {
                    mLoan.miAmount = mLoan.loanAmount / 12 * mLoan.miPercent;
                }
            } else {
                txtPurchasePrice.setText("Purchase Price: *");
                txtDownPayment.setText("Down Payment: *");
                cashoutText.setEnabled(false);
                cashoutText.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                cbCashout.setEnabled(false);
                cbCashout.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            }
        } else {
            setupExisting2ndUI(isRefi);
        }
    }

    /**
     * Runs on a user refi toggle and, unlike setupRefiValues, recomputes the model. For a
     * first-lien refi, existing 1st is unchecked and the loan amount becomes the property payoff
     * amount when positive, else the existing first plus second balances, else whichever exists,
     * else 0.
     */
    private void setupRefiUI(boolean isRefi) {
        Analysis analysis = editor.getAnalysis();

        if (!is2nd){//For Lien-1	first Tab
            cashoutLayout.setVisibility(View.VISIBLE);
            existing1stLayout.setVisibility(View.VISIBLE);
            existing2ndLayout.setVisibility(View.GONE);
            if (isRefi) {
                cbExisting1st.setChecked(false);
                llFirstPaymentLayout.setVisibility(View.GONE);
                txtPurchasePrice.setText("Property Value: *");
                txtDownPayment.setText("Equity: *");
                cashoutText.setEnabled(true);
                cashoutText.setTextAppearance(getActivity(), R.style.MCEditText);
                cbCashout.setEnabled(true);
                cbCashout.setTextAppearance(getActivity(), R.style.MCEditText);

                // loan amount is the property payoff amount, otherwise the sum of the existing first and second balances

                if (analysis.property.payOffAmount > 0) {
                    mLoan.loanAmount = analysis.property.payOffAmount;
                } else if (clientAnalysis.existingSecond != null) {
                    mLoan.loanAmount = (clientAnalysis.existingFirst != null ? clientAnalysis.existingFirst.currentBalance + clientAnalysis.existingSecond.currentBalance :
                            clientAnalysis.existingSecond.currentBalance);
                } else if (clientAnalysis.existingFirst != null) {
                    mLoan.loanAmount = clientAnalysis.existingFirst.currentBalance;
                } else {
                    mLoan.loanAmount = 0.0;
                }

                baseLoanAmount.setText(currencyWatcher.format(mLoan.loanAmount));

                // Equity is property value minus the new loan amount: 400000 minus 250000 gives
                // 150000.
                mLoan.downPaymentAmount         = mLoan.purchasePriceOrPropertyValue - mLoan.loanAmount;

                downPayment.setText(currencyWatcher.format(mLoan.downPaymentAmount));
                if (mLoan.miPercent > 0) {
                    mLoan.miAmount = mLoan.loanAmount / 12 * mLoan.miPercent;
                }

                // Marks a change and asks the reload to refresh the remaining balance, because the
                // loan amount was rewritten directly in the model.
                isDirty             = true;
                bCalcBalance        = true;

            } else {
                txtPurchasePrice.setText("Purchase Price: *");
                txtDownPayment.setText("Down Payment: *");
                cashoutText.setEnabled(false);
                cashoutText.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                cbCashout.setEnabled(false);
                cbCashout.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            }
        }
        else {//For Lien-2	second Tab
            setupExisting2ndUI(isRefi); 
        }

        // The debt row is rechecked here from the checkbox state, since the refi state that
        // controls it has just changed.
        if (editor.isRenter() || !isRefi || !DataUtils.bAllowDebtConsolidationEdit()) {
            isDebtLayout.setVisibility(View.GONE);
            buttonDebts.setVisibility(View.GONE);
        } else {
            isDebtLayout.setVisibility(View.VISIBLE);
            buttonDebts.setVisibility(cbIsDebt.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns today's date as MM/dd/yyyy in the default locale and time zone; nothing is stored.
     */
    private String setCurrentPaymentDate() {
        Calendar cal = Calendar.getInstance();
        java.util.Date editTextDate = cal.getTime();
        SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy");
        String purchaseDate = mdyFormat.format(editTextDate);
        return purchaseDate;
    }

    /**
     * Scans products in list order and returns the first token of the first non-empty first-lien
     * payment date, or an empty string when none has one.
     */
    private String getLien1PaymentDate(Analysis analysis) {
        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
                for (int i = 0; i < analysis.loanProducts.size(); i++) {
                    LoanProduct product = analysis.loanProducts.get(i);
                    if (product.firstTd != null && product.firstTd.firstPaymentDate != null && product.firstTd.firstPaymentDate.length() > 0) {
                        String[] dates = product.firstTd.firstPaymentDate.split("\\s");
                        if (dates != null && dates.length >= 1) {
                            return dates[0].trim();
                        }
                    }
                }
        }
        return "";
    }

    /**
     * Same scan as getLien1PaymentDate, over second liens.
     */
    private String getLien2PaymentDate(Analysis analysis) {
        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
                for (int i = 0; i < analysis.loanProducts.size(); i++) {
                    LoanProduct product = analysis.loanProducts.get(i);
                    if (product.secondTd != null && product.secondTd.firstPaymentDate != null && product.secondTd.firstPaymentDate.length() > 0) {
                        String[] dates = product.secondTd.firstPaymentDate.split("\\s");
                        if (dates != null && dates.length >= 1) {
                            return dates[0].trim();
                        }
                    }
                }
        }
        return "";
    }

    /**
     * Sets the fund checkbox and styling from the lien's isClosed, and loads clPaymentDate. The
     * index is stepped back only when it equals the product count. Listeners are not attached yet,
     * so setting checkboxes here runs none of them. The product's own isClosed is reset to false.
     */
    private void setupCloseLoanButton(Analysis analysis) {
        int nCurrentProductIndex = editor.getCurrentProductIndex();
        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
            int nProductCount = analysis.loanProducts.size();
            if(nCurrentProductIndex == nProductCount) {
            	nCurrentProductIndex = nProductCount -1;
            }
            LoanProduct product = analysis.loanProducts.get(nCurrentProductIndex);
            product.isClosed = false;
            if (!is2nd) {
                cbExisting1st.setVisibility(View.VISIBLE);
                cbExisting2nd.setVisibility(View.GONE);
                if (product.firstTd != null) {
                    llFirstPaymentLayout.setVisibility(View.VISIBLE);
                    cbFundLoan.setChecked(product.firstTd.isClosed);
                    if (product.firstTd.isClosed) {
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditText);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditText);
                        llFirstPaymentLayout.setEnabled(true);
                    } else {
                        llFirstPaymentLayout.setEnabled(false);
                        tvProductLienLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        paymentDateLien.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    }

                    String dates[] = null;
                    if (product.firstTd.firstPaymentDate != null && product.firstTd.firstPaymentDate.length() > 0) {
                        dates = product.firstTd.firstPaymentDate.split("\\s");
                    } else {
                        // With no date of its own, the first lien borrows the first date found on
                        // any product and keeps it in the model. If none exists, "" splits into
                        // one empty token, so clPaymentDate becomes "" and setupUI falls back to
                        // today.
                        product.firstTd.firstPaymentDate = getLien1PaymentDate(analysis);
                        dates = product.firstTd.firstPaymentDate.split("\\s");
                    }
                    if (dates != null && dates.length >= 1) {
                        clPaymentDate = dates[0].trim();
                    } else {
                        clPaymentDate = null;
                    }
                }
            } else {
                cbExisting1st.setVisibility(View.GONE);
                cbExisting2nd.setVisibility(View.VISIBLE);
                llFirstPaymentLayout.setVisibility(View.GONE);
                firstpaymentLayout.setVisibility(View.VISIBLE);

                if (product.secondTd != null) {
                    // A funded second lien cannot be existing, so existing 2nd is unchecked and
                    // the payment row stays visible.
                    if (product.secondTd.isClosed) {
                        cbFundLoan.setChecked(true);
                        existing2ndText.setTextAppearance(getActivity(), R.style.MCEditText);
                        cbExisting2nd.setEnabled(true);
                        cbExisting2nd.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        cbExisting2nd.setChecked(false);
                        firstpaymentLayout.setVisibility(View.VISIBLE);
                    } else {
                        cbFundLoan.setChecked(false);
                        cbFundLoan.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                        existing2ndText.setTextAppearance(getActivity(), R.style.MCEditText);
                        cbExisting2nd.setEnabled(true);
                        cbExisting2nd.setTextAppearance(getActivity(), R.style.MCEditText);
                    }

                    String dates[] = null;
                    if (product.secondTd.firstPaymentDate != null && product.secondTd.firstPaymentDate.length() > 0) {
                        dates = product.secondTd.firstPaymentDate.split("\\s");
                    } else {
                        // Borrows a second-lien date from any product, like the first-lien branch.
                        product.secondTd.firstPaymentDate = getLien2PaymentDate(analysis);
                        dates = product.secondTd.firstPaymentDate.split("\\s");
                    }

                    if (dates != null && dates.length >= 1) {
                        clPaymentDate = dates[0].trim();
                    }
                }
            }
        }
    }

    /**
     * For the second lien the cash-out and existing-1st rows are hidden, and a refi clears
     * existing 2nd.
     */
    private void setupExisting2ndUI(boolean isRefi) {
        cashoutLayout.setVisibility(View.GONE);
        if (isRefi) {
            cbExisting2nd.setChecked(false);
        }
        existing1stLayout.setVisibility(View.GONE);

        LoanProduct product = editor.getCurrentLoanProduct();
        if (product == null) return;
     }

    private void togglePercentDown() {
        isPercentDown = !isPercentDown;
        togglePercentUI();
    }

    private void toggleMinPercentDown() {
        isMinPercentDown = !isMinPercentDown;
        toggleMinPercentUI();
    }

    /**
     * In percent mode the percent field is editable and the amount is locked. Leaving percent mode
     * clears the percent text, and saveData then stores a zero percent and uses the amount.
     */
    private void togglePercentUI() {
        if (isPercentDown) {
            buttonPercentDown.setText(" to $");
            setEditTextEnabled(textPercentDown, true);
            setEditTextEnabled(downPayment, false);
        }
        else {
            buttonPercentDown.setText(" to %");
            setEditTextEnabled(textPercentDown, false);
            setEditTextEnabled(downPayment, true);
            textPercentDown.setText("");
        }
    }

    private void toggleMinPercentUI() {
        if (isMinPercentDown) {
            buttonMinPercentDown.setText(" to $");
            setEditTextEnabled(textMinPercentDown, true);
            setEditTextEnabled(minPayment, false);
        }
        else {
            buttonMinPercentDown.setText(" to %");
            setEditTextEnabled(textMinPercentDown, false);
            setEditTextEnabled(minPayment, true);
            textMinPercentDown.setText("");
        }
    }

    /**
     * Reads isReverse from the current product's first lien; a negative index is treated as 0.
     */
    private boolean isReverse() {
        int nCurrentProductIndex = editor.getCurrentProductIndex();
        LoanProduct product = editor.getAnalysis().loanProducts.get((nCurrentProductIndex < 0 ? 0 : nCurrentProductIndex));

        return product.firstTd.isReverse;
    }

    /**
     * Keeps the current value, -1 at first, when the first lien has no reverseRequestHelper.
     */
    private int getReverseProgramIndex() {
        int nCurrentProductIndex = editor.getCurrentProductIndex();
        LoanProduct product = editor.getAnalysis().loanProducts.get((nCurrentProductIndex < 0 ? 0 : nCurrentProductIndex));
        Loan loan = product.firstTd;
        if (loan.reverseRequestHelper != null) {
            rmProgramIndex = loan.reverseRequestHelper.ProgramResponseIndex;
            Log.d("111111111111-Product1Frag-", "rmProgramIndex = " + rmProgramIndex);
        }
        return rmProgramIndex;
    }

    /**
     * The percent text loses $, % and commas, and the price text loses those plus other currency
     * symbols. The amount is price × percent / 100: 350000 × 20 / 100 gives 70000. An empty
     * percent field changes nothing, and a parse failure shows 0.
     */
    private void calculateDownPayment() {
        int nCurrentProductIndex = editor.getCurrentProductIndex();
        LoanProduct product = editor.getAnalysis().loanProducts.get((nCurrentProductIndex < 0 ? 0 : nCurrentProductIndex));

        Loan loan = product.firstTd;
        if (textPercentDown == null || textPercentDown.length() <= 0)
            return;

        try {
            double  percent = 0, price = 0, amount = 0;
            String  pctStr =  textPercentDown.getText().toString();

            if (pctStr != null && pctStr.length() > 0) {
                pctStr = pctStr.replaceAll("[\\$%,]", "");
                percent = Double.parseDouble(pctStr);
            }

            if (purchasePrice != null && purchasePrice.length() > 0) {
                String priceStr = purchasePrice.getText().toString();
                if (priceStr != null && priceStr.length() > 0) {
                    priceStr = priceStr.replaceAll("[\\$\u00A3\u20AC%,]", "");
                    price = Double.parseDouble(priceStr);
                }
            }
            amount = (price * percent) / 100.0;

            String amountText;
            amountText = currencyFullWatcher.format(amount);
            downPayment.setText(amountText);

        } catch (Exception e) {
            Log.e("calculateDownPayment", "ParseDouble excception");
            e.printStackTrace();
            downPayment.setText(currencyFullWatcher.format(0.0));
        }
    }

    /**
     * Down payment is price minus loan amount: 300000 − 240000 gives 60000. A price that parses to
     * 0 shows a zero down payment without reading the loan amount, and a parse failure shows 0.
     */
    void calculateDownPaymentFromLoanAmount() {
        double dDownPayment = 0.0;

        try {
            String price, loanAmt;
            double priceValue = 0.0, loanValue = 0.0;

            if (purchasePrice != null && purchasePrice.length() > 0) {
                price = purchasePrice.getText().toString();
                if (price != null &&  price.length() > 0) {
                    priceValue = Double.parseDouble(EdgeUtils.removeNonDoubles(price));
                    Log.e("calculateDownPaymentFromLoanAmount-price", "" + priceValue);
                }
                if(priceValue == 0.0) {
                    downPayment.setText(currencyWatcher.format(dDownPayment));
                    return;
                }
            }

            if (baseLoanAmount != null && baseLoanAmount.length() > 0) {
                loanAmt = baseLoanAmount.getText().toString();
                if (loanAmt != null &&  loanAmt.length() > 0) {
                    loanValue = Double.parseDouble(EdgeUtils.removeNonDoubles(loanAmt));
                    Log.e("calculateDownPaymentFromLoanAmount-loanAmt", "" + loanValue);
                }
            }

            dDownPayment = priceValue - loanValue;
            Log.e("calculateDownPaymentFromLoanAmount-down", "" + dDownPayment);
            downPayment.setText(currencyWatcher.format(dDownPayment));

        } catch (Exception e) {
            Log.e("calculateDownPaymentFromLoanAmount", "ParseDouble excception");
            e.printStackTrace();
            downPayment.setText(currencyFullWatcher.format(0.0));
        }

    }

    /**
     * Loan amount is price minus down payment: 300000 − 60000 gives 240000. A price that parses to
     * 0 shows a zero loan amount, and a parse failure shows 0.
     */
    void calculateLoanAmount() {
        double dLoanAmount = 0.0;

        try {
            String price, down;
            double priceValue = 0.0, downValue = 0.0;

            if (purchasePrice != null && purchasePrice.length() > 0) {
                price = purchasePrice.getText().toString();
                if (price != null &&  price.length() > 0)
                    priceValue = Double.parseDouble(EdgeUtils.removeNonDoubles(price));
                if(priceValue == 0.0) {
                    baseLoanAmount.setText(currencyWatcher.format(dLoanAmount));
                    return;
                }
            }

            if (downPayment != null && downPayment.length() > 0) {
                down = downPayment.getText().toString();
                if (down != null &&  down.length() > 0)
                    downValue = Double.parseDouble(EdgeUtils.removeNonDoubles(down));
            }

            dLoanAmount = priceValue - downValue;
            Log.e("calculateLoanAmount-loan", "" + dLoanAmount);
            baseLoanAmount.setText(currencyWatcher.format(dLoanAmount));

        } catch (Exception e) {
            Log.e("calculateLoanAmount", "ParseDouble excception");
            e.printStackTrace();
            baseLoanAmount.setText(currencyFullWatcher.format(0.0));
        }
    }

    private void addProductFromTemplate() {

       // The template picker replaces this screen in the product container and receives the lien
       // flag; the back stack entry lets back return here.
       Fragment chooseProductFragment = new LoanTemplateFragment();
       Bundle args = new Bundle();
       args.putBoolean("LoanIs2ndId", is2nd);
       chooseProductFragment.setArguments(args);
       FragmentManager fragmentManager = editor.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.product_container, chooseProductFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void copyFromProduct() {

        // Replaces this screen with the product chooser in copy mode. No back stack entry is
        // added, so back does not return to this screen.
        Fragment chooseProductFragment = new ChooseProductFragment();
        Bundle args = new Bundle();
        args.putBoolean("CopyFromProduct", true);
        chooseProductFragment.setArguments(args);
        FragmentManager fragmentManager = editor.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.product_container, chooseProductFragment);
        fragmentTransaction.commit();
    }

    private void toConstruction() {

        // The construction screen gets the lien flag and is told the loan is not existing.
        LoanConstructionFragment  loanConstructionFragment = new LoanConstructionFragment();
        Bundle args = new Bundle();
        args.putBoolean("LoanIs2ndId", is2nd);
        args.putBoolean("LoanIsExistId", false);
        loanConstructionFragment.setArguments(args);
        FragmentManager fragmentManager = editor.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.product_container, loanConstructionFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void toDebts() {
        DebtDetailsFragment debtDetailsFragment = new DebtDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("DebtDEtailsFromProduct", true);
        debtDetailsFragment.setArguments(args);
        FragmentManager fragmentManager = editor.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added rather than replaced, so this screen stays underneath the debts screen and comes
        // back on back.
        fragmentTransaction.add(R.id.product_container, debtDetailsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void toProductPricing() {
        // The previous pricing result is cleared before the pricing screen opens. Borrower income,
        // the property address parts, user, office and employee ids, provider type and the refi
        // checkbox are passed in.
        DataUtils.obProductDetail = null;
        OBPricingFragment  obPricingFragment = new OBPricingFragment();
        Bundle args = new Bundle();
        if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
				employeeId = DataUtils.mUserInfo.user.EmployeeId;
        }

        args.putBoolean("IS_FIRST_TD_REFI_ENABLED", cbRefi == null ? false : cbRefi.isChecked());
        args.putDouble("BorrowerIncome", clientAnalysis.grossIncome);
        args.putString("BorrowerCity", analysis.property.address.City);
        args.putString("BorrowerStreetAddress", analysis.property.address.StreetAddress);
        args.putString("BorrowerZipCode", analysis.property.address.Zip);
        args.putString("EmployeeId", employeeId);
        args.putInt("BorrowerUserId", userId);
        args.putInt("BorrowerOfficeId", officeId);
        args.putInt("ProviderType", providerType);
        obPricingFragment.setArguments(args);
        FragmentManager fragmentManager = editor.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.product_container, obPricingFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void saveData2() {
        saveData();
    }

    /**
     * Clears the previous report and DataUtils.mLastUpdateDate, then starts loading the report for
     * the contact's analysis, with this fragment as the receiver; the result comes back in
     * handleReport.
     */
    private void loadReportAdmin(int useMode) {
        tempReport = null;
        Contact contact = editor.getContact();

        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(contact.analysis.analysisId, 0, false, useMode, editor.isClient(), this, true);
        currentReportTask.start();
    }

    @Override
    protected void saveData() {
        // a screen no longer shown (its product tab left, possibly for another product) saves
        // nothing, so its fields are not written into the product now current.
        if (editor == null || !isVisible())
            return;

        // The product is read before the gate check, but nothing is written until the gate has
        // been passed.
        LoanProduct product = editor.getCurrentLoanProduct();
        if (!bSetupDone)
            return;

        // the gate is closed on entry, so a second call made while this save runs (for example a
        // focus change fired by setText) returns at once. It is opened again at the end of the
        // save.
        bSetupDone = false;

        if (product == null)
            return;

        Loan loan = null;
        if (!is2nd) {
            loan = product.firstTd;
            if (loan == null)
                return;

            // The name is written straight to the product, not the lien.
            String pname = productName.getText().toString();
            if (!pname.equals(product.productName)) {
                product.productName = pname;
                isDirty         = true;
            }

            // Price is compared in the stored format, so only a real edit is parsed and saved.
            String price = purchasePrice.getText().toString();
            if (!price.equals(currencyWatcher.format(mLoan.purchasePriceOrPropertyValue))) {
                loan.purchasePriceOrPropertyValue = Double.parseDouble(EdgeUtils.removeNonDoubles(price));

                // Monthly property tax follows the new value: 360000 / 12 × 0.01 gives 300.
                if (loan.propertyTaxPercent > 0) {
                    loan.propertyTaxAmount = loan.purchasePriceOrPropertyValue / 12 * loan.propertyTaxPercent;
                }
                isDirty = true;
            }

            int type = 0;
            // Maps the checked premium button back to the codes read in setupUI; any other button,
            // such as rb_single, gives 4.
            switch (rgPremium.getCheckedRadioButtonId()) {
                case R.id.rb_none:
                    type = 0; break;
                case R.id.rb_fha:
                    type = 1; break;
                case R.id.rb_va:
                    type = 2; break;
                case R.id.rb_usda:
                    type = 3; break;
                default:
                    type = 4; break;
            }

            if (type != loan.upfrontPremiumType) {
                loan.upfrontPremiumType = type;
                isDirty = true;
            }

            boolean useMcc = cbApplyMcc.isChecked();
            if (useMcc != loan.applyMCCCredit) {
                loan.applyMCCCredit = useMcc;
                isDirty = true;
            }


            if (cbExisting1st.isChecked() != loan.isExisting) {
                loan.isExisting    = cbExisting1st.isChecked();
                // Turning a lien into an existing loan zeroes its closing costs, points, prepaid
                // and seller amounts, earnest money and fee list, and stops adding costs to the
                // loan amount.
                if (loan.isExisting) {
                    loan.closingCosts = 0;
                    loan.points = 0;
                    loan.prepaidFees = 0;
                    loan.nonAPRClosingCosts = 0;
                    loan.addCostsToLoanAmount = false;
                    loan.sellerConcessions = 0;
                    loan.addNonAprToLoanAmount = false;
                    loan.addPrepaidsToLoanAmount = false;
                    loan.earnestMoney = 0;
                    loan.loanFees = null;
                }

                isDirty            = true;
            }

            // On the first lien the remaining balance is saved only for an existing loan.
            if (loan.isExisting && !remainingBal.getText().toString().equals(currencyWatcher.format(loan.currentBalance))) {
                loan.currentBalance = Double.parseDouble(EdgeUtils.removeNonDoubles(remainingBal.getText().toString()));
                isDirty = true;
            }

            // Debt payoff is saved only when user settings exist and DataUtils.payoffDebtGoal is
            // set.
            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.payoffDebtGoal) {
                if(cbIsDebt.isChecked() != product.isDebts) {
                    product.isDebts = cbIsDebt.isChecked();
                    isDirty = true;
                }
            }
        } else {
            loan = product.secondTd;

            // Both branches store the checkbox, but only a difference marks the screen dirty.
            if (cbExisting2nd.isChecked() != loan.isExisting) {
                loan.isExisting    = cbExisting2nd.isChecked();
                isDirty            = true;
            } else
                loan.isExisting    = cbExisting2nd.isChecked();

            boolean bTaxBenefit = cbTaxBenefit.isChecked();
            if (bTaxBenefit != loan.includeInTaxBenefit) {
                loan.includeInTaxBenefit = cbTaxBenefit.isChecked();
                isDirty            = true;
            } else
                loan.includeInTaxBenefit = cbTaxBenefit.isChecked();

            // The stored date is cut to its first whitespace token before it is compared with the
            // field text.
            String dateStr = "";
            if (loan.firstPaymentDate != null) {
                String[] dates = loan.firstPaymentDate.split("\\s");
                if(dates != null && dates.length >= 1)
                    dateStr = dates[0];
            }
            if (!firstPayment.getText().toString().equals(dateStr)) {
                loan.firstPaymentDate = firstPayment.getText().toString();
                isDirty = true;
            }

            if (!remainingBal.getText().toString().equals(currencyWatcher.format(loan.currentBalance))) {
                loan.currentBalance = Double.parseDouble(EdgeUtils.removeNonDoubles(remainingBal.getText().toString()));
                isDirty = true;
            }
        }

        double percent = 0;
        // Amount mode always clears the stored percent, and stores the typed amount only when it
        // differs from the stored amount in full currency format.
        if (!isPercentDown) {
            String down = downPayment.getText().toString();
            loan.downPaymentPercent = 0;
            if (down != null &&  down.length() > 0 ) {
                if (!down.equals(currencyFullWatcher.format(loan.downPaymentAmount))) {
                    loan.downPaymentAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(down));
                    loan.downPaymentPercent = 0;
                    isDirty = true;
                }

            }

        } else {
            // Percent mode: "20%" becomes 0.2. Only a change at 3 decimals is stored, together
            // with the amount currently shown, which calculateDownPayment derived from that
            // percent.
            String downPct      = textPercentDown.getText().toString();
            if(downPct != null &&  downPct.length() > 0 )
                percent = Double.parseDouble(downPct.replaceAll("[\\$\u00A3\u20AC%,]", ""))/100;

            if (EdgeUtils.round(percent, 3) != EdgeUtils.round(loan.downPaymentPercent, 3)) {
                loan.downPaymentPercent = EdgeUtils.round(percent, 3);
                loan.downPaymentAmount = Double.parseDouble(downPayment.getText().toString().replaceAll("[\\$\u00A3\u20AC%,]", ""));
                isDirty = true;
            }
        }

        // Same amount-or-percent handling for the HELOC minimum payment.
        if (!isMinPercentDown) {
            String down = minPayment.getText().toString();
            loan.minimumPaymentPct = 0;
            if (down != null &&  down.length() > 0 ) {
                if (!down.equals(currencyFullWatcher.format(loan.minimumPayment))) {
                    loan.minimumPayment = Double.parseDouble(EdgeUtils.removeNonDoubles(down));
                    loan.minimumPaymentPct = 0;
                    isDirty = true;
                }
            }
        } else {
            String downPct      = textMinPercentDown.getText().toString();
            percent = 0;
            if(downPct != null &&  downPct.length() > 0 )
                percent = Double.parseDouble(downPct.replaceAll("[\\$\u00A3\u20AC%,]", ""))/100;

            if (EdgeUtils.round(percent, 3) != EdgeUtils.round(loan.minimumPaymentPct, 3)) {
                loan.minimumPaymentPct = EdgeUtils.round(percent, 3);
                loan.minimumPayment = Double.parseDouble(minPayment.getText().toString().replaceAll("[\\$\u00A3\u20AC%,]", ""));
                isDirty = true;
            }
        }

        // setCurrency*Data returns -1 when the field still matches the stored value
        double baseLoanAmt = EdgeUtils.setCurrencyDoubleData(baseLoanAmount, loan.loanAmount);
        if (baseLoanAmt != -1) {
            loan.loanAmount = baseLoanAmt;
            // Monthly MI follows a new loan amount, using the same loanAmount / 12 × miPercent
            // rule as the refi paths.
            if (loan.miPercent > 0) {
                loan.miAmount = loan.loanAmount / 12 * loan.miPercent;
            }
            isDirty = true;
            bCalcBalance = true;
        }

        double interest =EdgeUtils.setCurrencyDoubleData(interestRate, loan.interestRate * 100);
        if (interest != -1) {
            // The entered percent is stored as a fraction rounded to 5 places: 6.125 becomes
            // 0.06125.
            loan.interestRate = EdgeUtils.roundAvoid((interest / 100.0), 5);
            isDirty = true;
            bCalcBalance = true;
        }

        int term = EdgeUtils.setCurrencyIntegerData(termMonths, loan.term);
        if (term != -1) {
            loan.term = term;
            isDirty = true;
            bCalcBalance = true;
        }

        int interestyears =EdgeUtils.setCurrencyIntegerData(interestOnlyMonths, loan.interestOnlyMonth);
        if (interestyears != -1) {
            loan.interestOnlyMonth = interestyears;
            isDirty = true;
        }

        int montballoon =EdgeUtils.setCurrencyIntegerData(monthsTillBalloon, loan.balloonMonth);
        if (montballoon != -1) {
            loan.balloonMonth = montballoon;
            isDirty = true;
        }

        // 0 = fixed, 1 = ARM, 2 = HELOC
        int loanType = 0;
        // rb_fixed gives 0, rb_arm gives 1, and any other checked button gives 2.
        if (rgLoan != null)
        {
            if (rgLoan.getCheckedRadioButtonId() != R.id.rb_fixed)
                loanType = rgLoan.getCheckedRadioButtonId() == R.id.rb_arm ? 1 : 2;
        }

        if (brgLoanChecked && loanType != loan.loanType) {

            brgLoanChecked = false;
            loan.loanType  = loanType;
            isDirty        = true;

            // A lien that becomes ARM or HELOC gets ARM details when it has none yet.
            if (loan.loanType >= 1 && loan.armDetail == null) {
                loan.armDetail = ClientUtil.createNewArmDetail();
            }
        }

        if (cbRefi.isChecked() != loan.isRefi) {
            loan.isRefi = cbRefi.isChecked();
            isDirty     = true;
        }
        if (cbReverseMortgage.isChecked() != loan.isReverse) {
            loan.isReverse = cbReverseMortgage.isChecked();
            isDirty     = true;
        }

        if (cbCashout.isChecked() != loan.isRenovation) {
            loan.isRenovation = cbCashout.isChecked();
            isDirty           = true;
        }

        // On the first lien a difference between clPaymentDate and the field text also counts as a
        // date change.
        if (!is2nd){
            String clPaymentDate2 = paymentDateLien != null ? paymentDateLien.getText().toString().trim() : null;
            if (clPaymentDate != null && clPaymentDate.length() > 0) {
                if (!clPaymentDate.trim().equals(clPaymentDate2)) {
                    isDirty         = true;
                    bDateChanged    = true;
                }
            }
        }

        if (loan != null) {
            // The lien's isClosed always follows the fund checkbox here, and the date is stored
            // only when it was changed.
            if (bDateChanged || cbFundLoan.isChecked() != loan.isClosed) {
                loan.isClosed = cbFundLoan.isChecked();

                if (clPaymentDate != null && bDateChanged) {
                    loan.firstPaymentDate = clPaymentDate.trim();
                }
                isDirty = true;
            }
        }

        // The gate opens again before the reload starts, so later edits can be saved while the
        // report loads.
        bSetupDone = true;

        if (isDirty) {

            // Without a balance recalculation isDirty is reset now. With one it stays set and
            // bSetupDone is kept open, so handleReport can apply the new balance.
            if (!bCalcBalance) {
                isDirty = false;
            } else {
                bSetupDone = true;
            }

            ((ReportEditorActivity) this.getActivity()).saveClientPartnerSync();

            ClosingCostDetailsFragment.LoanFeeCalculation loanFeeCalculation = new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

            loadReportAdmin(0);
        } else if(bToDebts) {
            loadReportAdmin(0);
        }
    }

    @Override
    protected boolean needsSaving() {
        // Reports that this screen needs saving in every case; saveData itself decides whether
        // anything changed.
        return true;
    }

    @Override
    public void handleReport(String report) {

        final String reportJson = report;

        // The report may arrive off the UI thread, so parsing and all view updates run on the UI
        // thread.
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A result for a cleared or cancelled task is dropped.
                if (currentReportTask != null && !currentReportTask.isCancelled()) {

                    if (reportJson == null)
                        return;

                    try {
                        tempReport = new Report(reportJson,null,"",!CompanionUtils.USE_PROD);
                    }
                    catch (Exception e) {
                        // an unparsable report leaves tempReport null
                    }
                    if (tempReport == null || tempReport.edgeReport == null)
                        return;

                    // share the loaded edge report with the rest of the editor
                    DataUtils.tempReport = tempReport;
                    DataUtils.tempReport.edgeReport = tempReport.edgeReport;

                    List<com.mirevio.edge.webservices.report.LoanProduct> loanProductList = tempReport.edgeReport.LoanProducts;
                    int nproductSize = loanProductList.size();
                    int editorproductSize = editor.getLoanProductSizeFromAnalysis();
                    int nExtra = 0;
                    // When the report holds more products than the analysis, the selected index is
                    // shifted by one: with 3 report products, 2 in the analysis and
                    // DataUtils.mProductIndex 1, index 2 is used. A single-product report always
                    // uses index 0.
                    if (nproductSize > editorproductSize) nExtra = 1;

                    if (loanProductList != null && nproductSize > 0) {
                        com.mirevio.edge.webservices.report.LoanProduct tProduct = null;
                        int nselProductIndex = DataUtils.mProductIndex + nExtra;
                        if (nproductSize == 1) {
                            tProduct = loanProductList.get(0);
                        }
                        else if(nselProductIndex < nproductSize) {
                            tProduct = loanProductList.get(nselProductIndex);
                        }
                        if (tProduct != null) {
                            // Only when a balance recalculation was requested, the remaining
                            // balance becomes the report's existing balance for this lien, or "0"
                            // when it is empty or no matching product is found.
                            if (bCalcBalance) {
                                String tempString;
                                tempString = "0";

                                if (is2nd) {
                                     if (!tProduct.ExistingBalance2.isEmpty())
                                        tempString = tProduct.ExistingBalance2;
                                }
                                else {
                                    if (!tProduct.ExistingBalance.isEmpty())
                                        tempString = tProduct.ExistingBalance;
                                }
                                remainingBal.setText(tempString);
                           }
                        }
                        else {
                            if (bCalcBalance) {
                                remainingBal.setText("0");
                            }
                        }
                    }
                }

                // The task is cleared before the debts screen opens, so a late duplicate result is
                // ignored.
                currentReportTask = null;
                if(bToDebts){
                    bToDebts = false;
                    toDebts();
                }
            }
        });
    }
}
