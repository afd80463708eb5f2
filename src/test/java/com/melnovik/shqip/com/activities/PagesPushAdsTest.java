/*
 * Covers the About tab's stored pages and outbound links, a push message's notification, the
 * splash ad animation, the ad banners, and a Facebook login with no account set. Each test acts on
 * views found by id or text. It then checks the activity shown, the screen texts, the intents sent
 * outside the app and the notification manager. The ad tests overwrite the getSplashAd.xml answer
 * under data before launch, so the app reads it on its first start.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The About tab's pages and links, a push message, the ads, and a Facebook login without an account. */
@RunWith(RobolectricTestRunner.class)
public class PagesPushAdsTest extends AppTest {

    /**
     * Template for one ad: the id, the image file under img.example and the delay fill the three
     * placeholders, and several of these inside splashads make a full answer.
     */
    private static final String AD = "<splashad><id>%d</id><title>Reklama</title><image>http://img.example/%s</image>"
            + "<delay>%d</delay><registeredOn>2014-03-05 10:00:00</registeredOn><status>1</status></splashad>";

    @Test
    public void aboutHelpAndMarketingShowTheirStoredContentAndShareAndStoreLeaveTheApp() {
        host.launch();
        host.tap(host.findById("button_skip_login_with_fb"));
        host.step("page:4");
        // Each row holds a tile's string id, the activity that tile must open and the stored text
        // that activity must show.
        Object[][] pages = {{R.string.about_app_2, ActivityAboutUs.class, "Rreth nesh test"},
                {R.string.marketing, ActivityMarketing.class, "Marketing test"}, {R.string.help, ActivityHelp.class, "Ndihme test"}};
        for (Object[] page : pages) {
            host.tap(host.findByText(string((Integer) page[0])));
            assertEquals(page[1], host.current().getClass());
            assertTrue(host.screenTexts().contains(page[2]));
            // Only the About page has a picture, and it must be the same bitmap the database holds
            // for the About content.
            if (page[1] == ActivityAboutUs.class) {
                ImageView image = (ImageView) host.findById("about_us_image");
                assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(
                        new DatabaseHelper(RuntimeEnvironment.getApplication()).getContent("About").getImage()));
            }
            // Back returns to the tab so the next row's tile can be found.
            host.key(KeyEvent.KEYCODE_BACK);
        }

        host.tap(host.findByText(string(R.string.share_it)));
        // The first outside intent is a chooser, and the ACTION_SEND it offers travels inside it
        // as EXTRA_INTENT.
        Intent share = host.outsideIntents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(string(R.string.share_marketplace_links), share.getStringExtra(Intent.EXTRA_TEXT));
        host.tap(host.findByText(string(R.string.google_play)));
        // Outside intents are kept in the order sent, so the store link is the second one.
        assertEquals(Intent.ACTION_VIEW, host.outsideIntents.get(1).getAction());
        assertEquals(string(R.string.app_marketplace_link), host.outsideIntents.get(1).getDataString());
    }

    @Test
    public void aPushMessageIsNotifiedAndItsTapStartsTheApp() {
        host.push("Lajm i fundit");
        Notification notification = host.notificationManager().getActiveNotifications()[0].getNotification();
        assertEquals("Lajm i fundit", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Posting the push alone starts no activity.
        assertNull(host.current());

        host.tapNotification();
        assertTrue(host.current() instanceof ActivityMain);
        // Tapping the notification must land in ActivityMain and remove the notification.
        assertEquals(0, host.notificationManager().getActiveNotifications().length);
    }

    @Test
    public void theLoginSplashAnimatesTheAdsTheBannersAreInPlaceAndALoginWithoutAnAccountFails() throws Exception {
        Files.write(new File(data, "soap/getSplashAd.xml").toPath(), ("<splashads>" + String.format(AD, 1, "logo.png", 2)
                + String.format(AD, 2, "logo.png", 3) + "</splashads>").getBytes(StandardCharsets.UTF_8));
        // With no account property set, the Facebook login is expected to fail.
        System.clearProperty("facebook.account");
        host.launch();
        ImageView ads = (ImageView) ((ViewGroup) host.findById("splash_ads_container")).getChildAt(0);
        AnimationDrawable animation = (AnimationDrawable) ads.getDrawable();
        assertEquals(2, animation.getNumberOfFrames());
        // Delays 2 and 3 give 2000 plus 3000 milliseconds, so each frame lasts its ad's delay
        // times 1000.
        assertEquals(5000, animation.getDuration(0) + animation.getDuration(1));
        assertTrue(animation.isRunning());

        host.tap(host.findById("loginWithFacebook"));
        assertTrue(host.screenTexts().contains(string(R.string.facebook_login_failed)));
        // A failed login must send nothing.
        assertEquals(0, sent().size());

        // The news, radio and big-banner containers must each hold an AdView as their first child.
        for (int container : new int[] {R.id.news_ads_layout, R.id.radio_ads_layout, R.id.adBigBanner}) {
            assertTrue(((ViewGroup) host.current().findViewById(container)).getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void theAdsStillAnimateWhenTheLastImageToArriveIsMissing() throws Exception {
        // The splash screen loads the ads first, so on the login splash the first image comes from
        // memory at once and the missing one is the last to arrive.
        Files.write(new File(data, "soap/getSplashAd.xml").toPath(), ("<splashads>" + String.format(AD, 1, "logo.png", 2)
                + String.format(AD, 2, "mungon.png", 3) + "</splashads>").getBytes(StandardCharsets.UTF_8));
        host.launch();
        ImageView ads = (ImageView) ((ViewGroup) host.findById("splash_ads_container")).getChildAt(0);
        AnimationDrawable animation = (AnimationDrawable) ads.getDrawable();
        // Only the ad whose image arrived stays: one frame with its own delay of 2, which is 2000
        // ms, and the animation is still built.
        assertEquals(1, animation.getNumberOfFrames());
        assertEquals(2000, animation.getDuration(0));
    }

    /**
     * Reads strings from the application, so it works whether or not an activity is showing.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
