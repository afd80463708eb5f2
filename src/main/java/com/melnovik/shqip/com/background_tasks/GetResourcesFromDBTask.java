/*
 * Fetches news sources with getBurimet(true) from DatabaseHelper on a background thread and
 * delivers them to an OnLoadResources listener on the main thread. A progress bar, which the
 * second constructor leaves out, is shown before the query and hidden after delivery.
 */
package com.melnovik.shqip.com.background_tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.database.DatabaseHelper;

import java.util.List;

public class GetResourcesFromDBTask extends AsyncTask<Void,Integer, List<BurimLajmeshObject>> {

    private DatabaseHelper db;
    private OnLoadResources onLoadResources;
    private ProgressBar progressBar;

    public GetResourcesFromDBTask(ProgressBar pb, DatabaseHelper db, OnLoadResources listener) {
        this.progressBar = pb;
        this.db = db;
        this.onLoadResources = listener;
    }

    public GetResourcesFromDBTask(DatabaseHelper db, OnLoadResources listener) {
        this.db = db;
        this.onLoadResources = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<BurimLajmeshObject> doInBackground(Void... voids) {
        // The true argument is passed to getBurimet as given, and DatabaseHelper decides what it
        // selects.
        List<BurimLajmeshObject> res = db.getBurimet(true);

        return res;
    }

    @Override
    protected void onPostExecute(List<BurimLajmeshObject> burims) {
        super.onPostExecute(burims);
        // The listener is called before the bar is hidden.
        onLoadResources.onLoadRes(burims);
        if(progressBar != null){
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
