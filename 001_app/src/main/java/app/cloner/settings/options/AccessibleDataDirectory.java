/*
 * Toggle option for the accessibleDataDirectory setting, with a summary that names the app's
 * directory under /data/data/. Turning it on is gated: activate refuses with a snackbar when the
 * host reports that the data directory can't be accessed, while turning it off always passes
 * through.
 */
package app.cloner.settings.options;

import app.text.DialogHelper;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.core.util.UiUtils;

import android.annotation.SuppressLint;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@Advanced
@SinceVersion("1.5.18")
@FeatureFlag
@ClonerSetting
public class AccessibleDataDirectory extends ToggleOption {
    public AccessibleDataDirectory() {
        super(R.drawable.ic_folder_lock_open_black_24dp, R.string.data_directory, 0, "accessibleDataDirectory");
    }

    @SuppressLint("SdCardPath")
    @Override
    public CharSequence getSummary() {
        // Builds the path from /data/data/ and the host's package name, e.g.
        // /data/data/com.example.app, and formats it into the summary string.
        return context.getString(R.string.data_directory_summary, DialogHelper.newBuilder("/data/data/").append(((DetailFragmentRef) host).getPackageName()).toString());
    }

    @Override
    public void activate() {
        // Only the off-to-on switch is checked; when the flag is already set, the call falls
        // through to the base toggle so the user can still turn it off.
        if (!cloneSettings.accessibleDataDirectory && !((DetailFragmentRef) host).canAccessDataDirectory()) {
            UiUtils.showSnackbar(MainActivity.getInstance(), R.string.app_store_required_message, false);
        } else
            super.activate();
    }
}
