// Stand-in for the ad SDK (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

/**
 * A request for one ad. It carries nothing: the stand-in serves every request alike.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
