// Stand-in for the AppsFlyer SDK's request listener, not the SDK.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
