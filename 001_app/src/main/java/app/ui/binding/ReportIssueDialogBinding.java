/*
 * Pushes ReportData's strings and spinner index into the views on each executeBindings pass, and
 * writes spinner and details edits back through the two listeners. setData and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * applies the values, and attaches the listeners only when the full-rebind bit is set. The binding
 * registers no observables. Edits made elsewhere to data's fields therefore reach the views only
 * at the next setData or invalidateAll.
 */
package app.ui.binding;

import app.dialog.ReportIssueDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds ReportData: the app name, package name and versions are shown one-way, the issue
 * spinner is two-way on selectedIndex and the details field on details. A new spinner
 * choice is announced with notifyChange, so the dialog re-checks its OK button.
 */
public class ReportIssueDialogBinding extends ReportDialogBinding {
    /**
     * Both are null: there are no included layouts, and every bound view is found by its binding
     * tag rather than by an id table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView appNameText;
    @NonNull
    public final TextView packageNameText;
    @NonNull
    public final TextView versionNameText;
    @NonNull
    public final TextView versionCodeText;
    @NonNull
    public final AppCompatSpinner issueSpinner;
    @NonNull
    public final EditText detailsInput;
    /**
     * Writes the spinner position into data.selectedIndex and tells the observers of data.
     */
    public InverseBindingListener issueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int value = issueSpinner.getSelectedItemPosition();
            // The field is read when the event fires, so a selection made after setData(null)
            // writes nothing.
            ReportIssueDialog.ReportData data = ReportIssueDialogBinding.this.data;
            if (data != null) {
                data.selectedIndex = value;
                // notifyChange goes to data's own observers. This binding does not observe data,
                // so the call sets no dirty bit here and causes no rebind of these views.
                data.notifyChange();
            }
        }
    };
    /**
     * Copies the typed details into data.details.
     */
    public InverseBindingListener detailsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(detailsInput);
            ReportIssueDialog.ReportData data = ReportIssueDialogBinding.this.data;
            if (data != null) {
                data.details = value;
            }
        }
    };
    /**
     * Bits: 0x1 data, 0x2 full rebind.
     */
    public long dirtyFlags = -1;

    public ReportIssueDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ReportIssueDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange is never called with a slot to report.
        super(bindingComponent, root, 0);
        this.scrollView = (ScrollView) bindings[0];
        // Once a view is found, its binding tag has served its purpose; clearing it leaves the
        // view's tag free for other use.
        this.scrollView.setTag(null);
        this.appNameText = (TextView) bindings[1];
        this.appNameText.setTag(null);
        this.packageNameText = (TextView) bindings[2];
        this.packageNameText.setTag(null);
        this.versionNameText = (TextView) bindings[3];
        this.versionNameText.setTag(null);
        this.versionCodeText = (TextView) bindings[4];
        this.versionCodeText.setTag(null);
        this.issueSpinner = (AppCompatSpinner) bindings[5];
        this.issueSpinner.setTag(null);
        this.detailsInput = (EditText) bindings[6];
        this.detailsInput.setTag(null);
        // Ties the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Sets only the full-rebind bit, so the first pass fills every view and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: a pending 0x1 is dropped, which loses nothing because 0x2
            // alone passes the 0x3 mask in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, so this stays true from construction until the first
            // executeBindings pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the data variable; any other id changes nothing.
        if (1 == variableId) {
            setData((ReportIssueDialog.ReportData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable ReportIssueDialog.ReportData data) {
        // The field is assigned before the bit is set, so a pass started by the rebind request
        // reads the new object.
        this.data = data;
        synchronized (this) {
            // Example: setData before the first pass leaves 0x2 | 0x1 = 0x3. A later setData
            // leaves only 0x1, which refreshes the views but does not re-attach the listeners.
            dirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable accepts for data.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setData that arrives during the
            // pass sets bits for the next pass instead of being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReportIssueDialog.ReportData data = this.data;
        String appName = data != null ? data.appName : null;
        String packageName = data != null ? data.packageName : null;
        String versionName = data != null ? data.versionName : null;
        String versionCode = data != null ? data.versionCode : null;
        String details = data != null ? data.details : null;
        // With null data every text view is cleared and the spinner is set to position 0.
        int selectedIndex = data != null ? data.selectedIndex : 0;
        // Mask 0x3 means data changed or a full rebind. Example: flags 0x1 gives 0x1 & 0x3 = 1, so
        // all six views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.appNameText, appName);
            TextViewBindingAdapter.setText(this.packageNameText, packageName);
            TextViewBindingAdapter.setText(this.versionNameText, versionName);
            TextViewBindingAdapter.setText(this.versionCodeText, versionCode);
            AdapterViewBindingAdapter.setSelectedItemPosition(this.issueSpinner, selectedIndex);
            TextViewBindingAdapter.setText(this.detailsInput, details);
        }
        // Listeners are attached only under the full-rebind bit, that is once after invalidateAll.
        // Replacing data reuses them because they read the field when they fire.
        if ((dirtyFlags & 0x2L) != 0) {
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.issueSpinner, (AdapterViewBindingAdapter.OnItemSelected) null,
                    (AdapterViewBindingAdapter.OnNothingSelected) null, this.issueListener);
            TextViewBindingAdapter.setTextWatcher(this.detailsInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.detailsListener);
        }
    }
}
