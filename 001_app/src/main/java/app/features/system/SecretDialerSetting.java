/*
 * Option for the clone's secret dialer code, which counts as set only when the code is not blank,
 * so a code of whitespace alone reads as unset. The summary shows the code itself or a no-code
 * message, and editing goes through the secret dialer dialog, with a refresh on dismissal.
 */
package app.features.system;

import app.clone.dialog.SecretDialerDialog;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

@FeatureFlag
@DocumentationUrl("https://blog.example/2019/01/22/secret-dialer-code/")
@ClonerSetting
public class SecretDialerSetting extends CloneOption {

    public SecretDialerSetting() {
        super(R.drawable.ic_dialpad_black_24dp,
                R.string.secret_dialer_code);
    }


    @Override
    public CharSequence getSummary() {
        return getValue() ? cloneSettings.secretDialerCode :
                context.getString(R.string.no_secret_code);
    }


    @Override
    public Boolean getValue() {
        return !StringUtils.isBlank(cloneSettings.secretDialerCode);
    }


    @Override
    public void activate() {
        new SecretDialerDialog(context, cloneSettings)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
