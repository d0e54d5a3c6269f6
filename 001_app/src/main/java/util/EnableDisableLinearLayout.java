/*
 * A LinearLayout that, while disabled, drops every touch event for itself and all its children,
 * and is drawn faded.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EnableDisableLinearLayout extends LinearLayout {
    public EnableDisableLinearLayout(Context context) {
        super(context);
    }

    public EnableDisableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableDisableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public EnableDisableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuit: when disabled, super is never called, so no child sees the event and
        // false is returned.
        return isEnabled() && super.dispatchTouchEvent(ev);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Full opacity when enabled, about a third when disabled.
        setAlpha(enabled ? 1f : 0.33f);
    }
}
