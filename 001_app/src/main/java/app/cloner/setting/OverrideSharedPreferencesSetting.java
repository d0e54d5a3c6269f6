/*
 * Option holding a map of shared preference overrides for the clone, edited in a key-value dialog.
 * It counts as on whenever the map has entries, so the map must never be null.
 */
package app.cloner.setting;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.dialog.KeyValueEditorDialog;

import android.view.Gravity;
import android.widget.Toast;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.util.Map;

@Advanced
@FeatureFlag
@ClonerSetting
public class OverrideSharedPreferencesSetting extends CloneOption {

    public OverrideSharedPreferencesSetting() {
        super(R.drawable.ic_playlist_edit_black_24dp, R.string.override_shared_preferences);
    }

    @Override
    public Boolean getValue() {
        return !cloneSettings.overrideSharedPreferences.isEmpty();
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.override_default_backup_shared_preferences_of_this_clone);
    }

    @Override
    public void activate() {
        // Editing is allowed if overrides already exist or the host reports premium. A non-premium
        // user can therefore still change or clear an existing map, but cannot start a new one.
        if (getValue() || ((DetailFragmentRef) host).isPremium()) {
            final Map<String, String> overrideSharedPreferences = cloneSettings.overrideSharedPreferences;

            final KeyValueEditorDialog dialog = new KeyValueEditorDialog(context, overrideSharedPreferences);
            // Only OK replaces the stored map with the dialog's result. The dismiss listener
            // refreshes the list after either button.
            dialog.setTitle(R.string.override_shared_preferences)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                            cloneSettings.overrideSharedPreferences = dialog.toMap()
                    )
                    .setOnDismissListener(dialogInterface -> notifyOptionsChanged())
                    .show();
        } else {
            Toast toast = Toast.makeText(context, R.string.this_option_is_available_in_premium_version_only, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
