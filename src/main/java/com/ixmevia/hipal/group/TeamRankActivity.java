/*
 * Shows a ranking list in one of two modes chosen by the integer "type" extra: 0 lists groups
 * fetched with getMessagesByType, and 1 lists the members of the team given by "teamId", fetched
 * page by page with getCalendarEvents. onCreate reads the extras before building the views, so
 * initViews can pick the toolbar title, the adapter, whether load-more is on and whether the
 * period button rows are shown. The week, month and all radio buttons choose the period, and in
 * mode 1 inner buttons choose the current or an earlier week or month. Each click resets the
 * offset and reloads from the start, while scrolling appends further pages for the last requested
 * scope. The menu handlers share the ranking using the circle entity from the intent, or export it
 * once the user has an email bound.
 */
package com.ixmevia.hipal.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.entity.TeamRankEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.user.bindaccount.BindEmailActivity;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PopUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import me.drakeet.materialdialog.MaterialDialog;

/**
 *
 *  type = 0 显示小组排行
 *  type = 1 显示小组人员排行
 *
 */
public class TeamRankActivity extends BasicActivity implements View.OnClickListener{

    private LoadMoreRecyclerView recyclerView;
    private GroupRankAdapter groupRankAdapter;
    TeamAdapter teamAdapter;
    /**
     * Backs the group adapter in mode 0; it is created in initViews and cleared and set to null in
     * onDestroy.
     */
    private List<CircleEntity> groupRankList;
    /**
     * Backs the member adapter in mode 1; onDestroy sets it to null, and the rank listener checks
     * that to ignore replies that arrive after the activity is gone.
     */
    List<TeamRankEntity> teamRankList;
    private SlideInRightAnimationAdapter animationAdapter;
    private Toolbar toolbar;


    /**
     * Holds the week and month button rows; it is shown only in mode 1 and hidden again by the All
     * radio.
     */
    private FrameLayout containerFrame;
    private LinearLayout buttonGroupWeek,buttonGroupMonth;
    private BootstrapButton monthButton1, monthButton2, monthButton3;
    private BootstrapButton weekButton1, weekButton2;

    private RadioButton weekRadio, monthRadio, allRadio;

    private Gson gson;

    /**
     * 0 for group ranking and 1 for member ranking; it is read from the intent before the views
     * are built and is not assigned anywhere else.
     */
    int type;
    private String teamId,teamName;

    LinearLayoutManager layoutManager;
    /**
     * Index of the first row to request; it is reset to 0 on every click and set to the current
     * item count before a load-more request.
     */
    int offset = 0;
    /**
     * Rows asked for per page, so if the first page comes back full the next load-more sends
     * offset 100.
     */
    private int pageSize = 100;

    /**
     * Scope of the last member-ranking request, reused by load-more so that further pages stay in
     * the same period.
     */
    String rankPeriod = "WEEK";

    MaterialDialog bindEmailDialog;

