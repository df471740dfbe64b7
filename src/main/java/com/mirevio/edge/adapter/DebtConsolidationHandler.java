/*
 * Opens a dialog with a WebView that loads a debt consolidation page for the report's GUID and
 * grid column, and in admin mode reports the dialog's open and closed state to the server. The
 * WebView and URL are static, so they belong to whichever instance was clicked last. The static
 * setHighlightRow loads or reloads that same view, which means onClick must have run at least once
 * before it is called.
 */
package com.mirevio.edge.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

public class DebtConsolidationHandler implements View.OnClickListener {

	private static final String	LOG_TAG = "DebtConsolidationHandler";
	private boolean	isDev = false;
	private String guidStr = null;
	private LoanProduct			loanProduct;
	private Report				theReport = null;
	private int	langId = 0;

	/**
	 * Set by every onClick and shared by all instances, so it always points at the most recently
	 * opened dialog.
	 */
	private static WebView		webView_debt_consolidation;
	private static String		dcUrl;

	private final boolean mAdminMode;
	private int col = 0;

	// Grid highlight row
	private static int highlightRow = -1;

	private Dialog dlg;


    public DebtConsolidationHandler(LoanProduct lp, Report rpt, boolean adminMode, int column) {
		loanProduct = lp;
		theReport = rpt;
		col = column;
		mAdminMode = adminMode;
		// The environment flag and GUID come from the report's flags, which are read once here.
		isDev = theReport.isDev;
		guidStr = theReport.reportFlags.guidStr;
    }

	/**
	 * Builds a non-admin handler for column 0 from DataUtils.tempReport, taking the GUID from the
	 * report's edgeReport instead of its flags.
	 */
	public DebtConsolidationHandler(boolean isDev) {
		loanProduct = null;
		theReport = DataUtils.tempReport;
		col = 0;
		mAdminMode = false;
		this.isDev = theReport.isDev;
		guidStr = theReport.edgeReport.ReportGuid;
	}

    public void onClick(View view) {
        // Get Context
        Context context = view.getContext();

        // Create AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        // Inflate dialog layout
        View dialogLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_debt_consolidation_view, null);

		//Build the URL here
		dcUrl = buildURL();

		webView_debt_consolidation = (WebView)dialogLayout.findViewById(R.id.web_view_debt_consolidation);

        // Set dialog layout
        builder.setView(dialogLayout);

		//set the listener and html parameters here
        ImageView ruledIcon = (ImageView) dialogLayout.findViewById(R.id.buttonClose);

		// Create Dialog
        dlg = builder.create();
		dlg.setCancelable(true);

		ruledIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		webView_debt_consolidation.setBackgroundColor(Color.parseColor("#ffffff"));
		webView_debt_consolidation.setVerticalScrollBarEnabled(true);

		// Both branches enable JavaScript, block mixed content and load the URL; only the older
		// branch also sets a normal text size.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ){
			webView_debt_consolidation.getSettings().setJavaScriptEnabled(true);
			webView_debt_consolidation.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			webView_debt_consolidation.loadUrl(dcUrl);
		}
		else{
			webView_debt_consolidation.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			webView_debt_consolidation.getSettings().setJavaScriptEnabled(true);
			webView_debt_consolidation.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			webView_debt_consolidation.loadUrl(dcUrl);
		}

        // Show
        dlg.show();

		// The dismiss listener is attached after show() and sends false; the open state (true) is
		// sent just below.
		if (mAdminMode) {
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dlg) {
					Log.i(LOG_TAG, "DebtConsolidation-onDismiss: " + col);
					adminServerStateSave(false);
				}
			});
		}
		if (mAdminMode) {
			adminServerStateSave(true);
		}
    }

	public Dialog getDialog(){
		return dlg;
	}

	private void adminServerStateSave(final boolean dialogStatus) {
		if (!mAdminMode) {
			Log.e(LOG_TAG, "adminServerSave() not in admin mode");
		}

		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				//Save the button state
				MCEdgeEditorService mcEdgeEditorService = new MCEdgeEditorService();
				// Sends a DEBT_CONSOLIDATION_MODAL state with an empty control name and col - 1 as
				// the index, so column 3 is sent as 2.
				mcEdgeEditorService.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(),
						1, "", col-1, DataUtils.getSyncControlType("DEBT_CONSOLIDATION_MODAL"), dialogStatus, "");
			}
		});
	}

	/**
	 * The host depends on isDev. langId is not changed anywhere in this class, so it stays 0 here.
	 */
	private String buildURL(){
		String baseUrl = "";
		if(isDev){
			baseUrl = "https://dev.report.example/edgereport.html#";
		}
		else{
			baseUrl = "https://report.example/#";
		}

		String urlToLoad = "";
		// Admin mode adds "_debtConLo" after "_debtCon". For example, GUID "abc" and col 2 outside
		// admin mode give base + "abc_debtCon_debtConIndex$2_debtConLanguage$0_debtConNoScroll".
		if ( mAdminMode ) {
			urlToLoad = baseUrl + guidStr + "_debtCon_debtConLo_debtConIndex$" + col + "_debtConLanguage$" + langId + "_debtConNoScroll";
		} else {
			urlToLoad = baseUrl + guidStr + "_debtCon_debtConIndex$" + col + "_debtConLanguage$" + langId + "_debtConNoScroll";
		}
		Log.d(LOG_TAG, "DebtConsolidation-URL - " + urlToLoad );
		return urlToLoad;
	}

   /**
    * With bHighLight set, the stored URL is loaded again; without it, the page currently in the
    * WebView is reloaded.
    */
   public static final void setHighlightRow(int i, boolean bHighLight) {
		highlightRow = i;
		Log.d(LOG_TAG, "DebtConsolidation-setHighlightRow - " + highlightRow );
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			webView_debt_consolidation.getSettings().setJavaScriptEnabled(true);
			webView_debt_consolidation.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			if ( bHighLight )
			    webView_debt_consolidation.loadUrl(dcUrl);
			else
				webView_debt_consolidation.reload();
		} else {
			webView_debt_consolidation.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			webView_debt_consolidation.getSettings().setJavaScriptEnabled(true);
			webView_debt_consolidation.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			if ( bHighLight )
				webView_debt_consolidation.loadUrl(dcUrl);
			else
				webView_debt_consolidation.reload();
		}
	}

}
