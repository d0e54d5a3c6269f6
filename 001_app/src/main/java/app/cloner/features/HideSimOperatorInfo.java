/*
 * Toggle for hideSimOperatorInfo that carries a documentation link by annotation and overrides
 * nothing; its availability and switching come entirely from ToggleOption.
 */
package app.cloner.features;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.17")
@FeatureFlag
@DocumentationUrl("https://blog.example/2019/01/16/hide-sim-and-operator-info/")
@ClonerSetting
public class HideSimOperatorInfo extends ToggleOption {
    public HideSimOperatorInfo() {
        super(R.drawable.ic_no_sim_black_24dp, R.string.dup_0x7f120268, R.string.dup_0x7f120267, "hideSimOperatorInfo");
    }
}
