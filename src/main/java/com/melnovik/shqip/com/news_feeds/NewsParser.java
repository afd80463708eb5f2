/*
 * Turns an RSS document's text into RSS_feed objects in document order. parseRSSfeed strips a byte
 * order mark and builds a DOM. For each item it fills the title, link, description, content and
 * date, and, unless skipImages was called, an image address chosen by findImage. Links and image
 * addresses pass through resolve against the address given to setLink, so setLink has to come
 * before parsing.
 */
package com.melnovik.shqip.com.news_feeds;

import android.text.Html;

import com.melnovik.shqip.com.utils.DateUtils;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the items of an RSS 2.0 document into RSS_feed objects. burimi, category and imageLink are
 * left for the caller, which knows the source.
 */
public class NewsParser {

    /**
     * Group 1 is the quoted src value of the first img tag. src must follow whitespace, so
     * data-src does not match, and an unquoted src is not found. Example: <IMG class="a"
     * src='p.jpg'> gives p.jpg.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    // The source's feed address; relative links and image addresses are resolved against it.
    private String link;
    /**
     * Set once by skipImages and never reset, so that parser instance stays without images.
     */
    private boolean withImages = true;

    public NewsParser() {}

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Leaves newsImageLink unset, for callers that only count the items.
     */
    public void skipImages() {
        withImages = false;
    }

    /**
     * One RSS_feed per <item>. Never null and never throws: null input or text that is not XML
     * gives an empty list. Every feed has a non-null link and pubDate.
     */
    public List<RSS_feed> parseRSSfeed(String xml) {
        List<RSS_feed> feeds = new ArrayList<RSS_feed>();
        if (xml == null) {
            return feeds;
        }
        // A byte order mark or blanks before the prolog make the DOM parser fail.
        String text = xml.trim();
        // trim leaves the mark in place because it is not a blank, so it is removed here and the
        // text is trimmed again.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1).trim();
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities; ignored where the parser lacks the features
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(text)));
            doc.getDocumentElement().normalize();
            // Not namespace aware, like the other parsers: prefixed tags such as content:encoded
            // match by their full name.
            NodeList itemNODE = doc.getElementsByTagName("item");
            // Items are matched at any depth below the root, not only directly under a channel.
            for (int i = 0; i < itemNODE.getLength(); i++) {
                Element itemElement = (Element) itemNODE.item(i);
                RSS_feed feed = new RSS_feed();
                String title = getText(itemElement, "title");
                // A missing title becomes "", so callers never get a null title.
                feed.setTitle(title != null ? title : "");
                String itemLink = getText(itemElement, "link");
                if (itemLink == null || itemLink.isEmpty()) {
                    // guid is the fallback link when link is absent or empty.
                    itemLink = getText(itemElement, "guid");
                }
                // When neither is present the link is ""; otherwise it is resolved against the
                // feed address.
                feed.setLink(itemLink != null ? resolve(itemLink) : "");
                // description stays null when missing, so the screens fall back to content.
                String description = getText(itemElement, "description");
                if (description != null) {
                    feed.setDescription(toPlainText(description));
                }
                String content = getText(itemElement, "content:encoded");
                if (content != null) {
                    feed.setContent(content);
                }
                String pubDate = getText(itemElement, "pubDate");
                // A missing date is passed as "" so that parseDate always receives a string.
                feed.setPubDate(new DateUtils().parseDate(pubDate != null ? pubDate : ""));
                if (withImages) {
                    // findImage gets the raw description, before toPlainText, so any img tags in
                    // it can still be found.
                    feed.setNewsImageLink(findImage(itemElement, description, content));
                }
                feeds.add(feed);
            }
        } catch (ParserConfigurationException e) {
            // db.parse fails before the loop starts, so these catches give an empty list.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return feeds;
    }

    /**
     * The trimmed text of the first element named tag below item, or null when there is none.
     */
    private String getText(Element item, String tag) {
        // The search covers all descendants in document order, so a same-named element nested
        // deeper can be the one returned.
        NodeList nodes = item.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        // getTextContent joins all the text below the element, including CDATA sections.
        return nodes.item(0).getTextContent().trim();
    }

    /**
     * The item's own image: an image enclosure, then media:content, then media:thumbnail, then the
     * first <img> in the description or content. Null when there is none.
     */
    private String findImage(Element item, String description, String content) {
        NodeList enclosures = item.getElementsByTagName("enclosure");
        for (int i = 0; i < enclosures.getLength(); i++) {
            Element enclosure = (Element) enclosures.item(i);
            String type = enclosure.getAttribute("type");
            // getAttribute returns "" for a missing attribute. An enclosure therefore needs a url
            // and a type that is absent or starts with image, so an audio/mpeg enclosure is
            // skipped.
            if (!enclosure.getAttribute("url").isEmpty() && (type.isEmpty() || type.startsWith("image"))) {
                return resolve(enclosure.getAttribute("url"));
            }
        }
        NodeList mediaContents = item.getElementsByTagName("media:content");
        for (int i = 0; i < mediaContents.getLength(); i++) {
            Element media = (Element) mediaContents.item(i);
            String medium = media.getAttribute("medium");
            String type = media.getAttribute("type");
            // Both medium and type, when present, must name an image.
            if (!media.getAttribute("url").isEmpty() && (medium.isEmpty() || medium.equals("image"))
                    && (type.isEmpty() || type.startsWith("image"))) {
                return resolve(media.getAttribute("url"));
            }
        }
        NodeList thumbnails = item.getElementsByTagName("media:thumbnail");
        // Only the first thumbnail is checked.
        if (thumbnails.getLength() != 0 && !((Element) thumbnails.item(0)).getAttribute("url").isEmpty()) {
            return resolve(((Element) thumbnails.item(0)).getAttribute("url"));
        }
        // The description is searched before the content.
        for (String html : new String[]{description, content}) {
            if (html != null) {
                Matcher matcher = IMG_SRC.matcher(html);
                if (matcher.find()) {
                    // HTML escaped inside the feed keeps &amp; in attribute values, so
                    // "a.jpg?w=1&amp;h=2" becomes "a.jpg?w=1&h=2".
                    return resolve(matcher.group(1).replace("&amp;", "&"));
                }
            }
        }
        return null;
    }

    /**
     * The description is shown as plain text: tags dropped, entities decoded, blanks collapsed.
     */
    @SuppressWarnings("deprecation")
    private String toPlainText(String html) {
        // Html turns each <img> into an object replacement character.
        return Html.fromHtml(html).toString().replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim();
    }

    /**
     * Returns url unchanged when no feed address is set or when either address is malformed. For a
     * feed at /feed/rss on some host, "/img/a.jpg" resolves to /img/a.jpg on that host and "b.jpg"
     * to /feed/b.jpg; an absolute url keeps its own host.
     */
    private String resolve(String url) {
        if (link == null) {
            return url;
        }
        try {
            return new URL(new URL(link), url).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
