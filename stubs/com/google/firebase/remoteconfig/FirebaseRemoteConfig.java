// Stand-in for Firebase Remote Config, not the SDK: no member is called.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
