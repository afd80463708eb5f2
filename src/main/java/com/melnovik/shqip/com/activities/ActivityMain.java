/*
 * Runs the app's tabbed main screen. It first picks a start layout: a plain splash, or a splash
 * with a Facebook login. A background task then loads the radio, TV, category and source lists
 * from the database. When online, it starts one DownloadNewsForSources task per active source;
 * otherwise, in offline mode, it builds the news lists from stored items. Each download task
 * stores its source's items and merges new ones into the shared feedsBuffer, and the task that
 * completes the progress count rebuilds the category lists and the top-news strip. Most state sits
 * in public static fields shared with the tab fragments, so views are often checked for null
 * before use. Radio and TV playback are paused, resumed and stopped on page changes, lifecycle
 * calls and audio focus changes.
 */
package com.melnovik.shqip.com.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.ContextHandler;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.fragment.AboutTab;
import com.melnovik.shqip.com.activities.fragment.NewsTab;
import com.melnovik.shqip.com.activities.fragment.QendraTab;
import com.melnovik.shqip.com.activities.fragment.RadioTab;
import com.melnovik.shqip.com.activities.fragment.TvTab;
import com.melnovik.shqip.com.advertisements.SplashAdsLoader;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.http_utils.HttpDataRequest;
import com.melnovik.shqip.com.image_utils.util.ImageCache;
import com.melnovik.shqip.com.image_utils.util.ImageFetcher;
import com.melnovik.shqip.com.image_utils.util.RecyclingImageView;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.list_adapters.KategoriteExpandableAdapter;
import com.melnovik.shqip.com.list_adapters.NewsAdapter;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.news_feeds.NewsParser;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.radiostacionet.RadioObject;
import com.melnovik.shqip.com.second_operation.SecondOperationFacade;
import com.melnovik.shqip.com.sorting.RssFeedSorter;
import com.melnovik.shqip.com.tvkanalet.TVObject;
import com.melnovik.shqip.com.user_operations.LoginWithFacebook;
import com.melnovik.shqip.com.utils.DateUtils;
import com.melnovik.shqip.com.utils.UrlUtils;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own action bar TabListener. Tapping a tab moves the ViewPager, and the pager's page
 * listener selects the matching tab, so tab order and page order must stay in step.
 */
public class ActivityMain extends FragmentActivity implements ActionBar.TabListener {
    /**
     * Shared database helper. It is created in onCreate and closed in onDestroy, and the download
     * tasks, the data task and the dialogs all go through this one field.
     */
    public static DatabaseHelper db;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    public static AudioManager am;
    public static int maxVolume;
    public static int curVolume;
    public static View mainView, splashView,splashWithFbLoginView;
    /**
     * Tasks cancelled in onDestroy. In this class only the database loading task is added here.
     */
    public static ArrayList<AsyncTask> backgroundProcessesHolder = new ArrayList<AsyncTask>();
    /**
     * Download tasks, added in the order of their source index so that slot j belongs to the task
     * for burimet position j. checkSyncProgress counts the finished flags here, and the list is
     * cleared when a sync completes or stopSync runs.
     */
    public static ArrayList<DownloadNewsForSources> updatenewsProcessesHolder = new ArrayList<DownloadNewsForSources>();
    public static List<RadioObject> listaRadiove;
    public static List<TVObject> listaTVkanaleve;
    /**
     * Radio player. Its isPlaying state decides whether the page-change dialog appears, whether
     * onStart resumes the radio and whether pauseRadio shows its toast.
     */
    public static MediaPlayer mp;
    public static SeekBar seekbar;
    public static SeekBar tvSeekbar;
    public static ImageButton play;
    public static ImageButton startTV;
    public static RadioObject currentRadioPlaying;
    /**
     * Cleared by stopTv together with vv.
     */
    public static TVObject currentTvPlaying;

    public static int updateIntervalInMinutes;
    public static String[] updateIntervalOptions;
    public static ImageFetcher imageFetcher;
    public static ViewFlipper tvViewFlipper;
    public static ProgressBar tvProgressBar;
    public static ListView lajmetListView;
    /**
     * Current TV video view. stopTv sets it back to null, and pauseTv, resumeTv and stopTv do
     * nothing while it is null.
     */
    public static VideoView vv;
    /**
     * Row layout passed to every KategoriteExpandableAdapter built here for the qendra category
     * lists.
     */
    public static int inflatedLayoutForStartPage = R.layout.news_item_small;
    /**
     * The page-change radio dialog shows only while this is false. Both the Yes and the No button
     * flip it, so after the first answer the dialog is not offered again unless something sets it
     * back to false.
     */
    public static boolean pauseRadioOnTabChange = false;
    /**
     * Active sources in database order. Both download paths look sources up by position in this
     * list, and each download task writes its parsed items back into its own entry.
     */
    public static List<BurimLajmeshObject> burimet = new ArrayList<BurimLajmeshObject>();
    /**
     * Merged news items from all sources, kept sorted by date. The news list adapters are built on
     * this list, and after each merge notifyDataSetChanged is called on the current adapter.
     */
    public static List<RSS_feed> feedsBuffer = new ArrayList<RSS_feed>();
    /**
     * Replaced by a fresh database read in the data task and again when a sync completes. Each
     * entry then receives at most getNewsItemsToShow() matching items.
     */
    public static List<Kategori> kategoriteAktive = new ArrayList<Kategori>();
    public static Button sourceFilter;
    public static Button categoryFilter;
    /**
     * Sync progress in percent. checkSyncProgress writes it, the progress bars and text display
     * it, and a completed sync resets it to 0.
     */
    public static int progressBarStatus = 0;
    /**
     * Sources whose getGeneral() equals the string "True". The list is rebuilt from burimet each
     * time the top-news strip is made, and its positions double as the strip items' view ids.
     */
    public static List<BurimLajmeshObject> burimetGeneral = new ArrayList<BurimLajmeshObject>();
    /**
     * True from the first download task's onPreExecute until the sync completes or stopSync runs.
     * It is volatile so a write on one thread is seen on the others, and stopSync acts only while
     * it is true.
     */
    public static volatile boolean onSync = false;
    public static KategoriteExpandableAdapter expListAdapter;
    public static ExpandableListView expandableListView;
    public static CheckBox expand_collapse_checkbox;
    public static NewsAdapter lajmetAdapter;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    ActionBar actionBar;
    public static boolean realtimeActualizationStatus;
    /**
     * Page and tab count, set in onCreate before the adapter reads it. It is 5 when
     * SecondOperationFacade is enabled, which inserts TvTab at position 3 and moves AboutTab to 4.
     * Otherwise it is 4 and AboutTab sits at 3.
     */
    private static int NUM_TABS = 4;
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;

    /*
Facebook variables
 */
    private UiLifecycleHelper uiHelper;
    /**
     * Receives Facebook session changes from the restored or new session, from the open-for-read
     * request and from the UiLifecycleHelper.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    public static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    public static boolean pendingPublishReauthorization = false;
    private LoginButton facebookAuthButton;
    /**
     * Loaded from the USER_REQUESTED_SKIP_FB_LOGIN_SCREEN preference in onCreate. When true, a
     * start with a closed session still gets the plain splash instead of the login splash.
     */
    public static boolean userRequestedSkipFbLoginScreen = false;

