/*
 * Turns an XML channel listing into TVObject records using the DOM parser. parse_tvKanalet reads
 * the first tvkanalet element and builds one TVObject for each nested tv element from its emri,
 * linku, image, website and status children. Each child's text comes from
 * getCharacterDataFromElement. Parse failures are printed, and the method then returns an empty
 * list.
 */
package com.melnovik.shqip.com.tvkanalet;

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

public class Parser_tv {

    List<TVObject> tvList = new ArrayList<TVObject>();

    public List<TVObject> parse_tvKanalet(String xml) {
        // A fresh list is made on each call, so repeated calls never share or accumulate results.
        List<TVObject> tvList = new ArrayList<TVObject>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(xml)));
            // normalize merges adjacent text nodes, so the first child of each tag holds the whole
            // text run.
            doc.getDocumentElement().normalize();
            NodeList channelNODE = doc.getElementsByTagName("tvkanalet");
            Element channelElement = (Element) channelNODE.item(0);
            // getElementsByTagName searches all descendants in document order, not just direct
            // children.
            NodeList itemNODE = channelElement.getElementsByTagName("tv");
            for (int i = 0; i < itemNODE.getLength(); i++) {
                Element itemElement = (Element) itemNODE.item(i);
                TVObject tvObject = new TVObject();    // create object new object for each iteration
                NodeList emri = itemElement.getElementsByTagName("emri");
                // A missing tag leaves the matching field null, and only the first occurrence of
                // each tag is used.
                if(emri.getLength() != 0)
                    tvObject.setEmri(this.getCharacterDataFromElement((Element)emri.item(0)));
                NodeList linku = itemElement.getElementsByTagName("linku");
                if(linku.getLength() != 0)
                    tvObject.setLinku(this.getCharacterDataFromElement((Element)linku.item(0)));
                NodeList imageLink = itemElement.getElementsByTagName("image");
                if(imageLink.getLength() != 0)
                    tvObject.setImage(this.getCharacterDataFromElement((Element)imageLink.item(0)));
                NodeList website = itemElement.getElementsByTagName("website");
                if(website.getLength() != 0)
                    tvObject.setWebsite(this.getCharacterDataFromElement((Element)website.item(0)));
                NodeList activeStatus = itemElement.getElementsByTagName("status");
                if(activeStatus.getLength() != 0)
                    try {
                        // A status that is absent or not an integer, such as "yes", leaves status
                        // at its default of 0.
                        tvObject.setStatus(Integer.parseInt(this.getCharacterDataFromElement((Element) activeStatus.item(0))));
                    } catch (NumberFormatException ignored) {
                    }
                tvList.add(tvObject);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tvList;
    }

    /**
     * Returns the text of the element's first child when that child is character data, such as
     * text or CDATA: <emri>RTSH</emri> gives "RTSH". An empty element, or one whose first child is
     * another element, gives an empty string.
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
