/*
 * Error callback for a master fragment's load task that logs the throwable under
 * MyMasterFragment's tag and shows an error snackbar carrying it.
 */
package app.clone.ui;

import app.core.util.UiUtils;
import app.cloner.icon.LogUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyMasterFragment;
import com.ixletia.appcloner.fragment.MyMasterFragment.LoadTask;

import app.core2.DelayedCallback;

public class ShowErrorCallback extends DelayedCallback {

    public final LoadTask task;

    public ShowErrorCallback(LoadTask loadTask) {
        super();

        this.task = loadTask;
    }

    @Override
    public void onError(Throwable th) {
        LogUtils.logWarning(MyMasterFragment.TAG, th);
        // The activity is read from the task's owning fragment when the error arrives, not when
        // the callback is created.
        UiUtils.showErrorSnackbar(this.task.owner.getActivity(), R.string.dup_0x7f12053d, th);
    }
}
