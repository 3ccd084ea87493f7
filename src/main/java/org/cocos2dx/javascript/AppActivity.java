package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Calendar;

/**
 * The launcher activity that hosts the game. It starts Firebase, the ads and the daily
 * notification, and keeps the times that NotificationBroadcast reads.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity inst;
    public static boolean isShowIAP = false;
    /**
     * True between onResume and onPause, while the game is in the foreground.
     */
    public static boolean isInForeground = false;

    public static Context getContext() {
        return inst;
    }

    public static void setIsShowIAP() {
        isShowIAP = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        Firebase.initializeFirebase();
        AppLovin.initAppLovin(this);
        NotificationMng.getInst().createCalendarNotify(this);

        // Saved once, on the first launch only.
        if (Utils.getInst().getDataLong(this, Define.FIRST_TIME_START_GAME) == 0) {
            Utils.getInst().saveDataLong(this, Define.FIRST_TIME_START_GAME, Calendar.getInstance().getTimeInMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
        Utils.getInst().saveDataLong(this, Define.LAST_TIME_PLAY_GAME, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }
}
