/*
 * Advanced, feature-flagged toggle, keyed as "noKill", for keeping the clone from being killed.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.29")
@FeatureFlag
public class NoKillSetting extends ToggleOption {

    public NoKillSetting() {
        super(
                R.drawable.ic_location_exit_black,
                R.string.no_kill,
                R.string.prevent_user_and_os_from_killing_the_app,
                "noKill"
        );
    }

    @Override
    public boolean isAvailable() {
        // Available only when neither persistentApp nor noBackgroundServices is set; either one
        // being true makes this option unavailable.
        return !cloneSettings.persistentApp && !cloneSettings.noBackgroundServices;
    }
}
