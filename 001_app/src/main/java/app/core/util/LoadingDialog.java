/*
 * Presents build progress through a ProgressDialog subclass that builds its own AlertDialog around
 * an inflated loading layout. It forwards show, hide, dismiss, button, cancel and listener calls
 * to that AlertDialog instead of the superclass. Title, message and progress updates go both to
 * the layout and to the CloningNotification passed in, and updateNotification() is called when the
 * title or message text changes. Every call must go through these overrides, since onCreate is
 * empty and show() never reaches the superclass. On Lollipop and later, a long press on the
 * loading view swaps it for a web view, which dismiss() destroys.
 */
package app.core.util;

import app.cloner.icon.Analytics;
import app.cloner.icon.CloningNotification;
import app.cloner.icon.LogUtils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.core2.ViewUtils;
import app.core2.ViewUtils2;

import org.apache.commons.lang3.ObjectUtils;

public class LoadingDialog extends ProgressDialog{

  public static final String TAG = LoadingDialog.class.getSimpleName();
  public final View contentView;
  /**
   * Shared with the caller: setTitle and setMessage write its title and text fields directly,
   * while setProgress passes step labels and percentages through its setters.
   */
  public final CloningNotification state;
  public final AlertDialog alertDialog;
  public WebView webView;

  @SuppressLint("InflateParams")
  public LoadingDialog(Context context, CloningNotification state, String clonedName){
    super(context);
    this.state = state;
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
    // Cancel is the positive button with no listener, so pressing it just closes the dialog,
    // unless setButton later replaces that button on the wrapped dialog.
    alertDialog = new AlertDialog.Builder(context)
        .setView(contentView)
        .setPositiveButton(android.R.string.cancel, null)
        .create();
    // Runs after alertDialog and state are assigned, because the overridden setTitle forwards to
    // both of them.
    setTitle(context.getString(R.string.buildingTitle, clonedName));
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      View loadingView = contentView.findViewById(R.id.loading_view);
      // Long press swaps the view for a web view
      loadingView.setOnLongClickListener(v -> {
        try{
          Context loadingViewContext = v.getContext();
          // The web view is built with the long-pressed view's context, sized 320 by 180 dp and
          // put in place of the loading view. Any failure is only logged, and the long press still
          // counts as consumed.
          webView = new SafeWebView(loadingViewContext);
          webView.setLayoutParams(new LinearLayout.LayoutParams(
              ViewUtils2.dpToPx(context, 320.0F), ViewUtils2.dpToPx(context, 180.0F)));
          ViewUtils.replaceView(loadingView, webView);
          Analytics.logOpenEasterEgg();
        }catch(Exception e){
          LogUtils.logWarning(TAG, e);
        }
        return true;
      });
    }
  }

  @Override
  @SuppressLint("InflateParams")
  public void onCreate(Bundle savedInstanceState){
    // Intentionally empty: the visible UI is the wrapped AlertDialog
  }

  @Override
  public void dismiss(){
    // Releases the web view first and nulls it, so a second dismiss does not destroy it again;
    // then it closes the wrapped dialog. super.dismiss() is not called.
    if(webView != null){
      webView.destroy();
      webView = null;
    }
    if(alertDialog != null){
      alertDialog.dismiss();
    }
  }

  @Override
  public Button getButton(int whichButton){
    return alertDialog != null ? alertDialog.getButton(whichButton) : null;
  }

  @Override
  public void hide(){
    if(alertDialog != null){
      alertDialog.hide();
    }
  }

  @Override
  public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener){
    if(alertDialog != null){
      alertDialog.setButton(whichButton, text, listener);
    }
  }

  @Override
  public void setCancelable(boolean cancelable){
    if(alertDialog != null){
      alertDialog.setCancelable(cancelable);
    }
  }

  @Override
  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
    if(alertDialog != null){
      alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
  }

  @Override
  public void setMessage(CharSequence message){
    if(contentView != null){
      TextView messageTextView = contentView.findViewById(R.id.message_text_view);
      // The width is read from the content view at call time, minus its left and right padding. A
      // null or empty message hides the text view.
      int width = contentView.getWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
      messageTextView.setMaxWidth(width);
      messageTextView.setText(message);
      messageTextView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
    // The notification is refreshed only when the text differs, compared null-safely, so repeating
    // the same message does not update it.
    if(state != null && !ObjectUtils.equals(state.text, message)){
      state.text = message;
      state.updateNotification();
    }
  }

  @Override
  public void setOnShowListener(DialogInterface.OnShowListener listener){
    if(alertDialog != null){
      alertDialog.setOnShowListener(listener);
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void setProgress(int value){
    // Negative values are step codes, others a percentage
    if(contentView != null){
      TextView progressTextView = contentView.findViewById(R.id.progress_text_view);
      // Codes -1 to -5 each show a step label, copy it into the notification and clear its
      // progress; for example -3 shows R.string.copyingIconLabel with no percentage. Any other
      // value takes the last branch, so 42 shows "42%" and passes 42.
      if(value == -1){
        progressTextView.setText(R.string.copyingBaseLabel);
        state.setText(progressTextView.getText());
        state.setProgress(null);
      }else if(value == -2){
        progressTextView.setText(R.string.comp2Label);
        state.setText(progressTextView.getText());
        state.setProgress(null);
      }else if(value == -3){
        progressTextView.setText(R.string.copyingIconLabel);
        state.setText(progressTextView.getText());
        state.setProgress(null);
      }else if(value == -4){
        progressTextView.setText(R.string.apkMakerLabel);
        state.setText(progressTextView.getText());
        state.setProgress(null);
      }else if(value == -5){
        progressTextView.setText(R.string.cacheCleanerLabel);
        state.setText(progressTextView.getText());
        state.setProgress(null);
      }else{
        progressTextView.setText(value + "%");
        state.setProgress(Integer.valueOf(value));
      }
    }
  }

  @Override
  public void setTitle(int titleId){
    // Resolves the resource and goes through setTitle(CharSequence), so titles given as resources
    // reach the notification too.
    setTitle(getContext().getString(titleId));
  }

  @Override
  public void setTitle(CharSequence title){
    if(alertDialog != null){
      alertDialog.setTitle(title);
    }
    if(state != null && !ObjectUtils.equals(state.title, title)){
      state.title = title;
      state.updateNotification();
    }
  }

  @Override
  public void show(){
    // Only the wrapped dialog is shown; the ProgressDialog window itself is never shown here.
    if(alertDialog != null){
      alertDialog.show();
    }
  }
}
