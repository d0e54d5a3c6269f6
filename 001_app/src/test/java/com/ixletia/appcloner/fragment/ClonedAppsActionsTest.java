package com.ixletia.appcloner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.feature.UnlockFullVersionFeature;
import app.purchase.PurchaseManager;
import app.purchase2.PurchaseService;
import app.testing.Program;
import app.testing.Rows;
import app.testing.TestApks;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.activity.UpdateActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The Clones tab: what a user does from a clone's action menu. */
@RunWith(RobolectricTestRunner.class)
public class ClonedAppsActionsTest {
    static final String ORIG = "com.example.app";
    static final String CLONE = "com.example.apq"; // clone number 1, as the engine names it
    /** Kept for the class: the installed-apps cache outlives a test. */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the original has moved on to version 4 since it was cloned at version 3
        File orig = TestApks.build(tmp.getRoot(), ORIG, "Example", 4);
        shadowOf(app.getPackageManager()).installPackage(TestApks.installed(orig, ORIG, "Example", 4, null));
        Map<String, String> meta = new HashMap<>();
        meta.put("com.ixletia.appcloner.originalPackageName", Base64.encodeToString(ORIG.getBytes(), Base64.NO_WRAP));
        meta.put("com.ixletia.appcloner.cloneSettings", "{\"appDataExportImport\":true,\"name\":\"Example 1\",\"cloneNumber\":1}");
        File clone = TestApks.build(tmp.getRoot(), CLONE, "Example", 3, meta);
        Bundle md = new Bundle();
        for (Map.Entry<String, String> e : meta.entrySet()) {
            md.putString(e.getKey(), e.getValue());
        }
        md.putInt("com.ixletia.appcloner.cloneNumber", 1);
        md.putInt("com.ixletia.appcloner.versionCode", 3); // the original's version it was cloned from
        shadowOf(app.getPackageManager()).installPackage(TestApks.installed(clone, CLONE, "Example", 3, md));
        main = Program.start().get();
        main.showClonedAppsTab();
        Program.idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens (onboarding) are not what these tests look at
        }
    }

    private void choose(int title) {
        Rows.tap(main.getClonedAppsTab().masterFragment, CLONE);
        Rows.choose(main.getString(title));
    }

    @Test
    public void appInfoShowsPackageVersionAndSizesAndCopiesThem() {
        choose(R.string.app_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Program.waitUntil(() -> Rows.find(dialog.getWindow().getDecorView(), "-") != null);
        assertTrue(Rows.find(dialog.getWindow().getDecorView(), CLONE) != null);
        assertTrue(Rows.find(dialog.getWindow().getDecorView(), "3.0") != null);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
            .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(CLONE) && copied.contains("3.0") && copied.contains(" B"));
    }

    @Test
    public void reportIssueRecordsItForTheOriginalApp() {
        choose(R.string.report_issue);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = find(dialog.getWindow().getDecorView(), Spinner.class);
        spinner.setSelection(1);
        Program.idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.waitUntil(() -> !dialog.isShowing());
        assertTrue(AppIssues.getInstance(app).getIssues(ORIG, 3).contains(AppIssues.Issue.CRASHES_ON_START));
    }

    @Test
    public void exportWritesTheDataWherePickedAndImportReadsItBack() throws Exception {
        recordPurchase();
        // the clone's own provider serves its data and takes it back
        Uri appData = Uri.parse("content://" + CLONE + ".com.ixletia.appcloner.classes.DefaultProvider/appData");
        ByteArrayOutputStream restored = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(appData,
            () -> new ByteArrayInputStream("data of the clone".getBytes(StandardCharsets.UTF_8)));
        shadowOf(app.getContentResolver()).registerOutputStream(appData, restored);
        File picked = new File(tmp.getRoot(), "picked.data");

        choose(R.string.export_app_data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick(picked);
        Program.waitUntil(() -> picked.length() == 17);
        assertEquals("data of the clone", new String(Files.readAllBytes(picked.toPath()), StandardCharsets.UTF_8));

        Files.write(picked.toPath(), "restored".getBytes(StandardCharsets.UTF_8));
        choose(R.string.import_app_data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick(picked);
        Program.waitUntil(() -> "restored".equals(restored.toString()));
    }

    @Test
    public void updateReclonesItThroughTheEngine() {
        choose(R.string.update);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        // the engine's own clone warning
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File out = new File(app.getFilesDir(), CLONE + ".apk");
        Program.waitUntil(() -> out.isFile() && ShadowDialog.getLatestDialog().findViewById(R.id.loading_view) == null);
        PackageInfo rebuilt = app.getPackageManager().getPackageArchiveInfo(out.getPath(), 0);
        assertEquals(CLONE, rebuilt.packageName);
        assertEquals(4, rebuilt.versionCode);
    }

    @Test
    public void uninstallHandsTheSystemItsIntent() {
        choose(R.string.uninstall);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
        assertEquals("package:" + CLONE, intent.getDataString());
    }

    /** The system tells the app that the original was replaced: the clone's update is notified, unless turned off. */
    @Test
    public void replacingTheOriginalNotifiesTheCloneUpdateUnlessTurnedOff() {
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + ORIG));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        app.sendBroadcast(replaced);
        Program.idle();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Example", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(CLONE, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("package_name"));
        // the notification opens the update screen; closed by the update's end, it stops watching its window
        ActivityController<UpdateActivity> update =
            Robolectric.buildActivity(UpdateActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        update.get().finish();
        update.destroy();
        assertFalse(update.get().handler.hasCallbacks(update.get().windowFocusPoller));
        manager.cancelAll();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("update_notifications", false).commit();
        app.sendBroadcast(replaced);
        Program.idle();
        assertEquals(0, notifications.size());
    }

    /** Export and import need the full version: the user bought it with this payment e-mail. */
    private void recordPurchase() {
        PurchaseService.recordPurchaseForTest("a@b.c", "unlock_full_version", "o1", 0L);
        PurchaseManager purchases = PurchaseManager.getInstance(main);
        purchases.setPaymentMethod("credit_card");
        purchases.setPaymentEmail("a@b.c");
        purchases.updatePurchases(false, null);
        Program.waitUntil(() -> purchases.isPurchasedClass(UnlockFullVersionFeature.class, false));
    }

    /** The user picks this file in the picker the action opened (as a file browser returns it). */
    private void pick(File file) {
        Program.idle();
        Intent picker = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
        Program.idle();
    }

    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
