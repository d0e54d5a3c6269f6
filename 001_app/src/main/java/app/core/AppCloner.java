/*
 * Clones an installed app through a chain of dialogs and then a background task, and shows the
 * result. The user first confirms a warning (showUnknownSourcesWarning), then passes through
 * checkAppIssues, checkVersionConflict, checkAntivirusWarning and checkStorageWarning, each of
 * which either stops or calls the next. startCloning then runs performCloning once, or once per
 * clone number in batch mode, on an AsyncDialogTask. performCloning rewrites the APK with
 * PackageNameReplacer, stores it in the files directory and optionally copies it to a user-chosen
 * folder. The fields form shared mutable state: later steps read safeUpdate, premium,
 * lowMemoryMode, progressTask and progressMessage, which earlier steps set.
 */
package app.core;

import app.clone.asset.AssetProvider;
import app.cloner.icon.Analytics;
import app.cloner.icon.CloningNotification;
import app.cloner.icon.LogUtils;
import app.core.crypto.HashUtils;
import app.install.AppInstaller;
import app.purchase.PurchaseManager;
import app.feature.GoogleMapsFeature;
import app.feature.UnlockFullVersionFeature;
import app.ui.handlers.BaseUpdateActivity;
import app.update.UpdateHelper;
import app.update.UpdateNotifier;
import app.core.util.LoadingDialog;
import app.core.util.UiUtils;
import app.core2.AccessibilityHelper;
import app.core2.AppContext;
import app.core2.AsyncDialogTask;
import app.core2.BillingHelper;
import app.core2.DialogHelper;
import app.core2.DialogShower;
import app.core2.DigestUtils;
import app.core2.PackageUtils;
import app.core2.ProgressShowListener;
import app.core2.ProgressUpdater;
import app.core2.ProgressWorker;
import app.core2.TempFiles;
import app.core2.TextHelper;
import app.core2.AppUtils;
import app.core2.ViewUtils2;
import app.settings.DontAskAgainDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.InstallService;
import com.ixletia.appcloner.PackageNameReplacer;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.activity.UpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;

import pxb.android.axml.Axml;

/**
 * One instance drives one cloning session for one source app. Its public fields are not final
 * where later steps overwrite them, so the order of the check methods matters.
 */
public class AppCloner {

    /**
     * Short tag used by part of the logging; many log calls below pass their own literal tag
     * instead.
     */
    private static final String TAG = "c0";

    public final Activity activity;
    public final CloningNotification cloningNotification;
    public final ApplicationInfo appInfo;
    public final String appName;
    public final String packageName;
    public final String originalPackageName;
    public final String apkPath;
    /**
     * Filled only by the constructor; holds the split APKs that are passed, with the base APK, to
     * PackageNameReplacer.process.
     */
    public final List<String> splitApkPaths = new ArrayList<>();
    /**
     * Three states: null means no decision has been made, so checkVersionConflict may still offer
     * a safe update. True makes backupApkFile keep a copy of safeUpdateTargetApk, makes
     * startCloning adopt that APK's version code, and makes getMetaData add the safeUpdate flag.
     */
    public Boolean safeUpdate;
    public File safeUpdateTargetApk;
    public final CloneSettings cloneSettings;
    public final boolean launchedFromMain;
    /**
     * Read from preferences in startCloning and copied into each CloneSettings by performCloning.
     * It also selects the out-of-memory error text.
     */
    public boolean lowMemoryMode;
    public int versionCode;
    public String versionName = "";
    /**
     * Set by startCloning before the task starts. performCloning relies on it to refuse multiple
     * or batch clones for users without the full version.
     */
    public boolean premium;
    /**
     * Created anew by each startCloning call. performCloning and appendMessage post progress
     * through its handler, and copyToOutputFolder reports progress on it.
     */
    public AsyncDialogTask<List<File>> progressTask;
    public CharSequence progressMessage;
    /**
     * Reset to false when cloning starts and set to true only by the progress dialog's
     * finishCallback.
     */
    public boolean cancelled;
    public final AssetProvider assetProvider;

    /**
     * Rejects null for every collaborator except safeUpdate and safeUpdateTargetApk, which may
     * legitimately be null. It then derives the app identity and APK paths from appInfo.
     */
    public AppCloner(Activity activity, CloningNotification cloningNotification, ApplicationInfo appInfo,
                     Boolean safeUpdate, File safeUpdateTargetApk, CloneSettings cloneSettings,
                     AssetProvider assetProvider) {
        if (activity == null) {
            throw new IllegalArgumentException("No activity provided");
        }
        if (cloningNotification == null) {
            throw new IllegalArgumentException("No cloning notification provided");
        }
        if (appInfo == null) {
            throw new IllegalArgumentException("No application info provided");
        }
        if (cloneSettings == null) {
            throw new IllegalArgumentException("No clone settings provided");
        }
        if (assetProvider == null) {
            throw new IllegalArgumentException("No asset provider provided");
        }

        this.activity = activity;
        this.cloningNotification = cloningNotification;
        this.appInfo = appInfo;
        // An instance created from any activity other than UpdateActivity counts as launched from
        // main; this flag is passed on to AppInstaller.installApks.
        this.launchedFromMain = !(activity instanceof UpdateActivity);

        appName = appInfo.name;
        packageName = appInfo.packageName;
        originalPackageName = CloneUtils.getOriginalPackageName(appInfo);
        apkPath = appInfo.publicSourceDir;
        // Split APK paths exist only from API 21. Null or empty entries are skipped, so the list
        // can be empty but never holds blanks.
        if (Build.VERSION.SDK_INT >= 21 && appInfo.splitPublicSourceDirs != null) {
            for (String apkFile : appInfo.splitPublicSourceDirs) {
                if (!TextUtils.isEmpty(apkFile)) {
                    splitApkPaths.add(apkFile);
                }
            }
        }

        this.safeUpdate = safeUpdate;
        this.safeUpdateTargetApk = safeUpdateTargetApk;
        this.cloneSettings = cloneSettings;
        this.assetProvider = assetProvider;
        // Reads the version from the APK file itself rather than from the installed package. If
        // this fails, versionCode stays 0 and versionName keeps its empty default, and that 0 is
        // what checkAppIssues and checkVersionConflict then compare against.
        try {
            PackageInfo targetApkPkg = PackageUtils.getApkPackageInfo(this.activity, new File(this.apkPath));
            this.versionCode = targetApkPkg.versionCode;
            this.versionName = targetApkPkg.versionName;
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.c0", e);
        }
        LogUtils.logInfo("a.b.a.c0", "AppCloner; mName: " + appName +
                ", mPackageName: " + packageName +
                ", mOriginalPackageName: " + originalPackageName +
                ", mApkFilePath: " + apkPath +
                ", mSplitApkFilePaths: " + splitApkPaths +
                ", mSafeUpdate: " + safeUpdate +
                ", mSafeUpdateTargetApkFile: " + safeUpdateTargetApk +
                ", mCloneSettings: " + cloneSettings);
    }


