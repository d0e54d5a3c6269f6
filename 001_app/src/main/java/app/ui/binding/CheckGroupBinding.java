/*
 * Keeps four check boxes in a scroll view in step with the four ObservableBoolean fields of a
 * ClipboardDialog.ClipboardState, in both directions. Replacing the model, a change in one of its
 * observables, or a full refresh each sets a bit in dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and rewrites only the views
 * whose inputs changed. Toggles on the boxes flow back through the inverse listeners into the
 * observables, which are registered to report back through onFieldChange. The private-clipboard
 * value decides which of the other boxes are enabled, and the third box is enabled only while
 * reading and writing are both unblocked.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.clone.dialog.ClipboardDialog;

/**
 * @see ClipboardDialog
 */
public class CheckGroupBinding extends CheckGroupBindingBase {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIds = null;
  /**
   * Copies the first box's checked state into readBlocked; when the model or that observable is
   * null the toggle is not stored anywhere.
   */
  public InverseBindingListener firstCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = firstCheckBox.isChecked();
      ClipboardDialog.ClipboardState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.readBlocked;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  /**
   * Same pattern for the second box, writing into writeBlocked.
   */
  public InverseBindingListener secondCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = secondCheckBox.isChecked();
      ClipboardDialog.ClipboardState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.writeBlocked;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  /**
   * Same pattern for the third box, writing into privateClipboard.
   */
  public InverseBindingListener thirdCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = thirdCheckBox.isChecked();
      ClipboardDialog.ClipboardState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.privateClipboard;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  /**
   * Same pattern for the fourth box, writing into persistentClipboard.
   */
  public InverseBindingListener fourthCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = fourthCheckBox.isChecked();
      ClipboardDialog.ClipboardState data = panelModel;
      boolean present = data != null;

