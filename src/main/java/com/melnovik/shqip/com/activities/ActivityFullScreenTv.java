/*
 * Plays one TV stream full screen in a VideoView, taking its name and link from the launching
 * intent. An overlay offers play/pause, volume, rotation and two exit buttons. playTV binds the
 * view, sets the URI and wires the prepare, error and touch listeners; playback starts only once
 * the stream is prepared. The overlay hides after 8 seconds through one-shot Timers that post back
 * to the UI thread, and touches on the video toggle it. The exit buttons return a
 * "VIEW_FLIPPER_POS" extra of "0" or "1" to the caller. A playback error sends a report in the
 * background, shows a dialog and stops playback.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.reports_feedback_suggestions.SendReportsTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity opens tv channels that are displayed fullscreen
 */
public class ActivityFullScreenTv extends Activity {
    /**
     * Set to null by stopTv; the play button and the prepared listener test for null to know
     * whether playback was stopped.
     */
    VideoView vv;
    ImageButton startTV;
    SeekBar seekbar;
    int pos;
    String emriTv;
    String linkuTv;
    ImageButton hide_fullscreen;
    /**
     * Tracks the overlay state for the touch toggle; updated by the timers and by
     * hide/showMediaController.
     */
    public boolean mediaControllerVisible = true;
    RelativeLayout mediaControllerLayout1;

