/*
 * Creates or edits a fee template: its name and its state, which is chosen from DataUtils.states.
 * onCreateView reads the action id and template id from the fragment arguments. Action id 1 builds
 * a blank template for the current user; any other value edits the template at
 * DataUtils.feeTemplatePos. Edits set isDirty. Done runs saveData, which copies the name and state
 * onto the template, updates or appends an entry in DataUtils.feeTemplates, and passes the
 * template to DataUtils.saveUserFeeTemplateViaJson.
 */
package com.mirevio.edge.mccompanion.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplateItem;

import java.util.ArrayList;
import java.util.ListIterator;

public class FeeTemplateDetailsFragment extends ReportEditorBaseFragment {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "";

    /**
     * Read from the "FeeTemplateId" argument; -1 makes saveData append a new listing entry instead
     * of updating existing ones.
     */
    private int feeTemplateId = -1;
    /**
     * 1 means a new template and 2 means edit. Any value other than 1 loads an existing template,
     * but only 1 and 2 set a title.
     */
    private int feeTemplateActionId = -1;
    private int feeTemplateIndex = -1;
    /**
     * The index into DataUtils.states of the chosen state, or -1 when there is none.
     */
    private int statePos = -1;

    /**
     * In edit mode this is the object held in DataUtils.feeTemplates itself, so saveData changes
     * the listed template directly.
     */
    FeeTemplate lpTemplate = null;
    boolean isDirty = false;

    TextView templateTitle = null;
    EditText templateName = null;
    Spinner stateSpinner = null;
    private Button btnDone = null;
    private Button btnCancel = null;

