/*
 * Shows a list of the signed-in (or impersonated) user's recent clients or recent partners, with
 * footer tabs that switch the list to automated presentations, strategy templates, search results
 * or a separate recent-views screen. onCreateView reads the client/partner mode, fills the shared
 * automated and strategy-template caches through loadAutoViews, sets up the tabs, and starts a
 * loader; the loader's callback turns service rows into ClientPartnerInfo items and sets the list
 * adapter on the main thread. Tapping a row clears the cached client or partner, starts a
 * background report load that reports back through handleReport, and opens a dialog whose buttons
 * lead to a report action, the report editor, a copy of the analysis or the fund-loan screen. Much
 * of the state lives in static DataUtils fields shared with other screens, and the counts
 * isViewedCnt and isStrategyTemplateCnt use -1 to mean "not loaded yet".
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.LinearLayout;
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
import com.mirevio.edge.mccompanion.editor.CloseLoanDetails;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.PropertyImage;
import com.mirevio.edge.webservices.MCEdgeService.RecentClient;
import com.mirevio.edge.webservices.MCEdgeService.RecentPartner;
import com.mirevio.edge.webservices.MCEdgeService.SearchAnalysisRequest;
import com.mirevio.edge.webservices.MCEdgeService.UserAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserPartnerAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentClient;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentPartner;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserPartnerAnalysis;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment has two modes, client and partner, and each list, dialog and web call below
 * branches on mShowClients.
 */
public class RecentClientPartner1Fragment extends ViewerBaseFragment {
	
    /**
     * Cleared and refilled on each client load; the same list object is then handed to
     * DataUtils.mRecentClientList, so that cache and this list stay one object.
     */
    private List<ClientPartnerInfo> mClientList = new ArrayList<ClientPartnerInfo>();
    /**
     * Partner counterpart of mClientList, rebuilt on each partner load and shared by reference
     * with DataUtils.mRecentPartnerList.
     */
    private List<ClientPartnerInfo> mPartnerList = new ArrayList<ClientPartnerInfo>();
    /**
     * Set from the "ShowClientsVal" key (true means client mode, false means partner mode) and
     * written back in onSaveInstanceState.
     */
    private boolean mShowClients = true;
	/**
	 * Read from "AllowTablets"; when true the views tab is hidden, and the flag is also passed on
	 * to the search dialog and the fund-loan screen.
	 */
	private boolean isTablet = false;
    private ImageButton viewsBtn;
    private ImageButton recentBtn;
    private ImageButton searchBtn;
    private ImageButton stBtn;
    private Button automatedBtn;
    /**
     * Header text above the list, rewritten by each tab handler to name the content now shown.
     */
    private TextView selectedButtonHdr;
	
