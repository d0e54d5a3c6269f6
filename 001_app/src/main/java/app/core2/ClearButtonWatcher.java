/*
 * Swaps the field's right compound drawable between a clear icon and the original as the text
 * becomes non-empty or empty. afterTextChanged, and the optional call from the constructor, both
 * go through update. update rebuilds all four drawables from originalDrawables, so changes made to
 * the field's drawables after construction are overwritten.
 */
package app.core2;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixletia.appcloner.R;

/**
 * Shows a clear button as the right compound drawable while the field holds text, and puts the
 * field's own right drawable back when it is empty. The other three drawables stay as they were
 * when the watcher was made. ClearButtonTouchListener handles the taps on the button.
 */
public class ClearButtonWatcher implements TextWatcher {
    public final EditText editText;
    /**
     * Must hold four entries, in the order left, top, right, bottom; update reads every index.
     */
    public final Drawable[] originalDrawables;
    public final Drawable clearDrawable;

    /**
     * @param updateNow applies the state for the current text at once, not only on the next change
     * @param originalDrawables the field's compound drawables (left, top, right, bottom)
     */
    public ClearButtonWatcher(EditText editText, boolean updateNow, Drawable[] originalDrawables) {
        this.editText = editText;
        this.originalDrawables = originalDrawables;
        this.clearDrawable = editText.getContext().getResources().getDrawable(R.drawable.ic_clear_black_24dp);
        if (updateNow) {
            update(editText.getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update(s);
    }

    public void update(CharSequence text) {
        // For example, typing the first character swaps in clearDrawable, and deleting the last
        // one brings back originalDrawables[2], which may be null.
        Drawable right = text != null && text.length() > 0 ? clearDrawable : originalDrawables[2];
        // Only set when it changes, so typing does not relayout the field on every character.
        if (editText.getCompoundDrawables()[2] != right) {
            // The intrinsic-bounds setter sizes each drawable itself, so drawables passed in
            // without bounds still show.
            editText.setCompoundDrawablesWithIntrinsicBounds(originalDrawables[0], originalDrawables[1], right, originalDrawables[3]);
        }
    }
}
