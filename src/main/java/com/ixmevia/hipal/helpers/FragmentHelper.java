/*
 * Commits a fragment transaction in one call: add keeps the fragments already in the container,
 * replace removes them first, and commitAllowingStateLoss lets either run after the host has saved
 * its state.
 */
package com.ixmevia.hipal.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts a fragment into a container view.
 */
public class FragmentHelper {

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
