/*
 * Stores named clone-settings sets as JSON strings in the default shared preferences, one key per
 * name made of KEY_PREFIX plus the name. Saving serializes with CloneSettings.newGson() and
 * loading parses with the same Gson, so both sides always agree on the format. Listing scans every
 * preference key and strips KEY_PREFIX, so the names it returns can be passed straight back to
 * load, save or has. Writes go through apply(), which updates the in-memory map at once and writes
 * the file in the background, so a load right after a save already sees the new value.
 */
package com.ixletia.appcloner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import app.cloner.icon.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Named sets of clone settings (e.g. "DEFAULT", "DEFAULT_<package>", "CUSTOM_<name>"), kept as
 * CloneSettings.newGson() JSON in the default shared preferences under "clone_settings_" + name,
 * the same key scheme as the settings of each app.
 */
public class CloneSettingsRepository {

    public static final String KEY_PREFIX = "clone_settings_";

    /**
     * Shared with every other user of the default preferences, so listCloneSettings has to filter
     * its keys by prefix.
     */
    public final SharedPreferences preferences;

    public CloneSettingsRepository(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The stored names starting with prefix, sorted.
     */
    public List<String> listCloneSettings(String prefix) {
        // Matching uses KEY_PREFIX plus prefix, but the returned name keeps the caller's prefix:
        // with prefix "CUSTOM_", the key "clone_settings_CUSTOM_Work" yields "CUSTOM_Work". An
        // empty prefix lists every stored set.
        final String keyPrefix = KEY_PREFIX + prefix;
        final List<String> names = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(keyPrefix)) {
                names.add(key.substring(KEY_PREFIX.length()));
            }
        }
        // Natural String order, which is case-sensitive: "CUSTOM_B" sorts before "CUSTOM_a".
        Collections.sort(names);
        return names;
    }

    public boolean hasCloneSettings(String name) {
        // True whenever the key exists, even if its JSON can no longer be parsed, so
        // loadCloneSettings may still return null for a name this reports.
        return preferences.contains(KEY_PREFIX + name);
    }

    /**
     * Null when nothing (readable) is stored under name.
     */
    @Nullable
    public CloneSettings loadCloneSettings(String name) {
        final String json = preferences.getString(KEY_PREFIX + name, null);
        if (json == null) {
            return null;
        }
        // Any parse failure is logged and treated like a missing entry, so callers cannot tell the
        // two apart.
        try {
            return CloneSettings.newGson().fromJson(json, CloneSettings.class);
        } catch (Exception e) {
            LogUtils.logWarning("CloneSettingsRepository", e);
            return null;
        }
    }

    /**
     * Null settings remove the entry.
     */
    public void saveCloneSettings(String name, @Nullable CloneSettings cloneSettings) {
        final SharedPreferences.Editor editor = preferences.edit();
        // Removing the key also drops the name from listCloneSettings and hasCloneSettings.
        if (cloneSettings == null) {
            editor.remove(KEY_PREFIX + name);
        } else {
            editor.putString(KEY_PREFIX + name, CloneSettings.newGson().toJson(cloneSettings));
        }
        editor.apply();
    }
}
