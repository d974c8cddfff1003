/*
 * Settings screen for three flags in "jiofi_settings": auto refresh, battery notification and data
 * notification. The background receiver and job read these flags on each run. Each checkbox click
 * stores its flag and commits. If either notification flag is then on, it schedules the background
 * check: a periodic job on Lollipop and later, or one exact alarm on KitKat. If both are off, it
 * cancels all of the app's scheduled jobs.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import com.ralmetra.jiofistatus.R;
import com.ralmetra.jiofistatus.common.activities.SampleActivityBase;

import java.util.Calendar;

public class SettingsActivity extends SampleActivityBase {
    private SharedPreferences preferences;
    /**
     * Created once in onCreate and reused for every click; each click commits its single change.
     */
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);


        preferences = getSharedPreferences("jiofi_settings", Context.MODE_PRIVATE);
        edit = preferences.edit();

        // Boxes are only ever set checked here. A stored false leaves each box in the state the
        // layout gives it.
        if (preferences.getBoolean("auto_refresh", true))
        {
            CheckBox refreshCheck = (CheckBox) findViewById(R.id.checkBox_refresh);
            refreshCheck.setChecked(true);
        }

        if (preferences.getBoolean("battery_notif", true))
        {
            CheckBox batCheck = (CheckBox) findViewById(R.id.checkBox_battery);
            batCheck.setChecked(true);
        }

        if (preferences.getBoolean("data_notif", true))
        {
            CheckBox dataCheck = (CheckBox) findViewById(R.id.checkBox_data);
            dataCheck.setChecked(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_clear_menu, menu);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setElevation(0);
        }

        getActionBar().setIcon(android.R.color.transparent);
        return true;
    }


    /**
     * Handles a click on any of the three checkboxes. A view with another id changes no flag but
     * still commits and reschedules.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch(view.getId()) {
            case R.id.checkBox_refresh:
                if (checked) {
                    edit.putBoolean("auto_refresh", true);
                }
                else {
                    edit.putBoolean("auto_refresh", false);
                }
                break;
            case R.id.checkBox_battery:
                if (checked) {
                    edit.putBoolean("battery_notif", true);
                }
                else {
                    edit.putBoolean("battery_notif", false);
                }
                break;
            case R.id.checkBox_data:
                if (checked) {
                    edit.putBoolean("data_notif", true);
                }
                else {
                    edit.putBoolean("data_notif", false);
                }
                break;
        }
        // commit writes synchronously, so the reads just below and the next background run already
        // see the new value.
        edit.commit();
        if(preferences.getBoolean("battery_notif", true)||preferences.getBoolean("data_notif", true)){
            try {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ComponentName mServiceComponent = new ComponentName(this, NotificationServiceApi21.class);

                    // The same id as MainActivity's, so each click replaces the pending periodic
                    // job. cancelAll below removes it.
                    JobInfo.Builder builder = new JobInfo.Builder(MainActivity.kJobId, mServiceComponent);
                    // Keeps the job scheduled across device reboots.
                    builder.setPersisted(true);
                    // 1l*40*60*1000 = 2,400,000 ms, the same 40 minutes the receiver uses between
                    // alarms.
                    builder.setPeriodic(1l*40*60*1000);
                    // The job runs only while some network connection is available.
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    builder.setRequiresCharging(false);

                    JobScheduler jobScheduler =
                            (JobScheduler) getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);

                    // Reuses MainActivity.kJobId, so scheduling again replaces the job already
                    // pending instead of adding another.
                    jobScheduler.schedule(builder.build());
                }
                else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    Intent intentNotification = new Intent(getApplicationContext(), NotificationService.class);
                    PendingIntent piNotification = PendingIntent.getBroadcast(getApplicationContext(), 0, intentNotification, 0);
                    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+15l*60*1000, piNotification);
                }
            }catch (Exception e){
            }
        }
        else{
            // Below Lollipop nothing is cancelled here. The alarm chain stops because the receiver
            // stops re-arming once it reads both flags as false.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                try {
                    JobScheduler jobScheduler =
                            (JobScheduler) getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Removes every job this app has scheduled, not just the one with kJobId.
                    jobScheduler.cancelAll();
                }catch (Exception e){
                }
            }
        }
    }

}
