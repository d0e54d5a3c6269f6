/*
 * Detail pane for one app that rechecks, after each resume, whether the app is still installed. If
 * the app is gone, it tells the installed-apps cache, resets the master-detail holder and asks the
 * master list to refresh. getApplicationInfo serves the detail views from the AppEntry returned by
 * getApplicationInfoHolder.
 */
package app.clone.ui;

import app.core.AppEntry;
import app.cloner.icon.LogUtils;

import android.content.pm.ApplicationInfo;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.ixletia.appcloner.fragment.MyDetailFragment;
import com.ixletia.appcloner.fragment.MyMasterFragment;

import app.core2.InstalledAppsCache;
import app.core2.FragmentHolder;
import app.core2.PackageUtils;

public abstract class ApkDetailFragment extends MyDetailFragment
{
    public static final String TAG;
    public final Handler mHandler;
    
    public ApkDetailFragment() {
        this.mHandler = new Handler();
    }
    
    @Override
    public ApplicationInfo getApplicationInfo() {
        final AppEntry applicationInfoHolder = this.getApplicationInfoHolder();
        // Returns null when there is no holder; otherwise it resets the holder's applicationInfo,
        // updateAvailable and timestampChanged fields, then asks it for info against the current
        // activity.
        if (applicationInfoHolder != null) {
            applicationInfoHolder.applicationInfo = null;
            applicationInfoHolder.updateAvailable = null;
            applicationInfoHolder.timestampChanged = null;
            return (ApplicationInfo)applicationInfoHolder.getApplicationInfo(this.getActivity());
        }
        return null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Check shortly after resuming whether the app was uninstalled meanwhile
        this.mHandler.postDelayed(() -> {
            try {
                // The fragment can be detached during the 100 ms wait, in which case getActivity
                // would not be usable, so the check is skipped.
                if (!this.isAdded()) return;
                final FragmentActivity activity = this.getActivity();
                // A null lookup for mPackageName counts as an uninstall and is reported to the
                // cache with the same action string the system broadcasts for removed packages.
                if (PackageUtils.getAppInfo(activity, this.mPackageName) == null) {
                    InstalledAppsCache.getInstance(activity).onPackageChanged(this.mPackageName, "android.intent.action.PACKAGE_REMOVED");
                    LogUtils.logInfo(ApkDetailFragment.TAG, "run; app no longer installed; mPackageName: " + this.mPackageName);
                    final FragmentHolder masterDetailFragment = this.getMasterDetailFragment();
                    if (masterDetailFragment != null) {
                        masterDetailFragment.reset();
                        ((MyMasterFragment)masterDetailFragment.masterFragment).updateDataDelayed();
                    }
                }
            }
            catch (Exception ex) {
                // Any failure in the check is only logged, and the detail pane is left as it is.
                LogUtils.logWarning(ApkDetailFragment.TAG, ex);
            }
        }, 100L);
    }
    
    static {
        TAG = ApkDetailFragment.class.getSimpleName();
    }
}
