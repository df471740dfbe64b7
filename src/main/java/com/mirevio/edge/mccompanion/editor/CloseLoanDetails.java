/*
 * Edits the closed state of up to four loan products in one client's or partner's analysis, which
 * is held in the static DataUtils.client or DataUtils.partner field. Each product has a first-lien
 * and a second-lien checkbox, and two shared payment-date fields go with them. On creation the
 * fragment either makes a new holder or loads the analysis by id through a loader; showData then
 * binds the views, fills them from the model and attaches listeners, in that order. Checking a
 * lien box on one product locks the other products and enables the date rows. Done runs saveData,
 * which copies the changed flags and dates into the model through closeLoan, sends one synchronous
 * update and then opens the recent-list fragment.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.fragments.RecentClientPartner1Fragment;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.Partner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CloseLoanDetails extends ReportEditorBaseFragment implements DatePickerDialog.OnDateSetListener {

    private static final String LOG_TAG = "";

    Client client = null;

    /**
     * Each array has one slot per product: slot i matches analysis.loanProducts.get(i). Only the
     * first loanProductSize slots are shown and wired, and the loops index these four-slot arrays
     * with that count.
     */
    TextView[] tvProductLabel = new TextView[4];
    TextView[] tvProductLien1Label = new TextView[4];
    TextView[] tvProductLien2Label = new TextView[4];
    CheckBox[] cbPrdLien1 = new CheckBox[4];
    CheckBox[] cbPrdLien2 = new CheckBox[4];
    LinearLayout[] llProducts = new LinearLayout[4];
    LinearLayout[] llProductLabels = new LinearLayout[4];
    /**
     * The lien-1 and lien-2 date rows each have an edit field, a calendar button and a label.
     * manageDateLabels enables or dims each row as a unit.
     */
    ImageButton dayIconLien1 = null;
    ImageButton dayIconLien2 = null;
    EditText paymentDateLien1 = null;
    EditText paymentDateLien2 = null;
    View[] productDividerLayout = new View[4];

    LinearLayout llLien1PaymentLayout = null;
    LinearLayout llLien2PaymentLayout = null;
    TextView tvLabelPayment1 = null;
    TextView tvLabelPayment2 = null;

    /**
     * The calendar button sets this flag and onDateSet reads and clears it. Both pickers share
     * this fragment as their listener, so the flag is how onDateSet knows which field gets the
     * picked date.
     */
    boolean bDayIcon1Pressed = false;
    boolean bDayIcon2Pressed = false;

    /**
     * setupCloseLoanButtons sets this when the stored lien of some product is already closed.
     * setupGUIValues then uses it to enable that date row on first display.
     */
    boolean bShowLien1PaymentDate = false;
    boolean bShowLien2PaymentDate = false;

    /**
     * The text watcher sets this, and so does saveData when the field differs from clPaymentDate1.
     * closeLoan writes the lien-1 date into the model only while it is true.
     */
    boolean bDate1Changed = false;
    boolean bDate2Changed = false;

    Button btnDone = null;
    Button btnCancel = null;

    int curPaymentIndex = 0;

    /**
     * Holds the lien-1 date text as last captured: the first token of the stored date, the text
     * watcher's trimmed copy, or the field value taken when the picker opens. closeLoan appends a
     * midnight time to it before storing it.
     */
    String clPaymentDate1 = null;
    String clPaymentDate2 = null;

    /**
     * -1 means no existing analysis, so onCreateView creates a fresh client or partner instead of
     * loading one.
     */
    private int analysisId = -1;
    /**
     * true selects DataUtils.client and false selects DataUtils.partner in every lookup of the
     * analysis in this class.
     */
    private boolean mShowClients = true;
    boolean is2nd = false;
    /**
     * Created as "now" in the constructor. It seeds both date pickers and receives every picked
     * date, so either picker opens on the date last picked in either one.
     */
    private Calendar mDate = null;

    /**
     * Cached by showData from getLoanProductSize. It bounds the show, hide and listener loops.
     */
    int loanProductSize = 0;
    /**
     * Set whenever a date or a box differs from the model. saveData sends the update only when it
     * is true, and clears it before sending.
     */
    boolean isDirty = false;
    /**
     * The Done handler clears this before saveData, and saveClientPartnerSync sets it when the
     * server returns nothing. It is never cleared anywhere else.
     */
    boolean bSaveFailed = false;

    View mView = null;

    /**
     * Only carried through saved state and passed on to RecentClientPartner1Fragment; the layout
     * code here does not read it.
     */
    private boolean isTablet = false;

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Removes every item already in the menu while this fragment shows. No items of its own
        // are added.
        menu.clear();
    }

    public CloseLoanDetails() {
        // mDate starts at the current moment, so the first picker opens on today.
        mDate = Calendar.getInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same three keys are read back in onCreateView, where saved state is preferred over
        // the arguments.
        outState.putInt("AnalysisId", analysisId);
        outState.putBoolean("KeyIsClient", mShowClients);
        outState.putBoolean("AllowTablets", isTablet);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_fund_loan_details, container, false);
        Bundle passedData = getArguments();
        // After recreation the saved state wins over the original arguments. Missing keys fall
        // back to -1 and true.
        if (savedInstanceState != null) {
            analysisId = savedInstanceState.getInt("AnalysisId", -1);
            mShowClients = savedInstanceState.getBoolean("KeyIsClient", true);
            isTablet = savedInstanceState.getBoolean("AllowTablets");
        } else if (passedData != null) {
            analysisId = passedData.getInt("AnalysisId", -1);
            mShowClients = passedData.getBoolean("KeyIsClient", true);
            isTablet = getArguments().getBoolean("AllowTablets");
        }
        setHasOptionsMenu(true);

        if (analysisId == -1) {
            // A new holder is created and shown at once. The flag records 1 for a new client and 2
            // for a new partner.
            initializeClientOrPartner();
            DataUtils.createdNewClientOrPartner = mShowClients ? 1 : 2;
        } else {
            // When DataUtils already holds the object, the screen is filled right away. Otherwise
            // loader id 0 fetches it, and the callback's onLoadFinished calls showData later, so
            // the view returned here has no values or listeners until then.
            if (mShowClients) {
                if (DataUtils.client == null) {
                    getActivity().getSupportLoaderManager().initLoader(0, null, new ClientAnalysisCallback());
                } else {
                    showData();
                }
            } else {
                if (DataUtils.partner == null) {
                    getActivity().getSupportLoaderManager().initLoader(0, null, new PartnerAnalysisCallback());
                } else {
                    showData();
                }
            }
        }
        return mView;
    }


    /**
     * The order matters. The size comes first because setupGUI's hiding and the later loops use
     * it. Views must be bound before values are set. Listeners go last, so the setChecked and
     * setText calls made while filling do not fire the checkbox handlers or mark the dates as
     * changed.
     */
    private void showData() {
        loanProductSize = getLoanProductSize();
        setupGUI(mView);
        setupGUIValues(mView);
        setupListeners();
    }

    /**
     * Binds product slots 1 to 4 of the layout to array indexes 0 to 3. Each product's lien-1 box,
     * lien-2 box, labels, rows and divider share one index.
     */
    private void setupGUI(View view) {
        paymentDateLien1 = (EditText) view.findViewById(R.id.lien1_payment_date);
        paymentDateLien2 = (EditText) view.findViewById(R.id.lien2_payment_date);
        cbPrdLien1[0] = (CheckBox) view.findViewById(R.id.cb_product1_lien1);
        cbPrdLien1[1] = (CheckBox) view.findViewById(R.id.cb_product2_lien1);
        cbPrdLien1[2] = (CheckBox) view.findViewById(R.id.cb_product3_lien1);
        cbPrdLien1[3] = (CheckBox) view.findViewById(R.id.cb_product4_lien1);
        cbPrdLien2[0] = (CheckBox) view.findViewById(R.id.cb_product1_lien2);
        cbPrdLien2[1] = (CheckBox) view.findViewById(R.id.cb_product2_lien2);
        cbPrdLien2[2] = (CheckBox) view.findViewById(R.id.cb_product3_lien2);
        cbPrdLien2[3] = (CheckBox) view.findViewById(R.id.cb_product4_lien2);

        tvProductLabel[0] = (TextView) view.findViewById(R.id.product1Label);
        tvProductLabel[1] = (TextView) view.findViewById(R.id.product2Label);
        tvProductLabel[2] = (TextView) view.findViewById(R.id.product3Label);
        tvProductLabel[3] = (TextView) view.findViewById(R.id.product4Label);

        tvLabelPayment1 = (TextView) view.findViewById(R.id.label_first_payment);
        tvLabelPayment2 = (TextView) view.findViewById(R.id.label_2nd_payment);

        tvProductLien1Label[0] = (TextView) view.findViewById(R.id.product1_lien1_label);
        tvProductLien1Label[1] = (TextView) view.findViewById(R.id.product2_lien1_label);
        tvProductLien1Label[2] = (TextView) view.findViewById(R.id.product3_lien1_label);
        tvProductLien1Label[3] = (TextView) view.findViewById(R.id.product4_lien1_label);

        tvProductLien2Label[0] = (TextView) view.findViewById(R.id.product1_lien2_label);
        tvProductLien2Label[1] = (TextView) view.findViewById(R.id.product2_lien2_label);
        tvProductLien2Label[2] = (TextView) view.findViewById(R.id.product3_lien2_label);
        tvProductLien2Label[3] = (TextView) view.findViewById(R.id.product4_lien2_label);


        llProductLabels[0] = (LinearLayout) view.findViewById(R.id.product1_label_layout);
        llProductLabels[1] = (LinearLayout) view.findViewById(R.id.product2_label_layout);
        llProductLabels[2] = (LinearLayout) view.findViewById(R.id.product3_label_layout);
        llProductLabels[3] = (LinearLayout) view.findViewById(R.id.product4_label_layout);

        llProducts[0] = (LinearLayout) view.findViewById(R.id.product1_liens_layout);
        llProducts[1] = (LinearLayout) view.findViewById(R.id.product2_liens_layout);
        llProducts[2] = (LinearLayout) view.findViewById(R.id.product3_liens_layout);
        llProducts[3] = (LinearLayout) view.findViewById(R.id.product4_liens_layout);

        productDividerLayout[0] = view.findViewById(R.id.product1_divider_layout);
        productDividerLayout[1] = view.findViewById(R.id.product2_divider_layout);
        productDividerLayout[2] = view.findViewById(R.id.product3_divider_layout);
        productDividerLayout[3] = view.findViewById(R.id.product4_divider_layout);

        dayIconLien1 = (ImageButton) view.findViewById(R.id.lien1_action_date_picker);
        dayIconLien2 = (ImageButton) view.findViewById(R.id.lien2_action_date_picker);

        btnDone = (Button) view.findViewById(R.id.btn_done);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // Runs after every view is bound, because it touches the product rows, lien-2 boxes and
        // payment labels.
        disableFields();

    }

    /**
     * Shows rows 0 to len-1 and hides the rest; for example, with len 2 rows 0 and 1 are visible
     * and rows 2 and 3 are gone. A lien-2 box is enabled only where hasLien2 reports a live second
     * lien, and both payment labels start disabled.
     */
    private void disableFields() {
        int len = loanProductSize;
        int i;
        for (i = 0; i < len; i++) {
            llProducts[i].setVisibility(View.VISIBLE);
            llProductLabels[i].setVisibility(View.VISIBLE);
            productDividerLayout[i].setVisibility(View.VISIBLE);
        }

        for (i = len; i < 4; i++) {
            llProducts[i].setVisibility(View.GONE);
            llProductLabels[i].setVisibility(View.GONE);
            productDividerLayout[i].setVisibility(View.GONE);
        }

        for (i = 0; i < loanProductSize; i++) {
            if (hasLien2(i) == false) {
                cbPrdLien2[i].setEnabled(false);
                cbPrdLien2[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                tvProductLien2Label[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            } else {
                cbPrdLien2[i].setEnabled(true);
                cbPrdLien2[i].setTextAppearance(getActivity(), R.style.MCEditText);
                tvProductLien2Label[i].setTextAppearance(getActivity(), R.style.MCEditText);
            }
        }
        // The payment labels stay disabled until setupGUIValues or a checkbox handler re-enables
        // them through manageDateLabels.
        tvLabelPayment1.setEnabled(false);
        tvLabelPayment1.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
        tvLabelPayment2.setEnabled(false);
        tvLabelPayment2.setTextAppearance(getActivity(), R.style.MCEditTextLight1);

    }

    /**
     * lienNum 0 selects the lien-1 row and any other value selects lien 2. The label, the edit
     * field and the calendar button are enabled together, and the text switches between the normal
     * and the dimmed style.
     */
    private void manageDateLabels(int lienNum, boolean bStatus) {
        if (lienNum == 0) {
            tvLabelPayment1.setEnabled(bStatus);
            tvLabelPayment1.setTextAppearance(getActivity(), bStatus ? R.style.MCEditText : R.style.MCEditTextLight1);
            paymentDateLien1.setEnabled(bStatus);
            paymentDateLien1.setTextAppearance(getActivity(), bStatus ? R.style.MCEditText : R.style.MCEditTextLight1);
            dayIconLien1.setEnabled(bStatus);
        } else {
            tvLabelPayment2.setEnabled(bStatus);
            tvLabelPayment2.setTextAppearance(getActivity(), bStatus ? R.style.MCEditText : R.style.MCEditTextLight1);
            paymentDateLien2.setEnabled(bStatus);
            paymentDateLien2.setTextAppearance(getActivity(), bStatus ? R.style.MCEditText : R.style.MCEditTextLight1);
            dayIconLien2.setEnabled(bStatus);

        }
    }

    /**
     * Leaves only product prdIndex usable. Every other product's lien-1 box is disabled and
     * unchecked, which fires that box's listener when its state changes. The other products'
     * lien-2 boxes are only disabled and dimmed, not unchecked.
     */
    private void disableOtherProducts(int prdIndex) {
        for (int i = 0; i < loanProductSize; i++) {
            if (i != prdIndex) {
                cbPrdLien1[i].setEnabled(false);
                cbPrdLien1[i].setChecked(false);
                cbPrdLien1[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                if (hasLien2(i) == true) {
                    cbPrdLien2[i].setEnabled(false);
                    cbPrdLien2[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    tvProductLien2Label[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                }
                tvProductLabel[i].setEnabled(false);
                tvProductLien1Label[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                tvProductLabel[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            } else {

                cbPrdLien1[i].setEnabled(true);
                cbPrdLien1[i].setTextAppearance(getActivity(), R.style.MCEditText);
                if (hasLien2(i) == true) {
                    cbPrdLien2[i].setEnabled(true);
                    cbPrdLien2[i].setTextAppearance(getActivity(), R.style.MCEditText);
                    tvProductLien2Label[i].setTextAppearance(getActivity(), R.style.MCEditText);
                }
                tvProductLien1Label[i].setTextAppearance(getActivity(), R.style.MCEditText);
                tvProductLabel[i].setEnabled(true);
                tvProductLabel[i].setTextAppearance(getActivity(), R.style.MCEditText);
                // Both date rows are enabled as soon as the kept product is reached. The checkbox
                // handlers then narrow this to the liens that are actually checked.
                manageDateLabels(0, true);
                manageDateLabels(1, true);
            }
        }
    }

    /**
     * Undoes disableOtherProducts for every shown product. Because no lien is selected any more,
     * both date rows are disabled.
     */
    private void enableAllProducts() {
        for (int i = 0; i < loanProductSize; i++) {
            cbPrdLien1[i].setEnabled(true);
            cbPrdLien1[i].setTextAppearance(getActivity(), R.style.MCEditText);
            if (hasLien2(i) == true) {
                cbPrdLien2[i].setEnabled(true);
                cbPrdLien2[i].setTextAppearance(getActivity(), R.style.MCEditText);
                tvProductLien2Label[i].setTextAppearance(getActivity(), R.style.MCEditText);
            }
            tvProductLabel[i].setEnabled(true);
            tvProductLabel[i].setTextAppearance(getActivity(), R.style.MCEditText);
            tvProductLien1Label[i].setTextAppearance(getActivity(), R.style.MCEditText);
        }
        manageDateLabels(0, false);
        manageDateLabels(1, false);
    }


    private void setupGUIValues(View view) {
        // Today's date with a leading space; it is used for any field that has no captured date.
        String curDate = " " + setCurrentPaymentDate();

        // Runs first because it fills clPaymentDate1 and clPaymentDate2 and the two show flags,
        // which are read just below.
        setupCloseLoanButtons();

        if (clPaymentDate1 != null && clPaymentDate1.length() > 0) {
            // Only the first whitespace-separated token is shown, which is the date part of a
            // stored "MM/dd/yyyy 12:00:00 AM" value. It is displayed with a leading space, so that
            // value shows as " MM/dd/yyyy".
            String[] dateArray = clPaymentDate1.split("\\s");
            if (dateArray != null && dateArray.length >= 1)
                paymentDateLien1.setText(" " + dateArray[0]);
        } else {
            paymentDateLien1.setText(curDate);
        }
        if (clPaymentDate2 != null && clPaymentDate2.length() > 0) {
            String[] dateArray = clPaymentDate2.split("\\s");
            if (dateArray != null && dateArray.length >= 1)
                paymentDateLien2.setText(" " + dateArray[0]);
        } else {
            paymentDateLien2.setText(curDate);
        }
        // A date row starts enabled only when the model already had that lien closed on some
        // product.
        manageDateLabels(0, bShowLien1PaymentDate);
        manageDateLabels(1, bShowLien2PaymentDate);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, the same as Calendar.MONTH, so the value is stored
        // without adjustment.
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, month);
        mDate.set(Calendar.DAY_OF_MONTH, day);
        // Picking a date always marks the screen dirty, even if the same date is chosen again.
        isDirty = true;

        if (bDayIcon1Pressed == true) {
            bDayIcon1Pressed = false;
            // Uses the device's default locale and time zone, the same as setCurrentPaymentDate.
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            String formatDate = df.format(new Date(mDate.getTimeInMillis()));
            // setText fires the field's text watcher, which already copies the trimmed text into
            // clPaymentDate1 and sets bDate1Changed.
            paymentDateLien1.setText(formatDate);
            clPaymentDate1 = paymentDateLien1.getText().toString().trim();
            String[] dateArray = clPaymentDate1.split("\\s");
            if (dateArray != null && dateArray.length >= 1)
                paymentDateLien1.setText(" " + dateArray[0]);

        }
        if (bDayIcon2Pressed == true) {
            bDayIcon2Pressed = false;
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            String formatDate = df.format(new Date(mDate.getTimeInMillis()));
            paymentDateLien2.setText(formatDate);
            clPaymentDate2 = paymentDateLien2.getText().toString().trim();
            String[] dateArray = clPaymentDate2.split("\\s");
            if (dateArray != null && dateArray.length >= 1)
                paymentDateLien2.setText(" " + dateArray[0]);
        }

    }

    /**
     * Despite its name, this only returns today's date as MM/dd/yyyy in the default time zone. The
     * Calendar round trip yields the same instant as new Date().
     */
    private String setCurrentPaymentDate() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();

        cal.setTime(date);
        Date curDate = cal.getTime();

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formatDate = df.format(curDate);
        return formatDate;
    }

    private void setupListeners() {
        dayIconLien1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clPaymentDate1 is set to the field's current date before the dialog opens, so
                // saveData compares the field against the date shown when the picker opened.
                clPaymentDate1 = paymentDateLien1.getText().toString().trim();
                curPaymentIndex = 0;
                // The picker opens on mDate, the last picked date or today, not on the date
                // currently shown in the field.
                int year = mDate.get(Calendar.YEAR);
                int month = mDate.get(Calendar.MONTH);
                int day = mDate.get(Calendar.DAY_OF_MONTH);
                bDayIcon1Pressed = true;
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, CloseLoanDetails.this, year, month, day);
                dialog.show();
            }
        });
        dayIconLien2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clPaymentDate2 = paymentDateLien2.getText().toString().trim();
                curPaymentIndex = 1;
                int year = mDate.get(Calendar.YEAR);
                int month = mDate.get(Calendar.MONTH);
                int day = mDate.get(Calendar.DAY_OF_MONTH);
                bDayIcon2Pressed = true;
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, CloseLoanDetails.this, year, month, day);
                dialog.show();
            }
        });


        // Every edit, including the programmatic setText calls in onDateSet, refreshes
        // clPaymentDate1 and flags the lien-1 date as changed.
        paymentDateLien1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clPaymentDate1 = (paymentDateLien1 != null ? paymentDateLien1.getText().toString().trim() : null);
                bDate1Changed = true;
            }
        });


        paymentDateLien2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clPaymentDate2 = (paymentDateLien2 != null ? paymentDateLien2.getText().toString().trim() : null);
                bDate2Changed = true;
            }
        });


        // productIndex is a final copy of i, so each listener keeps its own product slot.
        for (int i = 0; i < loanProductSize; i++) {
            final int productIndex = i;
            cbPrdLien1[i].setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking lien 1 locks the other products and turns on the lien-1 date row.
                    // disableOtherProducts has just enabled both rows, so the lien-2 row is turned
                    // back off unless this product's lien-2 box is also checked.
                    if (isChecked) {
                        disableOtherProducts(productIndex);
                        manageDateLabels(0, true);
                        if (cbPrdLien2[productIndex].isChecked() == false) {
                            manageDateLabels(1, false);
                        }
                    } else {
                        manageDateLabels(0, false);
                        if (cbPrdLien2[productIndex].isChecked() == false) {
                            manageDateLabels(1, false);
                            enableAllProducts();
                        }
                    }
                }
            });
            cbPrdLien2[i].setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This mirrors the lien-1 handler with the liens swapped: checking lien 2
                    // enables its date row and locks the other products.
                    if (isChecked) {
                        disableOtherProducts(productIndex);
                        manageDateLabels(1, true);
                        if (cbPrdLien1[productIndex].isChecked() == false) {
                            manageDateLabels(0, false);
                        }
                    } else {
                        manageDateLabels(1, false);
                        if (cbPrdLien1[productIndex].isChecked() == false) {
                            manageDateLabels(0, false);
                            enableAllProducts();
                        }
                    }
                }
            });
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fetched here but not used further in this handler.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                // Must be cleared before saveData, because only saveClientPartnerSync sets it and
                // nothing else resets it.
                bSaveFailed = false;
                saveData();
                if (bSaveFailed) {
                    // On failure the screen stays open and isDirty is restored, since saveData
                    // cleared it before the failed call.
                    isDirty = true;
                    Toast.makeText(getActivity(), mShowClients ? "Saving Client info has issues." : "Saving Partner info has issues.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // On success the recent list is added over R.id.container, and it receives the
                // client/partner choice and the tablet flag. The transaction is not added to the
                // back stack.
                Bundle args = new Bundle();
                args.putBoolean("ShowClientsVal", mShowClients);
                args.putBoolean("AllowTablets", isTablet);
                Fragment fragment = new RecentClientPartner1Fragment();
                fragment.setArguments(args);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits are not written to the model, because only saveData calls closeLoan.
                getActivity().getSupportFragmentManager().popBackStackImmediate();

            }
        });
    }

    /**
     * Returns 0 when the selected holder, its analysis or its product list is null. Otherwise it
     * returns the list size.
     */
    private int getLoanProductSize() {
        Analysis analysis = null;
        if (mShowClients == true) {
            if (DataUtils.client != null)
                analysis = DataUtils.client.contact.analysis;
        } else if (DataUtils.partner != null) {
            analysis = DataUtils.partner.contact.analysis;
        }

        if (analysis == null || analysis.loanProducts == null) {
            return 0;
        } else {
            return analysis.loanProducts.size();
        }
    }

    /**
     * A product has a live second lien only when secondTd is present and not flagged deleted. pos
     * must be a valid index into loanProducts.
     */
    private boolean hasLien2(int pos) {
        Analysis analysis = null;
        if (mShowClients) {
            analysis = DataUtils.client.contact.analysis;
        } else {
            analysis = DataUtils.partner.contact.analysis;
        }

        if (analysis == null || analysis.loanProducts == null) {
            return false;
        } else {
            return analysis.loanProducts.get(pos).secondTd != null && analysis.loanProducts.get(pos).secondTd.deleted == false;
        }
    }


    /**
     * Returns the trimmed first token of the first lien's stored date, or null when there is no
     * product, lien or date. A date made only of whitespace splits into zero tokens, because
     * trailing empty strings are dropped, so that case returns today with a leading space.
     */
    private String getLien1FundCloseDate(int position) {
        Analysis analysis = null;
        LoanProduct loanProduct = null;

        if (mShowClients == true) {
            if (DataUtils.client != null)
                analysis = DataUtils.client.contact.analysis;
        } else {
            if (DataUtils.partner != null)
                analysis = DataUtils.partner.contact.analysis;
        }
        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
            loanProduct = analysis.loanProducts.get(position);
        }
        if (loanProduct != null && loanProduct.firstTd != null && loanProduct.firstTd.firstPaymentDate != null
                && loanProduct.firstTd.firstPaymentDate.length() > 0) {
            String[] dateStr = loanProduct.firstTd.firstPaymentDate.split("\\s");
            if (dateStr != null && dateStr.length >= 1)
                return dateStr[0].trim();
            else
                return " " + setCurrentPaymentDate();
        }
        return null;
    }


    /**
     * This is the second-lien counterpart of getLien1FundCloseDate, with the same null and
     * whitespace cases.
     */
    private String getLien2FundCloseDate(int position) {
        Analysis analysis = null;
        LoanProduct loanProduct = null;

        if (mShowClients == true) {
            if (DataUtils.client != null)
                analysis = DataUtils.client.contact.analysis;
        } else {
            if (DataUtils.partner != null)
                analysis = DataUtils.partner.contact.analysis;
        }
        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
            loanProduct = analysis.loanProducts.get(position);
        }
        if (loanProduct != null && loanProduct.secondTd != null && loanProduct.secondTd.firstPaymentDate != null
                && loanProduct.secondTd.firstPaymentDate.length() > 0) {
            String[] dateStr = loanProduct.secondTd.firstPaymentDate.split("\\s");
            if (dateStr != null && dateStr.length >= 1)
                return dateStr[0].trim();
            else
                return " " + setCurrentPaymentDate();
        }

        return null;
    }


    /**
     * Walks every product in the model. It sets each label, checks the lien boxes from the stored
     * isClosed values and records which date rows to show. For each closed lien it locks the other
     * products and captures dates. Listeners are not attached yet, so these setChecked calls fire
     * no handlers.
     */
    private void setupCloseLoanButtons() {
        Analysis analysis = null;
        if (mShowClients) {
            if (DataUtils.client != null)
                analysis = DataUtils.client.contact.analysis;
        } else if (DataUtils.partner != null) {
            analysis = DataUtils.partner.contact.analysis;
        }

        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {

            int prdSize = analysis.loanProducts.size();
            for (int i = 0; i < prdSize; i++) {
                LoanProduct loanProduct = analysis.loanProducts.get(i);

                tvProductLabel[i].setText(loanProduct.productName);

                if (loanProduct.firstTd != null) {
                    // The box mirrors the stored flag. A closed lien then captures its own date,
                    // and the other lien's date if that lien is still open.
                    cbPrdLien1[i].setChecked(loanProduct.firstTd.isClosed);
                    if (loanProduct.firstTd.isClosed == true) {
                        bShowLien1PaymentDate = true;
                        disableOtherProducts(i);
                        if (loanProduct.firstTd.firstPaymentDate != null && loanProduct.firstTd.firstPaymentDate.length() > 0) {
                            String[] dateStr = loanProduct.firstTd.firstPaymentDate.split("\\s");
                            if (dateStr != null && dateStr.length >= 1)
                                clPaymentDate1 = dateStr[0].trim();

                        }
                        // With lien 1 closed and lien 2 still open, the lien-2 field shows that
                        // lien's stored date, or null from getLien2FundCloseDate when none is
                        // stored.
                        if (loanProduct.secondTd != null && loanProduct.secondTd.isClosed == false) {
                            clPaymentDate2 = getLien2FundCloseDate(i);
                        }
                    }
                }
                // Without a live second lien, the lien-2 box is disabled and its date defaults to
                // today with a leading space when no earlier product has set it.
                if (loanProduct.secondTd == null || (loanProduct.secondTd != null && loanProduct.secondTd.deleted == true)) {
                    cbPrdLien2[i].setEnabled(false);
                    cbPrdLien2[i].setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    Calendar cal = Calendar.getInstance();
                    Date date = new Date();
                    cal.setTime(date);
                    Date curDate = cal.getTime();
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                    String formatDate = df.format(curDate);
                    if (clPaymentDate2 == null)
                        clPaymentDate2 = " " + formatDate;
                } else {
                    // The second lien is live here, so its box mirrors its stored closed flag.
                    cbPrdLien2[i].setChecked(loanProduct.secondTd.isClosed);
                    if (loanProduct.secondTd.isClosed == true) {
                        bShowLien2PaymentDate = true;
                        disableOtherProducts(i);
                        if (loanProduct.secondTd.firstPaymentDate != null && loanProduct.secondTd.firstPaymentDate.length() > 0) {
                            String[] dateStr = loanProduct.secondTd.firstPaymentDate.split("\\s");
                            if (dateStr != null && dateStr.length >= 1)
                                clPaymentDate2 = dateStr[0].trim();
                        }
                        // With lien 2 closed and lien 1 open, the lien-1 field gets lien 1's
                        // stored date.
                        if (loanProduct.firstTd.isClosed == false) {
                            clPaymentDate1 = getLien1FundCloseDate(i);
                        }
                    }
                }
            }
        }

    }

    /**
     * Despite reading like a getter, this resets analysis.closedLoanProductId to 0 as a side
     * effect. Returns the stored closed flag of the chosen
     * lien. Returns false when position is out of range or that lien is absent.
     */
    private boolean getLoanFundStatus(int position, boolean bIsLien1) {
        // The same holder lookup as getLoanProductSize: a null holder leaves analysis null, and
        // the method then returns false.
        Analysis analysis = null;
        if (mShowClients) {
            if (DataUtils.client != null)
                analysis = DataUtils.client.contact.analysis;
        } else if (DataUtils.partner != null) {
            analysis = DataUtils.partner.contact.analysis;
        }

        if (analysis != null && analysis.loanProducts != null) {
            int prdSize = analysis.loanProducts.size();
            if (position < prdSize) {
                analysis.closedLoanProductId = 0;
                LoanProduct loanProduct = analysis.loanProducts.get(position);

                if (bIsLien1 == true && loanProduct.firstTd != null) {
                    return loanProduct.firstTd.isClosed;
                } else if (bIsLien1 == false && loanProduct.secondTd != null) {
                    return loanProduct.secondTd.isClosed;
                }
            }
        }
        return false;
    }


    /**
     * bCloseLien1 picks which lien gets bFundStatus. The product's own isClosed is also set, so
     * when both liens are written in one save, the lien-2 call runs second and its value is the
     * one kept. A date is written only when its flag is true and the captured text is not null;
     * for example, "MM/dd/yyyy" is stored as "MM/dd/yyyy 12:00:00 AM", the form setupGUIValues
     * splits back apart.
     */
    private void closeLoan(int position, boolean bCloseLien1, boolean bFundStatus,
                           boolean bDate1Changed, boolean bDate2Changed) {
        Analysis analysis = null;
        if (mShowClients) {
            analysis = DataUtils.client.contact.analysis;
        } else {
            analysis = DataUtils.partner.contact.analysis;
        }
        if (analysis != null && analysis.loanProducts != null) {
            int prdSize = analysis.loanProducts.size();
            if (position < prdSize) {
                // closedLoanProductId is set to 0 on every call that reaches a valid position.
                analysis.closedLoanProductId = 0;
                LoanProduct loanProduct = analysis.loanProducts.get(position);
                Loan loan = loanProduct.firstTd;
                if (bCloseLien1 == true && loan != null) {
                    loan.isClosed = bFundStatus;
                    if (clPaymentDate1 != null && bDate1Changed) {
                        String payDate = clPaymentDate1.trim() + " 12:00:00 AM";
                        loan.firstPaymentDate = payDate;
                    }
                    loanProduct.isClosed = bFundStatus;
                }

                loan = loanProduct.secondTd;
                // The second lien is written only for a lien-2 call, and only when secondTd
                // exists.
                if (bCloseLien1 == false && loan != null) {
                    loan.isClosed = bFundStatus;
                    if (clPaymentDate2 != null && bDate2Changed) {
                        String payDate = clPaymentDate2.trim() + " 12:00:00 AM";
                        loan.firstPaymentDate = payDate;
                    }
                    loanProduct.isClosed = bFundStatus;
                }
            }
        }
    }

    /**
     * Sends only when exactly one of client or partner is set; if both or neither is set, it does
     * nothing. The call is synchronous on the calling thread, and on success the server's copy
     * replaces the holder. A client failure shows a toast, while a partner failure is only logged.
     */
    public void saveCloseLoanSync() {

        if (DataUtils.client != null && DataUtils.partner == null) {
            Client updatedClient = DataUtils.updateClientSync(DataUtils.client);
            if (updatedClient != null) {
                DataUtils.client = updatedClient;
            } else {
                Toast.makeText(getActivity(), "saveCloseLoanSync-Oops. Saving Client info has issues.", Toast.LENGTH_SHORT).show();
            }
        } else if (DataUtils.client == null && DataUtils.partner != null) {
            Partner updatedPartner = DataUtils.updatePartnerSync(DataUtils.partner);
            if (updatedPartner != null) {
                DataUtils.partner = updatedPartner;
            } else {
                Log.i("", "saveCloseLoanSync- Oops. Saving Partner info has issues.");
            }
        }
    }

    /**
     * Clears the other holder so that the save methods find exactly one set, creates the new one
     * for the current user, and then fills the screen.
     */
    private void initializeClientOrPartner() {
        if (mShowClients) {
            DataUtils.partner = null;
            DataUtils.client = ClientUtil.createClient(DataUtils.getInstance().userId);
        } else {
            DataUtils.client = null;
            DataUtils.partner = ClientUtil.createPartner(DataUtils.getInstance().userId);
        }
        showData();
    }

    /**
     * Works in three steps: detect date edits, push each product's box states and dates into the
     * model, then send a single update if anything changed.
     */
    @Override
    protected void saveData() {
        String date1 = paymentDateLien1 != null ?
                paymentDateLien1.getText().toString().trim() : null;
        // A difference between the captured date and the trimmed field counts as an edit, even if
        // the text watcher never ran.
        if (clPaymentDate1 != null) {
            if (clPaymentDate1.trim().equals(date1) == false) {
                isDirty = true;
                bDate1Changed = true;
            }
        }
        String date2 = paymentDateLien2 != null ?
                paymentDateLien2.getText().toString().trim() : null;
        if (clPaymentDate2 != null) {
            if (clPaymentDate2.trim().equals(date2) == false) {
                isDirty = true;
                bDate2Changed = true;
            }
        }

        // The count is re-read from the model on every pass, not taken from loanProductSize.
        for (int i = 0; i < getLoanProductSize(); i++) {
            // The date flag is tested first, so when it is set for a checked product,
            // getLoanFundStatus is never called and its reset does not happen. Each lien's date is
            // written only to a product whose box for that lien is checked.
            if ((bDate1Changed == true && cbPrdLien1[i].isChecked()) || cbPrdLien1[i].isChecked() != getLoanFundStatus(i, true)) {
                closeLoan(i, true, cbPrdLien1[i].isChecked(), bDate1Changed && cbPrdLien1[i].isChecked(), bDate2Changed);
                isDirty = true;
            }
            if ((bDate2Changed == true && cbPrdLien2[i].isChecked()) || cbPrdLien2[i].isChecked() != getLoanFundStatus(i, false)) {
                // The lien-1 flag is passed unchanged, but closeLoan only uses the date flag of
                // the lien it is writing.
                closeLoan(i, false, cbPrdLien2[i].isChecked(), bDate1Changed, bDate2Changed && cbPrdLien2[i].isChecked());
                isDirty = true;
            }
        }
        // The update is sent once for all products, and isDirty is cleared first. The Done handler
        // sets it again if the save fails.
        if (isDirty) {
            isDirty = false;
            saveClientPartnerSync();
        }
    }

    /**
     * Same rule as saveCloseLoanSync: exactly one holder must be set. A failure logs, and the
     * local, unsaved object stays in DataUtils. A failed save also sets bSaveFailed.
     */
    public void saveClientPartnerSync() {

        // A failed update leaves bSaveFailed true for the Done handler.
        if (DataUtils.client != null && DataUtils.partner == null) {
            Client updatedClient = DataUtils.updateClientSync(DataUtils.client);
            if (updatedClient != null) {
                DataUtils.client = updatedClient;
            } else {
                Log.d("", "saveClientPartnerSync- Oops. Saving Client info has issues.");
                bSaveFailed = true;
            }
        } else if (DataUtils.client == null && DataUtils.partner != null) {
            Log.i("", "saveClientPartnerSync-Update partner");
            Partner updatedPartner = DataUtils.updatePartnerSync(DataUtils.partner);
            if (updatedPartner != null) {
                DataUtils.partner = updatedPartner;
            } else {
                Log.d("", "saveClientPartnerSync- Oops. Saving Partner info has issues.");
                bSaveFailed = true;
            }
        }
    }

    @Override
    protected boolean needsSaving() {
        // Always returns false, whatever isDirty holds.
        return false;
    }

    /**
     * Fetches a partner analysis by id on the loader's background thread. Any exception yields
     * null.
     */
    public static class PartnerAnalysisLoader extends MCBaseLoader<Partner> {

        private int mAnalysisId;

        public PartnerAnalysisLoader(Context context, int analysisId) {
            super(context);
            mAnalysisId = analysisId;
        }

        @Override
        public Partner loadInBackground() {
            // Both holders are cleared before the fetch, so neither a stale client nor a stale
            // partner remains if the call fails.
            DataUtils.client = null;
            DataUtils.partner = null;

            try {
                mData = mcService.getPartnerAnalysis(mAnalysisId);
                return (Partner) mData;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Connects the partner loader to this fragment. The loader id is kept in DataUtils so
     * onLoadFinished can destroy the loader.
     */
    public class PartnerAnalysisCallback implements LoaderManager.LoaderCallbacks<Partner> {

        @Override
        public Loader<Partner> onCreateLoader(int id, Bundle args) {
            DataUtils.loaderId = id;
            return new PartnerAnalysisLoader(getActivity(), analysisId);
        }

        @Override
        public void onLoadFinished(final Loader<Partner> loader, final Partner data) {

            // null on failure; the screen then stays unfilled, because showData below runs only
            // for a loaded partner.
            DataUtils.partner = data;
            // Destroying loader 0 means a later initLoader(0) builds a fresh loader instead of
            // handing back this finished result.
            getActivity().getSupportLoaderManager().destroyLoader(DataUtils.loaderId);
            DataUtils.loaderId = -1;

            // The view work is posted to the main thread through Worker.
            Worker.doWorkOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (DataUtils.partner != null) {
                        showData();
                    }
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<Partner> loader) {
        }
    }

    /**
     * This is the client counterpart of PartnerAnalysisLoader. It also clears both holders, and it
     * logs the exception before returning null.
     */
    public static class ClientAnalysisLoader extends MCBaseLoader<Client> {

        private int mAnalysisId;

        public ClientAnalysisLoader(Context context, int analysisId) {
            super(context);
            mAnalysisId = analysisId;
        }

        @Override
        public Client loadInBackground() {
            DataUtils.client = null;
            DataUtils.partner = null;
            try {
                mData = mcService.getClientAnalysis(mAnalysisId);
                return (Client) mData;
            } catch (Exception e) {

                Log.d("MC", "Exception: " + e.getLocalizedMessage());
                return null;
            }
        }
    }

    /**
     * This is the client counterpart of PartnerAnalysisCallback. It stores the result, destroys
     * the loader, resets the id to -1 and shows data only when a client arrived.
     */
    public class ClientAnalysisCallback implements LoaderManager.LoaderCallbacks<Client> {

        @Override
        public Loader<Client> onCreateLoader(int id, Bundle args) {
            DataUtils.loaderId = id;
            return new ClientAnalysisLoader(getActivity(), analysisId);
        }

        @Override
        public void onLoadFinished(final Loader<Client> loader, final Client data) {

            DataUtils.client = data;
            getActivity().getSupportLoaderManager().destroyLoader(DataUtils.loaderId);
            DataUtils.loaderId = -1;

            Worker.doWorkOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (DataUtils.client != null) {
                        showData();
                    }
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<Client> loader) {
        }
    }
}
