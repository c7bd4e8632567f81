package com.ixmevia.hipal.common.response;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's reply envelope {success, errorCode, errorMessage, data:[...]}.
 * The list readers return null when the reply is not JSON or success is not true.
 */
public class ResponseParser {

    /** Whether the reply says success: true; false for text that is no such reply. */
    public static boolean parseResult(String response) {
        try {
            return new JSONObject(response).optBoolean("success", false);
        } catch (Exception e) {
            return false;
        }
    }

    /** The data items as objects of clazz (fastjson). */
    public static <T> List<T> parseList(String response, Class<T> clazz) {
        JSONArray data = successData(response);
        if (data == null) {
            return null;
        }
        return JSON.parseArray(data.toString(), clazz);
    }

    /** The data items, each as its JSON text. */
    public static List<String> parseList(String response) {
        JSONArray data = successData(response);
        if (data == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < data.length(); i++) {
            list.add(data.opt(i).toString());
        }
        return list;
    }

    /** The data items, each as a map of its fields to their values as text. */
    public static List<Map<String, String>> parseMap(String response) {
        JSONArray data = successData(response);
        if (data == null) {
            return null;
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, item.isNull(key) ? null : item.opt(key).toString());
            }
            list.add(map);
        }
        return list;
    }

    private static JSONArray successData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.optBoolean("success", false)) {
                return null;
            }
            JSONArray data = json.optJSONArray("data");
            return data == null ? new JSONArray() : data;
        } catch (Exception e) {
            return null;
        }
    }
}
