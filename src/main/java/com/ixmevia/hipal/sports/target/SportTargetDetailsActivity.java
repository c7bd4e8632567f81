/*
 * Reads the current target as JSON from preferences and shows its date range, total and daily
 * distance in one styled summary line. It fills the progress bar from mileage queried in the local
 * database. If the stored distance already covers the goal, it marks the target reached and writes
 * it back to preferences. The toolbar menu can give the plan up through a server call, which on
 * success removes the stored target, or can open the history screen. The "set new target" button
 * opens the setup screen and closes this one.
 */
package com.ixmevia.hipal.sports.target;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.entity.SportTargetEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.SportHorizenProgressView;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;
import com.ixmevia.hipal.widgets.TypefaceSpan;
import com.orhanobut.logger.Logger;

import java.util.Date;

public class SportTargetDetailsActivity extends BasicActivity {



    @InjectView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tvSummary)
    TextView tvSummary;
    @InjectView(R.id.sportHorizenProgressView)
    SportHorizenProgressView sportHorizenProgressView;
    @InjectView(R.id.ivEncourage)
    ImageView ivEncourage;
    @InjectView(R.id.btnSetNewTarget)
    BootstrapButton btnSetNewTarget;

    /**
     * Uses the "yyyy-MM-dd HH:mm:ss" date format, so it can read the target JSON and write it back
     * in that same date format.
     */
    private Gson gson;
   /**
    * Distance from the database for the target period, in units one thousandth of the target's
    * total (it is divided by 1000 before reaching the progress bar).
    */
   private double mileage;
    /**
     * Parsed from the "CURRENT_TARGET" preference in onCreate. The menu handler and the reached
     * check depend on it being non-null.
     */
    private SportTargetEntity target;
    private DbUtils dbUtils;



    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_target_details);
        // Must come right after setContentView, because injection looks up the views in the layout
        // that was just set.
        ButterKnife.inject(this);
        dbUtils = DbUtils.getInstance(this);
        btnSetNewTarget.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();



        setupToolbar(getResources().getString(R.string.sport_target_details_title));
        String json = PrefHelper.getString(this, "CURRENT_TARGET", "");
        // An empty or missing preference is passed straight to the parser. The code below calls
        // target's getters directly, so this screen assumes a current target has been saved.
        target = GsonUtils.parseJson(gson, json, SportTargetEntity.class);
        showSummary(DateTimeUtils.DISPLAY_DATE_FORMAT.format(target.getStartTime())+" \u2014\u2014 "+ DateTimeUtils.DISPLAY_DATE_FORMAT.format(target.getEndTime()), CommonConstant.twoDecimalFormat.format(target.getTotalMileage()) + "KM",
                CommonConstant.twoDecimalFormat.format(target.getMileagePerDay()) + "KM");
        // when the target starts today, count only the first day's mileage
        if(DateTimeUtils.DAY_FORMAT.format(new Date(System.currentTimeMillis())).equals(DateTimeUtils.DAY_FORMAT.format(target.getStartTime()))){
            mileage  = dbUtils.getMileageBetweenDates(ApplicationOutsystems.getInstance().userInfo.getUserId(),target.getStartTime(),new Date(target.getStartTime().getTime()+24*60*60*1000));
        }else {
            mileage=dbUtils.getMileageBetweenDates(ApplicationOutsystems.getInstance().userInfo.getUserId(), target.getStartTime(), target.getEndTime());
        }
        Logger.t("@@").d("currentWholeMileage : " + mileage);
        // For example, a 5 KM goal with 5200 stored gives setMileage(5.0, 5.2).
        updateProgress(target.getTotalMileage(),mileage/1000);
