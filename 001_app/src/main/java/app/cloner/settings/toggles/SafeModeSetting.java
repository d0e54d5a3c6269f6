/*
 * Declares a toggle keyed as "safeMode". With no overrides, ToggleOption supplies all of its
 * behavior.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

public class SafeModeSetting extends ToggleOption {

    public SafeModeSetting() {
        super(
                R.drawable.ic_seatbelt,
                R.string.safe_mode,
                R.string.setting_applies_only_to_non_premium_apps,
                "safeMode"
        );
    }
}
