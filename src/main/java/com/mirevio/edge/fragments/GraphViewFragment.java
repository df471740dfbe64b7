/*
 * Draws one bar chart for a loan-comparison report inside the host ReportActivity and lets an
 * admin tap a column to select it. The view context read from the fragment arguments, together
 * with the report type, decides which chart setupGraph builds and which chart name synch and
 * onPlotClicked use. setupGraph fills the XYPlot from the report's loan products, then synch
 * applies the highlight stored for that chart name in the activity's shared graphMap. A tap finds
 * the nearest column, toggles its entry in graphMap, saves the new state through Worker.doWork and
 * repaints through synch.
 */
package com.mirevio.edge.fragments;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.androidplot.LineRegion;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.MCBarChartFactory1;
import com.mirevio.edge.utils.SynchDataContainer;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class that handles all of the graph logic.
 */
public class GraphViewFragment extends Fragment
{	
	//This is the key for the arguments bundle for the ViewContext. 
	private static final String VIEW_CONTEXT_KEY = "ViewContext";
	
	//A value specifying the view context of this fragment.
	private int mViewContext = -1;
	
	/**
	 * Static method to create a new instance of this fragment.
	 */
	public static GraphViewFragment createInstance(int viewContext){
		// Stores the view context in the arguments bundle instead of a field, because a Fragment's
		// arguments are kept when the system recreates it, while a field set here would be lost.
		GraphViewFragment f = new GraphViewFragment();
		Bundle b = new Bundle();
		b.putInt(VIEW_CONTEXT_KEY, viewContext);
		f.setArguments(b);
		return f;
	}
	
	/**
	 * Inflate the layout for this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view context must be read before setupGraph runs, because setupGraph draws nothing
		// while mViewContext is still -1, and synch then only handles report type 3, the one
		// branch that ignores the context.
		View v = inflater.inflate(R.layout.fragment_graph_view, container, false);
		if(getArguments()!=null){
			if(getArguments().containsKey(VIEW_CONTEXT_KEY)){
				mViewContext = getArguments().getInt(VIEW_CONTEXT_KEY); 
			}
		}
		// setupGraph has to run before synch: synch fetches series by index from the renderer's
		// series list and adds highlights to them, so those series must already exist.
		setupGraph(v);
		synch();
		refreshData();
		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The options menu is rebuilt on every resume, then the chart is rebuilt from the
		// activity's current report and the stored selection is applied again.
		getActivity().supportInvalidateOptionsMenu();
		synch();
		setupGraph(getView());
		synch();
		refreshData();
	}
	
	public void synch(){
		// Every step needs the fragment's view and a report that has edgeReport, so either one
		// missing makes this a no-op.
		if(getView() == null) return;
		Report report = ((ReportActivity)getActivity()).getReport();
		if(report==null || report.edgeReport == null) return;
		
		//Add click listeners here for each graph on the screen.
		XYPlot graph = (XYPlot)getView().findViewById(R.id.edge_graph);
		// Taps only select columns in admin mode. Outside it no touch listener is set, so a plain
		// chart never changes graphMap.
		if(((ReportActivity)getActivity()).getSynchDataContainer().adminMode){
			graph.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent)
				{
					// Only ACTION_DOWN starts a selection. Returning true for every event consumes
					// the whole gesture, so one tap selects once and move or up events do nothing.
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
						onPlotClicked(new PointF(motionEvent.getX(), motionEvent.getY()));
					return true;
				}
			});
		}
		// Each branch passes the same chart name that onPlotClicked uses when it stores the
		// selection, so a tap on a chart is read back under the same key. The int argument is the
		// renderer series that gets the highlight, and the flag is passed on as plainBar.
		if(report.getReportType() == 3){
			synchronizeGraph(report, graph, "Monthly", 1, true);
		}else if(report.getReportType() == 2 || report.getReportType() == 0){
			if(mViewContext == 7){
				// On the long-term chart the highlight target depends on the chart type. Report
				// type 2 with a chart type other than 0 or 2 highlights series 1 as a plain bar.
				// Report type 0 does so only for chart type 1. Every other case uses the default
				// overload, which targets series 0.
				int longTermType = report.edgeReport.LongTermChartType.intValue();
				if(report.getReportType() == 2 && longTermType != 2 && longTermType != 0)
					synchronizeGraph(report, graph, "LongTerm", 1, true);
				else if(report.getReportType() == 2)
					synchronizeGraph(report, graph, "LongTerm");
				else if(report.edgeReport.LongTermChartType.intValue() == 1)
					synchronizeGraph(report, graph, "LongTerm", 1, true);
				else
					synchronizeGraph(report, graph, "LongTerm");
				
			}else if(mViewContext == 6){
				synchronizeGraph(report, graph, "MidTerm");
			}else if(mViewContext == 5){
				synchronizeGraph(report, graph, "Monthly");
			}else if(mViewContext == 3){
				synchronizeGraph(report, graph, "CashToClose");
			}else if(mViewContext == 2){
				// The payment chart highlights series index 3 of its series list, not series 0.
				synchronizeGraph(report, graph, "Payment", 3, true);
			}
		}
	}
	
	/**
	 * This method first repaints with the correct data then calls synchronize
	 * so we get a guaranteed refresh of data each time.
	 */
	public void refreshData(){
		// Rebuilds the chart series and then reapplies the selection. Before the view exists or
		// after it is destroyed, the call does nothing.
		if(getView()!=null){
			setupGraph(getView());
			synch();
		}
	}
	
