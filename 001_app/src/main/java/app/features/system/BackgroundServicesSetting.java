/*
 * Toggle for the noBackgroundServices setting, offered only when no other setting keeps the clone
 * running in the background.
 */
package app.features.system;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class BackgroundServicesSetting extends ToggleOption {

    public BackgroundServicesSetting() {
        super(R.drawable.ic_repeat_off_black_24dp,
                R.string.prevent_background,
                R.string.prevent_background_desc,
                "noBackgroundServices");
    }


    @Override
    public boolean isAvailable() {
        // Persistent app and noKill must both be off, and both headphone plug and unplug actions
        // must be NONE; any one of these hides the option.
        return !cloneSettings.persistentApp
                && !cloneSettings.noKill
                && cloneSettings.headphonesPluggedEventAction == CloneSettings.StartExitAction.NONE
                && cloneSettings.headphonesUnpluggedEventAction == CloneSettings.StartExitAction.NONE;
    }

}
