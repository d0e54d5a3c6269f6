/*
 * Experimental, feature-flagged toggle option for disablePhotoMediaAccess. The icon, title and
 * description go to ToggleOption, which supplies all behaviour, since nothing is overridden.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ExperimentalOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ExperimentalOption
@FeatureFlag
@ClonerSetting
public class DisablePhotoMediaAccess extends ToggleOption {
    public DisablePhotoMediaAccess() {
        super(R.drawable.ic_image_off_black_24dp, R.string.disable_photo_media_access, R.string.disable_photo_media_access_description, "disablePhotoMediaAccess");
    }
}
