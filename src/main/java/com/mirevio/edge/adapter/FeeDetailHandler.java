/*
 * Shows a loan product's fees in a dialog. The dialog has a six-column list and three status lines
 * of product totals. Tapping a row highlights it, and in admin mode it also posts that row to the
 * live report service on a worker thread. In admin mode, opening the dialog posts a button state
 * of true and dismissing it posts false, under a control name built from col. The dlg field is
 * replaced on every click and is used by the close button, getDialog and the dismiss listener;
 * highlightRow is shared with the inner adapter, which paints that row.
 */
package com.mirevio.edge.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.Fee;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.text.NumberFormat;
import java.util.List;

public class FeeDetailHandler implements View.OnClickListener {
	private static final String LOG_TAG = "FeeDetailHandler";

	private LoanProduct loanProduct;
	private FeeDetailAdapter feeDetailAdapter;
	private Dialog dlg;
	/**
	 * Position of the row painted with the highlight colour; -1 matches no list position, so no
	 * row is highlighted until setHighlightRow is called.
	 */
	private int highlightRow = -1;
	
	// Admin mode stuff
	private final boolean mAdminMode;
	private Report theReport;
	/**
	 * Report column this handler serves; 0 gives the control name "btnFees", any other value is
	 * appended, so 3 gives "btnFees3".
	 */
	private int col;
	
	/**
	 * Only stores its arguments; no view or dialog exists until onClick runs.
	 */
	public FeeDetailHandler(LoanProduct lproduct, Report theReport, boolean adminMode, int col) {
		this.loanProduct = lproduct;	
		this.mAdminMode = adminMode;
		this.theReport = theReport;
		this.col = col;
	}

