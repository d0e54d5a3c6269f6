/*
 * Drives the program to the clone settings screen of one fixed package, the way a user reaches it.
 * open builds and registers a small APK for PACKAGE, grants the storage permissions, marks
 * onboarding as shown, and records any purchases under a fresh email. reopen then starts the
 * program through Program, dismisses the start-up dialogs, and waits for purchase info whenever an
 * email is stored. Finally it taps the package's row on the original apps tab. The returned object
 * holds that MainActivity and its detail fragment, and option, click and settings reach into the
 * fragment's category registry, preference list and CloneSettings.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import app.clone.settings.base.CloneOption;
import app.core.AppEntry;
import app.purchase.PurchaseManager;
import app.purchase2.PurchaseService;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The clone settings screen of an installed app, opened as the user opens it: the program starts
 * from the launcher, and the app's row on the installed-apps tab is tapped.
 */
public final class CloneSettingsScreen {
    /**
     * open installs the APK under this package and label, and position finds the row by PACKAGE.
     */
    public static final String PACKAGE = "com.example.notes";
    public static final String LABEL = "Notes";

    /**
     * Both are fixed at construction, so leaveAndReopen returns a new screen and this one keeps
     * pointing at the paused activity.
     */
    public final MainActivity main;
    public final MyDetailFragment detail;

    private CloneSettingsScreen(MainActivity main, MyDetailFragment detail) {
        this.main = main;
        this.detail = detail;
    }

    /**
     * Installs a small app made with aapt and opens its clone settings. The given skus (for
     * example "unlock_full_version", "donate_small") are bought first through the payment
     * stand-in's test call, as the stand-in allows only a test to do.
     */
    public static CloneSettingsScreen open(File dir, String... purchasedSkus) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Version code 7, no meta-data, and one activity besides the launcher one; the APK is
            // written into dir.
            File apk = TestApks.build(dir, PACKAGE, LABEL, 7, java.util.Collections.emptyMap(),
                PACKAGE + ".SettingsActivity");
            // installed only describes the APK, and registering that PackageInfo with the shadow
            // package manager is what makes the package manager report the app.
            shadowOf(app.getPackageManager()).installPackage(TestApks.installed(apk, PACKAGE, LABEL, 7, null));
        } catch (IOException | InterruptedException e) {
            // Build errors, such as aapt exiting with a non-zero code, fail the test rather than
            // being declared by open.
            throw new AssertionError(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit stores the flag synchronously, so it is in place before reopen starts the
        // program.
        prefs.edit().putBoolean("onboarding_shown", true).commit();
        if (purchasedSkus.length > 0) {
            // nanoTime gives each call its own address, so purchases from an earlier open are not
            // recorded under the same email.
            String email = "options-" + System.nanoTime() + "@example.com";
            prefs.edit().putString("payment_method", "credit_card").putString("payment_email", email).commit();
            for (String sku : purchasedSkus) {
                // Each sku is recorded with the order id "order-" plus the sku, and 0 as the last
                // argument.
                PurchaseService.recordPurchaseForTest(email, sku, "order-" + sku, 0L);
            }
        }
        return reopen();
    }

    /** Starts the program again (a new process) and opens the same app's clone settings. */
    public static CloneSettingsScreen reopen() {
        // Program.start clears the program's cached statics, while shared preferences and
        // installed packages carry over, which is what lets the stored email and the app survive a
        // reopen.
        MainActivity main = Program.start().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the notices shown at start
        }
        // Cleared after the dismissals, so a caller's latest-dialog lookup only sees dialogs shown
        // from here on.
        ShadowDialog.reset();
        PurchaseManager purchases = PurchaseManager.getInstance(main);
        // An email is stored only once purchases have been recorded, and then purchase info must
        // be loaded before the screen is used; waitUntil fails after 10 s.
        String email = PreferenceManager.getDefaultSharedPreferences(main).getString("payment_email", null);
        if (email != null) {
            Program.waitUntil(() -> purchases.purchaseInfo != null && !purchases.purchaseInfo.isEmpty());
        }
        main.showOriginalAppsTab();
        Program.idle();
        ListView list = main.getOriginalAppsTab().masterFragment.mListView;
        // The list fills asynchronously, so the wait ends once PACKAGE's row exists or fails after
        // 10 s.
        Program.waitUntil(() -> position(list) >= 0);
        // The position is looked up again at tap time instead of being kept from the wait.
        shadowOf(list).performItemClick(position(list));
        Program.idle();
        // The tap is what sets the tab's detail fragment, and the cast expects it to be a
        // MyDetailFragment.
        return new CloneSettingsScreen(main, (MyDetailFragment) main.getOriginalAppsTab().detailFragment);
    }

    /** The user leaves the app (the screen pauses and saves) and starts it again. */
    public CloneSettingsScreen leaveAndReopen() {
        // Pausing first gives the screen its save step before reopen resets the statics and starts
        // a new MainActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        return reopen();
    }

    /**
     * Scans from the last row upward, so a package listed twice yields its lowest row. -1 while
     * the list or adapter is not there yet keeps waitUntil polling.
     */
    private static int position(ListView list) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AppEntry && PACKAGE.equals(((AppEntry) item).packageName)) {
                return i;
            }
        }
        return -1;
    }

    public CloneSettings settings() {
        // Returns the fragment's own field, so changes made through it are changes to the screen's
        // settings.
        return detail.mCloneSettings;
    }

    /** The screen's instance of the option class, as the category registry holds it. */
    public <T extends CloneOption> T option(Class<T> type) {
        // Categories are walked in the registry's map order, and the first instance wins, so a
        // subclass of type also matches.
        for (List<CloneOption> options : detail.categoryRegistry.categories.values()) {
            for (CloneOption option : options) {
                if (type.isInstance(option)) {
                    return type.cast(option);
                }
            }
        }
        throw new AssertionError("no option " + type.getSimpleName() + " on the screen");
    }

    /** Taps the option's row in the settings list, as the user does. */
    public void click(CloneOption option) {
        ListView list = detail.listView;
        // An option can hold several preferences, and its last one is the row that is tapped.
        Preference preference = option.preferences.get(option.preferences.size() - 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the preference object, not by equals.
            if (list.getAdapter().getItem(i) == preference) {
                // the row is scrolled into view and tapped, so the click carries its view
                list.setSelection(i);
                // 50 ms of looper time lets the selection lay out before the child view is read.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                // getChildAt counts only laid-out rows, so the adapter position is shifted by the
                // first visible position; for example row 12 with first visible 10 is child 2.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                Program.idle();
                return;
            }
        }
        throw new AssertionError("option " + option + " is not in the list");
    }

    /** The dialog shown last, or null. */
    public static androidx.appcompat.app.AlertDialog latestDialog() {
        // Only appcompat AlertDialogs are returned, and any other latest dialog gives null just as
        // no dialog does.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog ? (androidx.appcompat.app.AlertDialog) dialog : null;
    }
}
