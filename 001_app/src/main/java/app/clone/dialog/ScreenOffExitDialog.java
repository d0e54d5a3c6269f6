/*
 * Lets the user choose whether a clone exits when the screen turns off, with an optional delay in
 * seconds. The delay toggle starts on only when exit is enabled and the stored delay is positive.
 * The delay is edited as text in an ObservableField and parsed back to an int on OK.
 */
package app.clone.dialog;

import app.ui.binding.ScreenOffExitBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ScreenOffExitDialog extends AlertDialog.Builder {
  public static class ScreenOffExitState {
    public final ObservableBoolean exitOnScreenOff = new ObservableBoolean();
    public final ObservableBoolean delayEnabled = new ObservableBoolean();
    /**
     * Starts as an empty string and stays empty unless a positive delay is loaded, so the text
     * field is blank by default.
     */
    public final ObservableField<String> delaySeconds = new ObservableField<>("");
  }

  public final ScreenOffExitState state = new ScreenOffExitState();

  public ScreenOffExitDialog(Context context, CloneSettings details) {
    super(context);
    state.exitOnScreenOff.set(details.exitAppOnScreenOff);
    // A stored delay of 0 leaves the toggle off and the text blank. A stored 30 with exit enabled
    // shows the toggle on with "30".
    if (details.exitAppOnScreenOff && details.exitAppOnScreenOffDelaySeconds > 0) {
      state.delayEnabled.set(true);
      state.delaySeconds.set(Integer.toString(details.exitAppOnScreenOffDelaySeconds));
    }

    ScreenOffExitBinding b =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.exit_app_on_screen_off_dialog, null, false);
    b.setOptions(state);

    setTitle(R.string.screen_off_exit_title);
    setView(b.getRoot());
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          details.exitAppOnScreenOff = state.exitOnScreenOff.get();
          // The delay is 0 unless the toggle is on and the text parses. "15" saves 15, while "" or
          // "abc" makes parseInt throw and saves 0. The delay is saved independently of the exit
          // flag.
          int delay = 0;
          if (state.delayEnabled.get()) {
            try {
              delay = Integer.parseInt(state.delaySeconds.get());
            } catch (Exception e) {
              delay = 0;
            }
          }
          details.exitAppOnScreenOffDelaySeconds = delay;
        });
  }
}
