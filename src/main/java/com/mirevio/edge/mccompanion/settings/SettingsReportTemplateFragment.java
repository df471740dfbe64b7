/*
 * Lets the user edit the stored template defaults for four report types on one settings screen,
 * with the type chosen by a radio group. These defaults cover welcome messages, payment notes,
 * side-bar labels, term lengths and disclosures. onCreateView loads the type-0 default, binds the
 * views and fills the shared TCA panel. Choosing another type first copies the on-screen values
 * back with bindData, then loads that type's default and fills its panel: types 0 and 2 share the
 * TCA panel, while types 1 and 3 have their own. Text watchers copy each edit into the current
 * reportDefault and set isDirty, and saveData binds once more and calls the base save only when
 * isDirty is set.
 */
package com.mirevio.edge.mccompanion.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;

/**
 * State shared by every method below: the bound views, the reportDefault being edited,
 * checkedReportType (0 to 3, in the order rbReportType1 to rbReportType4) and the isDirty flag.
 */
public class SettingsReportTemplateFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "SettingsReportTemplate";
    private CheckBox cbShowSpanishMsg;
    private CheckBox cbShowSpanishPaymentNotes;

    /**
     * Content panels. The TCA panel serves types 0 and 2, the SBD panel type 1 and the OHF panel
     * type 3. The type listener shows one panel and sets the others to GONE.
     */
    LinearLayout tcaTemplateContent = null;
    LinearLayout sbdTemplateContent = null;
    LinearLayout ohfTemplateContent = null;
    /**
     * Header of the shared TCA panel. The type listener rewrites its text so that type 0 and type
     * 2 can be told apart on the same panel.
     */
    TextView tcaTitle = null;

    /**
     * Welcome message fields are shared by all four types. setupTCAUI refills them from each
     * type's default, and bindData reads them back for every type.
     */
    EditText welcomeMsg = null;
    EditText welcomeMsgSpanish = null;
    EditText tcaPaymentNote = null;
    EditText tcaPaymentNoteSp = null;
    EditText tcaMonthlyPayment = null;
    /**
     * Year counts derived from midTermMonths and longTermMonths by dividing by 12. bindData
     * multiplies them by 12 to turn them back into months.
     */
    EditText tcaShortTermYears = null;
    EditText tcaShortTerm = null;
    EditText tcaLongTermYears = null;
    EditText tcaLongTerm = null;
    EditText tcaDisclosure = null;
    EditText tcaExtendedDisclosure = null;

    /**
     * rgReportOptions has one button per type. Its listener is attached only after the initial
     * check, so creation runs no switch logic.
     */
    RadioGroup rgReportOptions = null;
    /**
     * The default currently being edited. It is replaced on create, at the start of bindData and
     * on every type switch, and every text watcher writes into whichever object it holds at that
     * moment.
     */
    UserReportDefault reportDefault = null;
    RadioButton rbReportType1 = null;
    RadioButton rbReportType2 = null;
    RadioButton rbReportType3 = null;
    RadioButton rbReportType4 = null;

    /**
     * Each English/Spanish pair of wrappers is toggled by its checkbox so that only one language
     * variant is visible at a time.
     */
    LinearLayout llWelcomeMsg = null;
    LinearLayout llWelcomeMsgSp = null;
    LinearLayout llPaymentNotes = null;
    LinearLayout llPaymentNotesSp = null;
    /**
     * Title rows. Each setup*UI method makes one of these visible and hides the rest.
     */
    LinearLayout llTCATitle = null;
    LinearLayout llSBDTitle = null;
    LinearLayout llRVOTitle = null;
    LinearLayout llOHFTitle = null;

    EditText sbdPresentationTitle = null;
    EditText sbdShortDesc = null;
    EditText sbdLongDesc = null;
    EditText sbdDisclosure = null;
    EditText sbdExtendedDisclosure = null;
    EditText ohfPresentationTitle = null;
    EditText ohfPricingLabel = null;
    EditText ohfDisclosure = null;
    EditText ohfExtendedDisclosure = null;

    View rootView = null;
    /**
     * Set by every text watcher and every type switch. It is cleared in setupUI and again in
     * saveData just before the base save runs.
     */
    boolean isDirty = false;
    /**
     * Index of the type whose values are on screen: 0 for rbReportType1, 1 for rbReportType2, 2
     * for rbReportType3, 3 for rbReportType4. bindData reads it before the listener updates it, so
     * the outgoing type's values are the ones captured.
     */
    int checkedReportType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The setup order below matters. setupUI checks rbReportType1 before
        // setupReportTypeListener installs the group listener, so no switch callback (and no
        // bindData) runs during creation. setupTCAUI fills the fields before setupTCALocks and
        // setupTCAListeners, so the lock survives the enableWelcomeAndNotes call inside
        // setupTCAUI, and the initial fill does not set isDirty.
        rootView = inflater.inflate(
                R.layout.fragment_settings_report_templates, container, false);

        initSetting();

        // Type 0 is fetched because setupUI preselects rbReportType1. When no default comes back,
        // the inflated layout is returned with no views bound, no listeners attached and every
        // view field left null.
        reportDefault = ClientUtil.getReportDefault(0);
        if(reportDefault == null) return rootView;

        setupUI(rootView);
        lockWelcomeMessageFields();
        setupWelcomeMsg(true);
        setupPaymentNote(true);
        setupWelcomeMsgListener();
        setupPaymentNoteListener();
        setupReportTypeListener();
        setupTCAUI();
        setupTCALocks();
        setupTCAListeners();
        return rootView;
    }

    /**
     * Binds every view reference, resets isDirty, selects type 0 with only the TCA panel visible,
     * and applies the user-level disclaimer lock to all six disclosure fields across the three
     * panels.
     */
    private void setupUI(View rootView) {
        // The welcome fields are bound first because both the welcome layouts and the type panels
        // depend on them being shared across types.
        welcomeMsg = (EditText)rootView.findViewById(R.id.welcome_msg);
        welcomeMsgSpanish = (EditText)rootView.findViewById(R.id.welcome_msg_spanish);

        tcaTemplateContent = (LinearLayout)rootView.findViewById(R.id.report_settings_tca_layout);
        tcaTitle = (TextView) rootView.findViewById(R.id.tca_settings_title);
        tcaPaymentNote = (EditText)rootView.findViewById(R.id.tca_report_template_payment_note);
        tcaPaymentNoteSp = (EditText)rootView.findViewById(R.id.tca_report_template_payment_note_spanish);
        tcaMonthlyPayment = (EditText)rootView.findViewById(R.id.tca_report_template_monthly_payment);
        tcaShortTermYears = (EditText)rootView.findViewById(R.id.tca_short_term_years);
        tcaShortTerm = (EditText)rootView.findViewById(R.id.tca_report_template_short_term);
        tcaLongTermYears = (EditText)rootView.findViewById(R.id.tca_long_term_years);
        tcaLongTerm = (EditText)rootView.findViewById(R.id.tca_report_template_long_term);
        tcaDisclosure = (EditText)rootView.findViewById(R.id.tca_report_template_disclosure_text);
        tcaExtendedDisclosure = (EditText)rootView.findViewById(R.id.tca_report_template_extended_disclosure_text);
        llWelcomeMsg = (LinearLayout) rootView.findViewById(R.id.layout_welcome_msg);
        llWelcomeMsgSp = (LinearLayout) rootView.findViewById(R.id.layout_welcome_msg_spanish);
        cbShowSpanishMsg = (CheckBox) rootView.findViewById(R.id.cb_show_spanish_welcome_msg);
        llPaymentNotes = (LinearLayout)rootView.findViewById(R.id.layout_payment_notes);
        llPaymentNotesSp = (LinearLayout)rootView.findViewById(R.id.layout_payment_notes_spanish);
        cbShowSpanishPaymentNotes = (CheckBox) rootView.findViewById(R.id.cb_show_spanish_payment_notes);
        llTCATitle = (LinearLayout) rootView.findViewById(R.id.layout_tca_settings_title);
        llSBDTitle = (LinearLayout) rootView.findViewById(R.id.layout_sbd_settings_title);
        llRVOTitle = (LinearLayout) rootView.findViewById(R.id.layout_rvo_settings_title);
        llOHFTitle = (LinearLayout) rootView.findViewById(R.id.layout_ohf_settings_title);

        // The radio buttons are read by isChecked in the type listener and in the two lock
        // methods, so these references must be bound before any of those run.
        rgReportOptions = (RadioGroup)rootView.findViewById(R.id.rb_report_type_options);
        rbReportType1 = (RadioButton)rootView.findViewById(R.id.rb_report_typel);
        rbReportType2 = (RadioButton)rootView.findViewById(R.id.rb_report_type2);
        rbReportType3 = (RadioButton)rootView.findViewById(R.id.rb_report_type3);
        rbReportType4 = (RadioButton)rootView.findViewById(R.id.rb_report_type4);

        sbdTemplateContent = (LinearLayout)rootView.findViewById(R.id.report_settings_sbd_layout);
        sbdPresentationTitle = (EditText)rootView.findViewById(R.id.report_template_sbd_presentation_title);
        sbdShortDesc = (EditText)rootView.findViewById(R.id.report_template_sbd_short_desc);
        sbdLongDesc = (EditText)rootView.findViewById(R.id.report_template_sbd_long_desc);
        sbdDisclosure = (EditText)rootView.findViewById(R.id.sbd_report_template_disclosure_text);
        sbdExtendedDisclosure = (EditText)rootView.findViewById(R.id.sbd_report_template_extended_disclosure_text);

        ohfTemplateContent = (LinearLayout)rootView.findViewById(R.id.report_settings_ohf_layout);
        ohfPresentationTitle = (EditText)rootView.findViewById(R.id.report_template_ohf_presentation_title);
        ohfPricingLabel = (EditText)rootView.findViewById(R.id.report_template_ohf_pricing_label);
        sbdLongDesc = (EditText)rootView.findViewById(R.id.report_template_sbd_long_desc);
        ohfDisclosure = (EditText)rootView.findViewById(R.id.ohf_report_template_disclosure_text);
        ohfExtendedDisclosure = (EditText)rootView.findViewById(R.id.ohf_report_template_extended_disclosure_text);

        // The flag is cleared here because nothing has been edited yet. Checking rbReportType1 at
        // this point happens before any group listener exists, so it only sets the starting
        // selection.
        isDirty = false;
        rbReportType1.setChecked(true);
        tcaTemplateContent.setVisibility(View.VISIBLE);
        sbdTemplateContent.setVisibility(View.GONE);
        ohfTemplateContent.setVisibility(View.GONE);

        // lockDisclaimer is read from DataUtils.mUserInfo.userSetting rather than from
        // reportDefault, so it governs the disclosure fields of every report type at once and is
        // not re-evaluated on a type switch. Locked fields are disabled and get the light text
        // style and light border; unlocked fields get the normal style and border.
        if(DataUtils.mUserInfo.userSetting.lockDisclaimer) {
            tcaDisclosure.setEnabled(false);
            tcaExtendedDisclosure.setEnabled(false);
            sbdDisclosure.setEnabled(false);
            sbdExtendedDisclosure.setEnabled(false);
            ohfDisclosure.setEnabled(false);
            ohfExtendedDisclosure.setEnabled(false);
            tcaDisclosure.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaExtendedDisclosure.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            sbdDisclosure.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            sbdExtendedDisclosure.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            ohfDisclosure.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            ohfExtendedDisclosure.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaExtendedDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            sbdDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            sbdExtendedDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            ohfDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            ohfExtendedDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        } else {
            tcaDisclosure.setEnabled(true);
            tcaExtendedDisclosure.setEnabled(true);
            sbdDisclosure.setEnabled(true);
            sbdExtendedDisclosure.setEnabled(true);
            ohfDisclosure.setEnabled(true);
            ohfExtendedDisclosure.setEnabled(true);
            tcaDisclosure.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaExtendedDisclosure.setTextAppearance(getActivity(),R.style.MCEditText);
            sbdDisclosure.setTextAppearance(getActivity(),R.style.MCEditText);
            sbdExtendedDisclosure.setTextAppearance(getActivity(),R.style.MCEditText);
            ohfDisclosure.setTextAppearance(getActivity(),R.style.MCEditText);
            ohfExtendedDisclosure.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaExtendedDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            sbdDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            sbdExtendedDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            ohfDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            ohfExtendedDisclosure.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    /**
     * Picks the Spanish or English welcome layout from the checkbox's current state. Both callers,
     * onCreateView and enableWelcomeAndNotes, pass true.
     */
    private void setupWelcomeMsg(boolean checked){

        // The checked argument only drives the checkbox's own visibility here. It is the checkbox
        // state, not the argument, that selects which welcome layout is shown.
        setViewVisibility(cbShowSpanishMsg, checked);
        if(cbShowSpanishMsg.isChecked()) {
            setViewVisibility(llWelcomeMsgSp, true);
            setViewVisibility(llWelcomeMsg, false);
        } else {
            setViewVisibility(llWelcomeMsg, true);
            setViewVisibility(llWelcomeMsgSp, false);
        }

    }

    /**
     * Resets the checkbox to unchecked with the English layout visible before attaching the
     * listener, so this setChecked(false) triggers no listener of this class. After that, each
     * toggle swaps the two welcome layouts, keeping exactly one of them visible.
     */
    private void setupWelcomeMsgListener(){
        cbShowSpanishMsg.setChecked(false);
        llWelcomeMsg.setVisibility(View.VISIBLE);
        llWelcomeMsgSp.setVisibility(View.GONE);
        // Called once from onCreateView, so a single listener is attached to the welcome checkbox.
        cbShowSpanishMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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
     * Same pattern as the welcome checkbox, applied to the payment-note layouts. The reset happens
     * before the listener is set, so the reset itself changes nothing beyond the initial state.
     */
    private void setupPaymentNoteListener(){
        cbShowSpanishPaymentNotes.setChecked(false);
        llPaymentNotes.setVisibility(View.VISIBLE);
        llPaymentNotesSp.setVisibility(View.GONE);
        cbShowSpanishPaymentNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llPaymentNotesSp.setVisibility(View.VISIBLE);
                    llPaymentNotes.setVisibility(View.GONE);
                }else{
                    llPaymentNotes.setVisibility(View.VISIBLE);
                    llPaymentNotesSp.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Like setupWelcomeMsg, but it also passes the argument to the English payment-note layout
     * before the checkbox state decides which of the two layouts ends up visible.
     */
    private void setupPaymentNote(boolean checked){
        setViewVisibility(cbShowSpanishPaymentNotes, checked);
        setViewVisibility(llPaymentNotes, checked);
        if(cbShowSpanishPaymentNotes.isChecked()) {
            setViewVisibility(llPaymentNotesSp, true);
            setViewVisibility(llPaymentNotes, false);
        } else {
            setViewVisibility(llPaymentNotes, true);
            setViewVisibility(llPaymentNotesSp, false);
        }
    }

    /**
     * Fills the shared welcome and payment-note fields and the TCA panel from reportDefault, then
     * shows the TCA title. The type 1 and type 3 branches also call it before their own setup, so
     * the welcome and note fields are refreshed from the new default for every type.
     */
    private void setupTCAUI(){

        // enableWelcomeAndNotes re-enables the payment notes, so any organization lock has to be
        // applied after this method returns.
        enableWelcomeAndNotes();
        setViewVisibility(llTCATitle, true);
        setViewVisibility(llSBDTitle, false);
        setViewVisibility(llRVOTitle, false);
        setViewVisibility(llOHFTitle, false);

        // Months become whole years by integer division, dropping the remainder: 60 gives 5, 66
        // gives 5 and 11 gives 0. bindData multiplies back by 12, so a stored 66 becomes 60 after
        // the next save.
        int midTermYears = reportDefault.midTermMonths/12;
        int longTermYears = reportDefault.longTermMonths/12;
        // The welcome and payment note fields are cleared when their value is null or blank. For
        // the other fields, only non-empty values overwrite a field; a null or blank value leaves
        // whatever text the field already holds, which can be the previous report type's text
        // when the type is switched.
        if(reportDefault.welcomeMsg != null && reportDefault.welcomeMsg.length() > 0) {
            welcomeMsg.setText(reportDefault.welcomeMsg);
        } else {
            welcomeMsg.setText("");
        }
        if(reportDefault.welcomeMsg_sp != null && reportDefault.welcomeMsg_sp.length() > 0) {
            welcomeMsgSpanish.setText(reportDefault.welcomeMsg_sp);
        } else {
            welcomeMsgSpanish.setText("");
        }

        if(reportDefault.additionalNotes != null && reportDefault.additionalNotes.length() > 0) {
            tcaPaymentNote.setText(reportDefault.additionalNotes);
        } else {
            tcaPaymentNote.setText("");
        }

        if(reportDefault.additionalNotes_sp != null && reportDefault.additionalNotes_sp.length() > 0) {
            tcaPaymentNoteSp.setText(reportDefault.additionalNotes_sp);
        } else {
            tcaPaymentNoteSp.setText("");
        }

        // summarySideBar is shown here as the monthly-payment text. The SBD and OHF panels show
        // the same stored field as their presentation title, so its meaning depends on the
        // selected type.
        if(reportDefault.summarySideBar != null && reportDefault.summarySideBar.length() > 0) {
            tcaMonthlyPayment.setText(reportDefault.summarySideBar);
        }

        if(reportDefault.midTermSideBar != null && reportDefault.midTermSideBar.length() > 0) {
            tcaShortTerm.setText(reportDefault.midTermSideBar);
        }

        if(reportDefault.longTermSideBar != null && reportDefault.longTermSideBar.length() > 0) {
            tcaLongTerm.setText(reportDefault.longTermSideBar);
        }

        // The year fields are overwritten on every call, unlike the labels around them. A zero
        // month count shows "0" rather than an empty box.
        tcaShortTermYears.setText(Integer.toString(midTermYears));
        tcaLongTermYears.setText(Integer.toString(longTermYears));
        // The disclosure text is written even when lockDisclaimer disabled the field. A disabled
        // EditText still displays its text; it just cannot be edited.
        if(reportDefault.disclaimer != null && reportDefault.disclaimer.length() > 0) {
            tcaDisclosure.setText(reportDefault.disclaimer);
        }

        if(reportDefault.extDisclaimer != null && reportDefault.extDisclaimer.length() > 0) {
            tcaExtendedDisclosure.setText(reportDefault.extDisclaimer);
        }
    }

    /**
     * Enables or disables both welcome fields from reportDefault.lockWelcomeMsg. It runs once from
     * onCreateView against the type-0 default, and type switches do not call it. Unlike the other
     * locks, it changes only the enabled state and text style, not the border.
     */
    private void lockWelcomeMessageFields (){
        if(reportDefault.lockWelcomeMsg){
            welcomeMsg.setEnabled(false);
            welcomeMsg.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            welcomeMsgSpanish.setEnabled(false);
            welcomeMsgSpanish.setTextAppearance(getActivity(), R.style.MCEditTextLight);
        }else {
            welcomeMsg.setEnabled(true);
            welcomeMsg.setTextAppearance(getActivity(),R.style.MCEditText);
            welcomeMsgSpanish.setEnabled(true);
            welcomeMsgSpanish.setTextAppearance(getActivity(),R.style.MCEditText);
        }

    }

    private void setupTCALocks(){

        // An organizationLock of 1 or 2 locks the five TCA fields; any other value, including 0,
        // unlocks them. The rbReportType1 check limits the lock to type 0. onCreateView calls this
        // right after setupUI checks that button, and the type-0 branch calls it after the radio
        // group has already changed.
        if((reportDefault.organizationLock == 1 ||
                reportDefault.organizationLock == 2) && rbReportType1.isChecked()) {
            tcaPaymentNote.setEnabled(false);
            tcaPaymentNote.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaPaymentNote.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaPaymentNoteSp.setEnabled(false);
            tcaPaymentNoteSp.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaPaymentNoteSp.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaMonthlyPayment.setEnabled(false);
            tcaMonthlyPayment.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaMonthlyPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaShortTerm.setEnabled(false);
            tcaShortTerm.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaShortTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaLongTerm.setEnabled(false);
            tcaLongTerm.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaLongTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        } else {
            tcaPaymentNote.setEnabled(true);
            tcaPaymentNote.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaPaymentNote.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaPaymentNoteSp.setEnabled(true);
            tcaPaymentNoteSp.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaPaymentNoteSp.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaMonthlyPayment.setEnabled(true);
            tcaMonthlyPayment.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaMonthlyPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaShortTerm.setEnabled(true);
            tcaShortTerm.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaShortTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaLongTerm.setEnabled(true);
            tcaLongTerm.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaLongTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    /**
     * Applies the same five fields and the same lock values as setupTCALocks, but only while
     * rbReportType3 is checked. This lets type 2 lock the shared TCA panel under its own
     * selection.
     */
    private void setupRVOLocks(){

        if((reportDefault.organizationLock == 1 ||
                reportDefault.organizationLock == 2) && rbReportType3.isChecked()) {
            tcaPaymentNote.setEnabled(false);
            tcaPaymentNote.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaPaymentNote.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaPaymentNoteSp.setEnabled(false);
            tcaPaymentNoteSp.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaPaymentNoteSp.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaMonthlyPayment.setEnabled(false);
            tcaMonthlyPayment.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaMonthlyPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaShortTerm.setEnabled(false);
            tcaShortTerm.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaShortTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            tcaLongTerm.setEnabled(false);
            tcaLongTerm.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            tcaLongTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        } else {
            // Here the payment notes are re-enabled through enableWelcomeAndNotes. That call also
            // reruns setupWelcomeMsg and setupPaymentNote, which reapply layout visibility from
            // the checkbox states.
            enableWelcomeAndNotes();
            tcaMonthlyPayment.setEnabled(true);
            tcaMonthlyPayment.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaMonthlyPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaShortTerm.setEnabled(true);
            tcaShortTerm.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaShortTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            tcaLongTerm.setEnabled(true);
            tcaLongTerm.setTextAppearance(getActivity(),R.style.MCEditText);
            tcaLongTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    /**
     * Reapplies welcome and payment-note layout visibility and enables both payment-note fields
     * with the normal style. setupTCAUI calls it, so every lock that disables the payment notes
     * must run after setupTCAUI; running the lock first would have it undone.
     */
    private void enableWelcomeAndNotes(){
        setupWelcomeMsg(true);
        setupPaymentNote(true);
        tcaPaymentNote.setEnabled(true);
        tcaPaymentNote.setTextAppearance(getActivity(),R.style.MCEditText);
        tcaPaymentNote.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        tcaPaymentNoteSp.setEnabled(true);
        tcaPaymentNoteSp.setTextAppearance(getActivity(),R.style.MCEditText);
        tcaPaymentNoteSp.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
    }

    /**
     * Shows the SBD title and fills the SBD panel from reportDefault. Only non-empty stored values
     * overwrite a field, matching the TCA rule for labels, so an empty stored value leaves the
     * field's previous text in place.
     */
    private void setupSBDUI(){

        setViewVisibility(llTCATitle, false);
        setViewVisibility(llSBDTitle, true);
        setViewVisibility(llRVOTitle, false);
        setViewVisibility(llOHFTitle, false);

        // The stored summarySideBar becomes the presentation title for type 1, and bindData writes
        // sbdPresentationTitle back into that same field.
        if(reportDefault.summarySideBar != null && reportDefault.summarySideBar.length() > 0) {
            sbdPresentationTitle.setText(reportDefault.summarySideBar);
        }

        if(reportDefault.shortDescription != null && reportDefault.shortDescription.length() > 0) {
            sbdShortDesc.setText(reportDefault.shortDescription);
        }

        if(reportDefault.longDescription != null && reportDefault.longDescription.length() > 0) {
            sbdLongDesc.setText(reportDefault.longDescription);
        }

        // The disclosure fields are filled here but not enabled or disabled. Their state comes
        // only from the disclaimer lock applied in setupUI.
        if(reportDefault.disclaimer != null && reportDefault.disclaimer.length() > 0) {
            sbdDisclosure.setText(reportDefault.disclaimer);
        }

        if(reportDefault.extDisclaimer != null && reportDefault.extDisclaimer.length() > 0) {
            sbdExtendedDisclosure.setText(reportDefault.extDisclaimer);
        }

        // Only the title and the two descriptions follow organizationLock. In the locked case
        // enableWelcomeAndNotes is not called here, but setupTCAUI has already run it in the type
        // listener, so the payment notes stay enabled for type 1 either way.
        if(reportDefault.organizationLock == 1 ||
                reportDefault.organizationLock == 2) {

            sbdPresentationTitle.setEnabled(false);
            sbdPresentationTitle.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            sbdPresentationTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            sbdShortDesc.setEnabled(false);
            sbdShortDesc.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            sbdShortDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            sbdLongDesc.setEnabled(false);
            sbdLongDesc.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            sbdLongDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        }else {
            sbdPresentationTitle.setEnabled(true);
            sbdPresentationTitle.setTextAppearance(getActivity(),R.style.MCEditText);
            sbdPresentationTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            sbdShortDesc.setEnabled(true);
            sbdShortDesc.setTextAppearance(getActivity(),R.style.MCEditText);
            sbdShortDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            sbdLongDesc.setEnabled(true);
            sbdLongDesc.setTextAppearance(getActivity(),R.style.MCEditText);
            sbdLongDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));

            enableWelcomeAndNotes();
        }
    }

    /**
     * Shows the OHF title and fills the OHF panel. The stored midTermSideBar becomes the pricing
     * label, and bindData writes ohfPricingLabel back into that same field for type 3.
     */
    private void setupOHFUI(){

        enableWelcomeAndNotes();
        setViewVisibility(llTCATitle, false);
        setViewVisibility(llSBDTitle, false);
        setViewVisibility(llRVOTitle, false);
        setViewVisibility(llOHFTitle, true);

        if(reportDefault.summarySideBar != null && reportDefault.summarySideBar.length() > 0) {
            ohfPresentationTitle.setText(reportDefault.summarySideBar);
        }

        if(reportDefault.midTermSideBar != null && reportDefault.midTermSideBar.length() > 0) {
            ohfPricingLabel.setText(reportDefault.midTermSideBar);
        }

        if(reportDefault.disclaimer != null && reportDefault.disclaimer.length() > 0) {
            ohfDisclosure.setText(reportDefault.disclaimer);
        }

        if(reportDefault.extDisclaimer != null && reportDefault.extDisclaimer.length() > 0) {
            ohfExtendedDisclosure.setText(reportDefault.extDisclaimer);
        }

        // Only the presentation title and pricing label follow organizationLock. The OHF
        // disclosures keep the state set by the disclaimer lock in setupUI.
        if(reportDefault.organizationLock == 1 ||
                reportDefault.organizationLock == 2) {

            ohfPresentationTitle.setEnabled(false);
            ohfPresentationTitle.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            ohfPresentationTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            ohfPricingLabel.setEnabled(false);
            ohfPricingLabel.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            ohfPricingLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));

        }else {
            ohfPresentationTitle.setEnabled(true);
            ohfPresentationTitle.setTextAppearance(getActivity(),R.style.MCEditText);
            ohfPresentationTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            ohfPricingLabel.setEnabled(true);
            ohfPricingLabel.setTextAppearance(getActivity(),R.style.MCEditText);
            ohfPricingLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            enableWelcomeAndNotes();
        }
    }

    /**
     * On every selection change, saves the outgoing type's screen values, loads the incoming
     * type's default, swaps panel visibility, and reruns the fill, lock and watcher setup for that
     * type. It then marks the screen dirty.
     */
    private void setupReportTypeListener(){

        rgReportOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // bindData runs before checkedReportType changes, so the values on screen are
                // written into the outgoing type's default, not the incoming one. For example,
                // editing the TCA disclosure and then picking rbReportType2 stores that text in
                // the object returned by getReportDefault(0) before getReportDefault(1) is loaded.
                bindData();
                // A RadioGroup keeps a single button checked, so this isChecked chain resolves to
                // the newly selected type.
                if(rbReportType1.isChecked()){
                    checkedReportType = 0;
                    reportDefault = ClientUtil.getReportDefault(0);

                    tcaTitle.setText("Total Cost Analysis Settings");
                    tcaTemplateContent.setVisibility(View.VISIBLE);
                    tcaTemplateContent.setEnabled(true);
                    sbdTemplateContent.setVisibility(View.GONE);
                    ohfTemplateContent.setVisibility(View.GONE);
                    // setupTCALocks runs after setupTCAUI so that the enableWelcomeAndNotes call
                    // inside setupTCAUI does not undo the lock. Watchers are attached after the
                    // fill.
                    setupTCAUI();
                    setupTCALocks();
                    setupTCAListeners();

                } else if(rbReportType2.isChecked()){
                    checkedReportType = 1;
                    reportDefault = ClientUtil.getReportDefault(1);
                    sbdTemplateContent.setVisibility(View.VISIBLE);
                    sbdTemplateContent.setEnabled(true);
                    tcaTemplateContent.setVisibility(View.GONE);
                    ohfTemplateContent.setVisibility(View.GONE);
                    // setupTCAUI runs first to refresh the shared welcome and payment-note fields
                    // from the type-1 default, and it also writes the hidden TCA fields.
                    // setupSBDUI then replaces the TCA title with the SBD title and applies the
                    // SBD lock.
                    setupTCAUI();
                    setupSBDUI();
                    setupSBDListeners();
                } else if(rbReportType3.isChecked()){
                    checkedReportType = 2;
                    reportDefault = ClientUtil.getReportDefault(2);
                    tcaTemplateContent.setVisibility(View.VISIBLE);
                    // Type 2 reuses the TCA panel and its fields, told apart from type 0 only by
                    // this title and by setupRVOLocks.
                    tcaTitle.setText("Rent vs Own Settings");
                    tcaTemplateContent.setEnabled(true);
                    sbdTemplateContent.setVisibility(View.GONE);
                    ohfTemplateContent.setVisibility(View.GONE);
                    setupTCAUI();
                    setupRVOLocks();
                    setupTCAListeners();
                } else if(rbReportType4.isChecked()){
                    checkedReportType = 3;
                    reportDefault = ClientUtil.getReportDefault(3);
                    ohfTemplateContent.setVisibility(View.VISIBLE);
                    ohfTemplateContent.setEnabled(true);
                    sbdTemplateContent.setVisibility(View.GONE);
                    tcaTemplateContent.setVisibility(View.GONE);
                    // As with type 1, setupTCAUI refreshes the shared fields before setupOHFUI
                    // shows the OHF title and applies its own lock.
                    setupTCAUI();
                    setupOHFUI();
                    setupOHFListeners();
                }
                // Every type switch marks the screen dirty, even when no text was edited, so the
                // next saveData reaches the base save.
                isDirty = true;
            }
        });
    }

    /**
     * Each watcher copies its field's trimmed text into the matching reportDefault field on every
     * change and sets isDirty. afterTextChanged also fires for setText, so programmatic fills
     * after this point also mark the screen dirty. The year fields get no watcher; their values
     * reach reportDefault only through bindData.
     */
    private void setupTCAListeners() {
        tcaPaymentNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming here means a note of "  hi " is held as "hi" until bindData, which
                // stores the untrimmed field text, runs again.
                reportDefault.additionalNotes = tcaPaymentNote.getText().toString().trim();
                isDirty = true;
            }
        });

        tcaPaymentNoteSp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.additionalNotes_sp = tcaPaymentNoteSp.getText().toString().trim();
                isDirty = true;
            }
        });

        tcaMonthlyPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.summarySideBar = tcaMonthlyPayment.getText().toString().trim();
                isDirty = true;
            }
        });

        // On any focus change, gaining or losing, this hides the soft keyboard when the field is
        // non-empty and its text differs from the decimal form of reportDefault.midTermMonths. It
        // does not change reportDefault.
        tcaShortTermYears.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                String yrsStr = tcaShortTermYears.getText().toString();
                if(yrsStr != null && yrsStr.length() > 0 && !yrsStr.equals("" + reportDefault.midTermMonths)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tcaShortTermYears.getWindowToken(), 0);
                }
            }
        });

        tcaShortTermYears.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key down, Enter or D-pad center runs the same keyboard check and consumes the
                // key by returning true, so the EditText does not handle it. Other keys and key-up
                // events return false and pass through.
                if(event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String yrsStr = tcaShortTermYears.getText().toString();
                    if(yrsStr != null && yrsStr.length() > 0 && !yrsStr.equals("" + reportDefault.midTermMonths)) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(tcaShortTermYears.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        tcaShortTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.midTermSideBar = tcaShortTerm.getText().toString().trim();
                isDirty = true;
            }
        });

        tcaLongTermYears.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                String yrsStr = tcaLongTermYears.getText().toString();
                // Same test as the short-term listener, written as a negated disjunction: the
                // keyboard is hidden only when the text is non-empty and differs from the stored
                // longTermMonths.
                if(!(yrsStr == null || yrsStr.length() <= 0 || yrsStr.equals("" + reportDefault.longTermMonths))) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tcaLongTermYears.getWindowToken(), 0);
                }
            }
        });

        tcaLongTermYears.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String yrsStr = tcaLongTermYears.getText().toString();
                    if(yrsStr != null && yrsStr.length() > 0 && !yrsStr.equals("" + reportDefault.longTermMonths)) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(tcaLongTermYears.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        tcaLongTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.longTermSideBar = tcaLongTerm.getText().toString().trim();
                isDirty = true;
            }
        });

        tcaDisclosure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The disclosure watcher can also fire while lockDisclaimer has the field
                // disabled, because setupTCAUI sets its text programmatically.
                reportDefault.disclaimer = tcaDisclosure.getText().toString().trim();
                isDirty = true;
            }
        });

        tcaExtendedDisclosure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.extDisclaimer = tcaExtendedDisclosure.getText().toString().trim();
                isDirty = true;
            }
        });
    }

    /**
     * The SBD watchers write into the same reportDefault fields that setupSBDUI reads:
     * summarySideBar, shortDescription, longDescription, disclaimer and extDisclaimer.
     */
    private void setupSBDListeners(){

        sbdPresentationTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.summarySideBar = sbdPresentationTitle.getText().toString().trim();
                isDirty = true;
            }
        });

        sbdShortDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.shortDescription = sbdShortDesc.getText().toString().trim();
                isDirty = true;
            }
        });

        sbdLongDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.longDescription = sbdLongDesc.getText().toString().trim();
                isDirty = true;
            }
        });

        sbdDisclosure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.disclaimer = sbdDisclosure.getText().toString().trim();
                isDirty = true;
            }
        });

        sbdExtendedDisclosure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.extDisclaimer = sbdExtendedDisclosure.getText().toString().trim();
                isDirty = true;
            }
        });

    }

    /**
     * The OHF watchers cover only the four OHF fields. The welcome messages and Spanish payment
     * note reach reportDefault through bindData.
     */
    private void setupOHFListeners(){

        ohfPresentationTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.summarySideBar = ohfPresentationTitle.getText().toString().trim();
                isDirty = true;
            }
        });

        ohfPricingLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For type 3, the pricing label is held in midTermSideBar, the same field the TCA
                // panel shows as the short-term label.
                reportDefault.midTermSideBar = ohfPricingLabel.getText().toString().trim();
                isDirty = true;
            }
        });

        ohfDisclosure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.disclaimer = ohfDisclosure.getText().toString().trim();
                isDirty = true;
            }
        });

        ohfExtendedDisclosure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reportDefault.extDisclaimer = ohfExtendedDisclosure.getText().toString().trim();
                isDirty = true;
            }
        });
    }

    /**
     * Fetches the default for checkedReportType and overwrites it with the untrimmed text of the
     * panel that type uses: type 1 reads the SBD fields, type 3 reads the OHF fields plus the
     * payment note, and types 0 and 2 read the TCA fields. The welcome messages, Spanish payment
     * note, year fields and disclosures are written for every type.
     */
    private void bindData(){
        // The object is fetched again by index instead of reusing reportDefault, so the write
        // targets the type recorded in checkedReportType.
        reportDefault = ClientUtil.getReportDefault(checkedReportType);
        reportDefault.welcomeMsg = welcomeMsg.getText().toString();
        reportDefault.welcomeMsg_sp = welcomeMsgSpanish.getText().toString();

        String paymentNote;
        String sbdPresentationHeader;
        String shortTermLabel;
        String longTermLabel;
        String sbdShortDescription;
        String sbdLongDescription;
        String reportDisclosure;
        String extendedDisclosure;

        // Type 1 leaves midTermSideBar, longTermSideBar and additionalNotes as stored, because the
        // SBD panel has no fields for them.
        if(checkedReportType == 1){
            sbdPresentationHeader = sbdPresentationTitle.getText().toString();
            sbdShortDescription = sbdShortDesc.getText().toString();
            sbdLongDescription = sbdLongDesc.getText().toString();
            reportDisclosure = sbdDisclosure.getText().toString();
            extendedDisclosure = sbdExtendedDisclosure.getText().toString();
            reportDefault.shortDescription = sbdShortDescription;
            reportDefault.longDescription = sbdLongDescription;
            reportDefault.summarySideBar =sbdPresentationHeader;
        } else if(checkedReportType == 3){
            paymentNote = tcaPaymentNote.getText().toString();
            sbdPresentationHeader = ohfPresentationTitle.getText().toString();
            shortTermLabel = ohfPricingLabel.getText().toString();
            // The OHF panel has no long-term field, so the stored longTermSideBar is written back
            // unchanged.
            longTermLabel = reportDefault.longTermSideBar;
            reportDisclosure = ohfDisclosure.getText().toString();
            extendedDisclosure = ohfExtendedDisclosure.getText().toString();
            reportDefault.midTermSideBar = shortTermLabel;
            reportDefault.longTermSideBar = longTermLabel;
            reportDefault.summarySideBar = sbdPresentationHeader;
            reportDefault.additionalNotes = paymentNote;
        } else {
            // Types 0 and 2 share the TCA panel, so both read the same fields. The monthly-payment
            // text goes to summarySideBar, the field the SBD and OHF panels use for their titles.
            paymentNote = tcaPaymentNote.getText().toString();
            shortTermLabel = tcaShortTerm.getText().toString();
            longTermLabel = tcaLongTerm.getText().toString();
            reportDisclosure = tcaDisclosure.getText().toString();
            extendedDisclosure = tcaExtendedDisclosure.getText().toString();
            reportDefault.midTermSideBar = shortTermLabel;
            reportDefault.longTermSideBar = longTermLabel;
            sbdPresentationHeader = tcaMonthlyPayment.getText().toString();
            reportDefault.summarySideBar = sbdPresentationHeader;
            reportDefault.additionalNotes = paymentNote;
        }

        // The Spanish payment note is always read from the TCA field, including for type 1, whose
        // panel shows none of the TCA fields.
        String paymentNote_sp = tcaPaymentNoteSp.getText().toString();
        reportDefault.additionalNotes_sp = paymentNote_sp;

        // An empty years field keeps the stored month count. Otherwise it must hold a whole number:
        // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
        // catches it, so it escapes bindData and saveData.
        String month_years = tcaShortTermYears.getText().toString();
        if(month_years.trim().length() > 0) {
            // For example, "7" gives 84 months, and " 7 " is trimmed first, so it also gives 84.
            // Any value above 178956970 wraps past the int range when multiplied by 12.
            reportDefault.midTermMonths = Integer.parseInt(month_years.trim())*12;
        }

        String long_year = tcaLongTermYears.getText().toString();
        if(long_year.trim().length() > 0) {
            // The long term follows the same rule: "30" gives 360 months, and an empty field keeps
            // the stored count.
            reportDefault.longTermMonths = Integer.parseInt(long_year.trim())*12;
        }

        // The disclosures are assigned last from the panel chosen above, so they always follow the
        // outgoing type's panel.
        reportDefault.disclaimer = reportDisclosure;
        reportDefault.extDisclaimer = extendedDisclosure;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean needsSaving(){
        return true;
    }

    @Override
    protected void saveData() {
        // bindData runs on every call, so the default for the current type receives the on-screen
        // values even when no save follows. A non-numeric year field makes it throw before isDirty
        // is checked.
        bindData();
        if(isDirty) {
            // isDirty is cleared before super.saveData, so it stays cleared even if the base save
            // throws.
            isDirty = false;
            super.saveData();
        }
    }
}
