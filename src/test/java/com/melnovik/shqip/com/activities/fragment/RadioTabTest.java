/*
 * Plays the radio as a user would, in one long test. The server answer gains a second station
 * before launch. The player is then tapped, paused, interrupted, turned up and down, left,
 * switched from the drawer, reopened from its notification and stopped. The running player is read
 * from ActivityMain.mp and checked through Robolectric's ShadowMediaPlayer; sound focus and volume
 * go through the shadow AudioManager, and notifications through the host.
 */
package com.melnovik.shqip.com.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The radio on page 2 and in the start page's drawer, as a person plays it; TV is off, page 3 About. */
@RunWith(RobolectricTestRunner.class)
public class RadioTabTest extends AppTest {

    @Test
    public void playsSwitchesAndStopsWithNotificationAndVolume() throws Exception {
        // a second station that plays, for the switch
        File radio = new File(data, "soap/getRadio.xml");
        String stations = new String(Files.readAllBytes(radio.toPath()), StandardCharsets.UTF_8);
        // Radio Dy is inserted before the closing radiostacionet tag with status 1, so it plays,
        // unlike the status-0 station.
        Files.write(radio.toPath(), stations.replace("</radiostacionet>", "<radio><emri>Radio Dy</emri>"
                + "<linku>http://test.example/dy.mp3</linku><frekuenca>92.0 FM</frekuenca>"
                + "<website>http://dy.example/</website><image>http://img.example/logo.png</image><status>1</status></radio></radiostacionet>").getBytes(StandardCharsets.UTF_8));
        // A one-byte file for the stream Radio Dy links to.
        Files.write(new File(data, "www/test.example/dy.mp3").toPath(), new byte[] {1});
        // An isEnable of 0 written before launch is read on start.
        Files.write(new File(data, "soap/isEnableAndroid.xml").toPath(),
                "<secondoperation><isEnable>0</isEnable></secondoperation>".getBytes(StandardCharsets.UTF_8));
        host.launch();
        host.tap(host.findById("button_skip_login_with_fb"));
        host.step("page:2");
        Context app = host.current().getApplicationContext();

        // a station with status 0 only shows its message
        host.tap(host.findByText("Radio Heshtur"));
        assertTrue(host.screenTexts().contains(app.getString(R.string.radio_link_not_functional)));
        // No player is created for it.
        assertNull(ActivityMain.mp);
        host.tap(host.findByText(app.getString(R.string.ok)));

        host.tap(host.findByText("Radio Test"));
        MediaPlayer first = ActivityMain.mp;
        // The player's source is the station's own link.
        assertEquals(DataSource.toDataSource("http://test.example/radio.mp3"), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        assertTrue(host.screenTexts().containsAll(Arrays.asList("Radio Test", "http://test.example/")));
        assertEquals(app.getString(R.string.playing_radio_notification) + " Radio Test",
                shadowOf(host.notifications().get(0)).getContentText());
        // playRadio toggles the same player: pause, then play again.
        host.tap(host.findById("playRadio"));
        assertFalse(first.isPlaying());
        host.tap(host.findById("playRadio"));
        assertTrue(first.isPlaying());

        // a call takes the sound for a while and gives it back
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener is the one the player registered with its last focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(first.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(first.isPlaying());

        // the volume buttons and keys move the music volume
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Trace: max, down to max - 1; mute to 0, up to 1; on page 3 the key leaves the music
        // volume at 1.
        host.tap(host.findById("audio_max_volume"));
        host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.tap(host.findById("mute_audio"));
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.step("page:3");
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // leaving the radio while it plays asks once
        host.step("page:1");
        // Moving to page 1 while playing shows the dialog; after no, page 0 shows it no more.
        assertTrue(host.screenTexts().contains(app.getString(R.string.radio_dialog_nessage)));
        host.tap(host.findByText(app.getString(R.string.no)));
        host.step("page:0");
        assertFalse(host.screenTexts().contains(app.getString(R.string.radio_dialog_nessage)));

        // the drawer switches station: the old player is released
        host.tap(host.findById("slidingDrawerHandle"));
        host.tap(host.findByText("Radio Dy"));
        // END is the state a player reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource("http://test.example/dy.mp3"), shadowOf(ActivityMain.mp).getDataSource());
        assertTrue(ActivityMain.mp.isPlaying());

        // the notification brings back the player
        host.step("page:1");
        Intent opened = shadowOf(host.notifications().get(0).contentIntent).getSavedIntent();
        // Masking keeps just the CLEAR_TOP bit, since the intent may carry other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.tapNotification();
        assertEquals(2, ActivityMain.mViewPager.getCurrentItem());
        // The notification must bring the pager back to page 2, with the flipper on child 1 and
        // the station in play.
        assertEquals(1, ActivityMain.radioViewFlipper.getDisplayedChild());
        assertTrue(host.screenTexts().contains("Radio Dy"));

        MediaPlayer second = ActivityMain.mp;
        host.tap(host.findById("stopRadio"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        // Stop releases the player, clears ActivityMain.mp and removes the notification.
        assertNull(ActivityMain.mp);
        assertTrue(host.notifications().isEmpty());
    }
}
