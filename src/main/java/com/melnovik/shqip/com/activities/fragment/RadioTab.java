/*
 * Radio player screen: a station list loaded once from the local database, play, pause and stop
 * controls over one MediaPlayer, a volume bar on the music stream, problem reports and Facebook
 * sharing. Playback state lives in static fields of ActivityMain (mp, play, currentRadioPlaying,
 * seekbar, am, radioViewFlipper), so playRadio, stopRadio, pauseRadio and resumeRadio act on the
 * same player no matter which view built it. Choosing a station releases any existing player, then
 * playRadio builds a new one, prepares it asynchronously and starts it in onPrepared. Sharing
 * requests publish permission first if it is missing; the session callback then retries the post
 * once the token is updated. UiLifecycleHelper has to receive each lifecycle call of the fragment.
 */
package com.melnovik.shqip.com.activities.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.RadioPlayingNotification;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.advertisements.AdsLoader;
import com.melnovik.shqip.com.background_tasks.GetRadiosFromDBTask;
import com.melnovik.shqip.com.background_tasks.OnLoadRadios;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.facebook_open_graph.FbPermissions;
import com.melnovik.shqip.com.list_adapters.RadioListAdapter;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.radiostacionet.RadioObject;
import com.melnovik.shqip.com.reports_feedback_suggestions.SendReportsTask;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Fields hold only this view's widgets and dialogs; everything that must outlive a recreated view
 * is kept in ActivityMain.
 */
public class RadioTab extends Fragment{
	private View radioRootView;
	private ProgressBar radioProgressBar;
	private TextView emriRadiostacionit, websiteRadios;
	private ListView radioListMenu;
	private ImageView currentRadioPlayingImage;
	
	private ImageButton share_radio_on_fb;
	
    private UiLifecycleHelper uiHelper;
    
    private ProgressDialog progressDialog;
    
    /**
     * UiLifecycleHelper calls this on every session state change; it toggles the share button and
     * retries a share that was waiting for permission.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	onSessionStateChange(session, state, exception);
        }
    };
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A pager restored after the activity is recreated does not call getItem, so the fragment
		// on screen names itself here.
		ActivityMain.radioFragmentObject = this;
		radioRootView = inflater.inflate(R.layout.radio, container,false);
		
		/** Ads **/
		RelativeLayout advertisementContainer = (RelativeLayout) radioRootView.findViewById(R.id.radio_ads_layout);
		AdsLoader.getInstance().loadAds(radioRootView.getContext(), advertisementContainer);
		
		/**Add big banner**/
		advertisementContainer = (RelativeLayout) radioRootView.findViewById(R.id.adBigBanner);
		AdsLoader.getInstance().loadSqureBannerAds(radioRootView.getContext(), advertisementContainer);
		
		radioProgressBar = (ProgressBar) radioRootView.findViewById(R.id.radioProgressbar);
		// One dialog per view, reused by shareRadioOnFb: it is shown after the request is sent and
		// dismissed in the request callback on both success and error.
		progressDialog=new ProgressDialog(radioRootView.getContext());
		
		/** Volume Adjustment **/
		ActivityMain.seekbar = (SeekBar) radioRootView.findViewById(R.id.seekBar);
		// The bar runs from 0 to maxVolume and starts at curVolume; onResume re-reads curVolume so
		// the bar follows volume changes made outside this screen.
		ActivityMain.seekbar.setMax(ActivityMain.maxVolume);
		ActivityMain.seekbar.setProgress(ActivityMain.curVolume);
		
