/*
 * Checks that PrefsCacheManager.init deletes data-directory files whose preferences lack a stored
 * id and keeps the others, and that CachedPrefs sort by name without regard to case.
 */
package com.selvabex.vpnco.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsCacheManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // uuid and name both come from the hidden key ""
    private SharedPreferences profile(String name, String uuid) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the file exists on disk before
        // init reads it.
        SharedPreferences prefs = app.getSharedPreferences(name, 0);
        prefs.edit().putString("", uuid).commit();
        return prefs;
    }

    @Test
    public void initKeepsValidPrefsFilesAndDeletesInvalidOnes() throws Exception {
        // with the hidden directory and prefix "", each file of the data directory is judged by the prefs of its name
        File dataDir = new File(app.getApplicationInfo().dataDir);
        // Only "valid" gets an id stored, so "invalid" holds no entry and init removes it.
        profile("valid", "0b6f6a6e-7f0a-4d8e-9d7e-2c1b3a4d5e6f");
        File valid = new File(dataDir, "valid");
        File invalid = new File(dataDir, "invalid");
        assertTrue(valid.createNewFile());
        assertTrue(invalid.createNewFile());

        PrefsCacheManager.init(app);

        assertTrue(valid.exists());
        assertFalse(invalid.exists());
    }

    @Test
    public void cachedPrefsSortByNameIgnoringCase() {
        // The name is read from the same key as the id, so the names here are the id strings;
        // ignoring case, "B0..." falls between "a0..." and "c0...", whereas a case-sensitive sort
        // would put it first, since 'B' is 66 and 'a' is 97.
        CachedPrefs b = new CachedPrefs(profile("b", "B0000000-0000-0000-0000-000000000000"));
        CachedPrefs c = new CachedPrefs(profile("c", "c0000000-0000-0000-0000-000000000000"));
        CachedPrefs a = new CachedPrefs(profile("a", "a0000000-0000-0000-0000-000000000000"));
        List<CachedPrefs> list = new ArrayList<>(Arrays.asList(c, b, a));
        Collections.sort(list);
        assertEquals(Arrays.asList(a, b, c), list);
    }
}
