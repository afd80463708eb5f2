/*
 * Turns the server's XML answer into a SecondOperationObject. The string is parsed with the JDK
 * DOM parser, and the trimmed text of the first isEnable element, or of the root when there is
 * none, is matched against on and off values. Every other outcome, from null input to a parse
 * error or an unknown value, yields null.
 */
package com.melnovik.shqip.com.second_operation;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Parser_second_operation {

    /**
     * Reads <secondoperation><isEnable>1</isEnable></secondoperation>: 1 or true switches on, 0 or
     * false off. Returns null for anything else, so the caller keeps its stored value.
     */
    public SecondOperationObject parseItem(String xml) {
        if (xml == null) {
            return null;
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
            Document doc = db.parse(new InputSource(new StringReader(xml)));
            doc.getDocumentElement().normalize();
            // Without an <isEnable> element the text of the document element is read.
            Element element = doc.getDocumentElement();
            // getElementsByTagName searches the whole tree, so an isEnable at any depth counts,
            // and only the first one in document order is read.
            NodeList isEnable = doc.getElementsByTagName("isEnable");
            if (isEnable.getLength() != 0) {
                element = (Element) isEnable.item(0);
            }
            // getTextContent joins the text of all descendants, so a root such as <a><b>1</b></a>
            // with no isEnable still yields "1". trim lets surrounding spaces and newlines pass,
            // so " 1 " becomes "1".
            String value = element.getTextContent().trim();
            // "1" must match exactly, while true and false ignore case, so "TRUE" switches on but
            // "01" or "yes" falls through to null.
            if (value.equals("1") || value.equalsIgnoreCase("true")) {
                return new SecondOperationObject(true);
            }
            if (value.equals("0") || value.equalsIgnoreCase("false")) {
                return new SecondOperationObject(false);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
