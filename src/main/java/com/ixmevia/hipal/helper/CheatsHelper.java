/*
 * Turns a server JSON reply for circle feed posts into DynamicEntity objects, and hides the soft
 * keyboard for an activity. getMyProblemCircleDynamicEntity reads the top-level success flag, then
 * walks the data array and builds one DynamicEntity per item. Each entity gets its author, its
 * counters, a payload that depends on the content type (run record, pictures, activity notice or
 * event), and its comment and like lists. Each item is parsed inside its own try, so a bad item is
 * left out while the rest still parse. A failed reply yields an empty list, with a toast for some
 * error codes. The class keeps one lazily created instance, although the parsing method is static
 * and needs none.
 */
package com.ixmevia.hipal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.LikeEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便捷 操作
 * 
 */
public class CheatsHelper {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static CheatsHelper cheatsHelperInstance;

	private CheatsHelper() {
	}

	/**
	 * Creates the instance under a lock on the class, so concurrent first calls still produce one
	 * object; later calls return that same object.
	 */
	public static CheatsHelper getInstance() {
		synchronized (CheatsHelper.class) {
			if (cheatsHelperInstance == null) {
				cheatsHelperInstance = new CheatsHelper();
			}
		}
		return cheatsHelperInstance;
	}

	/**
	 * Returns the parsed posts in the order of the data array and never returns null; ctx is used
	 * only for the error toasts.
	 */
	public static List<DynamicEntity> getMyProblemCircleDynamicEntity(
			String datas, Context ctx) {
		List<DynamicEntity> result = new ArrayList<DynamicEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			// getBoolean throws if success is missing or not a boolean, and the outer catch then
			// returns the empty list.
			if (json.getBoolean("success")) {
				JSONArray dataArray = json.getJSONArray("data");

				for (int i = 0; i < dataArray.length(); i++) {
					// Per-item try: any JSONException below drops only this item, because
					// result.add is never reached. This covers a missing required key read with
					// get*, such as status, picture, commentInfos or likeInfos.
					try {
					JSONObject eachObj = (JSONObject) dataArray.get(i);
					String topicTypeId = eachObj.getString("topicTypeId");
					String status = eachObj.getString("status");
					String location = eachObj.getString("location");
					String subject = eachObj.getString("subject");
					String lastUpdateTime = eachObj.getString("lastUpdateTime");
					// When the key is absent, opt* reads fall back to a default: false for
					// booleans, 0 for ints and an empty string for optString. These fields
					// therefore never make the item fail.
					boolean like = eachObj.optBoolean("like");
					int author_uid = eachObj.optInt("author_uid");
					String picture = eachObj.getString("picture");
					int id = eachObj.optInt("id");
					int num_of_likes = eachObj.optInt("num_of_likes");
					String topicType = eachObj.getString("topicType");
					String nickName = eachObj.getString("nickName");
					String creationTime = eachObj.getString("creationTime");
					int num_of_comments = eachObj.optInt("num_of_comments");
					String logoPath = eachObj.optString("logoPath");
					int level = eachObj.optInt("level");

					DynamicEntity dynamicEntity = new DynamicEntity();
					UserInfo userinfo = new UserInfo();
					// The numeric author id becomes the user id string, so a missing author_uid
					// gives "0".
					userinfo.setUserId(new StringBuilder(String
							.valueOf(author_uid)).toString());
					userinfo.setLogoUrl(logoPath);
					userinfo.setNickName(nickName);
					dynamicEntity.setUserinfo(userinfo);
					dynamicEntity.setLike(like);
					dynamicEntity.setNum_of_likes(num_of_likes);
					dynamicEntity.setNum_of_comments(num_of_comments);
					dynamicEntity.setTopicId(id);
					dynamicEntity.setCreateTime(creationTime);
					dynamicEntity.setTopicTypeId(topicTypeId);
					dynamicEntity.setTopicType(topicType);
					dynamicEntity.setLevel(level);

					// contents holds a JSON document encoded as a string, so it is parsed a second
					// time; its contentType selects which branch below fills the payload.
					String contentsStr = eachObj.getString("contents");
					JSONObject contentsObject = new JSONObject(contentsStr);
					String contentType = contentsObject
							.getString("contentType");
					// Any content type gets shareContent when a non-empty content key exists. The
					// text branches read it again with getString, which fails the item if content
					// is absent.
					if (contentsObject.has("content")) {
						String shareContent = contentsObject
								.getString("content");
						if (shareContent != null && shareContent.length() > 0) {
							dynamicEntity.setShareContent(shareContent);
						}
					}

					if (Constants.CIRCLE_DYNAMIC_RECORD.equals(contentType)) {
						// optDouble yields NaN for missing keys, while recordId and timeCost are
						// required and fail the item when absent.
						double avgPace = contentsObject.optDouble("avgPace");
						double kilocalorie = contentsObject
								.optDouble("kilocalorie");
						double mileage = contentsObject.optDouble("mileage");
						String recordId = contentsObject.getString("recordId");
						Long timeCost = contentsObject.getLong("timeCost");
						String trackUrl = "";
						// optString returns an empty string for a missing key, so trackUrl stays
						// empty unless the server sent a value.
						if (contentsObject.optString("trackUrl") != null
								&& !"".equals(contentsObject
										.optString("trackUrl"))) {
							trackUrl = contentsObject.optString("trackUrl");
						}
						int type = contentsObject.optInt("type");

						RecordEntity recordEntity = new RecordEntity();
						recordEntity.setAvgPace(avgPace);
						recordEntity.setCalorie(kilocalorie);
						recordEntity.setMileage(mileage);
						recordEntity.setRid(recordId);
						recordEntity.setTimeCost(timeCost);
						recordEntity.setTrackURL(trackUrl);
						recordEntity.setSportType(type);

						dynamicEntity.setRecordEntity(recordEntity);
					} else if (Constants.CIRCLE_DYNAMIC_TEXT_PICTURE
							.equals(contentType)) {
						String shareContent = contentsObject
								.getString("content");
						if (shareContent != null && shareContent.length() > 0) {
							dynamicEntity.setShareContent(shareContent);
						}
						// picture on the outer item is itself a JSON array encoded as a string:
						// ["a.jpg","b.jpg"] becomes a two-element list, and an empty string leaves
						// the picture list unset.
						String pictureString = eachObj.getString("picture");
						if (!"".equals(pictureString)
								&& pictureString.length() > 0) {
							JSONArray jsonArray = new JSONArray(pictureString);
							List<String> pictures = new ArrayList<String>();
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int idx = 0; idx < jsonArray.length(); idx++) {
									pictures.add(jsonArray.get(idx).toString());
								}
							}
							dynamicEntity.setPicture(pictures);
						}
					} else if (Constants.CIRCLE_DYNAMIC_TEXT
							.equals(contentType)) {
						String shareContent = contentsObject
								.getString("content");
						if (shareContent != null && shareContent.length() > 0) {
							dynamicEntity.setShareContent(shareContent);
						}
					} else if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE
							.equals(contentType)) {
						// Same picture parsing as in the text-and-picture branch.
						String pictureString = eachObj.getString("picture");
						if (!"".equals(pictureString)
								&& pictureString.length() > 0) {
							JSONArray jsonArray = new JSONArray(pictureString);
							List<String> pictures = new ArrayList<String>();
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int idx = 0; idx < jsonArray.length(); idx++) {
									pictures.add(jsonArray.get(idx).toString());
								}
							}
							dynamicEntity.setPicture(pictures);
						}

