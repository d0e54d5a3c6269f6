/*
 * Manages the SOCKS proxy setting for a clone, and is unavailable while all networking is off.
 * Turning it on goes through a dialog that edits the clone settings and refreshes the option list
 * on dismiss; turning it off just runs the base toggle.
 */
package app.settings.networking;

import app.clone.dialog.SocksProxyDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@DocumentationUrl("https://blog.example/2019/01/20/socks-proxy/")
@ClonerSetting
public class SocksProxyOption extends ToggleOption {
    public SocksProxyOption() {

        super(R.drawable.ic_vpn_lock_black_24dp, R.string._fg_socks_proxy, R.string._fg_socks_proxy_sum,
                "socksProxy");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // No flag changes here on the enabling path; the listener only refreshes the options after
        // the dialog closes.
        if (!this.cloneSettings.socksProxy) {

                (new SocksProxyDialog(this.context, this.cloneSettings))
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();

                        } else {
            super.activate();
        }
    }

    @Override
    public void onDataChanged() {
        if (this.cloneSettings.disableAllNetworking) {
            // Cleared once all networking is blocked.
            this.cloneSettings.socksProxy = false;
        }
    }
}
