/*
 * Advanced toggle for the floating back button. It replaces the plain toggle with a configuration
 * dialog.
 */
package app.settings.items.behavior;

import app.clone.dialog.FloatingBackButtonDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class FloatingBackButtonPref extends ToggleOption {
    public FloatingBackButtonPref() {
        super(R.drawable.ic_back_circle_filled_black_24dp, R.string.dup_0x7f120227, 0, "floatingBackButton");
    }

    @Override
    public void activate() {
        // Tapping does not flip the flag directly. The dialog edits the settings, and closing it
        // refreshes the options list.
        new FloatingBackButtonDialog(context, cloneSettings).setOnDismissListener(d -> notifyOptionsChanged()).show();
    }
}
