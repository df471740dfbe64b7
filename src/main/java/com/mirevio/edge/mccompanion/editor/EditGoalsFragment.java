/*
 * Shows a checklist of client goals with amount fields for some of them, and writes changes back
 * to the editor's ClientAnalysis. onCreateView inflates and calls init, then stops early if the
 * editor has no analysis. Otherwise setupData binds the widgets, attaches listeners, loads the
 * stored values and hides the rows that do not apply to a renter or an owner. saveData compares
 * each widget with its stored field, copies only the differences, and calls the base save only if
 * something changed. The payoff-debt goal is also mirrored into the static
 * DataUtils.payoffDebtGoal, both on load and on a changed save.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditGoalsFragment extends ReportEditorBaseFragment {
    /**
     * Layout rows and separators hidden by showRenter when the client is a renter.
     */
    private static final Integer[] renterIds = {
            R.id.layout_tap_into_equity,
            R.id.separator_tap_into_equity,
            R.id.layout_lower_interest,
            R.id.separator_lower_interest,
            R.id.layout_new_home,
            R.id.separator_new_home,
            R.id.layout_reduce_payment,
            R.id.separator_reduce_payment,
    };
    /**
     * Layout rows and separators hidden by showOwner when the client is not a renter.
     */
    private static final Integer[] ownerIds = {
            R.id.layout_first_home,
            R.id.separator_first_home,
            R.id.layout_invest_property,
            R.id.separator_invest_property,
            R.id.layout_improve_tax,
            R.id.separator_improve_tax,
    };
    private static String LOG_TAG = "EditGoalsFragment";
    /**
     * Each checkbox mirrors one boolean goal field of ClientAnalysis, matched pair by pair in
     * setupData and saveData.
     */
    private CheckBox cbFirstHome, cbInvestProperty, cbImproveTax, cbLowerInterest, cbLargerHome, cbReducePayment, cbSupportRetirement, cbPayoffDebt, cbOther;
    private CheckBox cbTapIntoEquity;
    /**
     * Amount fields for reduce payment, tap into equity and other; each is shown only while its
     * checkbox is checked.
     */
    private EditText etReducePayment, etTapIntoEquity, etOther;
    private TextView titleLabel;
    LinearLayout llpayoffDebt = null;
    ClientAnalysis clientAnalysis = null;
    private Button buttonDebts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreateView()");

        View rootView = inflater.inflate(R.layout.fragment_edit_goals, container, false);
        init();

        // Without an analysis the view is returned unbound, so the widget fields stay null.
        if (editor.getAnalysis() == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        setupData(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        Log.i(LOG_TAG, "onPause()");

        super.onPause();
    }

    private void setupData(View rootView) {
        clientAnalysis = editor.getClientAnalysis();

        titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
        // The personalised title is set only for a non-empty first name; otherwise the layout's
        // own title text stays.
        if (editor.getContact().firstName != null && editor.getContact().firstName.length() > 0)
            titleLabel.setText("What are " + editor.getContact().firstName + "'s goals?");

        cbFirstHome = (CheckBox) rootView.findViewById(R.id.cb_first_home);
        cbInvestProperty = (CheckBox) rootView.findViewById(R.id.cb_invest_property);
        cbImproveTax = (CheckBox) rootView.findViewById(R.id.cb_improve_tax);
        cbTapIntoEquity = (CheckBox) rootView.findViewById(R.id.cb_tap_into_equity);
        cbLowerInterest = (CheckBox) rootView.findViewById(R.id.cb_lower_interest);
        cbLargerHome = (CheckBox) rootView.findViewById(R.id.cb_new_home);
        cbReducePayment = (CheckBox) rootView.findViewById(R.id.cb_reduce_payment);
        cbSupportRetirement = (CheckBox) rootView.findViewById(R.id.cb_support_retirement);
        cbPayoffDebt = (CheckBox) rootView.findViewById(R.id.cb_payoff_debt);
        cbOther = (CheckBox) rootView.findViewById(R.id.cb_other);
        llpayoffDebt = (LinearLayout) rootView.findViewById(R.id.layout_payoff_dept);

        buttonDebts = (Button) rootView.findViewById(R.id.debtsButton);

        etReducePayment = (EditText) rootView.findViewById(R.id.et_reduce_payment);
        // Reduce payment uses currencyFullWatcher while the other two fields use currencyWatcher.
        // saveData compares each field against the same watcher's format, so both sides must keep
        // using matching watchers.
        etReducePayment.addTextChangedListener(currencyFullWatcher);
        etTapIntoEquity = (EditText) rootView.findViewById(R.id.et_tap_into_equity);
        etTapIntoEquity.addTextChangedListener(currencyWatcher);
        etOther = (EditText) rootView.findViewById(R.id.et_other);
        etOther.addTextChangedListener(currencyWatcher);

        // The payoff-debt row is shown only to owners.
        llpayoffDebt.setVisibility(editor.isRenter() ? View.GONE : View.VISIBLE);
        // This reads this client's stored value, as DataUtils.payoffDebtGoal may still hold the
        // previous client's until the next line replaces it.
        enableDebtsButton(clientAnalysis.payoffDebtGoal);

        DataUtils.payoffDebtGoal = clientAnalysis.payoffDebtGoal;

        buttonDebts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDebts();
            }
        });

        // The listeners are attached before the setChecked calls below, so loading a value that
        // differs from the layout's initial state fires them; for example, a stored payoff goal
        // re-runs enableDebtsButton.
        cbPayoffDebt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                enableDebtsButton(b);
            }
        });

        cbReducePayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setViewVisibility(etReducePayment, b);
            }
        });

        cbTapIntoEquity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setViewVisibility(etTapIntoEquity, b);
            }
        });

        cbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setViewVisibility(etOther, b);
            }
        });

        cbFirstHome.setChecked(clientAnalysis.firstHomeGoal);
        cbSupportRetirement.setChecked(clientAnalysis.supportRetirementGoal);
        cbPayoffDebt.setChecked(clientAnalysis.payoffDebtGoal);
        cbInvestProperty.setChecked(clientAnalysis.purchaseInvestmentProperty);
        cbImproveTax.setChecked(clientAnalysis.improveTaxSituation);
        cbOther.setChecked(clientAnalysis.otherGoal);
        cbLowerInterest.setChecked(clientAnalysis.lowerInterestGoal);
        cbLargerHome.setChecked(clientAnalysis.buyLargerHomeGoal);
        cbReducePayment.setChecked(clientAnalysis.reducePaymentGoal);
        cbTapIntoEquity.setChecked(clientAnalysis.tapIntoEquityGoal);
        // The stored amounts are written through the watchers' format so that saveData's text
        // comparison finds no change until the user edits a field.
        etReducePayment.setText(currencyFullWatcher.format(clientAnalysis.reducePaymentAmount));
        etTapIntoEquity.setText(currencyWatcher.format(clientAnalysis.equityAmount));
        etOther.setText(currencyWatcher.format(clientAnalysis.otherAmount));

        // These two visibilities are set directly because setChecked fires a listener only when
        // the state actually changes.
        setViewVisibility(etTapIntoEquity, cbTapIntoEquity.isChecked());
        setViewVisibility(etOther, cbOther.isChecked());

        Log.i(LOG_TAG, "renter: " + editor.isRenter());
        if (editor.isRenter()) {
            showRenter(rootView);
        } else {
            showOwner(rootView);
        }
    }

    /**
     * The Debts button is visible only when the flag is true, the client is not a renter,
     * DataUtils allows the payoff goal and the user setting has not disabled debt consolidation;
     * in every other case it is hidden.
     */
    private void enableDebtsButton(boolean bFlag) {
        if (bFlag) {
            if (editor.isRenter() || !DataUtils.bAllowPayoffDebtGoal() || DataUtils.mUserInfo.userSetting.disableDebtConsolidation)
                buttonDebts.setVisibility(View.GONE);
            else
                buttonDebts.setVisibility(View.VISIBLE);
        } else
            buttonDebts.setVisibility(View.GONE);
    }

    private void showRenter(View rootView) {
        // Each id is looked up in rootView and hidden, so the renter view loses the owner-only
        // goal rows.
        List<Integer> tempList = new ArrayList<Integer>(Arrays.asList(renterIds));
        for (int id : tempList) {
            rootView.findViewById(id).setVisibility(View.GONE);
        }
    }

    private void showOwner(View rootView) {
        // Same as showRenter but for the ownerIds rows, used when the client is not a renter.
        List<Integer> tempList = new ArrayList<Integer>(Arrays.asList(ownerIds));
        for (int id : tempList) {
            rootView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the debt details screen with the from-product flag set to false. The fragment is added
     * rather than replaced into the test tab container, so this view stays beneath it and Back
     * returns to it.
     */
    private void toDebts() {
        DebtDetailsFragment debtFragment = new DebtDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("DebtDEtailsFromProduct", false);
        debtFragment.setArguments(args);
        editor.getSupportFragmentManager().beginTransaction().add(R.id.testtab_container, debtFragment).addToBackStack(null).commit();
    }

    @Override
    protected void saveData() {
        // Stops without saving when the editor has no analysis.
        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        if (clientAnalysis == null) {
            return;
        }

        // Set by any changed field below and gates the single base save at the end.
        boolean needUpdate = false;

        if (cbFirstHome.isChecked() != clientAnalysis.firstHomeGoal) {
            clientAnalysis.firstHomeGoal = cbFirstHome.isChecked();
            needUpdate = true;
        }

        if (cbSupportRetirement.isChecked() != clientAnalysis.supportRetirementGoal) {
            clientAnalysis.supportRetirementGoal = cbSupportRetirement.isChecked();
            needUpdate = true;
        }

        if (cbInvestProperty.isChecked() != clientAnalysis.purchaseInvestmentProperty) {
            clientAnalysis.purchaseInvestmentProperty = cbInvestProperty.isChecked();
            needUpdate = true;
        }

        if (cbPayoffDebt.isChecked() != clientAnalysis.payoffDebtGoal) {
            clientAnalysis.payoffDebtGoal = cbPayoffDebt.isChecked();
            // Keeps the static mirror in step with the analysis when the payoff goal changes.
            DataUtils.payoffDebtGoal = clientAnalysis.payoffDebtGoal;
            needUpdate = true;
        }

        if (cbOther.isChecked() != clientAnalysis.otherGoal) {
            clientAnalysis.otherGoal = cbOther.isChecked();
            needUpdate = true;
        }

        if (cbImproveTax.isChecked() != clientAnalysis.improveTaxSituation) {
            clientAnalysis.improveTaxSituation = cbImproveTax.isChecked();
            needUpdate = true;
        }

        if (cbLargerHome.isChecked() != clientAnalysis.buyLargerHomeGoal) {
            clientAnalysis.buyLargerHomeGoal = cbLargerHome.isChecked();
            needUpdate = true;

            // Turning on the larger-home goal marks both existing loans deleted. Turning it off
            // creates an existing first loan only when none exists, and clears its deleted flag.
            if (clientAnalysis.buyLargerHomeGoal) {
                if (clientAnalysis.existingFirst != null) {
                    clientAnalysis.existingFirst.deleted = true;
                }

                if (clientAnalysis.existingSecond != null) {
                    clientAnalysis.existingSecond.deleted = true;
                }
            } else {
                if (clientAnalysis.existingFirst == null) {
                    clientAnalysis.existingFirst = ClientUtil.createNewLoan(true);
                    clientAnalysis.existingFirst.deleted = false;
                }
            }

        }

        if (cbLowerInterest.isChecked() != clientAnalysis.lowerInterestGoal) {
            clientAnalysis.lowerInterestGoal = cbLowerInterest.isChecked();
            needUpdate = true;
        }

        if (cbReducePayment.isChecked() != clientAnalysis.reducePaymentGoal) {
            clientAnalysis.reducePaymentGoal = cbReducePayment.isChecked();
            needUpdate = true;
        }

        if (cbTapIntoEquity.isChecked() != clientAnalysis.tapIntoEquityGoal) {
            clientAnalysis.tapIntoEquityGoal = cbTapIntoEquity.isChecked();
            needUpdate = true;
        }

        // An amount is copied only while its goal is checked and its text differs from the stored
        // value's formatted text; unchecked goals keep their old amounts.
        if (cbOther.isChecked() && !etOther.getText().toString().equals(currencyWatcher.format(clientAnalysis.otherAmount))) {
            clientAnalysis.otherAmount = parseAmount(etOther.getText().toString(), clientAnalysis.otherAmount);
            needUpdate = true;
        }

        if (cbReducePayment.isChecked() && !etReducePayment.getText().toString().equals(currencyFullWatcher.format(clientAnalysis.reducePaymentAmount))) {
            clientAnalysis.reducePaymentAmount = parseAmount(etReducePayment.getText().toString(), clientAnalysis.reducePaymentAmount);
            needUpdate = true;
        }

        if (cbTapIntoEquity.isChecked() && !etTapIntoEquity.getText().toString().equals(currencyWatcher.format(clientAnalysis.equityAmount))) {
            clientAnalysis.equityAmount = parseAmount(etTapIntoEquity.getText().toString(), clientAnalysis.equityAmount);
            needUpdate = true;
        }

        if (needUpdate) {
            super.saveData();
        }
    }

    /**
     * Strips the text with EdgeUtils.removeNonDoubles and parses the remainder. If that is not a
     * number, the current stored amount is returned, so bad input leaves the value unchanged but
     * still counts as an update.
     */
    private static double parseAmount(String text, double current) {
        try {
            return Double.parseDouble(EdgeUtils.removeNonDoubles(text));
        } catch (NumberFormatException e) {
            return current;
        }
    }

    @Override
    protected boolean needsSaving() {
        // Always reports unsaved changes; saveData itself decides whether the base save runs.
        return true;
    }
}
