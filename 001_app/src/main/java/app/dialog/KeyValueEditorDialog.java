/*
 * Edits a string-to-string map through a spinner of key/value pairs and two text fields for the
 * selected pair; toMap() returns the result. entries backs the spinner's adapter, selected points
 * at the pair being edited, and text watchers write edits straight into that pair, so the spinner
 * label follows the typed key. A shared placeholder pair stands for nothing to edit: it fills the
 * list when it is empty, disables the editor, and is left out of toMap(). refreshEditor() must run
 * after every change of selected to keep the fields, the enabled state and the remove button in
 * step.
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
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.core2.ViewUtils;

import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class KeyValueEditorDialog extends AlertDialog.Builder {

    /**
     * Static, so it holds the label from the most recently built dialog; the shared placeholder
     * shows that text as its row.
     */
    public static String placeholderLabel;
    /**
     * Recognised throughout by identity comparison, never by content.
     */
    public static final KeyValuePair placeholder = new KeyValuePair("_", "_") {
        @NonNull
        @Override
        public String toString() {
            return placeholderLabel;
        }
    };

    public final ArrayAdapter<KeyValuePair> adapter;
    public final List<KeyValuePair> entries;
    /**
     * Always either the placeholder or an element of entries.
     */
    public KeyValuePair selected;

    public final ViewGroup editorContainer;
    public final EditText keyEdit;
    public final EditText valueEdit;
    public final Spinner spinner;
    public final View addButton;
    public final View removeButton;

    @SuppressLint("InflateParams")
    public KeyValueEditorDialog(Context context, Map<String, String> items) {
        super(context);

        entries = new ArrayList<>();
        selected = placeholder;

        for (String name : items.keySet()) {
            String value = items.get(name);
            entries.add(new KeyValuePair(name, value));
        }
        // The list is never empty, so the spinner always has a row to show.
        if (entries.isEmpty()) {
            entries.add(placeholder);
        }

        // Must be set before the adapter draws rows, because the placeholder's toString reads it.
        placeholderLabel = context.getString(R.string.dup_0x7f120412);
        adapter = new ArrayAdapter<>(context, R.layout.dup_0x7f0d00ca, entries);

        View view = LayoutInflater.from(context).inflate(R.layout.dup_0x7f0d0092, null);
        editorContainer = view.findViewById(R.id.dup_0x7f0a01c0);
        keyEdit = view.findViewById(R.id.dup_0x7f0a0102);
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Without this guard, edits would mutate the shared placeholder; it also ignores
                // the text clearing done by refreshEditor.
                if (selected != placeholder) {
                    selected.key = editable.toString();
                    // The spinner row shows the key via toString, so it must redraw as the key is
                    // typed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        valueEdit = view.findViewById(R.id.dup_0x7f0a01bd);
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (selected != placeholder) {
                    selected.value = editable.toString();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        spinner = view.findViewById(R.id.dup_0x7f0a0181);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also fires for the programmatic setSelection calls made by the add and remove
                // buttons.
                selected = (KeyValuePair) adapterView.getItemAtPosition(i);
                refreshEditor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selected = placeholder;
                refreshEditor();
            }
        });

        addButton = view.findViewById(androidx.appcompat.R.id.add);
        removeButton = view.findViewById(R.id.dup_0x7f0a007b);
        addButton.setOnClickListener((v) -> {
            // The new pair starts empty and stays out of toMap() until both its key and value are
            // filled.
            selected = new KeyValuePair("", "");
            entries.add(selected);
            // The placeholder is dropped only after the add, so the list never passes through
            // empty: [placeholder] becomes [placeholder, new], then [new], and size - 1 selects
            // index 0.
            entries.remove(placeholder);
            adapter.notifyDataSetChanged();
            spinner.setSelection(entries.size() - 1);
            refreshEditor();
        });
        removeButton.setOnClickListener((v) -> {
            // Removes by spinner position; the button is enabled only while a real pair is
            // selected, so the placeholder is never removed here.
            entries.remove(spinner.getSelectedItemPosition());
            if (entries.isEmpty()) {
                entries.add(placeholder);
            }
            // Selection falls back to the first row: removing b from [a, b] selects a, and
            // removing the last pair brings the placeholder back.
            selected = entries.get(0);
            adapter.notifyDataSetChanged();
            spinner.setSelection(0);
            refreshEditor();
        });

        setView(view);
    }

    /**
     * Skips the placeholder and any pair with an empty key or value; with duplicate keys the later
     * entry wins, since put overwrites.
     */
    public Map<String, String> toMap() {
        Map<String, String> output = new HashMap<>();
        for (KeyValuePair item : entries) {
            if (item != placeholder && !TextUtils.isEmpty(item.key) && !TextUtils.isEmpty(item.value)) {
                output.put(item.key, item.value);
            }
        }
        return output;
    }

    public void refreshEditor() {
        if (selected == placeholder) {
            removeButton.setEnabled(false);
            removeButton.setAlpha(0.5f);
            // Clearing the fields triggers the watchers, but selected is the placeholder at this
            // point, so nothing is written.
            keyEdit.setText("");
            valueEdit.setText("");
            ViewUtils.setEnabledRecursively(editorContainer, false);
        } else {
            removeButton.setEnabled(true);
            removeButton.setAlpha(1f);
            String key = selected.key;
            String value = selected.value;
            keyEdit.setText(key);
            valueEdit.setText(value);
            ViewUtils.setEnabledRecursively(editorContainer, true);
            ViewUtils.focusAndSelectAll(keyEdit);
            // re-apply the values after a delay if the fields no longer hold them
            KeyValuePair pair = selected;
            // key and value were captured before the fields were set; after 500 ms they are
            // restored only if the fields drifted.
            keyEdit.postDelayed(() -> {
                // If another pair was selected within the 500 ms, its fields are left alone
                // instead of being overwritten with stale text.
                if (selected != pair) {
                    return;
                }
                if (!keyEdit.getText().toString().equals(key)) {
                    keyEdit.setText(key);
                }
                if (!valueEdit.getText().toString().equals(value)) {
                    valueEdit.setText(value);
                }
            }, 500);
        }
    }

    /**
     * A mutable pair whose equals and hashCode follow its current key and value, so its hash
     * changes while it is edited.
     */
    public static class KeyValuePair {
        public String key, value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;

            KeyValuePair that = (KeyValuePair) o;

            return new EqualsBuilder()
                    .append(key, that.key)
                    .append(value, that.value)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(key)
                    .append(value)
                    .toHashCode();
        }

        @NonNull
        @Override
        public String toString() {
            // ArrayAdapter labels rows with toString, so a pair with an empty key shows as a blank
            // row.
            return key;
        }
    }
}
