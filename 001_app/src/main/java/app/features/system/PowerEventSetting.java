/*
 * Option for actions tied to the charger being connected or disconnected, set when either action
 * is not NONE. It shows a fixed description and opens the power events dialog; its dismiss
 * listener then refreshes the options.
 */
package app.features.system;

import app.clone.dialog.PowerEventsDialog;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@SinceVersion("1.5.6")
@FeatureFlag
@ClonerSetting
public class PowerEventSetting extends CloneOption {

    public PowerEventSetting() {
        super(R.drawable.ic_power_input_black_24dp, R.string.power_events);
    }


    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.power_events_desc);
    }


    @Override
    public Boolean getValue() {
        return cloneSettings.powerConnectedEventAction != CloneSettings.StartExitAction.NONE
                || cloneSettings.powerDisconnectedEventAction != CloneSettings.StartExitAction.NONE;
    }


    @Override
    public void activate() {
        new PowerEventsDialog(context, cloneSettings)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
