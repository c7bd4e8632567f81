/*
 * Sends a list of name-value pairs as a UTF-8 url-encoded form body over HttpURLConnection and
 * blocks until the whole reply is read into memory. Every failure collapses into the string
 * "fail": an encoding or connection error, a timeout, or a status other than 200. The connection
 * is disconnected in the finally block, which also runs after each return.
 */
package com.ixmevia.hipal.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * A form POST that waits for the reply; call it off the main thread.
 */
public class HpHttp {

    /**
     * Used for both the connect and the read timeout, in milliseconds; either one running out
     * throws and ends in "fail".
     */
    private static final int TIMEOUT = 10000;

    /**
     * Posts params as an url-encoded form to url and returns the reply body, or "fail" when the
     * request fails or the server answers other than 200.
     */
    public static String submitPost(String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined with '&' in list order, each name and value encoded, so "a b" and
            // "x&y" become "a+b=x%26y". A null value is sent as an empty value, and a null list
            // throws and returns "fail".
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "fail";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                reply.write(buffer, 0, len);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "fail";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
