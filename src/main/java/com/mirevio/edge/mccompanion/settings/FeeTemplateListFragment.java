/*
 * Shows two lists on one settings screen, one of fee templates and one of custom fees, each filled
 * from a copy of a shared list kept statically in DataUtils; a list is fetched first when it is
 * null or empty. Tapping a row records its index. The fee template index is also written to
 * DataUtils.feeTemplatePos, which the edit, delete and closing-cost actions read, while the custom
 * fee actions read this fragment's own index. The new, edit and detail buttons swap in another
 * fragment on the back stack. Deletions first ask for confirmation, then update and delete through
 * DataUtils, then swap in a fresh instance of this fragment so both lists are rebuilt.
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.CustomFeeAdapter;
import com.mirevio.edge.mccompanion.adapters.FeeTemplateAdapter;
import com.mirevio.edge.mccompanion.editor.ClosingCostDetailsFragment;
import com.mirevio.edge.mccompanion.editor.CustomFeeDetailsFragment;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;

import java.util.ArrayList;
import java.util.List;

//_____________________________________________________________________________________
//                                                         FeeTemplateListFragment
public class FeeTemplateListFragment extends ReportEditorBaseFragment {

    //_____________________________________________________________________________________
	List<FeeTemplate> feeTemplateRowItems = new ArrayList<FeeTemplate>();
    /**
     * These are local copies of the shared DataUtils lists, and they back the two adapters.
     * setupUI clears and refills them each time the view is created, so the rows shown reflect
     * DataUtils at that moment.
     */
    List<FeeItemDescription> customFeeRowItems = new ArrayList<FeeItemDescription>();

    /**
     * Selected row indexes start at 0. Because reAttachFragment builds a new instance, a reload
     * after a deletion puts both selections back on the first row.
     */
    private int feeTemplatePos = 0;
    private int customFeePos = 0;

    // Fee template side
    Button btnFeeTemplateNew = null;
    /**
     * The button fields stay null until setupUI finds them in the inflated layout, and
     * setupListeners dereferences every one of them.
     */
    Button btnFeeTemplateEdit = null;
    Button btnFeeTemplateDelete = null;
    Button btnFeeTemplateFees = null;

    // Custom fee side
    Button btnCustomFeeEdit = null;
    Button btnCustomFeeDelete = null;

    //_____________________________________________________________________________________
    //                                                               onCreateOptionsMenu
 	@Override
 	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
 		// Removes every item added by the activity or other fragments, so this screen shows an
 		// empty options menu. The setHasOptionsMenu(true) call in onCreateView is what makes this
 		// callback run.
 		menu.clear();
 	}

 	//_____________________________________________________________________________________
    //                                                                        onCreateView
 	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		View rootView = inflater.inflate(R.layout.fragment_fee_template_settings, container, false);
        initSetting();
        
 		setHasOptionsMenu(true);
 		// setupUI must run before setupListeners, because the listener step calls setTypeface on
 		// the button fields, which are null until setupUI assigns them.
 		setupUI(rootView);
 		setupListeners();
 		return rootView;
 	}
    //_____________________________________________________________________________________
    //                                                                        setupUI
    private void setupUI(View rootView) {
        ListView listFeeTemplateView = (ListView)rootView.findViewById(R.id.fee_templates_list);
        ListView listCustomFeeView = (ListView)rootView.findViewById(R.id.custom_fee_list);

        // Make sure the fee listing is preset.
        if ((DataUtils.feeListingCustom == null) || (DataUtils.feeListingCustom.size() == 0))
            DataUtils.getFeeListing();

        // Make sure fee template is preset.
        if ((DataUtils.feeTemplates == null) || (DataUtils.feeTemplates.size() == 0))
            DataUtils.getFeeTemplatesViaJson();
        
        // The fetch above may still leave the shared list null. Null and empty both end in the
        // same toast, and in either case no adapter or row click listener is set, although the
        // buttons below are still wired.
        if (DataUtils.feeTemplates != null) {
            // Get rid of the current fee template list
            feeTemplateRowItems.clear();

            // Copy all fee templates into the local listing
            feeTemplateRowItems.addAll(DataUtils.feeTemplates);
            if (feeTemplateRowItems.size() > 0) {
                // Set up the fee template list
                FeeTemplateAdapter feeTemplateAdapter = new FeeTemplateAdapter(getActivity().getBaseContext(), feeTemplateRowItems);
                listFeeTemplateView.setAdapter(feeTemplateAdapter);
                // The stored index is applied to the list scroll, to the adapter and to
                // DataUtils.feeTemplatePos, so the buttons act on the row shown as selected even
                // before any tap; on a fresh instance that is row 0.
                listFeeTemplateView.setSelection(feeTemplatePos);
                feeTemplateAdapter.setSelectedIndex(feeTemplatePos);
                DataUtils.feeTemplatePos = feeTemplatePos;

                // Handle the interaction with the list
                listFeeTemplateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Writes the tapped index both locally and to DataUtils.feeTemplatePos. The
                    // edit, delete and closing-cost handlers read only the shared value, so
                    // without that write they would act on an older row. Example: tapping the
                    // third row sets both to 2, and edit then sends the id of
                    // feeTemplateRowItems.get(2).
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Only handle clicks from the fee template adapter
                        if (adapterView.getAdapter() instanceof FeeTemplateAdapter) {
                            ((FeeTemplateAdapter) adapterView.getAdapter()).setSelectedIndex(position);

                            // Set the fee template position keeper
                            feeTemplatePos = position;

                            // Set the global fee template position keeper
                            DataUtils.feeTemplatePos = position;
                        }
                    }
                });
            } else
                EdgeUtils.DisplayGenericToast(getActivity(), "No fee template exists. ", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        } else
            EdgeUtils.DisplayGenericToast(getActivity(), "No fee template exists. ", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

        // Follows the same flow as the fee template list, but the selection lives only in
        // customFeePos, which the custom fee edit and delete buttons read.
        if (DataUtils.feeListingCustom != null) {
            // Get rid of all current custom fees listing
            customFeeRowItems.clear();

            // Copy all current custom fees into the local listing
            customFeeRowItems.addAll(DataUtils.feeListingCustom);
            if (customFeeRowItems.size() > 0) {
                // Set the custom fees listing view
                CustomFeeAdapter customFeeAdapter = new CustomFeeAdapter(getActivity().getBaseContext(), customFeeRowItems);
                customFeeAdapter.setSelectedIndex(customFeePos);
                listCustomFeeView.setAdapter(customFeeAdapter);
                listCustomFeeView.setSelection(customFeePos);

                // Handle the interaction with the list
                listCustomFeeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Only the local index changes here, because no shared DataUtils position
                    // exists for custom fees.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Only handle clicks from the custom fee adapter
                        if (adapterView.getAdapter() instanceof CustomFeeAdapter) {
                            ((CustomFeeAdapter) adapterView.getAdapter()).setSelectedIndex(position);

                            // Set the custom fee position keeper
                            customFeePos = position;
                        }
                    }
                });
            } else
                EdgeUtils.DisplayGenericToast(getActivity(), "No custom fee exists. ", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        } else
            EdgeUtils.DisplayGenericToast(getActivity(), "No custom fee exists. ", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

        // Fee template side
        btnFeeTemplateNew =(Button)rootView.findViewById(R.id.btn_new_fee_template);
        btnFeeTemplateEdit =(Button)rootView.findViewById(R.id.btn_edit_fee_template);
        btnFeeTemplateDelete =(Button)rootView.findViewById(R.id.btn_delete_fee_template);

        btnFeeTemplateFees =(Button)rootView.findViewById(R.id.btn_fee_details);

        // Custom fees side
        btnCustomFeeEdit =(Button)rootView.findViewById(R.id.btn_edit_fees);
        btnCustomFeeDelete =(Button)rootView.findViewById(R.id.btn_delete_fees);
    }
    
	//_____________________________________________________________________________________
    //                                                                      setupListeners
 
	private void setupListeners() {
        // Font type
        Typeface fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        // Fee template side
        btnFeeTemplateNew.setTypeface(fontTypeface, Typeface.NORMAL);
		// New passes action id 1 and no template id. Edit below passes 2 plus the template id and
		// its index, so the details fragment receives different arguments from each button.
		btnFeeTemplateNew.setOnClickListener(new View.OnClickListener() {  
        	@Override  
            public void onClick(View  v) {
                // Start the detail fragment
                FeeTemplateDetailsFragment feeTemplateFrag = new FeeTemplateDetailsFragment ();
                Bundle args = new Bundle();

                // Pack the detailed fee template information
                args.putInt("FeeTemplateActionId", 1);
                // addToBackStack(null) lets Back return to this list. Since replace takes this
                // view down, returning runs onCreateView again and rebuilds the lists from
                // DataUtils.
                feeTemplateFrag.setArguments(args);                     // Pack the arguments

                // Switch the view the detail fragment
                settings.getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, feeTemplateFrag).addToBackStack(null).commit();
             }
        });

        btnFeeTemplateEdit.setTypeface(fontTypeface, Typeface.NORMAL);
		btnFeeTemplateEdit.setOnClickListener(new View.OnClickListener() {  
        	@Override  
            public void onClick(View  v) {
                // Start the detail fragment
                FeeTemplateDetailsFragment feeTemplateFrag = new FeeTemplateDetailsFragment ();
                Bundle args = new Bundle();

                // Pack the detailed fee template information
                args.putInt("FeeTemplateActionId", 2);
                // With no rows, any get would throw IndexOutOfBoundsException, so this click then
                // does nothing.
                if (feeTemplateRowItems.isEmpty())
                    return;
                args.putInt("FeeTemplateId", feeTemplateRowItems.get(DataUtils.feeTemplatePos).feeTemplateId);
                args.putInt("FeeTemplateItemIndex", DataUtils.feeTemplatePos);
                feeTemplateFrag.setArguments(args);                     // Pack the arguments

                // Switch the view the detail fragment
                settings.getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, feeTemplateFrag).addToBackStack(null).commit();
             }
        });

        btnFeeTemplateDelete.setTypeface(fontTypeface, Typeface.NORMAL);
		// The shared position is passed as it is. The dialog returns without showing when the
		// index is not below the size of DataUtils.feeTemplates, which also covers an empty list.
		btnFeeTemplateDelete.setOnClickListener(new View.OnClickListener() {
        	@Override  
            public void onClick(View  v) {
                // Have the user confirm deletion
                showFeeTemplateDeleteConfirmationDialog(DataUtils.feeTemplatePos);
            }  
        });

        // Open the closing cost details of the selected fee template
        btnFeeTemplateFees.setTypeface(fontTypeface, Typeface.NORMAL);
        btnFeeTemplateFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                // Switch to the closing cost details
                toClosingCost();
            }
        });

        // Custom fee side
        btnCustomFeeEdit.setTypeface(fontTypeface, Typeface.NORMAL);
        btnCustomFeeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                // Start the detail fragment
                CustomFeeDetailsFragment customFeeFrag = new CustomFeeDetailsFragment ();
                // Only the list position is passed, as PositionIndex, read from the local
                // customFeePos rather than from DataUtils.
                Bundle args = new Bundle();

                // Pack the selected custom fee position
                args.putInt("PositionIndex", customFeePos);
                customFeeFrag.setArguments(args);                     // Pack the arguments

                // Switch the view the detail fragment
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, customFeeFrag).addToBackStack(null).commit();
            }
        });

        btnCustomFeeDelete.setTypeface(fontTypeface, Typeface.NORMAL);
        // Passes the local customFeePos, which the dialog checks against
        // DataUtils.feeListingCustom before showing.
        btnCustomFeeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                // Have the user confirm deletion
                showCustomFeeDeleteConfirmationDialog(customFeePos);
            }
        });
    }

 	//_____________________________________________________________________________________
    //                                                                       toClosingCost
    private void toClosingCost() {
        // Uses the same empty-list guard as the edit button, which is needed before
        // feeTemplateRowItems is indexed below.
        if (feeTemplateRowItems.isEmpty())
            return;
        ClosingCostDetailsFragment closeCostDetailFrag = new ClosingCostDetailsFragment();
        // Loads the selected template's data into DataUtils before the details fragment is
        // attached, using the same shared position as the id taken below.
        DataUtils.getFeeTemplateData(DataUtils.feeTemplatePos);
        Bundle bundle = new Bundle();
        bundle.putInt("LoanProductTemplateId", -1);
        // The id comes from the row at the shared position; for example, position 1 sends
        // feeTemplateRowItems.get(1).feeTemplateId. The two other bundle values are fixed for
        // every call.
        bundle.putInt("FeeTemplateId", feeTemplateRowItems.get(DataUtils.feeTemplatePos).feeTemplateId);
        bundle.putInt("container_type", 3);
        closeCostDetailFrag.setArguments(bundle);
        // Goes on the back stack like the other detail screens, so Back returns here and the lists
        // are rebuilt.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, closeCostDetailFrag).addToBackStack(null).commit();
    }

    //_____________________________________________________________________________________
    //                                             showFeeTemplateDeleteConfirmationDialog
    public void showFeeTemplateDeleteConfirmationDialog(final int correctPosIndex) {
        // correctPosIndex is final so that the Yes handler, which runs later, can capture it.
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ad.setTitle("Delete Fee Template");
        // Returns before any dialog appears when the shared list is missing or the index is not
        // below its size; for example, index 3 with three templates shows nothing.
        if ((DataUtils.feeTemplates == null) || (correctPosIndex >= DataUtils.feeTemplates.size()))
            return;
        ad.setMessage("Delete the selected fee template? " + DataUtils.feeTemplates.get(correctPosIndex).feeTemplateName);
        // The Yes label sits on the negative button, and that is the button that deletes. The No
        // label sits on the positive button, which only cancels.
        ad.setNegativeButton(DataUtils.getInstance().getMenuLabelYesText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Deletes the selected fee template
                DataUtils.deleteFeeTemplate(DataUtils.feeTemplates.get(correctPosIndex).feeTemplateId);
                // The toast reads the name before the removal below, while the index still points
                // at the deleted template.
                EdgeUtils.DisplayGenericToast(getActivity(), "Deleted loan fee template " + DataUtils.feeTemplates.get(correctPosIndex).feeTemplateName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

                // Get rid of the selected fee template in the listing
                DataUtils.feeTemplates.remove(correctPosIndex);
                // Clearing the local copy is enough, because reAttachFragment replaces this
                // instance and the new one copies the already shortened shared list.
                feeTemplateRowItems.clear();

                // Re-attach the fragment to the container
                reAttachFragment();
            }
        });
        ad.setPositiveButton(DataUtils.getInstance().getMenuLabelNoText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        ad.create().show();
    }

    //_____________________________________________________________________________________
    //                                             showCustomFeeDeleteConfirmationDialog
    public void showCustomFeeDeleteConfirmationDialog(final int correctPosIndex) {
        // Mirrors the fee template dialog, with the same early return and the same Yes label on
        // the negative button.
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ad.setTitle("Delete Custom Fee");
        if ((DataUtils.feeListingCustom == null) || (correctPosIndex >= DataUtils.feeListingCustom.size()))
            return;
        ad.setMessage("Delete the selected custom fee? " + DataUtils.feeListingCustom.get(correctPosIndex).feeItemName);
        ad.setNegativeButton(DataUtils.getInstance().getMenuLabelYesText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The toast and the id read below both need the item at correctPosIndex, so they
                // run before the removal that shifts later items down. That removal uses
                // List.remove(int) on feeListingCustom, which returns the removed item, and then
                // removes that same item from feeListing by equality.
                EdgeUtils.DisplayGenericToast(getActivity(), "Deleted custom fee " + DataUtils.feeListingCustom.get(correctPosIndex).feeItemName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

                // Get the custom id for the selected fee
                int selectedFeeItemCustomId = DataUtils.feeListingCustom.get(correctPosIndex).feeItemCustomId;

                // Get rid of the selected fee item in both listings; feeListingCustom holds items of
                // feeListing itself.
                DataUtils.feeListing.remove(DataUtils.feeListingCustom.remove(correctPosIndex));

                // Deletes the selected custom fee
                DataUtils.deleteCustomFees(selectedFeeItemCustomId);
                // As in the fee template dialog, emptying the local copy is enough, because the
                // replacement fragment copies the updated feeListingCustom.
                customFeeRowItems.clear();

                // Re-attach the fragment to the container
                reAttachFragment();
            }
        });
        ad.setPositiveButton(DataUtils.getInstance().getMenuLabelNoText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        ad.create().show();
    }

    //_____________________________________________________________________________________
    //                                                             reAttachFragment
    private void reAttachFragment() {
        // Removes this instance and adds a new one in a single transaction, without the back
        // stack, so Back does not bring back the list as it was before the deletion. The new
        // instance starts with both selections at 0, and its setupUI then sets
        // DataUtils.feeTemplatePos to 0 when templates remain.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FeeTemplateListFragment feeTemplateListFrag = new FeeTemplateListFragment();
        fragmentManager.beginTransaction().remove(this).add(R.id.testtab_container, feeTemplateListFrag).commit();
    }

    //_____________________________________________________________________________________
    //                                                               saveData
    @Override
    protected void saveData() {
        // Only delegates to the base class. needsSaving below returns false, so this screen
        // reports no unsaved edits.
        super.saveData();
    }

    //_____________________________________________________________________________________
    //                                                               needsSaving
    @Override
    protected boolean needsSaving() { return false;   }
}
