/*
 * Routes user actions on a circle's dynamic feed to other screens, dialogs and server requests.
 * Each public method takes what the host activity passes in, such as a circle entity, the feed
 * list with a position, or a group id. It then checks membership or the position and starts an
 * activity with extras, shows a dialog, or hands the request to the CircleDynamicUtil. Both fields
 * are set once in the constructor and shared by all methods: the host activity supplies the
 * context for intents, toasts and dialogs, and the util sends the server calls. xiangqing starts a
 * detail screen for a result with a request code, and forResult reads that code back to decide
 * which extras the returned intent carries.
 */
package com.ixmevia.hipal.modules.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.CircleCampaignActivity;
import com.ixmevia.hipal.modules.circle.CircleDetailWithAdminActivity;
import com.ixmevia.hipal.modules.circle.CircleDetailWithMemberActivity;
import com.ixmevia.hipal.modules.circle.CircleDetailWithNotMemberActivity;
import com.ixmevia.hipal.modules.circle.CircleDetailWithSysActivity;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.circle.CircleRankActivity;
import com.ixmevia.hipal.modules.circle.CirlceActivityDetails;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.JoinCircleSendAuditMsgActivity;
import com.ixmevia.hipal.modules.event.campaign.CampaignDetail;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleDynamicClick {
   /**
    * Host activity, used as the context for dialogs, toasts and resources and to start every
    * screen, including those started for a result.
    */
   private CircleDynamicActivity2 context;
   /**
    * Helper that performs the server requests (join, like, comment, delete, pin, share-setting
    * updates).
    */
   private CircleDynamicUtil util;

   public CircleDynamicClick(CircleDynamicActivity2 context, CircleDynamicUtil util) {
      this.context = context;
      this.util = util;
   }

   /**
    * 头像
    */
   public void clickHeadportrait(CircleEntity circle) {
      // The list always holds exactly one entry: the circle logo path, or an empty string when
      // circle is null, so the browser still receives one path to show at index 0.
      ArrayList<String> picture = new ArrayList<String>();
      Intent imageIntent = new Intent(context,
         ImageBrowseActivity.class);
      if (circle != null) {
         picture.add(circle.getLogoPath());
      } else {
         picture.add("");
      }
      imageIntent.putStringArrayListExtra("imagePaths", picture);
      imageIntent.putExtra("Tag", Constants.REMOTE);
      imageIntent.putExtra("position", 0);
      imageIntent.putExtra("SHOW_TITLE", true);
      context.startActivity(imageIntent);
   }

   /**
    * 详情 探测用户角色
    */
   public void xiangqing(CircleEntity ciremt, SharedPreferences sp) {
      Intent circleIntent = null;
      // Request code for startActivityForResult: 0 system admin, 1 member, 2 admin, 3 group user
      // with any other role, 4 non-member. forResult expects IsAudit and MaxMembers only for codes
      // 0 and 2.
      int forcode = 0;
      try {
         // Role checks put the constant first, so a null role falls through to the not-member
         // screen with code 3 instead of throwing.
         if (ciremt.isGroupUser()) {// 是成员
            if ("SYSTEM".equals(ciremt.getUserFromGroupRole())) {//系统管理员
               circleIntent = new Intent(context,
                  CircleDetailWithSysActivity.class);
               forcode = 0;
            } else if ("MEMBER".equals(ciremt
               .getUserFromGroupRole())) { // 普通成员
               circleIntent = new Intent(context,
                  CircleDetailWithMemberActivity.class);
               forcode = 1;
            } else if ("ADMIN".equals(ciremt.getUserFromGroupRole())) { // 圈主
               circleIntent = new Intent(context,
                  CircleDetailWithAdminActivity.class);
               forcode = 2;
            } else {// 不是该成员
               circleIntent = new Intent(context,
                  CircleDetailWithNotMemberActivity.class);
               forcode = 3;
            }
         } else {// 不是成员
            circleIntent = new Intent(context,
               CircleDetailWithNotMemberActivity.class);
            forcode = 4;
         }
         // The flag stored locally under the group id overrides the entity's value; when nothing
         // is stored for that group the entity's own value is the default, so the screen receives
         // the latest local choice.
         boolean isShare = sp.getBoolean(ciremt.getGroupId(),
            ciremt.isShareSportRecord());// 从本地取出自动分享运动记录
         Bundle bundle = new Bundle();
         ciremt.setShareSportRecord(isShare);
         bundle.putSerializable("cirenty", ciremt);
         circleIntent.putExtras(bundle);

         // Any exception in this block, for example from a null entity or null preferences, is
         // caught and printed, and no screen opens.
         context.startActivityForResult(circleIntent, forcode);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    *
    * @param activity       上下文
    * @param data           返回数据
    * @param code            类型  0 2
    */
   public CircleEntity forResult(final Activity activity, Intent data, final SharedPreferences sp, int code) {
      // These stay 0 for codes other than 0 and 2, and in that case they are not written onto the
      // entity.
      int MaxMembers = 0;
      int IsAudit = 0;
      if (code == 0 || code == 2) {
         // Unboxing casts, so for codes 0 and 2 the result intent must carry both IsAudit and
         // MaxMembers as integers.
         IsAudit = (int) data.getExtras().get("IsAudit");
         MaxMembers = (int) data.getExtras().get("MaxMembers");
      }
      // Read for every code, so the result intent must always carry isShareSportRecord as a
      // boolean.
      boolean isShare = (boolean) data.getExtras().get("isShareSportRecord");
      final CircleEntity ciremt = (CircleEntity) data.getExtras()
         .get("circleEntity");
      String type = data.getStringExtra("type");
      if (ciremt != null) {
         if (code == 0 || code == 2) {
            ciremt.setMaxMembers(MaxMembers);
            ciremt.setIsAudit(IsAudit);
            // The entity's type is replaced only by a non-empty returned type; null or empty
            // leaves it unchanged.
            if (type != null && type.length() > 0) {
               ciremt.setType(type);
            }
         }
      }

      // A server update is sent only when the returned flag differs from the one in the returned
      // entity. Example: entity holds false and the extra is true, so the entity is set to true
      // and circleAutoShareSport is called with true; if both are false, no request is made.
      if (ciremt != null && isShare != ciremt.isShareSportRecord()) { // 如果设置以前与之后不同 修改
         ciremt.setShareSportRecord(isShare);
         util.circleAutoShareSport(activity, ciremt.getGroupId(),
            Constants.uid, isShare, sp, ciremt);
      }

      // Null when the result intent carries no circleEntity; callers must handle that.
      return ciremt;
   }

   /**
    * 加入群
    */
   public void addGroup(final Activity activity, CircleEntity ciremt, String groupId,
                        String userId, CircleDynamicUtil util, TextView btn_judge_ismember) {
      // Members are sent to the ranking screen; the join logic below runs only for non-members.
      if (ciremt.isGroupUser()) {// 群成员进入群排行
         Intent intent = new Intent(context,
            CircleRankActivity.class);
         intent.putExtra("groupId", groupId);
         context.startActivity(intent);
      } else {// 加入群圈

         // Empty ids return silently; null ids do not equal "" and continue.
         if ("".equals(userId) || "".equals(groupId)) {
            return;
         }
         boolean needquestion = false;
         String value = "";
         String title = "";

         // A join question exists only when the apply option map, in the shape jsonMap builds, has
         // both a title and a value.
         if (ciremt.getApplyOptionMap().get("title") != null
            && ciremt.getApplyOptionMap().get("value") != null) {
            needquestion = true;
            value = ciremt.getApplyOptionMap().get("value").toString();
            title = ciremt.getApplyOptionMap().get("title").toString();
         }

         // IsAudit 1 opens the audit request screen and posts a greeting. IsAudit 0 with a
         // question shows the answer dialog, and IsAudit 0 without one joins directly. Any other
         // IsAudit value does nothing.
         if (ciremt.getIsAudit() == 1) {// 验证加圈
            addtoGrup(activity, ciremt, groupId, userId);
         } else if (ciremt.getIsAudit() == 0 && needquestion) {//就要求输入  问题
            joinDialog(activity, title, value, groupId, userId);
         } else if (ciremt.getIsAudit() == 0 && !needquestion) {//自由加入
            util.addCircleMember(activity, userId, groupId);
         }

      }
   }

   /**
    * Opens the audit request screen for a result with request code 1 and then posts the greeting
    * right away, without waiting for that result.
    */
   private void addtoGrup(Activity activity, CircleEntity ciremt,
                          String groupId, String userId) {
      Intent intent = new Intent(context,
         JoinCircleSendAuditMsgActivity.class);
      intent.putExtra("groupId", groupId);
      context.startActivityForResult(intent, 1);

      String nickName = MyApplication.getInstance()
         .getLoginUserInfo().getNickName();

      // The greeting embeds the logged-in user's nickname; it is posted only when both userId and
      // the nickname are non-null.
      String content = "新人[" + nickName + "]报道.";
      if (userId != null && nickName != null) {
         JSONObject sendContent = CircleShareUtils.getShareTextOrImageParams(
            groupId, userId, content, null);
         // When the parameter builder returns null, nothing is posted.
         if (sendContent != null) {
            util.circleShareTextOrImage(activity, sendContent.toString());
         }
      }
   }

   public void joinDialog(final Activity activity, String title, final String value,
                          final String groupId, final String userId) {

      // The dialog body is an inflated layout holding the question text and the answer field.
      AlertDialog.Builder dialog = new AlertDialog.Builder(context);
      dialog.setTitle("回答问题啦");
      LayoutInflater inflater = (LayoutInflater) context
         .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
      View view = inflater
         .inflate(R.layout.edit_dialog_activity, null);
      TextView tv_request = (TextView) view.findViewById(R.id.tv_request);
      final EditText et_iput_answer = (EditText) view
         .findViewById(R.id.et_iput_answer);
      tv_request.setText("问题：" + title + "?");
      dialog.setView(view);
      dialog.setPositiveButton("确定",
         new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               // The trimmed answer must match the stored value exactly, including case; an empty
               // stored value always rejects. Example: value "5" and typed " 5 " trims to "5", so
               // the user joins.
               String et_iput_answerTxt = et_iput_answer.getText()
                  .toString().trim();
               if (!TextUtils.isEmpty(value)
                  && et_iput_answerTxt.equals(value)) {
                  util.addCircleMember(activity, userId, groupId);
               } else {
                  ToastUtils.ShowTextToastShort(context, "问题的答案不正确,无法加入该号团");
               }

               // The dialog closes after either outcome.
               dialog.dismiss();
            }
         });
      dialog.setNegativeButton("取消",
         new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

               dialog.dismiss();
            }
         });
      dialog.show();
   }

   /**
    * 弹窗
    */
   private AlertDialog.Builder getAlertDialog(String title, String meg, String negText,
                                              String posText, DialogInterface.OnClickListener listener) {
      AlertDialog.Builder ab = new AlertDialog.Builder(context);
      ab.setTitle(title).setMessage(meg);
      ab.setNegativeButton(negText, null);
      ab.setPositiveButton(posText, listener);
      return ab;
   }

   /**
    * 解析json
    **/
   public static Map<String, Object> jsonMap(String applyOptions) {
      // Only the first element of the JSON array is read and the rest are ignored. A null input or
      // an empty array gives an empty map, which addGroup treats as having no question. A missing
      // key gives null for strings and 0 for the index.
      Map<String, Object> applyOptionMap = new HashMap<String, Object>();
      if (applyOptions != null) {
         JSONArray applyArray = JSON.parseArray(applyOptions);
         if (applyArray != null && applyArray.size() > 0) {
            com.alibaba.fastjson.JSONObject aObj = (com.alibaba.fastjson.JSONObject) applyArray.get(0);
            String title = aObj.getString("title");
            String value = aObj.getString("value");

            String key = aObj.getString("key");
            int index = aObj.getIntValue("index");

            applyOptionMap.put("title", title);
            applyOptionMap.put("value", value);
            applyOptionMap.put("key", key);
            applyOptionMap.put("index", index);

         }
      }
      return applyOptionMap;
   }

   /**
    * 排行
    */
   public void intoRanking(String groupId) {
      // Same ranking screen and extra as the member branch of addGroup.
      Intent intent = new Intent(context,
              CircleRankActivity.class);
      intent.putExtra("groupId", groupId);
      context.startActivity(intent);

   }

   /**
    * 挑战赛
    */
   public void intoactivity(String groupId) {
      // Opens the circle's challenge list for the given group id.
      Intent intent = new Intent(context,
         CircleCampaignActivity.class);
      intent.putExtra("groupId",groupId);
      context.startActivity(intent);
   }

   /**
    * 进入人员详情
    */
   public void intoUserInfo(int position, List<DynamicEntity> dy_list, String groupId) {
      // An out-of-range position or a null list returns silently; the later list-based methods use
      // the same guard.
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;

      DynamicEntity dy_item = dy_list.get(position);
      Intent intent = new Intent(context,
              UserDetailActivity.class);
      UserInfo usinfo = dy_item.getUserinfo();
      // The group id is written onto the user object held by the list item itself before it is
      // sent.
      usinfo.setGroupId(groupId);
      intent.putExtra("userinfo", usinfo);
      intent.putExtra("moduleType", "FRIEND");
      context.startActivity(intent);
   }

   /**
    * 点赞
    */
   public void like(Activity activity, int position, List<DynamicEntity> dy_list,
                    boolean isGroupUser, String userFromGroupRole) {
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;
      // Only members whose role is not PENDING_AUDIT may like; when isGroupUser is true, the role
      // must be non-null.
      if (isGroupUser && !userFromGroupRole.equals("PENDING_AUDIT")) {
         DynamicEntity dy_item = dy_list.get(position);

         // Ids are compared as integers, so "007" and "7" count as the same user; both must parse
         // as int.
         if (Integer.parseInt(dy_item.getUserinfo().getUserId()) == Integer
            .parseInt(MyApplication.getInstance().getLoginUserInfo()
               .getUserId())) {

            ToastUtils.ShowTextToastShort(context, "不能给自己点赞喔");

         } else {
            // The position is passed along so the util can refer to the liked row.
            util.dianzan(activity, dy_item.getTopicId() + "", MyApplication
               .getInstance().getLoginUserInfo().getUserId(), position);
         }
      } else {

         Toast.makeText(context, "您不是号团成员，不能点赞", Toast.LENGTH_SHORT)
            .show();
      }
   }

   /**
    * 评论
    */
   public void sendComment(Activity activity, boolean isGroupUser, String userFromGroupRole,
                           List<View> views, List<DynamicEntity> dy_list, int position) {
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;
      if (isGroupUser && !userFromGroupRole.equals("PENDING_AUDIT")) {
         // The second view in the list must be the EditText that holds the comment input.
         String input = ((EditText) views.get(1)).getText().toString().trim();
         if (TextUtils.isEmpty(input)) {
            ToastUtils.ShowTextToastShort(context, "评论内容不能为空");
            return;
         }

         DynamicEntity dy_item = dy_list.get(position);
         // The id passed is the dynamic's author, parsed from the list item, not the commenter.
         int userid = Integer.parseInt(dy_item.getUserinfo().getUserId());
         util.sendComment(activity, dy_item, input, userid, position);

      } else {

         Toast.makeText(context, "您不是号团成员，不能评论", Toast.LENGTH_SHORT)
            .show();
      }
   }

   /**
    * 举报
    */
   public void report(int position, List<DynamicEntity> dy_list) {
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;
      String basePath = AppConfig.getDefaultCircleUrl();
      DynamicEntity dy_item = dy_list.get(position);
      int topicId = dy_item.getTopicId();
      // Example: base path + "/accusiation/accuAction!tipOff?linkId=42&functionType=" + report
      // type + "&whistleblower=" + current uid for topic 42.
      String url = basePath
         + "/accusiation/accuAction!tipOff?linkId=" + topicId
         + "&functionType=" + Constants.ACTIVITY_REPORT
         + "&whistleblower=" + Constants.uid;
      Intent intent = new Intent(context,
              CommonWebViewActivity.class);
      intent.putExtra(CommonWebViewActivity.TITLE_KEY, context.getResources()
              .getString(R.string.about_hipal_report));
      intent.putExtra(CommonWebViewActivity.URL_KEY, url);
      context.startActivity(intent);
   }

   /**
    * 删除
    */
   public void delDynamic(final Activity activity, final int position, final List<DynamicEntity> dy_list) {
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;
      // Deletion runs only after the user confirms in the dialog.
      AlertDialog.Builder alertDialog = getAlertDialog(
              context.getResources().getString(
                      R.string.window_title),
              "确定要删除该动态吗?",
              context.getResources().getString(
                      R.string.common_title_cancel),
              context.getResources().getString(
                      R.string.common_title_confirm),
              new DialogInterface.OnClickListener() {

                 @Override
                 public void onClick(DialogInterface arg0,
                                     int arg1) {
                    // The item is read when confirm is tapped, so the position refers to the list
                    // as it is at that moment.
                    DynamicEntity dy_item = dy_list.get(position);
                    String author_uid = dy_item.getUserinfo()
                            .getUserId();
                    String topicId = dy_item.getTopicId() + "";
                    util.delTopic(activity, author_uid, topicId);
                 }
              });

      alertDialog.show();
   }

   /**
    * 置顶
    */
   public void topDynamic(Activity activity, int position, List<DynamicEntity> dy_list, List<DynamicEntity> dy_list_top) {
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;
      DynamicEntity dy_item = dy_list.get(position);
      String type = "";
      // Level 0 sends a pin request and any other level sends an unpin request. Only one dynamic
      // may be pinned: when the pinned list is non-empty, pinning is refused. A newly pinned item
      // is added to the pinned list before the request is sent.
      if (dy_item.getLevel() == 0) {
         if (dy_list_top != null && dy_list_top.size() > 0) {
            Toast.makeText(context, "请取消已置顶的动态后再试..",
                    Toast.LENGTH_SHORT).show();
            return;
         } else {
            type = "STICKIE";
            if (dy_list_top != null) {
               dy_list_top.add(dy_item);
            }
         }
      } else {
         type = "CANCELSTICKIE";
      }
      util.topDynimic(activity, MyApplication.getInstance()
              .getLoginUserInfo().getUserId(), dy_item.getTopicId() + "", type,
              dy_list_top, dy_list_top, position);
   }

   /**
    * 分享
    */
   public void share(StringBuffer sb) {
      if (sb.toString().contains("http://")) {
         Intent intent = new Intent(context,
                 CommonWebViewActivity.class);
         intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
         intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
         context.startActivity(intent);
      }
   }

   /**
    * 运动记录
    */
   public void sportRecord(int position, List<DynamicEntity> dy_list) {
      if (dy_list == null || position < 0 || position >= dy_list.size())
         return;
      DynamicEntity dy_item = dy_list.get(position);
      // The page is chosen by the record id of the dynamic's sport record, with showModel and
      // showBtn set to 0.
      String url = AppConfig.getDefaultShareUrl()
              + "/HipalSharePage/shareMySport.html?recordId="
              + dy_item.getRecordEntity().getRid() + "&showModel=0&showBtn=0";
      Intent intent = new Intent(context,
              CommonWebViewActivity.class);
      intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
      intent.putExtra(CommonWebViewActivity.URL_KEY, url);
      context.startActivity(intent);
   }

   /**
    * 查看图片
    */
   public void imagelook(int position, DynamicEntity entity, ArrayList<String> picture) {
      // Opens the browser at the given index within the supplied path list.
      Intent intent = new Intent(context,
              ImageBrowseActivity.class);

      intent.putStringArrayListExtra("imagePaths", picture);
      intent.putExtra("Tag", Constants.REMOTE);
      intent.putExtra("position", position);
      context.startActivity(intent);
   }

   /***
    * 活动
    */
   public void activity(DynamicEntity dynamicEntity, int position, List<DynamicEntity> list, String userFromGroupRole) {
      // Dispatch by content type: activity notices open the activity detail and events open the
      // challenge detail; any other type is ignored.
      if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dynamicEntity.getContentType())) {// 活动
         activities(position, list, userFromGroupRole);
      } else if (Constants.CIRCLE_DYNAMIC_EVENT.equals(dynamicEntity.getContentType())) {// 赛事
         addActivity(position, list, userFromGroupRole);
      }
   }

   /**
    * 活动详情
    */
   private void activities(int position, List<DynamicEntity> list, String userFromGroupRole) {
      if (list == null || position < 0 || position >= list.size())
         return;

      // Uses the host activity's static isGroupUser flag instead of a parameter; here only the
      // REJECT role is blocked.
      if (CircleDynamicActivity2.isGroupUser && !userFromGroupRole.equals("REJECT")) {

         DynamicEntity dy_item = list.get(position);
         ArrayList<CommentEntity> commentList = (ArrayList<CommentEntity>) dy_item
            .getCommentList();

         Intent intent = new Intent(context,
            CirlceActivityDetails.class);
         Bundle bundle = new Bundle();
         bundle.putSerializable("activityEntity",
            dy_item.getActivityEntity());
         // The picture list is cast to ArrayList, so getPicture must return one.
         bundle.putStringArrayList("ImageUrlList", (ArrayList<String>) dy_item
            .getPicture());
         bundle.putInt("TopicId", dy_item.getTopicId());
         // The author id must parse as int.
         bundle.putInt("Author_uid",
            Integer.parseInt(dy_item.getUserinfo().getUserId()));
         intent.putExtra("CommentList", commentList);
         intent.putExtras(bundle);
         context.startActivity(intent);

      } else {

         Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..",
            Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * 挑战赛详情
    */
   private void addActivity(int position, List<DynamicEntity> list, String userFromGroupRole) {
      if (list == null || position < 0 || position >= list.size())
         return;

      if (CircleDynamicActivity2.isGroupUser && !userFromGroupRole.equals("REJECT")) {

         if (list.size() >= position) {

            DynamicEntity dy_item = list.get(position);

            Intent intent = new Intent(context,
                    CampaignDetail.class);
            Bundle bundle = new Bundle();
            // The key here is "ActivityEntity", with a capital A, unlike "activityEntity" used for
            // the activity detail screen.
            bundle.putSerializable("ActivityEntity",
                    dy_item.getActivityEntity());
            intent.putExtras(bundle);

            context.startActivity(intent);
         }

      } else {
         Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..",
            Toast.LENGTH_SHORT).show();
      }
   }

}
