/*
 * Shows a loan product's principal reduction schedule in a dialog when a view is clicked. onClick
 * picks Schedule or Schedule2 and hands the chosen list and title to displayData, which builds the
 * list dialog. When both schedules have rows outside admin mode, a chooser dialog asks the user
 * which lien to show. highlightRow is shared with the inner adapter, which paints that row, and
 * setHighlightRow redraws it. In admin mode the dialog's open and dismiss states and each tapped
 * row are sent to the editor service on a Worker thread under the name ReductionPayment.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.Amortization;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.Report;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

	public class PrincipalReductionHandler implements View.OnClickListener {
		private static final String LOG_TAG = "PrincipalReductionHandler";

        private LoanProduct loanProduct = null;
        private Report theReport = null;
        private int col = 0;
        /**
         * Row drawn in the highlight color. It starts at -1, which matches no position, and is
         * kept across dialogs opened by the same handler.
         */
        private int highlightRow = -1;
        private final boolean mAdminMode;
        private Dialog dlg;
        /**
         * Replaced by each displayData call, so setHighlightRow refreshes whichever adapter was
         * built last.
         */
        private PrincipalReductionAdapter principalReductionAdapter;

        public PrincipalReductionHandler(LoanProduct lp, Report report, boolean adminMode, int col) {
            this.loanProduct = lp;
            this.theReport = report;
            this.col = col;
            mAdminMode = adminMode;
        }

        @Override
        public void onClick(final View v) {
            final Context context = v.getContext();

            // Titles are built once per click and passed to displayData: the principal reduction
            // label plus " - 1st " or " - 2nd " and the lien label.
            final String title = DataUtils.getInstance().getMenuLabelPrincipalReduction();
            final String title1 = " - 1st " + DataUtils.getInstance().getMenuLabelLienText();
            final String title2 = " - 2nd " + DataUtils.getInstance().getMenuLabelLienText();
            // The toast appears only when both schedules are null; a null paired with an empty
            // list falls through to the later branches.
            if (loanProduct.Schedule == null && loanProduct.Schedule2 == null) {
                Log.e(LOG_TAG, "PrincipalReductionHandler() - Error since Schedule is null");

                EdgeUtils.DisplayGenericToast(context, "Principal reduction schedule not available.", Toast.LENGTH_SHORT,
                        Color.parseColor("#ffffff"), R.color.red);
                return;
            } else if (loanProduct.Schedule != null && loanProduct.Schedule.size() > 0 && (loanProduct.Schedule2 == null || loanProduct.Schedule2.size() == 0)) {
                displayData(context, title + title1, loanProduct.Schedule);
                return;
            } else if (loanProduct.Schedule2 != null && loanProduct.Schedule2.size() > 0 && (loanProduct.Schedule == null || loanProduct.Schedule.size() == 0)) {
                displayData(context, title + title2, loanProduct.Schedule2);
                return;
            }

            // Reached when both schedules have rows, or when neither has rows but at least one is
            // non-null. Admin mode goes straight to the first lien.
            if (mAdminMode) {
                displayData(context, title + title1, loanProduct.Schedule);
            } else {
                // The chooser maps its negative button to the first lien and its positive button
                // to the second; each button opens the list dialog for that schedule.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Choose Lien")
                    .setMessage("Do you want to view the principal reduction for the 1st lien or the 2nd lien?")
                    .setNegativeButton("1st Lien", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            displayData(context, title + title1, loanProduct.Schedule);
                        }
                    })
                    .setPositiveButton("2nd Lien", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            displayData(context, title + title2, loanProduct.Schedule2);
                        }
                    });

                // dlg holds the chooser until a choice calls displayData, which replaces it with
                // the list dialog, so getDialog returns whichever dialog was created last.
                dlg = builder.create();
                dlg.show();
            }
		}

		public Dialog getDialog() {
			return dlg;
		}

        /**
         * Stores the row that getView paints and redraws the current list.
         */
        public final void setHighlightRow(int row) {
            highlightRow = row;
            if (principalReductionAdapter != null) {
                principalReductionAdapter.notifyDataSetChanged();
            }
        }

        private void adminServerStateSave (final boolean state) {
            if (!mAdminMode) {
                Log.e(LOG_TAG, "adminServerSave() not in admin mode");
            }
            // Copied into a final local for the Runnable. It records the button's open state, true
            // on show and false on dismiss, with col as the button index.
            final int BTN_INDEX = col;
            Worker.doWork(new Runnable() {
                public void run() {
                    MCEdgeEditorService svc = new MCEdgeEditorService();
                    svc.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(),
                            1, "ReductionPayment", BTN_INDEX, DataUtils.getSyncControlType("BUTTON"), state, "");
                }
            });
        }

        private void adminServerHighlightSave (final int pos) {
            // Outside admin mode a tapped row is only highlighted locally.
            if (!mAdminMode) {
                Log.e(LOG_TAG, "adminServerHighlightSave() not in admin mode");
                return;
            }
            Worker.doWork(new Runnable() {
                public void run() {
                    MCEdgeEditorService svc = new MCEdgeEditorService();
                    // Saves the tapped position as a data grid selection, under the same
                    // ReductionPayment name as the button state.
                    svc.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(),
                            1, "ReductionPayment", pos, DataUtils.getSyncControlType("DATAGRID"), true, "");
                }
            });
        }

		/**
		 * Builds and shows the list dialog for one schedule with the given title; pReduction may
		 * be null.
		 */
		public void displayData(Context context, String title, List<Amortization> pReduction) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_principal_reduction, null);
            dialogBuilder.setView(dialogLayout);

            ((TextView)dialogLayout.findViewById(R.id.col_label1)).setText(DataUtils.getInstance().getMenuLabelNumberOfPayments());
            ((TextView)dialogLayout.findViewById(R.id.col_label2)).setText(DataUtils.getInstance().getMenuLabelReductionPayments());
            ((TextView)dialogLayout.findViewById(R.id.col_label3)).setText(DataUtils.getInstance().getMenuLabelInterestRate());
            ((TextView)dialogLayout.findViewById(R.id.col_label4)).setText(DataUtils.getInstance().getMenuLabelReductionBalance());

            TextView tv = (TextView)dialogLayout.findViewById(R.id.principal_reduction_title);
            tv.setText(title);

            ((ImageView)dialogLayout.findViewById(R.id.buttonClose_principal_reduction)).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            // dlg is read when the image is tapped, by which time create() below
                            // has assigned the list dialog to it.
                            dlg.dismiss();
                        }
                    }
            );

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                dialogLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }

            ListView lv = (ListView) dialogLayout.findViewById(R.id.list_view);
            if (lv != null) {
                // A null schedule is swapped for an empty list, so the adapter always has a list
                // and the dialog shows no rows.
                principalReductionAdapter = new PrincipalReductionAdapter(context,
                        pReduction != null ? pReduction : new ArrayList<Amortization>());
                lv.setAdapter(principalReductionAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Highlights first, then reports the position, which is sent only in admin
                        // mode.
                        setHighlightRow(position);
                        adminServerHighlightSave(position);
                    }
                });
            }

            dlg = dialogBuilder.create();
            // In admin mode the open state is saved as true before show and as false on any
            // dismissal, including the close image.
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

