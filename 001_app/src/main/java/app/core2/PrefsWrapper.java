/*
 * Reads values kept as JSON strings in SharedPreferences and decodes them with a Gson made on
 * first use, while edit wraps a fresh editor from the same preferences for callers that write.
 */
package app.core2;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences with values stored as JSON through Gson.
 */
public class PrefsWrapper {

    public final SharedPreferences preferences;
    /**
     * Public and filled lazily by getGson, so a Gson assigned here beforehand is the one used for
     * every decode.
     */
    public Gson gson;

    public PrefsWrapper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public EditorWrapper edit() {
        return new EditorWrapper(preferences.edit());
    }

    /**
     * Reads the JSON stored under key as the class of defaultValue. A missing key gives
     * defaultValue.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T defaultValue) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        // The runtime class of defaultValue picks the target type, so a null defaultValue throws
        // here once a value is stored, and type arguments of a generic default are not seen.
        return (T) getGson().fromJson(json, defaultValue.getClass());
    }

    public static class EditorWrapper {

        public final SharedPreferences.Editor editor;

        public EditorWrapper(SharedPreferences.Editor editor) {
            this.editor = editor;
        }
    }
}
