/*
 * Runs AppLovin MAX interstitial, rewarded and banner ads for the Cocos2d-x game. initAppLovin
 * stores the activity and starts the SDK, and the SDK's init callback loads one ad of each kind.
 * Static loading and showing flags are shared by the load, show and listener code; resetInter and
 * resetRewarded clear them on load, failure, hide and display failure, and a new load follows.
 * Failed loads retry with exponential backoff. Ad events reach the JavaScript game through the
 * bridge, and each paid impression is logged to Firebase and added to a running total that fires a
 * threshold event.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppLovin {
    private static final String TAG = "AppLovinMax";
    /**
     * Replaced by a new object on every loadInterAd call, so a listener only ever sees the
     * instance it was attached to.
     */
    private static MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures for the backoff delay; a successful load sets
     * it back to 0.
     */
    private static int retryAttemptInter;
    /**
     * Same role as retryAttemptInter, for the rewarded ad.
     */
    private static int retryAttemptRewarded;
    /**
     * Set true by showInterAd just before showAd and again in onAdDisplayed, and cleared only by
     * resetInter; while true, showInterAd returns at once and loadInterAd keeps the shown ad
     * instead of destroying it.
     */
    public static boolean isShowingInterAd = false;
    private static boolean isLoadingInterAd = false;
    private static boolean isLoadingRewardedAd = false;
    public static boolean isShowingRewardedAd = false;
    private static MaxRewardedAd rewardedAd;
    private static MaxAdView adView;
    /**
     * Shared by both ad types: a failure with either of the two checked error codes sets it, and a
     * successful load of either type clears it.
     */
    public static boolean isNoNetwork = false;
    private static String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String REWARDED_AD_ID = "YOUR_REWARDED_AD_UNIT_ID";
    private static String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Set by initAppLovin; every load, the banner and hideAdsBanner use it, so initAppLovin must
     * run before any of them.
     */
    private static Cocos2dxActivity activity;

    /**
     * Does nothing unless a load failed with one of the checked codes. It reloads both ad types
     * 5000 ms later on the main looper, and each load returns at once if one of that type is
     * already in progress. isNoNetwork is not cleared here, only by a later successful load.
     */
    public static void checkLoadAdAgainWhenNetworkEnable() {
        if (isNoNetwork) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "checkLoadAdAgainWhenNetworkEnable");
                    loadInterAd();
                    loadRewardedAd();
                }
            }, 1000 * 5);
        }
    }

    private static void handleCallNativeToGame(final String eventName) {
        // The JavaScript engine is called on the GL thread, so the call is posted there instead of
        // running on the SDK's callback thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // eventName is placed between single quotes in the script text; every caller here
                // passes a fixed event name.
                Cocos2dxJavascriptJavaBridge.evalString(
                        "cc.NativeEventHandler.eventReceiver('" + eventName + "')");
            }
        });
    }

    /**
     * Does nothing before the SDK's start has created adView. adView is removed from the window,
     * if the banner's onAdLoaded added it and it is still there, before being destroyed.
     */
    public static void hideAdsBanner() {
        if (adView == null) return;
        // The same window service is used here as in the banner's onAdLoaded, which added the view
        // through it.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (adView.getParent() != null) wm.removeView(adView);
        adView.stopAutoRefresh();
        adView.setVisibility(View.GONE);
        adView.destroy();
    }

    public static void initAppLovin(Cocos2dxActivity activity) {
        AppLovin.activity = activity;
        initSdk();
    }

    private static void initSdk() {
        // The mediation provider is set before initializeSdk so that the SDK starts in MAX mode.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // All three ads are requested only after init completes, so no load or banner
                // exists before this callback runs.
                Log.i(TAG, "Init AppLovin Success");
                loadInterAd();
                loadRewardedAd();
                loadAndShowAdsBanner();
            }
        });
    }

    /**
     * False until loadInterAd has run at least once and assigned interstitialAd.
     */
    public static boolean isInterAdAvailable() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * False until loadRewardedAd has run at least once and assigned rewardedAd.
     */
    public static boolean isRewardAdAvailable() {
        return rewardedAd != null && rewardedAd.isReady();
    }


    /**
     * Creates a new MaxAdView and stores it in adView. The view is attached to the window only
     * once a load succeeds, not when it is created.
     */
    private static void loadAndShowAdsBanner() {
        adView = new MaxAdView(BANNER_AD_ID, activity);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.i(TAG, "Load Banner onAdLoaded: " + ad.getNetworkName());
                // The adaptive banner height is given in dp and converted to pixels; for example
                // 50 dp at a density of 2.0 gives 100 px, which is used for both the view and the
                // window height.
                final int adHeightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
                final int adHeightPx = AppLovinSdkUtils.dpToPx(activity, adHeightDp);
                adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeightPx));
                // The default WindowManager.LayoutParams width is MATCH_PARENT, so the panel spans
                // the screen width with the banner height and sits at the bottom; NOT_FOCUSABLE
                // keeps key focus with the game window.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                params.height = adHeightPx;
                params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.gravity = Gravity.BOTTOM;

                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // A refresh loads the banner again while it is already in the window.
                if (adView.getParent() == null) wm.addView(adView, params);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i(TAG, "Load Banner onAdLoadFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.i(TAG, "Load Banner onAdClicked");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "Load Banner onAdDisplayFailed: " + error.getMessage());
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdCollapsed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdHidden");
            }
        });

        // Load the ad
        adView.setExtraParameter("adaptive_banner", "true");
        // The adaptive_banner extra is set just before this load, so the request asks for the
        // adaptive size that onAdLoaded then measures.
        adView.loadAd();
        // White fills any part of the full-width strip that the ad content does not cover.
        adView.setBackgroundColor(Color.WHITE);
        // Every paid banner impression goes through the same revenue path as the interstitial and
        // rewarded ads.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                logEventAdRevenue(ad);
            }
        });
    }


    /**
     * The loading flag blocks overlapping loads. It is cleared by resetInter on load, on failure,
     * on hide and on display failure. A new MaxInterstitialAd is created for each load, and the
     * previous one is destroyed unless it is on screen.
     */
    private static void loadInterAd() {
        if (isLoadingInterAd) return;
        isLoadingInterAd = true;

        if (interstitialAd != null && !isShowingInterAd) interstitialAd.destroy();
        interstitialAd = new MaxInterstitialAd(INTERSTITIAL_AD_ID, activity);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdLoaded: " + ad.getNetworkName());
                // Clearing the flags here lets the next loadInterAd proceed once this ad has been
                // shown and hidden.
                resetInter();
                isNoNetwork = false;
                retryAttemptInter = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "Load Inter onAdLoadFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
                // Only these two error codes set isNoNetwork; other failures leave it as it is.
                if (error.getCode() == -1000 || error.getCode() == -1009) {
                    isNoNetwork = true;
                }
                resetInter();

                retryAttemptInter++;
                // The delay is 2 to the power of the attempt count, capped at an exponent of 6:
                // attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptInter)));

                // The retry gets past loadInterAd's guard because resetInter above has already
                // cleared the loading flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdClicked");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdDisplayed");
                // Marking the ad as showing here also stops a loadInterAd started during display
                // from destroying this ad.
                isShowingInterAd = true;
                AFApplication.logEvent("af_inters_displayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdHidden");
                // The game is told about the close first, then the flags are cleared and a
                // replacement load starts.
                handleCallNativeToGame("onInterstitialAdClosed");

                resetInter();
                loadInterAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "Load Inter onAdDisplayFailed: " + error.getMessage());
                // The ad that failed to display is dropped by starting a new load, which also
                // destroys it because resetInter cleared the showing flag.
                resetInter();
                loadInterAd();
            }
        });

        // Load the ad
        interstitialAd.loadAd();
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                logEventAdRevenue(ad);
            }
        });
    }


    /**
     * Unlike the interstitial, nothing is destroyed here: getInstance is asked for the ad for this
     * unit id, and its listener and revenue listener are set again on every load.
     */
    private static void loadRewardedAd() {
        if (isLoadingRewardedAd) return;
        isLoadingRewardedAd = true;
        rewardedAd = MaxRewardedAd.getInstance(REWARDED_AD_ID, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.i(TAG, "Load Rewarded onAdLoaded: " + maxAd.getNetworkName());
                // Clearing the loading flag lets show-time and post-hide calls start the next
                // load.
                resetRewarded();
                isNoNetwork = false;
                retryAttemptRewarded = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "Load Rewarded onAdLoadFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
                if (error.getCode() == -1000 || error.getCode() == -1009) {
                    isNoNetwork = true;
                }
                resetRewarded();

                retryAttemptRewarded++;
                // Same backoff as the interstitial: 2, 4, 8, 16, 32, then 64 s for every failure
                // after the fifth.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptRewarded)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                Log.i(TAG, "Load Rewarded onAdDisplayFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
                resetRewarded();
                // The game hears about the failed show before the replacement load starts.
                handleCallNativeToGame("onFailedToShowReward");

                loadRewardedAd();

                AppActivity.setIsShowIAP();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.i(TAG, "Load Rewarded onAdDisplayed");
                // Set again here after showRewardAd already set it; resetRewarded clears it on
                // hide or display failure.
                isShowingRewardedAd = true;
                AFApplication.logEvent("af_rewarded_ad_displayed");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.i(TAG, "Load Rewarded onAdClicked");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.i(TAG, "Load Rewarded onAdHidden");
                // The close reaches the game as onRewardedAdClosed, separately from the
                // onUserEarnedReward event below.
                handleCallNativeToGame("onRewardedAdClosed");

                resetRewarded();

                loadRewardedAd();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // This is the only place that tells the game a reward was earned; closing the ad
                // alone does not grant it.
                handleCallNativeToGame("onUserEarnedReward");
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onRewardedVideoCompleted");
            }
        });

        rewardedAd.loadAd();
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                logEventAdRevenue(ad);
            }
        });
    }

    /**
     * Logs the impression twice under different event names, then adds its revenue to the
     * TroasCache preference and logs the total once it reaches 0.01.
     */
    private static void logEventAdRevenue(MaxAd ad) {
        double revenue = ad.getRevenue();

        // Log ad revenue to Firebase
        Bundle param = new Bundle();
        param.putString("ad_platform", "appLovin");
        param.putString("ad_source", ad.getNetworkName());
        param.putString("ad_format", ad.getFormat().getDisplayName());
        param.putString("ad_unit_name", ad.getAdUnitId());
        param.putDouble("value", revenue);
        param.putString("currency", "USD");
        Firebase.logEventWithParam("ad_impression", param);
        Log.i(TAG, "onAdRevenuePaid: " + param.toString());

        logEventPaidAdImpressionMax(ad);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppActivity.getContext());
        SharedPreferences.Editor editor = sharedPref.edit();

        // get revenue to trigger
        float troasCache = sharedPref.getFloat("TroasCache", 0);
        // Example: a stored 0.004 plus revenue 0.007 gives 0.011, which reaches 0.01, so
        // Daily_Ads_Revenue is logged with 0.011 and the cache returns to 0; with revenue 0.003
        // the sum 0.007 is stored instead.
        float revenueToday = (float) (troasCache + revenue);
        if (revenueToday >= 0.01f) {
            logTroasFirebaseAdRevenueEvent(revenueToday);
            editor.putFloat("TroasCache", 0);
        } else {
            editor.putFloat("TroasCache", revenueToday);
        }

        // commit writes to disk synchronously, so the updated cache is saved before this callback
        // returns.
        editor.commit();
    }

    /**
     * Adds the SDK's country code and the ad's placement fields to a second impression event named
     * paid_ad_impression.
     */
    private static void logEventPaidAdImpressionMax(MaxAd ad) {
        final double revenue = ad.getRevenue();

        AppLovinSdkConfiguration sdkConfiguration = AppLovinSdk.getInstance(activity).getConfiguration();
        final String countryCode = sdkConfiguration.getCountryCode();
        final String networkName = ad.getNetworkName();
        final String adUnitIdentifier = ad.getAdUnitId();
        final MaxAdFormat adFormat = ad.getFormat();
        final String placement = ad.getPlacement();
        final String networkPlacement = ad.getNetworkPlacement();

        // Log ad revenue to Firebase
        Bundle param = new Bundle();
        param.putString("ad_platform", "Max");
        param.putString("countryCode", countryCode);
        param.putString("networkName", networkName);
        param.putString("ad_unit_name", adUnitIdentifier);
        param.putString("ad_format", adFormat.getDisplayName());
        param.putString("currency", "USD");
        param.putString("placement", placement);
        param.putString("networkPlacement", networkPlacement);
        param.putDouble("value", revenue);
        Firebase.logEventWithParam("paid_ad_impression", param);
        Log.i(TAG, "onAdRevenuePaid: " + param.toString());
    }

    /**
     * Receives the accumulated total from logEventAdRevenue, not a single impression's revenue.
     */
    private static void logTroasFirebaseAdRevenueEvent(float revenue) {
        Bundle param = new Bundle();
        param.putDouble("value", revenue);
        param.putString("currency", "USD");
        Firebase.logEventWithParam("Daily_Ads_Revenue", param);
        Log.i(TAG, "logTroasFirebaseAdRevenueEvent: " + param.toString());
    }

    /**
     * Clears both flags together, so an interstitial that finished loading is no longer treated as
     * showing.
     */
    private static void resetInter() {
        isLoadingInterAd = false;
        isShowingInterAd = false;
    }

    private static void resetRewarded() {
        isShowingRewardedAd = false;
        isLoadingRewardedAd = false;
    }


    public static void showInterAd() {
        // Returns while either ad type is on screen, so an interstitial never opens over a
        // rewarded ad.
        if (isShowingInterAd || isShowingRewardedAd) return;

        AFApplication.logEvent("af_inters_ad_eligible");

        if (isInterAdAvailable()) {
            AFApplication.logEvent("af_inters_api_called");
            // The flag is set before showAd so that a second call made before onAdDisplayed
            // returns at once.
            isShowingInterAd = true;
            interstitialAd.showAd();
        } else {
            // When no ad is ready, a load is started instead; the guard in loadInterAd makes this
            // do nothing if a load is already running.
            loadInterAd();
        }
    }


    public static void showRewardAd() {
        // Unlike showInterAd, nothing here checks whether an ad is already showing; the eligible
        // event is logged on every call, before readiness is known.
        AFApplication.logEvent("af_rewarded_ad_eligible");
        if (isRewardAdAvailable()) {
            AFApplication.logEvent("af_rewarded_api_called");
            isShowingRewardedAd = true;
            rewardedAd.showAd();
        } else {
            loadRewardedAd();
        }
    }
}
