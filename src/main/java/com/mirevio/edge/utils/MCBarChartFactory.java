/*
 * Builds and styles androidplot bar charts. Each chart entry point first wipes the plot through
 * getBlankBarPlot, then adds one or more SimpleXYSeries with MCBarFormatter objects, then tunes
 * the MCBarRenderer that those formatters make the plot create, and finally fixes the range and
 * domain axes. The analysis overloads only record a bar-width choice in the static
 * bSetAnalysisBarWidth field and delegate, so that flag is state shared by every later chart until
 * it is set again. MCBarRenderer picks a formatter for each bar, letting highlighted bars,
 * negative bars or a caller-supplied SpecialFormatter override the series default. Domain values
 * are category indices, shown as the matching label.
 */
package com.mirevio.edge.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Pair;

import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BarRenderer.BarRenderStyle;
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

/**
 * Factory for creating MireVio graph formats.
 */
public class MCBarChartFactory {

  /**
   * Decimal format to use on graph labels.
   */
  private static final DecimalFormat decimalFormat = new DecimalFormat("$#,##0");
  
  /**
   * Set the bar width based on which screen we're in (graph vs analysis).
   */
  public static boolean bSetAnalysisBarWidth = false;

  /**
   * Creates an analysis graph with the data provided
   */
  public static void createAnalysisBarChart(final XYPlot plot, Context appContext,
      String title, final String[] categoryLabels, final List<Number> graphItems,
      int color, final boolean bSetBarWidth) {
    
    // The flag is static and is never reset here, so it also governs any later direct
    // createBarChart call until the next analysis call changes it.
    bSetAnalysisBarWidth = bSetBarWidth;
    
    MCBarChartFactory.createBarChart(plot, appContext, title, categoryLabels,
        graphItems, color);
  }
  
  /**
   * Create an analysis screen breakdown bar graph.
   */
  public static void createAnalysisBarChart(final XYPlot plot, Context appContext,
      String[] title, final String[] categoryLabels, final List<List<Number>> graphItems,
      final boolean bSetBarWidth) {
    
    bSetAnalysisBarWidth = bSetBarWidth;
    
    MCBarChartFactory.createBarChart(plot, appContext, title, categoryLabels, graphItems);
  }
  
  /**
   * Same as the previous overload but with caller-chosen bar colors; title and colors are indexed
   * by series, so each needs at least graphItems.size() entries.
   */
  public static void createAnalysisBarChart(final XYPlot plot, Context appContext, String[] title,
      final String[] categoryLabels, final List<List<Number>> graphItems, int[] colors,
      final boolean bSetBarWidth) {
    
    bSetAnalysisBarWidth = bSetBarWidth;
    
    MCBarChartFactory.createBarChart(plot, appContext, title, categoryLabels, graphItems, colors);
  }
  
