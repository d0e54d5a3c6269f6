/*
 * Defines an option for actions on headphone plug and unplug events. It is configured in
 * HeadphonesEventDialogBuilder and offered only while background services are allowed.
 */
package app.features.system;

import app.clone.dialog.HeadphonesEventDialogBuilder;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.6")
public class HeadphoneFeature extends CloneOption {
    public HeadphoneFeature() {
        super(R.drawable.ic_headset_black_24dp, R.string.headphone_event);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.headphone_event_summary);
    }

    @Override
    public Boolean getValue() {
        // Reads as on if either the plugged or the unplugged action is anything other than NONE.
        return cloneSettings.headphonesPluggedEventAction != CloneSettings.StartExitAction.NONE
                || cloneSettings.headphonesUnpluggedEventAction != CloneSettings.StartExitAction.NONE;
    }

    @Override
    public boolean isAvailable() {
        // Hidden whenever noBackgroundServices is set.
        return !cloneSettings.noBackgroundServices;
    }

    @Override
    public void activate() {
        new HeadphonesEventDialogBuilder(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
