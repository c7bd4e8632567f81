/*
 * Volley request that always uses POST, sends an optional string body and delivers the raw
 * response text to a listener that may be null.
 */
package com.ixmevia.hipal.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public class StringRequest extends Request<String> {
    private String body;
    private final Response.Listener<String> listener;

    public StringRequest(String url, String body, Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body;
    }


    /**
     * Sends the body as UTF-8. A null or empty body, or a failed encoding, falls back to the base
     * class's default body.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] result = null;
        try {
            if (body != null && body.length() > 0) {
                result = body.getBytes("utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == null ? super.getBody() : result;
    }

    /**
     * Decodes the whole payload as UTF-8. If decoding fails, the error is printed and a null
     * string is delivered as a success. The attached cache entry is the request's own, not one
     * parsed from the response headers.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String result = null;
        try {
            result = new String(response.data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response.success(result, getCacheEntry());
    }

    @Override
    protected void deliverResponse(String response) {
        notifyListener(response);
    }

    protected void notifyListener(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

}
