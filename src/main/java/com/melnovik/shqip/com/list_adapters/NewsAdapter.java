/*
 * Binds a flat list of RSS items to news_item rows, showing source, title, date, description and
 * one image fetched through ImageFetcher. Rows slide in from below or from above depending on
 * scroll direction, except while ActivityMain.onSync is set.
 */
package com.melnovik.shqip.com.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.image_utils.util.ImageFetcher;
import com.melnovik.shqip.com.image_utils.util.RecyclingImageView;
import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context context;
    private List<RSS_feed>RSSfeedList;
    /**
     * Position of the last animated row. It starts at -1 so the first row shown counts as moving
     * downward.
     */
    private int lastPosition = -1;
    private ImageFetcher imageFetcher;

    public NewsAdapter(List<RSS_feed> RSSfeedList, Context context, ImageFetcher imageFetcher) {
        this.RSSfeedList = RSSfeedList;
        this.context = context;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return RSSfeedList.size();
    }

    @Override
    public Object getItem(int position) {
        return RSSfeedList.get(position);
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
            v = vi.inflate(R.layout.news_item, null);
        }

        // Views are looked up again on every call; the holder is not stored on the row.
        ViewHolder h = new ViewHolder();
        h.title = (TextView) v.findViewById(R.id.title);
        h.pubDate = (TextView) v.findViewById(R.id.date);
        h.image = (RecyclingImageView) v.findViewById(R.id.newsImage);
        h.burimi = (TextView) v.findViewById(R.id.burimi);
        h.description = (TextView) v.findViewById(R.id.description);

        h.burimi.setText(RSSfeedList.get(position).getBurimi());
        h.title.setText(RSSfeedList.get(position).getTitle());
        String newsDate = "";
        // A date that prints the same as this fixed Date is shown as empty, the same rule the
        // expandable adapter uses.
        if (!RSSfeedList.get(position).getPubDate().toString().equals(new Date(113,1,1,1,1,1).toString())) {
            newsDate = RSSfeedList.get(position).getPubDate().toString();
        }

        h.pubDate.setText(newsDate);
        // Unlike the expandable adapter, there is no fallback to content; a missing description
        // shows as empty.
        if (RSSfeedList.get(position).getDescription() != null){
            h.description.setText(RSSfeedList.get(position).getDescription());
        } else {
            h.description.setText("");
        }

        // Always loads the item's general image link, never its item-specific news image link.
        imageFetcher.loadImage(RSSfeedList.get(position).getImageLink(),h.image);

        // While the sync flag is set, no animation runs and lastPosition stays unchanged.
        if (!ActivityMain.onSync){
            Animation animations;
            // Example: after row 4 animates, row 5 slides up from the bottom. Row 2 then drops
            // down from the top, and lastPosition becomes 2.
            if (position > lastPosition) {
                animations = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            } else {
                animations = AnimationUtils.loadAnimation(context, R.anim.down_from_top);
            }
            v.startAnimation(animations);
            lastPosition = position;
        }
        return v;
    }

    static class ViewHolder {
        TextView burimi,title,pubDate,description;
        RecyclingImageView image;
    }
}
