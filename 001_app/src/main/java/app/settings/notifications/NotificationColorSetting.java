/*
 * Edits the notification accent color, which is either a fixed color or follows the status bar
 * color, plus a flag for tinting the status bar icon. activate builds a color picker with two
 * check boxes and writes all three settings back when a color is picked. getSummary and isSet
 * resolve the effective color the same way, and the summary paints it onto the attached
 * preferences instead of returning text.
 */
package app.settings.notifications;

import app.dialog.ColorPickerDialog;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.ui.preference.MultiLineTitlePreference;

import android.preference.Preference;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.core2.ColorListener;
import app.core2.ViewUtils2;

import com.ixletia.appcloner.R;

import java.util.List;

@Advanced
@FeatureFlag
public class NotificationColorSetting extends CloneOption {
    public NotificationColorSetting() {
        super(R.drawable.ic_palette_black_24dp, R.string.dup_0x7f120414);
    }

    @NonNull
    @Override
    public Preference createDefaultPreference() {
        return new MultiLineTitlePreference(context);
    }

    @Override
    public CharSequence getSummary() {
        // The summary is shown as a color preview on the preferences instead of text.
        Integer color = cloneSettings.notificationColorUseStatusBarColor ? cloneSettings.statusBarColor : cloneSettings.notificationColor;
        // The raw-type cast is unchecked, so every entry in preferences must implement
        // ColorListener or this loop throws ClassCastException; a null color is painted as 0.
        for (ColorListener preference : (List<ColorListener>) (List) preferences) {
            preference.setColor(color != null ? color : 0);
        }
        return null;
    }

    @Override
    public boolean isSet() {
        // Checks the color the summary would show: with the status bar flag set and statusBarColor
        // null, this is false even if notificationColor holds a value.
        return (cloneSettings.notificationColorUseStatusBarColor ?
                cloneSettings.statusBarColor : cloneSettings.notificationColor) != null;
    }

    @Override
    public void activate() {
        AppCompatCheckBox useStatusBarColorCheck = new AppCompatCheckBox(context);
        useStatusBarColorCheck.setText(R.string.dup_0x7f1205ba);
        useStatusBarColorCheck.setTextAppearance(context, android.R.style.TextAppearance);

        AppCompatCheckBox tintIconCheck = new AppCompatCheckBox(context);
        tintIconCheck.setText(R.string.dup_0x7f120580);
        tintIconCheck.setTextAppearance(context, android.R.style.TextAppearance);

        LinearLayout extraWidget = new LinearLayout(context);
        extraWidget.setOrientation(LinearLayout.VERTICAL);
        extraWidget.addView(useStatusBarColorCheck);
        extraWidget.addView(tintIconCheck);
        ViewUtils2.setTopMarginDp(tintIconCheck, 8);

        ColorPickerDialog colorPicker = new ColorPickerDialog(context, cloneSettings.notificationColor, extraWidget) {
            @Override
            public void onColorPicked(Integer color) {
                NotificationColorSetting.this.cloneSettings.notificationColor = color;
                // The flag is only kept when a color was picked, so clearing the color (null) also
                // stops following the status bar.
                NotificationColorSetting.this.cloneSettings.notificationColorUseStatusBarColor = color != null && useStatusBarColorCheck.isChecked();
                NotificationColorSetting.this.cloneSettings.notificationTintStatusBarIcon = tintIconCheck.isChecked();
                notifyOptionsChanged();
            }
        };
        colorPicker.setTitle(R.string.dup_0x7f120414).show();
        ViewUtils2.setLeftMarginDp(extraWidget, -8);

        // The listener is attached before the saved state is restored so that setChecked(true)
        // fires it and disables the picker; with the flag false the state does not change and the
        // picker stays enabled.
        useStatusBarColorCheck.setOnCheckedChangeListener(((b, checked) -> colorPicker.setPickerEnabled(!checked)));
        useStatusBarColorCheck.setChecked(cloneSettings.notificationColorUseStatusBarColor);
        tintIconCheck.setChecked(cloneSettings.notificationTintStatusBarIcon);
    }
}
