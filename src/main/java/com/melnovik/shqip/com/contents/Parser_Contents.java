/*
 * Converts an XML response of content entries into a list of ContentObject. parse_contents parses
 * the string into a DOM, takes the first contents element and, for each content element under it,
 * copies the first id, type, text and image tags into a new object. It reads their text through
 * getCharacterDataFromElement. Unlike the news-source parser, setup and parse failures are only
 * logged, and an empty list is returned rather than null.
 */
package com.melnovik.shqip.com.contents;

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

public class Parser_Contents {


    /**
     * get contents(list of contents) from xml and set them in a list
     *
     * @param xml the xml text
     * @return a list of contents
     */
    public List<ContentObject> parse_contents(String xml) {

        List<ContentObject> contentsList = new ArrayList<>();

        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Disables external entity loading; a parser that does not support a feature is
                // allowed to continue with its defaults.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));

            Document doc = null;
            doc = db.parse(is);

            // Merging adjacent text nodes lets the first-child read below return a tag's full
            // text.
            doc.getDocumentElement().normalize();
            NodeList channelNODE = doc.getElementsByTagName("contents");
            // item(0) is null when no contents element exists, and the next line then throws an
            // uncaught NullPointerException.
            Element channelElement = (Element) channelNODE.item(0);


            // Matches content elements at any depth below contents, and each tag lookup below
            // takes the first match in document order.
            NodeList itemNODE = channelElement.getElementsByTagName("content");

            for (int i = 0; i < itemNODE.getLength(); i++) {

                Element itemElement = (Element) itemNODE.item(i);

                ContentObject contentObject = new ContentObject();

                NodeList id = itemElement.getElementsByTagName("id");

                if (!(id.getLength() == 0)) {

                    Element idElement = (Element) id.item(0);

                    String idString = getCharacterDataFromElement(idElement);
                    // An empty or non-numeric id throws NumberFormatException, which is not caught
                    // here.
                    int idInt = Integer.parseInt(idString);

                    contentObject.setId(idInt);
                }

                NodeList type = itemElement.getElementsByTagName("type");

                if (!(type.getLength() == 0)) {

                    Element typeElement = (Element) type.item(0);

                    String typeString = getCharacterDataFromElement(typeElement);

                    contentObject.setType(typeString);
                }


                // Only the first text node of the text tag is kept, so markup inside it cuts the
                // value; for example <text><b>Hi</b></text> gives "".
                NodeList text = itemElement.getElementsByTagName("text");

                if (!(text.getLength() == 0)) {

                    Element textElement = (Element) text.item(0);

                    String textString = getCharacterDataFromElement(textElement);

                    contentObject.setText(textString);
                }

                NodeList image = itemElement.getElementsByTagName("image");

                if (!(image.getLength() == 0)) {

                    Element imageElement = (Element) image.item(0);

                    String imageLink = getCharacterDataFromElement(imageElement);

                    contentObject.setImageLink(imageLink);
                }


                // add the content to the list of contents
                contentsList.add(contentObject);

            }

        } catch (ParserConfigurationException e) {
            // These failures all happen before the loop, so the returned list is empty and looks
            // the same as a response with no content entries.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contentsList;
    }


    /**
     * extract text from a XML node e
     *
     * @param e the element
     * @return Its text
     */
    public String getCharacterDataFromElement(Element e) {

        // Gives "" when the element is empty or its first child is not character data.
        String text = "";

        Node child = e.getFirstChild();

        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            text = cd.getData();
        }


        return text;
    }
}
