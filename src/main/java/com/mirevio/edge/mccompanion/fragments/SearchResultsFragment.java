/*
 * Runs a client or partner analysis search for the signed-in user and lists the hits, with a tab
 * strip that switches to recent items, recent views, automated presentations, strategy templates
 * or a new search. onCreateView restores the search terms and flags, picks one of two loader
 * callbacks and wires the tabs. Each loader builds a SearchAnalysisRequest and flattens the
 * server's per-contact analysis lists into ClientPartnerInfo rows. Its callback then fills the one
 * ListView on the main thread. Tapping a row opens a report-type dialog whose buttons view a
 * report, edit, add or copy an analysis, or open loan closing. Much state is shared through static
 * DataUtils fields: cached result lists, feature counts, the cached client or partner, and the
 * progress dialog.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.mccompanion.adapters.RecentClientPartnerAdapter;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.editor.CloseLoanDetails;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.SearchAnalysisRequest;
import com.mirevio.edge.webservices.MCEdgeService.UserAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserPartnerAnalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the class use getResources().getDrawable, setBackgroundDrawable and getLoaderManager
 * without deprecation warnings.
 */
@SuppressWarnings("deprecation")
public class SearchResultsFragment extends ViewerBaseFragment
{
    /**
     * Copy of CompanionUtils.USE_PROD taken in onCreateView. It is static so the static nested
     * loaders can pass it to DataUtils.getSearchClientAnalysis without holding a reference to the
     * fragment.
     */
    private static boolean bUseProd = false;
    /**
     * Rows from the latest regular search, replaced as a whole in
     * SearchResultsCallback.onLoadFinished before the list adapter is built from it.
     */
    private List<ClientPartnerInfo> mSearchResults = new ArrayList<ClientPartnerInfo>();

    /**
     * True lists client analyses and false lists partner analyses. It picks the loader branch, the
     * dialog buttons, which cached object a row tap clears, and whether the automated and strategy
     * tabs may appear.
     */
    private boolean mShowClients = true;    // default to clients

    /**
     * Tab strip controls. Each click handler marks its own tab active by swapping its drawable and
     * resets the other four to their plain images, so a new tab must be added to every handler.
     */
    private ImageButton recentBtn;
    private ImageButton viewsBtn;
    /**
     * A text Button rather than an ImageButton because it prints DataUtils.isViewedCnt over its
     * background drawable.
     */
    private Button automatedBtn;
    private ImageButton stBtn;
    private ImageButton searchBtn;
    private TextView selectedButtonHdr;

    /**
     * Search terms from the arguments or the saved state. They travel to the loader bundle, to the
     * report dialog and into each row's search fields.
     */
    private String firstName = "";
    private String lastName = "";
    private String email = "";

    /**
     * isTablet hides the views tab and is passed on to child fragments and dialogs. isAuto or
     * isStrategyTemplate, when either is set, selects SearchAutoResultsCallback instead of the
     * regular search.
     */
    private boolean isTablet = false;
    private boolean isAuto = false;
    private boolean isStrategyTemplate = false;

    /**
     * Bundle keys shared by the fragment arguments, onSaveInstanceState and the loader bundle, so
     * renaming one affects restoring and loading together. The keys "ShowClientsVal" and
     * "AllowTablets" are written as literals instead.
     */
    public static final String ARG_FIRST_NAME = "ArgFirstName";
    public static final String ARG_LAST_NAME = "ArgLastName";
    public static final String ARG_EMAIL = "ArgEmail";
    public static final String ARG_IS_AUTO = "ArgAuto";
    public static final String ARG_IS_STRATEGY_TEMPLATE = "ArgStrategyTemplate";

	/**
	 * The one list every tab reuses; tabs swap its adapter rather than replacing the view.
	 */
	ListView recentList = null;
	
	SharedPreferences loginPrefs = null;
	
	/**
	 * Empty public constructor, because the framework recreates fragments through it;
	 * configuration arrives through setArguments.
	 */
	public SearchResultsFragment() {
	}

