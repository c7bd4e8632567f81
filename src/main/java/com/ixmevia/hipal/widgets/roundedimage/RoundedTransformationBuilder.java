/*
 * Produces a Picasso Transformation that redraws each loaded bitmap through RoundedDrawable with
 * the builder's scale type, corner radius, border and oval settings. The fields are read from the
 * builder on every call, so changing them after build() alters later transforms.
 */
package com.ixmevia.hipal.widgets.roundedimage;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public final class RoundedTransformationBuilder {
    float radius = 0;
    boolean oval = false;
    float borderWidth = 0;
    ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    private final DisplayMetrics displayMetrics;

    {
        displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    public Transformation build() {
        final RoundedTransformationBuilder builder = this;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap bitmap = RoundedDrawable.fromBitmap(source).setScaleType(builder.scaleType).setCornerRadius(builder.radius).setBorderWidth(builder.borderWidth).setBorderColor(builder.borderColor).setOval(builder.oval).toBitmap();
                // Picasso expects the input to be recycled when a different bitmap is returned,
                // and the equality check keeps the returned bitmap from being recycled.
                if (!source.equals(bitmap)) source.recycle();
                return bitmap;
            }

            @Override
            public String key() {
                // Picasso caches results by this key, so transformations with equal radius, border
                // width, border colour and oval flag share cached bitmaps.
                return "r:" + builder.radius + "b:" + builder.borderWidth + "c:" + builder.borderColor + "o:" + builder.oval;
            }
        };
    }
}
