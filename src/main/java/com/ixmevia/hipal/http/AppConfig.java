/*
 * Builds every server and web-page address the app uses from two base URLs and keeps them as
 * static strings. getApiBaseUrl and getWebBaseUrl each pick one host by switching on a constant
 * selector. The static final endpoint fields are computed from those methods once, in declaration
 * order, when the class is first initialized. getStorePageUrl uses the same kind of selector but
 * maps a type name to a page. The fields near the end alias earlier ones, so they must stay below
 * the fields they copy.
 */
package com.ixmevia.hipal.http;

public class AppConfig {
    /**
     * Not final, so it can be reassigned at runtime; DEFAULT_LOGO_URL copies the value this holds
     * at class initialization and does not follow later changes.
     */
    public static String logoUrl = "http://icons.sportsapp.example/logo_app.png";

    /**
     * Returns the services root for the selected environment; every API endpoint field below
     * appends a path with no leading slash, relying on the trailing slash each case ends with.
     */
    public static String getApiBaseUrl() {
        String result = "";

        // The selector is the literal 3, so the case 3 host is the one returned; editing it to 1
        // or 2 picks the other host, and any other value hits default and leaves the empty string,
        // turning every endpoint into a bare relative path.
        switch (3) {
            case 1:
                result = "http://test1.sportsapp.example:8088/AppServices/";
                break;
            case 2:
                result = "http://beta.sportsapp.example/AppServices/";
                break;
            case 3:
                result = "http://newapp.sportsapp.example/AppServices/";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Root for HTML pages such as the share, FAQ and rule pages. Its selector is a separate
     * literal, so the API and web hosts stay in step only while both switches use the same number.
     */
    public static String getWebBaseUrl() {
        String result = "";

        switch (3) {
            case 1:
                result = "http://test1.sportsapp.example:8081/";
                break;
            case 2:
                result = "http://beta.sportsapp.example/";
                break;
            case 3:
                result = "http://newapp.sportsapp.example/";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Maps a store type to its HTML page on the selected host. Only the exact, case-sensitive
     * strings SPORTS_EQUIPMENT and SPORTS_SCHOOL match, and any other type returns the empty
     * string. A null type throws NullPointerException from equals. Example: SPORTS_SCHOOL with
     * selector 3 gives the applight/page/sportSchool.html page on the case 3 host.
     */
    public static String getStorePageUrl(String type) {
        String result = "";
        if (type.equals("SPORTS_EQUIPMENT")) {
            switch (3) {
                case 1:
                    result = "http://test1.sportsapp.example:8081/test/page/shopMall.html";
                    break;
                case 2:
                    result = "http://beta.sportsapp.example/applight/page/shopMall.html";
                    break;
                case 3:
                    result = "http://newapp.sportsapp.example/applight/page/shopMall.html";
                    break;
                default:
                    break;
            }
        } else if (type.equals("SPORTS_SCHOOL")) {
            switch (3) {
                case 1:
                    result = "http://test1.sportsapp.example:8081/test/page/sportSchool.html";
                    break;
                case 2:
                    result = "http://beta.sportsapp.example/applight/page/sportSchool.html";
                    break;
                case 3:
                    result = "http://newapp.sportsapp.example/applight/page/sportSchool.html";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Static finals are evaluated top to bottom during class initialization, each calling a
     * base-URL method once; the two share URLs end in recordId= so callers append the record id
     * directly.
     */
    public static final String shareRecordUrl = getWebBaseUrl() + "sportApp/page/Share/SharePage.html?recordId=";
    public static final String sharePointUrl = getWebBaseUrl() + "sportApp/page/Share/Sharepoint.html?recordId=";
    public static final String sportNoticeUrl = getWebBaseUrl() + "sportApp/page/Faq/sportNotice.html";
    /**
     * API endpoints are the services root followed by a resource/action path; with selector 3,
     * loginUrl ends in AppServices/users/login.
     */
    public static final String registerUrl = getApiBaseUrl() + "users/register";
    public static final String bindAccountUrl = getApiBaseUrl() + "users/bindAccount";
    public static final String loginUrl = getApiBaseUrl() + "users/login";
    public static final String recommendGroupsUrl = getApiBaseUrl() + "groups/getRecommendGroups";
    public static final String getGroupsUrl = getApiBaseUrl() + "groups/getGroups";
    public static final String findTopicUrl = getApiBaseUrl() + "bbs/findTopic";
    public static final String expiredRecordsUrl = getApiBaseUrl() + "records/getExpiredRecords";
    public static final String userRecordUrl = getApiBaseUrl() + "records/getUserRecord";
    public static final String saveRecordUrl = getApiBaseUrl() + "records/saveRecord";
    public static final String deleteRecordUrl = getApiBaseUrl() + "records/deleteRecord";
    public static final String uploadTrackUrl = getApiBaseUrl() + "tracks/uploadTrack";
    public static final String addTopicLikeUrl = getApiBaseUrl() + "bbs/addTopicLike";
    public static final String saveBbsCommentUrl = getApiBaseUrl() + "bbs/saveBbsComment";
    public static final String uploadImgsUrl = getApiBaseUrl() + "upload/uploadImgs";
    public static final String updateUserUrl = getApiBaseUrl() + "users/update";
    public static final String findGroupMembersUrl = getApiBaseUrl() + "groups/findGroupMembers";
    public static final String dismissGroupUrl = getApiBaseUrl() + "groups/dismissGroup";
    public static final String updateGroupUrl = getApiBaseUrl() + "groups/updateGroup";
    public static final String membersRankUrl = getApiBaseUrl() + "groups/getMembersRank";
    public static final String queryAqiUrl = getApiBaseUrl() + "aqi/queryAqi";
    public static final String weatherUrl = getApiBaseUrl() + "aqi/getWeather";
    public static final String appHomeEventsUrl = getApiBaseUrl() + "events/getAppHomeEvents";
    public static final String searchGroupsUrl = getApiBaseUrl() + "groups/searchGroups";
    public static final String friendInfoListUrl = getApiBaseUrl() + "friend/getFriendInfoList";
    public static final String friendsRankUrl = getApiBaseUrl() + "friend/getFriendsRank";
    public static final String changeToUserUrl = getApiBaseUrl() + "users/changeToUser";
    public static final String validateAccountNumberUrl = getApiBaseUrl() + "users/validateAccountNumber";
    public static final String registerBindUrl = getApiBaseUrl() + "users/registerBind";
    public static final String userInfoByIdUrl = getApiBaseUrl() + "users/getUserInfoById";
    public static final String systemRecommendUrl = getApiBaseUrl() + "shares/getSystemRecommend";
    public static final String recordsUrl = getApiBaseUrl() + "records/getRecords";

    public static final String updatePushIdUrl = getApiBaseUrl() + "users/updatePushId";
    public static final String permissionsUrl = getApiBaseUrl() + "users/getPermissions";
    public static final String captchaUrl = getApiBaseUrl() + "users/getCaptcha";
    public static final String rePasswordUrl = getApiBaseUrl() + "users/rePassword";
    public static final String searchEventsUrl = getApiBaseUrl() + "events/searchEvents";
    public static final String exportRankUrl = getApiBaseUrl() + "eventCloudHub/exportRank";
    public static final String updateVersionUrl = getApiBaseUrl() + "app/getUpdateVersion";
    public static final String validateEmailUrl = getApiBaseUrl() + "users/validateEmail";
    public static final String bindPhoneUrl = getApiBaseUrl() + "users/bindPhone";
    public static final String captchaForBindPhoneUrl = getApiBaseUrl() + "users/getCaptraForBindPhone";
    public static final String addEventUrl = getApiBaseUrl() + "events/addEvent";
    public static final String baseEventUrl = getApiBaseUrl() + "events/getBaseEvent";
    public static final String updateEventUrl = getApiBaseUrl() + "events/updateEvent";
    public static final String bindInfoUrl = getApiBaseUrl() + "users/getBindInfo";
    public static final String addSportsPlanUrl = getApiBaseUrl() + "users/addSportsPlan";
    public static final String allSportsPlanUrl = getApiBaseUrl() + "users/getAllSportsPlan";
    public static final String dropSportsPlanUrl = getApiBaseUrl() + "users/dropSportsPlan";
    public static final String unbindEmailUrl = getApiBaseUrl() + "users/unbindEmail";
    public static final String unbindAccountUrl = getApiBaseUrl() + "users/unbindAcount";
    public static final String bindYzjAccountUrl = getApiBaseUrl() + "users/bindYzjAcount";
    public static final String bindEmailUrl = getApiBaseUrl() + "users/bindEmail";
    public static final String exportEventToEmailUrl = getApiBaseUrl() + "eventReport/exportToEmail";

    /**
     * Device-specific FAQ pages on the web host; three of them are re-exported as the white-list
     * aliases at the end.
     */
    public static final String faqMiUrl = getWebBaseUrl() + "sportApp/page/Faq/faqMi.html";
    public static final String faqHuaWeiUrl = getWebBaseUrl() + "sportApp/page/Faq/faqHuaWei.html";
    public static final String faqSmartisanUrl = getWebBaseUrl() + "sportApp/page/Faq/faqSmartisan.html";
    public static final String faqMeiZuUrl = getWebBaseUrl() + "sportApp/page/Faq/faqMeiZu.html";
    public static final String faqViVoUrl = getWebBaseUrl() + "sportApp/page/Faq/faqViVo.html";
    public static final String faqSamsungUrl = getWebBaseUrl() + "sportApp/page/Faq/faqSamsung.html";

    /**
     * dismissGroupAltUrl and updateGroupAltUrl below hold the same strings as dismissGroupUrl and
     * updateGroupUrl, so either name reaches the same endpoint.
     */
    public static final String  appHomeGroupsUrl = getApiBaseUrl() + "groups/getAppHomeGroups";
    public static final String  addGroupUrl = getApiBaseUrl() + "groups/addGroup";
    public static final String  userOrgUrl = getApiBaseUrl() + "groups/getUserOrg";
    public static final String  dismissGroupAltUrl = getApiBaseUrl() + "groups/dismissGroup";
    public static final String  addGroupMembersUrl = getApiBaseUrl() + "groups/addGroupMembers";
    public static final String  deleteGroupMembersUrl = getApiBaseUrl() + "groups/deleteGroupMembers";
    public static final String  updateAutoShareStatusUrl = getApiBaseUrl() + "groups/updateAutoShareStatus";
    public static final String  updateGroupAltUrl = getApiBaseUrl() + "groups/updateGroup";
    public static final String  groupRankUrl = getApiBaseUrl() + "groups/getGroupRank";
    public static final String  otherUserInfoUrl = getApiBaseUrl() + "users/getOtherUserInfo";
    public static final String  signedUrl = getApiBaseUrl() + "users/signed";
    public static final String  myPointListUrl = getApiBaseUrl() + "users/getMyPointList";
    public static final String  updatePermissionsUrl = getApiBaseUrl() + "users/updatePermissions";
    public static final String  applyFriendUrl = getApiBaseUrl() + "friend/applyFriend";
    public static final String  searchUserUrl = getApiBaseUrl() + "friend/searchUser";
    public static final String  approvalFriendUrl = getApiBaseUrl() + "friend/approvalFriend";
    public static final String  auditGroupMembersUrl = getApiBaseUrl() + "groups/auditGroupMembers";
    public static final String  getGroupUrl = getApiBaseUrl() + "groups/getGroup";
    /**
     * Built from the web base rather than the API base, unlike its neighbours, because it points
     * at an HTML page.
     */
    public static final String  scoreRuleUrl= getWebBaseUrl() + "sportApp/page/scoreRecord/scoreRule.html";
    public static final String  exportMembersRankUrl= getApiBaseUrl() + "groups/exportMembersRank";
    public static final String  pointByShareSportsUrl= getApiBaseUrl() + "users/getPointByshareSports";
    public static final String  pointByShareEventUrl= getApiBaseUrl() + "users/getPointByshareEvent";
    public static final String  deleteFriendUrl= getApiBaseUrl() + "friend/deleteFriend";
    public static final String  homePageEventUrl= getApiBaseUrl() + "events/getHomePageEvent";
    public static final String  shareRecordPointUrl= getApiBaseUrl() + "records/shareRecordPoint";

    public static final String  bindMindrayUserUrl= getApiBaseUrl() + "mindray/bindMindrayUser";

    /**
     * Each alias copies the value of an already-initialized field. Java rejects a simple-name
     * forward reference in a static initializer, so an alias must stay below the field it names.
     */
    public static final String  groupMemberRankingUrl = membersRankUrl;
    public static final String  searchByTypeUrl = searchEventsUrl;
    /**
     * Takes logoUrl's value at initialization time; reassigning logoUrl later leaves this constant
     * unchanged.
     */
    public static final String  DEFAULT_LOGO_URL = logoUrl;
    public static final String  FAQ_URL = sportNoticeUrl;
    public static final String  SHARE_URL = sharePointUrl;
    public static final String  XIAOMI_WHITE_LIST_URL = faqMiUrl;
    public static final String  HUAWEI_WHITE_LIST_URL = faqHuaWeiUrl;
    public static final String  SAMSUNG_WHITE_LIST_URL = faqSamsungUrl;

    /**
     * Returns exactly what getApiBaseUrl returns, as a second entry point.
     */
    public static String getBaseUrl() {
        return getApiBaseUrl();
    }

    /**
     * Two-line summary of the chosen hosts: the API root, then a newline and the web root, with a
     * leading space on the second line.
     */
    public static String getBuildInfo() {
        return "API : " + getApiBaseUrl() + "\n WEB : " + getWebBaseUrl();
    }


}
