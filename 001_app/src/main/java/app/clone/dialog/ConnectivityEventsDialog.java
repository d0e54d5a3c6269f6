/*
 * Lets the user turn off connectivity-change events and new picture/video events for a clone. The
 * state starts from the settings. A StringEventSupport built from the emulator string then reports
 * which kinds are supported, and a kind it does not support keeps its support flag false and has
 * its disable toggle forced off. OK copies only the two disable flags back, so a forced-off value
 * is what gets saved.
 */
package app.clone.dialog;

import app.core.StringEventSupport;
import app.core.EventSupport;
import app.cloner.icon.LogUtils;
import app.ui.binding.ConnectivityEventsBinding;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ConnectivityEventsDialog extends AlertDialog.Builder {
  /**
   * The support flags and requiresNougatWorkaround are computed in the constructor. Only the two
   * disable flags are saved.
   */
  public static class ConnectivityEventsState {
    public boolean disableConnectivityEvents;
    public boolean connectivityEventsSupported;
    public boolean disableNewPictureEvents;
    public boolean pictureEventsSupported;
    public boolean requiresNougatWorkaround;
  }

  public final ConnectivityEventsState state = new ConnectivityEventsState();

  public ConnectivityEventsDialog(Context context, CloneSettings details, String emulator) {
    super(context);
    state.disableConnectivityEvents = details.disableConnectivityChangeEvents;
    state.disableNewPictureEvents = details.disableNewPictureVideoEvents;

    ConnectivityEventsBinding b =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.anti_memory_thrashing_dialog, null, false);
    b.setState(state);

    setTitle(R.string.connectivity_events_title);
    View v = b.getRoot();

    // If building the support object or a check throws, the exception is logged under "f3" and the
    // flags keep whatever values were set before the failure. Support flags default to false.
    try {
      EventSupport eventSupport = new StringEventSupport(emulator);
      if (eventSupport.supportsConnectivityEvents()) {
        state.connectivityEventsSupported = true;
      } else {
        state.disableConnectivityEvents = false;
      }
      if (eventSupport.supportsNewPictureEvents()) {
        state.pictureEventsSupported = true;
      } else {
        state.disableNewPictureEvents = false;
      }
    } catch (Exception e) {
      LogUtils.logWarning("f3", e);
    }

    // Set on API level N or higher, and also on a build whose codename is "N" even if its SDK_INT
    // is lower.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        || "N".equals(Build.VERSION.CODENAME)) {
      state.requiresNougatWorkaround = true;
    }

    setView(v);
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(
        android.R.string.ok,
        (dialog, which) -> {
          details.disableConnectivityChangeEvents = state.disableConnectivityEvents;
          details.disableNewPictureVideoEvents = state.disableNewPictureEvents;
        });
  }
}
