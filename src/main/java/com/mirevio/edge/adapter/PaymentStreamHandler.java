/*
 * Shows a loan product's payment stream in a dialog when a view is clicked, one lien at a time.
 * onClick stores the context and title, picks stream 1 or 2, and calls displayData. displayData
 * inflates the dialog and calls updateDlgListView to fill the title, list and notices for the
 * chosen stream. When both liens are offered, a toggle button reruns updateDlgListView for the
 * other one. highlightRow is shared with the inner adapter, which colors that row, and is mirrored
 * into DataUtils. In admin mode, the dialog's open and dismiss states and each row tap are sent to
 * the editor service on a Worker thread.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.PaymentStream;
import com.mirevio.edge.webservices.report.Report;

import java.text.NumberFormat;
import java.util.List;

public class PaymentStreamHandler implements View.OnClickListener {
	private static final String LOG_TAG = "PaymentStreamHandler";

	private LoanProduct loanProduct = null;
	private Report theReport = null;
    /**
     * Position of the row drawn in the highlight color; -1 matches no position, so no row is
     * highlighted.
     */
    private int highlightRow = -1;
    /**
     * Which stream the dialog currently lists: 1 for PaymentStream, 2 for PaymentStream2. The
     * toggle button flips it after each switch.
     */
    private int streamIndex = 1;
    /**
     * Column of the button that opened this handler. It picks the starting stream when both are
     * offered and is sent as the button index in admin saves.
     */
    private int col = 0;
    private Dialog dlg;
    private final boolean mAdminMode;
    private PaymentStreamAdapter paymentStreamAdapter;

    public PaymentStreamHandler(LoanProduct lp, Report report, boolean adminMode, int col) {
        loanProduct = lp;
        theReport = report;
        this.col = col;
        mAdminMode = adminMode;
        // Carries a highlight from DataUtils.paymentStreamHighlightIndex into this handler; no
        // adapter exists yet, so setHighlightRow only stores the row here.
        if (DataUtils.paymentStreamHighlightIndex > -1) {
            setHighlightRow(DataUtils.paymentStreamHighlightIndex);
        }
    }

	@Override
	public void onClick(final View v) {
        // Both fields are read later by displayData and updateDlgListView, so they must be set
        // before either runs.
        mContext = v.getContext();
        title = DataUtils.getInstance().getMenuLabelPaymentStream();
        DataUtils.getInstance().getMenuLabelLienText();
        DataUtils.getInstance().getMenuLabelLienText();

		// A stream that alone has entries is shown without the lien toggle button.
		if (loanProduct.PaymentStream.size() > 0 && loanProduct.PaymentStream2.size() == 0) {
			displayData(1, false);
			return;
		} else if (loanProduct.PaymentStream2.size() > 0 && loanProduct.PaymentStream.size() == 0) {
			displayData(2, false);
			return;
		} else {
            // Reached when both streams have entries or both are empty. A col at or below zero
            // starts on stream 1 and anything greater starts on stream 2 (col 2 gives stream 2),
            // with the toggle shown.
            if (mAdminMode) {
                displayData(col<=0?1:2, true);
            } else {
                displayData(col<=0?1:2, true);
            }
		}
	}

	public Dialog getDialog() {
		return dlg;
	}

    /**
     * Stores the row for getView, mirrors it into DataUtils.dgHighLightIndex, and redraws the list
     * if an adapter exists; final, so the constructor's call cannot reach an override.
     */
    public final void setHighlightRow(int row) {
        highlightRow = row;
        DataUtils.dgHighLightIndex = row;
        Log.e(LOG_TAG, "setHighlightRow()-" + row);
        if (paymentStreamAdapter != null) {
            paymentStreamAdapter.notifyDataSetChanged();
        }
    }

    private void adminServerStateSave (final boolean state) {
        if (!mAdminMode) {
            Log.e(LOG_TAG, "adminServerSave() not in admin mode");
        }
        // Copied into a final local so the Runnable can capture it. The save records the button's
        // open state, true on show and false on dismiss, under the name PaymentStream.
        final int BTN_INDEX = col;
        Worker.doWork(new Runnable() {
            public void run() {
                MCEdgeEditorService svc = new MCEdgeEditorService();
                svc.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(),
                        1, "PaymentStream", BTN_INDEX, DataUtils.getSyncControlType("BUTTON"), state, "");
            }
        });
    }

    private void adminServerHighlightSave (final int pos) {
        if (!mAdminMode) {
            Log.e(LOG_TAG, "adminServerHighlightSave() not in admin mode");
            // Outside admin mode a tapped row is only highlighted locally and nothing is sent.
            return;
        }
        Worker.doWork(new Runnable() {
            public void run() {
                MCEdgeEditorService svc = new MCEdgeEditorService();
                // The tapped position is saved as a data grid selection under the name
                // PaymentSchedule, with the state always true.
                svc.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(),
                        1, "PaymentSchedule", pos, DataUtils.getSyncControlType("DATAGRID"), true, "");
            }
        });
    }

    /**
     * Set by onClick; displayData reads mContext, so onClick has to have run before displayData is
     * called.
     */
    Context mContext = null;
    String title = null;

	public void displayData(int index, boolean bShowBoth) {
		LayoutInflater inflater;
		AlertDialog.Builder dialogBuilder;

        // Recorded first so the toggle button's label and listener below read the stream now
        // shown.
        streamIndex = index;

        dialogBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = inflater.inflate(R.layout.dialog_payment_stream_1, null);
        dialogBuilder.setView(dialogLayout);

        ((TextView)dialogLayout.findViewById(R.id.col_label1)).setText(DataUtils.getInstance().getMenuLabelNumberOfPayments());
        ((TextView)dialogLayout.findViewById(R.id.col_label2)).setText(DataUtils.getInstance().getMenuLabelPaymentAmount());
        ((TextView)dialogLayout.findViewById(R.id.col_label3)).setText(DataUtils.getInstance().getMenuLabelInterestRate());
        ((TextView)dialogLayout.findViewById(R.id.col_label4)).setText(DataUtils.getInstance().getMenuLabelEndBalance());

        final Button btnSelectLien = (Button)dialogLayout.findViewById(R.id.btn_other_lien);
        if (bShowBoth) {
            btnSelectLien.setVisibility(View.VISIBLE);
            // The button names the other lien: "2nd Lien" while stream 1 is listed, "1st Lien"
            // while stream 2 is.
            btnSelectLien.setText(streamIndex == 1 ? "2nd Lien" : "1st Lien");
            btnSelectLien.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refills the list for the other stream before flipping streamIndex. For
                    // example, from 1 it shows stream 2, sets streamIndex to 2 and relabels the
                    // button "1st Lien".
                    updateDlgListView(streamIndex == 1 ? 2 : 1);
                    if (streamIndex == 1) {
                        streamIndex = 2;
                    } else if (streamIndex == 2) {
                        streamIndex = 1;
                    }
                    btnSelectLien.setText(streamIndex == 1 ? "2nd Lien" : "1st Lien");
                }
            } );

        } else {
            btnSelectLien.setVisibility(View.GONE);
        }

        ((ImageView) dialogLayout.findViewById(R.id.buttonClose_payment_stream)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // dlg is read at click time, by which point create() below has assigned
                        // it.
                        dlg.dismiss();
                    }
                }
        );

        // Fills the title, list and notices before the dialog is created and shown.
        updateDlgListView(streamIndex);

        dlg = dialogBuilder.create();
        // In admin mode the open state is saved as true now and as false when the dialog is
        // dismissed by any means, including the close image.
        if (mAdminMode) {
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {
                    if (mAdminMode) {
                        adminServerStateSave(false);
                    }
                }
            });

            adminServerStateSave(true);
        }

        dlg.show();
	}

    /**
     * Root view of the dialog built by displayData. updateDlgListView finds its title, list and
     * notice views here, so displayData must run first.
     */
    View dialogLayout = null;

    private void updateDlgListView(int index) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dialogLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }

        title = DataUtils.getInstance().getMenuLabelPaymentStream();
        // The title is the payment stream label plus "-1st " or "-2nd  " and the lien label. For
        // example, labels "Payment Stream" and "Lien" give "Payment Stream-1st Lien".
        String title1 = "-1st " + DataUtils.getInstance().getMenuLabelLienText();
        String title2 = "-2nd  " + DataUtils.getInstance().getMenuLabelLienText();

        ((TextView)dialogLayout.findViewById(R.id.payment_stream_title)).setText(index == 1 ? title+title1 : title+title2);

        ListView lv = (ListView) dialogLayout.findViewById(R.id.list_view);
        if (lv != null) {
            // A new adapter is built on each call, but highlightRow lives in the handler, so after
            // a lien switch the same row position stays highlighted in the other stream.
            paymentStreamAdapter = new PaymentStreamAdapter(
                    mContext, index == 1 ? loanProduct.PaymentStream : loanProduct.PaymentStream2);
            lv.setAdapter(paymentStreamAdapter);
            lv.setNestedScrollingEnabled(false);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Highlights locally first, then reports the position, which is only sent in
                    // admin mode.
                    setHighlightRow(position);
                    adminServerHighlightSave(position);
                }
            });
        }

        TextView tv = (TextView) dialogLayout.findViewById(R.id.notice_text_view);
        tv.setText(mContext.getString(R.string.payment_stream_notice));

        String paymentStreamIndex = index == 1 ? loanProduct.PaymentStreamIndex : loanProduct.PaymentStreamIndex2;
        // The rate notice appears only when the chosen stream has a non-empty index name. It reads
        // "MaxRate: m, FloorRate: f, Margin: g, Index: i" using that lien's fields.
        if (paymentStreamIndex != null && paymentStreamIndex.length() > 0) {
            tv = (TextView) dialogLayout.findViewById(R.id.extra_notice);
            tv.setVisibility(View.VISIBLE);
            String marginIndex = "Margin: " +
                    (index == 1 ? loanProduct.PaymentStreamMargin : loanProduct.PaymentStreamMargin2) +
                    ", Index: " + paymentStreamIndex;
            tv.setText("MaxRate: " + (index == 1 ? loanProduct.MaxRate : loanProduct.MaxRate2) +
                    ", FloorRate: " + (index == 1 ? loanProduct.FloorRate : loanProduct.FloorRate2) + ", " + marginIndex);
        }
    }

