/*
 * Defines an advanced toggle that hides the app from screen mirroring. It uses the same
 * small-donation gate as the fake camera option before enabling.
 */
package app.features.media;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.29")
@Advanced
public class HideScreenMirroringFeature extends ToggleOption {
    public HideScreenMirroringFeature() {
        super(R.drawable.ic_television_classic_off_black, R.string.hide_screen_mirroring,
                R.string.hide_screen_mirroring_summary, "hideScreenMirroring");
    }

    @Override
    public void activate() {
        // Enabling without a small donation only shows a snackbar. Disabling, or enabling with the
        // donation, passes through to the base toggle.
        if (!getValue() && !((MyDetailFragment.DetailFragmentRef) host).hasSmallDonation()) {
            UiUtils.showSnackbar(MainActivity.getInstance(),
                    R.string.donation_small_required_message, false);
        } else {
            super.activate();
        }
    }
}
