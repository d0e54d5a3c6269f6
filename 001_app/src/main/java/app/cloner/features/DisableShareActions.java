/*
 * Advanced toggle for disableShareActions that relies entirely on ToggleOption, supplying only its
 * icon, its title and summary resources, and the field name.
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
public class DisableShareActions extends ToggleOption {
    public DisableShareActions() {
        super(R.drawable.ic_share_black_24dp, R.string.dup_0x7f12019d, R.string.dup_0x7f12019c, "disableShareActions");
    }
}
