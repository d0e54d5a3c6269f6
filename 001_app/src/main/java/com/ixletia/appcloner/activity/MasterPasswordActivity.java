/*
 * Guards entry with a stored master password, a fingerprint, or both, all read from the default
 * shared preferences. onCreate closes at once when neither is configured. Otherwise it shows a
 * dialog that cannot be cancelled and, if enabled, starts fingerprint authentication. The OK
 * button's check or a recognised fingerprint sets passwordCorrect. When the dialog is dismissed
 * with that flag still false, the task's affinity is finished.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.core2.ViewUtils2;
import app.text.DialogHelper;
import app.settings.InputDialogBuilder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.ixletia.appcloner.R;

import np.IntegrityChecker;

public class MasterPasswordActivity extends Activity {
  public static final String TAG = MasterPasswordActivity.class.getSimpleName();

  /**
   * Only the OK button's comparison and a fingerprint success write this flag. The dismiss
   * listener reads it to decide between closing just this screen or the whole affinity.
   */
  public boolean passwordCorrect;
  /**
   * This is true only on API 23 and above, with fingerprint hardware present and
   * unlock_using_fingerprint turned on.
   */
  public boolean fingerprintEnabled;
  /**
   * Bound to the thread that creates the activity, this handler is used for the delayed
   * fingerprint restart.
   */
  public final Handler handler = new Handler();

  /**
   * Builds the dialog to match the configured unlock methods. With fingerprint only, the text
   * field is hidden and the icon has no extra padding. With both a password and a fingerprint, the
   * field and the icon are both shown, with 24 dp between them.
   */
  private static InputDialogBuilder createInputDialog(final MasterPasswordActivity context,
                                                      final String masterPassword) {
    return new InputDialogBuilder(context) {

      @Override
      public EditText createEditText() {
        EditText input = super.createEditText();
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Without a master password only fingerprint unlock is offered.
        input.setVisibility(TextUtils.isEmpty(masterPassword) ? View.GONE : View.VISIBLE);
        return input;
      }

      @Override
      public void onLayoutCreated(LinearLayout linearLayout) {
        if (context.fingerprintEnabled) {
          ImageView iconView = new ImageView(context);
          iconView.setImageResource(R.drawable.ic_fingerprint_black_48dp);
          if (!TextUtils.isEmpty(masterPassword)) {
            ViewUtils2.setTopPaddingDp(iconView, 24.0F);
          }
          linearLayout.addView(iconView);
        }
      }
    };
  }

  public static void retryFingerprint(MasterPasswordActivity context) {
    context.startFingerprintAuth();
  }

  @TargetApi(Build.VERSION_CODES.M)
  public final void startFingerprintAuth() {
    try {
      FingerprintManager manager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
      // No crypto object or cancellation signal is passed, so this scan is not tied to anything
      // that could cancel it from this class.
      manager.authenticate(null, null, 0, new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
          LogUtils.logInfo(TAG, "onAuthenticationError; errorCode: " + errorCode + ", errString: " + errString);
          // Errors end the session, so it is restarted after 1000 ms while the lock screen stays
          // open. A non-matching finger only calls onAuthenticationFailed and the sensor keeps
          // listening.
          if (!isFinishing()) {
            handler.postDelayed(() -> retryFingerprint(MasterPasswordActivity.this), 1000);
          }
        }

        @Override
        public void onAuthenticationFailed() {
          LogUtils.logInfo(TAG, "onAuthenticationFailed; ");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
          LogUtils.logInfo(TAG, "onAuthenticationSucceeded; ");
          // Finishes the activity directly without touching the dialog. The flag is already true
          // if the dialog's dismiss listener later runs.
          passwordCorrect = true;
          finish();
        }
      }, null);
    } catch (Exception e) {
      LogUtils.logWarning(TAG, e);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    if (!IntegrityChecker.verify(this)) {
      System.exit(0);
      finish();
      return;
    }
    super.onCreate(savedInstanceState);
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        FingerprintManager manager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        if (manager != null && manager.isHardwareDetected()) {
          fingerprintEnabled = preferences.getBoolean("unlock_using_fingerprint", false);
        }
      } catch (Exception e) {
        LogUtils.logWarning(TAG, e);
      }
    }
    final String masterPassword = preferences.getString("master_password", null);
    // An empty or missing password with fingerprint off leaves nothing to check, so the screen
    // closes without showing a dialog.
    if (TextUtils.isEmpty(masterPassword) && !fingerprintEnabled) {
      finish();
    } else {
      final InputDialogBuilder inputDialog = createInputDialog(this, masterPassword);
      // Without a password there is no OK button, so only the fingerprint can unlock, and Cancel
      // always leaves the flag false. For example, if the stored password is abc, typing abc sets
      // it true, while typing ab sets it false and the dismiss then closes the task.
      if (!TextUtils.isEmpty(masterPassword)) {
        inputDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> passwordCorrect = TextUtils.equals(masterPassword,
            inputDialog.getInputText()));
      }
      inputDialog.setTitle(R.string.enter_password).setNegativeButton(android.R.string.cancel, null)
          .setCancelable(false).show()
          .setOnDismissListener(dialog -> {
            LogUtils.logInfo(TAG, DialogHelper.newBuilder("onDismiss; mPasswordCorrect: ").append(passwordCorrect).toString());
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity. finish() follows in both cases.
            if (!passwordCorrect) {
              ActivityCompat.finishAffinity(MasterPasswordActivity.this);
            }
            finish();
          });
      if (fingerprintEnabled) {
        startFingerprintAuth();
      }
    }
  }
}
