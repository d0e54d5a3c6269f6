/*
 * Lets the user edit three notification settings: a block-all flag, an allow-when-running flag and
 * a filter string. The state starts as a copy of the settings, the layout is bound to it, and OK
 * writes all three back while Cancel discards them.
 */
package app.clone.dialog;

import app.ui.binding.NotificationsBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class NotificationsDialog extends AlertDialog.Builder {
  public static class NotificationsState {
    /**
     * Unlike the plain fields, this is an ObservableBoolean, so the bound layout is notified
     * whenever it changes.
     */
    public ObservableBoolean blockAllNotifications;
    public boolean allowWhenRunning;
    public String notificationFilter;
  }

  public final NotificationsState state = new NotificationsState();

  public NotificationsDialog(Context context, CloneSettings details) {
    super(context);
    state.blockAllNotifications = new ObservableBoolean(details.blockAllNotifications);
    state.allowWhenRunning = details.allowNotificationsWhenRunning;
    state.notificationFilter = details.notificationFilter;

    NotificationsBinding b =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.notification_filter_dialog, null, false);
    b.setState(state);

    setTitle(R.string.notifications_title);
    setView(b.getRoot());
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          // Reads the observable's current value with get(). The other two fields are copied as
          // they are, including a null filter.
          details.blockAllNotifications = state.blockAllNotifications.get();
          details.allowNotificationsWhenRunning = state.allowWhenRunning;
          details.notificationFilter = state.notificationFilter;
        });
  }
}
