/*
 * Builds androidplot bar charts on an XYPlot, either one series or several overlaid series that
 * each get a colour. Each createBarChart variant first resets the plot through getBlankBarPlot,
 * which clears existing series and sizes the legend, graph area, margins and text for the tablet
 * flag, orientation and screen pixels. It then adds SimpleXYSeries with MCBarFormatter1
 * formatters, fetches the MCBarRenderer1 those formatters bring in, and fixes the range and domain
 * axes. The static mContext is set by the createBarChart variants and read by getReqdTitleLength
 * and getBarFormatter, so a chart must be created before those run. MCBarRenderer1 then picks a
 * formatter per bar for highlights, negative values or a caller-supplied SpecialFormatter.
 */
package com.mirevio.edge.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.mirevio.edge.R;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MCBarChartFactory1 {

	/**
	 * Set by the createAnalysisBarChart overloads and read when choosing the bar width dimension;
	 * the plain createBarChart overloads never reset it, so it keeps whatever value was last set.
	 */
	public static boolean bSetAnalysisBarWidth = false;
	/**
	 * Context from the most recent createBarChart call; getReqdTitleLength and getBarFormatter
	 * (also reached from MCBarRenderer1.getFormatter) call methods on it, so they throw a
	 * NullPointerException until a chart has been created.
	 */
	public static Context mContext = null;
	/**
	 * Shared by the range axis labels and the point labels: whole dollars with thousands grouping,
	 * e.g. 12345.6 formats as "$12,346".
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("$#,##0");
    
	/**
	 * Single-series chart: the range is snapped to whole steps around the data and padded above,
	 * bars are drawn at x = 0..n-1, and negative bars get the negative colour.
	 */
	public static void createBarChart(final XYPlot plot, Context ctx, String chartTitle, final String labels[], List<Number> dataList, int barColor, boolean bShowLegend) {
		Resources res = ctx.getResources();
		mContext = ctx;
		// Figure out the appropriate min and max range boundaries.
		double min = 0, max = 0;
		// min and max start at 0, so the range always includes zero: all-positive data keeps min
		// at 0, all-negative data keeps max at 0, and an empty list leaves both at 0.
		for (Number yval : dataList){
			if (yval.doubleValue() > max) {
				max = yval.doubleValue();
			}
			if (yval.doubleValue() < min) {
				min = yval.doubleValue();
			}
		}
		// Only the top is padded by 15%; a max of 0 stays 0.
		max = max * 1.15d;  // Pad the top a bit for aesthetics
		
		// Determine even intervals for labeling
		int numBars = 5;
		// This step is used both to snap the bounds below and as the range tick increment.
		double step = EdgeUtils.computeStep(min, max, numBars);
		// The sign of each bound decides whether snapping pushes it one step up, one step down or
		// leaves it at zero.
		int minPlus = (min == 0) ? 0 : ((min < 0) ? -1 : 1);
		int maxPlus = (max == 0) ? 0 : ((max < 0) ? -1 : 1);
		// Snap the boundaries to whole steps, one step beyond the data
		min = ((int) (min/step) + minPlus) * step;
		// With data max 1000, padded to 1150, and a step of 250: (int)(4.6) = 4, plus 1 gives 5,
		// so max becomes 1250; an exact multiple still gains a full step.
		max = ((int) (max/step) + maxPlus) * step;
		
		// Set up the blank graph first
		getBlankBarPlot(plot, ctx, bShowLegend);

		//Add the data for the graph
		plot.addSeries(new SimpleXYSeries(
				dataList, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
				"   " + chartTitle),
				getBarFormatter(barColor));

		//Set up our renderer.
		MCBarRenderer1 barRenderer = (MCBarRenderer1) plot.getRenderer(MCBarRenderer1.class);
		// OVERLAID draws bars at the same domain index on top of each other instead of side by
		// side.
		barRenderer.setBarRenderStyle(BarRenderer.BarRenderStyle.OVERLAID);
		//Set bar width
		if (DataUtils.bPortraitMode == true) {
			// The width dimension depends on orientation and on the analysis flag left by the last
			// createAnalysisBarChart call.
			barRenderer.setBarWidth(res.getDimension(bSetAnalysisBarWidth? R.dimen.analysis_graph_bar_width_portrait_mode
													 :R.dimen.graph_bar_width_portrait_mode));
		} else {
			barRenderer.setBarWidth(res.getDimension(bSetAnalysisBarWidth? R.dimen.analysis_graph_bar_width
					:R.dimen.graph_bar_width));
		}
		// The renderer instance comes from MCBarFormatter1.getRendererInstance when the series is
		// added, so this lookup and these colour settings have to come after addSeries.
		barRenderer.setHighlightColor(res.getColor(R.color.yellow_highlight));
		barRenderer.setNegativeColor(res.getColor(R.color.negative_red));

		// The bounds are fixed so that androidplot does not rescale them; the origin at 0 lines
		// the range ticks up with zero.
		plot.setRangeBoundaries(min, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
		plot.setUserRangeOrigin(0);
		plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step);
		plot.setRangeValueFormat(decimalFormat);

		// Y_VALS_ONLY series place bar i at x = i, so running the domain from -1 to labels.length
		// leaves an empty slot on each side: 3 labels give a domain of -1..3 with bars at 0, 1 and
		// 2.
		plot.setDomainBoundaries(-1, labels.length, BoundaryMode.FIXED);
		plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		// Turns each domain tick into its bar label; only the double overload is expected to be
		// called for tick values here.
		plot.setDomainValueFormat(new NumberFormat() {

			@Override
			public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
				// Rounding absorbs floating-point drift, e.g. 1.9999 becomes index 2; the edge
				// ticks -1 and labels.length get an empty label, and the passed buffer is ignored
				// in favour of a new one.
				long label = Math.round(value);
				if (label >= 0 && label < labels.length) {
					return (new StringBuffer(labels[(int) label]));
				}
				return (new StringBuffer(""));
			}

			@Override
			public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
				throw (new UnsupportedOperationException("Not yet implemented."));
			}

			@Override
			public Number parse(String string, ParsePosition position) {
				throw (new UnsupportedOperationException("Not yet implemented."));
			}
		});        
	}

	/**
	 * Colours are indexed by series number, so dataList may hold at most five series; with
	 * bSupressDebts the series at index 3 is skipped anyway, and its colour slot repeats the
	 * escrow colour.
	 */
	public static void createPaymentBarChart(final XYPlot plot, Context ctx, String bar_Titles[], final String labels[], List<List<Number>> dataList, boolean bShowLegend, boolean bSupressDebts) {

		Resources res = ctx.getResources();
		int[] pass_colors = {res.getColor(R.color.bar_reduction), res.getColor(R.color.bar_payment), res.getColor(R.color.bar_escrows), res.getColor(R.color.bar_debts), res.getColor(R.color.bar_investment)};
		int[] pass_colors_1 = {res.getColor(R.color.bar_reduction), res.getColor(R.color.bar_payment), res.getColor(R.color.bar_escrows), res.getColor(R.color.bar_escrows), res.getColor(R.color.bar_investment)};
		if (bSupressDebts) {
			createBarChart(plot, ctx, bar_Titles, labels, dataList, pass_colors_1, bShowLegend, bSupressDebts);
		} else {
			createBarChart(plot, ctx, bar_Titles, labels, dataList, pass_colors, bShowLegend, bSupressDebts);
		}
	}

	/**
	 * Uses the default five-colour order with no series suppressed, so again at most five series.
	 */
	public static void createBarChart(final XYPlot plot, Context ctx, String bar_Titles[], final String labels[], List<List<Number>> dataList, boolean bShowLegend) {

		Resources res = ctx.getResources();
		int[] pass_colors = { res.getColor(R.color.bar_investment), res.getColor(R.color.bar_reduction), res.getColor(R.color.bar_escrows), res.getColor(R.color.bar_payment), res.getColor(R.color.bar_debts) };
		
		createBarChart(plot, ctx, bar_Titles, labels, dataList, pass_colors, bShowLegend, false);
	}
    
	/**
	 * The width flag stays set after this call and also affects later createBarChart calls.
	 */
	public static void createAnalysisBarChart(final XYPlot plot, Context ctx, String chartTitle, final String labels[], List<Number> dataList, int barColor, boolean bSetWidth, boolean bShowLegend) {
		bSetAnalysisBarWidth = bSetWidth;
		createBarChart(plot, ctx, chartTitle, labels, dataList, barColor, bShowLegend);
	}

	public static void createAnalysisBarChart(final XYPlot plot, Context ctx, String bar_Titles[], final String labels[], List<List<Number>> dataList, boolean bSetWidth, boolean bShowLegend) {
		bSetAnalysisBarWidth = bSetWidth;
		createBarChart(plot, ctx, bar_Titles, labels, dataList, bShowLegend);
	}

	/**
	 * Lets the caller supply the colour array, which needs an entry for each series index that is
	 * drawn.
	 */
	public static void createAnalysisBarChart(final XYPlot plot, Context ctx, String bar_Titles[], final String labels[], List<List<Number>> dataList, int[] pass_colors, boolean bSetWidth, boolean bShowLegend) {
		bSetAnalysisBarWidth = bSetWidth;
		createBarChart(plot, ctx, bar_Titles, labels, dataList, pass_colors, bShowLegend, false);
	}

	/**
	 * Multi-series chart: the range runs from 0 to the padded top of series 0, labels and titles
	 * are shortened to fit the screen, and only series 0 gets value labels.
	 */
	public static void createBarChart(final XYPlot plot, Context ctx, String bar_Titles[], final String labels[], List<List<Number>> dataList, int[] pass_colors, boolean bShowLegend, boolean bSupressDebts) {

		Resources res = ctx.getResources();
		mContext = ctx;        
		//get the largest value
		double largest = 0;

		// Only the first series sets the top, so the overlaid series are expected to be no taller
		// than series 0; an empty dataList makes get(0) throw.
		for (Number n : dataList.get(0)){
			if (n.doubleValue() > largest) {
				largest = n.doubleValue();
			}
		}

		// Unlike the single-series chart, this top is used as padded and is not rounded to a whole
		// step, and negative values are not given room below zero.
		largest = largest * 1.15d;

		// Determine even intervals for labelling
		int numBars = 5;
		double step = EdgeUtils.computeStep(0, largest, numBars);

		//Set up the blank graph first
		getBlankBarPlot(plot, ctx, bShowLegend);

		double max  = largest;
		double step1 = step;
		double min = 0;

		int series_cnt = dataList.size();        
		// The limit depends on mContext, which was set just above; the extra 2 is the room that
		// the truncation below keeps.
		int reqdSize = getReqdTitleLength();
		reqdSize = reqdSize + 2;
		// Legend visibility is set per call here from bShowLegend.
		plot.getLegendWidget().setVisible(bShowLegend);
		
		// The caller's labels array is shortened in place, and the domain formatter reads this
		// same array: in landscape the limit is 30 + 2 = 32, so a 40-character label becomes its
		// first 30 characters plus "..", and a later call with the same array leaves it unchanged.
		for(int cntr = 0;cntr < labels.length;cntr++){
        	if(labels[cntr].length() > reqdSize){
        		labels[cntr] = labels[cntr].substring(0, reqdSize -2);
        		labels[cntr] = labels[cntr] + "..";
        	}
        }
		
		//Add the data for each bar
		for (int series_counter = 0; series_counter < series_cnt; series_counter++) {
			// With bSupressDebts the series at index 3 is never added, so its data, title and
			// colour are not used.
			if (bSupressDebts == true && series_counter == 3) {
				continue;
			} else {
				// Titles are cut to reqdSize - 2 characters plus a single ".", one character
				// shorter than a cut label.
				if (bar_Titles[series_counter].length() > reqdSize) {
					bar_Titles[series_counter] = bar_Titles[series_counter].substring(0, reqdSize -2);
					bar_Titles[series_counter] = bar_Titles[series_counter] + ".";
				}
				//only the first series gets value labels
				plot.addSeries(new SimpleXYSeries(
						dataList.get(series_counter), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
						"   " + bar_Titles[series_counter]),
						(series_counter == 0 ? getBarFormatter(pass_colors[series_counter]) : getPlainBarFormatter(pass_colors[series_counter])));
			}        	
		}
		
		//Set up our renderer.
		MCBarRenderer1 barRenderer = (MCBarRenderer1) plot.getRenderer(MCBarRenderer1.class);
		barRenderer.setBarRenderStyle(BarRenderer.BarRenderStyle.OVERLAID);
		//Set bar width
		if (DataUtils.bPortraitMode == true) {
			// Portrait mode uses the _1 width dimensions here, which differ from those of the
			// single-series chart.
			barRenderer.setBarWidth(res.getDimension(bSetAnalysisBarWidth? R.dimen.analysis_graph_bar_width_portrait_mode_1
					:R.dimen.graph_bar_width_portrait_mode_1));
		} else {
			barRenderer.setBarWidth(res.getDimension(bSetAnalysisBarWidth? R.dimen.analysis_graph_bar_width
					:R.dimen.graph_bar_width));
		}        

		// No negative colour is set for this chart, so negative bars keep their series formatter.
		barRenderer.setHighlightColor(res.getColor(R.color.yellow_highlight));

		// Fixed range from 0 to the padded top, ticked at the computed step.
		plot.setRangeBoundaries(min, max, BoundaryMode.FIXED);
		plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step1);
		plot.setRangeValueFormat(decimalFormat);

		// Same domain layout as the single-series chart: one empty slot either side of bars
		// 0..labels.length-1.
		plot.setDomainBoundaries(-1,labels.length, BoundaryMode.FIXED);
		plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		plot.setDomainValueFormat(new NumberFormat() {

			@Override
			public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
				long label = Math.round(value);
				if (label >= 0 && label < labels.length) {
					return(new StringBuffer (labels[(int)label]));
				} else {
					return(new StringBuffer (""));
				}
			}

			@Override
			public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
				throw (new UnsupportedOperationException("Not yet implemented."));
			}

			@Override
			public Number parse(String string, ParsePosition position) {
				throw(new UnsupportedOperationException(("Not yet implemented.")));
			}
		});
	}	

	/**
	 * Gives the character limit for bar labels and series titles: 30 in landscape, otherwise
	 * chosen from the display pixels of mContext.
	 */
	public static int getReqdTitleLength(){
		if (DataUtils.bPortraitMode == false){
			return 30;
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		int width_device = dm.widthPixels;
		int height_device = dm.heightPixels;

		// Example: a 1080 x 2160 portrait display passes the first width test into the 721..1080
		// branch and falls in the 2077..2172 height band, giving 17; heights 1771..1794 match no
		// band and get 30.
		if(width_device <= 720) {
			return 20;
		} else if(width_device > 720 && width_device <= 1080) {
			if (height_device <= 1770) {
				return 16;
			} else if (height_device > 1794 && height_device <= 2028) {
				return (19);
			} else if ((height_device > 2028 && height_device <= 2076) || (height_device > 2076 && height_device <= 2172)) {
				return 17;
			} else {
				return 30;
			}
		} else {
			return 18;
		}
	}

	/**
	 * Resets the plot before each chart so repeated calls do not stack series, then lays out
	 * legend and graph for the device; it returns the same plot it was given.
	 */
	private static XYPlot getBlankBarPlot(final XYPlot plot, Context ctx, boolean bShowLegend){

		//Remove all series if any
		Iterator<XYSeries> iterator = plot.getSeriesSet().iterator();
		while(iterator.hasNext()){
			plot.removeSeries(iterator.next());            
		}
		// Screen size decides how the legend and graph are placed
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		int width_device = dm.widthPixels;
		int height_device = dm.heightPixels;
		
		Resources res = ctx.getResources();
		// This transparent colour hides the backgrounds, border, domain origin line and domain
		// grid lines.
		int color = res.getColor(R.color.transparent);

		//Turn titles, labels etc. off.
		plot.getTitleWidget().setVisible(false);
		plot.getDomainLabelWidget().setVisible(false);
		plot.getRangeLabelWidget().setVisible(false);

		// The is_tablet resource boolean picks the tablet or phone layout; its value comes from
		// the app's resource qualifiers.
		boolean tablet = res.getBoolean(R.bool.is_tablet);		
		
		if(tablet) {
			if (DataUtils.bPortraitMode == true){
				// In SizeMetrics the first pair is the height and the second the width: a 40dp
				// tall legend spanning 93% of the plot width.
				plot.getLegendWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(40), SizeLayoutType.ABSOLUTE, 0.93f, SizeLayoutType.RELATIVE));
				plot.getLegendWidget().position(PixelUtils.dpToPix(10), XLayoutStyle.ABSOLUTE_FROM_LEFT,
						PixelUtils.dpToPix(-7), YLayoutStyle.ABSOLUTE_FROM_BOTTOM,
						AnchorPosition.LEFT_BOTTOM);
			}
			else{
				plot.getLegendWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(40), SizeLayoutType.ABSOLUTE, 1, SizeLayoutType.RELATIVE));
				plot.getLegendWidget().position(PixelUtils.dpToPix(80), XLayoutStyle.ABSOLUTE_FROM_LEFT,
						PixelUtils.dpToPix(8), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
						AnchorPosition.LEFT_BOTTOM);
			}
		}else{
			//for mobile	
			if (DataUtils.bPortraitMode == true){//portrait mode
				plot.getLegendWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(100), SizeLayoutType.ABSOLUTE, 0.99f, SizeLayoutType.RELATIVE));
				// The phone portrait legend lays entries out in a 3 by 3 grid, room for nine
				// series names.
				plot.getLegendWidget().setTableModel(new DynamicTableModel(3,3));						
				if(width_device <= 720){
					plot.getLegendWidget().position(PixelUtils.dpToPix(50), XLayoutStyle.ABSOLUTE_FROM_LEFT,
							PixelUtils.dpToPix(-10), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
							AnchorPosition.LEFT_BOTTOM);
				}
				else if(width_device > 720 && width_device <= 1080) {
					plot.getLegendWidget().position(PixelUtils.dpToPix(50), XLayoutStyle.ABSOLUTE_FROM_LEFT,
							PixelUtils.dpToPix(-17), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
							AnchorPosition.LEFT_BOTTOM);
				}
				else {
					// Only heights 2392..2560 move the legend up by 5dp; every other height in
					// this branch gets the same -10dp offset.
					if (height_device >= 2392 && height_device <= 2560) {
						plot.getLegendWidget().position(PixelUtils.dpToPix(50), XLayoutStyle.ABSOLUTE_FROM_LEFT,
								PixelUtils.dpToPix(5), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
								AnchorPosition.LEFT_BOTTOM);	
					} else if (height_device > 2560 && height_device < 2621) {
						plot.getLegendWidget().position(PixelUtils.dpToPix(50), XLayoutStyle.ABSOLUTE_FROM_LEFT,
								PixelUtils.dpToPix(-10), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
								AnchorPosition.LEFT_BOTTOM);
					} else if ((height_device >= 2621 && height_device < 2712)) {
						plot.getLegendWidget().position(PixelUtils.dpToPix(50), XLayoutStyle.ABSOLUTE_FROM_LEFT,
								PixelUtils.dpToPix(-10), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
								AnchorPosition.LEFT_BOTTOM);
					} else {
						plot.getLegendWidget().position(PixelUtils.dpToPix(50), XLayoutStyle.ABSOLUTE_FROM_LEFT,
								PixelUtils.dpToPix(-10), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
								AnchorPosition.LEFT_BOTTOM);
					}
				}
			} else { //landscape mode
				plot.getLegendWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(30), SizeLayoutType.ABSOLUTE, 1, SizeLayoutType.RELATIVE));
				plot.getLegendWidget().position(PixelUtils.dpToPix(80), XLayoutStyle.ABSOLUTE_FROM_LEFT,
						PixelUtils.dpToPix(8), YLayoutStyle.ABSOLUTE_FROM_BOTTOM, 
						AnchorPosition.LEFT_BOTTOM);
			}
		}			

		// Set layout colors
		plot.getBackgroundPaint().setColor(color);
		plot.getBorderPaint().setColor(color);

		//Set positions
		if (tablet) {
			// The graph area has a fixed dp height and a relative width, narrower on phones and
			// shorter on 721..1080 pixel wide portrait phones.
			plot.getGraphWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(270), SizeLayoutType.ABSOLUTE, 1f, SizeLayoutType.RELATIVE));
		} else {
			if (DataUtils.bPortraitMode == true && width_device > 720 && width_device <= 1080){
				plot.getGraphWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(235), SizeLayoutType.ABSOLUTE, 0.94f, SizeLayoutType.RELATIVE));
			} else {
				plot.getGraphWidget().setSize(new SizeMetrics(PixelUtils.dpToPix(255), SizeLayoutType.ABSOLUTE, 0.94f, SizeLayoutType.RELATIVE));                
			}
		}	

		// Set layout colors
		plot.getGraphWidget().getGridBackgroundPaint().setColor(color);
		plot.getGraphWidget().getBackgroundPaint().setColor(color);
		// Margins come from dimension resources, so they scale with the screen density and
		// qualifiers.
		plot.getGraphWidget().setMarginTop(res.getDimension(R.dimen.graph_marginTop1));
		plot.getGraphWidget().setMarginBottom(res.getDimension(R.dimen.graph_marginBottom));

		float mLabel1TextSize = res.getDimension(R.dimen.graph_labels1TextSize);
		float mLabelsTextSize = res.getDimension(R.dimen.graph_labelsTextSize);
		float mLabels2TextSize = res.getDimension(R.dimen.graph_labels2TextSize);
		if (tablet) {
			if (DataUtils.bPortraitMode == true) {
				plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft_portrait));
				plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight_portrait));
				plot.getLegendWidget().getTextPaint().setTextSize(mLabel1TextSize);                
				plot.getGraphWidget().getRangeLabelPaint().setTextSize(mLabel1TextSize);
				plot.getGraphWidget().getDomainLabelPaint().setTextSize(mLabel1TextSize);
				plot.getLegendWidget().setHeight(105);
				// A negative horizontal offset moves the range labels left into the left margin.
				plot.getGraphWidget().setRangeLabelHorizontalOffset(-130);
			} else {
				plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft));
				plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight));
				plot.getGraphWidget().getDomainLabelPaint().setTextSize(mLabel1TextSize);
				plot.getGraphWidget().getRangeLabelPaint().setTextSize(res.getDimension(R.dimen.login_small_text_size));
				plot.getLegendWidget().getTextPaint().setTextSize(mLabel1TextSize);
				plot.getLegendWidget().setHeight(100);                
				plot.getGraphWidget().setRangeLabelHorizontalOffset(-115);
			}
		} else {
			if (DataUtils.bPortraitMode == true){
				if(width_device <= 720){
					plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft_portrait_1));
					plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight_portrait_1));
					plot.getLegendWidget().getTextPaint().setTextSize(mLabels2TextSize);                
					plot.getGraphWidget().getRangeLabelPaint().setTextSize(mLabels2TextSize);
				} else if(width_device > 720 && width_device <= 1080){
					plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft_portrait));
					plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight_portrait));
					// getDimension returns pixels, so the legend text here is 5 pixels smaller
					// than the shared label size.
					plot.getLegendWidget().getTextPaint().setTextSize(mLabelsTextSize-5);                
					plot.getGraphWidget().getRangeLabelPaint().setTextSize(mLabel1TextSize);
				} else {
					plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft_portrait));
					plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight_portrait));
					plot.getLegendWidget().getTextPaint().setTextSize(mLabel1TextSize);                
					plot.getGraphWidget().getRangeLabelPaint().setTextSize(mLabel1TextSize);
				}
				plot.getGraphWidget().getDomainLabelPaint().setTextSize(mLabels2TextSize);
				plot.getLegendWidget().setHeight(145);
				plot.getGraphWidget().setRangeLabelHorizontalOffset(-130);
			} else {
				plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft));
				plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight));
				plot.getGraphWidget().getDomainLabelPaint().setTextSize(mLabel1TextSize);
				plot.getGraphWidget().getRangeLabelPaint().setTextSize(res.getDimension(R.dimen.login_small_text_size));
				plot.getLegendWidget().getTextPaint().setTextSize(mLabel1TextSize);
				plot.getLegendWidget().setHeight(120);
				plot.getGraphWidget().setRangeLabelHorizontalOffset(-115);
			}
		}

		// Domain lines are transparent while range lines are grey, so only horizontal grid lines
		// are visible.
		plot.getGraphWidget().getDomainOriginLinePaint().setColor(color);
		plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.parseColor("#888888"));
		plot.getGraphWidget().getDomainGridLinePaint().setColor(color);
		plot.getGraphWidget().getRangeGridLinePaint().setColor(Color.parseColor("#888888"));
		plot.getGraphWidget().getDomainLabelPaint().setColor(Color.WHITE);
		plot.getGraphWidget().getRangeLabelPaint().setColor(Color.parseColor("#aaaaaa"));
		// Raises the range labels by 15 pixels above their grid lines.
		plot.getGraphWidget().setRangeLabelVerticalOffset(15);
		plot.getLegendWidget().getTextPaint().setColor(Color.WHITE);
		return(plot);
	}

	/**
	 * Plain formatter plus white value labels above the bars; the text size is in pixels and is
	 * chosen from tablet flag, orientation and device width.
	 */
	public static MCBarFormatter1 getBarFormatter(int barColor) {
		MCBarFormatter1 mBarFormatter = getPlainBarFormatter(barColor);

		DisplayMetrics dm = new DisplayMetrics();
		// Reads mContext, so this needs a prior createBarChart call even when reached through
		// MCBarRenderer1.getFormatter.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		int width_device = dm.widthPixels;
		Log.d("DeviceWidth1=",""+width_device);
		
		PointLabelFormatter plf = new PointLabelFormatter();
		plf.getTextPaint().setColor(Color.WHITE);
		if (mContext.getResources().getBoolean(R.bool.is_tablet) == true) {
			if (DataUtils.bPortraitMode == true){				
				plf.getTextPaint().setTextSize(28);                
			}
			else{
				plf.getTextPaint().setTextSize(32);
			}            
		} else {
			if (DataUtils.bPortraitMode == true){
				if(width_device <= 720){
					plf.getTextPaint().setTextSize(20);                
				} else if(width_device > 720 && width_device <= 1080){
					plf.getTextPaint().setTextSize(25);
				} else {
					plf.getTextPaint().setTextSize(32);
				}
			} else {
				// In landscape the width is the long side, hence the larger thresholds of 1196 and
				// 1794 pixels.
				if(width_device <= 1196){
					plf.getTextPaint().setTextSize(20);                
				} else if(width_device > 1196 && width_device <= 1794){
					plf.getTextPaint().setTextSize(26);
				} else {
					plf.getTextPaint().setTextSize(40);
				}
			}			
		}
		mBarFormatter.setPointLabelFormatter(plf);
		// Zero bars get no label; others use the dollar format, e.g. 1500.4 shows as "$1,500".
		mBarFormatter.setPointLabeler(new PointLabeler() {
			@Override
			public String getLabel(XYSeries series, int index) {
				double value = series.getY(index).doubleValue();
				if(value == 0){
					return("");
				} else {
					return decimalFormat.format(value);
				}
			}
        });
		return(mBarFormatter);
    }

	/**
	 * Colour fill with a transparent border and no value labels; series after the first in the
	 * multi-series chart use this.
	 */
	public static MCBarFormatter1 getPlainBarFormatter(int barColor) {
		return(new MCBarFormatter1(barColor, Color.TRANSPARENT));
	}

	/**
	 * Overriding the renderer class and instance ties every series added with this formatter to
	 * MCBarRenderer1, which is what lets the factory fetch that renderer by class.
	 */
	public static class MCBarFormatter1 extends BarFormatter {
		public MCBarFormatter1(int fillColor, int borderColor) {
			super(fillColor,borderColor);
		}

		@Override
		public Class<? extends SeriesRenderer> getRendererClass() {
			return MCBarRenderer1.class;
		}

		@Override
		public SeriesRenderer getRendererInstance(XYPlot plot) {
			return(new MCBarRenderer1(plot));
		}
	}

	//MCBarRenderer
	public static class MCBarRenderer1 extends BarRenderer<MCBarFormatter1> {
		
		/**
		 * -1 means unset; since opaque white also equals -1 as an int, white cannot serve as the
		 * negative or highlight colour.
		 */
		int mNegativeColor = -1;
		
		private SpecialFormatter mSpecialFormatHandler = null; 
		/**
		 * android.util.Pair compares both members with equals, so a new Pair with the same index
		 * and series finds the entry; the value is true for a highlighted bar drawn without a
		 * value label.
		 */
		Map<Pair<Integer, XYSeries>, Boolean> mHighlightSet = new HashMap<Pair<Integer, XYSeries>, Boolean>();
		int mHighlightColor = -1;

		public MCBarRenderer1(XYPlot plot) {
			super(plot);
		}

		/**
		 * Priority per bar: highlight (when a highlight colour is set), then negative colour for
		 * values below zero, then the series formatter, which the special handler alone may
		 * replace.
		 */
		@Override
		public MCBarFormatter1 getFormatter(int index, XYSeries series) {

			Pair<Integer, XYSeries> key = new Pair<Integer, XYSeries>(index, series);

			if (mHighlightColor != -1 && mHighlightSet.containsKey(key)) {
				boolean bar = mHighlightSet.get(key);
				if (bar == true) {
					 // Highlight and negative formatters are built fresh on every call, and the
					 // labelled ones read mContext through getBarFormatter.
					 return(MCBarChartFactory1.getPlainBarFormatter(mHighlightColor));
				} else {
					return(MCBarChartFactory1.getBarFormatter(mHighlightColor));
				}
			}
			
			// Check for negative values
			Double value = series.getY(index).doubleValue();
			if (value < 0 && mNegativeColor != -1) {
				return(MCBarChartFactory1.getBarFormatter(mNegativeColor));
			}

			// Falls back to the formatter registered with the series when it was added.
			MCBarFormatter1 formatter = getFormatter(series);

			if (this.mSpecialFormatHandler != null) {
				return this.mSpecialFormatHandler.getFormatter(index, series, formatter);
			}

			return(formatter);
		}

		public void setSpecialFormatter(SpecialFormatter spcl) {
			this.mSpecialFormatHandler = spcl;
		}

		/**
		 * Causes the bar at 'index' in 'series' to be highlighted with the highlight color
		 * @param index
		 * @param series
		 * @param plainBar true to draw the highlighted bar without a value label
		 */
		public void addHighlight(int index, XYSeries series, boolean plainBar) {
			// A later call for the same bar replaces its plainBar choice; nothing shows until a
			// highlight colour has been set.
			mHighlightSet.put(new Pair<Integer, XYSeries>(index, series), plainBar);
		}

		public void removeHighlight(int index, XYSeries series) {
			mHighlightSet.remove(new Pair<Integer, XYSeries>(index, series));
		}

		public void clearHighlights(){
			mHighlightSet.clear();
		}

		protected void setHighlightColor(int color) {
			mHighlightColor = color;
		}
		
		/**
		 * Set by createBarChart for single-series charts only, so highlight and negative colours
		 * both come from colour resources.
		 */
		protected void setNegativeColor(int color) {
			mNegativeColor = color;
		}

		/**
		 * Receives the series' default formatter and returns the one to draw; it is not consulted
		 * for highlighted or negative-coloured bars.
		 */
		public interface SpecialFormatter {
			public MCBarFormatter1 getFormatter(int index, XYSeries series, MCBarFormatter1 formatter);
		}
	}
}
