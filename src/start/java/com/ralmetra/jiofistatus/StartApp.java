/*
 * Drives the app under Robolectric against a HotspotStub serving the pages folder, then prints
 * what each screen shows. start opens the launcher activity and runs idle until either a dialog
 * appears or the battery field fills. It then walks the main screen's tabs with tab and print,
 * opens History and Settings through open, and lists their rows and check boxes. A dialog ends the
 * run early after it is printed; otherwise a hotspot that was started is stopped at the end. find
 * is public and static so the tests can reuse it to locate views by their text.
 */
package com.ralmetra.jiofistatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import hotspot.HotspotStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here, against the hotspot stand-in serving the folder
 * named by -Dpages (the sample by default; a folder that does not exist means no hotspot). It does
 * the host's part: opens the launcher activity, lets the probe and the refresh land, then opens
 * History and Settings from the menu as a user would, and prints what each screen shows.
 * Run: mvn -q test -Dtest=StartApp [-Dpages=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The folder comes from the pages system property, and a relative path resolves against
        // the working directory. With no such folder no server is started, so the app has no
        // hotspot to reach and the dialog branch can be seen.
        File folder = new File(System.getProperty("pages", "stubs/hotspot/pages")).getAbsoluteFile();
        HotspotStub hotspot = null;
        if (folder.isDirectory()) {
            hotspot = new HotspotStub(folder, 0);
            hotspot.useAsProxy();
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent from the package manager makes the run start whichever activity the
        // manifest marks as launcher; the class named by its component is loaded and checked to be
        // an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = main.getWindow().getDecorView();
        // Polls at most 1000 times, each pass sleeping 10 ms and running the main looper, so it
        // gives up after roughly ten seconds; it stops early once the probe has failed with a
        // dialog or the refresh has written the battery percentage.
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null
                && ((TextView) root.findViewById(R.id.belowBattery)).length() == 0; i++) {
            idle();
        }
        // One more pass lets anything the finished refresh posted to the main looper run before
        // the screens are read.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A showing dialog means the app found no hotspot, so its title and message are printed
        // and the run ends without reading the screens.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            return;
        }
        System.out.println("== Main screen");
        // The battery picture has no text, so the run recovers the drawable resource it was built
        // from and prints that resource's entry name.
        int battery = shadowOf(((ImageView) root.findViewById(R.id.imgBatteryView)).getDrawable()).getCreatedFromResId();
        System.out.println("Battery picture: " + main.getResources().getResourceEntryName(battery));
        print(root, "Battery %", R.id.belowBattery, "Data used", R.id.belowDownload, "Users", R.id.belowUsers,
                "Connection time", R.id.belowConnection, "Download speed", R.id.belowDownlink, "Banner", R.id.adView);
        // Each tab call taps the tab whose text is the page title and lets the looper settle, so
        // the next print reads the fields of that page.
        tab(root, "Data Usage");
        print(root, "Downloaded", R.id.downloadedText, "Uploaded", R.id.uploadedText, "Packet loss", R.id.packetLossText,
                "WAN IP", R.id.ipText, "DNS", R.id.dnsText, "Status", R.id.connectedText, "Frequency", R.id.frequencyText,
                "Connected for", R.id.dataSinceText, "Uplink", R.id.uplinkText, "Downlink", R.id.downlinkText);
        tab(root, "Device Info");
        print(root, "Battery", R.id.batteryText, "IMEI", R.id.imeiText, "MAC", R.id.macText, "Bands", R.id.bandsText,
                "CPU max", R.id.cpuMaxText, "CPU min", R.id.cpuMinText, "RAM max", R.id.ramMaxText, "RAM min", R.id.ramMinText);
        tab(root, "Connected Devices");
        print(root, "Devices", R.id.deviceCountText);
        rows(root.findViewById(R.id.devListLayout));

        // History and Settings are separate activities that Robolectric does not start by itself,
        // so open builds each one from the intent the menu tap recorded.
        View history = open(main, "History");
        System.out.println("== History");
        rows(history.findViewById(R.id.historyLayout));
        View settings = open(main, "Settings");
        System.out.println("== Settings");
        for (int id : new int[] {R.id.checkBox_refresh, R.id.checkBox_battery, R.id.checkBox_data}) {
            CheckBox box = settings.findViewById(id);
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        }
        if (hotspot != null) {
            hotspot.stop();
        }
    }

    /**
     * Sleeping first gives background threads time to make progress before the main looper runs
     * whatever they have posted.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arguments alternate between a label and a view id, so the list length must be even and each
     * odd-index entry must be an Integer naming a TextView under root. A missing view ends in a
     * NullPointerException.
     */
    private static void print(View root, Object... labelsAndIds) {
        for (int i = 0; i < labelsAndIds.length; i += 2) {
            TextView view = root.findViewById((Integer) labelsAndIds[i + 1]);
            System.out.println(labelsAndIds[i] + ": " + view.getText());
        }
    }

    /**
     * Each child of list must be a ViewGroup whose first two children are TextViews, as the
     * history and device rows are.
     */
    private static void rows(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            System.out.println("  " + ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText());
        }
    }

    /** Taps the tab or menu item showing this title. */
    private static void tab(View root, String title) throws InterruptedException {
        System.out.println("-- " + title);
        find(root, title).performClick();
        idle();
    }

    /** Taps the main screen's menu item and opens the screen it starts, as the host would. */
    private static View open(Activity main, String item) throws Exception {
        find(main.getWindow().getDecorView(), item).performClick();
        // Robolectric records started intents instead of launching them, so the last one recorded
        // is taken as the screen the tap opened. It is null if the tap started nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity.getWindow().getDecorView();
    }

    /** The view showing exactly this text, such as an action bar item or a tab. */
    public static View find(View view, String text) {
        // The whole text must match exactly, so a label that differs in spacing or case is not
        // found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth-first in child order and returns the first match, so when two views show
        // the same text the one earlier in the tree wins; null means no view shows it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
