/*
 * Advanced toggle for hidePasswordCharacters with no overrides; ToggleOption handles everything
 * from the icon, the title and summary resources, and the field name.
 */
package app.cloner.features;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.18")
@FeatureFlag
@ClonerSetting
public class HidePasswordCharacters extends ToggleOption {
    public HidePasswordCharacters() {
        super(R.drawable.ic_asterisk_black_24dp, R.string.dup_0x7f120261, R.string.dup_0x7f120260,
                "hidePasswordCharacters");
    }
}
