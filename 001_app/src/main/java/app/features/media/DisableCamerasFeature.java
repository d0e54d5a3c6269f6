/*
 * Defines a toggle that disables cameras in the clone; its receiver annotation points an
 * enable-cameras broadcast action at a receiver class. The option is offered only while device
 * admin is left enabled.
 */
package app.features.media;

import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ReceiverRefs;
import app.clone.settings.base.SinceVersion;

@ClonerSetting
@SinceVersion("1.5.10")
@FeatureFlag
@ReceiverRefs(
        "com.ixletia.appcloner.action.ENABLE_CAMERAS" +
                "@com.ixletia.appcloner.classes.DisableCameras$EnableCamerasReceiver")
public class DisableCamerasFeature extends ToggleOption {
    public DisableCamerasFeature() {
        super(R.drawable.ic_camera_off_black_24dp, R.string.disable_cameras,
                R.string.disable_cameras_summary, "disableCameras");
    }

    @Override
    public boolean isAvailable() {
        // Hidden whenever disableDeviceAdmin is set.
        return !cloneSettings.disableDeviceAdmin;
    }

    @Override
    public void activate() {
        // The notice appears only while the setting is still off, that is, when this tap is about
        // to turn it on. It cannot be cancelled, so it must be closed with OK.
        if (!cloneSettings.disableCameras) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.disable_cameras)
                    .setMessage(context.getString(R.string.t_disable_cameras) + "\n\n"
                            + context.getString(R.string.w_disable_cameras))
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        }
        // Runs on both paths, so the notice never blocks the base toggle.
        super.activate();
    }
}
