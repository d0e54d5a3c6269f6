/*
 * A plain toggle stored under the "disableWatchApp" key; ToggleOption receives its icon, title and
 * summary resources.
 */
package app.options.watch;

import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

public class DisableWatchAppOption extends ToggleOption {
  public DisableWatchAppOption() {
    super(R.drawable.ic_watch_black_24dp, R.string.disable_watch_app,
        R.string.disable_watch_app_summary,
        "disableWatchApp");
  }
}
