// Stand-in for AppLovin MAX's ad formats, not the SDK.
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

public enum MaxAdFormat {
    BANNER, INTERSTITIAL, REWARDED;

    public String getDisplayName() {
        return name();
    }

    /** In dp: the screen's width and the standard banner height. */
    public Size getAdaptiveSize(Context context) {
        return new Size(context.getResources().getConfiguration().screenWidthDp, 50);
    }
}
