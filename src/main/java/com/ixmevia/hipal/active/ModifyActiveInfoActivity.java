/*
 * Lets the user edit an existing event: its logo image, name, registration deadline, and start and
 * end times. onCreate binds the views and reads the event id from the Intent, and the reply to the
 * load request fills event and the form. Tapping the image goes through run-time permissions on
 * Android 6.0 and above, then the photo popup and onActivityResult, which crops the image, shows
 * it, compresses it and uploads it; the upload listener stores the returned logo in event. Commit
 * runs validateForm, which copies the form back into event, then updateEvent sends event as JSON
 * and, on success, broadcasts and closes.
 */
package com.ixmevia.hipal.active;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.HipalEventEntity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.http.upload.HipalSinglePicUploadTask;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PermissionUtils;
import com.ixmevia.hipal.utils.PopUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.WheelViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rebus.permissionutils.AskagainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

/**
 * 修改活动信息
 */
public class ModifyActiveInfoActivity extends BasicActivity {
    public static String DEADLINE_KEY = "DEADLINE";
    public static String START_TIME_KEY = "STARTTIME";
    public static String END_TIME_KEY = "EDNTIME";
    /**
     * Shows the date-time pickers that write straight into the three time TextViews; it is created
     * in onCreate.
     */
    private WheelViewHelper wheelViewHelper;
    /**
     * Used in validateForm to parse the three time fields. The yyyy-MM-dd HH:mm pattern must match
     * the text the pickers and showEventInfo put in those views, or parsing throws.
     */
    private DateFormat dateFormat;
    /**
     * The event being edited. It stays null until the load reply arrives, is changed in place by
     * validateForm and the upload listener, and is sent whole in updateEvent.
     */
    private HipalEventEntity event;
    private final int permissionRequestCode = 123;


    @InjectView(R.id.iv_pic)
    ImageView ivPic;
    @InjectView(R.id.tv_name)
    EditText tvName;
    @InjectView(R.id.tv_jiezhi_time)
    TextView tvJiezhiTime;
    @InjectView(R.id.rl_time_jiezhi)
    RelativeLayout rlTimeJiezhi;
    @InjectView(R.id.tv_start_time)
    TextView tvStartTime;
    @InjectView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @InjectView(R.id.tv_end_time)
    TextView tvEndTime;
    @InjectView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @InjectView(R.id.el_name)
    RelativeLayout elName;
    @InjectView(R.id.iv_3)
    ImageView iv3;
    @InjectView(R.id.iv_left3)
    ImageView ivLeft3;
    @InjectView(R.id.iv_4)
    ImageView iv4;
    @InjectView(R.id.iv_left4)
    ImageView ivLeft4;
    @InjectView(R.id.rl_update_info)
    RelativeLayout rlUpdateInfo;

