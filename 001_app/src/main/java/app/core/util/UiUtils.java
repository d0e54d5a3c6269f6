/*
 * Static helpers for error dialogs, snackbars, shared files, permissions and night mode. Snackbar
 * state lives in static fields: showSnackbarWithAction records the current Snackbar and its show
 * time, and its action click and dismissSnackbar clear them. dismissSnackbarDelayed acts only once
 * that snapshot is older than five seconds, and posts the dismissal on a main-thread Handler that
 * each new snackbar clears. getSharedFile and shareFile work as a pair: the first empties the
 * cache's shared folder and returns a path inside it, and the second accepts only files directly
 * in that folder and sends them as a content URI through a chooser.
 */
package app.core.util;

import app.text.DialogHelper;
import app.dex.BitmapUtils;
import app.cloner.icon.LogUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.core2.AppUtils;
import app.core2.DialogShower;
import app.core2.ViewUtils2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import util.RequestPermissionsActivity;

public class UiUtils{

  /**
   * Starts empty and is replaced by the span from BitmapUtils.createNewDot on the first
   * appendNewDot call that succeeds; a failed attempt leaves it empty, so the next call tries
   * again.
   */
  public static CharSequence newDotSpan;
  /**
   * Bound to the main looper in the static initializer, so delayed dismissals run on the UI thread
   * whichever thread schedules them.
   */
  public static Handler handler;
  @SuppressLint("StaticFieldLeak")
  public static Snackbar snackbar;
  /**
   * Time from System.currentTimeMillis() when the tracked snackbar was shown, or 0 when none is
   * tracked.
   */
  public static long snackbarShownAt;

  static{
    newDotSpan = "";
    Looper looper = Looper.getMainLooper();
    handler = new Handler(looper);
  }

  public static Dialog showErrorDialog(Context context, int title, int message, Throwable exception){
    // A null context returns null without showing anything; otherwise the buttons are styled on
    // the dialog after it has been shown.
    if(context == null){
      return null;
    }
    AlertDialog alertDialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(buildErrorMessage(context, message, exception))
        .setPositiveButton(android.R.string.ok, null)
        .show();
    DialogShower.styleButtons(alertDialog);
    return alertDialog;
  }

  public static File getSharedFile(Context context, String fileName) throws IOException{
    // Blank names are rejected. The folder is created if missing and then emptied, so each call
    // deletes files left by earlier shares; the returned File itself is not created.
    if(StringUtils.isBlank(fileName)){
      throw new IllegalArgumentException("No file name provided.");
    }
    File cacheDir = context.getCacheDir();
    File shareDir = new File(cacheDir, "shared");
    FileUtils.forceMkdir(shareDir);
    FileUtils.cleanDirectory(shareDir);
    return new File(shareDir, fileName);
  }

