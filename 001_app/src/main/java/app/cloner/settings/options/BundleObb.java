/*
 * Toggle option for the bundleObb setting with an icon, title and description; every behaviour is
 * inherited from ToggleOption.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class BundleObb extends ToggleOption {
    public BundleObb() {
        super(R.drawable.ic_folder_download_black_24dp, R.string.bundle_obb_files, R.string.bundle_obb_files_description, "bundleObb");
    }
}
