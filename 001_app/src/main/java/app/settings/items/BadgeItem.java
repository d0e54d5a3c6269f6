/*
 * Lets the user set a short text badge drawn on the clone's icon, with a live preview. activate
 * builds an input dialog whose text field holds at most three characters and whose layout places
 * an ImageView before it. Each edit redraws the host's icon with the draft badge. OK stores the
 * typed text and notifies listeners, and an empty badge counts as off.
 */
package app.settings.items;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.SettingsHost;
import app.cloner.icon.LogUtils;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.PackageNameReplacer;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import app.core2.ViewUtils;
import app.settings.InputDialogBuilder;
import app.core2.ViewUtils2;

import java.util.Locale;

public class BadgeItem extends CloneOption {

    public BadgeItem() {
        super(R.drawable.ic_radio_button_unchecked_black_24dp, R.string.dup_0x7f120044);
    }

    @Override
    public CharSequence getSummary() {
        // The summary shows the badge text only when one is set.
        return getValue() ? cloneSettings.badge : null;
    }

    @Override
    public Boolean getValue() {
        String badge = cloneSettings.badge;
        return !TextUtils.isEmpty(badge);
    }

    @Override
    public void activate() {
        final SettingsHost host = this.host;
        final CloneSettings settings = this.cloneSettings;
        final ImageView preview = new ImageView(context);
        InputDialogBuilder dialogBuilder = new InputDialogBuilder(context) {
            @Override
            public EditText createEditText() {
                // The field is narrow, centered, single-line, capitalizing and limited to three
                // characters.
                EditText editText = super.createEditText();

                int width = ViewUtils2.dpToPx(context, 80.0F);

                editText.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                editText.setSelectAllOnFocus(true);
                editText.setSingleLine();

                ViewUtils.setMaxLength(editText, 3);

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable edit) {
                        // The preview draws the text in English upper case.
                        String text = edit.toString().toUpperCase(Locale.ENGLISH);
                        DetailFragmentRef fragment = (DetailFragmentRef) host;
                        Bitmap source = fragment.getBitmap();
                        // Without an icon bitmap from the host, no preview is drawn, but the input
                        // still works.
                        if (source != null) {
                            try {
                                // Works on a clone of the settings, so the draft badge never
                                // reaches the saved settings before OK.
                                CloneSettings cloneSettings = (CloneSettings) settings.clone();
                                cloneSettings.badge = text;
                                // Rotation, then effects, then the badge are applied in turn, so
                                // the badge sits on top of the rotated and filtered icon.
                                Bitmap modified = PackageNameReplacer.applyIconRotation(cloneSettings, source);
                                modified = PackageNameReplacer.applyIconEffects(cloneSettings, modified);
                                modified = PackageNameReplacer.applyBadge(cloneSettings, modified);
                                preview.setImageBitmap(modified);
                            } catch (Exception e) {
                                LogUtils.logWarning("a.b.a.h1.c.j", e);
                            }
                        }
                    }
                });

                EditText input = editText;
                // Setting the saved badge after the watcher is attached fires afterTextChanged, so
                // the preview is drawn as soon as the dialog opens.
                input.setText(settings.badge);

                return input;
            }

            @Override
            public void onLayoutCreated(LinearLayout view) {
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                // Index 0 puts the preview before the text field.
                view.addView(preview, 0);
            }

            @NonNull
            @Override
            public LinearLayout createInputLayout() {
                LinearLayout layout = super.createInputLayout();
                // Wrap-content sizing lets the row shrink to its children instead of filling the
                // dialog width.
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return layout;
            }
        };

        dialogBuilder.setTitle(R.string.dup_0x7f120044)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // An empty input clears the badge, which getValue then reports as off.
                    cloneSettings.badge = dialogBuilder.getInputText().toString();
                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
