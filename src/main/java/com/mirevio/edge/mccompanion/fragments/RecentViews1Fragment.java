/*
 * Shows a list of recent client or partner report views for the signed-in user, with a row of tab
 * buttons that switch the header, the icons and what the list holds. onCreateView reads the client
 * and tablet flags, sets which tabs are visible and wires every tab and the list. onResume starts
 * loader 0, whose static RecentViewsLoader fetches the views off the main thread, and
 * onLoadFinished binds them through RecentViewsAdapter. Tab clicks either add a new fragment on
 * the back stack, rebind the same list to shared DataUtils result lists, or open a search dialog.
 * A row click loads the matching analysis into DataUtils before handing the row to chooseAction.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.adapters.RecentClientPartnerAdapter;
import com.mirevio.edge.mccompanion.adapters.RecentViewsAdapter;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.RecentReportTracking;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentReportTracking;

public class RecentViews1Fragment extends ViewerBaseFragment implements
		LoaderManager.LoaderCallbacks<VectorRecentReportTracking> {

	/**
	 * Selects client or partner mode for the header text, the loader query, the type string passed
	 * to chooseAction and whether the automated and strategy tabs can show; the default is
	 * overwritten in onCreateView.
	 */
	private boolean isClientView = true;
	/**
	 * When true the views tab is hidden; the value is also passed on to the search dialog and to
	 * RecentClientPartner1Fragment.
	 */
	private boolean isTablet = false;
	
	private TextView selectedButtonHdr;
	private ImageButton recentBtn;
	private ImageButton viewsBtn;
	private Button automatedBtn;
	private ImageButton stBtn;
	private ImageButton searchBtn;
	TextView txtImpersonation;
	/**
	 * Kept as a field so the automated and strategy tab handlers can swap its adapter after
	 * onCreateView has returned.
	 */
	ListView recentList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_client_partner_views1,
				container, false);


		// On first creation the fragment must have been given an arguments bundle, and a missing
		// key reads as false; after recreation the values written by onSaveInstanceState are used
		// instead.
		if (savedInstanceState == null) {
			isClientView = getArguments().getBoolean("ShowClientsVal");
			isTablet = getArguments().getBoolean("AllowTablets");
		}
		else
		{
			isClientView = savedInstanceState.getBoolean("ShowClientsVal");
			isTablet = savedInstanceState.getBoolean("AllowTablets");
		}

		recentBtn = (ImageButton) view.findViewById(R.id.btn_recent);
		viewsBtn = (ImageButton) view.findViewById(R.id.btn_views);
		automatedBtn = (Button) view.findViewById(R.id.btn_automated);
		stBtn = (ImageButton) view.findViewById(R.id.btn_st);
		searchBtn = (ImageButton) view.findViewById(R.id.btn_search);
		selectedButtonHdr = (TextView) view
				.findViewById(R.id.selected_button_text);
		
		txtImpersonation = (TextView) view.findViewById(R.id.impersonating_user);
		
		//set button views
		setButtonViews();
		// The banner shows only when the impersonation list is non-empty and the impersonated user
		// name is non-empty; in that case the impersonating user's analysis sessions are cleared
		// each time this view is created.
		if (DataUtils.impersonations != null && DataUtils.impersonations.size() > 0 
				&& DataUtils.impersonatedUser != null && !DataUtils.impersonatedUser.isEmpty()) {
			
			//User Impersonation- Clear all the Analysis Sessions of the impersonating user.
			getActivity().getPreferences(Context.MODE_PRIVATE).getInt("LoggedInUserId", -1);
			DataUtils.clearUserAnalysisSessions(DataUtils.impersonatingUserId);
			txtImpersonation.setVisibility(View.VISIBLE);
		    txtImpersonation.setText("Editing as " + DataUtils.impersonatedUser);
		} else {
			txtImpersonation.setVisibility(View.GONE);
		}

		// set resource for selected tab
		recentBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.recent2x));
		// The views tab starts highlighted because this fragment is the views screen; every other
		// tab gets its inactive icon.
		viewsBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.view_active2x));
		setAutomatedTabIcon(false);
		stBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.strategy2x));
		searchBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.search2x));

		// set width info based on screen size
		setAssetWidths();
		
		//set header text for selected button
		selectedButtonHdr
		.setText((isClientView) ? "Recent Client Views"  : "Recent Partner Views");
		

		recentList = (ListView) view.findViewById(R.id.recent_view_list);
		recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows only respond while the list holds a RecentViewsAdapter; once the automated
				// or strategy tab swaps in a RecentClientPartnerAdapter, clicks are ignored here.
				if (parent.getAdapter() instanceof RecentViewsAdapter){
					RecentViewsAdapter adapter = (RecentViewsAdapter) parent.getAdapter();
					handleItemClick(adapter.getItem(position));
				}
			}

		});
		
		//set onClick for recent
		recentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recentBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.recent_active2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.view2x));
				setAutomatedTabIcon(false);
				stBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.strategy2x));
				searchBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.search2x));
				
				// The new fragment gets both flags under the same keys this fragment reads, so
				// client or partner mode and the tablet setting carry over.
				Bundle bundle = new Bundle();
				
				bundle.putBoolean("ShowClientsVal",isClientView);
				bundle.putBoolean("AllowTablets",isTablet);
				
				Fragment fragment = new RecentClientPartner1Fragment();

				fragment.setArguments(bundle);

				// add rather than replace leaves this fragment in the container under the new one,
				// and addToBackStack lets Back remove the new one again.
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.container, fragment).addToBackStack(null)
						.commit();

			}

		});
		
		// the views tab is only shown on phones
		if (!isTablet) {
			viewsBtn.setVisibility(View.VISIBLE);
			// set onClick for views on Phones
			viewsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// set resource for selected tab
					viewsBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.view_active2x));
					recentBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.recent2x));
					setAutomatedTabIcon(false);
					stBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.strategy2x));
					searchBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.search2x));
					selectedButtonHdr
							.setText((isClientView) ? "Recent Client Views"
									: "Recent Partner Views");

					Bundle bundle = new Bundle();
					bundle.putBoolean("ShowClientsVal", isClientView);
					// The added copy is always in phone mode, which matches this branch only
					// running when isTablet is false.
					bundle.putBoolean("AllowTablets", false);
					Fragment fragment = new RecentViews1Fragment();

					fragment.setArguments(bundle);

					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.container, fragment).addToBackStack(null)
							.commit();
				}
			});
		} else {
			// This runs after setButtonViews, so on tablets it overrides the VISIBLE that method
			// set for the views tab.
			viewsBtn.setVisibility(View.GONE);
		}
		
		//set click handler for automated tab
		automatedBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				selectedButtonHdr.setText("Automated Presentations");
				
				setAutomatedTabIcon(true);
				viewsBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.recent2x));
				stBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.strategy2x));
				searchBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.search2x));

				// The automated list comes from the shared DataUtils.mAutoResults rather than the
				// loader, so it shows whatever that list holds at click time; only this tab shows
				// the dot.
				RecentClientPartnerAdapter adapter = new RecentClientPartnerAdapter(
						getActivity(),
						DataUtils.mAutoResults);
				adapter.setShowDot(true);
				recentList.setAdapter(adapter);

				Log.d("automatedBtn1..",
						"data size = " + DataUtils.mAutoResults.size());
			}

		});

		//set click handler for template tab
		stBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedButtonHdr.setText("Strategy Templates");
				stBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.strategy_active2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.recent2x));
				setAutomatedTabIcon(false);
				searchBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.search2x));

				// Also taken from a shared DataUtils list instead of the loader, with the dot
				// turned off.
				RecentClientPartnerAdapter adapter = new RecentClientPartnerAdapter(
						getActivity(),
						DataUtils.mStrategyTemplateResults);
				adapter.setShowDot(false);
				recentList.setAdapter(adapter);

				Log.d("stBtn1..",
						"data size = "
								+ DataUtils.mStrategyTemplateResults.size());
			}

		});

		// set search on handler
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.search_active2x));
				stBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.strategy2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.recent2x));
				setAutomatedTabIcon(false);
				selectedButtonHdr.setText("Recent Reports");

				// set resource for selected tab
				searchBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.search_active2x));
				stBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.strategy2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.recent2x));
				setAutomatedTabIcon(false);
				selectedButtonHdr.setText("Search Results");
				// The search dialog receives the client and tablet flags so its results follow the
				// same mode as this screen.
				new MCSearchDialogBuilder(getActivity(),
						"Please enter your search terms. Remember: You can search without criteria to return all users.",
						false, isClientView,isTablet).show();
			}
		});

		return view;
	}
	
	/**
	 * The button text is always DataUtils.isViewedCnt, and the background is one of four, picked
	 * by bActive and whether the count is above zero. Example: a count of 3 with bActive true
	 * shows "3" on automated_active_number2x, while a count of 0 with bActive false shows "0" on
	 * automated2x.
	 */
	private void setAutomatedTabIcon(boolean bActive)
	{
		String msg = String.valueOf(DataUtils.isViewedCnt);
		if (bActive)
		{
			automatedBtn.setText(msg);
			automatedBtn.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
			automatedBtn.setBackgroundDrawable(getResources().getDrawable(
					(DataUtils.isViewedCnt<=0) ? R.drawable.automated_active2x : R.drawable.automated_active_number2x));
		}
		else
		{
			automatedBtn.setText(msg);
			automatedBtn.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
			automatedBtn.setBackgroundDrawable(getResources().getDrawable(
					(DataUtils.isViewedCnt<=0) ? R.drawable.automated2x : R.drawable.automated_number2x));
		}
	}

	// set width info based on screen size
	private void setAssetWidths() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Widths change only on a display reporting exactly 480x800 pixels, and only when the
		// automated or strategy tab is enabled (its count is not -1). Each of the five buttons
		// then gets (int)(480 * 0.21) = 100 pixels.
		if (width == 480
				&& height == 800
				&& (DataUtils.isViewedCnt != -1 || DataUtils.isStrategyTemplateCnt != -1)) {
			setImageButtonWidth(recentBtn, width);
			setImageButtonWidth(viewsBtn, width);
			setImageButtonWidth(stBtn, width);
			setButtonWidth(automatedBtn, width);
			setImageButtonWidth(searchBtn, width);
		}
	}

	/**
	 * The existing layout params are changed and then set back, so the view takes on the new
	 * width.
	 */
	private void setImageButtonWidth(ImageButton btn, int width) {
		ViewGroup.LayoutParams param = btn.getLayoutParams();
		param.width = (int) (width * .21d);
		btn.setLayoutParams(param);
	}

	private void setButtonWidth(Button btn, int width) {
		ViewGroup.LayoutParams param = btn.getLayoutParams();
		param.width = (int) (width * .21d);
		btn.setLayoutParams(param);
	}
	
	/**
	 * The order matters. The first branch sets a baseline, then each count on its own decides its
	 * tab, then partner mode hides both tabs. Example: isViewedCnt 2 and isStrategyTemplateCnt -1
	 * in client mode show automated and hide strategy, while the same counts in partner mode hide
	 * both.
	 */
	private void setButtonViews()
	{
		if (DataUtils.isViewedCnt == -1 && DataUtils.isStrategyTemplateCnt == -1) {
			recentBtn.setVisibility(View.VISIBLE);
			searchBtn.setVisibility(View.VISIBLE);
			viewsBtn.setVisibility(View.VISIBLE);
			automatedBtn.setVisibility(View.GONE);
			stBtn.setVisibility(View.GONE);
		} else {
			recentBtn.setVisibility(View.VISIBLE);
			searchBtn.setVisibility(View.VISIBLE);
			viewsBtn.setVisibility(View.VISIBLE);
			automatedBtn.setVisibility(View.VISIBLE);
			setAutomatedTabIcon(false);
			stBtn.setVisibility(View.VISIBLE);
		}
		if (DataUtils.isViewedCnt == -1)
			automatedBtn.setVisibility(View.GONE);
		else
			automatedBtn.setVisibility(View.VISIBLE);
		if (DataUtils.isStrategyTemplateCnt == -1)
			stBtn.setVisibility(View.GONE);
		else
			stBtn.setVisibility(View.VISIBLE);

		// hiding submenu in partner mode
		if (!isClientView) {
			automatedBtn.setVisibility(View.GONE);
			stBtn.setVisibility(View.GONE);
		}
	}	

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys onCreateView reads when savedInstanceState is non-null.
		outState.putBoolean("ShowClientsVal", isClientView);
		outState.putBoolean("AllowTablets", isTablet);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but initLoader with the fixed id 0 reuses a loader that already
		// exists, so the args only matter when the loader is first created.
		loadData();
	}

	/**
	 * Initial loading of data
	 */
	private void loadData() {
		// The cast requires the host activity to be an AdminViewerActivity, which supplies the
		// user id the loader filters on.
		int userId = ((AdminViewerActivity)getActivity()).getAppUserId();
		Bundle args = new Bundle();
		args.putInt("USERID", userId);
		args.putBoolean("ShowClientsVal", isClientView);
		
		getLoaderManager().initLoader(0, args, this);
	}

	private void handleItemClick(RecentReportTracking item) {
		// Example: a null firstName with lastName "Lee" gives the name " Lee", with the leading
		// space kept.
		String first = (item.firstName == null) ? "" : item.firstName;
		String last = (item.lastName == null) ? "" : item.lastName;
		String name = first + " " + last;

		String type = (isClientView) ? "CLIENTS" : "PARTNERS";

		// Example: analysisId 12, analysisType 3, reportType 5 and contactId 40 give "12-3-5-40".
		String info = item.analysisId + "-" + item.analysisType + "-"
				+ item.reportType + "-" + item.contactId;

		// VIEW REPORT sends the report password of the analysis loaded here, as the recent list does.
		if (isClientView)
			DataUtils.client = DataUtils.getClientAnalysis(item.analysisId);
		else
			DataUtils.partner = DataUtils.getPartnerAnalysis(item.analysisId);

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
		// A null list, which the loader returns after any exception, leaves the current adapter in
		// place; otherwise the list view is looked up again through getView and bound to a new
		// adapter.
		if (list != null) {
			ListView clientList = (ListView) getView().findViewById(R.id.recent_view_list);
			clientList.setAdapter(new RecentViewsAdapter(getActivity(), list));
		}
	}

	@Override
	public void onLoaderReset(Loader<VectorRecentReportTracking> loader) {
	}

	/**
	 * Being a static nested class, it holds no implicit reference to the fragment; it carries only
	 * the user id and mode given to its constructor.
	 */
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

			// The service result is also kept in the inherited mData, and any exception from the
			// call is dropped so that null is returned.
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