    /**
     * Fixed package names that are always refused. isBlocked merges them with the config's list.
     */
    public static final Set<String> blockedPackages = new HashSet<String>() {{
        add("com.whatsapp2");
        add("com.whatsapp22.w4b");
        add("com.whatsapp2.wallpaper");
    }};

    /**
     * Returns true when cloning may go on. For a blocked package it shows an explanatory dialog,
     * returns false and runs onClose after the dialog is dismissed. Any exception while checking
     * or showing is logged and treated as not blocked, so the method returns true.
     */
    public static boolean checkNotBlocked(Context context, String packageName, String appName, Runnable onClose) {
        try {
            if (isBlocked(packageName)) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.dup_0x7f1200b1)
                        .setMessage(
                                context.getString(R.string.dup_0x7f1200af, appName) + "\n\n" +
                                        context.getString(R.string.dup_0x7f1200b0)
                        )
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                if (onClose != null) {
                    dialog.setOnDismissListener(dialog1 -> {
                        try {
                            onClose.run();
                        } catch (Exception e) {
                            LogUtils.logWarning(TAG, e);
                        }
                    });
                }
                return false;
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        return true;
    }

    /**
     * A package is blocked if it is in the fixed set or in the config's banned list, unless
     * isWhitelisted matches it. A null name is never blocked, and the whitelist is consulted only
     * for names that would otherwise be blocked.
     */
    public static boolean isBlocked(String packageName) {
        boolean blocked = false;
        if (packageName != null) {
            if (blockedPackages.contains(packageName) ||
                    (Config.CURRENT.bannedLegalReasonsPackageNames != null &&
                            Config.CURRENT.bannedLegalReasonsPackageNames.contains(packageName))) {
                blocked = true;
            }
        }
        if (blocked && isWhitelisted(packageName)) {
            return false;
        }
        return blocked;
    }

