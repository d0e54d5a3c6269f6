/*
 * Toggle for excludeFromRecents that is withdrawn while the clone runs as a floating or free-form
 * window.
 */
package app.cloner.features;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ClonerSetting
public class ExcludeFromRecents extends ToggleOption {
    public ExcludeFromRecents() {
        super(R.drawable.ic_crop_din_black_24dp, R.string.dup_0x7f1201ed, 0, "excludeFromRecents");
    }

    @Override
    public boolean isAvailable() {
        // Either window flag hides the option and clears the stored value, so it cannot stay on
        // while hidden.
        if (cloneSettings.floatingApp | cloneSettings.freeFormWindow) {
            cloneSettings.excludeFromRecents = false;
            return false;
        }

        return true;
    }
}
