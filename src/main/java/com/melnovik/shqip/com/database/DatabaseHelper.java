/*
 * Stores the app's local data in one SQLite database: per-source RSS_feed tables, Kategori,
 * BurimLajmeshObject, RadioObject and TVObject lists, single-row settings, queued reports,
 * feedback and suggestions, SplashAd entries and User rows. The constructor opens a writable
 * handle into the shared db field right away, and that open is what makes SQLiteOpenHelper run
 * onCreate or onUpgrade before any public method is used. Writers turn model objects into
 * ContentValues, with bitmaps stored as PNG blobs. Readers walk a Cursor by column position in the
 * order of the CREATE statements below, swallow any exception and return what they collected up to
 * that point.
 */
package com.melnovik.shqip.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melnovik.shqip.com.ConstantValues;
import com.melnovik.shqip.com.advertisements.splash_ads.SplashAd;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.contents.ContentObject;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.radiostacionet.RadioObject;
import com.melnovik.shqip.com.reports_feedback_suggestions.FeedbackItem;
import com.melnovik.shqip.com.reports_feedback_suggestions.ReportItem;
import com.melnovik.shqip.com.reports_feedback_suggestions.SuggestionItem;
import com.melnovik.shqip.com.tvkanalet.TVObject;
import com.melnovik.shqip.com.user_operations.User;
import com.melnovik.shqip.com.utils.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLiteOpenHelper over the database file named by dbName; every public read and write goes
 * through the db field, which the constructor sets and which stays null if that open failed.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Schema versions handled by onUpgrade; the constructor passes DATABASE_VERSION3, so a file at
     * version 1 or 2 is migrated when it is first opened.
     */
    private static final int DATABASE_VERSION1 = 1;
    private static final int DATABASE_VERSION2 = 2;
    private static final int DATABASE_VERSION3 = 3;
    static final String dbName = "ShqipMobiDB";
    /**
     * Directory that checkDataBase and copyDataBase join with dbName to find the database file; it
     * is not final, so any code in the package may reassign it before those calls.
     */
    static String DB_PATH = "/data/data/com.melnovik.shqip.com/databases/";
    String CREATE_TABLE_AKTUALIZIMI_FUNDIT = "CREATE TABLE IF NOT EXISTS AktualizimiFundit ( _id INTEGER PRIMARY KEY , AktFundit TEXT )";
    /**
     * The column order in each CREATE statement is relied on by the positional cursor reads
     * further down, so a new column has to go at the end of its table and its reader has to use
     * the new index.
     */
    String CREATE_TABLE_LAJMET = "CREATE TABLE IF NOT EXISTS Lajmet ( _id INTEGER PRIMARY KEY AUTOINCREMENT, Pid INTEGER, Status TEXT, FromServer TEXT, Emri TEXT, Linku TEXT, Kategoria TEXT , Protected TEXT, General TEXT, Active BOOL, ImageLink TEXT, Image BLOB )";
    String CREATE_TABLE_Radiot = "CREATE TABLE IF NOT EXISTS Radiot ( _id INTEGER PRIMARY KEY , Emri TEXT , Linku TEXT, Frekuenca TEXT, Website TEXT, Image BLOB, ActiveStatus INTEGER, ImageLink TEXT )";
    String CREATE_TABLE_TV_CHANNELS = "CREATE TABLE IF NOT EXISTS TvChannels ( _id INTEGER PRIMARY KEY , Emri TEXT, Linku TEXT, Website TEXT , Image BLOB, ActiveStatus INTEGER, ImageLink TEXT )";
    /**
     * NewsItems defaults to 3, so a Kategorite row inserted without that column reads back 3 in
     * getKategorite.
     */
    String CREATE_TABLE_KATEGORITE = "CREATE TABLE IF NOT EXISTS Kategorite ( _id INTEGER PRIMARY KEY, Numri INTEGER, Emri TEXT, Statusi TEXT , ProtectedFromServer TEXT, General TEXT, ImageLink TEXT, Image BLOB, NewsItems INTEGER DEFAULT 3 )";
    /**
     * DeploymentTime, AktualizimiFundit, AppVersion and SecondOperation are key-value style
     * tables: writers use replace with a fixed or caller-given _id, so each key holds at most one
     * row.
     */
    String CREATE_TABLE_DEPLOYMENT_TIME = "CREATE TABLE IF NOT EXISTS DeploymentTime ( _id INTEGER PRIMARY KEY , LastCheck TEXT)";
    String CREATE_TABLE_SUGJERIMET = "CREATE TABLE IF NOT EXISTS Sugjerimet ( _id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, Name TEXT, Email TEXT, Content TEXT, Website TEXT, StreamLink TEXT, Comment TEXT )";
    String CREATE_TABLE_FEEDBACK = "CREATE TABLE IF NOT EXISTS Feedback ( _id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Email TEXT, Subject TEXT, Message TEXT )";
    String CREATE_TABLE_REPORTS = "CREATE TABLE IF NOT EXISTS Reports ( _id INTEGER PRIMARY KEY AUTOINCREMENT, OperatingSystem TEXT, Version TEXT, Model TEXT, Type TEXT, Name TEXT, Link TEXT, ConnectionType TEXT )";
    String CREATE_TABLE_CONTENTS = "CREATE TABLE IF NOT EXISTS Contents ( _id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, ContentText TEXT, ImageLink TEXT, Image BLOB )";
    String CREATE_TABLE_APP_VERSION = "CREATE TABLE IF NOT EXISTS AppVersion ( _id INTEGER PRIMARY KEY , Version TEXT, UpdateStatus INTEGER )";
    String CREATE_TABLE_USERS = "CREATE TABLE IF NOT EXISTS Users ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  Name TEXT, LastName TEXT, Birthday TEXT, Gender TEXT, Email TEXT, FacebookID TEXT, OS TEXT, DeviceID TEXT, RegisteredOn TEXT )";
    String CREATE_TABLE_SPLASH_ADS = "CREATE TABLE IF NOT EXISTS SplashAds ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  Title TEXT, Image TEXT, Delay INTEGER, RegisteredOn LONG, Status INTEGER DEFAULT 0)";
    String CREATE_TABLE_SECOND_OPERATION = "CREATE TABLE IF NOT EXISTS SecondOperation ( _id INTEGER PRIMARY KEY AUTOINCREMENT, IsEnable INTEGER DEFAULT 0)";
    /**
     * Writable handle shared by every method except onCreate and onUpgrade; it is assigned only
     * after getWritableDatabase returns, which is after those callbacks have already run.
     */
    private SQLiteDatabase db;
    /**
     * Kept for copyDataBase, which reads the asset named dbName through it.
     */
    private Context context;

    /**
     * Builds the helper at schema version 3 and opens the database straight away, so onCreate or
     * onUpgrade runs inside this constructor.
     */
    public DatabaseHelper(Context context) {
        super(context, dbName, null, DATABASE_VERSION3);
        this.context = context;
        // An SQLException here is swallowed, which leaves db null; only changeTvSupportStatus,
        // changeAppVersionUpdateStatus and clearSuggestionsReportsFeedback check db for null
        // before using it.
        try {
            openDataBase();
        } catch (SQLException sqle) {
        }
    }

    /**
     * Copies the bundled asset database into place when no readable file exists at DB_PATH +
     * dbName, and leaves an existing file untouched.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper creates the file and runs onCreate first; copyDataBase
            // then overwrites that same file with the asset bytes.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, which callers catching only Exception
                // will not intercept.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Reports whether the database file exists and can be opened read-only; any SQLiteException,
     * such as a missing file, yields false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + dbName;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {

        }
        // The probe handle is closed at once, since only the success of the open matters here.
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB == null ? false : true;
    }

    /**
     * Streams the asset named dbName into DB_PATH + dbName in 1024-byte chunks, replacing whatever
     * file is there.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(dbName);
        String outFileName = DB_PATH + dbName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // The loop stops when read returns -1 at end of stream; for an empty asset the output file
        // is just truncated to zero length.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Sets db to a writable handle; the first call on a new or older file triggers onCreate or
     * onUpgrade on that handle before returning.
     */
    public void openDataBase() throws SQLException {
        db = this.getWritableDatabase();
    }

    /**
     * Closes the shared handle and the helper together, but does nothing when db was never opened.
     */
    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
            super.close();
        }
    }

    /**
     * Builds all fourteen tables on a fresh file; CREATE TABLE IF NOT EXISTS makes each statement
     * harmless when the table already exists, for example after the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_LAJMET);
        db.execSQL(CREATE_TABLE_Radiot);
        db.execSQL(CREATE_TABLE_TV_CHANNELS);
        db.execSQL(CREATE_TABLE_KATEGORITE);
        db.execSQL(CREATE_TABLE_DEPLOYMENT_TIME);
        db.execSQL(CREATE_TABLE_AKTUALIZIMI_FUNDIT);
        db.execSQL(CREATE_TABLE_SUGJERIMET);
        db.execSQL(CREATE_TABLE_FEEDBACK);
        db.execSQL(CREATE_TABLE_REPORTS);
        db.execSQL(CREATE_TABLE_CONTENTS);
        db.execSQL(CREATE_TABLE_APP_VERSION);
        db.execSQL(CREATE_TABLE_USERS);
        db.execSQL(CREATE_TABLE_SPLASH_ADS);
        db.execSQL(CREATE_TABLE_SECOND_OPERATION);
        // The version row must be written through the db parameter, because the db field is still
        // null while onCreate runs; a fresh install records version 1 with UpdateStatus 0.
        changeAppVersionUpdateStatus(db, 1, ConstantValues.CURRENT_APP_VERSION, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The first branch upgrades version 1 to any later version; the second only version 2
        // to 3. ALTER TABLE appends columns after the existing ones, so the positional cursor
        // reads below line up only if the older columns match the leading columns of the create
        // statements.
        if (oldVersion == DATABASE_VERSION1 && newVersion >= DATABASE_VERSION2) {
            // The DEFAULT 1 values mark every station and channel that existed before the upgrade
            // as active, and DEFAULT 3 gives every existing category a NewsItems of 3.
            sqLiteDatabase.execSQL("ALTER TABLE Radiot ADD COLUMN ActiveStatus INTEGER DEFAULT 1");
            sqLiteDatabase.execSQL("ALTER TABLE Radiot ADD COLUMN ImageLink TEXT");
            sqLiteDatabase.execSQL("ALTER TABLE TvChannels ADD COLUMN ActiveStatus INTEGER DEFAULT 1");
            sqLiteDatabase.execSQL("ALTER TABLE TvChannels ADD COLUMN ImageLink TEXT");
            sqLiteDatabase.execSQL("ALTER TABLE Kategorite ADD COLUMN NewsItems INTEGER DEFAULT 3");
            // These four tables did not exist at version 1 and are added here; because of IF NOT
            // EXISTS, running them again is harmless.
            sqLiteDatabase.execSQL(CREATE_TABLE_APP_VERSION);
            sqLiteDatabase.execSQL(CREATE_TABLE_USERS);
            sqLiteDatabase.execSQL(CREATE_TABLE_SPLASH_ADS);
            sqLiteDatabase.execSQL(CREATE_TABLE_SECOND_OPERATION);
            // Unlike onCreate, an upgrade stores UpdateStatus 1, so getAppUpdateStatus(1) returns
            // true after a migration and false after a fresh install.
            changeAppVersionUpdateStatus(sqLiteDatabase, 1, ConstantValues.CURRENT_APP_VERSION, true);
        }
        // A 1-to-3 upgrade does not enter this branch, since oldVersion is 1; the first branch
        // already creates the same four tables.
        if (oldVersion == DATABASE_VERSION2 && newVersion == DATABASE_VERSION3) {
            Log.d("database_upgrade", oldVersion + " - " + newVersion);
            sqLiteDatabase.execSQL(CREATE_TABLE_APP_VERSION);
            sqLiteDatabase.execSQL(CREATE_TABLE_USERS);
            sqLiteDatabase.execSQL(CREATE_TABLE_SPLASH_ADS);
            sqLiteDatabase.execSQL(CREATE_TABLE_SECOND_OPERATION);
            changeAppVersionUpdateStatus(sqLiteDatabase, 1, ConstantValues.CURRENT_APP_VERSION, true);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Drops the per-source table, e.g. source id 7 maps to Table7; IF EXISTS makes it a no-op when
     * that source was never stored.
     */
    public void fshijRssFeedsPerBurimin(BurimLajmeshObject burimi) {
        String deleteTableQuery = "DROP TABLE IF EXISTS Table" + burimi.getId();
        db.execSQL(deleteTableQuery);
    }

    /**
     * Overwrites only the Content column of row feedId in the per-source table; when no row has
     * that _id, no row changes.
     */
    public void updateRssFeedContent(int burimiId, int feedId, String content) {
        ContentValues values = new ContentValues();
        values.put("Content", content);
        db.update("Table" + burimiId, values, "_id = ?", new String[]{String.valueOf(feedId)});
    }

    /**
     * Replaces a source's cached feeds wholesale: drop, recreate, then insert each feed in list
     * order, so _id values follow the order of burimi.getFeeds().
     */
    public void aktualizoRssFeeds(BurimLajmeshObject burimi) {
        String deleteTableQuery = "DROP TABLE IF EXISTS Table" + burimi.getId();
        db.execSQL(deleteTableQuery);
        String createTableQuery = "CREATE TABLE IF NOT EXISTS Table" + burimi.getId() +
                "( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Burimi TEXT, Title TEXT, Link TEXT, Category TEXT, Description TEXT, Content TEXT, PubDate TEXT, Image BLOB, NewsImage BLOB, ImageLink TEXT, ImageNewsLink TEXT );";
        // The recreated table starts empty, so feeds stored earlier for this source are gone even
        // if the new list is empty.
        db.execSQL(createTableQuery);
        for (int i = 0; i < burimi.getFeeds().size(); i++) {
            ContentValues values = new ContentValues();
            values.put("Burimi", burimi.getFeeds().get(i).getBurimi());
            values.put("Title", burimi.getFeeds().get(i).getTitle());
            values.put("Link", burimi.getFeeds().get(i).getLink());
            values.put("Category", burimi.getFeeds().get(i).getCategory());
            values.put("Description", burimi.getFeeds().get(i).getDescription());
            values.put("Content", burimi.getFeeds().get(i).getContent());
            // Concatenation stores the date's toString text, or the text null when getPubDate is
            // null; getRssFeeds parses that text back through DateUtils.
            values.put("PubDate", "" + burimi.getFeeds().get(i).getPubDate() + "");
            // The Image and NewsImage blob columns are not filled here, and getRssFeeds skips them
            // as well (indexes 8 and 9).
            values.put("ImageLink", burimi.getFeeds().get(i).getImageLink());
            values.put("ImageNewsLink", burimi.getFeeds().get(i).getNewsImageLink());
            db.insert("Table" + burimi.getId(), null, values);
        }
    }

    /**
     * Reads every row of Table plus burimiId into RSS_feed objects by column position; a missing
     * table lands in the catch and returns an empty list.
     */
    public List<RSS_feed> getRssFeeds(int burimiId) {
        List<RSS_feed> feeds = new ArrayList<RSS_feed>();
        try {
            String selectQuery1 = "SELECT * FROM Table" + burimiId;
            Cursor cursor1 = db.rawQuery(selectQuery1, null);
            if (cursor1.moveToFirst()) {
                do {
                    RSS_feed feed = new RSS_feed();
                    feed.setBurimi(cursor1.getString(1));
                    feed.setTitle(cursor1.getString(2));
                    feed.setLink(cursor1.getString(3));
                    feed.setCategory(cursor1.getString(4));
                    feed.setDescription(cursor1.getString(5));
                    feed.setContent(cursor1.getString(6));
                    feed.setPubDate(new DateUtils().parseDate(cursor1.getString(7)));
                    // Columns 10 and 11 are ImageLink and ImageNewsLink; a NULL leaves the feed's
                    // own value in place rather than setting null.
                    if (!cursor1.isNull(10)) {
                        feed.setImageLink(cursor1.getString(10));
                    }
                    if (!cursor1.isNull(11)) {
                        feed.setNewsImageLink(cursor1.getString(11));
                    }
                    feeds.add(feed);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
        } catch (Exception e) {

        }
        return feeds;
    }

    /**
     * Appends categories without clearing the table and forces Statusi to 1, so every added
     * category is returned by getKategoriteAktive; each Kategori needs a non-null image for the
     * PNG step.
     */
    public void shtoKategorite(List<Kategori> kategoriteList) {
        for (int i = 0; i < kategoriteList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("Numri", kategoriteList.get(i).getNumri());
            values.put("Emri", kategoriteList.get(i).getEmri());
            values.put("Statusi", 1);
            values.put("ProtectedFromServer", kategoriteList.get(i).getProtectedFromServer());
            values.put("General", kategoriteList.get(i).getGeneral());
            values.put("ImageLink", kategoriteList.get(i).getImageLink());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the bytes produced.
            kategoriteList.get(i).getImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] bytes = out.toByteArray();
            values.put("Image", bytes);
            values.put("NewsItems", kategoriteList.get(i).getNewsItemsToShow());
            db.insert("Kategorite", null, values);
        }
    }

    /**
     * Replaces the whole Kategorite table with the given list, keeping each category's own
     * Statusi, unlike shtoKategorite.
     */
    public void aktualizoKategorite(List<Kategori> kategoriteList) {
        db.execSQL("DELETE FROM Kategorite");
        for (int i = 0; i < kategoriteList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("Numri", kategoriteList.get(i).getNumri());
            values.put("Emri", kategoriteList.get(i).getEmri());
            values.put("Statusi", kategoriteList.get(i).getStatusi());
            values.put("ProtectedFromServer", kategoriteList.get(i).getProtectedFromServer());
            values.put("General", kategoriteList.get(i).getGeneral());
            values.put("ImageLink", kategoriteList.get(i).getImageLink());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            kategoriteList.get(i).getImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] bytes = out.toByteArray();
            values.put("Image", bytes);
            values.put("NewsItems", kategoriteList.get(i).getNewsItemsToShow());
            db.insert("Kategorite", null, values);
        }
    }

    /**
     * Returns categories whose Statusi is 1, sorted by Numri; Statusi has TEXT affinity, so the
     * integer 1 written by the inserts is stored and matched as the text '1'.
     */
    public ArrayList<Kategori> getKategoriteAktive() {
        ArrayList<Kategori> listaKategorive = new ArrayList<Kategori>();
        try {
            String selectQuery1 = "SELECT * FROM Kategorite WHERE Statusi = '1' ORDER BY Numri";
            Cursor cursor1 = db.rawQuery(selectQuery1, null);
            if (cursor1.moveToFirst()) {
                do {
                    Kategori kategori = new Kategori();
                    // Numri and Statusi are read as strings and parsed; a value that is not an
                    // integer throws, and the catch then returns only the categories read before
                    // it.
                    kategori.setNumri(Integer.parseInt(cursor1.getString(1)));
                    kategori.setEmri(cursor1.getString(2));
                    kategori.setStatusi(Integer.parseInt(cursor1.getString(3)));
                    kategori.setProtectedFromServer(cursor1.getString(4));
                    kategori.setGeneral(cursor1.getString(5));
                    kategori.setImageLink(cursor1.getString(6));
                    // Column 7 is the PNG blob; a NULL blob makes the stream constructor throw and
                    // ends the read through the catch, while undecodable bytes give a null bitmap.
                    byte[] bytes = cursor1.getBlob(7);
                    ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    kategori.setImage(bitmap);
                    kategori.setNewsItemsToShow(cursor1.getInt(8));
                    listaKategorive.add(kategori);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
        } catch (Exception e) {

        }
        return listaKategorive;
    }

    /**
     * Same column mapping as getKategoriteAktive, but without the Statusi filter, so inactive
     * categories are included.
     */
    public ArrayList<Kategori> getKategorite() {
        ArrayList<Kategori> listaKategorive = new ArrayList<Kategori>();
        try {
            String selectQuery1 = "SELECT * FROM Kategorite ORDER BY Numri";
            Cursor cursor1 = db.rawQuery(selectQuery1, null);
            if (cursor1.moveToFirst()) {
                do {
                    Kategori kategori = new Kategori();
                    kategori.setNumri(Integer.parseInt(cursor1.getString(1)));
                    kategori.setEmri(cursor1.getString(2));
                    kategori.setStatusi(Integer.parseInt(cursor1.getString(3)));
                    kategori.setProtectedFromServer(cursor1.getString(4));
                    kategori.setGeneral(cursor1.getString(5));
                    kategori.setImageLink(cursor1.getString(6));
                    byte[] bytes = cursor1.getBlob(7);
                    ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    kategori.setImage(bitmap);
                    kategori.setNewsItemsToShow(cursor1.getInt(8));
                    listaKategorive.add(kategori);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
        } catch (Exception e) {

        }
        return listaKategorive;
    }

    /**
     * Replaces the server-provided sources: only rows with FromServer and Status both 'True' are
     * deleted before the list is inserted with its own ids.
     */
    public void aktualizoServerBurimet(List<BurimLajmeshObject> lajmet) {
        // A server row that fshijBurim set to Status 'False' survives this delete; inserting its
        // id again then hits the primary key, and insert returns -1 instead of throwing, so the
        // row stays hidden. E.g. id 5 marked 'False' stays 'False' after a refresh.
        String query = "DELETE FROM Lajmet WHERE FromServer = 'True' AND Status = 'True'";
        db.execSQL(query);
        for (int i = 0; i < lajmet.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("_id", lajmet.get(i).getId());
            values.put("Pid", lajmet.get(i).getParentId());
            values.put("Status", lajmet.get(i).getStatus());
            values.put("FromServer", lajmet.get(i).getFromServerStatus());
            values.put("Emri", lajmet.get(i).getEmri());
            values.put("Linku", lajmet.get(i).getLinku());
            values.put("Kategoria", lajmet.get(i).getKategoria());
            values.put("Protected", lajmet.get(i).getProtectedStatus());
            values.put("General", lajmet.get(i).getGeneral());
            values.put("Active", lajmet.get(i).isActive() ? 1 : 0);
            values.put("ImageLink", lajmet.get(i).getImage());
            db.insert("Lajmet", null, values);
        }
    }

    /**
     * Updates existing Lajmet rows matched by id and never inserts, so a source with no stored row
     * is skipped; getFromServerStatus must not be null because of the equals call.
     */
    public void aktualizoBurimet(List<BurimLajmeshObject> lajmet) {
        for (int i = 0; i < lajmet.size(); i++) {
            ContentValues values = new ContentValues();
            // The comparison is case-sensitive: only the exact text True writes _id, and that
            // value equals the id in the WHERE clause, so the key does not change.
            if (lajmet.get(i).getFromServerStatus().equals("True")) {
                values.put("_id", lajmet.get(i).getId());
            }
            values.put("Pid", lajmet.get(i).getParentId());
            values.put("Status", lajmet.get(i).getStatus());
            values.put("FromServer", lajmet.get(i).getFromServerStatus());
            values.put("Emri", lajmet.get(i).getEmri());
            values.put("Linku", lajmet.get(i).getLinku());
            values.put("Kategoria", lajmet.get(i).getKategoria());
            values.put("Protected", lajmet.get(i).getProtectedStatus());
            values.put("General", lajmet.get(i).getGeneral());
            values.put("Active", lajmet.get(i).isActive() ? 1 : 0);
            values.put("ImageLink", lajmet.get(i).getImage());
            db.update("Lajmet", values, "_id = ?", new String[]{String.valueOf(lajmet.get(i).getId())});
        }
    }

    /**
     * Inserts one source; a server source keeps its own id, while any other source gets a new
     * AUTOINCREMENT id larger than any used before in Lajmet.
     */
    public void shtoBurim(BurimLajmeshObject lajm) {
        ContentValues values = new ContentValues();
        if (lajm.getFromServerStatus().equals("True")) {
            values.put("_id", lajm.getId());
        }
        values.put("Pid", lajm.getParentId());
        values.put("Status", lajm.getStatus());
        values.put("FromServer", lajm.getFromServerStatus());
        values.put("Emri", lajm.getEmri());
        values.put("Linku", lajm.getLinku());
        values.put("Kategoria", lajm.getKategoria());
        values.put("Protected", lajm.getProtectedStatus());
        values.put("General", lajm.getGeneral());
        values.put("Active", lajm.isActive() ? 1 : 0);
        values.put("ImageLink", lajm.getImage());
        db.insert("Lajmet", null, values);
    }

    /**
     * Hides a source by setting Status to 'False' instead of deleting it, so getBurimet(true)
     * still returns it and aktualizoServerBurimet does not remove it.
     */
    public void fshijBurim(int id) {
        ContentValues values = new ContentValues();
        values.put("Status", "False");
        db.update("Lajmet", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Single-source form of aktualizoBurimet: an update by id that changes nothing when no row has
     * that id.
     */
    public void updateBurim(BurimLajmeshObject lajm) {
        ContentValues values = new ContentValues();
        if (lajm.getFromServerStatus().equals("True")) {
            values.put("_id", lajm.getId());
        }
        values.put("Pid", lajm.getParentId());
        values.put("Status", lajm.getStatus());
        values.put("FromServer", lajm.getFromServerStatus());
        values.put("Emri", lajm.getEmri());
        values.put("Linku", lajm.getLinku());
        values.put("Kategoria", lajm.getKategoria());
        values.put("Protected", lajm.getProtectedStatus());
        values.put("General", lajm.getGeneral());
        values.put("Active", lajm.isActive() ? 1 : 0);
        values.put("ImageLink", lajm.getImage());
        db.update("Lajmet", values, "_id = ?", new String[]{String.valueOf(lajm.getId())});
    }

    /**
     * With allSources false only rows whose Status is 'True' are returned; true returns every row,
     * hidden ones included; both orders sort by Emri.
     */
    public List<BurimLajmeshObject> getBurimet(boolean allSources) {
        List<BurimLajmeshObject> lajmetList = new ArrayList<BurimLajmeshObject>();
        try {
            String selectQuery2 = "SELECT * FROM Lajmet WHERE Status = 'True' ORDER BY Emri";
            if (allSources) {
                selectQuery2 = "SELECT * FROM Lajmet ORDER BY Emri";
            }
            Cursor cursor2 = db.rawQuery(selectQuery2, null);
            if (cursor2.moveToFirst()) {
                do {
                    BurimLajmeshObject lajm = new BurimLajmeshObject();
                    // Indexes follow the Lajmet CREATE order: 0 _id through 10 ImageLink; the blob
                    // in column 11 is never read, so setImage receives the link text.
                    lajm.setId(cursor2.getInt(0));
                    lajm.setParentId(cursor2.getInt(1));
                    lajm.setStatus(cursor2.getString(2));
                    lajm.setFromServerStatus(cursor2.getString(3));
                    lajm.setEmri(cursor2.getString(4));
                    lajm.setLinku(cursor2.getString(5));
                    lajm.setKategoria(cursor2.getString(6));
                    lajm.setProtectedStatus(cursor2.getString(7));
                    lajm.setGeneral(cursor2.getString(8));
                    lajm.setActive(cursor2.getInt(9) == 1);
                    lajm.setImage(cursor2.getString(10));
                    lajmetList.add(lajm);
                } while (cursor2.moveToNext());
            }
            cursor2.close();
        } catch (Exception e) {

        }
        return lajmetList;
    }

    /**
     * Returns sources that are both shown (Status 'True') and active; Active's declared type gives
     * it numeric affinity, so the text '1' compares equal to the stored 1.
     */
    public List<BurimLajmeshObject> getActiveResources() {
        List<BurimLajmeshObject> lajmetList = new ArrayList<BurimLajmeshObject>();
        try {
            String selectQuery2 = "SELECT * FROM Lajmet WHERE Status = 'True'AND Active = '1' ORDER BY Emri";
            Cursor cursor2 = db.rawQuery(selectQuery2, null);
            if (cursor2.moveToFirst()) {
                do {
                    BurimLajmeshObject lajm = new BurimLajmeshObject();
                    lajm.setId(cursor2.getInt(0));
                    lajm.setParentId(cursor2.getInt(1));
                    lajm.setStatus(cursor2.getString(2));
                    lajm.setFromServerStatus(cursor2.getString(3));
                    lajm.setEmri(cursor2.getString(4));
                    lajm.setLinku(cursor2.getString(5));
                    lajm.setKategoria(cursor2.getString(6));
                    lajm.setProtectedStatus(cursor2.getString(7));
                    lajm.setGeneral(cursor2.getString(8));
                    lajm.setActive(cursor2.getInt(9) == 1);
                    lajm.setImage(cursor2.getString(10));
                    lajmetList.add(lajm);
                } while (cursor2.moveToNext());
            }
            cursor2.close();
        } catch (Exception e) {

        }
        return lajmetList;
    }

    /**
     * Loads all stations sorted by Emri; _id is not copied into RadioObject, and the logo blob is
     * decoded back into a bitmap.
     */
    public List<RadioObject> getListaRadioveFromDB() {
        List<RadioObject> listaRadioveOnDB = new ArrayList<RadioObject>();
        try {
            String selectQuery = "SELECT * FROM Radiot ORDER BY Emri";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    RadioObject radio = new RadioObject();
                    radio.setEmri(cursor.getString(1));
                    radio.setLinku(cursor.getString(2));
                    radio.setFrekuenca(cursor.getString(3));
                    radio.setWebsite(cursor.getString(4));
                    byte[] bytes = cursor.getBlob(5);
                    ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    radio.setLogoja(bitmap);
                    // ActiveStatus and ImageLink sit at indexes 6 and 7 only when the table has
                    // the column order of the create statement, which is what the upgrade comment
                    // relies on.
                    radio.setStatus(cursor.getInt(6));
                    radio.setImage(cursor.getString(7));
                    listaRadioveOnDB.add(radio);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return listaRadioveOnDB;
    }

    /**
     * Clears Radiot and inserts the given stations, so an empty list leaves the table empty; each
     * station needs a non-null logo bitmap.
     */
    public void shtoRadiostacione(List<RadioObject> radiostacionet) {
        db.execSQL("DELETE FROM Radiot");
        for (int i = 0; i < radiostacionet.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("Emri", radiostacionet.get(i).getEmri());
            values.put("Frekuenca", radiostacionet.get(i).getFrekuenca());
            values.put("Linku", radiostacionet.get(i).getLinku());
            values.put("Website", radiostacionet.get(i).getWebsite());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            radiostacionet.get(i).getLogoja().compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] bytes = out.toByteArray();
            values.put("Image", bytes);
            values.put("ActiveStatus", radiostacionet.get(i).getStatus());
            values.put("ImageLink", radiostacionet.get(i).getImage());
            db.insert("Radiot", null, values);
        }
    }

    /**
     * Loads all channels sorted by Emri; TvChannels has no Frekuenca column, so every index after
     * Linku is one lower than in the radio reader.
     */
    public List<TVObject> getListaTVFromDB() {
        List<TVObject> listaTvOnDB = new ArrayList<TVObject>();
        try {
            String selectQuery = "SELECT * FROM TvChannels ORDER BY Emri";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    TVObject tvChannel = new TVObject();
                    tvChannel.setEmri(cursor.getString(1));
                    tvChannel.setLinku(cursor.getString(2));
                    tvChannel.setWebsite(cursor.getString(3));
                    byte[] bytes = cursor.getBlob(4);
                    ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    tvChannel.setLogoja(bitmap);
                    tvChannel.setStatus(cursor.getInt(5));
                    tvChannel.setImage(cursor.getString(6));
                    listaTvOnDB.add(tvChannel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return listaTvOnDB;
    }

    /**
     * Clears TvChannels and inserts the given channels, each of which needs a non-null logo
     * bitmap.
     */
    public void aktualizoListenETvKanaleve(List<TVObject> tvChannels) {
        db.execSQL("DELETE FROM TvChannels");
        for (int i = 0; i < tvChannels.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("Emri", tvChannels.get(i).getEmri());
            values.put("Linku", tvChannels.get(i).getLinku());
            values.put("Website", tvChannels.get(i).getWebsite());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            tvChannels.get(i).getLogoja().compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] bytes = out.toByteArray();
            values.put("Image", bytes);
            values.put("ActiveStatus", tvChannels.get(i).getStatus());
            values.put("ImageLink", tvChannels.get(i).getImage());
            db.insert("TvChannels", null, values);
        }
    }

    /**
     * Returns the LastCheck text stored under the given key, or an empty string when no row
     * matches or the query fails; _id is the primary key, so the loop sees at most one row.
     */
    public String getLastCheck(String Id) {
        String result = "";
        try {
            String query = "SELECT LastCheck FROM DeploymentTime WHERE _id= ?";
            Cursor cursor = db.rawQuery(query, new String[]{Id});
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Upserts each content item by its _id through replace, so an existing row with that id is
     * overwritten and a new id adds a row.
     */
    public void updateContents(List<ContentObject> contentObjects) {
        for (ContentObject contentObject : contentObjects) {
            ContentValues cv = new ContentValues();
            cv.put("_id", contentObject.getId());
            cv.put("Type", contentObject.getType());
            cv.put("ContentText", contentObject.getText());
            cv.put("ImageLink", contentObject.getImageLink());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A missing image leaves the stream empty, so a zero-length blob is stored rather than
            // NULL, and getContent then decodes it to a null bitmap.
            if (contentObject.getImage() != null) {
                contentObject.getImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            byte[] bytes = out.toByteArray();
            cv.put("Image", bytes);
            db.replace("Contents", null, cv);
        }
    }

    /**
     * Returns the last row matching the given Type, or an empty ContentObject when none matches.
     */
    public ContentObject getContent(String type) {
        ContentObject contentObject = new ContentObject();
        try {
            String query = "SELECT * FROM Contents WHERE Type = ?";
            Cursor cursor = db.rawQuery(query, new String[]{type});
            // Starting at the last row makes moveToNext return false after one pass, so the loop
            // body runs exactly once; with rows 2 and 9 of one type, row 9 is read.
            if (cursor.moveToLast()) {
                do {
                    contentObject.setId(cursor.getInt(0));
                    contentObject.setType(cursor.getString(1));
                    contentObject.setText(cursor.getString(2));
                    contentObject.setImageLink(cursor.getString(3));
                    byte[] bytes = cursor.getBlob(4);
                    ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // A null decode result, for example from the empty blob written for a missing
                    // image, leaves the object's image unset.
                    if (bitmap != null) {
                        contentObject.setImage(bitmap);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return contentObject;
    }

    /**
     * Writes or overwrites the single LastCheck row for this key; the text key is stored under
     * INTEGER affinity, so "1" and the number 1 refer to the same row.
     */
    public void changeLastCheck(String Id, String lastCheck) {
        ContentValues cv = new ContentValues();
        cv.put("_id", Id);
        cv.put("LastCheck", lastCheck);
        db.replace("DeploymentTime", null, cv);
    }

    /**
     * Returns the AktFundit text for the id, or an empty string when no row exists or the query
     * fails.
     */
    public String getAktualizimiFundit(int Id) {
        String result = "";
        try {
            String query = "SELECT AktFundit FROM AktualizimiFundit WHERE _id= " + Id;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Keeps one AktFundit row per id by replacing any existing row with the same _id.
     */
    public void changeAktualizimiFundit(int Id, String newDate) {
        ContentValues cv = new ContentValues();
        cv.put("_id", Id);
        cv.put("AktFundit", newDate);
        db.replace("AktualizimiFundit", null, cv);
    }

    /**
     * Writes the version row for Id through the given handle when one is passed, which onCreate
     * and onUpgrade need because the db field is not yet set; null falls back to the shared
     * handle.
     */
    public void changeAppVersionUpdateStatus(SQLiteDatabase sqLiteDatabase, int Id, String versionCode, boolean updateStatus) {
        ContentValues cv = new ContentValues();
        cv.put("_id", Id);
        cv.put("Version", versionCode);
        cv.put("UpdateStatus", updateStatus ? 1 : 0);
        if (sqLiteDatabase != null) {
            sqLiteDatabase.replace("AppVersion", null, cv);
        } else {
            db.replace("AppVersion", null, cv);
        }
    }

    /**
     * Stores the flag in the single SecondOperation row with _id 1; when db is null the call does
     * nothing.
     */
    public void changeTvSupportStatus(boolean isEnable) {
        ContentValues cv = new ContentValues();
        cv.put("_id", 1);
        cv.put("IsEnable", isEnable ? 1 : 0);
        if (db != null) {
            db.replace("SecondOperation", null, cv);
        }
    }

    /**
     * Reads the flag from row 1 of SecondOperation; a missing row or a failed query yields false,
     * the same as a stored 0.
     */
    public boolean getTvSupportStatus() {
        boolean result = false;
        try {
            String query = "SELECT IsEnable FROM SecondOperation WHERE _id = 1";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(0) == 1) {
                        result = true;
                    } else {
                        result = false;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the Version text of the row with this id, or an empty string when absent or on
     * failure.
     */
    public String getAppVersion(int id) {
        String result = "";
        try {
            String query = "SELECT Version FROM AppVersion WHERE _id = " + id;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * True only when the row exists and UpdateStatus is 1; after onCreate the row 1 value is 0,
     * after onUpgrade it is 1.
     */
    public boolean getAppUpdateStatus(int id) {
        boolean updateStatus = false;
        try {
            String query = "SELECT UpdateStatus FROM AppVersion WHERE _id = " + id;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(0) == 1) {
                        updateStatus = true;
                    } else {
                        updateStatus = false;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            updateStatus = false;
        }
        return updateStatus;
    }

    /**
     * Queues one report; _id comes from AUTOINCREMENT and the row stays until
     * clearSuggestionsReportsFeedback runs.
     */
    public void addReport(ReportItem report) {
        ContentValues values = new ContentValues();
        values.put("OperatingSystem", report.getOperatingSystem());
        values.put("Version", report.getVersion());
        values.put("Model", report.getModel());
        values.put("Type", report.getType());
        values.put("Name", report.getName());
        values.put("Link", report.getLink());
        values.put("ConnectionType", report.getConnectionType());
        db.insert("Reports", null, values);
    }

    /**
     * Returns every queued report in table order, with indexes matching the Reports CREATE order
     * starting at _id.
     */
    public ArrayList<ReportItem> getReports() {
        ArrayList<ReportItem> reportsList = new ArrayList<>();
        try {
            String query = "SELECT * FROM Reports";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    ReportItem reportItem = new ReportItem();
                    reportItem.setId(cursor.getInt(0));
                    reportItem.setOperatingSystem(cursor.getString(1));
                    reportItem.setVersion(cursor.getString(2));
                    reportItem.setModel(cursor.getString(3));
                    reportItem.setType(cursor.getString(4));
                    reportItem.setName(cursor.getString(5));
                    reportItem.setLink(cursor.getString(6));
                    reportItem.setConnectionType(cursor.getString(7));
                    reportsList.add(reportItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return reportsList;
    }

    /**
     * Queues one feedback entry with an AUTOINCREMENT id.
     */
    public void addFeedback(FeedbackItem feedback) {
        ContentValues values = new ContentValues();
        values.put("Name", feedback.getName());
        values.put("Email", feedback.getEmail());
        values.put("Subject", feedback.getSubject());
        values.put("Message", feedback.getMessage());
        db.insert("Feedback", null, values);
    }

    /**
     * Returns every queued feedback entry; columns 1 to 4 are Name, Email, Subject and Message.
     */
    public ArrayList<FeedbackItem> getFeedbacks() {
        ArrayList<FeedbackItem> feedbackItemsList = new ArrayList<>();
        try {
            String query = "SELECT * FROM Feedback";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    FeedbackItem feedbackItem = new FeedbackItem();
                    feedbackItem.setId(cursor.getInt(0));
                    feedbackItem.setName(cursor.getString(1));
                    feedbackItem.setEmail(cursor.getString(2));
                    feedbackItem.setSubject(cursor.getString(3));
                    feedbackItem.setMessage(cursor.getString(4));
                    feedbackItemsList.add(feedbackItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return feedbackItemsList;
    }

    /**
     * Queues one suggestion with an AUTOINCREMENT id.
     */
    public void addSuggestion(SuggestionItem suggestionItem) {
        ContentValues values = new ContentValues();
        values.put("Type", suggestionItem.getType());
        values.put("Name", suggestionItem.getName());
        values.put("Email", suggestionItem.getEmail());
        values.put("Content", suggestionItem.getContent());
        values.put("Website", suggestionItem.getWebsite());
        values.put("StreamLink", suggestionItem.getStreamLink());
        values.put("Comment", suggestionItem.getComment());
        db.insert("Sugjerimet", null, values);
    }

    /**
     * Returns every queued suggestion, reading all seven data columns after _id by position.
     */
    public ArrayList<SuggestionItem> getSuggestions() {
        ArrayList<SuggestionItem> suggestionItems = new ArrayList<>();
        try {
            String query = "SELECT * FROM Sugjerimet";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    SuggestionItem suggestionItem = new SuggestionItem();
                    suggestionItem.setId(cursor.getInt(0));
                    suggestionItem.setType(cursor.getString(1));
                    suggestionItem.setName(cursor.getString(2));
                    suggestionItem.setEmail(cursor.getString(3));
                    suggestionItem.setContent(cursor.getString(4));
                    suggestionItem.setWebsite(cursor.getString(5));
                    suggestionItem.setStreamLink(cursor.getString(6));
                    suggestionItem.setComment(cursor.getString(7));
                    suggestionItems.add(suggestionItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return suggestionItems;
    }

    /**
     * Empties the Feedback, Reports and Sugjerimet tables and does nothing when db is null;
     * AUTOINCREMENT keeps its counters after DELETE, so later entries get new, higher ids.
     */
    public void clearSuggestionsReportsFeedback() {
        if (db != null) {
            Log.d("clearSuggestionsReportsFeedback", "clearSuggestionsReportsFeedback");
            String deleteFeedbackQuery = "DELETE FROM Feedback";
            if (db != null) {
                db.execSQL(deleteFeedbackQuery);
            }
            String deleteReportsQuery = "DELETE FROM Reports";
            if (db != null) {
                db.execSQL(deleteReportsQuery);
            }
            String deleteSugjerimetQuery = "DELETE FROM Sugjerimet";
            if (db != null) {
                db.execSQL(deleteSugjerimetQuery);
            }
        }
    }

    /**
     * Upserts each ad by its own id; RegisteredOn is stored as epoch milliseconds, so
     * getRegisteredOn must return a non-null Date.
     */
    public void updateSplashAds(List<SplashAd> splashAds) {
        for (SplashAd splashAd : splashAds) {
            ContentValues values = new ContentValues();
            values.put("_id", splashAd.getId());
            values.put("Title", splashAd.getTitle());
            values.put("Image", splashAd.getImage());
            values.put("Delay", splashAd.getDelay());
            values.put("RegisteredOn", splashAd.getRegisteredOn().getTime());
            values.put("Status", splashAd.getStatus());
            db.replace("SplashAds", null, values);
        }
    }

    /**
     * Returns only ads whose Status is 1; Status has INTEGER affinity, so the text '1' in the
     * query matches the stored integer.
     */
    public ArrayList<SplashAd> getSplashAds() {
        ArrayList<SplashAd> splashAds = new ArrayList<>();
        try {
            String query = "SELECT * FROM SplashAds WHERE Status = '1'";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    SplashAd splashAd = new SplashAd();
                    splashAd.setId(cursor.getInt(0));
                    splashAd.setTitle(cursor.getString(1));
                    splashAd.setImage(cursor.getString(2));
                    splashAd.setDelay(cursor.getInt(3));
                    // Rebuilds the Date from the stored milliseconds, the reverse of getTime in
                    // updateSplashAds.
                    splashAd.setRegisteredOn(new Date(cursor.getLong(4)));
                    splashAd.setStatus(cursor.getInt(5));
                    splashAds.add(splashAd);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return splashAds;
    }

    /**
     * No _id is supplied, so AUTOINCREMENT assigns a fresh key and replace acts as a plain insert:
     * saving the same user twice adds two rows.
     */
    public void saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("Name", user.getFirstName());
        values.put("LastName", user.getLastName());
        values.put("Birthday", user.getBirthday());
        values.put("Gender", user.getGender());
        values.put("Email", user.getEmail());
        values.put("FacebookID", user.getFacebookID());
        values.put("OS", user.getOS());
        values.put("DeviceID", user.getDeviceId());
        // RegisteredOn is stored as its toString text, so getRegisteredOn must not return null.
        values.put("RegisteredOn", user.getRegisteredOn().toString());
        db.replace("Users", null, values);
    }

}
