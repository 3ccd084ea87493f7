// Stand-in for an AppLovin MAX ad, not the SDK. Each impression pays the revenue a caller set (0 unless set).
package com.applovin.mediation;

public class MaxAd {
    private static double revenuePerImpression;
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public static void setRevenuePerImpression(double revenue) {
        revenuePerImpression = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "Stand-in Network";
    }

    public String getPlacement() {
        return null;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenuePerImpression;
    }
}
