/*
 * Collects name, email, subject and message in a form and sends them as feedback. The send button
 * first checks that no field is blank, then that the email matches the platform's address pattern.
 * Only then does it hand the four raw values to SendFeedbackTask, which runs as an AsyncTask. Each
 * failed check shows a CustomDialogMessage and sends nothing. Taps on the two background layouts
 * and on the back button hide the soft keyboard; both back paths finish with the same slide-out
 * animation.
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
import com.melnovik.shqip.com.reports_feedback_suggestions.SendFeedbackTask;
import com.melnovik.shqip.com.utils.KeyboardUtils;

public class ActivityFeedback extends Activity {

    /**
     * Bound in onCreate and read only inside the send listener, which must not run before they are
     * assigned.
     */
    EditText email, subjekt, mesazhi, emri_mbiemri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        /*Disable panel line in title*/
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        // The action bar can be absent depending on the theme, so it is hidden only when present.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        /*Start google analytics tracker*/
        String screenName = getResources().getString(R.string.analytics_ActivityFeedback);
        ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);

        // Tapping empty space on either layout dismisses the keyboard, because the edit fields do
        // not do this on their own.
        RelativeLayout feedback_mainLayout = (RelativeLayout) findViewById(R.id.feedback_mainLayout);
        feedback_mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivityFeedback.this);
            }
        });


        RelativeLayout feedback_formLayout = (RelativeLayout) findViewById(R.id.feedback_form_layout);
        feedback_formLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivityFeedback.this);
            }
        });

        ImageButton backFeedback = (ImageButton) findViewById(R.id.backFromFeedback);
        backFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ActivityFeedback.this);
                // The keyboard is hidden before finish so it does not stay open after the form
                // closes.
                ActivityFeedback.this.finish();
                ActivityFeedback.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);

            }
        });

        emri_mbiemri = (EditText) findViewById(R.id.emri_mbiemriF);
        email = (EditText) findViewById(R.id.emailiF);
        subjekt = (EditText) findViewById(R.id.subjekti);
        mesazhi = (EditText) findViewById(R.id.mesazhi);
        ImageButton sendFeedback = (ImageButton) findViewById(R.id.dergoFeedback);
        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed first, so whitespace-only input counts as missing.
                if (!emri_mbiemri.getText().toString().trim().equals("")
                        && !email.getText().toString().trim().equals("")
                        && !subjekt.getText().toString().trim().equals("")
                        && !mesazhi.getText().toString().trim().equals("")) {
                    // All fields have values - send feedback to the server
                    String emri_mbiemriET = emri_mbiemri.getText().toString();
                    String emailET = email.getText().toString();
                    String subjektET = subjekt.getText().toString();
                    String mesazhiET = mesazhi.getText().toString();
                    // matches() requires the whole string to fit the pattern, not just a part of
                    // it.
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailET).matches()) {
                        //Incorrect email address
                        new CustomDialogMessage(ActivityFeedback.this,
                                ActivityFeedback.this.getString(R.string.incorrect_email_address)).show();
                    } else {
                        // All form data goes in through the constructor; the activity is also
                        // given through setActivity.
                        SendFeedbackTask sendFeedbackTask = new SendFeedbackTask(ActivityFeedback.this, true, emri_mbiemriET, emailET, subjektET, mesazhiET);
                        sendFeedbackTask.setActivity(ActivityFeedback.this);
                        // An empty varargs array is passed because the task already holds its
                        // inputs.
                        sendFeedbackTask.execute(new String[0]);
                    }

                } else {
                    // Some fields are empty show alert dialog
                    new CustomDialogMessage(ActivityFeedback.this,
                            ActivityFeedback.this.getString(R.string.feedback_missing_fieds)).show();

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
    @Override
    public void onBackPressed() {
        // Same exit as the back button, except the keyboard is not hidden first.
        ActivityFeedback.this.finish();
        ActivityFeedback.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);

    }
}
