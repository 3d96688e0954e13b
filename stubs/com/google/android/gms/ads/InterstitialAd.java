// Stand-in for the ad SDK (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * A full-screen ad. A load with an ad unit id completes and leaves it loaded until show(); one
 * without an id fails. The listener hears it on the main thread, after loadAd has returned.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Without an ad unit id this stub reports failure code 1, while the real SDK throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(1);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens a plain full-screen dialog for the ad, which back closes. Does nothing unless loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(context);
        ad.setBackgroundColor(0xFF1565C0);
        dialog.setContentView(ad);
        dialog.show();
    }
}
