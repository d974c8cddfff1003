/*
 * Hosts the tabbed status screen for a router and keeps it current. Each refresh starts a
 * GetRouterInfoAsync query. updateImageTextWithRouterInfo takes a bundle of WAN, LAN, LTE, device
 * and performance replies, fills the header views, records usage through ManageHistory and pushes
 * the bundle into the tab fragment. onResumeFragments registers the auto-refresh receiver,
 * refreshes once and loads ads, and onPause undoes the receiver and the periodic handler, so the
 * two must stay paired. onCreate also schedules a background job or alarm 40 minutes out when a
 * notification setting is on.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;
import com.ralmetra.jiofistatus.common.activities.SampleActivityBase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * This activity controls all the fragments.
 */
public class MainActivity extends SampleActivityBase {

    public static final String TAG = "MainActivity";

    /**
     * Interval in milliseconds between automatic refreshes, used both for the first delay and for
     * each repost in enableAutoRefresh.
     */
    private static final int autoRefreshDelay = 5000;

    /**
     * Keeps at most two decimals, e.g. 1.50049 formats as 1.5.
     */
    final static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Name of the app-private file that readFileDataUse reads and writeUsageToFile appends to.
     */
    final static String filename = "dataUsageFile";
    /**
     * Created lazily in onResumeFragments, and its hour-level pattern makes history keys per hour.
     * Until it exists, the history write in updateImageTextWithRouterInfo throws and is skipped.
     */
    static SimpleDateFormat sdf;
    /**
     * The one background job's id: scheduling it again replaces the pending job instead of adding
     * another.
     */
    static int kJobId = 0;
    /**
     * Usage history shared with ManageHistory, which loads it from storage, adds an entry and
     * saves it back.
     */
    static Map<String, String> history;
    /**
     * Together with refreshCount this gates the single interstitial: refreshMethod shows it after
     * more than seven counted refreshes, then clears this flag until the next resume resets both.
     */
    private static boolean firstInterstitial;
    private static int refreshCount;
    InterstitialAd mInterstitialAd;
    private Handler autoRefreshHandler;
    private boolean mLogShown;
    private SharedPreferences preferences;
    private SharedPreferences.Editor edit;
    private AlertDialog errorDialog;
    private AutoRefreshReceiver autoRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = getSharedPreferences("jiofi_settings", MODE_PRIVATE);
        edit = preferences.edit();

        // Any failure while scheduling notifications is ignored so the screen still opens.
        try {
            enableNotifications();
        } catch (Exception e) {
        }

