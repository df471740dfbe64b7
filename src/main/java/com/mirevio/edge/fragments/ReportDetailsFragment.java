/*
 * Shows one view of the host's report inside the R.id.view_holder container, swapping in a
 * TableViewFragment or GraphViewFragment built for the current view context number. onCreateView
 * reads the context and table flag from the arguments, lets saved state override them, then calls
 * chooseAdornments to decide the graph toggle, bottom bar, monthly footer, notes text and sync
 * control name from the report type and context. setupNavigationDropdown sets the activity title.
 * The bottom buttons switch among contexts 1 to 4, and the options menu toggles table and graph,
 * opens the notes dialog or handles disclosure. In admin mode, navigation is passed to
 * MCEdgeEditorService.saveLiveReport through Worker.doWork.
 */
package com.mirevio.edge.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.Report;

import java.text.NumberFormat;

/**
 * Fragment that shows the details of a report as a table or a graph.
 **/
public class ReportDetailsFragment extends Fragment {
    private static final String LOG_TAG = "ReportDetailsFragment";
    /**
     * These three keys are used both for the creation arguments and for the saved instance state,
     * so onCreateView can restore either source with the same lookups.
     */
    private static final String SHOW_TABLE_KEY = "ShowTableKey";
    private static final String SHOW_TABLE_TITLE = "TableTitle";
    private static final String VIEW_KEY = "ViewContextKey";
    private Button btnSummary;
    private Button btnBreakdown;
    private Button btnCosts;
    private Button btnReinvestment;
    /**
     * Contexts 1 to 4 match the summary, breakdown, closing costs and reinvestment buttons.
     * Contexts 5, 6 and 7 get the control names btnMonthly, btnMidTerm and btnLongTerm in
     * chooseAdornments. The value is passed to the child table or graph fragment and to
     * DataUtils.getSyncActionArea.
     */
    private int mViewContext = 1;
    /**
     * Set to true only by chooseAdornments, for contexts 1 to 4 on report types 0 and 2. Otherwise
     * the button bar is hidden in onCreateView.
     */
    private boolean mHasBottomBar = false;
    /**
     * Text shown by showSidebar. It stays null unless chooseAdornments picks a sidebar string for
     * context 5, 6 or 7.
     */
    private String mNotes = null;
    /**
     * Controls whether the table/graph item is visible in onCreateOptionsMenu. It starts true,
     * chooseAdornments can only clear it, and the bottom-bar handlers set it per button.
     */
    private boolean mHasGraph = true;
    private boolean mShowMonthlyFooter = false;
    /**
     * Tracks whether the table or the graph was last requested. showTable and showGraph keep it
     * current, and it is saved so a recreated fragment knows its mode.
     */
    private boolean mShowTable = true;
    /**
     * When this is null, the table/graph toggle sends nothing to saveLiveReport, even in admin
     * mode.
     */
    private String mControlName = null;
    /**
     * Reapplied as the activity title in onResume only when it is non-empty.
     */
    private String tableTitle = null;

    /**
     * Cached in onCreateOptionsMenu so setMenuItemColors can reach the other items. It is null
     * until the menu has been created.
     */
    private Menu mOptionsMenu = null;

