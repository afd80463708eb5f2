package com.melnovik.shqip.com.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityFullScreenTv;
import com.melnovik.shqip.com.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * TV on page 3 and in full screen. The players' controls hide 8 s (wall time) after they show, and
 * a person touches the video to show them again; the test taps them directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TvTabTest extends AppTest {

    @Test
    public void playsInTheTabAndFullScreenWithVolume() throws Exception {
        host.launch();
        host.tap(host.findById("button_skip_login_with_fb"));
        host.step("page:3");
        Context app = host.current().getApplicationContext();

        // a channel with status 0 only shows its message
        host.tap(host.findByText("TV Fikur"));
        assertTrue(host.screenTexts().contains(app.getString(R.string.radio_link_not_functional)));
        assertNull(shadowOf((VideoView) host.current().findViewById(R.id.tv_stream_videoView)).getVideoURIString());
        host.tap(host.findByText(app.getString(R.string.ok)));

        host.tap(host.findByText("TV Test"));
        ShadowVideoView video = shadowOf(ActivityMain.vv);
        assertEquals("http://test.example/tv.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(host.screenTexts().contains(app.getString(R.string.watching) + " TV Test"));
        tap(R.id.playTv);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        tap(R.id.playTv);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        tap(R.id.audioVolumeController_full);
        host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(R.id.audioVolumeController_mute);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // full screen plays the channel; its exits lead back to the player or to the list
        tap(R.id.full_screen);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        ActivityFullScreenTv fullScreen = (ActivityFullScreenTv) host.current();
        assertEquals("TV Test", fullScreen.getIntent().getStringExtra("TV_NAME"));
        ShadowVideoView big = shadowOf((VideoView) fullScreen.findViewById(R.id.fullScreenVideoView));
        assertEquals("http://test.example/tv.mp4", big.getVideoURIString());
        assertEquals(ShadowVideoView.START, big.getCurrentVideoState());
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(R.id.hide_fullScreen);
        assertEquals(1, ActivityMain.tvViewFlipper.getDisplayedChild());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        tap(R.id.full_screen);
        tap(R.id.fullscreen_menu);
        assertEquals(0, ActivityMain.tvViewFlipper.getDisplayedChild());

        // after a stream error in full screen, play opens the stream again
        host.tap(host.findByText("TV Test"));
        host.step("offline");
        tap(R.id.full_screen);
        assertTrue(host.screenTexts().contains(app.getString(R.string.server_connection_problem)));
        assertTrue(sent().get(0).endsWith("type=TV\tname=TV Test\tlink=http://test.example/tv.mp4"
                + "\tconnection_type=NOT CONNECTED\tsend_type=2"));
        host.step("online");
        big = shadowOf((VideoView) host.current().findViewById(R.id.fullScreenVideoView));
        tap(R.id.playTv1);
        assertEquals(ShadowVideoView.START, big.getCurrentVideoState());
        tap(R.id.hide_fullScreen);

        tap(R.id.stopTv);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertNull(ActivityMain.vv);
        assertEquals(0, ActivityMain.tvViewFlipper.getDisplayedChild());

        // controls shown just before the app closes still hide 8 s later without a crash
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        host.tap(host.findByText("TV Test"));
        host.step("touch:tv_stream_videoView");
        host.step("touch:tv_stream_videoView");
        host.close();
        Thread.sleep(9000);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    private void tap(int id) {
        host.tap(host.current().findViewById(id));
    }
}
