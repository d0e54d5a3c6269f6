/*
 * Toggle for the clone's autoRemoveFromRecents field that withdraws itself whenever another
 * recents or window setting conflicts with it, and refuses to switch on below Android 5.0.
 */
package app.cloner.features;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ClonerSetting
public class AutoRemoveFromRecents extends ToggleOption {
    public AutoRemoveFromRecents() {
        super(R.drawable.ic_crop_din_black_24dp, R.string.dup_0x7f1200a4, 0, "autoRemoveFromRecents");
    }

    @Override
    public boolean isAvailable() {
        // Non-short-circuit OR: any one of the three conflicting flags hides the option and also
        // forces the stored value to false, so a hidden option can never stay on.
        if (cloneSettings.excludeFromRecents | cloneSettings.floatingApp | cloneSettings.freeFormWindow) {
            cloneSettings.autoRemoveFromRecents = false;
            return false;
        }

        return true;
    }

    @Override
    public void onDataChanged() {
        // excludeFromRecents takes precedence
        if (cloneSettings.excludeFromRecents) {
            cloneSettings.autoRemoveFromRecents = false;
        }
    }

    @Override
    public void activate() {
        // Only switching on is blocked below Lollipop (API 21), with a message formatted with
        // "5.0"; switching off, or any tap on a newer device, goes to the base toggle.
        if (!cloneSettings.autoRemoveFromRecents && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f1200a4),
                    context.getString(R.string.dup_0x7f120459, "5.0"), android.R.string.ok, null);
        } else {
            super.activate();
        }
    }
}