	/**
	 * Method called when a user touches the graph. 
	 */
	private void onPlotClicked(PointF point){
		// Looks the plot up again at tap time instead of keeping a reference, so the plot that
		// exists now is the one searched.
		XYPlot graph = (XYPlot)GraphViewFragment.this.getView().findViewById(R.id.edge_graph);
		Pair<Integer, XYSeries> closest = null;
		//Make sure we are clicking inside of the grid rect.
		if(graph.getGraphWidget().getGridRect().contains(point.x, point.y)){
			//Figure out the nearest value.
			Number xVal = graph.getXVal(point);
			// Converts the touch position from pixels into the plot's data values, so it can be
			// compared with each series point.
			Number yVal = graph.getYVal(point);
			double curX = 0.0, curY = 0.0;
			Number x;
			Number y;
			for(XYSeries series : graph.getSeriesSet()){
				for(int i = 0; i < series.size(); i++){
					x = series.getX(i);
					y = series.getY(i);
					// Points with no x or no y value are skipped and can never be chosen.
					if(x == null || y == null) continue;
					//Calculate distance
					double xDist = LineRegion.measure(xVal, x).doubleValue();
					double yDist = LineRegion.measure(yVal, y).doubleValue();
					// The first valid point becomes the best match, so at least one valid point
					// inside the grid always gives a result.
					if(closest == null){
						closest = new Pair<Integer, XYSeries>(i, series);
						curX = xDist;
						curY = yDist;
					}else{
						// A strictly smaller x distance always replaces the current match and
						// resets the y distance it is compared with.
						if(xDist < curX){
							closest  = new Pair<Integer, XYSeries>(i, series);
							curX = xDist;
							curY = yDist;
						}else if(xDist == curX){
							//This assumes bars originate at 0.
							if(yDist < curY && y.doubleValue() >= yVal.doubleValue()){
								// On an x tie, the candidate wins only if it is closer in y and
								// its value reaches the tapped height. Example: tap y=50, bars of
								// 80 and then 60 at the same x. The 80 bar comes first with a y
								// distance of 30. The 60 bar is 10 away and 60 >= 50, so it is
								// chosen.
								closest = new Pair<Integer, XYSeries>(i, series);
								curY = yDist;
							}
						}
					}
				}
			}
		}
		// Only the column index (closest.first) is stored, not the series. For report type 3 the
		// chart name is always Monthly. Otherwise it comes from the view context, with the same
		// names synch uses. A tap outside the grid rectangle leaves closest null and only triggers
		// a repaint.
		if(closest != null){
			if(((ReportActivity)getActivity()).getReport().getReportType() == 3){
				this.changeGraphSelection("Monthly", closest.first);
			}else{
				if(mViewContext == 7){
					this.changeGraphSelection("LongTerm", closest.first);
				}else if(mViewContext == 6){
					this.changeGraphSelection("MidTerm", closest.first);
				}else if(mViewContext == 5){
					this.changeGraphSelection("Monthly", closest.first);
				}else if(mViewContext == 3){
					this.changeGraphSelection("CashToClose", closest.first);
				}else if(mViewContext == 2){
					this.changeGraphSelection("Payment", closest.first);
				}
			}
		}
		//Repaint to reflect the selection.
		synch();
	}
	
