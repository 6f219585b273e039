// Stand-in for the ad service's MobileAds: the ad service is not rebuilt here, so starting it does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
