/*
 * Runs the full cloning flow on a Robolectric MainActivity. setUp installs a built test APK,
 * grants storage access, registers a receiver that collects clone-success broadcasts, and starts
 * the program with its start-up dialogs dismissed. openCloneSettings selects the app in the
 * installed-apps list and returns its detail fragment. pressClone presses the floating button,
 * checks and confirms the warning, and waits until a dialog without a loading view follows. The
 * tests then read that dialog, the collected broadcasts, the written APK and the cloned-APKs tab.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.UiUtils;
import app.testing.Program;
import app.testing.TestApks;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import util.RequestPermissionsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cloning flow as the user starts it: installed-apps tab, the app's clone settings, the clone button. */
@RunWith(RobolectricTestRunner.class)
public class AppClonerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private MainActivity main;
    /**
     * Filled by the receiver registered in setUp. It stays empty until a clone succeeds, so its
     * size counts the successful clones.
     */
    private final List<Intent> successes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The APK is built with package "com.example.notes", label "Notes" and version code 7, and
        // is installed in the shadow package manager.
        File apk = TestApks.build(tmp.getRoot(), "com.example.notes", "Notes", 7);
        shadowOf(app.getPackageManager()).installPackage(
            TestApks.installed(apk, "com.example.notes", "Notes", 7, null));
        // Storage is granted before the start so the clone button goes straight to the warning.
        // cancelledStorageRequestClonesNothing denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The receiver is registered before the activity starts, so no success broadcast sent
        // during the run is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                successes.add(intent);
            }
        }, new IntentFilter("com.ixletia.appcloner.ACTION_CLONE_SUCCESS"));
        main = Program.start().get();
        // Dismissing every dialog shown at start means later getLatestDialog calls return only
        // dialogs the tests trigger.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the premium notice shown at start
        }
        Program.idle();
    }

    /** Opens the app's clone settings from the installed-apps tab. */
    private MyDetailFragment openCloneSettings(String label) {
        main.showOriginalAppsTab();
        Program.idle();
        ListView list = main.getOriginalAppsTab().masterFragment.mListView;
        // Waits until the adapter has rows, because they may not be there right after the tab is
        // shown.
        Program.waitUntil(() -> list.getAdapter().getCount() > 0);
        // The last row whose text equals the label is used. If no row matches, -1 is passed on to
        // performItemClick.
        int last = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                last = i;
            }
        }
        list.performItemClick(null, last, 0);
        Program.idle();
        return (MyDetailFragment) main.getOriginalAppsTab().detailFragment;
    }

    /** Presses the clone button and confirms the clone warning; returns the dialog the flow ends with. */
    private AlertDialog pressClone(MyDetailFragment detail) {
        // find returns the first FloatingActionButton in a depth-first walk of the fragment's
        // views.
        find(detail.getView(), FloatingActionButton.class).performClick();
        Program.idle();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // with no name set, the warning names the clone after the app
        assertEquals(main.getString(R.string.dup_0x7f1200fc, "Notes", "Notes"),
            ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a showing dialog other than the warning that has no loading_view. A progress
        // dialog shown in between is skipped, and the result or error dialog is returned.
        Program.waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != warning && latest.isShowing() && latest.findViewById(R.id.loading_view) == null;
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Checks the view itself first, then each child in order, depth first. A view that is not a
     * ViewGroup ends the loop at once, and null means the subtree has no match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cloneButtonBuildsTheCloneAndShowsTheResult() {
        AlertDialog result = pressClone(openCloneSettings("Notes"));

        assertTrue(result.isShowing());
        // The result dialog reads "Notes cloned".
        assertEquals("Notes cloned", ((TextView) result.findViewById(R.id.dup_0x7f0a00f2)).getText().toString());
        assertEquals(1, successes.size());
        // The clone is written to the files directory under its new package name. For clone 1,
        // "com.example.notes" becomes "com.example.notet", with the last character moved on by
        // one.
        File clone = new File(main.getFilesDir(), "com.example.notet.apk");
        assertTrue(clone.isFile());
        assertEquals("com.example.notet",
            app.getPackageManager().getPackageArchiveInfo(clone.getPath(), 0).packageName);
        // The settings stored inside the clone name it after the app's label.
        assertEquals("Notes", CloneUtils.readCloneSettings(app, clone).name);
        ListView cloneApks = main.getClonedApksTab().masterFragment.mListView;
        // The cloned-APKs tab may fill later, so the wait ends as soon as any row has the clone's
        // package name.
        Program.waitUntil(() -> {
            for (int i = 0; i < cloneApks.getAdapter().getCount(); i++) {
                if ("com.example.notet".equals(((AppEntry) cloneApks.getAdapter().getItem(i)).packageName)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void secondCloneNumberNeedsTheFullVersion() {
        MyDetailFragment detail = openCloneSettings("Notes");
        detail.mCloneSettings.cloneNumber = 2; // as saved while the full version was active

        AlertDialog error = pressClone(detail);

        assertEquals(main.getString(R.string.dup_0x7f1204be),
            ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertTrue(successes.isEmpty());
        // Clone number 2 would move the last 's' on by two, giving "com.example.noteu". The
        // missing file shows that nothing was written.
        assertFalse(new File(main.getFilesDir(), "com.example.noteu.apk").exists());
    }

    /** Without storage access the clone button asks for it; a request that ends with no answer clones nothing. */
    @Test
    public void cancelledStorageRequestClonesNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyDetailFragment detail = openCloneSettings("Notes");
        // Remembered so the test can show afterwards that no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        find(detail.getView(), FloatingActionButton.class).performClick();
        Program.idle();
        // Without storage access the button starts RequestPermissionsActivity instead of showing
        // the warning.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), request.getComponent().getClassName());
        RequestPermissionsActivity asking = Robolectric.buildActivity(RequestPermissionsActivity.class, request).setup().get();
        // Empty permission and result arrays model a request closed without an answer, and the
        // flow treats this as a refusal.
        asking.onRequestPermissionsResult(0, new String[0], new int[0]);
        Program.idle();
        assertEquals(before, ShadowDialog.getLatestDialog()); // no clone warning
        // The refusal is reported in the snackbar held by UiUtils.snackbar, showing the
        // storage-required message.
        assertEquals(main.getString(R.string.permissionStorageRequired), ((TextView) UiUtils.snackbar.getView()
            .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
