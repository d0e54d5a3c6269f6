/*
 * Defines a toggle with no behaviour of its own, stored under "makeCameraApp". It supplies only an
 * icon, title, summary and key.
 */
package app.features.system;

import com.ixletia.appcloner.R;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

@ClonerSetting
@SinceVersion("1.4.9")
public class MakeCameraAppFeature extends ToggleOption {
    public MakeCameraAppFeature() {
        super(R.drawable.ic_photo_camera_black_24dp, R.string.camera_app,
                R.string.camera_app_summary, "makeCameraApp");
    }
}
