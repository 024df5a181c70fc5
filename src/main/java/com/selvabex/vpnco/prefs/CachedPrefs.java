/*
 * Wraps one SharedPreferences file as a named entry keyed by UUID: the constructor reads a UUID
 * string and a name from it, isValid reports whether both were present, and comparison orders
 * entries by name, ignoring case under the default locale.
 */
package com.selvabex.vpnco.prefs;

import android.content.SharedPreferences;

import com.text.codec.ByteStringDecoder;

import java.util.Locale;
import java.util.UUID;

public class CachedPrefs
	implements Comparable
{
    public SharedPreferences preferences;
    private UUID uuid;
    public String name;

    public static final String PREFS_KEY = ByteStringDecoder.decode(new byte[] {});

    public CachedPrefs(SharedPreferences preferences)
    {
        loadFrom(preferences);
    }

    private void loadFrom(SharedPreferences prefs)
    {
        this.preferences = prefs;

        // A missing UUID leaves uuid null, while a malformed string makes UUID.fromString throw
        // IllegalArgumentException out of the constructor.
        String uuidStr = prefs.getString(ByteStringDecoder.decode(new byte[] {}), null);
        if (uuidStr != null)
        {
            uuid = UUID.fromString(uuidStr);
        }
        
        name = preferences.getString(ByteStringDecoder.decode(new byte[] {}), null);
    }

    public int compareNames(CachedPrefs obj)
    {
    	Locale locale = Locale.getDefault();
        return getName().toUpperCase(locale).compareTo(obj.getName().toUpperCase(locale));
    }
    
    public boolean isValid()
    {
        if (name == null || uuid == null)
        {
            return false;
        }
    
    	return true;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Call only after isValid returns true, since a null uuid throws NullPointerException here.
     */
    public String getUuid()
    {
        return uuid.toString();
    }

    @Override
    public int compareTo(Object another) {
    	return compareNames((CachedPrefs)another);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
