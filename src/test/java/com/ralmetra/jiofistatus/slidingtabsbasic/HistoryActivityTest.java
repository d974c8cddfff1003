/*
 * Tests the history screen, which lists recorded hours and their usage, and ManageHistory, which
 * records them. record queues a write through ManageHistory and drains the background queue, so
 * the write lands before the screen opens. Each open builds a fresh HistoryActivity that reads the
 * stored map. The Clear menu item asks for confirmation; confirming clears the list and restarts
 * the screen.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static com.ralmetra.jiofistatus.StartApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class HistoryActivityTest extends HotspotTest {

    private static void record(String hour, String usage) throws InterruptedException {
        // Constructing ManageHistory is enough to queue the write, and drain waits until it has
        // run.
        new ManageHistory(hour, usage, RuntimeEnvironment.getApplication());
        drain();
    }

    private static HistoryActivity open(Intent intent) {
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private static String row(HistoryActivity activity, int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.historyLayout)).getChildAt(index);
        return ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText();
    }

    private static int rows(HistoryActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.historyLayout)).getChildCount();
    }

    private static AlertDialog clear(HistoryActivity activity) {
        find(activity.getWindow().getDecorView(), "Clear").performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsTheHoursNewestFirstAndClearEmptiesIt() throws Exception {
        record("01/12/2026 9 AM", "1.20 GB");
        // Launching the main screen records the current hour with the sample usage of 1.56 GB,
        // which adds a second, newer row. That row's hour text depends on the clock, so only its
        // usage is matched.
        launch();
        drain();
        HistoryActivity activity = open(null);
        assertEquals(2, rows(activity));
        assertTrue(row(activity, 0).endsWith(" | 1.56 GB"));
        assertEquals("01/12/2026 9 AM | 1.20 GB", row(activity, 1));
        assertEquals("Ad", text(activity.getWindow().getDecorView(), R.id.adViewHistory));

        AlertDialog confirm = clear(activity);
        assertEquals("Confirm clear history", shadowOf(confirm).getTitle());
        // Confirming finishes the screen and starts a new one; building that one from the recorded
        // intent shows that the history is now empty.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, rows(open(shadowOf(activity).getNextStartedActivity())));
    }

    @Test
    public void anHourRecordedAgainComesFirstAndCancelKeepsTheList() throws Exception {
        assertEquals(0, rows(open(null)));
        record("01/12/2026 9 AM", "1.20 GB");
        record("01/12/2026 10 AM", "1.30 GB");
        // Recording an hour again updates its value and moves it to the front, so that hour's 1.40
        // GB entry comes first and there are still only two rows.
        record("01/12/2026 9 AM", "1.40 GB");
        HistoryActivity activity = open(null);
        assertEquals("01/12/2026 9 AM | 1.40 GB", row(activity, 0));
        assertEquals("01/12/2026 10 AM | 1.30 GB", row(activity, 1));

        // Cancel must leave the screen open and both rows stored.
        clear(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(2, rows(open(null)));
    }

    @Test
    public void theHistoryMapKeepsTheLatestSeventyHours() {
        // The map holds at most 70 entries and drops the least recently used. Putting hours 0 to
        // 70 adds 71 keys, so 0 is evicted and 70 is kept.
        Map<String, String> history = ManageHistory.createLRUMap(70);
        for (int hour = 0; hour <= 70; hour++) {
            history.put(String.valueOf(hour), "1 MB");
        }
        assertEquals(70, history.size());
        assertFalse(history.containsKey("0"));
        assertTrue(history.containsKey("70"));
    }
}
