/*
 * Offers the clone's auto start behaviour as a choice among the CloneSettings.AutoStart values,
 * labelled from an array resource and stored under autoStart. Choosing ENABLE shows a warning
 * first, and at NO_CHANGE the summary shows the app's regular-behaviour text.
 */
package app.features.system;

import android.content.DialogInterface;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;

import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

@FeatureFlag
@ClonerSetting
public class AutoStartSetting extends ChoiceOption {

    public AutoStartSetting() {
        super(R.drawable.ic_power_settings_new_black_24dp,
                R.string.auto_start,
                "autoStart",
                CloneSettings.AutoStart.values(),
                R.array.energy_optimization);
    }


    @Override
    public boolean acceptChoice(Object choice, DialogInterface dlg) {
        // Every choice is accepted. ENABLE also shows a warning that has a do-not-show-again
        // option, stored under the auto_start_info key.
        if (choice == CloneSettings.AutoStart.ENABLE) {
            new DontAskAgainDialog(context, "auto_start_info", R.string.do_not_show_this_message_again)
                    .setTitle(R.string.auto_start)
                    .setMessage(R.string.auto_start_warning)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        }
        return true;
    }


    @Override
    public CharSequence getSummary() {
        // NO_CHANGE is described in words; every other value uses the base summary.
        return cloneSettings.autoStart == CloneSettings.AutoStart.NO_CHANGE
                ? context.getString(R.string.regular_default_app_behavior)
                : super.getSummary();
    }

}
