/*
 * Background thread that checks for root access by running a trivial command through a root shell.
 * On success it ticks the given preference and refreshes the install preference on the handler's
 * thread. When an exception is thrown, it logs the error and shows a snackbar.
 */
package app.ui.handlers;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;

import android.os.Handler;
import android.preference.CheckBoxPreference;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.SettingsActivity;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

public class RootCheckThread extends Thread {
	
	public final SettingsActivity activity;
	public final CheckBoxPreference preference;
	
	/**
	 * Created during construction, so it binds to the looper of the thread that builds this
	 * object, which must have one. Posts made from run() execute on that thread.
	 */
	public final Handler handler = new Handler();
	
	public RootCheckThread(SettingsActivity activity, CheckBoxPreference preference) {
		super();
		
		this.activity = activity;
		this.preference = preference;
	}
	
	@Override
	public void run() {
		try {
			// runs a trivial command in a root shell and waits up to a minute for it
			Command command = new Command(0, "echo 1");
			// getShell(true) requests a root shell. An exception from it, or from adding the
			// command, goes to the catch below.
			Shell shell = RootTools.getShell(true);
			shell.add(command);
			synchronized (command) {
				command.wait(60000);
			}
			// The preference update and the refresh are posted to the handler's thread instead of
			// running on this worker thread.
			handler.post(() -> {
				preference.setChecked(true);
				SettingsActivity.refreshInstallPreference(activity);
			});
		} catch (Exception e) {
			LogUtils.logWarning(SettingsActivity.TAG, e);
			UiUtils.showSnackbar(activity, R.string.dup_0x7f12050c, false);
		}
	}
}
