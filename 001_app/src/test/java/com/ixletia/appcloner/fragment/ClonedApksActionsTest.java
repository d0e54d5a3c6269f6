/*
 * Robolectric tests for the actions offered on a clone APK in the cloned-APKs tab. start writes an
 * APK built by TestApks into the app's files dir, named after the clone package and tagged in its
 * metadata with the Base64 original package name and a clone timestamp. It can also register an
 * installed copy with its own timestamp, then opens MainActivity on the tab. choose taps the
 * clone's row and picks an action by its title, and next waits for the intent that action starts,
 * so tests call start, then choose, then next or check files.
 */
package com.ixletia.appcloner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import app.feature.UnlockFullVersionFeature;
import app.purchase.PurchaseManager;
import app.purchase2.PurchaseService;
import app.testing.Program;
import app.testing.Rows;
import app.testing.TestApks;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The Cloneables tab: what a user does with a clone APK the engine left in the files dir. */
@RunWith(RobolectricTestRunner.class)
public class ClonedApksActionsTest {
    /**
     * ORIG is stored Base64-encoded in the metadata; CLONE names both the APK file and its
     * package.
     */
    static final String ORIG = "com.example.app";
    static final String CLONE = "com.example.apq";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; every test must call start before choose or next.
     */
    MainActivity main;
    File apk;

    /** A clone APK made at timestamp; installed too when installedAt is not null. */
    private void start(String timestamp, String installedAt) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<String, String> meta = new HashMap<>();
        // NO_WRAP keeps the encoding on one line with no trailing newline, and the same string is
        // copied into the installed package's bundle below.
        meta.put("com.ixletia.appcloner.originalPackageName", Base64.encodeToString(ORIG.getBytes(), Base64.NO_WRAP));
        meta.put("com.ixletia.appcloner.cloneTimestamp", timestamp);
        apk = new File(app.getFilesDir(), CLONE + ".apk");
        FileUtils.copyFile(TestApks.build(tmp.getRoot(), CLONE, "Example", 3, meta), apk);
        if (installedAt != null) {
            Bundle md = new Bundle();
            md.putString("com.ixletia.appcloner.originalPackageName", meta.get("com.ixletia.appcloner.originalPackageName"));
            md.putString("com.ixletia.appcloner.cloneTimestamp", installedAt);
            // The installed copy carries installedAt as its timestamp, so a test can make the file
            // and the installed clone agree or differ.
            shadowOf(app.getPackageManager()).installPackage(TestApks.installed(apk, CLONE, "Example", 3, md));
        }
        main = Program.start().get();
        main.showClonedApksTab();
        Program.idle();
        // Draining started activities makes next return only what the chosen action starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens (onboarding) are not what these tests look at
        }
    }

    private void choose(int title) {
        Rows.tap(main.getClonedApksTab().masterFragment, CLONE);
        // The title resource is turned into its text before Rows.choose looks for it among the
        // offered actions.
        Rows.choose(main.getString(title));
    }

    /** The next screen the app starts (system installer or share sheet), once it has started it. */
    private Intent next() {
        // A one-element array lets the lambda keep the intent it saw, since a lambda cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        Program.waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void installStartsTheInstallPath() throws Exception {
        start("100", null);
        choose(R.string.dup_0x7f120329);
        Intent intent = next();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, intent.getAction());
        // The APK is offered through the app's content provider, with the file's absolute path
        // appended to the provider authority.
        assertEquals("content://com.ixletia.appcloner.provider.ApkProvider/" + apk.getPath(), intent.getDataString());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        start("100", null);
        choose(R.string.dup_0x7f120300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertFalse(apk.exists());
        // The list refreshes in the background; waiting until mUpdating clears avoids reading
        // stale rows, and position -1 means CLONE has no row.
        Program.waitUntil(() -> !main.getClonedApksTab().masterFragment.mUpdating);
        assertEquals(-1, Rows.position(main.getClonedApksTab().masterFragment, CLONE));
    }

    @Test
    public void revertRestoresTheBackup() throws Exception {
        // A version 2 backup is placed as CLONE.apk.bak next to the APK; revert must move it over
        // the APK, leaving no .bak file, the APK equal to the backup, and a dialog showing.
        File backup = new File(tmp.getRoot(), "backup");
        backup.mkdirs();
        File old = TestApks.build(backup, CLONE, "Example", 2);
        File bak = new File(app.getFilesDir(), CLONE + ".apk.bak");
        FileUtils.copyFile(old, bak);
        start("100", "100");
        choose(R.string.dup_0x7f120053);
        assertFalse(bak.exists());
        assertTrue(FileUtils.contentEquals(old, apk));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsItThroughTheShareProvider() throws Exception {
        // Sharing needs the full version: the purchase is recorded, matching payment details are
        // set, and the wait holds until the manager reports UnlockFullVersionFeature as bought.
        PurchaseService.recordPurchaseForTest("a@b.c", "unlock_full_version", "o1", 0L);
        start("100", null);
        PurchaseManager purchases = PurchaseManager.getInstance(main);
        purchases.setPaymentMethod("credit_card");
        purchases.setPaymentEmail("a@b.c");
        purchases.updatePurchases(false, null);
        Program.waitUntil(() -> purchases.isPurchasedClass(UnlockFullVersionFeature.class, false));
        choose(R.string.dup_0x7f120372);
        // The started intent wraps the real ACTION_SEND in EXTRA_INTENT, as a chooser does, and
        // its stream is the provider URI for the APK.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.ixletia.appcloner.provider.ApkProvider/" + apk.getPath()),
            send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
