/*
 * Collects a news-source suggestion from a form, checks it and hands it to SendSuggestionTask.
 * onCreate binds the six text fields and makes taps on the background layouts hide the keyboard.
 * It wires a back button that hides the keyboard and finishes, and a send button. The send handler
 * requires name, email, source name and website, then checks the email and website formats in that
 * order. The first failing check shows a dialog and stops; only when all pass does the task start
 * with the "Burim" argument and every field's text.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.reports_feedback_suggestions.SendSuggestionTask;
import com.melnovik.shqip.com.utils.KeyboardUtils;

public class ActivitySuggestNewsResources extends Activity {

    EditText emri_mbiemri;
    EditText email;
    EditText emriBurimit;
    EditText website;
    EditText linkuBurimit;
    EditText komente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sygjero_burime);
        
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        
        if(getActionBar()!=null)
        	getActionBar().hide();

        // Track screen
        String screenName = getResources().getString(R.string.analytics_ActivitySuggestNewsResources);
        ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);

        // Taps on the outer layout and on the form's background both dismiss the soft keyboard.
        RelativeLayout main_layout_sugjero_burime = (RelativeLayout)findViewById(R.id.main_layout_sugjero_burime);
        main_layout_sugjero_burime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivitySuggestNewsResources.this);
            }
        });
        
        RelativeLayout formLayout = (RelativeLayout)findViewById(R.id.sygjero_burime_form_layout);
        formLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivitySuggestNewsResources.this);
            }
        });


        emri_mbiemri = (EditText)findViewById(R.id.emri_mbiemriB);
        email = (EditText)findViewById(R.id.emailiB);
        emriBurimit = (EditText)findViewById(R.id.emriBurimit);
        website = (EditText)findViewById(R.id.websiteB);
        linkuBurimit = (EditText)findViewById(R.id.linkuBrimit);
        komente = (EditText)findViewById(R.id.komenteB);

        ImageButton backFromSygjeroBurim = (ImageButton)findViewById(R.id.backFromSygjeroBurim);
        backFromSygjeroBurim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivitySuggestNewsResources.this);
                finish();
                overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
            }
        });

        ImageButton dergoBurimSygjerim = (ImageButton)findViewById(R.id.dergoBurimSygjerim);
        dergoBurimSygjerim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Fields are trimmed first, so whitespace-only input counts as missing.
                 if(emri_mbiemri.getText().toString().trim().equals("") || email.getText().toString().trim().equals("") || emriBurimit.getText().toString().trim().equals("") || website.getText().toString().trim().equals("")){
                     new CustomDialogMessage(ActivitySuggestNewsResources.this, getString(R.string.suggest_news_source_missing_field)).show();
                 }else{
                     // The values are the untrimmed text, so the format checks and the task see
                     // any leading or trailing spaces the user typed.
                     String emri_mbiemriET = emri_mbiemri.getText().toString();
                     String emailET = email.getText().toString();
                     String emriBurimitET = emriBurimit.getText().toString();
                     String websiteBurimitET = website.getText().toString();
                     String linkuBurimitET = linkuBurimit.getText().toString();
                     String komenteBurimitET = komente.getText().toString();

                     // The link and comment fields are optional and never checked. The website is
                     // mandatory on this form, so it always reaches the WEB_URL check.
                     if(!Patterns.EMAIL_ADDRESS.matcher(emailET).matches()){
                         new CustomDialogMessage(ActivitySuggestNewsResources.this, getString(R.string.incorrect_email_address)).show();
                     }
                     else if(!Patterns.WEB_URL.matcher(websiteBurimitET).matches()){
                         new CustomDialogMessage(ActivitySuggestNewsResources.this, getString(R.string.incorrect_web_address)).show();
                     }else{
                         SendSuggestionTask sendSuggestionTask = new SendSuggestionTask(ActivitySuggestNewsResources.this, true, "Burim", emri_mbiemriET, emailET, emriBurimitET, websiteBurimitET, linkuBurimitET, komenteBurimitET);
                         // setActivity is called before execute, so the activity is set before the
                         // task starts.
                         sendSuggestionTask.setActivity(ActivitySuggestNewsResources.this);
                         sendSuggestionTask.execute();
                     }
                 }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hardware back finishes with the same closing animation but skips the keyboard hiding that
     * the on-screen back button does.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
    }
}
