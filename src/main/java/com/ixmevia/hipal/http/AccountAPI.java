/*
 * Wraps the app's account, group, record, event and binding requests as static calls that each
 * build a fresh loopj RequestParams from their arguments, pick one fixed AppConfig URL and pass
 * the parameters' toString() form with the caller's Volley listener to
 * VolleyHelper.sendRequestWithDefaultErrors. The class holds no fields, so calls share no state
 * and need no order among themselves. Two private helpers supply values that register and login
 * send instead of caller input. getGroupTopics alone reads the ApplicationOutsystems singleton,
 * and postParamsToUrl alone lets the caller choose the URL.
 */
package com.ixmevia.hipal.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.entity.TopicEntity;
import com.ixmevia.hipal.helpers.FormatHelper;
import com.ixmevia.hipal.utils.GsonUtils;

import java.util.Locale;

/**
 * A stateless holder of static methods; the listener each method takes receives the server's reply
 * as a raw String, and any failure handling lives in VolleyHelper rather than here.
 */
public class AccountAPI {


    //register account
    public static void registerAccount(Context cx, String accountNumber, String password,
                                       String nickName, Response.Listener<String> callback) {

        // Type is derived from the account text, not passed in, and locale comes from the device
        // default, so the same input can send a different locale on another phone.
        RequestParams params = new RequestParams();
        params.put("accountNumber", accountNumber);
        params.put("type", getAccountType(accountNumber));
        params.put("password", password);
        params.put("nickName", nickName);
        params.put("locale", getLocaleString());
        String url = AppConfig.registerUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Uses the nine-argument signature to tell it apart from the six-argument bindAccount further
     * down, which posts to changeToUserUrl instead of bindAccountUrl.
     */
    public static void bindAccount(Context cx, String userId, String type,
                                             String bindPlatform, String bindId, String unionId,
                                             String nickName, String logoUrl, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("userId", userId);
        params.put("bindId", bindId);
        params.put("nickName", nickName);
        params.put("logoUrl", logoUrl);
        params.put("bindPlatform", bindPlatform);
        // The "unionid" key, spelled in lower case, is added only for a non-null, non-empty
        // unionId, so a null or "" value leaves it out of the body entirely.
        if (!TextUtils.isEmpty(unionId))
            params.put("unionid", unionId);
        String url = AppConfig.bindAccountUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    //login
    public static void login(Context cx, String accountNumber,
                             String password, Response.Listener<String> callback) {
        // Sends the same derived type as registerAccount, so an account that FormatHelper rejects
        // as both email and phone goes up with type -1.
        RequestParams params = new RequestParams();
        params.put("accountNumber", accountNumber);
        params.put("type", getAccountType(accountNumber));
        params.put("password", password);
        String url = AppConfig.loginUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends groupId and calType with numeric offset and length to groupMemberRankingUrl; paging
     * values are passed through unchanged, with no check for negatives.
     */
    public static void getCalendarEvents(Context cx, String groupId, String calType, int offset,
                                       int length, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("calType", calType);
        params.put("offset", offset);
        params.put("length", length);
        String url = AppConfig.groupMemberRankingUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts only the email to validateEmailUrl; the address is not checked with FormatHelper here,
     * so any format reaches the server.
     */
    public static void sendEmailVerifyCode(Context cx, String email,
                                                 Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        String url = AppConfig.validateEmailUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Unlike registerAccount, the caller supplies both type and locale, so the server sees
     * whatever values the calling screen chose.
     */
    public static void sendVerificationCode(Context cx, String number, String locale,
                                            String type, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("accountNumber", number);
        params.put("type", type);
        params.put("locale", locale);
        String url = AppConfig.validateAccountNumberUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends eight caller strings, including the captcha and bindId, to registerBindUrl; none are
     * checked for null or empty before sending.
     */
    public static void completeRegistration(Context cx, String nickName, String logoUrl, String account,
                                            String locale, String password, String userId, String bindId,
                                            String captcha, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("accountNumber", account);
        params.put("nickName", nickName);
        params.put("logoUrl", logoUrl);
        params.put("password", password);
        params.put("locale", locale);
        params.put("userId", userId);
        params.put("bindId", bindId);
        params.put("captcha", captcha);
        String url = AppConfig.registerBindUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    //发送通道注册信息
    public static void registerPush(Context cx, String userId, String pushId,
                                    Response.Listener<String> callback) {
        // Posts userId and pushId together to updatePushIdUrl, so the current push id has to be
        // known before this runs.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pushId", pushId);
        String url = AppConfig.updatePushIdUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the account id under the "currentUserId" key to systemRecommendUrl.
     */
    public static void getUserInfo(Context cx, String accountId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", accountId);
        String url = AppConfig.systemRecommendUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts a single userId to userInfoByIdUrl.
     */
    public static void getUserDetail(Context cx, String userId,
                                     Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = AppConfig.userInfoByIdUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * offset and length are Strings here, unlike the int paging parameters elsewhere, so the
     * caller controls their exact text.
     */
    public static void getModuleResources(Context cx, String currentUserId, String userId,
                                          String moduleType, String resourceId, String offset,
                                          String length, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", currentUserId);
        params.put("userId", userId);
        params.put("moduleType", moduleType);
        params.put("resourceId", resourceId);
        params.put("offset", offset);
        params.put("length", length);
        String url = AppConfig.recordsUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends account, type and locale to captchaUrl with the same keys sendVerificationCode uses.
     */
    public static void getAccountStatus(Context cx, String account, String type,
                                        String locale, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("accountNumber", account);
        params.put("type", type);
        params.put("locale", locale);
        String url = AppConfig.captchaUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the account with its captcha, the password and type to rePasswordUrl.
     */
    public static void loginWithCaptcha(Context cx, String account, String captcha,
                                        String password, String type, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("accountNumber", account);
        params.put("captcha", captcha);
        params.put("password", password);
        params.put("type", type);
        String url = AppConfig.rePasswordUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Joins language and country with an underscore: a default locale of English in the United
     * States gives "en_US", and a locale with no country gives "en_" with a trailing underscore.
     */
    private static String getLocaleString() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        return language + "_" + country;
    }

    // 0 = email, 1 = phone number, -1 = neither
    private static int getAccountType(String accountNumber) {
        // Starts at -1 so that null or empty text (TextUtils.isEmpty treats both alike) and text
        // matching neither check keep that value; the email test runs first, so a string passing
        // both tests yields 0.
        int countryFlag = -1;
        if (!TextUtils.isEmpty(accountNumber)) {
            if (FormatHelper.isEmail(accountNumber)) {
                countryFlag = 0;
            } else if (FormatHelper.isPhoneNumber(accountNumber)) {
                countryFlag = 1;
            }
        }
        return countryFlag;
    }

    /**
     * Latitude and longitude go as doubles under "lat" and "lng" to appHomeGroupsUrl; no range
     * check is made here.
     */
    public static void updateLocation(Context cx, String userId, double latitude, double longitude,
                                      Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("lat", latitude);
        params.put("lng", longitude);
        String url = AppConfig.appHomeGroupsUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Needs a logged-in user: getUserInfo() must return an object, or the getUserId call throws a
     * NullPointerException before any request is built.
     */
    public static void getGroupTopics(int currentPage, String groupId, Context cx, int length,
                                      Response.Listener<String> callback) {
        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setCurrentUserId(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
        topicEntity.setTopicType("GROUP");
        topicEntity.setTopicTypeId(groupId);
        // currentPage counts from zero, so page 0 starts at offset 0 and page 2 with length 20
        // starts at offset 40.
        topicEntity.setOffset(currentPage * length);
        topicEntity.setLength(length);
        // The whole TopicEntity is serialized to one JSON string and sent under a single "params"
        // key instead of separate fields.
        String jsonParams = GsonUtils.toJsonString(topicEntity);
        RequestParams params = new RequestParams();
        params.put("params", jsonParams);
        String url = AppConfig.findTopicUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the topic id and the user id to addTopicLikeUrl.
     */
    public static void getTopic(String refTopicId, String currenUserId, Context cx,
                                Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("topicId", refTopicId);
        params.put("userId", currenUserId);
        String url = AppConfig.addTopicLikeUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Generic sender for calls that prepare their own JSON: the caller gives the full URL as the
     * last argument, and the JSON travels under "params" like getGroupTopics.
     */
    public static void postParamsToUrl(Context cx, String jsonParams,
                                       Response.Listener<String> callback, String url) {
        RequestParams params = new RequestParams();
        params.put("params", jsonParams);
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Page size is fixed here: length is always sent as the string "10", so offset should move in
     * steps of ten, e.g. 0, 10, 20.
     */
    public static void getGroupMessages(Context cx, String groupId, int offset,
                                        Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("offset", offset);
        params.put("length", "10");
        String url = AppConfig.findGroupMembersUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends userId and groupId to dismissGroupUrl.
     */
    public static void quitGroup(Context cx, String userId, String groupId,
                                 Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("groupId", groupId);
        String url = AppConfig.dismissGroupUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts recordId and userId to deleteRecordUrl.
     */
    public static void getRecord(Context cx, String recordId, String userId,
                                 Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        params.put("userId", userId);
        String url = AppConfig.deleteRecordUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * recordIds is sent as one string under "recordIDList"; how several ids are joined inside it
     * is up to the caller.
     */
    public static void downloadRecords(Context cx, String recordIds, String userId,
                                        Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("recordIDList", recordIds);
        params.put("userId", userId);
        String url = AppConfig.userRecordUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Carries two caller-built strings, the main record and a secondary one, under separate keys
     * to saveRecordUrl.
     */
    public static void saveRecord(Context cx, String paramsRecord, String paramsSecondary,
                                  Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("paramsRecord", paramsRecord);
        params.put("paramsRecordSecondary", paramsSecondary);
        String url = AppConfig.saveRecordUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The location argument travels under the "jsonTrack" key, so callers pass the track already
     * serialized as text.
     */
    public static void uploadTrackFile(Context cx, String currentId, String recordId, String location,
                                   Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentId);
        params.put("recordId", recordId);
        params.put("jsonTrack", location);
        String url = AppConfig.uploadTrackUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The message argument is sent under the "reportType" key with the user under "currentUserId",
     * to friendsRankUrl.
     */
    public static void reportUser(Context cx, String userId, String message,
                                  Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", userId);
        params.put("reportType", message);
        String url = AppConfig.friendsRankUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the user under "currentUserId" to friendInfoListUrl.
     */
    public static void getUserStatus(Context cx, String userId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", userId);
        String url = AppConfig.friendInfoListUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }


    /**
     * The single recordId string is sent under the plural "recordIds" key to expiredRecordsUrl, so
     * one string may carry several ids.
     */
    public static void syncRestRecordIds(Context cx, String userId, String recordId,
                                     Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("recordIds", recordId);
        String url = AppConfig.expiredRecordsUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Coordinates go as one prepared string under "latlngString"; this method does not format or
     * check them.
     */
    public static void getWeather(Context cx, String userId, String latLngString,
                                    Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("latlngString", latLngString);
        params.put("currentUserId", userId);
        String url = AppConfig.weatherUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts the userId to appHomeEventsUrl.
     */
    public static void getUserProfile(Context cx, String userId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = AppConfig.appHomeEventsUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends keywords under the singular "keyword" key with int paging to searchGroupsUrl.
     */
    public static void searchUsers(Context cx, String userId, String keywords,
                                   int offset, int lenght, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("keyword", keywords);
        params.put("offset", offset);
        params.put("length", lenght);
        String url = AppConfig.searchGroupsUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Same keys as searchUsers plus "searchType", sent to searchByTypeUrl.
     */
    public static void searchByType(Context cx, String userId, String keyword, String searchType,
                                    int offset, int length, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("keyword", keyword);
        params.put("searchType", searchType);
        params.put("offset", offset);
        params.put("length", length);
        String url = AppConfig.searchByTypeUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Six-argument overload that sends account credentials with userId and bindId to
     * changeToUserUrl.
     */
    public static void bindAccount(Context cx, String accountNumber, String password,
                                   String userId, String bindId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("accountNumber", accountNumber);
        params.put("password", password);
        params.put("userId", userId);
        params.put("bindId", bindId);
        String url = AppConfig.changeToUserUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts userId and eventId to exportRankUrl.
     */
    public static void getEventDetail(Context cx, String userId, String eventId,
                                      Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("eventId", eventId);
        String url = AppConfig.exportRankUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the web address under "webUrl" along with userId and eventId to exportEventToEmailUrl.
     */
    public static void shareEvent(Context cx, String userId, String eventId, String url,
                                  Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("eventId", eventId);
        params.put("webUrl", url);
        // The local is named urlString because the parameter url already holds the shared web
        // address and must not be overwritten.
        String urlString = AppConfig.exportEventToEmailUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, urlString, params.toString(), callback);
    }

    /**
     * sysType is always sent as 0 alongside the caller's version string.
     */
    public static void checkUpdate(Context cx, String version, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        params.put("sysType", 0);
        String url = AppConfig.updateVersionUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The type argument goes under the singular "param" key, not "params" as in the JSON-style
     * calls.
     */
    public static void uploadSportShare(Context cx, String type, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("param", type);
        String url = AppConfig.shareRecordPointUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts the userId to homePageEventUrl.
     */
    public static void getBlacklist(Context cx, String userId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = AppConfig.homePageEventUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the acting user as "currentUserId" and the target as "toUserId" to deleteFriendUrl.
     */
    public static void blockUser(Context cx, String userId, String toUserId,
                                 Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", userId);
        params.put("toUserId", toUserId);
        String url = AppConfig.deleteFriendUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Only userId is sent; the role chooses the endpoint instead.
     */
    public static void submitActionPoint(Context cx, String userId, int role,
                                          Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url;
        // A role of exactly 20 selects pointByShareEventUrl; any other value, such as 0 or 21,
        // falls to pointByShareSportsUrl.
        if (role == 20) {
            url = AppConfig.pointByShareEventUrl;
        } else {
            url = AppConfig.pointByShareSportsUrl;
        }
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends userId and groupId to exportMembersRankUrl.
     */
    public static void inviteToGroup(Context cx, String userId, String groupId,
                                     Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("groupId", groupId);
        String url = AppConfig.exportMembersRankUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends userId and groupId to getGroupUrl.
     */
    public static void cancelGroupJoin(Context cx, String userId, String groupId,
                                       Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("groupId", groupId);
        String url = AppConfig.getGroupUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * specId goes under "currentUserId" and the member under "userId"; the decision is sent as a
     * boolean under "isAudit".
     */
    public static void auditGroupMember(Context cx, String specId, String userId,
                                        boolean isAgree, String groupId,
                                        Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", specId);
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("isAudit", isAgree);
        String url = AppConfig.auditGroupMembersUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The boolean decision is sent under "isPassed" together with both user ids, to
     * approvalFriendUrl.
     */
    public static void handleFriendRequest(Context cx, String currentUserId, String toUserId,
                                           boolean isAgree, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", currentUserId);
        params.put("toUserId", toUserId);
        params.put("isPassed", isAgree);
        String url = AppConfig.approvalFriendUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the search text with int offset and length to searchUserUrl.
     */
    public static void searchMessages(Context cx, String userId, String text,
                                      int offset, int length, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("currentUserId", userId);
        params.put("text", text);
        params.put("offset", offset);
        params.put("length", length);
        String url = AppConfig.searchUserUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The target user is sent first as "toUserId"; argument order matters because both ids are
     * plain Strings.
     */
    public static void followUser(Context cx, String toUserId, String currentUserId,
                                  Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("toUserId", toUserId);
        params.put("currentUserId", currentUserId);
        String url = AppConfig.applyFriendUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * permissions is sent as an int; its meaning is decided by the caller and the server.
     */
    public static void updatePermissions(Context cx, String userId, int permissions,
                                         Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("permissions", permissions);
        String url = AppConfig.updatePermissionsUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends userId with int paging to myPointListUrl.
     */
    public static void getUserHistory(Context cx, String userId, int offset, int length,
                                      Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("offset", offset);
        params.put("length", length);
        String url = AppConfig.myPointListUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts the userId to signedUrl.
     */
    public static void getUserRelations(Context cx, String userId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = AppConfig.signedUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * fromId goes under "userId" and toId under "currentUserId", so swapping the arguments swaps
     * the roles on the server.
     */
    public static void getFollowStatus(Context cx, String fromId, String toId,
                                       Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", fromId);
        params.put("currentUserId", toId);
        String url = AppConfig.otherUserInfoUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends type and userId to groupRankUrl.
     */
    public static void getMessagesByType(Context cx, String type, String userId,
                                         Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("userId", userId);
        String url = AppConfig.groupRankUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Carries both the acting and the affected user plus an int status to deleteGroupMembersUrl.
     */
    public static void updateGroupStatus(Context cx, String userId, String currentUserId,
                                         String groupId, int status,
                                         Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("currentUserId", currentUserId);
        params.put("status", status);
        String url = AppConfig.deleteGroupMembersUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * autoShare is sent as an int under "isAutoShare", with the user id under "currentUserId".
     */
    public static void setAutoShare(Context cx, String userId, String groupId,
                                    int autoShare, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("isAutoShare", autoShare);
        params.put("currentUserId", userId);
        String url = AppConfig.updateAutoShareStatusUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends userId and groupId to addGroupMembersUrl.
     */
    public static void removeGroupMember(Context cx, String userId, String groupId,
                                         Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("groupId", groupId);
        String url = AppConfig.addGroupMembersUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The code argument is sent as "groupId", so callers pass the group code in that slot.
     */
    public static void joinGroup(Context cx, String specId, String code,
                                 Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", specId);
        params.put("groupId", code);
        String url = AppConfig.dismissGroupAltUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts the current user under "userId" to userOrgUrl.
     */
    public static void getFollowers(Context cx, String currentUserId,
                                    Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        String url = AppConfig.userOrgUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * feedbackMessage is sent under "params" with the user id, to updateGroupAltUrl.
     */
    public static void modifyCircle(Context cx, String feedbackMessage, String currentId,
                                    Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentId);
        params.put("params", feedbackMessage);
        String url = AppConfig.updateGroupAltUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Builds the same two keys as modifyCircle, but posts to addGroupUrl.
     */
    public static void createCircle(Context cx, String settingsMessage, String currentId,
                                    Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentId);
        // The settings message travels under "params" in the same way as modifyCircle.
        params.put("params", settingsMessage);
        String url = AppConfig.addGroupUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends userId and planId to dropSportsPlanUrl.
     */
    public static void giveUpPlan(Context cx, String userId, String planId,
                                     Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("planId", planId);
        String url = AppConfig.dropSportsPlanUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts the user under "userId" to allSportsPlanUrl.
     */
    public static void getSportTargets(Context cx, String specId,
                                      Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", specId);
        String url = AppConfig.allSportsPlanUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The captcha goes under the key "captra", the same key bindPhone uses, so any server change
     * to that key must cover both methods.
     */
    public static void bindEmail(Context cx, String userId, String email, String captcha,
                                 String password, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("email", email);
        params.put("captra", captcha);
        params.put("password", password);
        String url = AppConfig.bindEmailUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the account with its password under "passwd" to bindYzjAccountUrl.
     */
    public static void bindYunAccount(Context cx, String currentId, String account,
                                        String password, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentId);
        params.put("account", account);
        params.put("passwd", password);
        String url = AppConfig.bindYzjAccountUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Only the userId is needed to request the unbind from unbindEmailUrl.
     */
    public static void unbindEmail(Context cx, String currentId,
                              Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentId);
        String url = AppConfig.unbindEmailUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Sends the binding type with its openId and the user id to unbindAccountUrl.
     */
    public static void unbindAccount(Context cx, String type, String openId,
                                       String currentId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openId", openId);
        params.put("userId", currentId);
        String url = AppConfig.unbindAccountUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * The currentUserId argument is sent under the "params" key, not "userId".
     */
    public static void getParamsList(Context cx, String currentUserId,
                                     Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("params", currentUserId);
        String url = AppConfig.addSportsPlanUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * paramsId goes under "params" with the user under "userId", to updateEventUrl.
     */
    public static void saveUserParams(Context cx, String paramsId, String currentUserId,
                                   Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        params.put("params", paramsId);
        String url = AppConfig.updateEventUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Posts the userId to bindInfoUrl.
     */
    public static void getBindAccounts(Context cx, String userId,
                                       Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = AppConfig.bindInfoUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * eventId is an int here, while the other event calls take it as a String.
     */
    public static void deleteEvent(Context cx, int eventId, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("eventId", eventId);
        String url = AppConfig.baseEventUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Carries the event settings under "params" with the user id, to addEventUrl, the same layout
     * as createCircle.
     */
    public static void createEvent(Context cx, String settingsMessage, String currentUserId,
                                Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        params.put("params", settingsMessage);
        String url = AppConfig.addEventUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Mirrors bindEmail with "phone" in place of "email", using the same "captra" key for the
     * code.
     */
    public static void bindPhone(Context cx, String password, String userId, String number,
                                 String captcha, Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("phone", number);
        params.put("captra", captcha);
        params.put("password", password);
        String url = AppConfig.bindPhoneUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

    /**
     * Locale is always the literal "ZH_CN" here, not the device value from getLocaleString, so the
     * request does not follow the phone's language.
     */
    public static void sendSmsCode(Context cx, String number,
                                   Response.Listener<String> callback) {
        RequestParams params = new RequestParams();
        params.put("locale", "ZH_CN");
        params.put("phone", number);
        String url = AppConfig.captchaForBindPhoneUrl;
        VolleyHelper.sendRequestWithDefaultErrors(cx, url, params.toString(), callback);
    }

}
