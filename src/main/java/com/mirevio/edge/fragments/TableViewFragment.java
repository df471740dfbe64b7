/*
 * Builds a two-part report table for one view context: a single-column GridView of row captions
 * beside a GridView of cells with one column per loan product. onCreateView reads the Report from
 * the hosting ReportActivity and asks findLabelsForView, findFieldsForView and
 * findSynchFieldsForView for three index-aligned string arrays, chosen by report type and view
 * context. Each row then becomes one LabelCell plus one GridCell per shown product. The synch keys
 * are registered on the activity's SynchDataContainer, whose pending actions synch() applies
 * before the data grid's adapter is notified. onResume runs synch() and then refreshTable(), which
 * redraws the themed header of product names and notifies the grid again.
 */
package com.mirevio.edge.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.adapter.FieldContext;
import com.mirevio.edge.adapter.FirstColumnAdapter;
import com.mirevio.edge.adapter.GridCell;
import com.mirevio.edge.adapter.LabelCell;
import com.mirevio.edge.adapter.ReportAdapter;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.SynchDataContainer;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.report.EdgeReport;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one of seven table views, chosen by the integer key in its arguments, for the report held
 * by the host activity. onCreateView, refreshTable and synch all cast getActivity() to
 * ReportActivity, so the fragment must be hosted by one.
 */
public class TableViewFragment extends Fragment {

    /**
     * Bundle key under which createInstance stores the view context and onCreateView reads it
     * back.
     */
    private static final String VIEW_KEY = "ViewContext";

    LinearLayout bgLayout = null;
    /**
     * When true, product 0 is left out: no cells are made for it, the grid has one column fewer,
     * and header column i shows product i+1. The flag is also passed into every FieldContext and
     * into handleActions.
     */
    private boolean hideFirstProduct = false;
    /**
     * Marker joined by one space before the report notes in the footer text, giving for example
     * "** some note".
     */
    public static final String NOTES_PREFIX = "**";

    /**
     * Which table to build, from 1 to 7. For report type 0 the values pick the summary, payment
     * breakdown, closing costs, reinvestment, monthly, short-term and long-term resource arrays,
     * in that order. It stays 1 when no key was supplied.
     */
    private int mViewContextKey;
    /**
     * Puts the key in the arguments bundle rather than a field, because Android restores a
     * fragment's arguments when it recreates the fragment through the public no-argument
     * constructor.
     */
    public static TableViewFragment createInstance(int key) {
        TableViewFragment frag = new TableViewFragment();
        Bundle args = new Bundle();
        args.putInt(VIEW_KEY, key);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Kept public and empty because the framework recreates fragments through it; all setup comes
     * from the arguments and the host activity instead.
     */
    public TableViewFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;

        // Devices flagged by the is_tablet boolean resource get a separate layout. Both layouts
        // must provide the data_list0, data_list, quote date and header label ids looked up later.
        if(getResources().getBoolean(R.bool.is_tablet)) {
            rootView = inflater.inflate(R.layout.fragment_table_view_tablet, container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_table_view_1, container, false);
        }

        // Default view context used when the arguments carry no key.
        mViewContextKey = 1;

        if(getArguments().containsKey(VIEW_KEY)) {
            mViewContextKey = getArguments().getInt(VIEW_KEY);
        }

        // The report may be null, which the check below handles by returning the layout without
        // adapters.
        ReportActivity activity = (ReportActivity) this.getActivity();
        Report report = activity.getReport();

        activity.isHideFirstCol = false;

        // Without a report or its edgeReport no grid gets an adapter. refreshTable and synch test
        // the same condition before they touch the grid.
        if(report != null && report.edgeReport != null){

            if (getArguments() != null) {

                // The three arrays are index-aligned: row i shows labels[i], reads data through
                // fields[i] and synchronises through synchFields[i]. Any row filtering done in one
                // finder has to be mirrored at the same indices in the other two.
                String synchFields[] = findSynchFieldsForView(report, mViewContextKey);
                // Registers this view's synch keys on the activity's shared synch map, the same
                // map that synch() later hands the pending action list to.
                activity.getSynchDataContainer().synchMap.setFieldList(synchFields);

                List<GridCell> firstColumn = new ArrayList<GridCell>();
                List<GridCell> reportData = new ArrayList<GridCell>();

                String labels[] = findLabelsForView(report, mViewContextKey);
                String fields[] = findFieldsForView(report, mViewContextKey);

                // Each product becomes one column of the data grid.
                List<LoanProduct> products = report.edgeReport.LoanProducts;

                // Rows run over the labels, and labels past the end of fields are skipped, so 20
                // labels with 18 fields give 18 rows. reportData is filled row by row with one
                // cell per shown product, which is the row-major order a GridView with one column
                // per product lays out.
                for(int i = 0; i < labels.length; i++) {

                    if(i >= fields.length){
                        continue;
                    }
                    firstColumn.add(new LabelCell(labels[i], i));
                    // Stripes the rows: even indices use alternating_row_color_1 and odd ones
                    // alternating_row_color_2, so rows 0 and 2 share a color while row 3 gets the
                    // second. The resource id, not a resolved color, goes into FieldContext.
                    int rowColor = (i % 2 == 0) ? R.color.alternating_row_color_1 : R.color.alternating_row_color_2;
                    for(int j = 0; j < products.size(); j++) {
                        if (hideFirstProduct == true && j == 0)
                            continue;

                        // A ReductionPayment row for a product with neither Schedule nor Schedule2
                        // is built with the field name "Ignored" and the same FieldContext. The
                        // cell therefore still fills its grid slot, and the following cells keep
                        // their columns.
                        if ((fields[i].equalsIgnoreCase("ReductionPayment")) && products.get(j).Schedule == null && products.get(j).Schedule2 == null ) {
                            LoanProduct product = products.get(j);
                            reportData.add(GridCell.createCell(report, product, "Ignored",
                                    new FieldContext(report, activity.getSynchDataContainer(), synchFields[i], j, rowColor, hideFirstProduct, mViewContextKey), mViewContextKey, products.size(),getActivity()));
                        }
                        else {
                            // Each cell carries the product index j, not its visible column, so
                            // with the first product hidden the cell in column 0 still has j equal
                            // to 1.
                            reportData.add(GridCell.createCell(report, products.get(j), fields[i], new FieldContext(report, activity.getSynchDataContainer(), synchFields[i], j, rowColor, hideFirstProduct, mViewContextKey), mViewContextKey, products.size(), getActivity()));
                        }
                    }
                }

                // The caption column is a separate one-column grid holding one LabelCell per row
                // of reportData, so each caption sits beside its row of product cells.
                GridView firstColumnView = (GridView)rootView.findViewById(R.id.data_list0);
                // A cache color hint of 0 is transparent, so no opaque color is drawn behind the
                // rows while the list scrolls.
                firstColumnView.setCacheColorHint(0);
                firstColumnView.setScrollingCacheEnabled(true);
                firstColumnView.setSmoothScrollbarEnabled(true);
                firstColumnView.setNumColumns(1);
                firstColumnView.setAdapter(new FirstColumnAdapter(this.getActivity(), firstColumn));

                // Returning false leaves the event with the GridView so it still scrolls itself.
                // The request only keeps the parent views from taking over the gesture.
                firstColumnView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                GridView reportDataView = (GridView)rootView.findViewById(R.id.data_list);
                reportDataView.setCacheColorHint(0);
                reportDataView.setScrollingCacheEnabled(true);
                reportDataView.setSmoothScrollbarEnabled(true);
                // The column count must equal the cells added per row above. With three products
                // and the first hidden, each row holds two cells and the grid has two columns; any
                // mismatch would shift every following row.
                reportDataView.setNumColumns(hideFirstProduct ? products.size() - 1 : products.size());
                // Same touch handling as the caption column, so either grid can be scrolled
                // without the enclosing view claiming the gesture.
                reportDataView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                // The adapter keeps this reportData list, which refreshGrid later redraws without
                // rebuilding it.
                reportDataView.setAdapter(new ReportAdapter(this.getActivity(), reportData));
            }
        }

        return rootView;
    }

