/*
 * Edits one custom fee from DataUtils.feeListingCustom, chosen by positionIndex, which is read
 * from saved state first and from the fragment arguments otherwise. onCreateView binds the
 * widgets, fills them from that item and then wires Done and Cancel, in that order because each
 * step uses fields the previous one set. Done hides the keyboard, writes the widgets back into the
 * shared item, sends it to the server as a one-item list and pops the back stack; Cancel only pops
 * it.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeItemDescription;

public class CustomFeeDetailsFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "";
    EditText eFeeName = null;
    RadioButton eLoanAmount = null;
    RadioButton ePropertyVal = null;
    CheckBox eAPR = null;
    CheckBox ePPE = null;
    Button btnDone = null;
    Button btnCancel = null;
    FeeItemDescription item = null;
    /**
     * Index into DataUtils.feeListingCustom, kept across recreation through onSaveInstanceState
     * under "PositionIndex".
     */
    private int positionIndex = 0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every menu item, so no options menu actions show while this page is open.
        menu.clear();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PositionIndex", positionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_custom_fee_details, container, false);
        Bundle argument = getArguments();
        if (savedInstanceState != null) {
            positionIndex = savedInstanceState.getInt("PositionIndex", -1);
        } else if (argument != null) {
            positionIndex = argument.getInt("PositionIndex", -1);
        }

        initSetting();
        setHasOptionsMenu(true);

        setupGUI(rootView);
        setupGUIValues();
        setupListeners();

        return rootView;
    }

    private void setupGUI(View rootView) {

        eFeeName = (EditText) rootView.findViewById(R.id.custom_fee_name);
        eLoanAmount = (RadioButton) rootView.findViewById(R.id.rb_loan_amount);
        ePropertyVal = (RadioButton) rootView.findViewById(R.id.rb_property_val);
        eAPR = (CheckBox) rootView.findViewById(R.id.cb_default_apr);
        ePPE = (CheckBox) rootView.findViewById(R.id.cb_default_prepaid);

        btnDone = (Button) rootView.findViewById(R.id.btn_custom_fee_done);
        btnCancel = (Button) rootView.findViewById(R.id.btn_custom_fee_cancel);
    }

    private void setupGUIValues() {

        //read from global static values
        if (DataUtils.feeListingCustom == null || DataUtils.feeListingCustom.size() <= 0)
            return;

        // Reached only with a non-empty list; get returns the object held in the list, so the
        // edits saveData makes to item change the listing itself.
        item = DataUtils.feeListingCustom.get(positionIndex);

        if (item == null) return;

        eFeeName.setText(item.feeItemName);
        // Property value and loan amount are a radio pair, so calcOnPropertyValue decides which
        // one is checked.
        if (item.calcOnPropertyValue == true) {
            ePropertyVal.setChecked(true);
        } else {
            eLoanAmount.setChecked(true);
        }
        eAPR.setChecked(item.defaultApr);
        ePPE.setChecked(item.defaultPrepaid);

    }

    private void setupListeners() {

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //hide keyboard on done
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eFeeName.getWindowToken(), 0);

                // read from GUI and save to item
                saveData();

                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves without calling saveData, so anything typed in the widgets is not written
                // to the item.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    protected boolean needsSaving() {
        // Returns false; this page saves only when Done calls saveData directly.
        return false;
    }

    @Override
    protected void saveData() {

        if (item != null) {
            // read from GUI and save to item
            String fName = eFeeName.getText().toString();
            // An empty name keeps the old name; otherwise the name is stored trimmed, so "  Doc
            // fee " becomes "Doc fee".
            if (fName != null && fName.length() > 0) {
                item.feeItemName = fName.trim();
            }
            item.defaultApr = eAPR.isChecked();
            item.defaultPrepaid = ePPE.isChecked();
            // Checking loan amount clears calcOnPropertyValue and checking property value sets it;
            // with neither checked the flag keeps its value.
            if (eLoanAmount.isChecked())
                item.calcOnPropertyValue = false;
            else if (ePropertyVal.isChecked())
                item.calcOnPropertyValue = true;
        }

        //edit custom fee
        editCustomFee();
        // The base save runs after editCustomFee has sent the item.
        super.saveData();
    }

    /**
     * Builds a new custom fee for the current user with custom id -1 and default id 0, appends it
     * to DataUtils.feeListing and saves it as a one-item list with 0 as the final argument.
     */
    private void addCustomFee(final boolean calcOnPropValue, final boolean defaultPrepaid,
                              final boolean defaultAPR, final String feeItemName) {

        final VectorFeeItemDescription vFeeItemList = new VectorFeeItemDescription();
        final FeeItemDescription fid = new FeeItemDescription();
        fid.feeItemCustomId = -1;
        fid.feeItemDefaultId = 0;
        fid.feeItemName = feeItemName == null ? "" : feeItemName;
        fid.isCustom = true;
        fid.identityType = 3;
        fid.identityId = DataUtils.mUserInfo.user.UserId;
        fid.calcOnPropertyValue = calcOnPropValue;
        fid.defaultPrepaid = defaultPrepaid;
        fid.defaultApr = defaultAPR;
        vFeeItemList.add(fid);

        /**
         * Add the new custom fee item to DataUtils.feeListing
         */
        DataUtils.feeListing.add(fid);
        DataUtils.saveCustomFeesViaJson(vFeeItemList, DataUtils.mUserInfo.user.UserId, 0);
    }

    private void editCustomFee() {

        // Wraps the edited item in a one-item list and saves it for the current user with -1 as
        // the final argument.
        final VectorFeeItemDescription curCustomFees = new VectorFeeItemDescription();
        curCustomFees.add(item);
        DataUtils.saveCustomFeesViaJson(
                curCustomFees,
                DataUtils.mUserInfo.user.UserId, -1);
    }

}