  /**
   * Create a basic bar graph.
   * @param plot
   *          -- The plot object to use.
   * @param values
   *          -- The data to graph.
   * @param color
   *          -- The color to graph the bars.
   */
  public static void createBarChart(final XYPlot plot, Context appContext,
      String title, final String[] categoryLabels, final List<Number> values, final int color) {
    
    Resources res = appContext.getResources();
      
    // compute the range.  if the bar goes above, go 15% above that (so highlight is visible)
    double maxVal = 0;
    // Both extremes start at 0, so the axis always includes zero: all-positive data keep minVal at
    // 0 and all-negative data keep maxVal at 0.
    double minVal = 0;
    for (Number val : values) {
      if(val.doubleValue() > maxVal) {
        maxVal = val.doubleValue();
      }

      if(val.doubleValue() < minVal) {
        minVal = val.doubleValue();
      }
    }

    // give bars a little room for labels
    maxVal *= 1.15;
    
    // find the step size
    double stepValue = EdgeUtils.computeStep(minVal, maxVal, 5);
    // find the boundaries
    int zero = 0;
    // Snaps each extreme outward to a step multiple: the int cast truncates toward zero, then one
    // extra step is added away from zero unless the extreme is 0. Example with values 120, -30 and
    // 0 and a step of 50: maxVal becomes 138, (int)(138/50) is 2, plus 1 gives 150; (int)(-30/50)
    // is 0, minus 1 gives -50, so the axis runs from -50 to 150.
    zero = minVal == 0 ? zero : (minVal < 0 ? -1 : 1);
    double minRange = (int) (minVal / stepValue);
    minRange += zero;
    minRange *= stepValue;
    zero = 0;
    zero = maxVal == 0 ? zero : (maxVal < 0 ? -1 : 1);
    double maxRange = (int) (maxVal / stepValue);
    // The extra step is added even when maxVal is already a multiple, so 100 with a step of 50
    // gives 150, never 100.
    maxRange += zero;
    maxRange *= stepValue;
    
    // Must run before addSeries, since it removes every series already on the plot; called
    // afterwards, it would remove the new series too.
    getBlankBarPlot(plot, appContext);
    
    // Adding the series with an MCBarFormatter makes the plot create the MCBarRenderer that is
    // cast just below, so this call must come first. Y_VALS_ONLY makes each value's list position
    // its x value, so bar i sits at domain index i under categoryLabels[i].
    plot.addSeries(new SimpleXYSeries(values,
        SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, title),
        getBarFormatter(color));
    
    // customize renderer and labels
    MCBarRenderer renderer = (MCBarRenderer) plot.getRenderer(MCBarRenderer.class);
    // OVERLAID draws bars that share an index on top of each other rather than side by side.
    renderer.setBarRenderStyle(BarRenderStyle.OVERLAID);
    renderer.setBarWidth(res.getDimension(bSetAnalysisBarWidth ? R.dimen.analysis_graph_bar_width :
        R.dimen.graph_bar_width));
    renderer.setHighlightColor(res.getColor(R.color.yellow_highlight));
    // Only this single-series chart sets a negative color; negative bars then get a labelled
    // formatter in that color unless they are highlighted.
    renderer.setNegativeColor(res.getColor(R.color.negative_red));
    
    plot.setRangeBoundaries(minRange, BoundaryMode.FIXED, maxRange,
        BoundaryMode.FIXED);
    // Ticks are counted from 0, and since both bounds are step multiples, zero lands on a tick.
    plot.setUserRangeOrigin(0);
    plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, stepValue);
    plot.setRangeValueFormat(decimalFormat);
    
