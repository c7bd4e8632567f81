/*
 * Lists the user's groups of type MY_GROUPS for the current GPS position, so one can be picked to
 * share an event with. onCreate reads the event id from the intent, builds the views and requests
 * the first page. CircleAPI answers through resultBack, where request code 1210 fills the list and
 * 123221 reports the share. Tapping a row sends a share request for the stored eventId and that
 * row's groupId. mycircleList is shared by the adapter, the parser and the click handler, and
 * changes to it are pushed to the adapter with notifyDataSetChanged.
 */
package com.ixmevia.hipal.modules.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.ChoiceCircleAdapter;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCircleActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private Button btn_left;
    private TextView tv_title;
    private Button btn_right;
    private XListView listview_my;
    private CircleAPI circleApi;
    private ChoiceCircleAdapter myAdapter;
    private List<CircleEntity> mycircleList;

    /**
     * pageIndex times pageSize gives the offset sent to the server; with pageSize 10, page 2 would
     * start at offset 20.
     */
    private int pageIndex = 0;
    private int offset = 0;
    private int pageSize = 10;
    private String uid = "";
    private String eventId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_circle_activity);
        getExtra();
        initView();
        initListener();
        loadData();

    }
    
    public void getExtra() {
        if (getIntent().hasExtra("activity")) {
            ActivityEntity activityEntity = (ActivityEntity) getIntent().getSerializableExtra("activity");
            // eventId keeps its empty default if the extra is missing or holds null, and it is
            // later sent unchanged in the share request.
            eventId = activityEntity != null ? activityEntity.getEventId() : "";
        }
    }

    @Override
    public void initView() {
        super.initView();
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (Button) findViewById(R.id.btn_right);
        // The right button is hidden; onClick only acts on btn_left, which closes the screen.
        btn_right.setVisibility(View.GONE);
        tv_title.setText("选择号团");
        listview_my = (XListView) findViewById(R.id.listview_my);
        //提交数据api
        circleApi=new CircleAPI();
        //数据
        mycircleList = new ArrayList<CircleEntity>();
        //适配器
        myAdapter = new ChoiceCircleAdapter(ChoiceCircleActivity.this, mycircleList);
        // The adapter is given mycircleList itself, so resultBack fills this same list and the
        // adapter only needs to be notified.
        listview_my.setAdapter(myAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        //listView的监听事件
        listview_my.setPullLoadEnable(false);
        listview_my.setXListViewListener(this);
        listview_my.setPullRefreshEnable(false);
        // Row taps start the share request in MyOnItemClick.
        listview_my.setOnItemClickListener(new MyOnItemClick());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the group request only when GPSService already holds a location; otherwise nothing is
     * requested and the list stays as it was. The reply arrives later in resultBack under request
     * code 1210.
     */
    public void loadData() {
        // uid keeps its previous value, empty at first, when nobody is logged in.
        if (MyApplication.getInstance().getLoginUserInfo() != null) {
            uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
        }
        //定位位置
        if (GPSService.bdLocation != null) {
            // Scaling by 1E6 and casting to int, then dividing back below, cuts each coordinate to
            // six decimals: a latitude of 31.2345678 becomes 31234567 and then 31.234567.
            LatLng mGeoPoint = new LatLng((int) (GPSService.bdLocation.getLatitude() * 1E6), (int) (GPSService.bdLocation.getLongitude() * 1E6));
            double lat = mGeoPoint.latitude / 1E6;
            double lng = mGeoPoint.longitude / 1E6;

            // pageIndex is reset here, so offset is 0 and each call asks for the first pageSize
            // (10) groups of type MY_GROUPS.
            pageIndex = 0;
            offset = pageIndex * pageSize;
            circleApi.getRecommandCircleByPage(uid, lat + "", lng + "", offset + "", pageSize + "", "MY_GROUPS", this, 1210);

        }
    }

    @Override
    public void resultBack(Object... result) {
        super.resultBack(result);
        // result[0] carries the request code passed to CircleAPI, and result[1] carries the
        // response body as a string.
        int requestCode = (Integer) result[0];
        switch (requestCode) {
            case 1210:
                if (result.length > 0 && result[1] != null && result[1] instanceof String) {
                    String datas = result[1].toString();
                    try {
                        // The old rows are dropped before parsing, so a reply replaces the list
                        // rather than adding to it; if parsing then fails, the rows added before
                        // the failure stay.
                        if (mycircleList.size() > 0) {
                            mycircleList.clear();
                        }
                        JSONObject json = new JSONObject(datas);
                        // The reply must hold a boolean success; when true, data is an array of
                        // group objects, otherwise errorCode tells why.
                        boolean bsuccess = json.getBoolean("success");
                        if (bsuccess) {
                            JSONArray dataArray = json.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject eachObj = (JSONObject) dataArray.get(i);
                                // required fields, read only to check that they are present
                                eachObj.getString("createTime");
                                eachObj.getString("remark");
                                eachObj.getString("lastUpdateTime");
                                String lng = eachObj.getString("lng");
                                eachObj.getString("groupSystemId");
                                eachObj.getString("type");
                                eachObj.getString("city");
                                eachObj.getString("id");
                                eachObj.getString("slogan");
                                eachObj.getString("parentId");
                                // optInt returns 0 when the key is missing or not numeric, so
                                // these counters never abort parsing, unlike getString and getInt.
                                int userFromGroupTop = eachObj.optInt("userFromGroupTop");
                                String maxMembers = eachObj.getString("maxMembers");
                                String description = eachObj.getString("description");
                                String name = eachObj.getString("name");
                                int totalMembers = eachObj.optInt("totalMembers");
                                String logoPath = eachObj.getString("logoPath");
                                int totalMileage = eachObj.optInt("totalMileage");
                                String lat = eachObj.getString("lat");
                                String userFromGroupRole = eachObj.getString("userFromGroupRole");
                                boolean groupUser = eachObj.getBoolean("groupUser");
                                String groupId = eachObj.getString("groupId");
                                eachObj.getString("relativeDistance");
                                String base = eachObj.getString("base");
                                String groupSystemName = eachObj.getString("groupSystemName");
                                int activityType = eachObj.getInt("activityType");
                                int isAudit = eachObj.optInt("isAudit");

                                CircleEntity circleEntity = new CircleEntity();
                                circleEntity.setGroupId(groupId);
                                circleEntity.setLogoPath(logoPath);
                                circleEntity.setName(name);
                                // maxMembers arrives as a string; text that is not an integer,
                                // such as "ten", throws NumberFormatException, which is caught
                                // below with the same toast.
                                circleEntity.setMaxMembers(Integer.parseInt(maxMembers));
                                circleEntity.setDescription(description);
                                circleEntity.setBase(base);
                                circleEntity.setGroupSystemName(groupSystemName);
                                circleEntity.setTotalMembers(totalMembers);
                                circleEntity.setTotalMileage(totalMileage);
                                circleEntity.setIsAudit(isAudit);
                                circleEntity.setActivityType(activityType);
                                circleEntity.setGroupUser(groupUser);
                                circleEntity.setUserFromGroupTop(userFromGroupTop);
                                circleEntity.setUserFromGroupRole(userFromGroupRole);

                                // Coordinates are set only for non-empty strings, so a group with
                                // lat "" is added without setLat being called.
                                if (!"".equals(lat) && lat != null) {
                                    circleEntity.setLat(Double.parseDouble(lat));
                                }
                                if (!"".equals(lng) && lng != null) {
                                    circleEntity.setLng(Double.parseDouble(lng));
                                }
                                mycircleList.add(circleEntity);
                                // mHandler was created with the activity on the main thread, so
                                // the adapter refresh is posted there; one post is queued per
                                // parsed row.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            int errCode = json.getInt("errorCode");
                            // Only codes 400 and 500 produce a message; any other errorCode leaves
                            // the list empty without feedback.
                            if (errCode == 400) {
                                ToastUtils.ShowTextToastShort(this, "type为空的情况下");
                            } else if (errCode == 500) {
                                ToastUtils.ShowTextToastShort(this, "读取数据错误");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                    }
                }
                break;
            // Reply to the share request sent from MyOnItemClick.
            case 123221:
                if(result.length>0&&result[1]!=null&&result[1] instanceof String){
                    String datas=result[1].toString();
                    try{
                        JSONObject json=new JSONObject(datas);
                        // On success the screen closes after the message; codes 400, 814 and 500
                        // each get their own text, and other codes get none.
                        if(json.getBoolean("success")){
                            UIThreadUtils.runOnUiThread(this,"分享活动成功");
                            finish();
                        }else{
                            int errCode=json.getInt("errorCode");
                            if(errCode == 400) {
                                UIThreadUtils.runOnUiThread(this,"输入参数不合法");
                            }else if(errCode == 814){
                                UIThreadUtils.runOnUiThread(this,"当前用户不在圈内或权限不够");
                            }else if(errCode == 500){
                                UIThreadUtils.runOnUiThread(this," 服务器异常");
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        UIThreadUtils.runOnUiThread(this,getResources().getString(R.string.json_parse_failed));
                    }
                }
                break;
        }
    }

    /**
     * Ends both list indicators and sets the last-refresh label.
     */
    private void onLoad() {
        listview_my.stopRefresh();
        listview_my.stopLoadMore();
        listview_my.setRefreshTime("刚刚");
    }

    /**
     * Has no message handling; it is only used to post Runnables onto the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onRefresh() {
        // Waits 2000 ms, then clears the list and reloads; since loadData only sends the request,
        // the immediate notify shows an empty list until resultBack fills it.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 0;
                mycircleList.clear();
                loadData();
                myAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After the same 2000 ms delay, advances pageIndex and calls loadData again.
                pageIndex++;
                loadData();
                myAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }
    
    class MyOnItemClick implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting one maps the reported position onto mycircleList, so a tap reported at
            // position 1 picks the first group.
            CircleEntity entity=mycircleList.get(position-1);
            List<String> groups=new ArrayList<String>();
            groups.add(entity.getGroupId());
            // fastjson turns the one-item list into a JSON array string, for example ["g1"] for
            // group id g1.
            String groupIds=JSON.toJSONString(groups);
            RequestParams params=new RequestParams();
            params.put("eventId", eventId);
            // The sender id comes from Constants.uid, not from the uid field filled in loadData.
            params.put("currentUserId", Constants.uid);//当前用户id
            params.put("groupIds", groupIds);
            // The reply comes back to resultBack under request code 123221.
            circleApi.shareEvent(params, ChoiceCircleActivity.this, 123221);
        }
    }

}
