/*
 * A toggle stored under the "makeWatchApp" key. After the inherited activation runs, it shows an
 * informational dialog whenever the setting ends up on.
 */
package app.options.watch;

import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.dex.BitmapUtils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.9")
@FeatureFlag
public class MakeWatchAppOption extends ToggleOption {
  public MakeWatchAppOption() {
    super(R.drawable.ic_watch_import_black_24dp, R.string.make_this_a_watch_app,
        R.string.make_this_a_watch_app_summary,
        "makeWatchApp");
  }

  @Override
  public void activate() {
    super.activate();
    // Read after super.activate, so the dialog follows the value as the inherited handler leaves
    // it; nothing is shown when the setting is off.
    if (cloneSettings.makeWatchApp) {
      // The message is the explanation text, then a blank line, then the additional-requirements
      // text coloured red; the OK button only dismisses the dialog.
      CharSequence message = TextUtils.concat(context.getText(R.string.make_this_a_watch_app_message),
          "\n\n",
          BitmapUtils.colorText(context.getString(R.string.google_launch_checklist_additional_requirements),
              Color.RED));
      new AlertDialog.Builder(context)
          .setTitle(R.string.make_this_a_watch_app)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, null)
          .show();
    }
  }
}
