/*
 * Shows a list of TV channels and a video player on the two pages of a ViewFlipper, where page 0
 * is the list and page 1 is the player. Picking a channel with a non-zero status stores it in
 * ActivityMain.currentTvPlaying, streams its link through playTV and flips to the player. Views
 * and state shared with the rest of the app live in static ActivityMain fields: the cached channel
 * list, current channel, VideoView, seekbar, flipper, play button and spinner. Facebook sharing
 * asks for publish_actions first and, once the session reports a token update, posts through
 * shareTvOnFb.
 */
package com.melnovik.shqip.com.activities.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityFullScreenTv;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.advertisements.AdsLoader;
import com.melnovik.shqip.com.background_tasks.GetTvsFromDBTask;
import com.melnovik.shqip.com.background_tasks.OnLoadTvs;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.facebook_open_graph.FbPermissions;
import com.melnovik.shqip.com.list_adapters.TvListAdapter;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.reports_feedback_suggestions.SendReportsTask;
import com.melnovik.shqip.com.tvkanalet.TVObject;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for the TV tab; each callback reads its current values from ActivityMain's statics
 * rather than from captured copies.
 */
public class TvTab extends Fragment {

	ImageButton fullScreenButton;

	View tvRootView;

	private UiLifecycleHelper uiHelper;

	private ProgressDialog progressDialog;

	ImageButton share_tv_on_fb;

	TextView dukeShikuarKanalin;

	RelativeLayout video_view_layout, mediaControllerLayout;

	/**
	 * Set false by both 8-second hide timers and toggled by the VideoView touch handler in playTV;
	 * it mirrors whether mediaControllerLayout is shown.
	 */
	public boolean mediaControllerVisible = true;

