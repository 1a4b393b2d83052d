/* Stand-in for the Google Mobile Ads SDK, which is not served here: it has only the members this app calls, and no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view: loadAd asks no network and calls no listener back. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * This does nothing, unlike the SDK, which throws IllegalStateException when the size is set a
     * second time.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