		ActivityMain.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
	        @Override           
	        public void onStopTrackingTouch(SeekBar seekBar) {  
	        }            
	        @Override           
	        public void onStartTrackingTouch(SeekBar seekBar) {            
	        }            
	        @Override        
	        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	        	// Progress is written directly as the music stream volume index, with flags 0 so
	        	// no system volume panel appears. This also runs when code calls setProgress with
	        	// a new value, as the mute and max buttons do.
	        	ActivityMain.am.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);    
	        }        
	    });
		
		websiteRadios = (TextView) radioRootView.findViewById(R.id.websiteRadios);
		emriRadiostacionit = (TextView) radioRootView.findViewById(R.id.emriRadiostacionit);
		
		// Keeps the display awake for as long as this view is attached.
		radioRootView.setKeepScreenOn(true);
		
		/**Play Radio**/
		ActivityMain.play = (ImageButton) radioRootView.findViewById(R.id.playRadio);
		ActivityMain.play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cases: an existing player that is playing is paused, an existing player
				// that is not playing is started, and with no player the last chosen station is
				// rebuilt through playRadio. If no station was ever chosen, the click does
				// nothing.
				if(ActivityMain.mp!=null){
					if(ActivityMain.mp.isPlaying()){
						ActivityMain.mp.pause();
						ActivityMain.play.setImageDrawable(getResources().getDrawable(R.drawable.play));
					}else{
						ActivityMain.mp.start();
						ActivityMain.play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
					}
				}else{
					if(ActivityMain.currentRadioPlaying!=null){
						playRadio(ActivityMain.currentRadioPlaying);
					}
				}
			}
		});
		
		/**Stop Radio**/
		ImageButton stop = (ImageButton) radioRootView.findViewById(R.id.stopRadio);
		stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRadio();
			}
		});
		
		/**Animation for the radio list**/
		ActivityMain.radioViewFlipper=(ViewFlipper) radioRootView.findViewById(R.id.radio_view_flipper);
		// Fade in and out when switching between the flipper's panels.
		ActivityMain.radioViewFlipper.setInAnimation(radioRootView.getContext(), android.R.anim.fade_in);
		ActivityMain.radioViewFlipper.setOutAnimation(radioRootView.getContext(), android.R.anim.fade_out);
		
		
		/**Mute Audio Button**/
		ImageButton muteAudio = (ImageButton) radioRootView.findViewById(R.id.mute_audio);
		muteAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the volume to 0 and moves the bar to 0. If the bar was not already at 0,
				// its change listener writes 0 to the stream a second time.
				ActivityMain.am.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0);
				ActivityMain.seekbar.setProgress(0);
			}
		});
		
		/**Audio Max Volume Button**/
		ImageButton audioMax = (ImageButton) radioRootView.findViewById(R.id.audio_max_volume);
		audioMax.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stream is set to its own maximum from AudioManager. The bar then moves to
				// maxVolume, and if that changes its value, the listener writes maxVolume as the
				// stream volume.
				ActivityMain.am.setStreamVolume(AudioManager.STREAM_MUSIC, ActivityMain.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
				ActivityMain.seekbar.setProgress(ActivityMain.maxVolume);
			}
		});
		
		emriRadiostacionit = (TextView) radioRootView.findViewById(R.id.emriRadiostacionit);
		websiteRadios = (TextView) radioRootView.findViewById(R.id.websiteRadios);
		currentRadioPlayingImage = (ImageView) radioRootView.findViewById(R.id.currentRadioPlayingImage);

		// Restores the station header when the view is rebuilt while a station is already chosen.
		if(ActivityMain.currentRadioPlaying!=null){
			emriRadiostacionit.setText(ActivityMain.currentRadioPlaying.getEmri());
			websiteRadios.setText(ActivityMain.currentRadioPlaying.getWebsite());
			currentRadioPlayingImage.setImageBitmap(ActivityMain.currentRadioPlaying.getLogoja());
		}
		
		RelativeLayout problemeMeRadio = (RelativeLayout) radioRootView.findViewById(R.id.problemeMeRadio);
		problemeMeRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports only when a station is chosen. The report holds the device info, the
				// station name and link, and the connection type. Its final argument is 0 here and
				// 1 in the playback error path.
				if(ActivityMain.currentRadioPlaying!=null){
					if(NetworkUtils.isNetworkConnected(radioRootView.getContext())){
						SendReportsTask srTask = new SendReportsTask((ImageView) radioRootView.findViewById(R.id.message), true, radioRootView.getContext(), "ANDROID", "SDK_VERSION - "+Build.VERSION.SDK_INT, Build.MANUFACTURER.toUpperCase()+" - "+Build.DEVICE, "Radio", ActivityMain.currentRadioPlaying.getEmri(), ActivityMain.currentRadioPlaying.getLinku(),NetworkUtils.getConnectionType(radioRootView.getContext()),0);
						// From API 11 on, the task runs on the thread pool so it is not queued
						// behind other AsyncTasks on the default serial executor. Older releases
						// run it with execute.
						if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB)
							srTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else
							srTask.execute();
						ActivityMain.backgroundProcessesHolder.add(srTask);
					}else{
						CustomDialogMessage messageDialog = new CustomDialogMessage(radioRootView.getContext() ,radioRootView.getContext().getString(R.string.server_connection_problem_check_network_connection));
						messageDialog.show();
					}					
				}
			}
		});
		
		/**Radio Menu Buttons**/
		ImageButton radio_menu = (ImageButton) radioRootView.findViewById(R.id.radio_menu);
		radio_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping forward is allowed only once a station has been chosen.
				if(ActivityMain.currentRadioPlaying!=null){
					ActivityMain.radioViewFlipper.showNext();
				}
			}
		});
		
		ImageButton radio_menu_1 = (ImageButton) radioRootView.findViewById(R.id.radio_menu1);
		radio_menu_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping back is always allowed. The flipper wraps around, so showNext and
				// showPrevious only cycle the panels.
				ActivityMain.radioViewFlipper.showPrevious();
			}
		});
		
		// The station list is read from the database only while the static cache is null. After
		// that, rebuilt views go straight to the else branch, which sets up the same adapter and
		// click handling.
		if(ActivityMain.listaRadiove==null){
			GetRadiosFromDBTask getRadiosFromDBTask=new GetRadiosFromDBTask((ProgressBar)radioRootView.findViewById(R.id.radioListProgressbar),ActivityMain.db,new OnLoadRadios() {
				@Override
				public void onLoadRadios(List<RadioObject> data) {
					// The loaded list is cached before the adapter uses it, because the item click
					// handler looks stations up by position in ActivityMain.listaRadiove.
					ActivityMain.listaRadiove=data;
					radioListMenu = (ListView) radioRootView.findViewById(R.id.radioListMenu);
					RadioListAdapter adapter = new RadioListAdapter(ActivityMain.listaRadiove, R.layout.radio_tv_popup_list_item, radioRootView.getContext(), ActivityMain.imageFetcher);
					radioListMenu.setAdapter(adapter);	
					radioListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Tapping the station that is already current only flips the panel, so
							// the stream is not restarted.
							if(ActivityMain.currentRadioPlaying!=null && ActivityMain.currentRadioPlaying.equals(ActivityMain.listaRadiove.get(position))){
								ActivityMain.radioViewFlipper.showNext();
							}else{
								// Status 0 marks a station as unusable: a dialog is shown, nothing
								// plays and the panel does not flip.
								if(ActivityMain.listaRadiove.get(position).getStatus()==0){
									CustomDialogMessage messageDialog = new CustomDialogMessage(radioRootView.getContext() ,radioRootView.getContext().getString(R.string.radio_link_not_functional));
									// The empty handler just lets the button close the dialog.
									messageDialog.setNeutralButton(radioRootView.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											
										}
									});
									messageDialog.show();
								}else{
									if(ActivityMain.mp==null){
										playRadio(ActivityMain.listaRadiove.get(position));
									}else{
										// The old player is released and cleared first. Otherwise
										// playRadio would find it playing and only pause it,
										// instead of switching to the new station.
										ActivityMain.mp.release();
										ActivityMain.mp = null;
										playRadio(ActivityMain.listaRadiove.get(position));
									}
									ActivityMain.radioViewFlipper.showNext();
								}							
							}
						}
					});
				}
			});
			// The same executor choice as the report task: parallel from API 11 on, serial before.
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB)
				getRadiosFromDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				getRadiosFromDBTask.execute();
		}else{
			radioListMenu = (ListView) radioRootView.findViewById(R.id.radioListMenu);
			RadioListAdapter adapter = new RadioListAdapter(ActivityMain.listaRadiove, R.layout.radio_tv_popup_list_item, radioRootView.getContext(), ActivityMain.imageFetcher);
			radioListMenu.setAdapter(adapter);	
			radioListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Same handling as in the load callback: a tap on the current station flips
					// the panel, a status 0 station shows a dialog, and any other station releases
					// the old player and plays the new one.
					if(ActivityMain.currentRadioPlaying!=null && ActivityMain.currentRadioPlaying.equals(ActivityMain.listaRadiove.get(position))){
						ActivityMain.radioViewFlipper.showNext();
					}else{
						if(ActivityMain.listaRadiove.get(position).getStatus()==0){
							CustomDialogMessage messageDialog = new CustomDialogMessage(radioRootView.getContext() ,radioRootView.getContext().getString(R.string.radio_link_not_functional));
							messageDialog.setNeutralButton(radioRootView.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									
								}
							});
							messageDialog.show();
						}else{
							if(ActivityMain.mp==null){
								playRadio(ActivityMain.listaRadiove.get(position));
							}else{
								ActivityMain.mp.release();
								ActivityMain.mp = null;
								playRadio(ActivityMain.listaRadiove.get(position));
							}
							ActivityMain.radioViewFlipper.showNext();
						}							
					}
				}
			});
		}
		
		/** Share on Facebook Code Start**/
	    // Start the uiLifeHelper
	    uiHelper = new UiLifecycleHelper(getActivity(), callback);
	    // The saved bundle is passed so the helper can restore the Facebook session state after
	    // recreation.
	    uiHelper.onCreate(savedInstanceState);
	    
	    share_radio_on_fb = (ImageButton) radioRootView.findViewById(R.id.share_radio_on_fb);
	    share_radio_on_fb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no active session the button does nothing.
				Session session = Session.getActiveSession(); 
				if(session!=null){
					List<String> PUBLISH_ACTIONS = Arrays.asList("publish_actions");
					// If publish_actions is missing, the first click only asks for it and sets the
					// pending flag. The post is made later, from onSessionStateChange, when the
					// session reports OPENED_TOKEN_UPDATED.
					if (!FbPermissions.getInstance().isSubsetOf(PUBLISH_ACTIONS, session.getPermissions())) {
						ActivityMain.pendingPublishReauthorization = true;
					    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(getActivity(), PUBLISH_ACTIONS);
					    session.requestNewPublishPermissions(newPermissionsRequest);
					} else {
						// With a station chosen, the message starts with the station name, for
						// example "Name - " followed by the share text.
						if(ActivityMain.currentRadioPlaying!=null)
							shareRadioOnFb(ActivityMain.currentRadioPlaying.getEmri()+" - "+getString(R.string.share_radio_text));
						else
							shareRadioOnFb(getString(R.string.share_radio_text));
					}							
				}
			}
		});
	    
	    ImageButton like_facebook_page = (ImageButton) radioRootView.findViewById(R.id.like_facebook_page);
	    like_facebook_page.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the page address held in a string resource with whatever app handles
				// ACTION_VIEW.
				Intent viewPageIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(getString(R.string.app_facebook_page)));
				startActivity(viewPageIntent);
			}
		});
	    
	    /** Share on Facebook Code End **/
		return radioRootView;
	}

	/**
	 * Posts text to the active session's "me/feed" through an asynchronous Graph request. A null
	 * text sends no message parameter. It checks the network first; when offline, it shows a
	 * dialog and sends no request.
	 */
	public void shareRadioOnFb(String text){
		if(NetworkUtils.isNetworkConnected(getActivity())){
		    Bundle postParams = new Bundle();
		    if(text!=null)
		    	postParams.putString("message",text);
			// The callback runs after executeAsync returns, so the progress dialog shown below is
			// already up when it dismisses it.
			Request request = new Request(Session.getActiveSession(), "me/feed", postParams,HttpMethod.POST, new Request.Callback() {
			    @Override
			    public void onCompleted(Response response) {
					if(response.getError()!=null){
						new CustomDialogMessage(getActivity(), getString(R.string.error_posting_on_facebook)).setNeutralButton(getString(R.string.close),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).show();
					}else{
						ImageButton shareButton = (ImageButton) radioRootView.findViewById(R.id.share_radio_on_fb);
						if(shareButton!=null){
							// The share icon keeps a MULTIPLY tint as a visible mark that a post
							// succeeded.
							shareButton.getDrawable().setColorFilter(getResources().getColor(R.color.facebook_success_action),PorterDuff.Mode.MULTIPLY);
						}
						new CustomDialogMessage(getActivity(), getString(R.string.success_posting_on_facebook)).setNeutralButton(getString(R.string.close),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).show();
					}
					progressDialog.dismiss();
			    }
			});
			request.executeAsync();
			/**Show progress dialog**/
			progressDialog.setMessage(getString(R.string.posting_on_facebook));
			progressDialog.show();
		} else {
			AlertDialog.Builder adb = new CustomDialogNoButtons(getActivity(), getString(R.string.no_connection_posting_on_facebook));
			adb.setNeutralButton(getString(R.string.close),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			adb.show();
		}
	}
	
	/**
	 * Always clears the notification. The player is released and set to null, so the play button
	 * then takes its rebuild branch. currentRadioPlaying is kept, so play restarts the same
	 * station. With no player, only the notification and icon are reset.
	 */
	public void stopRadio(){
		/**Clear the radio notification**/
		RadioPlayingNotification radioPlayingNotification=new RadioPlayingNotification(radioRootView.getContext());
		radioPlayingNotification.clearNotification();
		
		if(ActivityMain.mp!=null){
			radioProgressBar.setVisibility(View.INVISIBLE);
			ActivityMain.mp.release();
			ActivityMain.mp = null;
		}
		if(ActivityMain.play!=null)
			ActivityMain.play.setImageDrawable(radioRootView.getResources().getDrawable(R.drawable.play));
	}
	
	public void playRadio(RadioObject radioObject){
		// A playing player is only paused here, and no new station starts. That is why the item
		// click handlers release the old player before calling this method.
		if(ActivityMain.mp!=null && ActivityMain.mp.isPlaying()){
			ActivityMain.play.setImageDrawable(getResources().getDrawable(R.drawable.play));
			radioProgressBar.setVisibility(View.INVISIBLE);
			ActivityMain.mp.pause();
		}else{
			try {	
				ActivityMain.play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
				// The station is recorded before anything that can fail, so stopRadio, the play
				// button and the error report all refer to it.
				ActivityMain.currentRadioPlaying=radioObject;

				/**Show the playing notification**/
				RadioPlayingNotification radioPlayingNotification=new RadioPlayingNotification(radioRootView.getContext());
				radioPlayingNotification.showNotification(ActivityMain.currentRadioPlaying);
				
				emriRadiostacionit.setText(radioObject.getEmri());
				websiteRadios.setText(radioObject.getWebsite());
				currentRadioPlayingImage.setImageBitmap(ActivityMain.currentRadioPlaying.getLogoja());
				// The spinner stays visible while the stream prepares. resumeRadio reads its
				// visibility as a sign that preparation is still running.
				radioProgressBar.setVisibility(View.VISIBLE);
				ActivityMain.mp = new MediaPlayer();
				ActivityMain.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				ActivityMain.mp.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Acts on the static player and does nothing if it has been cleared since
						// preparation began.
						if(ActivityMain.mp!=null){
							radioProgressBar.setVisibility(View.INVISIBLE);
							ActivityMain.mp.start();
						}
					}
				});			
				// If setDataSource throws, the catch stops the radio: the player that was never
				// prepared is released and the icon, spinner and notification are reset.
				ActivityMain.mp.setDataSource(radioObject.getLinku());
				// prepareAsync returns at once. The completion and error listeners set below are
				// in place before its callbacks are delivered to this thread.
				ActivityMain.mp.prepareAsync();
				ActivityMain.mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// When the stream ends, the player is released and cleared, so a later
						// play click rebuilds it from currentRadioPlaying.
						if(ActivityMain.mp!=null){
							radioProgressBar.setVisibility(View.INVISIBLE);
							ActivityMain.mp.release();
							ActivityMain.mp = null;
						}
					}
				});
				ActivityMain.mp.setOnErrorListener(new OnErrorListener() {
						@Override
						public boolean onError(final MediaPlayer mp, final int what, final int extra) {
							// Resets the icon and shows a connection problem dialog.
							ActivityMain.play.setImageDrawable(getResources().getDrawable(R.drawable.play));
							new CustomDialogMessage(radioRootView.getContext(), getString(R.string.server_connection_problem)).show();
							/**Report the error unless the server died or an I/O error occurred**/
							if(what!=MediaPlayer.MEDIA_ERROR_SERVER_DIED && extra!=MediaPlayer.MEDIA_ERROR_IO){
								SendReportsTask srTask = new SendReportsTask((ImageView) radioRootView.findViewById(R.id.tvmessage), false, radioRootView.getContext(), "ANDROID", "SDK_VERSION - "+Build.VERSION.SDK_INT, Build.MANUFACTURER.toUpperCase()+" - "+Build.DEVICE, "Radio", ActivityMain.currentRadioPlaying.getEmri(), ActivityMain.currentRadioPlaying.getLinku(),NetworkUtils.getConnectionType(radioRootView.getContext()),1);
								if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB)
									srTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								else
									srTask.execute();
							}
							// Returning false makes MediaPlayer also call the completion listener,
							// which releases and clears the failed player.
							return false;
						}
					});
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		// A failed setDataSource leaves an unprepared player, and stopRadio releases it.
	    		stopRadio();
	    	}
		}
	}
	
	/**
	 * Pauses only a player that is actually playing. With no player, or one that is already
	 * paused, it does nothing.
	 */
	public void pauseRadio(){
		if(ActivityMain.mp!=null){
			if(ActivityMain.mp.isPlaying()){
				ActivityMain.mp.pause();
				if(ActivityMain.play!=null)
					ActivityMain.play.setImageDrawable(radioRootView.getResources().getDrawable(R.drawable.play));
			}
		}
	}
	
	public void resumeRadio(){
		// Only a paused stream is started again; the spinner shows one that is still preparing.
		if(ActivityMain.mp!=null){
			// Starts again only when the player is not playing and the spinner is hidden. A stream
			// that is still preparing is left for onPrepared to start.
			if(!ActivityMain.mp.isPlaying() && radioProgressBar.getVisibility()!=View.VISIBLE){
				ActivityMain.mp.start();
				if(ActivityMain.play!=null)
					ActivityMain.play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
			}
		}
	}
	
	/**
	 * The share button is visible only while the session is open. A waiting share is posted only
	 * on OPENED_TOKEN_UPDATED, which follows a permission grant. The flag is cleared before
	 * posting, so each grant leads to one post.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if (state.isOpened()) {
	    	if (ActivityMain.pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
	    		// Publish permission granted: retry the pending share
	    		ActivityMain.pendingPublishReauthorization = false;
	    		if (ActivityMain.currentRadioPlaying!=null) {
					shareRadioOnFb(ActivityMain.currentRadioPlaying.getEmri() + " - " + getString(R.string.share_radio_text));
				} else {
					shareRadioOnFb(getString(R.string.share_radio_text));
				}
	        }
	    	if(share_radio_on_fb!=null)
	    		share_radio_on_fb.setVisibility(View.VISIBLE);
	    } else {
	    	if(share_radio_on_fb!=null)
	    		share_radio_on_fb.setVisibility(View.GONE);
	    }
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // The current state is replayed for open or closed sessions, because changes made while
        // the fragment was paused did not reach the button.
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed()) )
            onSessionStateChange(session, session.getState(), null);
        uiHelper.onResume();
        if(ActivityMain.am!=null){
        	// The volume is read back from the system, so the bar shows changes made with hardware
        	// keys or in other apps.
        	ActivityMain.curVolume=ActivityMain.am.getStreamVolume(AudioManager.STREAM_MUSIC);
        	if(ActivityMain.seekbar!=null)
        		ActivityMain.seekbar.setProgress(ActivityMain.curVolume);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the permission request goes to the active session and to the helper, and
        // then the helper is resumed again.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        uiHelper.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Each lifecycle call is passed on to the helper so it can track the Facebook session.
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
    	// The pending-share flag is saved under PENDING_PUBLISH_KEY next to the helper's session
    	// state, so a recreated activity can read it back.
    	outState.putBoolean(ActivityMain.PENDING_PUBLISH_KEY,ActivityMain.pendingPublishReauthorization);
    	uiHelper.onSaveInstanceState(outState);
    }
}
