/*
 * Tests the news-source screen opened from the About tab. It covers adding sources through the
 * drawer form, including the entries it refuses, editing and dragging entries, deleting one, and a
 * save made while a refresh still waits on a server. Helpers open the screen, fill and submit the
 * form, and append resource entries to the getResources.xml answer before launch, so the app
 * downloads them with the rest. Results are read from ActivityMain's database, its source list and
 * its feed buffer.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.ContextHandler;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.news_feeds.RSS_feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Managing the news sources from the About tab: refused and found links, edit, delete; the news follow. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest extends AppTest {

    /**
     * Title of the item the test expects a feed at bota.example to bring into the news.
     */
    private static final String BOTA = "Lajm nga bota";

    @Test
    public void aSourceIsRefusedOrFoundAtItsFeedThenShownAndEditedOutOfSight() throws Exception {
        // a long list: the source sorts last, below the screen, when its edit is saved
        StringBuilder more = new StringBuilder();
        // Adds Burimi 3 to 6, linked to lajme.xml?3 to ?6; with the answer's own two sources, the
        // list holds 6.
        for (int i = 3; i <= 6; i++) {
            more.append(resource(i, "Burimi " + i, "http://test.example/lajme.xml?" + i));
        }
        serverSources(more.toString());
        openSources();
        host.step("touch:handle_button");
        // refused: an empty field, a link with no feed at it, /feed or /rss, a link already listed
        assertTrue(afterAdding("Bota", " ").contains(s(R.string.add_news_source_missing_field_message)));
        assertTrue(afterAdding("Bota", "http://test.example/asgje").contains(s(R.string.news_source_invalid_url)));
        assertTrue(afterAdding("Bota", "http://test.example/lajme.xml").contains(s(R.string.news_source_exists)));
        // Still 6 stored, so none of the refused entries was saved.
        assertEquals(6, ActivityMain.db.getBurimet(true).size());

        // typed bare: the app tries http://www.bota.example, then its /feed
        List<String> shown = afterAdding("zeri", "bota.example");
        assertTrue(shown.toString(), shown.contains(s(R.string.news_source_added_successfully)));
        // The typed name is shown capitalized, zeri as Zeri, under the category Të gjitha.
        assertTrue(shown.contains("Zeri - Të gjitha"));
        assertTrue(shown.contains("http://www.bota.example/feed"));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(titles().contains(BOTA));

        openSources();
        host.step("drag:\"Burimi 6 - Lajme\":\"Burimi 3 - Lajme\"");
        tap("Zeri - Të gjitha");
        ((TextView) host.findById("editEmriBurimit")).setText("Zeri i Ri");
        tap(s(R.string.save));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.current() instanceof ActivityMain);
        assertTrue(names(ActivityMain.db.getBurimet(false)).contains("Zeri i Ri"));
    }

    @Test
    public void aDeletedSourceLosesItsItems() {
        openSources();
        host.step("touch:handle_button");
        afterAdding("Bota", "http://www.bota.example");
        host.key(KeyEvent.KEYCODE_BACK);
        // The first entry of getBurimet(false) is taken as the source just added, the one expected
        // to hold the single Bota item.
        int id = ActivityMain.db.getBurimet(false).get(0).getId();
        assertEquals(1, ActivityMain.db.getRssFeeds(id).size());
        assertTrue(titles().contains(BOTA));

        openSources();
        tapId("fshijBuriminButton");
        tap(s(R.string.yes));
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, ActivityMain.db.getRssFeeds(id).size());
        // The two sources from the server answer remain.
        assertEquals(2, ActivityMain.db.getBurimet(false).size());
        assertFalse(titles().contains(BOTA));
    }

    @Test
    public void sourcesSavedWhileAnAutoRefreshRunsAreReloadedWhenItEnds() throws Exception {
        // a source whose server takes the request and does not answer until it closes
        ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        serverSources(resource(3, "Burimi i Ngadaltë", "http://127.0.0.1:" + slow.getLocalPort() + "/rss.xml"));
        openSources();
        host.step("touch:handle_button");
        afterAdding("Bota", "http://www.bota.example");
        host.current().onBackPressed();
        // what an auto-refresh tick does (AboutTab's timer) while the sources are saved
        ContextHandler.getInstance().getMainContext().sync();
        host.settle();
        // While the slow request is pending, the sources are not yet reloaded, so the saved Bota
        // is missing from the in-memory list.
        assertFalse(names(ActivityMain.burimet).contains("Bota"));
        slow.close();
        // Closing the socket ends the refresh, after which the sources must be read again.
        host.settle();
        assertTrue(names(ActivityMain.burimet).contains("Bota"));
    }

    /** Starts the app, leaves the login screen and opens the sources from the About tab's tile. */
    private void openSources() {
        // Launching only when no activity shows lets a test reopen the screen in the app already
        // running.
        if (host.current() == null) {
            host.launch();
            tapId("button_skip_login_with_fb");
        }
        host.step("page:4");
        tap(s(R.string.manage_news_sources));
    }

    /** Fills in the drawer's form, taps add and closes the message; returns what the screen showed. */
    private List<String> afterAdding(String name, String link) {
        ((TextView) host.findById("emriBurimit")).setText(name);
        ((TextView) host.findById("linkuIburimit")).setText(link);
        tapId("shto");
        // The texts are captured before ok closes the message and takes its text off the screen.
        List<String> texts = host.screenTexts();
        tap(s(R.string.ok));
        return texts;
    }

    private void tap(String text) {
        host.tap(host.findByText(text));
    }

    private void tapId(String id) {
        host.tap(host.findById(id));
    }

    private void serverSources(String more) throws Exception {
        File file = new File(data, "soap/getResources.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Appends the entries just before the closing resourceslist tag, after the existing ones;
        // without that tag the file is written back unchanged.
        Files.write(file.toPath(), xml.replace("</resourceslist>", more + "</resourceslist>").getBytes(StandardCharsets.UTF_8));
    }

    private static String resource(int id, String name, String link) {
        // Builds one resource entry with pid 0, category Lajme and status 1. The name and link are
        // inserted without escaping, so they must be plain XML text.
        return "<resource><id>" + id + "</id><pid>0</pid><emri>" + name + "</emri><link>" + link
                + "</link><kategoria>Lajme</kategoria><protected>True</protected><image>http://img.example/logo.png</image>"
                + "<general>False</general><status>1</status></resource>";
    }

    private static List<String> names(List<BurimLajmeshObject> sources) {
        List<String> names = new ArrayList<String>();
        for (BurimLajmeshObject source : sources) {
            names.add(source.getEmri());
        }
        return names;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<String>();
        // Titles come from the static feed buffer, not the screen, so items out of view count too.
        for (RSS_feed feed : ActivityMain.feedsBuffer) {
            titles.add(feed.getTitle());
        }
        return titles;
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
