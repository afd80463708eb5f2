/*
 * Turns the station list reply into RadioObject instances in document order. Each field is read
 * with getCharacterDataFromElement from the first matching child tag, and a missing tag leaves
 * that setter uncalled. Status is the only field converted to a number.
 */
package com.melnovik.shqip.com.radiostacionet;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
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
 * Holds no state, so one instance can be reused across replies.
 */
public class Parser_radiot {

    /**
     * Returns one RadioObject per <radio> under <radiostacionet>. Never null: a reply that does not
     * parse (for example "NO_CONNECTION") gives an empty list.
     */
    public List<RadioObject> parse_radiostacionet(String xml) {
        List<RadioObject> radioList = new ArrayList<RadioObject>();
        if (xml == null) {
            return radioList;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities; ignored where the parser lacks the features
            try {
                // These are set before the builder is made, because factory settings only apply to
                // builders created afterwards.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(xml)));
            // Merging adjacent text nodes matters here because getCharacterDataFromElement reads
            // only an element's first child.
            doc.getDocumentElement().normalize();
            NodeList channelNODE = doc.getElementsByTagName("radiostacionet");
            if (channelNODE.getLength() == 0) {
                // A document without the root tag gives an empty list, not an error.
                return radioList;
            }
            // Only the first radiostacionet element is read; radio tags are found at any depth
            // below it.
            Element channelElement = (Element) channelNODE.item(0);
            NodeList itemNODE = channelElement.getElementsByTagName("radio");
            for (int i = 0; i < itemNODE.getLength(); i++) {
                Element itemElement = (Element) itemNODE.item(i);
                RadioObject radioObject = new RadioObject();    // create object new object for each iteration
                NodeList emri = itemElement.getElementsByTagName("emri");
                // Only the first emri below the radio is taken, and the same holds for each tag
                // below.
                if (emri.getLength() != 0)
                    radioObject.setEmri(getCharacterDataFromElement((Element) emri.item(0)));
                NodeList linku = itemElement.getElementsByTagName("linku");
                if (linku.getLength() != 0)
                    radioObject.setLinku(getCharacterDataFromElement((Element) linku.item(0)));
                NodeList frekuenca = itemElement.getElementsByTagName("frekuenca");
                if (frekuenca.getLength() != 0)
                    radioObject.setFrekuenca(getCharacterDataFromElement((Element) frekuenca.item(0)));
                NodeList website = itemElement.getElementsByTagName("website");
                if (website.getLength() != 0)
                    radioObject.setWebsite(getCharacterDataFromElement((Element) website.item(0)));
                // The image tag's text is the address passed to setImage.
                NodeList imageLink = itemElement.getElementsByTagName("image");
                if (imageLink.getLength() != 0)
                    radioObject.setImage(getCharacterDataFromElement((Element) imageLink.item(0)));
                // A missing or non-numeric status leaves 0, "link not working".
                NodeList activeStatus = itemElement.getElementsByTagName("status");
                if (activeStatus.getLength() != 0) {
                    try {
                        // The text is trimmed first, so " 1 " parses to 1.
                        radioObject.setStatus(Integer.parseInt(getCharacterDataFromElement((Element) activeStatus.item(0)).trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
                // A radio with none of the tags is still added, with every field left as the new
                // object had it.
                radioList.add(radioObject);
            }
        } catch (ParserConfigurationException e) {
            // Parse failures happen before any station is added, so these catches return an empty
            // list.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return radioList;
    }

    /**
     * Returns the first child's data only when that child is character data, such as a text node
     * or a CDATA section, and "" otherwise. For <emri><![CDATA[Radio]]></emri> it gives Radio; for
     * <emri/>, or an element as first child, it gives "". The value is not trimmed.
     */
    public String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data;
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            data = cd.getData();
        } else
            data = "";
        return data;
    }
}
