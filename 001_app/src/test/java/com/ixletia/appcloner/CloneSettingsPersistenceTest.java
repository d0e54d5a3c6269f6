/*
 * Checks that clone settings survive each place they are stored: the program's own storage across
 * a restart, the saved global defaults, a settings JSON inside a clone APK, and manifest
 * meta-data. The tests install APKs built by TestApks and start the program through Program.
 * Private helpers then drive the list rows, option rows, popups and dialogs with clicks the way a
 * user does.
 */
package com.ixletia.appcloner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clone.ui.CloneSettingsHelper;
import app.core.CloneUtils;
import app.clone.ui.MasterDetailController;
import app.testing.Program;
import app.testing.TestApks;

import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Clone settings are kept where the program stores them and come back with their values. */
@RunWith(RobolectricTestRunner.class)
public class CloneSettingsPersistenceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A choice made on an installed app's settings screen is there again after the app restarts. */
    @Test
    public void settingChosenOnScreenIsThereAfterRestart() throws Exception {
        install(TestApks.build(tmp.getRoot(), "com.example.app", "Example", 3), "com.example.app", null);
        ActivityController<MainActivity> controller = Program.start();
        MyDetailFragment detail = open(controller.get().getOriginalAppsTab(), "com.example.app");
        // A newly opened app starts in DEFAULT mode.
        assertEquals(CloneSettings.CloningMode.DEFAULT, detail.mCloneSettings.cloningMode);

        // Taps the option row whose title equals that string resource.
        click(detail, detail.getString(R.string.dup_0x7f12010d));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the entry at index 1 of the resource array by its text, and the next check expects
        // that choice to give MANIFEST.
        clickText(dialog.getWindow().getDecorView(), dialog.getContext().getResources()
            .getTextArray(R.array.dup_0x7f030004)[1].toString());
        // 200 ms of looper time lets the choice be applied before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(CloneSettings.CloningMode.MANIFEST, detail.mCloneSettings.cloningMode);
        // Taking the activity through pause, stop and destroy gives the screen its save steps
        // before the next Program.start clears the cached statics.
        controller.pause().stop().destroy();

        MyDetailFragment reopened = open(Program.start().get().getOriginalAppsTab(), "com.example.app");
        assertEquals(CloneSettings.CloningMode.MANIFEST, reopened.mCloneSettings.cloningMode);
    }

    /** Settings saved as the global default are what another app's screen starts with. */
    @Test
    public void savedDefaultsAreWhatAnotherAppStartsWith() throws Exception {
        install(TestApks.build(tmp.getRoot(), "com.example.app", "Example", 3), "com.example.app", null);
        install(TestApks.build(tmp.getRoot(), "com.example.other", "Other", 3), "com.example.other", null);
        MainActivity main = Program.start().get();
        MyDetailFragment detail = open(main.getOriginalAppsTab(), "com.example.app");
        // Set directly on the settings object, without a dialog, so the save below stores this
        // value.
        detail.mCloneSettings.cloningMode = CloneSettings.CloningMode.MANIFEST;

        // The view with this id opens a popup menu, and the item with the given string opens the
        // dialog for saving defaults.
        detail.getView().findViewById(R.id.dup_0x7f0a0172).performClick();
        clickText(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), main.getString(R.string.dup_0x7f120534));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The global scope is chosen before the dialog is confirmed.
        clickText(dialog.getWindow().getDecorView(), main.getString(R.string.default_settings_global));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals(main.getString(R.string.default_settings_saved), ShadowToast.getTextOfLatestToast());

        // Opened in the same program run, with no restart in between.
        MyDetailFragment other = open(main.getOriginalAppsTab(), "com.example.other");
        assertEquals(CloneSettings.CloningMode.MANIFEST, other.mCloneSettings.cloningMode);
    }

    /** The settings CloneUtils writes into a clone are read back on the cloned apps tab. */
    @Test
    public void settingsWrittenIntoCloneAreReadOnClonedAppsTab() throws Exception {
        // Several fields get non-default values, so each one read back shows it went through the
        // write and the read.
        CloneSettings written = new CloneSettings();
        written.cloningMode = CloneSettings.CloningMode.MANIFEST;
        written.cloneNumber = 2;
        written.hideOtherApps.add("com.other.app");
        written.blockActivitiesNames.addAll(Arrays.asList("a.B", "a.C"));
        written.addLauncherIcons.put("Second", "a.Second");
        File built = TestApks.build(tmp.getRoot(), "com.example.apr", "Example", 3);
        File apk = new File(tmp.getRoot(), "clone.apk");
        // Copies every entry of the built APK into clone.apk, then adds cloneSettings.json written
        // by CloneUtils itself.
        try (ZipFile in = new ZipFile(built); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Each copy is a new ZipEntry with only the name, so the source entry's sizes and
                // method are not carried over.
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.getInputStream(entry).transferTo(out);
            }
            out.putNextEntry(new ZipEntry("cloneSettings.json"));
            CloneUtils.writeCloneSettings(written, out);
        }
        Bundle metaData = new Bundle();
        // Marks the package as a clone of com.example.app, with the name passed through
        // CloneUtils.base64Encode.
        metaData.putString("com.ixletia.appcloner.originalPackageName", CloneUtils.base64Encode("com.example.app"));
        install(apk, "com.example.apr", metaData);

        MainActivity main = Program.start().get();
        open(main.getClonedAppsTab(), "com.example.apr");
        // On a narrow screen a clone's row opens its action menu; Properties shows its settings.
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), main.getString(R.string.properties));
        // 150 ms of looper time lets the Properties screen load the settings before the detail
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        MyDetailFragment detail = (MyDetailFragment) main.getClonedAppsTab().detailFragment;

        CloneSettings read = detail.mCloneSettings;
        assertEquals(CloneSettings.CloningMode.MANIFEST, read.cloningMode);
        assertEquals(2, read.cloneNumber);
        assertEquals(Collections.singleton("com.other.app"), read.hideOtherApps);
        assertEquals(Arrays.asList("a.B", "a.C"), read.blockActivitiesNames);
        assertEquals(Collections.singletonMap("Second", "a.Second"), read.addLauncherIcons);
    }

    /** Plain JSON and manifest meta-data settings are read too; none readable gives defaults and a toast. */
    @Test
    public void plainAndManifestSettingsAreReadAndMissingOnesGiveDefaults() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), "com.example.apr", "Example", 3);
        CloneSettings read = CloneSettingsHelper.loadSettings(RuntimeEnvironment.getApplication(), apk);
        // Idling lets the toast that loadSettings posts be shown before its text is read.
        Program.idle();
        assertEquals(CloneSettings.CloningMode.DEFAULT, read.cloningMode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dup_0x7f12053d),
            ShadowToast.getTextOfLatestToast());

        // An in-memory zip holding only the JSON entry. Fields absent from the JSON, such as
        // cloneNumber, are not checked.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("cloneSettings.json"));
            out.write("{\"cloningMode\":\"MANIFEST\",\"removePermissions\":[\"a.P\"]}".getBytes(StandardCharsets.UTF_8));
        }
        read = CloneUtils.readSettingsFromZip(new ByteArrayInputStream(zip.toByteArray()));
        assertEquals(CloneSettings.CloningMode.MANIFEST, read.cloningMode);
        assertEquals(Collections.singleton("a.P"), read.removePermissions);

        // Without the entry, the settings are read from the clone's manifest meta-data.
        apk = TestApks.build(tmp.getRoot(), "com.example.aps", "Example", 3, Collections.singletonMap(
            "com.ixletia.appcloner.cloneSettings", "{\"cloningMode\":\"MANIFEST\",\"cloneNumber\":3}"));
        read = CloneSettingsHelper.loadSettings(RuntimeEnvironment.getApplication(), apk);
        assertEquals(CloneSettings.CloningMode.MANIFEST, read.cloningMode);
        assertEquals(3, read.cloneNumber);
    }

    /** A test's app is a new process: what an earlier test's app kept in static fields is gone. */

    private static void clickText(View view, String text) {
        // Clicks every matching TextView in the tree, not just the first, and a non-clickable text
        // passes the click to its parent.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            (view.isClickable() ? view : (View) view.getParent()).performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void install(File apk, String packageName, Bundle metaData) {
        // Every app is reported with label "Example" and version 3, whatever the APK was built
        // with.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(
            TestApks.installed(apk, packageName, "Example", 3, metaData));
    }

    /** Clicks the app's row in the tab's list, as the user does, and returns its settings screen. */
    private static MyDetailFragment open(MasterDetailController<?, ?> tab, String packageName) {
        // Checks the list before reading rows, since position dereferences mListView without a
        // null check.
        Program.waitUntil(() -> tab.masterFragment.mListView != null && position(tab, packageName) >= 0);
        shadowOf(tab.masterFragment.mListView).performItemClick(position(tab, packageName));
        Program.idle();
        return (MyDetailFragment) tab.detailFragment;
    }

    /**
     * Scans bottom-up, so a package listed twice yields its last row.
     */
    private static int position(MasterDetailController<?, ?> tab, String packageName) {
        ListView list = tab.masterFragment.mListView;
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof app.core.AppEntry && packageName.equals(((app.core.AppEntry) item).packageName)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the row of the option with the given title. */
    private static void click(MyDetailFragment detail, String title) {
        ListView list = detail.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The title must equal the text exactly, and String.valueOf turns a null title into
            // "null" instead of throwing.
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                shadowOf(list).performItemClick(i);
                Program.idle();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }
}
