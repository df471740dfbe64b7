package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.RateAdjustmentItem;

import java.util.List;

/**
 * Rows of a custom ARM schedule: month, adjustment and effective rate. The two rates are shown
 * as stored, which is how ARMDetailFragment edits them.
 */
public class CustomARMItemsAdapter extends ArrayAdapter<RateAdjustmentItem> {

	LayoutInflater mInflater;
	int count = 0;
	private List<RateAdjustmentItem> items;
	 /**
	  * Defaults to 0, so row 0 is drawn as selected until setSelectedIndex is called.
	  */
	 private int selectedIndex;
	 
	 Context mContext; 
	 
	 public CustomARMItemsAdapter(Context context, List<RateAdjustmentItem> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 public int getCount() {
	  return count;
	 }

	 public void setSelectedIndex(int ind)
	 {
	  selectedIndex = ind;
	  notifyDataSetChanged();
	 }
	 
	 public RateAdjustmentItem getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;
		 RateAdjustmentItem item = getItem(position);

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.row_custom_arm_item, null);

			 holder = new ViewHolder();
			 holder.month = (TextView) convertView.findViewById(R.id.arm_item_month);
			 holder.adjustment = (TextView) convertView.findViewById(R.id.arm_item_adjustment);
			 holder.rate = (TextView) convertView.findViewById(R.id.arm_item_rate);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }

		 holder.month.setText(String.valueOf(item.month));
		 holder.adjustment.setText(String.format("%.3f", item.adjustment) + " %");
		 holder.rate.setText(String.format("%.3f", item.effectiveRate) + " %");

		 if (position != -1 && position == selectedIndex)
			 convertView.setBackgroundColor(Color.LTGRAY);
		 else if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.WHITE);

		 return convertView;
	 }

	 private class ViewHolder {
		 TextView month;
		 TextView adjustment;
		 TextView rate;
	 }
}
