/*
 * Declares a toggle keyed as "hideFromClonedApps", with 0 where a summary resource id goes.
 * IgnoreUpdatesSetting becomes unavailable while this value is true.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.14")
public class HideFromClonedAppsSetting extends ToggleOption {

    public HideFromClonedAppsSetting() {
        super(
                R.drawable.ic_file_download_black_24dp,
                R.string.hide_this_app_from_clones,
                0,
                "hideFromClonedApps"
        );
    }
}
