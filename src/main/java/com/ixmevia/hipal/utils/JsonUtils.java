/*
 * Reads fields from server replies shaped as a JSON object with success, errorCode, errorMessage
 * and data, and from org.json objects. Most readers swallow parse errors and return a fixed
 * default, such as 1, null, false, 0.0, "" or a fallback message, so callers test return values
 * rather than catch exceptions. The MQTT readers unwrap the reply carried in the first data
 * message through getMqttReply.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class  JsonUtils {

    /**
     * 根据服务器响应结果的json串，解析得到执行结果code
     */
    public static int getErrorCode(String json) {
        // 1 is the fallback when the text is not JSON or has no integer errorCode. getInt also
        // accepts numeric strings such as "0".
        int code = 1;
        try {
            code = new JSONObject(json).getInt("errorCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 根据服务器响应结果的json串，解析得到执行结果数据
     */
    public static String getData(String json) {
        String value = null;
        try {
            // getString turns non-string values into text, so array or object data comes back as
            // its JSON text; for example {"data":[1]} gives "[1]". A missing key gives null.
            value = new JSONObject(json).getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 根据服务器响应结果的json串，解析得到执行结果数据数组
     */
    public static JSONArray getDataArray(String json) {
        // Relies on getData returning array data as text. The result is null when data is missing,
        // empty or not an array, for example an object.
        String data = getData(json);
        if (!TextUtils.isEmpty(data)) {
            try {
                return new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else
            return null;
    }

    /**
     * 根据服务器响应结果的json串，解析得到异常消息
     */
    public static String getErrorMessage(String json) {
        // Fallback kept when the reply can't be parsed or has no errorMessage, so a null or
        // non-JSON reply still yields a displayable message.
        String message = "无法连接到服务器,请检查连接后再试!";
        try {
            message = new JSONObject(json).getString("errorMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 返回执行结果状态是否成功
     */
    public static boolean isSuccess(String json) {
        boolean flag = false;
        try {
            // getBoolean also accepts the strings "true" and "false". A missing field or bad text
            // gives false.
            flag = new JSONObject(json).getBoolean("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 返回json中key对应的数组
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String valueName) {
        // Null when jsonObject is null, the key is missing, or the value is not an array.
        JSONArray value = null;
        try {
            value = jsonObject.getJSONArray(valueName);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    // 获取JSONObject的double对象，解析失败返回0.0
    public static double getDouble(JSONObject obj, String name) {
        // A 0.0 result can't be told apart from a stored zero. Numeric strings such as "2.5" are
        // converted.
        double value = 0.0d;
        try {
            value = obj.getDouble(name);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    // 获取JSONObject的String对象，解析失败返回null
    public static String getString2(JSONObject obj, String name) {
        // Unlike getString below, which gives "", this returns null for a missing key, so callers
        // can tell an absent field from an empty one.
        String value = null;
        try {
            value = obj.getString(name);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    /**
     * 把json串转为jsonObject
     */
    public static JSONObject toJsonObject(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            // Malformed text leaves the result null.
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 根据服务器响应结果的json串，解析得到data数组中的url
     */
    public static String getFirstUrl(String json) {
        // Null input returns null, but an unsuccessful reply or an empty data array returns "".
        // Only the first item's url is read, because the loop breaks after one pass.
        if (json == null) {
            return null;
        }
        String url = "";
        try {
            JSONObject reader = new JSONObject(json);
            // A missing success field or data array throws JSONException, which is caught below
            // and leaves the result "".
            boolean success = reader.getBoolean("success");
            if (success) {
                JSONArray jsonArray = reader.getJSONArray("data");
                for(int index=0; index<jsonArray.length(); index++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(index);
                    url = jsonObject.getString("url");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 根据服务器响应结果的json串，解析得到异常消息
     */
    public static String getMessage(String json) {
        return getErrorMessage(json);
    }

    /**
     * 根据服务器响应结果的json串，解析得到执行结果code
     */
    public static int getCode(String json) {
        return getErrorCode(json);
    }

    /**
     * 根据服务器响应结果的json串，解析得到执行结果数据
     */
    public static String getDataString(String json) {
        return getData(json);
    }

    /**
     * 根据服务器响应结果的json串，解析得到data数组中的url
     */
    public static String getUrl(String json) {
        return getFirstUrl(json);
    }

    /**
     * A reply that says success and carries at least one data item.
     */
    public static boolean isValidResponse(String json) {
        // Example: {"success":true,"data":[]} fails the length check, and object-valued data fails
        // too, because getDataArray returns null for it.
        if (!isSuccess(json)) {
            return false;
        }
        JSONArray data = getDataArray(json);
        return data != null && data.length() > 0;
    }

    /**
     * The boolean field key of the json text; false when it is missing or the text is no JSON.
     */
    public static boolean getBoolean(String json, String key) {
        try {
            // optBoolean handles a missing key without throwing; the catch covers text that is not
            // a JSON object.
            return new JSONObject(json).optBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An MQTT message is the envelope {success, data:[message]}; its reply sits in the first
     * message's "content" as JSON text (or in the message itself when it has no content). Returns
     * the boolean key of that reply, false when it is missing.
     */
    public static boolean getMqttMsgBoolean(String json, String key) {
        JSONObject reply = getMqttReply(json);
        return reply != null && reply.optBoolean(key, false);
    }

    /**
     * The text key of an MQTT message's reply (see getMqttMsgBoolean); "" when it is missing.
     */
    public static String getMqttMsgString(String json, String key) {
        JSONObject reply = getMqttReply(json);
        return reply == null ? "" : reply.optString(key, "");
    }

    private static JSONObject getMqttReply(String json) {
        try {
            // Only data item 0 is read. optJSONArray and optJSONObject return null instead of
            // throwing when the value is missing or of another type.
            JSONArray data = new JSONObject(json).optJSONArray("data");
            JSONObject message = data == null ? null : data.optJSONObject(0);
            if (message == null) {
                return null;
            }
            String content = message.optString("content", "");
            // Content holding an object's text is parsed; for example content {"ok":true} makes
            // getMqttMsgBoolean(json, "ok") return true. Other content falls back to the message,
            // so keys are then read from the message's own fields.
            if (content.trim().startsWith("{")) {
                return new JSONObject(content);
            }
            return message;
        } catch (Exception e) {
            // Content that starts with a brace but is malformed lands here, as does non-JSON
            // input; both give null.
            e.printStackTrace();
            return null;
        }
    }

    // 获取JSONObject的String对象，解析失败返回""
    public static String getString(JSONObject obj, String name) {
        // obj must not be null. A missing key gives "", and numbers come back as text, for example
        // 3 as "3".
        return obj.optString(name, "");
    }

    // 获取JSONObject的int对象，解析失败返回0
    public static int getInt(JSONObject obj, String name) {
        // Numeric strings are parsed and doubles are truncated, so 2.9 gives 2. Missing or
        // unparsable values give 0.
        return obj.optInt(name, 0);
    }

    /**
     * The air quality text of an aqi/queryAqi reply: "AQI " and the first data item's "aqi",
     * followed by its "quality" when there is one; "" when the reply has no aqi.
     */
    public static String getWeatherValue(String json, Context context) {
        // Example: {"success":true,"data":[{"aqi":42,"quality":"good"}]} yields "AQI 42 good", and
        // without quality it yields "AQI 42". The context argument is not read.
        JSONArray data = isSuccess(json) ? getDataArray(json) : null;
        JSONObject item = data == null ? null : data.optJSONObject(0);
        if (item == null || !item.has("aqi")) {
            return "";
        }
        String quality = item.optString("quality", "");
        return "AQI " + item.optString("aqi") + (TextUtils.isEmpty(quality) ? "" : " " + quality);
    }
}
