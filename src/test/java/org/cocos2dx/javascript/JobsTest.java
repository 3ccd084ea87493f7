/*
 * Drives the app under Robolectric through its jobs: start, attribution and analytics events, the
 * three ad formats, retries after failed loads, ad revenue and the daily notification, then the
 * rules those jobs rest on. Each test builds AppActivity or sends the receiver's broadcast, then
 * runs the main looper with idle or idleFor so that posted callbacks and delayed retries happen.
 * Results are read from ShadowLog tags, SharedPreferences, the shadow alarm and notification
 * managers and the window's views. AppActivity, AppLovin, Firebase and MaxAd hold statics that
 * outlive a test, so settle resets some of them and some tests clear fields by reflection.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Runs each job as the app joins it: Android starts the manifest's application, activity and receiver. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Robolectric's application context, used for preferences, alarms, notifications and
     * broadcasts; its default SharedPreferences are the same file AppActivity writes through
     * Utils, since both come from the package's default name.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void settle() {
        // AppLovin keeps its state in statics: let every pending load and display finish.
        idle();
        // Revenue per impression is a MaxAd static, so a test that sets it would otherwise make
        // every later impression pay.
        MaxAd.setRevenuePerImpression(0);
        // start() leaves AppActivity resumed, which sets this flag; left true, the next test's
        // receiver would see the game as running and post nothing.
        AppActivity.isInForeground = false;
    }

    /** The start command of the README runs this test. */
    @Test
    public void appStart() {
        // setup runs onCreate, onStart and onResume, and start() then idles, so the ads have
        // loaded and the alarm is set before any check.
        AppActivity activity = start().get();
        // Exactly two AppsFlyerLib lines, init then start with the same key, are expected after
        // one start.
        assertEquals(asList("init YOUR_APPSFLYER_DEV_KEY", "start YOUR_APPSFLYER_DEV_KEY"), logs("AppsFlyerLib"));
        assertSame(activity, AppActivity.getContext());
        assertEquals(1, logs("FirebaseApp").size());
        assertTrue(logs("AppLovinMax").contains("Init AppLovin Success"));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Define.NOTIFY_CHANNEL_ID));
        Calendar alarm = Calendar.getInstance();
        // The trigger time is read in the default time zone; hour 21 strictly after now matches
        // createCalendarNotify, which moves 21:00 to tomorrow once it has passed.
        alarm.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(21, alarm.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.after(Calendar.getInstance()));
        // Both stored times read as 0 when unset, so values above 0 show that onCreate and
        // onResume wrote them.
        assertTrue(Utils.getInst().getDataLong(app, Define.FIRST_TIME_START_GAME) > 0);
        assertTrue(Utils.getInst().getDataLong(app, Define.LAST_TIME_PLAY_GAME) > 0);
    }

    @Test
    public void attributionEvent() {
        AppActivity activity = start().get();
        AFApplication.logEvent("level_up");
        // Index 2 skips the init and start lines; the event line is expected to name the started
        // activity as its context.
        assertEquals("logEvent level_up context " + activity, logs("AppsFlyerLib").get(2));
    }

    @Test
    public void analyticsEventsAfterInitialisationOnly() throws Exception {
        Field analytics = Firebase.class.getDeclaredField("mFirebaseAnalytics");
        analytics.setAccessible(true);
        // Clearing the static analytics field puts Firebase back in its state before
        // initialisation, whatever an earlier test did, and logEvent then must log nothing.
        analytics.set(null, null);
        Firebase.logEvent("dropped");
        assertEquals(0, logs("FirebaseAnalytics").size());

        start();
        Bundle bundle = new Bundle();
        bundle.putString("level", "3");
        Firebase.logEvent("start_level");
        Firebase.logEventWithParam("end_level", bundle);
        List<String> events = logs("FirebaseAnalytics");
        // subList(2, ...) skips the two lines the banner's impression logs during start; an event
        // sent without parameters is expected to log null as its bundle.
        assertEquals(asList("logEvent start_level null", "logEvent end_level Bundle[{level=3}]"), events.subList(2, events.size()));
    }

    @Test
    public void adSdkStartLoadsAllThreeFormats() {
        start();
        // Each load runs as its own task on the main looper, so this order is the order the loads
        // were requested in; lines after the first four are not checked.
        assertEquals(asList("Init AppLovin Success", "Load Inter onAdLoaded: Stand-in Network",
                "Load Rewarded onAdLoaded: Stand-in Network", "Load Banner onAdLoaded: Stand-in Network"),
                logs("AppLovinMax").subList(0, 4));
    }

    @Test
    public void interstitialShowsTellsTheGameAndReloads() {
        start();
        // showInterAd only posts the display; idle runs it, and that same task hides the ad, so
        // the close and the reload have both happened by the asserts.
        AppLovin.showInterAd();
        idle();
        assertEquals(asList("af_inters_ad_eligible", "af_inters_api_called", "af_inters_displayed"), attributionEvents());
        assertEquals(asList("onInterstitialAdClosed"), gameEvents());
        // Available again because closing the ad requests a new load, which the same idle ran.
        assertTrue(AppLovin.isInterAdAvailable());
    }

    @Test
    public void rewardedShowsTellsTheGameAndReloadsAlsoWhenItFailsToShow() {
        start();
        AppLovin.showRewardAd();
        idle();
        assertEquals(asList("af_rewarded_ad_eligible", "af_rewarded_api_called", "af_rewarded_ad_displayed"), attributionEvents());
        assertEquals(asList("onUserEarnedReward", "onRewardedAdClosed"), gameEvents());
        assertTrue(AppLovin.isRewardAdAvailable());

        // The stand-in shows one full-screen ad at a time, so this rewarded ad fails to show.
        AppLovin.showInterAd();
        // The interstitial marks a full-screen ad as on screen as soon as showInterAd is called,
        // before its display runs, so this show finds the slot taken and fails; the game hears of
        // it after the interstitial closes.
        AppLovin.showRewardAd();
        idle();
        assertEquals(asList("onUserEarnedReward", "onRewardedAdClosed", "onInterstitialAdClosed", "onFailedToShowReward"), gameEvents());
        // A rewarded ad that fails to show is expected to set isShowIAP.
        assertTrue(AppActivity.isShowIAP);
        // The failed show still leads to a reload, so a rewarded ad is ready again.
        assertTrue(AppLovin.isRewardAdAvailable());
    }

    @Test
    public void adsAreAvailableOnlyWhileReady() throws Exception {
        // Asked before the SDK's start has created any ad, as in a new process.
        for (String ad : asList("interstitialAd", "rewardedAd")) {
            Field field = AppLovin.class.getDeclaredField(ad);
            field.setAccessible(true);
            // With both static ad fields null, the availability checks must answer false without
            // throwing.
            field.set(null, null);
        }
        assertFalse(AppLovin.isInterAdAvailable());
        assertFalse(AppLovin.isRewardAdAvailable());
        start();
        assertTrue(AppLovin.isInterAdAvailable());
        AppLovin.showInterAd();
        // Readiness drops as soon as showInterAd is called, before the posted display runs.
        assertFalse(AppLovin.isInterAdAvailable());
        idle();
        // The rewarded ad loaded by start stays ready; showing the interstitial does not touch it.
        assertTrue(AppLovin.isRewardAdAvailable());
        AppLovin.showRewardAd();
        assertFalse(AppLovin.isRewardAdAvailable());
    }

    @Test
    public void bannerIsShownAtTheBottomUntilHidden() {
        AppActivity activity = start().get();
        List<View> views = windowViews(activity);
        // The banner is the last view added to the activity's window manager, so it is taken from
        // the end of the list.
        View banner = views.get(views.size() - 1);
        assertTrue(banner instanceof MaxAdView);
        // The banner is added to the window with bottom gravity rather than placed in the
        // activity's layout.
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner's load paid its impression during start, which logs ad_impression first and
        // then a line naming the BANNER format.
        assertTrue(logs("FirebaseAnalytics").get(0).startsWith("logEvent ad_impression"));
        assertTrue(logs("FirebaseAnalytics").get(1).contains("ad_format=BANNER"));
        // A refresh loads the banner again while it is in the window.
        ((MaxAdView) banner).loadAd();
        idle();
        // The window's views are unchanged: a reload while shown must not add the banner a second
        // time.
        assertEquals(views, windowViews(activity));

        AppLovin.hideAdsBanner();
        // Hiding removes the banner from the window; the second hide, after idle, checks that
        // hiding an already hidden banner does not throw.
        assertFalse(windowViews(activity).contains(banner));
        idle();
        AppLovin.hideAdsBanner();
    }

    @Test
    public void failedLoadsRetryAndNoNetworkReloadsAfterFiveSeconds() {
        // Starting with no active network makes every load fail with -1009, which AppLovin is
        // expected to treat as no network.
        AppActivity activity = startOffline();
        assertFalse(AppLovin.isInterAdAvailable());
        assertTrue(AppLovin.isNoNetwork);
        // Exactly one failure line: the retry is delayed, so none has run yet.
        assertEquals(1, count("Load Inter onAdLoadFailed: No network, errorCode: -1009"));

        setNetwork(activity, true);
        AppLovin.checkLoadAdAgainWhenNetworkEnable();
        // The first retry, 2 s after the failure, loads both ads; 3 s later, 5 s after the call in
        // all, the reload check has logged exactly once.
        idleFor(2000);
        assertTrue(AppLovin.isInterAdAvailable() && AppLovin.isRewardAdAvailable());
        idleFor(3000);
        assertEquals(1, count("checkLoadAdAgainWhenNetworkEnable"));
    }

    @Test
    public void adRevenueIsLoggedAndSummedUntilItReachesOneCent() {
        // With 0.005 per impression, the banner's impression at start leaves 0.005 in TroasCache;
        // the interstitial adds 0.005, the sum 0.01 reaches one cent, so Daily_Ads_Revenue is
        // logged and the cache goes back to 0.
        MaxAd.setRevenuePerImpression(0.005);
        start();
        assertEquals(0.005f, troasCache(), 1e-6);
        AppLovin.showInterAd();
        idle();
        assertEquals(0, troasCache(), 0);
        List<String> events = logs("FirebaseAnalytics");
        // Five analytics lines: two from the banner's impression, then three from the
        // interstitial's, the last carrying the daily revenue.
        assertEquals(5, events.size());
        assertTrue(events.get(3).startsWith("logEvent paid_ad_impression") && events.get(3).contains("countryCode=US"));
        // The sum is a float, so the expected text is 0.01f widened to double, not the literal
        // 0.01.
        assertTrue(events.get(4).startsWith("logEvent Daily_Ads_Revenue") && events.get(4).contains("value=" + (double) 0.01f));
    }

    @Test
    public void dailyNotificationFromTheAlarm() {
        // Installed three days ago: the start keeps the first start time.
        daysSinceFirstStart(3);
        // pause and stop take the game out of the foreground, so the receiver may post.
        start().pause().stop();
        atHour(22);
        ShadowAlarmManager alarms = alarms();
        // Firing the alarm sends its PendingIntent to NotificationBroadcast, which is expected to
        // set the next alarm and post notification id 1 on day count 1.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals("Merge & Fight!", notification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tappedNotificationOpensTheGame() {
        daysSinceFirstStart(3);
        atHour(22);
        // The notification's content intent is unwrapped to the Intent it would send, which starts
        // NotificationOpen.
        Intent tap = shadowOf(notification(receive()).contentIntent).getSavedIntent();
        NotificationOpen open = Robolectric.buildActivity(NotificationOpen.class, tap).setup().get();
        // NotificationOpen starts AppActivity and finishes inside onCreate, so the next started
        // activity and isFinishing show both.
        assertEquals(AppActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    // The rules that the jobs rest on.

    @Test
    public void showInterAdIsIgnoredWhileAnAdShows() {
        start();
        // The second call comes while the first ad is on screen, and later the rewarded show takes
        // the slot before the last interstitial call; both ignored calls must log no eligibility,
        // so it appears once.
        AppLovin.showInterAd();
        AppLovin.showInterAd();
        idle();
        AppLovin.showRewardAd();
        AppLovin.showInterAd();
        idle();
        assertEquals(1, attributionEvents().stream().filter("af_inters_ad_eligible"::equals).count());
    }

    @Test
    public void showInterAdStartsALoadWhenNotReady() {
        startOffline();
        // Offline no interstitial is ready, so the call logs eligibility and then is expected to
        // request a load, which fails again: two failure lines in all.
        AppLovin.showInterAd();
        idle();
        assertEquals(asList("af_inters_ad_eligible"), attributionEvents());
        assertEquals(2, count("Load Inter onAdLoadFailed"));
    }

    @Test
    public void retryDelayDoublesPerAdTypeUpTo64SecondsAndResetsAfterALoad() throws Exception {
        AppActivity activity = start().get();
        setNetwork(activity, false);
        // Reporting a no-network failure through AppLovin's own listener starts the retry chain of
        // the interstitial alone.
        listener("interstitialAd").onAdLoadFailed("inter", new MaxError(-1009, "No network"));
        // Each retry must land exactly on its delay, absent at 1 ms before and present at the full
        // delay: 2, 4, 8, 16, 32 s, then capped at 64 s.
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            int failures = count("Load Inter onAdLoadFailed");
            idleFor(seconds * 1000 - 1);
            assertEquals(failures, count("Load Inter onAdLoadFailed"));
            idleFor(1);
            assertEquals(failures + 1, count("Load Inter onAdLoadFailed"));
        }
        // The rewarded chain starts at its own 2 s, not at the interstitial's 64 s.
        listener("rewardedAd").onAdLoadFailed("rewarded", new MaxError(-1009, "No network"));
        idleFor(2000);
        assertEquals(2, count("Load Rewarded onAdLoadFailed"));

        setNetwork(activity, true);
        // Back online, the pending 64 s retry loads the interstitial.
        idleFor(64000);
        assertTrue(AppLovin.isInterAdAvailable());
        setNetwork(activity, false);
        listener("interstitialAd").onAdLoadFailed("inter", new MaxError(-1009, "No network"));
        int failures = count("Load Inter onAdLoadFailed");
        // A successful load resets the delay, so the next failure is retried after 2 s again.
        idleFor(2000);
        assertEquals(failures + 1, count("Load Inter onAdLoadFailed"));
    }

    @Test
    public void onlyNoNetworkCodesArmTheReloadAfterFiveSeconds() throws Exception {
        start();
        // 204 is not a no-network code, so the flag stays false and the 5 s reload check logs
        // nothing.
        listener("interstitialAd").onAdLoadFailed("inter", new MaxError(204, "No fill"));
        assertFalse(AppLovin.isNoNetwork);
        AppLovin.checkLoadAdAgainWhenNetworkEnable();
        idleFor(5000);
        assertEquals(0, count("checkLoadAdAgainWhenNetworkEnable"));

        // -1000 sets isNoNetwork like -1009; the check then runs exactly at 5000 ms, not at 4999.
        listener("interstitialAd").onAdLoadFailed("inter", new MaxError(-1000, "No network"));
        assertTrue(AppLovin.isNoNetwork);
        AppLovin.checkLoadAdAgainWhenNetworkEnable();
        idleFor(4999);
        assertEquals(0, count("checkLoadAdAgainWhenNetworkEnable"));
        idleFor(1);
        assertEquals(1, count("checkLoadAdAgainWhenNetworkEnable"));
    }

    @Test
    public void notificationIsSkippedOnTheFirstDayBeforeNinePmAndWhileTheGameRuns() {
        // Installed today the day count stays 0, and on day one at noon, before 21:00, it stays 0
        // too; at 22:00 with the game resumed the count reaches 1 yet notification 1 is not
        // posted.
        daysSinceFirstStart(0);
        atHour(22);
        assertEquals(0, receive());
        daysSinceFirstStart(1);
        atHour(12);
        assertEquals(0, receive());
        atHour(22);
        start();
        assertEquals(1, receive());
        assertNull(notification(1));
    }

    @Test
    public void notificationSkipsCountedDaysTwoFourSixAndFromDayEightARecentPlay() {
        daysSinceFirstStart(3);
        atHour(22);
        List<Integer> posted = new ArrayList<>();
        // Seven broadcasts raise the day count from 1 to 7; notifications appear only on the odd
        // counts.
        for (int day = 1; day <= 7; day++) {
            if (notification(receive()) != null) posted.add(day);
        }
        assertEquals(asList(1, 3, 5, 7), posted);

        // From count 8, a play within the last day suppresses the notification: 23 hours ago posts
        // nothing, 25 hours ago posts again.
        Utils.getInst().saveDataLong(app, Define.LAST_TIME_PLAY_GAME, now() - Duration.ofHours(23).toMillis());
        assertNull(notification(receive()));
        Utils.getInst().saveDataLong(app, Define.LAST_TIME_PLAY_GAME, now() - Duration.ofHours(25).toMillis());
        assertNotNull(notification(receive()));
    }

    @Test
    public void notificationIdsCycleFromTenBackToOne() {
        daysSinceFirstStart(3);
        atHour(22);
        // The day count becomes 7 and is used as the notification id, while the text counter goes
        // from 9 to 10 and on the next broadcast back to 1.
        Utils.getInst().saveDataInt(app, Define.COUNT_DAY_PLAY_GAME, 6);
        Utils.getInst().saveDataInt(app, Define.COUNT_NOTIFY_ID, 9);
        Notification tenth = notification(receive());
        assertEquals("Practice your brain", tenth.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chill out, relax and have an open mind", tenth.extras.getString(Notification.EXTRA_TEXT));
        Notification first = notification(receive());
        assertEquals("Merge & Fight!", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and Kill the enemies", first.extras.getString(Notification.EXTRA_TEXT));
    }

    private static ActivityController<AppActivity> start() {
        // idle after setup runs what onCreate posted, such as the ad loads.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    private static AppActivity startOffline() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // The network is cleared before setup, so no load started by onCreate can find one.
        setNetwork(controller.get(), false);
        controller.setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setNetwork(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what a load sees as no connection; connected sets a Wi-Fi
        // network in the CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The listener that AppLovin gave to its current ad, to report a result the stand-in does not give. */
    private static MaxAdListener listener(String adField) throws Exception {
        Field ad = AppLovin.class.getDeclaredField(adField);
        ad.setAccessible(true);
        Field listener = ad.getType().getSuperclass().getDeclaredField("listener");
        listener.setAccessible(true);
        // Reads the static ad field, then the private listener field declared on its superclass; a
        // null ad field makes this fail.
        return (MaxAdListener) listener.get(ad.get(null));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    private static int count(String prefix) {
        // Counts by prefix, so a line with more after the prefix, such as an error code, still
        // counts.
        return (int) logs("AppLovinMax").stream().filter(message -> message.startsWith(prefix)).count();
    }

    private static List<String> attributionEvents() {
        List<String> events = new ArrayList<>();
        for (String message : logs("AppsFlyerLib")) {
            // The event name is the second space-separated word of each logEvent line.
            if (message.startsWith("logEvent ")) events.add(message.split(" ")[1]);
        }
        return events;
    }

    private static List<String> gameEvents() {
        List<String> events = new ArrayList<>();
        for (String script : logs("Cocos2dxJavascriptJavaBridge")) {
            // Strips the eventReceiver('...') wrapper from each script sent to the game, leaving
            // the event name; a script of another shape is kept whole.
            events.add(script.replaceAll("cc.NativeEventHandler.eventReceiver\\('(.*)'\\)", "$1"));
        }
        return events;
    }

    private float troasCache() {
        // -1 tells an unset TroasCache from a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(app).getFloat("TroasCache", -1);
    }

    private static List<View> windowViews(Context activity) {
        // The shadow of the activity's window manager lists the views added to it, in order.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private static long now() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private void daysSinceFirstStart(int days) {
        // Sets the first start time that many whole days back; 3 gives 72 hours before now.
        Utils.getInst().saveDataLong(app, Define.FIRST_TIME_START_GAME, now() - Duration.ofDays(days).toMillis());
    }

    /** Moves the default time zone so that the local hour is the given one. */
    private static void atHour(int hour) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Reads the hour in UTC, then picks an offset in -12..11 that brings it to the wanted
        // hour: at 15:00 UTC, hour 22 gives floorMod(19, 24) - 12 = 7, so GMT+7; hour 12 gives
        // floorMod(9, 24) - 12 = -3, so GMT-3.
        int offset = Math.floorMod(hour - Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    /** Sends the alarm's broadcast to the receiver and gives the day count it left. */
    private int receive() {
        // An explicit intent reaches the receiver as the alarm's does; idle lets onReceive run
        // before the day count is read.
        app.sendBroadcast(new Intent(app, NotificationBroadcast.class));
        idle();
        return Utils.getInst().getDataInt(app, Define.COUNT_DAY_PLAY_GAME);
    }

    private Notification notification(int id) {
        // Gives null when no notification with that id was posted, which the tests use to see a
        // skip.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }
}
