/*
 * Converts event data between the server's JSON and ActivityEntity, and drives the remaining-time
 * display and event sharing. parseDetailData reads the first object of a detail array into an
 * entity. closeEvent turns an entity into a JSON string that hides and renames it. calcDays
 * produces a "count-unit" remaining-time string that changeDaysAppera splits. invistPeople builds
 * a share dialog, and the extra entry that shareHipal adds to it opens ChoiceCircleActivity. One
 * shared instance holds the Context used for resources, sharing and navigation.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.modules.event.ChoiceCircleActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUtils {

    /**
     * Created on the first getEventUtilsInstance call and then kept; its Context is whatever that
     * first caller passed.
     */
    private static EventUtils EventUtilsInstance;
    private Context ctx;

    private EventUtils(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Not synchronized, and the ctx argument is ignored once the instance exists, so later callers
     * get back the first caller's Context.
     */
    public static EventUtils getEventUtilsInstance(Context ctx) {
        if (EventUtilsInstance == null)
            EventUtilsInstance = new EventUtils(ctx);
        return EventUtilsInstance;
    }

    public ActivityEntity parseDetailData(JSONArray dataArray) throws JSONException {

        // Only the first element is read; an empty array makes get(0) throw JSONException, and a
        // non-object element fails the cast.
        JSONObject eachObj = (JSONObject) dataArray.get(0);
        String applyEndTime = eachObj.optString("applyEndTime");

        // A missing or empty applyOptionList leaves the entity with an empty list, never null.
        JSONArray array = eachObj.optJSONArray("applyOptionList");
        List<HashMap<String, Object>> sublist = new ArrayList<HashMap<String, Object>>();
        if (array != null && array.length() > 0) {
            for (int j = 0; j < array.length(); j++) {
                JSONObject subObj = (JSONObject) array.get(j);
                // Each option becomes a map with the string keys index, key, title and value;
                // absent fields become empty strings through optString.
                HashMap<String, Object> mpp = new HashMap<String, Object>();
                String index = subObj.optString("index");
                String key = subObj.optString("key");
                String title = subObj.optString("title");
                String value = subObj.optString("value");
                mpp.put("index", index);
                mpp.put("key", key);
                mpp.put("title", title);
                mpp.put("value", value);
                sublist.add(mpp);
            }
        }

        String applyOptions = eachObj.optString("applyOptions");
        String applyStartTime = eachObj.optString("applyStartTime");
        String award = eachObj.optString("awardDetail");
        String awardRule = eachObj.optString("awardRule");
        String base = eachObj.optString("base");
        String city = eachObj.optString("city");
        boolean closed = eachObj.optBoolean("closed");
        String createTime = eachObj.optString("createTime");
        String detail = eachObj.optString("detail");
        boolean endSignup = eachObj.optBoolean("endSignup");
        String endTime = eachObj.optString("endTime");
        String eventId = eachObj.optString("eventId");
        boolean expired = eachObj.optBoolean("expired");
        boolean getOn = eachObj.optBoolean("getOn");
        int id = eachObj.optInt("id");
        int isAudit = eachObj.optInt("isAudit");
        String joinScope = eachObj.optString("joinScope");
        String lastUpdateTime = eachObj.optString("lastUpdateTime");
        // optDouble gives NaN for a missing lat or lng, while optInt and optBoolean fall back to 0
        // and false.
        double lat = eachObj.optDouble("lat");
        double lng = eachObj.optDouble("lng");
        String logo = eachObj.optString("logo");
        int maxMembers = eachObj.optInt("maxMembers");
        boolean member = eachObj.optBoolean("member");
        String name = eachObj.optString("name");
        String organizers = eachObj.optString("organizers");
        int recommendedLevel = eachObj.optInt("recommendedLevel");
        int relativeDistance = eachObj.optInt("relativeDistance");
        String role = eachObj.optString("role");
        String runType = eachObj.optString("runType");
        boolean signup = eachObj.optBoolean("signup");
        boolean startSignup = eachObj.optBoolean("startSignup");
        String startTime = eachObj.optString("startTime");
        int totalMembers = eachObj.optInt("totalMembers");
        int status = eachObj.optInt("status");
        int visable = eachObj.optInt("visable");
        int targetMileage = eachObj.optInt("targetMileage");
        int distanceEndTimeSeconds = eachObj.optInt("distanceEndTimeSeconds");

        ActivityEntity entity = new ActivityEntity();
        entity.setEventId(eventId);
        entity.setLogoUrl(logo);
        entity.setActivityName(name);
        // Absent time fields reach StrToDate as empty strings.
        Date startDate = DateTimeUtils.StrToDate(startTime);
        Date endDate = DateTimeUtils.StrToDate(endTime);
        entity.setStartTime(startDate);
        entity.setEndTime(endDate);
        Date applyEndDate = DateTimeUtils.StrToDate(applyEndTime);
        entity.setApplyEndTime(applyEndDate);
        entity.setApplyStartTime(DateTimeUtils.StrToDate(applyStartTime));
        entity.setCity(city);
        entity.setDetail(detail);
        entity.setAwardDetail(award);
        entity.setApplyOptions(applyOptions);
        entity.setTotalMembers(totalMembers);
        entity.setMaxMembers(maxMembers);
        entity.setMember(member);
        entity.setStatus(status);
        // The server's organizers field is stored as the creator, base as the rally point, and
        // signup, closed and getOn as allowedApply, endActivity and startedActivity.
        entity.setCreator(organizers);
        entity.setRole(role);
        entity.setRallyPoint(base);
        entity.setAllowedApply(signup);
        entity.setEndActivity(closed);
        entity.setStartedActivity(getOn);
        entity.setJoinScope(joinScope);

        entity.setApplyOptionList(sublist);

        entity.setLat(lat);
        entity.setLng(lng);

        entity.setAwardRule(awardRule);

        entity.setIsAudit(isAudit);

        entity.setStartSignup(startSignup);
        entity.setEndSignup(endSignup);

        entity.setTargetMileage(targetMileage);
        entity.setDistanceEndTimeSeconds(distanceEndTimeSeconds);

        return entity;
    }

    /**
     * Mutates the given entity before serializing it: visibility goes to 0 and the name gets a
     * suffix, so the caller's object shows the closed state afterwards and a second call appends a
     * second suffix. A null entity returns an empty string.
     */
    public String closeEvent(ActivityEntity activityEntity, EventAPI eventApi) {
        // 关闭活动
        String s = "";

        if (activityEntity != null) {
            activityEntity.setVisable(0);
            String uuid = "" + UUID.randomUUID();
            // The suffix is a dash plus the 32 hex digits of a random UUID with its dashes
            // removed, e.g. "Run" becomes "Run-" followed by 32 characters, so each closed event's
            // name differs.
            activityEntity.setActivityName(activityEntity.getActivityName() + "-" + uuid.replaceAll("-", ""));
            MyApplication.getInstance().getLoginUserInfo()
                    .getUserId();
            Map<String, Object> entityMap = new HashMap<String, Object>();
            entityMap.put("eventId", activityEntity.getEventId());
            entityMap.put("name", activityEntity.getActivityName());
            entityMap.put("logo", activityEntity.getLogoUrl());
            // All four time fields are written back through DataToYHM.
            entityMap.put("startTime",
                    DateTimeUtils.DataToYHM(activityEntity.getStartTime())
            );
            entityMap.put("endTime",
                    DateTimeUtils.DataToYHM(activityEntity.getEndTime())
            );
            entityMap.put("applyEndTime",
                    DateTimeUtils.DataToYHM(activityEntity.getApplyEndTime())
            );
            entityMap.put("applyStartTime",
                    DateTimeUtils.DataToYHM(activityEntity.getApplyStartTime())
            );
            entityMap.put("base", activityEntity.getRallyPoint());
            entityMap.put("lat", activityEntity.getLat());
            entityMap.put("lng", activityEntity.getLng());
            entityMap.put("city", activityEntity.getCity());
            entityMap.put("detail", activityEntity.getDetail());
            entityMap.put("awardDetail", activityEntity.getAwardDetail());
            // runType is fixed at "2" rather than read from the entity.
            entityMap.put("runType", "2");
            entityMap.put("awardRule", activityEntity.getAwardRule());
            // Organizers comes from the logged-in user's nickname, not from the entity's creator.
            entityMap.put("organizers",
                    MyApplication.getInstance().getLoginUserInfo().getNickName());
            entityMap.put("joinScope", activityEntity.getJoinScope());
            entityMap.put("applyOptions", activityEntity.getApplyOptions());
            entityMap.put("maxMembers", activityEntity.getMaxMembers());
            entityMap.put("targetMileage", activityEntity.getTargetMileage());
            entityMap.put("visable", activityEntity.getVisable());
            // fastjson serializes the map into the string returned to the caller, with visable
            // already 0.
            s = JSON.toJSONString(entityMap);
        }
        return s;
    }

    /**
     * Returns null for a null entity, "" unless the event has status 1 and the user is a member,
     * and "0-0" once it has ended. Otherwise it returns "count-unit" in the largest whole unit.
     */
    public String calcDays(ActivityEntity activityEntity) {
        String timeStr = "";

        if (activityEntity == null)
            return null;
        // 正在进行的活动显示剩余时间
        if (activityEntity.getStatus() == 1 && activityEntity.isMember()) {
            // 判断是否在进行中
            if (activityEntity.isEndActivity()) {
                timeStr = "0-0";
            } else {
                // Integer division picks the unit: 90000 s gives 1 day ("1-天"); 7200 s gives 0
                // days, then 2 hours ("2-小时"); 59 s falls through to "59-秒". Zero or negative
                // seconds leave the result empty.
                int seconds = activityEntity.getDistanceEndTimeSeconds();
                int time = seconds / 86400;
                if (time > 0) {
                    timeStr = time + "-天";
                } else {
                    time = seconds / 3600;
                    if (time > 0) {
                        timeStr = time + "-小时";
                    } else {
                        time = seconds / 60;
                        if (time > 0) {
                            timeStr = time + "-分钟";
                        } else if (seconds > 0) {
                            timeStr = seconds + "-秒";
                        }
                    }
                }
            }
        }

        return timeStr;
    }

    /**
     * Expects the "count-unit" form from calcDays; a value with nothing after its dash, such as ""
     * or "5-", makes splitStrs[1] throw ArrayIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    public String changeDaysAppera(String val) {
        String[] splitStrs = val.split("-");
        SpannableStringBuilder style = new SpannableStringBuilder(splitStrs[1]);
        // The unit text gets grey bold styling at 20 px, and the count below gets 100 px;
        // AbsoluteSizeSpan without the dip flag measures in pixels.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, splitStrs[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(20), 0, splitStrs[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        style.setSpan(bss, 0, splitStrs[1].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder style2 = new SpannableStringBuilder(splitStrs[0]);
        style2.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, splitStrs[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style2.setSpan(new AbsoluteSizeSpan(100), 0, splitStrs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bsss = new StyleSpan(Typeface.BOLD);
        style2.setSpan(bsss, 0, splitStrs[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // toString keeps only the characters, so the value returned is the plain count text, e.g.
        // "3-天" gives "3".
        return style2.toString();
    }

    /**
     * The title link, the url and the siteUrl are the same share page address with the event id as
     * ActiveId. The entity is read from the first line on, so it must not be null.
     */
    public void invistPeople(ActivityEntity activityEntity, View layout_container) {
        OnekeyShare oks = new OnekeyShare();
        // 通知标题
        oks.setTitle(ctx.getResources().getString(R.string.please_join) + "-" + activityEntity.getActivityName());
        // 标题的超链接
        oks.setTitleUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + activityEntity.getEventId());
        String shareContent = "简单三步\n 1.下载App\n 2.搜索活动\n 3.加入活动";
        // text是分享的内容
        oks.setText(shareContent);
        oks.setImageUrl(activityEntity.getLogoUrl());
        // url仅在微信（包括好友圈）中使用
        oks.setUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + activityEntity.getEventId());

        // 获取当前页面截图用于分享
        oks.setViewToShare(layout_container);
        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment(ctx.getString(R.string.app_name));
        // site是分享此内容的网站名称，仅在QZone使用
        oks.setSite("site");
        // siteUrl是分享此内容的网站地址，仅在QZone使用
        oks.setSiteUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + activityEntity.getEventId());
        // latitude是纬度数据；longitude是经度数据，仅在微信、人人网、新浪使用
        oks.setLatitude(23.122620f);
        oks.setLongitude(113.372340f);
        // 是否直接分享（true则直接分享）
        oks.setSilent(false);

        // 分享完成状态的回调
        oks.setCallback(new OneKeyShareCallback());

		/*
         * 以下分享代码是做为一键分享里各个平台分享的时候，先回调到设置页面进行编辑，再使用此处自己的方法分享。
		 */
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        // Runs before show(ctx), which opens the dialog with everything configured up to this
        // point.
        shareHipal(oks,activityEntity);

        // 启动分享GUI
        oks.show(ctx);
    }

    /**
     * Adds an entry to the share list, labelled with the app name and showing the app icon; the
     * same bitmap is passed for both logo arguments.
     */
    public void shareHipal(OnekeyShare oks, final ActivityEntity activityEntity){
        Bitmap logo = BitmapFactory.decodeResource(
                ctx.getResources(), R.drawable.app_icon_2);
        String label = ctx.getResources().getString(R.string.app_name);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click starts ChoiceCircleActivity from the singleton's Context, carrying the
                // event under the extra key "activity".
                Intent goIntent = new Intent(ctx, ChoiceCircleActivity.class);
                goIntent.putExtra("activity",activityEntity);
                ctx.startActivity(goIntent);
            }
        };
        oks.setCustomerLogo(logo, logo, label, listener);
    }

}
