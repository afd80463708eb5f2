/*
 * Checks the About tab's feedback form and its three suggestion forms from end to end. A form
 * whose checks fail shows a message in a dialog and sends nothing, and a valid form is sent once
 * and logged by the backend. Once the server is stopped, the item is kept in the local database
 * instead. open, fill and check are shared helpers, and open launches the app only when no
 * activity is showing.
 */
package com.melnovik.shqip.com.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.melnovik.shqip.com.AppTest;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.reports_feedback_suggestions.SuggestionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The feedback form and the three suggestion forms of the About tab, sent to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppTest {

    @Test
    public void feedbackIsCheckedThenSentAndKeptWhenTheSendFails() throws Exception {
        open(string(R.string.any_ideas));
        // With every field empty the missing-field message shows; with all fields filled but an
        // email that has no domain, the email message shows.
        assertEquals(string(R.string.feedback_missing_fieds), check("dergoFeedback"));
        fill("emri_mbiemriF", "Arta Krasniqi", "emailiF", "arta@", "subjekti", "Lajmet", "mesazhi", "Shumë mirë");
        assertEquals(string(R.string.incorrect_email_address), check("dergoFeedback"));
        fill("emailiF", "arta@example.com");
        host.tap(host.findById("dergoFeedback"));
        assertTrue(host.screenTexts().contains(string(R.string.thanks_for_feedback)));
        // Exactly one line is logged, with its fields tab-separated in the order name, email,
        // subject, message.
        assertEquals(Arrays.asList("sendFeedback\tname=Arta Krasniqi\temail=arta@example.com\tsubject=Lajmet\tmessage=Shumë mirë"), sent());
        host.tap(host.findByText(string(R.string.ok)));
        assertTrue(host.current() instanceof ActivityMain);

        // Stopping the server makes the next send fail, which must show suggestion_send_failed and
        // keep the feedback in the database.
        server.stop();
        open(string(R.string.any_ideas));
        fill("emri_mbiemriF", "Arta", "emailiF", "arta@example.com", "subjekti", "S", "mesazhi", "M");
        host.tap(host.findById("dergoFeedback"));
        assertTrue(host.screenTexts().contains(string(R.string.suggestion_send_failed)));
        assertEquals("arta@example.com", new DatabaseHelper(RuntimeEnvironment.getApplication()).getFeedbacks().get(0).getEmail());
    }

    @Test
    public void eachSuggestionIsCheckedThenSentWithItsTypeAndKeptWhenTheSendFails() throws Exception {
        // the chooser's entry, the form's ids (name, email, what, website, send) and its message for a missing field
        String[][] forms = {
                {string(R.string.suggest_news), "emri_mbiemriB", "emailiB", "emriBurimit", "websiteB", "dergoBurimSygjerim",
                        string(R.string.suggest_news_source_missing_field)},
                {string(R.string.suggest_tv), "emri_mbiemriT", "emailiT", "emriTv", "websiteT", "dergoTvSygjerim",
                        string(R.string.suggest_fill_missing_fields)},
                {string(R.string.suggest_radio), "emri_mbiemriR", "emailiR", "emriRadios", "websiteR", "dergoRadioSygjerim",
                        string(R.string.suggest_fill_missing_fields)}};
        for (String[] form : forms) {
            open(form[0]);
            // The name, email and website are filled but each form's what field is left empty, so
            // each form must report its own missing-field message.
            fill(form[1], "Arta", form[2], "arta@example.com", form[4], "www.example.com");
            assertEquals(form[6], check(form[5]));
            // Filling the what field and replacing the email with one lacking @ leaves only the
            // email check to fail.
            fill(form[3], "Emri", form[2], "arta.example.com");
            assertEquals(string(R.string.incorrect_email_address), check(form[5]));
            fill(form[2], "arta@example.com");
            host.tap(host.findById(form[5]));
            assertTrue(host.screenTexts().contains(string(R.string.thanks_for_suggestion)));
            host.tap(host.findByText(string(R.string.ok)));
        }
        // Every form sends the same fields: the website as typed, and the stream link and comment,
        // which the forms do not fill, as empty values.
        String rest = "\tname=Arta\temail=arta@example.com\tcontent=Emri\twebsite=www.example.com\tstream_link=\tcomment=";
        assertEquals(Arrays.asList("sendSuggestions\ttype=Burim" + rest, "sendSuggestions\ttype=Tv" + rest,
                "sendSuggestions\ttype=Radio" + rest), sent());

        // With the server down, a TV suggestion with only the name, email and channel name filled
        // still passes the checks and is kept with type Tv.
        server.stop();
        open(string(R.string.suggest_tv));
        fill("emri_mbiemriT", "Arta", "emailiT", "arta@example.com", "emriTv", "TV Re");
        host.tap(host.findById("dergoTvSygjerim"));
        assertTrue(host.screenTexts().contains(string(R.string.suggestion_send_failed)));
        List<SuggestionItem> kept = new DatabaseHelper(RuntimeEnvironment.getApplication()).getSuggestions();
        assertEquals("Tv TV Re", kept.get(0).getType() + " " + kept.get(0).getContent());
    }

    /** Opens a form through the About tab's first tile and its chooser. */
    private void open(String entry) {
        // Launching only when nothing is on screen lets the suggestion loop reuse the running app
        // after each thanks dialog has returned to the main activity.
        if (host.current() == null) {
            host.launch();
            host.tap(host.findById("button_skip_login_with_fb"));
            host.step("page:4");
        }
        host.tap(host.findByText(string(R.string.feedback_and_suggestions)));
        host.tap(host.findByText(entry));
    }

    /**
     * Arguments come as id and text pairs, and setText replaces earlier text, so filling an id a
     * second time overwrites it.
     */
    private void fill(String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) host.findById(idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        }
    }

    /** Taps a send button whose checks fail: returns the message shown and closes it with its button. */
    private String check(String sendId) throws Exception {
        // Comparing the logged line count before and after proves that a refused form sends
        // nothing.
        int before = sent().size();
        host.findById(sendId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        // The neutral button closes the dialog so that the next fill and tap reach the form.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("nothing sent", before, sent().size());
        return message;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
