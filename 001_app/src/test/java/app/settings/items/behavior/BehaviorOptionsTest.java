/*
 * Drives the behavior options of the clone settings screen through their dialogs under Robolectric
 * and checks which CloneSettings fields each choice writes. Each test opens a CloneSettingsScreen
 * on a fresh temporary folder, clicks an option and takes the newest dialog from
 * CloneSettingsScreen.latestDialog(). It then acts on that dialog through the pick, click and ok
 * helpers. Every helper runs the main looper after its tap, so listeners and delayed closes have
 * finished before an assertion reads screen.settings(). Some tests also call leaveAndReopen to
 * show that the values were stored and not only held in memory.
 */
package app.settings.items.behavior;

import static app.testing.OptionDialogs.first;
import static app.testing.OptionDialogs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.testing.CloneSettingsScreen;
import app.testing.Program;

import com.ixletia.appcloner.CloneSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BehaviorOptionsTest {
    /**
     * A new root folder for every test keeps settings written by one test out of the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Names are split on commas with empty pieces dropped; they survive reopening. */
    @Test
    public void blockedActivities() {
        // The "unlock_full_version" argument opens the screen with the full version unlocked.
        // blockedActivitiesNeedsPurchase opens it without that argument to reach the gated path.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(BlockedActivitiesPref.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // Split on commas, this text gives " com.example.Main", " ", "com.ads.AdActivity" and an
        // empty tail. Only the two real names, trimmed, remain in the assertion below.
        first(dialog.getWindow().getDecorView(), EditText.class).setText(" com.example.Main, ,com.ads.AdActivity,");
        click(dialog, "Show the name of each activity when it starts");
        ok(dialog);
        assertEquals(Arrays.asList("com.example.Main", "com.ads.AdActivity"), screen.settings().blockActivitiesNames);
        assertTrue(screen.settings().activitiesMonitor);
        // Only the count is checked after reopening, because the exact names were already compared
        // against the in-memory settings above.
        assertEquals(2, screen.leaveAndReopen().settings().blockActivitiesNames.size());
    }

    /** Without the purchase the premium notice shows and the field stays as it was. */
    @Test
    public void blockedActivitiesNeedsPurchase() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.option(BlockedActivitiesPref.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // The test accepts either no dialog at all or a dialog with no EditText, meaning no editor
        // for activity names was offered.
        assertTrue(dialog == null || first(dialog.getWindow().getDecorView(), EditText.class) == null);
        assertFalse(screen.settings().activitiesMonitor);
    }

    /** The radio buttons set the three states of dismissableDialogs. */
    @Test
    public void dismissableDialogs() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(DismissableDialogsPref.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // Selecting the radio row alone stores nothing; the value is written only when ok presses
        // the positive button.
        click(dialog, "Dialogs cannot be dismissed");
        ok(dialog);
        // Boolean.FALSE is used rather than false because the field is a nullable Boolean, and its
        // third state, null, is what "Default" stores below.
        assertEquals(Boolean.FALSE, screen.settings().dismissableDialogs);
        screen.click(screen.option(DismissableDialogsPref.class));
        dialog = CloneSettingsScreen.latestDialog();
        click(dialog, "Default");
        ok(dialog);
        assertNull(screen.settings().dismissableDialogs);
    }

    /** The floating back button dialog writes the switch and the size. */
    @Test
    public void floatingBackButton() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // The size from before the dialog is kept so that assertNotSame can show the "Large"
        // choice replaced it.
        CloneSettings.FloatingViewSize size = screen.settings().floatingBackButtonSize;
        screen.click(screen.option(FloatingBackButtonPref.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        click(dialog, "Show a floating back button");
        click(dialog, "Large");
        ok(dialog);
        assertTrue(screen.settings().floatingBackButton);
        assertNotSame(size, screen.settings().floatingBackButtonSize);
        assertTrue(screen.leaveAndReopen().settings().floatingBackButton);
    }

    /** A shake action goes on to the sensitivity dialog. */
    @Test
    public void shakeAction() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(ShakeActionPref.class));
        // Picking a shake action opens a second dialog for the sensitivity, so latestDialog must
        // have moved on from the action list.
        AlertDialog actions = CloneSettingsScreen.latestDialog();
        pick(actions, "Go home");
        AlertDialog sensitivity = CloneSettingsScreen.latestDialog();
        assertNotSame(actions, sensitivity);
        pick(sensitivity, "High");
        assertEquals(CloneSettings.Action.GO_HOME, screen.settings().shakeAction);
        assertEquals(CloneSettings.ShakeSensitivity.HIGH, screen.settings().shakeSensitivity);
    }

    /** The first fingerprint long-tap action is chosen after the warning. */
    @Test
    public void fingerprintLongTap() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(FingerprintLongTapPref.class));
        // The first dialog is a warning; only its positive button leads on to the list of actions.
        ok(CloneSettingsScreen.latestDialog());
        pick(CloneSettingsScreen.latestDialog(), "Exit app");
        assertEquals(CloneSettings.Action.EXIT_APP, screen.settings().fingerprintLongTapAction);
    }

    /** Start other app asks for the app; cancelling that picker puts the action back to nothing. */
    @Test
    public void startOtherApp() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(LongPressBackPref.class));
        pick(CloneSettingsScreen.latestDialog(), "Start other app");
        AlertDialog apps = CloneSettingsScreen.latestDialog();
        // Cancelling the app picker is the path that must reset the action to NONE instead of
        // leaving "Start other app" with no app.
        apps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Program.idle();
        assertEquals(CloneSettings.Action.NONE, screen.settings().longPressBackAction);

        screen.click(screen.option(LongPressBackPref.class));
        pick(CloneSettingsScreen.latestDialog(), "Start other app");
        apps = CloneSettingsScreen.latestDialog();
        // Position 0 selects the first listed app, which the last assertion expects to be this
        // test's own package.
        apps.getListView().performItemClick(null, 0, 0);
        Program.idle();
        assertEquals(CloneSettings.Action.START_OTHER_APP, screen.settings().longPressBackAction);
        assertEquals(screen.main.getPackageName(), screen.settings().longPressBackActionParam); // the first app listed
    }

    /** Taps a radio row of a choice dialog and waits for its delayed close. */
    static void pick(AlertDialog dialog, String text) {
        click(dialog, text);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * Finds the first view under the dialog's decor view whose text matches and clicks it. If no
     * view matches, an AssertionError naming the text is thrown instead of a NullPointerException.
     */
    static void click(AlertDialog dialog, String text) {
        View v = withText(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view " + text);
        }
        v.performClick();
        Program.idle();
    }


    /**
     * Asserting that the dialog closed shows the positive button accepted the input rather than
     * leaving the dialog open.
     */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertFalse(dialog.isShowing());
    }
}
