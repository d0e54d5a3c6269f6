/*
 * Declares an advanced toggle keyed as "hideGooglePlayServices", passing 0 where a summary string
 * resource id would go. All of its behavior comes from ToggleOption.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.15")
public class HideGooglePlayServicesSetting extends ToggleOption {

    public HideGooglePlayServicesSetting() {
        super(
                R.drawable.ic_google_black_24dp,
                R.string.hide_google_services_integration,
                0,
                "hideGooglePlayServices"
        );
    }
}
