/*
 * Loads categories from DatabaseHelper on a background thread and hands the list to an
 * OnLoadCategories listener on the main thread. An optional progress bar is made visible before
 * the query and invisible after the listener has run. setGetAllCategories chooses between
 * getKategorite and getKategoriteAktive, and it must be called before execute because
 * doInBackground reads the flag.
 */
package com.melnovik.shqip.com.background_tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.kategorite.Kategori;

import java.util.List;

public class GetCategoriesFromDBTask extends AsyncTask<Void, Integer, List<Kategori>> {

    private DatabaseHelper db;
    private OnLoadCategories onLoadCategories;
    private ProgressBar progressBar;
    /**
     * Defaults to false, so without setGetAllCategories only getKategoriteAktive is queried.
     */
    private boolean getAllCategories = false;

    public GetCategoriesFromDBTask(ProgressBar pb, DatabaseHelper db, OnLoadCategories listener) {
        this.progressBar = pb;
        this.db = db;
        this.onLoadCategories = listener;
    }

    /**
     * Constructor without a progress bar; the null checks in the UI callbacks skip the bar.
     */
    public GetCategoriesFromDBTask(DatabaseHelper db, OnLoadCategories listener) {
        this.db = db;
        this.onLoadCategories = listener;
    }

    public void setGetAllCategories(boolean getAllCategories) {
        this.getAllCategories = getAllCategories;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<Kategori> doInBackground(Void... voids) {
        List<Kategori> categories = null;

        if (getAllCategories) {
            categories = db.getKategorite();
        } else {
            categories = db.getKategoriteAktive();
        }

        return categories;
    }

    @Override
    protected void onPostExecute(List<Kategori> kategoris) {
        super.onPostExecute(kategoris);
        onLoadCategories.onLoadCategories(kategoris);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
