/*
 * Option listing the package names the clone should hide, kept in the hideOtherApps set and shown
 * as on while that set is non-empty. Activation opens an app picker seeded with the set. The
 * nested AppPicker carries its option, so code that handles the picker can reach the option's
 * settings through getSettings.
 */
package app.cloner.features;

import app.dialog.AppPickerDialog2;
import app.clone.ui.AppListFragment;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;

import android.content.Context;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.util.Set;

@FeatureFlag
@ClonerSetting
public class HideOtherApps extends CloneOption {
    public HideOtherApps() {
        super(R.drawable.ic_eye_off, R.string.dup_0x7f12025f);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f12025e);
    }

    @Override
    public Boolean getValue() {
        // Expects hideOtherApps to be non-null; an empty set reads as off.
        return !cloneSettings.hideOtherApps.isEmpty();
    }

    @Override
    public void activate() {
        // Whether system apps can be picked follows the app list's current show-system-apps state.
        AppPickerDialog2 dialog = new AppPicker(this, context, cloneSettings.hideOtherApps,
                AppListFragment.getShowSystemApps());

        dialog.setTitle(R.string.dup_0x7f12025f).show();
    }

    /**
     * The settings the option edits.
     */
    public static CloneSettings getSettings(HideOtherApps option) {
        return option.cloneSettings;
    }

    /**
     * The app picker of an option: its OK stores the picked apps in that option's settings.
     */
    public static class AppPicker extends AppPickerDialog2 {

        /**
         * Public, so whoever handles this picker can pass the option to getSettings.
         */
        public final HideOtherApps option;

        public AppPicker(HideOtherApps option, Context context, Set<String> packageNames, boolean systemAppAble) {
            super(context, packageNames, systemAppAble);
            this.option = option;
        }
    }
}
