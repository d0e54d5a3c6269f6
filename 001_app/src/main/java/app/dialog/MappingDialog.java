/*
 * Edits a list of key→value entries in a dialog. The constructor deep-copies the given entries, so
 * edits stay local until getEntries copies them out again. A spinner shows the entries through an
 * ArrayAdapter. Picking one sets `selected`, and updateForm loads its key, value and enabled flag
 * into the inputs. The inputs' listeners write edits back into that entry and refresh the spinner
 * labels. One shared placeholder entry fills an empty list: it disables the form, is never written
 * to, and is left out of getEntries. Subclasses supply the hints, new entries and extra option
 * views.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.core2.ViewUtils;

import com.ixletia.appcloner.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

public abstract class MappingDialog extends AlertDialog.Builder {
    /**
     * Serializable so SerializationUtils.clone can deep-copy an entry, extras map included. That
     * copy fails if any extras value cannot be serialized.
     */
    public static class MappingEntry implements Serializable {
        public String key;
        public String value;
        public boolean enabled = true;
        /**
         * Extra per-entry values for subclass options; they travel with the entry through every
         * copy.
         */
        public final Map<String, Object> extras = new HashMap<>();

        @Override
        @NonNull
        public String toString() {
            // Spinner label. An empty part shows its hint, so key "a" with an empty value reads "a
            // → " followed by valueHint.
            return (TextUtils.isEmpty(this.key) ? keyHint : this.key)
                    + " "
                    + '→'
                    + ' '
                    + (TextUtils.isEmpty(this.value) ? valueHint : this.value);
        }
    }

    /**
     * These static strings are reassigned by each constructor, so every instance shows the labels
     * of the most recently built dialog.
     */
    public static String placeholderLabel;
    public static String keyHint;
    public static String valueHint;
    /**
     * One shared instance, always compared by identity (!=), never by content.
     */
    public static final MappingEntry placeholder;
    public final List<MappingEntry> entries;
    public final EditText keyInput;
    public final View addButton;
    public final ArrayAdapter<MappingEntry> adapter;
    public final CheckBox enabledCheckBox;
    public final TextView infoText;
    public final ViewGroup optionsContainer;
    public final View removeButton;
    public final Spinner spinner;
    public final EditText valueInput;
    public MappingEntry selected;

    static {
        // Its "_" key and value are never shown, because toString returns placeholderLabel
        // instead.
        placeholder = new MappingEntry() {
            {
                this.key = "_";
                this.value = "_";
            }

            @Override
            @NonNull
            public String toString() {
                return placeholderLabel;
            }
        };
    }

    @SuppressLint("InflateParams")
    public MappingDialog(Context context, List<MappingEntry> list) {
        super(context);
        this.entries = new ArrayList<>();
        // Stays the placeholder until the spinner reports a selection.
        this.selected = placeholder;
        for (MappingEntry clone : list) {
            this.entries.add(SerializationUtils.clone(clone));
        }
        // The placeholder keeps the spinner from being empty when no entries are given.
        if (this.entries.isEmpty()) {
            this.entries.add(placeholder);
        }
        // Set before the adapter is created, because the adapter renders items through toString,
        // which reads these fields.
        placeholderLabel = context.getString(R.string.no_entries);
        keyHint = getKeyHint(context);
        valueHint = getValueHint(context);
        this.adapter = new ArrayAdapter<>(context, R.layout.mapping_spinner_item, this.entries);
        final View root = LayoutInflater.from(context).inflate(R.layout.dialog_mapping, null);
        this.optionsContainer = root.findViewById(R.id.options);
        // Runs before the inputs are looked up; updateForm later enables or disables everything
        // inside this container.
        bindOptions(this.optionsContainer);
        this.keyInput = root.findViewById(R.id.key);
        this.keyInput.setHint(keyHint);
        this.keyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The placeholder is skipped, which matters because updateForm clears the inputs
                // while the placeholder is shown, and that text change fires this listener.
                if (selected != placeholder) {
                    selected.key = editable.toString();
                    // Refreshes the spinner so the label shows the edited key at once.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.valueInput = root.findViewById(R.id.value);
        this.valueInput.setHint(valueHint);
        this.valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (selected != placeholder) {
                    selected.value = editable.toString();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.enabledCheckBox = root.findViewById(R.id.enabled);
        this.enabledCheckBox.setOnCheckedChangeListener((compoundButton, z) -> {
            if (selected != placeholder) {
                selected.enabled = z;
            }
        });
        this.spinner = root.findViewById(R.id.spinner);
        this.spinner.setAdapter(this.adapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                selected = (MappingEntry) adapterView.getItemAtPosition(i);
                updateForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selected = placeholder;
                updateForm();
            }
        });
        this.addButton = root.findViewById(androidx.appcompat.R.id.add);
        this.removeButton = root.findViewById(R.id.delete);
        this.addButton.setOnClickListener(view -> addEntry());
        this.removeButton.setOnClickListener(view -> {
            // Removes the entry at the spinner's position. If the list becomes empty, the
            // placeholder returns, and the first entry is then selected.
            entries.remove(spinner.getSelectedItemPosition());
            if (entries.isEmpty()) {
                entries.add(placeholder);
            }
            selected = entries.get(0);
            adapter.notifyDataSetChanged();
            spinner.setSelection(0);
            updateForm();
        });
        this.infoText = root.findViewById(R.id.infoText);
        setView(root);
    }

    /**
     * Subclasses add their extra option views to this container.
     */
    public abstract void bindOptions(@NonNull ViewGroup viewGroup);

    /**
     * Must return a new entry; addEntry appends it and selects it.
     */
    @NonNull
    public abstract MappingEntry createEntry();

    @NonNull
    public abstract String getKeyHint(Context context);

    @NonNull
    public abstract String getValueHint(Context context);

    /**
     * Returns deep copies without the placeholder, so a list holding only the placeholder yields
     * an empty result.
     */
    public List<MappingEntry> getEntries() {
        List<MappingEntry> arrayList = new ArrayList<>();
        for (MappingEntry mappingEntry : this.entries) {
            if (mappingEntry != placeholder) {
                arrayList.add(SerializationUtils.clone(mappingEntry));
            }
        }
        return arrayList;
    }

    /**
     * The new entry is appended before the placeholder is removed, so the list is never empty in
     * between. For example, [placeholder] becomes [placeholder, new], then [new], and index 0 is
     * selected.
     */
    public void addEntry() {
        this.selected = createEntry();
        this.entries.add(this.selected);
        this.entries.remove(placeholder);
        this.adapter.notifyDataSetChanged();
        this.spinner.setSelection(this.entries.size() - 1);
        updateForm();
    }

    /**
     * With the placeholder, the form is cleared and locked and Remove is dimmed to half opacity.
     * Otherwise the selected entry's fields are loaded and the key field is focused with its text
     * selected.
     */
    public void updateForm() {
        if (this.selected == placeholder) {
            this.removeButton.setEnabled(false);
            this.removeButton.setAlpha(0.5f);
            this.keyInput.setText("");
            this.valueInput.setText("");
            this.enabledCheckBox.setChecked(true);
            ViewUtils.setEnabledRecursively(this.optionsContainer, false);
            return;
        }
        this.removeButton.setEnabled(true);
        this.removeButton.setAlpha(1.0f);
        // Captured before setText so the delayed check below compares against the entry's values
        // from this moment.
        final String key = this.selected.key;
        final String value = this.selected.value;
        // The delayed check uses this reference to do nothing if another entry was selected in the
        // meantime.
        final MappingEntry shown = this.selected;
        this.keyInput.setText(key);
        this.valueInput.setText(value);
        this.enabledCheckBox.setChecked(this.selected.enabled);
        ViewUtils.setEnabledRecursively(this.optionsContainer, true);
        ViewUtils.focusAndSelectAll(this.keyInput);
        // Restore the texts in case focusing the input changed them
        this.keyInput.postDelayed(() -> {
            if (selected != shown) {
                return;
            }
            if (!keyInput.getText().toString().equals(key)) {
                keyInput.setText(key);
            }
            if (!valueInput.getText().toString().equals(value)) {
                valueInput.setText(value);
            }
        }, 500);
    }
}
