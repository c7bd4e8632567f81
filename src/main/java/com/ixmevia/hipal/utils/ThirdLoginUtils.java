package com.ixmevia.hipal.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The user data a sign-in platform returns, as JSON text.
 */
public class ThirdLoginUtils {

    /** The map as one line of JSON. */
    public String fromHashMap(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /** JSON text indented for reading; the text unchanged when it is no JSON object. */
    public String format(String json) {
        try {
            return new JSONObject(json).toString(4);
        } catch (JSONException e) {
            return json;
        }
    }
}
