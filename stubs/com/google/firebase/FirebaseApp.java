// Stand-in for Firebase's app start-up, not the SDK: it logs the call.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static void initializeApp(Context context) {
        Log.i("FirebaseApp", "initializeApp " + context);
    }
}
