/*
 * Tests starts from the launcher in three cases: a first start that downloads every section, and a
 * later start that downloads only the sections whose answer file has a newer modification time.
 * The third is a start where one answer does not parse. Answer files under data's soap folder are
 * edited between runs, and their timestamps set, before the app runs again. Results are read from
 * a fresh DatabaseHelper and from the default shared preferences.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.push_notification_service.PushNotificationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The first start and a later one, from the app's launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstStartDownloadsEverythingThenShowsNewsAfterTheLoginSplash() {
        host.launch();
        // On a first start the login splash shows inside ActivityMain, with Kalo among its texts.
        assertTrue(host.current() instanceof ActivityMain);
        assertTrue(host.screenTexts().contains("Kalo"));

        host.step("tap:button_skip_login_with_fb");
        ViewPager pager = (ViewPager) host.findById("pager");
        // Five pages, opening on page 1.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(String.join("|", host.screenTexts()), host.screenTexts().contains("Lajmi i parë"));
        assertTrue(host.screenTexts().contains("Ndeshja e sotme"));

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getListaRadioveFromDB().size());
        assertEquals(2, db.getListaTVFromDB().size());
        assertEquals("Rreth nesh test", db.getContent("About").getText());
        // The push registration id is kept in the default preferences under PROPERTY_REG_ID; an
        // empty string means none.
        assertFalse(registrationId().isEmpty());
    }

    @Test
    public void laterStartDownloadsOnlyTheSectionsWhoseFileChanged() throws Exception {
        host.launch();
        String registered = registrationId();
        File tv = new File(data, "soap/getTv.xml");
        File radio = new File(data, "soap/getRadio.xml");
        long radioStamp = radio.lastModified();
        replace(tv, "TV Test", "TV E Re");
        // The TV file gets a stamp 5000 ms newer, so it counts as changed. The radio file is
        // edited but gets its old stamp back, so it does not.
        tv.setLastModified(tv.lastModified() + 5000);
        replace(radio, "Radio Test", "Radio E Re");
        radio.setLastModified(radioStamp);

        host.step("restart");

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("TV E Re", db.getListaTVFromDB().get(0).getEmri());
        // Hence the new TV name is stored while the second radio keeps its old name.
        assertEquals("Radio Test", db.getListaRadioveFromDB().get(1).getEmri());
        // The device registers for push messages once and keeps its id.
        assertEquals(registered, registrationId());
    }

    @Test
    public void aSectionWhoseAnswerDoesNotParseIsAskedForAgainOnTheNextStart() throws Exception {
        File resources = new File(data, "soap/getResources.xml");
        byte[] answer = Files.readAllBytes(resources.toPath());
        long stamp = resources.lastModified();
        // Unparseable content is written under the old stamp, so a check by time alone would see
        // nothing new.
        Files.write(resources.toPath(), "Gabim".getBytes(StandardCharsets.UTF_8));
        resources.setLastModified(stamp);
        // A bad ads answer as well; the start must still reach ActivityMain.
        Files.write(new File(data, "soap/getSplashAd.xml").toPath(), "<gabim>Gabim</gabim>".getBytes(StandardCharsets.UTF_8));
        host.launch();
        assertTrue(host.current() instanceof ActivityMain);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.getBurimet(false).isEmpty());

        Files.write(resources.toPath(), answer);
        // The good answer returns with the same old stamp, so only the earlier failure can make
        // the next start fetch it again.
        resources.setLastModified(stamp);
        host.step("restart");
        assertEquals(2, db.getBurimet(false).size());
    }

    private static String registrationId() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(PushNotificationHandler.PROPERTY_REG_ID, "");
    }

    /**
     * Replaces every occurrence of from with to, reading and writing UTF-8.
     */
    private static void replace(File file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
