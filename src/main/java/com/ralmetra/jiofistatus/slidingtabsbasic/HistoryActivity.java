/*
 * Shows the hourly history, a serialized Map<String,String> kept in the file "map" under the
 * private "data" directory. Each entry becomes one row: a fixed-width key cell followed by its
 * value cell. The menu's clear button asks for confirmation first. After that it overwrites the
 * file with a serialized null and restarts the screen, so the reload finds no map and shows no
 * rows. A banner ad is requested after the rows are built.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryActivity extends Activity {

    /**
     * Kept in a field so the dialog built in confirmClear stays referenced while shown.
     */
    AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_history);

            float scale = getResources().getDisplayMetrics().density;
            // Converts 140 dp to pixels; the + 0.5f rounds to the nearest pixel. For example, at
            // density 2.0 this gives 280.5, which truncates to 280.
            int pixels = (int) (140.0f * scale + 0.5f);

            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.historyLayout);

            Map<String,String> histMap = readHistFromFile();
            List<String> lst = null;
            // When readHistFromFile returns null, keySet throws after lst is already an empty
            // list. The null check below then skips building rows.
            try {
                lst = new LinkedList<>();
                Set<String> keys = histMap.keySet();
                lst.addAll(keys);
            }
            catch (Exception e){}

            if (histMap != null && lst != null)
            {
                // Walks the keys from last to first, so the map's last key in iteration order is
                // shown at the top.
                for (int i = lst.size() - 1; i > -1; i--) {

                    // Each row is a fresh textvw layout whose child 0 and child 1 are the key and
                    // value TextViews.
                    LinearLayout l = (LinearLayout) getLayoutInflater()
                            .inflate(R.layout.textvw, null, false);

                    TextView textView1 = (TextView) l.getChildAt(0);
                    textView1.setText(lst.get(i));
                    textView1.setWidth(pixels);
                    textView1.setBackgroundResource(R.drawable.border);
                    textView1.setTypeface(null, Typeface.BOLD);

                    TextView textView2 = (TextView) l.getChildAt(1);
                    textView2.setText(histMap.get(lst.get(i)));
                    textView2.setBackgroundResource(R.drawable.border);
                    textView2.setTypeface(null, Typeface.BOLD);

                    linearLayout.addView(l);
                }
            }

            // Runs only if nothing above threw, because the outer catch skips it.
            loadAds();
        }
        catch (Exception e){}
    }

    /**
     * Returns null in every failure case: a missing file, a corrupt or empty stream, an unknown
     * class, or a file holding the null written by a clear.
     */
    public Map<String, String> readHistFromFile() {
        File file = new File(getDir("data", MODE_PRIVATE), "map");
        ObjectInputStream input = null;
        Map<String,String> returnMap = null;
        try {
            input =

                    new ObjectInputStream(new FileInputStream(file));
            returnMap = (Map<String, String>) input.readObject();
        } catch (StreamCorruptedException e) {
            /*
             * When no data available don't read.
             */
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            // Closes the stream whenever it was opened, whether or not reading succeeded.
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
            }
        }
        return returnMap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_clear_menu, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the action bar shadow, which only exists from Lollipop on.
            getActionBar().setElevation(0);
        }
        getActionBar().setIcon(android.R.color.transparent); // transparent icon

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Only btn_clear is handled here; every item, including it, then goes on to the default
        // options handling.
        switch (item.getItemId()) {
            case R.id.btn_clear:
            {
                confirmClear();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAds()
    {
        // Initialises the ads SDK before a banner is requested for adViewHistory.
        MobileAds.initialize(getApplicationContext(),
                "YOUR_ADMOB_APP_ID");

        // Instantiate an AdView view
        AdView mAdView = (AdView) this.findViewById(R.id.adViewHistory);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    private void confirmClear()
    {
        // "ok" clears and reloads. "cancel" has an empty listener, so the dialog just closes.
        confirmDialog = new AlertDialog.Builder(HistoryActivity.this)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                try
                                {
                                    // Exceptions are swallowed, so a failed clear leaves the
                                    // screen as it was.
                                    clearHistoryAndReloadActivity();
                                }
                                catch (Exception e){}
                            }
                        })
                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create();
        confirmDialog.setTitle("Confirm clear history");
        confirmDialog.setMessage("Are you sure you want to clear hourly history?");
        confirmDialog.show();

    }

    private void clearHistoryAndReloadActivity()
    {
        File file = new File(getDir("data", MODE_PRIVATE),
                "map");
        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(new FileOutputStream(file));
        } catch (IOException e) {

        }

        // write data into a file
        try {
            // Serializing a null reference makes readObject return null on the next read, which is
            // how the history is emptied.
            outputStream.writeObject(null);
        } catch (IOException e) {

        }

        // finish the writing
        try {
            outputStream.flush();
        } catch (IOException e) {
        }

        // close the writing
        try {
            outputStream.close();
        } catch (IOException e) {
        }

        // Finishing and then starting the same intent recreates the screen, which rereads the
        // cleared file.
        finish();
        startActivity(getIntent());
    }
}
