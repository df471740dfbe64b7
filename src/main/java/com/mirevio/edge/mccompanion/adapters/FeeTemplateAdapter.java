/*
 * Shows each FeeTemplate's feeTemplateName as one fragment_loan_templates_list row. The row count
 * comes from the list size at construction, and getItem reads the same list. setSelectedIndex
 * stores a position and asks the list to redraw. getView then colors a reused row light gray if it
 * matches, and otherwise stripes it by position.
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
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;

import java.util.List;

public class FeeTemplateAdapter extends ArrayAdapter<FeeTemplate> {

	LayoutInflater mInflater;
	int count = 0;
	private List<FeeTemplate> items;
	 private int selectedIndex;
	 
	 Context mContext; 
	 
	 public FeeTemplateAdapter(Context context, List<FeeTemplate> Item) {
	  super(context, 0,  Item);
	  mContext = context;
	  
	  items = Item;
	  count = Item.size();
	  mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 public int getCount() {
	  return count;
	 }

	 /**
	  * Passing -1 selects no row, since the positions getView receives start at 0.
	  */
	 public void setSelectedIndex(int ind)
	 {
	  selectedIndex = ind;
	  notifyDataSetChanged();
	 }
	 
	 public FeeTemplate getItem(int position) {
		 return items.get(position);
	 }

	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) { 
	  
		 FeeTemplate item = getItem(position);
		 
	  if( convertView == null ) { // if it's not recycled, initialize some attributes 
	   convertView = mInflater.inflate( R.layout.fragment_loan_templates_list, null );
	   ((TextView)convertView.findViewById(R.id.loan_template_name)).setText(item.feeTemplateName);
	   convertView.setTag(item);
	  }
	  else {
		  ((TextView)convertView.findViewById(R.id.loan_template_name)).setText(item.feeTemplateName);
		  if(position != -1 && position == selectedIndex)
			  convertView.setBackgroundColor(Color.LTGRAY);
		  else
		  {
		      // Even positions get #F8F8F8 and odd ones #eeeeee, so row 3 is #eeeeee.
		      if(position%2 == 0)
		    	  convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		      else
		    	  convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
		  }
	  }
	  
	  
	  
	  return convertView;
	 }

}
