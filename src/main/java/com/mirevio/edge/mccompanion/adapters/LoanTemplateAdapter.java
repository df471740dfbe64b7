package com.mirevio.edge.mccompanion.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;

import java.util.List;

/**
 * One loan template name per row, in the same row layout as FeeTemplateAdapter.
 */
public class LoanTemplateAdapter extends ArrayAdapter<ProductTemplateListing> {

	LayoutInflater mInflater;
	int count = 0;
	private List<ProductTemplateListing> items;
	 /**
	  * Defaults to 0, so row 0 is drawn as selected until setSelectedIndex is called.
	  */
	 private int selectedIndex;
	 
	 Context mContext; 
	 
	 public LoanTemplateAdapter(Context context, List<ProductTemplateListing> Item) {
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
	 
	 public ProductTemplateListing getItem(int position) {
		 return items.get(position);
	 }

	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) { 
	  
		 ProductTemplateListing item = getItem(position);
		 
	  if( convertView == null ) {
	   convertView = mInflater.inflate( R.layout.fragment_loan_templates_list, null );
	  }
	  ((TextView)convertView.findViewById(R.id.loan_template_name)).setText(item.templateName);
	  if(position != -1 && position == selectedIndex)
		  convertView.setBackgroundColor(Color.LTGRAY);
	  else
	  {
	      // Even rows get #F8F8F8 and odd rows get #eeeeee.
	      if(position%2 == 0)
	    	  convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
	      else
	    	  convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
	  }
	  
	  return convertView;
	 }

}
