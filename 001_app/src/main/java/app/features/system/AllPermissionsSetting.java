/*
 * Plain toggle bound to the requestAllPermissions setting, marked advanced and feature-flagged,
 * that relies entirely on the base toggle for display and activation.
 */
package app.features.system;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class AllPermissionsSetting extends ToggleOption {

    public AllPermissionsSetting() {
        super(R.drawable.ic_security_black_24dp,
                R.string.request_all_permissions,
                R.string.request_all_permissions_desc,
                "requestAllPermissions");
    }

}
