/*
 * Edits the clone's list of view modifications, each a search string with options for how to match
 * views and what to do with them. The settings entries are copied into observable rows that back a
 * spinner, and selecting a row rebuilds a data-bound panel for it. The add and remove buttons
 * change the list and update the selection. OK replaces the settings list with the rows whose
 * search text isn't blank, and Cancel leaves it unchanged.
 */
package app.clone.dialog;

import app.purchase.PurchaseManager;
import app.feature.DonateMediumFeature;
import app.ui.binding.ModificationBindingBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettings.ViewModification;
import com.ixletia.appcloner.CloneSettings.ViewModification.Modification;
import com.ixletia.appcloner.CloneSettings.ViewModification.SearchBy;
import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.EnableDisableLinearLayout;

public class ViewModificationDialog extends AlertDialog.Builder {

    public final Context context;
    public final boolean premium;
    /**
     * Working copies of the settings entries. The adapter presents this same list, so each change
     * is followed by notifyDataSetChanged.
     */
    public final List<ViewModificationRow> rows;
    public final ArrayAdapter<ViewModificationRow> adapter;
    public final Spinner spinner;
    public final View addButton;
    public final View removeButton;
    public final EnableDisableLinearLayout container;
    /**
     * The panel's text field, replaced each time refresh inflates a new panel.
     */
    public EditText editText;

