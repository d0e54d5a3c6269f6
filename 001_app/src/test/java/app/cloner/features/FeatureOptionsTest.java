/*
 * Drives the clone settings screen under Robolectric. Each test opens one privacy or identity
 * option's dialog, acts on it through the OptionDialogs helpers, and asserts on the CloneSettings
 * the screen holds. Every test opens a fresh screen in a temporary folder with its own set of
 * purchase keys such as "unlock_full_version" and "donate_small", so the same option can show a
 * premium notice, a donation notice or its real dialog. The screen field is shared by the helpers,
 * and leaveAndReopen replaces it, so settings must be read from the new screen after a restart.
 * Some tests then build a clone and read its settings back to prove the values travel into it.
 */
package app.cloner.features;

import static app.testing.OptionDialogs.all;
import static app.testing.OptionDialogs.ok;
import static app.testing.OptionDialogs.tap;
import static app.testing.OptionDialogs.text;
import static app.testing.OptionDialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.clone.settings.base.CloneOption;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettings.ChangeMode;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.PlacePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The privacy and identity options, opened from the clone settings screen with the dialogs they show. */
@RunWith(RobolectricTestRunner.class)
public class FeatureOptionsTest {
    /**
     * Each test gets its own root folder for the screen, so settings stored by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test assigns this before calling open or leaveAndReopen; leaveAndReopen swaps it for
     * the restarted screen.
     */
    private CloneSettingsScreen screen;

    /** Taps the option's row and returns the dialog it shows. */
    private Dialog open(Class<? extends CloneOption> type) {
        return OptionDialogs.open(screen, type);
    }

    /** The user leaves the app (the screen pauses and saves), and the program is started again. */
    private CloneSettings leaveAndReopen() {
        // Reassigns the field so later open calls act on the restarted screen and not the paused
        // one.
        screen = screen.leaveAndReopen();
        return screen.settings();
    }