//  ====================
//  PaymentStreamAdapter
//  ====================
    private class PaymentStreamAdapter extends ArrayAdapter<PaymentStream> {
        /**
         * Currency format with exactly two decimals, in the default locale.
         */
        private NumberFormat amountFormatter = NumberFormat.getCurrencyInstance();
        private NumberFormat percentFormatter;

        public PaymentStreamAdapter(Context context, List<PaymentStream> data) {
            super(context, 0, data);
            amountFormatter.setMinimumFractionDigits(2);
            amountFormatter.setMaximumFractionDigits(2);

            // Percent format with exactly three decimals; it multiplies by 100, which
            // formatPercent offsets beforehand.
            percentFormatter = NumberFormat.getPercentInstance();
            percentFormatter.setMaximumFractionDigits(3);
            percentFormatter.setMinimumFractionDigits(3);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, but each call resets every field's color and text, so a reused
            // row keeps no leftover highlight.
            if (convertView == null) {
                convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.row_payment_stream_1, parent, false);
            }
            // Go alternate row back and forth
            int rowColorIndex = (position % 2) == 0 ? R.color.alternating_row_color_1
                    : R.color.alternating_row_color_2;
            // Unless its highlighted
            if (highlightRow == position) {
                rowColorIndex = R.color.yellow_highlight;
            }

            // Get color base on index
            int rowColor = getContext().getResources().getColor(rowColorIndex);

            PaymentStream item = getItem(position);

            TextView tv = (TextView) convertView.findViewById(R.id.row_field1);
            tv.setBackgroundColor(rowColor);
            // PaymentNum is shown as given; the other three fields are parsed and formatted.
            tv.setText(item.PaymentNum);

            tv = (TextView) convertView.findViewById(R.id.row_field2);
            tv.setBackgroundColor(rowColor);
            tv.setText(formatAmount(item.PaymentAmount));

            tv = (TextView) convertView.findViewById(R.id.row_field3);
            tv.setBackgroundColor(rowColor);
            tv.setText(formatPercent(item.InterestRate));

            tv = (TextView) convertView.findViewById(R.id.row_field4);
            tv.setBackgroundColor(rowColor);
            tv.setText(formatAmount(item.EndBalance));

            return convertView;
        }

        private String formatAmount(String stringToFormat) {
            // Parses the text as a double, and text that is not a number makes new Double throw
            // NumberFormatException. For example, "1234.5" formats as $1,234.50 in a US locale.
            Double d = new Double(stringToFormat);
            return amountFormatter.format(d);
        }

        private String formatPercent(String stringToFormat) {
            Double d = new Double(stringToFormat);
            // The value is a percent number, so it is divided by 100 before the percent format
            // multiplies it back: "5.25" becomes 0.0525 and shows as 5.250%.
            return percentFormatter.format(d / 100);
        }
    }
}
