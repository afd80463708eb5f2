/*
 * Drives the news part of the app against the backend's copy of the test data. Several tests
 * rewrite files in that copy before or during a run, and the backend serves the changed files from
 * then on. The helpers launch past the login screen, read the link the reader loaded and list the
 * news titles shown.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.news_feeds.RSS_feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The news screens: the start page, refresh, reading an article, the filters, auto refresh. The
 * methods share the app's statics, as one process would: news already in memory stay there.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    @Test
    public void theStartPageOpensItsNewsAndItsDrawerGoesToTheRadioAndTv() {
        start();
        ExpandableListView categories = (ExpandableListView) host.findById("qendra_expandableListView");
        // The test data gives two groups. Tapping expand_collapse_checkbox collapses group 0 and
        // tapping textSizeChanger expands it again, as the asserts check.
        assertEquals(2, categories.getExpandableListAdapter().getGroupCount());
        host.step("tap:expand_collapse_checkbox");
        assertFalse(categories.isGroupExpanded(0));
        host.step("tap:textSizeChanger");
        assertTrue(categories.isGroupExpanded(0));
        // ActivityMain keeps the start page's row layout in a static, which must be news_item.
        assertEquals(R.layout.news_item, ActivityMain.inflatedLayoutForStartPage);

        ((SlidingDrawer) host.findById("slidingDrawer")).open();
        host.settle();
        // Tapping child 1 of the TV list moves the pager to item 3 and makes TV Test the current
        // channel.
        host.tap(((ListView) host.findById("qendraTvList")).getChildAt(1));
        assertEquals(3, ActivityMain.mViewPager.getCurrentItem());
        assertEquals("TV Test", ActivityMain.currentTvPlaying.getEmri());
        // The device's player knows the radio's stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://test.example/radio.mp3"),
                new ShadowMediaPlayer.MediaInfo(86400000, 0));
        host.tap(((ListView) host.findById("qendraRadioList")).getChildAt(1));
        assertEquals(2, ActivityMain.mViewPager.getCurrentItem());
        assertEquals("Radio Test", ActivityMain.currentRadioPlaying.getEmri());
        // The radio list moves the pager to item 2, and because the player knows the stream,
        // playback really starts.
        assertTrue(ActivityMain.mp.isPlaying());

        // One tile per general source ("Sporti Test" is not one), with its first item.
        LinearLayout strip = (LinearLayout) host.findById("top_news_layout");
        assertEquals(1, strip.getChildCount());
        host.tap(strip.getChildAt(0));
        // The tile opens the reader on the link of its source's first item.
        assertEquals("http://test.example/1.html", read());
        host.step("tap:bacToLajmetActivity");

        // The first child of group 0 is read from the adapter before the tap. With the group
        // expanded, list row 0 is the group header, so row 1 is that child.
        RSS_feed child = (RSS_feed) categories.getExpandableListAdapter().getChild(0, 0);
        host.tap(categories.getChildAt(1));
        assertEquals(child.getLink(), read());
    }

    @Test
    public void refreshAddsWhatIsNewInAFeedOnceAndATapOnItsProgressStopsIt() throws Exception {
        start();
        // The sport feed's new title is absent at first, so its arrival proves that the refresh
        // fetched the feed again.
        assertFalse(titles().contains("Gol në minutën e fundit"));
        changeFeed("sport");
        host.step("tap:refreshButton");
        // A count of exactly 1 for both the new title and the one already listed shows that
        // refresh adds new items without duplicating old ones.
        assertEquals(1, Collections.frequency(titles(), "Gol në minutën e fundit"));
        assertEquals(1, Collections.frequency(titles(), "Ndeshja e sotme"));
        assertTrue(((TextView) host.findById("lajmet_aktualizimi_fundit")).getText().toString()
                .startsWith(host.current().getString(R.string.last_refresh)));

        // After performClick a sync is still running, so onSync is true when the progress bar is
        // tapped. That tap must clear onSync and bring the refresh button back.
        host.findById("refreshButton").performClick();
        assertTrue(ActivityMain.onSync);
        host.tap(host.findById("refresh_progressBar"));
        assertFalse(ActivityMain.onSync);
        assertEquals(View.VISIBLE, host.findById("refreshButton").getVisibility());
    }

    @Test
    public void anArticleOpensWithItsLinkReloadsAndShares() {
        start();
        ListView news = (ListView) host.findById("listaElajmeve");
        RSS_feed first = (RSS_feed) news.getAdapter().getItem(0);
        // The tapped row's feed reaches the reader in its intent as the extra named feed, checked
        // here by title.
        host.tap(news.getChildAt(0));
        assertEquals(first.getTitle(), ((RSS_feed) host.current().getIntent().getSerializableExtra("feed")).getTitle());
        assertEquals(first.getLink(), read());
        host.step("tap:refresh_button_reading_news");
        // The refresh button reloads the same page once rather than loading another.
        assertEquals(1, shadowOf((WebView) host.findById("webView")).getReloadInvocations());

        host.step("tap:shareButton");
        // Sharing leaves the app, so the last intent the host recorded as going outside is
        // checked. It must be a chooser wrapping an ACTION_SEND whose text ends with the source
        // name, the app's phrase and the article link.
        Intent chooser = host.outsideIntents.get(host.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                " " + first.getBurimi() + " përmes aplikacionit Shqip: " + first.getLink()));
    }

    @Test
    public void theFiltersShowACategoryOrASourceWithItsChildSourcesOrAll() throws Exception {
        // A third general source, whose feed is not there.
        File resources = new File(data, "soap/getResources.xml");
        // Appends, before start, a third general source with status 1 whose feed file does not
        // exist, so the app loads it along with the others.
        String text = new String(Files.readAllBytes(resources.toPath()), StandardCharsets.UTF_8).replace("</resourceslist>",
                "<resource><id>3</id><pid>0</pid><emri>Burimi Bosh</emri><link>http://test.example/bosh.xml</link>"
                + "<kategoria>Lajme</kategoria><protected>True</protected><image>http://img.example/logo.png</image>"
                + "<general>True</general><status>1</status></resource></resourceslist>");
        Files.write(resources.toPath(), text.getBytes(StandardCharsets.UTF_8));
        start();

        host.step("tap:categoryFilter");
        host.step("tap:\"Sport\"");
        // Sport keeps the sport title and drops the general one, and choosing the all entry
        // afterwards brings every title back.
        assertTrue(titles().contains("Ndeshja e sotme"));
        assertFalse(titles().contains("Lajmi i parë"));
        host.step("tap:categoryFilter");
        host.step("tap:\"Të gjitha\"");
        assertTrue(titles().containsAll(Arrays.asList("Ndeshja e sotme", "Lajmi i parë", "Lajmi i dytë")));

        // From the start page's dialog: the source with its child source "Sporti Test".
        host.step("tap:filter_news");
        host.step("tap:\"" + host.current().getString(R.string.by_resource) + "\"");
        host.step("tap:\"Burimi Test\"");
        // Filtering by Burimi Test also lists its child source Sporti Test, whose item comes
        // first, in exactly this order.
        assertEquals("[Ndeshja e sotme, Lajmi i parë, Lajmi i dytë]", titles().toString());
        host.tap(((ListView) host.findById("listaElajmeve")).getChildAt(0));
        // Row 0 is the child source's item, so the reader opens that item's link.
        assertEquals("http://test.example/s1.html", read());
        host.step("tap:bacToLajmetActivity");

        host.step("tap:sourceFilter");
        host.step("tap:\"Burimi Bosh\"");
        // A source whose feed cannot be fetched shows the no_rss_feeds_for_source message instead
        // of news.
        assertTrue(host.screenTexts().contains(host.current().getString(R.string.no_rss_feeds_for_source)));
    }

    @Test
    public void autoRefreshTicksSyncOnlyOnWifi() throws Exception {
        start();
        // The feed is changed before auto refresh is switched on, so the new title can only appear
        // after a timed refresh.
        changeFeed("lajme");
        // While online but not on Wi-Fi, switching auto refresh on saves the preference yet adds
        // no new title.
        host.step("online");
        host.step("tap:per_ne_checkBox");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.getBoolean("REAL_TIME_ACTUALIZATION", false));
        assertFalse(titles().contains("Lajmi i tretë"));

        host.step("wifi");
        host.step("tap:intervalSpinner");
        // The entry labelled 10 is stored as interval 1 in the shared preferences.
        host.step("tap:\"10\"");
        // The timer is cancelled so that it does not keep running into later tests, which share
        // ActivityMain's statics. The title check after it shows that a sync already ran on Wi-Fi.
        ActivityMain.updateNewsTimer.cancel();
        assertEquals(1, preferences.getInt("REAL_TIME_ACTUALIZATION_INTERVAL", 0));
        assertTrue(titles().contains("Lajmi i tretë"));
    }

    private void start() {
        host.launch();
        host.step("tap:button_skip_login_with_fb");
    }

    /** The link the reader's WebView loads; the reader is on screen. */
    private String read() {
        assertTrue(host.current() instanceof ActivityReadNews);
        return shadowOf((WebView) host.findById("webView")).getLastLoadedUrl();
    }

    /** The source's feed now serves the small changed one beside it (NAME_e_re.xml). */
    private void changeFeed(String name) throws Exception {
        // Overwrites NAME.xml in the data copy, so every later fetch of that feed gets the changed
        // content.
        Files.copy(new File(data, "www/test.example/" + name + "_e_re.xml").toPath(),
                new File(data, "www/test.example/" + name + ".xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private List<String> titles() {
        ListView news = (ListView) host.findById("listaElajmeve");
        List<String> titles = new ArrayList<String>();
        // Titles are read from the adapter rather than from the visible rows, so items scrolled
        // off screen are counted too.
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            titles.add(((RSS_feed) news.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
