/*
 * Robolectric tests that drive the media options through the clone settings screen and check the
 * stored CloneSettings. A test opens the screen on its own temporary folder, with or without the
 * full-version purchase, and works each option's dialog through the OptionDialogs helpers: tap by
 * label, type into the nth text field, press OK. The first test then calls leaveAndReopen, so the
 * values must outlive the screen, and then cloneAndRead, so they must reach the clone too. The
 * last test checks that the start-sound file picker's result still arrives when other
 * activity-result listeners see results first.
 */
package app.features;

import static app.testing.OptionDialogs.ok;
import static app.testing.OptionDialogs.open;
import static app.testing.OptionDialogs.tap;
import static app.testing.OptionDialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.clone.asset.AssetProvider;
import app.features.media.AudioPlaybackCaptureFeature;
import app.features.media.DisableCamerasFeature;
import app.features.media.FakeCameraFeature;
import app.features.media.MuteTextFeature;
import app.features.media.ProjectorScreenFeature;
import app.features.media.StartSoundFeature;
import app.features.media.VolumeControlIndicatorFeature;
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

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The media options, opened from the clone settings screen with the dialogs they show. */
@RunWith(RobolectricTestRunner.class)
public class MediaOptionsTest {
    /**
     * A new folder for each test, passed to CloneSettingsScreen.open as its root, so no test sees
     * another's settings.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mediaDialogsStoreTheirValuesSurviveReopeningAndTravelIntoTheClone() {
        // The extra argument grants the full-version purchase, so the gated options open their
        // dialogs instead of the premium notice checked in the next test.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog d = open(screen, MuteTextFeature.class);
        type(d, 0, "Advertisement");
        ok(d);
        d = open(screen, VolumeControlIndicatorFeature.class);
        tap(d, "Toast");
        type(d, 0, "many"); // not a number: the step falls back to 1
        ok(d);
        d = open(screen, ProjectorScreenFeature.class);
        tap(d, "Show on secondary display", 1); // 0 is the title
        // Empty and blank entries of the comma list are dropped and the rest trimmed: the
        // assertions below expect exactly a.Main and b.Player.
        type(d, 0, "a.Main, ,b.Player,");
        tap(d, "Monitor activities");
        ok(d);
        d = open(screen, DisableCamerasFeature.class);
        // Not cancelable, so only its button can close it, which ok presses.
        assertFalse("the warning must be read", shadowOf(d).isCancelable());
        ok(d);
        open(screen, AudioPlaybackCaptureFeature.class);
        // The choice is made on the latest shown dialog, not on the one open returned.
        tap(ShadowDialog.getLatestDialog(), "Disallow");

        // The reopened screen reads the settings back, so the assertions below check values that
        // outlived the first screen.
        screen = screen.leaveAndReopen();
        CloneSettings s = screen.settings();
        assertEquals("Advertisement", s.muteForTextOnScreen);
        assertEquals(CloneSettings.VolumeControlIndicator.TOAST, s.volumeControlIndicator);
        assertEquals(1, s.volumeControlIndicatorStep);
        assertTrue(s.showOnSecondaryDisplay);
        assertEquals(Arrays.asList("a.Main", "b.Player"), s.showOnSecondaryDisplayActivitiesNames);
        assertTrue(s.activitiesMonitor);
        assertEquals(CloneSettings.AudioPlaybackCapture.DISALLOW, s.audioPlaybackCapture);
        assertTrue(s.disableCameras);
        // The mute option reads as on once its text is set.
        assertTrue(screen.option(MuteTextFeature.class).getValue());

        // The clone built from this screen must carry the same values.
        CloneSettings clone = OptionDialogs.cloneAndRead(screen);
        assertEquals("Advertisement", clone.muteForTextOnScreen);
        assertEquals(CloneSettings.VolumeControlIndicator.TOAST, clone.volumeControlIndicator);
        assertEquals(Arrays.asList("a.Main", "b.Player"), clone.showOnSecondaryDisplayActivitiesNames);
    }

    @Test
    public void withoutPurchasesTheGatedMediaOptionsStayOff() {
        // No purchase argument: the gated options must refuse to turn on.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        // Cleared so that getLatestDialog can only return a dialog raised by the click below.
        ShadowDialog.reset();
        screen.click(screen.option(MuteTextFeature.class));
        assertNotNull("the premium notice", ShadowDialog.getLatestDialog());
        assertNull(screen.settings().muteForTextOnScreen);
        // Fake camera is also gated: the click leaves its setting false.
        screen.click(screen.option(FakeCameraFeature.class));
        assertFalse(screen.settings().fakeCamera);
    }

    @Test
    public void startSoundCopiesThePickedFileEvenWhenAnotherResultArrivesFirst() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        File sound = tmp.newFile("start.ogg");
        // The file only has to exist with some content for the copy to be checked.
        Files.write(sound.toPath(), new byte[] {'O', 'g', 'g', 'S', 1, 2, 3});
        // Two extra listeners that return false for every result, so each result has to pass them
        // on to reach the option's own handling.
        screen.main.addListener((requestCode, resultCode, data) -> false);
        screen.main.addListener((requestCode, resultCode, data) -> false);
        StartSoundFeature option = screen.option(StartSoundFeature.class);
        screen.click(option);
        // The first click starts the file picker.
        assertNotNull("the file picker", shadowOf(screen.main).getNextStartedActivity());
        // A result of another request reaches the listeners first: the loop must survive it.
        screen.main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        // A second click starts the picker again before the real result is delivered.
        screen.click(option);
        // The picker hands back the chosen file's path in the result_file_path extra.
        Intent picked = new Intent().putExtra("result_file_path", sound.getPath());
        screen.main.onActivityResult(StartSoundFeature.requestCode, Activity.RESULT_OK, picked);
        // Lets pending work finish before the asset is checked.
        Program.idle();

        assertTrue(screen.settings().startSound);
        // The picked file was copied in as the START_SOUND asset of the screen's asset provider.
        assertTrue(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.START_SOUND));
    }
}
