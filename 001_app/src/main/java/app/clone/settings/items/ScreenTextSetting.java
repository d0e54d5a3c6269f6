/*
 * Edits the list of on-screen text replacements through a MappingDialog. Each
 * ScreenTextReplacement becomes a MappingEntry, the dialog edits those entries, and OK rebuilds
 * the settings list from them in the same order. The anonymous dialog subclass adds a
 * regular-expression checkbox for the selected entry and, for users without the purchase, allows
 * at most five entries and no regular expressions. The purchase state is read once when the dialog
 * opens, and any dismissal, whether OK or cancel, refreshes the option.
 */
package app.clone.settings.items;

import app.dialog.MappingDialog;
import app.dialog.MappingDialog.MappingEntry;
import app.purchase.PurchaseManager;
import app.feature.DonateSmallFeature;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.List;

@Advanced
@FeatureFlag
@ClonerSetting
public class ScreenTextSetting extends CloneOption {

    public ScreenTextSetting() {
        super(R.drawable.ic_file_document_box_search_outline, R.string.desensitization);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.desensitization_subtitle);
    }

    @Override
    public Boolean getValue() {
        // The option reads as on when at least one replacement exists, and an empty list reads as
        // off.
        return !cloneSettings.screenTextReplacements.isEmpty();
    }

    @Override
    public void activate() {
        List<MappingEntry> entries = new ArrayList<>();
        for (CloneSettings.ScreenTextReplacement screenTextReplacement : cloneSettings.screenTextReplacements) {
            MappingEntry entry = new MappingEntry();
            entry.key = screenTextReplacement.replace;
            entry.value = screenTextReplacement.with;
            // The entry's enabled flag carries ignoreCase, and the OK handler maps it back into
            // the same constructor position.
            entry.enabled = screenTextReplacement.ignoreCase;
            // Every entry carries a "regExp" extra because updateForm and the OK handler cast it
            // to boolean.
            entry.extras.put("regExp", screenTextReplacement.regExp);
            entries.add(entry);
        }
        // The purchase state is captured once here and used by both the checkbox listener and
        // addEntry for as long as this dialog is open.
        boolean purchased = PurchaseManager.getInstance(context).isPurchasedClass(DonateSmallFeature.class, false);
        final MappingDialog dialog = new MappingDialog(context, entries) {
            public View view;
            public CheckBox checkBox;

            @Override
            @NonNull
            public String getKeyHint(Context context) {
                return context.getString(R.string.screen_text_replace_hint);
            }

            @Override
            public void bindOptions(ViewGroup container) {
                // The view and checkbox are inflated into the dialog's options container and kept
                // in fields so updateForm and the donate notice can reach them.
                view = LayoutInflater.from(ScreenTextSetting.this.context).inflate(R.layout.screen_text_options, container);
                checkBox = view.findViewById(R.id.screenTextRegExp);
                // The listener writes to whichever entry is selected at the moment the box
                // changes.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // regular expressions are only available after purchase
                    if (isChecked && !purchased) {
                        // Unchecking fires this listener again with false, and that second call
                        // stores false on the selected entry.
                        buttonView.setChecked(false);
                        view.findViewById(R.id.donate).setVisibility(View.VISIBLE);
                    } else {
                        // This branch also runs when updateForm sets the box, writing back the
                        // value that was just read.
                        selected.extras.put("regExp", isChecked);
                    }
                });
            }

            @Override
            @NonNull
            public MappingEntry createEntry() {
                MappingEntry entry = new MappingEntry();
                // New entries start with regExp false, so the boolean cast always finds a value.
                entry.extras.put("regExp", false);
                return entry;
            }

            @Override
            @NonNull
            public String getValueHint(Context context) {
                return context.getString(R.string.screen_text_with_hint);
            }

            @Override
            public void addEntry() {
                // Without the purchase, the sixth add is refused: with 5 entries already listed,
                // the limit text is shown instead.
                if (this.entries.size() >= 5 && !purchased) {
                    infoText.setText(R.string.desensitization_limit);
                    infoText.setVisibility(View.VISIBLE);
                    return;
                }
                super.addEntry();
            }

            @Override
            public void updateForm() {
                // When the placeholder is selected, the box is cleared without reading any extras.
                if (selected == placeholder) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked((boolean) selected.extras.get("regExp"));
                }
                super.updateForm();
            }

        };
        dialog.setTitle(R.string.desensitization)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dlg, which) -> {
                    // The list is cleared and rebuilt from the dialog, so deletions and reordering
                    // carry over, while cancel leaves it untouched.
                    cloneSettings.screenTextReplacements.clear();
                    for (MappingEntry entry : dialog.getEntries()) {
                        cloneSettings.screenTextReplacements.add(new CloneSettings.ScreenTextReplacement(
                                entry.key, entry.value, entry.enabled, (boolean) entry.extras.get("regExp")));
                    }
                })
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
