/*
 * Renders a card whose single TextView, with id image, shows a background resource and an optional
 * caption. Both values are stored by chained setters and applied by render.
 */
package com.ixmevia.hipal.view.cardview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.CardProvider;
import com.ixmevia.hipal.R;

/**
 * 图片显示
 */
public class ImageViewCardViewProvider extends CardProvider<ImageViewCardViewProvider> {

    private int backgroundRes;
    private String text;

    @Override
    public int getLayout() {
        return R.layout.cardview_imageview_item;
    }

    @Override
    public void render(View view, Card card) {
        TextView textView = (TextView) view.findViewById(R.id.image);
        // 0 means no resource was set, so the view keeps its existing background.
        if(backgroundRes != 0)
            textView.setBackgroundResource(backgroundRes);
        // Empty or null text leaves the view's current text unchanged.
        if(!TextUtils.isEmpty(text))
            textView.setText(text);
    }

    public ImageViewCardViewProvider setBackgroundRes(int backgroundRes) {
        // Pass 0 to stop render from changing the background.
        this.backgroundRes = backgroundRes;
        notifyDataSetChanged();
        return this;
    }

    public ImageViewCardViewProvider setText(String text) {
        this.text = text;
        notifyDataSetChanged();
        return this;
    }
}
