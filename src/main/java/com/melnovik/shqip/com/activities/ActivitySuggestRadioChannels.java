/*
 * Collects a radio-station suggestion from a form and submits it through SendSuggestionTask. After
 * trimming, the name, email and radio name are required, and the email must match EMAIL_ADDRESS.
 * The website is optional and is format-checked only when something was entered. The first failing
 * check shows a dialog and stops. Taps on the background layouts hide the keyboard, while both
 * back paths simply finish with a closing animation.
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

public class ActivitySuggestRadioChannels extends Activity {

    EditText emri_mbiemri;
    EditText email;
    EditText emriRadios;
    EditText website;
    EditText linkuRadios;
    EditText komente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sygjero_radio);
        
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        
        if(getActionBar()!=null)
        	getActionBar().hide();

        // Track screen
        String screenName = getResources().getString(R.string.analytics_ActivitySuggestRadioChannels);
        ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);


        // Taps on the outer layout or on the form background hide the soft keyboard.
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.sugjero_radio_mainLayout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivitySuggestRadioChannels.this);
            }
        });
        
        RelativeLayout formLayout = (RelativeLayout)findViewById(R.id.sygjero_radio_form_layout);
        formLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivitySuggestRadioChannels.this);
            }
        });


        emri_mbiemri = (EditText)findViewById(R.id.emri_mbiemriR);
        email = (EditText)findViewById(R.id.emailiR);
        emriRadios = (EditText)findViewById(R.id.emriRadios);
        website = (EditText)findViewById(R.id.websiteR);
        linkuRadios = (EditText)findViewById(R.id.linkuRadios);
        komente = (EditText)findViewById(R.id.komenteR);

        ImageButton backFromSygjeroRadio = (ImageButton) findViewById(R.id.backFromSygjeroRadio);
        backFromSygjeroRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through this button does not hide the keyboard first; the closing
                // animation replaces the default transition.
                finish();
                overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
            }
        });

        ImageButton dergoRadioSygjerim = (ImageButton)findViewById(R.id.dergoRadioSygjerim);
        dergoRadioSygjerim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed first, so whitespace-only input counts as missing.
                if(emri_mbiemri.getText().toString().trim().equals("") || email.getText().toString().trim().equals("") || emriRadios.getText().toString().trim().equals("")){
                    new CustomDialogMessage(ActivitySuggestRadioChannels.this, getString(R.string.suggest_fill_missing_fields)).show();
                }else{
                    // Values are read again without trimming, so what passes the required-field
                    // check and what gets sent can differ by surrounding spaces.
                    String emri_mbiemriET = emri_mbiemri.getText().toString();
                    String emailET = email.getText().toString();
                    String emriRadiosET = emriRadios.getText().toString();
                    String websiteRadiosET = website.getText().toString();
                    String linkuRadiosET = linkuRadios.getText().toString();
                    String komenteRadiosET = komente.getText().toString();

                    if(!Patterns.EMAIL_ADDRESS.matcher(emailET).matches()){
                        new CustomDialogMessage(ActivitySuggestRadioChannels.this, getString(R.string.incorrect_email_address)).show();
                    }
                    else if(!websiteRadiosET.equals("") && !Patterns.WEB_URL.matcher(websiteRadiosET).matches()){
                        new CustomDialogMessage(ActivitySuggestRadioChannels.this, getString(R.string.incorrect_web_address)).show();
                    }else{
                        // The fixed "Radio" argument and the true flag are passed with all six
                        // texts, including empty optional fields, and setActivity runs before
                        // execute.
                        SendSuggestionTask sendSuggestionTask = new SendSuggestionTask(ActivitySuggestRadioChannels.this, true, "Radio", emri_mbiemriET, emailET, emriRadiosET, websiteRadiosET, linkuRadiosET, komenteRadiosET);
                        sendSuggestionTask.setActivity(ActivitySuggestRadioChannels.this);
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
     * Hardware back behaves like the on-screen back button: it finishes with the same closing
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
    }
}
