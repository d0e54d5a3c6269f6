/*
 * Builds an issue-report dialog for one installed app. The constructor fills a bindable ReportData
 * with the app label, package name and version read from its APK. The package name and label are
 * replaced by the original ones when the APK's metadata carries them. show() keeps OK disabled
 * until the bound selectedIndex is above 0. It also puts its own click handler on the OK button,
 * so pressing OK starts a ReportThread instead of closing the dialog; that thread calls the
 * subclass's onReportIssue off the main thread.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.core.CloneUtils;
import app.core2.PackageUtils;
import app.ui.binding.ReportDialogBinding;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;
import androidx.databinding.Observable;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.R;

public abstract class ReportIssueDialog extends AlertDialog.Builder {
    public static final String TAG = "r1";
    public final ReportData mData = new ReportData();
    public AlertDialog mDialog;

    /**
     * Lets data binding write the spinner's selectedItemPosition back into the bound data (two-way
     * binding).
     */
    @InverseBindingMethods({@InverseBindingMethod(attribute = "android:selectedItemPosition", type = AppCompatSpinner.class)})
    public static class ReportData extends BaseObservable {
        public String appName;
        public String versionName;
        public String versionCode;
        public String packageName;
        public String details;
        // Index into R.array.app_issues, which ReportThread uses to pick the issue.
        public int selectedIndex;
    }

    public ReportIssueDialog(Context context, ApplicationInfo info) {
        super(context);
        this.mData.appName = PackageUtils.getAppLabel(context, info.packageName);
        this.mData.packageName = info.packageName;
        try {
            // Parses the APK at publicSourceDir. If that returns null or anything else throws, the
            // catch logs the error, and the version fields stay null while the installed label and
            // package name remain.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(info.publicSourceDir, PackageManager.GET_META_DATA);
            this.mData.versionName = packageInfo.versionName;
            this.mData.versionCode = Integer.toString(packageInfo.versionCode);
            Bundle metaData = packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                if (metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
                    ReportData reportData = this.mData;
                    reportData.packageName = CloneUtils.decodeOriginalPackageName(metaData, reportData.packageName);
                }
                if (metaData.containsKey("com.ixletia.appcloner.originalName")) {
                    this.mData.appName = metaData.getString("com.ixletia.appcloner.originalName");
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        ReportDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.report_issue_dialog, null, false);
        binding.setData(this.mData);
        setTitle(R.string.report_issue);
        setView(binding.getRoot());
        // Null listeners just create the buttons; show() gives OK its real handler.
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, null);
    }

    /**
     * Runs on ReportThread, not the main thread; str is the details text from the form.
     */
    @WorkerThread
    public abstract void onReportIssue(AppIssues.Issue issue, String str);

    @Override
    public AlertDialog show() {
        this.mDialog = super.show();
        final Button button = this.mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);
        // A click listener set on the Button directly replaces the dialog's own handler, so the
        // dialog stays open while sending.
        button.setOnClickListener(view -> {
            final Button button2 = ReportIssueDialog.this.mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button2.setText(R.string.sending);
            button2.setEnabled(false);
            // Created on the clicking main thread, so the handler's posts from the worker thread
            // run back on that thread.
            final Handler handler = new Handler();
            new ReportThread(this, handler, button2).start();
        });
        this.mData.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Any change to the bound data re-checks the selection, so index 0 keeps OK
                // disabled.
                button.setEnabled(ReportIssueDialog.this.mData.selectedIndex > 0);
            }
        });
        return this.mDialog;
    }
}
