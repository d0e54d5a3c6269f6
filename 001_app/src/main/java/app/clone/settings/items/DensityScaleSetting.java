/*
 * Offers the clone's display density scale as an option that counts as set whenever the scale is
 * not exactly 1. It shows the scale as a percentage and changes it through a density dialog,
 * refreshing the option list when that dialog closes.
 */
package app.clone.settings.items;

import app.clone.dialog.DensityDialog;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

import java.util.Locale;

@Advanced
@SinceVersion("1.4.6")
@FeatureFlag
@ClonerSetting
public class DensityScaleSetting extends CloneOption {

    public DensityScaleSetting() {
        super(R.drawable.ic_zoom_in_black_24dp, R.string.density_scale);
    }


    @Override
    public CharSequence getSummary() {
        // Multiplies by 100 and rounds, so a scale of 0.85 shows as 85%; at a scale of 1 the
        // summary is null.
        return getValue() ? String.format(Locale.ENGLISH, "%d", Math.round(cloneSettings.densityDpiScale * 100)) + "%" : null;
    }


    @Override
    public Boolean getValue() {
        return cloneSettings.densityDpiScale != 1;
    }


    @Override
    public void activate() {
        new DensityDialog(context, cloneSettings)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
