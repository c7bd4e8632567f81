/*
 * Wraps the group, feed, like, comment, share, pin and delete requests made through CheastUtil and
 * turns each reply into a Message for the Handler supplied by the caller. Each public method
 * starts a request, and its callback first drops the reply if the Activity is finishing. It then
 * parses the reply and either posts a numbered message or shows a toast. The caller's Handler has
 * to dispatch on the codes posted: 1 group list, 2 joined, 3 feed page appended, 4 liked, 5 pinned
 * posts, 6 new comments, 7 or 9 pin result, 8 deleted, 10 shared post. Only the auto-share result
 * goes to SharedPreferences rather than the Handler.
 */
package com.ixmevia.hipal.modules.event;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.common.response.ResponseParser;
import com.ixmevia.hipal.modules.cheats.CheastUtil;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleDynamicUtil {

	private Context context;
	/**
	 * Receives every result posted through mysendmessage; msg.obj is null for codes 2, 3, 4, 7, 8
	 * and 9.
	 */
	private Handler handler;

	public CircleDynamicUtil(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler=handler;
	}

	public void getGruopInfoData(final Activity activity, String userId,
			String groupId) {

		// An empty user or group ID ends the call silently, with no toast and no message.
		if (!"".equals(userId) && !"".equals(groupId)) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				CheastUtil.requestGroupInfo(context, userId, groupId,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// 返回获取圈子所需的信息

								if (activity.isFinishing()) {
									return;
								}
								if (response != null) {
									List<CircleEntity> groplist = CheastUtil
											.nalysisHotGruop(response);
									// Message 1 is still posted when parsing yields null, so the
									// receiver must handle a null list.
									if (groplist != null) {
										setOption(groplist);
									}
									mysendmessage(1, groplist);

								}
							}
						});
			} else {
				ToastUtils.ShowTextToastShort(context,
						"没有网络连接,请检查网络");

			}
		}

	}

	// 点赞
	public void dianzan(final Activity activity, String topicId, String uid,
			int addindex) {
		CheastUtil.dianzan(topicId, uid, context, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (activity.isFinishing()) {
					return;
				}
				if (response != null) {
					try {
						JSONObject jb = new JSONObject(response);
						boolean success = ResponseParser
								.parseResult(response);
						if (success) {
							mysendmessage(4, null);
						} else {

							// getInt throws if errorCode is absent, and the catch below swallows
							// that. Codes other than 400, 804, 811 and 500 show nothing.
							int errorCode = jb.getInt("errorCode");
							if (errorCode == 400) {
								ToastUtils.ShowTextToastShort(
										context, "输入参数不合法");

							} else if (errorCode == 804) {
								ToastUtils.ShowTextToastShort(
										context, "已经点过赞了");
							} else if (errorCode == 811) {

								ToastUtils.ShowTextToastShort(
										context, "不能给自己点赞");

							} else if (errorCode == 500) {
								ToastUtils.ShowTextToastShort(
										context, "服务器异常");

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});


	}

	// 加载动态
	public void requestDynamic(final Activity activity, int pageIndex,
			String groupId, final List<DynamicEntity> dy_list) {
		CheastUtil.requestDynamicData(pageIndex, groupId, context,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}
						if (response != null) {

							List<DynamicEntity> list = CircleShareUtils
									.getCircleDynamicEntity(response,
											context);

							if (list != null && list.size() > 0) {
								// The page is appended in place to the caller's own list. Message
								// 3 carries no payload and is sent even when nothing was added,
								// for example past the last page.
								dy_list.addAll(list);
							}
							// 刷新界面
							mysendmessage(3, null);
						}
					}
				});
	}

	// 加入圈子
	public void addCircleMember(final Activity activity, String uid, String id) {

		CheastUtil.addCircleMember(context, uid, id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				if (activity.isFinishing()) {
					return;
				}
				if (response != null) {
					try {
						JSONObject jb = new JSONObject(response);
						boolean isSuccess = jb.getBoolean("success");
						// optInt returns 0 when the key is missing. So besides success=true, only
						// an explicit 851 is treated as a successful join.
						int errorCode = jb.optInt("errorCode");
						if (isSuccess || errorCode == 851) {
							mysendmessage(2, null);
							Toast.makeText(context, "加入号团成功..",
									Toast.LENGTH_SHORT).show();

						} else {
							if (errorCode == 817) {//达到最大人数
								Toast.makeText(context, "该号团已达到最大人数..",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "加入号团失败..",
										Toast.LENGTH_SHORT).show();
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	// 置顶动态信息
	public void getTopDynamic(final Activity activity, String groupId) {
		// The request always uses the logged-in user's ID and the scope "GROUP".
		CheastUtil.getTopDynamic(MyApplication.getInstance()
				.getLoginUserInfo().getUserId(), "GROUP", groupId, context,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}

						if (response != null) {
							List<DynamicEntity> list = CircleShareUtils
									.getCircleDynamicEntity(response,
											context);

							// The list is posted as-is and may be null or empty.
							mysendmessage(5, list);
						}
					}
				});
	}

	// 发布评论

	public void sendComment(final Activity activity, DynamicEntity item,
			String content, int ConmentId, final int position) {
		CheastUtil.sendComment(item, content, ConmentId, context,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}
						if (response != null) {
							boolean success = ResponseParser.parseResult(response);
							if (success) {
								List<CommentEntity> publishcommentList = CheastUtil
										.nalysisComment(response);

								// Only a successful reply is parsed into comments; any failure
								// shows the same unsupported-image-format toast.
								mysendmessage(6, publishcommentList);
							} else {
								ToastUtils.ShowTextToastShort(
										context, "暂不支持图片格式");

							}

						}
					}
				});
	}

	// 通用分享接口
	public void circleShareTextOrImage(final Activity activity, String str) {
		CheastUtil.circleShareTextOrImage(context, str,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}
						if (response != null) {

							// The result is cast to ArrayList, and message 10 is posted only when
							// it holds at least one post.
							List<DynamicEntity> list = (ArrayList<DynamicEntity>) CircleShareUtils
									.addDynamicNotify(response, context);
							if (list != null && list.size() > 0) {
								mysendmessage(10, list);
							}
						}

					}
				});

	}

	// 设置自动分享
	public void circleAutoShareSport(final Activity activity, String groupId,
			String uid, boolean isOn, final SharedPreferences sp,
			final CircleEntity c) {
		CheastUtil.circleAutoShareSport(context, groupId, uid,
				isOn, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								boolean isSuccess = object
										.getBoolean("success");
								if (isSuccess) {
									// The value stored comes from c.isShareSportRecord(), not from
									// isOn, so the entity must already hold the new setting.
									edit(sp, c);
								} else {
									int errorCode = object
											.getInt("errorCode");
									// Error codes other than 400, 500, 811 and 814 end silently.
									switch (errorCode) {
										case 400:
										case 500:
											Toast.makeText(context,
													"设置失败(服务器异常 )..", Toast.LENGTH_SHORT)
													.show();
											break;
										case 811:
										case 814:
											Toast.makeText(context,
													"设置失败(用户不是圈子成员)..",
													Toast.LENGTH_SHORT).show();
											break;
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	// 置顶动态
	public void topDynimic(final Activity activity, String currentUserId,
			String dynamicId, String status, List<DynamicEntity> dy_list_top,
			List<DynamicEntity> dy_list, int position) {
		CheastUtil.topDymanic(context, currentUserId, dynamicId,
				status, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}
						if (response != null) {
							try {
								JSONObject jb = new JSONObject(response);
								boolean success = ResponseParser.parseResult(response);
								if (success) {

									JSONArray jsonArray = jb
											.getJSONArray("data");

									// Only the first element of "data" is read. Level 1 posts 9,
									// and anything else, including a missing level (0), posts 7.
									// An empty array throws JSONException, which is caught.
									int merageStatus = ((JSONObject) jsonArray
											.get(0)).optInt("level");
									if (merageStatus == 1) {
										mysendmessage(9, null);

									} else {
										mysendmessage(7, null);

									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});

	}

	// 删除动态
	public void delTopic(final Activity activity, String uid, String topicId) {
		CheastUtil.delTopic(uid, topicId, context,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						if (activity.isFinishing()) {
							return;
						}

						if (response != null) {
							try {
								JSONObject jb = new JSONObject(response);
								boolean isSuccess = jb.getBoolean("success");
								if (isSuccess) {
									// A failed delete posts nothing and shows no message.
									mysendmessage(8, null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}


	/**
	 * 把ApplyOptions转成Map保存
	 */
	private void setOption(List<CircleEntity> groplist) {
		// Updates the entities in place, converting each non-null ApplyOptions into a map via
		// CircleDynamicClick.jsonMap; entries without options are left unchanged.
		for (int i = 0; i < groplist.size(); i++) {
			if (groplist.get(i).getApplyOptions() != null) {
				groplist.get(i).setApplyOptionMap(
						CircleDynamicClick.jsonMap(groplist
								.get(i).getApplyOptions()));
			}
		}

	}

	private void mysendmessage(int what, Object obj) {
		// obtain() reuses a pooled Message instead of allocating a new one per reply.
		Message msg = Message.obtain();
		msg.obj = obj;
		msg.what = what;
		handler.sendMessage(msg);
	}

	private void edit(SharedPreferences sp, CircleEntity c) {
		// commit() writes synchronously and its boolean result is ignored. The key is the group
		// ID, so each group keeps its own flag.
		sp.edit()
				.putBoolean(c.getGroupId(), c.isShareSportRecord())
				.commit();
	}
}
