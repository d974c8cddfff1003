/*
 * Reacts to a broadcast by scheduling a single wake-up alarm that sends a broadcast to
 * NotificationService 15 minutes later. It does this only if the battery or data notification
 * setting in the "jiofi_settings" preferences is on. Either setting counts as on when it was never
 * saved. Any exception is swallowed, so a failure simply leaves no alarm set.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver{



    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences jiofiSettings;
            jiofiSettings = context.getSharedPreferences("jiofi_settings", Context.MODE_PRIVATE);

            // fire notification service
            Intent alarmIntent = new Intent(context, NotificationService.class);
            // Request code 0 and flags 0 give an equal PendingIntent each time, so setting an
            // alarm with it replaces any earlier alarm for that intent rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

            // if one of the notification is enabled by the user then only start the service
            if (jiofiSettings.getBoolean("battery_notif", true) || jiofiSettings.getBoolean("data_notif", true)) {
                // Use the AlarmManager to fire the notification service once, 15 minutes from now.
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // On Marshmallow and later the alarm may fire during Doze. On KitKat through
                // Lollipop an exact alarm is used. Below KitKat nothing is scheduled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 900000 ms is 15 × 60 × 1000, which is fifteen minutes after the current
                    // wall-clock time.
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 900000L, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    am.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 900000L, pendingIntent);
                }
            }

        }
        catch (Exception e){}
    }
}
