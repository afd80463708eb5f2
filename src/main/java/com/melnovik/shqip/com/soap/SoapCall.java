/*
 * Builds one SOAP 1.1 request for a named service method at construction, then sends it on demand
 * and returns the reply as text. The constructor fills a SoapObject with the given properties and
 * wraps it in an envelope for a fixed HTTP endpoint. getResponseFromServer posts that envelope and
 * reads the response.
 */
package com.melnovik.shqip.com.soap;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapCall {

    private static final String IP = "service.example";
    private static final String URL = "http://" + IP + "/Apps/app/service/service.php";
    private static final String NAMESPACE = "http://schemas.xmlsoap.org/soap/http";

    private String methodName;
    private ArrayList<PropertyInfo> parameters;
    private SoapObject request;
    private SoapSerializationEnvelope envelope;
    private HttpTransportSE httpTransport;

    public SoapCall(String methodName, ArrayList<PropertyInfo> parameters) {
        this.methodName = methodName;
        this.parameters = parameters;

        request = new SoapObject(NAMESPACE, methodName);
        //add all parameters to request
        if (parameters != null) {
            // A null list is allowed and sends the method with no arguments; otherwise properties
            // go out in list order.
            for (int i = 0; i < parameters.size(); i++) {
                request.addProperty(parameters.get(i));
            }
        }
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        httpTransport = new HttpTransportSE(URL);
    }


    public String getResponseFromServer(){
        // Starts as the sentinel "NO_CONNECTION". Any exception from the call or from reading the
        // reply is swallowed, so callers get that string instead of an error.
        Object response = "NO_CONNECTION";
        try {
            // The SOAP action is NAMESPACE joined directly to methodName, with no separator.
            httpTransport.call(NAMESPACE + methodName, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
        }
        return response.toString();
    }
}
