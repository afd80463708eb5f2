package com.melnovik.shqip.com.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.melnovik.shqip.com.advertisements.splash_ads.SplashAd;
import com.melnovik.shqip.com.burimet.BurimLajmeshObject;
import com.melnovik.shqip.com.contents.ContentObject;
import com.melnovik.shqip.com.deployment_time.DeploymentTypeTime;
import com.melnovik.shqip.com.deployment_time.LastCheckDateTimeParser;
import com.melnovik.shqip.com.kategorite.Kategori;
import com.melnovik.shqip.com.news_feeds.NewsParser;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.radiostacionet.RadioObject;
import com.melnovik.shqip.com.tvkanalet.TVObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;
    private TimeZone timeZone;

    @Before
    public void setUp() {
        // Dates are stored as Date.toString(), whose zone name depends on the default zone.
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Tirane"));
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
        TimeZone.setDefault(timeZone);
    }

    private static Bitmap logo() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void storedFeedsOfASourceReadBackWithTheirDates() {
        String rss = "<rss><channel>"
                + "<item><title>E para</title><link>http://news.example/1</link><description>Hyrje</description>"
                + "<pubDate>Tue, 10 Jun 2014 08:30:00 +0200</pubDate><enclosure url=\"http://img.example/1.jpg\" type=\"image/jpeg\"/></item>"
                + "<item><title>E dyta</title><link>http://news.example/2</link>"
                + "<pubDate>Sat, 20 Dec 2014 23:59:59 GMT</pubDate></item>"
                + "<item><title>Pa date</title><link>http://news.example/3</link></item>"
                + "</channel></rss>";
        List<RSS_feed> parsed = new NewsParser().parseRSSfeed(rss);
        for (RSS_feed feed : parsed) {
            // what ActivityMain adds for the source
            feed.setImageLink("http://img.example/logo.png");
            feed.setCategory("Politike");
            feed.setBurimi("Lajme");
        }
        BurimLajmeshObject burimi = new BurimLajmeshObject();
        burimi.setId(7);
        burimi.setFeeds(parsed);
        db.aktualizoRssFeeds(burimi);

        List<RSS_feed> read = db.getRssFeeds(7);
        assertEquals(3, read.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(parsed.get(i).getTitle(), read.get(i).getTitle());
            assertEquals(parsed.get(i).getLink(), read.get(i).getLink());
            assertEquals(parsed.get(i).getPubDate(), read.get(i).getPubDate());
            assertEquals("Lajme", read.get(i).getBurimi());
            assertEquals("Politike", read.get(i).getCategory());
            assertEquals("http://img.example/logo.png", read.get(i).getImageLink());
        }
        assertEquals("Hyrje", read.get(0).getDescription());
        assertEquals("http://img.example/1.jpg", read.get(0).getNewsImageLink());
        assertNull(read.get(1).getNewsImageLink());
        assertEquals(new Date(113, 1, 1, 1, 1, 1), read.get(2).getPubDate());
        assertTrue(db.getRssFeeds(8).isEmpty());
    }

    @Test
    public void radiosAndTvChannelsReadBackInNameOrder() {
        RadioObject rt = radio("Radio Tirana", "99.2", 1);
        RadioObject club = radio("Club FM", "100.4", 0);
        db.shtoRadiostacione(Arrays.asList(rt, club));
        List<RadioObject> radios = db.getListaRadioveFromDB();
        assertEquals(2, radios.size());
        assertEquals("Club FM", radios.get(0).getEmri());
        assertEquals(0, radios.get(0).getStatus());
        RadioObject read = radios.get(1);
        assertEquals("Radio Tirana", read.getEmri());
        assertEquals("http://radio.example/Radio Tirana", read.getLinku());
        assertEquals("99.2", read.getFrekuenca());
        assertEquals("http://web.example", read.getWebsite());
        assertEquals("http://img.example/Radio Tirana.png", read.getImage());
        assertEquals(1, read.getStatus());
        assertNotNull(read.getLogoja());
        // a new list replaces the old one
        db.shtoRadiostacione(Arrays.asList(club));
        assertEquals(1, db.getListaRadioveFromDB().size());

        TVObject top = new TVObject();
        top.setEmri("Top Channel");
        top.setLinku("http://tv.example/top.m3u8");
        top.setWebsite("http://top.example");
        top.setImage("http://img.example/top.png");
        top.setStatus(1);
        top.setLogoja(logo());
        TVObject klan = new TVObject();
        klan.setEmri("Klan");
        klan.setLogoja(logo());
        db.aktualizoListenETvKanaleve(Arrays.asList(top, klan));
        List<TVObject> tvs = db.getListaTVFromDB();
        assertEquals(2, tvs.size());
        assertEquals("Klan", tvs.get(0).getEmri());
        assertEquals(0, tvs.get(0).getStatus());
        assertEquals("Top Channel", tvs.get(1).getEmri());
        assertEquals("http://tv.example/top.m3u8", tvs.get(1).getLinku());
        assertEquals("http://top.example", tvs.get(1).getWebsite());
        assertEquals("http://img.example/top.png", tvs.get(1).getImage());
        assertEquals(1, tvs.get(1).getStatus());
        assertNotNull(tvs.get(1).getLogoja());
    }

    @Test
    public void aVersion1DatabaseIsUpgradedToTheCurrentColumns() {
        db.close();
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("ShqipMobiDB");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ShqipMobiDB"), null);
        old.execSQL("CREATE TABLE Radiot ( _id INTEGER PRIMARY KEY , Emri TEXT , Linku TEXT, Frekuenca TEXT, Website TEXT, Image BLOB )");
        old.execSQL("CREATE TABLE TvChannels ( _id INTEGER PRIMARY KEY , Emri TEXT, Linku TEXT, Website TEXT , Image BLOB )");
        old.execSQL("CREATE TABLE Kategorite ( _id INTEGER PRIMARY KEY, Numri INTEGER, Emri TEXT, Statusi TEXT , ProtectedFromServer TEXT, General TEXT, ImageLink TEXT, Image BLOB )");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo().compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues radio = new ContentValues();
        radio.put("Emri", "Radio Tirana");
        radio.put("Image", png.toByteArray());
        old.insert("Radiot", null, radio);
        old.setVersion(1);
        old.close();

        db = new DatabaseHelper(app);
        List<RadioObject> radios = db.getListaRadioveFromDB();
        assertEquals(1, radios.size());
        assertEquals("Radio Tirana", radios.get(0).getEmri());
        assertEquals(1, radios.get(0).getStatus());
    }

    private static RadioObject radio(String emri, String frekuenca, int status) {
        RadioObject radio = new RadioObject();
        radio.setEmri(emri);
        radio.setLinku("http://radio.example/" + emri);
        radio.setFrekuenca(frekuenca);
        radio.setWebsite("http://web.example");
        radio.setImage("http://img.example/" + emri + ".png");
        radio.setStatus(status);
        radio.setLogoja(logo());
        return radio;
    }

    @Test
    public void onlyActiveCategoriesInTheirOrder() {
        db.aktualizoKategorite(Arrays.asList(
                kategori(3, "Sport", 1), kategori(1, "Politike", 1), kategori(2, "Ekonomi", 0)));
        List<Kategori> aktive = db.getKategoriteAktive();
        assertEquals(2, aktive.size());
        assertEquals("Politike", aktive.get(0).getEmri());
        assertEquals(1, aktive.get(0).getNumri());
        assertEquals("Sport", aktive.get(1).getEmri());
        assertEquals(5, aktive.get(1).getNewsItemsToShow());
        assertNotNull(aktive.get(1).getImage());
        assertEquals(3, db.getKategorite().size());
    }

    private static Kategori kategori(int numri, String emri, int statusi) {
        Kategori kategori = new Kategori();
        kategori.setNumri(numri);
        kategori.setEmri(emri);
        kategori.setStatusi(statusi);
        kategori.setNewsItemsToShow(5);
        kategori.setImage(logo());
        return kategori;
    }

    @Test
    public void contentsAreFoundByType() {
        db.updateContents(Arrays.asList(content(1, "About", "Rreth nesh"), content(2, "Help", "Ndihme")));
        ContentObject help = db.getContent("Help");
        assertEquals(2, help.getId());
        assertEquals("Ndihme", help.getText());
        assertEquals("http://img.example/Help.png", help.getImageLink());
        // the same id is replaced, not added
        ContentObject about = content(1, "About", "Rreth nesh, e re");
        about.setImage(logo());
        db.updateContents(Arrays.asList(about));
        assertEquals("Rreth nesh, e re", db.getContent("About").getText());
        assertNotNull(db.getContent("About").getImage());
        assertNull(db.getContent("Marketing").getText());
    }

    private static ContentObject content(int id, String type, String text) {
        ContentObject content = new ContentObject();
        content.setId(id);
        content.setType(type);
        content.setText(text);
        content.setImageLink("http://img.example/" + type + ".png");
        return content;
    }

    @Test
    public void onlyActiveSplashAdsAreRead() {
        Date registered = new Date(1400000000000L);
        db.updateSplashAds(Arrays.asList(
                new SplashAd(4, 3, 1, "Oferta", "http://img.example/ad4.png", registered),
                new SplashAd(5, 2, 0, "E vjeter", "http://img.example/ad5.png", registered)));
        List<SplashAd> ads = db.getSplashAds();
        assertEquals(1, ads.size());
        assertEquals(4, ads.get(0).getId());
        assertEquals("Oferta", ads.get(0).getTitle());
        assertEquals("http://img.example/ad4.png", ads.get(0).getImage());
        assertEquals(3, ads.get(0).getDelay());
        assertEquals(registered, ads.get(0).getRegisteredOn());
    }

    @Test
    public void lastCheckStampsMatchOnlyTheSameDeployment() {
        String radioId = "1";
        // nothing stored yet: the first start downloads
        assertFalse(stamp("2015", "30").equals(db.getLastCheck(radioId)));
        db.changeLastCheck(radioId, stamp("2015", "30"));
        // the next start gets the same deployment and skips the download ...
        assertTrue(stamp("2015", "30").equals(db.getLastCheck(radioId)));
        // ... until the server deploys again
        assertFalse(stamp("2015", "31").equals(db.getLastCheck(radioId)));
        assertFalse(stamp("2016", "30").equals(db.getLastCheck(radioId)));
        assertEquals("", db.getLastCheck("2"));
    }

    /** The radio stamp (position 3) as ActivitySplash takes it from the server's reply. */
    private static String stamp(String year, String sec) {
        StringBuilder xml = new StringBuilder("<deployments>");
        for (int i = 0; i < 9; i++) {
            xml.append("<deployment><type>").append(i).append("</type><day>5</day><month>3</month><year>")
                    .append(year).append("</year><hour>12</hour><min>0</min><sec>").append(sec)
                    .append("</sec></deployment>");
        }
        List<DeploymentTypeTime> list = new LastCheckDateTimeParser().parseLastCheck(xml.append("</deployments>").toString());
        return list.get(3).toString();
    }
}
