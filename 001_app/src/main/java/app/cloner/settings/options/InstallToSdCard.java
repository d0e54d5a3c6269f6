/*
 * Plain toggle option for the installToSdCard setting; the constructor supplies the icon, title,
 * summary and key, and ToggleOption provides the behaviour.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ClonerSetting
public class InstallToSdCard extends ToggleOption {
    public InstallToSdCard() {
        super(R.drawable.ic_sd_storage_black_24dp, R.string.install_to_sdcard, R.string.install_to_sdcard_summary, "installToSdCard");
    }
}
