// Stand-in for the ad service's banner view, which is not served here:
// an empty view that a layout can hold; it loads nothing and uses no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        // no ad is drawn, so the size is not used
    }

    public void setAdUnitId(String adUnitId) {
        // no ad is requested, so the unit id is not used
    }

    public void loadAd(AdRequest request) {
        // nothing is loaded
    }
}
