/*
 * Toggle option for promptKeepAppDataOnUninstall that can be switched on only from Android Q (API
 * level 29) upward. On older devices, an attempt to enable it shows a message dialog and leaves
 * the setting off; disabling is never blocked.
 */
package app.cloner.settings.options;

import app.shared.ui.dialog.DialogHelper;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.32")
@ClonerSetting
public class PromptKeepAppDataOnUninstall extends ToggleOption {
    public PromptKeepAppDataOnUninstall() {
        super(R.drawable.ic_trash_can_outline_black, R.string.prompt_keep_app_data_on_uninstall, 0, "promptKeepAppDataOnUninstall");
    }

    @Override
    public void activate() {
        if(!cloneSettings.promptKeepAppDataOnUninstall && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.prompt_keep_app_data_on_uninstall), context.getString(R.string.donation_large_required_message, "10"), android.R.string.ok, null);
        } else {
            super.activate();
        }
    }

}
