/*
 * Action option that chooses what shaking the device does. Once a usable action is chosen, it
 * chains into a shake-sensitivity dialog. The sensitivity dialog's extra button turns shaking off
 * again, and closing that dialog refreshes the options list.
 */
package app.settings.items.behavior;

import app.clone.settings.base.ActionOption;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import android.content.DialogInterface;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.26")
@FeatureFlag
@ClonerSetting
public class ShakeActionPref extends ActionOption {
    public ShakeActionPref() {
        super(R.drawable.ic_shake_black_24dp, R.string.dup_0x7f120541, "shakeAction", "shakeActionParam");
    }

    @Override
    public boolean acceptChoice(Object choice, DialogInterface dialog) {
        // Plain actions open the sensitivity dialog at once. NONE needs no sensitivity.
        // START_OTHER_APP and EXECUTE_TASKER_TASK reach the sensitivity dialog later, through
        // onAppSelected or onTextEntered.
        if (choice != CloneSettings.Action.NONE && choice != CloneSettings.Action.START_OTHER_APP && choice != CloneSettings.Action.EXECUTE_TASKER_TASK) {
            showShakeDialog();
            skipRefresh = true;
        }
        super.acceptChoice(choice, dialog);
        // The choice is reported as accepted whatever the parent call returns.
        return true;
    }

    @Override
    public void onTextEntered() {
        showShakeDialog();
    }

    @Override
    public void onAppSelected() {
        showShakeDialog();
    }

    public final void showShakeDialog() {
        // A fresh sensitivity option is built and attached to the same host, so its dialog edits
        // the same settings.
        ShakeSensitivityPref pref = new ShakeSensitivityPref();
        pref.createPreference(host);
        pref.showDialog((d, w) -> {
            // The dialog's extra button clears the shake action to NONE, which disables the
            // feature.
            cloneSettings.shakeAction = CloneSettings.Action.NONE;
            notifyOptionsChanged();
        }).setOnDismissListener(d -> notifyOptionsChanged());
    }
}
