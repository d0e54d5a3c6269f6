/*
 * Prompts the user to update one cloned app, named by the package_name extra, and closes itself
 * once the prompt is gone. When CloningNotification.registered is already true, it shows a toast
 * and finishes at once. Closing happens either through the callback given to UpdateHelper or
 * through windowFocusPoller, which is removed in onDestroy so it stops rescheduling itself.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.CloningNotification;
import app.cloner.icon.LogUtils;
import app.ui.handlers.BaseUpdateActivity;
import app.update.UpdateHelper;
import app.core2.AppUtils;
import app.core2.PackageUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixletia.appcloner.R;

import java.util.Collections;
import java.util.List;

import np.IntegrityChecker;

public class UpdateActivity extends BaseUpdateActivity {
    public static final String TAG3 = UpdateActivity.class.getSimpleName();
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // check integrity
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        try {
            if (!CloningNotification.registered) {
                Intent intent = getIntent();
                String packageName = intent.getStringExtra("package_name");
                String originalPackageName = intent.getStringExtra("original_package_name");
                LogUtils.logInfo(TAG3, "onCreate; packageName: " + packageName + ", originalPackageName: " + originalPackageName);

                try {
                    // prompt update
                    List cloneApplicationInfos = Collections.singletonList(PackageUtils.getAppInfo(this, packageName));
                    UpdateHelper updateHelper = new UpdateHelper(this, cloneApplicationInfos, () -> {
                        LogUtils.logInfo(TAG3, "run; finishing UpdateActivity");
                        UpdateActivity.this.finish();
                    });
                    updateHelper.promptUpdate();
                } catch (Exception e) {
                    LogUtils.logWarning(TAG3, e);
                    AppUtils.showToastRes(R.string.dup_0x7f1204ea);
                }

                // finish current activity when the dialog is dismissed by polling current window focus
                handler.postDelayed(windowFocusPoller, 500);
            } else {
                AppUtils.showToastRes(R.string.dup_0x7f1204e9);
                finish();
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG3, e);
            AppUtils.showToastResError(R.string.dup_0x7f1204ea, e);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(windowFocusPoller);
        super.onDestroy();
    }

    /**
     * Closes the activity once two polls in a row see window focus, meaning the dialog has gone.
     * The first poll runs after 500 ms, then every 250 ms, until then or until the activity is
     * destroyed.
     */
    public final Runnable windowFocusPoller = new Runnable() {
        // Starts false, so the first poll can never finish the activity. For example, focus
        // readings of true, false, true, true finish it on the fourth poll.
        public boolean wasFocused = false;

        @Override
        public void run() {
            boolean focused = hasWindowFocus();
            if (focused && wasFocused) {
                finish();
            } else {
                handler.postDelayed(this, 250);
            }

            // Stored after the check, so each poll compares the current focus with the one just
            // before it.
            wasFocused = focused;
        }
    };
}
