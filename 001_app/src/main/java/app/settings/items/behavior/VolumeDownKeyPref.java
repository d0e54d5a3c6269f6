/*
 * Action option that assigns an action to the volume-down key. It is offered only while the volume
 * indicator is left unchanged and no combined up-and-down key action is set.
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
public class VolumeDownKeyPref extends ActionOption {
    public VolumeDownKeyPref() {
        super(R.drawable.ic_volume_down_black_24dp, R.string.dup_0x7f1205ca, "volumeDownKeyAction", "volumeDownKeyActionParam");
    }

    @Override
    public boolean isAvailable() {
        // A combined up-and-down key action hides this option, just as a single-key action hides
        // the combined option.
        return cloneSettings.volumeControlIndicator == CloneSettings.VolumeControlIndicator.NO_CHANGE
                && cloneSettings.volumeUpDownKeyAction == CloneSettings.Action.NONE;
    }
}
