/*
 * Gives fragments the same ad helpers as the activity base, gated by the same stored boolean and
 * connectivity check, but with the context passed in rather than the host. Banners use the fixed
 * BANNER size and a failed banner load is not retried, so the container keeps its current
 * visibility. A closed interstitial reloads through the captured context, and showInterstitialAd
 * reads getActivity() and getContext(), so it needs the fragment to be attached. The banner is
 * destroyed in onDestroyView.
 */
package com.belbelio.edu.american.conversation.parent;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.belbelio.edu.american.conversation.common.Config;
import com.belbelio.edu.american.conversation.util.Connectivity;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base fragment for screens that show ads; it holds its own banner and interstitial, separate from
 * the host activity's.
 */
public class ADSFragment extends Fragment {
    /**
     * Latest banner created by admobBanner or aBannerOnError; either call overwrites it, and
     * onDestroyView destroys only the last one.
     */
    private AdView mAdView;
    protected static String TAG = "com.belbelio.edu.american.conversation.parent.ADSFragment";
    /**
     * Null until createOrLoadInterstitialAd passes its gate; a fresh instance replaces it on each
     * such call.
     */
    private InterstitialAd adInterstitialAd;


    /**
     * Starts the first interstitial load; the ad can be shown later through showInterstitialAd.
     */
    protected void loadADS(Context context) {
        createOrLoadInterstitialAd(context);

    }

    /**
     * The gate reads storage through the given context; with the stored flag true or no
     * connection, the container is left untouched.
     */
    protected void admobBanner(final Context context, final LinearLayout adsView) {
        try {

            if (!StorageUtil.loadBool(context, "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(context)) {
                mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(Config.ADMOB_BANNER_ADS_ID);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adsView.setVisibility(RelativeLayout.VISIBLE);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure only calls super, so the container keeps whatever visibility
                        // it already had.
                        super.onAdFailedToLoad(errorCode);
                    }

                });

                // The load is requested before the view is attached; removeAllViews makes this
                // banner the container's only child.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                adsView.removeAllViews();
                adsView.addView(mAdView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same steps as admobBanner with the same fixed size and ad unit, replacing mAdView
     * and the container's contents.
     */
    protected void aBannerOnError(final Context context, final LinearLayout adsView) {
        try {

            if (!StorageUtil.loadBool(context, "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(context)) {
                mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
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
                    }

                });

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                adsView.removeAllViews();
                adsView.addView(mAdView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every exception is discarded, so a failing context or storage read leaves the previous
     * interstitial in place.
     */
    protected void createOrLoadInterstitialAd(final Context context) {
        try {
            if (!StorageUtil.loadBool(context, "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(context)) {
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
                // The fresh ad is neither loading nor loaded, so this always sends a request.
                requestInterstitialAd();
            }
        } catch (Exception ex) {
        }
    }

    protected void showInterstitialAd() {
        // The roughly 70% draw comes last, so it is only reached once storage and connectivity
        // pass; with an unattached fragment, getActivity() and getContext() return null.
        if (!StorageUtil.loadBool(getActivity(), "com.belbelio.edu.american.conversation", false) && Connectivity.isConnected(getContext()) && Math.random() < 0.7) {
            if (adInterstitialAd != null && adInterstitialAd.isLoaded()) {
                adInterstitialAd.show();
            } else if (adInterstitialAd == null || !adInterstitialAd.isLoading()) {
                // When nothing is ready or loading, a load is started so that a later call can show
                // it.
                createOrLoadInterstitialAd(getActivity());
            }
        }
    }

    /**
     * Requires a non-null adInterstitialAd; only createOrLoadInterstitialAd calls it, right after
     * assigning one.
     */
    private void requestInterstitialAd() {
        if (!adInterstitialAd.isLoading() && !adInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Destroys the last banner after the view hierarchy is torn down; the interstitial is not
     * touched.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdView != null) {
            mAdView.destroy();
        }

    }
}
