/*
 * Shows one detail screen of a loaded report: a table child fragment, a graph child fragment and a
 * notes footer, all picked by an integer view context that arrives in the fragment arguments and
 * is kept in mViewContextKey. For contexts 2 to 4, three tab buttons switch between payment
 * breakdown, closing costs and reinvestment; for 5 to 7 the buttons are hidden and a single
 * monthly, mid-term or long-term view is shown. Each switch sizes the table and graph containers
 * from the display metrics, replaces the child fragments and, in admin mode, sends the navigation
 * to MCEdgeEditorService through Worker.doWork. A hamburger dialog offers navigation, sharing, a
 * tutorial, a floating video, a language toggle and clearing highlights. The language toggle
 * reloads the report through ReportLoadTask, whose handleReport callback rebuilds the views on the
 * UI thread. The host activity is cast to ReportActivity without a check, so this fragment only
 * works inside that activity.
 */
package com.mirevio.edge.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidplot.xy.XYPlot;
import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.FloatingVideoPlayerService;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.EdgeReport;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.text.NumberFormat;

/**
 * Also the receiver of ReportLoadTask results: loadReport passes this instance to the task, and
 * handleReport is the method it calls back with the raw report text.
 */
public class SummaryDetailsFragment extends ReportEditorBaseFragment implements ReportLoadTask.ReportReceiver {

    /**
     * Request code handed to startActivityForResult in askPermission; the activity, not this
     * fragment, receives the matching result.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;

    private static final String LOG_TAG = "Report1Fragment";
    ImageView img_logo = null ;
    Bitmap bitmap = null;
    XYPlot monthlyGraph = null;
    XYPlot shortTermGraph =null;
    XYPlot longTermGraph =null;

    /**
     * Report rebuilt by handleReport after a language reload; the same object is also stored in
     * DataUtils.tempReport, and loadReport clears both before starting a new load.
     */
    public Report tempReport = null;
    int graphType = -1;
    View rootView = null;
    private ReportLoadTask currentReportTask = null;
    private Integer gMidTermChartType = -1;                        //by default
    private Integer gLongTermChartType= gMidTermChartType;                       //by default
    AnalysisReport analysisReport = null;
    /**
     * Current view context: 2 payment breakdown, 3 closing costs, 4 reinvestment, 5 monthly, 6 mid
     * term, 7 long term. It is read from the arguments in onCreateView, rewritten by the setup
     * methods for 2 to 4, and read again by transmitNavigation, onConfigurationChanged and
     * handleReport to rebuild the same view.
     */
    private int mViewContextKey;
    private String[] productSelectionArray;
    private int selectedReport =0;
    Contact contact = null;
    Analysis analysis = null;
    VectorAnalysisReport vectorAnalysisReport = null;
    boolean isOHF = false;
    Button btnPaymentBreakdown = null;
    Button btnCC = null;
    Button btnReinvestment = null;
    TextView graph_header = null;
    /**
     * Copied from the arguments in onCreateView; it decides whether the video menu item is shown
     * and is passed on to loadReport when the language is switched.
     */
    private boolean bHasVideo = false;
    /**
     * Argument key for the video flag, used by both createInstance and onCreateView, so the two
     * stay in step through this constant.
     */
    private static final String REPORT_HAS_VIDEO = "ReportHasVideo";
    /**
     * Holds the same text that createInstance and onCreateView write out literally for the
     * view-context argument; changing only this constant changes neither of them.
     */
    private static final String VIEW_KEY = "ViewContext";
    public static final String NOTES_PREFIX = "**";
    /**
     * Scratch drawable that each tab-styling step reassigns; it only holds the most recent
     * drawable loaded from resources.
     */
    Drawable roundDrawable = null;
    TextView label_title = null;

    /**
     * Container of the normal table; its height is set in pixels by setSDTableLayoutParams1 or
     * setSDTableLayoutParams2.
     */
    RelativeLayout sdTableLayout = null;
    /**
     * Container of the reinvestment table; it is visible only in view context 4 and is sized by
     * setSDReinvestmentTableLayoutParams.
     */
    RelativeLayout sdTableReinvestmentLayout = null;
    RelativeLayout sdGraphLayout = null;
    RelativeLayout sdNotesLayout = null;
    /**
     * Report link used both for sharing and as the source of the language reload; nothing in this
     * class assigns it except setShortUrl.
     */
    private String shortUrl = null ;
    /**
     * Spinner created in showProgress and cleared by dismissLoading once it is closed.
     */
    private ProgressDialog currentProgressDialog = null;
    /**
     * The reload in progress. handleReport accepts a result only while this is non-null and not
     * cancelled, and it nulls the field after a successful rebuild.
     */
    private ReportLoadTask reportReloadTask = null;
    ScrollView svLayout = null;
    RelativeLayout lLayout = null;
    View sdoLayoutDivider = null;
    //------------------------
    public static String themeImageLocation = "http://service.example/edgeMobileservice/themes/";
///------------------------

    public static SummaryDetailsFragment createInstance(int viewContext, boolean hasVideo) {
        // Arguments are kept by the framework when the fragment is re-created, so the view context
        // and video flag are read back from them in onCreateView instead of being stored in fields
        // here.
        SummaryDetailsFragment fragment = new SummaryDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("ViewContext", viewContext);
        bundle.putBoolean(REPORT_HAS_VIDEO, hasVideo);

        fragment.setArguments(bundle);

        return fragment;
    }

    //========================================
    public void setShortUrl(String shortUrl) {
        // Has to be called before the share or language items are used; until then shareReport
        // shows its toast and loadReport passes null to ReportLoadTask.
        this.shortUrl = shortUrl;
    }
    //========================================

