/*
 * Shows the signed-in user's friends and a friend mileage ranking as two pages of a ViewFlipper.
 * The friend list first comes from a per-user file cache read in initView, then the server list is
 * requested with code 1312; resultBack rebuilds SourceDateList from the reply, sorts it by pinyin
 * and writes the cache back. The ranking tabs call getRankingData, which either shows an in-memory
 * week, month or total list or sends request 26, 27 or 28; replies fill that list and the ranking
 * adapter. A long press confirms a deletion, sends request 23 and keeps the user in delUsers until
 * the reply removes them. The waiting dialog is shared by ranking requests through the
 * rankingPending counter.
 */
package com.ixmevia.hipal.modules.event.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.adapter.FriendRankAdapter;
import com.ixmevia.hipal.modules.event.friend.view.CharacterParser;
import com.ixmevia.hipal.view.ClearEditText;
import com.ixmevia.hipal.modules.event.friend.view.PinyinComparator;
import com.ixmevia.hipal.view.SideBar;
import com.ixmevia.hipal.modules.event.friend.view.SortAdapter;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MessageUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class FriendListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * resource
     */
    private Resources resource;

    /**
     * 上一步button
     */
    private Button btnLeft;

    /**
     * 中间的title
     */
    private TextView tvTitle;

    /**
     * 右侧button
     */
    private Button btnRight;

    /**
     * tab 栏简单滑动
     */
    private ViewFlipper friend_viewflipper;

    /**
     * 我的好友
     */
    private Button friend_left_btn;

    /**
     * 好友排行
     */
    private Button friend_right_btn;

    /**
     * 是否是friend_left_btn状态
     */
    private boolean isShowLift = true;

    /**
     * 好友排行lis列表
     */
    private ListView friend_ranking_list;

    /**
     * 每周排行
     */
    private Button friend_ranking_week_btn;

    /**
     * 每月排行
     */
    private Button friend_ranking_month_btn;

    /**
     * 总排行
     */
    private Button friend_ranking_totle_btn;

    /**
     * 排行按钮列表
     */
    private List<Button> rankingButtons = new ArrayList<Button>();

    /**
     * 三个小图片
     */
    private List<ImageView> rankingImages = new ArrayList<ImageView>();

    /**
     * 每周排行的标记
     */
    private ImageView friend_ranking_week_ico;

    /**
     * 每月排行的标记
     */
    private ImageView friend_ranking_month_ico;

    /**
     * 总排名的标记
     */
    private ImageView friend_ranking_totle_ico;

    /**
     * 存储当前的标记
     */
    private String currentTag = "";

    /**
     * 字母导航
     */
    private SideBar sideBar;

    /** 显示字母 */
    private TextView dialog;

    /**
     * 好友列表 适配器
     */
    private SortAdapter adapter;

    /**
     * 好友搜索框sbar布局
     */
    private LinearLayout layout_search;

    /**
     * 输入框控件
     */
    private ClearEditText mClearEditText;

    /**
     * 好友列表
     */
    private ListView sortListView;

    /**
     * 数据源
     */
    private List<UserInfo> SourceDateList;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * 好友api
     */
    private FriendAPI friendApi;

    /**
     * json工具类
     */
    private JsonUtils jsonUtils;

    /**
     * 等待dialog
     */
    private WaitingProgressDialog wpd;

    /**
     * 用来存储删除的好友Userinfo
     */
    private List<UserInfo> delUsers;

    /**
     * Any message sent to this handler reaches an empty handleMessage, so it is received and has
     * no effect.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * The init calls depend on each other's order, so they must keep this sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friendlist);

        // Must run first: initView adds cached friends to SourceDateList and sorts them with
        // pinyinComparator, and both are created here.
        initObj();

        initView();

        // Runs after initView because it attaches listeners to the views found there; called
        // earlier, those fields would still be null.
        initListener();

        // Runs last because the 1312 reply touches adapter and layout_search, which initView sets
        // up.
        initData();
    }

    /**
     * 初始化工具类
     */
    public void initObj() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        friendApi = new FriendAPI();
        SourceDateList = new ArrayList<UserInfo>();
        jsonUtils = new JsonUtils();
        delUsers = new ArrayList<UserInfo>();
        // Created here although the field is declared further down; getRankingData sends no
        // request while this is null.
        rankAdapter = new FriendRankAdapter(this);

        // The one waiting dialog shared by all ranking requests; myShowDialog and myDismissDialog
        // open and close it.
        wpd = new WaitingProgressDialog(this);
    }

    /** 网络排行列表的适配器 */
    private FriendRankAdapter rankAdapter;

    @Override
    public void initView() {
        // Calls the base setup before the views of this layout are looked up.
        super.initView();

        resource = getResources();

        btnLeft = (Button)findViewById(R.id.btn_left);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        btnRight = (Button)findViewById(R.id.btn_right);

        tvTitle.setText((resource.getString(R.string.hipal_friend)));

        friend_viewflipper = (ViewFlipper)findViewById(R.id.friend_viewflipper);
        friend_left_btn = (Button)findViewById(R.id.friend_left_btn);
        friend_right_btn = (Button)findViewById(R.id.friend_right_btn);

        friend_ranking_list = (ListView)findViewById(R.id.friend_ranking_list);

        friend_ranking_week_btn = (Button)findViewById(R.id.friend_ranking_week_btn);
        friend_ranking_month_btn = (Button)findViewById(R.id.friend_ranking_month_btn);
        friend_ranking_totle_btn = (Button)findViewById(R.id.friend_ranking_totle_btn);

        // The order of these buttons is meaningful: index 0 is week, 1 is month and 2 is total,
        // matching the setButton(0), setButton(1) and setButton(2) calls in onClick.
        rankingButtons.add(friend_ranking_week_btn);
        rankingButtons.add(friend_ranking_month_btn);
        rankingButtons.add(friend_ranking_totle_btn);

        friend_ranking_week_ico = (ImageView)findViewById(R.id.friend_ranking_week_ico);
        friend_ranking_month_ico = (ImageView)findViewById(R.id.friend_ranking_month_ico);
        friend_ranking_totle_ico = (ImageView)findViewById(R.id.friend_ranking_totle_ico);

        // The icons are added in the same week, month, total order as the buttons, so setButton
        // shows the icon under the highlighted button.
        rankingImages.add(friend_ranking_week_ico);
        rankingImages.add(friend_ranking_month_ico);
        rankingImages.add(friend_ranking_totle_ico);

        sideBar = (SideBar)findViewById(R.id.sidrbar);
        dialog = (TextView)findViewById(R.id.dialog);
        sortListView = (ListView)findViewById(R.id.lv_friend);
        layout_search = (LinearLayout)findViewById(R.id.layout_search);
        mClearEditText = (ClearEditText)findViewById(R.id.filter_edit);

        // The side bar receives the dialog TextView, the view meant to show the touched letter.
        sideBar.setTextView(dialog);

        // The cache key is "friend_list" plus the user id, so each account reads only its own
        // list. The cached value is the list of single-entry maps (user id to UserInfo) written by
        // the 1312 reply, and the unchecked cast relies on that shape.
        if (FileUtils.getDataFromCache("friend_list" + Constants.uid) != null) {

            @SuppressWarnings("unchecked")
            List<Map<String, UserInfo>> friendlist = (List<Map<String, UserInfo>>)FileUtils
                    .getDataFromCache("friend_list" + Constants.uid);
            for (int i = 0; i < friendlist.size(); i++) {
                Map<String, UserInfo> map = friendlist.get(i);
                // Each map holds one friend in the shape written by the 1312 reply, but every
                // value of every map is added regardless of its key.
                for (String key : map.keySet()) {
                    UserInfo user = map.get(key);
                    SourceDateList.add(user);
                }
            }
        }

        // With no cached friends the search bar keeps its layout visibility. Otherwise 15 is the
        // threshold: 14 friends hide the bar and 15 show it.
        if (SourceDateList.size() > 0) {
            Collections.sort(SourceDateList, pinyinComparator);

            if (SourceDateList.size() >= 15) {
                layout_search.setVisibility(View.VISIBLE);
            } else {
                layout_search.setVisibility(View.GONE);
            }

        }

        // 设置适配器
        adapter = new SortAdapter(this, SourceDateList);
        // The adapter is given SourceDateList itself; the 1312 reply and a successful deletion
        // change that same list and then only call notifyDataSetChanged.
        sortListView.setAdapter(adapter);

        // A long press on a friend row opens the menu built in onCreateContextMenu, and the choice
        // is handled in onContextItemSelected.
        this.registerForContextMenu(sortListView);
    }

    /**
     * 删除好友菜单
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater infalter = getMenuInflater();
        // Fills the context menu from the delete_friend menu resource; its delete_friend item is
        // the only id onContextItemSelected acts on.
        infalter.inflate(R.menu.delete_friend, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // For a ListView row, the menu info carries the pressed row's position and id.
        AdapterView.AdapterContextMenuInfo inf = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.delete_friend:
                // The row id of the pressed row is narrowed to int and used as the index for
                // adapter.getItem.
                int id = (int)inf.id;
                final UserInfo user = (UserInfo)adapter.getItem(id);
                // Without a network no dialog opens and only a toast is shown.
                if (NetworkUtils.isNetwork(this)) {
                    if (user != null) {
                        String nickName = user.getNickName();
                        final String userId = user.getUserId();

                        String string = getResources().getString(R.string.want_delete_friend);
                        // The "$" in the string resource is replaced by the nickname padded with
                        // spaces, so a hypothetical "Delete $?" and nickname Amy give "Delete  Amy
                        // ?".
                        final String replace = string.replace("$", " " + nickName + " ");
                        AlertDialog.Builder dialog = getDialog(getResources().getString(R.string.window_title),
                                replace, getResources().getString(R.string.common_title_cancel), getResources()
                                        .getString(R.string.common_title_confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        // Sends the delete with request code 23; the reply lands
                                        // in resultBack case 23. Since delUsers is cleared first,
                                        // only the user of the last confirmed dialog is removed
                                        // when a reply arrives.
                                        friendApi.delFriend(Constants.uid, userId, FriendListActivity.this, 23);
                                        if (delUsers == null) {
                                            delUsers = new ArrayList<UserInfo>();
                                        }
                                        delUsers.clear();
                                        delUsers.add(user);
                                    }
                                });

                        // The dialog is shown only for a non-null user; a null item leaves the
                        // menu with no effect.
                        dialog.create().show();
                    }

                } else {
                    Toast.makeText(FriendListActivity.this,
                            getResources().getString(R.string.network_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The result of the base class is returned whether or not the delete item was handled.
        return super.onContextItemSelected(item);
    }

    /**
     * Builds, without showing, a two-button dialog; the negative button has no listener, so it
     * only closes the dialog, while the positive button runs the given listener. The caller must
     * call create().show().
     */
    public AlertDialog.Builder getDialog(String title, String message, String negText, String posText,
            DialogInterface.OnClickListener lstener) {

        AlertDialog.Builder result = new AlertDialog.Builder(this);
        result.setTitle(title).setMessage(message);
        result.setNegativeButton(negText, null);
        result.setPositiveButton(posText, lstener);

        return result;
    }

    /**
     * 初始化网络数据
     */
    public void initData() {

        // The id comes from Constants.uid, the same id used for the cache key, so the refreshed
        // list is saved under the key initView reads.
        String uid = Constants.uid;
        if (NetworkUtils.isNetwork(this)) {
            // An empty id sends no request, and the cached list stays on screen.
            if (!"".equals(uid)) {
                // Request code 1312 routes the reply to the friend-list case in resultBack.
                friendApi.getFriendInfoList(uid, this, 1312);
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.network_unavailable), 4).show();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        friend_left_btn.setOnClickListener(this);
        friend_right_btn.setOnClickListener(this);

        /* 排行榜 */
        if (rankingButtons != null && rankingButtons.size() > 0) {
            // Each ranking button goes to this activity's onClick, which tells them apart by view
            // id; null entries are skipped.
            for (Button btn : rankingButtons) {
                if (btn != null) {
                    btn.setOnClickListener(this);
                }
            }
        }

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no friend has a sort letter matching the
                // touched one; the list is then not scrolled.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // Tapping a friend opens UserDetailActivity with that UserInfo under "userinfo" and
        // "FRIEND" as moduleType.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                UserInfo userinfo = (UserInfo)adapter.getItem(position);
                Intent intent = new Intent(FriendListActivity.this, UserDetailActivity.class);
                intent.putExtra("userinfo", userinfo);
                intent.putExtra("moduleType", "FRIEND");
                startActivity(intent);

            }
        });

        // Only onTextChanged acts, so the list is filtered again on each change to the search
        // text, including deleting it to empty.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every button in this screen comes here and is told apart by view id.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:

                Intent addIntent = new Intent(FriendListActivity.this, AddFriendActivity.class);
                startActivity(addIntent);

                break;
            case R.id.friend_ranking_week_btn:// 每周
                // Tapping the tab that is already current does nothing; the tag check is
                // case-insensitive, matching how getRankingData sets currentTag.
                if (!"WEEK".equalsIgnoreCase(currentTag)) {
                    // The highlight changes at once, before the data arrives or the cached list is
                    // shown.
                    setButton(0);
                    getRankingData("WEEK");
                }
                break;
            case R.id.friend_ranking_month_btn:// 每月
                if (!"MONTH".equalsIgnoreCase(currentTag)) {
                    setButton(1);
                    getRankingData("MONTH");
                }

                break;
            case R.id.friend_ranking_totle_btn:// 总

                if (!"ALL".equalsIgnoreCase(currentTag)) {
                    setButton(2);
                    getRankingData("ALL");
                }

                break;
            case R.id.friend_left_btn:
                // isShowLift records which page is showing, so tapping the active page button does
                // not replay the animation or flip the page again.
                if (!isShowLift) {
                    if (friend_viewflipper != null) {
                        // The in-animation is set before each flip so each direction uses its own
                        // slide.
                        friend_viewflipper.setInAnimation(FriendListActivity.this, R.anim.in_left_right);
                        friend_viewflipper.showNext();
                        friend_left_btn.setBackgroundResource(R.drawable.recomand_title_lef_checked);
                        friend_left_btn.setTextColor(Color.parseColor("#0087ca"));
                        friend_right_btn.setBackgroundResource(R.drawable.recomand_title_right_uncheck);
                        friend_right_btn.setTextColor(Color.parseColor("#ffffff"));
                    }
                    isShowLift = true;
                }

                break;
            case R.id.friend_right_btn:

                // Only a change from the friends page to the ranking page flips and restyles the
                // buttons.
                if (isShowLift) {
                    if (friend_viewflipper != null) {
                        friend_viewflipper.setInAnimation(FriendListActivity.this, R.anim.in_right_left);
                        friend_viewflipper.showPrevious();
                        friend_left_btn.setBackgroundResource(R.drawable.recomand_title_left_uncheck);
                        friend_left_btn.setTextColor(Color.parseColor("#ffffff"));
                        friend_right_btn.setBackgroundResource(R.drawable.recomand_title_right_checked);
                        friend_right_btn.setTextColor(Color.parseColor("#0087ca"));
                    }
                    isShowLift = false;

                    // 首次切到排行时默认加载总排行
                    if (currentTag != null && "".equalsIgnoreCase(currentTag)) {
                        getRankingData("ALL");
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 三个排行的缓存数据 */
    private List<UserInfo> weekListTemp = new ArrayList<UserInfo>();
    /**
     * Each list starts empty; getRankingData treats an empty list as "not loaded yet".
     */
    private List<UserInfo> monthListTemp = new ArrayList<UserInfo>();
    private List<UserInfo> totleListTemp = new ArrayList<UserInfo>();

    /**
     * 排行
     * 
     * @param type
     */
    private void getRankingData(String type) {
        // A null or empty type, or a missing ranking adapter, sends nothing and leaves currentTag
        // unchanged.
        if (type != null && !"".equalsIgnoreCase(type) && rankAdapter != null) {
            // The ranking uses the id of the login user from MyApplication, while the friend list
            // uses Constants.uid.
            UserInfo loginUserInfo = MyApplication.getInstance().getLoginUserInfo();
            String uid = loginUserInfo.getUserId();
            // currentTag is set before the request goes out. Each type has its own request code
            // (26 WEEK, 27 MONTH, 28 ALL), so its reply is filed under the type that was requested.
            currentTag = type;
            if ("WEEK".equalsIgnoreCase(type)) {
                // A non-empty cache is shown without a request. The cached path only calls
                // notifyDataSetChanged, which relies on the ranking list having been given the
                // adapter by an earlier reply; a cache can only be non-empty after such a reply.
                if (this.weekListTemp != null && this.weekListTemp.size() > 0) {
                    rankAdapter.setList(weekListTemp);
                    rankAdapter.notifyDataSetChanged();
                } else {
                    // The dialog is counted before the request goes out so the reply's
                    // myDismissDialog call has a count to match.
                    myShowDialog();
                    friendApi.getFriendRank(uid, type, this, 26);
                }

            } else if ("MONTH".equalsIgnoreCase(type)) {
                // Same cache-or-fetch choice as for WEEK: a reply with an empty data array leaves
                // the cache empty, so each later tap on MONTH sends the request again.
                if (this.monthListTemp != null && this.monthListTemp.size() > 0) {
                    rankAdapter.setList(monthListTemp);
                    rankAdapter.notifyDataSetChanged();
                } else {
                    myShowDialog();
                    friendApi.getFriendRank(uid, type, this, 27);
                }
            } else if ("ALL".equalsIgnoreCase(type)) {
                // ALL follows the same rule and is also the tab loaded the first time the ranking
                // page opens.
                if (this.totleListTemp != null && this.totleListTemp.size() > 0) {
                    rankAdapter.setList(totleListTemp);
                    rankAdapter.notifyDataSetChanged();
                } else {
                    myShowDialog();
                    friendApi.getFriendRank(uid, type, this, 28);
                }
            }
        }
    }

    /**
     * 设置三个Tab按钮的颜色
     * 
     * @param i
     */
    private void setButton(int i) {
        // The index must fall inside the button list; an out-of-range index, such as 3, changes
        // nothing.
        if (rankingButtons != null && rankingButtons.size() > 0 && rankingImages != null
                && rankingImages.size() > 0 && i >= 0 && i < rankingButtons.size()) {
            // For example, i = 1 colours the month button blue (#0087CA) and the week and total
            // buttons grey (#7D7D7D).
            for (int a = 0; a < rankingButtons.size(); a++) {
                if (a == i) {
                    rankingButtons.get(a).setTextColor(Color.parseColor("#0087CA"));
                } else {
                    rankingButtons.get(a).setTextColor(Color.parseColor("#7D7D7D"));
                }
            }

            for (int a = 0; a < rankingImages.size(); a++) {
                if (a == i) {
                    rankingImages.get(a).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the space of the hidden icons, so the row layout does not
                    // shift when the tab changes.
                    rankingImages.get(a).setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // A new list is built for each call, so a filtered result never changes SourceDateList.
        List<UserInfo> filterDateList = new ArrayList<UserInfo>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty search text shows the whole source list again; that list itself is then
            // sorted and passed to the adapter.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (UserInfo us : SourceDateList) {
                String name = us.getNickName();
                // A friend matches when the nickname contains the typed text anywhere, or when the
                // pinyin of the nickname starts with it; for example, the pinyin prefix "zh"
                // matches a nickname whose pinyin begins "zhang".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(us);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        // The filtered list is handed to the adapter in place of the list it showed before.
        if (adapter != null) {
            adapter.updateListView(filterDateList);
        }
    }

    /** 等待中的排行请求数 */
    private int rankingPending = 0;

    /**
     * Counts a pending ranking request and shows the dialog if it is hidden. Without a network
     * nothing is counted or shown.
     */
    private void myShowDialog() {
        if (wpd != null && NetworkUtils.isNetwork(this)) {
            // For example, WEEK then MONTH sent quickly count up to 2; the WEEK reply lowers it to
            // 1 and the dialog stays, the MONTH reply lowers it to 0 and closes it.
            rankingPending++;
            if (!wpd.isShowing()) {
                wpd.show();
            }
        }
    }

    /**
     * Counts a ranking reply and closes the dialog once no ranking request is pending.
     */
    private void myDismissDialog() {
        // The floor at zero keeps a reply without a matching count, such as one to a request sent
        // while the network check failed, from driving the counter negative.
        if (rankingPending > 0) {
            rankingPending--;
        }
        if (rankingPending == 0 && wpd != null && wpd.isShowing()) {
            wpd.dismiss();
        }
    }

    @Override
    public void resultBack(Object... param) {
        super.resultBack(param);
        // The first parameter is the request code passed to the FriendAPI call, such as 1312, 23
        // or 26 to 28; the switch routes each reply by it.
        int flag = (Integer)param[0];
        switch (flag) {
        /* 好友列表 */
            case 1312:
                // The reply body must be a non-null String in the second parameter; otherwise this
                // case does nothing.
                if (param.length > 0 && param[1] != null && param[1] instanceof String) {
                    String datas = (String)param[1];

                    try {
                        JSONObject json = new JSONObject(datas);
                        // Only a successful reply replaces the friend list; a failure keeps the
                        // list on screen and shows one of the messages below.
                        if (json.getBoolean("success")) {
                            // Old entries, such as those read from the cache, are dropped so the
                            // server list replaces them instead of being added to them.
                            if (SourceDateList.size() > 0) {
                                SourceDateList.clear();
                            }

                            JSONArray dataArray = json.getJSONArray("data");

                            // Built next to SourceDateList in the list-of-single-entry-maps shape
                            // that initView reads back from the cache.
                            List<Map<String, UserInfo>> friendlist = new ArrayList<Map<String, UserInfo>>();
                            if (dataArray != null && dataArray.length() > 0) {
                                // The same 15-friend threshold as in initView decides whether the
                                // search bar shows.
                                if (dataArray.length() >= 15) {
                                    layout_search.setVisibility(View.VISIBLE);
                                } else {
                                    layout_search.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < dataArray.length(); i++) {
                                    // Each array element must be a JSON object; anything else
                                    // throws a ClassCastException, which this catch does not
                                    // handle.
                                    JSONObject eachObj = (JSONObject)dataArray.get(i);
                                    String birthday = eachObj.optString("birthday");
                                    String bloodType = eachObj.optString("bloodType");
                                    String createTime = eachObj.optString("createTime");
                                    String currentPosition = eachObj.optString("currentPosition");
                                    String email = eachObj.optString("email");
                                    String gender = eachObj.optString("gender");
                                    String height = eachObj.optString("height");
                                    int id = eachObj.optInt("id");
                                    int lastRecordMileage = eachObj.optInt("lastRecordMileage");
                                    String lastUpdateTime = eachObj.optString("lastUpdateTime");
                                    String logoUrl = eachObj.optString("logoUrl");
                                    String metrology = eachObj.optString("metrology");
                                    boolean myFriend = eachObj.optBoolean("myFriend");
                                    String nickName = eachObj.optString("nickName");
                                    String phone = eachObj.optString("phone");
                                    String signature = eachObj.optString("signature");
                                    int totalMileage = eachObj.optInt("totalMileage");
                                    // optInt gives 0 for a missing or non-numeric userId, and the
                                    // value is stored on UserInfo as a string.
                                    int userId = eachObj.optInt("userId");
                                    String userName = eachObj.optString("userName");
                                    String weight = eachObj.optString("weight");
                                    // The UserInfo keeps user id, nickname, logo, gender, blood
                                    // type, email, signature and both mileage values.
                                    UserInfo userinfo = new UserInfo();
                                    userinfo.setUserId(userId + "");
                                    userinfo.setNickName(nickName);
                                    userinfo.setLogoUrl(logoUrl);

                                    userinfo.setGender(gender);
                                    userinfo.setBloodType(bloodType);
                                    userinfo.setEmail(email);
                                    userinfo.setSignature(signature);
                                    userinfo.setTotalMileage(totalMileage);
                                    userinfo.setLastRecordMileage(lastRecordMileage);

                                    // 汉字转换成拼音
                                    String pinyin = characterParser.getSelling(nickName);
                                    // Takes the first letter of the pinyin in upper case: pinyin
                                    // "zhang" gives "Z". A null or empty pinyin gives "" and later
                                    // "#".
                                    String sortString = (pinyin != null && pinyin.length() > 0) ? pinyin.substring(0, 1)
                                            .toUpperCase() : "";

                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortString.matches("[A-Z]")) {
                                        userinfo.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        userinfo.setSortLetters("#");
                                    }

                                    this.SourceDateList.add(userinfo);

                                    // One single-entry map per friend, keyed by the user id as a
                                    // string, is the shape the cache holds.
                                    Map<String, UserInfo> friendMap = new HashMap<String, UserInfo>();
                                    friendMap.put(userId + "", userinfo);
                                    friendlist.add(friendMap);
                                }

                                // Sorting by pinyinComparator puts SourceDateList in the letter
                                // order that the side bar and getPositionForSection work with.
                                Collections.sort(SourceDateList, pinyinComparator);

                            }
                            // Called even when the data array is empty, so the list shows the now
                            // empty SourceDateList.
                            adapter.notifyDataSetChanged();

                            // The cache is written with whatever this reply held, including an
                            // empty list, so the next launch starts from the same data.
                            FileUtils.saveDataToCache1("friend_list" + Constants.uid, friendlist);

                        } else {

                            // getInt throws when errorCode is missing, which leads to the
                            // parse-failure message; codes other than 400, 811, 809 and 500 show
                            // nothing.
                            int errCode = json.getInt("errorCode");

                            if (errCode == 400) {
                                UIThreadUtils.runOnUiThread(FriendListActivity.this, "参数丢失");
                            } else if (errCode == 811) {
                                UIThreadUtils.runOnUiThread(FriendListActivity.this, "您无权限操作");
                            } else if (errCode == 809) {
                                UIThreadUtils.runOnUiThread(FriendListActivity.this, "用户不存在");
                            } else if (errCode == 500) {
                                UIThreadUtils.runOnUiThread(FriendListActivity.this, "服务器异常");
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSON error in the reply shows the parse-failed message; the list
                        // keeps whatever this case had already changed.
                        UIThreadUtils.runOnUiThread(FriendListActivity.this,
                                getResources().getString(R.string.json_parse_failed));
                    }
                }

                break;

            /* 删除好友 */
            case 23:
                // The delete reply is handled only when the body is a non-null String.
                if (param.length > 0 && param[1] != null && param[1] instanceof String) {
                    String datas = (String)param[1];
                    try {
                        if (jsonUtils.getBoolean(datas, "success")) {

                            // The list and adapter are changed on the UI thread, since list views
                            // may only be updated there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (delUsers != null && delUsers.size() > 0) {
                                        // Removes the remembered user from the source list and
                                        // refreshes the adapter, so the row disappears without
                                        // another request.
                                        FriendListActivity.this.SourceDateList.removeAll(delUsers);
                                        FriendListActivity.this.adapter.notifyDataSetChanged();

                                        for (UserInfo u : delUsers) {
                                            MessageUtils.delUser(u);
                                        }

                                        Toast.makeText(FriendListActivity.this, "删除号友成功..", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            });

                        } else {
                            // A reply without success leaves the friend in the list and shows a
                            // failure toast.
                            Toast.makeText(FriendListActivity.this, "删除号友失败,服务器异常 请稍后再试..", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        Log.i("leo", "error402" + e.toString());
                    } finally {
                        // delUsers is cleared after every delete reply, whether it succeeded,
                        // failed or threw.
                        delUsers.clear();
                    }
                }

                break;

            /* Tab排行 */
            case 26:
            // The three ranking codes share one parser; the code tells which tab the reply belongs
            // to.
            case 27:
            case 28:
                // Every ranking request opens the waiting dialog, and this call closes it again
                // once each pending request has a reply with code 26, 27 or 28, even one that
                // fails to parse.
                myDismissDialog();
                if (param.length > 0 && param[1] != null && param[1] instanceof String) {
                    String datas = (String)param[1];
                    try {
                        // success is read through JsonUtils, then the body is parsed again to
                        // reach the data array.
                        if (jsonUtils.getBoolean(datas, "success")) {
                            JSONObject json = new JSONObject(datas);
                            JSONArray dataArray = json.getJSONArray("data");
                            // An empty data array leaves the three caches and the adapter as they
                            // were.
                            if (dataArray != null && dataArray.length() > 0) {
                                List<UserInfo> listTemp = new ArrayList<UserInfo>();

                                for (int a = 0; a < dataArray.length(); a++) {
                                    JSONObject eachObj = (JSONObject)dataArray.get(a);

                                    String birthday = eachObj.optString("birthday");
                                    String bloodType = eachObj.optString("bloodType");
                                    String createTime = eachObj.optString("createTime");
                                    String currentPosition = eachObj.optString("currentPosition");
                                    String email = eachObj.optString("email");
                                    String gender = eachObj.optString("gender");
                                    String height = eachObj.optString("height");
                                    int id = eachObj.optInt("id");
                                    int lastRecordMileage = eachObj.optInt("lastRecordMileage");
                                    String lastUpdateTime = eachObj.optString("lastUpdateTime");
                                    String logoUrl = eachObj.optString("logoUrl");
                                    String metrology = eachObj.optString("metrology");
                                    boolean myFriend = eachObj.optBoolean("myFriend");
                                    String nickName = eachObj.optString("nickName");
                                    String phone = eachObj.optString("phone");
                                    String signature = eachObj.optString("signature");
                                    int totalMileage = eachObj.optInt("totalMileage");
                                    int userId = eachObj.optInt("userId");
                                    String userName = eachObj.optString("userName");
                                    String weight = eachObj.optString("weight");
                                    // topNum is read only here, so only ranking entries carry a
                                    // rank number.
                                    int topNum = eachObj.optInt("topNum");

                                    UserInfo userinfo = new UserInfo();
                                    userinfo.setUserId(userId + "");
                                    userinfo.setNickName(nickName);

                                    userinfo.setTopNum(topNum);
                                    userinfo.setLogoUrl(logoUrl);
                                    userinfo.setGender(gender);
                                    userinfo.setBloodType(bloodType);
                                    userinfo.setEmail(email);
                                    userinfo.setSignature(signature);
                                    userinfo.setTotalMileage(totalMileage);
                                    userinfo.setLastRecordMileage(lastRecordMileage);
                                    listTemp.add(userinfo);
                                }

                                // Rebuilds the adapter if it is missing, so the setList calls
                                // below have a target.
                                if (rankAdapter == null) {
                                    rankAdapter = new FriendRankAdapter(this);
                                }

                                // Maps the request code back to its type: 26 gives WEEK, 27 gives
                                // MONTH, and any other code that reaches here (28) gives ALL.
                                String tag = flag == 26 ? "WEEK" : flag == 27 ? "MONTH" : "ALL";
                                // currentTag is set before any ranking request is sent, so once a
                                // request has gone out this check passes.
                                if (currentTag != null && !"".equalsIgnoreCase(currentTag)) {
                                    if ("WEEK".equalsIgnoreCase(tag)) {
                                        if (this.weekListTemp == null) {
                                            this.weekListTemp = new ArrayList<UserInfo>();
                                        }

                                        // The reply replaces this cache and is shown only while
                                        // its tab is current; a cached tab is served from memory
                                        // and never refetched while the activity lives.
                                        weekListTemp.clear();
                                        weekListTemp.addAll(listTemp);

                                        // A late reply is still cached but not shown: request
                                        // WEEK, switch to MONTH before the reply, and the WEEK
                                        // list is filled while the adapter keeps showing MONTH.
                                        if (tag.equalsIgnoreCase(currentTag)) {
                                            rankAdapter.setList(weekListTemp);
                                        }
                                    } else if ("MONTH".equalsIgnoreCase(tag)) {
                                        if (this.monthListTemp == null) {
                                            this.monthListTemp = new ArrayList<UserInfo>();
                                        }

                                        monthListTemp.clear();
                                        monthListTemp.addAll(listTemp);

                                        if (tag.equalsIgnoreCase(currentTag)) {
                                            rankAdapter.setList(monthListTemp);
                                        }
                                    } else if ("ALL".equalsIgnoreCase(tag)) {
                                        if (this.totleListTemp == null) {
                                            this.totleListTemp = new ArrayList<UserInfo>();
                                        }

                                        totleListTemp.clear();
                                        totleListTemp.addAll(listTemp);

                                        if (tag.equalsIgnoreCase(currentTag)) {
                                            rankAdapter.setList(totleListTemp);
                                        }
                                    }
                                }

                                // The adapter is bound again after each successful non-empty
                                // reply; before the first such reply the ranking list has no
                                // adapter.
                                friend_ranking_list.setAdapter(rankAdapter);

                            }

                        }
                    } catch (Exception e) {
                        // Any failure while parsing a ranking reply is only logged; the dialog
                        // count was already lowered above.
                        Log.i("leo", "error4023" + e.toString());
                    }
                }

                break;
        }
    }
}
