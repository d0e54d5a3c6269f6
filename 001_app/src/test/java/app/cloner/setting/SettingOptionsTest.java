/*
 * Tests the manifest, version and developer options of the clone settings screen. Each test opens
 * an option's AlertDialog, fills it in, presses a button and checks the CloneSettings. The private
 * helpers at the end carry the shared steps: open clears ShadowDialog, taps the option's row and
 * requires a showing dialog; type opens, sets the first text field and presses OK; press clicks a
 * button and idles, so the screen's handlers have run before any assert. The purchase keys passed
 * to CloneSettingsScreen.open decide whether an option shows its dialog, a premium notice or a
 * toast. The last test follows values into a built clone and through a restart of the screen.
 */
package app.cloner.setting;

import static app.testing.OptionDialogs.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.CloneOption;
import app.cloner.settings.toggles.IgnoreCrashesSetting;
import app.cloner.settings.toggles.MergeOriginalClassesDexSetting;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.google.android.material.textfield.TextInputLayout;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The manifest, version and developer options of the clone settings screen, each through its own dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingOptionsTest {
    /**
     * A fresh folder per test keeps stored settings from leaking between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void numberOverridesTakeNumbersAndClearOnEmptyOrTooLargeInput() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        type(screen, VersionCodeSetting.class, "12");
        type(screen, MinSdkVersionSetting.class, "21");
        type(screen, TargetSdkSetting.class, "30");
        CloneSettings settings = screen.settings();
        assertEquals(12, settings.versionCode);
        assertEquals(21, settings.minSdkVersion);
        assertEquals(30, settings.targetSdkVersion);
        assertEquals("12", screen.option(VersionCodeSetting.class).getSummary());
        // The field's hint shows 7, which the comment ties to the APK's own version code; the
        // dialog is dismissed because open leaves it showing.
        assertEquals("7", input(open(screen, VersionCodeSetting.class)).getHint().toString()); // the APK's own
        CloneSettingsScreen.latestDialog().dismiss();

        // 2147483648 is one more than Integer.MAX_VALUE, so it cannot be stored as an int. Like
        // the empty min SDK entry, it clears the override back to 0.
        type(screen, VersionCodeSetting.class, "2147483648");
        type(screen, MinSdkVersionSetting.class, "");
        assertEquals(0, settings.versionCode);
        assertEquals(0, settings.minSdkVersion);
        // With the override cleared, the option reads as off.
        assertFalse(screen.option(MinSdkVersionSetting.class).getValue());

        ShadowDialog.reset();
        // Without "donate_large" the row shows a toast instead of a dialog, which is why the
        // latest dialog stays null after the reset.
        screen.click(screen.option(ProcessNameSetting.class)); // needs a large donation besides
        assertNull(CloneSettingsScreen.latestDialog());
        assertEquals(screen.main.getString(R.string.dup_0x7f1201bd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textOverridesAreSavedAsTyped() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        type(screen, VersionNameSetting.class, "2.0-clone");
        type(screen, BroadcastOnStartSetting.class, "com.example.tasker/.Receiver");
        // Text overrides are stored exactly as typed; none of them is checked or reformatted.
        assertEquals("2.0-clone", screen.settings().versionName);
        assertEquals("com.example.tasker/.Receiver", screen.settings().sendBroadcastOnStart);
    }

    @Test
    public void processNameAndSharedUserIdMarkBadNames() {
        // "donate_large" unlocks the process name option, which the number test above found
        // refused without it.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version", "donate_large");
        // Only the process name marks a capital first letter; the shared user id passes 0, so
        // "Com.example" must show no error there.
        checkNames(screen, ProcessNameSetting.class, R.string.dup_0x7f1204ce);
        assertEquals("com.example.shared", screen.settings().processName);
        checkNames(screen, SharedUserIdSetting.class, 0);
        assertEquals("com.example.shared", screen.settings().sharedUserId);
        // The sign-as-system option is hidden while a shared user id is set.
        assertFalse(screen.option(SignAsSystemAppSetting.class).isAvailable()); // hidden while a shared user id is set
    }

    @Test
    public void premiumDeveloperOptionsNeedTheirPurchase() {
        // No purchase keys are given, so each option opens the premium notice, recognised by the
        // text on its positive button.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        for (Class<? extends CloneOption> type : list(ProcessNameSetting.class, SharedUserIdSetting.class,
                StethoSupportSetting.class, OverrideSharedPreferencesSetting.class, MakeDebuggableSetting.class)) {
            AlertDialog notice = open(screen, type); // the premium notice, not the option's dialog
            assertEquals(screen.main.getString(R.string.dup_0x7f1202ec), notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            notice.dismiss();
        }
        CloneSettings settings = screen.settings();
        // A process name that was never set may read as null or as empty, so both are accepted.
        assertTrue(settings.processName == null || settings.processName.isEmpty());
        assertFalse(settings.stethoSupport);
        assertTrue(settings.overrideSharedPreferences.isEmpty());
        assertFalse(settings.makeDebuggable);
    }

    @Test
    public void androidVersionDialogSavesTheOverrides() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, AndroidVersionSetting.class);
        List<EditText> fields = views(dialog, EditText.class);
        // The dialog has eight fields; the asserts tie index 1 to the SDK level and index 5 to the
        // release name, and both are stored as strings.
        assertEquals(8, fields.size());
        fields.get(1).setText("28");
        fields.get(5).setText("9");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("28", screen.settings().androidVersionSdkInt);
        assertEquals("9", screen.settings().androidVersionRelease);
        assertTrue(screen.option(AndroidVersionSetting.class).getValue());
    }

    @Test
    public void launchFromBrowserKeepsOnlySchemeCharacters() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, LaunchFromBrowserSetting.class);
        EditText scheme = views(dialog, EditText.class).get(0);
        assertEquals("notes", scheme.getText().toString()); // the app's name by default
        // "My Notes{num}!" should be stored as "mynotes{num}": lower-cased, with the space and "!"
        // dropped and the braces kept.
        scheme.setText("My Notes{num}!");
        Program.idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("mynotes{num}", screen.settings().launchFromBrowserScheme);
    }

    @Test
    public void overrideSharedPreferencesKeepsOnlyCompleteEntries() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, OverrideSharedPreferencesSetting.class);
        View add = dialog.findViewById(androidx.appcompat.R.id.add);
        add.performClick();
        List<EditText> fields = views(dialog, EditText.class);
        fields.get(0).setText("theme");
        fields.get(1).setText("dark");
        // A second entry is added and given a key but no value. The spinner lists both entries,
        // but the saved map keeps only the complete "theme" to "dark" pair.
        add.performClick();
        fields.get(0).setText("no_value"); // an entry without a value is dropped
        Program.idle();
        assertEquals(2, views(dialog, Spinner.class).get(0).getAdapter().getCount());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonMap("theme", "dark"), screen.settings().overrideSharedPreferences);
    }

    @Test
    public void togglesWithNoticesShowThemOnlyWhenSwitchedOn() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // For each toggle, the first tap shows a notice and switches it on; a second tap switches
        // it off and, checked after a reset, shows no dialog. The class name is the assert
        // message, so a failure names the toggle.
        for (Class<? extends CloneOption> type : list(MakeTestOnlySetting.class, MergeOriginalClassesDexSetting.class,
                MakeDebuggableSetting.class)) {
            AlertDialog notice = open(screen, type);
            if (type == MakeDebuggableSetting.class) {
                // These two boxes set waitForDebugger and debugUtils, which the asserts after the
                // loop find still on after the toggle itself was switched off.
                views(notice, CheckBox.class).get(0).performClick(); // wait for debugger: full version
                views(notice, CheckBox.class).get(1).performClick();
            }
            notice.dismiss();
            assertTrue(type.getSimpleName(), screen.option(type).getValue());
            ShadowDialog.reset();
            screen.click(screen.option(type));
            assertNull(type.getSimpleName(), CloneSettingsScreen.latestDialog());
            assertFalse(type.getSimpleName(), screen.option(type).getValue());
        }
        assertTrue(screen.settings().waitForDebugger);
        assertTrue(screen.settings().debugUtils);
        // With the full version, these two switch on with a single tap each and no dialog is
        // handled.
        screen.click(screen.option(StethoSupportSetting.class));
        screen.click(screen.option(SignAsSystemAppSetting.class));
        assertTrue(screen.settings().stethoSupport);
        assertTrue(screen.settings().signAsSystemApp);
    }

    @Test
    public void optionsSetOnTheScreenTravelIntoTheCloneAndSurviveReopening() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        type(screen, VersionCodeSetting.class, "12");
        type(screen, VersionNameSetting.class, "2.0-clone");
        type(screen, BroadcastOnStartSetting.class, "com.example.tasker/.Receiver");
        AlertDialog dialog = open(screen, IgnoreCrashesSetting.class);
        views(dialog, CheckBox.class).get(0).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        CloneSettings cloned = OptionDialogs.cloneAndRead(screen);
        assertEquals(12, cloned.versionCode);
        assertEquals("2.0-clone", cloned.versionName);
        assertEquals("com.example.tasker/.Receiver", cloned.sendBroadcastOnStart);
        assertTrue(cloned.ignoreCrashes);
        // Reads the built APK from the app's files folder through PackageManager, proving that the
        // version code and name are written into the package and not only into the settings.
        PackageInfo info = screen.main.getPackageManager().getPackageArchiveInfo(
            new File(screen.main.getFilesDir(), "com.example.notet.apk").getPath(), 0);
        assertEquals(12, info.versionCode);
        assertEquals("2.0-clone", info.versionName);

        // The restarted screen must load the same values from storage.
        CloneSettings reopened = screen.leaveAndReopen().settings();
        assertEquals(12, reopened.versionCode);
        assertEquals("com.example.tasker/.Receiver", reopened.sendBroadcastOnStart);
        assertTrue(reopened.ignoreCrashes);
    }

    @SafeVarargs
    private static List<Class<? extends CloneOption>> list(Class<? extends CloneOption>... types) {
        List<Class<? extends CloneOption>> list = new ArrayList<>();
        Collections.addAll(list, types);
        return list;
    }

    /** A name without a dot is marked, a capital first letter where capitalError says; a good name is saved. */
    private static void checkNames(CloneSettingsScreen screen, Class<? extends CloneOption> type, int capitalError) {
        AlertDialog dialog = open(screen, type);
        EditText field = input(dialog);
        TextInputLayout layout = views(dialog, TextInputLayout.class).get(0);
        // "Com.example" has a dot, so only the capital rule can fire, and the error must match
        // capitalError or be null when it is 0.
        field.setText("Com.example");
        assertEquals(capitalError == 0 ? null : screen.main.getString(capitalError), layout.getError() == null ? null : layout.getError().toString());
        field.setText("example");
        // String.valueOf turns a missing error into "null", so the assert fails if "example" is
        // not marked for its missing dot.
        assertEquals(screen.main.getString(R.string.dup_0x7f1201ea), String.valueOf(layout.getError()));
        field.setText("com.example.shared");
        assertNull(layout.getError());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void type(CloneSettingsScreen screen, Class<? extends CloneOption> type, String text) {
        AlertDialog dialog = open(screen, type);
        input(dialog).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static AlertDialog open(CloneSettingsScreen screen, Class<? extends CloneOption> type) {
        // Clearing first means latestDialog returns the dialog this click shows, not one left from
        // an earlier step; the assert message names the option that failed to open.
        ShadowDialog.reset();
        screen.click(screen.option(type));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        assertTrue(type.getSimpleName() + " opens its dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    private static EditText input(AlertDialog dialog) {
        // The first text field in the dialog; the single-field options keep their value there.
        return views(dialog, EditText.class).get(0);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets the button's handlers finish, so the stored settings are up
        // to date when the caller asserts.
        Program.idle();
    }
}
