// Stand-in for the ad service's start-up call, which is not served here: it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class o {

    private o() {
    }

    public static void a(Context context) {
        // nothing to initialise
    }
}
