/*
 * Works as a ResponseHandler in two phases. onField calls build the query in fields, then
 * onResponse opens one connection to url plus that query, reads the whole body as UTF-8 and passes
 * it to response.parse, or null on failure. fields is never reset, so a second request on the same
 * instance sends the earlier fields again.
 */
package com.braretia.net.http;

import android.util.Log;

import com.braretia.common.request.Response;
import com.braretia.common.request.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Collects the fields given to onField as URL-encoded name=value pairs and, in onResponse, sends
 * them to the URL as a GET query string. The call blocks, so callers run it off the UI thread.
 */
public class GetRequest extends ResponseHandler {
    protected String url;
    protected StringBuffer fields = new StringBuffer();

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * A null value is sent empty. Repeated names are all sent, in the order given.
     */
    @Override
    public void onField(String name, String value) {
        if (fields.length() > 0) {
            fields.append('&');
        }
        // Both parts are encoded, so "a b" and "x&y" become "a+b" and "x%26y" and cannot split a
        // pair.
        fields.append(encode(name)).append('=').append(encode(value == null ? "" : value));
    }

    /**
     * Hands the reply body to response.parse. A failed request (no connection, an HTTP error
     * status) parses as an empty body, which gives status 0 and marks the response done.
     */
    @Override
    public void onResponse(Response response) {
        // Stays null if any step throws, and null is what parse gets for a failed request.
        String body = null;
        try {
            HttpURLConnection connection = open();
            try {
                body = read(connection.getInputStream());
            } finally {
                // disconnect runs even when reading fails, releasing the connection before the
                // error is logged.
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("HttpRequest", "request failed", e);
        }
        response.parse(body);
    }

    protected HttpURLConnection open() throws IOException {
        // With no fields the URL ends in a bare "?". HttpURLConnection's default method is GET.
        return (HttpURLConnection) new URL(url + "?" + fields).openConnection();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the stream ends, so a multi-byte character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            in.close();
        }
    }
}