    public String getShortUrl() { return shortUrl; }

//======================================================================================================================
    public SummaryDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
////-----------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource boolean that selects the tablet path; tablets are locked to landscape before
        // any layout is inflated.
        boolean isTablet  = getResources().getBoolean(R.bool.is_tablet);
        if(isTablet)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
///------------------------------------------------------------------------------------------------------------------
        int currentOrientation = getResources().getConfiguration().orientation;
        // Tablets always get the tablet layout; phones choose by the orientation at inflation
        // time, so a phone opened in landscape uses fragment_summary_details_1 and one in portrait
        // uses fragment_summary_details.
        if(isTablet)
            rootView = inflater.inflate(R.layout.fragment_summary_details_tablet, container, false);
        else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
            rootView = inflater.inflate(R.layout.fragment_summary_details_1, container, false);
        }
        else
            rootView = inflater.inflate(R.layout.fragment_summary_details, container, false);

        getActivity().setTheme(R.style.MCAdminTheme);
        // Payment breakdown (2) is the fallback when the arguments lack the key. getArguments is
        // dereferenced without a check, so the fragment must be built through createInstance, and
        // bHasVideo is read only when the view-context key is present.
        mViewContextKey=2;
        //---------------------------------------------------------------
        if (this.getArguments().containsKey("ViewContext")) {
            mViewContextKey = this.getArguments().getInt("ViewContext");
            this.bHasVideo = this.getArguments().getBoolean(REPORT_HAS_VIDEO, false);
        }

        final RelativeLayout sdLayout = (RelativeLayout) rootView.findViewById(R.id.summary_details_layout);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so
        // ThemeManager.guiThemeColor has to hold a valid colour before this view is built.
        sdLayout.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));

        sdGraphLayout = (RelativeLayout) rootView.findViewById(R.id.summary_details_options_graph_layout);
        sdNotesLayout = (RelativeLayout) rootView.findViewById(R.id.summary_notes_table_layout);

        // Back button: in admin mode it first records the exit with the current control name, then
        // removes this fragment and pops the back stack.
        ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.summary_details_back_button);
        btnBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ReportActivity r = (ReportActivity)getActivity();
                final Report theReport = r.getReport();
                if (r.getAdminMode()) {

                    // Contexts 2, 3 and 4 all report "Detail"; only 5, 6 and 7 map to their own
                    // names. The save uses index 0, passes false and an empty action area, unlike
                    // transmitNavigation.
                    String ctrl = "Detail";
                    switch(mViewContextKey) {
                        case 5:
                            ctrl = "Monthly";
                            break;
                        case 6:
                            ctrl = "MidTerm";
                            break;
                        case 7:
                            ctrl = "LongTerm";
                            break;
                    }
                    // A final copy is needed because the Runnable below captures it; theReport is
                    // likewise fetched now, at click time.
                    final String ctrlName = ctrl;
                    Worker.doWork(new Runnable() {
                        @Override
                        public void run() {
                            MCEdgeEditorService ms = new MCEdgeEditorService();
                            ms.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, ctrlName, 0, DataUtils.getSyncControlType("BUTTON"), false, "");
                        }
                    });

                }

                // go back to the main page
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // has already been saved; popBackStack then returns to the entry beneath.
                FragmentTransaction f = fm.beginTransaction();
                f.remove(SummaryDetailsFragment.this).commitAllowingStateLoss();
                fm.popBackStack();
            }
        });

        //---------------------------------------------------------------
        ImageButton btnHamburger = (ImageButton) rootView.findViewById(R.id.menu_icon);
        btnHamburger.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ThemeManager.guiThemeColor)));
        btnHamburger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The string passed here becomes the video title in the menu, so with a video the
                // item reads "VIDEO FROM TEST MENU OPTIONS".
                showMenuOptions("test menu options");
            }
        });
        //---------------------------------------------------------------
        label_title = (TextView) rootView.findViewById(R.id.summary_details_title);
        graph_header = (TextView)rootView. findViewById(R.id.summary_details_options_hdr_text);

        //---------------------------------------------------------------
        sdTableLayout = (RelativeLayout) rootView.findViewById(R.id.summary_details_table_layout);
        // Both table containers take the theme colour; which one is visible is decided just below
        // and flipped by the tab setup methods.
        sdTableLayout.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        sdTableReinvestmentLayout = (RelativeLayout) rootView.findViewById(R.id.summary_details_table_layout_reinvestment);
        sdTableReinvestmentLayout.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        // Start with the normal table shown and the reinvestment table hidden;
        // setupReinvestmentData is the only method that reverses this.
        sdTableLayout.setVisibility(View.VISIBLE);
        sdTableReinvestmentLayout.setVisibility(View.GONE);

        btnPaymentBreakdown = (Button) rootView.findViewById(R.id.btn_payment_breakdown);
        btnCC = (Button) rootView.findViewById(R.id.btn_cc);
        btnReinvestment = (Button) rootView.findViewById(R.id.btn_reinvestment);
        sdoLayoutDivider = rootView.findViewById(R.id.summary_details_options_layout_divider);

        // Button labels come from the DataUtils singleton; they are set again by each tab setup
        // method and by handleReport, so a language change shows up after a reload.
        btnPaymentBreakdown.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
        btnCC.setText(DataUtils.getInstance().getMenuLabelClosingCosts());
        btnReinvestment.setText(DataUtils.getInstance().getMenuLabelReinvestment());

        // Runs before the click listeners are attached. It calls the matching setup method, which
        // already replaces the child fragments and, in admin mode, sends a navigation as the
        // screen opens.
        showSDButtons(mViewContextKey);
        btnPaymentBreakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through the same setup methods that showSDButtons uses, so a tab
                // picked by hand and the tab opened from the arguments end up in the same state.
                setupPaymentBreakdownData();
                transmitNavigation(0, "Detail");
            }
        });
//-------------------------------------------------------------------------------------------------------------
        btnCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupClosingCostsData();
                transmitNavigation(1, "Closing");
            }
        });
