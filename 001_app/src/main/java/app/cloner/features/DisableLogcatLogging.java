/*
 * Toggle for disableLogcatLogging, marked both Advanced and SystemLevel. It adds nothing to
 * ToggleOption beyond its icon, two string resources and the settings field name.
 */
package app.cloner.features;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.SystemLevel;

import com.ixletia.appcloner.R;

@Advanced
@SystemLevel
@FeatureFlag
@ClonerSetting
public class DisableLogcatLogging extends ToggleOption {
    public DisableLogcatLogging() {
        super(R.drawable.ic_format_list_bulleted_black_24dp, R.string.dup_0x7f12018a, R.string.dup_0x7f120189,
                "disableLogcatLogging");
    }
}
