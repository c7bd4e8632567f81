package com.ixmevia.hipal.utils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Entities, lists and maps written as JSON text with Gson.
 */
public class GsonParseJsonUtils {

    public static String getJsonStringByEntity(Object entity) {
        return new Gson().toJson(entity);
    }

    public static String getJsonStringByList(List<?> list) {
        return new Gson().toJson(list);
    }

    public static String mapToJson(Map<String, Object> map) {
        return new Gson().toJson(map);
    }
}
