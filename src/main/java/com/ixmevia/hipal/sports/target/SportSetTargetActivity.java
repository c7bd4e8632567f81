/*
 * Lets the user set a target as a total distance and a number of days. A click runs addTarget,
 * which checks the input, builds the plan map and sends it as JSON through
 * AccountAPI.getParamsList. The reply goes to handleAddResponse, which stores the new target and
 * closes the screen with RESULT_OK. One Gson with a fixed date format writes the request and reads
 * and writes the stored targets.
 */
package com.ixmevia.hipal.sports.target;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.OScreenActivity;
import com.ixmevia.hipal.entity.SportTargetEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设定运动目标（users/addSportsPlan）。成功后目标存入 CURRENT_TARGET 与 TARGET_LIST，返回 RESULT_OK。
 */
public class SportSetTargetActivity extends OScreenActivity {

    EditText etTotalMileage;
    EditText etDays;
    BootstrapButton btnOk;

    /**
     * Built in onCreate. Its date format decides how startTime and endTime are written and how the
     * stored target list is read back.
     */
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_sport_set_target);
        setupToolbar(getResources().getString(R.string.o_set_target_title));
        // Same date format as CURRENT_TARGET and TARGET_LIST in SportsFragment.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        etTotalMileage = findView(R.id.et_total_mileage);
        etDays = findView(R.id.et_days);
        btnOk = findView(R.id.btn_ok);
        btnOk.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTarget();
            }
        });
    }

    private void addTarget() {
        double totalMileage;
        int days;
        try {
            // Blank or non-numeric text throws here and gets the same toast as values out of
            // range.
            totalMileage = Double.parseDouble(etTotalMileage.getText().toString().trim());
            days = Integer.parseInt(etDays.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.show(this, getResources().getString(R.string.o_set_target_invalid));
            return;
        }
        // Zero or negative values stop here, so days is at least 1 below and mileagePerDay is
        // never a division by zero.
        if (totalMileage <= 0 || days <= 0) {
            ToastUtils.show(this, getResources().getString(R.string.o_set_target_invalid));
            return;
        }
        // From today 00:00:00 to the last second of the last day.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adding the days and then taking one second away ends the plan at 23:59:59 of its last
        // day: 7 days from Monday 00:00:00 gives Sunday 23:59:59.
        end.add(Calendar.DAY_OF_MONTH, days);
        end.add(Calendar.SECOND, -1);

        // A LinkedHashMap keeps keys in the order they are put, so the JSON lists them in that
        // order.
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("userId", ApplicationOutsystems.getInstance().getUserInfo().getUserId());
        plan.put("startTime", start.getTime());
        plan.put("endTime", end.getTime());
        plan.put("totalMileage", totalMileage);
        // A total of 70 over 7 days gives 10 per day.
        plan.put("mileagePerDay", totalMileage / days);
        plan.put("status", 0);

        showProgressDialog();
        AccountAPI.getParamsList(this, gson.toJson(plan), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                handleAddResponse(response);
            }
        });
    }

    void handleAddResponse(String response) {
        // On a reply that isReplyOk rejects, nothing is stored and the screen stays open.
        if (!isReplyOk(response)) {
            return;
        }
        List<SportTargetEntity> added = GsonUtils.jsonToList(gson, JsonUtils.getData(response), SportTargetEntity.class);
        if (added != null && !added.isEmpty()) {
            // The first target in the reply's data becomes CURRENT_TARGET and is appended to
            // TARGET_LIST.
            SportTargetEntity target = added.get(0);
            PrefHelper.putString(this, "CURRENT_TARGET", gson.toJson(target));
            List<SportTargetEntity> targetList = new ArrayList<>();
            // A missing list, or one that jsonToList returns null for, leaves targetList empty
            // before the new target is added.
            String targetListJson = PrefHelper.getString(this, "TARGET_LIST", "");
            if (!TextUtils.isEmpty(targetListJson)) {
                List<SportTargetEntity> stored = GsonUtils.jsonToList(gson, targetListJson, SportTargetEntity.class);
                if (stored != null) {
                    targetList.addAll(stored);
                }
            }
            targetList.add(target);
            PrefHelper.putString(this, "TARGET_LIST", gson.toJson(targetList));
        }
        // An ok reply that carries no target still ends the screen with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
