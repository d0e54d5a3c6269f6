/*
 * Re-clones installed clones from their original apps, one app after another. The targets are
 * copied into a list that processNext consumes from the front. Each call looks up the original app
 * for the removed entry and hands both to cloneApp, which checks the inputs, reads the existing
 * clone's settings and starts an AppCloner subclass. When one clone finishes, showResult collects
 * its files and calls processNext again until the list is empty, then shows one dialog for all the
 * files. promptUpdate asks for confirmation and starts the chain.
 */
package app.update;

import app.text.DialogHelper;

import app.core.AppCloner;
import app.core.AppEntry;
import app.purchase.PurchaseManager;
import app.feature.SafeUpdateFeature;
import app.core.util.UiUtils;
import app.cloner.icon.CloningNotification;
import app.cloner.icon.LogUtils;
import app.core.CloneUtils;
import app.clone.asset.ApkAssetProvider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.util.Function;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UpdateHelper {

    /**
     * Shrinks as processNext removes entries; an entry is removed when its clone starts.
     */
    public final ArrayList<ApplicationInfo> targetApplications;
    public final Activity activity;
    /**
     * The number of targets at construction, unlike the shrinking list; more than one target makes
     * showUnknownSourcesWarning skip its prompt.
     */
    public final int targetCount;
    /**
     * Created on the first cloneApp call and reused for each later app in the chain.
     */
    public CloningNotification installer;
    public final Runnable onFinished;
    /**
     * Output files of each finished clone, gathered across the chain and shown together at the
     * end; installCount counts the finished clones.
     */
    public final List<File> installedFiles = new ArrayList<>();
    public int installCount;
    public boolean batchUpdate;

    public UpdateHelper(final Activity activity, final Collection<AppEntry> targets, boolean batchUpdate) {
        // Entries whose ApplicationInfo cannot be resolved are dropped, so targetCount can be
        // lower than targets.size(); no onFinished callback is set on this path.
        this(activity, collectApplicationInfos(activity, targets), null);
        this.batchUpdate = batchUpdate;
    }

    public UpdateHelper(final Activity activity, final List<ApplicationInfo> targetApplications, final Runnable onFinished) {
        this.activity = activity;

        // Copied so processNext can remove entries without changing the caller's list.
        this.targetApplications = new ArrayList<>(targetApplications);
        this.targetCount = this.targetApplications.size();
        this.onFinished = onFinished;

        LogUtils.logInfo("a.b.a.m1.e", DialogHelper.newBuilder("UpdateHelper; mTargetApplicationInfos: ").append(this.targetApplications).toString());
    }

    private static List<ApplicationInfo> collectApplicationInfos(Activity activity, Collection<AppEntry> targets) {

        final List<ApplicationInfo> targetApplicationInfos = new ArrayList<>();
        for (final AppEntry entry : targets) {
            final ApplicationInfo appInfo = entry.getApplicationInfo(activity);
            if (appInfo != null) {
                targetApplicationInfos.add(appInfo);
            }
        }
        return targetApplicationInfos;
    }

    /**
     * The checkbox stays ticked only when the feature is purchased; otherwise the tick is undone
     * and an info line appears. The positive button passes the final checkbox state to the
     * callback, and cancel does nothing.
     */
    @SuppressLint("InflateParams")
    public static void showUpdateDialog(final Context context, final String title, final String message, final String positiveButtonText, final Function<Boolean, Void> onPositiveButtonClick) {

        final View content = LayoutInflater.from(context).inflate(R.layout.dup_0x7f0d00ce, null);

        final TextView messageView = content.findViewById(R.id.dup_0x7f0a00f2);
        messageView.setText(message);

        final TextView infoView = content.findViewById(R.id.dup_0x7f0a0149);
        final CheckBox pinCheckBox = content.findViewById(R.id.dup_0x7f0a0148);
        pinCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !PurchaseManager.getInstance(context).isPurchasedClass(SafeUpdateFeature.class, true)) {
                infoView.setText(context.getString(R.string.dup_0x7f120050, context.getString(R.string.dup_0x7f120056)));
                infoView.setVisibility(View.VISIBLE);
                // Unticking fires the listener again with isChecked false, which the condition
                // ignores, so there is no loop.
                buttonView.setChecked(false);
            }
        });

        // If setting the checkbox label fails, the failure is logged and the dialog still shows
        // with the layout's own text.
        try {
            final TextView pinCheckBoxTextView = content.findViewById(R.id.dup_0x7f0a0143);

            final String locationName = context.getString(R.string.dup_0x7f120581);
            final String pinCheckboxText = context.getString(R.string.dup_0x7f120055, locationName);

            pinCheckBoxTextView.setText(pinCheckboxText);

        } catch (final Exception e) {
            LogUtils.logWarning("e", e);
        }

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButtonText, (dialog, which) -> onPositiveButtonClick.apply(pinCheckBox.isChecked()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static String getLogTag() {
        return "e";
    }

    /**
     * Hook for subclasses; the base returns the settings unchanged.
     */
    public CloneSettings applySettings(final CloneSettings cloneSettings) {
        return cloneSettings;
    }

    /**
     * Every argument is checked before any work; a missing activity, info, name or publicSourceDir
     * throws IllegalArgumentException to the caller instead of being caught below.
     */
    public final void cloneApp(final Activity activity, final ApplicationInfo sourceApplicationInfo, final ApplicationInfo targetApplicationInfo, final boolean batchUpdate) {
        if (activity == null) {
            throw new IllegalArgumentException("No activity provided.");
        }
        if (sourceApplicationInfo == null) {
            throw new IllegalArgumentException("No sourceApplicationInfo provided.");
        }
        if (TextUtils.isEmpty(sourceApplicationInfo.name)) {
            throw new IllegalArgumentException("No sourceApplicationInfo.name provided.");
        }
        if (TextUtils.isEmpty(sourceApplicationInfo.publicSourceDir)) {
            throw new IllegalArgumentException("No sourceApplicationInfo.publicSourceDir provided.");
        }
        if (targetApplicationInfo == null) {
            throw new IllegalArgumentException("No targetApplicationInfo provided.");
        }
        if (TextUtils.isEmpty(targetApplicationInfo.name)) {
            throw new IllegalArgumentException("No targetApplicationInfo.name provided.");
        }
        if (TextUtils.isEmpty(targetApplicationInfo.publicSourceDir)) {
            throw new IllegalArgumentException("No targetApplicationInfo.publicSourceDir provided.");
        }

        try {
            // If the check fails, the installer's lifecycle listener is unregistered and the chain
            // stops here; the lambda passed in runs onFinished only when one was given.
            if (!AppCloner.checkNotBlocked(this.activity, sourceApplicationInfo.packageName, sourceApplicationInfo.name, () -> {
                if (onFinished != null) {
                    onFinished.run();
                }
            })) {
                if (installer != null) {
                    installer.unregisterLifecycleListener();
                }
                return;
            }

            final File targetApk = new File(targetApplicationInfo.publicSourceDir);
            // Settings come from the installed clone's APK, so the update keeps that clone's
            // configuration before applySettings adjusts it.
            final CloneSettings originalCloneSettings = CloneUtils.readCloneSettings(activity, targetApk);

            final CloneSettings cloneSettings = applySettings(originalCloneSettings);

            if (installer == null) {
                installer = new CloningNotification(this.activity);
            }

            final Bundle apkMetaData = PackageUtils.getApkMetaData(this.activity, targetApk);
            // The target APK is handed to AppCloner only for a batch update; otherwise null is
            // passed in its place.
            final AppCloner appCloner = new AppCloner(activity, installer, sourceApplicationInfo, batchUpdate, !batchUpdate ? null : targetApk, cloneSettings, new ApkAssetProvider(targetApk)) {
                @Override
                public void showUnknownSourcesWarning() {
                    // With several targets, cloning starts directly, so no prompt is shown for
                    // each app.
                    if (targetCount > 1) {
                        LogUtils.logInfo("a.b.a.m1.e", "cloneApp; calling doCloneApp() while batch-updating");
                        startCloning();
                    } else {
                        super.showUnknownSourcesWarning();
                    }
                }

                @NonNull
                @Override
                public Map<String, Object> getMetaData() {

                    // If the installed APK has an originalCloneTimestamp, that value is kept;
                    // otherwise its cloneTimestamp becomes the new originalCloneTimestamp; if both
                    // are blank, the metadata stays as the superclass built it.
                    final Map<String, Object> metaData = super.getMetaData();
                    // keep the original clone timestamp of the installed clone
                    if (apkMetaData != null) {
                        final String originalCloneTimestamp = apkMetaData.getString("com.ixletia.appcloner.originalCloneTimestamp");
                        if (StringUtils.isNotBlank(originalCloneTimestamp)) {
                            metaData.put("com.ixletia.appcloner.originalCloneTimestamp", originalCloneTimestamp);

                        } else {
                            final String cloneTimestamp = apkMetaData.getString("com.ixletia.appcloner.cloneTimestamp");
                            if (StringUtils.isNotBlank(cloneTimestamp)) {
                                metaData.put("com.ixletia.appcloner.originalCloneTimestamp", cloneTimestamp);
                            }
                        }
                    }
                    return metaData;
                }

                @Override
                public void showResult(final List<File> files) {
                    LogUtils.logInfo(UpdateHelper.getLogTag(), "showInstallDialog; files: " + files);
                    // With three targets, promptUpdate starts the first; the first two results
                    // each call processNext, and the third finds the list empty and shows one
                    // dialog with installCount 3.
                    installedFiles.addAll(files);
                    installCount++;

                    LogUtils.logInfo("a.b.a.m1.e", DialogHelper.newBuilder("showInstallDialog; mFiles: ").append(installedFiles).toString());
                    LogUtils.logInfo("a.b.a.m1.e", new StringBuilder().append("showInstallDialog; mTargetApplicationInfos: ").append(targetApplications).toString());

                    if (!targetApplications.isEmpty()) {
                        processNext(batchUpdate);

                    } else {
                        super.showCloneDialog(installedFiles, installCount);
                    }
                }

                @Override
                public void dismissNotification() {
                    // onFinished runs after each dismissal, once the base behaviour has run.
                    super.dismissNotification();

                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            };
            // showUnknownSourcesWarning is passed as the follow-up to the storage permission
            // request.
            UiUtils.requestStoragePermission(appCloner.activity, appCloner::showUnknownSourcesWarning);

        } catch (final Exception e) {
            LogUtils.logWarning("a.b.a.m1.e", e);
            UiUtils.showSnackbar(this.activity, R.string.dup_0x7f1204ea, false);
        }
    }

    /**
     * The removed entry, the installed clone, is passed as cloneApp's target, and the app
     * installed under its original package name is passed as the source. If that original app is
     * not installed, a snackbar is shown and the chain ends.
     */
    public final void processNext(final boolean batchUpdate) {
        try {
            // remove(0) on an empty list throws, which is caught below and shown as the generic
            // snackbar.
            final ApplicationInfo sourceApplicationInfo = targetApplications.remove(0);
            final ApplicationInfo targetApplicationInfo = PackageUtils.getAppInfo(activity, CloneUtils.getOriginalPackageName(sourceApplicationInfo));

            if (targetApplicationInfo != null) {
                cloneApp(activity, targetApplicationInfo, sourceApplicationInfo, batchUpdate);

            } else {
                UiUtils.showSnackbar(activity, activity.getString(R.string.dup_0x7f1204ea) + " " + activity.getString(R.string.dup_0x7f120472));
            }
        } catch (final Exception e) {
            LogUtils.logWarning("e", e);
            UiUtils.showSnackbar(activity, R.string.dup_0x7f1204ea, false);
        }
    }

    public void promptUpdate() {
        final String updateDialogTitle;
        final String updateDialogMessage;
        final String updateDialogPositiveButton;
        // The constructor's batch flag only chooses which set of dialog strings is shown.
        if (this.batchUpdate) {
            updateDialogTitle = activity.getString(R.string.dup_0x7f1205b0);
            updateDialogMessage = activity.getString(R.string.dup_0x7f1205b1);
            updateDialogPositiveButton = activity.getString(R.string.dup_0x7f12038b);

        } else {
            updateDialogTitle = activity.getString(R.string.dup_0x7f1205b4);
            updateDialogMessage = activity.getString(R.string.dup_0x7f1205b5);
            updateDialogPositiveButton = activity.getString(R.string.dup_0x7f12038a);
        }

        showUpdateDialog(
                activity,
                updateDialogTitle,
                updateDialogMessage,
                updateDialogPositiveButton,
                positiveButtonPinned -> {
            processNext(positiveButtonPinned);
            return null;
        });
    }
}
