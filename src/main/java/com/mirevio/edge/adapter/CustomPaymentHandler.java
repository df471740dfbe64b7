/*
 * Shows a list of custom payments, one row per payment with its month and formatted amount, in a
 * dialog with an OK button. The click handler only forwards its stored title and list to a static
 * method, so other code can open the same dialog without creating a handler. The private adapter
 * fills each row from the payment at that position.
 */
package com.mirevio.edge.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.report.CustomPayment;

import java.util.List;

public class CustomPaymentHandler implements View.OnClickListener {
    private List<CustomPayment> customPayments;
    private String popupTitle;

    public CustomPaymentHandler(String title, List<CustomPayment> cp) {
        customPayments = cp;
        popupTitle = title;
    }

    public void onClick(View view) {
        // Get Context
        Context context = view.getContext();
        // Each click builds a new dialog and adapter from the list that was passed to the
        // constructor.
        showCustomPaymentDialog(context, popupTitle, customPayments);
    }

    public static void showCustomPaymentDialog(Context context, String title, List<CustomPayment> customPayments) {
        // Create AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // A null listener on the OK button means a tap only closes the dialog.
        builder.setTitle(title).setPositiveButton("OK", null);

        // Inflate dialog layout
        View theDialog = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_custom_payments, null);
        // Adapt ListView to list of CustomPayments
        ListView lv = (ListView)theDialog.findViewById(R.id.list_view);
        lv.setAdapter(new CustomPaymentAdapter(context, customPayments));
        // Set dialog layout
        builder.setView(theDialog);
        // API < 11 has a background, fix
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
           theDialog.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
        // Create Dialog
        AlertDialog dialog = builder.create();
        // Show Dialog
        dialog.show();
    }

    // Express one row in the custom payments table in the dialog
    private static class CustomPaymentAdapter extends ArrayAdapter<CustomPayment> {
        public CustomPaymentAdapter(Context context, List<CustomPayment> rows) {
                // Resource 0 is passed because getView inflates row_two_fields itself.
                super(context, 0, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((LayoutInflater)getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.row_two_fields, parent, false);
            }

            // Adapt TextViews to month and amount
            CustomPayment customPayment = getItem(position);
            // Month
            TextView month = (TextView)convertView.findViewById(R.id.row_field1);
            month.setGravity(Gravity.LEFT);
            month.setText(customPayment.Month);
            // Amount
            TextView amount = (TextView)convertView.findViewById(R.id.row_field2);
            amount.setGravity(Gravity.LEFT);
            // The amount goes through EdgeUtils.formatAmount instead of being shown as raw text.
            amount.setText(EdgeUtils.formatAmount(customPayment.Amount));

            return convertView;
        }
    }
}
