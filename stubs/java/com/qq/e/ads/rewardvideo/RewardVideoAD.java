package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the ad SDK's reward video (not rebuilt here): loading succeeds at once, and
 * showing reports a whole viewing, reward included, with no video played.
 */
public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean isValid() {
        return loaded;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(Collections.<String, Object>emptyMap());
        listener.onVideoComplete();
        listener.onADClose();
    }

    /**
     * No bidding here: no price.
     */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }
}
