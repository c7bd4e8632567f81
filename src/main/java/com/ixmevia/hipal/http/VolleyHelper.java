/*
 * Sends POST string requests through one shared Volley queue and wraps them with the app's session
 * handling. sendRequest turns failures and empty replies into a null success callback. A reply
 * with error code 855 opens NavigationActivity for logout instead of reaching the caller. Headers
 * come from the application object or buildAuthHeaders, and bodies pass through readBody, which
 * inflates gzip. The queue is cached statically, and the application context is stored on every
 * send for use by the callbacks.
 */
package com.ixmevia.hipal.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class VolleyHelper {
    private static Map<String, String> headers;

    static boolean gzipped = false;

    /**
     * The context must be non-null. Its application context is stored before the request is queued
     * because the wrapped listener and the header fallback read appContext.
     */
    public static void sendRequest(final Context context, String url, String body, final Response.Listener<String> listener, Response.ErrorListener l) {
        appContext = context.getApplicationContext();
        RequestQueue queue = obtainRequestQueue(appContext);
        Response.ErrorListener errorListener = l;
        // With no caller error listener, timeouts and HTTP failures arrive as a null success
        // response, so callers must treat null as failure.
        if (l == null) {
            errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                }
            };
        }

        Response.Listener<String> listener1 = new Response.Listener<String>() {
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                } else {
                    if (ApplicationOutsystems.getInstance() != null) {
                        if (GsonUtils.isJson(response)) {
                            Logger.t(appContext.getClass().getSimpleName()).json(response);
                        } else {
                            Logger.t(appContext.getClass().getSimpleName()).i(response);
                        }
                    }
                    int errorCode = JsonUtils.getErrorCode(response);
                    // Forces a logout. The activity is started from the application context, which
                    // requires FLAG_ACTIVITY_NEW_TASK, and the return means the caller's listener
                    // is never called for this reply.
                    if (errorCode == 855) {
                        // the server demands a logout
                        Intent intent = new Intent(appContext, NavigationActivity.class);
                        intent.putExtra("LOGOUT", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        return;
                    }
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }
        };
        StringRequest request = new StringRequest(url, body, errorListener, listener1) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (ApplicationOutsystems.getInstance() != null) {
                    return ApplicationOutsystems.getInstance().getHeaders();
                } else {
                    return buildAuthHeaders(appContext);
                }
            }

            static final String ENCODING_GZIP = "gzip";

            @Override
            protected Response<String>
            parseNetworkResponse(NetworkResponse response) {
                // decompress when any header value is gzip
                boolean gzipped;
                // containsValue matches any header whose value is exactly gzip, whatever the
                // header's name; a value such as "gzip, deflate" would not match.
                if (response.headers.containsValue(ENCODING_GZIP)) {
                    gzipped = true;
                } else {
                    gzipped = false;
                }
                readBody(response.data, gzipped);

                return Response.success(readBody(response.data, gzipped), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // 10 s initial timeout, one retry, multiplier 1.0. Volley grows the timeout by itself
        // times the multiplier, so the retry waits up to 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        // Tags the request with the caller's simple class name so pending requests can be
        // cancelled by that tag. Anonymous classes have an empty simple name and get no tag.
        if (!TextUtils.isEmpty(context.getClass().getSimpleName())) {
            request.setTag(context.getClass().getSimpleName());
            Log.d("@@", "settag;" + context.getClass().getSimpleName());
        }
        queue.add(request);

    }


    public static void sendRequestWithDefaultErrors(Context context, String url, String body, Response.Listener<String> listener) {
        sendRequest(context, url, body, listener, null);
    }

    private static RequestQueue requestQueue;

    /**
     * Takes the application's queue when the application exists and caches it. Only if none is
     * available does it create a new Volley queue. Once cached, the queue is reused for the life
     * of the process.
     */
    private static RequestQueue obtainRequestQueue(Context context) {
        if (ApplicationOutsystems.getInstance() != null) {
            if(requestQueue==null){
                requestQueue = ApplicationOutsystems.getInstance().getRequestQueue();
            }
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    static Context appContext;

    /**
     * Returns null when no USERINFO JSON is stored or it fails to parse. The one static map is
     * cleared and refilled on each call, so a map returned earlier changes when this runs again.
     */
    public static Map<String, String> buildAuthHeaders(Context context) {
        String userInfoJson = PrefHelper.getString(context, "USERINFO", "");
        if (TextUtils.isEmpty(userInfoJson)) {
            return null;
        }
        UserInfo userInfo = GsonUtils.parseJson(userInfoJson, UserInfo.class);
        if (userInfo == null) {
            return null;
        }
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        headers.clear();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        // The value is language-country, e.g. en and US give en-US, or the language alone when
        // there is no country. With an empty language, the country value is sent unchanged.
        if (!TextUtils.isEmpty(language)) {
            if (TextUtils.isEmpty(country)) {
                country = language;
            } else {
                country = language + "-" + country;
            }
        }
        headers.put("Accept-Language", country);
        // The session headers are added only when both the token and the user id are non-empty;
        // otherwise only Accept-Language is set.
        if (!TextUtils.isEmpty(userInfo.getLoginToken()) && !TextUtils.isEmpty(userInfo.getUserId())) {
            headers.put("loginName", userInfo.getUserId());
            headers.put("accessToken", userInfo.getLoginToken());
            headers.put("system", MobileUtils.getMobileInfoJson(context));
        }
        return headers;
    }

    /**
     * Reads the payload line by line with the platform default charset and drops line terminators,
     * so multi-line text comes back joined. On any error, including bad gzip data, the exception
     * is reported and the text read so far is returned.
     */
    public static String readBody(byte[] data, boolean gzipped) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = new ByteArrayInputStream(data);
            if (gzipped) {
                is = new GZIPInputStream(is);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1000);
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            is.close();
        } catch (Exception e) {
            BugTagUtils.reportException(e);
        }

        return sb.toString();
    }


}
