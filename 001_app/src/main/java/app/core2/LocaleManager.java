/*
 * Forces a chosen language and country onto every activity of the app by rewriting each activity's
 * resource configuration. The chosen codes live in two static fields. registerCallbacks must be
 * called once with the Application, so that each activity gets the locale when created, started
 * and resumed and is tracked while alive. setLocale or setLocaleFromTag changes the codes and
 * recreates every tracked activity so the new locale takes effect at once. An empty language means
 * the system locale.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LocaleManager {
    /**
     * Filled and emptied by the lifecycle callbacks; because this is a synchronized set, iteration
     * over it must hold the set's lock, as setLocale does.
     */
    public static final Set<Activity> activeActivities = Collections.synchronizedSet(
        new HashSet<>());
    public static String languageCode;
    public static String countryCode;

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocale(Context context) {
        try {
            // The configuration of the android system package gives the device locale, unaffected
            // by the override applied to this app's resources.
            return context.getPackageManager()
                .getResourcesForApplication("android")
                .getConfiguration().locale;
        } catch (Exception ex) {
            return Locale.getDefault();
        }
    }

    public static void applyLocale(Activity activity, String language, String country,
        boolean recreate) {
        try {
            Resources res = activity.getResources();
            Configuration config = res.getConfiguration();
            Configuration newConfig = new Configuration(config);
            try {
                if (!TextUtils.isEmpty(language)) {
                    // A null country makes this constructor throw, which the catch below turns
                    // into the system locale.
                    newConfig.locale = new Locale(language, country);
                } else {
                    newConfig.locale = getSystemLocale(activity);
                }
            } catch (Exception ex) {
                Log.w("d0", ex);
                newConfig.locale = getSystemLocale(activity);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Layout direction follows the locale so that right-to-left languages mirror the
                // layout; the method exists only from API 17.
                newConfig.setLayoutDirection(newConfig.locale);
            }
            res.updateConfiguration(newConfig, null);
            if (recreate) {
                activity.recreate();
            }
        } catch (Exception ex) {
            Log.w("d0", ex);
        }
    }

    public static void setLocaleFromTag(String value) {
        String language = "", country = "";
        try {
            // For example "pt_BR" gives language "pt" and country "BR". "pt" alone makes ss[1]
            // throw, which leaves language "pt" and an empty country. A null value leaves both
            // empty, which means the system locale.
            String[] ss = value.split("_");
            language = ss[0];
            country = ss[1];
        } catch (Exception ignored) {
        }
        setLocale(language, country);
    }

    public static void setLocale(String _language, String _country) {
        // TextUtils.equals treats two nulls as equal, so repeating the current setting causes no
        // recreation.
        if (TextUtils.equals(languageCode, _language) &&
            TextUtils.equals(countryCode, _country)) {
         // Locale already set
        } else {
            languageCode = _language;
            countryCode = _country;
            synchronized (activeActivities) {
                for (Activity activity : activeActivities) {
                    applyLocale(activity, languageCode, countryCode, true);
                }
            }
        }
    }

    public static void registerCallbacks(Application application) {
        try {
            application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // Recreating from a creation callback would create the activity again and
                        // loop, so no recreation happens here.
                        applyLocale(activity, languageCode, countryCode, false);
                        activeActivities.add(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        applyLocale(activity, languageCode, countryCode, false);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        applyLocale(activity, languageCode, countryCode, false);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activeActivities.remove(activity);
                    }
                });
        } catch (Exception ex) {
            Log.w("d0", ex);
        }
    }
}
