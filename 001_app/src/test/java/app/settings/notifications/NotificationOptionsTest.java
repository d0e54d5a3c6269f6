/*
 * Checks the notification and toast options of the clone settings screen by filling in their
 * dialogs under Robolectric. It reads the results back from CloneSettings, the option summaries,
 * the stored assets and, in one case, a clone built from the settings. open and press come from
 * NetworkingOptionsTest, and fields are found by type and layout position through
 * OptionDialogs.views. File and image pickers are answered by taking the started activity's intent
 * and returning RESULT_OK with a "result_file_path" extra that points into the temporary folder.
 * Most tests pass "unlock_full_version"; the first leaves it out to reach the gated path.
 */
package app.settings.notifications;

import static app.settings.networking.NetworkingOptionsTest.open;
import static app.settings.networking.NetworkingOptionsTest.press;
import static app.testing.OptionDialogs.views;
import static app.testing.OptionDialogs.viewsIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.clone.asset.AssetProvider;
import app.testing.CloneSettingsScreen;
import app.testing.OptionDialogs;
import app.testing.Program;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** The notification and toast options of the clone settings screen, through the dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class NotificationOptionsTest {
    /**
     * Each test gets its own folder, so stored settings and assets start empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void withoutTheFullVersionAFilterShowsTheNoticeAndChangesNothing() {
        // No unlock argument is passed, so the filter option takes its gated path.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.click(screen.option(NotificationFilterSetting.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog shows the view with this generated id as visible, while both filter
        // fields below stay at their defaults.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dup_0x7f0a00f4).getVisibility());
        assertFalse(screen.settings().blockAllNotifications);
        assertNull(screen.settings().notificationFilter);
    }

    @Test
    public void filtersSurviveReopeningAndTravelIntoTheClone() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationFilterSetting.class);
        // The first checkbox is the one read back as blockAllNotifications.
        views(dialog, CheckBox.class).get(0).performClick();
        views(dialog, EditText.class).get(0).setText("promo");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = open(screen, ToastFilterPreference.class);
        views(dialog, EditText.class).get(0).setText("ads");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = open(screen, NotificationTimeoutPreference.class);
        // The 300 asserted below equals 5 × 60, so the 5 entered here is stored in seconds.
        views(dialog, EditText.class).get(0).setText("5");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // Reopening makes the assertions below read stored values rather than the instance the
        // dialogs just changed.
        screen = screen.leaveAndReopen();
        CloneSettings settings = screen.settings();
        assertTrue(settings.blockAllNotifications);
        assertEquals("promo", settings.notificationFilter);
        assertEquals("ads", settings.toastFilter);
        assertEquals(300, settings.notificationTimeout);

        // The same four values are checked again on the CloneSettings that
        // OptionDialogs.cloneAndRead returns for this screen.
        CloneSettings cloned = OptionDialogs.cloneAndRead(screen);
        assertTrue(cloned.blockAllNotifications);
        assertEquals("promo", cloned.notificationFilter);
        assertEquals("ads", cloned.toastFilter);
        assertEquals(300, cloned.notificationTimeout);
    }

    @Test
    public void durationsAreStoredInSecondsAndAnEmptyValueMeansNone() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationSnoozeTimeoutPreference.class);
        views(dialog, EditText.class).get(0).setText("2");
        views(dialog, Spinner.class).get(0).setSelection(2); // hours
        // 2 with the unit at index 2 gives 2 × 3600 = 7200 seconds.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(7200, screen.settings().notificationSnoozeTimeout);
        // The summary turns the stored seconds back into a count and a unit.
        assertEquals("2 hours", screen.option(NotificationSnoozeTimeoutPreference.class).getSummary().toString());

        dialog = open(screen, NotificationSnoozeTimeoutPreference.class);
        // Reopening shows "2" again, not 7200, so the field is filled in the chosen unit.
        assertEquals("2", views(dialog, EditText.class).get(0).getText().toString());
        // An empty field stores 0 rather than failing to parse.
        views(dialog, EditText.class).get(0).setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, screen.settings().notificationSnoozeTimeout);
    }

    @Test
    public void quietTimeAndToastPositionStoreWhatThePickersShow() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationQuietTimePreference.class);
        views(dialog, CheckBox.class).get(0).performClick();
        TimePicker from = views(dialog, TimePicker.class).get(0);
        from.setHour(23);
        from.setMinute(5);
        // Only the hour is set on the second picker; "06:00" below shows its minute stays 0. Both
        // times are stored zero-padded as HH:mm.
        views(dialog, TimePicker.class).get(1).setHour(6);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        CloneSettings settings = screen.settings();
        assertTrue(settings.notificationQuietTime);
        assertEquals("23:05", settings.notificationQuietTimeStart);
        assertEquals("06:00", settings.notificationQuietTimeEnd);
        // The summary joins start and end with " - ".
        assertEquals("23:05 - 06:00", screen.option(NotificationQuietTimePreference.class).getSummary());

        dialog = open(screen, ToastPositionPreference.class);
        views(dialog, CheckBox.class).get(0).performClick();
        // The radio buttons of both groups come back as one list, so 2 and 5 are positions in that
        // list; the assertions show they mean RIGHT and BOTTOM.
        views(dialog, RadioButton.class).get(2).performClick();
        views(dialog, RadioButton.class).get(5).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // settings was read before this dialog and still shows its changes, so screen.settings()
        // hands back the same live object.
        assertTrue(settings.toastPosition);
        assertEquals(CloneSettings.HorizontalAlignment.RIGHT, settings.toastHorizontalAlignment);
        assertEquals(CloneSettings.VerticalAlignment.BOTTOM, settings.toastVerticalAlignment);
    }

    @Test
    public void colorTakesAHexValueAndAnIncompleteOneClearsIt() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationColorSetting.class);
        // Six hex digits are stored with full alpha, giving 0xffff0000.
        views(dialog, EditText.class).get(0).setText("ff0000");
        views(dialog, CheckBox.class).get(1).performClick(); // tint the icon
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Integer.valueOf is needed because the field is a nullable Integer that the next step
        // sets to null.
        assertEquals(Integer.valueOf(0xffff0000), screen.settings().notificationColor);
        assertTrue(screen.settings().notificationTintStatusBarIcon);

        dialog = open(screen, NotificationColorSetting.class);
        // Four digits are incomplete, so the color is cleared to null rather than padded.
        views(dialog, EditText.class).get(0).setText("ff00");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(screen.settings().notificationColor);
    }

    @Test
    public void replacementsAndCategoriesKeepOnlyCompleteEntries() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationTextReplacePreference.class);
        // The add control appends a blank row whose key and value fields are then found by id.
        dialog.findViewById(androidx.appcompat.R.id.add).performClick();
        ((EditText) dialog.findViewById(R.id.key)).setText("hello");
        ((EditText) dialog.findViewById(R.id.value)).setText("bye");
        ((CheckBox) dialog.findViewById(R.id.dup_0x7f0a013e)).performClick(); // not in actions
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        CloneSettings.NotificationTextReplacement replacement = screen.settings().notificationTextReplacements.get(0);
        assertEquals("hello", replacement.replace);
        assertEquals("bye", replacement.with);
        // replaceInTitle stays true because its box was never touched.
        assertTrue(replacement.replaceInTitle);
        assertFalse(replacement.replaceInActions);

        dialog = open(screen, NotificationCategorySetting.class);
        dialog.findViewById(androidx.appcompat.R.id.add).performClick();
        ((EditText) dialog.findViewById(R.id.name)).setText("Work");
        ((EditText) dialog.findViewById(R.id.keywords)).setText("meeting,,call");
        dialog.findViewById(androidx.appcompat.R.id.add).performClick(); // left without keywords
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // One category remains: the second row has no name or keywords and is dropped.
        assertEquals(1, screen.settings().notificationCategories.size());
        assertEquals("Work", screen.settings().notificationCategories.get(0).name);
        assertEquals("meeting, call", screen.settings().notificationCategories.get(0).keywords);
        // While categories are set, the single-category option's first preference is disabled; the
        // last test below shows the reverse.
        assertFalse(screen.option(NotificationCategoryPreference.class).preferences.get(0).isEnabled());
    }

    @Test
    public void lightsAndVisibilityChoicesAreStored() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationLightsSetting.class);
        views(dialog, RadioButton.class).get(4).performClick(); // blink
        views(dialog, RadioButton.class).get(7).performClick(); // red
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        CloneSettings settings = screen.settings();
        assertEquals(CloneSettings.NotificationLightsPattern.BLINK, settings.defaultNotificationLights.notificationLightsPattern);
        assertEquals(CloneSettings.NotificationLightsColor.RED, settings.defaultNotificationLights.notificationLightsColor);
        assertEquals("Blink, Red", screen.option(NotificationLightsSetting.class).getSummary());

        dialog = open(screen, NotificationVisibilityPreference.class);
        // The index equals the enum ordinal, so the buttons follow enum order. The choice applies
        // on the click without press, and Program.idle lets the follow-up message dialog appear.
        views(dialog, RadioButton.class).get(CloneSettings.NotificationVisibility.PRIVATE.ordinal()).performClick();
        Program.idle();
        assertEquals(CloneSettings.NotificationVisibility.PRIVATE, settings.notificationVisibility);
        assertEquals(screen.main.getString(R.string.dup_0x7f12043a),
            String.valueOf(((android.widget.TextView) CloneSettingsScreen.latestDialog().findViewById(android.R.id.message)).getText()));
    }

    @Test
    public void singleCategoryIsStoredAndABlankOneCountsAsOff() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        AlertDialog dialog = open(screen, NotificationCategoryPreference.class);
        views(dialog, EditText.class).get(0).setText("Chat");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Storing a single category disables the first preference of the category list option.
        assertEquals("Chat", screen.settings().singleNotificationCategory);
        assertFalse(screen.option(NotificationCategorySetting.class).preferences.get(0).isEnabled());

        dialog = open(screen, NotificationCategoryPreference.class);
        // A whitespace-only name counts as blank, which turns the option off and re-enables the
        // list option.
        views(dialog, EditText.class).get(0).setText("  ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.option(NotificationCategoryPreference.class).getValue());
        assertTrue(screen.option(NotificationCategorySetting.class).preferences.get(0).isEnabled());
    }

    @Test
    public void customSoundIsImportedFromThePickedFile() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        File sound = tmp.newFile("ding.ogg");
        Files.write(sound.toPath(), new byte[] {1, 2, 3});
        AlertDialog dialog = open(screen, NotificationSoundPreference.class);
        views(dialog, RadioButton.class).get(CloneSettings.NotificationSound.CUSTOM.ordinal()).performClick();
        Program.idle();
        // Choosing CUSTOM alone leaves NO_CHANGE; the field changes only once the picked file has
        // been delivered.
        assertEquals(CloneSettings.NotificationSound.NO_CHANGE, screen.settings().notificationSound);
        Intent picker = shadowOf(screen.main).getNextStartedActivityForResult().intent;
        shadowOf(screen.main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_file_path", sound.getPath()));
        Program.idle();
        assertEquals(CloneSettings.NotificationSound.CUSTOM, screen.settings().notificationSound);
        // The stored sound asset has exactly the three bytes of the picked file.
        try (InputStream stored = screen.detail.getAssetProvider().getInputStream(AssetProvider.Asset.NOTIFICATION_SOUND)) {
            assertArrayEquals(new byte[] {1, 2, 3}, IOUtils.toByteArray(stored));
        }
    }

    @Test
    public void replacedIconComesFromAPickedImageAndRemovingItDeletesIt() throws Exception {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        File image = tmp.newFile("icon.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // An 8×8 ARGB bitmap written as PNG gives a decodable image file; PNG is lossless, so
            // the quality argument 0 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        screen.click(screen.option(ReplaceNotificationIconPreference.class));
        // This option opens a popup menu, not a dialog, so it is taken from the application's
        // latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (TextView text : viewsIn(menu.getContentView(), TextView.class)) {
            // The click goes to the parent of the TextView whose text matches R.string.photos, the
            // row that holds it.
            if (text.getText().toString().equals(screen.main.getString(R.string.photos))) {
                ((View) text.getParent()).performClick();
            }
        }
        Program.idle();
        Intent picker = shadowOf(screen.main).getNextStartedActivityForResult().intent;
        shadowOf(screen.main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_file_path", image.getPath()));
        Program.idle();
        assertTrue(screen.settings().replaceNotificationIcon);
        assertTrue(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.NOTIFICATION_ICON));

        // Clicking the option while an icon is set turns it off and removes the stored icon asset.
        screen.click(screen.option(ReplaceNotificationIconPreference.class));
        assertFalse(screen.settings().replaceNotificationIcon);
        assertFalse(screen.detail.getAssetProvider().hasAsset(AssetProvider.Asset.NOTIFICATION_ICON));
    }
}
