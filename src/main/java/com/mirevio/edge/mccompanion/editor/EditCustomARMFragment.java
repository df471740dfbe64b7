/*
 * Lists the adjustable-rate adjustment rows of one loan's ARM detail and lets the user add, edit,
 * delete or finish them. onCreateView reads its arguments to decide where that detail comes from.
 * With a loan product template id it loads the template, and otherwise it uses the client analysis
 * loan chosen by the existing and second-loan flags. Add and Edit open an ARMDetailFragment with
 * the same flags and template id, placed in the container chosen by containerType. Delete edits
 * the shared adjustments vector in place, saves, and rebuilds the list. Done saves and pops the
 * back stack.
 */
package com.mirevio.edge.mccompanion.editor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.CustomARMItemsAdapter;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.ARMDetail;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.RateAdjustmentItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorRateAdjustmentItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EditCustomARMFragment extends ReportEditorBaseFragment{
    /**
     * Backing list handed to each CustomARMItemsAdapter; it is filled with the entries of the ARM
     * adjustments vector.
     */
    List<RateAdjustmentItem> rowItems = new ArrayList<RateAdjustmentItem>();
    /**
     * Row picked by the last list tap, read by Edit and Delete. It starts at 0, so those buttons
     * act on the first row until a row is tapped, and Delete puts it back to 0.
     */
    private int positionIndex = 0;
    /**
     * -1 means no template was passed; the ARM detail then comes from the client analysis through
     * getArmDetail.
     */
    private int loanProductTemplateId = -1;
    /**
     * Set only when a template id was passed; saveData writes it out only when it is non-null.
     */
    LoanProductTemplate lpTemplate = null;

    /**
     * is2nd and isExist together pick which loan's ARM detail getArmDetail returns, and both are
     * passed on to ARMDetailFragment.
     */
    private boolean is2nd = false;
    private boolean isExist = false;

    // selects the container that ARM detail fragments are placed into
    private int containerType = 0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_arm_adjustments, container, false);
        Bundle args = getArguments();
        if(args!=null){
            containerType = args.getInt("container_type");
            is2nd = args.getBoolean("LoanIs2ndId");
            isExist = args.getBoolean("LoanIsExistId");
            // The default of -1 makes a missing key behave like "no template".
            loanProductTemplateId = args.getInt("LoanProductTemplateId", -1);
            // The template path calls initSetting and the analysis path calls init, so exactly one
            // of the two base setups runs per view creation.
            if(loanProductTemplateId !=-1) {
                initSetting();
                lpTemplate = DataUtils.getLoanProductTemplateData(loanProductTemplateId);
            }
            else {
                init();
            }
        }
        else
            init();
        setHasOptionsMenu(true);

        Typeface tfIntervar = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        // The template's ARM detail is used when an id was given, otherwise the client analysis
        // one from getArmDetail.
        final ARMDetail armDetail = (loanProductTemplateId!=-1)?lpTemplate.armDetail: getArmDetail();

        // Cleared before refilling so that re-creating the view does not append the same rows a
        // second time.
        rowItems.clear();
        final ListView lvList = (ListView) rootView.findViewById(R.id.custom_arm_adjustment_list);

        final TextView customArmIndexRate = (TextView) rootView.findViewById(R.id.label_index_rate);
        DecimalFormat df = new DecimalFormat("##.##");
        final VectorRateAdjustmentItem loanARM = armDetail.armAdjustments;
        // Shows the index as a percentage with at most two decimals, e.g. armIndex 0.0325 gives
        // "Interest Rate: 3.25%" and 0.05 gives "5%", because "##.##" drops trailing zeros.
        customArmIndexRate.setText("Interest Rate: " +df.format(armDetail.armIndex*100.0)+"%");

        // The adapter and the tap listener are installed only when there is at least one
        // adjustment; with none, the list is left without an adapter.
        if (loanARM != null && loanARM.size() > 0) {
            for(int i=0; i<loanARM.size(); i++){
                rowItems.add(loanARM.get(i));
            }
            CustomARMItemsAdapter adapter = new CustomARMItemsAdapter(getActivity().getBaseContext(),rowItems);
            lvList.setAdapter(adapter);

            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(parent.getAdapter() instanceof CustomARMItemsAdapter) {
                        ((CustomARMItemsAdapter)parent.getAdapter()).setSelectedIndex(position);
                        // Remembers the tapped row so Edit opens it and Delete removes it.
                        positionIndex = position;
                    }
                }
            });
        }

        Button btnAdd = (Button) rootView.findViewById(R.id.btn_add_arm);
        btnAdd.setTypeface(tfIntervar, Typeface.NORMAL);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShouldSave(true);
                ARMDetailFragment fragment = new ARMDetailFragment();
                Bundle args = new Bundle();
                // -1 is passed instead of a list position, unlike Edit, which passes the selected
                // row.
                args.putInt("PositionIndex", -1);
                args.putBoolean("LoanIs2ndId", is2nd);
                args.putBoolean("LoanIsExistId", isExist);
                args.putInt("LoanProductTemplateId", loanProductTemplateId);
                fragment.setArguments(args);
                commitFragment(fragment, containerType);
            }
        });

        Button btnEdit = (Button) rootView.findViewById(R.id.btn_edit_arm);
        btnEdit.setTypeface(tfIntervar, Typeface.NORMAL);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(positionIndex>=0) {
                    setShouldSave(false);
                    ARMDetailFragment fragment = new ARMDetailFragment();
                    Bundle args = new Bundle();
                    args.putInt("PositionIndex", positionIndex);
                    args.putBoolean("LoanIs2ndId", is2nd);
                    args.putBoolean("LoanIsExistId", isExist);
                    args.putInt("LoanProductTemplateId", loanProductTemplateId);
                    fragment.setArguments(args);
                    commitFragment(fragment, containerType);
                }
            }
        });

        Button btnDelete = (Button) rootView.findViewById(R.id.btn_delete_arm);
        btnDelete.setTypeface(tfIntervar, Typeface.NORMAL);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound check makes Delete do nothing on an empty vector, since 0 < 0 is
                // false.
                if (loanARM != null && positionIndex < loanARM.size()) {
                    loanARM.remove(positionIndex);
                    positionIndex = 0;
                    // Saving happens before the list is rebuilt, so the stored data already lacks
                    // the removed row.
                    saveData();
                    notifyListViewAdapter(lvList, loanARM);
                }
            }
        });

        Button btnDone = (Button) rootView.findViewById(R.id.btn_arm_done);
        btnDone.setTypeface(tfIntervar, Typeface.NORMAL);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data is saved before the pop so changes are written while this fragment is still
                // attached.
                saveData();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return rootView;
    }

    /**
     * Swaps the given fragment into a container chosen by type: 2 uses the assumption container, 3
     * the test tab container, and 0 or any other value, e.g. 1, the product container. The back
     * stack entry lets Back return to this list.
     */
    private void commitFragment(ARMDetailFragment fragment, int containerType){
        switch(containerType){
            case 0:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container, fragment).addToBackStack(null).commit();
                break;
            case 2:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.assumption_container, fragment).addToBackStack(null).commit();
                break;
            case 3:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, fragment).addToBackStack(null).commit();
                break;
            default:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container, fragment).addToBackStack(null).commit();
                break;
        }
    }

    private ARMDetail getArmDetail(){
        ClientAnalysis analysis = editor.getClientAnalysis();
        // Existing loans come from the analysis (second or first by is2nd), new ones from the
        // current loan product's second or first trust deed.
        ARMDetail armDetail = ((isExist)? (is2nd)? analysis.existingSecond : analysis.existingFirst:
                (is2nd)? editor.getCurrentLoanProduct().secondTd: editor.getCurrentLoanProduct().firstTd).armDetail;
        return armDetail;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refills rowItems from the vector and sets a fresh CustomARMItemsAdapter on the list; called
     * after a delete.
     */
    private void notifyListViewAdapter(ListView lvList, VectorRateAdjustmentItem loanARM){
        // When loanARM is empty, the list is refilled with no rows.
        if (loanARM != null) {
            if(lvList.getAdapter()!=null) {
                ((CustomARMItemsAdapter) lvList.getAdapter()).clear();
            }
            for(int i=0; i<loanARM.size(); i++){
                // All rows are kept, as in the first fill in onCreateView.
                rowItems.add(loanARM.get(i));
            }
            CustomARMItemsAdapter adapter = new CustomARMItemsAdapter(getActivity().getBaseContext(),rowItems);
            lvList.setAdapter(adapter);
            ((CustomARMItemsAdapter) lvList.getAdapter()).notifyDataSetChanged();
        }

    }

    @Override
    protected void saveData() {
        // A template being edited is saved as JSON before the base save runs.
        if(lpTemplate!=null){
            DataUtils.saveLoanTemplateViaJson(lpTemplate);
        }
        super.saveData();
    }

    @Override
    protected boolean needsSaving() {
        // Always reports unsaved changes.
        return true;
    }

}
