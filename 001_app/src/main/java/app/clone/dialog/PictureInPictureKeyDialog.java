/*
 * Lets the user pick the key that triggers picture-in-picture for a clone, using a layout built in
 * code. A countdown started in the constructor limits how long key presses are captured. Each
 * captured key updates keyCode and its label. OK saves keyCode and the long-press flag and turns
 * picture-in-picture support on. The OK button only exists after show(), which stores it so
 * updateButtonState can disable it while no key is set.
 */
package app.clone.dialog;

import app.text.DialogHelper;
import app.cloner.icon.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.ViewUtils2;

public class PictureInPictureKeyDialog extends AlertDialog.Builder {
    public final TextView keyCodeView;
    public final CheckBox longPressCheckBox;
    public final TextView countdownView;
    public final Handler handler = new Handler();
    /**
     * tick() decrements before testing, so the first label reads "(9)" and capturing ends about
     * nine seconds after construction.
     */
    public int keyCode, countdown = 10;
    /**
     * Stays null until show(). If the dialog is opened through create() instead, the button is
     * never enabled or disabled here.
     */
    public Button confirmButton;

    public PictureInPictureKeyDialog(Context context, final CloneSettings settings) {
        super(context);
        AppCompatTextView info0 = new AppCompatTextView(context);
        ViewUtils2.setTopPaddingDp(info0, 8.0f);
        ViewUtils2.setStartPaddingDp(info0, 4.0f);
        info0.setText(R.string.dup_0x7f1204a5);
        info0.setTextAppearance(context, android.R.style.TextAppearance);
        countdownView = new AppCompatTextView(context);
        countdownView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        countdownView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ViewUtils2.setBottomPaddingDp(countdownView, 8.0f);
        keyCodeView = new AppCompatTextView(context);
        ViewUtils2.setTopPaddingDp(keyCodeView, 16.0f);
        ViewUtils2.setBottomPaddingDp(keyCodeView, 16.0f);
        keyCodeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        keyCodeView.setTextSize(30.0f);
        keyCodeView.setTextColor(Color.DKGRAY);
        keyCodeView.setBackgroundColor(Color.WHITE);
        longPressCheckBox = new AppCompatCheckBox(context);
        longPressCheckBox.setText(R.string.dup_0x7f120331);
        longPressCheckBox.setTextAppearance(context, android.R.style.TextAppearance);
        longPressCheckBox.setChecked(settings.pictureInPictureLongPress);
        AppCompatTextView info = new AppCompatTextView(context);
        ViewUtils2.setTopPaddingDp(info, 24.0f);
        ViewUtils2.setBottomPaddingDp(info, 8.0f);
        ViewUtils2.setStartPaddingDp(info, 4.0f);
        info.setText(R.string.dup_0x7f1204a6);
        info.setTextAppearance(context, android.R.style.TextAppearance_Small);
        AppCompatTextView info2 = new AppCompatTextView(context);
        ViewUtils2.setTopPaddingDp(info2, 8.0f);
        ViewUtils2.setBottomPaddingDp(info2, 8.0f);
        ViewUtils2.setStartPaddingDp(info2, 4.0f);
        info2.setText(R.string.dup_0x7f1204a7);
        info2.setTextAppearance(context, android.R.style.TextAppearance_Small);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewUtils2.setHorizontalPaddingDp(layout, 21.0f);
        ViewUtils2.setVerticalPaddingDp(layout, 12.0f);
        layout.addView(info0);
        layout.addView(countdownView);
        layout.addView(keyCodeView);
        layout.addView(longPressCheckBox);
        layout.addView(info);
        layout.addView(info2);
        ViewUtils2.setTopMarginDp(longPressCheckBox, 8.0f);
        ViewUtils2.setLeftMarginDp(longPressCheckBox, -4.0f);
        ViewUtils2.setRightMarginDp(longPressCheckBox, -4.0f);
        setTitle(R.string.dup_0x7f1204aa)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    settings.pictureInPictureKeyCode = keyCode;
                    settings.pictureInPictureSupport = true;
                    settings.pictureInPictureLongPress = longPressCheckBox.isChecked();
                })
                .setNegativeButton(android.R.string.cancel, null);
        // The countdown starts here at construction, not when the dialog is shown.
        keyCode = settings.pictureInPictureKeyCode;
        updateKeyLabel();
        updateButtonState();
        tick();
        // While the countdown runs, any pressed key is captured as the new key code
        setOnKeyListener((dialog, keyCode, event) -> {
            if (countdown > 0) {
                this.keyCode = keyCode;
                updateKeyLabel();
                updateButtonState();
                return true;
            }
            return false;
        });
    }

    /**
     * The button is disabled while keyCode is KEYCODE_UNKNOWN. Any failure is logged rather than
     * thrown.
     */
    public final void updateButtonState() {
        try {
            if (confirmButton != null)
                confirmButton.setEnabled(keyCode != KeyEvent.KEYCODE_UNKNOWN);
        } catch (Exception e) {
            LogUtils.logWarning("k5", e);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void tick() {
        // Example: 10 becomes 9, the label shows "(9)", and the next tick is posted 1000 ms later.
        // At 0 the label is hidden and the key view is restyled to show that capture has ended.
        countdown--;
        if (countdown > 0) {
            countdownView.setText(DialogHelper.newBuilder("(").append(countdown)
                    .append(")").toString());
            handler.postDelayed(this::tick, 1000);
        } else {
            countdownView.setVisibility(View.GONE);
            keyCodeView.setTextColor(Color.GRAY);
            keyCodeView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void updateKeyLabel() {
        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            // Example: KEYCODE_VOLUME_UP is shown as VOLUME_UP. A code without a name comes back
            // as a number and is shown unchanged.
            String key = KeyEvent.keyCodeToString(keyCode);
            if (key != null && key.startsWith("KEYCODE_")) {
                key = key.substring("KEYCODE_".length());
            }
            keyCodeView.setText(key);
        } else {
            keyCodeView.setText("");
        }
    }

    @Override
    public AlertDialog show() {
        // getButton only returns the button once the dialog has been created, so it is captured
        // after super.show() and its state is applied at once.
        AlertDialog dialog = super.show();
        confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        updateButtonState();
        return dialog;
    }
}
