package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.CustomPayment;

import java.text.NumberFormat;
import java.util.List;

/**
 * Rows of a reinvestment payment schedule: the month and the amount paid that month, in the
 * two-column row the report's custom payment table uses.
 */
public class ReinvestmentPaymentScheduleAdapter extends ArrayAdapter<CustomPayment> {

	LayoutInflater mInflater;
	int count = 0;
	private List<CustomPayment> items;
	 /**
	  * Defaults to 0, so row 0 is drawn as selected until setSelectedIndex is called.
	  */
	 private int selectedIndex;
	 private NumberFormat amountFormatter = NumberFormat.getCurrencyInstance();
	 
	 Context mContext; 
	 
	 public ReinvestmentPaymentScheduleAdapter(Context context, List<CustomPayment> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  amountFormatter.setMinimumFractionDigits(2);
	  amountFormatter.setMaximumFractionDigits(2);
	 }

	 public int getCount() {
	  return count;
	 }

	 public void setSelectedIndex(int ind)
	 {
	  selectedIndex = ind;
	  notifyDataSetChanged();
	 }
	 
	 public CustomPayment getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 CustomPayment item = getItem(position);

		 if (convertView == null)
			 convertView = mInflater.inflate(R.layout.row_two_fields, null);

		 TextView month = (TextView) convertView.findViewById(R.id.row_field1);
		 TextView amount = (TextView) convertView.findViewById(R.id.row_field2);
		 month.setText(String.valueOf(item.month));
		 amount.setText(amountFormatter.format(item.amount));

		 // The cells are painted too, in case the row layout gives them a background of their own.
		 int color;
		 if (position != -1 && position == selectedIndex)
			 color = Color.LTGRAY;
		 else if (position % 2 == 0)
			 color = Color.parseColor("#F8F8F8");
		 else
			 color = Color.WHITE;
		 convertView.setBackgroundColor(color);
		 month.setBackgroundColor(color);
		 amount.setBackgroundColor(color);

		 return convertView;
	 }
}
