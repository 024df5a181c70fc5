/*
 * Callback for transfer progress, given received, total and expected counts plus a finished flag.
 */
package com.telbelia.interfaces;

public interface ProgressListener {
    void onProgress(long received, long total, long expected, boolean finished);
}
