/*
 * Binds radio stations to rows of a caller-chosen layout. Each row shows the station name, its
 * logo bitmap, and either a play icon or a not-working notice based on the station's status. Each
 * row slides in from the direction of scrolling, tracked through lastPosition.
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
import com.melnovik.shqip.com.image_utils.util.ImageFetcher;
import com.melnovik.shqip.com.image_utils.util.RecyclingImageView;
import com.melnovik.shqip.com.radiostacionet.RadioObject;

import java.util.List;

public class RadioListAdapter extends BaseAdapter {
    private Context context;
    private List<RadioObject> radioObjectList;
    private int lastPosition = -1;
    /**
     * The layout must contain the four view ids looked up in getView. Otherwise findViewById
     * returns null and binding throws.
     */
    private int inflateLayoutID;
    private ImageFetcher imageFetcher;

    public RadioListAdapter(List<RadioObject>radioObjectList,int inflateLayout, Context context,ImageFetcher imageFetcher) {
        this.radioObjectList = radioObjectList;
        this.context = context;
        this.inflateLayoutID = inflateLayout;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return radioObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return radioObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = new View(context);
            v = vi.inflate(this.inflateLayoutID, null);
        }

        ViewHolder h = new ViewHolder();
        h.emri_item = (TextView) v.findViewById(R.id.emri_radiostacionit_item);
        h.link_not_functional = (TextView) v.findViewById(R.id.link_not_functional_text);
        h.image_item = (RecyclingImageView) v.findViewById(R.id.radio_item_image);
        h.playRadioListItem = (ImageView) v.findViewById(R.id.play_radio_list_item);
        String radioName = radioObjectList.get(position).getEmri();
        h.emri_item.setText(radioName);

        // Status 0 marks a broken link, so the warning icon and message are shown. Any other value
        // shows the play icon and hides the message with GONE, so it takes no space. Both branches
        // set text and visibility, so a recycled row never keeps the other state.
        if (radioObjectList.get(position).getStatus() == 0){
            h.playRadioListItem.setImageDrawable(context.getResources().getDrawable(R.drawable.link_not_functional));
            h.link_not_functional.setText(context.getString(R.string.radio_link_not_functional));
            h.link_not_functional.setVisibility(View.VISIBLE);
        } else {
            h.playRadioListItem.setImageResource(R.drawable.radio_play);
            h.link_not_functional.setText("");
            h.link_not_functional.setVisibility(View.GONE);
        }
        // The logo is set directly from the station's bitmap; a null bitmap clears the image.
        h.image_item.setImageBitmap(radioObjectList.get(position).getLogoja());

        // Animates on every bind, with no sync check. A row above the last animated one drops from
        // the top and any other row rises from the bottom. For example, position 3 after position
        // 7 drops down.
        Animation animations;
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
        TextView emri_item,link_not_functional;
        ImageView playRadioListItem;
        ImageView image_item;
    }
}
