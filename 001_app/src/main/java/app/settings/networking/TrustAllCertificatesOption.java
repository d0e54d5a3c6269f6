/*
 * Toggles trusting all certificates for a clone, and is unavailable while all networking is off.
 * Switching it off is always allowed. Switching it on requires the host detail fragment to report
 * a small donation; otherwise a short toast explains the requirement and nothing changes.
 */
package app.settings.networking;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import android.widget.Toast;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@FeatureFlag
@ClonerSetting
public class TrustAllCertificatesOption extends ToggleOption {
    public TrustAllCertificatesOption() {

        super(R.drawable.ic_certificate_black_24dp, R.string._fg_trust_all_certificates, R.string._fg_trust_all_certificates_sum,
                "trustAllCertificates");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // When the flag is already on, short-circuiting skips both the host cast and the donation
        // check.
        if (this.cloneSettings.trustAllCertificates || ((MyDetailFragment.DetailFragmentRef) this.host).hasSmallDonation()) {
            super.activate();
        } else {
            Toast.makeText(this.context, R.string.donation_small_required_message, Toast.LENGTH_SHORT).show();
        }
    }
}
