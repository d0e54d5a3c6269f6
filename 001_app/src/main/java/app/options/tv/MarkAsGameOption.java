/*
 * A plain toggle stored under the "markAsGame" key, with its icon, title and summary passed to
 * ToggleOption.
 */
package app.options.tv;

import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

public class MarkAsGameOption extends ToggleOption {
  public MarkAsGameOption() {
    super(R.drawable.ic_games_black_24dp, R.string.mark_as_game_option,
        R.string.mark_as_game_option_summary,
        "markAsGame");
  }
}
