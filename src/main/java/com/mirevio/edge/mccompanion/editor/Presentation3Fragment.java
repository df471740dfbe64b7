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

public class Presentation3Fragment extends ReportEditorBaseFragment
        implements DatePickerDialog.OnDateSetListener, ReportLoadTask.ReportReceiver {

    private static final String LOG_TAG = "Presentation1Fragment";
    /**
     * Date the picker opens on; set to now by the constructor and updated by onDateSet.
     * fillReportData writes the stored quote date text without touching it, so the picker does not
     * start from the report's date.
     */
    private Calendar mDate = null;
    /**
     * Bit for each of the report types 0 to 3, in the order the local reportProducts arrays index
     * them by reportType. A reportFlag is the sum of the bits of every type that includes the
     * product: flag 5 means types 0 (bit 1) and 2 (bit 4).
     */
    private static final int TCA_MASK = 1;
    private static final int SBD_MASK = 2;
    private static final int RVO_MASK = 4;
    private static final int OHF_MASK = 8;

    /**
     * Task started by loadReportAdmin; handleReport acts on a response only while this is non-null
     * and not cancelled, then clears it.
     */
    private ReportLoadTask currentReportTask = null;
    /**
     * Spinner built by showProgress and closed by dismissLoading, which also drops the reference.
     */
    private ProgressDialog currentProgressDialog = null;

    EditText welcomeMsg = null;
    private CheckBox cbShowSpanishMsg;
    EditText welcomeMsgSpanish = null;
    EditText paymentNotes = null;
    private CheckBox cbShowSpanishPaymentNotes;
    EditText paymentNotesSpanish = null;
    EditText quoteDate = null;
    CheckBox notifyMe = null;
    CheckBox preventBorrowerEdits = null;
    CheckBox enableCall = null;
    CheckBox emailPartner = null;
    /**
     * Set by each change this fragment makes to the analysis, its reports or the contact; saveData
     * calls the base save only when it is set, and clears it first.
     */
    boolean isDirty = false;
    private Button nextButton;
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
    private TextView activationEnableCall;
    View partnerEmailLayout = null;
    Client client = null;
    Contact contact = null;

    RadioGroup rgProducts = null;


    /**
     * Static id tables for the checkbox rows, indexed by row 0 to 4 and shared by every instance.
     * initArrays overwrites entries with -1, meaning the row is not in use, and setCBArray,
     * setCBLayoutArray and setCBLabelArray write the ids back for the rows that have a name.
     */
    private static final int[] cbArray = {R.id.cb_p1,R.id.cb_p2,R.id.cb_p3,R.id.cb_p4,R.id.cb_p5};
    /**
     * Same ids as cbLayoutArray but never overwritten, so setCBLayoutArray can still find and hide
     * a row whose entry in cbLayoutArray is -1.
     */
    private static final int[] cbLayoutArraySave = {R.id.cb_layout_p1,R.id.cb_layout_p2,R.id.cb_layout_p3,R.id.cb_layout_p4,R.id.cb_layout_p5};
    private static final int[] cbLayoutArray = {R.id.cb_layout_p1,R.id.cb_layout_p2,R.id.cb_layout_p3,R.id.cb_layout_p4,R.id.cb_layout_p5};
    private static final int[] cbLabelArray = {R.id.cb_label_p1,R.id.cb_label_p2,R.id.cb_label_p3,R.id.cb_label_p4,R.id.cb_label_p5};

    /**
     * Radio rows used for types 1, 4 and 5; the position in this array is the row number that
     * getSelectedProduct, initSBDRadioButton and updateSecondLienViews work with.
     */
    private static final int[] rbArray = {R.id.rb_p1,R.id.rb_p2,R.id.rb_p3,R.id.rb_p4,R.id.rb_p5};
    /**
     * Note, date and delivery-option layouts that updateNotes shows for types 0 to 3 and hides
     * together for types 4 and 5.
     */
    private static final int[] extraLayoutArray = { R.id.separator_notes,R.id.layout_welcome_msg,
            R.id.layout_welcome_msg_spanish,R.id.layout_payment_notes,
            R.id.layout_payment_notes_spanish,R.id.layout_quote_date,R.id.layout_notify_me,
            R.id.layout_enable_call,R.id.layout_email_partner};
    View rootView;
    View sbdDividerLayout = null;
    LinearLayout llPreventBorrowerEdit = null;
    View beDividerLayout = null;

    /**
     * Current report type, 0 to 5, as mapped from rb_presentation. Values 0 to 3 index the mask
     * arrays; for 4 and 5 isProductCheck returns false.
     */
    private int reportType = 0;

    /**
     * Upper bound on loan products listed or updated; the code paths that also count the current
     * mortgage row allow one more. MAX_LOAN_PRODUCTS is the number of row slots in the layout.
     */
    private int MAX_PRODUCT_SIZE = 4;
    /**
     * Read from the contact's client analysis in onCreateView. It relabels the current row
     * "Current Scenario" and, for type 4, leaves that row out of the product names.
     */
    private boolean bIsFree = false;
    private static int MAX_LOAN_PRODUCTS = 5;

    Analysis analysis = null;

    /**
     * Seeds mDate with the current date so the picker has a starting day before any quote date is
     * chosen.
     */
    public Presentation3Fragment() {
        mDate = Calendar.getInstance();
    }

    /**
     * Builds the view and then, only when the editor has an analysis, fills it and attaches
     * listeners; without one the inflated layout is returned with no field lookups done.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreateView()");
        rootView =  inflater.inflate(R.layout.fragment_presentation1, container, false);
        init();
        if (DataUtils.mUserInfo != null)
        {
            user = DataUtils.mUserInfo.user;
        }
        analysis = editor.getAnalysis();
        if(analysis==null){
            Log.e(LOG_TAG,"analysis null");
            return rootView;
        }
        client = editor.getClient();
        contact = editor.getContact();
        // Free status comes from the contact's client analysis when each link in the chain is
        // present; otherwise bIsFree keeps false.
        if(contact!=null && contact.analysis!=null && contact.analysis.clientAnalysis!=null) {
            ClientAnalysis clAnalysis = contact.analysis.clientAnalysis;
            bIsFree = clAnalysis.isFree;
        }
        // The order matters: the DataUtils lists must exist before setupUIElements draws product
        // rows, the view fields must be found before either, and listeners are attached last so
        // the initial setChecked and check calls do not write back into the report flags.
        setInitialProductIndices();
        setupUI();
        setupUIElements();
        setupListeners();
        return rootView;
    }

    /**
     * Looks up every view the rest of the fragment reads through fields; setupUIElements,
     * setupListeners and all the listeners rely on these being set.
     */
    private void setupUI()
    {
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

        // Trash buttons start hidden. getProductNames shows them only when
        // CompanionUtils.LOAN_PRODUCT_REMOVE is set.
        trashBtn1.setVisibility(View.GONE);
        trashBtn2.setVisibility(View.GONE);
        trashBtn3.setVisibility(View.GONE);
        trashBtn4.setVisibility(View.GONE);
        trashBtn5.setVisibility(View.GONE);
    }

    /**
     * Returns the user-setting notes lock for the current type: 0 reads tcaNotesLock, 1
     * sbdNotesLock, 2 additionalNoteLock and 3 ohfNotesLock. Types 4 and 5, or missing user info
     * or settings, give false.
     */
    private boolean disablePaymentNotesEdit()
    {
        if(reportType == 0 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
        {
            if(DataUtils.mUserInfo.userSetting.tcaNotesLock)
                return true;
        }
        else if(reportType == 1 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
        {
            if(DataUtils.mUserInfo.userSetting.sbdNotesLock)
                return true;
        }
        else if(reportType == 3 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
        {
            if(DataUtils.mUserInfo.userSetting.ohfNotesLock)
                return true;
        }
        else if(reportType == 2 && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
        {
            if(DataUtils.mUserInfo.userSetting.additionalNoteLock)
                return true;
        }
        return false;
    }

    /**
     * Applies the notes lock of the current report type to both payment note fields.
     */
    private void updatePaymentNotesLock()
    {
        if(disablePaymentNotesEdit())
        {
            paymentNotes.setEnabled(false);
            paymentNotesSpanish.setEnabled(false);

            // Locked fields get the light text style and border; the other branch restores the
            // normal ones, so switching to an unlocked type makes both fields editable again.
            paymentNotes.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            paymentNotesSpanish.setTextAppearance(getActivity(), R.style.MCEditTextLight);

            paymentNotes.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            paymentNotesSpanish.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        }
        else
        {
            paymentNotes.setEnabled(true);
            paymentNotesSpanish.setEnabled(true);

            paymentNotes.setTextAppearance(getActivity(), R.style.MCEditText);
            paymentNotesSpanish.setTextAppearance(getActivity(), R.style.MCEditText);

            paymentNotes.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            paymentNotesSpanish.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    /**
     * Attaches the click and change listeners after setupUIElements has drawn the initial state.
     */
    private void setupListeners()
    {
        // Next is visible only for types 4 and 5 (see updateViews), the only types nextAction acts
        // on.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });

        // Opens the picker on the day held in mDate; the chosen day comes back through onDateSet
        // on this fragment.
        dayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mYear = mDate.get(Calendar.YEAR);
                int mMonth = mDate.get(Calendar.MONTH);
                int mDay = mDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MCDatePickerStyle,
                        Presentation3Fragment.this, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        setPresentationRadioGroupListener();

        setProductCheckBoxGroupListener();

        setProductRadioGroupListener();

        // The notes lock is applied for the report type chosen in setupUIElements, and again
        // whenever the presentation type changes.
        updatePaymentNotesLock();

        // Each trash button turns its row into a position in DataUtils.productIndices. With a
        // current mortgage, row 0 is the mortgage, so the first button does nothing and button k
        // from 2 up passes k-2; without one, button k passes k-1. Example: trashBtn3 passes 1 with
        // a current mortgage and 2 without.
        trashBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editor.hasCurrentMortgage()) {
                    setProductToBeRemoved(0);
                }
            }
        });
        trashBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProductToBeRemoved(!editor.hasCurrentMortgage() ? 1 : 0);
            }
        });
        trashBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProductToBeRemoved(editor.hasCurrentMortgage() ? 1 : 2);
            }
        });
        trashBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProductToBeRemoved(editor.hasCurrentMortgage() ? 2 : 3);
            }
        });
        trashBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProductToBeRemoved(editor.hasCurrentMortgage() ? 3 : 4);
            }
        });
    }

    /**
     * Ignores all its arguments; it only reruns updateProducts when
     * CompanionUtils.LOAN_PRODUCT_REMOVE is set.
     */
    private void setButtonStates1(ImageView trashBtn, TextView cbLabel, CheckBox cb, boolean bDeleted, int id) {
        if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
            updateProducts(rootView, analysis, reportType);
        }
    }

    // id => id of Loan Product 0,1,2,3,4
    private void setButtonStates(ImageView trashBtn, TextView cbLabel, CheckBox cb, boolean bDeleted, int id) {
        // Records whether product id currently has the bit of the current type, before the row is
        // restyled.
        boolean bCheck = isProductCheck(reportType, analysis.loanProducts.get(id).reportFlag);
        DataUtils.CBStateIndices.set(id,bCheck);
        // A deleted row shows the undo icon and a disabled label and checkbox, and its product
        // moves from the non-deleted lists to the deleted ones; a restored row gets the reverse.
        if(bDeleted) {
            trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.undo));

            cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            cbLabel.setEnabled(false);

            cb.setClickable(false);
            cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state2));

            // deletedLoanProductIndices and deletedLoanProductCBStates are parallel: each add and
            // remove here touches both at the same position, so an entry's check state stays next
            // to its index. The same holds for the two non-deleted lists.
            DataUtils.deletedLoanProductIndices.add(id);
            DataUtils.deletedLoanProductCBStates.add(false);
            DataUtils.deleteStatusIndices.set(id,true);

            // Takes id out of the non-deleted pair so it is listed in only one of the two pairs.
            for(int i=0;i<DataUtils.nonDeletedLoanProductIndices.size();i++) {
                if(DataUtils.nonDeletedLoanProductIndices.get(i)==id) {
                    DataUtils.nonDeletedLoanProductIndices.remove(i);
                    DataUtils.nonDeletedLoanProductCBStates.remove(i);
                }
            }
        } else {
            trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.trash_button1));

            cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            cbLabel.setEnabled(true);

            cb.setClickable(true);
            cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
            cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state));


            DataUtils.nonDeletedLoanProductIndices.add(id);
            DataUtils.nonDeletedLoanProductCBStates.add(true);
            DataUtils.deleteStatusIndices.set(id,false);

            for(int i=0;i<DataUtils.deletedLoanProductIndices.size();i++) {
                if(DataUtils.deletedLoanProductIndices.get(i)==id) {
                    DataUtils.deletedLoanProductIndices.remove(i);
                    DataUtils.deletedLoanProductCBStates.remove(i);
                }
            }
        }

        // Redraws the product rows from the updated lists when the remove feature is on.
        if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
            updateProducts(rootView, analysis, reportType);
        }
    }

    /**
     * Marks the first len rows as unused in the three mutable id tables. len must be at most 5,
     * the table length; setInitialProductIndices passes MAX_LOAN_PRODUCTS.
     */
    private void initArrays(int len) {
        for(int i=0;i<len;i++) {
            cbArray[i] = -1;
            cbLayoutArray[i] = -1;
            cbLabelArray[i] = -1;
        }
    }

    /**
     * Writes the checkbox ids back for rows 0 to len-1; rows from len on keep their current value,
     * often -1 from initArrays, and a len above 5 adds nothing past row 4.
     */
    private void setCBArray(int len)
    {
        for(int j=0;j<len;j++) {
            switch(j) {
                case 0: cbArray[j] = R.id.cb_p1;break;
                case 1: cbArray[j] = R.id.cb_p2;break;
                case 2: cbArray[j] = R.id.cb_p3;break;
                case 3: cbArray[j] = R.id.cb_p4;break;
                case 4: cbArray[j] = R.id.cb_p5;break;
            }
        }
    }

    /**
     * Restores the layout ids of the first len rows and hides the rest. k ends equal to len, so
     * with 3 names rows 3 and 4 are hidden through cbLayoutArraySave, whose ids are never cleared;
     * with 5 or more nothing is hidden. Showing the used rows is left to setProductNames1.
     */
    private void setCBLayoutArray(int len)
    {
        int k = 0;
        for(int j=0;j<len;j++,k++) {
            switch(j) {
                case 0: cbLayoutArray[j] = R.id.cb_layout_p1;break;
                case 1: cbLayoutArray[j] = R.id.cb_layout_p2;break;
                case 2: cbLayoutArray[j] = R.id.cb_layout_p3;break;
                case 3: cbLayoutArray[j] = R.id.cb_layout_p4;break;
                case 4: cbLayoutArray[j] = R.id.cb_layout_p5;break;
            }
        }

        // hide the layouts beyond the product count
        for(int j=k;j<MAX_LOAN_PRODUCTS;j++)
            rootView.findViewById(cbLayoutArraySave[j]).setVisibility(View.GONE);
    }

    /**
     * Label counterpart of setCBArray, over the same row range.
     */
    private void setCBLabelArray(int len)
    {
        for(int j=0;j<len;j++) {
            switch(j) {
                case 0: cbLabelArray[j] = R.id.cb_label_p1;break;
                case 1: cbLabelArray[j] = R.id.cb_label_p2;break;
                case 2: cbLabelArray[j] = R.id.cb_label_p3;break;
                case 3: cbLabelArray[j] = R.id.cb_label_p4;break;
                case 4: cbLabelArray[j] = R.id.cb_label_p5;break;
            }
        }
    }

    /**
     * Stores i in the first -1 entry of deleteStatusOrder, which records the deletion order. With
     * i = -1 the product in slot id is taken out of the order, and later entries move up.
     */
    private void setDeletedList(int id, int i) {
        // A slot is only filled below the product count, so deleteStatusOrder never records more
        // entries than analysis.loanProducts holds.
        int dltSize = analysis.loanProducts.size();
        int k;
        if(i==-1) {
            // The product shown at position id is looked up in the order. Appending -1 after the
            // removal keeps the list length fixed, so later entries move up one place: [2,0,-1]
            // without 2 becomes [0,-1,-1].
            k = DataUtils.deleteStatusOrder.indexOf(DataUtils.productIndices.get(id));
            if(k>=0) {
                DataUtils.deleteStatusOrder.remove(k);
                DataUtils.deleteStatusOrder.add(-1);
            }
            return;
        }
        // Finds the first free (-1) slot, so the list holds products in the order they were
        // deleted. Example: [2,-1,-1] with i = 0 becomes [2,0,-1]. When no slot is free nothing is
        // stored.
        for(k=0;k<DataUtils.deleteStatusOrder.size() && DataUtils.deleteStatusOrder.get(k)!=-1;k++);
        if(k<dltSize && k<DataUtils.deleteStatusOrder.size()) DataUtils.deleteStatusOrder.set(k,i);
    }

    /*** Trash Button OnClick
    * Display a dialog that gives the options to restore or delete the product, then updates appropriately
    * @param id - Index of the product
    *
    */
    private void setProductToBeRemoved(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The fragment is marked dirty as soon as the dialog is built, whether or not the user
        // confirms.
        isDirty = true;

        // id is a row position in productIndices; index is the product's place in
        // analysis.loanProducts, which the deleted flag, deleteStatusIndices and deleteStatusOrder
        // are keyed by.
        final int index = DataUtils.productIndices.get(id);
        // The wording follows the product's present deleted flag, so the same button both deletes
        // and restores.
        if(!analysis.loanProducts.get(index).deleted) {
            builder.setTitle("Delete Loan Product");
            builder.setMessage("Are you sure you want to delete " + analysis.loanProducts.get(index).productName + "? Deleted Loan Products will not be retrievable once the analysis is closed.");
        }
        else {
            builder.setTitle("Restore Loan Prodcut");
            builder.setMessage("Are you sure you want to restore " + analysis.loanProducts.get(index).productName + "?");
        }

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A product named Current, in any letter case, is never toggled;
                        // confirming the dialog for it changes nothing.
                        if (!analysis.loanProducts.get(index).productName.equalsIgnoreCase("Current")) {
                            analysis.loanProducts.get(index).deleted = !analysis.loanProducts.get(index).deleted;
                            boolean bDeleted = analysis.loanProducts.get(index).deleted;

                            DataUtils.deleteStatusIndices.set(index,bDeleted);

                            // Deleting appends the product to deleteStatusOrder and restoring
                            // takes it out; productIndices is then rebuilt so kept products come
                            // first, and the rows are redrawn.
                            int i = -1;
                            if(bDeleted==true) i = index;
                            setDeletedList(id,i);
                            setProductIndices();
                            updateProducts(rootView, analysis, reportType);
                        }
                    }
                });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the Spanish toggle only when bShow is set and, in that case, exactly one of the
     * English and Spanish message layouts according to the toggle; with bShow false both are
     * hidden.
     */
    private void setupWelcomeMsg(boolean bShow) {
        setViewVisibility(cbShowSpanishMsg, true && bShow);
        if(cbShowSpanishMsg.isChecked()) {
            setViewVisibility(llWelcomeMsgSp, bShow);
            setViewVisibility(llWelcomeMsg, false);
        }
        else {
            setViewVisibility(llWelcomeMsg, bShow);
            setViewVisibility(llWelcomeMsgSp, false);
        }

        // A scroller and a scrolling movement method let long messages scroll inside each field,
        // and nested scrolling lets that work inside the surrounding page.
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
     * Resets to the English message and swaps between the two layouts on each change of the
     * Spanish checkbox; setupUIElements installs the same behaviour inline.
     */
    private void setupWelcomeMsgListener() {
        cbShowSpanishMsg.setChecked(false);
        llWelcomeMsg.setVisibility(View.VISIBLE);
        llWelcomeMsgSp.setVisibility(View.GONE);

        cbShowSpanishMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        llWelcomeMsgSp.setVisibility(View.VISIBLE);
                        llWelcomeMsg.setVisibility(View.GONE);
                    }
                    else{
                        llWelcomeMsg.setVisibility(View.VISIBLE);
                        llWelcomeMsgSp.setVisibility(View.GONE);
                    }

            }
        });
    }

    /**
     * Payment-note counterpart of setupWelcomeMsgListener, also reset to the English layout.
     */
    private void setupPaymentNoteListener() {
        cbShowSpanishPaymentNotes.setChecked(false);
        llPaymentNotes.setVisibility(View.VISIBLE);
        llPaymentNotesSp.setVisibility(View.GONE);

        cbShowSpanishPaymentNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        llPaymentNotesSp.setVisibility(View.VISIBLE);
                        llPaymentNotes.setVisibility(View.GONE);
                    }
                    else{
                        llPaymentNotes.setVisibility(View.VISIBLE);
                        llPaymentNotesSp.setVisibility(View.GONE);
                    }
            }
        });
    }

    /**
     * Same visibility rule as setupWelcomeMsg for the payment notes: with isShow set, the toggle
     * and one of the two note layouts are visible; otherwise all are hidden.
     */
    private void setupPaymentNote(boolean isShow) {
        setViewVisibility(cbShowSpanishPaymentNotes, true && isShow);
        setViewVisibility(llPaymentNotes, true && isShow);
        if(cbShowSpanishPaymentNotes.isChecked()) {
            setViewVisibility(llPaymentNotesSp, isShow);
            setViewVisibility(llPaymentNotes, false);
        }
        else {
            setViewVisibility(llPaymentNotes, isShow);
            setViewVisibility(llPaymentNotesSp, false);
        }
    }

    /**
     * Chooses the initial type and the options offered. For a client, ohf is hidden and rvo is
     * kept only for renters, who start on rvo (2); other clients start on tca (0). For anyone
     * else, tca, rvo and ams are hidden and the start is sbd (1). los starts hidden and is shown
     * only for a client when the export flag in DataUtils is set.
     */
    private void setupUIElements() {
        rbLos.setVisibility(View.GONE);
        if (editor.isClient()) {
            rbOhf.setVisibility(View.GONE);
            if (editor.isRenter()) {
                // These checks run before setupListeners, so they do not trigger bindData or the
                // type change listener.
                rbRvo.setChecked(true);
                reportType = 2;
            } else {
                rbRvo.setVisibility(View.GONE);
                rbTca.setChecked(true);
                reportType = 0;
            }
            if (DataUtils.isEncompassExport) {
                rbLos.setVisibility(View.VISIBLE);
            }
            // The partner mail option is offered only when there is an address: the client's
            // partnerEmail here, the contact's email in the other branch.
            setViewVisibility(partnerEmailLayout, client.partnerEmail != null && client.partnerEmail.length() > 0);
        } else {
            rbTca.setVisibility(View.GONE);
            rbRvo.setVisibility(View.GONE);
            rbAms.setVisibility(View.GONE);
            rbSbd.setChecked(true);
            reportType = 1;
            setViewVisibility(partnerEmailLayout, contact.email != null && contact.email.length() > 0);
        }
        // The editor keeps the type as well; nextAction and the product radio listener read it
        // back from there.
        editor.setCurrentReportType(reportType);

        // Draws rows, check states and notes for the initial type; no listener is attached yet, so
        // check changes made here leave the report flags as they are.
        updateViews(reportType);


        editor.setCurrentReportType(reportType);

        // Both note pairs start on the English layout, and each Spanish checkbox swaps the two
        // layouts of its pair.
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
     * Adds nothing of its own; the edited values are kept in the editor's analysis and in
     * DataUtils rather than in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Stores the picked day in mDate and writes it into the quote date field as MM/dd/yyyy. The
     * month from the picker is zero-based like Calendar.MONTH, and the format prints it one-based.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, monthOfYear);
        mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if (reportType == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            quoteDate.setText(sdf.format(new Date(mDate.getTimeInMillis())));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            quoteDate.setText(sdf.format(new Date(mDate.getTimeInMillis())));
        }
    }

    /**
     * Acts only for types 4 and 5; other types have no visible Next button and fall through.
     */
    private void nextAction() {

        // The selected row is read before either branch because both need it: los turns it into a
        // loan id, ams passes it to loadReportAdmin.
        int btnID = getSelectedProduct();
        boolean isFirst = getIsFirst();


        if (editor.getCurrentReportType() == 5) {
            int loanId = getLoanId(btnID, isFirst);

            // LOSExportFragment gets the analysis id and the loan id and replaces the presentation
            // container, with a back-stack entry so Back returns here.
            LOSExportFragment frag = new LOSExportFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("AnalysisId", editor.getAnalysis().analysisId);
            bundle.putInt("LoanId", loanId);
            frag.setArguments(bundle);

            editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, frag).addToBackStack(null).commit();

        } else if (editor.getCurrentReportType() == 4) {
            loadReportAdmin(btnID);
        }
    }

    /**
     * Returns the checked row minus one when getProductNames puts the current mortgage in rb_p1
     * (not for AMS on a free analysis), and the row itself otherwise. Example: with a current
     * mortgage row, rb_p3 checked gives 1, and nothing checked gives -3.
     */
    private int getSelectedProduct() {
        int btnVal = -3;
        for (int btnID = 0; btnID < rbArray.length; btnID++) {
            RadioButton btn = (RadioButton) rootView.findViewById(rbArray[btnID]);

            if (btn.isChecked()) {
                btnVal = editor.hasCurrentMortgage() && (reportType != 4 || !bIsFree) ? btnID - 1 : btnID;
                break;
            }
        }
        return btnVal;
    }

    /**
     * Reports the first lien unless the lien group is visible and rb_lien2 is checked;
     * updateSecondLienViews only shows that group for types 4 and 5 when the chosen row has a
     * second lien.
     */
    private boolean getIsFirst() {
        boolean isFirst = true;

        //first lien or second lien
        View rgLiens = rootView.findViewById(R.id.layout_rg_liens);

        if (rgLiens.getVisibility() == View.VISIBLE) {
            RadioButton rbLien2 = (RadioButton) rootView.findViewById(R.id.rb_lien2);
            isFirst = !rbLien2.isChecked();
        }
        return isFirst;
    }

    /**
     * Maps a getSelectedProduct value to a loan id. -1 is the current mortgage and takes its first
     * or second existing loan; 0 and up index analysis.loanProducts directly and take firstTd or
     * secondTd. Any other value, such as -3 when no row is checked, gives 0. Example: itemPos 1
     * with isFirst false returns loanProducts.get(1).secondTd.loanId.
     */
    private int getLoanId(int itemPos, boolean isFirst) {
        int id = 0;

        if (itemPos == -1) {
            //current mortgage
            id = isFirst ? editor.getAnalysis().clientAnalysis.existingFirst.loanId : editor.getAnalysis().clientAnalysis.existingSecond.loanId;

        } else if (itemPos >= 0) {


            LoanProduct loanProduct = editor.getAnalysis().loanProducts.get(itemPos);

            id = isFirst ? loanProduct.firstTd.loanId : loanProduct.secondTd.loanId;

        }

        return id;


    }

    private void setPresentationRadioGroupListener() {
        rgPresentation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // bindData runs while reportType still holds the old type, so edits on screen are
                // saved into the outgoing type's report before updateViews loads the new one.
                bindData();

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
                    // An unknown id leaves reportType unchanged, and the views are redrawn for
                    // that same type.
                    Log.e(LOG_TAG, "Unknown Radio button ID: " + checkedId);
                }
                editor.setCurrentReportType(reportType);
                updateViews(reportType);
                // Each type has its own notes lock, so the lock is reapplied after every switch.
                updatePaymentNotesLock();
            }
        });
    }
    boolean bCheckedForShow = false;
    /**
     * Attaches one listener per checkbox row whose id in cbArray is not -1, so rows cleared by
     * initArrays and not restored get none.
     */
    private void setProductCheckBoxGroupListener()
    {
        // initCheckBoxes sets bCheckedForShow while updateViews runs. When it is set, this call
        // clears the flag before the listeners are attached.
        if(bCheckedForShow==true) {
            bCheckedForShow = false;
        }
        for(int i=0;i<cbArray.length;i++)
        {
            if(cbArray[i]!=-1) {
                final int index = i;
            CheckBox cb = (CheckBox)rootView.findViewById(cbArray[i]);
            cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i(LOG_TAG, "isChecked: " + index + " - " + isChecked);
                    int[] reportProducts =
                            {
                                    TCA_MASK,
                                    SBD_MASK,
                                    RVO_MASK,
                                    OHF_MASK
                            };
                    // Turns a check change into the current type's bit on the matching flag: row 0
                    // with a current mortgage edits existingReportFlag, and any other row edits
                    // the product one place earlier when the mortgage occupies row 0.
                    // initCheckBoxes sets boxes only for types 0, 2 and 3, so reportType indexes
                    // the four masks here.
                    boolean bHasCurrentMortgage = editor.hasCurrentMortgage();
                    // if Current
                    if (index == 0 && bHasCurrentMortgage) {
                        boolean bChecked = isProductCheck(reportType, analysis.clientAnalysis.existingReportFlag);
                        if (isChecked) {
                            if (bChecked == false) {
                                // The bit is added or removed only when the flag does not already
                                // match, so repeated events never count it twice. Example:
                                // existingReportFlag 5 unchecked for type 2 becomes 1.
                                analysis.clientAnalysis.existingReportFlag += reportProducts[reportType];
                                isDirty = true;
                            }
                        } else {
                            if (bChecked == true) {
                                analysis.clientAnalysis.existingReportFlag -= reportProducts[reportType];
                                // Clamps at 0 so the flag never goes negative.
                                if (analysis.clientAnalysis.existingReportFlag < 0)
                                    analysis.clientAnalysis.existingReportFlag = 0;
                                isDirty = true;
                            }
                        }
                    } else {
                        // Rows past the product count are ignored: nSize is the product count
                        // capped at 4, or at 5 with a current mortgage.
                        int nSize = analysis.loanProducts.size();
                        int nMaxSize = MAX_PRODUCT_SIZE;
                        if(bHasCurrentMortgage) nMaxSize = MAX_PRODUCT_SIZE + 1;
                        if (nSize > nMaxSize) nSize = nMaxSize;
                        // Example: with a current mortgage, checkbox row 2 edits
                        // loanProducts.get(1).
                        int pIndex = index;
                        if (bHasCurrentMortgage) pIndex -= 1;
                        if (pIndex < nSize) {
                            boolean bChecked = isProductCheck(reportType, analysis.loanProducts.get(pIndex).reportFlag);
                            if (isChecked) {
                                if (bChecked == false) {
                                    analysis.loanProducts.get(pIndex).reportFlag += reportProducts[reportType];
                                    isDirty = true;
                                }
                            } else {
                                if (bChecked == true) {
                                    analysis.loanProducts.get(pIndex).reportFlag -= reportProducts[reportType];
                                    if (analysis.loanProducts.get(pIndex).reportFlag < 0)
                                        analysis.loanProducts.get(pIndex).reportFlag = 0;
                                    isDirty = true;
                                }
                            }

                            // The resulting state is stored in CBStateIndices by product index for
                            // the row styling.
                            boolean bChecked1 = isProductCheck(reportType, analysis.loanProducts.get(pIndex).reportFlag);

                            DataUtils.CBStateIndices.set(pIndex,bChecked1);
                        }
                    }
                }
            });
            }
        }
    }

    /**
     * Header for checkbox rows: types 0 and 2 name their report, and every other type gets the
     * plain text.
     */
    private String getProductInclusionText(int nReportType) {
        String strProductInclusion = "Check products to include";
        switch (nReportType) {
            case 0:
                strProductInclusion += " in the Total Cost Analysis.";
                break;
            case 2:
                strProductInclusion += " in the Rent vs Own.";
                break;
            default:
        }
        return strProductInclusion;
    }

    /**
     * Watches the product radio rows. Any change updates the lien group for the new row; only type
     * 1 also rewrites flags, making the chosen row the single one with the sbd bit.
     */
    private void setProductRadioGroupListener()
    {
        rgProducts = (RadioGroup) rootView.findViewById(R.id.rg_products);
        rgProducts.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Reads the type the editor stores, which the presentation listener sets
                        // before updateViews can fire this listener through check calls in
                        // initCheckBoxes and initSBDRadioButton.
                        reportType = editor.getCurrentReportType();
                        updateSecondLienViews(rootView, analysis, reportType, getProductLiens(analysis, editor.hasCurrentMortgage()));
                        // only for SBD
                        if(reportType != 1) return;
                        int[] reportProducts = {TCA_MASK,SBD_MASK,RVO_MASK,OHF_MASK};

                        int index = 0;
                        // A checkedId outside the five rows, such as -1 when the group is cleared,
                        // keeps index 0.
                        switch(checkedId)
                        {
                            case R.id.rb_p1: index = 0;break;
                            case R.id.rb_p2: index = 1;break;
                            case R.id.rb_p3: index = 2;break;
                            case R.id.rb_p4: index = 3;break;
                            case R.id.rb_p5: index = 4;break;
                        }
                        boolean bHasCurrentMortgage = editor.hasCurrentMortgage();
                        int nSize = analysis.loanProducts.size();
                        int nMaxSize = MAX_PRODUCT_SIZE;
                        if(bHasCurrentMortgage) nMaxSize = MAX_PRODUCT_SIZE + 1;
                        if (nSize > nMaxSize) nSize = nMaxSize;
                        //for current
                        if(index==0 && bHasCurrentMortgage)
                        {
                            // Choosing the current mortgage row sets its sbd bit and clears the
                            // bit from every listed product.
                            boolean bChecked = isProductCheck(reportType,analysis.clientAnalysis.existingReportFlag);
                            if(bChecked==false)
                                analysis.clientAnalysis.existingReportFlag += reportProducts[reportType];
                            for(int i=0;i<nSize;i++)
                            {
                                if(isProductCheck(reportType,analysis.loanProducts.get(i).reportFlag)) {
                                    analysis.loanProducts.get(i).reportFlag -= reportProducts[reportType];
                                    if(analysis.loanProducts.get(i).reportFlag<0) analysis.loanProducts.get(i).reportFlag = 0;
                                }
                            }
                            isDirty = true;
                        }
                        else
                        {
                            // Choosing a product row clears the current mortgage bit and sets the
                            // bit only on the chosen product. Example: with a current mortgage,
                            // rb_p3 gives index 2, shifted to product 1, which gains bit 2 while
                            // products 0, 2 and 3 lose it.
                            boolean bChecked = isProductCheck(reportType,analysis.clientAnalysis.existingReportFlag);
                            if(bChecked==true) {
                                analysis.clientAnalysis.existingReportFlag -= reportProducts[reportType];
                                if(analysis.clientAnalysis.existingReportFlag<0) analysis.clientAnalysis.existingReportFlag = 0;
                            }

                            if(bHasCurrentMortgage) index -= 1;
                            for(int i=0;i<nSize;i++)
                            {
                                bChecked = isProductCheck(reportType,analysis.loanProducts.get(i).reportFlag);
                                if(i==index) {
                                    if(bChecked==false)
                                        analysis.loanProducts.get(index).reportFlag += reportProducts[reportType];
                                } else {
                                    if(bChecked==true) {
                                        analysis.loanProducts.get(i).reportFlag -= reportProducts[reportType];
                                        if(analysis.loanProducts.get(i).reportFlag<0) analysis.loanProducts.get(i).reportFlag = 0;
                                    }
                                }
                            }
                            isDirty = true;
                        }
                    }

                });

    }

    /**
     * Redraws everything that depends on the type: product rows, notes and the Next button, which
     * is shown only for types 4 and 5.
     */
    private void updateViews(int nReportType) {
        updateProducts(rootView, analysis, nReportType);
        // getReport creates and stores a report when the type has none, so the first visit to any
        // type, ams and los included, adds one and marks the fragment dirty.
        updateNotes(rootView, getReport(nReportType), nReportType);
        if (nReportType == 5 || nReportType == 4) {
            setViewVisibility(nextButton, true);
        } else {
            setViewVisibility(nextButton, false);
        }
    }

    /**
     * Product names come from productIndices when CompanionUtils.LOAN_PRODUCT_REMOVE is set and
     * from list order otherwise; check states and the lien group are set after the names so they
     * see the rows just drawn.
     */
    private void updateProducts(View rootView, Analysis analysis, int nReportType) {

        boolean bIncludeCurrentMortgage = editor.hasCurrentMortgage();

        if (CompanionUtils.LOAN_PRODUCT_REMOVE) {
            setProductNames1(rootView, nReportType, getProductNames1(analysis, bIncludeCurrentMortgage));
        } else {
            setProductNames(rootView, nReportType, getProductNames(analysis, bIncludeCurrentMortgage));
        }
        initCheckBoxes(rootView, analysis, nReportType);

        updateSecondLienViews(rootView, analysis, nReportType, getProductLiens(analysis, bIncludeCurrentMortgage));
    }

    /**
     * True when the product at index has a second loan that is not deleted; a missing secondTd
     * gives false.
     */
    private boolean hasSecondLoan(Analysis analysis, int index) {
        boolean bResult = false;

        LoanProduct loanProduct = analysis.loanProducts.get(index);
        if(loanProduct.secondTd!=null) {
            bResult = !loanProduct.secondTd.deleted;
        }
        return bResult;
    }

    /**
     * Builds row labels in list order. The current mortgage row comes first when requested, except
     * for type 4 on a free analysis, and is labelled by bIsFree; then up to 4 product names
     * follow, deleted ones included. With no products the array is empty even when a current
     * mortgage exists.
     */
    private String[] getProductNames(Analysis analysis, boolean bIncludeCurrentMortgage)
    {
        List<String> productNames = new ArrayList<>();
        int startIndex = 0;
        if(analysis!=null && analysis.loanProducts!=null && analysis.loanProducts.size()>0) {
            if(bIncludeCurrentMortgage)
            {
                if(reportType != 4 || reportType == 4 && bIsFree == false)
                {
                    productNames.add(startIndex++, bIsFree ? "Current Scenario" : "Current Mortgage");
                    if(CompanionUtils.LOAN_PRODUCT_REMOVE) {
                        trashBtn1.setVisibility(View.GONE);
                    }
                }
            }
            int nSize = analysis.loanProducts.size();
            boolean bHasCurrentMortgage = editor.hasCurrentMortgage();
            int nMaxSize = MAX_PRODUCT_SIZE;
            if(nSize>nMaxSize) nSize = nMaxSize;
            for(int i=0;i<nSize;i++) {
                productNames.add(startIndex++, analysis.loanProducts.get(i).productName);
                if(CompanionUtils.LOAN_PRODUCT_REMOVE) {
                    // startIndex - 1 is the row just filled, so with a current mortgage row the
                    // first product sits in row 1 and shows trashBtn2; row 0 shows its button only
                    // without a mortgage.
                    switch (startIndex - 1) {
                        case 0:
                            trashBtn1.setVisibility(!bHasCurrentMortgage ?  View.VISIBLE : View.GONE);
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
        }

        return productNames.toArray(new String[productNames.size()]);
    }

    /**
     * Runs only while DataUtils.productIndices is empty, so a recreated view keeps the positions
     * and delete states recorded earlier.
     */
    private void setInitialProductIndices()
    {
        if(DataUtils.productIndices.size()==0 && DataUtils.productIndices.size()==0) {

            // Counts at most 4 products and treats a missing list as 0; initArrays then marks all
            // five rows unused until setProductNames1 restores the ones with names.
            int nSize = analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0 ? analysis.loanProducts.size() : 0;
            int nMaxSize = MAX_PRODUCT_SIZE;
            if (nSize > nMaxSize) nSize = nMaxSize;

            initArrays(MAX_LOAN_PRODUCTS);
            for (int i = 0; i < nSize; i++) {
                // For each product not already deleted, its index goes in productIndices with
                // false delete and check states, and deleteStatusOrder gains an entry whose slot i
                // is then set to -1. Example: three undeleted products give productIndices [0,1,2]
                // and deleteStatusOrder [-1,-1,-1].
                if (analysis.loanProducts.get(i).deleted == false) {
                    DataUtils.productIndices.add(i);
                    DataUtils.deleteStatusIndices.add(false);
                    DataUtils.deleteStatusOrder.add(i);
                    DataUtils.deleteStatusOrder.set(i, -1);
                    DataUtils.CBStateIndices.add(false);
                }
            }
        }
    }

    /**
     * Builds row labels in productIndices order, so after setProductIndices the kept products come
     * before the deleted ones. The current row follows the same rule as in getProductNames, but is
     * added only when there are products.
     */
    private String[] getProductNames1(Analysis analysis, boolean bIncludeCurrentMortgage)
    {
        List<String> productNames = new ArrayList<>();
        int dis = 0;
        boolean bHasCurrentMortgage = editor.hasCurrentMortgage();

        if(analysis!=null && analysis.loanProducts!=null && analysis.loanProducts.size()>0 && bIncludeCurrentMortgage) {

            if(reportType != 4 || reportType == 4 && bIsFree == false)
            {
                productNames.add(dis++, bIsFree ? "Current Scenario" : "Current Mortgage");
                if(CompanionUtils.LOAN_PRODUCT_REMOVE) {
                    trashBtn1.setVisibility(View.GONE);
                }
            }
        }

        for(int i=0;i<DataUtils.productIndices.size();i++) {
            int dltIndex = DataUtils.productIndices.get(i);
            productNames.add(dis++, analysis.loanProducts.get(dltIndex).productName);
        }

        // The two passes together make visible the button of each position in productIndices,
        // whichever its delete status; position 0 shows its button only without a current
        // mortgage.
        for(int i=0;i<DataUtils.productIndices.size();i++) {
            if(DataUtils.deleteStatusIndices.get(i)==false) {
                switch(i) {
                    case 0: {
                        trashBtn1.setVisibility(!bHasCurrentMortgage ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case 1: {
                        trashBtn2.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {
                        trashBtn3.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        trashBtn4.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4: {
                        trashBtn5.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        for(int i=0;i<DataUtils.productIndices.size();i++) {
            if(DataUtils.deleteStatusIndices.get(i)==true) {
                switch(i) {
                    case 0: {
                        trashBtn1.setVisibility(!bHasCurrentMortgage ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case 1: {
                        trashBtn2.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {
                        trashBtn3.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        trashBtn4.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4: {
                        trashBtn5.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        return productNames.toArray(new String[productNames.size()]);
    }

    /**
     * Labels kept products in productIndices order and styles each row by its CBStateIndices state
     * with the trash icon, then deleted ones with the undo icon. Deleted names are all inserted at
     * the same index, so they end up in reverse order after the kept ones.
     */
    private String[] getProductNames2(Analysis analysis, boolean bIncludeCurrentMortgage, int nDisId)
    {
        List<String> productNames = new ArrayList<>();
        int dis = 0;
        boolean bHasCurrentMortgage = editor.hasCurrentMortgage();

        if(analysis!=null && analysis.loanProducts!=null && analysis.loanProducts.size()>0 && bIncludeCurrentMortgage) {

            if(reportType != 4 || reportType == 4 && bIsFree == false)
            {
                productNames.add(dis++, bIsFree ? "Current Scenario" : "Current Mortgage");
                if(CompanionUtils.LOAN_PRODUCT_REMOVE) {
                    trashBtn1.setVisibility(View.GONE);
                }
            }
        }

        boolean bCheck;
        ImageView trashBtn = null;
        TextView cbLabel = null;
        CheckBox cb = null;

        for(int i=0;i<DataUtils.productIndices.size();i++) {
            if(DataUtils.deleteStatusIndices.get(i)==false) {
                int dltIndex = DataUtils.productIndices.get(i);
                bCheck = DataUtils.CBStateIndices.get(dltIndex);
                productNames.add(dis++, analysis.loanProducts.get(dltIndex).productName);
                // Views are chosen by product index 0 to 3: the trash button moves one row down
                // when the current mortgage takes row 0, while the checkbox and label stay at the
                // product's own row.
                switch(dltIndex) {
                    case 0: {
                        trashBtn = bHasCurrentMortgage ? trashBtn2 : trashBtn1;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p1);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p1);
                        break;
                    }
                    case 1: {
                        trashBtn = bHasCurrentMortgage ? trashBtn3 : trashBtn2;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p2);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p2);
                        break;
                    }
                    case 2: {
                        trashBtn = bHasCurrentMortgage ? trashBtn4 : trashBtn3;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p3);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p3);
                        break;
                    }
                    case 3: {
                        trashBtn = bHasCurrentMortgage ? trashBtn5 : trashBtn4;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p4);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p4);
                        break;
                    }
                }
                trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.trash_button1));
                // A product whose box is checked keeps an enabled, clickable checkbox; an
                // unchecked one is greyed and locked.
                if(bCheck)
                {
                    cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
                    cbLabel.setEnabled(true);

                    cb.setEnabled(true);
                    cb.setClickable(true);
                    cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state));
                }
                else
                {
                    cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
                    cbLabel.setEnabled(false);

                    cb.setEnabled(false);
                    cb.setClickable(false);
                    cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state2));
                }

            }
        }

        for(int i=0;i<DataUtils.productIndices.size();i++) {
            if(DataUtils.deleteStatusIndices.get(i)==true) {
                int dltIndex = DataUtils.productIndices.get(i);
                bCheck = DataUtils.CBStateIndices.get(dltIndex);
                productNames.add(dis, analysis.loanProducts.get(dltIndex).productName);
                switch(dltIndex) {
                    case 0: {
                        trashBtn = bHasCurrentMortgage ? trashBtn2 : trashBtn1;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p1);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p1);
                        break;
                    }
                    case 1: {
                        trashBtn = bHasCurrentMortgage ? trashBtn3 : trashBtn2;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p2);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p2);
                        break;
                    }
                    case 2: {
                        trashBtn = bHasCurrentMortgage ? trashBtn4 : trashBtn3;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p3);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p3);
                        break;
                    }
                    case 3: {
                        trashBtn = bHasCurrentMortgage ? trashBtn5 : trashBtn4;
                        cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p4);
                        cb = (CheckBox) rootView.findViewById(R.id.cb_p4);
                        break;
                    }
                }
                trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.undo));
                if(bCheck)
                {
                    cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
                    cbLabel.setEnabled(true);

                    cb.setEnabled(true);
                    cb.setClickable(true);
                    cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state));
                }
                else
                {
                    cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
                    cbLabel.setEnabled(false);

                    cb.setEnabled(false);
                    cb.setClickable(false);
                    cb.setTextAppearance(getActivity(), R.style.MCEditTextLight1);
                    cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.goals_checkbox_state2));
                }
            }
        }

        return productNames.toArray(new String[productNames.size()]);
    }

    /**
     * One entry per row saying whether it has an undeleted second loan: first the current
     * mortgage's existingSecond when bIncludeCurrentMortgage is true, without the report type
     * check getProductNames applies, then each of up to 4 products. updateSecondLienViews reads
     * the entry of the checked radio row.
     */
    private Boolean[] getProductLiens(Analysis analysis, boolean bIncludeCurrentMortgage)
    {
        List<Boolean> arLiens = new ArrayList<>();

        int nSize = analysis.loanProducts.size();
        int nMaxSize = MAX_PRODUCT_SIZE;
        if(nSize>nMaxSize) nSize = nMaxSize;

        if(analysis!=null && analysis.loanProducts!=null && nSize>0) {

            int startIndex = 0;
            if(bIncludeCurrentMortgage)
            {
                boolean bHasSecondLoan = analysis.clientAnalysis!=null && analysis.clientAnalysis.existingSecond!=null &&
                                         !analysis.clientAnalysis.existingSecond.deleted;
                arLiens.add(startIndex++, bHasSecondLoan);
            }
            for(int i=0;i<nSize;i++) {
                boolean bHasSecondLoan = analysis.loanProducts.get(i).secondTd != null && !analysis.loanProducts.get(i).secondTd.deleted;
                arLiens.add(startIndex++, bHasSecondLoan);
            }
        }

        return arLiens.toArray(new Boolean[arLiens.size()]);
    }

    /**
     * Names the product rows. Types 1, 4 and 5 use the radio group, whose buttons carry their own
     * text, so rbArray serves as both layout and label ids; other types use the checkbox group
     * with the header from getProductInclusionText. Example: 3 names show rows 0 to 2 and hide
     * rows 3 and 4.
     */
    private void setProductNames(View convertView, int nReportType, String[] productNames)
    {
        if(productNames==null || productNames.length==0) {
            Log.e(LOG_TAG,"No Products");
            convertView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            convertView.findViewById(R.id.cb_group).setVisibility(View.GONE);
        }

        int[] layoutIds = cbLayoutArray;
        int[] labelIds = cbLabelArray;

        switch(nReportType) {
            case 5:
            case 4:
            case 1:
                layoutIds = rbArray;
                labelIds = rbArray;
                convertView.findViewById(R.id.cb_header).setVisibility(View.GONE);
                convertView.findViewById(R.id.cb_group).setVisibility(View.GONE);
                convertView.findViewById(R.id.rg_layout_products).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.cb_header).setVisibility(View.GONE);
                break;

            default:
                TextView productInclusionHeader = (TextView) convertView.findViewById(R.id.cb_header);
                productInclusionHeader.setVisibility(View.VISIBLE);
                productInclusionHeader.setText(getProductInclusionText(nReportType));

                convertView.findViewById(R.id.cb_group).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.rg_layout_products).setVisibility(View.GONE);
                break;
        }

        for(int i=0;i<labelIds.length;i++) {

            View cbLayout = convertView.findViewById(layoutIds[i]);
            // Rows whose id was cleared to -1 are skipped and keep their current visibility.
            if(layoutIds[i]==-1) continue;

            TextView cbLabel = (TextView) convertView.findViewById(labelIds[i]);
            if(i<productNames.length) {
                cbLayout.setVisibility(View.VISIBLE);
                cbLabel.setText(productNames[i]);
            }
            else{
                cbLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the id tables for as many rows as there are names, which also hides the unused
     * checkbox rows, and then names the rows exactly as setProductNames does.
     */
    private void setProductNames1(View convertView, int nReportType, String[] productNames)
    {
        int nLoanProductSize = productNames.length;
        setCBArray(nLoanProductSize);
        setCBLayoutArray(nLoanProductSize);
        setCBLabelArray(nLoanProductSize);

        if(productNames==null || productNames.length==0) {
            Log.e(LOG_TAG,"No Products");
            convertView.findViewById(R.id.cb_header).setVisibility(View.GONE);
            convertView.findViewById(R.id.cb_group).setVisibility(View.GONE);
        }

        int[] layoutIds = cbLayoutArray;
        int[] labelIds = cbLabelArray;

        switch(nReportType) {
            case 5:
            case 4:
            case 1:
                layoutIds = rbArray;
                labelIds = rbArray;
                convertView.findViewById(R.id.cb_header).setVisibility(View.GONE);
                convertView.findViewById(R.id.cb_group).setVisibility(View.GONE);
                convertView.findViewById(R.id.rg_layout_products).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.cb_header).setVisibility(View.GONE);
                break;

            default:
                TextView productInclusionHeader = (TextView) convertView.findViewById(R.id.cb_header);
                productInclusionHeader.setVisibility(View.VISIBLE);
                productInclusionHeader.setText(getProductInclusionText(nReportType));

                convertView.findViewById(R.id.cb_group).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.rg_layout_products).setVisibility(View.GONE);
                break;
        }

        for(int i=0;i<labelIds.length;i++) {
            if(layoutIds[i]==-1) continue;
            View cbLayout = convertView.findViewById(layoutIds[i]);
            TextView cbLabel = (TextView) convertView.findViewById(labelIds[i]);
            if(i<productNames.length) {
                cbLayout.setVisibility(View.VISIBLE);
                cbLabel.setText(productNames[i]);
            }
            else{
                cbLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts back the trash icon and enables the label of a non-deleted row. index is the row, 0 to
     * 4; any other value leaves the views null.
     */
    private void setTrashIcons(int index) {
        TextView cbLabel = null;
        ImageView trashBtn = null;
        switch(index) {
            case 0:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p1);
                trashBtn = trashBtn1;
                break;
            case 1:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p2);
                trashBtn = trashBtn2;
                break;
            case 2:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p3);
                trashBtn = trashBtn3;
                break;
            case 3:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p4);
                trashBtn = trashBtn4;
                break;
            case 4:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p5);
                trashBtn = trashBtn5;
                break;
        }
        trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.trash_button1));
        cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
        cbLabel.setEnabled(true);
    }

    /**
     * Counterpart of setTrashIcons for a deleted row: the undo icon and a disabled label. Any id
     * outside 0 to 4 leaves the views null.
     */
    private void setUndoIcons(int id) {
        TextView cbLabel = null;
        ImageView trashBtn = null;
        switch(id) {
            case 0:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p1);
                trashBtn = trashBtn1;
                break;
            case 1:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p2);
                trashBtn = trashBtn2;
                break;
            case 2:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p3);
                trashBtn = trashBtn3;
                break;
            case 3:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p4);
                trashBtn = trashBtn4;
                break;
            case 4:
                cbLabel = (TextView) rootView.findViewById(R.id.cb_label_p5);
                trashBtn = trashBtn5;
                break;
        }
        trashBtn.setImageDrawable(getResources().getDrawable(R.drawable.undo));
        cbLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
        cbLabel.setEnabled(false);
    }

    /**
     * Rebuilds productIndices: kept products fill the first positions in list order, then deleted
     * products follow in deletion order from deleteStatusOrder. Example: three products, product 1
     * deleted, deleteStatusOrder [1,-1,-1], and cbLayoutArray holding ids in entries 0 to 2 and -1
     * after: the first pass writes 0 and 2 to positions 0 and 1, the second writes 1 to position
     * 2, giving [0,2,1].
     */
    private void setProductIndices() {
        int nSize = analysis.loanProducts.size();
        int nMaxSize = MAX_PRODUCT_SIZE;
        if(editor.hasCurrentMortgage()) nMaxSize = MAX_PRODUCT_SIZE + 1;
        if(nSize>nMaxSize) nSize = nMaxSize;

        int dsId = 0;
        int nIndex = 0;
        for(int i=0;i<cbLayoutArray.length;i++)
        {
            if(cbLayoutArray[i]!=-1) {
                if(nIndex<nSize) {
                    if(DataUtils.deleteStatusIndices.get(nIndex)==false) {
                        DataUtils.productIndices.set(i, nIndex);
                        dsId = i + 1;
                    } else {
                        // A deleted product leaves the position free: i steps back, so the next
                        // product is tried at the same position, while nIndex still moves on. dsId
                        // ends one past the last kept position.
                        i -= 1;
                    }
                }
            }
            nIndex += 1;
        }

        for(int i=dsId;i<cbLayoutArray.length;i++)
        {
            if(cbLayoutArray[i]!=-1) {
                // Each recorded deletion is written to the next position, in the order
                // deleteStatusOrder holds.
                for(int j=0;j<DataUtils.deleteStatusOrder.size();j++)
                {
                    int index = DataUtils.deleteStatusOrder.get(j);
                    if(index!=-1) {
                        DataUtils.productIndices.set(i, index);
                        i += 1;
                    }
                }
            }
        }
    }

    /**
     * Position of the next deleteStatusOrder entry to hand out; it only ever increases.
     */
    int gNextDeleteId = 0;
    private int getNextDeleteOrder() {
        return DataUtils.deleteStatusOrder.get(gNextDeleteId++).intValue();
    }

    /**
     * Sets the check state of every row for the given type. Types 4 and 5 select the first product
     * row and the first lien; type 1 selects the row that has the sbd bit. For the others, the
     * current row comes first, then kept products in list order with trash icons, then deleted
     * ones with undo icons, and each product's state is stored in CBStateIndices.
     */
    private void initCheckBoxes(View rootView, Analysis analysis, int nReportType) {
        int nSize = 0;
        int reportFlag = 0;
        if(nReportType == 5 || nReportType == 4)
        {
            ((RadioButton) rootView.findViewById(rbArray[0])).setChecked(true);
            RadioButton rbFirst = (RadioButton) rootView.findViewById(R.id.rb_lien1);
            rbFirst.setChecked(true);
            return;
        }
        else if(nReportType == 1) {
            initSBDRadioButton(rootView, analysis);
            return;
        }
        int id = 0;
        boolean bExistingCurrentMortgage = editor.hasCurrentMortgage();
        ClientAnalysis clientAnalysis = analysis.clientAnalysis;
        if(bExistingCurrentMortgage==true) {
            CheckBox cb = (CheckBox) rootView.findViewById(cbArray[id]);
            reportFlag = clientAnalysis.existingReportFlag;
            boolean bChecked = isProductCheck(nReportType,reportFlag);
            cb.setChecked(bChecked);
            id += 1;
        }
        nSize = analysis.loanProducts.size();
        int nMaxSize = MAX_PRODUCT_SIZE;
        if(editor.hasCurrentMortgage()) nMaxSize = MAX_PRODUCT_SIZE + 1;
        if(nSize>nMaxSize) nSize = nMaxSize;

        int pdId = id;
        // pId walks the products while i walks the rows; a deleted product steps i back so the
        // next product takes the same row. pdId ends one past the last kept row.
        for(int i=id,pId=0;i<cbArray.length;i++,pId++)
        {
            if(cbLayoutArray[i]!=-1) {
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
                if (pId < nSize) {
                    if(DataUtils.deleteStatusIndices.get(pId)==false) {
                        reportFlag = analysis.loanProducts.get(pId).reportFlag;
                        boolean bChecked = isProductCheck(nReportType, reportFlag);
                        bCheckedForShow = true;
                        cb.setChecked(bChecked);

                        DataUtils.CBStateIndices.set(pId,bChecked);

                        setTrashIcons(i);

                        pdId = i + 1;
                    } else {
                        i -= 1;
                    }
                }
            }
        }

        // Deleted products fill rows from pdId on, again stepping i back past kept products; pId
        // starts at 0 again so every product is looked at.
        for(int i=pdId,pId=0;i<cbArray.length;i++,pId++)
        {
            if(cbLayoutArray[i]!=-1) {
                CheckBox cb = (CheckBox) rootView.findViewById(cbArray[i]);
                if (pId < nSize) {
                    if(DataUtils.deleteStatusIndices.get(pId)==true) {
                        reportFlag = analysis.loanProducts.get(pId).reportFlag;
                        boolean bChecked = isProductCheck(nReportType, reportFlag);
                        bCheckedForShow = true;
                        cb.setChecked(bChecked);

                        DataUtils.CBStateIndices.set(pId,bChecked);

                        setUndoIcons(i);
                    } else {
                        i -= 1;
                    }
                }
            }
        }
    }

    /**
     * Checks the first row whose flag has the bit of the current type, the current mortgage row
     * before any product, and stops there. Example: without a current mortgage, if product 2 is
     * the first with the bit, rb_p3 is checked. When no flag has it, the selection is left as it
     * is.
     */
    private void initSBDRadioButton(View rootView, Analysis analysis)
    {
        rgProducts = (RadioGroup) rootView.findViewById(R.id.rg_products);

        int id = 0;
        boolean bExistingCurrentMortgage = editor.hasCurrentMortgage();
        ClientAnalysis clientAnalysis = analysis.clientAnalysis;
        if(bExistingCurrentMortgage==true) {
            boolean bChecked = isProductCheck(reportType,clientAnalysis.existingReportFlag);
            if(bChecked==true) {
                rgProducts.check(rbArray[id]);
                return;
            }
            id += 1;
        }

        int nSize = analysis.loanProducts.size();
        int nMaxSize = MAX_PRODUCT_SIZE;
        if(editor.hasCurrentMortgage()) nMaxSize = MAX_PRODUCT_SIZE + 1;
        if(nSize>nMaxSize) nSize = nMaxSize;

        for(int i=id,pId=0;i<rbArray.length;i++,pId++)
        {
            if(pId<nSize)
            {
                boolean bChecked = isProductCheck(reportType,analysis.loanProducts.get(pId).reportFlag);
                if(bChecked==true) {
                    rgProducts.check(rbArray[i]);
                    return;
                }
            }
        }
    }

    /**
     * For types 4 and 5 the lien group is shown only when the checked row's entry in liens is
     * true; no checked row within liens leaves it hidden. For other types it is always hidden, so
     * getIsFirst then reports the first lien.
     */
    private void updateSecondLienViews(View rootView, Analysis analysis, int nReportType, Boolean[] liens)
    {
        if(nReportType == 5 || nReportType == 4) {
            boolean bShowSecondLien = false;

            int i;
            for (i = 0; i < liens.length; i++) {
                RadioButton rbProduct = (RadioButton) rootView.findViewById(rbArray[i]);
                if (rbProduct.isChecked()) {
                    bShowSecondLien = liens[i];
                    break;
                }
            }

            View rgLiens = rootView.findViewById(R.id.layout_rg_liens);
            int visibility = bShowSecondLien ? View.VISIBLE : View.GONE;
            rgLiens.setVisibility(visibility);
        }
        else {
            View rgLiens = rootView.findViewById(R.id.layout_rg_liens);
            rgLiens.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the current type's report into the fields. A locked welcome message replaces the text
     * with the non-empty messages of report default 0 and disables both fields; otherwise the
     * report's own messages are shown, with null as empty text.
     */
    private void fillReportData(){
        AnalysisReport report = getReport(reportType);

        if(report==null){
            return;
        }
        boolean bIsLocked = getWelcomeMessageLockStatus(reportType);
        if(bIsLocked == true)
        {
            UserReportDefault reportDefault = ClientUtil.getReportDefault(0);
            if(reportDefault.welcomeMsg!=null && reportDefault.welcomeMsg.length()>0)
                welcomeMsg.setText(reportDefault.welcomeMsg);
            if(reportDefault.welcomeMsg_sp!=null && reportDefault.welcomeMsg_sp.length()>0)
                welcomeMsgSpanish.setText(reportDefault.welcomeMsg_sp);

            welcomeMsg.setEnabled(false);
            welcomeMsgSpanish.setEnabled(false);
        }
        else{
            welcomeMsg.setText(report.welcomeMsg != null ? report.welcomeMsg : "");
            welcomeMsgSpanish.setText(report.welcomeMsg_sp != null ? report.welcomeMsg_sp : "");

            welcomeMsg.setEnabled(true);
            welcomeMsgSpanish.setEnabled(true);
        }

        // Notes are always taken from the report; a null quote date leaves the field's previous
        // text.
        paymentNotes.setText(report.additionalNotes != null ? report.additionalNotes : "");
        paymentNotesSpanish.setText(report.additionalNotes_sp != null ? report.additionalNotes_sp : "");
        if (report.quoteDate != null) {
            String setQuoteDateStr = report.quoteDate;
            // keep only the date part
            String[] arr = report.quoteDate.split("\\s");
            // split gives an empty array for text made only of whitespace, and the text is then
            // shown unchanged; otherwise the part before the first whitespace is used, so text
            // starting with a space gives an empty field.
            if (arr == null || arr.length < 1) {
            } else {
                setQuoteDateStr = arr[0];
            }

            quoteDate.setText(setQuoteDateStr);
        }

        user = DataUtils.mUserInfo.user;

        notifyMe.setChecked(report.sendReadReceipt);

        contact = editor.getContact();
        // The borrower-edit option is shown, and set from loLocked, only when the analysis asks
        // for it; bindData writes it back under the same condition.
        if(contact!=null && contact.analysis!=null &&
                contact.analysis.IsShowLoLocked == true) {
            llPreventBorrowerEdit.setVisibility(View.VISIBLE);
            beDividerLayout.setVisibility(View.VISIBLE);
            preventBorrowerEdits.setChecked(contact.analysis.loLocked);
        }
        else {
            llPreventBorrowerEdit.setVisibility(View.GONE);
            beDividerLayout.setVisibility(View.GONE);
        }


        // Web calls need a phone number on the user: without one the box is disabled, keeps its
        // previous check state, and the activation note is shown instead.
        if(user!=null && user.Phone!=null && user.Phone.length()>0) {
            enableCall.setEnabled(true);
            enableCall.setChecked(report.webCallEnabled);
            activationEnableCall.setVisibility(View.GONE);
        }
        else{
            enableCall.setEnabled(false);
            activationEnableCall.setVisibility(View.VISIBLE);
        }

        emailPartner.setChecked(report.sendEmailToPartner);
    }

    /**
     * Shows the note, date and option layouts for types 0 to 3 and hides them for 4 and 5, then
     * fills them from the report for types 0 to 3. fillReportData looks the report up again from
     * the reportType field.
     */
    private void updateNotes(View rootView, AnalysisReport report, int nReportType) {
        boolean bShow = true;
        switch(nReportType) {

            case 5:
            case 4:
                bShow = false;
                break;

            default:
                break;
        }
            int visibility = bShow ? View.VISIBLE : View.GONE;
            int i = 0;
            for(i=0;i<extraLayoutArray.length;i++)
                rootView.findViewById(extraLayoutArray[i]).setVisibility(visibility);

        setupWelcomeMsg(bShow);
        setupPaymentNote(bShow);

        if(report==null) {
            Log.e(LOG_TAG,"Report null");
            return;
        }

        if (nReportType == 5 || nReportType == 4) {

        } else{
            fillReportData();
        }
    }

    /**
     * True when reportFlagProduct contains the bit of nReportType. Example: flag 6 with type 1
     * (bit 2) gives true, with type 0 (bit 1) false. Types outside 0 to 3 log an error and give
     * false.
     */
    private boolean isProductCheck(int nReportType, int reportFlagProduct)
    {
        int[] reportProducts = {TCA_MASK,SBD_MASK,RVO_MASK,OHF_MASK};
        if(nReportType<0 || nReportType>=reportProducts.length) {
            Log.e(LOG_TAG,"Invalid reportType");
            return false;
        }

        int nMask = reportProducts[nReportType];
        if ((reportFlagProduct & nMask) == nMask)
            reportFlagProduct = nMask;

        return (reportFlagProduct == nMask);
    }

    /**
     * Starts loading the report for the chosen row. A product value of 0 and up is shifted by one,
     * so 0 becomes 1; the current mortgage's -1 and the -3 of no selection are passed unchanged.
     * The result arrives in handleReport, since this fragment is the receiver.
     */
    private void loadReportAdmin(int pos) {
        DataUtils.tempReport = null;
        Contact contact = editor.getContact();
        showProgress();

        if (pos >= 0){
            pos = pos + 1;
        }

        DataUtils.mLastUpdateDate = null;
        currentReportTask = new ReportLoadTask(contact.analysis.analysisId, 0, true, pos, editor.isClient(), this, false);
        currentReportTask.start();

    }

    @Override
    protected void dismissLoading() {
        if (currentProgressDialog != null && currentProgressDialog.isShowing()) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }

    /**
     * Builds and shows a spinner that a touch outside cancels, from the Runnable given to
     * Worker.doWork.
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

        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();

                if (currentReportTask != null && !currentReportTask.isCancelled()) {

                    // A null response returns here, before currentReportTask is cleared.
                    if (response == null)
                        return;

                    // A parse or transaction failure is logged and reported, and the screen stays
                    // where it is.
                    try {
                        // Rate adjustments are skipped unless CompanionUtils.USE_PROD is set.
                        boolean bSkipRateAdjustments = CompanionUtils.USE_PROD ? false : true;
                        DataUtils.tempReport = new Report(response, null, "", bSkipRateAdjustments);
                        AmortScheduleFragment frag = new AmortScheduleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("LoanIs2ndId", !getIsFirst());
                        frag.setArguments(bundle);
                        editor.getSupportFragmentManager().beginTransaction().replace(R.id.presentation_container, frag).addToBackStack(null).commit();

                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Report load failed", e);
                        new AlertDialog.Builder(editor, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle("Report")
                                .setMessage("Unable to load the report.")
                                .setPositiveButton("Ok", null)
                                .show();
                    }

                    // When the parsed report or its edgeReport is missing, this also returns
                    // before currentReportTask is cleared.
                    if (DataUtils.tempReport == null || DataUtils.tempReport.edgeReport == null)
                        return;
                }

                currentReportTask = null;

            }

        });
    }

    /**
     * Returns the analysis report of the given type, creating one through ClientUtil and appending
     * it to the analysis when none exists; the addition marks the fragment dirty. If several share
     * a type, the first match is returned.
     */
    private AnalysisReport getReport(int reportType) {

        VectorAnalysisReport reports = editor.getAnalysis().reports;
        for (AnalysisReport report : reports){
            if (report.reportType == reportType){
                return report;
            }
        }
        AnalysisReport report = ClientUtil.createAnalysisReport(reportType);

        reports.add(report);
        isDirty = true;

        return report;
    }

    /**
     * True when any report default for this type has lockWelcomeMsg set. Missing user info,
     * settings or defaults, or an exception while reading them, give false.
     */
    private boolean getWelcomeMessageLockStatus(int reportType) {
        if(DataUtils.mUserInfo!=null && DataUtils.mUserInfo.userSetting!=null) {
            VectorUserReportDefault vecrd = DataUtils.mUserInfo.userSetting.reportDefaults;

            if (vecrd != null) {
                try {
                    for (UserReportDefault urd : vecrd) {
                        if (urd.reportType == reportType && urd.lockWelcomeMsg) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
    /**
     * Copies the fields into the current type's report, and the borrower-edit box into
     * contact.analysis.loLocked, setting isDirty only for values that change. Types 4 and 5, whose
     * fields updateNotes hides, are skipped.
     */
    private void bindData(){
        if(reportType == 5 || reportType == 4)
            return;

        AnalysisReport report = getReport(reportType);
        if(report==null){
            return;
        }

        String welcomeMsgText = welcomeMsg.getText().toString();
        String welcomeMsgSPText = welcomeMsgSpanish.getText().toString();
        String paymentNotesText = paymentNotes.getText().toString();
        String paymentNotesSpText = paymentNotesSpanish.getText().toString();
        String quoteDateStr = quoteDate.getText().toString();

        if (report.sendReadReceipt != notifyMe.isChecked()) {
            isDirty = true;
            report.sendReadReceipt = notifyMe.isChecked();
        }

        contact = editor.getContact();
        if(contact!=null && contact.analysis!=null &&
                contact.analysis.IsShowLoLocked == true) {
            if (preventBorrowerEdits.isChecked() != contact.analysis.loLocked) {
                contact.analysis.loLocked = preventBorrowerEdits.isChecked();
                isDirty = true;
            }
        }

        if (report.sendEmailToPartner != emailPartner.isChecked()) {
            isDirty = true;
            report.sendEmailToPartner = emailPartner.isChecked();
        }

        if (report.webCallEnabled != enableCall.isChecked()) {
            isDirty = true;
            report.webCallEnabled = enableCall.isChecked();
        }
        // A text field is written when it is non-empty and differs from the stored value, or empty
        // while the stored value is non-empty. Example: stored "Hi" and an empty field gives "",
        // while an empty field over a null value leaves null.
        if (  !welcomeMsgText.equals("" + report.welcomeMsg) && welcomeMsgText.length()> 0 ||
                welcomeMsgText.length() == 0 && report.welcomeMsg != null && report.welcomeMsg.length()>0){

            report.welcomeMsg = welcomeMsgText;
            isDirty = true;
        }
        if (  !welcomeMsgSPText.equals("" + report.welcomeMsg_sp) && welcomeMsgSPText.length()> 0 ||
                welcomeMsgSPText.length() == 0 && report.welcomeMsg_sp != null && report.welcomeMsg_sp.length()>0){

            report.welcomeMsg_sp = welcomeMsgSPText;
            isDirty = true;
        }
        if (    !paymentNotesText.equals("" + report.additionalNotes) && paymentNotesText.length()> 0 ||
                paymentNotesText.length() == 0 && report.additionalNotes != null && report.additionalNotes.length()>0){

            report.additionalNotes = paymentNotesText;
            isDirty = true;
        }
        if (    !paymentNotesSpText.equals("" + report.additionalNotes_sp) && paymentNotesSpText.length()> 0 ||
                paymentNotesSpText.length() == 0 && report.additionalNotes_sp != null && report.additionalNotes_sp.length()>0){

            report.additionalNotes_sp = paymentNotesSpText;
            isDirty = true;
        }

        // The quote date keeps only the part before the first whitespace; text of whitespace only
        // yields an empty split and leaves the report as it was.
        if (!quoteDateStr.equals("" + report.quoteDate) && quoteDateStr.length()> 0 ||
                quoteDateStr.length() == 0 && report.quoteDate != null && report.quoteDate.length()>0){

            // keep only the date part
            String[] arr = quoteDateStr.split("\\s");
            if(arr==null || arr.length<1){
                // Do nothing
            }
            else {
                String result = arr[0];

                report.quoteDate = result;
                isDirty = true;
            }
        }
    }

    @Override
    protected void saveData() {
        bindData();
        if (isDirty) {
            isDirty = false;
            super.saveData();
        }
    }

    @Override
    protected boolean needsSaving() {
        return true;
    }

}
