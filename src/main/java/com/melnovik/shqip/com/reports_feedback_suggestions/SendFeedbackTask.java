/*
 * Sends a user's feedback (name, email, subject and message) to the server as the SOAP action
 * sendFeedback on a background thread, and stores it in the local database when the server does
 * not confirm it. The constructor stores the fields and prepares a progress dialog, and
 * onPreExecute shows that dialog only if asked to. doInBackground builds the SOAP parameters and
 * copies the same values into a FeedbackItem. onPostExecute then reads the reply on the UI thread:
 * only the exact reply <response>True</response> counts as success, and any other string leads to
 * the failure branch and a database insert.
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
 * The String result is the server's raw reply. The arguments given to execute() are never read,
 * because all input comes from the constructor.
 */
public class SendFeedbackTask extends AsyncTask<String, String, String> {
    private boolean showProgressMessage;
    private ProgressDialog pd;
    private String userName;
    private String userEmail;
    private String subject;
    private String message;
    private Context context;
    DatabaseHelper db;
    /**
     * Filled in doInBackground with the same values that are sent, so the failure path can store
     * exactly what was attempted.
     */
    private FeedbackItem feedbackItem;
    /**
     * Optional. When it is set through setActivity, tapping OK on the thank-you dialog finishes
     * it.
     */
    private Activity activity;

    public SendFeedbackTask(Context context, boolean showProgressMessage,String userName, String userEmail, String subject, String message) {
        this.userName = userName;
        this.userEmail = userEmail;
        this.subject = subject;
        this.message = message;
        this.context = context;
        this.showProgressMessage=showProgressMessage;
        db = new DatabaseHelper(context);
        // Created up front so that onPreExecute can show it and onPostExecute can dismiss it, both
        // on the UI thread.
        pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.feedback_progress_dialog_message));
        feedbackItem = new FeedbackItem();
    }
    public void setActivity(Activity activity){
        this.activity=activity;
    }
    protected void onPreExecute() {
        if (showProgressMessage) {
            pd.show();
        }
    }

    /**
     * Runs on a worker thread. Each PropertyInfo gets the parameter name the server action
     * expects, a value and the String type, in the order name, email, subject, message.
     */
    protected String doInBackground(String... arg0) {
        String actionName="sendFeedback";

        String response = "";
        PropertyInfo name = new PropertyInfo();

        ArrayList<PropertyInfo> propInfo = new ArrayList<PropertyInfo>();

        name.setName("name");
        name.setValue(userName);
        name.setType(String.class);
        propInfo.add(name);
        feedbackItem.setName(userName);

        PropertyInfo email = new PropertyInfo();
        email.setName("email");
        email.setValue(userEmail);
        email.setType(String.class);
        propInfo.add(email);
        feedbackItem.setEmail(userEmail);

        PropertyInfo subject = new PropertyInfo();
        subject.setName("subject");
        subject.setValue(this.subject);
        subject.setType(String.class);
        propInfo.add(subject);
        feedbackItem.setSubject(this.subject);

        PropertyInfo message = new PropertyInfo();
        message.setName("message");
        message.setValue(this.message);
        message.setType(String.class);
        propInfo.add(message);
        feedbackItem.setMessage(this.message);

        // The string from getResponseFromServer is handed unchanged to onPostExecute.
        SoapCall soapCall = new SoapCall(actionName, propInfo);

        //This contains the xml response from the server after it has been called
        response = soapCall.getResponseFromServer();
        // return the string here
        return response;
    }


    protected void onPostExecute(String response) {
        String responseIsTrue = "<response>True</response>";
        // The comparison is exact and case-sensitive, so an empty reply or
        // <response>False</response> both fall through to the else branch.
        if (response.equals(responseIsTrue)) {
            if (showProgressMessage) {
                pd.dismiss();
                CustomDialogMessage myDialog=new CustomDialogMessage(context, context.getString(R.string.thanks_for_feedback));
                myDialog.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If setActivity was never called, OK does not finish any screen.
                        if (activity!=null){
                            activity.finish();
                        }
                    }
                });
                myDialog.show();
            }
        } else {
            if (showProgressMessage) {
                pd.dismiss();
                CustomDialogMessage myDialog=new CustomDialogMessage(context,context.getString(R.string.suggestion_send_failed));
                myDialog.show();
            }
            // Saved whether or not dialogs are shown, so a silent send still keeps the feedback
            // locally. The helper is closed right after because this task does not use it again.
            db.addFeedback(feedbackItem);
            db.close();
        }
        this.cancel(true);
    }

}
