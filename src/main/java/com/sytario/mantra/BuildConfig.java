package com.sytario.mantra;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
