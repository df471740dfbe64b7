/*
 * Grid cell that shows a fixed row label. A null or empty label becomes "", and the background
 * alternates by row position.
 */
package com.mirevio.edge.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;

public class LabelCell extends GridCell {

	private String value;
	int position;
	public LabelCell(String label, int position) {
		super();
		this.position = position;
		if (label == null || label.length() == 0) {
			value = "";
		}
		else {
			value = label;
		}
	}

	@Override
	public int getViewType() {
		return CellType.LABEL.ordinal();
	}
	
	@Override
	public View getViewForCell(View convertView, ViewGroup parent, LayoutInflater inflater) {
		View view = convertView;
		if (null == view) {
			view = inflater.inflate(R.layout.grid_cell_label_1, parent, false);

		}
		TextView tv = (TextView) view;
		tv.setText(value);
		tv.setTextSize(12);
		// Let longer labels wrap onto a second line
		if (CompanionUtils.LANGUAGE_ID == 1 || value.contains("1st") || value.contains("2nd")) {		
			tv.setSingleLine(false);
			tv.setMaxLines(2);
		}
		// Even positions get the first colour and odd positions the second, so position 4 matches
		// position 0; the colour is set on every bind, so recycled views are repainted.
		if (position%2==0) {
			tv.setBackgroundColor(Color.parseColor("#424242"));
		}
		else {
			tv.setBackgroundColor(Color.parseColor("#575757"));
		}
		return view;
	}
	
}
