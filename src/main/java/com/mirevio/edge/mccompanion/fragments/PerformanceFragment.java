/*
 * Shows a performance screen with two line charts, one for daily views and one for daily client or
 * partner reports, plus running totals and a lifetime goal count. Two radio buttons pick month or
 * week and client or partner, and each change restarts both loaders. Loader 0 fetches chart data
 * and loader 1 fetches user goals, each on a background thread, and their results are posted to
 * the main thread for display. The chart result is kept in the chartData field between loading and
 * drawing. An options-menu item loads an organization or group score card through the DataUtils
 * singleton and the Worker queue, then swaps this fragment for PerformanceScoreFragment, while the
 * action-bar back button swaps it for AdminMenuFragment.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.ReportNotificationChartData;
import com.mirevio.edge.webservices.MCEdgeService.UserGoal;
import com.mirevio.edge.webservices.MCEdgeService.VectorReportNotificationChartData;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Handler;

public class PerformanceFragment extends Fragment 
{
	/**
	 * Bundle key for whether the month button is checked; read back by both loader callbacks.
	 */
	private static final String KEY_SAVE_WEEK_MONTH = "SaveWeekMonth";
	/**
	 * Bundle key for whether the client button is checked; true selects client data, false partner
	 * data.
	 */
	private static final String KEY_SAVE_SOURCE = "SaveSource";
	
	private int userId = 0;
	
	/**
	 * Latest result of loader 0, written in ChartDataCallback.onLoadFinished and read by
	 * displayData; null before the first load or after a failed one.
	 */
	private VectorReportNotificationChartData chartData;
	
	/**
	 * Settings menu item, looked up again on each call to onCreateOptionsMenu.
	 */
	public MenuItem mItem = null;
	
	private Handler mHandler = null;

	/**
	 * Formats range labels as whole numbers with grouping, e.g. 1234.0 becomes "1,234".
	 */
	private static final DecimalFormat rangeFormat = new DecimalFormat("#,##0");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The action bar is only set up on a fresh creation, not when the fragment is restored
		// from saved state.
		if (savedInstanceState == null) 
		{
			((AppCompatActivity)getActivity()).getSupportActionBar().show();
			((AppCompatActivity)getActivity()).getSupportActionBar().invalidateOptionsMenu();
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
			((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
			
			ImageButton ibActionBarCustomButtonLeftIcon = (ImageButton) ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
			
			// Back replaces this fragment with AdminMenuFragment in R.id.container inside one
			// transaction, so both changes are committed together.
			ibActionBarCustomButtonLeftIcon.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
					
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.remove(PerformanceFragment.this);
					
					Fragment fragment = new AdminMenuFragment();
					
					fragmentTransaction.add(R.id.container, fragment);
                    fragmentTransaction.commit();
				}
			});	
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_performance, container, false);
		
		// tell the activity that this fragment wants to show an options menu
		// onCreateOptionsMenu() is then called when the options menu can be built
		setHasOptionsMenu(true);
		
		
		RadioButton btnMonth = (RadioButton) rootView.findViewById(R.id.rb_month);
		RadioButton btnClient = (RadioButton) rootView.findViewById(R.id.rb_client);
		
		// Both listeners pass the current state of both buttons, so whichever one fires, the
		// reload uses the full selection.
		btnMonth.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
    		public void onCheckedChanged(CompoundButton buttonView,
    				boolean isChecked) {
    			loadData(btnMonth.isChecked(), btnClient.isChecked());
    		}
		});
		
		btnClient.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
    		public void onCheckedChanged(CompoundButton buttonView,
    				boolean isChecked) {
    			loadData(btnMonth.isChecked(), btnClient.isChecked());
    		}
		});
		
		// initLoader reuses an existing loader with the same id, so on recreation these args only
		// apply if no loader 0 or 1 exists yet.
		Bundle args = new Bundle();
		args.putInt("USERID", DataUtils.getInstance().userId);
		args.putBoolean(KEY_SAVE_WEEK_MONTH, btnMonth.isChecked());
		args.putBoolean(KEY_SAVE_SOURCE, btnClient.isChecked());
		getLoaderManager().initLoader(0, args, new ChartDataCallback());	
		getLoaderManager().initLoader(1, args, new UserGoalsCallback());
		
		return rootView;
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
	
		// Clearing first keeps items from being duplicated when the menu is rebuilt.
		menu.clear();
		inflater.inflate(R.menu.menu_performance_viewer, menu);
		
		mItem = menu.findItem(R.id.performance_settings);
		boolean bOrgSCView = DataUtils.getInstance().bOrganizationViewPermission;
		boolean bBranchViewAvailability = DataUtils.getInstance().bBranchViewAvailability;
		String strMenuTitle = "";
		
		ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);

		// Title choice: organization permission gives "To Org"; otherwise branch availability
		// gives "To Group1"; with neither, the title stays empty and no listener is attached
		// below.
		if( bOrgSCView == true || (bOrgSCView == true && bBranchViewAvailability == true) )
			strMenuTitle = "<b><big>To Org</big></b>";
		else
		{
			if( bBranchViewAvailability == true )
				strMenuTitle = "<b><big>To Group1</big></b>";
		}

		if(strMenuTitle != null && strMenuTitle.length() > 0)
		{
			mItem.setTitle(Html.fromHtml(strMenuTitle));
						
			mItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
				@Override
				public boolean onMenuItemClick(MenuItem item) {
						// The dialog is stored in DataUtils.progressDialog and then configured
						// through the singleton; its message depends on the organization
						// permission.
						DataUtils.progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
						
						DataUtils.getInstance().progressDialog.setMessage(bOrgSCView ? "Loading Organization Score Card..." : "Loading Group Score Card...");
						DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						DataUtils.getInstance().progressDialog.setTitle(DataUtils.getInstance().getMenuLabelPleaseWaitLabel());
						DataUtils.getInstance().progressDialog.setIndeterminate(false);
						DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
						DataUtils.getInstance().progressDialog.show();
						
						// Html.fromHtml drops the tags, so "<b><big>To Org</big></b>" becomes "TO
						// ORG" here and "To Group1" becomes "TO GROUP1".
						String strMenuItemTitle = item.getTitle().toString().toUpperCase();
						int userId = DataUtils.getInstance().userId;
						String strPrimaryService = "";
						
						// The service base URL switches between the dev and production endpoints
						// on CompanionUtils.USE_PROD.
						if(!CompanionUtils.USE_PROD)
							strPrimaryService = "https://dev.service.example/EdgeMobileService/EdgeService.svc/json/";
						else
							strPrimaryService = "https://service.example/edgeMobileService/edgeservice.svc/json/";
						
						// Trace: "TO ORG" contains "ORG" and takes this branch, and because that
						// title is only set with organization permission, the "true" call and the
						// "ORG" label run. "TO GROUP1" contains neither "SCORE" nor "ORG", so it
						// falls to the GROUP branch.
						if( strMenuItemTitle.contains("SCORE") || strMenuItemTitle.contains("ORG") )
						{
							if( bOrgSCView == true )
							{
								DataUtils.getInstance().getScoreCardData(getActivity(), userId, strPrimaryService, "true");
								
								// shown once the score card data has been loaded
								displayScoreCardWhenLoaded("ORG");
							}
							else
							{
								DataUtils.getInstance().getScoreCardData(getActivity(), userId, strPrimaryService, "false");
								
								displayScoreCardWhenLoaded("TO GROUP1");
							}
						}	
						else if( strMenuItemTitle.contains("GROUP") )
						{	
							DataUtils.getInstance().getScoreCardData(getActivity(), userId, strPrimaryService, "false");
								
							displayScoreCardWhenLoaded("TO GROUP1");
						}
						else if( strMenuItemTitle.contains("REPORT") )
						{	
						}
						
					// Returning true consumes the click, so the item's other click handling does
					// not run.
					return true;
				}
			});			
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		if(item.getItemId() == R.id.performance_settings)
		{
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
				
				return true;
				}
			});
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A null count comes from a failed goals load, and the label is then left as it was; nothing
	 * is drawn once the view is gone.
	 */
	public void displayUserGoals(Integer count) {
		if(count == null || getView() == null)
			return;

		TextView tv = (TextView) getView().findViewById(R.id.lifetime_count);
		tv.setText("" + count);
	}
	/**
	 * restartLoader drops any load still running for the id and starts a new one with these args,
	 * so the latest selection wins.
	 */
	private void loadData(boolean isMonth, boolean isClient) {
		Bundle args = new Bundle();
		args.putInt("USERID", DataUtils.getInstance().userId);
		args.putBoolean(KEY_SAVE_WEEK_MONTH, isMonth);
		args.putBoolean(KEY_SAVE_SOURCE, isClient);
		getLoaderManager().restartLoader(0, args, new ChartDataCallback());
		getLoaderManager().restartLoader(1, args, new UserGoalsCallback());
	}
	
	/**
	 * Draws the cached chartData: labels, totals and both plots. A null chartData leaves the
	 * previous display unchanged.
	 */
	public void displayData() {
		if(chartData == null || getView() == null)
			return;
		
		View v = getView();
		
		RadioButton btnMonth = (RadioButton) v.findViewById(R.id.rb_month);
		RadioButton btnClient = (RadioButton) v.findViewById(R.id.rb_client);

		// The client button decides whether the labels speak of clients or partners, matching the
		// data loaded for KEY_SAVE_SOURCE.
		if(btnClient.isChecked())
		{
			TextView tv = (TextView) v.findViewById(R.id.client_text);
			tv.setText("TOTAL CLIENTS");	
			
			tv = (TextView) v.findViewById(R.id.lifetime_text);
			tv.setText("TOTAL LIFETIME CLIENTS");
		}
		else
		{
			TextView tv = (TextView) v.findViewById(R.id.client_text);
			tv.setText("TOTAL PARTNERS");	
			
			tv = (TextView) v.findViewById(R.id.lifetime_text);
			tv.setText("TOTAL LIFETIME PARTNERS");
		}
		
		// One pass collects both series, their sums and their maxima; e.g. report counts 2, 5, 1
		// give totalClients 8 and maxReports 5.
		List<Integer> views = new ArrayList<Integer>();
		List<Integer> reports = new ArrayList<Integer>();
		int totalClients = 0;
		int totalViews = 0;
		
		double maxReports = 0;
		double maxViews = 0;
		
		for(ReportNotificationChartData rd : chartData)
		{
			reports.add(rd.totalReports);
			views.add(rd.totalViews);
			totalClients += rd.totalReports;
			totalViews += rd.totalViews;
			if(rd.totalReports > maxReports) 
				maxReports = rd.totalReports;
			if(rd.totalViews > maxViews) 
				maxViews = rd.totalViews;
		}
		
		// Domain labels count days from firstDate. It starts as the first of the current month and
		// is replaced by the first entry's viewDate, parsed as MM/dd/yyyy.
		final Calendar firstDate = Calendar.getInstance();
		firstDate.set(Calendar.DAY_OF_MONTH, 1);
		if(chartData.size() > 0)
		{
			firstDate.setTime(CompanionUtils.parseDate(chartData.get(0).viewDate, "MM/dd/yyyy"));
		}

		TextView tv = (TextView) v.findViewById(R.id.client_count);
		tv.setText("" + totalClients);	
		
		tv = (TextView) v.findViewById(R.id.view_count);
		tv.setText("" + totalViews);	
		
		XYPlot viewsPlot = (XYPlot) v.findViewById(R.id.graph);
		// initializePlot removes earlier series, so redrawing after a reload does not stack old
		// lines under new ones.
		initializePlot(viewsPlot);
		
		XYPlot reportsPlot = (XYPlot) v.findViewById(R.id.graph2);
		initializePlot(reportsPlot);
		
		// Line drawn in mc_color2, with transparent points and fill.
		LineAndPointFormatter formatter = new LineAndPointFormatter(getResources().getColor(R.color.mc_color2), Color.TRANSPARENT, Color.TRANSPARENT, null);
		// Y_VALS_ONLY makes each x the list index 0, 1, 2…, which the domain format reads as days
		// after firstDate.
		XYSeries series = new SimpleXYSeries(views, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "VIEWS");
		viewsPlot.addSeries(series, formatter);
		
		formatter = new LineAndPointFormatter(getResources().getColor(R.color.mc_color2), Color.TRANSPARENT, Color.TRANSPARENT, null);
		series = new SimpleXYSeries(reports, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "CLIENTS");
		reportsPlot.addSeries(series, formatter);
	
		// Both plots share firstDate and the month flag but scale to their own maximum.
		setupRangeAndDomain(viewsPlot, maxViews, firstDate, btnMonth.isChecked());
		setupRangeAndDomain(reportsPlot, maxReports, firstDate, btnMonth.isChecked());
		
		viewsPlot.redraw();
		reportsPlot.redraw();
	}

	/**
	 * Fixes the range at 0 up to 5 steps, with EdgeUtils.computeStep choosing the step. Maxima
	 * under 5 are raised to 5, so a chart of zeros still has a scale. The domain covers 0–32 for a
	 * month or 0–8 for a week.
	 */
	private void setupRangeAndDomain(XYPlot plot, double maxValue, final Calendar firstDate, boolean isMonth) {
		if(maxValue < 5)
			maxValue = 5;
		
		double step = EdgeUtils.computeStep(0, maxValue, 5);

		plot.setRangeBoundaries(0, BoundaryMode.FIXED, 5 * step, BoundaryMode.FIXED);
		plot.setUserRangeOrigin(0);
		plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, step);
		plot.setRangeValueFormat(rangeFormat);
		
		plot.setDomainBoundaries(0, isMonth ? 32 : 8, BoundaryMode.FIXED);
		plot.setDomainStep(XYStepMode.SUBDIVIDE, isMonth ? 5 : 4);
		NumberFormat domainFormat = new NumberFormat() {
			
			@Override
			public Number parse(String string, ParsePosition position) {
				return null;
			}
			
			@Override
			public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
				// firstDate is copied so that add() never changes the shared Calendar, and each
				// label counts from the same base.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(firstDate.getTimeInMillis());
				// The value is rounded to whole days; e.g. 7.6 rounds to 8 and labels the day
				// eight days after firstDate, in MM/dd form.
				c.add(Calendar.DATE, (int) Math.round(value));
				
			    SimpleDateFormat format = new SimpleDateFormat("MM/dd"); 
			    
			    return new StringBuffer(format.format(c.getTime()));
			}
			
			@Override
			public StringBuffer format(long value, StringBuffer buffer, FieldPosition field) {
				return null;
			}
		};
		plot.setDomainValueFormat(domainFormat);
	}

	/**
	 * Styles a plot: white background, hidden border, grid and legend, black 3-pixel axis lines
	 * and black labels. Any series already added is then removed.
	 */
	private void initializePlot(XYPlot plot) {
		plot.getBackgroundPaint().setColor(Color.WHITE);

		plot.getBorderPaint().setColor(Color.TRANSPARENT);
		plot.getLegendWidget().setVisible(false);
		
		plot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
		plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
		plot.getGraphWidget().getRangeGridLinePaint().setColor(Color.TRANSPARENT);
		plot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);
		
		plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		plot.getGraphWidget().getDomainOriginLinePaint().setStrokeWidth(3);

		plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
		plot.getGraphWidget().getRangeOriginLinePaint().setStrokeWidth(3);
		
		plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
		plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
		
		for (XYSeries series: plot.getSeriesSet()) {
		 plot.removeSeries(series);
		}
	}
	
	/**
	 * Fetches client data when isClient is set and partner data otherwise, passing 1 for month and
	 * 0 for week. Any exception yields null, which leaves chartData null so displayData draws
	 * nothing new.
	 */
	public static class ChartDataLoader extends MCBaseLoader<VectorReportNotificationChartData> {
		private int userId;
		private boolean isMonth;
		private boolean isClient;

		public ChartDataLoader(Context context, int userId, boolean isMonth, boolean isClient) {
			super(context);
			this.userId = userId;
			this.isMonth = isMonth;
			this.isClient = isClient;
		}

		@Override
		public VectorReportNotificationChartData loadInBackground() {
			try {
				if(isClient) {
					// The result is also kept in mData, the field inherited from MCBaseLoader.
					mData = mcService.getClientNotificationChartData(userId, -1, isMonth ? 1 : 0);
				} else {
					mData = mcService.getPartnerNotificationChartData(userId, -1, isMonth ? 1 : 0);
				}
				return mData;
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Builds ChartDataLoader from the bundle and, once it finishes, stores the result in chartData
	 * before posting displayData to the main thread through Worker.
	 */
	public class ChartDataCallback implements LoaderManager.LoaderCallbacks<VectorReportNotificationChartData> {
		@Override
		public Loader<VectorReportNotificationChartData> onCreateLoader(int loaderId, Bundle args) {
			int userId = args.getInt("USERID");
			boolean isMonth = args.getBoolean(KEY_SAVE_WEEK_MONTH);
			boolean isClient = args.getBoolean(KEY_SAVE_SOURCE);

			return new ChartDataLoader(getActivity(), userId, isMonth, isClient);
		}

		@Override
		public void onLoadFinished(final Loader<VectorReportNotificationChartData> loader,
				final VectorReportNotificationChartData response) {
			// chartData is assigned here, on the callback's thread, and displayData reads it later
			// on the main thread.
			chartData = response;

			Worker.doWorkOnMainThread(new Runnable() {
				@Override
				public void run() {
					
					displayData();
				}
			});
		}

		@Override
		public void onLoaderReset(Loader<VectorReportNotificationChartData> loader) {
		}
	}

	/**
	 * Looks up the user's goals and returns the actual value of the first goal whose type matches:
	 * 0 for clients, 1 for partners. It returns 0 when none match and null when the call throws.
	 * Example: goals (type 1, actual 7) and (type 0, actual 3) with isClient give 3.
	 */
	public static class UserGoalsLoader extends MCBaseLoader<Integer> {
		private int userId;
		private int goalType;

		public UserGoalsLoader(Context context, int userId, boolean isClient) {
			super(context);
			this.userId = userId;
			this.goalType = isClient ? 0 : 1;
		}

		@Override
		public Integer loadInBackground() {
			try {
				for(UserGoal goals : mcService.getUserGoals(userId)) {
					if(goals.goalType == goalType) {
						return goals.actual;
					}
				}
				return 0;
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Builds UserGoalsLoader from the bundle, reading only the user id and the client flag. The
	 * month flag does not affect it.
	 */
	public class UserGoalsCallback implements LoaderManager.LoaderCallbacks<Integer> {
		@Override
		public Loader<Integer> onCreateLoader(int loaderId, Bundle args) {
			int userId = args.getInt("USERID");
			boolean isClient = args.getBoolean(KEY_SAVE_SOURCE);

			return new UserGoalsLoader(getActivity(), userId, isClient);
		}

		@Override
		public void onLoadFinished(final Loader<Integer> loader,
				final Integer response) {
			Worker.doWorkOnMainThread(new Runnable() {
				@Override
				public void run() {
					// response may be null, which displayUserGoals ignores.
					displayUserGoals(response);
				}
			});
		}

		@Override
		public void onLoaderReset(Loader<Integer> loader) {
		}
	}
	
	/**
	 * getScoreCardData loads on the Worker, which runs its tasks in order, so a task queued after it runs once the
	 * score card data has been loaded. The card is then shown on the UI thread, if this screen still has its view.
	 */
	private void displayScoreCardWhenLoaded(final String strOrgName)
	{
		Worker.doWork(new Runnable() {
			public void run() {
				Worker.doWorkOnMainThread(new Runnable() {
					public void run() {
						if (getView() != null)
							displayScoreCard(strOrgName);
					}
				});
			}
		});
	}

    /**
     * Opens PerformanceScoreFragment with strOrgName as SCORE_CARD_TITLE, e.g. "ORG". When
     * DataUtils.mScoreCard is null or empty, it shows a centered red toast instead and stays on
     * this screen.
     */
    private void displayScoreCard(String strOrgName) 
    {
    	String scoreCardTitle = strOrgName;
    	
    	if( DataUtils.getInstance().mScoreCard == null || DataUtils.getInstance().mScoreCard.length == 0 )
		{
			Toast toast = Toast.makeText(getView().getContext(), "No Organization Score Card present.", Toast.LENGTH_LONG);
			toast.getView().setBackgroundColor(Color.RED);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			return;
		}
		
		FragmentManager fragManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();
        
        Bundle args = new Bundle();
        
        args.putString("SCORE_CARD_TITLE", scoreCardTitle);
        
        Fragment fragObject = new PerformanceScoreFragment();
        
        fragObject.setArguments(args);
        
        // Removing this fragment and adding the score card in one transaction commits both changes
        // together.
        fragTransaction.remove(this);
        fragTransaction.add(R.id.container, fragObject);
        fragTransaction.commit();
    }

}
