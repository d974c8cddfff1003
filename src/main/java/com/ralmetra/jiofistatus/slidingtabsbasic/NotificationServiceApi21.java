/*
 * Job-scheduler counterpart of the broadcast receiver, for Lollipop and later. Each run, on a
 * worker thread, it records WAN usage under an hour-precision timestamp in the shared
 * MainActivity.history map, after loading the stored map so entries accumulate. It then saves the
 * map to the same private file the receiver uses and posts battery and usage notifications as the
 * "jiofi_settings" flags allow. It sets no alarm itself; further runs come from the job being
 * scheduled as periodic.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.ralmetra.jiofistatus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Job service that records data usage history and shows battery and
 * data usage notifications.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationServiceApi21 extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // The checks block on the network, so they run off the main thread; jobFinished releases
        // the job when they are done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h a");
                    // Hour-precision keys mean runs within one hour overwrite a single entry, and
                    // the put also moves that entry to the newest position.
                    String dateTime = sdf.format(Calendar.getInstance().getTime());

                    String respWan = HttpCall.getHttpResponse("http://jiofi.local.html/st_wan.w.xml", 5000, 5000);
                    String dataUse = MainActivity.formatUsage(HttpCall.getValueByID(respWan, "t_rx"), HttpCall.getValueByID(respWan, "t_tx"));
                    // Replaces MainActivity's in-memory map with the stored one. A missing or
                    // corrupt file yields null, and a new bounded map is created below.
                    MainActivity.history=readHistFromFile();

                    if(MainActivity.history==null)
                        MainActivity.history= createLRUMap(70);

                    // Skips both the put and the save when the usage string is null or blank.
                    if (dataUse != null && !dataUse.trim().equals("")) {
                        MainActivity.history.put(dateTime, dataUse);
                        saveHistToFile();
                    }
                } catch (Exception e) {
                }

                SharedPreferences preferences;
                // Both flags default to true when the settings screen has never stored them.
                preferences = getApplicationContext().getSharedPreferences("jiofi_settings", Context.MODE_PRIVATE);
                if(preferences.getBoolean("battery_notif", true))
                    handleActionBattery(getApplicationContext(), null);
                if(preferences.getBoolean("data_notif", true))
                    handleActionData(getApplicationContext(), null);

                // Passing false requests no retry, so the next run comes only from the periodic
                // schedule.
                jobFinished(jobParameters, false);
            }
        }).start();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }

    /**
     * Notifies under id 111 only when the reading is 1 to 35 inclusive. A 0 from getBattery means
     * no reading and is skipped.
     */
    private void handleActionBattery(Context context, String extraParam) {
        int battery = getBattery();
        if(battery!=0&&battery<=35) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.battery_low)
                            .setContentTitle("Your HotSport info")
                            .setContentText("Battery running low at " + battery + "%");

            Intent resultIntent = new Intent(context, MainActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(111, mBuilder.build());
        }
    }

    /**
     * Notifies under id 112 with any non-empty usage string, replacing the previous usage
     * notification while leaving the battery one in place.
     */
    private void handleActionData(Context context, String extraParam) {
        String dataUse = getData();
        if(dataUse!=null&&!dataUse.equals("")) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_compare_arrows_black_48dp)
                            .setContentTitle("Your HotSport info")
                            .setContentText("Data usage alert, consumed: " + dataUse);

            Intent resultIntent = new Intent(context, MainActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(112, mBuilder.build());
        }
    }

    /**
     * Any failure to fetch, find or parse "batt_per" yields 0, and surrounding spaces are trimmed
     * before parsing.
     */
    private int getBattery() {
        String respDev = HttpCall.getHttpResponse("http://jiofi.local.html/st_dev.w.xml", 5000, 7000);
        Integer batteryPer = 0;
        try {
            batteryPer = Integer.parseInt(HttpCall.getValueByID(respDev, "batt_per").trim());
        } catch (Exception e) {
            //Do Nothing;
        }
        return batteryPer;
    }

    /**
     * If formatUsage throws, the raw t_rx value is returned instead of the formatted usage.
     */
    private String getData() {
        String respWan = HttpCall.getHttpResponse("http://jiofi.local.html/st_wan.w.xml", 5000, 7000);
        String data = "";
        try {
            data = MainActivity.formatUsage(HttpCall.getValueByID(respWan, "t_rx"), HttpCall.getValueByID(respWan, "t_tx")) ;
        } catch (Exception e) {
            data = HttpCall.getValueByID(respWan, "t_rx");
        }
        return data;
    }

    /**
     * Writes the map with Java serialization to "map" under the private "data" directory, the same
     * file the receiver writes.
     */
    private void saveHistToFile(){
        File file = new File(getApplicationContext().getDir("data", Context.MODE_PRIVATE), "map");
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(file));
        } catch (IOException e) {}
        try {
            output.writeObject(MainActivity.history);
        } catch (IOException e) {}
        try {
            output.flush();
        } catch (IOException e) {}
        try {
            output.close();
        } catch (IOException e) {}
    }

    /**
     * The unchecked cast assumes the file holds the String map written by saveHistToFile. A
     * ClassNotFoundException or other IOException reaches the caller.
     */
    public Map< String, String > readHistFromFile() throws IOException, ClassNotFoundException {

        File file = new File(getApplicationContext().getDir("data", Context.MODE_PRIVATE), "map");
        Map< String, String > returnMap = null;
        ObjectInputStream input = null;
        // Returns null for a missing or corrupt file. Any other read failure is thrown, so the
        // caller saves nothing over the stored history.
        try {
            input = new ObjectInputStream(new FileInputStream(file));
            returnMap = (Map<String, String>) input.readObject();

        } catch (FileNotFoundException e) {
            return null;
        } catch (StreamCorruptedException e) {
            return null;
        } finally {
            if (input != null)
                input.close();
        }

        return returnMap;

    }

    /**
     * The map is access-ordered and evicts its head once size exceeds maxEntries. For 70, an
     * initial capacity of 100 at load factor .7 fits 70 entries without resizing.
     */
    public static <K, V> Map<K, V> createLRUMap(final int maxEntries) {
        return new LinkedHashMap<K, V>(maxEntries*10/7, .7f, true){
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxEntries;
            };
        };
    }
}
