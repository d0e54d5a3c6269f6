/*
 * Connects the file-access monitor screen to its remote service. On connection it hands the
 * service to the activity, adds the toolbar menu once, and runs the activity's mPingLogReader
 * task. On a connect or interface-version error it shows a snackbar whose OK button finishes the
 * activity.
 */
package app.ui.handlers;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.remote.client.RemoteServiceConnector;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.FileAccessMonitorActivity;

public class FileAccessMonitorConnection extends RemoteServiceConnector {

	public final FileAccessMonitorActivity activity;

	public FileAccessMonitorConnection(
			FileAccessMonitorActivity activity,
			Context context,
			String interfaceName,
			int versionCode
	) {
		super(context, interfaceName, versionCode);
		this.activity = activity;
	}

	@Override
	public void showConnectError() {
		LogUtils.logInfo(FileAccessMonitorActivity.TAG, "onConnectError; ");

		// A connect failure finishes the activity without setting a result, unlike
		// showVersionError, which sets RESULT_FIRST_USER.
		UiUtils.showSnackbar(activity, R.string.dup_0x7f1201f9, android.R.string.ok, activity::finish);
	}

	@Override
	public void onConnected() {
		activity.mLogReader = service;
		FileAccessMonitorActivity owner = activity;
		// mHasPendingUpdate guards the menu setup, so a second connection does not inflate the
		// menu again. The service field and the ping task are still refreshed on every connection.
		if (!activity.mHasPendingUpdate) {
			owner.mHasPendingUpdate = true;
			Toolbar toolbar = activity.getToolbar();
			Menu menu = toolbar.getMenu();
			activity.getMenuInflater().inflate(R.menu.dup_0x7f0e0006, menu);
			toolbar.setOnMenuItemClickListener(activity::handleMenuItem);
		}
		owner = activity;
		owner.mPingLogReader.run();
	}

	@Override
	public void showVersionError() {
		LogUtils.logInfo(FileAccessMonitorActivity.TAG, "onInterfaceVersionError; ");

		UiUtils.showSnackbar(activity, R.string.dup_0x7f1205b3, android.R.string.ok, () -> {
			activity.setResult(Activity.RESULT_FIRST_USER);
			activity.finish();
		});
	}
}
