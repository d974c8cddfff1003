package com.ralmetra.jiofistatus.common.activities;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * Base of the app's fragment screens; sets up logging when the screen starts.
 */
public class SampleActivityBase extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        initializeLogging();
    }

    /**
     * Subclasses may replace this with their own logging set-up.
     */
    public void initializeLogging() {
        Log.i("SampleActivityBase", "Ready");
    }
}
