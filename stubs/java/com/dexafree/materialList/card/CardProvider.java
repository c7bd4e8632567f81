// Stand-in for dexafree MaterialList's CardProvider (materiallist 3.x): a card's layout and the code
// that fills it. A Card attaches its provider; notifyDataSetChanged fills the card's view again.
package com.dexafree.materialList.card;

import android.content.Context;
import android.view.View;

public abstract class CardProvider<T extends CardProvider> {

    private Context context;
    private Card card;
    private View view;

    public abstract int getLayout();

    public abstract void render(View view, Card card);

    public Context getContext() {
        return context;
    }

    public void notifyDataSetChanged() {
        if (view != null) {
            render(view, card);
        }
    }

    void attach(Context context, Card card) {
        this.context = context;
        this.card = card;
    }

    void bind(View view) {
        this.view = view;
        render(view, card);
    }
}
