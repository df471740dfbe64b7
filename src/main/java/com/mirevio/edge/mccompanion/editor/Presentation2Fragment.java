/*
 * Builds the report setup screen for an analysis. The user picks a report type with one radio
 * group, chooses which loan products the report includes, edits welcome messages, payment notes, a
 * quote date and delivery options, and for AMS and LOS moves on to a follow-up screen. Each change
 * of report type first copies the on-screen values into that type's AnalysisReport with bindData,
 * then redraws the product rows and notes for the new type through updateViews. Product choices
 * are stored as one bit per report type in each loan product's reportFlag and in the existing
 * mortgage's existingReportFlag. When CompanionUtils.LOAN_PRODUCT_REMOVE is on, products can be
 * deleted and restored, and row order is kept in the DataUtils lists productIndices,
 * deleteStatusIndices and deleteStatusOrder and in this class's static id arrays. saveData writes
 * only after an edit has set isDirty.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserReportDefault;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Creates UI to display: Products, Notes, Send Emails controls
 */
public class Presentation2Fragment extends ReportEditorBaseFragment implements DatePickerDialog.OnDateSetListener, ReportLoadTask.ReportReceiver {
    /**
     * Date the picker opens on. The constructor sets it to the current time and onDateSet moves it
     * to each date the user picks, so reopening the picker starts from the last pick.
     */
    private Calendar mDate = null;
    private static final String LOG_TAG = "Presentation1Fragment";
    /**
     * Set by loadReportAdmin. handleReport acts only while this is non-null and not cancelled.
     */
    private ReportLoadTask currentReportTask = null;
    /**
     * Spinner shown while a report loads; dismissLoading closes it and sets this back to null.
     */
    private ProgressDialog currentProgressDialog = null;
    private Button nextButton;
    EditText welcomeMsg = null;
    EditText welcomeMsgSpanish = null;
    EditText paymentNotes = null;
    EditText paymentNotesSpanish = null;
    EditText quoteDate = null;
    CheckBox notifyMe = null;
    CheckBox preventBorrowerEdits = null;
    CheckBox enableCall = null;
    CheckBox emailPartner = null;

    /**
     * Set by any change to report values, product flags, lock state or deletions, and when
     * getReport creates a report. saveData writes only when it is true and then clears it.
     */
    boolean isDirty = false;
    RadioGroup rgPresentation = null;

    LinearLayout llWelcomeMsg = null;
    LinearLayout llWelcomeMsgSp = null;
    LinearLayout llPaymentNotes = null;
    LinearLayout llPaymentNotesSp = null;
    ImageView trashBtn1 = null;
    ImageView trashBtn2 = null;
    ImageView trashBtn3 = null;
    ImageView trashBtn4 = null;
    ImageView trashBtn5 = null;
    ImageButton dayIcon = null;
    RadioButton rbTca = null;
    RadioButton rbRvo = null;
    RadioButton rbSbd = null;
    RadioButton rbOhf = null;
    RadioButton rbAms = null;
    RadioButton rbLos = null;
    User user = null;
    View partnerEmailLayout;
    Client client = null;
    Contact contact = null;
    RadioGroup rgProducts = null;
    View sbdDividerLayout;
    LinearLayout llPreventBorrowerEdit = null;
    View beDividerLayout = null;
    /**
     * Also indexes the flag mask arrays for values 0 to 3; types 4 and 5 have no mask.
     */
    private int reportType = 0;//0: TCA, 1: SBD, 2: RVO, 3: OHF, 4: AMS, 5: LOS
    /**
     * Number of loan product rows. A current mortgage row adds one more, which is why several caps
     * use MAX_PRODUCT_SIZE + 1.
     */
    private int MAX_PRODUCT_SIZE = 4;
    /**
     * Copied from the contact's clientAnalysis. When true, the first row is labeled Current
     * Scenario, and for AMS the current row is left out.
     */
    private boolean bIsFree = false;
    View rootView;
    private TextView activationEnableCall;
    Analysis analysis = null;
    /**
     * Set whenever initCheckBoxes1 sets a box from the flags; setProductCheckBoxGroupListener
     * clears it.
     */
    boolean bCheckedForShow = false;
    int gNextDeleteId = 0;
    private CheckBox cbShowSpanishMsg;
    private CheckBox cbShowSpanishPaymentNotes;
    /**
     * Number of product rows in the layout, matching the five entries of each id array.
     */
    private static int MAX_LOAN_PRODUCTS = 5;//max loan products

    /**
     * One bit per report type inside reportFlag and existingReportFlag. The flags arrays list them
     * in reportType order (TCA 1, SBD 2, RVO 4, OHF 8), so a flag value of 5 means both TCA and
     * RVO include the product.
     */
    private static final int TCA_MASK = 1;
    private static final int RVO_MASK = 4;
    private static final int SBD_MASK = 2;
    private static final int OHF_MASK = 8;

    /**
     * Starts the picker at the current date and time.
     */
    public Presentation2Fragment() {
        mDate = Calendar.getInstance();
    }

    /**
     * The order of steps matters. setupUI fills the view fields before setupUIElements uses them,
     * and setupListeners runs last so the radio buttons checked during setup do not trigger
     * bindData or flag changes. With no analysis, the view is returned with no setup and no
     * listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_presentation1, container, false);
        init();
        // fillReportData reads the user again, so a user that becomes available later is still
        // picked up.
        if (DataUtils.mUserInfo != null) {
            user = DataUtils.mUserInfo.user;
        }
        analysis = editor.getAnalysis();
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }
        // Read before setupUIElements, which needs the client's partner email or the contact's
        // email to decide whether the partner option shows.
        client = editor.getClient();
        contact = editor.getContact();

        // bIsFree stays false when any link in this chain is null.
        if ((contact != null) && (contact.analysis != null) && (contact.analysis.clientAnalysis != null)) {
            bIsFree = contact.analysis.clientAnalysis.isFree;
        }
        // Builds the row-to-product list before setupUIElements draws rows from it. It returns at
        // once when the list already has entries, so a later onCreateView reuses the existing
        // lists.
        if (CompanionUtils.LOAN_PRODUCT_REMOVE)
            setInitialProductIndices();
        setupUI();
        setupUIElements();
        setupListeners();
        return rootView;
    }

    /**
     * Looks up every widget once and stores it in a field. The trash buttons start hidden, and
     * getProductNames1 shows the ones that have a product row.
     */
    private void setupUI() {
        rgPresentation = (RadioGroup) rootView.findViewById(R.id.rb_presentation);

        rbTca = (RadioButton) rootView.findViewById(R.id.rb_tca);
        rbRvo = (RadioButton) rootView.findViewById(R.id.rb_rvo);
        rbSbd = (RadioButton) rootView.findViewById(R.id.rb_sbd);
        rbOhf = (RadioButton) rootView.findViewById(R.id.rb_ohf);
        rbAms = (RadioButton) rootView.findViewById(R.id.rb_ams);
        rbLos = (RadioButton) rootView.findViewById(R.id.rb_los);

        nextButton = (Button) rootView.findViewById(R.id.nextButton);
        quoteDate = (EditText) rootView.findViewById(R.id.quote_date);
        welcomeMsg = (EditText) rootView.findViewById(R.id.welcome_msg);
        welcomeMsgSpanish = (EditText) rootView.findViewById(R.id.welcome_msg_spanish);
        paymentNotes = (EditText) rootView.findViewById(R.id.payment_notes);
        paymentNotesSpanish = (EditText) rootView.findViewById(R.id.payment_notes_spanish);
        notifyMe = (CheckBox) rootView.findViewById(R.id.cb_notify_me);
        preventBorrowerEdits = (CheckBox) rootView.findViewById(R.id.cb_prevent_borrower_edits);
        enableCall = (CheckBox) rootView.findViewById(R.id.cb_enable_call);
        emailPartner = (CheckBox) rootView.findViewById(R.id.cb_email_partner);
        dayIcon = (ImageButton) rootView.findViewById(R.id.action_date_picker);
        activationEnableCall = (TextView) rootView.findViewById(R.id.activation_enable_call);
        partnerEmailLayout = rootView.findViewById(R.id.email_partner_layout);
        llPreventBorrowerEdit = (LinearLayout) rootView.findViewById(R.id.layout_prevent_borrower_edits);
        beDividerLayout = rootView.findViewById(R.id.divider_prevent_borrower_edits);

        cbShowSpanishMsg = (CheckBox) rootView.findViewById(R.id.cb_show_spanish_welcome_msg);
        cbShowSpanishPaymentNotes = (CheckBox) rootView.findViewById(R.id.cb_show_spanish_payment_notes);
        llWelcomeMsg = (LinearLayout) rootView.findViewById(R.id.layout_welcome_msg);
        llWelcomeMsgSp = (LinearLayout) rootView.findViewById(R.id.layout_welcome_msg_spanish);
        llPaymentNotes = (LinearLayout) rootView.findViewById(R.id.layout_payment_notes);
        llPaymentNotesSp = (LinearLayout) rootView.findViewById(R.id.layout_payment_notes_spanish);
        trashBtn1 = (ImageView) rootView.findViewById(R.id.trash_button1);
        trashBtn2 = (ImageView) rootView.findViewById(R.id.trash_button2);
        trashBtn3 = (ImageView) rootView.findViewById(R.id.trash_button3);
        trashBtn4 = (ImageView) rootView.findViewById(R.id.trash_button4);
        trashBtn5 = (ImageView) rootView.findViewById(R.id.trash_button5);
        trashBtn1.setVisibility(View.GONE);
        trashBtn2.setVisibility(View.GONE);
        trashBtn3.setVisibility(View.GONE);
        trashBtn4.setVisibility(View.GONE);
        trashBtn5.setVisibility(View.GONE);
    }

