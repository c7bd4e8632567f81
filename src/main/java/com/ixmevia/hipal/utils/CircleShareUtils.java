/*
 * Builds request payloads for posting to circles and events, and turns server feed responses into
 * lists of DynamicEntity. The four payload builders return either an org.json JSONObject or a
 * loopj RequestParams, and each returns null when an exception is caught; the two RequestParams
 * builders also return null when their inputs fail a presence check, so callers must check for
 * null. getCreateActivityJson appends seconds to its times so they match the pattern the
 * activity-notice parsers read back. getCircleDynamicEntity and addDynamicNotify walk the same
 * feed shape: each item is routed by the contentType inside its nested contents JSON to a record,
 * text, text-picture, activity-notice or event branch, and then its comments are attached. The
 * first parser uses required getters and copies the server's member lists, while the second uses
 * optional getters and fills blanks from the logged-in user.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleShareUtils {

	/**
	 * 生成分享文本、图片消息参数对象
	 * @param gid	圈子编号
	 * @param uid	用户ID
	 * @param content	内容
	 * @param picList	图片列表集合
	 * @return	参数集合
	 */
	
	public static JSONObject getShareTextOrImageParams(String gid,
			String uid, String content, List<String> picList) {
		// The fields go into a HashMap first so the JSONObject(Map) constructor wraps them in one
		// step. Any exception, including a non-numeric uid, is logged and makes the result null.
		// Example: gid "7", uid "12", content "hi" and picList ["a.jpg"] give {topicTypeId:"7",
		// topicType:"GROUP", picture:"[\"a.jpg\"]", author_uid:12, contents:"hi"}. Note that
		// picture holds the array as text, not as a nested array.
		JSONObject params = null;
		try{
			Map<String, Object> datas = new HashMap<String, Object>();
			JSONArray picArray = null;
			// A null or empty list leaves picArray null, so picture is sent as the empty string
			// rather than as "[]".
			if(picList != null && picList.size() > 0){
				picArray = new JSONArray(picList);
			}
			datas.put("topicTypeId", gid);
			datas.put("topicType", "GROUP");
			if(picArray != null){
				datas.put("picture", picArray.toString());
			}else{
				datas.put("picture", "");
			}
			// uid must be decimal digits within int range. "12" becomes the number 12, while null,
			// "" or "abc" makes parseInt throw NumberFormatException, and the method returns null.
			datas.put("author_uid", Integer.parseInt(uid));
			datas.put("contents", content);
			params = new JSONObject(datas);
		}catch(Exception e){
			System.out.println("error061 = "+e.toString());
			params = null;
		}
		return params;
	}

	/**
	 * 分享评论到赛事
	 * @param eid
	 * @param uid
	 * @param content
	 * @param picList
	 * @return
	 */
	public static JSONObject getCampaignCommentParams(String eid,
													  String uid, String content, List<String> picList) {
		// Builds the same payload as getShareTextOrImageParams, except that topicType is "EVENT"
		// and topicTypeId carries the event id. The same rules apply for the picture text, the
		// numeric uid and the null result on failure.
		JSONObject params = null;
		try{
			Map<String, Object> datas = new HashMap<String, Object>();
			JSONArray picArray = null;
			if(picList != null && picList.size() > 0){
				picArray = new JSONArray(picList);
			}
			datas.put("topicTypeId", eid);
			datas.put("topicType", "EVENT");
			if(picArray != null){
				datas.put("picture", picArray.toString());
			}else{
				datas.put("picture", "");
			}
			datas.put("author_uid", Integer.parseInt(uid));
			datas.put("contents", content);
			params = new JSONObject(datas);
		}catch(Exception e){
			System.out.println("error061 = "+e.toString());
			params = null;
		}
		return params;
	}

	/**
	 * 生成分享运动数据时的参数对象
	 * @param rid	运动记录编号
	 * @param content	分享的内容
	 * @param groupIds	需要分享到的圈子集合
	 * @return	参数集合
	 */
	public static RequestParams getShareSportDataParams(String rid,
			String content, List<String> groupIds) {
		// Returns null unless at least one group id is given. The id list is sent as a single JSON
		// array text beside recordId and content, which are plain string fields. For example,
		// groupIds "3" and "5" give groupIds=["3","5"].
		RequestParams params = null;
		try{
			if(groupIds != null && groupIds.size() > 0){
				params = new RequestParams();
				JSONArray groupArray = new JSONArray(groupIds);
				params.put("recordId", rid);
				params.put("content", content);
				params.put("groupIds", groupArray.toString());
			}
		}catch(Exception e){
			System.out.println("error062 = "+e.toString());
			params = null;
		}
		return params;
	}

	/**
	 * 创建活动通知的参数对象
	 * @param gid 圈子ID
	 * @param uid	用户编号
	 * @param jobj	活动Json对象字符串
	 * @param picList	图片列表
	 * @return	request对象
	 */
	public static RequestParams getCreateActivityParams(String gid, String uid,
			String jobj, List<String> picList) {
		// gid, uid and jobj must all be non-null and non-empty; otherwise no RequestParams is
		// built and null is returned. Unlike the share payloads, a null or empty picture list
		// leaves out the pictures field entirely instead of sending an empty string.
		RequestParams params = null;
		try{
			if(gid != null && gid.length() > 0 && uid != null && uid.length() > 0 
					&& jobj != null && jobj.length() > 0){
				JSONArray picArray = null;
				if(picList != null && picList.size() > 0){
					picArray = new JSONArray(picList);
				}
				
				params = new RequestParams();
				params.put("groupId", gid);
				params.put("currentUserId", uid);
				params.put("params", jobj);
				if(picArray != null){
					params.put("pictures", picArray.toString());
				}
			}
		}catch(Exception e){
			System.out.println("error063 = "+e.toString());
			params = null;
		}
		return params;
	}
	
	/**
	 * 获取创建活动的json对象
	 * @param start_time	活动开始时间
	 * @param end_time	活动结束时间
	 * @param sign_time	报名截止时间
	 * @param activity_name	活动名称
	 * @param activity_locale	活动地点
	 * @param activity_explain	活动说明
	 * @return	json对象
	 */
	public static JSONObject getCreateActivityJson(String start_time,
			String end_time, String sign_time, String activity_name,
			String activity_locale, String activity_explain) {
		// Each time argument gets ":00" appended, so a minute-precision value ending in 08:30
		// becomes one ending in 08:30:00. Any exception from put is logged and makes the result
		// null.
		JSONObject jobj = null;
		try{
			jobj = new JSONObject();
			jobj.put("activityName", activity_name);
			jobj.put("startTime", start_time+":00");
			jobj.put("endTime", end_time+":00");
			jobj.put("applyEndTime", sign_time+":00");
			jobj.put("content", activity_explain);
			jobj.put("rallyPoint", activity_locale);
		}catch(Exception e){
			System.out.println("error064 = "+e.toString());
			jobj = null;
		}
		return jobj;
	}

	/**
	 * 将圈子动态的datas转对象实体Entity
	 * @param datas
	 * @return
	 */
	public static List<DynamicEntity> getCircleDynamicEntity(
			String datas, Context context) {
		// Parses a feed response with strict getters. A missing required key throws JSONException,
		// which jumps to the outer handler, shows the parse-failed toast and returns only the
		// items added before the failing one. Failures inside the activity-notice and event blocks
		// are caught locally instead and drop just that item. An error response, or a parse
		// failure before the first item, yields an empty list.
		List<DynamicEntity> dynamicList = new ArrayList<DynamicEntity>();
		try{
    		JSONObject retObj = new JSONObject(datas);
    		// A missing success key throws into the parse-failed handler. Only true reads the data
    		// array; false goes to the errorCode switch below.
    		if(retObj.getBoolean("success")){
    			JSONArray dataArray = retObj.getJSONArray("data");
    			if(dataArray == null){
    				return null;
    			}
    			for(int i = 0; i < dataArray.length(); i++){
    				// The cast requires each element of data to be a JSON object.
    				JSONObject obj = (JSONObject)dataArray.get(i);
    				// getString here and below makes topicTypeId, status, location, subject,
    				// lastUpdateTime, picture, topicType, nickName and creationTime required, so
    				// any one of them missing aborts the whole parse. The opt getters fall back to
    				// false, 0 or the empty string instead.
    				String topicTypeId = obj.getString("topicTypeId");
    				String status = obj.getString("status");
    				String location = obj.getString("location");
    				String subject = obj.getString("subject");
    				String lastUpdateTime = obj.getString("lastUpdateTime");
    				boolean like = obj.optBoolean("like");
    				int author_uid = obj.optInt("author_uid");
    				String picture = obj.getString("picture");
    				int id = obj.optInt("id");
    				int num_of_likes = obj.optInt("num_of_likes");
    				String topicType = obj.getString("topicType");
    				String nickName = obj.getString("nickName");
    				String creationTime = obj.getString("creationTime");
    				int num_of_comments = obj.optInt("num_of_comments");
    				String logoPath = obj.optString("logoPath");
    				int level = obj.optInt("level");
    				DynamicEntity sEntity = new DynamicEntity();
    				UserInfo userinfo = new UserInfo();
    				// The author id is stored as text, and an absent author_uid becomes "0"
    				// because optInt defaults to 0.
    				userinfo.setUserId(author_uid+"");
    				userinfo.setLogoUrl(logoPath);
    				userinfo.setNickName(nickName);
    				sEntity.setUserinfo(userinfo);
    				sEntity.setLike(like);
    				sEntity.setNum_of_likes(num_of_likes);
    				sEntity.setNum_of_comments(num_of_comments);
    				sEntity.setTopicId(id);
    				sEntity.setCreateTime(creationTime);
    				sEntity.setTopicTypeId(topicTypeId);
    				sEntity.setTopicType(topicType);
    				//添加等级
					sEntity.setLevel(level);

    				// contents is JSON text nested inside the item, so it is parsed a second time.
    				// Its contentType selects the branch below. An unknown type matches no branch
    				// but is still added, carrying only the common fields and comments.
    				String contentstr = obj.getString("contents");
    				JSONObject objContents = new JSONObject(contentstr);
    				String contentType = objContents.getString("contentType");
    				// A non-empty content is stored for every type before branching, so record,
    				// notice and event items can carry a share text as well.
    				if(objContents.has("content")){
						String shareContent = objContents.getString("content");
						if(shareContent != null && shareContent.length() > 0){
							sEntity.setShareContent(shareContent);
						}
					}
    				
    				// Record items need recordId and timeCost; if either is missing, JSONException
    				// aborts the whole parse. Absent avgPace, kilocalorie or mileage become NaN
    				// through optDouble.
    				if(Constants.CIRCLE_DYNAMIC_RECORD.equals(contentType)){
    					//运动数据对象
    					double avgPace = objContents.optDouble("avgPace");
						double kilocalorie = objContents.optDouble("kilocalorie");
						double mileage = objContents.optDouble("mileage");
						String recordId = objContents.getString("recordId");
						Long timeCost = objContents.getLong("timeCost");
						// optString gives "" for an absent key, so trackUrl ends up as "" when
						// missing and as the given text otherwise.
						String trackUrl = "";
						if(objContents.optString("trackUrl") == null || 
								"".equals(objContents.optString("trackUrl"))){
							trackUrl = "";
						}else{
							trackUrl = objContents.optString("trackUrl");
						}
						int type = objContents.optInt("type");
						RecordEntity rEntity = new RecordEntity();
						rEntity.setAvgPace(avgPace);
						rEntity.setCalorie(kilocalorie);
						rEntity.setMileage(mileage);
						rEntity.setRid(recordId);
						rEntity.setTimeCost(timeCost);
						rEntity.setTrackURL(trackUrl);
						rEntity.setSportType(type);
						sEntity.setRecordEntity(rEntity);
    				}else if(Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(contentType)){
    					//图文消息
						String shareContent = objContents.getString("content");
						// The getString above makes content required in this branch. A
						// text-picture item without it throws JSONException and ends the whole
						// parse; it is not just skipped.
						if(shareContent != null && shareContent.length() > 0){
							sEntity.setShareContent(shareContent);
						}
    					String pictureString = obj.getString("picture");
    					// The item's top-level picture field, not contents, holds the image list
    					// as JSON array text. An empty string leaves the entity's picture list
    					// unset. Each element is kept through toString, so "[\"a.jpg\",\"b.jpg\"]"
    					// gives two entries.
    					if(!"".equals(pictureString) && pictureString.length() > 0){
    						JSONArray pictureArray = new JSONArray(pictureString);
    						List<String> pictureList = new ArrayList<String>();
    						if(pictureArray != null && pictureArray.length() > 0){
    							for(int gg = 0; gg < pictureArray.length(); gg++){
    								pictureList.add(pictureArray.get(gg).toString());
    							}
    						}
    						sEntity.setPicture(pictureList);
    					}
    				}else if(Constants.CIRCLE_DYNAMIC_TEXT.equals(contentType)){
    					//文字消息
						String shareContent = objContents.getString("content");
						// As in the text-picture branch, content is required through getString,
						// and an empty value is simply not stored.
						if(shareContent != null && shareContent.length() > 0){
							sEntity.setShareContent(shareContent);
						}
    				}else if(Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(contentType)){
    					//活动消息
    					String pictureString = obj.getString("picture");
    					// Notice pictures come from the same top-level picture field, with the
    					// same empty-string rule as the text-picture branch.
    					if(!"".equals(pictureString) && pictureString.length() > 0){
    						JSONArray pictureArray = new JSONArray(pictureString);
    						List<String> pictureList = new ArrayList<String>();
    						if(pictureArray != null && pictureArray.length() > 0){
    							for(int gg = 0; gg < pictureArray.length(); gg++){
    								pictureList.add(pictureArray.get(gg).toString());
    							}
    						}
    						sEntity.setPicture(pictureList);
    					}
    					if(objContents != null){
    						// Any failure in this block is logged and skips the whole item.
    						try {
								ActivityEntity entity = null;
								// This pattern matches the ":00"-suffixed times that
								// getCreateActivityJson sends. A time in any other form makes
								// parse throw, and the item is skipped. Parsing uses the device's
								// default time zone.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// Every notice field, including the three boolean flags, is read
								// with a required getter. A notice missing any of them is dropped
								// by the catch below; the feed is not aborted.
								String activityName = objContents.getString("activityName");
								String applyEndTime = objContents.getString("applyEndTime");
								String content = objContents.getString("content");
								String creator = objContents.getString("creator");
								String endTime = objContents.getString("endTime");
								boolean isAllowedApply = objContents.getBoolean("isAllowedApply");
								boolean isEndActivity = objContents.getBoolean("isEndActivity");
								boolean isStartedActivity = objContents.getBoolean("isStartedActivity");
								String rallyPoint = objContents.getString("rallyPoint");
								String startTime = objContents.getString("startTime");
								String userIdList = objContents.getString("userIdList");
								String userInfoList = objContents.getString("userInfoList");
		
								// userIdList and userInfoList are required JSON array texts here.
								// "" or an absent value throws and skips the item.
								JSONArray userIdListArray = new JSONArray(userIdList);
								JSONArray userInfoListArray = new JSONArray(userInfoList);
								List<String> userIdLists = new ArrayList<String>();
								List<UserInfo> userInfoLists = new ArrayList<UserInfo>();
								Date startTimeT = sdf.parse(startTime);
								Date applyEndTimeT = sdf.parse(applyEndTime);
								Date endTimeT = sdf.parse(endTime);
		
								// An array text of "[]" gives an empty id list. Each id is taken
								// through toString, so numeric ids become their decimal text; for
								// example, [5, 9] gives "5" and "9".
								if(userIdListArray != null && userIdListArray.length() > 0){
									for(int kk = 0; kk < userIdListArray.length(); kk++){
										userIdLists.add(userIdListArray.get(kk).toString());
									}
								}
								
								// Each member needs userId, gender, logoUrl and nickName. A member
								// missing any of them, or one that is not an object, is replaced
								// by a blank UserInfo, so the list keeps one entry per array
								// element.
								if(userInfoListArray != null && userInfoListArray.length() > 0){
									for(int mm = 0; mm < userInfoListArray.length(); mm++){
										//解析失败时放入空的用户信息
										try{
											JSONObject userobj = userInfoListArray.getJSONObject(mm);
											String userId = userobj.getString("userId");
											String gender = userobj.getString("gender");
											String logoUrl = userobj.getString("logoUrl");
											String nickName2 = userobj.getString("nickName");
											UserInfo tempUser = new UserInfo();
											tempUser.setNickName(nickName2);
											tempUser.setUserId(userId);
											tempUser.setGender(gender);
											tempUser.setLogoUrl(logoUrl);
											userInfoLists.add(tempUser);
										}catch(Exception e){
											UserInfo tempUser = new UserInfo();
											userInfoLists.add(tempUser);
										}
									}
								}
		
								// The constructor takes the parsed Dates in the order start, apply
								// end, end, followed by content, creator, the three flags and the
								// rally point.
								entity = new ActivityEntity(activityName, 
										startTimeT, applyEndTimeT, endTimeT, content, 
										creator, isAllowedApply, isEndActivity, 
										isStartedActivity, rallyPoint);
								entity.setUserIdList(userIdLists);
								entity.setUserInfoList(userInfoLists);
		
								// This line runs only when every step above succeeded, so an added
								// notice item always carries a complete ActivityEntity; otherwise
								// continue leaves the item out of the list.
								sEntity.setActivityEntity(entity);
							} catch (Exception e) {
								e.printStackTrace();
								//TODO catch异常再看下
								continue;
							}
    					}
    				}else if(Constants.CIRCLE_DYNAMIC_EVENT.equals(contentType)){
    					//赛事消息
						String pictureString = obj.getString("picture");
						// Event pictures are read from the top-level picture field in the same way
						// as in the text-picture and notice branches.
						if(!"".equals(pictureString) && pictureString.length() > 0){
							JSONArray pictureArray = new JSONArray(pictureString);
							List<String> pictureList = new ArrayList<String>();
							if(pictureArray != null && pictureArray.length() > 0){
								for(int gg = 0; gg < pictureArray.length(); gg++){
									pictureList.add(pictureArray.get(gg).toString());
								}
							}
							sEntity.setPicture(pictureList);
						}
						if(objContents != null){
							try {
								ActivityEntity entity = null;
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// optJSONObject returns null when "eventInfo" is absent. The first
								// optString call then throws inside this try, and the item is
								// skipped.
								JSONObject eventInfo = objContents.optJSONObject("eventInfo");
								//报名截止日期
								String applyEndTime = eventInfo.optString("applyEndTime");
								String applyOptions = eventInfo.optString("applyOptions");
								String applyStartTime = eventInfo.optString("applyStartTime");
								String awardDetail = eventInfo.optString("awardDetail");
								String awardRule = eventInfo.optString("awardRule");
								//比赛地点
								String base = eventInfo.optString("base");
								//城市
								String city = eventInfo.optString("city");
								String createTime = eventInfo.optString("createTime");
								//详情
								String detailS = eventInfo.optString("detail");
								//比赛结束时间
								String endTimeS = eventInfo.optString("endTime");
								//赛事ID
								String eventId = eventInfo.optString("eventId");
								//是否需要审核
								int isAudit = eventInfo.optInt("isAudit");
								//是否收费
								int isCharge = eventInfo.optInt("isCharge");
								//参加人员范围string类型
								String joinScope = eventInfo.optString("joinScope");
								double lat = eventInfo.optDouble("lat");
								double lng = eventInfo.optDouble("lng");
								//路径,是否会是多张图片？
								String logo = eventInfo.optString("logo");
								int maxMembers = eventInfo.optInt("maxMembers");
								//比赛名称
								String name = eventInfo.optString("name");
								//主办方
								String organizers = eventInfo.optString("organizers");
								int recommendedLevel = eventInfo.optInt("recommendedLevel");
								int runType = eventInfo.optInt("runType");
								//比赛开始时间
								String startTime = eventInfo.optString("startTime");
								int visable = eventInfo.optInt("visable");
								// Event flags use optBoolean, so a missing flag reads as false and
								// the item is kept. This differs from the notice branch, where a
								// missing flag drops the item.
								boolean isAllowedApply = eventInfo.optBoolean("isAllowedApply");
								boolean isEndActivity = eventInfo.optBoolean("isEndActivity");
								boolean isStartedActivity = eventInfo.optBoolean("isStartedActivity");

								String userIdList = eventInfo.optString("userIdList");
								String userInfoList = eventInfo.optString("userInfoList");
								// Event times come as strings of epoch milliseconds, not in the
								// "yyyy-MM-dd HH:mm:ss" form used for activity notices. An absent
								// time reads as "", which makes parseLong throw, so the item is
								// skipped.
								Date startTimeT = new Date(Long.parseLong(startTime));
								Date applyEndTimeT = new Date(Long.parseLong(applyEndTime));
								Date endTimeT = new Date(Long.parseLong(endTimeS));

								// The user lists are optional here. An empty or absent text leaves
								// the array null and the resulting list empty, while non-empty
								// text that is not a JSON array throws and drops the item.
								JSONArray userIdListArray = null;
								JSONArray userInfoListArray = null;
								if(userIdList != null && userIdList.length() > 0){
									userIdListArray = new JSONArray(userIdList);
								}
								if(userInfoList != null && userInfoList.length() > 0){
									userInfoListArray = new JSONArray(userInfoList);
								}
								List<String> userIdLists = new ArrayList<String>();
								List<UserInfo> userInfoLists = new ArrayList<UserInfo>();
								if(userIdListArray != null && userIdListArray.length() > 0){
									for(int kk = 0; kk < userIdListArray.length(); kk++){
										userIdLists.add(userIdListArray.get(kk).toString());
									}
								}
								if(userInfoListArray != null && userInfoListArray.length() > 0){
									for(int mm = 0; mm < userInfoListArray.length(); mm++){
										//解析失败时放入空的用户信息
										try{
											JSONObject userobj = userInfoListArray.getJSONObject(mm);
											String userId = userobj.getString("userId");
											String gender = userobj.getString("gender");
											String logoUrl = userobj.getString("logoUrl");
											String nickName2 = userobj.getString("nickName");
											UserInfo tempUser = new UserInfo();
											tempUser.setNickName(nickName2);
											tempUser.setUserId(userId);
											tempUser.setGender(gender);
											tempUser.setLogoUrl(logoUrl);
											userInfoLists.add(tempUser);
										}catch(Exception e){
											UserInfo tempUser = new UserInfo();
											userInfoLists.add(tempUser);
										}
									}
								}

								// Event data is mapped onto the activity shape: name becomes the
								// activity name, detail the content, organizers the creator and
								// base the rally point. The event id, join scope and member cap
								// are then set through setters.
								entity = new ActivityEntity(name,
										startTimeT, applyEndTimeT, endTimeT, detailS,
										organizers, isAllowedApply, isEndActivity,
										isStartedActivity, base);
								entity.setEventId(eventId);
								entity.setJoinScope(joinScope);
								entity.setMaxMembers(maxMembers);
								entity.setUserIdList(userIdLists);
								entity.setUserInfoList(userInfoLists);

								sEntity.setActivityEntity(entity);
							} catch (Exception e) {
								e.printStackTrace();
								//TODO catch异常再看下
								continue;
							}
						}
					}
					
					//动态评论
					JSONArray commentArray = obj.getJSONArray("commentInfos");
					// The getJSONArray above makes commentInfos required in this parser, so an
					// item without it aborts the whole parse. An empty array leaves the entity's
					// comment list unset.
					if(commentArray.length() > 0){
						List<CommentEntity> commentList = new ArrayList<CommentEntity>();
						for(int kk = 0; kk < commentArray.length(); kk++){
							JSONObject comobj = commentArray.getJSONObject(kk);
							// Each comment needs content, imgs, changTime, toUserId and nickName,
							// so a missing one aborts the whole parse. id, topicId and fromUserId
							// default to 0 when absent.
							int cid = comobj.optInt("id");
							String ccontent = comobj.getString("content");
							String imgs = comobj.getString("imgs");
							String changTime = comobj.getString("changTime");
							int toUserId = comobj.getInt("toUserId");
							String cnickName = comobj.getString("nickName");
							int topicId = comobj.optInt("topicId");
							int fromUserId = comobj.optInt("fromUserId");
							CommentEntity cEntity = new CommentEntity();
							cEntity.setId(cid);
							cEntity.setContent(ccontent);
							cEntity.setImgs(imgs);
							cEntity.setChangTime(changTime);
							cEntity.setToUserId(toUserId);
							cEntity.setNickName(cnickName);
							cEntity.setTopicId(topicId);
							cEntity.setFromUserId(fromUserId);
							commentList.add(cEntity);
							// The same list object is set on every pass, so after the loop the
							// entity holds all comments in array order.
							sEntity.setCommentList(commentList);
						}
					}
					// contentType is set and the item added only here, after every branch. An item
					// dropped by continue in the notice or event block therefore leaves nothing in
					// the list.
					sEntity.setContentType(contentType);
    				dynamicList.add(sEntity);
    			}
    		}else{
    			// A failure response must carry errorCode; otherwise getInt throws into the
    			// parse-failed handler. Codes 801 and 500 show a short toast, while 400 and any
    			// other code are silent. In every case the returned list is empty.
    			int errCode = retObj.getInt("errorCode");
    			switch (errCode) {
				case 801:
					ToastUtils.ShowTextToastShort(context, "获取对象错误");
					break;
				case 400:
					//TODO bad request
					//此处不弹toast提醒
					break;
				case 500:
					ToastUtils.ShowTextToastShort(context, "服务器异常");
					break;
				default:
					break;
				}
    		}
		}catch(JSONException e){
			// This handler also catches required-getter failures part-way through the feed. In
			// that case the toast is shown and the list still returns the items completed before
			// the failure.
			System.out.println("error064 = "+e.toString());
    		ToastUtils.ShowTextToastShort(context, 
    				context.getResources().getString(R.string.json_parse_failed));
		};
		return dynamicList;
	}

	/**
	 * 拉取动态集合
	 * @param datas	返回数据
	 * @param context	Context对象
	 * @return	
	 */
	public static List<DynamicEntity> addDynamicNotify(String datas,
													   Context context) {
		// Lenient counterpart of getCircleDynamicEntity. Most item fields use opt getters, so
		// absent values become "", 0 or false instead of aborting, and a blank nickname or logo is
		// taken from the logged-in user. It sets no level. Its error-code switch and its rule of
		// dropping a failed notice or event item match the strict parser.
		List<DynamicEntity> dynamicList = new ArrayList<DynamicEntity>();
		try{
			JSONObject retObj = new JSONObject(datas);
			if(retObj.getBoolean("success")){
				JSONArray dataArray = retObj.getJSONArray("data");
				// An absent data array still throws JSONException here, which leads to the
				// parse-failed toast and an empty list.
				for(int i = 0; i < dataArray.length(); i++){
					JSONObject obj = (JSONObject)dataArray.get(i);
					String topicTypeId = obj.optString("topicTypeId");
					String status = obj.optString("status");
					String location = obj.optString("location");
					String subject = obj.optString("subject");
					String lastUpdateTime = obj.optString("lastUpdateTime");
					boolean like = obj.optBoolean("like");
					int author_uid = obj.optInt("author_uid");
					String picture = obj.optString("picture");
					int id = obj.optInt("id");
					int num_of_likes = obj.optInt("num_of_likes");
					String topicType = obj.optString("topicType");
					String nickName = obj.optString("nickName");
					//未设置昵称时，返回的nickName为空，此时设置为登录昵称
					if("".equals(nickName)){
						// This fallback, and the one for logoPath below, need MyApplication to
						// hold a logged-in user, because getNickName and getLogoUrl are called on
						// getLoginUserInfo() directly.
						nickName = MyApplication.getInstance().getLoginUserInfo().getNickName();
					}
					String creationTime = obj.optString("creationTime");
					int num_of_comments = obj.optInt("num_of_comments");
					String logoPath = obj.optString("logoPath");
					//未设置头像时，返回logoPath为空，此时设置为登录头像
					if("".equals(logoPath)){
						logoPath = MyApplication.getInstance().getLoginUserInfo().getLogoUrl();
					}
					DynamicEntity sEntity = new DynamicEntity();
					UserInfo userinfo = new UserInfo();
					userinfo.setUserId(author_uid+"");
					userinfo.setLogoUrl(logoPath);
					userinfo.setNickName(nickName);
					sEntity.setUserinfo(userinfo);
					sEntity.setLike(like);
					sEntity.setNum_of_likes(num_of_likes);
					sEntity.setNum_of_comments(num_of_comments);
					sEntity.setTopicId(id);
					sEntity.setCreateTime(creationTime);
					sEntity.setTopicTypeId(topicTypeId);
					sEntity.setTopicType(topicType);

					// An absent contents reads as "", and new JSONObject("") throws JSONException.
					// So contents stays required in this parser too, and its absence aborts the
					// parse.
					String contentstr = obj.optString("contents");
					JSONObject objContents = new JSONObject(contentstr);
					String contentType = objContents.optString("contentType");
					if(objContents.has("content")){
						String shareContent = objContents.optString("content");
						if(shareContent != null && shareContent.length() > 0){
							sEntity.setShareContent(shareContent);
						}
					}
					// recordId and timeCost are still read with required getters here, so a record
					// item lacking either one aborts the whole parse, just as in the strict
					// parser.
					if(Constants.CIRCLE_DYNAMIC_RECORD.equals(contentType)){
						//运动数据对象
						double avgPace = objContents.optDouble("avgPace");
						double kilocalorie = objContents.optDouble("kilocalorie");
						double mileage = objContents.optDouble("mileage");
						String recordId = objContents.getString("recordId");
						Long timeCost = objContents.getLong("timeCost");
						String trackUrl = "";
						if(objContents.optString("trackUrl") == null ||
								"".equals(objContents.optString("trackUrl"))){
							trackUrl = "";
						}else{
							trackUrl = objContents.optString("trackUrl");
						}
						int type = objContents.optInt("type");
						RecordEntity rEntity = new RecordEntity();
						rEntity.setAvgPace(avgPace);
						rEntity.setCalorie(kilocalorie);
						rEntity.setMileage(mileage);
						rEntity.setRid(recordId);
						rEntity.setTimeCost(timeCost);
						rEntity.setTrackURL(trackUrl);
						rEntity.setSportType(type);
						sEntity.setRecordEntity(rEntity);
					}else if(Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(contentType)){
						//图文消息
						String shareContent = objContents.getString("content");
						// Unlike the plain text branch below, content here is read with getString,
						// and picture is too. A text-picture item missing either one therefore
						// ends the whole parse.
						if(shareContent != null && shareContent.length() > 0){
							sEntity.setShareContent(shareContent);
						}
						String pictureString = obj.getString("picture");
						if(!"".equals(pictureString) && pictureString.length() > 0){
							JSONArray pictureArray = new JSONArray(pictureString);
							List<String> pictureList = new ArrayList<String>();
							if(pictureArray != null && pictureArray.length() > 0){
								for(int gg = 0; gg < pictureArray.length(); gg++){
									pictureList.add(pictureArray.get(gg).toString());
								}
							}
							sEntity.setPicture(pictureList);
						}
					}else if(Constants.CIRCLE_DYNAMIC_TEXT.equals(contentType)){
						//文字消息
						String shareContent = objContents.optString("content");
						if(shareContent != null && shareContent.length() > 0){
							sEntity.setShareContent(shareContent);
						}
					}else if(Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(contentType)){
						//活动消息
						String pictureString = obj.getString("picture");
						if(!"".equals(pictureString) && pictureString.length() > 0){
							JSONArray pictureArray = new JSONArray(pictureString);
							List<String> pictureList = new ArrayList<String>();
							if(pictureArray != null && pictureArray.length() > 0){
								for(int gg = 0; gg < pictureArray.length(); gg++){
									pictureList.add(pictureArray.get(gg).toString());
								}
							}
							sEntity.setPicture(pictureList);
						}
						if(objContents != null){
							try {
								ActivityEntity entity = null;
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// activityName, applyEndTime and endTime stay required through
								// getString, while the other notice fields default through opt
								// getters. A missing required field is caught and skips the item.
								String activityName = objContents.getString("activityName");
								String applyEndTime = objContents.getString("applyEndTime");
								String content = objContents.optString("content");
								String creator = objContents.optString("creator");
								String endTime = objContents.getString("endTime");
								boolean isAllowedApply = objContents.optBoolean("isAllowedApply");
								boolean isEndActivity = objContents.optBoolean("isEndActivity");
								boolean isStartedActivity = objContents.optBoolean("isStartedActivity");
								String rallyPoint = objContents.optString("rallyPoint");
								// An absent startTime reads as "", and sdf.parse then throws, so
								// the item is skipped.
								String startTime = objContents.optString("startTime");
								String userIdList = objContents.optString("userIdList");
								String userInfoList = objContents.optString("userInfoList");

								JSONArray userIdListArray = null;
								JSONArray userInfoListArray = null;
								// Empty list texts are skipped, so an absent userIdList gives an
								// empty id list instead of a parse error. A non-empty malformed
								// text still throws and drops the item.
								if(!"".equals(userIdList)){
									userIdListArray = new JSONArray(userIdList);
								}
								if(!"".equals(userInfoList)){
									userInfoListArray = new JSONArray(userInfoList);
								}
								// userInfoLists ends with at most one entry, the logged-in user,
								// whatever the server's userInfoList contains.
								List<String> userIdLists = new ArrayList<String>();
								List<UserInfo> userInfoLists = new ArrayList<UserInfo>();
								Date startTimeT = sdf.parse(startTime);
								Date applyEndTimeT = sdf.parse(applyEndTime);
								Date endTimeT = sdf.parse(endTime);

								if(userIdListArray != null && userIdListArray.length() > 0){
									for(int kk = 0; kk < userIdListArray.length(); kk++){
										userIdLists.add(userIdListArray.get(kk).toString());
									}
								}
								//用户信息列表以登录用户信息填充
								if(MyApplication.getInstance().getLoginUserInfo() !=null){
									userInfoLists.add(MyApplication.getInstance().getLoginUserInfo());
								}

								entity = new ActivityEntity(activityName,
										startTimeT, applyEndTimeT, endTimeT, content,
										creator, isAllowedApply, isEndActivity,
										isStartedActivity, rallyPoint);
								entity.setUserIdList(userIdLists);
								entity.setUserInfoList(userInfoLists);

								sEntity.setActivityEntity(entity);
							} catch (Exception e) {
								e.printStackTrace();
								//TODO catch异常再看下
								continue;
							}
						}
					}else if(Constants.CIRCLE_DYNAMIC_EVENT.equals(contentType)){
						//赛事消息
						String pictureString = obj.getString("picture");
						if(!"".equals(pictureString) && pictureString.length() > 0){
							JSONArray pictureArray = new JSONArray(pictureString);
							List<String> pictureList = new ArrayList<String>();
							if(pictureArray != null && pictureArray.length() > 0){
								for(int gg = 0; gg < pictureArray.length(); gg++){
									pictureList.add(pictureArray.get(gg).toString());
								}
							}
							sEntity.setPicture(pictureList);
						}
						if(objContents != null){
							try {
								ActivityEntity entity = null;
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// As in the strict parser, a missing eventInfo makes the next line
								// throw and drops the item. The three times are epoch-millisecond
								// strings, so "1000" becomes a Date one second after the epoch,
								// and an empty time makes parseLong throw.
								JSONObject eventInfo = objContents.optJSONObject("eventInfo");
								//报名截止日期
								String applyEndTime = eventInfo.optString("applyEndTime");
								String applyOptions = eventInfo.optString("applyOptions");
								String applyStartTime = eventInfo.optString("applyStartTime");
								String awardDetail = eventInfo.optString("awardDetail");
								String awardRule = eventInfo.optString("awardRule");
								//比赛地点
								String base = eventInfo.optString("base");
								//城市
								String city = eventInfo.optString("city");
								String createTime = eventInfo.optString("createTime");
								//详情
								String detailS = eventInfo.optString("detail");
								//比赛结束时间
								String endTimeS = eventInfo.optString("endTime");
								//赛事ID
								String eventId = eventInfo.optString("eventId");
								//是否需要审核
								int isAudit = eventInfo.optInt("isAudit");
								//是否收费
								int isCharge = eventInfo.optInt("isCharge");
								//参加人员范围string类型
								String joinScope = eventInfo.optString("joinScope");
								double lat = eventInfo.optDouble("lat");
								double lng = eventInfo.optDouble("lng");
								//路径,是否会是多张图片？
								String logo = eventInfo.optString("logo");
								int maxMembers = eventInfo.optInt("maxMembers");
								//比赛名称
								String name = eventInfo.optString("name");
								//主办方
								String organizers = eventInfo.optString("organizers");
								int recommendedLevel = eventInfo.optInt("recommendedLevel");
								int runType = eventInfo.optInt("runType");
								//比赛开始时间
								String startTime = eventInfo.optString("startTime");
								int visable = eventInfo.optInt("visable");
								boolean isAllowedApply = eventInfo.optBoolean("isAllowedApply");
								boolean isEndActivity = eventInfo.optBoolean("isEndActivity");
								boolean isStartedActivity = eventInfo.optBoolean("isStartedActivity");

								String userIdList = eventInfo.optString("userIdList");
								String userInfoList = eventInfo.optString("userInfoList");
								Date startTimeT = new Date(Long.parseLong(startTime));
								Date applyEndTimeT = new Date(Long.parseLong(applyEndTime));
								Date endTimeT = new Date(Long.parseLong(endTimeS));

								JSONArray userIdListArray = null;
								JSONArray userInfoListArray = null;
								if(userIdList != null && userIdList.length() > 0){
									userIdListArray = new JSONArray(userIdList);
								}
								if(userInfoList != null && userInfoList.length() > 0){
									userInfoListArray = new JSONArray(userInfoList);
								}
								List<String> userIdLists = new ArrayList<String>();
								List<UserInfo> userInfoLists = new ArrayList<UserInfo>();
								if(userIdListArray != null && userIdListArray.length() > 0){
									for(int kk = 0; kk < userIdListArray.length(); kk++){
										userIdLists.add(userIdListArray.get(kk).toString());
									}
								}
								if(userInfoListArray != null && userInfoListArray.length() > 0){
									for(int mm = 0; mm < userInfoListArray.length(); mm++){
										//解析失败时放入空的用户信息
										try{
											JSONObject userobj = userInfoListArray.getJSONObject(mm);
											String userId = userobj.getString("userId");
											String gender = userobj.getString("gender");
											String logoUrl = userobj.getString("logoUrl");
											String nickName2 = userobj.getString("nickName");
											UserInfo tempUser = new UserInfo();
											tempUser.setNickName(nickName2);
											tempUser.setUserId(userId);
											tempUser.setGender(gender);
											tempUser.setLogoUrl(logoUrl);
											userInfoLists.add(tempUser);
										}catch(Exception e){
											UserInfo tempUser = new UserInfo();
											userInfoLists.add(tempUser);
										}
									}
								}

								entity = new ActivityEntity(name,
										startTimeT, applyEndTimeT, endTimeT, detailS,
										organizers, isAllowedApply, isEndActivity,
										isStartedActivity, base);
								entity.setEventId(eventId);
								entity.setJoinScope(joinScope);
								entity.setMaxMembers(maxMembers);
								entity.setUserIdList(userIdLists);
								entity.setUserInfoList(userInfoLists);

								sEntity.setActivityEntity(entity);
							} catch (Exception e) {
								e.printStackTrace();
								//TODO catch异常再看下
								continue;
							}
						}
					}

					//动态评论
					JSONArray commentArray = obj.optJSONArray("commentInfos");
					// Comments are optional here: optJSONArray returns null when commentInfos is
					// absent, and the null check skips the loop. Each comment that is present
					// still needs content, imgs, changTime, toUserId and nickName, or the parse
					// ends.
					if(commentArray != null && commentArray.length() > 0){
						List<CommentEntity> commentList = new ArrayList<CommentEntity>();
						for(int kk = 0; kk < commentArray.length(); kk++){
							JSONObject comobj = commentArray.getJSONObject(kk);
							int cid = comobj.optInt("id");
							String ccontent = comobj.getString("content");
							String imgs = comobj.getString("imgs");
							String changTime = comobj.getString("changTime");
							int toUserId = comobj.getInt("toUserId");
							String cnickName = comobj.getString("nickName");
							int topicId = comobj.optInt("topicId");
							int fromUserId = comobj.optInt("fromUserId");
							CommentEntity cEntity = new CommentEntity();
							cEntity.setId(cid);
							cEntity.setContent(ccontent);
							cEntity.setImgs(imgs);
							cEntity.setChangTime(changTime);
							cEntity.setToUserId(toUserId);
							cEntity.setNickName(cnickName);
							cEntity.setTopicId(topicId);
							cEntity.setFromUserId(fromUserId);
							commentList.add(cEntity);
							// As in the strict parser, the one list object is reassigned on each
							// pass and ends holding every comment.
							sEntity.setCommentList(commentList);
						}
					}
					sEntity.setContentType(contentType);
					dynamicList.add(sEntity);
				}
			}else{
				// Same handling as the strict parser: a missing errorCode goes to the parse-failed
				// handler, 801 and 500 toast, 400 and other codes stay silent, and the list
				// returns empty.
				int errCode = retObj.getInt("errorCode");
				switch (errCode) {
					case 801:
						ToastUtils.ShowTextToastShort(context, "获取对象错误");
						break;
					case 400:
						//TODO bad request
						//此处不弹toast提醒
						break;
					case 500:
						ToastUtils.ShowTextToastShort(context, "服务器异常");
						break;
					default:
						break;
				}
			}
		}catch (JSONException e) {
			// Any JSONException from the lenient reads that remain, such as the contents text or a
			// required comment field, lands here. The items completed before the failure are still
			// returned.
			System.out.println("error064 = "+e.toString());
			ToastUtils.ShowTextToastShort(context,
					context.getResources().getString(R.string.json_parse_failed));
		};
		return dynamicList;
	}
}
