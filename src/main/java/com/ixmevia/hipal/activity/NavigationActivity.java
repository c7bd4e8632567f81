/*
 * Runs a three-tab screen that swaps fragments into content_panel, and reacts to intents that
 * exit, send the user back to login, log out, or jump to a tab. onCreate builds the tab data,
 * reads a JUMP_NAV_TAG extra into currentTab, and then builds the tab bar, which shows the first
 * fragment. It then checks for an unfinished sport record and starts location, after a permission
 * request on Android M and above. A later JUMP_NAV_TAG intent is stored by onNewIntent and applied
 * by onResume through switchTab. Fragments are created lazily behind soft references and are
 * hidden and shown rather than replaced, with currentFragment tracking the visible one.
 */
package com.ixmevia.hipal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.entity.ExitLoginEvent;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.homepage.MainFragment;
import com.ixmevia.hipal.sports.SportsFragment;
import com.ixmevia.hipal.sports.SportsMainActivity;
import com.ixmevia.hipal.user.UserFragment;
import com.ixmevia.hipal.utils.PermissionUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.view.TabChange;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

import rebus.permissionutils.AskagainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

public class NavigationActivity extends BasicActivity {

    // ==========================================================================
    // Fields
    // ==========================================================================

    private SoftReference<SportsFragment> sportsFragmentRef;

    private SoftReference<UserFragment> userFragmentRef;

    private SoftReference<MainFragment> mainFragmentRef;

    TabChange tabChange;

    MaterialDialog sportDialog;

    DbUtils dbUtils;

    /**
     * Indexed 0 to 2 in the same order as the tab bar and as the cases in switchTab.
     */
    private Tab[] tabs;

    /**
     * The fragment currently shown; switchTab hides it before showing the next one.
     */
    private Fragment currentFragment;

    /**
     * Selected tab index, seeded from JUMP_NAV_TAG in onCreate and updated only by switchTab after
     * its range check.
     */
    int currentTab = 0;

    /**
     * A value of -1 means no tab jump is waiting.
     */
    private int pendingTab = -1;

