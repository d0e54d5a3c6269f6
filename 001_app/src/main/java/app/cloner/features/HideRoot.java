/*
 * System-level toggle for hideRoot with a documentation link attached by annotation. It passes
 * only its icon, its title and summary resources, and the field name to ToggleOption.
 */
package app.cloner.features;

import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.SystemLevel;

import com.ixletia.appcloner.R;

@SystemLevel
@FeatureFlag
@DocumentationUrl("https://blog.example/2019/03/23/hide-root/")
@ClonerSetting
public class HideRoot extends ToggleOption {
    public HideRoot() {
        super(R.drawable.ic_hash_back_24dp, R.string.dup_0x7f120264, R.string.dup_0x7f120263, "hideRoot");
    }
}
