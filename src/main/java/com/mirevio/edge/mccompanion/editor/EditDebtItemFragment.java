/*
 * Lets the user add a new debt entry or edit an existing one on the analysis held by `editor`,
 * working on either the analysis debt list or the debt list of the current loan product.
 * onCreateView reads `PositionIndex` (-1 means a new item) and the `DebtDEtailsFromProduct` flag
 * from the arguments and picks the DebtItem. It then runs setupGUI, setupListeners and
 * setupGUIValues in that order, because the later two use views found by the first. Focus changes
 * copy each numeric field into a cached double, and saveData merges the fields and those doubles
 * back into the item, appends new items, updates a matching existing mortgage loan, and asks the
 * host activity to sync. Done saves and opens DebtDetailsFragment in a container chosen by the
 * flag, while Cancel pops the back stack without saving.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.VectorDebtItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanProduct;
import com.mirevio.edge.webservices.ReportLoadTask;

import java.util.List;

/**
 * Also acts as a ReportLoadTask.ReportReceiver; its edits go straight into objects owned by the
 * shared editor analysis.
 */
public class EditDebtItemFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {
    private static final String LOG_TAG = "";

    private int ADD_DEBT_ITEM = 0;
    private int EDIT_DEBT_ITEM = 1;
    private int DELETE_DEBT_ITEM = 2;
    // UI components
    EditText etPrepayment = null;
    EditText etCreditor = null;
    EditText etBalance = null;
    EditText etRate = null;

    EditText etPartialPayoff = null;
    EditText etMinPayment = null;
    EditText etMinPercentPayment = null;
    LinearLayout llBalance = null;
    LinearLayout llRate = null;
    LinearLayout llPaymentTypeLabel = null;
    HorizontalScrollView hsLoanType = null;
    LinearLayout llPaymentLabel = null;
    LinearLayout llMinPayment = null;
    LinearLayout llPayoffSelect = null;
    LinearLayout llFinancedToLoan = null;
    LinearLayout llPartialPayoff = null;

    TextView tvLabelType = null;
    TextView tvLabelBalance = null;
    TextView tvLabelRate = null;
    TextView tvLabelPaymentType = null;
    TextView tvLabelMinPayment = null;

    TextView tvPayoff = null;
    TextView tvPartialPayoff = null;
    TextView tvCreditor = null;
    TextView tvPrepayment = null;
    TextView tvFinance = null;

    Button btnDone = null;
    Button btnCancel = null;

    /**
     * Starts empty, so a new item shows a blank creditor; for an existing item it takes the item's
     * Creditor, or TypeName when Creditor is null.
     */
    String debtTypeStr = null;
    String creditorStr = "";

    /**
     * The DebtItem being edited, changed in place: a fresh object for an add, otherwise an element
     * of analysis.debts or of the current product's debts.
     */
    DebtItem item = null;
    DebtItem itemAnalysis = null;
    DebtItem itemLP  = null;
    /**
     * Last parsed field values; saveData falls back to these when a field yields -1. dRate and
     * dMinPercentPayment are in percent units, while the item stores fractions, so 0.045 on the
     * item is 4.5 here.
     */
    double dPrepayment = 0.0;
    double dPartialPayoff = 0.0;
    double dBalance    = 0.0;
    double dRate       = 0.0;
    double dMinPayment = 0.0;
    double dMinPercentPayment = 0.0;
    /**
     * Number of analysis debts whose Type is 0, which is "Mortgage" at index 0 of
     * liabilityTypeList.
     */
    int mtgTypeDebtcnt = 0;
    Analysis analysis = null;
    int debtIndex = 0;
    /**
     * -1 means a new item is being added; any other value indexes the chosen debt list.
     */
    private int positionIndex = 0;
    /**
     * Spinner position and liability type are the same index into liabilityTypeList, and that
     * index is what gets stored as DebtItem.Type.
     */
    int liabilityTypeSpinnerPos = 0;
    int liabilityType = 0;
    Spinner liabilityTypeSpinner = null;
    /**
     * The order must match DebtItem.Type codes, because saveData sets TypeName to
     * liabilityTypeList[Type]; for example, type 3 becomes "Credit Card".
     */
    String[] liabilityTypeList = {"Mortgage", "Auto", "Alimony", "Credit Card", "Installment", "Personal", "Revolving", "Student", "Other", "HELOC", "Child Support"};
    ArrayAdapter<String> liabilityTypeAdapter = null;

