/*
 * Draws a line after each child of a RecyclerView and reserves room for it, using the theme's
 * listDivider drawable. getItemOffsets adds the drawable's intrinsic height below each item, or
 * its intrinsic width to the right in horizontal lists. onDraw then paints into that gap through
 * drawVertical or drawHorizontal. Both paths read the orientation from getOrientation, which
 * accepts only a LinearLayoutManager or a subclass of it.
 */
package com.ixmevia.hipal.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Attribute list for obtainStyledAttributes; its single entry means index 0 of the returned
     * array is listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Default divider will be used
     * 默认分隔线
     */
    public DividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }


    /**
     * 获取LinearLayout的布局方向
     */
    private int getOrientation(RecyclerView parent) {
        // Any other layout manager makes the cast throw; the exception is rethrown as
        // IllegalStateException with the cause attached, so onDraw and getItemOffsets fail the
        // same way.
        try {
            return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }


    /**
     * 绘制分隔线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {  // 如果是垂直方向上的LinearLayout
            drawVertical(c, parent);
        } else {  // 如果水平方向上的LinearLayout
            drawHorizontal(c, parent);
        }
    }

    //垂直方向
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        //确定好要绘制的分隔线位置后，RecyclerView就可以使用该Drawable调用自己的draw方法对视图进行绘制
        final int childCount = parent.getChildCount();
        // Every child currently laid out gets a line, the last one included, matching the offset
        // that getItemOffsets gives every item.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 100 and bottomMargin 4 under a 2-pixel divider gives
            // top2 = max(paddingTop, 104) = 104 and bottom2 = min(height - paddingBottom, 106) =
            // 106. The clamps keep the line inside the padded area.
            final int top2 = Math.max(top, child.getBottom() + params.bottomMargin);
            final int bottom2 = Math.min(bottom, top2 + divider.getIntrinsicHeight());
            divider.setBounds(left, top2, right, bottom2);
            divider.draw(c);
        }
    }

    //水平方向
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical case: the line starts at the child's right edge plus its right
            // margin, spans the intrinsic width, and is clamped to the padded width.
            final int left2 = Math.max(left, child.getRight() + params.rightMargin);
            final int right2 = Math.min(right, left2 + divider.getIntrinsicWidth());
            divider.setBounds(left2, top, right2, bottom);
            divider.draw(c);
        }
    }


    /**
     * 这里主要是确定分隔线的位置
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //通过这个方法，我们能够设置视图的偏移量，这样我们的分隔线就不会与每一行的视图相重合．
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {  // 如果是垂直方向上的LinearLayout
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {  // 如果水平方向上的LinearLayout
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