	/**
	 * Each click builds a new dialog and a new adapter, replacing dlg and feeDetailAdapter, so
	 * getDialog and setHighlightRow act on the most recently opened dialog.
	 */
	public void onClick(View v) {
		final Context context = v.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the builder, not a ViewGroup, takes the view.
		final View dialogView = inflater.inflate(R.layout.dialog_fee_detail_1, null);
		builder.setView(dialogView);

		TextView cl = (TextView) dialogView.findViewById(R.id.column_label_fee);
		cl.setText(DataUtils.getInstance().getMenuLabelFeeValue());
		cl = (TextView) dialogView.findViewById(R.id.column_label_total);
		cl.setText(DataUtils.getInstance().getMenuLabelTotalValue());
		cl = (TextView) dialogView.findViewById(R.id.column_label_paid_by);
		cl.setText(DataUtils.getInstance().getMenuLabelPaidBy());
		cl = (TextView) dialogView.findViewById(R.id.column_label_apr_fee);
		cl.setText(DataUtils.getInstance().getMenuLabelAPRFee());
		cl = (TextView) dialogView.findViewById(R.id.column_label_ppe);
		cl.setText(DataUtils.getInstance().getMenuLabelPrepaidEscrows());
		cl = (TextView) dialogView.findViewById(R.id.column_label_financed);
		cl.setText(DataUtils.getInstance().getMenuLabelFinanced());

		// Title is the product name followed by the localized fee detail label
		TextView dialogTitle = (TextView) dialogView.findViewById(R.id.fee_detail_title);
		dialogTitle.setText(this.loanProduct.Name+" "+DataUtils.getInstance().getMenuLabelFeeDetail());

		// Manually handle closing of dialog so we can post to the server when it's closed
		ImageView closeButton = (ImageView) dialogView.findViewById(R.id.buttonClose_fee_detail);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the dlg field when tapped, which is the dialog created below by
				// builder.create().
				dlg.dismiss();
			}
		});

		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
			dialogView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

		// Get the list view
		final ListView listView = (ListView) dialogView.findViewById(R.id.list_view);
		// If the layout has no list_view, no adapter is made and setHighlightRow only stores the
		// row number.
		if( listView != null )
		{
			// The adapter wraps the product's Fees list directly, so rows follow that list's order
			// and size.
			feeDetailAdapter = new FeeDetailAdapter(context, loanProduct.Fees);
			listView.setAdapter(feeDetailAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The row is highlighted here first, and the save then runs on a worker
					// thread. The save is called only in admin mode.
					setHighlightRow(position);
					// The local highlight happens in every mode; only admin mode also reports the
					// tapped position.
					if( mAdminMode )
						adminServerHighlightSave(position);
				}} );
		}
		dlg = builder.create();

		// Set full screen size
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copies the window's current attributes so that only width and height change; they are
		// applied after show() further down.
		lp.copyFrom(dlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;

		// show() comes before the dlg.findViewById lookups below, since an AlertDialog installs
		// its content view when it is first shown.
		dlg.show();

		// Format status line 1
		//TODO: Make these strings locale strings
		String statusLine = String.format("%33s\t\t %33s\t\t %33s", "Points: "+loanProduct.Points, "Prepaid Interest: "+loanProduct.PerDiemAmount, "UFMIP/FF: "+loanProduct.UpfrontMIPAmount);
		TextView status_tv = (TextView) dlg.findViewById(R.id.status_line1);
		status_tv.setText(statusLine);
		
		// Format status line 2
		//TODO: Make these strings locale strings
		statusLine = String.format("%33s\t\t %33s\t\t %33s", "Lender Paid: "+loanProduct.FeesLenderPaid, "Seller Paid: "+loanProduct.FeesSellerPaid, "Broker Paid: "+loanProduct.FeesBrokerPaid);
		status_tv = (TextView) dlg.findViewById(R.id.status_line2);
		status_tv.setText(statusLine);
		
		// Format status line 3
		//TODO: Make these strings locale strings
		statusLine = String.format("%33s\t\t %33s\t\t %33s", "Earnest Money: "+loanProduct.EarnestMoney, "MIP Paid in Cash: "+loanProduct.UPMIP, "Borrower Paid: "+loanProduct.FeesBorrowerPaid);
		status_tv = (TextView) dlg.findViewById(R.id.status_line3);
		status_tv.setText(statusLine);
		
		// Apply the full screen size
		dlg.getWindow().setAttributes(lp);
		
		// The dismiss listener fires however the dialog closes, including through the close
		// button, so every admin open is followed by a false post.
		if( mAdminMode )
		{
			// Catch when dialog is dismissed so we can unrecord the synch action
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialogInterface) {
					adminServerStateSave(false);
				}} );
			
			// Posted after the listener is set and after show(), so the open state is sent once
			// per click.
			adminServerStateSave(true);
		}
	}
	
	/**
	 * Returns null until onClick has run at least once.
	 */
	public final Dialog getDialog() {
		return dlg;
	}
	
	/**
	 * Tapping the same row again keeps it highlighted, because nothing toggles;
	 * notifyDataSetChanged makes getView repaint the visible rows with the new colour.
	 */
	public final void setHighlightRow(int row) {
		this.highlightRow = row;
		if(feeDetailAdapter != null)
			feeDetailAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs the service call through Worker.doWork so the network request stays off the calling UI
	 * thread; state is true on open and false on dismiss.
	 */
	private void adminServerStateSave(final boolean state) {
		if( !mAdminMode )
			Log.e(LOG_TAG, "adminServerSave() not in admin mode");
		
		final String controlName;
		if(col != 0)
			controlName = "btnFees" + col;
		else
			controlName = "btnFees";

		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				MCEdgeEditorService editService = new MCEdgeEditorService();
				editService.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 
						1, controlName, 0, DataUtils.getSyncControlType("BUTTON"), state, "");
			}} );
	}
	
	/**
	 * Always sends true for the tapped position under the "Fees" grid control; no false post is
	 * sent for the row that loses the highlight.
	 */
	private void adminServerHighlightSave(final int pos) {
		if( !mAdminMode )
			Log.e(LOG_TAG, "adminServerHighlightSave() not in admin mode");
		
		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				MCEdgeEditorService editService = new MCEdgeEditorService();
				editService.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 
						1, "Fees", pos, DataUtils.getSyncControlType("DATAGRID"), true, "");
			}} );
	}

	/**
	 * Resource id 0 is passed because getView inflates row_fee_detail_1 itself.
	 */
	private class FeeDetailAdapter extends ArrayAdapter<Fee> {
		public FeeDetailAdapter(Context context, List<Fee> objects) {
			super(context, 0, objects);
		}

		public View getView(int position, View row, ViewGroup parent) {
			// A recycled row is reused as is; every field's text and colour is overwritten below,
			// so nothing stale remains.
			if( row == null ) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_fee_detail_1, parent, false);
			}

			// Even positions use alternating_row_color_1 and odd positions use _2; for example,
			// row 3 gets color_2 unless it is highlightRow.
			final int altColor = getContext().getResources().getColor((position % 2 == 0) ? R.color.alternating_row_color_1 : R.color.alternating_row_color_2);
			final int hlColor = getContext().getResources().getColor(R.color.yellow_highlight);
			final Fee thisFee = getItem(position);

			TextView tv = (TextView) row.findViewById(R.id.row_field1);
			tv.setBackgroundColor(highlightRow == position ? hlColor : altColor);
			tv.setText(thisFee.FeeName);
			
			tv = (TextView) row.findViewById(R.id.row_field2);
			tv.setBackgroundColor(highlightRow == position ? hlColor : altColor);
			// A new formatter is made per row using the device locale's currency, fixed at two
			// decimals; in a US locale 1234.5 becomes "$1,234.50".
			NumberFormat format = NumberFormat.getCurrencyInstance();
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
			String stringValue = format.format(Double.valueOf(thisFee.FeeTotal).doubleValue());
			tv.setText(stringValue);

			tv = (TextView) row.findViewById(R.id.row_field3);
			tv.setBackgroundColor(highlightRow == position ? hlColor : altColor);
			tv.setText(thisFee.PaidBy);

			tv = (TextView) row.findViewById(R.id.row_field4);
			tv.setBackgroundColor(highlightRow == position ? hlColor : altColor);
			tv.setText(thisFee.AprFee);

			tv = (TextView) row.findViewById(R.id.row_field5);
			tv.setBackgroundColor(highlightRow == position ? hlColor : altColor);
			tv.setText(thisFee.PrepaidEscrows);

			tv = (TextView) row.findViewById(R.id.row_field6);
			tv.setBackgroundColor(highlightRow == position ? hlColor : altColor);
			tv.setText(thisFee.Financed);

			return row;
		}
	}
}
