/*
 * Shows a list of loan folders and a form for loan number and last name, then opens
 * LOSImportFragment with those values. onCreateView shows a progress dialog through the Worker,
 * fetches the folder names and builds the list with "ALL" first. A tapped folder is kept in
 * folderSelected and passed on with the typed terms when the search button is pressed.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.LOSFolderAdapter;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.EncompassFolders;

import java.util.ArrayList;
import java.util.List;

public class LOSSearchFragment extends Fragment {

    private static final String LOG_TAG = "";
    /**
     * Folder rows; onCreateView appends to this list without clearing it.
     */
    List<String> rowItems = new ArrayList<String>();
    /**
     * Stays null until a folder is tapped; a null value is sent as is, and LOSImportFragment then
     * reads it as "ALL".
     */
    private String folderSelected = null;

		/**
		 * Empties the menu passed in, so this screen shows no option items.
		 */
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
			// Clear all the menu items
			menu.clear();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_los_search, container, false);
			setHasOptionsMenu(true);
			Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");
			final EditText eLoanNumber = (EditText) rootView.findViewById(R.id.loan_number);
			eLoanNumber.setTypeface(typeface, Typeface.NORMAL);
      		final EditText eLastName = (EditText) rootView.findViewById(R.id.last_name);
      		eLastName.setTypeface(typeface, Typeface.NORMAL);
        	ListView listView = (ListView) rootView.findViewById(R.id.los_folders_list);
        	// The dialog is built and shown through the Worker and kept in the shared DataUtils
        	// instance.
        	Worker.doWork(new Runnable() {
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

        	// Fetched directly in onCreateView rather than through the Worker, so the view is
        	// returned only after this call finishes.
        	EncompassFolders folders = DataUtils.getEncompassFolders();
        	if(folders != null) {
               // "ALL" fills the first row and the loop starts at index 1, so entry 0 of
               // folderNames is never listed; e.g. three names give "ALL", name 1, name 2. A null
               // result leaves the list empty, and 0 or 1 names give only "ALL".
               rowItems.add("ALL");
			   for(int i = 1; i < folders.folderNames.size(); i++) {
				   rowItems.add(folders.folderNames.get(i));
               }
			}

			LOSFolderAdapter adapter = new LOSFolderAdapter(getActivity().getBaseContext(), rowItems);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          		@Override
          		public void onItemClick(AdapterView<?> parent, View view,
                      int position, long id) {
              	// The guarded cast passes the tapped position to the adapter, and the folder at
              	// that position becomes folderSelected.
              	if (parent.getAdapter() instanceof LOSFolderAdapter) {
                 LOSFolderAdapter adpater = (LOSFolderAdapter) parent.getAdapter();
                 adpater.setSelectedIndex(position);
                 handleItemClick(adpater.getItem(position));
              	}
          	}
			});

      		
      		final Button searchButton = (Button) rootView.findViewById(R.id.btn_los_search);
    		searchButton.setTypeface(typeface, Typeface.NORMAL);
    		searchButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    				imm.hideSoftInputFromWindow(eLoanNumber.getWindowToken(),0);
    				imm.hideSoftInputFromWindow(eLastName.getWindowToken(),0);
    				String loanNum = eLoanNumber.getText().toString();
    				String lastName = eLastName.getText().toString();
    				// One of the two terms is enough; only both empty is rejected, and since
    				// nothing is trimmed, spaces count as text.
    				if(loanNum.length() == 0 && lastName.length() == 0){
    					Toast.makeText(getActivity(), "You must enter either loan number or last name", Toast.LENGTH_SHORT).show();
		        	} else {
			    		FragmentManager manager = getActivity().getSupportFragmentManager();
						Fragment fragment = new LOSImportFragment();
						Bundle args = new Bundle();
						args.putString("loanNumber", loanNum);
						args.putString("lastName", lastName);
						args.putString("folderSelected", folderSelected);
						fragment.setArguments(args);
			
						// The import screen is added over this one instead of replacing it, and
						// the transaction goes on the back stack, so the import screen's
						// popBackStack returns to this form.
						manager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		        	}
		        }
            });

			return rootView;
		}

    /**
     * Records the folder; nothing is searched until the button is pressed.
     */
    private void handleItemClick(String selectedFolder) {
        folderSelected = selectedFolder;
    }
   }
