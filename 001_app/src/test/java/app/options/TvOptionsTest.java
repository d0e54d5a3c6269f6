/*
 * Drives the TV and watch options through the clone settings screen the way a user would. Each
 * dialog is opened for an option class, its views are tapped or set, and OK is pressed. The second
 * test also goes through the image picker's result. The key assertions come after
 * `leaveAndReopen`, so they check what was stored rather than what the open dialogs still hold.
 * Each test opens its own screen under the temporary folder, so no settings carry over between
 * tests.
 */
package app.options;

import static app.testing.OptionDialogs.all;
import static app.testing.OptionDialogs.ok;
import static app.testing.OptionDialogs.open;
import static app.testing.OptionDialogs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.SeekBar;

import app.clone.asset.AssetProvider;
import app.options.tv.JoystickPointerOption;
import app.options.tv.LeanbackBannerImageOption;
import app.options.tv.PictureInPictureOption;
import app.options.watch.MakeWatchAppOption;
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
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The TV and watch options, opened from the clone settings screen with what they show. */
@RunWith(RobolectricTestRunner.class)
public class TvOptionsTest {
    /**
     * The folder gives each test a fresh root for the screen and for the files it writes, such as
     * the banner PNG, and it is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joystickAndPictureInPictureKeyAreStoredAndSurviveReopening() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        Dialog d = open(screen, JoystickPointerOption.class);
        tap(d, "Joystick pointer", 1); // 0 is the title
        tap(d, "Large");
        // The progress is set below the allowed minimum on purpose. The later check expects an
        // opacity of 0.1f, so 2 is raised to the floor rather than stored as is.
        all(d, SeekBar.class).get(0).setProgress(2); // below the 10% floor
        tap(d, "Show the pointer when the app starts");
        ok(d);

        d = open(screen, PictureInPictureOption.class);
        // The positive button stays disabled until a key has been captured. A key-down sent to the
        // dialog itself is what captures one, as the next step shows.
        assertFalse("no key chosen yet", ((androidx.appcompat.app.AlertDialog) d)
            .getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Sending volume up here is what later reads back as `pictureInPictureKeyCode`, and it
        // also turns `pictureInPictureSupport` on.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        tap(d, "Long press");
        ok(d);

        d = open(screen, MakeWatchAppOption.class);
        // Just opening the watch option has already set `makeWatchApp`, before OK is pressed.
        assertTrue(screen.settings().makeWatchApp);
        ok(d);

        // Reopening rebuilds the screen from what was saved, so every check below reads stored
        // values.
        CloneSettings s = screen.leaveAndReopen().settings();
        assertTrue(s.joystickPointer);
        assertEquals(CloneSettings.FloatingViewSize.LARGE, s.joystickPointerSize);
        assertEquals(0.1f, s.joystickPointerOpacity, 0.001f);
        assertTrue(s.joystickPointerShowInitially);
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, s.pictureInPictureKeyCode);
        assertTrue(s.pictureInPictureSupport);
        assertTrue(s.pictureInPictureLongPress);
        assertTrue(s.makeWatchApp);
    }

    @Test
    public void leanbackBannerStoresThePickedImageAndTurningItOffDeletesIt() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // The option instance is kept so that `getValue` can be checked after the picker returns.
        LeanbackBannerImageOption option = screen.option(LeanbackBannerImageOption.class);
        File image = tmp.newFile("banner.png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Clicking the option while it is off starts a picker activity instead of showing a
        // dialog, so the started intent is taken from the activity's shadow.
        screen.click(option);
        Intent picker = shadowOf(screen.main).getNextStartedActivity();
        assertNotNull("the file picker", picker);
        // The result carries the image path in the "result_file_path" extra. `Program.idle` lets
        // the option handle the result before anything is checked.
        shadowOf(screen.main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_file_path", image.getPath()));
        Program.idle();
        assertTrue(screen.settings().leanbackBannerImage);
        // Picking a banner also turns on leanback launcher support, not just the banner flag.
        assertTrue(screen.settings().leanbackLauncherSupport);
        assertTrue(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.BANNER));
        assertTrue(option.getValue());

        // Clicking the option again while it is on turns it off and deletes the stored BANNER
        // asset, with no picker started.
        screen.click(option);
        assertFalse(screen.settings().leanbackBannerImage);
        assertFalse(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.BANNER));
    }
}
