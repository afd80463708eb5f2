/*
 * Runs the splash screen. It picks a start mode from the FIRST_RUN preference and the network
 * state, opens the database, and asks the server whether the TV feature is enabled. It then
 * compares the server's deployment stamps with the stored ones and downloads only the data sets
 * whose stamp changed. Each of the eight data sets owns a volatile flag that a polling thread
 * started in init() watches; once all eight are set, startApp() records that the first run is over
 * and opens ActivityMain with the chosen action. Every sync task reads the db field, so the tasks
 * are started as a chain that begins only after CreateDatabaseTask has assigned it.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.advertisements.SplashAdsLoader;
import com.melnovik.shqip.com.advertisements.splash_ads.Parser_SplashAds;
import com.melnovik.shqip.com.advertisements.splash_ads.SplashAd;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.burimet.Parser_BurimetElajmeve;
import com.melnovik.shqip.com.contents.ContentObject;
import com.melnovik.shqip.com.contents.Parser_Contents;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.database.DatabaseHelper;
import com.melnovik.shqip.com.deployment_time.DeploymentTypeTime;
import com.melnovik.shqip.com.deployment_time.LastCheckDateTimeParser;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.kategorite.Parser_kategorite;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.push_notification_service.PushNotificationHandler;
import com.melnovik.shqip.com.radiostacionet.Parser_radiot;
import com.melnovik.shqip.com.radiostacionet.RadioObject;
import com.melnovik.shqip.com.second_operation.OnSecondOperationResult;
import com.melnovik.shqip.com.second_operation.Parser_second_operation;
import com.melnovik.shqip.com.second_operation.SecondOperationFacade;
import com.melnovik.shqip.com.second_operation.SecondOperationObject;
import com.melnovik.shqip.com.soap.SoapCall;
import com.melnovik.shqip.com.tvkanalet.Parser_tv;
import com.melnovik.shqip.com.tvkanalet.TVObject;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends Activity {

	/**
	 * Request code for the system settings screen; onActivityResult reacts only to this code.
	 */
	private static final int OPEN_SETTINGS = 1;
	private TextView refresh;
	private DatabaseHelper db;
	private SharedPreferences preferences;
	/**
	 * Start mode that startApp() forwards to ActivityMain. init() sets it, and CreateDatabaseTask
	 * forces it to offline when no deployment check is run.
	 */
	private int action = ConstantValues.CONNECTED;

	/**
	 * Written on the UI thread, mostly in onPostExecute, and read by the polling thread in init(),
	 * so they are volatile. A flag turns true either when the stored stamp already matches the
	 * server's or when its download task finishes.
	 */
	private volatile boolean radioFinishedSync;
	private volatile boolean tvFinishedSync;
	private volatile boolean lajmetFinishedSync;
	private volatile boolean categoriesFinishedSync;
	private volatile boolean aboutContentFinishedSync;
	private volatile boolean helpContentFinishedSync;
	private volatile boolean marketingContentFinishedSync;
	private volatile boolean splashAdsFinishedSync;

	/**
	 * Server stamps filled in by CheckDeploymentTime before any download task starts. The tasks
	 * store them once their data is saved, so the next launch sees a match and skips that
	 * download. They stay empty until the check succeeds.
	 */
	private String radioLastCheck = "";
	private String tvLastCheck = "";
	private String lajmetProtectedLastCheck = "";
	private String categoriesLastCheck = "";
	private String aboutContentLastCheck = "";
	private String helpContentLastCheck = "";
	private String marketingContentLastCheck = "";
	private String splashAdsLastCheck = "";

	/**
	 * Row keys for db.getLastCheck and db.changeLastCheck, one per data set, so each set's stamp
	 * is compared and replaced on its own.
	 */
	private static final String ID_RADIO_LASTCHECK = "1";
	private static final String ID_TV_LASTCHECK = "2";
	private static final String ID_LAJMET_LASTCHECK = "3";
	private static final String ID_CATEGORIES_LASTCHECK = "4";
	private static final String ID_ABOUT_CONTENT_LASTCHECK = "5";
	private static final String ID_HELP_CONTENT_LASTCHECK = "6";
	private static final String ID_MARKETING_CONTENT_LASTCHECK = "7";
	private static final String ID_SPLASH_ADS_CONTENT_LASTCHECK = "8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);

		// getActionBar() returns null under themes without an action bar, so it is checked before
		// hiding.
		if (getActionBar() != null)
			getActionBar().hide();

        Mint.initAndStartSession(this, "MINT_API_KEY");

		String screenName = getResources().getString(
				R.string.analytics_ActivitySplash);
		ScreenTracker.getInstance().send(this, "ANALYTICS_PROPERTY_ID",
				screenName);

		refresh = (TextView) findViewById(R.id.aktualizimi);

		boolean isNetworkConnected = NetworkUtils
				.isNetworkConnected(ActivitySplash.this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so a fresh install counts as a first run. Only startApp() clears it,
		// so a first run that never reaches startApp() is treated as a first run again next time.
		boolean firstRun = preferences.getBoolean("FIRST_RUN", true);
		// A first run never starts offline. Without a network the user is offered the settings
		// screen, and "no" closes the splash.
		if (firstRun) {
			if (!isNetworkConnected) {
				AlertDialog.Builder adb = new CustomDialogNoButtons(
						ActivitySplash.this,
						getString(R.string.first_run_noConnection));
				adb.setNeutralButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								// Opened for a result so that coming back from settings lands in
								// onActivityResult with OPEN_SETTINGS.
								startActivityForResult(new Intent(
										Settings.ACTION_SETTINGS),
										OPEN_SETTINGS);
							}
						});
				adb.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				adb.show();
			} else {
				init(ConstantValues.FIRST_RUN_CONNECTED);
			}

		} else {
			// Later runs may start without a network, in which case init() skips the deployment
			// check and the app opens on stored content.
			if (!isNetworkConnected) {
				init(ConstantValues.NOT_CONNECTED_OFFLINE_CONTENT);
			} else {
				init(ConstantValues.CONNECTED);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so any return from settings leads to a new connection check.
		if (requestCode == OPEN_SETTINGS) {
			// Reset so that each return from settings gets a full round of polls before the dialog
			// is shown again.
			counter = 1;

			((TextView) findViewById(R.id.aktualizimi))
					.setText(getString(R.string.waiting_for_connection));
			boolean isConnected = NetworkUtils
					.isNetworkConnected(ActivitySplash.this);
			if (isConnected) {

				init(ConstantValues.FIRST_RUN_CONNECTED);
			} else {
				final Timer timer = new Timer();
				// The first tick comes after 8 ms and then one every 1000 ms. Each tick moves to
				// the UI thread because init() and the dialog touch views. counter starts at 1 and
				// gains one per tick, so it reaches 8 on the seventh tick, about 6 seconds in (8 +
				// 6 × 1000 ms), when the timer stops and the dialog reappears.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								counter++;
								boolean isConnected = NetworkUtils
										.isNetworkConnected(ActivitySplash.this);
								if (isConnected) {
									init(ConstantValues.FIRST_RUN_CONNECTED);
									// Stops further ticks once a connection is found, so a later
									// tick does not run the same check again.
									timer.cancel();
								} else if (counter == 8) {
									timer.cancel();
									AlertDialog.Builder adb = new CustomDialogNoButtons(
											ActivitySplash.this,
											getString(R.string.first_run_noConnection));
									adb.setNeutralButton(
											getString(R.string.yes),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialogInterface,
														int i) {
													startActivityForResult(new Intent(
															Settings.ACTION_SETTINGS),
															OPEN_SETTINGS);
												}
											});
									adb.setNegativeButton(getString(R.string.no),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
												}
											});
									adb.show();
								}
							}
						});

					}
				}, 8, 1000);
			}
		}
	}

	/**
	 * 
	 * action: 0: first_run, 1: no connection, 2: connected
	 * */

	public void init(int action) {

		// Stored so that startApp() can pass it to ActivityMain as the ACTION extra.
		this.action = action;

		/** Register for pushnotification service */
		PushNotificationHandler.getInstance().registerDevice(this);
		boolean boolcheckDeployments = true;
		// An offline start skips the deployment check. CreateDatabaseTask then calls startApp()
		// directly after the TV-support check.
		if (action == ConstantValues.NOT_CONNECTED_OFFLINE_CONTENT) {
			boolcheckDeployments = false;
		}
		// The database is built off the main thread. Every sync task starts from this task's
		// onPostExecute chain, so db is set before any of them uses it.
		new CreateDatabaseTask(boolcheckDeployments).execute();

		// Checks the eight flags every 500 ms. Clearing loop right before startApp() means
		// startApp() is called from this thread at most once per thread. The thread also ends
		// once the activity finishes, as it does when the app was started another way.
		final Thread timer = new Thread() {

			private boolean loop = true;

			@Override
			public void run() {
				while (loop && !isFinishing()) {
					try {
						Thread.sleep(500);
						// The check needs all eight flags. The NO_CONNECTION branch of
						// CheckDeploymentTime sets only seven of them, so on that path the app is
						// started through CreateDatabaseTask rather than from here.
						if (radioFinishedSync && tvFinishedSync
								&& lajmetFinishedSync && categoriesFinishedSync
								&& aboutContentFinishedSync
								&& helpContentFinishedSync
								&& marketingContentFinishedSync
								&& splashAdsFinishedSync) {
							loop = false;
							startApp();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		};
		timer.start();

	}

	public void startApp() {
		// Reads the ads from db, including any just downloaded, before the helper is closed below,
		// so db must still be open at this point.
		SplashAdsLoader.getInstance().setSplashAds(db.getSplashAds());
		SharedPreferences.Editor editor = preferences.edit();
		// commit() writes the preference synchronously before the activity finishes, so the next
		// launch no longer counts as a first run.
		editor.putBoolean("FIRST_RUN", false);
		editor.commit();
		if (db != null)
			db.close();

		Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
		// Tells ActivityMain which start mode was used: first run, connected, or offline content.
		intent.putExtra("ACTION", action);
		startActivity(intent);
		finish();
	}

	private class GetSplashAdsFromServer extends
			AsyncTask<String, String, List<SplashAd>> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.refreshing));

		}

		@Override
		protected List<SplashAd> doInBackground(String... params) {
			String METHOD_NAME = "getSplashAd";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			// The parser may return null. The log line allows for this, and the same value is
			// handed to db.updateSplashAds and returned.
			List<SplashAd> splashAdItems = new Parser_SplashAds()
					.parse_items(response);

			Log.d("splashADSresult",
					splashAdItems != null ? splashAdItems.toString()
							: "splashAdItems:null");

			db.updateSplashAds(splashAdItems);

			// Stores the server stamp so that a later launch with the same stamp shows the stored
			// ads instead of downloading.
			db.changeLastCheck(ID_SPLASH_ADS_CONTENT_LASTCHECK,
					splashAdsLastCheck);

			return splashAdItems;
		}

		@Override
		protected void onPostExecute(List<SplashAd> result) {
			// Runs on the UI thread, so the ads can be placed in the layout here. The flag is set
			// last, so the polling thread cannot start the main screen before loadSplashAds has
			// been called.
			SplashAdsLoader.getInstance().setSplashAds(result);
			RelativeLayout splashAdsLayout = (RelativeLayout) findViewById(R.id.splash_ads_layout);
			SplashAdsLoader.getInstance().loadSplashAds(ActivitySplash.this,
					splashAdsLayout);
			splashAdsFinishedSync = true;

		}

	}

	private class GetMarketingContentFromServer extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.refreshing));

		}

		@Override
		protected String doInBackground(String... params) {

			String METHOD_NAME = "getMarketingContent";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			List<ContentObject> contentObjects = new Parser_Contents()
					.parse_contents(response);

			// Downloads the picture for each item with an image link, in the background. On an
			// IOException bmp stays null and the item keeps no image; items without a link are
			// skipped.
			for (int i = 0; i < contentObjects.size(); i++) {
				if (contentObjects.get(i).getImageLink() != null) {
					Bitmap bmp = null;
					try {
						bmp = BitmapFactory.decodeStream((InputStream) new URL(
								contentObjects.get(i).getImageLink())
								.getContent());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bmp != null)
						contentObjects.get(i).setImage(bmp);
				}
			}
			// The stamp below is saved even when some images failed, so those images are not
			// fetched again until the server stamp changes.
			db.updateContents(contentObjects);

			db.changeLastCheck(ID_MARKETING_CONTENT_LASTCHECK,
					marketingContentLastCheck);

			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Only marks the set as done; the flag is read by the polling thread in init().
			marketingContentFinishedSync = true;
		}

	}

	private class GetHelpContentFromServer extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.refreshing));

		}

		@Override
		protected String doInBackground(String... params) {
			// Same flow as the marketing content, but for the getHelpContent call and the help
			// stamp.
			String METHOD_NAME = "getHelpContent";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			List<ContentObject> contentObjects = new Parser_Contents()
					.parse_contents(response);

			for (int i = 0; i < contentObjects.size(); i++) {
				if (contentObjects.get(i).getImageLink() != null) {
					Bitmap bmp = null;
					try {
						bmp = BitmapFactory.decodeStream((InputStream) new URL(
								contentObjects.get(i).getImageLink())
								.getContent());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bmp != null)
						contentObjects.get(i).setImage(bmp);
				}
			}
			db.updateContents(contentObjects);

			// Saved after updateContents, so the stamp only advances once the parsed help items
			// are stored.
			db.changeLastCheck(ID_HELP_CONTENT_LASTCHECK, helpContentLastCheck);

			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			helpContentFinishedSync = true;
		}

	}

	private class GetAboutContentFromServer extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.refreshing));

		}

		@Override
		protected String doInBackground(String... params) {
			// Same flow as the marketing content, but for the getAboutContent call and the about
			// stamp.
			String METHOD_NAME = "getAboutContent";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			List<ContentObject> contentObjects = new Parser_Contents()
					.parse_contents(response);

			for (int i = 0; i < contentObjects.size(); i++) {
				if (contentObjects.get(i).getImageLink() != null) {
					Bitmap bmp = null;
					try {
						bmp = BitmapFactory.decodeStream((InputStream) new URL(
								contentObjects.get(i).getImageLink())
								.getContent());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bmp != null)
						contentObjects.get(i).setImage(bmp);
				}
			}
			db.updateContents(contentObjects);

			// Saved after updateContents, so the stamp only advances once the parsed about items
			// are stored.
			db.changeLastCheck(ID_ABOUT_CONTENT_LASTCHECK, aboutContentLastCheck);

			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			aboutContentFinishedSync = true;
		}

	}

	private class CallSecondOperation extends AsyncTask<Void, Integer, Boolean> {

		private OnSecondOperationResult onSecondOperationResult;

		private CallSecondOperation(
				OnSecondOperationResult onSecondOperationResult) {
			this.onSecondOperationResult = onSecondOperationResult;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The stored status is the fallback. It is returned unchanged when the server answers
			// NO_CONNECTION or the answer does not parse into an object.
			boolean isEnable = db.getTvSupportStatus();
			String METHOD_NAME = "isEnableAndroid";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			// "NO_CONNECTION" is the string SoapCall's response is compared to here and in
			// CheckDeploymentTime to mean the server was not reached.
			if (!response.equals("NO_CONNECTION")) {
				SecondOperationObject secondOperationObject = new Parser_second_operation()
						.parseItem(response);
				if (secondOperationObject != null) {
					isEnable = secondOperationObject.isEnable();
					// A parsed server value replaces the stored one, so the next offline start
					// reuses it.
					db.changeTvSupportStatus(isEnable);
				}
			}
			return isEnable;
		}

		@Override
		protected void onPostExecute(Boolean isEnable) {
			super.onPostExecute(isEnable);
			// Hands the result to the callback built in CreateDatabaseTask, which continues the
			// start-up chain on the UI thread.
			if (onSecondOperationResult != null) {
				onSecondOperationResult.getResult(isEnable);
			}
		}
	}

	private class GetRadostacionetFromServer extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.updating_radio_stations));

		}

		@Override
		protected String doInBackground(String... params) {
			String METHOD_NAME = "getRadio";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String r = request.getResponseFromServer();

			List<RadioObject> listaRadiove = new Parser_radiot()
					.parse_radiostacionet(r);
			// Unlike the content tasks, every station ends up with a logo: the downloaded one, or
			// the launcher icon when decoding fails or an IOException occurs.
			for (int i = 0; i < listaRadiove.size(); i++) {
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory.decodeStream((InputStream) new URL(
							listaRadiove.get(i).getImage()).getContent());
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bmp != null)
					listaRadiove.get(i).setLogoja(bmp);
				else
					listaRadiove.get(i).setLogoja(
							BitmapFactory.decodeResource(
									getResources(),
									R.drawable.ic_launcher));
			}
			db.shtoRadiostacione(listaRadiove);

			// Written in the background right after the stations are stored, so the next launch
			// skips the radio download when the server stamp is unchanged.
			db.changeLastCheck(ID_RADIO_LASTCHECK, radioLastCheck);

			return r.toString();
		}

		@Override
		protected void onPostExecute(String result) {

			radioFinishedSync = true;
		}

	}

	private class GetTvKanaletFromServer extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.updating_tv_channels));

		}

		@Override
		protected String doInBackground(String... params) {
			String METHOD_NAME = "getTv";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String r = request.getResponseFromServer();

			List<TVObject> listaTvKanaleve = new Parser_tv()
					.parse_tvKanalet(r);
			// Every channel gets a logo: the downloaded image, or the launcher icon as a fallback.
			for (int i = 0; i < listaTvKanaleve.size(); i++) {
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory
							.decodeStream((InputStream) new URL(listaTvKanaleve
									.get(i).getImage()).getContent());
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bmp != null)
					listaTvKanaleve.get(i).setLogoja(bmp);
				else
					listaTvKanaleve.get(i).setLogoja(
							BitmapFactory.decodeResource(
									getResources(),
									R.drawable.ic_launcher));
			}

			db.aktualizoListenETvKanaleve(listaTvKanaleve);

			return r.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike the radio task, the TV stamp is written here on the UI thread, after the
			// channels were stored in the background.
			db.changeLastCheck(ID_TV_LASTCHECK, tvLastCheck);
			tvFinishedSync = true;
		}

	}

	private class GetBurimetFromServer extends
			AsyncTask<List<BurimLajmeshObject>, List<BurimLajmeshObject>, List<BurimLajmeshObject>> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.updating_news_sources));

		}

		@Override
		protected List<BurimLajmeshObject> doInBackground(
				List<BurimLajmeshObject>... params) {

			List<BurimLajmeshObject> lajmetMiShtu = new ArrayList<BurimLajmeshObject>();
			String METHOD_NAME = "getResources";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			List<BurimLajmeshObject> listaLajmeve = new Parser_BurimetElajmeve()
					.parse_lajmet(response);
			// A null parse result leaves both the stored sources and the stored stamp untouched.
			if (listaLajmeve != null) {

				// Delete the RSS feeds of stored sources whose link the
				// server no longer lists
				List<BurimLajmeshObject> lajmetNeDB = db.getBurimet(false);

				// Compares each stored source's link with every server link. For example, with
				// stored A and B and server B and C, only A's RSS feeds are deleted, and B is kept
				// because its link matches.
				for (int i = 0; i < lajmetNeDB.size(); i++) {
					boolean found = false;
					for (int j = 0; j < listaLajmeve.size(); j++) {
						if (lajmetNeDB.get(i).getLinku()
								.equals(listaLajmeve.get(j).getLinku())) {
							found = true;
						}
					}
					if (!found) {
						db.fshijRssFeedsPerBurimin(lajmetNeDB.get(i));
					}
				}

				for (int i = 0; i < listaLajmeve.size(); i++) {
					// Marks every server source as coming from the server before
					// aktualizoServerBurimet stores the list.
					listaLajmeve.get(i).setFromServerStatus("True");
				}
				/*
				 * Aktualizon burimet nga serveri, me statusin from_server si
				 * true
				 */
				db.aktualizoServerBurimet(listaLajmeve);

			}

			// The stamp is kept only for a list that parsed, so a failed one is asked for again.
			if (listaLajmeve != null)
				db.changeLastCheck(ID_LAJMET_LASTCHECK, lajmetProtectedLastCheck);

			return listaLajmeve;
		}

		@Override
		protected void onPostExecute(List<BurimLajmeshObject> lajmetMiShtu) {
			lajmetFinishedSync = true;
		}

	}

	private class GetCategoriesFromServer extends
			AsyncTask<List<Kategori>, List<Kategori>, List<Kategori>> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.updating_categories));

		}

		@Override
		protected List<Kategori> doInBackground(
				List<Kategori>... params) {

			List<Kategori> kategoriteImiRi = new ArrayList<Kategori>();
			List<Kategori> kategoriteMiShtu = new ArrayList<Kategori>();
			String METHOD_NAME = "getCategories";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			String response = request.getResponseFromServer();

			List<Kategori> kategoriteNgaRrjeti = new Parser_kategorite()
					.parse_kategorite(response);
			// New categories are found by comparing names against the categories already stored.
			List<Kategori> kategoriteNeDB = db.getKategorite();

			// The parsed list is copied into an array so that known categories can be marked with
			// null without changing the parsed list.
			Kategori[] kategoriteMePER = new Kategori[kategoriteNgaRrjeti.size()];
			for (int i = 0; i < kategoriteMePER.length; i++) {
				kategoriteMePER[i] = kategoriteNgaRrjeti.get(i);
			}
			for (int i = 0; i < kategoriteMePER.length; i++) {

				for (int j = 0; j < kategoriteNeDB.size(); j++) {

					// For example, with server categories News, Sport and Tech and stored News and
					// Sport, only Tech stays non-null and is passed on. Stored categories that the
					// server no longer lists are not removed here.
					if (kategoriteNgaRrjeti.get(i).getEmri()
							.equals(kategoriteNeDB.get(j).getEmri())) {
						// lajmeti ekziston kshu qe nuk shtohet
						kategoriteMePER[i] = null;
					}

				}
			}

			for (int i = 0; i < kategoriteMePER.length; i++) {
				if (kategoriteMePER[i] != null) {
					kategoriteImiRi.add(kategoriteMePER[i]);
				}
			}

			kategoriteMiShtu = kategoriteImiRi;

			// Shkarko imazhet e kategorive
			for (int i = 0; i < kategoriteMiShtu.size(); i++) {
				// Only the new categories have their images downloaded. A failed download falls
				// back to the launcher icon, so each returned category has an image.
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory
							.decodeStream((InputStream) new URL(kategoriteMiShtu
									.get(i).getImageLink()).getContent());
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bmp != null)
					kategoriteMiShtu.get(i).setImage(bmp);
				else
					kategoriteMiShtu.get(i)
							.setImage(
									BitmapFactory.decodeResource(
											getResources(),
											R.drawable.ic_launcher));
			}

			return kategoriteMiShtu;
		}

		@Override
		protected void onPostExecute(List<Kategori> kategorite) {

			// Stores only the new categories, on the UI thread, and then saves the categories
			// stamp.
			db.shtoKategorite(kategorite);

			db.changeLastCheck(ID_CATEGORIES_LASTCHECK, categoriesLastCheck);

			categoriesFinishedSync = true;
		}

	}

	private class CheckDeploymentTime extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.connecting));

		}

		@Override
		protected String doInBackground(String... params) {
			String METHOD_NAME = "checkDeployments";
			SoapCall request = new SoapCall(METHOD_NAME, null);
			// Returns the raw answer; onPostExecute decides between the offline fallback and the
			// per-set comparison.
			String r = request.getResponseFromServer();
			return r;
		}

		@Override
		protected void onPostExecute(String response) {
			// The server was not reached, so no download starts. Seven flags are set, and init()
			// restarts the chain in offline mode, which ends in startApp() through
			// CreateDatabaseTask.
			if (response.equals("NO_CONNECTION")) {

				radioFinishedSync = true;
				tvFinishedSync = true;
				lajmetFinishedSync = true;
				categoriesFinishedSync = true;
				aboutContentFinishedSync = true;
				helpContentFinishedSync = true;
				marketingContentFinishedSync = true;
				// init opens its own database helper, so this one is closed first.
				db.close();
				// Replaces the action chosen in onCreate, so ActivityMain receives the offline
				// mode.
				init(ConstantValues.NOT_CONNECTED_OFFLINE_CONTENT);

			} else {

				List<DeploymentTypeTime> listDep = new LastCheckDateTimeParser()
						.parseLastCheck(response);
				// Positions in the parsed list are fixed per data set, and index 4 is not read.
				// The list must have at least nine entries, or get() throws.
				lajmetProtectedLastCheck = listDep.get(0).toString();
				categoriesLastCheck = listDep.get(1).toString();
				tvLastCheck = listDep.get(2).toString();
				radioLastCheck = listDep.get(3).toString();
				aboutContentLastCheck = listDep.get(5).toString();
				helpContentLastCheck = listDep.get(6).toString();
				marketingContentLastCheck = listDep.get(7).toString();
				splashAdsLastCheck = listDep.get(8).toString();

				// check if there is difference between deployment date from db
				// and server
				// if difference exist, download data from server

				String lastCheckRadioFromDB = db
						.getLastCheck(ID_RADIO_LASTCHECK);
				String lastCheckTvFromDB = db.getLastCheck(ID_TV_LASTCHECK);
				String lastCheckLajmetFromDB = db
						.getLastCheck(ID_LAJMET_LASTCHECK);
				String lastCheckCategoriesFromDB = db
						.getLastCheck(ID_CATEGORIES_LASTCHECK);

				String lastCheckAboutContentFromDB = db
						.getLastCheck(ID_ABOUT_CONTENT_LASTCHECK);

				String lastCheckHelpContentFromDB = db
						.getLastCheck(ID_HELP_CONTENT_LASTCHECK);

				String lastCheckMarketingContentFromDB = db
						.getLastCheck(ID_MARKETING_CONTENT_LASTCHECK);

				String lastCheckSplashAdsFromDB = db.getLastCheck(ID_SPLASH_ADS_CONTENT_LASTCHECK);

				// Each data set follows the same rule: a server stamp equal to the stored one
				// marks the set done at once, and a different stamp starts its download task. For
				// example, a stored radio stamp that differs from the server's starts
				// GetRadostacionetFromServer, and that task saves the new stamp.
				if (radioLastCheck.equals(lastCheckRadioFromDB)) {
					radioFinishedSync = true;
				} else {
					// From Honeycomb on, execute() runs tasks one after another on a single
					// thread. The thread pool lets the changed data sets download in parallel.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetRadostacionetFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetRadostacionetFromServer().execute();
					}
				}

				if (tvLastCheck.equals(lastCheckTvFromDB)) {
					tvFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetTvKanaletFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetTvKanaletFromServer().execute();
					}
				}

				if (categoriesLastCheck.equals(lastCheckCategoriesFromDB)) {
					categoriesFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetCategoriesFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new List[] {});
					} else {
						new GetCategoriesFromServer()
								.execute(new List[] {});
					}
				}

				if (lajmetProtectedLastCheck.equals(lastCheckLajmetFromDB)) {
					lajmetFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetBurimetFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new List[] {});
					} else {
						new GetBurimetFromServer()
								.execute(new List[] {});
					}
				}

				if (aboutContentLastCheck.equals(lastCheckAboutContentFromDB)) {
					aboutContentFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetAboutContentFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetAboutContentFromServer().execute();
					}
				}

				if (helpContentLastCheck.equals(lastCheckHelpContentFromDB)) {
					helpContentFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetHelpContentFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetHelpContentFromServer().execute();
					}
				}

				if (marketingContentLastCheck
						.equals(lastCheckMarketingContentFromDB)) {
					marketingContentFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetMarketingContentFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetMarketingContentFromServer().execute();
					}
				}

				if (splashAdsLastCheck
						.equals(lastCheckSplashAdsFromDB)) {
					// With an unchanged stamp, the ads already in the database are shown right
					// away, and no download task runs for them.
					SplashAdsLoader.getInstance().setSplashAds(db.getSplashAds());
					RelativeLayout splashAdsLayout = (RelativeLayout) findViewById(R.id.splash_ads_layout);
					SplashAdsLoader.getInstance().loadSplashAds(ActivitySplash.this,
							splashAdsLayout);
					splashAdsFinishedSync = true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetSplashAdsFromServer().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new GetSplashAdsFromServer().execute();
					}
				}
			}
		}
	}

	private class CreateDatabaseTask extends AsyncTask<Void, Void, Void> {

		// if true, then after db is created start check deployments
		private boolean checkDeploymentsAfterDbCreate = true;

		private CreateDatabaseTask(boolean checkDeployAfter) {
			this.checkDeploymentsAfterDbCreate = checkDeployAfter;
		}

		@Override
		protected void onPreExecute() {
			refresh.setText(getString(R.string.connecting));

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Building the helper happens in the background. The tasks that read db are started
			// only after onPostExecute, so they see the assigned value.
			db = new DatabaseHelper(ActivitySplash.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs when CallSecondOperation finishes. It records the TV-support result before the
			// chain moves on to either the deployment check or startApp().
			OnSecondOperationResult onSecondOperationResult = new OnSecondOperationResult() {
				@Override
				public void getResult(boolean isEnable) {
					SecondOperationFacade.getInstance().setEnable(isEnable);
					if (CreateDatabaseTask.this.checkDeploymentsAfterDbCreate) {
						new CheckDeploymentTime()
								.execute();
					} else {
						// Forces offline mode so that ActivityMain gets the same action the init()
						// call asked for.
						action = ConstantValues.NOT_CONNECTED_OFFLINE_CONTENT;
						startApp();
					}
				}
			};
			CallSecondOperation callSecondOperation = new CallSecondOperation(
					onSecondOperationResult);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				callSecondOperation
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				callSecondOperation.execute();
			}
		}
	}

	/**
	 * Poll count for the timer in onActivityResult. It is reset to 1 on each return from settings,
	 * and the dialog reappears when it reaches 8.
	 */
	int counter = 1;

	/**
	 * These lifecycle overrides only call the superclass. Running tasks and the polling thread are
	 * not stopped when the activity stops; the polling thread ends only once the activity is
	 * finishing.
	 */
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