    // Leaves one empty slot on each side of the categories: with three labels the domain runs from
    // -1 to 3, and the ticks at -1 and 3 get blank labels from the formatter below.
    plot.setDomainBoundaries(-1, categoryLabels.length, BoundaryMode.FIXED);
    plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
    plot.setDomainValueFormat(new NumberFormat() {

      @Override
      public StringBuffer format(double value, StringBuffer buffer,
          FieldPosition field) {
        // Rounds the tick value to the nearest category index, so 0.9999 still shows
        // categoryLabels[1]; values outside 0 to length-1 yield an empty label.
        int valueInt = (int)Math.round(value);
        return valueInt < 0 || valueInt >= categoryLabels.length ? 
            new StringBuffer("") : new StringBuffer(categoryLabels[valueInt]);
      }

      @Override
      public StringBuffer format(long value, StringBuffer buffer,
          FieldPosition field) {
        throw new UnsupportedOperationException("Not yet implemented.");
      }

      @Override
      public Number parse(String string, ParsePosition position) {
        throw new UnsupportedOperationException("Not yet implemented.");
      }
    });
    
  }
  
  /**
   * Create a bar graph with multiple series
   */
  public static void createBarChart(final XYPlot plot, Context appContext, String[] titles,
      final String[] categoryLabels, final List<List<Number>> graphItems) {
    
    Resources r = appContext.getResources();
    // The default palette has four colors, so this overload handles at most four series; a fifth
    // series would index past the array.
    createBarChart(plot, appContext, titles, categoryLabels, graphItems, new int[] {
        r.getColor(R.color.bar_orange), 
        r.getColor(R.color.bar_blue),
        r.getColor(R.color.bar_red),
        r.getColor(R.color.bar_green) });
  }
  
  public static void createBarChart(final XYPlot plot, Context appContext, String[] titles,
      final String[] categoryLabels, final List<List<Number>> graphItems, int[] colors) {

    Resources r = appContext.getResources();
    
    // The scale comes only from graphItems.get(0), which must exist, and the lower bound is fixed
    // at 0; values in later series do not widen the range.
    double maxVal = 0;
    // compute the range from the first series.  if the bar 
    // goes above, go 15% above that (so highlight is visible)
    for (Number val : graphItems.get(0)) {
      if (val.doubleValue() > maxVal) {
        maxVal = val.doubleValue();
      }
    }
    
    // give bars a little room for labels
    maxVal *= 1.15;
    
    // find the step size
    double stepValue = EdgeUtils.computeStep(0, maxVal, 5);
    
    getBlankBarPlot(plot, appContext);
    
    // create each series
    for (int i = 0; i < graphItems.size(); i++) {
      // Only series 0 gets value labels; later series use plain formatters with no labels. titles
      // and colors are read at index i for each series.
      plot.addSeries(
          new SimpleXYSeries(graphItems.get(i), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, titles[i]),
          i == 0 ? getBarFormatter(colors[i]) : getPlainBarFormatter(colors[i]));
    }
    
    // customize renderer and labels
    MCBarRenderer renderer = (MCBarRenderer) plot.getRenderer(MCBarRenderer.class);
    renderer.setBarRenderStyle(BarRenderStyle.OVERLAID);
    renderer.setBarWidth(r.getDimension(
        bSetAnalysisBarWidth ? R.dimen.analysis_graph_bar_width : R.dimen.graph_bar_width));
    renderer.setHighlightColor(r.getColor(R.color.yellow_highlight));
    
    // Unlike the single-series chart, the top bound is maxVal itself (15% above the largest
    // first-series value), not snapped to a step multiple.
    plot.setRangeBoundaries(0, maxVal, BoundaryMode.FIXED);
    plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, stepValue);
    plot.setRangeValueFormat(decimalFormat);
    
    plot.setDomainBoundaries(-1, categoryLabels.length, BoundaryMode.FIXED);
    plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
    plot.setDomainValueFormat(new NumberFormat() {

      @Override
      public StringBuffer format(double value, StringBuffer buffer,
          FieldPosition field) {
        int valueInt = (int)Math.round(value);
        return valueInt < 0 || valueInt >= categoryLabels.length ? 
            new StringBuffer("") : new StringBuffer(categoryLabels[valueInt]);
      }

      @Override
      public StringBuffer format(long value, StringBuffer buffer,
          FieldPosition field) {
        throw new UnsupportedOperationException("Not yet implemented.");
      }

      @Override
      public Number parse(String string, ParsePosition position) {
        throw new UnsupportedOperationException("Not yet implemented.");
      }
    });
  }
  
  /**
   * Get a Bar Graph Plot with everything blank except for the rect.
   */
  private static XYPlot getBlankBarPlot(final XYPlot plot, Context appContext) {

    // Removes series left from an earlier call, so rebuilding a chart on the same plot does not
    // keep old bars alongside the new ones.
    Iterator<XYSeries> iter = plot.getSeriesSet().iterator();
    while (iter.hasNext()) {
      XYSeries currentSeries = iter.next();
      plot.removeSeries(currentSeries);
    }
    
    Resources res = appContext.getResources();
    
    // Modify fonts and colors here.
    plot.getTitleWidget().setVisible(false);
    plot.getDomainLabelWidget().setVisible(false);
    plot.getRangeLabelWidget().setVisible(false);
    
    // The legend is 30 dp tall and spans the full width (relative size 1), anchored at its
    // bottom-left corner 20 dp from the left edge.
    SizeMetrics sizeMetric = new SizeMetrics(
        PixelUtils.dpToPix(30), SizeLayoutType.ABSOLUTE, 1,
        SizeLayoutType.RELATIVE);
    plot.getLegendWidget().setSize(sizeMetric);
    plot.getLegendWidget().position(PixelUtils.dpToPix(20),
        XLayoutStyle.ABSOLUTE_FROM_LEFT, PixelUtils.dpToPix(0),
        YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.LEFT_BOTTOM);
    
    // Background, border, grid and grid lines all become transparent, leaving the black origin
    // lines and labels as the drawn frame.
    int transparentColor = res.getColor(R.color.transparent);
    plot.getBackgroundPaint().setColor(transparentColor);
    plot.getBorderPaint().setColor(transparentColor);
    plot.getGraphWidget().getGridBackgroundPaint().setColor(transparentColor);
    plot.getGraphWidget().getBackgroundPaint().setColor(transparentColor);

    plot.getGraphWidget().setMarginTop(res.getDimension(R.dimen.graph_marginTop));
    plot.getGraphWidget().setMarginBottom(res.getDimension(R.dimen.graph_marginBottom));
    plot.getGraphWidget().setMarginLeft(res.getDimension(R.dimen.graph_marginLeft));
    plot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.graph_marginRight));
    
    plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
    plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
    
    plot.getGraphWidget().getDomainGridLinePaint().setColor(transparentColor);
    plot.getGraphWidget().getRangeGridLinePaint().setColor(transparentColor);
    
    plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
    plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
    float labelsTextSize = res.getDimension(R.dimen.graph_labelsTextSize);
    plot.getGraphWidget().getRangeLabelPaint().setTextSize(labelsTextSize);
    plot.getGraphWidget().getDomainLabelPaint().setTextSize(labelsTextSize);
    
    plot.getLegendWidget().getTextPaint().setColor(Color.BLACK);
    plot.getLegendWidget().getTextPaint().setTextSize(res.getDimension(R.dimen.graph_legendTextSize));
    // Hidden last, so making it visible later shows a legend that is already sized, placed and
    // styled.
    plot.getLegendWidget().setVisible(false);
    
    return plot;
  }
  
  /**
   * Bar formatter that labels each non-zero bar with its value.
   */
  public static MCBarFormatter getBarFormatter(int color) {

    // Starts from the plain formatter, which has a transparent border, and adds black point
    // labels.
    MCBarFormatter formatter = getPlainBarFormatter(color);
    PointLabelFormatter pointLabelFormatter = new PointLabelFormatter();
    pointLabelFormatter.getTextPaint().setColor(Color.BLACK);
    formatter.setPointLabelFormatter(pointLabelFormatter);
    formatter.setPointLabeler(new PointLabeler() {
      @Override
      public String getLabel(XYSeries series, int index) {
        // Example: 1234.6 is shown as $1,235 and -50 as -$50; a value of exactly 0 shows no label.
        double value = series.getY(index).doubleValue();
        if (value == 0) {
          return ""; // don't label zeros
        }
        return decimalFormat.format(value);
      }
    });
    return formatter;
  }
  
  public static MCBarFormatter getPlainBarFormatter(int color) {
    // The transparent border leaves only the fill color visible, and no point labels are set.
    return new MCBarFormatter(color, Color.TRANSPARENT);
  }
  
  /**
   * Special bar renderer for MireVio graphs, that allows negative bars to be highlighted.
   */
  public static class MCBarRenderer extends BarRenderer<MCBarFormatter> {
    
    /**
     * Lets callers replace a bar's formatter; it receives the series default and may return that
     * formatter unchanged.
     */
    public interface SpecialFormatter {
      
      public MCBarFormatter getFormatter(int index, XYSeries series, MCBarFormatter defaultFormatter);
    }

    /**
     * Consulted only for bars that are neither highlighted nor given the negative color.
     */
    private SpecialFormatter mSpecialFormatHandler = null;
    
    /**
     * White acts as the off value for both colors: getFormatter skips the negative or highlight
     * branch while the color is white.
     */
    int mNegativeColor = Color.WHITE;

    int mHighlightColor = Color.WHITE;
    /**
     * Keys are (index, series) pairs; the value true means draw without value labels, false means
     * draw with them. android.util.Pair compares both members with equals, so a pair built in
     * getFormatter matches one stored by addHighlight for the same index and series.
     */
    Map<Pair<Integer, XYSeries>, Boolean> mHighlightSet = new HashMap<Pair<Integer,XYSeries>, Boolean>();
    
    public MCBarRenderer(XYPlot plot) {
      
      super(plot);
    }
    
    /**
     * Priority for each bar: a highlighted bar gets the highlight color, otherwise a negative
     * value gets the negative color, otherwise the series' own formatter is used and the
     * SpecialFormatter may then replace it. Example: a highlight stored with false for index 2
     * yields a labelled formatter in the highlight color even when that value is negative.
     */
    @Override
    public MCBarFormatter getFormatter(int index, XYSeries series) {
   
      Pair<Integer, XYSeries> hlPair = new Pair<Integer, XYSeries>(index, series);
      
      if (mHighlightColor != Color.WHITE && mHighlightSet.containsKey(hlPair)) {
        return mHighlightSet.get(hlPair).booleanValue() ? getPlainBarFormatter(mHighlightColor) : 
          MCBarChartFactory.getBarFormatter(mHighlightColor);
      }
      else if (series.getY(index).doubleValue() < 0 && mNegativeColor != Color.WHITE) {
        return MCBarChartFactory.getBarFormatter(mNegativeColor);
      }
      // getFormatter(series) is the BarRenderer lookup for the formatter this series was added
      // with.
      MCBarFormatter def = getFormatter(series);
      if (mSpecialFormatHandler != null) {
        
        def = mSpecialFormatHandler.getFormatter(index, series, def);
      }
      return def;
    }
    
    public void setSpecialFormatter(SpecialFormatter spcl) {
      
      mSpecialFormatHandler = spcl;
    }
    
    /**
     * Add series and index of value to highlight.
     * @param index Index of value to highlight.
     * @param series Series that contains index.
     * @param plainFormat Set to true to highlight without value labels, else with value labels
     */
    public void addHighlight(int index, XYSeries series, boolean plainFormat) {
      
      // Adding the same index and series again overwrites the stored plainFormat flag.
      mHighlightSet.put(new Pair<Integer, XYSeries>(index, series), plainFormat);
    }
    
    public void removeHighlight(int index, XYSeries series) {
      
      // Removing a pair that was never added leaves the map unchanged.
      mHighlightSet.remove(new Pair<Integer, XYSeries>(index, series));
    }
    
    public void clearHighlights() {
      
      mHighlightSet.clear();
    }
    
    /**
     * Set the color used for highlights.
     * @param color Color of highlight.
     */
    protected void setHighlightColor(int color) {
      
      // Setting Color.WHITE turns highlighting off without clearing the stored highlights.
      mHighlightColor = color;
    }
    
    /**
     * Set the color used for negative values (set to White if negative colors are not wanted).
     * @param color Color of negative values.
     */
    protected void setNegativeColor(int color) {
      
      mNegativeColor = color;
    }
  }
  
  /**
   * MireVio bar formatter, drawn by MCBarRenderer.
   */
  public static class MCBarFormatter extends BarFormatter {

    /**
     * Creates a new formatter.
     * @param fillColor Color of the bar.
     * @param borderColor Color of the bar border.
     */
    public MCBarFormatter(int fillColor, int borderColor) {
      
      super(fillColor, borderColor);
    }
    
    /**
     * The plot uses this class to find or create the renderer for series drawn with this
     * formatter, which is why the factory's cast to MCBarRenderer finds one.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Class<? extends SeriesRenderer> getRendererClass() {
      
      return MCBarRenderer.class;
    }
    
    @Override
       public SeriesRenderer getRendererInstance(XYPlot plot) {
           
           // A new renderer starts with an empty highlight set and both colors white, so it does
           // no highlight or negative coloring until these are set.
           return new MCBarRenderer(plot);
       }
  }
}
