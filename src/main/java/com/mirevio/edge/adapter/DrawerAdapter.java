package com.mirevio.edge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.edge.R;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: the item's label, and its icon only when one is set.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_item_row, parent, false);
        }
        DrawerItem item = getItem(position);

        ((TextView) convertView.findViewById(R.id.drawer_item_label)).setText(item.getLabel());

        ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_item_icon);
        if (item.getIcon() != -1) {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
