/*
 * Runs a loan search with the loan number, last name and folder passed in as arguments, then lists
 * the matches and imports the chosen one. onCreateView starts the search on the Worker. Back on
 * the UI thread, it either fills the read-only fields and the list, or shows an error and pops
 * itself off the back stack. Tapping a row stores it in importItemSelected, which the import
 * button reads, and with no tap the button falls back to the first row. A non-zero id from the
 * import opens ReportEditorActivity for that analysis.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.LOSImportItemsAdapter;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.LoanSearchItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanSearchItems;

import java.util.ArrayList;
import java.util.List;

public class LOSImportFragment extends Fragment {
    /**
     * Rows given to the list adapter; refilled from loanItems.searchItems each time a search
     * succeeds.
     */
    List<LoanSearchItem> rowItems = new ArrayList<LoanSearchItem>();

    /**
     * Set by a row tap through handleItemClick and read by the import task; stays null until a
     * tap, or until the import button picks the first row.
     */
    private LoanSearchItem importItemSelected = null;
    private String loanNum = null;
    private String lastName = null;
    private String folderSelected = null;
    /**
     * Written by the search on the Worker thread and read afterwards on the UI thread; null when
     * the search returned nothing.
     */
    LoanSearchItems loanItems = null;

    /**
     * Empties the menu passed in, so no option items show once a successful search turns this
     * fragment's options menu on.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Clear all the menu items
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_los_import, container, false);
        // getArguments() must not be null, so the fragment has to be created with an argument
        // bundle, as LOSSearchFragment does; missing keys fall back to empty strings.
        loanNum = getArguments().getString("loanNumber", "");
        lastName = getArguments().getString("lastName", "");
        // Bundle.getString returns the default for a missing key or a null value, so a search with
        // no folder tapped arrives as "ALL". Any casing of "all" then becomes an empty string
        // before the search, e.g. "ALL" becomes "".
        folderSelected = getArguments().getString("folderSelected", "ALL");
        if( folderSelected.equalsIgnoreCase("all")) {
            folderSelected = "";
        }

        // The search runs on the Worker and may return null. The screen is set up from its result on
        // the UI thread, if this fragment is still attached.
        Worker.doWork(new Runnable() {
            public void run() {
        // Blocks the Worker thread until the search returns; the result is kept in the field so
        // the UI-thread task below can read it.
        loanItems = DataUtils.searchEncompassLoan(lastName, loanNum, folderSelected);

        Worker.doWorkOnMainThread(new Runnable() {
            public void run() {
        // The fragment may be detached by the time the search finishes; without this return the
        // getActivity() calls below would get null.
        if (getActivity() == null) {
            return;
        }

        // Success needs a non-null result with at least one match; anything else goes to the error
        // branch at the end.
        if(loanItems != null && loanItems.searchItems.size() > 0) {
        // The options menu is turned on only here, so onCreateOptionsMenu is asked for only after
        // a successful search.
        setHasOptionsMenu(true);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");
        final EditText eLoanNumber = (EditText) rootView.findViewById(R.id.loan_number);
        eLoanNumber.setTypeface(typeface, Typeface.NORMAL);
        eLoanNumber.setText(loanNum);
        eLoanNumber.setTextColor(Color.LTGRAY);
        // The search terms are shown grey and disabled, so these fields only echo the values that
        // were searched.
        eLoanNumber.setEnabled(false);
        final EditText eLastName = (EditText) rootView.findViewById(R.id.last_name);
        eLastName.setTypeface(typeface, Typeface.NORMAL);
        eLastName.setText(lastName);
        eLastName.setTextColor(Color.LTGRAY);
        eLastName.setEnabled(false);
        ListView listView = (ListView) rootView.findViewById(R.id.los_import_items_list);
       
        // Cleared first so a second successful search does not append to the rows of an earlier
        // one.
        rowItems.clear();
        for(int i = 0; i < loanItems.searchItems.size(); i++) {
            rowItems.add(loanItems.searchItems.get(i));
        }
        
        // The adapter is given rowItems, the same list the import handler reads its default row
        // from.
        LOSImportItemsAdapter adapter = new LOSImportItemsAdapter(getActivity().getBaseContext(), rowItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The guarded cast means only this adapter type drives selection: the tapped
                // position goes to the adapter, and the item at that position becomes the import
                // target.
                if (parent.getAdapter() instanceof LOSImportItemsAdapter) {
                    LOSImportItemsAdapter adpater = (LOSImportItemsAdapter) parent.getAdapter();
                    adpater.setSelectedIndex(position);
                    handleItemClick(adpater.getItem(position));
                }
            }
        });

            final Button importButton = (Button) rootView.findViewById(R.id.btn_los_import);
            importButton.setTypeface(typeface, Typeface.NORMAL);
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(eLoanNumber.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(eLastName.getWindowToken(), 0);

                    // import the selected loan, defaulting to the first one
                    if(rowItems.size() > 0) {
                        // A tap is not required: with no selection the first match, index 0, is
                        // imported and stays selected for later presses.
                        if(importItemSelected == null) {
                            importItemSelected = rowItems.get(0);
                        }
                        // A new spinner dialog replaces the shared one in DataUtils on every press
                        // of the button.
                        Worker.doWork(new Runnable() {
                            public void run() {
                                DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                                DataUtils.getInstance().progressDialog.setMessage("Importing LOS Data");
                                DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                                DataUtils.getInstance().progressDialog.setIndeterminate(false);
                                DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                                DataUtils.getInstance().progressDialog.show();
                            }
                        });

                        // The import runs on the Worker after the dialog task; its result is shown on the UI thread.
                        Worker.doWork(new Runnable() {
                            public void run() {
                                // An id of 0 means the import failed. The editor is then not opened.
                                final int analysisId = DataUtils.importEncompass(importItemSelected.loanGUID);

                                // analysisId is final so this UI-thread task can capture it.
                                Worker.doWorkOnMainThread(new Runnable() {
                                    public void run() {
                                        // Same detach check as for the search result, since the
                                        // import may also outlast the fragment.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if (analysisId != 0) {
                                            // The toast names the borrower from the same
                                            // importItemSelected that was imported.
                                            Toast.makeText(getActivity(), "Successfully imported " + importItemSelected.borrowerFirstName + " " + importItemSelected.borrowerLastName + " to client list.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "Error importing LOS for " + importItemSelected.borrowerFirstName + " " + importItemSelected.borrowerLastName + " to client list.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // go to report editor activity
                                        Intent intent = new Intent(getActivity(), ReportEditorActivity.class);
                                        // The editor gets the new analysis id, the current user id
                                        // and KeyIsClient set to true.
                                        Bundle extras = new Bundle();
                                        extras.putBoolean("KeyIsClient", true);
                                        extras.putInt("KeyAnalysisId", analysisId);
                                        extras.putInt("KeyUserId", DataUtils.getInstance().userId);
                                        intent.putExtras(extras);
                                        // These shared statics are reset before startActivity, so
                                        // they hold null and 0 when the editor starts.
                                        DataUtils.client = null;
                                        DataUtils.mProductIndex = 0;

                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    }else {
                        // Reached when the list has no rows; this path pops the back stack
                        // immediately, while the search-failure path below uses the queued
                        // popBackStack.
                        Toast.makeText(getActivity(), "No LOS items exist. Please refine your search.", Toast.LENGTH_SHORT).show();
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                });
            }else{
                // loanItems is checked first, so a null result gets the generic message. apiResult
                // is read without a check, so it must be set whenever loanItems is; a non-null
                // result with no matches shows its errorMsg when one is present.
                if(loanItems != null && loanItems.apiResult.errorMsg != null) {
                    Toast.makeText(getActivity(), "Error: " + loanItems.apiResult.errorMsg, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), "No LOS items exist. Please refine your search.", Toast.LENGTH_SHORT).show();
                }
                // Removes this fragment from the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
            }
        });
            }
        });

        // Returned at once, before the search ends; the fields and list are filled in later by the
        // UI-thread task.
        return rootView;
    }


    /**
     * Only records the item; the import starts when the button is pressed.
     */
    private void handleItemClick(LoanSearchItem selectedLoan) {
        importItemSelected = selectedLoan;
    }
}
