/*
 * Drives the clone settings screen under Robolectric. Each test opens the screen over a fresh
 * temporary folder with CloneSettingsScreen.open, acts on real views and runs pending main-thread
 * work with Program.idle. It then checks the views, the screen's settings object or what was
 * saved. The private helpers walk the view tree, so tests reach rows and dialog fields by adapter
 * position, text or hint. The cached CloneOption key is reset around each test so that one test's
 * app version can't affect another.
 */
package app.clone.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.Preference;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.preference.TwoStatePreference;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.category.OptionCatalog;
import app.clone.settings.base.CloneOption;
import app.clone.settings.items.SplashScreenSetting;
import app.options.tv.MarkAsGameOption;
import app.options.watch.DisableWatchAppOption;
import app.testing.CloneSettingsScreen;
import app.testing.Program;
import app.ui.preference.StarredListPreference;

import com.ixletia.appcloner.CloneSettingsRepository;
import com.ixletia.appcloner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The clone settings screen of an installed app (MyDetailFragment): categories, premium notice,
 * starred options, named settings sets. Saving global defaults and loading them for another app:
 * CloneSettingsPersistenceTest; the clone button: app.core.AppClonerTest; a toggle's path:
 * ToggleOptionPathTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneSettingsScreenTest {
    /**
     * Passed to CloneSettingsScreen.open, so each test starts from an empty directory and nothing
     * carries over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Running both before and after each test keeps a key cached under the 1.5.30 version name,
     * set in optionNewInThisVersionIsMarked, from reaching other tests.
     */
    @Before
    @After
    public void newProcess() {
        CloneOption.cachedKey = null; // the version name is cached once per process
    }

    /** Every category shows under its title with its options' rows; unpaid, the premium notice leads. */
    @Test
    public void screenShowsCategoriesWithTheirOptionsAndThePremiumNotice() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        ListAdapter rows = screen.detail.listView.getAdapter();
        List<String> titles = new ArrayList<>();
        int optionRows = 0;
        // Only category rows are counted here; their titles are compared in list order below.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof PreferenceCategory) {
                titles.add(String.valueOf(((Preference) rows.getItem(i)).getTitle()));
            }
        }
        for (CloneOption option : screen.detail.categoryRegistry.getAllItems()) {
            // An option's first preference must carry the option's own title text.
            assertEquals(option.context.getString(option.titleResId), option.preferences.get(0).getTitle().toString());
            optionRows++;
        }
        List<String> expected = new ArrayList<>();
        expected.add(screen.main.getString(R.string.starred_options));
        for (int title : OptionCatalog.CATEGORY_TITLES) {
            expected.add(screen.main.getString(title));
        }
        assertEquals(expected, titles);
        // This expects one row per option besides the category rows. With 40 options and 10
        // categories, Starred included, 52 rows would be expected.
        assertEquals(optionRows + titles.size() + 2, rows.getCount()); // + notice + starred list

        Preference notice = (Preference) rows.getItem(0);
        assertEquals("premium_notice", notice.getKey());
        // Clicking row 0 must open a purchase dialog, which is identified by its title string
        // resource.
        shadowOf(screen.detail.listView).performItemClick(0);
        Program.idle();
        AlertDialog purchase = CloneSettingsScreen.latestDialog();
        assertTrue(purchase.isShowing());
        assertEquals(screen.main.getString(R.string.dup_0x7f12007e),
            ((TextView) purchase.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** With the full version there is no notice. */
    @Test
    public void fullVersionShowsNoPremiumNotice() {
        // With the extra argument the screen reports mPremium, and row 0 is already the first
        // category.
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot(), "unlock_full_version");
        assertTrue(screen.detail.mPremium);
        assertTrue(screen.detail.listView.getAdapter().getItem(0) instanceof PreferenceCategory);
    }

    /** A row of the options search list edits its option; the list closes after a short pause. */
    @Test
    public void searchListRowEditsItsOption() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        MarkAsGameOption option = screen.option(MarkAsGameOption.class);
        AutoCompleteTextView search = starredSearch(screen);
        search.showDropDown();
        Program.idle();
        // The row view comes from the adapter, so the click runs the row's own handler. The option
        // changes at once, while the popup is still up.
        searchRow(search, option).performClick();
        assertTrue(screen.settings().markAsGame);
        assertTrue(search.isPopupShowing());

        // idleFor advances the main looper clock by 300 ms. The popup must be closed by then, and
        // the preference row must show the new state too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(search.isPopupShowing());
        assertTrue(((TwoStatePreference) option.preferences.get(0)).isChecked());
    }

    /** A star in the options search list adds a row under Starred, which edits the same option and stays. */
    @Test
    public void starredOptionIsListedUnderStarred() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        DisableWatchAppOption option = screen.option(DisableWatchAppOption.class);
        AutoCompleteTextView search = starredSearch(screen);
        search.showDropDown();
        Program.idle();
        // Clicks the star inside that option's search row, found by its view id.
        searchRow(search, option).findViewById(R.id.dup_0x7f0a0187).performClick();
        // The starred row is expected only after the dropdown has been closed.
        search.dismissDropDown();
        Program.idle();

        String title = screen.main.getString(R.string.disable_watch_app);
        assertEquals(title, starredRowTitle(screen));
        Preference row = screen.detail.starredCategory.getPreference(1);
        search.showDropDown();
        search.dismissDropDown(); // nothing starred since: the rows stay
        // assertSame requires the very same Preference object, not an equal new one.
        assertSame(row, screen.detail.starredCategory.getPreference(1));
        screen.click(option); // the starred row
        assertTrue(screen.settings().disableWatchApp);

        // After leaving and reopening, both the starred row and the option's value must come back.
        screen = screen.leaveAndReopen();
        assertEquals(title, starredRowTitle(screen));
        assertTrue(screen.settings().disableWatchApp);
    }

    /** A new custom settings set needs a valid name: OK stays off for an empty or bad one. */
    @Test
    public void customSettingsSetNeedsAName() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        // An option is changed first, so the saved set can be recognised by that value.
        screen.click(screen.option(DisableWatchAppOption.class));
        AlertDialog dialog = openDefaultSettingsDialog(screen);
        clickText(dialog.getWindow().getDecorView(), screen.main.getString(R.string.new_custom_settings));
        TextView name = findHint(dialog.getWindow().getDecorView(), screen.main.getString(R.string.settings_name_hint));
        assertEquals(View.VISIBLE, name.getVisibility());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // The name " /" is refused just like an empty one.
        name.setText(" /");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        name.setText("Work");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        // The set is saved under CUSTOM_ followed by its name, and it is read back through a new
        // repository.
        assertTrue(new CloneSettingsRepository(screen.main).loadCloneSettings("CUSTOM_Work").disableWatchApp);

        AlertDialog again = openDefaultSettingsDialog(screen);
        // Each opening builds a new dialog. The saved name must then be listed there, and choosing
        // it enables OK.
        assertNotSame(dialog, again);
        assertTrue(clickText(again.getWindow().getDecorView(), "Work"));
        assertTrue(again.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    /** Tapping the title renames the clone; an empty name is refused and the dialog stays. */
    @Test
    public void cloneNameMustNotBeEmpty() {
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        screen.detail.titleView.performClick();
        Program.idle();
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        TextView name = findEditText(dialog.getWindow().getDecorView());
        // The rename field starts with the app's current label.
        assertEquals(CloneSettingsScreen.LABEL, name.getText().toString());

        name.setText("  ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        // A blank name leaves the dialog open and shows the empty-name toast. A valid name closes
        // it and updates both the settings and the title view.
        assertTrue(dialog.isShowing());
        assertEquals(screen.main.getString(R.string.error_name_empty), ShadowToast.getTextOfLatestToast());

        name.setText("Work notes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Work notes", screen.settings().name);
        assertEquals("Work notes", screen.detail.titleView.getText().toString());
    }

    /** An option added in the running version carries the new-option dot; the others don't. */
    @Test
    public void optionNewInThisVersionIsMarked() {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // The app's own version name is set before open, so the screen reads 1.5.30.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo(own).versionName = "1.5.30";
        CloneSettingsScreen screen = CloneSettingsScreen.open(tmp.getRoot());
        CharSequence marked = screen.option(SplashScreenSetting.class).preferences.get(0).getTitle();
        CharSequence plain = screen.option(DisableWatchAppOption.class).preferences.get(0).getTitle();
        // The new option's title must carry exactly one ImageSpan. The other title must have none,
        // whether or not it is Spanned.
        assertEquals(1, ((Spanned) marked).getSpans(0, marked.length(), ImageSpan.class).length);
        assertFalse(plain instanceof Spanned && ((Spanned) plain).getSpans(0, plain.length(), ImageSpan.class).length > 0);
    }

    private static AutoCompleteTextView starredSearch(CloneSettingsScreen screen) {
        ListView list = screen.detail.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof StarredListPreference) {
                // An adapter position becomes a child index by subtracting the first visible
                // position, because ListView has children only for shown rows. An off-screen
                // starred list would make getChildAt return null.
                return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.dup_0x7f0a0164);
            }
        }
        throw new AssertionError("no starred options list");
    }

    private static View searchRow(AutoCompleteTextView search, CloneOption option) {
        for (int i = 0; i < search.getAdapter().getCount(); i++) {
            if (search.getAdapter().getItem(i) == option) {
                // Passing null as convertView builds a fresh row from the adapter, not the view
                // shown in the popup.
                return search.getAdapter().getView(i, null, (ViewGroup) search.getParent());
            }
        }
        throw new AssertionError("no row of " + option);
    }

    private static String starredRowTitle(CloneSettingsScreen screen) {
        PreferenceCategory starred = screen.detail.starredCategory;
        // Exactly two entries are required, so a second starred option fails this check.
        assertEquals(2, starred.getPreferenceCount()); // the search list and the starred row
        return String.valueOf(starred.getPreference(1).getTitle());
    }

    private static AlertDialog openDefaultSettingsDialog(CloneSettingsScreen screen) {
        Dialog before = ShadowDialog.getLatestDialog();
        // Clicks the view with that id, which must show a popup window, then clicks the popup item
        // that has the given string's text.
        screen.detail.getView().findViewById(R.id.dup_0x7f0a0172).performClick();
        clickText(shadowOf(screen.main.getApplication()).getLatestPopupWindow().getContentView(),
            screen.main.getString(R.string.dup_0x7f120534));
        Program.idle();
        AlertDialog dialog = CloneSettingsScreen.latestDialog();
        // The dialog must be a different one from the dialog that was latest before, so a stale
        // dialog can't pass.
        assertNotSame(before, dialog);
        return dialog;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Text that isn't clickable, as in list items, passes the click to its parent. The
            // search is depth-first and stops at the first match, returning what performClick
            // returned.
            return (view.isClickable() ? view : (View) view.getParent()).performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static TextView findEditText(View view) {
        // String.valueOf turns a missing hint into "null", so this finds the first EditText with
        // no hint.
        return findHint(view, "null");
    }

    private static TextView findHint(View view, String hint) {
        // The search is depth-first, so the first matching EditText in child order is returned; it
        // returns null when none matches.
        if (view instanceof EditText && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findHint(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
