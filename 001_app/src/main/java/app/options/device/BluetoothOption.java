/*
 * Exposes the Bluetooth state to apply in the clone as a three-state Boolean, where null means
 * leave it alone and true or false means turn it on or off. BluetoothDialog writes bluetoothState
 * into cloneSettings, and on dismiss notifyOptionsChanged refreshes the summary and value computed
 * here.
 */
package app.options.device;

import app.clone.dialog.BluetoothDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;

import com.ixletia.appcloner.R;

@RequiredPermission({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"})
@FeatureFlag
@Advanced
@DocumentationUrl("https://docs.example/2016/11/04/bluetooth-controls/")
@ClonerSetting
public class BluetoothOption extends CloneOption {
  public BluetoothOption() {
    super(R.drawable.ic_bluetooth_black_24dp, R.string.bluetooth_option_title);
  }

  @Override
  public CharSequence getSummary() {
    Boolean state = cloneSettings.bluetoothState;
    // The null check comes first, so the nested ternary never unboxes a null Boolean.
    return state != null
        ? state ? context.getString(R.string.enable_bluetooth) : context.getString(R.string.disable_bluetooth)
        : context.getString(R.string.default_);
  }

  @Override
  public Boolean getValue() {
    // True for both the enable and the disable choice, since each overrides the default.
    return cloneSettings.bluetoothState != null;
  }

  @Override
  public void activate() {
    new BluetoothDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
