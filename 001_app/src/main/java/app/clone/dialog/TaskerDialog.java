/*
 * Lets the user edit the names of the tasks run when the clone starts and stops. Both strings are
 * copied from the settings into a state object, the layout is bound to it through setData, and OK
 * writes both back unchanged while Cancel discards them.
 */
package app.clone.dialog;

import app.ui.binding.TaskerBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class TaskerDialog extends AlertDialog.Builder {
  public static class TaskerState {
    public String taskerStartTask;
    public String taskerStopTask;
  }

  public final TaskerState state = new TaskerState();

  public TaskerDialog(Context context, CloneSettings details) {
    super(context);
    state.taskerStartTask = details.taskerStartTaskName;
    state.taskerStopTask = details.taskerStopTaskName;

    TaskerBinding b =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.execute_tasker_tasks_dialog, null, false);
    // The layout gets the same state instance that the OK handler reads.
    b.setData(state);

    setTitle(R.string.tasker_title);
    setView(b.getRoot());
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          // Copied as they are, so an empty or null name is saved as given.
          details.taskerStartTaskName = state.taskerStartTask;
          details.taskerStopTaskName = state.taskerStopTask;
        });
  }
}
