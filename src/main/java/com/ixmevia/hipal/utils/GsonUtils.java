/*
 * Wraps Gson to turn JSON text into objects and lists and to turn objects back into text. One
 * Gson, built in the static block, serves the methods that take no custom Gson. The object parsers
 * check the text with isJson first and return null instead of throwing when it is not a JSON
 * object. The short methods at the end only forward to these.
 */
package com.ixmevia.hipal.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class GsonUtils {
    private static Gson gson;
    static {
        gson = new Gson();
    }
    
    /**
     * Only text that org.json parses as an object counts. Arrays such as [1,2], null and empty
     * text return false, so parseJson returns null for array text and parseJsonList must be used
     * for it.
     */
    public static boolean isJson(String jsonString){
        if(!TextUtils.isEmpty(jsonString))
            try{
                new JSONObject(jsonString);
            }
            catch(JSONException e){
                return false;
            }
        else
            return false;
        return true;
    }
    
    public static <T> T parseJson(String json, Class<T> clazz){
        Log.d("GsonUtils", "is json? "+GsonUtils.isJson(json));
        if(isJson(json))
            return gson.fromJson(json, clazz);
        else
            return null;
    }

    public static <T> T parseJson(Gson customGson, String json, Class<T> clazz){
        Logger.t("GsonUtils").d("is json? "+GsonUtils.isJson(json));
        if(isJson(json))
            return customGson.fromJson(json, clazz);
        else
            return null;
    }

    public static <T> T parseJson(String json, Type typeOfT){
        if(isJson(json))
            return gson.fromJson(json, typeOfT);
        else
            return null;
    }

    /**
     * Has no isJson guard: the text must be a JSON array, otherwise parse or getAsJsonArray
     * throws. Each element is converted with a freshly built Gson, not the shared one, so adapters
     * registered elsewhere are not applied; the overload taking a Gson covers that. An empty array
     * gives an empty list.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> clazz){
        List<T> list = new ArrayList<>();
        JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
        Iterator iterator = jsonArray.iterator();
        while(iterator.hasNext()){
            JsonElement jsonElement = (JsonElement)iterator.next();
            T t = new Gson().fromJson(jsonElement, clazz);
            list.add(t);
        }
        return list;
    }

    public static <T> List<T> parseJsonList(Gson customGson, String json, Class<T> clazz){
        List<T> list = new ArrayList<>();
        JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
        Iterator iterator = jsonArray.iterator();
        while(iterator.hasNext()){
            JsonElement jsonElement = (JsonElement)iterator.next();
            T t = customGson.fromJson(jsonElement, clazz);
            list.add(t);
        }
        return list;
    }

    /**
     * Strings are returned as they are, not quoted, so "a" gives a. org.json objects use their own
     * toString, since Gson would reflect on their fields instead of printing the JSON they hold.
     * Everything else goes through the shared Gson, and null gives null.
     */
    public static String toJsonString(Object object) {
        String jsonStr;
        if(object!=null) {
            if (object instanceof String)
                jsonStr = (String) object;
            else if ((object instanceof JSONObject) || (object instanceof JSONArray)) {
                jsonStr = object.toString();
            } else {
                jsonStr = gson.toJson(object);
            }
        }
        else
            jsonStr=null;
        return jsonStr;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return parseJson(json, typeOfT);
    }

    public static <T> T parseJsonType(String json, Type typeOfT) {
        return parseJson(json, typeOfT);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return parseJsonList(json, clazz);
    }

    public static <T> List<T> jsonToList(Gson customGson, String json, Class<T> clazz) {
        return parseJsonList(customGson, json, clazz);
    }

    public static <T> List<T> fromJsonToList(Gson customGson, String json, Class<T> clazz) {
        return parseJsonList(customGson, json, clazz);
    }

    public static String toJson(Object object) {
        return toJsonString(object);
    }
}
