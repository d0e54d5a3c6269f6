/*
 * Lets the user edit the interruption-filter setting as one checkbox plus a restore-on-exit flag.
 * A null filter or any value other than 4 shows as unchecked. On OK, a checked box stores 4 and an
 * unchecked one stores null, so a stored value such as 2 becomes null once the dialog is
 * confirmed.
 */
package app.clone.dialog;

import app.ui.binding.InterruptionFilterBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class InterruptionFilterDialog extends AlertDialog.Builder {
  public static class InterruptionFilterState {
    public boolean priorityOnly;
    public boolean restoreOnExit;
  }

  public final InterruptionFilterState state = new InterruptionFilterState();

  public InterruptionFilterDialog(Context context, CloneSettings details) {
    super(context);
    // Filter value 4 is NotificationManager.INTERRUPTION_FILTER_ALARMS
    state.priorityOnly =
        details.interruptionFilter != null
            && details.interruptionFilter == 4;
    state.restoreOnExit = details.restoreInterruptionFilterOnExit;

    InterruptionFilterBinding b =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.do_not_disturb_controls_dialog, null, false);
    b.setState(state);

    setTitle(R.string.interruption_filter_title);
    setView(b.getRoot());
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          // The stored value is 4 or null, never any other filter value.
          details.interruptionFilter =
              state.priorityOnly ? Integer.valueOf(4) : null;
          details.restoreInterruptionFilterOnExit = state.restoreOnExit;
        });
  }
}
