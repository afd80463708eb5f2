/*
 * Shows the marketing screen. It loads the "Marketing" content entry through DatabaseHelper, fills
 * the marketing text view, and sets the image view only when the entry carries an image. The
 * screen name is sent to ScreenTracker on creation. The back button and the system back key both
 * finish with the zoom-in and hide-right exit animations.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.contents.ContentObject;
import com.melnovik.shqip.com.database.DatabaseHelper;

public class ActivityMarketing extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing);
		
		// Set immediately after setContentView so the entering animation applies to this
		// activity's opening.
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		// hide the action bar
		if(getActionBar() != null)
			getActionBar().hide();
		
		
		// screen tracker
		String screenName = getResources().getString(R.string.analytics_ActivityMarketing);
		ScreenTracker.getInstance().send(this, "UA-00000000-0", screenName);
		
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		
		ContentObject content = dbHelper.getContent("Marketing");
		
		// back button closes the marketing screen
		ImageButton goFromMarketingButton = (ImageButton)findViewById(R.id.backFromMarketing);
		
		// Registering the listener before the content is applied has no effect on the result; the
		// content only fills views.
		goFromMarketingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
				ActivityMarketing.this.finish();
				ActivityMarketing.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
			}
		});
		
		// set the marketing text
		TextView marketing_text = (TextView)findViewById(R.id.marketingText);
		
		String marketingTextString = content.getText();
		// The empty-string prefix forces a String, so a null text shows as "null".
		marketing_text.setText("" + marketingTextString);
				
		// When no image is stored, the image view keeps its layout-defined content.
		if(content.getImage() != null)
		{
			ImageView marketing_image = (ImageView) ActivityMarketing.this.findViewById(R.id.marketing_image);
			marketing_image.setImageBitmap(content.getImage());
		}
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
	
		// Same finish and animation sequence as the back-button listener, so both exits look
		// identical.
		ActivityMarketing.this.finish();
		ActivityMarketing.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
	}
}
