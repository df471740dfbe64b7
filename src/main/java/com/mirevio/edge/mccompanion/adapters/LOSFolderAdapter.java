/*
 * Lists LOS folder names as plain strings, one fragment_los_folder_list row each, with the count
 * fixed at the size of the list given to the constructor. setSelectedIndex stores a position and
 * triggers a redraw. getView then writes the name into folder_name and, for a reused row, colors
 * it light gray when selected, or else #F8F8F8 on even positions and white on odd ones.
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

import java.util.List;

public class LOSFolderAdapter  extends ArrayAdapter<String> {

	LayoutInflater mInflater;
	int count = 0;
	private List<String> items;
	 private int selectedIndex;
	 
	 Context mContext; 
	 
	 public LOSFolderAdapter(Context context, List<String> Item) {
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
	  * -1, or any position past the end, highlights nothing.
	  */
	 public void setSelectedIndex(int ind)
	 {
	  selectedIndex = ind;
	  notifyDataSetChanged();
	 }
	 
	 public String getItem(int position) {
		 return items.get(position);
	 }

	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) { 
	  
		 String item = getItem(position);
		 
	  if( convertView == null ) { // if it's not recycled, initialize some attributes 
	   convertView = mInflater.inflate( R.layout.fragment_los_folder_list, null );
	   ((TextView)convertView.findViewById(R.id.folder_name)).setText(item);
	   convertView.setTag(item);
	  }
	  else {
		  ((TextView)convertView.findViewById(R.id.folder_name)).setText(item);
		  if(position != -1 && position == selectedIndex)
			  convertView.setBackgroundColor(Color.LTGRAY);
		  else
		  {
		      if(position%2 == 0)
		    	  convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		      else
		    	  convertView.setBackgroundColor(Color.WHITE);
		  }
	  }
	  
	  
	  
	  return convertView;
	 }

}