//-------------------------------------------------------------------------------------------------------------
        btnReinvestment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupReinvestmentData();
                transmitNavigation(2, "Reinvestment");
            }
        });

        return rootView;
    }
    //-------------------------------------------------------------------------------
    public void setupPaymentBreakdownData(){
        // The key is set first because transmitNavigation, called at the end, reads
        // mViewContextKey for the action area. The selected tab gets the theme-tinted border and
        // white text; the others get white backgrounds with grey (#575757) text.
        mViewContextKey = 2;
        sdGraphLayout.setVisibility(View.VISIBLE);
        roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
        // PorterDuff SRC makes the filter colour take the place of the drawable's own colours,
        // which is how the selected tab shows the theme colour.
        roundDrawable.setColorFilter(Color.parseColor(ThemeManager.guiThemeColor), PorterDuff.Mode.SRC);
        btnPaymentBreakdown.setBackgroundDrawable(roundDrawable);
        btnPaymentBreakdown.setTextColor(Color.parseColor("#ffffff"));

        btnCC.setBackgroundColor((Color.parseColor("#ffffff")));
        btnCC.setTextColor(Color.parseColor("#575757"));

        sdNotesLayout.setVisibility(View.VISIBLE);

        btnPaymentBreakdown.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
        btnCC.setText(DataUtils.getInstance().getMenuLabelClosingCosts());
        btnReinvestment.setText(DataUtils.getInstance().getMenuLabelReinvestment());

        // Every caller in this class passes true, so the bNonPaymentTab branches in the sizing
        // methods always take their true path.
        setSDTableLayoutParams4PaymentTab(true);

        // setBackgroundDrawable replaces the plain colour set a few lines up, so the unselected
        // tabs end up with the untinted round border.
        btnCC.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_round_border));
        btnReinvestment.setBackgroundColor((Color.parseColor("#ffffff")));
        btnReinvestment.setTextColor(Color.parseColor("#575757"));
        btnReinvestment.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_round_border));

        // Order of rebuild: table fragment, footer text, graph fragment. Each show method replaces
        // whatever fragment already sits in its container.
        showTable(2);
        setupFooter(rootView, 2);
        showGraph(2);

        // Graph header and page title both use the payment breakdown label in upper case.
        graph_header.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown().toUpperCase());
        label_title.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown().toUpperCase());

        sdTableLayout.setVisibility(View.VISIBLE);
        sdTableReinvestmentLayout.setVisibility(View.GONE);

        transmitNavigation(0, "Detail");
    }

    public void setupClosingCostsData(){
        // Closing costs is context 3; its graph header uses the total-cash-to-close label while
        // the title uses the closing-costs label.
        mViewContextKey = 3;
        sdGraphLayout.setVisibility(View.VISIBLE);
        btnCC.setBackgroundColor(getResources().getColor(R.color.mc_color2));
        btnCC.setTextColor(Color.parseColor("#ffffff"));
        roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
        roundDrawable.setColorFilter(Color.parseColor(ThemeManager.guiThemeColor), PorterDuff.Mode.SRC);
        btnCC.setBackgroundDrawable(roundDrawable);
        btnReinvestment.setBackgroundColor((Color.parseColor("#ffffff")));
        btnReinvestment.setTextColor(Color.parseColor("#575757"));
        btnReinvestment.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_round_border));
        btnPaymentBreakdown.setBackgroundColor((Color.parseColor("#ffffff")));
        btnPaymentBreakdown.setTextColor(Color.parseColor("#575757"));
        btnPaymentBreakdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_round_border));

        sdNotesLayout.setVisibility(View.VISIBLE);

        btnPaymentBreakdown.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
        btnCC.setText(DataUtils.getInstance().getMenuLabelClosingCosts());
        btnReinvestment.setText(DataUtils.getInstance().getMenuLabelReinvestment());

        // Same table and graph sizing as payment breakdown, since both tabs share the same two
        // containers.
        setSDTableLayoutParams4PaymentTab(true);

        showTable(3);
        setupFooter(rootView, 3);
        showGraph(3);

        graph_header.setText(DataUtils.getInstance().getMenuLabelTotalCashToClose().toUpperCase());
        label_title.setText(DataUtils.getInstance().getMenuLabelClosingCosts().toUpperCase());

        sdTableLayout.setVisibility(View.VISIBLE);
        sdTableReinvestmentLayout.setVisibility(View.GONE);

        transmitNavigation(1, "Closing");
    }

    public void setupReinvestmentData() {
        // Reinvestment is context 4: it has no graph or notes, uses its own container and its own
        // height rule, and does not call setupFooter, so the footer is only hidden here, not
        // rewritten.
        mViewContextKey = 4;
        btnReinvestment.setBackgroundColor(getResources().getColor(R.color.mc_color2));
        btnReinvestment.setTextColor(Color.parseColor("#ffffff"));
        roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
        roundDrawable.setColorFilter(Color.parseColor(ThemeManager.guiThemeColor), PorterDuff.Mode.SRC);
        btnReinvestment.setBackgroundDrawable(roundDrawable);
        btnCC.setBackgroundColor((Color.parseColor("#ffffff")));
        btnCC.setTextColor(Color.parseColor("#575757"));
        btnCC.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_round_border));
        btnPaymentBreakdown.setBackgroundColor((Color.parseColor("#ffffff")));
        btnPaymentBreakdown.setTextColor(Color.parseColor("#575757"));
        btnPaymentBreakdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_round_border));

        btnPaymentBreakdown.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
        btnCC.setText(DataUtils.getInstance().getMenuLabelClosingCosts());
        btnReinvestment.setText(DataUtils.getInstance().getMenuLabelReinvestment());

        // The table goes into the reinvestment container; the fragment in the normal container
        // stays in place but is hidden by the visibility change below.
        showReinvestmentTable(4);
        setSDReinvestmentTableLayoutParams();
        sdGraphLayout.setVisibility(View.GONE);
        sdNotesLayout.setVisibility(View.GONE);

        label_title.setText(DataUtils.getInstance().getMenuLabelReinvestmentStrategy().toUpperCase());

        // Swap the containers so that only the reinvestment table is visible.
        sdTableLayout.setVisibility(View.GONE);
        sdTableReinvestmentLayout.setVisibility(View.VISIBLE);

        transmitNavigation(2, "Reinvestment");
    }

    /**
     * Unlike the tab methods, this does not set mViewContextKey; it relies on the key already
     * being 5 from the arguments, which transmitNavigation then reads.
     */
    public void setupMonthlyData(){
        graph_header.setText(DataUtils.getInstance().getMenuLabelMonthlySavings().toUpperCase());
        label_title.setText(DataUtils.getInstance().getMenuLabelMonthlySavings().toUpperCase());
        showTable(5);
        setupFooter(rootView, 5);
        showGraph(5);
        transmitNavigation(0, "Monthly");
    }
    public void setupMidTermData(){
        // Context 6 uses the 60-month labels: the savings label for the graph header and the
        // analysis label for the title.
        String shortTermLabel = DataUtils.getInstance().getMenuLabelSavingsOver60Months();
        String shortTermAnalysis = DataUtils.getInstance().getMenuLabelAnalysis60Months();
        graph_header.setText(shortTermLabel.toUpperCase());
        label_title.setText(shortTermAnalysis.toUpperCase());
        showTable(6);
        setupFooter(rootView, 6);
        showGraph(6);
        // Control index 1 with name "MidTerm" matches the name the back button sends for context
        // 6.
        transmitNavigation(1, "MidTerm");
    }
    public void setupLongTermData() {
        // Title text depends on the report type and on the chart type stored in the loaded report.
        Report r = ((ReportActivity) getActivity()).getReport();
        int chartType = r.edgeReport.LongTermChartType;

        // Integer division: 180 months gives 15 years, and 186 months also gives 15.
        int longTermYears = r.edgeReport.LongTermMonths / 12;

        String headerTitle;
        String summaryLabel;
        // Report type 0 takes labels from DataUtils for chart type 2 and for the summary. Other
        // types build English text and reuse the header as the title, for example chart type 0
        // with 180 months gives "RENT VS PRINCIPAL PAID IN 15 YEARS".
        if (r.getReportType() == 0) {
            // Chart type 2 means the MI-paid label, 0 means principal paid, and any other value
            // falls to net worth.
            if (chartType == 2) {
                headerTitle = DataUtils.getInstance().getMenuLabelInMIPaid15Years();
            } else if (chartType == 0) {
                headerTitle = "Principal Paid in " + longTermYears + " Years";
            } else {
                headerTitle = "Net Worth in " + longTermYears + " Years";
            }
            summaryLabel =  DataUtils.getInstance().getMenuLabelAnalysis15Years();

        } else {
            if(chartType == 2){
               headerTitle= "Rent vs Interest Paid in " + longTermYears +  " Years";
            }else if(chartType == 0){
               headerTitle= "Rent vs Principal Paid in "  + longTermYears +  " Years";
            }else{
               headerTitle= "Net Worth in "  + longTermYears + " Years";
            }
            summaryLabel= headerTitle;
        }
        graph_header.setText(headerTitle.toUpperCase());
        label_title.setText(summaryLabel.toUpperCase());

        showTable(7);
        setupFooter(rootView, 7);
        showGraph(7);
        transmitNavigation(2, "LongTerm");
    }
