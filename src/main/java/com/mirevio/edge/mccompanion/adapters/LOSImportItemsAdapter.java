/*
 * Binds LoanSearchItem results into fragment_los_import_item_list rows showing loan number, loan
 * name, borrower name and folder. getView inflates a row once, keeps its four TextViews in a
 * ViewHolder tag, rewrites their text on each call and then paints the background.
 * setSelectedIndex stores the chosen position and redraws the list. The matching row turns light
 * gray, while the rest alternate #F8F8F8 on even positions and white on odd ones.
 */
package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.LoanSearchItem;

import java.util.List;

public class LOSImportItemsAdapter extends ArrayAdapter<LoanSearchItem> {

	LayoutInflater mInflater;
	int count = 0;
	private List<LoanSearchItem> items;
	private int selectedIndex;
	 
	 Context mContext; 
	 
	 public LOSImportItemsAdapter(Context context, List<LoanSearchItem> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  // The count is captured here, so later changes to the list do not alter getCount.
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
	 
	 public LoanSearchItem getItem(int position) {
		 return items.get(position);
	 }

	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {  
	  
		    ViewHolder holder;
	  
		 LoanSearchItem item = getItem(position);
		 if (convertView == null) {
			 convertView = mInflater.inflate(
					 R.layout.fragment_los_import_item_list, null);

			 // Do some initialization
			 holder = new ViewHolder();
			 holder.loan_number = (TextView) convertView
					 .findViewById(R.id.loan_number);
			 holder.loan_name = (TextView) convertView
					 .findViewById(R.id.loan_name);
			 holder.borrower_name = (TextView) convertView.findViewById(
			 R.id.borrower_name);
			 holder.loan_folder = (TextView) convertView
					 .findViewById(R.id.loan_folder);

			 convertView.setTag(holder);
		 } else {

			 // Get the ViewHolder back to get fast access to the TextViews.
			 holder = (ViewHolder) convertView.getTag();
		 }
		 
		 holder.loan_number.setText(item.loanNumber);
		  holder.loan_name.setText(item.loanName);
		  // String concatenation turns a null part into the text "null"; a first name "A" with no
		  // last name shows "A null".
		  holder.borrower_name.setText(item.borrowerFirstName + " " + item.borrowerLastName);
		  holder.loan_folder.setText(item.loanFolder);
		 if ( convertView != null)
		 {
		    	 if(position != -1 && position == selectedIndex)
				  {
					  convertView.setBackgroundColor(Color.LTGRAY);
				  }
				  else
				  {
				      // Example: an unselected position 2 is #F8F8F8, and position 3 is white.
				      if(position%2 == 0)
				    	  convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
				      else
				    	  convertView.setBackgroundColor(Color.WHITE);
				  }
		 }
	 
		 return convertView;
	 }

	 /**
	  * Held as the row tag so reused rows skip findViewById for the four fields.
	  */
	 private class ViewHolder {
		 TextView loan_number;
		 TextView loan_name;
		 TextView borrower_name;
		 TextView loan_folder;
	 }

}
