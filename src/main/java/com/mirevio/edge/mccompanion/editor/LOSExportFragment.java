/*
 * Lets the user pick a folder and export an analysis and loan, whose ids are read from saved state
 * or fragment arguments, to it. onCreateView shows both ids in read-only fields and fills rowItems
 * with the names from DataUtils.getEncompassFolders(). Tapping a row stores its name in
 * folderSelected. The export button passes both ids and that folder to DataUtils.exportEncompass,
 * shows a toast with the result and pops the back stack.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.mirevio.edge.mccompanion.adapters.LOSFolderAdapter;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.EncompassFolders;

import java.util.ArrayList;
import java.util.List;

public class LOSExportFragment extends Fragment {

    /**
     * Folder names for the list. Refilled in each onCreateView and stays empty when
     * getEncompassFolders() returns null.
     */
    List<String> rowItems = new ArrayList<>();
    /**
     * Null until a row is tapped; the export button then falls back to the first row. It is not
     * written to the saved state, so after recreation it starts as null again.
     */
    private String folderSelected = null;

    /**
     * Both ids stay 0 unless saved state or arguments supply them, since Bundle.getInt returns 0
     * for a missing key.
     */
    private int analysisId = 0;
    private int loanId = 0;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every menu item while this fragment shows; setHasOptionsMenu(true) in
        // onCreateView makes the framework call this method.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones onCreateView reads, so the ids survive recreation even after
        // the arguments are gone.
        outState.putInt("AnalysisId", analysisId);
        outState.putInt("LoanId", loanId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_los_export, container, false);
        setHasOptionsMenu(true);

        Bundle b = getArguments();

        // Saved state is checked first, so restored values win over the arguments the fragment was
        // created with.
        if (savedInstanceState != null) {
            analysisId = savedInstanceState.getInt("AnalysisId");
            loanId = savedInstanceState.getInt("LoanId");
        }
        else if (b != null) {
            analysisId = b.getInt("AnalysisId");
            loanId = b.getInt("LoanId");
        }

        Typeface font;
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        final EditText eAnalysisId = (EditText) rootView.findViewById(R.id.analysis_id);

        eAnalysisId.setText(Integer.toString(analysisId));
        eAnalysisId.setTypeface(font, Typeface.NORMAL);
        eAnalysisId.setTextColor(Color.LTGRAY);
        // The ids are only shown here; disabling the fields stops the user from changing what gets
        // exported.
        eAnalysisId.setEnabled(false);

        final EditText eLoanId = (EditText) rootView.findViewById(R.id.loan_id);

        eLoanId.setTypeface(font, Typeface.NORMAL);
        eLoanId.setText(Integer.toString(loanId));
        eLoanId.setTextColor(Color.LTGRAY);
        eLoanId.setEnabled(false);

        ListView lvFolders = (ListView) rootView.findViewById(R.id.los_folders_list);

        // The dialog is stored on the shared DataUtils instance rather than on this fragment, so
        // any other code holding that instance can reach it.
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                DataUtils.getInstance().progressDialog.setMessage("Retrieving Encompass Folders");
                DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                DataUtils.getInstance().progressDialog.setIndeterminate(false);
                DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                DataUtils.getInstance().progressDialog.show();
            }
        });

        // A null result leaves rowItems empty, so the export button takes the "No LOS items"
        // branch.
        EncompassFolders eFolders = DataUtils.getEncompassFolders();
        rowItems.clear();

        if (eFolders != null) {
            for (int i = 0; i < eFolders.folderNames.size(); i++) {
                rowItems.add(eFolders.folderNames.get(i));
            }
        }

        // The adapter gets this same rowItems list, so row positions index it directly.
        lvFolders.setAdapter(new LOSFolderAdapter(getActivity().getBaseContext(), rowItems));
        lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(parent.getAdapter() instanceof LOSFolderAdapter) {

                    final LOSFolderAdapter adapter = (LOSFolderAdapter)parent.getAdapter();
                    // Marks the tapped row in the adapter and records its folder name as the
                    // export target.
                    adapter.setSelectedIndex(position);

                    handleItemClick(adapter.getItem(position));
                }
            }
        });

        Button btnExport = (Button) rootView.findViewById(R.id.btn_los_export);
        btnExport.setTypeface(font, Typeface.NORMAL);
        btnExport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eAnalysisId.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(eLoanId.getWindowToken(), 0);

                // With rows present and none tapped, the first one is used. For example, with
                // ["A", "B"] and no tap, the export goes to "A".
                if(rowItems.size() > 0) {
                    if (folderSelected == null) {
                        folderSelected = rowItems.get(0);
                    }
                    Worker.doWork(new Runnable() {
                        @Override
                        public void run() {
                            DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                            DataUtils.getInstance().progressDialog.setMessage("Exporting to " + folderSelected);
                            DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                            DataUtils.getInstance().progressDialog.setIndeterminate(false);
                            DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                            DataUtils.getInstance().progressDialog.show();
                        }
                    });

                    // The boolean result only picks which toast is shown; the fragment is popped
                    // in both cases.
                    if(DataUtils.exportEncompass(analysisId, loanId, folderSelected)) {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Successfully exported to the folder " + folderSelected + "!.",
                                Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    } else {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Error exporting to the folder " + folderSelected + "!.",
                                Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    }
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "No LOS items exist. Please refine your search.",
                            Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    // An empty list also closes the screen, after telling the user there is
                    // nothing to export to.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });

        return rootView;
    }

    /**
     * Only records the name; nothing is exported until the export button is pressed.
     */
    private void handleItemClick(String folder) {
        folderSelected = folder;
    }
}