    private PopUtils popUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which branches on type and uses teamName as the toolbar
        // title.
        readIntentExtras();
        setContentView(R.layout.activity_team_rank);
        // Injection fills rlRank, which the share popup receives as a view argument.
        ButterKnife.inject(this);
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only mode 1 inflates the export menu; in mode 0 no menu resource is inflated.
        if(type==1) {
            getMenuInflater().inflate(R.menu.export_menu, menu);
        }
        return true;
    }

    private CircleEntity circleEntity;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.share_rank:
                // circleEntity is set only when the intent carried it in mode 1; without it the
                // share item does nothing and false is returned.
                if (circleEntity==null){
                    return false;
                }
                if (popUtils == null){
                    popUtils = new PopUtils();
                }

                // The share title places the circle name in square brackets between two string
                // resources.
                String title = getResources().getString(R.string.gather_and_watch) + "[" + circleEntity.getName() + "]"
                + getResources().getString(R.string.okami);
                popUtils.showSharePopup(this,
                        title,
                        circleEntity.getLogoPath(),
                        circleEntity.getShareRankUrl(),
                        "",
                        getResources().getString(R.string.gruop_rank),
                        rlRank,
                        4);
                break;

            case R.id.export_rank:
                // Export needs an email on the current user; with a null or empty email the bind
                // dialog is shown instead of calling the server.
                if(TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getEmail())){
                    showBindEmailDialog();
                }else{
                    exportRank();
                }
                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras(){
        // A missing extra gives 0, the group ranking.
        type = getIntent().getIntExtra("type",0);
        if (type==1){
            teamId = getIntent().getStringExtra("teamId");
            teamName = getIntent().getStringExtra("name");
            // The circle entity is optional; without it sharing is skipped.
            if (getIntent().hasExtra("circleEntity")){
                circleEntity = (CircleEntity) getIntent().getExtras().get("circleEntity");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are set to null so that late network replies can tell the activity is gone.
        if(groupRankList!=null){
            groupRankList.clear();
            groupRankList = null;
        }

        if(teamRankList!=null){
            teamRankList.clear();
            teamRankList = null;
        }
    }

    private void initViews(){

        recyclerView = (LoadMoreRecyclerView)findView(R.id.recyclerview);
        // Paging is enabled only for member ranking; the group list arrives in one request.
        if(type==0){
            toolbar = setupToolbar(getResources().getString(R.string.gruop_rank),true);
            recyclerView.setEnableLoad(false);
        }else {
            toolbar = setupToolbar(teamName,true);
            recyclerView.setEnableLoad(true);
        }

        containerFrame = (FrameLayout)findView(R.id.f1);
        if(type==1){
            containerFrame.setVisibility(View.VISIBLE);
        }else{
            containerFrame.setVisibility(View.GONE);
        }


        buttonGroupWeek = (LinearLayout)findViewById(R.id.bb2);
        buttonGroupMonth = (LinearLayout)findViewById(R.id.bb3);
        monthButton1 = (BootstrapButton) findViewById(R.id.btnM1);
        monthButton2 = (BootstrapButton) findViewById(R.id.btnM2);
        monthButton3 = (BootstrapButton) findViewById(R.id.btnM3);

        weekButton1 = (BootstrapButton) findViewById(R.id.btnW1);
        weekButton2 = (BootstrapButton) findViewById(R.id.btnW2);

        weekRadio = (RadioButton)findViewById(R.id.btnWeek);
        monthRadio = (RadioButton) findViewById(R.id.btnMonth);
        allRadio = (RadioButton) findViewById(R.id.btnAll);

        // The second and third month buttons show the two-digit number of the previous month and
        // the month before it; the calendar steps back cumulatively, so in March they read 02 and
        // 01, and in January 12 and 11.
        SimpleDateFormat dateformat= new SimpleDateFormat("MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        java.sql.Date dt=new java.sql.Date(calendar.getTime().getTime());
        monthButton2.setText(dateformat.format(dt)+getResources().getString(R.string.group_month));

        calendar.add(Calendar.MONTH, -1);
        dt=new java.sql.Date(calendar.getTime().getTime());
        monthButton3.setText(dateformat.format(dt)+getResources().getString(R.string.group_month));

        monthButton1.setOnClickListener(this);
        monthButton2.setOnClickListener(this);
        monthButton3.setOnClickListener(this);

        weekButton1.setOnClickListener(this);
        weekButton2.setOnClickListener(this);

        weekRadio.setOnClickListener(this);
        monthRadio.setOnClickListener(this);
        allRadio.setOnClickListener(this);

        // Mode 1 starts on the current week, matching the initial loadRank("WEEK") below.
        if(type==1){
            weekButton1.setSelected(true);
            toggleButtonGroup(true);
        }

        // The week radio is checked in both modes because both first loads use the WEEK scope.
        weekRadio.setChecked(true);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a request is running and in mode 0, so scrolling cannot stack up
                // requests.
                if (!loading&&type!=0){
                    Logger.t("TeamRankActivity").d("offset : " + offset);
                    // The next page starts after the rows already shown; for example, 100 loaded
                    // rows give offset 100. The log line above prints the previous offset.
                    offset= layoutManager.getItemCount();
                    requestRank(rankPeriod,true);
                }
            }
        });
        // Each mode gets its own list and adapter, wrapped in a 300 ms slide-in animation; the
        // response handlers change the list and then notify the inner adapter.
        if(type==1){
            teamRankList = new ArrayList<TeamRankEntity>();
            teamAdapter = new TeamAdapter(TeamRankActivity.this, R.layout.team_rank_item2, teamRankList);
            animationAdapter = new SlideInRightAnimationAdapter(teamAdapter);
            animationAdapter.setDuration(300);
            recyclerView.setAdapter(animationAdapter);
        }else{
            groupRankList = new ArrayList<CircleEntity>();
            groupRankAdapter = new GroupRankAdapter(TeamRankActivity.this,
                    R.layout.group_rank_layout,
                    groupRankList);
            animationAdapter = new SlideInRightAnimationAdapter(groupRankAdapter);
            animationAdapter.setDuration(300);
            recyclerView.setAdapter(animationAdapter);
        }



        // The first load uses the WEEK scope in both modes; only the radio labels differ.
        if(type==0){
            loadGroupRank("WEEK");
            monthRadio.setText(getResources().getString(R.string.this_month_ranking));
            weekRadio.setText(getResources().getString(R.string.this_week_ranking));
        }else{
            loadRank("WEEK");
            monthRadio.setText(getResources().getString(R.string.month_ranking));
            weekRadio.setText(getResources().getString(R.string.week_ranking));
        }
        // Default and active colour sets for the five period buttons, whose selected state onClick
        // switches.
        WeiMaBootstrapStyle style = new WeiMaBootstrapStyle(this);
        style.setDefaultFill(ContextCompat.getColor(TeamRankActivity.this,R.color.col_4));
        style.setDefaultTextColor(ContextCompat.getColor(TeamRankActivity.this,R.color.col_1));
        style.setDefaultEdge(ContextCompat.getColor(TeamRankActivity.this,R.color.col_4));
        style.setActiveTextColor(ContextCompat.getColor(TeamRankActivity.this,R.color.col_1));
        style.setActiveFill(ContextCompat.getColor(TeamRankActivity.this,R.color.col_13));
        style.setActiveEdge(ContextCompat.getColor(TeamRankActivity.this,R.color.col_3));
        monthButton1.setBootstrapBrand(style);
        monthButton2.setBootstrapBrand(style);
        monthButton3.setBootstrapBrand(style);
        weekButton1.setBootstrapBrand(style);
        weekButton2.setBootstrapBrand(style);
    }

    @Override
    public void onClick(View v) {
        // Any click starts a fresh list, so the next member request asks for the first page.
        offset = 0;
        switch (v.getId()){
            // The inner buttons map to server scopes for the current month, one and two months
            // ago, the current week and one week ago; each keeps exactly one button selected
            // within its row.
            case R.id.btnM1:
                monthButton1.setSelected(true);
                monthButton2.setSelected(false);
                monthButton3.setSelected(false);
                loadRank("MONTH");
                break;
            case R.id.btnM2:
                monthButton1.setSelected(false);
                monthButton2.setSelected(true);
                monthButton3.setSelected(false);
                loadRank("ONE_MONTHS_AGO");
                break;
            case R.id.btnM3:
                monthButton1.setSelected(false);
                monthButton2.setSelected(false);
                monthButton3.setSelected(true);
                loadRank("TWO_MONTHS_AGO");
                break;
            case R.id.btnW1:
                weekButton1.setSelected(true);
                weekButton2.setSelected(false);
                loadRank("WEEK");

                break;
            case R.id.btnW2:
                weekButton1.setSelected(false);
                weekButton2.setSelected(true);
                loadRank("ONE_WEEK_AGO");

                break;
            case R.id.btnWeek:
                weekRadio.setChecked(true);
                monthRadio.setChecked(false);
                allRadio.setChecked(false);

                // In mode 1 the week radio also resets the inner row to the current week, so the
                // shown selection matches the requested scope.
                if(type==1){
                    toggleButtonGroup(true);
                    weekButton1.setSelected(true);
                    weekButton2.setSelected(false);
                    loadRank("WEEK");
                }else{
                    loadGroupRank("WEEK");
                }
                break;
            case R.id.btnMonth:
                weekRadio.setChecked(false);
                monthRadio.setChecked(true);
                allRadio.setChecked(false);

                // The month radio likewise shows the month row with the current month selected,
                // matching the MONTH request.
                if(type==1){
                    loadRank("MONTH");
                    toggleButtonGroup(false);
                    monthButton1.setSelected(true);
                    monthButton2.setSelected(false);
                    monthButton3.setSelected(false);
                }else{
                    loadGroupRank("MONTH");
                }
                break;
            case R.id.btnAll:
                weekRadio.setChecked(false);
                monthRadio.setChecked(false);
                allRadio.setChecked(true);
                // All has no sub-periods, so the button frame is hidden in both modes; choosing
                // week or month in mode 1 shows it again through toggleButtonGroup.
                containerFrame.setVisibility(View.GONE);
                if(type==1){
                    loadRank("ALL");
                }else{
                    loadGroupRank("ALL");
                }
                break;
        }
    }


    private void toggleButtonGroup(boolean isWeek) {
        // Shows the frame and exactly one of the two rows, depending on isWeek.
        containerFrame.setVisibility(View.VISIBLE);
        buttonGroupMonth.setVisibility(isWeek ? View.GONE : View.VISIBLE);
        buttonGroupWeek.setVisibility(isWeek ? View.VISIBLE : View.GONE);
    }


    @InjectView(R.id.rl_rank)
    RelativeLayout rlRank;

    private void showBindEmailDialog(){
        // The dialog is created once and reused; its title, message and buttons are set again each
        // time it is shown.
        if (bindEmailDialog == null) {
            bindEmailDialog = new MaterialDialog(this);
        }

        bindEmailDialog.setTitle(R.string.window_title)
                .setMessage(R.string.jump_bind_mail)
                .setNegativeButton(R.string.bind_mail_cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindEmailDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.bind_mail_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeamRankActivity.this, BindEmailActivity.class);
                        // BindEmailActivity receives "visible" when the user has no phone number
                        // and "gone" otherwise.
                        if(TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getPhone())){
                            intent.putExtra("visible","visible");
                        }else{
                            intent.putExtra("visible","gone");
                        }

                        startActivity(intent);
                        bindEmailDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * True from the start of a member-ranking request until its reply is handled; load-more checks
     * it.
     */
    boolean loading = false;
    // Counts fresh loads, so that a page requested for an earlier scope can be recognised.
    private int rankRequestId = 0;
    final void requestRank(String scope,final boolean isLoadMore){
        loading = true;
        // Saved so that load-more continues in this scope.
        rankPeriod = scope;
        // Only fresh loads start a new generation; load-more requests keep the current id.
        if (!isLoadMore){
            rankRequestId++;
        }
        // Captured per request. For example, a load-more sent under id 3 is dropped on arrival if
        // the user has meanwhile picked Month, which raised the id to 4, so rows of the old period
        // are not appended to the new list.
        final int requestId = rankRequestId;
        Response.Listener listener1 = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the activity may already have been destroyed
                if (teamRankList == null){
                    return;
                }
                // The load-more footer is finished before the stale check, so it also resets when
                // the page is discarded.
                if(isLoadMore){
                    recyclerView.loadMoreComplete();
                }
                // A page that belongs to an earlier load is dropped.
                if (isLoadMore && requestId != rankRequestId){
                    return;
                }
                // An empty reply ends the request with a failure toast and leaves the list
                // unchanged.
                if (TextUtils.isEmpty(response)){
                    ToastUtils.showToast(TeamRankActivity.this,getResources().getString(R.string.group_readdata_fail));
                    dismissProgressDialog();
                    loading = false;
                    return;
                }
                // Only error code 200 counts as success for member ranking.
                if(JsonUtils.getErrorCode(response)==200){
                    List<TeamRankEntity> entityList = GsonUtils.parseJsonList(JsonUtils.getData(response),
                            TeamRankEntity.class);
                    // No rows means either the end of paging or an empty ranking, depending on the
                    // kind of request.
                    if (entityList.size()<=0){
                        if (isLoadMore){
                            ToastUtils.showToast(TeamRankActivity.this,getResources().getString(R.string.group_no_more_data));
                        }else{
                            ToastUtils.showToast(TeamRankActivity.this,getResources().getString(R.string.group_no_paiming));
                        }


                    }else{
                        // A fresh load replaces the list; load-more appends to it.
                        if (!isLoadMore){
                            teamRankList.clear();
                        }
                        teamRankList.addAll(entityList);
                        teamAdapter.notifyDataSetChanged();
                    }

                }else{
                    // On any other code, the server's error message is shown and the list is kept.
                    ToastUtils.showToast(TeamRankActivity.this,JsonUtils.getErrorMessage(response));
                }
                dismissProgressDialog();

                loading = false;
            }
        };
        // The progress dialog is shown before sending and dismissed in the listener.
        showProgressDialog();
        // Sends the team id, the scope, the offset and the page size.
        AccountAPI.getCalendarEvents(this,""+teamId, scope, offset,pageSize, listener1);
    }

    private void loadRank(String scope) {
        requestRank(scope, false);
    }

    /**
     * Group ranking has no paging and no loading flag; each reply replaces the whole list. The
     * parameter is the scope string and hides the int field type inside this method.
     */
    private void loadGroupRank(String type){

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies that arrive once the activity is finishing are ignored.
                if (!isFinishing()){
                    dismissProgressDialog();
                    if (response != null){
                        showGroupRank(response);
                    }
                }

            }
        };

        // Sends the scope and the current user's id.
        AccountAPI.getMessagesByType(TeamRankActivity.this, type,
                ApplicationOutsystems.getInstance().getUserInfo().getUserId(), listener);
        showProgressDialog();
    }

    final void showGroupRank(String response){
        // Success is judged here by JsonUtils.isSuccess, not by the code-200 check used for member
        // ranking.
        if(JsonUtils.isSuccess(response)){
            String data = JsonUtils.getData(response);
            List<CircleEntity> entityList = GsonUtils.parseJsonList(data, CircleEntity.class);
            groupRankList.clear();
            groupRankList.addAll(entityList);
            groupRankAdapter.notifyDataSetChanged();


        }else{
            ToastUtils.showToast(TeamRankActivity.this,JsonUtils.getErrorMessage(response));
        }
    }

    /**
     * Asks the server to export the ranking of teamId for the current user; it is reached only
     * when the user's email is not empty.
     */
    private void exportRank(){

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    dismissProgressDialog();
                    if (response != null){
                        if(JsonUtils.isSuccess(response)){
                            // A successful reply with an empty message shows the local export_rank
                            // text; otherwise the server's message is shown.
                            if(TextUtils.isEmpty(JsonUtils.getErrorMessage(response))){
                                ToastUtils.showToast(TeamRankActivity.this,getResources().getString(R.string.export_rank));
                            }else{
                                ToastUtils.showToast(TeamRankActivity.this,JsonUtils.getErrorMessage(response));
                            }
                        }else{
                            ToastUtils.showToast(TeamRankActivity.this,JsonUtils.getErrorMessage(response));
                        }
                    }
                }

            }
        };
        // Sends the user id and team id; the listener closes the progress dialog and reports the
        // result.
        AccountAPI.inviteToGroup(TeamRankActivity.this,ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                teamId,listener);
        showProgressDialog();

    }

}
