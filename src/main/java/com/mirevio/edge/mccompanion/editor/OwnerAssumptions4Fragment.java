/*
 * Shows and edits the monthly housing costs of the client's existing first loan: HOA dues, hazard
 * insurance, property tax, an other fee with its label, mortgage insurance (MI) with its cutoff,
 * the tax-deduction flags and a second-lien switch. onCreateView copies values from
 * clientAnalysis.existingFirst into the fields, attaches formatting and visibility watchers, and
 * only then sets bSetupDone. saveData later reads the fields back, writes changed values into the
 * loan and syncs through the activity when anything changed. Hazard, property tax and MI can each
 * be entered in dollars or as a percent, and a percent edit recomputes the dollar field. A report
 * load started by loadReportAdmin returns through handleReport and may overwrite the MI amount
 * with the first product named "Current".
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.util.List;

/**
 * Page of the report editor; the editor field, the two watchers and setEditTextEnabled come from
 * the base fragment.
 */
public class OwnerAssumptions4Fragment extends ReportEditorBaseFragment {
    //
    // Member Data
    //
    private static final String LOG_TAG = "OAssumptions4Fragment";

    LinearLayout ll2ndLien = null;
    LinearLayout pptyTaxDeductibleLayout = null;
    LinearLayout MITaxDeductibleLayout = null;
    LinearLayout calcMIOnBalanceLayout = null;
    /**
     * Set by the second-lien checkbox listener; saveData treats it as a change on its own and
     * clears it, so toggling the lien forces a sync even when no loan field moved.
     */
    boolean bSecondLienChanged = false;
    /**
     * Each isPercent flag picks which field of a dollar/percent pair is editable; saveData reads
     * the percent field when the flag is true and zeroes the stored percent when it is false.
     */
    boolean isPercentMortgage = false;
    boolean isPercentHazard = false;
    boolean isPercentProperty = false;
    private Button buttonPercentProperty;
    private Button buttonPercentMortgage;
    private Button buttonPercentHazard;
    private EditText textPercentProperty;
    private EditText textPercentMortgage;
    private EditText textPercentHazard;
    /**
     * Guards saveData: false until onCreateView finishes, and saveData resets it to false on every
     * run that gets past the guard, so a later saveData returns at once unless the MI on-balance
     * listener sets it again.
     */
    private boolean bSetupDone = false;
    private RadioGroup rg2nd;
    private boolean hasSecondLien;
    /**
     * Set when the MI on-balance checkbox changes; it makes saveData store the checkbox outside
     * percent mode too, and reload the report after a sync.
     */
    boolean bMICalcOnBalance = false;
    private CheckBox secondLien;
    private CheckBox pptyTaxDeductible;
    /**
     * Report parsed by the latest handleReport; loadReportAdmin clears it before each new load.
     */
    public Report tempReport = null;

    /*Owner Assumption 4 specific data*/

    private EditText hoaAmount;
    private EditText propertyTaxAmount;
    private EditText hazardAmount;
    private EditText otherFee;
    private EditText miAmount;

    private EditText miCutoffPercent;
    private EditText miCutoffMonth;
    private EditText otherLabel;
    private CheckBox cb_mi_tax_deduct;
    private CheckBox miDeductible;
    private CheckBox cb_calc_mi_on_balance;
    /**
     * The load in flight; handleReport drops results while this is null or cancelled.
     */
    private ReportLoadTask currentReportTask = null;

    public OwnerAssumptions4Fragment() {
    }

