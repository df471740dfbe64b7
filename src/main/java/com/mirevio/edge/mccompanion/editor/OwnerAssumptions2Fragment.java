/*
 * Edits the existing first or second-lien mortgage of a client analysis and keeps a
 * server-computed report in step with it. onCreateView reads the lien choice from saved state or
 * arguments, gets the loan through getLoan, fills the fields and attaches listeners that call
 * saveData2 whenever a field's text no longer matches the model. saveData copies each changed
 * field into the loan, and if anything changed it runs the activity's sync save and starts a new
 * report load. handleReport runs on the UI thread, parses the result and fills P&I, and fills the
 * balance only while bCalcBalance is set. The shared state is is2nd, bCalcBalance,
 * isMinPercentDown and currentReportTask.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.DatePickerDialog;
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

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the date-set listener so the picker opened here reports back to onDateSet, and
 * ReportReceiver so the ReportLoadTask built in loadReportAdmin delivers its JSON to handleReport.
 */
public class OwnerAssumptions2Fragment extends ReportEditorBaseFragment implements DatePickerDialog.OnDateSetListener, ReportLoadTask.ReportReceiver {
    private final static String LOG_TAG = "OAssumptions2Fragment";

    /**
     * Rows hidden by showSecondLiend when a second lien is edited; each id must exist in the
     * inflated layout because the found view is used without a null check.
     */
    private static final Integer[] secondLienIds = {
            R.id.layout_auto_update, R.id.separator_auto_update, R.id.layout_mcc_credit, R.id.premium_layout,
            R.id.layout_mcc_credit2
    };

    private TextView titleLabel;
    private EditText loanAmount;
    private EditText interestRate;
    private EditText termMonths;
    private EditText balance;
    private EditText interestOnly;
    private EditText monthsBalloon;
    private EditText firstPayment;
    private EditText pi;
    private EditText minPayment;
    private EditText textMinPercentDown;
    private RadioGroup rg;
    private RadioGroup rgPremium;
    private Button buttonTax;
    private CheckBox autoUpdate;
    private CheckBox mccCredit;
    private CheckBox cbTaxBenefit;
    private TextView txtIntOnlyMonths;
    private Button buttonMinPercentDown;
    
    /**
     * Set by loadReportAdmin and cleared by handleReport after a result is applied or when the
     * task is found cancelled; a new load simply replaces the reference.
     */
    private ReportLoadTask currentReportTask = null;
    /**
     * Reset to null at the start of every load, so after a failed parse it stays null and
     * handleReport stops early.
     */
    public Report tempReport = null;

    /**
     * Set by saveData whenever a field differs from the loan; cleared at the start of saveData and
     * again after the sync save.
     */
    private boolean isDirty = false;
    /**
     * Start date of the picker: the current time at first, then the last picked date; it is never
     * read from loan.firstPaymentDate.
     */
    private Calendar mDate = Calendar.getInstance();
    EditText quoteDate = null;
    LinearLayout taxBenefitLayout = null;
    /**
     * While true, handleReport overwrites the balance field with the server's ExistingBalance
     * value. saveData sets it for date, amount, rate, interest-only and balloon changes and
     * whenever anything was saved; only the balance focus listener clears it.
     */
    boolean bCalcBalance = false;
    /**
     * True means the percent field is editable and the dollar field disabled, and saveData reads
     * the percent; false means the reverse.
     */
    boolean isMinPercentDown = false;
    /**
     * Selects analysis.existingSecond over existingFirst everywhere, and is kept across recreation
     * under "LoanIs2ndId".
     */
    private boolean is2nd = false;

