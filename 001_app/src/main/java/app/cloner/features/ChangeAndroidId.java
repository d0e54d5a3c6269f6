/*
 * Advanced option for the clone's Android ID that is edited through a dialog rather than flipped
 * as a plain toggle.
 */
package app.cloner.features;

import app.clone.dialog.AndroidIdDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class ChangeAndroidId extends ToggleOption {
    public ChangeAndroidId() {
        super(R.drawable.ic_android_black_24dp, R.string.dup_0x7f1200e7, R.string.dup_0x7f1200e6, "changeAndroidId");
    }

    @Override
    public void activate() {
        // Every tap opens the dialog, even when the option is already on; the dismiss listener
        // redraws the options after the dialog writes into cloneSettings.
        new AndroidIdDialog(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
