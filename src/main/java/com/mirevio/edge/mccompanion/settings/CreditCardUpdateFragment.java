/*
 * Edits the stored credit card details: the number, the security code, and the expiry month and
 * year, which are chosen from spinners. setupUI seeds the spinners from DataUtils.billingInfo, and
 * setupListeners tracks edits in isDirty and the cc* string and position fields. Done stays
 * disabled until both text fields are long enough. Releasing Done runs saveData, which builds a
 * CreditCardDTO, sends it through DataUtils.updateBillingInfo and shows the returned status as a
 * toast. Both Done and Cancel hide the keyboard and pop the fragment off the back stack.
 */
package com.mirevio.edge.mccompanion.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.CreditCardDTO;

import java.util.Calendar;

public class CreditCardUpdateFragment extends ReportEditorBaseFragment {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "";

    /**
     * Set by every text or spinner change and cleared by Cancel or a finished save; saveData does
     * nothing while it is false.
     */
    boolean isDirty = false;
    /**
     * enableDoneButton tests length > this value, so a card number needs at least 13 characters
     * after trimming.
     */
    private static int MINIMUM_CARD_LENTH = 12;

    TextView templateTitle = null;
    EditText ccNumber = null;
    EditText ccSecurityCode = null;
    /**
     * Indexes into monthList and yearList; saveData reads the entries at these positions, so they
     * must stay within array bounds.
     */
    int ccMonthPos = 0;
    int ccYearPos = 0;

    Spinner ccMonthSpinner = null;
    Spinner ccYearSpinner = null;
    private Button btnDone = null;
    private Button btnCancel = null;

    String ccNumberStr = null;
    String ccSecurityCodeStr = null;
    int ccMonth = 0;
    int ccYear = 0;
    /**
     * Holds the DTO built by the most recent save.
     */
    CreditCardDTO tmp = null;

