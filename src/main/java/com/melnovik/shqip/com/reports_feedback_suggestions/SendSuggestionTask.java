/*
 * Sends a user suggestion (type, name, email, content, website, stream link and comment) to the
 * server as the SOAP action sendSuggestions on a background thread, and falls back to the local
 * database when the server does not confirm it. onPreExecute can show a progress dialog,
 * doInBackground builds seven String SOAP parameters and copies the same values into a
 * SuggestionItem, and onPostExecute checks the reply on the UI thread. A reply of exactly
 * <response>True</response> shows a thank-you dialog whose OK button finishes a registered
 * Activity. Any other reply shows a failure dialog when dialogs are enabled, and always saves the
 * SuggestionItem.
 */
package com.melnovik.shqip.com.reports_feedback_suggestions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.soap.SoapCall;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

/**
 * The arguments given to execute() are ignored, because all data comes from the constructor. The
 * String result is the raw server reply.
 */
public class SendSuggestionTask extends AsyncTask<String, String, String> {

    private String type;
    private String name;
    private String email;
    private String content;
    private String website;
    private String streamLink;
    private String comment;
    boolean showProgressMessage;
    private Context context;
    DatabaseHelper db;
    private ProgressDialog pd;
    /**
     * Mirrors the parameters actually sent, so the failure path can store them.
     */
    private SuggestionItem suggestionItem;
    /**
     * Set via setActivity if the screen should close once the user taps OK after a successful
     * send. It stays null otherwise.
     */
    private Activity activity;


    public SendSuggestionTask(Context context,boolean showProgressMessage,String type, String name, String email, String content,String website, String streamLink, String comment) {

        this.type = type;
        this.name = name;
        this.email = email;
        this.content = content;
        this.website = website;
        this.streamLink = streamLink;
        this.comment = comment;

        suggestionItem = new SuggestionItem();
        this.context = context;
        db = new DatabaseHelper(this.context);
        // Created here, but it gets its message only in onPreExecute and only when it will be
        // shown.
        pd = new ProgressDialog(this.context);
        this.showProgressMessage=showProgressMessage;

    }
    public void setActivity(Activity activity){
        this.activity=activity;
    }
    protected void onPreExecute() {
        if (showProgressMessage){
        pd.setMessage(context.getString(R.string.suggestion_progress_dialog_message));
        pd.show();}
    }

    /**
     * The local PropertyInfo variables shadow the fields of the same names, so field values are
     * read through this. Parameters are added in the order type, name, email, content, website,
     * stream_link, comment.
     */
    protected String doInBackground(String... arg0) {
        String actionName="sendSuggestions";

        String response = "";
        PropertyInfo type = new PropertyInfo();

        ArrayList<PropertyInfo> propInfo = new ArrayList<PropertyInfo>();

        type.setName("type");
        type.setValue(this.type);
        type.setType(String.class);
        propInfo.add(type);
        suggestionItem.setType(this.type);

        PropertyInfo name = new PropertyInfo();
        name.setName("name");
        name.setValue(this.name);
        name.setType(String.class);
        propInfo.add(name);
        suggestionItem.setName(this.name);

        PropertyInfo email = new PropertyInfo();
        email.setName("email");
        email.setValue(this.email);
        email.setType(String.class);
        propInfo.add(email);
        suggestionItem.setEmail(this.email);

        PropertyInfo content = new PropertyInfo();
        content.setName("content");
        content.setValue(this.content);
        content.setType(String.class);
        propInfo.add(content);
        suggestionItem.setContent(this.content);

        PropertyInfo website = new PropertyInfo();
        website.setName("website");
        website.setValue(this.website);
        website.setType(String.class);
        propInfo.add(website);
        suggestionItem.setWebsite(this.website);

        PropertyInfo stream_link = new PropertyInfo();
        // The server-side name uses an underscore, unlike the streamLink field.
        stream_link.setName("stream_link");
        stream_link.setValue(this.streamLink);
        stream_link.setType(String.class);
        propInfo.add(stream_link);
        suggestionItem.setStreamLink(this.streamLink);

        PropertyInfo comment = new PropertyInfo();
        comment.setName("comment");
        comment.setValue(this.comment);
        comment.setType(String.class);
        propInfo.add(comment);
        suggestionItem.setComment(this.comment);

        // The reply string goes unchanged to onPostExecute.
        SoapCall soapCall = new SoapCall(actionName, propInfo);

        //This contains the xml response from the server after it has been called
        response = soapCall.getResponseFromServer();

        // return the string in here to the onPostExecute method
        return response;
    }


    protected void onPostExecute(String response) {
        String responseIsTrue = "<response>True</response>";
        // The match is exact and case-sensitive, so any other reply text counts as a failure and
        // triggers the local save.
        if (response.equals(responseIsTrue)) {
            // The whole success UI depends on showProgressMessage. When it is false, a successful
            // send leaves no visible trace.
            if (showProgressMessage){
            pd.dismiss();
            // show thank you message
            CustomDialogMessage myDialog=new CustomDialogMessage(context, context.getString(R.string.thanks_for_suggestion));
            myDialog.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without a prior setActivity call, OK does not finish any screen.
                    if (activity!=null){
                        activity.finish();
                    }
                }
            });
            myDialog.show();}
        } else {
            if (showProgressMessage) {
                pd.dismiss();
                final CustomDialogMessage myDialog = new CustomDialogMessage(context, context.getString(R.string.suggestion_send_failed));
                myDialog.show();
            }
            // Saved regardless of showProgressMessage. The helper is then closed because the task
            // does not touch it again.
            db.addSuggestion(suggestionItem);
            db.close();
        }
        this.cancel(true);
    }

}
