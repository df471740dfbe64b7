/*
 * Shows the user's recent clients or recent partners and lets them open a report for, edit, or
 * copy the analysis behind a row. onCreateView reads the mode flags, wires the buttons, picks the
 * user id (the impersonated one while impersonating) and starts a loader with id 0. The loader
 * fetches records off the main thread, and the matching callback maps them to ClientPartnerInfo
 * rows and sets the adapter on the main thread. A row tap opens a dialog leading to chooseAction,
 * the report editor or createPopupHandler. onResume rebuilds the fragment when the shared
 * DataUtils.createdNewClientOrPartner flag is positive.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.mccompanion.adapters.RecentClientPartnerAdapter;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.RecentClient;
import com.mirevio.edge.webservices.MCEdgeService.RecentPartner;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentClient;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentPartner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecentClientPartnerFragment extends ViewerBaseFragment {

	/**
	 * Rows for the client list; cleared and refilled on each client load, so it never mixes
	 * results from two loads.
	 */
	private List<ClientPartnerInfo> mClientList = new ArrayList<ClientPartnerInfo>();
	private List<ClientPartnerInfo> mPartnerList = new ArrayList<ClientPartnerInfo>();
	/**
	 * Chooses clients (true) or partners (false) for the label, loader, dialog buttons and save
	 * path; it defaults to clients when neither saved state nor arguments set it.
	 */
	private boolean mShowClients = true;
	/**
	 * When true the Views button is hidden; the flag is forwarded to the search fragment and to
	 * any rebuilt instance.
	 */
	private boolean isTablet = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_client_partner_views, container, false);
		if (savedInstanceState != null) {
			// Saved state takes precedence over arguments, so after a configuration change the
			// mode shown last is restored rather than the one the fragment was first created with.
			mShowClients = savedInstanceState.getBoolean("ShowClientsVal");
			isTablet = savedInstanceState.getBoolean("AllowTablets");
		}else if (getArguments() != null && getArguments().containsKey("ShowClientsVal")) {
			mShowClients = getArguments().getBoolean("ShowClientsVal");
			isTablet = getArguments().getBoolean("AllowTablets");
		}
		ListView list = (ListView) view.findViewById(R.id.recent_view_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (adapterView.getAdapter() instanceof RecentClientPartnerAdapter) {					
					RecentClientPartnerAdapter adapter = (RecentClientPartnerAdapter) adapterView.getAdapter();
					ClientPartnerInfo viewInfo = adapter.getItem(position);
					handleItemClick(viewInfo);
				}
			}
		});

		Button btnSrch = (Button) view.findViewById(R.id.btn_search);
		btnSrch.setVisibility(View.VISIBLE);
		btnSrch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				Fragment fragment = new SearchFragment();
				bundle.putBoolean("ShowClientsVal", mShowClients);
				bundle.putBoolean("AllowTablets", isTablet);
				fragment.setArguments(bundle);
				// Uses add with a back-stack entry rather than replace, so this list stays
				// underneath and Back returns to it.
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
			}
		});

		Button btnView = (Button) view.findViewById(R.id.btn_view);
		if (!isTablet) {
			btnView.setVisibility(View.VISIBLE);
			btnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					Fragment fragment = new RecentViews1Fragment();
					bundle.putBoolean("ShowClientsVal", mShowClients);
					// Always false here because this button is only wired on the non-tablet path.
					bundle.putBoolean("AllowTablets", false);
					fragment.setArguments(bundle);
					getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
				}
			});
			// A Button is a TextView, so this watcher fires when its text changes, e.g. on the
			// setText("Views") call further down, and then shows the button again and re-attaches
			// the same navigation listener.
			btnView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// This view is the inflated root captured from onCreateView, not the clicked
					// view.
					Button btnView = (Button) view.findViewById(R.id.btn_view);
					btnView.setVisibility(View.VISIBLE);
					btnView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							Fragment fragment = new RecentViews1Fragment();
							bundle.putBoolean("ShowClientsVal", mShowClients);
							bundle.putBoolean("AllowTablets", false);
							fragment.setArguments(bundle);
							getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
						}
					});
				}
			});
		}else{
			btnView.setVisibility(View.GONE);
		}
		String presentationType = mShowClients ? "from recent clients: " : "from recent partners: ";
		TextView tvPresentationType = (TextView) view.findViewById(R.id.presentation_type);
		tvPresentationType.setText(presentationType);

		TextView textView = (TextView) view.findViewById(R.id.impersonating_user);
		Bundle bundle = new Bundle();
		// Impersonation counts as active only when the impersonation list is non-empty and a
		// non-empty impersonated name is set; the loader then fetches records for
		// DataUtils.userToImpersonationIdField instead of the logged-in user.
		if (DataUtils.impersonations != null && DataUtils.impersonations.size() > 0 && DataUtils.impersonatedUser != null && !DataUtils.impersonatedUser.isEmpty()) {
			getActivity().getPreferences(Context.MODE_PRIVATE).getInt("LoggedInUserId", -1);
			// Runs on every view creation while impersonating, clearing the analysis sessions tied
			// to the impersonating user id.
			DataUtils.clearUserAnalysisSessions(DataUtils.impersonatingUserId);

			textView.setVisibility(View.VISIBLE);
			textView.setText("Editing as " + DataUtils.impersonatedUser);
			bundle.putInt("USERID", DataUtils.userToImpersonationIdField);
		}else {
			textView.setVisibility(View.GONE);
			bundle.putInt("USERID", DataUtils.getInstance().userId);
		}

        if (mShowClients) {
			if (!isTablet) {
				btnView.setText("Views");
			}
			// Both modes use loader id 0; initLoader reuses an existing loader with that id in
			// this fragment's LoaderManager, so the USERID bundle is read only when the loader is
			// first created.
			getLoaderManager().initLoader(0, bundle, new RecentClientsCallback());
		} else {
			if (!isTablet) {
				btnView.setText("Views");
			}
			getLoaderManager().initLoader(0, bundle, new RecentPartnersCallback());			
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Log.i("Recentclient-resume", "createdNewClientOrPartner=" + DataUtils.createdNewClientOrPartner);
		// The counter is set elsewhere; 1 means a client was created and any other positive value
		// a partner.
		if(DataUtils.createdNewClientOrPartner>0) {
			try {
				Log.i("RecentCPFragment", "Delay for 1 second......");
				Thread.sleep(1000);
			} catch (Exception ee) {
				
			}
			
			// Reload this list, showing clients or partners depending on what was created
			Fragment fragment = new RecentClientPartnerFragment();
			Bundle bundle = new Bundle();
			
			bundle.putBoolean("ShowClientsVal", DataUtils.createdNewClientOrPartner == 1);
			// Reset before the replacement is committed; otherwise the new instance's onResume
			// would see the same positive value and replace itself again.
			DataUtils.createdNewClientOrPartner = 0;
			bundle.putBoolean("AllowTablets", isTablet);
			fragment.setArguments(bundle);

			// replace without a back-stack entry swaps this instance for one showing the list that
			// matches what was created.
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle args) {
		super.onSaveInstanceState(args);
		// Same keys onCreateView reads from saved state.
		args.putBoolean("ShowClientsVal", mShowClients);
		args.putBoolean("AllowTablets", isTablet);
	}

	private void handleItemClick(final ClientPartnerInfo viewInfo) {
		// Becomes analysisType in the dialog: 0 for a client row, 1 for a partner row.
		int clientCopy = 0;
		if (!mShowClients) {
			clientCopy = 1;
		}
		chooseReportType(viewInfo.fullName, viewInfo.analysisId, clientCopy, viewInfo.contactId, viewInfo.isRenter);
	}

	private void chooseReportType(final String title, final int analysisId, final int analysisType, final int contactId, final boolean isRenter) {
		final String subtitle = mShowClients ? "CLIENT" : "PARTNER";
		// Three buttons only for a renter client, two otherwise.
		int buttonCount = (mShowClients && isRenter) ? 3 : 2;
		// Client mode offers report tags 0 and 1 plus 2 for renters; partner mode offers tags 1
		// and 3.
		final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), title, subtitle, "For video and live presentation, please choose a report type:", buttonCount, true);
		View.OnClickListener onReportTypeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dialog.dismiss();
				// Packs the choice into one dash-separated key, e.g. analysis 42, client type 0,
				// button tag 1 and contact 7 give "42-0-1-7".
				chooseAction(title, subtitle, analysisId + "-" + analysisType + "-" + view.getTag() + "-" + contactId, null);
			}
		};
		View.OnClickListener btnEditAction = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				// Saving the session fills DataUtils.analysisSessionResult; a session id of 0 or
				// more opens the editor, a negative id shows who holds the lock, and a null result
				// leaves the dialog closed with nothing else happening.
				DataUtils.saveAnalysisSession(analysisId, DataUtils.getInstance().userId);
				if(DataUtils.analysisSessionResult != null && DataUtils.analysisSessionResult.AnalysisSessionId >= 0) {
					Intent intent = new Intent(getActivity(), ReportEditorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("KeyIsClient", mShowClients);
					bundle.putInt("KeyAnalysisId", analysisId);
					bundle.putInt("KeyUserId", getUserID());
					intent.putExtras(bundle);
					
					DataUtils.mProductIndex=0;
					startActivity(intent);
				}else if(DataUtils.analysisSessionResult != null){
					EdgeUtils.DisplayGenericToast(getActivity(), "The current analysis is locked by " + DataUtils.analysisSessionResult.LockUserName + ".", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
				}
			}
		};
		dialog.showEditAction(mShowClients ? "Edit Client" : "Edit Partner", btnEditAction);

		// The first listener copies with option 2 and the second with option 3; the option numbers
		// select the copy path in createPopupHandler.
		dialog.showCopyAnalysis(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createPopupHandler(analysisId, dialog, 2);
			}
		}, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPopupHandler(analysisId, dialog, 3);
            }
        });

		if (mShowClients) {
			dialog.setButton1("Total Cost Analysis", 0, onReportTypeClickListener);
			dialog.setButton2("Seller Buydown", 1, onReportTypeClickListener);
			if (isRenter) {
				dialog.setButton3("Rent Vs. Own", 2, onReportTypeClickListener);
			}
		} else {
			dialog.setButton1("Seller Buydown", 1, onReportTypeClickListener);
			dialog.setButton2("Open House Flyer", 3, onReportTypeClickListener);
		}

		dialog.show();
	}

	// Adds or copies a client/partner analysis, then opens it in the report editor
	private void createPopupHandler(int analysisId, MCDialogBuilder dialog, int optionSelected){
		Client c = null;
		Partner p = null;
		int reportAnalysisId = -1;

		Client client = null;
		Partner partner = null;
		if(mShowClients) {
			c = DataUtils.getClientAnalysis(analysisId);
			Contact contact = c.contact;
			if(optionSelected == 1){
				ClientUtil.addAnalysis(contact, true);
				client = c;
			}else if(optionSelected == 2){
				client = ClientUtil.copyClientAnalysis(c, false, getUserID());
			}
			else {
				client = ClientUtil.copyClientAnalysis(c, true, getUserID());
			}

			// The update returns the saved record or null; on null the toast is shown and
			// reportAnalysisId stays -1.
			client = DataUtils.updateClient(client);
			if(client == null) {
				Toast.makeText(getActivity(), "Oops. Saving Client info has issues.", Toast.LENGTH_SHORT).show();
			}else{
				// Taken from the saved record rather than the input, so a copy opens under the id
				// assigned when it was saved.
				reportAnalysisId = client.contact.analysis.analysisId;
			}
		} else {
			p = DataUtils.getPartnerAnalysis(analysisId);
			Contact contact = p.contact;
			if(optionSelected == 1){
				ClientUtil.addAnalysis(contact, false);
				partner = p;
			}else if(optionSelected == 2){
				partner = ClientUtil.copyPartnerAnalysis(p, false, getUserID());
			}
			else {
				partner = ClientUtil.copyPartnerAnalysis(p, true, getUserID());
			}
			
			partner = DataUtils.updatePartner(partner);
			if(partner == null) {
				Toast.makeText(getActivity(), "Oops. Saving Partner info has issues.", Toast.LENGTH_SHORT).show();
			}else{
				reportAnalysisId = partner.contact.analysis.analysisId;
			}
		}

		dialog.dismiss();
		// Both stay null when the save failed, so the editor is only started with an id read from
		// a saved record.
		if (client == null && partner == null) return;
		Intent intent = new Intent(getActivity(), ReportEditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("KeyIsClient", mShowClients);
		bundle.putInt("KeyAnalysisId", reportAnalysisId);
		bundle.putInt("KeyUserId", getUserID());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public class RecentClientsCallback implements LoaderManager.LoaderCallbacks<VectorRecentClient> {
		@Override
		public Loader<VectorRecentClient> onCreateLoader(int id, Bundle args) {
			int userId = args.getInt("USERID");
			return new RecentClientLoader(getActivity(), userId);
		}

		@Override
		public void onLoadFinished(Loader<VectorRecentClient> loader, final VectorRecentClient data) {
			// Clearing first means a null result (the loader returns null when the service call
			// throws) leaves an empty list on screen.
			mClientList.clear();
			if (null != data) {
				// Pattern gives month/day/year with a 12-hour clock and an AM/PM marker; rows
				// without lastUpdated get an empty string.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				for (RecentClient client : data) {
					ClientPartnerInfo cpInfo = new ClientPartnerInfo();
					cpInfo.analysisId = client.lastAnalysisId;
					String first = client.firstName != null ? client.firstName : "";
					String last = client.lastName != null ? client.lastName : "";
					// Missing names become empty strings, so a null first name and last name "B"
					// yield " B" with a leading space.
					cpInfo.fullName = first + " " + last;
					if (client.lastUpdated != null) {
						cpInfo.dateModified = dateFormat.format(CompanionUtils.parseDate(client.lastUpdated));
					}
					else {
						cpInfo.dateModified = "";
					}
					cpInfo.contactId = client.contactId;
					cpInfo.isRenter = client.isRenter;
					mClientList.add(cpInfo);
				}
			}
			Worker.doWorkOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The view can be gone by the time the result arrives; the adapter is only set
					// while it still exists.
					if (getView() != null) {
						ListView list = (ListView) getView().findViewById(R.id.recent_view_list);
						list.setAdapter(new RecentClientPartnerAdapter(getActivity(), mClientList));
					}
				}
			});
		}

		@Override
		public void onLoaderReset(Loader<VectorRecentClient> loader) {
		}
	}

	public class RecentPartnersCallback implements LoaderManager.LoaderCallbacks<VectorRecentPartner> {
		@Override
		public Loader<VectorRecentPartner> onCreateLoader(int id, Bundle args) {
			int userId = args.getInt("USERID");
			return new RecentPartnerLoader(getActivity(), userId);
		}

		@Override
		public void onLoadFinished(Loader<VectorRecentPartner> loader, final VectorRecentPartner data) {
			mPartnerList.clear();
			if (null != data) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				for (RecentPartner partner : data) {
					ClientPartnerInfo cpInfo = new ClientPartnerInfo();
					cpInfo.analysisId = partner.lastAnalysisId;
					String first = partner.firstName != null ? partner.firstName : "";
					String last = partner.lastName != null ? partner.lastName : "";
					cpInfo.fullName = first + " " + last;
					if (partner.lastUpdated != null) {
						cpInfo.dateModified = dateFormat.format(CompanionUtils.parseDate(partner.lastUpdated));
					}
					else {
						cpInfo.dateModified = "";
					}
					// Partners carry no renter flag, so this is fixed at false.
					cpInfo.isRenter = false;
					cpInfo.contactId = partner.contactId;
					mPartnerList.add(cpInfo);
				}
			}
			Worker.doWorkOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (getView() != null) {
						ListView list = (ListView) getView().findViewById(R.id.recent_view_list);
						list.setAdapter(new RecentClientPartnerAdapter(getActivity(), mPartnerList));
					}
				}
			});
		}

		@Override
		public void onLoaderReset(Loader<VectorRecentPartner> loader) {
		}
	}

	/**
	 * Static so the loader holds no reference to the fragment; mcService and mData come from
	 * MCBaseLoader.
	 */
	public static class RecentClientLoader extends MCBaseLoader<VectorRecentClient> {
		private int userId;

		public RecentClientLoader(Context theContext, int userId) {
			super(theContext);
			this.userId = userId;
		}

		@Override
		public VectorRecentClient loadInBackground() {
			VectorRecentClient data = null;
			try {
				// mData is assigned only when the call returns; if it throws, the method returns
				// null and mData keeps its earlier value.
				data = mcService.getRecentClients(userId);
				mData = data;
			}
			catch (Exception ex) {
			}
			return data;
		}
	}

	public static class RecentPartnerLoader extends MCBaseLoader<VectorRecentPartner> {
		private int userId;
		public RecentPartnerLoader(Context theContext, int userId) {
			super(theContext);
			this.userId = userId;
		}

		@Override
		public VectorRecentPartner loadInBackground() {
			VectorRecentPartner data = null;
			try {
				// Same pattern as the client loader: null is returned when the service call
				// throws, and mData is assigned only on success.
				data = mcService.getRecentPartners(userId);
				mData = data;
			}
			catch (Exception ex) {
			}
			return data;
		}
	}
}
