/* Stand-in for the Google Mobile Ads SDK, which is not served here: it has only the members this app calls, and no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    /**
     * Both arguments are ignored, unlike the SDK, which works out the banner height from the
     * width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
