// Stand-in for the ad service's ad listener, which is not served here:
// onAdLoaded() = an ad was loaded, onAdFailedToLoad() = loading failed; both do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
