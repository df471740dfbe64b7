/*
 * Edits the user's auto price template: FICO, desired price, DTI, desired lock period, automated
 * underwriting system (AUS) and originator business channel. onCreateView copies the cached
 * template from the static DataUtils fields into the apt* fields. setupUI then fills the text
 * fields from those values, and setupListeners wires the focus listeners, the two spinners and the
 * Update button. That order matters, because the listeners use the views that setupUI finds. The
 * Update button sends a new template through updatePriceTemplateJson and replaces both cached
 * copies. saveData writes only to the user info copy, and only when a value differs from
 * DataUtils.priceTemplate.
 */
package com.mirevio.edge.mccompanion.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AutoPriceTemplate;
import com.mirevio.edge.webservices.PricingAPI.OBOriginatorChannel;

import java.util.ArrayList;

public class SettingsPriceFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "SettingsPriceFragment";

    private EditText fico;
    private EditText desiredPrice;
    private EditText dti;
    private EditText desiredLockPeriod;
    private EditText stories;
    private boolean isDirty = false;
    Spinner AUSpinner = null;
    /**
     * A position in this list is the numeric AutomatedUnderwritingSystem code stored in the
     * template, so code 0 shows "Not Specified" and code 3 shows "LP".
     */
    String[] AUList = { "Not Specified", "DU", "Investor AUS", "LP", "Manual/Traditional" };
    private boolean is2nd = false;
    Button btnUpdate;
    /**
     * -1 means nothing has been loaded. aptAUPos keeps the raw position, and aptAU is the same
     * value with -1 mapped to 0.
     */
    int aptAU = -1;
    int aptAUPos = -1;
    /**
     * These defaults are shown when no template is cached; onCreateView overwrites them when
     * DataUtils.priceTemplate exists.
     */
    int aptFICO = 710;
    double aptDesiredPrice = 102;
    /**
     * Held as a percentage string, e.g. "42.5" for a stored ratio of 0.425; the save paths divide
     * it by 100.
     */
    String aptDTI = "42.5";
    int aptDesiredLockPeriod = 45;
    Spinner propertyTypeSpinner = null;
    LinearLayout aptBusinessChannelLayout = null;
    int providerType = 0; // Set to 0 always
    Analysis analysis = null;
    /**
     * Originator ids indexed by channel spinner position. setupListeners replaces this array with
     * the one from getOBBusinessChannelList, and a zero-length array makes the saved
     * OBOriginatorId 0.
     */
    int[] aptBusinessChannelArray = { 0 };
    String[] aptBusinessChannelNameList = null;
    Spinner aptBusinessChannelSpinner = null;
    /**
     * Both start at the index from getBusinessChannelIndex and are set together by the channel
     * spinner. The Update button reads aptBusinessChannelPos; saveData reads
     * aptBusinessChannelSelected.
     */
    int aptBusinessChannelPos = -1;
    int aptBusinessChannelSelected = 0;
    /**
     * Written as 3 into every saved template; identityId stays -1 when no user is loaded.
     */
    int identityType = 3;
    int identityId = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_settings_autoprice, container, false);
        initSetting();
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) {
            identityId = DataUtils.mUserInfo.user.UserId;
        } else {
            identityId = -1;
        }
        // The user info copy of the template takes precedence over any template already cached in
        // DataUtils.priceTemplate.
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.PriceTemplate != null) {
            DataUtils.priceTemplate = DataUtils.mUserInfo.PriceTemplate;
        }

        // The fetch runs only when neither cache holds a template. The null check that follows
        // re-reads the static field, so whatever getPriceTemplate leaves there is used.
        if (DataUtils.priceTemplate == null) {
            DataUtils.getPriceTemplate(identityId, identityType);
        }
        if (DataUtils.priceTemplate != null) {
            aptFICO = DataUtils.priceTemplate.FICO;
            aptDesiredPrice = DataUtils.priceTemplate.DesiredPrice;
            // The ratio is stored as a fraction and shown as a percent: 0.425 times 100 gives
            // 42.5, which is passed to roundAvoid with 3 and then turned into text.
            aptDTI = Double.toString(EdgeUtils.roundAvoid(
                    DataUtils.priceTemplate.DebtToIncomeRatio * 100, 3));
            aptDesiredLockPeriod = DataUtils.priceTemplate.DesiredLockPeriod;
            aptAU = DataUtils.priceTemplate.AutomatedUnderwritingSystem;
            // The AUS code is used directly as the spinner position in AUList.
            aptAUPos = aptAU;
            // Converts the stored originator id to a spinner position; an unknown id lands on
            // position 0.
            aptBusinessChannelPos = getBusinessChannelIndex(DataUtils.priceTemplate.OBOriginatorId);
            aptBusinessChannelSelected = aptBusinessChannelPos;
        }
        // setupUI must run before setupListeners, which dereferences the views it finds.
        setupUI(view);
        setupListeners(view);
        return view;
    }

    private void setupUI(View view) {
        fico = (EditText) view.findViewById(R.id.fico);
        fico.setText("" + aptFICO);

        desiredPrice = (EditText) view.findViewById(R.id.desired_price);
        desiredPrice.setText(percentWatcher.format(aptDesiredPrice));

        dti = (EditText) view.findViewById(R.id.dti);
        dti.setText(aptDTI);

        desiredLockPeriod = (EditText) view.findViewById(R.id.desired_lock_period);
        desiredLockPeriod.setText("" + aptDesiredLockPeriod);
        AUSpinner = (Spinner) view.findViewById(R.id.automated_underwriting);
        aptBusinessChannelSpinner = (Spinner) view.findViewById(R.id.spinner_ob_channel);
        btnUpdate = (Button) view.findViewById(R.id.btn_update1);
    }

    /**
     * Rebuilds DataUtils.aptBusinessChannelNameArray and returns the matching originator ids.
     * Entries with null or empty selectionData are skipped, so id i and name i describe the same
     * channel. The array is sized to the whole list, so skipped entries leave trailing slots at 0.
     * For example, (5,"A"), (6,""), (9,"B") give ids [5, 9, 0] and names [A, B].
     */
    private int[] getOBBusinessChannelList() {
        int[] aptBusinessChannelArray = new int[DataUtils.obOriginatorChannel == null ? 0
                : DataUtils.obOriginatorChannel.size()];
        int i = 0;

        // When the channel list is null or empty, the name list is left untouched and a
        // zero-length array is returned.
        if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0) {
            DataUtils.aptBusinessChannelNameArray = new ArrayList<String>();
            for (OBOriginatorChannel board : DataUtils.obOriginatorChannel) {
                if (board.selectionData != null && board.selectionData.length() > 0) {
                    aptBusinessChannelArray[i] = board.originatorId;
                    DataUtils.aptBusinessChannelNameArray.add(board.selectionData);
                    i++;
                }
            }
        }
        return aptBusinessChannelArray;
    }

    /**
     * Returns the position of the id in list order, counting only entries of obOriginatorChannel
     * with non-empty selectionData, as the spinner does.
     * An unmatched id or an empty list yields 0, the first entry.
     */
    private int getBusinessChannelIndex(int aptBusinessChannelId) {
        int i = 0;

        if (DataUtils.obOriginatorChannel != null && DataUtils.obOriginatorChannel.size() > 0) {

            for (OBOriginatorChannel board : DataUtils.obOriginatorChannel) {
                if (board.selectionData == null || board.selectionData.length() == 0) {
                    continue;
                }
                if (board.originatorId == aptBusinessChannelId) {
                    return i;
                }
                i++;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Copies edited field text back into the apt* values on focus changes, builds the AUS and
     * business channel spinners, and attaches the Update button handler.
     */
    private void setupListeners(View view) {
        fico.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Parses only when the field is non-empty and its text differs from the current
                // value; parseInt is applied to the raw text.
                if (fico.getText().length() != 0 && !fico.getText().toString().equals("" + aptFICO))
                    aptFICO = Integer.parseInt(fico.getText().toString());
            }
        });

        desiredPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text goes through removeNonDoubles for both the emptiness check and the
                // parse, but it is compared with the currencyWatcher format of the current value.
                if (EdgeUtils.removeNonDoubles(desiredPrice.getText().toString()).length() != 0
                        && !desiredPrice.getText().toString().equals(currencyWatcher.format(aptDesiredPrice)))
                    aptDesiredPrice = Double.parseDouble(EdgeUtils.removeNonDoubles(desiredPrice
                            .getText().toString()));
            }
        });

        dti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Kept as the raw string; the division by 100 happens only when a template is
                // built.
                if (dti.getText().toString().length() != 0)
                    aptDTI = dti.getText().toString();
            }
        });

        desiredLockPeriod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // removeNonDigits is applied before parseInt.
                if (desiredLockPeriod.getText().toString().length() != 0)
                    aptDesiredLockPeriod = Integer.parseInt(EdgeUtils
                            .removeNonDigits(desiredLockPeriod.getText().toString()));
            }
        });

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, AUList) {

            // With LockDefaultAUS on, only the position equal to DefaultUnderwritingSystem is
            // enabled; otherwise all five positions are.
            @Override
            public boolean isEnabled(int position) {

                if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                        && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                    if (DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem == position) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;

                // When locked, every row view is disabled, and only the default row stays black
                // while the rest turn grey. When unlocked, every row is enabled and black.
                if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                        && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                    if (DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem == position) {

                        mView.setEnabled(false);
                        mTextView.setTextColor(Color.BLACK);

                    } else {
                        // Grey out non-default AUS items in the Spinner
                        mTextView.setTextColor(Color.GRAY);
                        mView.setEnabled(false);
                    }
                } else {
                    mView.setEnabled(true);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        // Select the default AU System when the default AUS is locked
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
            // This overrides the loaded template's AUS, so the spinner opens on the locked
            // default.
            aptAUPos = DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem;
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter to the AU spinner
        AUSpinner.setAdapter(adapter);

        // -1, meaning no template was loaded, maps to position 0, "Not Specified".
        aptAU = (aptAUPos == -1) ? 0 : aptAUPos;
        AUSpinner.setSelection(aptAU);

        AUSpinner
                .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                            long id) {

                        // Keep the default AU System selected when the default AUS is locked

                        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                                && DataUtils.mUserInfo.userSetting.pricingSetting.LockDefaultAUS) {
                            // While the AUS is locked, any pick is replaced by the default, and
                            // the setSelection call that follows moves the spinner back to it.
                            aptAUPos = DataUtils.mUserInfo.userSetting.pricingSetting.DefaultUnderwritingSystem;
                        } else {
                            aptAUPos = position;
                        }

                        aptAU = (aptAUPos == -1) ? 0 : aptAUPos;
                        AUSpinner.setSelection(aptAU);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        aptBusinessChannelLayout = (LinearLayout) view.findViewById(R.id.ob_channels_layout);
        // With providerType at its initial 0, the channel spinner branch is the one that runs.
        if (providerType != 0) {
            aptBusinessChannelLayout.setVisibility(View.GONE);
        } else {
            aptBusinessChannelLayout.setVisibility(View.VISIBLE);
            // The returned ids and the rebuilt name list share indices, so a spinner position can
            // index this array directly.
            aptBusinessChannelArray = getOBBusinessChannelList();
            if ((aptBusinessChannelArray != null) && (aptBusinessChannelArray.length > 0)) {
                aptBusinessChannelLayout.setVisibility(View.VISIBLE);
                String[] aptBusinessChannelNameListArray = DataUtils.aptBusinessChannelNameArray
                        .toArray(new String[0]);
                aptBusinessChannelNameList = new String[aptBusinessChannelNameListArray.length];
                int j = 0;
                // Every name in the list is already non-empty, so j reaches the full length and no
                // slot is left null.
                for (int i = 0; i < aptBusinessChannelNameListArray.length; i++) {
                    if (aptBusinessChannelNameListArray[i] != null
                            && aptBusinessChannelNameListArray[i].length() != 0) {
                        aptBusinessChannelNameList[j] = aptBusinessChannelNameListArray[i];
                        j++;
                    }
                }
                ArrayAdapter<String> aptBusinessChannelSpinnerAdapter = new ArrayAdapter<String>(
                        getActivity(), R.layout.spinner_item,
                        aptBusinessChannelNameList);
                aptBusinessChannelSpinnerAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                aptBusinessChannelSpinner.setAdapter(aptBusinessChannelSpinnerAdapter);
                // -1, meaning no template was loaded, falls back to the first channel.
                aptBusinessChannelSpinner.setSelection(aptBusinessChannelPos == -1 ? 0
                        : aptBusinessChannelPos);
                aptBusinessChannelSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> parent, View view,
                                    int position, long id) {
                                // Both position fields are updated together, so the Update button
                                // and saveData see the same choice.
                                aptBusinessChannelPos = position;
                                aptBusinessChannelSpinner.setSelection(aptBusinessChannelPos == -1 ? 0
                                        : aptBusinessChannelPos);
                                aptBusinessChannelSelected = aptBusinessChannelPos == -1 ? 0
                                        : aptBusinessChannelPos;
                            }

                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
            } else {
                aptBusinessChannelLayout.setVisibility(View.GONE);
            }
        }

        // Checks that the four text fields are non-empty, in the order FICO, desired price, DTI,
        // lock period. The first empty one gets a toast and nothing is sent; otherwise a new
        // template is built and sent with updatePriceTemplateJson.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoPriceTemplate priceTemplate = new AutoPriceTemplate();
                if (fico == null || fico.getText() == null || fico.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please select FICO score.", Toast.LENGTH_SHORT,
                            Color.parseColor("#ffffff"), R.color.red);
                } else if (desiredPrice == null || desiredPrice.getText() == null
                        || desiredPrice.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please select the desired price.",
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                } else if (dti == null || dti.getText() == null || dti.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please select the DTI value.", Toast.LENGTH_SHORT,
                            Color.parseColor("#ffffff"), R.color.red);
                } else if (desiredLockPeriod == null || desiredLockPeriod.getText() == null
                        || desiredLockPeriod.getText().length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(),
                            "Please select the desired LockPeriod.", Toast.LENGTH_SHORT,
                            Color.parseColor("#ffffff"), R.color.red);
                } else {

                    // Start saving the price template object details.
                    priceTemplate.FICO = aptFICO;
                    // The field text, not aptFICO, decides the saved FICO, because this assignment
                    // replaces the one above it.
                    priceTemplate.FICO = Integer.parseInt(fico.getText().toString());

                    // Parsed straight from the field text, without the removeNonDoubles step used
                    // by the focus listener.
                    priceTemplate.DesiredPrice = Double.parseDouble(desiredPrice.getText()
                            .toString());

                    if (dti.getText().toString() != null) {
                        // Converts the percent back to a fraction: "42.5" saves 0.425.
                        priceTemplate.DebtToIncomeRatio = Double.parseDouble(dti.getText()
                                .toString()) / 100;
                    } else {
                        priceTemplate.DebtToIncomeRatio = 0;
                    }
                    priceTemplate.DesiredLockPeriod = Integer.parseInt(EdgeUtils
                            .removeNonDigits(desiredLockPeriod.getText().toString()));
                    // aptAU follows the spinner, including the forced default when the AUS is
                    // locked.
                    priceTemplate.AutomatedUnderwritingSystem = (aptAU == -1) ? 0 : aptAU;
                    priceTemplate.IdentityId = identityId;
                    priceTemplate.IdentityType = 3;
                    // The position indexes the id array built for the spinner: with ids [7, 12]
                    // and position 1 the template gets 12, and with no channels it gets 0.
                    priceTemplate.OBOriginatorId = aptBusinessChannelArray.length == 0 ? 0
                            : aptBusinessChannelArray[(aptBusinessChannelPos == -1) ? 0
                            : aptBusinessChannelPos];

                    // Mark changes
                    priceTemplate.isChanged = true;

                    // Both cached copies (the user info one only when user info is loaded) are
                    // replaced before the update call, so they hold the new template whether or
                    // not the update succeeds.
                    if (DataUtils.mUserInfo != null)
                        DataUtils.mUserInfo.PriceTemplate = priceTemplate;
                    DataUtils.priceTemplate = priceTemplate;

                    // Which toast appears depends only on the boolean returned by
                    // updatePriceTemplateJson.
                    if (DataUtils.updatePriceTemplateJson(priceTemplate)) {
                        EdgeUtils.DisplayGenericToast(getActivity(),
                                "Successfully updated the auto price template.", Toast.LENGTH_SHORT,
                                Color.parseColor("#ffffff"), R.color.red);
                    } else {
                        EdgeUtils.DisplayGenericToast(getActivity(),
                                "Error updating the auto price template.", Toast.LENGTH_SHORT,
                                Color.parseColor("#ffffff"), R.color.red);
                    }
                }
            }
        });
    }

    @Override
    protected void saveData() {
        // Runs only when both user info and a cached template exist. Builds a template from the
        // text fields and compares each value with DataUtils.priceTemplate, so any single
        // difference triggers the write.
        if (DataUtils.mUserInfo != null && DataUtils.priceTemplate != null) {
            AutoPriceTemplate priceTemplate = new AutoPriceTemplate();
            boolean isDataChanged = false;

            // Start saving the price template object details.
            priceTemplate.FICO = Integer.parseInt(fico.getText().toString());

            if (DataUtils.priceTemplate.FICO != priceTemplate.FICO) {
                isDataChanged = true;
            }

            priceTemplate.DesiredPrice = Double.parseDouble(desiredPrice.getText().toString());
            if (DataUtils.priceTemplate.DesiredPrice != priceTemplate.DesiredPrice) {
                isDataChanged = true;
            }

            // The comparison below is an exact double comparison. A stored ratio that does not
            // come back unchanged after the x100 display and the /100 parse counts as changed.
            priceTemplate.DebtToIncomeRatio = Double.parseDouble(dti.getText().toString()) / 100;

            if (DataUtils.priceTemplate.DebtToIncomeRatio != priceTemplate.DebtToIncomeRatio) {
                isDataChanged = true;
            }

            // Parsed straight from the text, without removeNonDigits, unlike the Update button.
            priceTemplate.DesiredLockPeriod = Integer.parseInt(desiredLockPeriod.getText()
                    .toString());

            if (DataUtils.priceTemplate.DesiredLockPeriod != priceTemplate.DesiredLockPeriod) {
                isDataChanged = true;
            }

            priceTemplate.AutomatedUnderwritingSystem = (aptAU == -1) ? 0 : aptAU;

            if (priceTemplate.AutomatedUnderwritingSystem != DataUtils.priceTemplate.AutomatedUnderwritingSystem
                    ) {
                isDataChanged = true;
            }

            // Uses aptBusinessChannelSelected, which the channel spinner keeps equal to
            // aptBusinessChannelPos.
            priceTemplate.OBOriginatorId = aptBusinessChannelArray.length == 0 ? 0
                    : aptBusinessChannelArray[aptBusinessChannelSelected];

            // The Update button replaces DataUtils.priceTemplate, so values it has already sent
            // compare equal here and are not flagged again.
            if (priceTemplate.OBOriginatorId != DataUtils.priceTemplate.OBOriginatorId) {
                isDataChanged = true;
            }

            if (isDataChanged) {
                priceTemplate.IdentityId = identityId;
                priceTemplate.IdentityType = 3;

                // Mark changes
                priceTemplate.isChanged = true;

                // Only the user info copy is replaced here; DataUtils.priceTemplate keeps the
                // older template.
                DataUtils.mUserInfo.PriceTemplate = priceTemplate;

                // The base class save runs only after the new template is placed in user info.
                super.saveData();

                // The global error flag is read after the base save and cleared once reported, so
                // a later save does not show a stale error.
                if (DataUtils.gSaveUserInfoError) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Error saving user info object.",
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    DataUtils.gSaveUserInfoError = false;
                } else {

                    EdgeUtils.DisplayGenericToast(getActivity(),
                            "Successfully saved the user info object.", Toast.LENGTH_SHORT,
                            Color.parseColor("#ffffff"), R.color.red);
                }
            }
        }
    }

    /**
     * Returns false whatever the fields hold; saveData does its own change check.
     */
    @Override
    protected boolean needsSaving() {
        return false;
    }
}
