/*
 * Parses an XML string into SplashAd objects with the DOM parser. parse_items reads the first
 * splashads element and turns each splashad inside it into one SplashAd, copying the text of its
 * first id, title, image, delay, registeredOn and status tags where present. Numeric fields fall
 * back to 0 when their text is not an integer, and absent tags leave the field at its default. A
 * document that fails to parse is reported through printStackTrace, and an empty list is returned.
 */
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

public class Parser_SplashAds {
    /**
     * Never returns null; XML without a splashads element yields an empty list.
     */
    public List<SplashAd> parse_items(String xml) {
        List<SplashAd> splashAds = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // reject DTDs so external entities are never resolved; ignored where the parser lacks the feature
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(xml)));

            // Merges adjacent text nodes so that getCharacterDataFromElement sees each value as a
            // single first child.
            doc.getDocumentElement().normalize();
            NodeList channelNODE = doc.getElementsByTagName("splashads");
            if (channelNODE.getLength() == 0) {
                return splashAds;
            }
            Element channelElement = (Element) channelNODE.item(0);
            // getElementsByTagName searches all descendants, so splashad elements nested at any
            // depth are included, in document order.
            NodeList itemNODE = channelElement.getElementsByTagName("splashad");

            for (int i = 0; i < itemNODE.getLength(); i++) {
                Element itemElement = (Element) itemNODE.item(i);
                SplashAd splashAd = new SplashAd();

                NodeList id = itemElement.getElementsByTagName("id");
                if (id.getLength() != 0) {
                    // Stays 0 when the id text is empty or not an integer; for example "12a" gives
                    // 0.
                    int itemId = 0;
                    try {
                        itemId = Integer.parseInt(getCharacterDataFromElement((Element) id.item(0)));
                    } catch (NumberFormatException nfe) {
                    }

                    splashAd.setId(itemId);
                }

                NodeList title = itemElement.getElementsByTagName("title");
                if (title.getLength() != 0) {
                    splashAd.setTitle(getCharacterDataFromElement((Element) title.item(0)));
                }

                NodeList image = itemElement.getElementsByTagName("image");
                if (image.getLength() != 0) {
                    splashAd.setImage(getCharacterDataFromElement((Element) image.item(0)));
                }

                NodeList delay = itemElement.getElementsByTagName("delay");
                if (delay.getLength() != 0) {
                    int itemDelay = 0;
                    try {
                        // SplashAdsLoader multiplies this value by 1000 to get the frame duration
                        // in milliseconds.
                        itemDelay = Integer.parseInt(getCharacterDataFromElement((Element) delay.item(0)));
                    } catch (NumberFormatException nfe) {
                    }

                    splashAd.setDelay(itemDelay);
                }

                NodeList registeredOn = itemElement.getElementsByTagName("registeredOn");
                if (registeredOn.getLength() != 0) {
                    String dateString = getCharacterDataFromElement((Element) registeredOn.item(0));

                    Date registeredOnDate = new DateUtils().parseDate(dateString);
                    splashAd.setRegisteredOn(registeredOnDate);
                }

                NodeList status = itemElement.getElementsByTagName("status");
                if (status.getLength() != 0) {
                    int itemStatus = 0;
                    try {
                        itemStatus = Integer.parseInt(getCharacterDataFromElement((Element) status.item(0)));
                    } catch (NumberFormatException nfe) {
                    }

                    splashAd.setStatus(itemStatus);
                }


                // Each splashad element is added even with no recognised child tags, leaving
                // defaults such as a null image.
                splashAds.add(splashAd);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("splashAds", splashAds.toString());


        return splashAds;
    }

    /**
     * Returns the first child's text only when that child is a text, CDATA or comment node; an
     * empty element, or one whose first child is another element, gives an empty string.
     * Whitespace is kept, so " 5" fails Integer.parseInt in the caller and becomes 0.
     */
    public String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data;
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            data = cd.getData();
        } else {
            data = "";
        }

        return data;
    }
}
