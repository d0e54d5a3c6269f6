/*
 * Advanced toggle backed by the disableContactsAccess field; every behaviour comes from
 * ToggleOption, and it passes 0 where other toggles pass a second string resource.
 */
package app.cloner.features;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.7")
@FeatureFlag
@ClonerSetting
public class DisableContactsAccess extends ToggleOption {
    public DisableContactsAccess() {
        super(R.drawable.ic_people_black_24dp, R.string.dup_0x7f120180, 0, "disableContactsAccess");
    }
}
