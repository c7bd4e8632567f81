/*
 * Renders a list of group posts as rows in one reused layout and turns taps on those rows into
 * screen launches or like requests. getView reads a post's content type and shows one of four
 * content sections: sport record, picture, plain text, or activity. bindControlValue then fills
 * the shared header, like and comment area, and dealOpera wires the avatar, like and comment
 * buttons. Click handlers read the post through dy_list at tap time and store the tapped row in
 * the shared index field. Access to likes, comments and activities is checked against the static
 * membership flag and the role string set from outside.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.view.NoLineClickSpan;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.cheats.CheatsFragment;
import com.ixmevia.hipal.modules.cheats.TopicDetailActivity;
import com.ixmevia.hipal.modules.circle.CirlceActivityDetails;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.ixmevia.hipal.modules.circle.view.MyListView;
import com.ixmevia.hipal.modules.event.campaign.CampaignDetail;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.PopWindowUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as a BaseAdapter over DynamicEntity items and as the listener PopWindowUtils calls back
 * through popWindowOnClick. Each row is bound in the order getView, then bindControlValue, then
 * dealOpera.
 */
public class MyCheatsAdapter extends BaseAdapter implements
        PopWindowUtils.MyOnClick {


    //是否是圈组成员
    private static boolean isGroupUser = false;
    /**
     * Role string used in the membership checks. When isGroupUser is true the handlers call equals
     * on it, so it must be set before any like, comment or activity tap.
     */
    private String userFromGroupRole;

    private Context context;
    /**
     * Passed to CircleAPI.addLikeForDy as the receiver of the like request.
     */
    private CheatsFragment cheatsFragment;
    /**
     * Read with get(position) inside click handlers when the tap happens, not when the row is
     * bound. Changing the list without refreshing can therefore make a tap act on a different
     * post.
     */
    private List<DynamicEntity> dy_list;// 完整的动态数据列表
    private LayoutInflater inflater;

    /**
     * Created once in the constructor and used for every like request from every row.
     */
    private CircleAPI api = null;
    private PopupWindow circleDynMore;
    /**
     * Built with this adapter as its click listener, so popup button taps come back to
     * popWindowOnClick.
     */
    private PopWindowUtils pop;
    /**
     * Row position for report(). It starts at -1, and report() does nothing while it stays at -1.
     */
    private int myIndex = -1;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Copied into the tapped author's UserInfo before UserDetailActivity is opened.
     */
    private String groupId = "";
    private String groupName = "";

    private int addindex = 0;

    /**
     * Position of the row whose click handler ran last. The avatar, like, comment, sport-record
     * and activity handlers all overwrite it.
     */
    int index = 0;
    InputMethodManager imm = null;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                default:
                    break;
            }


        }

        ;

    };

    /**
     * Formats ActivityEntity start times for the activity rows, e.g. a value rendered as
     * "yyyy-MM-dd HH:mm:ss".
     */
    private SimpleDateFormat sdf;

    public MyCheatsAdapter() {
    }

    /**
     * The inflater, API client, date format, image options and popup helper are all created here.
     * getView depends on every one of them, so this constructor is the only one that leaves the
     * adapter ready to render.
     */
    public MyCheatsAdapter(Context context,
                           CheatsFragment cheatsFragment, List<DynamicEntity> dy_list) {
        this.context = context;
        this.cheatsFragment = cheatsFragment;
        this.dy_list = dy_list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        api = new CircleAPI();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        initImageUtil();

        initObject();
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public String getUserFromGroupRole() {
        return userFromGroupRole;
    }

    public void setUserFromGroupRole(String userFromGroupRole) {
        this.userFromGroupRole = userFromGroupRole;
    }


    /**
     * Despite its name this stores the group id. It returns nothing.
     */
    public void getGroupId(String groupId) {
        this.groupId = groupId;
    }


    /**
     * Shown in every row's group-name field by bindControlValue. It affects rows bound after the
     * call.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private void initObject() {
        pop = new PopWindowUtils(this);
    }


    /**
     * Avatar and picture loads fall back to the same default drawable while loading, for an empty
     * URI and on failure. They are cached both in memory and on disc.
     */
    private void initImageUtil() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_male720)
                .showImageForEmptyUri(R.drawable.default_male720)
                .showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }


    /**
     * Assumes dy_list is non-null. The no-argument constructor leaves it null, so counting would
     * throw.
     */
    @Override
    public int getCount() {

        return dy_list.size();
    }

    @Override
    public Object getItem(int position) {

        return dy_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the row position, so ids shift when the list is reordered.
        return position;
    }

    /**
     *  @描述 初始化评论的Adpter
     *
     **/

    public void initBindAdapter(MyListView mylistview, List<CommentEntity> commentList) {
        // A new CommentAdapter is created on every bind. The nested list therefore always shows
        // the comment list of the row currently being bound.
        CommentAdapter comAdapter = new CommentAdapter(context, commentList);
        mylistview.setAdapter(comAdapter);
    }


    /**
     * Reuses the ViewHolder stored in the view's tag, shows the section for the post's content
     * type, then fills the shared parts. Each branch sets the visibility of all four content
     * sections itself, because a recycled view may still show another type's layout.
     */
    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        final ViewHolder holder;

        // A fresh view is inflated with a null parent, and every child view is looked up once and
        // kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(
                    R.layout.dynamic_list_item, null);
            holder.iv_dy_member = (ImageView) convertView
                    .findViewById(R.id.iv_dy_member);
            holder.tv_dy_groupname = (TextView) convertView
                    .findViewById(R.id.tv_dy_groupname);
            holder.tv_dy_author = (TextView) convertView
                    .findViewById(R.id.tv_dy_author);
            holder.publish_time = (TextView) convertView
                    .findViewById(R.id.publish_time);


            holder.tv_dy_content = (TextView) convertView
                    .findViewById(R.id.tv_dy_content);

            holder.circle_dynamic_top = (TextView) convertView.findViewById(R.id.circle_dynamic_top);

            // 运动记录布局赋值
            holder.layout_sport_record = (LinearLayout) convertView
                    .findViewById(R.id.layout_sport_record);

            holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
            holder.tv_costtime = (TextView) convertView.findViewById(R.id.tv_costtime);
            holder.tv_cali0 = (TextView) convertView.findViewById(R.id.tv_cali0);
            holder.dynamic_record_sport_type = (ImageView) convertView.findViewById(R.id.dynamic_record_sport_type);

            holder.layout_txt = (LinearLayout) convertView
                    .findViewById(R.id.layout_txt);

            holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);

            // 图文宫格图片显示
            holder.layout_txt_image_layout = (LinearLayout) convertView
                    .findViewById(R.id.layout_txt_image_layout);
            holder.ayout_txt_image_list = (MyGridView) convertView
                    .findViewById(R.id.ayout_txt_image_list);

            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.iv_sign_image = (MyImageView) convertView.findViewById(R.id.iv_sign_image);

            // 创建的活动布局
            holder.layout_create_activity_layout = (LinearLayout) convertView
                    .findViewById(R.id.layout_create_activity_layout);
            holder.layout_create_activity_title = (TextView) convertView
                    .findViewById(R.id.layout_create_activity_title);
            holder.activity_start_time_tv = (TextView) convertView
                    .findViewById(R.id.activity_start_time_tv);
            holder.activity_location_tv = (TextView) convertView
                    .findViewById(R.id.activity_location_tv);
            holder.activit_number_count_tv = (TextView) convertView
                    .findViewById(R.id.activit_number_count_tv);


            // 点赞布局
            holder.layout_like = (LinearLayout) convertView
                    .findViewById(R.id.layout_like);
            holder.tv_dy_likecount = (TextView) convertView
                    .findViewById(R.id.tv_dy_likecount);

            // 评论布局
            holder.layout_dy_comment_listview = (LinearLayout) convertView
                    .findViewById(R.id.layout_dy_comment_listview);
            holder.sub_dy_comment_listvie = (MyListView) convertView
                    .findViewById(R.id.sub_dy_comment_listvie);

            holder.iv_dy_zan = (LinearLayout) convertView
                    .findViewById(R.id.iv_dy_zan);
            holder.iv_dy_comment = (LinearLayout) convertView
                    .findViewById(R.id.iv_dy_comment);

            // 点赞背景
            holder.iv_dy_zan_ico = (ImageView) convertView
                    .findViewById(R.id.iv_dy_zan_ico);


            holder.circle_dynamica_comment_bg = (LinearLayout) convertView
                    .findViewById(R.id.circle_dynamica_comment_bg);
            holder.circle_dynamica_line_bg = convertView.findViewById(R.id.circle_dynamica_line_bg);

            //删除当前信息按钮
            holder.circle_dynamic_del_btn = (Button) convertView.findViewById(R.id.circle_dynamic_del_btn);
            // The holder is kept in the tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Rows are filled only when the list holds at least one entry. Otherwise the inflated or
        // recycled view is returned with none of its content changed.
        if (dy_list != null && dy_list.size() > 0) {
            // The post is taken directly by position, with no bounds check beyond the non-empty
            // test above.
            DynamicEntity dy = dy_list.get(position);

            // A content type matching none of the four constants gets no section branch. Such a
            // row keeps whatever section visibility its recycled view last had.
            String dy_type = dy.getContentType();

            // 运动记录的ViewHolder个性化处理
            if (Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)) {

                // 隐藏布局
                holder.layout_txt.setVisibility(View.GONE);
                // All three other sections are hidden before the sport record is shown, so only
                // one content section is visible.
                holder.layout_create_activity_layout.setVisibility(View.GONE);
                holder.layout_txt_image_layout.setVisibility(View.GONE);

                // 显示布局
                holder.layout_sport_record.setVisibility(View.VISIBLE);
                holder.tv_dy_author.setVisibility(View.VISIBLE);

                // 运动记录的布局
                if (dy.getShareContent() != null) {
                    // Uses the post's share text as the caption, with a fixed sentence as fallback
                    // when the text is null.
                    holder.tv_dy_author.setText(dy.getShareContent());
                } else {
                    holder.tv_dy_author.setText("分享了一条运动记录");
                }

                holder.layout_sport_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap looks the post up again through the stored position rather than
                        // capturing dy, so it uses whatever dy_list holds at that index when
                        // tapped.
                        index = position;
                        DynamicEntity dy_item = dy_list.get(index);

                        // Builds a share-page URL from the record id with fixed display flags and
                        // opens it in CommonWebViewActivity.
                        String url = AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareMySport.html?recordId=" + dy_item.getRecordEntity().getRid() + "&showModel=0&showBtn=0";
                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
                        intent.putExtra(CommonWebViewActivity.URL_KEY, url);
                        context.startActivity(intent);
                    }
                });

                // Types 1 and 3 both map to the walking icon. Any other value sets no image, so a
                // recycled row keeps its previous icon.
                switch (dy.getRecordEntity().getSportType()) {
                    case 1:
                        holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_walk_ico);
                        break;
                    case 2:
                        holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_distinguish_run_ico);
                        break;
                    case 3:
                        holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_walk_ico);
                        break;
                    case 4:
                        holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_cycle_ico);
                        break;
                }

                // Mileage is divided by 1000.0 before formatting, e.g. 5230 becomes 5.23 before
                // Constants.df2 formats it.
                String kiloval = Constants.df2.format(dy.getRecordEntity().getMileage() / 1000.0);
                holder.tv_kilo.setText(kiloval);


                String time = SportUtils.getTimeCostString(dy.getRecordEntity().getTimeCost());
                holder.tv_costtime.setText(time);

                // Calories are formatted through Constants.df0, and time cost through SportUtils.
                String strk = Constants.df0.format(dy.getRecordEntity().getCalorie());
                holder.tv_cali0.setText(strk);

            } else if (Constants.CIRCLE_DYNAMIC_TEXT_PICTURE
                    .equals(dy_type)) {

                // 赋值
                holder.layout_txt_image_layout.setVisibility(View.VISIBLE);
                // For picture posts, only the picture section is left visible.
                holder.layout_txt.setVisibility(View.GONE);
                holder.layout_create_activity_layout.setVisibility(View.GONE);
                holder.layout_sport_record.setVisibility(View.GONE);

                holder.tv_dy_author.setVisibility(View.VISIBLE);


                if (dy.getShareContent() != null) {
                    // Both branches set the nickname, so the share text does not change this
                    // caption.
                    holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
                } else {
                    holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
                }

                // The cast requires getPicture to return an ArrayList. A null list is allowed and
                // gives no images.
                final ArrayList<String> picture = (ArrayList<String>) dy.getPicture();
                List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
                if (picture != null && picture.size() > 0) {
                    for (int i = 0; i < picture.size(); i++) {
                        ImageItemEntity image = new ImageItemEntity(picture.get(i), false);
                        images.add(image);
                    }
                }

                // Only the first picture is loaded, with a fixed size suffix appended to its path.
                // With no pictures, iv_sign_image keeps whatever image the recycled view had.
                if (images != null && images.size() > 0) {
                    imageLoader.displayImage(images.get(0).getPath() + "@480w_270h_1e_1c.png", holder.iv_sign_image, options);
                }

                // Holds at most the first picture path, so the image browser opened from this row
                // gets a list of zero or one entry.
                final ArrayList<String> tempList = new ArrayList<String>();
                if (picture != null && picture.size() > 0) {
                    tempList.add(picture.get(0));
                }
                // The inner position parameter hides the row position. The browser therefore
                // receives the grid cell index as its starting position.
                holder.ayout_txt_image_list
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Intent intent = new Intent(context,
                                        ImageBrowseActivity.class);
                                intent.putStringArrayListExtra("imagePaths", tempList);
                                intent.putExtra("Tag", Constants.REMOTE);
                                // Sends the grid cell index as the browser's starting position,
                                // read against the one-entry tempList.
                                intent.putExtra("position", position);

                                context.startActivity(intent);
                            }
                        });

                // Unlike the grid handler, this passes the row position as the browser's starting
                // position, read against the same one-entry tempList.
                holder.iv_sign_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                ImageBrowseActivity.class);
                        intent.putStringArrayListExtra("imagePaths", tempList);
                        intent.putExtra("Tag", Constants.REMOTE);
                        intent.putExtra("position", position);

                        context.startActivity(intent);
                    }
                });

                // The link spans are added only when share text exists. Otherwise tv_text is
                // cleared and its click handler removed.
                if (dy.getShareContent() != null) {
                    SpannableString ss = new SpannableString(dy.getShareContent());
                    Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);
                    Matcher m = pattern.matcher(ss);

                    final StringBuffer sb = new StringBuffer();
                    int start = 0;
                    int end = 0;
                    while (m.find(start)) {
                        end = m.end();
                        String hit = m.group();
                        if (sb.length() == 0) {
                            sb.append(hit);
                        }
                        ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
                        // end minus the hit length equals the match start, so each clickable span
                        // covers exactly its link.
                        ss.setSpan(clickSpan, end - hit.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }

                    holder.tv_text.setText(ss);
                    holder.tv_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sb.toString().contains("http://")) {
                                Intent intent = new Intent(context, CommonWebViewActivity.class);
                                intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
                                intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
                                context.startActivity(intent);
                            }

                        }
                    });
                } else {
                    holder.tv_text.setText("");
                    holder.tv_text.setOnClickListener(null);
                }
            } else if (Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)) {

                // Plain-text posts show only the text section and hide the author caption
                // entirely.
                holder.layout_txt.setVisibility(View.VISIBLE);
                holder.layout_create_activity_layout.setVisibility(View.GONE);
                holder.layout_sport_record.setVisibility(View.GONE);
                holder.layout_txt_image_layout.setVisibility(View.GONE);

                // Hides tv_dy_author, but bindControlValue still sets its text later.
                holder.tv_dy_author.setVisibility(View.GONE);

                if (dy.getShareContent() != null) {
                    // 识别文本中的超链接
                    SpannableString ss = new SpannableString(dy.getShareContent());
                    Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);
                    Matcher m = pattern.matcher(ss);

                    final StringBuffer sb = new StringBuffer();
                    int start = 0;
                    int end = 0;
                    while (m.find(start)) {
                        end = m.end();
                        String hit = m.group();
                        if (sb.length() == 0) {
                            sb.append(hit);
                        }
                        ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
                        ss.setSpan(clickSpan, end - hit.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                    // Uses the same link scan as the picture branch, but writes into tv_txt inside
                    // the text section instead of tv_text.
                    holder.tv_txt.setText(ss);
                    holder.tv_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sb.toString().contains("http://")) {
                                Intent intent = new Intent(context, CommonWebViewActivity.class);
                                intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
                                intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
                                context.startActivity(intent);
                            }

                        }
                    });
                } else {
                    holder.tv_txt.setText("");
                    holder.tv_txt.setOnClickListener(null);
                }
            } else if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE
                    .equals(dy_type)) {

                // 创建的活动
                holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
                // The activity-notice and event branches lay out the same section. They differ
                // only in the screen they open and the extras they send.
                holder.layout_txt.setVisibility(View.GONE);
                holder.layout_sport_record.setVisibility(View.GONE);
                holder.layout_txt_image_layout.setVisibility(View.GONE);

                holder.tv_dy_author.setVisibility(View.VISIBLE);
                holder.tv_dy_author.setText("创建了一个活动");


                // Requires a non-null ActivityEntity with a non-null user list. The count shown is
                // the size of that list.
                ActivityEntity activityEntity = dy.getActivityEntity();
                holder.layout_create_activity_title.setText(activityEntity.getActivityName());
                holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
                holder.activity_location_tv.setText(activityEntity.getRallyPoint());
                // The empty string is appended only to turn the int count into text for setText.
                holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size() + "");
                holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-members and members whose role is "PENDING_AUDIT" only get a toast.
                        // Both conditions must pass before anything opens.
                        if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
                            Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
                        } else {
                            index = position;
                            DynamicEntity dy_item = dy_list.get(index);
                            List<CommentEntity> commentList = dy_item.getCommentList();
                            Intent intent = new Intent(context, CirlceActivityDetails.class);
                            Bundle bundle = new Bundle();
                            // The casts require getPicture and getCommentList to return ArrayList
                            // instances, and Author_uid requires a numeric user id, or the tap
                            // throws.
                            bundle.putSerializable("activityEntity", dy_item.getActivityEntity());
                            bundle.putStringArrayList("ImageUrlList", (ArrayList<String>) dy_item.getPicture());
                            //添加活动Id
                            bundle.putInt("TopicId", dy_item.getTopicId());
                            // The author id string is parsed as an int, so a non-numeric id throws
                            // here.
                            bundle.putInt("Author_uid", Integer.parseInt(dy_item.getUserinfo().getUserId()));
                            intent.putExtra("CommentList", (ArrayList<CommentEntity>) commentList);
                            intent.putExtras(bundle);


                            context.startActivity(intent);
                        }

                    }
                });
            } else if (Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)) {
                // 创建的活动
                holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
                // Same layout as the activity notice, but the tap opens CampaignDetail.
                holder.layout_txt.setVisibility(View.GONE);
                holder.layout_sport_record.setVisibility(View.GONE);
                holder.layout_txt_image_layout.setVisibility(View.GONE);


                holder.tv_dy_author.setVisibility(View.VISIBLE);
                holder.tv_dy_author.setText("创建了一个活动");


                ActivityEntity activityEntity = dy.getActivityEntity();
                holder.layout_create_activity_title.setText(activityEntity.getActivityName());
                holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
                holder.activity_location_tv.setText(activityEntity.getRallyPoint());
                holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size() + "");
                holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
                            Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
                        } else {
                            index = position;
                            DynamicEntity dy_item = dy_list.get(index);

                            Intent intent = new Intent(context, CampaignDetail.class);
                            Bundle bundle = new Bundle();
                            // The key here is "ActivityEntity" with a capital A, unlike the
                            // "activityEntity" key sent to CirlceActivityDetails.
                            bundle.putSerializable("ActivityEntity", dy_item.getActivityEntity());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                    }
                });
            }

            // Called after the type branch for every type, so anything it sets overrides the
            // per-type values for the same views.
            bindControlValue(holder.iv_dy_member, holder.tv_dy_groupname,
                    holder.tv_dy_author, holder.publish_time,
                    holder.layout_like, holder.tv_dy_likecount, holder.layout_dy_comment_listview,
                    holder.iv_dy_zan, dy, holder.iv_dy_zan_ico, holder.circle_dynamica_comment_bg,
                    holder.circle_dynamica_line_bg);

            // The comment adapter is replaced only when comments exist. With none, the nested list
            // keeps its old adapter, and bindControlValue hides its container.
            if (dy.getCommentList() != null && dy.getCommentList().size() > 0) {
                initBindAdapter(holder.sub_dy_comment_listvie, dy.getCommentList());
            }


            // 对操作控制赋值
            dealOpera(position, holder.iv_dy_member,
                    holder.iv_dy_zan, holder.iv_dy_comment, holder.circle_dynamic_del_btn);


        }

        // convertView has already been assigned by this point, so the fallback empty View is not
        // used.
        return convertView == null ? new View(context) : convertView;
    }


    /**
     * Compares the post author's id with the logged-in user's id as integers. A null user or a
     * non-numeric id falls into the empty catch and counts as not mine.
     */
    private boolean isMyDyn(DynamicEntity dy) {

        boolean isMine = false;
        try {
            if (Integer.parseInt(dy.getUserinfo().getUserId()) == Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())) {
                isMine = true;
            }
        } catch (Exception e) {
        }

        return isMine;
    }


    /**
     * True only for the roles "ADMIN" and "SYSTEM". A null role gives false.
     */
    private boolean isSystem() {

        if ("ADMIN".equals(userFromGroupRole) || "SYSTEM".equals(userFromGroupRole)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 内容主体赋值
     *
     * @param dy
     */
    private void bindControlValue(ImageView iv_dy_member,
                                  TextView tv_dy_groupname, TextView tv_dy_author,
                                  TextView publish_time,
                                  LinearLayout layout_like, TextView tv_dy_likecount, LinearLayout layout_dy_comment_listview,
                                  LinearLayout iv_dy_zan,
                                  DynamicEntity dy, ImageView iv_dy_zan_ico, LinearLayout circle_dynamica_comment_bg,
                                  View circle_dynamica_line_bg) {

        // An empty logo URL skips loading, so the recycled avatar stays. The URL is trimmed and
        // given a fixed size suffix.
        if (!"".equals(dy.getUserinfo().getLogoUrl())) {
            //是否有logo
            imageLoader.displayImage(dy.getUserinfo().getLogoUrl().trim() + "@68w_68h.png", iv_dy_member, options);
        }

        // Runs after getView's per-type captions, so the nickname is what tv_dy_author ends up
        // holding for every row type.
        tv_dy_author.setText(dy.getUserinfo().getNickName());

        tv_dy_groupname.setText(groupName);


        // The whole like-and-comment block hides only when there are zero likes and a non-null
        // empty comment list. Zero likes with a null list still shows it.
        if (dy.getNum_of_likes() == 0 && dy.getCommentList() != null && dy.getCommentList().size() == 0) {
            circle_dynamica_comment_bg.setVisibility(View.GONE);

        } else {
            circle_dynamica_comment_bg.setVisibility(View.VISIBLE);
            // Inside the visible block, the like row and the comment list show or hide on their
            // own. For example, 3 likes and no comments shows "3 次赞" and hides the list.
            if (dy.getNum_of_likes() == 0) {
                layout_like.setVisibility(View.GONE);
            } else {
                layout_like.setVisibility(View.VISIBLE);
                tv_dy_likecount.setText(dy.getNum_of_likes() + " 次赞");
            }

            if (dy.getCommentList() != null) {
                if (dy.getCommentList().size() == 0) {
                    layout_dy_comment_listview.setVisibility(View.GONE);
                } else {
                    layout_dy_comment_listview.setVisibility(View.VISIBLE);
                }
            } else {
                layout_dy_comment_listview.setVisibility(View.GONE);
            }


            // The divider shows only when both likes and comments are present, to separate the two
            // parts.
            if (dy.getNum_of_likes() > 0 && dy.getCommentList() != null && dy.getCommentList().size() > 0) {
                circle_dynamica_line_bg.setVisibility(View.VISIBLE);
            } else {
                circle_dynamica_line_bg.setVisibility(View.GONE);
            }

        }


        // A null or empty create time leaves publish_time untouched, so a recycled row keeps the
        // old text.
        if (dy.getCreateTime() != null && !"".equals(dy.getCreateTime())) {

            // The parsed timestamp is divided by 1000 and passed as a string of seconds to both
            // DateTimeUtils formatters.
            long timestamp = DateTimeUtils.convertTampStap(dy.getCreateTime());

            String nowdate = DateTimeUtils.getCurrentTime2();
            String date1 = DateTimeUtils.covertData(timestamp / 1000 + "");
            // Takes the text before the first space of the create time, i.e. the date part when
            // the time is "yyyy-MM-dd HH:mm:ss"-shaped.
            String datePart = dy.getCreateTime().split(" ")[0];

            // 当天发布的显示时间，否则显示日期
            String publishtime = "";
            // When the formatted date equals today's date, the time is shown. Otherwise the date
            // part taken above is shown.
            if (date1.equals(nowdate)) {
                publishtime = DateTimeUtils.convertTimeStamp(timestamp / 1000 + "");
                publish_time.setText(publishtime);
            } else {
                publish_time.setText(datePart);
            }

        }


        // The icon background reflects whether the current user has liked the post.
        if (dy.isLike()) {
            iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan_click);
        } else {
            iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan);
        }
    }


    /**
     * Handlers capture the row position and read dy_list when tapped. They are set again on every
     * bind, so a recycled row never keeps an old row's handlers.
     */
    private void dealOpera(final int position, ImageView iv_dy_member,
                           LinearLayout iv_dy_zan, LinearLayout iv_dy_comment, Button circle_dynamic_del_btn) {

        //单个用户头像点击
        iv_dy_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored index is read back right away, so the post opened is dy_list at the
                // tapped row.
                index = position;
                DynamicEntity dy_item = dy_list.get(index);

                //相应跳转
                Intent userIntent = new Intent(context, UserDetailActivity.class);

                UserInfo usinfo = dy_item.getUserinfo();
                // Writes the adapter's groupId into the entity's own UserInfo before sending it in
                // the intent.
                usinfo.setGroupId(groupId);
                userIntent.putExtra("userinfo", usinfo);
                userIntent.putExtra("moduleType", "FRIEND");

                context.startActivity(userIntent);

            }
        });

        // 赞操作----
        iv_dy_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Membership is checked before any id parsing, so non-members get the toast even
                // when ids are malformed.
                if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
                    Toast.makeText(context, "您不是号团成员，不能点赞", Toast.LENGTH_SHORT).show();
                } else {
                    index = position;
                    setIndex(index);
                    final DynamicEntity dy_item = dy_list
                            .get(index);
                    // Both ids are parsed as ints. Self-likes are refused locally and no request
                    // is sent.
                    if (Integer.parseInt(dy_item.getUserinfo().getUserId()) == Integer
                            .parseInt(MyApplication.getInstance()
                                    .getLoginUserInfo().getUserId())) {
                        ToastUtils.ShowTextToastShort(context, "不能给自己点赞喔");

                    } else {
                        // Sends the topic id as a string with the logged-in user id, the fragment
                        // and a fixed code. The like count shown updates only when the list is
                        // refreshed.
                        api.addLikeForDy(dy_item.getTopicId() + "",
                                MyApplication.getInstance().getLoginUserInfo()
                                        .getUserId(), cheatsFragment,
                                343444);
                    }

                }

            }
        });

        // 评论
        iv_dy_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // index is stored before the membership check, so even a refused comment tap
                // changes getIndex.
                index = position;

                if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
                    Toast.makeText(context, "您不是号团成员，不能评论", Toast.LENGTH_SHORT).show();
                } else {
                    // position is never negative for a bound row, so this test passes for every
                    // row.
                    if (index >= 0) {
                        DynamicEntity dy_item = dy_list
                                .get(index);

                        Intent commentIntent = new Intent(context, TopicDetailActivity.class);

                        commentIntent.putExtra("dynamicEntity", dy_item);
                        commentIntent.putExtra("from", "cheatsFragment");
                        commentIntent.putExtra("index", index + "");
                        context.startActivity(commentIntent);
                    }
                }


            }
        });

    }


    /**
     * Builds a dialog whose negative button has no listener and only closes, while the positive
     * button runs the given listener.
     */
    private AlertDialog.Builder getAlertDialog(String title, String meg,
                                               String negativeName, String positiveName, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(title).setMessage(meg);
        ab.setNegativeButton(negativeName, null);
        ab.setPositiveButton(positiveName, listener);
        return ab;
    }


    /**
     * Static, so the flag is shared by every instance of this adapter and survives a new adapter
     * being built.
     */
    public static void setGroupUser(boolean is){
        isGroupUser = is;
    }

    /**
     * Keeps one reference for every child view of dynamic_list_item, so a recycled row is filled
     * without new lookups.
     */
    class ViewHolder {

        LinearLayout layout_like, // 赞布局
                layout_dy_comment_listview,// 评论布局
                layout_txt;// 文本内容布局
        //运动记录布局
        LinearLayout layout_sport_record,layout_txt_image_layout;// 图文布局

        TextView tv_dy_likecount,             // 赞数目
                tv_txt,                    // 文本内容
                tv_text;

        ImageView iv_dy_zan_ico,              // 赞图标
        dynamic_record_sport_type;

        ImageView iv_dy_member;               // 会员图标

        TextView tv_dy_groupname,             // 圈子名字
        tv_dy_author,
                tv_dy_content;
        TextView circle_dynamic_top, publish_time;
        //评论
        MyListView sub_dy_comment_listvie;

        //运动记录
        TextView tv_kilo,tv_costtime,tv_cali0;

        //创建的活动布局
        LinearLayout layout_create_activity_layout;

        TextView
        layout_create_activity_title,
                activity_start_time_tv,
                activity_location_tv,
                activit_number_count_tv;
        View circle_dynamica_line_bg;
        LinearLayout circle_dynamica_comment_bg;

        LinearLayout iv_dy_zan, iv_dy_comment;

        MyImageView iv_sign_image;
        MyGridView ayout_txt_image_list;

        //删除当前信息按钮
        Button circle_dynamic_del_btn;
    }

    /**
     * 检举功能
     */
    @Override
    public void popWindowOnClick(View v) {

        // Only the report button triggers an action. Any other view id falls through to dismissing
        // the popup.
        switch (v.getId()) {
            case R.id.circle_dy_item_report_btn:
                //检举功能
                report();
                break;
        }

        // Dismisses after any handled or unhandled click, when a popup has been assigned.
        if (circleDynMore != null) {
            circleDynMore.dismiss();
        }

    }

    //检举功能函数
    private void report() {
        // Builds a report URL from the post's topic id, the report function type and
        // Constants.uid, then opens it in the web view titled with the report string.
        if (myIndex > -1) {
            String mc_url = AppConfig.getDefaultCircleUrl();

            DynamicEntity dy_item = dy_list.get(myIndex);

            int topicId = dy_item.getTopicId();

            // The reporter id is appended after the query string, so the URL ends with
            // "whistleblower=" followed by that value.
            String mUrlStr = mc_url + "/accusiation/accuAction!tipOff?linkId=" + topicId + "&functionType=" + Constants.ACTIVITY_REPORT + "&whistleblower=";

            mUrlStr += (Constants.uid);

            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.TITLE_KEY, context.getResources().getString(R.string.about_hipal_report));
            intent.putExtra(CommonWebViewActivity.URL_KEY, mUrlStr);
            context.startActivity(intent);
        }

    }


    //动态评论Adapter
    public class CommentAdapter extends BaseAdapter {
        /**
         * Nested adapter showing one line per comment, with the commenter's name in color.
         */
        private Context context;
        private List<CommentEntity> commentList;
        private LayoutInflater clayoutinInflater;

        public CommentAdapter(Context context, List<CommentEntity> commentList) {
            super();
            this.context = context;
            this.clayoutinInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.commentList = commentList;
        }

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        //禁用 listview 点击事件
        @Override
        public boolean isEnabled(int position) {
            // Returning false for every row makes the comment lines ignore taps.
            return false;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CommentEntity comment = commentList.get(position);
           // A new row is inflated every call, using the enclosing adapter's inflater, so
           // convertView is never reused.
           View v=inflater.inflate(
                    R.layout.dy_item_sub_comment_item, null);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);

            ForegroundColorSpan nameColor = new ForegroundColorSpan(
                    Color.parseColor("#0089cb"));


            // The text is the nickname, ": " and the content, e.g. "Amy: hi".
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    comment.getNickName() + ": " + comment.getContent());

            // The color span ends at nickname length plus one, so it covers the name and its
            // colon. For "Amy: hi" that is 0 to 4, or "Amy:".
            builder.setSpan(nameColor, 0,
                    comment.getNickName().length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(builder);
            return v;
        }
    }
}
