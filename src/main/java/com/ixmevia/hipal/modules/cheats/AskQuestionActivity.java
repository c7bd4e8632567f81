/*
 * Screen for posting a question with optional images to a group chosen from a spinner. onCreate
 * reads the group list from the intent, builds the views and the spinner, wires the listeners,
 * then seeds the static image list with an add-image placeholder. Publishing either shares the
 * text directly (flag 12) or uploads the images first. The upload reports back through mHandler,
 * which then shares the text with the upload result (flag 16). resultBack handles both replies by
 * opening the group's dynamic feed on success, or by showing a toast for the known error codes.
 */
package com.ixmevia.hipal.modules.cheats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.cheats.adapter.SpinnerAdapter;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.circle.adapter.CircleReleaseImageAdapter;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.CircleUploadImageUtils;
import com.ixmevia.hipal.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity implements View.OnClickListener, ShowImageItemActivity.ITransferData {

    private Button btnLeft, btnRight, btn_public;

    private TextView tvTitle;

    private CircleAPI circleAPI;

    private Spinner spinner_type;

    private EditText et_content;

    private GridView gv_image_list;

    private CircleReleaseImageAdapter imageAdapter;

    /**
     * Static, so the list outlives this activity and is passed to the album screen as an intent
     * extra; initObj clears it and reseeds it on every creation.
     */
    public static List<ImageItemEntity> imageList = new ArrayList<ImageItemEntity>();

    private JsonUtils jsonUtils;

    private WaitingProgressDialog myDialog;

    /**
     * Stays empty until the spinner reports a selection; the spinner reports its first item once
     * it is laid out, so it normally holds the first group's id before publish is tapped.
     */
    private String clickGroupId = "";

    /**
     * Each map must hold non-null groupId, groupName and forumTagStr values, because initView
     * calls toString on all three.
     */
    private List<Map<String, Object>> groupList;

    private List<Map<String, String>> spinnerData = new ArrayList<Map<String, String>>();

    /**
     * CircleUploadImageUtils is given this handler; only what 15 is acted on, and msg.obj is
     * expected to be a List of String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 15:
                if (myDialog != null && myDialog.isShowing())
                    myDialog.dismiss();
                @SuppressWarnings("unchecked")
                List<String> res = (List<String>) msg.obj;
                // An empty or null result sends nothing, and since the dialog was already
                // dismissed above, the screen just stays open with no message.
                if (res != null && res.size() > 0)
                {
                    String content = et_content.getText().toString().trim();
                    JSONObject json = CircleShareUtils.getShareTextOrImageParams(clickGroupId, Constants.uid, content, res);
                    // Flag 16 tells resultBack that this share followed an image upload; its
                    // handling matches flag 12.
                    circleAPI.circleShareTextOrImage(json.toString(), AskQuestionActivity.this, 16);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_question_activity);
        // Order matters: initView reads groupList, initListener needs the views found in initView,
        // and initObj attaches the adapter to the grid view.
        getExtraData();
        initView();
        initListener();
        initObj();

    }

    private void getExtraData() {
        groupList = (List<Map<String, Object>>) getIntent().getSerializableExtra("groupList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaching the adapter makes the grid redraw from imageList when the user returns from
        // the album or image-browser screens.
        gv_image_list.setAdapter(imageAdapter);
    }

    public void initView() {
        super.initView();
        btnLeft = (Button) findViewById(R.id.btn_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("提问");

        spinner_type = (Spinner) findViewById(R.id.spinner_type);
        // Copies each group into a String map for SpinnerAdapter; a null groupList, or a missing
        // key, throws here and stops creation.
        for (int i = 0; i < groupList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("groupId", groupList.get(i).get("groupId").toString());
            map.put("groupName", groupList.get(i).get("groupName").toString());
            map.put("forumTagStr", groupList.get(i).get("forumTagStr").toString());
            spinnerData.add(map);
        }
        spinner_type.setAdapter(new SpinnerAdapter(this, spinnerData));
        et_content = (EditText) findViewById(R.id.et_content);
        gv_image_list = (GridView) findViewById(R.id.gv_image_list);
        gv_image_list.setOnItemClickListener(new MyGridViewItemClick());
        btn_public = (Button) findViewById(R.id.btn_public);

        // The instance is built only to register this activity through setTransferDataListener, so
        // that transferData can later deliver a new image list.
        ShowImageItemActivity showImageItem = new ShowImageItemActivity();
        showImageItem.setTransferDataListener(this);
    }

    private void initObj() {
        circleAPI = new CircleAPI();
        jsonUtils = new JsonUtils();
        myDialog = new WaitingProgressDialog(this);
        // The placeholder path "addImageButton" marks the grid cell that opens the album; the
        // click handler and startRelease both rely on this entry.
        if (imageList != null)
        {
            if (imageList.size() > 0)
                imageList.clear();
            imageList.add(new ImageItemEntity("addImageButton", false));
        }
        imageAdapter = new CircleReleaseImageAdapter(this, imageList, gv_image_list);
        gv_image_list.setAdapter(imageAdapter);

    }

    public void initListener() {
        super.initListener();
        btnLeft.setOnClickListener(this);
        btn_public.setOnClickListener(this);
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are the maps built in initView, so the cast and the groupId lookup
                // match that layout.
                Map<String, String> spinner = (Map<String, String>) parent.getItemAtPosition(position);
                clickGroupId = spinner.get("groupId");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_public:
            startRelease();
            break;
        default:
            break;
        }
    }

    @Override
    public void transferData(ArrayList<ImageItemEntity> imageList) {
        // A null or empty list is ignored, which keeps the current images and placeholder.
        // Otherwise the static list is replaced and a fresh adapter is bound.
        if (imageList != null && imageList.size() > 0)
        {
            AskQuestionActivity.imageList = imageList;
            imageAdapter = new CircleReleaseImageAdapter(this, imageList, gv_image_list);
            gv_image_list.setAdapter(imageAdapter);
        }
    }

    public void startRelease() {

        // Because initObj seeds the list with the placeholder, a size above one is taken to mean
        // at least one image was picked. For example, placeholder plus two photos gives a size of
        // 3, which leads to an upload.
        if (imageList != null && imageList.size() > 1)
        {
            List<String> filePath = new ArrayList<String>();
            // Every entry's path, the placeholder's included, goes into the upload list, in grid
            // order.
            for (ImageItemEntity image : imageList)
            {
                filePath.add(image.getPath());
            }

            // The upload path runs asynchronously through execute; its completion comes back as
            // what 15 on mHandler, not through resultBack.
            CircleUploadImageUtils circleUploadImageUtils = new CircleUploadImageUtils("3", clickGroupId, mHandler, "upload/uploadImgs",
                    this, myDialog);
            circleUploadImageUtils.execute(filePath);
        }
        else
        {
            // Text-only path: content is trimmed, so input made only of whitespace counts as empty
            // and shows the toast instead of posting.
            String content = et_content.getText().toString().trim();
            if (content.length() > 0)
            {
                JSONObject shareParams = CircleShareUtils.getShareTextOrImageParams(clickGroupId, Constants.uid, content, null);
                if (shareParams != null)
                {
                    // The dialog is shown only here; resultBack dismisses it before it looks at
                    // the flag.
                    if (myDialog != null && !myDialog.isShowing())
                        myDialog.show();
                    circleAPI.circleShareTextOrImage(shareParams.toString(), this, 12);
                }
            }
            else
                Toast.makeText(this, "请选输入分享内容..", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void resultBack(Object... param) {
        // param[0] must be the Integer request flag given to circleShareTextOrImage; param[1] is
        // expected to be the raw JSON response string.
        int flag = (Integer) param[0];
        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();
        switch (flag) {
        // Reply to the direct text share. On success it passes the parsed dynamic entries, the
        // selected group's id, the user id and an origin marker to CircleDynamicActivity2, then
        // closes this screen.
        case 12:
            if (param.length > 0 && param[1] != null)
            {
                if (param[1] instanceof String)
                {
                    String data = (String) param[1];
                    if (jsonUtils.getBoolean(data, "success"))
                    {
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
                        Intent intent = new Intent(this, CircleDynamicActivity2.class);
                        Bundle b = new Bundle();
                        b.putSerializable("data", addDynamicNotify);
                        intent.putExtras(b);
                        // Reads groupId from the spinner's current item rather than from
                        // clickGroupId; both come from the same map, so normally they agree.
                        intent.putExtra("groupId", (String) ((Map) spinner_type.getSelectedItem()).get("groupId"));
                        intent.putExtra("userId", Constants.uid);
                        intent.putExtra("from", "from_cheats_forum");
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        // Only 400, 500 and 801 produce a message; any other code fails silently
                        // with the dialog already gone.
                        int errorCode = jsonUtils.getErrorCode(data);
                        switch (errorCode) {
                        case 400:
                            Toast.makeText(this, "分享失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(this, "分享失败,服务器异常.", Toast.LENGTH_SHORT).show();
                            break;
                        case 801:
                            Toast.makeText(this, "分享失败,获取对象错误.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
            break;
        // Reply to the share sent after an image upload from mHandler; its handling is identical
        // to case 12.
        case 16:
            if (param.length > 0 && param[1] != null)
            {
                if (param[1] instanceof String)
                {
                    String data = (String) param[1];
                    if (jsonUtils.getBoolean(data, "success"))
                    {
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
                        Intent intent = new Intent(this, CircleDynamicActivity2.class);
                        Bundle b = new Bundle();
                        b.putSerializable("data", addDynamicNotify);
                        intent.putExtras(b);
                        intent.putExtra("groupId", (String) ((Map) spinner_type.getSelectedItem()).get("groupId"));
                        intent.putExtra("userId", Constants.uid);
                        intent.putExtra("from", "from_cheats_forum");
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        int errorCode = jsonUtils.getErrorCode(data);
                        switch (errorCode) {
                        case 400:
                            Toast.makeText(this, "分享失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(this, "分享失败,服务器异常.", Toast.LENGTH_SHORT).show();
                            break;
                        case 801:
                            Toast.makeText(this, "分享失败,获取对象错误.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
            break;
        // Unlike cases 12 and 16, this opens the feed with only the data bundle, no groupId,
        // userId or from extras, and its third known error code is 809 instead of 801.
        case 13:
            if (param.length > 0 && param[1] != null)
            {
                if (param[1] instanceof String)
                {
                    String data = (String) param[1];

                    if (jsonUtils.getBoolean(data, "success"))
                    {
                        ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
                        Intent intent = new Intent(this, CircleDynamicActivity2.class);
                        Bundle b = new Bundle();
                        b.putSerializable("data", addDynamicNotify);
                        intent.putExtras(b);
                        startActivity(intent);
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                    else
                    {
                        int errorCode = jsonUtils.getErrorCode(data);
                        switch (errorCode) {
                        case 400:
                            Toast.makeText(this, "分享失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(this, "分享失败,服务器异常.", Toast.LENGTH_SHORT).show();
                            break;
                        case 809:
                            Toast.makeText(this, "分享失败对象不存在.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
            break;

        default:
            break;
        }

    }

    // 点击查看大图
    class MyGridViewItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes imageList directly, since the adapter is built over the same list,
            // placeholder included.
            if (imageList != null && imageList.size() > 0)
            {
                String path = imageList.get(position).getPath();
                if (("addImageButton").equals(path))
                {
                    // The album opens only while the list, placeholder included, has fewer than 10
                    // entries: with the placeholder plus 8 images (9 entries) it opens, while at
                    // 10 the toast is shown instead.
                    if (imageList.size() < 10)
                    {
                        Intent intent = new Intent(AskQuestionActivity.this, ShowAlbumActivity.class);
                        intent.putExtra("imageList", (Serializable) imageList);
                        startActivity(intent);

                    }
                    else
                        Toast.makeText(AskQuestionActivity.this, "单次最多只能选取1张图片..", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The browser receives every path, the placeholder's included, so the tapped
                    // position still points at the matching entry in imagePaths.
                    ArrayList<String> imageUrl = new ArrayList<String>();
                    for (ImageItemEntity image : imageList)
                    {
                        imageUrl.add(image.getPath());
                    }

                    Intent intent = new Intent(AskQuestionActivity.this, CheatsImageBrowseActivity.class);
                    intent.putStringArrayListExtra("imagePaths", imageUrl);
                    // Constants.LOCAL tells CheatsImageBrowseActivity that the paths are local
                    // files rather than remote URLs.
                    intent.putExtra("Tag", Constants.LOCAL);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        }
    }
}
