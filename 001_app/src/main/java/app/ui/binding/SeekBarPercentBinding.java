/*
 * Binds a palm-rejection settings screen, made of a SeekBar and a percent label, to
 * PalmRejectionDialog.PalmRejectionState through androidx data binding. The model's widthPercent
 * observable drives both views, and the seek bar writes its progress back through
 * progressListener, which triggers a rebind. pendingFlags records what needs refreshing until
 * executeBindings consumes it.
 */
package app.ui.binding;

import app.clone.dialog.PalmRejectionDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SeekBarPercentBinding extends BaseSeekBarPercentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsIndex;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView percentText;
    public InverseBindingListener progressListener;
    /**
     * Dirty bits: 0x1 widthPercent changed, 0x2 view model replaced, 0x4 full refresh that also
     * attaches the seek bar listener. Guarded by synchronized(this).
     */
    public long pendingFlags;

    static {
        includedLayouts = null;
        viewsIndex = null;
    }

    public SeekBarPercentBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // One observable slot, id 0, for widthPercent.
        super(dataBindingComponent, root, 1);
        this.progressListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                int progress = SeekBarPercentBinding.this.seekBar.getProgress();

                PalmRejectionDialog.PalmRejectionState viewModel = SeekBarPercentBinding.this.viewModel;

                boolean hasViewModel = viewModel != null;
                // widthPercent is checked separately; if it is null, the seek bar's progress is
                // dropped.
                if ((hasViewModel) && (viewModel.widthPercent != null)) {
                    viewModel.widthPercent.set(progress);
                }
            }
        };
        // Everything is dirty until invalidateAll below replaces it with 0x4.
        this.pendingFlags = -1L;

        Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent,
                root, 3, includedLayouts, viewsIndex);

        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.seekBar = (SeekBar) bindings[1];
        this.seekBar.setTag(null);
        this.percentText = (TextView) bindings[2];
        this.percentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks bit 0x2 so the next pass rereads widthPercent from the new model and moves the slot 0
     * registration onto it.
     */
    @Override
    public void setViewModel(@Nullable PalmRejectionDialog.PalmRejectionState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Slot 0, widthPercent, is the only registered observable, so any other slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onProgressChanged(fieldId);
    }


    /**
     * Only field id 0 marks bit 0x1 and requests a rebind.
     */
    public final boolean onProgressChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    /**
     * Example: progress 40 becomes "40%" on percentText. A null model gives progress 0 and "0%".
     * The seek bar and label share mask 0x7 and always update together.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        java.lang.String widthPercentText = null;
        int viewModelWidthPercentValue = 0;
        ObservableInt viewModelWidthPercent = null;
        PalmRejectionDialog.PalmRejectionState viewModel = SeekBarPercentBinding.this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.widthPercent
                    viewModelWidthPercent = viewModel.widthPercent;
                }
                updateRegistration(0, viewModelWidthPercent);


            if (viewModelWidthPercent != null) {
                // read viewModel.widthPercent.get()
                viewModelWidthPercentValue = viewModelWidthPercent.get();
            }


            // read viewModel.widthPercent.get().toString()
            widthPercentText = Integer.toString(viewModelWidthPercentValue);
            // read viewModel.widthPercent.get().toString() + ('%')
            widthPercentText = widthPercentText + ('%');
        }
        if ((dirtyFlags & 0x7L) != 0) {

            SeekBarBindingAdapter.setProgress(this.seekBar, viewModelWidthPercentValue);
            TextViewBindingAdapter.setText(this.percentText, widthPercentText);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The progress listener is attached only on a full refresh (0x4); a model swap keeps
            // it, since it reads viewModel when the event arrives.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, progressListener);
        }
    }

    /**
     * Sets the bits to exactly 0x4, which still selects every read and write, then schedules a
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    /**
     * Accepts only variable id 1, the palm-rejection state; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        if (1 == variableId) {
            setViewModel((PalmRejectionDialog.PalmRejectionState) variable);
        } else {
            result = false;
        }
        return result;
    }
}
