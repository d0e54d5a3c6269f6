/*
 * Sets up what every screen needs, once per process start: the global context, an asset manager
 * kept in a static field, notification channels, locale callbacks, the saved language and theme,
 * analytics, and a receiver for package replacement.
 */
package com.ixletia.appcloner;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.cloner.icon.Analytics;
import app.cloner.icon.NotificationUtils;
import app.core2.AppContext;
import app.core2.LocaleManager;
import app.core.util.UiUtils;
import app.update.UpdateReceiver;

/**
 * The application class: starts the parts that every screen relies on.
 */
public class ProtectedMainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // Stored in a static field of that class, so it outlives any one screen; it is set again
        // on every process start.
        ProtectedMainApplication$PackageNameReplacer$AssetStreamOpener.assetManager = getAssets();
        NotificationUtils.createNotificationChannels(this);
        LocaleManager.registerCallbacks(this);
        // The language and theme chosen in the settings are applied again on every start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no language ever saved this passes a null tag, and LocaleManager decides what that
        // means.
        LocaleManager.setLocaleFromTag(prefs.getString("language", null));
        UiUtils.setTheme(prefs.getString("theme", null));
        Analytics.initialize(this);
        // Android 8 and later give PACKAGE_REPLACED only to receivers registered at run time.
        IntentFilter replaced = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        replaced.addDataScheme("package");
        // The receiver stays registered for the life of the process; nothing here unregisters it.
        registerReceiver(new UpdateReceiver(), replaced);
    }
}
