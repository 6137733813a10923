package com.evnotia.supremeparadise;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
