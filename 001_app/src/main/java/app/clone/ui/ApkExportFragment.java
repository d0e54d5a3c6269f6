/*
 * Exports the APK files of chosen apps, either by copying them to a place the user picks or by
 * sharing them through a chooser. Saving takes two steps: onSave stores the entries and opens a
 * file or folder picker with request code 0. onActivityResult then passes the result to save,
 * which copies each APK from its publicSourceDir on a worker thread and reports through snackbars.
 * Sharing instead builds content URIs under the app's own ApkProvider authority.
 * clearAppDataAndExit stands apart, wiping this app's data and ending the process.
 */
package app.clone.ui;

import app.core.AppEntry;
import app.core.util.UiUtils;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyMasterFragment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public abstract class ApkExportFragment extends MyMasterFragment
{
    public static final String TAG;
    public int maxRetries;
    /**
     * Entries from the last onSave call. They must stay set until the picker result reaches save,
     * which reads them both on the calling thread and on its worker thread.
     */
    public Collection<AppEntry> mSaveApplicationInfoHolders;
    
    public ApkExportFragment() {
        this.maxRetries = 5;
    }
    
    /**
     * On API 19 and later the app's user data is cleared first; on older versions only the exit
     * happens. System.exit(1) runs in both cases, so nothing after this call executes.
     */
    public static void clearAppDataAndExit(final Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        }
        System.exit(1);
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (!this.isAdded()) {
            return;
        }
        // Only a RESULT_OK (-1) result for request code 0, the code both pickers in onSave use,
        // starts a save; cancels and other requests just go on to the superclass.
        if (resultCode == -1 && requestCode == 0) {
            this.save(intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    public void onSave(final Collection<AppEntry> mSaveApplicationInfoHolders) {
        if (!this.isAdded()) {
            return;
        }
        try {
            removeDuplicates(mSaveApplicationInfoHolders);
            this.mSaveApplicationInfoHolders = mSaveApplicationInfoHolders;
            // With a single entry the user picks one target file, suggested by getApkFileName with
            // an apk extension; with several, a folder is picked and save creates one file per
            // entry inside it.
            if (this.mSaveApplicationInfoHolders.size() == 1) {
                FilePickerUtils.showFilePicker(this, 0, R.string.dup_0x7f12035f, ((AppEntry)this.mSaveApplicationInfoHolders.iterator().next()).getApkFileName(this.getContext()), "apk", "apk");
            }
            else {
                FilePickerUtils.showFolderPicker(this, 0, R.string.dup_0x7f12035f, true);
            }
        }
        catch (Exception ex) {
            LogUtils.logWarning(ApkExportFragment.TAG, ex);
            AppUtils.showToastResError(R.string.dup_0x7f1201fc, ex);
        }
    }
    
    public void onShare(final Collection<AppEntry> collection) {
        final ContextWrapper activity = this.getActivity();
        if (activity == null) {
            return;
        }
        try {
            removeDuplicates(collection);
            if (collection.size() == 1) {
                final ApplicationInfo info = ((AppEntry)collection.iterator().next()).getApplicationInfo(this.getContext());
                final String name = info.name;
                final Uri uri = Uri.parse("content://" + activity.getPackageName() + ".provider.ApkProvider/" + info.publicSourceDir);
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("application/vnd.android.package-archive");
                intent.putExtra("android.intent.extra.SUBJECT", name);
                intent.putExtra("android.intent.extra.STREAM", uri);
                this.startActivity(Intent.createChooser(intent, this.getString(R.string.dup_0x7f120372)));
            }
            else {
                // Several entries go out as one SEND_MULTIPLE intent whose stream extra lists
                // their URIs, built as in the single case, in the collection's iteration order.
                final ArrayList list = new ArrayList();
                final Iterator<AppEntry> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    final ApplicationInfo info = iterator.next().getApplicationInfo(this.getContext());
                    list.add(Uri.parse("content://" + activity.getPackageName() + ".provider.ApkProvider/" + info.publicSourceDir));
                }
                final Intent intent2 = new Intent("android.intent.action.SEND_MULTIPLE");
                intent2.setType("application/vnd.android.package-archive");
                intent2.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                this.startActivity(Intent.createChooser(intent2, this.getString(R.string.dup_0x7f120372)));
            }
        }
        catch (Exception ex) {
            // A failure, such as an entry whose info cannot be read, is logged and shown as a
            // toast, and no chooser is opened.
            LogUtils.logWarning(ApkExportFragment.TAG, ex);
            AppUtils.showToastResError(R.string.dup_0x7f1201fd, ex);
        }
    }
    
    @Override
    public void updateData() {
    }
    
    public void save(final Intent intent) {
        if (!this.isAdded()) {
            return;
        }
        // The first snackbar announces the save before copying starts, with a singular or plural
        // message chosen by the entry count.
        UiUtils.showSnackbar(this.getActivity(), (this.mSaveApplicationInfoHolders.size() == 1) ? R.string.dup_0x7f120211 : R.string.dup_0x7f120213, R.string.empty, null, true);
        // Copy the APK files off the main thread
        new Thread() {
            @Override
            public void run() {
                try {
                    final Context context = ApkExportFragment.this.getContext();
                    if (ApkExportFragment.this.mSaveApplicationInfoHolders.size() == 1) {
                        final ApplicationInfo info = ((AppEntry)ApkExportFragment.this.mSaveApplicationInfoHolders.iterator().next()).getApplicationInfo(context);
                        // In the single case the picker's intent points at the target file itself,
                        // so its stream receives the copy of the APK at publicSourceDir; the
                        // stream is closed even when the copy fails.
                        final OutputStream openOutputStream = FilePickerUtils.openOutputStream(context, intent);
                        try {
                            FileUtils.copyFile(new File(info.publicSourceDir), openOutputStream);
                            UiUtils.showSnackbar(ApkExportFragment.this.getActivity(), R.string.dup_0x7f120210, true);
                        }
                        finally {
                            IOUtils.closeQuietly(openOutputStream);
                        }
                    }
                    else {
                        // In the multi case the intent names a folder; each entry gets a new APK
                        // document named by getApkFileName, and each stream is closed after its
                        // copy.
                        final DocumentFile documentFile = FilePickerUtils.toDocumentFile(context, intent);
                        for (final AppEntry appEntry : ApkExportFragment.this.mSaveApplicationInfoHolders) {
                            final ApplicationInfo info = appEntry.getApplicationInfo(context);
                            final DocumentFile file = documentFile.createFile("application/vnd.android.package-archive", appEntry.getApkFileName(context));
                            // If createFile returns null, getUri throws, which ends the loop and
                            // leads to the error snackbar; files already written stay in the
                            // folder.
                            final OutputStream openOutputStream2 = context.getContentResolver().openOutputStream(file.getUri());
                            try {
                                FileUtils.copyFile(new File(info.publicSourceDir), openOutputStream2);
                            }
                            finally {
                                IOUtils.closeQuietly(openOutputStream2);
                            }
                        }
                        ApkExportFragment.this.mHandler.post(() -> {
                            try {
                                UiUtils.showSnackbar(ApkExportFragment.this.getActivity(), R.string.dup_0x7f120212, true);
                            }
                            catch (Exception ex) {
                                LogUtils.logWarning(ApkExportFragment.TAG, ex);
                            }
                        });
                    }
                }
                catch (Exception ex) {
                    // Any exception stops the remaining copies and is logged. An error snackbar is
                    // then posted through mHandler, with its own catch so that a failure there is
                    // only logged.
                    LogUtils.logWarning(ApkExportFragment.TAG, ex);
                    ApkExportFragment.this.mHandler.post(() -> {
                        try {
                            UiUtils.showSnackbar(ApkExportFragment.this.getActivity(), R.string.dup_0x7f1201fc, true);
                        }
                        catch (Exception ex2) {
                            LogUtils.logWarning(ApkExportFragment.TAG, ex2);
                        }
                    });
                }
            }
        }.start();
    }
    
    static {
        TAG = ApkExportFragment.class.getSimpleName();
    }
}
