/*
 * Builds the start-page tab of ActivityMain: it inflates the layout and stores its views in
 * ActivityMain's static fields, which act as shared state with the rest of the app. It then wires
 * the news filter dialog, a horizontal strip of top news per general source, an expandable list of
 * active categories, and small radio and TV lists that hand playback to other pager pages.
 * Category lists are filled by splitting ActivityMain.feedsBuffer by category name before their
 * adapter is built. A return from the reorder screen reloads categories on a background task and
 * rebuilds that adapter the same way.
 */
package com.melnovik.shqip.com.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.activities.ActivityReadNews;
import com.melnovik.shqip.com.activities.ActivityReorderCategories;
import com.melnovik.shqip.com.advertisements.AdsLoader;
import com.melnovik.shqip.com.background_tasks.GetCategoriesFromDBTask;
import com.melnovik.shqip.com.background_tasks.OnLoadCategories;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.filter.OnFeeds;
import com.melnovik.shqip.com.filter.PopupFilter;
import com.melnovik.shqip.com.image_utils.util.RecyclingImageView;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.list_adapters.KategoriteExpandableAdapter;
import com.melnovik.shqip.com.list_adapters.NewsAdapter;
import com.melnovik.shqip.com.list_adapters.RadioListAdapter;
import com.melnovik.shqip.com.list_adapters.TvListAdapter;
import com.melnovik.shqip.com.list_adapters.custom_adapter.CustomListAdapter;
import com.melnovik.shqip.com.list_adapters.custom_adapter.Item;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.radiostacionet.RadioObject;
import com.melnovik.shqip.com.second_operation.SecondOperationFacade;
import com.melnovik.shqip.com.tvkanalet.TVObject;

import java.util.ArrayList;
import java.util.List;

public class QendraTab extends Fragment {

    /**
     * Arrow on the radio/TV drawer handle, swapped by the drawer open and close listeners; it is
     * assigned before those listeners are registered.
     */
    ImageView handle_arrow_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

       // Every later findViewById and every listener's context goes through this static root, so
       // it must be assigned before anything else in this method.
       ActivityMain.qendraRootView = inflater.inflate(R.layout.start_page, container, false);

        ActivityMain.qendraProgressBar = (ProgressBar) ActivityMain.qendraRootView.findViewById(R.id.qendra_progressbar);
        // Progress is restored from ActivityMain.progressBarStatus, so a freshly inflated tab
        // shows the current value instead of starting empty.
        ActivityMain.qendraProgressBar.setProgress(ActivityMain.progressBarStatus);

        //Logjika per vendosjen e reklamave ne pjesen top.
        RelativeLayout advertisementContainer = (RelativeLayout) ActivityMain.qendraRootView.findViewById(R.id.qendra_ads_layout);
        // Ads are placed in the top container of this layout.
        AdsLoader.getInstance().loadAds(getActivity(), advertisementContainer);

        RelativeLayout filter_news = (RelativeLayout) ActivityMain.qendraRootView.findViewById(R.id.filter_news);
        // Opens a two-entry dialog to choose between filtering news by category or by source.
        filter_news.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder filterBy = new AlertDialog.Builder(ActivityMain.qendraRootView.getContext());

                ArrayList<Item> items = new ArrayList<Item>();

                // The ids 0 and 1 match the dialog positions tested as which == 0 and which == 1
                // below.
                items.add(new Item(0, getString(R.string.by_category), null));
                items.add(new Item(1, getString(R.string.by_resource), null));

                CustomListAdapter customListAdapter = new CustomListAdapter(ActivityMain.qendraRootView.getContext(), items, R.layout.item_filter_by);

