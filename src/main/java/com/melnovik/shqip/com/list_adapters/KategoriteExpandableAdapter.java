/*
 * Shows categories as expandable groups in an ExpandableListView, with each category's RSS items
 * as its children. The constructor drops categories without feeds from the given list. After that,
 * group and child positions index straight into that list and each category's feed list. Group
 * rows show the upper-cased name and an arrow for the expanded state. Child rows are filled for
 * one of two item layouts chosen at construction, and each child bind also asks the list to keep
 * its group expanded.
 */
package com.melnovik.shqip.com.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.image_utils.util.ImageFetcher;
import com.melnovik.shqip.com.image_utils.util.RecyclingImageView;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class KategoriteExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List <Kategori> kategorite;
    private int infletedLayout;
    private ImageFetcher imageFetcher;

    /**
     * Removes feed-less categories from the caller's own list object, not from a copy, so the
     * caller sees the shorter list too. Every category must have a non-null feed list, or size()
     * throws.
     */
    public KategoriteExpandableAdapter(List<Kategori> kategorite, Context context, int infletedLayout,ImageFetcher imageFetcher) {
        this.context = context;
        Iterator<Kategori> iter = kategorite.iterator();
        while (iter.hasNext()) {
            Kategori kategoriElement = iter.next();
            if (kategoriElement.getFeeds().size() == 0 ) {
                iter.remove();
            }
        }
        this.kategorite = kategorite;
        this.infletedLayout = infletedLayout;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getGroupCount() {
        return kategorite.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return kategorite.get(groupPosition).getFeeds().size();
    }

    @Override
    public Kategori getGroup(int groupPosition) {
        return kategorite.get(groupPosition);
    }

    @Override
    public RSS_feed getChild(int groupPosition, int childPosition) {
        return kategorite.get(groupPosition).getFeeds().get(childPosition);
    }

    /**
     * Every group and child reports id 0 and hasStableIds returns false, so positions are the only
     * identity rows have.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Kategori group = kategorite.get(groupPosition);
        // A header layout is inflated only when no recycled view is given. Recycled views are
        // refilled below, so every field set here must be set on each call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = new View(this.context);
            convertView = infalInflater.inflate(R.layout.kategori_list_header, null);
        }

        TextView kategoriaHeader = (TextView) convertView.findViewById(R.id.kategoria_header);
        // The name must be non-null. Upper-casing uses the default locale.
        kategoriaHeader.setText(group.getEmri().toUpperCase());

        ImageView arrow = (ImageView) convertView.findViewById(R.id.kategori_header_arrow);

        // The arrow points up when the group is expanded and down when it is collapsed.
        if (isExpanded){
            arrow.setImageResource(R.drawable.upp);
        } else {
            arrow.setImageResource(R.drawable.downn);
        }
        TextView numChildsForCategory = (TextView) convertView.findViewById(R.id.numChilds);
        // The constructor removes empty categories, so this branch runs only if a category's feeds
        // are emptied, or an empty category is added, after construction. In that case the arrow
        // is cleared and the count shows "0". Otherwise the count text is blanked.
        if (group.getFeeds().size() == 0){
            arrow.setImageBitmap(null);
            numChildsForCategory.setText("" + group.getFeeds().size());
        } else {
            numChildsForCategory.setText("");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RSS_feed child = kategorite.get(groupPosition).getFeeds().get(childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = new View(this.context);
            convertView = infalInflater.inflate(this.infletedLayout, null);
        }
        // A fresh fade-in is attached on every bind, including binds of recycled views.
        Animation fadeAnimation = AnimationUtils.loadAnimation(context,android.R.anim.fade_in);
        convertView.setAnimation(fadeAnimation);

        // The layout id from the constructor decides which view ids are looked up. A layout other
        // than these two leaves the row unfilled apart from the animation.
        if (this.infletedLayout == R.layout.news_item_small){
            TextView title = (TextView) convertView.findViewById(R.id.qendra_news_item_title);
            TextView pubDate = (TextView) convertView.findViewById(R.id.qendra_news_item_date);
            RecyclingImageView image = (RecyclingImageView) convertView.findViewById(R.id.qendra_news_item_image);
            TextView burimi = (TextView) convertView.findViewById(R.id.qendra_news_item_source);
            TextView description = (TextView)  convertView.findViewById(R.id.qendra_news_item_description);

            burimi.setText(child.getBurimi());
            title.setText(child.getTitle());
            String newsDate = "";
            // Items whose publication date prints the same as this fixed Date, built with the
            // deprecated year-month-day constructor, show no date. Any other date is shown with
            // Date.toString().
            if (!child.getPubDate().toString().equals(new Date(113,1,1,1,1,1).toString())) {
                newsDate = child.getPubDate().toString();
            }

            pubDate.setText(newsDate);
            // The text falls back from description to content to empty, so a recycled row never
            // keeps the previous item's text.
            if (child.getDescription() != null){
                description.setText(child.getDescription());
            } else {
                if (child.getContent() != null ){
                    description.setText(child.getContent());
                } else {
                    description.setText("");
                }
            }

            // The item-specific image link wins; otherwise the feed-level image link is loaded.
            if (child.getNewsImageLink() != null){
                imageFetcher.loadImage(child.getNewsImageLink(),image);
            } else {
                imageFetcher.loadImage(child.getImageLink(),image);
            }
            // The cast requires the adapter to be attached to an ExpandableListView. Expanding
            // here keeps the group open while its children are drawn.
            ExpandableListView mExpandableListView = (ExpandableListView) parent;
            mExpandableListView.expandGroup(groupPosition);
        } else if (this.infletedLayout == R.layout.news_item){
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView pubDate = (TextView) convertView.findViewById(R.id.date);
            ImageView image = (RecyclingImageView) convertView.findViewById(R.id.newsImage);
            TextView burimi = (TextView) convertView.findViewById(R.id.burimi);
            TextView description = (TextView)  convertView.findViewById(R.id.description);

            burimi.setText(child.getBurimi());
            title.setText(child.getTitle());
            String newsDate = "";
            if (!child.getPubDate().toString().equals(new Date(113,1,1,1,1,1).toString())) {
                newsDate = child.getPubDate().toString();
            }

            pubDate.setText(newsDate);
            if (child.getDescription() != null){
                description.setText(child.getDescription());
            } else {
                if (child.getContent() != null ){
                    description.setText(child.getContent());
                } else {
                    description.setText("");
                }
            }

            if (child.getNewsImageLink() != null){
                imageFetcher.loadImage(child.getNewsImageLink(),image);
            } else {
                imageFetcher.loadImage(child.getImageLink(),image);
            }
            ExpandableListView mExpandableListView = (ExpandableListView) parent;
            mExpandableListView.expandGroup(groupPosition);
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
