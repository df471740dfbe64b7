/*
 * Shows a swipeable five-page image tour and, on its last page, a button that loads a sample
 * report and opens it in ReportActivity. Touches on the image go to a gesture detector whose fling
 * handler moves _index back or forward, and swiping past either end finishes the activity. The
 * sample load checks the network, shows a progress dialog that is also handed to the
 * ReportLoadTask, and cancels that task if the dialog is cancelled. The task calls back through
 * handleReport, which dismisses the dialog, checks the JSON by building a Report and passes the
 * raw data on in an intent.
 */
package com.mirevio.edge.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;

public class TourActivity extends AppCompatActivity implements View.OnTouchListener, ReportLoadTask.ReportReceiver
{
	protected GestureDetectorCompat _detector;
	
	/**
	 * Current tour page, 0 to 4; selectPage resets it to 0 when asked for any page outside that
	 * range.
	 */
	protected int _index;
	protected ImageView _img;
	protected Button _btn_sample;
	
	/**
	 * Kept so the progress dialog's cancel listener can cancel the running load; it stays null
	 * until the sample button is first used.
	 */
	private ReportLoadTask currentReportTask = null;
	private ProgressDialog currentProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The is_tablet resource picks between the phone and the tablet layout; the findViewById
		// calls below expect img_tour and btn_sample_rep in whichever layout is used.
		if(!getResources().getBoolean(R.bool.is_tablet)) 
		{
			Log.d("Tour","Not a tablet");
	        setContentView(R.layout.activity_tour);
		}
	    else 
	    {
	    	Log.d("Tour","A tablet");
	        setContentView(R.layout.activity_tour_tablet);
	    }
		
		getSupportActionBar().hide();
		
		
		_index = 0;
		_img = findViewById(R.id.img_tour);
		
		// The image is replaced here only when LANGUAGE_ID is 1, with the same _es drawable that
		// selectPage(0) uses.
		if(CompanionUtils.LANGUAGE_ID == 1)
			_img.setImageDrawable(getResources().getDrawable(R.drawable.tour1_es));
		
		_img.setOnTouchListener(this);
		
		_btn_sample = findViewById(R.id.btn_sample_rep);
		_btn_sample.setText(DataUtils.getInstance().getNonServiceLabelSampleTcaText());
		// The button stays hidden until selectPage(4) shows it and refreshes its label.
		_btn_sample.setVisibility(View.GONE);
		
		_detector = new GestureDetectorCompat(this, new NavSwipeListener());
		
