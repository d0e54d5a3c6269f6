/*
 * Toggle for blocking the clone from installing updates, keyed as "ignoreUpdates".
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.7")
public class IgnoreUpdatesSetting extends ToggleOption {

    public IgnoreUpdatesSetting() {
        super(
                R.drawable.ic_update_black_24dp,
                R.string.block_updates,
                R.string.prevent_this_clone_from_installing_any_updates,
                "ignoreUpdates"
        );
    }

    @Override
    public boolean isAvailable() {
        // Offered only while hideFromClonedApps is false; turning that setting on makes this
        // option unavailable.
        return !cloneSettings.hideFromClonedApps;
    }
}
