/*
 * Option for adding extra launcher icons to the clone, counted as set when the addLauncherIcons
 * collection is non-null and non-empty. Its summary is a fixed description. Activation opens an
 * app list dialog with the host and refreshes the options when it is dismissed.
 */
package app.features.system;

import app.clone.dialog.AppListDialog;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.21")
@ClonerSetting
public class LauncherIconsSetting extends CloneOption {

    public LauncherIconsSetting() {
        super(R.drawable.ic_plus_circle_outline_black_24dp,
                R.string.add_launcher_icons);
    }


    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.add_launcher_icons_desc);
    }

    @Override
    public Boolean getValue() {
        return cloneSettings.addLauncherIcons != null && !cloneSettings.addLauncherIcons.isEmpty();
    }


    @Override
    public void activate() {
        new AppListDialog(context,
                cloneSettings,
                host)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