	/**
	 * Method that toggles the user selection of a column on the given chart.
	 * @param chartName name of the chart in the graph map
	 * @param columnIndex index of the selected column
	 */
	private void changeGraphSelection(final String chartName, final int columnIndex){
		// The activity, container and report are captured now, so the background save below uses
		// the report that was current at the moment of the tap.
		final ReportActivity activity = ((ReportActivity)getActivity());
		final SynchDataContainer container = activity.getSynchDataContainer();
		final Report report = activity.getReport();

		//Change the local state.
		final boolean isSelected;
		// graphMap is shared through the activity, and synchronizeGraph reads it under this same
		// lock. Changing it and reading the result inside one block keeps isSelected in step with
		// the map.
		synchronized(container.graphMap){
			// Toggle rule: tapping the column already stored removes the entry, and tapping any
			// other column replaces it. Example: map holds Monthly=2. Tapping 2 clears it and
			// isSelected is false. Tapping 1 stores 1 and isSelected is true. The Integer from get
			// is unboxed here, so the comparison is numeric.
			if(container.graphMap.containsKey(chartName) && container.graphMap.get(chartName) == columnIndex){
				container.graphMap.remove(chartName);
			}else{
				container.graphMap.put(chartName, columnIndex);
			}
			isSelected = container.graphMap.containsKey(chartName);
		}
		//Save the selection to the live report in the background.
		Worker.doWork(new Runnable()
		{
			// Runs on whatever thread Worker.doWork chooses. It only reads final values captured
			// at tap time and never reads graphMap again, so later taps cannot change what this
			// save sends.
			@Override
			public void run()
			{
				// The last-but-one flag is the selection state taken when the tap happens.
				new MCEdgeEditorService().saveLiveReport(report.isDev, report.getAnalysisId(), report.getReportType(),
						1, chartName, columnIndex, DataUtils.getSyncControlType("CHART"), 
						isSelected, 
						DataUtils.getSyncActionArea(mViewContext));
			}
		});
	}

