/*
 * Shows and edits the connection settings (server, user id, password) held in the shared
 * DataUtils.userLosSetting object. onCreateView inflates the layout, calls initSetting, and then
 * either fills the fields from the stored setting or leaves them blank, depending on the
 * import/export flags and the user's API flag. Text watchers write each trimmed edit straight into
 * the shared setting and raise isDirty. saveData compares the fields once more and persists only
 * when something changed. The test button saves first and then runs the connection test on the
 * Worker.
 */
package com.mirevio.edge.mccompanion.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;

public class SettingsLOSFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "SettingsLOS";

    EditText serverName = null;
    EditText userid = null;
    EditText pwd = null;

    String realPwd = null;

    Button btnTest = null;

    View rootView = null;

    /**
     * Raised by the text watchers or by saveData's comparison. It is never cleared here, so once
     * set, every later saveData call saves again.
     */
    boolean isDirty = false;

    /**
     * True only after setupUI has shown the stored values. saveData compares fields against the
     * setting only when this is set.
     */
    boolean showsStored = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings_los, container, false);

        initSetting();

        // Stored values are shown only when a setting exists, an export or import flag is on, and
        // the user's API flag is false. The null check also protects setupUI, which dereferences
        // the setting without checking.
        if(DataUtils.userLosSetting != null && (DataUtils.isEncompassExport || DataUtils.isEncompassImport) && DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI == false)
        {
            // Direct LOS connection: show the stored server settings
            setupUI(rootView);
            // Listeners are attached after the fields are filled, so filling them neither marks
            // the setting dirty nor writes back into it.
            setupListeners();
        }
        else
        {
            setupUIForTestViaAPI(rootView);
            // In this branch the setting may be null. The watchers then return early, so typing
            // changes nothing and isDirty stays false.
            setupListeners();
        }

        return rootView;
    }

    private void setupUI(View rootView)
    {
        serverName = (EditText) rootView.findViewById(R.id.los_server);
        userid = (EditText) rootView.findViewById(R.id.los_userid);
        pwd = (EditText) rootView.findViewById(R.id.los_pwd);

        btnTest = (Button) rootView.findViewById(R.id.btn_test);

        realPwd = DataUtils.userLosSetting.losPwd;
        // Tells saveData that the fields started from the stored values, so a later difference
        // counts as a change.
        showsStored = true;

        // Populate UI with existing data
        if (DataUtils.userLosSetting.server != null && DataUtils.userLosSetting.server.length() > 0) {
            serverName.setText(DataUtils.userLosSetting.server);
        }
        if (DataUtils.userLosSetting.losUid != null && DataUtils.userLosSetting.losUid.length() > 0) {
            userid.setText(DataUtils.userLosSetting.losUid);
        }
        if (DataUtils.userLosSetting.losPwd != null && DataUtils.userLosSetting.losPwd.length() > 0) {
            pwd.setText(DataUtils.userLosSetting.losPwd);
        }

    }

    private void setupUIForTestViaAPI(View rootView)
    {
        serverName = (EditText) rootView.findViewById(R.id.los_server);
        userid = (EditText) rootView.findViewById(R.id.los_userid);
        pwd = (EditText) rootView.findViewById(R.id.los_pwd);

        btnTest = (Button) rootView.findViewById(R.id.btn_test);

        // The fields are cleared before the listeners exist, so this produces no change event.
        realPwd = "";

        serverName.setText("");
        userid.setText("");
        pwd.setText("");

    }

    private void setupListeners() {

        serverName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied at once, trimmed, into the shared setting object, so saveData
                // learns of it from isDirty.
                if (DataUtils.userLosSetting == null) return;
                DataUtils.userLosSetting.server = serverName.getText().toString().trim();
                isDirty = true;
            }
        });

        userid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DataUtils.userLosSetting == null) return;
                // Same rule as the server field: the trimmed text replaces the stored user id on
                // every keystroke.
                DataUtils.userLosSetting.losUid = userid.getText().toString().trim();
                isDirty = true;
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DataUtils.userLosSetting == null) return;
                // The password is trimmed as well, so leading or trailing spaces typed into it are
                // never stored.
                DataUtils.userLosSetting.losPwd = pwd.getText().toString().trim();
                isDirty = true;
            }
        });

        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String msg = "";

                // The API flag is read again at click time, so the branch follows the current user
                // state rather than the layout chosen in onCreateView.
                if(DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI == false) {

                    Worker.doWork(new Runnable() {

                        @Override
                        public void run() {

                            // The dialog is kept on the shared DataUtils instance rather than in
                            // this fragment, and this code does not dismiss it.
                            DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                            DataUtils.getInstance().progressDialog.setMessage("Testing Connection");
                            DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                            DataUtils.getInstance().progressDialog.setIndeterminate(false);
                            DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                            DataUtils.getInstance().progressDialog.show();

                        }

                    });

                    // Persists whatever the watchers have written into the setting before the test
                    // is queued.
                    DataUtils.saveUserLosSetting();

                    // The test runs on the Worker after the dialog and the save, off the UI thread.
                    final Activity activity = getActivity();
                    Worker.doWork(new Runnable() {
                        @Override
                        public void run() {
                            String result = DataUtils.testLosSetting();
                            // The result string from the test is shown as-is in a long toast with
                            // white text and the red color resource.
                            EdgeUtils.DisplayGenericToast(activity, result, Toast.LENGTH_LONG,Color.parseColor("#ffffff"), R.color.red);
                        }
                    });
                }else{

                    // In API mode no test runs; only this fixed message appears.
                    EdgeUtils.DisplayGenericToast(getActivity(), "Enterprise account has Encompass Setup done already. No need to test connection.", Toast.LENGTH_SHORT,Color.parseColor("#ffffff"), R.color.red);
                }
            }

        });

    }

    @Override
    protected void saveData() {

        // Reads through rootView rather than the serverName field. trim makes text that is only
        // spaces count as empty.
        String sn = ((EditText) rootView.findViewById(R.id.los_server)).getText().toString().trim();

        // A field counts as changed when it is non-empty and differs from the stored value, or
        // when it is empty while the stored value is not. String concatenation turns a null stored
        // value into "null", so stored null with field "abc" marks dirty, but stored null with an
        // empty field does not. Only the layout that showed the stored values is compared; the
        // blank layout's fields change the setting only through their listeners.
        if(sn != null && showsStored && DataUtils.userLosSetting != null && ((sn.equals(""+ DataUtils.userLosSetting.server) == false && sn.length() > 0) || (sn.length() == 0 && DataUtils.userLosSetting.server != null && DataUtils.userLosSetting.server.length()>0))) {

            DataUtils.userLosSetting.server = sn;
            isDirty = true;

        }

        String uid = ((EditText) rootView.findViewById(R.id.los_userid)).getText().toString().trim();

        // Example: stored "bob" with the field cleared to "" takes the second branch. losUid
        // becomes "" and the setting is marked dirty.
        if(uid != null && showsStored && DataUtils.userLosSetting != null && ((uid.equals(""+ DataUtils.userLosSetting.losUid) == false && uid.length() > 0) || (uid.length() == 0 && DataUtils.userLosSetting.losUid != null && DataUtils.userLosSetting.losUid.length()>0))) {

            DataUtils.userLosSetting.losUid = uid;

            isDirty = true;

        }

        String pwd = ((EditText) rootView.findViewById(R.id.los_pwd)).getText().toString().trim();

        // Example: stored "x1" with the field "x1 " trims to "x1", equals the stored value, and
        // causes no change.
        if(pwd != null && showsStored && DataUtils.userLosSetting != null && ((pwd.equals(""+ DataUtils.userLosSetting.losPwd) == false && pwd.length() > 0) || (pwd.length() == 0 && DataUtils.userLosSetting.losPwd != null && DataUtils.userLosSetting.losPwd.length()>0))) {

            DataUtils.userLosSetting.losPwd = pwd;

            isDirty = true;

        }

        // When nothing changed, neither the LOS save nor the base class save runs.
        if(isDirty) {

            DataUtils.saveUserLosSetting();

            super.saveData();
        }
    }

    @Override
    protected boolean needsSaving() {

        // Always reports that saving is needed. Whether anything is actually written is decided
        // inside saveData by isDirty.
        return true;
    }
}
