/*
 * onCreate sets the layout, wires the Toolbar and makes sure exactly one PreferencesFragment sits
 * in the container, attached synchronously. The preference methods then just forward to that
 * fragment. Subclasses must call super.onCreate before touching preferences, because
 * preferencesFragment is null until then.
 */
package common.settings;

import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixletia.appcloner.R;

/**
 * AppCompat activity that shows android.preference preferences below a Toolbar. As in
 * RecyclerViewActivity the Toolbar stands alone: its navigation button finishes the activity, and
 * the screens' connections inflate their items straight into its menu and set its item click
 * listener (an action bar would clear those items when it refreshes its menu). The preferences
 * live in a PreferenceFragment; addPreferencesFromResource, getPreferenceScreen and
 * findPreference reach it from the activity, and may be called right after super.onCreate.
 */
public class BasePreferenceActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Set in onCreate, either found again after recreation or newly added; null before that.
     */
    public PreferencesFragment preferencesFragment;

    /**
     * The fragment that holds the preference screen. It needs a public no-arg constructor so the
     * framework can restore it after the activity is recreated.
     */
    public static class PreferencesFragment extends PreferenceFragment {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Toolbar takes the place of the theme's window action bar, so that one is turned off
        // before the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain views with the ids toolbar and preferences_container, because
        // the lookups below depend on them.
        setContentView(R.layout.activity_base_preference);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        // A recreated activity gets its fragment back from the fragment manager.
        FragmentManager fragmentManager = getFragmentManager();
        preferencesFragment = (PreferencesFragment) fragmentManager.findFragmentById(R.id.preferences_container);
        // Adding only when absent keeps a recreated activity from stacking a second fragment over
        // the restored one.
        if (preferencesFragment == null) {
            preferencesFragment = new PreferencesFragment();
            // commit only schedules the add; the executePendingTransactions call below runs it at
            // once.
            fragmentManager.beginTransaction().add(R.id.preferences_container, preferencesFragment).commit();
        }
        // The fragment creates its PreferenceManager in its own onCreate, which has to run before
        // subclasses add preferences.
        fragmentManager.executePendingTransactions();
    }

    @SuppressWarnings("deprecation")
    public void addPreferencesFromResource(int preferencesResId) {
        // Uses the fragment's preference manager, which exists only after the fragment's onCreate
        // has run. Calling this before the activity's onCreate throws NullPointerException.
        preferencesFragment.addPreferencesFromResource(preferencesResId);
    }

    @SuppressWarnings("deprecation")
    public PreferenceScreen getPreferenceScreen() {
        // Null until a preference resource has been added.
        return preferencesFragment.getPreferenceScreen();
    }

    @SuppressWarnings("deprecation")
    public Preference findPreference(CharSequence key) {
        // Searches the fragment's screen by key; returns null when no preference has that key.
        return preferencesFragment.findPreference(key);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Handles a toolbar menu item; the connections make it the Toolbar's item click listener.
     * Returns true when the item was handled; subclasses that add menu items override this.
     */
    public boolean handleMenuItem(MenuItem item) {
        return false;
    }
}