    ListView recentList = null;
	LinearLayout llHeader = null;
	/**
	 * The last report parsed by handleReport; it is also copied to DataUtils.tempReport for other
	 * screens.
	 */
	Report tempReport = null;
	/**
	 * Set by loadReportAdmin and set back to null by handleReport once a usable report has
	 * arrived, or when the task is already gone or cancelled.
	 */
	ReportLoadTask currentReportTask = null;
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_partner_views1, container, false);
        
		// Saved state takes priority over arguments. Arguments are read only when they contain
		// "ShowClientsVal"; otherwise the defaults stay: client mode, not a tablet.
		if (savedInstanceState != null) {
			mShowClients = savedInstanceState.getBoolean("ShowClientsVal");
			isTablet = savedInstanceState.getBoolean("AllowTablets");
		}
		else if (getArguments() != null) {
			if (getArguments().containsKey("ShowClientsVal")) {
				mShowClients = getArguments().getBoolean("ShowClientsVal");
				isTablet = getArguments().getBoolean("AllowTablets");
			}
		}
		
		// check if the user has recently viewed analysis
		if (DataUtils.isViewedCnt == -1)
			loadAutoViews(DataUtils.getInstance().userId, -2);
		
		// check if the user has strategy templates
		if (DataUtils.isStrategyTemplateCnt == -1)
			loadAutoViews(DataUtils.getInstance().userId, 1);
		
		// By this point the loadAutoViews calls above have run on this thread and filled the
		// counts that setButtonViews and setAssetWidths read below.
		recentList = (ListView) view.findViewById(R.id.recent_view_list);
        // Clicks are handled only while a RecentClientPartnerAdapter is attached; the unread dot
        // is switched off before the row is processed.
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getAdapter() instanceof RecentClientPartnerAdapter) {
					RecentClientPartnerAdapter adp = (RecentClientPartnerAdapter) parent.getAdapter();
					adp.setShowDot(false);
	                handleItemClick(adp.getItem(position));
				}
			}
        });

		// set footer tabs
		recentBtn = (ImageButton)view.findViewById(R.id.btn_recent);
		// The automated tab is a plain Button rather than an ImageButton, because
		// setAutomatedTabIcon draws the unviewed count on it as text.
		viewsBtn = (ImageButton)view.findViewById(R.id.btn_views);
		automatedBtn = (Button)view.findViewById(R.id.btn_automated);
		stBtn = (ImageButton)view.findViewById(R.id.btn_st);
		searchBtn = (ImageButton)view.findViewById(R.id.btn_search);
		selectedButtonHdr = (TextView)view.findViewById(R.id.selected_button_text);
		
		// tab button images
		recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent_active2x));
		// Recent is the tab selected at start, so only its icon uses the active image.
		viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
		setAutomatedTabIcon(false);				
		stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
		searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));
		
		// setButtonViews can make the views tab visible again; the tablet check further down runs
		// afterwards, so on tablets it still ends up hidden.
		setButtonViews();
		setAssetWidths();

		// Set Mode selected button header text
		String text = (mShowClients ? "Recent Clients" : "Recent Partners");
		// The same mode-dependent header is restored when the recent tab is tapped again.
		selectedButtonHdr.setText(text);
		
		// recent button click
		recentBtn.setOnClickListener(new View.OnClickListener() {
			// Reuses the cached lists in DataUtils instead of querying again. If the cache is null
			// or empty, the adapter already attached (for example search or template results)
			// stays on screen, and only the header and icons change.
			public void onClick(View v) {
				// Set Mode selected button header text
				selectedButtonHdr.setText(mShowClients ? "Recent Clients" : "Recent Partners");

				// tab button images
				recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent_active2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
				setAutomatedTabIcon(false);				
				stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
				searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));
				
				if (mShowClients) {
					if (DataUtils.mRecentClientList != null && DataUtils.mRecentClientList.size() > 0) {
						RecentClientPartnerAdapter adp = new RecentClientPartnerAdapter(getActivity(), DataUtils.mRecentClientList);
						adp.setShowDot(false);
						recentList.setAdapter(adp);
						Log.d("recentBtn..", "data size = " + DataUtils.mRecentClientList.size());
					}
				}
				else {
					if (DataUtils.mRecentPartnerList != null && DataUtils.mRecentPartnerList.size() > 0) {
						RecentClientPartnerAdapter adp = new RecentClientPartnerAdapter(getActivity(), DataUtils.mRecentPartnerList);
						adp.setShowDot(false);
						recentList.setAdapter(adp);
						Log.d("recentBtn..", "data size = " + DataUtils.mRecentPartnerList.size());
					}
				}
			}
		});
		
		// view button click
		if (!isTablet) {
			// Phones only: the views tab opens RecentViews1Fragment instead of changing this list.
			viewsBtn.setVisibility(View.VISIBLE);
			viewsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// tab button images
					viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view_active2x));
					recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
					setAutomatedTabIcon(false);				
					stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
					searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));
					
					// Set Mode selected button header text
					String text = (mShowClients ? "Recent Client Views" : "Recent Partner Views");
					selectedButtonHdr.setText(text);

	                // setup the arguements
	                Bundle args = new Bundle();
	                // The recent-views screen gets the same mode and always a false tablet flag.
	                args.putBoolean("ShowClientsVal", mShowClients);
					args.putBoolean("AllowTablets", false);
	                
	                // launch the recent views screen
	            	Fragment newFragment = new RecentViews1Fragment();
	            	newFragment.setArguments(args);
	                // The fragment is added on top of this one with a back-stack entry, so
	                // pressing back returns to this list.
	                getActivity().getSupportFragmentManager().beginTransaction()
	                .add(R.id.container, newFragment).addToBackStack(null).commit();
				}
			});
		}
		else {
			// On tablets the views tab is removed from the layout entirely.
			viewsBtn.setVisibility(View.GONE);
		}
		
		// automated presentations button click
		automatedBtn.setOnClickListener(new View.OnClickListener() {
			// The header and icons change before the adapter is swapped, so the selected tab shows
			// even when the list is empty.
			public void onClick(View v) {
				// Set Mode selected button header text
				String text = "Automated Presentations";
				selectedButtonHdr.setText(text);
				
				// tab button images
				setAutomatedTabIcon(true);
				viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
				stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
				searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));

				// mAutoResults is the list built by loadAutoViews with analysisType -2; it is the
				// only list shown with the unread dot turned on.
				RecentClientPartnerAdapter adp = new RecentClientPartnerAdapter(getActivity(), DataUtils.mAutoResults);
				adp.setShowDot(true);
				recentList.setAdapter(adp);

				Log.d("automatedBtn..", "data size = " + DataUtils.mAutoResults.size());
			}
		});
		
		// strategy template button click
		stBtn.setOnClickListener(new View.OnClickListener() {
			// Shows the strategy templates that loadAutoViews collected with analysisType 1.
			public void onClick(View v) {
				// Set Mode selected button header text
				String text = "Strategy Templates";
				selectedButtonHdr.setText(text);
				
				// tab button images
				stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy_active2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
				setAutomatedTabIcon(false);				
				searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));

				// The dot is off here, because for templates isViewedCnt is not counted.
				RecentClientPartnerAdapter adp = new RecentClientPartnerAdapter(getActivity(), DataUtils.mStrategyTemplateResults);
				adp.setShowDot(false);
				recentList.setAdapter(adp);

				Log.d("stBtn..", "data size = " + DataUtils.mStrategyTemplateResults.size());
			}
		});
		
		// search button click
		searchBtn.setOnClickListener(new View.OnClickListener() {
			// This handler only updates the tabs and the header; it passes the mode and tablet
			// flag to the search dialog.
			public void onClick(View v) {
				// tab button images
				searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search_active2x));
				stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
				setAutomatedTabIcon(false);				

				// Set Mode selected button header text
				String text = "Search Results";
				selectedButtonHdr.setText(text);
				
				// popup search dialog
				new MCSearchDialogBuilder(getActivity(), "Please enter your search terms. Remember: You can search without criteria to return all users.", false, mShowClients, isTablet).show();
			}
		});
		
		// The impersonation bar and the user id given to the loader are decided together: an
		// active impersonation means the list belongs to the impersonated user.
		TextView impersonatingUsr = (TextView)view.findViewById(R.id.impersonating_user);
        // The bundle carries "USERID" to onCreateLoader of whichever callback is registered below.
        Bundle args = new Bundle();
		// Impersonation counts as active only when the impersonation list is non-empty and the
		// impersonated user's name is non-null and non-empty. In that case, session records for
		// DataUtils.impersonatingUserId are cleared, and the loader gets
		// userToImpersonationIdField instead of the signed-in user's id.
		if (DataUtils.impersonations != null && DataUtils.impersonations.size() > 0 && DataUtils.impersonatedUser != null && !DataUtils.impersonatedUser.isEmpty()) {
			SharedPreferences Prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
			int orgUserId = Prefs.getInt("LoggedInUserId", -1);
			
			// remove any session records for the impersonated user
			DataUtils.clearUserAnalysisSessions(DataUtils.impersonatingUserId);

			// display the impersonating bar and show who is being impersonated
			impersonatingUsr.setVisibility(View.VISIBLE);
			impersonatingUsr.setText("Editing as " + DataUtils.impersonatedUser);

			// set the userId into the args to be passed into the query
	        args.putInt("USERID", DataUtils.userToImpersonationIdField);
		}
		else {
			impersonatingUsr.setVisibility(View.GONE);

			// set the userId into the args to be passed into the query
			args.putInt("USERID", DataUtils.getInstance().userId);
		}
		
	    // determine whether to load the client list or the partner list
	    if (mShowClients)
    		getLoaderManager().initLoader(0, args, new RecentClientsCallback());
	    else
    		getLoaderManager().initLoader(0, args, new RecentPartnersCallback());
	    
		// The list stays empty until the loader's onLoadFinished attaches an adapter.
		return view;
    }
    
    /**
     * Decides which footer tabs are visible from the two shared counts and the mode.
     */
    private void setButtonViews() {
    	// When neither count has been loaded, only recent, search and views appear. For example,
    	// isViewedCnt 3, isStrategyTemplateCnt -1 in client mode shows the automated tab but not
    	// the template tab.
    	if (DataUtils.isViewedCnt == -1 && DataUtils.isStrategyTemplateCnt == -1) {
    		// display the regular buttons
    		recentBtn.setVisibility(View.VISIBLE);
    		searchBtn.setVisibility(View.VISIBLE);
    		viewsBtn.setVisibility(View.VISIBLE);

    		// hide the others
    		automatedBtn.setVisibility(View.GONE);
    		stBtn.setVisibility(View.GONE);
    		
    		return;
    	}
    	
		// set visibility of all views
		recentBtn.setVisibility(View.VISIBLE);
		searchBtn.setVisibility(View.VISIBLE);
		viewsBtn.setVisibility(View.VISIBLE);
		automatedBtn.setVisibility(View.VISIBLE);
		setAutomatedTabIcon(false);				
		stBtn.setVisibility(View.VISIBLE);

		// A count of -1 hides its tab, while 0 still shows it. loadAutoViews sets each count to at
		// least 0 before querying, so the tab shows even when nothing was found.
		if (DataUtils.isViewedCnt == -1)
			automatedBtn.setVisibility(View.GONE);
		else {
			automatedBtn.setVisibility(View.VISIBLE);
			setAutomatedTabIcon(false);				
		}
		
		if (DataUtils.isStrategyTemplateCnt == -1)
			stBtn.setVisibility(View.GONE);
		else
			stBtn.setVisibility(View.VISIBLE);
		
		// if the showClients flag is false, we are in partner mode
		if (!mShowClients) {
			// Partner mode always hides the automated and template tabs, whatever the counts are.
			automatedBtn.setVisibility(View.GONE);
			stBtn.setVisibility(View.GONE);
		}
    }
    
    /**
     * Both branches write the unviewed count as right-aligned text and differ only in the
     * background image: the active set when selected, the plain set otherwise.
     */
    private void setAutomatedTabIcon(boolean selected) {
    	String cnt = String.valueOf(DataUtils.isViewedCnt);
		if (selected) {
			automatedBtn.setText(cnt);
			automatedBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// A count of 0 or less picks the image without a number badge. For example,
			// isViewedCnt 0 uses automated_active2x, while 5 uses automated_active_number2x.
			automatedBtn.setBackgroundDrawable(DataUtils.isViewedCnt <= 0 ? getResources().getDrawable(R.drawable.automated_active2x) : getResources().getDrawable(R.drawable.automated_active_number2x));				
		}
		else {
			automatedBtn.setText(cnt);				
			automatedBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			automatedBtn.setBackgroundDrawable(DataUtils.isViewedCnt <= 0 ? getResources().getDrawable(R.drawable.automated2x) : getResources().getDrawable(R.drawable.automated_number2x));				
		}
    }
    
    /**
     * Resizes the footer tabs only on a display of exactly 480 by 800 pixels.
     */
    private void setAssetWidths() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int devWidth  = metrics .widthPixels;
    	int devHeight  = metrics .heightPixels;
    	
    	if (devWidth == 480 && devHeight == 800) {
	    	// Widths are changed only when at least one extra tab (automated or templates) can
	    	// appear.
	    	if (DataUtils.isViewedCnt != -1 || DataUtils.isStrategyTemplateCnt != -1) {
	    		setImageButtonWidth(recentBtn, devWidth);
	    		setImageButtonWidth(viewsBtn, devWidth);
	    		setImageButtonWidth(stBtn, devWidth);
	    		setButtonWidth(automatedBtn, devWidth);
	    		setImageButtonWidth(searchBtn, devWidth);
	    	}
    	}
    }
    
    private void setImageButtonWidth(ImageButton imgButton, int width) {
    	ViewGroup.LayoutParams lp = imgButton.getLayoutParams();
    	// The cast truncates: on a 480-pixel-wide screen, 480 * 0.21 = 100.8 gives 100 pixels per
    	// tab.
    	lp.width = (int)(width * .21);
    	imgButton.setLayoutParams(lp);
    }
    
    private void setButtonWidth(Button button, int width) {
    	ViewGroup.LayoutParams lp = button.getLayoutParams();
    	lp.width = (int)(width * .21);
    	button.setLayoutParams(lp);
    }
    
    /**
     * Runs a search with empty text criteria for the given user and turns each returned analysis
     * into a ClientPartnerInfo. analysisType -2 fills DataUtils.mAutoResults and counts unviewed
     * items in isViewedCnt; any other type fills DataUtils.mStrategyTemplateResults and sets
     * isStrategyTemplateCnt to its size. Any exception is swallowed, and the counts and list keep
     * whatever was reached.
     */
    public void loadAutoViews(int userId, int analysisType) {
        try{
	        SearchAnalysisRequest searchCriteria = new SearchAnalysisRequest();
	        searchCriteria.userId = userId;
	        searchCriteria.firstName = "";
	        searchCriteria.lastName = "";
	        searchCriteria.email = "";
	        searchCriteria.analysisName = "";
	        searchCriteria.lastUpdated = "";
	        searchCriteria.referredBy = "";
	        searchCriteria.propertyStreet = "";
	        searchCriteria.propertyCity = "";
	        searchCriteria.analysisType = analysisType;
	        // The list is published to DataUtils before it is filled, so the cache receives the
	        // rows in place as they are added.
	        List<ClientPartnerInfo> data = new ArrayList<ClientPartnerInfo>();

	        // Resetting the count to 0 here moves it off -1, so later onCreateView calls do not
	        // query again.
	        if (analysisType == -2) {
		        DataUtils.isViewedCnt = 0;
		        DataUtils.mAutoResults = data;
	        }
	        else {
	        	DataUtils.isStrategyTemplateCnt = 0;
		        DataUtils.mStrategyTemplateResults = data;
	        }

        	// Client mode searches with isProspect and isShared both set to 2 and uses the client
        	// search; partner mode sets both to 0 and uses the partner search.
        	if (mShowClients) {
		        searchCriteria.isProspect = 2;
		        searchCriteria.isShared = 2;
		        			
				SharedPreferences Prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

				// Every UserAnalysis inside every UserClientAnalysis becomes its own row; a null
				// inner list adds nothing.
				VectorUserClientAnalysis allAnalysis = DataUtils.getSearchClientAnalysis(searchCriteria, CompanionUtils.USE_PROD);
				if ((allAnalysis != null) && (allAnalysis.size() > 0)) {
					for (UserClientAnalysis uca : allAnalysis) {
						if (uca.userAnalysis != null) {
							for (UserAnalysis usrAnalysis : uca.userAnalysis) {
								// viewed count
								if (analysisType == -2 && !usrAnalysis.IsViewed)
									DataUtils.isViewedCnt++;
								
								ClientPartnerInfo info = new ClientPartnerInfo();
								info.analysisId = usrAnalysis.analysisId;
								info.fullName = CompanionUtils.getFullName(usrAnalysis.firstName, usrAnalysis.lastName);
								// Client rows show "analysisName - lastUpdated", while partner
								// rows below show only lastUpdated.
								info.dateModified = CompanionUtils.concatenate(usrAnalysis.analysisName, " - ", usrAnalysis.lastUpdated);
								// The renter flag comes from the enclosing UserClientAnalysis, so
								// all analyses of one client share it.
								info.isRenter = uca.isRenter;
								info.contactId = usrAnalysis.contactId;
								info.searchFirstName = searchCriteria.firstName;
								info.searchLastName = searchCriteria.lastName;
								info.searchEmail = searchCriteria.email;
								info.IsViewed = usrAnalysis.IsViewed;
								info.applicationName = usrAnalysis.applicationName;
								data.add(info);
							}
						}
					}
				}
	        }
	        else {
				searchCriteria.isProspect = 0;
				searchCriteria.isShared = 0;
		        
				VectorUserPartnerAnalysis allAnalysis = DataUtils.getSearchPartnerAnalysis(searchCriteria);
				if ((allAnalysis != null) && (allAnalysis.size() > 0)) {
					for (UserPartnerAnalysis upa : allAnalysis) {
						if (upa.userAnalysis != null) {
							for (UserAnalysis usrAnalysis : upa.userAnalysis) {
								// viewed count
								if (analysisType == -2 && !usrAnalysis.IsViewed)
									DataUtils.isViewedCnt++;
								
								ClientPartnerInfo info = new ClientPartnerInfo();
								info.analysisId = usrAnalysis.analysisId;
								info.fullName = CompanionUtils.getFullName(usrAnalysis.firstName, usrAnalysis.lastName);
								info.dateModified = usrAnalysis.lastUpdated;
								info.contactId = usrAnalysis.contactId;
								info.searchFirstName = searchCriteria.firstName;
								info.searchLastName = searchCriteria.lastName;
								info.searchEmail = searchCriteria.email;
								// Partners are never treated as renters, which keeps the Rent Vs.
								// Own button out of the partner dialog.
								info.isRenter = false;
								info.IsViewed = usrAnalysis.IsViewed;
								info.applicationName = usrAnalysis.applicationName;
								data.add(info);
							}
						}
					}
				}
	        }

	        // For templates the count is the total number of rows; for automated views (-2) it is
	        // only the number with IsViewed false. For example, three results with one unviewed
	        // give isViewedCnt 1 and mAutoResults size 3.
	        if (analysisType == 1)
		        DataUtils.isStrategyTemplateCnt = DataUtils.mStrategyTemplateResults.size();
        }
        catch (Exception ex) {
        	// do nothing
        }
    }
    
	@Override
	public void onResume() {
		super.onResume();

		Log.i("Recentclient-resume", "createdNewClientOrPartner=" + DataUtils.createdNewClientOrPartner);
		// A positive createdNewClientOrPartner makes this screen rebuild itself: value 1 reopens
		// it in client mode, and any other positive value reopens it in partner mode.
		if (DataUtils.createdNewClientOrPartner > 0) {
			try {
				// ********* adding 1 second delay in loading the fragment...
				Log.i("RecentCPFragment", "Delay for 1 second......");
				// The sleep blocks the thread running onResume for one second before the
				// replacement is committed.
				java.lang.Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// create the new fragment
	        Fragment newFragment = new RecentClientPartner1Fragment();
	        Bundle args = new Bundle();
	        args.putBoolean("ShowClientsVal", (DataUtils.createdNewClientOrPartner == 1 ? true : false));
			// The flag is set back to 0 before the new fragment resumes, so that fragment's own
			// onResume does not replace it again.
			DataUtils.createdNewClientOrPartner = 0;
	        args.putBoolean("AllowTablets", isTablet);
	        newFragment.setArguments(args);
	        
	        // replace the fragment sent to the container with the new one
	        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
		} 
	}

	/**
	 * Saves the same two keys that onCreateView reads first.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    outState.putBoolean("ShowClientsVal", mShowClients);
	    outState.putBoolean("AllowTablets", isTablet);
	}

	/**
	 * Clears the cached client or partner for the current mode, starts loading the row's report,
	 * then shows the action dialog.
	 */
	private void handleItemClick(final ClientPartnerInfo viewInfo) {
		// determine what the client view mode is and set the other mode to the opposide value as well
		int showClients = (mShowClients ? 1 : 0);
		// The inverse of the mode is passed on as the analysis type: client mode gives 0, and
		// partner mode gives 1.
		int showPartners = showClients == 0 ? 1 : 0;
		
		// refresh the data cache
		if (mShowClients)
			DataUtils.client = null;
		else
			DataUtils.partner = null;

		// A report load is started for the selected row.
		loadReportAdmin(viewInfo.analysisId, 0, mShowClients);

		// The report load has already started, so it runs while the user picks a dialog button.
		chooseReportType(viewInfo.fullName, viewInfo.analysisId, showPartners, viewInfo.contactId, viewInfo.isRenter);
	}
	
	private void chooseReportType(final String title, final int analysisId, final int analysisType,
			final int contactId, final boolean isRenter) {
		final String subtitle = (mShowClients ? "CLIENT" : "PARTNER");
		// Two report buttons, a third for renter clients, plus one for Fund Loan: a renter client
		// gets 4 buttons, and any other client or any partner gets 3.
		int buttonCount = 2;
		
		// if this is a renter client, add the rent vs. own button
		if (isRenter && mShowClients)
			buttonCount = 3;

		buttonCount++;

		final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(),
				title, subtitle, "For video and live presentation, please choose a report type:", buttonCount, true);
		// Report buttons close the dialog, load the analysis into DataUtils, and pass an action
		// key built as "analysisId-analysisType-tag-contactId". For example, analysis 512 in
		// client mode, a button tagged 1 and contact 77 give "512-0-1-77".
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				setAnalysisInfo(analysisId);
				chooseAction(title, subtitle, analysisId + "-" + analysisType + "-" + v.getTag() + "-" + contactId, null);
			}
		};

		final MCDialogBuilder builder = dialog;
		// Opening the editor needs an analysis session. saveAnalysisSession is called first, and
		// the editor starts only when DataUtils.analysisSessionResult exists with a non-negative
		// session id; otherwise a toast names the user holding the lock.
		View.OnClickListener onEditListener = new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
				Log.d("Partner-analysisId selected1 = ", "" + analysisId);
	            String errMsg = "";
				DataUtils.propertyImageBitmaps = null;
				DataUtils.saveAnalysisSession(analysisId, DataUtils.getInstance().userId);
				// reset the cached decisions and special programs before loading data
				DataUtils.AUDecisions = null;
				DataUtils.MISpecialPrograms = null;

				// getting partner analysis data
				DataUtils.partner = DataUtils.getPartnerAnalysis(analysisId);

				// get prop. image file name and register it into background thread
				setPropertyImageFileNames(DataUtils.partner.contact.analysis, analysisId);

				// check that an analysis session was obtained
				if (DataUtils.analysisSessionResult != null && DataUtils.analysisSessionResult.AnalysisSessionId >= 0) {
					// clear the cached client info
					DataUtils.client = null;
			    	
					// launch the report editor activity
				    final Intent intent = new Intent(getActivity(), ReportEditorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("KeyIsClient", mShowClients);
					bundle.putInt("KeyAnalysisId", analysisId);
					bundle.putInt("KeyUserId", getUserID());
					intent.putExtras(bundle);
					
					// The product index is set back to the first product before the editor opens.
					DataUtils.mProductIndex = 0;
					
					startActivity(intent);
			    }
			    else {
			    	// display locked out message and return to this screen
					EdgeUtils.DisplayGenericToast(getActivity(), "The current analysis is locked by " + 
							(DataUtils.analysisSessionResult != null ? DataUtils.analysisSessionResult.LockUserName : errMsg) + ".", 
							Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
			    }
			}
		};

		builder.showEditAction(mShowClients ? "Edit Client" : "Edit Partner",
				onEditListener);
		
		// Both copy buttons go through createPopupHandler: 2 copies with false as the copy flag,
		// and 3 copies with true.
		View.OnClickListener onCopyListener = new View.OnClickListener() {
			public void onClick(View v) {
				// copy the analysis
				createPopupHandler(analysisId, builder, 2);
			}
		};

		View.OnClickListener onCopyAtListener = new View.OnClickListener() {
			public void onClick(View v) {
				// copy the analysis
				createPopupHandler(analysisId, builder, 3);
			}
		};
		
		builder.showCopyAnalysis(onCopyListener, onCopyAtListener);
		
		// Opens CloseLoanDetails on top of this screen with a back-stack entry, passing the
		// analysis id, the mode and the tablet flag.
		View.OnClickListener onCloseLoanListener = new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
				CloseLoanDetails clFragment = new CloseLoanDetails();
				
				// clear all info from the selected analysis
				DataUtils.client = null;

				Bundle args = new Bundle();
				args.putInt("AnalysisId", analysisId);
				args.putBoolean("KeyIsClient", mShowClients);
	            args.putBoolean("AllowTablets", isTablet);				

				clFragment.setArguments(args);
		        
		        getActivity().getSupportFragmentManager().beginTransaction()
		        .add(R.id.container, clFragment).addToBackStack(null).commit();
			}
		};

		// The number passed with each button differs by mode: client buttons use 0 and 1, while
		// partner buttons use 1 and 3.
		if (mShowClients) {
			builder.setButton1("Total Cost Analysis", 0, clickListener);
			builder.setButton2("Seller Buydown", 1, clickListener);
		}
		else {
			builder.setButton1("Seller Buydown", 1, clickListener);
			builder.setButton2("Open House Flyer", 3, clickListener);
		}
		
		// Fund Loan's number follows the layout: 3 after Rent Vs. Own for renter clients, 3 for
		// other clients, and 4 for partners.
		if (isRenter && mShowClients) {
			builder.setButton3("Rent Vs. Own", 2, clickListener);
			builder.setButton4("Fund Loan", 3, onCloseLoanListener);
		} else {
			if (!mShowClients)
				builder.setButton3("Fund Loan", 4, onCloseLoanListener);
			else
				builder.setButton3("Fund Loan", 3, onCloseLoanListener);
		}
		
		builder.show();
	}
	
	/**
	 * Loads the analysis for the current mode, applies the add or copy chosen by forCopy, saves
	 * it, and opens the report editor on the analysis id returned by the save. If the save returns
	 * null, a toast is shown and the dialog is closed without opening the editor.
	 */
	private void createPopupHandler(int analysisId, MCDialogBuilder builder, int forCopy) {
		Client client = null;
		Partner partner = null;
		int newAnalysisId = -1;
		
		if (mShowClients) {
			client = DataUtils.getClientAnalysis(analysisId);
			
	    	Contact contact = client.contact;

	    	if (forCopy == 1)
	    		ClientUtil.addAnalysis(contact, mShowClients);
	    	else if (forCopy == 2)
	    		client = ClientUtil.copyClientAnalysis(client, false, getUserID());
	    	else
	    		client = ClientUtil.copyClientAnalysis(client, true, getUserID());
	    	
			client = DataUtils.updateClient(client);
			// The new analysis id is read from the object returned by updateClient, not from the
			// copy sent to it.
			if (client != null)
				newAnalysisId = client.contact.analysis.analysisId;
			else
				Toast.makeText(getActivity(), "Oops. Saving Client info has issues.", Toast.LENGTH_SHORT).show();
		}
		else {
			partner = DataUtils.getPartnerAnalysis(analysisId);
			
	    	Contact contact = partner.contact;

	    	if (forCopy == 1)
	    		ClientUtil.addAnalysis(contact, mShowClients);
	    	else if (forCopy == 2)
	    		partner = ClientUtil.copyPartnerAnalysis(partner, false, getUserID());
	    	else
	    		partner = ClientUtil.copyPartnerAnalysis(partner, true, getUserID());
	    	
			partner = DataUtils.updatePartner(partner);
			if (partner != null)
				newAnalysisId = partner.contact.analysis.analysisId;
			else
				Toast.makeText(getActivity(), "Oops. Saving Partner info has issues.", Toast.LENGTH_SHORT).show();
		}

		// -1 stays only when the save returned null, which ends the flow after the dialog is
		// closed.
		if (newAnalysisId == -1) {
			builder.dismiss();
			return;
		}
				
		builder.dismiss();
		
		// launch the report editor activity
		final Intent intent = new Intent(getActivity(), ReportEditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("KeyIsClient", mShowClients);
		bundle.putInt("KeyAnalysisId", newAnalysisId);
		bundle.putInt("KeyUserId", getUserID());
		intent.putExtras(bundle);
		
		startActivity(intent);
	}
	
	/**
	 * Copies up to the first three property image file names into DataUtils, then queues five GUI
	 * image loads for the analysis, even when the analysis is null.
	 */
	private void setPropertyImageFileNames(Analysis analysis, int analysisId) {
		// get prop. image file name and register it into background thread
		PropertyImage propImage = null;
		if (analysis != null && analysis.property.propertyImages != null) {
			for (int j = 0; j < analysis.property.propertyImages.size(); j++) {
				propImage = analysis.property.propertyImages.get(j);
				if (propImage != null) {
					// Position 0 goes to propertyImageName1, 1 to propertyImageName2 and 2 to
					// propertyImageName; later positions are ignored, and a null entry leaves its
					// slot unchanged without shifting the others.
					switch (j) {
					case 0:
						DataUtils.propertyImageName1 = propImage.fileName;
						break;
					case 1:
						DataUtils.propertyImageName2 = propImage.fileName;
						break;
					case 2:
						DataUtils.propertyImageName = propImage.fileName;
						break;
					}
					Log.d("111111111-setting-image", "Propery image pos = " + j + ", filename = " + propImage.fileName);
				}
			}
		}
		
		ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_HEADSHOT);
		ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_LOGO);
		ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY1);
		ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY2);
		ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY);
	}
	
	/**
	 * Client mode only caches the client analysis. Partner mode caches the partner and also queues
	 * the same five images as setPropertyImageFileNames.
	 */
	private void setAnalysisInfo(int analysisId) {
		if (mShowClients)
			DataUtils.client = DataUtils.getClientAnalysis(analysisId);
		else {
			// getting partner analysis data
			DataUtils.partner = DataUtils.getPartnerAnalysis(analysisId);
			
			ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_HEADSHOT);
			ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_LOGO);
			ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY1);
			ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY2);
			ThemeManager.loadGUIImage(getActivity().getBaseContext(), 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY);
		}
	}
    
	/**
	 * Clears the shared report and last-update date before starting, so readers do not see the
	 * previous analysis's report while the new one loads. This fragment is passed as the task's
	 * callback, and results arrive in handleReport.
	 */
	public void loadReportAdmin(int analysisId, int vendorId, boolean isClient) {
		DataUtils.tempReport = null;
		DataUtils.mLastUpdateDate = null;
		currentReportTask = new ReportLoadTask(analysisId, vendorId, false, 0, isClient, this, true);
		currentReportTask.start();
	}

	/**
	 * Can be called off the main thread, so the work is posted to the UI thread, and it is skipped
	 * once the fragment has no activity.
	 */
	@Override
	public void handleReport(final String report) {
		Activity activity = getActivity();
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// only process the result while the task is still active
				if (currentReportTask != null && !currentReportTask.isCancelled()) {
					// call to web service failed for the report
					if (report == null)
						return;
						
					// there was a report here so keep it
					try
					{
						// If parsing throws, tempReport is cleared, and the check below keeps
						// the task.
						tempReport = new Report(report, null, "", !CompanionUtils.USE_PROD);
						// The parsed report is published before the edgeReport check, so a report
						// without an edgeReport still replaces DataUtils.tempReport.
						DataUtils.tempReport = tempReport;
					} catch(Exception ex)
					{
						tempReport = null;
					}

					// keep the task until a usable report has been loaded
					if (tempReport == null || tempReport.edgeReport == null)
						return;
				}
				
		    	// Reached when a usable report was stored, or when the task was already null or
		    	// cancelled.
		    	currentReportTask = null;
			}
		});
	}

	/**
	 * Background loader that fetches the user's recent clients; any exception becomes a null
	 * result, which the callback treats as an empty list.
	 */
	public static class RecentClientLoader extends MCBaseLoader<VectorRecentClient> {
		private int userId;
		
		public RecentClientLoader(Context context, int userId) {
			super(context);
			this.userId = userId;
		}

		@Override
		public VectorRecentClient loadInBackground() {
			try {
				// The result is also kept in the inherited mData field.
				mData = mcService.getRecentClients(userId);
				return mData;
			}
			catch(Exception ex) {
				return null;
			}
		}
	}
   
	/**
	 * Creates the client loader from the "USERID" argument and converts its result into list rows.
	 */
	public class RecentClientsCallback implements LoaderManager.LoaderCallbacks<VectorRecentClient> {
		@Override
		public Loader<VectorRecentClient> onCreateLoader(int id, Bundle args) {
			// get the userId
			int userId = args.getInt("USERID");
			return new RecentClientLoader(getActivity(), userId);
		}
		
		@Override
		public void onLoadFinished(Loader<VectorRecentClient> loader,
				final VectorRecentClient data) {
			
            // The list is cleared before the null check, so a failed load leaves an empty list
            // rather than old rows.
            mClientList.clear();
            DataUtils.CRALiabilities = null;
			if (data != null) {
				@SuppressWarnings("unused")
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss am");
				for (RecentClient client : data) {
					ClientPartnerInfo info = new ClientPartnerInfo();
					info.analysisId = client.lastAnalysisId;
					String first = (client.firstName == null ? "" : client.firstName);
					String last = (client.lastName == null ? "" : client.lastName);
					// Null name parts become empty strings, so a client with no names shows as a
					// single space.
					info.fullName = first + " " + last;
					info.isClosed = client.isClosed;
					// Client dates are shown as received; only the partner callback reformats
					// them.
					if (client.lastUpdated != null) {
						info.dateModified = client.lastUpdated;
					}
					else {
						info.dateModified = "";
					}
					info.contactId = client.contactId;
					info.isRenter = client.isRenter;
					mClientList.add(info);
				}
			}

				// updating of the UI must be done on the main thread
			Worker.doWorkOnMainThread(new Runnable() {
				@Override
				public void run() {
					// If the view is gone, neither the adapter nor DataUtils.mRecentClientList is
					// updated.
					if (getView() != null) {
						ListView list = (ListView) getView().findViewById(R.id.recent_view_list);
						DataUtils.mRecentClientList = mClientList; 

						RecentClientPartnerAdapter adp = new RecentClientPartnerAdapter(getActivity(), mClientList);
						adp.setShowDot(false);
						list.setAdapter(adp);
					}
				}
			});
		}

		@Override
		public void onLoaderReset(Loader<VectorRecentClient> loader) {
			// do nothing
		}
	}
	
	/**
	 * Partner version of RecentClientLoader, with the same null-on-exception result.
	 */
	public static class RecentPartnerLoader extends MCBaseLoader<VectorRecentPartner> {
		private int userId;
		
		public RecentPartnerLoader(Context context, int userId) {
			super(context);
			this.userId = userId;
		}

		@Override
		public VectorRecentPartner loadInBackground() {
			try {
				mData = mcService.getRecentPartners(userId);
				return mData;
			}
			catch(Exception ex) {
				return null;
			}
		}
	}
   
	/**
	 * Partner counterpart of RecentClientsCallback, using the same "USERID" argument.
	 */
	public class RecentPartnersCallback implements LoaderManager.LoaderCallbacks<VectorRecentPartner> {
		@Override
		public Loader<VectorRecentPartner> onCreateLoader(int id, Bundle args) {
			// get the userId
			int userId = args.getInt("USERID");
			return new RecentPartnerLoader(getActivity(), userId);
		}
		
		@Override
		public void onLoadFinished(Loader<VectorRecentPartner> loader,
				final VectorRecentPartner data) {
			
            mPartnerList.clear();
            DataUtils.CRALiabilities = null;
            
			if (data != null) {
				// Partner dates are parsed with CompanionUtils.parseDate and rewritten as
				// month/day/year with a 12-hour time and an AM/PM marker.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				for (RecentPartner partner : data) {
					ClientPartnerInfo info = new ClientPartnerInfo();
					info.analysisId = partner.lastAnalysisId;
					Log.d("Partner-analysisId", String.valueOf(info.analysisId));
					String first = (partner.firstName == null ? "" : partner.firstName);
					String last = (partner.lastName == null ? "" : partner.lastName);
					info.fullName = first + " " + last;
					if (partner.lastUpdated != null) {
						info.dateModified = simpleDateFormat.format(CompanionUtils.parseDate(partner.lastUpdated));
					}
					else {
						info.dateModified = "";
					}
					info.isRenter = false;
					info.contactId = partner.contactId;
					mPartnerList.add(info);
				}
			}

					// updating of the UI must be done on the main thread
					Worker.doWorkOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (getView() != null) {
								ListView list = (ListView) getView().findViewById(R.id.recent_view_list);

		        				RecentClientPartnerAdapter adp = new RecentClientPartnerAdapter(getActivity(), mPartnerList);
		        				// The partner cache is set only when the view still exists, in the
		        				// same way as the client cache.
		        				DataUtils.mRecentPartnerList = mPartnerList;
		        				Log.d("Partnet list..", "data size = " + DataUtils.mRecentPartnerList.size());
		        				adp.setShowDot(false);
		        				list.setAdapter(adp);
							}
						}
					});			
		}

		@Override
		public void onLoaderReset(Loader<VectorRecentPartner> loader) {
			// do nothing
		}
	}
}
