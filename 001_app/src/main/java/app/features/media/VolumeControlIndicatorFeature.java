/*
 * Defines an advanced option that changes the volume control indicator. It counts as on unless the
 * mode is NO_CHANGE, and is set through VolumeControlDialog. It is offered only when no volume key
 * has an action assigned.
 */
package app.features.media;

import app.clone.dialog.VolumeControlDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.clone.settings.base.SinceVersion;

@ClonerSetting
@FeatureFlag
@Advanced
@SinceVersion("1.5.21")
public class VolumeControlIndicatorFeature extends CloneOption {
    public VolumeControlIndicatorFeature() {
        super(R.drawable.ic_volume_up_black_24dp, R.string.volume_control_indicator);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.volume_control_indicator_summary);
    }

    @Override
    public Boolean getValue() {
        // NO_CHANGE is the only value that reads as off; any other mode reads as on.
        return cloneSettings.volumeControlIndicator
                != CloneSettings.VolumeControlIndicator.NO_CHANGE;
    }

    @Override
    public boolean isAvailable() {
        // All three volume key actions (up, down and up+down) must be NONE. Assigning any one of
        // them hides this option.
        return cloneSettings.volumeUpKeyAction == CloneSettings.Action.NONE
                && cloneSettings.volumeDownKeyAction == CloneSettings.Action.NONE
                && cloneSettings.volumeUpDownKeyAction == CloneSettings.Action.NONE;
    }

    @Override
    public void activate() {
        // The dialog writes the chosen mode into cloneSettings, and notifyOptionsChanged() on
        // dismiss refreshes getValue().
        new VolumeControlDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
