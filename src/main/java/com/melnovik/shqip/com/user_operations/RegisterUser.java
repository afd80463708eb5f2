/*
 * Background task that sends a User's profile to the service's registerUsers SOAP method and, on
 * success, stores the user locally and offers an Open Graph share. doInBackground builds the
 * parameters and makes the blocking SoapCall off the main thread. onPostExecute then runs on the
 * main thread with the reply text and decides what follows.
 */
package com.melnovik.shqip.com.user_operations;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.soap.SoapCall;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;
import java.util.Collection;

import org.ksoap2.serialization.PropertyInfo;

public class RegisterUser extends AsyncTask<String, Integer, String>{


    private Activity context;
    private UiLifecycleHelper uiHelper;
    private boolean pendingPublishReauthorization = false;
    private User user;
    private boolean finishFacebookLoginActivity = false;

    public RegisterUser(Activity context, UiLifecycleHelper uiHelper, User user) {
        this.context = context;
        this.uiHelper = uiHelper;
        this.user = user;
    }

    public void setFinishFacebookLoginActivity(boolean finishFacebookLoginActivity) {
        this.finishFacebookLoginActivity = finishFacebookLoginActivity;
    }

    /**
     * Execute arguments are ignored because the user comes from the constructor. Parameters go out
     * in this fixed order, each typed as String: name, lastname, birthday, gender, email,
     * facebookID, os, deviceID.
     */
    @Override
    protected String doInBackground(String... strings) {
        // sends the user's data to the service and returns its answer
        String methodName = "registerUsers";
        ArrayList<PropertyInfo> parameters = new ArrayList<>();
        PropertyInfo param0 = new PropertyInfo();
        param0.setName("name");
        param0.setValue(user.getFirstName());
        param0.setType(String.class);
        parameters.add(param0);
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("lastname");
        param1.setValue(user.getLastName());
        param1.setType(String.class);
        parameters.add(param1);
        PropertyInfo param2 = new PropertyInfo();
        param2.setName("birthday");
        param2.setValue(user.getBirthday());
        param2.setType(String.class);
        parameters.add(param2);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("gender");
        param3.setValue(user.getGender());
        param3.setType(String.class);
        parameters.add(param3);
        PropertyInfo param4 = new PropertyInfo();
        param4.setName("email");
        param4.setValue(user.getEmail());
        param4.setType(String.class);
        parameters.add(param4);
        PropertyInfo param5 = new PropertyInfo();
        param5.setName("facebookID");
        param5.setValue(user.getFacebookID());
        param5.setType(String.class);
        parameters.add(param5);
        PropertyInfo param6 = new PropertyInfo();
        param6.setName("os");
        param6.setValue(user.getOS());
        param6.setType(String.class);
        parameters.add(param6);
        PropertyInfo param7 = new PropertyInfo();
        param7.setName("deviceID");
        param7.setValue(user.getDeviceId());
        param7.setType(String.class);
        parameters.add(param7);
        // Blocks until the server answers; on any failure SoapCall returns "NO_CONNECTION".
        String response = new SoapCall(methodName, parameters).getResponseFromServer();
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d("onPostExecuteRegisterUser", ""+result);
        // Only the exact text <response>True</response> counts as success. Any other reply,
        // including "NO_CONNECTION", skips both saving and sharing.
        if(result.equals("<response>True</response>"))
        {

            // The user is saved locally only after the server has accepted the registration.
            DatabaseHelper db = new DatabaseHelper(context);
            db.saveUser(user);
            // The share dialog is offered only when the installed Facebook app can present Open
            // Graph action dialogs. Otherwise the task ends after saving, with nothing shown.
            if (FacebookDialog.canPresentOpenGraphActionDialog(context, FacebookDialog.OpenGraphActionDialogFeature.OG_ACTION_DIALOG)) {

                OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
                // The action points at a fixed object page. The built dialog's pending call is
                // handed to uiHelper so the activity's lifecycle callbacks can complete or clean
                // it up.
                action.setProperty("object", "http://service.example/Apps/app/androidfbobject.php");

                // Create the Dialog for the provided Action
                FacebookDialog shareDialog = new FacebookDialog.OpenGraphActionDialogBuilder(context,
                        action,
                        "shqipnamespace:start",
                        "object")
                        .build();

                // It is important to always call into the Session lifecycle methods
                // to ensure the dialog does not leak when the Activity exits
                uiHelper.trackPendingDialogCall(shareDialog.present());
            }
        }
        cancel(true);
    }

    // true if every element of subset is contained in superset
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        // An empty subset returns true because the loop never runs. The first element missing from
        // superset returns false at once.
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
}
