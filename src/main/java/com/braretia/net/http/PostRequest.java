/*
 * Posts the fields collected by GetRequest as a UTF-8 form-encoded body: open() marks the
 * connection for output, sets the form content type, writes fields.toString() and closes the
 * stream before returning the connection.
 */
package com.braretia.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The POST twin of GetRequest: the collected fields go in a form body instead of the query
 * string.
 */
public class PostRequest extends GetRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(fields.toString().getBytes("UTF-8"));
        } finally {
            // Closed in finally so the body stream is released even when the write throws.
            out.close();
        }
        return connection;
    }
}
