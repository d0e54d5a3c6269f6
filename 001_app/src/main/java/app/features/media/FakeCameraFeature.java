/*
 * Defines an advanced fake-camera toggle. Its annotations name a helper activity, a receiver for
 * select-picture and rotate actions, and the READ_EXTERNAL_STORAGE permission it needs. Turning it
 * on requires the host to report a small donation.
 */
package app.features.media;

import app.clone.settings.base.ReceiverRefs;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ActivityRef;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@ClonerSetting
@FeatureFlag
@DocumentationUrl("https://blog.example/2018/12/31/fake-calculator/")
@ActivityRef("com.ixletia.appcloner.classes.FakeCamera$FakeCameraActivity")
@RequiredPermission("android.permission.READ_EXTERNAL_STORAGE")
@Advanced
@ReceiverRefs("com.ixletia.appcloner.action.FAKE_CAMERA_SELECT_CAMERA_PICTURE,com.ixletia.appcloner.action.FAKE_CAMERA_ROTATE_CLOCKWISE,com.ixletia.appcloner.action.FAKE_CAMERA_ROTATE_ANTI_CLOCKWISE@com.ixletia.appcloner.classes.FakeCamera$FakeCameraReceiver")
public class FakeCameraFeature extends ToggleOption {
    public FakeCameraFeature() {
        super(R.drawable.ic_camera_outline, R.string.fake_camera,
                R.string.fake_camera_summary, "fakeCamera");
    }

    @Override
    public void activate() {
        // Only enabling is gated. If getValue() is false and hasSmallDonation() is false, a
        // snackbar explains the requirement and the setting is left unchanged. Disabling always
        // reaches super.activate(). The host is assumed to be a
        // MyDetailFragment.DetailFragmentRef, and the cast fails otherwise.
        if (!getValue() && !((MyDetailFragment.DetailFragmentRef) host).hasSmallDonation()) {
            UiUtils.showSnackbar(MainActivity.getInstance(),
                    R.string.donation_small_required_message, false);
        } else {
            super.activate();
        }
    }
}
