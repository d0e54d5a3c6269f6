/*
 * Advanced toggle for clipboardTimeout; its ReceiverRefs annotation names a clipboard-clearing
 * receiver class that is tied to this setting.
 */
package app.cloner.features;

import app.clone.settings.base.ReceiverRefs;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ReceiverRefs("com.ixletia.appcloner.classes.DisableClipboardAccess$ClearClipboardReceiver")
@Advanced
@SinceVersion("1.4.7")
@FeatureFlag
@ClonerSetting
public class ClipboardTimeout extends ToggleOption {
    public ClipboardTimeout() {
        super(R.drawable.ic_clear_black_24dp, R.string.dup_0x7f1200f8, R.string.dup_0x7f1200f7, "clipboardTimeout");
    }

    @Override
    public boolean isAvailable() {
        // Blocking clipboard writes hides this option and resets clipboardTimeout to false, so the
        // two settings are never on together and a hidden option is never left enabled.
        if (cloneSettings.disableClipboardWriteAccess) {
            cloneSettings.clipboardTimeout = false;
            return false;
        }

        return true;
    }
}