						if (contentsObject != null) {
							// Every activity notice field is required. A missing key, a malformed
							// list string or an unparsable time throws, and the continue in the
							// catch skips this item entirely rather than adding it without an
							// activity.
							try {
								// Times in this branch are text in year-month-day
								// hour:minute:second form, unlike the event branch, which receives
								// millisecond counts.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String activityName = contentsObject
										.getString("activityName");
								String applyEndTimeStr = contentsObject
										.getString("applyEndTime");
								String content = contentsObject
										.getString("content");
								String creator = contentsObject
										.getString("creator");
								String endTimeStr = contentsObject
										.getString("endTime");
								boolean isAllowedApply = contentsObject
										.getBoolean("isAllowedApply");
								boolean isEndActivity = contentsObject
										.getBoolean("isEndActivity");
								boolean isStartedActivity = contentsObject
										.getBoolean("isStartedActivity");
								String rallyPoint = contentsObject
										.getString("rallyPoint");
								String startTimeStr = contentsObject
										.getString("startTime");
								String userIdListStr = contentsObject
										.getString("userIdList");
								String userInfoListStr = contentsObject
										.getString("userInfoList");
								JSONArray userListArray = new JSONArray(
										userIdListStr);
								JSONArray userInfoListArray = new JSONArray(
										userInfoListStr);

								List<String> userList = new ArrayList<String>();
								List<UserInfo> userInfoList = new ArrayList<UserInfo>();

								Date startTime = sdf.parse(startTimeStr);
								Date applyEndTime = sdf
										.parse(applyEndTimeStr);
								Date endTime = sdf.parse(endTimeStr);

								if (userListArray != null
										&& userListArray.length() > 0) {
									for (int idx = 0; idx < userListArray
											.length(); idx++) {
										userList.add(userListArray.get(idx)
												.toString());
									}
								}
								if (userInfoListArray != null
										&& userInfoListArray.length() > 0) {
									for (int idx = 0; idx < userInfoListArray
											.length(); idx++) {
										// A malformed member entry adds an empty UserInfo instead
										// of being dropped, so userInfoList holds one element per
										// entry in the JSON array.
										try {
											JSONObject jsonObject = userInfoListArray
													.getJSONObject(idx);
											String userId = jsonObject
													.getString("userId");
											String gender = jsonObject
													.getString("gender");
											String logoUrl = jsonObject
													.getString("logoUrl");
											String nickNames = jsonObject
													.getString("nickName");

											UserInfo user = new UserInfo();
											user.setNickName(nickNames);
											user.setUserId(userId);
											user.setGender(gender);
											user.setLogoUrl(logoUrl);

											userInfoList.add(user);
										} catch (Exception e) {
											userInfoList.add(new UserInfo());
										}
									}
								}

								ActivityEntity activityEntity = new ActivityEntity(
										activityName, startTime, applyEndTime,
										endTime, content, creator,
										isAllowedApply, isEndActivity,
										isStartedActivity, rallyPoint);
								activityEntity.setUserIdList(userList);
								activityEntity.setUserInfoList(userInfoList);
								dynamicEntity.setActivityEntity(activityEntity);

							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}
						}
					}

					else if (Constants.CIRCLE_DYNAMIC_EVENT
							.equals(contentType)) {
						String pictureString = eachObj.getString("picture");
						if (!"".equals(pictureString)
								&& pictureString.length() > 0) {
							JSONArray jsonArray = new JSONArray(pictureString);
							List<String> pictures = new ArrayList<String>();
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int idx = 0; idx < jsonArray.length(); idx++) {
									pictures.add(jsonArray.get(idx).toString());
								}
							}
							dynamicEntity.setPicture(pictures);
						}

						if (contentsObject != null) {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String activityName;
								String applyEndTimeStr;
								String startTimeStr;
								String userInfoListStr;
								String userIdListStr;
								int maxMembers;
								String rallyPoint;
								String content;
								String creator;
								String endTimeStr;
								String eventId;
								String joinScope;
								boolean isAllowedApply;
								boolean isEndActivity;
								boolean isStartedActivity;

								// Event data sits in a nested eventInfo object. If it is absent,
								// optJSONObject gives null, the first read throws, and the catch
								// below skips the item.
								JSONObject eventInfoObj = contentsObject
										.optJSONObject("eventInfo");
								// Several server keys map onto differently named ActivityEntity
								// fields: base becomes the rally point, detail the content, name
								// the activity name and organizers the creator.
								applyEndTimeStr = eventInfoObj
										.optString("applyEndTime");
								String applyOptions = eventInfoObj
										.optString("applyOptions");
								String applyStartTime = eventInfoObj
										.optString("applyStartTime");
								String awardDetail = eventInfoObj
										.optString("awardDetail");
								String awardRule = eventInfoObj
										.optString("awardRule");
								rallyPoint = eventInfoObj.optString("base");
								String city = eventInfoObj.optString("city");
								String createTime = eventInfoObj
										.optString("createTime");
								content = eventInfoObj.optString("detail");
								endTimeStr = eventInfoObj
										.optString("endTime");
								eventId = eventInfoObj.optString("eventId");
								int isAudit = eventInfoObj.optInt("isAudit");
								int isCharge = eventInfoObj.optInt("isCharge");
								joinScope = eventInfoObj.optString("joinScope");
								double lat = eventInfoObj.optDouble("lat");
								double lng = eventInfoObj.optDouble("lng");
								String logo = eventInfoObj.optString("logo");
								maxMembers = eventInfoObj.optInt("maxMembers");
								activityName = eventInfoObj.optString("name");
								creator = eventInfoObj
										.optString("organizers");
								int recommendedLevel = eventInfoObj
										.optInt("recommendedLevel");
								int runType = eventInfoObj.optInt("runType");
								startTimeStr = eventInfoObj
										.optString("startTime");
								int visable = eventInfoObj.optInt("visable");
								isAllowedApply = eventInfoObj
										.optBoolean("isAllowedApply");
								isEndActivity = eventInfoObj
										.optBoolean("isEndActivity");
								isStartedActivity = eventInfoObj
										.optBoolean("isStartedActivity");
								userIdListStr = eventInfoObj.optString("userIdList");
								userInfoListStr = eventInfoObj
										.optString("userInfoList");

								// Event times are millisecond counts sent as strings; for example,
								// "60000" becomes a Date one minute after the epoch. An empty or
								// non-numeric value throws NumberFormatException, and the item is
								// skipped.
								Date startTime = new Date(Long.parseLong(startTimeStr));
								Date applyEndTime = new Date(Long.parseLong(applyEndTimeStr));
								Date endTime = new Date(Long.parseLong(endTimeStr));
								JSONArray userListArray = null;
								JSONArray userInfoListArray = null;
								// Empty member lists are allowed here: an empty string leaves the
								// array null, and both lists below stay empty.
								if (userIdListStr != null
										&& userIdListStr.length() > 0) {
									userListArray = new JSONArray(userIdListStr);
								}
								if (userInfoListStr != null
										&& userInfoListStr.length() > 0) {
									userInfoListArray = new JSONArray(
											userInfoListStr);
								}

								List<String> userList = new ArrayList<String>();
								List<UserInfo> userInfoList = new ArrayList<UserInfo>();

								if (userListArray != null
										&& userListArray.length() > 0) {
									for (int idx = 0; idx < userListArray
											.length(); idx++) {
										userList.add(userListArray.get(idx)
												.toString());
									}
								}
								if (userInfoListArray != null
										&& userInfoListArray.length() > 0) {
									for (int idx = 0; idx < userInfoListArray
											.length(); idx++) {
										// As in the notice branch, a bad entry becomes a blank
										// UserInfo, keeping one element per JSON entry.
										try {
											JSONObject jsonObject = userInfoListArray
													.getJSONObject(idx);
											String userId = jsonObject
													.getString("userId");
											String gender = jsonObject
													.getString("gender");
											String logoUrl = jsonObject
													.getString("logoUrl");
											String nickNames = jsonObject
													.getString("nickName");

											UserInfo user = new UserInfo();
											user.setNickName(nickNames);
											user.setUserId(userId);
											user.setGender(gender);
											user.setLogoUrl(logoUrl);

											userInfoList.add(user);
										} catch (Exception e) {
											userInfoList.add(new UserInfo());
										}
									}
								}

								ActivityEntity activityEntity = new ActivityEntity(
										activityName, startTime, applyEndTime,
										endTime, content, creator,
										isAllowedApply, isEndActivity,
										isStartedActivity, rallyPoint);
								// Only events add the event id, join scope and member cap on top
								// of the fields shared with activity notices.
								activityEntity.setEventId(eventId);
								activityEntity.setJoinScope(joinScope);
								activityEntity.setMaxMembers(maxMembers);
								activityEntity.setUserIdList(userList);
								activityEntity.setUserInfoList(userInfoList);
								dynamicEntity.setActivityEntity(activityEntity);

							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}
						}
					}

					// commentInfos is required. Each comment needs content, imgs, changTime,
					// toUserId and nickName, so a single incomplete comment drops the whole post.
					JSONArray commentInfosArray = eachObj
							.getJSONArray("commentInfos");
					// With no comments, setCommentList is never called on the entity.
					if (commentInfosArray.length() > 0) {
						List<CommentEntity> commentList = new ArrayList<CommentEntity>();
						for (int j = 0; j < commentInfosArray.length(); j++) {
							JSONObject commentInfoObj = commentInfosArray
									.getJSONObject(j);
							int cid = commentInfoObj.optInt("id");
							String content = commentInfoObj.getString("content");
							String imgs = commentInfoObj.getString("imgs");
							String changTime = commentInfoObj
									.getString("changTime");
							int toUserId = commentInfoObj.getInt("toUserId");
							String cnickName = commentInfoObj
									.getString("nickName");
							int topicId = commentInfoObj.optInt("topicId");
							int fromUserId = commentInfoObj.optInt("fromUserId");
							String logoUrl = commentInfoObj.optString("logoUrl");

							CommentEntity commentEntity = new CommentEntity();
							commentEntity.setId(cid);
							commentEntity.setContent(content);
							commentEntity.setImgs(imgs);
							commentEntity.setChangTime(changTime);
							commentEntity.setToUserId(toUserId);
							commentEntity.setNickName(cnickName);
							commentEntity.setTopicId(topicId);
							commentEntity.setFromUserId(fromUserId);
							commentEntity.setLogoUrl(logoUrl);

							commentList.add(commentEntity);
							dynamicEntity.setCommentList(commentList);
						}
					}

					// Likes use opt* for every field, so incomplete like entries still parse with
					// defaults; only a missing likeInfos array fails the item.
					JSONArray likeInfosArray = eachObj
							.getJSONArray("likeInfos");
					if (likeInfosArray.length() > 0) {
						List<LikeEntity> likeList = new ArrayList<LikeEntity>();
						for (int j = 0; j < likeInfosArray.length(); j++) {
							JSONObject likeInfoObj = likeInfosArray
									.getJSONObject(j);
							int cid = likeInfoObj.optInt("id");
							String content = likeInfoObj.optString("content");
							String imgs = likeInfoObj.optString("imgs");
							String changTime = likeInfoObj
									.optString("changTime");
							int toUserId = likeInfoObj.optInt("toUserId");
							String cnickName = likeInfoObj.optString("nickName");
							int topicId = likeInfoObj.optInt("topicId");
							int fromUserId = likeInfoObj.optInt("fromUserId");
							String logoUrl = likeInfoObj.optString("logoUrl");

							LikeEntity likeEntity = new LikeEntity();
							likeEntity.setId(cid);
							likeEntity.setContent(content);
							likeEntity.setImgs(imgs);
							likeEntity.setChangTime(changTime);
							likeEntity.setToUserId(toUserId);
							likeEntity.setNickName(cnickName);
							likeEntity.setTopicId(topicId);
							likeEntity.setFromUserId(fromUserId);
							likeEntity.setLogoUrl(logoUrl);

							likeList.add(likeEntity);
							dynamicEntity.setLikeList(likeList);
						}
					}

					// Reached only when every step above succeeded. An unrecognised contentType
					// still yields a post with just the common fields and the two lists.
					dynamicEntity.setContentType(contentType);

					result.add(dynamicEntity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// On success the list is returned here, possibly shorter than the data array when
				// some items failed.
				return result;
			} else {
				// On a failed reply errorCode is required. Codes 801 and 500 show a short toast,
				// while 400 and any unlisted code stay silent; the list stays empty either way.
				int errCode = json.getInt("errorCode");
				if (errCode == 400) {

				} else if (errCode == 801) {
					ToastUtils.ShowTextToastShort(ctx, "获取对象错误");
				} else if (errCode == 500) {
					ToastUtils.ShowTextToastShort(ctx, "服务器异常");
				}
			}
		} catch (JSONException e) {
			// Malformed top-level JSON, or a missing success, data or errorCode key, ends here
			// before any post was added, so the empty list is returned.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Hides the soft keyboard using the window token of the view that currently has focus; with no
	 * focused view nothing happens.
	 */
	public void hideSoftKeyboard(Activity activity) {

		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}

	}
}
