/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope, written from the project's
 * call sites (soap/SoapCall): writes a SoapObject as the request Body and hands back the reply's value.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** the text of the first child of the reply's response element; never null */
    public Object getResponse() throws IOException {
        Element value = bodyIn == null ? null : firstElement(bodyIn);
        if (value == null) {
            throw new IOException("no response value");
        }
        // Returns a String, where ksoap2 returns a SoapPrimitive or a SoapObject.
        return value.getTextContent();
    }

    @Override
    protected String writeBody() {
        if (!(bodyOut instanceof SoapObject)) {
            return super.writeBody();
        }
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder();
        xml.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            // No xsi:type attributes are written, unlike ksoap2 when implicitTypes is false.
            xml.append('<').append(p.name).append('>')
                    .append(p.value == null ? "" : escape(p.value.toString()))
                    .append("</").append(p.name).append('>');
        }
        return xml.append("</").append(request.name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
