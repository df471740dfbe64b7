package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.RecentReportTracking;

import java.util.List;

/**
 * Rows of recently viewed reports: who, which analysis and report, when it was last viewed and
 * how often.
 */
public class RecentViewsAdapter extends ArrayAdapter<RecentReportTracking> {

	LayoutInflater mInflater;
	int count = 0;
	private List<RecentReportTracking> items;
	 
	 Context mContext; 
	 
	 public RecentViewsAdapter(Context context, List<RecentReportTracking> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 public int getCount() {
	  return count;
	 }

	 public RecentReportTracking getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;
		 RecentReportTracking item = getItem(position);

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.row_recent_view, null);

			 holder = new ViewHolder();
			 holder.name = (TextView) convertView.findViewById(R.id.recent_view_name);
			 holder.analysis = (TextView) convertView.findViewById(R.id.recent_view_analysis);
			 holder.reportType = (TextView) convertView.findViewById(R.id.recent_view_report_type);
			 holder.lastViewed = (TextView) convertView.findViewById(R.id.recent_view_last_viewed);
			 holder.viewCount = (TextView) convertView.findViewById(R.id.recent_view_count);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }

		 String first = (item.firstName == null) ? "" : item.firstName;
		 String last = (item.lastName == null) ? "" : item.lastName;
		 holder.name.setText(first + " " + last);
		 holder.analysis.setText(item.analysisName == null ? "" : item.analysisName);
		 holder.reportType.setText(getReportTypeString(item.reportType));
		 holder.lastViewed.setText(item.lastViewed == null ? "" : item.lastViewed);
		 holder.viewCount.setText(item.viewCount + (item.viewCount == 1 ? " view" : " views"));

		 // Even rows get #F8F8F8 and odd rows white.
		 if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.WHITE);

		 return convertView;
	 }

	 /**
	  * The report type codes of the report choice dialogs: 0 Total Cost Analysis, 1 Seller
	  * Buydown, 2 Rent Vs. Own, 3 Open House Flyer. Any other code shows blank.
	  */
	 private String getReportTypeString(int type) {
		 switch (type) {
		 case 0:
			 return "Total Cost Analysis";
		 case 1:
			 return "Seller Buydown";
		 case 2:
			 return "Rent Vs. Own";
		 case 3:
			 return "Open House Flyer";
		 }
		 return "";
	 }

	 private class ViewHolder {
		 TextView name;
		 TextView analysis;
		 TextView reportType;
		 TextView lastViewed;
		 TextView viewCount;
	 }
}
