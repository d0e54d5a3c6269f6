/*
 * Toggle for removeLauncherIcon that shows an explanatory dialog after the switch whenever the
 * flag ends up on.
 */
package app.features.system;

import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

@ClonerSetting
public class LauncherIconSetting extends ToggleOption {

    public LauncherIconSetting() {
        super(R.drawable.ic_apps_black_24dp,
                R.string.remove_launcher_icon,
                R.string.remove_launcher_icon_desc,
                "removeLauncherIcon");
    }


    @Override
    public void activate() {
        // The base toggle runs first so that the check below sees the new value. The two notes
        // therefore appear only when this activation turned removal on, and the user can suppress
        // them with the do-not-show-again option.
        super.activate();
        if (cloneSettings.removeLauncherIcon) {
            new DontAskAgainDialog(context, "launcher_icon_info", R.string.do_not_show_this_message_again)
                    .setTitle(R.string.remove_launcher_icon)
                    .setMessage(context.getString(R.string.remove_launcher_icon_desc_note1) + "\n\n" + context.getString(R.string.remove_launcher_icon_desc_note2))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

}
