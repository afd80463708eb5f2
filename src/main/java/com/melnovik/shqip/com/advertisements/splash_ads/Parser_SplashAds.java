package com.melnovik.shqip.com.advertisements.splash_ads;

import android.util.Log;

import com.melnovik.shqip.com.utils.DateUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds SplashAd objects from an XML feed of splashad elements under a splashads element.
 */
public class Parser_SplashAds {
    /**
     * Returns whatever was parsed before an error, so a parse failure gives an empty or partial
     * list rather than null.
     */
    public List<SplashAd> parse_items(String xml) {
        List<SplashAd> splashAds = new ArrayList<>();
        try {
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // reject DTDs so external entities are never resolved; ignored where the parser lacks the feature
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (javax.xml.parsers.ParserConfigurationException ignored) {
            }
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));

            // Merges adjacent text nodes so that getCharacterDataFromElement sees the whole value
            // in the first child.
            doc.getDocumentElement().normalize();
            org.w3c.dom.NodeList channelNODE = doc.getElementsByTagName("splashads");
            if (channelNODE.getLength() == 0) {
                return splashAds;
            }
            // Only the first splashads element is read.
            org.w3c.dom.Element channelElement = (org.w3c.dom.Element) channelNODE.item(0);
            // Matches splashad elements at any depth below that element.
            org.w3c.dom.NodeList itemNODE = channelElement.getElementsByTagName("splashad");

            for (int i = 0; i < itemNODE.getLength(); i++) {
                org.w3c.dom.Element itemElement = (org.w3c.dom.Element) itemNODE.item(i);
                SplashAd splashAd = new SplashAd();

                // Every field is optional; a missing tag leaves the SplashAd default of 0 or null.
                org.w3c.dom.NodeList id = itemElement.getElementsByTagName("id");
                if (id.getLength() != 0) {
                    // A non-numeric id is stored as 0 instead of the ad being skipped.
                    int itemId = 0;
                    try {
                        itemId = Integer.parseInt(getCharacterDataFromElement((org.w3c.dom.Element) id.item(0)));
                    } catch (NumberFormatException nfe) {
                    }

                    splashAd.setId(itemId);
                }

                org.w3c.dom.NodeList title = itemElement.getElementsByTagName("title");
                if (title.getLength() != 0) {
                    splashAd.setTitle(getCharacterDataFromElement((org.w3c.dom.Element) title.item(0)));
                }

                org.w3c.dom.NodeList image = itemElement.getElementsByTagName("image");
                if (image.getLength() != 0) {
                    splashAd.setImage(getCharacterDataFromElement((org.w3c.dom.Element) image.item(0)));
                }

                org.w3c.dom.NodeList delay = itemElement.getElementsByTagName("delay");
                if (delay.getLength() != 0) {
                    // Delay is in seconds, and an unparsable value becomes 0.
                    int itemDelay = 0;
                    try {
                        itemDelay = Integer.parseInt(getCharacterDataFromElement((org.w3c.dom.Element) delay.item(0)));
                    } catch (NumberFormatException nfe) {
                    }

                    splashAd.setDelay(itemDelay);
                }

                org.w3c.dom.NodeList registeredOn = itemElement.getElementsByTagName("registeredOn");
                if (registeredOn.getLength() != 0) {
                    String dateString = getCharacterDataFromElement((org.w3c.dom.Element) registeredOn.item(0));

                    // Parsing is left to DateUtils, and its result is stored as returned.
                    Date registeredOnDate = new DateUtils().parseDate(dateString);
                    splashAd.setRegisteredOn(registeredOnDate);
                }

                org.w3c.dom.NodeList status = itemElement.getElementsByTagName("status");
                if (status.getLength() != 0) {
                    int itemStatus = 0;
                    try {
                        itemStatus = Integer.parseInt(getCharacterDataFromElement((org.w3c.dom.Element) status.item(0)));
                    } catch (NumberFormatException nfe) {
                    }

                    splashAd.setStatus(itemStatus);
                }


                // Every splashad element yields an ad, even one with no recognised tags.
                splashAds.add(splashAd);
            }
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            e.printStackTrace();
        } catch (org.xml.sax.SAXException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        Log.d("splashAds", splashAds.toString());


        return splashAds;
    }

    /**
     * Returns the text of the first child only, or an empty string when that child is not
     * character data, for example when the element is empty.
     */
    public String getCharacterDataFromElement(org.w3c.dom.Element e) {
        org.w3c.dom.Node child = e.getFirstChild();
        String data;
        if (child instanceof org.w3c.dom.CharacterData) {
            org.w3c.dom.CharacterData cd = (org.w3c.dom.CharacterData) child;
            data = cd.getData();
        } else {
            data = "";
        }

        return data;
    }
}
