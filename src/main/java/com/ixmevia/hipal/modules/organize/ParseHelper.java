/*
 * Turns JSON response strings from the server into lists of circle, activity and circle-message
 * entities, with one entity for each element of the top-level "data" array. parseCircle and
 * parseActivity read a "success" flag first and return null when it is false, so null means a
 * failed response and an empty list means no items. Both copy fields one by one with org.json onto
 * entity setters. parseMessage skips the flag and hands the array to fastjson, which maps it onto
 * the bean by field names. The methods share no state and can be called in any order.
 */
package com.ixmevia.hipal.modules.organize;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseHelper {

    /**
     * The private constructor stops instances from being made, so callers use the static methods
     * only.
     */
    private ParseHelper() {
    }

    /**
     * Most fields are read with getString, so a missing key makes the whole call throw
     * JSONException and no partial list is returned. Only the int fields use optInt, which gives 0
     * when the key is absent.
     */
    public static List<CircleEntity> parseCircle(String datas)
            throws JSONException {

        List<CircleEntity> list = new ArrayList<CircleEntity>();
        JSONObject jsonObj = new JSONObject(datas);
        // getBoolean throws if "success" is missing or is not a boolean.
        boolean isSuccess = jsonObj.getBoolean("success");
        if (!isSuccess) {
            return null;
        }
        JSONArray jsonArray = jsonObj.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            // The cast expects every array element to be an object, and any other element throws
            // ClassCastException.
            JSONObject dataObj = (JSONObject) jsonArray.get(i);

            // Every key read with getString must be present even if its value is not copied onto
            // the entity, because a missing key aborts the parse.
            String createTime = dataObj.getString("createTime");
            String remark = dataObj.getString("remark");
            String lastUpdateTime = dataObj.getString("lastUpdateTime");
            String longitude = dataObj.getString("lng");
            String groupSystemId = dataObj.getString("groupSystemId");
            String type = dataObj.getString("type");
            String city = dataObj.getString("city");
            String id = dataObj.getString("id");
            String slogan = dataObj.getString("slogan");
            String parentId = dataObj.getString("parentId");
            int userFromGroupTop = dataObj.optInt("userFromGroupTop");
            String maxMembers = dataObj.getString("maxMembers");
            String description = dataObj.getString("description");
            String name = dataObj.getString("name");
            int totalMembers = dataObj.optInt("totalMembers");
            String logoPath = dataObj.getString("logoPath");
            int totalMileage = dataObj.optInt("totalMileage");
            String latitude = dataObj.getString("lat");
            String userFromGroupRole = dataObj.getString("userFromGroupRole");
            boolean groupUser = dataObj.getBoolean("groupUser");
            String groupId = dataObj.getString("groupId");
            String relativeDistance = dataObj.getString("relativeDistance");
            String base = dataObj.getString("base");
            String groupSystemName = dataObj.getString("groupSystemName");
            int activityType = dataObj.optInt("activityType");
            int isAudit = dataObj.optInt("isAudit");
            int certified = dataObj.optInt("certified");

            CircleEntity entity = new CircleEntity();
            entity.setGroupId(groupId);
            entity.setActivityType(activityType);
            entity.setLogoPath(logoPath);
            // The server sends maxMembers as a string, so "20" becomes 20. An empty or non-numeric
            // value throws NumberFormatException, and nothing here catches it.
            entity.setMaxMembers(Integer.parseInt(maxMembers));
            entity.setName(name);
            entity.setDescription(description);
            entity.setIsAudit(isAudit);
            entity.setBase(base);
            entity.setGroupSystemName(groupSystemName);
            entity.setTotalMembers(totalMembers);
            entity.setTotalMileage(totalMileage);
            entity.setGroupUser(groupUser);
            entity.setUserFromGroupTop(userFromGroupTop);
            entity.setUserFromGroupRole(userFromGroupRole);
            entity.setCertified(certified);

            // Coordinates are only set when the string is non-empty, so "31.2" becomes 31.2, while
            // "" leaves the entity's own default in place.
            if (!"".equals(latitude) && latitude != null) {
                entity.setLat(Double.parseDouble(latitude));
            }
            if (!"".equals(longitude) && longitude != null) {
                entity.setLng(Double.parseDouble(longitude));
            }
            list.add(entity);
        }
        return list;
    }

    /**
     * Item fields are read with opt* calls here, unlike parseCircle. A missing key gives "", 0 or
     * false instead of an exception, so one incomplete item does not abort the list.
     */
    public static List<ActivityEntity> parseActivity(String datas)
            throws JSONException {
        List<ActivityEntity> list = new ArrayList<ActivityEntity>();
        JSONObject jsonObj = new JSONObject(datas);
        boolean isSuc = jsonObj.getBoolean("success");
        if (!isSuc) {
            return null;
        }
        // getJSONArray throws JSONException if "data" is missing or is not an array.
        JSONArray dataArray = jsonObj.getJSONArray("data");
        if (dataArray == null) {
            return list;
        }
        if (dataArray.length() <= 0) {
            return list;
        }
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = (JSONObject) dataArray.get(i);

            // -------- applyOptionList begin 报名选项 --------
            String applyEndTime = dataObj.optString("applyEndTime");
            // optJSONArray returns null when the key is absent. The option list then stays null,
            // both in that case and when the array is empty, so the entity gets null rather than
            // an empty list.
            JSONArray applyOptionListArray = dataObj
                    .optJSONArray("applyOptionList");
            List<HashMap<String, Object>> applyOptionList = null;
            if (applyOptionListArray != null
                    && applyOptionListArray.length() > 0) {
                applyOptionList = new ArrayList<HashMap<String, Object>>();
                for (int k = 0; k < applyOptionListArray.length(); k++) {
                    JSONObject applyOption = (JSONObject) applyOptionListArray
                            .get(k);
                    // Each option becomes a map with exactly the four string keys index, key,
                    // title and value, and any missing one is stored as "".
                    HashMap<String, Object> option = new HashMap<String, Object>();

                    String index = applyOption.optString("index");
                    String key = applyOption.optString("key");
                    String title = applyOption.optString("title");
                    String value = applyOption.optString("value");

                    option.put("index", index);
                    option.put("key", key);
                    option.put("title", title);
                    option.put("value", value);
                    applyOptionList.add(option);
                }
            }
            // -------- applyOptionList end --------

            String applyOptions = dataObj.optString("applyOptions");
            String applyStartTime = dataObj.optString("applyStartTime");
            String awardDetail = dataObj.optString("awardDetail");
            String awardRule = dataObj.optString("awardRule");
            String base = dataObj.optString("base");
            String city = dataObj.optString("city");
            String createTime = dataObj.optString("createTime");
            String detail = dataObj.optString("detail");
            String endTime = dataObj.optString("endTime");
            String eventId = dataObj.optString("eventId");
            boolean closed = dataObj.optBoolean("closed");
            boolean getOn = dataObj.optBoolean("getOn");
            int id = dataObj.optInt("id");
            int isAudit = dataObj.optInt("isAudit");
            String joinScope = dataObj.optString("joinScope");
            String lastUpdateTime = dataObj.optString("lastUpdateTime");
            // optDouble gives NaN, not 0, when lat or lng is absent.
            double lat = dataObj.optDouble("lat");
            double lng = dataObj.optDouble("lng");
            String logo = dataObj.optString("logo");
            int maxMembers = dataObj.optInt("maxMembers");
            boolean member = dataObj.optBoolean("member");
            String name = dataObj.optString("name");
            String organizers = dataObj.optString("organizers");
            int recommendedLevel = dataObj.optInt("recommendedLevel");
            String role = dataObj.optString("role");
            String runType = dataObj.optString("runType");
            boolean signup = dataObj.optBoolean("signup");
            String startTime = dataObj.optString("startTime");
            int totalMembers = dataObj.optInt("totalMembers");
            int status = dataObj.optInt("status");
            int visable = dataObj.optInt("visable");
            boolean startSignup = dataObj.optBoolean("startSignup");
            boolean endSignup = dataObj.optBoolean("endSignup");

            ActivityEntity entity = new ActivityEntity();
            entity.setEventId(eventId);
            entity.setLogoUrl(logo);
            entity.setActivityName(name);
            // 活动开始时间 结束时间
            Date start = DateTimeUtils.StrToDate(startTime);
            Date end = DateTimeUtils.StrToDate(endTime);
            entity.setStartTime(start);
            entity.setEndTime(end);
            // 活动报名结束时间
            Date applyDate = DateTimeUtils.StrToDate(applyEndTime);
            entity.setApplyEndTime(applyDate);

            entity.setTotalMembers(totalMembers);
            entity.setMaxMembers(maxMembers);
            entity.setMember(member);

            entity.setStatus(status);
            // The server field names differ from the entity's. organizers is stored as creator,
            // base as the rally point, signup as allowed-apply, closed as end-activity and getOn
            // as started-activity.
            entity.setCreator(organizers);
            entity.setRole(role);
            entity.setRallyPoint(base);
            entity.setAllowedApply(signup);
            entity.setEndActivity(closed);
            entity.setStartedActivity(getOn);
            // 参与范围
            entity.setJoinScope(joinScope);
            // 报名选项
            entity.setApplyOptionList(applyOptionList);

            // 报名是否已开始
            entity.setStartSignup(startSignup);

            // 报名是否已结束
            entity.setEndSignup(endSignup);
            list.add(entity);
        }
        return list;
    }


    /**
     * No success check is made here. Any org.json JSONException, from malformed input or a missing
     * or non-array "data", is printed and null is returned. Exceptions thrown by fastjson during
     * mapping belong to a different class and are not caught by this handler.
     */
    public static List<CircleMessageEntity> parseMessage(String jsonString){

        JSONObject jsonObj = null;
        List<CircleMessageEntity> messagelist = null;
        try {
            jsonObj = new JSONObject(jsonString);
            // The array is turned back into text because fastjson cannot read org.json objects
            // directly. It parses that text again and fills one CircleMessageEntity for each
            // element by matching field names.
            String arrayJsonString = jsonObj.getJSONArray("data").toString();
            messagelist = JSON.parseArray(arrayJsonString,CircleMessageEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messagelist;
    }


}
