// Stand-in for the ad SDK (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner, loaded as an InterstitialAd is. Once loaded it shows a plain placeholder of its size.
 */
public class AdView extends View {
    private final InterstitialAd ad;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        ad = new InterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Fills the banner with a fixed blue placeholder colour, whereas the real banner
                // renders the ad content it was served.
                setBackgroundColor(0xFF1565C0);
                requestLayout();
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestLayout();
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        boolean loaded = ad.isLoaded();
        setMeasuredDimension(loaded ? Math.round(adSize.width * density) : 0,
                loaded ? Math.round(adSize.height * density) : 0);
    }
}
