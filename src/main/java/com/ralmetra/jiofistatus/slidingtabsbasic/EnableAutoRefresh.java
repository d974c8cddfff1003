package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.os.AsyncTask;

/**
 * Probes a router URL in the background and turns on auto refresh only if a non-blank reply comes
 * back.
 */
public class EnableAutoRefresh extends AsyncTask{

    private String resp;
    private String hitThis;
    private MainActivity activity;

    /**
     * The task starts from the constructor, so each instance runs once and must not be executed
     * again.
     */
    EnableAutoRefresh(String hitThis, MainActivity activity)
    {
        this.hitThis = hitThis;
        this.activity = activity;

        // start AsyncTask for checking JioFi connection
        execute();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // Stays null if the call throws, which onPostExecute treats like a blank reply.
        resp = null;
        try {
            resp = HttpCall.getHttpResponse(hitThis, 5000, 5000);
        }
        catch (Exception e){}

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Runs on the UI thread; a null, empty or whitespace-only reply leaves auto refresh off.
        if (resp != null && resp.trim().equals("")==false)
        {
            // we have got the response so JioFi is up so now enable auto refresh of JioFi
            activity.enableAutoRefresh();
        }
    }
}
