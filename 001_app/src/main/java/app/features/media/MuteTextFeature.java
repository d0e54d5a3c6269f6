/*
 * Defines an option that holds on-screen text which triggers muting. It reports itself as on from
 * that text and edits it through MuteDialog.
 */
package app.features.media;

import app.clone.dialog.MuteDialog;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

import app.clone.settings.base.SinceVersion;

@ClonerSetting
@SinceVersion("1.5.31")
public class MuteTextFeature extends CloneOption {
    public MuteTextFeature() {
        super(R.drawable.ic_volume_mute_black, R.string.mute_text);
    }

    @Override
    public Boolean getValue() {
        // Null, empty or whitespace-only text counts as off; for example, "  " gives false.
        return StringUtils.isNotBlank(cloneSettings.muteForTextOnScreen);
    }

    @Override
    public void activate() {
        // Refreshing on dismiss lets the displayed on/off state pick up whatever text the dialog
        // saved.
        new MuteDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
