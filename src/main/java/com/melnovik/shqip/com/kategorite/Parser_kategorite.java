/*
 * Turns an XML category list into Kategori objects using the DOM parser. parse_kategorite walks
 * each category element under the first categories element. It copies the text of that category's
 * emri, image, protected, general and order children into setters, reading each element's text
 * through getCharacterDataFromElement.
 */
package com.melnovik.shqip.com.kategorite;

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

public class Parser_kategorite {
    /**
     * A configuration, parse or I/O failure prints the stack trace and returns an empty list,
     * because these failures happen before any category is added. The XML must contain a
     * categories element.
     */
    public List<Kategori> parse_kategorite(String xml){
        List<Kategori> kategoriteList = new ArrayList<>();
        try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Reject DOCTYPE declarations so external entities are never resolved
                try {
                    // Parsers that don't recognise this feature throw; the setting is then skipped
                    // instead of aborting the parse.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc= db.parse(new InputSource(new StringReader(xml)));
                // Merges adjacent text nodes so each element's text sits in one first child, which
                // getCharacterDataFromElement relies on.
                doc.getDocumentElement().normalize();

                NodeList channelNODE = doc.getElementsByTagName("categories");

                // Only the first categories element is read; any later ones are ignored.
                Element channelElement = (Element)channelNODE.item(0);

                // getElementsByTagName matches descendants at any depth, in document order, so the
                // result list follows the XML order.
                NodeList itemNODE = channelElement.getElementsByTagName("category");

                for (int i = 0; i < itemNODE.getLength(); i++) {
                    Element itemElement = (Element) itemNODE.item(i);
                    Kategori kategori = new Kategori();

                    // Each child tag is optional. When a tag is absent, the field keeps its
                    // default: null for strings and 0 for numri. Only the first matching tag is
                    // used.
                    NodeList emri = itemElement.getElementsByTagName("emri");
                    if (emri.getLength() != 0){
                        kategori.setEmri(getCharacterDataFromElement((Element) emri.item(0)));
                    }

                    NodeList imageLink = itemElement.getElementsByTagName("image");
                    if (imageLink.getLength() != 0){
                        kategori.setImageLink(getCharacterDataFromElement((Element) imageLink.item(0)));
                    }

                    NodeList protectedStatusFromServer = itemElement.getElementsByTagName("protected");
                    if (protectedStatusFromServer.getLength() != 0){
                        kategori.setProtectedFromServer(getCharacterDataFromElement((Element) protectedStatusFromServer.item(0)));
                    }

                    NodeList general = itemElement.getElementsByTagName("general");
                    if (general.getLength() != 0){
                        kategori.setGeneral(getCharacterDataFromElement((Element) general.item(0)));
                    }

                    NodeList order = itemElement.getElementsByTagName("order");
                    if (order.getLength() != 0){
                        // The order text must be a plain decimal integer. Empty or non-numeric
                        // text throws NumberFormatException, which is not caught here.
                        kategori.setNumri(Integer.parseInt(getCharacterDataFromElement((Element) order.item(0))));
                    }

                    kategoriteList.add(kategori);
                }

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return kategoriteList;
    }

    /**
     * Returns the text of the element's first child when that child is a text, CDATA or comment
     * node, since all of these are CharacterData. An element with no children, or one that starts
     * with a nested element, yields "".
     */
    public String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data;
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            data = cd.getData();
        } else {
            data ="";
        }
        return data;
    }
}
