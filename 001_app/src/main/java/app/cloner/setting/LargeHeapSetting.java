/*
 * Declares a toggle for the clone's large heap setting. It passes an icon, a title, a summary
 * resource and the key "largeHeapSupport" to ToggleOption, which supplies all of its behavior.
 */
package app.cloner.setting;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.14")
@ClonerSetting
public class LargeHeapSetting extends ToggleOption {

    public LargeHeapSetting() {
        super(
                R.drawable.ic_memory_black_24dp,
                R.string.enable_large_heap,
                R.string.set_largeheap_attribute_in_the_manifest,
                "largeHeapSupport"
        );
    }
}
