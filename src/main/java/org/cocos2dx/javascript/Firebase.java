/*
 * Wraps Firebase Analytics for the app. initializeFirebase sets up FirebaseApp with
 * AppActivity.inst and then gets the analytics instance, and the two logging methods send named
 * events with or without a parameter bundle. Until initializeFirebase has run, both logging
 * methods return without sending anything.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class Firebase {
    private static final String TAG = "Firebase";
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static String bgConfig = "";


    private static void initFirebaseAnalytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.getContext());
    }

    public static void initializeFirebase() {
        FirebaseApp.initializeApp(AppActivity.inst);
        initFirebaseAnalytics();
    }

    public static void logEvent(String eventName) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.logEvent(eventName, null);
        Log.i(TAG, "logEvent: " + eventName);
    }

    public static void logEventWithParam(String eventName, Bundle param) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.logEvent(eventName, param);
    }
}
