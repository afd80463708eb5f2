/*
 * Loads TV channels with getListaTVFromDB on a background thread and hands them to an OnLoadTvs
 * listener on the main thread. A non-null progress bar stays visible from before the query until
 * the listener returns.
 */
package com.melnovik.shqip.com.background_tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.tvkanalet.TVObject;

import java.util.List;

public class GetTvsFromDBTask extends AsyncTask<Void, Integer, List<TVObject>> {

    private DatabaseHelper db;
    private OnLoadTvs onLoadTvs;
    private ProgressBar progressBar;

    public GetTvsFromDBTask(ProgressBar progressBar, DatabaseHelper db, OnLoadTvs onLoadTvs) {
        this.progressBar = progressBar;
        this.db = db;
        this.onLoadTvs = onLoadTvs;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<TVObject> doInBackground(Void... voids) {
        // Runs off the main thread, so the database query does not block the UI.
        List<TVObject> tvObjects = db.getListaTVFromDB();

        return tvObjects;
    }

    @Override
    protected void onPostExecute(List<TVObject> tvObjects) {
        super.onPostExecute(tvObjects);
        // The result is passed to the listener unchanged.
        onLoadTvs.onLoadTvs(tvObjects);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
