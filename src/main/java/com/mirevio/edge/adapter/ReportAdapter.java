/*
 * Backs a list of report grid cells, where each GridCell reports its own view type and builds its
 * own view.
 */
package com.mirevio.edge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter for report grid cells.
 *
 */
public class ReportAdapter extends ArrayAdapter<GridCell> {
	protected List<GridCell> _data;
	/**
	 * Creates adapter instance backed by the given cells.
	 * 
	 * @see Context
	 * @see android.widget.ArrayAdapter#ArrayAdapter(Context, int, java.util.List)
	 */
	public ReportAdapter(Context context, List<GridCell> data) {
		super(context, 0, data);
		_data = data;
	}
	
	@Override
	public int getViewTypeCount() {
		// The list keeps separate recycled views per type, so each getViewType result must be
		// below this count.
		return GridCell.CELL_TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		return _data.get(position).getViewType();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The list hands back only recycled views of the same type, so each cell can reuse
        // convertView in its own layout.
        return _data.get(position).getViewForCell(convertView, parent, inflater);
    }
}
