/*
 * Edits the closing-cost fields of the current loan product, either its firstTd or, when is2nd is
 * set, its secondTd. onCreateView binds the views, updateUI copies the loan's values into them,
 * and setupListeners attaches the watchers that show or hide the add-to-loan rows and recompute
 * the upfront premium amount from a percent. Edits go back through saveData, which runs on focus
 * loss or Enter in the watched fields, compares each field with the loan, writes the differences
 * and recalculates the loan's fees. saveData does nothing until bSetupDone is set at the end of
 * onCreateView, and nothing after isSkipSave is set by addProduct.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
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
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.MCTextWatcher;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;

public class Product2Fragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "Product2Fragment";

    /**
     * Chooses the loan being edited: false means loanProduct.firstTd, true means
     * loanProduct.secondTd. It is restored under the key "LoanIs2ndId" from saved state first,
     * then from the fragment arguments.
     */
    private boolean is2nd = false;
    /**
     * Set once addProduct has moved the editor to a new product; from then on saveData returns at
     * once.
     */
    private boolean isSkipSave = false;

    private Button buttonAdd;
    private Button buttonClosing;
    private EditText aprCosts;
    private EditText points;
    private EditText prepaidDays;
    private EditText prepaidEscrows;
    private EditText nonAPRCosts;
    private EditText contributions;
    private EditText upfMIPAmount;
    private EditText earnestMoney;
    View pointsLayout = null;
    View perDiemLayout = null;
    View contributionLayout = null;
    View addnonAprLayout = null;
    View addEscrowLayout = null;
    View addAprLayout = null;
    View EarnestMoneyLayout = null;
    TextView upfLabel = null;
    TextView upfAddToLoanLabel = null;

    private CheckBox cb_addApr;
    private CheckBox cb_addNonApr;
    private CheckBox cb_addEscrow;
    private CheckBox cb_addUPFMIP;
    private CheckBox cb_addPrepaidInt;
    private CheckBox cb_addPoints;
    private CheckBox cb_addContribution;
    private CheckBox cb_addUpfrontMIP;

    /**
     * Both watchers are created in onCreateView after the null checks, so they stay null on the
     * early-return paths.
     */
    MCTextWatcher currencyWatcher = null;
    MCTextWatcher percentWatcher = null;

    private Button buttonPercentUPFMIPAmount;
    private EditText textPercentUPFMIPAmount;
    private LinearLayout upfMIPLayout1;
    private LinearLayout upfMIPLayout2;
    private LinearLayout upfMIP2LoanLayout;

    LoanProductTemplate lpTemplate = null;
    /**
     * True when the upfront premium is entered as a percent and the dollar amount is derived from
     * it; false when the dollar amount is typed directly.
     */
    boolean isPercentUPFMIPAmount = false;

    LoanProduct loanProduct = null;
    Loan loan = null;
    /**
     * Guards saveData; stays false if onCreateView returns early because the analysis, the product
     * or the loan is missing.
     */
    private boolean bSetupDone = false;
    TextView labelHdr = null;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("LoanIs2ndId", is2nd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // init params
        init();

        View view = inflater.inflate(R.layout.fragment_product2, container, false);


        // Without an analysis the inflated layout is returned with no views bound, and bSetupDone
        // stays false, so saveData never touches the unbound fields.
        if (editor.getAnalysis() == null) {
            Log.e(LOG_TAG, "analysis null");
            return view;
        }

        Bundle args = getArguments();
        // Saved state wins over the arguments, so a toggled value survives recreation even though
        // the arguments still hold the first value.
        if (savedInstanceState != null) {
            is2nd = savedInstanceState.getBoolean("LoanIs2ndId");
        }else if (args != null) {
            is2nd = args.getBoolean("LoanIs2ndId");
        }

        loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null) {
            return view;
        }


        currencyWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_CURRENCY);
        percentWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_PERCENT);

        pointsLayout = view.findViewById(R.id.view_addPoints);
        perDiemLayout = view.findViewById(R.id.view_addPrepaid);
        contributionLayout = view.findViewById(R.id.view_contribution);
        addnonAprLayout = view.findViewById(R.id.view_addnonApr);
        addEscrowLayout = view.findViewById(R.id.view_addEscrow);
        addAprLayout = view.findViewById(R.id.view_addApr);
        EarnestMoneyLayout = view.findViewById(R.id.view_earnestMoney);
        prepaidDays = (EditText) view.findViewById(R.id.prepaid_int_days);
        earnestMoney = (EditText) view.findViewById(R.id.earnestMoney);

        buttonClosing = (Button) view.findViewById(R.id.closingCostButton);
        buttonAdd = (Button) view.findViewById(R.id.addProductButton);

        // Hidden first; setAddButtonViewVisibility shows it again only after updateUI succeeds.
        setViewVisibility(buttonAdd, false);

        buttonAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addProduct();
            }

        });

        buttonClosing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toClosingCost();
            }

        });

        aprCosts = (EditText) view.findViewById(R.id.apr_costs);
        points = (EditText) view.findViewById(R.id.points);
        prepaidEscrows = (EditText) view.findViewById(R.id.prepaid_escrows);
        nonAPRCosts = (EditText) view.findViewById(R.id.non_apr_costs);
        contributions = (EditText) view.findViewById(R.id.contributions);
        cb_addApr = (CheckBox) view.findViewById(R.id.cb_addApr);
        cb_addNonApr = (CheckBox) view.findViewById(R.id.cb_addNonApr);
        cb_addEscrow = (CheckBox) view.findViewById(R.id.cb_addEscrow);
        buttonPercentUPFMIPAmount = (Button) view.findViewById(R.id.upf_mip_amt_percent);
        cb_addUPFMIP = (CheckBox) view.findViewById(R.id.cb_upf_mip_amt_to_loan);
        upfMIPLayout1 = (LinearLayout) view.findViewById(R.id.upf_mip_layout1);
        upfMIPLayout2 = (LinearLayout) view.findViewById(R.id.upf_mip_layout2);
        upfMIP2LoanLayout = (LinearLayout) view.findViewById(R.id.add_upf_mip_amt_to_loan_layout);
        upfMIPAmount = (EditText) view.findViewById(R.id.upf_mip_amt);
        textPercentUPFMIPAmount = (EditText) view.findViewById(R.id.upf_mip_amt_percent_text);
        upfLabel = (TextView) view.findViewById(R.id.label_upf_mip_amt);
        upfAddToLoanLabel = (TextView) view.findViewById(R.id.label_add_upf_mip_amt_to_loan);


        cb_addPrepaidInt = (CheckBox) view.findViewById(R.id.cb_addPrepaid);
        cb_addPoints = (CheckBox) view.findViewById(R.id.cb_addPoints);
        cb_addContribution = (CheckBox) view.findViewById(R.id.cb_addContribution);
        // Uses the same view id as cb_addUPFMIP, so both fields refer to one checkbox and saveData
        // reads it through both names.
        cb_addUpfrontMIP = (CheckBox) view.findViewById(R.id.cb_upf_mip_amt_to_loan);
        labelHdr = (TextView) view.findViewById(R.id.titleLabel);

        // If the loan for the chosen lien is missing, setup stops here, leaving no listeners
        // attached and bSetupDone false.
        if (!updateUI()) return view;

        setAddButtonViewVisibility();

        setupListeners();

        // Update Closing Costs
        calculateCCFees();

        // Each shared DataUtils list is loaded only when it is null or empty, so returning to this
        // screen does not reload lists that are already filled.
        if (DataUtils.feeListing == null || DataUtils.feeListing.size() == 0 ) {
            DataUtils.getFeeListing();
        }
        if (DataUtils.feeTemplates == null || DataUtils.feeTemplates.size() == 0) {
                DataUtils.getFeeTemplatesViaJson();
        }
        if (DataUtils.states == null || DataUtils.states.size() == 0) {
            DataUtils.getStates();
        }
        if (DataUtils.propertyTypes == null || DataUtils.propertyTypes.size() == 0) {
            DataUtils.getPropertyTypes();
        }

        // Set last so that no save can run while fields are still being filled in.
        bSetupDone = true;

        return view;
    }

    /**
     * Copies the loan chosen by is2nd into the fields and sets which rows are visible. It returns
     * false when the product or the loan is missing, and callers treat that as "nothing to show".
     * It runs from onCreateView and again from onStart.
     */
    private boolean updateUI() {
        loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null) {
            return false;
        }

        if (!is2nd) {
            loan = loanProduct.firstTd;
            if (loan == null) {
                return false;
            }

            // Each add-to-loan row starts visible only when its amount is above zero; the watchers
            // from setupListeners update this as the user types.
            setViewVisibility(pointsLayout, (loan.points > 0.0));
            setViewVisibility(perDiemLayout, (loan.perDiemDays > 0));
            setViewVisibility(addAprLayout, (loan.closingCosts > 0.0));
            setViewVisibility(addEscrowLayout, (loan.prepaidFees > 0));
            setViewVisibility(addnonAprLayout, (loan.nonAPRClosingCosts > 0.0));
            setViewVisibility(contributionLayout, (loan.sellerConcessions > 0.0));

            // Concatenation with an empty string turns the integer day count into text, so 0 shows
            // as "0".
            prepaidDays.setText("" +loan.perDiemDays);
            earnestMoney.setText(currencyWatcher.format(loan.earnestMoney));
            earnestMoney.addTextChangedListener(currencyWatcher);
            setupCurrencyDoubleListeners(earnestMoney, loan.earnestMoney);

            cb_addPrepaidInt.setChecked(loan.addPerDiemToLoanAmount);
            cb_addPoints.setChecked(loan.addPointsToLoanAmount);
            upfMIPAmount.setText(currencyWatcher.format(loan.upfrontMIPAmount));
            upfMIPAmount.addTextChangedListener(currencyWatcher);
            setupCurrencyDoubleListeners(upfMIPAmount, loan.upfrontMIPAmount);

            cb_addContribution.setChecked(loan.addContributionToLoanAmount);
            cb_addUpfrontMIP.setChecked(loan.addUpfrontMIPToLoanAmount);

            // When the loan has itemized fees, the three cost fields are locked and their
            // add-to-loan rows are hidden, overriding the visibility set just above.
            if (loan.loanFees != null && loan.loanFees.size() > 0) {
                // disable Edit fields
                setEditTextEnabled(contributions, false);
                setEditTextEnabled(nonAPRCosts, false);
                setEditTextEnabled(aprCosts, false);

                setViewVisibility(addEscrowLayout, false);
                setViewVisibility(addnonAprLayout, false);
                setViewVisibility(contributionLayout, false);
                setViewVisibility(addAprLayout, false);
            }

            // set visibility and labels of the upfront premium fields based on the loan's upfrontPremiumType
            if (loan.upfrontPremiumType == 0) {
                setViewVisibility(upfMIPLayout1, false);
                setViewVisibility(upfMIPLayout2, false);
                setViewVisibility(upfMIP2LoanLayout, false);
            } else if (loan.upfrontPremiumType == 1) {
                setViewVisibility(upfMIPLayout1, true);
                setViewVisibility(upfMIPLayout2, true);
                setViewVisibility(upfMIP2LoanLayout, true);
                upfLabel.setText("* Upfront MIP:");
                upfAddToLoanLabel.setText("Add Upfront MIP to loan amount");
            } else if (loan.upfrontPremiumType == 2) {
                setViewVisibility(upfMIPLayout1, true);
                setViewVisibility(upfMIPLayout2, true);
                setViewVisibility(upfMIP2LoanLayout, true);
                upfLabel.setText("* Funding Fee:");
                upfAddToLoanLabel.setText("Add Funding Fee to loan amount");
            } else if (loan.upfrontPremiumType == 3) {
                setViewVisibility(upfMIPLayout1, true);
                setViewVisibility(upfMIPLayout2, true);
                setViewVisibility(upfMIP2LoanLayout, true);
                upfLabel.setText("* Guarantee Fee:");
                upfAddToLoanLabel.setText("Add Guarantee Fee to loan amount");
            } else if (loan.upfrontPremiumType == 4) {
                setViewVisibility(upfMIPLayout1, true);
                setViewVisibility(upfMIPLayout2, true);
                setViewVisibility(upfMIP2LoanLayout, true);
                upfLabel.setText("* Single Premium:");
                upfAddToLoanLabel.setText("Add Single Premium to loan amount");
            }
        }
        else
        {
            // The secondTd screen hides earnest money, the upfront premium, points, contributions,
            // per diem and the closing-cost button, so only the APR, non-APR and escrow rows stay
            // in use.
            loan = loanProduct.secondTd;
            if (loan == null) {
                return false;
            }
            labelHdr.setText("Enter this second lien's closing costs.");
            setViewVisibility(EarnestMoneyLayout, false);
            setViewVisibility(upfMIPLayout1, false);
            setViewVisibility(upfMIPLayout2, false);
            setViewVisibility(upfMIP2LoanLayout, false);
            setViewVisibility(pointsLayout, false);
            setViewVisibility(contributionLayout, false);
            setViewVisibility(perDiemLayout, false);

            setViewVisibility(buttonClosing, false);
        }


        // These fields and checkboxes are filled for both liens from whichever loan was chosen
        // above.
        aprCosts.setText(currencyFullWatcher.format(loan.closingCosts));
        aprCosts.addTextChangedListener(currencyWatcher);

        // Points are stored as a fraction and shown as a percent: a stored 0.0125 is shown
        // formatted from 1.25.
        points.setText(percentWatcher.format(loan.points * 100.0));
        points.addTextChangedListener(percentWatcher);

        prepaidEscrows.setText(currencyFullWatcher.format(loan.prepaidFees));
        prepaidEscrows.addTextChangedListener(currencyWatcher);

        nonAPRCosts.setText(currencyFullWatcher.format(loan.nonAPRClosingCosts));
        nonAPRCosts.addTextChangedListener(currencyWatcher);

        contributions.setText(currencyFullWatcher.format(loan.sellerConcessions));
        contributions.addTextChangedListener(currencyWatcher);

        cb_addApr.setChecked(loan.addCostsToLoanAmount);
        cb_addNonApr.setChecked(loan.addNonAprToLoanAmount);
        cb_addEscrow.setChecked(loan.addPrepaidsToLoanAmount);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateUI();
    }
    /**
     * Reports whether the field holds a number above zero after EdgeUtils.removeNonDoubles strips
     * it. Empty text gives false, and so do "0" and negative values.
     */
    private boolean isItemVisible(EditText src) {

        String str = src.getText().toString();
        double amt = 0;

        if (str != null && str.length() >0) {
            amt = Double.parseDouble(EdgeUtils.removeNonDoubles(str));
            if (amt >0) return true;
        }

        return false;
    }

    /**
     * Each amount field gets a watcher that shows its add-to-loan row only while the amount is
     * above zero. The upfront premium is then set up in percent or dollar mode, depending on the
     * loan's stored percent.
     */
    private void setupListeners() {
        aprCosts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setViewVisibility(addAprLayout, isItemVisible(aprCosts));
            }
        });

        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                setViewVisibility(pointsLayout, isItemVisible(points));
            }
        });

        contributions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setViewVisibility(contributionLayout, isItemVisible(contributions));
            }
        });

        nonAPRCosts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setViewVisibility(addnonAprLayout, isItemVisible(nonAPRCosts));
            }
        });

        prepaidEscrows.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setViewVisibility(addEscrowLayout, isItemVisible(prepaidEscrows));
            }

        });

        prepaidDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setViewVisibility(perDiemLayout, isItemVisible(prepaidDays));
            }

        });
        buttonPercentUPFMIPAmount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePercentUPFMIPAmount();
            }
        });

        // A stored percent above zero opens the screen in percent mode, with the percent field
        // editable and the dollar field locked. Example: 0.0175 is shown formatted from 1.75,
        // followed by "%".
        if (loan.upfrontMIPPercent > 0.0) {
            isPercentUPFMIPAmount = true;
            textPercentUPFMIPAmount.setText(percentWatcher.format(loan.upfrontMIPPercent * 100.0) + "%");

            setEditTextEnabled(textPercentUPFMIPAmount, true);
            setEditTextEnabled(upfMIPAmount, false);
        }
        else
        {
            setEditTextEnabled(textPercentUPFMIPAmount, false);
            setEditTextEnabled(upfMIPAmount, true);
        }

        // Save when the percent value is changed and confirmed
        setupCurrencyDoubleListeners(textPercentUPFMIPAmount, loan.upfrontMIPPercent * 100.0);

        // Every edit of the percent text recomputes the dollar amount immediately, while saving
        // waits for focus loss or Enter.
        textPercentUPFMIPAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateUPFMIP();
            }
        });

    }

    /**
     * Derives the upfront premium dollar amount from the percent text and writes it into
     * upfMIPAmount. It always uses firstTd of the product at the editor's current index, read from
     * the analysis list rather than from the loan field.
     */
    private void calculateUPFMIP() {
        Loan loan;
        int pIndex = editor.getCurrentProductIndex();
        // A negative index is treated as the first product, so the list lookup below does not
        // receive a negative position.
        pIndex = (pIndex < 0 ? 0 : pIndex);
        LoanProduct lp =  editor.getAnalysis().loanProducts.get(pIndex);
        loan = lp.firstTd;


       if (textPercentUPFMIPAmount !=null && textPercentUPFMIPAmount.length() > 0) {
           try {
               String str = textPercentUPFMIPAmount.getText().toString();
               if (str != null && str.length() > 0) {
                   // Dollar, pound and euro signs, percent signs and commas are removed before
                   // parsing, so "1,75%" becomes "175" and "1.75%" becomes "1.75".
                   double percent = Double.parseDouble(str.replaceAll("[\\$£€%,]", ""));
                   double monthPremi = EdgeUtils.round(percent / 100.0, 5);
                   // The monthly split and the multiply by 12 cancel out, so the amount is the
                   // loan amount times the fraction. Example: "1.75%" gives 0.0175 after
                   // EdgeUtils.round(…, 5), and a loanAmount of 200000 gives 3500.
                   double premiAmt = monthPremi * (loan.loanAmount / 12.0) * 12.0;
                   upfMIPAmount.setText(currencyFullWatcher.format(premiAmt));
               }
           } catch (Exception e) {
               Log.e("calculateUPFMIP", "ParseDouble excception");
               e.printStackTrace();
               // Text that does not parse sets the amount to a formatted zero instead of leaving
               // the last computed value.
               upfMIPAmount.setText(currencyFullWatcher.format(0.0));
           }
       }
    }
    /**
     * Switching the mode clears the field that is being given up: leaving percent mode sets the
     * percent to a formatted zero, and entering it sets the dollar amount to zero until a percent
     * is typed.
     */
    private void togglePercentUPFMIPAmount(){
        isPercentUPFMIPAmount = !isPercentUPFMIPAmount;
        if (!isPercentUPFMIPAmount) {

            textPercentUPFMIPAmount.setText(percentWatcher.format(0.0));
        }
        else {
            upfMIPAmount.setText(currencyFullWatcher.format(0.0));
        }
        togglePercentUI();
    }
    /**
     * The button label names the mode a press will switch to, so percent mode shows " to $" and
     * dollar mode shows " to %".
     */
    private void togglePercentUI() {
        if (isPercentUPFMIPAmount) {
            buttonPercentUPFMIPAmount.setText(" to $");
            setEditTextEnabled(textPercentUPFMIPAmount, true);
            setEditTextEnabled(upfMIPAmount, false);
        }
        else {
            buttonPercentUPFMIPAmount.setText(" to %");
            setEditTextEnabled(textPercentUPFMIPAmount, false);
            setEditTextEnabled(upfMIPAmount, true);
        }
    }

    /**
     * Appends a new product numbered one past the current count, saves the current screen, then
     * moves the editor to the next index. If the new firstTd has no purchase price, it takes the
     * analysis property value and a zero loan amount.
     */
    private void addProduct() {
        LoanProduct lp = ClientUtil.createNewLoanProduct(editor.getAnalysis().loanProducts.size()+1);

        lp.productName = lp.productName;

        final Analysis analysis = editor.getAnalysis();
        analysis.loanProducts.add(lp);
        if (lp.firstTd != null && lp.firstTd.purchasePriceOrPropertyValue <= 0){
            lp.firstTd.purchasePriceOrPropertyValue = analysis.property.propertyValue;
            // explicitly zero out Loan Amt until value of loan amt is entered values
            lp.firstTd.loanAmount = 0;
        }

        // The save runs before isSkipSave is set and before the index changes, so pending edits go
        // into the product that is still current.
        saveData();


        // Set before the index moves, so any later save from this fragment, such as one from a
        // focus change, cannot write these fields into the new product.
        isSkipSave = true;
        editor.setCurrentProductIndex(editor.getCurrentProductIndex()+1);

    }

    /**
     * Shows the fee details in product_container and adds the change to the back stack, so Back
     * returns to this screen.
     */
    private void toClosingCost() {
        ClosingCostDetailsFragment closingCostFragment = new ClosingCostDetailsFragment();

        editor.getSupportFragmentManager().beginTransaction()
                .replace(R.id.product_container, closingCostFragment)
                .addToBackStack(null)
                .commit();

    }

    // Saves when focus changes or Enter is pressed and the entered value differs from dSrc
    private void setupCurrencyDoubleListeners(final EditText eSrc, final double dSrc)
    {
        // handle focus change
        eSrc.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // Runs on both gaining and losing focus, and saves only when the stripped text differs
            // from dSrc.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // get the text in eSrc edit text
                String pString = eSrc.getText().toString().replaceAll("[\\%$,]", "");

                if(pString != null) {
                    if (pString.length() > 0) {
                        double dValue = Double.parseDouble((pString));
                        // dSrc is the value passed when the listener was attached, not the loan's
                        // current value, so after one save a later change back to the original
                        // value is still seen as a difference.
                        if (dValue != dSrc) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                            imm.hideSoftInputFromWindow(eSrc.getWindowToken(),
                                    0);

                            saveData();
                        }
                    }
                }
            }
        });

        // handle entry on key pad of return aka "enter"
        eSrc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad center is handled, and it is consumed
                // whether or not a save happens, so the edit box does not receive the Enter
                // itself.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {


                    // get the text in eSrc edit box
                    String pString = eSrc.getText().toString().replaceAll("[\\%$,]", "");

                    if(pString != null) {
                        if(pString.length() > 0) {
                            // if value in edit text != dSrc
                            double dValue = Double.parseDouble((pString));
                            if(dValue != dSrc) {
                                // hide the number key pad
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                                imm.hideSoftInputFromWindow(eSrc.getWindowToken(),
                                        0);
                                // call save data in fragment
                                saveData();
                            }
                        }
                    }
                    // consume the key event
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The add button shows only on the secondTd screen, only when the current product is the last
     * in the list, and only while its index is below 3.
     */
    private void setAddButtonViewVisibility() {
        boolean bSetToVisible = false;
        int pnIndex = editor.getCurrentProductIndex();
        pnIndex = (pnIndex < 0 ? 0 : pnIndex);
        if (is2nd) {
            // Example: with 3 products and index 2, index 2 is the last and below 3, so the button
            // shows. At index 1 it stays hidden, and with 4 products at index 3 it is hidden
            // because 3 is not below 3.
            if (pnIndex < editor.getAnalysis().loanProducts.size() -1) bSetToVisible = false;
            else {
                if (pnIndex < 3) bSetToVisible = true;
            }
        }

        setViewVisibility(buttonAdd, bSetToVisible);
    }

    /**
     * Recalculates the fees of the loan chosen by is2nd, with the force flag set. The
     * LoanFeeCalculation instance is not kept; only its construction is used.
     */
    private void calculateCCFees() {
        LoanProduct lp = editor.getCurrentLoanProduct();
        if (lp != null) {
            // Allocate the current loan we are working
            Loan testLoan = (! is2nd ? lp.firstTd : lp.secondTd);
            // Recalculate the closing cost fees of this loan
            boolean bForceUpdate = true;
            new ClosingCostDetailsFragment.LoanFeeCalculation(testLoan, bForceUpdate);
        }
    }

    /**
     * Writes changed fields back to the current loan and saves.
     */
    @Override
    protected void saveData() {
        // Once a product has been added, or once this screen is no longer shown, this fragment
        // saves nothing, so its fields are not written into the product now current.
        if (isSkipSave || !isVisible()) return;

        // Runs only after a successful setup: the flag is set at the end of onCreateView.
        if(!bSetupDone) return;

        // Set by any field that changed; the parent save and the fee recalculation run only when
        // it ends true.
        boolean bGotDataChange = false;
        LoanProduct loanProduct = editor.getCurrentLoanProduct();
        if (loanProduct == null) return;

        Loan testLoan;

        if (! is2nd) {
            testLoan = loanProduct.firstTd;
            // Prepaid Days
            int nVal = EdgeUtils.setCurrencyIntegerData(prepaidDays, testLoan.perDiemDays);
            // The EdgeUtils setters are treated as returning -1 when there is no new value to
            // store, so -1 itself can never be written this way.
            if (nVal != -1) {
                testLoan.perDiemDays = nVal;
                bGotDataChange = true;
            }

            // Earnest $$
            double dVal = EdgeUtils.setCurrencyDoubleData(earnestMoney, testLoan.earnestMoney);
            if (dVal != -1.0) {
                testLoan.earnestMoney = dVal;
                bGotDataChange = true;
            }
            // cb_addPrepaidInt
            if (cb_addPrepaidInt.isChecked() != testLoan.addPerDiemToLoanAmount) {
                bGotDataChange = true;
                testLoan.addPerDiemToLoanAmount = (cb_addPrepaidInt.isChecked());
            }
            // cb_addPoints
            if (cb_addPoints.isChecked() != testLoan.addPointsToLoanAmount) {
                bGotDataChange = true;
                testLoan.addPointsToLoanAmount = (cb_addPoints.isChecked());
            }

            // cb_addContribution
            if (cb_addContribution.isChecked() != testLoan.addContributionToLoanAmount) {
                bGotDataChange = true;
                testLoan.addContributionToLoanAmount = (cb_addContribution.isChecked());
            }

            // cb_addUpfrontMIP
            if (cb_addUpfrontMIP.isChecked() != testLoan.addUpfrontMIPToLoanAmount) {
                bGotDataChange = true;
                testLoan.addUpfrontMIPToLoanAmount = (cb_addUpfrontMIP.isChecked());
            }
        } else {
            // Default to second lien
            testLoan = loanProduct.secondTd;
        }


        // cb_addApr
        if (cb_addApr.isChecked() != testLoan.addCostsToLoanAmount) {
            bGotDataChange = true;
            testLoan.addCostsToLoanAmount = (cb_addApr.isChecked());
        }
        // cb_addNonApr
        if (cb_addNonApr.isChecked() != testLoan.addNonAprToLoanAmount) {
            bGotDataChange = true;
            testLoan.addNonAprToLoanAmount = (cb_addNonApr.isChecked());
        }

        // cb_addEscrow
        if (cb_addEscrow.isChecked() != testLoan.addPrepaidsToLoanAmount) {
            bGotDataChange = true;
            testLoan.addPrepaidsToLoanAmount = (cb_addEscrow.isChecked()) ;
        }

        // AprCosts
        double tVal = Double.parseDouble(currencyFullWatcher.format(testLoan.closingCosts).replaceAll("[\\%$£€,]", ""));
        // The stored closing costs are first formatted the same way the field shows them and
        // parsed back, so the comparison is made at the displayed precision and not against the
        // raw double.
        double dVal = EdgeUtils.setCurrencyDoubleData(aprCosts, tVal);
        if (dVal != -1.0) {
            testLoan.closingCosts = dVal;
            bGotDataChange = true;
        }
        // points
        dVal = testLoan.points * 100.0;
        // The comparison is done in displayed units, and a new value is stored back as a fraction.
        // Example: typing 2 stores 0.02.
        dVal = EdgeUtils.setCurrencyDoubleData(points, dVal);
        if (dVal != -1.0) {
            testLoan.points = dVal / 100.0;
            bGotDataChange = true;
        }
        // Prepaid escrows
        dVal = EdgeUtils.setCurrencyDoubleData(prepaidEscrows, testLoan.prepaidFees);
        if (dVal != -1.0) {
            testLoan.prepaidFees = dVal;
            bGotDataChange = true;
        }
        // Non Apr Costs
        dVal = EdgeUtils.convertStringToDouble(currencyWatcher.format(testLoan.nonAPRClosingCosts));
        // The non-APR baseline is rounded through currencyWatcher's format before it is compared,
        // in the same way as the APR costs above.
        dVal = EdgeUtils.setCurrencyDoubleData(nonAPRCosts, dVal);
        if (dVal != -1.0) {
            testLoan.nonAPRClosingCosts = dVal;
            bGotDataChange = true;
        }

        // Seller concessions
        dVal = EdgeUtils.setCurrencyDoubleData(contributions, testLoan.sellerConcessions);
        if (dVal != -1.0) {
            testLoan.sellerConcessions = dVal;
            bGotDataChange = true;
        }

        // UPFMIP Percent
        if (isPercentUPFMIPAmount)
        {
            // Store the percent value and the calculated "$" amount
            dVal = testLoan.upfrontMIPPercent * 100.0;
            // In percent mode both values are stored together: the percent as a fraction, and the
            // dollar amount parsed from upfMIPAmount as calculateUPFMIP last filled it.
            dVal = EdgeUtils.setCurrencyDoubleData(textPercentUPFMIPAmount, dVal);
            if (dVal != -1.0) {
                testLoan.upfrontMIPPercent = dVal/100.0;
                // If removeNonDoubles leaves nothing parseable, Double.parseDouble throws here and
                // the rest of the save is skipped.
                testLoan.upfrontMIPAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(upfMIPAmount.getText().toString()));
               bGotDataChange = true;
            }

        }else{
            // UPFMIP amount
            dVal = EdgeUtils.setCurrencyDoubleData(upfMIPAmount, testLoan.upfrontMIPAmount);
            if (dVal != -1.0) {
                testLoan.upfrontMIPAmount = dVal;
                // A directly typed amount clears the stored percent, so the next updateUI and
                // setupListeners open the screen in dollar mode.
                testLoan.upfrontMIPPercent = 0.0;
                bGotDataChange = true;
            }
        }
        // UPF MIP Checkbox
        if (cb_addUPFMIP.isChecked() != testLoan.addUpfrontMIPToLoanAmount) {
            bGotDataChange = true;
            testLoan.addUpfrontMIPToLoanAmount =(cb_addUPFMIP.isChecked());
        }

        // The fees are recalculated only after the parent save, and only when some field actually
        // changed.
        if (bGotDataChange) {

            super.saveData();

            // recalculate the closing costs
            new ClosingCostDetailsFragment.LoanFeeCalculation(testLoan, true);
        }
    }

    @Override
    protected boolean needsSaving() {
        return true;

    }

}
