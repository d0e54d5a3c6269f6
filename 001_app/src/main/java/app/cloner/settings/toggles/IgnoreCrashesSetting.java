/*
 * Option for ignoring unhandled Java exceptions in the clone, edited through a dialog rather than
 * flipped directly.
 */
package app.cloner.settings.toggles;

import app.clone.dialog.IgnoreCrashesDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
public class IgnoreCrashesSetting extends ToggleOption {

    public IgnoreCrashesSetting() {
        super(
                R.drawable.ic_report_problem_black_24dp,
                R.string.ignore_crashes,
                R.string.prevent_application_crashes_in_case_of_unhandled_java_exceptions,
                "ignoreCrashes"
        );
    }

    @Override
    public void activate() {
        // super.activate is not called. The dialog gets cloneSettings to change, and the list is
        // refreshed when the dialog is dismissed.
        new IgnoreCrashesDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
