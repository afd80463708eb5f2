/*
 * Lets the user drag categories into a new order, switch each one on or off, and pick how many
 * news items each shows; changes are saved only if something differs from the loaded state.
 * onCreate loads the categories from DatabaseHelper into listaKategorive and records a snapshot
 * string of their hash codes. It then binds them through an ArrayAdapter to a DragSortListView,
 * whose drop and remove listeners edit the adapter. Both the on-screen back button and
 * onBackPressed renumber rows by position and rebuild the hash string. On a difference they stop
 * the main context's sync and run SaveChangesTask, which writes the list to the database and
 * finishes with RESULT_OK.
 */
package com.melnovik.shqip.com.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.ContextHandler;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.list_adapters.custom_adapter.NumberItemAdapter;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityReorderCategories extends ListActivity {
	private DragSortListView.DropListener onDrop;
	private DragSortListView.RemoveListener onRemove;

    ImageButton backToLajmetFromKategorite;

    DatabaseHelper db;
    private ArrayAdapter<Kategori> adapter;

    List<Kategori> listaKategorive;
    
    /**
     * Built from each category's hashCode in load order, before any edit. Exit code compares it
     * with a string built the same way, so a reorder or any change that Kategori's hashCode
     * reflects shows up as a difference. Example: codes 11 and 23 give "1123", and swapped they
     * give "2311".
     */
    private String categoriesHash = "";
    
	/**
	 * The listeners read the adapter field only when the list fires them, which is after onCreate
	 * has assigned it, so creating them here before the adapter exists causes no null access.
	 */
	public ActivityReorderCategories() {
		
		onDrop = new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				Log.d("onDrop", from + " - " + to);
				// A drop onto its own slot is ignored. Removing and reinserting the same object
				// moves it, and because an ArrayAdapter built on a List edits that list,
				// listaKategorive is reordered too, keeping getView's position lookups aligned.
				// Example: from 0 to 2 in [A,B,C] gives [B,C,A].
				if (from != to) {
					DragSortListView list = getListView();
					Kategori item = adapter.getItem(from);
					adapter.remove(item);
					adapter.insert(item, to);
					list.moveCheckState(from, to);
				}
			}
		};
		
		onRemove = new DragSortListView.RemoveListener() {
			@Override
			public void remove(int which) {
				DragSortListView list = getListView();
				Kategori item = adapter.getItem(which);
				adapter.remove(item);
				list.removeCheckState(which);
			}
		};
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder_categories);
        
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        
        if(getActionBar()!=null)
        	getActionBar().hide();

        // Track screen
        String screenName = getResources().getString(R.string.analytics_ActivityReorderCategories);
        ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);

        db = new DatabaseHelper(this);

        listaKategorive = db.getKategorite();

        Log.d("kategorite_1", listaKategorive.toString());
        
		// Snapshot of the initial state, used later to detect changes
		for (Kategori kategori: listaKategorive){
			categoriesHash += kategori.hashCode();
		}

        // The adapter wraps listaKategorive itself, so edits made from a row write straight into
        // the objects that are later saved.
        adapter = new ArrayAdapter<Kategori>(this, R.layout.categories_drag_list_item, R.id.item_text, listaKategorive){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent){
                final int pos = position;
                View v = super.getView(position, convertView, parent);

                final Button itemsToDisplay = (Button)v.findViewById(R.id.itemsToDisplay);
                itemsToDisplay.setText(""+listaKategorive.get(position).getNewsItemsToShow());
                itemsToDisplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder chooseOptions = new AlertDialog.Builder(ActivityReorderCategories.this);
                        final ArrayList<String> items = new ArrayList<String>();
                        items.addAll(Arrays.asList(getResources().getStringArray(R.array.items_for_category)));
                        NumberItemAdapter customListAdapter = new NumberItemAdapter(getApplicationContext(), items);

                        chooseOptions.setAdapter(customListAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each entry of items_for_category must parse as an integer, or
                                // parseInt throws. The chosen number is stored on the category at
                                // pos and echoed on the button.
                                listaKategorive.get(pos).setNewsItemsToShow(Integer.parseInt(items.get(which)));
                                itemsToDisplay.setText(""+listaKategorive.get(pos).getNewsItemsToShow());
                            }
                        });

                        chooseOptions.show();
                    }
                });

                final TextView itemText = (TextView)v.findViewById(R.id.item_text);
                itemText.setText(""+listaKategorive.get(position).getEmri());

                final CheckBox itemStatus = (CheckBox)v.findViewById(R.id.item_status);
                // The listener is replaced before setChecked runs below, so on a recycled view the
                // programmatic change writes the current row's own status back instead of altering
                // the row the view showed before.
                itemStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked)
                            listaKategorive.get(pos).setStatusi(1);
                        else
                            listaKategorive.get(pos).setStatusi(0);
                    }
                });

                // Only statusi values 0 and 1 set the box; any other value leaves the checkbox as
                // the view already had it.
                if(listaKategorive.get(position).getStatusi()==0)
                    itemStatus.setChecked(false);

                if(listaKategorive.get(position).getStatusi()==1)
                    itemStatus.setChecked(true);

                return v;
            }
        };

        setListAdapter(adapter);

        DragSortListView list = getListView();
        list.setDropListener(onDrop);
        list.setRemoveListener(onRemove);

		backToLajmetFromKategorite	= (ImageButton) findViewById(R.id.backToLajmetFromKategorite);

		backToLajmetFromKategorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                DragSortListView list = getListView();
                List<Kategori> ruajKategorite = new ArrayList<>();



                for(int i=0; i< list.getCount(); i++){
                    Kategori kat = (Kategori)list.getItemAtPosition(i);

                    // Positions become 1-based numri values, so the first row gets 1. This runs
                    // before hashing, so the new order is part of what is compared and saved.
                    kat.setNumri(i+1);
                    ruajKategorite.add(kat);
                }
                
                // Prepare changes
                String hash = "";
                for (Kategori kategori: ruajKategorite){
                    hash += kategori.hashCode();
                }
                
                Log.d("hashCompare1", ""+hash+"\n"+categoriesHash);


                // Check if changes have been made to the table
                if (!hash.equals(categoriesHash)){
                    // Stop ongoing syncing
                    if(ContextHandler.getInstance().getMainContext() != null)
                        ContextHandler.getInstance().getMainContext().stopSync();

                    // Ruaj Kategorite e reja
                    SaveChangesTask saveChangesTask = new SaveChangesTask(ActivityReorderCategories.this);
                    // From Honeycomb on, plain execute() queues tasks on one serial executor, so
                    // the thread pool is used to start the save without waiting behind other
                    // tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        saveChangesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        saveChangesTask.execute();
                    }
                }else {
                    // Nothing changed, so the screen closes without touching the database or
                    // setting a result.
                    finish();
                    overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
                }		
			}
		});
	}

	@Override
	public DragSortListView getListView() {
		return (DragSortListView) super.getListView();
	}

    /**
     * Shows a spinner, writes the rows in their current order through DatabaseHelper off the main
     * thread, then closes the screen with RESULT_OK. It relies on the caller having already set
     * numri on each row.
     */
    private class SaveChangesTask extends AsyncTask{

        Context context;
        private ProgressDialog progressDialog;

        public SaveChangesTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.please_wait_for_actualization));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            DragSortListView list = getListView();
            List<Kategori> ruajKategorite = new ArrayList<>();


            // Rereads the rows from the list rather than taking the caller's list; they are the
            // same objects that were renumbered before the task started.
            for(int i=0; i< list.getCount(); i++){
                Kategori kat = (Kategori)list.getItemAtPosition(i);
                ruajKategorite.add(kat);
            }

            db.aktualizoKategorite(ruajKategorite);
            Log.d("kategorite_2", ruajKategorite.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Closes the spinner before finishing the activity that owns it.
            progressDialog.dismiss();
            cancel(true);
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs the same change check as the on-screen back button, but when nothing changed it also
     * sets RESULT_OK before finishing, which the button path does not.
     */
    @Override
    public void onBackPressed() {
        DragSortListView list = getListView();
        List<Kategori> ruajKategorite = new ArrayList<>();

        for(int i=0; i< list.getCount(); i++){
            Kategori kat = (Kategori)list.getItemAtPosition(i);

            kat.setNumri(i+1);
            ruajKategorite.add(kat);
        }
        
        // Prepare changes
        String hash = "";
        for (Kategori kategori: ruajKategorite){
            hash += kategori.hashCode();
        }
        
        Log.d("hashCompare2", ""+hash+"\n"+categoriesHash);

        // Check if changes have been made to the table
        if (!hash.equals(categoriesHash)){
            // Stop ongoing syncing
            if(ContextHandler.getInstance().getMainContext() != null)
                ContextHandler.getInstance().getMainContext().stopSync();

                // Ruaj Kategorite e reja
            SaveChangesTask saveChangesTask = new SaveChangesTask(ActivityReorderCategories.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                saveChangesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                saveChangesTask.execute();
            }        
        }else {
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);        	
        }
    }
}
