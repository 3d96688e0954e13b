// Stand-in for the ad SDK (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

/**
 * The size of a banner, in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
