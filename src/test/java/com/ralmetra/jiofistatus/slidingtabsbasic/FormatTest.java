/*
 * Pins the text formats the main screen uses: usage summed from download and upload, speed rounded
 * within its unit, and connection time cut to its largest unit.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FormatTest {

    @Test
    public void usageAddsBothWaysInMegabytesAndShowsGigabytesAbove999() {
        // 1.25 GBytes is 1280 MB, and adding 312.40 gives 1592.4 MB; 1592.4 / 1024 ≈ 1.555, which
        // rounds to 1.56 GB. 999.6 MB is above 999, so it shows as 999.6 / 1024 ≈ 0.98 GB.
        assertEquals("1.56 GB", MainActivity.formatUsage("1.25 GBytes", "312.40 MBytes"));
        assertEquals("3 MB", MainActivity.formatUsage("2048 KBytes", "1000000 Bytes"));
        assertEquals("999 MB", MainActivity.formatUsage("999 MBytes", "0 MBytes"));
        assertEquals("0.98 GB", MainActivity.formatUsage("999.6 MBytes", "0 MBytes"));
        // An unreadable download comes back as given, while an unreadable upload or null input
        // gives NA.
        assertEquals("n/a", MainActivity.formatUsage("n/a", "1 MBytes"));
        assertEquals("NA", MainActivity.formatUsage("1 MBytes", "n/a"));
        assertEquals("NA", MainActivity.formatUsage(null, null));
    }

    @Test
    public void speedIsRoundedInItsUnit() {
        // 12.6 rounds to 13 and the unit keeps its first letter followed by /s. Text without a
        // unit passes through, and null gives an empty string.
        assertEquals("13 M/s", MainActivity.formatSpeed("12.6 Mbps"));
        assertEquals("850 K/s", MainActivity.formatSpeed("850 Kbps"));
        assertEquals("300 b/s", MainActivity.formatSpeed("300 bps"));
        assertEquals("idle", MainActivity.formatSpeed("idle"));
        assertEquals("", MainActivity.formatSpeed(null));
    }

    @Test
    public void timeKeepsOnlyItsLargestUnit() throws Exception {
        // formatTime is a private instance method, so it is called by reflection on an activity
        // that was built but not created.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Method formatTime = MainActivity.class.getDeclaredMethod("formatTime", String.class);
        formatTime.setAccessible(true);
        // Only the leading unit survives: days give the bare day count, hours and minutes keep
        // their two digits and a unit, and a lone number is read as seconds.
        assertEquals("2", formatTime.invoke(activity, "2 days, 03:04:05"));
        assertEquals("03 h", formatTime.invoke(activity, "03:04:05"));
        assertEquals("04 min", formatTime.invoke(activity, "04:05"));
        assertEquals("17 s", formatTime.invoke(activity, "17"));
        assertEquals("NA", formatTime.invoke(activity, (String) null));
    }
}
