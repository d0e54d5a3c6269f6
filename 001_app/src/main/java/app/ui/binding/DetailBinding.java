/*
 * Shows the fields of an AppInfoDialog.Info in six text views and turns a click on actionView into
 * a storage permission request followed by a dialog reload. The plain string fields are read only
 * when the Info is set or on a full refresh. cacheSize and dataSize are ObservableFields
 * registered in slots 0 and 1, so a change to either refreshes only its own view. Each trigger
 * sets a bit in dirtyFlags, and executeBindings clears the bits under the lock and updates only
 * the views those bits cover.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.callback.ClickHandler;
import app.dialog.AppInfoDialog;
import app.core.util.UiUtils;

public class DetailBinding extends DetailBindingBase
        implements ClickHandler.ClickCallback {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    // views
    @NonNull
    public final TextView actionView;

    /**
     * The single click listener, built once in the constructor from this binding and id 1. It is
     * attached to actionView on a full refresh.
     */
    @Nullable
    public final View.OnClickListener mCallback1;

    @NonNull
    public final TextView amountView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ScrollView scrollView;

    // values
    public long dirtyFlags = -1;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstFieldChanged(fieldId);

            case 1:
                return onSecondFieldChanged(fieldId);
        }

        return false;
    }

    public final boolean onFirstFieldChanged(int fieldId) {
        // Only fieldId 0, the whole-value change that an ObservableField sends on set, marks the
        // binding dirty.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x01L;
            }

            return true;
        }

        return false;
    }

    public final boolean onSecondFieldChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x02L;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;

        // 1 is the only variable id handled; any other id returns false so the caller knows the
        // value was not stored.
        if (1 == variableId) {
            setData((AppInfoDialog.Info) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setData(@Nullable AppInfoDialog.Info data) {
        this.info = data;

        synchronized (this) {
            dirtyFlags |= 0x04L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    public DetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);

        // Seven views: index 0 is the root ScrollView and indices 1 to 6 are the text views. Each
        // tag is cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS);

        // find view
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);

        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);

        this.amountView = (TextView) bindings[3];
        this.amountView.setTag(null);

        this.statusView = (TextView) bindings[4];
        this.statusView.setTag(null);

        this.dateView = (TextView) bindings[5];
        this.dateView.setTag(null);

        this.actionView = (TextView) bindings[6];
        this.actionView.setTag(null);

        setRootTag(root);

        mCallback1 = new ClickHandler(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x08 falls inside every mask in executeBindings, so a full refresh re-reads
            // everything and reattaches the click listener.
            dirtyFlags = 0x08L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        // remove currently processed flags from Flags
        long localDirtyFlag;

        String packageName = null;

        String versionName = null;

        String versionCode = null;

        String apkSize = null;

        String cacheSizeValue = null;

        String dataSizeValue = null;

        synchronized (this) {
            localDirtyFlag = dirtyFlags;
            dirtyFlags = 0;
        }

        final AppInfoDialog.Info localData = info;

        // find texts to assign
        if ((localDirtyFlag & 0x0fL) != 0L) {
            // 0x0c is 0x04|0x08. The plain fields are not observable, so they are read only on a
            // new Info or a full refresh. With a null Info they stay null and the four views
            // receive null text.
            if ((localDirtyFlag & 0x0cL) != 0L && localData != null) {
                versionName = localData.versionName;

                apkSize = localData.apkSize;

                packageName = localData.packageName;

                versionCode = localData.versionCode;
            }

            // 0x0d is 0x01|0x04|0x08. Example: a cacheSize.set call sets 0x01, which passes this
            // test but neither 0x0e nor 0x0c, so only actionView changes.
            if ((localDirtyFlag & 0x0dL) != 0L) {
                // read data.cacheSize
                ObservableField<String> cacheSize = localData != null ? localData.cacheSize : null;

                // Registers for changes in slot 0. If cacheSize or the Info is null, the old
                // registration is dropped instead.
                updateRegistration(0, cacheSize);

                // read value of data.cacheSize
                cacheSizeValue = cacheSize != null ? cacheSize.get() : null;
            }

            if ((localDirtyFlag & 0x0eL) != 0L) {
                // read data.dataSize
                ObservableField<String> dataSize = localData != null ? localData.dataSize : null;

                updateRegistration(1, dataSize);

                // read value of data.dataSize
                dataSizeValue = dataSize != null ? dataSize.get() : null;
            }
        }

        if ((localDirtyFlag & 0x0cL) != 0L) {
            // text binding
            TextViewBindingAdapter.setText(this.titleView, packageName);

            // text binding
            TextViewBindingAdapter.setText(this.subtitleView, versionName);

            // text binding
            TextViewBindingAdapter.setText(this.amountView, versionCode);

            // text binding
            TextViewBindingAdapter.setText(this.dateView, apkSize);
        }

        if ((localDirtyFlag & 0x0eL) != 0L) {
            // text binding
            TextViewBindingAdapter.setText(this.statusView, dataSizeValue);
        }

        if ((localDirtyFlag & 0x0dL) != 0L) {
            // text binding
            TextViewBindingAdapter.setText(this.actionView, cacheSizeValue);
        }

        // find view listeners
        if ((localDirtyFlag & 0x08L) != 0L) {
            // view click bindings
            this.actionView.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int localFieldId, View callbackArg_0) {
        AppInfoDialog.Info data = this.info;

        boolean hasData = false;

        if (data != null) hasData = true;

        if (hasData) {
            AppInfoDialog callback = data.owner;

            UiUtils.requestStoragePermission(callback.activity, () -> AppInfoDialog.reload(callback));
        }
    }
}