    // ==========================================================================
    // Methods for/from SuperClass/Interfaces
    // ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Explode and the window transition setters need API 21, so older devices use the default
        // animations.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setExitTransition(new Explode());
            getWindow().setEnterTransition(new Explode());
            getWindow().setReenterTransition(new Explode());
        }
        setContentView(R.layout.main_activity2);
        // Must run before initTabBar, which reads tabs to build each tab view.
        initTabs();

        dbUtils = DbUtils.getInstance(this);
        // The intent keeps this extra after onCreate, so the first onResume switches to the same
        // tab again and then drops the intent.
        if (getIntent() != null && getIntent().hasExtra("JUMP_NAV_TAG")) {
            pendingTab = getIntent().getIntExtra("JUMP_NAV_TAG", 0);
            currentTab = pendingTab;
        }

        // Besides building the bar, this calls switchTab(currentTab), so the first fragment is on
        // screen before the sport check runs.
        initTabBar();
        checkUnfinishedSport();

        // From M onward, location is a runtime permission, so it must be granted before
        // startLocation; earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermission();
        } else {
            ApplicationOutsystems.getInstance().startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered on resume but unregistered in onStop, not onPause, so the listener stays
        // active while the activity is paused and still visible.
        ApplicationOutsystems.getInstance().registerGpsListener();

        if (getIntent() != null && getIntent().hasExtra("JUMP_NAV_TAG")) {
            pendingTab = getIntent().getIntExtra("JUMP_NAV_TAG", 0);
            // Clearing the intent consumes the jump, so later resumes do not switch tabs again;
            // this is also why every getIntent() check tests for null.
            setIntent(null);
            // An extra of -1 is treated as no jump.
            if (pendingTab != -1) {
                switchTab(pendingTab);
                pendingTab = -1;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationOutsystems.getInstance().unregisterGpsListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApplicationOutsystems.getInstance().cancelRequests(this);
    }


    private void initTabs() {
        // The middle tab has icon resource 0, and initTabBar gives index 1 a plain item with no
        // icon or text. No label is assigned to any Tab.
        tabs = new Tab[]{new Tab(R.drawable.sport_toolbar_exsercize_icon_selector),
                new Tab(0),
                new Tab(R.drawable.sport_toolbar_user_icon_selector)};
    }

    /**
     * Because super is not called, nothing is written to outState, so a recreated activity starts
     * from the tab chosen in onCreate instead of restoring fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // do not save instance state
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; see handleBackPress for the two-press rule.
        handleBackPress();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.t("NavigationActivity").d("onNewIntent");
        // Only a true EXIT value counts. The early return stops the other flags in the same intent
        // from being handled.
        if (intent != null && intent.hasExtra("EXIT")
                && intent.getBooleanExtra("EXIT", false)) {
            ApplicationOutsystems.getInstance().clearUserData();
            finish();
            return;
        }

        // The flags are checked in order RELOGIN, LOGOUT, JUMP_NAV_TAG, and only the first match
        // is acted on.
        if (intent != null && intent.hasExtra("RELOGIN")
                && intent.getBooleanExtra("RELOGIN", false)) {
            restartToLogin();
        } else if (intent != null && intent.hasExtra("LOGOUT")
                && intent.getBooleanExtra("LOGOUT", false)) {
            // The user info is cleared before the dialog appears. The dialog's text depends only
            // on whether an "overdue" extra is present, not on its value.
            ApplicationOutsystems.getInstance().setUserInfo((UserInfo) null);
            showLoginOverdueDialog(intent.hasExtra("overdue"));
        } else if (intent != null && intent.hasExtra("JUMP_NAV_TAG")) {
            // redirect to specified tab
            super.onNewIntent(intent);
            // onNewIntent runs before onResume when the activity returns to the front, so onResume
            // sees this intent and switches the tab.
            setIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result is what makes PermissionManager call the callbacks set in
        // requestLocationPermission.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    // ==========================================================================
    // Private Methods
    // ==========================================================================

    private void requestLocationPermission() {
        // Asks for fine location. When asking again applies, PermissionUtils shows the explanation
        // dialog. Entries from both the denied and askAgain lists count as refusal; otherwise
        // location starts.
        PermissionManager.with(this)
                .permission(PermissionEnum.ACCESS_FINE_LOCATION)
                .askagain(true)
                .askagainCallback(new AskagainCallback() {
                    @Override
                    public void showRequestPermission(AskagainCallback.UserResponse response) {
                        PermissionUtils.showAskAgainDialog(NavigationActivity.this, response);
                    }
                })
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> granted,
                                  ArrayList<PermissionEnum> denied,
                                  ArrayList<PermissionEnum> askAgain,
                                  ArrayList<PermissionEnum> neverAsk) {
                        List<String> denyList = new ArrayList<>();
                        for (PermissionEnum permissionEnum : denied) {
                            denyList.add(permissionEnum.toString());
                        }

                        for (PermissionEnum permissionEnum : askAgain) {
                            denyList.add(permissionEnum.toString());
                        }

                        // Only the first refused permission's name goes into the denied dialog.
                        if (denyList.size() > 0) {
                            // permission denied, show permission denied dialog.
                            PermissionUtils.showPermissionDeniedDialog(NavigationActivity.this,
                                    denyList.get(0).toString(),
                                    false,
                                    true);
                        } else {
                            ApplicationOutsystems.getInstance().startLocation();
                        }
                    }
                })
                .ask();
    }

    /**
     * Stops a second LOGOUT intent from stacking another dialog while one is already open.
     */
    boolean overdueDialogShown = false;
    /**
     * Any dismissal, including the OK button, which calls dismiss, ends in restartToLogin.
     */
    private void showLoginOverdueDialog(boolean overdue) {
        if (!overdueDialogShown) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setMessage(getResources().getString(overdue ? R.string.login_overdue : R.string.login_anther))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            overdueDialogShown = false;
                            restartToLogin();
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.button_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    overdueDialogShown = false;
                                }
                            }).show();
            // Set right after show, so the guard holds until onDismiss or the OK button resets it.
            overdueDialogShown = true;
        }
    }

    /**
     * Clears user data, opens the login screen and finishes this activity, so back does not return
     * here.
     */
    final void restartToLogin() {
        ApplicationOutsystems.getInstance().clearUserData();
        Intent intent = new Intent(this, HipalLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The prompt appears only when the SPORTTING flag is true and a record id is stored.
     * Otherwise, and only then, data is migrated and synced.
     */
    private void checkUnfinishedSport() {
        if (PrefHelper.getBoolean(this,
                "SPORTTING", false)
                && !TextUtils.isEmpty(PrefHelper.getString(this,
                "OLD_SPORT_RECORID", "")
        )) {
            sportDialog = new MaterialDialog(this).setTitle(R.string.window_title)
                    .setMessage(R.string.unfinishsport)
                    .setNegativeButton(R.string.unsavesport, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Discard path: clear the flag, then delete the record and its track
                            // rows for the stored id before calling PrefHelper.clear.
                            PrefHelper.putBoolean(NavigationActivity.this,
                                    "SPORTTING", false);
                            String recId = PrefHelper.getString(
                                    NavigationActivity.this,
                                    "OLD_SPORT_RECORID",
                                    ""
                            );

                            dbUtils.deleteRecordEntityByRecordId(recId);
                            dbUtils.delTrackEntityByRecordId(recId);
                            PrefHelper.clear(NavigationActivity.this);
                            sportDialog.dismiss();
                        }
                    }).setPositiveButton(R.string.common_title_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resume path: opens the sport screen with oldRecord=true and leaves
                            // the stored flag and record id as they are.
                            Intent intent = new Intent(NavigationActivity.this,
                                    SportsMainActivity.class);
                            intent.putExtra("oldRecord", true);
                            startActivity(intent);
                            sportDialog.dismiss();
                        }
                    });
            sportDialog.show();
        } else {
            ApplicationOutsystems.getInstance().migrateDataAndSync();
        }
    }

    /**
     * Adds one view per tab. The tab-change listener and the posted setCurrentTab keep the bar and
     * the fragments in step.
     */
    private void initTabBar() {
        tabChange = (TabChange) findViewById(R.id.tab_change);
        LayoutInflater mInflater = LayoutInflater.from(this);
        //把页卡添加进布局
        for (int i = 0; i < tabs.length; i++) {
            // Index 1 gets the item layout without an icon or text.
            if (i == 1) {
                View view = mInflater.inflate(R.layout.main_tab_item, null);
                tabChange.addTab(view);
            } else {
                View view = mInflater.inflate(R.layout.main_tab_item, null);
                View tb_item = view.findViewById(R.id.tb_item);
                tb_item.setBackgroundResource(tabs[i].iconRes);

                ((TextView) view.findViewById(R.id.tv_item)).setText(tabs[i].label);

                tabChange.addTab(view);
            }
        }

        tabChange.setOnTabChangedListener(new TabChange.OnTabChangedListener() {
            @Override
            public void onTabSelected(int id) {
                // Reselecting the current tab does nothing, which avoids a useless hide and show.
                if (id != tabChange.getCurrentTab()) {
                    switchTab(id);
                }
            }
        });

        // Posting reapplies the selection after the views are laid out, since the direct
        // setCurrentTab in switchTab can run before layout.
        tabChange.post(new Runnable() {
            @Override
            public void run() {
                tabChange.setCurrentTab(currentTab);
            }
        });

        switchTab(currentTab);
    }

    /**
     * Example: going from tab 0 to tab 2 hides MainFragment, adds UserFragment to content_panel
     * the first time, and only shows it on later visits. tabChange.setCurrentTab runs before the
     * range check, so an out-of-range id still reaches the bar but changes no fragment.
     */
    private void switchTab(int id) {
        tabChange.setCurrentTab(id);
        if (id < 0 || id > 2) {
            return;
        }

        if (currentFragment != null) {
            // The hide uses commitAllowingStateLoss, while add and show use commit, whose
            // exceptions, such as IllegalStateException after state is saved, are caught below.
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        currentTab = id;
        // No default case is needed because ids outside 0 to 2 have already returned.
        switch (currentTab) {
            case 0:
                currentFragment = getMainFragment();
                break;

            case 1:
                currentFragment = getSportsFragment();
                break;

            case 2:
                currentFragment = getUserFragment();
                break;
        }

        if (currentFragment != null) {
            try {
                // A fragment rebuilt after its soft reference was cleared is not added yet, so it
                // goes through add instead of show.
                if (!currentFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.content_panel, currentFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show(currentFragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the fragment on first use or after its reference was cleared, keeping only a soft
     * reference.
     */
    Fragment getSportsFragment() {
        if (sportsFragmentRef == null || sportsFragmentRef.get() == null) {
            SportsFragment fragment = new SportsFragment();
            sportsFragmentRef = new SoftReference<>(fragment);
        }
        return sportsFragmentRef.get();
    }

    Fragment getUserFragment() {
        if (userFragmentRef == null || userFragmentRef.get() == null) {
            UserFragment fragment = new UserFragment();
            userFragmentRef = new SoftReference<>(fragment);
        }
        return userFragmentRef.get();
    }

    Fragment getMainFragment() {
        if (mainFragmentRef == null || mainFragmentRef.get() == null) {
            MainFragment fragment = new MainFragment();
            mainFragmentRef = new SoftReference<>(fragment);
        }
        return mainFragmentRef.get();
    }

    /**
     * Holds a tab's icon resource, where 0 means no icon, and a label that the shown code never
     * sets.
     */
    private class Tab {

        public String label;
        public int iconRes;

        public Tab(int iconRes) {
            this.iconRes = iconRes;
        }
    }


    /**
     * Starting at 0 means the first press always shows the toast, since the elapsed time is far
     * over 2000 ms.
     */
    private long lastBackPressTime = 0;

    /**
     * Example: a press at time t shows the toast. A press at t+1500 posts ExitLoginEvent and
     * finishes; a press at t+2500 instead shows the toast again and restarts the 2000 ms window.
     */
    private void handleBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.press_twice_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = now;
        } else {
            // exit.
            EventBus.getDefault().post(new ExitLoginEvent());
            finish();
        }
    }
}
