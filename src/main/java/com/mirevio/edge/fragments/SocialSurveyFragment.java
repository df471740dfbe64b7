/*
 * Shows a survey widget page in a web view, with its address built from the fragment's arguments.
 * onCreateView copies the bundle values into fields and builds ssUrl by appending the URL-encoded
 * report GUID to the dev or production base chosen by isDev. onViewCreated then sets up the
 * activity's web view and loads that address. Any link the page tries to follow opens instead in a
 * dialog holding a second web view. Opening such a link records an impression through DataUtils
 * while its static flag is still false. onDestroyView dismisses the latest dialog.
 */
package com.mirevio.edge.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;

import java.net.URLEncoder;

public class SocialSurveyFragment extends Fragment {
	
	/**
	 * Each base ends with '#', so the encoded GUID lands in the page's URL fragment rather than in
	 * a path or query.
	 */
	private static final String SOCIAL_SURVEY_URL_DEV = "https://dev.report.survey-host.example/ss-widget/index.html#";	
	private static final String SOCIAL_SURVEY_URL = "https://report.survey-host.example/ss-widget/index.html#";
	private static final String SOCIAL_SURVEY_MORE_REVIEWS_URL_DEV = "https://dev.report.survey-host.example/ss-widget/readMore.html#";
	private static final String SOCIAL_SURVEY_MORE_REVIEWS_URL = "https://report.survey-host.example/ss-widget/readMore.html#";
	private WebView social_survey_webView;
	private WebView social_survey_webView_moreReviews;
	
	/**
	 * These defaults stay in place when the fragment gets no arguments, for example reportId "TCA"
	 * and userId 0.
	 */
	String ssTitle = null;
	String ssUrl = null;
	String encodedEmail = null;
    String dataProfileName = null;
    String orgProfileName=null;
    int userId=0;
    String reportId ="TCA";
    String reportGUID ="";
    boolean isDev = false;
	AlertDialog.Builder builder=null;
	private AlertDialog moreReviewsDialog = null;
	
	/**
	 * Bundle keys that callers must use when they build this fragment's arguments.
	 */
	public static String ENCODED_EMAIL = "EncodedEmail"; 
	public static String DATA_PROFILE_NAME = "DataProfileName";
	public static String ORG_PROFILE_NAME = "OrganizationProfileName";
	public static String USER_ID = "UserId";
	public static String REPORT_ID = "ReportId";
	public static String REPORT_GUID= "ReportGUID";
	public static String REPORT_ENVIRONMENT= "ReportEnv";
	
	public SocialSurveyFragment() {
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_web_view, container, false);
		
		setHasOptionsMenu(false);
		
		if(getArguments() != null) {
			Bundle data = getArguments();
			encodedEmail = data.getString(ENCODED_EMAIL, "");
            dataProfileName = data.getString(DATA_PROFILE_NAME, "");
            orgProfileName = data.getString(ORG_PROFILE_NAME, "");
            // getInt yields 0 when the key is absent, which matches the field's default.
            userId = data.getInt(USER_ID);
            reportId = data.getString(REPORT_ID, "TCA");
            reportGUID = data.getString(REPORT_GUID, "");
            isDev = data.getBoolean(REPORT_ENVIRONMENT, false);
		}
		
		ssTitle = getString(R.string.social_survey);
		try {
			// For example, a GUID of "a b" is encoded as "a+b" and appended after '#' on whichever
			// base isDev selects.
			ssUrl = buildSoicalSurveyUrl(isDev? SOCIAL_SURVEY_URL_DEV : SOCIAL_SURVEY_URL);
		} catch(Exception e) {
			// Any encoding failure leaves ssUrl null, and onViewCreated still passes it to
			// loadUrl.
			ssUrl = null;
		}
		
