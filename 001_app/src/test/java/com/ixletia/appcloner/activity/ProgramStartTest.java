/*
 * Starts the program as the launcher does and checks what MainActivity shows: the title, the tabs,
 * the drawer, the lists on each tab with search and empty views, the up arrow, double-back to
 * exit, APKs opened from outside, the changelog snackbar and the update badge. Packages are built
 * with TestApks and registered with the shadow package manager through install. Lists load on
 * worker threads, so tests wait through settle or Program before reading rows. Config.CURRENT and
 * UiUtils.snackbar are statics shared across tests; resetConfig restores the config after each
 * test.
 */
package com.ixletia.appcloner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.CloneUtils;
import app.core.util.UiUtils;
import app.testing.CloneSettingsScreen;
import app.testing.Program;
import app.testing.TestApks;

import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyMasterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The program from the launcher: StartActivity opens MainActivity with its title, drawer and tabs.
 * The first test prints what the main screen shows (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    private Application app;

    @Before
    public void freshProcess() {
        // Robolectric gives every test a new application, so installed packages and preferences do
        // not carry over between tests.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetConfig() {
        // updateBadgeShowsWhenNewerVersionIsAvailable writes a newer version into the static
        // config; a fresh Config keeps that from reaching later tests.
        Config.CURRENT = new Config();
    }

    @Test
    public void launcherOpensTitleDrawerTabsAndInstalledAppsWithSearch() throws Exception {
        install("com.example.alpha", "Alpha", null);
        install("com.example.beta", "Beta", null);
        MainActivity main = Program.start().get();
        MyMasterFragment apps = main.originalAppsTab.masterFragment;
        // The installed-apps list loads in the background, so rows are only read once it has
        // stopped updating.
        settle(() -> !apps.isUpdating());

        CharSequence title = main.getSupportActionBar().getTitle();
        List<String> tabs = tabs(main);
        List<String> rows = rows(apps);
        // The main screen's content is printed here, as the class comment describes.
        System.out.println("Title: " + title + "\nTabs: " + tabs + "\nRows of " + tabs.get(0) + ": " + rows);
        assertEquals(main.getString(R.string.app_name), title);
        // Tab labels come out upper-case and are trimmed by tabs.
        assertEquals(Arrays.asList("INSTALLED APPS", "CLONES", "APKS", "PREMIUM"), tabs);
        assertNotNull(main.navigationView.getMenu().findItem(R.id.btn_settings));
        assertTrue(rows.containsAll(Arrays.asList("Alpha", "Beta")));

        // The first toolbar item's action view is the search box, and a query narrows the
        // installed-apps list.
        SearchView search = (SearchView) main.toolbar.getMenu().getItem(0).getActionView();
        search.setQuery("bet", false);
        // Filtering is asynchronous, so the test waits until exactly one row is left.
        settle(() -> rows(apps).size() == 1);
        assertEquals(Arrays.asList("Beta"), rows(apps));
    }

    @Test
    public void clonesAndCloneablesListTheirAppsSkippingUnreadableApks() throws Exception {
        Bundle clone = new Bundle();
        // The metadata marks com.example.alpha1 as a clone of com.example.alpha; the value is the
        // Base64 of the original package name.
        clone.putString("com.ixletia.appcloner.originalPackageName",
            Base64.encodeToString("com.example.alpha".getBytes(), Base64.NO_WRAP));
        install("com.example.alpha", "Alpha", null);
        install("com.example.alpha1", "Alpha 1", clone);
        // An APK left in the files directory is listed on the APKs tab by its package name, not by
        // its label.
        TestApks.build(app.getFilesDir(), "com.example.alpha2", "Alpha 2", 1);
        // Three bytes that are not a zip archive; the APK list has to skip them and still show
        // alpha2.
        Files.write(new File(app.getFilesDir(), "broken.apk").toPath(), new byte[] {1, 2, 3});
        MainActivity main = Program.start().get();
        MyMasterFragment clones = main.clonedAppsTab.masterFragment;
        MyMasterFragment apks = main.clonedApksTab.masterFragment;
        settle(() -> !clones.isUpdating() && !apks.isUpdating() && !main.originalAppsTab.masterFragment.isUpdating());

        assertTrue(rows(clones).contains("Alpha 1"));
        // The original package is kept off the Clones tab, and the clone is kept off the
        // installed-apps tab.
        assertFalse(rows(clones).contains("Alpha"));
        assertFalse(rows(main.originalAppsTab.masterFragment).contains("Alpha 1"));
        assertTrue(rows(apks).toString(), rows(apks).contains("com.example.alpha2"));
    }

    @Test
    public void emptyListShowsItsEmptyView() {
        MainActivity main = Program.start().get();
        MyMasterFragment clones = main.clonedAppsTab.masterFragment;
        settle(() -> !clones.isUpdating());
        View empty = clones.getListView().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no clones installed, the Clones list shows its empty view with the no-clones text.
        assertEquals(main.getString(R.string.l1_empty_cloned_apps), ((TextView) empty).getText().toString());
    }

    @Test
    public void folderButtonShowsAndHidesApkTab() throws Exception {
        MainActivity main = Program.start().get();
        View folder = main.findViewById(R.id.other_apks_toolbar_button);
        settle(() -> !main.isAnyTabUpdating());
        // The first tap adds the My APKs tab at index 1, which brings the count from 4 to 5 and
        // shows its drawer entry.
        folder.performClick();
        settle(() -> !main.isAnyTabUpdating());
        assertEquals(5, main.tabLayout.getTabCount());
        assertEquals(main.getString(R.string.my_apks_tab_title).toUpperCase(), tabs(main).get(1));
        assertTrue(main.navigationView.getMenu().findItem(R.id.btn_otherapks).isVisible());
        // Real time passes before the second tap, which removes the tab and hides the drawer entry
        // again.
        Thread.sleep(400);
        folder.performClick();
        settle(() -> !main.isAnyTabUpdating());
        assertEquals(4, main.tabLayout.getTabCount());
        assertFalse(main.navigationView.getMenu().findItem(R.id.btn_otherapks).isVisible());
    }

    @Test
    public void drawerItemsOpenTheirScreenIntentOrDialogAndFollowTheTabs() {
        MainActivity main = Program.start().get();
        Menu drawer = main.navigationView.getMenu();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the onboarding opened at the first start
        }
        drawer.performIdentifierAction(R.id.btn_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.btn_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        // Share goes through a chooser that wraps a SEND intent; feedback is a SENDTO intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        drawer.performIdentifierAction(R.id.btn_feedback, 0);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        drawer.performIdentifierAction(R.id.btn_changelog, 0);
        // The changelog opens as a dialog on the main screen, not as an activity, so the test
        // idles and then reads the latest dialog's title.
        Program.idle();
        TextView dialogTitle = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.changelog_dialog_title, "1.0"), dialogTitle.getText().toString());

        // Switching to page 1 must check the My APKs drawer entry, since the drawer follows the
        // selected tab.
        main.viewPager.setCurrentItem(1);
        Program.idle();
        assertTrue(drawer.findItem(R.id.btn_myapps).isChecked());
    }

    /** Tapping an app shows its name and an up arrow; the arrow goes back to the list and its title. */
    @Test
    public void openingAnAppShowsItsNameAndTheUpArrowReturnsToTheList() {
        // CloneSettingsScreen opens an app's details, so the title is the app's label and the
        // drawer indicator is replaced by the up arrow.
        MainActivity main = CloneSettingsScreen.open(app.getCacheDir()).main;
        assertEquals(CloneSettingsScreen.LABEL, main.getSupportActionBar().getTitle().toString());
        assertFalse(main.getDrawerToggle().isDrawerIndicatorEnabled());
        // The toolbar's navigation button is its only ImageButton, so clicking every ImageButton
        // presses just that one.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                main.toolbar.getChildAt(i).performClick(); // the navigation button
            }
        }
        Program.idle();
        assertTrue(main.originalAppsTab.isMasterShown());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
        assertTrue(main.getDrawerToggle().isDrawerIndicatorEnabled());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Program.start().get();
        // The first back press only shows the toast and records its time in lastBackPressTime.
        main.onBackPressed();
        Program.idle();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Moving the recorded time back by 2000 ms makes the first press count as too old. The
        // next press is then treated as a first press again, and only the third, right after it,
        // finishes the activity.
        main.lastBackPressTime -= 2000;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void apkOpenedFromOutsideLandsInApkTab() throws Exception {
        File apk = TestApks.build(app.getCacheDir(), "com.example.gamma", "Gamma", 3);
        // A three-byte file in the original-APKs folder must not stop the opened APK from being
        // listed.
        Files.write(new File(CloneUtils.getOriginalApksDir(app), "broken.apk").toPath(), new byte[] {1, 2, 3});
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
            "application/vnd.android.package-archive");
        // The ACTION_VIEW intent with the APK MIME type stands for an APK opened from another app.
        MainActivity main = Program.start(view).get();
        settle(() -> main.originalApksTab.masterFragment != null
            && rows(main.originalApksTab.masterFragment).contains("Gamma"));
        // The program lands on page 1, the My APKs tab, and the opened APK is listed there by its
        // label.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.my_apks_tab_title).toUpperCase(), tabs(main).get(1));
    }

    @Test
    public void changelogSnackbarShowsWhenStoredVersionDiffers() {
        MainActivity main = Program.start().get();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the dialog shown at start is tapped, after which the snackbar
        // shown next names the app and version.
        info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Program.idle();
        TextView text = UiUtils.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.changelog_dialog_title, "Example App 1.0"), text.getText().toString());
        // Showing the snackbar stores the current version code, 1, as last_version_code.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("last_version_code", 0));

        // The static snackbar is cleared so that the next call can prove nothing new is shown.
        // With the stored code now equal to the current one, showUpdateOrWelcome stays silent.
        UiUtils.snackbar = null;
        main.showUpdateOrWelcome();
        assertNull(UiUtils.snackbar);
    }

    @Test
    public void updateBadgeShowsWhenNewerVersionIsAvailable() {
        MainActivity main = Program.start().get();
        Config.Version newer = new Config.Version();
        newer.versionCode = 2;
        newer.versionName = "2.0";
        // The static current config gets a production version above the installed one, which is 1.
        Config.CURRENT.availableProductionVersion = newer;
        // sendBroadcastSync delivers the broadcast before it returns, so the badge can be checked
        // at once with no idling.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(Config.ACTION_CONFIG_UPDATED));
        TextView badge = main.findViewById(R.id.update_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getText().toString().contains("2.0"));
    }

    private void install(String pkg, String label, Bundle meta) throws Exception {
        // Every install builds a fresh APK in the cache directory and registers its package info,
        // with the optional metadata, in the shadow package manager.
        File apk = TestApks.build(app.getCacheDir(), pkg, label, 1);
        shadowOf(app.getPackageManager()).installPackage(TestApks.installed(apk, pkg, label, 1, meta));
    }

    /** Lets worker threads, delayed posts and the list filter finish. */
    private static void settle(BooleanSupplier done) {
        // Waits at most 10 s of real time and returns without failing; the caller's own assertions
        // then report any state that is still wrong.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Each round advances the main looper's clock by 100 ms for delayed posts and sleeps
            // 20 ms of real time so that worker threads can run. The condition is checked only
            // after a round, so at least one round always happens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // One more 300 ms of looper time lets work that was posted just as the condition became
        // true finish as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static List<String> tabs(MainActivity main) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            // Tab texts are trimmed before they are compared.
            tabs.add(main.tabLayout.getTabAt(i).getText().toString().trim());
        }
        return tabs;
    }

    /** The row titles the list shows. */
    private static List<String> rows(MyMasterFragment list) {
        ListView view = list.getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row view is newly bound by the adapter, so its title reflects the current
            // filtered list.
            View row = view.getAdapter().getView(i, null, view);
            rows.add(((TextView) row.findViewById(R.id.master_item_title)).getText().toString());
        }
        return rows;
    }
}
