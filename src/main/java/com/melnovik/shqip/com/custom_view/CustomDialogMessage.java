/*
 * Builds an alert dialog from the app's custom layout, with the app name as title, the given
 * message as body and one neutral OK button. As an AlertDialog.Builder subclass it is displayed by
 * the caller, for example new CustomDialogMessage(ctx, msg).show().
 */
package com.melnovik.shqip.com.custom_view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnovik.shqip.com.R;

public class CustomDialogMessage extends AlertDialog.Builder {

    public CustomDialogMessage(final Context context, String message) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linearLayout = inflater.inflate(R.layout.custom_dialog_layout, null);

        TextView title = (TextView) linearLayout.findViewById(R.id.dialog_title);
        title.setText(context.getString(R.string.app_name));

        TextView textView = (TextView) linearLayout.findViewById(R.id.dialog_message);
        textView.setText(message);

        setView(linearLayout);

        // The listener can stay empty because AlertDialog dismisses itself after a button press.
        setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // nothing to do, the button only closes the dialog
            }
        });
        create();

    }





}