    TextView tvTitle = null;
    boolean isDirty = false;
    private CheckBox cbPayoff;
    private CheckBox cbfinanced2loan;
    private RadioGroup rgPaymentType;
    TextView tvFinanaced2loan = null;
    /**
     * True when opened from a loan product page; it decides which debt list is edited, which rows
     * are shown and which container Done opens.
     */
    boolean bDebtDetailFromProductPage = false;
    LoanProduct loanProduct = null;

    View payoffDividerLayout = null;
    View partialPayoffDividerLayout = null;
    View financedToLoanDividerLayout = null;
    /**
     * Set only by the Done button; saveData appends a new item only while this is true, so a save
     * triggered any other way never adds it.
     */
    boolean bDone = false;
    /**
     * The product whose debts are shown when opened from a product page; fetched lazily in
     * saveData if onCreateView did not set it.
     */
    LoanProduct currentLP = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clear out the menu
        menu.clear();
    }

    /**
     * Stores positionIndex under the same key that onCreateView reads from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("PositionIndex", positionIndex);
    }

    /**
     * True when the temporary report holds more loan products than the editor reports for the
     * analysis.
     */
    private boolean hasCurrentMtg() {
        Analysis analysis = editor.getAnalysis();

        return (DataUtils.tempReport != null ? DataUtils.tempReport.edgeReport.LoanProducts : null).size()
                > editor.getLoanProductSizeFromAnalysis();
    }

    /**
     * Scans the temporary report's debts linearly and returns the FirstPayment of the first one
     * with a matching DebtItemId; it returns 0.0 when there is no report or no match.
     */
    private double getDebtMinPayment(int DebtItemId) {
        double ret = 0.0;

        List<DebtItem> list = DataUtils.tempReport != null ? DataUtils.tempReport.edgeReport.Debts : null;
        if (list != null) {
            for (DebtItem item : list) {
                if (item.DebtItemId == DebtItemId) {
                    ret = item.FirstPayment;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Counts Type 0 debts in analysis.debts; for types [0, 3, 0] it returns 2, and it returns 0
     * when analysis is not yet set.
     */
    private int getMortgageTypeDebtCount() {
        int cnt = 0;

        if (analysis == null) {
            return 0;
        }

        int DebtsSize = analysis.debts.size();
        for (int i = 0; i < DebtsSize; ++i) {
            DebtItem item = analysis.debts.get(i);
            if (item.Type == 0) {
                ++cnt;
            }
        }

        return cnt;
    }

    /**
     * Picks the item to edit from the arguments, then builds and fills the views; it returns null,
     * showing no view, when no item could be found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_debt_item, container, false);

        init();

        Bundle args = getArguments();
        // getArguments() is dereferenced directly here, so this fragment must always be created
        // with an arguments bundle.
        positionIndex = args.getInt("PositionIndex", -1);

        Bundle bundle = getArguments();
        if(bundle != null) {
            bDebtDetailFromProductPage = bundle.getBoolean("DebtDEtailsFromProduct", false);
        }
        setHasOptionsMenu(true);

        // Keeps a reference to the editor's live analysis; every later change to item or to its
        // lists is a change to this shared object.
        analysis = editor.getAnalysis();
        analysis.isDebts = true;
        mtgTypeDebtcnt = getMortgageTypeDebtCount();

        // New item when the index is -1; otherwise the index selects from the current product's
        // debts on a product page, or from analysis.debts. For example, index 2 on a product page
        // edits that product's debts[2].
        if (positionIndex == -1) {
            item = new DebtItem();
            // New items start as payment type 0, which setupGUIValues shows as the Minimum radio
            // button.
            item.IsFixedPayment = 0;
        } else if (bDebtDetailFromProductPage) {
            currentLP = analysis.loanProducts.get(editor.getCurrentProductIndex());
            LoanProduct lp = currentLP;
            item = lp.debts.get(positionIndex);
        } else if (analysis.debts != null && analysis.debts.size() > 0) {
            item = analysis.debts.get(positionIndex);
        }

        if (item == null) {
            return null;
        }

        // Order matters: listeners and values both need the views bound here, and setupGUIValues
        // runs last so its radio check fires the listener that refreshes the payment fields.
        setupGUI(v);
        setupListeners();
        setupGUIValues();

        return v;
    }

    /**
     * Binds every view field. The numeric inputs share percentWatcher, which also formats the
     * values that setupGUIValues writes, while the creditor field has no watcher.
     */
    private void setupGUI(View v) {
        tvTitle = (TextView)v.findViewById(R.id.title);

        etPrepayment = (EditText)v.findViewById(R.id.prepayment);
        etPrepayment.addTextChangedListener(this.percentWatcher);
        etCreditor = (EditText)v.findViewById(R.id.creditor);
        etBalance  = (EditText)v.findViewById(R.id.balance);
        etBalance.addTextChangedListener(this.percentWatcher);
        etRate     = (EditText)v.findViewById(R.id.rate);
        etRate.addTextChangedListener(this.percentWatcher);
        etMinPayment = (EditText)v.findViewById(R.id.min_payment);
        etMinPayment.addTextChangedListener(this.percentWatcher);
        etMinPercentPayment = (EditText)v.findViewById(R.id.MinpaymentPercentText);
        etMinPercentPayment.addTextChangedListener(this.percentWatcher);
        etPartialPayoff = (EditText)v.findViewById(R.id.partial_payoff);
        etPartialPayoff.addTextChangedListener(this.percentWatcher);

        tvLabelType = (TextView)v.findViewById(R.id.label_debt_type);
        tvLabelBalance = (TextView)v.findViewById(R.id.label_balance);
        tvLabelRate = (TextView)v.findViewById(R.id.label_rate);
        tvLabelPaymentType = (TextView)v.findViewById(R.id.label_payment_type);
        tvLabelMinPayment = (TextView)v.findViewById(R.id.label_min_payment);
        tvPayoff = (TextView)v.findViewById(R.id.tv_payoff);
        tvPartialPayoff = (TextView)v.findViewById(R.id.tv_partial_payoff);
        tvCreditor = (TextView)v.findViewById(R.id.label_creditor);
        tvPrepayment = (TextView)v.findViewById(R.id.label_prepayment);
        tvFinance = (TextView)v.findViewById(R.id.label_finanaced_to_loan);

        liabilityTypeSpinner = (Spinner) v.findViewById(R.id.liabilityTypeList);
        // The first entry is shown greyed out and cannot be picked from the drop-down
        liabilityTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, liabilityTypeList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.parseColor("#1EB9E7"));
                }
                return mView;
            }

            // Disabling position 0 stops the user from picking "Mortgage" in the drop-down, though
            // setSelection(0) can still show it for an existing mortgage debt.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        liabilityTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        liabilityTypeSpinner.setAdapter(liabilityTypeAdapter);
        // liabilityTypeSpinnerPos is still 0 at this point; the item's real type is selected later
        // in setupGUIValues.
        liabilityTypeSpinner.setSelection(liabilityTypeSpinnerPos == -1 ? 0 : liabilityTypeSpinnerPos);

        cbPayoff = (CheckBox)v.findViewById(R.id.cb_payoff);
        cbfinanced2loan = (CheckBox)v.findViewById(R.id.cb_financed_to_loan);
        rgPaymentType = (RadioGroup)v.findViewById(R.id.rgPaymentType);

        payoffDividerLayout = (View)v.findViewById(R.id.payoff_layout_divider);
        partialPayoffDividerLayout = (View)v.findViewById(R.id.partial_payoff_layout_divider);
        financedToLoanDividerLayout = (View)v.findViewById(R.id.financed_to_loan_layout_divider);

        llBalance = (LinearLayout)v.findViewById(R.id.balance_layout);
        llRate = (LinearLayout)v.findViewById(R.id.rate_layout);
        llPaymentTypeLabel = (LinearLayout)v.findViewById(R.id.payment_type_label_layout);
        hsLoanType = (HorizontalScrollView)v.findViewById(R.id.loantype_layout);
        llPaymentLabel = (LinearLayout)v.findViewById(R.id.payment_label_layout);
        llMinPayment = (LinearLayout)v.findViewById(R.id.min_payment_layout);
        llPayoffSelect = (LinearLayout)v.findViewById(R.id.payoff_select_layout);
        llFinancedToLoan = (LinearLayout)v.findViewById(R.id.financed_to_loan_select_layout);
        llPartialPayoff = (LinearLayout)v.findViewById(R.id.partial_payoff_layout);

        btnDone = (Button)v.findViewById(R.id.btn_edit_debt_done);
        btnCancel = (Button)v.findViewById(R.id.btn_edit_debt_cancel);

    }

    private void setTitle() {
        if (positionIndex == -1) {
            tvTitle.setText("Add Debt Item");
        } else {
            tvTitle.setText("Edit Debt Item");
        }
    }

    /**
     * Locks or unlocks the fields that describe the loan itself, meaning balance, rate, type
     * spinner and payment-type radios, and restyles their labels to match. When enabled, the two
     * payment amount fields follow the current IsFixedPayment through setPaymentTypeFields; when
     * disabled, both stay locked.
     */
    private void setMortgageTypeFields(boolean enabled) {
        setEditTextEnabled(etBalance, enabled);
        setEditTextEnabled(etRate, enabled);
        if (enabled) {
            setPaymentTypeFields(item.IsFixedPayment);
        } else {
            setEditTextEnabled(etMinPayment, false);
            setEditTextEnabled(etMinPercentPayment, false);
        }

        liabilityTypeSpinner.setEnabled(enabled);
        for (int i = 0; i < rgPaymentType.getChildCount(); ++i) {
            ((RadioButton)rgPaymentType.getChildAt(i)).setEnabled(enabled);
            ((RadioButton)rgPaymentType.getChildAt(i)).setTextAppearance(getActivity(), enabled ? R.style.MCEditText : R.style.MCEditTextLight1);
        }

        tvLabelType.setTextAppearance(getActivity(), enabled ? R.style.MCEditText : R.style.MCEditTextLight1);
        tvLabelBalance.setTextAppearance(getActivity(), enabled ? R.style.MCEditText : R.style.MCEditTextLight1);
        tvLabelRate.setTextAppearance(getActivity(), enabled ? R.style.MCEditText : R.style.MCEditTextLight1);
        tvLabelPaymentType.setTextAppearance(getActivity(), enabled ? R.style.MCEditText : R.style.MCEditTextLight1);
        tvLabelMinPayment.setTextAppearance(getActivity(), enabled ? R.style.MCEditText : R.style.MCEditTextLight1);


    }

    /**
     * Enables the payment input that matches the type: 0 (Minimum) allows only the percent, 1
     * (Fixed) only the amount, and anything else both. Each is editable only for a non-mortgage
     * type outside the product page. For example, type 3 with payment type 1 enables etMinPayment
     * and locks etMinPercentPayment.
     */
    private void setPaymentTypeFields (int paymentType) {
        if (paymentType == 0) {
            setEditTextEnabled(etMinPayment, false);
            setEditTextEnabled(etMinPercentPayment, liabilityType != 0 && !bDebtDetailFromProductPage);
        } else if (paymentType == 1) {
            setEditTextEnabled(etMinPayment, liabilityType != 0 && !bDebtDetailFromProductPage);
            setEditTextEnabled(etMinPercentPayment, false);
        } else {
            setEditTextEnabled(etMinPayment, liabilityType != 0 && !bDebtDetailFromProductPage);
            setEditTextEnabled(etMinPercentPayment, liabilityType != 0 && !bDebtDetailFromProductPage);
        }
    }

    /**
     * Payoff, financed-to-loan and partial payoff rows and their dividers are shown only on the
     * product page.
     */
    private void setLoanProductEditFields() {

        llPayoffSelect.setVisibility(bDebtDetailFromProductPage ? View.VISIBLE : View.GONE);
        llFinancedToLoan.setVisibility(bDebtDetailFromProductPage ? View.VISIBLE : View.GONE);
        llPartialPayoff.setVisibility(bDebtDetailFromProductPage ? View.VISIBLE : View.GONE);
        payoffDividerLayout.setVisibility(bDebtDetailFromProductPage ? View.VISIBLE : View.GONE);
        partialPayoffDividerLayout.setVisibility(bDebtDetailFromProductPage ? View.VISIBLE : View.GONE);
        financedToLoanDividerLayout.setVisibility(bDebtDetailFromProductPage ? View.VISIBLE : View.GONE);

    }

    /**
     * Fills every view from the item. A new item gets default texts, while an existing item has
     * its values cached in the d-fields and written through percentWatcher.format.
     */
    private void setupGUIValues() {
        setTitle();

        // item is never null here because onCreateView returns early otherwise, so this branch
        // runs only when adding.
        if (item == null || positionIndex == -1) {
            // A new item defaults to Type 1, which is "Auto" in liabilityTypeList.
            item.Type = (positionIndex == -1) ? 1 : 0;
            liabilityType = item.Type;
            liabilityTypeSpinner.setSelection(liabilityType);
            etCreditor.setText(creditorStr);
            etPrepayment.setText("0");
            etBalance.setText("0");
            etRate.setText("0.0");
            etMinPayment.setText("0.0");
            etMinPercentPayment.setText("0.0");
            etPartialPayoff.setText("0");

            // Loan fields are editable for a new item only when not on a product page.
            setMortgageTypeFields((positionIndex == -1 && !bDebtDetailFromProductPage));
        } else {
            liabilityType = item.Type;
            liabilityTypeSpinner.setSelection(liabilityType);
            creditorStr = item.Creditor == null ? item.TypeName : item.Creditor;
            etCreditor.setText(creditorStr);
            dPrepayment = item.PrePayment;
            etPrepayment.setText(this.percentWatcher.format(dPrepayment));
            // The shown minimum payment comes from the matching debt in the temporary report,
            // replacing the item's own FirstPayment; if no match is found it shows 0.
            dMinPayment = item.FirstPayment;
            dMinPayment = getDebtMinPayment(item.DebtItemId);
            etMinPayment.setText(this.percentWatcher.format(dMinPayment));
            // Stored as a fraction and shown as a percent: 0.025 becomes 2.5. saveData divides by
            // 100 again.
            dMinPercentPayment = item.PaymentPercent * 100;
            etMinPercentPayment.setText(this.percentWatcher.format(dMinPercentPayment));
            dBalance = item.Balance;
            etBalance.setText(this.percentWatcher.format(dBalance));
            dRate = item.Rate * 100;
            etRate.setText(this.percentWatcher.format(dRate));
            dPartialPayoff = item.PartialPayoff;
            etPartialPayoff.setText(this.percentWatcher.format(dPartialPayoff));
            // Existing mortgages (type 0) and every item opened from a product page get read-only
            // loan fields.
            setMortgageTypeFields( liabilityType != 0 && !bDebtDetailFromProductPage);

        }

        // Payment type: 1 is Fixed, 0 is Minimum, anything else is Greater than Minimum
        if (item.IsFixedPayment == 1) {
            rgPaymentType.check(R.id.rb_fixed);
        } else if (item.IsFixedPayment == 0) {
            rgPaymentType.check(R.id.rb_minimum);
        } else {
            rgPaymentType.check(R.id.rb_greater);
        }

        // Outside the product page, the payoff and financed checkboxes are shown disabled and
        // partial payoff is hidden. This also undoes the enabling that setupListeners did through
        // setPayoffRelatedFields, which ran earlier.
        if (!bDebtDetailFromProductPage) {

            setEditTextEnabled(etCreditor, true);
            etPartialPayoff.setVisibility(View.GONE);
            cbPayoff.setEnabled(false);
            cbPayoff.setClickable(false);
            cbPayoff.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cbPayoff.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state1));

            cbfinanced2loan.setEnabled(false);
            cbfinanced2loan.setClickable(false);
            cbfinanced2loan.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cbfinanced2loan.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state1));
            setLoanProductEditFields();
        } else {
                // On the product page, creditor and partial payoff start locked;
                // setPayoffRelatedFields then re-enables partial payoff when IsPayOff is true.
                setEditTextEnabled(etPartialPayoff, false);
                setEditTextEnabled(etCreditor, false);

            tvPartialPayoff.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            tvCreditor.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cbPayoff.setChecked(item.IsPayOff);
            setPayoffRelatedFields(item.IsPayOff);
            setLoanProductEditFields();
        }

        // The creditor label uses the active style only in the same case where the loan fields are
        // editable.
        tvCreditor.setTextAppearance(getActivity(), (liabilityType != 0 && !bDebtDetailFromProductPage) ? R.style.MCEditText : R.style.MCEditTextLight1);
    }

    /**
     * Always enables the payoff checkbox and the prepayment field; the payoff state then decides
     * partial payoff and financed-to-loan.
     */
    private void setPayoffRelatedFields(boolean isPayoff) {
        cbPayoff.setEnabled(true);
        cbPayoff.setClickable(true);
        cbPayoff.setTextAppearance(getActivity(), R.style.MCEditText);
        cbPayoff.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state));

        if (isPayoff) {
            setEditTextEnabled(etPrepayment, true);
            tvPrepayment.setTextAppearance(getActivity(), R.style.MCEditText);
            setEditTextEnabled(etPartialPayoff, true);
            tvPartialPayoff.setTextAppearance(getActivity(), R.style.MCEditText);

            //finance
            cbfinanced2loan.setClickable(item.Type != 0 && bDebtDetailFromProductPage);
            cbfinanced2loan.setEnabled(item.Type != 0 && bDebtDetailFromProductPage);
            tvFinance.setTextAppearance(getActivity(), (item.Type != 0 && bDebtDetailFromProductPage) ? R.style.MCEditText : R.style.MCEditTextLight1);
            cbfinanced2loan.setTextAppearance(getActivity(), (item.Type != 0 && bDebtDetailFromProductPage) ? R.style.MCEditText : R.style.MCEditTextLight1);
            cbfinanced2loan.setBackgroundDrawable(getResources().getDrawable((item.Type != 0 && bDebtDetailFromProductPage) ? R.drawable.goals_checkbox_state : R.drawable.goals_checkbox_state1));
        } else {
            // Without payoff, partial payoff is locked and its text is reset to 0, and the
            // financed box is unchecked, which saveData then copies into IsAddToLoan.
            setEditTextEnabled(etPrepayment, true);
            tvPrepayment.setTextAppearance(getActivity(), R.style.MCEditText);
            etPartialPayoff.setVisibility(View.VISIBLE);
            setEditTextEnabled(etPartialPayoff, false);
            tvPartialPayoff.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            etPartialPayoff.setText("0");
            //finance
            cbfinanced2loan.setChecked(false);
            cbfinanced2loan.setClickable(false);
            cbfinanced2loan.setEnabled(false);
            tvFinance.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cbfinanced2loan.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cbfinanced2loan.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state1));
        }
    }

    /**
     * Each numeric field re-parses its text into its cached double whenever focus changes in
     * either direction, so the doubles hold the last value seen when a field gained or lost focus.
     */
    private void setupListeners() {
        etPrepayment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dPrepayment = Double.parseDouble(EdgeUtils.removeNonDoubles(etPrepayment.getText().toString()));
            }
        });
        etPartialPayoff.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dPartialPayoff = Double.parseDouble(EdgeUtils.removeNonDoubles(etPartialPayoff.getText().toString()));
            }
        });

        etBalance.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dBalance = Double.parseDouble(EdgeUtils.removeNonDoubles(etBalance.getText().toString()));
            }
        });
        etMinPayment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dMinPayment = Double.parseDouble(EdgeUtils.removeNonDoubles(etMinPayment.getText().toString()));
            }
        });
        etMinPercentPayment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dMinPercentPayment = Double.parseDouble(EdgeUtils.removeNonDoubles(etMinPercentPayment.getText().toString()));
            }
        });

        etRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dRate = Double.parseDouble(EdgeUtils.removeNonDoubles(etRate.getText().toString()));
                dRate = EdgeUtils.roundAvoid(dRate, 4);
            }
        });

        etCreditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                creditorStr = etCreditor.getText().toString();
            }
        });

        // Keeps liabilityType equal to the selected position. Because setupGUIValues calls
        // setSelection after this listener is set, the callback also fires for the initial value.
        liabilityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                liabilityTypeSpinnerPos = pos;
                liabilityTypeSpinner.setSelection(liabilityTypeSpinnerPos == -1 ? 0 : liabilityTypeSpinnerPos);
                liabilityType = liabilityTypeSpinnerPos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // DO Nothing
            }
        });

        // Initial states are set before the listeners are attached, so these setChecked calls do
        // not reach the listeners; setPayoffRelatedFields is called directly instead.
        cbPayoff.setChecked(item.IsPayOff);
        setPayoffRelatedFields(item.IsPayOff);
        cbPayoff.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbPayoff.setChecked(isChecked);
                setPayoffRelatedFields(isChecked);
            }
        });

        cbfinanced2loan.setChecked(item.IsAddToLoan);
        cbfinanced2loan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            cbfinanced2loan.setChecked(isChecked);
            }
        });

        // Writes IsFixedPayment to the item as soon as the choice changes, rewrites both payment
        // fields from the cached doubles, and re-applies the enabled state. The
        // rgPaymentType.check call in setupGUIValues also triggers this listener.
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_fixed:
                        item.IsFixedPayment = 1;
                        etMinPayment.setText(percentWatcher.format(dMinPayment));
                        etMinPercentPayment.setText(percentWatcher.format(dMinPercentPayment));
                        setPaymentTypeFields(item.IsFixedPayment);
                        break;
                    case R.id.rb_minimum:
                        item.IsFixedPayment = 0;
                        etMinPayment.setText(percentWatcher.format(dMinPayment));
                        etMinPercentPayment.setText(percentWatcher.format(dMinPercentPayment));
                        setPaymentTypeFields(item.IsFixedPayment);
                        break;
                    case R.id.rb_greater:
                        item.IsFixedPayment = 2;
                        etMinPayment.setText(percentWatcher.format(dMinPayment));
                        etMinPercentPayment.setText(percentWatcher.format(dMinPercentPayment));
                        setPaymentTypeFields(item.IsFixedPayment);
                        break;
                    default:
                        break;
                }
            }
        });

        // Hides the keyboard, saves with bDone set so a new item gets appended, then adds a
        // DebtDetailsFragment with the same flag. The fragment goes into product_container on a
        // product page and into testtab_container otherwise.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPrepayment.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etPartialPayoff.getWindowToken(), 0);
                bDone = true;
                setShouldSave(false);
                saveData();
                if (bDebtDetailFromProductPage) {
                    DebtDetailsFragment debtDetailsFragment;
                    debtDetailsFragment = new DebtDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DebtDEtailsFromProduct", bDebtDetailFromProductPage);
                    debtDetailsFragment.setArguments(bundle);
                    FragmentTransaction ft = editor.getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.product_container, debtDetailsFragment);
                    ft.commit();

                } else {
                    DebtDetailsFragment debtDetailsFragment;
                    debtDetailsFragment = new DebtDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DebtDEtailsFromProduct", bDebtDetailFromProductPage);
                    debtDetailsFragment.setArguments(bundle);
                    FragmentTransaction ft = editor.getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.testtab_container, debtDetailsFragment);
                    ft.commit();
                }
            }
        });

        // Leaves without calling saveData, although the payment-type listener may already have
        // changed item.IsFixedPayment.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bDone = false;
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }

        });

    }

    /**
     * Appends each existing DebtItem object itself to debtsNew, after replacing a null
     * AccountNumber with an empty string, so both vectors share the same item instances.
     */
    private void copyDebts(VectorDebtItem debtsCurr, VectorDebtItem debtsNew) {
        for (DebtItem debt : debtsCurr) {
            DebtItem debtNew = new DebtItem();
            debt.AccountNumber = debt.AccountNumber == null ? "" : debt.AccountNumber;
            debtsNew.add(debt);
        }
    }

    private void copyDebts2Products(VectorDebtItem debtsCurr) {
        // Replace the debts of every product with the given ones
        VectorLoanProduct loanProducts = analysis.loanProducts;
        if (loanProducts != null && loanProducts.size() > 0) {
            for (int i = 0; i < loanProducts.size(); ++i) {
                LoanProduct lp = loanProducts.get(i);
                // The old vector is emptied and replaced with a fresh one before the items are
                // appended.
                lp.debts.removeAllElements();
                lp.debts = null;
                lp.debts = new VectorDebtItem();
                lp.isDebts = true;
                copyDebts(debtsCurr, lp.debts);
            }
        }
    }

    /**
     * Copies rate, balance and prepayment into whichever existing loan (first, then second) has
     * this item's LoanId; if neither matches, nothing changes. Rate is already a fraction at this
     * point because saveData divided it by 100.
     */
    private void updateCurrentMtg(DebtItem item) {
        Analysis editAnalysis = editor.getAnalysis();

        Loan loanFirst = editAnalysis.clientAnalysis.existingFirst;
        Loan loanSecond = editAnalysis.clientAnalysis.existingSecond;

        if (loanFirst != null && loanFirst.loanId == item.LoanId) {
            loanFirst.interestRate = item.Rate;
            loanFirst.currentBalance = item.Balance;
            loanFirst.reductionPayment = item.PrePayment;
        } else if (loanSecond != null && loanSecond.loanId == item.LoanId) {
            loanSecond.interestRate = item.Rate;
            loanSecond.currentBalance = item.Balance;
            loanSecond.reductionPayment = item.PrePayment;
        }
    }

    /**
     * For every loan product, copies prepayment, rate and balance into the first or second
     * proposed loan whose loanId matches the item's LoanId.
     */
    private void updateProposedMtg(DebtItem item) {

        // Update the matching loan of every product
        VectorLoanProduct loanProducts = analysis.loanProducts;
        if (loanProducts != null && loanProducts.size() > 0) {
            for (int i = 0; i < loanProducts.size(); ++i) {
                LoanProduct lp = loanProducts.get(i);

                Loan firstTd = lp.firstTd;
                Loan secondTd = lp.secondTd;

                if (firstTd != null && firstTd.loanId == item.LoanId) {
                    firstTd.reductionPayment = item.PrePayment;
                    firstTd.interestRate = item.Rate;
                    firstTd.currentBalance = item.Balance;
                } else if (secondTd != null && secondTd.loanId == item.LoanId) {
                    secondTd.reductionPayment = item.PrePayment;
                    secondTd.interestRate = item.Rate;
                    secondTd.currentBalance = item.Balance;
                }
            }
        }
    }

    /**
     * Merges each field into the item. A helper result of -1 is treated as no usable value from
     * the field, and the cached double is used instead. Any result other than -1 marks the item
     * dirty, even when it equals the stored value; for example, a field yielding 500 with Balance
     * already 500 still counts as a change.
     */
    @Override
    protected void saveData() {
        // This local flag is separate from the isDirty field and starts false on every call.
        boolean isDirty = false;

        double dData = 0.0f;

        dData = EdgeUtils.setCurrencyDoubleData(etPrepayment,dPrepayment);
        // Logically the same test as for the other fields: skip only when the field yields -1 and
        // the item already equals the cached value.
        if (!(dData == -1 && item.PrePayment == dPrepayment)) {
            item.PrePayment = dData == -1 ? dPrepayment : dData;
            isDirty = true;
        }

        dData = EdgeUtils.setCurrencyDoubleData(etBalance, dBalance);
        if (dData != -1 || item.Balance != dBalance) {
            item.Balance = dData == -1 ? dBalance : dData;
            isDirty = true;
        }

        dData = EdgeUtils.setCurrencyDoubleData(etMinPayment ,dMinPayment);
        if (dData != -1 || item.Payment != dMinPayment) {
           item.Payment = dData == -1 ? dMinPayment : dData;
            isDirty = true;
        }


        dData = EdgeUtils.setCurrencyDoubleData(etMinPercentPayment ,dMinPercentPayment);
        // Percent to fraction: a field value of 2.5 is stored as 0.025.
        if (dData != -1 || item.PaymentPercent != dMinPercentPayment / 100) {
            item.PaymentPercent = (dData == -1 ? dMinPercentPayment : dData) / 100 ;
            isDirty = true;
        }

        dData = EdgeUtils.setCurrencyDoubleData(etRate, dRate);

        if (dData != -1 || item.Rate != dRate / 100) {
            // Rate is stored as a fraction: 4.5 becomes 0.045.
            item.Rate = (dData == -1 ? dRate : dData) / 100;
            isDirty = true;
        }

        dData = EdgeUtils.setCurrencyDoubleData(etPartialPayoff, dPartialPayoff);
        if (dData != -1 || item.PartialPayoff != dPartialPayoff) {
            item.PartialPayoff = (dData == -1 ? dPartialPayoff : dData);
            isDirty = true;
        }

        // Reads the field directly rather than relying on the focus listener having run.
        creditorStr = etCreditor.getText().toString();
        // An empty field never clears the creditor.
        if (creditorStr != null && creditorStr.length() > 0) {
            if (item.Creditor == null || !item.Creditor.equals(creditorStr)) {
                item.Creditor = etCreditor.getText().toString();
                isDirty = true;
            }
        }

        // Changing the type also updates TypeName from the list, so both stay consistent.
        if (liabilityType != item.Type) {
            item.Type = liabilityType;
            item.TypeName = liabilityTypeList[liabilityType];
            isDirty = true;
        }
        if (cbPayoff.isChecked() != item.IsPayOff) {
            item.IsPayOff = cbPayoff.isChecked();
            isDirty = true;
        }
        if (cbfinanced2loan.isChecked() != item.IsAddToLoan) {
            item.IsAddToLoan = cbfinanced2loan.isChecked();
            isDirty = true;
        }
        // PaymentType has 3 radio buttons: 0 is Minimum, 2 is Greater than Minimum, 1 is Fixed

        int paymentType = item.IsFixedPayment;
        // Maps the checked radio button back to the code; if nothing is checked, it falls back to
        // 0 (Minimum).
        switch (rgPaymentType.getCheckedRadioButtonId()) {
            case R.id.rb_fixed:
                item.IsFixedPayment = 1;
                break;
            case R.id.rb_minimum:
                item.IsFixedPayment = 0;
                break;
            case R.id.rb_greater:
                item.IsFixedPayment = 2;
                break;
            default:
                item.IsFixedPayment = 0;
        }
        if (paymentType != item.IsFixedPayment) {
            isDirty = true;
        }

        // A newly added item is always saved
        if (positionIndex == -1 && bDone) {
            // The new item is added only when analysis.debts exists. On a product page it also
            // goes into the current product's debts, fetching that product first when onCreateView
            // did not set currentLP, as happens for a new item.
            if (analysis.debts != null) {
                analysis.debts.add(item);
                if (bDebtDetailFromProductPage) {
                    if (currentLP == null) {
                        currentLP = analysis.loanProducts.get(editor.getCurrentProductIndex());
                    }
                    currentLP.debts.add(item);
                }
                isDirty = true;
            }
        }

        // Only dirty saves go further: outside the product page the matching existing mortgage
        // loan is updated, then the host activity, which must be a ReportEditorActivity for this
        // cast, is asked to sync.
        if (isDirty) {
            if(!bDebtDetailFromProductPage){
                updateCurrentMtg(item);
            }
            double reduce = item.PrePayment;
            Log.d("0000000000", "creditor, loanid, reduction, partialPayoff, isPayOff = " + item.Creditor + ", " + item.LoanId + ", " + reduce + ", " + item.PartialPayoff + "," + item.IsPayOff);
            ((ReportEditorActivity)getActivity()).saveClientPartnerSync();
        }
    }

    @Override
    protected boolean needsSaving() {
        boolean ret = true;

        return ret;
    }
}
