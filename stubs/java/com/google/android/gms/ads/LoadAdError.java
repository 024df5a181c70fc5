// Stand-in for the ad service's load error, which is not served here:
// the interstitial stand-in never reports one.
package com.google.android.gms.ads;

/**
 * Unlike the library's, this error has no code, message or domain.
 */
public class LoadAdError {
}
