/*
 * Exposes the Wi-Fi state to apply in the clone as a three-state Boolean: null keeps the current
 * state, and true or false switches Wi-Fi on or off. WifiDialog writes wifiState into
 * cloneSettings, and notifyOptionsChanged on dismiss refreshes the summary and value below.
 */
package app.options.device;

import app.clone.dialog.WifiDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;

import com.ixletia.appcloner.R;

@RequiredPermission({"android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE"})
@FeatureFlag
@Advanced
@DocumentationUrl("https://docs.example/2016/11/04/wi-fi-controls/")
@ClonerSetting
public class WifiOption extends CloneOption {
  public WifiOption() {
    super(R.drawable.ic_signal_wifi_4_bar_black_24dp, R.string.wifi_option_title);
  }

  @Override
  public CharSequence getSummary() {
    Boolean state = cloneSettings.wifiState;
    // Null is tested first, so the inner ternary never unboxes null.
    return state != null
        ? state ? context.getString(R.string.enable_wifi) : context.getString(R.string.disable_wifi)
        : context.getString(R.string.default_);
  }

  @Override
  public Boolean getValue() {
    // An explicit off also counts as set, because it still overrides the default.
    return cloneSettings.wifiState != null;
  }

  @Override
  public void activate() {
    new WifiDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
