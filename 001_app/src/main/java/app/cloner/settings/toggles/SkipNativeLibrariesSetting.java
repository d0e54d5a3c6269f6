/*
 * Declares a toggle keyed as "skipNativeLibraries" that shares its summary resource with
 * MergeOriginalClassesDexSetting. ToggleOption supplies all behavior.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

public class SkipNativeLibrariesSetting extends ToggleOption {
    public SkipNativeLibrariesSetting() {
        super(
                R.drawable.ic_library_shelves,
                R.string.do_not_extract_native_libraries,
                R.string.if_clones_do_not_start,
                "skipNativeLibraries"
        );
    }
}
