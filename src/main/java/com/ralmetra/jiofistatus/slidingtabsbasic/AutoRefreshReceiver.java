package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Relays an auto-refresh broadcast to the MainActivity given through setMainActivityHandler.
 */
public class AutoRefreshReceiver extends BroadcastReceiver{

    /** The app's own action, which MainActivity listens for while it is in the foreground. */
    static final String ACTION = "com.ralmetra.jiofistatus.AUTO_REFRESH";

    MainActivity ma;

    void setMainActivityHandler(MainActivity ma)
    {
        this.ma = ma;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including ma not having been set yet, is swallowed, so the broadcast is
        // then ignored.
        try {
            ma.refreshMethod(false);
        }
        catch (Exception e)
        {

        }
    }
}
