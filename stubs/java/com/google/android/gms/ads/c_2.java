// Stand-in for the ad service's ad listener, which is not served here:
// a() = an ad was loaded, a(m) = loading failed; both do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class c_2 {

    public void a() {
    }

    public void a(m error) {
    }
}