//      ========================
//      PrincipalReductionAdapter
//      ========================
        private class PrincipalReductionAdapter extends ArrayAdapter<Amortization> {
            /**
             * Currency format fixed at two decimals in the default locale.
             */
            private NumberFormat amountFormatter = NumberFormat.getCurrencyInstance();
            private NumberFormat percentFormatter;

            public PrincipalReductionAdapter(Context context, List<Amortization> data) {
                super(context, 0, data);
                amountFormatter.setMinimumFractionDigits(2);
                amountFormatter.setMaximumFractionDigits(2);

                // Percent format fixed at three decimals; it scales by 100, which formatPercent
                // offsets beforehand.
                percentFormatter = NumberFormat.getPercentInstance();
                percentFormatter.setMaximumFractionDigits(3);
                percentFormatter.setMinimumFractionDigits(3);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, but every field's color and text is reset on each
                // call, so no stale highlight carries over.
                if (convertView == null) {
                    convertView = ((LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.row_principal_reduction, parent, false);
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

                Amortization item = getItem(position);

                TextView tv = (TextView) convertView.findViewById(R.id.row_field1);
                tv.setBackgroundColor(rowColor);
                // Month is shown as a plain number. The other fields go through String.valueOf and
                // are parsed back as doubles for formatting.
                tv.setText(String.valueOf(item.Month));

                tv = (TextView) convertView.findViewById(R.id.row_field2);
                tv.setBackgroundColor(rowColor);
                tv.setText(formatAmount(String.valueOf(item.ReductionPayment)));

                tv = (TextView) convertView.findViewById(R.id.row_field3);
                tv.setBackgroundColor(rowColor);
                tv.setText(formatPercent(String.valueOf(item.Rate)));

                tv = (TextView) convertView.findViewById(R.id.row_field4);
                tv.setBackgroundColor(rowColor);
                tv.setText(formatAmount(String.valueOf(item.ReductionBalance)));

                return convertView;
            }

            private String formatAmount(String stringToFormat) {
                // Text that is not a number makes new Double throw NumberFormatException. For
                // example, "2500.0" formats as $2,500.00 in a US locale.
                Double d = new Double(stringToFormat);
                return amountFormatter.format(d);
            }

            private String formatPercent(String stringToFormat) {
                Double d = new Double(stringToFormat);
                // The rate is a percent number, so it is divided by 100 before formatting: 4.5
                // becomes 0.045 and shows as 4.500%.
                return percentFormatter.format(d / 100);
            }
        }

	}
