/*
 * Advanced toggle for the "confirmExit" setting. It keeps itself mutually exclusive with the
 * press-back-again-to-exit setting.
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
public class ConfirmExitPref extends ToggleOption {
    public ConfirmExitPref() {
        super(R.drawable.ic_arrow_back_black_24dp, R.string.dup_0x7f120122, R.string.dup_0x7f120121, "confirmExit");
    }

    @Override
    public void onDataChanged() {
        // Turning confirmExit on clears pressBackAgainToExit, so the two exit behaviours are never
        // both enabled from this side.
        if (cloneSettings.confirmExit) cloneSettings.pressBackAgainToExit = false;
    }
}
