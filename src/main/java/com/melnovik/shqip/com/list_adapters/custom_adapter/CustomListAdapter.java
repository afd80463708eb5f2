/*
 * Adapts a list of Item to the rows of a given layout, reusing recycled views; row ids come from
 * each Item's own id.
 */
package com.melnovik.shqip.com.list_adapters.custom_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.shqip.com.R;

import java.util.ArrayList;

/**
 * Rows of a choice dialog. The layout holds custom_item_icon and custom_item_text; a row without
 * an icon hides its image.
 */
public class CustomListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Item> items;
    private int inflateLayoutID;

    public CustomListAdapter(Context context, ArrayList<Item> items, int inflateLayout) {
        this.context = context;
        this.items = items;
        this.inflateLayoutID = inflateLayout;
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
        // Click listeners receive the item's own id, not its position, as the row id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflating against parent without attaching it gives the row the parent's layout
            // parameters.
            v = LayoutInflater.from(context).inflate(inflateLayoutID, parent, false);
        }
        ((TextView) v.findViewById(R.id.custom_item_text)).setText(items.get(position).getText());
        ImageView icon = (ImageView) v.findViewById(R.id.custom_item_icon);
        icon.setImageBitmap(items.get(position).getIcon());
        // Visibility is set on every call because a recycled row may have hidden its icon for an
        // earlier item.
        icon.setVisibility(items.get(position).getIcon() == null ? View.GONE : View.VISIBLE);
        return v;
    }
}
