/*
 * Robolectric tests for installing clone APKs listed on the Cloneables tab of MainActivity.
 * Helpers build clone APKs into the files directory, start the program on that tab and tap a row's
 * install button, then play the system's part: attaching archive signatures, installing packages
 * into the shadow package manager and broadcasting PACKAGE_ADDED or PACKAGE_REMOVED. Each test
 * checks what the app started (system installer, uninstaller or RootInstallerActivity) and the
 * dialogs, notifications, snackbars and pinned shortcuts that followed. Preferences are written
 * before startOnCloneables so the install flow reads them from the start.
 */
package app.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppEntry;
import app.core.util.UiUtils;
import app.core2.PackageUtils;
import app.testing.Program;
import app.testing.TestApks;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.activity.RootInstallerActivity;
import com.ixletia.appcloner.ui.ProgressButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Installing clone APKs from the Cloneables tab: system installer, follow-up, refusals, shortcuts, root. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallerTest {
    /**
     * Two clone packages; cloneApk names the first Example Clone and any other Example Clone 2.
     */
    static final String CLONE = "com.example.app1";
    static final String CLONE2 = "com.example.app2";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set in setUp; the helpers use it for the package manager, broadcasts and the
     * started-activity queue.
     */
    Application app;
    /**
     * Set by startOnCloneables, which must run before tapInstall.
     */
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** A clone APK in the files directory, where the Cloneables tab lists it. */
    File cloneApk(String pkg, int versionCode) throws Exception {
        // Clone metadata: the source package is Base64-encoded without line breaks, the clone name
        // is plain text.
        Map<String, String> meta = new HashMap<>();
        meta.put("com.ixletia.appcloner.originalPackageName", Base64.encodeToString("com.example.app".getBytes(), Base64.NO_WRAP));
        meta.put("com.ixletia.appcloner.name", CLONE.equals(pkg) ? "Example Clone" : "Example Clone 2");
        return TestApks.build(app.getFilesDir(), pkg, "Example", versionCode, meta);
    }

    void startOnCloneables() {
        main = Program.start().get();
        main.showClonedApksTab();
        Program.idle();
        // Empties the started-activity queue, so nextStarted only sees what the test's taps start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start opened (onboarding)
        }
    }

    /** Taps the install button of the package's row in the tab's "updates" section (null: of its header). */
    void tapInstall(String pkg) {
        ListView list = main.getClonedApksTab().masterFragment.mListView;
        // Rows load asynchronously, so it waits until the package's row is in the adapter.
        Program.waitUntil(() -> position(list, pkg) >= 0);
        int pos = position(list, pkg);
        // The row's view is built from the adapter, so the button is found whether or not the row
        // is laid out.
        ProgressButton button = list.getAdapter().getView(pos, null, list).findViewById(R.id.master_item_button);
        button.button.performClick();
    }

    static int position(ListView list, String pkg) {
        // The null check on list keeps the search at -1 while the list isn't there yet, so
        // waitUntil keeps polling.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            AppEntry e = (AppEntry) list.getAdapter().getItem(i);
            // null matches the first selectable header row, whose button installs every clone in
            // the section; otherwise the cloned-APK row with that package.
            if (pkg == null ? e instanceof AppEntry.HeaderAppEntry && e.isSelectable()
                    : e instanceof AppEntry.ClonedAppEntry && pkg.equals(e.packageName)) {
                return i;
            }
        }
        return -1;
    }

    Intent nextStarted() {
        // Peeks while waiting so the intent stays queued, then takes it off the queue.
        Program.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The host parses no signatures from an archive: gives the APK's, as the system would read them. */
    void signedBy(File apk, int key) {
        // The archive info is read, given a one-byte signature made from key and registered back,
        // so later lookups of this path return it; equal keys on archive and installed package
        // match, different keys don't.
        PackageInfo archive = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_META_DATA);
        archive.signatures = new Signature[]{new Signature(new byte[]{(byte) key})};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
    }

    /** An installed package, from its own copy of an APK (as the system keeps one). */
    void installed(String pkg, int versionCode, Signature[] signatures) throws Exception {
        // Built in a new temporary folder, so the installed copy is kept apart from the APK the
        // tab lists.
        PackageInfo info = TestApks.installed(TestApks.build(tmp.newFolder(), pkg, "Example", versionCode),
            pkg, "Example", versionCode, null);
        info.signatures = signatures;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** What the system does once it installed the package: it is there, launchable, and announced. */
    void systemInstalls(String pkg) throws Exception {
        // Version 3, the same version the tests give their clone APKs.
        installed(pkg, 3, null);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        // A MAIN/LAUNCHER activity makes the package launchable; the snackbar action in the
        // notification test starts this component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff00ff00));
        // The package: URI names the package that was added; idle lets the app's receivers run.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        Program.idle();
    }

    static AlertDialog awaitDialog(String message) {
        // Waits for an AlertDialog whose message equals the expected string, so earlier dialogs
        // with other text don't match.
        Program.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
            && message.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String snackbarText(int id) {
        // Reads a view of the last snackbar shown through UiUtils, by id: its text or its action.
        return ((TextView) UiUtils.snackbar.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void installHandsTheSystemInstallerTheApkThroughTheProvider() throws Exception {
        File apk = cloneApk(CLONE, 3);
        startOnCloneables();
        tapInstall(CLONE);
        Intent intent = nextStarted();
        // The system installer gets a content URI of the app's APK provider with a read grant, so
        // it can open a file that lies in private storage.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, intent.getAction());
        assertEquals("com.ixletia.appcloner.provider.ApkProvider", intent.getData().getAuthority());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Left open: closing a ParcelFileDescriptor needs java.io opened to Robolectric on JDK 17.
        byte[] served = new FileInputStream(app.getContentResolver()
            .openFileDescriptor(intent.getData(), "r").getFileDescriptor()).readAllBytes();
        // The provider serves the APK's exact bytes.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), served);
        // The provider's query reports a display name made from the clone name and version, and
        // the file's size.
        try (Cursor c = app.getContentResolver().query(intent.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Example Clone-3.0.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void packageAddedPostsTheNotificationAndTellsMainActivity() throws Exception {
        cloneApk(CLONE, 3);
        startOnCloneables();
        tapInstall(CLONE);
        // Takes the installer intent off the queue before the system's part is played.
        nextStarted();
        systemInstalls(CLONE);

        // notification is the Context.NOTIFICATION_SERVICE name.
        NotificationManager nm = (NotificationManager) app.getSystemService("notification");
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The title is the installed app's label, Example.
        assertEquals("Example", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.dup_0x7f120576), posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // MainActivity got the local broadcast: its snackbar launches the clone and clears the notification.
        assertEquals("Example has been installed.", snackbarText(com.google.android.material.R.id.snackbar_text));
        UiUtils.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The action starts the launcher activity that systemInstalls registered.
        assertEquals(new ComponentName(CLONE, CLONE + ".MainActivity"), nextStarted().getComponent());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void deleteAfterInstallRemovesTheApkAndItsRowOnceInstalled() throws Exception {
        // commit writes synchronously, so the values are in place before the program starts and
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("delete_cloned_apk_after_installation", true).putBoolean("install_notifications", false).commit();
        File apk = cloneApk(CLONE, 3);
        startOnCloneables();
        tapInstall(CLONE);
        nextStarted();
        systemInstalls(CLONE);
        // Once the package is installed the APK file is deleted, and the tab's list then empties.
        Program.waitUntil(() -> !apk.exists());
        ListView list = main.getClonedApksTab().masterFragment.mListView;
        Program.waitUntil(() -> list.getAdapter().getCount() == 0);
        // Notifications off: none posted, but MainActivity still offers to launch the clone.
        assertTrue(shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().isEmpty());
        assertEquals("Example has been installed.", snackbarText(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void olderVersionIsRefusedAndInstallsAfterTheUninstall() throws Exception {
        // APK version 3 and installed version 5 share key 1, so the downgrade is the only reason
        // to refuse.
        signedBy(cloneApk(CLONE, 3), 1);
        installed(CLONE, 5, new Signature[]{new Signature(new byte[]{1})});
        startOnCloneables();
        tapInstall(CLONE);
        // The message is formatted with the installed version 5, then the APK's version 3.
        AlertDialog dialog = awaitDialog(app.getString(R.string.dup_0x7f1205a9, 5, 3));
        // Refused: no installer was started.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);

        // The positive button starts the uninstall of the installed package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + CLONE, uninstall.getDataString());
        // The test plays the system's removal; after PACKAGE_REMOVED the install is started
        // without another tap.
        shadowOf(app.getPackageManager()).deletePackage(CLONE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CLONE)));
        Program.idle();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, nextStarted().getAction());
    }

    @Test
    public void otherSignatureIsRefusedWithItsDialog() throws Exception {
        // Key 4 on the APK against key 1 installed, at the same version: only the signatures
        // differ.
        signedBy(cloneApk(CLONE, 3), 4);
        installed(CLONE, 3, new Signature[]{new Signature(new byte[]{1})});
        startOnCloneables();
        tapInstall(CLONE);
        awaitDialog(app.getString(R.string.dup_0x7f1205a8));
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }

    @Test
    public void createShortcutPinsOneShortcutPerInstalledClone() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("install_create_shortcut", true).commit();
        File apk1 = cloneApk(CLONE, 3);
        File apk2 = cloneApk(CLONE2, 3);
        startOnCloneables();
        // The header's button installs both clones.
        tapInstall(null);
        // One at a time: the second install starts once the first package is there.
        assertTrue(nextStarted().getDataString().endsWith(apk1.getName()));
        systemInstalls(CLONE);
        assertTrue(nextStarted().getDataString().endsWith(apk2.getName()));
        systemInstalls(CLONE2);
        // Runs tasks posted within the next 2.5 seconds of main-looper time, which the pinned
        // shortcuts checked below wait on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        Set<String> ids = new HashSet<>();
        for (ShortcutInfo s : pinned) {
            // Each id is joined with the package its intent starts, so the set checks both the
            // AC_SHORTCUT_ ids and their targets.
            ids.add(s.getId() + " " + s.getIntent().getComponent().getPackageName());
        }
        assertEquals(new HashSet<>(Arrays.asList("AC_SHORTCUT_" + CLONE + " " + CLONE,
            "AC_SHORTCUT_" + CLONE2 + " " + CLONE2)), ids);
    }

    @Test
    public void rootInstallRunsPmThroughTheShellAndReportsItsFailure() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("install_using_root", true).commit();
        cloneApk(CLONE, 3);
        startOnCloneables();
        tapInstall(CLONE);
        Intent intent = nextStarted();
        // Root mode starts RootInstallerActivity instead of the system installer; Robolectric
        // doesn't launch it, so the test builds it from that intent.
        assertEquals(RootInstallerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RootInstallerActivity> root = Robolectric.buildActivity(RootInstallerActivity.class, intent).setup();
        // The activity finishes once the install attempt has ended.
        Program.waitUntil(() -> root.get().isFinishing());
        Program.idle();
        // Its progress dialog named the clone, and closed when the install ended.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Installing Example Clone…", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        assertFalse(progress.isShowing());
        // No root shell with a pm here: the shell reports that, and the clone is not installed.
        assertNotNull(UiUtils.snackbar);
        assertEquals("Example Clone has not been installed.", snackbarText(com.google.android.material.R.id.snackbar_text));
        assertFalse(PackageUtils.isPackageInstalled(app, CLONE));
    }
}