	/**
	 * Inflates R.layout.tv, publishes its widgets to ActivityMain, fills the channel list and
	 * wires every button; no playback starts until a channel is picked.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// As in RadioTab: a restored pager does not call getItem.
		ActivityMain.tvFragmentObject = this;

		tvRootView = inflater.inflate(R.layout.tv, container, false);

		RelativeLayout adsLayout = (RelativeLayout) tvRootView
				.findViewById(R.id.tv_ads_layout);
		AdsLoader.getInstance().loadAds(tvRootView.getContext(), adsLayout);

		// Created once per view and reused by shareTvOnFb, which shows it when a post is sent and
		// dismisses it in the request callback.
		progressDialog = new ProgressDialog(tvRootView.getContext());

		// Kept in a static so the list click handlers, the two menu buttons and onActivityResult
		// all switch pages on the same flipper.
		ActivityMain.tvViewFlipper = (ViewFlipper) tvRootView
				.findViewById(R.id.tv_view_flipper);
		ActivityMain.tvViewFlipper.setInAnimation(tvRootView.getContext(),
				android.R.anim.fade_in);
		ActivityMain.tvViewFlipper.setOutAnimation(tvRootView.getContext(),
				android.R.anim.fade_out);

		video_view_layout = (RelativeLayout) tvRootView
				.findViewById(R.id.main_tv_layout);

		// The list is cached in a static, so only the first view creation queries ActivityMain.db
		// in the background; later creations reuse it at once. Both branches attach the same
		// adapter and click behaviour.
		if (ActivityMain.listaTVkanaleve == null) {
			GetTvsFromDBTask getTvsFromDBTask = new GetTvsFromDBTask(
					(ProgressBar) tvRootView
							.findViewById(R.id.tvListProgressBar),
					ActivityMain.db, new OnLoadTvs() {

						@Override
						public void onLoadTvs(final List<TVObject> tvs) {
							// Stored before the adapter is built because the click handler reads
							// the static list by position, so it must be the list the adapter
							// shows.
							ActivityMain.listaTVkanaleve = tvs;
							ListView kanalet = (ListView) tvRootView
									.findViewById(R.id.tvListMenu);
							TvListAdapter tvListAdapter = new TvListAdapter(
									ActivityMain.listaTVkanaleve,
									R.layout.radio_tv_popup_list_item,
									tvRootView.getContext());
							kanalet.setAdapter(tvListAdapter);
							kanalet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										final AdapterView<?> adapterView,
										final View view, final int position,
										final long id) {
									// Status 0 marks a channel as not working: only a dialog
									// appears, and the current channel and flipper page stay as
									// they were. The empty neutral handler just closes the dialog.
									if (ActivityMain.listaTVkanaleve.get(position)
											.getStatus() == 0) {
										CustomDialogMessage customDialogMessage = new CustomDialogMessage(
												tvRootView.getContext(),
												tvRootView
														.getContext()
														.getString(
																R.string.radio_link_not_functional));
										customDialogMessage.setNeutralButton(
												tvRootView.getContext()
														.getString(R.string.ok),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															final DialogInterface dialog,
															final int which) {

													}
												});
										customDialogMessage.show();
									} else {
										// Set before playTV so the error listener and the report
										// button name the newly picked channel; showNext then
										// moves from the list to the player.
										ActivityMain.currentTvPlaying = ActivityMain.listaTVkanaleve
												.get(position);
										playTV(ActivityMain.currentTvPlaying);
										ActivityMain.tvViewFlipper.showNext();
									}
								}
							});
						}
					});
			// From Honeycomb on, plain execute() runs AsyncTasks one at a time on a single thread,
			// so the pool executor keeps this load from waiting behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getTvsFromDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				getTvsFromDBTask.execute();
			}
		} else {
			ListView kanalet = (ListView) tvRootView
					.findViewById(R.id.tvListMenu);
			TvListAdapter tvListAdapter = new TvListAdapter(
					ActivityMain.listaTVkanaleve,
					R.layout.radio_tv_popup_list_item, tvRootView.getContext());
			kanalet.setAdapter(tvListAdapter);
			kanalet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> adapterView,
						final View view, final int position, final long id) {
					if (ActivityMain.listaTVkanaleve.get(position).getStatus() == 0) {
						CustomDialogMessage customDialogMessage = new CustomDialogMessage(
								tvRootView.getContext(), tvRootView
										.getContext().getString(
												R.string.radio_link_not_functional));
						customDialogMessage.setNeutralButton(tvRootView
								.getContext().getString(R.string.ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface dialog,
											final int which) {

									}
								});
						customDialogMessage.show();
					} else {
						ActivityMain.currentTvPlaying = ActivityMain.listaTVkanaleve
								.get(position);
						playTV(ActivityMain.currentTvPlaying);
						ActivityMain.tvViewFlipper.showNext();
					}
				}
			});
		}

		// Assigned here as well as in playTV so the play button can toggle the view even before
		// any channel is chosen.
		ActivityMain.vv = (VideoView) tvRootView
				.findViewById(R.id.tv_stream_videoView);

		// The bar ranges from 0 to ActivityMain.maxVolume and starts at curVolume.
		// onProgressChanged ignores fromUser, so programmatic setProgress calls also write the
		// volume: setProgress(5) calls setStreamVolume on STREAM_MUSIC with 5 and flags 0.
		ActivityMain.tvSeekbar = (SeekBar) tvRootView
				.findViewById(R.id.tvSeekbar);
		ActivityMain.tvSeekbar.setMax(ActivityMain.maxVolume);
		ActivityMain.tvSeekbar.setProgress(ActivityMain.curVolume);
		ActivityMain.tvSeekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(final SeekBar seekBar) {
					}

					public void onStartTrackingTouch(final SeekBar seekBar) {
					}

					public void onProgressChanged(final SeekBar seekBar,
							final int progress, final boolean fromUser) {
						ActivityMain.am.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress, 0);
					}
				});

		ImageButton audioVolumeController_mute_tv = (ImageButton) tvRootView
				.findViewById(R.id.audioVolumeController_mute);
		audioVolumeController_mute_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The seekbar is reset too so it matches; its listener then writes 0 a second
				// time.
				ActivityMain.am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				ActivityMain.tvSeekbar.setProgress(0);
			}
		});

		ImageButton audioVolumeController_full_tv = (ImageButton) tvRootView
				.findViewById(R.id.audioVolumeController_full);
		audioVolumeController_full_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The stream goes to getStreamMaxVolume, and the following setProgress also fires
				// onProgressChanged, which sets it again to ActivityMain.maxVolume.
				ActivityMain.am.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						ActivityMain.am
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						0);
				ActivityMain.tvSeekbar.setProgress(ActivityMain.maxVolume);
			}
		});

		ImageButton tvMenu = (ImageButton) tvRootView
				.findViewById(R.id.tvMenu);
		tvMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Moving to the player page is allowed only after a channel has been chosen;
				// tvMenu1 below goes back without any check.
				if (ActivityMain.currentTvPlaying != null) {
					ActivityMain.tvViewFlipper.showNext();
				}
			}
		});

		ImageButton tvMenu1 = (ImageButton) tvRootView
				.findViewById(R.id.tvMenu1);
		tvMenu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ActivityMain.tvViewFlipper.showPrevious();
			}
		});

		ActivityMain.tvProgressBar = (ProgressBar) tvRootView
				.findViewById(R.id.tvProgressbar);

		RelativeLayout problemeMeTvLayout = (RelativeLayout) tvRootView
				.findViewById(R.id.problemeMeTvLayout);
		problemeMeTvLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Nothing happens until a channel is chosen. The report carries the device, SDK
				// level, channel name and link and connection type; it differs from the automatic
				// one in playTV only by the boolean (true here) and the last argument (0 here).
				if (ActivityMain.currentTvPlaying != null) {
					if (NetworkUtils.isNetworkConnected(tvRootView.getContext())) {
						SendReportsTask sendReportsTask = new SendReportsTask(
								(ImageView) tvRootView.findViewById(R.id.tvmessage), true,
								tvRootView.getContext(), "ANDROID",
								"SDK_VERSION - " + Build.VERSION.SDK_INT,
								Build.MANUFACTURER.toUpperCase() + " - "
										+ Build.DEVICE, "TV",
								ActivityMain.currentTvPlaying.getEmri(),
								ActivityMain.currentTvPlaying.getLinku(),
								NetworkUtils.getConnectionType(tvRootView
										.getContext()), 0);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							sendReportsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							sendReportsTask.execute();
						}
						// The started task is also kept in ActivityMain.backgroundProcessesHolder.
						ActivityMain.backgroundProcessesHolder.add(sendReportsTask);
					} else {
						new CustomDialogMessage(tvRootView.getContext(),
								tvRootView
										.getContext()
										.getString(
												R.string.server_connection_problem_check_network_connection))
								.show();
					}
				}

			}
		});

		// callback is a field initializer, so it already exists when onCreateView runs and the
		// helper receives a non-null listener.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);

		share_tv_on_fb = (ImageButton) tvRootView
				.findViewById(R.id.share_tv_on_fb);
		share_tv_on_fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Without publish_actions the handler sets the pending flag, asks for the
				// permission and returns; the post is made later by onSessionStateChange when the
				// session reports OPENED_TOKEN_UPDATED.
				Session session = Session.getActiveSession();

				List<String> PUBLISH_ACTIONS = Arrays
						.asList("publish_actions");

				if (!FbPermissions.getInstance().isSubsetOf(PUBLISH_ACTIONS,
						session.getPermissions())) {
					ActivityMain.pendingPublishReauthorization = true;
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
							getActivity(), PUBLISH_ACTIONS);
					session.requestNewPublishPermissions(newPermissionsRequest);
					return;
				}

				// The message is the channel name, " - " and the share_tv string, or that string
				// alone when nothing has been played yet.
				if (ActivityMain.currentTvPlaying != null) {
					shareTvOnFb(ActivityMain.currentTvPlaying.getEmri() + " - "
							+ TvTab.this.getString(R.string.share_tv));
				} else {
					shareTvOnFb(TvTab.this.getString(R.string.share_tv));
				}
			}

		});

		ImageButton likeFacebookPage1 = (ImageButton) tvRootView
				.findViewById(R.id.like_facebook_page1);
		likeFacebookPage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Opens the page address from the app_facebook_page string in whatever app handles
				// ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TvTab.this
						.getString(R.string.app_facebook_page)));
				startActivity(intent);
			}

		});

		mediaControllerLayout = (RelativeLayout) tvRootView
				.findViewById(R.id.mediaControllerLayout);
		// The playback controls hide themselves 8000 ms (8 s) after the view is created.
		// timer.cancel() then ends the timer's thread.
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the view change is posted to the UI
				// thread, where views may be touched.
				tvRootView.post(new Runnable() {

					@Override
					public void run() {
						mediaControllerLayout.setVisibility(View.INVISIBLE);
						mediaControllerVisible = false;
						timer.cancel();
					}
				});

			}
		};
		timer.schedule(timerTask, 8000);

		// The screen stays on while this view is attached.
		tvRootView.setKeepScreenOn(true);

		dukeShikuarKanalin = (TextView) tvRootView
				.findViewById(R.id.duke_shikuar_kanalin);

		// start tv
		ActivityMain.startTV = (ImageButton) tvRootView
				.findViewById(R.id.playTv);
		// A non-null ActivityMain.vv is paused or resumed with a matching icon; after the stop
		// button has set it to null, a press reloads currentTvPlaying through playTV.
		ActivityMain.startTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				if (ActivityMain.vv != null) {
					if (ActivityMain.vv.isPlaying()) {
						ActivityMain.vv.pause();
						ActivityMain.startTV.setImageResource(R.drawable.play);
					} else {
						ActivityMain.vv.start();
						ActivityMain.startTV.setImageResource(R.drawable.pause);
					}
				} else {
					playTV(ActivityMain.currentTvPlaying);
				}
			}
		});

		// stop tv
		ImageButton stopTV = (ImageButton) tvRootView.findViewById(R.id.stopTv);
		stopTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// getActivity() is null once the fragment is detached, so the stop is skipped
				// then; clearing ActivityMain.vv sends the next play press to playTV.
				ActivityMain activityMain = (ActivityMain) getActivity();
				if (activityMain != null) {
					activityMain.stopTv();
					ActivityMain.vv = null;
				}
			}
		});

		fullScreenButton = (ImageButton) tvRootView
				.findViewById(R.id.full_screen);
		fullScreenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Playback is paused before the full-screen activity opens with the channel name
				// and link; its result returns to onActivityResult under
				// ACTIVITY_REQUEST_CODE_FULLSCREEN_TV.
				ActivityMain activityMain = (ActivityMain) getActivity();
				if (activityMain != null) {
					activityMain.pauseTv();
					Intent intent = new Intent(tvRootView.getContext(),
							ActivityFullScreenTv.class);
					intent.putExtra("TV_NAME",
							ActivityMain.currentTvPlaying.getEmri());
					intent.putExtra("TV_LINK",
							ActivityMain.currentTvPlaying.getLinku());
					startActivityForResult(intent, ConstantValues.ACTIVITY_REQUEST_CODE_FULLSCREEN_TV);
				}
			}
		});

		return tvRootView;
	}

	/**
	 * Session status listener passed to UiLifecycleHelper; every change is handled by
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state,
				final Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * An open session shows the share button and a closed one hides it. The flag is cleared before
	 * posting, so a later token update does not post a second time.
	 */
	private void onSessionStateChange(final Session session,
			final SessionState state, final Exception exception) {
		if (state.isOpened()) {
			if (ActivityMain.pendingPublishReauthorization
					&& state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				ActivityMain.pendingPublishReauthorization = false;
				if (ActivityMain.currentTvPlaying != null) {
					shareTvOnFb(ActivityMain.currentTvPlaying.getEmri() + " - " + getString(R.string.share_tv));
				} else {
					shareTvOnFb(getString(R.string.share_tv));
				}
			}
			if (share_tv_on_fb != null) {
				share_tv_on_fb.setVisibility(View.VISIBLE);
			}
		} else {
			if (share_tv_on_fb != null) {
				share_tv_on_fb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Session session = Session.getActiveSession();
		// Session changes made while the fragment was paused are applied to the share button here;
		// only opened or closed sessions are handled.
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}

		uiHelper.onResume();

		// de kontrolluar
		if (ActivityMain.am != null) {
			// The volume may have been changed by hardware keys while away, so it is reread;
			// setProgress then writes the same value back through the seekbar listener.
			ActivityMain.curVolume = ActivityMain.am
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (ActivityMain.tvSeekbar != null) {
				ActivityMain.tvSeekbar.setProgress(ActivityMain.curVolume);
			}
		}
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
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pending-publish flag is written into the state bundle next to the Facebook helper's
		// own state.
		outState.putBoolean(ActivityMain.PENDING_PUBLISH_KEY,
				ActivityMain.pendingPublishReauthorization);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Posts to me/feed of the active session; a null name sends the POST with no message
	 * parameter. With no network only a dialog appears and no request is made.
	 */
	public void shareTvOnFb(final String name) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			Bundle postParams = new Bundle();

			if (name != null) {
				postParams.putString("message", name);
			}

			Request request = new Request(Session.getActiveSession(), "me/feed",
					postParams, HttpMethod.POST, new Request.Callback() {

						public void onCompleted(final Response response) {
							if (response.getError() != null) {
								new CustomDialogMessage(getActivity(), getString(R.string.error_posting_on_facebook))
										.setNeutralButton(getString(R.string.close),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(final DialogInterface dialog,
																		final int which) {

													}
												}).show();
							} else {
								// On success the share button's drawable is tinted with MULTIPLY
								// using the facebook_success_action colour; on error a dialog
								// appears instead. The progress dialog is dismissed either way.
								ImageButton shareOnFb = (ImageButton) tvRootView
										.findViewById(R.id.share_tv_on_fb);
								if (shareOnFb != null) {
									shareOnFb
											.getDrawable()
											.setColorFilter(
													getResources().getColor(R.color.facebook_success_action),
													PorterDuff.Mode.MULTIPLY);
								}
								new CustomDialogMessage(getActivity(),
										getString(R.string.success_posting_on_facebook))
										.setNeutralButton(getString(R.string.close),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(final DialogInterface dialog,
																		final int which) {

													}
												}).show();
							}
							progressDialog.dismiss();
						}
					});
			request.executeAsync();
			// Shown after executeAsync; the callback above dismisses it.
			progressDialog.setMessage(getString(R.string.posting_on_facebook));
			progressDialog.show();

		} else {
			AlertDialog.Builder adb = new CustomDialogNoButtons(
					getActivity(), getString(R.string.no_connection_posting_on_facebook));
			adb.setNeutralButton(getString(R.string.close),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
			adb.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("vidoViewLOG1", ActivityMain.vv + "");

		Log.d("tvTabOnActivityResult1", requestCode + "");
		// The full-screen activity reports a page in VIEW_FLIPPER_POS: "0" returns to the list,
		// "1" returns to the player and resumes playback. Any other value changes nothing.
		if (requestCode == ConstantValues.ACTIVITY_REQUEST_CODE_FULLSCREEN_TV) {
			Log.d("tvTabOnActivityResult2", requestCode + "");
			if (data != null) {
				String viewFlipperPos = data.getExtras().getString(
						"VIEW_FLIPPER_POS");
				if (viewFlipperPos.equals("0")) {
					ActivityMain.tvViewFlipper.setDisplayedChild(0);
				} else if (viewFlipperPos.equals("1")) {
					ActivityMain.tvViewFlipper.setDisplayedChild(1);
					ActivityMain activityMain = (ActivityMain) getActivity();
					if (activityMain != null) {
						Log.d("tvTabOnActivityResult3", requestCode + "");
						activityMain.resumeTv();
					}
				}
			}
		} else {
			// Any other request code is treated as a Facebook result and goes to the session and
			// the helper, followed by the helper's onResume.
			Session.getActiveSession().onActivityResult(getActivity(),
					requestCode, resultCode, data);
			uiHelper.onActivityResult(requestCode, resultCode, data);
			uiHelper.onResume();
		}
	}

	/**
	 * Loads tvObject's link into the VideoView, shows the spinner and the pause icon, then
	 * installs the prepared, error and touch listeners, replacing those from an earlier call.
	 * Without a network only a dialog appears.
	 */
	@SuppressWarnings("deprecation")
	public void playTV(final TVObject tvObject) {
		if (!NetworkUtils.isNetworkConnected(tvRootView.getContext())) {
			new CustomDialogMessage(tvRootView.getContext(), getString(R.string.server_connection_problem))
					.show();
		} else {
			try {
				ActivityMain.vv = (VideoView) tvRootView
						.findViewById(R.id.tv_stream_videoView);
				dukeShikuarKanalin.setText(getString(R.string.watching) + " "
						+ tvObject.getEmri());
				ActivityMain.tvProgressBar.setVisibility(View.VISIBLE);
				Uri video = Uri.parse(tvObject.getLinku());
				ActivityMain.vv.setVideoURI(video);
				ActivityMain.startTV.setImageResource(R.drawable.pause);
			} catch (Exception exception) {
				exception.printStackTrace();
				new CustomDialogMessage(tvRootView.getContext(), getString(R.string.server_connection_problem))
						.show();
			}

			ActivityMain.vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(final MediaPlayer mediaPlayer) {
					// ActivityMain.vv is null if stop was pressed before the stream was ready, and
					// then playback is not started.
					if (ActivityMain.vv != null) {
						ActivityMain.vv.start();
					}
					ActivityMain.tvProgressBar.setVisibility(View.INVISIBLE);
				}

			});

			ActivityMain.vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				// A report is sent only when both codes pass and a channel is set: what 1 with
				// extra -110 is reported, while what 1 with extra -1004 is not. Returning true
				// marks the error handled, so VideoView shows no dialog of its own and no
				// completion callback follows.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// errors 100 and -1004 are not reported, but still shown to the user
					if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED && extra != MediaPlayer.MEDIA_ERROR_IO && ActivityMain.currentTvPlaying != null) {
						SendReportsTask sendReportsTask = new SendReportsTask(
								(ImageView) tvRootView.findViewById(R.id.tvmessage), false,
								tvRootView.getContext(), "ANDROID", "SDK_VERSION - "
										+ Build.VERSION.SDK_INT,
								Build.MANUFACTURER.toUpperCase() + " - "
										+ Build.DEVICE, "TV",
								ActivityMain.currentTvPlaying.getEmri(),
								ActivityMain.currentTvPlaying.getLinku(),
								NetworkUtils.getConnectionType(tvRootView
										.getContext()), 1);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							sendReportsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							sendReportsTask.execute();
						}
						ActivityMain.backgroundProcessesHolder.add(sendReportsTask);
					}
					new CustomDialogMessage(tvRootView.getContext(), getString(R.string.server_connection_problem))
							.show();
					// Every error, reported or not, shows the connection dialog and then stops
					// playback through the activity.
					ActivityMain activityMain = (ActivityMain) getActivity();
					if (activityMain != null) {
						activityMain.stopTv();
					}
					return true;
				}
			});

			ActivityMain.vv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					// Each press toggles the controls; showing them starts a new 8-second timer
					// that hides them again. Returning true consumes the touch.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (mediaControllerVisible) {
							mediaControllerLayout.setVisibility(View.INVISIBLE);
							mediaControllerVisible = false;
						} else {
							mediaControllerLayout.setVisibility(View.VISIBLE);
							mediaControllerVisible = true;
							final Timer timer = new Timer();
							TimerTask timerTask = new TimerTask() {

								@Override
								public void run() {
									tvRootView.post(new Runnable() {

										@Override
										public void run() {
											mediaControllerLayout.setVisibility(View.INVISIBLE);
											mediaControllerVisible = false;
											timer.cancel();
										}
									});

								}
							};
							timer.schedule(timerTask, 8000);
						}
					}
					return true;
				}
			});
		}
	}
}