    /*
The objects for root views
     */
    public static View lajmetRootView;
    /**
     * Root views of the news and qendra tabs. They supply the context for adapters and dialogs and
     * the root for finding the list views.
     */
    public static View qendraRootView;

    /*
The objects for startPage
     */
    public static ProgressBar lajmetProgressBar;
    public static TextView lajmetProgressText;
    public static ImageView refreshButton;
    public static TextView qendraAktualizimiFundit;
    public static TextView lajmet_aktualizimi_fundit;
    public static ProgressBar refreshProgressBar;
    public static ProgressBar qendraProgressBar;

    /*
  Layout holding the top news of the qendra tab
   */
    public static LinearLayout top_news_layout;

    // Radio Tab object
    public static RadioTab radioFragmentObject;

    // TV Tab object
    public static TvTab tvFragmentObject;

    /**
     * Set when onPause found the radio playing, and cleared in onResume after resumeRadio is
     * called.
     */
    private boolean radioOnPause = false;
    /**
     * Set by pauseTv and cleared in onResume once resumeTv has restarted the video on page 3.
     */
    private boolean tvOnPause = false;
    // Kept so that onDestroy gives the audio focus back.
    private AudioManager.OnAudioFocusChangeListener afChangeListener;


    /*
progress bar timer
 */
    public static Timer updateNewsTimer;
    /**
     * True only when the plain splash is shown. In that case GetDataFromDBTask switches to
     * mainView on its own after a delay, while the login splash waits for the skip button or an
     * opened session.
     */
    public static boolean waitForSplash = false;
    /**
     * onNewIntent shows its child 1 when the activity is reopened from the radio notification.
     */
    public static ViewFlipper radioViewFlipper;

    /*
The action for the Splash screen
 */
    private int action;
    /**
     * Hands the bundle to UiLifecycleHelper so the Facebook session state is saved with it.
     * onCreate passes the same bundle to Session.restoreSession.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // NUM_TABS must be settled here, before the pager adapter's getCount and the tab loop
        // below read it.
        if(SecondOperationFacade.getInstance().isEnable()){
            NUM_TABS = 5;
        }else{
            NUM_TABS = 4;
        }
        ContextHandler.getInstance().setMainContext(this);

        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        // All three layouts are inflated up front. mainView becomes the content only in showMainView,
        // but the pager inside it is set up below while it is still detached.
        mainView = getLayoutInflater().inflate(R.layout.activity_shqip_com, null);
        splashView = getLayoutInflater().inflate(R.layout.splash, null);
        splashWithFbLoginView = getLayoutInflater().inflate(R.layout.splash_with_fb_login, null);

        // Start mode from the launching intent, defaulting to CONNECTED when there is no ACTION
        // extra. FIRST_RUN_CONNECTED always gets the login splash. NOT_CONNECTED_OFFLINE_CONTENT
        // makes the data task read stored items instead of downloading, and makes showMainView
        // show the last update date.
        action = getIntent().getIntExtra("ACTION", ConstantValues.CONNECTED);

            /*
            Inicializojme databazen
             */
            db = new DatabaseHelper(this);

            /*
            Menaxherim me volume
             */
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Read once here. Later volume changes do not update maxVolume or curVolume in this
            // class.
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

