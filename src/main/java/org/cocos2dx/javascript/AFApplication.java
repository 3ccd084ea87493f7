/*
 * Starts AppsFlyer when the app process creates its Application, passing the same dev key to both
 * init and start. It also offers a static logEvent that the ad code calls to send named events
 * with no values. Success and error callbacks are empty, so the results of these calls are
 * discarded.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

public class AFApplication extends Application {
    public static final String LOG_TAG = "AppsFlyer";
    public final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void logEvent(String eventName) {
        // The context comes from AppActivity rather than from this Application, so this relies on
        // AppActivity having a context when an ad callback fires.
        AppsFlyerLib.getInstance().logEvent(AppActivity.getContext(), eventName, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, @NonNull String s) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, this);
        AppsFlyerLib.getInstance().start(getApplicationContext(), AF_DEV_KEY, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, @NonNull String s) {

            }
        });
    }
}
