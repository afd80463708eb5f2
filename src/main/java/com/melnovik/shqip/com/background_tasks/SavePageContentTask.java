/*
 * Downloads the page whose URL is the first execute argument on a background thread. On the main
 * thread it stores the page with updateRssFeedContent, for the source and feed ids given to the
 * constructor. An IOException leaves the content empty, and empty content is not saved.
 */
package com.melnovik.shqip.com.background_tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.http_utils.HttpDataRequest;

import java.io.IOException;

public class SavePageContentTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private int rssFeddId;
    private int burimiId;

    public SavePageContentTask(Context context, int burimId, int rssFeedId) {
        this.context = context;
        this.burimiId = burimId;
        this.rssFeddId = rssFeedId;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Starts empty so that a failed download reaches onPostExecute as an empty string.
        String content = "";
        try {
            content = new HttpDataRequest(context, strings[0]).getDataFromLink();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);
        if (!content.equals("")) {
            DatabaseHelper db = new DatabaseHelper(context);
            db.updateRssFeedContent(burimiId, rssFeddId, content);
            // Marks the task as cancelled once the content has been saved.
            cancel(true);
        }
    }
}
