/*
 * Builds the settings-and-links tab: a Facebook login area, the automatic refresh controls, and a
 * grid of tiles that open other screens or send intents. The refresh controls save their state
 * through ActivityMain's shared preferences and editor, then cancel and replace
 * ActivityMain.updateNewsTimer. Each tick of that timer calls sync() only when real-time refresh
 * is on, no sync is running and the connection is Wi‑Fi. Results from the source and category
 * screens rebuild the feed lists and adapters held in ActivityMain's static fields. Every other
 * activity result goes to the Facebook session, and its status callback registers the user and
 * shows their name.
 */
package com.melnovik.shqip.com.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityAboutUs;
import com.melnovik.shqip.com.activities.ActivityAddNewsResources;
import com.melnovik.shqip.com.activities.ActivityFeedback;
import com.melnovik.shqip.com.activities.ActivityHelp;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.activities.ActivityMarketing;
import com.melnovik.shqip.com.activities.ActivityReorderCategories;
import com.melnovik.shqip.com.activities.ActivitySuggestNewsResources;
import com.melnovik.shqip.com.activities.ActivitySuggestRadioChannels;
import com.melnovik.shqip.com.activities.ActivitySuggestTvChannels;
import com.melnovik.shqip.com.background_tasks.GetCategoriesFromDBTask;
import com.melnovik.shqip.com.background_tasks.OnLoadCategories;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.list_adapters.KategoriteExpandableAdapter;
import com.melnovik.shqip.com.list_adapters.NewsAdapter;
import com.melnovik.shqip.com.list_adapters.custom_adapter.CustomListAdapter;
import com.melnovik.shqip.com.list_adapters.custom_adapter.Item;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.per_ne.PerNeAdapter;
import com.melnovik.shqip.com.per_ne.Per_neObject;
import com.melnovik.shqip.com.sorting.RssFeedSorter;
import com.melnovik.shqip.com.user_operations.RegisterUser;
import com.melnovik.shqip.com.user_operations.User;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AboutTab extends Fragment{

    /**
     * Root view inflated in onCreateView; the listeners, tasks and dialogs below all take their
     * Context from it, so it must be set before any of them run.
     */
    View perNeRootView;
    private UiLifecycleHelper uiHelper;
    LoginButton facebookAuthButton;
    TextView signedInUsername;
    /**
     * Tile list in display order; onItemClick relies on this order, because positions 0, 1, 2 and
     * 5 get special handling.
     */
    List<Per_neObject> per_ne_objects;

    String[] spinnerData;
    /**
     * Index into the auto_sync_intervals array, not a number of minutes; it defaults to 0, the
     * first entry, when nothing has been saved.
     */
    int realTimeActualizationInterval;
    /**
     * Holds the interval spinner; it is VISIBLE only while real-time refresh is enabled.
     * INVISIBLE, used instead of GONE, keeps its space in the layout.
     */
    RelativeLayout refresh_time_layout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        perNeRootView = inflater.inflate(R.layout.perne, container, false);

        // Session setup runs only when no Facebook session is active yet: restore it from saved
        // state if there is one, otherwise create a fresh one, then make it the active session.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(perNeRootView.getContext(), null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(perNeRootView.getContext());
            }
            Session.setActiveSession(session);
            // CREATED_TOKEN_LOADED means a cached token exists, so the session is reopened for
            // read right away and the user does not have to press login again.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(this)
                        .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                        .setCallback(statusCallback));
            }
        }

        signedInUsername = (TextView) perNeRootView.findViewById(R.id.signedInUsername);

        facebookAuthButton = (LoginButton) perNeRootView.findViewById(R.id.facebookLoginButton);
        facebookAuthButton.setReadPermissions(Arrays.asList("basic_info", "email", "user_birthday"));
        // Attaching the button to this fragment sends the login activity's result to this
        // fragment's onActivityResult, where the last branch passes it on to the session.
        facebookAuthButton.setFragment(this);

        // The callback given here is the statusCallback field; its initializer has already run
        // when onCreateView executes, so it is not null.
        uiHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        uiHelper.onCreate(savedInstanceState);

        // Defaults to index 0 when no interval has been saved; the same key is written by the
        // spinner listener below.
        realTimeActualizationInterval = ActivityMain.preferences.getInt("REAL_TIME_ACTUALIZATION_INTERVAL", 0);

        Spinner intervalSpinner = (Spinner) perNeRootView.findViewById(R.id.intervalSpinner);
        spinnerData = getResources().getStringArray(R.array.auto_sync_intervals);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(perNeRootView.getContext(), android.R.layout.simple_spinner_item, spinnerData);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        intervalSpinner.setAdapter(dataAdapter);
        // Shows the saved interval; this sets the spinner position before the listener is
        // attached.
        intervalSpinner.setSelection(realTimeActualizationInterval);
        intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saves the chosen position, then reads the preferences back so that
                // ActivityMain's static refresh state (status, options, minutes) matches what was
                // stored.
                ActivityMain.editor.putInt("REAL_TIME_ACTUALIZATION_INTERVAL", position);
                ActivityMain.editor.commit();
                ActivityMain.realtimeActualizationStatus = ActivityMain.preferences.getBoolean("REAL_TIME_ACTUALIZATION", false);
                ActivityMain.updateIntervalOptions = getResources().getStringArray(R.array.auto_sync_intervals);
                int updateIntervalIndex = ActivityMain.preferences.getInt("REAL_TIME_ACTUALIZATION_INTERVAL", 0);

                // The selected entry's text must parse as an integer number of minutes; for
                // example an entry "15" gives a period of 1000 * 60 * 15 = 900000 ms below.
                ActivityMain.updateIntervalInMinutes = Integer.parseInt(ActivityMain.updateIntervalOptions[updateIntervalIndex]);

                // Cancel the old timer before replacing it; otherwise each selection would leave
                // another timer calling sync.
                if (ActivityMain.updateNewsTimer != null) {
                    ActivityMain.updateNewsTimer.cancel();
                }
                ActivityMain.updateNewsTimer = new Timer();
                // The first delay is 0, so a check runs at once and then every period. A zero or
                // negative minute count makes scheduleAtFixedRate throw IllegalArgumentException.
                ActivityMain.updateNewsTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run executes on the Timer's own thread, so the check and
                        // sync() are posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // All four conditions must hold: no sync already running,
                                // real-time refresh enabled, a network connection present, and a
                                // connection type equal to "WIFI" ignoring case. On mobile data
                                // the tick does nothing.
                                if (!ActivityMain.onSync && ActivityMain.realtimeActualizationStatus && NetworkUtils.isNetworkConnected(perNeRootView.getContext()) && NetworkUtils.getConnectionType(perNeRootView.getContext()).toUpperCase().equals("WIFI")) {

                                    ActivityMain m = ((ActivityMain) getActivity());
                                    if (m != null) {
                                        m.sync();
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1000 * 60 * ActivityMain.updateIntervalInMinutes);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        CheckBox per_ne_checkBox = (CheckBox) perNeRootView.findViewById(R.id.per_ne_checkBox);

        refresh_time_layout = (RelativeLayout) perNeRootView.findViewById(R.id.refresh_time_layout);


        boolean isRealtimeChecked = ActivityMain.preferences.getBoolean("REAL_TIME_ACTUALIZATION", false);

        // The initial visibility comes from the saved flag, so the interval row appears only when
        // real-time refresh was left enabled.
        if (isRealtimeChecked) {
            refresh_time_layout.setVisibility(View.VISIBLE);
        } else {
            refresh_time_layout.setVisibility(View.INVISIBLE);
        }

        per_ne_checkBox.setChecked(isRealtimeChecked);
        per_ne_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag is set before anything is saved or scheduled, so timer ticks
                // already queued see the new value at once.
                ActivityMain.realtimeActualizationStatus = isChecked;

                ActivityMain.editor.putBoolean("REAL_TIME_ACTUALIZATION", isChecked);
                ActivityMain.editor.commit();

                // Checking the box cancels and restarts the timer, so the first check happens
                // immediately.
                if (isChecked) {
                    refresh_time_layout.setVisibility(View.VISIBLE);
                    if (ActivityMain.updateNewsTimer != null) {
                        ActivityMain.updateNewsTimer.cancel();
                    }

                    // This reuses updateIntervalInMinutes as last set from the spinner. The
                    // spinner listener and this one schedule the same task.
                    ActivityMain.updateNewsTimer = new Timer();
                    ActivityMain.updateNewsTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ActivityMain.onSync && ActivityMain.realtimeActualizationStatus && NetworkUtils.isNetworkConnected(perNeRootView.getContext()) && NetworkUtils.getConnectionType(perNeRootView.getContext()).toUpperCase().equals("WIFI")) {

                                        ActivityMain m = ((ActivityMain) getActivity());
                                        if (m != null) {
                                            m.sync();
                                        }
                                    }
                                }
                            });
                        }
                    }, 0, 1000 * 60 * ActivityMain.updateIntervalInMinutes);
                } else {
                    // Unchecking only hides the interval row; any running timer keeps ticking, but
                    // each tick skips sync because realtimeActualizationStatus is now false.
                    refresh_time_layout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Nine tiles are added in a fixed order: feedback 0, burimet 1, kategorite 2, rreth_app 3,
        // marketing 4, shperndaje 5, ndihme 6, googlePlay 7, appStore 8.
        per_ne_objects = new ArrayList<Per_neObject>();

        Per_neObject feedback = new Per_neObject(getString(R.string.feedback_and_suggestions), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_feedback_suggestions), getResources().getColor(R.color.last_tab_blue), new Intent(perNeRootView.getContext(), ActivityFeedback.class));
        per_ne_objects.add(feedback);
        Per_neObject burimet = new Per_neObject(getString(R.string.manage_news_sources), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_shto_burime_icon1), getResources().getColor(R.color.last_tab_blue), new Intent(perNeRootView.getContext(), ActivityAddNewsResources.class));
        per_ne_objects.add(burimet);
        Per_neObject kategorite = new Per_neObject(getString(R.string.reorder_categories), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_kategorite_icon1), getResources().getColor(R.color.last_tab_blue), new Intent(perNeRootView.getContext(), ActivityReorderCategories.class));
        per_ne_objects.add(kategorite);
        Per_neObject rreth_app = new Per_neObject(getString(R.string.about_app_2), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_rreth_app_icon1), getResources().getColor(R.color.last_tab_blue), new Intent(perNeRootView.getContext(), ActivityAboutUs.class));
        per_ne_objects.add(rreth_app);
        Per_neObject marketing = new Per_neObject(getString(R.string.marketing), BitmapFactory.decodeResource(getResources(), R.drawable.marketing), getResources().getColor(R.color.last_tab_blue), new Intent(perNeRootView.getContext(), ActivityMarketing.class));
        per_ne_objects.add(marketing);
        // Plain-text ACTION_SEND intent carrying the app name as subject and the share text as
        // body; onItemClick wraps it in a chooser instead of starting it directly.
        Per_neObject shperndaje = new Per_neObject(getString(R.string.share_it), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_shperndaje_icon1), getResources().getColor(R.color.last_tab_blue), new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)).putExtra(Intent.EXTRA_TEXT, getString(R.string.share_marketplace_links)));
        per_ne_objects.add(shperndaje);
        Per_neObject ndihme = new Per_neObject(getString(R.string.help), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_ndihme_icon1), getResources().getColor(R.color.last_tab_blue), new Intent(perNeRootView.getContext(), ActivityHelp.class));
        per_ne_objects.add(ndihme);

        Intent openGooglePlayIntent = new Intent(Intent.ACTION_VIEW);
        openGooglePlayIntent.setData(Uri.parse(getString(R.string.app_marketplace_link)));

        Per_neObject googlePlay = new Per_neObject(getString(R.string.google_play), BitmapFactory.decodeResource(getResources(), R.drawable.google_play_market), getResources().getColor(R.color.last_tab_blue), openGooglePlayIntent);
        per_ne_objects.add(googlePlay);

        // The App Store tile is built with a null intent, so the null check in onItemClick makes
        // tapping it do nothing.
        Intent openAppStoreIntent = null;

        Per_neObject appStore = new Per_neObject(getString(R.string.app_store), BitmapFactory.decodeResource(getResources(), R.drawable.app_store_logo), getResources().getColor(R.color.last_tab_blue), openAppStoreIntent);
        per_ne_objects.add(appStore);

        GridView per_ne_gridView = (GridView) perNeRootView.findViewById(R.id.per_ne_gridView);
        PerNeAdapter adapter = new PerNeAdapter(per_ne_objects, perNeRootView.getContext());

        per_ne_gridView.setAdapter(adapter);

        // Position i is an index into per_ne_objects, so reordering that list changes which branch
        // each tile takes.
        per_ne_gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The feedback tile does not use its own intent; it opens a four-option dialog
                // whose Item ids 0 to 3 match the switch cases below.
                if (i == 0) {

                    AlertDialog.Builder chooseOptions = new AlertDialog.Builder(perNeRootView.getContext());

                    final ArrayList<Item> items = new ArrayList<Item>();
                    items.add(new Item(0, getString(R.string.any_ideas), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_feedback_icon1)));
                    items.add(new Item(1, getString(R.string.suggest_news), BitmapFactory.decodeResource(getResources(),R.drawable.per_ne_sugjero_burim_icon1)));
                    items.add(new Item(2, getString(R.string.suggest_tv), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_sugjero_tv_icon1)));
                    items.add(new Item(3, getString(R.string.suggest_radio), BitmapFactory.decodeResource(getResources(), R.drawable.per_ne_sugjero_radio_icon1)));

                    CustomListAdapter customListAdapter = new CustomListAdapter(perNeRootView.getContext(), items, R.layout.item_feedback_suggest);

                    // which is the row position in customListAdapter, which here equals the Item
                    // id given above; any other value falls through the switch and does nothing.
                    chooseOptions.setAdapter(customListAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    startActivity(new Intent(perNeRootView.getContext(), ActivityFeedback.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(perNeRootView.getContext(), ActivitySuggestNewsResources.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(perNeRootView.getContext(), ActivitySuggestTvChannels.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(perNeRootView.getContext(), ActivitySuggestRadioChannels.class));
                                    break;
                            }
                        }
                    });
                    chooseOptions.show();
                } else if (i == 5) {
                    // createChooser makes the user pick a sharing app each time, rather than
                    // Android using a saved default.
                    startActivity(Intent.createChooser(per_ne_objects.get(i).getIntent(), getString(R.string.share_dialog_title)));
                } else if (i == 1) {
                    // Started for a result so that onActivityResult can reload sources when that
                    // screen reports HAS_CHANGES.
                    startActivityForResult(per_ne_objects.get(i).getIntent(), ConstantValues.ACTIVITY_REQUEST_CODE_SHTO_BURIME);
                } else if (i == 2) {
                    // Started for a result so that onActivityResult can rebuild the category lists
                    // after the user reorders them.
                    startActivityForResult(per_ne_objects.get(i).getIntent(), ConstantValues.ACTIVITY_REQUEST_CODE_RENDIT_KATEGORITE);
                } else {
                    // Tiles 3, 4, 6, 7 and 8 take this branch; a null intent is skipped.
                    if (per_ne_objects.get(i).getIntent() != null) {
                        startActivity(per_ne_objects.get(i).getIntent());
                    }
                }
            }
        });

        return perNeRootView;
    }
    /**
     * Reacts to Facebook session state changes. An open session triggers registerUser and a
     * separate me request that shows the user's name; any other state hides the name label.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(final Session session, SessionState state, Exception exception) {
            // Calls uiHelper.onResume on every state change, in addition to the onResume lifecycle
            // forward.
            uiHelper.onResume();
            if (state.isOpened()) {
                registerUser(session);
                // This second me request only updates the label; registerUser makes its own
                // request, so each open produces two Graph calls.
                Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        // signedInUsername is checked because the callback can arrive when the
                        // fragment view is not set.
                        if (user != null && signedInUsername != null) {
                            signedInUsername.setVisibility(View.VISIBLE);
                            signedInUsername.setText(getString(R.string.facebook_logged_in_as) + "\n" + user.getFirstName() + " " + user.getLastName());
                        }
                    }
                });
            } else {
                // Closed or failed states hide the label with GONE, which removes its space from
                // the layout.
                if (signedInUsername != null) {
                    signedInUsername.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The UiLifecycleHelper needs each lifecycle event forwarded (resume, pause, destroy, save
     * state) to keep the Facebook session in step with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Sends the Graph me request and, when the reply comes back, builds a User and registers it in
     * the background. Nothing happens unless the session is open.
     */
    private void registerUser(final Session session){
        if (session.getState().isOpened()) {
            Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // Replies for a session that is no longer the active one are ignored, so a
                    // late reply from an earlier login does not register anyone.
                    if (session == Session.getActiveSession()) {
                        if (user != null) {
                            User myUser = new User();
                            myUser.setFirstName(user.getFirstName());
                            myUser.setLastName(user.getLastName());
                            // Missing birthday, gender or email are stored as "-" so every User
                            // field has a value; gender and email are read from the raw map
                            // because GraphUser has no getter for them here.
                            myUser.setBirthday((user.getBirthday() != null) ? user.getBirthday() : "-");
                            myUser.setGender((user.asMap().get("gender") != null) ? user.asMap().get("gender").toString() : "-");
                            myUser.setEmail((user.asMap().get("email") != null) ? user.asMap().get("email").toString() : "-");
                            myUser.setFacebookID(user.getId());
                            myUser.setOS("ANDROID");
                            // ANDROID_ID identifies the device together with the Facebook id.
                            myUser.setDeviceId(Settings.Secure.getString(perNeRootView.getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            myUser.setRegisteredOn(new Date());

                            RegisterUser registerUserTask = new RegisterUser(getActivity(), uiHelper, myUser);
                            // executeOnExecutor exists from HONEYCOMB on; the thread pool lets
                            // this task run alongside other AsyncTasks instead of waiting in the
                            // default serial queue. Older devices use plain execute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                registerUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                registerUserTask.execute();
                            }
                            // The task is added to ActivityMain's holder of background processes.
                            ActivityMain.backgroundProcessesHolder.add(registerUserTask);
                        }
                    }
                    // Checked separately from the user branch, so a failed request shows the error
                    // dialog even when no user was parsed; the Close button only dismisses it.
                    if (response.getError() != null) {
                        AlertDialog.Builder adb = new CustomDialogNoButtons(perNeRootView.getContext(), getString(R.string.facebook_login_failed));
                        adb.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        adb.show();
                    }

                }
            });
            request.executeAsync();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three cases: reordered categories, changed news sources, and everything else, which goes
        // to Facebook login handling.
        if (requestCode == ConstantValues.ACTIVITY_REQUEST_CODE_RENDIT_KATEGORITE && resultCode == Activity.RESULT_OK) {
            // Reloads the active categories from the database in the background, then, on the
            // callback, refills each category from the feeds already in feedsBuffer without
            // fetching new ones.
            GetCategoriesFromDBTask getCategoriesFromDBTask = new GetCategoriesFromDBTask(ActivityMain.db, new OnLoadCategories() {
                @Override
                public void onLoadCategories(List<Kategori> categories) {
                    ActivityMain.kategoriteAktive = categories;

                    Log.d("kategorite_aktive_resoult", ActivityMain.kategoriteAktive.toString());

                    int i;
                    // For each category, feeds are taken in feedsBuffer order until
                    // getNewsItemsToShow is reached; a category showing 3 items takes the first 3
                    // matching feeds, and a limit of 0 leaves it empty.
                    for (i = 0; i < ActivityMain.kategoriteAktive.size(); i++) {

                        ArrayList<RSS_feed> categoryFeeds = new ArrayList<RSS_feed>();
                        for (int j = 0; j < ActivityMain.feedsBuffer.size(); j++) {
                            if (categoryFeeds.size() < ActivityMain.kategoriteAktive.get(i).getNewsItemsToShow()) {
                                // A feed matches when its category string equals the category's
                                // getEmri value exactly.
                                if (ActivityMain.feedsBuffer.get(j).getCategory().equals(ActivityMain.kategoriteAktive.get(i).getEmri())) {
                                    categoryFeeds.add(ActivityMain.feedsBuffer.get(j));
                                }
                            }
                        }

                        ActivityMain.kategoriteAktive.get(i).setFeeds(categoryFeeds);
                    }

                    // Sets the expand/collapse checkbox to checked, matching the expand-all loop
                    // below.
                    ActivityMain.expand_collapse_checkbox.setChecked(true);

                    ActivityMain.expListAdapter = new KategoriteExpandableAdapter(ActivityMain.kategoriteAktive, ActivityMain.qendraRootView.getContext(), ActivityMain.inflatedLayoutForStartPage, ActivityMain.imageFetcher);
                    ActivityMain.expandableListView.setAdapter(ActivityMain.expListAdapter);

                    // A new adapter starts with every group collapsed, so each group is expanded
                    // again by index.
                    for(i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++)
                        ActivityMain.expandableListView.expandGroup(i);


                    ActivityMain.expListAdapter.notifyDataSetChanged();

                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getCategoriesFromDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getCategoriesFromDBTask.execute();
            }

        } else if (requestCode == ConstantValues.ACTIVITY_REQUEST_CODE_SHTO_BURIME && resultCode == Activity.RESULT_OK) {
            // The sources screen sets HAS_CHANGES; when it is false or missing, nothing is
            // reloaded.
            boolean hasChanges = data.getBooleanExtra("HAS_CHANGES", false);
            if (hasChanges) {
                // Reloading is deferred while a sync runs, because both write the shared feed
                // lists in ActivityMain.
                if (!ActivityMain.onSync) {
                    AktualizoBurimetTask atTask = new AktualizoBurimetTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        atTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        atTask.execute();
                    }
                    ActivityMain.backgroundProcessesHolder.add(atTask);
                } else {
                    // This waiting task always uses executeOnExecutor, without the version check
                    // used elsewhere.
                    new WaitSyncForActualization().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else {
            // Any other result, including the Facebook login activity's, goes to the active
            // session and the UiLifecycleHelper so the login can finish.
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
            uiHelper.onActivityResult(requestCode, resultCode, data);
            uiHelper.onResume();
        }

    }

    /**
     * Reloads categories, sources and feeds from the database and rebuilds every view that shows
     * them. onPreExecute empties the lists, doInBackground reads the database, and onPostExecute
     * derives the filtered lists, updates adapters and starts sync.
     */
    private class AktualizoBurimetTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in the constructor; both callers build this task on the main thread, in
         * onActivityResult and in onPostExecute.
         */
        ProgressDialog progressD;
        public AktualizoBurimetTask() {
            progressD = new ProgressDialog(perNeRootView.getContext());
        }

        @Override
        protected void onPreExecute() {
            // Clearing before replacing empties the old list objects too, so any adapter still
            // holding one shows no stale rows while the reload runs.
            ActivityMain.kategoriteAktive.clear();
            ActivityMain.burimetGeneral.clear();
            ActivityMain.burimet.clear();
            ActivityMain.feedsBuffer.clear();

            ActivityMain.kategoriteAktive = new ArrayList<>();
            ActivityMain.burimetGeneral = new ArrayList<>();
            ActivityMain.burimet = new ArrayList<>();
            ActivityMain.feedsBuffer = new ArrayList<>();

            // The dialog cannot be cancelled by back or by touching outside, so it stays until
            // onPostExecute dismisses it.
            progressD.setMessage(getString(R.string.news_filter_progress_message));
            progressD.setCancelable(false);
            progressD.setCanceledOnTouchOutside(false);
            progressD.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on a worker thread and replaces the static lists with database results. Each
            // source's feeds are loaded by its id and also appended to feedsBuffer, flattened in
            // source order.
            ActivityMain.kategoriteAktive = ActivityMain.db.getKategoriteAktive();
            ActivityMain.burimet = ActivityMain.db.getActiveResources();
            for (int i = 0; i < ActivityMain.burimet.size(); i++) {
                int burimiId = ActivityMain.burimet.get(i).getId();
                ActivityMain.burimet.get(i).setFeeds(ActivityMain.db.getRssFeeds(burimiId));
                for (int j = 0; j < ActivityMain.burimet.get(i).getFeeds().size(); j++) {
                    ActivityMain.feedsBuffer.add(ActivityMain.burimet.get(i).getFeeds().get(j));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // burimetGeneral keeps only sources whose getGeneral() is exactly the string "True";
            // the comparison is case-sensitive.
            ActivityMain.burimetGeneral = new ArrayList<>();
            int i;
            for(i = 0; i < ActivityMain.burimet.size(); i++) {
                if (ActivityMain.burimet.get(i).getGeneral().equals("True"))
                    ActivityMain.burimetGeneral.add(ActivityMain.burimet.get(i));
            }

            // Sorting happens before the per-category slicing, so each category's first N items
            // follow the sorted order.
            RssFeedSorter.getInstance().sortFeedsByDate(ActivityMain.feedsBuffer);

            // Same slicing as in onActivityResult: at most getNewsItemsToShow feeds per category,
            // matched by getEmri.
            for (i = 0; i < ActivityMain.kategoriteAktive.size(); i++) {

                ArrayList<RSS_feed> categoryFeeds = new ArrayList<>();
                for (int j = 0; j < ActivityMain.feedsBuffer.size(); j++) {
                    if (categoryFeeds.size() < ActivityMain.kategoriteAktive.get(i).getNewsItemsToShow()) {
                        if (ActivityMain.feedsBuffer.get(j).getCategory().equals(ActivityMain.kategoriteAktive.get(i).getEmri())) {
                            categoryFeeds.add(ActivityMain.feedsBuffer.get(j));
                        }
                    }
                }

                ActivityMain.kategoriteAktive.get(i).setFeeds(categoryFeeds);
            }

            // The news list is rebuilt only if its adapter and list view already exist, that is,
            // once that tab has been created.
            if (ActivityMain.lajmetAdapter != null && ActivityMain.lajmetListView != null) {
                ActivityMain.lajmetAdapter = new NewsAdapter(ActivityMain.feedsBuffer, ActivityMain.lajmetRootView.getContext(), ActivityMain.imageFetcher);
                ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);
            }

            // The start-page views are rebuilt only if they exist: top-news scroll, a new
            // expandable adapter, and all groups expanded.
            if (ActivityMain.qendraRootView != null && ActivityMain.expandableListView != null) {
                ActivityMain m = ((ActivityMain) getActivity());
                if (m != null) {
                    m.createHorizontalScrollForTopNews();
                }

                ActivityMain.expListAdapter = new KategoriteExpandableAdapter(ActivityMain.kategoriteAktive, ActivityMain.qendraRootView.getContext(), ActivityMain.inflatedLayoutForStartPage, ActivityMain.imageFetcher);
                ActivityMain.expandableListView.setAdapter(ActivityMain.expListAdapter);

                for(i = 0; i < ActivityMain.expListAdapter.getGroupCount(); i++)
                    ActivityMain.expandableListView.expandGroup(i);


                ActivityMain.expListAdapter.notifyDataSetChanged();
            }

            // A sync is started after the lists are rebuilt; getActivity() is null-checked because
            // the fragment may have been detached.
            ActivityMain m = ((ActivityMain) getActivity());
            if (m != null) {
                m.sync();
            }
            // The dialog is dismissed only after every rebuild step, so the user cannot interact
            // with half-updated lists.
            progressD.dismiss();

        }
    }

    /**
     * Runs on a worker thread until ActivityMain.onSync turns false, then starts
     * AktualizoBurimetTask from onPostExecute, on the main thread.
     */
    private class WaitSyncForActualization extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // busy-wait until the running sync finishes
            while (ActivityMain.onSync) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Started the same way as in onActivityResult, with the same version check and
            // registration in backgroundProcessesHolder.
            AktualizoBurimetTask aktualizoBurimetTask = new AktualizoBurimetTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                aktualizoBurimetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                aktualizoBurimetTask.execute();
            }
            ActivityMain.backgroundProcessesHolder.add(aktualizoBurimetTask);
        }
    }

    /**
     * Shared by session restore, openForRead and the UiLifecycleHelper. Its initializer runs
     * before onCreateView, so those calls get a non-null callback.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

}
