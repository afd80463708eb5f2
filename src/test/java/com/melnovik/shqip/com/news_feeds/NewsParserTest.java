package com.melnovik.shqip.com.news_feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnovik.shqip.com.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsParserTest {

    // As HttpDataRequest delivers it: a BOM, no line breaks.
    private static final String RSS = "\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
            + "<title>Lajme</title><link>http://news.example/</link>"
            + "<item><title>Zgjedhjet</title><link>http://news.example/a/1</link>"
            + "<description><![CDATA[<p>Votimi <b>nis</b> sot &amp; mbaron nes\u00EBr</p>]]></description>"
            + "<content:encoded><![CDATA[<p>Teksti i plot\u00EB</p>]]></content:encoded>"
            + "<pubDate>Tue, 10 Jun 2014 08:30:00 +0200</pubDate>"
            + "<enclosure url=\"http://img.example/1.jpg\" type=\"image/jpeg\" length=\"1\"/></item>"
            + "<item><title>Sporti</title><link>http://news.example/a/2</link>"
            + "<description>&lt;img src=\"/img/2.png\"/&gt;Fitore</description>"
            + "<pubDate>Wed, 11 Jun 2014 18:05:09 GMT</pubDate></item>"
            + "<item><title>Pa dat\u00EB</title><guid>http://news.example/a/3</guid></item>"
            + "</channel></rss>";

    @Test
    public void readsEveryItemWithItsLinkDateAndImage() throws Exception {
        NewsParser parser = new NewsParser();
        parser.setLink("http://news.example/rss");
        List<RSS_feed> feeds = parser.parseRSSfeed(RSS);
        assertEquals(3, feeds.size());

        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        RSS_feed first = feeds.get(0);
        assertEquals("Zgjedhjet", first.getTitle());
        assertEquals("http://news.example/a/1", first.getLink());
        assertEquals("Votimi nis sot & mbaron nes\u00EBr", first.getDescription());
        assertEquals("<p>Teksti i plot\u00EB</p>", first.getContent());
        assertEquals(rfc822.parse("Tue, 10 Jun 2014 08:30:00 +0200"), first.getPubDate());
        assertEquals("http://img.example/1.jpg", first.getNewsImageLink());

        RSS_feed second = feeds.get(1);
        assertEquals("Fitore", second.getDescription());
        assertEquals(rfc822.parse("Wed, 11 Jun 2014 18:05:09 +0000"), second.getPubDate());
        // the <img> of the description, resolved against the feed's address
        assertEquals("http://news.example/img/2.png", second.getNewsImageLink());

        // no link but a guid; no date gives the hidden fallback; no image, no description
        RSS_feed third = feeds.get(2);
        assertEquals("http://news.example/a/3", third.getLink());
        assertEquals(new Date(113, 1, 1, 1, 1, 1), third.getPubDate());
        assertNull(third.getNewsImageLink());
        assertNull(third.getDescription());
    }

    @Test
    public void englishDatesAreReadOnAnAlbanianDeviceAndBackFromTheDatabaseText() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("sq", "AL"));
        try {
            Date date = new NewsParser().parseRSSfeed(RSS).get(0).getPubDate();
            assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
                    .parse("Tue, 10 Jun 2014 08:30:00 +0200"), date);
            // DatabaseHelper stores Date.toString() and reads it back through DateUtils
            assertEquals(date, new DateUtils().parseDate(date.toString()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void skipImagesLeavesTheItemImageUnset() {
        NewsParser parser = new NewsParser();
        parser.skipImages();
        List<RSS_feed> feeds = parser.parseRSSfeed(RSS);
        assertEquals(3, feeds.size());
        assertNull(feeds.get(0).getNewsImageLink());
    }

    @Test
    public void textThatIsNotRssGivesAnEmptyList() {
        NewsParser parser = new NewsParser();
        assertTrue(parser.parseRSSfeed(null).isEmpty());
        assertTrue(parser.parseRSSfeed("").isEmpty());
        assertTrue(parser.parseRSSfeed("NO_CONNECTION").isEmpty());
        assertTrue(parser.parseRSSfeed("<html><body><p>Faqja</p></body></html>").isEmpty());
        assertTrue(parser.parseRSSfeed("<rss><channel><item><title>broken").isEmpty());
    }
}
