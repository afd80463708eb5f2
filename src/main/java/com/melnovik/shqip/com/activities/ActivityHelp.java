/*
 * Shows the help screen. It loads the "Help" content entry through DatabaseHelper, puts its text
 * into the help text view, and shows its image only when one exists. It also reports the screen
 * name to ScreenTracker. The on-screen back button and the system back key both finish the
 * activity with the same exit animation pair.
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

public class ActivityHelp extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ndihme);
		
		// Called right after setContentView, so this animation pair replaces the default opening
		// transition for this screen.
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		// hide the action bar
		if(getActionBar() != null)
			getActionBar().hide();
		
		
		// screen tracker
		String screenName = getResources().getString(R.string.analytics_ActivityHelp);
		ScreenTracker.getInstance().send(this, "UA-00000000-0", screenName);
		
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		
		ContentObject content = dbHelper.getContent("Help");
		
		// set the help text
		TextView help_text = (TextView)findViewById(R.id.helpText);
		
		String helpTextString = content.getText();
		// Concatenating with an empty string turns the text into a String, so a null text would
		// display as the word "null".
		help_text.setText("" + helpTextString);
				
		// Without an image, the image view keeps whatever the layout declares for it.
		if(content.getImage() != null)
		{
			ImageView help_image = (ImageView) ActivityHelp.this.findViewById(R.id.help_image);
			help_image.setImageBitmap(content.getImage());
		}
		
		// back button closes the help screen
		ImageButton goFromNdihmeButton = (ImageButton)findViewById(R.id.backFromNdihme);
		
		goFromNdihmeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
				ActivityHelp.this.finish();
				// Must follow finish() so that the zoom-in and hide-right pair replaces the
				// default closing animation.
				ActivityHelp.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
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
	
		// Mirrors the back-button listener so both ways of leaving animate alike.
		ActivityHelp.this.finish();
		ActivityHelp.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
	  }
	
}