    /**
     * LifeCycle Methods.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_owner_assumptions4,
                container, false);

        init();

        Analysis analysis = editor.getAnalysis();
        // Returning here leaves bSetupDone false, so saveData never writes for this instance.
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return view;
        }
        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        // Without a client analysis no views are looked up, yet bSetupDone is still set below;
        // saveData then stops at its own clientAnalysis null check.
        if (clientAnalysis != null) {
            cb_mi_tax_deduct = (CheckBox) view.findViewById(R.id.cb_mi_tax_deduct);
            cb_calc_mi_on_balance = (CheckBox) view.findViewById(R.id.cb_calc_mi_on_balance);

            hoaAmount = (EditText) view.findViewById(R.id.et_hoa_dues);
            hazardAmount = (EditText) view.findViewById(R.id.et_hzd_insurance);
            propertyTaxAmount = (EditText) view.findViewById(R.id.et_property_tax);
            otherFee = (EditText) view.findViewById(R.id.et_other_monthly);
            miCutoffPercent = (EditText) view.findViewById(R.id.et_mi_cutoff_percent);
            miAmount = (EditText) view.findViewById(R.id.et_mi_amount);
            miCutoffMonth = (EditText) view.findViewById(R.id.et_mi_cutoff_month);
            secondLien = (CheckBox) view.findViewById(R.id.cb_second_lien);
            otherLabel = (EditText) view.findViewById(R.id.et_other);
            pptyTaxDeductible = (CheckBox) view.findViewById(R.id.cb_property_tax_deductible);
            pptyTaxDeductibleLayout = (LinearLayout) view.findViewById(R.id.cb_property_tax_deductible_layout);
            MITaxDeductibleLayout = (LinearLayout) view.findViewById(R.id.cb_mi_tax_deduct_layout);
            calcMIOnBalanceLayout = (LinearLayout) view.findViewById(R.id.cb_calc_mi_on_balance_layout);
            ll2ndLien = (LinearLayout) view.findViewById(R.id.second_lien_layout);
            buttonPercentMortgage = (Button) view.findViewById(R.id.MortgagePercentButton);
            buttonPercentHazard = (Button) view.findViewById(R.id.HazardPercentButton);
            buttonPercentProperty = (Button) view.findViewById(R.id.PropertyPercentButton);
            textPercentMortgage = (EditText) view.findViewById(R.id.MortgagePercentText);
            textPercentHazard = (EditText) view.findViewById(R.id.HazardPercentText);
            textPercentProperty = (EditText) view.findViewById(R.id.PropertyPercentText);

            // A missing first loan is filled in as a save fills it: a new loan marked deleted.
            if (clientAnalysis.existingFirst == null) {
                clientAnalysis.existingFirst = ClientUtil.createNewLoan(true);
                clientAnalysis.existingFirst.deleted = true;
            }
            if (clientAnalysis.existingFirst != null) {
                hoaAmount.setText(currencyFullWatcher.format(clientAnalysis.existingFirst.hoaAmount));
            } else {
                hoaAmount.setText("0");
            }

            // Each watcher is added after setText, so loading the stored value does not fire it.
            hoaAmount.addTextChangedListener(currencyFullWatcher);

            hazardAmount.setText(currencyFullWatcher.format(clientAnalysis.existingFirst.hazardAmount));
            hazardAmount.addTextChangedListener(currencyFullWatcher);

            propertyTaxAmount.setText(currencyFullWatcher.format(clientAnalysis.existingFirst.propertyTaxAmount));
            propertyTaxAmount.addTextChangedListener(currencyFullWatcher);
            // Shows the property-tax deduction checkbox only while the dollar amount is positive:
            // "$1,200.50" becomes 1200.50 once $, £, €, % and commas are stripped, so the row
            // shows; empty text or 0 hides it.
            propertyTaxAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (propertyTaxAmount != null && propertyTaxAmount.length() > 0) {
                        double propTaxPercent = Double.parseDouble(propertyTaxAmount.getText().toString().replaceAll("[\\$£€%,]", ""));
                        if (propTaxPercent > 0)
                            pptyTaxDeductibleLayout.setVisibility(View.VISIBLE);
                        else
                            pptyTaxDeductibleLayout.setVisibility(View.GONE);
                    } else {
                        pptyTaxDeductibleLayout.setVisibility(View.GONE);
                    }
                }
            });
            otherFee.setText(currencyFullWatcher.format(clientAnalysis.existingFirst.otherFee));
            otherFee.addTextChangedListener(currencyFullWatcher);

            // Initial MI deduction row: shown when either the dollar amount or the percent is
            // positive, since percent mode fills the dollar field from the percent.
            if (clientAnalysis.existingFirst.miAmount > 0 || clientAnalysis.existingFirst.miPercent > 0) {
                MITaxDeductibleLayout.setVisibility(View.VISIBLE);
            } else
                MITaxDeductibleLayout.setVisibility(View.GONE);

            miAmount.setText(currencyFullWatcher.format(clientAnalysis.existingFirst.miAmount));
            miAmount.addTextChangedListener(currencyFullWatcher);
            // Same rule as the property-tax watcher, applied to the MI dollar amount and the MI
            // deduction row.
            miAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (miAmount != null && miAmount.length() > 0) {
                        double miAmountPercent = Double.parseDouble(miAmount.getText().toString().replaceAll("[\\$£€%,]", ""));
                        if (miAmountPercent > 0)
                            MITaxDeductibleLayout.setVisibility(View.VISIBLE);
                        else
                            MITaxDeductibleLayout.setVisibility(View.GONE);
                    } else {
                        MITaxDeductibleLayout.setVisibility(View.GONE);
                    }
                }
            });
            // The cutoff is stored as a fraction and shown as a percent, so 0.78 is displayed from
            // 78.
            miCutoffPercent.setText(percentWatcher.format(100 * clientAnalysis.existingFirst.miCutoffPercent));
            miCutoffPercent.addTextChangedListener(percentWatcher);

            // The cutoff month is plain integer text with no formatting watcher; saveData compares
            // it as a string.
            miCutoffMonth.setText(clientAnalysis.existingFirst.miCutoffMonth + "");
            cb_mi_tax_deduct.setChecked(clientAnalysis.existingFirst.miTaxDeductable);

            // Starts the report load now; if it succeeds, handleReport rewrites miAmount, and the
            // MI watchers attached above react to that text.
            loadReportAdmin(0);

            cb_calc_mi_on_balance.setChecked(clientAnalysis.existingFirst.miCalcedOnBalance);
            // The listener is attached after setChecked, so the loaded state does not fire it.
            // Each user toggle sets bSetupDone and saves at once, even after an earlier saveData
            // has reset the guard.
            cb_calc_mi_on_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bMICalcOnBalance = true;
                    bSetupDone = true;
                    saveData();
                }
            });

            // The label is replaced only when the analysis has a non-empty one; otherwise the
            // layout's default text stays.
            if (analysis.otherMonthlyCost.length() > 0) {
                otherLabel.setText(analysis.otherMonthlyCost);
            }
            // A free-and-clear property hides the whole second-lien section.
            ll2ndLien.setVisibility(clientAnalysis.isFree ? View.GONE : View.VISIBLE);

            // Checked only for an existing, non-deleted second loan; this runs before the listener
            // is attached, so loading neither changes the tab nor sets bSecondLienChanged.
            if (!(clientAnalysis.existingSecond == null) && !clientAnalysis.existingSecond.deleted) {
                secondLien.setChecked(true);
            }

            setSecondLienCheckBoxListener(secondLien);

            // Initial property-tax deduction row: shown when either the dollar amount or the
            // percent is positive.
            if (clientAnalysis.existingFirst.propertyTaxAmount > 0 || clientAnalysis.existingFirst.propertyTaxPercent > 0) {
                pptyTaxDeductibleLayout.setVisibility(View.VISIBLE);
            } else
                pptyTaxDeductibleLayout.setVisibility(View.GONE);
            pptyTaxDeductible.setChecked(clientAnalysis.existingFirst.isPropertyTaxDeductable);
            pptyTaxDeductibleCheckBoxListener(pptyTaxDeductible);

            // Each button flips one dollar/percent pair; the flag and the enabled fields change
            // together in the toggle methods.
            buttonPercentMortgage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    togglePercentMortgage();
                }
            });


            buttonPercentHazard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    togglePercentHazard();
                }
            });

            buttonPercentProperty.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    togglePercentProperty();
                }
            });

            // percentWatcher is added before setText, so the loaded percent passes through it; the
            // recalculating watchers are added only at the end, so loading never recomputes the
            // dollar fields.
            textPercentHazard.addTextChangedListener(percentWatcher);
            // Percent mode is chosen when a stored percent is positive: a hazardPercent of 0.0035
            // is formatted from 0.35 with "%" appended.
            if (clientAnalysis.existingFirst.hazardPercent > 0.0) {
                isPercentHazard = true;
                textPercentHazard
                        .setText(percentWatcher.format(clientAnalysis.existingFirst.hazardPercent * 100) + "%");
                setEditTextEnabled(textPercentHazard, true);
                setEditTextEnabled(hazardAmount, false);
            } else {
                setEditTextEnabled(textPercentHazard, false);
                setEditTextEnabled(hazardAmount, true);
            }

            textPercentMortgage.addTextChangedListener(percentWatcher);
            if (clientAnalysis.existingFirst.miPercent > 0.0) {
                isPercentMortgage = true;
                textPercentMortgage
                        .setText(percentWatcher.format(clientAnalysis.existingFirst.miPercent * 100) + "%");
                setEditTextEnabled(textPercentMortgage, true);
                setEditTextEnabled(miAmount, false);
                // The MI on-balance option is offered only in percent mode.
                calcMIOnBalanceLayout.setVisibility(View.VISIBLE);
            } else {
                setEditTextEnabled(textPercentMortgage, false);
                setEditTextEnabled(miAmount, true);
                calcMIOnBalanceLayout.setVisibility(View.GONE);
            }

            textPercentProperty.addTextChangedListener(percentWatcher);
            if (clientAnalysis.existingFirst.propertyTaxPercent > 0.0) {
                isPercentProperty = true;
                textPercentProperty
                        .setText(percentWatcher.format(clientAnalysis.existingFirst.propertyTaxPercent * 100) + "%");
                setEditTextEnabled(textPercentProperty, true);
                setEditTextEnabled(propertyTaxAmount, false);
            } else {
                setEditTextEnabled(textPercentProperty, false);
                setEditTextEnabled(propertyTaxAmount, true);
            }

            // Re-applies button labels and enabled states from the three flags. In dollar mode it
            // also empties the percent text, which is safe here only because the recalculating
            // watchers are not attached yet.
            togglePercentUI();

            // Added last so every later percent edit, including clearing it on a switch to
            // dollars, runs the matching calculate method.
            textPercentHazard.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    calculateHazard();
                }
            });

            textPercentMortgage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    calculateMortgage();
                }
            });

            textPercentProperty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    calculateProperty();
                }
            });
        }
        bSetupDone = true;
        return view;
    }


    /**
     * The typed values are not converted on a switch; switching back to dollars clears the percent
     * text, and calculate methods skip empty text, so the last dollar amount stays.
     */
    private void togglePercentMortgage() {

        isPercentMortgage = !isPercentMortgage;

        togglePercentMtgUI();
    }

