/*
 * Declares a plain toggle keyed as "disableRuntimeModdingOptions" and gives ToggleOption its icon,
 * title and summary resources. Nothing is overridden, so all behavior comes from the base class.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.2")
public class DisableRuntimeModdingSetting extends ToggleOption {

    public DisableRuntimeModdingSetting() {
        super(
                R.drawable.ic_send_black_24dp,
                R.string.disable_runtime_modding_options,
                R.string.cloner_suggests_this_option_in_certain_cases,
                "disableRuntimeModdingOptions"
        );
    }
}
