/*
 * Fetches the signed-in Facebook user's profile and hands it to a RegisterUser task, which
 * registers the user on the service. registerUser acts only on an open session and requests the
 * Graph "me" object asynchronously. The callback copies the profile fields and device details into
 * a User before starting the task. The finish flag is read inside that callback, so it must be set
 * before the callback runs. A Graph error shows a dialog with a close button.
 */
package com.melnovik.shqip.com.user_operations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

import java.util.Date;

public class LoginWithFacebook {

    private Activity context;
    private UiLifecycleHelper uiHelper;
    /**
     * When true, this flag is copied onto each RegisterUser task; it defaults to false.
     */
    private boolean finishFacebookLoginActivity;

    public LoginWithFacebook(Activity context, UiLifecycleHelper uiHelper) {
        this.context = context;
        this.uiHelper = uiHelper;
    }

    public void setFinishFacebookLoginActivity(boolean finishFacebookLoginActivity) {
        this.finishFacebookLoginActivity = finishFacebookLoginActivity;
    }

    public void registerUser(final Session session) {
        // if the session is already open,
        // try to register the user.
        // After that share story on facebook
        if (session.getState().isOpened()) {

            // Does nothing when the session is not open. The callback ignores a result whose
            // session is no longer the active one, so an answer that arrives after logout or a
            // session switch registers nobody.
            Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

                // callback after Graph API response with user object
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // If the session is still the active one
                    if (session == Session.getActiveSession()) {
                        if (user != null) {
                            User myUser = new User();
                            myUser.setFirstName(user.getFirstName());
                            myUser.setLastName(user.getLastName());
                            // A missing birthday, gender or email is replaced by "-", so each
                            // registration parameter always carries a value.
                            myUser.setBirthday(user.getBirthday() != null ? user.getBirthday() : "-");
                            myUser.setGender(user.asMap().get("gender") != null ? user.asMap().get("gender").toString() : "-");
                            myUser.setEmail(user.asMap().get("email") != null ? user.asMap().get("email").toString() : "-");
                            myUser.setFacebookID(user.getId());

                            myUser.setOS("ANDROID");
                            // ANDROID_ID identifies this device to the service alongside the
                            // Facebook ID.
                            myUser.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                            myUser.setRegisteredOn(new Date());

                            Log.d("registerUser", myUser.toString() + "\n" + user.toString());

                            RegisterUser registerUserTask = new RegisterUser(context, uiHelper, myUser);
                            if(finishFacebookLoginActivity)
                                registerUserTask.setFinishFacebookLoginActivity(true);
                            // From Honeycomb on, plain execute runs AsyncTasks one at a time on a
                            // shared serial executor. The thread pool is chosen so registration
                            // does not wait behind other tasks.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                registerUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                registerUserTask.execute();
                        }
                    }
                    // This check runs even when the session check above failed, so a Graph error
                    // is reported either way.
                    if (response.getError() != null)
                    {
                        AlertDialog.Builder adb = new CustomDialogNoButtons(context,
                                context.getString(R.string.facebook_login_failed));
                        // The empty listener only lets the button dismiss the dialog.
                        adb.setNeutralButton(context.getString(R.string.close),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {}
                                });
                        adb.show();
                    }
                }
            });
            /** execute within background thread */
            request.executeAsync();
        }
    }
}
