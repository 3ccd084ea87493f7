// Stand-in for an AppLovin MAX banner, not the SDK: a plain view that loads like the other formats.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final StubAd banner;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        banner = new StubAd(adUnitId, MaxAdFormat.BANNER, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        banner.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        banner.setRevenueListener(revenueListener);
    }

    public void loadAd() {
        banner.loadAd();
    }

    public void setExtraParameter(String key, String value) {
        Log.i("MaxAdView", key + " = " + value);
    }

    /**
     * Empty here and the banner never refreshes by itself, while the SDK's banner refreshes
     * automatically until this is called.
     */
    public void stopAutoRefresh() {
    }

    public void destroy() {
        banner.destroy();
    }
}
