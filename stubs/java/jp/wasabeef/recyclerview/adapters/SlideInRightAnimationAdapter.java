// Stand-in for wasabeef recyclerview-animators' SlideInRightAnimationAdapter: items slide in from
// the right edge as they are bound.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInRightAnimationAdapter extends AnimationAdapter {

    public SlideInRightAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        View parent = (View) view.getParent();
        float from = parent != null ? parent.getMeasuredWidth() : view.getRootView().getWidth();
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", from, 0)};
    }
}