	private void setupGraph(View v){
		Report report = ((ReportActivity)getActivity()).getReport();
		// With no report data, or a fragment created without a view context, the plot is left as
		// it was and is not even redrawn.
		if(report==null || report.edgeReport == null || mViewContext == -1) return;

		XYPlot graph = (XYPlot)v.findViewById(R.id.edge_graph);
		Resources res = getResources();
		// Every branch creates one column per loan product, in list order, and takes its label
		// from the product's Name.
		List<LoanProduct> products = report.edgeReport.LoanProducts;
		int productCount = products.size();

		if(report.getReportType() == 3){
			String[] categoryLabels = {"Monthly Costs", "P&I"};
			int[] colors = {res.getColor(R.color.bar_red), res.getColor(R.color.bar_green)};
			List<List<Number>> seriesValues = new ArrayList<List<Number>>();
			seriesValues.add(new ArrayList<Number>());
			seriesValues.add(new ArrayList<Number>());
			String[] seriesNames = new String[productCount];
			for(int i = 0; i < productCount; i++)
			{
				LoanProduct product = products.get(i);
				seriesNames[i] = product.Name;
				// Numbers arrive as formatted strings and are turned into numbers by
				// EdgeUtils.stripFormatting before charting.
				seriesValues.get(0).add(EdgeUtils.stripFormatting(product.Payment));
				seriesValues.get(1).add(EdgeUtils.stripFormatting(product.PAndI1));
			}
			MCBarChartFactory1.createBarChart(graph, getActivity(), categoryLabels, seriesNames, seriesValues, colors, true, false);
		}
		else if(report.getReportType() == 2)
		{
			if(mViewContext == 7)
			{
				//Long term
				int years = report.edgeReport.LongTermMonths.intValue() / 12;
				// years is the whole number of years in LongTermMonths, using integer division, so
				// 180 months gives 15 and 185 months also gives 15. It is only used in the rent
				// title.
				int longTermChartType = report.edgeReport.LongTermChartType;
				// Chart types 0 and 2 draw a single series of GraphLong values. Any other type
				// draws GraphLong as assets and LongTermEquity as equity, in two categories.
				if(longTermChartType != 2 && longTermChartType != 0){
					//Assets and equity stacked
					List<List<Number>> seriesValues = new ArrayList<List<Number>>();
					String[] categoryLabels = {"Assets", "Equity"};
					seriesValues.add(new ArrayList<Number>());
					seriesValues.add(new ArrayList<Number>());
					String[] seriesNames = new String[productCount];
					for(int i = 0; i < productCount; i++){
						LoanProduct product = products.get(i);
						seriesValues.get(0).add(EdgeUtils.stripFormatting(product.GraphLong));
						seriesValues.get(1).add(EdgeUtils.stripFormatting(product.LongTermEquity));
						seriesNames[i] = product.Name;
					}
					int[] colors = {res.getColor(R.color.bar_beige), res.getColor(R.color.bar_green)};
					MCBarChartFactory1.createBarChart(graph, getActivity(), categoryLabels, seriesNames, seriesValues, colors, true, false);
				}else{
					List<Number> values = new ArrayList<Number>();
					String[] seriesLabels = new String[productCount];
					for(int i = 0; i < productCount; i++)
					{
						LoanProduct product = products.get(i);
						values.add(EdgeUtils.stripFormatting(product.GraphLong));
						seriesLabels[i] = product.Name;
					}
					// Type 2 uses the menu label from DataUtils as the title. Type 0 builds the
					// rent title from years.
					String longTermTitle = longTermChartType == 2 ? DataUtils.getInstance().getMenuLabelInMIPaid15Years()
							: "Rent Paid Over " + years + " Years";
					MCBarChartFactory1.createBarChart(graph, getActivity(), longTermTitle, seriesLabels, values, res.getColor(R.color.bar_green), false);
					//The first bar is drawn in red.
					((MCBarChartFactory1.MCBarRenderer1)graph.getRenderer(MCBarChartFactory1.MCBarRenderer1.class)).
					setSpecialFormatter(new MCBarChartFactory1.MCBarRenderer1.SpecialFormatter(){

						// The special formatter is installed after createBarChart, on the renderer
						// that call set up, so it applies to the chart just built.
						@Override
						public MCBarChartFactory1.MCBarFormatter1 getFormatter(int index, XYSeries series, MCBarChartFactory1.MCBarFormatter1 defaultFormatter) {
							// Index 0 is the first product's column. It gets the negative_red
							// formatter, and every other column keeps the default green formatter.
							if(index == 0)
								return MCBarChartFactory1.getBarFormatter(GraphViewFragment.this.getResources().getColor(R.color.negative_red));
							else
								return defaultFormatter;
						}

					}	);
				}
			}
			else if(mViewContext == 6)
			{
				//Mid term
				Integer midTermChartType = report.edgeReport.MidTermChartType;
				// Unboxes the Integer chart type. Types 0, 1 and 2 each get their own title built
				// from ShortTermMonths, and any other type gets an empty title.
				int chartType = midTermChartType;
				String label;
				if(chartType == 0){
					label = "Rent vs Principal Paid\nin " + report.edgeReport.ShortTermMonths + " months";
				}else if(chartType == 1){
					label = "Rent vs Tax Benefit Paid in " + report.edgeReport.ShortTermMonths + " months";
				}else if(chartType == 2){
					label = "Tax Benefit Analysis in " + report.edgeReport.ShortTermMonths + " months";
				}else{
					label = "";
				}
				List<Number> values = new ArrayList<Number>();
				String[] seriesLabels = new String[productCount];
				for(int i = 0; i < productCount; i++)
				{
					LoanProduct product = products.get(i);
					values.add(EdgeUtils.stripFormatting(product.GraphShort));
					seriesLabels[i] = product.Name;
				}
				MCBarChartFactory1.createBarChart(graph, getActivity(), label, seriesLabels, values, res.getColor(R.color.bar_orange), false);
				// Only chart types 0 and 1 draw the first column in red. Type 2 and any other type
				// keep every column orange.
				if(midTermChartType.intValue() == 1
						|| midTermChartType.intValue() == 0){
					//The first bar is drawn in red.
					((MCBarChartFactory1.MCBarRenderer1)graph.getRenderer(MCBarChartFactory1.MCBarRenderer1.class)).
					setSpecialFormatter(new MCBarChartFactory1.MCBarRenderer1.SpecialFormatter(){

						@Override
						public MCBarChartFactory1.MCBarFormatter1 getFormatter(int index, XYSeries series, MCBarChartFactory1.MCBarFormatter1 defaultFormatter) {
							if(index == 0)
								return MCBarChartFactory1.getBarFormatter(GraphViewFragment.this.getResources().getColor(R.color.negative_red));
							else
								return defaultFormatter;
						}

					}	);
				}
			}
			else if(mViewContext == 5)
			{	
				//Show Net monthly payments
				String[] seriesLabels = new String[productCount];
				List<Number> values = new ArrayList<Number>();
				for(int i = 0; i < productCount; i++)
				{
					LoanProduct product = products.get(i);
					values.add(EdgeUtils.stripFormatting(product.NetMonthlyPayment));
					seriesLabels[i] = product.Name;
				}
				MCBarChartFactory1.createBarChart(graph, getActivity(), "Net Monthly Payments", seriesLabels, values, res.getColor(R.color.bar_blue), false);
			}
			else if(mViewContext == 2)
			{
				//The first product is left out of this graph.
				int shownCount = productCount - 1;
				// The list is skipped at index 0. Example: with 4 products, the columns show
				// products 1, 2 and 3, so column 0 stands for products.get(1).
				List<List<Number>> seriesValues = new ArrayList<List<Number>>();
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				String[] seriesNames = new String[shownCount];
				String[] categoryLabels = {"Investment Pmt", "Reduction Pmt", "Escrows", "Payment", "Debt"};
				for(int i = 0; i < shownCount; i++)
				{
					// i + 1 maps the chart column back to its product, because product 0 is
					// skipped.
					LoanProduct product = products.get(i + 1);
					double payment = EdgeUtils.stripFormatting(product.Payment);
					double reductionPayment = EdgeUtils.stripFormatting(product.ReductionPaymentValue);
					EdgeUtils.stripFormatting(product.TotalAccumulationPayment);
					double pAndI = EdgeUtils.stripFormatting(product.PAndI1);
					double miAmount = EdgeUtils.stripFormatting(product.MiAmount);
					double debt = EdgeUtils.stripFormatting(product.DebtMonthlyPayment);
					// Example: payment 1000, reduction 200, debt 300, P&I 800, MI 50 gives series
					// values 1300, 1500, 1300, 1150 and 300, in the order of the five category
					// labels.
					double paymentWithDebt = payment + debt;
					seriesValues.get(0).add(paymentWithDebt);
					seriesValues.get(1).add(payment + reductionPayment + debt);
					seriesValues.get(2).add(paymentWithDebt);
					seriesValues.get(3).add(pAndI + miAmount + debt);
					seriesValues.get(4).add(debt);
					seriesNames[i] = product.Name;
				}
				categoryLabels[0] = DataUtils.getInstance().getMenuLabelInvestmentPayment();
				categoryLabels[1] = DataUtils.getInstance().getMenuLabelReductionPayments();
				categoryLabels[2] = DataUtils.getInstance().getMenuLabelEscrowsBtn();
				categoryLabels[3] = DataUtils.getInstance().getMenuLabelPaymentBtn();
				categoryLabels[4] = DataUtils.getInstance().getMenuLabelDebts();
				// The placeholder labels above are replaced with menu labels from DataUtils before
				// the five-series stacked chart is created.
				MCBarChartFactory1.createBarChart(graph, getActivity(), categoryLabels, seriesNames, seriesValues, true);
			}
			else if(mViewContext == 3)
			{	
				//The first product is left out of this graph.
				int shownCount = productCount - 1;
				// Cash-to-close strings are parsed with convertStringToDouble rather than
				// stripFormatting, and product 0 is skipped as in the payment chart.
				List<Number> values = new ArrayList<Number>();
				String[] seriesLabels = new String[shownCount];
				String label = DataUtils.getInstance().getMenuLabelTotalCashToClose();
				for(int i = 0; i < shownCount; i++)
				{
					LoanProduct product = products.get(i + 1);
					values.add(EdgeUtils.convertStringToDouble(product.CashToClose));
					seriesLabels[i] = product.Name;
				}
				MCBarChartFactory1.createBarChart(graph, getActivity(), label, seriesLabels, values, res.getColor(R.color.bar_green), false);
			}
		}
		else if(report.getReportType() == 0)
		{
			if(mViewContext == 7)
			{
				//Long term
				int years = report.edgeReport.LongTermMonths.intValue() / 12;
				int longTermChartType = report.edgeReport.LongTermChartType;
				if(longTermChartType != 2 && longTermChartType != 0){
					//Assets and equity stacked
					List<List<Number>> seriesValues = new ArrayList<List<Number>>();
					String[] categoryLabels = {"Assets", "Equity"};
					seriesValues.add(new ArrayList<Number>());
					seriesValues.add(new ArrayList<Number>());
					String[] seriesNames = new String[productCount];
					for(int i = 0; i < productCount; i++){
						LoanProduct product = products.get(i);
						seriesValues.get(0).add(EdgeUtils.stripFormatting(product.LongTermNetWorth));
						seriesValues.get(1).add(EdgeUtils.stripFormatting(product.LongTermEquity));
						seriesNames[i] = product.Name;
					}
					int[] colors = {res.getColor(R.color.bar_beige), res.getColor(R.color.bar_green)};
					MCBarChartFactory1.createBarChart(graph, getActivity(), categoryLabels, seriesNames, seriesValues, colors, true, false);
				}else{
					List<Number> values = new ArrayList<Number>();
					String[] seriesLabels = new String[productCount];
					for(int i = 0; i < productCount; i++)
					{
						LoanProduct product = products.get(i);
						// In the single-series layout, chart type 2 plots LongTermIntAndMI and
						// chart type 0 plots LongTermPrinciple.
						if(longTermChartType == 2){
							values.add(EdgeUtils.stripFormatting(product.LongTermIntAndMI));
						}else{
							values.add(EdgeUtils.stripFormatting(product.LongTermPrinciple));
						}
						seriesLabels[i] = product.Name;
					}
					// Unlike the report type 2 chart, no special formatter is set here, so every
					// column keeps the same green.
					String longTermTitle = longTermChartType == 2 ? DataUtils.getInstance().getMenuLabelInMIPaid15Years()
							: "Principal Paid Over " + years + " Years";
					MCBarChartFactory1.createBarChart(graph, getActivity(), longTermTitle, seriesLabels, values, res.getColor(R.color.bar_green), false);
				}
			}
			else if(mViewContext == 6)
			{
				//Mid term savings
				List<Number> values = new ArrayList<Number>();
				// One orange column per product, showing MidTermSavings under a title taken from
				// DataUtils.
				String label = DataUtils.getInstance().getMenuLabelSavingsOver60Months();
				String[] seriesLabels = new String[productCount];
				for(int i = 0; i < productCount; i++)
				{
					LoanProduct product = products.get(i);
					values.add(EdgeUtils.stripFormatting(product.MidTermSavings));
					seriesLabels[i] = product.Name;
				}
				MCBarChartFactory1.createBarChart(graph, getActivity(), label, seriesLabels, values, res.getColor(R.color.bar_orange), false);
			}
			else if(mViewContext == 5)
			{
				//Initial savings
				List<Number> values = new ArrayList<Number>();
				String[] seriesLabels = new String[products.size()];
				for(int i = 0; i < productCount; i++)
				{
					LoanProduct product = products.get(i);
					seriesLabels[i] = product.Name;
					values.add(EdgeUtils.stripFormatting(product.InitialSavings));
				}
				MCBarChartFactory1.createBarChart(graph, getActivity(),
						DataUtils.getInstance().getMenuLabelInitialSavingsLabel(), seriesLabels, values,
						res.getColor(R.color.bar_blue), false);
			}
			else if(mViewContext == 2)
			{
				List<List<Number>> seriesValues = new ArrayList<List<Number>>();
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				seriesValues.add(new ArrayList<Number>());
				String[] seriesNames = new String[productCount];
				String[] categoryLabels = {"Investment Pmt", "Reduction Pmt", "Escrows", "Payment", "Non-Mtg Debt"};
				String[] categoryLabelsNoDebt = {"Investment Pmt", "Reduction Pmt", "Escrows", "Payment", ""};
				// debt holds only the current product's value, and hasDebt stays true once any
				// product has a positive debt.
				double debt = 0.0;
				boolean hasDebt = false;
				for(int i = 0; i < productCount; i++)
				{
					LoanProduct product = products.get(i);
					double totalPayment = EdgeUtils.stripFormatting(product.TotalPayment);
					double payment = EdgeUtils.stripFormatting(product.Payment);
					double reductionPayment = EdgeUtils.stripFormatting(product.ReductionPaymentValue);
					EdgeUtils.stripFormatting(product.TotalAccumulationPayment);
					double pAndI = EdgeUtils.stripFormatting(product.PAndI1);
					double miAmount = EdgeUtils.stripFormatting(product.MiAmount);
					EdgeUtils.stripFormatting(product.HazardAmount);
					debt = EdgeUtils.stripFormatting(product.DebtMonthlyPayment);
					if(debt > 0.0) hasDebt = true;
					// Only the first four of the five series lists are filled here. Example: total
					// 1800, payment 1000, reduction 200, P&I 800, MI 50, debt 300 gives 1800, 850,
					// 1200 and 1500.
					seriesValues.get(0).add(totalPayment);
					seriesValues.get(1).add(pAndI + miAmount);
					seriesValues.get(2).add(payment + reductionPayment);
					seriesValues.get(3).add(debt + payment + reductionPayment);
					seriesNames[i] = product.Name;
				}
				// The labels assigned here replace the array's starting values, so the order
				// passed to the factory is reduction, payment, escrows, debts, investment.
				categoryLabels[0] = "Reduction Payment";
				categoryLabels[1] = DataUtils.getInstance().getMenuLabelPaymentBtn();
				categoryLabels[2] = DataUtils.getInstance().getMenuLabelEscrowsBtn();
				categoryLabels[3] = DataUtils.getInstance().getMenuLabelDebts();
				categoryLabels[4] = DataUtils.getInstance().getMenuLabelInvestmentPayment();
				//The last flag depends on whether any product has debt.
				if(hasDebt){
					// The final flag is false when at least one product has a positive debt, and
					// true when none has.
					MCBarChartFactory1.createPaymentBarChart(graph, getActivity(), categoryLabels, seriesNames, seriesValues, true, false);
				}else{
					MCBarChartFactory1.createPaymentBarChart(graph, getActivity(), categoryLabels, seriesNames, seriesValues, true, true);
				}
			}
			else if(mViewContext == 3)
			{	
				List<Number> values = new ArrayList<Number>();
				String[] seriesLabels = new String[productCount];
				for(int i = 0; i < productCount; i++)
				{
					LoanProduct product = products.get(i);
					values.add(EdgeUtils.convertStringToDouble(product.CashToClose));
					seriesLabels[i] = product.Name;
				}
				MCBarChartFactory1.createBarChart(graph, getActivity(), "Cash to Close", seriesLabels, values, res.getColor(R.color.bar_orange), false);
			}
		}
		// Every path that reaches this point ends with a redraw, whether or not a branch matched
		// the view context.
		graph.redraw();
	}

