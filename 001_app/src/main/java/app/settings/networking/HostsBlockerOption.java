/*
 * Exposes the hosts blocker setting for a clone, and is unavailable while all networking is off.
 * Tapping never toggles directly. Instead, activate fetches the asset provider from the host
 * detail fragment and opens a dialog that works on the clone settings, and the option list is
 * refreshed when that dialog is dismissed. The annotations list the receiver and activity classes
 * tied to the feature, along with a documentation page.
 */
package app.settings.networking;

import app.clone.asset.AssetProvider;
import app.clone.dialog.HostsBlockerDialog;
import app.clone.settings.base.ActivityRef;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ReceiverRefs;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@ReceiverRefs({"com.ixletia.appcloner.classes.HostsBlocker$ContentReceiver",
        "com.ixletia.appcloner.classes.HostsBlocker$AllowReceiver",
        "com.ixletia.appcloner.classes.HostsBlocker$BlockReceiver",
        "com.ixletia.appcloner.classes.HostsBlocker$IgnoreReceiver",
        "com.ixletia.appcloner.classes.HostsBlocker$CancelReceiver"})
@ActivityRef("com.ixletia.appcloner.classes.HostsBlocker$HostsBlockerActivity")
@SinceVersion("1.5.26")
@FeatureFlag
@DocumentationUrl("https://blog.example/2019/02/08/hosts-blocker/")
@ClonerSetting
public class HostsBlockerOption extends ToggleOption {
    public HostsBlockerOption() {

        super(R.drawable.ic_security_network_black_24dp, R.string._fg_hosts_blocker, R.string._fg_hosts_blocker_sum,
                "hostsBlocker");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // Casts the host to MyDetailFragment.DetailFragmentRef to reach its fragment's
        // AssetProvider, which the dialog receives along with the settings. The cast fails if the
        // host is any other type.
        AssetProvider assetProvider = ((MyDetailFragment.DetailFragmentRef) this.host).getFragment().getAssetProvider();

            (new HostsBlockerDialog(this.context, this.cloneSettings, assetProvider))
            .setOnDismissListener(dialog -> notifyOptionsChanged())
            .show();

            }
}
