/*
 * Edits the clone's list of notification text replacements through a MappingDialog. Each stored
 * replacement becomes a dialog entry: the search text is the key, the replacement is the value,
 * and ignoreCase rides in the entry's enabled flag. Four scope flags travel in the entry's extras
 * map. The dialog subclass adds four checkboxes that read and write those extras for the selected
 * entry, and it gives new entries all four scopes on. On OK, the stored list is rebuilt from the
 * dialog entries, and listeners are notified on any dismissal.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.dialog.MappingDialog;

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
@SinceVersion("1.4.7")
@FeatureFlag
@ClonerSetting
public class NotificationTextReplacePreference extends CloneOption {

    public NotificationTextReplacePreference() {
        super(R.drawable.ic_search_black_24dp, R.string.dup_0x7f1204fd);
    }

    @Override
    public Boolean getValue() {
        // Any entry in the list turns the option on, whatever its scopes or text.
        return !cloneSettings.notificationTextReplacements.isEmpty();
    }

    @Override
    public void activate() {
        // Converts the stored replacements into dialog entries, since the dialog works only on
        // MappingEntry objects.
        List<MappingDialog.MappingEntry> entries = new ArrayList<>();
        for (final CloneSettings.NotificationTextReplacement entry : cloneSettings.notificationTextReplacements) {
            final MappingDialog.MappingEntry e = new MappingDialog.MappingEntry();
            e.key = entry.replace;
            e.value = entry.with;
            // ignoreCase is kept in the entry's enabled flag, and the OK handler reads it back
            // from there.
            e.enabled = entry.ignoreCase;
            // These four extras keys must be spelled the same as in updateForm, createEntry and
            // the OK handler; a mismatch returns null, and casting and unboxing that null fails.
            e.extras.put("replaceInTitle", entry.replaceInTitle);
            e.extras.put("replaceInContent", entry.replaceInContent);
            e.extras.put("replaceInMessages", entry.replaceInMessages);
            e.extras.put("replaceInActions", entry.replaceInActions);
            entries.add(e);
        }
        final MappingDialog mappingDialog = new MappingDialog(context, entries) {
            public View optionsView;
            public CheckBox replaceInTitleBox;
            public CheckBox replaceInContentBox;
            public CheckBox replaceInMessagesBox;
            public CheckBox replaceInActionsBox;

            @NonNull
            @Override
            public String getKeyHint(Context context) {
                return context.getString(R.string.dup_0x7f120351);
            }

            @NonNull
            @Override
            public String getValueHint(Context context) {
                return context.getString(R.string.dup_0x7f120357);
            }

            @Override
            public void bindOptions(ViewGroup container) {
                LayoutInflater inflater = LayoutInflater.from(NotificationTextReplacePreference.this.context);
                // Inflating with a container as root attaches the layout and returns the
                // container, so the checkboxes are found under it.
                optionsView = inflater.inflate(R.layout.dup_0x7f0d00bb, container);
                replaceInTitleBox = optionsView.findViewById(R.id.dup_0x7f0a0141);
                replaceInContentBox = optionsView.findViewById(R.id.dup_0x7f0a013f);
                replaceInMessagesBox = optionsView.findViewById(R.id.dup_0x7f0a0140);
                replaceInActionsBox = optionsView.findViewById(R.id.dup_0x7f0a013e);

                // Each checkbox writes straight into the selected entry's extras, so a change is
                // kept on that entry without a separate save step.
                replaceInTitleBox.setOnCheckedChangeListener((buttonView, isChecked) -> selected.extras.put("replaceInTitle", isChecked));
                replaceInContentBox.setOnCheckedChangeListener((buttonView, isChecked) -> selected.extras.put("replaceInContent", isChecked));
                replaceInMessagesBox.setOnCheckedChangeListener((buttonView, isChecked) -> selected.extras.put("replaceInMessages", isChecked));
                replaceInActionsBox.setOnCheckedChangeListener((buttonView, isChecked) -> selected.extras.put("replaceInActions", isChecked));
            }

            @Override
            public void updateForm() {
                // The placeholder has no stored flags, so all four boxes are shown checked,
                // matching the defaults from createEntry.
                if (selected == placeholder) {
                    replaceInTitleBox.setChecked(true);
                    replaceInContentBox.setChecked(true);
                    replaceInMessagesBox.setChecked(true);
                    replaceInActionsBox.setChecked(true);
                } else {
                    // The extras are cast to Boolean and unboxed, so every entry needs all four
                    // keys. Loaded entries get them from the conversion loop above, and new ones
                    // get them from createEntry.
                    replaceInTitleBox.setChecked((Boolean) selected.extras.get("replaceInTitle"));
                    replaceInContentBox.setChecked((Boolean) selected.extras.get("replaceInContent"));
                    replaceInMessagesBox.setChecked((Boolean) selected.extras.get("replaceInMessages"));
                    replaceInActionsBox.setChecked((Boolean) selected.extras.get("replaceInActions"));
                }
                // The base form update runs after the checkboxes are set.
                super.updateForm();
            }

            @NonNull
            @Override
            public MappingEntry createEntry() {
                // New entries start with every scope on, so a fresh rule applies to title,
                // content, messages and actions until the user unchecks one.
                MappingEntry entry = new MappingEntry();
                entry.extras.put("replaceInTitle", true);
                entry.extras.put("replaceInContent", true);
                entry.extras.put("replaceInMessages", true);
                entry.extras.put("replaceInActions", true);
                return entry;
            }
        };

        mappingDialog.setTitle(R.string.dup_0x7f1204fd)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Clears and rebuilds the list, so entries deleted in the dialog are dropped
                    // and the dialog's order is kept. Cancel skips this and leaves the list
                    // untouched.
                    cloneSettings.notificationTextReplacements.clear();
                    for (final MappingDialog.MappingEntry entry : mappingDialog.getEntries()) {
                        cloneSettings.notificationTextReplacements.add(
                                new CloneSettings.NotificationTextReplacement(
                                        entry.key,
                                        entry.value,
                                        entry.enabled,
                                        (Boolean) entry.extras.get("replaceInTitle"),
                                        (Boolean) entry.extras.get("replaceInContent"),
                                        (Boolean) entry.extras.get("replaceInMessages"),
                                        (Boolean) entry.extras.get("replaceInActions")));
                    }
                })
                .setOnDismissListener((di) -> notifyOptionsChanged())
                .show();
    }

}