  public static CharSequence buildErrorMessage(@NonNull Context context, int message, @Nullable Throwable exception){
    CharSequence details = "";
    if(exception != null){
      String msg = exception.getMessage();
      // Without a message, the exception's toString() is used. With one, the simple class name is
      // prefixed when it is longer than three characters, so an IOException with "disk full"
      // becomes "IOException: disk full".
      if(TextUtils.isEmpty(msg)){
        msg = exception.toString();
      }else{
        String simpleName = exception.getClass().getSimpleName();
        if(simpleName.length() > 3){
          msg = simpleName + ": " + msg;
        }
      }
      // Escaped so that markup in the exception text appears literally, then rendered small after
      // two line breaks; Android N and later use the overload that takes flags.
      msg = Html.escapeHtml(msg);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        details = Html.fromHtml("<br/><br/><small>" + msg + "</small>", Html.FROM_HTML_MODE_LEGACY);
      }else{
        details = Html.fromHtml("<br/><br/><small>" + msg + "</small>");
      }
    }
    // With no exception, details stays empty and only the message resource is returned.
    return TextUtils.concat(context.getText(message), details);
  }

  public static CharSequence appendNewDot(Context context, CharSequence text){
    if("".equals(newDotSpan)){
      try{
        newDotSpan = BitmapUtils.createNewDot("", context, R.drawable.ic_new_dot_red);
      }catch(Exception e){
        LogUtils.logWarning("a.b.a.l1.m", e);
      }
    }
    // If the span could not be built, only the text and the separator character are appended.
    return TextUtils.concat(text, "\ufeff", newDotSpan);
  }

  public static String getLogTag(){
    return "m";
  }

  @SuppressLint("InflateParams")
  public static MaterialProgressBar addProgressBar(Dialog dialog){
    try{
      Context context = dialog.getContext();
      ViewGroup customPanel = dialog.getWindow().findViewById(R.id.customPanel);
      if(customPanel == null){
        // Falls back to the framework's parentPanel id when the AppCompat customPanel is not found
        // in the window.
        int parentId = context.getResources().getIdentifier("parentPanel", "id", "android");
        customPanel = dialog.getWindow().findViewById(parentId);
      }
      MaterialProgressBar progressBarView = (MaterialProgressBar)LayoutInflater.from(context).inflate(R.layout.material_progress_bar_horizontal, null);
      // Added invisible, and it stays hidden until a caller changes that. The height is set after
      // addView because the view, inflated without a root, gets its layout params only when the
      // parent adds it. Any failure, such as finding no panel, is logged and returns null.
      progressBarView.setVisibility(View.INVISIBLE);
      customPanel.addView(progressBarView);
      progressBarView.getLayoutParams().height = ViewUtils2.dpToPx(context, 4.0F);
      return progressBarView;
    }catch(Exception e){
      LogUtils.logWarning("m", e);
      return null;
    }
  }

  public static synchronized void dismissSnackbarDelayed(int delay){
    try{
      // Acts only on a snackbar shown more than 5000 ms ago: shown at 10000 and checked at 16000,
      // it passes since 10000 < 11000, while a check at 14000 does nothing. The fields are cleared
      // at once, and the dismissal runs on the handler after delay ms.
      if(snackbar != null && snackbarShownAt != 0 && snackbarShownAt < System.currentTimeMillis() - 5000){
        Snackbar toDismiss = snackbar;
        snackbar = null;
        snackbarShownAt = 0;
        handler.postDelayed(() -> {
          try{
            toDismiss.dismiss();
          }catch(Exception ignored){
            // ignore
          }
        }, delay);
      }
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void showSnackbar(Activity activity, int message, int action, Runnable callback){
    try{
      // The resource overloads resolve their text here; without a flag they show an indefinite
      // snackbar, and lookup failures are logged.
      showSnackbarWithAction(activity, activity.getText(message), activity.getText(action), callback, true);
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void showSnackbar(Activity activity, int message, int action, Runnable callback, boolean indefinite){
    try{
      showSnackbarWithAction(activity, activity.getText(message), activity.getText(action), callback, indefinite);
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void showErrorSnackbar(Activity activity, int text, Throwable error){
    try{
      CharSequence errorText = AppUtils.appendThrowable(activity.getText(text), error, false);
      showSnackbarWithAction(activity, errorText, null, null, true);
    }catch(Exception ex){
      LogUtils.logWarning("a.b.a.l1.m", ex);
    }
  }

  public static void showSnackbar(Activity activity, int message, boolean indefinite){
    try{
      showSnackbarWithAction(activity, activity.getText(message), null, null, indefinite);
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void showSnackbar(Activity activity, CharSequence message){
    // Shows a LENGTH_LONG snackbar with no action.
    showSnackbarWithAction(activity, message, null, null, false);
  }

  public static void showSnackbar(Activity activity, CharSequence message, int action, Runnable callback){
    try{
      showSnackbarWithAction(activity, message, activity.getText(action), callback, true);
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void showSnackbar(Activity activity, CharSequence message, int action, Runnable callback, boolean indefinite){
    try{
      showSnackbarWithAction(activity, message, activity.getText(action), callback, indefinite);
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void showSnackbarWithAction(Activity activity, CharSequence message, CharSequence action, Runnable callback, boolean indefinite){
    try{
      // Null or empty messages show nothing.
      if(!TextUtils.isEmpty(message)){
        View snackbarTarget = activity.findViewById(android.R.id.content);
        try{
          // Anchor to a window above the activity (e.g. a dialog) if it belongs to MainActivity
          if(activity instanceof MainActivity){
            List<ViewParent> roots = ViewUtils2.getAttachedRoots();
            // Index 1 is the second attached window root. It becomes the anchor only if it is a
            // ViewRootImpl whose view, fetched by reflection through getView, is not a PopupWindow
            // and whose unwrapped context is a MainActivity. Any failure keeps the activity's
            // content view.
            if(roots.size() > 1){
              ViewParent viewRoot = roots.get(1);
              if("android.view.ViewRootImpl".equals(viewRoot.getClass().getName())){
                View decorView = (View)viewRoot.getClass().getMethod("getView").invoke(viewRoot);
                if(!decorView.getClass().getName().contains("android.widget.PopupWindow")){
                  Context decorViewContext = decorView.getContext();
                  decorViewContext = decorViewContext instanceof ContextWrapper ? ((ContextWrapper)decorViewContext).getBaseContext() : decorViewContext;
                  if(decorViewContext instanceof MainActivity){
                    snackbarTarget = decorView;
                  }
                }
              }
            }
          }
        }catch(Throwable e){
          LogUtils.logWarning("m", e);
        }
        // Stored in the static field before it is shown, so that dismissSnackbar and the action
        // can find it.
        UiUtils.snackbar = Snackbar.make(
            snackbarTarget,
            message,
            indefinite ? BaseTransientBottomBar.LENGTH_INDEFINITE : BaseTransientBottomBar.LENGTH_LONG
        );
        // An indefinite snackbar without an action gets an OK action so it can be closed, while a
        // timed one with a null action gets none. For example, a null action with indefinite true
        // gives OK, and with indefinite false gives no button.
        CharSequence actionText = action != null || !indefinite ? action : activity.getString(android.R.string.ok);
        if(!TextUtils.isEmpty(actionText)){
          snackbar.setAction(
              actionText,
              v -> {
                if(callback != null){
                  try{
                    callback.run();
                  }catch(Exception ex){
                    LogUtils.logWarning("m", ex);
                  }
                }
                // Clicking clears the tracked snackbar whether or not the callback threw.
                snackbar = null;
                snackbarShownAt = 0;
              }
          );
          snackbar.setActionTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
        // Cancels any dismissal queued by dismissSnackbarDelayed, which would otherwise still
        // close its earlier snackbar later.
        handler.removeCallbacksAndMessages(null);
        snackbarShownAt = System.currentTimeMillis();
        snackbar.show();
      }
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
      // On any failure, a non-null message falls back to a short toast.
      if(message != null){
        AppUtils.showToast(message.toString(), Toast.LENGTH_SHORT);
      }
    }
  }

  public static void showErrorSnackbar(Activity activity, CharSequence text, Throwable error){
    // Appends the throwable text and shows it indefinitely, so the default OK action is added.
    text = AppUtils.appendThrowable(text, error, false);
    showSnackbarWithAction(activity, text, null, null, true);
  }

  public static void requestLocationPermission(Activity activity, Runnable runnable){
    RequestPermissionsActivity.PermissionLauncher launcher = new RequestPermissionsActivity.PermissionLauncher(activity);
    // The runnable runs only when permission is granted, and its exceptions are logged; a denial
    // shows a timed snackbar.
    launcher.permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    launcher.callback = new RequestPermissionsActivity.PermissionResultCallback(){
      @Override
      public void onGranted(){
        LogUtils.logInfo(UiUtils.getLogTag(), "onPermissionsGranted; ");
        try{
          runnable.run();
        }catch(Exception ex){
          LogUtils.logWarning("a.b.a.l1.m", ex);
        }
      }

      @Override
      public void onDenied(){
        LogUtils.logInfo(UiUtils.getLogTag(), "onPermissionsDenied; ");
        UiUtils.showSnackbar(activity, R.string.permissionDenied, false);
      }
    };
    launcher.launch();
  }

  public static void shareFile(Context context, File file, String type){
    if(file == null){
      throw new IllegalArgumentException("No file to share provided.");
    }else if(!file.exists() || !file.isFile()){
      throw new IllegalArgumentException("File to share doesn't exist or is not a file.");
    }
    File cacheDir = context.getCacheDir();
    File shareDir = new File(cacheDir, "shared");
    // Accepts only files directly inside cache/shared, the folder getSharedFile prepares. The
    // content URI is built by hand from the package name plus .provider.ShareFileProvider/shared/
    // and the file name, so that pattern has to match the provider's setup.
    if(!shareDir.equals(file.getParentFile())){
      throw new IllegalArgumentException("File to be shared in wrong directory.");
    }
    Uri contentUri = Uri.parse("content://" + context.getPackageName() + ".provider.ShareFileProvider/shared/" + file.getName());
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType(type);
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    // The send intent is wrapped in a chooser titled with R.string.shareText.
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.shareText)));
  }

  public static void setTextWithNewDot(TextView textView){
    textView.setText(UiUtils.appendNewDot(textView.getContext(), textView.getText()));
  }

  public static void setTheme(String theme){
    DialogHelper.log("setTheme; theme: ", theme, "a.b.a.l1.m");
    // Only Android Q and later change anything, and strings other than SYSTEM_DEFAULT, LIGHT and
    // DARK are ignored. The default night mode is set, and so is the local mode of the activity
    // that MainActivity.getInstance() returns, when it returns one.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
      AppCompatActivity mainActivity = MainActivity.getInstance();
      if("SYSTEM_DEFAULT".equals(theme)){
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        if(mainActivity != null){
          mainActivity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
      }else if("LIGHT".equals(theme)){
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        if(mainActivity != null){
          mainActivity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
      }else if("DARK".equals(theme)){
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        if(mainActivity != null){
          mainActivity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
      }
    }
  }

  public static synchronized void dismissSnackbar(){
    try{
      if(snackbar != null){
        // The fields are cleared before dismissing, so a dismissal that throws still leaves
        // nothing tracked.
        Snackbar toDismiss = snackbar;
        snackbar = null;
        snackbarShownAt = 0;
        toDismiss.dismiss();
      }
    }catch(Exception ex){
      LogUtils.logWarning("m", ex);
    }
  }

  public static void requestStoragePermission(Activity activity, Runnable runnable){
    RequestPermissionsActivity.PermissionLauncher launcher = new RequestPermissionsActivity.PermissionLauncher(activity);
    // Asks for both read and write storage permission; a denial shows
    // R.string.permissionStorageRequired.
    launcher.permissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    launcher.callback = new RequestPermissionsActivity.PermissionResultCallback(){
      @Override
      public void onGranted(){
        LogUtils.logInfo(UiUtils.getLogTag(), "onPermissionsGranted; ");
        try{
          runnable.run();
        }catch(Exception ex){
          LogUtils.logWarning("a.b.a.l1.m", ex);
        }
      }

      @Override
      public void onDenied(){
        LogUtils.logInfo(UiUtils.getLogTag(), "onPermissionsDenied; ");
        UiUtils.showSnackbar(activity, R.string.permissionStorageRequired, false);
      }
    };
    launcher.launch();
  }
}
