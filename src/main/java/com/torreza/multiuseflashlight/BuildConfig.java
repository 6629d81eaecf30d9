package com.torreza.multiuseflashlight;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
