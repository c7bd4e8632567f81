/*
 * Tracks a workout in a foreground service by combining GPS fixes and step counts into a distance,
 * which drives the saved track, calories, pace, a notification and spoken reminders.
 * onStartCommand sets up the sensors, a wake lock, the event bus and the notification, and
 * restores a saved workout from preferences when asked. It then starts location updates, which
 * also start a one-second timer. Location fixes add accepted segments to the distance and write
 * track points, while step callbacks build up a step-based distance that the next fix uses when
 * GPS is reported invalid. The timer publishes the shared TimerEvent, refreshes the notification
 * and raises distance and minute reminders through VoiceEvent. pauseSport and finishSport stop the
 * updates, and finishing either saves or deletes the record, clears the shared event singletons
 * and stops the service.
 */
package com.ixmevia.hipal.sports;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.SplashScreen;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.entity.FinishSportEntity;
import com.ixmevia.hipal.entity.GpsEvent;
import com.ixmevia.hipal.entity.RecordIdEvent;
import com.ixmevia.hipal.entity.ShowTrackEvent;
import com.ixmevia.hipal.entity.SportOnlineShareEntity;
import com.ixmevia.hipal.entity.StepEvent;
import com.ixmevia.hipal.entity.TimerEvent;
import com.ixmevia.hipal.entity.VoiceEvent;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.sports.step.SimpleStepDetector;
import com.ixmevia.hipal.sports.step.StepListener;
import com.ixmevia.hipal.sports.voice.TTSPlayManager;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.sql.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own sensor, location and step listener; clients that bind get this instance through
 * SportBinder.
 */
public class SportsMainService extends Service implements SensorEventListener, LocationListener, StepListener {
    private SensorManager sensorManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private LocationManager locationManager;
    private SportsHelper sportsHelper;
    private DbUtils dbUtils;
    private TTSPlayManager ttsPlayManager;

    private RemoteViews remoteViews;
    private Notification notification;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Previous accepted fix; each new segment is measured from it. The timer thread also reads it,
     * and pause sets it to null so the first-fix path runs again.
     */
    Location lastLocation = null;

    /**
     * While true, onLocationChanged runs the start-of-track path and calculateStepDistance adds no
     * step distance.
     */
    private boolean firstFix = true;
    /**
     * Total distance (accepted plus pending) at the previous timer tick, used to tell when a
     * reminder multiple has been crossed.
     */
    double lastDistance = 0;
    /**
     * Accepted distance at the previous fix that added a segment, used to tell when a new whole
     * kilometre has been passed.
     */
    private double lastCheckDistance = 0;
    private boolean paused = false;

    /**
     * Distance reminder flag, set by the timer and cleared once the reminder is played.
     */
    boolean kmReminderDue = false;
    /**
     * True when the current fix passes a new whole kilometre; it is stored on the track point as
     * 1.
     */
    private boolean newKmReached = false;
    boolean minuteReminderDue = false;
    /**
     * Ratio of total distance to the reminder interval at the last distance reminder, so the same
     * crossing is not announced twice.
     */
    double lastReminderKm = 0;
    /**
     * Whole-kilometre count at the last marked track point.
     */
    private double lastKmCount = 0;

    /**
     * Elapsed minute at which the last time reminder fired, so one minute value fires only once
     * although the timer ticks sixty times within it.
     */
    long lastReminderMinute = 0L;
    /**
     * Reminder intervals in kilometres and minutes; each is zero when voice is turned off or no
     * interval is set, which disables that reminder.
     */
    double voiceKmSetting = 0.0;
    double voiceMinuteSetting = 0.0;


    /**
     * Id of the current record; empty until the first processed fix creates one or a resumed
     * workout restores it.
     */
    public String recordId = "";
    /**
     * Number of fixes already skipped in the current first-fix phase.
     */
    private int fixCount = 0;
    private int skippedFixCount = 0;

    /**
     * Pace comes from the timer and calories from the last normal fix; both are saved for resume
     * and announced by reminders.
     */
    double pace = 0, burn = 0;
    /**
     * Accepted distance in metres; the pending step and GPS segment values are added on top
     * whenever a total is shown, announced or saved on finish.
     */
    double distance = 0;
    private boolean sporting = true;


