/*
 * Keeps small app settings in the default SharedPreferences, namely a connected flag, a start
 * timestamp and a language code, and computes SHA-256 hex digests of strings. Writes use apply(),
 * so they reach memory at once and disk in the background.
 */
package com.selvabex.vpnco.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class KeyHasher {
    private static final String KEY_CONNECTED = "connected";
    private static final String KEY_START = "start_time";
    private static final String KEY_LANGUAGE = "language";

    public static void setConnected(Context context, boolean connected) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_CONNECTED, connected).apply();
    }

    public static void saveStart(Context context, long start) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_START, start).apply();
    }

    /**
     * Returns 0 when no start time has been saved.
     */
    public static long getStart(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_START, 0L);
    }

    /**
     * Removes nothing: it stores the given value in place of the old start time, exactly like
     * saveStart.
     */
    public static void clearStart(Context context, long start) {
        saveStart(context, start);
    }

    /**
     * Falls back to the device locale's language code, e.g. "en", when none is stored.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Hex-encodes the 32-byte SHA-256 digest of the UTF-8 bytes into 64 lowercase characters;
     * "%02x" keeps leading zeros, so byte 0x0a becomes "0a".
     */
    public static String hash(String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(input.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
