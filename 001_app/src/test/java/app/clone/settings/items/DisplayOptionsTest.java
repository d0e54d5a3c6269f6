/*
 * Exercises the display-related clone options by opening each option's dialog on a
 * CloneSettingsScreen, filling in its views, pressing a button and reading CloneSettings back. The
 * static helpers form the shared path. open clicks the option row and returns the newest dialog,
 * click finds a view by its text, and ok presses the positive button and asserts that the dialog
 * closed. Each helper idles the main looper after a click, so posted work finishes before the next
 * assertion. Image and font pickers are answered by feeding a result intent with a file path back
 * into the main activity.
 */
package app.clone.settings.items;

import static app.testing.OptionDialogs.first;
import static app.testing.OptionDialogs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.clone.asset.AssetProvider;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.HtmlEditorActivity;

import io.github.mthli.knife.KnifeText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DisplayOptionsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A typed percentage sets the scale; text that is no number leaves it unchanged. */
    @Test
    public void densityScale() {
        // Opens with the full version unlocked, so no premium notice stands in front of the
        // dialogs.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        typeDensity(screen, "150");
        // The typed text is read as a percentage: 150 / 100 gives a scale of 1.5.
        assertEquals(1.5f, screen.settings().densityDpiScale, 0.001f);
        // "1x5" does not parse, and the scale stays at the 1.5 set in the step before rather than
        // falling back to a default.
        typeDensity(screen, "1x5");
        assertEquals(1.5f, screen.settings().densityDpiScale, 0.001f);
    }

    /**
     * Opens the density dialog, types into its first EditText and confirms with OK.
     */
    private static void typeDensity(CloneSettingsScreen screen, String text) {
        AlertDialog dialog = open(screen, DensityScaleSetting.class);
        // When the dialog has an ImageView, it is pressed and idled before the EditText is looked
        // up, so any view change it makes is in place; with none, the lookup happens directly.
        View keyboard = first(dialog.getWindow().getDecorView(), ImageView.class);
        if (keyboard != null) {
            keyboard.performClick();
            Program.idle();
        }
        first(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        ok(dialog);
    }

    /** The overlay is offered where the system grants it, and kept only with a fixed orientation. */
    @Test
    public void rotationLock() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // Registers an activity that answers ACTION_MANAGE_OVERLAY_PERMISSION in the default
        // category, so the package manager can resolve the overlay permission screen when the
        // dialog checks for it.
        ComponentName overlaySettings = new ComponentName("com.android.settings", "com.android.settings.OverlaySettings");
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.main.getPackageManager()).addActivityIfNotPresent(overlaySettings);
        shadowOf(screen.main.getPackageManager()).addIntentFilterForActivity(overlaySettings, filter);
        AlertDialog dialog = open(screen, RotationLockSetting.class);
        click(dialog, "Landscape");
        // The overlay choice is shown once a fixed orientation such as Landscape is selected.
        assertTrue(withText(dialog.getWindow().getDecorView(), "Force the orientation with an overlay").isShown());
        click(dialog, "Force the orientation with an overlay");
        ok(dialog);
        assertEquals(CloneSettings.RotationLock.LANDSCAPE, screen.settings().rotationLock);
        assertTrue(screen.settings().forceRotationLockUsingOverlay);
        // Choosing Automatic drops the overlay flag even though it was not unticked, so the flag
        // does not outlive the fixed orientation.
        dialog = open(screen, RotationLockSetting.class);
        click(dialog, "Automatic");
        ok(dialog);
        assertEquals(CloneSettings.RotationLock.AUTO, screen.settings().rotationLock);
        assertFalse(screen.settings().forceRotationLockUsingOverlay);
    }

    /** The editor's HTML comes back into the dialog; a delay that is no number becomes 0. */
    @Test
    public void welcomeMessageWithEditor() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, WelcomeMessageSetting.class);
        click(dialog, "Toast");
        click(dialog, "Edit message");
        // Edit message starts HtmlEditorActivity for a result; the intent is taken from the shadow
        // and used to build a real editor activity.
        ShadowActivity.IntentForResult started = shadowOf(screen.main).getNextStartedActivityForResult();
        assertEquals(HtmlEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        HtmlEditorActivity editor = Robolectric.buildActivity(HtmlEditorActivity.class, started.intent).setup().get();
        KnifeText text = editor.findViewById(R.id.knife_text);
        text.setText("Hello");
        // Selecting all five letters before pressing bold wraps the whole word, which is later
        // expected as <b>Hello</b>.
        text.setSelection(0, 5);
        editor.findViewById(R.id.action_bold).performClick();
        // Back ends the editor with RESULT_OK, and its result intent is handed to the main
        // activity as if the editor had returned.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(screen.main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // "2s" is not a plain number, so the stored delay is 0.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("2s");
        ok(dialog);
        assertEquals(CloneSettings.WelcomeMessageMode.TOAST, screen.settings().welcomeMessageMode);
        assertTrue(screen.settings().welcomeMessageHtml, screen.settings().welcomeMessageHtml.contains("<b>Hello</b>"));
        assertEquals(0, screen.settings().welcomeMessageDelay);
    }

    /** Settings of this group survive reopening and travel into the clone. */
    @Test
    public void settingsTravelIntoTheClone() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, PalmRejectionSetting.class);
        first(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(12);
        ok(dialog);
        dialog = open(screen, RotationLockSetting.class);
        click(dialog, "Portrait");
        ok(dialog);
        // Set straight on the settings object without opening the flip dialog; it must still
        // travel with the rest.
        screen.settings().flipIcon = true; // as the flip dialog sets it (LauncherIconOptionsTest)

        // Reopening first proves the values were stored and not only held in memory.
        screen = screen.leaveAndReopen();
        assertEquals(12, screen.settings().palmRejectionWidthPercentage);
        // The three values are checked on the settings returned by OptionDialogs.cloneAndRead,
        // separate from the screen's own object.
        CloneSettings cloned = OptionDialogs.cloneAndRead(screen);
        assertEquals(12, cloned.palmRejectionWidthPercentage);
        assertEquals(CloneSettings.RotationLock.PORTRAIT, cloned.rotationLock);
        assertTrue(cloned.flipIcon);
    }

    /** A typed hex colour is stored; an incomplete one clears the colour. */
    @Test
    public void statusBarColor() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, StatusBarColorSetting.class);
        ((View) withText(dialog.getWindow().getDecorView(), "Custom").getParent()).performClick();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("3F51B5");
        ok(dialog);
        // Six hex digits are stored with full opacity added: 3F51B5 becomes 0xFF3F51B5.
        assertEquals(Integer.valueOf(0xFF3F51B5), screen.settings().statusBarColor);
        dialog = open(screen, StatusBarColorSetting.class);
        ((View) withText(dialog.getWindow().getDecorView(), "Custom").getParent()).performClick();
        // Three digits count as incomplete, and the stored colour becomes null instead of keeping
        // the previous 0xFF3F51B5.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("3F5");
        ok(dialog);
        assertEquals(null, screen.settings().statusBarColor);
    }

    /** Entries are stored on OK; without a donation a regular expression and a sixth entry are refused. */
    @Test
    public void screenText() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, ScreenTextSetting.class);
        View root = dialog.getWindow().getDecorView();
        // findViewById returns the first matching view in the tree; the later check that entry 4
        // holds secret4 relies on that match being the row just added.
        for (int i = 0; i < 5; i++) {
            root.findViewById(androidx.appcompat.R.id.add).performClick();
            Program.idle();
            ((EditText) root.findViewById(R.id.key)).setText("secret" + i);
            ((EditText) root.findViewById(R.id.value)).setText("***");
        }
        // A sixth add is refused, and the info text becomes visible instead.
        root.findViewById(androidx.appcompat.R.id.add).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.infoText).getVisibility());
        CheckBox regExp = root.findViewById(R.id.screenTextRegExp);
        // Ticking the regular expression box without a donation leaves it unticked.
        regExp.performClick();
        assertFalse(regExp.isChecked());
        ok(dialog);
        // Only five entries are stored, in the order they were added, so index 4 is the last one
        // typed.
        assertEquals(5, screen.settings().screenTextReplacements.size());
        assertEquals("secret4", screen.settings().screenTextReplacements.get(4).replace);
        assertEquals("***", screen.settings().screenTextReplacements.get(4).with);
        assertFalse(screen.settings().screenTextReplacements.get(4).regExp);
    }

    /** A picked image becomes the splash image; an animated one needs a donation and is refused. */
    @Test
    public void splashScreenImage() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, SplashScreenSetting.class);
        byte[] frame = {0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};
        File gif = tmp.newFile("anim.gif");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        bytes.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0});
        bytes.write(frame);
        bytes.write(frame);
        bytes.write(0x3b);
        java.nio.file.Files.write(gif.toPath(), bytes.toByteArray());
        // The first pick is refused with the small-donation toast, and no splash asset is saved.
        pickImage(screen, dialog, gif);
        assertEquals(screen.main.getString(R.string.donation_small_required_message), ShadowToast.getTextOfLatestToast());
        AssetProvider assets = screen.detail.getAssetProvider();
        assertFalse(assets.hasAsset(AssetProvider.Asset.SPLASH_IMAGE));

        File png = tmp.newFile("splash.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // A 4 by 4 PNG written by the platform encoder is the accepted case.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickImage(screen, dialog, png);
        assertTrue(assets.hasAsset(AssetProvider.Asset.SPLASH_IMAGE));
        // The splash toggle is ticked after the image is in place, and OK then stores
        // splashScreen.
        click(dialog, "Splash screen");
        ok(dialog);
        assertTrue(screen.settings().splashScreen);
    }

    /** A picked font is stored and turns the option on; turning it off deletes the font. */
    @Test
    public void changeDefaultFont() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        File font = tmp.newFile("font.ttf");
        // The font bytes come from a test resource on the class path and are copied to a temporary
        // file, because the picker result passes a file path.
        try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/NotoSansOgham-Regular.ttf")) {
            java.nio.file.Files.copy(in, font.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        pickFont(screen, font);
        assertTrue(screen.settings().changeDefaultFont);
        AssetProvider assets = screen.detail.getAssetProvider();
        assertTrue(assets.hasAsset(AssetProvider.Asset.FONT));
        // Clicking the row while the option is on switches it off without a dialog and also
        // removes the stored font asset.
        screen.click(screen.option(ChangeDefaultFontSetting.class));
        assertFalse(screen.settings().changeDefaultFont);
        assertFalse(assets.hasAsset(AssetProvider.Asset.FONT));
    }

    /**
     * Confirms the info dialog, which starts a picker for a result, then answers it with RESULT_OK
     * and the file under result_file_path.
     */
    private static void pickFont(CloneSettingsScreen screen, File file) {
        AlertDialog info = open(screen, ChangeDefaultFontSetting.class);
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        ShadowActivity.IntentForResult picker = shadowOf(screen.main).getNextStartedActivityForResult();
        shadowOf(screen.main).receiveResult(picker.intent, Activity.RESULT_OK,
            new Intent().putExtra("result_file_path", file.getPath()));
        Program.idle();
    }

    private static void pickImage(CloneSettingsScreen screen, AlertDialog dialog, File file) {
        View row = withText(dialog.getWindow().getDecorView(), "Select image");
        // The label may sit inside nested views; walking up to the first clickable ancestor finds
        // the row that handles the tap.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Program.idle();
        ShadowActivity.IntentForResult picker = shadowOf(screen.main).getNextStartedActivityForResult();
        shadowOf(screen.main).receiveResult(picker.intent, Activity.RESULT_OK,
            new Intent().putExtra("result_file_path", file.getPath()));
        Program.idle();
    }

    /** The opacity slider never goes below 10 %. */
    @Test
    public void floatingApp() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, FloatingAppSetting.class);
        click(dialog, "Open the app in a floating window");
        // Progress 3 lies below the slider's floor, so the stored opacity is raised to 0.1.
        first(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(3);
        ok(dialog);
        assertTrue(screen.settings().floatingApp);
        assertEquals(0.1f, screen.settings().floatingAppOpacity, 0.001f);
    }

    /** The link to the status bar colour is kept only with a colour. */
    @Test
    public void toolbarColor() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, ToolbarColorSetting.class);
        ((View) withText(dialog.getWindow().getDecorView(), "Custom").getParent()).performClick();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("102030");
        // The link to the status bar colour is stored together with the custom colour 0xFF102030.
        click(dialog, "Use status bar color");
        ok(dialog);
        assertEquals(Integer.valueOf(0xFF102030), screen.settings().toolbarColor);
        assertTrue(screen.settings().toolbarColorUseStatusBarColor);
        dialog = open(screen, ToolbarColorSetting.class);
        // The neutral button clears the colour, and the link is cleared with it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Program.idle();
        assertEquals(null, screen.settings().toolbarColor);
        assertFalse(screen.settings().toolbarColorUseStatusBarColor);
    }

    /** A screen without wide colour gamut refuses the option. */
    @Test
    public void wideColorGamutNeedsTheScreen() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        // Under the default qualifiers the screen lacks wide colour gamut: the dialog shows the
        // not-supported text and the field stays false.
        AlertDialog dialog = open(screen, WideColorGamutSetting.class);
        assertTrue(withText(dialog.getWindow().getDecorView(),
            screen.main.getString(R.string.device_screen_gamut_not_supported)) != null);
        assertFalse(screen.settings().wideColorGamut);
    }

    @Test
    @Config(qualifiers = "widecg")
    public void wideColorGamut() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.option(WideColorGamutSetting.class));
        assertTrue(screen.settings().wideColorGamut);
    }

    /**
     * Package-private helper: clicks the option row and returns the dialog it showed, taken from
     * CloneSettingsScreen.latestDialog.
     */
    static AlertDialog open(CloneSettingsScreen screen, Class<? extends app.clone.settings.base.CloneOption> type) {
        screen.click(screen.option(type));
        return CloneSettingsScreen.latestDialog();
    }

    static void click(AlertDialog dialog, String text) {
        View v = withText(dialog.getWindow().getDecorView(), text);
        // Failing with the missing text named makes a changed label obvious, instead of surfacing
        // as a NullPointerException.
        if (v == null) {
            throw new AssertionError("no view " + text);
        }
        v.performClick();
        Program.idle();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        // A dialog that stays open would mean OK refused the input, so the check confirms the
        // values were accepted.
        assertFalse(dialog.isShowing());
    }
}
