/*
 * Connects a layout holding a seek bar, a percentage label, an image and a text field to a
 * DensityState in both directions. Moving the seek bar writes its position to model.step, and
 * typing writes to model.scaleText. executeBindings pushes those values back into the views and
 * derives both the label and which of two layouts is visible. dirtyFlags uses bit 1 for scaleText,
 * 2 for step, 4 for the model and 8 for a full refresh. Masks 0xd and 0xe split the work, so a
 * change to one field leaves the other field's views untouched. A click on the image asks the
 * model to update its text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.clone.dialog.DensityDialog;
import app.binding.callback.ClickHandler;
import app.text.DialogHelper;

public class ProgressTextBinding extends DensityDialogBinding implements ClickHandler.ClickCallback {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes=null;
  @Nullable
  public static final SparseIntArray sViewsWithIds=null;
  @NonNull
  public final  ScrollView scrollView;
  @NonNull
  public final  LinearLayout contentLayout;
  @NonNull
  public final  SeekBar seekBar;
  @NonNull
  public final  TextView valueLabel;
  @NonNull
  public final  LinearLayout hintLayout;
  @NonNull
  public final  EditText editText;
  /**
   * Reads the seek bar position after a change and stores it in model.step. Nothing is stored when
   * there is no model or no step field.
   */
  public   InverseBindingListener progressListener=new InverseBindingListener(){
    @Override
    public void onChange(){
      int progress=seekBar.getProgress();
      DensityDialog.DensityState model= ProgressTextBinding.this.model;
      if((model != null) ? true : false) {
        ObservableInt step=model.step;
        if((step == null) ? false : true) {

          step.set(progress);
        }
      }
    }
  };
  /**
   * Copies the typed text into model.scaleText. While that field is observed in slot 0, the write
   * sets bit 1 and schedules the 0xd part of the next pass.
   */
  public   InverseBindingListener textListener=new InverseBindingListener(){
    @Override
    public void onChange(){
      String text= TextViewBindingAdapter.getTextString(editText);
      DensityDialog.DensityState model= ProgressTextBinding.this.model;
      if((model != null) ? true : false) {
        ObservableField<String> androidDatabindingObservablefield=model.scaleText;
        if((androidDatabindingObservablefield == null) ? false : true) {

          androidDatabindingObservablefield.set(text);
        }
      }
    }
  };
  @Nullable
  public final  android.view.View.OnClickListener clickListener;
  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 8.
   */
  public  long dirtyFlags=-1;
  public ProgressTextBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
    // Seven views are mapped by index. Index 4, the image, is handed to the base class, which
    // declares imageView and model.
    this(bindingComponent,root,mapBindings(bindingComponent,root,7,sIncludes,sViewsWithIds));
  }

  private ProgressTextBinding(DataBindingComponent bindingComponent,View root,Object[] bindings){
    // 2 is the count of observable slots: 0 for scaleText and 1 for step.
    super(bindingComponent,root,2,(ImageView)bindings[4]);
    this.imageView.setTag(null);
    this.scrollView=(android.widget.ScrollView)bindings[0];
    this.scrollView.setTag(null);
    this.contentLayout=(android.widget.LinearLayout)bindings[1];
    this.contentLayout.setTag(null);
    this.seekBar=(android.widget.SeekBar)bindings[2];
    this.seekBar.setTag(null);
    this.valueLabel=(android.widget.TextView)bindings[3];
    this.valueLabel.setTag(null);
    this.hintLayout=(android.widget.LinearLayout)bindings[5];
    this.hintLayout.setTag(null);
    this.editText=(android.widget.EditText)bindings[6];
    this.editText.setTag(null);
    setRootTag(root);
    // _internalCallbackOnClick ignores this handler's id and always runs the same action.
    this.clickListener=new ClickHandler(this,1);
    invalidateAll();
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId,View callbackArg_0) {
    // model != null
    DensityDialog.DensityState model = this.model;
    // model.updateText()
    if ((model != null) ? true : false) {

      model.updateText();
    }
  }

  @Override
  public void setModel(@Nullable DensityDialog.DensityState Model) {

    // The model object itself is not registered for notifications, so only a new setModel call
    // sets bit 4.
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }

    notifyPropertyChanged(1);
    super.requestRebind();

  }

  /**
   * Slot 0 (scaleText) maps to bit 1 and slot 1 (step) maps to bit 2. Only a BR._all notification
   * marks anything dirty.
   */
  public final boolean onTextFieldChange(int fieldId) {
    if(fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Called for slot 1. A BR._all notification from step sets bit 2, which drives the 0xe part of
   * the next pass.
   */
  public final boolean onProgressFieldChange(int fieldId) {
    if(fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags=0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so changes made during the pass are kept for
      // the next one.
      dirtyFlags=this.dirtyFlags;
      this.dirtyFlags=0;
    }

    int ContentLayoutVISIBLE_Gone=0;
    int HintLayoutVISIBLE_Gone=0;
    java.lang.String ValueLabelValueLabelScale=null;
    java.lang.String EditTextModelScaleText=null;
    int StepInt=0;
    ObservableInt AndroidDatabindingObservableInt=null;
    ObservableField<String> ModelScaleText1 = null;
    boolean modelScaleTextIsNull = false;
    boolean modelScaleTextIsNotNull = false;
    DensityDialog.DensityState model=this.model;
    // (dirtyFlags & 0xfL)!=0
    if ((dirtyFlags & 0xfL) != 0) {
      // (dirtyFlags&0xdL)!=0
      if ((dirtyFlags & 0xdL) != 0) {
        // model!=null
        if (model != null) {
          // model.scaleText
          ModelScaleText1 = model.scaleText;
        }
        // Rebinding slot 0 follows the current model's scaleText field. With no model or field,
        // the text stays null and the layouts fall back to the no-text state.
        this.updateRegistration(0, ModelScaleText1);
        if (ModelScaleText1 != null) {
          EditTextModelScaleText = ModelScaleText1.get();
        }
        modelScaleTextIsNull = (EditTextModelScaleText == null) ? true : false;
        modelScaleTextIsNotNull = (EditTextModelScaleText != null) ? true : false;
        if ((dirtyFlags & 0xdL) != 0) {
          dirtyFlags |= modelScaleTextIsNull ? 0x20L : 0x10L;
        }
        if ((dirtyFlags & 0xdL) != 0) {
          dirtyFlags |= modelScaleTextIsNotNull ? 0x80L : 0x40L;
        }
        // contentLayout is shown while there is no scale text, hintLayout once there is one
        ContentLayoutVISIBLE_Gone = modelScaleTextIsNull ? android.view.View.VISIBLE : android.view.View.GONE;
        HintLayoutVISIBLE_Gone = modelScaleTextIsNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
      }
      // (dirtyFlags&0xeL)!=0
      if ((dirtyFlags & 0xeL) != 0) {
        // model!=null
        if (model != null) {
          // model.step
          AndroidDatabindingObservableInt = model.step;
        }
        // Slot 1 follows the current step field, and without one the step reads as 0, so the label
        // becomes 25%. Step 3 gives 3 * 25 + 25 = 100, which is passed with "%" to
        // DialogHelper.concat for the label.
        this.updateRegistration(1, AndroidDatabindingObservableInt);
        // AndroidDatabindingObservableInt.get()
        StepInt = (AndroidDatabindingObservableInt != null) ? AndroidDatabindingObservableInt.get() : 0;
        // every step adds 25 %, starting at 25 %
        ValueLabelValueLabelScale = DialogHelper.concat(String.format("%d", Integer.valueOf(StepInt * 25 + 25)), "%");
      }
    }
    // (dirtyFlags&0x8L)!=0
    if ((dirtyFlags & 8L) != 0) {
      // Bit 8 comes from invalidateAll, so listeners are attached once per full refresh. The seek
      // bar and the text field each get only an inverse listener, with no plain change callbacks.
      this.imageView.setOnClickListener(this.clickListener);
      SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, progressListener);
      TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, textListener);
    }
    // (dirtyFlags&0xdL)!=0
    if ((dirtyFlags & 0xdL) != 0) {
      // Mask 0xd means scaleText, the model or a full refresh changed. Only then are both
      // visibilities and the field's text rewritten.
      this.contentLayout.setVisibility(ContentLayoutVISIBLE_Gone);
      this.hintLayout.setVisibility(HintLayoutVISIBLE_Gone);
      TextViewBindingAdapter.setText(this.editText, EditTextModelScaleText);
    }
    // (dirtyFlags&0xeL)!=0
    if ((dirtyFlags & 0xeL) != 0) {
      // Mask 0xe covers step, the model or a refresh, so the seek bar position and its label are
      // always updated together.
      SeekBarBindingAdapter.setProgress(this.seekBar, StepInt);
      TextViewBindingAdapter.setText(this.valueLabel, ValueLabelValueLabelScale);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 8 outright; since 8 is inside masks 0xd, 0xe and 0xf, one refresh rewrites every
      // view and reattaches the listeners.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId,Object variableBindable,int fieldId) {
    // Case 1 is the step field and case 0 is scaleText, matching the updateRegistration slots in
    // executeBindings.
    switch(localFieldId) {
      case (1):
      ObservableInt androidDatabindingObservableInt=(ObservableInt)variableBindable;
      {
        return onProgressFieldChange(fieldId);
      }
      case (0):
      ObservableField<String> androidDatabindingObservablefieldString=(ObservableField<String>)variableBindable;
      {
        return onTextFieldChange(fieldId);
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId,@Nullable Object variable) {
    boolean variableSet=true;
    // Variable id 1 is the only one this binding accepts; any other id returns false.
    if(1==variableId) {
      setModel((DensityDialog.DensityState)variable);
    } else {
      variableSet=false;
    }
    return variableSet;
  }
}