    View view = null;
    String[] monthList = {"1","2","3","4","5","6","7","8","9","10","11","12"};
    /**
     * Empty until buildYearList replaces it with the current year and the ten years after it.
     */
    String[] yearList = {};

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Clearing the menu keeps the host activity's items out of this screen, even though
        // setHasOptionsMenu(true) is set.
        menu.clear();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings_account_cc, container, false);

        initSetting();
        setHasOptionsMenu(true);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        // The views must be bound before setupListeners attaches listeners to them.
        setupUI(view);
        setupListeners();
        return view;
    }

    private void setupUI(View v) {
        ccNumber = (EditText)v.findViewById(R.id.cc_number);
        ccSecurityCode = (EditText)v.findViewById(R.id.cc_security_code);
        ccMonthSpinner = (Spinner)v.findViewById(R.id.exp_date_month_spinner);
        ccYearSpinner = (Spinner)v.findViewById(R.id.exp_date_year_spinner);

        // These fields are cleared before any watcher is attached, so clearing them neither marks
        // the form dirty nor fills ccNumberStr.
        ccNumber.setText("");
        ccSecurityCode.setText("");

        // The year list must exist before the year adapter is built; its first entry is the
        // current year, which is returned here.
        int currYear = buildYearList();

        // Empty or missing stored values leave ccMonth and ccYear at 0.
        if (DataUtils.billingInfo.cCMonth != null && DataUtils.billingInfo.cCMonth.length() > 0) {
            ccMonth = Integer.parseInt(DataUtils.billingInfo.cCMonth);
        }
        if (DataUtils.billingInfo.cCYear != null && DataUtils.billingInfo.cCYear.length() > 0) {
            ccYear = Integer.parseInt(DataUtils.billingInfo.cCYear);
        }

        // A stored month "7" gives position 6, which shows "7". A month of 0 gives -1, which later
        // selects the first entry.
        ccMonthPos = (ccMonth >= 0 && ccMonth <= 12)? ccMonth - 1 : -1;
        // With current year Y, a stored year Y+3 gives position 3. A missing stored year (0) or
        // one before Y gives position 0.
        ccYearPos = (ccYear >= currYear && ccYear <= (currYear  + 11))? ccYear  - currYear : 0;

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, monthList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ccMonthSpinner.setAdapter(dataAdapter);
        ccMonthSpinner.setSelection((ccMonthPos == -1)? 0 : ccMonthPos);

        dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, yearList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ccYearSpinner.setAdapter(dataAdapter);
        ccYearSpinner.setSelection((ccYearPos == -1)? 0 : ccYearPos);


        btnDone = (Button)v.findViewById(R.id.btn_done);
        btnCancel = (Button)v.findViewById(R.id.btn_cancel);

        // Done starts greyed out and disabled because both text fields start empty.
        btnDone.setEnabled(false);
        btnDone.setTextAppearance(getActivity(), R.style.MCEditTextLight);
        btnDone.setTextColor(Color.parseColor("#e0e0e0"));
    }
    /**
     * Fills yearList with 11 consecutive years starting at the current year from the device
     * calendar.
     */
    private int buildYearList() {
        Calendar c = Calendar.getInstance();
        yearList = new String[11];
        int year = c.get(Calendar.YEAR);
        for (int i=0;i<yearList.length; i++) {
            int tmp = year + i;
            String sTmp = String.valueOf(tmp);
            yearList[i] = sTmp;
        }
        return year;
    }
    private void setupListeners() {
        ccNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is kept for enableDoneButton and saveData, which read the
                // fields rather than the view.
                ccNumberStr = ccNumber.getText().toString().trim();
                enableDoneButton();
                isDirty = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        ccSecurityCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                ccSecurityCodeStr = ccSecurityCode.getText().toString().trim();
                enableDoneButton();
                isDirty = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        ccMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps directly to a monthList index, so position 0 means
                // month "1".
                ccMonthPos = position;
                ccMonthSpinner.setSelection((ccMonthPos == -1)? 0 : ccMonthPos);
                isDirty = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ccYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ccYearPos = position;
                ccYearSpinner.setSelection((ccYearPos == -1)? 0 : ccYearPos);
                isDirty = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Touches reach this listener only while the button is enabled, so Done acts only after
        // enableDoneButton has enabled it.
        btnDone.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent evt) {
                switch (evt.getAction()) {
                    // Returning true on press keeps the gesture, so ACTION_UP arrives here too.
                    // The press colors are shown while the finger is down.
                    case MotionEvent.ACTION_DOWN:
                        btnDone.setBackgroundColor(Color.parseColor("#16a5cf"));
                        btnDone.setTextColor(Color.parseColor("#ffffff"));
                        return true;
                    // On release, the keyboard is hidden, the card is saved, and the screen is
                    // popped. The save happens before the pop so that getActivity() is still
                    // available inside saveData.
                    case MotionEvent.ACTION_UP:
                        btnDone.setTextColor(Color.parseColor("#e0e0e0"));
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ccNumber.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(ccSecurityCode.getWindowToken(), 0);
                        saveData();
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                        return true;
                }
                return false;
            }});
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ccNumber.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(ccSecurityCode.getWindowToken(), 0);
                // isDirty is cleared before leaving, so any saveData call that follows sends
                // nothing.
                isDirty = false;
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }
    /**
     * Enables Done only when the card number has more than 12 characters and the security code has
     * more than 2. For example, 16 digits and "123" enable it, but 16 digits and "12" do not.
     */
    private void enableDoneButton() {
        if (((ccNumberStr != null) && (ccNumberStr.length() > MINIMUM_CARD_LENTH)) &&
                ((ccSecurityCodeStr != null) && (ccSecurityCodeStr.length() > 2))) {
            btnDone.setEnabled(true);
            // The style and color switch makes the enabled state visible, matching the greyed-out
            // look set in the else branch and in setupUI.
            btnDone.setTextAppearance(getActivity(), R.style.MCEditText);
            btnDone.setTextColor(Color.parseColor("#16a5cf"));
            btnDone.setTypeface(null, Typeface.BOLD);
        } else {
            btnDone.setEnabled(false);
            btnDone.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            btnDone.setTextColor(Color.parseColor("#e0e0e0"));
        }
    }
    @Override
    protected void saveData() {
        // Skipped when nothing changed, so pressing Done on an untouched form sends no update.
        if (isDirty) {
            tmp = new CreditCardDTO();
            tmp.cvv2 = ccSecurityCodeStr;
            tmp.month = monthList[ccMonthPos];
            // Only the card number goes through DataUtils.encryptString. The security code, month
            // and year are sent as typed or selected.
            tmp.number = DataUtils.encryptString(ccNumberStr);
            tmp.year = yearList[ccYearPos];

            // The progress dialog is stored in the shared DataUtils.progressDialog field and is
            // set up inside the Runnable given to Worker.doWork.
            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                    DataUtils.progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                    DataUtils.progressDialog.setMessage("Updating Credit Card Info");
                    DataUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    DataUtils.progressDialog.setTitle("Please Wait...");
                    DataUtils.progressDialog.setIndeterminate(false);
                    DataUtils.progressDialog.setCanceledOnTouchOutside(true);
                    DataUtils.progressDialog.show();
                }
            });
            // The status string returned by the update is shown as-is in the toast.
            String status = DataUtils.updateBillingInfo(tmp);
            EdgeUtils.DisplayGenericToast(getActivity(), status, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
            super.saveData();
            // isDirty is cleared last, so a repeated call does not send the same card again.
            isDirty = false;
        }
    }
    @Override
    protected boolean needsSaving() {
        return false;
    }
}
