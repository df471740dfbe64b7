/*
 * Lists the user's own loan product templates from the shared DataUtils template list and lets the
 * user pick one, open the edit screen for a new or the selected template, or delete it after
 * confirmation. It also shows two 360/365-day prepaid interest choices that write straight into
 * DataUtils.mUserInfo.userSetting. onCreateView runs setupUI before setupListeners, because the
 * listeners need the views that setupUI finds. The row list, the selected index pos and the
 * isDirty flag are shared by the handlers; isDirty decides whether saveData passes the save on to
 * the base class.
 */
package com.mirevio.edge.mccompanion.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.LoanTemplateAdapter;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;

import java.util.ArrayList;
import java.util.List;

public class ProductTemplateListFragment extends ReportEditorBaseFragment {

    /**
     * Filtered copy of DataUtils.loanProductTemplates holding only named, non-organization
     * templates, so its indexes can differ from those of the full shared list.
     */
    List<ProductTemplateListing> rowItems = new ArrayList<>();
    /**
     * Index into rowItems of the last tapped row; it starts at 0, so Edit and Delete act on the
     * first row when nothing has been tapped.
     */
    private int pos = 0;
    LinearLayout ppi_layout = null;
    LinearLayout conventional_ppi_layout = null;
    LinearLayout non_conventional_ppi_layout = null;
    private RadioGroup rgConPPI;
    private RadioGroup rgNonConPPI;
    private RadioButton rbConPPI360, rbConPPI365, rbNonConPPI360, rbNonConPPI365;

    Button btnNew = null;
    Button btnEdit = null;
    Button btnDelete = null;
    /**
     * Set by either prepaid interest radio group and cleared in saveData, so a save only goes
     * through after one of those choices has changed.
     */
    boolean isDirty = false;
    @Override
    protected boolean needsSaving() {
        return true;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_template_list, container, false);

        initSetting();
        setHasOptionsMenu(true);

        setupUI(view);
        setupListeners();

