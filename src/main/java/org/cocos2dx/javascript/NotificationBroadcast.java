package org.cocos2dx.javascript;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ioplus.merge.master.stickman.legacy.R;

import java.util.Calendar;

/**
 * Receives a scheduled broadcast and decides whether to post a reminder notification. Every
 * receive first has NotificationMng create its calendar notify, then passes through a chain of
 * checks: checkIsNewDay on the first start time, the hour of day, a stored day counter that skips
 * counts 2, 4 and 6, whether the app is running, and, after count 7, the time since the last play.
 * A receive that passes every check advances a counter that cycles from 1 to 10, uses it to pick
 * the title and text, and posts a notification that opens NotificationOpen.
 */
public class NotificationBroadcast extends BroadcastReceiver {
    public String TAG = "NotificationBroadcast";

    /**
     * Indexes 1 to 9 have their own titles; any other index, including 10 from the counter, gets
     * the default title.
     */
    private String getContentTitle(int index) {
        String result =  "Practice your brain";
        switch (index) {
            case 1:
                result = "Merge & Fight!";
                break;
            case 2:
                result = "Only 3% user can pass level 50";
                break;
            case 3:
                result = "Are you ready to fight?";
                break;
            case 4:
                result = "Your friend have completed level 100. Can you?";
                break;
            case 5:
                result = "Hey,";
                break;
            case 6:
                result = "Chill with Merge Stickwar";
                break;
            case 7:
                result = "Take a break";
                break;
            case 8:
                result = "Time to reduce stress";
                break;
            case 9:
                result = "Play and relax";
                break;
        }
        return result;
    }

    /**
     * Paired with getContentTitle by index, so index 10 gets both default strings.
     */
    private String getContentText(int index) {
        String result =  "Chill out, relax and have an open mind";
        switch (index) {
            case 1:
                result = "Come and Kill the enemies";
                break;
            case 2:
                result = "Can you do it? Try now!";
                break;
            case 3:
                result = "Show us your skill";
                break;
            case 4:
                result = "Build your team and pass level 100!";
                break;
            case 5:
                result = "Your friend played this game over 2 hours today";
                break;
            case 6:
                result = "Your calm mind is the ultimate weapon against your challenges. So relax";
                break;
            case 7:
                result = "Don't take things too seriously, and just chill";
                break;
            case 8:
                result = "Relax. Just relax and have fun doing what you're doing";
                break;
            case 9:
                result = "Just breathing can be such a luxury sometimes";
                break;
        }
        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before any check, so it happens on every receive, including those that post
        // nothing.
        NotificationMng.getInst().createCalendarNotify(context);
        // A false result from checkIsNewDay ends the receive here, before the day counter is read.
        boolean isNewUser = Utils.getInst().checkIsNewDay(Utils.getInst().getDataLong(context, Define.FIRST_TIME_START_GAME));

        // check is day D0
        if (!isNewUser) {
            Log.i(TAG, "day D0 don't send notify");
            return;
        }

        // send notification from 9pm
        Calendar calendar = Calendar.getInstance();
        final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23 in local time, so only receives between 21:00 and 23:59
        // get past this check.
        if (hourOfDay < 21) {
            Log.i(TAG, "don't send notify before 21h");
            return;
        }

        // update day count
        int countDayPlayGame = Utils.getInst().getDataInt(context, Define.COUNT_DAY_PLAY_GAME);
        // The counter advances only for receives that passed the two checks above, and before the
        // skip and app-running checks, so receives that are skipped still advance it. Example: the
        // first counted receive turns 0 into 1 and may post; the next turns 1 into 2 and is
        // skipped.
        countDayPlayGame++;
        Utils.getInst().saveDataInt(context, Define.COUNT_DAY_PLAY_GAME, countDayPlayGame);
        Log.i(TAG, "countDayPlayGame: " + countDayPlayGame);

        // don't send notify on days 2, 4 and 6
        if (countDayPlayGame == 2 || countDayPlayGame == 4 || countDayPlayGame == 6) {
            Log.i(TAG, "don't send notify during 3 days");
            return;
        }

        // don't send notify when playing game
        boolean isPlayingGame = Utils.getInst().isAppRunning(context);
        if (isPlayingGame) {
            Log.i(TAG, "don't send notify when playing game");
            return;
        }

        // Counts 1 to 7 skip this check. From count 8 on, a post also needs at least one whole
        // day, as counted by convertMilliTimeToDay, since LAST_TIME_PLAY_GAME.
        if (countDayPlayGame > 7) {
            Log.i(TAG, "playing game more than 7 days");
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            long lastTimePlayGame = Utils.getInst().getDataLong(context, Define.LAST_TIME_PLAY_GAME);
            long milliseconds = currentTimeMillis - lastTimePlayGame;
            long elapsedDays = Utils.getInst().convertMilliTimeToDay(milliseconds);
            if (elapsedDays < 1) {
                Log.i(TAG, "last play time < 24h");
                return;
            }
        }

        // update notification id
        int maxNotifyId = 10;
        // A counter read as 0 becomes 1, and 10 becomes 11 and wraps to 1, so titles cycle through
        // indexes 1 to 10. The new value is saved before the notification is built.
        int countNotifyId = Utils.getInst().getDataInt(context, Define.COUNT_NOTIFY_ID);
        countNotifyId++;
        if (countNotifyId > maxNotifyId) {
            countNotifyId = 1;
        }
        Utils.getInst().saveDataInt(context, Define.COUNT_NOTIFY_ID, countNotifyId);

        Log.i(TAG, "push notification");

        // send notification
        Intent newIntent = new Intent(context, NotificationOpen.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK replaces
        // any task already open for it.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code taken from the current time differs from one post to the next, so each
        // notification gets its own PendingIntent instead of updating a matching one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), newIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(context, Define.NOTIFY_CHANNEL_ID)
        .setContentIntent(contentIntent)
        .setSmallIcon(R.drawable.icon_small)
        .setShowWhen(true)
        .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_large), 128, 128, false))
        .setContentTitle(getContentTitle(countNotifyId))
        .setContentText(getContentText(countNotifyId))
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The day counter serves as the notification id, so posts made on different counts do not
        // replace each other.
        notificationManager.notify(countDayPlayGame, builder.build());
    }
}
