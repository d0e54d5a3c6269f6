/*
 * Toggle for flagging the clone as test-only. Switching it on first shows a notice dialog, then
 * lets the base toggle run.
 */
package app.cloner.setting;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.15")
@ClonerSetting
public class MakeTestOnlySetting extends ToggleOption {

    public MakeTestOnlySetting() {
        super(
                R.drawable.ic_android_black_24dp,
                R.string.make_testonly,
                R.string.flag_application_as_intended_for_testing_purposes_only,
                "makeTestOnly"
        );
    }

    @Override
    public void activate() {
        // This is checked before super.activate, so false here means the user is turning the
        // option on. Turning it off skips the notice.
        if (!cloneSettings.makeTestOnly) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.make_testonly)
                    .setMessage(R.string.requires_android_4_1)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        super.activate();
    }
}
