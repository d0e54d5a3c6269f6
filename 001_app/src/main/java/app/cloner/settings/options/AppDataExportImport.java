/*
 * Toggle option for the appDataExportImport setting with an icon, title and description; every
 * behaviour comes from ToggleOption, since nothing is overridden here.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.6")
@FeatureFlag
@ClonerSetting
public class AppDataExportImport extends ToggleOption {
    public AppDataExportImport() {
        super(R.drawable.ic_import_export_black_24dp, R.string.app_data_export_import, R.string.app_data_export_import_description, "appDataExportImport");
    }
}
