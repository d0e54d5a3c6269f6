/*
 * A LinearLayout that lets one outside OnTouchListener see every touch event before the layout or
 * its children do. When the listener returns true, the event is consumed there and never reaches
 * normal dispatch. Otherwise dispatch continues as in a plain LinearLayout.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DispatchTouchEventListenerLinearLayout extends LinearLayout {
    public View.OnTouchListener touchListener;

    public DispatchTouchEventListenerLinearLayout(Context context) {
        super(context);
    }

    public DispatchTouchEventListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public DispatchTouchEventListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DispatchTouchEventListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null listener means normal dispatch. The listener is given this layout as its view,
        // not the touched child.
        if (touchListener != null && touchListener.onTouch(this, ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchEventListener(View.OnTouchListener listener) {
        touchListener = listener;
    }
}
