package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's ad size (not rebuilt here); the placeholder ad fills the width of its
 * container and sizes its height to its text.
 */
public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
