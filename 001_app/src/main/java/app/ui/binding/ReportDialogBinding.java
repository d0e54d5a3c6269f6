/*
 * Declares the ReportData variable of the report issue dialog binding; ReportIssueDialogBinding
 * supplies the views and the setData that stores the object and schedules a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.ReportIssueDialog;

/**
 * Base of the report issue dialog binding: holds the bound ReportData (data).
 */
public abstract class ReportDialogBinding extends ViewDataBinding {

    @Bindable
    public ReportIssueDialog.ReportData data;

    public ReportDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Assigning the data field directly changes nothing on screen; in ReportIssueDialogBinding
     * only this setter marks the dirty bit and requests a rebind.
     */
    public abstract void setData(@Nullable ReportIssueDialog.ReportData data);
}
