package com.ixmevia.library_support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A circle animation between two activities. The leaving side (anim type 0) grows a coloured
 * circle from the target view until it covers the screen, then starts the next activity and passes
 * it the circle's centre and colour. The arriving side (anim type 1) reads them with receiveIntent
 * and shrinks the circle back onto its own target view, telling the callback how it goes.
 * The target is hidden while the circle covers it; resetTarget shows it again.
 */
public class ActSwitchAnimTool {

    public interface SwitchAnimCallback {
        void onAnimStart();

        void onAnimEnd();

        /** Progress of the animation, 0 to 100. */
        void onAnimUpdate(int progress);
    }

    private static final String EXTRA_X = "act_switch_anim_x";
    private static final String EXTRA_Y = "act_switch_anim_y";
    private static final String EXTRA_COLOR = "act_switch_anim_color";
    private static final long DURATION = 400;

    private final Activity activity;
    private int animType;
    private View target;
    private int colorStart;
    private int colorEnd;
    private Intent nextIntent;
    private boolean finishSelf;
    private SwitchAnimCallback callback;
    private boolean received;
    private float receivedX;
    private float receivedY;

    public ActSwitchAnimTool(Activity activity) {
        this.activity = activity;
    }

    public ActSwitchAnimTool setAnimType(int animType) {
        this.animType = animType;
        return this;
    }

    public ActSwitchAnimTool target(View target) {
        this.target = target;
        return this;
    }

    public ActSwitchAnimTool setColorStart(int color) {
        this.colorStart = color;
        return this;
    }

    public ActSwitchAnimTool setColorEnd(int color) {
        this.colorEnd = color;
        return this;
    }

    /** The activity to start when the circle covers the screen; finishSelf ends this one. */
    public ActSwitchAnimTool startActivity(Intent intent, boolean finishSelf) {
        this.nextIntent = intent;
        this.finishSelf = finishSelf;
        return this;
    }

    public ActSwitchAnimTool setAnimCallback(SwitchAnimCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Reads the circle's centre and colour that the leaving activity put in intent. */
    public ActSwitchAnimTool receiveIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_X)) {
            received = true;
            receivedX = intent.getFloatExtra(EXTRA_X, 0);
            receivedY = intent.getFloatExtra(EXTRA_Y, 0);
            colorStart = intent.getIntExtra(EXTRA_COLOR, colorStart);
            colorEnd = colorStart;
        }
        return this;
    }

    /** Runs the leaving animation (anim type 0). */
    public void build() {
        startAnim();
    }

    /** Runs the animation of the anim type set. */
    public void startAnim() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (animType == 1 && !received) {
            // Started without a leaving animation: nothing to shrink.
            if (callback != null) {
                callback.onAnimStart();
                callback.onAnimEnd();
            }
            return;
        }
        // Positions are known once the window is laid out.
        decor.post(new Runnable() {
            @Override
            public void run() {
                animate(decor);
            }
        });
    }

    /** Shows the target again after the animation. */
    public void resetTarget(ImageView view) {
        view.setVisibility(View.VISIBLE);
    }

    private void animate(final ViewGroup decor) {
        int[] decorPos = new int[2];
        decor.getLocationOnScreen(decorPos);
        float targetX = decor.getWidth() / 2f;
        float targetY = decor.getHeight() / 2f;
        float targetRadius = 0;
        if (target != null) {
            int[] pos = new int[2];
            target.getLocationOnScreen(pos);
            targetX = pos[0] - decorPos[0] + target.getWidth() / 2f;
            targetY = pos[1] - decorPos[1] + target.getHeight() / 2f;
            targetRadius = Math.min(target.getWidth(), target.getHeight()) / 2f;
        }
        final boolean leaving = animType == 0;
        final float cx = leaving ? targetX : receivedX;
        final float cy = leaving ? targetY : receivedY;
        float coverRadius = (float) Math.hypot(Math.max(cx, decor.getWidth() - cx),
                Math.max(cy, decor.getHeight() - cy));

        final CircleView circle = new CircleView(activity);
        circle.setCenter(cx, cy);
        decor.addView(circle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (target != null) {
            target.setVisibility(View.INVISIBLE);
        }

        final float fromRadius = leaving ? targetRadius : coverRadius;
        final float toRadius = leaving ? coverRadius : targetRadius;
        final ArgbEvaluator colors = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                circle.setRadius(fromRadius + (toRadius - fromRadius) * fraction);
                circle.setColor((Integer) colors.evaluate(fraction, colorStart, colorEnd));
                if (callback != null) {
                    callback.onAnimUpdate((int) (fraction * 100));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (leaving && nextIntent != null) {
                    nextIntent.putExtra(EXTRA_X, cx);
                    nextIntent.putExtra(EXTRA_Y, cy);
                    nextIntent.putExtra(EXTRA_COLOR, colorEnd);
                    activity.startActivity(nextIntent);
                    activity.overridePendingTransition(0, 0);
                    if (finishSelf) {
                        activity.finish();
                    }
                }
                decor.removeView(circle);
                if (leaving && target != null) {
                    target.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    callback.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /** A filled circle drawn over the window. */
    private static class CircleView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float cx;
        private float cy;
        private float radius;

        CircleView(Context context) {
            super(context);
        }

        void setCenter(float cx, float cy) {
            this.cx = cx;
            this.cy = cy;
        }

        void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
