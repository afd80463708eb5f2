/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, written from the project's call sites (soap/SoapCall).
 * Holds the outgoing body, writes the SOAP 1.1 request and reads the reply's Body.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** the object written into the request's Body */
    public Object bodyOut;
    /** the first element of the reply's Body */
    public Element bodyIn;

    /**
     * The version is not kept: the request always uses the SOAP 1.1 envelope namespace.
     */
    public SoapEnvelope(int version) {
    }

    /** the whole request document */
    public String toXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + writeBody() + "</soap:Body></soap:Envelope>";
    }

    protected String writeBody() {
        return bodyOut == null ? "" : bodyOut.toString();
    }

    /** reads a reply; a Fault or a document without a SOAP Body throws */
    public void parse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("not a SOAP reply: " + e.getMessage());
        }
        Element body = firstElement(root);
        while (body != null && !"Body".equals(body.getLocalName())) {
            body = nextElement(body);
        }
        if (!"Envelope".equals(root.getLocalName()) || body == null || firstElement(body) == null) {
            throw new IOException("not a SOAP reply");
        }
        bodyIn = firstElement(body);
        // A Fault throws a plain IOException here; ksoap2 keeps it in bodyIn as a SoapFault that
        // getResponse throws.
        if ("Fault".equals(bodyIn.getLocalName())) {
            throw new IOException("SOAP Fault: " + bodyIn.getTextContent().trim());
        }
    }

    public static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
