/* Stand-in for the Google Mobile Ads SDK, which is not served here: it has only the members this app calls, and no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * This is always false, even straight after loadAd, unlike the SDK, which gives true while a
     * request is in flight.
     */
    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
