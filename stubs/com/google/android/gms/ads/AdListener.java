/* Stand-in for the Google Mobile Ads SDK, which is not served here: it has only the members this app calls, and no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
