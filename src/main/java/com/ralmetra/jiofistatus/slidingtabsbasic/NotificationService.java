/*
 * Runs each time this broadcast arrives. On a worker thread it reads the router's WAN usage and
 * adds it to the MainActivity.history map under an hour-precision timestamp, first loading the
 * stored map so the new entry joins the saved ones, then writing the map back to a private file.
 * It then reads the "jiofi_settings" flags, fetches battery and usage again for any enabled
 * notification, and on API 19–20 arms an exact alarm that sends this same broadcast again. The
 * context field is set in onReceive, and both file helpers depend on it, so they only work after a
 * broadcast has arrived.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
 * Broadcast receiver that records data usage history and shows battery and
 * data usage notifications.
 */
public class NotificationService extends BroadcastReceiver{
    public static final String ACTION_BAT = "notification_battery";
    public static final String ACTION_DAT = "notification_data";

    public static final String EXTRA_PARAM1 = "com.ralmetra.jiofistatus.slidingtabsbasic.extra.PARAM1";
    public static final String EXTRA_PARAM2 = "com.ralmetra.jiofistatus.slidingtabsbasic.extra.PARAM2";
    /**
     * Replaced on every onReceive and read by saveHistToFile and readHistFromFile, so those
     * methods must not run before the first broadcast.
     */
    Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context=context;
        // The checks block on the network, so they run off the main thread, and goAsync keeps
        // the broadcast alive until they are done.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h a");
                    String dateTime = sdf.format(Calendar.getInstance().getTime());

                    // Any exception from here down to the save, whether network, formatting or
                    // file, skips the history update entirely, but the notification checks below
                    // still run.
                    String respWan = HttpCall.getHttpResponse("http://jiofi.local.html/st_wan.w.xml", 5000, 5000);
                    String dataUse = MainActivity.formatUsage(HttpCall.getValueByID(respWan, "t_rx"), HttpCall.getValueByID(respWan, "t_tx"));
                    // Replaces whatever map MainActivity held in memory with the stored one. Null
                    // here means the file is absent or corrupt.
                    MainActivity.history=readHistFromFile();

                    if(MainActivity.history==null)
                        MainActivity.history= createLRUMap(70);


                    // A null or blank usage string leaves both the map and the file untouched.
                    if (dataUse != null && !dataUse.trim().equals("")) {
                        MainActivity.history.put(dateTime, dataUse);
                        saveHistToFile();
                    }
                } catch (Exception e) {
                }
                SharedPreferences preferences;
                // Both flags default to true, so notifications stay on until the settings screen
                // stores false.
                preferences = context.getSharedPreferences("jiofi_settings", Context.MODE_PRIVATE);
                if(preferences.getBoolean("battery_notif", true))
                    handleActionBattery(context, null);
                if(preferences.getBoolean("data_notif", true))
                    handleActionData(context, null);

                try {
                    Intent intentNotification = new Intent(context, NotificationService.class);
                    // Built from the same component, request code and flags that SettingsActivity
                    // uses, so it matches that PendingIntent, and setting an alarm with it
                    // replaces any alarm already pending for it.
                    PendingIntent piNotification = PendingIntent.getBroadcast(context, 0, intentNotification, 0);

                    if(preferences.getBoolean("battery_notif", true)||preferences.getBoolean("data_notif", true)){
                        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                        // Reschedule in 40 minutes; newer versions use the job scheduler instead
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+1l*40*60*1000, piNotification);
                    }
                }catch (Exception e){

                }
                pendingResult.finish();
            }
        }).start();
    }

    /**
     * Posts notification 111 only for a reading from 1 to 35 inclusive. For example, 35 notifies
     * and 36 does not, and 0 is skipped because getBattery returns 0 on any failure. Reusing id
     * 111 replaces the previous battery notification rather than adding another.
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
            // Adds MainActivity's declared parent chain, so tapping the notification opens
            // MainActivity with a proper back stack.
            stackBuilder.addParentStack(MainActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(111, mBuilder.build());
        }
    }

    /**
     * Posts notification 112 unless the usage string is null or empty. The separate id lets it
     * show beside the battery notification, and each post replaces the last usage notification.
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
     * Returns 0 when the fetch, the field lookup or the parse fails. Surrounding whitespace is
     * trimmed first, so " 42 " gives 42.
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
     * Fetches the page again rather than reusing the one from onReceive. If formatUsage throws,
     * the raw t_rx value is returned unformatted.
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
     * Serializes the whole MainActivity.history map to "map" in the app's private "data"
     * directory, overwriting the previous file. The keys and values written are strings.
     */
    private void saveHistToFile(){
        File file = new File(context.getDir("data", Context.MODE_PRIVATE), "map");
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
     * Reads back the object saveHistToFile writes and casts it, unchecked, to a String map. The
     * finally block closes the stream on every path that opened it.
     */
    public Map< String, String > readHistFromFile() throws IOException, ClassNotFoundException {

        File file = new File(context.getDir("data", Context.MODE_PRIVATE), "map");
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
     * Passing true as the third argument makes the map access-ordered, so get and put move an
     * entry to the tail. removeEldestEntry then drops the head once a put pushes size past
     * maxEntries. For 70 entries, the initial capacity is 70*10/7 = 100 at load factor .7, which
     * leaves room for 70 entries without resizing.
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
