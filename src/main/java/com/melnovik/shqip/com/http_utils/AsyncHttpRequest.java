/*
 * Fetches one URL's body off the UI thread through HttpDataRequest while a spinner dialog covers
 * the screen. onPreExecute shows the dialog, doInBackground performs the request, and
 * onPostExecute dismisses it.
 */
package com.melnovik.shqip.com.http_utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

public class AsyncHttpRequest extends AsyncTask<String, Integer, String> {
    private Context context;
    private ProgressDialog progressDialog;
    private String link;

    public AsyncHttpRequest(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the context must be able to host a
        // dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading. Please Wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The varargs are ignored and the URL comes from the constructor. The result is
        // "NO_CONNECTION" only when an IOException escapes, and null when HttpDataRequest gets no
        // connection or no stream.
        HttpDataRequest request = new HttpDataRequest(context, link);
        String response = "NO_CONNECTION";
        try {
            response = request.getDataFromLink();
        } catch (IOException ignored) {
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        // Only dismisses the dialog; the response string is not passed on here.
        progressDialog.dismiss();
    }
}
