/*
 * Collects a TV channel suggestion from a form and sends it through SendSuggestionTask. The send
 * button first requires the name, email and channel-name fields, then checks the email format and,
 * only if one was typed, the website URL, and shows a dialog message on the first check that
 * fails. Both the on-screen back button and the system back key finish the activity with the same
 * exit animation.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.reports_feedback_suggestions.SendSuggestionTask;
import com.melnovik.shqip.com.utils.KeyboardUtils;

public class ActivitySuggestTvChannels extends Activity {

	/**
	 * The six form inputs, bound in onCreate; only the first three are required, and website is
	 * checked only when it is non-empty.
	 */
	EditText emri_mbiemri, email, emriTv, website, linkuTv, komente;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sygjero_tv);

		// Plays the entry animation; the exit animation is set separately after each finish()
		// call.
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);

		if (getActionBar() != null)
			getActionBar().hide();

		// Set the screen name for Analytics
		String screenName = getResources().getString(R.string.analytics_ActivitySuggestTvChannels);
		ScreenTracker.getInstance().send(this, "UA-00000000-0", screenName);

		// On click on layout, hide the keyboard
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.sugjeroTv_main_layout);
		// Tapping the background hides the soft keyboard; the form layout below gets the same
		// listener, so taps on either area close it.
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardUtils keyboard = new KeyboardUtils();
				keyboard.hideKeyboard(ActivitySuggestTvChannels.this);
			}
		});

		RelativeLayout sygjero_tv_form_layout = (RelativeLayout) findViewById(R.id.sygjero_tv_form_layout);
		sygjero_tv_form_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardUtils keyboard = new KeyboardUtils();
				keyboard.hideKeyboard(ActivitySuggestTvChannels.this);
			}
		});

		emri_mbiemri = (EditText) findViewById(R.id.emri_mbiemriT);
		email = (EditText) findViewById(R.id.emailiT);
		emriTv = (EditText) findViewById(R.id.emriTv);
		website = (EditText) findViewById(R.id.websiteT);
		linkuTv = (EditText) findViewById(R.id.linkuTv);
		komente = (EditText) findViewById(R.id.komenteT);

		ImageButton backFromSygjeroTv = (ImageButton) findViewById(R.id.backFromSygjeroTv);
		backFromSygjeroTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
			}
		});

		final ImageButton dergoTvSygjerim = (ImageButton) findViewById(R.id.dergoTvSygjerim);
		dergoTvSygjerim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each field is trimmed before the empty check, so a field of only spaces counts
				// as missing, but the untrimmed text is what is sent later.
				if (emri_mbiemri.getText().toString().trim().equals("") || email.getText().toString().trim().equals("")
						|| emriTv.getText().toString().trim().equals("")) {

					new CustomDialogMessage(ActivitySuggestTvChannels.this, getString(R.string.suggest_fill_missing_fields)).show();

				}
				else {
					String emri_mbiemriET = emri_mbiemri.getText().toString();
					String emailET = email.getText().toString();
					String emriTvET = emriTv.getText().toString();
					String websiteTvET = website.getText().toString();
					String linkuTvET = linkuTv.getText().toString();
					String komenteTvET = komente.getText().toString();

					// The untrimmed email is matched as a whole, so leading or trailing spaces
					// that passed the trimmed empty check make this check fail.
					if (!Patterns.EMAIL_ADDRESS.matcher(emailET).matches()) {
						new CustomDialogMessage(ActivitySuggestTvChannels.this, getString(R.string.incorrect_email_address)).show();

					}
					else if (!websiteTvET.equals("") && !Patterns.WEB_URL.matcher(websiteTvET).matches()) {
						new CustomDialogMessage(ActivitySuggestTvChannels.this, getString(R.string.incorrect_web_address)).show();

					}
					else {
						// The channel link and comments are passed as typed, with no validation.
						SendSuggestionTask sendSuggestionTask = new SendSuggestionTask(ActivitySuggestTvChannels.this,
								true, "Tv", emri_mbiemriET, emailET, emriTvET, websiteTvET, linkuTvET,
								komenteTvET);
						// The activity is given to the task both in the constructor and through
						// setActivity before execute() starts it.
						sendSuggestionTask.setActivity(ActivitySuggestTvChannels.this);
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

	@Override
	public void onBackPressed() {
		// Finishes with the same exit animation as the on-screen back button instead of calling
		// the default back handling.
		finish();
		overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
	}

}