    /**
     * True only for TCA, SBD, OHF and RVO, when the matching user setting is set: tcaNotesLock,
     * sbdNotesLock, ohfNotesLock or additionalNoteLock. AMS and LOS give false, as do missing user
     * info or settings.
     */
    private boolean disablePaymentNotesEdit() {
        return ((reportType == 0) && ((DataUtils.mUserInfo != null) &&
                (DataUtils.mUserInfo.userSetting != null) &&
                (DataUtils.mUserInfo.userSetting.tcaNotesLock)) ||
                ((reportType == 1) && ((DataUtils.mUserInfo != null) &&
                        (DataUtils.mUserInfo.userSetting != null) &&
                        (DataUtils.mUserInfo.userSetting.sbdNotesLock))) ||
                ((reportType == 3) && ((DataUtils.mUserInfo != null) &&
                        (DataUtils.mUserInfo.userSetting != null) &&
                        (DataUtils.mUserInfo.userSetting.ohfNotesLock))) ||
                ((reportType == 2) && ((DataUtils.mUserInfo != null) &&
                        (DataUtils.mUserInfo.userSetting != null) &&
                        (DataUtils.mUserInfo.userSetting.additionalNoteLock))));
    }

    /**
     * Applies the notes lock of the current report type to both payment note fields.
     */
    private void updatePaymentNotesLock() {
        //Disable the payment notes fields if notes are locked in the user settings for the current report type
        if (disablePaymentNotesEdit()) {
            // A locked field gets the light style and border as well as being disabled. The else
            // branch restores both, because the same widgets are reused when the report type
            // changes.
            paymentNotes.setEnabled(false);
            paymentNotesSpanish.setEnabled(false);
            paymentNotes.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            paymentNotesSpanish.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            paymentNotes.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            paymentNotesSpanish.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        } else {
            paymentNotes.setEnabled(true);
            paymentNotesSpanish.setEnabled(true);
            paymentNotes.setTextAppearance(getActivity(), R.style.MCEditText);
            paymentNotesSpanish.setTextAppearance(getActivity(), R.style.MCEditText);
            paymentNotes.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            paymentNotesSpanish.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    /**
     * Wires the buttons and groups after setupUIElements has made its first selections, then
     * applies the notes lock for the starting report type.
     */
    private void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });
        dayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the values pass
                // through unchanged.
                int yy = mDate.get(Calendar.YEAR);
                int mm = mDate.get(Calendar.MONTH);
                int dd = mDate.get(Calendar.DAY_OF_MONTH);
                // This fragment is the date listener, so the chosen date arrives in onDateSet.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, Presentation2Fragment.this, yy, mm, dd);
                datePickerDialog.show();
            }
        });
        setPresentationRadioGroupListener();
        setProductCheckBoxGroupListener();
        setProductRadioGroupListener();
        updatePaymentNotesLock();
        // Each trash button sits on a screen row. With a current mortgage, row 0 is that mortgage,
        // so the row minus one is passed as the position in productIndices. For example, button 3
        // passes 1 with a mortgage and 2 without.
        if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
            trashBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a current mortgage, the first row is the mortgage, which cannot be
                    // removed, so this button does nothing.
                    if (editor.hasCurrentMortgage() == false)
                        setProductToBeRemoved(0);
                }
            });
            trashBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProductToBeRemoved((editor.hasCurrentMortgage() == false) ? 1 : 0);
                }
            });
            trashBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProductToBeRemoved((editor.hasCurrentMortgage() == true) ? 1 : 2);
                }
            });
            trashBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProductToBeRemoved((editor.hasCurrentMortgage() == true) ? 2 : 3);
                }
            });
            trashBtn5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProductToBeRemoved((editor.hasCurrentMortgage() == true) ? 3 : 4);
                }
            });
        }
    }

    /**
     * Marks the first productIndex rows of the three static id arrays as -1, which the row loops
     * treat as rows to skip. The arrays are static, so the marks are shared by every instance of
     * this fragment until a setCB call refills them.
     */
    private void initArrays(int productIndex) {
        for (int i = 0; i < productIndex; i++) {
            cbArray[i] = -1;
            cbLayoutArray[i] = -1;
            cbLabelArray[i] = -1;
        }
    }

    /**
     * Checkbox ids by row. The array reference is final, but initArrays overwrites its entries
     * with -1 and setCBArray refills them.
     */
    private static final int[] cbArray = {
            R.id.cb_p1,
            R.id.cb_p2,
            R.id.cb_p3,
            R.id.cb_p4,
            R.id.cb_p5,
    };
    /**
     * A copy of the row layout ids that is never overwritten, so setCBLayoutArray can still find
     * rows whose entry in cbLayoutArray is -1.
     */
    private static final int[] cbLayoutArraySave = {
            R.id.cb_layout_p1,
            R.id.cb_layout_p2,
            R.id.cb_layout_p3,
            R.id.cb_layout_p4,
            R.id.cb_layout_p5,
    };

    /**
     * Restores the real ids for the first productIndex entries. Entries past that keep their
     * previous value, which is -1 after initArrays. Indices 5 and up match no case and change
     * nothing.
     */
    private void setCBArray(int productIndex) {
        for (int i = 0; i < productIndex; i++) {
            switch (i) {
                case 0:
                    cbArray[i] = R.id.cb_p1;
                    break;
                case 1:
                    cbArray[i] = R.id.cb_p2;
                    break;
                case 2:
                    cbArray[i] = R.id.cb_p3;
                    break;
                case 3:
                    cbArray[i] = R.id.cb_p4;
                    break;
                case 4:
                    cbArray[i] = R.id.cb_p5;
                    break;
            }
        }
    }


    private static final int[] cbLayoutArray = {
            R.id.cb_layout_p1,
            R.id.cb_layout_p2,
            R.id.cb_layout_p3,
            R.id.cb_layout_p4,
            R.id.cb_layout_p5,
    };

    /**
     * Restores row layout ids the same way setCBArray restores checkbox ids, then hides every row
     * from productIndex to the last row using the saved ids. For example, 3 products hide rows 3
     * and 4.
     */
    private void setCBLayoutArray(int productIndex) {
        for (int i = 0; i < productIndex; i++) {
            switch (i) {
                case 0:
                    cbLayoutArray[i] = R.id.cb_layout_p1;
                    break;
                case 1:
                    cbLayoutArray[i] = R.id.cb_layout_p2;
                    break;
                case 2:
                    cbLayoutArray[i] = R.id.cb_layout_p3;
                    break;
                case 3:
                    cbLayoutArray[i] = R.id.cb_layout_p4;
                    break;
                case 4:
                    cbLayoutArray[i] = R.id.cb_layout_p5;
                    break;
            }
        }
        //Hide the rows that have no product
        for (int i = productIndex; i < MAX_LOAN_PRODUCTS; i++) {
            rootView.findViewById(cbLayoutArraySave[i]).setVisibility(View.GONE);
        }
    }

    /**
     * Label ids by row, marked and refilled the same way as cbArray.
     */
    private static final int[] cbLabelArray = {
            R.id.cb_label_p1,
            R.id.cb_label_p2,
            R.id.cb_label_p3,
            R.id.cb_label_p4,
            R.id.cb_label_p5,
    };

    /**
     * Restores the label ids for the first productIndex rows, as setCBArray does for checkboxes.
     */
    private void setCBLabelArray(int productIndex) {
        for (int i = 0; i < productIndex; i++) {
            switch (i) {
                case 0:
                    cbLabelArray[i] = R.id.cb_label_p1;
                    break;
                case 1:
                    cbLabelArray[i] = R.id.cb_label_p2;
                    break;
                case 2:
                    cbLabelArray[i] = R.id.cb_label_p3;
                    break;
                case 3:
                    cbLabelArray[i] = R.id.cb_label_p4;
                    break;
                case 4:
                    cbLabelArray[i] = R.id.cb_label_p5;
                    break;
            }
        }
    }

    /**
     * Radio button ids by row, used for the single-choice types SBD, AMS and LOS. These entries
     * are never overwritten.
     */
    private static final int[] rbArray = {
            R.id.rb_p1,
            R.id.rb_p2,
            R.id.rb_p3,
            R.id.rb_p4,
            R.id.rb_p5,
    };


    /**
     * The note, date and option layouts that updateNotes hides together for AMS and LOS.
     */
    private static final int[] extraLayoutArray = {
            R.id.separator_notes,
            R.id.layout_welcome_msg,
            R.id.layout_welcome_msg_spanish,
            R.id.layout_payment_notes,
            R.id.layout_payment_notes_spanish,
            R.id.layout_quote_date,
            R.id.layout_notify_me,
            R.id.layout_enable_call,
            R.id.layout_email_partner,
    };

    /**
     * Writes deletedIndex into the first -1 slot of deleteStatusOrder, so the list records
     * deletions in the order they happen. A restore passes -1, which writes -1 into a slot that
     * was already free. The write is skipped when that slot is at or past the product count.
     */
    private void setDeletedList(int listIndex, int deletedIndex) {
        int count = 0;
        int productCount = analysis.loanProducts.size();

        //first free slot (-1) in the delete order list
        while (DataUtils.deleteStatusOrder.get(count) != -1)
            count++;
        if (count < productCount)
            DataUtils.deleteStatusOrder.set(count, deletedIndex);
    }

    /**
     * Asks for confirmation, then toggles the deleted state of the product at row listIndex of
     * productIndices. The dialog says delete or restore according to the product's current state.
     */
    private void setProductToBeRemoved(int listIndex) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // isDirty is set as soon as the dialog opens, before the user confirms.
        isDirty = true;
        // Maps the row to its index in loanProducts; every later read uses this index.
        final int index = DataUtils.productIndices.get(listIndex);

        if (analysis.loanProducts.get(index).deleted == false) {
            alert.setTitle("Delete Loan Product");
            alert.setMessage("Are you sure you want to delete " + analysis.loanProducts.get(index).productName + "? Deleted Loan Products will not be retrievable once the analysis is closed.");
        } else {
            alert.setTitle("Restore Loan Prodcut");
            alert.setMessage("Are you sure you want to restore " + analysis.loanProducts.get(index).productName + "?");
        }
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // A product named Current, in any letter case, is left unchanged.
                if (analysis.loanProducts.get(index).productName.equalsIgnoreCase("Current"))
                    return;
                analysis.loanProducts.get(index).deleted = !analysis.loanProducts.get(index).deleted;
                boolean productStatus = analysis.loanProducts.get(index).deleted;
                // deleteStatusIndices is indexed by loanProducts index. Only a deletion records
                // the index in the order list; a restore takes it out and passes -1.
                DataUtils.deleteStatusIndices.set(index, productStatus);
                int deletedListIndex = -1;
                if (productStatus)
                    deletedListIndex = index;
                else if (DataUtils.deleteStatusOrder.remove(Integer.valueOf(index)))
                    DataUtils.deleteStatusOrder.add(-1);
                // Then rebuilds productIndices so live products come first, and redraws the rows
                // for the current report type.
                setDeletedList(listIndex, deletedListIndex);
                setProductIndices();
                updateProducts(rootView, analysis, reportType);
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }

    /**
     * When status is true, shows the Spanish toggle and one message field, English or Spanish
     * according to the toggle. When status is false, hides all of them.
     */
    private void setupWelcomeMsg(boolean status) {
        setViewVisibility(cbShowSpanishMsg, status);
        if (cbShowSpanishMsg.isChecked()) {
            setViewVisibility(llWelcomeMsgSp, status);
            setViewVisibility(llWelcomeMsg, false);
        } else {
            setViewVisibility(llWelcomeMsg, status);
            setViewVisibility(llWelcomeMsgSp, false);
        }
        // A Scroller and ScrollingMovementMethod let a long message scroll inside its field, and
        // nested scrolling lets that field scroll within the page.
        welcomeMsg.setScroller(new Scroller(getActivity()));
        welcomeMsg.setVerticalScrollBarEnabled(true);
        welcomeMsg.setMovementMethod(new ScrollingMovementMethod());

        welcomeMsgSpanish.setScroller(new Scroller(getActivity()));
        welcomeMsgSpanish.setVerticalScrollBarEnabled(true);
        welcomeMsgSpanish.setMovementMethod(new ScrollingMovementMethod());

        welcomeMsg.setNestedScrollingEnabled(true);
        welcomeMsgSpanish.setNestedScrollingEnabled(true);
    }

    /**
     * Resets to the English message and installs a listener that shows exactly one of the English
     * and Spanish layouts.
     */
    private void setupWelcomeMsgListener() {
        cbShowSpanishMsg.setChecked(false);
        llWelcomeMsg.setVisibility(View.VISIBLE);
        llWelcomeMsgSp.setVisibility(View.GONE);
        cbShowSpanishMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llWelcomeMsgSp.setVisibility(View.VISIBLE);
                    llWelcomeMsg.setVisibility(View.GONE);
                } else {
                    llWelcomeMsg.setVisibility(View.VISIBLE);
                    llWelcomeMsgSp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The same reset and toggle as setupWelcomeMsgListener, applied to the payment notes.
     */
    private void setupPaymentNoteListener() {
        cbShowSpanishPaymentNotes.setChecked(false);
        llPaymentNotes.setVisibility(View.VISIBLE);
        llPaymentNotesSp.setVisibility(View.GONE);
        cbShowSpanishPaymentNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llPaymentNotesSp.setVisibility(View.VISIBLE);
                    llPaymentNotes.setVisibility(View.GONE);
                } else {
                    llPaymentNotes.setVisibility(View.VISIBLE);
                    llPaymentNotesSp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Works like setupWelcomeMsg for the payment notes. With status false both layouts are hidden;
     * with status true only the layout that matches the toggle stays visible.
     */
    private void setupPaymentNote(boolean status) {
        setViewVisibility(cbShowSpanishPaymentNotes, status);
        setViewVisibility(llPaymentNotes, status);
        if (cbShowSpanishPaymentNotes.isChecked()) {
            setViewVisibility(llPaymentNotesSp, status);
            setViewVisibility(llPaymentNotes, false);
        } else {
            setViewVisibility(llPaymentNotes, status);
            setViewVisibility(llPaymentNotesSp, false);
        }
    }

    /**
     * Chooses the starting report type. A client gets RVO when a renter and TCA otherwise, with
     * OHF hidden and LOS shown only when DataUtils.isEncompassExport is set. A non-client gets
     * SBD, with TCA, RVO and AMS hidden. The partner email option shows only when the client has a
     * partner email or the contact has an email.
     */
    private void setupUIElements() {
        rbLos.setVisibility(View.GONE);
        if (editor.isClient()) {
            rbOhf.setVisibility(View.GONE);
            if (editor.isRenter()) {
                // These checks happen before setPresentationRadioGroupListener is registered, so
                // they trigger no bindData and no type switch.
                rbRvo.setChecked(true);
                reportType = 2; //RVO
            } else {
                rbRvo.setVisibility(View.GONE);
                rbTca.setChecked(true);
                reportType = 0; //TCA
            }
            if (DataUtils.isEncompassExport)
                rbLos.setVisibility(View.VISIBLE);
            setViewVisibility(partnerEmailLayout, ((client.partnerEmail != null) && (client.partnerEmail.length() > 0)));
        } else {
            rbTca.setVisibility(View.GONE);
            rbRvo.setVisibility(View.GONE);
            rbAms.setVisibility(View.GONE);
            rbSbd.setChecked(true);
            reportType = 1; //SBD
            setViewVisibility(partnerEmailLayout, ((contact.email != null) && (contact.email.length() > 0)));
        }
        // Keeps the editor's report type in step with the field; nextAction and the product radio
        // listener read the type back from the editor.
        editor.setCurrentReportType(reportType);
        updateViews(reportType);
        editor.setCurrentReportType(reportType);

        // Starts with the English message and English notes visible, and adds toggles that swap
        // each English layout for its Spanish one.
        cbShowSpanishMsg.setChecked(false);
        llWelcomeMsg.setVisibility(View.VISIBLE);
        llWelcomeMsgSp.setVisibility(View.GONE);
        cbShowSpanishMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llWelcomeMsgSp.setVisibility(View.VISIBLE);
                    llWelcomeMsg.setVisibility(View.GONE);
                } else {
                    llWelcomeMsg.setVisibility(View.VISIBLE);
                    llWelcomeMsgSp.setVisibility(View.GONE);
                }
            }
        });
        cbShowSpanishPaymentNotes.setChecked(false);
        llPaymentNotes.setVisibility(View.VISIBLE);
        llPaymentNotesSp.setVisibility(View.GONE);
        cbShowSpanishPaymentNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llPaymentNotesSp.setVisibility(View.VISIBLE);
                    llPaymentNotes.setVisibility(View.GONE);
                } else {
                    llPaymentNotes.setVisibility(View.VISIBLE);
                    llPaymentNotesSp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keeps only the base class state. mDate, reportType and the field values are not put in the
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the picked date in mDate and shows it as MM/dd/yyyy; monthOfYear is zero-based like
     * Calendar.MONTH. bindData later copies the text into the report's quoteDate.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, monthOfYear);
        mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (reportType == 0)
            quoteDate.setText(new SimpleDateFormat("MM/dd/yyyy").format(new Date(mDate.getTimeInMillis())));
        else
            quoteDate.setText(new SimpleDateFormat("MM/dd/yyyy").format(new Date(mDate.getTimeInMillis())));
    }

    /**
     * Runs only from the Next button, which updateViews shows just for AMS and LOS. LOS opens the
     * export screen with the analysis id and the chosen loan id. AMS loads the report first and
     * continues in handleReport.
     */
    private void nextAction() {
        int selectedProduct = getSelectedProduct();
        boolean isFirst = getIsFirst();
        if (editor.getCurrentReportType() == 5) { //LOS
            // selectedProduct is -1 for the current mortgage row, or otherwise a position in the
            // product list.
            int loanId = getLoanId(selectedProduct, isFirst);
            LOSExportFragment losFragment = new LOSExportFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("AnalysisId", editor.getAnalysis().analysisId);
            bundle.putInt("LoanId", loanId);
            losFragment.setArguments(bundle);
            // The new screen replaces the presentation container and goes on the back stack, so
            // Back returns to this screen.
            editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, losFragment).addToBackStack(null).commit();
        } else if (editor.getCurrentReportType() == 4) { //AMS
            // loadReportAdmin passes -2 through unchanged as the tab id.
            loadReportAdmin(-2);
        }
    }

    /**
     * Returns the first checked radio row, or -2 when no row is checked.
     */
    private int getSelectedProduct() {
        int selectedProduct = -2;
        for (int i = 0; i < rbArray.length; i++) {
            if (((RadioButton) rootView.findViewById(rbArray[i])).isChecked()) {
                selectedProduct = i;
                break;
            }
        }
        // When getProductNames puts the current mortgage in row 0, row 0 maps to -1 and row i to
        // product i-1; otherwise row i is product i. If no button is checked, the result is below -1.
        if (editor.hasCurrentMortgage() && (reportType != 4 || !bIsFree))
            selectedProduct -= 1;// first radio button (the current mortgage) maps to -1
        return selectedProduct;
    }

    /**
     * Returns true for the first lien. The second lien counts only when the lien selector is
     * visible, which updateSecondLienViews allows just for AMS and LOS rows that have a second
     * lien.
     */
    private boolean getIsFirst() {
        boolean isFirst = true;
        if (rootView.findViewById(R.id.layout_rg_liens).getVisibility() == View.VISIBLE) {
            isFirst = !((RadioButton) rootView.findViewById(R.id.rb_lien2)).isChecked();
        }
        return isFirst;
    }

    /**
     * Returns the loan id of the first or second lien. Position -1 reads the existing mortgage; 0
     * and up reads a product, through productIndices when LOAN_PRODUCT_REMOVE is on; anything
     * lower returns 0.
     */
    private int getLoanId(int position, boolean isFirst) {
        int loanId = 0;
        if (position == -1) { //Current Scenario
            loanId = isFirst ? editor.getAnalysis().clientAnalysis.existingFirst.loanId : editor.getAnalysis().clientAnalysis.existingSecond.loanId;
        } else if (position >= 0) {
            LoanProduct product = editor.getAnalysis().loanProducts.get(CompanionUtils.LOAN_PRODUCT_REMOVE ? DataUtils.productIndices.get(position) : position);
            loanId = isFirst ? product.firstTd.loanId : product.secondTd.loanId;
        }
        return loanId;
    }

    /**
     * On a type change, saves the old type's fields, maps the checked id to a value from 0 to 5,
     * tells the editor, redraws, and reapplies the notes lock. An unknown id is logged and the
     * previous type stays.
     */
    private void setPresentationRadioGroupListener() {
        rgPresentation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bindData(); //saves current report's data before switching to a different report.
                if (checkedId == R.id.rb_tca) {
                    reportType = 0;
                } else if (checkedId == R.id.rb_sbd) {
                    reportType = 1;
                } else if (checkedId == R.id.rb_rvo) {
                    reportType = 2;
                } else if (checkedId == R.id.rb_ohf) {
                    reportType = 3;
                } else if (checkedId == R.id.rb_ams) {
                    reportType = 4;
                } else if (checkedId == R.id.rb_los) {
                    reportType = 5;
                } else {
                    Log.e(LOG_TAG, "Unknown Radio button ID: " + checkedId);
                }
                editor.setCurrentReportType(reportType);
                updateViews(reportType);
                // The notes lock depends on the report type, so it must be applied after
                // reportType changes.
                updatePaymentNotesLock();
            }
        });
    }

    /**
     * When the initial fill has set bCheckedForShow, this call clears the flag before registering
     * the checkbox listeners.
     */
    private void setProductCheckBoxGroupListener() {
        if (bCheckedForShow) {
            bCheckedForShow = false;
        }
        // Attaches one listener per checkbox row. With LOAN_PRODUCT_REMOVE on, rows marked -1 get
        // no listener.
        for (int i = 0; i < cbArray.length; i++) {
            if ((CompanionUtils.LOAN_PRODUCT_REMOVE) && (cbArray[i] == -1))
                continue;
            final int index = i;
            CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i(LOG_TAG, "isChecked: " + index + " - " + isChecked);
                    // flags[reportType] needs reportType to be 0 to 3. Checkboxes appear only for
                    // TCA, RVO and OHF, because setProductNames switches SBD, AMS and LOS to radio
                    // buttons.
                    final int[] flags = {TCA_MASK, SBD_MASK, RVO_MASK, OHF_MASK};
                    int checkIndex = index;
                    boolean hasExistingMortgage = editor.hasCurrentMortgage();

                    boolean isExisting = (index == 0) && (hasExistingMortgage); //Product #1 is for the existing mortgage if it exists.
                    if (isExisting) {
                        // The mask is added only when its bit is clear and subtracted only when it
                        // is set, so the arithmetic acts as setting or clearing one bit. For
                        // example, existingReportFlag 1 becomes 5 when RVO is checked and returns
                        // to 1 when RVO is unchecked. initCheckBoxes sets the boxes from these
                        // same flags, so the callbacks it causes find the bits already matching
                        // and change nothing.
                        boolean isIncluded = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                        if (isChecked) {
                            if (!isIncluded) {
                                analysis.clientAnalysis.existingReportFlag += flags[reportType];
                                isDirty = true;
                            }
                        } else {
                            if (isIncluded) {
                                analysis.clientAnalysis.existingReportFlag -= flags[reportType];
                                if (analysis.clientAnalysis.existingReportFlag < 0) {
                                    analysis.clientAnalysis.existingReportFlag = 0;
                                }
                                isDirty = true;
                            }
                        }
                    } else {
                        int lastIndex = analysis.loanProducts.size();
                        // Checkbox rows past the cap map to no product and are ignored. The cap is
                        // 5 with a current mortgage and 4 without.
                        int maxIndex = editor.hasCurrentMortgage() ? (MAX_PRODUCT_SIZE + 1) : MAX_PRODUCT_SIZE;
                        if (lastIndex > maxIndex) {
                            lastIndex = maxIndex;
                        }
                        checkIndex = hasExistingMortgage ? (index - 1) : index; //If existing mortgage exists then we decrement index by 1
                        if (checkIndex < lastIndex) {
                            boolean isIncluded = isProductCheck(reportType, analysis.loanProducts.get(checkIndex).reportFlag);
                            if (isChecked) {
                                if (!isIncluded) {
                                    analysis.loanProducts.get(checkIndex).reportFlag += flags[reportType];
                                    isDirty = true;
                                }
                            } else {
                                if (isIncluded) {
                                    analysis.loanProducts.get(checkIndex).reportFlag -= flags[reportType];
                                    if (analysis.loanProducts.get(checkIndex).reportFlag < 0) {
                                        analysis.loanProducts.get(checkIndex).reportFlag = 0;
                                    }
                                    isDirty = true;
                                }
                            }
                            isIncluded = isProductCheck(reportType, analysis.loanProducts.get(checkIndex).reportFlag);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only TCA and RVO get a named suffix; every other type shows the base sentence.
     */
    private String getProductInclusionText(int reportType) {
        String checkProducts = "Check products to include";
        switch (reportType) {
            case 0: {
                checkProducts += " in the Total Cost Analysis.";
                break;
            }
            case 2: {
                checkProducts += " in the Rent vs Own.";
                break;
            }
            default:
                break;
        }
        return checkProducts;
    }

    /**
     * Listens on the product radio group. For SBD, it makes the flags match the single choice: the
     * SBD bit ends up set on the chosen row, either the current mortgage or one product, and
     * cleared on every other row. For every type, it then updates the lien selector for the newly
     * checked row.
     */
    private void setProductRadioGroupListener() {
        rgProducts = (RadioGroup) rootView.findViewById(R.id.rg_products);
        rgProducts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the type from the editor, which holds the type set by the last switch.
                reportType = editor.getCurrentReportType();
                if (reportType == 1) { //SBD
                    int index = 0;
                    switch (checkedId) {
                        case R.id.rb_p1:
                            index = 0;
                            break;
                        case R.id.rb_p2:
                            index = 1;
                            break;
                        case R.id.rb_p3:
                            index = 2;
                            break;
                        case R.id.rb_p4:
                            index = 3;
                            break;
                        case R.id.rb_p5:
                            index = 4;
                            break;
                        default:
                            // An unknown id falls back to row 0.
                            index = 0;
                    }
                    final int[] flags = {TCA_MASK, SBD_MASK, RVO_MASK, OHF_MASK};
                    boolean hasExistingMortgage = editor.hasCurrentMortgage();
                    int lastIndex = analysis.loanProducts.size();
                    int maxIndex = hasExistingMortgage ? (MAX_PRODUCT_SIZE + 1) : MAX_PRODUCT_SIZE;
                    if (lastIndex > maxIndex) {
                        lastIndex = maxIndex;
                    }
                    boolean isExisting = (index == 0) && (hasExistingMortgage); //Product #1 is for the existing mortgage if it exists.
                    if (isExisting) {
                        boolean isIncluded = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                        if (!isIncluded) {
                            // Choosing the mortgage row sets its SBD bit and removes that bit from
                            // each capped product. Only set bits are subtracted, so no value goes
                            // negative.
                            analysis.clientAnalysis.existingReportFlag += flags[reportType];
                        }
                        for (int i = 0; i < lastIndex; i++) {
                            if (isProductCheck(reportType, analysis.loanProducts.get(i).reportFlag)) {
                                analysis.loanProducts.get(i).reportFlag -= flags[reportType];
                            }
                        }
                        isDirty = true;
                    } else { //A loan product is selected: clear the existing mortgage and select only this product
                        boolean isIncluded = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                        if (isIncluded) {
                            analysis.clientAnalysis.existingReportFlag -= flags[reportType];
                            if (analysis.clientAnalysis.existingReportFlag < 0) {
                                analysis.clientAnalysis.existingReportFlag = 0;
                            }
                        }
                        if (hasExistingMortgage) {
                            // Converts the row number to a loanProducts index. For example, with a
                            // mortgage, row 2 becomes product 1.
                            index--;
                        }
                        for (int i = 0; i < lastIndex; i++) {
                            isIncluded = isProductCheck(reportType, analysis.loanProducts.get(i).reportFlag);
                            if (i == index) {
                                if (!isIncluded) {
                                    analysis.loanProducts.get(index).reportFlag += flags[reportType];
                                }
                            } else {
                                if (isIncluded) {
                                    analysis.loanProducts.get(i).reportFlag -= flags[reportType];
                                    if (analysis.loanProducts.get(i).reportFlag < 0) {
                                        analysis.loanProducts.get(i).reportFlag = 0;
                                    }
                                }
                            }
                        }
                        isDirty = true;
                    }
                }
                boolean hasExistingMortgage = editor.hasCurrentMortgage();
                Boolean[] productLiens = getProductLiens(analysis, hasExistingMortgage);
                // Passes the current report type, so the lien rows show only for AMS and LOS.
                updateSecondLienViews(getView(), analysis, reportType, productLiens);
            }
        });
    }

    /**
     * Redraws the product rows and the notes area for currRpt. The Next button shows only for AMS
     * and LOS, which have no notes and continue to another screen.
     */
    private void updateViews(int currRpt) {
        updateProducts(rootView, analysis, currRpt);
        // getReport creates and adds a report when none exists for this type.
        AnalysisReport rpt = getReport(currRpt);
        updateNotes(rootView, rpt, currRpt);
        if ((currRpt == 5) || (currRpt == 4)) {
            setViewVisibility(nextButton, true);
        } else {
            setViewVisibility(nextButton, false);
        }
    }


    /**
     * With LOAN_PRODUCT_REMOVE on, rows come from productIndices, and deleted products stay in the
     * list with undo icons. Otherwise rows follow loanProducts order. Second-lien flags and
     * selection state are refreshed after the labels.
     */
    private void updateProducts(View rootView, Analysis analysis, int currRpt) {
        boolean hasExistingMortgage = editor.hasCurrentMortgage();
        if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
            String[] products = getProductNames1(analysis, hasExistingMortgage);
            setProductNames1(rootView, currRpt, products);
        } else {
            String[] products = getProductNames(analysis, hasExistingMortgage);
            setProductNames(rootView, currRpt, products);
        }
        Boolean[] productLiens = getProductLiens(analysis, hasExistingMortgage);
        updateSecondLienViews(rootView, analysis, currRpt, productLiens);
        if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
            initCheckBoxes1(rootView, analysis, currRpt);
        } else {
            initCheckBoxes(rootView, analysis, currRpt);
        }
    }

    /**
     * True when the loan product at position has a second lien that isn't marked deleted.
     */
    private boolean hasSecondLoan(Analysis analysis, int position) {
        boolean hasSecond = false;
        boolean deletedSecond = false;
        if (analysis.clientAnalysis != null) {
            hasSecond = analysis.clientAnalysis.existingSecond != null;
            if (hasSecond) {
                deletedSecond = analysis.clientAnalysis.existingSecond.deleted;
            }
        }
        LoanProduct product = analysis.loanProducts.get(position);
        boolean hasSecondLien = (product.secondTd != null) && !product.secondTd.deleted;
        return hasSecondLien;
    }

    /**
     * Builds the row labels: an optional current row, then at most MAX_PRODUCT_SIZE product names
     * in list order. The current row appears when a mortgage exists, except for AMS on a free
     * analysis. It is labeled Current Scenario when the analysis is free and Current Mortgage
     * otherwise.
     */
    private String[] getProductNames(Analysis analysis, boolean hasExistingMortgage) {
        List<String> productList = new ArrayList<String>();
        int productIndex = 0;
        if (analysis != null) {
            if ((analysis.loanProducts != null) && (analysis.loanProducts.size() > 0)) {
                if (hasExistingMortgage && (reportType != 4 || reportType == 4 && !bIsFree)) {
                    productList.add(productIndex, bIsFree ? "Current Scenario" : "Current Mortgage");
                    if (CompanionUtils.LOAN_PRODUCT_REMOVE)
                        trashBtn1.setVisibility(View.GONE);
                    productIndex++;
                }
                // The cap stays at MAX_PRODUCT_SIZE even when a current row was added, so there
                // are at most five labels.
                int lastIndex = analysis.loanProducts.size();
                boolean hasCurrentMortgage = editor.hasCurrentMortgage();
                int maxIndex = MAX_PRODUCT_SIZE;
                if (lastIndex > maxIndex) {
                    lastIndex = maxIndex;
                }
                for (int i = 0; i < lastIndex; i++) {
                    productList.add(productIndex, analysis.loanProducts.get(i).productName);
                    if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
                        switch (productIndex) {
                            case 0:
                                trashBtn1.setVisibility(hasCurrentMortgage ? View.GONE : View.VISIBLE);
                                break;
                            case 1:
                                trashBtn2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                trashBtn3.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                trashBtn4.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                trashBtn5.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    productIndex++;
                }
            }
        }
        String[] productNames = productList.toArray(new String[productList.size()]);
        return productNames;
    }

    /**
     * For each non-deleted product among the first MAX_PRODUCT_SIZE, adds the product index to
     * productIndices, false to deleteStatusIndices, and a free -1 slot to deleteStatusOrder. For
     * example, with three products where product 1 is deleted, productIndices becomes [0, 2] and
     * deleteStatusOrder becomes [-1, -1].
     */
    private void setInitialProductIndices() {
        if ((DataUtils.productIndices.size() != 0) || (DataUtils.productIndices.size() != 0))
            return;

        int lastIndex = 0;
        int maxIndex = 0;
        if ((analysis != null) && (analysis.loanProducts != null) && (analysis.loanProducts.size() > 0)) {
            lastIndex = analysis.loanProducts.size();
        }
        // Caps the products at MAX_PRODUCT_SIZE, after the current mortgage row when one exists.
        // For example, 7 products give 4 product rows.
        maxIndex = MAX_PRODUCT_SIZE;

        if (lastIndex > maxIndex) {
            lastIndex = maxIndex;
        }
        // Marks all five rows as -1 in the static id arrays; setProductNames1 later refills the
        // rows that are needed.
        initArrays(MAX_LOAN_PRODUCTS);
        for (int i = 0; i < lastIndex; i++) {
            if (analysis.loanProducts.get(i).deleted == false) {
                DataUtils.productIndices.add(i);
                DataUtils.deleteStatusIndices.add(false);
                // The add followed by the set leaves a -1 at the end, so each live product
                // reserves one empty slot for a later deletion.
                DataUtils.deleteStatusOrder.add(i);
                DataUtils.deleteStatusOrder.set(DataUtils.deleteStatusOrder.size() - 1, -1);
            }
        }
    }

    /**
     * Uses the same current-row rule as getProductNames, then adds one label per entry of
     * productIndices, so deleted products moved to the end still get a row.
     */
    private String[] getProductNames1(Analysis analysis, boolean hasExistingMortgage) {
        List<String> productList = new ArrayList<String>();
        int productIndex = 0;
        boolean existingMortgage = editor.hasCurrentMortgage();
        if ((analysis != null) && (analysis.loanProducts != null) && (analysis.loanProducts.size() > 0)) {
            if (hasExistingMortgage && (reportType != 4 || reportType == 4 && !bIsFree)) {
                productList.add(productIndex, bIsFree ? "Current Scenario" : "Current Mortgage");
                if (CompanionUtils.LOAN_PRODUCT_REMOVE)
                    trashBtn1.setVisibility(View.GONE);
                productIndex++;
            }
        }
        for (int i = 0; i < DataUtils.productIndices.size(); i++) {
            int loanIndex = DataUtils.productIndices.get(i);
            productList.add(productIndex, analysis.loanProducts.get(loanIndex).productName);
            productIndex++;
        }
        // Shows the trash button at each position i of productIndices whose delete status is
        // false. pIndex rises on every pass, so it always equals i. Button 1 stays hidden when a
        // current mortgage exists.
        int pIndex = 0;
        for (int i = 0; i < DataUtils.productIndices.size(); i++) {
            if (DataUtils.deleteStatusIndices.get(i) == false) {
                switch (pIndex) {
                    case 0:
                        trashBtn1.setVisibility(existingMortgage == true ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        trashBtn2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        trashBtn3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        trashBtn4.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        trashBtn5.setVisibility(View.VISIBLE);
                        break;
                }
            }
            pIndex++;
        }
        // Handles the positions the first pass skipped, where deleteStatusIndices is true, with
        // the same choice of button, so together the two passes cover every position.
        for (int i = 0; i < DataUtils.productIndices.size(); i++) {
            if (DataUtils.deleteStatusIndices.get(i) == true) {
                switch (i) {
                    case 0:
                        trashBtn1.setVisibility(existingMortgage == true ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        trashBtn2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        trashBtn3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        trashBtn4.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        trashBtn5.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        String[] productNames = productList.toArray(new String[productList.size()]);
        return productNames;
    }

    /**
     * Builds, in row order, whether each row has a second lien that isn't deleted: the existing
     * mortgage row first when hasExistingMortgage is true, then at most MAX_PRODUCT_SIZE products.
     */
    private Boolean[] getProductLiens(Analysis analysis, boolean hasExistingMortgage) {
        List<Boolean> productList = new ArrayList<Boolean>();
        int lastIndex = analysis.loanProducts.size();
        int maxIndex = MAX_PRODUCT_SIZE;

        if (lastIndex > maxIndex) {
            lastIndex = maxIndex;
        }

        int productIndex = 0;
        boolean hasSecond = false;
        boolean deletedSecond = false;
        if ((analysis != null) && (analysis.loanProducts != null) && (lastIndex > 0)) {
            if (hasExistingMortgage) {
                if (analysis.clientAnalysis != null) {
                    hasSecond = analysis.clientAnalysis.existingSecond != null;
                    if (hasSecond) {
                        deletedSecond = analysis.clientAnalysis.existingSecond.deleted;
                    }
                }
                boolean hasSecondLien = (hasSecond) && !deletedSecond;
                productList.add(productIndex, hasSecondLien);
                productIndex++;
            }

            for (int i = 0; i < lastIndex; i++) {
                boolean hasSecondLien = (analysis.loanProducts.get(i).secondTd != null) && !analysis.loanProducts.get(i).secondTd.deleted;
                productList.add(productIndex, hasSecondLien);
                productIndex++;
            }
        }
        return productList.toArray(new Boolean[productList.size()]);
    }

    /**
     * Fills and shows one row per label and hides the rest. SBD, AMS and LOS use the radio
     * buttons, whose own text shows the label, because rbArray serves as both the layout ids and
     * the label ids. Other types use checkbox rows under a header from getProductInclusionText.
     */
    private void setProductNames(View rootView, int currRpt, String[] products) {
        if ((products == null) || (products.length == 0)) {
            Log.e(LOG_TAG, "No Products");
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cb_group).setVisibility(View.GONE);
        }
        int[] ids = null;
        int[] idsTwo = null;
        int[] layoutIds = cbLayoutArray;
        int[] labelIds = cbLabelArray;
        if ((currRpt == 4) || (currRpt == 5) || (currRpt == 1)) {//single selection with radio buttons
            ids = rbArray;
            idsTwo = rbArray;
            layoutIds = ids;
            labelIds = idsTwo;
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cb_group).setVisibility(View.GONE);
            rootView.findViewById(R.id.rg_layout_products).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) rootView.findViewById(R.id.cb_header);
            tv.setVisibility(View.VISIBLE);
            tv.setText(getProductInclusionText(currRpt));
            rootView.findViewById(R.id.cb_group).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rg_layout_products).setVisibility(View.GONE);
        }
        for (int i = 0; i < labelIds.length; i++) {
            View ll = rootView.findViewById(layoutIds[i]);
            // Rows marked -1 by initArrays are left untouched.
            if (layoutIds[i] == -1) {
                continue;
            }
            TextView tvLabel = (TextView) rootView.findViewById(labelIds[i]);
            if (i < products.length) {
                ll.setVisibility(View.VISIBLE);
                tvLabel.setText(products[i]);
            } else {
                ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First resizes the static id arrays to the label count, so rows past it are hidden and
     * skipped, then lays out the rows as setProductNames does.
     */
    private void setProductNames1(View rootView, int currRpt, String[] products) {
        int productCount = products.length;
        setCBArray(productCount);
        setCBLayoutArray(productCount);
        setCBLabelArray(productCount);

        if ((products == null) || (products.length == 0)) {
            Log.e(LOG_TAG, "No Products");
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cb_group).setVisibility(View.GONE);
        }
        int[] ids = null;
        int[] idsTwo = null;
        int[] layoutIds = cbLayoutArray;
        int[] labelIds = cbLabelArray;
        if ((currRpt == 4) || (currRpt == 5) || (currRpt == 1)) {//single selection with radio buttons
            ids = rbArray;
            idsTwo = rbArray;
            layoutIds = ids;
            labelIds = idsTwo;
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cb_group).setVisibility(View.GONE);
            rootView.findViewById(R.id.rg_layout_products).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) rootView.findViewById(R.id.cb_header);
            tv.setVisibility(View.VISIBLE);
            tv.setText(getProductInclusionText(currRpt));
            rootView.findViewById(R.id.cb_group).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rg_layout_products).setVisibility(View.GONE);
        }
        for (int i = 0; i < labelIds.length; i++) {
            if (layoutIds[i] == -1) {
                continue;
            }
            View ll = rootView.findViewById(layoutIds[i]);
            TextView tvLabel = (TextView) rootView.findViewById(labelIds[i]);
            if (i < products.length) {
                ll.setVisibility(View.VISIBLE);
                tvLabel.setText(products[i]);
            } else {
                ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a row to its label and trash button. The row already counts the current mortgage row
     * when one exists.
     */
    private void setTrashIcons(int productIndex) {
        TextView tv = null;
        ImageView trashBtn = null;

        switch (productIndex) {
            case 0:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p1);
                trashBtn = trashBtn1;
                break;
            case 1:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p2);
                trashBtn = trashBtn2;
                break;
            case 2:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p3);
                trashBtn = trashBtn3;
                break;
            case 3:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p4);
                trashBtn = trashBtn4;
                break;
            case 4:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p5);
                trashBtn = trashBtn5;
                break;
        }
        // A trash image with an enabled label marks a live product; setUndoIcons is the
        // counterpart for deleted products. Only rows 0 to 4 have a label and a button.
        trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.trash_button1));
        tv.setTextAppearance(getActivity(), R.style.MCEditTextLight);
        tv.setEnabled(true);
    }

    /**
     * Marks a deleted product's row with the undo image and a disabled label. Tapping its button
     * calls setProductToBeRemoved, which toggles the product back to live.
     */
    private void setUndoIcons(int listIndex) {
        TextView tv = null;
        ImageView trashBtn = null;
        switch (listIndex) {
            case 0:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p1);
                trashBtn = trashBtn1;
                break;
            case 1:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p2);
                trashBtn = trashBtn2;
                break;
            case 2:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p3);
                trashBtn = trashBtn3;
                break;
            case 3:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p4);
                trashBtn = trashBtn4;
                break;
            case 4:
                tv = (TextView) rootView.findViewById(R.id.cb_label_p5);
                trashBtn = trashBtn5;
                break;
        }
        trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.undo));
        tv.setTextAppearance(getActivity(), R.style.MCEditTextLight);
        tv.setEnabled(false);
    }

    /**
     * Rebuilds productIndices in place: live products first in loanProducts order, then deleted
     * products in the order they were deleted, read from deleteStatusOrder. The cap is 5 with a
     * current mortgage and 4 without.
     */
    private void setProductIndices() {
        int lastIndex = analysis.loanProducts.size();
        int maxIndex = editor.hasCurrentMortgage() == true ? (MAX_PRODUCT_SIZE + 1) : MAX_PRODUCT_SIZE;

        if (lastIndex > maxIndex) {
            lastIndex = maxIndex;
        }

        //Non-deleted products first, then the deleted ones in the order they were deleted
        int pIndex = 0;
        int cbLayOutCount = 0;
        for (int i = 0; i < cbLayoutArray.length; i++, pIndex++) {
            if ((cbLayoutArray[i] == -1) || (pIndex >= lastIndex)) {
                continue;
            }
            // A deleted product steps i back, so the same row takes the next product.
            if (DataUtils.deleteStatusIndices.get(pIndex) == true) {
                i--;
                continue;
            }
            // Example without a mortgage: three rows, with product 0 deleted. The first loop gives
            // [1, 2], and the second loop appends 0 from deleteStatusOrder, making [1, 2, 0].
            DataUtils.productIndices.set(i, pIndex);
            cbLayOutCount = i + 1;
        }
        for (int i = cbLayOutCount; i < cbLayoutArray.length; i++) {
            if (cbLayoutArray[i] != -1) {
                for (int j = 0; j < DataUtils.deleteStatusOrder.size(); j++) {
                    int detetIndex = DataUtils.deleteStatusOrder.get(j);
                    // The inner i++ moves to the next row after each placed index, so deleted
                    // products fill consecutive rows.
                    if (detetIndex != -1) {
                        DataUtils.productIndices.set(i, detetIndex);
                        i++;
                    }
                }
            }
        }
    }


    /**
     * Sets the selection widgets from the stored flags. AMS and LOS select the first row and the
     * first lien. SBD selects its single included row. Other types check the mortgage row from
     * existingReportFlag and each product row from its reportFlag, and uncheck rows past the
     * capped product count.
     */
    private void initCheckBoxes(View rootView, Analysis analysis, int currRpt) {
        if ((currRpt == 4) || (currRpt == 5)) {
            ((RadioButton) rootView.findViewById(rbArray[0])).setChecked(true);
            ((RadioButton) rootView.findViewById(R.id.rb_lien1)).setChecked(true);
            return;
        }

        if (currRpt == 1) {
            initSBDRadioButton(rootView, analysis);
        } else {
            int lastIndex = 0;
            ClientAnalysis clientAnalysis = analysis.clientAnalysis;
            //Existing Mortgage
            if (editor.hasCurrentMortgage()) {
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[0]);
                cb.setChecked(isProductCheck(currRpt, clientAnalysis.existingReportFlag));
                lastIndex++;
            }
            int productIndex = analysis.loanProducts.size();
            int maxIndex = editor.hasCurrentMortgage() == true ? (MAX_PRODUCT_SIZE + 1) : MAX_PRODUCT_SIZE;
            if (productIndex > maxIndex) {
                productIndex = maxIndex;
            }
            // Rows start after the mortgage row, while index counts loanProducts from 0, so row 1
            // shows product 0 when a mortgage exists.
            for (int i = lastIndex, index = 0; i < cbLayoutArray.length; i++, index++) {
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
                boolean checked = false;
                if (index < productIndex) {
                    checked = isProductCheck(currRpt, analysis.loanProducts.get(index).reportFlag);
                    cb.setChecked(checked);
                } else {
                    cb.setChecked(checked);
                }
            }
        }
    }


    /**
     * Works like initCheckBoxes, but places product rows in two passes: live products first with a
     * trash icon, then deleted products with an undo icon, so deleted products come after live
     * ones.
     */
    private void initCheckBoxes1(View rootView, Analysis analysis, int currRpt) {
        if ((currRpt == 4) || (currRpt == 5)) {
            ((RadioButton) rootView.findViewById(rbArray[0])).setChecked(true);
            ((RadioButton) rootView.findViewById(R.id.rb_lien1)).setChecked(true);
            return;
        }

        if (currRpt == 1) {
            initSBDRadioButton(rootView, analysis);
        } else {
            int lastIndex = 0;
            ClientAnalysis clientAnalysis = analysis.clientAnalysis;
            //Existing Mortgage
            if (editor.hasCurrentMortgage()) {
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[0]);
                cb.setChecked(isProductCheck(currRpt, clientAnalysis.existingReportFlag));
                lastIndex++;
            }
            int productIndex = analysis.loanProducts.size();
            int maxIndex = editor.hasCurrentMortgage() == true ? (MAX_PRODUCT_SIZE + 1) : MAX_PRODUCT_SIZE;
            if (productIndex > maxIndex) {
                productIndex = maxIndex;
            }
            //Non-deleted products get a trash icon
            int curIndex = lastIndex;
            // Example with a mortgage and three products where product 1 is deleted: rows 1 and 2
            // take products 0 and 2, curIndex becomes 3, and the second pass puts product 1 in row
            // 3.
            for (int i = lastIndex, index = 0; i < cbLayoutArray.length; i++, index++) {
                if (cbLayoutArray[i] == -1) {
                    continue;
                }
                if (index >= productIndex) {
                    continue;
                }
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
                boolean checked = false;
                // Stepping back one row lets the next product take this row while index moves on.
                if (DataUtils.deleteStatusIndices.get(index) == true) {
                    i--;
                    continue;
                }
                if (index < productIndex) {
                    checked = isProductCheck(currRpt, analysis.loanProducts.get(index).reportFlag);
                    bCheckedForShow = true;
                    cb.setChecked(checked);
                    setTrashIcons(i);
                }
                curIndex = i + 1;
            }
            //Deleted products follow with an undo icon
            for (int i = curIndex, index = 0; i < cbLayoutArray.length; i++, index++) {
                if (cbLayoutArray[i] == -1) {
                    continue;
                }
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
                boolean checked = false;
                if (index < productIndex) {
                    // Live products were placed in the first pass, so they are skipped here
                    // without using up a row.
                    if (DataUtils.deleteStatusIndices.get(index) == false) {
                        i--;
                        continue;
                    }
                    checked = isProductCheck(currRpt, analysis.loanProducts.get(index).reportFlag);
                    bCheckedForShow = true;
                    cb.setChecked(checked);
                    setUndoIcons(i);
                }
            }
        }
    }

    /**
     * Checks the first included row for SBD: the mortgage row when its bit is set, otherwise the
     * first product that has the bit. With no bit set, nothing is checked. After
     * setProductRadioGroupListener has run, a check that changes the selection fires that
     * listener, which clears the SBD bit from every other row.
     */
    private void initSBDRadioButton(View rootView, Analysis analysis) {
        rgProducts = (RadioGroup) rootView.findViewById(R.id.rg_products);

        int lastIndex = 0;
        boolean hasExistingMortgage = editor.hasCurrentMortgage();
        if (hasExistingMortgage) {
            boolean isIncluded = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
            if (isIncluded) {
                rgProducts.check(rbArray[0]);
                return;
            }
            lastIndex++;
        }

        int productIndex = analysis.loanProducts.size();
        int maxIndex = editor.hasCurrentMortgage() == true ? (MAX_PRODUCT_SIZE + 1) : MAX_PRODUCT_SIZE;
        if (productIndex > maxIndex) {
            productIndex = maxIndex;
        }
        for (int i = lastIndex, index = 0; i < rbArray.length; i++, index++) {
            if (index < productIndex) {
                boolean isIncluded = isProductCheck(reportType, analysis.loanProducts.get(index).reportFlag);
                if (isIncluded) {
                    rgProducts.check(rbArray[i]);
                    return;
                }

            }
        }
    }

    /**
     * For AMS and LOS, the lien selector shows when the first checked row among the first
     * productLiens.length radio rows has a second lien, and hides when no row is checked. For
     * every other type it stays hidden.
     */
    private void updateSecondLienViews(View rootView, Analysis analysis, int currRpt, Boolean[] productLiens) {
        if ((currRpt == 4) || (currRpt == 5)) {
            boolean hasSecondLien = false;
            for (int i = 0; i < productLiens.length; i++) {
                if (((RadioButton) rootView.findViewById(rbArray[i])).isChecked()) {
                    hasSecondLien = productLiens[i];
                    break;
                }
            }
            int visibility = hasSecondLien ? View.VISIBLE : View.GONE;
            rootView.findViewById(R.id.layout_rg_liens).setVisibility(visibility);
        } else {
            rootView.findViewById(R.id.layout_rg_liens).setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current type's report into the fields. A welcome message locked in the user's
     * report defaults replaces the report's text and disables both message fields; a blank default
     * leaves the field's earlier text.
     */
    private void fillReportData() {//What to show on screen
        AnalysisReport rpt = getReport(reportType);
        if (rpt == null) {
            return;
        }
        if (getWelcomeMessageLockStatus(reportType) == true) {
            // The default is read with argument 0 for every report type.
            UserReportDefault reportDefault = ClientUtil.getReportDefault(0);
            {
                if ((reportDefault.welcomeMsg != null) && (reportDefault.welcomeMsg.length() > 0))
                    welcomeMsg.setText(reportDefault.welcomeMsg);

                if ((reportDefault.welcomeMsg_sp != null) && (reportDefault.welcomeMsg_sp.length() > 0))
                    welcomeMsgSpanish.setText(reportDefault.welcomeMsg_sp);
                welcomeMsg.setEnabled(false);
                welcomeMsgSpanish.setEnabled(false);
            }
        } else {
            welcomeMsg.setText((rpt.welcomeMsg != null) ? rpt.welcomeMsg : "");
            welcomeMsgSpanish.setText((rpt.welcomeMsg_sp != null) ? rpt.welcomeMsg_sp : "");
            welcomeMsg.setEnabled(true);
            welcomeMsgSpanish.setEnabled(true);
        }
        paymentNotes.setText((rpt.additionalNotes != null) ? rpt.additionalNotes : "");
        paymentNotesSpanish.setText((rpt.additionalNotes_sp != null) ? rpt.additionalNotes_sp : "");
        if (rpt.quoteDate != null) {
            // Keeps the text before the first whitespace, so a date followed by a time shows just
            // the date. When the report has no date, the field keeps what it showed before.
            String[] date = rpt.quoteDate.split("\\s");
            if((date != null) && date.length >= 1) {
                quoteDate.setText(date[0]);
            } else {
                quoteDate.setText(rpt.quoteDate);
            }
        }
        if (DataUtils.mUserInfo != null)
            user = DataUtils.mUserInfo.user;
        notifyMe.setChecked(rpt.sendReadReceipt);
        contact = editor.getContact();
        // The prevent-edits option shows only when the contact's analysis has IsShowLoLocked set,
        // and then mirrors loLocked.
        if ((contact != null) && (contact.analysis != null) && contact.analysis.IsShowLoLocked) {
            llPreventBorrowerEdit.setVisibility(View.VISIBLE);
            beDividerLayout.setVisibility(View.VISIBLE);
            preventBorrowerEdits.setChecked(contact.analysis.loLocked);
        } else {
            llPreventBorrowerEdit.setVisibility(View.GONE);
            beDividerLayout.setVisibility(View.GONE);
        }
        // Web calls need a phone number on the user. Without one, the box is disabled and keeps
        // its current state, and the activation hint shows.
        if ((user != null) && (user.Phone != null) && (user.Phone.length() > 0)) {
            enableCall.setEnabled(true);
            enableCall.setChecked(rpt.webCallEnabled);
            activationEnableCall.setVisibility(View.GONE);
        } else {
            enableCall.setEnabled(false);
            activationEnableCall.setVisibility(View.VISIBLE);
        }
        emailPartner.setChecked(rpt.sendEmailToPartner);
    }

    /**
     * Hides the notes and options for AMS and LOS and shows them for other types, sets the message
     * and note toggles to match, then fills the fields only for the other types and only when a
     * report exists.
     */
    private void updateNotes(View rootView, AnalysisReport rpt, int currRpt) {
        int visibility = ((currRpt == 4) || (currRpt == 5)) ? View.GONE : View.VISIBLE;
        for (int i = 0; i < extraLayoutArray.length; i++) {
            View view = rootView.findViewById(extraLayoutArray[i]);
            view.setVisibility(visibility);
        }

        setupWelcomeMsg(visibility == View.VISIBLE);
        setupPaymentNote(visibility == View.VISIBLE);
        if (rpt == null) {
            Log.e(LOG_TAG, "Report null");
            return;
        }

        if ((currRpt == 5) || (currRpt == 4)) {
            return;
        }

        fillReportData();
    }


    /**
     * Tests the mask bit for reportType in reportFlag; types outside 0 to 3 are logged and return
     * false. For example, flag 5 holds TCA and RVO, so types 0 and 2 give true, and types 1 and 3
     * give false.
     */
    private boolean isProductCheck(int reportType, int reportFlag) {//checks bit-wise to see if user chose the product or not
        final int[] flags = {TCA_MASK, SBD_MASK, RVO_MASK, OHF_MASK};
        if ((reportType < 0) || (reportType >= flags.length)) {
            Log.e(LOG_TAG, "Invalid reportType");
            return false;
        }
        return ((reportFlag & flags[reportType]) == flags[reportType]);
    }

    /**
     * Clears the previous report and the last update date, shows the spinner, and starts a
     * ReportLoadTask for the contact's analysis. The task passes its result to handleReport on
     * this fragment. A non-negative index becomes a one-based tab id; a negative index passes
     * through unchanged.
     */
    private void loadReportAdmin(int currentIndex) {
        DataUtils.tempReport = null;
        Contact currentContact = editor.getContact();
        showProgress();
        int tabId = (currentIndex >= 0) ? currentIndex + 1 : currentIndex;
        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(currentContact.analysis.analysisId, 0, true, tabId, editor.isClient(), this, false);
        currentReportTask.start();
    }

    @Override
    protected void dismissLoading() {
        // Dismisses and drops the dialog only when it is showing, so a call with no dialog does
        // nothing.
        if ((currentProgressDialog != null) && (currentProgressDialog.isShowing())) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }

    /**
     * The dialog is built inside a Runnable given to Worker.doWork; dismissLoading can find it
     * only after that Runnable has set currentProgressDialog.
     */
    void showProgress() {
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                currentProgressDialog.setMessage("Loading");
                currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                currentProgressDialog.setTitle("Please Wait...");
                currentProgressDialog.setIndeterminate(false);
                currentProgressDialog.setCanceledOnTouchOutside(true);
                currentProgressDialog.show();
            }
        });
    }

    @Override
    public void handleReport(final String reportJson) {
        // Runs on the UI thread because it changes dialogs and fragments.
        editor.runOnUiThread(new Runnable() {
            public void run() {
                dismissLoading();
                ReportLoadTask reportLoadTask = currentReportTask;
                // The reply is ignored when the task was cancelled or replaced; a null reply
                // returns after the spinner is closed.
                if ((reportLoadTask != null) && (!reportLoadTask.isCancelled())) {
                    if (reportJson == null) {
                        return;
                    }
                    try {
                        // The last Report argument is true unless CompanionUtils.USE_PROD is set.
                        DataUtils.tempReport = new Report(reportJson, null, "", CompanionUtils.USE_PROD ? false : true);
                        AmortScheduleFragment graphFragment = new AmortScheduleFragment();
                        Bundle bundle = new Bundle();
                        boolean isFirst = getIsFirst();
                        // Converts back to the row number, for example row 2 gives 2. Negative
                        // results, from no selection, clamp to 0, which is the current mortgage
                        // position.
                        int loanPos = getSelectedProduct() + (editor.hasCurrentMortgage() && !bIsFree ? 1 : 0);
                        // On this AMS path, getSelectedProduct subtracted one under the same
                        // condition, hasCurrentMortgage and not bIsFree, that adds it back here,
                        // so the two cancel out.
                        loanPos = loanPos < 0 ? 0 : loanPos;//Current Mortgage loan position is set as 0
                        bundle.putBoolean("LoanIs2ndId", !isFirst);
                        bundle.putInt("LoanPos", loanPos);
                        graphFragment.setArguments(bundle);
                        editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, graphFragment).addToBackStack(null).commit();
                    } catch (Exception e) {
                        // Any parse or navigation failure is logged and reported in a simple
                        // alert, and this screen stays open.
                        Log.e(LOG_TAG, "Report load failed", e);
                        new AlertDialog.Builder(editor, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle("Report")
                                .setMessage("Unable to load the report.")
                                .setPositiveButton("Ok", null)
                                .show();
                    }

                    if ((DataUtils.tempReport == null) || (DataUtils.tempReport.edgeReport == null)) {
                        return;
                    }
                }
                currentReportTask = null;
            }
        });
    }

    /**
     * Returns the first report of the given type in the analysis. When none exists, creates a
     * default report, adds it to the analysis and sets isDirty so it gets saved.
     */
    private AnalysisReport getReport(int reportType) {
        VectorAnalysisReport reports = editor.getAnalysis().reports;
        for (AnalysisReport r : reports) {
            if (r.reportType == reportType) {
                return r;
            }
        }
        //Report dne - create new default report and return
        AnalysisReport newReport = ClientUtil.createAnalysisReport(reportType);
        reports.add(newReport);
        isDirty = true;
        return newReport;
    }

    /**
     * True when any of the user's report defaults for this type locks the welcome message. Missing
     * user info or settings, or an exception while reading them, give false.
     */
    private boolean getWelcomeMessageLockStatus(int reportType) {
        if ((DataUtils.mUserInfo != null) && (DataUtils.mUserInfo.userSetting != null)) {
            VectorUserReportDefault userReports = DataUtils.mUserInfo.userSetting.reportDefaults;
            try {
                if (userReports != null) {
                    for (UserReportDefault urd : userReports) {
                        if ((urd.reportType == reportType) && (urd.lockWelcomeMsg == true)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Copies the fields back into the current type's report and sets isDirty for each value that
     * changed. AMS and LOS are skipped because their fields are hidden.
     */
    private void bindData() {
        if ((reportType == 5) || (reportType == 4)) {
            return;
        }
        AnalysisReport rpt = getReport(reportType);
        String welMsg;
        String welMsgSp;
        String payNotes;
        String payNotesSp;
        String date;
        if (rpt == null) {
            return;
        }

        welMsg = welcomeMsg.getText().toString();
        welMsgSp = welcomeMsgSpanish.getText().toString();
        payNotes = paymentNotes.getText().toString();
        payNotesSp = paymentNotesSpanish.getText().toString();
        date = quoteDate.getText().toString();

        if (rpt.sendReadReceipt != notifyMe.isChecked()) {
            isDirty = true;
            rpt.sendReadReceipt = notifyMe.isChecked();
        }

        contact = editor.getContact();
        // loLocked is written only when the option is shown.
        if (((contact != null) && (contact.analysis != null) && (contact.analysis.IsShowLoLocked))) {
            if (preventBorrowerEdits.isChecked() != contact.analysis.loLocked) {
                contact.analysis.loLocked = preventBorrowerEdits.isChecked();
                isDirty = true;
            }
        }
        if (rpt.sendEmailToPartner != emailPartner.isChecked()) {
            isDirty = true;
            rpt.sendEmailToPartner = emailPartner.isChecked();
        }
        if (rpt.webCallEnabled != enableCall.isChecked()) {
            isDirty = true;
            rpt.webCallEnabled = enableCall.isChecked();
        }
        // A text counts as changed when it is non-empty and differs from the stored value, or when
        // it is empty while the stored value has text. An empty field over a null value leaves the
        // value null.
        if ((!welMsg.equals("" + rpt.welcomeMsg) && (welMsg.length() > 0)) || ((welMsg.length() == 0) && (rpt.welcomeMsg != null) && (rpt.welcomeMsg.length() > 0))) {
            rpt.welcomeMsg = welMsg;
            isDirty = true;
        }
        if ((!welMsgSp.equals("" + rpt.welcomeMsg_sp) && (welMsgSp.length() > 0)) || ((welMsgSp.length() == 0) && (rpt.welcomeMsg_sp != null) && (rpt.welcomeMsg_sp.length() > 0))) {
            rpt.welcomeMsg_sp = welMsgSp;
            isDirty = true;
        }

        if ((!payNotes.equals("" + rpt.additionalNotes) && (payNotes.length() > 0)) || ((payNotes.length() == 0) && (rpt.additionalNotes != null) && (rpt.additionalNotes.length() > 0))) {
            rpt.additionalNotes = payNotes;
            isDirty = true;
        }

        if ((!payNotesSp.equals("" + rpt.additionalNotes_sp) && (payNotesSp.length() > 0)) || ((payNotesSp.length() == 0) && (rpt.additionalNotes_sp != null) && (rpt.additionalNotes_sp.length() > 0))) {
            rpt.additionalNotes_sp = payNotesSp;
            isDirty = true;
        }

        // The date is stored without anything after the first whitespace.
        if ((!date.equals("" + rpt.quoteDate) && (date.length() > 0)) || ((date.length() == 0) && (rpt.quoteDate != null) && (rpt.quoteDate.length() > 0))) {
            String[] dateTime = date.split("\\s");
            if((dateTime != null) && (dateTime.length >= 1)) {
                rpt.quoteDate = dateTime[0];
                isDirty = true;
            }
        }
    }

    /**
     * bindData runs first so edits still on screen are included; the flag is cleared before the
     * base save runs.
     */
    @Override
    protected void saveData() {
        bindData();
        if (isDirty) {
            isDirty = false;
            super.saveData();
        }
    }

    /**
     * Returns true in every case; saveData then writes only when isDirty is set.
     */
    @Override
    protected boolean needsSaving() {
        return true;
    }

}
