/*
 * Toggle option for bundleOriginalApp that refuses to be turned on while the host fragment's
 * mAppBundle flag is set. In that case it shows an information dialog and leaves the setting
 * unchanged; every other case, including turning it off, goes to the base toggle.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@SinceVersion("1.5.32")
@FeatureFlag
@ClonerSetting
public class BundleOriginalApp extends ToggleOption {
    public BundleOriginalApp() {
        super(R.drawable.ic_folder_heart_black, R.string.bundle_original_app, R.string.bundle_original_app_description, "bundleOriginalApp");
    }

    @Override
    public void activate() {
        // The dialog joins two message strings with a blank line between them and offers only an
        // OK button with no action.
        if(!cloneSettings.bundleOriginalApp && ((DetailFragmentRef)host).getFragment().mAppBundle) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.bundle_original_app)
                    .setMessage(context.getString(R.string.message_require_bundle_original_app) + "\n\n" +
                            context.getString(R.string.message_require_bundle_app_data))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else
            super.activate();
    }
}