    View view = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Clearing the menu keeps the host activity's items out of this screen.
        menu.clear();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fee_template_details, container, false);

        initSetting();
        setHasOptionsMenu(true);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        // Assumes arguments were set; each key defaults to -1 when absent.
        Bundle b = getArguments();
        feeTemplateActionId = b.getInt("FeeTemplateActionId", -1);
        feeTemplateId = b.getInt("FeeTemplateId", -1);
        feeTemplateIndex = b.getInt("FeeTemplateItemIndex", -1);

        if (feeTemplateActionId == 1) {
            lpTemplate = new FeeTemplate();
            lpTemplate.feeItems = new VectorFeeTemplateItem();
            lpTemplate.feeTemplateId = 0;
            lpTemplate.feeTemplateName = "";
            lpTemplate.feeState = "";
            lpTemplate.identityId = 3;
            // identityId ends as the current user's id, replacing the 3 set on the line above.
            lpTemplate.identityId = DataUtils.mUserInfo.user.UserId;
        } else {
            // The template is chosen by the shared DataUtils.feeTemplatePos, not by the
            // FeeTemplateId argument.
            lpTemplate = DataUtils.feeTemplates.get(DataUtils.feeTemplatePos);
            updateFeeTemplateListingDisplay(lpTemplate);
        }
        // If no template was found, the bare layout is returned with no views bound and no
        // listeners attached.
        if (lpTemplate == null) {
            return (view);
        }

        setupUI(view);
        setupListeners();
        return view;
    }

    private void setupUI(View v) {
        templateName = (EditText)v.findViewById(R.id.fee_template_name);
        templateTitle = (TextView)v.findViewById(R.id.title);
        stateSpinner = (Spinner)v.findViewById(R.id.state_spinner);

        if (feeTemplateActionId == 1) {
            templateTitle.setText("New Fee Template");
        } else if (feeTemplateActionId == 2) {
            templateTitle.setText("Edit Fee Template");
        }

        if ((lpTemplate.feeTemplateName != null) && (lpTemplate.feeTemplateName.length() > 0)) {
            templateName.setText(lpTemplate.feeTemplateName);
        }
        // statePos must be set before the spinner listener is attached, because that listener
        // compares positions against it.
        statePos = getStatePos(lpTemplate.feeState);

        ArrayList<String> sList = new ArrayList<String>();
        if (DataUtils.states != null && DataUtils.states.size() > 0) {
            ListIterator<AddressState> litr = DataUtils.states.listIterator();
            while (litr.hasNext()) {
                sList.add(litr.next().name);
            }
        }
        // A null name is shown as an empty entry, so each spinner position matches the index
        // into DataUtils.states.
        String [] stateList = sList.toArray(new String[sList.size()]);
        String [] newStateList = new String[stateList.length];
        int cntr = 0;
        for (int i=0;i<newStateList.length; i++) {
            newStateList[cntr] = (stateList[i] != null) ? stateList[i] : "";
            cntr++;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, newStateList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(dataAdapter);
        // An unknown or empty stored state shows the first entry but leaves statePos at -1.
        stateSpinner.setSelection((statePos != -1)? statePos : 0);

        btnDone = (Button)v.findViewById(R.id.btn_done);
        btnCancel = (Button)v.findViewById(R.id.btn_cancel);

    }
    /**
     * Returns the index of the first state whose trimmed abbr equals the given one, or -1 if it is
     * empty or has no match. The argument itself is not trimmed, so "XY " does not match an entry
     * "XY".
     */
    private int getStatePos(String abbr) {
        if (abbr == null || abbr.length() == 0) {
            return -1;
        }
        for (int i=0;i< DataUtils.states.size(); i++) {
            if (DataUtils.states.get(i).abbr != null && abbr.equals(DataUtils.states.get(i).abbr.trim())) {
                return i;
            }
        }
        return -1;
    }
    private void setupListeners() {
        templateName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The name is copied onto lpTemplate in saveData, so the entry in
                // DataUtils.feeTemplates keeps its name until then.
                isDirty = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first layout reports the shown entry. In edit mode that is no user choice, so
                // the stored state stays; a new template takes the shown entry.
                if (position == statePos || (statePos == -1 && position == 0 && feeTemplateActionId != 1)) {
                    return;
                }
                statePos = position;
                // Selecting the position already shown triggers no new selection, so this call
                // does not loop.
                stateSpinner.setSelection((statePos != -1)? statePos : 0);
                isDirty = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(templateName.getWindowToken(), 0);
                saveData();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(templateName.getWindowToken(), 0);
                isDirty = false;
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }
    /**
     * Copies the name (and the same id) onto every listed template whose feeTemplateId matches
     * fte, so duplicate ids are all renamed.
     */
    private void updateFeeTemplateListingDisplay(FeeTemplate fte) {
        for (FeeTemplate listed : DataUtils.feeTemplates) {
            if (listed.feeTemplateId == fte.feeTemplateId) {
                listed.feeTemplateName = fte.feeTemplateName;
                listed.feeTemplateId = fte.feeTemplateId;
            }
        }
    }
    @Override
    protected void saveData() {
        if (isDirty) {
            // The trimmed name replaces the stored one even when it is empty.
            lpTemplate.feeTemplateName = templateName.getText().toString().trim();
            // statePos is -1 when no state was chosen, and the stored state is then kept.
            if (statePos != -1 && DataUtils.states.get(statePos).abbr != null) {
                lpTemplate.feeState = DataUtils.states.get(statePos).abbr.trim().toString();
            }
            // The check uses the template id from the arguments, not the action id. With no id
            // argument, a listing entry with id -1 is appended even when an existing template is
            // edited.
            if (feeTemplateId == -1) {
                FeeTemplate listingEntry = new FeeTemplate();
                listingEntry.feeTemplateName = lpTemplate.feeTemplateName;
                listingEntry.feeTemplateId = -1;
                listingEntry.feeState = lpTemplate.feeState;
                DataUtils.feeTemplates.add(listingEntry);
            } else {
                updateFeeTemplateListingDisplay(lpTemplate);
            }
            // The full template is passed to DataUtils.saveUserFeeTemplateViaJson only after the
            // local list has been updated.
            DataUtils.saveUserFeeTemplateViaJson(lpTemplate);
            isDirty = false;
            super.saveData();
        }
    }
    @Override
    protected boolean needsSaving() {
        return false;
    }
}
