/*
 * Drives a full Facebook login through the app and checks what it leaves behind. That means the
 * registration line logged by the backend, the row in the Users table and four requests captured
 * from the log under the tag Request. The account is written to a properties file named by the
 * facebook.account system property, which must be set before launch.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.KeyEvent;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A Facebook login from the About tab with an account given to the stand-in, then its share and like buttons. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends AppTest {

    @Test
    public void theLoginRegistersTheAccountAndOpensSharingOfArticlesRadioAndTv() throws Exception {
        File account = folder.newFile("account.properties");
        Files.write(account.toPath(), ("id=100001\nfirst_name=Arta\nlast_name=Krasniqi\nbirthday=05/14/1990\n"
                + "gender=female\nemail=arta@example.com\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.account", account.getPath());
        // the device plays the streams
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        host.launch();
        host.tap(host.findById("button_skip_login_with_fb"));
        host.tap(host.findByText("Lajmi i parë"));
        // Before the login, the article screen must not offer sharing; findById gives null when
        // the view is absent.
        assertNull("no share button before the login", host.findById("share_on_fb"));
        host.key(KeyEvent.KEYCODE_BACK);

        host.step("page:4");
        host.tap(host.findById("facebookLoginButton"));
        // The About tab shows the logged-in name on a second line under the facebook_logged_in_as
        // text.
        assertTrue(host.screenTexts().contains(string(R.string.facebook_logged_in_as) + "\nArta Krasniqi"));
        // Only the prefix up to deviceID= is checked, because the test does not fix the value that
        // follows it.
        assertTrue(sent().get(0), sent().get(0).startsWith("registerUsers\tname=Arta\tlastname=Krasniqi\tbirthday=05/14/1990"
                + "\tgender=female\temail=arta@example.com\tfacebookID=100001\tos=ANDROID\tdeviceID="));
        // A new DatabaseHelper reads the same database the app wrote, which proves the user was
        // saved locally and not only sent.
        Cursor users = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT Name, Email, FacebookID FROM Users", null);
        assertTrue(users.moveToFirst());
        assertEquals("Arta arta@example.com 100001", users.getString(0) + " " + users.getString(1) + " " + users.getString(2));
        users.close();

        // Back on the news page, the same article now shows its share button, and the like button
        // adds the second request.
        host.step("page:1");
        host.tap(host.findByText("Lajmi i parë"));
        host.tap(host.findById("share_on_fb"));
        host.tap(host.findByText(string(R.string.post_on_facebook)));
        host.tap(host.findById("fb_like_button"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.step("page:2");
        host.tap(host.findByText("Radio Test"));
        host.tap(host.findById("share_radio_on_fb"));
        host.step("page:3");
        host.tap(host.findByText("TV Test"));
        host.tap(host.findById("share_tv_on_fb"));

        List<String> posts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Request")) {
            posts.add(item.msg);
        }
        // Exactly four requests are expected, in order: the article post, its like, the radio
        // share and the TV share. The list's text serves as the failure message.
        assertEquals(posts.toString(), 4, posts.size());
        assertTrue(posts.get(0), posts.get(0).startsWith("POST me/feed ") && posts.get(0).contains("link=http://test.example/1.html"));
        assertTrue(posts.get(1), posts.get(1).startsWith("POST me/shqipnamespace:likes null ") && posts.get(1).contains("title=Lajmi i parë"));
        assertTrue(posts.get(2), posts.get(2).contains("message=Radio Test - " + string(R.string.share_radio_text)));
        assertTrue(posts.get(3), posts.get(3).startsWith("POST me/feed "));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
