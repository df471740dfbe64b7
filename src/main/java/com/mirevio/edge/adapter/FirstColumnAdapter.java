/*
 * A ListView adapter that lets each GridCell build its own view. It reports the cell's CellType
 * ordinal as the view type, so the list only hands a recycled view to a cell of the same type.
 */
package com.mirevio.edge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class FirstColumnAdapter extends ArrayAdapter<GridCell> {
	protected List<GridCell> _data;

	public FirstColumnAdapter(Context context, List<GridCell> data) {
		super(context, 0, data);
		_data = data;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return; the ordinals 0 to 2 fit within the
		// count of 3 CellType constants.
		return GridCell.CELL_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int pos) {
		return _data.get(pos).getViewType();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// The inflater is looked up on each call and passed to the cell, which decides whether to
		// reuse convertView.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return _data.get(pos).getViewForCell(convertView, parent, inflater);
	}
}
