/*
 * Drives the app through the host from AppTest in two starts with no connection: one after a first
 * online run has stored news, and one on the very first run. The first test expects the login
 * splash's skip to lead to a dated-news notice and a list filled from storage. The second expects
 * the splash to offer the system settings, or to close the app.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.ListView;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.news_feeds.RSS_feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts with no connection: after a first run, and on the first run itself. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest extends AppTest {

    @Test
    public void afterAFirstRunTheAppOpensFromWhatIsStored() {
        host.launch();
        // Going offline only after the first launch lets that run fill the database that the
        // restarted app must fall back on.
        host.step("offline");
        host.step("restart");
        host.step("tap:button_skip_login_with_fb");
        // The texts are joined so that a failed check prints the whole dialog.
        String dialog = String.join("\n", host.screenTexts());
        assertTrue(dialog, dialog.contains(host.current().getString(R.string.app_contains_news_of_date)));
        host.step("tap:\"" + host.current().getString(R.string.ok) + "\"");

        ListView news = (ListView) host.findById("listaElajmeve");
        List<String> titles = new ArrayList<String>();
        // Titles are read from the adapter's items rather than the screen, so rows scrolled out of
        // view still count.
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            titles.add(((RSS_feed) news.getAdapter().getItem(i)).getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Lajmi i parë"));
        assertTrue(titles.toString(), titles.contains("Ndeshja e sotme"));

        // the splash's wait for its downloads ended with the splash
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Nested and anonymous classes of ActivitySplash have names that begin with its own
            // name, so a live thread of such a class would mean the splash left work running.
            assertFalse(thread.getClass().getName(), thread.getClass().getName().startsWith(ActivitySplash.class.getName()));
        }
    }

    @Test
    public void theFirstStartOffersTheSettingsOrCloses() {
        host.network(null);
        host.launch();
        assertTrue(host.current() instanceof ActivitySplash);
        assertTrue(host.screenTexts().contains(host.current().getString(R.string.first_run_noConnection)));
        host.step("tap:\"" + host.current().getString(R.string.yes) + "\"");
        assertEquals(Settings.ACTION_SETTINGS, host.outsideIntents.get(0).getAction());

        host.step("restart");
        host.step("tap:\"" + host.current().getString(R.string.no) + "\"");
        assertEquals(null, host.current());
    }
}