    @Test
    public void identityDialogsStoreTheirModesAndTravelIntoTheClone() {
        // Both purchase keys are given, so the custom and random choices below take effect and
        // show no notice.
        screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version", "donate_small");
        Dialog d = open(ChangeBluetoothMac.class);
        tap(d, "Custom");
        // The index picks which text field of the dialog is typed into; here the custom address
        // goes into the first one.
        type(d, 0, "02:11:22:33:44:55");
        ok(d);
        d = open(ChangeImei.class);
        tap(d, "Random");
        // The dialog has more than one "Custom" choice, and index 1 picks the second one. The
        // asserts tie that choice to the IMSI, while "Random" above applies to the IMEI.
        text(d, "Custom", 1).performClick();
        type(d, 1, "310150123456789");
        ok(d);
        d = open(ChangeWifiMac.class);
        tap(d, "Custom");
        type(d, 0, "a1b2c3");
        // The field formats as the user types: "a1b2c3" shows as "A1:B2:C3:", upper-cased with a
        // colon after each pair.
        assertEquals("A1:B2:C3:", all(d, EditText.class).get(0).getText().toString());
        type(d, 0, ""); // the user clears the field
        // With the field cleared, Generate fills in an address, which is random, so later asserts
        // check only its shape.
        tap(d, "Generate");
        tap(d, "Also hide the Wi-Fi network name");
        ok(d);
        d = open(ChangeAndroidId.class);
        tap(d, "Custom Android ID");
        type(d, 1, "ABCDEF0123456789");
        ok(d);

        // The asserts read the reopened settings, which proves the choices were saved and not just
        // held in memory.
        CloneSettings s = leaveAndReopen();
        assertEquals(ChangeMode.CUSTOM, s.changeBluetoothMacAddress);
        assertEquals("02:11:22:33:44:55", s.customBluetoothMacAddress);
        assertEquals(ChangeMode.RANDOM, s.changeImei);
        assertEquals(ChangeMode.CUSTOM, s.changeImsi);
        assertEquals("310150123456789", s.customImsi);
        assertEquals(ChangeMode.CUSTOM, s.changeWifiMacAddress);
        // Six upper-case hex pairs joined by colons; the message argument prints the actual value
        // if the match fails.
        assertTrue(s.customWifiMacAddress, s.customWifiMacAddress.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        assertTrue(s.hideWifiInfo);
        assertTrue(s.changeAndroidId);
        assertEquals("ABCDEF0123456789", s.customAndroidId);

        // The Wi-Fi address is compared with the stored one, so the generated value must reach the
        // clone unchanged.
        CloneSettings clone = OptionDialogs.cloneAndRead(screen);
        assertEquals("02:11:22:33:44:55", clone.customBluetoothMacAddress);
        assertEquals(ChangeMode.CUSTOM, clone.changeImsi);
        assertEquals(s.customWifiMacAddress, clone.customWifiMacAddress);
        assertEquals("ABCDEF0123456789", clone.customAndroidId);
    }

    @Test
    public void premiumChoicesAreRefusedWithoutThePurchase() {
        // No purchase keys are given, so each of these options opens only the premium notice and
        // never its real dialog.
        screen = CloneSettingsScreen.open(tmp.getRoot());
        for (Class<? extends CloneOption> type : Arrays.asList(ChangeImei.class, SpoofLocation.class, HideOtherApps.class)) {
            Dialog notice = open(type);
            assertTrue(notice.findViewById(R.id.dup_0x7f0a00f4).isShown()); // the premium notice
            notice.dismiss();
        }
        // Dismissing the notices leaves every setting at its default.
        assertEquals(ChangeMode.NO_CHANGE, screen.settings().changeImei);
        assertNull(screen.settings().spoofLocationLatitude);
        assertTrue(screen.settings().hideOtherApps.isEmpty());
    }

    @Test
    public void donationChoicesAreRefusedWithoutTheDonation() {
        // The full version is unlocked but no donation is given: the dialogs open, but the
        // donation choices show a notice and confirming stores nothing.
        screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog d = open(ChangeAndroidId.class);
        tap(d, "Custom Android ID");
        assertTrue(text(d, "This option requires a small donation.", 0).isShown());
        ok(d);
        assertFalse(screen.settings().changeAndroidId);
        d = open(ChangeWifiMac.class);
        tap(d, "Custom");
        assertTrue(text(d, "This option requires a small donation.", 0).isShown());
        ok(d);
        assertEquals(ChangeMode.NO_CHANGE, screen.settings().changeWifiMacAddress);
        // Clearing the latest dialog first means the null check proves the FakeDate tap showed no
        // dialog at all, not that an old one was replaced.
        ShadowDialog.reset();
        screen.click(screen.option(FakeDate.class));
        assertNull(ShadowDialog.getLatestDialog());
        // The year stays 0, the value the screen holds before any fake date is set.
        assertEquals(0, screen.settings().fakeDateYear);
    }

    @Test
    public void passwordAndFakeCalculatorTurnOnOnlyWithACode() {
        screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog d = open(PasswordProtectApp.class);
        // Confirming with an empty password leaves protection off.
        ok(d);
        assertFalse(screen.settings().passwordProtectApp);
        d = open(PasswordProtectApp.class);
        type(d, 0, "s3cret");
        tap(d, "Ask only once");
        ok(d);
        assertTrue(screen.settings().passwordProtectApp);
        assertEquals("s3cret", screen.settings().appPassword);
        assertTrue(screen.settings().appPasswordAskOnlyOnce);
        // While a password is set, the fake calculator cannot be chosen, so a plain tap on the
        // password row switches protection off before FakeCalculator is opened.
        assertFalse(screen.option(FakeCalculator.class).isAvailable());
        screen.click(screen.option(PasswordProtectApp.class));
        assertFalse(screen.settings().passwordProtectApp);

        // As with the password, an empty code leaves the option off and a typed code turns it on.
        d = open(FakeCalculator.class);
        ok(d);
        assertFalse(screen.settings().fakeCalculator);
        d = open(FakeCalculator.class);
        type(d, 0, "1234");
        ok(d);
        assertTrue(screen.settings().fakeCalculator);
        assertEquals("1234", screen.settings().fakeCalculatorCode);
    }

    @Test
    public void spoofLocationChecksRangesAndTakesThePickedPlace() {
        screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // The joystick stays unavailable until a spoofed location has been stored.
        assertFalse(screen.option(GpsJoystick.class).isAvailable());
        // Its fields' CollapsedHintTextInputLayout redraws on every frame, so the looper is not
        // idled while this dialog is open: the row is tapped and the dialog used synchronously.
        ShadowDialog.reset();
        // Finds the adapter position whose item is the option's first preference, compared by
        // identity, and clicks it through the shadow list without idling the looper.
        ListView list = screen.detail.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == screen.option(SpoofLocation.class).preferences.get(0)) {
                shadowOf(list).performItemClick(i);
            }
        }
        Dialog d = ShadowDialog.getLatestDialog();
        ((CompoundButton) d.findViewById(R.id.spoof_location_enable)).setChecked(true);
        EditText latitude = d.findViewById(R.id.spoof_location_latitude_input);
        // 95 is outside the valid latitude range, so OK is disabled and the layout shows an error;
        // 48.5 is in range and enables OK again.
        latitude.setText("95");
        ((EditText) d.findViewById(R.id.spoof_location_longitude_input)).setText("2.25");
        Button okButton = ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(okButton.isEnabled());
        assertNotNull(((TextInputLayout) d.findViewById(R.id.spoof_location_latitude_layout)).getError());
        latitude.setText("48.5");
        assertTrue(okButton.isEnabled());

