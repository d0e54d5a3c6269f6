/*
 * Lets a preference title wrap onto as many as three lines instead of a single line, after the
 * superclass has bound the row view.
 */
package app.ui.preference;

import app.cloner.icon.LogUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core2.ColorListener;

public class MultiLineTitlePreference extends ColorListener {

    public static final String TAG = MultiLineTitlePreference.class.getSimpleName();

    public MultiLineTitlePreference(Context context) {
        super(context);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // Any failure while adjusting the title is only logged, so the row still shows with
        // whatever the superclass bound.
        try {
            final TextView titleView = view.findViewById(android.R.id.title);
            if (titleView != null) {
                titleView.setSingleLine(false);
                titleView.setMaxLines(3);
            }
        } catch (final Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }
}
