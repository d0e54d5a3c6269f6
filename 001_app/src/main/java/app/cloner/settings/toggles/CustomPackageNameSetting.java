/*
 * Option holding a custom package name for the clone, edited through a dialog that receives
 * cloneSettings. The options list is refreshed when that dialog closes.
 */
package app.cloner.settings.toggles;

import app.clone.dialog.PackageNameDialog;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.SinceVersion;

import android.text.TextUtils;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.14")
public class CustomPackageNameSetting extends CloneOption {
    public CustomPackageNameSetting() {
        super(R.drawable.ic_mode_edit_black_24dp, R.string.custom_package_name);
    }

    @Override
    public Boolean getValue() {
        // Null or empty counts as unset. A whitespace-only name counts as set and is shown as the
        // summary.
        return !TextUtils.isEmpty(cloneSettings.customPackageName);
    }

    @Override
    public CharSequence getSummary() {
        return getValue() ? cloneSettings.customPackageName: null;
    }

    @Override
    public void activate() {
        new PackageNameDialog(context, host, cloneSettings).setOnDismissListener(dialog -> notifyOptionsChanged()).show();
    }
}
