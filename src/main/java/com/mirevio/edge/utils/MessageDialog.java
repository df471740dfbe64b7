/*
 * A DialogFragment that shows a title, a body, a notice and one acknowledge button, all set
 * through setters before it is shown. onCreateDialog picks a layout by orientation, fills the
 * views from the fields and wires the button to dismiss the dialog and call the listener. A
 * language link fetches translated labels over the network, switches CompanionUtils.LANGUAGE_ID
 * and then calls SetTranslationTags. SetTranslationTags refills every view according to the use
 * case and then opens or reloads the report screen. The listener is static, so every instance
 * shares one callback.
 */
package com.mirevio.edge.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.fragments.Report1Fragment;
import com.mirevio.edge.mccompanion.CompanionUtils;

public class MessageDialog extends DialogFragment {

    /**
     * disclaimerText is the body for use cases other than 0, 1 and 2; buttonPreamble replaces the
     * notice text when it is non-empty.
     */
    private String disclaimerText, buttonPreamble;
    /**
     * These four report texts are read only in use case 0. A Spanish variant is used only when
     * LANGUAGE_ID is 1 and that variant is non-empty.
     */
    private String reportDisclaimerText = "";
    private String reportDisclaimerTextSpanish = "";
    private String reportExtDisclaimerText = "";
    private String reportExtDisclaimerTextSpanish = "";
    private String titleText;
    private Button btn_understand;
    /**
     * Static, so setDismissListener on any instance replaces the callback for all instances.
     */
    private static DialogDimissed _listener;
    private boolean bMainPage = false;
    /**
     * Chooses the body text in SetTranslationTags: 0 gives the report disclaimers, 1 the
     * what's-this text, 2 the disclaimer label, and any other value gives disclaimerText, which is
     * parsed as HTML when the value is 3.
     */
    private int useCase = 0;
    /**
     * A one-shot flag: onCreateDialog hides the language link when it is set and then resets it to
     * false.
     */
    private boolean bDontShowXlation = false;
    /**
     * Kept in a field so the language click handler can pass the inflated view to
     * SetTranslationTags.
     */
    View view = null;
    boolean mHasVideo = false;
    /**
     * Cleared only by disableLanguageOption; it sets the link's first visibility, which the checks
     * below may still hide.
     */
    boolean bLangOption = true;

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // dialog_message1 is used only when DataUtils.bPortraitMode is set and the device is not
        // in landscape; every other case uses dialog_message2.
        if (DataUtils.bPortraitMode && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ) {
            view = inflater.inflate(R.layout.dialog_message1, null);
        } else {
            view = inflater.inflate(R.layout.dialog_message2, null);
        }
        // Back and outside taps cannot close it, so the button (or notifyDismissedIfReportPending) is the only way to
        // notify the listener.
        setCancelable(false);
        //
        //
        TextView _lang_option = view.findViewById(R.id.lang_option);
        _lang_option.setVisibility(  (bLangOption?View.VISIBLE:View.GONE )   );

