/*
 * An app action for the cloned-apps screen that routes update and data-picking requests to
 * ClonedAppsMasterFragment. The update dialog receives the stored updateInfo, and the data picker
 * uses request code 1 with a "data" type.
 */
package app.clone.ui;

import app.cloner.icon.AppAction;
import app.cloner.icon.FilePickerUtils;

import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.ClonedAppsMasterFragment;

public class DataDialogAction extends AppAction {
	public final ClonedAppsMasterFragment fragment;
	public final ApplicationInfo updateInfo;

	public DataDialogAction(ClonedAppsMasterFragment fragment,
							MainActivity activity, ApplicationInfo appInfo, ApplicationInfo updateInfo) {
		super(activity, appInfo);

		this.fragment = fragment;
		this.updateInfo = updateInfo;
	}

	@Override
	public void showDataDialog(@NonNull String uid) {
	}

	@Override
	public void showUpdateDialog() {
		fragment.showUpdateDialog(R.string.dup_0x7f120088, updateInfo);
	}

	@Override
	public void showDataPicker() {
		// The result arrives at the fragment under request code 1, not at this action.
		FilePickerUtils.pickFiles(fragment, 1,
				R.string.dup_0x7f120088, "data");
	}
}
