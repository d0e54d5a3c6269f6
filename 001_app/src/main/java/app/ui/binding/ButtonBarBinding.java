/*
 * Connects a layout holding a scroll view, a text field, an image and two buttons to an
 * ApiKeyModel in both directions. The model's apiKey field fills the text field, and text the user
 * types flows back into apiKey through textListener. Clicks on the image and on both buttons go to
 * one dispatcher, which calls the model or the model's dialog. Each change is recorded as a bit in
 * dirtyFlags (1 for apiKey, 2 for the model, 4 for a full refresh). The views are updated only
 * when executeBindings runs after a rebind request.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.dialog.GoogleMapsKeyDialog;
import app.dialog.GoogleMapsKeyDialog.ApiKeyModel;
import app.binding.callback.ClickHandler;

public class ButtonBarBinding extends ButtonBarBindingBase implements ClickHandler.ClickCallback {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes=null;
  @Nullable
  public static final SparseIntArray sViewsWithIds=null;
  @NonNull
  public final  ScrollView scrollView;
  @NonNull
  public final  ImageView imageView;
  @NonNull
  public final  Button leftButton;
  @NonNull
  public final  Button rightButton;
  @Nullable
  public final  android.view.View.OnClickListener leftClickListener;
  @Nullable
  public final  android.view.View.OnClickListener rightClickListener;
  @Nullable
  public final  android.view.View.OnClickListener primaryClickListener;
  /**
   * Runs when the field's text changes and copies it into model.apiKey. With no model or no apiKey
   * field, the text stays only in the view.
   */
  public   InverseBindingListener textListener=new InverseBindingListener(){
    @Override
    public void onChange(){
      String text= TextViewBindingAdapter.getTextString(textField);
      ApiKeyModel model= ButtonBarBinding.this.model;
      if((model != null) ? true : false) {
        ObservableField<String> androidDatabindingObservablefield=model.apiKey;
        if((androidDatabindingObservablefield == null) ? false : true) {

          androidDatabindingObservablefield.set(text);
        }
      }
    }
  };
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 4 before any
   * binding pass.
   */
  public  long dirtyFlags=-1;
  public ButtonBarBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
    // mapBindings collects the five views of the layout into an array, indexed in the order the
    // private constructor unpacks them.
    this(bindingComponent,root,mapBindings(bindingComponent,root,5,sIncludes,sViewsWithIds));
  }

  private ButtonBarBinding(DataBindingComponent bindingComponent,View root,Object[] bindings){
    // The 2 is the number of observable slots this binding uses: slot 0 for apiKey and slot 1 for
    // the model.
    super(bindingComponent,root,2,(EditText)bindings[1]);
    this.textField.setTag(null);
    this.scrollView=(android.widget.ScrollView)bindings[0];
    this.scrollView.setTag(null);
    this.imageView=(android.widget.ImageView)bindings[2];
    this.imageView.setTag(null);
    this.leftButton=(android.widget.Button)bindings[3];
    this.leftButton.setTag(null);
    this.rightButton=(android.widget.Button)bindings[4];
    this.rightButton.setTag(null);
    setRootTag(root);
    // The numbers given to the three handlers are the source ids that _internalCallbackOnClick
    // branches on. Id 1 belongs to the image, 2 to the left button and 3 to the right button.
    this.leftClickListener=new ClickHandler(this,2);
    this.rightClickListener=new ClickHandler(this,3);
    this.primaryClickListener=new ClickHandler(this,1);
    invalidateAll();
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId,View callbackArg_0) {
    // sourceId==1
    if (sourceId == 1) {
      // model!=null
      ApiKeyModel model=this.model;
      // (model!=null)?true:false
      if ((model!=null)?true:false)
      {

        model.pasteFromClipboard();
      }
    }
    // sourceId==2
    else if (sourceId == 2) {
      // model!=null
      ApiKeyModel model=this.model;
      // (model!=null)?true:false
      if ((model!=null)?true:false)
      {

        model.dialog.generateApiKey();
      }
    }
    // sourceId==3
    else if (sourceId == 3) {
      // model!=null
      ApiKeyModel model=this.model;
      // (model!=null)?true:false
      if ((model!=null)?true:false)
      {

        model.dialog.openManageKeys();
      }
    }
  }

  @Override
  public void setModel(@Nullable ApiKeyModel Model) {
    // Registers the new model in slot 1, so that its change notifications reach onFieldChange and
    // set bit 2.
    updateRegistration(1, Model);
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }

    notifyPropertyChanged(1);
    super.requestRebind();

  }

  /**
   * Reacts only to a whole-object change (BR._all). Any other field id returns false and marks
   * nothing dirty.
   */
  public final boolean onModelChange(int fieldId) {
    if(fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onTextChange(int fieldId) {
    if(fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags=0;
    synchronized(this) {
      // Copies and clears the flags under the lock. A change that arrives while this pass runs
      // therefore sets fresh bits for the next pass instead of being lost.
      dirtyFlags=this.dirtyFlags;
      this.dirtyFlags=0;
    }

    java.lang.String TextFieldTextStrings=null;
    ObservableField<String> AndroidDatabindingObservablefieldString=null;
    ApiKeyModel model=this.model;
    // (dirtyFlags&0x7L)!=0
    if ((dirtyFlags & 0x7L) != 0) {
      // model!=null
      if (model != null) {
        // model.apiKey
        AndroidDatabindingObservablefieldString = model.apiKey;
      }
      // Rebinding slot 0 moves the observation to the current model's apiKey field, or ends it
      // when there is none. Mask 7 means a new value, a new model or a full refresh all reread the
      // text, and a missing field leaves it null.
      this.updateRegistration(0, AndroidDatabindingObservablefieldString);
      TextFieldTextStrings = (AndroidDatabindingObservablefieldString != null) ? AndroidDatabindingObservablefieldString.get() : null;
    }
    // (dirtyFlags&0x7L)!=0
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.textField, TextFieldTextStrings);
    }
    // (dirtyFlags&0x4L)!=0
    if ((dirtyFlags & 0x4L) != 0) {
      // Bit 4 comes from invalidateAll, so the text watcher and the three click listeners are
      // attached once per full refresh, not on every value change.
      TextViewBindingAdapter.setTextWatcher(this.textField, null, null, null, textListener);
      this.imageView.setOnClickListener(this.primaryClickListener);
      this.leftButton.setOnClickListener(this.leftClickListener);
      this.rightButton.setOnClickListener(this.rightClickListener);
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
      // Assigns 4 outright instead of OR-ing it in. Every mask in executeBindings includes bit 4,
      // so one refresh rewrites the text and reattaches the listeners.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId,Object variableBindable,int fieldId) {
    // Slot numbers match the updateRegistration calls: 1 is the model and 0 is its apiKey field.
    // An unknown slot reports no change.
    switch(localFieldId) {
      case (1):
      ApiKeyModel modelApiKeyModel=(ApiKeyModel)variableBindable;
      {
        return onModelChange(fieldId);
      }
      case (0):
      ObservableField<String> androidDatabindingObservablefieldString=(ObservableField<String>)variableBindable;
      {
        return onTextChange(fieldId);
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId,@Nullable Object variable) {
    boolean variableSet=true;
    // Only variable id 1, the model, is accepted. Any other id returns false and leaves the
    // binding untouched.
    if(1==variableId) {
      setModel((ApiKeyModel)variable);
    } else {
      variableSet=false;
    }
    return variableSet;
  }
}
