/*
 * A toggle for TV launcher support, stored under the "leanbackLauncherSupport" key.
 */
package app.options.tv;

import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

public class LeanbackLauncherOption extends ToggleOption {
  public LeanbackLauncherOption() {
    super(R.drawable.ic_television_box_black_24dp, R.string.enable_leanback_launcher_support,
        R.string.enable_leanback_launcher_support_summary,
        "leanbackLauncherSupport");
  }

  @Override
  public void onDataChanged() {
    // Turning support off also clears leanbackBannerImage, so the banner flag is never left on
    // without launcher support.
    if (!cloneSettings.leanbackLauncherSupport) {
      cloneSettings.leanbackBannerImage = false;
    }
  }
}
