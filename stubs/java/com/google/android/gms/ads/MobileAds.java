// Stand-in for the ad service's start-up call, which is not served here: it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // nothing to initialise
    }
}
