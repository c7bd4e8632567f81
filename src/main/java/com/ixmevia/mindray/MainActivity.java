/*
 * Shows incoming heart-rate readings as text and draws a scrolling waveform on a translucent
 * SurfaceView. Readings arrive on the main thread through EventBus while the activity is resumed.
 * Each reading's wave index is also appended to the static sampleQueue. Drawing runs on a Timer
 * thread every 32 ms once the surface exists: it drains DataUtil.filteredSamples a few values at a
 * time into drawWaveform and drawSegment. Those methods share the drawX, lastY and writeOffset
 * cursors, and wrap back to the left edge after passing the surface width.
 */
package com.ixmevia.mindray;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ixmevia.mindray.utils.DataUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {

    TextView heartRateText;
    TextView voltageText;
    TextView leadStatusText;
    TextView arrhythmiaText;

    TextView heartRateValueText;

    SurfaceView surfaceView;

    SurfaceHolder surfaceHolder;

    Paint paint;
    /**
     * Static, so it is shared by every instance of the activity; onCreate empties it, and
     * takeSamples guards it by synchronizing on the instance.
     */
    private static ArrayList<Integer> sampleQueue = new ArrayList<>();
    Timer timer;
    TimerTask drawTask;

    /**
     * drawX and lastY hold the end point of the last line drawn, and writeOffset holds the x
     * column where the next batch begins; only the timer thread changes them while the surface
     * exists.
     */
    int drawX;
    int lastY;
    int writeOffset;
    /**
     * Stay zero until surfaceCreated reads the view size, so nothing is drawn before then.
     */
    int surfaceWidth = 0;
    int surfaceHeight = 0;


    Intent serviceIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        heartRateText = (TextView) findViewById(R.id.texthr);
        heartRateValueText = (TextView) findViewById(R.id.tv_hr);


        voltageText = (TextView) findViewById(R.id.textVoltage);
        leadStatusText = (TextView) findViewById(R.id.textLeadStatus);
        arrhythmiaText = (TextView) findViewById(R.id.textArrValue);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Putting the surface on top with a translucent format lets the CLEAR strips show the
        // views behind it.
        surfaceView.setZOrderOnTop(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(surfaceCallback);

        paint = new Paint();

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE); // 描边

        paint.setAntiAlias(true); // 抗锯齿
        paint.setDither(true);// 防抖动

        paint.setPathEffect(new CornerPathEffect(3));
        // A SOLID blur keeps the stroke opaque and adds a glow around it.
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));

        paint.setColor(Color.WHITE); // 画笔颜色

        timer = new Timer();
        sampleQueue.clear();


        // Passes the "result" extra this activity was started with on to the service. The service
        // starts in onResume and stops in onPause.
        serviceIntent = new Intent(this,ConectionService.class);

        Logger.t("ConectionService").d("result :" + getIntent().getStringExtra("result"));

        serviceIntent.putExtra("result",getIntent().getStringExtra("result"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means readings only reach the views while
        // the activity is in the foreground.
        EventBus.getDefault().register(this);
        startService(serviceIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        stopService(serviceIntent);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeartRateEntity heartRateEntity) {
        heartRateValueText.setText(""+heartRateEntity.getHeartRate());
        heartRateText.setText("心率" + heartRateEntity.getHeartRate());
        voltageText.setText("电量" + heartRateEntity.getPrimaryStatus());
        leadStatusText.setText("连接状态" + heartRateEntity.getSecondaryStatus());
        arrhythmiaText.setText("心率分析结果" + heartRateEntity.getArrhythmia());
        // A non-null sample with clear false only appends, so the size argument is ignored here.
        takeSamples(heartRateEntity.getWaveIndex(), 0, false);
    }
    /**
     * Works in three modes: clear empties the queue; a non-null sample is appended; a null sample
     * drains up to size of the oldest values. For example, with 3 queued and size 5, it returns an
     * array of 3 and empties the queue. Every path except a drain returns null.
     */
    public synchronized int[] takeSamples(Integer sample, int size, boolean clear) {
        if (clear) {
            sampleQueue.clear();
        } else {
            if (sample != null) {
                sampleQueue.add(sample);
            } else if (sampleQueue.size() > 0) {
                if (sampleQueue.size() < size) {
                    size = sampleQueue.size();
                }
                int[] samples = new int[size];
                for (int i = 0; i < samples.length; i++) {
                    if (sampleQueue.size() > 0) {
                        samples[i] = sampleQueue.remove(0);
                    }
                }
                return samples;
            }
        }
        return null;
    }

    public void drawWaveform(int[] filterSamples) {
        int length = filterSamples.length;
        for (int i = 0; i < filterSamples.length; i++) {
            // Turns values into y pixels around a mid-height baseline, with positive values drawn
            // upward. For example, with height 400, a value of 50 becomes y 150. The caller's
            // array is overwritten.
            filterSamples[i] = surfaceHeight / 2 - filterSamples[i];
        }
        drawSegment(writeOffset, filterSamples, length);
        writeOffset += length;


        // Once the sweep passes the right edge, the left 30-pixel strip is cleared and the next
        // batch starts again at x 0. For example, at width 720 an offset of 722 wraps.
        if (writeOffset > surfaceWidth) {
            Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0,30, surfaceHeight));
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            writeOffset = 0;
        }
    }

    /**
     * The writeOffset parameter shadows the field. It draws one line per sample, one pixel apart,
     * starting from the previous end point (drawX, lastY). It then erases a 30-pixel strip just
     * ahead so the old sweep is wiped before the new one reaches it.
     */
    private void drawSegment(int writeOffset, int[] filterSamples, int length) {
        if (writeOffset == 0) {
            // On a wrap, x restarts while lastY is kept, so the first line joins the old
            // right-edge value to the new x 1.
            drawX = 0;
        }
        // lockCanvas can return null; the cursors still advance so later batches stay aligned.
        Canvas canvas = surfaceHolder.lockCanvas(new Rect( drawX, 0,writeOffset + length + 1,  surfaceHeight));
        // Stops at whichever comes first: x passing writeOffset + length or the samples running out.
        for (int i = drawX + 1, j = 0; i <= writeOffset + length; i++, j++) {
            if (j < length) {
                int samplePos = filterSamples[j];
                if (canvas != null) {
                    canvas.drawLine(drawX, lastY, i, samplePos, paint);
                }
                drawX = i;
                lastY = samplePos;
            }
        }

        if (canvas != null) {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }

        // Clears the strip just ahead of the new drawX.
        canvas = surfaceHolder.lockCanvas(new Rect( drawX, 0,drawX + 30,  surfaceHeight));
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Runs on the Timer thread. It takes 6 values per tick when more than 200 are waiting, to
     * catch up, and 4 otherwise. For example, with 250 waiting it takes 6; with 2 waiting the
     * array has length 2.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (DataUtil.filteredSamples != null && DataUtil.filteredSamples.size() > 0) {
                int[] filterSamples = null;
                int size = 4;
                if (DataUtil.filteredSamples.size() > 200) {
                    size = 6;
                } else if (DataUtil.filteredSamples.size() > 50) {
                    size = 4;
                } else {
                    size = 4;
                }
                filterSamples = new int[DataUtil.filteredSamples.size() < size ? DataUtil.filteredSamples.size() : size];
                for (int i = 0; i < filterSamples.length; i++) {
                    // If the list empties before the array is filled, the remaining slots stay 0.
                    if (DataUtil.filteredSamples != null && DataUtil.filteredSamples.size() > 0) {
                        int sample = 0;
                        try {
                            // A NullPointerException from the removal leaves 0 in that slot.
                            sample = DataUtil.filteredSamples.remove(0);
                        } catch (NullPointerException e) {
                        }
                        filterSamples[i] = sample;
                    }
                }
                drawWaveform(filterSamples);
            }
        }
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // The size must be known before the task is scheduled, since drawing uses it for the
            // baseline and the wrap point.
            surfaceWidth = surfaceView.getWidth();
            surfaceHeight = surfaceView.getHeight();

            lastY = surfaceHeight / 2;
            DataUtil.recording = true;
            drawTask = new MyTimerTask();
            // First run is immediate, then every 32 ms; each surfaceCreated schedules a fresh task
            // on the same timer.
            timer.schedule(drawTask, 0, 32);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (drawTask != null) {
                // Stops only this task; the timer thread itself lives until release.
                drawTask.cancel();
                drawTask = null;
            }
        }
    };



    /**
     * Called from onDestroy: cancels the timer and every task on it, and detaches the surface
     * callback.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        if(surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceView.destroyDrawingCache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }
}
