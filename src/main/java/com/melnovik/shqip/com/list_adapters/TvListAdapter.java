/*
 * Fills list rows from a list of TVObject. Each row shows the name, a play icon or a dead-link
 * icon with a note, and the logo bitmap, and it slides in from the direction of scrolling. The row
 * layout is passed in and must contain the radio ids that getView looks up.
 */
package com.melnovik.shqip.com.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.image_utils.util.RecyclingImageView;
import com.melnovik.shqip.com.tvkanalet.TVObject;

import java.util.List;

/**
 * TV channel list, the twin of RadioListAdapter: same layouts and ids. Logos come from the
 * TVObject's bitmap.
 */
public class TvListAdapter extends BaseAdapter {
    private Context context;
    private List<TVObject> tvObjectList;
    /**
     * Starts at -1 so that the very first row shown, position 0, counts as moving down the list.
     */
    private int lastPosition = -1;
    private int inflateLayoutID;

    public TvListAdapter(List<TVObject> tvObjectList, int inflateLayout, Context context) {
        this.tvObjectList = tvObjectList;
        this.context = context;
        this.inflateLayoutID = inflateLayout;
    }

    @Override
    public int getCount() {
        // The list may still be null when the start page is built before the database task.
        return tvObjectList == null ? 0 : tvObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return tvObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent. A recycled convertView is reused as it is,
            // which is why each branch below resets everything the other branch changes.
            v = vi.inflate(this.inflateLayoutID, null);
        }

        // A fresh holder is built on each call and not stored on the view, so the lookups run
        // every time.
        ViewHolder h = new ViewHolder();
        h.emri_item = (TextView) v.findViewById(R.id.emri_radiostacionit_item);
        h.link_not_functional = (TextView) v.findViewById(R.id.link_not_functional_text);
        h.image_item = (RecyclingImageView) v.findViewById(R.id.radio_item_image);
        h.playTvListItem = (ImageView) v.findViewById(R.id.play_radio_list_item);
        h.emri_item.setText(tvObjectList.get(position).getEmri());

        // Status 0 marks a dead link, as for the radio stations.
        if (tvObjectList.get(position).getStatus() == 0) {
            h.playTvListItem.setImageDrawable(context.getResources().getDrawable(R.drawable.link_not_functional));
            h.link_not_functional.setText(context.getString(R.string.radio_link_not_functional));
            h.link_not_functional.setVisibility(View.VISIBLE);
        } else {
            // This branch must undo what the dead-link branch set, because a recycled row may have
            // shown a dead link before.
            h.playTvListItem.setImageResource(R.drawable.radio_play);
            h.link_not_functional.setText("");
            h.link_not_functional.setVisibility(View.GONE);
        }
        // A null logo clears the image instead of leaving the recycled row's old picture.
        h.image_item.setImageBitmap(tvObjectList.get(position).getLogoja());

        Animation animations;
        // After row 5 was shown, row 6 slides up from the bottom and row 4 slides down from the
        // top; showing row 5 again also uses down_from_top.
        if (position > lastPosition) {
            animations = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
        } else {
            animations = AnimationUtils.loadAnimation(context, R.anim.down_from_top);
        }
        v.startAnimation(animations);
        lastPosition = position;
        return v;
    }

    static class ViewHolder {
        TextView emri_item, link_not_functional;
        ImageView playTvListItem;
        ImageView image_item;
    }
}
