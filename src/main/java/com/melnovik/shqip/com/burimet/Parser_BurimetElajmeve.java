/*
 * Turns an XML response listing news sources into BurimLajmeshObject instances. parse_lajmet
 * parses the string into a DOM, takes the first resourceslist element and walks each resource
 * element under it. For each one it copies the text of the known child tags into a fresh object
 * through its setters, and getCharacterDataFromElement supplies that text. A tag that is missing
 * leaves the object's default value in place. Failures while setting up the parser or parsing
 * yield null instead of a list, so callers must tell null apart from an empty list.
 */
package com.melnovik.shqip.com.burimet;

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

// This class will parse the response that contains the list of news sources

public class Parser_BurimetElajmeve {

  /*
    *************************************************************************************
    ************************************* LAJMET ****************************************
    *************************************************************************************
     */

    /**
     * get news sources from xml and set them in a list
     *
     * @param xml the xml text
     * @return a list of news sources, or null if the xml could not be parsed
     */
    public List<BurimLajmeshObject> parse_lajmet(String xml) {

        List<BurimLajmeshObject> burimetElajmeveList = new ArrayList();

        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turning off external general and parameter entities stops the parser from
                // resolving outside content named in the response; if a parser rejects a feature,
                // the empty catch lets parsing go on with its default settings.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));

            Document doc = null;
            // Parses the whole string at once; ill-formed XML throws SAXException, which the catch
            // below turns into a null result.
            doc = db.parse(is);

            // normalize merges adjacent text nodes, so the first-child lookup in
            // getCharacterDataFromElement sees a tag's whole text unless a CDATA section or
            // comment splits it.
            doc.getDocumentElement().normalize();
            NodeList channelNODE = doc.getElementsByTagName("resourceslist");
            // Only the first resourceslist element is used; item(0) gives null when there is none,
            // and the next call on it then throws NullPointerException, which none of the catch
            // blocks handle.
            Element channelElement = (Element) channelNODE.item(0);

            // getElementsByTagName matches descendants at any depth, so each field lookup below
            // takes the first matching tag in document order, wherever it sits inside the
            // resource.
            NodeList itemNODE = channelElement.getElementsByTagName("resource");

            for (int i = 0; i < itemNODE.getLength(); i++) {


                Element itemElement = (Element) itemNODE.item(i);

                // The no-argument constructor leaves id and parentId at 0, the strings null,
                // active true and activeFromServerStatus 0, so a resource lacking a tag keeps
                // those values.
                BurimLajmeshObject lajm = new BurimLajmeshObject();

                NodeList id = itemElement.getElementsByTagName("id");

                if (!(id.getLength() == 0)) {

                    Element idElement = (Element) id.item(0);

                    String idString = new String("");

                    idString = getCharacterDataFromElement(idElement);
                    // Integer.parseInt rejects empty or non-numeric text; for example <id></id>
                    // yields "" and throws NumberFormatException, which is not among the caught
                    // types and so reaches the caller. The same holds for pid and status below.
                    int idInt = Integer.parseInt(idString);

                    lajm.setId(idInt);
                }


                NodeList pid = itemElement.getElementsByTagName("pid");

                if (!(pid.getLength() == 0)) {

                    Element pidElement = (Element) pid.item(0);

                    String pidString = new String("");

                    pidString = getCharacterDataFromElement(pidElement);
                    int pidInt = Integer.parseInt(pidString);

                    lajm.setParentId(pidInt);
                }


                NodeList emri = itemElement.getElementsByTagName("emri");

                if (!(emri.getLength() == 0)) {

                    Element emriElement = (Element) emri.item(0);

                    String emriString = new String("");

                    emriString = getCharacterDataFromElement(emriElement);

                    lajm.setEmri(emriString);
                }

                NodeList link = itemElement.getElementsByTagName("link");

                if (!(link.getLength() == 0)) {

                    Element linkElement = (Element) link.item(0);

                    String linkString = new String("");

                    linkString = getCharacterDataFromElement(linkElement);

                    lajm.setLinku(linkString);
                }

                NodeList category = itemElement.getElementsByTagName("kategoria");

                if (!(category.getLength() == 0)) {

                    Element categoryElement = (Element) category.item(0);

                    String categoryString = new String("");

                    categoryString = getCharacterDataFromElement(categoryElement);

                    lajm.setKategoria(categoryString);
                }


                NodeList protectedStatus = itemElement.getElementsByTagName("protected");

                if (!(protectedStatus.getLength() == 0)) {

                    Element protectedStatusElement = (Element) protectedStatus.item(0);

                    String protectedStatusString = new String("");

                    protectedStatusString = getCharacterDataFromElement(protectedStatusElement);

                    lajm.setProtectedStatus(protectedStatusString);
                }

                NodeList image = itemElement.getElementsByTagName("image");

                if (!(image.getLength() == 0)) {

                    Element imageElement = (Element) image.item(0);

                    String imageString = new String("");

                    imageString = getCharacterDataFromElement(imageElement);

                    lajm.setImage(imageString);
                }

                NodeList general = itemElement.getElementsByTagName("general");

                if (!(general.getLength() == 0)) {

                    Element generalElement = (Element) general.item(0);

                    String generalString = new String("");

                    generalString = getCharacterDataFromElement(generalElement);

                    lajm.setGeneral(generalString);
                }


                // The server's status tag is stored as an int in activeFromServerStatus (for
                // example "1" gives 1), not in the String status field.
                NodeList activeFromServerStatus = itemElement.getElementsByTagName("status");

                if (!(activeFromServerStatus.getLength() == 0)) {

                    Element activeFromServerStatusElement = (Element) activeFromServerStatus.item(0);

                    String activeFromServerStatusString = new String("");

                    activeFromServerStatusString = getCharacterDataFromElement(activeFromServerStatusElement);

                    lajm.setActiveFromServerStatus(Integer.parseInt(activeFromServerStatusString));
                }

                // status is set to "True" for every parsed source whatever the XML says, because
                // the status tag was already read into activeFromServerStatus.
                lajm.setStatus("True"); // make the news active by default

                burimetElajmeveList.add(lajm);

            }

        } catch (ParserConfigurationException e) {
            // All three failures come from building the parser or parsing, before any resource is
            // added, so a null result means nothing was read.
            burimetElajmeveList = null;

            e.printStackTrace();
        } catch (SAXException e) {
            burimetElajmeveList = null;
            e.printStackTrace();
        } catch (IOException e) {
            burimetElajmeveList = null;
            e.printStackTrace();
        }

        return burimetElajmeveList;
    }


    /**
     * extract text from a XML node e
     *
     * @param e the element
     * @return Its text
     */
    public String getCharacterDataFromElement(Element e) {

        // Returns the data of the element's first child when it is character data (text, CDATA or
        // comment), and "" otherwise; for example <emri>Top</emri> gives "Top", while
        // <emri><b>Top</b></emri> and <emri/> give "".
        String text = "";

        Node child = e.getFirstChild();

        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            text = cd.getData();
        }


        return text;
    }
}
