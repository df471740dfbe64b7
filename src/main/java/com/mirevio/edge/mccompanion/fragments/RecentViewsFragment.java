/*
 * Shows the signed-in user's recent client or partner report views as a plain list with no tab
 * bar. onCreateView restores the client and tablet flags and attaches the row click handler.
 * onResume starts loader 0, whose static RecentViewsLoader calls the service off the main thread,
 * and onLoadFinished binds the result through RecentViewsAdapter. A tapped row becomes a display
 * name, a type string and a hyphen-joined info key, all passed to chooseAction.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.adapters.RecentViewsAdapter;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.webservices.MCEdgeService.RecentReportTracking;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentReportTracking;

public class RecentViewsFragment extends ViewerBaseFragment implements
		LoaderManager.LoaderCallbacks<VectorRecentReportTracking> {

	private boolean isClientView = true;
	/**
	 * Only read from arguments or state and saved again; no view logic in this class depends on
	 * it.
	 */
	private boolean isTablet = false;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_client_partner_views1,
				container, false);
		
		// Arguments must be set when the fragment is created, and a missing key reads as false;
		// after recreation the saved state is used instead.
		if (savedInstanceState == null) {
			isClientView = getArguments().getBoolean("ShowClientsVal");
			isTablet = getArguments().getBoolean("AllowTablets");
		}
		else
		{
			isClientView = savedInstanceState.getBoolean("ShowClientsVal");
			isTablet = savedInstanceState.getBoolean("AllowTablets");
		}

		ListView recentList = (ListView) view.findViewById(R.id.recent_view_list);
		recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (parent.getAdapter() instanceof RecentViewsAdapter){
					RecentViewsAdapter adapter = (RecentViewsAdapter) parent.getAdapter();
					handleItemClick(adapter.getItem(position));
				}
			}

		});

		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("ShowClientsVal", isClientView);
		outState.putBoolean("AllowTablets", isTablet);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * Initial loading of data
	 */
	private void loadData() {
		int userId = ((AdminViewerActivity)getActivity()).getAppUserId();
		Bundle args = new Bundle();
		args.putInt("USERID", userId);
		args.putBoolean("ShowClientsVal", isClientView);
		
		// initLoader with the fixed id 0 reuses an existing loader on later resumes, so the args
		// take effect only when the loader is first created.
		getLoaderManager().initLoader(0, args, this);
	}

	private void handleItemClick(RecentReportTracking item) {
		String first = (item.firstName == null) ? "" : item.firstName;
		String last = (item.lastName == null) ? "" : item.lastName;
		String name = first + " " + last;

		String type = (isClientView) ? "CLIENTS" : "PARTNERS";

		// Example: analysisId 12, analysisType 3, reportType 5 and contactId 40 give "12-3-5-40";
		// null names become empty strings around the single space.
		String info = item.analysisId + "-" + item.analysisType + "-"
				+ item.reportType + "-" + item.contactId;

		// An empty reportGUID is passed on as null, the same as a missing one.
		if (item.reportGUID != null && item.reportGUID.length() > 0) {
			chooseAction(name, type, info, item.reportGUID);
		} else {
			chooseAction(name, type, info, null);
		}
	}

	@Override
	public Loader<VectorRecentReportTracking> onCreateLoader(int loaderId,
			Bundle args) {
		int userId = args.getInt("USERID");
		boolean isClient = args.getBoolean("ShowClientsVal");
		return new RecentViewsLoader(getActivity(), userId, isClient);
	}

	@Override
	public void onLoadFinished(
			final Loader<VectorRecentReportTracking> loader,
			final VectorRecentReportTracking list) {
		// A null result, returned by the loader after any exception, leaves the list unchanged.
		if (list != null) {
			ListView clientList = (ListView) getView().findViewById(R.id.recent_view_list);
			clientList.setAdapter(new RecentViewsAdapter(getActivity(), list));
		}
	}

	@Override
	public void onLoaderReset(Loader<VectorRecentReportTracking> loader) {
	}

	public static class RecentViewsLoader extends
			MCBaseLoader<VectorRecentReportTracking> {

		// filters for sessions by user id and isClient status
		private int userId;
		private boolean isClient;

		/**
		 * Constructor taking the user id and client status
		 * 
		 * @param context
		 * @param isClient
		 */
		public RecentViewsLoader(final Context context, final int userId,
				final boolean isClient) {
			super(context);
			this.userId = userId;
			this.isClient = isClient;
		}

		@Override
		public VectorRecentReportTracking loadInBackground() {

			// On success the result is also kept in the inherited mData; any exception from the
			// service call is dropped so that null is returned.
			try {
				if (isClient) {
					// return list of client views
					mData = mcService.getRecentClientViews(userId);
				} else {
					// return list of partner views
					mData = mcService.getRecentPartnerViews(userId);
				}
				return mData;
			} catch (Exception e) {
			}

			return null;
		}

	}
}
