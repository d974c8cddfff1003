package com.ralmetra.jiofistatus.slidingtabsbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

public class MainActivityTest extends HotspotTest {

    @Test
    public void showsTheHotspotStatusAndRecordsTheHour() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.belowBattery).equals("82"));
        ImageView battery = activity.findViewById(R.id.imgBatteryView);
        assertEquals(R.drawable.battery_full, shadowOf(battery.getDrawable()).getCreatedFromResId());
        assertEquals("1.56 GB", text(activity.getWindow().getDecorView(), R.id.belowDownload));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.belowUsers));
        assertEquals("02 h", text(activity.getWindow().getDecorView(), R.id.belowConnection));
        assertEquals("13 M/s", text(activity.getWindow().getDecorView(), R.id.belowDownlink));

        File map = new File(activity.getDir("data", 0), "map");
        waitFor(map::exists);
        Map<?, ?> history = (Map<?, ?>) new ObjectInputStream(new FileInputStream(map)).readObject();
        assertTrue(history.containsValue("1.56 GB"));
    }

    @Test
    public void tabsShowThePagesAndFollowTapsAndSwipes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.belowBattery).equals("82"));
        waitFor(() -> root.findViewById(R.id.downloadedText) != null && text(root, R.id.downloadedText).length() > 0);
        assertEquals("1.25 GBytes", text(root, R.id.downloadedText));
        assertEquals("100.72.14.9", text(root, R.id.ipText));
        assertEquals("49.45.0.1", text(root, R.id.dnsText));
        assertEquals("connected", text(root, R.id.connectedText));

        ViewPager pager = root.findViewById(R.id.viewpager);
        find(root, "Connected Devices").performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> root.findViewById(R.id.devListLayout) != null);
        assertEquals("2", text(root, R.id.deviceCountText));
        ViewGroup devices = root.findViewById(R.id.devListLayout);
        assertEquals(2, devices.getChildCount());
        assertEquals("192.168.225.34", ((TextView) ((ViewGroup) devices.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("laptop", ((TextView) ((ViewGroup) devices.getChildAt(1)).getChildAt(1)).getText().toString());

        pager.setCurrentItem(1);
        assertTrue(find(root, "Device Info").isSelected());
        assertFalse(find(root, "Connected Devices").isSelected());
        assertEquals("861234050123456", text(root, R.id.imeiText));
    }
}