// A target already saved as reached only needs the completed image and the button.
if(target.isReached()){
    this.btnSetNewTarget.setVisibility(View.VISIBLE);
    ivEncourage.setImageResource(R.drawable.details_target_dialog_complete);

}else {
    // This recheck always uses the full start-to-end range, not the one-day window used for the
    // progress value. The total is scaled by 1000 to match the database units, so a 10 KM goal
    // needs at least 10000.
    if(dbUtils.getMileageBetweenDates(ApplicationOutsystems.getInstance().getUserInfo().getUserId(),target.getStartTime(),target.getEndTime())>=target.getTotalMileage()*1000){
        target.setReached(true);
        // Saves the reached flag back to preferences so that later visits go through the branch
        // above.
        PrefHelper.putString(this, "CURRENT_TARGET", gson.toJson(target));
        this.btnSetNewTarget.setVisibility(View.VISIBLE);
        ivEncourage.setImageResource(R.drawable.details_target_dialog_complete);
    }
}

        // An expired target shows the button even when it was not reached, so the user can start a
        // new one.
        if (target.getEndTime().getTime() < System.currentTimeMillis()) {
            this.btnSetNewTarget.setVisibility(View.VISIBLE);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_target_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.action_give_up:
                // Sends the plan id as a string. The result arrives later in the Volley listener,
                // after this method has already returned.
                AccountAPI.giveUpPlan(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), target.getPlanId() + "",
                        new Response.Listener<String>() {
                            @Override public void onResponse(String response) {
                                handleGiveUpResult(response);
                            }

                            private void handleGiveUpResult(String response) {
                                // An empty response is ignored without any toast. Only errorCode
                                // 200 counts as success.
                                if (!TextUtils.isEmpty(response)) {
                                    if (JsonUtils.getErrorCode(response) == 200) {
                                        ToastUtils.showToast(SportTargetDetailsActivity.this, R.string.sport_target_give_up_succeed);
                                        // Removes the stored target so that other screens, such as
                                        // the history list's filter, no longer treat it as
                                        // running.
                                        PrefHelper.remove(SportTargetDetailsActivity.this, "CURRENT_TARGET");
                                        SportTargetDetailsActivity.this.finish();
                                    } else {
                                        ToastUtils.showMessage(SportTargetDetailsActivity.this, JsonUtils.getErrorMessage(response));
                                    }
                                }
                            }
                        });
                break;
            case R.id.action_history:
                this.startActivity(new Intent(this, SportTargetHistoryActivity.class));
                break;
        }
        // Every case falls through to the superclass handler after its own work.
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onStop() {
        super.onStop();
    }




    private void updateProgress(double totalMileage,double currentMileage) {
        sportHorizenProgressView.setMileage(totalMileage,currentMileage);
    }

    /**
     * The template is looked up once, and placeholder positions are taken before any replacement.
     * Spans are then placed using those original indexes plus length changes. "dd" gets the date,
     * "aa" the total and "cc" the average.
     */
    private void showSummary(String date, String total, String avg) {
        String totalSummary = getResources().getString(R.string.sport_target_describe);
        int tValueIndex = totalSummary.indexOf("aa");
        int aValueIndex = totalSummary.indexOf("cc");
        int dValueIndex = totalSummary.indexOf("dd");

        int textSize2 = total.length();
        int textSize3 = avg.length();
        int textSize4 = date.length();

        totalSummary = totalSummary.replace("dd", date);
        totalSummary = totalSummary.replace("aa", total);
        totalSummary = totalSummary.replace("cc", avg);

        // the "cc" value shifts by the length difference between "aa" and the total text
        SpannableString bigSpan = new SpannableString(totalSummary);
        ForegroundColorSpan yellowSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.col_1));
        ForegroundColorSpan yellowSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.col_1));
        // The average's span runs from aValueIndex + textSize2 - 2 for textSize3 characters. For
        // example, with total "12.00KM" (7 chars), the average starts 5 characters after the
        // original "cc" position.
        bigSpan.setSpan(new TypefaceSpan(this, "DINCond_Bold.ttf"), aValueIndex + textSize2 - 2, aValueIndex + textSize2 - 2 + textSize3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bigSpan.setSpan(yellowSpan1, aValueIndex + textSize2 - 2, aValueIndex + textSize2 - 2 + textSize3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bigSpan.setSpan(new RelativeSizeSpan(1.2f), aValueIndex + textSize2 - 2, aValueIndex + textSize2 - 2 + textSize3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The total is styled from the original "aa" index for its full length, in bold font,
        // color col_1 and 1.2x size, the same as the average.
        bigSpan.setSpan(new TypefaceSpan(this, "DINCond_Bold.ttf"), tValueIndex, tValueIndex + textSize2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bigSpan.setSpan(yellowSpan2, tValueIndex, tValueIndex + textSize2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bigSpan.setSpan(new RelativeSizeSpan(1.2f), tValueIndex, tValueIndex + textSize2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSummary.setText(bigSpan);
    }


    @OnClick(R.id.btnSetNewTarget)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSetNewTarget:
                // Finishes this screen after starting the setup screen, so going back does not
                // return to the old target's details.
                this.startActivity(new Intent(this,SportSetTargetActivity.class));
               this.finish();
                break;
        }
    }
}
