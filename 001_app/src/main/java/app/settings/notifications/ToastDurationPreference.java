/*
 * Chooses how long the clone's toasts are shown, from the CloneSettings.ToastDuration constants,
 * labelled by an array resource. All behaviour comes from ChoiceOption.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.32")
@FeatureFlag
@ClonerSetting
public class ToastDurationPreference extends ChoiceOption {

    public ToastDurationPreference() {
        // The settings key string and the label array must line up with the ToastDuration
        // constants passed alongside them.
        super(R.drawable.ic_access_time_black_24dp,
                R.string.dup_0x7f12058f,
                "toastDuration",
                CloneSettings.ToastDuration.values(),
                R.array.dup_0x7f030016);
    }

}
