/*
 * Lets the user review, add, edit, delete and activate or deactivate news sources, working on an
 * in-memory list loaded from DatabaseHelper. onCreate loads the list and hands it to init, which
 * wires the views, and every handler afterwards edits burimetList in place and rebuilds the list
 * adapter through updateListView. A new source is added only after AsyncHttpRequest has fetched
 * the link in the background and NewsParser has found feed items in it. On back, a string of
 * element hash codes is compared with the one taken at load; if it differs, AktualizoBurimetTask
 * writes the whole list to the database before the activity finishes with HAS_CHANGES set
 * accordingly.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.ContextHandler;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.http_utils.HttpDataRequest;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.news_feeds.NewsParser;
import com.melnovik.shqip.com.utils.KeyboardUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityAddNewsResources extends Activity
{
	private DatabaseHelper db;
	private EditText emriBurimit, linkuBurimit, editEmri, editLinku;
	private Spinner kategoriaBurimit, editKategoriaSpinner;
	private ListView lv;
	private BurimetAdapter burimetAdapter;
	private List<BurimLajmeshObject> burimetList;
	private SlidingDrawer add_sources_drawer;
	/**
	 * Replaced in init by an array sized to the categories read from the database, so the initial
	 * length of 9 is not relied on.
	 */
	private String[] spinnerData = new String[9];
	private List<Kategori> kategorite = new ArrayList<Kategori>();
	/**
	 * Concatenation of every element's hashCode taken once in init; onBackPressed rebuilds the
	 * same string to decide whether anything changed.
	 */
	private String burimetHash = "";
	/**
	 * Set only at the end of init, so a back press before setup completes finishes without
	 * comparing hashes or saving.
	 */
	private boolean resourcesLoaded = false;
	private ProgressBar progressBar;
	/**
	 * Shared by the add-source click handler and AsyncHttpRequest, which both show it only if it
	 * is not already showing.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shto_burimin);
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		if (getActionBar() != null)
		{
			getActionBar().hide();
		}
		// Google Analytics
		String screenName = getResources().getString(R.string.analytics_ActivityAddNewsResources);
		ScreenTracker.getInstance().send(this, ConstantValues.GOOGLE_ANALYTICS_TRACKING_ID, screenName);
		
		ImageButton backToLajmet = (ImageButton)findViewById(R.id.backToLajmet);
		backToLajmet.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				onBackPressed();
			}
		});
		progressBar = (ProgressBar)findViewById(R.id.addResourcesProgressBar);
		db = new DatabaseHelper(getApplicationContext());
		// Passes false to getBurimet; that list becomes burimetList and backs the adapter and
		// every handler below.
		List<BurimLajmeshObject> resources = db.getBurimet(false);
		init(resources);
	}
	
	/**
	 * Binds all views and handlers to the given list and records its hash snapshot; the handlers
	 * mutate this same list object, so list order and content on screen always come from it.
	 */
	public void init(List<BurimLajmeshObject> resources)
	{
		this.burimetList = resources;
		progressDialog = new ProgressDialog(this);
		
		RelativeLayout shtoBuriminLayout = (RelativeLayout)findViewById(R.id.shtoBuriminLayout);
		// Returning false hides the keyboard without consuming the touch, so the layout's other
		// touch handling still runs.
		shtoBuriminLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
				return false;
			}
		});
		lv = (ListView)findViewById(R.id.burimetList);
		int i = 0;
		// Example: two sources whose hash codes are 12 and -7 produce "12-7"; adding, removing,
		// replacing or reordering entries changes the string whenever the hash codes change.
		while (i < burimetList.size())
		{
			burimetHash += burimetList.get(i).hashCode();
			i++;
		}
		
		burimetAdapter = new BurimetAdapter(this);
		lv.setAdapter(burimetAdapter);
		
		emriBurimit = (EditText)findViewById(R.id.emriBurimit);
		linkuBurimit = (EditText)findViewById(R.id.linkuIburimit);
		kategoriaBurimit = (Spinner)findViewById(R.id.kategoriteSpinner);
		linkuBurimit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{	
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning false lets the default focus move still happen.
				if (actionId == EditorInfo.IME_ACTION_NEXT)
				{
					KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
				}
				return false;
			}
		});
		
		kategorite = db.getKategorite();
		
		// Put "Të gjitha" category in index 0 of the arrayList
		for (int j = 0; j < kategorite.size(); j ++)
		{
			if (kategorite.get(j).getEmri().equals(ConstantValues.GENERAL_CATEGORY))
			{
				Kategori temp = kategorite.get(j);
				kategorite.remove(j);
				kategorite.add(0, temp);
			}
		}
	
		// The spinner labels follow the reordered category list index for index; the edit dialog
		// reuses this same array.
		spinnerData = new String[kategorite.size()];
		for (int k = 0; k < spinnerData.length; k ++)
		{
			spinnerData[k] = kategorite.get(k).getEmri();
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerData);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kategoriaBurimit.setAdapter(dataAdapter);
		kategoriaBurimit.setSelection(0);
		
		add_sources_drawer = (SlidingDrawer)findViewById(R.id.add_resources_sliding_drawer);
		add_sources_drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() 
		{		
			@Override
			public void onDrawerOpened() 
			{
				((ImageView)findViewById(R.id.handle_button)).setSelected(true);
				(findViewById(R.id.black_transparent_overlay)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.black_transparent_overlay)).setClickable(true);
			}
		});
		add_sources_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() 
		{		
			@Override
			public void onDrawerClosed() {
				((ImageView)findViewById(R.id.handle_button)).setSelected(false);
				(findViewById(R.id.black_transparent_overlay)).setVisibility(View.INVISIBLE);
				((RelativeLayout)findViewById(R.id.black_transparent_overlay)).setClickable(false);
			}
		});
		
		ImageButton shto = (ImageButton)findViewById(R.id.shto);
		shto.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				String emri_i_Burimit = emriBurimit.getText().toString();
				String linku_i_Burimit = linkuBurimit.getText().toString();
				// Falls back to the general string resource only when the spinner has no entries,
				// since getSelectedItem would have nothing to return.
				String kategoria_e_burimit = getString(R.string.general);
				if (kategoriaBurimit.getCount() > 0)
					kategoria_e_burimit = kategoriaBurimit.getSelectedItem().toString();
				
				// Both fields must be non-blank after trimming; the untrimmed text is what is
				// later checked and stored.
				if (emriBurimit.getText().toString().trim().equals("") || linkuBurimit.getText().toString().trim().equals(""))
				{
					new CustomDialogMessage(ActivityAddNewsResources.this, getString(R.string.add_news_source_missing_field_message)).show();
					KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
				}
				else
				{
					// Check if the source already exists
					boolean burimiEkziston = checkIfSourceExists(linku_i_Burimit);
					
					if (burimiEkziston)
					{
						new CustomDialogMessage(ActivityAddNewsResources.this, getString(R.string.news_source_exists)).show();
						KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
					}
					else
					{
						if (!progressDialog.isShowing())
			    		{
			    			progressDialog.setMessage(getString(R.string.please_wait));
			    			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    			progressDialog.show();
			    		}
						AsyncHttpRequest request = new AsyncHttpRequest(ActivityAddNewsResources.this, emri_i_Burimit, linku_i_Burimit, kategoria_e_burimit);
						// From Honeycomb on, plain execute runs tasks one at a time, so the thread
						// pool executor is requested explicitly to let the request run in parallel
						// with other tasks.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else
							request.execute();
					}
				}
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3)
			{
				// Check the protected status of the source
				if (burimetList.get(pos).getProtectedStatus().equals("False")) // True = can't be edited
				{
					// Show Edit Dialog
					AlertDialog.Builder editDialog = new AlertDialog.Builder(ActivityAddNewsResources.this);
					editDialog.setTitle(getString(R.string.app_name));
					editDialog.setMessage(getString(R.string.edit_news_source));
					
					View dialogview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edit_burimi_info, null);
					editDialog.setView(dialogview);
					editEmri = (EditText)dialogview.findViewById(R.id.editEmriBurimit);
					editLinku = (EditText)dialogview.findViewById(R.id.edit_linkuBurimit);
					editKategoriaSpinner = (Spinner)dialogview.findViewById(R.id.editKategoriaSpinner);
					
					editEmri.setText(burimetList.get(pos).getEmri());
					editLinku.setText(burimetList.get(pos).getLinku());
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityAddNewsResources.this,
							android.R.layout.simple_spinner_item, spinnerData);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					editKategoriaSpinner.setAdapter(dataAdapter);
					
					// Find and select current category
					int kategoriaIndex = 0;
					// Selects the last spinner entry whose label equals the source's category; if
					// none matches, index 0, the general category, stays selected.
					for (int m = 0; m < spinnerData.length; m ++)
					{
						if (burimetList.get(pos).getKategoria().equals(spinnerData[m]))
						{
							kategoriaIndex = m;
						}
					}
					editKategoriaSpinner.setSelection(kategoriaIndex);
					
					// Save edited source
					editDialog.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int id)
						{
							if (editEmri.getText().toString().trim().equals("") || editLinku.getText().toString().trim().equals(""))
							{
								new CustomDialogMessage(ActivityAddNewsResources.this, getString(R.string.edit_news_source_missing_field_message)).show();
								KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
							}
							else
							{
								// Replace the source in the list with one holding the edited values
								BurimLajmeshObject editBurimi = new BurimLajmeshObject(burimetList.get(pos).getId(), burimetList.get(pos).getStatus(), editEmri.getText().toString(), editLinku.getText().toString(), editKategoriaSpinner.getSelectedItem().toString(), "False", "", "True", BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), null);
								editBurimi.setFromServerStatus(burimetList.get(pos).getFromServerStatus());
								burimetList.set(pos, editBurimi);
								updateListView();
							}
						}
					});
					
					// Cancel
					editDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int id)
						{
							// Do nothing
						}
					});
					editDialog.show();
				}
			}
		});
		
		// Select all resources to be active
		ImageButton selectAll = (ImageButton)findViewById(R.id.selectAll);
		selectAll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Protected sources are skipped; every other source is marked fromServer "False"
				// and activated, and the rebuilt adapter redraws the checkboxes from the new
				// values.
				for (int i2 = 0; i2 < burimetList.size(); i2++)
				{
					if (burimetList.get(i2).getProtectedStatus().equals("False"))
					{
						burimetList.get(i2).setFromServerStatus("False");
						burimetList.get(i2).setActive(true);
					}
				}
				updateListView();
			}
		});
		
		// Select all resources to be inactive
		ImageButton unSelectAll = (ImageButton)findViewById(R.id.unSelectAll);
		unSelectAll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Same pass as select-all but deactivating each unprotected source.
				for (int i2 = 0; i2 < burimetList.size(); i2++)
				{
					if (burimetList.get(i2).getProtectedStatus().equals("False"))
					{
						burimetList.get(i2).setFromServerStatus("False");
						burimetList.get(i2).setActive(false);
					}
				}
				updateListView();
			}
		});
		
		resourcesLoaded = true;
	}
	
	@Override
    public void onBackPressed()
    {
		// When init never completed, the else branch finishes without comparing hashes or writing
		// to the database.
		if (resourcesLoaded)
		{
			String hash = "";
			int i = 0;
			while (i < burimetList.size())
			{
				hash += burimetList.get(i).hashCode();
				i ++;
			}

			// If the hash differs from the one taken before resource manipulation
			if (!hash.equals(burimetHash))
			{
				// Stop synchronization
				if (ContextHandler.getInstance().getMainContext() != null)
					ContextHandler.getInstance().getMainContext().stopSync();
				
				AktualizoBurimetTask actBTask = new AktualizoBurimetTask(ActivityAddNewsResources.this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					actBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					actBTask.execute();
			}
			else
			{
				Intent data = new Intent();
				data.putExtra("HAS_CHANGES", false);

				// The result is set on the parent activity when there is one, and on this activity
				// in every case.
				if (getParent() == null)
				{
					setResult(Activity.RESULT_OK, data);
				} else
				{
					getParent().setResult(Activity.RESULT_OK, data);
				}
				setResult(Activity.RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
			}
		}
		else
		{
			Intent data = new Intent();
			data.putExtra("HAS_CHANGES", false);

			if (getParent() == null)
			{
				setResult(Activity.RESULT_OK, data);
			} else
			{
				getParent().setResult(Activity.RESULT_OK, data);
			}
			setResult(Activity.RESULT_OK, data);
			finish();
			overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);	
		}
    }
	
	/**
	 * Scans the whole list and returns true if any stored link equals the given string exactly; an
	 * empty list returns false.
	 */
	public boolean checkIfSourceExists(String linku)
	{
		boolean burimiEkziston = false;
		for (int i = 0; i < burimetList.size(); i ++)
		{
			if (linku.equals(burimetList.get(i).getLinku()))
			{
				burimiEkziston = true;
			}
		}
		
		return burimiEkziston;
	}
	
	/**
	 * Called on the UI thread once a link has been confirmed to hold feed items.
	 */
	public void addNewsSource(String emri_i_Burimit, String linku_i_Burimit, String kategoria_e_burimit)
	{
		// Check if the source already exists
		boolean burimiEkziston = checkIfSourceExists(linku_i_Burimit);
		
		if (!burimiEkziston)
		{
			// Make first letter capital letter
			String s = emri_i_Burimit.substring(0, 1).toUpperCase() + emri_i_Burimit.substring(1);
			
			BurimLajmeshObject burim = new BurimLajmeshObject(0, "True", "False", s, linku_i_Burimit, kategoria_e_burimit, "False", "True", getString(R.string.app_image_on_google_play));
			// Inserted at index 0 so the new source appears first, and written to the database at
			// once with shtoBurim rather than waiting for the back-press save.
			burimetList.add(0, burim);			
			db.shtoBurim(burim);
			reseto();
			KeyboardUtils.hideKeyboard(this);
			
			updateListView();
			new CustomDialogMessage(this, getString(R.string.news_source_added_successfully)).show();
			KeyboardUtils.hideKeyboard(this);
		}
		else
		{
			new CustomDialogMessage(this, getString(R.string.news_source_exists)).show();
			KeyboardUtils.hideKeyboard(this);
		}
	}
	
	/**
	 * A new adapter is set instead of notifying the existing one, so every row is rebuilt and the
	 * positions captured in row listeners match the current list.
	 */
	public void updateListView()
	{
		burimetAdapter = new BurimetAdapter(this);
		lv.setAdapter(burimetAdapter);
	}
	
	private void reseto()
	{
		emriBurimit.setText("");
		linkuBurimit.setText("");
	}
	
	/**
	 * Persists the entire edited list on a background thread, then closes the database and ends
	 * the activity reporting HAS_CHANGES true.
	 */
	private class AktualizoBurimetTask extends AsyncTask
	{

		Context context;
		private ProgressDialog progressDialog;
		
		public AktualizoBurimetTask(Context context)
		{
			this.context = context;
		}
		
		@Override
		protected void onPreExecute()
		{
			// Uses its own dialog rather than the activity's shared progressDialog.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.please_wait_for_actualization));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... arg0)
		{
			// Runs off the UI thread; burimetList is read here while the UI stays blocked behind
			// the progress dialog.
			ActivityAddNewsResources.this.db.aktualizoBurimet(burimetList);
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			progressDialog.dismiss();
			// The database is closed only after the background write has returned, and before the
			// activity finishes.
			ActivityAddNewsResources.this.db.close();
			Intent data = new Intent();
			data.putExtra("HAS_CHANGES", true);

			if (getParent() == null)
			{
				setResult(Activity.RESULT_OK, data);
			} else
			{
				getParent().setResult(Activity.RESULT_OK, data);
			}
			setResult(Activity.RESULT_OK, data);
			finish();
			overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);	
			cancel(true);
		}
	}
	
	/**
	 * Checks a user-supplied link for feeds, retrying once with a normalised address when the
	 * connection fails, and on success hands the possibly extended link to addNewsSource.
	 */
	private class AsyncHttpRequest extends AsyncTask<String, Integer, String>
	{
		private Context context;
		private String linku, emri, kategoria;
		/**
		 * 0 for the first attempt and 1 for the single retry; it decides whether a failed
		 * connection starts another request.
		 */
		private int requestNum;
		
		public void setRequestNum(int req)
		{
			this.requestNum = req;
		}
		
		public AsyncHttpRequest(Context context, String emri_burimit, String linku, String kategoria_burimit)
		{
			this.context = context;
			this.emri = emri_burimit;
			this.linku = linku;
			this.kategoria = kategoria_burimit;
		}
		
		@Override
		protected void onPreExecute()
		{
			// Spinner
    		if (!progressDialog.isShowing())
    		{
    			progressDialog.setMessage(getString(R.string.please_wait));
    			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			progressDialog.show();
    		}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			// Tries the link as given, then with "/feed", then with "/rss"; each fallback runs
			// only while the previous attempt returned "NO_RSS_FEEDS". For "example.com" with
			// feeds only at "/rss", linku ends as "example.com/rss".
			String result = checkForRssFeeds(linku);
			if (result.equals("NO_RSS_FEEDS"))
			{
				String newUrl = linku + "/feed";
				result = checkForRssFeeds(newUrl);
				if (result.equals("NO_RSS_FEEDS"))
				{
					String newUrl2 = linku + "/rss";
					result = checkForRssFeeds(newUrl2);
					if (!result.equals("NO_RSS_FEEDS"))
					{
						linku = linku + "/rss";
					}
				}
				else
				{
					linku = linku + "/feed";
				}
			}
			
			return result;
		}
		
		/**
		 * Returns the raw response body when the parser finds at least one item, "NO_RSS_FEEDS"
		 * when it finds none, or "NO_CONNECTION" when the fetch throws IOException; images are
		 * skipped since only the item count matters.
		 */
		public String checkForRssFeeds(String link)
		{
			HttpDataRequest request = new HttpDataRequest(ActivityAddNewsResources.this, link);
			String response = "";
			try
			{
				response = request.getDataFromLink();
				NewsParser parser = new NewsParser();
				parser.skipImages();
				List<?> parsedRssFeeds = parser.parseRSSfeed(response);
				if (parsedRssFeeds.size() == 0)
					response = "NO_RSS_FEEDS";
			}
			catch (IOException e1)
			{
				response = "NO_CONNECTION";
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(String response)
		{
			// Three outcomes: no feed items shows an invalid-URL message, no connection may retry,
			// and any other string is a response containing items.
			if (response.equals("NO_RSS_FEEDS"))
			{
				new CustomDialogMessage(ActivityAddNewsResources.this, ActivityAddNewsResources.this.getString(R.string.news_source_invalid_url)).show();
				KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
			}
			else if (response.equals("NO_CONNECTION"))
			{
				if (requestNum == 0)
				{
					// Make another request with USER's URL to determine if user entered the URL incorrectly
					// 1. Remove "www.", "http://" and "https://" from given user link
					String userLink = linku.replace("www.", "").replace("http://", "").replace("https://", "");

					// 2. Add "www." and "http://" again
					userLink = "http://www." + userLink;

					// The retry's requestNum of 1 means a second connection failure shows the
					// invalid-URL message instead of retrying again.
					AsyncHttpRequest request = new AsyncHttpRequest(ActivityAddNewsResources.this, emri, userLink, kategoria);
					request.setRequestNum(1);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						request.execute();

					// Stop current progressDialog if showing
					if (progressDialog.isShowing())
						progressDialog.dismiss();

					// Cancel current task
					cancel(true);
				}
				// request executed after first NO_CONNECTION response
				else
				{
					new CustomDialogMessage(ActivityAddNewsResources.this, ActivityAddNewsResources.this.getString(R.string.news_source_invalid_url)).show();
					KeyboardUtils.hideKeyboard(ActivityAddNewsResources.this);
				}
			}
			else // If news source is valid and rss loaded
			{
				// Adds the source with linku, which may now carry the "/feed" or "/rss" suffix
				// that produced the items, then closes the drawer.
				addNewsSource(emri, linku, kategoria);
				add_sources_drawer.close();
			}
			// Runs for every outcome so the shared dialog never stays up after a request ends.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	/**
	 * Renders burimetList directly; each row's listeners capture its position, which stays valid
	 * because any list change is followed by updateListView.
	 */
	private class BurimetAdapter extends BaseAdapter
	{
		private Context context;

		public BurimetAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return burimetList.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return burimetList.get(arg0);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2)
		{
			View listView = convertView;
			// A recycled row is reused as is; only a missing row is inflated from burimi_item.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				listView = new View(context);

				listView = inflater.inflate(R.layout.burimi_item, null);
			}

			TextView numriBurimit = (TextView) listView.findViewById(R.id.burimi_itemNumber);
			TextView burimi = (TextView) listView.findViewById(R.id.burimiText);
			TextView linku = (TextView) listView.findViewById(R.id.linkuText);
			RelativeLayout fshijburimin = (RelativeLayout) listView.findViewById(R.id.fshijBuriminButton);
			CheckBox active_passive_resource = (CheckBox) listView.findViewById(R.id.active_passive_resource);
			
			// If protected status is True no data can be changed
			if (burimetList.get(position).getProtectedStatus().equals("True"))
			{
				fshijburimin.setVisibility(View.INVISIBLE);
				active_passive_resource.setVisibility(View.INVISIBLE);
			}
			else
			{
				fshijburimin.setVisibility(View.VISIBLE);
				active_passive_resource.setVisibility(View.VISIBLE);
			}
			// Rows are numbered from 1: position 0 shows "1)".
			numriBurimit.setText(position + 1 + ")");
			burimi.setText(burimetList.get(position).getEmri() + " - " + burimetList.get(position).getKategoria());
			linku.setText(burimetList.get(position).getLinku());

			fshijburimin.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder ad = new AlertDialog.Builder(ActivityAddNewsResources.this);
					ad.setTitle(getString(R.string.app_name));
					ad.setMessage(getString(R.string.delete_news_source_dialog_message));
					ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// Deletion deletes the source's stored feeds, marks the source's
							// status "False" and updates it in the database before it is removed
							// from the list, so the database keeps the row while the screen drops
							// it.
							db.fshijRssFeedsPerBurimin(burimetList.get(position));
							burimetList.get(position).setFromServerStatus("False");
							burimetList.get(position).setStatus("False");
							db.updateBurim(burimetList.get(position));
							// Removing shifts later entries down by one, which is why the adapter
							// is rebuilt right after.
							burimetList.remove(position);
							updateListView();
						}
					});
					ad.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{

						}
					});
					ad.show();
				}

			});
			
			// The listener is attached before setChecked, so when a recycled row's checked state
			// changes, this position's listener handles the change and stores the value just read
			// from the list.
			active_passive_resource.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Any manual toggle also marks the source fromServer "False", which changes
					// its state before the back-press hash comparison.
					burimetList.get(position).setFromServerStatus("False");
					burimetList.get(position).setActive(isChecked);
				}
			});
			active_passive_resource.setChecked(burimetList.get(position).isActive());
			return listView;
		}
	}
}
