/*
 * Keeps a static registry of cached prefs entries for the application, and init must run before
 * anything else. It stores the context and the default preferences, then scans a subdirectory of
 * the app data directory. Each file with the expected prefix becomes a CachedPrefs. Valid entries
 * go into a map keyed by their UUID string, and invalid files are logged and deleted.
 */
package com.selvabex.vpnco.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.text.codec.ByteStringDecoder;

import java.io.File;
import java.util.HashMap;

public class PrefsCacheManager {

    public static final String FILE_SUFFIX = ByteStringDecoder.decode(new byte[] {});
    public static String[] knownKeys = {};
    private static final String PREFS_FILE_PREFIX = ByteStringDecoder.decode(new byte[] {});
    private static final String DEFAULT_NAME_KEY = ByteStringDecoder.decode(new byte[] {});
    private static final String PROFILE_PREFIX = ByteStringDecoder.decode(new byte[] {})
            + ByteStringDecoder.decode(new byte[] {});
    private static SharedPreferences preferences;
    private static Context appContext;
    private static HashMap<String, CachedPrefs> cachedProfiles;

    private static CachedPrefs activePrefs = null;

    // Loads all valid prefs files of the data directory and deletes invalid ones
    public static void init(Context context)
    {
        PrefsCacheManager.appContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Running init again replaces the map, so entries from an earlier scan are dropped rather
        // than merged.
        cachedProfiles = new HashMap<String, CachedPrefs>();
        File dataDir = new File(context.getApplicationInfo().dataDir, ByteStringDecoder.decode(new byte[] {}));

        if (dataDir.exists() && dataDir.isDirectory())
        {
            for (String filename : dataDir.list())
            {
                if (!filename.startsWith(PREFS_FILE_PREFIX))
                    continue;
                // The first match of a decoded pattern in the filename is replaced to form the
                // name passed to getSharedPreferences, which opens that file in private mode.
                CachedPrefs prefs = new CachedPrefs(context.getSharedPreferences(filename.replaceFirst(ByteStringDecoder.decode(new byte[] {}), ByteStringDecoder.decode(new byte[] {})), Context.MODE_PRIVATE));
                if (!prefs.isValid())
                {
                    String messageStart = ByteStringDecoder.decode(new byte[] {});
                    String messageEnd = ByteStringDecoder.decode(new byte[] {});
                    Log.w(ByteStringDecoder.decode(new byte[] {}), messageStart +
                            filename + messageEnd);
                    File file = new File(dataDir, filename);
                    file.delete();
                }
                else
                {
                    // Two files holding the same UUID map to one key, so the file listed later
                    // replaces the earlier entry.
                    cachedProfiles.put(prefs.getUuid(), prefs);
                }
            }
        }
    }
}
