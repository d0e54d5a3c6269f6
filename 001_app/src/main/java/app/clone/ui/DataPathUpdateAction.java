/*
 * An app action for the cloned-apps screen that sends update requests to ClonedAppsMasterFragment
 * with the stored updateInfo. Its data dialog opens a file picker whose suggested name is built
 * from the given uid.
 */
package app.clone.ui;

import app.text.DialogHelper;
import app.cloner.icon.AppAction;
import app.cloner.icon.FilePickerUtils;

import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.ClonedAppsMasterFragment;

public class DataPathUpdateAction extends AppAction {
	public final ClonedAppsMasterFragment fragment;
	public final ApplicationInfo updateInfo;

	public DataPathUpdateAction(ClonedAppsMasterFragment fragment,
								MainActivity activity, ApplicationInfo appInfo, ApplicationInfo updateInfo) {
		super(activity, appInfo);

		this.fragment = fragment;
		this.updateInfo = updateInfo;
	}

	@Override
	public void showDataPicker() {
	}

	@Override
	public void showUpdateDialog() {
		fragment.showUpdateDialog(R.string.dup_0x7f120084, updateInfo);
	}

	@Override
	public void showDataDialog(@NonNull String uid) {
		// The suggested name comes from DialogHelper.concat with the uid, a dot and "data". The
		// result goes to the fragment under request code 1.
		FilePickerUtils.showFilePicker(fragment, 1,
				R.string.dup_0x7f120084,
				DialogHelper.concat(uid, ".", "data"), "data", "data");
	}
}