      if (present) {
        ObservableBoolean value = data.persistentClipboard;
        present = value != null;

        if (present) {
          value.set(checked);
        }
      }
    }
  };
  // views
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final CheckBox firstCheckBox;
  @NonNull
  public final CheckBox secondCheckBox;
  @NonNull
  public final CheckBox thirdCheckBox;
  @NonNull
  public final CheckBox fourthCheckBox;
  // pending rebind flags, one bit per observable plus model and listener bits
  public long dirtyFlags = -1;

  /**
   * Resolves the five views from the root by index, with the scroll view first, and reserves four
   * observable slots (the 4 passed up) for the updateRegistration calls in executeBindings.
   */
  public CheckGroupBinding( @Nullable DataBindingComponent bindingComponent,
                            @NonNull View root ) {
    super(bindingComponent, root, 4);
    final Object[] bindings = ViewDataBinding.mapBindings(
      bindingComponent, root, 5, includedLayouts, viewIds);

    // bindings
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.firstCheckBox = (CheckBox) bindings[1];
    this.firstCheckBox.setTag(null);
    this.secondCheckBox = (CheckBox) bindings[2];
    this.secondCheckBox.setTag(null);
    this.thirdCheckBox = (CheckBox) bindings[3];
    this.thirdCheckBox.setTag(null);
    this.fourthCheckBox = (CheckBox) bindings[4];
    this.fourthCheckBox.setTag(null);
    setRootTag(root);
    // Replaces the initial all-ones dirtyFlags with 0x20 and requests the first rebind, which is
    // also the pass that attaches the listeners.
    invalidateAll();
  }

  /**
   * Sets the provided model as {@link #panelModel} and schedules a rebind
   */
  @Override
  public void setPanelModel(@Nullable ClipboardDialog.ClipboardState panelModel) {
    // Only the model bit 0x10 is set. Every per-view mask in executeBindings includes it, so a new
    // model refreshes all checks and enabled states but does not reattach listeners. The id 1
    // passed to notifyPropertyChanged is the same id that setVariable accepts.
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
    // Bit layout: 0x1 persistentClipboard, 0x2 readBlocked, 0x4 privateClipboard and 0x8
    // writeBlocked (observable slots 0 to 3), 0x10 model replaced, 0x20 full refresh. 0x40 and
    // 0x80 are set locally below. Flags are copied and zeroed under the lock, so changes that
    // arrive during this pass set fresh bits for the next one.
    long dirtyFlags;

    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    ClipboardDialog.ClipboardState model = panelModel;
    boolean persistentChecked = false;
    boolean readChecked = false;
    boolean readUnblocked = false;
    boolean privateChecked = false;
    boolean privateUnchecked = false;
    boolean writeChecked = false;
    boolean writeUnblocked = false;
    ObservableBoolean writeBool = null;

    // read the model's observables
    if ((dirtyFlags & 0x3fL) != 0L) {
      // Mask 0x31 is persistent, model or full refresh. updateRegistration points slot 0 at the
      // current observable, or drops the slot when it is null.
      if ((dirtyFlags & 0x31L) != 0L) {
        ObservableBoolean persistentBool = null;
        if (model != null) persistentBool = model.persistentClipboard;
        updateRegistration(0, persistentBool);
        if (persistentBool != null) persistentChecked = persistentBool.get();
      }

      // Mask 0x3a includes the write bit because the third box's enabled state needs the read
      // value even when only writeBlocked moved. For example, dirty 0x8 alone still enters this
      // block.
      if ((dirtyFlags & 0x3aL) != 0L) {
        ObservableBoolean readBool = null;
        if (model != null) readBool = model.readBlocked;
        updateRegistration(1, readBool);
        if (readBool != null) readChecked = readBool.get();

        readUnblocked = !readChecked;

        if ((dirtyFlags & 0x3aL) != 0L) {
          // 0x80 marks reading as unblocked and gates the second read of writeBlocked below. With
          // readBlocked true only 0x40 is set, so writeUnblocked stays false.
          if (readUnblocked) dirtyFlags |= 0x80L;
          else dirtyFlags |= 0x40L;
        }
      }

      if ((dirtyFlags & 0x34L) != 0L) {
        ObservableBoolean privateBool = null;
        if (model != null) privateBool = model.privateClipboard;
        updateRegistration(2, privateBool);
        if (privateBool != null) privateChecked = privateBool.get();

        privateUnchecked = !privateChecked;
      }

      // Reads writeBlocked for the second box's checked state whenever its bit, the model or a
      // full refresh is dirty.
      if ((dirtyFlags & 0x38L) != 0L) {
        if (model != null) writeBool = model.writeBlocked;
        updateRegistration(3, writeBool);
        if (writeBool != null) writeChecked = writeBool.get();
      }
    }

    // the write flag is only read while reading is not blocked
    if ((dirtyFlags & 0x80L) != 0L) {
      // Example: readBlocked false and writeBlocked true give readUnblocked true, so 0x80 is set
      // and writeUnblocked becomes false, which makes thirdEnabled false.
      if (model != null) writeBool = model.writeBlocked;
      updateRegistration(3, writeBool);
      if (writeBool != null) writeChecked = writeBool.get();

      writeUnblocked = !writeChecked;
    }

    // the third check is enabled only while neither reading nor writing is blocked
    boolean thirdEnabled = false;
    if ((dirtyFlags & 0x3aL) != 0L) {
      thirdEnabled = readUnblocked && writeUnblocked;
    }

    // update check 'read blocked'
    if ((dirtyFlags & 0x32L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(firstCheckBox, readChecked);
    }

    // update views depending on 'private clipboard'
    if ((dirtyFlags & 0x34L) != 0L) {
      // A checked private clipboard disables the read and write boxes and enables the persistent
      // box; an unchecked one does the reverse.
      firstCheckBox.setEnabled(privateUnchecked);
      secondCheckBox.setEnabled(privateUnchecked);

      CompoundButtonBindingAdapter.setChecked(thirdCheckBox, privateChecked);
      fourthCheckBox.setEnabled(privateChecked);
    }

    // update listeners
    if ((dirtyFlags & 0x20L) != 0L) {
      // Listeners are attached only on a full refresh. They read panelModel at toggle time, so
      // swapping the model needs no reattach.
      CompoundButtonBindingAdapter.setListeners(firstCheckBox, null, firstCheckListener);
      CompoundButtonBindingAdapter.setListeners(secondCheckBox, null, secondCheckListener);
      CompoundButtonBindingAdapter.setListeners(thirdCheckBox, null, thirdCheckListener);
      CompoundButtonBindingAdapter.setListeners(fourthCheckBox, null, fourthCheckListener);
    }

    // update check 'write blocked'
    if ((dirtyFlags & 0x38L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(secondCheckBox, writeChecked);
    }

    // update enabled state of 'private clipboard'
    if ((dirtyFlags & 0x3aL) != 0L) {
      thirdCheckBox.setEnabled(thirdEnabled);
    }

    // update check 'persistent clipboard'
    if ((dirtyFlags & 0x31L) != 0L) {
      CompoundButtonBindingAdapter.setChecked(fourthCheckBox, persistentChecked);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero bit counts as pending.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so other pending bits are dropped. Every mask executeBindings
      // tests, apart from the locally derived 0x80, contains 0x20, so everything is rebound
      // anyway.
      dirtyFlags = 0x20L;
    }

    requestRebind();
  }

  @Override
  public boolean onFieldChange( int localFieldId,
                                Object object,
                                int fieldId ) {
    // localFieldId is the slot given to updateRegistration: 0 persistentClipboard, 1 readBlocked,
    // 2 privateClipboard and 3 writeBlocked, marking 0x1, 0x2, 0x4 and 0x8 respectively. Unknown
    // slots return false.
    switch (localFieldId) {
      case 0:
        return onFirstCheckChanged(fieldId);
      case 1:
        return onSecondCheckChanged(fieldId);
      case 2:
        return onThirdCheckChanged(fieldId);
      case 3:
        return onFourthCheckChanged(fieldId);
    }

    return false;
  }

  public final boolean onFirstCheckChanged(int fieldId) {
    // Only field id 0 marks the bit; an observable field's set reports its change with that id.
    // Any other id returns false.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }

    return false;
  }

  public final boolean onThirdCheckChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }

    return false;
  }

  public final boolean onFourthCheckChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }

    return false;
  }

  public final boolean onSecondCheckChanged(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }

    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Only variable id 1 is accepted, and null passes through as a cleared model. A value of
    // another type fails the cast with ClassCastException.
    boolean bind = true;

    if (1 == variableId) {
      setPanelModel((ClipboardDialog.ClipboardState) value);
    } else {
      bind = false;
    }

    return bind;
  }
}
