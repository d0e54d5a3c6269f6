/*
 * Connects a clone run to its AppCloner host: progress values go to host.progressTask, coloured
 * status text goes to host.appendMessage, and premium, cancellation and package state are read
 * from host fields. Each UI call is wrapped so that a failure is logged and the clone carries on.
 * The one exception that escapes is CloneCancelledException from setProgress once the host is
 * cancelled, which is how cancellation reaches the running clone.
 */
package app.core;

import app.cloner.icon.LogUtils;
import app.clone.asset.AssetProvider;
import app.core2.TextHelper;
import app.dex.BitmapUtils;
import app.feature.DonateHugeFeature;
import app.feature.RuntimeModdingFeature;
import app.purchase.PurchaseManager;

import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class CloneStatusReporter implements CloneCallback {

    public final AppCloner host;

    public CloneStatusReporter(AppCloner host) {
        this.host = host;
    }

    @Override
    public void setProgressError() {
        try {
            // Each status method sends its own negative code (warning -1, error -2, failure -3,
            // issue -4), outside the 3 to 99 range that scaled progress produces.
            host.progressTask.updateProgress(-2);
        } catch (Exception e) {
            LogUtils.logWarning(AppCloner.getLogTag(), e);
        }
    }

    @Override
    public void setProgress(int progress, int totalProgress) {
        // With a positive total the value is scaled to a percentage clamped to 3 to 99: e.g. 1 of
        // 50 gives 2 then 3, 49 of 50 gives 98, and 50 of 50 gives 100 then 99. Without one, the
        // raw value is passed on.
        if (totalProgress > 0) {
            progress = Math.round((100f * progress) / ((float) totalProgress));
            if (progress < 3) {
                progress = 3;
            } else if (progress == 100) {
                progress = 99;
            }
        }
        try {
            host.progressTask.updateProgress(progress);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
        // Checked after every progress report, so cancellation takes effect at the next report;
        // the exception is not caught here.
        if (host.cancelled) {
            throw new AppCloner.CloneCancelledException();
        }
    }

    @Override
    public void showMessage(CharSequence text) {
        try {
            host.appendMessage(text);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public String getSourceType() {
        try {
            // Classifies by location: an APK path inside the original-APKs directory is
            // "apk_file", anything else "installed_app", and any exception yields null.
            File ctd1 = CloneUtils.getOriginalApksDir(host.activity);
            File origFile = new File(host.apkPath);
            if (FileUtils.directoryContains(ctd1, origFile)) {
                return "apk_file";
            } else {
                return "installed_app";
            }
        } catch (Exception e) {
            LogUtils.logWarning(AppCloner.getLogTag(), e);
        }
        return null;
    }

    @Override
    public AssetProvider getCloneConfig() {
        return host.assetProvider;
    }

    @Override
    public void setProgressWarning() {
        try {
            host.progressTask.updateProgress(-1);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public void showAppNameConfirmation() {
        try {
            // The bold HTML fragment becomes a format argument of the surrounding string resource,
            // and the whole result is then coloured.
            final String appNameHTML = "<b>" + host.activity.getString(R.string.dup_0x7f12004a) + "</b>";
            final CharSequence text = BitmapUtils.colorText(
                    TextHelper.getHtmlText(host.activity, R.string.dup_0x7f12023e, appNameHTML),
                    0xff43a047
            );
            host.appendMessage(text);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public void showErrorMessage() {
        try {
            final CharSequence text = BitmapUtils.colorText(
                    host.activity.getString(R.string.dup_0x7f1205e8, host.activity.getString(R.string.dup_0x7f1204f0)),
                    0xffff0000
            );
            host.appendMessage(text);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public void showErrorDetails() {
        try {
            final CharSequence text = BitmapUtils.colorText(
                    host.activity.getString(R.string.dup_0x7f1203f6) + " "
                            + host.activity.getString(R.string.dup_0x7f1203f7, host.activity.getString(R.string.dup_0x7f12055c)),
                    0xffff0000
            );
            host.appendMessage(text);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public boolean checkPremium() {
        // Non-premium users get a message and false; premium returns true without output.
        if (!host.premium) {
            try {
                CharSequence text = BitmapUtils.colorText(
                        host.activity.getString(R.string.dup_0x7f1205d4),
                        0xff43a047
                );
                host.appendMessage(text);
            } catch (final Exception exMsgC) {
                // Logs under a fixed tag instead of AppCloner.getLogTag(), as the device-lock
                // logging below also does.
                LogUtils.logWarning("a.b.a.c0", exMsgC);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setProgressIssue() {
        try {
            host.progressTask.updateProgress(-4);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public boolean isPremiumActive() {
        // Unlike isPremium, this turns false once the run is cancelled.
        return host.premium && !host.cancelled;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void showTimestampMessage() {
        try {
            CharSequence text = BitmapUtils.colorText(
                    host.activity.getString(R.string.dup_0x7f12006c, host.appName),
                    0xffff0000
            );
            host.appendMessage(text);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public void setProgressFailure() {
        try {
            host.progressTask.updateProgress(-3);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public boolean hasPurchase() {
        // Checks only the RuntimeModdingFeature purchase, independent of host.premium.
        return PurchaseManager.getInstance(host.activity).isPurchasedClass(RuntimeModdingFeature.class, false);
    }

    @Override
    public void showWarning() {
        try {
            CharSequence text = BitmapUtils.colorText(
                    host.activity.getString(R.string.dup_0x7f120246),
                    0xffff0000
            );
            host.appendMessage(text);
        } catch (final Exception exMsgC) {
            LogUtils.logWarning(AppCloner.getLogTag(), exMsgC);
        }
    }

    @Override
    public boolean shouldForceDeviceLock() {
        boolean forceDeviceLock;
        final String packageName = host.packageName;
        // Branch order matters: blocked and white-listed packages are forced before the purchase
        // check, so only a DonateHugeFeature purchase on any other package returns false, and
        // every remaining case returns true.
        if (AppCloner.isBlocked(packageName)) {
            forceDeviceLock = true;
        } else if (AppCloner.isWhitelisted(packageName)) {
            forceDeviceLock = true;
            LogUtils.logInfo("a.b.a.c0", "forceDeviceLock; forceDeviceLock -> " + forceDeviceLock + " (white-listed)");
        } else if (PurchaseManager.getInstance(host.activity).isPurchasedClass(DonateHugeFeature.class, false)) {
            forceDeviceLock = false;
            LogUtils.logInfo("a.b.a.c0", "forceDeviceLock; forceDeviceLock -> " + forceDeviceLock + " (commercial use)");
        } else if (Config.CURRENT.forceDeviceLock) {
            forceDeviceLock = true;
            LogUtils.logInfo("a.b.a.c0", "forceDeviceLock; forceDeviceLock -> " + forceDeviceLock + " (current config)");
        } else {
            forceDeviceLock = true;
            // This last branch always forces the lock; the log line is written only for
            // non-premium users.
            if (!host.premium) {
                LogUtils.logInfo("a.b.a.c0", "forceDeviceLock; forceDeviceLock -> " + forceDeviceLock + " (not premium)");
            }
        }
        return forceDeviceLock;
    }

    @Override
    public boolean isPremium() {
        return host.premium;
    }

}
