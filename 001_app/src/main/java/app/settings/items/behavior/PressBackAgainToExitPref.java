/*
 * Advanced toggle for the "pressBackAgainToExit" setting. It mirrors the confirm-exit option, so
 * the two exit behaviours exclude each other.
 */
package app.settings.items.behavior;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class PressBackAgainToExitPref extends ToggleOption {
    public PressBackAgainToExitPref() {
        super(R.drawable.ic_arrow_back_black_24dp, R.string.dup_0x7f1204c7, R.string.dup_0x7f1204c6, "pressBackAgainToExit");
    }

    @Override
    public void onDataChanged() {
        // Turning this on clears confirmExit, the counterpart of the rule in the confirm-exit
        // option.
        if (cloneSettings.pressBackAgainToExit) cloneSettings.confirmExit = false;
    }
}
