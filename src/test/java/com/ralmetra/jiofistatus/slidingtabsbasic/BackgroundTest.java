/*
 * Checks the background check that both the periodic job and the alarm broadcast run. That check
 * reads the battery and data pages from the hotspot, posts the low-battery notification (id 111)
 * and the data notification (id 112), and stores the hour's usage in the history map. Each test
 * rewrites the device page with battery, may turn a setting off, runs the check through runJob or
 * a broadcast, and then inspects the notifications, the map file or the scheduled alarm. Boot
 * handling is covered too: boot sets an alarm unless both notifications are off.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class BackgroundTest extends HotspotTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Plays the job scheduler's part: runs the background job once, until it says it is done. */
    private void runJob() throws InterruptedException {
        // Clearing earlier notifications first means any notification found afterwards was posted
        // by this run.
        manager.cancelAll();
        NotificationServiceApi21 job = Robolectric.setupService(NotificationServiceApi21.class);
        // onStartJob returning true means the work goes on after the call returns, so the test
        // polls until the job reports itself finished.
        assertTrue(job.onStartJob(null));
        waitFor(() -> shadowOf(job).getIsJobFinished());
    }

    private static String text(Notification notification) {
        return shadowOf(notification).getContentText().toString();
    }

    @Test
    public void jobRecordsTheHourAndNotifiesLowBatteryAndData() throws Exception {
        battery(20);
        runJob();
        Notification low = notifications.getNotification(111);
        assertEquals("Battery running low at 20%", text(low));
        // The data alert carries the usage worked out from the sample WAN page, the same 1.56 GB
        // the main screen shows.
        assertEquals("Data usage alert, consumed: 1.56 GB", text(notifications.getNotification(112)));
        // Tapping the battery notification must open MainActivity; the last intent saved in its
        // PendingIntent is the one checked.
        Intent[] tap = shadowOf(low.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());

        // History is a serialized Map in a file named map inside the app's data directory, and one
        // of its values must be this run's usage.
        File map = new File(context.getDir("data", 0), "map");
        Map<?, ?> history = (Map<?, ?>) new ObjectInputStream(new FileInputStream(map)).readObject();
        assertTrue(history.containsValue("1.56 GB"));
    }

    @Test
    public void batteryNotifiesOnlyFromOneToThirtyFivePercent() throws Exception {
        // 36 is just above the notifying range, so no battery notification is posted.
        battery(36);
        runJob();
        assertNull(notifications.getNotification(111));
        // A device page with no batt_per tag gives no reading and again posts nothing.
        page("st_dev.w.xml", "<dev_info>\n</dev_info>\n");
        runJob();
        assertNull(notifications.getNotification(111));
        // 1 is the lowest level that notifies; 35, the highest, is checked in
        // alarmReceiverDoesTheSameCheck.
        battery(1);
        runJob();
        assertNotNull(notifications.getNotification(111));
    }

    @Test
    public void settingsOffSuppressTheirNotifications() throws Exception {
        battery(20);
        // Each flag turns off only its own notification. With battery_notif false the data alert
        // still appears, and with data_notif false the battery alert still appears.
        settings().edit().putBoolean("battery_notif", false).commit();
        runJob();
        assertNull(notifications.getNotification(111));
        assertNotNull(notifications.getNotification(112));
        settings().edit().putBoolean("battery_notif", true).putBoolean("data_notif", false).commit();
        runJob();
        assertNotNull(notifications.getNotification(111));
        assertNull(notifications.getNotification(112));
    }

    @Test
    public void alarmReceiverDoesTheSameCheck() throws Exception {
        battery(35);
        // An explicit broadcast to the NotificationService receiver, as the alarm delivers it; two
        // notifications show that both checks ran.
        context.sendBroadcast(new Intent(context, NotificationService.class));
        waitFor(() -> notifications.size() == 2);
        assertEquals("Battery running low at 35%", text(notifications.getNotification(111)));
    }

    @Test
    public void aSilentHotspotHoldsNeitherTheJobNorTheAlarmOnTheMainThread() throws Exception {
        // This ServerSocket on a free port accepts connections but never answers. Pointing
        // http.proxyPort at it leaves the hotspot requests hanging.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            long start = System.nanoTime();
            NotificationServiceApi21 job = Robolectric.setupService(NotificationServiceApi21.class);
            assertTrue(job.onStartJob(null));
            context.sendBroadcast(new Intent(context, NotificationService.class));
            shadowOf(Looper.getMainLooper()).idle();
            // Starting the job, sending the broadcast and idling the main looper must take less
            // than two seconds, which holds only if the requests run off the main thread. The
            // unfinished job confirms that a request is still pending.
            assertTrue(System.nanoTime() - start < 2_000_000_000L);
            assertFalse(shadowOf(job).getIsJobFinished());
            // Closing the socket makes the pending request fail, after which the job must still
            // report itself finished.
            silent.close();
            waitFor(() -> shadowOf(job).getIsJobFinished());
        }
    }

    @Test
    public void anUnreadableHistoryIsKept() throws Exception {
        runJob();
        File map = new File(context.getDir("data", 0), "map");
        byte[] stored = Files.readAllBytes(map.toPath());
        // Dropping the last 8 bytes leaves a file that cannot be deserialized. A later job run and
        // a new ManageHistory record must leave it byte for byte as cut, not replace it with a
        // fresh map.
        Files.write(map.toPath(), Arrays.copyOf(stored, stored.length - 8));
        byte[] cut = Files.readAllBytes(map.toPath());
        runJob();
        new ManageHistory("17/12/2026 9 PM", "2 GB", context);
        drain();
        assertArrayEquals(cut, Files.readAllBytes(map.toPath()));
    }

    @Test
    public void bootSetsTheAlarmFifteenMinutesLater() {
        long now = System.currentTimeMillis();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 900000 ms is fifteen minutes; the upper bound of 960000 allows a minute of slack for the
        // time spent before the alarm is set.
        assertTrue(alarm.getTriggerAtMs() - now >= 900000 && alarm.getTriggerAtMs() - now < 960000);
        // The alarm's PendingIntent must target the NotificationService receiver, the same one
        // alarmReceiverDoesTheSameCheck exercises.
        assertEquals(NotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootWithBothNotificationsOffSetsNoAlarm() {
        settings().edit().putBoolean("battery_notif", false).putBoolean("data_notif", false).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
