/*
 * Gives activities AdMob banner and interstitial ads, shown only while the boolean stored under
 * the package-name key is false and the device is connected. admobBanner builds a banner sized to
 * the screen width and reveals its container once an ad arrives. loadADS or
 * createOrLoadInterstitialAd prepares an interstitial, and a closed interstitial triggers the next
 * load. showInterstitialAd shows the loaded ad on roughly 70% of calls, or starts a load when none
 * is ready. onDestroy releases the banner view.
 */
package com.belbelio.edu.american.conversation.parent;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belbelio.edu.american.conversation.common.Config;
import com.belbelio.edu.american.conversation.util.Connectivity;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Base activity that ad-showing screens extend so they can reach the protected ad helpers.
 */
public class ADSActivity extends AppCompatActivity {
    /**
     * Latest banner view, replaced on each admobBanner call and kept so onDestroy can destroy it.
     */
    private AdView mAdView;
    protected static String TAG = "com.belbelio.edu.american.conversation.parent.ADSActivity";
    /**
     * Current interstitial; null until createOrLoadInterstitialAd passes its gate, then replaced
     * by each later call.
     */
    private InterstitialAd adInterstitialAd;


    /**
     * Starts the Mobile Ads SDK; the completion status is ignored.
     */
    protected void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    protected void loadADS(Context context) {
        createOrLoadInterstitialAd(context);
    }

    /**
     * The container only becomes visible from onAdLoaded, so a screen that hides it keeps it
     * hidden until an ad actually loads; its previous children are removed so only this banner
     * remains.
     */
    protected void admobBanner(final Context context, final LinearLayout adsView) {
        try {
            // Any exception in this block, including from the storage or connectivity check, is
            // dropped and no banner is added.
            if (!StorageUtil.loadBool(this, "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(context)) {
                mAdView = new AdView(context);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(Config.ADMOB_BANNER_ADS_ID);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adsView.setVisibility(RelativeLayout.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // A failed load requests a new ad on the same view, so the container stays
                        // in place waiting for a later success.
                        mAdView.loadAd(new AdRequest.Builder().build());
                    }
                });
                mAdView.loadAd(new AdRequest.Builder().build());
                adsView.removeAllViews();
                adsView.addView(mAdView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner, e.g. 1080 px at
     * density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Each passing call creates a fresh InterstitialAd that replaces the field; the captured
     * context is reused when the close listener reloads.
     */
    protected void createOrLoadInterstitialAd(final Context context) {
        try {
            if (!StorageUtil.loadBool(this, "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(context)) {
                adInterstitialAd = new InterstitialAd(context);
                adInterstitialAd.setAdUnitId(Config.ADMOB_INTER_ADS_ID);
                adInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Load the next interstitial once this one is closed.
                        createOrLoadInterstitialAd(context);
                    }
                });
                // The ad was just created, so it is neither loading nor loaded and a request is
                // always sent here.
                requestInterstitialAd();
            }
        } catch (Exception ex) {
        }
    }

    protected void showInterstitialAd() {
        // Math.random() is in [0, 1), so about 70% of calls go on: a draw of 0.65 passes, 0.72
        // does nothing.
        if (!StorageUtil.loadBool(this, "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(getBaseContext()) && Math.random() < 0.7) {
            if (adInterstitialAd != null && adInterstitialAd.isLoaded()) {
                adInterstitialAd.show();
            } else if (adInterstitialAd == null || !adInterstitialAd.isLoading()) {
                // When nothing is ready or loading, a load is started so that a later call can show
                // it.
                createOrLoadInterstitialAd(this);
            }
        }
    }

    /**
     * Requires adInterstitialAd to be non-null; it is only called right after the field is
     * assigned.
     */
    private void requestInterstitialAd() {
        if (!adInterstitialAd.isLoading() && !adInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Only the banner is destroyed; the interstitial field is left as is.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
