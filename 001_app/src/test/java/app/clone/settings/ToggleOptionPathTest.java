/*
 * Checks that a simple on/off clone option writes straight into the screen's CloneSettings, and
 * that the value is stored as JSON in default SharedPreferences under one key per package. With
 * individual settings on, the settings are split into one key per clone number. Each test opens a
 * fresh CloneSettingsScreen on the temporary folder, clicks option rows, and then reads back both
 * the settings object and the raw stored string. leaveAndReopen hands back a new screen, so every
 * lookup after a reopen goes through the returned one.
 */
package app.clone.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.items.DisableHardwareAccelerationSetting;
import app.options.watch.DisableWatchAppOption;
import app.testing.CloneSettingsScreen;
import app.testing.Program;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The path every option that only flips a CloneSettings field takes (ToggleOption): its switch
 * row flips the field, the premium gate holds, and the value is kept per app or per clone number.
 */
@RunWith(RobolectricTestRunner.class)
public class ToggleOptionPathTest {
    /**
     * Each test gets its own folder as the screen root, and the rule deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Key holding the package's settings as JSON; with individual settings on, the clone number is
     * appended, so clone 1 is stored under ENTRY + ".1".
     */
    private static final String ENTRY = "clone_settings_" + CloneSettingsScreen.PACKAGE;

    /** A tap flips the field and the switch, with no dialog; it is kept in the app's entry. */
    @Test
    public void toggleFlipsItsFieldAndTheChangeSurvivesReopening() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        DisableWatchAppOption option = screen.option(DisableWatchAppOption.class);
        // The field starts false, so a single click must land on true.
        assertFalse(screen.settings().disableWatchApp);

        screen.click(option);
        assertTrue(screen.settings().disableWatchApp);
        assertTrue(((TwoStatePreference) option.preferences.get(0)).isChecked());
        // A null here means the tap opened no dialog at all, unlike the premium setting in the
        // next test.
        assertNull(ShadowDialog.getLatestDialog());

        // Reassigned because every later lookup has to go through the reopened screen.
        screen = screen.leaveAndReopen();
        assertTrue(screen.settings().disableWatchApp);
        assertTrue(((TwoStatePreference) screen.option(DisableWatchAppOption.class).preferences.get(0)).isChecked());
        // Checks the raw stored JSON, so a value kept only in memory would fail here.
        assertTrue(prefs().getString(ENTRY, "").contains("\"disableWatchApp\":true"));

        screen.click(screen.option(DisableWatchAppOption.class));
        // A second click turns the field back off, and that state also survives a reopen.
        assertFalse(screen.leaveAndReopen().settings().disableWatchApp);
    }

    /** Unpaid, a premium toggle shows its notice and leaves the field alone. */
    @Test
    public void premiumToggleWithoutPurchaseShowsNoticeAndKeepsField() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        DisableHardwareAccelerationSetting option = screen.option(DisableHardwareAccelerationSetting.class);
        // Read before the click, so the test holds to whatever the default is rather than to a
        // fixed value.
        boolean before = option.getValue();

        screen.click(option);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, option.getValue());
        // The switch stays unchecked as well, so the row never shows a state that the field lacks.
        assertFalse(((TwoStatePreference) option.preferences.get(0)).isChecked());
    }

    /**
     * With individual settings on, each clone number keeps its own settings: a toggle set for
     * clone 1 is not on clone 2, and the screen comes back with the last clone number.
     */
    @Test
    public void individualSettingsKeepOneSetPerCloneNumber() {
        // Marks the package for individual settings before the screen opens; commit writes
        // synchronously, so the value is in place when open runs.
        prefs().edit().putStringSet("individual_clone_settings",
            Collections.singleton(CloneSettingsScreen.PACKAGE)).commit();
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(DisableWatchAppOption.class));
        assertTrue(screen.settings().disableWatchApp);

        screen.click(screen.option(MyDetailFragment.DetailCloneNumberItem.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        dialog.findViewById(R.id.dup_0x7f0a0129).performClick(); // plus: clone number 2
        // Lets work posted by the plus click run before OK is pressed.
        Program.idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();

        // After OK the screen holds clone 2's settings, which start without the toggle, while
        // clone 1's entry under ENTRY + ".1" keeps it.
        assertEquals(2, screen.settings().cloneNumber);
        assertFalse(screen.settings().disableWatchApp);
        assertTrue(prefs().getString(ENTRY + ".1", "").contains("\"disableWatchApp\":true"));

        screen = screen.leaveAndReopen();
        assertEquals(2, screen.settings().cloneNumber);
        assertFalse(screen.settings().disableWatchApp);
        // Only per-number keys exist after the reopen; no plain package key has been written in
        // this mode.
        assertTrue(prefs().contains(ENTRY + ".2"));
        assertFalse(prefs().contains(ENTRY));
    }


    /**
     * Default SharedPreferences of the Robolectric application, the same store whose entries the
     * tests above read.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
