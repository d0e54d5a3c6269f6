/*
 * Advanced toggle stored under "allowSharingImages". After the base toggle handling runs, it shows
 * a warning through a DontAskAgainDialog keyed "allow_sharing_images_info" whenever the flag is
 * now on.
 */
package app.clone.settings.items;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;
import app.settings.DontAskAgainDialog;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class SharingImagesSetting extends ToggleOption {

    public SharingImagesSetting() {
        super(R.drawable.ic_share_variant_black_24dp, R.string.allow_sharing_images,
                R.string.allow_sharing_images_info, "allowSharingImages");
    }

    @Override
    public void activate() {
        // The base handling runs first and the flag is read afterwards, so the warning depends on
        // the value left after the change and does not appear when the option is turned off.
        super.activate();
        if (cloneSettings.allowSharingImages) {
            new DontAskAgainDialog(context, "allow_sharing_images_info", R.string.dont_show_again)
                    .setTitle(R.string.allow_sharing_images)
                    .setMessage(R.string.sharing_text_warning)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

}
