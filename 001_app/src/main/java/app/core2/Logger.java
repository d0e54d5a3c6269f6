/*
 * Horizontal scroll view that forwards scroll changes to one listener and can ignore flings.
 */
package app.core2;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll container that reports every scroll change to one listener and can have its
 * fling turned off, so the content moves only while a finger drags it.
 */
public class Logger extends HorizontalScrollView {

    public ScrollListener scrollListener;
    public boolean flingEnabled = true;

    public Logger(Context context) {
        super(context);
    }

    public interface ScrollListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Takes this class's ScrollListener, so it is an overload beside View's own method of the same
     * name; a new call replaces the last listener.
     */
    public void setOnScrollChangeListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    @Override
    public void fling(int velocityX) {
        // When off, lifting the finger ends the movement; dragging still scrolls.
        if (flingEnabled) {
            super.fling(velocityX);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the view's own handling, with this view as its first argument.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
