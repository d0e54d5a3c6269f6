/*
 * Installs the APK list passed in the "apk_files" extra, using an InstallTask driven by a
 * DialogInstaller, and finishes the activity when that installer stops. When the "interactive"
 * extra is true, each result is sent as a local broadcast carrying the package name and label,
 * replacing the installer's default handling. A null or empty list starts nothing, and this code
 * does not finish the activity in that case.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.Analytics;
import app.cloner.icon.LogUtils;
import app.install.DialogInstaller;
import app.install.InstallTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import np.IntegrityChecker;

public class RootInstallerActivity extends Activity {

    public static final String TAG = RootInstallerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; the list goes to InstallTask as it is.
        final List apkFiles = (List) intent.getSerializableExtra("apk_files");
        if (apkFiles != null && !apkFiles.isEmpty()) {
            // A missing extra means false, so results go through the installer's default handling.
            boolean interactive = intent.getBooleanExtra("interactive", false);
            LogUtils.logInfo(TAG, "onCreate; apkFiles: " + apkFiles + ", interactive: " + interactive);
            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            DialogInstaller dialogInstaller = new DialogInstaller(this) {
                @Override
                public void onStop() {
                    super.onStop();
                    // Ties the activity's lifetime to the installer: once the installer stops, the
                    // activity closes.
                    RootInstallerActivity.this.finish();
                }

                @Override
                public void onInstalled(String packageName, String label, int status, int packageVersionCode) {
                    // Logged for every successful install, whether interactive or not.
                    Analytics.logInstallApp(packageName);
                    if (interactive) {
                        Intent intent = new Intent("com.ixletia.appcloner.action.APP_INSTALLED_INTERACTIVE");
                        intent.putExtra("package_name", packageName);
                        intent.putExtra("name", label);
                        // LocalBroadcastManager delivers only to receivers registered with it
                        // inside this process.
                        lbm.sendBroadcast(intent);
                    } else {
                        super.onInstalled(packageName, label, status, packageVersionCode);
                    }
                }

                @Override
                public void onNotInstalled(String packageName, String label, Exception e) {
                    if (interactive) {
                        Intent intent = new Intent("com.ixletia.appcloner.action.APP_NOT_INSTALLED_INTERACTIVE");
                        intent.putExtra("package_name", packageName);
                        intent.putExtra("name", label);
                        // The broadcast carries only the package name and label; the exception is
                        // not forwarded.
                        lbm.sendBroadcast(intent);
                    } else {
                        super.onNotInstalled(packageName, label, e);
                    }
                }
            };
            LogUtils.logInfo("a.b.a.e1.o", "install; apkFiles: " + apkFiles);
            // Installing starts only when start() is called; results arrive through the callbacks
            // above.
            InstallTask installTask = new InstallTask(dialogInstaller, apkFiles);
            installTask.start();
        }
    }

}
