/*
 * Exercises the four tools that a clone's menu on the Clones tab opens: the preferences editor,
 * the layout inspector, the file access monitor and the blocked-hosts manager. setUp installs a
 * package whose metadata marks it as a clone. runClone creates CloneToolsService and routes binds
 * for the RemoteServiceConnector intent to its binder, so the tool screens talk to it; start then
 * records the purchases and launches MainActivity on the Clones tab; open taps the clone's row and
 * the tool's menu entry and builds the screen that was started. Each test seeds state on the
 * service, such as preferences, access log entries or hosts, before start, then checks it again
 * through the service after the user acts. runClone has to come before start; when it is left out,
 * the screens find nothing to bind to.
 */
package com.ixletia.appcloner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.purchase2.PurchaseService;
import app.remote.client.RemoteServiceConnector;
import app.testing.Program;
import app.testing.Rows;
import app.testing.TestApks;

import clone.runtime.CloneToolsService;

import common.settings.BasePreferenceActivity;

import com.ixletia.appcloner.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The tools a clone's menu opens on the running clone, talking to its runtime (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CloneToolsTest {
    /**
     * The test clone's package name; the installed package, the bind intent and the preference
     * file name all derive from it.
     */
    static final String CLONE = "com.example.tools";
    /**
     * The service's shared-preferences file name for the clone: the package name followed by
     * "_preferences.xml".
     */
    static final String PREFS = CLONE + "_preferences.xml";
    /**
     * Shared by every test in the class and deleted after the last one, so each setUp builds the
     * APK into the same folder.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    MainActivity main;
    /**
     * Set only by runClone; it stays null in tests that simulate an unreachable runtime.
     */
    CloneToolsService clone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bundle md = new Bundle();
        // Under this key the package metadata holds the Base64 of the original package name. That
        // is what lets the Clones tab list the package as a clone of com.example.orig.
        md.putString("com.ixletia.appcloner.originalPackageName", Base64.encodeToString("com.example.orig".getBytes(), Base64.NO_WRAP));
        File apk = TestApks.build(tmp.getRoot(), CLONE, "Tools", 1);
        shadowOf(app.getPackageManager()).installPackage(TestApks.installed(apk, CLONE, "Tools", 1, md));
    }

    /** The clone runs; its runtime answers the tools, reporting the given interface version. */
    private void runClone(int version) {
        Intent bind = RemoteServiceConnector.createIntent(CLONE);
        // Robolectric builds and creates the real service, so that onBind below returns its live
        // binder.
        clone = Robolectric.buildService(CloneToolsService.class, bind).create().get();
        Binder binder = (Binder) clone.onBind(bind);
        // Created through the service instance because Tools is an inner class. Its only change is
        // the reported interface version.
        CloneToolsService.Tools old = clone.new Tools() {
            @Override
            public int getInterfaceVersion() {
                return version;
            }
        };
        // Every bindService for this intent now connects to the given binder. With the current
        // version it is the service's own binder; otherwise a plain Binder passes each transaction
        // to the old Tools, so the tool screens see the older version number.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(CLONE, "Runtime"),
            version == CloneToolsService.INTERFACE_VERSION ? binder : new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                    return old.transact(code, data, reply, flags);
                }
            });
    }

    /** The user bought these with the card payment e-mail, then starts the program on the Clones tab. */
    private void start(String... skus) {
        // Each SKU is recorded as a purchase under one example e-mail with order id "o-" plus the
        // SKU.
        for (String sku : skus) {
            PurchaseService.recordPurchaseForTest("tools@example.com", sku, "o-" + sku, 0L);
        }
        // The payment method and e-mail are only written when something was bought, so a start
        // with no SKUs runs as an unpaid user.
        if (skus.length > 0) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("payment_method", "credit_card")
                .putString("payment_email", "tools@example.com").commit();
        }
        main = Program.start().get();
        main.showClonedAppsTab();
        // Lets the tab switch and the list load settle before any row is tapped.
        Program.idle();
        // Drains every activity the start itself launched, so that open's next started activity is
        // the tool screen alone.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens are not looked at here
        }
    }

    private <T extends Activity> T open(int tool, Class<T> screen) {
        Rows.tap(main.getClonedAppsTab().masterFragment, CLONE);
        // Chooses the tool by its label in the menu that tapping the row opened.
        Rows.choose(main.getString(tool));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the intent the menu sent,
        // so the screen gets the same extras it would in the app.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <V extends View> V find(View v, Class<V> type) {
        // Searches depth first in pre-order, the root included, and returns the first view of the
        // type, or null when none is found.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the snackbar with this text on the screen and returns its action button. */
    private static View snackbar(Activity screen, String text) {
        Program.waitUntil(() -> Rows.find(screen.getWindow().getDecorView(), text) != null);
        // The text view's parent is the snackbar layout, which also holds the action button.
        return ((View) Rows.find(screen.getWindow().getDecorView(), text).getParent())
            .findViewById(com.google.android.material.R.id.snackbar_action);
    }

    /** Waits for the preference row with this title; taps it, or returns its bound view. */
    private static View row(ListView list, String title, boolean tap) {
        // The list may still be loading or rebuilding, so the method first waits for the row to
        // exist and only then takes its position.
        Program.waitUntil(() -> position(list, title) >= 0);
        int pos = position(list, title);
        // Passing a null convertView makes the adapter bind a new view, so the view's summary and
        // widget reflect the current preference.
        View view = list.getAdapter().getView(pos, null, list);
        if (tap) {
            list.performItemClick(view, pos, pos);
            // Advances the main looper by 100 ms so that dialogs or popups posted by the click are
            // on screen before the caller reads them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return view;
    }

    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Titles are CharSequences, which is why contentEquals is used here and not equals.
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The row's summary, or null while the list (being rebuilt) lacks the row. */
    private static String summary(ListView list, String title) {
        int pos = position(list, title);
        // A row without a summary comes back as the string "null" through String.valueOf.
        return pos < 0 ? null : String.valueOf(((Preference) list.getAdapter().getItem(pos)).getSummary());
    }

    /** Taps a toolbar item, which has to be on show. */
    private static void tapMenu(BasePreferenceActivity screen, int id) {
        MenuItem item = screen.getToolbar().getMenu().findItem(id);
        // A hidden item would still respond to performIdentifierAction, so this checks that the
        // user could actually see it.
        assertTrue(item.isVisible());
        screen.getToolbar().getMenu().performIdentifierAction(id, 0);
        Program.idle();
    }

    private static AlertDialog dialog() {
        // ShadowDialog keeps the most recently shown dialog. The cast assumes it is an AppCompat
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void preferencesEditorAddsEditsAndDeletesTypedValuesInTheClonesFile() throws Exception {
        runClone(CloneToolsService.INTERFACE_VERSION);
        // An int and a string are written into the clone's file before the editor opens, so the
        // editor has to show values of both types.
        clone.prefs(PREFS).edit().putInt("count", 3).putString("name", "Ann").commit();
        // donate_medium is the purchase that lets the editor add and edit; unpaidToolsStayLocked
        // shows the locked behaviour without it.
        start("donate_medium");
        PreferencesEditorActivity editor = open(R.string.preferences_editor, PreferencesEditorActivity.class);
        ListView list = editor.preferencesFragment.getView().findViewById(android.R.id.list);
        // Waiting for one row means the editor has loaded the whole list before the summaries are
        // read.
        row(list, "name", false);
        assertEquals("Ann", summary(list, "name"));
        assertEquals("3", summary(list, "count"));

        tapMenu(editor, R.id.menu_add);
        AlertDialog add = dialog();
        // The key dialog keeps OK disabled until a key has been typed.
        assertFalse(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        find(add.getWindow().getDecorView(), EditText.class).setText("limit");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        AlertDialog value = dialog();
        find(value.getWindow().getDecorView(), Spinner.class).setSelection(1); // Integer
        Program.idle();
        EditText text = find(value.getWindow().getDecorView(), EditText.class);
        // "4x" does not parse as an integer, so OK stays disabled; "42" then enables it.
        text.setText("4x");
        assertFalse(value.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        text.setText("42");
        value.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Tapping the row opens an edit dialog that is filled with the current value, 3.
        row(list, "count", true);
        EditText count = find(dialog().getWindow().getDecorView(), EditText.class);
        assertEquals("3", count.getText().toString());
        count.setText("7");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The value must arrive in the clone as an Integer, not as the string "7".
        Program.waitUntil(() -> Integer.valueOf(7).equals(clone.prefs(PREFS).getAll().get("count")));

        // The row's widget frame opens a popup menu; its first item is clicked, and the test then
        // expects the key to disappear from the clone's preferences.
        row(list, "name", false).findViewById(android.R.id.widget_frame).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Program.waitUntil(() -> !clone.prefs(PREFS).contains("name"));
        String file = new String(Files.readAllBytes(new File(clone.prefsDir(), PREFS).toPath()));
        // The saved file holds both added and edited values as int elements, so their types
        // carried through to the XML.
        assertTrue(file, file.contains("<int name=\"limit\" value=\"42\" />") && file.contains("<int name=\"count\" value=\"7\" />"));
    }

    @Test
    public void layoutInspectorShowsTheViewTreeExpandsANodeAndChecksABox() {
        runClone(CloneToolsService.INTERFACE_VERSION);
        // Both purchases are needed, since unpaidToolsStayLocked shows that the layout inspector
        // asks for the full version.
        start("donate_medium", "unlock_full_version");
        LayoutInspectorActivity inspector = open(R.string.layout_inspector, LayoutInspectorActivity.class);
        Program.waitUntil(() -> inspector.adapter != null && inspector.getRecyclerView().getAdapter() != null);
        RecyclerView tree = inspector.getRecyclerView();
        // A RecyclerView only binds view holders during layout, and
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        lay(tree);
        // the root is open on its five children; the frame holding the image is closed
        assertEquals(6, tree.getAdapter().getItemCount());
        // The root's fifth child sits at position 5, since position 0 is the root.
        assertEquals("android.widget.FrameLayout", label(tree, 5));
        // Tapping the closed frame's row opens it, so its ImageView child appears just below it at
        // position 6.
        tree.findViewHolderForAdapterPosition(5).itemView.performClick();
        Program.idle();
        lay(tree);
        assertEquals("android.widget.ImageView", label(tree, 6));

        assertEquals("android.widget.CheckBox", label(tree, 3));
        // The row's icon opens the action menu, and choosing Check must check the real CheckBox in
        // the clone's view tree.
        tree.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.checked_icon).performClick();
        Rows.choose(inspector.getString(R.string.action_check));
        assertTrue(((CheckBox) clone.rootView.findViewById(android.R.id.checkbox)).isChecked());
        snackbar(inspector, inspector.getString(R.string.message_action_performed));

        // the toolbar's search opens the path to each match only
        SearchView search = (SearchView) inspector.getToolbar().getMenu().findItem(R.id.dup_0x7f0a0159).getActionView();
        search.setQuery("nothing", false);
        // A query with no match leaves a single row.
        assertEquals(1, inspector.adapter.getItemCount());
        search.setQuery("imageview", false);
        // Seven rows: the six shown before plus the ImageView under the frame, which opens along
        // the path to the match. The lower-case query still matches the ImageView row.
        assertEquals(7, inspector.adapter.getItemCount());
    }

    /** A screen tall enough for every row. */
    private static void lay(View view) {
        // An exact 1000 by 3000 pixel size gives the tree room to bind every row at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    private static String label(RecyclerView tree, int position) {
        return ((TextView) tree.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void fileAccessMonitorShowsFiltersAndPausesTheClonesFileAccesses() throws Exception {
        runClone(CloneToolsService.INTERFACE_VERSION);
        // Two accesses are logged before the monitor opens, so it has to fetch the entries that
        // already exist.
        clone.logAccess("read", new File("/data/one.xml"));
        clone.logAccess("write", new File("/data/two.db"));
        start();
        FileAccessMonitorActivity monitor = open(R.string.file_access_monitor, FileAccessMonitorActivity.class);
        Program.waitUntil(() -> monitor.mFilteredEntries.size() == 2);
        assertTrue(monitor.mFilteredEntries.get(0).endsWith("write /data/two.db")); // newest first
        // The include filter takes words separated by spaces; an entry matching either word stays,
        // so both remain.
        monitor.mIncludeFilter.setText("one.xml two.db");
        assertEquals(2, monitor.mFilteredEntries.size());
        // The exclude filter removes the write entry, leaving only the read.
        monitor.mExcludeFilter.setText("write");
        assertEquals(1, monitor.mFilteredEntries.size());
        assertTrue(monitor.mFilteredEntries.get(0).endsWith("read /data/one.xml"));
        monitor.mIncludeFilter.setText("");
        monitor.mExcludeFilter.setText("");

        // This checkable toolbar item pauses the list: while it is checked, the access logged next
        // must not appear.
        assertTrue(monitor.getToolbar().getMenu().performIdentifierAction(R.id.dup_0x7f0a011d, 0));
        assertTrue(monitor.getToolbar().getMenu().findItem(R.id.dup_0x7f0a011d).isChecked());
        clone.logAccess("read", new File("/data/three"));
        // Three rounds of 1 s of main-looper time plus real sleeps give any polling on either
        // thread time to run, so the paused count of 2 shown next is a settled result.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(200);
        }
        Program.idle();
        assertEquals(2, monitor.mEntries.size());
        // Unchecking the item resumes the list, and the access held back meanwhile shows up as the
        // newest of three.
        monitor.getToolbar().getMenu().performIdentifierAction(R.id.dup_0x7f0a011d, 0);
        Program.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return monitor.mFilteredEntries.size() == 3;
        });
        assertTrue(monitor.mFilteredEntries.get(0).endsWith("read /data/three"));

        // the user leaves the screen and comes back: accesses made meanwhile still show up
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(monitor);
        clone.logAccess("write", new File("/data/four"));
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(monitor);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(monitor);
        Program.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return monitor.mFilteredEntries.size() == 4;
        });
    }

    @Test
    public void blockedHostsBlocksAHostAndWritesTheHostsFile() throws Exception {
        runClone(CloneToolsService.INTERFACE_VERSION);
        // TRUE, null and FALSE are shown as allowed, ignored and blocked, as the summaries checked
        // below expect.
        clone.hosts.put("ads.example.com", Boolean.TRUE);
        clone.hosts.put("cdn.example.org", null);
        start();
        ManageBlockedHostsActivity hosts = open(R.string.manage_blocked_hosts, ManageBlockedHostsActivity.class);
        ListView list = hosts.preferencesFragment.getView().findViewById(android.R.id.list);
        // Waiting for one row means the list has loaded before the summaries are read.
        row(list, "cdn.example.org", false);
        assertEquals(hosts.getString(R.string.ignored), summary(list, "cdn.example.org"));
        assertEquals(hosts.getString(R.string.allowed), summary(list, "ads.example.com"));
        row(list, "ads.example.com", true);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // Blocked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Boolean.FALSE, clone.hosts.get("ads.example.com"));
        assertTrue(new String(Files.readAllBytes(clone.hostsFile().toPath())).contains("127.0.0.1 ads.example.com\n"));
        // The summary updates only after the list is rebuilt, so the test waits for it.
        Program.waitUntil(() -> hosts.getString(R.string.blocked).equals(summary(list, "ads.example.com")));

        // Storage permissions are granted so that the import item goes straight to the file
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapMenu(hosts, R.id.import_menu_item);
        Intent picker = shadowOf(hosts).getNextStartedActivityForResult().intent;
        File picked = new File(tmp.getRoot(), "hosts.txt");
        // Answering the picker with a file URI makes the screen write the blocked line into that
        // file, as the final check expects.
        shadowOf(hosts).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("127.0.0.1 ads.example.com\n", new String(Files.readAllBytes(picked.toPath())));
    }

    @Test
    public void withNoRuntimeToReachEveryToolShowsItsConnectErrorAndCloses() {
        // Any bind for the connector's action now fails, which is why this test has no runClone.
        shadowOf(app).declareActionUnbindable(RemoteServiceConnector.ACTION);
        start("unlock_full_version");
        Class<?>[] screens = {PreferencesEditorActivity.class, ManageBlockedHostsActivity.class,
            FileAccessMonitorActivity.class, LayoutInspectorActivity.class};
        int[] tools = {R.string.preferences_editor, R.string.manage_blocked_hosts, R.string.file_access_monitor,
            R.string.layout_inspector};
        for (int i = 0; i < tools.length; i++) {
            Activity screen = open(tools[i], screens[i].asSubclass(Activity.class));
            // Each screen shows the snackbar with text R.string.dup_0x7f1201f9. Tapping its action
            // must finish the screen, and the next loop round then opens the following tool from
            // the main screen.
            snackbar(screen, screen.getString(R.string.dup_0x7f1201f9)).performClick();
            assertTrue(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void unpaidToolsStayLocked() {
        runClone(CloneToolsService.INTERFACE_VERSION);
        clone.prefs(PREFS).edit().putString("name", "Ann").commit();
        // Nothing was bought, so no payment preferences are set.
        start();
        // the layout inspector needs the full version: the menu offers the upgrade instead
        Rows.tap(main.getClonedAppsTab().masterFragment, CLONE);
        Rows.choose(main.getString(R.string.layout_inspector));
        // No activity starts; the upgrade dialog is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(Rows.find(dialog().getWindow().getDecorView(), main.getString(R.string.upgrade_main_reason_main)));
        // the preferences editor lists, but neither adds nor edits without the donation
        PreferencesEditorActivity editor = open(R.string.preferences_editor, PreferencesEditorActivity.class);
        ListView list = editor.preferencesFragment.getView().findViewById(android.R.id.list);
        // The latest dialog is remembered, so the check below proves that neither tapping the row
        // nor tapping add opened a new one.
        AlertDialog before = dialog();
        row(list, "name", true);
        tapMenu(editor, R.id.menu_add);
        assertEquals(before, dialog());
        snackbar(editor, editor.getString(R.string.upgrade_to_pro_first));
        // The clone's value stays as it was seeded.
        assertEquals("Ann", clone.prefs(PREFS).getString("name", null));
    }

    @Test
    public void tooOldARuntimeAsksForTheClonesUpdate() {
        // One below the current interface version, so the bind goes through the forwarding wrapper
        // built in runClone.
        runClone(CloneToolsService.INTERFACE_VERSION - 1);
        start("unlock_full_version");
        Rows.tap(main.getClonedAppsTab().masterFragment, CLONE);
        Rows.choose(main.getString(R.string.layout_inspector));
        // The inspector is started for a result, which is how the main screen learns the clone is
        // too old.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        LayoutInspectorActivity inspector = Robolectric.buildActivity(LayoutInspectorActivity.class, started).setup().get();
        // Tapping the action of the snackbar with text R.string.dup_0x7f1205b3 finishes the
        // inspector with RESULT_FIRST_USER.
        snackbar(inspector, inspector.getString(R.string.dup_0x7f1205b3)).performClick();
        assertTrue(inspector.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(inspector).getResultCode());
        // Robolectric does not pass a finished activity's result back on its own, so the result is
        // handed to the main screen by hand; it then shows the dialog with text
        // R.string.dup_0x7f1205b4.
        shadowOf(main).receiveResult(started, Activity.RESULT_FIRST_USER, null);
        Program.idle();
        assertNotNull(Rows.find(dialog().getWindow().getDecorView(), main.getString(R.string.dup_0x7f1205b4)));
    }

}