        return view;
    }

    private void setupUI(View view) {
        ListView lvProductTemplates = (ListView) view.findViewById(R.id.product_templates_list);

        // Fetches the fee listing only when it is null or empty, so a listing that is already
        // loaded is not requested again each time the view is built.
        if ((DataUtils.feeListing == null) || (DataUtils.feeListing.size() == 0)) {
            DataUtils.getFeeListing();
        }

        if (DataUtils.loanProductTemplates != null) {
            rowItems.clear();

            for (int i = 0; i < DataUtils.loanProductTemplates.size(); i++) {
                // Templates with no name and organization templates are left out, so only the
                // user's own named templates can be selected, edited or deleted here.
                if (DataUtils.loanProductTemplates.get(i).templateName != null) {
                    if (!DataUtils.loanProductTemplates.get(i).isOrganizationTemplate) {
                        rowItems.add(DataUtils.loanProductTemplates.get(i));
                    }
                }
            }
            // The adapter and click listener are set only when at least one row survives the
            // filter; otherwise the list stays empty and a toast reports it.
            if (rowItems.size() > 0) {
                lvProductTemplates.setAdapter(new LoanTemplateAdapter(getActivity().getBaseContext(), rowItems));

                lvProductTemplates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (adapterView.getAdapter() instanceof LoanTemplateAdapter) {
                            LoanTemplateAdapter adapter = (LoanTemplateAdapter) adapterView.getAdapter();
                            // Records the tap both in the adapter, for its selected-row display,
                            // and in pos, which Edit and Delete later read.
                            adapter.setSelectedIndex(position);
                            pos = position;
                        }
                    }
                });
            }
            else {
                EdgeUtils.DisplayGenericToast(getActivity(), "No product templates exist. ", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            }
        }
        else {
            EdgeUtils.DisplayGenericToast(getActivity(), "No product templates exist. ", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        }

        ppi_layout = (LinearLayout) view.findViewById(R.id.prepaid_interest_layout);
        conventional_ppi_layout = (LinearLayout) view.findViewById(R.id.conventional_prepaid_interest_layout);
        non_conventional_ppi_layout = (LinearLayout) view.findViewById(R.id.non_conventional_prepaid_interest_layout);
        rgConPPI = (RadioGroup) view.findViewById(R.id.rg_ppi);
        rgNonConPPI = (RadioGroup) view.findViewById(R.id.rg_non_conventional_ppi);

        rbConPPI360 = (RadioButton) view.findViewById(R.id.rb_ppi_360_days);
        rbConPPI365 = (RadioButton) view.findViewById(R.id.rb_ppi_365_days);
        rbNonConPPI360 = (RadioButton) view.findViewById(R.id.rb_non_conventional_ppi_360_days);
        rbNonConPPI365 = (RadioButton) view.findViewById(R.id.rb_non_conventional_ppi_365_days);

        // When the lock setting is on, every prepaid interest control is hidden; if the user info
        // or its settings are null, the controls are shown.
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
                && DataUtils.mUserInfo.userSetting.lockPrepaidInterest) {
            ppi_layout.setVisibility(View.GONE);
            conventional_ppi_layout.setVisibility(View.GONE);
            non_conventional_ppi_layout.setVisibility(View.GONE);
            rgConPPI.setVisibility(View.GONE);
            rgNonConPPI.setVisibility(View.GONE);
        }
        else {
            ppi_layout.setVisibility(View.VISIBLE);
            conventional_ppi_layout.setVisibility(View.VISIBLE);
            non_conventional_ppi_layout.setVisibility(View.VISIBLE);
            rgConPPI.setVisibility(View.VISIBLE);
            rgNonConPPI.setVisibility(View.VISIBLE);

            // The conventional group reflects prepaidInterest360Gov and the non-conventional group
            // reflects prepaidInterest360; each falls back to 365 days when the setting is false
            // or missing. These are set before setupListeners attaches the change listeners, so
            // filling them in does not mark the screen dirty.
            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.prepaidInterest360Gov) {
                rbConPPI360.setChecked(true);
                rbConPPI365.setChecked(false);
            } else {
                rbConPPI360.setChecked(false);
                rbConPPI365.setChecked(true);
            }

            if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.prepaidInterest360) {
                rbNonConPPI360.setChecked(true);
                rbNonConPPI365.setChecked(false);
            } else {
                rbNonConPPI360.setChecked(false);
                rbNonConPPI365.setChecked(true);
            }
        }

        // The three buttons must be found here, because setupListeners sets their typeface and
        // click handlers straight after.
        btnNew = (Button) view.findViewById(R.id.btn_new_product_template);        btnEdit = (Button) view.findViewById(R.id.btn_edit_product_template);
        btnDelete = (Button) view.findViewById(R.id.btn_delete_product_template);
    }

    private void setupListeners() {
        // A single typeface is loaded from the assets and applied to all three buttons.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        rgConPPI.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(RadioGroup rg, int activeRb) {


                // Reads the two buttons' checked states instead of the activeRb id; isDirty is
                // still set even when the user settings are missing and nothing is written.
                if (rbConPPI360.isChecked()) {
                    if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
                        DataUtils.mUserInfo.userSetting.prepaidInterest360Gov = true;
                } else if (rbConPPI365.isChecked()) {
                    if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
                        DataUtils.mUserInfo.userSetting.prepaidInterest360Gov = false;
                }

                isDirty = true;
            }
        });

        rgNonConPPI.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(RadioGroup rg, int activeRb) {


                if (rbNonConPPI360.isChecked()) {
                    if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
                        DataUtils.mUserInfo.userSetting.prepaidInterest360 = true;
                } else if (rbNonConPPI365.isChecked()) {
                    if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null)
                        DataUtils.mUserInfo.userSetting.prepaidInterest360 = false;
                }

                isDirty = true;
            }
        });

        btnNew.setTypeface(typeface, Typeface.NORMAL);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the edit screen for a new template.
                ProductTemplateEditFragment editFrag = new ProductTemplateEditFragment();
                Bundle args = new Bundle();
                // An id of -1 tells the edit fragment that no existing template is loaded.
                args.putInt("LoanProductTemplateId", -1);
                editFrag.setArguments(args);

                // The edit screen replaces this one in the container and is put on the back stack,
                // so Back returns to this list.
                settings.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.testtab_container, editFrag)

                        .addToBackStack(null) // Required to save the fragment state on the activity's back stack
                        .commit();
            }

        });

        btnEdit.setTypeface(typeface, Typeface.NORMAL);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the detail view/edit screen with the currently selected item details loaded.
                if (rowItems.size() > 0) {
                    ProductTemplateEditFragment editFrag = new ProductTemplateEditFragment();

                    Bundle args = new Bundle();
                    // pos indexes rowItems, so the id comes from the filtered row the user tapped.
                    args.putInt("LoanProductTemplateId", rowItems.get(pos).loanProductTemplateId);
                    editFrag.setArguments(args);

                    settings.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.testtab_container, editFrag)

                            .addToBackStack(null) // Required to save the fragment state on the activity's back stack
                            .commit();
                }
                else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "No items exist for Edit operation.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
            }
        });

        btnDelete.setTypeface(typeface, Typeface.NORMAL);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ask the user to confirm deletion of the currently selected item.

                if (rowItems.size() > 0) {
                    // The filtered rowItems index cannot be used on the full list, so the template
                    // id is looked up there. For example, if the full list is [organization A, B,
                    // C], rowItems is [B, C]; tapping C gives pos 1, but C is at index 2 in the
                    // full list, and 2 is what gets passed to the dialog.
                    int correctPosIndex = getLoanPrductTemplateListingIndex(rowItems.get(pos).loanProductTemplateId);
                    if (correctPosIndex != -1) {
                        showDeleteConfirmationDialog(correctPosIndex);
                    } else {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Selected index " + (pos) + "is not in the system", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    }
                }
                else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "No items exist for Delete operation.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
            }
        });
    }

    // Show the delete confirmation dialog and take action based upon user input.
    public void showDeleteConfirmationDialog(final int correctPosIndex) {

        // correctPosIndex must be an index into DataUtils.loanProductTemplates, not into rowItems.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialog.setTitle("Delete Template");
        alertDialog.setMessage("Delete the selected template? " + DataUtils.loanProductTemplates.get(correctPosIndex).templateName);
        // The button labelled with the yes text is the one that deletes the template.
        alertDialog.setNegativeButton(DataUtils.getInstance().getMenuLabelYesText(), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                dialog.dismiss();

                // The delete request and the toast both read the template before remove() runs,
                // since after removal that index points to a different entry or is out of range.
                DataUtils.deleteProductTemplate(DataUtils.loanProductTemplates.get(correctPosIndex).loanProductTemplateId);
                EdgeUtils.DisplayGenericToast(getActivity(), "Deleted template " + DataUtils.loanProductTemplates.get(correctPosIndex).templateName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                DataUtils.loanProductTemplates.remove(correctPosIndex);
                // Rebuilds the screen so rowItems is filtered again from the shortened shared
                // list.
                reAttachFragment();
            }
        });

        // The button labelled with the no text only closes the dialog, leaving the list unchanged.
        alertDialog.setPositiveButton(DataUtils.getInstance().getMenuLabelNoText(), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertD = alertDialog.create();

        alertD.show();
    }

    private void reAttachFragment()
    {
        // This fragment is removed and a new instance is added in the same container, so the new
        // instance's setupUI builds its own rows and resets pos to 0.
        rowItems.clear();
        FragmentManager fm=getActivity().getSupportFragmentManager();
        FragmentTransaction upDateLayout= fm.beginTransaction();
        ProductTemplateListFragment testFrag = new ProductTemplateListFragment();
        upDateLayout.remove(this).add(R.id.testtab_container, testFrag).commit();

    }

    /**
     * Linear scan of the full shared list that returns the index of the first entry with a
     * matching id, or -1 when no entry matches or the list is empty.
     */
    private int getLoanPrductTemplateListingIndex(int loanProductTemplateId) {
        int idx = 0;
        for (ProductTemplateListing it : DataUtils.loanProductTemplates) {
            if (it.loanProductTemplateId == loanProductTemplateId) {
                return idx;
            }
            idx = idx + 1;
        }
        return -1;
    }

    @Override
    protected void saveData() {
        if (isDirty) {
            // The flag is cleared before the base save runs, so a second call without any further
            // change does nothing.
            isDirty = false;
            super.saveData();
        }
    }
}
