/*
 * Fetches a URL over HttpURLConnection, with 15 s limits on connecting and on each read, and reads
 * the whole body into memory. It then decodes the body as UTF-8 and parses it as a JSON array. Any
 * I/O or JSON error is printed and gives null, and the finally block always disconnects.
 */
package com.normelia.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a URL over HTTP and parses its body as a JSON array.
 */
public class JSONParser {

    private static final int TIMEOUT_MS = 15000;

    /** Returns null when the load or the parse fails. */
    public JSONArray getJSONFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an HTTP error status, getInputStream throws IOException, so an error page comes
            // back as null rather than being parsed.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Only the count actually read is written, because the last read can fill the
                // buffer only partly. The value -1 marks the end of the stream.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            // A body that is a JSON object or plain text fails here with JSONException and also
            // yields null.
            return new JSONArray(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
