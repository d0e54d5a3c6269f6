/*
 * Toggle option for disableSpaceManagement with a documentation page given by annotation. The
 * constructor passes the icon, title, message and key, and ToggleOption does everything else.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@DocumentationUrl(value = "https://blog.example/2016/12/30/disable-space-management/")
@ClonerSetting
public class DisableSpaceManagement extends ToggleOption {
    public DisableSpaceManagement() {
        super(R.drawable.ic_settings_black_24dp, R.string.disable_space_management, R.string.disable_space_management_message, "disableSpaceManagement");
    }
}
