/*
 * Choice row for the cloning mode that offers every CloneSettings.CloningMode, labeled from a
 * string array and stored under "cloningMode". The row is hidden while the original classes dex is
 * being merged.
 */
package app.settings.items;

import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.PackageFilter;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@PackageFilter(packageNames = {"com.facebook.orca", "com.weieyu.yalla", "it.sky.nowtv"})
public class CloningModeItem extends ChoiceOption {

    public CloningModeItem() {
        super(R.drawable.ic_alpha_c_box, R.string.dup_0x7f12010d, "cloningMode",
                CloneSettings.CloningMode.values(), R.array.dup_0x7f030004);
    }

    @Override
    public boolean isAvailable() {
        return !cloneSettings.mergeOriginalClassesDex;
    }
}
