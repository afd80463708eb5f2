package com.melnovik.shqip.com.reports_feedback_suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Reports of a broken stream from the radio and TV players, sent to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StreamReportTest extends AppTest {

    private static final String SENT = "sendReports_1_0_2\tos=ANDROID\tversion=SDK_VERSION - 35"
            + "\tmodel=ROBOLECTRIC - robolectric\ttype=";

    @Test
    public void reportsByHandAndOnPlayerErrorsAndKeepsWhatFailsToSend() throws Exception {
        host.launch();
        host.tap(host.findById("button_skip_login_with_fb"));
        host.step("page:2");
        Context app = host.current().getApplicationContext();
        host.tap(host.findByText("Radio Test"));

        host.tap(host.findById("problemeMeRadio"));
        assertTrue(host.screenTexts().contains(app.getString(R.string.thanks_for_link_report)));
        assertEquals(SENT + "Radio\tname=Radio Test\tlink=http://test.example/radio.mp3"
                + "\tconnection_type=MOBILE\tsend_type=0", sent().get(0));

        // the stream breaks: the player's error is reported, but not one of the connection (I/O)
        new File(data, "www/test.example/radio.mp3").delete();
        new File(data, "www/test.example/tv.mp4").delete();
        host.tap(host.findById("stopRadio"));
        host.tap(host.findById("playRadio"));
        assertTrue(host.screenTexts().contains(app.getString(R.string.server_connection_problem)));
        assertNull(ActivityMain.mp);
        host.step("offline");
        host.tap(host.findById("playRadio"));
        host.step("page:3");
        host.step("online");
        host.tap(host.findByText("TV Test"));
        List<String> sent = sent();
        assertEquals(3, sent.size());
        assertEquals(SENT + "Radio\tname=Radio Test\tlink=http://test.example/radio.mp3"
                + "\tconnection_type=MOBILE\tsend_type=1", sent.get(1));
        assertEquals(SENT + "TV\tname=TV Test\tlink=http://test.example/tv.mp4"
                + "\tconnection_type=MOBILE\tsend_type=1", sent.get(2));

        // the backend stops: the report is kept in the database
        server.stop();
        host.step("page:2");
        host.tap(host.findById("problemeMeRadio"));
        assertTrue(host.screenTexts().contains(app.getString(R.string.reportfailed)));
        List<ReportItem> kept = new DatabaseHelper(app).getReports();
        assertEquals(1, kept.size());
        assertEquals("Radio Test", kept.get(0).getName());
        assertEquals("http://test.example/radio.mp3", kept.get(0).getLink());
    }
}