    /**
     * Kept so displayHELOCFields can find views after onCreateView has returned.
     */
    View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_owner_assumptions2, container, false);
        this.init();

        editor.setProductIndex(-10);

        if (editor.getAnalysis() == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        ClientAnalysis analysis = editor.getClientAnalysis();

        this.titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
        pi = (EditText) rootView.findViewById(R.id.pi);
        rgPremium = (RadioGroup) rootView.findViewById(R.id.rg_premium);

        this.buttonTax = (Button) rootView.findViewById(R.id.taxButton);
        buttonTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTax();
            }
        });
        
        taxBenefitLayout = (LinearLayout) rootView.findViewById(R.id.tax_benefit_layout);

        // check for 2nd lien switch
        Bundle args = getArguments();
        // Saved state wins over arguments, so a recreated fragment keeps its lien choice; with
        // neither present it stays false (first lien).
        if (savedInstanceState != null) {
            is2nd = savedInstanceState.getBoolean("LoanIs2ndId");
        } else if (args != null) {
            is2nd = args.getBoolean("LoanIs2ndId");
        }

        // In first-lien mode getLoan creates the loan if it is missing, so only a second lien can
        // come back null here.
        Loan loan = this.getLoan();

        // The second-lien title is fixed; for a first lien the contact's first name is used only
        // when it is non-empty, otherwise the layout's text stays.
        if (is2nd) {
            titleLabel.setText("Enter the second lien information");
        } else {
            Contact contact = editor.getContact();
            if (contact.firstName != null && contact.firstName.length() > 0) {
                titleLabel.setText("Enter " + contact.firstName + "'s current mortgage information");
            }

            if (loan != null) {
                // Codes 0–3 map to none, FHA, VA and USDA, and any other value to single; saveData
                // maps back with single as 4.
                switch (loan.upfrontPremiumType) {
                    case 0:
                        rgPremium.check(R.id.rb_none);
                        break;
                    case 1:
                        rgPremium.check(R.id.rb_fha);
                        break;
                    case 2:
                        rgPremium.check(R.id.rb_va);
                        break;
                    case 3:
                        rgPremium.check(R.id.rb_usda);
                        break;
                    default:
                        rgPremium.check(R.id.rb_single);
                }
            }

            this.taxBenefitLayout.setVisibility(View.GONE);
        }

        this.loadReportAdmin();

        // Returning here leaves every field below unbound.
        if (analysis == null || loan == null) {
            return rootView;
        }

        firstPayment = (EditText) rootView.findViewById(R.id.first_payment);

        // Listener for onClick event
        ImageButton action = (ImageButton) rootView.findViewById(R.id.action_date_picker);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on mDate, not on the date stored in the loan.
                int year = mDate.get(Calendar.YEAR);
                int month = mDate.get(Calendar.MONTH);
                int day = mDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, OwnerAssumptions2Fragment.this, year, month, day);
                datePickerDialog.show();
            }
        });
        txtIntOnlyMonths = (TextView) rootView.findViewById(R.id.label_interest_only_months);

        // The stored date may have a time part after whitespace; only the first token is shown,
        // and saveData splits the same way so the comparison with the field matches.
        if (loan.firstPaymentDate != null) {
            String[] fpd = loan.firstPaymentDate.split("\\s");
            if (fpd != null && fpd.length >= 1) {
                firstPayment.setText(fpd[0]);
            }
        }

        buttonMinPercentDown = (Button) rootView.findViewById(R.id.MinpaymentPercentButton);
        textMinPercentDown = (EditText) rootView.findViewById(R.id.MinpaymentPercentText);
        minPayment = (EditText) rootView.findViewById(R.id.min_payment);
        minPayment.setText(currencyWatcher.format(loan.minimumPayment));
        minPayment.addTextChangedListener(currencyWatcher);
        minPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        buttonMinPercentDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleMinPercentDown();

            }
        });


        // A stored percent overrides the stored dollar amount in the display: a value of 200000
        // with pct 0.01 shows 2000.
        if (loan.minimumPaymentPct > 0 && minPayment != null) {
            double minimumPaymentAmount = loan.purchasePriceOrPropertyValue * loan.minimumPaymentPct;
            minPayment.setText(currencyWatcher.format(minimumPaymentAmount));
        }

        loanAmount = (EditText) rootView.findViewById(R.id.loan_amount);
        loanAmount.setText(currencyWatcher.format(loan.loanAmount));
        loanAmount.addTextChangedListener(currencyWatcher);

        interestRate = (EditText) rootView.findViewById(R.id.interest_rate);
        // The rate is stored as a fraction and shown as a percent: 0.045 shows as 4.5, and
        // saveData multiplies by .01 to get it back.
        interestRate.setText(percentWatcher.format(100 * loan.interestRate));
        interestRate.addTextChangedListener(percentWatcher);

        termMonths = (EditText) rootView.findViewById(R.id.term);
        termMonths.setText("" + loan.term);

        balance = (EditText) rootView.findViewById(R.id.balance);
        balance.setText(currencyWatcher.format(loan.currentBalance));
        balance.addTextChangedListener(currencyWatcher);

        autoUpdate = (CheckBox) rootView.findViewById(R.id.auto_update);
        autoUpdate.setChecked(loan.updateBalance);

        rg = (RadioGroup) rootView.findViewById(R.id.rg1);

        // set available options here
        rg.check(R.id.rb_fixed);
        rootView.findViewById(R.id.rb_heloc).setVisibility(View.VISIBLE);

        if (loan.loanType == 0) {
            rg.check(R.id.rb_fixed);
        } else if (loan.loanType == 1) {
            rg.check(R.id.rb_arm);
        } else {
            rg.check(R.id.rb_heloc);
        }

        if (loan.loanType == 2) {
            this.displayHELOCFields(true);
        } else {
            this.displayHELOCFields(false);
        }

        // Attached after the initial checks, so setting the starting selection does not save. Each
        // later change shows or hides the ARM/HELOC details button, which is looked up in the
        // activity under a different id per lien, and saves at once.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View formButton;

                if (!is2nd) {
                    formButton = getActivity().findViewById(R.id.rb_arm_details);
                } else {
                    formButton = getActivity().findViewById(R.id.rb_arm_details2);
                }

                if (checkedId == R.id.rb_arm || checkedId == R.id.rb_heloc) {
                    formButton.setVisibility(View.VISIBLE);
                } else {
                    formButton.setVisibility(View.GONE);
                }

                displayHELOCFields(checkedId == R.id.rb_heloc ? true : false);

                saveData2();
            }
        });

        interestOnly = (EditText) rootView.findViewById(R.id.interest_only_months);
        interestOnly.setText("" + loan.interestOnlyMonth);

        monthsBalloon = (EditText) rootView.findViewById(R.id.balloon_months);
        monthsBalloon.setText("" + loan.balloonMonth);

        mccCredit = (CheckBox) rootView.findViewById(R.id.mcc_credit);
        mccCredit.setChecked(loan.applyMCCCredit);

        cbTaxBenefit = (CheckBox) rootView.findViewById(R.id.cb_tax_benefit);
        cbTaxBenefit.setChecked(loan.includeInTaxBenefit);
        // Only re-applies the state it was given; the flag reaches the loan only in saveData and
        // only for a second lien.
        cbTaxBenefit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                cbTaxBenefit.setChecked(isChecked);
            }
        });

        // Second lien: hides the first-lien-only rows, shows the tax-benefit row and hides the
        // HELOC rows whatever type was selected above.
        if (is2nd) {
            this.showSecondLiend(rootView);
            this.taxBenefitLayout.setVisibility(View.VISIBLE);
            displayHELOCFields(false);
        }

        // Focus listeners fire on both gaining and losing focus. Each compares the text with the
        // model value formatted the way the field was filled, so only an actual edit calls
        // saveData2.
        loanAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String fieldText = loanAmount.getText().toString();
                Loan loan = getLoan();
                String loanText = currencyWatcher.format(loan.loanAmount);
                if (!fieldText.equals(loanText)) {
                    saveData2();
                }
            }
        });
        interestRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String fieldText = interestRate.getText().toString();
                Loan loan = getLoan();
                String loanText = percentWatcher.format(100 * loan.interestRate);
                if (!fieldText.equals(loanText)) {
                    saveData2();
                }
            }
        });
        termMonths.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String fieldText = termMonths.getText().toString();
                Loan loan = getLoan();
                String loanText = "" + loan.term;
                if (!fieldText.equals(loanText)) {
                    saveData2();
                }
            }
        });
        balance.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String fieldText = balance.getText().toString();
                Loan loan = getLoan();
                String loanText = currencyWatcher.format(loan.currentBalance);
                if (!fieldText.equals(loanText)) {
                    // A balance typed by hand clears the flag before the save.
                    bCalcBalance = false;
                    saveData2();
                }
            }
        });
        interestOnly.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String fieldText = interestOnly.getText().toString();
                Loan loan = getLoan();
                String loanText = "" + loan.interestOnlyMonth;
                if (!fieldText.equals(loanText)) {
                    saveData2();
                }
            }
        });
        monthsBalloon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String fieldText = monthsBalloon.getText().toString();
                Loan loan = getLoan();
                String loanText = "" + loan.balloonMonth;
                if (!fieldText.equals(loanText)) {
                    saveData2();
                }
            }
        });
  
        // The starting mode follows the stored pct: a positive pct starts percent mode with a "%"
        // suffix, which saveData strips again. The button label is only set by toggleMinPercentUI.
        if (loan.minimumPaymentPct > 0)
        {
			isMinPercentDown = true;
			textMinPercentDown.setText(percentWatcher.format(100 * loan.minimumPaymentPct) + "%");
			setEditTextEnabled(textMinPercentDown, true);
			setEditTextEnabled(minPayment, false);
        }
        else
        {
        	isMinPercentDown = false;
        	setEditTextEnabled(textMinPercentDown, false);
			setEditTextEnabled(minPayment, true);
        }      

        return rootView;
    }

    /**
     * Shows or hides the three minimum-payment rows and relabels the interest-only field as the
     * draw period; the field still maps to interestOnlyMonth.
     */
    private void displayHELOCFields(boolean bShow) {
        rootView.findViewById(R.id.min_payment_layout).setVisibility(bShow ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.min_payment_percent_layout).setVisibility(bShow ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.min_payment_percent_layout_divider).setVisibility(bShow ? View.VISIBLE : View.GONE);

        if (bShow) {
            txtIntOnlyMonths.setText("Draw Period:");
        } else {
            txtIntOnlyMonths.setText("Interest only months:");
        }
    }


    /**
     * Leaving percent mode clears the percent text; in dollar mode saveData then resets
     * minimumPaymentPct to 0.
     */
    private void toggleMinPercentUI()
      {
    	if(isMinPercentDown)
    	{
    		buttonMinPercentDown.setText(" to $");
            setEditTextEnabled(textMinPercentDown, true);
            setEditTextEnabled(minPayment, false);
    	}
    	else
    	{
    		buttonMinPercentDown.setText(" to %");
    		setEditTextEnabled(textMinPercentDown, false);
            setEditTextEnabled(minPayment, true);
            textMinPercentDown.setText("");
    	}
      }
      
      private void showSecondLiend(View rootView) {
          ArrayList<Integer> notVisibleIds = new ArrayList<Integer>(Arrays.asList(secondLienIds));
          for (int id : notVisibleIds) {
              View t = rootView.findViewById(id);
              t.setVisibility(View.GONE);
          }
      }

    /**
     * For a first lien, a missing loan is created with ClientUtil.createNewLoan(true), marked not
     * deleted and attached to the analysis, so it is never null; the second lien is returned as is
     * and may be null.
     */
    private Loan getLoan() {
        ClientAnalysis analysis = editor.getClientAnalysis();
        Loan loan;

        if (is2nd) {
            loan = analysis.existingSecond;
        } else {
            if (analysis.existingFirst == null) {
                analysis.existingFirst = ClientUtil.createNewLoan(true);
                analysis.existingFirst.deleted = false;
            }

            loan = analysis.existingFirst;
        }

        return loan;
    }
    
    /**
     * Only flips the mode and the UI; nothing is saved until the next saveData.
     */
    private void toggleMinPercentDown()
    {
      isMinPercentDown = !isMinPercentDown;
      toggleMinPercentUI();
    }

    private void toTax(){
    }

    @Override
    protected boolean needsSaving() {
        return true;
    }


    /**
     * Clears tempReport and DataUtils.mLastUpdateDate, then starts a load for the contact's
     * analysisId with this fragment as receiver.
     */
    private void loadReportAdmin() {
        tempReport = null;
        Contact contact = editor.getContact();
        DataUtils.mLastUpdateDate = null;

        currentReportTask = new ReportLoadTask(contact.analysis.analysisId, 0, false, -1, editor.isClient(), this, true);
        currentReportTask.start();
    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so month 0 formats as "01" under
     * MM/dd/yyyy; the new date is saved at once.
     */
    @Override
    public void onDateSet(DatePicker view, int year,
                          int monthOfYear, int dayOfMonth) {
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, monthOfYear);
        mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String dateString = sdf.format(new Date(mDate.getTimeInMillis()));

        firstPayment.setText(dateString);

        saveData2();
    }


    private void saveData2() {
        saveData();
    }


    @Override
    protected void saveData() {
        this.isDirty = false;

        ClientAnalysis analysis = editor.getClientAnalysis();
        // Reads existingFirst directly rather than through getLoan; for a first lien
        // onCreateView's getLoan has already created it.
        Loan loan = analysis.existingFirst;

        // The tax-benefit flag is synced only for a second lien.
        if (is2nd) {
            loan = analysis.existingSecond;
            if (this.cbTaxBenefit.isChecked() != loan.includeInTaxBenefit) {
                loan.includeInTaxBenefit = this.cbTaxBenefit.isChecked();
                this.isDirty = true;
            }
        }

        if (analysis == null || loan == null) {
            return;
        }

        String tempDate = "";
        if (loan.firstPaymentDate != null) {
            String[] fpd = loan.firstPaymentDate.split("\\s");
            if (fpd != null && fpd.length >= 1) {
                tempDate = fpd[0];
            }
        }

        // A new first payment date changes the schedule, so the recomputed balance is taken from
        // the next report.
        if (!firstPayment.getText().toString().equals(tempDate)) {
            loan.firstPaymentDate = firstPayment.getText().toString();
            this.isDirty = true;
            bCalcBalance = true;
        }

        String field = loanAmount.getText().toString();
        // An empty field leaves the model value unchanged; otherwise EdgeUtils.removeNonDoubles
        // cleans the text before it is parsed.
        if (field != null && field.length() > 0) {
            if (!field.equals(currencyWatcher.format(loan.loanAmount))) {
                loan.loanAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(field));
                this.isDirty = true;
                bCalcBalance = true;
            }
        }

        field = interestRate.getText().toString();
        if (field != null && field.length() > 0) {
            if (!field.equals(percentWatcher.format(100 * loan.interestRate))) {
                // Typed as a percent and stored as a fraction: "4.5" becomes 0.045.
                loan.interestRate = Double.parseDouble(EdgeUtils.removeNonDoubles(field)) * .01;
                this.isDirty = true;
                bCalcBalance = true;
            }
        }

        // A return of -1 leaves the term untouched; any other value is stored.
        int val = EdgeUtils.setCurrencyIntegerData(termMonths, loan.term);
        if (val != -1) {
            loan.term = val;
            this.isDirty = true;
        }

        // The balance has no empty check, and this block does not set bCalcBalance itself.
        if (!balance.getText().toString().equals(currencyWatcher.format(loan.currentBalance))) {
            loan.currentBalance = Double.parseDouble(EdgeUtils.removeNonDoubles(balance.getText().toString()));
            this.isDirty = true;
        }

        field = interestOnly.getText().toString();
        if (field != null && field.length() > 0) {
            if (!field.equals("" + loan.interestOnlyMonth)) {
                // Parsed from the raw text, with no stripping of non-digits.
                loan.interestOnlyMonth = Integer.parseInt(field);
                this.isDirty = true;
                bCalcBalance = true;
            }
        }

        field = monthsBalloon.getText().toString();
        if (field != null && field.length() > 0) {
            if (!field.equals("" + loan.balloonMonth)) {
                loan.balloonMonth = Integer.parseInt(field);
                this.isDirty = true;
                bCalcBalance = true;
            }
        }
        if (autoUpdate.isChecked() != loan.updateBalance) {
            loan.updateBalance = autoUpdate.isChecked();
            this.isDirty = true;
        }
        if (mccCredit.isChecked() != loan.applyMCCCredit) {
            loan.applyMCCCredit = mccCredit.isChecked();
            this.isDirty = true;
        }

        // 0 = fixed, 1 = ARM, 2 = HELOC
        int loanType = 0;
        // Any checked button other than fixed or ARM counts as HELOC (2). Switching to ARM or
        // HELOC adds an armDetail when the loan has none.
        if (rg != null && rg.getCheckedRadioButtonId() != R.id.rb_fixed) {
            if (rg.getCheckedRadioButtonId() == R.id.rb_arm) {
                loanType = 1;
            } else {
                loanType = 2;
            }
        }
        if (loanType != loan.loanType) {

            loan.loanType = loanType;
            this.isDirty = true;

            if (loan.loanType >= 1 && loan.armDetail == null) {
                loan.armDetail = ClientUtil.createNewArmDetail();
            }
        }

        // The premium type exists only for a first lien; a button that matches no case keeps the
        // default 4, matching the single default in onCreateView.
        if (!is2nd) {
            // 0 = none, 1 = FHA, 2 = VA, 3 = USDA, 4 = single
            loanType = 4;
            switch (rgPremium.getCheckedRadioButtonId()) {
                case R.id.rb_none:
                    loanType = 0;
                    break;
                case R.id.rb_va:
                    loanType = 2;
                    break;
                case R.id.rb_fha:
                    loanType = 1;
                    break;
                case R.id.rb_usda:
                    loanType = 3;
                    break;
            }

            if (loanType != loan.upfrontPremiumType) {
                loan.upfrontPremiumType = loanType;
                this.isDirty = true;
            }
        }

        // Dollar mode always zeroes the pct, but that alone does not mark the loan dirty.
        if (!isMinPercentDown) {
            field = minPayment.getText().toString();
            loan.minimumPaymentPct = 0; // reset the pct
            if (field != null && field.length() > 0) {
                if (!field.equals(currencyFullWatcher.format(loan.minimumPayment))) {
                    loan.minimumPayment = Double.parseDouble(EdgeUtils.removeNonDoubles(field));
                    loan.minimumPaymentPct = 0;
                    this.isDirty = true;
                }
            }
        } else {
            String content = textMinPercentDown.getText().toString();
            double minPayPct = 0;
            if (content != null && content.length() > 0) {
                // Strips $, £, €, % and commas and then divides by 100, so "1.5%" becomes 0.015;
                // empty text gives 0.
                minPayPct = Double.parseDouble(content.replaceAll("[\\$£€%,]", "")) / 100;
            }

            // Both sides are passed through EdgeUtils.round with 3, so differences that round away
            // are not saved; the dollar amount is then re-read from the disabled dollar field.
            if (EdgeUtils.round(minPayPct, 3) != EdgeUtils.round(loan.minimumPaymentPct, 3)) {
                loan.minimumPaymentPct = EdgeUtils.round(minPayPct, 3);
                loan.minimumPayment = Double.parseDouble(minPayment.getText().toString().replaceAll("[\\$£€%,]", ""));
                this.isDirty = true;
            }
        }

        if (this.isDirty) {
            this.bCalcBalance = true;
            ((ReportEditorActivity) getActivity()).saveClientPartnerSync();
            this.isDirty = false;

            this.loadReportAdmin();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LoanIs2ndId", is2nd);
    }

    @Override
    public void handleReport(final String responseJSON) {
        // The task may call this off the UI thread, so all view updates are posted to the editor's
        // UI thread.
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cleared or cancelled task drops the result and releases the reference.
                if (currentReportTask == null || currentReportTask.isCancelled()) {
                    currentReportTask = null;
                    return;
                }
                if (responseJSON == null) {
                    return;
                }

                // Parse failures are swallowed; tempReport then stays null from loadReportAdmin
                // and the check below stops.
                try {
                    tempReport = new Report(responseJSON, null, "", !CompanionUtils.USE_PROD);
                } catch (Exception e) {
                    // ignore
                }

                if (tempReport == null || tempReport.edgeReport == null) {
                    return;
                }

                // The parsed report is also stored in DataUtils.tempReport.
                DataUtils.tempReport = tempReport;
                DataUtils.tempReport.edgeReport = tempReport.edgeReport;

                // Only the first loan product is used; the fields ending in 2 belong to the second
                // lien, and the balance is written only when bCalcBalance is set.
                List<LoanProduct> lps = tempReport.edgeReport.LoanProducts;
                if (lps != null && lps.size() > 0) {
                    LoanProduct lp = lps.get(0);

                    if (bCalcBalance) {
                        if (is2nd) {
                            balance.setText(lp.ExistingBalance2);
                        } else {
                            balance.setText(lp.ExistingBalance);
                        }
                    }

                    if (is2nd) {
                        pi.setText(lp.PAndI2);
                    } else {
                        pi.setText(lp.PAndI1);
                    }
                }

                // Reached only after a successful parse; the early returns for a null response or
                // report leave the task reference set.
                currentReportTask = null;
            }
        });
    }
}
