/*
 * Shows a settings screen where the user picks an active CRA provider from a spinner, then saves
 * or clears a user id and password for it through DataUtils. onCreateView asks DataUtils for the
 * settings of CompanionUtils.MERIDIAN_INTEGRATION_TYPE and builds the spinner's name list from the
 * active, named entries in the shared DataUtils.CRASettings list. getCRASetting walks that same
 * list with the same filter, so a spinner position maps back to its setting. The Update and Clear
 * buttons act only while the disclaimer box is checked, and each success unchecks it again.
 */
package com.mirevio.edge.mccompanion.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.IntegrationSetting;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This fragment displays CRA settings
 * <p/>
 */
public class SettingsCRAFragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "SettingsCRA";

    EditText userid = null;
    EditText pwd = null;
    View rootView = null;
    /**
     * Names of the active providers, in spinner order; it stays empty when no settings are loaded,
     * and then the spinner gets no adapter.
     */
    String[] CRANameList = new String[0];
    Spinner CRANameSpinner = null;
    String[] CRAList = null;
    /**
     * Spinner position of the chosen provider, or -1 before any selection; callers treat -1 as
     * position 0 when deciding what to show.
     */
    int CRANamePos = -1;
    /**
     * Set only by the spinner listener and used in the success toasts.
     */
    String CRANameSelected = null;
    /**
     * Trimmed copies of the two text fields, kept current by the text watchers; the buttons read
     * the fields directly instead.
     */
    String craUserId = "", craPwd = "";

    Button btnUpdate = null, btnClear = null;
    CheckBox cbAcceptDisclaimer = null;
    /**
     * Both buttons refuse to act unless this is true, and each successful update or clear sets it
     * back to false.
     */
    boolean bAcceptDisclaimer = false;

    @Override
    protected void saveData() {
    }

    @Override
    protected boolean needsSaving() {
        // Always reports unsaved data while saveData does nothing, because changes reach DataUtils
        // only when a button is pressed.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_cra, container, false);

        initSetting();

        int CRAType = CompanionUtils.MERIDIAN_INTEGRATION_TYPE;

        // Runs before DataUtils.CRASettings is read below, so whatever list it leaves there is the
        // one the spinner is built from.
        DataUtils.getCRASettings(CRAType);

        if (DataUtils.CRASettings != null && DataUtils.CRASettings.size() > 0) {
            // The shared gCRAArray is rebuilt each time the view is created; getCRANameIndex reads
            // it too.
            DataUtils.gCRAArray = new ArrayList<String>();

            for (ListIterator<IntegrationSetting> iterator = DataUtils.CRASettings.listIterator(); iterator.hasNext(); ) {
                IntegrationSetting curr = iterator.next();
                if (curr != null && curr.ProviderName != null) {
                    // Inactive or unnamed entries are skipped here and in getCRASetting alike, so
                    // spinner position n is the nth active named setting; with settings [A active,
                    // B inactive, C active] the spinner shows A, C and position 1 maps to C.
                    if (curr.IsActive == true) {
                        DataUtils.gCRAArray.add(curr.ProviderName.trim());
                    }
                }
            }
            CRANameList = DataUtils.gCRAArray.toArray(new String[0]);
        }

        setupUI(rootView);
        setupListeners();

        return rootView;
    }

    private void setupUI(View rootView) {
        userid = (EditText) rootView.findViewById(R.id.cra_userid);
        pwd = (EditText) rootView.findViewById(R.id.cra_pwd);
        CRANameSpinner = (Spinner) rootView.findViewById(R.id.spinner_cra);
        btnUpdate = (Button) rootView.findViewById(R.id.btn_update);
        btnClear = (Button) rootView.findViewById(R.id.btn_clear);
        cbAcceptDisclaimer = (CheckBox) rootView.findViewById(R.id.cb_accept_pwd_disclaimerx);

        // Restores the box from the field, which is false in a new fragment.
        cbAcceptDisclaimer.setChecked(bAcceptDisclaimer);

        // The fields start blank; setCRACredentials fills them once the spinner list exists.
        userid.setText("");
        pwd.setText("");
    }

    private void setupListeners() {
        userid.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                craUserId = userid.getText().toString().trim();
            }
        });

        cbAcceptDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Is the view now checked?
                bAcceptDisclaimer = ((CheckBox) view).isChecked();
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                craPwd = pwd.getText().toString().trim();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order: disclaimer, then a loaded settings list, then a non-empty
                // user id, and each failing check shows its own toast.
                if (bAcceptDisclaimer == true) {
                    if (DataUtils.CRASettings != null && DataUtils.CRASettings.size() > 0) {
                        IntegrationSetting curr = getCRASetting(CRANamePos);

                        String username = userid.getText().toString().trim();
                        // While the field still shows the mask that setCRACredentials puts there,
                        // the stored user id in Other is sent instead of the asterisks, so the
                        // password can be changed without retyping the user id.
                        if ("********".equals(username) && curr.Other != null && curr.Other.length() > 0) {
                            username = curr.Other;
                        }
                        String password = pwd.getText().toString().trim();

                        if (username == null || username.length() == 0) {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Invalid user name or password", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            return;
                        }

                        // Credentials entered here are stored as user-level identity
                        curr.IdentityType = 3;

                        // The local copies in the setting change only after the service reports no
                        // error, so a failed update leaves the fields and the stored values as
                        // they were.
                        if (DataUtils.updateIntegrationSetting(curr.IntegrationId, password, username, curr.IdentityType, curr.IdentityId, curr.IsActive).HasError == true) {
                            EdgeUtils.DisplayGenericToast(getActivity(), "CRA Settings update failed.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        } else {
                            curr.Other = username;
                            curr.Secret = password;
                            // The user id is masked again straight after saving, matching what
                            // setCRACredentials shows for a stored id.
                            userid.setText(curr.Other != null && curr.Other.length() > 0 ? "********" : "");
                            showButtonState(btnClear, true);
                            bAcceptDisclaimer = false;
                            cbAcceptDisclaimer.setChecked(bAcceptDisclaimer);

                            EdgeUtils.DisplayGenericToast(getActivity(), "Successfuly updated CRA Settings for " + CRANameSelected, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        }
                    } else {
                        EdgeUtils.DisplayGenericToast(getActivity(), "CRA Settings update not called.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                    }
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Confirmation checkbox is not selected.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bAcceptDisclaimer == true) {
                    if (DataUtils.CRASettings != null && DataUtils.CRASettings.size() > 0) {
                        IntegrationSetting curr = getCRASetting(CRANamePos);

                        // Only identity types 0 and 3 may be cleared; others are locked by office/location
                        if (curr.IdentityType != 0
                                && curr.IdentityType != 3) {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Due to office/location lock, you cannot clear CRA Settings for " + CRANameSelected, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            return;
                        }

                        // Both credentials are sent as empty strings; on failure the Clear button
                        // is left enabled.
                        if (DataUtils.clearIntegrationSetting(curr.IntegrationId, "", "").HasError == true) {
                            EdgeUtils.DisplayGenericToast(getActivity(), "CRA Settings clear failed.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            showButtonState(btnClear, true);
                        } else {
                            // Blanking the local copies makes a later reselection of this provider
                            // show empty fields with Clear disabled.
                            curr.Other = "";
                            curr.Secret = "";
                            userid.setText("");
                            pwd.setText("");
                            bAcceptDisclaimer = false;
                            cbAcceptDisclaimer.setChecked(bAcceptDisclaimer);
                            showButtonState(btnClear, false);
                            EdgeUtils.DisplayGenericToast(getActivity(), "Successfuly cleared CRA Settings for " + CRANameSelected, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        }
                    }
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Confirmation checkbox is not selected.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                }
            }
        });

        // With no provider names there is no adapter, so no credentials are shown and the spinner
        // listener is never fired.
        if (CRANameList != null && CRANameList.length > 0) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(),
                    R.layout.spinner_item, CRANameList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CRANameSpinner.setAdapter(adapter);
            // On first display CRANamePos is -1, so position 0 is selected and its credentials are
            // shown.
            CRANameSpinner.setSelection(CRANamePos == -1 ? 0 : CRANamePos);
            setCRACredentials(CRANamePos != -1 ? CRANamePos : 0);
        }

        CRANameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CRANamePos = position;
                CRANameSpinner.setSelection(CRANamePos == -1 ? 0 : CRANamePos);
                // Position is never -1 here, so this picks the name the user chose; for the list
                // A, C and position 1 it stores "C".
                CRANameSelected = CRANameList[CRANamePos != -1 ? CRANamePos : 0];

                setCRACredentials(CRANamePos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    private int getCRANameIndex(String CRAname) {
        // Compares trimmed names without regard to case and returns the first match's position in
        // gCRAArray, which follows spinner order, or -1 when none matches.
        final Object[] currChildFrmLst = DataUtils.gCRAArray.toArray(new String[0]);
        for (int i = 0; i < currChildFrmLst.length; i++) {
            if ((currChildFrmLst[i] != null) && ((String) currChildFrmLst[i]).trim().equalsIgnoreCase(CRAname)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the setting at the given position among active named providers, as listed in the
     * spinner, or null when there is none.
     */
    private IntegrationSetting getCRASetting(int pos) {
        // Counts only the entries that pass the spinner's filter, so i equals pos exactly at the
        // matching spinner row.
        int i = 0;
        for (int j = 0; j < DataUtils.CRASettings.size(); j++) {
            IntegrationSetting s = DataUtils.CRASettings.get(j);
            if (s != null && s.ProviderName != null && s.IsActive == true) {
                if (i == pos) {
                    return s;
                }
                i++;
            }
        }
        return null;
    }

    private void showButtonState(Button b, boolean bEnabled) {
        // The enabled state uses the regular style and border, and the disabled state the lighter
        // ones; clickability is set together with enabled so the two stay in step.
        if (bEnabled == true) {
            b.setEnabled(true);
            b.setClickable(true);
            b.setTextAppearance(getActivity(), R.style.MCEditText);
            b.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border1));
        } else {
            b.setEnabled(false);
            b.setClickable(false);
            b.setTextAppearance(R.style.MCEditTextLight1);
            b.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        }
    }

    /**
     * Fills the fields for the setting at a spinner position: the user id is masked, the password
     * is shown as stored, and Clear is enabled when either value is non-empty.
     */
    private void setCRACredentials(int CRANamePos) {
        // A position of -1 means nothing has been selected yet, so the fields are left untouched.
        if (CRANamePos == -1)
            return;

        if (DataUtils.CRASettings != null && DataUtils.CRASettings.size() > 0) {
            IntegrationSetting curr = getCRASetting(CRANamePos);

            if (curr != null) {
                userid.setText(curr.Other != null && curr.Other.length() > 0 ? "********" : "");
                pwd.setText(curr.Secret != null && curr.Secret.length() > 0 ? curr.Secret : "");

                // Null and empty count alike; for example Other "" with Secret null disables
                // Clear, while Other "" with Secret "x" enables it.
                if ((curr.Other == null || (curr.Other != null && curr.Other.length() == 0)) &&
                        (curr.Secret == null || (curr.Secret != null && curr.Secret.length() == 0))) {
                    showButtonState(btnClear, false);
                } else {
                    showButtonState(btnClear, true);
                }
            }
        }
    }
}
