// Stand-in for AppLovin MAX's revenue listener, not the SDK.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