    /**
     * ButterKnife.inject must follow setContentView so that the views exist. The upload listener
     * and popup helper are built here, before any click or activity result can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        ButterKnife.inject(this);
        wheelViewHelper = new WheelViewHelper(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        setupToolbar(getResources().getString(R.string.updata_activity));

        imageUpLoadListener = new ImageUpLoadListner();
        popUtils = new PopUtils();
        loadEventFromIntent();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through to super, and the value super returns
        // is the one returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One handler serves all six clickable views wired by the injector and branches on the view
     * id.
     */
    @OnClick({R.id.iv_pic, R.id.rl_time_jiezhi, R.id.rl_start_time, R.id.rl_end_time, R.id.bu_cancl, R.id.bun_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                // From Android 6.0, storage and camera permissions must be granted at run time
                // before the photo popup opens. Older versions grant them at install, so the popup
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionsAndPickImage();
                } else {
                    popUtils.showPhotoPopup(ModifyActiveInfoActivity.this, rlUpdateInfo);
                }

                break;
            case R.id.rl_time_jiezhi:
                // Each picker writes the chosen time only into the given TextView. The event
                // changes only when validateForm copies the text back.
                wheelViewHelper.showTimePicker(TimePickerView.Type.ALL,
                        tvJiezhiTime);
                break;
            case R.id.rl_start_time:
                wheelViewHelper.showTimePicker(TimePickerView.Type.ALL,
                        tvStartTime);
                break;
            case R.id.rl_end_time:
                wheelViewHelper.showTimePicker(TimePickerView.Type.ALL,
                        tvEndTime);
                break;
            case R.id.bu_cancl:
                finish();
                break;
            case R.id.bun_commit:
                // updateEvent runs only after validateForm has returned true and written the name
                // and times into event.
                if (validateForm()) {
                    updateEvent();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not outlive the window, then drops the references to the
        // upload helpers.
        if (popUtils != null) {
            popUtils.dismiss();
            popUtils = null;
        }
        if (imageUpLoadListener != null) {
            imageUpLoadListener = null;
        }
        if (uploadTask != null) {
            uploadTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 and 2 each give an image Uri, from popUtils.photoUri or from the returned
        // Intent, and cropImage turns it into imageFile. Code 3 shows and uploads imageFile, so it
        // relies on an earlier branch having set that field.
        switch (requestCode) {
            case 1:
                // Uses the Uri held by popUtils rather than one carried in data, and only when the
                // result is RESULT_OK.
                if (resultCode == RESULT_OK && popUtils.photoUri != null) {
                    imageFile = ImageUtils.cropImage(this, popUtils.photoUri, "head");
                }
                break;
            case 2:
                if (data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        imageFile = ImageUtils.cropImage(this, originalUri, "head");
                    }
                }
                break;
            case 3:
                if (data != null) {
                    if (data.getData() != null || data.getExtras() != null) {

                        try {
                            // Picasso caches by URI, so the entry for this path is dropped before
                            // reloading. Without that, a new image written to the same file would
                            // show the earlier bitmap.
                            HipalPicasso.with(ModifyActiveInfoActivity.this).invalidate("file://" + imageFile);
                            HipalPicasso.with(ModifyActiveInfoActivity.this)
                                    .load("file://" + imageFile)
                                    .into(ivPic);
                        } catch (Exception e) {
                            BugTagUtils.reportException(e);
                        }
                        // This runs even when showing the image threw, so a display error does not
                        // block the upload.
                        prepareImageForUpload();
                    }
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Passes the result to PermissionManager, which invokes the callbacks registered in
        // checkPermissionsAndPickImage.
        PermissionManager.handleResult(
                requestCode,
                permissions,
                grantResults
        );
    }


    private void loadEventFromIntent() {
        // A missing extra yields id 0, which is still passed on to the request.
        int eventId = getIntent().getIntExtra("eventid", 0);
        loadEventById(eventId);
    }

    /**
     * Copies event into the form and does nothing while event is null. The logo is loaded only
     * when it is non-empty; otherwise ivPic keeps whatever the layout gave it.
     */
    private void showEventInfo() {
        if (event != null) {
            //加载logo图片
            if (!TextUtils.isEmpty(event.getLogo())) {
                HipalPicasso.with(this).load(event.getLogo()).into(ivPic);
            }

            tvName.setText(event.getName());
            tvJiezhiTime.setText(event.getApplyEndTime());
            tvEndTime.setText(event.getEndTime());
            tvStartTime.setText(event.getStartTime());
        }
    }

    /**
     * Queues the request, then shows the progress dialog, which the listener dismisses. A reply
     * that arrives while the activity is finishing is ignored, so no view is touched after finish.
     */
    private void loadEventById(int eventId) {
        AccountAPI.deleteEvent(
                this,
                eventId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                            if (response != null) {
                                parseEventResponse(response);
                            }
                        }
                    }
                }
        );

        showProgressDialog();
    }

    private void parseEventResponse(String response) {
        // The TypeToken keeps the generic argument, so Gson builds a ResponseEntity of
        // HipalEventEntity instead of raw maps.
        Type entityRepsonseType = new TypeToken<ResponseEntity<HipalEventEntity>>() {
        }.getType();

        ResponseEntity<HipalEventEntity> respEntity = GsonUtils.fromJson(response, entityRepsonseType);
        // The first element of the data list is taken as the event and shown at once.
        event = respEntity.getData().get(0);
        showEventInfo();
    }

