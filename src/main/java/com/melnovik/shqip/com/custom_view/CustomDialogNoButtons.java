/*
 * Builds the same custom dialog as the message variant, with the app name as title and the given
 * text as body, but adds no buttons, so the user can close it only by cancelling it, such as by
 * pressing back.
 */
package com.melnovik.shqip.com.custom_view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnovik.shqip.com.R;

public class CustomDialogNoButtons extends AlertDialog.Builder {

    public CustomDialogNoButtons(Context context, String message) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linearLayout = inflater.inflate(R.layout.custom_dialog_layout, null);

        TextView title = (TextView) linearLayout.findViewById(R.id.dialog_title);
        title.setText(context.getString(R.string.app_name));

        TextView textView = (TextView) linearLayout.findViewById(R.id.dialog_message);
        textView.setText(message);

        setView(linearLayout);

        create();

    }
}
