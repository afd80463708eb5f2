/*
 * Shows the about screen. It loads the content row keyed "About" from the local database, puts its
 * text and optional image into the layout, and records a screen view. The screen closes with the
 * same slide-out animation from the layout's back button or the system back key.
 */
package com.melnovik.shqip.com.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.contents.ContentObject;
import com.melnovik.shqip.com.database.DatabaseHelper;

public class ActivityAboutUs extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_per_ne);

        /*Disable panel line in title*/
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        ActionBar actionBar = getActionBar();
        actionBar.hide();

        /*Start google analytics tracker*/
        String screenName = getResources().getString(R.string.analytics_ActivityAboutUs);
        ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);

        DatabaseHelper db = new DatabaseHelper(this);
        // The key "About" selects the row; the text and bitmap read below both come from this one
        // object.
        ContentObject contentObject = db.getContent("About");
        TextView aboutUsText = (TextView) findViewById(R.id.aboutUsText);
        String aboutUsTextString = contentObject.getText();
        // Concatenating with an empty string turns a null text into the literal string "null"
        // instead of passing null to setText.
        aboutUsText.setText(aboutUsTextString + "");
        // The image is optional; when it is null, the image view keeps whatever the layout gives
        // it.
        if (contentObject.getImage() != null) {
            ImageView about_us_image = (ImageView) findViewById(R.id.about_us_image);
            about_us_image.setImageBitmap(contentObject.getImage());
        }

        ImageButton backButton = (ImageButton) findViewById(R.id.backPerNe);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after finish so the zoom-in and
                // slide-right animations apply to this exit rather than the system default.
                ActivityAboutUs.this.finish();
                ActivityAboutUs.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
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
        // Mirrors the back button's listener, so both exit paths look the same.
        ActivityAboutUs.this.finish();
        ActivityAboutUs.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);

    }
}
