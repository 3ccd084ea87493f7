// Stand-in for Firebase Remote Config, under the name the code declares, not the SDK: no member is called.
package com.google.firebase.remoteconfig;

public class a_2 {
}
