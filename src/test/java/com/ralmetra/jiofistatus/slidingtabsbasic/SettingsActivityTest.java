/*
 * Drives SettingsActivity under Robolectric and checks that its three boxes write their states to
 * the settings read through HotspotTest.settings(), and that the JobScheduler's pending jobs
 * follow the notification boxes. The first test clears the boxes one by one, then checks data
 * again. The second stores a setting before the activity is built and checks that the box shows
 * it.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static com.ralmetra.jiofistatus.StartApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.widget.CheckBox;

import com.ralmetra.jiofistatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void boxesStoreTheSettingsAndTheBackgroundJobFollows() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNotNull(activity.getActionBar());
        assertNotNull(find(activity.getWindow().getDecorView(), "Clear"));
        CheckBox refresh = activity.findViewById(R.id.checkBox_refresh);
        CheckBox battery = activity.findViewById(R.id.checkBox_battery);
        CheckBox data = activity.findViewById(R.id.checkBox_data);
        assertTrue(refresh.isChecked() && battery.isChecked() && data.isChecked());
        JobScheduler jobs = activity.getSystemService(JobScheduler.class);

        refresh.performClick();
        // The default true passed to getBoolean means this passes only if false was actually
        // stored.
        assertFalse(HotspotTest.settings().getBoolean("auto_refresh", true));
        battery.performClick();
        assertFalse(HotspotTest.settings().getBoolean("battery_notif", true));
        // One job is still pending after battery is cleared, while the data box is still checked.
        assertEquals(1, jobs.getAllPendingJobs().size());
        data.performClick();
        assertFalse(HotspotTest.settings().getBoolean("data_notif", true));
        // Only once data is cleared as well does the pending list become empty.
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        data.performClick();
        // The default is false here, so true must have been stored by the click.
        assertTrue(HotspotTest.settings().getBoolean("data_notif", false));
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        // Checking data again schedules exactly one job, whose service is
        // NotificationServiceApi21.
        assertEquals(NotificationServiceApi21.class.getName(), pending.get(0).getService().getClassName());
    }

    @Test
    public void storedSettingsShowOnTheBoxes() {
        // commit writes synchronously, so the stored false is in place before the activity is
        // built and reads it.
        HotspotTest.settings().edit().putBoolean("battery_notif", false).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox_battery)).isChecked());
        // With no value stored for data, its box still shows checked.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_data)).isChecked());
    }
}
