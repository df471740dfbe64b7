/*
 * Shows a client's renter assumptions (current rent, yearly rent increase, rent insurance and
 * other monthly rent expense) as formatted text and writes edited values back to the editor's
 * client. onCreateView calls the inherited init() to get the editor and the formatters, fills each
 * field from the client and attaches the matching watcher. On pause the base class calls saveData,
 * which copies back only the fields whose text differs from the formatted stored value and
 * persists only if one did.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;

public class RenterAssumptionsFragment extends ReportEditorBaseFragment {

    /**
     * These are bound only when the editor has a client; saveData reads them under the same null
     * check, so they are never touched otherwise.
     */
    private EditText etCurrentRent;
    private EditText etAnnualIncrease;
    private EditText etRentInsurance;
    private EditText etMonthlyExpense;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renter_assumptions, container, false);
        init();

        Client client = editor.getClient();
        if (client != null) {
            etCurrentRent = (EditText) view.findViewById(R.id.current_rent);
            etCurrentRent.setText(currencyWatcher.format(client.rentAmount));
            etCurrentRent.addTextChangedListener(currencyWatcher);

            etAnnualIncrease = (EditText) view.findViewById(R.id.annual_increase);
            // The client keeps the increase as a fraction and the field shows it as a percent, so
            // 0.03 is formatted from 3.
            etAnnualIncrease.setText(percentWatcher.format(client.annualRentIncrease * 100));
            etAnnualIncrease.addTextChangedListener(percentWatcher);

            etRentInsurance = (EditText) view.findViewById(R.id.rent_insurance);
            etRentInsurance.setText(currencyWatcher.format(client.rentInsurance));
            etRentInsurance.addTextChangedListener(currencyWatcher);

            etMonthlyExpense = (EditText) view.findViewById(R.id.monthly_expense);
            etMonthlyExpense.setText(currencyWatcher.format(client.otherRentExpense));
            etMonthlyExpense.addTextChangedListener(currencyWatcher);
        }

        return view;
    }

    @Override
    protected boolean needsSaving() {
        // This always returns true, so the base class's onPause runs saveData unless saving was
        // switched off.
        return true;
    }

    @Override
    protected void saveData() {
        boolean needToSave = false;

        Client client = editor.getClient();
        if (client != null) {
            // Comparing against the formatted stored value means an untouched field is neither
            // reparsed nor written.
            if (!etCurrentRent.getText().toString().equals(currencyWatcher.format(client.rentAmount))) {
                client.rentAmount = parseAmount(etCurrentRent.getText().toString(), client.rentAmount);
                needToSave = true;
            }

            if (!etAnnualIncrease.getText().toString().equals(percentWatcher.format(client.annualRentIncrease * 100))) {
                // NaN marks "no number", so an empty field leaves the stored fraction alone;
                // typing 3.5 stores 0.035. The flag is still set in that case.
                double increase = parseAmount(etAnnualIncrease.getText().toString(), Double.NaN);
                if (!Double.isNaN(increase))
                    client.annualRentIncrease = increase * 0.01;
                needToSave = true;
            }

            if (!etRentInsurance.getText().toString().equals(currencyWatcher.format(client.rentInsurance))) {
                client.rentInsurance = parseAmount(etRentInsurance.getText().toString(), client.rentInsurance);
                needToSave = true;
            }

            if (!etMonthlyExpense.getText().toString().equals(currencyWatcher.format(client.otherRentExpense))) {
                client.otherRentExpense = parseAmount(etMonthlyExpense.getText().toString(), client.otherRentExpense);
                needToSave = true;
            }
        }
        // super.saveData runs only when at least one field changed, and for this editor it calls
        // the activity's saveClientPartner.
        if (needToSave) {
            super.saveData();
        }
    }

    // Keeps the stored value when the field holds no number.
    private static double parseAmount(String text, double current) {
        String digits = EdgeUtils.removeNonDoubles(text);
        return digits.isEmpty() ? current : Double.parseDouble(digits);
    }
}
