package com.ixmevia.hipal.activity.logins;

import android.view.View;

final class BindAccountMainActivity$$ViewInjector$1 implements View.OnClickListener {
    final BindAccountMainActivity target;

    BindAccountMainActivity$$ViewInjector$1(BindAccountMainActivity bindAccountMainActivity) {
        this.target = bindAccountMainActivity;
    }

    @Override
    public void onClick(View view) {
        this.target.onClick(view);
    }
}
