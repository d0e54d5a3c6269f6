/*
 * Starts the program as the launcher does and provides the looper helpers the other test classes
 * rely on. start clears the statics the program caches, so a start within one test JVM behaves
 * like a new process. It then launches StartActivity, checks that it forwards to MainActivity, and
 * sets that activity up. waitUntil and idle drive the main looper, and the helpers call them after
 * each interaction so posted work runs before anything is checked.
 */
package app.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import app.cloner.icon.FilePickerUtils;
import app.core.util.UiUtils;
import app.core2.AppContext;
import app.core2.InstalledAppsCache;
import app.core2.LocaleManager;
import app.install.PendingInstallManager;
import app.purchase.PurchaseManager;

import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the program as the launcher does: StartActivity, then the MainActivity it opens. */
public final class Program {
    private Program() {
    }

    public static ActivityController<MainActivity> start() {
        // The launcher's intent: ACTION_MAIN with CATEGORY_LAUNCHER.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts from the given intent (the launcher's, or a VIEW of an APK) aimed at StartActivity. */
    public static ActivityController<MainActivity> start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Each start is a new process: no application, installed-apps list or purchase state
        // cached by an earlier test's program, no shortcut queue, no snackbar.
        AppContext.application = null;
        MainActivity.instance = null;
        MainActivity.purchaseDialogShown = false;
        LocaleManager.activeActivities.clear();
        forgetActivityDelegates();
        InstalledAppsCache.instance = null;
        PurchaseManager.instance = null;
        PendingInstallManager.instance = null;
        UiUtils.snackbar = null;
        FilePickerUtils.lastPath = null;
        // Whatever component the intent named, it is aimed at StartActivity.
        intent.setClassName(app, StartActivity.class.getName());
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        // 800 ms of looper time lets delayed work posted by StartActivity run before its next
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Anything other than MainActivity fails here, and no started activity at all ends in a
        // NullPointerException on next.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main;
    }

    /**
     * AppCompat keeps every activity's delegate in a static set and recreates them all when the
     * night mode changes; activities of an earlier test's program are not part of this process.
     */
    private static void forgetActivityDelegates() {
        try {
            // The private static field is reached by name. If it cannot be found, the lookup
            // throws and start fails with an AssertionError.
            java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, letting worker threads post their results. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time. The condition is checked before the first idle, so
        // one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            idle();
            try {
                // The sleep gives worker threads real time to finish and post their results to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        // Runs the tasks due now without advancing the looper's clock, so delayed tasks need
        // idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
