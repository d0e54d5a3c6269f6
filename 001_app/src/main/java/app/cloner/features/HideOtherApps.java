package app.cloner.features;

import app.dialog.AppPickerDialog2;
import app.clone.ui.AppListFragment;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class HideOtherApps extends CloneOption {
    public HideOtherApps() {
        super(R.drawable.ic_eye_off, R.string.dup_0x7f12025f);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f12025e);
    }

    /**
     * On whenever at least one app is listed. An empty list means off.
     */
    @Override
    public Boolean getValue() {
        return !cloneSettings.hideOtherApps.isEmpty();
    }

    @Override
    public void activate() {
        // The picker is handed the hideOtherApps list itself. Whether system apps appear follows
        // AppListFragment.getShowSystemApps().
        AppPickerDialog2 dialog = new AppPickerDialog2(context, cloneSettings.hideOtherApps,
                AppListFragment.getShowSystemApps()) {
        };

        dialog.setTitle(R.string.dup_0x7f12025f).show();
    }
}
