/*
 * Toggle for the disableNestedScrolling flag that passes activation through to the base toggle
 * unless the device is too old to turn it on.
 */
package app.clone.settings.items;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.22")
@FeatureFlag
@ClonerSetting
public class NestedScrollingSetting extends ToggleOption {

    public NestedScrollingSetting() {
        super(R.drawable.ic_arrow_expand_down_black_24dp,
                R.string.disable_nested_scrolling,
                R.string.disable_nested_scrolling_desc,
                "disableNestedScrolling");
    }


    @Override
    public void activate() {
        // Only turning the option on is checked: below Android 5.0 a message explains the
        // requirement and the flag stays off. Turning an already-set flag off always reaches the
        // base toggle, so an existing value can still be cleared on any version.
        if (!cloneSettings.disableNestedScrolling
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                            .setTitle(R.string.disable_nested_scrolling),
                    context.getString(R.string.requires_android, "5.0"),
                    android.R.string.ok, null);
            return;
        }

        super.activate();
    }

}
