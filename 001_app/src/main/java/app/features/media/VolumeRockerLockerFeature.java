/*
 * Defines an advanced multiple-choice option, stored under "volumeRockerLocker", whose choices are
 * the CloneSettings.VolumeRockerLocker values labelled by a string array.
 */
package app.features.media;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@ClonerSetting
@FeatureFlag
@Advanced
public class VolumeRockerLockerFeature extends ChoiceOption {
    public VolumeRockerLockerFeature() {
        super(R.drawable.ic_volume_up_black_24dp, R.string.volume_rocker_locker,
                "volumeRockerLocker", CloneSettings.VolumeRockerLocker.values(),
                R.array.volumeRockerLockerEntries);
    }
}
