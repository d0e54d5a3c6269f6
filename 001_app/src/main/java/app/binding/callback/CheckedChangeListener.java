/*
 * Adapter that routes a compound button's check changes to one shared handler. Each change is
 * tagged with the integer source id fixed at construction.
 */
package app.binding.callback;

import android.widget.CompoundButton;

/**
 * Check-change listener that a binding sets on a compound button: it hands each change on to the
 * binding together with the source id the binding gave it, so one method serves all buttons.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckedChangeHandler mListener;
    final int mSourceId;

    public CheckedChangeListener(CheckedChangeHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Called for checks and unchecks alike, so switching a radio gives one call with false and
        // one with true; the handler must tell them apart.
        mListener._internalCallbackOnCheckedChanged(mSourceId, button, checked);
    }

    public interface CheckedChangeHandler {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked);
    }
}
