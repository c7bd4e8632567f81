/*
 * Sends form POST requests through one lazily created Volley queue and hands the reply body to the
 * listener as a UTF-8 string. post builds a StringRequest that overrides getBody and
 * parseNetworkResponse, gives it a 10 s timeout with one retry, and adds it to the queue from
 * getQueue. The listener is called with the text on success and with null on any error, so callers
 * must handle null.
 */
package com.ixmevia.hipal.utils.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

/**
 * Form POSTs through one Volley queue. The body is the ready-made form text (such as
 * RequestParams.toString()); the listener gets the reply body (read as UTF-8, as the server
 * writes it), or null when the request failed.
 */
public class VolleyHelper {

    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first calls cannot create two queues; the application context keeps
     * the shared queue from holding on to an activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void post(Context context, String url, final String body,
                            final Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            // Errors go to the same listener as successes, with null in place of
                            // the text, so one callback handles both outcomes.
                            listener.onResponse(null);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // With a null body, Volley sends the POST without a body.
                if (body == null) {
                    return null;
                }
                try {
                    return body.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return body.getBytes();
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String text;
                try {
                    text = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    text = new String(response.data);
                }
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // The timeout is 10000 ms with one retry and a backoff multiplier of 1.0, so a slow
        // request can be sent twice, the retry waiting 10000 + 10000 × 1.0 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        getQueue(context).add(request);
    }
}
