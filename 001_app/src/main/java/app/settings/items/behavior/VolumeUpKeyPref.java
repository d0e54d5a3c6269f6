/*
 * Action option that assigns an action to the volume-up key. Like the volume-down option, it is
 * available only while the indicator is unchanged and no combined up-and-down key action is set.
 */
package app.settings.items.behavior;

import app.clone.settings.base.ActionOption;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class VolumeUpKeyPref extends ActionOption {
    public VolumeUpKeyPref() {
        super(R.drawable.ic_volume_up_black_24dp, R.string.dup_0x7f1205d2, "volumeUpKeyAction", "volumeUpKeyActionParam");
    }

    @Override
    public boolean isAvailable() {
        // This is the same availability rule as the volume-down option, so the two separate keys
        // can be set together, but never alongside the combined one.
        return cloneSettings.volumeControlIndicator == CloneSettings.VolumeControlIndicator.NO_CHANGE
                && cloneSettings.volumeUpDownKeyAction == CloneSettings.Action.NONE;
    }
}
