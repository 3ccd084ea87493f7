/*
 * Shared preference keys for first start, last play, day count, notification counter and new user,
 * plus the notification channel id and a fixed notification id.
 */
package org.cocos2dx.javascript;

public class Define {

    public static String NEW_USER = "newUser";
    public static int NOTIFY_ID = 2929;
    public static String NOTIFY_CHANNEL_ID = "Merge Stickwar IOPlus Notification";
    public static String FIRST_TIME_START_GAME = "firstTimeStartGame";
    public static String LAST_TIME_PLAY_GAME = "lastTimePlayGame";
    public static String COUNT_DAY_PLAY_GAME = "countDayPlayGame";
    public static String COUNT_NOTIFY_ID = "countNotifyId";
}