//-------------------------------------------------------------------------------
    private void showSDButtons(int mViewContextType) {
        // Initial styling for the context from the arguments. For 2 to 4 the tabs are coloured and
        // then the full setup method runs; for 5 to 7 the tab row is hidden first. Any other value
        // styles nothing and leaves the table to onViewCreated.
        switch (mViewContextType) {
            case 2:  //Payment Breakdown data
                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                // PorterDuff DST keeps the drawable's own pixels, so this white filter leaves the
                // unselected borders unchanged.
                roundDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);
                btnCC.setBackgroundDrawable(roundDrawable);

                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);
                btnReinvestment.setBackgroundDrawable(roundDrawable);

                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor(ThemeManager.guiThemeColor), PorterDuff.Mode.SRC);
                btnPaymentBreakdown.setBackgroundDrawable(roundDrawable);
                btnPaymentBreakdown.setTextColor(Color.parseColor("#ffffff"));

                setSDTableLayoutParams4PaymentTab(true);
                sdNotesLayout.setVisibility(View.VISIBLE);
                sdoLayoutDivider.setVisibility(View.GONE);

                label_title.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown().toUpperCase());
                graph_header.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown().toUpperCase());

                // setupPaymentBreakdownData repeats the colouring and sizing above and also sends
                // the admin navigation.
                setupPaymentBreakdownData();
                break;
            //--------------------------Closing Costs data
            case 3:
                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);
                btnPaymentBreakdown.setBackgroundDrawable(roundDrawable);

                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);
                btnReinvestment.setBackgroundDrawable(roundDrawable);

                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor(ThemeManager.guiThemeColor), PorterDuff.Mode.SRC);
                btnPaymentBreakdown.setBackgroundDrawable(roundDrawable);
                btnCC.setTextColor(Color.parseColor("#ffffff"));

                // setupClosingCostsData re-applies the backgrounds and text colours of all three
                // tabs, so its styling is what stays on screen.
                setupClosingCostsData();
                sdNotesLayout.setVisibility(View.VISIBLE);
                break;
            case 4:  //Reinvestment Data
                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);
                btnPaymentBreakdown.setBackgroundDrawable(roundDrawable);

                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);
                btnCC.setBackgroundDrawable(roundDrawable);

                roundDrawable = getResources().getDrawable(R.drawable.mc_edittext_round_border);
                roundDrawable.setColorFilter(Color.parseColor(ThemeManager.guiThemeColor), PorterDuff.Mode.SRC);
                btnPaymentBreakdown.setBackgroundDrawable(roundDrawable);
                btnReinvestment.setTextColor(Color.parseColor("#ffffff"));
                // setupReinvestmentData hides the graph and notes and swaps in the reinvestment
                // container.
                setupReinvestmentData();
                sdNotesLayout.setVisibility(View.GONE);
                break;
            case 5:// Monthly Data
                // The single-view contexts first hide the tab row and resize for a layout without
                // tabs, then fill in their labels and fragments.
                disableButtonHeaders();
                setupMonthlyData();
                break;
            case 6: //Mid Term Data
                disableButtonHeaders();
                setupMidTermData();
                break;
            case 7: //Long Term Data
                disableButtonHeaders();
                setupLongTermData();
                break;
        }

        // The global highlight flag is cleared after every case, including values that match none
        // of them.
        DataUtils.bSummaryDetailsHighLight = false; //reset the summary details highlight flag
    }

//===============================================
    private void disableButtonHeaders(){
        // Hides the three tab buttons and their row, shows the divider, and sizes the table and
        // graph for the layout without tabs.
        btnPaymentBreakdown.setVisibility(View.GONE);
        btnCC.setVisibility(View.GONE);
        btnReinvestment.setVisibility(View.GONE);

        LinearLayout options = (LinearLayout)rootView.findViewById(R.id.summary_details_options);
        options.setVisibility(View.GONE);

        rootView.findViewById(R.id.summary_details_options_layout_divider).setVisibility(View.VISIBLE);
        setSDTableLayoutParams4NonPaymentTab(true);
    }
