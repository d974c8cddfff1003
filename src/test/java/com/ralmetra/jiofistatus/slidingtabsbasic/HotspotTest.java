/*
 * Base for the app's Robolectric tests. Before each test it copies the sample pages into a
 * temporary folder and starts a HotspotStub serving that copy, which the app reaches as its proxy.
 * After each test it drains queued tasks and stops the server. Tests change what the hotspot
 * reports by rewriting pages through page or battery, set app flags through settings, and wait for
 * background results with drain or waitFor.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;

import hotspot.HotspotStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs each test against the hotspot stand-in serving a copy of the sample pages. */
@RunWith(RobolectricTestRunner.class)
public abstract class HotspotTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File pages;
    HotspotStub hotspot;

    @Before
    public void startHotspot() throws IOException {
        // Working on a copy lets tests rewrite pages without altering the shared sample folder,
        // and TemporaryFolder deletes the copy after the test.
        pages = temp.newFolder();
        for (File page : new File("stubs/hotspot/pages").listFiles()) {
            Files.copy(page.toPath(), new File(pages, page.getName()).toPath());
        }
        hotspot = new HotspotStub(pages, 0);
        hotspot.useAsProxy();
    }

    @After
    public void stopHotspot() throws Exception {
        // Draining first lets tasks that are still requesting pages finish before the server
        // stops.
        drain();
        hotspot.stop();
    }

    /** Waits for the app's queued background tasks and lets their results land. */
    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in queue order, so this latch counts down
        // only after every task queued before it has run. After 30 s the wait gives up without
        // failing, and tasks on other executors are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        // Results that tasks post back to the main thread run only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen as the launcher does and waits for its first refresh. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // The first refresh writes the battery field, so a non-empty value shows that the refresh
        // has landed.
        waitFor(() -> text(root, R.id.belowBattery).length() > 0);
        return controller;
    }

    static SharedPreferences settings() {
        // This is the same preference file the app reads, so flags written here before a screen or
        // job starts change its behaviour.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jiofi_settings", Context.MODE_PRIVATE);
    }

    void page(String name, String text) throws IOException {
        Files.write(new File(pages, name).toPath(), text.getBytes());
    }

    void battery(int percent) throws IOException {
        // Replaces the device page with one holding only batt_per, so other device values are gone
        // for the rest of the test.
        page("st_dev.w.xml", "<dev_info>\n<batt_per>" + percent + "</batt_per>\n</dev_info>\n");
    }

    /** Lets background tasks and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep and a looper pass, about five seconds, before the
        // final check throws.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
