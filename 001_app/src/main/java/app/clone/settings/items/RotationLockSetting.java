/*
 * Choice option over the CloneSettings.RotationLock values, labelled by the rotationLockNames
 * array and stored under "rotationLock". Activation does not cycle the choice; it opens
 * RotationLockDialog on the shared settings and refreshes the option when the dialog closes.
 */
package app.clone.settings.items;

import app.clone.dialog.RotationLockDialog;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import android.Manifest;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.util.Set;

@FeatureFlag
@ClonerSetting
public class RotationLockSetting extends ChoiceOption {

    public RotationLockSetting() {
        super(R.drawable.ic_screen_lock_rotation_black_24dp, R.string.rotation_lock,
                "rotationLock", CloneSettings.RotationLock.values(), R.array.rotationLockNames);
    }

    @Override
    @NonNull
    public Set<String> getRequiredPermissions() {
        // Starts from the base set and adds to it, so the base requirements are kept.
        Set<String> permissions = super.getRequiredPermissions();
        // The overlay permission is added only when rotation lock is forced through an overlay;
        // with forceRotationLockUsingOverlay false, the base set is returned unchanged.
        if (cloneSettings.forceRotationLockUsingOverlay) {
            permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        return permissions;
    }

    @Override
    public void activate() {
        new RotationLockDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged()).show();
    }

}
