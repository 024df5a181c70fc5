// Stand-in for the ad service's interstitial ad, which is not served here:
// it loads nothing, never reports an ad to its listener and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class l {

    public l(Context context) {
    }

    public void a(String adUnitId) {
        // no ad is requested, so the unit id is not used
    }

    public void a(AdRequest request) {
        // nothing is loaded
    }

    public void a(c_2 listener) {
        // no ad is ever loaded, so the listener is never called
    }

    public void a() {
        // nothing is shown
    }
}
