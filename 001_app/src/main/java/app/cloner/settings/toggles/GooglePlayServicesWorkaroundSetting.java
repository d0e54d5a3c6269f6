/*
 * Declares an advanced toggle keyed as "googlePlayServicesWorkaround" and passes icon, title and
 * summary resources to ToggleOption. Nothing is overridden, so the base class supplies all
 * behavior.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
public class GooglePlayServicesWorkaroundSetting extends ToggleOption {

    public GooglePlayServicesWorkaroundSetting() {
        super(
                R.drawable.ic_google_black_24dp,
                R.string.fix_google_integrated_apps_on_clones,
                R.string.only_for_apps_with_google_integration,
                "googlePlayServicesWorkaround"
        );
    }
}
