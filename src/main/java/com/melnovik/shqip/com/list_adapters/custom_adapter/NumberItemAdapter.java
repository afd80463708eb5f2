/*
 * Shows each string of the list in a number_item row, reusing recycled views; the ids are
 * positions.
 */
package com.melnovik.shqip.com.list_adapters.custom_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovik.shqip.com.R;

import java.util.ArrayList;

/**
 * Rows of the "items to show" dialog, one number each.
 */
public class NumberItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public NumberItemAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies a row while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflating against parent without attaching it keeps the parent's layout parameters.
            v = LayoutInflater.from(context).inflate(R.layout.number_item, parent, false);
        }
        ((TextView) v.findViewById(R.id.number_item_text)).setText(items.get(position));
        return v;
    }
}