    /**
     * stepCount is the workout's step total, stepBase the offset subtracted from the hardware
     * counter, and lastStepCount the total at the previous fix, so the steps in a segment are
     * stepCount minus lastStepCount.
     */
    private int stepCount = 0;
    private int stepBase = 0;
    private int lastStepCount = 0;
    /**
     * Step length in centimetres, read from preferences with 80 as the default;
     * calculateStepDistance multiplies it by 0.01 to get metres.
     */
    private double stepLength = 80;


    /**
     * Set from GpsEvent; step distance builds up only while this is false.
     */
    private boolean gpsValid = false;

    // 1-countSensor 0-DETECTORSensor 2-mStepDetector
    private int sensorType = 2;
    /**
     * Metres walked by steps since the last accepted fix, counted only while GPS is invalid; the
     * next fix uses it and resets it.
     */
    double stepDistance = 0;
    /**
     * GPS length of the segment being processed; reset to zero once the segment is added.
     */
    double locationDistance = 0;

    private SimpleStepDetector stepDetector;

    /**
     * Quality of the current point: 0 is normal, and other values come from the speed check or the
     * distance checks and are stored with the track point. It is reset after each fix.
     */
    private int locationState = 0;
    /**
     * Used both as the GPS update interval once tracking runs and as the delay before the timer
     * starts for a new workout.
     */
    private int gpsIntervalMs = 4000;

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients call getService() on this binder to control the workout directly.
        return new SportBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.t("SportService").d("onStartCommand...");

        // Setup runs on every start command, which is why an older wake lock is released and the
        // EventBus registration is guarded inside.
        initComponents();

        // Resumes only when the caller asks for it and a saved record id exists; otherwise a fresh
        // workout starts with an announcement.
        if (intent != null && intent.hasExtra("oldRecord") && intent.getBooleanExtra("oldRecord", false)
                && !TextUtils.isEmpty(PrefHelper.getString(this, "OLD_SPORT_RECORID", ""))) {
            this.recordId = PrefHelper.getString(this, "OLD_SPORT_RECORID", "");
            distance = PrefHelper.getFloat(this, "OLD_SPORT_DISTANCE", 0F);
            pace = PrefHelper.getFloat(this, "OLD_SPORT_PACE", 0F);
            burn = PrefHelper.getFloat(this, "OLD_SPORT_BURN", 0F);
            stepCount = PrefHelper.getInt(this, "OLD_SPORT_STEP", 0);
            long timeCount = PrefHelper.getLong(this, "OLD_SPORT_TIME", 0L);
            if (timeCount == 0) {// no saved elapsed time: derive it from the record start
                RecordEntity recordEntityByRecordId = dbUtils.getRecordEntityByRecordId(this.recordId);
                // Example: a record started 30 minutes ago restores 1,800,000 ms of elapsed time,
                // and the value is saved so the next resume uses it directly.
                timeCount = System.currentTimeMillis() - recordEntityByRecordId.getStartTime().getTime();
                PrefHelper.putLong(this, "OLD_SPORT_TIME", timeCount);
            }
            // Restored values go into the shared TimerEvent before it is posted, so subscribed
            // screens show the resumed totals at once.
            TimerEvent.getSingleton().initByLastTimeCount(timeCount);
            TimerEvent.getSingleton().setPace(pace);
            TimerEvent.getSingleton().setBurn(burn);
            TimerEvent.getSingleton().setDistance(distance);
            CommonConstant.sportUniqueIndex = PrefHelper.getInt(this, "OLD_SPORT_UNIQUE_INDEX", -1);

            EventBus.getDefault().post(TimerEvent.getSingleton());
            EventBus.getDefault().post(new RecordIdEvent(recordId));
            // setAddAll(true) asks listeners to redraw the whole saved track; later fixes post
            // with false.
            EventBus.getDefault().post(ShowTrackEvent.getSingleton().setAddAll(true));
            updateNotification();

        } else {
            ttsPlayManager.palySportActivity();
        }

