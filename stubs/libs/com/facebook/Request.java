/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.Request, written from the project's call
 * sites. No network: "me" answers with the account in the properties file named by the system
 * property facebook.account (UTF-8; keys id, first_name, last_name, birthday, gender, email), or with an
 * error when there is none; posts are logged and answered without an error. The callback runs on
 * the main thread after executeAsync returns.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private GraphObject graphObject;

    /**
     * The session is ignored here; the SDK takes its access token from it.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted(response.user, response);
                }
            }
        });
    }

    public static RequestAsyncTask executeMeRequestAsync(Session session, GraphUserCallback callback) {
        return newMeRequest(session, callback).executeAsync();
    }

    public final void setGraphObject(GraphObject graphObject) {
        this.graphObject = graphObject;
    }

    public final RequestAsyncTask executeAsync() {
        // The answer, file read included, is built on the calling thread, whereas the SDK works in
        // a background task.
        final Response response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
        return new RequestAsyncTask();
    }

    private Response answer() {
        if (httpMethod != HttpMethod.GET) {
            Log.i("Request", httpMethod + " " + graphPath + " " + parameters + " " + graphObject);
            return new Response(null, null);
        }
        // Any other GET path fails here; the SDK would ask the Graph API.
        if (!"me".equals(graphPath)) {
            return new Response(null, new FacebookRequestError("unknown path " + graphPath));
        }
        String file = System.getProperty("facebook.account");
        if (file == null) {
            return new Response(null, new FacebookRequestError("no facebook.account"));
        }
        Properties account = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            account.load(in);
        } catch (IOException e) {
            return new Response(null, new FacebookRequestError(e.toString()));
        }
        GraphUser user = GraphObject.Factory.create(GraphUser.class);
        for (String key : account.stringPropertyNames()) {
            user.setProperty(key, account.getProperty(key));
        }
        return new Response(user, null);
    }
}