    AudioManager am;
    ImageButton fullscreen_menu;
    ProgressBar tvProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_popup);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        /*Start google analytics tracker*/
        String screenName = getResources().getString(R.string.analytics_ActivityFullScreenTv);
        ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vv = (VideoView) findViewById(R.id.fullScreenVideoView);
        tvProgressBar = (ProgressBar) findViewById(R.id.fullscreen_progressbar);
        mediaControllerLayout1 = (RelativeLayout) findViewById(R.id.mediaControllerLayout1);

        //Hide media controller if user are not active in 8 seconds.
        final Timer timer = new Timer();
        // Timer tasks run on the Timer's own thread, so the view change is posted with
        // runOnUiThread, and cancel ends that thread after one run. Unlike hideMediaController,
        // this first hide leaves hide_fullscreen visible.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityFullScreenTv.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mediaControllerLayout1.setVisibility(RelativeLayout.INVISIBLE);

                        mediaControllerVisible = false;
                        timer.cancel();//this will cancel the timer and end its thread
                    }
                });
            }

        }, 8000);

        // Read before playTV runs, because playTV parses linkuTv and the error report sends both
        // values.
        emriTv = getIntent().getStringExtra("TV_NAME");
        linkuTv = getIntent().getStringExtra("TV_LINK");

        fullscreen_menu = (ImageButton) findViewById(R.id.fullscreen_menu);
        fullscreen_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("VIEW_FLIPPER_POS", "0");
                // When this activity is hosted inside a parent activity, the result has to be set
                // on the parent to reach the caller.
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, data);
                } else {
                    getParent().setResult(Activity.RESULT_OK, data);
                }
                ActivityFullScreenTv.this.finish();
            }
        });

        seekbar = (SeekBar) findViewById(R.id.full_screen_seekbar);
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bar's range equals the stream's volume index range, so progress maps one to one onto
        // volume; with a maximum of 15, progress runs from 0 to 15.
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekbar.setMax(maxVolume);
        seekbar.setProgress(curVolume);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
            }

            // The fromUser flag is ignored, so setProgress from mute, full-volume or the volume
            // keys also sets the stream volume here. Flags 0 means no system volume UI is shown.
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });


        ImageButton muteAudio = (ImageButton) findViewById(R.id.audioVolumeController_mute1);
        muteAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                seekbar.setProgress(0);
            }
        });

        ImageButton fullAudio = (ImageButton) findViewById(R.id.audioController_full1);
        fullAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                // SeekBar clamps progress to its max, so 100 becomes the maximum volume index, for
                // example 15.
                seekbar.setProgress(100);
            }
        });


        startTV = (ImageButton) findViewById(R.id.playTv1);
        startTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After stopTv has nulled vv, pressing play rebuilds playback through playTV
                // instead of toggling.
                if (vv != null) {
                    if (vv.isPlaying()) {
                        vv.pause();
                        startTV.setImageResource(R.drawable.play);
                    } else {
                        vv.start();
                        startTV.setImageResource(R.drawable.pause);
                    }
                } else
                    playTV();
            }
        });


        // Must run after startTV and tvProgressBar are bound, because playTV updates both.
        playTV();
        ImageButton rotateVideo = (ImageButton) findViewById(R.id.rotate_screen1);
        rotateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current orientation, so each press flips between
                // portrait and landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }
        });


        hide_fullscreen = (ImageButton) findViewById(R.id.hide_fullScreen);
        hide_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                // "1" here versus "0" from the menu button tells the caller which exit was chosen.
                data.putExtra("VIEW_FLIPPER_POS", "1");
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, data);
                } else {
                    getParent().setResult(Activity.RESULT_OK, data);
                }
                ActivityFullScreenTv.this.finish();

            }
        });

    }

    public void playTV() {
        // The view is looked up again because stopTv may have set vv to null.
        vv = (VideoView) findViewById(R.id.fullScreenVideoView);
        // A failure while parsing or setting the URI shows a toast, but the listeners below are
        // still attached.
        try {
            /*Start in progress bar*/
            tvProgressBar.setVisibility(ImageView.VISIBLE);
            Uri video = Uri.parse(linkuTv);
            vv.setVideoURI(video);
            startTV.setImageResource(R.drawable.pause);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.server_connection_problem), Toast.LENGTH_LONG).show();

        }


        // media on Prepared used to create start event for videoview
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback may have been stopped before preparation finished, which leaves vv
                // null.
                if (vv != null) {
                    vv.start();
                }
                // Hide in progress bar
                tvProgressBar.setVisibility(ImageView.INVISIBLE);

            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and no completion callback follows.
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Catch error and send to report.
                SendReportsTask srTask = new SendReportsTask((ImageView) findViewById(R.id.message), false, getApplicationContext(), "ANDROID", "SDK_VERSION - " + Build.VERSION.SDK_INT,
                        Build.MANUFACTURER.toUpperCase() + " - " + Build.DEVICE, "TV", emriTv, linkuTv, getConnectionType(), 2);

                // From Honeycomb on, the thread-pool executor lets the report run alongside other
                // AsyncTasks instead of waiting on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    srTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    srTask.execute();
                }

                new CustomDialogMessage(ActivityFullScreenTv.this, ActivityFullScreenTv.this.getString(R.string.server_connection_problem)).show();
                stopTv();
                return true;
            }

        });
        vv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles, so one tap flips the overlay once; returning true
                // consumes the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mediaControllerVisible) {
                        hideMediaController();
                    } else {
                        showMediaController();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Hides both the control bar and the exit button, matching what showMediaController makes
     * visible.
     */
    public void hideMediaController() {
        mediaControllerLayout1.setVisibility(RelativeLayout.INVISIBLE);
        hide_fullscreen.setVisibility(RelativeLayout.INVISIBLE);
        mediaControllerVisible = false;
    }

    public void showMediaController() {
        mediaControllerLayout1.setVisibility(RelativeLayout.VISIBLE);
        hide_fullscreen.setVisibility(RelativeLayout.VISIBLE);
        mediaControllerVisible = true;
        // Each show schedules a new 8-second hide. Earlier pending ones are not cancelled, so an
        // older one can hide the overlay sooner; each timer ends its thread once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityFullScreenTv.this.runOnUiThread(new Runnable() {
                    public void run() {
                        hideMediaController();
                        timer.cancel();//this will cancel the timer and end its thread
                    }
                });
            }

        }, 8000);
    }

    /**
     * Leaves vv null, which sends the next play-button press through playTV.
     */
    public void stopTv() {
        if (vv != null) {
            vv.stopPlayback();
            vv = null;
        }
    }

    /**
     * Pauses only when playing, so the icon is switched to play only when the state really
     * changed.
     */
    public void pauseTv() {
        if (vv != null) {
            if (vv.isPlaying()) {
                vv.pause();
                startTV.setImageResource(R.drawable.play);
            }
        }
    }

    public void resumeTv() {
        if (vv != null) {
            vv.start();
            startTV.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Scans every network and keeps the type name of the last connected one, for example "WIFI".
     * With none connected it returns "NOT CONNECTED"; the value goes into the error report.
     */
    public String getConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        String result = "NOT CONNECTED";
        for (NetworkInfo ni : netInfo) {

            if (ni.isConnected()) {
                result = ni.getTypeName().toUpperCase();
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Volume keys move the bar by one step, and the bar's listener then sets the stream
        // volume. The bar clamps at 0 and max, so pressing down at 0 stays at 0. Returning true
        // consumes the key, so the system does not also change the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int index = seekbar.getProgress();
            seekbar.setProgress(index + 1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int index = seekbar.getProgress();
            seekbar.setProgress(index - 1);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
