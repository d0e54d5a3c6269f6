/*
 * Groups the connectivity-change and new picture/video event switches under one option, which
 * reads as set when either of them is on.
 */
package app.features.system;

import app.clone.dialog.ConnectivityEventsDialog;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@ClonerSetting
public class MemoryUsageSetting extends CloneOption {

    public MemoryUsageSetting() {
        super(R.drawable.ic_memory_black_24dp,
                R.string.optimize_memory_usage);
    }


    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.memory_usage_desc);
    }


    @Override
    public Boolean getValue() {
        return cloneSettings.disableConnectivityChangeEvents || cloneSettings.disableNewPictureVideoEvents;
    }


    @Override
    public void activate() {
        // The host must be a DetailFragmentRef, because its fragment supplies the APK file path
        // passed to the dialog; any other host type throws a ClassCastException here.
        new ConnectivityEventsDialog(context, cloneSettings, ((MyDetailFragment.DetailFragmentRef) host).getFragment().mApkFilePath)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
