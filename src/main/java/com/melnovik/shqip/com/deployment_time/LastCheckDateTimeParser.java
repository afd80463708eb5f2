/*
 * Parses an XML string into a list of DeploymentTypeTime objects, one for each "deployment"
 * element in document order. parseLastCheck builds a DOM with external entity resolution switched
 * off where the parser supports it. For each deployment element it reads the first type, day,
 * month, year, hour, min and sec descendants, getting their text through
 * getCharacterDataFromElement. Configuration, parse and read errors are printed rather than
 * thrown, so callers always receive a list.
 */
package com.melnovik.shqip.com.deployment_time;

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

public class LastCheckDateTimeParser {

    /**
     * The result is never null. A tag missing from a deployment leaves that field as
     * DeploymentTypeTime sets it by default.
     */
    public List<DeploymentTypeTime> parseLastCheck(String xml) {
        List<DeploymentTypeTime> listDeployments = new ArrayList<DeploymentTypeTime>();
        DeploymentTypeTime dtt;
        DocumentBuilderFactory dbf;
        DocumentBuilder db;
        Document doc;
        NodeList deploymenttimeNODE, type, day, month, year, hour, min, sec;
        Element deploymenttimeElement;
        try {
            dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities; ignored where the parser lacks the features
            try {
                // The features must be set on the factory before newDocumentBuilder, because
                // builders take their settings from the factory when they are created.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            db = dbf.newDocumentBuilder();
            doc = db.parse(new InputSource(new StringReader(xml)));
            // Normalizing merges adjacent text nodes, so the first child read by
            // getCharacterDataFromElement holds the element's whole text.
            doc.getDocumentElement().normalize();
            // getElementsByTagName matches at any depth, not only direct children of the root.
            deploymenttimeNODE = doc.getElementsByTagName("deployment");
            for (int i = 0; i < deploymenttimeNODE.getLength(); i++) {
                dtt = new DeploymentTypeTime();
                deploymenttimeElement = (Element) deploymenttimeNODE.item(i);
                // Only the first match is used, so a deployment with two day elements takes the
                // text of the first one.
                type = deploymenttimeElement.getElementsByTagName("type");
                if (type.getLength() != 0)
                    dtt.setType(getCharacterDataFromElement((Element) type.item(0)));
                day = deploymenttimeElement.getElementsByTagName("day");
                if (day.getLength() != 0)
                    dtt.setDay(getCharacterDataFromElement((Element) day.item(0)));
                month = deploymenttimeElement.getElementsByTagName("month");
                if (month.getLength() != 0)
                    dtt.setMonth(getCharacterDataFromElement((Element) month.item(0)));
                year = deploymenttimeElement.getElementsByTagName("year");
                if (year.getLength() != 0)
                    dtt.setYear(getCharacterDataFromElement((Element) year.item(0)));
                hour = deploymenttimeElement.getElementsByTagName("hour");
                if (hour.getLength() != 0)
                    dtt.setHour(getCharacterDataFromElement((Element) hour.item(0)));
                min = deploymenttimeElement.getElementsByTagName("min");
                if (min.getLength() != 0)
                    dtt.setMin(getCharacterDataFromElement((Element) min.item(0)));
                sec = deploymenttimeElement.getElementsByTagName("sec");
                if (sec.getLength() != 0)
                    dtt.setSec(getCharacterDataFromElement((Element) sec.item(0)));
                listDeployments.add(dtt);
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every checked exception here comes from building or parsing the document, before the
        // loop starts, so on failure this list is empty.
        return listDeployments;
    }

    /**
     * Returns the data of the first child only when that child is character data. An element with
     * no children, or whose first child is another element, yields "".
     */
    public String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data = "";
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            data = cd.getData();
        }
        return data;
    }
}
