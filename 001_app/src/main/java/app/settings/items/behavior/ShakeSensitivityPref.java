/*
 * Advanced choice option for how sensitive the shake detection is. Its entries are the
 * ShakeSensitivity enum values, labelled from a string array. The shake-action option also builds
 * one of these directly to show its dialog.
 */
package app.settings.items.behavior;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.26")
@FeatureFlag
@ClonerSetting
public class ShakeSensitivityPref extends ChoiceOption {
    public ShakeSensitivityPref() {
        super(R.drawable.ic_backup_black_24dp, R.string.dup_0x7f120542, "shakeSensitivity",
                CloneSettings.ShakeSensitivity.values(), R.array.dup_0x7f030013);
    }
}
