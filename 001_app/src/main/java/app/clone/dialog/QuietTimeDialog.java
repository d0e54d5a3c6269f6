/*
 * Lets the user edit a quiet-time window: an enable flag plus start and end times stored in the
 * settings as "HH:mm" strings. The constructor splits each string on ':' into hour and minute ints
 * for the bound time pickers. OK formats them back with two-digit zero padding, for example hour 7
 * and minute 5 become "07:05".
 */
package app.clone.dialog;

import app.cloner.icon.LogUtils;
import app.ui.binding.QuietTimeBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.ViewUtils;

import java.util.Locale;

public class QuietTimeDialog extends AlertDialog.Builder {
  public static class QuietTimeState {
    public ObservableBoolean quietTimeEnabled;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
  }

  public final QuietTimeState state = new QuietTimeState();

  public QuietTimeDialog(Context context, CloneSettings details) {
    super(context);
    state.quietTimeEnabled = new ObservableBoolean(details.notificationQuietTime);

    // If a string is null, lacks a ':' or holds a non-number, the exception is logged under "f5"
    // and the fields not yet parsed keep 0. For example, "22:30" with an end of "bad" leaves the
    // end at 00:00, which OK then saves.
    try {
      String[] quietTime = details.notificationQuietTimeStart.split(":");
      state.startHour = Integer.parseInt(quietTime[0]);
      state.startMinute = Integer.parseInt(quietTime[1]);
      quietTime = details.notificationQuietTimeEnd.split(":");
      state.endHour = Integer.parseInt(quietTime[0]);
      state.endMinute = Integer.parseInt(quietTime[1]);
    } catch (Exception e) {
      LogUtils.logWarning("f5", e);
    }

    QuietTimeBinding b =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.notification_quiet_time_dialog, null, false);
    b.setModel(state);

    setTitle(R.string.quiet_time_title);
    View v = b.getRoot();

    // Force 24 hour time
    for (TimePicker tp : ViewUtils.findAllOfType(v, TimePicker.class)) {
      tp.setIs24HourView(true);
    }

    setView(v);
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          details.notificationQuietTime = state.quietTimeEnabled.get();
          details.notificationQuietTimeStart =
              String.format(Locale.ENGLISH, "%02d:%02d", state.startHour, state.startMinute);
          details.notificationQuietTimeEnd =
              String.format(Locale.ENGLISH, "%02d:%02d", state.endHour, state.endMinute);
        });
  }
}
