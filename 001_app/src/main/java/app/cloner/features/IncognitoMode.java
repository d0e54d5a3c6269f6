/*
 * Advanced toggle for incognitoMode whose taps always open a dialog that edits the setting.
 */
package app.cloner.features;

import app.clone.dialog.IncognitoDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.12")
@FeatureFlag
@ClonerSetting
public class IncognitoMode extends ToggleOption {
    public IncognitoMode() {
        super(R.drawable.ic_incognito_mode_black_24dp, R.string.dup_0x7f120294, R.string.dup_0x7f120293,
                "incognitoMode");
    }

    @Override
    public void activate() {
        // The base toggle is never called, so the dialog alone changes the value; the dismiss
        // listener redraws the list afterwards.
        new IncognitoDialog(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
