// Stand-in for the ad service's interstitial ad, which is not served here:
// it loads nothing, never reports an ad to its listener and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // no ad is requested, so the unit id is not used
    }

    public void loadAd(AdRequest request) {
        // nothing is loaded
    }

    public void setAdListener(AdListener listener) {
        // no ad is ever loaded, so the listener is never called
    }

    public void show() {
        // nothing is shown
    }
}