    /**
     * Maps dropdown positions 0 to 3 to the host's summary, monthly, short-term and long-term
     * actions. Other positions do nothing, and nothing happens while the fragment is detached and
     * getActivity returns null.
     */
    private AdapterView.OnItemSelectedListener navigationListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ReportActivity host = (ReportActivity) getActivity();
            if (host == null)
                return;
            switch (position) {
                case 0:
                    host.summaryClicked(null);
                    break;
                case 1:
                    host.monthlyClicked(null);
                    break;
                case 2:
                    host.shortTermClicked(null);
                    break;
                case 3:
                    host.longTermClicked(null);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * Stores the creation values in the arguments bundle rather than in fields, so the framework
     * hands them back when it recreates the fragment. onCreateView reads them under the same keys.
     */
    public static ReportDetailsFragment createInstance(int viewContext, boolean showTable, String tableTitle) {
        ReportDetailsFragment f = new ReportDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(VIEW_KEY, viewContext);
        args.putBoolean(SHOW_TABLE_KEY, showTable);
        args.putString(SHOW_TABLE_TITLE, tableTitle);
        f.setArguments(args);
        return (f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View result = inflater.inflate(R.layout.fragment_report_details, container, false);

        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            Bundle args = getArguments();
            mViewContext = args.getInt(VIEW_KEY);
            mShowTable = args.getBoolean(SHOW_TABLE_KEY);
            tableTitle = args.getString(SHOW_TABLE_TITLE, "");
        }
        // Saved state is read after the arguments, so it wins on recreation. For example, created
        // with context 1, then switched to closing costs and rotated: the arguments still say 1,
        // but the restored value is 3.
        if (savedInstanceState != null) {
            mViewContext = savedInstanceState.getInt(VIEW_KEY);
            mShowTable = savedInstanceState.getBoolean(SHOW_TABLE_KEY);
            tableTitle = savedInstanceState.getString(SHOW_TABLE_TITLE, "");
        }

        // The host must be a ReportActivity and its report must be non-null here, because
        // chooseAdornments and setupNavigationDropdown read the report type straight away.
        ReportActivity host = (ReportActivity)getActivity();
        final Report report = host.getReport();

        btnSummary = (Button)result.findViewById(R.id.tab_summary);
        btnSummary.setText(DataUtils.getInstance().getMenuLabelTca_summaryBtn());
        btnBreakdown = (Button)result.findViewById(R.id.tab_breakdown);
        btnBreakdown.setText(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
        btnCosts = (Button)result.findViewById(R.id.tab_closing_costs);
        btnCosts.setText(DataUtils.getInstance().getMenuLabelClosingCosts());
        btnReinvestment = (Button)result.findViewById(R.id.tab_reinvestment);
        btnReinvestment.setText(DataUtils.getInstance().getMenuLabelReinvestment());

        // Must run before the lines below, which read the mHasBottomBar and mShowMonthlyFooter
        // flags it sets.
        chooseAdornments(report);
        setupNavigationDropdown(host, report);

        View btnContainer = result.findViewById(R.id.summary_btns);
        if (!mHasBottomBar)
            btnContainer.setVisibility(View.GONE);
        if (mShowMonthlyFooter)
            displayMonthlyFooter(result);

        // Disables and highlights the button that matches the current context. Both calls read
        // mViewContext, so they must follow any change to it.
        setBottomBarState();
        setBottomBarStateColors();

        // Switches to the summary table. The graph toggle is turned off, and unlike the other
        // three buttons it sends no navigation sync. Report type 2 gets its own summary title.
        btnSummary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mViewContext must be updated before setBottomBarStateColors and
                // setBottomBarState, since both read it to pick the active button.
                mHasGraph = false;
                mViewContext = 1;
                setBottomBarStateColors();
                mShowTable = true;
                if (report.getReportType() == 2) {
                    getActivity().setTitle("Monthly Home Ownership Analysis Summary");
                }
                else {
                    getActivity().setTitle(DataUtils.getInstance().getMenuLabelTca_summaryBtn());
                }
                setBottomBarState();
                showTable();
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
            }
        });

