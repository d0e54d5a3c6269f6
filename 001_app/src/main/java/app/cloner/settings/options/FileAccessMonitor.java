/*
 * Experimental toggle option for the fileAccessMonitor setting, with a gate on activation.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ExperimentalOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@ExperimentalOption
@FeatureFlag
@ClonerSetting
public class FileAccessMonitor extends ToggleOption {
    public FileAccessMonitor() {
        super(R.drawable.ic_file_eye_black_24dp, R.string.record_file_accesses, R.string.record_file_accesses_summary, "fileAccessMonitor");
    }

    @Override
    public void activate() {
        // Activation is refused with a snackbar when accessibleDataDirectory is off and the host
        // reports no access to external files; otherwise it falls to the base toggle.
        if(!cloneSettings.accessibleDataDirectory && !((DetailFragmentRef)host).canAccessExternalFiles()) {
            UiUtils.showSnackbar(MainActivity.getInstance(), R.string.donation_small_required_message, false);
        } else
            super.activate();
    }
}