        AssetManager am = getResources().getAssets();
        Typeface tf;
        // The title uses FuturaCondensed below API 26 and InterVariable from API 26 on. The body
        // and notice always use InterVariable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tf = Typeface.createFromAsset(am,"fonts/FuturaCondensed.ttf");
        } else {
            tf = Typeface.createFromAsset(am,"fonts/InterVariable.ttf");
        }
         Typeface boldTypeface = Typeface.createFromAsset(am,"fonts/InterVariable.ttf");

        TextView stringTitle = view.findViewById(R.id.dialog_title);
        stringTitle.setTypeface(tf);
        // With a null title the layout's own title text stays in place.
        if (titleText != null)
            stringTitle.setText(titleText);

        TextView stringBody =  view.findViewById(R.id.dialog_body);
        if (disclaimerText != null) {

            // Use case 3 carries HTML text
            if (getUseCase() == 3)
                stringBody.setText(Html.fromHtml(disclaimerText));
            else
                stringBody.setText(disclaimerText);

        }
        stringBody.setTypeface(boldTypeface);

        TextView stringNotice = view.findViewById(R.id.dialog_notice);
        // The notice is always made visible, but its text and font change only when a non-empty
        // preamble was set.
        stringNotice.setVisibility(View.VISIBLE);

        if (buttonPreamble != null && !buttonPreamble.isEmpty()) {

            stringNotice.setText(buttonPreamble);
            stringNotice.setTypeface(boldTypeface);

        }

        btn_understand = view.findViewById(R.id.btn_understand);
        // The label comes from DataUtils; under the dynamic theme, use case 3 changes it to
        // "CLOSE" below.
        btn_understand.setText(DataUtils.getInstance().getNonServiceLabelGetIUnderstand());


        if (ThemeManager.bDynamicTheme) {

            int usage = getUseCase();
            btn_understand.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
            if (usage == 3) {
                btn_understand.setText("CLOSE");             }

            btn_understand.setTextColor(Color.parseColor(ThemeManager.headerFontTextColor));

        }

        // ACTION_DOWN is consumed so that ACTION_UP is delivered here. ACTION_UP dismisses the
        // dialog even if the finger has moved off the button. It then calls the listener and
        // clears DataUtils.bShowingDisclaimer, but only when a listener is set. Other actions
        // return false and are not consumed.
        btn_understand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                         btn_understand.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        dismiss();

                        // reset background
                        btn_understand.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));

                        if (_listener != null) {

                            _listener.dimissed();
                            DataUtils.bShowingDisclaimer = false;

                        }

                        return true;
                    }
                }
                return false;
            }
        });


        // A final copy so the anonymous click listener can reach the view.
        final TextView _lang_option1 = _lang_option;

        // The link is hidden when LANGUAGE_ID is 2 or the no-translation flag is set, and the flag
        // is reset here. Titles containing the what's-this or terms-and-policy phrases, in English
        // or Spanish and compared in lower case, hide it too. Otherwise the link offers the other
        // language: LANGUAGE_ID 1 shows "Read in English" and any other value shows "Leer en
        // Español".
        if (
          ( (CompanionUtils.LANGUAGE_ID == 2) || (GetNoXlation()) )
        ) {
              _lang_option.setVisibility(View.GONE);
              SetNoXlation(false);
        } else {
            String title = this.titleText;
            if (title != null) {
                title = title.toLowerCase();
                if (title.contains("what's this?") || title.contains("¿qué es?") || title.contains("terms & policy") || title.contains("la política y condiciones")) {
                    _lang_option.setVisibility(View.GONE);
                    SetNoXlation(false);
                } else {
                    _lang_option.setText(((CompanionUtils.LANGUAGE_ID == 1) ? "Read in English" : "Leer en Español"));
                }
            } else
                _lang_option.setText(((CompanionUtils.LANGUAGE_ID == 1) ? "Read in English" : "Leer en Español"));
        }

        _lang_option.setOnClickListener(new View.OnClickListener() {

            // Call back listener
            public void onClick(View v) {

                // The current link text sets the direction. "Read in English" switches to language
                // 0 and stores English labels. Any other text switches to language 1 and stores
                // Spanish labels.
                if (CompanionUtils.LANGUAGE_ID == 2) {

                    _lang_option1.setVisibility(View.GONE);

                } else
                {

                    _lang_option1.setVisibility(View.VISIBLE);

                    String sLang = _lang_option1.getText().toString();
                    String sURL = DataUtils.getInstance().getRequestUrl();

                    // Saved so that a failed fetch can put the language id back.
                    int prevLangId = CompanionUtils.LANGUAGE_ID;
                    if (sLang.contains("Read in English")) {

                        _lang_option1.setText("Leer en Español");
                        CompanionUtils.LANGUAGE_ID = 0;

                        try {
                            // getJsonTls fetches labels from the request URL rewritten for the new
                            // language id. The fetch runs synchronously inside the click handler.
                            sLang = DataUtils.getJsonTls(true,DataUtils.getInstance().getUpdatedRequestURL(CompanionUtils.LANGUAGE_ID,sURL));
                            DataUtils.getInstance().setDataTitleLabels(sLang);

                            Log.d("MessageDialog", "Loading English xlations");

                            Thread.sleep(10);

                        } catch (Exception e) {
                            // A failed fetch restores the previous language and label and skips
                            // the relabelling below.
                            Log.d("MessageDialog", "Uanble to load English xlations");
                            CompanionUtils.LANGUAGE_ID = prevLangId;
                            _lang_option1.setText("Read in English");
                            return;
                        }

                    } else {
                        _lang_option1.setText("Read in English");
                        CompanionUtils.LANGUAGE_ID = 1;

                        try {

                            sLang = DataUtils.getJsonTls(true,DataUtils.getInstance().getUpdatedRequestURL(CompanionUtils.LANGUAGE_ID,sURL));
                            DataUtils.getInstance().setDataTitleLabelsSpanish(sLang);

                            Log.d("MessageDialog", "Loading Spanish xlations");

                            Thread.sleep(10);

                        } catch (Exception e) {
                            Log.d("MessageDialog", "Uanble to load Spanish xlations");
                            CompanionUtils.LANGUAGE_ID = prevLangId;
                            _lang_option1.setText("Leer en Español");
                            return;
                        }
                    }

                    // This is reached only after a successful fetch: the labels are pushed into
                    // DataUtils and then the dialog's views are refilled.
                    DataUtils.getInstance().setTranslationTags();
                    SetTranslationTags(view);

                }

            }

        });

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // The rounded background is set on the created dialog's window; the builder has no window
        // to set it on.
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog));
        return  alertDialog;
    }

    public void setHasVideo(boolean flg) { this.mHasVideo = flg; }
    public boolean getHasVideo( ) { return this.mHasVideo ; }

    public void SetNoXlation (boolean flg) { this.bDontShowXlation = flg; }
    public boolean GetNoXlation () { return this.bDontShowXlation  ; }

    public void SetMainPageFlag (boolean flg) { this.bMainPage = flg; }
    public boolean getMainPageFlag () { return this.bMainPage; }

    /**
     * Refills the title, body, notice and button from DataUtils labels in the current language.
     * With the main-page flag set it starts ReportActivity. Otherwise it asks the Report1Fragment
     * in the host ReportActivity to reload the report, passing getHasVideo.
     */
    @SuppressLint("SetTextI18n")
    public void SetTranslationTags(View view)  {

        TextView textView = view.findViewById(R.id.dialog_title);
        textView.setText(DataUtils.getInstance().getMenuLabelDisclosure());

        textView = view.findViewById (R.id.dialog_body);
        int usage = getUseCase();

        switch (usage) {

            // Builds the tridText label, a blank line, the report disclaimer, a newline, then the
            // optional extended disclaimer after another newline, and finally a newline. Example:
            // tridText "T", disclaimer "D" and no extended text give "T\n\nD\n\n"; with extended
            // text "E" the result is "T\n\nD\n\nE\n".
            case 0:

                textView.setText(DataUtils.getInstance().getNonServiceLabelTridText() + "\n\n");
                if (CompanionUtils.LANGUAGE_ID == 1 && reportDisclaimerTextSpanish != null && reportDisclaimerTextSpanish.length() > 0) {
                    textView.setText(textView.getText() + reportDisclaimerTextSpanish);
                } else {
                    textView.setText(textView.getText() + reportDisclaimerText);
                }

                textView.setText(textView.getText() + "\n");

                String extDisclaimerText = reportExtDisclaimerText;
                if (CompanionUtils.LANGUAGE_ID == 1 && reportExtDisclaimerTextSpanish != null && reportExtDisclaimerTextSpanish.length() > 0) {
                    extDisclaimerText = reportExtDisclaimerTextSpanish;
                }

                if (extDisclaimerText != null && extDisclaimerText.length() > 0) {
                    textView.setText(textView.getText() + "\n" + extDisclaimerText);
                }

                textView.setText(textView.getText() + "\n");

                break;

            case 1:

                textView.setText(DataUtils.getInstance().getNonServiceLabelWhatsThisLongText());
                break;

            case 2:

                textView.setText(DataUtils.getInstance().getNonServiceLabelDisclaimerText());
                break;

            // Use case 3 is rendered from HTML, as in onCreateDialog; a null disclaimerText leaves
            // the body as it was.
            default:

                if (disclaimerText != null) {
                    if (usage == 3)
                        textView.setText(Html.fromHtml(disclaimerText));
                    else
                        textView.setText(disclaimerText);
                }

                break;
        }

        textView = view.findViewById (R.id.dialog_notice);
        textView.setText(DataUtils.getInstance().getMenuLabelUnderstandClause());

        btn_understand = view.findViewById(R.id.btn_understand);

        if (ThemeManager.bDynamicTheme)
            btn_understand.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));


        btn_understand.setText(DataUtils.getInstance().getNonServiceLabelDisclosureButtonText());

        if (getMainPageFlag())
            startActivity(new Intent(getActivity(),ReportActivity.class));
        else{
            if (getActivity()!= null) {
                 // Outside the main page the host activity must be a ReportActivity, because this
                 // cast throws for any other activity.
                 ReportActivity activity = (ReportActivity) getActivity();
                 if ( activity != null ) {

                     activity.getReport().getReportType();

                     SetMainPageFlag(false);
                     Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.one_container);
                     // The reload happens only when the one_container slot holds a
                     // Report1Fragment.
                     if (fragment != null && fragment instanceof Report1Fragment)
                         ((Report1Fragment) fragment).loadReport(getHasVideo ());
                  }
              }
        }
    }

    /**
     * Lets a caller fire the listener without the button, but only while DataUtils.bPendingReport
     * is set and a listener exists. It clears bShowingDisclaimer in the same way the button does.
     */
    public void notifyDismissedIfReportPending() {

        if (DataUtils.bPendingReport) {

             if (_listener != null) {
                _listener.dimissed();
                DataUtils.bShowingDisclaimer = false;
             }

        }
    }

    public void setDisclaimerText(String text) {

        disclaimerText = text;

    }
    public void setReportDisclaimerText(String text) {

        reportDisclaimerText = text;

    }
    public void setReportDisclaimerTextSpanish(String text) {

        reportDisclaimerTextSpanish = text;

    }
    public void setReportExtDisclaimerText(String text) {

        reportExtDisclaimerText = text;

    }
    public void setReportExtDisclaimerTextSpanish(String text) {

        reportExtDisclaimerTextSpanish = text;

    }
    public void setTitleText(String text) {

        titleText = text;
    }

    /**
     * For terms-and-policy titles, in English or Spanish, a non-null preamble is replaced with the
     * terms label. The title must already be set for this check to take effect.
     */
    public void setButtonPreamble(String text) {

        buttonPreamble = text;

        if ((buttonPreamble != null) && (this.titleText != null)) {
        if ((this.titleText.toLowerCase().contains("terms & policy")) || (this.titleText.toLowerCase().contains("la política y condiciones"))) {
            buttonPreamble = DataUtils.getInstance().getNonServiceLabelTermsText();
        }
    }

    }

    /**
     * The callback fired when the user acknowledges the dialog or when
     * notifyDismissedIfReportPending finds a pending report.
     */
    public interface DialogDimissed {

        void dimissed();

    }

    public void setDismissListener(DialogDimissed listener) {

        _listener = listener;

    }

    public void setUseCase(int value) {

        this.useCase = value;

    }

    public int getUseCase() {

        return  this.useCase;
    }

    public void disableLanguageOption() {

        bLangOption = false;

    }

}
