package com.ixmevia.hipal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
