/*
 * Reports app usage to Firebase Analytics, crashes to Crashlytics, and raw event hits over HTTP to
 * a fixed collection endpoint. initialize must run first. It binds the shared FirebaseAnalytics
 * instance, records the user's settings as on/off user properties, and only then sets initialized,
 * which every Firebase event path checks before logging. Most log methods write a local info line
 * and forward to logFirebaseEvent, which packs an optional item name and package name into a
 * Bundle. sendGoogleAnalyticsEvent is separate from the Firebase flow and posts form fields built
 * from the three decoded constants.
 */
package app.cloner.icon;

import app.install.AppInstaller;
import app.purchase.PurchaseManager;
import com.github.kevinsawicki.http.HttpRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class Analytics {

    /**
     * Decoded once at class load; sendGoogleAnalyticsEvent posts every hit to this address.
     */
    public static final String endpointUrl = new String(Base64.decode("aHR0cHM6Ly93d3cuZ29vZ2xlLWFuYWx5dGljcy5jb20vY29sbGVjdA==", Base64.DEFAULT));
    /**
     * Sent as the tid field of each hit.
     */
    public static final String trackingId = new String(Base64.decode("VUEtMTI5MDU2MDY5LTE=", Base64.DEFAULT));
    /**
     * Sent as the cid field; it is a constant, so every hit from this code carries the same client
     * value.
     */
    public static final String clientId = new String(Base64.decode("MTI2NTgwNTM1OC4xNTQxOTQxMjk2", Base64.DEFAULT));

    /**
     * Assigned at the start of initialize. Event methods check initialized rather than this field,
     * so an instance obtained here still goes unused if the settings step below throws.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Becomes true only after every user property was set without an exception. While it is false,
     * Firebase events are dropped, though they are still written to the local log.
     */
    public static boolean initialized;

    public static void initialize(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Only whether each text setting is non-empty is reported, never the value itself. A
            // missing key reads as null and counts as unset.
            boolean masterPasswordSet = !TextUtils.isEmpty(prefs.getString("master_password", null));
            boolean googleMapsApiKeySet = !TextUtils.isEmpty(prefs.getString("google_maps_api_key", null));
            boolean preferredIconPackSet = !TextUtils.isEmpty(prefs.getString("preferred_icon_pack_package_name", null));
            boolean outputFolderSet = !StringUtils.isEmpty(prefs.getString("cloned_apps_output_folder_uri", null));
            // Missing keys fall back to these defaults: low memory mode off, and both notification
            // kinds on.
            boolean lowMemoryMode = prefs.getBoolean("low_memory_mode", false);
            boolean createShortcut = AppInstaller.shouldCreateShortcut(context);
            boolean installImmediately = AppInstaller.shouldInstallImmediately(context);
            boolean installUsingRootAccess = AppInstaller.shouldInstallUsingRoot(context);
            boolean installNotifications = prefs.getBoolean("install_notifications", true);
            boolean updateNotifications = prefs.getBoolean("update_notifications", true);

            //user properties
            firebaseAnalytics.setUserProperty("ac_master_password", BooleanUtils.toStringOnOff(masterPasswordSet));
            firebaseAnalytics.setUserProperty("ac_google_maps_api_key", BooleanUtils.toStringOnOff(googleMapsApiKeySet));
            firebaseAnalytics.setUserProperty("ac_preferred_icon_pack", BooleanUtils.toStringOnOff(preferredIconPackSet));
            firebaseAnalytics.setUserProperty("ac_output_folder", BooleanUtils.toStringOnOff(outputFolderSet));
            firebaseAnalytics.setUserProperty("ac_low_memory_mode", BooleanUtils.toStringOnOff(lowMemoryMode));
            firebaseAnalytics.setUserProperty("ac_create_shortcuts", BooleanUtils.toStringOnOff(createShortcut));
            firebaseAnalytics.setUserProperty("ac_install_immediately", BooleanUtils.toStringOnOff(installImmediately));
            firebaseAnalytics.setUserProperty("ac_install_using_root", BooleanUtils.toStringOnOff(installUsingRootAccess));
            firebaseAnalytics.setUserProperty("ac_install_notifications", BooleanUtils.toStringOnOff(installNotifications));
            firebaseAnalytics.setUserProperty("ac_update_notifications", BooleanUtils.toStringOnOff(updateNotifications));
            // The payment method is the one property passed as a raw string from another component
            // rather than as on/off.
            firebaseAnalytics.setUserProperty("ac_payment_method", PurchaseManager.getInstance(context).getPaymentMethod());
            initialized = true;
        } catch (Exception e) {
            // Any failure here leaves initialized false, which disables Firebase events unless
            // initialize is called again.
            LogUtils.logWarning("d0", e);
        }
    }

    public static void logAppOpen() {
        LogUtils.logInfo("d0", "logAppOpen; ");
        // Uses an unprefixed event name, unlike the ac_ events; the two tutorial events below do
        // the same.
        logFirebaseEvent("app_open", null, null);
    }

    public static void logClickApp(String packageName) {
        LogUtils.logInfo("d0", "logClickApp; packageName: " + packageName);
        logFirebaseEvent("ac_click_app", null, packageName);
    }

    public static void logClickCategory(String categoryType, String category) {
        LogUtils.logInfo("d0", "logClickCategory; name: " + categoryType + ", packageName: " + category);
        // categoryType goes into the standard item-name parameter and category into
        // ac_package_name, whatever the log line calls them.
        logFirebaseEvent("ac_click_category", categoryType, category);
    }

    public static void logClickCommunity() {
        LogUtils.logInfo("d0", "logClickCommunity; ");
        logFirebaseEvent("ac_click_community", null, null);
    }

    public static void logClickHomePage() {
        LogUtils.logInfo("d0", "logClickHomePage; ");
        logFirebaseEvent("ac_click_home_page", null, null);
    }

    public static void logClickOption(String option, String packageName) {
        LogUtils.logInfo("d0", "logClickOption; name: " + option + ", packageName: " + packageName);
        logFirebaseEvent("ac_click_option", option, packageName);
    }

    public static void logClickPurchase(String sku) {
        LogUtils.logInfo("a.b.a.n1.d0", "logClickPurchase; sku: " + sku);
        // The SKU travels as the item name, with no package parameter.
        logFirebaseEvent("ac_click_purchase", sku, null);
    }

    public static void logClickRateApp() {
        LogUtils.logInfo("d0", "logClickRateApp; ");
        logFirebaseEvent("ac_click_rate_app", null, null);
    }

    public static void logClickSendFeedback() {
        LogUtils.logInfo("d0", "logClickSendFeedback; ");
        logFirebaseEvent("ac_click_send_feedback", null, null);
    }

    public static void logClickSettings() {
        LogUtils.logInfo("d0", "logClickSettings; ");
        logFirebaseEvent("ac_click_settings", null, null);
    }

    public static void logClickShareApp() {
        LogUtils.logInfo("d0", "logClickShareApp; ");
        logFirebaseEvent("ac_click_share_app", null, null);
    }

    public static void logClickTab(String tabLabel) {
        LogUtils.logInfo("a.b.a.n1.d0", "logClickTab; name: " + tabLabel);
        logFirebaseEvent("ac_click_tab", tabLabel, null);
    }

    public static void logClickWhatsNew() {
        LogUtils.logInfo("d0", "logClickWhatsNew; ");
        logFirebaseEvent("ac_click_whats_new", null, null);
    }

    /**
     * Builds its own Bundle instead of using logFirebaseEvent because the clone number is an int
     * parameter. A null cloneNumber is left out, so a call with only a package name sends just
     * ac_package_name.
     */
    public static void logCloneApp(String packageName, Integer cloneNumber) {
        LogUtils.logInfo("a.b.a.n1.d0", "logCloneApp; packageName: " + packageName + ", cloneNumber: " + cloneNumber);
        Bundle parameters = new Bundle();
        parameters.putString("ac_package_name", packageName);
        if (cloneNumber != null) {
            parameters.putInt("ac_clone_number", cloneNumber);
        }
        if (initialized) {
            try {
                firebaseAnalytics.logEvent("ac_clone_app", parameters);
            } catch (Throwable e) {
                LogUtils.logWarning("a.b.a.n1.d0", e);
            }
        }
    }

    public static void logExportAppData(String packageName) {
        LogUtils.logInfo("d0", "logExportAppData; packageName: " + packageName);
        logFirebaseEvent("ac_export_app_data", null, packageName);
    }

    public static void logImportAppData(String packageName) {
        LogUtils.logInfo("d0", "logImportAppData; packageName: " + packageName);
        logFirebaseEvent("ac_import_app_data", null, packageName);
    }

    public static void logInstallApp(String packageName) {
        LogUtils.logInfo("d0", "logInstallApp; packageName: " + packageName);
        logFirebaseEvent("ac_install_app", null, packageName);
    }

    public static void logOpenEasterEgg() {
        LogUtils.logInfo("d0", "logOpenEasterEgg; ");
        logFirebaseEvent("ac_open_easter_egg", null, null);
    }

    /**
     * Goes straight to Crashlytics without checking initialized. A failure there is printed rather
     * than rethrown, so reporting never breaks the caller.
     */
    public static void logException(Throwable throwable) {
        try {
            Crashlytics.logException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logReportAppIssue(String name, String packageName) {
        LogUtils.logInfo("d0", "logReportAppIssue; name: " + name + ", packageName: " + packageName);
        logFirebaseEvent("ac_report_app_issue", name, packageName);
    }

    public static void logTutorialBegin() {
        LogUtils.logInfo("d0", "logTutorialBegin; ");
        logFirebaseEvent("tutorial_begin", null, null);
    }

    public static void logTutorialComplete() {
        LogUtils.logInfo("d0", "logTutorialComplete; ");
        logFirebaseEvent("tutorial_complete", null, null);
    }

    /**
     * versionName appears only in the local log; the event itself is sent with an empty Bundle.
     */
    public static void logUpdateAppCloner(String versionName) {
        LogUtils.logInfo("a.b.a.n1.d0", "logUpdateAppCloner; name: " + versionName);
        logFirebaseEvent("ac_update_app_cloner", null, null);
    }

    /**
     * A null or empty itemName or packageName is omitted rather than sent as an empty string, so a
     * call with two nulls logs the bare event. Throwables from the SDK are caught so that logging
     * cannot crash the caller.
     */
    public static void logFirebaseEvent(String action, String itemName, String packageName) {
        Bundle parameters = new Bundle();
        if (!TextUtils.isEmpty(itemName)) {
            parameters.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            parameters.putString("ac_package_name", packageName);
        }
        if (initialized) {
            try {
                firebaseAnalytics.logEvent(action, parameters);
            } catch (Throwable e) {
                LogUtils.logWarning("a.b.a.n1.d0", e);
            }
        }
    }

    /**
     * Blocks on the network: request.code() sends the POST and waits for the status line, hence
     * the worker-thread annotation.
     */
    @WorkerThread
    public static void sendGoogleAnalyticsEvent(
            @Nullable String category,
            @Nullable String action,
            @Nullable String label,
            @Nullable String value) {

        // LinkedHashMap keeps the form fields in insertion order. The four fixed fields are always
        // sent; each optional one is added only when it is not blank, so a label of "  " is
        // dropped.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("v", "1"); // Version.
        data.put("cid", Analytics.clientId); // Client ID.
        data.put("tid", Analytics.trackingId); // Tracking ID.
        data.put("t", "event"); // Event hit type.
        if (StringUtils.isNotBlank(category)) {
            data.put("ec", category); // Event category.
        }
        if (StringUtils.isNotBlank(action)) {
            data.put("ea", action); // Event action.
        }
        if (StringUtils.isNotBlank(label)) {
            data.put("el", label); // Event label.
        }
        if (StringUtils.isNotBlank(value)) {
            data.put("ev", value); // Event value.
        }
        try {
            HttpRequest request = HttpRequest.post(Analytics.endpointUrl);
            request.form(data);
            // A non-200 status is only logged, and the caller gets no signal of failure.
            if (HttpURLConnection.HTTP_OK != request.code()) {
                LogUtils.logInfo("a.b.a.n1.d0", "trackGoogleAnalyticsEvent; failed to track GA event");
            }
        } catch (Exception e) {
            // HttpRequest reports connection errors as runtime exceptions; they land here and are
            // logged as a message without a stack trace.
            LogUtils.logWarnMessage("a.b.a.n1.d0", e.toString());
        }
    }
}