//===============================================

    private void transmitNavigation(final int controlIndex, final String controlName) {
        // Only admin mode records navigation. mViewContextKey is read inside run, so the action
        // area reflects the key at the moment Worker runs the task, not at the moment of the call.
        ReportActivity r = (ReportActivity)getActivity();
        final Report theReport = r.getReport();
        if (r.getAdminMode()) {
            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                    MCEdgeEditorService ms = new MCEdgeEditorService();
                    ms.saveLiveReport (theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, controlName, controlIndex, DataUtils.getSyncControlType("BUTTON"), true, DataUtils.getSyncActionArea(mViewContextKey));
                }
            });
        }
    }

    private void setupFooter(View view, int viewType) {
        TextView textViewNotes = (TextView) view.findViewById(R.id.summary_notes_details);
        // The footer is the notes TextView. Its text and visibility depend on the view type and,
        // for the monthly view, on the report type.
        int reportType = ((ReportActivity) getActivity()).getReport().getReportType();
        EdgeReport r = ((ReportActivity) getActivity()).getReport().edgeReport;
        if(viewType == 5) {
            textViewNotes.setVisibility(View.VISIBLE);

            // Values are stored as whole percents, so they are divided by 100 and printed with no
            // decimals: PropertyAppreciation 2.75 becomes 0.0275 and prints as "3%", and
            // TaxBracket 25 prints as "25%".
            NumberFormat percentagePointFormat = NumberFormat.getPercentInstance();
            percentagePointFormat.setMaximumFractionDigits(0);
            percentagePointFormat.setMinimumFractionDigits(0);

            String propertyAppreciation = DataUtils.getInstance().getMenuLabelPropertyAppreciation() + ": " + percentagePointFormat.format(r.PropertyAppreciation / 100.0);
            String taxBracket = DataUtils.getInstance().getMenuLabelTaxBracket() + ": " + percentagePointFormat.format(r.TaxBracket / 100.0);
            String rentIncrease = DataUtils.getInstance().getMenuLabelRentalIncrease();
            rentIncrease = percentagePointFormat.format(r.RentIncrease / 100.0);


            // Report type 0 shows appreciation and tax bracket joined by two spaces; type 2 shows
            // the report's summary side bar; other types keep whatever text the view already had.
            if (reportType == 0) {

                String str = propertyAppreciation + "  " + taxBracket;
                textViewNotes.setText(str);
            } else if (reportType == 2) {
                textViewNotes.setText(r.SummarySideBar);
            }
        }else if(viewType == 6) {
            textViewNotes.setText(r.MidTermSideBar);
        } else if(viewType == 7) {
            textViewNotes.setText(r.LongTermSideBar);
        }else if(viewType == 3) {
            textViewNotes.setVisibility(View.VISIBLE);
            textViewNotes.setText(DataUtils.getInstance().getMenuLabelUFMIPHeader());
        } else if (r.Notes == null || r.Notes.length() <= 0) {
            textViewNotes.setVisibility(View.GONE);
        } else if ((viewType == 1) || (viewType == 4) ||(viewType == 2)) {
                textViewNotes.setVisibility(View.VISIBLE);
                // The prefix is written here as a literal with the same text as NOTES_PREFIX,
                // followed by a space, so notes "Rates vary" display as "** Rates vary".
                String noteStr = "**" + " " + r.Notes;
                textViewNotes.setText(noteStr);
        } else {
            textViewNotes.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the reinvestment container height in pixels as a fraction of the display height. For
     * example, a phone of 1080x2340 falls in the 721 to 1080 width band, giving 2340 x 0.85 =
     * 1989, and one of 1440x2560 gives 2560 x 0.83 = 2124.
     */
    private void setSDReinvestmentTableLayoutParams(){
        double heightLayout=1.0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceHeight = metrics.heightPixels;
        int deviceWidth = metrics.widthPixels;

        ViewGroup.LayoutParams params = sdTableReinvestmentLayout.getLayoutParams();
        boolean isTablet  = getResources().getBoolean(R.bool.is_tablet);

        // Tablets take 95% of the height; phones narrower than 721 px take 80%, as do wide phones
        // taller than 2700 px.
        if(isTablet)
            params.height=(int) (deviceHeight * .95);
        else if(deviceWidth <= 720){
            params.height=(int) (deviceHeight * .8);
        }
        else if(deviceWidth > 720 && deviceWidth <= 1080 ){
            heightLayout = .85;
            params.height=(int) (deviceHeight * heightLayout);
        }
        else if(deviceHeight <= 2700) {
            heightLayout = .83;
            params.height = (int) (deviceHeight * heightLayout);
        }
        else
            params.height=(int) (deviceHeight * .8);
        sdTableReinvestmentLayout.setLayoutParams(params);
        sdTableReinvestmentLayout.requestLayout();

    }

    /**
     * The table height comes from setSDTableLayoutParams1. The graph height is changed only in
     * portrait, judged by DataUtils.bPortraitMode, which this class updates only in
     * onConfigurationChanged; in landscape the graph keeps the height from the layout.
     */
    private void setSDTableLayoutParams4PaymentTab(boolean bNonPaymentTab){
        this.setSDTableLayoutParams1(bNonPaymentTab);

        boolean isTablet  = getResources().getBoolean(R.bool.is_tablet);
        if(isTablet){  //Tablet
            if(DataUtils.bPortraitMode){
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int deviceWidth = metrics.widthPixels;
                int deviceHeight = metrics.heightPixels;
                ViewGroup.LayoutParams params= sdGraphLayout.getLayoutParams();
                // Tablets in portrait give the graph the display height divided by 1.9, for
                // example 2560 / 1.9 = 1347.
                params.height =(int)(deviceHeight / 1.9f); //graph layout
                sdGraphLayout.setLayoutParams(params);
                sdGraphLayout.requestLayout();
            }
        }
        else {//Non Tablet
            if(DataUtils.bPortraitMode){
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int deviceWidth = metrics.widthPixels;
                int deviceHeight = metrics.heightPixels;

                float dVal = 2.05f;
                ViewGroup.LayoutParams params= sdGraphLayout.getLayoutParams();

                // With the flag true (every caller), phones divide by 2.35, or by 2.3 for widths
                // 721 to 1080; a 1080x2340 phone gets 2340 / 2.3 = 1017.
                if(bNonPaymentTab){
                    dVal = 2.35f;
                    if(deviceWidth <= 720){
                        dVal = 2.35f;
                    }
                    else if(deviceWidth > 720 && deviceWidth <= 1080){
                        dVal = 2.3f;
                    }
                }

                params.height =(int)(deviceHeight / dVal); //graph layout
                sdGraphLayout.setLayoutParams(params);
                sdGraphLayout.requestLayout();
            }
        }
    }

    /**
     * Variant for the single-view contexts: the table is sized by setSDTableLayoutParams2, and the
     * phone graph divisor also depends on height for screens wider than 1080 px.
     */
    private void setSDTableLayoutParams4NonPaymentTab(boolean bNonPaymentTab){
         this.setSDTableLayoutParams2(bNonPaymentTab);

        boolean isTablet  = getResources().getBoolean(R.bool.is_tablet);
        if(isTablet){  //Tablet
            if(DataUtils.bPortraitMode){
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int deviceWidth = metrics.widthPixels;
                int deviceHeight = metrics.heightPixels;

                ViewGroup.LayoutParams params= sdGraphLayout.getLayoutParams();
                params.height =(int)(deviceHeight / 1.9f); //graph layout
                sdGraphLayout.setLayoutParams(params);
                sdGraphLayout.requestLayout();
            }
        }
        else {//Non Tablet
            if(DataUtils.bPortraitMode){
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int deviceWidth = metrics.widthPixels;
                int deviceHeight = metrics.heightPixels;

                float dVal = 2.05f;
                ViewGroup.LayoutParams params= sdGraphLayout.getLayoutParams();
                // Phone graph divisors: width up to 720 uses 2.35, 721 to 1080 uses 2.30, wider
                // screens up to 2700 px tall use 2.40, and taller ones use 2.25; a 1440x3120 phone
                // gets 3120 / 2.25 = 1386.
                if(bNonPaymentTab){
                    if(deviceWidth <= 720){
                        dVal = 2.35f;
                    }else if(deviceWidth > 720 && deviceWidth <= 1080){
                        dVal = 2.30f;
                    }else if(deviceHeight <= 2700){
                        dVal = 2.40f;
                    } else {
                        dVal = 2.25f;
                    }
                }
                params.height =(int)(deviceHeight / dVal); //graph layout
                sdGraphLayout.setLayoutParams(params);
                sdGraphLayout.requestLayout();
            }
        }
    }

    /**
     * Table height for the tab layouts, computed as display height over a divisor and truncated to
     * int. Tablets use 1.5 in both orientations, so a height of 1600 gives 1066.
     */
    private void setSDTableLayoutParams1(boolean bNonPaymentTab){
        int divideValue = 1;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;

        // The raw pixel size is logged under its own tags to help match a device to a divisor
        // band.
        Log.d("DeviceWidth1=", ""+deviceWidth);
        Log.d("DeviceHeight1=", ""+deviceHeight);

        ViewGroup.LayoutParams params= sdTableLayout.getLayoutParams();
        boolean isTablet  = getResources().getBoolean(R.bool.is_tablet);
        if(isTablet){  //Tablet
            if(DataUtils.bPortraitMode){
                divideValue = (int)(deviceHeight / 1.5);
                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();
            } else {  //landscape mode
                divideValue = (int)(deviceHeight / 1.5);

                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();

            }
        }
        else {//Non Tablet
            // Phones in portrait use 1.5 unless the flag picks a band. For the 721 to 1080 width
            // band the divisor follows height: up to 1770 uses 3.35, 1771 to 1794 uses 2.9, 1795
            // to 2028 uses 2.78, 2029 to 2076 uses 2.9, 2077 to 2160 uses 2.45, and 2161 to 2172
            // uses 2.4. Heights above 2172 match no branch and keep 1.5. A 1080x2028 phone gets
            // 2028 / 2.78 = 729.
            if(DataUtils.bPortraitMode){
                float dVal = 1.5f;
                if(bNonPaymentTab){
                    if(deviceWidth <= 720){
                        dVal = 3.1f;
                    }
                    else if(deviceWidth > 720 && deviceWidth <= 1080){

                        if(deviceHeight <= 1770){
                            dVal = 3.35f;
                        }else if(deviceHeight > 1770 && deviceHeight <= 1794){
                            dVal = 2.9f;
                        }else if(deviceHeight > 1794 && deviceHeight <= 2028){
                            dVal = 2.78f;
                        }else if(deviceHeight > 2028 && deviceHeight <= 2076){
                            dVal = 2.9f;
                        }else if(deviceHeight > 2076 && deviceHeight <= 2160){
                            dVal = 2.45f;
                        }else if(deviceHeight > 2076 && deviceHeight <= 2172){
                            dVal = 2.4f;
                        }
                    }
                    else {//Device width > 1080
                        // Widths over 1080: heights 2392 to 2559 use 2.85, 2560 to 2620 use 3.00,
                        // 2621 to 2711 use 2.48, and everything else uses 2.65, so a 1440x3200
                        // phone gets 3200 / 2.65 = 1207.
                        if(deviceHeight >= 2392 && deviceHeight < 2560){
                            dVal = 2.85f;
                        }else if(deviceHeight >= 2560 && deviceHeight < 2621){
                            dVal = 3.00f;
                        }else if(deviceHeight >= 2621 && deviceHeight < 2712){
                            dVal = 2.48f;
                        }else{
                            dVal = 2.65f;
                        }
                    }
                }
                divideValue = (int)(deviceHeight / dVal);
                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();
            } else {
                // Phones in landscape use 2.5 up to 720 px wide, 2.3 up to 1080, and 2 beyond; in
                // landscape the width is the long side, so a 2340x1080 screen gets 1080 / 2 = 540.
                float dVal = 1.5f;
                if(bNonPaymentTab){
                    dVal = 2f;
                    if(deviceWidth <= 720){
                        dVal = 2.5f;
                    }
                    else if(deviceWidth > 720 && deviceWidth <= 1080){
                        dVal = 2.3f;
                    }
                }
                divideValue = (int)(deviceHeight / dVal);

                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();

            }
        }
    }

    /**
     * Table height for the single-view contexts. It uses the same structure as
     * setSDTableLayoutParams1 but with smaller divisors, which give a taller table because there
     * is no tab row.
     */
    private void setSDTableLayoutParams2(boolean bNonPaymentTab){

        int divideValue = 1;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;

        Log.d("DeviceWidth2=", ""+deviceWidth);
        Log.d("DeviceHeight2=", ""+deviceHeight);

        ViewGroup.LayoutParams params= sdTableLayout.getLayoutParams();
        boolean isTablet  = getResources().getBoolean(R.bool.is_tablet);
        if(isTablet){  //Tablet
            if(DataUtils.bPortraitMode){
                divideValue = (int)(deviceHeight / 1.5);
                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();
            } else {  //landscape mode
                divideValue = (int)(deviceHeight / 1.5);

                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();

            }
        }
        else {//Non Tablet
            if(DataUtils.bPortraitMode){
                float dVal = 1.5f;
                if(bNonPaymentTab){
                    // Portrait phone bands: width up to 720 uses 2.55, so 720x1280 gives 1280 /
                    // 2.55 = 501. In the 721 to 1080 band, heights above 2172 match no branch and
                    // keep 1.5.
                    if(deviceWidth <= 720){
                        dVal = 2.55f;
                    }
                    else if(deviceWidth > 720 && deviceWidth <= 1080){

                        if(deviceHeight <= 1770){
                            dVal = 2.7f;
                        }else if(deviceHeight > 1770 && deviceHeight <= 1794){
                            dVal = 2.46f;
                        }else if(deviceHeight > 1794 && deviceHeight <= 2028){
                            dVal = 2.40f;
                        }else if(deviceHeight > 2028 && deviceHeight <= 2076){
                            dVal = 2.45f;
                        }else if(deviceHeight > 2076 && deviceHeight <= 2160){
                            dVal = 2.45f;
                        }else if(deviceHeight > 2076 && deviceHeight <= 2172){
                            dVal = 2.4f;
                        }
                    }
                    else {//Device width > 1080
                        // Screens wider than 1080 start at 2.42 and change only inside the three
                        // listed height ranges; for example 2621 to 2711 uses 2.13.
                        dVal = 2.42f;
                        if(deviceHeight >= 2392 && deviceHeight < 2560){
                            dVal = 2.35f;
                        }else if(deviceHeight >= 2560 && deviceHeight < 2621){
                            dVal = 2.45f;
                        }else if(deviceHeight >= 2621 && deviceHeight < 2712){
                            dVal = 2.13f;
                        }
                    }
                }
                divideValue = (int)(deviceHeight / dVal);
                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();
            } else {
                // Landscape uses the same divisors as setSDTableLayoutParams1, so both layouts
                // give the same table height when turned sideways.
                float dVal = 1.5f;
                if(bNonPaymentTab){
                    dVal = 2f;
                    if(deviceWidth <= 720){
                        dVal = 2.5f;
                    }
                    else if(deviceWidth > 720 && deviceWidth <= 1080){
                        dVal = 2.3f;
                    }
                }
                divideValue = (int)(deviceHeight / dVal);
                params.height = divideValue;
                sdTableLayout.setLayoutParams(params);
                sdTableLayout.requestLayout();
            }
        }
    }

    // Hamburger menu-------------------------------------------------------------------------------
    private void showMenuOptions(final String videoTitle) {
        // Builds the hamburger dialog each time it is opened. Labels come from DataUtils in upper
        // case; the language item offers Spanish unless CompanionUtils.LANGUAGE_ID is 1, in which
        // case it offers English.
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View menuOptions = factory.inflate(R.layout.dialog_for_hamburger_menu, null);

        LinearLayout hamburger_dialog_options = (LinearLayout)menuOptions. findViewById(R.id.dialog_hamburger_layout);
        hamburger_dialog_options.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));

        TextView viewAnotherReport = (TextView) menuOptions.findViewById(R.id.view_another_report);
        TextView disclaimer = (TextView) menuOptions.findViewById(R.id.disclaimer);
        TextView shareLink = (TextView) menuOptions.findViewById(R.id.share_link_hamburger_menu);
        TextView tutorial = (TextView) menuOptions.findViewById(R.id.tutorial);
        final TextView tvLangOption = (TextView) menuOptions.findViewById(R.id.lang_option);
        TextView videoFrom = (TextView) menuOptions.findViewById(R.id.video_from);
        TextView tvClearAll = (TextView) menuOptions.findViewById(R.id.clear_all);

        viewAnotherReport.setText(DataUtils.getInstance().getNonServiceLabelGetViewAnotherReport().toUpperCase());
        disclaimer.setText(DataUtils.getInstance().getNonServiceLabelDisclosureButtonText().toUpperCase());
        shareLink.setText(DataUtils.getInstance().getNonServiceLabelShareLinkText().toUpperCase());
        tutorial.setText(DataUtils.getInstance().getNonServiceLabelGetTutorial().toUpperCase());
        String sSpanishText = "Leer en Espa\u00f1ol";
        if(CompanionUtils.LANGUAGE_ID==1){
            sSpanishText = "Read in English";
        }
        tvLangOption.setText(sSpanishText.toUpperCase());
        tvClearAll.setText(DataUtils.getInstance().getNonServiceLabelClearAllText().toUpperCase());

        ReportActivity r = (ReportActivity)getActivity();
        boolean bAdmin = r.getAdminMode();
        // Clearing highlights is offered only in admin mode.
        if(bAdmin) tvClearAll.setVisibility(View.VISIBLE);
        else tvClearAll.setVisibility(View.GONE);

        // The dialog sits on the right without dimming the screen. FLAG_NOT_TOUCH_MODAL lets
        // touches outside its window pass to the windows behind it, and FLAG_WATCH_OUTSIDE_TOUCH
        // makes those touches arrive as ACTION_OUTSIDE.
        AlertDialog.Builder hamburgerBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        menuOptions.setAlpha((float) 0.9); //0.0 to 1.0
        hamburgerBuilder.setView(menuOptions);
        hamburgerBuilder.setCancelable(true);
        final AlertDialog dialog = hamburgerBuilder.create();

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.RIGHT;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Any touch that reaches this listener closes the dialog if its x position, in the menu
        // view's own pixels, is at most 880 in landscape or 480 in portrait; a portrait touch at x
        // = 300 dismisses. This check runs before the action switch, for every action.
        menuOptions.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (x <= 880) {
                        dialog.dismiss();
                    }
                } else {
                    if (x <= 480) {
                        dialog.dismiss();
                    }
                }

                // DOWN and UP return false so they are not consumed here; MOVE and OUTSIDE close
                // the dialog and are consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        return false;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_OUTSIDE:
                        dialog.dismiss();
                        return true;
                    default:
                        // unhandled action
                }
                return false;
            }
        });

        // The video item exists only when the report was opened with a video.
        if (bHasVideo) {
            videoFrom.setVisibility(View.VISIBLE);
            videoFrom.setText(("Video from " + videoTitle).toUpperCase());
        } else {
            videoFrom.setVisibility(View.GONE);
        }

        //--------For methods in MenuOptions-------------------------------
        viewAnotherReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK drops the current task, so MainActivity starts
                // fresh and this report screen is gone.
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                dialog.dismiss();
            }
        });
        //---------------------------------------------------------------
        disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity r = (ReportActivity) getActivity();
                r.showDisclaimer(false);
                dialog.dismiss();
            }
        });

        //---------------------------------------------------------------
        shareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through getShortUrl, so whatever setShortUrl last stored is what gets
                // shared.
                shareReport(getShortUrl());
                dialog.dismiss();
            }
        });
        //---------------------------------------------------------------
        tutorial.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The tutorial is added on top of the activity's one_container and put on the back
                // stack, so Back returns to this screen.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                EdgeTutorialFragment frag = new EdgeTutorialFragment();
                FragmentTransaction f = fm.beginTransaction();
                f.add(R.id.one_container, frag);
                f.addToBackStack(null);
                f.commitAllowingStateLoss();
                dialog.dismiss();
            }

        });
        //---------------------------------------------------------------
        videoFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android M, drawing over other apps needs no runtime grant, so the
                // floating player starts at once; from M onward it needs the overlay setting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    getActivity().startService(new Intent(getActivity(), FloatingVideoPlayerService.class));
                } else {

                    if (Settings.canDrawOverlays(getActivity())) {
                        getActivity().startService(new Intent(getActivity(), FloatingVideoPlayerService.class));

                    } else {
                        // The service starts when the settings screen returns, in
                        // ReportActivity.onActivityResult.
                        askPermission();

                    }
                }
                dialog.dismiss();
            }
        });
        //---------------------------------------------------------------
        tvLangOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction is read from the item's current text rather than from LANGUAGE_ID:
                // "READ IN ENGLISH", once lowercased, matches, so the ID becomes 0 and the item
                // switches to offer Spanish.
                String sSpanishText="";
                String sLangText =tvLangOption.getText().toString();
                if (sLangText.toLowerCase().contains("read in english")) {
                    sSpanishText = "Leer en Espa\u00F1ol".toUpperCase();
                    tvLangOption.setText(sSpanishText);
                    CompanionUtils.LANGUAGE_ID=0;
                }else{
                    sSpanishText = "Read in English".toUpperCase();
                    tvLangOption.setText(sSpanishText);
                    CompanionUtils.LANGUAGE_ID=1;
                }
                // Translation tags are refreshed for the new ID before the reload, and
                // handleReport sets them again after the report is rebuilt.
                DataUtils.getInstance().setTranslationTags();
                dialog.dismiss();
                loadReport(bHasVideo);
            }
        });
        //---------------------------------------------------------------

        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity r = (ReportActivity) getActivity();
                // The highlights are cleared by the activity; the dialog then closes.
                r.clearAllHighlights();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int currentOrientation = getResources().getConfiguration().orientation;
        if(currentOrientation ==Configuration.ORIENTATION_LANDSCAPE){
            DataUtils.bPortraitMode = false;
        }
        else{
            DataUtils.bPortraitMode = true;
        }
        showTable(mViewContextKey);
        setupFooter(rootView, mViewContextKey);
        showGraph(mViewContextKey);
    }
