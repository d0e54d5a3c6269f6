/*
 * Defines a toggle stored under "disableAppDefaults". Its summary combines the regular summary
 * with an extra hint to re-check app defaults.
 */
package app.features.system;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

@ClonerSetting
public class DisableAppDefaultsFeature extends ToggleOption {
    public DisableAppDefaultsFeature() {
        super(R.drawable.ic_link_black_24dp, R.string.disable_app_defaults,
                R.string.disable_app_defaults_summary, "disableAppDefaults");
    }

    @Override
    public CharSequence getSummary() {
        // The two strings are joined with a single space, so the hint always follows the base
        // summary text.
        return context.getString(R.string.disable_app_defaults_summary) + " "
                + context.getString(R.string.re_check_app_defaults_info);
    }
}
