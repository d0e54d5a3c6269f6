/*
 * Stores user-reported problems in a private SharedPreferences file under keys built by getKey
 * from package name and version code. The key itself holds a string set of Issue constant names,
 * and the key plus ":details" holds the details of all reports, joined by blank lines. addIssue
 * writes both; getIssues, disallowCloning and getKnownProblemsString read them back. All callers
 * share one instance through getInstance, and its data methods are synchronized on it.
 */
package com.ixletia.appcloner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.cloner.icon.LogUtils;
import app.dialog.ReportIssueDialog;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Known issues of apps when cloned, by package name and version code. The user reports them
 * through ReportIssueDialog; they are kept on this device and shown before that version of the
 * app is cloned again.
 */
public class AppIssues {

    public static final String TAG = AppIssues.class.getSimpleName();
    public static final String PREFERENCES_NAME = "app_issues";

    /**
     * Constant names are what R.array.app_issues lists (after its placeholder entry 0).
     */
    public enum Issue {
        CRASHES_ON_START(R.string.issue_crashes_on_start, false),
        LOGIN_FAILS(R.string.issue_login_fails, false),
        NOTIFICATIONS_MISSING(R.string.issue_notifications_missing, false),
        FEATURES_BROKEN(R.string.issue_features_broken, false),
        MUST_KEEP_APP_LABEL(R.string.issue_must_keep_app_label, false),
        /**
         * The only constant with disallowsCloning set, so it alone makes disallowCloning return
         * true.
         */
        REFUSES_TO_RUN_AS_CLONE(R.string.issue_refuses_to_run_as_clone, true);

        public final int labelResId;
        /**
         * Cloning the affected version cannot work, so it is not offered.
         */
        public final boolean disallowsCloning;

        Issue(int labelResId, boolean disallowsCloning) {
            this.labelResId = labelResId;
            this.disallowsCloning = disallowsCloning;
        }

        public int getLabelResId() {
            return labelResId;
        }
    }

    public static AppIssues instance;

    public final SharedPreferences preferences;

    public AppIssues(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built from the application context, so the shared instance holds no activity; synchronized
     * so concurrent first calls still create just one.
     */
    public static synchronized AppIssues getInstance(Context context) {
        if (instance == null) {
            instance = new AppIssues(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * For example, package a.b at version 12 gives "a.b:12", and its details live under
     * "a.b:12:details".
     */
    public static String getKey(String packageName, int versionCode) {
        return packageName + ":" + versionCode;
    }

    /**
     * The issues reported for this version of the app, in declaration order; empty if none.
     */
    @NonNull
    public synchronized Set<Issue> getIssues(String packageName, int versionCode) {
        final Set<String> names = preferences.getStringSet(getKey(packageName, versionCode), null);
        final Set<Issue> issues = new LinkedHashSet<>();
        if (names != null) {
            // Walking Issue.values() rather than the stored set fixes the order and drops any
            // stored name that no constant has, such as the name of a renamed constant.
            for (Issue issue : Issue.values()) {
                if (names.contains(issue.name())) {
                    issues.add(issue);
                }
            }
        }
        return issues;
    }

    /**
     * The details given with the reports for this version, or null if there are none.
     */
    @Nullable
    public synchronized String getKnownProblemsString(String packageName, int versionCode, String appName) {
        final String details = preferences.getString(getKey(packageName, versionCode) + ":details", null);
        if (TextUtils.isEmpty(details)) {
            return null;
        }
        // For appName Foo and details x, the result is Foo, a colon, a blank line, then x.
        return appName + ":\n\n" + details;
    }

    public synchronized boolean disallowCloning(String packageName, int versionCode) {
        for (Issue issue : getIssues(packageName, versionCode)) {
            if (issue.disallowsCloning) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records one report; details may be empty. Written synchronously, as reports are sent from a
     * worker thread.
     */
    public synchronized void addIssue(String packageName, int versionCode, Issue issue, String details) {
        final String key = getKey(packageName, versionCode);
        // The stored set is copied before adding, since the set getStringSet returns is not to be
        // modified; adding an issue already present changes nothing.
        final Set<String> names = new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
        names.add(issue.name());
        final SharedPreferences.Editor editor = preferences.edit().putStringSet(key, names);
        // Details that are empty or only whitespace leave the details key untouched; otherwise the
        // trimmed text is appended, so old x plus new "  y " becomes x, a blank line, y.
        if (!TextUtils.isEmpty(details) && !TextUtils.isEmpty(details.trim())) {
            final String oldDetails = preferences.getString(key + ":details", null);
            editor.putString(key + ":details", TextUtils.isEmpty(oldDetails) ? details.trim() : oldDetails + "\n\n" + details.trim());
        }
        // commit writes before returning and reports failure, which is turned into an exception so
        // the caller learns that the report was lost.
        if (!editor.commit()) {
            throw new IllegalStateException("issue report not stored");
        }
    }

    /**
     * Shows the report dialog for app (a clone is reported under its original package).
     */
    public void onReportIssue(FragmentActivity activity, ApplicationInfo app) {
        new ReportIssueDialog(activity, app) {
            @Override
            public void onReportIssue(Issue issue, String details) {
                int versionCode = -1;
                try {
                    // A version code that does not parse is logged, and the report is filed under
                    // version -1.
                    versionCode = Integer.parseInt(mData.versionCode);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
                addIssue(mData.packageName, versionCode, issue, details);
            }
        }.show();
    }
}