        // The host has no Play services, so the button is hidden; its listener is what a tap runs.
        d.findViewById(R.id.spoof_location_pick).performClick();
        // The picker starts with the latitude typed so far, 48.5, in its "lat_lng" extra.
        Intent picker = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(PlacePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(48.5, ((LatLng) picker.getParcelableExtra("lat_lng")).latitude, 0);
        // Building the picker from that intent checks that it sets up with the done item on its
        // toolbar.
        PlacePickerActivity map = Robolectric.buildActivity(PlacePickerActivity.class, picker).setup().get();
        assertNotNull(((Toolbar) map.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done_menu_item));
        // The picked place replaces the typed coordinates, so OK stores 40.25 and -3.5, not 48.5
        // and 2.25.
        shadowOf(screen.main).receiveResult(picker, Activity.RESULT_OK,
            new Intent().putExtra("lat_lng", new LatLng(40.25, -3.5)));
        okButton.performClick();
        // Idling happens only after the dialog has been confirmed, so pending work runs once the
        // redrawing fields are gone.
        Program.idle();
        assertEquals(40.25, screen.settings().spoofLocationLatitude, 0);
        assertEquals(-3.5, screen.settings().spoofLocationLongitude, 0);

        // Now that a location is stored, the joystick option opens its own dialog.
        d = open(GpsJoystick.class);
        tap(d, "Show a joystick to move the spoofed location");
        tap(d, "Right");
        tap(d, "Large");
        // "fast" is not a number; the speed read afterwards is 20.
        type(d, 0, "fast");
        ok(d);
        assertTrue(screen.settings().gpsJoystick);
        assertEquals(CloneSettings.HorizontalAlignment.RIGHT, screen.settings().gpsJoystickHorizontalAlignment);
        assertEquals(CloneSettings.FloatingViewSize.LARGE, screen.settings().gpsJoystickSize);
        assertEquals(20, screen.settings().gpsJoystickMaxSpeed);
    }