	/**
	 * Default form: the highlight goes on series 0, and plainBar is false.
	 */
	private void synchronizeGraph(Report report, XYPlot graph, String chartName){
		synchronizeGraph(report, graph, chartName, 0, false);
	}

	/**
	 * Highlights the selected column of the given chart and clears the others.
	 */
	private void synchronizeGraph(Report report, XYPlot graph, String chartName, int seriesIndex, boolean plainBar){
		// The highlight step is skipped when no plot is passed in.
		if(graph == null) return;
		SynchDataContainer container = ((ReportActivity)getActivity()).getSynchDataContainer();
		// The loop visits one column per loan product, using the full product count even when the
		// chart skipped the first product.
		int productCount = report.edgeReport.LoanProducts.size();
		((MCBarChartFactory1.MCBarRenderer1)graph.getRenderer(MCBarChartFactory1.MCBarRenderer1.class)).clearHighlights();
		// -1 means nothing is selected: the loop then removes every highlight and adds none.
		int selected = -1;
		// graphMap is read under its own lock here, the same lock changeGraphSelection
		// holds while it changes the map.
		synchronized(container.graphMap){
			if(container.graphMap.containsKey(chartName)){
				selected = container.graphMap.get(chartName).intValue();
			}
		}
		// Every column is visited, so the stored column gets addHighlight and all the others get
		// removeHighlight, after clearHighlights has already reset the renderer.
		for(int i = 0; i < productCount; i++){
			// The same series, chosen by seriesIndex, is looked up on every pass, so all
			// highlights go onto that one series.
			XYSeries series = graph.getSeriesListForRenderer(MCBarChartFactory1.MCBarRenderer1.class).get(seriesIndex);
			if(i == selected){
				((MCBarChartFactory1.MCBarRenderer1)graph.getRenderer(MCBarChartFactory1.MCBarRenderer1.class)).addHighlight(i, series, plainBar);
			}else{
				((MCBarChartFactory1.MCBarRenderer1)graph.getRenderer(MCBarChartFactory1.MCBarRenderer1.class)).removeHighlight(i, series);
			}
		}
		// Redraws so the highlight changes show up right away, including after a tap when
		// setupGraph has not run again.
		graph.redraw();
	}
}
