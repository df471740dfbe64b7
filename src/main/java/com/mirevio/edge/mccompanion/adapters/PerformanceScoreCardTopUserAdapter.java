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
 * Rows of the score card's top users: the user (with the branch under the name), then the
 * client-analysis, partner-analysis and alert counts under their column headers.
 */
public class PerformanceScoreCardTopUserAdapter extends ArrayAdapter<TopUserScoreCardInfo> {

	LayoutInflater mInflater;
	int count = 0;
	private List<TopUserScoreCardInfo> items;
	 
	 Context mContext; 
	 
	 public PerformanceScoreCardTopUserAdapter(Context context, List<TopUserScoreCardInfo> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 public int getCount() {
	  return count;
	 }

	 public TopUserScoreCardInfo getItem(int position) {
		 return items.get(position);
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;
		 TopUserScoreCardInfo item = getItem(position);

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.row_top_user_score_card, null);

			 holder = new ViewHolder();
			 holder.userName = (TextView) convertView.findViewById(R.id.top_user_name);
			 holder.branchName = (TextView) convertView.findViewById(R.id.top_user_branch);
			 holder.clientAnalysis = (TextView) convertView.findViewById(R.id.top_user_client_analysis);
			 holder.partnerAnalysis = (TextView) convertView.findViewById(R.id.top_user_partner_analysis);
			 holder.alertCount = (TextView) convertView.findViewById(R.id.top_user_alert_count);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }

		 holder.userName.setText(item.getUserName());
		 // The branch line is hidden when the user has no branch.
		 if (item.getBranchName() != null && item.getBranchName().length() > 0) {
			 holder.branchName.setText(item.getBranchName());
			 holder.branchName.setVisibility(View.VISIBLE);
		 } else {
			 holder.branchName.setVisibility(View.GONE);
		 }
		 holder.clientAnalysis.setText(item.getClientAnalysisCount());
		 holder.partnerAnalysis.setText(item.getPartnerAnalysisCount());
		 holder.alertCount.setText(item.getAlertCount());

		 if (position % 2 == 0)
			 convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		 else
			 convertView.setBackgroundColor(Color.WHITE);

		 return convertView;
	 }

	 private class ViewHolder {
		 TextView userName;
		 TextView branchName;
		 TextView clientAnalysis;
		 TextView partnerAnalysis;
		 TextView alertCount;
	 }
}