    /**
     * Builds the view, restores state, starts the loader and wires the tabs. Order matters here.
     * The fields are restored before the loader bundle is filled from them. setButtonViews runs
     * before the tablet check, so that check has the last word on the views tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_client_partner_views1, container, false);

        // Saved state takes priority over arguments, so a recreated fragment keeps the values it
        // saved, not the ones it was first created with.
        if (savedInstanceState != null)
        {
            this.mShowClients = savedInstanceState.getBoolean("ShowClientsVal");
            this.firstName = savedInstanceState.getString(ARG_FIRST_NAME);
            this.lastName = savedInstanceState.getString(ARG_LAST_NAME);
            this.email = savedInstanceState.getString(ARG_EMAIL);
            this.isTablet = savedInstanceState.getBoolean("AllowTablets");
            this.isAuto = savedInstanceState.getBoolean(ARG_IS_AUTO);
            this.isStrategyTemplate = savedInstanceState.getBoolean(ARG_IS_STRATEGY_TEMPLATE);
        }
        else if (getArguments() != null)
        {
            // Defaults to clients when the key is missing. Both feature flags default to false,
            // which selects the regular search.
            this.mShowClients = getArguments().getBoolean("ShowClientsVal", true);
            this.isTablet = getArguments().getBoolean("AllowTablets");
            this.isAuto = getArguments().getBoolean(ARG_IS_AUTO, false);
            this.isStrategyTemplate = getArguments().getBoolean(ARG_IS_STRATEGY_TEMPLATE, false);

            this.firstName = getArguments().getString(ARG_FIRST_NAME);
            this.lastName = getArguments().getString(ARG_LAST_NAME);
            this.email = getArguments().getString(ARG_EMAIL);

            // Missing terms become empty strings, so the request, the dialog and each row never
            // carry a null term from this path.
            if (this.firstName == null)
            {
                this.firstName = "";
            }
            if (this.lastName == null)
            {
                this.lastName = "";
            }
            if (this.email == null)
            {
                this.email = "";
            }
        }

        TextView impersonatingUserHdr = (TextView)rootView.findViewById(R.id.impersonating_user);

        Bundle userBundle = new Bundle();
        // The impersonation header appears only when the impersonation list is non-empty and an
        // impersonated user name is set; in every other case it stays hidden.
        if ((DataUtils.impersonations != null) && (DataUtils.impersonations.size() > 0)) {

            if ((DataUtils.impersonatedUser != null) && (!DataUtils.impersonatedUser.isEmpty())) {
                // logged-in admin user id (read but not used)
                final String KEY_LOGGED_IN_USER_ID = "LoggedInUserId";
                SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                int admin_user_id = preferences.getInt(KEY_LOGGED_IN_USER_ID, -1);

                // clear cached analysis sessions
                DataUtils.clearUserAnalysisSessions(DataUtils.impersonatingUserId);

                impersonatingUserHdr.setVisibility(View.VISIBLE);
                impersonatingUserHdr.setText("Editing as " + DataUtils.impersonatedUser);
                userBundle.putInt("USERID", DataUtils.userToImpersonationIdField);
            } else {
                impersonatingUserHdr.setVisibility(View.GONE);
                userBundle.putInt("USERID", DataUtils.getInstance().userId);
            }
        } else {
            impersonatingUserHdr.setVisibility(View.GONE);
            userBundle.putInt("USERID", DataUtils.getInstance().userId);
        }
        userBundle.putInt("USERID", ((AdminViewerActivity)this.getActivity()).getAppUserId());

        // The callbacks read these same keys in onCreateLoader, so the bundle must carry every
        // value the chosen callback unpacks.
        userBundle.putString(ARG_FIRST_NAME, this.firstName);
		userBundle.putString(ARG_LAST_NAME, this.lastName);
		userBundle.putString(ARG_EMAIL, this.email);
		userBundle.putBoolean("ShowClientsVal", this.mShowClients);
        userBundle.putBoolean("AllowTablets", this.isTablet);
        userBundle.putBoolean(ARG_IS_AUTO, isAuto);
        userBundle.putBoolean(ARG_IS_STRATEGY_TEMPLATE, isStrategyTemplate);

        // The regular search runs unless either flag is set. Both branches use loader id 0, and
        // initLoader reuses an existing loader with that id instead of creating one. After
        // recreation, the earlier results are redelivered without a new request.
        if ((this.isAuto == false) && (this.isStrategyTemplate == false)) //regular search
        {
            getLoaderManager().initLoader(0, userBundle, new SearchResultsCallback());
        }
        else    //search with isAuto or isStrategyTemplate is true
        {
            getLoaderManager().initLoader(0, userBundle, new SearchAutoResultsCallback());
        }

        loginPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        bUseProd = CompanionUtils.USE_PROD;

        // Looked up before the tabs are wired because the automated, template and result callbacks
        // all set adapters on this list.
        recentList = (ListView) rootView.findViewById(R.id.recent_view_list);

        // Define the tabs in the static style
        recentBtn = (ImageButton) rootView.findViewById(R.id.btn_recent);
        viewsBtn = (ImageButton)  rootView.findViewById(R.id.btn_views);
        automatedBtn = (Button)  rootView.findViewById(R.id.btn_automated);
        stBtn = (ImageButton) rootView.findViewById(R.id.btn_st);
        searchBtn = (ImageButton) rootView.findViewById(R.id.btn_search);

        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);

        selectedButtonHdr = (TextView) rootView.findViewById(R.id.selected_button_text);
        // Decides which tabs are visible from the DataUtils counts before any drawables are
        // assigned.
        setButtonViews();

        // Initial images: search is the active tab, since this fragment opens on search results.
        recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
        viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
        setAutomatedTabIcon(false);

        stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
        searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search_active2x));
        // Runs after setButtonViews, so the narrowed widths go to tabs whose visibility is already
        // decided.
        setAssetWidths();
        selectedButtonHdr.setText("Search Results");

        // Adds the recent fragment on top of this one in R.id.container with a back-stack entry.
        // Using add rather than replace keeps this fragment and its loader alive, so Back returns
        // to the same results.
        recentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent_active2x));
                viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
                setAutomatedTabIcon(false);
                stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
                searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));

                Bundle rvBundle = new Bundle();
                rvBundle.putBoolean("ShowClientsVal", mShowClients);
                rvBundle.putBoolean("AllowTablets", isTablet);
                Fragment fragment = new RecentClientPartner1Fragment();
                fragment.setArguments(rvBundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        // The views tab appears only on phones. On tablets it is hidden here even though
        // setButtonViews made it visible.
        if (isTablet == false){
            viewsBtn.setVisibility(View.VISIBLE);
            viewsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view_active2x));
                    recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
                    setAutomatedTabIcon(false);
                    stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
                    searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));
                    String msg = mShowClients ? "Recent Client Views" : "Recent Partner Views";
                    selectedButtonHdr.setText(msg);

                    Bundle rvBundle = new Bundle();
                    rvBundle.putBoolean("ShowClientsVal", mShowClients);
                    // Always false for the recent-views fragment, because this handler is only
                    // installed when isTablet is false.
                    rvBundle.putBoolean("AllowTablets", false);
                    Fragment fragment = new RecentViews1Fragment();
                    fragment.setArguments(rvBundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        } else
        {
            viewsBtn.setVisibility(View.GONE);
        }

        // Shows the cached automated-presentation rows from DataUtils.mAutoResults, with the dot
        // on, and makes no request. The rows are whatever SearchAutoResultsCallback last stored.
        // The list keeps any item click listener it already has, and that listener reads rows from
        // whichever adapter is set.
        automatedBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedButtonHdr.setText ("Automated Presentations");

                setAutomatedTabIcon(true);
                viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
                recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
                stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
                searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));

                RecentClientPartnerAdapter adapter = new RecentClientPartnerAdapter(getActivity(), DataUtils.mAutoResults);
                adapter.setShowDot(true);
                recentList.setAdapter(adapter);
                Log.d("automatedBtnSRF..", "data size = " + DataUtils.mAutoResults.size());
            }
        });

        // Same pattern for strategy templates from DataUtils.mStrategyTemplateResults, with the
        // dot hidden. Again no new request is made.
        stBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedButtonHdr.setText ("Strategy Templates");

                stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy_active2x));
                viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
                recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
                setAutomatedTabIcon(false);
                searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search2x));

                RecentClientPartnerAdapter adapter = new RecentClientPartnerAdapter(getActivity(), DataUtils.mStrategyTemplateResults);
                adapter.setShowDot(false);
                recentList.setAdapter(adapter);
                Log.d("stBtn..", "data size = " + DataUtils.mStrategyTemplateResults.size());
            }
        });

        // Marks search active, resets the other tabs and opens the search dialog in the current
        // client or partner mode and tablet form.
        searchBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				// display search dialog
				searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.search_active2x));
				stBtn.setImageDrawable(getResources().getDrawable(R.drawable.strategy2x));
				viewsBtn.setImageDrawable(getResources().getDrawable(R.drawable.view2x));
				recentBtn.setImageDrawable(getResources().getDrawable(R.drawable.recent2x));
                setAutomatedTabIcon(false);
                selectedButtonHdr.setText ("Search Results");

                new MCSearchDialogBuilder(getActivity(), "Please enter your search terms. Remember: You can search without criteria to return all users.", false, mShowClients, isTablet).show();
            }
        });

        return rootView;
    }

    /**
     * Narrows the tabs only on a screen that reports exactly 480 by 800 pixels, and only when the
     * automated or template tab may appear. Each tab gets 21 percent of the width: 480 × 0.21 =
     * 100.8, truncated to 100 pixels. Every other screen size keeps the layout widths.
     */
    private void setAssetWidths()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels and heightPixels follow the current rotation, so a landscape report of 800
        // by 480 does not match the check below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // get device screen size
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if ((width == 480) && (height == 800)) {
            // set the width for all 5 buttons

            // only resize when the automated or strategy template tabs are in use
            if (DataUtils.isViewedCnt != -1 || DataUtils.isStrategyTemplateCnt != -1) {
                setImageButtonWidth(recentBtn, width);
                setImageButtonWidth(viewsBtn, width);
                setImageButtonWidth(stBtn, width);
                setButtonWidth(automatedBtn, width);
                setImageButtonWidth(searchBtn, width);
            }
        }

