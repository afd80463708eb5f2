/*
 * Shows drop-down popups that filter news feeds, one by category and one by source, both inflated
 * from the same popup layout. Each method fills the popup list with names and shows the popup
 * below a button. When a row is tapped, it collects the matching RSS_feed items and passes them,
 * with the chosen name, to OnFeeds; if nothing matches, it shows a CustomDialogMessage instead.
 * The popup is then dismissed. The singleton holds no state, so everything a click needs is
 * captured in final locals. feedExistsOnList removes duplicates by link during source filtering.
 */
package com.melnovik.shqip.com.filter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.sorting.RssFeedSorter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupFilter {
    private static PopupFilter ourInstance = new PopupFilter();

    public static PopupFilter getInstance() {
        return ourInstance;
    }

    private PopupFilter() {
    }

    /**
     * The listed categories are the active ones that have at least one feed, plus the general
     * category. feedsBuffer is the pool filtered on each tap, layoutHeight becomes the popup
     * height, and categoryFilter is the anchor.
     */
    public void showCategotyFilterPopup(final Activity activity, List<Kategori> kategoriteAktive,
                                        final List<RSS_feed> feedsBuffer, final int layoutHeight,
                                        Button categoryFilter, final OnFeeds onFeeds) {
        //Get the dimensions of the device
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final PopupWindow popup = new PopupWindow(inflate.inflate(R.layout.popup, null));
        View popupView = popup.getContentView();

        //Categories ListView
        ListView categoryList = (ListView) popupView.findViewById(R.id.popupList);

        // Copying means the removals below never alter the caller's kategoriteAktive.
        final List<Kategori> filterCategories = new ArrayList<Kategori>();
        filterCategories.addAll(kategoriteAktive);

        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        for (Iterator<Kategori> iter = filterCategories.iterator(); iter.hasNext(); ) {
            Kategori kategoriElement = iter.next();
            if (kategoriElement.getFeeds().size() == 0)
                iter.remove();
        }

        boolean generalCategoryExists = false;
        for (Kategori category : filterCategories) {
            if (category.getEmri().equals(ConstantValues.GENERAL_CATEGORY)) {
                generalCategoryExists = true;
                break;
            }
        }
        // Inserting at index 0 keeps the general entry first. For example, active [Sport,
        // Politics] where Politics has no feeds becomes [GENERAL_CATEGORY, Sport].
        if (!generalCategoryExists) {
            filterCategories.add(0, new Kategori(ConstantValues.GENERAL_CATEGORY));
        }

        // categoryData is built in the same order as filterCategories, so the clicked position i
        // selects the matching Kategori.
        String[] categoryData = new String[filterCategories.size()];
        for (int i = 0; i < categoryData.length; i++) {
            categoryData[i] = filterCategories.get(i).getEmri();
        }

        ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, categoryData);
        categoryList.setAdapter(categoriesAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The progress dialog is shown before filtering and dismissed at the end of this
                // same handler.
                final ProgressDialog pd = new ProgressDialog(activity);
                pd.setMessage(activity.getString(R.string.news_filter_progress_message));
                pd.show();
                List<RSS_feed> filteredFeeds = new ArrayList<RSS_feed>();
                // The general category hands over the whole feedsBuffer unfiltered and never shows
                // the empty-result dialog, even when the buffer is empty.
                if (filterCategories.get(i).getEmri().equals(ConstantValues.GENERAL_CATEGORY)) {
                    if (onFeeds != null) {
                        onFeeds.getFeeds(filterCategories.get(i).getEmri(), feedsBuffer);
                    }
                } else {
                    // A feed matches when its getCategory string equals the category name exactly,
                    // and the feeds keep their feedsBuffer order.
                    for (int n = 0; n < feedsBuffer.size(); n++) {
                        if (filterCategories.get(i).getEmri().equals(
                                feedsBuffer.get(n).getCategory())) {
                            filteredFeeds.add(feedsBuffer.get(n));
                        }
                    }
                    // With no match, only the dialog is shown and onFeeds is not called, but the
                    // popup is still dismissed below.
                    if (filteredFeeds.size() == 0) {
                        new CustomDialogMessage(activity,
                                activity.getString(R.string.no_rss_feeds_for_category)).show();
                    } else {
                        if (onFeeds != null) {
                            onFeeds.getFeeds(filterCategories.get(i).getEmri(), filteredFeeds);
                        }
                    }
                }
                //End of if-else
                popup.dismiss();
                pd.dismiss();
            }
        });

        //Cancel popup button
        ImageView cancelPopup = (ImageView) popupView.findViewById(R.id.cancelPopup);
        cancelPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        //Popup header image
        ImageView popupHeaderImage = (ImageView) popupView.findViewById(R.id.popupHeaderImage);
        popupHeaderImage.setImageResource(R.drawable.lajmet);

        //Popup header title
        TextView popupHeaderTitle = (TextView) popupView.findViewById(R.id.popupHeaderTitle);
        popupHeaderTitle.setText(activity.getString(R.string.choose_category));

        popup.setAnimationStyle(R.style.CategoriesPopupWindowAnimation);
        int popupWidth = width;
        int popupHeight = height - height / 4;
        popup.setWidth(popupWidth);
        // The height comes from the caller's layoutHeight, while the width spans the full screen.
        popup.setHeight(layoutHeight);

        // Being outside-touchable and focusable, with a background drawable set, lets a tap
        // outside the popup dismiss it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setContentView(popupView);

        // The popup opens directly below the category button.
        popup.showAsDropDown(categoryFilter);
    }

    /**
     * Lists the names from burimetGeneral. On a tap it gathers feeds from each burimet entry that
     * is the chosen general source itself or a child whose parentId equals its id. It then drops
     * duplicate links and sorts the result by date before handing it over.
     */
    public void showSourceFilterPopup(final Activity activity, final List<BurimLajmeshObject> burimet,
                                      final List<BurimLajmeshObject> burimetGeneral, final int layoutHeight,
                                      Button sourceFilter, final OnFeeds onFeeds) {
        //Get the dimensions of the device
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final PopupWindow popup = new PopupWindow(inflate.inflate(R.layout.popup, null));
        View popupView = popup.getContentView();

        //Sources popup list
        ListView sourceList = (ListView) popupView.findViewById(R.id.popupList);
        // The array indexes line up with burimetGeneral, so the click position i identifies the
        // chosen general source.
        String[] sourcePopupData = new String[burimetGeneral.size()];

        for (int i = 0; i < sourcePopupData.length; i++) {
            sourcePopupData[i] = burimetGeneral.get(i).getEmri();
        }

        ArrayAdapter<String> burimetGeneralAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, sourcePopupData);
        sourceList.setAdapter(burimetGeneralAdapter);
        sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final ProgressDialog pd = new ProgressDialog(activity);
                pd.setMessage(activity.getString(R.string.news_filter_progress_message));
                pd.show();
                List<RSS_feed> filteredFeeds = new ArrayList<RSS_feed>();
                for (int j = 0; j < burimet.size(); j++) {
                    // As an example, take a chosen id of 5, an entry with id 5 and getGeneral
                    // "True" holding feeds A and B, and an entry with parentId 5 holding B and C.
                    // The result is A, B, C, with B kept once because the links match. The "True"
                    // comparison is exact and case-sensitive.
                    if (burimet.get(j).getGeneral().equals("True") &&
                            burimet.get(j).getId() ==
                                    burimetGeneral.get(i).getId()) {
                        // Entries with a null feed list are skipped rather than iterated.
                        if (burimet.get(j).getFeeds() != null) {
                            for (int k = 0; k < burimet.get(j).getFeeds().size(); k++) {
                                // Each check scans the whole filtered list, so this step costs
                                // time proportional to the square of the feed count.
                                if (!feedExistsOnList(burimet.get(j).getFeeds().get(k), filteredFeeds)) {
                                    filteredFeeds.add(burimet.get(j).getFeeds().get(k));
                                }
                            }
                        }
                    } else if (burimet.get(j).getParentId() != 0 &&
                            burimet.get(j).getParentId() ==
                                    burimetGeneral.get(i).getId()) {
                        if (burimet.get(j).getFeeds() != null) {
                            for (int k = 0; k < burimet.get(j).getFeeds().size(); k++) {
                                if (!feedExistsOnList(burimet.get(j).getFeeds().get(k), filteredFeeds)) {
                                    filteredFeeds.add(burimet.get(j).getFeeds().get(k));
                                }
                            }
                        }
                    }
                }

                // Sorting happens before the empty check, so callers always receive date-ordered
                // feeds, ordered by RssFeedSorter's rule.
                RssFeedSorter.getInstance().sortFeedsByDate(filteredFeeds);

                // An empty result shows the no-feeds message and skips onFeeds; the popup and
                // progress dialog are dismissed either way.
                if (filteredFeeds.size() == 0) {
                    new CustomDialogMessage(activity,
                            activity.getString(R.string.no_rss_feeds_for_source)).show();
                } else {
                    if (onFeeds != null) {
                        onFeeds.getFeeds(burimetGeneral.get(i).getEmri(), filteredFeeds);
                    }
                }

                popup.dismiss();
                pd.dismiss();
            }
        });

        //Cancel popup button
        ImageView cancelPopup = (ImageView) popupView.findViewById(R.id.cancelPopup);
        cancelPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        //Popup image
        ImageView popupHeaderImage = (ImageView) popupView.findViewById(R.id.popupHeaderImage);
        popupHeaderImage.setImageResource(R.drawable.lajmet);

        //Popup title
        TextView popupHeaderTitle = (TextView) popupView.findViewById(R.id.popupHeaderTitle);
        popupHeaderTitle.setText(activity.getString(R.string.choose_news_source));

        // Uses its own animation style, while the size, dismissal and anchoring match the category
        // popup.
        popup.setAnimationStyle(R.style.SourcesPopupWindowAnimation);
        int popupWidth = width;
        int popupHeight = height - height / 4;
        popup.setWidth(popupWidth);
        popup.setHeight(layoutHeight);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setContentView(popupView);
        popup.showAsDropDown(sourceFilter);
    }

    /**
     * Compares links with equals across the whole list without stopping early, returning true if
     * any feed shares rssfeed's link.
     */
    public boolean feedExistsOnList(RSS_feed rssfeed, List<RSS_feed> list) {
        boolean feedExists = false;
        for (RSS_feed feed : list) {
            if (rssfeed.getLink().equals(feed.getLink()))
                feedExists = true;
        }
        return feedExists;
    }
}
