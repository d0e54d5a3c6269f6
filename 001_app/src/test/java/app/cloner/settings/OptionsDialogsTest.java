/*
 * Drives the clone settings screen under Robolectric by clicking each option, working the widgets
 * of the dialog it opens, and checking what ends up in CloneSettings. The private helpers hold the
 * shared steps. open clicks an option and asserts that the latest dialog is showing, and press
 * clicks a dialog button and then idles so queued work finishes before anything is read. choose
 * picks a radio row and waits for the dialog to close, tick checks a folder row in the file picker
 * and confirms, and shows searches the activity's window for a message. Each test opens its own
 * screen on the temporary folder, so no settings carry over from one test to the next.
 */
package app.cloner.settings;

import static app.testing.OptionDialogs.views;
import static app.testing.OptionDialogs.viewsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.CloneOption;
import app.cloner.settings.options.AccessibleDataDirectory;
import app.cloner.settings.options.AllowBackup;
import app.cloner.settings.options.BundleAppData;
import app.cloner.settings.options.BundleFilesDirectories;
import app.cloner.settings.options.BundleOriginalApp;
import app.cloner.settings.options.ClearCache;
import app.cloner.settings.options.DeleteFilesDirectories;
import app.cloner.settings.options.FileAccessMonitor;
import app.cloner.settings.options.RedirectExternalStorage;
import app.cloner.settings.toggles.CustomPackageNameSetting;
import app.cloner.settings.toggles.FacebookLoginSetting;
import app.cloner.settings.toggles.HideFromClonedAppsSetting;
import app.cloner.settings.toggles.IgnoreCrashesSetting;
import app.cloner.settings.toggles.IgnoreUpdatesSetting;
import app.core2.FilePickerView;
import app.testing.CloneSettingsScreen;
import app.testing.Program;
import app.testing.TestApks;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/** The storage, data and crash options of the clone settings screen, each through its own dialog. */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogsTest {
    /**
     * The rule gives every test a fresh root folder, which is passed to CloneSettingsScreen.open
     * and deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clearCacheSavesIdleTimeRaisesZeroToOneAndKeepsItOnReopen() {
        // This test passes "unlock_full_version" and reaches the option's own dialog.
        // premiumOptionsNeedThePurchase opens the screen without it and gets a notice instead.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, screen.option(ClearCache.class));
        // Index 1 is the box the assertions below tie to clearCacheWhenNotUsed. The box at index 0
        // is left untouched, so clearCacheOnExit stays false.
        views(dialog, CheckBox.class).get(1).performClick();
        views(dialog, EditText.class).get(0).setText("0"); // below the least idle time
        // Spinner position 0 is the unit that the assertions read back as TimeUnit.HOURS.
        views(dialog, Spinner.class).get(0).setSelection(0);
        // Idling lets the text and spinner listeners run before the positive button reads the
        // widgets.
        Program.idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        CloneSettings settings = screen.settings();
        assertTrue(settings.clearCacheWhenNotUsed);
        assertFalse(settings.clearCacheOnExit);
        // The typed 0 is saved as 1, so the stored idle time never drops below one.
        assertEquals(1, settings.clearCacheWhenNotUsedValue);
        assertEquals(CloneSettings.TimeUnit.HOURS, settings.clearCacheWhenNotUsedTimeUnit);
        assertTrue(screen.option(ClearCache.class).getValue());

        // leaveAndReopen builds the screen again, so these checks prove the values were persisted
        // and not only held in memory.
        CloneSettings reopened = screen.leaveAndReopen().settings();
        assertTrue(reopened.clearCacheWhenNotUsed);
        assertEquals(CloneSettings.TimeUnit.HOURS, reopened.clearCacheWhenNotUsedTimeUnit);
    }

    @Test
    public void premiumOptionsNeedThePurchase() {
        // The screen is opened without the extra argument, so the premium options show the
        // purchase notice instead of their dialogs.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        for (CloneOption option : new CloneOption[] {screen.option(ClearCache.class), screen.option(BundleFilesDirectories.class)}) {
            AlertDialog notice = open(screen, option); // the premium notice, not the option's dialog
            // The notice is recognised by the text of its positive button, compared with the
            // string resource rather than a literal.
            assertEquals(screen.main.getString(R.string.dup_0x7f1202ec), notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            notice.dismiss();
        }
        // Dismissing a notice must write nothing: both clear-cache flags stay off and the folder
        // list stays empty.
        assertFalse(screen.settings().clearCacheOnExit || screen.settings().clearCacheWhenNotUsed);
        assertTrue(screen.settings().bundleFilesDirectories.isEmpty());

        // The custom package name dialog still opens without the purchase. Its second EditText is
        // the name field, as in customPackageNameRefusesBadNamesAndResets.
        AlertDialog dialog = open(screen, screen.option(CustomPackageNameSetting.class));
        views(dialog, EditText.class).get(1).setText("com.example.notez");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()); // a new name needs the full version
    }

    @Test
    public void redirectExternalStorageDropsForbiddenFolderCharacters() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        AlertDialog dialog = open(screen, screen.option(RedirectExternalStorage.class));
        // Every compound button in the dialog is clicked. Idling after each click lets the
        // listener it triggers run before the next click.
        for (CompoundButton button : views(dialog, CompoundButton.class)) {
            button.performClick();
            Program.idle();
        }
        EditText name = views(dialog, EditText.class).get(0);
        // The name is built in pieces with the slash as its own edit. The saved value below shows
        // that "my" + "/" + "files" gives "myfiles": the slash is dropped and the letters on
        // either side are kept.
        name.setText("");
        name.append("my");
        name.append("/");
        name.append("files");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.settings().redirectExternalStorage);
        assertEquals("myfiles", screen.settings().externalStorageEncapsulationName);
    }

    @Test
    public void customPackageNameRefusesBadNamesAndResets() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, screen.option(CustomPackageNameSetting.class));
        EditText input = views(dialog, EditText.class).get(1);
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // This name has 17 characters, the same as the name accepted below, so it is refused only
        // because its first character is a digit.
        input.setText("1om.example.notes");
        assertFalse(ok.isEnabled());
        input.setText("com.example.note");
        assertFalse(ok.isEnabled()); // another length
        // "com.example.notez" is valid and 17 characters long, while the 16-character
        // "com.example.note" above was refused, so OK is enabled.
        input.setText("com.example.notez");
        assertTrue(ok.isEnabled());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Saving stores the name and also shows it as the option's summary.
        assertEquals("com.example.notez", screen.settings().customPackageName);
        assertEquals("com.example.notez", screen.option(CustomPackageNameSetting.class).getSummary());

        dialog = open(screen, screen.option(CustomPackageNameSetting.class));
        // Reopening the dialog and pressing the neutral button resets the stored name to null.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertNull(screen.settings().customPackageName);
    }

    @Test
    public void ignoreCrashesDialogSetsBothFlags() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        AlertDialog dialog = open(screen, screen.option(IgnoreCrashesSetting.class));
        // Clicking every box turns on both ignoreCrashes and ignoreCrashesShowCrashMessages, and
        // the option then reports true.
        for (CheckBox box : views(dialog, CheckBox.class)) {
            box.performClick();
        }
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.settings().ignoreCrashes);
        assertTrue(screen.settings().ignoreCrashesShowCrashMessages);
        assertTrue(screen.option(IgnoreCrashesSetting.class).getValue());
    }

    @Test
    public void bundleAndDeleteFilesPickFoldersAndClearThem() {
        // The folder is created under external storage so the file picker lists it as a row.
        // mkdirs returns true only when the directory did not exist before.
        File folder = new File(Environment.getExternalStorageDirectory(), "Notes");
        assertTrue(folder.mkdirs());
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");

        // Bundling and deleting keep separate lists. Ticking the same folder in both dialogs
        // stores its absolute path once in each.
        tick(open(screen, screen.option(BundleFilesDirectories.class)), folder);
        assertEquals(Collections.singletonList(folder.getAbsolutePath()), screen.settings().bundleFilesDirectories);
        assertTrue(screen.option(BundleFilesDirectories.class).getValue());

        tick(open(screen, screen.option(DeleteFilesDirectories.class)), folder);
        assertEquals(Collections.singletonList(folder.getAbsolutePath()), screen.settings().deleteFilesDirectoriesOnExit);
        AlertDialog dialog = open(screen, screen.option(DeleteFilesDirectories.class));
        press(dialog, DialogInterface.BUTTON_NEUTRAL); // clears the ticks, stays open
        assertTrue(dialog.isShowing());
        // Confirming after the clear saves an empty list, which replaces the path stored a moment
        // earlier.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.settings().deleteFilesDirectoriesOnExit.isEmpty());
    }

    @Test
    public void bundleAppDataImportsThePickedArchive() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, screen.option(BundleAppData.class));
        // The positive button starts a document picker for a result, and the test answers that
        // picker below.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult picker = shadowOf(screen.main).getNextStartedActivityForResult();
        // Only three bytes are written. The assertions below check that the asset is registered,
        // not what it contains.
        File archive = tmp.newFile("data.tar.gz");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write(new byte[] {1, 2, 3});
        }
        Intent open = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT); // inside the chooser
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // receiveResult is given the exact Intent that was started, so Robolectric can route the
        // result to the matching request.
        shadowOf(screen.main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(archive)));
        // Idling lets the import finish before bundleAppData and the asset are checked.
        Program.idle();
        assertTrue(screen.settings().bundleAppData);
        assertTrue(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.APP_DATA));

        screen.click(screen.option(BundleAppData.class)); // switching off drops the archive
        assertFalse(screen.settings().bundleAppData);
        assertFalse(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.APP_DATA));
        // Neither the import nor the removal showed a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataDirectoryOptionsNeedTheStoreInstallOrADonation() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(AccessibleDataDirectory.class));
        // Even with the full version, the first option shows the store-install message and the
        // second asks for a donation.
        assertTrue(shows(screen, R.string.app_store_required_message));
        screen.click(screen.option(FileAccessMonitor.class));
        assertTrue(shows(screen, R.string.donation_small_required_message));
        // Both refusals leave the settings unchanged.
        assertFalse(screen.settings().accessibleDataDirectory || screen.settings().fileAccessMonitor);

        // Setting an installer name for this package in the shadow package manager lets the data
        // directory option through on the next click.
        screen.main.getPackageManager().setInstallerPackageName(screen.main.getPackageName(), "com.android.vending");
        screen.click(screen.option(AccessibleDataDirectory.class));
        screen.click(screen.option(FileAccessMonitor.class)); // allowed once the data directory is accessible
        assertTrue(screen.settings().accessibleDataDirectory && screen.settings().fileAccessMonitor);
    }

    @Test
    public void bundleOriginalAppIsRefusedForSplitApks() throws Exception {
        // This first open is made only for its setup, and its return value is dropped. reopen
        // below builds a screen that sees the changed package.
        CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        File apk = new File(tmp.getRoot(), "split.apk");
        // The split is an empty file; only its path goes into splitSourceDirs.
        assertTrue(apk.createNewFile());
        PackageInfo info = TestApks.installed(TestApks.build(tmp.newFolder(), CloneSettingsScreen.PACKAGE,
            CloneSettingsScreen.LABEL, 7), CloneSettingsScreen.PACKAGE, CloneSettingsScreen.LABEL, 7, null);
        // A non-empty splitSourceDirs is what makes the installed app count as a split APK here.
        info.applicationInfo.splitSourceDirs = new String[] {apk.getPath()};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        CloneSettingsScreen screen = CloneSettingsScreen.reopen();
        AlertDialog refusal = open(screen, screen.option(BundleOriginalApp.class));
        TextView message = refusal.findViewById(android.R.id.message);
        // startsWith is used because the message may carry more text after the resource string.
        assertTrue(message.getText().toString().startsWith(screen.main.getString(R.string.message_require_bundle_original_app)));
        assertFalse(screen.settings().bundleOriginalApp);
    }

    @Test
    public void hidingFromClonedAppsDisablesBlockUpdates() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        IgnoreUpdatesSetting ignoreUpdates = screen.option(IgnoreUpdatesSetting.class);
        // The first preference of the ignore-updates option starts enabled. Hiding from cloned
        // apps must disable it.
        assertTrue(ignoreUpdates.preferences.get(0).isEnabled());
        screen.click(screen.option(HideFromClonedAppsSetting.class));
        assertTrue(screen.settings().hideFromClonedApps);
        assertFalse(ignoreUpdates.preferences.get(0).isEnabled());
    }

    @Test
    public void choiceOptionsStoreTheChosenValue() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // Row index 1 is stored as AllowBackup.values()[1], so the dialog's rows follow the enum's
        // declared order.
        choose(open(screen, screen.option(AllowBackup.class)), 1);
        assertEquals(CloneSettings.AllowBackup.values()[1], screen.settings().allowBackup);
        // The third row, index 2, stores the string "WEB_ONLY_ALT".
        choose(open(screen, screen.option(FacebookLoginSetting.class)), 2);
        assertEquals("WEB_ONLY_ALT", screen.settings().facebookLoginBehavior);
    }

    /**
     * Clicking a row saves the choice and closes the dialog after a short delay. 200 ms of
     * main-looper time must be enough for that, or the assertion fails.
     */
    private static void choose(AlertDialog dialog, int item) {
        views(dialog, RadioButton.class).get(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // closes after showing the tick
        assertFalse(dialog.isShowing());
    }

    /**
     * Compares the whole text of every TextView in the activity's window with the resource string,
     * so partial text does not count. Returns false when no view matches.
     */
    private static boolean shows(CloneSettingsScreen screen, int message) {
        for (TextView text : viewsIn(screen.main.getWindow().getDecorView(), TextView.class)) {
            if (screen.main.getString(message).equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whatever dialog the click showed last: a premium notice, a refusal or the option's
     * own dialog. The assertion message names the option when nothing is showing.
     */
    private static AlertDialog open(CloneSettingsScreen screen, CloneOption option) {
        screen.click(option);
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        assertTrue(option + " opens its dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * Idles after the click so work the button posted to the main looper is done before callers
     * read the settings.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Program.idle();
    }

    /** Ticks the folder's row in the dialog's picker and confirms. */
    private static void tick(AlertDialog dialog, File folder) {
        // Only the first FilePickerView in the dialog is searched.
        FilePickerView picker = views(dialog, FilePickerView.class).get(0);
        ListView list = picker.listView;
        // Rows are matched by File equality with the adapter item, and every matching row is
        // ticked. A folder missing from the list ticks nothing, and the dialog is still confirmed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (folder.equals(list.getAdapter().getItem(i))) {
                ((CheckBox) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).performClick();
            }
        }
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