    private void togglePercentHazard() {

        isPercentHazard = !isPercentHazard;
        togglePercentHazardUI();
    }

    private void togglePercentProperty() {

        isPercentProperty = !isPercentProperty;
        togglePercentPropertyUI();
    }

    /**
     * The button text names the mode a click switches to, so percent mode shows " to $".
     */
    private void togglePercentHazardUI() {

        if (isPercentHazard) {
            buttonPercentHazard.setText(" to $");

            setEditTextEnabled(textPercentHazard, true);
            setEditTextEnabled(hazardAmount, false);

        } else {
            buttonPercentHazard.setText(" to %");

            setEditTextEnabled(textPercentHazard, false);
            setEditTextEnabled(hazardAmount, true);
            textPercentHazard.setText("");
        }
    }

    private void togglePercentPropertyUI() {
        if (isPercentProperty) {
            buttonPercentProperty.setText(" to $");

            setEditTextEnabled(textPercentProperty, true);
            setEditTextEnabled(propertyTaxAmount, false);

        } else {
            buttonPercentProperty.setText(" to %");

            setEditTextEnabled(textPercentProperty, false);
            setEditTextEnabled(propertyTaxAmount, true);
            textPercentProperty.setText("");
        }
    }

    private void togglePercentMtgUI() {
        if (isPercentMortgage) {
            buttonPercentMortgage.setText(" to $");

            setEditTextEnabled(textPercentMortgage, true);
            setEditTextEnabled(miAmount, false);

        } else {
            buttonPercentMortgage.setText(" to %");

            setEditTextEnabled(textPercentMortgage, false);
            setEditTextEnabled(miAmount, true);
            textPercentMortgage.setText("");
        }
    }

