/*
 * Holds text to place on the clipboard when the clone starts, and edits it in a one-line input
 * dialog. The summary and the value both treat null and empty text as unset. Pressing OK stores
 * the typed text and calls notifyOptionsChanged; cancel leaves cloneSettings untouched.
 */
package app.options.device;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.settings.InputDialogBuilder;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@SinceVersion("1.4.7")
@ClonerSetting
public class ClipboardOption extends CloneOption {
  public ClipboardOption() {
    super(R.drawable.ic_content_copy_black_24dp, R.string.clipboard_option);
  }

  /**
   * Lets the anonymous InputDialogBuilder subclass in activate reach this option's cloneSettings
   * through ClipboardOption.this.
   */
  public static CloneSettings getSettings(ClipboardOption option) {
    return option.cloneSettings;
  }

  @Override
  public CharSequence getSummary() {
    return TextUtils.isEmpty(cloneSettings.setClipboardDataOnStart)
        ? context.getString(R.string.clipboard_option_summary)
        : cloneSettings.setClipboardDataOnStart;
  }

  @Override
  public Boolean getValue() {
    return !TextUtils.isEmpty(cloneSettings.setClipboardDataOnStart);
  }

  @Override
  public void activate() {
    InputDialogBuilder builder = new InputDialogBuilder(context) {
      @Override
      public EditText createEditText() {
        EditText editText = super.createEditText();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Fills in the current text; because the whole text is selected on focus, typing replaces
        // it instead of appending.
        editText.setText(getSettings(ClipboardOption.this).setClipboardDataOnStart);
        editText.setSelectAllOnFocus(true);
        return editText;
      }
    };

    builder.setTitle(R.string.clipboard_option)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
          // Stores the text even when it is empty, and getValue then reads empty text as off, so
          // clearing the field disables the option.
          cloneSettings.setClipboardDataOnStart = builder.getInputText().toString();

          notifyOptionsChanged();
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }
}
