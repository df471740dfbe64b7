/*
 * Lists the leads held in DataUtils.leads and lets the user claim one as a client and open it in
 * the report editor. onCreate sets up a custom action bar whose back button swaps this fragment
 * for AdminMenuFragment. A tapped row opens a confirmation dialog. Its Import Request button
 * claims the lead and starts ReportEditorActivity with the new client's analysis id.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.LeadsAdpater;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.LeadListItem;

public class LeadsFragment extends ViewerBaseFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    // The action bar is set up only on first creation; when the fragment is restored from
		    // saved state this step is skipped.
		    if (savedInstanceState == null) {
		    	((AppCompatActivity)getActivity()).getSupportActionBar().show();
		    	((AppCompatActivity)getActivity()).getSupportActionBar().invalidateOptionsMenu();
		    	((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
				((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
				// The back button is found in the custom view set just above, so this lookup has
				// to come after setCustomView.
				final ImageButton backButton = (ImageButton) ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView()
        			.findViewById(R.id.back_button);
				backButton.setOnClickListener(new View.OnClickListener() {
			    	@Override
			    	public void onClick(View view){
			    		((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
			    		// The remove and the add share one transaction with no addToBackStack, so
			    		// pressing back does not return to this list.
			    		getActivity().getSupportFragmentManager().beginTransaction().remove(LeadsFragment.this).add(R.id.container, new AdminMenuFragment()).commit();
			    	}
				});
		    }
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_leads, container, false);
			
			// With no leads loaded, the empty layout is returned with no adapter and no click
			// handler.
			if(DataUtils.leads == null) {
				return rootView;
			}

			ListView listView = (ListView) rootView.findViewById(R.id.leads_list);
  			LeadsAdpater adapter = new LeadsAdpater(getActivity().getBaseContext(), DataUtils.leads);

  			listView.setAdapter(adapter);
  			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      		@Override
	      		public void onItemClick(AdapterView<?> parent, View view,
	                  int position, long id) {
	          	// The guarded cast hands the tapped lead to handleItemClick.
	          	if (parent.getAdapter() instanceof LeadsAdpater) {
	             LeadsAdpater adpater = (LeadsAdpater) parent.getAdapter();
	             handleItemClick(adpater.getItem(position));
	          	}
	      		}
  			});

			return rootView;
		}

	/**
	 * Asks for confirmation first; nothing is claimed until the dialog's button is pressed.
	 */
	private void handleItemClick(final LeadListItem item) {
		String dialogInfo = "Would you like to import " + item.firstName + " " + item.lastName + ":";
		final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), "IMPORT REQUEST",
				"REQUEST",
				dialogInfo, 1, true);
		android.view.View.OnClickListener importListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog is dismissed before the claim call, which runs on the UI thread inside
			// this click handler.
			dialog.dismiss(); 

			Client searchClient = DataUtils.claimLeadToClient(item.iD);
					// -1 is passed when the claimed client has no contact or no analysis, and the
					// editor is still started with that id.
					int analysisID = -1;
                    if(searchClient.contact != null && searchClient.contact.analysis != null) {
                        analysisID = searchClient.contact.analysis.analysisId;
                    }

					// go to report editor activity
					Intent intent = new Intent(getActivity(), ReportEditorActivity.class);
					Bundle extras = new Bundle();
					extras.putBoolean("KeyIsClient", true);
					extras.putInt("KeyAnalysisId", analysisID);
					// The user id comes from DataUtils.mUserInfo here, while LOSImportFragment
					// takes it from DataUtils.getInstance().userId.
					extras.putInt("KeyUserId", DataUtils.mUserInfo.user.UserId);
					intent.putExtras(extras);

					startActivity(intent);
				}
			};
			dialog.setButton1("Import Request", 0, importListener);
			dialog.show();
	}
   }
