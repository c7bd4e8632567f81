/*
 * Shows one fragment in a container by attaching it and detaching every other fragment the manager
 * lists, all within a single transaction.
 */
package com.torleto.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FFHelper {

    /**
     * Fragments are matched by class name. A listed fragment of the same class is reattached if it
     * is detached and counts as present. The passed instance is only added or attached when no
     * such fragment is listed and it is not already added.
     */
    public static void add(FragmentManager fm, Fragment fragment, int resid) {
        FragmentTransaction ft = fm.beginTransaction();
        boolean exsit = false;
        String fname = fragment.getClass().getName();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f == null) {
                    continue;
                }
                if (fname.compareTo(f.getClass().getName()) == 0) {
                    if (f.isDetached()) {
                        ft.attach(f);
                    }
                    exsit = true;
                } else {
                    if (!f.isDetached()) {
                        ft.detach(f);
                    }
                }
            }
        }
        if (!exsit && !fragment.isAdded()) {
            // support 28's getFragments() leaves detached fragments out: one shown before comes back by attach
            if (fragment.isDetached()) {
                ft.attach(fragment);
            } else {
                ft.add(resid, fragment);
            }
        }
        commit(ft);
    }

    /**
     * If commit throws, for example after state has been saved, it is retried with
     * commitAllowingStateLoss, and a second failure is ignored.
     */
    private static void commit(FragmentTransaction ft) {
        try {
            ft.commit();
        } catch (Exception ex) {
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception exe) {
            }
        }
    }
}
