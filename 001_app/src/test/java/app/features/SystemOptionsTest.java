package app.features;

import static app.testing.OptionDialogs.all;
import static app.testing.OptionDialogs.button;
import static app.testing.OptionDialogs.ok;
import static app.testing.OptionDialogs.open;
import static app.testing.OptionDialogs.tap;
import static app.testing.OptionDialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.core2.BillingHelper;
import app.features.system.AutoStartSetting;
import app.features.system.DeviceLockFeature;
import app.features.system.FakeBatteryFeature;
import app.features.system.HeadphoneFeature;
import app.features.system.LauncherIconSetting;
import app.features.system.LauncherIconShortcutsSetting;
import app.features.system.LauncherIconsSetting;
import app.features.system.MakeAssistAppFeature;
import app.features.system.MemoryUsageSetting;
import app.features.system.OpenLinksWithSetting;
import app.features.system.PenEventSetting;
import app.features.system.PersistentAppSetting;
import app.features.system.PowerEventSetting;
import app.features.system.SecretDialerSetting;
import app.features.system.UsbFeature;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettings.StartExitAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

/** The system options, opened from the clone settings screen with the dialogs they show. */
@RunWith(RobolectricTestRunner.class)
public class SystemOptionsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void systemDialogsStoreTheirValuesAndSurviveReopening() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog d = open(screen, DeviceLockFeature.class);
        tap(d, "Allow this device");
        type(d, 0, "SERIAL-B, , SERIAL-A,"); // the blank entries are dropped
        ok(d);
        d = open(screen, FakeBatteryFeature.class);
        all(d, SeekBar.class).get(0).setProgress(80);
        tap(d, "Hide power saving mode");
        ok(d);
        d = open(screen, HeadphoneFeature.class);
        tap(d, "Start the app");
        tap(d, "Exit the app");
        ok(d);
        d = open(screen, PowerEventSetting.class);
        tap(d, "Exit the app");
        tap(d, "Also react to docking and undocking");
        ok(d);
        d = open(screen, PenEventSetting.class);
        tap(d, "Exit the app", 0);
        tap(d, "Start the app", 2);
        ok(d);
        d = open(screen, PersistentAppSetting.class);
        tap(d, "Persistent app", 1);
        ok(d);
        d = open(screen, SecretDialerSetting.class);
        type(d, 0, " 4321 ");
        ok(d);
        d = open(screen, UsbFeature.class);
        tap(d, "Disable USB accessory mode events");
        ok(d);

        CloneSettings s = screen.leaveAndReopen().settings();
        assertEquals(new HashSet<>(Arrays.asList("SERIAL-A", "SERIAL-B", BillingHelper.getDeviceSerial())),
            new HashSet<>(s.deviceLockDeviceIdentifiers));
        assertEquals(80, s.fakeBatteryLevel);
        assertTrue(s.fakeBatteryHidePowerSaving);
        assertEquals(StartExitAction.START_APP, s.headphonesPluggedEventAction);
        assertEquals(StartExitAction.EXIT_APP, s.headphonesUnpluggedEventAction);
        assertEquals(StartExitAction.NONE, s.powerConnectedEventAction);
        assertEquals(StartExitAction.EXIT_APP, s.powerDisconnectedEventAction);
        assertTrue(s.powerEventsDockUndockEvents);
        assertEquals(StartExitAction.EXIT_APP, s.penDetachedEventAction);
        assertEquals(StartExitAction.NONE, s.penInsertedEventAction);
        assertEquals(StartExitAction.START_APP, s.penButtonPressedEventAction);
        assertTrue(s.persistentApp);
        assertEquals("4321", s.secretDialerCode);
        assertTrue(s.disableUsbAccessoryModeEvents);
        assertTrue(!s.disableUsbHostModeEvents);

        // settings that hold no list at all (the dialog opens them empty) get a new one on OK
        screen = CloneSettingsScreen.reopen();
        screen.settings().deviceLockDeviceIdentifiers = null;
        d = open(screen, DeviceLockFeature.class);
        type(d, 0, "SERIAL-C");
        ok(d);
        assertEquals(new HashSet<>(Arrays.asList("SERIAL-C")), screen.settings().deviceLockDeviceIdentifiers);
    }

    @Test
    public void openLinksWithPicksAnAppAndMakeAssistAppOpensTheSystemSettings() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.browser";
        app.applicationInfo = browser.activityInfo.applicationInfo;
        app.applicationInfo.nonLocalizedLabel = "Browser";
        shadowOf(screen.main.getPackageManager()).installPackage(app);
        shadowOf(screen.main.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.test.com")), browser);
        Dialog d = open(screen, OpenLinksWithSetting.class);
        shadowOf(((androidx.appcompat.app.AlertDialog) d).getListView()).performItemClick(0);
        assertEquals("com.example.browser", screen.settings().openLinksWith);
        d = open(screen, OpenLinksWithSetting.class);
        button(d, DialogInterface.BUTTON_NEUTRAL);
        assertNull(screen.settings().openLinksWith);

        ShadowDialog.reset();
        screen.click(screen.option(MakeAssistAppFeature.class));
        assertTrue(screen.settings().makeAssistApp);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings$ManageAssistActivity"),
            shadowOf(screen.main.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void removingTheLauncherIconNotesItAndHidesTheShortcutsOption() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(LauncherIconShortcutsSetting.class));
        ok(ShadowDialog.getLatestDialog()); // the note on what removing the shortcuts does
        assertTrue(screen.settings().removeLauncherIconShortcuts);
        screen.click(screen.option(LauncherIconSetting.class));
        ok(ShadowDialog.getLatestDialog());
        assertTrue(screen.settings().removeLauncherIcon);
        assertFalse(screen.option(LauncherIconShortcutsSetting.class).isAvailable());
        screen = screen.leaveAndReopen();
        assertTrue(screen.settings().removeLauncherIcon && screen.settings().removeLauncherIconShortcuts);
    }

    @Test
    public void launcherIconsOfferNoLauncherTwiceAndUnsupportedEventsStayOff() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // Only activities that are not launchers yet are offered: the settings one, not the main one.
        Dialog d = open(screen, LauncherIconsSetting.class);
        Program.waitUntil(() -> !all(d, CheckBox.class).isEmpty());
        CheckBox settingsRow = all(d, CheckBox.class).get(0);
        assertEquals(1, all(d, CheckBox.class).size());
        type(d, 0, "main"); // the search hides the rows that don't match
        assertFalse(settingsRow.isShown());
        type(d, 0, "");
        tap(d, "SettingsActivity");
        type(d, 1, "Notes settings");
        ok(d);
        assertEquals("Notes settings", screen.settings().addLauncherIcons.get(CloneSettingsScreen.PACKAGE + ".SettingsActivity"));
        screen = screen.leaveAndReopen();
        assertEquals("Notes settings", screen.settings().addLauncherIcons.get(CloneSettingsScreen.PACKAGE + ".SettingsActivity"));

        // The test app has no receiver for these broadcasts, so neither can be blocked.
        Dialog events = open(screen, MemoryUsageSetting.class);
        assertFalse(OptionDialogs.text(events, "Block connectivity change events", 0).isEnabled());
        assertFalse(OptionDialogs.text(events, "Block new picture events", 0).isEnabled());
        ok(events);
        assertFalse(screen.settings().disableConnectivityChangeEvents);
        assertFalse(screen.settings().disableNewPictureVideoEvents);

        tap(open(screen, AutoStartSetting.class), "Enable");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(CloneSettings.AutoStart.ENABLE, screen.settings().autoStart);
        tap(warning, "Do not show this message again");
        ok(warning);
        tap(open(screen, AutoStartSetting.class), "Enable");
        assertTrue("the warning is not shown again", ShadowDialog.getShownDialogs().size() == 1);

        Dialog battery = open(screen, FakeBatteryFeature.class);
        ok(battery);
        assertEquals(50, screen.settings().fakeBatteryLevel);
        ShadowDialog.reset();
        screen.click(screen.option(FakeBatteryFeature.class)); // a tap while on turns it off
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, screen.settings().fakeBatteryLevel);
    }
}
