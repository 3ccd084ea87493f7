package org.cocos2dx.javascript;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Data helpers on the app's default SharedPreferences, where an unset key reads as 0, and time
 * helpers in the device's time zone.
 */
public class Utils {
    private static Utils inst;

    public static Utils getInst() {
        if (inst == null) {
            inst = new Utils();
        }
        return inst;
    }

    public long getDataLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    public void saveDataLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public int getDataInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public void saveDataInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * True when today is a later calendar day than the day of time.
     */
    public boolean checkIsNewDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) > day.get(Calendar.YEAR)
                || (today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) > day.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Whether the game is in the foreground. A broadcast can start the process without the game,
     * so the process's own importance does not tell.
     */
    public boolean isAppRunning(Context context) {
        return AppActivity.isInForeground;
    }

    public long convertMilliTimeToDay(long milliseconds) {
        return TimeUnit.MILLISECONDS.toDays(milliseconds);
    }
}
