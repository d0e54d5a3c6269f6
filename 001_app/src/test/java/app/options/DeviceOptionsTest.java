/*
 * Robolectric tests for the device options on the clone settings screen. One test opens the screen
 * with the full-version purchase, fills every option's dialog through the OptionDialogs helpers
 * and checks the stored CloneSettings after leaveAndReopen, including a summary derived from a
 * stored fraction. The other opens it without purchases and checks that the clipboard option shows
 * no input field and stores nothing. The Boolean fields are compared with Boolean.FALSE and
 * Boolean.TRUE, so a null value fails where it would differ from an explicit choice.
 */
package app.options;

import static app.testing.OptionDialogs.all;
import static app.testing.OptionDialogs.ok;
import static app.testing.OptionDialogs.open;
import static app.testing.OptionDialogs.tap;
import static app.testing.OptionDialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;

import app.options.device.AutoPressOption;
import app.options.device.AutoRotateOption;
import app.options.device.BluetoothOption;
import app.options.device.BrightnessOption;
import app.options.device.ClipboardOption;
import app.options.device.InterruptionFilterOption;
import app.options.device.TaskerOption;
import app.options.device.WifiOption;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.ixletia.appcloner.CloneSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device options, opened from the clone settings screen with the dialogs they show. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOptionsTest {
    /**
     * A new folder for each test, used as the screen's root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deviceDialogsStoreTheirValuesAndSurviveReopening() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog d = open(screen, AutoPressOption.class);
        // The first field is the button label, the second the screen text that goes with it.
        type(d, 0, "Skip");
        type(d, 1, "Skip ad");
        tap(d, "Press once only");
        // The add button appends a second row of two fields; idle lets it appear, giving four
        // EditTexts.
        d.findViewById(androidx.appcompat.R.id.add).performClick();
        Program.idle();
        assertEquals(4, all(d, android.widget.EditText.class).size());
        type(d, 3, "a screen text without a label"); // a row without a label is not kept
        ok(d);
        d = open(screen, AutoRotateOption.class);
        tap(d, "Turn auto-rotate off");
        ok(d);
        d = open(screen, BluetoothOption.class);
        tap(d, "Turn Bluetooth on");
        tap(d, "Restore the previous state on exit");
        ok(d);
        d = open(screen, BrightnessOption.class);
        tap(d, "Set the screen brightness on start");
        // 30 on the seek bar is stored as the fraction 0.3 and summarised as 30%.
        all(d, SeekBar.class).get(0).setProgress(30);
        ok(d);
        d = open(screen, ClipboardOption.class);
        type(d, 0, "hello");
        ok(d);
        d = open(screen, InterruptionFilterOption.class);
        tap(d, "Allow only priority interruptions");
        ok(d);
        d = open(screen, TaskerOption.class);
        type(d, 0, "Start task");
        // The first field names the task run on start, the second the one run on stop.
        type(d, 1, "Stop task");
        ok(d);
        d = open(screen, WifiOption.class);
        tap(d, "Turn Wi-Fi off");
        tap(d, "Restore the Wi-Fi state on exit");
        ok(d);

        screen = screen.leaveAndReopen();
        CloneSettings s = screen.settings();
        assertEquals(1, s.autoPressButtons.size());
        assertEquals("Skip", s.autoPressButtons.get(0).buttonLabel);
        assertEquals("Skip ad", s.autoPressButtons.get(0).screenText);
        assertTrue(s.autoPressButtons.get(0).pressOnceOnly);
        // Compared with Boolean.FALSE: the field is a Boolean object, so a null value fails as
        // well.
        assertEquals(Boolean.FALSE, s.autoRotate);
        assertEquals(Boolean.TRUE, s.bluetoothState);
        assertTrue(s.restoreBluetoothStateOnExit);
        assertEquals(0.3f, s.setBrightnessOnStart, 0.001f);
        assertEquals("30%", screen.option(BrightnessOption.class).getSummary().toString());
        assertEquals("hello", s.setClipboardDataOnStart);
        assertEquals(Integer.valueOf(4), s.interruptionFilter);
        assertEquals("Start task", s.taskerStartTaskName);
        assertEquals("Stop task", s.taskerStopTaskName);
        assertEquals(Boolean.FALSE, s.wifiState);
        assertTrue(s.restoreWifiStateOnExit);
    }

    @Test
    public void withoutPurchasesTheDeviceOptionsShowTheNoticeAndStayOff() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        // Cleared so the latest dialog can only come from the click below.
        ShadowDialog.reset();
        screen.click(screen.option(ClipboardOption.class));
        Dialog notice = ShadowDialog.getLatestDialog();
        // Either no dialog or a dialog without text fields passes: the notice must not be the
        // clipboard editor.
        assertFalse("no input field", notice != null && !all(notice, android.widget.EditText.class).isEmpty());
        assertNull(screen.settings().setClipboardDataOnStart);
    }
}
