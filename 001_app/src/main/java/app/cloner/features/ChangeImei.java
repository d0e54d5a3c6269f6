/*
 * Advanced option that covers both IMEI and IMSI changes, shown as one on/off entry backed by two
 * settings fields.
 */
package app.cloner.features;

import app.clone.dialog.ImeiDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class ChangeImei extends CloneOption {
    public ChangeImei() {
        super(R.drawable.ic_settings_phone_black_24dp, R.string.dup_0x7f1200ed);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f1200ec);
    }

    @Override
    public Boolean getValue() {
        // On if either field leaves NO_CHANGE; for example, changeImei at NO_CHANGE with
        // changeImsi set to any other mode still reads true.
        return cloneSettings.changeImei != CloneSettings.ChangeMode.NO_CHANGE ||
                cloneSettings.changeImsi != CloneSettings.ChangeMode.NO_CHANGE;
    }

    @Override
    public void activate() {
        // Both fields are edited in the same dialog; notifyOptionsChanged on dismiss redraws the
        // combined value.
        new ImeiDialog(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
