/*
 * Defines an option that locks the clone to particular devices. It reads as on when at least one
 * device identifier is stored, and the identifiers are edited in DeviceLockDialog.
 */
package app.features.system;

import app.clone.dialog.DeviceLockDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.CloneOption;

import java.util.Set;

@ClonerSetting
@DocumentationUrl("https://blog.example/2019/08/18/device-locking/")
@FeatureFlag
public class DeviceLockFeature extends CloneOption {
    public DeviceLockFeature() {
        super(R.drawable.ic_phonelink_lock_black_24dp, R.string.device_lock);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.device_lock_summary);
    }

    @Override
    public Boolean getValue() {
        Set<?> set = cloneSettings.deviceLockDeviceIdentifiers;
        // A null set and an empty set both count as off.
        return set != null && !set.isEmpty();
    }

    @Override
    public void activate() {
        // Refreshing on dismiss updates the on/off state after identifiers are added or removed.
        new DeviceLockDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