    private void togglePercentUI() {
        togglePercentPropertyUI();
        togglePercentMtgUI();
        togglePercentHazardUI();
    }


    /**
     * Monthly hazard cost = property value / 12 × percent. With a value of 300000 and "0.35%":
     * 300000 / 12 = 25000, × 0.0035 = 87.50, written to hazardAmount, whose currency watcher then
     * runs.
     */
    private void calculateHazard() {
        editor.getCurrentProductIndex();
        Analysis analysis = editor.getAnalysis();
        if (analysis == null || analysis.property == null)
            return;

        if (textPercentHazard != null) {
            if (textPercentHazard.length() > 0) {
                String st;
                try {
                    st = textPercentHazard.getText().toString();
                    if (st != null && st.length() > 0) {
                        // Symbols and commas are stripped before parsing and the result is divided
                        // by 100, so "0.35%" becomes 0.0035.
                        double percent = Double.parseDouble(st.replaceAll("[\\$£€%,]", "")) / 100;
                        double hAmount = analysis.property.propertyValue / 12;
                        hAmount *= percent;
                        hazardAmount.setText(currencyFullWatcher.format(hAmount));
                    }
                } catch (Exception e) {
                    // Any parse failure writes a formatted zero into the dollar field rather than
                    // leaving the previous amount.
                    Log.e("calculateHazard", "ParseDouble excception");
                    e.printStackTrace();

                    hazardAmount.setText(currencyFullWatcher.format(0.0));
                }
            }
        }
    }