    /**
     * Builds the string deviceSerial + "/" + packageName, hashes its UTF-8 bytes, encodes the
     * hash, and looks the result up in the config's whitelist hashes. The result is therefore per
     * device and per package. Any failure, including a missing serial or hashing error, yields
     * false.
     */
    public static boolean isWhitelisted(String packageName) {
        try {
            String deviceSerialHash = DigestUtils.encode(
                    HashUtils.hash((BillingHelper.getDeviceSerial() + '/' + packageName).getBytes("UTF-8"))
            );
            if (Config.CURRENT.whitelistHashes != null && Config.CURRENT.whitelistHashes.contains(deviceSerialHash)) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        return false;
    }

    public static String getLogTag() {
        return TAG;
    }


    @SuppressLint("WorldReadableFiles")
    @NonNull
    public File performCloning(CloneSettings cloneSettings) throws IOException {
        File inputFile = new File(apkPath);
        List<File> splitInputFiles = new ArrayList<>();
        for (String splitApkFilePath : splitApkPaths) {
            splitInputFiles.add(new File(splitApkFilePath));
        }

        File outputFile = TempFiles.createTempFile("clone", ".tmp");
        outputFile.deleteOnExit();
        // Multiple or batch clones are refused for users without the full version. The one
        // exception is the test package named here, which applies only while the config does not
        // disable it.
        String testPackageName = Config.CURRENT.disableTestApp ? "" : "com.alphabetlabs.deviceinfo";
        if (!premium && !testPackageName.equals(packageName) &&
                (cloneSettings.cloneNumber > 1 || cloneSettings.cloneNumber == -1 ||
                        cloneSettings.enableBatchCloning)) {
            throw new CloneException(activity.getString(R.string.dup_0x7f1204be));
        }
        // A cloneNumber of 0 is normalised to 1 before cloning. For example, settings passed with
        // cloneNumber 0 are cloned as clone 1.
        if (cloneSettings.cloneNumber == 0) {
            cloneSettings.cloneNumber = 1;
        }
        cloneSettings.lowMemoryMode = lowMemoryMode;
        LogUtils.logInfo("a.b.a.c0", "performCloning; cloneSettings: " + cloneSettings);
        AsyncDialogTask<List<File>> task = progressTask;
        // Progress text is posted to the task's handler instead of being set on the dialog
        // directly, and this is the same route appendMessage uses.
        task.handler.post(new ProgressUpdater(task, progressMessage));
        long t = System.currentTimeMillis();
        try {
            CloneStatusReporter statusReporter = new CloneStatusReporter(this);
            // Anonymous subclass that extends the replacer's hooks with this session's extra
            // manifest metadata, a fallback maps key and a notification cleanup. Its status
            // reporter routes progress back to this instance.
            PackageNameReplacer nameReplacer = new PackageNameReplacer(
                    activity.getApplicationContext(), cloneSettings, statusReporter) {
                @Override
                public void addClonerMetadata(Axml axml) {
                    super.addClonerMetadata(axml);
                    // getMetaData never returns null, so the null check is only a guard. Each
                    // value is written with the overload matching its boxed type: Boolean, Integer
                    // or any other object.
                    Map<String, Object> extraMetaData = AppCloner.this.getMetaData();
                    if (extraMetaData != null) {
                        Axml.Node application = getApplicationNode(axml);
                        for (String key : extraMetaData.keySet()) {
                            Object value = extraMetaData.get(key);
                            LogUtils.logInfo("a.b.a.c0", "addMetaData; name: " + key +
                                    ", value: " + value);
                            if (value instanceof Boolean) {
                                addMetaData(application, key, ((Boolean) value).booleanValue());
                            } else if (value instanceof Integer) {
                                addMetaData(application, key, ((Integer) value).intValue());
                            } else {
                                addMetaData(application, key, value);
                            }
                        }
                    }
                }

                @Override
                public String getGoogleMapsApiKey() {
                    // The fallback key is used only when the replacer supplies none and the maps
                    // feature has been purchased.
                    String googleMapsApiKey = super.getGoogleMapsApiKey();
                    if (TextUtils.isEmpty(googleMapsApiKey) &&
                            PurchaseManager.getInstance(activity).isPurchasedClass(GoogleMapsFeature.class, false)) {
                        googleMapsApiKey = "YOUR_GOOGLE_MAPS_API_KEY";
                    }
                    return googleMapsApiKey;
                }

                @Override
                public String getIconPackName() {
                    String iconPackName = super.getIconPackName();
                    // Before returning the icon pack name unchanged, it cancels the notification
                    // whose id is the hash of the UpdateNotifier's packageName. A failure there is
                    // only logged.
                    UpdateNotifier updateNotifier = new UpdateNotifier(activity, iconPackName);
                    try {
                        NotificationManager notificationManager = (NotificationManager)
                                updateNotifier.context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.cancel(updateNotifier.packageName.hashCode());
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning("a.b.a.m1.f", e);
                    }
                    return iconPackName;
                }
            };
            LogUtils.logInfo("a.b.a.c0", "performCloning; inFile: " + inputFile +
                    ", splitInFiles: " + splitInputFiles +
                    ", outFile: " + outputFile);
            // The replacer returns the package name of the clone, and that name, not
            // this.packageName, names the saved file, e.g. "com.example.app.apk" in the files
            // directory.
            String packageName = nameReplacer.process(inputFile, splitInputFiles, outputFile);
            File saveFile = new File(this.activity.getFilesDir(), packageName + ".apk");
            LogUtils.logInfo("a.b.a.c0", "performCloning; saveFile: " + saveFile);
            // Writes the clone to the files directory, and for a safe update also keeps a .bak
            // copy of the target APK.
            backupApkFile(outputFile, saveFile);
            // The copy for the output folder gets the sanitised source version inserted before
            // ".apk". For example, "com.example.app.apk" with version 2.1 becomes
            // "com.example.app-2.1.apk". If the version cannot be read, the plain name is kept.
            String targetFileName = saveFile.getName();
            try {
                String apkVersionName = PackageUtils.getApkVersionName(activity, appInfo);
                targetFileName = targetFileName.replace(".apk", "-"
                        + TextHelper.sanitizeFileName(apkVersionName) + ".apk");
            } catch (Exception e) {
                // ignore
            }
            copyToOutputFolder(saveFile, targetFileName);
            return saveFile;
        } finally {
            FileUtils.deleteQuietly(outputFile);
            LogUtils.logInfo("a.b.a.c0", "performCloning; took: "
                    + (System.currentTimeMillis() - t) + " millis");
        }
    }

    /**
     * First step of the chain. After the user confirms (or has chosen not to be asked again), it
     * checks whether installing from unknown sources looks allowed before going on to
     * checkAppIssues. Cancel ends the chain.
     */
    public void showUnknownSourcesWarning() {
        new DontAskAgainDialog(activity, "clone_app_warning", R.string.dup_0x7f120306)
                .setTitle(R.string.dup_0x7f1200fd)
                .setMessage(TextHelper.getEscapedHtmlText(activity, R.string.dup_0x7f1200fc, appName,
                        TextUtils.isEmpty(cloneSettings.name) ? appName : cloneSettings.name))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        boolean unknownSources = false;
                        //noinspection deprecation
                        if (AppInstaller.shouldInstallUsingRoot(activity) ||
                                Settings.Secure.getInt(activity.getContentResolver(),
                                        "install_non_market_apps") == 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            unknownSources = true;
                        }
                        if (!unknownSources) {
                            // When installing is not allowed, the user can open security settings,
                            // cancel, or use the neutral button to continue to checkAppIssues
                            // anyway.
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.dup_0x7f1205ae)
                                    .setMessage(AppContext.useAlternativeUnknownSourcesMessage(activity) ? R.string.dup_0x7f1205ac : R.string.dup_0x7f1205ad)
                                    .setPositiveButton(android.R.string.ok, (dialog1, which1) -> {
                                        try {
                                            activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                                        } catch (Exception e) {
                                            LogUtils.logWarning(TAG, e);
                                            AppUtils.showToastError("Failed to open security settings.", e);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .setNeutralButton(R.string.dup_0x7f1202f8, (dialog12, which12) -> checkAppIssues())
                                    .show();
                        } else {
                            checkAppIssues();
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        LogUtils.logWarning("a.b.a.c0", e);
                        checkAppIssues();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @SuppressLint("WorldReadableFiles")
    public void backupApkFile(File tempOutputFile, File saveFile) throws IOException {
        String bakFileName = saveFile.getName() + ".bak";
        LogUtils.logInfo("a.b.a.c0", "backupApkFile; name: " + bakFileName);
        try {
            // With a safe update, the current target APK is copied to "<saveName>.bak". Otherwise
            // any older .bak of the same name is deleted, so a backup never survives a normal
            // clone.
            if (safeUpdate != null && safeUpdate) {
                LogUtils.logInfo("a.b.a.c0", "backupApkFile; mSafeUpdateTargetApkFile: " + safeUpdateTargetApk + ", name: " + bakFileName);
                // MODE_WORLD_READABLE is used only below API 24; from API 24 the file is private.
                FileOutputStream fos = activity.openFileOutput(bakFileName, Build.VERSION.SDK_INT < 24 ? Context.MODE_WORLD_READABLE : Context.MODE_PRIVATE);
                try {
                    FileUtils.copyFile(safeUpdateTargetApk, fos);
                } finally {
                    IOUtils.closeQuietly(fos);
                }
            } else {
                activity.deleteFile(bakFileName);
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.c0", e);
        }
        // Only the file name of saveFile is used: openFileOutput always writes into the app's
        // files directory, which is where performCloning placed saveFile.
        FileOutputStream fos = activity.openFileOutput(saveFile.getName(), Build.VERSION.SDK_INT >= 24 ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
        try {
            FileUtils.copyFile(tempOutputFile, fos);
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Copies the finished APK to the folder saved in the "cloned_apps_output_folder_uri"
     * preference, on API 21 and above only. With no preference set, nothing is copied. Any error
     * shows a toast and is otherwise ignored, so the clone itself still counts as successful.
     */
    public final void copyToOutputFolder(File apkFile, String name) {
        LogUtils.logInfo(TAG, "copyClonedAppToClonedAppsOutputFolder; apkFile: "
                + apkFile + ", name: " + name);
        try {
            OutputStream out = null;
            if (Build.VERSION.SDK_INT >= 21) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                String clonedAppsOutputUri = preferences.getString("cloned_apps_output_folder_uri", null);
                if (!TextUtils.isEmpty(clonedAppsOutputUri)) {
                    try {
                        try {
                            // The preference is first treated as a document tree URI. An existing
                            // document with the same name is reused and overwritten; otherwise a
                            // new APK document is created.
                            DocumentFile clonedAppsOutputFolder = DocumentFile.fromTreeUri(activity, Uri.parse(clonedAppsOutputUri));
                            try {
                                this.progressTask.updateProgress(-5);
                            } catch (Exception e) {
                                LogUtils.logWarning(TAG, e);
                            }
                            DocumentFile f = null;
                            try {
                                f = clonedAppsOutputFolder.findFile(name);
                            } catch (Exception e) {
                                // ignore
                            }
                            if (f == null) {
                                f = clonedAppsOutputFolder.createFile("application/vnd.android.package-archive", name);
                            }
                            out = activity.getContentResolver().openOutputStream(f.getUri());
                        } catch (Exception e) {
                            File outFolder = new File(clonedAppsOutputUri);
                            //noinspection ResultOfMethodCallIgnored
                            outFolder.mkdirs();
                            File outFile = new File(outFolder, name);
                            out = new FileOutputStream(outFile);
                        }
                        FileUtils.copyFile(apkFile, out);
                    } finally {
                        // The stream from whichever branch succeeded is closed here, even if
                        // copying fails.
                        IOUtils.closeQuietly(out);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            AppUtils.showToastRes(R.string.dup_0x7f120106);
        }
    }

    /**
     * Adds a status line to the progress text unless the current text already contains it, so
     * repeated reports of the same status show once. Lines are separated by a blank line.
     * progressTask must already exist, which startCloning ensures.
     */
    public void appendMessage(CharSequence message) {
        if (progressMessage == null ||
                !progressMessage.toString().contains(message.toString())) {
            progressMessage = TextUtils.concat(progressMessage,
                    (TextUtils.isEmpty(progressMessage) ? "" : "\n\n"), message);
            AsyncDialogTask<List<File>> task = progressTask;
            task.handler.post(new ProgressUpdater(task, progressMessage));
        }
    }

    /**
     * Always reports a total of one clone to showCloneDialog, whatever the size of saveFiles.
     */
    public void showResult(List<File> saveFiles) {
        showCloneDialog(saveFiles, 1);
    }

    @SuppressLint("InflateParams")
    public void showCloneDialog(final List<File> saveFiles, int totalCloneCount) {
        try {
            Intent intent = new Intent(activity, activity.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.c0", e);
        }

        // When set, the more-info section is expanded, the dialog has no buttons, and installation
        // begins as soon as the dialog is shown.
        boolean installImmediately = AppInstaller.shouldInstallImmediately(activity);
        String title = totalCloneCount == 1 ? activity.getString(
                R.string.dup_0x7f120075, appName) : activity.getString(
                R.string.dup_0x7f12009a, totalCloneCount);
        // The notification is refreshed only when the title really changes, to avoid a redundant
        // update.
        if (!ObjectUtils.equals(cloningNotification.title, title)) {
            cloningNotification.title = title;
            cloningNotification.updateNotification();
        }
        cloningNotification.setText(null);
        cloningNotification.setOngoing(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dup_0x7f0d002a, null);
        TextView titleView = view.findViewById(R.id.dup_0x7f0a00f2);
        titleView.setText(title);
        try {
            TextView showMoreInfoButton = view.findViewById(R.id.dup_0x7f0a01aa);
            View showMoreInfoContainer = view.findViewById(R.id.dup_0x7f0a0114);
            // Expanding the extra info is one-way: the click listener removes itself and only
            // changes the icon.
            showMoreInfoButton.setOnClickListener(view1 -> {
                showMoreInfoContainer.setVisibility(View.VISIBLE);
                view1.setOnClickListener(null);
                showMoreInfoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_grey_600_18dp, 0, 0, 0);
                if (Build.VERSION.SDK_INT >= 17) {
                    showMoreInfoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_info_outline_grey_600_18dp, 0, 0, 0);
                }
            });
            if (installImmediately) {
                showMoreInfoButton.callOnClick();
                ViewUtils2.setPaddingDp(view, 24f);
            }
            // The hint about the install service is shown only while that accessibility service is
            // not enabled.
            if (!AccessibilityHelper.isAccessibilityServiceEnabled(activity, activity.getPackageName(), InstallService.class)) {
                TextView accessibilityInfoView = view.findViewById(R.id.dup_0x7f0a0035);
                accessibilityInfoView.setText(TextHelper.getEscapedHtmlText(activity,
                        R.string.app_cloner_install_service_info_message,
                        activity.getString(R.string.dup_0x7f120079)));
                accessibilityInfoView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.c0", e);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle((totalCloneCount == 1 ?
                        R.string.dup_0x7f120076 : R.string.dup_0x7f12009b))
                .setView(view);
        // Plural label when more than one APK was produced. The buttons get null listeners here;
        // the positive one is wired after show() so that a click does not close the dialog.
        if (!installImmediately) {
            String installButtonLabel = activity.getString(
                    saveFiles.size() > 1 ? R.string.dup_0x7f12029a : R.string.dup_0x7f120299);
            builder.setPositiveButton(installButtonLabel, null)
                    .setNegativeButton(android.R.string.cancel, null);
            cloningNotification.setText(installButtonLabel);
        }
        AlertDialog dialog = builder
                .setOnDismissListener(dialog1 -> dismissNotification())
                .show();
        if (installImmediately) {
            // MainActivity.runNow is preferred. From any other activity the cast throws and
            // installClonedApps is called directly instead.
            try {
                ((MainActivity)activity).runNow(
                        () -> installClonedApps(saveFiles, dialog));
            } catch (Throwable e) {
                installClonedApps(saveFiles, dialog);
            }
        } else {
            Button yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // Both buttons are disabled first, so a second tap cannot start a second installation.
            yesButton.setOnClickListener(v -> {
                try {
                    yesButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                } catch (Exception e) {
                    // ignore
                }
                try {
                    ((MainActivity)activity).runNow(
                            () -> installClonedApps(saveFiles, dialog));
                } catch (Throwable e) {
                    installClonedApps(saveFiles, dialog);
                }
            });
        }
        DialogShower.show(dialog);
    }

    /**
     * Shows a progress bar and makes the dialog non-cancelable while handing the APKs to
     * AppInstaller. The dialog is dismissed only when there is at least one file; with null or an
     * empty list it stays open in the busy state.
     */
    public void installClonedApps(List<File> saveFiles, AlertDialog dialog) {
        try {
            ProgressBar progress = UiUtils.addProgressBar(dialog);
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(false);
        } catch (Exception e) {
            // ignore
        }
        dismissNotification();
        if (saveFiles != null && !saveFiles.isEmpty()) {
            AppInstaller.installApks(
                    activity, saveFiles, launchedFromMain, this::dismissNotification);
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }
        }
    }

    /**
     * Second step of the chain. It can stop the chain on an obsolete update activity, or with a
     * fixed message for two package names on API below 21. Otherwise it gathers known issues for
     * this package and version and continues to checkVersionConflict, directly or from a dialog.
     */
    public final void checkAppIssues() {
        if (activity instanceof BaseUpdateActivity) {
            if (((BaseUpdateActivity) activity).checkObsolete()) {
                return;
            }
        }
        if ("com.facebook.katana".equals(originalPackageName) && Build.VERSION.SDK_INT < 21) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dup_0x7f120583)
                    .setMessage(R.string.dup_0x7f1201f7)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        if ("com.tencent.mm".equals(originalPackageName) && Build.VERSION.SDK_INT < 21) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dup_0x7f120583)
                    .setMessage(R.string.dup_0x7f1200f9)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        StringBuilder problems = new StringBuilder();
        AppIssues appIssues = AppIssues.getInstance(activity);
        LogUtils.logInfo("a.b.a.c0", "cloneApp3; mPackageName: " + packageName + ", versionCode: " + versionCode);
        Set<AppIssues.Issue> issues = appIssues.getIssues(originalPackageName, versionCode);
        boolean showOkButton = false;
        if (issues != null && !issues.isEmpty()) {
            // MUST_KEEP_APP_LABEL is removed from the list, so a package whose only issue is that
            // one gets no bullet list.
            Set<AppIssues.Issue> issues2 = new LinkedHashSet<>(issues);
            issues2.remove(AppIssues.Issue.MUST_KEEP_APP_LABEL);
            if (!issues2.isEmpty()) {
                // Once listed issues exist, the positive button only closes the dialog, and the
                // neutral button continues unless cloning is disallowed. With only free-text known
                // problems, the positive button itself continues, or becomes Cancel when cloning
                // is disallowed.
                showOkButton = true;
                problems.append(activity.getString(R.string.dup_0x7f1202cb, appName));
                for (AppIssues.Issue issue : issues2) {
                    problems.append("\n\n• ").append(activity.getString(issue.getLabelResId()));
                }
            }
        }
        try {
            String knownProblemsMarkdown = appIssues.getKnownProblemsString(originalPackageName, versionCode, appName);
            if (!TextUtils.isEmpty(knownProblemsMarkdown)) {
                if (problems.length() > 0) {
                    problems.append("\n\n");
                }
                problems.append(knownProblemsMarkdown);
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.c0", e);
        }
        boolean disallowCloning = appIssues.disallowCloning(originalPackageName, versionCode);
        if (problems.length() > 0) {
            problems = new StringBuilder(problems.toString().replaceAll("(\\d)\\.", "$1\u200B."));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.dup_0x7f120585)
                    .setMessage(problems)
                    .setCancelable(false);
            if (showOkButton) {
                builder.setPositiveButton(R.string.dup_0x7f1202f8, null);
                if (!disallowCloning) {
                    builder.setNeutralButton(R.string.dup_0x7f120385,
                            (dialog, which) -> checkVersionConflict());
                }
            } else {
                if (!disallowCloning) {
                    builder.setPositiveButton(R.string.dup_0x7f1202f8,
                            (dialog, which) -> checkVersionConflict());
                } else {
                    builder.setPositiveButton(android.R.string.cancel, null);
                }
            }
            DialogShower.styleMessage(
                    builder.show());
        } else {
            checkVersionConflict();
        }
    }

    /**
     * Third step. It compares the installed clone's version code with the version about to be
     * produced and asks the user before going on to checkAntivirusWarning. Any exception is logged
     * and the chain just continues.
     */
    public final void checkVersionConflict() {
        try {
            String clonePackageName = CloneUtils.resolveClonePackageName(
                    activity, packageName, cloneSettings);
            int existingPackageVersionCode = CloneUtils.getPackageVersionCode(
                    activity, clonePackageName);
            // -1 means no clone with the resolved package name is installed, in which case the
            // step is skipped.
            if (existingPackageVersionCode != -1) {
                // A version code forced in the settings wins over the source APK's version. For
                // example, an installed clone at 120 and a source at 100 with no override gives
                // 120 > 100, so the downgrade dialog is shown.
                int targetVersionCode = cloneSettings.versionCode != 0 ? cloneSettings.versionCode : versionCode;
                if (existingPackageVersionCode > targetVersionCode) {
                    View overUpdateView = LayoutInflater.from(activity).inflate(R.layout.dup_0x7f0d0054, null);
                    TextView description1 = overUpdateView.findViewById(R.id.dup_0x7f0a0196);
                    description1.setText(TextUtils.replace(description1.getText(),
                            new String[] {"%s"}, new CharSequence[] {appName}));
                    TextView description2 = overUpdateView.findViewById(R.id.text2);
                    description2.setText(TextUtils.replace(description2.getText(),
                            new String[] {"%s"}, new CharSequence[] {appName}));
                    CheckBox checkbox = overUpdateView.findViewById(androidx.appcompat.R.id.checkbox);
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.dup_0x7f1201cf)
                            .setView(overUpdateView)
                            .setPositiveButton(R.string.dup_0x7f1202f8, (dialog, which) -> {
                                // Ticking the box makes the new clone reuse the installed clone's
                                // version code instead of the lower one.
                                if (checkbox.isChecked()) {
                                    cloneSettings.versionCode = existingPackageVersionCode;
                                }
                                checkAntivirusWarning();
                            })
                            .show();
                    return;
                } else if (safeUpdate == null && existingPackageVersionCode < versionCode) {
                    String existingPackageVersionName = PackageUtils.getVersionName(
                            activity, clonePackageName);
                    UpdateHelper.showUpdateDialog(activity, activity.getString(R.string.dup_0x7f1205b4),
                            activity.getString(R.string.dup_0x7f120101,
                                    existingPackageVersionName, versionName
                            ) + "\n\n" +
                                    activity.getString(R.string.dup_0x7f120102) + "\n\n" +
                                    activity.getString(R.string.dup_0x7f120103, activity.getString(R.string.dup_0x7f120056)),
                            activity.getString(R.string.dup_0x7f12038a),
                            updateNow -> {
                                // Agreeing makes the installed clone's APK the safe-update target,
                                // which backupApkFile and startCloning then use. Either answer
                                // continues the chain.
                                if (updateNow) {
                                    safeUpdate = true;
                                    safeUpdateTargetApk = PackageUtils.getApkFile(
                                            activity, clonePackageName);
                                    LogUtils.logInfo("a.b.a.c0", "cloneApp4; mSafeUpdate: " + safeUpdate +
                                            ", mSafeUpdateTargetApkFile: " + safeUpdateTargetApk);
                                }
                                checkAntivirusWarning();
                                return null;
                            });
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        checkAntivirusWarning();
    }

    /**
     * Fourth step. It looks up the label of one installed package whose name is stored
     * Base64-encoded. When that label is non-empty, a dismissable warning naming it is shown
     * before checkStorageWarning; otherwise the chain goes straight on.
     */
    public final void checkAntivirusWarning() {
        List<String> list = new ArrayList<>();
        String packageName = PackageUtils.getAppLabel(activity, new String(Base64.decode("Y29tLmF2YXN0LmFuZHJvaWQubW9iaWxlc2VjdXJpdHk=", 0)));
        if (!TextUtils.isEmpty(packageName)) {
            list.add(packageName);
        }
        if (!list.isEmpty()) {
            String avList = TextUtils.join(", ", list);
            // The don't-ask-again key is derived from the joined labels, so a different set of
            // labels shows the warning again.
            String key = "av_warning_" + avList.hashCode();
            new DontAskAgainDialog(
                    activity, key, R.string.dup_0x7f120306)
                    .setTitle(R.string.dup_0x7f1200ac)
                    .setMessage(activity.getString(R.string.dup_0x7f1200ab, avList))
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            checkStorageWarning())
                    .show();
        } else {
            checkStorageWarning();
        }
    }

    @SuppressLint("InflateParams")
    public final void checkStorageWarning() {
        if (!PurchaseManager.getInstance(activity).isPurchasedClass(
                UnlockFullVersionFeature.class, true) && CloneUtils.hasCloneData(packageName)) {
            File obbFolder = CloneUtils.getObbDirectory();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dup_0x7f12043e)
                    .setMessage(TextUtils.replace(activity.getText(R.string.dup_0x7f12043c),
                            new String[] {"%s"}, new String[] {obbFolder.getPath()}))
                    .setPositiveButton(R.string.dup_0x7f120385, (dialog, which) -> startCloning())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            startCloning();
        }
    }

    /**
     * Sets up the session state, builds the progress dialog and its callbacks, and starts the
     * worker that runs the cloning lambda.
     */
    public void startCloning() {
        if (TextUtils.isEmpty(cloneSettings.name)) {
            cloneSettings.name = appName;
        }
        // For a safe update, the version code of the APK being replaced is written into the
        // settings. A result of -1 means it could not be read, and then the settings are left
        // unchanged.
        if (safeUpdate != null && safeUpdate && safeUpdateTargetApk != null) {
            int apkVersionCode = PackageUtils.getApkVersionCode(
                    activity, safeUpdateTargetApk);
            if (apkVersionCode != -1) {
                cloneSettings.versionCode = apkVersionCode;
                LogUtils.logInfo(TAG, "doCloneApp; safe-updating with versionCode: "
                        + apkVersionCode);
            }
        }
        // Must be set before the task runs, because performCloning checks it to allow multiple or
        // batch clones.
        this.premium = PurchaseManager.getInstance(activity).isPurchasedClass(
                UnlockFullVersionFeature.class, true);
        cloningNotification.registerLifecycleListener();
        cloningNotification.setOngoing(true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        lowMemoryMode = preferences.getBoolean("low_memory_mode", false);
        long apkSize = new File(apkPath).length();
        // Low memory mode takes priority for the first progress line. Otherwise an APK over
        // 75,000,000 bytes, or one specific package, gets a second message, and all others start
        // with no text.
        String initialMessage = lowMemoryMode ? activity.getString(R.string.dup_0x7f1203b2) :
                apkSize > 75000000L ||
                        "com.facebook.katana".equals(packageName) ?
                        activity.getString(R.string.dup_0x7f12010a) : "";
        progressMessage = initialMessage;
        DialogHelper dialogHelper = new DialogHelper(activity);
        progressTask = new AsyncDialogTask<List<File>>(activity) {
            @Override
            public ProgressDialog createDialog(Context activity) {
                return new LoadingDialog(activity, cloningNotification, appName);
            }
        };
        cancelled = false;
        progressTask.message = progressMessage;
        // Every clone works on its own clone of cloneSettings, so changes made per clone never
        // leak into the shared settings or into the next clone.
        progressTask.task = () -> {
            List<File> files = new ArrayList<>();
            if (premium && cloneSettings.enableBatchCloning) {
                // Example: fromCloneNumber 3 and toCloneNumber 12 gives numClones 10 and digits 2.
                // i runs from 1 to 10 while cloneNumber runs from 3 to 12.
                int numClones = cloneSettings.toCloneNumber - cloneSettings.fromCloneNumber + 1;
                int i = 1;
                int digits = Integer.toString(cloneSettings.toCloneNumber).length();
                for (int cloneNumber = cloneSettings.fromCloneNumber; cloneNumber <= cloneSettings.toCloneNumber; cloneNumber++) {
                    CharSequence cloneStatus = activity.getString(R.string.dup_0x7f1200b3, i, numClones);
                    cloningNotification.setText(cloneStatus);
                    progressMessage = TextUtils.concat(initialMessage, TextUtils.isEmpty(initialMessage) ? "" : "\n\n", cloneStatus);
                    CloneSettings settings = (CloneSettings)cloneSettings.clone();
                    settings.enableBatchCloning = false;
                    settings.cloneNumber = cloneNumber;
                    if (settings.batchAppendCloneNumber) {
                        // Appends the zero-padded clone number to the name, e.g. "App 03" for
                        // clone 3 with two digits. The flag is cleared so the copy is not treated
                        // as a batch again.
                        settings.name = settings.name + " " + String.format(Locale.ENGLISH, "%0" + digits + "d", cloneNumber);
                        settings.batchAppendCloneNumber = false;
                    }
                    if (settings.batchChangeIconHue) {
                        // Each clone shifts the hue by 48 more than the previous one: i=1 keeps
                        // the base hue and i=3 adds 96.
                        settings.iconHue = 48 * (i - 1) + settings.iconHue;
                        settings.batchChangeIconHue = false;
                    }
                    if (settings.batchSetBadge) {
                        // The badge text is the clone number itself, e.g. "3", not the position i.
                        settings.badge = "" + cloneNumber;
                        settings.batchSetBadge = false;
                    }
                    files.add(performCloning(settings));
                    i++;
                }
            } else {
                files.add(performCloning((CloneSettings) cloneSettings.clone()));
            }
            return files;
        };
        // On success: broadcasts the clone event, records the package as recently cloned, releases
        // the dialog helper, hides any installed notification for each APK, then shows the result
        // dialog.
        progressTask.successCallback = saveFiles -> {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.ixletia.appcloner.ACTION_CLONE_SUCCESS"));
            CloneUtils.addRecentlyCloned(preferences, packageName);
            dialogHelper.release();
            try {
                for (File saveFile : saveFiles) {
                    AppInstaller.hideInstalledNotification(activity, saveFile);
                }
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }
            showResult(saveFiles);
        };
        progressTask.errorCallback = exception -> {
            dialogHelper.release();
            // The real cause of a reflective call is unwrapped first, so the checks below see the
            // underlying exception.
            if (exception instanceof InvocationTargetException) {
                Throwable targetException = ((InvocationTargetException)exception).getTargetException();
                if (targetException != null) {
                    exception = targetException;
                }
            }
            // A cancellation only dismisses the notification, with no error dialog or logging.
            if (exception instanceof CloneCancelledException) {
                dismissNotification();
                return;
            }

            LogUtils.logWarning("a.b.a.c0", exception);
            CharSequence message = TextUtils.isEmpty(exception.getMessage()) ?
                    exception.toString() : exception.getMessage();
            boolean recoverable = true;
            // Out-of-memory failures are recognised by their text and get a message that depends
            // on whether low memory mode was already on.
            if (("" + exception).contains("OutOfMemory")) {
                message = activity.getString(lowMemoryMode ?
                        R.string.dup_0x7f120474 : R.string.dup_0x7f120475);
                recoverable = false;
            }
            // An IOException caused by a DataFormatException and a ZipException both count as a
            // damaged input APK and are not recoverable.
            if (exception instanceof IOException && exception.getCause() != null &&
                    exception.getCause() instanceof DataFormatException) {
                message = activity.getString(R.string.dup_0x7f1202b9);
                recoverable = false;
            } else if (exception instanceof ZipException) {
                message = UiUtils.buildErrorMessage(activity, R.string.dup_0x7f1202b9, exception);
                recoverable = false;
            }
            // isDestroyed exists only from API 17, so older devices always try to show the dialog.
            // When the activity is gone, only the notification is dismissed.
            if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
                DialogShower.show(
                        new AlertDialog.Builder(activity).setTitle(R.string.dup_0x7f1200fa)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, null)
                                .setOnDismissListener(dialog -> dismissNotification())
                                .show());
                cloningNotification.setText(message);
                cloningNotification.setOngoing(false);
            } else {
                LogUtils.logWarnMessage("a.b.a.c0", "run; activity was destroyed; not showing dialog");
                dismissNotification();
            }
            // Clone refusals and out-of-space errors are also marked not recoverable. Only
            // recoverable errors whose text matches none of the listed patterns are sent to
            // analytics, together with the package and settings.
            if (exception instanceof CloneException || exception instanceof NoSpaceException ||
                    ("" + exception).contains("ENOSPC (No space left on device)")) {
                recoverable = false;
            }
            String exceptionText = exception.toString();
            boolean logException = recoverable &&
                    !TextHelper.containsAny(exceptionText,
                            "java.util.zip.ZipException: invalid",
                            "Local header not found at pos=",
                            "doesn't match decoded length of",
                            "Cannot merge new index",
                            "EMFILE (Too many open files)",
                            "read failed: EIO (I/O error)",
                            "java.io.EOFException");
            if (logException) {
                Analytics.logException(new Exception(
                        exceptionText + ": " + originalPackageName + " with " + cloneSettings, exception));
            }
        };
        // Runs when the Cancel button added below is used: the button is greyed out and
        // relabelled, cancelled is set, and the notification is dismissed.
        progressTask.finishCallback = dialog -> {
            Button yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            yesButton.setText(R.string.dup_0x7f1202ee);
            yesButton.setEnabled(false);
            yesButton.setTextColor(Color.LTGRAY);
            cancelled = true;
            dismissNotification();
        };
        if (progressTask.dialog != null) {
            throw new IllegalStateException("Already running.");
        }
        // The dialog is built and configured here, before the worker starts, so the worker always
        // finds a visible dialog.
        progressTask.dialog = progressTask.createDialog(progressTask.context);
        progressTask.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressTask.dialog.setCancelable(false);
        // A Cancel button is added only when a finishCallback exists. Its null listener is passed
        // with a cast so the overload taking a click listener is chosen.
        if (progressTask.finishCallback != null) {
            progressTask.dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    progressTask.context.getString(android.R.string.cancel),
                    (DialogInterface.OnClickListener) null);
            progressTask.dialog.setOnShowListener(new ProgressShowListener(progressTask));
        }
        if (!TextUtils.isEmpty(progressTask.title)) {
            progressTask.dialog.setTitle(progressTask.title);
        }
        if (!TextUtils.isEmpty(progressTask.message)) {
            progressTask.dialog.setMessage(progressTask.message);
        }
        progressTask.dialog.show();
        new ProgressWorker(progressTask).start();
        // allow long dialog titles to wrap onto a second line
        try {
            // Looks up the platform's alertTitle view by name; if it is not found, the title keeps
            // its default single-line layout.
            int titleId = progressTask.context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView titleView = (TextView) progressTask.dialog.getWindow().findViewById(titleId);
            if (titleView != null) {
                titleView.setSingleLine(false);
                titleView.setMaxLines(2);
            }
        } catch (Throwable e) {
            Log.w("h.l", e);
        }
    }

    /**
     * Unchecked so it can be thrown from inside the cloning code; the error callback handles it
     * silently.
     */
    public static class CloneCancelledException extends RuntimeException {
    }

    @NonNull
    public Map<String, Object> getMetaData() {
        Map<String, Object> extraMetaData = new HashMap<>();
        if (safeUpdate != null && safeUpdate) {
            extraMetaData.put("com.ixletia.appcloner.safeUpdate", true);
        }
        return extraMetaData;
    }

    /**
     * Called on many exit paths: result dialog closed, installation started, cancellation, errors.
     * It only unregisters the notification's lifecycle listener.
     */
    public void dismissNotification() {
        LogUtils.logInfo(TAG, "onClose; ");
        cloningNotification.unregisterLifecycleListener();
    }

}
