/*
 * Screen that either creates a new circle or edits one handed in through the circleEntity intent
 * extra. readIntentCircle picks the mode and the circle, and populateViews fills the labels from
 * it. Each click handler, dialog, picker result and logo upload writes into that one shared
 * circle. Save validates it, serializes it whole to JSON and sends it to the create or modify
 * endpoint. apiListener handles the reply for both calls: it broadcasts or returns the saved
 * circle, then closes the screen.
 */
package com.ixmevia.hipal.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.http.upload.HipalSinglePicUploadTask;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PopUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.io.File;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class CreateGroupActivity extends BasicActivity {

    @InjectView(R.id.iv_group_head)
    ImageView ivGroupHead;
    @InjectView(R.id.rl_head)
    RelativeLayout rlHead;
    @InjectView(R.id.tv_group_name)
    TextView tvGroupName;
    @InjectView(R.id.rl_hipal_name)
    RelativeLayout rlHipalName;
    @InjectView(R.id.tv_group_place)
    TextView tvGroupPlace;
    @InjectView(R.id.rl_hipal_place)
    RelativeLayout rlHipalPlace;
    @InjectView(R.id.tv_group_zuzhi)
    TextView tvGroupZuzhi;
    @InjectView(R.id.rl_hipal_zuzhi)
    RelativeLayout rlHipalZuzhi;
    @InjectView(R.id.rl_hipal_shenhe)
    RelativeLayout rlHipalShenhe;
    @InjectView(R.id.et_kouhao)
    EditText etKouhao;
    @InjectView(R.id.bu_save)
    Button buSave;
    @InjectView(R.id.ll_all)
    LinearLayout llAll;
    @InjectView(R.id.iv_need_examine)
    ImageView ivNeedExamine;

    private PopUtils popUtils;
    /**
     * Set by the crop step for requests 1 and 2 and read by uploadHead on request 3, so the upload
     * depends on an earlier crop having set it.
     */
    private File headFile = null;
    /**
     * The path actually uploaded: the compressed copy, or the cropped file itself when compression
     * throws.
     */
    private String uploadPath;
    /**
     * The one model every handler edits: the name dialog, place and organisation pickers, audit
     * switch and logo upload all write into it, and save sends it as a whole.
     */
    CircleEntity circle;
    MaterialDialog nameDialog;
    /**
     * Set once by readIntentCircle; it chooses the toolbar title, the save endpoint and what
     * apiListener does on success.
     */
    int mode; // 0 create  1 modify

    /**
     * Shared by createCircle and modifyCircle, so the success branch taken depends on mode, not on
     * which request answered.
     */
    Response.Listener<String> apiListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The reply can arrive after the screen has begun closing; returning early keeps it
            // from touching a finishing activity.
            if (isFinishing()) return;
            dismissProgressDialog();
            // A null body leaves the screen open with the progress dialog already gone, so the
            // user can press save again.
            if (response == null) {
                return;
            }

            if (JsonUtils.isSuccess(response)) {

                if (mode == 0) {
                    Intent intent = new Intent();
                    // Tells receivers of this action that a circle was added; create mode sets no
                    // activity result.
                    intent.setAction("com.action.add_new_circle");
                    sendBroadcast(intent);
                    ToastUtils.show(CreateGroupActivity.this, getResources().getString(R.string.create_sucess));
                } else {

                    String data = JsonUtils.getData(response);
                    // The server's data is parsed as a list, and its first element replaces
                    // circle, so the caller receives the server's saved copy rather than the local
                    // edits.
                    List<CircleEntity> circls = GsonUtils.jsonToList(data, CircleEntity.class);
                    circle = circls.get(0);
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("circleEntity", circle);
                    it.putExtras(bundle);
                    // Result code 4, not RESULT_OK, with the saved circle under the circleEntity
                    // key.
                    setResult(4, it);// 修改后回传资料

                    ToastUtils.show(CreateGroupActivity.this, getResources().getString(R.string.mofify_sucess));
                }

                finish();
            } else {
                // On failure the server's message is shown and the screen stays open with all
                // edits kept in circle.
                ToastUtils.show(CreateGroupActivity.this, JsonUtils.getMessage(response));

            }
        }
    };

    @OnClick({R.id.rl_head, R.id.rl_hipal_name, R.id.rl_hipal_place, R.id.tv_group_zuzhi, R.id.iv_need_examine, R.id.bu_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                popUtils.showPhotoPopup(CreateGroupActivity.this, llAll);
                break;
            case R.id.rl_hipal_name:
                showNameDialog();
                break;
            case R.id.rl_hipal_place:
                // The place picker receives the whole circle plus the mode as type, and its answer
                // comes back under request 0x64.
                Intent intent = new Intent(CreateGroupActivity.this, GroupPlacceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("circleEntity", circle);
                intent.putExtras(bundle);
                intent.putExtra("type", mode);
                startActivityForResult(intent, 0x64);
                break;
            case R.id.tv_group_zuzhi:
                intent = new Intent(CreateGroupActivity.this, OrganizationActivity.class);
                // Passes the current organisation name to the picker; the chosen name returns
                // under request 0x66.
                intent.putExtra("ename", circle.getOrgName());
                startActivityForResult(intent, 0x66);
                break;
            case R.id.iv_need_examine:
                // Toggles between 0 and 1. Any non-zero value counts as on, so for example 2
                // becomes 0 and the switch then shows closed.
                if (circle.getIsAudit() == 0) {
                    circle.setIsAudit(1);
                } else {
                    circle.setIsAudit(0);
                }
                updateAuditSwitch();
                break;
            case R.id.bu_save:
                // Both branches validate first; create sends a fresh circle, modify sends the one
                // passed in.
                if (mode == 0) {
                    createGroup();
                } else {
                    modifyGroup();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_layout);
        // Views must be injected before populateViews writes into them, and popUtils must exist
        // before a head click can use it.
        ButterKnife.inject(this);
        popUtils = new PopUtils();

        // mode and circle must be set before populateViews picks the title and fills the labels.
        readIntentCircle();
        populateViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen without saving and without setting a result.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the photo popup so it does not outlive the window.
        if (popUtils != null) {
            popUtils.dismiss();
            popUtils = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 to 3 belong to the photo flow started from popUtils and ImageUtils; 0x64 and
        // 0x66 come from this screen's place and organisation pickers.
        switch (requestCode) {
            case 1:
                // The camera image is read from the URI the popup stored rather than from data; a
                // cancelled capture leaves headFile unchanged.
                if (resultCode == RESULT_OK && popUtils.cameraUri != null) {
                    headFile = ImageUtils.cropImage(CreateGroupActivity.this, popUtils.cameraUri, "head");
                }
                break;
            case 2:
                if (data == null) {
                    return;
                }
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    headFile = ImageUtils.cropImage(CreateGroupActivity.this, imageUri, "head");
                }
                break;
            case 3:
                if (data == null) {
                    return;
                }
                // Uploads only when the result carries extras or data. The file sent is headFile
                // from the earlier crop, not anything in the returned intent.
                if (data.getExtras() == null && data.getData() == null) {
                    return;
                }
                uploadHead();
                break;
            case 0x64:
                if (data == null) return;
                // If no circle extra comes back, the existing circle is kept, but its base is
                // still written to the label.
                if (data.hasExtra("circleEntity")) {
                    circle = (CircleEntity) data.getExtras().get("circleEntity");
                }
                tvGroupPlace.setText(circle.getBase());
                tvGroupPlace.setTextColor(ContextCompat.getColor(this, R.color.col_6));
                break;
            case 0x66:
                if (data == null) return;
                String org = data.getStringExtra("ename");

                // An empty name shows the no-organisation text but leaves circle's orgName and the
                // label colour unchanged, so an organisation chosen earlier is still sent on save.
                if (TextUtils.isEmpty(org)) {
                    tvGroupZuzhi.setText(getResources().getString(R.string.no_org));
                } else {
                    tvGroupZuzhi.setText(org);
                    circle.setOrgName(org);
                    tvGroupZuzhi.setTextColor(ContextCompat.getColor(this, R.color.col_6));
                }
                break;
        }
    }

    /*
        设置界面
     */
    private void populateViews() {
        // In modify mode the name is always written. Logo, place and organisation are written only
        // when non-empty, so missing ones keep their layout defaults. The slogan is set
        // unconditionally.
        if (mode == 1) {
            setupToolbar(getResources().getString(R.string.group_detail_modify_message));

            tvGroupName.setText(circle.getName());
            // col_6 is applied to every label holding a real value, here and in the picker and
            // dialog handlers.
            tvGroupName.setTextColor(ContextCompat.getColor(this, R.color.col_6));
            if (!TextUtils.isEmpty(circle.getLogoPath())) {
                ivGroupHead.setVisibility(View.VISIBLE);
                HipalPicasso.with(this).load(circle.getLogoPath()).into(ivGroupHead);
            }
            if (!TextUtils.isEmpty(circle.getBase())) {
                tvGroupPlace.setText(circle.getBase());
                tvGroupPlace.setTextColor(ContextCompat.getColor(this, R.color.col_6));
            }
            if (!TextUtils.isEmpty(circle.getOrgName())) {
                tvGroupZuzhi.setText(circle.getOrgName());
                tvGroupZuzhi.setTextColor(ContextCompat.getColor(this, R.color.col_6));
            }
            etKouhao.setText(circle.getSlogan());
        } else {
            setupToolbar(getResources().getString(R.string.create_group));
        }
        // Runs in both modes so the switch always reflects whatever isAudit the circle holds.
        updateAuditSwitch();
    }

    /*
        解析intent 实体
     */
    private void readIntentCircle() {
        // The presence of the extra alone decides the mode; its value is then cast to
        // CircleEntity.
        if (getIntent().hasExtra("circleEntity")) {
            circle = (CircleEntity) getIntent().getExtras().get("circleEntity");
            mode = 1;
        } else {
            circle = new CircleEntity();
            mode = 0;
        }
    }

    /*
        更新审批
     */
    private void updateAuditSwitch() {
        // Only 0 shows closed; every other value shows open, matching the toggle in onClick.
        if (circle.getIsAudit() == 0) {
            ivNeedExamine.setImageResource(R.drawable.switch_close);
        } else {
            ivNeedExamine.setImageResource(R.drawable.switch_open);
        }
    }

    /**
     * 上传头像
     */
    private void uploadHead() {
        // If compression throws, the uncompressed cropped file is uploaded instead, so a failure
        // costs only size, not the upload.
        try {
            uploadPath = ImageUtils.compressImage(headFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            uploadPath = headFile.getAbsolutePath();
        }
        uploadPic();
    }

    public void uploadPic() {
        // Sends the single file under the name usericon to the API base URL plus
        // upload/uploadIcon; the reply goes to ImageUploadListner.
        HipalSinglePicUploadTask task = new HipalSinglePicUploadTask(new ImageUploadListner(), "usericon", AppConfig.getApiBaseUrl() + "upload/uploadIcon");
        task.execute(new String[]{uploadPath});
    }

    class ImageUploadListner implements HipalSinglePicUploadTask.UploadListner {
        @Override
        public void onUploadFinished(String result) {
            // Results arriving after the screen has begun finishing are ignored.
            if (isFinishing()) return;
            if (result == null) {
                ToastUtils.show(CreateGroupActivity.this, CreateGroupActivity.this.getResources().getString(R.string.user_uplode_fail));
                return;
            }
            if (JsonUtils.isSuccess(result)) {
                ToastUtils.show(CreateGroupActivity.this, CreateGroupActivity.this.getResources().getString(R.string.user_head_upload_sucess));
                // The returned URL becomes both the preview image and circle's logoPath, which
                // validateInput requires before saving.
                String imageUrl = JsonUtils.getUrl(result);
                ivGroupHead.setVisibility(View.VISIBLE);
                HipalPicasso.with(CreateGroupActivity.this).load(imageUrl).into(ivGroupHead);
                circle.setLogoPath(imageUrl);
            } else {
                ToastUtils.show(CreateGroupActivity.this, CreateGroupActivity.this.getResources().getString(R.string.user_uplode_fail));
            }
        }
    }

    /*
        显示输入名字dialog
     */
    private void showNameDialog() {
        // The content view is inflated anew on every call, while the MaterialDialog is created
        // once and reused, taking the new content each time.
        final View view = getLayoutInflater().inflate(R.layout.create_group_name, null);
        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        if (!TextUtils.isEmpty(circle.getName())) {
            view1.setText(circle.getName());
        }
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameDialog.dismiss();
            }
        });
        view.findViewById(R.id.name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the previous name; either way the dialog closes.
                if (!TextUtils.isEmpty(view1.getText())) {
                    circle.setName(view1.getText().toString());
                    tvGroupName.setText(circle.getName());
                    tvGroupName.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.col_6));
                }
                nameDialog.dismiss();
            }
        });
        if (nameDialog == null) {
            nameDialog = new MaterialDialog(this);
        }
        nameDialog.setContentView(view);
        nameDialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        nameDialog.show();

    }

    /*
        验证输入
     */
    private boolean validateInput() {
        // Checks run in the order logo, name, slogan and stop at the first missing one with its
        // own message. The slogan is copied into circle only after all checks pass.
        if (TextUtils.isEmpty(circle.getLogoPath())) {
            ToastUtils.show(this, getResources().getString(R.string.head_can_not_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(circle.getName())) {
            ToastUtils.show(this, getResources().getString(R.string.name_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(etKouhao.getText())) {
            ToastUtils.show(this, getResources().getString(R.string.slogan_can_not_be_empty));
            return false;
        }
        circle.setSlogan(etKouhao.getText().toString());

        return true;
    }

    /*
        create group api
     */
    private void createGroup() {
        if (validateInput()) {
            // Sends the whole circle as JSON with the signed-in user's id; apiListener dismisses
            // the progress dialog shown next.
            AccountAPI.createCircle(this, GsonUtils.toJson(circle),
                    ApplicationOutsystems.getInstance().getUserInfo().getUserId(), apiListener);

            showProgressDialog();
        }
    }

    /*
        modify group api
     */
    private void modifyGroup() {
        if (validateInput()) {
            // Same request shape as createGroup, differing only in the endpoint; apiListener then
            // returns the server's copy of the circle.
            AccountAPI.modifyCircle(this, GsonUtils.toJson(circle),
                    ApplicationOutsystems.getInstance().getUserInfo().getUserId(), apiListener);

            showProgressDialog();
        }
    }
}
