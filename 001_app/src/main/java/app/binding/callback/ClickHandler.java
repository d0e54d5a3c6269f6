/*
 * Adapter that routes a view's clicks to one shared callback, tagged with the integer source id
 * fixed at construction.
 */
package app.binding.callback;

import android.view.View;

/**
 * Click listener that a binding sets on a view: it hands each click on to the binding together
 * with the source id the binding gave it, so one method serves all clickable views.
 */
public final class ClickHandler implements View.OnClickListener {

    final ClickCallback mListener;
    final int mSourceId;

    public ClickHandler(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on as well, so a callback serving several ids can still act
        // on the exact view.
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
