package common.settings;

import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixletia.appcloner.R;

/**
 * AppCompat activity that shows android.preference preferences below a Toolbar. The Toolbar is
 * the support action bar, and its up button finishes the activity. The preferences live in a
 * PreferenceFragment; addPreferencesFromResource, getPreferenceScreen and findPreference reach it
 * from the activity, and may be called right after super.onCreate.
 */
public class BasePreferenceActivity extends AppCompatActivity {

    public Toolbar toolbar;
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

        // The Toolbar replaces the theme's window action bar, so that one is turned off before
        // the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_preference);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        FragmentManager fragmentManager = getFragmentManager();
        preferencesFragment = (PreferencesFragment) fragmentManager.findFragmentById(R.id.preferences_container);
        if (preferencesFragment == null) {
            preferencesFragment = new PreferencesFragment();
            fragmentManager.beginTransaction().add(R.id.preferences_container, preferencesFragment).commit();
        }
        // The fragment creates its PreferenceManager in its own onCreate, which has to run before
        // subclasses add preferences.
        fragmentManager.executePendingTransactions();
    }

    @SuppressWarnings("deprecation")
    public void addPreferencesFromResource(int preferencesResId) {
        preferencesFragment.addPreferencesFromResource(preferencesResId);
    }

    @SuppressWarnings("deprecation")
    public PreferenceScreen getPreferenceScreen() {
        return preferencesFragment.getPreferenceScreen();
    }

    @SuppressWarnings("deprecation")
    public Preference findPreference(CharSequence key) {
        return preferencesFragment.findPreference(key);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Handles a toolbar menu item. Returns true when the item was handled; subclasses that add
     * menu items override this.
     */
    public boolean handleMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return handleMenuItem(item) || super.onOptionsItemSelected(item);
    }
}
