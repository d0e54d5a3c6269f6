/*
 * Keeps a custom signing keystore description as encrypted JSON, either inside a clone's settings
 * or in the app's default shared preferences. The encryption key is made on first use and stored
 * in those preferences, and every encrypt and decrypt below goes through it. Loads never throw:
 * any failure yields an empty KeyStoreInfo, and saving an empty one clears the stored value
 * instead of writing it.
 */
package app.keystore;

import app.cloner.icon.LogUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.keystore.KeyStoreInfo;
import com.google.gson.Gson;

import app.core2.AesCipher;
import app.core2.PrefsWrapper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyStoreManager {

    private static final String PREF_KEYSTORE = "custom_keystore";
    private static final String PREF_KEYSTORE_ENCRYPTION_KEY = "custom_keystore_encryption_key";

    /**
     * Synchronized so two first calls cannot each create and store a different key.
     */
    public static synchronized String getEncryptionKey(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String encryptionKey = preferences.getString(PREF_KEYSTORE_ENCRYPTION_KEY, null);
        if (encryptionKey == null) {
            final String staticPart = "PLACEHOLDERKEY16";
            // Each of the 16 characters first picks one of the three alphabets evenly, then a
            // character in it, so digits come up about a third of the time rather than 10 times in
            // 62.
            final List<String> seedList = new ArrayList<>(4);
            seedList.add("abcdefghijklmnopqrstuvwxyz");
            seedList.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            seedList.add("0123456789");
            final StringBuilder randomPart = new StringBuilder(16);
            final Random r = new SecureRandom();
            for (int i = 0; i < 16; i++) {
                final String s = seedList.get(r.nextInt(seedList.size()));
                randomPart.append(s.charAt(r.nextInt(s.length())));
            }
            // The fixed prefix comes first, followed by the 16 random characters.
            encryptionKey = staticPart + new String(randomPart);
            LogUtils.logInfo("a", "getEncryptionKey; encryptionKey created");
            // apply writes to disk later, but reads in this process already see the new key.
            preferences.edit().putString(PREF_KEYSTORE_ENCRYPTION_KEY, encryptionKey).apply();
        }
        return encryptionKey;
    }

    @NonNull
    public static KeyStoreInfo loadKeyStore(@NonNull Context context, @NonNull CloneSettings cloneSettings) {
        try {
            final Gson gson = new Gson();
            final String encryptionKey = KeyStoreManager.getEncryptionKey(context);
            final AesCipher cipher = new AesCipher(encryptionKey);
            // Any failure to decrypt or parse the stored text ends in the catch and returns an
            // empty KeyStoreInfo.
            final String json = cipher.decrypt(cloneSettings.customCertificate);
            return gson.fromJson(json, KeyStoreInfo.class);
        } catch (Exception e) {
            return new KeyStoreInfo();
        }
    }

    public static void saveToSettings(@NonNull Context context, @NonNull CloneSettings cloneSettings, @NonNull KeyStoreInfo keyStoreInfo) {
        // An empty description clears the field rather than storing an encrypted empty object.
        if (keyStoreInfo.isEmpty()) {
            cloneSettings.customCertificate = null;
        } else {
            final String encryptionKey = getEncryptionKey(context);
            final AesCipher cipher = new AesCipher(encryptionKey);
            // The cipher text replaces whatever the settings held and is read back by loadKeyStore
            // with the same stored key.
            cloneSettings.customCertificate = cipher.encrypt(new Gson().toJson(keyStoreInfo));
        }
    }

    public static void saveKeyStore(@NonNull Context context, @NonNull KeyStoreInfo keyStore) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final PrefsWrapper preferencesWrapper = new PrefsWrapper(pref);
        if (keyStore.isEmpty()) {
            final PrefsWrapper.EditorWrapper cfgEdit = preferencesWrapper.edit();
            // Removing the entry makes loadStoredKeyStore return the default.
            cfgEdit.editor.remove(PREF_KEYSTORE);
            cfgEdit.editor.apply();
        } else {
            final PrefsWrapper.EditorWrapper cfgEdit = preferencesWrapper.edit();
            final String encryptionKey = getEncryptionKey(context);
            // Serialized with the wrapper's Gson, as loadStoredKeyStore parses with.
            final String json = preferencesWrapper.getGson().toJson(keyStore);
            final String encrypted = new AesCipher(encryptionKey).encrypt(json);
            cfgEdit.editor.putString(PREF_KEYSTORE, encrypted);
            cfgEdit.editor.apply();
        }
    }

    @NonNull
    public static KeyStoreInfo loadStoredKeyStore(@NonNull Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final PrefsWrapper preferencesWrapper = new PrefsWrapper(pref);
        try {
            final KeyStoreInfo defaultInfo = new KeyStoreInfo();
            final String encryptionKey = getEncryptionKey(context);
            String json = null;
            final String encrypted = preferencesWrapper.preferences.getString(PREF_KEYSTORE, null);
            if (encrypted != null) {
                try {
                    json = new AesCipher(encryptionKey).decrypt(encrypted);
                } catch (Exception ignored) {
                    // an undecryptable value falls back to the default
                }
            }
            // defaultInfo.getClass() is KeyStoreInfo, so a stored value parses to that type, while
            // a missing or undecryptable value returns the fresh default.
            return json != null ? preferencesWrapper.getGson().fromJson(json, defaultInfo.getClass()) : defaultInfo;
        } catch (Exception e) {
            // Failures outside decryption, such as malformed JSON, are logged and give an empty
            // result.
            LogUtils.logWarning("a", e);
            return new KeyStoreInfo();
        }
    }

}
