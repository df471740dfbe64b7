/*
 * Shows a dialog with the loan product's construction month, rate and interest when a view is
 * clicked, and in admin mode reports the dialog's open and closed state to the server. Each click
 * builds a new row list, adapter and dialog, and stores them in fields. The inner adapter reads
 * those fields directly. The row-filling flag is cleared before the adapter is built, so the
 * adapter's first getView fills the row. setHighlightRow can only trigger a redraw once a click
 * has created the adapter.
 */
package com.mirevio.edge.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.util.ArrayList;
import java.util.List;

public class ConstructionHandler implements View.OnClickListener {

	private static final String LOG_TAG = "ConstructionHandler";

	private LoanProduct			loanProduct;
	private Report				theReport = null;
	/**
	 * Set by the first getView call after each click. After that, getView returns the row view
	 * without filling its fields again.
	 */
	private boolean		bRowDone = false;

	private final boolean mAdminMode;
	/**
	 * Column of the grid this handler belongs to; 0 means the current loan, any other value is the
	 * product number used in the saved control name.
	 */
	private int col = 0;

	// Grid highlight row
	private int highlightRow = -1;

	private Dialog dlg;


    public ConstructionHandler(LoanProduct lp, Report rpt, boolean adminMode, int column) {
		loanProduct = lp;
		theReport = rpt;
		mAdminMode = adminMode;
		col = column;
    }

	/**
	 * Before the first click the adapter is still null, so the row is only stored and no redraw is
	 * requested.
	 */
	public final void setHighlightRow(int row) {
		highlightRow = row;

		if (constructionStreamAdapter != null) {
			constructionStreamAdapter.notifyDataSetChanged();
		}
	}

    public void onClick(View view) {
        // Get Context
        Context context = view.getContext();

        // Create AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        // Inflate dialog layout
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_payment_stream_1, null);
        // The layout is shared with the payment stream dialog, so its column labels are renamed
        // here and the fourth column is hidden.
        TextView textView = (TextView) dialogView.findViewById(R.id.col_label1);
        textView.setText("Length in months of period");
        textView = (TextView) dialogView.findViewById(R.id.col_label2);
        textView.setText("Rate of period");
        textView = (TextView) dialogView.findViewById(R.id.col_label3);
        textView.setText("Estimated interest");
        textView = (TextView) dialogView.findViewById(R.id.col_label4);
        textView.setVisibility(View.GONE);

        // Adapt ListView to the construction fields
        ListView lView = (ListView) dialogView.findViewById(R.id.list_view);
        if (lView != null) {
            displayData = new ArrayList<String[]>();
            // Cleared for the new adapter so its first getView fills the row instead of keeping
            // the previous click's state.
            bRowDone = false;
            // Index 0 is left empty; getView only reads index 1 of each entry.
            String[] field = new String[]{"", loanProduct.ConstructionMonth};
            displayData.add(field);
            field = new String[]{"", loanProduct.ConstructionRate};
            displayData.add(field);
            field = new String[]{"", loanProduct.ConstructionInterest};
            displayData.add(field);
            // getView reads displayData directly and expects at least three entries, in the order
            // month, rate, interest.
            constructionStreamAdapter = new ConstructionStreamAdapter(context, displayData);
            lView.setAdapter(constructionStreamAdapter);
        }

        // Set dialog layout
        builder.setView(dialogView);

        // Set dialog title
        TextView title = (TextView) dialogView.findViewById(R.id.payment_stream_title);
        title.setText("Construction Details");

        ImageView ruledIcon = (ImageView) dialogView.findViewById(R.id.buttonClose_payment_stream);
        ruledIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dlg is read when the close icon is tapped, after builder.create() has assigned
                // it further down.
                dlg.dismiss();
            }
        });

        //set the notice text
        TextView noticeLabel = (TextView) dialogView.findViewById(R.id.notice_text_view);
        noticeLabel.setText(context.getString(R.string.construction_notice));

            // Create Dialog
        dlg = builder.create();

        // In admin mode the open state (true) is sent right away and the closed state (false) is
        // sent on any dismissal, whether by the close icon or otherwise.
        if (mAdminMode) {
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dlg) {
                    adminServerStateSave(false);
                }
            });
            adminServerStateSave(true);
        }

        // Show Dialog
        dlg.show();
    }


	public Dialog getDialog(){
		return dlg;
	}

	private void adminServerStateSave(final boolean dialogStatus) {
		if (!mAdminMode) {
			Log.e(LOG_TAG, "adminServerSave() not in admin mode");
		}

		// For example, col 0 gives "btnCurrentConstruction" and col 2 gives
		// "btnProd2Construction".
		final String controlName = (col == 0) ? "btnCurrentConstruction" : "btnProd" + col + "Construction";

		Worker.doWork(new Runnable() {
			@Override
			public void run() {
				//Save the button state
				MCEdgeEditorService mcEdgeEditorService = new MCEdgeEditorService();
				// Sends a BUTTON control state keyed by the control name, with index 0, and
				// dialogStatus as the open or closed flag.
				mcEdgeEditorService.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(),
						1, controlName, 0, DataUtils.getSyncControlType("BUTTON"), dialogStatus, "");
			}
		});
	}

    /**
     * Package-visible and shared with the inner adapter, which reads entries 0 to 2 by index
     * instead of using its position argument.
     */
    List<String[]> displayData =null;

    private ConstructionStreamAdapter constructionStreamAdapter;

    /**
     * A non-static inner class, so it reads the handler's bRowDone and displayData directly.
     */
    private class ConstructionStreamAdapter extends ArrayAdapter<String[]> {

        public ConstructionStreamAdapter(Context context, List<String[]> rows) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_construction_fields_1, parent, false);
            }
            // Only the first getView call after a click fills a row, and it writes all three
            // values into that row's three fields. Any later call returns the inflated or recycled
            // view without setting text.
            if(!bRowDone) {
                bRowDone = true;
                String[] field1 = displayData.get(0);
                String[] field2 = displayData.get(1);
                String[] field3 = displayData.get(2);
                TextView textView = (TextView) convertView.findViewById(R.id.row_field1);
                textView.setText(field1[1]);
                textView = (TextView) convertView.findViewById(R.id.row_field2);
                textView.setText(field2[1]);
                textView = (TextView) convertView.findViewById(R.id.row_field3);
                textView.setText(field3[1]);
            }
            return convertView;
        }

   }
}