    /**
     * Monthly MI = first loan amount / 12 × percent, then the deduction and on-balance rows follow
     * the result. With a loan of 240000 at "0.5%": 240000 / 12 = 20000, × 0.005 = 100.
     */
    private void calculateMortgage() {
        editor.getCurrentProductIndex();
        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        Loan loan = clientAnalysis.existingFirst;

        if (textPercentMortgage != null) {
            if (textPercentMortgage.length() > 0) {
                String st;
                // Shown as soon as any text exists, then narrowed to the sign of the computed
                // amount.
                MITaxDeductibleLayout.setVisibility(View.VISIBLE);
                try {
                    st = textPercentMortgage.getText().toString();
                    int visible = View.GONE;
                    if (st != null && st.length() > 0) {
                        double percent = Double.parseDouble(st.replaceAll("[\\$£€%,]", "")) / 100;
                        double mAmount = clientAnalysis.existingFirst.loanAmount / 12;
                        mAmount *= percent;
                        miAmount.setText(currencyFullWatcher.format(mAmount));
                        visible = percent > 0 ? View.VISIBLE : View.GONE;
                        if (mAmount > 0) {
                            MITaxDeductibleLayout.setVisibility(View.VISIBLE);
                        } else
                            MITaxDeductibleLayout.setVisibility(View.GONE);

                    }
                    // The on-balance row follows the sign of the percent; when shown, the checkbox
                    // gets the stored value only if upfrontPremiumType is positive, otherwise it
                    // is unchecked. A setChecked that changes the state fires its listener, which
                    // saves.
                    calcMIOnBalanceLayout.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        cb_calc_mi_on_balance.setChecked(clientAnalysis.existingFirst.upfrontPremiumType > 0 ? clientAnalysis.existingFirst.miCalcedOnBalance : false);
                    }
                } catch (Exception e) {
                    Log.e("calculateMortgage", "ParseDouble excception");
                    e.printStackTrace();
                    miAmount.setText(currencyFullWatcher.format(0.0));
                    MITaxDeductibleLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Monthly property tax = property value / 12 × percent. With 300000 at "1.2%": 300000 / 12 =
     * 25000, × 0.012 = 300.
     */
    private void calculateProperty() {
        editor.getCurrentProductIndex();
        Analysis analysis = editor.getAnalysis();
        if (analysis == null || analysis.property == null)
            return;

        if (textPercentProperty != null) {
            if (textPercentProperty.length() > 0) {
                String st;
                // Shown whenever the percent text is non-empty; the dollar-field watcher then
                // re-decides from the written amount.
                pptyTaxDeductibleLayout.setVisibility(View.VISIBLE);
                try {
                    st = textPercentProperty.getText().toString();
                    if (st != null && st.length() > 0) {
                        double percent = Double.parseDouble(st.replaceAll("[\\$£€%,]", "")) / 100;
                        double pAmount = analysis.property.propertyValue / 12;
                        pAmount *= percent;
                        propertyTaxAmount.setText(currencyFullWatcher.format(pAmount));
                    }
                } catch (Exception e) {
                    Log.e("calculateProperty", "ParseDouble excception");
                    e.printStackTrace();

                    propertyTaxAmount.setText(currencyFullWatcher.format(0.0));
                }
            }
        }
    }

    /**
     * Checking creates a second loan if none exists and shows the activity's second-mortgage tab;
     * unchecking only hides the tab, and saveData marks the loan deleted. The setChecked calls
     * inside repeat the current state, so they do not fire the listener again.
     */
    private void setSecondLienCheckBoxListener(CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(LOG_TAG, "Second Lien is checked: " + isChecked);

                int visibility = View.GONE;
                if (isChecked) {
                    visibility = View.VISIBLE;
                    secondLien.setChecked(true);

                    ClientAnalysis clientAnalysis = editor.getClientAnalysis();
                    if (clientAnalysis.existingSecond == null) {
                        clientAnalysis.existingSecond = ClientUtil.createNewLoan(true);
                        clientAnalysis.existingSecond.deleted = false;
                    }
                } else {
                    secondLien.setChecked(false);
                }

                updateSecondLienTabs(visibility);

                bSecondLienChanged = true;

            }
        });
    }

