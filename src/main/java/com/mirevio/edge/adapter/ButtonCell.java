/*
 * Binds one button cell of the grid: getViewForCell inflates the button layout only when no
 * recycled view is given, then sets the click listener, visibility and text from the title passed
 * to the constructor.
 */
package com.mirevio.edge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mirevio.edge.R;

public class ButtonCell extends GridCell {

    private View.OnClickListener listener;
    private String value;

    public ButtonCell(String title, View.OnClickListener l) {
        value = title;
        listener = l;
    }

    public int getViewType() {
        return CellType.BUTTON.ordinal();
    }

    public View getViewForCell(View convertView, ViewGroup parent, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_cell_button, parent, false);
        }
        Button button = (Button)convertView;
        // The listener is set on every bind, because a recycled view may still carry the listener
        // of the cell that used it before.
        convertView.setOnClickListener(listener);

        // A null title leaves an invisible button that still takes its space, so the grid stays
        // aligned.
        if (value == null) {
            // Blank button
            button.setVisibility(View.INVISIBLE);
        } else {
            // Button with title
            button.setVisibility(View.VISIBLE);
            button.setText(value);
        }
        return convertView;
    }
}
