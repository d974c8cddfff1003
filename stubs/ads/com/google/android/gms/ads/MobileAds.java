/*
 * Stand-in for the ad service's MobileAds (stubs/, not the real SDK): an ad service is not
 * rebuilt here, so initialising reaches no network and does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
