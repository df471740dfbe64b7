package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.LeadListItem;

import java.util.List;

/**
 * Rows of the user's leads: the lead's name and the date it was created.
 */
public class LeadsAdpater extends ArrayAdapter<LeadListItem> {

	LayoutInflater mInflater;
	int count = 0;
	private List<LeadListItem> items;
	 
	 Context mContext; 
	 
	 public LeadsAdpater(Context context, List<LeadListItem> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 public int getCount() {
	  return count;
	 }

	 public LeadListItem getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 LeadListItem item = getItem(position);

		 if (convertView == null)
			 convertView = mInflater.inflate(R.layout.row_lead, null);

		 String first = (item.firstName == null) ? "" : item.firstName;
		 String last = (item.lastName == null) ? "" : item.lastName;
		 ((TextView) convertView.findViewById(R.id.lead_name)).setText(first + " " + last);
		 ((TextView) convertView.findViewById(R.id.lead_create_date)).setText(item.createDate == null ? "" : item.createDate);

		 if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.WHITE);

		 return convertView;
	 }
}
