/*
 * Binds a floating-app panel to a FloatingAppDialog.FloatingAppState. Three check boxes follow
 * three ObservableBoolean fields, a text view shows the opacity as a percentage, a container is
 * hidden while the model's supported flag is set, and an action button opens a PickerDialog.
 * Changes set bits in dirtyFlags and request a rebind. executeBindings clears the bits under the
 * lock and rewrites only the affected views, while toggles on the boxes flow back into the model
 * through the inverse listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import util.EnableDisableLinearLayout;
import util.NoClippingLinearLayout;

import app.clone.dialog.FloatingAppDialog;
import app.clone.dialog.PickerDialog;
import app.binding.callback.ClickHandler;

/**
 * @see FloatingAppDialog
 */
public class PanelBinding extends FloatingAppBinding implements ClickHandler.ClickCallback {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIds = null;
  /**
   * Copies the first box's state into floatingEnabled; with no model or a null field the toggle is
   * not stored.
   */
  public InverseBindingListener firstCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = firstCheckBox.isChecked();
      FloatingAppDialog.FloatingAppState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.floatingEnabled;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  /**
   * Same pattern for the second box, writing into lowerTargetSdk.
   */
  public InverseBindingListener secondCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = secondCheckBox.isChecked();
      FloatingAppDialog.FloatingAppState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.lowerTargetSdk;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  /**
   * Same pattern for the third box, writing into persistentEnabled.
   */
  public InverseBindingListener thirdCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = thirdCheckBox.isChecked();
      FloatingAppDialog.FloatingAppState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.persistentEnabled;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  // views
  @Nullable
  public final View.OnClickListener buttonClickListener;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final CheckBox firstCheckBox;
  @NonNull
  public final EnableDisableLinearLayout panel;
  @NonNull
  public final Button actionButton;
  @NonNull
  public final TextView percentText;
  @NonNull
  public final NoClippingLinearLayout container;
  @NonNull
  public final CheckBox secondCheckBox;
  @NonNull
  public final CheckBox thirdCheckBox;
  // pending rebind flags, one bit per observable plus model and listener bits
  public long dirtyFlags = -1;

