/*
 * Option that sums up the two cache-clearing settings and edits them through
 * CacheClearDialogBuilder. It reads as on when either clearCacheOnExit or clearCacheWhenNotUsed is
 * set. Activation only opens the dialog and refreshes the option list on dismiss, so the shown
 * value follows whatever the dialog changed.
 */
package app.cloner.settings.options;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ReceiverRefs;
import app.clone.settings.base.SinceVersion;
import app.clone.dialog.CacheClearDialogBuilder;

import com.ixletia.appcloner.R;

@ReceiverRefs(value = "com.ixletia.appcloner.classes.ClearCacheReceiver")
@SinceVersion("1.5.1")
@FeatureFlag
@ClonerSetting
public class ClearCache extends CloneOption {
    public ClearCache() {
        super(R.drawable.ic_broom_black_24dp, R.string.clear_cache);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.clear_cache_message);
    }

    @Override
    public Boolean getValue() {
        return cloneSettings.clearCacheOnExit || cloneSettings.clearCacheWhenNotUsed;
    }

    @Override
    public void activate() {
        new CacheClearDialogBuilder(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
