/*
 * Tests the main screen against the HotspotStub pages. It covers the summary fields and battery
 * picture after the first refresh, the tabbed pages and their response to taps and swipes, the
 * no-router dialog and its retry, and the menu. It also covers the five-second auto refresh and
 * its settings, the ad counting, background job scheduling and the usage file. Most tests start
 * through launch, which waits for the first refresh, then change a page with battery and use
 * waitFor until the screen follows. After launch the screen shows 82 % battery and 1.56 GB usage,
 * the baseline several tests compare against.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static com.ralmetra.jiofistatus.StartApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;

import hotspot.HotspotStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class MainActivityTest extends HotspotTest {

    private static int batteryPicture(MainActivity activity) {
        ImageView battery = activity.findViewById(R.id.imgBatteryView);
        // The picture is identified by the drawable resource it was created from, which
        // Robolectric's shadow records.
        return shadowOf(battery.getDrawable()).getCreatedFromResId();
    }

    /** Drags a finger slowly rightwards across most of the pager, as a swipe to the page before does. */
    private static void swipeRight(View pager) {
        // A finger goes down one twelfth of the way in, moves right one twelfth every 100 ms for
        // nine moves, and lifts at ten twelfths after 1000 ms. On a 1200 px pager that is a 900 px
        // drag from x=100 to x=1000.
        long time = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        int step = pager.getWidth() / 12;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, step, y, 0));
        for (int i = 1; i <= 9; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 100 * i, MotionEvent.ACTION_MOVE, step * (i + 1), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, step * 10, y, 0));
    }

    @Test
    public void showsTheHotspotStatusAndRecordsTheHour() throws Exception {
        MainActivity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        // 82 % is above 75, so the full picture is shown. Usage and speed follow the formats
        // pinned in FormatTest, and the connection time keeps only its hours.
        assertEquals("82", text(root, R.id.belowBattery));
        assertEquals(R.drawable.battery_full, batteryPicture(activity));
        assertEquals("1.56 GB", text(root, R.id.belowDownload));
        assertEquals("2", text(root, R.id.belowUsers));
        assertEquals("02 h", text(root, R.id.belowConnection));
        assertEquals("13 M/s", text(root, R.id.belowDownlink));

        File map = new File(activity.getDir("data", 0), "map");
        // The hour is recorded by a queued background write, so the map is read only after drain.
        drain();
        Map<?, ?> history = (Map<?, ?>) new ObjectInputStream(new FileInputStream(map)).readObject();
        assertTrue(history.containsValue("1.56 GB"));
    }

    @Test
    public void batteryPictureFollowsTheLevel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // 76 gives the full picture, 75 and 41 the half picture, and 40 or an unreadable level the
        // low picture. So full starts above 75, and low covers 40 or below.
        String[] levels = {"76", "75", "41", "40", "unread"};
        int[] pictures = {R.drawable.battery_full, R.drawable.battery_half, R.drawable.battery_half,
                R.drawable.battery_low, R.drawable.battery_low};
        for (int i = 0; i < levels.length; i++) {
            Bundle pages = new Bundle();
            // The activity is created but never resumed, so no refresh runs. Each pass hands
            // updateImageTextWithRouterInfo a Bundle of page texts directly: blank except for a
            // WAN received total and the battery level under test.
            for (String page : new String[] {"respLan", "respLte", "respPer"}) {
                pages.putString(page, "");
            }
            pages.putString("respWan", "<t_rx>1 MBytes</t_rx>");
            pages.putString("respDev", "<batt_per>" + levels[i] + "</batt_per>");
            activity.updateImageTextWithRouterInfo(pages);
            assertEquals(levels[i], pictures[i], batteryPicture(activity));
        }
    }

    @Test
    public void tabsShowThePagesAndFollowTapsAndSwipes() throws Exception {
        View root = launch().get().getWindow().getDecorView();
        // The Data Usage page's fields live in a fragment view that may not exist yet, so the wait
        // checks for the view before reading its text.
        waitFor(() -> root.findViewById(R.id.downloadedText) != null && text(root, R.id.downloadedText).length() > 0);
        assertEquals("1.25 GBytes", text(root, R.id.downloadedText));
        assertEquals("100.72.14.9", text(root, R.id.ipText));
        assertEquals("49.45.0.1", text(root, R.id.dnsText));
        assertEquals("connected", text(root, R.id.connectedText));

        ViewPager pager = root.findViewById(R.id.viewpager);
        // Tapping a tab moves the pager to that page, index 2, at once; the device list is built
        // afterwards, hence the second wait.
        find(root, "Connected Devices").performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> root.findViewById(R.id.devListLayout) != null);
        assertEquals("2", text(root, R.id.deviceCountText));
        ViewGroup devices = root.findViewById(R.id.devListLayout);
        assertEquals(2, devices.getChildCount());
        // Row 1 is the second device: its first column is the IP address and its second the name
        // from the device page.
        assertEquals("192.168.225.34", ((TextView) ((ViewGroup) devices.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("laptop", ((TextView) ((ViewGroup) devices.getChildAt(1)).getChildAt(1)).getText().toString());

        // Advancing the looper clock by one second lets the pager's scroll to page 2 run its
        // course before the drag begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipeRight(pager);
        assertEquals(1, pager.getCurrentItem());
        // The swipe reaches page 1 through the pager, and the tab strip follows that page change
        // by marking Device Info selected and Connected Devices not.
        assertTrue(find(root, "Device Info").isSelected());
        assertFalse(find(root, "Connected Devices").isSelected());
        assertEquals("861234050123456", text(root, R.id.imeiText));
    }

    @Test
    public void withoutHotspotTheDialogShowsAndRetryRefreshes() throws Exception {
        // With the server stopped, the first probe fails and the dialog appears with the retry
        // message.
        hotspot.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to detect a compatible router, please retry.", shadowOf(dialog).getMessage());

        // A new HotspotStub on the same folder replaces the stopped one. Keeping it in the hotspot
        // field means stopHotspot stops it after the test.
        hotspot = new HotspotStub(pages, 0);
        hotspot.useAsProxy();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.belowBattery).equals("82"));
    }

    @Test
    public void menuRefreshesAndOpensHistoryAndSettings() throws Exception {
        MainActivity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        battery(30);
        // Refresh reads the pages again at once and picks up the 30 % written just before; 30 is
        // at or below 40, so the low picture is shown.
        find(root, "Refresh").performClick();
        waitFor(() -> text(root, R.id.belowBattery).equals("30"));
        assertEquals(R.drawable.battery_low, batteryPicture(activity));

        find(root, "History").performClick();
        // Robolectric only records started activities, so the test checks the class named in each
        // recorded intent.
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        find(root, "Settings").performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoRefreshRunsEveryFiveSecondsUntilPaused() throws Exception {
        ActivityController<MainActivity> controller = launch();
        View root = controller.get().getWindow().getDecorView();
        battery(30);
        // Advancing the clock five seconds fires the first timed refresh, which then reads 30 in
        // the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> text(root, R.id.belowBattery).equals("30"));

        // Once the activity is paused, ten more seconds of clock bring no refresh, so the screen
        // still shows 30 although the page now says 50.
        controller.pause();
        battery(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        drain();
        assertEquals("30", text(root, R.id.belowBattery));
    }

    @Test
    public void autoRefreshOffLeavesTheScreenAlone() throws Exception {
        // With auto_refresh false before launch, five seconds pass and the screen keeps the 82 it
        // read at start.
        settings().edit().putBoolean("auto_refresh", false).commit();
        View root = launch().get().getWindow().getDecorView();
        battery(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        drain();
        assertEquals("82", text(root, R.id.belowBattery));
    }

    @Test
    public void autoRefreshBroadcastRefreshesTheScreen() throws Exception {
        MainActivity activity = launch().get();
        battery(30);
        // A broadcast with AutoRefreshReceiver.ACTION refreshes the screen without the clock
        // moving.
        activity.sendBroadcast(new Intent(AutoRefreshReceiver.ACTION));
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.belowBattery).equals("30"));
    }

    @Test
    public void bannerLoadsAndTheEighthRefreshShowsTheInterstitialOnce() throws Exception {
        MainActivity activity = launch().get();
        // Once loaded, the banner view shows the text Ad, and the interstitial appears as a toast
        // reading Ad.
        assertEquals("Ad", text(activity.getWindow().getDecorView(), R.id.adView));
        // Seven calls to refreshMethod show no toast and the eighth shows one. Eight more calls
        // leave the count at one, so the interstitial is shown only once.
        for (int i = 1; i < 8; i++) {
            activity.refreshMethod(false);
        }
        assertEquals(0, ShadowToast.shownToastCount());
        activity.refreshMethod(false);
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 8; i++) {
            activity.refreshMethod(false);
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void startSchedulesThePeriodicBackgroundJob() {
        // Recreating the activity runs its creation twice, yet exactly one job must be pending. 40
        // * 60 * 1000 ms is a 40-minute period, and a persisted job is kept across reboots.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().recreate().get();
        List<JobInfo> jobs = activity.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(NotificationServiceApi21.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(40 * 60 * 1000, jobs.get(0).getIntervalMillis());
        assertTrue(jobs.get(0).isPersisted());
    }

    @Test
    public void startWithBothNotificationsOffSchedulesNothing() {
        // With both notifications off no job is scheduled at all.
        settings().edit().putBoolean("battery_notif", false).putBoolean("data_notif", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void usageFileKeepsEachLineInOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().get();
        // The activity and its main fragment, found by the tag fragmentTagMain, both append to the
        // same usage file, and each value becomes its own line in call order.
        activity.writeUsageToFile("1.56 GB");
        ((SlidingTabsBasicFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentTagMain"))
                .writeUsageToFile("1.60 GB");
        assertEquals("1.56 GB\n1.60 GB\n", activity.readFileDataUse());
    }
}
