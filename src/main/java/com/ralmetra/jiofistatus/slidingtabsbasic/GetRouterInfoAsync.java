/*
 * Fetches the router's WAN, LAN, LTE, device and performance XML status pages off the UI thread.
 * It stores the raw texts in a Bundle under the keys respWan, respLan, respLte, respDev and
 * respPer. On the UI thread it then passes that Bundle to
 * MainActivity.updateImageTextWithRouterInfo. The three-argument constructor calls execute itself,
 * so constructing one starts the whole fetch.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.os.AsyncTask;
import android.os.Bundle;

public class GetRouterInfoAsync extends AsyncTask{

    Bundle bundle;

    MainActivity mainActivity;
    String respWanInit;
    boolean autoMode;

    /**
     * This constructor neither starts the task nor sets mainActivity.
     */
    GetRouterInfoAsync(){}

    // respWanInit: an already fetched st_wan.w.xml response, reused instead of hitting the same page again; null to fetch it here.
    GetRouterInfoAsync(MainActivity m, String respWanInit, boolean autoMode)
    {
        this.mainActivity = m;
        this.respWanInit = respWanInit;
        this.autoMode = autoMode;

        // start AsyncTask for checking JioFi connection
        execute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        // if auto mode is active then use short timeouts, otherwise longer ones
        int connTimeout = 5000;
        int readTimeout = 5000;
        // In auto mode each page gets 500 ms to connect and 500 ms to read, so a periodic refresh
        // fails fast.
        if (autoMode)
        {
            connTimeout = 500;
            readTimeout = 500;
        }


        String respWan = "";
        // The WAN page always uses 5000 ms timeouts, whatever autoMode is.
        if (respWanInit == null)
            respWan = HttpCall.getHttpResponse("http://jiofi.local.html/st_wan.w.xml", 5000, 5000);
        else respWan = respWanInit;

        String respLan = HttpCall.getHttpResponse("http://jiofi.local.html/st_lan.w.xml", connTimeout, readTimeout);
        String respLte = HttpCall.getHttpResponse("http://jiofi.local.html/st_lte.w.xml", connTimeout, readTimeout);
        String respDev = HttpCall.getHttpResponse("http://jiofi.local.html/st_dev.w.xml", connTimeout, readTimeout);
        String respPer = HttpCall.getHttpResponse("http://jiofi.local.html/st_per.w.xml", connTimeout, readTimeout);


        // HttpCall.getHttpResponse returns "" when connecting or reading fails, so any entry may
        // be empty rather than null.
        Bundle b = new Bundle();

        b.putString("respLan",respLan);
        b.putString("respLte",respLte);
        b.putString("respDev",respDev);
        b.putString("respPer",respPer);
        b.putString("respWan",respWan);
        // Written in the background and read in onPostExecute, which AsyncTask runs only after
        // doInBackground has returned.
        bundle = b;

        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Exceptions from updating the activity are swallowed, for example when the activity is no
        // longer usable.
        try{
            mainActivity.updateImageTextWithRouterInfo(bundle);
        }
        catch (Exception e){}

    }
}