        // else the default sizes are fine
    }

    /**
     * Sets the layout width to 21 percent of the given screen width, truncated toward zero.
     * setButtonWidth applies the same factor to the text Button, so change both together.
     */
    private void setImageButtonWidth(ImageButton button, int width)
    {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = (int) (width * 0.21);
        button.setLayoutParams(params);
    }

    private void setButtonWidth(Button button, int width)
    {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = (int) (width * 0.21);
        button.setLayoutParams(params);
    }

    /**
     * Draws the automated tab in its active or inactive form. The text is always
     * DataUtils.isViewedCnt. The background uses a numbered image only when the count is above
     * zero: a count of 0 gets the plain icon, while 3 gets the numbered one showing "3". A count
     * of -1 goes with the tab being hidden by setButtonViews.
     */
    private void setAutomatedTabIcon(boolean isactive)
    {
        String countText = String.valueOf(DataUtils.isViewedCnt);

        if (isactive)
        {
            this.automatedBtn.setText(countText);
            // CENTER_HORIZONTAL's bits are contained in RIGHT's, so the combined flags leave the
            // text vertically centred and right-aligned.
            this.automatedBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL | Gravity.RIGHT);
            automatedBtn.setBackgroundDrawable(getResources().getDrawable((DataUtils.isViewedCnt <= 0) ? R.drawable.automated_active2x : R.drawable.automated_active_number2x));
        } else
        {
            this.automatedBtn.setText(countText);
            this.automatedBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL | Gravity.RIGHT);
            automatedBtn.setBackgroundDrawable(getResources().getDrawable((DataUtils.isViewedCnt <= 0) ? R.drawable.automated2x : R.drawable.automated_number2x));
        }
    }

    /**
     * A count of -1 marks a feature as unavailable. After all the checks, recent, search and views
     * are visible. The automated tab shows only when isViewedCnt is not -1 in client mode, and the
     * strategy tab only when isStrategyTemplateCnt is not -1 in client mode. For example,
     * isViewedCnt 2 with isStrategyTemplateCnt -1 shows the automated tab but not the strategy
     * tab.
     */
    private void setButtonViews()
    {
        if (DataUtils.isViewedCnt == -1 && DataUtils.isStrategyTemplateCnt == -1) { // Not support Strategies
            recentBtn.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);
            viewsBtn.setVisibility(View.VISIBLE);
            automatedBtn.setVisibility(View.GONE);
            stBtn.setVisibility(View.GONE);
        }
        else {
            recentBtn.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);
            viewsBtn.setVisibility(View.VISIBLE);
            automatedBtn.setVisibility(View.VISIBLE);
            setAutomatedTabIcon(false);
            stBtn.setVisibility(View.VISIBLE);

        }
        if (DataUtils.isViewedCnt == -1) {
            automatedBtn.setVisibility(View.GONE);
        }
        else {
        automatedBtn.setVisibility(View.VISIBLE);
            setAutomatedTabIcon(false);
        }
        if (DataUtils.isStrategyTemplateCnt == -1) {
            stBtn.setVisibility(View.GONE);
        }
        else {
            stBtn.setVisibility(View.VISIBLE);

        }
        // Partner mode never shows the automated or strategy tabs, whatever the counts are. This
        // runs last so it overrides the branches above.
        if (mShowClients == false)
        {
            automatedBtn.setVisibility(View.GONE);
            stBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Saves every value onCreateView restores, under the same keys; a new restored field needs an
     * entry in both places.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);

        outstate.putBoolean("ShowClientsVal", this.mShowClients);
        outstate.putBoolean("AllowTablets", this.isTablet);
        outstate.putString(ARG_FIRST_NAME, this.firstName);
        outstate.putString(ARG_LAST_NAME, this.lastName);
        outstate.putString(ARG_EMAIL, this.email);
        outstate.putBoolean(ARG_IS_AUTO, this.isAuto);
        outstate.putBoolean(ARG_IS_STRATEGY_TEMPLATE, this.isStrategyTemplate);
    }

    private static boolean searchMatches(String firstName, String lastName, String email, UserAnalysis userAnalysis)
    {
        return (firstName.isEmpty() || (firstName != null && firstName.length() > 0 && firstName.equalsIgnoreCase(userAnalysis.firstName)))
                && (lastName.isEmpty() || (lastName != null && lastName.length() > 0 && lastName.equalsIgnoreCase(userAnalysis.lastName)))
                && (email.isEmpty() || (email != null && email.length() > 0 && email.equalsIgnoreCase(userAnalysis.email)));
    }

	// ==========================================================================================================
    // BEGIN LOADER CALLBACK
    // ==========================================================================================================
    private class SearchResultsCallback implements LoaderManager.LoaderCallbacks<List<ClientPartnerInfo>>
    {
        /**
         * The LoaderManager calls this only when no loader with this id exists yet. It unpacks the
         * bundle built in onCreateView, and a missing USERID reads as 0.
         */
        @Override
        public Loader<List<ClientPartnerInfo>> onCreateLoader(int id, Bundle args)
        {
            int userId = args.getInt("USERID");
            boolean showClients = args.getBoolean("ShowClientsVal");
            String firstName = args.getString(ARG_FIRST_NAME);
            String lastName = args.getString(ARG_LAST_NAME);
            String email = args.getString(ARG_EMAIL);

            return new SearchResultsLoader(getActivity(), userId, showClients, firstName, lastName, email);
        }

        /**
         * Receives the loader's list, which is never null: a failed search delivers the rows
         * gathered so far, often none. The field is updated first, then the adapter, click
         * listener and progress dialog are handled in one main-thread task.
         */
        @Override
        public void onLoadFinished(Loader<List<ClientPartnerInfo>> loader, final List<ClientPartnerInfo> results)
        {
            mSearchResults = results;

            Worker.doWorkOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    recentList.setAdapter(new RecentClientPartnerAdapter(getActivity(), mSearchResults));
                    // The listener takes the row from the adapter currently on the list, so it
                    // also serves rows shown later by the automated or template tabs, provided
                    // that adapter is a RecentClientPartnerAdapter.
                    recentList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                        {
                            if (parent.getAdapter() instanceof RecentClientPartnerAdapter)
                            {
                                RecentClientPartnerAdapter adapter = (RecentClientPartnerAdapter)parent.getAdapter();
                                ClientPartnerInfo viewInfo = adapter.getItem(position);

                                handleItemClick(viewInfo);
                            }

                        }
                    });

                    // The progress dialog is shared through DataUtils. Clearing it after
                    // dismissing means a later callback finds null and does not dismiss it again.
                    if (DataUtils.getInstance().progressDialog != null)
                    {
                        DataUtils.getInstance().progressDialog.dismiss();
                        DataUtils.getInstance().progressDialog = null;
                        Log.d("SearchResultsCallback", "Dismissing Progress Dialog");
                    }
                }
            });
        }

        /**
         * Nothing is cleared on reset; the list keeps its current adapter.
         */
        @Override
        public void onLoaderReset(Loader<List<ClientPartnerInfo>> loader)
        {

        }
    }

    /**
     * Maps the mode to the analysis type code passed on, 0 for clients and 1 for partners. It then
     * drops the cached client or partner so a stale object is not reused. The report dialog opens
     * with the fragment's own search terms and the row's name, ids and renter flag.
     */
    private void handleItemClick(final ClientPartnerInfo viewInfo)
    {
        int clientPartner = mShowClients ? 0 : 1;

        // refresh the data cache
        if (mShowClients)
            DataUtils.client = null;
        else
            DataUtils.partner = null;

		chooseReportType(this.firstName, this.lastName, this.email, viewInfo.fullName, viewInfo.analysisId, clientPartner, viewInfo.contactId, viewInfo.isRenter);
	}

    /**
     * Shared by the add, copy and copy-new dialog buttons, chosen by copySaveNew. A value of 1
     * adds a new analysis to the row's contact, and 2 copies the analysis with false passed to the
     * ClientUtil copy method. Any other value, 3 in practice, copies it with true. The result is
     * saved through DataUtils, and the editor opens on the id read back from the saved object.
     */
    private void createHandler(final int analysisId, final int contactId, final MCDialogBuilder dialog, int copySaveNew) {

        Contact contact = null;
        // Stays -1 when saving returns null. The editor is then not launched.
        int analysisIdToUse = -1;

        // The analysis comes from DataUtils and may be null. For copySaveNew 1, a null contact
        // means addAnalysis is skipped.
        if (mShowClients)
        {
            Client client = DataUtils.getClientAnalysis(analysisId);
            if (client != null)
            {
                contact = client.contact;
            }

            if (copySaveNew == 1)
            {
                if (contact != null)
                {
                    ClientUtil.addAnalysis(contact, mShowClients);
                }
            }
            else
            {
                if (copySaveNew == 2)
                {
                    client = ClientUtil.copyClientAnalysis(client, false, getUserID());
                }
                else
                {
                    client = ClientUtil.copyClientAnalysis(client, true, getUserID());
                }
            }

            // The client path keeps the saved object in a local variable only, while the partner
            // path below stores it in DataUtils.partner.
            client = DataUtils.updateClient(client);
            if (client == null)
            {
                Toast.makeText(getActivity(), "Oops. Saving Client info has issues.", Toast.LENGTH_SHORT).show();
            } else {
                analysisIdToUse = client.contact.analysis.analysisId;
            }
        }
        else
        {
            Partner partner = DataUtils.getPartnerAnalysis(analysisId);
            if (partner != null)
            {
                contact = partner.contact;
            }

            if (copySaveNew == 1)
            {
                if (contact != null)
                {
                    ClientUtil.addAnalysis(contact, mShowClients);
                }
            }
            else
            {
                if (copySaveNew == 2)
                {
                    partner = ClientUtil.copyPartnerAnalysis(partner, false, getUserID());
                }
                else
                {
                    partner = ClientUtil.copyPartnerAnalysis(partner, true, getUserID());
                }
            }

            // The save result is written straight into DataUtils.partner, replacing the cached
            // partner even when the result is null.
            DataUtils.partner = DataUtils.updatePartner(partner);
            if (DataUtils.partner == null)
            {
                Toast.makeText(getActivity(), "Oops. Saving Partner info has issues.", Toast.LENGTH_SHORT).show();
            } else {
                analysisIdToUse = DataUtils.partner.contact.analysis.analysisId;
            }
        }

        // The dialog closes on both success and failure, before the early return.
        dialog.dismiss();
        if (analysisIdToUse == -1)
            return;
        // Same extras as the edit button in chooseReportType, but with the analysis id taken from
        // the saved object.
        Intent reportEditorIntent = new Intent(getActivity(), ReportEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KeyIsClient", mShowClients);
        bundle.putInt("KeyAnalysisId", analysisIdToUse);
        bundle.putInt("KeyUserId", getUserID());
        reportEditorIntent.putExtras(bundle);

        // always set to the default product when launching the editor
        DataUtils.mProductIndex = 0;
        startActivity(reportEditorIntent);
    }

	/**
	 * Builds the report-type dialog for one row. Clients get Total Cost Analysis, Seller Buydown
	 * and Fund Loan, plus Rent Vs. Own for renters, so buttonCount is 4 only for a renting client
	 * and 3 otherwise. Partners get Seller Buydown, Open House Flyer and Fund Loan. Every listener
	 * captures the parameters as finals and dismisses the dialog, directly or through
	 * createHandler.
	 */
	private void chooseReportType(final String searchFirstName, final String searchLastName, final String searchEmail, final String title, final int analysisId, final int analysisType, final int contactId, final boolean isRenter)
    {
        final String subtitle = mShowClients ? "CLIENT" : "PARTNER";
        int buttonCount = (mShowClients && isRenter) ? 4 : 3;

        final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), title, subtitle, "CHOOSE A REPORT TYPE:", buttonCount, true);
        // Shared by every report button. The pressed button's view tag tells which report was
        // picked, and the matching analysis is loaded into the DataUtils cache first.
        View.OnClickListener onReportTypeClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // VIEW REPORT reads the report password from the loaded analysis.
                if (mShowClients)
                    DataUtils.client = DataUtils.getClientAnalysis(analysisId);
                else
                    DataUtils.partner = DataUtils.getPartnerAnalysis(analysisId);

                // Include analysisId, analysis type, product tag, and contactId.
                String selection = analysisId + "-" + analysisType + "-" + v.getTag() + "-" + contactId;

                // For example, analysisId 57, analysisType 0, a tag of 1 and contactId 12 give
                // "57-0-1-12", which chooseAction receives with the title and subtitle.
                chooseAction(title, subtitle, selection, null);
            }
        };

        // Opens the editor on the existing analysis without saving anything first, unlike the add
        // and copy buttons, which go through createHandler.
        View.OnClickListener onEditReportClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                Intent reportEditorIntent = new Intent(getActivity(), ReportEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("KeyIsClient", mShowClients);
                bundle.putInt("KeyAnalysisId", analysisId);
                bundle.putInt("KeyUserId", getUserID());
                reportEditorIntent.putExtras(bundle);

                // always set to the default product when launching the editor
                DataUtils.mProductIndex = 0;
                startActivity(reportEditorIntent);
            }
        };

        // The three create buttons differ only in the copySaveNew code they pass: 1 add, 2 copy, 3
        // copy new.
        View.OnClickListener onAddAnalysisClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createHandler(analysisId, contactId, dialog, 1);
            }
        };

        View.OnClickListener onCopyReportClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createHandler(analysisId, contactId, dialog, 2);
            }
        };

        View.OnClickListener onCopyNewReportClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createHandler(analysisId, contactId, dialog, 3);
            }
        };


        // Opens CloseLoanDetails on top of this fragment in R.id.container with a back-stack
        // entry, passing the analysis id, the mode and the tablet flag.
        View.OnClickListener onFundLoanClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                CloseLoanDetails fl = new CloseLoanDetails();
                DataUtils.client = null;

                Bundle setup = new Bundle();
                setup.putInt("AnalysisId", analysisId);
                setup.putBoolean("KeyIsClient", mShowClients);
                setup.putBoolean("AllowTablets", isTablet);
                fl.setArguments(setup);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fl)
                        .addToBackStack(null)
                        .commit();
            }
        };

        // Hands the search terms, ids, and the edit, add and copy listeners to the dialog. Report
        // buttons are set afterwards, and show() runs last so the dialog appears fully configured.
        dialog.showEditSearchAction(searchFirstName, searchLastName, searchEmail, title, getActivity(),
                mShowClients, onEditReportClickListener, analysisId, contactId,
                        onAddAnalysisClickListener, onCopyReportClickListener, onCopyNewReportClickListener, isTablet);

        // Slots and labels depend on the mode; setButton4 is only used when buttonCount was 4.
        if (mShowClients)
        {
            dialog.setButton1("Total Cost Analysis", 0, onReportTypeClickListener);
            dialog.setButton2("Seller Buydown", 1, onReportTypeClickListener);
            dialog.setButton3("Fund Loan", 2, onFundLoanClickListener);
            if (isRenter)
            {
                dialog.setButton4("Rent Vs. Own", 2, onReportTypeClickListener);
            }
        }
        else
        {
            dialog.setButton1("Seller Buydown", 1, onReportTypeClickListener);
            dialog.setButton2("Open House Flyer", 3, onReportTypeClickListener);
            dialog.setButton3("Fund Loan", 3, onFundLoanClickListener);
        }

        dialog.show();
    }

    /**
     * Background loader for the regular search. It is static and keeps only values copied from the
     * bundle, so it holds no fragment reference across configuration changes.
     */
    private static class SearchResultsLoader extends MCBaseLoader<List<ClientPartnerInfo>>
    {
        private int userId;
        private boolean showClients;
        private String firstName = "";
        private String lastName = "";
        private String email = "";

        public SearchResultsLoader(Context context, int userId, boolean showClients, String firstName, String lastName, String email)
        {
            super(context);

            this.userId = userId;
            this.showClients = showClients;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }

        /**
         * Runs off the main thread and always returns a list. On success that is every row; after
         * an exception it is the rows added before the failure.
         */
        @Override
        public List<ClientPartnerInfo> loadInBackground()
        {
            List<ClientPartnerInfo> data = new ArrayList<ClientPartnerInfo>();

            try
            {
                SearchAnalysisRequest request = new SearchAnalysisRequest();
                request.userId = userId;
                request.firstName = this.firstName;
                request.lastName = this.lastName;
                request.email = this.email;
                request.isProspect = 2;
                request.isShared = 2;
                request.analysisType = 0;   // search all analysis types

                // Any text filters still null on the new request are sent as empty strings, so the
                // request never carries null for them.
                if (request.analysisName == null)
                    request.analysisName = "";
                if (request.lastUpdated == null)
                    request.lastUpdated = "";
                if (request.referredBy == null)
                    request.referredBy = "";
                if (request.propertyStreet == null)
                    request.propertyStreet = "";
                if (request.propertyCity == null)
                    request.propertyCity = "";

                if (showClients)
                {
                    // Each UserClientAnalysis holds one contact's analyses. The loop emits one row
                    // per analysis and skips entries whose list is null. The production flag is
                    // passed only on the client call.
                    List<UserClientAnalysis> clientAnalysis = DataUtils.getSearchClientAnalysis(request, bUseProd);

                    for (UserClientAnalysis clientInfo : clientAnalysis)
                    {
                        if (clientInfo.userAnalysis != null)
                            for (UserAnalysis analysis : clientInfo.userAnalysis)
                            {
                                ClientPartnerInfo item = new ClientPartnerInfo();
                                item.analysisId = analysis.analysisId;
                                item.fullName = CompanionUtils.getFullName(analysis.firstName, analysis.lastName);
                                // A positive closedLoanProductId marks the row closed; zero or a
                                // negative value leaves isClosed untouched.
                                if (analysis.closedLoanProductId > 0)
                                {
                                    item.isClosed = true;
                                }
                                item.dateModified = CompanionUtils.concatenate(analysis.analysisName, " - ", analysis.lastUpdated);
                                item.dateModified = analysis.analysisName;
                                // The label is the analysis name, plus " - " and the update text
                                // when lastUpdated is present. With analysisName "Refi" and no
                                // lastUpdated, it is just "Refi".
                                if (analysis.lastUpdated != null)
                                {
                                    item.dateModified += " - " + analysis.lastUpdated;
                                }
                                // Renter status comes from the contact-level record, so every
                                // analysis of one contact shares it.
                                item.isRenter = clientInfo.isRenter;
                                item.contactId = analysis.contactId;
                                // Each row carries the search terms that produced it.
                                item.searchFirstName = request.firstName;
                                item.searchLastName = request.lastName;
                                item.searchEmail = request.email;

                                data.add(item);
                            }
                    }
                }
                else
                {
                    // Partner rows use the update text alone as their label and are never renters,
                    // so their report dialog always has three buttons.
                    List<UserPartnerAnalysis> partnerAnalysis = DataUtils.getSearchPartnerAnalysis(request);

                    for (UserPartnerAnalysis partnerInfo : partnerAnalysis)
                    {
                        if (partnerInfo.userAnalysis != null)
                            for (UserAnalysis analysis : partnerInfo.userAnalysis)
                            {
                                ClientPartnerInfo item = new ClientPartnerInfo();
                                item.analysisId = analysis.analysisId;
                                item.fullName = CompanionUtils.getFullName(analysis.firstName, analysis.lastName);
                                item.dateModified = analysis.lastUpdated;
                                item.contactId = analysis.contactId;
                                item.searchFirstName = request.firstName;
                                item.searchLastName = request.lastName;
                                item.searchEmail = request.email;
                                item.isRenter = false;

                                data.add(item);
                            }
                    }
                }

                // mData is the MCBaseLoader field; it is set to the same list that is returned to
                // the callback.
                mData = data;
                return data;
            }
            catch (Exception ex)
            {
                // Any failure lands here, including a null list from the DataUtils search, which
                // fails in the for-each. The error is logged, and the toast is posted to the main
                // thread because a Toast cannot be shown from this background thread.
                Log.e("SearchResultsLoader", "Search request failed", ex);
                final Context ctx = getContext();
                Worker.doWorkOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(ctx, "Search failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Reached only after an exception; returns the rows collected before the failure.
            return data;
        }
    }

    // ==========================================================================================================
    // BEGIN LOADER CALLBACK
    // ==========================================================================================================
    private class SearchAutoResultsCallback implements LoaderManager.LoaderCallbacks<List<ClientPartnerInfo>>
    {
        /**
         * Same unpacking as the regular callback, plus the two flags. Missing flags read as false,
         * which the loader then treats as a strategy-template search.
         */
        @Override
        public Loader<List<ClientPartnerInfo>> onCreateLoader(int id, Bundle args)
        {
            int userId = args.getInt("USERID");
            boolean showClients = args.getBoolean("ShowClientsVal");
            String firstName = args.getString(ARG_FIRST_NAME);
            String lastName = args.getString(ARG_LAST_NAME);
            String email = args.getString(ARG_EMAIL);
            boolean isAuto = args.getBoolean(ARG_IS_AUTO, false);
            boolean isStrategyTemplate = args.getBoolean(ARG_IS_STRATEGY_TEMPLATE, false);

            return new SearchAutoResultsLoader(getActivity(), userId, showClients, firstName, lastName, email, isAuto, isStrategyTemplate);
        }

        /**
         * Stores the rows in the DataUtils cache chosen by this fragment's own isAuto and
         * isStrategyTemplate fields, not the loader's copies, so the automated and template tabs
         * can show them later. With both flags set, the same list goes into both caches.
         */
        @Override
        public void onLoadFinished(Loader<List<ClientPartnerInfo>> loader, final List<ClientPartnerInfo> results)
        {
            if (isAuto) {
                DataUtils.mAutoResults = results;
                Log.d("isAuto:", "item count=" + results.size());
            }
            if (isStrategyTemplate) {
                DataUtils.mStrategyTemplateResults = results;
                Log.d("isStrategyTemplate:", "item count=" + results.size());
            }

            Worker.doWorkOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Finds the list through getView rather than the recentList field; both point
                    // to the R.id.recent_view_list view.
                    ListView recentList = (ListView) getView().findViewById(R.id.recent_view_list);
                    // Shows the automated cache when isAuto is set and the template cache
                    // otherwise, with the dot always on. Unlike the regular callback, no item
                    // click listener is attached here.
                    RecentClientPartnerAdapter adapter = new RecentClientPartnerAdapter(getActivity(),
                            isAuto ? DataUtils.mAutoResults : DataUtils.mStrategyTemplateResults);
                    adapter.setShowDot(true);
                    recentList.setAdapter(adapter);

                    if (DataUtils.getInstance().progressDialog != null)
                    {
                        DataUtils.getInstance().progressDialog.dismiss();
                        DataUtils.getInstance().progressDialog = null;
                        Log.d("SearchAutoResultsCallback", "Dismissing Progress Dialog");
                    }
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<List<ClientPartnerInfo>> loader)
        {

        }
    }

    /**
     * Loader for automated presentations and strategy templates. It differs from
     * SearchResultsLoader in its analysisType filter, in the prospect and shared values for
     * partners, and in copying IsViewed and applicationName into each row.
     */
    private static class SearchAutoResultsLoader extends MCBaseLoader<List<ClientPartnerInfo>>
    {
        private int userId;
        private boolean showClients;
        private String firstName = "";
        private String lastName = "";
        private String email = "";
        private boolean isAuto = false;
        private boolean isStrategyTemplate = false;

        public SearchAutoResultsLoader(Context context, int userId, boolean showClients,
                                       String firstName, String lastName, String email,
                                       boolean isAuto, boolean isStrategyTemplate)
        {
            super(context);

            this.userId = userId;
            this.showClients = showClients;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.isAuto = isAuto;
            this.isStrategyTemplate = isStrategyTemplate;
        }

        /**
         * Same contract as the regular loader: always returns a list, and after an exception only
         * the rows added before it.
         */
        @Override
        public List<ClientPartnerInfo> loadInBackground()
        {
            List<ClientPartnerInfo> data = new ArrayList<ClientPartnerInfo>();

            try
            {
                SearchAnalysisRequest request = new SearchAnalysisRequest();
                request.userId = userId;
                request.firstName = this.firstName;
                request.lastName = this.lastName;
                request.email = this.email;
                request.analysisName = "";
                request.lastUpdated = "";
                request.referredBy = "";
                request.propertyStreet = "";
                request.propertyCity = "";

                // isAuto takes precedence: with both flags set the request uses analysisType -2,
                // and with neither it uses 1.
                if (this.isAuto)
                    request.analysisType = -2;
                else
                    request.analysisType = 1;   //isStrategyTemplate

                if (showClients)
                {
                    // Clients send 2 for both fields, as the regular search does, while the
                    // partner branch sends 0.
                    request.isProspect = 2;
                    request.isShared = 2;

                    List<UserClientAnalysis> clientAnalysis = DataUtils.getSearchClientAnalysis(request, bUseProd);

                    for (UserClientAnalysis clientInfo : clientAnalysis)
                    {
                        if (clientInfo.userAnalysis != null)
                            for (UserAnalysis analysis : clientInfo.userAnalysis)
                            {
                                ClientPartnerInfo item = new ClientPartnerInfo();
                                item.analysisId = analysis.analysisId;
                                item.fullName = CompanionUtils.getFullName(analysis.firstName, analysis.lastName);
                                // The label is CompanionUtils.concatenate of the analysis name, a
                                // separator and the update text.
                                item.dateModified = CompanionUtils.concatenate(analysis.analysisName, " - ", analysis.lastUpdated);
                                item.isRenter = clientInfo.isRenter;
                                item.contactId = analysis.contactId;
                                item.searchFirstName = request.firstName;
                                item.searchLastName = request.lastName;
                                item.searchEmail = request.email;
                                // Only this loader copies IsViewed and applicationName; the
                                // regular search leaves them untouched on its rows.
                                item.IsViewed = analysis.IsViewed;
                                item.applicationName = analysis.applicationName;
                                data.add(item);
                            }
                    }
                }
                else
                {
                    request.isProspect = 0;
                    request.isShared = 0;

                    List<UserPartnerAnalysis> partnerAnalysis = DataUtils.getSearchPartnerAnalysis(request);

                    for (UserPartnerAnalysis partnerInfo : partnerAnalysis)
                    {
                        if (partnerInfo.userAnalysis != null)
                            for (UserAnalysis analysis : partnerInfo.userAnalysis)
                            {
                                ClientPartnerInfo item = new ClientPartnerInfo();
                                item.analysisId = analysis.analysisId;
                                item.fullName = CompanionUtils.getFullName(analysis.firstName, analysis.lastName);
                                item.dateModified = analysis.lastUpdated;
                                item.contactId = analysis.contactId;
                                item.searchFirstName = request.firstName;
                                item.searchLastName = request.lastName;
                                item.searchEmail = request.email;
                                item.isRenter = false;
                                item.IsViewed = analysis.IsViewed;
                                item.applicationName = analysis.applicationName;
                                data.add(item);
                            }
                    }
                }

                // The inherited mData is set to the same list that is returned, as in
                // SearchResultsLoader.
                mData = data;
                return data;
            } catch (Exception ex)
            {
                // Logs the failure and posts a toast to the main thread, using the context
                // captured before posting.
                Log.e("SearchAutoResultsLoader", "Search request failed", ex);
                final Context ctx = getContext();
                Worker.doWorkOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(ctx, "Search failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Reached only after an exception; returns whatever rows were added before the
            // failure.
            return data;
        }
    }
}
