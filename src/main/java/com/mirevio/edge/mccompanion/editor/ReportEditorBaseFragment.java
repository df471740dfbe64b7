/*
 * Base for editor fragments that the report editor or the admin settings screen can host. The
 * isSetting flag, set only by initSetting, decides which host init casts getActivity() to and
 * which store saveData writes to. init, initSetting or initForReportActivity must run once the
 * fragment is attached, because each one casts getActivity() and creates new currency, percent and
 * cents formatters. onPause saves on its own when a subclass reports needsSaving and setShouldSave
 * has not turned saving off.
 */
package com.mirevio.edge.mccompanion.editor;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.fragments.ViewerBaseFragment;
import com.mirevio.edge.mccompanion.settings.AdminSettingsActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.MCTextWatcher;

public class ReportEditorBaseFragment extends ViewerBaseFragment {
    /**
     * init sets this only in editor mode and sets settings only in settings mode, so the other one
     * stays null.
     */
    protected ReportEditorActivity editor;
    protected AdminSettingsActivity settings;

    private static final String LOG_TAG = "REBaseFr";
    private boolean shouldSave = true;
    private boolean isSetting = false;

    protected void setShouldSave(boolean isSave) {
        shouldSave = isSave;
    }

    protected MCTextWatcher currencyFullWatcher;
    protected MCTextWatcher currencyWatcher;
    protected MCTextWatcher percentWatcher;

    protected void saveData() {
        // In settings mode, user info is saved through DataUtils' JSON path. Otherwise the host
        // must be a ReportEditorActivity, which is asked to save the client or partner.
        if (isSetting)
            DataUtils.saveUserInfoViaJson();
        else {
            ReportEditorActivity activity = (ReportEditorActivity) getActivity();
            activity.saveClientPartner();
        }
    }

    protected void saveSettingsDataviaSOAP() {
        // Does nothing outside settings mode.
        if (isSetting)
            DataUtils.saveUserInfo();
    }

    protected void setEditTextEnabled(EditText field, boolean isEnabled) {
        // Enabling also makes the field visible, but disabling only restyles it lighter and leaves
        // its visibility as it is.
        if (isEnabled) {
            field.setVisibility(View.VISIBLE);
            field.setTextAppearance(getActivity(), R.style.MCTextView);
            field.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
            field.setEnabled(true);
            field.setClickable(true);
        } else {
            field.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            field.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
            field.setEnabled(false);
            field.setClickable(false);
        }
    }

    protected void initSetting() {
        isSetting = true;
        init();
    }

    protected void init() {
        if (isSetting) {
            settings = (AdminSettingsActivity) getActivity();
        } else {
            editor = (ReportEditorActivity) getActivity();
        }
        // Each call replaces the watchers with new instances, and fields that were wired earlier
        // keep the old ones.
        currencyWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_CURRENCY);
        percentWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_PERCENT);
        currencyFullWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_CENTS);
    }
    protected ReportActivity reportActivity;
    /**
     * Same as init(), but the non-setting host is a ReportActivity, kept in reportActivity.
     */
    protected void initForReportActivity() {
        if (isSetting) {
            settings = (AdminSettingsActivity) getActivity();
        } else {
            reportActivity = (ReportActivity) getActivity();
        }
        currencyWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_CURRENCY);
        percentWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_PERCENT);
        currencyFullWatcher = new MCTextWatcher(MCTextWatcher.TextType.MC_CENTS);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(LOG_TAG, "onPause()");
        // This runs after super.onPause. It is skipped when needsSaving returns false or after
        // setShouldSave(false).
        if (needsSaving() && shouldSave) {
            Log.i(LOG_TAG, "saving data");
            saveData();
        }
    }

    protected boolean needsSaving() {
        return false;
    }

    protected void setViewVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