    /**
     * Looks the tab up in the hosting activity, so this needs the fragment to be attached.
     */
    private void updateSecondLienTabs(int visibility) {
        final Activity parentActivity = getActivity();
        final View tabView = parentActivity.findViewById(R.id.rb_2nd_mortgage);
        tabView.setVisibility(visibility);
    }

    /**
     * Only mirrors the checkbox state; saveData compares it with the loan to decide whether it
     * changed.
     */
    private void pptyTaxDeductibleCheckBoxListener(CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pptyTaxDeductible.setChecked(isChecked);
            }
        });

    }

    /**
     * Copies each field into the first loan only when its text differs from the stored value as it
     * would be formatted, collecting valueChanged so the sync runs only after a real edit.
     */
    @Override
    protected void saveData() {
        Analysis analysis = editor.getAnalysis();
        // Ignores saves before setup and turns itself off after each pass; see bSetupDone.
        if (!bSetupDone)
            return;
        bSetupDone = false;
        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        if (clientAnalysis == null)
            return;

        String st;
        double percent = 0.0;
        boolean valueChanged = false;
        Loan loan = clientAnalysis.existingFirst;
        // Dollar mode clears the percent, though that alone does not count as a change. The amount
        // is replaced only when the text differs from the formatted stored amount: a stored 87.5
        // still shown as its formatted text is left alone.
        if (!isPercentHazard) {
            st = hazardAmount.getText().toString();

            loan.hazardPercent = 0.0;
            if (st != null && st.length() > 0) {
                if (!st.equals(currencyFullWatcher.format(loan.hazardAmount))) {
                    loan.hazardAmount = Double.parseDouble(EdgeUtils
                            .removeNonDoubles(st));
                    valueChanged = true;
                }
            }
        } else { // hazard percent

            // Percent mode stores both the fraction from the percent field ("0.35" becomes 0.0035)
            // and the dollar amount that calculateHazard already wrote.
            st = textPercentHazard.getText().toString();
            if (st != null && st.length() > 0) {
                percent = Double.parseDouble(EdgeUtils
                        .removeNonDoubles(st));
                percent /= 100;
            }

            if (percent != loan.hazardPercent) {
                loan.hazardPercent = percent;
                loan.hazardAmount = Double.parseDouble(EdgeUtils
                        .removeNonDoubles(hazardAmount.getText().toString()));
                valueChanged = true;
            }
        }
        if (!isPercentProperty) {
            st = propertyTaxAmount.getText().toString();

            loan.propertyTaxPercent = 0.0;
            if (st != null && st.length() > 0) {
                if (!st.equals(currencyFullWatcher.format(loan.propertyTaxAmount))) {
                    loan.propertyTaxAmount = Double
                            .parseDouble(EdgeUtils.removeNonDoubles(st));
                    valueChanged = true;
                }
            }

        } else { // property tax percent
            // Reset because percent still holds the hazard result from the block above.
            percent = 0.0;

            st = textPercentProperty.getText().toString();
            if (st != null && st.length() > 0) {
                percent = Double.parseDouble(EdgeUtils.removeNonDoubles(st));
                percent /= 100;
            }

            if (percent != loan.propertyTaxPercent) {
                loan.propertyTaxPercent = percent;
                loan.propertyTaxAmount = Double.parseDouble(EdgeUtils
                        .removeNonDoubles(propertyTaxAmount.getText().toString()));
                valueChanged = true;
            }

        }
        if (!isPercentMortgage) {
            st = miAmount.getText().toString();

            loan.miPercent = 0.0;
            if (st != null && st.length() > 0) {


                if (!st.equals(currencyFullWatcher.format(loan.miAmount))) {
                    loan.miAmount = Double.parseDouble(EdgeUtils
                            .removeNonDoubles(st));
                    valueChanged = true;
                }
            }

        } else { // mortgage percent

            // MI percent is compared as text against the formatted stored percent, unlike hazard
            // and property tax, which compare parsed numbers.
            st = textPercentMortgage.getText().toString();
            if (st != null && st.length() > 0) {
                if (!st.equals(percentWatcher.format(loan.miPercent * 100))) {
                    loan.miPercent = Double.parseDouble(EdgeUtils
                            .removeNonDoubles(st));
                    loan.miPercent *= .01;
                    loan.miAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(miAmount.getText().toString()));
                    valueChanged = true;
                }
            }


        }
        // Empty text keeps the stored HOA amount; the same applies to the other fee below.
        st = hoaAmount.getText().toString();
        if (st != null && st.length() > 0) {
            if (!st.equals(currencyFullWatcher.format(loan.hoaAmount))) {
                loan.hoaAmount = Double.parseDouble(EdgeUtils
                        .removeNonDoubles(hoaAmount.getText().toString()));
                valueChanged = true;
            }

        }

        st = otherFee.getText().toString();
        if (st != null && st.length() > 0) {
            if (!st.equals(currencyFullWatcher.format(loan.otherFee))) {
                loan.otherFee = Double
                        .parseDouble(EdgeUtils.removeNonDoubles(st));
                valueChanged = true;
            }
        }


        // Stored as a fraction: "78" becomes 0.78.
        st = miCutoffPercent.getText().toString();
        if (st != null && st.length() > 0) {
            if (!st.equals(percentWatcher.format(loan.miCutoffPercent * 100))) {
                loan.miCutoffPercent = Double
                        .parseDouble(EdgeUtils.removeNonDoubles(st));
                loan.miCutoffPercent *= .01;
                valueChanged = true;
            }
        }


        st = miCutoffMonth.getText().toString();
        if (st != null && st.length() > 0) {
            if (!st.equals(loan.miCutoffMonth + "")) {
                loan.miCutoffMonth = Integer.parseInt(st);
                valueChanged = true;
            }
        }

        // The label is saved only when it is non-empty, not "Other" and different from the
        // analysis's current label.
        st = otherLabel.getText().toString();
        if (st != null && st.length() > 0) {
            if (!st.equals("Other") && !st.equals(analysis.otherMonthlyCost)) {
                analysis.otherMonthlyCost = st;
                valueChanged = true;
            }
        }


        if (cb_mi_tax_deduct.isChecked() != loan.miTaxDeductable) {
            loan.miTaxDeductable = cb_mi_tax_deduct.isChecked();
            valueChanged = true;
        }
        // Stores the on-balance choice when percent mode differs from the loan, or when the
        // checkbox was just toggled, but only if the MI percent text is positive; a toggle in
        // dollar mode with empty percent text leaves the loan unchanged.
        if ((isPercentMortgage && (cb_calc_mi_on_balance.isChecked() != loan.miCalcedOnBalance)) || bMICalcOnBalance) {
            st = textPercentMortgage.getText().toString();
            double d = 0;
            if (st != null && st.length() > 0) {
                d = Double.parseDouble(st.replaceAll("[\\$£€%,]", ""));
            }
            if (d > 0) {
                loan.miCalcedOnBalance = cb_calc_mi_on_balance.isChecked();
                valueChanged = true;
            }
        }

        // A checked lien creates or reactivates the second loan; an unchecked one is marked
        // deleted rather than removed, so its values survive a later re-check.
        if (secondLien.isChecked()) {
            if (clientAnalysis.existingSecond == null) {
                clientAnalysis.existingSecond = ClientUtil.createNewLoan(false);
            } else if (clientAnalysis.existingSecond.deleted) {
                clientAnalysis.existingSecond.deleted = false; // reactivate
            }
        } else {
            if (clientAnalysis.existingSecond != null) {
                clientAnalysis.existingSecond.deleted = true;
            }
        }


        if (bSecondLienChanged) {
            valueChanged = true;
            bSecondLienChanged = false;
        }

        if (pptyTaxDeductible.isChecked() != loan.isPropertyTaxDeductable) {
            loan.isPropertyTaxDeductable = pptyTaxDeductible.isChecked();
            valueChanged = true;
        }

        // After a sync caused by the on-balance toggle, the report is reloaded so the MI amount
        // can be refreshed from the new "Current" product. bMICalcOnBalance stays set when nothing
        // changed.
        if (valueChanged) {
            ((ReportEditorActivity) getActivity()).saveClientPartnerSync();
            if (bMICalcOnBalance) {
                bMICalcOnBalance = false;
                loadReportAdmin(0);
            }
        }

    }

    /**
     * Always true; whether anything is written is decided by saveData's comparisons.
     */
    @Override
    protected boolean needsSaving() {
        return true;
    }
    /**
     * Clears the cached report and DataUtils.mLastUpdateDate, then starts a load of report 0 for
     * this analysis with this fragment as the callback. A new task replaces the previous reference
     * without cancelling it, so only the latest task's result passes handleReport's check.
     */
    private void loadReportAdmin(int pos) {


        tempReport = null;

        Contact contact = editor.getContact();

        int reportNumber = 0;
        boolean client = editor.isClient();
        boolean hasSettings = true;

        DataUtils.mLastUpdateDate = null;

        currentReportTask = new ReportLoadTask(contact.analysis.analysisId, reportNumber, false, pos, client, this, hasSettings);
        currentReportTask.start();
    }
    /**
     * Runs on the UI thread. It parses the JSON, using the V2 format only when not in production,
     * and publishes the report through DataUtils. It then copies MiAmount from the first product
     * when that product is named "Current" (case-insensitive).
     */
    @Override
    public void handleReport(final String reportJson) {
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!(currentReportTask == null || currentReportTask.isCancelled())) {
                    // A null JSON, a parse error (swallowed) or a missing edgeReport returns
                    // early, which also leaves currentReportTask set.
                    if (reportJson == null)
                        return;

                    try {
                        boolean useAnalysisV2 = CompanionUtils.USE_PROD ? false : true;
                        tempReport = new Report(reportJson, null, "", useAnalysisV2);
                    } catch (Exception e) {

                    }
                    if (tempReport == null || tempReport.edgeReport == null)
                        return;
                    DataUtils.tempReport = tempReport;
                    DataUtils.tempReport.edgeReport = tempReport.edgeReport;
                    List<LoanProduct> products = tempReport.edgeReport.LoanProducts;
                    boolean hasCurrent = false;
                    int count = products.size();
                    // Only the first product is checked for the "Current" name; a "Current"
                    // product placed later is ignored.
                    if (count > 0 && (products.get(0).Name.equalsIgnoreCase("Current"))) {
                        hasCurrent = true;
                    }
                    if (products != null && count > 0 && hasCurrent) {
                        LoanProduct currentProduct = products.get(0);
                        if (currentProduct != null) {
                            if (!currentProduct.MiAmount.isEmpty()) {
                                // An empty MiAmount keeps the field's current text; new text fires
                                // the MI watchers and so updates the deduction row.
                                miAmount.setText(currentProduct.MiAmount);
                            }
                        } else {
                            miAmount.setText("0");
                        }

                    }


                }
                // Cleared after a handled or ignored result, so a late duplicate callback is
                // dropped.
                currentReportTask = null;

            }
        });
    }
}
