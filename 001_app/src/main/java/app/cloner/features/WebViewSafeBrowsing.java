/*
 * Three-state option for webViewSafeBrowsing, where null is the unset state. It is hidden when all
 * networking is disabled and blocked from leaving the unset state before Android 7.0.
 */
package app.cloner.features;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.TriStateOption;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class WebViewSafeBrowsing extends TriStateOption {
    public WebViewSafeBrowsing() {
        super(R.drawable.ic_security_black_24dp, R.string.dup_0x7f1205d6, R.string.dup_0x7f1205d5, "webViewSafeBrowsing");
    }

    @Override
    public boolean isAvailable() {
        // This only hides the option; webViewSafeBrowsing is not reset.
        return !cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // Only leaving the null state is blocked below Nougat (API 24), with a message formatted
        // with "7.0"; from any set state the base tri-state handling runs unchanged.
        if (cloneSettings.webViewSafeBrowsing == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f1205d6),
                    context.getString(R.string.dup_0x7f120459, "7.0"), android.R.string.ok, null);
        } else {
            super.activate();
        }
    }
}