		_btn_sample.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				loadReport("http://reports.example/16e1us");
			}
		});
	}
	
	/**
	 * An empty or null link only shows a toast, and no active or connecting network only shows an
	 * error dialog; in both cases no task is started. Otherwise the result arrives later through
	 * handleReport.
	 */
	private void loadReport(String toLoad)
	{
		if(toLoad != null && toLoad.length() > 0) //Check to see if the field is NOT NULL!!
		{
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
			
			if(connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnectedOrConnecting())
			{
				// The dialog is created before the task so that currentProgressDialog already
				// refers to this new dialog when it is handed to the task below.
				showLoading(DataUtils.getInstance().getMenuLabelPleaseWaitLabel(),DataUtils.getInstance().getMenuLabelLoadingReportLabel());

				DataUtils.mLastUpdateDate = null;
	
				boolean isAdminMode = false;
				boolean checkVideo = true;
	
				// A sample report is always loaded outside admin mode and with the video check on.
				currentReportTask = new ReportLoadTask(toLoad,isAdminMode,checkVideo,this,false);
				currentReportTask.setProgressDialog(currentProgressDialog);
				currentReportTask.start();
			}
			else
				showError("You must have a network connection in order to load a report");
		}
		else
		{
	        Toast.makeText(this, R.string.url_required, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Skipped once the activity is finishing, so no dialog is shown over a screen that is closing.
	 */
	public void showError(String msg)
	{
		if(isFinishing())
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		
		builder.setTitle(DataUtils.getInstance().getMenuLabelErrorLabel());
		builder.setMessage(msg);
		builder.setPositiveButton(DataUtils.getInstance().getMenuLabelOKText(), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		
        builder.create().show();
	}
	
	/**
	 * Replaces any showing progress dialog with a new spinner. The dialog can be cancelled by back
	 * or by a touch outside, and cancelling it also cancels the current report task, if there is
	 * one.
	 */
	public void showLoading(String title, String body)
	{
		if(isFinishing())
			return;
		
		dismissLoading();
		
		currentProgressDialog = new ProgressDialog(this,R.style.MCAlertDialogStyle);
		currentProgressDialog.setMessage(body);
		currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		currentProgressDialog.setTitle(title);
		currentProgressDialog.setIndeterminate(true);
		currentProgressDialog.setCanceledOnTouchOutside(true);
		currentProgressDialog.show();
		currentProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if(currentReportTask != null)
					currentReportTask.cancel();				
			}
		});
	}
	
	/**
	 * The reference is cleared only if the dialog was showing; otherwise it stays until
	 * showLoading replaces it.
	 */
	public void dismissLoading()
	{
		if(currentProgressDialog != null && currentProgressDialog.isShowing())
		{
			currentProgressDialog.dismiss();
			currentProgressDialog = null;
		}		
	}
	
    @Override 
    public boolean onTouch(View v, MotionEvent event)
    {
        _detector.onTouchEvent(event);
        return true;
    }
    
    private class NavSwipeListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent event)
        {
            return true;
        }
        
        /**
         * Sets the image for page idx, using the _es drawable when LANGUAGE_ID is 1, and shows the
         * sample button only on page 4. Any other index finishes the activity: a left swipe on
         * page 4 asks for 5 and a right swipe on page 0 asks for -1, and both end the tour with
         * _index set to 0.
         */
        public void selectPage(int idx)
        {
            switch(idx)
            {
                case 0:
                    if(CompanionUtils.LANGUAGE_ID == 1)
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour1_es));
                    else
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour1));
                    _btn_sample.setVisibility(View.GONE);
                    break;
                case 1:
                    if(CompanionUtils.LANGUAGE_ID == 1)
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour2_es));
                    else
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour2));
                    _btn_sample.setVisibility(View.GONE);
                    break;
                case 2:
                    if(CompanionUtils.LANGUAGE_ID == 1)
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour3_es));
                    else
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour3));
                    _btn_sample.setVisibility(View.GONE);
                    break;
                case 3:
                    if(CompanionUtils.LANGUAGE_ID == 1)
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour4_es));
                    else
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour4));
                    _btn_sample.setVisibility(View.GONE);
                    break;
                case 4:
                    if(CompanionUtils.LANGUAGE_ID == 1)
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour5_es));
                    else
                    	_img.setImageDrawable(getResources().getDrawable(R.drawable.tour5));
                    _btn_sample.setText(DataUtils.getInstance().getNonServiceLabelSampleTcaText());
                    _btn_sample.setVisibility(View.VISIBLE);
                    break;
                default:
                	finish();
                    idx = 0;
                    break;
            }
            _index = idx;
            
        }
        
        /**
         * Only mostly horizontal flings turn pages: velocityX -1200 with velocityY 300 advances
         * one page, while velocityX 200 with velocityY 900 is ignored.
         */
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
        {
            Log.v("TAG", "onFling: " + velocityX + ", " +velocityY);
            if (Math.abs(velocityX) > Math.abs(velocityY))  
            {
	            if (velocityX > 0) 
	            {
	                //Right Swipe
	            	selectPage(_index - 1);
	            } 
	            else if (velocityX < 0) 
	            {
	                //Left Swipe
	            	selectPage(_index + 1);
	            }
            }
            return true;
        }
    }

	/**
	 * Left empty, because this screen acts only on the five-argument callback, which also carries
	 * the flags and short link needed to open the report.
	 */
	@Override
	public void handleReport(final String jsonReportString)
	{
		
	}

	/**
	 * The work is handed to Worker.doWorkOnMainThread as a Runnable, since it dismisses and shows
	 * dialogs and starts an activity.
	 */
	@Override
	public void handleReport(final String jsonReportString, final ReportFlags reportFlags, final String shortUrl, final boolean isDev, final boolean hasVideo)
	{
		Worker.doWorkOnMainThread(new Runnable()
		{
			@Override
			public void run() 
			{
				dismissLoading();
				
				if(jsonReportString == null)
				{
					showError("We were unable to locate the report you requested.");
					return;
				}
				
		 	   	// The Report is built only to check that the JSON parses and has an edgeReport; an
		 	   	// exception from the constructor leaves it null and leads to the same error as a
		 	   	// missing report.
		 	   	Report report = null;
		 	   	try{
		 	   		report = new Report(jsonReportString,reportFlags,shortUrl,isDev);
		 	   	}catch(Exception e){/* don't do anything, report will be null and error will show */}
		 	   	
		 	   	if(report == null || report.edgeReport == null)
		 	   	{
		 	   		showError("We were unable to locate the report you requested.");
		 	   		return;
		 	   	}

				// The intent carries the raw JSON and the flags as text, not the parsed Report,
				// and IsAdminMode is false to match the task started in loadReport.
				Intent i = new Intent(TourActivity.this, ReportActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TheReport",jsonReportString);
				bundle.putString("ReportFlags",reportFlags.toString());
				bundle.putString("ShortUrlKey",shortUrl);
				bundle.putBoolean("IsDev",isDev);
				bundle.putBoolean("IsAdminMode",false);
				bundle.putBoolean("HasVideo",hasVideo);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		return; 
	}
}
