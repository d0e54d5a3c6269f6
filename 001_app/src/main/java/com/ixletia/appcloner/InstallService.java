/*
 * An accessibility service that clicks through the system package installer, but only for installs
 * this app has just started. setInstallingTimestamp is called when an install begins and stores
 * the time in the default preferences. onAccessibilityEvent ignores events from other packages,
 * and events outside INSTALLING_WINDOW of that time, then tries the done button first and the
 * install button second. clickButton looks a button up by view id, then by the installer's own
 * localized strings, then by English fallbacks, and clickFirst clicks the nearest clickable
 * ancestor. A click on install renews the time, and a click on done removes it, which closes the
 * window.
 */
package com.ixletia.appcloner;

import app.cloner.icon.LogUtils;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "install automatically" accessibility service. It acts only on installs this app started
 * itself (see setInstallingTimestamp) and only within a short window after that: on the system
 * installer's windows it clicks the install button, then the done button.
 */
public class InstallService extends AccessibilityService {

    public static final String TAG = InstallService.class.getSimpleName();

    /**
     * Default-preferences key of the time the last install was started by this app.
     */
    public static final String KEY_INSTALLING_TIMESTAMP = "installing_timestamp";

    /**
     * How long after an install was started (or its install button clicked) the installer's
     * windows are still handled.
     */
    public static final long INSTALLING_WINDOW = 60000;

    /**
     * Marks an install started by this app, so the service may click through the installer for
     * it.
     */
    public static void setInstallingTimestamp(Context context) {
        // Uses apply(), so the value is in memory at once and the service, which reads the same
        // preferences in this process, sees it on its next event.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(KEY_INSTALLING_TIMESTAMP, System.currentTimeMillis()).apply();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {
            CharSequence eventPackage = event.getPackageName();
            // The same test AppInstaller uses to pick the system installer.
            if (eventPackage == null || !eventPackage.toString().contains("packageinstaller")) {
                return;
            }
            // 0 when absent, for example after done removed it, so the difference below becomes
            // the whole current time and always exceeds the window.
            long timestamp = PreferenceManager.getDefaultSharedPreferences(this).getLong(KEY_INSTALLING_TIMESTAMP, 0);
            // Example: install started at T; an event at T+45000 is handled (45000 ≤ 60000), while
            // one at T+61000 is ignored. A stored time later than now gives a negative difference
            // and is handled.
            if (System.currentTimeMillis() - timestamp > INSTALLING_WINDOW) {
                return;
            }
            // The active window's root can be null, for example between windows; the event's own
            // source then gives at least part of the tree to search.
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root == null) {
                root = event.getSource();
            }
            if (root == null) {
                return;
            }
            String installerPackage = eventPackage.toString();
            // After the install: done ends the installer and clears the mark, so later installs
            // that this app did not start are left alone.
            if (clickButton(root, installerPackage, new String[]{"done_button"}, new String[]{"done"}, new String[]{"Done"})) {
                LogUtils.logInfo(TAG, "onAccessibilityEvent; clicked done; packageName: " + installerPackage);
                // With the key gone, the read above returns 0 and every later installer event is
                // ignored until a new install is started.
                PreferenceManager.getDefaultSharedPreferences(this).edit().remove(KEY_INSTALLING_TIMESTAMP).apply();
                return;
            }
            // Before the install: "Next" pages of older installers use the same ok button.
            if (clickButton(root, installerPackage, new String[]{"ok_button"}, new String[]{"install", "update"}, new String[]{"Install", "Update"})) {
                LogUtils.logInfo(TAG, "onAccessibilityEvent; clicked install; packageName: " + installerPackage);
                // The done button only shows once installing ends, so the window starts again.
                setInstallingTimestamp(this);
            }
        } catch (Exception e) {
            // Any failure, such as a node that went stale during the search, is logged and this
            // event is dropped; the installer's next event tries again.
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Clicks the first enabled node found by the installer's view ids, then by the installer's own
     * button texts (its string resources, so any language), then by the English texts.
     */
    public final boolean clickButton(AccessibilityNodeInfo root, String installerPackage, String[] ids, String[] stringNames, String[] defaultTexts) {
        for (String id : ids) {
            // Builds the full "package:id/name" form that findAccessibilityNodeInfosByViewId
            // expects. The text is null, so an id match needs no exact-text check.
            if (clickFirst(root.findAccessibilityNodeInfosByViewId(installerPackage + ":id/" + id), null)) {
                return true;
            }
        }
        List<String> texts = new ArrayList<>();
        try {
            // If the installer's resources cannot be loaded, the exception is logged and the
            // English texts below are still tried; texts already found before a failure are kept.
            Resources resources = getPackageManager().getResourcesForApplication(installerPackage);
            for (String name : stringNames) {
                // getIdentifier returns 0 when the installer has no string of that name, so
                // missing names are simply skipped.
                int resId = resources.getIdentifier(name, "string", installerPackage);
                if (resId != 0) {
                    texts.add(resources.getString(resId));
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        // English fallbacks come after the localized texts, so on an English device the same word
        // may be searched twice, which changes nothing.
        for (String text : defaultTexts) {
            texts.add(text);
        }
        // The list order sets the priority: for the install button it is the localized "install",
        // the localized "update", then "Install" and "Update".
        for (String text : texts) {
            if (clickFirst(root.findAccessibilityNodeInfosByText(text), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * findAccessibilityNodeInfosByText matches parts of texts, so with a text only nodes showing
     * exactly that text count. A node that is not clickable itself is clicked through its nearest
     * clickable parent.
     */
    public static boolean clickFirst(List<AccessibilityNodeInfo> nodes, String text) {
        // A null list from the node search counts as no match.
        if (nodes == null) {
            return false;
        }
        for (AccessibilityNodeInfo node : nodes) {
            // Example: with text "Install", a node showing " install " matches after trim and
            // case-folding, while one showing "Install anyway" is skipped even though the text
            // search returned it.
            if (text != null && (node.getText() == null || !text.equalsIgnoreCase(node.getText().toString().trim()))) {
                continue;
            }
            AccessibilityNodeInfo target = node;
            // Climbs parents until one is clickable. If none is, target ends as null and the next
            // node is tried.
            while (target != null && !target.isClickable()) {
                target = target.getParent();
            }
            // A disabled or hidden target moves the search on to the next node. The first click
            // actually attempted decides the result, and no later node is tried after it.
            if (target != null && target.isEnabled() && target.isVisibleToUser()) {
                return target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        }
        return false;
    }

    /**
     * Events are handled to completion inside onAccessibilityEvent, so there is nothing ongoing to
     * stop.
     */
    @Override
    public void onInterrupt() {
    }
}
