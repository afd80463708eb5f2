/*
 * Opens an HTTP GET to a stored link through OkHttp's HttpURLConnection bridge and returns the
 * whole body as one string with its line breaks removed. getDataFromLink sets up the request and
 * hands the stream to readStream, which drains it and closes it.
 */
package com.melnovik.shqip.com.http_utils;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDataRequest {

    private Context context;
    private String link;

    public HttpDataRequest(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    /**
     * Returns null in two cases: open returns no connection, or getInputStream throws. Any
     * exception there is swallowed, for example one caused by an HTTP error status. Other
     * IOExceptions, such as a malformed URL or a read failure, propagate to the caller.
     */
    public String getDataFromLink() throws IOException {
        String httpDATA = null;
        Log.d("httpDataRequestGazetaExpress1", link);
        OkHttpClient client = new OkHttpClient();
        HttpURLConnection connection = client.open(new URL(link));
        if (connection != null) {
            connection.setRequestMethod("GET");
            // Timeouts are in milliseconds: half a second to connect and sixteen seconds for each
            // read.
            connection.setConnectTimeout(500);
            connection.setReadTimeout(16000);
            InputStream is = null;
            try {
                is = connection.getInputStream();
            } catch (Exception e){
            }

            if (is != null) {
                httpDATA = readStream(is);
            }
        }
        return httpDATA;
    }

    private String readStream(InputStream iStream) throws IOException {

        // No charset is given, so the bytes are decoded with the platform default charset.
        InputStreamReader iStreamReader = new InputStreamReader(iStream);
        BufferedReader bReader = new BufferedReader(iStreamReader);

        StringBuilder builder = new StringBuilder();

        String line;

        // readLine strips line terminators, so "a\nb" arrives as "ab". Content that depends on
        // newlines loses them.
        while ((line = bReader.readLine()) != null) {
            builder.append(line);
        }
        bReader.close();
        iStreamReader.close();
        iStream.close();
        return builder.toString();
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "HttpDataRequest{" +
                "link='" + link + '\'' +
                '}';
    }
}
