package com.ixmevia.hipal.outsystem;

import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.helpers.DeepLinkController;

/**
 * 深度链接落地页的基类：有待处理的链接时交给 DeepLinkController。
 */
public class BaseActivity extends BasicActivity {

    protected void dispatchDeepLink(Object... params) {
        if (DeepLinkController.getInstance().isDeepLinkPending()) {
            DeepLinkController.getInstance().dispatchOperation(this, params);
        }
    }
}
