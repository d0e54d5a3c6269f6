/*
 * Drives the clone number, batch cloning and launcher icon options through the clone settings
 * screen. Dialogs are found with `latestDialog` or by walking views, and they are closed with the
 * local `ok`, which also asserts they went away. Some tests reopen the screen to prove values were
 * stored. Others build a clone and read the resulting APK: its PNG pixels and its binary manifest,
 * parsed with Axml. `writePng`, `tapRow` and `topWindow` prepare input images, tap an option's
 * real row, and reach the popup menu window.
 */
package app.settings.items;

import static org.junit.Assert.assertArrayEquals;
import static app.testing.OptionDialogs.first;
import static app.testing.OptionDialogs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.clone.asset.AssetProvider;
import app.core.CloneUtils;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.google.android.material.tabs.TabLayout;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.PackageNameReplacer;
import com.ixletia.appcloner.R;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;

@RunWith(RobolectricTestRunner.class)
public class LauncherIconOptionsTest {
    /**
     * The screen's APK (`PACKAGE` + ".apk") and its "-src/res" folder live under this root. That
     * is why tests can alter the sources or the APK before building.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** With the full version, the slider sets a second clone number; it survives reopening. */
    @Test
    public void cloneNumberWithFullVersionSurvives() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.detail.cloneNumberItem);
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // The slider is one below the number it sets. Progress 1 gives a clone number of 2, which
        // is also the summary text.
        first(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(1);
        Program.idle();
        ok(dialog);
        assertEquals(2, screen.settings().cloneNumber);
        assertEquals("2", screen.detail.cloneNumberItem.getSummary().toString());
        assertEquals(2, screen.leaveAndReopen().settings().cloneNumber);
    }

    /** The batch tab shows the range and its options; OK keeps them, and the clone button builds each number. */
    @Test
    public void batchRangeIsSavedAndEachNumberIsCloned() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        screen.click(screen.detail.cloneNumberItem);
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        View root = dialog.getWindow().getDecorView();
        // Tab 1 is the batch tab, and the from and to fields are found by their tags.
        first(root, TabLayout.class).getTabAt(1).select();
        Program.idle();
        EditText from = root.findViewWithTag("from_clone_number");
        EditText to = root.findViewWithTag("to_clone_number");
        assertTrue(from.isShown());
        to.setText("3");
        from.setText("5"); // a start past the end moves the end along
        Program.idle();
        assertEquals("5", to.getText().toString());
        // Tracing the edits: to 3, then from 5, moves the end to 5. Then to 2 moves the start to
        // 2.
        to.setText("2"); // and an end before the start moves the start
        Program.idle();
        assertEquals("2", from.getText().toString());
        // Setting the end back to 3 leaves the range at 2 to 3, which is what gets stored and
        // shown in the summary.
        to.setText("3");
        Program.idle();
        // The append-clone-number switch is found by its label and toggled on, so each clone's
        // name gets its number.
        withText(root, screen.main.getString(R.string.l2_append_clone_number)).performClick();
        ok(dialog);
        // The summary is the `dup_0x7f1200b2` string formatted with the start and end of the
        // range.
        assertEquals(screen.main.getString(R.string.dup_0x7f1200b2, 2, 3), screen.detail.cloneNumberItem.getSummary());
        screen = screen.leaveAndReopen();
        CloneSettings settings = screen.settings();
        assertTrue(settings.enableBatchCloning && settings.batchAppendCloneNumber);
        assertEquals(2, settings.fromCloneNumber);
        assertEquals(3, settings.toCloneNumber);

        assertNull("no clone 1 is built", OptionDialogs.cloneAndRead(screen));
        // Each number in the range is built as its own APK in the files directory, named by
        // `generateClonePackageName`. Reading its settings back shows the number and the label
        // with that number appended.
        for (int number = 2; number <= 3; number++) {
            File apk = new File(screen.main.getFilesDir(),
                CloneUtils.generateClonePackageName(CloneSettingsScreen.PACKAGE, number) + ".apk");
            CloneSettings clone = CloneUtils.readCloneSettings(screen.main, apk);
            assertEquals(number, clone.cloneNumber);
            assertEquals(CloneSettingsScreen.LABEL + " " + number, clone.name);
        }
    }

    /** Without it, a typed number over the limit is cut to 20 and OK only asks to upgrade. */
    @Test
    public void cloneNumberWithoutFullVersionIsRefused() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.detail.cloneNumberItem);
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        View root = dialog.getWindow().getDecorView();
        // Progress 10 and a typed 50 both go past the allowed range, and the field is cut back to
        // 20.
        first(root, SeekBar.class).setProgress(10);
        Program.idle();
        EditText input = first(root, EditText.class);
        input.setText("50");
        Program.idle();
        assertEquals("20", input.getText().toString());
        // Without the full version, the positive button keeps the dialog open and changes its own
        // text to the `dup_0x7f12031a` string. The clone number stays at 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertTrue(dialog.isShowing());
        assertEquals(screen.main.getString(R.string.dup_0x7f12031a),
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(1, screen.settings().cloneNumber);
    }

    /** Hue, saturation and the sepia effect are stored on OK; reset puts back the defaults. */
    @Test
    public void iconFilter() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.option(IconFilterItem.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        ((SeekBar) dialog.findViewById(R.id.dup_0x7f0a0169)).setProgress(240);
        // Progress 240 reads as "60" in the label, yet 240 is what gets stored, as the assertion
        // after OK shows.
        assertEquals("60", ((TextView) dialog.findViewById(R.id.dup_0x7f0a019e)).getText().toString());
        dialog.findViewById(R.id.dup_0x7f0a009b).performClick();
        ((SeekBar) dialog.findViewById(R.id.dup_0x7f0a016b)).setProgress(150);
        // This click is what selects the sepia effect that is asserted after OK.
        dialog.findViewById(R.id.dup_0x7f0a0171).performClick();
        ok(dialog);
        assertEquals(240, screen.settings().iconHue);
        assertEquals(0.5f, screen.settings().iconSaturation, 0.001f);
        assertEquals(com.ixletia.appcloner.CloneSettings.IconEffect.SEPIA, screen.settings().iconEffect);
        screen.click(screen.option(IconFilterItem.class));
        // The neutral button resets without OK: the hue goes back to 180, and the option then
        // reads as off.
        CloneSettingsScreen.latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Program.idle();
        assertEquals(180, screen.settings().iconHue);
        assertFalse(screen.option(IconFilterItem.class).getValue());
    }

    /** The flip dialog writes both flags. */
    @Test
    public void flipIcon() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.option(FlipIconItem.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        ((CompoundButton) withText(dialog.getWindow().getDecorView(), "Flip vertically")).setChecked(true);
        ok(dialog);
        assertTrue(screen.settings().flipIconVertically);
        assertFalse(screen.settings().flipIcon);
        assertTrue(screen.leaveAndReopen().settings().flipIconVertically);
    }

    /** The badge keeps at most three characters; an empty field clears it. */
    @Test
    public void badge() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.option(BadgeItem.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // "VIP1" is cut to its first three characters, "VIP".
        first(dialog.getWindow().getDecorView(), EditText.class).setText("VIP1");
        ok(dialog);
        assertEquals("VIP", screen.settings().badge);
        screen.click(screen.option(BadgeItem.class));
        dialog = CloneSettingsScreen.latestDialog();
        // An empty badge clears the option, which then reads as off.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("");
        ok(dialog);
        assertFalse(screen.option(BadgeItem.class).getValue());
    }

    /** The slider's 0..360 is stored as is and shown from -180°; reset puts back 180. */
    @Test
    public void iconRotation() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.option(IconRotationPref.class));
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // The label is the progress minus 180, so 270 shows "90°". The raw 270 is what gets
        // stored.
        first(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(270);
        assertTrue(withText(dialog.getWindow().getDecorView(), "90°") != null);
        ok(dialog);
        assertEquals(270, screen.settings().iconRotation);
        screen.click(screen.option(IconRotationPref.class));
        dialog = CloneSettingsScreen.latestDialog();
        // The neutral button resets the rotation to 180, the value that displays as 0°.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Program.idle();
        assertEquals(180, screen.settings().iconRotation);
    }

    /** The row's menu picks a photo for the icon; tapping the row again drops it. */
    @Test
    public void replaceLauncherIconWithPhoto() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        ReplaceLauncherIconPref option = screen.option(ReplaceLauncherIconPref.class);
        // Tapping the row pops up a menu anchored to that row's view. `topWindow` then fetches the
        // menu's window.
        tapRow(screen, option);
        View menu = topWindow();
        View photos = withText(menu, screen.main.getString(R.string.photos));
        // The text match may be an inner `TextView`, so the loop climbs to the clickable parent
        // that handles the tap.
        while (!photos.isClickable()) {
            photos = (View) photos.getParent();
        }
        photos.performClick();
        Program.idle();
        // The picker is started for a result, and its intent is used to deliver the chosen file
        // back.
        ShadowActivity.IntentForResult picker = shadowOf(screen.main).getNextStartedActivityForResult();
        File png = tmp.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen.main).receiveResult(picker.intent, Activity.RESULT_OK,
            new Intent().putExtra("result_file_path", png.getPath()));
        Program.idle();
        assertTrue(screen.settings().replaceLauncherIcon);
        AssetProvider assets = screen.detail.getAssetProvider();
        assertTrue(assets.hasAsset(AssetProvider.Asset.ICON));
        // With an icon set, tapping the row again removes it without showing the menu.
        tapRow(screen, option);
        assertFalse(screen.settings().replaceLauncherIcon);
        assertFalse(assets.hasAsset(AssetProvider.Asset.ICON));
    }

    /** The menu's built-in icons: an app, then one of the PNG drawables in its APK, copied as it is. */
    @Test
    public void replaceLauncherIconWithAnAppsBuiltInImage() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The screen's APK is opened as a zip file system to add two drawables. Only "star.png"
        // should be offered, so the grid below holds one item.
        try (FileSystem apk = FileSystems.newFileSystem(new File(tmp.getRoot(), CloneSettingsScreen.PACKAGE + ".apk").toPath())) {
            Files.createDirectories(apk.getPath("res/drawable-xhdpi"));
            Files.write(apk.getPath("res/drawable-xhdpi/star.png"), png.toByteArray());
            Files.write(apk.getPath("res/drawable-xhdpi/frame.9.png"), png.toByteArray()); // nine-patches are not offered
        }
        ReplaceLauncherIconPref option = screen.option(ReplaceLauncherIconPref.class);
        tapRow(screen, option);
        View item = withText(topWindow(), screen.main.getString(R.string.builtin_icons));
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Program.idle();
        ListView apps = CloneSettingsScreen.latestDialog().getListView();
        int notes = 0;
        // The app list's items are labels, so the loop finds the row whose label is `LABEL`.
        while (!CloneSettingsScreen.LABEL.contentEquals((CharSequence) apps.getAdapter().getItem(notes))) {
            notes++;
        }
        apps.performItemClick(apps.getAdapter().getView(notes, null, apps), notes, notes);
        Program.idle();
        AlertDialog images = CloneSettingsScreen.latestDialog();
        View content = images.getWindow().getDecorView();
        Program.waitUntil(() -> first(content, RecyclerView.class) != null); // shown once the APK is read
        RecyclerView grid = first(content, RecyclerView.class);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid makes it create its item views. Without a layout,
        // `getChildAt(0)` would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        Program.idle();
        // Picking an image closes the dialog and stores the PNG's bytes unchanged as the ICON
        // asset, byte for byte.
        assertFalse(images.isShowing());
        assertTrue(screen.settings().replaceLauncherIcon);
        try (InputStream saved = screen.detail.getAssetProvider().getInputStream(AssetProvider.Asset.ICON)) {
            assertArrayEquals(png.toByteArray(), IOUtils.toByteArray(saved));
        }
    }

    /**
     * The clone's icon files at each density are the custom image, rotated, hue-shifted, flipped
     * and badged as set; its round icon is that icon, and two chosen activities get launcher entries.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cloneIsBuiltWithTheIconOptionsAndLauncherEntries() throws Exception {
        // The source icons are blue squares filling 48 and 72 pixels, one per density. Since the
        // custom image replaces them, none of that blue should survive into the clone.
        File res = new File(tmp.getRoot(), CloneSettingsScreen.PACKAGE + "-src/res");
        for (int size : new int[] {48, 72}) {
            writePng(new File(res, "mipmap-" + (size == 48 ? "mdpi" : "hdpi") + "/ic_launcher.png"), size, size, Color.BLUE);
        }
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        File custom = tmp.newFile("custom.png");
        // The file is 96 by 96, with a 48 by 48 red square at its top left.
        writePng(custom, 96, 48, Color.RED); // a red top-left quadrant, the rest clear
        try (OutputStream out = screen.detail.getAssetProvider().getOutputStream(AssetProvider.Asset.ICON)) {
            Files.copy(custom.toPath(), out);
        }
        CloneSettings settings = screen.settings();
        settings.replaceLauncherIcon = true;
        settings.iconRotation = 270; // 90° clockwise: the quadrant goes to the top right
        settings.flipIconVertically = true; // then to the bottom right
        // A hue of 300 must move the red away from red, and the badge "7" must show at the bottom
        // right.
        settings.iconHue = 300;
        settings.badge = "7";
        settings.roundIconSupport = true;
        // The relative ".SettingsActivity" is expanded with the package name, and an empty label
        // leaves the alias unlabelled. Both are seen in the expected map.
        settings.addLauncherIcons.put(".SettingsActivity", "Notes settings");
        settings.addLauncherIcons.put(CloneSettingsScreen.PACKAGE + ".MainActivity", "");
        OptionDialogs.cloneAndRead(screen);

        try (ZipFile clone = new ZipFile(new File(screen.main.getFilesDir(), "com.example.notet.apk"))) {
            Bitmap mdpi = BitmapFactory.decodeStream(clone.getInputStream(clone.getEntry("res/mipmap-mdpi-v4/ic_launcher.png")));
            // At mdpi the icon is 48 pixels, so the red quadrant is 24 by 24 and ends at the
            // bottom right after the rotation and flip. (12,12), (36,12) and (12,36) fall in the
            // other three quadrants and must be clear.
            for (int[] clear : new int[][] {{12, 12}, {36, 12}, {12, 36}}) {
                assertEquals(0, Color.alpha(mdpi.getPixel(clear[0], clear[1])));
            }
            // (28,28) lies in the moved quadrant, so it is opaque but hue-shifted, with red under
            // 128. (46,37) is covered by the badge.
            int shifted = mdpi.getPixel(28, 28);
            assertEquals(255, Color.alpha(shifted));
            assertTrue("the hue moved away from red", Color.red(shifted) < 128);
            int badge = mdpi.getPixel(46, 37);
            assertTrue(Color.red(badge) > 200 && Color.green(badge) < 100);
            Bitmap hdpi = BitmapFactory.decodeStream(clone.getInputStream(clone.getEntry("res/mipmap-hdpi-v4/ic_launcher.png")));
            // At hdpi the icon is scaled to 72 pixels, and (18,18) is in the top-left quadrant of
            // 36 pixels, which must be clear.
            assertEquals(72, hdpi.getWidth());
            assertEquals(0, Color.alpha(hdpi.getPixel(18, 18)));

            Axml axml = new Axml();
            // `AxmlReader` parses the binary manifest from the APK into the Axml tree, which the
            // `PackageNameReplacer` helpers then search.
            new AxmlReader(IOUtils.toByteArray(clone.getInputStream(clone.getEntry("AndroidManifest.xml")))).accept(axml);
            Axml.Node manifest = PackageNameReplacer.getManifestNode(axml);
            Axml.Node application = PackageNameReplacer.findChildNode(manifest, "application", null);
            // With round icon support on, the application's round icon points at the same resource
            // as its icon.
            assertEquals(PackageNameReplacer.getAttributeValue(application, android.R.attr.icon),
                PackageNameReplacer.getAttributeValue(application, android.R.attr.roundIcon));
            Map<String, String> launchers = new HashMap<>();
            // Every activity-alias must be named under the clone's package and carry a launcher
            // category. Each one is collected as a mapping from its target activity to its label.
            for (Axml.Node alias : PackageNameReplacer.findChildren(application, new String[] {"activity-alias"})) {
                assertTrue(PackageNameReplacer.getAttributeValue(alias, android.R.attr.name).startsWith("com.example.notet."));
                assertNotNull(PackageNameReplacer.findChildNode(alias, "intent-filter.category",
                    new Object[] {android.R.attr.name, Intent.CATEGORY_LAUNCHER}));
                launchers.put(PackageNameReplacer.getAttributeValue(alias, android.R.attr.targetActivity),
                    PackageNameReplacer.getAttributeValue(alias, android.R.attr.label));
            }
            Map<String, String> expected = new HashMap<>();
            expected.put(CloneSettingsScreen.PACKAGE + ".SettingsActivity", "Notes settings");
            expected.put(CloneSettingsScreen.PACKAGE + ".MainActivity", null);
            assertEquals(expected, launchers);
        }
    }

    /** A PNG of the given size, clear but for a square of the colour from its top-left corner. */
    private static void writePng(File file, int size, int square, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        // The square is drawn from (0,0) to (`square`,`square`), and the rest stays transparent.
        new Canvas(bitmap).drawRect(0, 0, square, square, paint);
        // The parent folders, such as the "mipmap-" ones, are created first because they may not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the option's row with its real view, which the icon menu is anchored to. */
    private static void tapRow(CloneSettingsScreen screen, ReplaceLauncherIconPref option) {
        ListView list = screen.detail.listView;
        int pos = 0;
        // The option's last preference is the row it shows in the list, found by identity in the
        // adapter.
        while (list.getAdapter().getItem(pos) != option.preferences.get(option.preferences.size() - 1)) {
            pos++;
        }
        // Selecting the position scrolls the row into the laid-out range. The layout at 1080 by
        // 1800 then creates the child views, indexed from the first visible position.
        list.setSelection(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        Program.idle();
    }

    /** The window shown last (a popup menu's). */
    @SuppressWarnings("unchecked")
    private static View topWindow() throws ReflectiveOperationException {
        // `mViews` is a private field of `WindowManagerGlobal`, read by reflection. It lists the
        // views of the added windows, so the last one belongs to the newest window.
        Object global = WindowManagerGlobal.class.getMethod("getInstance").invoke(null);
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> views = (List<View>) field.get(global);
        return views.get(views.size() - 1);
    }


    static void ok(AlertDialog dialog) {
        // The dialog must close on OK; a gated dialog that stays open fails the assertion below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertFalse(dialog.isShowing());
    }
}
