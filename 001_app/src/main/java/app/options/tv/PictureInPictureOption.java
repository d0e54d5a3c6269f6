/*
 * A toggle for picture-in-picture support. Its preference is greyed out on releases before N, and
 * switching it on goes through PictureInPictureKeyDialog rather than a direct toggle.
 */
package app.options.tv;

import app.clone.dialog.PictureInPictureKeyDialog;
import app.clone.settings.base.SettingsHost;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import android.os.Build;
import android.preference.Preference;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.12")
public class PictureInPictureOption extends ToggleOption {
  public PictureInPictureOption() {
    super(R.drawable.ic_picture_in_picture_black_24dp, R.string.enable_picture_in_picture_support,
        R.string.enable_picture_in_picture_support_summary,
        "pictureInPictureSupport");
  }

  @Override
  public Preference createPreference(SettingsHost host) {
    Preference preference = super.createPreference(host);
    // The codename test keeps the option usable on N preview builds that still report an older
    // SDK_INT.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !"N".equals(Build.VERSION.CODENAME)) {
      preference.setEnabled(false);
    }
    return preference;
  }

  @Override
  public void activate() {
    // While the setting is off, activation shows the key dialog, which edits cloneSettings; while
    // it is on, the inherited toggle runs.
    if (!cloneSettings.pictureInPictureSupport) {
      new PictureInPictureKeyDialog(context, cloneSettings)
          .setOnDismissListener(d -> notifyOptionsChanged())
          .show();
    } else {
      super.activate();
    }
  }
}
