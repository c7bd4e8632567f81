/*
 * Renders a card holding one title TextView; setTitle stores the text, notifies the list and
 * returns this for chaining.
 */
package com.ixmevia.hipal.view.cardview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.CardProvider;
import com.ixmevia.hipal.R;

public class TextViewCardViewProvider extends CardProvider<TextViewCardViewProvider> {

    private String title = "";

    @Override
    public int getLayout() {
        return R.layout.cardview_textview_item;
    }

    @Override
    public void render(View view, Card card) {
        // An empty or null title leaves the view's current text unchanged.
        if (!TextUtils.isEmpty(title))
            ((TextView)view.findViewById(R.id.title)).setText(title);
    }

    public TextViewCardViewProvider setTitle(String title){
        this.title = title;
        notifyDataSetChanged();
        return this;
    }
}
