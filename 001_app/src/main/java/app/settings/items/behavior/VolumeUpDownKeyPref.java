/*
 * Action option that assigns one action to both volume keys together. It is available only while
 * the volume indicator is unchanged and neither single-key option has an action.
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
public class VolumeUpDownKeyPref extends ActionOption {
    public VolumeUpDownKeyPref() {
        super(R.drawable.ic_volume_mute_black_24dp, R.string.dup_0x7f1205d1, "volumeUpDownKeyAction", "volumeUpDownKeyActionParam");
    }

    @Override
    public boolean isAvailable() {
        // Setting either single-key action to anything but NONE makes this option unavailable.
        // This keeps combined and separate key bindings exclusive.
        return cloneSettings.volumeControlIndicator == CloneSettings.VolumeControlIndicator.NO_CHANGE
                && cloneSettings.volumeUpKeyAction == CloneSettings.Action.NONE
                && cloneSettings.volumeDownKeyAction == CloneSettings.Action.NONE;
    }
}
