package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the ad SDK (not rebuilt here): no network, no real ids. Starting it does nothing.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