    /**
     * Sends event as Gson JSON together with the current user's id. The progress dialog is shown
     * after the request is queued and is dismissed in the listener whatever the outcome.
     */
    private void updateEvent() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleUpdateResponse(response);
            }

            public void handleUpdateResponse(String response) {
                dismissProgressDialog();
                if (response != null) {
                    if (JsonUtils.isSuccess(response)) {
                        ToastUtils.showToast(ModifyActiveInfoActivity.this,
                                getResources().getString(R.string.activity_updata_sucess));

                        // Before this screen closes, a broadcast with the action
                        // com.action.modify.activity goes to any registered receiver to signal
                        // that the event changed.
                        Intent intent = new Intent();
                        intent.setAction("com.action.modify.activity");
                        sendBroadcast(intent);

                        finish();
                    } else {
                        // On failure the server's message is shown and the form stays open for
                        // another attempt.
                        ToastUtils.showToast(
                                ModifyActiveInfoActivity.this,
                                JsonUtils.getMessage(response)
                        );
                    }
                }
            }
        };

        AccountAPI.saveUserParams(
                this,
                GsonUtils.toJson(event),
                ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                listener
        );
        showProgressDialog();
    }

    /**
     * Returns true only when all four fields are filled and the times pass the rules. Checks run
     * in order, stop at the first failure and show that failure's toast. The name is written into
     * event as soon as it is non-empty, even if a later check fails.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(tvName.getText())) {
            ToastUtils.showToast(this, getString(R.string.activity_name_no));

        } else {
            event.setName(tvName.getText().toString());
            if (TextUtils.isEmpty(tvJiezhiTime.getText())) {
                ToastUtils.showToast(this, getString(R.string.activity_baomingjiezhi_no));
            } else if (TextUtils.isEmpty(tvStartTime.getText())) {
                ToastUtils.showToast(this, getString(R.string.activity_start_no));
            } else if (TextUtils.isEmpty(tvEndTime.getText())) {
                ToastUtils.showToast(this, getString(R.string.activity_end_no));
            } else {
                try {
                    Date dateStartTime = dateFormat.parse(tvStartTime.getText().toString());
                    Date dateEndtime = dateFormat.parse(tvEndTime.getText().toString());
                    Date recruitEndTime = dateFormat.parse(tvJiezhiTime.getText().toString());

                    // The start must lie in the future; for example, a start of 2020-01-01 10:00
                    // entered after that moment fails here.
                    if (dateStartTime.getTime() < System.currentTimeMillis()) {
                        ToastUtils.showToast(
                                this,
                                getResources().getString(R.string.activity_rule1)
                        );
                        return false;
                    } else if (dateEndtime.getTime() < dateStartTime.getTime() || dateEndtime.getTime() == dateStartTime.getTime()) {
                        ToastUtils.showToast(
                                this,
                                getResources().getString(R.string.activity_rule2)
                        );
                        return false;
                    } else if (recruitEndTime.getTime() > dateEndtime.getTime() || recruitEndTime.getTime() == dateEndtime.getTime()) {
                        ToastUtils.showToast(
                                this,
                                getResources().getString(R.string.activity_rule3)
                        );
                        return false;
                    } else if (recruitEndTime.getTime() < System.currentTimeMillis() || recruitEndTime.getTime() == System.currentTimeMillis()) {
                        ToastUtils.showToast(
                                this,
                                getResources().getString(R.string.activity_rule4)
                        );
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The times are stored as the same text shown in the views, so event keeps the
                // yyyy-MM-dd HH:mm form.
                event.setApplyEndTime(tvJiezhiTime.getText().toString());
                event.setStartTime(tvStartTime.getText().toString());
                event.setEndTime(tvEndTime.getText().toString());
                return true;
            }

        }

        return false;
    }


    /**
     * Created on the first upload and reused by later ones.
     */
    private HipalSinglePicUploadTask uploadTask;
    private ImageUpLoadListner imageUpLoadListener;
    /**
     * The cropped image set in onActivityResult and read by prepareImageForUpload.
     */
    private File imageFile;
    /**
     * The path actually uploaded: the compressed copy, or imageFile's own path if compression
     * threw.
     */
    private String imagePath;
    /**
     * Also holds the photoUri that onActivityResult reads for request code 1.
     */
    PopUtils popUtils;

    /**
     * Shows a toast, then starts the task on imagePath; the result arrives in
     * ImageUpLoadListner.onUploadFinished.
     */
    public void uploadPoster() {
        ToastUtils.showToast(this,
                getResources().getString(R.string.activity_upload_hibao));
        if (uploadTask == null) {
            uploadTask = new HipalSinglePicUploadTask(
                    imageUpLoadListener,
                    "event",
                    AppConfig.getBaseUrl() + "upload/uploadEventImg"
            );
        }

        uploadTask.execute(imagePath);
    }

    /**
     * On success it stores the returned logo in event, so the next updateEvent sends it. An empty
     * or unsuccessful reply only shows a failure toast and leaves the logo unchanged.
     */
    class ImageUpLoadListner implements HipalSinglePicUploadTask.UploadListner {
        @Override
        public void onUploadFinished(String response) {
            if (!TextUtils.isEmpty(response)) {
                if (JsonUtils.isSuccess(response)) {
                    String logo = JsonUtils.getData(response);
                    event.setLogo(logo);
                    ToastUtils.showToast(ModifyActiveInfoActivity.this,
                            getResources().getString(R.string.activity_uopload_sucess));
                } else {
                    ToastUtils.showToast(ModifyActiveInfoActivity.this,
                            getResources().getString(R.string.activity_fila_haibao));
                }
            } else {
                ToastUtils.showToast(ModifyActiveInfoActivity.this,
                        getResources().getString(R.string.activity_fila_haibao));
            }

        }
    }

    /**
     * Falls back to the uncompressed file when compression throws, so the upload still starts.
     */
    private void prepareImageForUpload() {
        try {
            this.imagePath = ImageUtils.compressImage(imageFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = imageFile.getAbsolutePath();
        }
        uploadPoster();
    }


    private void checkPermissionsAndPickImage() {
        // Asks for storage read, storage write and camera together, and opens the photo popup only
        // when none of them is denied.
        PermissionManager.with(this)
                .permission(
                        PermissionEnum.WRITE_EXTERNAL_STORAGE,
                        PermissionEnum.READ_EXTERNAL_STORAGE,
                        PermissionEnum.CAMERA
                )
                .askagain(true)
                .askagainCallback(
                        new AskagainCallback() {
                            @Override
                            public void showRequestPermission(UserResponse response) {
                                // Because askagain is enabled, a repeated request goes through
                                // this dialog, which receives the response object to report the
                                // user's choice.
                                PermissionUtils.showAskAgainDialog(
                                        ModifyActiveInfoActivity.this,
                                        response
                                );
                            }
                        }
                )
                .callback(
                        new FullCallback() {
                            @Override
                            public void result(
                                    ArrayList<PermissionEnum> granted,
                                    ArrayList<PermissionEnum> denied,
                                    ArrayList<PermissionEnum> foreverDenied,
                                    ArrayList<PermissionEnum> rationale
                            ) {


                                // Denied and permanently denied permissions are merged, and only
                                // the first is named in the dialog. For example, if camera is
                                // denied and storage is permanently denied, camera is named, since
                                // the plain denials are added first.
                                List<String> deniedPermission = new ArrayList<String>();
                                for (PermissionEnum permissionEnum : denied) {
                                    deniedPermission.add(permissionEnum.toString());
                                }
                                for (PermissionEnum permissionEnum : foreverDenied) {
                                    deniedPermission.add(permissionEnum.toString());
                                }
                                if (deniedPermission.size() > 0) {
                                    PermissionUtils.showPermissionDeniedDialog(
                                            ModifyActiveInfoActivity.this,
                                            deniedPermission.get(0).toString(),
                                            false,
                                            true
                                    );

                                    return;
                                } else {
                                    // The popup is shown anchored on rlUpdateInfo, the same way as
                                    // on older Android versions.
                                    popUtils.showPhotoPopup(ModifyActiveInfoActivity.this, rlUpdateInfo);

                                }


                            }


                        }
                )
                .ask();
    }

}