    @SuppressLint("InflateParams")
    public ViewModificationDialog(Context context, CloneSettings settings) {
        super(context);

        this.context = context;
        PurchaseManager purchaseManager = PurchaseManager.getInstance(context);
        premium = purchaseManager.isPurchasedClass(DonateMediumFeature.class, false);
        rows = new ArrayList<>();
        for (ViewModification viewModification : settings.viewModifications) {
            // createRow's callback reads adapter only when a search changes, so it is fine to
            // build rows before the adapter exists.
            rows.add(createRow(viewModification.search, viewModification.regExp, viewModification.searchBy, viewModification.modification, viewModification.highlightColor, viewModification.parent));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dup_0x7f0d008a, null);

        adapter = new ArrayAdapter<>(context, R.layout.dup_0x7f0d00ca, rows);
        spinner = view.findViewById(R.id.dup_0x7f0a0181);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> a, View v, int pos, long id) {
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> a) {
                // Ignore
            }
        });

        addButton = view.findViewById(androidx.appcompat.R.id.add);
        addButton.setOnClickListener(v -> addRow());

        removeButton = view.findViewById(R.id.dup_0x7f0a007b);
        removeButton.setOnClickListener(v -> {
            // The remove button is enabled only while refresh finds a selected row, so position is
            // a valid index here.
            int position = spinner.getSelectedItemPosition();
            rows.remove(position);
            if (rows.isEmpty()) {
                spinner.setSelection(AdapterView.INVALID_POSITION);
            } else {
                // Selection moves to the row now at the same index, or to the new last row if the
                // last one was removed; removing index 2 of 3 rows selects index 1.
                position = Math.min(position, rows.size() - 1);
                spinner.setSelection(position);
            }
            adapter.notifyDataSetChanged();
            refresh();
        });

        container = view.findViewById(R.id.dup_0x7f0a01c0);

        setTitle(R.string.dup_0x7f1203e8);
        setView(view);

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            // The settings list is rebuilt from scratch in row order, and rows whose search is
            // null, empty or whitespace are dropped.
            settings.viewModifications.clear();
            String search;
            for (ViewModificationRow row : rows) {
                search = row.search.get();
                if (!StringUtils.isNotBlank(search)) {
                    continue;
                }
                settings.viewModifications.add(new ViewModification(
                        search, row.regExp.get(), row.searchBy.get(), row.modification.get(), row.highlightColor.get(), row.parent.get()
                ));
            }
        });

        // Runs once with the spinner's first selection. With no rows it builds a disabled, empty
        // panel, and addRow then adds a default row and refreshes again.
        refresh();

        if (rows.isEmpty()) {
            addRow();
        }
    }

    /**
     * One editable entry bound to the panel layout; its fields mirror a ViewModification and are
     * read back by the OK handler.
     */
    public class ViewModificationRow {
        public final ViewModificationDialog dialog = ViewModificationDialog.this;
        public final ObservableField<String> search = new ObservableField<>();
        public final ObservableBoolean regExp = new ObservableBoolean();
        public final ObservableField<SearchBy> searchBy = new ObservableField<>();
        public final ObservableField<Modification> modification = new ObservableField<>();
        public final ObservableInt highlightColor = new ObservableInt();
        public final ObservableInt parent = new ObservableInt();
        public final ObservableBoolean selected = new ObservableBoolean();

        public ViewModificationRow(String search, boolean regExp, SearchBy searchBy, Modification modification, int highlightColor, int parent) {
            this.search.set(search);
            this.regExp.set(regExp);
            this.searchBy.set(searchBy);
            this.modification.set(modification);
            this.highlightColor.set(highlightColor);
            this.parent.set(parent);
        }

        /**
         * Sets the modification to SHOW only when passed true, so a call with false keeps the
         * current choice.
         */
        public void applyShow(boolean b) {
            if (b) {
                modification.set(ViewModification.Modification.SHOW);
            }
        }

        @Override
        @NonNull
        public String toString() {
            // Used by the adapter as the spinner label: the search text, empty when null, cut to
            // 15 characters, so "Hello wonderful world" shows as "Hello wonder...".
            String search = this.search.get();
            if (search == null) {
                search = "";
            }
            return StringUtils.abbreviate(search, 15);
        }
    }

    public final ViewModificationRow createRow(String search, boolean regExp, SearchBy searchBy, Modification modification, int highlightColor, int parent) {
        ViewModificationRow row = new ViewModificationRow(search, regExp, searchBy, modification, highlightColor, parent);
        // Refreshes the adapter whenever the search text changes, so the spinner label follows
        // what is typed.
        row.search.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                adapter.notifyDataSetChanged();
            }
        });
        return row;
    }

    public void addRow() {
        // A new row defaults to a plain-text match on view text with an opaque yellow highlight,
        // and it is selected so the panel shows it at once.
        rows.add(createRow("Text", false, SearchBy.VIEW_TEXT, Modification.HIGHLIGHT, 0xFFFFFF00, 0));
        adapter.notifyDataSetChanged();
        spinner.setSelection(rows.size() - 1);
        refresh();
    }

    public void refresh() {
        // With nothing selected, the remove button and the panel container are disabled and the
        // remove button is dimmed to half opacity.
        if (spinner.getSelectedItem() == null) {
            removeButton.setEnabled(false);
            removeButton.setAlpha(0.5F);
            container.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
            removeButton.setAlpha(1.0F);
            container.setEnabled(true);
        }
        // On every refresh the panel is inflated anew, attached to the container and bound to the
        // selected row, which may be null.
        container.removeAllViews();
        ViewGroup parent = container;
        ModificationBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.modify_views_dialog_panel, parent, true);
        ViewModificationRow row = (ViewModificationRow) spinner.getSelectedItem();
        binding.setViewModel(row);
        editText = binding.editText;

        Context context = getContext();
        binding.summary.setText(context.getString(R.string.dup_0x7f1203e9, context.getString(R.string.dup_0x7f12039c), context.getString(R.string.dup_0x7f120582)));

        GradientDrawable preview = (GradientDrawable) binding.preview.getBackground();
        // The preview shows the row's highlight colour, or full transparency when no row is
        // selected; the cast above needs the background to be a GradientDrawable.
        if (row != null) {
            preview.setColor(row.highlightColor.get());
        } else {
            preview.setColor(0x00000000);
        }
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();

        Window window = dialog.getWindow();
        // Clearing these flags lets the dialog window take focus and input-method input, so the
        // panel's text fields can bring up the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return dialog;
    }
}
