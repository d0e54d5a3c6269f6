package com.ixletia.appcloner;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.cloner.icon.Analytics;
import app.cloner.icon.NotificationUtils;
import app.core2.AppContext;
import app.core2.LocaleManager;
import app.core.util.UiUtils;

/**
 * The application class: starts the parts that every screen relies on.
 */
public class ProtectedMainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ProtectedMainApplication$PackageNameReplacer$AssetStreamOpener.assetManager = getAssets();
        NotificationUtils.createNotificationChannels(this);
        LocaleManager.registerCallbacks(this);
        // The language and theme chosen in the settings are applied again on every start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LocaleManager.setLocaleFromTag(prefs.getString("language", null));
        UiUtils.setTheme(prefs.getString("theme", null));
        Analytics.initialize(this);
    }
}
