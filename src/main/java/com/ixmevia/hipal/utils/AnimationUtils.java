/*
 * Builds view animations with a duration and an optional listener: a translation, a fade, or both
 * played together in one set.
 */
package com.ixmevia.hipal.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画轨迹
 */
public class AnimationUtils {


    /**
     * Both children get the same duration and no listener of their own. The set shares its
     * interpolator with them through the true flag and reports to l. Example: 0,0 to 0,100 with
     * alpha 0 to 1 slides the view down 100 pixels while it fades in.
     */
    public static Animation getTranslateAndAlphaAnimation(float xFrom, float yFrom, float xTo,
                                                          float yTo, float alphaFrom, float alphaTo, long duration, Interpolator interpolator, Animation.AnimationListener l) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);
        animationSet.addAnimation(getTranslateAnimation(xFrom, yFrom, xTo, yTo, duration, null));
        animationSet.addAnimation(getAlphaAnimation(alphaFrom, alphaTo, duration, null));
        animationSet.setAnimationListener(l);
        return animationSet;
    }

    public static Animation getTranslateAnimation(float xFrom, float yFrom, float xTo, float yTo,
                                                  long duration, Animation.AnimationListener l) {
        // TranslateAnimation takes x-from, x-to, y-from, y-to, so the parameters are reordered
        // here. The values are pixel offsets from the view's own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(l);
        return translateAnimation;
    }

    public static Animation getAlphaAnimation(float alphaFrom, float alphaTo, long duration,
                                              Animation.AnimationListener l) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(l);
        return alphaAnimation;
    }


}
