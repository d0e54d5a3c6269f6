/*
 * Holds one static reference to the process's Application, filled lazily by init or
 * getApplication, and groups helpers that start other activities from a context. The store, e-mail
 * and share helpers catch every failure and show an error toast, so callers get no exceptions from
 * them. createClassLoader, by contrast, lets its exceptions through.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

import org.apache.commons.io.IOUtils;

/**
 * Process-wide access to the application object, plus small actions that only need a context
 * (store pages, e-mail, sharing).
 *
 * The application class hands itself to {@link #init(Context)} at start; the no-argument forms
 * resolve it from the running ActivityThread, and getApplication() also resolves it on demand.
 */
public class AppContext {

    /**
     * Volatile, so a value set on one thread is seen by the others. The lint check on static
     * contexts is suppressed, and only Application objects are ever stored here.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile Application application;

    /**
     * Resolves and keeps the application of this process. Safe to call any number of times.
     */
    public static void init() {
        // Once set, the value is never replaced; a failed lookup leaves null, and the lookup is
        // tried again on the next call.
        if (application == null) {
            application = currentApplication();
        }
    }

    public static void init(Context context) {
        if (application == null) {
            Context appContext = context.getApplicationContext();
            // When the application context is not an Application, the reflective lookup is used
            // instead.
            if (appContext instanceof Application) {
                application = (Application) appContext;
            } else {
                init();
            }
        }
    }

    /**
     * The application of this process, or null if it cannot be resolved yet.
     */
    public static Application getApplication() {
        init();
        return application;
    }

    public static Application currentApplication() {
        try {
            // ActivityThread is hidden from the SDK, hence the reflective call.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure gives null, and getApplication passes that null on.
            return null;
        }
    }

    /**
     * Opens the store page of a package in the market app, falling back to the store's web page
     * when no market app is installed.
     */
    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Falls back to the store's web page when no app handles the market scheme; a toast is
            // shown only if that start fails as well.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(web);
            } catch (Exception e2) {
                AppUtils.showToastError("Failed to open store.", e2);
            }
        }
    }

    /**
     * Opens an e-mail app addressed to the given address. With deviceInfo, the body starts with
     * the app version, device and Android version, for support requests.
     */
    public static void sendEmail(Activity activity, String address, boolean deviceInfo) {
        try {
            // Using SENDTO with a mailto URI limits the choice to e-mail apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
            // The subject is this app's own label.
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
            if (deviceInfo) {
                // The three leading newlines leave room for the user's message above the device
                // details.
                String body = "\n\n\n"
                        + "App version: " + PackageUtils.getOwnVersionName(activity)
                        + " (" + PackageUtils.getOwnVersionCode(activity) + ")\n"
                        + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                        + "Android version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToastError("Failed to open e-mail app.", e);
        }
    }

    /**
     * Shares the text followed by the link through the system chooser.
     */
    public static void shareText(Activity activity, String text, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Text and link are joined with one space into a single plain-text extra.
            intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
            // A null title gives the chooser its default heading.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            AppUtils.showToastError("Failed to share.", e);
        }
    }

    /**
     * Floating windows in a clone need the overlay ("draw over other apps") permission. It is
     * supported unless the system has no screen to grant it (as on low-RAM devices).
     */
    public static boolean isSupported(Context context) {
        // Before API 23 the overlay permission is granted at install time, so the check always
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * The onboarding tutorial is skipped for automated runs (monkey, test harness).
     */
    public static boolean isOnboardingDisabled(Context context) {
        return ActivityManager.isUserAMonkey() || ActivityManager.isRunningInTestHarness();
    }

    /**
     * The usual message leads to the security settings. Where no screen handles that action, the
     * alternative message is used.
     */
    public static boolean useAlternativeUnknownSourcesMessage(Context context) {
        PackageManager pm = context.getPackageManager();
        return new Intent(Settings.ACTION_SECURITY_SETTINGS).resolveActivity(pm) == null;
    }

    /**
     * Copies a dex or APK held as a raw resource to private storage and returns a class loader
     * over it, with this app's class loader as parent.
     */
    public static ClassLoader createClassLoader(Context context, int rawResId) throws Exception {
        File dir = context.getDir("dex", Context.MODE_PRIVATE);
        // The file name comes from the resource id, so each raw resource gets its own copy and
        // repeated calls reuse the same path.
        File file = new File(dir, "r" + rawResId + ".jar");
        // A copy left read-only by an earlier call is replaced.
        file.delete();
        InputStream in = context.getResources().openRawResource(rawResId);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The nested finally blocks close the output and then the input even when the copy
                // fails, and the error still propagates.
                IOUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // Newer releases refuse to load writable dex files.
        file.setReadOnly();
        // The optimized output goes to a separate private directory. A null library path means no
        // native library directory is searched.
        File optimized = context.getDir("dex_opt", Context.MODE_PRIVATE);
        // This app's class loader is the parent, so classes it already has are taken from the
        // parent first.
        return new DexClassLoader(file.getPath(), optimized.getPath(), null, context.getClassLoader());
    }
}
