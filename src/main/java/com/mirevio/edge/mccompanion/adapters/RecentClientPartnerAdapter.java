package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;

import java.util.List;

/**
 * Rows of recent, searched, automated or template clients and partners: the full name over
 * dateModified. With setShowDot(true) a dot marks the rows not yet viewed (IsViewed false).
 */
public class RecentClientPartnerAdapter extends ArrayAdapter<ClientPartnerInfo> {

	LayoutInflater mInflater;
	int count = 0;
	private List<ClientPartnerInfo> items;
	private boolean showDot = false;
	 
	 Context mContext; 
	 
	 public RecentClientPartnerAdapter(Context context, List<ClientPartnerInfo> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 public int getCount() {
	  return count;
	 }

	 public void setShowDot(boolean show)
	 {
		 showDot = show;
		 notifyDataSetChanged();
	 }
	 
	 public ClientPartnerInfo getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;
		 ClientPartnerInfo item = getItem(position);

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.row_recent_client_partner, null);

			 holder = new ViewHolder();
			 holder.dot = (TextView) convertView.findViewById(R.id.recent_dot);
			 holder.fullName = (TextView) convertView.findViewById(R.id.recent_full_name);
			 holder.dateModified = (TextView) convertView.findViewById(R.id.recent_date_modified);
			 holder.status = (TextView) convertView.findViewById(R.id.recent_status);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }

		 holder.dot.setVisibility(showDot && !item.IsViewed ? View.VISIBLE : View.INVISIBLE);
		 holder.fullName.setText(item.fullName);
		 holder.dateModified.setText(item.dateModified);

		 // A closed loan is marked; otherwise the application the analysis came from, if any.
		 String status = item.isClosed ? "CLOSED" : item.applicationName;
		 if (status != null && status.length() > 0) {
			 holder.status.setText(status);
			 holder.status.setVisibility(View.VISIBLE);
		 } else {
			 holder.status.setVisibility(View.GONE);
		 }

		 // Even rows get #F8F8F8 and odd rows white.
		 if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.WHITE);

		 return convertView;
	 }

	 private class ViewHolder {
		 TextView dot;
		 TextView fullName;
		 TextView dateModified;
		 TextView status;
	 }
}
