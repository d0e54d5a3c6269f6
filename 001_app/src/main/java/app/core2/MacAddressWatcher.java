/*
 * Formats an EditText's input as a MAC address while the user types. It keeps only hex digits,
 * upper-cases them, inserts colons between pairs and refuses input beyond twelve digits. The
 * listener detaches itself while rewriting the text so that its own change does not re-enter
 * onTextChanged.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import app.text.DialogHelper;

public class MacAddressWatcher implements TextWatcher {
    public final static String TAG = MacAddressWatcher.class.getSimpleName();
    public final EditText editText;
    public String previousText;

    public MacAddressWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final String formatMacAddress(String address) {
        int count = 0;
        String newAddress = "";
        // A colon follows every second character. For "AABBCCDDEEFF" the loop builds
        // "AA:BB:CC:DD:EE:FF:", and the trailing colon is cut only at twelve digits, so "AABB"
        // stays "AA:BB:".
        for (int index = 0; index < address.length(); index++) {
            newAddress = DialogHelper.newBuilder(newAddress).append(address.charAt(index)).toString();
            count++;
            if (count == 2) {
                newAddress = DialogHelper.concat(newAddress, ":");
                count = 0;
            }
        }
        if (address.length() == 12)
            newAddress = newAddress.substring(0, newAddress.length() - 1);
        return newAddress;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String value = editText.getText().toString().toUpperCase();
        String text = value;
        String shortText = text.replaceAll("[^A-Fa-f0-9]", "");
        String formattedText = formatMacAddress(shortText);
        int cursorAt = editText.getSelectionStart();
        if (previousText != null && previousText.length() > 1) {
            int previousColons = previousText.replaceAll("[^:]", "").length();
            int currentColons = value.replaceAll("[^:]", "").length();
            // A drop in the colon count means the user erased a colon, and the digit before the
            // cursor is removed instead. Erasing the last colon of "AA:BB:" gives "AA:BB" with the
            // cursor at 5, and this step yields "AA:B".
            if (currentColons < previousColons && cursorAt > 0 && cursorAt <= formattedText.length()) {
                text = new StringBuilder().append(formattedText.substring(0, cursorAt - 1))
                    .append(formattedText.substring(cursorAt))
                    .toString();
                formattedText = formatMacAddress(text.replaceAll("[^A-Fa-f0-9]", ""));
            }
        }
        // The cursor moves by the change in length: typing "AABB" with the cursor at 4 formats to
        // "AA:BB:" and places the cursor at 6.
        int cdiff = formattedText.length() - value.length();
        editText.removeTextChangedListener(this);
        try {
            if (shortText.length() <= 12) {
                editText.setText(formattedText);
                editText.setSelection(cursorAt + cdiff);
                previousText = formattedText;
            } else {
                // With more than twelve hex digits, the last accepted text is restored and the
                // cursor is put at its end.
                editText.setText(previousText);
                editText.setSelection(previousText.length());
            }
        } catch (Exception ex) {
            Log.w(TAG, ex);
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
