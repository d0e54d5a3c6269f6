/*
 * System-level toggle for flushLogcatBufferOnExit. All state handling is inherited from
 * ToggleOption; only the icon, the two string resources and the field name are supplied.
 */
package app.cloner.features;

import app.clone.settings.base.SystemLevel;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SystemLevel
@FeatureFlag
@ClonerSetting
public class FlushLogcatBufferOnExit extends ToggleOption {
    public FlushLogcatBufferOnExit() {
        super(R.drawable.ic_flush_black_24dp, R.string.dup_0x7f12022a, R.string.dup_0x7f120229,
                "flushLogcatBufferOnExit");
    }
}
