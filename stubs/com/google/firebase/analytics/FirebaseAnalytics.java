// Stand-in for Firebase Analytics, not the SDK: each event is logged with its name and parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String eventName, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + eventName + " " + params);
    }
}
