// Stand-in for the Cocos2d-x JavaScript bridge, not the engine: it logs the script the game's JavaScript would run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
