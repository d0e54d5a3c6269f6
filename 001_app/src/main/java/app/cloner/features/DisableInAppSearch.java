/*
 * Feature-flagged toggle for disableInAppSearch with no extra rules; availability and activation
 * are both inherited from ToggleOption.
 */
package app.cloner.features;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class DisableInAppSearch extends ToggleOption {
    public DisableInAppSearch() {
        super(R.drawable.ic_search_black_24dp, R.string.dup_0x7f120188, 0, "disableInAppSearch");
    }
}