        // Switches to the payment breakdown table, with the graph toggle allowed. In admin mode it
        // sends control index 0 named Detail.
        btnBreakdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHasGraph = true;
                mViewContext = 2;
                setBottomBarStateColors();
                mShowTable = true;
                getActivity().setTitle(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
                setBottomBarState();
                showTable();
                // The runnable reads mViewContext when it runs, so it sees the context set just
                // above.
                transmitNavigation(0, "Detail");
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
            }
        });

        // Switches to the closing costs table, with the graph toggle allowed. In admin mode it
        // sends control index 1 named Closing.
        btnCosts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHasGraph = true;
                mViewContext = 3;
                setBottomBarStateColors();
                mShowTable = true;
                getActivity().setTitle(DataUtils.getInstance().getMenuLabelClosingCosts());
                setBottomBarState();
                showTable();
                transmitNavigation(1, "Closing");
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
            }
        });

        // Switches to the reinvestment table, with no graph toggle. In admin mode it sends control
        // index 2 named Reinvestment.
        btnReinvestment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHasGraph = false;
                mViewContext = 4;
                setBottomBarStateColors();
                mShowTable = true;
                getActivity().setTitle(DataUtils.getInstance().getMenuLabelReinvestment());
                setBottomBarState();
                showTable();
                transmitNavigation(2, "Reinvestment");
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
            }
        });

        // Fills the container only on first creation. On recreation the fragment manager restores
        // the child fragment already in view_holder, so no new replace is issued.
        if (savedInstanceState == null) {
            if (mShowTable)
                showTable();
            else
                showGraph();
        }

        return result;
    }

    /**
     * Saves the three values that onCreateView reads back when savedInstanceState is non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOW_TABLE_KEY, mShowTable);
        outState.putString(SHOW_TABLE_TITLE, tableTitle);
        outState.putInt(VIEW_KEY, mViewContext);
    }

    /**
     * Paired with onPause: the action bar is shown only while this fragment is resumed. The menu
     * is rebuilt so its labels match the child fragment showing now.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // A null or empty title leaves the title that setupNavigationDropdown or a button handler
        // set earlier.
        if (tableTitle!= null && tableTitle.length() > 0)
           ((AppCompatActivity) getActivity()).setTitle(tableTitle);
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }

    /**
     * Builds an inflater whose Factory paints IconMenuItemView views with
     * ThemeManager.guiThemeColor. LayoutInflater allows only one factory per instance, so when one
     * is already set, the inflater is cloned first to avoid the exception setFactory throws.
     */
    protected void setMenuBackground() {
        LayoutInflater inflater = getLayoutInflater();
        LayoutInflater sub;

        if (inflater.getFactory() != null)
            sub = inflater.cloneInContext(getActivity());
        else
            sub = inflater;

        sub.setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Only this menu item view class is handled. Returning null for every other name
                // lets the inflater fall back to its normal creation.
                if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
                    try { // Ask our inflater to create the view
                        LayoutInflater f = getLayoutInflater();
                        // The prefix is null because the name is already fully qualified.
                        final View view = f.createView(name, null, attrs);
                        view.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
                        /* The background gets refreshed each time a new item is added the options menu.
                         * So each time Android applies the default background we need to set our own
                         * background. This is done by posting the background change as a runnable
                         * object */
                        new Handler().post(new Runnable() {
                            public void run() {
                                // sets the background color
                                view.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
                            }
                        });
                        return view;
                    } catch (InflateException e) {e.printStackTrace();return null;
                    } catch (ClassNotFoundException e) {return null;}
                }
                return null;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from being added twice when the host or an earlier pass
        // already filled the menu.
        menu.clear();
        inflater.inflate(R.menu.report, menu);
        mOptionsMenu = menu;
        MenuItem notes = menu.findItem(R.id.action_notes);
        // Every title starts in headerFontTextColor. setMenuItemColors later switches the tapped
        // item to headerActiveStateColor.
        notes.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelNotesLabel(), Color.parseColor(ThemeManager.headerFontTextColor)));
        // The notes item is always hidden here, so its branch in onOptionsItemSelected is only
        // reached if something else makes it visible.
        notes.setVisible(false);

        MenuItem disc = menu.findItem(R.id.action_disclosure);
        disc.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelDisclosure(), Color.parseColor(ThemeManager.headerFontTextColor)));

        MenuItem graphTable = menu.findItem(R.id.action_table_or_graph);
        // The label names what a tap will do. While a graph is showing it carries the More label,
        // which goes back to the table; otherwise it carries the Graph label.
        if (mHasGraph) {
            if (isCurrentlyShowingGraph())
                graphTable.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelMoreBtn(), Color.parseColor(ThemeManager.headerFontTextColor)));//"More");
            else
                graphTable.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelGraphBtn(), Color.parseColor(ThemeManager.headerFontTextColor)));//"Graph");
            graphTable.setVisible(true);
        }
        else
            graphTable.setVisible(false);
    }
    /**
     * Highlights the tapped item in headerActiveStateColor and resets the other two to
     * headerFontTextColor. It needs mOptionsMenu, so it only works after onCreateOptionsMenu. It
     * runs before the toggle, so the table/graph label reflects the state before the tap. Ids
     * other than these three change nothing.
     */
    private void setMenuItemColors(MenuItem item, int itemId) {
        MenuItem notes = mOptionsMenu.findItem(R.id.action_notes);
        MenuItem disc = mOptionsMenu.findItem(R.id.action_disclosure);
        MenuItem graphTable = mOptionsMenu.findItem(R.id.action_table_or_graph);
        switch (itemId) {
            case R.id.action_notes:
                item.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelNotesLabel(), Color.parseColor(ThemeManager.headerActiveStateColor)));
                disc.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelDisclosure(), Color.parseColor(ThemeManager.headerFontTextColor)));
                if (isCurrentlyShowingGraph())
                    graphTable.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelMoreBtn(), Color.parseColor(ThemeManager.headerFontTextColor)));//"More");
                else
                    graphTable.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelGraphBtn(), Color.parseColor(ThemeManager.headerFontTextColor)));//"Graph");
                break;
            case R.id.action_disclosure:
                item.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelDisclosure(), Color.parseColor(ThemeManager.headerActiveStateColor)));
                if (isCurrentlyShowingGraph())
                    graphTable.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelMoreBtn(), Color.parseColor(ThemeManager.headerFontTextColor)));//"More");
                else
                    graphTable.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelGraphBtn(), Color.parseColor(ThemeManager.headerFontTextColor)));//"Graph");
                notes.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelNotesLabel(), Color.parseColor(ThemeManager.headerFontTextColor)));
                break;
            case R.id.action_table_or_graph:
                if (isCurrentlyShowingGraph())
                    item.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelMoreBtn(), Color.parseColor(ThemeManager.headerActiveStateColor)));//"More");
                else
                    item.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelGraphBtn(), Color.parseColor(ThemeManager.headerActiveStateColor)));//"Graph");
                disc.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelDisclosure(), Color.parseColor(ThemeManager.headerFontTextColor)));
                notes.setTitle(ThemeManager.setMenuTextColor(DataUtils.getInstance().getMenuLabelNotesLabel(), Color.parseColor(ThemeManager.headerFontTextColor)));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sets an uncolored Graph label first. For the three handled ids, setMenuItemColors
        // replaces it on the next line.
        item.setTitle(DataUtils.getInstance().getMenuLabelGraphBtn());
        setMenuItemColors(item, item.getItemId());
        switch (item.getItemId()) {
            case R.id.action_table_or_graph:
                ReportActivity host = (ReportActivity)getActivity();
                Report report = host.getReport();
                // A graph is showing, so this branch returns to the table. The title is picked per
                // context, and contexts 6 and 7 change it only for report type 2.
                if (isCurrentlyShowingGraph()) {
                    if (mViewContext == 2)
                        getActivity().setTitle(DataUtils.getInstance().getMenuLabelPaymentBreakdown());
                    if (mViewContext == 3)
                        getActivity().setTitle(DataUtils.getInstance().getMenuLabelClosingCosts());
                    if (report.getReportType() == 2 && mViewContext == 6)
                        getActivity().setTitle(DataUtils.getInstance().getMenuLabelAnalysis60Months());
                    if (report.getReportType() == 2 && mViewContext == 7) {
                        int lt = (int)Math.floor(report.edgeReport.LongTermMonths / 12);
                        getActivity().setTitle(DataUtils.getInstance().getMenuLabelAnalysis15Years());
                    }
                    showTable();
                    // Sync happens only when chooseAdornments set a control name, that is for
                    // contexts 5 to 7 on report types 0 and 2. It always sends control index 0.
                    if (((ReportActivity) getActivity()).getAdminMode() && mControlName != null) {
                        final Report theReport = ((ReportActivity) getActivity()).getReport();
                        // The runnable captures theReport, but it reads mControlName and
                        // mViewContext when it runs, not when it is queued.
                        Worker.doWork(new Runnable() {
                            @Override
                            public void run() {
                                new MCEdgeEditorService().saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, mControlName, 0, DataUtils.getSyncControlType("BUTTON"), true, DataUtils.getSyncActionArea(mViewContext));
                            }
                        });
                    }
                }
                else {
                    // A table is showing, so this branch switches to the graph. Contexts 2 and 3
                    // take total-payment and cash-to-close titles, and type 2 reports take
                    // chart-specific titles for contexts 6 and 7.
                    if (mViewContext == 2)
                        getActivity().setTitle(DataUtils.getInstance().getMenuLabelTotalMonthlyPayment());
                    if (mViewContext == 3)
                        getActivity().setTitle(DataUtils.getInstance().getMenuLabelTotalCashToClose());
                    if (report.getReportType() == 2 && mViewContext == 6) {
                        // Only chart types 0 to 2 have a title. Any other value leaves the current
                        // title unchanged.
                        switch (report.edgeReport.MidTermChartType) {
                            case 0:
                                getActivity().setTitle("Rent vs Principal Paid\nin " + report.edgeReport.ShortTermMonths + " months");
                                break;
                            case 1:
                                getActivity().setTitle("Rent vs Tax Benefit in " + report.edgeReport.ShortTermMonths + " months");
                                break;
                            case 2:
                                getActivity().setTitle("Tax Benefit Analysis in " + report.edgeReport.ShortTermMonths + " months");
                                break;
                        }
                    }
                    if (report.getReportType() == 2 && mViewContext == 7) {
                        // Converts months to whole years. For example, 186 months becomes 15, so
                        // case 1 shows Net Worth in 15 years.
                        int lt = (int) Math.floor(report.edgeReport.LongTermMonths / 12);
                        switch (report.edgeReport.LongTermChartType) {
                            case 0:
                                getActivity().setTitle("Rent vs Principal Paid\nin " + lt + " years");
                                break;
                            case 1:
                                getActivity().setTitle("Net Worth in " + lt + " years");
                                break;
                            case 2:
                                getActivity().setTitle("Rent vs Interest Paid in " + lt + " years");
                                break;
                        }
                    }
                    // showGraph sets mShowTable to false, so the graph mode survives a save and
                    // restore.
                    showGraph();
                    if (((ReportActivity) getActivity()).getAdminMode() && mControlName != null) {
                        final Report theReport = ((ReportActivity) getActivity()).getReport();
                        Worker.doWork(new Runnable() {
                            @Override
                            public void run() {
                                new MCEdgeEditorService().saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, mControlName, 0, DataUtils.getSyncControlType("BUTTON"), true, DataUtils.getSyncActionArea(mViewContext));
                            }
                        });
                    }
                }
                return true;
            case R.id.action_notes:
                // Opens a dialog with the notes that chooseAdornments chose for this context.
                showSidebar();
                return true;
            case R.id.action_disclosure:
                // In admin mode the disclosure item clears the host's highlights instead of
                // showing the disclaimer.
                host = (ReportActivity) getActivity();
                if (host.getAdminMode())
                    host.clearAllHighlights();
                else
                    host.showDisclaimerNoXlation(false);
                return true;
        }
        // Ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets callers read which view this fragment currently shows. The bottom-bar handlers change
     * the value.
     */
    public int getViewContext() { return(mViewContext); }

    /**
     * Sends the tapped bottom-bar control to saveLiveReport, only when the host is in admin mode.
     * The index and name come from the calling button handler.
     */
    private void transmitNavigation(final int controlIndex, final String controlName) {
        ReportActivity a = (ReportActivity)getActivity();
        final Report theReport = a.getReport();
        if (a.getAdminMode())
            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                    new MCEdgeEditorService().saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, controlName, controlIndex, DataUtils.getSyncControlType("BUTTON"), true, DataUtils.getSyncActionArea(mViewContext));
                }
            });
    }

    /**
     * Sets the host's title from the report type and view context. Type 3 uses the summary sidebar
     * text, falling back to New Home Financing. Type 1 uses the summary label, falling back to
     * Seller Buydown. Types 0 and 2 pick per context. Any other type leaves the title unchanged.
     */
    private void setupNavigationDropdown(ReportActivity host, Report report) {
        String title = null;
        String hint = null;
        if (report.getReportType() == 3) {
            title = report.edgeReport.SummarySideBar;
            hint = "New Home Financing";
            if (title == null || title.length() == 0)
                title = hint;
            host.setTitle(title);
        }
        else
        if (report.getReportType() == 1) {
            title = report.edgeReport.SummarySideBar;
            hint = DataUtils.getInstance().getMenuLabelTca_summaryBtn();//"Seller Buydown";
            if (hint == null || hint.length() == 0)
                hint = "Seller Buydown";
            host.setTitle(hint);
        }
        else {
            if (report.getReportType() == 0) {
                if (mViewContext == 7) {
                    // For example, 360 months gives a yrs value of 30, which is shown in the
                    // title.
                    int yrs = report.edgeReport.LongTermMonths / 12;
                    switch (report.edgeReport.LongTermChartType) {
                        case 0:
                            title = "Principle Paid in " + yrs + " years";
                            break;
                        // default sits before case 1 on purpose, so any unknown chart type falls
                        // through to the Net Worth title. For example, chart type 5 with 240
                        // months gives Net Worth in 20 years.
                        default:
                        case 1:
                            title = "Net Worth in " + yrs + " years";
                            break;
                        case 2:
                            title = DataUtils.getInstance().getMenuLabelInMIPaid15Years();
                            break;
                    }
                    host.setTitle(title);
                }
                else if (mViewContext == 6) {
                    host.setTitle(DataUtils.getInstance().getMenuLabelSavingsOver60Months());
                }
                else if (mViewContext == 5) {
                    title = DataUtils.getInstance().getMenuLabelMonthlySavings();//"Monthly Savings";
                    host.setTitle(title);
                }
                else {
                    title = DataUtils.getInstance().getMenuLabelTca_summaryBtn();
                    host.setTitle(title);
                }
            }
            // Unlike the type 0 switch, this one has no default, so an unknown chart type leaves
            // the previous title in place.
            if (report.getReportType() == 2) {
                if (mViewContext == 7) {
                    int yrs = (int)Math.floor(report.edgeReport.LongTermMonths / 12);
                    switch (report.edgeReport.LongTermChartType) {
                        case 0:
                            host.setTitle("Rent vs Principal Paid\nin " + yrs + " years");
                            break;
                        case 1:
                            host.setTitle("Net Worth in " + yrs + " years");
                            break;
                        case 2:
                            host.setTitle("Rent vs Interest Paid in " + yrs + " years");
                            break;
                    }
                }
                else if (mViewContext == 6) {
                    switch (report.edgeReport.MidTermChartType) {
                        case 0:
                            host.setTitle("Rent vs Principal Paid\nin " + report.edgeReport.ShortTermMonths + " months");
                            break;
                        case 1:
                            host.setTitle("Rent vs Tax Benefit in " + report.edgeReport.ShortTermMonths + " months");
                            break;
                        case 2:
                            host.setTitle("Tax Benefit Analysis in " + report.edgeReport.ShortTermMonths + " months");
                            break;
                    }
                }
                else if (mViewContext == 5) {
                    title = "Analysis Assumptions";
                    host.setTitle(title);
                }
                else {
                    title = "Monthly Home Ownership Analysis Summary";
                    host.setTitle(title);
                }
            }
        }
    }

    /**
     * Gives the button for the current context footerActiveStateColor and the rest
     * footerFontTextColor. Contexts 5 to 7 leave the colors as they were; for those contexts the
     * bar is hidden anyway.
     */
    private void setBottomBarStateColors() {
        if (mViewContext == 1) {
            btnSummary.setTextColor(Color.parseColor(ThemeManager.footerActiveStateColor));
            btnBreakdown.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnCosts.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnReinvestment.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
        } else if (mViewContext == 2){
            btnSummary.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnBreakdown.setTextColor(Color.parseColor(ThemeManager.footerActiveStateColor));
            btnCosts.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnReinvestment.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
        } else if (mViewContext == 3){
            btnSummary.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnBreakdown.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnCosts.setTextColor(Color.parseColor(ThemeManager.footerActiveStateColor));
            btnReinvestment.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
        } else if (mViewContext == 4){
            btnSummary.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnBreakdown.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnCosts.setTextColor(Color.parseColor(ThemeManager.footerFontTextColor));
            btnReinvestment.setTextColor(Color.parseColor(ThemeManager.footerActiveStateColor));
        }
    }

    /**
     * Disables the button for the active context, so tapping it cannot reload the same table. For
     * contexts 5 to 7 all four buttons stay enabled.
     */
    private void setBottomBarState() {
        btnSummary.setEnabled(mViewContext != 1);
        btnBreakdown.setEnabled(mViewContext != 2);
        btnCosts.setEnabled(mViewContext != 3);
        btnReinvestment.setEnabled(mViewContext != 4);
    }

    /**
     * Builds a light-themed dialog from dialog_sidebar, showing mNotes with a localized OK button
     * that dismisses it.
     */
    private void showSidebar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_sidebar, null);

        TextView body = (TextView)dialogView.findViewById(R.id.dialog_body);
        body.setText(mNotes);

        builder.setView(dialogView);
        final Dialog dlg = builder.create();

        Button ok = (Button)dialogView.findViewById(R.id.btn_ok);
        ok.setText(DataUtils.getInstance().getMenuLabelOKText());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // A tap outside the dialog also dismisses it, as the OK button does.
        dlg.setCanceledOnTouchOutside(true);

        dlg.show();
    }

    /**
     * Fills the footer with percentages. Stored values are whole percents divided by 100 for the
     * percent formatter, so 3 shows as 3%. With zero fraction digits, 3.6 rounds to 4%. Nothing is
     * shown if the report or its edgeReport is null.
     */
    private void displayMonthlyFooter(View v) {
        ReportActivity host = (ReportActivity)getActivity();
        Report report = host.getReport();
        if (report == null || report.edgeReport == null)
            return;
        View footer = v.findViewById(R.id.monthly_footer);
        footer.setVisibility(View.VISIBLE);
        TextView field = (TextView)v.findViewById(R.id.field_property_appreciation);
        // Each label is set alone first, then replaced below with the label plus its value.
        field.setText(DataUtils.getInstance().getMenuLabelPropertyAppreciation());
        TextView field_r = (TextView)v.findViewById(R.id.field_rental_increase);
        field_r.setText(DataUtils.getInstance().getMenuLabelRentalIncrease());
        TextView field_tb = (TextView)v.findViewById(R.id.field_tax_bracket);
        field_tb.setText(DataUtils.getInstance().getMenuLabelTaxBracket());
        NumberFormat pct = NumberFormat.getPercentInstance();
        pct.setMaximumFractionDigits(0);
        pct.setMinimumFractionDigits(0);
        field.setText(DataUtils.getInstance().getMenuLabelPropertyAppreciation() +": " + pct.format(report.edgeReport.PropertyAppreciation / 100.0));
        field_r.setText(DataUtils.getInstance().getMenuLabelRentalIncrease() +": " + pct.format(report.edgeReport.RentIncrease / 100.0));
        field_tb.setText(DataUtils.getInstance().getMenuLabelTaxBracket() +": " + pct.format(report.edgeReport.TaxBracket / 100.0));
        // The rental increase line is shown only for report type 2.
        if (report.getReportType() != 2)
            field_r.setVisibility(View.GONE);
    }

    /**
     * Replaces whatever child sits in view_holder with a table for the current context. The commit
     * is asynchronous, so isCurrentlyShowingGraph can still see the old fragment until the
     * transaction runs.
     */
    private void showTable() {
        mShowTable = true;
        TableViewFragment frag = TableViewFragment.createInstance(mViewContext);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.view_holder, frag).commit();
    }

    /**
     * Mirror of showTable for the graph view. It clears mShowTable before replacing the child.
     */
    private void showGraph() {
        mShowTable = false;
        GraphViewFragment frag = GraphViewFragment.createInstance(mViewContext);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.view_holder, frag).commit();
    }

    /**
     * True only when the fragment in R.id.view_holder is a GraphViewFragment.
     */
    private boolean isCurrentlyShowingGraph() {
        // Looks the child up in the activity's fragment manager, the same one that showTable and
        // showGraph use.
        Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.view_holder);
        if (frag instanceof GraphViewFragment)
            return(true);
        else
            return(false);
    }

    /**
     * Derives per-view flags from the report type and context. mControlName is reset on every
     * call, but mHasGraph is never set back to true here, so it keeps its earlier value unless
     * type 1 or contexts 1 and 4 clear it. Type 3 changes nothing except the reset.
     */
    private void chooseAdornments(Report report) {
        mControlName = null;
        int type = report.getReportType();
        if (type == 1)
            mHasGraph = false;
        if (type == 0 || type == 2) {
            switch (mViewContext) {
                case 1: // summary
                case 4: // reinvestment
                    mHasGraph = false;
                    break;
            }
            // The button bar appears only for the four contexts it has buttons for.
            if (mViewContext == 1 || mViewContext == 2 || mViewContext == 3 || mViewContext == 4)
                mHasBottomBar = true;
            if (mViewContext == 5)
                mShowMonthlyFooter = true;
            // Each of contexts 5 to 7 gets a sync control name and its own sidebar notes. Other
            // contexts keep mNotes unchanged.
            if (mViewContext == 5) {
                mControlName = "btnMonthly";
                mNotes = report.edgeReport.SummarySideBar;
            }
            else if (mViewContext == 6) {
                mControlName = "btnMidTerm";
                mNotes = report.edgeReport.MidTermSideBar;
            }
            else if (mViewContext == 7) {
                mControlName = "btnLongTerm";
                mNotes = report.edgeReport.LongTermSideBar;
            }
        }
    }
}
