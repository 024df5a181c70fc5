// Stand-in for the Flurry analytics library, which is not served here:
// the builder records nothing and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            // analytics are not started
        }
    }
}
