// Stand-in for dexafree MaterialList's Card: one card in a list, drawn by its CardProvider from the
// provider's layout.
package com.dexafree.materialList.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Card {

    private final Context context;
    private final CardProvider provider;

    public Card(Context context, CardProvider provider) {
        this.context = context;
        this.provider = provider;
        provider.attach(context, this);
    }

    public View getView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(provider.getLayout(), parent, false);
        provider.bind(view);
        return view;
    }
}