    /**
     * Applies pending actions before redrawing, so the header and grid shown on return reflect the
     * updated values.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Has the host rebuild its options menu each time this fragment resumes.
        this.getActivity().supportInvalidateOptionsMenu();

        synch();
        refreshTable(this.getView());

    }

    /**
     * Entry point for redrawing from outside. It does nothing until onCreateView has produced a
     * view, since refreshTable looks up child views in it.
     */
    public void refreshData(){
        if(this.getView() != null){
            View rootView = this.getView();
            refreshTable(rootView);
        }
    }


    /**
     * Asks the existing ReportAdapter on data_list to redraw its rows. The cell list built in
     * onCreateView is reused, so a change in the number of rows or products needs a new view
     * instead.
     */
    private void refreshGrid(){
        View rootView = this.getView();
        GridView reportDataView = (GridView)rootView.findViewById(R.id.data_list);
        ((ReportAdapter)reportDataView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Redraws the header for the current report type and then the grid. With no report or
     * edgeReport it leaves the view untouched.
     */
    private void refreshTable(View rootView){

        ReportActivity activity = (ReportActivity) this.getActivity();
        Report report = activity.getReport();


        if(report != null && report.edgeReport != null) {
            // Header
            setupHeader(rootView, report.edgeReport,  report.getReportType());

            refreshGrid();
        }
    }

    /*  Method that handles the 'Synch' process: the pending actions are handled and the grid is refreshed.
     */
    public void synch() {
        ReportActivity activity = (ReportActivity) this.getActivity();
        Report report = activity.getReport();
        SynchDataContainer synchDataContainer = activity.getSynchDataContainer();

        if (report != null) {
            // Holds the action list's monitor while handleActions runs, so other code that
            // synchronises on the same list cannot change it midway. hideFirstProduct and the
            // container's adminMode are passed along.
            synchronized (synchDataContainer.actionList)
            {
                synchDataContainer.synchMap.handleActions(synchDataContainer.actionList, hideFirstProduct, synchDataContainer.adminMode);
            }

            // Actions are handled whenever a report exists, but the grid is only notified when
            // edgeReport is also present, matching the condition under which onCreateView set the
            // adapter.
            if (report.edgeReport != null) {
                refreshGrid();
            }

        }
    }

    private void setupFooter(View rootView,  EdgeReport edgeReport, int reportType){
        TextView footer = (TextView) rootView.findViewById(R.id.footer);
        if (edgeReport.Notes != null  && edgeReport.Notes.length() > 0){
            if(reportType == 1 || reportType == 4 || reportType == 2){
                footer.setVisibility(View.VISIBLE);
                footer.setText(NOTES_PREFIX + " " + edgeReport.Notes);
            }
            else {
                footer.setVisibility(View.GONE);
            }
        }
        else {
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the themed header: the quote date and up to five product-name columns, bold on the
     * theme color. Products after the fifth get no header column.
     */
    private void setupHeader(View rootView,  EdgeReport edgeReport, int reportType){
        //QuoteDate Row
        TextView quoteDate = (TextView) rootView.findViewById(R.id.quote_date);
        quoteDate.setText(edgeReport.QuoteDate);

        TextView [] columns = new TextView[5];
        columns[0] = (TextView) rootView.findViewById(R.id.header_label0);
        columns[1] = (TextView) rootView.findViewById(R.id.header_label1);
        columns[2] = (TextView) rootView.findViewById(R.id.header_label2);
        columns[3] = (TextView) rootView.findViewById(R.id.header_label3);
        columns[4] = (TextView) rootView.findViewById(R.id.header_label4);

        columns[0].setTypeface(Typeface.DEFAULT_BOLD);
        columns[1].setTypeface(Typeface.DEFAULT_BOLD);
        columns[2].setTypeface(Typeface.DEFAULT_BOLD);
        columns[3].setTypeface(Typeface.DEFAULT_BOLD);
        columns[4].setTypeface(Typeface.DEFAULT_BOLD);

        quoteDate.setTextColor(Color.WHITE);
        LinearLayout quoteDateLayout = (LinearLayout) rootView.findViewById(R.id.quote_date_layout);
        // ThemeManager.guiThemeColor must be a string that Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise parseColor throws IllegalArgumentException and the header is not
        // set up.
        quoteDateLayout.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        quoteDate.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        columns[0].setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        columns[1].setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        columns[2].setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        columns[3].setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));
        columns[4].setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));

        // Report type 3 starts with only the first header column. The loop below still sets each
        // column's final visibility from the product count.
        if (reportType == 3){
            columns[1].setVisibility(View.GONE);
            columns[2].setVisibility(View.GONE);
            columns[3].setVisibility(View.GONE);
            columns[4].setVisibility(View.GONE);
        }

        List<LoanProduct> products = edgeReport.LoanProducts;
        // Number of products that get a header column: one less when the first product is hidden.
        int cnt = products.size();
        if (hideFirstProduct)
            --cnt;

        // The screen width is used only for the two-product layout below.
        DisplayMetrics displaymetrics= new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth= displaymetrics.widthPixels;

        for(int i = 0; i < columns.length; i++){
            TextView tv = columns[i];
            // With exactly two shown products, each column is set to screenWidth / 2.95 pixels,
            // truncated, so a 1080-pixel-wide screen gives 366. This is applied to all five
            // columns, including those hidden below.
            if (cnt == 2){
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                llp.width = (int) (screenWidth / 2.95);
                tv.setLayoutParams(llp);
            }
            if( i < cnt){
                // Column i shows product i, or product i+1 when the first product is hidden.
                tv.setText(products.get(i+(hideFirstProduct?1:0)).Name);
                tv.setVisibility(View.VISIBLE);
                // The tag pairs the 1-based column position with the 1-based product number.
                // Column 0 gets "1:1", or "1:2" when the first product is hidden.
                tv.setTag("" + (i+1) + ":" + (i+(hideFirstProduct?2:1)));
            }
            else {
                tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns the row captions for a report type and view context. It takes the resource array for
     * that table and overwrites entries with the titles configured in DataUtils. Rows dropped here
     * have to be dropped at the same indices by findFieldsForView and findSynchFieldsForView.
     * Unknown combinations fall through to an empty array, which makes onCreateView build no rows.
     */
    private  String[] findLabelsForView(Report report, int viewContext) {

        Resources res = getResources();
        boolean bAnyProductHasMrtg2 = report.edgeReport.doesAnyProductHaveSecondMortgage();
        boolean bHasDebts = report.edgeReport.hasDebts();
        // Static flag kept in DataUtils; all three finders set it the same way from hasDebts().
        DataUtils.bReportHasDebts = bHasDebts;

        if (report.getReportType() == 1){
            String[] labels = res.getStringArray(R.array.sbd_main_labels);
            String[] titles = DataUtils.getInstance().getDataTitleSummary();
            // System.arraycopy checks its arguments before copying. If the titles are null or
            // longer than the resource array, nothing is overwritten, the failure is only logged,
            // and the resource captions are used as they are. Shorter titles replace only the
            // leading entries.
            try{
                System.arraycopy(titles,0,labels,0,titles.length);
            }catch(Exception e){
                Log.d("Array out of bounds", "sbd_main_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
            }
            // With no reduction on any product, EdgeUtils.removeLastButOneElement trims the array;
            // with no construction loans, removeLastElement then trims it again.
            if (report.edgeReport.hasAnyReduction() == false){
                labels = EdgeUtils.removeLastButOneElement(labels);
            }
            if (report.edgeReport.hasAnyConstructionLoans() == false){
                labels = EdgeUtils.removeLastElement(labels);
            }
            return labels;
        }
        else if (report.getReportType() == 3){
            // Same steps as report type 1, using the ohf arrays.
            String[] labels = res.getStringArray(R.array.ohf_main_labels);
            String[] titles = DataUtils.getInstance().getDataTitleSummary();
            try{
                System.arraycopy(titles,0,labels,0,titles.length);
            }catch(Exception e){
                Log.d("Array out of bounds", "ohf_main_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
            }
            if (report.edgeReport.hasAnyReduction() == false){
                labels = EdgeUtils.removeLastButOneElement(labels);
            }
            if (report.edgeReport.hasAnyConstructionLoans() == false){
                labels = EdgeUtils.removeLastElement(labels);
            }
            return labels;
        }
        else if (report.getReportType() == 0) {
            // Long-term view: chart type 1 uses the net-worth captions, any other type uses the
            // interest captions.
            if (viewContext == 7) {
                if (report.edgeReport.LongTermChartType == 1) {
                    String[] labels = res.getStringArray(R.array.tca_long_term_networth_labels);
                    String[] titles = DataUtils.getInstance().getDataTitleLong();
                    try{
                        System.arraycopy(titles,0,labels,0,titles.length);
                    }catch(Exception e){
                        Log.d("Array out of bounds", "tca_long_term_networth_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                    }
                    return labels;
                }
                else {
                    String [] labels = res.getStringArray(R.array.tca_long_term_interest_labels);
                    String[] titles = DataUtils.getInstance().getDataTitleLong();
                    try{
                        System.arraycopy(titles,0,labels,0,titles.length);
                    }catch(Exception e){
                        Log.d("Array out of bounds", "tca_long_term_interest_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                    }
                    // Rows 2 and 6 are renamed under the same conditions that make
                    // findFieldsForView swap in LongTermEquity and LongTermNetWorth at those
                    // indices.
                    if(!report.edgeReport.HasReduction){
                        labels[2] = "Equity";
                    }
                    if(report.edgeReport.LongTermChartType == 0){
                        labels[6] = "Net Worth";
                    }
                    return labels;
                }
            } else if (viewContext == 6) {
                String[] labels = res.getStringArray(R.array.tca_short_term_labels);
                String[] titles = DataUtils.getInstance().getDataTitleShort();
                try{
                    System.arraycopy(titles,0,labels,0,titles.length);
                }catch(Exception e){
                    Log.d("Array out of bounds", "tca_short_term_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                }
                return labels;
            } else if (viewContext == 5) {
                String[] labels  = res.getStringArray(R.array.tca_monthly2_with2nd_labels);
                String[] titles = DataUtils.getInstance().getDataTitleMonthly();
                int cnt = 0;
                // Compacts in place: without a second mortgage rows 7 to 12 are skipped, so a
                // 20-row array yields 14 rows, matching the field filter for this view. Row 7,
                // reached only when some product has a second mortgage, keeps its resource text
                // instead of a configured title. Titles must hold at least labels.length entries,
                // since they are indexed by i.
                for( int i=0; i<labels.length; i++){
                    if (bAnyProductHasMrtg2 == true || (i < 7 || i > 12)){
                        if (i != 7){
                            labels[cnt++] = titles[i];
                        }
                        else {
                            cnt++;
                        }
                    }
                }
                // Copies the first cnt entries into an array of exactly that length, dropping the
                // unused tail of labels.
                String fields[] = null;
                try{
                    fields = new String[cnt];
                    System.arraycopy(labels,0,fields,0,fields.length);
                }catch(Exception e){}
                return fields;

            }
            else if (viewContext == 1) {
                // fields starts as the full resource array but is replaced below by a trimmed
                // copy; labels is the working array the titles are compacted into.
                String [] fields = res.getStringArray(R.array.tca_summary_labels);
                String [] labels = res.getStringArray(R.array.tca_summary_labels);
                String [] titles = DataUtils.getInstance().getDataTitleSummary();
                int cnt;
                // Without a second mortgage, titles 12, 13 and 16 are dropped, so title 14 lands
                // at row 12 and title 15 at row 13. This is why the fixed rows written below move
                // by two.
                if (titles != null){ // overwrite the labels with the configured titles
                    cnt = 0;
                    for( int i=0; i<titles.length; i++){
                        if (bAnyProductHasMrtg2 == true || (i != 12 && i != 13 && i != 16)){
                            labels[cnt++] = titles[i];
                        }
                    }
                }
                else {
                    // Without configured titles the full resource captions are kept, and the
                    // padding loop below finds no room to add blanks.
                    cnt = labels.length;
                }

                String blank = "";
                // Appends blank rows after the titles while the array has room: four, or five when
                // debt consolidation editing is allowed and the report has debts. For example, 14
                // kept titles in a 24-entry array give 18 or 19 rows.
                for (int i=0; i < 4 + ((DataUtils.bAllowDebtConsolidationEdit() && bHasDebts) ? 1 : 0); ++i){
                   if (labels.length > cnt){
                        labels[cnt++] = blank;
                   }
                }

                try{
                    // fields is now exactly cnt rows long, and the rows 12 to 15 written next have
                    // to exist in it.
                    fields = new String[cnt];
                    System.arraycopy(labels,0,fields,0,fields.length);
                }catch(Exception e){
                    Log.d("Array out of bounds", "tca_summary_labels (" + (fields == null ? 0 : fields.length) + ", " + (labels == null ? 0 : labels.length) + ")");
                }


                // Row 12, or row 14 with a second mortgage, becomes the savings caption with the
                // short-term month count, for example "Savings (60 Mths)". When
                // CompanionUtils.LANGUAGE_ID is 1 the Spanish text is used. The following row gets
                // a default caption only when its configured title is empty.
                if (bAnyProductHasMrtg2 == false){
                    if (CompanionUtils.LANGUAGE_ID == 1){
                        fields[12] = "Ahorros (" + report.edgeReport.ShortTermMonths + " m.)";
                        if (fields[13].length() == 0){
                            fields[13] = "P. de liberaci\u00f3n 1:";
                        }
                    }else {
                        fields[12] = "Savings (" + report.edgeReport.ShortTermMonths + " Mths)";
                        if (fields[13].length() == 0){
                            fields[13] = "Freedom Pt 1:";
                        }
                    }
                }
                else {
                    if (CompanionUtils.LANGUAGE_ID == 1){
                        fields[14] = "Ahorros (" + report.edgeReport.ShortTermMonths + " m.)";
                        if (fields[15].length() == 0){
                            fields[15] = "P. de liberaci\u00f3n 1:";
                        }
                    }else {
                        fields[14] = "Savings (" + report.edgeReport.ShortTermMonths + " Mths)";
                        if (fields[15].length() == 0){
                            fields[15] = "Freedom Pt 1:";
                        }
                    }
                }


                // These trims run in the same order as in the summary branch of findFieldsForView,
                // so both arrays lose the same rows.
                if (report.edgeReport.hasAnyReduction() == false){
                    fields = EdgeUtils.removeLastButOneElement(fields);
                }
                if (report.edgeReport.hasAnyConstructionLoans() == false){
                    fields = EdgeUtils.removeLastElement(fields);
                }
                return fields;
            }
            else {
                if (viewContext == 2) {
                    // Drops row 2 without a second mortgage and row 8 without debts, looping over
                    // the titles. The field and synch finders apply the same test to their arrays,
                    // so a 10-entry list with neither condition met keeps 8 rows. The titles may
                    // not outnumber the resource entries, because each kept title is written at
                    // index cnt.
                    String[] paymentBreakdownLabels = res.getStringArray(R.array.tca_payment_breakdown_with2nd_labels);
                    String[] titles = DataUtils.getInstance().getDataTitlePaymentBreakdown();
                    int cnt = 0;
                    for( int i=0; i<titles.length; i++){
                        if ((bAnyProductHasMrtg2 == true || i != 2) && (bHasDebts || i != 8)  ){
                            paymentBreakdownLabels[cnt++] = titles[i];
                        }
                    }
                    String fields[] = null;
                    try{
                        fields = new String[cnt];
                        System.arraycopy(paymentBreakdownLabels,0,fields,0,fields.length);
                    }catch(Exception e){
                        Log.d("Array out of bounds", "tca_payment_breakdown_with2nd_labels (" + (fields == null ? 0 : fields.length) + ", " + (paymentBreakdownLabels == null ? 0 : paymentBreakdownLabels.length) + ")");
                    }

                    return fields;
                } else {
                    if (viewContext == 3) {
                        // Without fees on any product, the last caption is removed, as the closing
                        // cost field arrays also are.
                        String[] closingCostLabels = res.getStringArray(R.array.tca_closing_costs_labels);
                        String[] titles = DataUtils.getInstance().getDataTitleClosingCosts();
                        try{
                            System.arraycopy(titles,0,closingCostLabels,0,titles.length);
                        }catch(Exception e){
                            Log.d("Array out of bounds", "tca_closing_costs_labels (" + (closingCostLabels == null ? 0 : closingCostLabels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                        }
                        if(report.edgeReport.hasAnyFees() == false){
                            closingCostLabels = EdgeUtils.removeLastElement(closingCostLabels);
                        }
                        return closingCostLabels;
                    }
                    else if (viewContext == 4) {
                        String[] labels  = res.getStringArray(R.array.tca_reinvestment_labels);
                        String[] titles = DataUtils.getInstance().getDataTitleReinvestment();
                        try{
                            System.arraycopy(titles,0,labels,0,titles.length);
                        }catch(Exception e){
                            Log.d("findLabelsForView", "array out of bound - ");
                            Log.d("Array out of bounds", "tca_reinvestment_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                        }
                        // Integer division, so 90 months give "7" and a caption reads "Savings 7
                        // yrs". Rows 8, 14, 18 and 19 are always rebuilt, even after configured
                        // titles were copied in, so the array needs at least 20 entries.
                        String yearsStr = "" + report.edgeReport.LongTermMonths/12;
                        labels[8] =  "Loan Bal. " + yearsStr + " yrs";
                        labels[14] = "Savings " + yearsStr + " yrs";
                        labels[18] = "Investment " + yearsStr + " yrs";
                        labels[19] = "Accumulation " + yearsStr + " yrs";
                        return labels;
                    }
                }
            }
        }
        else if (report.getReportType() == 2) {
            // Report type 2 long-term, short-term and monthly views only overlay titles and filter
            // nothing, just as findFieldsForView returns the matching rvo field arrays whole.
            if (viewContext == 7) {
                String[] labels = res.getStringArray(R.array.rvo_long_term_labels);
                String[] titles = DataUtils.getInstance().getDataTitleLong();
                try{
                    System.arraycopy(titles,0,labels,0,titles.length);
                }catch(Exception e){
                    Log.d("Array out of bounds", "rvo_long_term_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                }
                return labels;
            } else if (viewContext == 6) {
                String[] labels = res.getStringArray(R.array.rvo_short_term_labels);
                String[] titles = DataUtils.getInstance().getDataTitleShort();
                try{
                    System.arraycopy(titles,0,labels,0,titles.length);
                }catch(Exception e){
                    Log.d("Array out of bounds", "rvo_short_term_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                }
                return labels;
            }
            else if (viewContext == 5) {
                String[] labels = res.getStringArray(R.array.rvo_monthly_labels);
                String[] titles = DataUtils.getInstance().getDataTitleMonthly();
                try{
                    System.arraycopy(titles,0,labels,0,titles.length);
                }catch(Exception e){
                    Log.d("Array out of bounds", "rvo_monthly_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                }
                return labels;
            }
            else if (viewContext == 1) {
                // Same steps as the type 0 summary, but with rvo_summary_labels and the titles
                // from getDataTitleSummary2.
                String [] fields = res.getStringArray(R.array.rvo_summary_labels);
                String [] labels = res.getStringArray(R.array.rvo_summary_labels);
                String [] titles = DataUtils.getInstance().getDataTitleSummary2();
                int cnt;
                if (titles != null){ // overwrite the labels with the configured titles
                    cnt = 0;
                    for( int i=0; i<titles.length; i++){
                        if (bAnyProductHasMrtg2 == true || (i != 12 && i != 13 && i != 16)){
                            labels[cnt++] = titles[i];
                        }
                    }
                }
                else {
                    cnt = labels.length;
                }

                String blank = "";
                for (int i=0; i < 4 + ((DataUtils.bAllowDebtConsolidationEdit() && bHasDebts) ? 1 : 0); ++i){
                    if (labels.length > cnt){
                        labels[cnt++] = blank;
                    }
                }

                try{
                    fields = new String[cnt];
                    System.arraycopy(labels,0,fields,0,fields.length);
                }catch(Exception e){
                    Log.d("Array out of bounds", "rvo_summary_labels (" + (fields == null ? 0 : fields.length) + ", " + (labels == null ? 0 : labels.length) + ")");
                }


                if (bAnyProductHasMrtg2 == false){
                    if (CompanionUtils.LANGUAGE_ID == 1){
                        fields[12] = "Ahorros (" + report.edgeReport.ShortTermMonths + " m.)";
                        if (fields[13].length() == 0){
                            fields[13] = "P. de liberaci\u00f3n 1:";
                        }
                    }else {
                        fields[12] = "Savings (" + report.edgeReport.ShortTermMonths + " Mths)";
                        if (fields[13].length() == 0){
                            fields[13] = "Freedom Pt 1:";
                        }
                    }
                }
                else {
                    if (CompanionUtils.LANGUAGE_ID == 1){
                        fields[14] = "Ahorros (" + report.edgeReport.ShortTermMonths + " m.)";
                        if (fields[15].length() == 0){
                            fields[15] = "P. de liberaci\u00f3n 1:";
                        }
                    }else {
                        fields[14] = "Savings (" + report.edgeReport.ShortTermMonths + " Mths)";
                        if (fields[15].length() == 0){
                            fields[15] = "Freedom Pt 1:";
                        }
                    }
                }


                if (report.edgeReport.hasAnyReduction() == false){
                    fields = EdgeUtils.removeLastButOneElement(fields);
                }
                if (report.edgeReport.hasAnyConstructionLoans() == false){
                    fields = EdgeUtils.removeLastElement(fields);
                }
                return fields;
            }
            else {
                // Unlike report type 0, this loop runs over the resource array and also drops row
                // 9 without debts, so the titles need at least as many entries. Eleven rows with
                // no second mortgage and no debts leave 8. The type 2 field and synch finders use
                // the same test.
                if (viewContext == 2) {
                    String[] paymentBreakdownLabels = res.getStringArray(R.array.tca_payment_breakdown_with2nd_labels);
                    String[] titles = DataUtils.getInstance().getDataTitlePaymentBreakdown();
                    int cnt = 0;
                    for( int i=0; i<paymentBreakdownLabels.length; i++){
                        if ((bAnyProductHasMrtg2 == true || i != 2) && (bHasDebts || (i != 8 && i != 9))  ){
                            paymentBreakdownLabels[cnt++] = titles[i];
                        }
                    }
                    String fields[] = null;
                    try{
                        fields = new String[cnt];
                        System.arraycopy(paymentBreakdownLabels,0,fields,0,fields.length);
                    }catch(Exception e){
                        Log.d("Array out of bounds", "tca_payment_breakdown_with2nd_labels (" + (fields == null ? 0 : fields.length) + ", " + (paymentBreakdownLabels == null ? 0 : paymentBreakdownLabels.length) + ")");
                    }

                    return fields;
                } else {
                    if (viewContext == 3) {

                        // Closing costs for report type 2 reuse the tca caption array and the same
                        // no-fees trim.
                        String[] closingCostLabels = res.getStringArray(R.array.tca_closing_costs_labels);
                        String[] titles = DataUtils.getInstance().getDataTitleClosingCosts();
                        try{
                            System.arraycopy(titles,0,closingCostLabels,0,titles.length);
                        }catch(Exception e){
                            Log.d("Array out of bounds", "tca_closing_costs_labels (" + (closingCostLabels == null ? 0 : closingCostLabels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                        }
                        if(report.edgeReport.hasAnyFees() == false){
                            closingCostLabels = EdgeUtils.removeLastElement(closingCostLabels);
                        }
                        return closingCostLabels;
                    }
                    else if (viewContext == 4) {
                        // Same reinvestment captions and year-based renaming as report type 0.
                        String[] labels  = res.getStringArray(R.array.tca_reinvestment_labels);
                        String[] titles = DataUtils.getInstance().getDataTitleReinvestment();
                        try{
                            System.arraycopy(titles,0,labels,0,titles.length);
                        }catch(Exception e){
                            Log.d("Array out of bounds", "tca_reinvestment_labels (" + (labels == null ? 0 : labels.length) + ", " + (titles == null ? 0 : titles.length) + ")");
                        }
                        String yearsStr = "" + report.edgeReport.LongTermMonths/12;
                        labels[8] =  "Loan Bal. " + yearsStr + " yrs";
                        labels[14] = "Savings " + yearsStr + " yrs";
                        labels[18] = "Investment " + yearsStr + " yrs";
                        labels[19] = "Accumulation " + yearsStr + " yrs";
                        return labels;
                    }
                }
            }
        }

        // Return empty array for an unknown report or view type.
        return new String[] { };
    }


    /**
     * Returns the keys that link each row to the synch map, aligned with the captions by index.
     * Types 1 and 3 return their main field arrays whole. For types 0 and 2 the row filtering
     * follows the display fields of the same type and view.
     */
    private  String[] findSynchFieldsForView(Report report, int viewContext) {

        boolean bAnyProductHasMrtg2 = report.edgeReport.doesAnyProductHaveSecondMortgage();
        boolean bHasDebts = report.edgeReport.hasDebts();
        DataUtils.bReportHasDebts = bHasDebts;

        Resources res = getResources();
        if (report.getReportType() == 3){
            return res.getStringArray(R.array.ohf_main_fields);
        }
        else if (report.getReportType() == 1){
            return res.getStringArray(R.array.sbd_main_fields);
        }
        else if (report.getReportType() == 2) {
            if (viewContext == 1) {
                // Keeps every row when a second mortgage exists, else drops rows 12, 13 and 16.
                // Arrays.copyOf then cuts the array to the kept count before the two trims.
                String[] labels = res.getStringArray(R.array.rvo_summary_fields);
                String[] allLabels = res.getStringArray(R.array.rvo_summary_fields);
                int cnt = 0;
                for( int i=0; i<labels.length; i++){
                    if (bAnyProductHasMrtg2 == true || (i != 12 && i != 13 && i != 16)){
                        labels[cnt++] = allLabels[i];
                    }
                }
                labels = Arrays.copyOf(labels, cnt);
                if (report.edgeReport.hasAnyReduction() == false){
                    labels = EdgeUtils.removeLastButOneElement(labels);
                }
                if (report.edgeReport.hasAnyConstructionLoans() == false){
                    labels = EdgeUtils.removeLastElement(labels);
                }
                return labels;
            } else if (viewContext == 2) {

                // Same filter as the type 2 payment breakdown captions: row 2 without a second
                // mortgage, rows 8 and 9 without debts.
                String[] paymentBreakdownLabels = res.getStringArray(R.array.rvo_payment_breakdown_w2nd_synch);
                String[] paymentBreakdown2ndLabels = res.getStringArray(R.array.rvo_payment_breakdown_w2nd_synch);
                int cnt = 0;
                for( int i=0; i<paymentBreakdownLabels.length; i++){
                    if ((bAnyProductHasMrtg2 == true || i != 2) && (bHasDebts || (i != 8 && i != 9))){
                        paymentBreakdownLabels[cnt++] = paymentBreakdown2ndLabels[i];
                    }
                }
                String fields[] = null;
                try{
                    fields = new String[cnt];
                    System.arraycopy(paymentBreakdownLabels,0,fields,0,fields.length);
                }catch(Exception e){}

                return fields;

            } else if (viewContext == 3) {

                // Without fees the last key is removed, matching the closing cost captions.
                String[] closingCostLabels = res.getStringArray(R.array.rvo_closing_costs_synch);
                if(report.edgeReport.hasAnyFees() == false){
                    closingCostLabels = EdgeUtils.removeLastElement(closingCostLabels);
                }
                return closingCostLabels;
            } else if (viewContext == 4) {
                String[] labels = res.getStringArray(R.array.rvo_reinvestment_synch);
                return labels;
            } else if (viewContext == 5) {
                return res.getStringArray(R.array.rvo_monthly_fields);
            } else if (viewContext == 6) {
                return res.getStringArray(R.array.rvo_short_term_fields);
            } else if (viewContext == 7) {
                return res.getStringArray(R.array.rvo_long_term_fields);
            }
        }
        else if (report.getReportType() == 0) {
            // Net-worth keys for chart type 1; both other branches return the interest keys and
            // differ only in their log message.
            if (viewContext == 7) {
                if (report.edgeReport.LongTermChartType == 1) {
                    Log.d("LongTermChartType", "tca_long_term_networth_fields");
                    return res.getStringArray(R.array.tca_long_term_networth_fields);
                }
                else if (!report.edgeReport.HasReduction) {
                    Log.d("LongTermChartType", "tca_long_term_interest_principle_synch - no reduction");
                    return res.getStringArray(R.array.tca_long_term_interest_fields);
                }
                else {
                    Log.d("LongTermChartType", "tca_long_term_interest_principle_synch - HAS reduction");
                    return res.getStringArray(R.array.tca_long_term_interest_fields);
                }
            } else if (viewContext == 6) {
                return res.getStringArray(R.array.tca_short_term_fields);
            } else if (viewContext == 5) {
                // Skips rows 7 to 12 without a second mortgage, the same rows the monthly captions
                // drop.
                String[] labels  = res.getStringArray(R.array.tca_monthly2_with2nd_fields);
                String[] allLabels = res.getStringArray(R.array.tca_monthly2_with2nd_fields);
                int cnt = 0;
                for( int i=0; i<labels.length; i++){
                    if (bAnyProductHasMrtg2 == true || (i < 7 || i > 12)){
                        labels[cnt++] = allLabels[i];
                    }
                }
                String fields[] = null;
                try{
                    fields = new String[cnt];
                    System.arraycopy(labels,0,fields,0,fields.length);
                }catch(Exception e){}
                return fields;
            } else {
                if (viewContext == 1) {
                    // Summary keys use the same 12, 13 and 16 filter and the same two trims as the
                    // summary captions.
                    String[] labels  = res.getStringArray(R.array.tca_summary_fields);
                    String[] allLabels = res.getStringArray(R.array.tca_summary_fields);
                    int cnt = 0;
                    for( int i=0; i<labels.length; i++){
                        if (bAnyProductHasMrtg2 == true || (i != 12 && i != 13 && i != 16)){
                            labels[cnt++] = allLabels[i];
                        }
                    }
                    String fields[] = null;
                    try{
                        fields = new String[cnt];
                        System.arraycopy(labels,0,fields,0,fields.length);
                    }catch(Exception e){}

                    if (report.edgeReport.hasAnyReduction() == false){
                        fields = EdgeUtils.removeLastButOneElement(fields);
                    }
                    if (report.edgeReport.hasAnyConstructionLoans() == false){
                        fields = EdgeUtils.removeLastElement(fields);
                    }
                    return fields;
                } else {
                    if (viewContext == 2) {
                        // Drops row 2 without a second mortgage and row 8 without debts, as the
                        // type 0 payment captions do.
                        String[] paymentBreakdownLabels = res.getStringArray(R.array.tca_payment_breakdown_with2nd_fields);
                        String[] paymentBreakdown2ndLabels = res.getStringArray(R.array.tca_payment_breakdown_with2nd_fields);
                        int cnt = 0;
                        for( int i=0; i<paymentBreakdownLabels.length; i++){
                            if ((bAnyProductHasMrtg2 == true || i != 2) && (bHasDebts || i != 8)){
                                paymentBreakdownLabels[cnt++] = paymentBreakdown2ndLabels[i];
                            }
                        }
                        String fields[] = null;
                        try{
                            fields = new String[cnt];
                            System.arraycopy(paymentBreakdownLabels,0,fields,0,fields.length);
                        }catch(Exception e){}

                        return fields;

                    } else if (viewContext == 3) {

                        // Without fees the last key is removed, matching the closing cost
                        // captions.
                        String[] closingCostFields = res.getStringArray(R.array.tca_closing_costs_fields);
                        if(report.edgeReport.hasAnyFees() == false){
                            closingCostFields = EdgeUtils.removeLastElement(closingCostFields);
                        }
                        return closingCostFields;
                    } else if (viewContext == 4) {
                        return res.getStringArray(R.array.tca_reinvestment_fields);
                    }
                }
            }
        }

        // Return empty array for an unknown report or view type.
        return new String[] { };
    }


    /**
     * Returns the data field names that GridCell.createCell reads for each row. Types 1 and 3
     * return their main field arrays whole. For type 0 the long-term interest list gets two
     * entries renamed, and the monthly, summary and payment lists are filtered like their
     * captions.
     */
    private  String[] findFieldsForView(Report report, int viewContext) {

        boolean bAnyProductHasMrtg2 = report.edgeReport.doesAnyProductHaveSecondMortgage();
        boolean bHasDebts = report.edgeReport.hasDebts();
        DataUtils.bReportHasDebts = bHasDebts;
        Resources res = getResources();
        if (report.getReportType() == 1){
            return res.getStringArray(R.array.sbd_main_fields);
        }
        else if (report.getReportType() == 3){
            return res.getStringArray(R.array.ohf_main_fields);
        }
        else if (report.getReportType() == 0) {
            if (viewContext == 7) {
                if (report.edgeReport.LongTermChartType == 1) {
                    Log.d("LongTermChartType", "tca_long_term_networth_fields");
                    return res.getStringArray(R.array.tca_long_term_networth_fields);
                }
                else {
                    Log.d("LongTermChartType", "tca_long_term_interest_fields");
                    // Entry 2 becomes LongTermEquity without a reduction, and entry 6 becomes
                    // LongTermNetWorth when the chart type is 0, mirroring the caption changes to
                    // "Equity" and "Net Worth".
                    String [] retArray= res.getStringArray(R.array.tca_long_term_interest_fields);
                    if(!report.edgeReport.HasReduction){
                        Log.d("LongTermChartType", "tca_long_term_interest_fields-LongTermEquity");
                        retArray[2]= "LongTermEquity";
                    }
                    if(report.edgeReport.LongTermChartType == 0){
                        Log.d("LongTermChartType", "tca_long_term_interest_fields-LongTermNetWorth");
                        retArray[6]= "LongTermNetWorth";
                    }
                    return retArray;
                }
            } else if (viewContext == 6) {
                return res.getStringArray(R.array.tca_short_term_fields);
            }  else if (viewContext == 5) {
                String[] labels  = res.getStringArray(R.array.tca_monthly2_with2nd_fields);
                String[] allLabels = res.getStringArray(R.array.tca_monthly2_with2nd_fields);
                int cnt = 0;
                // Without a second mortgage rows 7 to 12 are skipped, the same six rows the
                // monthly captions leave out.
                for( int i=0; i<labels.length; i++){
                    if (bAnyProductHasMrtg2 == true || (i < 7 || i > 12)){
                        labels[cnt++] = allLabels[i];
                    }
                }
                String fields[] = null;
                try{
                    fields = new String[cnt];
                    System.arraycopy(labels,0,fields,0,fields.length);
                }catch(Exception e){}

                return fields;
            } else  if (viewContext == 1) {
                String[] labels  = res.getStringArray(R.array.tca_summary_fields);
                String[] allLabels = res.getStringArray(R.array.tca_summary_fields);
                int cnt = 0;
                // Summary fields drop rows 12, 13 and 16 without a second mortgage. No blank rows
                // are added here, so blank caption rows past the end of fields produce no grid
                // row.
                for( int i=0; i<labels.length; i++){
                    if (bAnyProductHasMrtg2 == true || (i != 12 && i != 13 && i != 16)){
                        labels[cnt++] = allLabels[i];
                    }
                }
                String fields[] = null;
                try{
                    fields = new String[cnt];
                    System.arraycopy(labels,0,fields,0,fields.length);
                }catch(Exception e){}


                if (report.edgeReport.hasAnyReduction() == false){
                    fields = EdgeUtils.removeLastButOneElement(fields);
                }
                if (report.edgeReport.hasAnyConstructionLoans() == false){
                    fields = EdgeUtils.removeLastElement(fields);
                }
                return fields;
            } else {
                if (viewContext == 2) {
                    String[] paymentBreakdownLabels = res.getStringArray(R.array.tca_payment_breakdown_with2nd_fields);
                    String[] paymentBreakdownLabels2 = res.getStringArray(R.array.tca_payment_breakdown_with2nd_fields);
                    int cnt = 0;
                    // Drops row 2 without a second mortgage and row 8 without debts, matching the
                    // type 0 payment captions.
                    for( int i=0; i<paymentBreakdownLabels.length; i++){
                        if ((bAnyProductHasMrtg2 == true || i != 2) && (bHasDebts || i != 8)){
                            paymentBreakdownLabels[cnt++] = paymentBreakdownLabels2[i];
                        }
                    }
                    String fields[] = null;
                    try{
                        fields = new String[cnt];
                        System.arraycopy(paymentBreakdownLabels,0,fields,0,fields.length);
                    }catch(Exception e){}
                    return fields;
                } else {
                    if (viewContext == 3) {
                        // Without fees the last field is removed, matching the closing cost
                        // captions.
                        String[] closingCostFields = res.getStringArray(R.array.tca_closing_costs_fields);
                        if(report.edgeReport.hasAnyFees() == false){
                            closingCostFields = EdgeUtils.removeLastElement(closingCostFields);
                        }
                        return closingCostFields;
                    }
                    else if (viewContext == 4) {
                        return res.getStringArray(R.array.tca_reinvestment_fields);
                    }
                }
            }
        }
        else if (report.getReportType() == 2) {
            // Type 2 long-term, short-term and monthly fields are returned unfiltered, as their
            // captions are.
            if (viewContext == 7) {
                return res.getStringArray(R.array.rvo_long_term_fields);
            } else if (viewContext == 6) {
                return res.getStringArray(R.array.rvo_short_term_fields);
            }  else if (viewContext == 5) {
                return res.getStringArray(R.array.rvo_monthly_fields);
            } else {
                if (viewContext == 1) {
                    String[] labels = res.getStringArray(R.array.rvo_summary_fields);
                    String[] allLabels = res.getStringArray(R.array.rvo_summary_fields);
                    int cnt = 0;
                    for( int i=0; i<labels.length; i++){
                        // Same filter as the rvo summary labels: without a second mortgage, rows
                        // 12, 13 and 16 are dropped.
                        if (bAnyProductHasMrtg2 == true || (i != 12 && i != 13 && i != 16)){
                            labels[cnt++] = allLabels[i];
                        }
                    }
                    // Arrays.copyOf cuts off the entries past cnt that remain from compacting in
                    // place, before the reduction and construction trims.
                    labels = Arrays.copyOf(labels, cnt);
                    if (report.edgeReport.hasAnyReduction() == false){
                        labels = EdgeUtils.removeLastButOneElement(labels);
                    }
                    if (report.edgeReport.hasAnyConstructionLoans() == false){
                        labels = EdgeUtils.removeLastElement(labels);
                    }
                    return labels;
                } else {
                    if (viewContext == 2) {
                        // Type 2 reuses the tca payment breakdown field names but also drops rows
                        // 8 and 9 without debts, as its captions do.
                        String[] paymentBreakdownLabels = res.getStringArray(R.array.tca_payment_breakdown_with2nd_fields);
                        String[] paymentBreakdownLabels2 = res.getStringArray(R.array.tca_payment_breakdown_with2nd_fields);
                        int cnt = 0;
                        for( int i=0; i<paymentBreakdownLabels.length; i++){
                            if ((bAnyProductHasMrtg2 == true || i != 2) && (bHasDebts || (i != 8 && i != 9))){
                                paymentBreakdownLabels[cnt++] = paymentBreakdownLabels2[i];
                            }
                        }
                        String fields[] = null;
                        try{
                            fields = new String[cnt];
                            System.arraycopy(paymentBreakdownLabels,0,fields,0,fields.length);
                        }catch(Exception e){}
                        return fields;
                    } else {
                        if (viewContext == 3) {

                            // Type 2 closing costs reuse the tca field names with the same no-fees
                            // trim.
                            String[] closingCostFields = res.getStringArray(R.array.tca_closing_costs_fields);

                            if(report.edgeReport.hasAnyFees() == false){
                                closingCostFields = EdgeUtils.removeLastElement(closingCostFields);
                            }

                            return closingCostFields;
                        } else if (viewContext == 4) {
                            // Type 2 reinvestment reuses the tca field names unchanged.
                            return res.getStringArray(R.array.tca_reinvestment_fields);
                        }
                    }
                }
            }
        }

        // Return empty array for an unknown report or view type.
        return new String[] { };
    }
}
