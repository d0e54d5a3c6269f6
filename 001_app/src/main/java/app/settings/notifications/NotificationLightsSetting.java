/*
 * Configures the default notification light pattern and color for the clone, each an enum whose
 * NO_CHANGE value means leave it alone. getSummary and getValue read
 * cloneSettings.defaultNotificationLights, while activate shows two radio groups, keeps the
 * choices in local holders and copies them into that same object only when OK is pressed. Labels
 * for both the summary and the radio buttons come from string arrays indexed by enum ordinal, so
 * each array must list its labels in enum order and have at least as many entries as the enum has
 * values.
 */
package app.settings.notifications;

import app.clone.settings.base.FeatureFlag;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletia.appcloner.CloneSettings.NotificationLights;
import com.ixletia.appcloner.CloneSettings.NotificationLightsColor;
import com.ixletia.appcloner.CloneSettings.NotificationLightsPattern;
import com.ixletia.appcloner.R;

import app.core2.AccentTextView;
import app.core2.ViewUtils2;

import app.cloner.icon.LogUtils;

import java.util.concurrent.atomic.AtomicReference;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationLightsSetting extends CloneOption {
    public NotificationLightsSetting() {
        super(R.drawable.ic_highlight_black_24dp, R.string.dup_0x7f12041c);
    }

    @Override
    public CharSequence getSummary() {
        NotificationLights lights = cloneSettings.defaultNotificationLights;
        NotificationLightsPattern pattern = lights.notificationLightsPattern;
        NotificationLightsColor color = lights.notificationLightsColor;

        // Both fields at NO_CHANGE give a single fixed string instead of an empty summary.
        if (pattern == NotificationLightsPattern.NO_CHANGE && color == NotificationLightsColor.NO_CHANGE) {
            return context.getString(R.string.dup_0x7f12033b);
        }

        StringBuilder sb = new StringBuilder();
        // Each label lookup has its own try block, so a failing lookup, such as an ordinal past
        // the end of the array, is logged and only that part is dropped; if the pattern part
        // fails, the color label is still shown, with no leading comma because the builder is
        // empty.
        try {
            if (pattern != NotificationLightsPattern.NO_CHANGE) {
                sb.append(context.getResources().getStringArray(R.array.dup_0x7f03000d)[pattern.ordinal()]);
            }
        } catch (Exception e) {
            LogUtils.logWarning("z", e);
        }
        try {
            if (color != NotificationLightsColor.NO_CHANGE) {
                // Adds the separator only after a pattern label, giving "pattern, color" when both
                // are set and just the color label otherwise.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(context.getResources().getStringArray(R.array.dup_0x7f03000c)[color.ordinal()]);
            }
        } catch (Exception e) {
            LogUtils.logWarning("z", e);
        }
        return sb.toString();
    }

    @Override
    public Boolean getValue() {
        NotificationLights lights = cloneSettings.defaultNotificationLights;
        NotificationLightsPattern pattern = lights.notificationLightsPattern;
        NotificationLightsColor color = lights.notificationLightsColor;
        // On when either field differs from NO_CHANGE, matching the cases where getSummary builds
        // a label.
        return pattern != NotificationLightsPattern.NO_CHANGE || color != NotificationLightsColor.NO_CHANGE;
    }

    @Override
    public void activate() {
        NotificationLights lights = this.cloneSettings.defaultNotificationLights;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView header = new AppCompatTextView(context);
        header.setText(R.string.dup_0x7f12041a);
        ViewUtils2.setPaddingDp(header, 8);
        layout.addView(header);

        RadioGroup patternGroup = new RadioGroup(context);
        patternGroup.setOrientation(RadioGroup.VERTICAL);
        // The dialog edits these holders rather than lights, so Cancel or dismissing leaves the
        // settings untouched; AtomicReference gives the lambdas below a mutable slot held in
        // effectively final locals.
        AtomicReference<NotificationLightsPattern> selectedPattern = new AtomicReference<>(lights.notificationLightsPattern);
        AtomicReference<NotificationLightsColor> selectedColor = new AtomicReference<>(lights.notificationLightsColor);
        // Unlike in getSummary, these lookups are unguarded: an array shorter than the enum makes
        // activate throw.
        String[] items = context.getResources().getStringArray(R.array.dup_0x7f03000d);
        for (NotificationLightsPattern pattern : NotificationLightsPattern.values()) {
            AppCompatRadioButton button = new AppCompatRadioButton(context);
            button.setText(items[pattern.ordinal()]);
            button.setTextAppearance(context, android.R.style.TextAppearance);
            patternGroup.addView(button);
            int padding = ViewUtils2.dpToPx(button.getContext(), 8);
            button.setPadding(padding, padding, padding, padding);
            ViewUtils2.setLeftMarginDp(button, 2);
            ViewUtils2.setRightMarginDp(button, 2);
            // Preselection happens before the listener is attached, so it does not write to the
            // holder, which already holds this value.
            if (lights.notificationLightsPattern == pattern) {
                button.setChecked(true);
            }
            button.setOnCheckedChangeListener((v, checked) -> {
                // RadioGroup unchecks the previously selected button, which fires this listener
                // with false; ignoring that keeps the holder on the newly checked value.
                if (checked) {
                    selectedPattern.set(pattern);
                }
            });
        }

        RadioGroup colorGroup = new RadioGroup(context);
        colorGroup.setOrientation(RadioGroup.VERTICAL);
        String[] itemsColor = context.getResources().getStringArray(R.array.dup_0x7f03000c);
        for (NotificationLightsColor color : NotificationLightsColor.values()) {
            AppCompatRadioButton button = new AppCompatRadioButton(context);
            button.setText(itemsColor[color.ordinal()]);
            button.setTextAppearance(context, android.R.style.TextAppearance);
            colorGroup.addView(button);
            int padding = ViewUtils2.dpToPx(button.getContext(), 8);
            button.setPadding(padding, padding, padding, padding);
            ViewUtils2.setLeftMarginDp(button, 2);
            ViewUtils2.setRightMarginDp(button, 2);
            if (lights.notificationLightsColor == color) {
                button.setChecked(true);
            }
            // Same rule as the pattern group: only the newly checked color is recorded.
            button.setOnCheckedChangeListener((v, checked) -> {
                if (checked) {
                    selectedColor.set(color);
                }
            });
        }

        ViewUtils2.setHorizontalPaddingDp(layout, 16);
        ViewUtils2.setVerticalPaddingDp(layout, 12);

        AccentTextView lightsHeader = new AccentTextView(context, R.color.colorAccent);
        lightsHeader.setText(R.string.dup_0x7f12041b);
        int lightsHeaderPadding = ViewUtils2.dpToPx(lightsHeader.getContext(), 8);
        lightsHeader.setPadding(lightsHeaderPadding, lightsHeaderPadding, lightsHeaderPadding, lightsHeaderPadding);
        // Child order sets the display order: the first text header, then the pattern header and
        // group, then the color header and group.
        layout.addView(lightsHeader);
        layout.addView(patternGroup);

        AccentTextView colorHeader = new AccentTextView(context, R.color.colorAccent);
        colorHeader.setText(R.string.dup_0x7f120419);
        int colorHeaderPadding = ViewUtils2.dpToPx(colorHeader.getContext(), 8);
        colorHeader.setPadding(colorHeaderPadding, colorHeaderPadding, colorHeaderPadding, colorHeaderPadding);
        layout.addView(colorHeader);
        layout.addView(colorGroup);

        // Wrapped in a ScrollView so the combined lists can scroll when they are taller than the
        // dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        new AlertDialog.Builder(context)
                .setTitle(R.string.dup_0x7f12041c)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, (dlg, which) -> {
                    // Both fields are committed together, then the options are refreshed so the
                    // summary and value reflect the new choice.
                    lights.notificationLightsPattern = selectedPattern.get();
                    lights.notificationLightsColor = selectedColor.get();
                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