    @Test
    public void privacyDialogsStoreTheirChoices() {
        screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version", "donate_small");
        // The dialogs change this object in place, so the asserts read it without fetching it
        // again until the reopen.
        CloneSettings s = screen.settings();
        Dialog d = open(ClipboardRestriction.class);
        tap(d, "Block reading the clipboard");
        tap(d, "Use a private clipboard");
        ok(d);
        assertTrue(s.disableClipboardReadAccess && s.privateClipboard && !s.disableClipboardWriteAccess);
        d = open(IncognitoMode.class);
        tap(d, "Incognito mode");
        ok(d);
        assertTrue(s.incognitoMode && !s.autoIncognitoMode);
        d = open(ExitAppOnScreenOff.class);
        tap(d, "Exit the app when the screen turns off");
        tap(d, "Wait before exiting");
        // A delay that is not a number is stored as 0 seconds.
        type(d, 0, "soon");
        ok(d);
        assertTrue(s.exitAppOnScreenOff);
        assertEquals(0, s.exitAppOnScreenOffDelaySeconds);
        d = open(ExitAppOnScreenOff.class);
        tap(d, "Wait before exiting");
        // Typing 30 in the reopened dialog replaces the 0 stored above.
        type(d, 0, "30");
        ok(d);
        assertEquals(30, s.exitAppOnScreenOffDelaySeconds);

        d = open(HideOtherApps.class);
        ListView apps = ((androidx.appcompat.app.AlertDialog) d).getListView();
        // Finds the row showing the test app's label by its text, turns that view into a list
        // position and clicks it, which selects that package.
        shadowOf(apps).performItemClick(apps.getPositionForView(text(d, CloneSettingsScreen.LABEL, 0)));
        ok(d);
        assertEquals(Collections.singleton(CloneSettingsScreen.PACKAGE), s.hideOtherApps);

        DatePickerDialog date = (DatePickerDialog) open(FakeDate.class);
        // updateDate takes a zero-based month, so 1 means February, and the setting stores it
        // counted from 1 as 2.
        date.updateDate(2020, 1, 29);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals(2020, s.fakeDateYear);
        assertEquals(2, s.fakeDateMonth); // February, stored from 1
        assertEquals(29, s.fakeDateDay);

        // A plain tap on this row stores "default", with no dialog involved.
        screen.click(screen.option(FloatingKeyboard.class));
        assertEquals("default", s.inAppFloatingKeyboard);
        // The option turns on from the tap itself; its dialog only informs, so dismissing it is
        // enough.
        open(DisablePermissionPrompts.class).dismiss(); // an information only
        assertTrue(s.disablePermissionPrompts);
        tap(open(WebViewSafeBrowsing.class), "Disable");
        // The setting is a Boolean object, so the assert compares it with Boolean.FALSE.
        assertEquals(Boolean.FALSE, s.webViewSafeBrowsing);

        // s now points at the reopened settings; the object used above belongs to the old screen.
        s = leaveAndReopen();
        assertTrue(s.privateClipboard && s.incognitoMode);
        assertEquals(30, s.exitAppOnScreenOffDelaySeconds);
        assertEquals(Collections.singleton(CloneSettingsScreen.PACKAGE), s.hideOtherApps);
        assertEquals(29, s.fakeDateDay);
        assertEquals("default", s.inAppFloatingKeyboard);
        assertEquals(Boolean.FALSE, s.webViewSafeBrowsing);
    }

    @Test
    public void removePermissionsWarnsOnceThenReadsTheAppsPermissions() {
        screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog warning = open(RemovePermissions.class);
        // Continuing past the warning leads straight into the permission picker.
        ok(warning); // "Continue"
        // The test app requests none (and the host's archive parser reports none), so the
        // picker says so instead of showing an empty list; nothing is stored.
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(text(none, "This app requests no permissions.", 0).isShown());
        none.dismiss();
        // The second tap skips the warning and shows the picker's message at once, so the warning
        // appears only once.
        Dialog again = open(RemovePermissions.class);
        assertTrue(text(again, "This app requests no permissions.", 0).isShown());
        assertTrue(screen.settings().removePermissions.isEmpty());
        // With no permissions chosen, the option reads as off.
        assertFalse(screen.option(RemovePermissions.class).getValue());
    }
}
