/*
 * Defines an advanced option that reports a fake battery level. A level above zero means on.
 * Tapping while on resets the level to zero, and tapping while off opens FakeBatteryDialog to pick
 * a level.
 */
package app.features.system;

import app.clone.dialog.FakeBatteryDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.29")
@Advanced
public class FakeBatteryFeature extends CloneOption {
    public FakeBatteryFeature() {
        super(R.drawable.ic_battery_50_black, R.string.fake_battery);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.fake_battery_summary);
    }

    @Override
    public Boolean getValue() {
        // Zero or a negative level reads as off; for example, 50 gives true.
        return cloneSettings.fakeBatteryLevel > 0;
    }

    @Override
    public void activate() {
        // Writing 0 is the off state, so a second tap turns the option off without a dialog.
        if (cloneSettings.fakeBatteryLevel > 0) {
            cloneSettings.fakeBatteryLevel = 0;
            notifyOptionsChanged();
        } else {
            // The dialog gets the host fragment's activity rather than context, which requires
            // host to be a DetailFragmentRef.
            new FakeBatteryDialog(((MyDetailFragment.DetailFragmentRef) host).fragment.getActivity(), cloneSettings)
                    .setOnDismissListener(dialog -> notifyOptionsChanged())
                    .show();
        }
    }
}