/////--------------------------------------------------------------------------------------------------
    private void askPermission() {
        // The "package:" URI opens the overlay setting for this app only.
        // SYSTEM_ALERT_WINDOW_PERMISSION is the request code that identifies the returned result;
        // the activity starts it, so ReportActivity.onActivityResult gets that code.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        // Started from the activity rather than this fragment so the result carries this request
        // code back to ReportActivity.
        getActivity().startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }
    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------
    //  gets the link and  share an intent "report link"
    //--------------------------------------------------------------
    private void shareReport(String url) {
        // A null or empty link shows a toast with white text instead of sharing.
        String shortUrl = url;
        if (shortUrl == null || shortUrl.length() == 0) {
            EdgeUtils.DisplayGenericToast(getActivity(), "You have not entered a Loanguide link to share.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        } else {
            Intent sharingIntent = new Intent();
            // Sent as plain text with the link as the body and a translated subject; it is started
            // directly, without a chooser.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "" + shortUrl);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, DataUtils.getInstance().getNonServiceLabelShortURLReportSubject());
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        }
    }

    /**
     * Contexts 2, 3, 5, 6 and 7 replace the fragment in the graph holder with a new
     * GraphViewFragment for the same context. Any other value, including 4, leaves the holder as
     * it is.
     */
    private void showGraph(int viewContext)
    {
        switch (viewContext) {
            // Payment Breakdown
            case 2:
                GraphViewFragment gDetailFrag = GraphViewFragment.createInstance(2);
                getChildFragmentManager().beginTransaction().replace(R.id.summary_details_options_graph_holder, gDetailFrag).commitAllowingStateLoss();
                break;
            case 3:
                GraphViewFragment gClosingCostFrag = GraphViewFragment.createInstance(3);
                getChildFragmentManager().beginTransaction().replace(R.id.summary_details_options_graph_holder, gClosingCostFrag).commitAllowingStateLoss();
                break;
            case 5:
                GraphViewFragment gMonthlyFrag = GraphViewFragment.createInstance(5);
                getChildFragmentManager().beginTransaction().replace(R.id.summary_details_options_graph_holder, gMonthlyFrag).commitAllowingStateLoss();
                break;
            case 6:
                GraphViewFragment gMidGraphFrag = GraphViewFragment.createInstance(6);
                getChildFragmentManager().beginTransaction().replace(R.id.summary_details_options_graph_holder, gMidGraphFrag).commitAllowingStateLoss();
                break;
            case 7:
                GraphViewFragment longTermTableFrag = GraphViewFragment.createInstance(7);
                getChildFragmentManager().beginTransaction().replace(R.id.summary_details_options_graph_holder, longTermTableFrag).commitAllowingStateLoss();
                break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, where showSDButtons has already placed a table; this replaces
        // it with a new TableViewFragment for the same key and sets the footer again.
        showTable(mViewContextKey);
        setupFooter(rootView, mViewContextKey);
    }

    private void showTable(int viewContext)
    {
        // Replace removes the previous child in the container. commitAllowingStateLoss lets this
        // also run from callbacks that arrive after state is saved, such as handleReport.
        TableViewFragment tovf = TableViewFragment.createInstance(viewContext);
        getChildFragmentManager().beginTransaction().replace(R.id.summary_table_details_view_container, tovf).commitAllowingStateLoss();
    }
    private void showReinvestmentTable(int viewContext)
    {
        // Same as showTable but aimed at the reinvestment container, so the two tables can hold
        // different fragments at once.
        TableViewFragment tovf = TableViewFragment.createInstance(viewContext);
        getChildFragmentManager().beginTransaction().replace(R.id.summary_table_details_view_container_reinvestment, tovf).commitAllowingStateLoss();
    }
//------------------------------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SummaryDetailsFragment", "onresume...");
    }

    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // The output keeps the source width but only 90% of its height, so a 200x200 bitmap gives
        // 200x180, clipped by a circle of radius 100 centred at (100, 100) whose bottom 20 rows
        // fall outside.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                (int)(bitmap.getHeight() * .9),  //set the height of the rectangle
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());

        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so only the circle drawn next is opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff575757); //dark grey

        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight()/2, bitmap.getWidth() / 2 , paint); //round image
        // SRC_IN keeps source pixels only where the circle was drawn, which gives the round crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Shows the first property image and, when a second one exists, dot indicators and
     * tap-to-swap. Both bitmaps come from ThemeManager for the given analysis ID.
     */
    private void displayOHFImages(final int analysisID) {

        Bitmap bMapProperty1 = null;
        Bitmap bMapProperty2 = null;

        final ImageView img_property = (ImageView) rootView.findViewById(R.id.img_property);
        bMapProperty1 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(),
                ThemeManager.PARTNER_IMAGE_URL_PROPERTY1, 0, analysisID);
        bMapProperty2 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(),
                ThemeManager.PARTNER_IMAGE_URL_PROPERTY2, 0, analysisID);

        if (bMapProperty1 != null) {
            img_property.setImageDrawable(new BitmapDrawable(bMapProperty1));
            img_property.setVisibility(View.VISIBLE);
            img_property.setTag("propertyImage");

            if (bMapProperty2 != null) {
                // The second image counts only when it differs from a fresh blank bitmap of the
                // same size and config.
                if(!bMapProperty2.sameAs(Bitmap.createBitmap (bMapProperty2.getWidth(),
                        bMapProperty2.getHeight(),bMapProperty2.getConfig()))){

                        final ImageView img_property1 = (ImageView) rootView.findViewById(R.id.img_property1);

                        img_property1.setVisibility(View.VISIBLE);
                        img_property1.setImageDrawable(getResources().getDrawable(R.drawable.dotcurrent)); //first image
                        final ImageView img_property2 = (ImageView) rootView.findViewById(R.id.img_property2);

                        img_property2.setImageDrawable(getResources().getDrawable(R.drawable.dot)); //second image --empty
                        img_property2.setVisibility(View.VISIBLE);

                        // Final copies let the click listener capture the two bitmaps.
                        final Bitmap finalBMapProperty1 = bMapProperty1; //need this for image change
                        final Bitmap finalBMapProperty2 = bMapProperty2; // need this for image change
                        img_property.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {
                                // The tag records which image is shown. "property2Image" does not
                                // contain "propertyImage", so the two checks never both match and
                                // each tap swaps the image and the filled dot.
                                String tag = String.valueOf(img_property.getTag());
                                if (tag.contains("propertyImage")) {
                                    img_property.setImageDrawable(new BitmapDrawable(finalBMapProperty2));
                                    img_property.setVisibility(View.VISIBLE);
                                    img_property.setTag("property2Image");
                                    img_property1.setImageDrawable(getResources().getDrawable(R.drawable.dot));
                                    img_property1.setVisibility(View.VISIBLE);
                                    img_property2.setImageDrawable(getResources().getDrawable(R.drawable.dotcurrent));
                                    img_property2.setVisibility(View.VISIBLE);
                                } else if(tag.contains("property2Image")) {
                                    img_property.setImageDrawable(new BitmapDrawable(finalBMapProperty1));
                                    img_property.setVisibility(View.VISIBLE);
                                    img_property.setTag("propertyImage");
                                    img_property1.setImageDrawable(getResources().getDrawable(R.drawable.dotcurrent));
                                    img_property1.setVisibility(View.VISIBLE);
                                    img_property2.setImageDrawable(getResources().getDrawable(R.drawable.dot));
                                    img_property2.setVisibility(View.VISIBLE);
                                }
                            }
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                }//if check for same as blank bitmap
            }
        }else {  // bMapProperty1 =null
            // INVISIBLE keeps the image's space in the layout.
            img_property.setVisibility(View.INVISIBLE);
        }

    }
    //--------------------------------------------------------------------
    private boolean isStringEmptyOrNull(String str){
        if((str==null || str.length()==0))
            return true;
        else
            return false;
    }
    @Override
    protected void dismissLoading() {
        // Does nothing when no dialog exists or it is already closed; after a dismiss the
        // reference is cleared, so repeated calls do nothing.
        if (currentProgressDialog != null && currentProgressDialog.isShowing()) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }
    //-----------------------------------------------------------------
    void showProgress() {
        // Posted to the UI thread so it can be called from any thread. The user can close the
        // spinner by touching outside, which does not stop the load.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                currentProgressDialog.setMessage("Getting the report with translations");
                currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                currentProgressDialog.setTitle("Please Wait...");
                currentProgressDialog.setIndeterminate(false);
                currentProgressDialog.setCanceledOnTouchOutside(true);
                currentProgressDialog.show();
            }
        });
    }

    public void loadReport(boolean hasVideo) {
        // Cached report data in this fragment and in DataUtils is dropped before the new load
        // starts.
        tempReport = null;
        //---------------------------------------
        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;
        //---------------------------------------
        showProgress();

        // The new task replaces reportReloadTask and reports back through handleReport on this
        // fragment; the link and video flag are the ones held now.
        reportReloadTask = new ReportLoadTask(shortUrl, false, hasVideo, this, false);
        reportReloadTask.start();
    }

    @Override
    public void handleReport(final String sReport, final ReportFlags flags, final String shortUrl, final boolean isDev, final boolean hasVideo) {
        // The callback can come from any thread, and everything below changes views, so all of it
        // is posted to the UI thread. Once the user has left the screen there is no activity, and
        // the answer is dropped.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A result only counts while reportReloadTask is still the live task. The
                // success path clears it further down, so any later callback lands here and only
                // dismisses the progress dialog.
                if (reportReloadTask == null ||
                        reportReloadTask.isCancelled()) {
                    // task gone or cancelled: just clean up
                    reportReloadTask = null;
                    dismissLoading();
                    return;
                }

                // A null report string only closes the spinner, and reportReloadTask is left as it
                // is.
                if (sReport == null) {
                    dismissLoading();
                    return;
                }

                // Any exception from parsing or from the view updates is swallowed. If it happens
                // after tempReport is assigned, the check below still passes and the load counts
                // as done.
                try {
                    tempReport = new Report(sReport, flags, shortUrl, isDev);
                    DataUtils.tempReport = tempReport;
                    DataUtils.getInstance().setTranslationTags();

                    // Labels are refreshed for the current key only. Contexts 3 and 4 have no
                    // case, so their titles and button texts are not set here.
                    switch(mViewContextKey) {
                        case 2:
                            label_title.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown().toUpperCase());
                            graph_header.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown().toUpperCase());
                            btnPaymentBreakdown.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
                            btnCC.setText(DataUtils.getInstance().getMenuLabelClosingCosts());
                            btnReinvestment.setText(DataUtils.getInstance().getMenuLabelReinvestment());
                            break;
                        case 5:
                            graph_header.setText(DataUtils.getInstance().getMenuLabelMonthlySavings().toUpperCase());
                            label_title.setText(DataUtils.getInstance().getMenuLabelMonthlySavings().toUpperCase());
                            break;
                        case 6:
                            graph_header.setText(DataUtils.getInstance().getMenuLabelShortTermSavings().toUpperCase());
                            label_title.setText(DataUtils.getInstance().getMenuLabelAnalysis60Months().toUpperCase());
                            break;
                        case 7:
                            graph_header.setText(DataUtils.getInstance().getMenuLabelLongTermSavings().toUpperCase());
                            label_title.setText(DataUtils.getInstance().getMenuLabelAnalysis15Years().toUpperCase());
                            break;
                    }

                    // The child fragments are rebuilt so they read the newly loaded report in the
                    // new language.
                    showTable(mViewContextKey);
                    setupFooter(rootView, mViewContextKey);
                    showGraph(mViewContextKey);
                } catch (Exception ex) {
                }

                // could not get the report from the server
                if (tempReport == null || tempReport.edgeReport == null) {
                    dismissLoading();
                    return;
                }

                reportReloadTask = null;
                dismissLoading();
            }
        });
    }

}