            /*
            Listener reacting to audio focus changes
            */
            afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // A transient loss pauses the radio and a regained focus resumes it. A
                    // permanent loss gives focus back and stops the radio. Other codes, such as a
                    // transient loss that allows ducking, fall through and change nothing.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // Pause playback
                        if(radioFragmentObject!=null){
                            radioFragmentObject.pauseRadio();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        // Resume playback
                        if(radioFragmentObject!=null){
                            radioFragmentObject.resumeRadio();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if(am!=null){
                            // Inside the listener, this is the listener itself, which is the same
                            // object registered with requestAudioFocus below, so that request is
                            // released.
                            am.abandonAudioFocus(this);
                        }
                        // Stop playback
                        if(radioFragmentObject!=null){
                            radioFragmentObject.stopRadio();
                        }
                    }
                }
            };

            // Request audio focus for playback
            am.requestAudioFocus(afChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            /*
            Initialize preference manager and editor
             */
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // One editor is shared by the skip checkbox, which saves with apply, and the exit
            // dialog, which saves with commit.
            editor = preferences.edit();

            /*
            Get user preferences regarding skip login with Facebook
             */
            userRequestedSkipFbLoginScreen = preferences.getBoolean("USER_REQUESTED_SKIP_FB_LOGIN_SCREEN", false);

            /*
            Set layout for given action
            */
            if (action == ConstantValues.FIRST_RUN_CONNECTED) {

                // A first run always shows the login splash, whatever the session state.
                // waitForSplash stays false, so only the skip button or an opened session leads on
                // to mainView.
                setContentView(splashWithFbLoginView);
                waitForSplash = false;

                // load splash ads
                RelativeLayout splashAdsContainer = (RelativeLayout) findViewById(R.id.splash_ads_container);
                SplashAdsLoader.getInstance().loadSplashAds(this, splashAdsContainer);

            }else {

                // An opened Facebook session, or a stored request to skip login, selects the plain
                // splash. Otherwise the login splash is shown.
                Session fbSession = Session.getActiveSession();
                boolean fbSessionOpen = false;
                if (fbSession != null && fbSession.getState() != null && fbSession.getState().isOpened()) {
                    fbSessionOpen = true;
                    Log.d("fbSessionOpened", "isOpen:" + fbSessionOpen);
                } else {
                    Log.d("fbSessionOpened", "isOpen:" + fbSessionOpen);
                }

                boolean showNormalSplash = false;
                if (fbSessionOpen){
                    showNormalSplash = true;
                }else{
                    if(userRequestedSkipFbLoginScreen){
                        showNormalSplash = true;
                    }
                }

                if(showNormalSplash){

                    waitForSplash = true;
                    setContentView(splashView);

                    // load splash ads
                    RelativeLayout splashAdsLayout = (RelativeLayout) findViewById(R.id.splash_ads_layout);
                    SplashAdsLoader.getInstance().loadSplashAds(this, splashAdsLayout);

                    // This text only tells the user what will happen. Whether items are downloaded
                    // or read from storage is decided later in GetDataFromDBTask, from action and
                    // the network state.
                    if (!NetworkUtils.isNetworkConnected(this)) {

                        ((TextView)findViewById(R.id.aktualizimi)).setText(getString(R.string.reading_offline_content));
                    } else {

                        ((TextView)findViewById(R.id.aktualizimi)).setText(getString(R.string.refreshing));
                    }

                }else{
                    waitForSplash = false;
                    setContentView(splashWithFbLoginView);

                    // load splash ads
                    RelativeLayout splashAdsContainer = (RelativeLayout) findViewById(R.id.splash_ads_container);
                    SplashAdsLoader.getInstance().loadSplashAds(this, splashAdsContainer);
                }
            }

            /*
            Initialize layout
             */
            RelativeLayout buttonSkipFBlogin = (RelativeLayout)findViewById(R.id.button_skip_login_with_fb);
            // These views are looked up in whichever splash is now the content. The null checks
            // let a layout without them pass, in which case no skip listener is set.
            if(buttonSkipFBlogin!=null){
                buttonSkipFBlogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMainView();
                    }
                });
            }

            /*
            Initialize prrefecences regarding skip fb login screen
             */
            CheckBox skipFBloginScreen = (CheckBox)findViewById(R.id.checkbox_dont_ask_again_fb_login);
            if(skipFBloginScreen != null){
                skipFBloginScreen.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saved as soon as the box changes, not when the skip button is pressed,
                        // so checking it and then logging in also stores the skip choice.
                        editor.putBoolean("USER_REQUESTED_SKIP_FB_LOGIN_SCREEN", isChecked);
                        editor.apply();
                    }
                });
            }

            actionBar = getActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.AppBackground)));

            // Removes Application Logo
            actionBar.setDisplayShowHomeEnabled(false);

            // Removes Application Title
            actionBar.setDisplayShowTitleEnabled(false);

            // Tabs
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // The bar stays hidden behind the splash. showMainView shows it again.
            actionBar.hide();

            // Create an instance of SectionsPagerAdapter
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // pager view
            mViewPager = (ViewPager) mainView.findViewById(R.id.pager);
            // Keeps every page's fragment once created instead of destroying distant ones. For
            // example, with 5 tabs the limit is 4, so moving from page 0 to page 4 keeps all of
            // them.
            mViewPager.setOffscreenPageLimit(NUM_TABS-1);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {

                    // When swiping between pages, select the
                    // corresponding tab.
                    actionBar.setSelectedNavigationItem(position);

                    // The radio dialog appears only when moving to a page other than 2 or 3, while
                    // the player is playing and the flag is still false. Example: with the radio
                    // playing, swiping to page 1 shows the dialog. Yes pauses the radio through
                    // the fragment, and either answer flips the flag.
                    if (position != 3){
                        if (mp!=null && mp.isPlaying()){
                            if(!pauseRadioOnTabChange){
                                if(position != 2){
                                    AlertDialog.Builder ad = new AlertDialog.Builder(ActivityMain.this);
                                    LayoutInflater layoutInflater = ActivityMain.this.getLayoutInflater();
                                    View dialogView = layoutInflater.inflate(R.layout.exit_dialog_layout, null);
                                    TextView dialogTitle = dialogView!=null?(TextView) dialogView.findViewById(R.id.dialog_title):null;
                                    if(dialogTitle!=null){
                                        dialogTitle.setText(getString(R.string.app_name));
                                    }
                                    TextView dialogMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
                                    dialogMessage.setText(getString(R.string.radio_dialog_nessage));
                                    ad.setView(dialogView);
                                    ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            radioFragmentObject.pauseRadio();
                                            pauseRadioOnTabChange = !pauseRadioOnTabChange;
                                        }
                                    });
                                    ad.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            pauseRadioOnTabChange = !pauseRadioOnTabChange;
                                        }
                                    });
                                    ad.show();
                                }
                            }
                        }
                    }

                    // Each page reports its screen name, and most pages also stop any TV playback.
                    // Page 2 resumes the radio. Page 3 is the TV tab only when
                    // SecondOperationFacade is enabled; there both TV and radio are stopped.
                    // Otherwise page 3 is the about tab and only reports the preferences name,
                    // without stopping TV. Page 4 exists only with TV enabled.
                    switch (position){
                        case 0:{
                            String screenName = getResources().getString(R.string.analytics_QendraTab);
                            ScreenTracker.getInstance().send(ActivityMain.this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);
                            stopTv();
                        }
                        break;
                        case 1:{
                            String screenName = getResources().getString(R.string.analytics_NewsTab);
                            ScreenTracker.getInstance().send(ActivityMain.this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);
                            stopTv();
                        }
                        break;
                        case 2:{
                            String screenName = getResources().getString(R.string.analytics_RadioTab);
                            ScreenTracker.getInstance().send(ActivityMain.this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);
                            // Calls resumeRadio on the fragment that getItem stored when it
                            // created page 2.
                            radioFragmentObject.resumeRadio();
                            stopTv();
                        }break;
                        case 3:{
                            String screenName = getResources().getString(R.string.analytics_PreferencesTab);
                            if(SecondOperationFacade.getInstance().isEnable()){
                                screenName = getResources().getString(R.string.analytics_TvTab);
                                stopTv();
                                radioFragmentObject.stopRadio();
                            }
                            ScreenTracker.getInstance().send(ActivityMain.this,ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);

                        }break;
                        case 4:{
                            String screenName = getResources().getString(R.string.analytics_PreferencesTab);
                            ScreenTracker.getInstance().send(ActivityMain.this,ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);
                            stopTv();
                        }break;
                    }



                }
            });

            // for each of the sections in the app, add a tab to the action bar.
            if(SecondOperationFacade.getInstance().isEnable()){
                // Tab order must match getItem's page order, because onTabSelected and
                // onPageSelected map positions one to one. With TV enabled, the TV icon takes
                // position 3 and the about icon moves to 4.
                for (int i = 0; i < mSectionsPagerAdapter.getCount(); ++i) {
                    // Create a tab with a custom icon view for the page and
                    // register this Activity as its TabListener.
                    ActionBar.Tab tab = actionBar.newTab();
                    switch (i){
                        case 0:{
                            tab.setCustomView(R.layout.tab_icon_fillimi);
                        }break;

                        case 1:{
                            tab.setCustomView(R.layout.tab_icon_lajmet);
                        }break;

                        case 2:{
                            tab.setCustomView(R.layout.tab_icon_radio);
                        }break;

                        case 3:{
                            tab.setCustomView(R.layout.tab_icon_tv);
                        }break;

                        case 4:{
                            tab.setCustomView(R.layout.tab_icon_per_ne);
                        }break;
                    }
                    tab.setTabListener(this);
                    actionBar.addTab(tab);
                }
            }else {
                // Without TV there are four tabs, and position 3 carries the about icon to match
                // AboutTab in getItem.
                for (int i = 0; i < mSectionsPagerAdapter.getCount(); ++i) {
                    // Create a tab with a custom icon view for the page and
                    // register this Activity as its TabListener.
                    ActionBar.Tab tab = actionBar.newTab();
                    switch (i) {
                        case 0: {
                            tab.setCustomView(R.layout.tab_icon_fillimi);
                        }
                        break;

                        case 1: {
                            tab.setCustomView(R.layout.tab_icon_lajmet);
                        }
                        break;

                        case 2: {
                            tab.setCustomView(R.layout.tab_icon_radio);
                        }
                        break;

                        case 3: {
                            tab.setCustomView(R.layout.tab_icon_per_ne);
                        }
                        break;
                    }
                    tab.setTabListener(this);
                    actionBar.addTab(tab);
                }
            }
            // The app opens on the news page, position 1, rather than on the qendra page at 0.
            mViewPager.setCurrentItem(1);

            /*
            Start initialization of imageFetcher
             */
            int mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.news_image_thumb_size);
            // Thumbnails are cached under the thumbs directory and compressed as PNG.
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
            cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
            cacheParams.setMemCacheSizePercent(0.5f); // Set memory cache to 50% of app memory

            // One static fetcher serves every news adapter and the top-news strip. onPause and
            // onResume toggle its exit-early flag, and onDestroy closes its cache.
            imageFetcher = new ImageFetcher(this, mImageThumbSize);
            imageFetcher.setImageFadeIn(true);
            imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

            // Read with a default of false when the preference was never saved.
            realtimeActualizationStatus = preferences.getBoolean("REAL_TIME_ACTUALIZATION",false);

            updateIntervalOptions = getResources().getStringArray(R.array.auto_sync_intervals);
            int updateIntervalIndex = preferences.getInt("REAL_TIME_ACTUALIZATION_INTERVAL", 0);
            // The stored value is an index into auto_sync_intervals, and the entry at that index
            // must parse as an integer. The default index 0 picks the first entry; an out-of-range
            // index or a non-numeric entry throws here.
            updateIntervalInMinutes = Integer.parseInt(updateIntervalOptions[updateIntervalIndex]);


            /*
            Initialize Facebook session
             */

            Session session = Session.getActiveSession();
            // Only when no session is active: one is restored from the saved bundle if possible,
            // or else a new one is created, and it is made active. A session whose token was
            // loaded from the cache, CREATED_TOKEN_LOADED, is opened for reading at once, and
            // statusCallback receives the outcome.
            if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(getApplicationContext(),
                            null, statusCallback, savedInstanceState);
                }
                if (session == null) {
                    session = new Session(getApplicationContext());
                }
                Session.setActiveSession(session);
                if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    session.openForRead(new Session.OpenRequest(this)
                            .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                            .setCallback(statusCallback));
                }
            }

            facebookAuthButton = (LoginButton) findViewById(R.id.loginWithFacebook);
            // These read permissions are requested when the user logs in through this button.
            facebookAuthButton.setReadPermissions(Arrays.asList("basic_info", "email", "user_birthday"));

            // Created after the active session is settled, so the helper starts its lifecycle
            // tracking with that session in place.
            uiHelper = new UiLifecycleHelper(this, statusCallback);
            uiHelper.onCreate(savedInstanceState);

            /*
            do setup actions and initialize variables
             */
        GetDataFromDBTask getDataFromDBTask = new GetDataFromDBTask();

        // From Honeycomb on, execute() runs tasks one at a time. executeOnExecutor with
        // THREAD_POOL_EXECUTOR lets this task run alongside the download tasks, while older
        // versions already ran tasks in parallel with plain execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getDataFromDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            getDataFromDBTask.execute();


        // Kept so onDestroy can cancel the task if the activity ends while it is still running.
        backgroundProcessesHolder.add(getDataFromDBTask);

    }

    public ImageFetcher getImageFetcher(){
        return imageFetcher;
    }


    /**
     * Swaps the content to mainView, shows the action bar and, in offline mode, shows a dialog
     * with the stored last update date. The skip button, the splash timer and every opened-session
     * callback call it, so it can run more than once, and the offline dialog appears on each run.
     */
    private void showMainView(){
        setContentView(mainView);
        // Show hidden action bar
        if(getActionBar()!=null){
            if (!getActionBar().isShowing())
                getActionBar().show();
        }

        /*
        Show last Set performed
         */
        if (action == ConstantValues.NOT_CONNECTED_OFFLINE_CONTENT) {
            // A null listener still lets the OK button close the dialog, since dialog buttons
            // dismiss it by default.
            DialogInterface.OnClickListener dcl = null;
            // Row 1 holds the news update date, the same row the download tasks write through
            // changeAktualizimiFundit(1, date).
            AlertDialog.Builder adb = new CustomDialogNoButtons(

                    ActivityMain.this,
                    getString(R.string.app_contains_news_of_date) + " " + ActivityMain.db.getAktualizimiFundit(1)
            );
            adb.setNeutralButton(getString(R.string.ok), dcl);
            adb.show();
        }
    }

    /**
     * Opens the reader for the item at pos, sent in the intent under "feed". A null entry is
     * skipped, but pos must be within the list, or get throws.
     */
    public void openReadNews(Context context, int pos, List<RSS_feed> feeds) {

        if (feeds.get(pos) != null) {
            Intent intent = new Intent(context, ActivityReadNews.class);
            intent.putExtra("feed", feeds.get(pos));
            startActivity(intent);
        }
    }

    /**
     * Same as openReadNews for an item already in hand, without the null check.
     */
    public void openReadNews1(Context context,RSS_feed feed){
        Intent intent = new Intent(context, ActivityReadNews.class);
        intent.putExtra("feed", feed);
        startActivity(intent);
    }

    /**
     * Downloads and parses one source, chosen by the index given to the constructor rather than by
     * execute's arguments, since none are passed. Network access, parsing and the database write
     * run in doInBackground. The merge into feedsBuffer and every view update run in onPostExecute
     * on the UI thread.
     */
    public class DownloadNewsForSources extends AsyncTask<BurimLajmeshObject,Integer,List<RSS_feed>>{

        /*
        Semaphore to verify finished work
         */
        private boolean finishedWork;
        /**
         * Position of this task's source in burimet, and also this task's slot in
         * updatenewsProcessesHolder.
         */
        private int index;

        public DownloadNewsForSources(int index){

            this.index = index;
        }

        public boolean isFinishedWork() {
            return finishedWork;
        }

        public void setFinishedWork(boolean finishedWork) {
            this.finishedWork = finishedWork;
        }

        /**
         * Every task runs this, so each one marks the sync as active and shows the progress bars
         * at the current progressBarStatus. The refresh button is swapped for its spinner until
         * the sync ends or stopSync restores it.
         */
        @Override
        protected void onPreExecute() {
            /*
            Fillojme proceset e marrjes se burimeve
             */
            onSync = true;
            if(lajmetProgressBar!=null){
                lajmetProgressBar.setVisibility(View.VISIBLE);
                lajmetProgressBar.setProgress(progressBarStatus);
            }
            if(qendraProgressBar!=null){
                qendraProgressBar.setVisibility(View.VISIBLE);
                qendraProgressBar.setProgress(progressBarStatus);
            }
            /*
            Set the data for the refresh button
             */
            if(refreshButton!=null){
                refreshButton.setVisibility(View.INVISIBLE);
            }
            if(refreshProgressBar!=null){
                refreshProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<RSS_feed> doInBackground(BurimLajmeshObject... burimLajmeshObjects) {
            // Lidhu me burimin dhe merr ListRSSFeed

            List<RSS_feed> feeds = new ArrayList<RSS_feed>();
            // An invalid link skips the download and leaves feeds empty. The source then gets an
            // empty list, but the update date below is still written.
            String link = burimet.get(index).getLinku();

            if (new UrlUtils().isValidUrl(link)) {
                // Lidhu me rrjetin
                String httpDATA = null;
                // A failed request is only logged, so httpDATA stays null and this source gets no
                // items from this run.
                try {
                    httpDATA = new HttpDataRequest(ActivityMain.this, burimet.get(index).getLinku()).getDataFromLink();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (httpDATA != null) {
                    // Bent parsing e lajmeve dhe i cakton ne objekt RSS_feed
                    NewsParser newsParser = new NewsParser();
                    newsParser.setLink(link);
                    feeds = newsParser.parseRSSfeed(httpDATA);
                }
            }

            /*
             Lets add the data into the burimObject
              */
            burimet.get(index).setFeeds(feeds);

            /*
             updating the image, category and source for the feed
              */
            for (int i = 0; i < burimet.get(index).getFeeds().size(); i++) {

                // Every parsed item takes the source's image, category and name. The category
                // string is what later matches items to kategoriteAktive through getEmri.
                burimet.get(index).getFeeds().get(i).setImageLink(burimet.get(index).getImage());
                burimet.get(index).getFeeds().get(i).setCategory(burimet.get(index).getKategoria());
                burimet.get(index).getFeeds().get(i).setBurimi(burimet.get(index).getEmri());

            }
            // lets update the objects for the given resources in db
            if (burimet.get(index).getFeeds().size() > 0) {
                // aktualizoRssFeeds is called only when items arrived, so an empty or failed fetch
                // makes no item write for this source.
                db.aktualizoRssFeeds(burimet.get(index));
            }

            String date = new DateUtils().getCurrentDateAndTime();
            // The news update date in row 1 is written for every finished task, including one that
            // fetched nothing.
            db.changeAktualizimiFundit(1,date);

            return feeds;
        }

        @Override
        protected void onPostExecute(List<RSS_feed> feeds) {

            // before adding news to the feed buffer, check if any of the news is already available

            ArrayList<RSS_feed> tempFeedBuffer = new ArrayList<>();
            // Items whose link already exists in feedsBuffer are dropped. The check is made only
            // against the buffer, not against the rest of this batch, and the kept items are
            // appended after the loop.
            for(int i=0;i<feeds.size();i++){

                if (checkIfFeedOnDB(feeds.get(i))){
                }else{
                    tempFeedBuffer.add(feeds.get(i));
                }
            }

            for(int j=0;j<tempFeedBuffer.size();j++){
                feedsBuffer.add(tempFeedBuffer.get(j));
            }

            // lets update the lajmet list view

            RssFeedSorter.getInstance().sortFeedsByDate(feedsBuffer);
            // The adapter exists only once sync or the data task has created it. Before that, the
            // sorted buffer is used whenever an adapter is built.
            if (lajmetAdapter != null) {
                lajmetAdapter.notifyDataSetChanged();
            }

            // Set the progress
            boolean checkSyncProgress = checkSyncProgress();
            if(lajmetProgressText!=null){
                lajmetProgressText.setText(progressBarStatus + "%");
            }
            // if startPage available
            if(qendraAktualizimiFundit!=null){
                qendraAktualizimiFundit.setText(progressBarStatus + "%");
            }

            if(qendraProgressBar!=null){
                qendraProgressBar.setProgress(progressBarStatus);
            }

            if(lajmetProgressBar!=null){
                lajmetProgressBar.setProgress(progressBarStatus);
            }

            if(updatenewsProcessesHolder!=null && updatenewsProcessesHolder.size()>0){
                // The holder is empty after stopSync or a completed sync, so a task that finishes
                // after that skips this step.
                if(updatenewsProcessesHolder.get(index)!=null){

                    // Marks this task finished through its own slot, which is the flag
                    // checkSyncProgress counts. The cancel(true) that follows comes after
                    // doInBackground has returned, so it does not undo this task's work.
                    updatenewsProcessesHolder.get(index).setFinishedWork(true);
                    updatenewsProcessesHolder.get(index).cancel(true);
                }
            }


            // Only a task whose checkSyncProgress call returns true rebuilds the views. It
            // rebuilds the top-news strip, hides and resets the progress views, and shows the last
            // update date from row 1.
            if (checkSyncProgress) {

                /*
                create the horizontal scroll of images
                 */
                if (top_news_layout != null) {
                    createHorizontalScrollForTopNews();
                }

                if(lajmetProgressText!=null){
                    lajmetProgressText.setText("");
                }
                if(lajmetProgressBar!=null){
                    lajmetProgressBar.setProgress(0);
                    lajmetProgressBar.setVisibility(View.INVISIBLE);
                }

                if(qendraProgressBar!=null){

                    qendraProgressBar.setProgress(0);
                    qendraProgressBar.setVisibility(View.INVISIBLE);
                }

                if(qendraAktualizimiFundit!=null){
                    qendraAktualizimiFundit.setText(getString(R.string.last_refresh)+ "\n"+db.getAktualizimiFundit(1));
                }

                if(lajmet_aktualizimi_fundit!=null){
                    lajmet_aktualizimi_fundit.setText(getString(R.string.last_refresh)+ "\n"+db.getAktualizimiFundit(1));
                }

                // The category rebuild runs only when both refresh views are set. kategoriteAktive
                // is reloaded from the database first, so category changes made meanwhile take
                // effect.
                if(refreshButton!=null && refreshProgressBar!=null){
                    // get the active category
                    kategoriteAktive = db.getKategoriteAktive();

                    // fill the category list
                    for ( int i=0; i<kategoriteAktive.size(); i++ ) {

                        ArrayList<RSS_feed> categoryFeeds = new ArrayList<>();

                        // Each category takes the first getNewsItemsToShow() matching items from
                        // the date-sorted buffer. For example, with a limit of 3, the scan
                        // collects three matches and stops at the next item; with a limit of 0 it
                        // stops at once with an empty list.
                        for(int j=0;j<feedsBuffer.size();j++){

                            if(categoryFeeds.size() < kategoriteAktive.get(i).getNewsItemsToShow()){

                                if (feedsBuffer.get(j).getCategory().equals(kategoriteAktive.get(i).getEmri())){

                                    categoryFeeds.add(feedsBuffer.get(j));
                                }
                            }else {
                                break;
                            }
                        }
                        kategoriteAktive.get(i).setFeeds(categoryFeeds);
                    }

                    // lets update the categories
                    expListAdapter = new KategoriteExpandableAdapter(
                            kategoriteAktive,
                            ActivityMain.qendraRootView.getContext(),
                            inflatedLayoutForStartPage,
                            imageFetcher
                    );

                    // A new adapter replaces the old one, and every group is then expanded so all
                    // categories show their items.
                    expandableListView.setAdapter(expListAdapter);

                    for (int i = 0; i < expListAdapter.getGroupCount(); i++) {

                        expandableListView.expandGroup(i);
                    }

                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                            // The child position indexes the list that was just set on that
                            // category, which is the same list the adapter was given.
                            openReadNews(
                                    ActivityMain.qendraRootView.getContext(),
                                    childPosition,
                                    kategoriteAktive.get(groupPosition).getFeeds()
                            );

                            return true;
                        }
                    });

                    refreshButton.setVisibility(View.VISIBLE);
                    refreshProgressBar.setVisibility(View.INVISIBLE);
                }


                // The sync ends here. The holder is cleared so the next sync starts with slots
                // that line up with source indexes, and progress returns to 0.
                onSync = false;

                updatenewsProcessesHolder.clear();
                progressBarStatus = 0;

            }
        }

        /**
         * Searches feedsBuffer, not the database, and returns true when any buffered item has the
         * same link. The loop does not stop at the first match, and feed.getLink() must be
         * non-null.
         */
        public boolean checkIfFeedOnDB (RSS_feed feed){
            boolean result = false;

            for(int i=0;i<feedsBuffer.size();i++){
                if(feed.getLink().equals(feedsBuffer.get(i).getLink())){
                    result = true;
                }
            }
            return result;
        }

    }

    /**
     * Starts one download task per source, then installs a new NewsAdapter on feedsBuffer for the
     * news list. The progress dialog is shown and dismissed in the same UI-thread call, before any
     * task finishes, so it only spans the adapter setup. lajmetRootView and lajmetListView must
     * already be set.
     */
    public void sync() {

        // Start downloading the feeds of every active source

        for (int j = 0; j < burimet.size(); j++) {

            // Source index j is also this task's slot in the holder, as long as the holder is
            // empty when the loop starts.
            DownloadNewsForSources dns = new DownloadNewsForSources(j);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                dns.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                dns.execute();
            updatenewsProcessesHolder.add(dns);
        }


        final ProgressDialog pd = new ProgressDialog(ActivityMain.lajmetRootView.getContext());
        pd.setMessage(getString(R.string.news_filter_progress_message));
        pd.show();

        // A click opens feedsBuffer at the row's position, so row order must match the buffer's
        // current sorted order.
        lajmetAdapter = new NewsAdapter(feedsBuffer, ActivityMain.lajmetRootView.getContext(), imageFetcher);
        lajmetListView.setAdapter(lajmetAdapter);

        lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openReadNews(ActivityMain.lajmetRootView.getContext(), i, feedsBuffer);
            }
        });

        pd.dismiss();
    }

    //Checks the status of a currently running synchronization process
    public boolean checkSyncProgress(){
        // counter starts at 1 and gains one per finished task, and the loop stops once counter
        // equals burimet.size(). The percent is counter divided by burimet.size(), times 100,
        // truncated to an int. For example, a counter of 2 with 4 sources gives 50.
        boolean finisheSync = false;

        int counter=1;
        //set counter to 1 to cover the percent when progress is < 100
        for(int i=0;i<updatenewsProcessesHolder.size();i++){

            if (updatenewsProcessesHolder.get(i).isFinishedWork()){
                counter++;
            }

            if (counter == burimet.size()){

                finisheSync =true;
                break;
            }
        }

        float percent = ((float)counter/(burimet.size()*1.0f))*100;
        progressBarStatus = (int)percent;

        return finisheSync;
    }

    // Volume keys control the radio and TV seekbars
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*
        Keylisteners for volume controllers on radio play
         */
        if(mViewPager.getCurrentItem()==2){
            // On the radio page, the volume keys step the radio seekbar by one and consume the
            // event. SeekBar clamps setProgress to its range, so pressing at 0 or at the maximum
            // leaves it unchanged.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                int index = seekbar.getProgress();
                seekbar.setProgress(index+1);
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
                int index = seekbar.getProgress();
                seekbar.setProgress(index-1);
                return true;
            }
        }

        // With TV on, page 3 moves the TV seekbar the same way.
        if(mViewPager.getCurrentItem()==3 && SecondOperationFacade.getInstance().isEnable()){
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                int index = tvSeekbar.getProgress();
                tvSeekbar.setProgress(index+1);
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
                int index = tvSeekbar.getProgress();
                tvSeekbar.setProgress(index-1);
                return true;
            }
        }

        // Any other key, and volume keys on other pages, fall through to the default handling.
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Builds each page's fragment on demand. FragmentPagerAdapter calls getItem only when the
     * fragment manager does not already hold that page, so the static RadioTab and TvTab fields
     * are set only at those times.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A plain Fragment is returned for any position the switch does not cover.
            Fragment fragment = new Fragment();
            if(SecondOperationFacade.getInstance().isEnable()){
                switch (position) {
                    case 0:
                        fragment = new QendraTab();
                        break;
                    case 1:
                        fragment = new NewsTab();
                        break;
                    case 2:
                        fragment = new RadioTab();
                        radioFragmentObject = (RadioTab) fragment;
                        break;
                    case 3:
                        fragment = new TvTab();
                        tvFragmentObject = (TvTab)fragment;
                        break;
                    case 4:
                        fragment = new AboutTab();
                        break;
                }
            } else{
                switch (position) {
                    case 0:
                        fragment = new QendraTab();
                        break;
                    case 1:
                        fragment = new NewsTab();
                        break;
                    case 2:
                        fragment = new RadioTab();
                        radioFragmentObject = (RadioTab) fragment;
                        break;
                    case 3:
                        fragment = new AboutTab();
                        break;
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_TABS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs show icon views, so page titles are empty.
            return "";
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Moving the pager fires onPageSelected, which selects the same tab again. That second
        // selection reaches onTabReselected, which does nothing, so the two listeners do not loop.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Back never finishes this activity; it launches the home screen instead, which leaves the
     * activity in its task. Without DONT_ASK_AGAIN, a confirmation dialog comes first: Yes stores
     * the checkbox state and goes home, and No only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        boolean dont_ask_again_state = preferences.getBoolean("DONT_ASK_AGAIN",false);
        if(!dont_ask_again_state){
            /*
            exit dialog
             */
            AlertDialog.Builder ad = new AlertDialog.Builder(ActivityMain.this);
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.exit_dialog_layout, null);
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
            dialogTitle.setText(getString(R.string.app_name));
            TextView dialogMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
            dialogMessage.setText(getString(R.string.close_app_dialog));
            final CheckBox dont_ask_again = (CheckBox) dialogView.findViewById(R.id.dont_ask_again);
            dont_ask_again.setVisibility(View.VISIBLE);
            ad.setView(dialogView);
            ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.putBoolean("DONT_ASK_AGAIN",dont_ask_again.isChecked());
                    // commit writes the preference synchronously before the home screen is
                    // launched.
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            ad.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            ad.show();
        }else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }


    }

    /**
     * Loads radios, TVs, active categories and sources from the database off the UI thread. It
     * then either starts downloads, notes that there is no network, or fills feedsBuffer and the
     * category lists from stored items in offline mode. onPostExecute binds adapters to whichever
     * tab views already exist and, after the plain splash, schedules the switch to mainView.
     */
    private class GetDataFromDBTask extends AsyncTask<Void, Void, Void> {

        private boolean noNetwork;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset on each run so a no-connection dialog from an earlier run does not carry over.
            noNetwork = false;
            /*
            Get the data for radios and tvs for the second operation
             */

            // radios data
            listaRadiove = db.getListaRadioveFromDB();

            /*
            TVs list container
             */
            listaTVkanaleve = db.getListaTVFromDB();

            /*
            get the categories to be shown in the qendra view and from where categories will be chosen
             */
            kategoriteAktive = db.getKategoriteAktive();



            // The download tasks read burimet by index when they run and give that source its
            // feeds, so the list is not loaded again while they run.
            burimet = db.getActiveResources();
            // In offline mode there is no network check; stored items are read instead. Otherwise,
            // without a network, nothing is loaded into feedsBuffer, and onPostExecute shows the
            // no-connection dialog.
            if (action != ConstantValues.NOT_CONNECTED_OFFLINE_CONTENT) {

                if (NetworkUtils.isNetworkConnected(ActivityMain.this)) {

                    // sync the news from the rss feeds; the tasks are started on the UI thread,
                    // where their onPreExecute and onPostExecute touch the views and the holder
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < burimet.size(); j++) {
                                DownloadNewsForSources dns = new DownloadNewsForSources(j);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    dns.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    dns.execute();
                                updatenewsProcessesHolder.add(dns);
                            }
                        }
                    });

                } else {
                    // no network available
                    noNetwork = true;
                }
            } else {

                // Each source's stored items are read by its id, given the source image and
                // appended to feedsBuffer. Only the image link is set here, so the category match
                // below relies on the category stored with each item.
                for (int i = 0; i < burimet.size(); i++) {

                    int burimiId = burimet.get(i).getId();
                    burimet.get(i).setFeeds(db.getRssFeeds(burimiId));
                    for(int j=0;j<burimet.get(i).getFeeds().size();j++){
                        RSS_feed feed = burimet.get(i).getFeeds().get(j);
                        feed.setImageLink(burimet.get(i).getImage());
                        feedsBuffer.add(feed);
                    }

                }

                //creating the list with general sources
                burimetGeneral = new ArrayList<BurimLajmeshObject>();
                // This list is rebuilt again by createHorizontalScrollForTopNews, which
                // onPostExecute calls.
                for (int i = 0; i < burimet.size(); i++)
                    if (burimet.get(i).getGeneral().equals("True")) {
                        burimetGeneral.add(burimet.get(i));
                    }


                //order the data based on date
                RssFeedSorter.getInstance().sortFeedsByDate(ActivityMain.feedsBuffer);

                // lets create the data for the startPage
                for ( int i=0; i<kategoriteAktive.size(); i++ ) {

                    // Same category fill as the completed-sync path, but done here on the
                    // background thread. onPostExecute then reads the lists on the UI thread.
                    ArrayList<RSS_feed> categoryFeeds = new ArrayList<>();

                    for(int j=0;j<feedsBuffer.size();j++){

                        if(categoryFeeds.size()<kategoriteAktive.get(i).getNewsItemsToShow()){

                            if (feedsBuffer.get(j).getCategory().equals(kategoriteAktive.get(i).getEmri())){

                                categoryFeeds.add(feedsBuffer.get(j));
                            }
                        }else {
                            break;
                        }
                    }
                    kategoriteAktive.get(i).setFeeds(categoryFeeds);
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Shown when online mode found no network. Its OK button only closes the dialog.
            if (noNetwork) {

                AlertDialog.Builder adb = new CustomDialogNoButtons(
                        ActivityMain.this,
                        getString(R.string.noConnection1)
                );
                adb.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                adb.show();
            }

            /*
            if the lajmet root view already loaded
             */
            if (lajmetAdapter != null && lajmetListView != null) {
                // The list view is reused if it is already known; otherwise it is looked up in
                // lajmetRootView. If neither exists, no news adapter is bound here.
                lajmetAdapter = new NewsAdapter(feedsBuffer, ActivityMain.lajmetRootView.getContext(), imageFetcher);
                lajmetListView.setAdapter(lajmetAdapter);
            } else if (lajmetRootView != null) {
                lajmetListView = (ListView) lajmetRootView.findViewById(R.id.listaElajmeve);
                lajmetAdapter = new NewsAdapter(feedsBuffer, ActivityMain.lajmetRootView.getContext(), imageFetcher);
                lajmetListView.setAdapter(lajmetAdapter);
            }

            if (expListAdapter != null && expandableListView != null) {

                // When the qendra views were found before, the strip and category list are rebuilt
                // directly. Otherwise they are first looked up from qendraRootView, since
                // createHorizontalScrollForTopNews needs top_news_layout.
                createHorizontalScrollForTopNews();

                expListAdapter = new KategoriteExpandableAdapter(
                        kategoriteAktive,
                        ActivityMain.qendraRootView.getContext(),
                        inflatedLayoutForStartPage,
                        imageFetcher
                );

                expandableListView.setAdapter(expListAdapter);

                for (int i = 0; i < expListAdapter.getGroupCount(); i++) {

                    expandableListView.expandGroup(i);
                }

                expListAdapter.notifyDataSetChanged();

            } else if (qendraRootView != null) {

                top_news_layout = (LinearLayout) qendraRootView.findViewById(R.id.top_news_layout);
                expandableListView = (ExpandableListView) qendraRootView.findViewById(R.id.qendra_expandableListView);

                createHorizontalScrollForTopNews();

                expListAdapter = new KategoriteExpandableAdapter(
                        kategoriteAktive,
                        ActivityMain.qendraRootView.getContext(),
                        inflatedLayoutForStartPage,
                        imageFetcher
                );

                expandableListView.setAdapter(expListAdapter);
                for (int i = 0; i < expListAdapter.getGroupCount(); i++) {

                    expandableListView.expandGroup(i);
                }
                expListAdapter.notifyDataSetChanged();
            }

            // keep the splash visible for a moment before showing the main view
            if (waitForSplash) {
                // A new Timer fires after 1500 ms on its own thread, so showMainView is posted
                // back to the UI thread. The plain splash therefore stays for the database load
                // plus 1.5 seconds.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMainView();
                            }
                        });
                    }
                }, 1500L);
            }
        }
    }

    /**
     * Rebuilds the top-news strip from scratch, with one item per general source that has feeds.
     * Each item shows the title at position 0 of that source's feeds, its images and the source
     * name. top_news_layout and qendraRootView must be set. Each item's view id is its index in
     * burimetGeneral, which the click handler uses to find the source again.
     */
    public void createHorizontalScrollForTopNews(){

        // clean the layout
        top_news_layout.removeAllViews();

        burimetGeneral = new ArrayList<BurimLajmeshObject>();
        for (int i = 0; i < burimet.size(); i++)
            if (burimet.get(i).getGeneral().equals("True")) {
                burimetGeneral.add(burimet.get(i));
            }

        for(int i=0;i<burimetGeneral.size();i++){

            // Sources with no items, such as a failed fetch with an empty list, get no strip item.
            // The remaining items keep their original burimetGeneral index as their id.
            if (burimetGeneral.get(i).getFeeds()!=null && burimetGeneral.get(i).getFeeds().size()>0){

                LayoutInflater inflater = (LayoutInflater)qendraRootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View newTopNew = inflater.inflate(R.layout.qendra_top_news_item_layout,null);
                newTopNew.setId(i);
                TextView no_image_title = (TextView)newTopNew.findViewById(R.id.no_image_title);
                no_image_title.setText(burimetGeneral.get(i).getFeeds().get(0).getTitle());

                // prepare the image for the top news
                RecyclingImageView top_news_item_img = (RecyclingImageView) newTopNew.findViewById(R.id.top_news_item_image);
                // Both the source image and the item's own image are requested for the same view,
                // the source image first.
                imageFetcher.loadImage(burimetGeneral.get(i).getFeeds().get(0).getImageLink(),top_news_item_img);
                imageFetcher.loadImage(burimetGeneral.get(i).getFeeds().get(0).getNewsImageLink(),top_news_item_img);

                // write the source name for the news
                TextView top_news_item_source = (TextView) newTopNew.findViewById(R.id.top_news_item_source_text);
                top_news_item_source.setText(burimetGeneral.get(i).getEmri());

                newTopNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the item's view id to find its source and opens that source's first
                        // item.
                        openReadNews(qendraRootView.getContext(), 0 ,burimetGeneral.get(view.getId()).getFeeds());
                    }
                });

                top_news_layout.addView(newTopNew);
            }
        }

    }

    /**
     * Cancels every running download and resets the progress views, the update text and the
     * refresh button the way a completed sync does, but merges nothing. Cancelled tasks get
     * onCancelled instead of onPostExecute, so their items never reach feedsBuffer.
     */
    public void stopSync(){

        if(onSync){

            for(int i=0;i<updatenewsProcessesHolder.size();i++){
                updatenewsProcessesHolder.get(i).cancel(true);
            }
            updatenewsProcessesHolder.clear();

            if(lajmetProgressText!=null){
                lajmetProgressText.setText("");
            }
            if(lajmetProgressBar!=null){
                lajmetProgressBar.setProgress(0);
                lajmetProgressBar.setVisibility(View.INVISIBLE);
            }
            if(qendraProgressBar!=null){
                qendraProgressBar.setProgress(0);
                qendraProgressBar.setVisibility(View.INVISIBLE);
            }
            if(qendraAktualizimiFundit!=null){
                qendraAktualizimiFundit.setText(getString(R.string.last_refresh) + "\n"+db.getAktualizimiFundit(1));
            }

            if(lajmet_aktualizimi_fundit!=null){
                lajmet_aktualizimi_fundit.setText(getString(R.string.last_refresh) + "\n"+db.getAktualizimiFundit(1));
            }

            if(refreshButton!=null){
                refreshButton.setVisibility(View.VISIBLE);
            }
            if(refreshProgressBar!=null){
                refreshProgressBar.setVisibility(View.INVISIBLE);
            }

            onSync = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the player is still playing when the activity becomes visible again, resumeRadio is
        // called on the radio fragment.
        if(mp!=null && mp.isPlaying()){
            radioFragmentObject.resumeRadio();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(intent!=null){

            // An intent from the radio notification carries RADIO_NOTIFICATION_ACTION. It jumps to
            // the radio page and shows the flipper's second child, and any other intent is
            // ignored.
            boolean comeHere = intent.getBooleanExtra("RADIO_NOTIFICATION_ACTION", false);
            if(comeHere){


                if(mViewPager!=null){
                    mViewPager.setCurrentItem(2);
                }

                if(radioViewFlipper!=null){
                    radioViewFlipper.setDisplayedChild(1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tracked task, closes the database, stops radio and TV, releases audio
        // focus and closes the image cache.
        uiHelper.onDestroy();
        /*
        If user terminates the application while asynctasks are running
         */
        for (int i = 0; i < backgroundProcessesHolder.size(); i++) {
            backgroundProcessesHolder.get(i).cancel(true);
        }

        for(int i =0;i<updatenewsProcessesHolder.size();i++){
            updatenewsProcessesHolder.get(i).cancel(true);
        }

        // close the database if it is opened
        if (db != null) {
            db.close();
        }

        if(radioFragmentObject!=null){
            radioFragmentObject.stopRadio();
        }
        stopTv();
        am.abandonAudioFocus(afChangeListener);

        //clean the imageFetcher cache
        imageFetcher.closeCache();
    }

    /**
     * Acts only when a video view is set. It then clears currentTvPlaying, flips the TV view to
     * its first child, hides the spinner, stops playback, resets the play icon and drops vv.
     * tvViewFlipper, tvProgressBar and startTV must be set whenever vv is.
     */
    public void stopTv(){

        if(vv!=null){
            Log.d("stopTvLOG","vv!=null");
            currentTvPlaying = null;
            tvViewFlipper.setDisplayedChild(0);
            tvProgressBar.setVisibility(View.INVISIBLE);
            vv.stopPlayback();
            startTV.setImageResource(R.drawable.play);
            vv = null;
            Log.d("vidoViewLOG1",vv+"");
        }else{
            Log.d("stopTvLOG","vv:null");
        }
    }

    /**
     * Pauses only a video that is playing and records tvOnPause, which onResume uses to restart it
     * when page 3 is showing.
     */
    public void pauseTv(){

        if (vv!=null && vv.isPlaying()){

            vv.pause();
            startTV.setImageResource(R.drawable.play);
            tvOnPause = true;
        }
    }

    /**
     * Starts vv whether or not it was paused, and switches the button to the pause icon.
     */
    public void resumeTv(){

        if (vv!=null){
            Log.d("vidoViewLOG1123",vv+"");
            vv.start();
            startTV.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Leaves the player running. When it is playing, this only sets radioOnPause and shows a
     * status toast, and onResume later calls resumeRadio on the fragment.
     */
    public void pauseRadio(){

        if(mp!=null && mp.isPlaying()){
            radioOnPause = true;
            Toast.makeText(this, getString(R.string.radio_status), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * While the activity is hidden, the image fetcher's pause flag is cleared, it is told to end
     * tasks early, and its cache is flushed. onResume turns the exit-early flag off again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseRadio();
        pauseTv();

        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        // TV restarts only if page 3 is showing and pauseTv had paused it.
        if(mViewPager.getCurrentItem()==3){
            if(tvOnPause){
                resumeTv();
                Log.d("mainOnResume1","resumeTv");
                tvOnPause=false;
            }
        }

        if(radioFragmentObject!=null){
            if(radioOnPause){
                radioFragmentObject.resumeRadio();
                radioOnPause=false;
            }
        }

        // Lets image tasks run normally again after onPause told them to end early.
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("vidoViewLOG2",vv+"");
        Log.d("mainOnActivityResult1",requestCode+"");
        // The result goes to the active Facebook session, then to the lifecycle helper. After
        // that, every non-null fragment in the manager receives it too, whatever the request code.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        uiHelper.onResume();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null){
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }



    /**
     * Handles Facebook session changes. Once the session is open, it hides the login views,
     * registers the user and switches to the main view. It can run more than once, and each run
     * sets mainView again.
     */
    private class SessionStatusCallback implements Session.StatusCallback {

        @Override
        public void call(Session session, SessionState state, Exception exception) {

            uiHelper.onResume();

            Log.d("sessionState", ""+ (state != null?state.toString():"state:null"));

            // Only opened states act. Closed or opening states change nothing here.
            if (state.isOpened()) {

                // The login views are looked up in the current content and hidden only if present,
                // so under mainView these lookups find nothing.
                if  (((LoginButton)findViewById(R.id.loginWithFacebook)) != null){
                    ((LoginButton)findViewById(R.id.loginWithFacebook)).setVisibility(View.INVISIBLE);
                }

                if  (((TextView)findViewById(R.id.login_with_fb_message)) != null){
                    ((TextView)findViewById(R.id.login_with_fb_message)).setVisibility(View.INVISIBLE);
                }

                LoginWithFacebook loginWithFacebook = new LoginWithFacebook(ActivityMain.this,uiHelper);
                loginWithFacebook.setFinishFacebookLoginActivity(true);
                loginWithFacebook.registerUser(session);
                /*
                Show main view
                 */
                showMainView();
            }
        }
    }

}