                filterBy.setAdapter(customListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With no pager nothing happens; otherwise page 1 is shown before the
                        // popup opens, and the popup is sized from lajmetListView.getHeight().
                        if(ActivityMain.mViewPager != null){

                            ActivityMain.mViewPager.setCurrentItem(1);

                            if(which == 0){ //category filter

                                // The popup filters ActivityMain.feedsBuffer against the active
                                // categories and reports the result through OnFeeds.getFeeds with
                                // a label text and the filtered list.
                                PopupFilter.getInstance().showCategotyFilterPopup(getActivity(), ActivityMain.kategoriteAktive, ActivityMain.feedsBuffer,
                                        ActivityMain.lajmetListView.getHeight(), ActivityMain.categoryFilter, new OnFeeds() {
                                    @Override
                                    public void getFeeds(String textNotify, final List<RSS_feed> filteredFeeds) {
                                        // A new adapter is built over the filtered list instead of
                                        // updating the old one, and the click listener is
                                        // registered again so a position i indexes this same
                                        // filteredFeeds list when opening the article.
                                        ActivityMain.lajmetAdapter = new NewsAdapter(filteredFeeds, ActivityMain.qendraRootView.getContext(),ActivityMain.imageFetcher);
                                        ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);

                                        ActivityMain.lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                openReadNews(ActivityMain.qendraRootView.getContext(), i, filteredFeeds);
                                            }
                                        });

                                        // Only one filter label shows a selection: the category
                                        // label gets the popup's text and the source label goes
                                        // back to its default wording.
                                        if (ActivityMain.categoryFilter != null) {
                                            ActivityMain.categoryFilter.setText(textNotify);
                                        }
                                        if (ActivityMain.sourceFilter != null) {
                                            ActivityMain.sourceFilter.setText(ActivityMain.qendraRootView.getContext().getString(R.string.by_resource));
                                        }
                                    }
                                });
                            }
                            else if(which == 1){ //source filter

                                // burimetGeneral is filled by createHorizontalScrollForTopNews,
                                // which runs earlier in onCreateView, so it is already set when
                                // this click happens.
                                PopupFilter.getInstance().showSourceFilterPopup(getActivity(), ActivityMain.burimet, ActivityMain.burimetGeneral,
                                        ActivityMain.lajmetListView.getHeight(), ActivityMain.sourceFilter, new OnFeeds() {
                                    @Override
                                    public void getFeeds(String textNotify, final List<RSS_feed> filteredFeeds) {
                                        ActivityMain.lajmetAdapter = new NewsAdapter(filteredFeeds, ActivityMain.qendraRootView.getContext(), ActivityMain.imageFetcher);
                                        ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);

                                        ActivityMain.lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                openReadNews(ActivityMain.qendraRootView.getContext(), i, filteredFeeds);
                                            }
                                        });

                                        // Mirror of the category case: the source label shows the
                                        // choice and the category label is reset.
                                        if (ActivityMain.sourceFilter != null) {
                                            ActivityMain.sourceFilter.setText(textNotify);
                                        }
                                        if (ActivityMain.categoryFilter != null) {
                                            ActivityMain.categoryFilter.setText(getString(R.string.by_category));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                // The dialog is shown only after its adapter and click handler are set.
                filterBy.show();
            }
        });

        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ActivityMain.qendraRootView.findViewById(R.id.horizontalScrollView);
        horizontalScrollView.setAlwaysDrawnWithCacheEnabled(true);
        horizontalScrollView.setSmoothScrollingEnabled(true);

        // Looked up before the drawer listeners below, which are the only code here that changes
        // its image.
        handle_arrow_image = (ImageView) ActivityMain.qendraRootView.findViewById(R.id.handle_arrow_image);

        SlidingDrawer slidingDrawer = (SlidingDrawer) ActivityMain.qendraRootView.findViewById(R.id.slidingDrawer);

        // Opening the drawer shows the down arrow and closing it shows the up arrow.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                handle_arrow_image.setImageResource(R.drawable.radio_tv_handle_down);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                handle_arrow_image.setImageResource(R.drawable.radio_tv_handle_up);
            }
        });
        TextView animationtext = (TextView) ActivityMain.qendraRootView.findViewById(R.id.radio_tv_handle_text);
        // Default handle text; it is replaced with the radio-only text near the end of this method
        // when the second operation is disabled.
        animationtext.setText(getString(R.string.radio_tv));

        // top_news_layout must be assigned before createHorizontalScrollForTopNews, which clears
        // it and adds one card per general source.
        ActivityMain.top_news_layout = (LinearLayout) ActivityMain.qendraRootView.findViewById(R.id.top_news_layout);

        ActivityMain.expandableListView = (ExpandableListView) ActivityMain.qendraRootView.findViewById(R.id.qendra_expandableListView);
        createHorizontalScrollForTopNews();

        ActivityMain.qendraAktualizimiFundit = (TextView) ActivityMain.qendraRootView.findViewById(R.id.qendra_aktualizimi_fundit);
        // The last-refresh stamp from the database is shown under the label on its own line.
        String newsLastRefresh = ActivityMain.db.getAktualizimiFundit(1);
        ActivityMain.qendraAktualizimiFundit.setText(getString(R.string.last_refresh) + "\n" + newsLastRefresh);


        RelativeLayout renditKategorite = (RelativeLayout) ActivityMain.qendraRootView.findViewById(R.id.qendra_rendit_layout);
        renditKategorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityMain.qendraRootView.getContext(), ActivityReorderCategories.class);
                // The result comes back in onActivityResult under the same request code, where the
                // category list is rebuilt.
                startActivityForResult(intent, ConstantValues.ACTIVITY_REQUEST_CODE_RENDIT_KATEGORITE);
            }
        });


        RelativeLayout qendraAktualizo = (RelativeLayout) ActivityMain.qendraRootView.findViewById(R.id.qendra_aktualizo_layout);
        qendraAktualizo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network connection a message with a single OK button is shown, and the
                // method returns before any sync starts.
                if(!NetworkUtils.isNetworkConnected(ActivityMain.qendraRootView.getContext())){

                    AlertDialog.Builder adb = new CustomDialogNoButtons(ActivityMain.qendraRootView.getContext(), getString(R.string.noConnection1));
                    adb.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //do nothing
                        }
                    });
                    adb.show();

                    return;
                }


                // ActivityMain.onSync blocks a second sync while one is running; in that case the
                // user only sees a refreshing message. getActivity() returns null when the
                // fragment is detached, so sync is skipped then.
                if(ActivityMain.onSync == false) {
                    ActivityMain mainActivity = (ActivityMain) getActivity();
                    if (mainActivity != null)
                        mainActivity.sync();
                }
                else {
                    CustomDialogMessage dialogMsg = new CustomDialogMessage(ActivityMain.qendraRootView.getContext(), getString(R.string.news_refreshing));
                    dialogMsg.show();
                }
            }
        });


        //loading feeds in each category.
        for(int i = 0; i < ActivityMain.kategoriteAktive.size(); i++){

            // Each active category receives the first getNewsItemsToShow() feeds from feedsBuffer
            // whose category equals its name, in buffer order. For example, with a limit of 3 and
            // 5 matching feeds, only the first 3 matches are kept; with a limit of 0 the list
            // stays empty.
            ArrayList<RSS_feed> categoryFeeds = new ArrayList<RSS_feed>();
            for(int j = 0; j < ActivityMain.feedsBuffer.size(); j++){
                if(categoryFeeds.size() < ActivityMain.kategoriteAktive.get(i).getNewsItemsToShow() && ActivityMain.feedsBuffer.get(j).getCategory().equals(ActivityMain.kategoriteAktive.get(i).getEmri())  ){
                    categoryFeeds.add(ActivityMain.feedsBuffer.get(j));
                }
            }

            // setFeeds is given a new list on every pass, so earlier feeds for the category are
            // not kept.
            ActivityMain.kategoriteAktive.get(i).setFeeds(categoryFeeds);
        }


        // The row layout comes from ActivityMain.inflatedLayoutForStartPage, which the text-size
        // checkbox changes, so a recreated view keeps the chosen size.
        ActivityMain.expListAdapter = new KategoriteExpandableAdapter(ActivityMain.kategoriteAktive, ActivityMain.qendraRootView.getContext(), ActivityMain.inflatedLayoutForStartPage, ActivityMain.imageFetcher);

        ActivityMain.expandableListView.setAdapter(ActivityMain.expListAdapter);

        // Every group starts expanded.
        for (int i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++)
            ActivityMain.expandableListView.expandGroup(i);

        ActivityMain.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // The adapter's child is the RSS_feed itself, so openReadNews1 takes the feed
                // directly instead of a list and a position.
                openReadNews1(ActivityMain.qendraRootView.getContext(), ActivityMain.expListAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });


        ListView radioList = (ListView) ActivityMain.qendraRootView.findViewById(R.id.qendraRadioList);

        RadioListAdapter radioadapter = new RadioListAdapter(ActivityMain.listaRadiove, R.layout.radio_tv_small_item_list , ActivityMain.qendraRootView.getContext(), ActivityMain.imageFetcher);
        radioList.setAdapter(radioadapter);

        radioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A station with status 0 gets only a not-functional message and the method
                // returns; playback never starts for it.
                if(((RadioObject)parent.getAdapter().getItem(position)).getStatus() == 0){

                    CustomDialogMessage messageDialog = new CustomDialogMessage(ActivityMain.qendraRootView.getContext(),
                            ActivityMain.qendraRootView.getContext().getString(R.string.radio_link_not_functional));

                    messageDialog.setNeutralButton(ActivityMain.qendraRootView.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    messageDialog.show();

                    return;
                }

                // The station is stored in ActivityMain.currentRadioPlaying before switching to
                // page 2 and flipper child 1. Any player in ActivityMain.mp is released and
                // cleared before playRadio is called.
                ActivityMain.currentRadioPlaying = (RadioObject) parent.getAdapter().getItem(position);

                ActivityMain.mViewPager.setCurrentItem(2);
                ActivityMain.radioViewFlipper.setDisplayedChild(1);

                if(ActivityMain.mp!=null){
                    ActivityMain.mp.release();
                    ActivityMain.mp = null;
                }
                ActivityMain.radioFragmentObject.playRadio(ActivityMain.currentRadioPlaying);
            }
        });


        ListView tvList = (ListView) ActivityMain.qendraRootView.findViewById(R.id.qendraTvList);

        TvListAdapter tvadapter = new TvListAdapter(ActivityMain.listaTVkanaleve, R.layout.radio_tv_small_item_list, ActivityMain.qendraRootView.getContext());
        tvList.setAdapter(tvadapter);

        tvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same status-0 check as the radio list, using the same message text.
                if(((TVObject)parent.getAdapter().getItem(position)).getStatus() == 0){

                    CustomDialogMessage messageDialog = new CustomDialogMessage(ActivityMain.qendraRootView.getContext(),
                            ActivityMain.qendraRootView.getContext().getString(R.string.radio_link_not_functional));

                    messageDialog.setNeutralButton(ActivityMain.qendraRootView.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    messageDialog.show();

                    return;
                }

                // TV opens page 3 and flipper child 1, stores the channel, then calls playTV;
                // unlike the radio path, ActivityMain.mp is not touched here.
                ActivityMain.mViewPager.setCurrentItem(3);
                ActivityMain.tvViewFlipper.setDisplayedChild(1);

                ActivityMain.currentTvPlaying = (TVObject) parent.getAdapter().getItem(position);
                ActivityMain.tvFragmentObject.playTV(ActivityMain.currentTvPlaying);
            }
        });

        // Shortcut to the radio page, the same page index 2 that a radio item click opens.
        ImageView sendToRadioListMenu = (ImageView) ActivityMain.qendraRootView.findViewById(R.id.sendToRadioListMenu);
        sendToRadioListMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMain.mViewPager.setCurrentItem(2);
            }
        });

        // Shortcut to the TV page, index 3, as used by a TV item click.
        ImageView sendToTvListMenu = (ImageView) ActivityMain.qendraRootView.findViewById(R.id.sendToTvListMenu);
        sendToTvListMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMain.mViewPager.setCurrentItem(3);
            }
        });

        ActivityMain.expand_collapse_checkbox = (CheckBox) ActivityMain.qendraRootView.findViewById(R.id.expand_collapse_checkbox);

        // Expands or collapses every group. The group count is read from
        // ActivityMain.expListAdapter at click time, so this still works after the adapter has
        // been replaced.
        ActivityMain.expand_collapse_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){
                    for(int i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++){
                        ActivityMain.expandableListView.expandGroup(i);
                    }
                }
                else {

                    for(int i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++){
                        ActivityMain.expandableListView.collapseGroup(i);
                    }
                }
            }
        });

        CheckBox textSizeChanger = (CheckBox) ActivityMain.qendraRootView.findViewById(R.id.textSizeChanger);
        textSizeChanger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The expand checkbox is set to checked first, so its state matches the fully
                // expanded list rebuilt below.
                ActivityMain.expand_collapse_checkbox.setChecked(true);

                if(b) {
                    // Checked selects the small row layout and unchecked selects the normal one.
                    // The layout id is fixed when the adapter is created, so a new adapter is
                    // built in both branches and every group is expanded again.
                    ActivityMain.inflatedLayoutForStartPage = R.layout.news_item_small;

                    ActivityMain.expListAdapter = new KategoriteExpandableAdapter(ActivityMain.kategoriteAktive, ActivityMain.qendraRootView.getContext(), ActivityMain.inflatedLayoutForStartPage, ActivityMain.imageFetcher);
                    ActivityMain.expandableListView.setAdapter(ActivityMain.expListAdapter);

                    ActivityMain.expListAdapter.notifyDataSetChanged();

                    for (int i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++)
                        ActivityMain.expandableListView.expandGroup(i);

                    ActivityMain.expandableListView.invalidate();

                }
                else {
                    ActivityMain.inflatedLayoutForStartPage = R.layout.news_item;

                    ActivityMain.expListAdapter = new KategoriteExpandableAdapter(ActivityMain.kategoriteAktive, ActivityMain.qendraRootView.getContext(), ActivityMain.inflatedLayoutForStartPage, ActivityMain.imageFetcher);
                    ActivityMain.expandableListView.setAdapter(ActivityMain.expListAdapter);

                    ActivityMain.expListAdapter.notifyDataSetChanged();

                    for (int i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++)
                        ActivityMain.expandableListView.expandGroup(i);

                    ActivityMain.expandableListView.invalidate();
                }
            }
        });

        // When the second operation is disabled, the TV section is hidden and the handle shows the
        // radio-only text. The null checks cover layouts that lack these views.
        if(!SecondOperationFacade.getInstance().isEnable()){

            RelativeLayout tvLayout = (RelativeLayout) ActivityMain.qendraRootView.findViewById(R.id.tvLayout);
            if(tvLayout != null)
                tvLayout.setVisibility(View.GONE);

            TextView handleRadioTextView = (TextView) ActivityMain.qendraRootView.findViewById(R.id.radio_tv_handle_text);
            if(handleRadioTextView != null)
                handleRadioTextView.setText(getString(R.string.radio));
        }

        return ActivityMain.qendraRootView;

    }

    /**
     * pos must be a valid index into feeds. The chosen feed is passed to ActivityReadNews as the
     * "feed" extra, which putExtra accepts only for a Serializable or Parcelable type.
     */
    public void openReadNews(Context context, int pos, List<RSS_feed> feeds){

        Intent intent = new Intent(context, ActivityReadNews.class);
        intent.putExtra("feed", feeds.get(pos));

        startActivity(intent);
    }

    /**
     * Same as openReadNews, for callers that already hold the feed object.
     */
    public void openReadNews1(Context context, RSS_feed feed){

        Intent intent = new Intent(context, ActivityReadNews.class);
        intent.putExtra("feed", feed);

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the reorder screen is handled; any other result leaves the
        // current list as it is.
        if(requestCode == ConstantValues.ACTIVITY_REQUEST_CODE_RENDIT_KATEGORITE && resultCode == Activity.RESULT_OK){

            // Categories are reloaded from the database off the UI thread. The callback replaces
            // ActivityMain.kategoriteAktive and splits feedsBuffer with the same per-category
            // limit rule as onCreateView. It then resets the expand checkbox, builds a new adapter
            // with the current row layout, and expands every group.
            GetCategoriesFromDBTask getCategoriesFromDBTask = new GetCategoriesFromDBTask(ActivityMain.db, new OnLoadCategories() {
                @Override
                public void onLoadCategories(List<Kategori> categories) {

                    ActivityMain.kategoriteAktive = categories;

                    for(int i = 0; i < ActivityMain.kategoriteAktive.size(); i++){

                        ArrayList<RSS_feed> categoryFeeds = new ArrayList<RSS_feed>();
                        for(int j = 0; j < ActivityMain.feedsBuffer.size(); j++){
                            if(categoryFeeds.size() < ActivityMain.kategoriteAktive.get(i).getNewsItemsToShow() && ActivityMain.feedsBuffer.get(j).getCategory().equals(ActivityMain.kategoriteAktive.get(i).getEmri())  ){
                                categoryFeeds.add(ActivityMain.feedsBuffer.get(j));
                            }
                        }

                        ActivityMain.kategoriteAktive.get(i).setFeeds(categoryFeeds);
                    }

                    ActivityMain.expand_collapse_checkbox.setChecked(true);

                    ActivityMain.expListAdapter = new KategoriteExpandableAdapter(ActivityMain.kategoriteAktive, ActivityMain.qendraRootView.getContext(), ActivityMain.inflatedLayoutForStartPage, ActivityMain.imageFetcher);
                    ActivityMain.expandableListView.setAdapter(ActivityMain.expListAdapter);

                    for(int i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++)
                        ActivityMain.expandableListView.expandGroup(i);


                    ActivityMain.expListAdapter.notifyDataSetChanged();
                }
            });

            // From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread-pool
            // executor lets this load run alongside other tasks; older versions use execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getCategoriesFromDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                getCategoriesFromDBTask.execute();
            }
        }
    }

    /**
     * Clears the strip, rebuilds ActivityMain.burimetGeneral from the sources whose getGeneral()
     * is exactly "True" (a case-sensitive compare), and adds one card per general source that has
     * at least one feed. Each card shows the source name and the title and image of its first
     * feed.
     */
    public void createHorizontalScrollForTopNews(){

        ActivityMain.top_news_layout.removeAllViews();

        ActivityMain.burimetGeneral = new ArrayList<>();
        for(int i = 0; i < ActivityMain.burimet.size(); i++){
            if(ActivityMain.burimet.get(i).getGeneral().equals("True"))
                ActivityMain.burimetGeneral.add( ActivityMain.burimet.get(i));
        }

        for(int i = 0; i < ActivityMain.burimetGeneral.size(); i++){

            // Sources with a null or empty feed list get no card, which avoids calling get(0) on
            // them.
            if(ActivityMain.burimetGeneral.get(i).getFeeds() != null && ActivityMain.burimetGeneral.get(i).getFeeds().size() > 0){

                RSS_feed rss_feed = ActivityMain.burimetGeneral.get(i).getFeeds().get(0);

                LayoutInflater inflater = (LayoutInflater)ActivityMain.qendraRootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = inflater.inflate(R.layout.qendra_top_news_item_layout, null);
                // The view id is the source's index in burimetGeneral, and the click handler uses
                // it to find the source. For example, if source 1 of 3 has no feeds, the cards get
                // ids 0 and 2 and each still maps to its own source.
                view.setId(i);

                TextView no_image_title = (TextView)view.findViewById(R.id.no_image_title);
                no_image_title.setText(ActivityMain.burimetGeneral.get(i).getFeeds().get(0).getTitle());

                RecyclingImageView top_news_item_img = (RecyclingImageView)view.findViewById(R.id.top_news_item_image);
                // The same image view is given two image requests in a row, first the feed's image
                // link and then its news image link.
                ActivityMain.imageFetcher.loadImage(ActivityMain.burimetGeneral.get(i).getFeeds().get(0).getImageLink(), top_news_item_img);

                ActivityMain.imageFetcher.loadImage(ActivityMain.burimetGeneral.get(i).getFeeds().get(0).getNewsImageLink(), top_news_item_img);

                TextView top_news_item_source = (TextView)view.findViewById(R.id.top_news_item_source_text);
                top_news_item_source.setText(ActivityMain.burimetGeneral.get(i).getEmri());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens position 0 of the source's current feed list, the same first feed
                        // the card displays; the list is read at click time, not when the card was
                        // built.
                        openReadNews(ActivityMain.qendraRootView.getContext(), 0, ActivityMain.burimetGeneral.get(v.getId()).getFeeds());
                    }
                });

                // Cards are added in burimetGeneral order, so the strip follows the order of
                // ActivityMain.burimet.
                ActivityMain.top_news_layout.addView(view);

            }

        }

    }

}
