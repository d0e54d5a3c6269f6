/*
 * Static helpers that derive and resolve clone package names, read and write clone settings, and
 * inspect installed packages, apk archives and per-package obb folders. Settings travel as JSON:
 * writeCloneSettings encrypts it, and readSettingsStream decrypts it, falling back to the raw
 * text, whether it comes from an apk entry, a zip stream or manifest meta-data. Icon pack
 * processors are built once per package and kept in the shared resourcesCache, which
 * getPackageResources guards with a class lock so that preCacheIconPack's background thread and
 * callers on other threads can share it. generateClonePackageName turns a clone number into a
 * base-26 counter via incrementDigitCounter and shifts the name's last characters by it. Recently
 * cloned and starred lists are kept in SharedPreferences.
 */
package app.core;

import app.dex.BitmapUtils;
import com.ixletia.appcloner.R;
import app.cloner.icon.LogUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.core2.AesCipher;
import app.core2.ColorFilterGenerator;
import app.core2.IconPackProcessor;
import app.core2.PackageUtils;
import app.core2.PrefsWrapper;

import com.ixletia.appcloner.CloneSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class CloneUtils {

    /**
     * A cache of icon pack processors by package name.
     */
    public static final Map<String, IconPackProcessor> resourcesCache = new HashMap<>();

    /**
     * Cached on first use by getClassesVersionCode; null means not yet computed.
     */
    public static Integer cachedClassesVersionCode;
    /**
     * Reads the value from this app's own manifest meta-data once and then serves the cached
     * value. If no meta-data bundle exists the result is -1; if the bundle lacks the key,
     * Bundle.getInt yields 0.
     */
    public static int getClassesVersionCode(Context context) {
        if (cachedClassesVersionCode == null) {
            Bundle java;
            if ((java = PackageUtils.getAppMetaData(context, context.getPackageName())) != null) {
                cachedClassesVersionCode = java.getInt("com.ixletia.appcloner.appClonerClassesVersionCode");
            } else {
                cachedClassesVersionCode = -1;
            }
        }

        return cachedClassesVersionCode;
    }

    /**
     * Prefers a version code stored in the package's meta-data and falls back to the manifest
     * versionCode. Returns -1 when the package can't be found or any lookup fails.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            // GET_META_DATA is needed so that applicationInfo.metaData is filled.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // Some packages have no meta-data bundle, so the override is read only when one is
            // present.
            if (packageInfo.applicationInfo.metaData != null) {
                versionCode = packageInfo.applicationInfo.metaData.getInt("com.ixletia.appcloner.versionCode", -1);
            }
            // -1 is the default passed to getInt, so it means no override was stored.
            if (versionCode == -1) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception ignored) {
        }
        return versionCode;
    }

    /**
     * Loads the named icon through the cached processor for the package and renders it to a
     * 512x512 bitmap. Returns null when the icon is missing or any step throws.
     */
    public static Bitmap getAppIcon(Context context, String packageName, String resourceName) {
        try {
            final Drawable drawable = getPackageResources(context, packageName).getIcon(resourceName);
            return drawable != null ? BitmapUtils.drawableToBitmap(drawable, 512, 512) : null;
        } catch (Exception e) {
            LogUtils.logWarning(getLogTag(), e);
        }

        return null;
    }

    /**
     * The fractional lightness and saturation are scaled to whole percent before the call. For
     * example, lightness 0.25 becomes 25 and saturation -0.5 becomes -50, while hue passes through
     * unchanged and the second argument is always 0.
     */
    public static ColorFilter getHueSaturationFilter(int hue, float saturation, float lightness) {
        LogUtils.logInfo(getLogTag(), "getAdjustHueSaturationColorMatrix; hue: " + hue + ", saturation: " + saturation + ", lightness: " + lightness);
        return ColorFilterGenerator.adjustColor(Math.round(lightness * 100.0F), 0, Math.round(saturation * 100.0F), hue);
    }

    /**
     * Reads clone settings from an apk.
     *
     * @param context Context.
     * @param apk Apk.
     */
    public static CloneSettings readCloneSettings(Context context, File apk) {
        // Tries the apk's cloneSettings.json entry first; if that fails for any reason, including
        // a missing entry, it falls back to the manifest meta-data string.
        try {
            ZipFile zf;
            zf = new ZipFile(apk);
            try {
                // readSettingsStream reads the whole entry before returning, so the finally block
                // can close the zip afterwards.
                return readSettingsStream(zf.getInputStream(zf.getEntry("cloneSettings.json")));
            } finally {
                zf.close();
            }
        } catch (Exception ignored) {
            try {
                // The fallback parses the meta-data string as plain JSON without attempting
                // decryption; any null along this chain lands in the catch and yields null.
                final String cloneSettingsString = context
                        .getPackageManager()
                        .getPackageArchiveInfo(apk.getPath(), PackageManager.GET_META_DATA)
                        .applicationInfo
                        .metaData
                        .getString("com.ixletia.appcloner.cloneSettings");

                return CloneSettings.newGson().fromJson(cloneSettingsString, CloneSettings.class);
            } catch (Exception e) {
                LogUtils.logWarning(getLogTag(), e);
            }

            return null;
        }
    }

    /**
     * Builds and caches the icon pack processor on a new thread so that later getPackageResources
     * calls find it ready. Failures are only logged.
     */
    public static void preCacheIconPack(Context context, String iconPackPackageName) {
        LogUtils.logInfo(getLogTag(), "preCacheIconPackProcessor; iconPackPackageName: " + iconPackPackageName);
        new Thread() {
            @Override
            public void run() {
                try {
                    CloneUtils.getPackageResources(context, iconPackPackageName);
                } catch (Exception ignored) {
                    LogUtils.logWarning(getLogTag(), ignored);
                }
            }
        }
        .start();
    }

    /**
     * Writes clone settings to a stream.
     *
     * @param cloneSettings Clone settings.
     * @param outputStream Output stream.
     */
    @SneakyThrows
    public static void writeCloneSettings(CloneSettings cloneSettings, OutputStream outputStream) {
        // Plain Gson is used to write, while reading goes through CloneSettings.newGson().
        String cloneSettingsString = new Gson().toJson(cloneSettings);

        // The settings are stored encrypted.
        cloneSettingsString = new AesCipher("YOUR_AES_KEY_16B").encrypt(cloneSettingsString);

        // The encrypted text is written as-is and the stream is left open for the caller.
        IOUtils.write(cloneSettingsString, outputStream);
    }

    /**
     * Rotation is in degrees around the given pivot; for example, 90 with pivot (256, 256) turns a
     * 512x512 image in place.
     */
    public static Matrix getRotationMatrix(int rotation, float pivotX, float pivotY) {
        final Matrix matrix = new Matrix();
        matrix.postRotate((float)rotation, pivotX, pivotY);
        return matrix;
    }

    /**
     * Increments a base-26 counter stored in the array, carrying into the next index.
     */
    public static void incrementDigitCounter(int[] digitCounters, int index) {
        // Index 0 is the least significant digit. For example, [25,0,...] becomes [0,1,...]. A
        // carry past the last index throws ArrayIndexOutOfBoundsException, so a five-slot array
        // counts up to 26^5 - 1.
        ++digitCounters[index];
        if (digitCounters[index] == 26) {
            digitCounters[index] = 0;
            incrementDigitCounter(digitCounters, index + 1);
        }
    }

    /**
     * The range is a comma-separated list of comparisons, and the version matches if any single
     * one holds. For example, "<100,>=200" rejects 150 but accepts 250. An entry with no
     * recognised operator never matches, and a non-numeric bound throws NumberFormatException.
     */
    public static boolean matchesVersionRange(int versionCode, String range) {
        final String[] split = range.split(",");
        for (final String range_ : split) {
            boolean b;
            // The two-character operators must be tested before ">" and "<", or ">=5" would be
            // parsed as ">" followed by "=5".
            if (range_.startsWith(">=")) {
                b = (versionCode >= Integer.parseInt(range_.substring(2)));
            } else if (range_.startsWith("<=")) {
                b = (versionCode <= Integer.parseInt(range_.substring(2)));
            } else if (range_.startsWith(">")) {
                b = (versionCode > Integer.parseInt(range_.substring(1)));
            } else if (range_.startsWith("<")) {
                b = (versionCode < Integer.parseInt(range_.substring(1)));
            } else {
                b = (range_.startsWith("=") && versionCode == Integer.parseInt(range_.substring(1)));
            }
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached processor for the package, constructing and storing it on first request.
     * Construction happens under the class lock, so concurrent callers for the same package get
     * one shared instance. A constructor failure propagates and leaves nothing cached.
     */
    @NonNull
    public static IconPackProcessor getPackageResources(Context context, String packageName) throws PackageManager.NameNotFoundException, IOException {
        synchronized (CloneUtils.class) {
            IconPackProcessor res;
            if ((res = CloneUtils.resourcesCache.get(packageName)) == null) {
                res = new IconPackProcessor(context, packageName);
                CloneUtils.resourcesCache.put(packageName, res);
            }

            return res;
        }
    }

    @NonNull
    public static File getCloneDir(String packageName) {
        return new File(getObbDirectory(), packageName);
    }

    @NonNull
    public static File getObbDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "/Android/obb/");
    }

    /**
     * Resolves the package name to use for clone.
     *
     * @param context Context.
     * @param originalPackageName Original package name.
     * @param cloneSettings Clone settings.
     * @return The package name to use for clone.
     */
    @SneakyThrows
    public static String resolveClonePackageName(Context context, String originalPackageName, CloneSettings cloneSettings) {
        // A custom name wins over a generated one. In DEFAULT cloning mode it must have the same
        // length as the original, otherwise a CloneException with a localized message is thrown.
        if (!TextUtils.isEmpty(cloneSettings.customPackageName)) {
            if (cloneSettings.cloningMode == CloneSettings.CloningMode.DEFAULT) {
                if (cloneSettings.customPackageName.length() != originalPackageName.length()) {
                    final String errorMessage = context.getString(R.string.custom_package_name_error_message_different_length);
                    throw new CloneException(errorMessage);
                }
            }
            return cloneSettings.customPackageName;
        } else {
            // Without a custom name, the clone number decides the name.
            return generateClonePackageName(originalPackageName, cloneSettings.cloneNumber);
        }
    }

    /**
     * Falls back to the installed package name when decoding throws.
     */
    public static String getOriginalPackageName(ApplicationInfo applicationInfo) {
        try {
            return decodeOriginalPackageName(applicationInfo.metaData, applicationInfo.packageName);
        } catch (Exception ignored) {
            return applicationInfo.packageName;
        }
    }

    /**
     * The meta-data value is Base64 text of the original name. It is decoded only when it differs
     * from the current name, and the result is accepted only if it is printable ASCII; otherwise,
     * or on any error such as missing meta-data, the current name is returned.
     */
    public static String decodeOriginalPackageName(Bundle metaData, String currentPackageName) {
        try {
            final String originalPackageNameEncoded = metaData.getString("com.ixletia.appcloner.originalPackageName");
            if (!TextUtils.equals(originalPackageNameEncoded, currentPackageName)) {
                final String originalPackageName = new String(Base64.decode(originalPackageNameEncoded, Base64.DEFAULT));

                if (StringUtils.isAsciiPrintable(originalPackageName)) {
                    return originalPackageName;
                }
            }
        } catch (Exception ignored) {
        }

        return currentPackageName;
    }

    public static String base64Encode(String str) {
        // Encodes with the platform default charset and NO_WRAP, so the result has no line breaks,
        // matching what decodeOriginalPackageName reads.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Generates the package name to use for clone.
     *
     * @param name        Package name.
     * @param cloneNumber The clone number.
     * @return The package name to use for clone.
     */
    @SneakyThrows
    public static String generateClonePackageName(String name, int cloneNumber) {
        // -1 means keep the name unchanged, and 0 is treated as 1.
        if (name == null) {
            throw new IllegalArgumentException("Name not provided.");
        }
        if (cloneNumber == -1) {
            return name;
        }

        if (cloneNumber == 0) {
            cloneNumber = 1;
        }

        // One specific package gets its own scheme: for clone numbers above 1, the base name is
        // swapped, 2 maps to 16, 3 to 13 stay as they are, and 14 or more become 16 or more and
        // are rejected with a CloneException.
        if ("com.tencent.mm".equals(name) && cloneNumber > 1) {
            name = "com.tencent.m_";
            if (cloneNumber == 2) {
                cloneNumber = 16;
            } else {
                if (cloneNumber >= 14) {
                    cloneNumber += 2;
                }
                if (cloneNumber >= 16) {
                    throw new CloneException("Sorry, WeChat doesn't work with clone numbers greater than 13.");
                }
            }
        }

        // For these two arm64 names, the name without the suffix is shifted and ".arm64" is
        // re-appended, so the suffix itself is never altered.
        if ("com.lbe.parallel.intl.arm64".equals(name)) {
            return generateClonePackageName("com.lbe.parallel.intl", cloneNumber) + ".arm64";
        } else if ("com.parallel.space.lite.arm64".equals(name)) {
            return generateClonePackageName("com.parallel.space.lite", cloneNumber) + ".arm64";
        } else {
            // The clone number becomes five base-26 digits. For example, 1 gives [1,0,0,0,0] and
            // 27 gives [1,1,0,0,0], with digit i applied to the i-th character from the end.
            int[] array = new int[5];
            for (int i = 0; i < cloneNumber; ++i) {
                incrementDigitCounter(array, 0);
            }

            final StringBuilder stringBuilder = new StringBuilder(name);
            int i = 0;
            // Shift the last characters of the package name by the counter values
            try {
                // A name shorter than five characters ends the loop through the caught
                // StringIndexOutOfBoundsException, leaving the earlier shifts in place.
                while (i < array.length) {
                    int newCharacterCode = array[i];

                    // Get the character at position i from the end of the package name
                    char characterCode = stringBuilder.charAt(stringBuilder.length() - i - 1);

                    // Digits that pass '9' jump ahead by 7 to reach 'A'. For example, '9' + 1
                    // becomes 'A', while '5' + 3 becomes '8'.
                    if (Character.isDigit(characterCode)) {
                        newCharacterCode += characterCode;
                        if (newCharacterCode > '9') {
                            // Skip characters between 9 and A characters
                            newCharacterCode += 7;
                        }

                        // Replace old character with new character
                        stringBuilder.setCharAt(stringBuilder.length() - i - 1, (char) newCharacterCode);
                    } else if (Character.isUpperCase(characterCode)) {
                        // Uppercase letters that pass 'Z' are reflected downward by the overflow.
                        // For example, 'Z' + 1 gives 1 over, so the result is 'Z' - 1 = 'Y'.
                        newCharacterCode += characterCode;
                        if (newCharacterCode > 'Z') {
                            // Reset the character code
                            newCharacterCode -= 'Z';

                            // Subtract the original character by reset character code
                            newCharacterCode = characterCode - newCharacterCode;
                        }

                        // Replace old character with new character
                        stringBuilder.setCharAt(stringBuilder.length() - i - 1, (char) newCharacterCode);
                    } else {
                        // Every other character, lowercase or not, is reflected below 'z' in the
                        // same way. For example, "com.example.app" with clone number 1 gives
                        // "com.example.apq", and a trailing 'z' plus 1 becomes 'y'.
                        newCharacterCode += characterCode;
                        if (newCharacterCode > 'z') {
                            newCharacterCode -= 'z';
                            newCharacterCode = characterCode - newCharacterCode;
                        }
                    }

                    // Replace the character code in package name
                    stringBuilder.setCharAt(stringBuilder.length() - i - 1, (char) newCharacterCode);

                    // Increment the i
                    i++;
                }
            } catch (StringIndexOutOfBoundsException ignored) {
            }

            // Characters beyond the fifth from the end are never changed.
            return stringBuilder.toString();
        }
    }

    /**
     * Puts the name at the front, keeps the five newest entries and stores the list as JSON. A
     * name already present is not removed, so it can appear twice.
     */
    public static void addRecentlyCloned(SharedPreferences preferences, String packageName) {
        try {
            // On a read failure this is an immutable empty list; add then throws and the catch
            // below logs it.
            final List<String> list = getRecentlyCloned(preferences);
            list.add(0, packageName);
            while (list.size() > 5) {
                list.remove(list.size() - 1);
            }
            final PrefsWrapper prefsWrapper = new PrefsWrapper(preferences);
            final PrefsWrapper.EditorWrapper prefsEditor = prefsWrapper.edit();
            final String json = prefsWrapper.getGson().toJson(list);
            prefsEditor.editor.putString("recently_cloned_package_names", json);
            prefsEditor.editor.apply();
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.w0", e);
        }
    }

    public static void clearRecentlyCloned(SharedPreferences preferences) {
        try {
            preferences.edit().remove("recently_cloned_package_names").apply();
        } catch (Exception e) {
            LogUtils.logWarning(getLogTag(), e);
        }
    }

    /**
     * Returns the stored JSON list, a new empty ArrayList when nothing is stored, or an immutable
     * empty list on failure.
     */
    public static List<String> getRecentlyCloned(SharedPreferences preferences) {
        try {
            return (List<String>) new PrefsWrapper(preferences).getObject("recently_cloned_package_names", new ArrayList());
        } catch (Exception e) {
            LogUtils.logWarning(getLogTag(), e);
        }

        return Collections.emptyList();
    }

    public static void saveStarredPackages(SharedPreferences preferences, Set<String> starredPackageNames) {
        preferences.edit().putStringSet("starred_package_names", starredPackageNames).apply();
    }

    public static Set<String> getStarredPackages(SharedPreferences preferences) {
        // The set returned by SharedPreferences must not be modified, so a mutable copy is handed
        // to callers.
        final Set<String> stringSet = preferences.getStringSet("starred_package_names", new HashSet<>());
        return new HashSet<>(stringSet);
    }

    public static void saveStarredOptions(SharedPreferences preferences, Set<String> starredOptionNames) {
        preferences.edit().putStringSet("starred_options", starredOptionNames).apply();
    }

    public static Set<String> getStarredOptions(SharedPreferences preferences) {
        // Copied for the same reason as the starred package set.
        final Set<String> stringSet = preferences.getStringSet("starred_options", new HashSet<>());
        return new HashSet<>(stringSet);
    }

    /**
     * Returns true if the package's obb directory contains non-empty files.
     */
    public static boolean hasCloneData(String packageName) {
        // Only regular files directly inside the folder count toward the size, so a folder holding
        // only subdirectories or empty files reports false.
        return getDirectorySize(packageName) > 0;
    }

    public static Intent buildReceiverIntent(String packageName, String action) {
        // Both the explicit component and the package are set, so only the receiver inside the
        // given package gets the intent.
        final Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(packageName, "com.ixletia.appcloner.classes.DefaultProvider$DefaultReceiver"));
        intent.setPackage(packageName);
        return intent;
    }

    public static String getLogTag() {
        return "w0";
    }

    public static Uri buildProviderUri(String packageName, String path) {
        return Uri.parse("content://" + packageName + ".com.ixletia.appcloner.classes.DefaultProvider/" + path);
    }

    /**
     * Reads settings from a zipped apk stream.
     *
     * @param inputStream Input Stream.
     */
    public static CloneSettings readSettingsFromZip(InputStream inputStream) {
        // Scans the zip stream entry by entry until cloneSettings.json is found and parses it from
        // the current position. Returns null if the entry is absent or any error occurs.
        try {
            final ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            try {
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if ("cloneSettings.json".equals(zipEntry.getName())) {
                        return readSettingsStream(zipInputStream);
                    }
                }
            } finally {
                IOUtils.closeQuietly(zipInputStream);
            }
        } catch (Exception ignored) {
            LogUtils.logWarning(getLogTag(), ignored);
        }

        return null;
    }

    /**
     * Reads settings from a stream, decrypting them if they are encrypted.
     *
     * @param inputStream Input Stream.
     */
    @SneakyThrows
    public static CloneSettings readSettingsStream(InputStream inputStream) {
        String settingsString;
        try {
            // Reads the whole stream as text using the default charset.
            settingsString = IOUtils.toString(inputStream);

            try {
                // Decryption failure is ignored so that unencrypted JSON, such as text not written
                // by writeCloneSettings, still parses.
                settingsString = new AesCipher("YOUR_AES_KEY_16B").decrypt(settingsString);
            } catch (Exception ignored) {
            }

            return CloneSettings.newGson().fromJson(settingsString, CloneSettings.class);
        } catch (IOException e1) {
            throw e1;
        } catch (Throwable e1) {
            throw new IOException(e1);
        }
    }

    public static File getOriginalApksDir(Context context) {
        // mkdirs runs on every call; its result is ignored, and an existing directory is left as
        // it is.
        final File filesDir = context.getFilesDir();
        final File originalApksDir = new File(filesDir, "originalApks");
        originalApksDir.mkdirs();
        return originalApksDir;
    }

    /**
     * Produces uppercase two-digit hex pairs separated by spaces, with the trailing space trimmed.
     * For example, {0x0A, (byte) 0xFF} gives "0A FF". Negative bytes print as their unsigned
     * value.
     */
    public static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bArr.length * 3);
        for (byte b : bArr) {
            Object[] objArr = new Object[1];
            objArr[0] = b;
            sb.append(String.format("%02X ", objArr));
        }
        return sb.toString().trim();
    }

    /**
     * Sums the lengths of the regular files directly in the package's obb folder without
     * descending into subdirectories. Any error stops the scan and returns the total so far, which
     * is 0 if it failed at the start.
     */
    public static long getDirectorySize(String packageName) {
        long size = 0;

        try {
            File appCloneDir = getCloneDir(packageName);
            if (appCloneDir.exists()) {
                File[] childDirs = appCloneDir.listFiles();
                if (childDirs != null) {
                    for (File childDir : childDirs) {
                        if (childDir != null && childDir.exists()) {
                            if (childDir.isFile())
                                size += childDir.length();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return size;
    }

    /**
     * Collects the folder names under lib/ in the apk, such as "arm64-v8a" from
     * "lib/arm64-v8a/libfoo.so". The TreeSet removes repeats and keeps the names sorted.
     */
    public static Set<String> getNativeLibAbis(String apkPath) {
        final Set<String> abis = new TreeSet<>();

        try {
            final ZipFile zipFile = new ZipFile(apkPath);

            try {
                final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    final ZipEntry zipEntry = entries.nextElement();
                    try {
                        final String entryName = zipEntry.getName();
                        if (entryName.startsWith("lib/")) {
                            // An entry with no slash after "lib/" makes substring throw; the inner
                            // catch logs it and moves on to the next entry.
                            abis.add(entryName.substring(4, entryName.indexOf('/', 4)));
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(getLogTag(), e);
                    }
                }
            } finally {
                zipFile.close();
            }
        } catch (Exception e) {
            LogUtils.logWarning(getLogTag(), e);
        }

        return abis;
    }

    /**
     * Expects a JSON object whose values are all strings.
     */
    public static Map<String, String> readMetaInfo(File metaInfoFile) throws IOException {
        String metaInfoContent = FileUtils.readFileToString(metaInfoFile, "UTF-8");
        return new Gson().fromJson(metaInfoContent, new TypeToken<HashMap<String, String>>(){}.getType());
    }

    public static File getMetaInfoFile(File file) {
        // The sidecar name is formed by appending a suffix to the full path. For example,
        // "/x/app.apk" gives "/x/app.apk_meta_info.json".
        return new File(file.getPath() + "_meta_info.json");
    }

    /**
     * Inverse of toHexString: spaces are stripped and each pair of hex digits becomes one byte.
     * For example, "0A FF" gives {10, -1}.
     */
    public static byte[] hexStringToBytes(String valueText) {
        if (valueText == null) {
            return null;
        }

        // Eliminate whitespace.
        valueText = valueText.replace(" ", "");
        final int sz = valueText.length();

        // Two hex characters make one byte, so the array holds half the stripped length.
        byte[] bytes = new byte[sz / 2];

        for (int i = 0; i < sz; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(valueText.charAt(i), 16) << 4)
                    + Character.digit(valueText.charAt(i + 1), 16));
        }

        return bytes;
    }
}
