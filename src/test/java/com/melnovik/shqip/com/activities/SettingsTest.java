/*
 * Checks settings reached through the app. The first test covers the category editor on the About
 * tab, whose moves, switches, sizes and removals must be stored and must rebuild the start page.
 * The second covers the close-app and login-screen choices made with back and checkboxes. Results
 * are read from ActivityMain's static fields, the outside intents and the screen texts.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.kategorite.Kategori;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The categories' order, status and size from the About tab; the exit and login choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void categoriesMovedSwitchedOffSizedAndRemovedRebuildTheStartPage() {
        host.launch();
        tapId("button_skip_login_with_fb");
        host.step("page:4");
        tap(s(R.string.reorder_categories));
        host.step("drag:\"Sport\":\"Të gjitha\"");
        tapId("item_status");
        host.step("drag:\"Lajme\":\"Sport\"");
        tapId("itemsToDisplay");
        tap("1");
        // Flinging Të gjitha removes it, leaving two categories.
        host.step("fling:\"Të gjitha\"");
        host.key(KeyEvent.KEYCODE_BACK);

        // Expected store: Lajme first, on, showing 1 item; Sport second, numbered 2, off, showing
        // 3.
        List<Kategori> stored = ActivityMain.db.getKategorite();
        assertEquals("[Lajme, Sport]", stored.toString());
        assertEquals(2, stored.get(1).getNumri());
        assertEquals(1, stored.get(0).getStatusi());
        assertEquals(0, stored.get(1).getStatusi());
        assertEquals(1, stored.get(0).getNewsItemsToShow());
        assertEquals(3, stored.get(1).getNewsItemsToShow());
        // the start page: Lajme alone, with one of its two items
        assertEquals(1, ActivityMain.expListAdapter.getGroupCount());
        // Sport, with status 0, is expected to be left out of the groups.
        assertEquals("Lajme", ActivityMain.kategoriteAktive.get(0).getEmri());
        assertEquals(1, ActivityMain.expListAdapter.getChildrenCount(0));
    }

    @Test
    public void backAsksBeforeLeavingUntilToldNotToAndTheLoginScreenCanBeLeftOut() {
        host.launch();
        // Ticking this before skipping is what makes the later start leave out the login screen.
        tapId("checkbox_dont_ask_again_fb_login");
        tapId("button_skip_login_with_fb");
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.screenTexts().contains(s(R.string.close_app_dialog)));
        tapId("dont_ask_again");
        tap(s(R.string.yes));
        // Yes sends the device home rather than closing a screen, and that home intent is the
        // first outside intent.
        assertTrue(host.outsideIntents.get(0).hasCategory(Intent.CATEGORY_HOME));
        host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(host.screenTexts().contains(s(R.string.close_app_dialog)));
        // With dont_ask_again ticked, the second back goes home at once: a second intent and no
        // dialog.
        assertEquals(2, host.outsideIntents.size());

        // the next start shows the plain splash, then the news by themselves
        host.step("restart");
        assertNull(host.findById("button_skip_login_with_fb"));
        assertNotNull(host.findById("pager"));
    }

    /**
     * Finds a view by its shown text or, in tapId, by its id name, and taps it through the host.
     */
    private void tap(String text) {
        host.tap(host.findByText(text));
    }

    private void tapId(String id) {
        host.tap(host.findById(id));
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
