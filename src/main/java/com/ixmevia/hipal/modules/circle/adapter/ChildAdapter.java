/*
 * Binds ImageItemEntity items to grid cells, each showing a square, centre-cropped thumbnail
 * loaded by ImageLoader, with a check mark drawn on top when the item is picked. Cell size comes
 * from the grid's current width and column count, and the picked state is copied into the cell
 * each time it is bound.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixmevia.hipal.adapter.ListBaseAdapter;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 本地相册图片网格：每格一张正方形缩略图，已选中的图片右上角画一个勾
 */
public class ChildAdapter extends ListBaseAdapter<ImageItemEntity> {

	private GridView gridView;

	public ChildAdapter(Context context, ArrayList<ImageItemEntity> list, GridView gridView) {
		super(context, list);
		this.gridView = gridView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(context);
		// The column count is held to at least one so the division below never divides by zero or
		// a negative number; a 1080 px wide grid with 3 columns gives cells 360 px tall.
		int columns = Math.max(gridView.getNumColumns(), 1);
		int size = gridView.getWidth() > 0 ? gridView.getWidth() / columns : AbsListView.LayoutParams.WRAP_CONTENT;
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		ImageItemEntity item = list.get(position);
		cell.checked = item.isChecked();
		ImageLoader.getInstance().displayImage("file://" + item.getPath(), cell.image);
		// A recycled cell may still show the previous item's state, so it is redrawn after checked
		// is set.
		cell.invalidate();
		return cell;
	}

	/** One grid cell: the picture, and a check mark drawn over it when picked. */
	private static class Cell extends FrameLayout {

		final ImageView image;
		boolean checked;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Cell(Context context) {
			super(context);
			setWillNotDraw(false);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// The mark is drawn after the children so it sits above the picture.
			super.dispatchDraw(canvas);
			if (!checked) {
				return;
			}
			// For a 360 px cell, r is 45 and the circle's centre is at (292.5, 67.5), near the
			// top-right corner.
			float r = Math.min(getWidth(), getHeight()) / 8f;
			float cx = getWidth() - r * 1.5f;
			float cy = r * 1.5f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#00a0e9"));
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(r / 4);
			canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 2, paint);
			canvas.drawLine(cx - r / 8, cy + r / 2, cx + r / 2, cy - r / 3, paint);
		}
	}
}