        // Location updates start in both branches, and they also schedule the timer.
        startLocationUpdates();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Prefers hardware step sensors on KitKat and later, and falls back to the accelerometer
     * detector on older systems.
     */
    private void initComponents() {
        dbUtils = DbUtils.getInstance(this);
        sportsHelper = new SportsHelper(this);
        ttsPlayManager = TTSPlayManager.getInstance(this);

        ttsPlayManager.registerEventBus();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initCountSensor();
        } else {
            initStepDetector();
        }

        stepLength = PrefHelper.getInt(this, "step_length_value", 80);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A partial wake lock keeps the CPU running so the timer and sensors keep working with the
        // screen off; it is released in onDestroy or replaced on the next setup.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        voiceKmSetting = PrefHelper.getBoolean(this, "VOICE_SETTING", true) ? PrefHelper.getFloat(this, "VOICE_DISTANCE", 0F) : 0;
        voiceMinuteSetting = PrefHelper.getBoolean(this, "VOICE_SETTING", true) ? PrefHelper.getFloat(this, "VOICE_TIME", 0F) : 0;

        // Creating the notification also puts the service in the foreground.
        createNotification();

        Logger.t("SportService").d("VoiceKM..." + voiceKmSetting + "  VoiceMIN:" + voiceMinuteSetting);

    }


    // true when neither location permission is granted
    private boolean checkLocationPermission() {
        return (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }


    @Override
    public void onDestroy() {
        // Stops the timer, sensors, wake lock and location updates before dropping the references.
        cancelTimer();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        powerManager = null;


        if (locationManager != null) {
            // Updates are removed only when a location permission is granted, matching the check
            // used when they were requested.
            if (!checkLocationPermission()) {
                locationManager.removeUpdates(this);
                locationManager = null;
            }
        }

        stepDetector = null;
        ttsPlayManager.unRegisterEventBus();
        ttsPlayManager = null;
        sportsHelper = null;
        locationManager = null;
        notification = null;
        remoteViews = null;

        EventBus.getDefault().unregister(this);

        // Posts a finish event that asks listeners not to run the finish handling; finishSport
        // posts its own event with the real outcome.
        FinishSportEntity entity = new FinishSportEntity();
        entity.setHandleFinishStuff(false);
        EventBus.getDefault().post(entity);

        Logger.t("SportService").d("onDestroy...");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.t("SportService").d("onUnbind...");
        return super.onUnbind(intent);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGpsEvent(GpsEvent gpsEvent) {
        Logger.t("SportService").d("onGpsEvent");
        // GPS states below 1 count as invalid; any other state makes fixes the main distance
        // source.
        if (gpsEvent.getGpsState() < 1) {
            gpsValid = false;
        } else {
            gpsValid = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes arriving while the count is 0 to 3 are dropped, so the fifth fix after a start or
        // pause becomes the track's start point.
        if (firstFix) {
            // the first few fixes are skipped
            if (fixCount <= 3) {
                fixCount++;
                return;
            } else {
                // A record is created only when none exists, so a resumed workout keeps writing to
                // its saved record.
                if (TextUtils.isEmpty(recordId)) {
                    createRecordEntity(location);
                }
                EventBus.getDefault().post(new RecordIdEvent(recordId));
                sportsHelper.saveLocationPoint(recordId, location, 0, stepCount);
                EventBus.getDefault().post(ShowTrackEvent.getSingleton().setAddAll(false));

                firstFix = false;
                if (checkLocationPermission()) return;
                // After the start point, updates are requested every 4000 ms and at least 10 m
                // apart, replacing the fast start-up rate.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsIntervalMs, 10, this);

                lastLocation = location;

            }
        }

        // Fixes judged to be at the same place as the last one add nothing, but they still update
        // lastLocation and lastStepCount below.
        if (!sportsHelper.isSameLocation(location, lastLocation)) {
            locationState = sportsHelper.checkSpeedAnomaly(lastLocation, location);
            // an anomalous point is held back once before it is accepted
            if (locationState != 0 && !jumpPending) {
                jumpPending = true;
                return;
            } else {
                jumpPending = false;
            }

            // With no step distance pending (GPS valid, or no steps since the last fix), the GPS
            // segment is added as is. A segment over 2000 m is still added but flagged.
            if (stepDistance == 0.0) {
                locationDistance = sportsHelper.calcPointDistance(lastLocation, location);
                if (locationDistance > 2000) {
                    locationState = 1;
                }
                this.distance += sportsHelper.calcPointDistance(lastLocation, location);
                locationDistance = 0;
            } else {
                // With step distance pending, a long GPS jump is checked against the steps taken.
                // Example: 1200 m with 300 steps fails 300 > 400 and is flagged, and with no steps
                // only jumps over 2000 m are flagged.
                locationDistance = sportsHelper.calcPointDistance(lastLocation, location);
                int currentStep = stepCount - lastStepCount;
                if (locationDistance >= 1000 && locationState == 0) {
                    if (currentStep > 0) {
                        locationState = currentStep > (locationDistance / 3) ? 0 : 1;
                    } else {
                        if (locationDistance > 2000) {
                            locationState = 1;
                        }
                    }
                }
                // The longer of the step and GPS estimates is added; for example, 45 m of steps
                // against 38 m of GPS adds 45 m.
                double stepGpsDistance = 0;
                if (stepDistance >= locationDistance) {
                    stepGpsDistance = stepDistance;
                } else {
                    stepGpsDistance = locationDistance;
                }
                distance += stepGpsDistance;

                // Both pending values are cleared so the timer and later fixes do not count this
                // segment twice.
                stepDistance = 0;
                locationDistance = 0;
                if (!gpsValid) {
                }
            }

            // Compares the whole kilometres now with those at the previous fix. Example: 990 m
            // then 1005 m gives 1 minus 0, so the point is marked and lastKmCount becomes 1, which
            // keeps that kilometre from being marked again.
            newKmReached = distance >= 1000 && ((int) distance / 1000) - ((int) lastCheckDistance / 1000) >= 1;
            if (newKmReached) {
                if (lastKmCount != (int) distance / 1000) {
                    lastKmCount = (int) distance / 1000;
                } else {
                    newKmReached = false;
                }
            }
            lastCheckDistance = distance;
            // Calories are recomputed only on normal points, so a flagged jump does not inflate
            // them.
            if (locationState == 0) {
                burn = sportsHelper.calcKilocalories(distance, lastLocation, location);
            }
            sportsHelper.saveTrackPoint(recordId, lastLocation, location, locationState, newKmReached ? 1 : 0, stepCount);
            EventBus.getDefault().post(ShowTrackEvent.getSingleton());
            // State is saved after each fix that adds a segment, so onStartCommand can resume the
            // workout if the service restarts.
            PrefHelper.saveSportState(this, distance, TimerEvent.getSingleton().getTimeCount(), burn, pace, stepCount);

        }

        // Runs for each fix that gets this far, so the next segment's step difference and distance
        // start from this fix.
        lastStepCount = stepCount;
        lastLocation = location;
        locationState = 0;


    }

    /**
     * Starts a one-second daemon timer; any running timer is cancelled first, so calling this
     * again does not create a second ticker.
     */
    final void startTimer() {
        // After a pause, the saved elapsed time is put back into TimerEvent once before the new
        // timer starts, and the flag is cleared.
        if (PrefHelper.getBoolean(this, "OLD_SPORT_POINT_HAS_PAUSE_TIME", false)) {//during pause
            TimerEvent.getSingleton().setTimeCount(PrefHelper.getLong(this, "OLD_SPORT_TIME", 0L));
            PrefHelper.putBoolean(this, "OLD_SPORT_POINT_HAS_PAUSE_TIME", false);
        }

        cancelTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Milliseconds since the begin time stored by startLocationUpdates are handed to
                // the shared TimerEvent.
                long time = System.currentTimeMillis() - PrefHelper.getLong(SportsMainService.this, "OLD_SPORT_POINT_BEGIN_TIME", 0L);
                TimerEvent.getSingleton().setTime(time);
                double sgDistance = 0;
                // The shown distance includes the larger pending segment value, so it moves
                // between fixes while steps are counted.
                if (stepDistance >= locationDistance) {
                    sgDistance = stepDistance;
                } else {
                    sgDistance = locationDistance;
                }
                double firstDistance = distance;
                TimerEvent.getSingleton().setDistance(firstDistance + sgDistance);

                // Pace uses the displayed distance and TimerEvent's time count; the result is
                // shown and also kept in the pace field for the notification and for saving.
                pace = SportsHelper.calcPace(TimerEvent.getSingleton().getDistance(), TimerEvent.getSingleton().getTimeCount());

                TimerEvent.getSingleton().setPace(pace);
                TimerEvent.getSingleton().setBurn(burn);
                EventBus.getDefault().post(TimerEvent.getSingleton());

                // 距离超过设置时的处理逻辑
                if (voiceKmSetting != 0) {
                    // Fires when the total passes a new multiple of the interval since the
                    // previous tick. Example: with an interval of 0.5 km, a previous total of 490
                    // m and a current total of 505 m, 505 >= 500 and 1 - 0 = 1, so a reminder is
                    // due.
                    kmReminderDue = distance + stepDistance + locationDistance >= voiceKmSetting * 1000 && ((int) ((distance + stepDistance + locationDistance) / (voiceKmSetting * 1000))) - ((int) (lastDistance / (voiceKmSetting * 1000))) >= 1;
                    if (kmReminderDue) {
                        // lastReminderKm stops a reminder from repeating unless the current ratio
                        // of total to interval is higher than at the last reminder.
                        if (lastReminderKm < (int) (distance + stepDistance + locationDistance) / (voiceKmSetting * 1000)) {
                            lastReminderKm = (int) (distance + stepDistance + locationDistance) / (voiceKmSetting * 1000);
                        } else {
                            kmReminderDue = false;
                        }
                    }
                }

                // 时间间隔设置的处理逻辑
                if (voiceMinuteSetting != 0) {
                    // Fires when the elapsed minute is a positive multiple of the interval.
                    // Example: interval 5 and minute 10 give 10/5 = 2 and 10 % 5 = 0, and
                    // lastReminderMinute then stops the other ticks of minute 10 from firing
                    // again.
                    minuteReminderDue = (int) ((double) TimerEvent.getSingleton().getMinute() / (voiceMinuteSetting)) >= 1 && (TimerEvent.getSingleton().getMinute() % (int) voiceMinuteSetting == 0);
                    if (minuteReminderDue) {
                        if (lastReminderMinute < TimerEvent.getSingleton().getMinute()) {
                            lastReminderMinute = TimerEvent.getSingleton().getMinute();
                        } else {
                            minuteReminderDue = false;
                        }
                    }
                }
                // The notification is refreshed only on ticks whose second is a multiple of 10.
                if (TimerEvent.getSingleton().getSecond() % 10 == 0) {
                    updateNotification();
                }

                // One call announces both reminders when they fall due on the same tick; the flags
                // are then cleared so the next tick starts unset.
                if (kmReminderDue || minuteReminderDue) {
                    playVoiceRemind(true, kmReminderDue, minuteReminderDue);
                    if (kmReminderDue) {
                        kmReminderDue = false;
                    }
                    if (minuteReminderDue) {
                        minuteReminderDue = false;
                    }
                }

                // Stored for the next tick's crossing test.
                lastDistance = distance + stepDistance + locationDistance;
                SportOnlineShareEntity.getSingleton().serviceUpateEntity(lastLocation);

            }
        };
        // The first run is immediate, then the task repeats every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }


    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only warns the user; tracking is not paused when GPS is turned off.
        ToastUtils.showToast(this, getResources().getString(R.string.sport_gps_close));
    }


    @Override
    public void onStep(int i) {
        // The detector's running count replaces stepCount, and each callback adds one step's
        // length.
        stepCount = i;
        calculateStepDistance(1);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The hardware step counter reports steps since boot, so an offset is kept.
        if (sensorType == 1) {
            // The first reading only sets the offset and counts no steps. Example: a restored
            // stepCount of 120 and a first reading of 5000 give stepBase 4880, and a reading of
            // 5003 then adds 3 steps and sets stepCount to 123.
            if (stepBase == 0) {
                stepBase = (int) event.values[0] - stepCount;
            } else {
                calculateStepDistance((int) event.values[0] - stepBase - stepCount);
                stepCount = (int) event.values[0] - stepBase;
            }
        } else if (sensorType == 0) {
            // The step detector sensor reports 1.0 for each detected step.
            if (event.values[0] == 1.0) {
                stepCount++;
                calculateStepDistance(1);
            }
        } else {
            // Only accelerometer samples are fed to the software detector, which is bound to this
            // service as its listener.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                stepDetector.onSample(event.timestamp, event.values[0], event.values[1], event.values[2]);
            }

        }

    }

    /**
     * The record id is built from the user id and the wall-clock start, while the record also
     * keeps the fix's own time. The id and a random index from 0 to 9999 are saved to preferences
     * so a resume can restore them.
     */
    private void createRecordEntity(Location location) {
        long beginTime = System.currentTimeMillis();
        long beginTime2 = location.getTime();

        String userId = ApplicationOutsystems.getInstance().getUserInfo().getUserId();
        this.recordId = SportsHelper.generateRecordId(userId, new Date(beginTime));
        RecordEntity recordEntity = dbUtils.getRecordEntity(recordId, userId, new Date(beginTime), new Date(beginTime2), 0);
        recordEntity.setStartLat(location.getLatitude());
        recordEntity.setStartLng(location.getLongitude());
        dbUtils.addRecordEntity(recordEntity);
        PrefHelper.saveRecordId(this, recordId);
        CommonConstant.sportUniqueIndex = new Random().nextInt(10000);

        PrefHelper.saveUniqueIndex(this, CommonConstant.sportUniqueIndex);
    }

    public class SportBinder extends android.os.Binder {
        public SportsMainService getService() {
            return SportsMainService.this;
        }
    }

    /**
     * Without a location permission nothing starts, including the timer.
     */
    public void startLocationUpdates() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        }
        if (!checkLocationPermission()) {
            // Uses a fast start-up rate (500 ms, no minimum distance) so the skipped first fixes
            // pass quickly; onLocationChanged slows it after the start point.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, this);
            // The handler uses the calling thread's looper; onStartCommand runs on the main
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The begin time is stamped when the timer actually starts, so the delay is
                    // not counted as workout time.
                    PrefHelper.putLong(getApplicationContext(), "OLD_SPORT_POINT_BEGIN_TIME", System.currentTimeMillis());
                    startTimer();
                }
            }, TimerEvent.getSingleton().getTimeCount() < 1000 ? gpsIntervalMs : 0);

        }
    }

    /**
     * Set when an anomalous fix is held back; the next fix is then accepted whatever its state.
     */
    private boolean jumpPending = false;

    /**
     * Stops the location updates and the timer, and resets the first-fix state so the next fixes
     * that arrive are skipped again and a new start point is saved.
     */
    public void pauseSport() {
        if (locationManager != null) {
            if (!checkLocationPermission()) {
                locationManager.removeUpdates(this);
            }

        }
        cancelTimer();
        lastLocation = null;
        fixCount = 0;
        skippedFixCount = 0;
        firstFix = true;


        // The pause flag tells startTimer to restore this saved elapsed time, and the begin time
        // is cleared until the timer restarts.
        PrefHelper.putBoolean(this, "OLD_SPORT_POINT_HAS_PAUSE_TIME", true);
        PrefHelper.putLong(this, "OLD_SPORT_POINT_BEGIN_TIME", 0L);
        Logger.t("SportService").d("pauseListenerGPS.timeCost : " + TimerEvent.getSingleton().getTimeCount());

        PrefHelper.putLong(this, "OLD_SPORT_TIME", (TimerEvent.getSingleton().getTimeCount()));

        ttsPlayManager.playPauseSound();

        // When the record has more than one track point, the latest point is marked with location
        // type 2.
        if(!TextUtils.isEmpty(recordId)){
            List<TrackEntity> trackEntitiesByRecordId = dbUtils.getTrackEntitiesByRecordId(recordId);
            if(trackEntitiesByRecordId!=null && trackEntitiesByRecordId.size()>1){
                TrackEntity trackEntity = trackEntitiesByRecordId.get(trackEntitiesByRecordId.size() - 1);
                trackEntity.setLocationType(2);
                dbUtils.updateTrackEntity(trackEntity);
            }
        }
    }

    /**
     * isFinished true saves the record and announces a summary, while false deletes it. Saved
     * state is cleared first so a later start cannot resume this workout.
     */
    public void finishSport(boolean isFinished) {
        stopForegroundNotification();
        PrefHelper.clearSportState(this);

        // The record id is kept under NEW_RECORD even when the record is deleted.
        PrefHelper.putString(this, "NEW_RECORD", recordId);

        if (isFinished) {
            long timeCost = TimerEvent.getSingleton().getTimeCount();
            Logger.t("SportService").d("finishSport.timeCost : " + timeCost);

            // 10 days is 864,000,000 ms; a longer count is replaced with the time since the
            // record's start, and the case is reported.
            if (timeCost > 10 * 24 * 60 * 60 * 1000) {// more than 10 days: recompute from the record start
                RecordEntity recordEntityByRecordId = dbUtils.getRecordEntityByRecordId(this.recordId);
                Logger.t("SportService").d("finishSport.System : " + System.currentTimeMillis());
                Logger.t("SportService").d("finishSport.recordEntity : " + recordEntityByRecordId.getStartTime().getTime());
                timeCost = System.currentTimeMillis() - recordEntityByRecordId.getStartTime().getTime();
                BugTagUtils.reportException(new Throwable("SportsMainService finish time is illegal"));
            }
            Logger.t("SportService").d("finishSport.timeCost. : " + timeCost);

            // The saved distance includes the pending step and GPS values, as the displays do.
            sportsHelper.finishRecord(recordId, timeCost, distance + stepDistance + locationDistance, burn, stepCount);
            // Sent before resetState so the summary still reads the final distance and calories.
            sendVoiceRemind(false);
        } else {
            dbUtils.deleteRecordEntityByRecordId(recordId);
        }

        ShowTrackEvent.getSingleton().clear();
        VoiceEvent.getSingleton().clear();
        StepEvent.getSingleton().clear();
        TimerEvent.getSingleton().clear();
        // Clears the counters so a reused instance starts from zero.
        resetState();
        unregisterStepSensor();

        setSporting(true);
        stopSelf();
        // The outcome event tells listeners whether to run the finish handling or to shut down
        // directly.
        FinishSportEntity entity = new FinishSportEntity();
        if (isFinished) {
            entity.setHandleFinishStuff(true);
        } else {
            entity.setShutDowndirectly(true);
        }

        EventBus.getDefault().post(entity);
        Logger.t("SportService").d("finishSport.stopSelf");
    }

    /**
     * The notification opens the splash activity through a launcher intent and uses a custom
     * layout that updateNotification fills; every update reuses id 1.
     */
    private void createNotification() {
        Intent notificationIntent = new Intent("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");
        notificationIntent.setClass(this, SplashScreen.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder mBuilder = new Notification.Builder(this);
            mBuilder.setSmallIcon(R.drawable.icon).setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(Color.parseColor("#747474"));
            }
            notification = mBuilder.build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.icon).setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
            notification = mBuilder.build();
        }

        remoteViews = new RemoteViews(getPackageName(), R.layout.sport_notification_layout);
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(1, notification);
    }

    /**
     * Writes the time, the distance in kilometres and the pace into the layout, then posts under
     * the same id to refresh the notification. Example: a 2350 m total becomes 2350 / 1000.0 =
     * 2.35 before formatting.
     */
    final void updateNotification() {
        if (notification != null) {
            notification.contentView.setTextViewText(R.id.remote_time_data, TimerEvent.getSingleton().getShowTime());
            notification.contentView.setTextViewText(R.id.remote_distance_data, CommonConstant.decimalFormat.format((distance + stepDistance + locationDistance) / 1000.0));
            notification.contentView.setTextViewText(R.id.remote_pace_data, CommonConstant.decimalFormat.format(pace));
            startForeground(1, notification);
        }
    }

    private void stopForegroundNotification() {
        if (notification != null) {
            try {
                // Removes the notification as the service leaves the foreground; failures are only
                // logged.
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendVoiceRemind(boolean isSporting) {
        playVoiceRemind(isSporting, false, false);
    }

    /**
     * Fills the shared VoiceEvent and posts it for the speech player.
     */
    final void playVoiceRemind(boolean isSporting, boolean voiceKM, boolean voiceMIN) {
        Logger.t("SportService").d("playVoiceRemind");
        VoiceEvent voiceEvent = VoiceEvent.getSingleton();
        voiceEvent.setVoiceKM(voiceKM);
        voiceEvent.setVoiceMIN(voiceMIN);
        voiceEvent.setBurn(burn);
        voiceEvent.setIsSporting(isSporting);
        voiceEvent.setDistance(distance + stepDistance + locationDistance);
        // Runs only for a distance reminder without a time reminder. It reports the split since
        // the previous distance reminder, with pace taken over 1000 m. Example: reminders at
        // 600,000 ms and 1,260,000 ms give a split of 660,000 ms.
        if (!voiceMIN && (voiceKM || voiceMIN)) {
            long lastWholeKmTime = PrefHelper.getLong(this, "VOICE_LAST_WHOLE_KM_TIME", 0L);
            if (lastWholeKmTime == 0) {
                voiceEvent.setTime(TimerEvent.getSingleton().getTimeCount() + "");
                voiceEvent.setPace(sportsHelper.calcPace(1000, TimerEvent.getSingleton().getTimeCount()));
            } else {
                voiceEvent.setTime((TimerEvent.getSingleton().getTimeCount() - lastWholeKmTime) + "");
                voiceEvent.setPace(sportsHelper.calcPace(1000, TimerEvent.getSingleton().getTimeCount() - lastWholeKmTime));
            }
            PrefHelper.putLong(this, "VOICE_LAST_WHOLE_KM_TIME", TimerEvent.getSingleton().getTimeCount());
        } else {
            // Time reminders, combined reminders and the finish summary report the total time and
            // the average pace.
            voiceEvent.setTime(TimerEvent.getSingleton().getTimeCount() + "");
            voiceEvent.setPace(sportsHelper.calcPace(voiceEvent.getDistance(), TimerEvent.getSingleton().getTimeCount()));
        }
        EventBus.getDefault().post(voiceEvent);
    }

    /**
     * Sets sensorType 2 so onSensorChanged forwards accelerometer samples; the fastest sensor rate
     * gives the detector dense samples.
     */
    private void initStepDetector() {
        sensorType = 2;
        stepDetector = new SimpleStepDetector();
        stepDetector.bindListeners(this, this);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void unregisterStepSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initCountSensor() {
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (countSensor != null) {
            sensorType = 1;
            Logger.t("SportService").d("initCountStepListener:countSensor");
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (defaultSensor != null) {
            //The "Step Detector" sensor is available, so we'll use that.
            sensorType = 0;
            Logger.t("SportService").d("initCountStepListener:DETECTORSensor");
            sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            //Used for devices not supporting the TYPE_STEP_COUNTER sensor.
            Logger.t("SportService").d("initCountStepListener:Count sensor not available!");
            initStepDetector();

        }
        StepEvent.getSingleton().setSensorType(sensorType);
    }

    /**
     * Always publishes the step total, but step distance grows only when GPS is invalid and the
     * start point is already set. Example: 3 steps at 80 cm add 3 × 80 × 0.01 = 2.4 m.
     */
    private void calculateStepDistance(int step) {
        StepEvent.getSingleton().setStep(stepCount);
        if (gpsValid || firstFix) {
        } else {
            stepDistance += step * stepLength * 0.01;
            StepEvent.getSingleton().setStepDistance(stepDistance);
        }
        Logger.t("SportService").d("calculateStepDistance : ");
    }

    private void resetState() {
        lastReminderKm = 0;
        lastKmCount = 0.0;
        recordId = "";

        stepBase = 0;
        lastStepCount = 0;
        distance = 0;
        stepDistance = 0;
        locationDistance = 0;
        burn = 0;
        stepCount = 0;
    }


    /**
     * Cancels and drops both the timer and the task, and does nothing when none is running.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * The paused flag changes only through setPaused; pauseSport does not set it.
     */
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isSporting() {
        return sporting;
    }

    /**
     * finishSport sets this back to true for the next workout.
     */
    public void setSporting(boolean sporting) {
        this.sporting = sporting;
    }
}
