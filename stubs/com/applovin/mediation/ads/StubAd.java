// Stand-in for AppLovin MAX's ad loading and display, not the SDK: like a network that serves ads, it loads
// an ad while the device has an active network, else fails with -1009, and shows one full-screen ad at a time.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

class StubAd {
    private static boolean fullscreenAdOnScreen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final MaxAd ad;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StubAd(String adUnitId, MaxAdFormat format, Context context) {
        this.ad = new MaxAd(adUnitId, format);
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    /** Drops this ad and the callbacks it still has pending. */
    public void destroy() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the device's active network decides the load here; the SDK requests an ad
                // and can also fail for other reasons, such as no fill.
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(-1009, "No network"));
                    return;
                }
                ready = true;
                listener.onAdLoaded(ad);
                // A banner pays for its impression once it is loaded.
                if (ad.getFormat() == MaxAdFormat.BANNER) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void showAd() {
        if (!ready || fullscreenAdOnScreen) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDisplayFailed(ad, new MaxError(-1, "Ad not ready or another ad is on screen"));
                }
            });
            return;
        }
        ready = false;
        fullscreenAdOnScreen = true;
        // Display, revenue, reward and hide all run in this one task, so the ad closes at once;
        // the SDK's ad stays on screen until the user closes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(ad);
                revenueListener.onAdRevenuePaid(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
                    rewardedListener.onRewardedVideoStarted(ad);
                    rewardedListener.onRewardedVideoCompleted(ad);
                    rewardedListener.onUserRewarded(ad, new MaxReward());
                }
                fullscreenAdOnScreen = false;
                listener.onAdHidden(ad);
            }
        });
    }
}
