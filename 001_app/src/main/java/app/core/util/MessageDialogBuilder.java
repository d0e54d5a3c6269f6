/*
 * Builds a non-cancelable AlertDialog around an inflated layout with a message view and an action
 * button. setMessage writes to that view, setCancelable only toggles the button, and show() keeps
 * the created dialog so the button's click hook receives it.
 */
package app.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.core2.ViewUtils2;

public class MessageDialogBuilder extends AlertDialog.Builder{

  public final TextView messageView;
  public final Button actionButton;
  public AlertDialog dialog;

  public MessageDialogBuilder(@NonNull Context context){
    super(context);
    @SuppressLint("InflateParams")
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_with_action, null);
    messageView = view.findViewById(R.id.title);
    actionButton = view.findViewById(R.id.button);
    // Reads the dialog field at click time, and only show() fills it; a dialog made with create()
    // passes null.
    actionButton.setOnClickListener(v -> onButtonClick(actionButton, dialog));
    setView(view);
    // Calls the superclass directly because the override below never changes cancelability.
    super.setCancelable(false);
  }

  /**
   * Hook for subclasses; by default a click does nothing.
   */
  public void onButtonClick(final Button actionButton, final AlertDialog dialog){
    // Do nothing
  }

  @NonNull
  @Override
  public AlertDialog.Builder setCancelable(boolean cancelable){
    // Passing true shows the button and removes the message's bottom padding; passing false hides
    // the button and pads the message by 8 dp.
    ViewUtils2.setBottomPaddingDp(messageView, cancelable ? 0.0F : 8.0F);
    actionButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    return this;
  }

  @NonNull
  @Override
  public AlertDialog.Builder setMessage(@StringRes int messageId){
    messageView.setText(messageId);
    return this;
  }

  @NonNull
  @Override
  public AlertDialog.Builder setMessage(@Nullable CharSequence message){
    messageView.setText(message);
    return this;
  }

  @NonNull
  @Override
  public AlertDialog show(){
    dialog = super.show();
    return dialog;
  }
}