        // Only on a fresh start: after recreation the fragment manager restores the tagged
        // fragment itself, and adding another would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SlidingTabsBasicFragment fragment = new SlidingTabsBasicFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            transaction.replace(R.id.sample_content_fragment, fragment, "fragmentTagMain");
            transaction.commit();
        }
        refreshCount = 1;
        firstInterstitial = true;
    }

    private void enableNotifications() {

        // Both settings default to true, so scheduling happens unless the user has turned off both
        // battery and data notifications.
        if ((preferences.getBoolean("battery_notif", true) || preferences.getBoolean("data_notif", true))) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ComponentName mServiceComponent = new ComponentName(this, NotificationServiceApi21.class);
                JobInfo.Builder builder = new JobInfo.Builder(kJobId, mServiceComponent);
                // Persisted so the job survives a reboot, and periodic every 40 * 60 * 1000 =
                // 2,400,000 ms, i.e. 40 minutes, on any network and without needing to charge.
                builder.setPersisted(true);
                builder.setPeriodic(40 * 60 * 1000);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                builder.setRequiresCharging(false);

                JobScheduler jobScheduler = (JobScheduler) getApplication().getSystemService(JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {


                // Below API 21 there is no JobScheduler, so a single exact wake-up alarm fires 40
                // minutes from now. It is set once here and not repeated, and below API 19 nothing
                // is scheduled.
                AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intentNotification = new Intent(getApplicationContext(), NotificationService.class);
                PendingIntent piNotification = PendingIntent.getBroadcast(getApplicationContext(), 0, intentNotification, 0);

                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + (40 * 60 * 1000), piNotification);
            }
        }
    }

    /**
     * Shows a modal error with one Re-try button that refreshes, re-enables auto refresh and
     * reloads ads. The dialog is kept in errorDialog so onPause can dismiss it.
     */
    private void showError() {
        final MainActivity activity = this;
        errorDialog = new AlertDialog.Builder(
                MainActivity.this)
                .setPositiveButton("Re-try", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            refreshMethod(false);
                            new EnableAutoRefresh("http://jiofi.local.html", activity);
                            loadAds();
                        } catch (Exception e) {

                        }
                    }
                })
                .create();
        errorDialog.setTitle("Error");
        errorDialog.setMessage("Unable to detect a compatible router, please retry.");
        errorDialog.show();
    }

    /**
     * A null or blank WAN reply counts as no compatible router and only shows the error dialog.
     * Otherwise the views are filled, the usage total is recorded and the bundle is passed on to
     * the tab fragment.
     */
    void updateImageTextWithRouterInfo(final Bundle bundle) {

        String respWan = bundle.getString("respWan");
        String respLan = bundle.getString("respLan");
        String respLte = bundle.getString("respLte");
        String respDev = bundle.getString("respDev");
        String respPer = bundle.getString("respPer");
        String dataUse = "";
        Integer bat_lev = 0;
        if (respWan == null || (respWan != null && respWan.trim().equals(""))) {
            showError();
        } else {

            // If the battery value is missing or not a number, bat_lev stays 0 and the low icon is
            // shown.
            try {
                bat_lev = Integer.parseInt(HttpCall.getValueByID(respDev, "batt_per").trim());
            } catch (Exception e) {
            }
            ImageView imgView = (ImageView) findViewById(R.id.imgBatteryView);
            // Above 75 shows full, 41 to 75 shows half, and 40 or below shows low; e.g. 60 gives
            // half.
            if (imgView != null && bat_lev > 75) {
                imgView.setImageResource(R.drawable.battery_full);
            } else if (imgView != null && bat_lev > 40) {
                imgView.setImageResource(R.drawable.battery_half);
            } else if (imgView != null) {
                imgView.setImageResource(R.drawable.battery_low);
            }
            TextView title = (TextView) findViewById(R.id.belowBattery);
            if (title != null) {
                title.setText(HttpCall.getValueByID(respDev, "batt_per"));
            }
            title = (TextView) findViewById(R.id.belowDownload);
            if (title != null) {
                // dataUse is only set when the download view exists; otherwise an empty string is
                // recorded in history.
                dataUse = formatUsage(HttpCall.getValueByID(respWan, "t_rx"), HttpCall.getValueByID(respWan, "t_tx"));
                title.setText(dataUse);
            }
            title = (TextView) findViewById(R.id.belowUsers);
            if (title != null) {
                title.setText(HttpCall.getValueByID(respLan, "user_cnt"));
            }
            title = (TextView) findViewById(R.id.belowConnection);
            if (title != null) {
                title.setText(formatTime(HttpCall.getValueByID(respLte, "time")));
            }
            title = (TextView) findViewById(R.id.belowDownlink);
            if (title != null) {
                title.setText(formatSpeed(HttpCall.getValueByID(respPer, "curr_rx")));
            }
            //record usage in history
            try {
                // Because keys use the hour pattern, a later reading in the same hour replaces the
                // earlier one, e.g. 10:05 and 10:50 share one key.
                new ManageHistory(sdf.format(Calendar.getInstance().getTime()), dataUse, getBaseContext());
            } catch (Exception e) {

            }

            updateFragmentsAsync(bundle);
        }
    }

    /**
     * Delivers the new bundle to the tab fragment. A missing tagged fragment is created with it.
     * Otherwise the bundle is merged into the existing arguments, and a detach then attach tears
     * down and rebuilds the fragment's view so it reads the updated arguments.
     */
    private void updateFragmentsAsync(final Bundle bundle) {
        String respWan = bundle.getString("respWan");

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragmentTagMain");

        if (fragment == null) {
            //this should actually never execute
            if (respWan == null || (respWan != null && respWan.trim().equals("")))
                showError();
            else {
                SlidingTabsBasicFragment fragmentSliding = new SlidingTabsBasicFragment();
                fragmentSliding.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.sample_content_fragment, fragmentSliding, "fragmentTagMain");
                transaction.commit();
            }
        } else {
            try {
                // Merging into the existing Bundle keeps keys from earlier replies that this
                // bundle lacks.
                if (fragment.getArguments() == null)
                    fragment.setArguments(bundle);
                else
                    fragment.getArguments().putAll(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.detach(fragment);
                transaction.attach(fragment);
                transaction.commit();
            } catch (Exception E) {
                E.printStackTrace();
            }
        }
    }

    /**
     * Turns a speed string into a rounded value with a short unit, e.g. "12.6 Mbps" gives "13
     * M/s". Null gives an empty string, and a number that fails to parse throws to the caller.
     */
    static String formatSpeed(String curr_tx) {
        String result = "";
        if (curr_tx != null) {
            // Mbps and Kbps are tested before plain bps because both contain bps.
            if (curr_tx.contains("Mbps")) {
                result = curr_tx.replace("Mbps", "").trim();
                result = String.valueOf(Math.round(Double.parseDouble(result))) + " M/s";
            } else if (curr_tx.contains("Kbps")) {
                result = curr_tx.replace("Kbps", "").trim();
                result = String.valueOf(Math.round(Double.parseDouble(result))) + " K/s";
            } else if (curr_tx.contains("bps")) {
                result = curr_tx.replace("bps", "").trim();
                result = String.valueOf(Math.round(Double.parseDouble(result))) + " b/s";
            } else {
                result = curr_tx.replace("bps", "b/s").replace("Kbps", "K/s").replace("Mbps", "M/s");
            }
        }
        return result;
    }

    /**
     * Converts download and upload totals to MB and returns their sum in MB, or in GB above 999
     * MB. For example, "1.5 GBytes" and "512 KBytes" give 1536 + 0.5 = 1536.5 MB, and 1536.5 /
     * 1024 = 1.5004 formats as "1.5 GB". A download with no recognised unit is returned unchanged,
     * and any parse failure, including an upload with no recognised unit, yields NA.
     */
    static String formatUsage(String t_rx, String t_tx) {
        try {
            Double dlDataMB;
            Double ulDataMB;
            // The GB, KB and MB tests come before the generic bytes test, which would also match
            // "GBytes" and the others. Plain bytes are divided by 1,000,000.
            if (t_rx.contains("GB")) {
                dlDataMB = Double.parseDouble(t_rx.replace("GBytes", "").trim()) * 1024;
            } else if (t_rx.contains("KB")) {
                dlDataMB = Double.parseDouble(t_rx.replace("KBytes", "").trim()) / 1024;
            } else if (t_rx.contains("MB")) {
                dlDataMB = Double.parseDouble(t_rx.replace("MBytes", "").trim());
            } else if (t_rx.toLowerCase().contains("bytes")) {
                dlDataMB = Double.parseDouble(t_rx.toLowerCase().replace("bytes", "").trim()) / (1000 * 1000);
            } else {
                return t_rx;
            }
            if (t_tx.contains("GB")) {
                ulDataMB = Double.parseDouble(t_tx.replace("GBytes", "").trim()) * 1024;
            } else if (t_tx.contains("KB")) {
                ulDataMB = Double.parseDouble(t_tx.replace("KBytes", "").trim()) / 1024;
            } else if (t_tx.contains("MB")) {
                ulDataMB = Double.parseDouble(t_tx.replace("MBytes", "").trim());
            } else if (t_tx.toLowerCase().contains("bytes")) {
                ulDataMB = Double.parseDouble(t_tx.toLowerCase().replace("bytes", "").trim()) / (1000 * 1000);
            } else {
                ulDataMB = null;
            }
            Double total = dlDataMB + ulDataMB;
            // For example, 500.4 MB stays in MB and rounds to "500 MB".
            if (total > 999) {
                t_rx = decimalFormat.format(total / 1024) + " GB";
            } else {
                t_rx = String.valueOf(Math.round(total)) + " MB";
            }
        } catch (Exception e) {
            t_rx = "NA";
        }
        return t_rx;
    }

    /**
     * Keeps only the largest unit of an uptime string: "01:23:45" gives "01 h", "23:45" gives "23
     * min" and a single field gives seconds. A first field mentioning day, such as "2 days 03",
     * gives just "2", and a null time throws and yields NA.
     */
    private String formatTime(String time) {
        try {
            String[] split = time.split(":");
            if (split[0].toLowerCase().contains("day")) {
                time = split[0].split(" ")[0];
            } else if (split.length == 3) {
                time = split[0] + " h";
            } else if (split.length == 2) {
                time = split[0] + " min";
            } else if (split.length == 1) {
                time = split[0] + " s";
            }
        } catch (Exception e) {
            time = "NA";
        }
        return time;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // setElevation exists only from API 21; zero removes the shadow under the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setElevation(0);
        }
        getActionBar().setIcon(android.R.color.transparent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.btn_history:
                Intent historyIntent = new Intent(this, HistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.btn_settings:
                Intent myIntent = new Intent(this, SettingsActivity.class);
                startActivity(myIntent);
                break;
            case R.id.btn_refresh:
                try {
                    refreshMethod(false);
                } catch (Exception e) {

                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Starts a router query and counts the call. Once the count exceeds 7 and the interstitial is
     * loaded, the ad is shown once and the count restarts. Exceptions are swallowed so a failed
     * refresh never breaks the menu, timer or dialog that called it.
     */
    public void refreshMethod(boolean autoRefresh) {
        try {
            new GetRouterInfoAsync(this, null, autoRefresh);
            if (refreshCount > 7 && firstInterstitial && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                firstInterstitial = false;
                refreshCount = 1;
                mInterstitialAd.show();
            }
            refreshCount++;
        } catch (Exception e) {
        }
    }

    @Override
    public void initializeLogging() {
    }

    /**
     * Returns the whole file with a newline after each line. If the file is missing or unreadable,
     * the stack trace is printed and whatever was read so far, possibly empty, is returned.
     */
    public String readFileDataUse() {
        StringBuffer text = new StringBuffer();

        FileInputStream inputStream;
        try {
            inputStream = getApplicationContext().openFileInput(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Appends one line to the private file, creating it on the first write; errors are only
     * printed.
     */
    public void writeUsageToFile(String usageDetails) {

        FileOutputStream outputStream;
        try {
            outputStream = getApplicationContext().openFileOutput(filename, MODE_APPEND);
            outputStream.write((usageDetails + "\n").getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resume registers a new receiver, which onPause must unregister, then starts auto
     * refresh, refreshes immediately and loads ads.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (sdf == null)
            sdf = new SimpleDateFormat("dd/MM/yyyy h a");
        autoRefreshReceiver = new AutoRefreshReceiver();
        autoRefreshReceiver.setMainActivityHandler(this);
        registerReceiver(autoRefreshReceiver, new IntentFilter(AutoRefreshReceiver.ACTION));

        new EnableAutoRefresh("http://jiofi.local.html", this);
        try {
            refreshMethod(false);
        } catch (Exception e) {
        }
        // Reset after the refresh so the count toward the interstitial restarts on every resume.
        refreshCount = 1;
        firstInterstitial = true;
        try {
            loadAds();
        } catch (Exception e) {
        }
    }

    /**
     * When auto_refresh is on, which is the default, the runnable reposts itself after each run.
     * It refreshes every autoRefreshDelay ms until onPause removes the handler's callbacks.
     */
    void enableAutoRefresh() {
        if (preferences.getBoolean("auto_refresh", true)) {
            autoRefreshHandler = new Handler();
            autoRefreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMethod(true);
                    autoRefreshHandler.postDelayed(this, autoRefreshDelay);
                }
            }, autoRefreshDelay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResumeFragments.
        unregisterReceiver(autoRefreshReceiver);
        if (autoRefreshHandler != null) {
            try {
                autoRefreshHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
            }
        }
        // Dismissed here so a retry dialog is not left showing while the activity is paused.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * Loads the banner, then creates a new interstitial that replaces any earlier one and starts
     * loading it. refreshMethod shows it only once isLoaded is true.
     */
    private void loadAds() {
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}
