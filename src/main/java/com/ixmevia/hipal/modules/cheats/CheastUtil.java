/*
 * Builds and posts requests for the app's group and topic endpoints, and turns their JSON replies
 * into lists the UI can use. Each request method adds a path to AppConfig's base URL. It sends the
 * form-style string from RequestParams.toString() through VolleyHelper.post, either as plain
 * key/value pairs or as one JSON string under the key "params". The reply string goes to the
 * caller's listener, which can hand it to the matching nalysis or resolve method. Those parsers
 * read a "success" flag and a "data" array. The last method downloads a file and then posts a
 * message to a Handler.
 */
package com.ixmevia.hipal.modules.cheats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.TopicEntity;
import com.ixmevia.hipal.common.response.ResponseParser;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.volley.VolleyHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CheastUtil {

    /**
     * page counts from zero and each page holds 10 topics, so page 2 asks for offset 20, length
     * 10. The current user is always Constants.uid, not a caller argument.
     */
    public static void requestDynamicData(int page, String groupid,
            Context context, Response.Listener<String> listner) {
        String url = AppConfig.getDefaultBaseUrl() + "bbs/findTopic";
        int length = 10;

        int offset = page * length;

        TopicEntity entity = new TopicEntity();
        entity.setCurrentUserId(Constants.uid);
        entity.setTopicType("GROUP");
        entity.setTopicTypeId(groupid);
        entity.setOffset(offset);
        entity.setLength(length);

        // The entity is sent as JSON text inside the single "params" field, not as separate form
        // fields.
        String json = GsonParseJsonUtils.getJsonStringByEntity(entity);
        RequestParams params = new RequestParams();
        params.put("params", json);
        VolleyHelper.post(context, url, params.toString(), listner);
    }

    /**
     * The type value selects hot groups on the server. The user id is taken from Constants.uid.
     */
    public static void requestHotGroupId(Context context, Response.Listener<String> listner) {
        String url = AppConfig.getDefaultBaseUrl() + "groups/getHotGroup";

        RequestParams params = new RequestParams();
        params.put("type", "HOT_GROUPS");// 获取热门小组：HOT_GROUPS
        params.put("userId", Constants.uid);
        VolleyHelper.post(context, url, params.toString(), listner);
    }

    /**
     * No user id is sent; only the type value selects the full group list.
     */
    public static void requestGorup(Context context, Response.Listener<String> listner) {
        String url = AppConfig.getDefaultBaseUrl() + "groups/getForumGroups";
        RequestParams params = new RequestParams();
        params.put("type", "FORUM_GROUPS");// 获取所有小组列表 FORUM_GROUPS
        VolleyHelper.post(context, url, params.toString(), listner);
    }

    /**
     * Always asks for the first 10 system topics. The body is built with fastjson's JSONObject and
     * sent as JSON text under "params".
     */
    public static void requestPictur(Context context, Response.Listener<String> listner) {
        String url = AppConfig.getDefaultBaseUrl() + "bbs/findSystemTopic";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("topicType", "SYSTEM");
        jsonObject.put("offset", 0);
        jsonObject.put("length", 10);

        RequestParams params = new RequestParams();
        params.put("params", jsonObject.toJSONString());
        VolleyHelper.post(context, url, params.toString(), listner);
    }

    /**
     * 获取圈子详细信息
     * 
     * @param context
     * @param currentUserId
     * @param groupId
     * @param listener
     */
    public static void requestGroupInfo(Context context,
            String currentUserId, String groupId,
            Response.Listener<String> listener) {
        String url = AppConfig.getDefaultBaseUrl() + "groups/getGroup";

        RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        params.put("groupId", groupId);
        VolleyHelper.post(context, url, params.toString(), listener);
    }

    /**
     * 申请加入圈子
     * 
     * @param context
     * @param uid
     * @param groupId
     * @param listener
     */
    public static void addCircleMember(Context context, String uid,
            String groupId,
            Response.Listener<String> listener) {
        String url = AppConfig.getDefaultBaseUrl() + "groups/addGroupMembers";
        RequestParams rp = new RequestParams();
        rp.put("userId", uid);
        rp.put("groupId", groupId);
        VolleyHelper.post(context, url, rp.toString(), listener);
    }

    /**
     * 分享图文到圈子
     * @param context
     * @param params
     * @param listener
     */
	public static void circleShareTextOrImage(Context context, String params, Response.Listener<String> listener) {
		// params must already be serialized JSON; it is forwarded unchanged.
		String url = AppConfig.getDefaultBaseUrl() + "bbs/addTopic";
		RequestParams rp = new RequestParams();
		rp.put("params", params);
		VolleyHelper.post(context, url, rp.toString(), listener);		
	}

	public static void getTopDynamic(String uid, String type, String groupId, Context context, Response.Listener<String> listener) {
		String url = AppConfig.getDefaultBaseUrl() + "bbs/getStickieTopic";

		RequestParams params = new RequestParams();
		params.put("currentUserId", uid);
		params.put("topicType", type);
		params.put("topicTypeId", groupId);
		VolleyHelper.post(context, url, params.toString(), listener);
	}

	/**
	 * 点赞
	 * @param topicId
	 * @param userId
	 * @param context
	 * @param listener
	 */
	public static void dianzan(String topicId, String userId, Context context, Response.Listener<String> listener) {
		String url = AppConfig.getDefaultBaseUrl() + "bbs/addTopicLike";

		RequestParams params = new RequestParams();
		params.put("topicId", topicId);
		params.put("userId", userId);
		VolleyHelper.post(context, url, params.toString(), listener);	
	}

	/**
	 * 发表评论
	 * @param mDynamicEntity
	 * @param input
	 * @param userid
	 * @param context
	 * @param listener
	 */
	public static void sendComment(DynamicEntity mDynamicEntity, String input, int userid, 
			Context context, Response.Listener<String> listener) {
		// The comment carries an empty image string. It goes from the logged-in user to the given
		// int user id, on the topic of mDynamicEntity.
		String url = AppConfig.getDefaultBaseUrl() + "bbs/saveBbsComment";

		CommentEntity entity = new CommentEntity();
		entity.setContent(input);
		entity.setImgs("");
		entity.setTopicId(mDynamicEntity.getTopicId());
		entity.setToUserId(userid);
		// Integer.parseInt throws NumberFormatException if the login user id is not numeric.
		// Nothing here catches it, so no request is sent in that case.
		entity.setFromUserId(Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId()));
		String str = GsonParseJsonUtils.getJsonStringByEntity(entity);
		RequestParams params = new RequestParams();
		params.put("params", str);

		VolleyHelper.post(context, url, params.toString(), listener);
	}

	/**
	 * 动态加入圈子,自动分享
	 * @param context
	 * @param groupId
	 * @param uid
	 * @param isAutoShare
	 * @param listener
	 */
	public static void circleAutoShareSport(Context context, String groupId, String uid, boolean isAutoShare, Response.Listener<String> listener) {
		String url = AppConfig.getDefaultBaseUrl() + "groups/updateAutoShareStatus";
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("currentUserId", uid);
		// Appending "" turns the boolean into the text "true" or "false".
		params.put("isAutoShare", isAutoShare + "");
		VolleyHelper.post(context, url, params.toString(), listener);
	}

	public static void topDymanic(Context context, String currentUserId, String topicId, String type, Response.Listener<String> listener) {
		String url = AppConfig.getDefaultBaseUrl() + "bbs/stickieTopic";
		RequestParams params = new RequestParams();
		params.put("currentUserId", currentUserId);
		params.put("topicId", topicId);
		params.put("type", type);
		VolleyHelper.post(context, url, params.toString(), listener);
	}

	public static void delTopic(String uid, String topicId, Context context, Response.Listener<String> listener) {
		String url = AppConfig.getDefaultBaseUrl() + "bbs/deleteTopic";
		RequestParams rp = new RequestParams();
		// The user id goes under the key "author_uid", unlike the "userId" and "currentUserId"
		// keys used by the other methods.
		rp.put("author_uid", uid);
		rp.put("topicId", topicId);
		VolleyHelper.post(context, url, rp.toString(), listener);		
	}

	public static void requestAdvertising(Context context, Response.Listener<String> listener) {
		String url = AppConfig.getDefaultBaseUrl() + "splashScreens/getSplashScreen";
		// No parameters: the body is an empty string.
		VolleyHelper.post(context, url, "", listener);
	}

	/**
	 * Returns an empty list when success is false. On a JSONException it returns the maps built
	 * before the error, because each map is added as soon as it is made.
	 */
	public static List<Map<String, Object>> nalysisGruopData(String data) {
		List<Map<String, Object>> list = new ArrayList<>();
		try {
			org.json.JSONObject json = new org.json.JSONObject(data);
			boolean b = json.getBoolean("success");
			if (b) {
				JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				
				
					org.json.JSONObject subJson = (org.json.JSONObject) array.get(i);
					// getString throws if groupId or name is missing, which ends the loop for all
					// remaining entries.
					String groupId = subJson.getString("groupId");
					String groupName = subJson.getString("name");
					
					// optInt gives 0 when forumTag is missing, so such a group gets the label for
					// tag 0.
					int forumTag = subJson.optInt("forumTag");
					Map<String, Object> map = new HashMap<>();
					map.put("groupId", groupId);
					map.put("groupName", groupName);
					map.put("forumTag", forumTag);
					// Only tags 10, 20, 30, 40 and 0 get a forumTagStr label. Any other value,
					// such as 50, leaves that key out of the map.
					if (forumTag == 10) {
						map.put("forumTagStr", "装备");
					} else if (forumTag == 20) {
						map.put("forumTagStr", "训练");
					} else if (forumTag == 30) {
						map.put("forumTagStr", "康复");
					} else if (forumTag == 40) {
						map.put("forumTagStr", "营养");
					} else if (forumTag == 0) {
						map.put("forumTagStr", "非论坛");
					}
					list.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null for null input, for success false, and when org.json fails to parse the reply.
	 */
	public static List<CircleEntity> nalysisHotGruop(String data) {
		List<CircleEntity> parseArray = null;
		if (data == null) {
			return null;
		}else{
			try {
				org.json.JSONObject json = new org.json.JSONObject(data);
				boolean b = json.getBoolean("success");
				if (b) {
					JSONArray array = json.getJSONArray("data");
					// The data array is turned back into text so fastjson can bind it to
					// CircleEntity objects.
					String string = array.toString();
					// The catch below covers only org.json's JSONException. Any unchecked
					// exception thrown by fastjson here is not caught and passes to the caller.
					parseArray = JSON.parseArray(string, CircleEntity.class);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return parseArray;
	}

	public static List<Map<String, String>> nalysisPictur(String data) {
		List<Map<String, String>> list = new ArrayList<>();
		try {
			// Returns an empty list when success is false. On a JSONException it returns the
			// entries added before the error.
			org.json.JSONObject jsonObject = new org.json.JSONObject(data);
			boolean b = jsonObject.getBoolean("success");
			if (b) {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					Map<String, String> map = new HashMap<>();
					
					org.json.JSONObject jb = (org.json.JSONObject) dataArray.get(j);
					// "contents" holds a JSON object in string form, so it is parsed a second
					// time. If it is missing, getString throws and parsing stops.
					String contents = jb.getString("contents");
					
					org.json.JSONObject jb1 = new org.json.JSONObject(contents);
					// optString gives "" when content or comment is absent, so every map has all
					// three keys.
					String content = jb1.optString("content");
					String comment = jb1.optString("comment");
					
					// "picture" is also a JSON array in string form. A missing value gives "",
					// and such a topic is skipped.
					String pictur = jb.optString("picture");
					if (pictur.isEmpty()) {
						continue;
					}
					JSONArray jbl = new JSONArray(pictur);
					// Only the first picture is kept. A topic with an empty array is skipped.
					if (jbl.length() == 0) {
						continue;
					}
					// The first array element is cast to String, so the array is expected to hold
					// URL or path strings, not objects.
					String picture = (String) jbl.get(0);
					
					map.put("content", content);
					map.put("picture", picture);
					map.put("comment", comment);
					list.add(map);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null when success is false or when org.json fails to parse the reply.
	 */
	public static List<CommentEntity> nalysisComment(String data) {
		List<CommentEntity> parseArray = null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(data);
			boolean b = json.getBoolean("success");
			if (b) {
				JSONArray array = json.getJSONArray("data");
				String string = array.toString();
				parseArray = JSON.parseArray(string, CommentEntity.class);
				for (int i = 0; i < parseArray.size(); i++) {
					// Every comment's nickname is overwritten with the logged-in user's nickname,
					// replacing whatever the server sent.
					parseArray.get(i).setNickName(MyApplication.getInstance().getLoginUserInfo().getNickName());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseArray;
	}

	/**
	 * Returns null unless ResponseParser.parseResult accepts the reply. The list itself comes from
	 * ResponseParser.parseMap.
	 */
	public static List<Map<String, String>> resolveAdvertising(String data) {
		List<Map<String, String>> list = null;
		boolean arseResult = ResponseParser.parseResult(data);
		if (arseResult) {
			list = ResponseParser.parseMap(data);
		}
		return list;
	}

	/**
	 * Reads the whole stream on the calling thread, so the call blocks until the download ends or
	 * fails. newFilename is a full file path given to FileOutputStream.
	 */
	public static void requestAdvertisingPicture(String urlDownload, String newFilename,
	        Handler handler) {
		try {
			URL url = new URL(urlDownload);
			URLConnection con = url.openConnection();
			InputStream is = con.getInputStream();
			FileOutputStream fOut = null;
			// complete becomes true only after the copy loop ends normally. A write error leaves
			// it false, so the finally block deletes the partial file.
			boolean complete = false;
			try {
				// Copies in 1024-byte chunks. read returns -1 at end of stream, and len limits
				// each write to the bytes actually read.
				byte[] bs = new byte[1024];
				int len;
				fOut = new FileOutputStream(newFilename);
				while ((len = is.read(bs)) != -1) {
					fOut.write(bs, 0, len);
				}
				complete = true;
			} finally {
				// The nested finally closes the input stream even if closing the output stream
				// throws.
				try {
					if (fOut != null) {
						fOut.close();
					}
				} finally {
					// If FileOutputStream could not be opened, fOut is null, so nothing is
					// deleted; a file that was never created has nothing to remove.
					if (fOut != null && !complete) {
						new File(newFilename).delete();
					}
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Tell the handler which picture finished downloading; a failed download is told too, so
		// the caller goes on (its partial file is deleted above).
		if (handler != null) {
			// Message.obtain reuses a pooled Message. The receiver checks what == 8 and reads the
			// download URL from obj.
			Message message = Message.obtain();
			message.obj = urlDownload;
			message.what = 8;
			handler.sendMessage(message);
		}
	}

}