		return rootView;
	}
	
	private String buildSoicalSurveyUrl(String baseUrl) throws Exception {
        String finalUrl = baseUrl + URLEncoder.encode(reportGUID, "UTF-8");
		return finalUrl;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host must be an AppCompatActivity with a support action bar, or the cast or setTitle
		// call fails.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
        Drawable d = getResources().getDrawable(R.drawable.mc_round_corner_flat_bottom_1);
        d.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DST);		
	    activity.getSupportActionBar().setTitle(ssTitle);	
	    
	    // The web view is looked up through the activity, not rootView, so the first view with
	    // this id in the activity's hierarchy is used.
	    social_survey_webView = (WebView) getActivity().findViewById(R.id.web_view);
	    social_survey_webView.getSettings().setJavaScriptEnabled(true);
	    social_survey_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
	    social_survey_webView.getSettings().setUseWideViewPort(false);
	    social_survey_webView.setBackgroundColor(Color.parseColor("#eaeaea"));
	    social_survey_webView.setBackgroundDrawable(d);
	    
	    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    {
	    	social_survey_webView.setVerticalScrollBarEnabled(true);	    	
	    	social_survey_webView.loadUrl(ssUrl);
	    }else
	    {
	    	social_survey_webView.setVerticalScrollBarEnabled(true);
	    	social_survey_webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
	    	social_survey_webView.loadUrl(ssUrl);
	    }
	    social_survey_webView.setBackgroundDrawable(d);
	    // Links from the survey widget open in a dialog with its own web view
	    social_survey_webView.setWebViewClient(new WebViewClient()
	    {
						// Returning true keeps the main web view on the widget page. Every tapped
						// link builds a new dialog and a new inner web view.
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{

							AlertDialog.Builder builder = new AlertDialog.Builder(SocialSurveyFragment.this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							LayoutInflater mInflater = (LayoutInflater) SocialSurveyFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View dialogLayout = mInflater.inflate(R.layout.activity_more_reviews_web_view, null);
							social_survey_webView_moreReviews = (WebView) dialogLayout.findViewById(R.id.web_view_more_reviews);
							builder.setView(dialogLayout);

							// The static flag is shared process-wide, so the impression is sent
							// only while it is false, not once per dialog.
							if(!DataUtils.bSocialSurveyMoreViewed)
							{
								DataUtils.updateSurveyImpressions(reportId, userId, true,isDev);
								DataUtils.bSocialSurveyMoreViewed = true;
							}

							ImageView btnXClose = (ImageView)dialogLayout.findViewById(R.id.buttonClose_more_reviews);
							final AlertDialog dlg = builder.create();
							// Only the newest dialog is kept. Opening another link overwrites the
							// reference, so onDestroyView can dismiss only that one.
							moreReviewsDialog = dlg;
							dlg.setCancelable(true);

							btnXClose.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									dlg.dismiss();
								}

							});

							social_survey_webView_moreReviews.setBackgroundColor(Color.parseColor("#ffffff"));

							social_survey_webView_moreReviews.setVerticalScrollBarEnabled(true);

							if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							{
								social_survey_webView_moreReviews.getSettings().setJavaScriptEnabled(true);
								social_survey_webView_moreReviews.loadUrl(url);

							}else
							{
								social_survey_webView_moreReviews.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
								social_survey_webView_moreReviews.getSettings().setJavaScriptEnabled(true);
								social_survey_webView_moreReviews.loadUrl(url);
							}

							dlg.show();
							return true;
						}

	        });
	}
	
	@Override
	public void onResume() {
		// The title is set again here because another fragment may have changed the action bar
		// while this one was paused.
		super.onResume();		
		AppCompatActivity activity = (AppCompatActivity) getActivity();	
		activity.getSupportActionBar().setTitle(ssTitle);	
	}
	
	@Override
	public void onDestroyView() {
		// Dismissing before the view goes away keeps the dialog from outliving its window.
		// Clearing the field drops the reference either way.
		if (moreReviewsDialog != null && moreReviewsDialog.isShowing()) {
			moreReviewsDialog.dismiss();
		}
		moreReviewsDialog = null;
		super.onDestroyView();
	}
	
	public void back() {
		
		// popBackStackImmediate runs the pop synchronously, so the previous back-stack entry is
		// restored before back() returns.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.popBackStackImmediate();
	}
}
