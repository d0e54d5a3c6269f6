/*
 * Robolectric tests that check views from this package inside the screens that use them: a
 * NonClickablePreference row in SettingsActivity and a TabletHorizontalLinearLayout in
 * FileAccessMonitorActivity. start marks onboarding as shown, starts MainActivity, drains the
 * activities it launched and dismisses its dialogs, so the next started activity is the one the
 * test triggers.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.testing.Program;
import app.testing.Rows;
import app.testing.TestApks;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.FileAccessMonitorActivity;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.activity.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The util views the program's layouts use, on the screens that show them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutViewsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        // commit writes synchronously, so the flag is set before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarding_shown", true).commit();
        MainActivity main = Program.start().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens are not looked at here
        }
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the notices shown at start
        }
        return main;
    }

    @Test
    public void settingsInfoRowsWrapTheirSummaryAndIgnoreTaps() {
        MainActivity main = start();
        // Opening settings from the drawer menu only starts an intent; the activity is built from
        // that intent.
        main.navigationView.getMenu().performIdentifierAction(R.id.btn_settings, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = settings.preferencesFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        int pos = 0;
        // Items are compared by identity with the kernel_version preference to find its adapter
        // position.
        while (adapter.getItem(pos) != settings.findPreference("kernel_version")) {
            pos++;
        }
        assertTrue(adapter.getItem(pos) instanceof NonClickablePreference);
        View row = adapter.getView(pos, null, list);
        TextView summary = row.findViewById(android.R.id.summary);
        // The summary shows the os.version of the JVM that runs the test.
        assertTrue(summary.getText().toString().contains(System.getProperty("os.version")));
        assertEquals(100, summary.getMaxLines());
        assertTrue(row.isEnabled());
        long now = SystemClock.uptimeMillis();
        // The row stays enabled, yet it consumes ACTION_DOWN and does not become pressed, so taps
        // are ignored without the row being greyed out.
        assertTrue("the row takes every touch itself",
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(row.isPressed());
    }

    @Test
    public void fileAccessFiltersStackOnAPhone() throws Exception {
        Bundle md = new Bundle();
        // The only metadata the tools package gets is the Base64 original package name; with it
        // the test expects a row in the clones tab.
        md.putString("com.ixletia.appcloner.originalPackageName", Base64.encodeToString("com.example.orig".getBytes(), Base64.NO_WRAP));
        shadowOf(app.getPackageManager()).installPackage(TestApks.installed(
            TestApks.build(tmp.getRoot(), "com.example.tools", "Tools", 1), "com.example.tools", "Tools", 1, md));
        MainActivity main = start();
        main.showClonedAppsTab();
        Program.idle();
        Rows.tap(main.getClonedAppsTab().masterFragment, "com.example.tools");
        Rows.choose(main.getString(R.string.file_access_monitor));
        Intent intent = shadowOf(main).getNextStartedActivity();
        FileAccessMonitorActivity monitor = Robolectric.buildActivity(FileAccessMonitorActivity.class, intent).setup().get();
        TabletHorizontalLinearLayout bar = (TabletHorizontalLinearLayout) monitor.mIncludeFilter.getParent();
        // Under the default, non-tablet configuration the bar is vertical and both filters span
        // the full width.
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, monitor.mIncludeFilter.getLayoutParams().width);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, monitor.mExcludeFilter.getLayoutParams().width);
    }
}
