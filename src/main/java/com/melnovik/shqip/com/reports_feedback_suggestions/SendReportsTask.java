/*
 * Sends a report made of device OS, version and model, plus type, name, link, connection type and
 * a numeric send type, to the server as the SOAP action sendReports_1_0_2 on a background thread.
 * The constructor stores every value. doInBackground builds eight named SOAP parameters and copies
 * each value into a ReportItem, and onPostExecute handles the reply on the UI thread. A reply
 * equal to <response>True</response> shows a thank-you dialog and swaps the given ImageView's icon
 * for one second. Any other reply shows a failure dialog and stores the ReportItem in the local
 * database.
 */
package com.melnovik.shqip.com.reports_feedback_suggestions;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.soap.SoapCall;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

/**
 * The Integer progress type is never published. The result is the server's raw reply string.
 */
public class SendReportsTask extends AsyncTask<String, Integer, String> {

    private ProgressDialog pd;
    boolean showProgressDialog;
    private String os,version,model,type,name,link,connection_type;
    private Context mContext;
    private DatabaseHelper db;
    private ReportItem reportItem;
    /**
     * This is the only input that is an int rather than a String. It is sent as send_type and
     * copied into the ReportItem.
     */
    private int sendType;
    /**
     * Icon to swap after a successful report. It may be null, in which case no icon changes.
     */
    private ImageView iv;


    public SendReportsTask(ImageView iv,boolean showProgressDialog, Context mContext, String os, String version, String model, String type, String name, String link, String connection_type, int sendType) {
        reportItem = new ReportItem();
        this.iv=iv;
        this.showProgressDialog = showProgressDialog;
        // Its message is set only in onPreExecute, and only when the dialog is actually going to
        // be shown.
        this.pd = new ProgressDialog(mContext);
        this.mContext = mContext;
        db = new DatabaseHelper(this.mContext);
        this.os=os;
        this.version=version;
        this.model=model;
        this.type=type;
        this.name=name;
        this.link=link;
        this.connection_type=connection_type;
        this.sendType=sendType;

    }

    protected void onPreExecute() {
        if(showProgressDialog) {
            pd.setMessage(mContext.getString(R.string.sending_report));
            pd.show();
        }
    }

    /**
     * Runs on a worker thread. The parameter names below must match those the server action
     * expects, and each value is also copied into reportItem so the stored record matches what was
     * sent.
     */
    protected String doInBackground(String... arg0) {
        String actionName="sendReports_1_0_2";

        String response = "";
        PropertyInfo parameter1 = new PropertyInfo();

        ArrayList<PropertyInfo> propertyInfo = new ArrayList<PropertyInfo>();

        parameter1.setName("os");
        parameter1.setValue(os);
        parameter1.setType(String.class);
        propertyInfo.add(parameter1);
        reportItem.setOperatingSystem(os);

        PropertyInfo parameter2 = new PropertyInfo();
        parameter2.setName("version");
        parameter2.setValue(version);
        parameter2.setType(String.class);
        propertyInfo.add(parameter2);
        reportItem.setVersion(version);

        PropertyInfo parameter3 = new PropertyInfo();
        parameter3.setName("model");
        parameter3.setValue(model);
        parameter3.setType(String.class);
        propertyInfo.add(parameter3);
        reportItem.setModel(model);

        PropertyInfo parameter4 = new PropertyInfo();
        parameter4.setName("type");
        parameter4.setValue(type);
        parameter4.setType(String.class);
        propertyInfo.add(parameter4);
        reportItem.setType(type);

        PropertyInfo parameter5 = new PropertyInfo();
        parameter5.setName("name");
        parameter5.setValue(name);
        parameter5.setType(String.class);
        propertyInfo.add(parameter5);
        reportItem.setName(name);

        PropertyInfo parameter6 = new PropertyInfo();
        parameter6.setName("link");
        parameter6.setValue(link);
        parameter6.setType(String.class);
        propertyInfo.add(parameter6);
        reportItem.setLink(link);

        PropertyInfo parameter7 = new PropertyInfo();
        parameter7.setName("connection_type");
        parameter7.setValue(connection_type);
        parameter7.setType(String.class);
        propertyInfo.add(parameter7);
        reportItem.setConnectionType(connection_type);

        PropertyInfo parameter8 = new PropertyInfo();
        parameter8.setName("send_type");
        parameter8.setValue(sendType);
        parameter8.setType(String.class);
        propertyInfo.add(parameter8);
        reportItem.setSendType(sendType);

        // The reply string is returned as-is to onPostExecute.
        SoapCall soapCall = new SoapCall(actionName, propertyInfo);

        //This contains the xml response from the server after it has been called
        response = soapCall.getResponseFromServer();

        // return the string in here to the onPostExecute method
        return response;
    }


    protected void onPostExecute(String response) {
        String responseIsTrue = "<response>True</response>";
        // The match must be exact: for example, a reply with trailing whitespace takes the else
        // branch and is saved locally.
        if (response.equals(responseIsTrue)) {
            // show thank you message
            if (showProgressDialog) {
                CustomDialogMessage myDialog=new CustomDialogMessage(mContext, mContext.getString(R.string.thanks_for_link_report));
                myDialog.show();
                if (iv!=null) {
                    iv.setImageResource(R.drawable.link_reported);
                    // A separate thread serves only as a one-second timer, so the UI thread is not
                    // blocked while the reported icon is visible.
                    Thread timer=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                // views may only be changed on the UI thread
                                iv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv.setImageResource(R.drawable.report_link);
                                    }
                                });
                            }catch (Exception e){}
                        }
                    });
                    timer.start();
                }
                // Dismissed inside the same flag check that guarded the show in onPreExecute, so a
                // dialog that was never shown is never dismissed.
                pd.dismiss();
            }
        } else {
            // online report failed so adding into database
                if (showProgressDialog) {
                    final CustomDialogMessage myDialog=new CustomDialogMessage(mContext, mContext.getString(R.string.reportfailed));
                    myDialog.show();
                    pd.dismiss();
                }
                // Stored even when no dialog is shown, so a failed silent report is kept locally
                // with the values that were sent. db is then closed because the task uses it no
                // further.
                db.addReport(reportItem);
                db.close();
        }
        this.cancel(true);
    }

}
