/*
 * Builds the news tab and stores its root view, list, adapter, buttons and progress bars in static
 * fields of ActivityMain, where other code reads them. The list starts on
 * ActivityMain.feedsBuffer. The category and source filter popups return a filtered list through
 * OnFeeds, and the tab swaps in a new adapter and item-click listener for that list, so a tapped
 * position always indexes the list on screen. The refresh button starts ActivityMain.sync() and
 * the refresh progress bar calls stopSync(), and which of the two is visible depends on
 * ActivityMain.onSync when the view is created.
 */
package com.melnovik.shqip.com.activities.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.activities.ActivityReadNews;
import com.melnovik.shqip.com.advertisements.AdsLoader;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.filter.OnFeeds;
import com.melnovik.shqip.com.filter.PopupFilter;
import com.melnovik.shqip.com.image_utils.util.Utils;
import com.melnovik.shqip.com.list_adapters.NewsAdapter;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.ArrayList;
import java.util.List;

public class NewsTab extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root view is kept in a static field, and the listeners below get their Context from
		// it rather than from a captured local.
		ActivityMain.lajmetRootView = inflater.inflate(R.layout.lajmet, container, false);

		// Get the ads outer layout
		RelativeLayout advertisementContainer = (RelativeLayout) ActivityMain.lajmetRootView
				.findViewById(R.id.news_ads_layout);
		AdsLoader.getInstance().loadAds(ActivityMain.lajmetRootView.getContext(), advertisementContainer);

		ActivityMain.lajmetProgressBar = (ProgressBar) ActivityMain.lajmetRootView.findViewById(R.id.lajmetProgressbar);
		// Restores the shared progress value, so a recreated tab shows the current loading
		// progress instead of zero.
		ActivityMain.lajmetProgressBar.setProgress(ActivityMain.progressBarStatus);

		ActivityMain.lajmetProgressText = (TextView) ActivityMain.lajmetRootView.findViewById(R.id.progressText);

		ActivityMain.lajmet_aktualizimi_fundit = (TextView) ActivityMain.lajmetRootView
				.findViewById(R.id.lajmet_aktualizimi_fundit);
		// The last-refresh text is read from the database with argument 1 and shown under the
		// last_refresh label on a new line.
		String aktualizimi_fundit = ActivityMain.db.getAktualizimiFundit(1);
		ActivityMain.lajmet_aktualizimi_fundit.setText(getString(R.string.last_refresh) + "\n" + aktualizimi_fundit);

		ActivityMain.lajmetListView = (ListView) ActivityMain.lajmetRootView.findViewById(R.id.listaElajmeve);

		ActivityMain.lajmetAdapter = new NewsAdapter(ActivityMain.feedsBuffer, ActivityMain.lajmetRootView.getContext(),
				ActivityMain.imageFetcher);
		// Recreated on every view creation and refilled by the loop below, so sources do not pile
		// up again each time the tab is rebuilt.
		ActivityMain.burimetGeneral = new ArrayList<>();

		ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);
		ActivityMain.lajmetListView.setFastScrollEnabled(true);

		// This listener enables or disables image loading
		// under scroll and fling events.
		// Pauses image loading while flinging on pre-Honeycomb devices
		ActivityMain.lajmetListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Image loading is paused only for a fling on pre-Honeycomb devices; any other
				// scroll state, including idle and touch scrolling, resumes it, and on Honeycomb
				// or later a fling never pauses it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (!Utils.hasHoneycomb()) {
						ActivityMain.imageFetcher.setPauseWork(true);
					}
				}
				else {
					ActivityMain.imageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}

		});

		for (int i = 0; i < ActivityMain.burimet.size(); i++) {
			// Only sources whose getGeneral() equals the exact string "True" go into
			// burimetGeneral; "true" or "TRUE" would be left out.
			if (ActivityMain.burimet.get(i).getGeneral().equals("True")) {
				ActivityMain.burimetGeneral.add(ActivityMain.burimet.get(i));
			}
		}

		// The default handler indexes feedsBuffer; the filter callbacks and the refresh handler
		// replace it whenever they replace the adapter.
		ActivityMain.lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

				openReadNews(ActivityMain.lajmetRootView.getContext(), position, ActivityMain.feedsBuffer);
			}
		});

		ActivityMain.categoryFilter = (Button) ActivityMain.lajmetRootView.findViewById(R.id.categoryFilter);
		ActivityMain.categoryFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PopupFilter.getInstance().showCategotyFilterPopup(getActivity(), ActivityMain.kategoriteAktive,
						ActivityMain.feedsBuffer, ActivityMain.lajmetListView.getHeight(),
						ActivityMain.categoryFilter, new OnFeeds() {

							@Override
							public void getFeeds(String textNotify, List<RSS_feed> filteredFeeds) {
								// The adapter and click listener are replaced together so that
								// position indexes filteredFeeds; leaving the old listener would
								// open the article at that position in feedsBuffer instead.
								ActivityMain.lajmetAdapter = new NewsAdapter(filteredFeeds,
										ActivityMain.lajmetRootView.getContext(), ActivityMain.imageFetcher);
								ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);

								ActivityMain.lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

										openReadNews(ActivityMain.lajmetRootView.getContext(), position, filteredFeeds);
									}
								});

								// The category button shows the popup's text and the source button
								// resets to its default label, so only one filter ever appears
								// active.
								if (ActivityMain.categoryFilter != null)
									ActivityMain.categoryFilter.setText(textNotify);
								if (ActivityMain.sourceFilter != null)
									ActivityMain.sourceFilter.setText(ActivityMain.lajmetRootView.getContext().getString(
											R.string.by_resource));

							}
						});

			}
		});

		ActivityMain.sourceFilter = (Button) ActivityMain.lajmetRootView.findViewById(R.id.sourceFilter);
		ActivityMain.sourceFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The source popup receives both the full source list and the "True" subset built
				// above.
				PopupFilter.getInstance().showSourceFilterPopup(getActivity(), ActivityMain.burimet,
						ActivityMain.burimetGeneral, ActivityMain.lajmetListView.getHeight(),
						ActivityMain.sourceFilter, new OnFeeds() {

							@Override
							public void getFeeds(String textNotify, List<RSS_feed> filteredFeeds) {
								ActivityMain.lajmetAdapter = new NewsAdapter(filteredFeeds,
										ActivityMain.lajmetRootView.getContext(), ActivityMain.imageFetcher);
								ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);

								ActivityMain.lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

										openReadNews(ActivityMain.lajmetRootView.getContext(), position, filteredFeeds);
									}
								});

								// Mirrors the category callback: the source button takes the
								// popup's text and the category button resets to its default
								// label.
								if (ActivityMain.sourceFilter != null)
									ActivityMain.sourceFilter.setText(textNotify);
								if (ActivityMain.categoryFilter != null) {
									ActivityMain.categoryFilter.setText(getString(R.string.by_category));
								}
							}
						});
			}
		});

		// Refresh button and progress bar set-up
		ActivityMain.refreshButton = (ImageView) ActivityMain.lajmetRootView.findViewById(R.id.refreshButton);

		// This progressbar is displayed while refreshing
		ActivityMain.refreshProgressBar = (ProgressBar) ActivityMain.lajmetRootView
				.findViewById(R.id.refresh_progressBar);

		// Visibility reflects onSync only at the moment the view is built; later changes must
		// update these views through the static fields.
		if (ActivityMain.onSync) {
			ActivityMain.refreshButton.setVisibility(View.INVISIBLE);
			if (ActivityMain.refreshProgressBar != null)
				ActivityMain.refreshProgressBar.setVisibility(View.VISIBLE);
		}
		else {
			ActivityMain.refreshButton.setVisibility(View.VISIBLE);
			if (ActivityMain.refreshProgressBar != null)
				ActivityMain.refreshProgressBar.setVisibility(View.INVISIBLE);
		}

		ActivityMain.refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Without a network the tap only shows a dialog whose OK button just closes it; no
				// sync is started.
				if (!NetworkUtils.isNetworkConnected(ActivityMain.lajmetRootView.getContext())) {

					// Displays a custom dialog box with a button
					AlertDialog.Builder adb = new CustomDialogNoButtons(ActivityMain.lajmetRootView.getContext(),
							getString(R.string.noConnection1));
					adb.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

						public void onClick(final DialogInterface dialog, final int which) {
							// do nothing
						}
					});
					adb.show();
				}
				else {
					// A sync starts only when none is running; otherwise a message says refreshing
					// is already in progress. getActivity() is null when the fragment is detached,
					// and then sync() is skipped.
					if (!ActivityMain.onSync) {

						ActivityMain main = (ActivityMain) getActivity();
						if (main != null) {
							main.sync();
						}

						final ProgressDialog pd = new ProgressDialog(ActivityMain.lajmetRootView.getContext());
						pd.setMessage(getString(R.string.news_filter_progress_message));
						pd.show();

						// Puts the list back on the unfiltered feedsBuffer, again pairing the new
						// adapter with a listener that indexes the same list.
						ActivityMain.lajmetAdapter = new NewsAdapter(ActivityMain.feedsBuffer,
								ActivityMain.lajmetRootView.getContext(), ActivityMain.imageFetcher);
						ActivityMain.lajmetListView.setAdapter(ActivityMain.lajmetAdapter);

						ActivityMain.lajmetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

								openReadNews(ActivityMain.lajmetRootView.getContext(), position, ActivityMain.feedsBuffer);
							}
						});

						pd.dismiss();

					}
					else {
						new CustomDialogMessage(ActivityMain.lajmetRootView.getContext(),
								getString(R.string.news_refreshing)).show();
					}
				}
			}
		});

		// Tapping the spinning progress bar cancels the running sync; when onSync is false the tap
		// does nothing.
		ActivityMain.refreshProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ActivityMain.onSync) {
					// Stop refreshing of the RSS feeds
					ActivityMain main = (ActivityMain) getActivity();
					if (main != null) {
						main.stopSync();
					}

				}
			}

		});

		return ActivityMain.lajmetRootView;
	}

	// The following function starts the "readNews" activity
	public void openReadNews(Context context, int pos, List<RSS_feed> feeds) {

		// Sends the item at pos as the "feed" extra; pos must be within the bounds of feeds, or
		// get() throws IndexOutOfBoundsException.
		Intent i = new Intent(context, ActivityReadNews.class);
		i.putExtra("feed", feeds.get(pos));
		startActivity(i);
	}

}
