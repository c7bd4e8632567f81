/*
 * Draws a bitmap through a BitmapShader, clipped to a rounded rectangle or oval, with an optional
 * stroked border. updateShaderMatrix reruns whenever the bounds, scale type or border width
 * change. It works out where the picture and border go inside the bounds and positions the shader,
 * and draw then fills those rectangles. toBitmap renders the result at the bitmap's own size.
 */
package com.ixmevia.hipal.widgets.roundedimage;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 圆角（或椭圆）图片，可带边框；toBitmap把结果画成同尺寸的新位图
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bitmapRect;
	private final RectF drawableRect = new RectF();
	private final RectF borderRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();

	private float cornerRadius = 0;
	private boolean oval = false;
	private float borderWidth = 0;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	/**
	 * bitmap must be non-null; fromBitmap returns null instead for a null bitmap.
	 */
	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmapPaint.setStyle(Paint.Style.FILL);
		bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		borderPaint.setStyle(Paint.Style.STROKE);
		setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public static RoundedDrawable fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new RoundedDrawable(bitmap);
	}

	public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
		updateShaderMatrix();
		return this;
	}

	public RoundedDrawable setCornerRadius(float radius) {
		this.cornerRadius = radius;
		return this;
	}

	public RoundedDrawable setBorderWidth(float width) {
		this.borderWidth = width;
		borderPaint.setStrokeWidth(width);
		updateShaderMatrix();
		return this;
	}

	public RoundedDrawable setBorderColor(ColorStateList colors) {
		// A null list falls back to colour 0, which is fully transparent.
		this.borderColor = colors == null ? ColorStateList.valueOf(0) : colors;
		borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
		return this;
	}

	public RoundedDrawable setOval(boolean oval) {
		this.oval = oval;
		return this;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateShaderMatrix();
	}

	private void updateShaderMatrix() {
		// The border stroke is centred on borderRect, inset by half its width, so it spans from
		// the bounds' edge inward by the full width. The picture is inset by the full width, so it
		// starts where the stroke ends.
		float half = borderWidth / 2;
		RectF bounds = new RectF(getBounds());
		borderRect.set(bounds);
		borderRect.inset(half, half);
		drawableRect.set(bounds);
		drawableRect.inset(borderWidth, borderWidth);
		shaderMatrix.reset();
		if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			// Example: 100×100 bounds, no border, 200×100 bitmap. The scale is max(0.5, 1) = 1 and
			// the picture shifts by (100 − 200)/2 = −50, so the centre shows and the sides are cut
			// off.
			float scale = Math.max(drawableRect.width() / bitmapRect.width(),
					drawableRect.height() / bitmapRect.height());
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(drawableRect.left + (drawableRect.width() - bitmapRect.width() * scale) / 2,
					drawableRect.top + (drawableRect.height() - bitmapRect.height() * scale) / 2);
		} else if (scaleType == ImageView.ScaleType.FIT_XY) {
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
		} else {
			// Every scale type other than CENTER_CROP and FIT_XY lands here. Example: a 200×100
			// bitmap in 100×100 bounds scales by 0.5 to the rectangle 0,25–100,75, which becomes
			// the drawn shape.
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.CENTER);
			RectF mapped = new RectF();
			shaderMatrix.mapRect(mapped, bitmapRect);
			// The picture keeps its aspect ratio; the rounded shape follows the picture.
			drawableRect.set(mapped);
			borderRect.set(mapped.left - half, mapped.top - half, mapped.right + half, mapped.bottom + half);
		}
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
	}

	@Override
	public void draw(Canvas canvas) {
		boolean border = borderWidth > 0;
		if (oval) {
			canvas.drawOval(drawableRect, bitmapPaint);
			if (border) {
				canvas.drawOval(borderRect, borderPaint);
			}
		} else {
			// The picture's corners shrink by the border width to follow the border's inner edge:
			// radius 10 with a 4px border gives 6, and the result never goes below 0.
			float inner = Math.max(cornerRadius - borderWidth, 0);
			canvas.drawRoundRect(drawableRect, inner, inner, bitmapPaint);
			if (border) {
				canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}

	public Bitmap toBitmap() {
		// Zero sizes are raised to 1 because Bitmap.createBitmap rejects them.
		Bitmap out = Bitmap.createBitmap(Math.max(getIntrinsicWidth(), 1), Math.max(getIntrinsicHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// This leaves the drawable's own bounds at the bitmap size after the call returns.
		setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		draw(canvas);
		return out;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		bitmapPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Rounded corners leave transparent pixels, so the drawable is reported translucent.
		return PixelFormat.TRANSLUCENT;
	}
}
