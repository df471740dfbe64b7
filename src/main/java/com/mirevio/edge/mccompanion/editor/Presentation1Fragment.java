/*
 * Lets the user pick a presentation type, choose which loan products it includes, and edit that
 * type's message, notes, quote date and delivery options. The type is an integer from 0 to 5 and
 * decides the controls shown: checkboxes for multi-select types 0, 2 and 3, and radio buttons for
 * types 1, 4 and 5. Product inclusion is stored as one bit per type in each loan product's
 * reportFlag and in the client analysis's existingReportFlag. On a type change, bindData first
 * copies the form into the old type's AnalysisReport, then updateViews refills the screen for the
 * new type. For types 4 and 5 the next button hands the selected loan to another screen.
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

/**
 * The date picker sends its result to onDateSet, and a ReportLoadTask sends its response to
 * handleReport, which moves its work onto the UI thread before touching views.
 */
public class Presentation1Fragment extends ReportEditorBaseFragment implements DatePickerDialog.OnDateSetListener,
        ReportLoadTask.ReportReceiver {

    private static final String LOG_TAG = "Presentation1Fragment";

    /**
     * One bit per report type, indexed by type through the local mask arrays: type 0 uses 1, 1
     * uses 2, 2 uses 4, 3 uses 8. Types 4 and 5 have no bit. A flag of 5 means the product is in
     * types 0 and 2.
     */
    private static final int TCA_MASK = 1;
    private static final int SBD_MASK = 2;
    private static final int RVO_MASK = 4;
    private static final int OHF_MASK = 8;

    View rootView;
    /**
     * Starts at the current time in the constructor. The date picker opens on it and onDateSet
     * overwrites it, so the picker reopens on the last chosen date rather than on the text in
     * quoteDate.
     */
    private Calendar mDate = null;

    /**
     * Five product rows. Row 0 holds the current mortgage when the editor has one; otherwise it
     * holds the first loan product.
     */
    private static final int[] cbArray = { R.id.cb_p1, R.id.cb_p2, R.id.cb_p3, R.id.cb_p4, R.id.cb_p5 };
    private static final int[] cbLayoutArray = { R.id.cb_layout_p1, R.id.cb_layout_p2, R.id.cb_layout_p3, R.id.cb_layout_p4, R.id.cb_layout_p5 };
    private static final int[] cbLabelArray = { R.id.cb_label_p1, R.id.cb_label_p2, R.id.cb_label_p3, R.id.cb_label_p4, R.id.cb_label_p5 };

    /**
     * In radio mode, setProductNames uses these ids both as row layouts and as labels, so the
     * product name is written onto the radio button itself.
     */
    private static final int[] rbArray = { R.id.rb_p1, R.id.rb_p2, R.id.rb_p3, R.id.rb_p4, R.id.rb_p5 };

    /**
     * All of these are hidden for types 4 and 5 and shown for the other types by updateNotes.
     */
    private static final int[] extraLayoutArray = { R.id.separator_notes, R.id.layout_welcome_msg, R.id.layout_welcome_msg_spanish,
            R.id.layout_payment_notes, R.id.layout_payment_notes_spanish, R.id.layout_quote_date, R.id.layout_notify_me,
            R.id.layout_enable_call, R.id.layout_email_partner };


    /**
     * Set by loadReportAdmin. handleReport only acts on a response while this is non-null and not
     * cancelled.
     */
    private ReportLoadTask currentReportTask = null;
    /**
     * Created by showProgress and released by dismissLoading once the report response arrives.
     */
    private ProgressDialog currentProgressDialog = null;

    EditText welcomeMsg = null;
    EditText welcomeMsgSpanish = null;
    private CheckBox cbShowSpanishMsg;
    EditText paymentNotes = null;
    EditText paymentNotesSpanish = null;
    private CheckBox cbShowSpanishPaymentNotes;
    EditText quoteDate = null;
    CheckBox notifyMe = null;
    CheckBox preventBorrowerEdits = null;

    CheckBox enableCall = null;
    CheckBox emailPartner = null;

    /**
     * Raised by every change this fragment makes to the analysis, its reports or the contact.
     * saveData calls the base save only while it is set, and then clears it.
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

    RadioButton rbTca = null;
    RadioButton rbRvo = null;
    RadioButton rbSbd = null;
    RadioButton rbOhf = null;
    RadioButton rbAms = null;
    RadioButton rbLos = null;

    User user = null;
    private  TextView activationEnableCall;
    View partnerEmailLayout = null;

    Client client = null;
    Contact contact = null;
    RadioGroup rgProducts = null;

    View sbdDividerLayout = null;

    LinearLayout llPreventBorrowerEdit = null;
    View beDividerLayout = null;
    private Button nextButton;
    ImageButton dayIcon = null;
    // 0 TCA, 1 SBD, 2 RVO, 3 OHF, 4 AMS, 5 LOS
    private int reportType = 0;
    /**
     * Caps the listed loan products at 4. Adding the optional current mortgage row gives 5 rows,
     * which matches the length of the row id arrays.
     */
    private int MAX_PRODUCT_SIZE = 4;

    /**
     * Read from the contact's client analysis. It renames the current row to "Current Scenario",
     * and for type 4 it drops that row from the list altogether.
     */
    private boolean bIsFree = false;

    /**
     * mDate gets the current time here, so the date picker has a starting day before any date is
     * chosen.
     */
    public Presentation1Fragment() {
        super();

        mDate = Calendar.getInstance();
    }

    /**
     * The editor's analysis, changed in place: product flags, deleted marks, report entries and
     * existingReportFlag all live on this object.
     */
    Analysis analysis = null;

    /**
     * Order matters. setupUIElements checks the initial radio buttons and checkboxes before
     * setupListeners attaches the listeners. As a result, that first selection neither runs
     * bindData nor changes any product flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(LOG_TAG, "onCreateView()");

        rootView = inflater.inflate(R.layout.fragment_presentation1, container, false);

        init();

        if (DataUtils.mUserInfo != null) {
            user = DataUtils.mUserInfo.user;
        }
        analysis = editor.getAnalysis();

        // Without an analysis, the view comes back unbound, with no views looked up and no
        // listeners attached.
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        client = editor.getClient();
        contact = editor.getContact();
        // Every link is checked for null, and bIsFree stays false when any of them is missing.
        if ((contact != null) && (contact.analysis != null) && (contact.analysis.clientAnalysis != null)) {
            bIsFree = contact.analysis.clientAnalysis.isFree;
        }

        setupUI();
        setupUIElements();
        setupListeners();
        return rootView;
    }

    /**
     * Looks up every view the other methods use. The trash buttons start hidden; getProductNames
     * shows one per listed product, but only when CompanionUtils.LOAN_PRODUCT_REMOVE is set.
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
        activationEnableCall = (TextView)rootView.findViewById(R.id.activation_enable_call);
        partnerEmailLayout =  rootView.findViewById(R.id.email_partner_layout);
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
     * Maps the report type to a user setting: type 0 to tcaNotesLock, 1 to sbdNotesLock, 2 to
     * additionalNoteLock and 3 to ohfNotesLock. Types 4 and 5, or missing user info or settings,
     * give false.
     */
    private boolean disablePaymentNotesEdit() {
        boolean bDisable = false;

        if (reportType == 0 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.tcaNotesLock) {
            bDisable = true;
        } else if (reportType == 1 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.sbdNotesLock) {
            bDisable = true;
        } else if (reportType == 3 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.ohfNotesLock) {
            bDisable = true;
        } else if (reportType == 2 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.additionalNoteLock) {
            bDisable = true;
        }

        return bDisable;
    }

    /**
     * The English and Spanish note fields always lock together, and a locked field also gets the
     * light text style and light border.
     */
    private void updatePaymentNotesLock() {
        if (disablePaymentNotesEdit()) {
            paymentNotes.setEnabled(false);
            paymentNotesSpanish.setEnabled(false);
            paymentNotes.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            paymentNotesSpanish.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            paymentNotes.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mc_edittext_border_light));
            paymentNotesSpanish.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mc_edittext_border_light));
        } else {
            paymentNotes.setEnabled(true);
            paymentNotesSpanish.setEnabled(true);
            paymentNotes.setTextAppearance(getActivity(), R.style.MCEditText);
            paymentNotesSpanish.setTextAppearance(getActivity(), R.style.MCEditText);
            paymentNotes.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mc_edittext_border));
            paymentNotesSpanish.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    private void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });

        // Opens the picker on mDate's year, month and day, with this fragment as the callback.
        dayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = mDate.get(Calendar.YEAR);
                int monthOfYear = mDate.get(Calendar.MONTH);
                int dayOfMonth = mDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle, Presentation1Fragment.this, year, monthOfYear, dayOfMonth);
                dialog.show();
            }
        });

        setPresentationRadioGroupListener();
        setProductCheckBoxGroupListener();
        setProductRadioGroupListener();

        // This is evaluated for the report type chosen in setupUIElements, and again whenever
        // the report type changes.
        updatePaymentNotesLock();
        // With a current mortgage, row 0 is that mortgage and cannot be removed, so the click does
        // nothing. Without one, row 0 is loan product 0.
        trashBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editor.hasCurrentMortgage())
                    setProductToBeRemoved(0);

            }
        });
        // Row r maps to loan product r-1 when the current mortgage takes row 0, and to product r
        // otherwise. For example, the second row's button removes product 0 with a current
        // mortgage and product 1 without.
        trashBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 1;
                if (editor.hasCurrentMortgage())
                    index = 0;
                setProductToBeRemoved(index);

            }
        });
        trashBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 2;
                if (editor.hasCurrentMortgage())
                    index = 1;
                setProductToBeRemoved(index);

            }
        });
        trashBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 3;
                if (editor.hasCurrentMortgage())
                    index = 2;
                setProductToBeRemoved(index);

            }
        });
        trashBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 4;
                if (editor.hasCurrentMortgage())
                    index = 3;
                setProductToBeRemoved(index);

            }
        });
    }
    /**
     * A deleted product shows an undo icon, and its label and checkbox are disabled with the faded
     * checkbox background. A restored product gets the trash icon back and is enabled again.
     */
    private void setButtonStates(ImageView trashBtn, TextView label, CheckBox cb, boolean deleted, int index){
        if (deleted) {
            trashBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.undo));
            label.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            label.setEnabled(false);
            cb.setEnabled(false);
            cb.setClickable(false);
            cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cb.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.goals_checkbox_state2));
        } else {
            trashBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.trash_button1));
            label.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            label.setEnabled(true);
            cb.setEnabled(true);
            cb.setClickable(true);
            cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cb.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.goals_checkbox_state));
        }
    }
    /**
     * Takes a loan product index, not a row. The dialog wording comes from the product's current
     * deleted flag. isDirty is raised as soon as the dialog opens, whichever button is pressed.
     */
    private  void setProductToBeRemoved(final int index){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        isDirty = true;
        if (!analysis.loanProducts.get(index).deleted) {
            builder.setTitle("Delete Loan Product");
            builder.setMessage("Are you sure you want to delete " + analysis.loanProducts.get(index).productName + "? Deleted Loan Products will not be retrievable once the analysis is closed.");
        } else {
            builder.setTitle("Restore Loan Prodcut");
            builder.setMessage("Are you sure you want to restore " + analysis.loanProducts.get(index).productName + "?");
        }

        // Add the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                if (!analysis.loanProducts.get(index).productName.equalsIgnoreCase("Current")) {
                    analysis.loanProducts.get(index).deleted = !analysis.loanProducts.get(index).deleted;
                    // Converts the product index back to its row: the row is index+1 with a
                    // current mortgage, else index. For example, product 2 with a current mortgage
                    // updates cb_p4, its label and trashBtn4. Only products 0 to 3 are handled,
                    // matching MAX_PRODUCT_SIZE.
                    switch (index) {
                        case 0:
                            TextView label0 = (TextView) rootView.findViewById(cbLabelArray[editor.hasCurrentMortgage() ? 1 : 0]);
                            CheckBox cb0 = (CheckBox) rootView.findViewById(cbArray[editor.hasCurrentMortgage() ? 1 : 0]);
                            setButtonStates(editor.hasCurrentMortgage() ? trashBtn2 : trashBtn1,label0 ,cb0, analysis.loanProducts.get(index).deleted, index);
                            break;
                        case 1:

                            TextView label1 = (TextView) rootView.findViewById(cbLabelArray[editor.hasCurrentMortgage() ? 2 : 1]);
                            CheckBox cb1 = (CheckBox) rootView.findViewById(cbArray[editor.hasCurrentMortgage() ? 2 : 1]);

                            setButtonStates(editor.hasCurrentMortgage() ? trashBtn3 : trashBtn2,label1 ,cb1, analysis.loanProducts.get(index).deleted, index);
                            break;
                        case 2:

                            TextView label2 = (TextView) rootView.findViewById(cbLabelArray[editor.hasCurrentMortgage() ? 3 : 2]);
                            CheckBox cb2 = (CheckBox) rootView.findViewById(cbArray[editor.hasCurrentMortgage() ? 3 : 2]);

                            setButtonStates(editor.hasCurrentMortgage() ? trashBtn4 : trashBtn3,label2 ,cb2, analysis.loanProducts.get(index).deleted, index);
                            break;
                        case 3:

                            TextView label3 = (TextView) rootView.findViewById(cbLabelArray[editor.hasCurrentMortgage() ? 4 : 3]);
                            CheckBox cb3 = (CheckBox) rootView.findViewById(cbArray[editor.hasCurrentMortgage() ? 4 : 3]);

                            setButtonStates(editor.hasCurrentMortgage() ? trashBtn5 : trashBtn4,label3 ,cb3, analysis.loanProducts.get(index).deleted, index);
                            break;
                    }
                }

            }
        });


        // Closes the dialog and leaves the deleted flag as it was.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();

    }
    /**
     * The Spanish toggle's visibility follows forceTrue. After that, exactly one of the English or
     * Spanish layouts is shown, picked by the toggle's checked state. Both fields scroll
     * vertically inside themselves and take part in nested scrolling, so long text can scroll
     * within the page.
     */
    private void setupWelcomeMsg(boolean forceTrue) {
        setViewVisibility(cbShowSpanishMsg, forceTrue);
        if (cbShowSpanishMsg.isChecked()) {
            setViewVisibility(llWelcomeMsgSp, true);
            setViewVisibility(llWelcomeMsg, false);
        } else {
            setViewVisibility(llWelcomeMsg, true);
            setViewVisibility(llWelcomeMsgSp, false);
        }
        welcomeMsg.setScroller(new Scroller(getActivity()));
        welcomeMsg.setVerticalScrollBarEnabled(true);
        welcomeMsg.setMovementMethod(new ScrollingMovementMethod());

        welcomeMsgSpanish.setScroller(new Scroller(getActivity()));
        welcomeMsgSpanish.setVerticalScrollBarEnabled(true);
        welcomeMsgSpanish.setMovementMethod(new ScrollingMovementMethod());

        welcomeMsg.setNestedScrollingEnabled(true);
        welcomeMsgSpanish.setNestedScrollingEnabled(true);
    }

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
     * Works like setupWelcomeMsg for the payment notes. The first visibility call on
     * llPaymentNotes is replaced by the branch below, which always leaves exactly one of the two
     * layouts shown.
     */
    private void setupPaymentNote(boolean forceTrue){
        setViewVisibility(cbShowSpanishPaymentNotes, forceTrue);
        setViewVisibility(llPaymentNotes, forceTrue);
        if (cbShowSpanishPaymentNotes.isChecked()) {
            setViewVisibility(llPaymentNotesSp, true);
            setViewVisibility(llPaymentNotes, false);
        } else {
            setViewVisibility(llPaymentNotes, true);
            setViewVisibility(llPaymentNotesSp, false);
        }
    }
    /**
     * Chooses the starting type. A client gets type 2 when a renter and type 0 otherwise, and the
     * owner-only type 3 is hidden; type 5 is offered only when DataUtils.isEncompassExport is set.
     * A non-client starts on type 1, with types 0, 2 and 4 hidden. The partner email option
     * appears only when there is a non-empty address to send to.
     */
    private void setupUIElements() {
        rbLos.setVisibility(View.GONE);

        if (editor.isClient()) {

            rbOhf.setVisibility(View.GONE);
            if (editor.isRenter()) {
                rbRvo.setChecked(true);
                reportType = 2;
            } else {
                rbRvo.setVisibility(View.GONE);
                rbTca.setChecked(true);
                reportType = 0;
            }

            if (DataUtils.isEncompassExport)
                rbLos.setVisibility(View.VISIBLE);
            setViewVisibility(partnerEmailLayout, client.partnerEmail != null && client.partnerEmail.length() > 0);
        } else {

            rbTca.setVisibility(View.GONE);
            rbRvo.setVisibility(View.GONE);
            rbAms.setVisibility(View.GONE);

            rbSbd.setChecked(true);
            reportType = 1;
            setViewVisibility(partnerEmailLayout, contact.email != null && contact.email.length() > 0);
        }

        editor.setCurrentReportType(reportType);
        // Fills rows, checks and notes for the chosen type while no listeners are attached yet, so
        // these initial checks change no flags.
        updateViews(reportType);

        editor.setCurrentReportType(reportType);

        // updateViews has just applied the Spanish toggle's state. Here both toggles are reset to
        // unchecked with the English layout shown. Each listener then swaps which single layout is
        // visible whenever its toggle changes.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Calendar months are zero-based, as the picker reports them, so the value is stored
     * unchanged. The field receives MM/dd/yyyy text, which bindData later copies into the report.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, monthOfYear);
        mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (reportType == 0) {
            quoteDate.setText(new SimpleDateFormat("MM/dd/yyyy").format(new Date(mDate.getTimeInMillis())));
        } else {
            quoteDate.setText(new SimpleDateFormat("MM/dd/yyyy").format(new Date(mDate.getTimeInMillis())));
        }
    }

    /**
     * Acts only for types 5 and 4, the only types that show nextButton. Type 5 opens the loan
     * export screen for the resolved loan id. Type 4 loads a report for the selected product
     * position.
     */
    private void nextAction() {
        int selectedProduct = getSelectedProduct();
        boolean isFirst = getIsFirst();

        if (editor.getCurrentReportType() == 5) {
            int loanId = getLoanId(selectedProduct, isFirst);
            LOSExportFragment fragment = new LOSExportFragment();
            Bundle args = new Bundle();
            args.putInt("AnalysisId", editor.getAnalysis().analysisId);
            args.putInt("LoanId", loanId);
            fragment.setArguments(args);

            editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, fragment).addToBackStack(null).commit();
        }
        else if (editor.getCurrentReportType() == 4) {
            loadReportAdmin(selectedProduct);
        }
    }

    private int getSelectedProduct() {
        int selectedProduct = -3;
        for (int i = 0; i < rbArray.length; i++) {
            if (((RadioButton) rootView.findViewById(rbArray[i])).isChecked()) {
                // When the current mortgage is listed in row 0, radio row i maps to i-1, so the
                // first row gives -1, which getLoanId and loadReportAdmin treat as the existing
                // loan. Otherwise row i maps to i. The value stays -3 when no row is checked.
                boolean hasExistingRow = editor.hasCurrentMortgage() && (reportType != 4 || !bIsFree);
                // getProductNames leaves out the current row for type 4 when bIsFree is set, so in
                // that case rows map straight to products. For example, type 4 with a current
                // mortgage, not free, and row 2 checked gives product 1.
                selectedProduct = hasExistingRow ? i - 1 : i;
                break;
            }
        }
        return selectedProduct;
    }

    /**
     * Returns true, meaning the first lien, unless the lien choice is visible and its second
     * option is checked. A hidden lien group therefore always means the first lien.
     */
    private boolean getIsFirst() {
        View lienGroup = rootView.findViewById(R.id.layout_rg_liens);
        boolean isFirst = lienGroup.getVisibility() != View.VISIBLE || !((RadioButton) rootView.findViewById(R.id.rb_lien2)).isChecked();
        return isFirst;
    }

    /**
     * -1 picks the existing first or second loan of the client analysis. A product index picks
     * that product's firstTd or secondTd. Any other value, such as -3 when nothing is checked,
     * gives 0.
     */
    private int getLoanId(int selectedProduct, boolean isFirst) {
        int loanId = 0;
        if (selectedProduct == -1) { // selectedProduct = 0-based and starts with current mortgage at position 0
            loanId = isFirst == true ? editor.getAnalysis().clientAnalysis.existingFirst.loanId : editor.getAnalysis().clientAnalysis.existingSecond.loanId;
        } else if (selectedProduct >= 0) {
            LoanProduct loanProduct = editor.getAnalysis().loanProducts.get(selectedProduct);
            loanId = isFirst == true ? loanProduct.firstTd.loanId : loanProduct.secondTd.loanId;
        }
        return loanId;
    }

    /**
     * bindData runs while reportType still holds the old type, so the form's text and options are
     * saved into the report that was on screen. Only after that does updateViews load the new
     * type's values.
     */
    private void setPresentationRadioGroupListener() {
        rgPresentation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgPresentation, int rbSelected) {

                bindData();
                if (rbSelected == R.id.rb_tca) {
                    reportType = 0;
                } else if (rbSelected == R.id.rb_sbd) {
                    reportType = 1;
                } else if (rbSelected == R.id.rb_rvo) {
                    reportType = 2;
                } else if (rbSelected == R.id.rb_ohf) {
                    reportType = 3;
                } else if (rbSelected == R.id.rb_ams) {
                    reportType = 4;
                } else if (rbSelected == R.id.rb_los) {
                    reportType = 5;
                } else {
                    // An unknown id leaves reportType as it was, and the views are refreshed for
                    // that type.
                    Log.e(LOG_TAG, "Unknown Radio button ID: " + rbSelected);
                }

                editor.setCurrentReportType(reportType);
                updateViews(reportType);
                updatePaymentNotesLock();
            }
        });
    }

    /**
     * Each checkbox row toggles the current type's bit on either the current mortgage or one loan
     * product. The bit is added only when absent and subtracted only when present, so the
     * arithmetic acts as a set or clear. For example, a flag of 5, unchecked under type 2, becomes
     * 5-4=1. The checkboxes are shown only for types 0, 2 and 3.
     */
    private void setProductCheckBoxGroupListener() {
        for (int i = 0; i < cbArray.length; i++) {
            final int index = i;
            CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i(LOG_TAG, "isChecked: " + index + " - " + isChecked);

                    int[] mask = {TCA_MASK, SBD_MASK, RVO_MASK, OHF_MASK};
                    boolean hasCureentMortgage = editor.hasCurrentMortgage();

                    if (index == 0 && hasCureentMortgage) { // Current product
                        boolean isReportChecked = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                        if (isChecked) {
                            if (!isReportChecked) {
                                analysis.clientAnalysis.existingReportFlag += mask[reportType];
                                isDirty = true;
                            }
                        } else {
                            if (isReportChecked) {
                                analysis.clientAnalysis.existingReportFlag -= mask[reportType];
                                if (analysis.clientAnalysis.existingReportFlag < 0) {
                                    analysis.clientAnalysis.existingReportFlag = 0;
                                }
                                isDirty = true;
                            }
                        }
                    } else {
                        // The cap allows one extra row when a current mortgage exists.
                        // product_index < length then ignores rows past the last real product.
                        int length = analysis.loanProducts.size();
                        int defaultLength = (hasCureentMortgage) ? MAX_PRODUCT_SIZE + 1 : MAX_PRODUCT_SIZE;
                        if (length > defaultLength) {
                            length = defaultLength;
                        }
                        int product_index = hasCureentMortgage ? (index - 1) : index;
                        if (product_index < length) {
                            boolean isReportChecked = isProductCheck(reportType, analysis.loanProducts.get(product_index).reportFlag);
                            if (isChecked) {
                                if (!isReportChecked) {
                                    analysis.loanProducts.get(product_index).reportFlag += mask[reportType];
                                    isDirty = true;
                                }
                            } else {
                                if (isReportChecked) {
                                    analysis.loanProducts.get(product_index).reportFlag -= mask[reportType];
                                    if (analysis.loanProducts.get(product_index).reportFlag < 0) {
                                        analysis.loanProducts.get(product_index).reportFlag = 0;
                                    }
                                    isDirty = true;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only types 0 and 2 add a report name to the header. The header is shown only for checkbox
     * types, so type 3 shows the plain sentence.
     */
    private String getProductInclusionText(int reportType) {
        String includeText = "Check products to include";
        switch (reportType) {
        case 0:
            includeText += " in the Total Cost Analysis.";
            break;
        case 1:
            break;
        case 2:
            includeText += " in the Rent vs Own.";
            break;
        case 3:
            break;
        case 4:
            break;
        case 5:
            break;
        }
        return includeText;
    }

    /**
     * Changes flags only while the editor's type is 1, the single-choice type. Exactly one entry
     * then keeps that type's bit: either the current mortgage or one loan product.
     */
    private void setProductRadioGroupListener() {
        rgProducts = (RadioGroup) rootView.findViewById(R.id.rg_products);
            rgProducts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rgProducts, int checkedId) {
                    reportType = editor.getCurrentReportType();
                    if (reportType == 1) {
                        int index = 0;
                        // Converts the checked radio id to its row number, 0 to 4.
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
                        }

                        int[] mask = {TCA_MASK, SBD_MASK, RVO_MASK, OHF_MASK};
                        boolean hasCureentMortgage = editor.hasCurrentMortgage();
                        int length = analysis.loanProducts.size();
                        int defaultLength = (editor.hasCurrentMortgage()) ? MAX_PRODUCT_SIZE + 1 : MAX_PRODUCT_SIZE;
                        if (length > defaultLength) {
                            length = defaultLength;
                        }

                        // Selecting the current mortgage row sets its own bit and clears the
                        // loan product bits.
                        if (index == 0 && hasCureentMortgage) { // Current product
                            boolean isReportChecked = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                            if (!isReportChecked) {
                                analysis.clientAnalysis.existingReportFlag += mask[reportType];
                            }
                            for (int j = 0; j < length; j++) {
                                if (isProductCheck(reportType, analysis.loanProducts.get(j).reportFlag)) {
                                    analysis.loanProducts.get(j).reportFlag -= mask[reportType];
                                }
                            }
                            isDirty = true;
                        } else {

                            boolean isReportChecked = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                            if (isReportChecked) {
                                analysis.clientAnalysis.existingReportFlag -= mask[reportType];
                                if (analysis.clientAnalysis.existingReportFlag < 0) {
                                    analysis.clientAnalysis.existingReportFlag = 0;
                                }
                            }
                            // Converts the row to a product index. For example, with a current
                            // mortgage, rb_p3 is row 2 and product 1: product 1 gains the bit,
                            // while every other listed product and existingReportFlag lose it.
                            index = hasCureentMortgage ? (index - 1) : index;
                            for (int j = 0; j < length; j++) {
                                isReportChecked = isProductCheck(reportType, analysis.loanProducts.get(j).reportFlag);
                                if (j == index) {
                                    if (!isReportChecked) {
                                        analysis.loanProducts.get(index).reportFlag += mask[reportType];
                                    }
                                } else {
                                    if (isReportChecked) {
                                        analysis.loanProducts.get(j).reportFlag -= mask[reportType];
                                        if (analysis.loanProducts.get(j).reportFlag < 0) {
                                            analysis.loanProducts.get(j).reportFlag = 0;
                                        }
                                    }
                                }
                            }
                            isDirty = true;
                        }
                    }
                }
            });
    }

    /**
     * Product rows are laid out first, then the type's notes. The next button is shown only for
     * types 4 and 5, which act on a selection rather than editing a report.
     */
    private void updateViews(int reportType) {
        Analysis analysis = this.analysis;
        View rootView = this.rootView;
        updateProducts(rootView, analysis, reportType);
        AnalysisReport report = getReport(reportType);
        updateNotes(rootView, report, reportType);

        if (reportType == 5 || reportType == 4) {
            setViewVisibility(nextButton, true);
        } else {
            setViewVisibility(nextButton, false);
        }
    }

    /**
     * Names and lien flags are built in the same row order, so secondLiens[i] describes row i.
     */
    private void updateProducts(View rootView, Analysis analysis, int reportType) {
        boolean isExisting = editor.hasCurrentMortgage();
        String[] products = getProductNames(analysis, isExisting);
        setProductNames(rootView, reportType, products);
        Boolean[] secondLiens = getProductLiens(analysis, isExisting);
        updateSecondLienViews(rootView, analysis, reportType, secondLiens);
        initCheckBoxes(rootView, analysis, reportType);
    }

    /**
     * Returns true only when the product at position has a secondTd that is not marked deleted.
     */
    private boolean hasSecondLoan(Analysis analysis, int position) {

        if (analysis.clientAnalysis != null) {
            if (analysis.clientAnalysis.existingSecond != null) {
                boolean exist = analysis.clientAnalysis.existingSecond.deleted;
            }

        }
        LoanProduct product = analysis.loanProducts.get(position);

        return (product.secondTd == null || product.secondTd != null && product.secondTd.deleted) ? false : true;
    }

    /**
     * Builds the row labels: an optional current row, then up to four product names. The result is
     * empty when the analysis has no loan products, even with a current mortgage. For example, a
     * current mortgage and three products give four labels, and trash buttons 2 to 4 become
     * visible.
     */
    private String[] getProductNames(Analysis analysis, boolean isExisting) {
        ArrayList<String> products = new ArrayList<String>();
        int i = 0;

        if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {

            if (isExisting) {
                // The current row is skipped only for type 4 with a free analysis;
                // getSelectedProduct applies the same rule when mapping rows.
                if (reportType != 4 || (reportType == 4 && !bIsFree)) {
                    products.add(i++, bIsFree ? "Current Scenario" : "Current Mortgage");
                    if (CompanionUtils.LOAN_PRODUCT_REMOVE)
                        trashBtn1.setVisibility(View.GONE);
                }
            }

            // At most MAX_PRODUCT_SIZE loan products are listed, after the current mortgage row
            // when one exists.
            int length = analysis.loanProducts.size();
            int defaultLength = MAX_PRODUCT_SIZE;
            if (length > defaultLength) {
                length = defaultLength;
            }

            for (int j = 0; j < length; j++) {
                products.add(i++, analysis.loanProducts.get(j).productName);
                if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
                    // i has already been incremented, so it is the 1-based row just filled.
                    // trashBtn1 stays hidden when row 1 is the current mortgage.
                    switch (i) {
                        case 1:
                            trashBtn1.setVisibility(isExisting ? View.GONE : View.VISIBLE);
                            break;
                        case 2:
                            trashBtn2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            trashBtn3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            trashBtn4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            trashBtn5.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }

        return products.toArray(new String[products.size()]);
    }

    /**
     * Runs parallel to getProductNames. The current row is true when the client analysis has an
     * existing second loan that is not deleted, and each product row comes from hasSecondLoan.
     */
    private Boolean[] getProductLiens(Analysis analysis, boolean isExisting) {
        ArrayList<Boolean> secondLoan = new ArrayList<Boolean>();
        int i = 0;
        int length = analysis.loanProducts.size();
        int defaultLength = MAX_PRODUCT_SIZE;
        if (length > defaultLength) {
            length = defaultLength;
        }

        if (analysis != null && analysis.loanProducts != null && length > 0) {

            if (isExisting) {
                secondLoan.add(i++, analysis.clientAnalysis != null && analysis.clientAnalysis.existingSecond != null
                        && !analysis.clientAnalysis.existingSecond.deleted);
            }
            for (int j = 0; j < length; j++) {
                secondLoan.add(i++, hasSecondLoan(analysis, j));
            }
        }

        return secondLoan.toArray(new Boolean[secondLoan.size()]);
    }

    /**
     * Types 1, 4 and 5 use the radio group, whose buttons double as labels. The other types use
     * the checkbox group with a header. Rows past the end of products are hidden. An empty list
     * also hides the checkbox header and group.
     */
    private void setProductNames(View rootView, int reportType, String[] products) {
        if (products == null || products.length == 0) {
            Log.e(LOG_TAG, "No Products");
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cb_group).setVisibility(View.GONE);
        }

        int[] layouts = cbLayoutArray;
        int[] labels = cbLabelArray;
        if (reportType == 4 || reportType == 5 || reportType == 1) {
            layouts = rbArray;
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cb_group).setVisibility(View.GONE);
            rootView.findViewById(R.id.rg_layout_products).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            labels = layouts;
        } else {
            TextView header = (TextView) rootView.findViewById(R.id.cb_header);
            header.setVisibility(View.VISIBLE);
            header.setText(getProductInclusionText(reportType));
            rootView.findViewById(R.id.cb_group).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rg_layout_products).setVisibility(View.GONE);
        }

        for (int i = 0; i < labels.length; i++) {
            View layout = rootView.findViewById(layouts[i]);
            TextView textView = (TextView) rootView.findViewById(labels[i]);
            if (i < products.length) {
                layout.setVisibility(View.VISIBLE);
                textView.setText(products[i]);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets selections for the type being shown. Types 4 and 5 always reset to the first row and
     * the first lien. Checkbox types copy each row's bit from the flags and uncheck unused rows.
     * The checkbox listener then finds each box already matching its flag, so nothing changes.
     */
    private void initCheckBoxes(View rootView, Analysis analysis, int reportType) {
        int i = 0;
        int productIndex = 0;

        if ((reportType == 4 || reportType == 5)) {
            RadioButton radioButton = (RadioButton) rootView.findViewById(rbArray[i]);
            radioButton.setChecked(true);
            radioButton = (RadioButton) rootView.findViewById(R.id.rb_lien1);
            radioButton.setChecked(true);
        } else if (reportType == 1) {
            initSBDRadioButton(rootView, analysis);
        } else {
            ClientAnalysis clientAnalysis = analysis.clientAnalysis;

            boolean isExisting = editor.hasCurrentMortgage();
            if (isExisting) {
                CheckBox checkBox = (CheckBox) rootView.findViewById(cbArray[i++]);
                boolean isChecked = false;
                isChecked = isProductCheck(reportType, clientAnalysis.existingReportFlag);
                checkBox.setChecked(isChecked);
            }

            productIndex = 0;
            int length = analysis.loanProducts.size();
            int defaultLength = (editor.hasCurrentMortgage()) ? MAX_PRODUCT_SIZE + 1 : MAX_PRODUCT_SIZE;
            if (length > defaultLength) {
                length = defaultLength;
            }

            while (i < cbArray.length) {
                CheckBox checkBox = (CheckBox) rootView.findViewById(cbArray[i]);
                if (productIndex < length) {
                    boolean isChecked = isProductCheck(reportType, analysis.loanProducts.get(productIndex).reportFlag);
                    checkBox.setChecked(isChecked);
                    productIndex++;
                } else {
                    checkBox.setChecked(false);
                }
                i++;
            }
        }
    }

    /**
     * Checks the first row that already has the type 1 bit, starting with the current mortgage
     * when there is one. If no row has the bit, the group is left as it was.
     */
    private void initSBDRadioButton(View rootView, Analysis analysis) {
        rgProducts = (RadioGroup) rootView.findViewById(R.id.rg_products);
        boolean isChecked = false;

        int i = 0;
        int productIndex = i;
        if (editor.hasCurrentMortgage()) {
            if (isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag)) {
                rgProducts.check(rbArray[i]);
                return;
            }
            i++;
        }
        int length = analysis.loanProducts.size();
        int defaultLength = (editor.hasCurrentMortgage()) ? MAX_PRODUCT_SIZE + 1 : MAX_PRODUCT_SIZE;
        if (length > defaultLength) {
            length = defaultLength;
        }

        while (i < rbArray.length) {
            if (productIndex < length) {
                isChecked = isProductCheck(reportType, analysis.loanProducts.get(productIndex).reportFlag);
                if (isChecked) {
                    rgProducts.check(rbArray[i]);
                    return;
                }
            }
            i++;
            productIndex++;
        }
    }

    /**
     * The lien choice is shown only for types 4 and 5, and only when the checked row has a second
     * loan, read from secondLiens at the same row.
     */
    private void updateSecondLienViews(View rootView, Analysis analysis, int reportType, Boolean[] secondLiens) {
        if (reportType == 4 || reportType == 5) {
            boolean isSecondEnabled = false;
            for (int i = 0; i < secondLiens.length; i++) {
                if (((RadioButton) rootView.findViewById(rbArray[i])).isChecked()) {
                    isSecondEnabled = secondLiens[i].booleanValue();
                    break;
                }
            }

            int isVisible = (!isSecondEnabled ? View.GONE : View.VISIBLE);

            rootView.findViewById(R.id.layout_rg_liens).setVisibility(isVisible);
        } else {
            rootView.findViewById(R.id.layout_rg_liens).setVisibility(View.GONE);
        }
    }

    /**
     * A locked welcome message is filled from ClientUtil.getReportDefault(0) and made read-only.
     * An empty default leaves the field's existing text in place. An unlocked message comes from
     * the report, with null shown as empty.
     */
    private void fillReportData() {
        AnalysisReport report = getReport(reportType);
        if (report == null) {
            return;
        }
        boolean lock = getWelcomeMessageLockStatus(reportType);
        if (lock) {
            UserReportDefault urd = ClientUtil.getReportDefault(0);
            if (urd.welcomeMsg != null && urd.welcomeMsg.length() > 0) {
                welcomeMsg.setText(urd.welcomeMsg);
            }

            if (urd.welcomeMsg_sp != null && urd.welcomeMsg_sp.length() > 0) {
                welcomeMsgSpanish.setText(urd.welcomeMsg_sp);
            }

            welcomeMsg.setEnabled(false);
            welcomeMsgSpanish.setEnabled(false);

        } else {
            welcomeMsg.setText((report.welcomeMsg != null) ? report.welcomeMsg : "");
            welcomeMsgSpanish.setText((report.welcomeMsg_sp != null) ? report.welcomeMsg_sp : "");

            welcomeMsg.setEnabled(true);
            welcomeMsgSpanish.setEnabled(true);
        }

        paymentNotes.setText((report.additionalNotes != null) ? report.additionalNotes : "");
        paymentNotesSpanish.setText((report.additionalNotes_sp != null) ? report.additionalNotes_sp : "");

        if (report.quoteDate != null) {
            // Only the text before the first whitespace is kept, so a value carrying a time after
            // a space shows just its date part.
            String[] dArr = report.quoteDate.split("\\s");
            if (dArr != null && dArr.length >= 1) {
                quoteDate.setText(dArr[0]);
            }
            else {
                quoteDate.setText(report.quoteDate);
            }
        }

        user = DataUtils.mUserInfo.user;
        notifyMe.setChecked(report.sendReadReceipt);

        contact = editor.getContact();
        // The prevent-borrower-edits option and its divider appear only when the contact's
        // analysis allows it, and the box then shows that analysis's loLocked value.
        if (contact != null && contact.analysis != null && contact.analysis.IsShowLoLocked) {
            llPreventBorrowerEdit.setVisibility(View.VISIBLE);
            beDividerLayout.setVisibility(View.VISIBLE);
            preventBorrowerEdits.setChecked(contact.analysis.loLocked);
        } else {
            llPreventBorrowerEdit.setVisibility(View.GONE);
            beDividerLayout.setVisibility(View.GONE);
        }

        // Calls can only be enabled when the user has a phone number. Otherwise the box is
        // disabled, its checked state is left untouched, and the activation hint is shown.
        if (user != null && user.Phone != null && user.Phone.length()>0){
            enableCall.setEnabled(true);
            enableCall.setChecked(report.webCallEnabled);
            activationEnableCall.setVisibility(View.GONE);
        }else{
            enableCall.setEnabled(false);
            activationEnableCall.setVisibility(View.VISIBLE);
        }

        emailPartner.setChecked(report.sendEmailToPartner);
    }

    /**
     * Types 4 and 5 hide every note and option layout and skip filling them. Both language toggles
     * are set up for every type. getReport creates a missing report, so the null branch only
     * guards its result.
     */
    private void updateNotes(View rootView, AnalysisReport report, int reportType) {
        int visibility = (reportType == 4 || reportType == 5) ? View.GONE : View.VISIBLE;
        for (int i = 0; i < extraLayoutArray.length; i++) {
            rootView.findViewById(extraLayoutArray[i]).setVisibility(visibility);
        }
        setupWelcomeMsg(true);
        setupPaymentNote(true);

        if (report == null) {
            Log.e(LOG_TAG, "Report null");
            return;
        }

        if (reportType != 5 && reportType != 4) {
            fillReportData();
        }
    }

    /**
     * index is a report type. Types 0 to 3 test their bit, for example a flag of 6 under type 1
     * gives 6&2=2, which is true. Types 4 and 5 have no bit and always give false.
     */
    private boolean isProductCheck(int index, int reportFlag) {
        int[] mask = {TCA_MASK, SBD_MASK, RVO_MASK, OHF_MASK};
        if (index >= 0 && index < mask.length) {
            int m = mask[index];
            return (reportFlag & m) == m;
        }

        Log.e(LOG_TAG, "Invalid reportType");
        return false;
    }

    private void loadReportAdmin (int pos) {
        DataUtils.tempReport = null;
        Contact contact = editor.getContact();

        showProgress();

        // Product indexes shift up by one. -1, meaning the current mortgage, and -3, meaning
        // nothing selected, pass through unchanged.
        if (pos >= 0)
            pos = pos + 1;


        // The shared report and last-update date are cleared before the task starts, so
        // handleReport's check on DataUtils.tempReport reflects only this load.
        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(contact.analysis.analysisId, 0, true, pos, editor.isClient(), this, false);
        currentReportTask.start();
    }

    /**
     * Checks that the dialog exists and is showing, then drops the reference so a later call does
     * nothing.
     */
    @Override
    protected void dismissLoading() {
        if (currentProgressDialog != null && currentProgressDialog.isShowing()) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }

    /**
     * The dialog is built inside the Runnable handed to Worker.doWork, and a touch outside it
     * dismisses it.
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
    public void handleReport(final String response) {
        // Work is posted with runOnUiThread because it dismisses dialogs and replaces fragments.
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // A cleared or cancelled task skips parsing; only the task field is reset below.
                if (currentReportTask != null && !currentReportTask.isCancelled()) {
                    if (response == null)
                        return;
                    try {
                        // Parses the response into the shared DataUtils.tempReport. The last
                        // argument is true whenever CompanionUtils.USE_PROD is false. The schedule
                        // screen is told whether the second lien was chosen.
                        boolean bLostPages = !CompanionUtils.USE_PROD;
                        DataUtils.tempReport = new Report(response, null, "", bLostPages);
                        AmortScheduleFragment fragment = new AmortScheduleFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("LoanIs2ndId", !getIsFirst());
                        fragment.setArguments(args);

                        editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, fragment).addToBackStack(null).commit();

                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Report load failed", e);
                        new AlertDialog.Builder(editor, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle("Report")
                                .setMessage("Unable to load the report.")
                                .setPositiveButton("Ok", null)
                                .show();
                    }
                    // When parsing left no report or no edgeReport, this returns before
                    // currentReportTask is cleared.
                    if (DataUtils.tempReport == null || DataUtils.tempReport.edgeReport == null) {
                        return;
                    }
                }
                currentReportTask = null;
            }
        });
    }

    /**
     * Returns the first report of this type from the analysis. If there is none, it creates one,
     * appends it and raises isDirty, so the new entry gets saved. updateViews calls this for every
     * type, including 4 and 5.
     */
    private AnalysisReport getReport(int reportType) {
        AnalysisReport analysisReport = null;
        VectorAnalysisReport reports = editor.getAnalysis().reports;
        for (AnalysisReport report : reports) {
            if (report.reportType == reportType) {
                analysisReport = report;
                return analysisReport;
            }
        }
        analysisReport = ClientUtil.createAnalysisReport(reportType);
        reports.add(analysisReport);

        // As we just added the entry to the analyis, it is automatically made dirty
        // before we do any changes on the object
        isDirty = true;
        return analysisReport;
    }

    /**
     * Returns true when any of the user's report defaults for this type locks the welcome message.
     * Missing settings, or an exception while iterating, give false.
     */
    private boolean getWelcomeMessageLockStatus(int reportType) {

        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null) {

            VectorUserReportDefault reportDefaults = DataUtils.mUserInfo.userSetting.reportDefaults;

            if (reportDefaults != null) {
                try {
                    for (UserReportDefault urd : reportDefaults) {
                        if (urd.reportType == reportType && urd.lockWelcomeMsg) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Copies the form into the current type's report and raises isDirty only for values that
     * differ. Types 4 and 5 have no form, so they are skipped.
     */
    private void bindData() {
        if (reportType == 5 || reportType == 4) {
            return;
        }

        AnalysisReport report = getReport(reportType);
        if (report == null) {
            return;
        }

        String welcomeMsg = this.welcomeMsg.getText().toString();
        String welcomeMsgSp = this.welcomeMsgSpanish.getText().toString();
        String notes = paymentNotes.getText().toString();
        String notesSp = paymentNotesSpanish.getText().toString();
        String quoteDate = this.quoteDate.getText().toString();

        if  (report.sendReadReceipt != notifyMe.isChecked()) {
            isDirty = true;
            report.sendReadReceipt = notifyMe.isChecked();
        }

        contact = editor.getContact();

        // loLocked is written only when the analysis shows the option; otherwise the hidden
        // checkbox is ignored.
        if  ((contact != null) && (contact.analysis != null) && contact.analysis.IsShowLoLocked &&(preventBorrowerEdits.isChecked() != contact.analysis.loLocked)) {
            contact.analysis.loLocked = preventBorrowerEdits.isChecked();
            isDirty = true;
        }

        if  (report.sendEmailToPartner != emailPartner.isChecked()) {
            isDirty = true;
            report.sendEmailToPartner = emailPartner.isChecked();
        }

        if  (report.webCallEnabled != enableCall.isChecked()) {
            isDirty = true;
            report.webCallEnabled = enableCall.isChecked();
        }

        // Joining with "" turns a null report value into the text "null" for the comparison. Text
        // that differs and is not empty is copied in. An empty field replaces stored text only
        // when the report had some, so for example an empty field with a null welcomeMsg changes
        // nothing.
        if ((!welcomeMsg.equals("" + report.welcomeMsg) && welcomeMsg.length() > 0)
                || (welcomeMsg.length() == 0 && report.welcomeMsg != null && report.welcomeMsg.length() > 0)) {
            report.welcomeMsg = welcomeMsg;
            isDirty = true;
        }

        if ((!welcomeMsgSp.equals("" + report.welcomeMsg_sp) && welcomeMsgSp.length() > 0)
                || (welcomeMsgSp.length() == 0 && report.welcomeMsg_sp != null && report.welcomeMsg_sp.length() > 0)) {
            report.welcomeMsg_sp = welcomeMsgSp;
            isDirty = true;
        }

        if ((!notes.equals("" + report.additionalNotes) && notes.length() > 0)
                || (notes.length() == 0 && report.additionalNotes != null && report.additionalNotes.length() > 0)) {
            report.additionalNotes = notes;
            isDirty = true;
        }

        if ((!notesSp.equals("" + report.additionalNotes_sp) && notesSp.length() > 0)
                || (notesSp.length() == 0 && report.additionalNotes_sp != null && report.additionalNotes_sp.length() > 0)) {
            report.additionalNotes_sp = notesSp;
            isDirty = true;
        }

        if ((!quoteDate.equals("" + report.quoteDate) && quoteDate.length() > 0)
                || (quoteDate.length() == 0 && report.quoteDate != null && report.quoteDate.length() > 0)) {
            // Like fillReportData, keeps only the text before the first whitespace.
            String[] dArr = quoteDate.split("\\s");
            if (dArr != null && dArr.length >= 1) {
                report.quoteDate =  dArr[0];
                isDirty = true;
            }
        }
    }

    /**
     * bindData runs first, so edits still in the fields reach the model. The flag is cleared
     * before the base save runs.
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
     * Always true; whether anything is actually written is decided by isDirty in saveData.
     */
    @Override
    protected boolean needsSaving() {
        return true;
    }
}
