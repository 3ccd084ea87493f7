// Stand-in for Firebase's app start-up, under the name the code calls, not the SDK: it logs the call.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void a(Context context) {
        Log.i("FirebaseApp", "initializeApp " + context);
    }
}
