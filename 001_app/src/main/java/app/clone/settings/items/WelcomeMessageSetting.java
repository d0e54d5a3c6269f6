/*
 * Option for an HTML welcome message that reads as on whenever welcomeMessageHtml is non-empty.
 * Activation creates a WelcomeMessageDialog on the fragment and settings and keeps it in a field.
 * loadHtmlFromIntent then writes an intent's "html" extra into that dialog's state, so it only has
 * an effect after activate has created the dialog.
 */
package app.clone.settings.items;

import app.clone.dialog.WelcomeMessageDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.cloner.icon.LogUtils;

import android.content.Intent;
import android.text.TextUtils;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.12")
@FeatureFlag
@ClonerSetting
public class WelcomeMessageSetting extends CloneOption {

    /**
     * Class.hashCode is an identity hash, so this value stays the same within one process but can
     * differ between runs; the mask keeps it in 0..65535.
     */
    public static final int requestCode = WelcomeMessageSetting.class.hashCode() & 0xFFFF;
    /**
     * Holds the most recently opened dialog and is null until the first activate().
     */
    public WelcomeMessageDialog dialog;

    public WelcomeMessageSetting() {
        super(R.drawable.ic_info_outline_black_24dp, R.string.welcome_message);
    }

    public void loadHtmlFromIntent(Intent data) {
        try {
            // Any exception here, including a null dialog or intent, is logged and leaves the
            // state unchanged.
            dialog.state.html = data.getStringExtra("html");
        } catch (Exception e) {
            LogUtils.logWarning("v0", e);
        }
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.welcome_message_subtitle);
    }

    @Override
    public Boolean getValue() {
        // Null and empty HTML both count as off.
        return !TextUtils.isEmpty(cloneSettings.welcomeMessageHtml);
    }

    @Override
    public void activate() {
        // Each activation replaces the stored dialog with a new one.
        dialog = new WelcomeMessageDialog(fragment, cloneSettings);
        dialog.setOnDismissListener(d -> notifyOptionsChanged()).show();
    }

}
