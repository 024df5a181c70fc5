/*
 * Holds a static string map that clear swaps for a new empty one.
 */
package com.selvabex.vpnco.prefs;

import java.util.HashMap;

public class ValueCache {

    private static HashMap<String, String> cache;


    public static synchronized void clear() {
        cache = new HashMap<String, String>();
    }

}
