/*
 * Holds the remote configuration as a plain data object published through the static CURRENT
 * field, plus helpers to listen for its update broadcast. A reader should take CURRENT once and
 * then read the fields of that instance. The volatile field makes a newly assigned Config visible
 * to other threads, while the fields inside an instance are plain. Receivers registered here get
 * only in-process broadcasts with ACTION_CONFIG_UPDATED, and must be unregistered with the same
 * receiver object.
 */
package com.ixletia.appcloner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.Map;

/**
 * The app's remote configuration. CURRENT holds the one in effect; until a newer one arrives it
 * is the built-in default, whose values switch nothing on. Listeners learn about a newer one
 * through a local broadcast with ACTION_CONFIG_UPDATED.
 */
public class Config {

    public static final String ACTION_CONFIG_UPDATED = "com.ixletia.appcloner.action.CONFIG_UPDATED";

    /**
     * A new Config leaves every int at 0, every boolean false and every reference null, so readers
     * must handle null versions, lists and maps.
     */
    public static volatile Config CURRENT = new Config();

    /**
     * A released build of the app.
     */
    public static class Version {
        public int versionCode;
        public String versionName;
    }

    /**
     * Builds older than this are obsolete; null means none is.
     */
    public Version minimumVersion;
    /**
     * The newest release that can be downloaded; null when unknown.
     */
    public Version availableProductionVersion;
    /**
     * Null in the built-in default.
     */
    public String directDownloadUrl;
    /**
     * A premium key app with a lower versionCode no longer counts as a purchase.
     */
    public int minimumAppClonerPremiumVersionCode;
    /**
     * Discount in percent for PayPal payments; 0 shows none.
     */
    public int discountPayPal;
    public boolean disableTestApp;
    public boolean forceDeviceLock;
    /**
     * Null in the built-in default, so a reader has to treat null as an empty list.
     */
    public List<String> bannedLegalReasonsPackageNames;
    /**
     * Null in the built-in default, like the other lists.
     */
    public List<String> whitelistHashes;
    /**
     * Welcome message HTML by language code ("en" is the fallback).
     */
    public Map<String, String> welcomeMessages;

    public static void registerOnConfigUpdatedReceiver(Context context, BroadcastReceiver receiver) {
        // The LocalBroadcastManager delivers only within this process, so other apps can neither
        // send nor receive this action.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_CONFIG_UPDATED));
    }

    public static void unregisterOnConfigUpdatedReceiver(Context context, BroadcastReceiver receiver) {
        // Removes the receiver from every filter it was registered with, not only from
        // ACTION_CONFIG_UPDATED.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
