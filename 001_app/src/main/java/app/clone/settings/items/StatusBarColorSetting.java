/*
 * Option holding a nullable status-bar color, where null means unset. getSummary pushes the
 * current color to each attached preference as a side effect, and activation opens a
 * ColorPickerDialog seeded with the stored color. The availability check also clears the color
 * whenever a free-form window is set.
 */
package app.clone.settings.items;

import app.dialog.ColorPickerDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.ui.preference.MultiLineTitlePreference;
import app.core2.ColorListener;

import android.preference.Preference;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;

import java.util.List;

@Advanced
@FeatureFlag
@ClonerSetting
public class StatusBarColorSetting extends CloneOption {

    public StatusBarColorSetting() {
        super(R.drawable.ic_palette_black_24dp, R.string.statusbar_color);
    }

    @Override
    @NonNull
    public Preference createDefaultPreference() {
        return new MultiLineTitlePreference(context);
    }

    @Override
    public CharSequence getSummary() {
        Integer color = cloneSettings.statusBarColor;
        // Each attached preference is cast to ColorListener, so all of them must implement it; a
        // null color is sent as 0.
        for (ColorListener preference : (List<ColorListener>) (List) preferences) {
            preference.setColor(color != null ? color : 0);
        }
        // No summary text is returned because the color shown on the preference is the display.
        return null;
    }

    @Override
    public boolean isAvailable() {
        boolean ok = !cloneSettings.freeFormWindow;
        if (!ok) {
            // Clearing the color here means that turning on freeFormWindow wipes a stored color
            // the next time availability is checked.
            cloneSettings.statusBarColor = null;
        }
        return ok;
    }

    @Override
    public boolean isSet() {
        return cloneSettings.statusBarColor != null;
    }

    @Override
    public void activate() {
        ColorPickerDialog dialog = new ColorPickerDialog(context, cloneSettings.statusBarColor, null) {
            @Override
            public void onColorPicked(Integer color) {
                // A null color from the picker is stored as is, which makes isSet return false.
                StatusBarColorSetting.this.cloneSettings.statusBarColor = color;
                notifyOptionsChanged();
            }
        };
        dialog.setTitle(R.string.statusbar_color).show();
    }

}
