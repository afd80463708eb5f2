/*
 * Shows each Per_neObject as a per_ne_item tile with its background colour, icon and title,
 * reusing recycled views.
 */
package com.melnovik.shqip.com.per_ne;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.shqip.com.R;

import java.util.List;

/**
 * The About tab's grid of tiles, in list order.
 */
public class PerNeAdapter extends BaseAdapter {
    private List<Per_neObject> per_neObjects;
    private Context context;

    public PerNeAdapter(List<Per_neObject> per_neObjects, Context context) {
        this.per_neObjects = per_neObjects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return per_neObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return per_neObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflating against parent without attaching it gives the tile the grid's layout
            // parameters.
            v = LayoutInflater.from(context).inflate(R.layout.per_ne_item, parent, false);
        }
        Per_neObject tile = per_neObjects.get(position);
        // Colour, icon and title are all set on every call, so a recycled tile never keeps another
        // tile's look; a null icon clears the image.
        v.findViewById(R.id.per_ne_item_layout).setBackgroundColor(tile.getColor());
        ((ImageView) v.findViewById(R.id.per_ne_item_icon)).setImageBitmap(tile.getIcon());
        ((TextView) v.findViewById(R.id.per_ne_item_title)).setText(tile.getTitle());
        return v;
    }
}
