package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.b_2;
import com.google.firebase.remoteconfig.a_2;

public class Firebase {
    private static final String TAG = "Firebase";
    private static a_2 mFirebaseRemoteConfig;

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static String bgConfig = "";


    /**
     * Needs AppActivity's context to be available.
     */
    private static void initFirebaseAnalytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.getContext());
    }

    /**
     * Must run before logEvent or logEventWithParam; until then, those calls return without
     * logging.
     */
    public static void initializeFirebase() {
        b_2.a(AppActivity.inst);
        initFirebaseAnalytics();
    }

    public static void logEvent(String eventName) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.a(eventName, null);
        Log.i(TAG, "logEvent: " + eventName);
    }

    /**
     * Events sent before initialisation are dropped rather than queued.
     */
    public static void logEventWithParam(String eventName, Bundle param) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.a(eventName, param);
    }
}
