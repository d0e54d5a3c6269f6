/*
 * Turns the right compound drawable of a field into a tap target that empties the field. Each
 * touch is tested against the horizontal span of that drawable. The button is live only while the
 * field has both text and a right drawable.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Clears the field when a touch is released on the clear button that ClearButtonWatcher shows at
 * the right edge. Touches elsewhere, and touches while the field is empty, go on to the field.
 */
public class ClearButtonTouchListener implements View.OnTouchListener {
    public final EditText editText;

    public ClearButtonTouchListener(EditText editText) {
        this.editText = editText;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable; the order is left, top, right,
        // bottom.
        Drawable right = editText.getCompoundDrawables()[2];
        if (right == null || editText.length() == 0) {
            return false;
        }
        // The button area is the drawable's width left of the right padding, over the full height.
        int buttonLeft = editText.getWidth() - editText.getPaddingRight() - right.getIntrinsicWidth();
        if (event.getX() < buttonLeft) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editText.setText("");
        }
        // Down and move events on the button are consumed as well, so they never reach the field;
        // only the release clears it.
        return true;
    }
}
