/*
 * Reports whether this is a test device, the device's Android ID and a map of store purchases. The
 * methods share no state and each reads what it needs when called.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Device identity and the purchases known to the store.
 */
public class BillingHelper {

    /**
     * No device is registered as a test device, so this is false.
     */
    public static boolean checkTestDevice() {
        return false;
    }

    /**
     * The device's Android ID (Settings.Secure.ANDROID_ID): stable for this app on this device.
     * Null when the application is not available.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerial() {
        Application app = AppContext.getApplication();
        if (app == null) {
            return null;
        }
        // Read on every call from the content resolver of the application that AppContext
        // supplies; nothing is cached.
        return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Store purchases by SKU: (purchase token, expiry time in ms). No store billing service is
     * bound in this build, so the map starts empty; it is mutable, so callers may add purchases
     * from other sources.
     */
    public static Map<String, Pair<String, Long>> getFullAppsMap(Context context) {
        // Each call returns a new map, so purchases one caller adds are not seen by the next
        // caller.
        return new HashMap<>();
    }
}
