/*
 * Option for the toolbar color, which is either its own nullable color or, when
 * toolbarColorUseStatusBarColor is set, the status-bar color. A checkbox embedded in
 * ColorPickerDialog chooses between the two and disables the picker while checked. getSummary and
 * isSet resolve the effective color the same way, so following the status bar with no status-bar
 * color set counts as unset.
 */
package app.clone.settings.items;

import app.dialog.ColorPickerDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.ui.preference.MultiLineTitlePreference;
import app.core2.ColorListener;
import app.core2.ViewUtils2;

import android.preference.Preference;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixletia.appcloner.R;

import java.util.List;

@Advanced
@FeatureFlag
@ClonerSetting
public class ToolbarColorSetting extends CloneOption {

    public ToolbarColorSetting() {
        super(R.drawable.ic_palette_black_24dp, R.string.toolbar_color);
    }

    @Override
    @NonNull
    public Preference createDefaultPreference() {
        return new MultiLineTitlePreference(context);
    }

    @Override
    public CharSequence getSummary() {
        // For example, with the flag true, statusBarColor red and toolbarColor blue, the color
        // sent is red; a null effective color is sent as 0.
        Integer color = cloneSettings.toolbarColorUseStatusBarColor ? cloneSettings.statusBarColor : cloneSettings.toolbarColor;
        for (ColorListener preference : (List<ColorListener>) (List) preferences) {
            preference.setColor(color != null ? color : 0);
        }
        return null;
    }

    @Override
    public boolean isSet() {
        return (cloneSettings.toolbarColorUseStatusBarColor ? cloneSettings.statusBarColor : cloneSettings.toolbarColor) != null;
    }

    @Override
    public void activate() {
        // The checkbox is created here so the dialog can embed it and onColorPicked can read its
        // state.
        CheckBox checkBox = new AppCompatCheckBox(context);
        checkBox.setText(R.string.use_statusbar_color);
        checkBox.setTextAppearance(context, android.R.style.TextAppearance);
        ColorPickerDialog dialog = new ColorPickerDialog(context, cloneSettings.toolbarColor, checkBox) {
            @Override
            public void onColorPicked(Integer color) {
                ToolbarColorSetting.this.cloneSettings.toolbarColor = color;
                // The link to the status-bar color is kept only when a color is picked, so picking
                // null clears both the color and the link.
                cloneSettings.toolbarColorUseStatusBarColor = color != null && checkBox.isChecked();
                notifyOptionsChanged();
            }
        };
        dialog.setTitle(R.string.toolbar_color).show();
        ViewUtils2.setLeftMarginDp(checkBox, -8f);
        // The listener is attached before the stored state is applied, so restoring true also
        // disables the picker, while restoring false leaves the picker enabled.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> dialog.setPickerEnabled(!isChecked));
        checkBox.setChecked(cloneSettings.toolbarColorUseStatusBarColor);
    }

}
