/*
 * Binds a joystick settings screen to a GpsJoystickDialog.GpsJoystickState view model through
 * androidx data binding: an enable checkbox, three radio groups for horizontal alignment, vertical
 * alignment and size, an opacity label, a max-speed field and a preview button. Model-to-view
 * updates run through pendingFlags. Observable changes and setViewModel set bits, requestRebind
 * schedules executeBindings, and that pass reads only the model parts whose bits are set and
 * pushes them to the views. View-to-model updates run through the two inverse listeners and the
 * numbered CheckedChangeListener and ClickHandler objects, which call back into the two
 * _internalCallback methods. The view model may be null at any time, so every read and write
 * checks it first.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.CloneSettings;

import app.clone.dialog.GpsJoystickDialog;
import app.clone.dialog.PreviewDialog;
import app.binding.callback.CheckedChangeListener;
import app.binding.callback.ClickHandler;
import util.EnableDisableLinearLayout;

public class CloneSettingsBinding2 extends BaseCloneSettingsBinding implements CheckedChangeListener.CheckedChangeHandler, ClickHandler.ClickCallback {

    /**
     * Null, so mapBindings finds no included layouts to bind.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Null, so no view is looked up by id alone; every bound view comes from a tagged slot in the
     * mapBindings result.
     */
    @Nullable
    public static final SparseIntArray viewsIndex;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox enabledCheckBox;
    @NonNull
    public final RadioButton sizeLargeRadio;
    @NonNull
    public final RadioButton sizeMediumRadio;
    @NonNull
    public final RadioButton sizeHugeRadio;
    @NonNull
    public final Button previewButton;
    @NonNull
    public final TextView opacityText;
    @NonNull
    public final EditText maxSpeedEdit;
    @NonNull
    public final EnableDisableLinearLayout settingsLayout;
    @NonNull
    public final RadioButton horizontalLeftRadio;
    @NonNull
    public final RadioButton horizontalCenterRadio;
    @NonNull
    public final RadioButton horizontalRightRadio;
    @NonNull
    public final RadioButton verticalTopRadio;
    @NonNull
    public final RadioButton verticalCenterRadio;
    @NonNull
    public final RadioButton verticalBottomRadio;
    @NonNull
    public final RadioButton sizeSmallRadio;
    /**
     * Created with source id 11 and routed to _internalCallbackOnClick, which opens the preview.
     */
    @Nullable
    public final View.OnClickListener previewClickListener;
    /**
     * Each radio listener carries a source id from 1 to 10, and _internalCallbackOnCheckedChanged
     * chooses the model call by that id: 1 to 3 set horizontal alignment, 4 to 6 set vertical
     * alignment, and 7 to 10 set size.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener verticalTopListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener sizeSmallListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener verticalCenterListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener sizeLargeListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener verticalBottomListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener horizontalCenterListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener horizontalLeftListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener sizeMediumListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener horizontalRightListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener sizeHugeListener;
    /**
     * Copies the checkbox state into viewModel.joystickEnabled. That observable then fires
     * onEnabledChanged and a rebind, which also enables or disables settingsLayout.
     */
    public InverseBindingListener checkedListener;
    /**
     * Stores the typed text in the plain maxSpeedText field; that field is not observable, so
     * writing it schedules no rebind.
     */
    public InverseBindingListener textListener;
    /**
     * Dirty bits consumed by executeBindings: 0x1 vertical alignment, 0x2 joystick enabled, 0x4
     * opacity, 0x8 horizontal alignment, 0x10 size, 0x20 view model replaced, and 0x40 full
     * refresh that also installs listeners. Every read and write of this field happens under
     * synchronized(this).
     */
    public long pendingFlags;

    static {
        includedLayouts = null;
        viewsIndex = null;
    }

    public CloneSettingsBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(dataBindingComponent, root, 5);
        this.checkedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = CloneSettingsBinding2.this.enabledCheckBox.isChecked();

                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                // joystickEnabled is checked separately because a model may exist without that
                // field. In that case the checkbox value is dropped.
                if ((hasViewModel) && (viewModel.joystickEnabled != null)) {
                    viewModel.joystickEnabled.set(checked);
                }
            }
        };
        this.textListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(CloneSettingsBinding2.this.maxSpeedEdit);

                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.maxSpeedText = text;
                }
            }
        };
        // Marks everything dirty until invalidateAll below replaces it with 0x40. That value still
        // selects every read, because each read mask includes 0x40.
        this.pendingFlags = -1L;

        // Fills a 16-slot array from the tagged views under root; each index cast below must match
        // the slot that the layout assigns to that view.
        Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent,
                root, 16, includedLayouts, viewsIndex);

        this.scrollView = (ScrollView) bindings[0];
        // Once a view is captured, its binding tag is cleared so it no longer remains on the view.
        this.scrollView.setTag(null);
        this.enabledCheckBox = (CheckBox) bindings[1];
        this.enabledCheckBox.setTag(null);
        this.sizeLargeRadio = (RadioButton) bindings[10];
        this.sizeLargeRadio.setTag(null);
        this.sizeMediumRadio = (RadioButton) bindings[11];
        this.sizeMediumRadio.setTag(null);
        this.sizeHugeRadio = (RadioButton) bindings[12];
        this.sizeHugeRadio.setTag(null);
        this.previewButton = (Button) bindings[13];
        this.previewButton.setTag(null);
        this.opacityText = (TextView) bindings[14];
        this.opacityText.setTag(null);
        this.maxSpeedEdit = (EditText) bindings[15];
        this.maxSpeedEdit.setTag(null);
        this.settingsLayout = (EnableDisableLinearLayout) bindings[2];
        this.settingsLayout.setTag(null);
        this.horizontalLeftRadio = (RadioButton) bindings[3];
        this.horizontalLeftRadio.setTag(null);
        this.horizontalCenterRadio = (RadioButton) bindings[4];
        this.horizontalCenterRadio.setTag(null);
        this.horizontalRightRadio = (RadioButton) bindings[5];
        this.horizontalRightRadio.setTag(null);
        this.verticalTopRadio = (RadioButton) bindings[6];
        this.verticalTopRadio.setTag(null);
        this.verticalCenterRadio = (RadioButton) bindings[7];
        this.verticalCenterRadio.setTag(null);
        this.verticalBottomRadio = (RadioButton) bindings[8];
        this.verticalBottomRadio.setTag(null);
        this.sizeSmallRadio = (RadioButton) bindings[9];
        this.sizeSmallRadio.setTag(null);
        // Associates this binding with the root view so the binding can later be found from that
        // view.
        setRootTag(root);
        // listeners
        this.verticalTopListener = new CheckedChangeListener(this, 4);
        // Each source id must stay in step with the switch in _internalCallbackOnCheckedChanged.
        // For example, id 4 reaches case 4 and applies VerticalAlignment.TOP, so swapping two ids
        // swaps what those radios set.
        this.previewClickListener = new ClickHandler(this, 11);
        this.sizeSmallListener = new CheckedChangeListener(this, 7);
        this.verticalCenterListener = new CheckedChangeListener(this, 5);
        this.sizeLargeListener = new CheckedChangeListener(this, 8);
        this.verticalBottomListener = new CheckedChangeListener(this, 6);
        this.horizontalCenterListener = new CheckedChangeListener(this, 2);
        this.horizontalLeftListener = new CheckedChangeListener(this, 1);
        this.sizeMediumListener = new CheckedChangeListener(this, 9);
        this.horizontalRightListener = new CheckedChangeListener(this, 3);
        this.sizeHugeListener = new CheckedChangeListener(this, 10);

        // Schedules the first pass, which fills every view and attaches all listeners.
        invalidateAll();
    }

    /**
     * Builds a PreviewDialog from the view model, the context of its dialog and its custom color,
     * then shows it. With no view model the click does nothing. sourceId is ignored because
     * previewButton is the only click source.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {

        GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            PreviewDialog previewDialog = new PreviewDialog(viewModel, viewModel.dialog.context, viewModel.customColor);
            previewDialog.show();
        }
    }

    /**
     * Passes the checked flag to the model for both checking and unchecking events. The apply
     * method and enum value depend only on sourceId, and an id with no case label falls through
     * the switch without effect.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        switch (sourceId) {
            case 1: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applyHorizontalAlignment(checked, CloneSettings.HorizontalAlignment.LEFT);
                }
                break;
            }
            case 2: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applyHorizontalAlignment(checked, CloneSettings.HorizontalAlignment.CENTER);
                }
                break;
            }
            case 3: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applyHorizontalAlignment(checked, CloneSettings.HorizontalAlignment.RIGHT);
                }
                break;
            }
            case 4: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applyVerticalAlignment(checked, CloneSettings.VerticalAlignment.TOP);
                }
                break;
            }
            case 5: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applyVerticalAlignment(checked, CloneSettings.VerticalAlignment.CENTER);
                }
                break;
            }
            case 6: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applyVerticalAlignment(checked, CloneSettings.VerticalAlignment.BOTTOM);
                }
                break;
            }
            case 7: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applySize(checked, CloneSettings.FloatingViewSize.SMALL);
                }
                break;
            }
            case 8: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applySize(checked, CloneSettings.FloatingViewSize.LARGE);
                }
                break;
            }
            case 9: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applySize(checked, CloneSettings.FloatingViewSize.MEDIUM);
                }
                break;
            }
            case 10: {
                GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;

                boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.applySize(checked, CloneSettings.FloatingViewSize.HUGE);
                }
                break;
            }
        }
    }

    /**
     * Marks bit 0x20 so every model read in executeBindings runs again against the new object. It
     * then notifies observers of variable id 1, the same id setVariable accepts, and schedules a
     * rebind.
     */
    @Override
    public void setViewModel(@Nullable GpsJoystickDialog.GpsJoystickState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 32;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observable registered through updateRegistration changes. localFieldId is its
     * slot: 0 vertical, 1 enabled, 2 opacity, 3 horizontal, 4 size. Returning true requests a
     * rebind, and unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onVerticalChanged(fieldId);
            case 1:
                return onEnabledChanged(fieldId);
            case 2:
                return onPercentChanged(fieldId);
            case 3:
                return onHorizontalChanged(fieldId);
            case 4:
                return onSizeChanged(fieldId);
        }
        return false;
    }


    /**
     * Only field id 0, a change of the whole observable value, marks bit 0x2 and reports the
     * change handled; any other field id is ignored.
     */
    public final boolean onEnabledChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern as onEnabledChanged, marking the horizontal alignment bit 0x8.
     */
    public final boolean onHorizontalChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, marking the opacity bit 0x4, which refreshes opacityText.
     */
    public final boolean onPercentChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, marking the size bit 0x10, which refreshes the four size radios.
     */
    public final boolean onSizeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, marking the vertical alignment bit 0x1.
     */
    public final boolean onVerticalChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    /**
     * Pushes model state into the views, doing only the work that the dirty bits select. Each
     * group's mask is its own bit plus 0x20 and 0x40, so a new model or a full refresh redoes
     * every group. With a null model the defaults apply: all radios unchecked, checkbox off,
     * settings disabled, opacity "0%" and null text in the max-speed field.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        boolean viewModelJoystickEnabled = false;
        boolean verticalIsTop = false;
        GpsJoystickDialog.GpsJoystickState viewModel = CloneSettingsBinding2.this.viewModel;
        boolean horizontalIsLeft = false;
        boolean verticalIsBottom = false;
        java.lang.String opacityPercentText = null;
        boolean sizeIsHuge = false;
        boolean horizontalIsCenter = false;
        boolean sizeIsSmall = false;
        java.lang.String viewModelMaxSpeedText = null;
        boolean verticalIsCenter = false;
        boolean horizontalIsRight = false;
        boolean sizeIsLarge = false;
        boolean sizeIsMedium = false;
        com.ixletia.appcloner.CloneSettings.HorizontalAlignment horizontalAlignmentGet = null;
        com.ixletia.appcloner.CloneSettings.VerticalAlignment viewModelVerticalAlignmentGet = null;
        ObservableField<com.ixletia.appcloner.CloneSettings.HorizontalAlignment> viewModelHorizontalAlignment = null;
        ObservableField<com.ixletia.appcloner.CloneSettings.VerticalAlignment> viewModelVerticalAlignment = null;
        ObservableInt viewModelOpacity = null;
        ObservableBoolean viewModelJoystickEnabledField = null;
        com.ixletia.appcloner.CloneSettings.FloatingViewSize viewModelSizeGet = null;
        ObservableField<com.ixletia.appcloner.CloneSettings.FloatingViewSize> viewModelSize = null;
        int viewModelOpacityValue = 0;

        // 0x7f covers every bit, so any dirty bit enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: a vertical-only change gives dirtyFlags 0x1. Since 0x1 & 0x61 is nonzero
            // this block runs, while the opacity block (mask 0x64) and the other groups are
            // skipped.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.verticalAlignment
                        viewModelVerticalAlignment = viewModel.verticalAlignment;
                    }
                    // Registers slot 0 on the current observable, so a new model's field starts
                    // reporting changes here; a null value leaves the slot without an observable.
                    updateRegistration(0, viewModelVerticalAlignment);


                if (viewModelVerticalAlignment != null) {
                    // read viewModel.verticalAlignment.get()
                    viewModelVerticalAlignmentGet = viewModelVerticalAlignment.get();
                }


                // read (viewModel.verticalAlignment.get()) == (CloneSettings.VerticalAlignment.TOP)
                verticalIsTop = (viewModelVerticalAlignmentGet) == (com.ixletia.appcloner.CloneSettings.VerticalAlignment.TOP);
                // read (viewModel.verticalAlignment.get()) == (CloneSettings.VerticalAlignment.BOTTOM)
                verticalIsBottom = (viewModelVerticalAlignmentGet) == (com.ixletia.appcloner.CloneSettings.VerticalAlignment.BOTTOM);
                // read (viewModel.verticalAlignment.get()) == (CloneSettings.VerticalAlignment.CENTER)
                verticalIsCenter = (viewModelVerticalAlignmentGet) == (com.ixletia.appcloner.CloneSettings.VerticalAlignment.CENTER);
            }
            // Joystick-enabled group (mask 0x62); its registration in slot 1 feeds
            // onEnabledChanged.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.joystickEnabled
                        viewModelJoystickEnabledField = viewModel.joystickEnabled;
                    }
                    updateRegistration(1, viewModelJoystickEnabledField);


                if (viewModelJoystickEnabledField != null) {
                    // read viewModel.joystickEnabled.get()
                    viewModelJoystickEnabled = viewModelJoystickEnabledField.get();
                }
            }
            // Opacity example: an ObservableInt holding 75 becomes "75%". A missing observable
            // leaves the value at 0, giving "0%".
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.opacity
                        viewModelOpacity = viewModel.opacity;
                    }
                    updateRegistration(2, viewModelOpacity);


                if (viewModelOpacity != null) {
                    // read viewModel.opacity.get()
                    viewModelOpacityValue = viewModelOpacity.get();
                }


                // read viewModel.opacity.get().toString()
                opacityPercentText = Integer.toString(viewModelOpacityValue);
                // read viewModel.opacity.get().toString() + ('%')
                opacityPercentText = opacityPercentText + ('%');
            }
            // maxSpeedText has no observable registration, so this group runs only on a new model
            // or a full refresh, never on its own bit.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maxSpeedText
                        viewModelMaxSpeedText = viewModel.maxSpeedText;
                    }
            }
            // Each radio is checked only if the value equals its constant; a null value leaves all
            // three horizontal radios unchecked.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.horizontalAlignment
                        viewModelHorizontalAlignment = viewModel.horizontalAlignment;
                    }
                    updateRegistration(3, viewModelHorizontalAlignment);


                if (viewModelHorizontalAlignment != null) {
                    // read viewModel.horizontalAlignment.get()
                    horizontalAlignmentGet = viewModelHorizontalAlignment.get();
                }


                // read (viewModel.horizontalAlignment.get()) == (CloneSettings.HorizontalAlignment.CENTER)
                horizontalIsCenter = (horizontalAlignmentGet) == (com.ixletia.appcloner.CloneSettings.HorizontalAlignment.CENTER);
                // read (viewModel.horizontalAlignment.get()) == (CloneSettings.HorizontalAlignment.RIGHT)
                horizontalIsRight = (horizontalAlignmentGet) == (com.ixletia.appcloner.CloneSettings.HorizontalAlignment.RIGHT);
                // read (viewModel.horizontalAlignment.get()) == (CloneSettings.HorizontalAlignment.LEFT)
                horizontalIsLeft = (horizontalAlignmentGet) == (com.ixletia.appcloner.CloneSettings.HorizontalAlignment.LEFT);
            }
            // Size group: one stored value is compared with four constants, so at most one of the
            // four size radios ends up checked.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.joystickSize
                        viewModelSize = viewModel.joystickSize;
                    }
                    updateRegistration(4, viewModelSize);


                if (viewModelSize != null) {
                    // read viewModel.joystickSize.get()
                    viewModelSizeGet = viewModelSize.get();
                }


                // read (viewModel.joystickSize.get()) == (CloneSettings.FloatingViewSize.HUGE)
                sizeIsHuge = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.HUGE);
                // read (viewModel.joystickSize.get()) == (CloneSettings.FloatingViewSize.SMALL)
                sizeIsSmall = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.SMALL);
                // read (viewModel.joystickSize.get()) == (CloneSettings.FloatingViewSize.MEDIUM)
                sizeIsMedium = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.MEDIUM);
                // read (viewModel.joystickSize.get()) == (CloneSettings.FloatingViewSize.LARGE)
                sizeIsLarge = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.LARGE);
            }
        }
        // The checkbox and settingsLayout share one value, so turning the joystick off disables
        // the whole settings block.
        if ((dirtyFlags & 0x62L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.enabledCheckBox, viewModelJoystickEnabled);
            this.settingsLayout.setEnabled(viewModelJoystickEnabled);
        }
        // Listeners are attached only on a full refresh (0x40). A model swap (0x20) keeps the ones
        // already attached, which read viewModel when an event arrives.
        if ((dirtyFlags & 0x40L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.enabledCheckBox, null, (checkedListener));
            CompoundButtonBindingAdapter.setListeners(this.sizeLargeRadio, sizeLargeListener, null);
            CompoundButtonBindingAdapter.setListeners(this.sizeMediumRadio, sizeMediumListener, null);
            CompoundButtonBindingAdapter.setListeners(this.sizeHugeRadio, sizeHugeListener, null);
            this.previewButton.setOnClickListener(previewClickListener);
            TextViewBindingAdapter.setTextWatcher(this.maxSpeedEdit, null, null, null, (textListener));
            CompoundButtonBindingAdapter.setListeners(this.horizontalLeftRadio, horizontalLeftListener, null);
            CompoundButtonBindingAdapter.setListeners(this.horizontalCenterRadio, horizontalCenterListener, null);
            CompoundButtonBindingAdapter.setListeners(this.horizontalRightRadio, horizontalRightListener, null);
            CompoundButtonBindingAdapter.setListeners(this.verticalTopRadio, verticalTopListener, null);
            CompoundButtonBindingAdapter.setListeners(this.verticalCenterRadio, verticalCenterListener, null);
            CompoundButtonBindingAdapter.setListeners(this.verticalBottomRadio, verticalBottomListener, null);
            CompoundButtonBindingAdapter.setListeners(this.sizeSmallRadio, sizeSmallListener, null);
        }
        // Size radios are written only when the size, model or full-refresh bit is set.
        if ((dirtyFlags & 0x70L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.sizeLargeRadio, sizeIsLarge);
            CompoundButtonBindingAdapter.setChecked(this.sizeMediumRadio, sizeIsMedium);
            CompoundButtonBindingAdapter.setChecked(this.sizeHugeRadio, sizeIsHuge);
            CompoundButtonBindingAdapter.setChecked(this.sizeSmallRadio, sizeIsSmall);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Shows the "N%" string built in the read phase.
            TextViewBindingAdapter.setText(this.opacityText, opacityPercentText);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Writes the model's text into the edit field. After a model swap this shows the new
            // model's maxSpeedText, not what was typed for the old one.
            TextViewBindingAdapter.setText(this.maxSpeedEdit, viewModelMaxSpeedText);
        }
        // Horizontal radios take the three booleans from the read phase together, so they always
        // reflect one single value.
        if ((dirtyFlags & 0x68L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.horizontalLeftRadio, horizontalIsLeft);
            CompoundButtonBindingAdapter.setChecked(this.horizontalCenterRadio, horizontalIsCenter);
            CompoundButtonBindingAdapter.setChecked(this.horizontalRightRadio, horizontalIsRight);
        }
        // Vertical radios are handled in the same way as the horizontal ones.
        if ((dirtyFlags & 0x61L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.verticalTopRadio, verticalIsTop);
            CompoundButtonBindingAdapter.setChecked(this.verticalCenterRadio, verticalIsCenter);
            CompoundButtonBindingAdapter.setChecked(this.verticalBottomRadio, verticalIsBottom);
        }
    }

    /**
     * Sets the pending bits to exactly 0x40 rather than adding it, then schedules a pass; 0x40
     * alone still selects every read and write block.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is still waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    /**
     * Only variable id 1, the view model, is accepted; any other id returns false and changes
     * nothing. An object of the wrong type for id 1 fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        if (1 == variableId) {
            setViewModel((GpsJoystickDialog.GpsJoystickState) variable);
        } else {
            result = false;
        }
        return result;
    }
}
