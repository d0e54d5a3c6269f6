/*
 * A plain toggle stored under the "enableTvVersion" key, with icon, title and summary resources
 * passed to ToggleOption.
 */
package app.options.tv;

import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

public class TvVersionOption extends ToggleOption {
  public TvVersionOption() {
    super(R.drawable.ic_tv_black_24dp, R.string.enable_tv_version, R.string.enable_tv_version_summary,
        "enableTvVersion");
  }
}
