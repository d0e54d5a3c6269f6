/*
 * Works with the system accessibility settings. One method opens the accessibility settings
 * screen, and the other checks whether a given accessibility service is enabled by reading secure
 * settings. Both methods catch any exception, log it and fall back quietly, so neither throws to
 * its caller.
 */
package app.core2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.text.DialogHelper;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AccessibilityHelper {

    public static void openAccessibilitySettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // NEW_TASK is required because the context passed in need not be an Activity, such as
            // the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            Log.w("a", ex);
        }
    }

    public static boolean isAccessibilityServiceEnabled(Context context, String pkgName,
        Class<?> serviceClass) {
        // The expected entry is the package name, a slash and the full class name, the form
        // compared against each colon-separated entry of the enabled-services setting.
        final String service = DialogHelper.newBuilder(pkgName, "/")
            .append(serviceClass.getName())
            .toString();

        try {
            final ContentResolver resolver = context.getContentResolver();
            // Reading without a default throws when the setting is absent, and the catch below
            // turns that into a false result.
            int accessibilityEnabled = Settings.Secure.getInt(resolver,
                Settings.Secure.ACCESSIBILITY_ENABLED);
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(resolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(
                        ':');
                    splitter.setString(settingValue);
                    while (splitter.hasNext()) {
                        String accessibilityService = splitter.next();
                        // Letter case is ignored, so an entry that differs only in case still
                        // counts as enabled.
                        if (accessibilityService.equalsIgnoreCase(service)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.w("h.a", ex);
        }

        return false;
    }
}
