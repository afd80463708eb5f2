/*
 * Reads the radio list from DatabaseHelper on a background thread and passes it to an OnLoadRadios
 * listener on the main thread. When a progress bar is given, it stays visible until the listener
 * has run.
 */
package com.melnovik.shqip.com.background_tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.radiostacionet.RadioObject;

import java.util.List;

public class GetRadiosFromDBTask extends AsyncTask<Void, Integer, List<RadioObject>> {

    private DatabaseHelper db;
    private OnLoadRadios onLoadRadios;
    private ProgressBar progressBar;

    public GetRadiosFromDBTask(ProgressBar pb, DatabaseHelper db,OnLoadRadios listener) {
        this.progressBar = pb;
        this.db = db;
        this.onLoadRadios = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The bar may be null; both UI callbacks check it before use.
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<RadioObject> doInBackground(Void... voids) {
        List<RadioObject> radioObjects = db.getListaRadioveFromDB();

        return radioObjects;
    }

    @Override
    protected void onPostExecute(List<RadioObject> radioObjects) {
        super.onPostExecute(radioObjects);
        // The listener is called before the bar is hidden and receives exactly what
        // getListaRadioveFromDB returned.
        onLoadRadios.onLoadRadios(radioObjects);
        if(progressBar != null){
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