  /**
   * Maps eight views by index and reserves four observable slots. The click handler is built
   * before invalidateAll so the first rebind can attach it to the action button.
   */
  public PanelBinding( @Nullable DataBindingComponent bindingComponent,
                       @NonNull View root ) {
    super(bindingComponent, root, 4);
    final Object[] bindings = ViewDataBinding.mapBindings(
      bindingComponent, root, 8, includedLayouts, viewIds);

    // bindings
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.firstCheckBox = (CheckBox) bindings[1];
    this.firstCheckBox.setTag(null);
    this.panel = (EnableDisableLinearLayout) bindings[2];
    this.panel.setTag(null);
    this.actionButton = (Button) bindings[3];
    this.actionButton.setTag(null);
    this.percentText = (TextView) bindings[4];
    this.percentText.setTag(null);
    this.container = (NoClippingLinearLayout) bindings[5];
    this.container.setTag(null);
    this.secondCheckBox = (CheckBox) bindings[6];
    this.secondCheckBox.setTag(null);
    this.thirdCheckBox = (CheckBox) bindings[7];
    this.thirdCheckBox.setTag(null);
    setRootTag(root);
    // listeners
    buttonClickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  /**
   * Callback which is executed when certain clickable items are clicked
   */
  @Override
  public final void _internalCallbackOnClick( int buttonId,
                             View view ) {
    // buttonId and view are ignored, so each click routed here opens a picker built from the
    // current model's dialog context and status bar colour. With no model set, the click does
    // nothing.
    FloatingAppDialog.FloatingAppState windowParams = panelModel;
    boolean present = windowParams != null;

    if (present) {
      new PickerDialog(windowParams,
        windowParams.dialog.context,
        windowParams.statusBarColor)
        .show();
    }
  }

  /**
   * Sets the provided model as {@link #panelModel} and schedules a rebind
   */
  @Override
  public void setPanelModel(@Nullable FloatingAppDialog.FloatingAppState panelModel) {
    // Sets bit 0x10, which is in every mask executeBindings tests. A new model therefore refreshes
    // the checks, the opacity text and the container visibility.
    this.panelModel = panelModel;

    synchronized (this) {
      dirtyFlags |= 0x10L;
    }

    notifyPropertyChanged(1);
    super.requestRebind();
  }

  /*
   * applies pending model changes to the views
   */
  @Override
  public void executeBindings() {
    // Bit layout: 0x1 floatingEnabled, 0x2 opacity, 0x4 lowerTargetSdk and 0x8 persistentEnabled
    // (slots 0 to 3), 0x10 model replaced, 0x20 full refresh. Flags are copied and zeroed under
    // the lock, so changes made during this pass mark the next one.
    long dirtyFlags;

    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }


    boolean supportedBool = false;
    String stringNumber = null;
    FloatingAppDialog.FloatingAppState model = panelModel;
    int containerVisibility = View.VISIBLE;
    boolean persistentBool = false;
    ObservableInt opacityInt = null;
    ObservableBoolean trueBool = null;
    boolean floatingChecked = false;
    boolean lowerSdkChecked = false;

    // read the model's fields
    if ((dirtyFlags & 0x3fL) != 0L) {
      if ((dirtyFlags & 0x31L) != 0L) {
        // trueBool is reused for three observables in turn, and each block assigns it from the
        // model before reading it. With a null model it stays null throughout, and each box reads
        // false.
        if (model != null) trueBool = model.floatingEnabled;
        updateRegistration(0, trueBool);
        if (trueBool != null) floatingChecked = trueBool.get();
      }

      if ((dirtyFlags & 0x32L) != 0L) {
        if (model != null) opacityInt = model.opacity;
        updateRegistration(1, opacityInt);
        // A null opacity shows as 0. For example, opacity 75 produces the text 75%.
        String stringNr = Integer.toString(
          (opacityInt != null ? opacityInt.get() : 0)
        );

        stringNumber = stringNr + '%';
      }

      if ((dirtyFlags & 0x30L) != 0L) {
        // supported is a plain field with no registration. A change to it alone triggers no rebind
        // and appears only after setPanelModel or invalidateAll.
        if (model != null) supportedBool = model.supported;

        if ((dirtyFlags & 0x30L) != 0L) {
          if (supportedBool) dirtyFlags |= 0x80L;
          else dirtyFlags |= 0x40L;
        }

        // the container is hidden while 'supported' is set
        containerVisibility = supportedBool ? View.GONE : View.VISIBLE;
      }

      if ((dirtyFlags & 0x34L) != 0L) {
        if (model != null) trueBool = model.lowerTargetSdk;
        updateRegistration(2, trueBool);
        if (trueBool != null) lowerSdkChecked = trueBool.get();
      }

      if ((dirtyFlags & 0x38L) != 0L) {
        if (model != null) trueBool = model.persistentEnabled;
        updateRegistration(3, trueBool);
        if (trueBool != null) persistentBool = trueBool.get();
      }
    }

    // update check 'float' -- data: observable
    if ((dirtyFlags & 0x31L) != 0L) {
      // The same floatingEnabled value drives both the box's checked state and the panel's enabled
      // state.
      CompoundButtonBindingAdapter.setChecked(firstCheckBox, floatingChecked);
      panel.setEnabled(floatingChecked);
    }

    // update listeners
    if ((dirtyFlags & 0x20L) != 0L) {
      // Listeners, including the button's click listener, are attached only on a full refresh.
      // They read panelModel when fired, so a later model swap needs no reattach.
      CompoundButtonBindingAdapter.setListeners(firstCheckBox, null, firstCheckListener);
      actionButton.setOnClickListener(buttonClickListener);
      CompoundButtonBindingAdapter.setListeners(secondCheckBox, null, secondCheckListener);
      CompoundButtonBindingAdapter.setListeners(thirdCheckBox, null, thirdCheckListener);
    }

    // update the opacity text
    if ((dirtyFlags & 0x32L) != 0L) {
      TextViewBindingAdapter.setText(percentText, stringNumber);
    }

    // update view 'visibility' -- data: visibility
    if ((dirtyFlags & 0x30L) != 0L) {
      // The visibility is written only under the model or full-refresh bits, since supported has
      // no observable bit of its own.
      container.setVisibility(containerVisibility);
    }

    // update check 'lower target sdk' -- data: observable
    if ((dirtyFlags & 0x34L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(secondCheckBox, lowerSdkChecked);
    }

    // update check 'persistent' -- data: observable
    if ((dirtyFlags & 0x38L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(thirdCheckBox, persistentBool);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero bit, including the all-ones starting value, counts as pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. 0x20 is in every mask executeBindings tests, so any bits it drops
      // are still covered by the rebind.
      dirtyFlags = 0x20L;
    }

    requestRebind();
  }

  @Override
  public boolean onFieldChange( int localFieldId,
                                Object object,
                                int fieldId ) {
    // Slots map to observables as 0 floatingEnabled, 1 opacity, 2 lowerTargetSdk and 3
    // persistentEnabled, marking 0x1, 0x2, 0x4 and 0x8. Unknown slots return false.
    switch (localFieldId) {
      case 0:
        return onFirstChanged(fieldId);
      case 1:
        return onPercentChanged(fieldId);
      case 2:
        return onThirdChanged(fieldId);
      case 3:
        return onFourthChanged(fieldId);
    }

    return false;
  }

  public final boolean onFirstChanged(int fieldId) {
    // Only field id 0, the id an observable field reports its changes with, marks the bit; any
    // other id returns false.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }

      return true;
    }

    return false;
  }

  public final boolean onThirdChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }

      return true;
    }

    return false;
  }

  public final boolean onPercentChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }

    return false;
  }

  public final boolean onFourthChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }

      return true;
    }

    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    boolean bind = true;

    // Variable id 1 is the only one accepted, and null clears the model. A value of the wrong type
    // fails the cast with ClassCastException.
    if (1 == variableId) {
      setPanelModel((FloatingAppDialog.FloatingAppState) value);
    } else {
      bind = false;
    }

    return bind;
  }
}
