/*
 * Supplies ten string settings, each produced on demand by a static getter that passes its own
 * byte array to ByteStringDecoder.decode and returns the result; nothing is cached, so every call
 * decodes again.
 */
package com.selvabex.vpnco;

import com.text.codec.ByteStringDecoder;

public class ConfigValues {
    /**
     * Each getter builds its array inside the method, so the decode runs on every call; callers
     * that need a value repeatedly should keep the returned string.
     */
    public static String getInterstitialAdId() {
        byte[] valueA = new byte[]{};
        return ByteStringDecoder.decode(valueA);
    }

    public static String getBannerAdId() {
        byte[] valueB = new byte[]{};
        return ByteStringDecoder.decode(valueB);
    }

    public static String getConnectedInterstitialAdId() {
        byte[] valueC = new byte[]{};
        return ByteStringDecoder.decode(valueC);
    }

    public static String getDisconnectBannerAdId() {
        byte[] valueD = new byte[]{};
        return ByteStringDecoder.decode(valueD);
    }

    public static String getAdUnitId() {
        byte[] valueE = new byte[]{};
        return ByteStringDecoder.decode(valueE);
    }

    public static String getSplashAdUnitId() {
        byte[] valueF = new byte[]{};
        return ByteStringDecoder.decode(valueF);
    }

    public static String getBannerAdUnitId() {
        byte[] valueG = new byte[]{};
        return ByteStringDecoder.decode(valueG);
    }

    public static String getValueH() {
        byte[] valueH = new byte[]{};
        return ByteStringDecoder.decode(valueH);
    }

    public static String getValueI() {
        byte[] valueI = new byte[]{};
        return ByteStringDecoder.decode(valueI);
    }

    public static String getValueJ() {
        byte[] valueJ = new byte[]{};
        return ByteStringDecoder.decode(valueJ);
    }
}
