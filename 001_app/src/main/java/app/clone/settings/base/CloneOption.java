/*
 * Base type for one entry in a clone's settings screen. createPreference binds the option to its
 * host fragment and clone settings, builds a plain or a switch preference depending on whether
 * getValue is null, and refreshes it. Clicks go through onClick, which may first show a warning
 * dialog, and then activateOrUpgrade, which calls the subclass's activate when unlocked or opens
 * TestAppDialog otherwise. Subclasses change the settings object and call notifyOptionsChanged,
 * which refreshes the rows and sub-options, tells the host and sends a local broadcast. Class
 * annotations drive permissions, warnings, the version indicator, strike-through, locking and
 * hiding.
 */
package app.clone.settings.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;
import com.ixletia.appcloner.ui.preference.MultiLineSwitchPreference;

import app.dialog.TestAppDialog;
import app.ui.preference.CloningPreference;
import app.cloner.icon.Analytics;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.PackageUtils;
import app.core2.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CloneOption {

    public final int iconResId;
    public final int titleResId;

    /**
     * Filled in by createPreference; until then refresh returns early, and toString or isUnlocked
     * would hit null fields.
     */
    public SettingsHost host;
    public Context context;
    public MyDetailFragment fragment;
    public CloneSettings cloneSettings;
    public String packageName;
    public String originalPackageName;

    /**
     * Gains one entry per createPreference call; refresh updates each of them with the same state.
     */
    public final List<Preference> preferences = new ArrayList<>();
    /**
     * Refreshed together with this option by refresh(true).
     */
    public final List<CloneOption> subOptions = new ArrayList<>();

    /**
     * Becomes true only at the end of createPreference, which keeps the refresh made during
     * creation from calling the host's onOptionChanged.
     */
    public boolean attached;
    /**
     * Shared by every option: the app's own version name, looked up once and compared against
     * SinceVersion values.
     */
    public static String cachedKey;
    /**
     * Global switch; when false, refresh still calls onDataChanged but leaves the preference rows,
     * sub-options and host untouched.
     */
    public static boolean updatesEnabled = true;

    public CloneOption(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public static String asString(CharSequence s) {
        return s.toString();
    }

    public Preference createPreference(SettingsHost host) {
        this.host = host;
        this.context = ((MyDetailFragment.DetailFragmentRef) host).context;
        this.fragment = ((MyDetailFragment.DetailFragmentRef) host).fragment;
        this.packageName = this.fragment.mPackageName;
        this.originalPackageName = ((MyDetailFragment.DetailFragmentRef) host).getOriginalPackageName();
        this.cloneSettings = this.fragment.mCloneSettings;

        final Preference p;
        // A null value means the option has no on/off state, so it gets a plain clickable row; any
        // Boolean gets a switch.
        if (getValue() == null) {
            p = createDefaultPreference();
            p.setOnPreferenceClickListener(preference -> {
                onClick();
                return false;
            });
        } else {
            final MultiLineSwitchPreference pref = new MultiLineSwitchPreference(context);

            pref.setOnPreferenceChangeListener((preference, value) -> {
                onClick();
                // Returning false rejects the change so the switch does not flip by itself; its
                // checked state is set later by refresh from the stored setting.
                return false;
            });

            p = pref;
        }

        preferences.add(p);

        if (shouldShowIcon()) {
            try {
                p.setIcon(iconResId);
            } catch (Exception e) {
                LogUtils.logWarning("a.b.a.h1.d.x", e);
            }
        }
        CharSequence title = context.getString(titleResId);
        // A version match from isMatchingPackage marks the title through the fragment's
        // addNewOptionIndicator.
        p.setTitle(isMatchingPackage() ? ((MyDetailFragment.DetailFragmentRef) this.host).fragment.addNewOptionIndicator(title) : title);

        refresh(true);

        // Locked options stay clickable but are greyed out; clicking them reaches TestAppDialog
        // through activateOrUpgrade.
        if (!isUnlocked()) {
            PreferenceUtils.setTitleColor(p, Color.GRAY);
            PreferenceUtils.setSummaryColor(p, Color.GRAY);
        }
        if (getClass().getAnnotation(Deprecated.class) != null) {
            PreferenceUtils.strikeThroughTitle(p);
        }
        this.attached = true;
        return p;
    }

    public void onClick() {
        Analytics.logClickOption(getResourceKey(), packageName);
        // Covers releases before Q, also excluding preview builds that report codename Q; in this
        // branch the warning applies only on P.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !"Q".equals(Build.VERSION.CODENAME)) {
            // No dialog below P, when the option is already set (so the click turns it off), or
            // when the class has no Warning annotation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || isSet() || !hasWarning()) {
                activateOrUpgrade();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(titleResId)
                        .setMessage(TextUtils.concat(context.getText(R.string.msg_xiaomi_warning), "\n\n",
                                context.getText(R.string.msg_samsung_warning), "\n\n",
                                context.getText(R.string.msg_other_unofficial_warning)))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                        .setOnDismissListener(d -> activateOrUpgrade());
            }
        } else if (isSet() || !hasWarning()) {
            activateOrUpgrade();
        } else {
            new AlertDialog
                    .Builder(context, R.style.Theme_AlertDialog)
                    .setTitle(R.string.prompt_warning)
                    .setMessage(TextUtils.concat(context.getText(R.string.msg_warning_features_broken), "\n\n",
                            context.getText(R.string.msg_warning_alert_option)))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
                    .setOnDismissListener(d -> activateOrUpgrade());
        }
    }

    public void refresh(boolean itself) {
        if (cloneSettings == null) {
            LogUtils.logWarnMessage("x", "notifyDataSetChanged; no clone settings available; maybe option was not added?");
            return;
        }
        // Runs before the updatesEnabled check, so subclasses keep derived state current even when
        // UI updates are off.
        onDataChanged();
        if (!updatesEnabled) {
            return;
        }
        for (final Preference p : preferences) {
            p.setEnabled(isAvailable());
            p.setSummary(getSummary());
            // Only checkbox rows get a checked state, and a null value leaves their current state
            // unchanged.
            if (p instanceof CheckBoxPreference) {
                final Boolean value = getValue();
                if (value != null) {
                    ((CheckBoxPreference) p).setChecked(value);
                }
            }
        }
        if (itself) {
            for (final CloneOption subOption : subOptions) {
                if (subOption != null) {
                    // Passing false stops recursion and keeps each sub-option from notifying the
                    // host on its own.
                    subOption.refresh(false);
                }
            }
        }
        if (this.attached && itself) {
            ((MyDetailFragment.DetailFragmentRef) this.host).onOptionChanged(this);
        }
    }

    @NonNull
    public Preference createDefaultPreference() {
        return new CloningPreference(context);
    }

    public void onDataChanged() {
    }

    /**
     * A locked option opens TestAppDialog instead of activating. If that fails, a toast is shown.
     */
    public final void activateOrUpgrade() {
        if (isUnlocked()) {
            activate();
        } else {
            try {
                new TestAppDialog(context, this).show();
            } catch (Exception e) {
                LogUtils.logWarning("a.b.a.h1.d.x", e);
                AppUtils.showToastRes(R.string.error_failed_to_start_intent);
            }
        }
    }

    public String getResourceKey() {
        try {
            String s = context.getResources().getResourceName(titleResId);
            if (!TextUtils.isEmpty(s)) {
                // Example: a title resource named pkg:string/label_clone_name_title becomes
                // clone_name after stripping the part up to the slash, then label_, then _title.
                int loc = s.indexOf('/');
                if (loc != -1) {
                    s = s.substring(loc + 1);
                }
                if (s.startsWith("label_")) {
                    s = s.substring("label_".length());
                }
                if (s.endsWith("_title")) {
                    s = s.substring(0, s.length() - "_title".length());
                }
                return s;
            }
        } catch (Exception e) {
            LogUtils.logWarning("x", e);
        }
        // Fallback when the resource has no name or the lookup throws.
        return getClass().getSimpleName();
    }

    public abstract void activate();

    public CharSequence getSummary() {
        return null;
    }

    public Boolean getValue() {
        return null;
    }

    public boolean isAvailable() {
        return true;
    }

    @NonNull
    public Set<String> getRequiredPermissions() {
        final Set<String> result = new HashSet<>();
        final RequiredPermission annotation = getClass().getAnnotation(RequiredPermission.class);
        if (annotation != null) {
            Collections.addAll(result, annotation.value());
        }
        // Only the class and its direct superclass are checked; annotations further up are not
        // collected.
        final RequiredPermission superAnnotation = getClass().getSuperclass().getAnnotation(RequiredPermission.class);
        if (superAnnotation != null) {
            Collections.addAll(result, superAnnotation.value());
        }
        return result;
    }

    public boolean hasWarning() {
        return getClass().getAnnotation(Warning.class) != null;
    }

    public final boolean isUnlocked() {
        // Needs host from createPreference; options with no ClonerSetting annotation anywhere in
        // their hierarchy are always unlocked.
        return !isPremiumOnly() || ((MyDetailFragment.DetailFragmentRef) this.host).fragment.mPremium;
    }

    public boolean isMatchingPackage() {
        SinceVersion annotation = getClass().getAnnotation(SinceVersion.class);
        if (annotation != null) {
            String value = annotation.value();
            if (cachedKey == null) {
                cachedKey = PackageUtils.getOwnVersionName(this.context);
            }
            return value.equals(cachedKey);
        }
        return false;
    }

    public boolean isPremiumOnly() {
        Class<?> cls = getClass();
        // Walks the whole hierarchy, so annotating a base class locks every subclass.
        while (cls != null) {
            if (cls.getAnnotation(ClonerSetting.class) != null) {
                return true;
            }
            cls = cls.getSuperclass();
        }
        return false;
    }

    public boolean isHidden() {
        return getClass().getAnnotation(Advanced.class) != null;
    }

    public boolean shouldShowIcon() {
        boolean shouldShowIcon = true;
        try {
            // Screens 320 dp wide or narrower get no icon; if the configuration can't be read, the
            // icon is shown.
            if (context.getResources().getConfiguration().screenWidthDp <= 320) {
                shouldShowIcon = false;
            }
        } catch (Exception e) {
        }
        return shouldShowIcon;
    }

    public boolean isSet() {
        Boolean value;
        // A null value counts as not set, and so does any unavailable option whatever its value.
        return isAvailable() && (value = getValue()) != null && value.booleanValue();
    }

    public final void notifyOptionsChanged() {
        refresh(true);
        // Other screens listening for this local action can update their set-option indicators.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);
        manager.sendBroadcast(new Intent("com.example.appcloner.intent.action.UPDATE_OPTIONS_INDICATORS"));
    }

    @Override
    @NonNull
    public String toString() {
        // Uses context, so it only works after createPreference.
        return context.getString(titleResId);
    }

}
